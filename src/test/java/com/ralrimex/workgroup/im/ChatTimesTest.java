package com.ralrimex.workgroup.im;

import static com.ralrimex.testing.AppFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * J53 chat with a colleague, the rows' times: a message of yesterday in the app's message store
 * and one received today over the chat server while the chat is open show each its own time and
 * one day separator (today's), where the day changes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTimesTest {

    private ChatFixture fixture;

    @Before
    public void setUp() {
        fixture = new ChatFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void messagesOfTwoDaysShowTheirTimesAndOneDaySeparator() throws Exception {
        MainActivity main = fixture.logIn();
        ChatFixture.Colleague colleague = fixture.phone(fixture.colleague);

        MessageBean answer = new MessageBean();
        answer.setContent("明天见");
        answer.setCid(fixture.cid);
        answer.setPacketId(System.currentTimeMillis() + ChatFixture.jid(fixture.colleague) + "WG");
        colleague.send(fixture.boss, answer);
        waitFor("the message stored", () -> MessageDao.getInstance().getMessageByPacktId(answer.getPacketId(), 1) != null);
        // it is yesterday's message of the chat, stored as the app stores a received one
        MessageBean yesterday = MessageDao.getInstance().getMessageByPacktId(answer.getPacketId(), 1);
        yesterday.setDate(yesterday.getDate() - 24 * 60 * 60 * 1000L);
        MessageDao.getInstance().update(yesterday, "date");

        NavigateUtil.startChatting(main, fixture.colleague, "李店员", 0, fixture.cid);
        Activity chat = fixture.app.follow(main).get();
        AppFixture.waitForText(chat, "明天见");
        // today's message arrives while the chat is open
        answer.setContent("今天到店了");
        answer.setPacketId(System.currentTimeMillis() + ChatFixture.jid(fixture.colleague) + "WG");
        colleague.send(fixture.boss, answer);
        waitFor("the message stored", () -> MessageDao.getInstance().getMessageByPacktId(answer.getPacketId(), 1) != null);
        MessageBean today = MessageDao.getInstance().getMessageByPacktId(answer.getPacketId(), 1);
        AppFixture.waitForText(chat, "今天到店了");
        AppFixture.screenshot(chat, "chat-times");

        List<String> texts = AppFixture.visibleTexts(chat);
        // yesterday's time carries its day (MM-dd HH:mm), today's only HH:mm
        String yesterdayTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date(yesterday.getDate()));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith(yesterdayTime)));
        assertTrue(texts.toString(), texts.contains(new SimpleDateFormat("HH:mm").format(new Date(today.getDate()))));
        assertFalse(texts.toString(), texts.contains("null"));
        // one separator: today's day, on the message where the day changes
        List<String> separators = texts.stream().filter(t -> t.matches("\\d{4}-\\d{2}-\\d{2}  星期.")).collect(Collectors.toList());
        assertEquals(texts.toString(), 1, separators.size());
        assertTrue(separators.get(0), separators.get(0).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date(today.getDate()))));
    }
}
