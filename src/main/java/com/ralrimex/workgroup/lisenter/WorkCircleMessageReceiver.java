/*
 * Turns each incoming XMPP message into a MessageBean and routes it to ReciveMessageManager with a
 * category chosen from its content type and type. A message carrying a "delay" extension is marked
 * as delayed, and the first qualifying delayed message vibrates the device. String bodies are
 * ignored.
 */
package com.ralrimex.workgroup.lisenter;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.util.WorkCirlceMsgUtils;
import com.ralrimex.workgroup.im.lisenter.JIMReciveMessagLisenter;
import com.ralrimex.workgroup.manager.ReciveMessageManager;

import debug.MainApplication;

import java.util.Collection;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

public class WorkCircleMessageReceiver implements JIMReciveMessagLisenter {

    /**
     * Static and never reset in this class, so the vibration happens at most once across all
     * instances unless other code clears it.
     */
    public static boolean vibrated = false;

    @Override
    public void onRecived(Message message) {
        boolean old = false;
        Collection<PacketExtension> extensions = message.getExtensions();
        for (PacketExtension packetExtension : extensions) {
            if (packetExtension.getElementName().equals("delay")) {
                old = true;
                break;
            }
        }
        MessageBean messageBean = WorkCirlceMsgUtils.getInstance().getMessageBean(message);
        if (messageBean == null) {
            Log.d("message", "message is null");
            return;
        }
        Log.d("time", "getResult1: " + messageBean.getDate());
        // Vibration requires a delayed message with type 0 and a content type other than 15.
        if (old && messageBean.getType() == 0 && messageBean.getContentType() != 15) {
            if (!vibrated) {
                Vibrator vibrator = (Vibrator) MainApplication.getContext()
                        .getSystemService(Context.VIBRATOR_SERVICE);
                long[] pattern = {100, 400, 100, 400}; // 停止 开启 停止 开启
                // Repeat index -1 plays the pattern once: wait 100 ms, vibrate 400, wait 100,
                // vibrate 400.
                vibrator.vibrate(pattern, -1);
                vibrated = true;
            }
        }
        messageBean.setDelay(old);
        ReciveMessageManager reciveMessageManager = new ReciveMessageManager();
        // Content type is checked before type, so type 5 with content type 16 goes to category 6,
        // not 1; anything unmatched goes to 0.
        if (messageBean.getContentType() == 15) {
            reciveMessageManager.ReciveMsg(messageBean, 5);
        } else if (messageBean.getContentType() == 16) {
            reciveMessageManager.ReciveMsg(messageBean, 6);
        } else if (messageBean.getType() == 5) {
            reciveMessageManager.ReciveMsg(messageBean, 1);
        } else if (messageBean.getType() == 3) {
            reciveMessageManager.ReciveMsg(messageBean, 2);
        } else if (messageBean.getType() == 4) {
            reciveMessageManager.ReciveMsg(messageBean, 3);
        } else if (messageBean.getType() == 6) {
            reciveMessageManager.ReciveMsg(messageBean, 4);
        } else {
            reciveMessageManager.ReciveMsg(messageBean, 0);
        }
    }

    @Override
    public void onRecived(String body) {

    }
}
