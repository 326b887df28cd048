/*
 * Builds incoming Smack messages whose body is a WorkCirlce element's XML followed by a timestamp
 * element, and checks that MessageParser.parseMessageBody returns the body only for a message of
 * normal type and text kind. ImSession gets the application context and a default config before
 * each test.
 */
package com.ralrimex.workgroup.im.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.im.xmpp.beans.XmppConnectionConfig;

import org.jivesoftware.smack.packet.Message;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J53/J83: a chat message travels as a work-circle XML element in the body, followed by the
 * server's {@code <timestamp>}; only plain text messages yield a text.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageParserTest {

    @Before
    public void setUp() {
        ImSession.setAppContext(RuntimeEnvironment.getApplication());
        ImSession.setXmppConfig(new XmppConnectionConfig());
    }

    /**
     * Type, content kind and body are set on a WorkCirlce, and its toString XML becomes the start
     * of the message body.
     */
    private static Message received(WorkCirlce.Type type, WorkCirlce.XxContentType kind, String body) {
        WorkCirlce wc = new WorkCirlce();
        wc.setType(type);
        wc.setXxContentType(kind);
        wc.setBody(body);
        Message message = new Message("alice@chatserver.example/DAB", Message.Type.chat);
        message.setFrom("bob@chatserver.example/DAB");
        message.setBody(wc.toString() + "<timestamp>1700000000000</timestamp>");
        return message;
    }

    @Test
    public void textMessageGivesItsTextOtherKindsGiveNone() {
        MessageParser parser = MessageParser.getInstance();
        assertEquals("你好，今天到店吗？",
                parser.parseMessageBody(received(WorkCirlce.Type.normal, WorkCirlce.XxContentType.text, "你好，今天到店吗？")));
        // A read receipt, an image and a recall that carries the text kind all give null, so both
        // the normal type and the text kind are needed for a text.
        assertNull(parser.parseMessageBody(received(WorkCirlce.Type.normal, WorkCirlce.XxContentType.read, "pid-1")));
        assertNull(parser.parseMessageBody(received(WorkCirlce.Type.normal, WorkCirlce.XxContentType.image, "http://h/p.jpg")));
        assertNull(parser.parseMessageBody(received(WorkCirlce.Type.recall, WorkCirlce.XxContentType.text, "pid-2")));
    }
}
