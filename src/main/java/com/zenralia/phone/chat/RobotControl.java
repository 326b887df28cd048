/*
 * Sends fixed control commands to a recipient as text chat messages through the ECDevice chat
 * manager. Each public sendTypeXCmdY method chooses a (type, cmd, data) triple. buildJson
 * serializes that triple into a JSON object string, and send wraps the string in a TXT ECMessage
 * addressed to the recipient. The instance is created lazily on the first getInstance call.
 */
package com.zenralia.phone.chat;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotControl {

    private static RobotControl instance;

    private RobotControl() {
    }

    public static RobotControl getInstance() {
        if (instance == null) {
            instance = new RobotControl();
        }
        return instance;
    }

    public void sendType0Cmd1(String to) {
        // The body carries type 0, cmd 1, data 1. Every type 0 command sends data 1, while type 1
        // commands send 0 or 1 depending on cmd.
        send(to, buildJson(0, 1, 1));
    }

    public void sendType0Cmd2(String to) {
        send(to, buildJson(0, 2, 1));
    }

    public void sendType0Cmd4(String to) {
        send(to, buildJson(0, 4, 1));
    }

    public void sendType0Cmd5(String to) {
        send(to, buildJson(0, 5, 1));
    }

    public void sendType1Cmd1(String to) {
        send(to, buildJson(1, 1, 0));
    }

    public void sendType1Cmd2(String to) {
        send(to, buildJson(1, 2, 0));
    }

    public void sendType1Cmd3(String to) {
        send(to, buildJson(1, 3, 1));
    }

    public void sendType1Cmd4(String to) {
        send(to, buildJson(1, 4, 1));
    }

    public void sendType1Cmd5(String to) {
        send(to, buildJson(1, 5, 0));
    }

    // 生成 {"type":..,"cmd":..,"data":..} 格式的文本
    private String buildJson(int type, int cmd, int data) {
        // json is assigned before any put, so a JSONException from put would still leave a
        // non-null object for toString below.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("type", type);
            json.put("cmd", cmd);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void send(String to, String body) {
        final ECMessage msg = ECMessage
                .createECMessage(ECMessage.Type.TXT);
        msg.setTo(to);
        msg.setBody(new ECTextMessageBody(body));
        // Sending is asynchronous. The result arrives on this listener, and the send method itself
        // returns nothing about it.
        ECDevice.getECChatManager().sendMessage(msg, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError ecError, ECMessage ecMessage) {
                // A completion with no message returns early; for any other completion, the
                // callback takes no action.
                if (ecMessage == null) {
                    return;
                }

            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }
}
