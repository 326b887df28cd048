/*
 * Checks what the logged-in boss account does with messages a colleague's client sends through
 * ChatFixture. message() builds each bean with a packet id that differs from one call to the next.
 * After sending, the test polls what the app produced: the unread count in MessageDao, the
 * notification Robolectric's NotificationManager shadow holds under NOTIFICATION_ID, the last
 * badge broadcast recorded on the context, and comma-terminated lists in SystemPreferences. The
 * fan test skips colleague.send and builds the XML body itself, so it can send a kind of notice
 * that send does not produce.
 */
package com.ralrimex.workgroup.im;

import static com.ralrimex.testing.AppFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ralrimex.apkplug.utils.BadgeNumberUtils;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.message.util.WorkCirlceMsgUtils;

import java.util.List;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J83 receive messages, notices and approvals: each is stored unread for the company; a message
 * and a notice raise the notification and the launcher badge with the unread count; a notice of a
 * customer assigned to the user goes into the list the customer tab's badge counts; an approval
 * request raises no notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveMessagesTest {

    /**
     * The notification id notificationText looks up; only a notification posted under this id is
     * seen by the assertions.
     */
    private static final int NOTIFICATION_ID = 101010;

    private ChatFixture fixture;

    @Before
    public void setUp() {
        fixture = new ChatFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /** A fan taken off the store's list by a later notice is no longer in the list the fan screens read. */
    @Test
    public void deletedFanLeavesTheInsertedFansList() throws Exception {
        fixture.logIn();
        ChatFixture.Colleague colleague = fixture.phone(fixture.colleague);
        // The key is the boss account, then the store id 3001 from the notice's JSON, then the
        // kind; the assignment list at 470 orders kind and store id the other way round.
        String key = fixture.boss + "3001InsertWCConsumer";

        sendFanNotice(colleague, "InsertWCConsumer", "o1");
        // Each listed fan is followed by a comma, so the single fan o1 is stored as "o1,".
        waitFor("the fan listed", () -> "o1,".equals(SystemPreferences.getString(key)));
        // The delete and the second insert go out back to back; waiting only for "o2," shows that
        // o1 was removed rather than the list growing to "o1,o2,".
        sendFanNotice(colleague, "DeleteWCConsumer", "o1");
        sendFanNotice(colleague, "InsertWCConsumer", "o2");
        waitFor("only the second fan listed", () -> "o2,".equals(SystemPreferences.getString(key)));
    }

    /** A background notice about a store's fan, as the server sends it (the app's codec writes no such kind). */
    private void sendFanNotice(ChatFixture.Colleague colleague, String extendType, String openid) throws Exception {
        // Type 6 with content type 12, the same pair the assignment notice at 467 uses.
        MessageBean notice = message(6, 12, "粉丝", extendType, "{\"sid\":\"3001\",\"openid\":\"" + openid + "\"}");
        Message message = new Message();
        // The codec's XML for the notice, from the colleague's jid to the boss's, has its xxtype
        // attribute changed from text to backgroupnotify before it is sent.
        message.setBody(WorkCirlceMsgUtils.getInstance().getWorkCirlceString(notice, ChatFixture.jid(colleague.username),
                ChatFixture.jid(fixture.boss)).replace("xxtype=\"text\"", "xxtype=\"backgroupnotify\""));
        // Sent through Smack's ChatManager on the colleague's own connection to the boss's jid,
        // with no listener for replies.
        ChatManager.getInstanceFor(colleague.connection).createChat(ChatFixture.jid(fixture.boss), null).sendMessage(message);
    }

    @Test
    public void messagesNoticesAndApprovalsArriveWithNotificationAndBadge() throws Exception {
        fixture.logIn();
        ChatFixture.Colleague colleague = fixture.phone(fixture.colleague);

        colleague.send(fixture.boss, message(0, 0, "老板，我到店了", null, null));
        // The plain message's content becomes the notification text, and the badge follows the
        // single unread message.
        waitFor("the notification", () -> notificationText().equals("老板，我到店了"));
        assertEquals(1, unread());
        waitFor("the badge", () -> badge() == 1);

        colleague.send(fixture.boss, message(6, 12, "您有新分配的客户", "AssignNormalConsumer",
                "{\"consumer\":\"13900000009\",\"sid\":\"3001\"}"));
        waitFor("the notice's notification", () -> notificationText().equals("您有新分配的客户"));
        // The assigned customer's number is stored with a trailing comma under account plus kind
        // plus store id.
        assertEquals("13900000009,", SystemPreferences.getString(fixture.boss + "AssignNormalConsumer3001"));
        waitFor("the badge", () -> badge() == 2);

        MessageBean request = message(0, 11, "请假申请", "leave", "{\"reason\":\"看病\",\"days\":\"1\"}");
        colleague.send(fixture.boss, request);
        waitFor("the approval request stored", () -> MessageDao.getInstance().getMessageByPacktId(request.getPacketId(), 1) != null);
        MessageBean stored = MessageDao.getInstance().getMessageByPacktId(request.getPacketId(), 1);
        assertEquals(11, stored.getContentType());
        assertEquals("leave", stored.getExtendtype());
        // Three unread messages: the message, the notice and the approval request, which counts as
        // unread although it raises no notification.
        assertEquals(3, unread());
        assertEquals("no notification for an approval request", "您有新分配的客户", notificationText());
    }

    private MessageBean message(int type, int contentType, String content, String extendType, String jsons) {
        MessageBean bean = new MessageBean();
        bean.setType(type);
        bean.setContentType(contentType);
        bean.setContent(content);
        bean.setExtendtype(extendType);
        bean.setContentjsons(jsons);
        bean.setName("店员");
        bean.setCid(fixture.cid);
        // A nanoTime prefix keeps packet ids distinct for messages built in quick succession; the
        // storage lookups at 475 depend on that.
        bean.setPacketId(System.nanoTime() + ChatFixture.jid(fixture.colleague) + "WG");
        return bean;
    }

    private long unread() {
        return MessageDao.getInstance().getAllUnreadMessageCount(fixture.cid, fixture.boss);
    }

    private String notificationText() {
        NotificationManager manager = (NotificationManager) fixture.context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(NOTIFICATION_ID);
        // A missing notification yields "" so that the equals checks inside waitFor fail and retry
        // instead of throwing.
        return notification == null ? "" : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The unread count last sent to the launcher's icon badge, or -1. */
    private int badge() {
        List<Intent> sent = shadowOf(fixture.context).getBroadcastIntents();
        // Walks the recorded broadcasts newest first, so the first badge action found carries the
        // latest count.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (BadgeNumberUtils.ACTION_BADGE_COUNT_UPDATE.equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }
}
