// Stand-in for the ECSDK's ECChatManager: there is no SDK server here, so a sent message fails; the listener hears it
// on the main thread (ECError 503).
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

public class ECChatManager {

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    ECChatManager() {
    }

    public ECMessage sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSendMessageComplete(new ECError(ECError.SERVICE_UNAVAILABLE, "消息服务不可用"), message);
                }
            });
        }
        return message;
    }
}
