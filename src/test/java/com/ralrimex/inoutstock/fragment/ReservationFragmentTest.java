package com.ralrimex.inoutstock.fragment;

import static com.ralrimex.inoutstock.InOutStockEnv.click;
import static com.ralrimex.inoutstock.InOutStockEnv.map;
import static com.ralrimex.inoutstock.InOutStockEnv.settle;
import static com.ralrimex.inoutstock.InOutStockEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralrimex.inoutstock.InOutStockEnv;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.activity.ReservationFragmentActivity;
import com.ralrimex.inoutstock.beans.BespokeChooseRoomBean;
import com.ralrimex.inoutstock.timepickview.TimePicker;
import com.ralrimex.inoutstock.timepickview.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** J41: booking a customer's card service with a room and a time picked in the time picker. */
@RunWith(RobolectricTestRunner.class)
public class ReservationFragmentTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private InOutStockEnv env;
    private ReservationFragmentActivity activity;
    private String roomid;

    @Before
    public void setUp() {
        env = new InOutStockEnv();
        Map<String, Object> duration = env.backend.insert("cardItemDurationWebService",
                map("cid", env.company.getCid(), "sid", env.store.getSid(), "duration", "1"));
        roomid = String.valueOf(env.backend.insert("storeRoomWebService",
                map("cid", env.company.getCid(), "sid", env.store.getSid(), "name", "牡丹房")).get("roomid"));

        CardItemBean card = new CardItemBean();
        card.setCtid("CT1001");
        card.setName("面部护理");
        card.setCidid(String.valueOf(duration.get("id")));
        card.setChooseCount(1);
        ChooseBean chosen = new ChooseBean();
        chosen.setCardItemBean(card);
        CustomerBean customer = new CustomerBean();
        customer.setCid(env.company.getCid());
        customer.setSid(env.store.getSid());
        customer.setUsername("13900000001");
        customer.setName("张三");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationFragmentActivity.class);
        intent.putExtra("fragment_key", ReservationFragment.class.getName());
        intent.putExtra("store_bean", env.store);
        intent.putExtra("CustomerBean", customer);
        intent.putExtra("ChooseBean", chosen);
        activity = Robolectric.buildActivity(ReservationFragmentActivity.class, intent).setup().get();
        settle();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private void result(Activity target, int requestCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(target, requestCode, Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    @Test
    public void bookingWithRoomAndTimeIsStoredForTheCustomer() throws Exception {
        // the service row was built from the card and its duration
        assertTrue(InOutStockEnv.texts(activity.getWindow().getDecorView()).contains("面部护理 | 1次"));

        // room: the store's rooms are offered in the room chooser
        click(activity, R.id.data4_layout);
        Intent roomChooser = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.ralrimex.inoutstock.setting.activity.BespokeChooseRoomDialogActivity",
                roomChooser.getComponent().getClassName());
        RoomBean room = new RoomBean((org.json.JSONObject) null);
        room.setRoomid(roomid);
        room.setName("牡丹房");
        BespokeChooseRoomBean chosenRoom = new BespokeChooseRoomBean();
        chosenRoom.setRoomBean(room);
        com.ralrimex.workgroup.baselibrary.beans.RoomBedBean bed = new com.ralrimex.workgroup.baselibrary.beans.RoomBedBean();
        bed.setId("bed2");
        bed.setName("2号床");
        chosenRoom.setRoomBedBean(bed);
        result(activity, 1003, new Intent().putExtra("choose_room_bean", chosenRoom));

        // time: tomorrow 10:00, for the card's one hour
        click(activity, R.id.data3_layout);
        Intent pickerIntent = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TimePickerDialog.class.getName(), pickerIntent.getComponent().getClassName());
        TimePickerDialog picker = Robolectric.buildActivity(TimePickerDialog.class, pickerIntent).setup().get();
        settle();
        TimePicker timePicker = (TimePicker) picker.findViewById(R.id.time_picker);
        View days = timePicker.getDayPickView();
        View times = timePicker.getMonthView();
        float dayCell = days.getWidth() / 6f;
        tap(days, dayCell * 1.5f, days.getHeight() / 2f);          // the second day: tomorrow
        float cell = times.getWidth() / 6f;
        tap(times, cell * 2.5f, cell * 1.5f);                       // row 1, column 2: 8:00 + 8 × 15 min
        click(picker.findViewById(R.id.confirm));
        Intent picked = Shadows.shadowOf(picker).getResultIntent();
        ArrayList<String> slots = picked.getStringArrayListExtra("checktimearray");
        assertEquals(5, slots.size());                              // 10:00 … 11:00
        assertEquals("[9, 10, 11, 12]", picked.getIntegerArrayListExtra("checktimepartarray").toString());
        result(activity, 1005, picked);

        click(activity, R.id.bottom_right_btn);
        waitFor(() -> !env.rows("bespokeItemWebService").isEmpty());
        Map<String, Object> booking = env.rows("bespokeItemWebService").get(0);
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + DAY));
        assertEquals(tomorrow, booking.get("date"));
        assertEquals("10:00", booking.get("stime"));
        assertEquals("11:00", booking.get("etime"));
        assertEquals("41,42,43,44", booking.get("occupytime"));
        assertEquals(roomid, booking.get("roomid"));
        assertEquals("bed2", booking.get("roombedid"));
        assertEquals("13900000001", booking.get("consumer"));
        assertEquals(env.boss.getUsername(), booking.get("beautician"));
        assertEquals("CT1001", booking.get("items"));
    }

    @Test
    public void aTimeThatRunsIntoAnotherBookingIsRefused() {
        // another booking of the same bed holds tomorrow 10:30-10:45 (part 11, stored + 32)
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + DAY));
        env.backend.insert("bespokeItemWebService", map("cid", env.company.getCid(), "sid", env.store.getSid(),
                "bicode", "BI1", "date", tomorrow, "roombedid", "bed2", "beautician", "13800000005", "occupytime", "43"));
        ArrayList<Integer> occupied = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimePickerDialog.class);
        intent.putExtra("respokeid", "o1");
        intent.putExtra("total_hour", 1f);
        intent.putExtra("ischoicetime", false);
        intent.putExtra("bedid", "bed2");
        intent.putExtra("beatucation", env.boss.getUsername());
        intent.putIntegerArrayListExtra("areadytimes", occupied);
        intent.putExtra("store_bean", env.store);
        intent.putExtra("except_areadychoice_time", true);
        TimePickerDialog picker = Robolectric.buildActivity(TimePickerDialog.class, intent).setup().get();
        settle();
        TimePicker timePicker = (TimePicker) picker.findViewById(R.id.time_picker);
        View days = timePicker.getDayPickView();
        View times = timePicker.getMonthView();
        tap(days, days.getWidth() / 6f * 1.5f, days.getHeight() / 2f);
        float cell = times.getWidth() / 6f;
        tap(times, cell * 2.5f, cell * 1.5f);                       // 10:00 for an hour reaches 10:30
        assertEquals("请选择正确的开始时间，以确保总时长正确", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click(picker.findViewById(R.id.confirm));
        assertEquals(null, Shadows.shadowOf(picker).getResultIntent());
    }
}
