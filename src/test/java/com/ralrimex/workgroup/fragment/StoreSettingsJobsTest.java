/*
 * Drives three settings screens under Robolectric against the backend fixture, one per test: each
 * test logs the boss in, then reaches its screen through the 工作台 tab, by starting the hosting
 * activity directly, or through the store picker. Each test checks the screen's switches and texts
 * and what they open, then takes a screenshot. setUp writes the company's store type for the
 * fixture's cid before any test logs in. fragmentOf tells which screen a SingleFragmentActivity
 * host is showing.
 */
package com.ralrimex.workgroup.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.activity.WebViewActivityDialog;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.ContactsSwitchButton;
import com.ralrimex.wq.message.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J59 the firewall (from 工作台), J60 the mini-program plug-in settings and J63 the micro-mall
 * settings (a store picked in the store picker).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreSettingsJobsTest {

    /**
     * Made fresh for each test in setUp and stopped in tearDown, so accounts and rows inserted by
     * one test do not carry into the next.
     */
    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        // Written before any login, so the company row already carries its stype when the app
        // first loads the company.
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("cid", app.cid);
        company.put("stype", "beauty_parlor");
        app.insert("companyWebService", company);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Takes the first fragment only. Any activity other than SingleFragmentActivity fails the
     * cast, and a host with no fragment added yet makes get(0) throw.
     */
    private static Object fragmentOf(Activity a) {
        return ((SingleFragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
    }

    /** J59: 工作台 → the robot that protects customers → the firewall; its plan opens as a web page. */
    @Test
    public void theFirewallBlocksStaffAndShowsThePlan() {
        MainActivity main = app.loginToMain().get();
        AppFixture.openTab(main, "工作台");
        AppFixture.clickText(main, "自动用刑法保护客户的机器人");
        Activity firewall = app.follow(main).get();
        assertTrue(fragmentOf(firewall) instanceof FireWallFragment);
        ContactsSwitchButton block = firewall.findViewById(R.id.fire1);
        assertEquals("禁止员工截屏、下载、转发", block.getTextView().getText().toString());
        assertTrue(block.getSwitchButton().isChecked());
        // Checked yet disabled: the block is always on, and the test proves the user cannot switch
        // it off.
        assertFalse(block.getSwitchButton().isEnabled());
        AppFixture.screenshot(firewall, "j59-firewall");

        AppFixture.clickText(firewall, "自动生成客户资源商业秘密保护方案");
        Activity plan = app.follow(firewall).get();
        assertTrue(plan instanceof WebViewActivityDialog);
        // Robolectric's shadow records the last URL the WebView was asked to load, so no page
        // needs to load.
        String url = shadowOf((WebView) plan.findViewById(R.id.webview)).getLastLoadedUrl();
        // Names are compared in Uri.encode form because the query carries them encoded; only the
        // leading "20" of publishdate is checked, so the test does not depend on the day it runs.
        assertTrue(url, url.contains("secret.html?name=" + Uri.encode(AppFixture.COMPANY_NAME) + "&membername=" + Uri.encode(AppFixture.BOSS_NAME) + "&publishdate=20"));
    }

    /** J60: the plug-in settings, opened as the 我 tab's (hidden) row opens them: every insertion on. */
    @Test
    public void theMiniProgramPlugInIsOnEverywhere() {
        MainActivity main = app.loginToMain().get();
        Intent intent = new Intent(main, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", SmallOrderSettingFragment.class.getName());
        intent.putExtra("activity_title_key", "外挂小程序");
        Activity settings = app.start(SingleFragmentActivity.class, intent).get();
        List<String> texts = AppFixture.visibleTexts(settings);
        assertTrue(texts.toString(), texts.containsAll(List.of("在短信内容中自动插入微信小程序", "在软文中自动插入微信小程序",
                "在消息附件栏中插入微信小程序", "进入我的小程序")));
        // Only the three switches are checked here; "进入我的小程序" is checked above as text alone.
        for (int id : new int[] {R.id.smallorder1, R.id.smallorder2, R.id.smallorder3}) {
            assertTrue(((ContactsSwitchButton) settings.findViewById(id)).getSwitchButton().isChecked());
        }
        AppFixture.screenshot(settings, "j60-mini-program");
    }

    /** J63: the store picker for the micro-mall takes only a store with a WeChat account, then shows its settings. */
    @Test
    public void theMicroMallNeedsAStoreWithAWeChatAccount() {
        Map<String, Object> store = new LinkedHashMap<>();
        store.put("cid", app.cid);
        store.put("name", "分店");
        store.put("manager", app.boss);
        // The insert returns the stored row with its generated sid, turned into the string the
        // WeChat account row points to.
        String branch = String.valueOf(app.insert("storeWebService", store).get("sid"));
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("cid", app.cid);
        account.put("sid", branch);
        account.put("name", "分店公众号");
        // Only the branch gets an account; the fixture's own store (STORE_NAME) has none, which
        // the first pick below relies on.
        app.insert("weChatPubNoWebService", account);

        MainActivity main = app.loginToMain().get();
        NavigateUtil.startChooseStoreListActivity(main, 38);
        Activity picker = app.follow(main).get();
        AppFixture.waitForText(picker, "分店");
        AddCustomerJobTest.clickRow(picker.getWindow().getDecorView(), AppFixture.STORE_NAME);
        // Picking a store without an account yields this toast, and the picker stays open rather
        // than returning a choice.
        assertEquals("此门店暂未开通多功能微商城，无法使用此功能。", AddCustomerJobTest.latestToast());
        assertFalse(picker.isFinishing());

        // The branch has an account, so this pick goes on to the micro-mall settings host.
        AddCustomerJobTest.clickRow(picker.getWindow().getDecorView(), "分店");
        Activity mall = app.follow(picker).get();
        assertTrue(fragmentOf(mall) instanceof MicroMarketingSettingFragment);
        List<String> texts = AppFixture.visibleTexts(mall);
        assertTrue(texts.toString(), texts.containsAll(List.of("微商城权限设置", "积分兑换权限设置", "查看上下级权限设置", "自动拓客设置")));
        AppFixture.screenshot(mall, "j63-micro-mall");
    }
}
