/*
 * Drives the customer card's 开卡 flow in Robolectric against the fixture's backend and checks what
 * the open-card screen sends out. Each test starts a fresh AppFixture and seeds a card item whose
 * id the order lines must carry. The saler and card pickers are skipped: their results are handed
 * straight to the screen. What the screen sends is read from the intents it starts, the approval
 * chat and the customer receipt, and the receipt screen is then run itself to draw and save its
 * picture.
 */
package com.ralrimex.inoutstock.activity;

import static com.ralrimex.inoutstock.P6Steps.click;
import static com.ralrimex.testing.AppFixture.click;
import static com.ralrimex.inoutstock.P6Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralrimex.inoutstock.P6Steps;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.beans.VenditionBean;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J39: customer card → 开卡 → a VIP card opened with its salers' commission, sent for approval with a receipt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpenVipCradActivityTest {

    private AppFixture app;
    /**
     * The open-card screen under test. It stays null until a test follows the card's 开卡 into it,
     * and bossSellsTheGoldCard and every click on it need it set first.
     */
    private Activity activity;
    /**
     * Id of the card item seeded in setUp. The commission scheme rows and the expected order line
     * both refer to it.
     */
    private String ctid;

    @Before
    public void setUp() {
        app = AppFixture.start();
        // The backend numbers the card item, so its id is read back from the inserted row rather
        // than chosen here.
        ctid = String.valueOf(app.insert("cardItemWebService", row("cid", app.cid, "sid", app.sid, "name", "储值卡")).get("ctid"));
    }

    /** The card's 开卡, the company's VIP cards so far being held by the given customer. */
    /** The boss picked as saler and 金卡 (¥1000) as the card, as their pickers hand them back: the card. */
    private VIPCardDetailBean bossSellsTheGoldCard() {
        MemberBean saler = new MemberBean();
        saler.setUsername(app.boss);
        saler.setName(AppFixture.BOSS_NAME);
        saler.setRid("1");
        // Request codes 1001 and 1002 are the ones the screen's saler and card pickers answer on.
        P6Steps.result(activity, 1001, new Intent().putExtra("memberbean", saler));
        VIPCardDetailBean gold = new VIPCardDetailBean();
        gold.setViptype("v1");
        gold.setVipname("金卡");
        gold.setCash("1000");
        P6Steps.result(activity, 1002, new Intent().putExtra("VIPCardDetailBean", gold));
        // The same bean is returned so that a test can change its price and hand it back again
        // under 1002.
        return gold;
    }

    private Activity openCard(String holder) {
        // The holder is given card type v9, so that number counts as a customer who already holds
        // a VIP card.
        app.insert("consumerWebService", row("cid", app.cid, "username", holder, "viptype", "v9"));
        Activity card = P6Steps.customerCard(app);
        P6Steps.openMenu(card);
        P6Steps.popupItem("开卡");
        // The card is returned, not the screen it started: callers follow it to reach the
        // open-card screen, or stay on it to find 去充值.
        return card;
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void cardIsOpenedWithTheCommissionOfItsSalerAndSentForApproval() {
        // the store's sales-commission scheme of the card item (no one named in it yet)
        app.insert("commisionSchemeWebService", row("cid", app.cid, "sid", app.sid, "ctid", ctid, "csetype", "V"));
        // The holder is not the card's customer, so the customer shown holds no card and 开卡 opens
        // the open-card screen.
        activity = P6Steps.follow(app, openCard("13912340000"));   // another customer's card
        AppFixture.screenshot(activity, "p6-j39-opencard");
        bossSellsTheGoldCard();
        // The discount is entered as a 折 figure, so 10 means full price: ¥1000 is charged, and the
        // commission share is taken of that.
        P6Steps.enter(activity, R.id.aoc_discount, "10");   // no discount: ¥1000 charged
        // 销售提成: the commission screen offers the saler at the scheme's default; her amount typed, 是
        click(activity, R.id.sales_commission);
        Activity commission = P6Steps.follow(app, activity);
        assertEquals(CommissionSetActivity.class, commission.getClass());
        // The scheme names no one, so the boss's row on the commission screen comes from the saler
        // handed in under 1001. Its commission cell opens the amount dialog, which is then the
        // latest dialog.
        P6Steps.tapInRow(commission, AppFixture.BOSS_NAME, R.id.commision);
        android.app.Dialog amount = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) amount.findViewById(R.id.grn_change_dialog_et)).setText("50");
        click(amount.findViewById(R.id.grn_change_dialog_right));
        AppFixture.screenshot(commission, "p6-j39-commission");
        AppFixture.clickText(commission, "是");
        AppFixture.waitFor("the commission saved", commission::isFinishing);
        P6Steps.returnResult(commission, activity);
        // The summary reads persons, amount and share: one saler, ¥50, and 50 / 1000 = 5%.
        assertEquals("1人 ¥50/5%", ((TextView) activity.findViewById(R.id.sales_commission)).getText().toString());
        click(activity, R.id.check_view1);           // paid in cash
        AppFixture.clickBar(activity.findViewById(R.id.left_layout));   // 确定
        List<Intent> started = new ArrayList<>();
        AppFixture.waitFor("the receipt", () -> {
            // getNextStartedActivity removes each intent it returns, so every poll drains the
            // queue into started, and the check runs over every intent seen so far.
            for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(i);
            }
            return started.stream().anyMatch(i -> i.getComponent().getClassName().equals(CustomerReceiptsDialogActivity.class.getName()));
        });
        Intent chat = null;
        Intent receipt = null;
        for (Intent i : started) {
            // The chat is matched by the end of its class name, since only the receipt's class is
            // referenced here.
            if (i.getComponent().getClassName().endsWith(".ChattingActivity")) {
                chat = i;
            } else if (i.getComponent().getClassName().equals(CustomerReceiptsDialogActivity.class.getName())) {
                receipt = i;
            }
        }
        assertNotNull(chat);
        assertEquals("openVIP", chat.getStringExtra("extendtype"));
        assertEquals(app.boss, chat.getStringExtra("tonumber"));     // the boss approves
        assertNotNull(receipt);
        VenditionAccountBean order = (VenditionAccountBean) receipt.getSerializableExtra("venditionaccountbean");
        assertEquals("openVIP", receipt.getStringExtra("extendtype"));
        assertEquals("1000", order.getRcmoney());
        assertEquals("v1", order.getViptype());
        VenditionBean line = order.getVenditions().get(0);
        assertEquals(ctid, line.getCtid());
        // Commission and scale come back as two-decimal strings of the same ¥50 and 5% the summary
        // showed.
        assertEquals("50.00", line.getCommision());
        assertEquals("5.00", line.getCommisionscale());
        assertEquals("1", line.getCommissionPersons());
        // Confirming the sale also closes the open-card screen.
        assertTrue(activity.isFinishing());

        // the receipt for the customer is drawn and saved as a picture to send
        CustomerReceiptsDialogActivity receiptScreen = app.start(CustomerReceiptsDialogActivity.class, receipt).get();
        // The fixture reads the private photoPath field; it becomes set only once the screen has
        // drawn and saved the receipt picture.
        AppFixture.waitFor("the receipt saved as a picture", () -> AppFixture.holds(receiptScreen, CustomerReceiptsDialogActivity.class, "photoPath"));
        assertTrue(AppFixture.visibleTexts(receiptScreen).toString(), AppFixture.visibleTexts(receiptScreen).contains("¥1000"));
        // photoPath is read again by reflection to check that the saved file has content; a
        // missing field becomes a test failure.
        try {
            java.lang.reflect.Field photo = CustomerReceiptsDialogActivity.class.getDeclaredField("photoPath");
            photo.setAccessible(true);
            String path = (String) photo.get(receiptScreen);
            assertNotNull(path);
            assertTrue(new java.io.File(path).length() > 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theReceiptShowsTheOrderNumberOfTheCard() {
        VenditionAccountBean order = new VenditionAccountBean();
        // The receipt is built without any sale: an order number and an amount alone must be
        // enough for the screen to show the number.
        order.setSellcode("KK20260001");
        order.setRcmoney("1000");
        Intent receipt = new Intent().putExtra("extendtype", "openVIP").putExtra("venditionaccountbean", order);
        CustomerReceiptsDialogActivity receiptScreen = app.start(CustomerReceiptsDialogActivity.class, receipt).get();
        assertTrue(AppFixture.visibleTexts(receiptScreen).toString(), AppFixture.visibleTexts(receiptScreen).contains("KK20260001"));
    }

    @Test
    public void anotherCardAfterTheCommissionAsksForTheCommissionAgain() {
        app.insert("commisionSchemeWebService", row("cid", app.cid, "sid", app.sid, "ctid", ctid, "csetype", "V"));
        activity = P6Steps.follow(app, openCard("13912340000"));
        VIPCardDetailBean gold = bossSellsTheGoldCard();
        P6Steps.enter(activity, R.id.aoc_discount, "10");
        click(activity, R.id.sales_commission);
        Activity commission = P6Steps.follow(app, activity);
        // Waiting for the boss's row means the scheme's rows have loaded, so 是 saves the default
        // commission rather than an empty list.
        AppFixture.waitForText(commission, AppFixture.BOSS_NAME);   // the scheme's rows are in
        AppFixture.clickText(commission, "是");
        AppFixture.waitFor("the commission saved", commission::isFinishing);
        P6Steps.returnResult(commission, activity);
        // a dearer card after the commission: its ¥2000 is charged, so the commission must be set again
        gold.setCash("2000");
        P6Steps.result(activity, 1002, new Intent().putExtra("VIPCardDetailBean", gold));
        click(activity, R.id.check_view1);
        AppFixture.clickBar(activity.findViewById(R.id.left_layout));
        assertEquals(activity.getString(R.string.reset_open_money_please_reset_commision), AppFixture.lastToast());
        assertTrue(!activity.isFinishing());
    }

    /** A staff member without the red-bag authority (1001) opens her customer's card menu: it shows, without 发出记录. */
    @Test
    public void theCardsMenuShowsForStaffWithoutTheRedBagAuthority() {
        String staff = AppFixture.newPhoneNumber();
        app.registerUser(staff, AppFixture.PASSWORD, "林小雨");
        // Her member row has rid and duties 4 and no aid, so she lacks authority 1001 and the menu
        // must leave out 发出记录.
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "sid", app.sid, "username", staff, "name", "林小雨",
                "rid", "4", "duties", "4"));
        P6Steps.seed(app, "belong", staff);
        com.ralrimex.workgroup.main.MainActivity main = app.loginToMain(staff, AppFixture.PASSWORD).get();
        AppFixture.openTab(main, "客户");
        P6Steps.tapRow(main, "张三");
        Activity card = P6Steps.follow(app, main);
        AppFixture.waitForText(card, P6Steps.CUSTOMER);
        P6Steps.openMenu(card);
        // The card menu is a popup whose content view is an adapter view of menu items, so its
        // titles and enabled states are read from the adapter.
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        android.widget.Adapter items = ((android.widget.AdapterView<?>) popup.getContentView()).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            android.view.MenuItem item = (android.view.MenuItem) items.getItem(i);
            titles.add(String.valueOf(item.getTitle()));
            // 护理记录 is listed but must still be disabled at this point.
            if (item.getTitle().toString().equals("护理记录")) {
                assertTrue(!item.isEnabled());   // greyed until the card knows she manages the customer
            }
        }
        assertTrue(titles.toString(), titles.contains("护理记录") && titles.contains("评价记录") && !titles.contains("发出记录"));
    }

    @Test
    public void aCustomerWhoHoldsACardIsOfferedARechargeInstead() {
        // The card's own customer is given the card here, so the card finds a card already held
        // and offers 去充值, which leads to the recharge screen.
        Activity card = openCard(P6Steps.CUSTOMER);
        AppFixture.waitForText(card, "去充值");
        AppFixture.clickText(card, "去充值");
        assertEquals(RechargeActivity.class, P6Steps.follow(app, card).getClass());
    }
}
