/*
 * Walks from a customer card through 评价记录, the store screen and the transfer screen to the chooser
 * of her served bookings. setUp seeds the fixture backend with one booking at progress 2 that has
 * no cmstatus. chooseTheBooking picks it and confirms. Each test then decides whether a
 * commentWebService row exists, to get either the review slip or the 数据错误！ toast, or adds a
 * reviewed booking to see that it is left out.
 */
package com.ralrimex.inoutstock.activity;

import static com.ralrimex.inoutstock.P6Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralrimex.inoutstock.P6Steps;
import com.ralrimex.inoutstock.R;
import com.ralrimex.testing.AppFixture;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J43: customer card → 评价记录 → her served booking chosen → the review slip with its coins and link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TransferActivityForCustomerCommentTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        // a booking of the customer, served (progress 2) and not yet reviewed
        app.insert("bespokeItemWebService", row("cid", app.cid, "sid", app.sid, "bicode", "BI2612140001",
                "consumer", P6Steps.CUSTOMER, "consumername", "张三", "itemsname", "面部护理",
                "date", "2026-12-15", "stime", "10:00", "etime", "11:00", "progress", "2"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The card's 评价记录, through the store screen, to the chooser of her served bookings; the booking chosen. */
    private Activity chooseTheBooking() {
        Activity card = P6Steps.customerCard(app);
        Activity store = P6Steps.menu(app, card, "评价记录");
        // Two follows are needed: the store screen starts the transfer screen, which in turn
        // starts the chooser.
        Activity transfer = P6Steps.follow(app, store);
        Activity chooser = P6Steps.follow(app, transfer);
        AppFixture.screenshot(chooser, "p6-j43-bookings");
        AppFixture.clickText(chooser, "BI2612140001");
        // bottom_right confirms the picked booking, and the app then asks for its review.
        P6Steps.click(chooser, R.id.bottom_right);
        return chooser;
    }

    @Test
    public void reviewSlipShowsTheCoinsAndTheLinkForTheCustomer() {
        // The review row is inserted before the booking is chosen, so the lookup that bottom_right
        // starts finds coins 5 and the link.
        app.insert("commentWebService", row("cid", app.cid, "sid", app.sid, "bicode", "BI2612140001",
                "consumer", P6Steps.CUSTOMER, "coinnumber", "5", "commenturl", "http://127.0.0.1/c/1"));
        Activity slip = P6Steps.follow(app, chooseTheBooking());
        assertEquals(ServiceitemSuccessDialogActivity.class, slip.getClass());
        AppFixture.screenshot(slip, "p6-j43-slip");
        List<String> shown = AppFixture.visibleTexts(slip);
        // The slip joins the coin count and the link into one line: 评价送5个金币： followed by the URL.
        assertTrue(shown.toString(), shown.contains("评价送5个金币：http://127.0.0.1/c/1"));
        assertTrue(shown.toString(), shown.contains("发送到微信"));

        // 发送到微信 goes the WeChat way (no WeChat here: nothing opens, nothing is said), 发送到QQ the QQ way
        org.robolectric.shadows.ShadowToast.reset();
        AppFixture.clickText(slip, "发送到微信");
        // A null toast means the WeChat click showed no message.
        assertEquals(null, AppFixture.lastToast());
        AppFixture.clickText(slip, "发送到QQ");
        assertEquals("设备暂未安装QQ或Tim，请选择其他分享方式或安装后再试", AppFixture.lastToast());
    }

    @Test
    public void aBookingAlreadyReviewedIsNotOfferedAgain() {
        app.insert("bespokeItemWebService", row("cid", app.cid, "sid", app.sid, "bicode", "BI2612130001",
                "consumer", P6Steps.CUSTOMER, "consumername", "张三", "itemsname", "面部护理",
                "date", "2026-12-14", "stime", "10:00", "etime", "11:00", "progress", "2", "cmstatus", "1"));
        // Read inside out: card, then menu gives the store screen, and the two follows give
        // transfer and then the chooser, with nothing picked yet.
        Activity chooser = P6Steps.follow(app, P6Steps.follow(app, P6Steps.menu(app, P6Steps.customerCard(app), "评价记录")));
        List<String> shown = AppFixture.visibleTexts(chooser);
        assertTrue(shown.toString(), shown.contains("BI2612140001"));
        // The booking with cmstatus 1 is left out of the chooser, while the unreviewed one stays.
        assertFalse(shown.toString(), shown.contains("BI2612130001"));
    }

    @Test
    public void aBookingWithoutAReviewGivesNoSlip() {
        Activity chooser = chooseTheBooking();
        // The answer arrives asynchronously, so the test waits until some toast appears.
        AppFixture.waitFor("the app's answer", () -> AppFixture.lastToast() != null);
        assertEquals("数据错误！", AppFixture.lastToast());
        // No activity was started from the chooser, so no slip opened.
        assertEquals(null, Shadows.shadowOf(chooser).peekNextStartedActivity());
    }
}
