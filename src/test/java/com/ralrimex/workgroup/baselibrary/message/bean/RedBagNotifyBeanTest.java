package com.ralrimex.workgroup.baselibrary.message.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J83: a red-bag notice travels as the contentjsons of an extended chat message. The sender writes
 * the bean with JsonBuilder, the receiver reads it back with the JSON constructor, and the reply
 * carries the same bean with its status set.
 */
@RunWith(RobolectricTestRunner.class)
public class RedBagNotifyBeanTest {

    @Test
    public void noticeWrittenBySenderIsReadByReceiver() throws Exception {
        RedBagNotifyBean sent = new RedBagNotifyBean();
        sent.setConsumer("13900000002");
        sent.setConsumername("王女士");
        sent.setSid("S1");
        sent.setMoney("8.88");
        sent.setContent("<recivename>领取了您的红包");
        sent.setRecivename("王女士");
        sent.setRecivephone("13900000002");

        RedBagNotifyBean received = new RedBagNotifyBean(JsonBuilder.valueToJson(sent));
        assertEquals("13900000002", received.getConsumer());
        assertEquals("王女士", received.getConsumername());
        assertEquals("S1", received.getSid());
        assertEquals("8.88", received.getMoney());
        assertEquals("<recivename>领取了您的红包", received.getContent());
        assertEquals("13900000002", received.getRecivephone());
        assertNull(received.getStatus());

        received.setStatus("0");
        assertEquals("0", new RedBagNotifyBean(JsonBuilder.valueToJson(received)).getStatus());
    }
}
