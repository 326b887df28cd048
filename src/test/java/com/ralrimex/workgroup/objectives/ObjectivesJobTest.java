package com.ralrimex.workgroup.objectives;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.nursing.P15Steps;
import com.ralrimex.wq.message.R;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.ralrimex.workgroup.nursing.P15Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J66: targets of the week, split to the store's people, with reward and penalty (ObjectivesTabFragement → 周目标 → CoreObjectivesActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ObjectivesJobTest {
    private AppFixture app;

    @Before public void setUp() { app = AppFixture.start(); }
    @After public void tearDown() { app.stop(); }

    /** The plug-in grid's 目标 → the targets tab → its menu's 周目标: the week's core-target panel. */
    private Activity openWeekTargets() {
        Activity tab = openTargetsTab();
        AppFixture.click(tab.findViewById(R.id.function_menu));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        P15Steps.clickRow(menu.getContentView(), "周目标");
        Activity core = app.follow(tab).get();
        AppFixture.waitForText(core, "新增业绩");
        return core;
    }

    /** The plug-in grid's 目标, with the week's three target types set: the targets tab, on its week. */
    private Activity openTargetsTab() {
        app.insert("pluginPropWebService", row("id", "1", "indexs", "001", "name", "目标", "managershow", "1", "isrealize", "1", "position", "1"));
        String[][] types = {{"1", "新增业绩"}, {"2", "老卡业绩"}, {"3", "拓客"}};
        for (String[] t : types) {
            app.insert("targetInstallWebService", row("cid", app.cid, "typeid", t[0], "name", t[1], "stype", "W"));
        }
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "username", "13911112222", "name", "李美容", "rid", "3",
                "eoid", app.sid, "sid", app.sid, "dutiename", "美容师"));
        MainActivity main = P15Steps.login(app);
        P15Steps.clickRow(P15Steps.cloudWork(main).getView(), "目标");
        Activity tab = app.follow(main).get();
        AppFixture.waitFor("the targets tab's tabs", () -> ((BottomTabBar) tab.findViewById(R.id.tabbar)).getTabItemCount() > 0);
        // the week's panel reads its targets behind a progress dialog, which takes the touches while it shows
        AppFixture.waitFor("the targets read", () -> AppFixture.dialogs(tab).isEmpty());
        return tab;
    }

    private static View cell(Activity a, String rowName, int id) {
        return ((ViewGroup) AppFixture.findText(a.getWindow().getDecorView(), rowName).getParent()).findViewById(id);
    }

    /** 发给 on a type's row: its one store's people; the whole amount to 李美容, back on the panel. */
    private void splitToPerson(Activity core, String type, String amount) {
        AppFixture.click(cell(core, type, R.id.item_data4));
        Activity people = app.follow(core).get();
        AppFixture.waitForText(people, "李美容");
        AppFixture.click(cell(people, "李美容", R.id.item_data3));
        Dialog share = ShadowDialog.getLatestDialog();
        ((EditText) share.findViewById(R.id.grn_change_dialog_et)).setText(amount);
        AppFixture.click(share.findViewById(R.id.grn_change_dialog_right));
        AppFixture.screenshot(people, "p15-j66-people");
        AppFixture.clickBar(people.findViewById(R.id.bottom_right_btn));
        AppFixture.waitFor("the split saved", people::isFinishing);
        returnTo(core, people);
    }

    /** 点击设置 on a type's row → 同一奖励: reward 200, penalty 50 for every duty, back on the panel. */
    private void reward(Activity core, String type) {
        AppFixture.click(cell(core, type, R.id.item_data5));
        AppFixture.click(ShadowDialog.getLatestDialog().findViewById(R.id.rewords_same));
        Activity rewards = app.follow(core).get();
        ViewGroup rows = rewards.findViewById(R.id.dynamic_layout);
        AppFixture.waitFor("the reward rows", () -> rows.getChildCount() == 2);
        String[] amounts = {"200", "50"};
        for (int i = 0; i < 2; i++) {
            AppFixture.click(rows.getChildAt(i).findViewById(R.id.item_data2));
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.grn_change_dialog_et)).setText(amounts[i]);
            AppFixture.click(input.findViewById(R.id.grn_change_dialog_right));
        }
        AppFixture.screenshot(rewards, "p15-j66-reward");
        AppFixture.clickBar(rewards.findViewById(R.id.bottom_right_btn));
        AppFixture.waitFor("the reward saved", rewards::isFinishing);
        returnTo(core, rewards);
    }

    /** The week panel's totals: new sales as given, old-card sales 20000, 10 new customers. */
    private static void enterWeekTotals(Activity core, String newSales) {
        AppFixture.click(cell(core, "新增业绩", R.id.item_data3));
        Dialog totals = ShadowDialog.getLatestDialog();
        ((EditText) totals.findViewById(R.id.grn_change_dialog_et1)).setText(newSales);
        ((EditText) totals.findViewById(R.id.grn_change_dialog_et2)).setText("20000");
        ((EditText) totals.findViewById(R.id.grn_change_dialog_et3)).setText("10");
        AppFixture.click(totals.findViewById(R.id.grn_change_dialog_right));
    }

    private static void returnTo(Activity core, Activity done) {
        shadowOf(core).receiveResult(shadowOf(core).getNextStartedActivityForResult().intent,
                shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void j66WeekTargetsSplitToPeopleWithRewardAndPenalty() {
        Activity core = openWeekTargets();
        enterWeekTotals(core, "30000");
        List<String> shown = AppFixture.visibleTexts(core);
        assertTrue(shown.toString(), shown.containsAll(List.of("¥3万", "¥2万", "10人")));

        splitToPerson(core, "新增业绩", "30000");
        Map<String, Object> share = app.backend.rows("targetSpreadEpmWebService").get(0);
        assertEquals("13911112222", share.get("username"));
        assertEquals("1", share.get("typeid"));
        assertEquals("W", share.get("stype"));
        assertEquals(30000f, Float.parseFloat(String.valueOf(share.get("epmtarget"))), 0f);
        splitToPerson(core, "老卡业绩", "20000");
        splitToPerson(core, "拓客", "10");
        for (String type : new String[] {"新增业绩", "老卡业绩", "拓客"}) {
            reward(core, type);
        }
        // one row per duty the company holds: 美容师 (4) is the fourth
        Map<String, Object> duty = app.backend.rows("targetCoreWebService").get(3);
        assertEquals("美容师", duty.get("job"));
        assertEquals("200", duty.get("reward"));
        assertEquals("50", duty.get("amerce"));
        AppFixture.screenshot(core, "p15-j66-core");

        AppFixture.clickBar(core.findViewById(R.id.bottom_right_btn));
        AppFixture.waitFor("the week's targets", () -> app.backend.rows("targetSpreadStoreWebService").size() == 3);
        for (Map<String, Object> target : app.backend.rows("targetSpreadStoreWebService")) {
            assertEquals("W", target.get("stype"));
            assertEquals(app.sid, target.get("sid"));
            assertFalse(String.valueOf(target.get("rewardsid")).isEmpty());
        }
        AppFixture.waitFor("the panel closes", core::isFinishing);
    }

    /** The panel's 确定 before every type is split and rewarded: nothing is saved. */
    @Test
    public void unfinishedTargetsAreNotSaved() {
        Activity core = openWeekTargets();
        AppFixture.clickBar(core.findViewById(R.id.bottom_right_btn));
        assertEquals("请确认填写完毕", AppFixture.lastToast());
        assertTrue(app.backend.rows("targetSpreadStoreWebService").isEmpty());
        assertFalse(core.isFinishing());
    }

    /**
     * 月目标 while only 新增业绩 is set by the month too and the store has this month's targets of two types: the
     * month's panel reads them without the 网络异常 that a failed read of its rows shows, and with no half-summed total.
     */
    @Test
    public void monthPanelShowsNoNetworkErrorWithOneMonthType() {
        app.insert("targetInstallWebService", row("cid", app.cid, "typeid", "1", "name", "新增业绩", "stype", "M"));
        String[][] targets = {{"1", "30000"}, {"2", "20000"}};
        for (String[] t : targets) {
            app.insert("targetSpreadStoreWebService", row("cid", app.cid, "sid", app.sid, "sname", AppFixture.STORE_NAME,
                    "typeid", t[0], "stype", "M", "sidtarget", t[1], "sidcomplete", "0"));
        }
        Activity tab = openTargetsTab();
        AppFixture.clickText(tab, "月目标");
        // the pager slides to the page while the screen is drawn
        AppFixture.waitFor("the month's panel slid in", () -> {
            AppFixture.frame(tab);
            return AppFixture.visibleTexts(tab).stream().anyMatch(t -> t.contains("月（"));
        });
        AppFixture.settle();
        assertNotEquals("网络异常，请稍后再试", AppFixture.lastToast());
        List<String> shown = AppFixture.visibleTexts(tab);
        assertTrue(shown.toString(), shown.contains("合计") && !shown.contains("¥3万"));
    }

    /** 详情 of a type whose week's target has its reward set but no reward rows saved: the duties' rows and 确定 show. */
    @Test
    public void rewardDetailShowsTheDutiesWhenNoRewardRowsAreSaved() {
        app.insert("targetSpreadStoreWebService", row("cid", app.cid, "sid", app.sid, "sname", AppFixture.STORE_NAME,
                "typeid", "1", "stype", "W", "sidtarget", "30000", "rewardsid", "1"));
        Activity core = openWeekTargets();
        AppFixture.waitForText(core, "详情");
        AppFixture.click(cell(core, "新增业绩", R.id.item_data5));
        Activity rewards = app.follow(core).get();
        AppFixture.waitForText(rewards, "美容师");
        assertTrue(rewards.findViewById(R.id.bottom_right_btn).isShown());
    }

    /** 发给 with decimal shares that add up to the week's total (1.1 + 2.2 of 3.3): the split is saved. */
    @Test
    public void decimalSharesThatAddUpToTheTotalAreSaved() {
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "username", "13911113333", "name", "张美容", "rid", "3",
                "eoid", app.sid, "sid", app.sid, "dutiename", "美容师"));
        Activity core = openWeekTargets();
        enterWeekTotals(core, "3.3");

        AppFixture.click(cell(core, "新增业绩", R.id.item_data4));
        Activity people = app.follow(core).get();
        AppFixture.waitForText(people, "张美容");
        String[][] shares = {{"李美容", "1.1"}, {"张美容", "2.2"}};
        for (String[] s : shares) {
            AppFixture.click(cell(people, s[0], R.id.item_data3));
            Dialog share = ShadowDialog.getLatestDialog();
            ((EditText) share.findViewById(R.id.grn_change_dialog_et)).setText(s[1]);
            AppFixture.click(share.findViewById(R.id.grn_change_dialog_right));
        }
        AppFixture.clickBar(people.findViewById(R.id.bottom_right_btn));
        assertNotEquals("分解的目标之和须等于总目标", AppFixture.lastToast());
        AppFixture.waitFor("the split saved", () -> app.backend.rows("targetSpreadEpmWebService").size() == 2);
        for (String[] s : shares) {
            assertTrue(app.backend.rows("targetSpreadEpmWebService").stream()
                    .anyMatch(r -> s[1].equals(r.get("epmtarget")) && s[0].equals(r.get("epmname"))));
        }
        AppFixture.waitFor("the people screen closes", people::isFinishing);
    }
}
