/*
 * Drives the boss's 工作台 tab in a Robolectric app run: each test logs in through BossSteps, opens
 * the tab and waits for its 线上连锁店 item before tapping anything. Taps go to the view of the
 * WorkbenchFragment found among MainActivity's fragments, and screens a tap starts are picked up
 * with app.follow. One test checks that, with WeChat not installed, mini-program items start
 * nothing and show no toast, while items without a page show a toast and 软文 switches tabs. The
 * other checks that the 80-entry staff list leads to the membership purchase screen.
 */
package com.ralrimex.workgroup.workbench;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.fragment.SoftTabFragment;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J68: the 工作台 tab's promotion items open WeChat mini-programs through the WeChat SDK (here no
 * WeChat is installed); J69: its 营销数字员工 list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WorkbenchJobsTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Looks the page up by type on each call, so a tap always gets the fragment's current view;
     * fails the test with an AssertionError when no WorkbenchFragment is attached.
     */
    private static View workbench(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkbenchFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no 工作台 page");
    }

    private MainActivity openWorkbench() {
        MainActivity main = BossSteps.login(app);
        AppFixture.openTab(main, "工作台");
        AppFixture.waitForText(main, "线上连锁店");
        return main;
    }

    @Test
    public void promotionItemsOpenMiniProgramsThroughWeChat() {
        MainActivity main = openWorkbench();
        AppFixture.screenshot(main, "j68-workbench");
        // Drains the activities that the login and start already asked for, so the assertNull
        // below sees only what the two taps started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start asked for before (permissions)
        }
        // Cleared so that lastToast can only report a toast shown by the taps that follow.
        ShadowToast.reset();

        BossSteps.tap(workbench(main), "线上连锁店");
        BossSteps.tap(workbench(main), "促销码机器人");
        // the SDK finds no WeChat: it sends nothing and opens nothing; the app says nothing either
        assertFalse(WXAPIFactory.createWXAPI(main, "YOUR_WECHAT_APP_ID").isWXAppInstalled());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(AppFixture.lastToast());

        // the first two items are the 拓客 and 软文 tabs; items without a page say so
        BossSteps.tap(workbench(main), "全城免单");
        assertEquals("即将开放，敬请关注", AppFixture.lastToast());
        BossSteps.tap(workbench(main), "软文");
        AppFixture.waitFor("the 软文 tab", () -> main.getCurrentFragment() instanceof SoftTabFragment);
    }

    @Test
    public void marketingStaffListLeadsToTheMembershipPurchase() {
        MainActivity main = openWorkbench();
        BossSteps.tap(workbench(main), "80个");
        Activity staff = app.follow(main).get();
        AppFixture.waitForText(staff, "1.搜客机器人");
        AppFixture.screenshot(staff, "j69-marketing-staff");
        RecyclerView list = staff.findViewById(com.ralrimex.wq.message.R.id.marketing_list);
        // 80 matches the 80个 count tapped on the workbench.
        assertEquals(80, list.getAdapter().getItemCount());

        BossSteps.tap(staff.getWindow().getDecorView(), "3.对话机器人");
        Activity pay = app.follow(staff).get();
        assertEquals("PayMemberActivity", pay.getClass().getSimpleName());
    }
}
