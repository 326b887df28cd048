/*
 * Robolectric tests of the work notices a store sends into a chat, each run on a fresh AppFixture
 * that setUp starts and tearDown stops. Each test logs in through P16Steps, stores one notice of a
 * given extendtype with its JSON content, and opens that chat. The postpone test seeds a booking
 * for today, taps 推迟, and follows two screens: a relay screen, then the picker. It picks a day and
 * a time by touch, hands the result back through the relay, and checks the booking row and the
 * greyed notice. The NoComment test checks that the notice shows five customers and that 更多 opens
 * all seven.
 */
package com.ralrimex.workgroup.message.view;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralrimex.inoutstock.P6Steps;
import com.ralrimex.inoutstock.timepickview.TimePicker;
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
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J41/J83 the booking notice: the arrival notice (extendtype BespokeStart) in the chat shows as a
 * NotifyMessageView; 推迟 opens the time picker (TransferActivityForTimePicker → TimePickerDialog), the time
 * picked becomes the booking's start, and the notice counts as handled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookingNoticeTest {
    private static final String STORE = "13911113333";
    /**
     * Computed once, when the class loads, as now plus 24 × 60 × 60 × 1000 = 86,400,000 ms;
     * compared with the date the picker stores.
     */
    private static final String TOMORROW = new SimpleDateFormat("yyyy-MM-dd")
            .format(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L));

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static void tap(View v, float x, float y) {
        // Down and up go to the view's own dispatchTouchEvent at the same point, 50 ms apart, so x
        // and y are relative to that view.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // the picker builds a day's times in a task it posts 50 ms on
        org.robolectric.shadows.ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    @Test
    public void postponeTheArrivalToATimePicked() {
        MainActivity main = P16Steps.login(app);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        app.insert("bespokeItemWebService", P16Steps.row("bicode", "B2026002", "cid", app.cid, "sid", app.sid,
                "consumer", "13500000001", "date", today, "stime", "09:00", "etime", "10:00", "progress", "0"));
        Activity chat = chatWithNotice(main, "BespokeStart",
                "{\"bicode\":\"B2026002\",\"consumername\":\"张三\",\"stime\":\"09:00\",\"itemsname\":\"面部护理\"}");
        AppFixture.waitForText(chat, "推迟");

        AppFixture.clickText(chat, "推迟");
        Activity relay = P6Steps.follow(app, chat);
        Activity picker = P6Steps.follow(app, relay);
        TimePicker timePicker = (TimePicker) picker.findViewById(com.ralrimex.inoutstock.R.id.time_picker);
        View days = timePicker.getDayPickView();
        View times = timePicker.getMonthView();
        // Six columns across: 1.5 × width / 6 is the middle of the second column.
        tap(days, days.getWidth() / 6f * 1.5f, days.getHeight() / 2f);   // the second day: tomorrow
        float cell = times.getWidth() / 6f;
        // The row height is taken as the same sixth of the width, so y = 1.5 cells falls in row 1;
        // with six per row, row 1 column 2 is slot 8, and 8 × 15 min = 120 min after 8:00 gives
        // the 10:00 checked below.
        tap(times, cell * 2.5f, cell * 1.5f);                           // row 1, column 2: 8:00 + 8 × 15 min
        AppFixture.screenshot(picker, "j41-postpone-picker");
        AppFixture.clickText(picker, "确定");
        // The relay screen gets the picker's result only through this call, so the backend update
        // and the relay's closing are awaited after it.
        P6Steps.returnResult(picker, relay);
        AppFixture.waitFor("the picker's screen closed", relay::isFinishing);

        // Only one booking is seeded, so the first row is the one the postpone changed.
        Map<String, Object> booking = app.backend.rows("bespokeItemWebService").get(0);
        assertEquals(TOMORROW, booking.get("date"));
        assertEquals("10:00", booking.get("stime"));
        // the notice is handled: its 推迟 greys and opens nothing any more
        int grey = chat.getResources().getColor(com.zenralia.phone.R.color.font_color_Z);
        AppFixture.waitFor("the notice greyed", () -> {
            View postpone = AppFixture.findText(chat.getWindow().getDecorView(), "推迟");
            return postpone != null && ((android.widget.TextView) postpone).getCurrentTextColor() == grey;
        });
        AppFixture.screenshot(chat, "j41-postponed-notice");
        // a finger on it now reaches no click of its own
        View postpone = AppFixture.findText(chat.getWindow().getDecorView(), "推迟");
        // Tapped at its centre; once the notice is handled, no screen may be started.
        tap(postpone, postpone.getWidth() / 2f, postpone.getHeight() / 2f);
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /** 未评价提醒 (extendtype NoComment) with 7 services: the notice lists 5 and 更多, which opens all 7. */
    @Test
    public void aNoCommentNoticeListsFiveAndItsMoreOpensAll() {
        MainActivity main = P16Steps.login(app);
        // Builds a JSON array of seven accounts, with a comma before every one but the first:
        // consumers 13500000001 to 13500000007, named 顾客1 to 顾客7, each with one item 护理1 to 护理7.
        StringBuilder accounts = new StringBuilder("[");
        for (int i = 1; i <= 7; i++) {
            accounts.append(i > 1 ? "," : "").append("{\"consumer\":\"1350000000").append(i).append("\",\"consumername\":\"顾客")
                    .append(i).append("\",\"pname\":\"小美\",\"serviceItems\":[{\"itemname\":\"护理").append(i).append("\"}]}");
        }
        Activity chat = chatWithNotice(main, "NoComment", accounts.append("]").toString());
        AppFixture.waitForText(chat, "以下顾客服务后还未点评");
        AppFixture.screenshot(chat, "j43-no-comment-notice");
        java.util.List<String> shown = AppFixture.visibleTexts(chat);
        // Exactly five visible texts start with 顾客, and 顾客5 shows while 顾客6 does not, so the
        // notice keeps the first five in order.
        assertEquals(shown.toString(), 5, shown.stream().filter(t -> t.startsWith("顾客")).count());
        assertTrue(shown.toString(), shown.contains("顾客5") && shown.contains("护理5") && !shown.contains("顾客6"));

        AppFixture.clickText(chat, "更多");
        Activity more = P6Steps.follow(app, chat);
        assertTrue(more instanceof com.ralrimex.workgroup.activity.NoCommentReminderMoreDialogActivity);
        AppFixture.screenshot(more, "j43-no-comment-more");
        shown = AppFixture.visibleTexts(more);
        assertEquals(shown.toString(), 7, shown.stream().filter(t -> t.startsWith("顾客")).count());
    }

    /** The store's work notice of the given kind, as the app stores one it received, and its chat opened. */
    private Activity chatWithNotice(MainActivity main, String extendtype, String contentjsons) {
        // Every notice here comes from the same sender, STORE, shown under the name 门店.
        return P16Steps.chatWithNotice(app, main, STORE, "门店", extendtype, contentjsons, 0);
    }
}
