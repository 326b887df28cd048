package com.ralrimex.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ralrimex.wq.message.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a user in with a WeChat or QQ account. The account's fields reach the listener as described
 * on AppLoginLisenter; a failed or cancelled login reports false.
 */
public class LoginHelper {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private static Tencent tencent;

    private LoginHelper() {
    }

    /**
     * @param type 0 WeChat, 1 QQ
     * @param showProgress shows a wait dialog while the QQ account's fields are fetched
     */
    public static void login(Activity activity, int type, boolean showProgress, AppLoginLisenter listener) {
        if (type == 0) {
            loginByWechat(activity, listener);
        } else {
            loginByQQ(activity, showProgress, listener);
        }
    }

    /**
     * WeChat answers in WXEntryActivity, which fetches the account and tells the listener.
     */
    private static void loginByWechat(Activity activity, AppLoginLisenter listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "设备暂未安装微信，请安装后再试", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.getResult(false);
            }
            return;
        }
        api.registerApp(WECHAT_APP_ID);
        WXEntryActivity.setLoginCallback(listener);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    private static void loginByQQ(final Activity activity, final boolean showProgress, final AppLoginLisenter listener) {
        if (tencent == null) {
            tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        }
        tencent.login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    JSONObject json = (JSONObject) response;
                    final String openid = json.getString("openid");
                    tencent.setOpenId(openid);
                    tencent.setAccessToken(json.getString("access_token"), json.getString("expires_in"));
                    final ProgressDialog dialog = showProgress ? ProgressDialog.show(activity, "", "请稍候...") : null;
                    new UserInfo(activity, tencent.getQQToken()).getUserInfo(new IUiListener() {
                        @Override
                        public void onComplete(Object info) {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                            JSONObject user = (JSONObject) info;
                            if (listener != null) {
                                listener.getResult(true, openid, user.optString("nickname"),
                                        user.optString("figureurl_qq_2"), user.optString("figureurl_qq_1"),
                                        user.optString("province") + user.optString("city"), user.optString("gender"));
                            }
                        }

                        @Override
                        public void onError(UiError uiError) {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                            fail(listener);
                        }

                        @Override
                        public void onCancel() {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                            fail(listener);
                        }
                    });
                } catch (JSONException | ClassCastException e) {
                    e.printStackTrace();
                    fail(listener);
                }
            }

            @Override
            public void onError(UiError uiError) {
                fail(listener);
            }

            @Override
            public void onCancel() {
                fail(listener);
            }
        });
    }

    private static void fail(AppLoginLisenter listener) {
        if (listener != null) {
            listener.getResult(false);
        }
    }
}
