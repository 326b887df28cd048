/*
 * Runs the bookings jobs end to end under Robolectric against the fixture's backend. Each test
 * seeds backend rows with app.insert, logs in through P16Steps and opens a plug-in from the
 * cloud-work host, then waits on visible texts, backend rows or started intents. setUp starts a
 * fresh AppFixture and tearDown stops it, so no seeded row carries over into another test. The
 * cancel test and the time-picker test both reach the booking's form through
 * todaysBookingFromTheFacts.
 */
package com.ralrimex.workgroup.bespoke;

import android.app.Activity;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.authority.P16Steps;
import com.ralrimex.workgroup.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J41 bookings: the plug-in grid's 预约 → the store's bookings (StoreBespokeFragment); 报表's row of a
 * booking not yet started → the booking's form (BespokeModifyFragment) → 删除预约.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookingsJobTest {
    /**
     * Fixture for the running test; tests read cid, sid and backend from it.
     */
    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void cancelABookingFromTodaysFacts() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The plug-in is set up before todaysBookingFromTheFacts logs in, because the login comes
        // later in that helper.
        P16Steps.plugins(app, "027", "报表");
        // The remark "靠窗的床位" is the text the helper waits for to know that the form has read this
        // booking.
        app.insert("bespokeItemWebService", P16Steps.row("bicode", "B2026001", "cid", app.cid, "sid", app.sid,
                "consumer", "13500000001", "date", today, "stime", "23:58", "etime", "23:59", "remark", "靠窗的床位"));
        Activity booking = todaysBookingFromTheFacts(today);
        AppFixture.screenshot(booking, "p16-j41-booking");
        AppFixture.waitForText(booking, "删除预约");

        AppFixture.clickText(booking, "删除预约");
        // Deletion is checked in order: the backend row is gone, then the form finishes, then the
        // toast appears.
        AppFixture.waitFor("the booking deleted", () -> app.backend.rows("bespokeItemWebService").isEmpty());
        AppFixture.waitFor("the form closed", booking::isFinishing);
        com.ralrimex.testing.AppFixture.waitFor("the app to say so", () -> java.util.Objects.equals("删除成功", AppFixture.lastToast()));
    }

    /** 报表's row for today's booking B2026001 (张三, 面部护理), tapped: the booking's form, once it reads the booking. */
    private Activity todaysBookingFromTheFacts(String today) {
        // The fact row shares bicode B2026001 with the booking; that shared key leads from the 报表
        // row to this booking's form.
        app.insert("businessFactWebService", P16Steps.row("cid", app.cid, "sid", app.sid, "bicode", "B2026001",
                "consumername", "张三", "itemsname", "面部护理", "date", today, "stime", "23:58", "etime", "23:59",
                "progress", "0"));
        app.insert("businessFactWebService#achievement", P16Steps.row("cid", app.cid, "sid", app.sid, "sellcode", "SA2026001"));
        MainActivity main = P16Steps.login(app);
        Activity facts = P16Steps.openPlugin(app, main, P16Steps.hostCloudWork(main), "报表");
        AppFixture.waitForText(facts, "张三");
        AppFixture.clickText(facts, "张三");
        // follow returns the activity started from facts by the tap on 张三.
        Activity booking = app.follow(facts).get();
        // Only the booking row carries this remark, so its appearance shows that the form has
        // loaded the booking before it is returned.
        AppFixture.waitForText(booking, "靠窗的床位");
        return booking;
    }

    /** The booking's time cell: the picker is told the slots its bed holds in the day's other bookings, listed after it too. */
    @Test
    public void theTimePickerKnowsTheBedsLaterBookings() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        P16Steps.plugins(app, "027", "报表");
        // Both bookings use bed1 today. B2026001, the one opened, holds slot "16", and B2026002
        // holds "30,31".
        app.insert("bespokeItemWebService", P16Steps.row("bicode", "B2026001", "cid", app.cid, "sid", app.sid,
                "consumer", "13500000001", "date", today, "stime", "23:58", "etime", "23:59", "remark", "靠窗的床位",
                "roombedid", "bed1", "beautician", "13600000001", "itemtimes", "1", "times", "1", "occupytime", "16"));
        app.insert("bespokeItemWebService", P16Steps.row("bicode", "B2026002", "cid", app.cid, "sid", app.sid,
                "consumer", "13500000002", "date", today, "stime", "10:00", "etime", "11:00",
                "roombedid", "bed1", "beautician", "13600000002", "itemtimes", "1", "times", "1", "occupytime", "30,31"));
        Activity booking = todaysBookingFromTheFacts(today);

        // data3_layout is the time cell whose tap starts the picker.
        AppFixture.click(booking.findViewById(com.ralrimex.inoutstock.R.id.data3_layout));
        // The picker starts asynchronously; peek leaves the intent queued so that
        // getNextStartedActivity can still read it.
        AppFixture.waitFor("the time picker", () -> org.robolectric.Shadows.shadowOf(booking).peekNextStartedActivity() != null);
        List<Integer> taken = org.robolectric.Shadows.shadowOf(booking).getNextStartedActivity().getIntegerArrayListExtra("areadytimes");
        // The order inside the extra is not part of the rule, so the list is sorted first; only
        // B2026002's 30 and 31 are expected, without the opened booking's own 16.
        java.util.Collections.sort(taken);
        assertEquals(java.util.Arrays.asList(30, 31), taken);
    }

    /** The store's bookings with their counts: isbespoke "1" booked, "0" walked in; 爽约 is the backend's notnum. */
    @Test
    public void bookingsOfTheStore() {
        // The 预约 plug-in is set up under code "006" before login.
        P16Steps.plugins(app, "006", "预约");
        // Locale.ROOT keeps the date digits plain ASCII whatever the device locale.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date());
        app.insert("accountsWebService#accountsbespoke", P16Steps.row("cid", app.cid, "sid", app.sid, "consumername", "张三",
                "projectname", "面部护理", "isbespoke", "1", "notnum", "1", "date", today, "stime", "10:00", "etime", "11:00"));
        // notnum is "1" on both rows, yet the summary reads 爽约1人, so that count is not summed over
        // the rows.
        app.insert("accountsWebService#accountsbespoke", P16Steps.row("cid", app.cid, "sid", app.sid, "consumername", "李四",
                "projectname", "肩颈理疗", "isbespoke", "0", "notnum", "1", "date", today, "stime", "14:00", "etime", "15:00"));
        MainActivity main = P16Steps.login(app);
        Activity bookings = P16Steps.openPlugin(app, main, P16Steps.hostCloudWork(main), "预约");
        AppFixture.waitForText(bookings, "张三");
        AppFixture.screenshot(bookings, "p16-j41-bookings");
        List<String> texts = AppFixture.visibleTexts(bookings);
        // The summary must match exactly, and the walked-in 李四 must still be listed.
        assertTrue(texts.toString(), texts.contains("共预约1人，已到店1人，爽约1人") && texts.contains("李四"));
    }
}
