package com.ralrimex.workgroup.redpaper;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralrimex.inoutstock.P6Steps;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.nursing.P15Steps;
import com.ralrimex.workgroup.redpaper.activity.AwardABonusActivity;
import com.ralrimex.workgroup.workbench.BossSteps;
import com.ralrimex.wq.message.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.ralrimex.workgroup.workbench.BossSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J46: a red bag for a customer, sent from the customer's card by QQ (its SDK here: QQ not
 * installed), WeChat (the real SDK, no WeChat installed) or SMS; the rules of the red-bag form.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SendRedBagJobTest {

    private static final String TABLE = "redBagsBasicWebService";
    private static final String CUSTOMER = "13500000001";

    private AppFixture app;
    private MainActivity main;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The store's red-bag settings: 0001 how many, 0002 how much, 0003 valid for so many days. */
    private void seedSettings() {
        app.insert("redBagsSetWebService", row("cid", app.cid, "sid", app.sid, "setid", "0001", "value", "1"));
        app.insert("redBagsSetWebService", row("cid", app.cid, "sid", app.sid, "setid", "0002", "value", "10"));
        app.insert("redBagsSetWebService", row("cid", app.cid, "sid", app.sid, "setid", "0003", "value", "30"));
    }

    /** 客户 → the customer's row: the card. */
    private Activity openCard() {
        app.insert("consumerTypeWebService", row("id", "2", "cid", app.cid, "name", "意向客户"));
        app.insert("consumerWebService", row("cid", app.cid, "sid", app.sid, "username", CUSTOMER, "name", "张三",
                "type", "2", "belong", app.boss, "createtime", "2026-01-01 10:00:00"));
        main = BossSteps.login(app);
        AppFixture.openTab(main, "客户");
        AppFixture.waitForText(main, "张三");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start asked for before (permissions)
        }
        BossSteps.tapRow(main, "张三");
        return app.follow(main).get();
    }

    /**
     * The card's menu → 发出记录: the red-bag form, filled from the store's settings. The card hides its menu (⋮) and
     * never shows it (CustomerDetailActivity.java:1135): the menu is opened as the ⋮'s listener opens it.
     */
    private Activity openRedBagForm(Activity card) {
        AppFixture.waitFor("the card's menu", () -> card.findViewById(R.id.function_menu) != null);
        P6Steps.openMenu(card);
        BossSteps.tapPopupItem("发出记录");
        Activity form = app.follow(card).get();
        AppFixture.waitForText(form, "¥10");
        return form;
    }

    /** Taps a channel on the form; the bag is stored; the card gets the form's answer. */
    private Map<String, Object> send(Activity card, Activity form, String channel, int count) {
        ShadowToast.reset();
        AppFixture.clickText(form, channel);
        AppFixture.waitFor("the stored red bag", form::isFinishing);
        assertEquals(count, app.backend.rows(TABLE).size());
        ShadowActivity shadowForm = shadowOf(form);
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent,
                shadowForm.getResultCode(), shadowForm.getResultIntent());
        BossSteps.idle();
        return app.backend.rows(TABLE).get(count - 1);
    }

    @Test
    public void redBagFromTheCustomerCardGoesOutByQqWeChatOrSms() {
        seedSettings();
        app.insert("storeWebService", row("cid", app.cid, "name", "分店", "manager", app.boss));
        Activity card = openCard();
        Activity form = openRedBagForm(card);
        String validTill = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(daysFromNow(30));
        assertTrue(AppFixture.visibleTexts(form).containsAll(List.of("张三", "王老板给张三的红包", "1个",
                validTill + "  (30天)")));
        AppFixture.screenshot(form, "j46-red-bag");

        Map<String, Object> bag = send(card, form, "QQ", 1);
        assertEquals("QQ", bag.get("sendmode"));
        assertEquals(CUSTOMER, bag.get("reconsumer"));
        assertEquals("10", bag.get("money"));
        assertEquals("1", bag.get("amount"));
        assertEquals(validTill, bag.get("uneffectivedate"));
        assertEquals("王老板给张三的红包", bag.get("rbname"));
        // QQ isn't installed: the QQ SDK answers with an error
        AppFixture.waitFor("QQ's answer", () -> "分享失败".equals(AppFixture.lastToast()));

        form = openRedBagForm(card);
        assertEquals("WX", send(card, form, "微信", 2).get("sendmode"));
        // the WeChat SDK finds no WeChat: nothing is sent, nothing opens, nothing is said
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(AppFixture.lastToast());

        form = openRedBagForm(card);
        Map<String, Object> sms = send(card, form, "短信", 3);
        assertEquals("DX", sms.get("sendmode"));
        Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, editor.getAction());
        assertEquals("smsto:" + CUSTOMER, editor.getDataString());
        assertEquals("送您1个红包，点击领取：" + sms.get("sendaddress"), editor.getStringExtra("sms_body"));
        assertTrue(String.valueOf(sms.get("sendaddress")).startsWith("http://"));
        assertEquals("分享成功", AppFixture.lastToast());

        // 朋友圈: the form hands the bag to the Moments dialog, which stores it; the answer goes back
        // through the form to the card (WeChat's timeline: no WeChat here, nothing opens)
        form = openRedBagForm(card);
        AppFixture.clickText(form, "朋友圈");
        Activity moments = app.follow(form).get();
        AppFixture.waitForText(moments, "发到朋友圈");
        AppFixture.screenshot(moments, "j46-red-bag-moments");
        AppFixture.clickText(moments, "发到朋友圈");
        AppFixture.waitFor("the stored red bag", moments::isFinishing);
        Map<String, Object> pyq = app.backend.rows(TABLE).get(3);
        assertEquals("PYQ", pyq.get("sendmode"));
        assertEquals("朋友圈", pyq.get("consumername"));
        assertEquals("10", pyq.get("money"));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(moments).getResultCode(), shadowOf(moments).getResultIntent());
        assertTrue(form.isFinishing());
        assertEquals(4, shadowOf(form).getResultIntent().getIntExtra("share", 0));

        // back from the card, 红包 → 发出记录 counts the bags sent, per store
        AppFixture.click(card.findViewById(R.id.topbar_up_view));
        app.insert("pluginPropWebService", row("indexs", "023", "name", "红包", "managershow", "1", "isrealize", "1", "position", "1"));
        P15Steps.clickRow(P15Steps.cloudWork(main).getView(), "红包");
        Activity records = app.follow(main).get();
        AppFixture.waitForText(records, "共发出红包4次，共4个，0人领取");
        AppFixture.screenshot(records, "j46-red-bag-records");
        List<String> shown = AppFixture.visibleTexts(records);
        int row = shown.indexOf(AppFixture.STORE_NAME);
        assertEquals(List.of(AppFixture.STORE_NAME, "4次", "4个", "0人"), shown.subList(row, row + 4));
    }

    /** The form started as the red-bag record lists start it: no customer chosen yet. */
    private Activity formWithoutCustomer(boolean authorised) {
        CompanyBean company = new CompanyBean();
        company.setCid(app.cid);
        MemberBean member = new MemberBean();
        member.setCid(app.cid);
        member.setUsername(app.boss);
        member.setName(AppFixture.BOSS_NAME);
        member.setRid("2");
        PersonInfoManager.getInstance().setCompanyBean(company);
        PersonInfoManager.getInstance().setMemberBean(member);
        List<com.ralrimex.workgroup.baselibrary.beans.AuthorityBean> rights = new ArrayList<>();
        if (authorised) {
            for (String value : new String[] {"1002", "1003"}) {
                com.ralrimex.workgroup.baselibrary.beans.AuthorityBean right = new com.ralrimex.workgroup.baselibrary.beans.AuthorityBean();
                right.setValue(value);
                rights.add(right);
            }
        }
        AuthorityManager.getInstance().setMyAuthorityListBeans(rights);
        StoreBean store = new StoreBean();
        store.setSid(app.sid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AwardABonusActivity.class);
        intent.putExtra("store_bean", store);
        Activity form = app.start(AwardABonusActivity.class, intent).get();
        // the form reads the store's red bag settings behind its progress dialog
        AppFixture.waitFor("the store's red bag settings", () -> AppFixture.dialogs(form).isEmpty());
        return form;
    }

    /** The form's add button → a customer picked (the picker's answer). */
    private void pickCustomer(Activity form, String username, String name) {
        AppFixture.click(form.findViewById(R.id.add));
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        com.ralrimex.workgroup.baselibrary.beans.CustomerBean customer = new com.ralrimex.workgroup.baselibrary.beans.CustomerBean();
        customer.setUsername(username);
        customer.setName(name);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("CustomerBean", customer));
        BossSteps.idle();
    }

    @Test
    public void formRefusesWithoutCustomerOrRedBagSettings() {
        // no settings for the store, and no authority (1002/1003) to choose money and number
        Activity form = formWithoutCustomer(false);
        AppFixture.clickText(form, "微信");
        assertEquals("请先选择客户", AppFixture.lastToast());

        pickCustomer(form, "13500000002", "李四");
        assertEquals("王老板给李四的红包", ((EditText) form.findViewById(R.id.red_paper_name)).getText().toString());
        AppFixture.clickText(form, "微信");
        assertEquals("还没有设置红包", AppFixture.lastToast());
        assertTrue(app.backend.rows(TABLE).isEmpty());
    }

    /** 转发悬赏 of a store with no reward tiers yet: the boss switches 不叠加 and confirms; the screen closes. */
    @Test
    public void transmitRewardWithoutTiersClosesOnConfirm() {
        main = BossSteps.login(app);
        com.ralrimex.workgroup.utils.NavigateUtil.startTransmitRewardActivity(main, BossSteps.store());
        Activity reward = app.follow(main).get();
        AppFixture.waitFor("the tiers read", () -> reward.findViewById(com.zenralia.phone.R.id.add_layout).isShown());
        AppFixture.click(reward.findViewById(R.id.not_overlay_bonus));
        AppFixture.screenshot(reward, "h4-transmit-reward-no-tiers");
        AppFixture.clickBar(reward.findViewById(com.zenralia.phone.R.id.bottom_right_btn));
        assertTrue(reward.isFinishing());
    }

    @Test
    public void authorisedMemberChoosesMoneyAndNumberButNeedsAName() {
        seedSettings();
        Activity form = formWithoutCustomer(true);
        pickCustomer(form, "13500000002", "李四");
        change(form, R.id.money_text, "20");
        change(form, R.id.amount_text, "3");
        ((EditText) form.findViewById(R.id.red_paper_name)).setText("");
        AppFixture.clickText(form, "QQ");
        assertEquals("请输入红包名称", AppFixture.lastToast());

        ((EditText) form.findViewById(R.id.red_paper_name)).setText("开业红包");
        AppFixture.clickText(form, "QQ");
        AppFixture.waitFor("the stored red bag", form::isFinishing);
        Map<String, Object> bag = app.backend.rows(TABLE).get(0);
        assertEquals("20", bag.get("money"));
        assertEquals("3", bag.get("amount"));
        assertEquals("开业红包", bag.get("rbname"));
        assertEquals("13500000002", bag.get("reconsumer"));
        assertEquals(1, shadowOf(form).getResultIntent().getIntExtra("share", 0));
    }

    /** Taps money or number, types the new value into the dialog, 确定. */
    private static void change(Activity form, int field, String value) {
        AppFixture.click(form.findViewById(field));
        android.app.Dialog dialog = AppFixture.waitForDialog(form);
        ((EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et)).setText(value);
        AppFixture.click(dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
    }

    private static java.util.Date daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }
}
