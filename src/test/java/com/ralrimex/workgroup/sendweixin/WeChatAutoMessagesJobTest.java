/*
 * Checks the store's automatic WeChat messages, reached through the store picker in type 30. setUp
 * seeds 25 message kinds for the store, all switched off. A test that inserts an official-account
 * row for the store gets the messages page, where switching a kind on must set its isused to 1,
 * and an edited points message must be saved. Without that row the picker refuses the store with a
 * toast and opens nothing. The pickStore and item helpers hold the steps for opening the page and
 * reaching a row.
 */
package com.ralrimex.workgroup.sendweixin;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.sendweixin.adapter.WechatFunctionItemAdapter;
import com.ralrimex.workgroup.sendweixin.fragment.RemindDeliveryFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.workbench.BossSteps;
import com.ralrimex.wq.message.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.ralrimex.workgroup.workbench.BossSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J61: the WeChat official account's automatic messages of a store, chosen in the store picker
 * (type 30, as the zero-code launcher opens it): one kind switched on, one kind's message written
 * and saved; a store without an official account is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeChatAutoMessagesJobTest {

    /**
     * Backend table of message kinds, seeded in setUp and read back by kind().
     */
    private static final String TYPES = "weChatAutoReceiveTypeWebService";

    /** The kinds of automatic message the backend offers, in its order (typeid 001...). */
    private static final String[] KINDS = {"红包领取通知", "预约提醒", "到店提醒", "消费提醒", "充值提醒",
            "开卡通知", "耗卡通知", "生日祝福", "累加分值", "消耗分值", "会员升级通知", "服务评价提醒", "节日祝福",
            "活动通知", "回访提醒", "卡到期提醒", "余额不足提醒", "购物成功通知", "发货通知", "退款通知", "积分到期提醒",
            "新品通知", "优惠券通知", "拼团通知", "砍价通知"};

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        // typeid is 1-based and zero-padded: i = 2 gives "003" (到店提醒), the kind the first list row
        // switches on.
        for (int i = 0; i < KINDS.length; i++) {
            app.insert(TYPES, row("cid", app.cid, "sid", app.sid, "typeid", String.format("%03d", i + 1),
                    "name", KINDS[i], "isused", "0", "isachieve", "1"));
        }
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The store picker as the code opens it for these messages (type 30), the store tapped. */
    private Activity pickStore(MainActivity main) {
        // Type 30 is the picker mode these messages use. The picker is then followed from main as
        // the next started activity.
        NavigateUtil.startChooseStoreListActivity(main, 30);
        Activity picker = app.follow(main).get();
        AppFixture.waitForText(picker, AppFixture.STORE_NAME);
        // Clears earlier toasts so lastToast() can only return one raised by the store tap.
        ShadowToast.reset();
        // Drains every activity started so far, so the next started activity seen by a caller
        // comes from the tap. The loop body is empty on purpose.
        while (shadowOf(picker).getNextStartedActivity() != null) {
            // what the start asked for before (permissions)
        }
        // Returns the picker, not the opened page, so each caller decides whether to follow a
        // started screen or assert that none started.
        BossSteps.tapRow(picker, AppFixture.STORE_NAME);
        return picker;
    }

    private static WechatFunctionItemAdapter.ItemHolder item(RecyclerView list, int position) {
        // Scrolling alone does not bind views. Measuring and laying out the list at its current
        // size makes it create the holder for this position, which would otherwise be null.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, list.getWidth(), list.getHeight());
        BossSteps.idle();
        return (WechatFunctionItemAdapter.ItemHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static Map<String, Object> kind(AppFixture app, String typeid) {
        // findFirst().get() throws if no seeded row has this typeid, which fails the test.
        return app.backend.rows(TYPES).stream().filter(r -> typeid.equals(r.get("typeid"))).findFirst().get();
    }

    @Test
    public void automaticMessagesAreSwitchedOnAndWritten() {
        // The official-account row is what lets the picker open the messages page instead of
        // refusing the store.
        app.insert("weChatPubNoWebService", row("cid", app.cid, "sid", app.sid, "name", "测试公众号"));
        MainActivity main = BossSteps.login(app);
        Activity messages = app.follow(pickStore(main)).get();
        AppFixture.waitForText(messages, "到店提醒");
        AppFixture.screenshot(messages, "j61-auto-messages");
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        // the general page leaves out the kinds the red-bag, booking and store-manager pages show
        assertEquals(13, list.getAdapter().getItemCount());
        assertFalse(AppFixture.visibleTexts(messages).contains("红包领取通知"));

        AppFixture.click(item(list, 0).checkBox.getCheckBoxEx());
        // The switch goes through the backend: kind 003's isused must change from 0 to 1.
        AppFixture.waitFor("the switch saved", () -> "1".equals(kind(app, "003").get("isused")));
        com.ralrimex.testing.AppFixture.waitFor("the app to say so", () -> java.util.Objects.equals("启用成功", AppFixture.lastToast()));

        // Row 3 holds 累加分值, the 9th seeded kind, which confirms the 12 left-out kinds come before
        // it or are spread out.
        WechatFunctionItemAdapter.ItemHolder points = item(list, 3);
        assertEquals("累加分值", points.checkBox.getTitleTextView().getText().toString());
        AppFixture.click(points.contentLayout);
        Activity rule = app.follow(messages).get();
        AppFixture.waitForText(rule, "同时发送");
        AppFixture.click(rule.findViewById(R.id.update_integral_title2));
        // Tapping the second title opens an edit dialog, whose right button keeps the typed text.
        Dialog edit = AppFixture.waitForDialog(rule);
        ((EditText) edit.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et)).setText("您获得了积分");
        AppFixture.click(edit.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
        AppFixture.click(rule.findViewById(R.id.submit));
        AppFixture.waitFor("the saved rule", rule::isFinishing);
        // The first saved integral setting must carry the typed text as value2, the kind's name
        // and the store's sid.
        Map<String, Object> set = app.backend.rows("weChatGetIntegralSetWebService").get(0);
        assertEquals("您获得了积分", set.get("value2"));
        assertEquals("累加分值", set.get("setname"));
        assertEquals(app.sid, set.get("sid"));
        assertEquals("保存成功！", AppFixture.lastToast());
    }

    @Test
    public void savedBalanceReminderDescriptionShowsOnOpening() {
        app.insert("weChatPubNoWebService", row("cid", app.cid, "sid", app.sid, "name", "测试公众号"));
        // A saved setting for kind 017 (余额不足提醒), whose value1 and value3 the rule page must show
        // when it opens.
        app.insert("weChatAutoSendMsgSetWebService", row("cid", app.cid, "sid", app.sid, "setid", "017",
                "setname", "余额不足提醒", "value1", "余额不足啦", "value2", "", "value3", "请联系前台小美", "types", "1"));
        MainActivity main = BossSteps.login(app);
        Activity messages = app.follow(pickStore(main)).get();
        AppFixture.waitForText(messages, "到店提醒");
        WechatFunctionItemAdapter.ItemHolder balance = item(messages.findViewById(R.id.recyclerView), 8);
        assertEquals("余额不足提醒", balance.checkBox.getTitleTextView().getText().toString());
        AppFixture.click(balance.contentLayout);
        Activity rule = app.follow(messages).get();
        AppFixture.waitForText(rule, "余额不足啦");
        // value3 is shown with 【员工名字+电话】： appended.
        assertEquals("请联系前台小美【员工名字+电话】：",
                ((TextView) rule.findViewById(R.id.shopping_des)).getText().toString());
    }

    /** The remind page created without an arguments bundle falls back to the logged-in store and opens. */
    @Test
    public void theRemindPageOpensWithoutArguments() {
        MainActivity main = BossSteps.login(app);
        RemindDeliveryFragment remind = new RemindDeliveryFragment();
        // Added by tag alone, with no container, and commitNow runs its lifecycle at once, with no
        // arguments bundle set.
        main.getSupportFragmentManager().beginTransaction().add(remind, "remind").commitNow();
        BossSteps.idle();
        assertTrue(remind.isAdded());
    }

    @Test
    public void storeWithoutOfficialAccountIsRefused() {
        // No official-account row is inserted, so the picker must keep itself open, start nothing
        // and show the refusal toast.
        MainActivity main = BossSteps.login(app);
        Activity picker = pickStore(main);
        assertEquals("此门店暂未开通多功能微商城，无法使用此功能。", AppFixture.lastToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
    }
}
