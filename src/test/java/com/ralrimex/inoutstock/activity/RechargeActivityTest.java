/*
 * Drives the recharge screen under Robolectric against the fixture's backend. setUp adds a 储值卡
 * card item, opens a customer card whose own row names VIP card v1, and follows 销售充值 → 开卡充值 into
 * the recharge activity that each test fills in. saler() stands in for the member chooser by
 * handing a member back to that screen. The tests read the order row written to
 * venditionAccountWebService, the live total shown at the bottom, and the toast that stops sending
 * when no payment type is chosen.
 */
package com.ralrimex.inoutstock.activity;

import static com.ralrimex.inoutstock.P6Steps.click;
import static com.ralrimex.inoutstock.P6Steps.enter;
import static com.ralrimex.inoutstock.P6Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralrimex.inoutstock.P6Steps;
import com.ralrimex.inoutstock.R;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J38: customer card → 销售充值 → 开卡充值 → a member's recharge recorded as an order on the backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RechargeActivityTest {

    private AppFixture app;
    private Activity recharge;

    @Before
    public void setUp() {
        app = AppFixture.start();
        // The card item is inserted before any screen opens, so it is already in the backend when
        // the card and recharge screens load.
        app.insert("cardItemWebService", row("cid", app.cid, "sid", app.sid, "name", "储值卡"));
        // a member: the customer already holds a VIP card (her own row names it)
        Activity card = P6Steps.customerCard(app, "viptype", "v1", "vipname", "金卡", "remainder", "50");
        AppFixture.clickText(card, "销售充值");
        P6Steps.popupItem("开卡充值");
        // follow returns the activity the card screen started from the popup, which is the
        // recharge screen.
        recharge = P6Steps.follow(app, card);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The saler, as the member chooser hands it back. */
    private void saler() {
        MemberBean boss = new MemberBean();
        boss.setUsername(app.boss);
        boss.setName(AppFixture.BOSS_NAME);
        // Request code 1001 with a memberbean extra is delivered as the screen's activity result,
        // as the member chooser would return it.
        P6Steps.result(recharge, 1001, new Intent().putExtra("memberbean", boss));
    }

    @Test
    public void rechargeIsSentAsAnOrderWithItsLineAndCashPayment() {
        AppFixture.screenshot(recharge, "p6-j38-recharge");
        enter(recharge, R.id.aoc_money_edittext, "200");
        enter(recharge, R.id.give_money_edittext, "20");
        saler();
        click(recharge, R.id.carsh_pay);
        AppFixture.clickBar(recharge.findViewById(R.id.right_layout));
        P6Steps.confirmVoice("http://127.0.0.1/files/upload/confirm.amr");
        // The order reaches the backend asynchronously, so the test polls for the row before
        // reading it.
        AppFixture.waitFor("the recharge order", () -> !app.backend.rows("venditionAccountWebService").isEmpty());

        Map<String, Object> order = app.backend.rows("venditionAccountWebService").get(0);
        assertEquals(app.sid, order.get("sid"));
        assertEquals(P6Steps.CUSTOMER, order.get("consumer"));
        // The 200 typed comes back as 200.0 in rcmoney, total and cash, while the gift money stays
        // "20" as typed; cash equals the total because cash is the only payment chosen.
        assertEquals("200.0", order.get("rcmoney"));
        assertEquals("20", order.get("gmoney"));
        assertEquals("200.0", order.get("total"));
        assertEquals("200.0", order.get("cash"));
        assertEquals(app.boss, order.get("salesperson"));
        assertTrue(String.valueOf(order.get("sellcode")).startsWith("VO"));
        // The single entry in venditions is the order's one recharge line.
        assertEquals(1, ((List<?>) order.get("venditions")).size());
        assertEquals("v1", order.get("viptype"));
        // A successful send closes the screen, so the test waits for isFinishing.
        AppFixture.waitFor("the screen to close", recharge::isFinishing);
    }

    @Test
    public void discountSetsTheTotalAndAZeroDiscountMeansNone() {
        enter(recharge, R.id.aoc_money_edittext, "200");
        enter(recharge, R.id.aoc_discount, "8.5");
        // 200 at a discount of 8.5 gives 200 × 8.5 / 10 = 170, shown as ¥170.
        assertEquals("¥170", ((TextView) recharge.findViewById(R.id.total_bottom)).getText().toString());
        // the discount field keeps one digit before the point; a discount of 0 means none
        enter(recharge, R.id.aoc_discount, "0.0");
        assertEquals("¥200", ((TextView) recharge.findViewById(R.id.total_bottom)).getText().toString());
    }

    @Test
    public void nothingIsSentWithoutAPaymentType() {
        enter(recharge, R.id.aoc_money_edittext, "200");
        saler();
        // No payment button was clicked, so sending stops at the payment-type check.
        AppFixture.clickBar(recharge.findViewById(R.id.right_layout));
        assertEquals(recharge.getString(R.string.please_choice_paytype), AppFixture.lastToast());
        assertTrue(app.backend.rows("venditionAccountWebService").isEmpty());
    }
}
