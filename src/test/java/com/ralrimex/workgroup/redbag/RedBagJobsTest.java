package com.ralrimex.workgroup.redbag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.nursing.P15Steps;
import com.ralrimex.workgroup.redbag.fragment.RedBagTabFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.ContactsSwitchButton;
import com.ralrimex.wq.message.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.ralrimex.workgroup.nursing.P15Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J58 (red-bag auto-acquisition settings) and J77 (red-bag records). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RedBagJobsTest {
    private AppFixture app;

    @Before public void setUp() { app = AppFixture.start(); }
    @After public void tearDown() { app.stop(); }

    /**
     * J58: the boss picks a store (two stores have a WeChat account, so the store picker of request 44
     * comes first — what 我's 自动拓客设置 row does; CommonSettingFragment hides that row itself), opens
     * 自动拓客设置 and fills money, number, validity and the number per phone: one setting row each.
     */
    @Test
    public void j58AutoAcquisitionSettings() {
        app.insert("storeWebService", row("sid", app.sid, "ispayed", "1", "allowusedays", "365"));
        // the store has one setting already (an empty list of settings opens no form: RedBagSettingFragment:459)
        Activity settings = openSettings(row("cid", app.cid, "sid", app.sid, "setid", "0004", "setname", "红包可累计使用", "value", "0"));
        List<String> shown = AppFixture.visibleTexts(settings);
        assertTrue(shown.toString(), shown.containsAll(List.of("红包商品", "自动拓客设置", "转发惩罚")));
        AppFixture.screenshot(settings, "p15-j58-setting");

        AppFixture.click(settings.findViewById(R.id.auto_expand_customer_setting));
        AppFixture.waitFor("the settings form", () -> AppFixture.dialogs(settings).stream().anyMatch(d -> d.findViewById(R.id.money_edit) != null));
        Dialog form = AppFixture.dialogs(settings).stream().filter(d -> d.findViewById(R.id.money_edit) != null).findFirst().get();
        int[] fields = {R.id.money_edit, R.id.amount_edit, R.id.term_of_validity_edit, R.id.amount_of_phone_edit};
        String[] values = {"5", "100", "30", "1"};
        for (int i = 0; i < fields.length; i++) {
            AppFixture.click(form.findViewById(fields[i]));
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.grn_change_dialog_et)).setText(values[i]);
            AppFixture.click(input.findViewById(R.id.grn_change_dialog_right));
        }
        shown = AppFixture.visibleTexts(settings);
        assertTrue(shown.toString(), shown.containsAll(List.of("¥5", "100个", "30天", "1个")));
        AppFixture.screenshot(settings, "p15-j58-dialog-filled");
        AppFixture.clickBar(form.findViewById(R.id.bottom_right_btn));

        AppFixture.waitFor("the settings", () -> app.backend.rows("redBagsSetWebService").size() >= 5);
        Map<String, String> bySetid = new HashMap<>();
        for (Map<String, Object> r : app.backend.rows("redBagsSetWebService")) {
            assertEquals(app.sid, r.get("sid"));
            bySetid.put(String.valueOf(r.get("setid")), String.valueOf(r.get("value")));
        }
        assertEquals("100", bySetid.get("0001"));
        assertEquals("5", bySetid.get("0002"));
        assertEquals("30", bySetid.get("0003"));
        assertEquals("1", bySetid.get("0007"));
    }

    /**
     * J58: with no 红包可累计使用 ("0004") setting stored yet, the boss switches it on: the store then holds that
     * setting, on.
     */
    @Test
    public void accumulateSwitchIsSavedWhenNoSettingExistsYet() {
        Activity settings = openSettings(row("cid", app.cid, "sid", app.sid, "setid", "0001", "setname", "红包数量", "value", "100"));
        ContactsSwitchButton accumulate = settings.findViewById(R.id.accumulate_use_redbag);
        AppFixture.click(accumulate.getSwitchButton());
        AppFixture.waitFor("the accumulate setting", () -> app.backend.rows("redBagsSetWebService").stream()
                .anyMatch(r -> "0004".equals(String.valueOf(r.get("setid")))));
        for (Map<String, Object> r : app.backend.rows("redBagsSetWebService")) {
            if ("0004".equals(String.valueOf(r.get("setid")))) {
                assertEquals(app.sid, r.get("sid"));
                assertEquals("1", String.valueOf(r.get("value")));
            }
        }
    }

    /** The boss leaves the red-bag records at once, before their tabs are built: nothing runs on the screen gone. */
    @Test
    public void redBagRecordsLeftAtOnceBuildNoTabs() {
        MainActivity main = P15Steps.login(app);
        NavigateUtil.startRedPaperActivity(main);
        org.robolectric.android.controller.ActivityController<? extends Activity> records = app.follow(main);
        records.pause().stop().destroy();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * J77: a red bag the boss sent to 张三 by WeChat (as J46 leaves it) shows in the plug-in grid's
     * 红包 → 发出记录: the week's count and the row with customer, way and number; 红包领取记录 shows who took one.
     */
    @Test
    public void j77SentRedBagRecords() {
        app.insert("pluginPropWebService", row("id", "1", "indexs", "023", "name", "红包", "managershow", "1", "isrealize", "1", "position", "1"));
        app.insert("redBagsBasicWebService", row("cid", app.cid, "sid", app.sid, "sendphone", app.boss,
                "sendpeople", AppFixture.BOSS_NAME, "reconsumer", "13500000001", "consumername", "张三", "money", "10", "amount", "1",
                "rbname", "王老板给张三的红包", "sendmode", "WX"));
        app.insert("redBagsReceiveWebService", row("cid", app.cid, "sid", app.sid, "rpeople", "李四", "rphone", "13500000002",
                "redBagsBasic", row("money", "10", "sendpeople", AppFixture.BOSS_NAME)));
        MainActivity main = P15Steps.login(app);
        P15Steps.clickRow(P15Steps.cloudWork(main).getView(), "红包");
        Activity records = app.follow(main).get();
        AppFixture.waitForText(records, "张三"); // the record the screen read
        List<String> shown = AppFixture.visibleTexts(records);
        assertTrue(shown.toString(), shown.containsAll(List.of("发出记录", "共发出红包1个，0人领取", "张三", "发微信", "1个")));
        AppFixture.screenshot(records, "p15-j77-records");

        // its page, offscreen until now, read the store's records as it was made
        AppFixture.clickText(records, "红包领取记录");
        ViewPager pager = records.findViewById(R.id.viewpager);
        AppFixture.waitFor("李四's row, its page slid in", () -> {
            AppFixture.frame(records);
            return pager.getScrollX() == pager.getWidth() && AppFixture.visibleTexts(records).contains("1.李四");
        });
        AppFixture.screenshot(records, "p15-j77-received");
    }

    /**
     * 到店 from the records: after a store-then-customer pick (another store, its customer), a customer picked later
     * without a store pick (one of the boss's store) goes to the card choice with her own store.
     */
    @Test
    public void aLaterCustomerPickTakesTheCustomersStore() {
        MainActivity main = P15Steps.login(app);
        NavigateUtil.startRedPaperActivity(main);
        Activity records = app.follow(main).get();
        RedBagTabFragment tab = (RedBagTabFragment) ((FragmentActivity) records)
                .getSupportFragmentManager().getFragments().get(0);
        StoreBean branch = new StoreBean();
        branch.setSid("999");
        tab.onActivityResult(7777, Activity.RESULT_OK, new Intent().putExtra("store_bean", branch));
        tab.onActivityResult(6666, Activity.RESULT_OK, new Intent().putExtra("CustomerBean", customer("13500000001", "999")));
        shadowOf(records).getNextStartedActivity();
        shadowOf(records).getNextStartedActivity();
        tab.onActivityResult(6666, Activity.RESULT_OK, new Intent().putExtra("CustomerBean", customer("13500000002", app.sid)));
        Intent cards = shadowOf(records).getNextStartedActivity();
        assertEquals(app.sid, ((StoreBean) cards.getSerializableExtra("store_bean")).getSid());
    }

    private static CustomerBean customer(String username, String sid) {
        CustomerBean c = new CustomerBean();
        c.setUsername(username);
        c.setSid(sid);
        return c;
    }

    /** The boss picks the store (two stores have a WeChat account) with the given setting stored, and waits for the settings screen to read it. */
    private Activity openSettings(Map<String, Object> setting) {
        Map<String, Object> branch = app.insert("storeWebService", row("cid", app.cid, "name", "分店", "manager", app.boss));
        app.insert("weChatPubNoWebService", row("cid", app.cid, "sid", app.sid, "name", "总店公众号"));
        app.insert("weChatPubNoWebService", row("cid", app.cid, "sid", branch.get("sid"), "name", "分店公众号"));
        app.insert("redBagsSetWebService", setting);
        MainActivity main = P15Steps.login(app);

        NavigateUtil.startChooseStoreListActivity(main, 44, null);
        Activity picker = app.follow(main).get();
        AppFixture.waitForText(picker, "分店");
        P15Steps.clickRow(picker, AppFixture.STORE_NAME);
        Activity settings = app.follow(picker).get();
        AppFixture.waitForText(settings, "转发惩罚");
        // the screen reads the stored settings behind its progress dialog
        AppFixture.waitFor("the stored settings read", () -> AppFixture.dialogs(settings).isEmpty());
        return settings;
    }
}
