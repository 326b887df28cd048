/*
 * Round-trips messages through WorkcirlceMessageUtil. trip plays both the colleague's app and the
 * chat server: it builds the body with getMessageString, appends a timestamp element and parses it
 * with getMessageBean as this account would receive it. ImSession's account is set to ME before
 * each test and cleared after, so the parser can tell incoming from outgoing. The tests cover
 * plain content types, extended and control kinds, and the dropping of a packet id already saved
 * through MessageDao.
 */
package com.ralrimex.workgroup.baselibrary.message.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.im.session.ImSession;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J53/J83: a message kind travels as the attributes of one workcircle element in the body, and the
 * chat server appends {@code <timestamp>}; reading it back gives the receiver the same kind, content
 * and details, dated by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkcirlceMessageUtilTest {

    /**
     * The part before '@' is what the parsed bean carries as its username, and the colleague's
     * part becomes its uid.
     */
    private static final String ME = "13800000001@chatserver.example/DAB";
    private static final String COLLEAGUE = "13900000002@chatserver.example/DAB";
    /**
     * Appended to every body; the received bean's date must equal it exactly.
     */
    private static final long STAMP = 1700000000123L;

    /**
     * JUnit builds a new instance for each test, so packet ids run p1, p2 and so on within one
     * test.
     */
    private int serial;

    @Before
    public void setUp() {
        ImSession.setAccount(ME);
    }

    @After
    public void tearDown() {
        ImSession.setAccount(null);
    }

    /** What the colleague's app sends, as the chat server hands it over to this app. */
    private MessageBean trip(MessageBean sent) {
        sent.setCid("2001");
        // Prefixing the serial gives every trip in a test a distinct packet id, so no earlier
        // message is mistaken for this one.
        sent.setPacketId("p" + (++serial) + COLLEAGUE);
        // Addressed to ME and sent from COLLEAGUE, so the parsed bean is incoming: direction 1 and
        // unread 1.
        Message message = new Message(ME, Message.Type.chat);
        message.setFrom(COLLEAGUE);
        message.setBody(WorkcirlceMessageUtil.getInstance().getMessageString(sent, COLLEAGUE, ME)
                + "<timestamp>" + STAMP + "</timestamp>");
        return WorkcirlceMessageUtil.getInstance().getMessageBean(message);
    }

    private static MessageBean bean(int type, int contentType, String content) {
        MessageBean bean = new MessageBean();
        bean.setType(type);
        bean.setContentType(contentType);
        bean.setContent(content);
        return bean;
    }

    @Test
    public void everyChatKindArrivesWithItsDetails() {
        // The ampersand and double quotes check that the content survives the body's encoding and
        // parsing unchanged.
        MessageBean text = trip(bean(0, 0, "到店了 & \"好\""));
        assertEquals(0, text.getType());
        assertEquals(0, text.getContentType());
        assertEquals("到店了 & \"好\"", text.getContent());
        assertEquals("13900000002", text.getUid());
        assertEquals("13800000001", text.getUsername());
        assertEquals(1, text.getMsgDirection());
        assertEquals(1, text.getUnRead());
        assertEquals("dated by the server's stamp", STAMP, text.getDate());

        // Emoji are characters outside the Basic Multilingual Plane, so this checks that surrogate
        // pairs are kept.
        assertEquals("😀👍", trip(bean(0, 0, "😀👍")).getContent());

        MessageBean image = bean(0, 1, "http://h/files/upload/2001/shop.png");
        image.setImagewidth(640);
        image.setImageheight(480);
        image = trip(image);
        assertEquals(1, image.getContentType());
        // The receiver gets the last path segment of the content URL as the file name.
        assertEquals("shop.png", image.getFileName());
        assertEquals(640, image.getImagewidth());
        assertEquals(480, image.getImageheight());

        MessageBean voice = bean(0, 2, "http://h/files/upload/2001/v.amr");
        voice.setVoiceTime(7);
        voice = trip(voice);
        assertEquals(2, voice.getContentType());
        assertEquals(7, voice.getVoiceTime());
        assertEquals("v.amr", voice.getFileName());

        MessageBean file = bean(0, 4, "http://h/files/upload/2001/quote.pdf");
        // A local path is given on the sending side, yet only its base name "quote.pdf" arrives.
        file.setFileName("/sdcard/Download/quote.pdf");
        file.setFileSize("2048");
        file = trip(file);
        assertEquals(4, file.getContentType());
        assertEquals("quote.pdf", file.getFileName());
        assertEquals("2048", file.getFileSize());

        MessageBean place = trip(bean(0, 3, "北京市朝阳区建国路88号"));
        assertEquals(3, place.getContentType());
        assertEquals("北京市朝阳区建国路88号", place.getContent());

        MessageBean gif = trip(bean(0, 5, "http://h/face/haha.gif"));
        assertEquals(5, gif.getContentType());
        assertEquals("haha.gif", gif.getFileName());
    }

    @Test
    public void noticesApprovalsRecallsAndReadReceiptsKeepTheirKind() {
        MessageBean request = bean(0, 11, "请假申请");
        request.setExtendtype("leave");
        request.setContentjsons("{\"days\":\"1\"}");
        request.setExtendconfigjsons("{\"approver\":\"13800000001\"}");
        request = trip(request);
        assertEquals(11, request.getContentType());
        assertEquals("leave", request.getExtendtype());
        assertEquals("{\"days\":\"1\"}", request.getContentjsons());
        assertEquals("{\"approver\":\"13800000001\"}", request.getExtendconfigjsons());

        MessageBean notice = bean(6, 12, "您有新分配的客户");
        notice.setExtendtype("AssignNormalConsumer");
        notice.setContentjsons("{\"consumer\":\"13900000009\",\"sid\":\"3001\"}");
        notice = trip(notice);
        assertEquals(6, notice.getType());
        assertEquals(12, notice.getContentType());
        assertEquals("AssignNormalConsumer", notice.getExtendtype());
        assertEquals("{\"consumer\":\"13900000009\",\"sid\":\"3001\"}", notice.getContentjsons());

        // For this answer kind the content is the packet id of the request it answers, and
        // statusJson carries the result.
        MessageBean answer = bean(3, 11, "p-request");
        answer.setStatusJson("{\"handlevalue\":1}");
        answer = trip(answer);
        assertEquals(3, answer.getType());
        assertEquals("the approved request's packet id", "p-request", answer.getContent());
        assertEquals("{\"handlevalue\":1}", answer.getStatusJson());

        // A recall's content is the packet id of the message it withdraws.
        MessageBean recall = trip(bean(5, 0, "p-old"));
        assertEquals(5, recall.getType());
        assertEquals("p-old", recall.getContent());

        assertEquals(15, trip(bean(0, 15, "p-read")).getContentType());
    }

    @Test
    public void aMessageAlreadyStoredIsNotTakenTwice() {
        MessageBean first = trip(bean(0, 0, "一次"));
        // Saving the first message makes its packet id known to MessageDao before the same id
        // arrives again.
        MessageDao.getInstance().save(first);
        Message again = new Message(ME, Message.Type.chat);
        again.setFrom(COLLEAGUE);
        MessageBean sent = bean(0, 0, "一次");
        sent.setCid("2001");
        sent.setPacketId(first.getPacketId());
        again.setBody(WorkcirlceMessageUtil.getInstance().getMessageString(sent, COLLEAGUE, ME)
                + "<timestamp>" + STAMP + "</timestamp>");
        // Null means getMessageBean drops a message whose packet id is already stored.
        assertNull(WorkcirlceMessageUtil.getInstance().getMessageBean(again));
    }
}
