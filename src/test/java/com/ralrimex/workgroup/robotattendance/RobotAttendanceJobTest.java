/*
 * Drives the robot attendance screens under Robolectric. It seeds backend rows through the
 * fixture, taps through the boss and staff pages, and checks the visible texts, toasts and stored
 * rows. Each test gets a fresh fixture in setUp and stops it in tearDown. Attendance rows come
 * from record, which ties the punctual and late flags to the type code. The appeal and review
 * helpers both find a record's button through late, and each waits before tapping: appeal for the
 * page's appeal reasons, review for the 有申诉 label.
 */
package com.ralrimex.workgroup.robotattendance;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.workbench.BossSteps;
import com.ralrimex.wq.message.R;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.ralrimex.workgroup.workbench.BossSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J80: the robot's attendance of a store's staff this month, as the plug-in grid
 * (CloudWorkFragment, 考勤) opens it for a boss with one store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RobotAttendanceJobTest {

    /**
     * Created per test in setUp and stopped in tearDown; the cid, sid, boss and backend that every
     * helper uses come from it.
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

    /**
     * Backend table of the robot's attendance records; record builds its rows.
     */
    private static final String TABLE = "robotAttendanceWebService";

    /**
     * Builds one attendance row for this store: punctual is "1" only for type "000" and late is
     * "1" only for type "001", so "002" and "003" rows carry neither flag. The time field joins
     * day and clock, e.g. a day ending -01 with 09:20:00 gives "...-01 09:20:00".
     */
    private Map<String, Object> record(String user, String day, String noons, String types, String time, String fine) {
        return row("cid", app.cid, "sid", app.sid, "username", user, "date", day, "noons", noons, "types", types,
                "time", day + " " + time, "punishmoney", fine, "punctual", "000".equals(types) ? "1" : "0", "late", "001".equals(types) ? "1" : "0");
    }

    @Test
    public void attendanceOfTheStoreStaff() {
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "username", "13911112222", "name", "李美容",
                "rid", "4", "sid", app.sid, "eoid", app.sid));
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "username", "13911113333", "name", "赵美容",
                "rid", "4", "sid", app.sid, "eoid", app.sid));
        // Today's date in yyyy-MM-dd under the root locale, so the seeded records land on today
        // and in the current month.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date());
        // the robot's records: 李美容 on time in the morning, late in the afternoon; 赵美容 on time
        app.insert(TABLE, record("13911112222", day, "AM", "000", "08:55:00", "0"));
        app.insert(TABLE, record("13911113333", day, "AM", "000", "08:50:00", "0"));
        // 李美容 appealed against the late record: 路上堵车
        app.insert("robotAppealSetWebService", row("cid", app.cid, "sid", app.sid, "setid", "01", "setname", "路上堵车"));
        // content "01" matches the reason's setid above, and types "001" with noons PM matches the
        // late afternoon record; approving the appeal later must turn its status from "2" to "1".
        app.insert("robotAppealWebService", row("cid", app.cid, "sid", app.sid, "username", "13911112222",
                "content", "01", "types", "001", "noons", "PM", "appealtime", day, "status", "2"));
        app.insert(TABLE, record("13911112222", day, "PM", "001", "13:20:00", "20"));
        MainActivity main = BossSteps.login(app);
        Activity attendance = BossSteps.open(app, main,
                a -> NavigateUtil.startRobotAttenceBossFragmentActivity(a, BossSteps.store()), "李美容");
        BossSteps.idle();
        AppFixture.screenshot(attendance, "j80-attendance");
        // Both mornings are on time and 李美容's afternoon is late, giving two punctual people and
        // one late.
        assertTrue(AppFixture.visibleTexts(attendance).containsAll(List.of("准时2人，迟到1人，早退0人，缺勤0人",
                "李美容", "1次", "赵美容")));
        BossSteps.tap(attendance.getWindow().getDecorView(), "李美容");
        Activity person = app.follow(attendance).get();
        // Waiting for the fine line first makes sure her records have loaded; ¥20 is the late
        // afternoon record's punishmoney, and the on-time morning adds 0.
        AppFixture.waitForText(person, "罚款¥20，奖励¥0");
        AppFixture.screenshot(person, "j80-attendance-person");
        // day.substring(8) keeps the two-digit day of month from yyyy-MM-dd, so the rows read like
        // "01日 上午".
        assertTrue(AppFixture.visibleTexts(person).containsAll(List.of("准时1人，迟到1次，早退0次，缺勤0次",
                day.substring(8) + "日 上午", "08:55:00", "√", day.substring(8) + "日 下午", "13:20:00")));

        // the boss reviews the appeal (once the store's appeal reasons are in): the situation is true
        AppFixture.waitFor("the store's appeal reasons", () -> AppFixture.holds(person,
                com.ralrimex.workgroup.robotattendance.fragment.RobotAttendancePersonFragment.class, "appealSets"));
        // Tapped only after the page holds its appeal reasons, so the review dialog can name the
        // reason 路上堵车.
        BossSteps.tap(person.getWindow().getDecorView(), "有申诉");
        android.app.Dialog review = AppFixture.waitForDialog(person);
        AppFixture.screenshot(person, "j80-appeal-review");
        assertTrue(AppFixture.visibleTexts(person).containsAll(List.of("李美容对迟到的申诉", "路上堵车")));
        AppFixture.clickText(person, "情况属实");
        // The toast marks the review's answer; only then are the stored status and the dialog
        // state checked.
        AppFixture.waitFor("the review's answer", () -> "审核成功".equals(AppFixture.lastToast()));
        assertEquals("1", app.backend.rows("robotAppealWebService").get(0).get("status"));
        assertFalse(review.isShowing());
    }

    /**
     * She appeals her late mornings of two days by finger: each record reads 已申诉, her 已申诉 on the second day shows
     * that day's reason; the boss approves the first and rejects the second, and reopened each reads its own outcome.
     */
    @Test
    public void appealsReachTheirRecordsAndAreReviewedOneByOne() {
        String user = AppFixture.newPhoneNumber();
        app.registerUser(user, AppFixture.PASSWORD, "林小雨");
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "username", user, "name", "林小雨", "rid", "4",
                "sid", app.sid, "eoid", app.sid));
        String month = new java.text.SimpleDateFormat("yyyy-MM-", java.util.Locale.ROOT).format(new java.util.Date());
        // Two late mornings with a fine of 20 each, hence the 罚款¥40 her page is opened on.
        app.insert(TABLE, record(user, month + "01", "AM", "001", "09:20:00", "20"));
        app.insert(TABLE, record(user, month + "02", "AM", "001", "09:10:00", "20"));
        app.insert("robotAppealSetWebService", row("cid", app.cid, "sid", app.sid, "setid", "01", "setname", "路上堵车"));
        app.insert("robotAppealSetWebService", row("cid", app.cid, "sid", app.sid, "setid", "02", "setname", "身体不适"));
        BossSteps.seedBoss(app);
        MainActivity main = app.loginToMainWithMembers(user, AppFixture.PASSWORD).get();
        Activity mine = BossSteps.open(app, main,
                a -> NavigateUtil.startRobotAttencePersonFragmentActivity(a, BossSteps.store(), user), "罚款¥40，奖励¥0");
        // Appeals run in order, and each call waits for its record's 已申诉 label before the next one
        // starts.
        appeal(mine, "01日 上午", "路上堵车");
        appeal(mine, "02日 上午", "身体不适");
        // Opening the second day's appealed record must show "02", the setid of 身体不适, and not the
        // first day's reason.
        AppFixture.click(late(mine, "02日 上午"));
        AppFixture.waitForText(mine, "申诉原因");
        assertTrue(AppFixture.visibleTexts(mine).contains("02"));

        // Drops the employee's session so the boss can log in on the same fixture.
        AppFixture.clearAppState();
        main = app.loginToMainWithMembers(app.boss, AppFixture.PASSWORD).get();
        Activity staff = BossSteps.open(app, main, a -> NavigateUtil.startRobotAttenceBossFragmentActivity(a, BossSteps.store()), "林小雨");
        BossSteps.tap(staff.getWindow().getDecorView(), "林小雨");
        Activity person = app.follow(staff).get();
        review(person, "01日 上午", "情况属实");
        review(person, "02日 上午", "拒绝");
        // Leaving the person page means the records the loop adds are read when 林小雨's row is
        // tapped again.
        person.onBackPressed();
        for (int d = 3; d <= 16; d++) { // more records than a screen holds: she left early, or stayed away
            // d runs from 3 to 16, giving 14 afternoon rows: days divisible by 3 (3, 6, 9, 12, 15)
            // get "003" and the other nine get "002". All carry a fine of 10 and neither a
            // punctual nor a late flag.
            app.insert(TABLE, record(user, month + String.format("%02d", d), "PM", d % 3 == 0 ? "003" : "002", "17:30:00", "10"));
        }
        BossSteps.tap(staff.getWindow().getDecorView(), "林小雨");
        Activity again = app.follow(staff).get();
        AppFixture.waitForText(again, "01日 上午");
        AppFixture.screenshot(again, "j80-appeals-reviewed");
        // The approved and the rejected appeal read different labels, and the rejected one is also
        // red.
        assertEquals("申诉已通过", late(again, "01日 上午").getText().toString());
        assertEquals("申诉被驳回", late(again, "02日 上午").getText().toString());
        assertEquals(android.graphics.Color.RED, late(again, "02日 上午").getCurrentTextColor());
        // the list scrolled down a screen: each row reused shows its own record's column alone
        android.support.v7.widget.RecyclerView list = again.findViewById(R.id.recyclerView);
        // Scrolling by the list's own height moves a full screen, so rows are reused for the later
        // records.
        list.scrollBy(0, list.getHeight());
        AppFixture.frame(again);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only record rows hold item_data2; any other row is skipped.
            if (row.findViewById(R.id.item_data2) != null) {
                int filled = 0;
                // Exactly one of the four columns may hold text; a count above 1 means a reused
                // row kept its previous record's column.
                for (int column : new int[]{R.id.item_data2, R.id.item_data3, R.id.item_data4, R.id.item_data5}) {
                    filled += ((TextView) row.findViewById(column)).length() > 0 ? 1 : 0;
                }
                assertEquals(((TextView) row.findViewById(R.id.item_data1)).getText() + "'s columns", 1, filled);
            }
        }
    }

    /** The late column's appeal button of the record shown with this day. */
    private static TextView late(Activity page, String day) {
        // The day's text sits two levels below the row, so its grandparent is the row that owns
        // the late column's button.
        return ((View) BossSteps.text(page.getWindow().getDecorView(), day).getParent().getParent()).findViewById(R.id.item_sub_data3_btn);
    }

    /** 申诉 on the day's record, the reason picked and submitted by finger, until the record reads 已申诉. */
    private void appeal(Activity page, String day, String reason) {
        // The reason dialog needs the store's appeal reasons, which the person fragment holds in
        // appealSets once they load.
        AppFixture.waitFor("the store's appeal reasons", () -> AppFixture.holds(page,
                com.ralrimex.workgroup.robotattendance.fragment.RobotAttendancePersonFragment.class, "appealSets"));
        AppFixture.click(late(page, day));
        Dialog dialog = AppFixture.waitForDialog(page);
        BossSteps.tap(dialog.getWindow().getDecorView(), reason);
        AppFixture.screenshot(page, "j80-appeal");
        BossSteps.tap(dialog.getWindow().getDecorView(), "提交");
        // The label, not the dialog closing, is the completion signal, so the next appeal starts
        // from an updated list.
        AppFixture.waitFor(day + " 已申诉", () -> "已申诉".equals(late(page, day).getText().toString()));
    }

    /** The boss's 有申诉 on the day's record, answered with this button. */
    private void review(Activity page, String day, String answer) {
        // The day's text is checked first so that late is not called on a row that is not shown
        // yet.
        AppFixture.waitFor(day + " 有申诉", () -> AppFixture.findText(page.getWindow().getDecorView(), day) != null
                && "有申诉".equals(late(page, day).getText().toString()));
        AppFixture.click(late(page, day));
        Dialog dialog = AppFixture.waitForDialog(page);
        BossSteps.tap(dialog.getWindow().getDecorView(), answer);
        // The dialog closing marks the answer as handled, so the next review finds its own
        // record's button.
        AppFixture.waitFor("the review of " + day, () -> !dialog.isShowing());
    }
}
