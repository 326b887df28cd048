/*
 * Drives the morning-meeting screens through Robolectric against the fixture's backend and checks
 * what is stored or shown. The first test finds the plug-in grid's 晨会 entry refused and starts the
 * meetings screen directly. It opens the store's meetings and the round form: saving with no host
 * gives a toast and stores nothing, and one host fed in as a picker result stores one arrangement
 * row for tomorrow in round 1. The second test seeds a round-1 arrangement and a round-2 held
 * meeting, then changes the hint's round number to 2 and expects only the held meeting to be
 * listed.
 */
package com.ralrimex.workgroup.morningmeeting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.authority.P16Steps;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ralrimex.workgroup.authority.P16Steps.row;
import static org.robolectric.Shadows.shadowOf;

/**
 * J75 morning meeting: the plug-in grid's 晨会 (refused there as not yet made; its branch's launcher)
 * → the stores' meetings (MorningMeetingFregment) → a
 * store's meetings → + : a new round of hosts (AddOneWheelScheduleActivityDialoag), eleven days from
 * tomorrow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MorningMeetingJobTest {
    /**
     * A fresh fixture per test, started in setUp and stopped in tearDown, so each test works on
     * its own fixture.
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

    /** A round without a host is refused (请至少安排一位主持人); with one host the round's days are stored. */
    @Test
    public void scheduleARoundOfHosts() {
        // 晨会 is the one plug-in this test sets up under index 012, and it is the entry tapped at
        // index 0 of the grid below.
        P16Steps.plugins(app, "012", "晨会");
        MainActivity main = P16Steps.login(app);
        // the grid marks 晨会 as not yet made (CloudWorkFragment sets isrealize false for "012")
        AdapterView<?> grid = (AdapterView<?>) P16Steps.hostCloudWork(main).getView().findViewById(R.id.dynamic_grid);
        // Tapping the entry must only give the coding hint as a toast and start no activity, which
        // the next two assertions check.
        AppFixture.clickItem(grid, 0);
        assertEquals(main.getString(R.string.coding_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // the screen that grid entry names, started as its branch starts it
        NavigateUtil.startMorningMeetingActivity(main);
        // follow hands back the activity that the navigation call just started from main, so the
        // test can keep working on it.
        Activity meetings = app.follow(main).get();
        AppFixture.waitForText(meetings, AppFixture.STORE_NAME);
        AppFixture.screenshot(meetings, "p16-j75-meetings");
        AppFixture.clickText(meetings, AppFixture.STORE_NAME);
        Activity store = app.follow(meetings).get();
        // The store screen's add button in its title bar opens the form for a new round of hosts.
        AppFixture.click(store.findViewById(R.id.custom_right_add));
        Activity round = app.follow(store).get();
        ViewGroup days = (ViewGroup) round.findViewById(R.id.ammad_layout);
        // The round lists one row per day, eleven days from tomorrow, so eleven children means the
        // day list has been built.
        AppFixture.waitFor("the round's days", () -> days.getChildCount() == 11);
        AppFixture.screenshot(round, "p16-j75-round");

        // Saving with no host picked must be refused with the toast and leave the arrangement
        // table empty.
        AppFixture.click(round.findViewById(R.id.positive));
        assertEquals("请至少安排一位主持人", AppFixture.lastToast());
        assertTrue(app.backend.rows("arrangementContentWebService").isEmpty());

        // Tapping the first day's value starts a member picker; the picker never runs, and its
        // answer is delivered below as a result carrying a MemberBean under the key memberbean.
        AppFixture.click(days.getChildAt(0).findViewById(R.id.item_value));
        Intent picker = shadowOf(round).getNextStartedActivity();
        MemberBean host = new MemberBean();
        host.setName("李美容");
        host.setUsername("13911112222");
        shadowOf(round).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("memberbean", host));
        AppFixture.click(round.findViewById(R.id.positive));
        // The round is saved asynchronously, so the test polls until a row appears before reading
        // the table.
        AppFixture.waitFor("the round stored", () -> !app.backend.rows("arrangementContentWebService").isEmpty());

        // The round may store rows for other days as well, so only rows for this host are kept;
        // exactly one is expected, because only the first day received a host.
        List<Map<String, Object>> hosted = app.backend.rows("arrangementContentWebService").stream()
                .filter(r -> "13911112222".equals(r.get("username"))).collect(Collectors.toList());
        assertEquals(1, hosted.size());
        assertEquals(app.sid, hosted.get(0).get("sid"));
        // Tomorrow is computed the same way the form counts its first day, so this test depends on
        // the form using the device clock.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The round key is the year with 1 appended, the first round of that year, compared as
        // text because the stored value may not be a string.
        assertEquals(tomorrow.get(Calendar.YEAR) + "1", String.valueOf(hosted.get(0).get("wheel")));
        // In this format string, %<t reuses the same Calendar, so the date becomes a four-digit
        // year, a two-digit month and a two-digit day run together.
        assertEquals(String.format("%tY%<tm%<td", tomorrow), hosted.get(0).get("date"));
    }

    /**
     * A meeting held in round 2, which has no arrangement: asking for round 2 (the hint's round
     * number) lists that meeting alone, in place of round 1's arranged day, without 没有找到相关晨会.
     */
    @Test
    public void aHeldRoundWithoutArrangementIsListed() {
        // Round 1 has an arrangement but no held meeting, so it is what the store screen shows
        // first.
        app.insert("arrangementContentWebService", row("cid", app.cid, "sid", app.sid, "sname", AppFixture.STORE_NAME,
                "date", "20250301", "wheel", "20251", "starttime", "20250301", "endtime", "20250311",
                "username", "13911112222", "epmname", "李美容"));
        // Round 2 has only a held meeting, with status 1, and no arrangement behind it; this is
        // the case the test covers.
        app.insert("actualContentWebService", row("cid", app.cid, "sid", app.sid, "sname", AppFixture.STORE_NAME,
                "date", "20250314", "wheel", "20252", "starttime", "20250312", "endtime", "20250322",
                "username", "13933334444", "epmname", "张店长", "status", "1"));
        MainActivity main = P16Steps.login(app);
        NavigateUtil.startMorningMeetingActivity(main);
        Activity meetings = app.follow(main).get();
        AppFixture.waitForText(meetings, AppFixture.STORE_NAME);
        AppFixture.clickText(meetings, AppFixture.STORE_NAME);
        Activity store = app.follow(meetings).get();
        // The hint names the round being shown; waiting for it means round 1 has been read for
        // this store.
        AppFixture.waitForText(store, "总店2025年第1轮晨会排班");
        // Lets the list finish drawing before its texts are read.
        AppFixture.settle();
        assertTrue(AppFixture.visibleTexts(store).contains("李美容"));

        // the round number in the hint opens the round box (as StartJobsTest taps a link of a text)
        TextView hint = store.findViewById(R.id.head_hint_textview);
        Spanned text = (Spanned) hint.getText();
        // With the hint 总店2025年第1轮晨会排班, 第 stands at index 7 and the digit 1 at index 8; adding one
        // points at the digit, which is where the round's clickable span lies.
        int round = text.toString().indexOf("第1轮") + 1;
        // Element 0 is the span covering that digit; the call fails if the hint carries no span
        // there.
        text.getSpans(round, round + 1, ClickableSpan.class)[0].onClick(hint);
        // Tapping the round number opens an input box, and the test sets the round there to 2.
        Dialog box = AppFixture.waitForDialog(store);
        ((EditText) box.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et)).setText("2");
        // Confirming the box asks for round 2.
        AppFixture.click(box.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
        // Lets the reply for round 2 redraw the list.
        AppFixture.settle();

        // Round 2 must show its held meeting, 张店长 on 03-14, in place of round 1's 李美容 on 03-01.
        List<String> shown = AppFixture.visibleTexts(store);
        assertTrue(shown.toString(), shown.contains("张店长") && shown.contains("03-14"));
        assertFalse(shown.toString(), shown.contains("李美容") || shown.contains("03-01"));
        // Round 2 holds a meeting, so the not-found toast must not appear.
        assertNotEquals("没有找到相关晨会", AppFixture.lastToast());
    }
}
