package com.ralrimex.inoutstock.fragment;

import static com.ralrimex.inoutstock.P6Steps.click;
import static com.ralrimex.testing.AppFixture.click;
import static com.ralrimex.inoutstock.P6Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralrimex.inoutstock.P6Steps;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.BespokeChooseRoomBean;
import com.ralrimex.inoutstock.timepickview.TimePicker;
import com.ralrimex.inoutstock.timepickview.TimePickerDialog;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBedBean;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** J41: customer card → 预约 → a card chosen → room, bed and time → the booking stored */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReservationFragmentTest {

    /**
     * TOMORROW is formatted once, when the class loads, from the machine clock, in the same
     * yyyy-MM-dd form as the stored row's date it is compared with.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final String TOMORROW = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + DAY));
    /**
     * app is created in setUp and stopped in tearDown; booking is the screen newBooking opens,
     * which the helpers below act on.
     */
    private AppFixture app;
    private Activity booking;
    private String roomid;

    @Before
    public void setUp() {
        app = AppFixture.start();
        // The returned row's generated id is linked from the card through cidid; a duration of 1
        // is the hour that makes a 10:00 start end at 11:00 below.
        Map<String, Object> hour = app.insert("cardItemDurationWebService", row("cid", app.cid, "sid", app.sid, "duration", "1"));
        app.insert("cardItemAssortmentWebService", row("id", "3", "cid", app.cid, "sid", app.sid, "name", "护理卡"));
        app.insert("cardItemWebService", row("cid", app.cid, "sid", app.sid, "ctid", "CT1001", "name", "面部护理",
                "unitprice", "128", "ciaid", "3", "cardopen", "1", "cidid", hour.get("id")));
        roomid = String.valueOf(app.insert("storeRoomWebService", row("cid", app.cid, "sid", app.sid, "name", "牡丹房")).get("roomid"));

    }

    /** Card → 预约 → the card chosen → the booking screen, with room 牡丹房, bed 2. */
    private void newBooking() {
        Activity card = P6Steps.customerCard(app);
        AppFixture.clickText(card, "预约");
        // follow starts whatever screen the card screen asked for, here the card chooser.
        Activity choose = P6Steps.follow(app, card);
        P6Steps.tapInRow(choose, "面部护理", R.id.plus_button);
        AppFixture.clickText(choose, "确定");
        // The chooser's result goes back to the card screen, which then starts the booking screen
        // that the next follow picks up.
        P6Steps.returnResult(choose, card);
        booking = P6Steps.follow(app, card);
        AppFixture.waitForText(booking, "面部护理"); // the service row, built from the card
        AppFixture.screenshot(booking, "p6-j41-booking");
        // A positive width shows that the room cell was laid out beside 预约项目 and not pushed off
        // the row.
        assertTrue(booking.findViewById(R.id.data4_layout).getWidth() > 0);   // the room cell shares the row with 预约项目
        chooseRoom();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** 房间: the room chooser offers the store's rooms; 牡丹房, bed 2. */
    private void chooseRoom() {
        // The chooser's intent is only checked and consumed, not started: its answer is built by
        // hand below.
        Intent roomChooser = chooser(R.id.data4_layout);
        assertEquals("com.ralrimex.inoutstock.setting.activity.BespokeChooseRoomDialogActivity",
                roomChooser.getComponent().getClassName());
        // The chosen room and bed are handed back under choose_room_bean with request code 1003,
        // as the room chooser's own answer would be.
        RoomBean room = new RoomBean((org.json.JSONObject) null);
        room.setRoomid(roomid);
        room.setName("牡丹房");
        BespokeChooseRoomBean chosenRoom = new BespokeChooseRoomBean();
        chosenRoom.setRoomBean(room);
        RoomBedBean bed = new RoomBedBean();
        bed.setId("bed2");
        bed.setName("2号床");
        chosenRoom.setRoomBedBean(bed);
        P6Steps.result(booking, 1003, new Intent().putExtra("choose_room_bean", chosenRoom));
    }

    /** The booking row's field tapped: the chooser the screen asks for once it has read what it offers. */
    private Intent chooser(int field) {
        // The snapshot lets the wait below look for a change rather than a non-null intent, so a
        // start left over from earlier does not count.
        Object before = Shadows.shadowOf(booking).peekNextStartedActivityForResult();
        click(booking, field);
        AppFixture.waitFor("the chooser", () -> Shadows.shadowOf(booking).peekNextStartedActivityForResult() != before);
        // the start stands in both lists of started screens: taken from both, a later follow waits for the next one
        Shadows.shadowOf(booking).getNextStartedActivity();
        // Each wait is over when a new start appears; the intent is returned so callers can assert
        // which screen class was asked for.
        return Shadows.shadowOf(booking).getNextStartedActivityForResult().intent;
    }

    /** 时间: the picker, tomorrow, the cell of 10:00 tapped. */
    private TimePickerDialog pickTomorrowAtTen() {
        Intent pickerIntent = chooser(R.id.data3_layout);
        assertEquals(TimePickerDialog.class.getName(), pickerIntent.getComponent().getClassName());
        // The picker is built from the booking screen's own intent, so it gets the extras that
        // screen put in.
        TimePickerDialog picker = app.start(TimePickerDialog.class, pickerIntent).get();
        TimePicker timePicker = (TimePicker) picker.findViewById(R.id.time_picker);
        View days = timePicker.getDayPickView();
        View times = timePicker.getMonthView();
        // The day strip is treated as six equal columns; 1.5 sixths of its width is the centre of
        // the second one.
        tap(days, days.getWidth() / 6f * 1.5f, days.getHeight() / 2f);   // the second day: tomorrow
        // the picker reads the day's bookings behind its 正在提交…, then shows the day
        AppFixture.waitFor("tomorrow's bookings", () -> AppFixture.dialogs(picker).isEmpty());
        // Cells are taken as square, each a sixth of the grid's width; for example, a 600 px grid
        // gives 100 px cells and a tap at 250,150.
        float cell = times.getWidth() / 6f;
        tap(times, cell * 2.5f, cell * 1.5f);                           // row 1, column 2: 8:00 + 8 × 15 min
        return picker;
    }

    /**
     * Sends a down and, 50 ms later, an up at one point in the view's own coordinates, straight to
     * the view and without AppFixture.click's checks. It then runs the main looper so that posted
     * click handling happens.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bookingWithRoomAndTimeIsStoredForTheCustomer() {
        newBooking();
        // the service row was built from the card and its duration
        assertTrue(AppFixture.visibleTexts(booking).toString(), AppFixture.visibleTexts(booking).contains("1次"));
        TimePickerDialog picker = pickTomorrowAtTen();
        click(picker.findViewById(R.id.confirm));
        Intent picked = Shadows.shadowOf(picker).getResultIntent();
        // Five time marks bound the four quarter hours from 10:00 to 11:00.
        assertEquals(5, picked.getStringArrayListExtra("checktimearray").size());   // 10:00 … 11:00
        assertEquals("[9, 10, 11, 12]", picked.getIntegerArrayListExtra("checktimepartarray").toString());
        // The picker's result is handed to the booking screen under request code 1005, as if the
        // picker had returned it.
        P6Steps.result(booking, 1005, picked);

        AppFixture.clickBar(booking.findViewById(R.id.bottom_right_btn));
        // Nothing else seeds bespokeItemWebService in this test, so the first row is the booking
        // just made.
        AppFixture.waitFor("the booking", () -> !app.backend.rows("bespokeItemWebService").isEmpty());
        Map<String, Object> stored = app.backend.rows("bespokeItemWebService").get(0);
        assertEquals(TOMORROW, stored.get("date"));
        assertEquals("10:00", stored.get("stime"));
        assertEquals("11:00", stored.get("etime"));
        // Each picked part from 9 to 12 is stored plus 32, giving 41 to 44.
        assertEquals("41,42,43,44", stored.get("occupytime"));
        assertEquals(roomid, stored.get("roomid"));
        assertEquals("bed2", stored.get("roombedid"));
        // The customer is the one P6Steps.customerCard opened; the beautician defaults to the
        // signed-in boss.
        assertEquals(P6Steps.CUSTOMER, stored.get("consumer"));
        assertEquals(app.boss, stored.get("beautician"));
        assertEquals("CT1001", stored.get("items"));
    }

    /** J41/J56: 房间 → the room chooser → 其他 under 牡丹房 → a bed named (AddBedActivity) → listed under the room. */
    @Test
    public void aBedAddedInTheRoomChooserIsListedUnderTheRoom() {
        newBooking();
        // Here the real room chooser is started and followed, unlike in chooseRoom.
        click(booking, R.id.data4_layout);
        Activity rooms = P6Steps.follow(app, booking);
        AppFixture.waitForText(rooms, "牡丹房");
        AppFixture.clickText(rooms, "其他");
        // 其他 under the room opens the add-bed screen, whose result returnResult hands back to the
        // room list.
        Activity addBed = P6Steps.follow(app, rooms);
        ((android.widget.EditText) addBed.findViewById(com.ralrimex.wq.message.R.id.bed_name)).setText("3号床");
        AppFixture.screenshot(addBed, "j41-add-bed");
        AppFixture.clickText(addBed, "确定并提交");
        P6Steps.returnResult(addBed, rooms);
        AppFixture.waitForText(rooms, "3号床");
        AppFixture.screenshot(rooms, "j41-bed-listed");
        // the beds show their names on one line and their check circles whole; 添加房间 takes room to tap
        android.widget.TextView bedName = (android.widget.TextView) AppFixture.findText(rooms.getWindow().getDecorView(), "3号床");
        // The bed's row is two parents up from its name and is a SingleCheckView; this cast fails
        // if the layout's nesting changes.
        View bed = (View) bedName.getParent().getParent();
        assertEquals(1, bedName.getLineCount());
        // The row must be at least as tall as the name plus the check circle, so that neither is
        // clipped.
        assertTrue(bed.getHeight() >= bedName.getHeight() + ((SingleCheckView) bed).getCheckBoxEx().getHeight());
        assertTrue(rooms.findViewById(R.id.add).getHeight() > 0);
        // The new bed is stored against the seeded room's id.
        assertEquals(roomid, app.backend.rows("storeRoomBedWebService").get(0).get("roomid"));
    }

    /** 房间: 牡丹房 taken as a whole, without a bed → the time picker opens → the booking stored for the room. */
    @Test
    public void aRoomChosenWithoutABedIsBookedForATime() {
        newBooking();
        // Called only to consume the chooser's start, so that later waits see the picker's start
        // as the next one.
        chooser(R.id.data4_layout);
        RoomBean room = new RoomBean((org.json.JSONObject) null);
        room.setRoomid(roomid);
        room.setName("牡丹房");
        BespokeChooseRoomBean wholeRoom = new BespokeChooseRoomBean();
        wholeRoom.setRoomBean(room);
        // No bed is set on the answer, so the booking is for the whole room.
        P6Steps.result(booking, 1003, new Intent().putExtra("choose_room_bean", wholeRoom));
        TimePickerDialog picker = pickTomorrowAtTen();
        click(picker.findViewById(R.id.confirm));
        P6Steps.result(booking, 1005, Shadows.shadowOf(picker).getResultIntent());
        AppFixture.screenshot(booking, "j41-room-without-bed");
        AppFixture.clickBar(booking.findViewById(R.id.bottom_right_btn));
        AppFixture.waitFor("the booking", () -> !app.backend.rows("bespokeItemWebService").isEmpty());
        Map<String, Object> stored = app.backend.rows("bespokeItemWebService").get(0);
        assertEquals(roomid, stored.get("roomid"));
        assertEquals("10:00", stored.get("stime"));
    }

    @Test
    public void aTimeThatRunsIntoAnotherBookingOfTheBedIsRefused() {
        // another booking of the same bed holds tomorrow 10:30-10:45 (part 11, stored + 32)
        app.insert("bespokeItemWebService", row("cid", app.cid, "sid", app.sid, "bicode", "BI1", "date", TOMORROW,
                "roombedid", "bed2", "beautician", "13800000005", "occupytime", "43"));
        newBooking();
        TimePickerDialog picker = pickTomorrowAtTen();                  // 10:00 for an hour reaches 10:30
        // The picker refuses the clash with a toast as soon as the cell is tapped.
        assertEquals("请选择正确的开始时间，以确保总时长正确", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click(picker.findViewById(R.id.confirm));
        // Because of the refusal, confirm leaves no result intent, so nothing can reach the
        // booking screen.
        assertNull(Shadows.shadowOf(picker).getResultIntent());
    }
}
