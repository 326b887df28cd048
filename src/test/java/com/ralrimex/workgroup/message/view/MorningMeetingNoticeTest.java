package com.ralrimex.workgroup.message.view;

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

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J75 morning meeting, the host's side: the notice "today's meeting is yours" (extendtype
 * ArrangementContent) in the chat shows as a NotifyMessageView; 开始晨会 opens the meeting form
 * (AddMorningMeetingDetailActivityDialog) and 完成 stores the meeting held.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MorningMeetingNoticeTest {
    private static final String ARRANGER = "13911112222";

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The notice of this meeting with this handling status, stored as received, and its chat opened. */
    private Activity chatWithNotice(MainActivity main, int status) {
        return P16Steps.chatWithNotice(app, main, ARRANGER, "李店长", "ArrangementContent", "{\"cid\":\"" + app.cid + "\",\"sid\":\""
                + app.sid + "\",\"sname\":\"总店\",\"date\":\"20261215\",\"wheel\":\"20261\",\"epmname\":\""
                + AppFixture.BOSS_NAME + "\",\"username\":\"" + app.boss + "\"}", status);
    }

    @Test
    public void holdTheMeetingFromItsNotice() {
        Activity chat = chatWithNotice(P16Steps.login(app), 0);
        AppFixture.waitForText(chat, "总店今天的晨会由您主持，请按时开始");
        AppFixture.screenshot(chat, "p16-j75-notice");
        AppFixture.clickText(chat, "开始晨会");
        Activity meeting = app.follow(chat).get();
        AppFixture.waitForText(meeting, "完成");
        AppFixture.screenshot(meeting, "p16-j75-meeting");

        AppFixture.clickText(meeting, "完成");
        AppFixture.waitFor("the meeting stored", () -> !app.backend.rows("actualContentWebService").isEmpty());
        AppFixture.waitFor("the form closed", meeting::isFinishing);
        Map<String, Object> held = app.backend.rows("actualContentWebService").get(0);
        assertEquals(app.sid, held.get("sid"));
        assertEquals("20261215", held.get("date"));
        assertEquals(app.boss, held.get("username"));
    }

    /** A notice already handled (status 1) reads 晨会已完成 and opens nothing. */
    @Test
    public void handledNotice() {
        Activity chat = chatWithNotice(P16Steps.login(app), 1);
        AppFixture.waitForText(chat, "晨会已完成");
        AppFixture.clickText(chat, "晨会已完成");
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
