package com.ralrimex.workgroup.baselibrary.message.dao;

import static org.junit.Assert.assertEquals;

import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;

import debug.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J83 read state: marking one conversation read resets the unread rows of that conversation only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MessageDaoTest {

    private static MessageBean unread(String uid, String packetId) {
        MessageBean bean = new MessageBean();
        bean.setUid(uid);
        bean.setUsername("13800000001");
        bean.setMsgDirection(1);
        bean.setUnRead(1);
        bean.setContent("在吗");
        bean.setPacketId(packetId);
        // Rows of the current workgroup, whichever an earlier test left logged in.
        bean.setCid(InitMessageDatas.getInstance().getCid());
        bean.setTcid("t1");
        MessageDao.getInstance().save(bean);
        return bean;
    }

    /** A conversation whose incoming messages are all read has no unread messages to show. */
    @Test
    public void aReadConversationHasNoUnreadMessages() {
        unread("13900000004", "p3");
        MessageDao.getInstance().updateMessageReadState("13900000004", "13800000001", "t1");

        assertEquals(0, MessageDao.getInstance().getAllUnReadMessage("13900000004", "13800000001",
                InitMessageDatas.getInstance().getCid(), "t1", System.currentTimeMillis()).size());
    }

    /** A conversation with a saved draft keeps its tcid in the conversation list, as the WeChat list does. */
    @Test
    public void aConversationWithADraftKeepsItsTcid() {
        String cid = InitMessageDatas.getInstance().getCid();
        unread("13900000005", "p4");
        DraftDao.getInstance().SaveOrUpdate("13900000005", "13800000001", "明天见", 0, "李店员", "t1", false);
        MessageBean wechat = unread("13900000006", "p5");
        wechat.setIswechat(true);
        MessageDao.getInstance().update(wechat, "iswechat");
        DraftDao.getInstance().SaveOrUpdate("13900000006", "13800000001", "明天见", 0, "粉丝", "t1", true);

        MessageBean row = MessageDao.getInstance().getAllFromLastMessage("13800000001", cid).get(0);
        assertEquals("明天见", row.getContent());
        assertEquals("t1", row.getTcid());
        assertEquals("t1", MessageDao.getInstance().getAllWechatFromLastMessage("13800000001", cid).get(0).getTcid());
    }

    @Test
    public void markingOneConversationReadLeavesTheOthersUnread() {
        unread("13900000002", "p1");
        unread("13900000003", "p2");

        MessageDao.getInstance().updateMessageReadState("13900000002", "13800000001", "t1");

        assertEquals(0, MessageDao.getInstance().getMessageByPacktId("p1").getUnRead());
        assertEquals(1, MessageDao.getInstance().getMessageByPacktId("p2").getUnRead());
    }
}
