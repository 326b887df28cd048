// Stand-in for the ECSDK's ECDevice: the SDK's entry point. initial() succeeds (the managers work as their stand-ins
// say); login() can't reach a Ronglian server, so the connect listener hears CONNECTING and then CONNECT_FAILED
// (ECError 503); logout() and unInitial() end the session. Listeners are told on the main thread.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ECDevice {

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public enum ECConnectState {
        CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED
    }

    public interface OnECDeviceConnectListener {
        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;
    private static OnECDeviceConnectListener connectListener;
    private static final ECVoIPCallManager CALL_MANAGER = new ECVoIPCallManager();
    private static final ECVoIPSetupManager SETUP_MANAGER = new ECVoIPSetupManager();
    private static final ECChatManager CHAT_MANAGER = new ECChatManager();

    private ECDevice() {
    }

    public static void initial(Context context, final InitListener listener) {
        initialized = true;
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitialized();
                }
            });
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    /**
     * The params are never read, not even checked with validate(), so every login fails the same
     * way; the real SDK signs in with this account.
     */
    public static void login(ECInitParams params) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                OnECDeviceConnectListener listener = connectListener;
                if (listener != null) {
                    listener.onConnectState(ECConnectState.CONNECTING, null);
                    listener.onConnectState(ECConnectState.CONNECT_FAILED,
                            new ECError(ECError.SERVICE_UNAVAILABLE, "无法连接视频通话服务器"));
                }
            }
        });
    }

    public static void logout(final OnLogoutListener listener) {
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLogout();
                }
            });
        }
    }

    public static void unInitial() {
        initialized = false;
        connectListener = null;
    }

    public static ECVoIPCallManager getECVoIPCallManager() {
        return CALL_MANAGER;
    }

    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return SETUP_MANAGER;
    }

    public static ECChatManager getECChatManager() {
        return CHAT_MANAGER;
    }
}
