/*
 * Lazily created singleton that passes conversions between MessageBean and Smack Message on to
 * WorkcirlceMessageUtil, adding no logic of its own.
 */
package com.ralrimex.workgroup.baselibrary.message.util;

import com.ralrimex.workgroup.baselibrary.beans.MessageBean;

import org.jivesoftware.smack.packet.Message;

public class WorkCirlceMsgUtils {

    private static WorkCirlceMsgUtils adsUtils = null;

    private WorkCirlceMsgUtils() {

    }

    public static WorkCirlceMsgUtils getInstance() {

        // Created on the first call and reused by every later call.
        if (adsUtils == null) {

            adsUtils = new WorkCirlceMsgUtils();
        }

        return adsUtils;
    }

    /**
     * Builds the outgoing string from the bean and the sender and recipient by delegating them
     * unchanged.
     */
    public String getWorkCirlceString(MessageBean bean, String from, String to) {

        return WorkcirlceMessageUtil.getInstance().getMessageString(bean, from, to);
    }

    public MessageBean getMessageBean(Message bean) {

        return WorkcirlceMessageUtil.getInstance().getMessageBean(bean);
    }

}
