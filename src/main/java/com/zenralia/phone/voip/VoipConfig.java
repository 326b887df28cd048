package com.zenralia.phone.voip;

import android.content.Context;

import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.im.utils.LogUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * The company's account on the video call service. appKey and token come from the server (see
 * InitDataUtil.initRongLianYun); init starts the SDK and signs the current member in with them.
 */
public class VoipConfig {

    private static final String TAG = "VoipConfig";

    public static String appKey;

    public static String token;

    /** Whether the last sign-in succeeded. */
    public static boolean connected;

    /**
     * Starts the SDK (once) and signs in. A second call, e.g. after the company changed, signs the
     * old account out first.
     */
    public static void init(Context context) {
        if (ECDevice.isInitialized()) {
            ECDevice.logout(new ECDevice.OnLogoutListener() {
                @Override
                public void onLogout() {
                    connected = false;
                    login();
                }
            });
            return;
        }
        ECDevice.initial(context, new ECDevice.InitListener() {
            @Override
            public void onInitialized() {
                login();
            }

            @Override
            public void onError(Exception exception) {
                LogUtils.errorWithTag(TAG, "init failed: " + exception);
            }
        });
    }

    private static void login() {
        MemberBean member = PersonInfoManager.getInstance().getMemberBean();
        ECInitParams params = ECInitParams.createParams();
        params.setUserid(member != null ? member.getUsername() : null);
        params.setAppKey(appKey);
        params.setToken(token);
        if (!params.validate()) {
            LogUtils.errorWithTag(TAG, "login skipped: user id, app key or token missing");
            return;
        }
        ECDevice.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
            @Override
            public void onConnectState(ECDevice.ECConnectState state, ECError error) {
                connected = state == ECDevice.ECConnectState.CONNECT_SUCCESS;
                if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
                    LogUtils.errorWithTag(TAG, "login failed: " + (error != null ? error.errorCode + " " + error.errorMsg : ""));
                }
            }
        });
        ECDevice.login(params);
    }
}
