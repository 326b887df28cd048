/*
 * Receives WeChat SDK callbacks for login and share, then finishes itself. onCreate and
 * onNewIntent pass the intent to the IWXAPI, which calls onResp. A share response reports true or
 * false to the static share listener. A successful auth response starts two chained xUtils GETs:
 * the first exchanges the code for an openid and access token, and the second fetches the user
 * profile. Both listeners are static and set through the setters, so they outlive any one
 * activity; each is cleared right after it is called, so one registration gets at most one result.
 */
package com.zenvozo.pins.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralrimex.share.AppLoginLisenter;
import com.ralrimex.share.ShareResultLisenter;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    //微信
    private IWXAPI wxApi;
    /**
     * Static so it can be registered before this activity is created; every login path clears it
     * after calling it.
     */
    private static AppLoginLisenter appLoginListener;
    private static ShareResultLisenter shareResultListener;
    /**
     * Used both to create the IWXAPI and in the token request URL.
     */
    private static final String AppId = "YOUR_WECHAT_APP_ID";
    private static final String AppSecret = "YOUR_WECHAT_APP_SECRET";

    //第三方登录结果监听
    public static void setAppLoginListener(AppLoginLisenter listener) {
        appLoginListener = listener;
    }

    //分享结果监听
    public static void setShareResultListener(ShareResultLisenter listener) {
        shareResultListener = listener;
    }

    /**
     * Reports a failed login with all fields null and drops the listener, so any later failure in
     * the same flow notifies nobody.
     */
    private static void notifyLoginFailed() {
        if (appLoginListener != null) {
            appLoginListener.getResult(false, null, null, null, null, null);
            appLoginListener = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, AppId);

        // The SDK parses the intent and calls back onReq or onResp on this handler.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent being handled when a
        // running instance is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * 请求回调
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * 响应回调
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.d("share", resp.errCode + "");
        String result = resp.transaction;
        // type is 1 for an auth response and 0 for a share response. It stays -1 for any other
        // kind, which does nothing but finish().
        int type = -1;
        if (resp instanceof SendAuth.Resp){
            type = 1;
        }else if (resp instanceof SendMessageToWX.Resp){
            type = 0;
        }
        if (type == 1) {
            //登录回调
            SendAuth.Resp auth = (SendAuth.Resp)resp;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only success continues the login; the listener is answered later, from the HTTP
                // callbacks.
                requestAccessToken(auth.code);
            } else {
                notifyLoginFailed();
            }
        } else if (type == 0) {
            //分享回调
            switch (resp.errCode){
                // A cancelled share is reported as false, just like an error.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.d("share", "分享取消");
                    if (shareResultListener != null){
                        shareResultListener.getResult(false);
                        shareResultListener = null;
                    }
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    if (shareResultListener != null){
                        Log.d("share", "分享成功");
                        shareResultListener.getResult(true);
                        shareResultListener = null;
                    }
                    break;
                // Every code other than cancel and OK is reported as failure.
                default:
                    Log.d("share", "未知错误");
                    if (shareResultListener != null){
                        shareResultListener.getResult(false);
                        shareResultListener = null;
                    }
                    break;
            }
        }
        // Runs for every response, including auth success, so the token and profile requests
        // complete after finish(). Their callbacks read only static listeners, plus this activity
        // as Toast context.
        finish();
    }

    private void requestAccessToken(String codeStr) {
        // Builds the OAuth token request from the app id, the secret and the code that WeChat
        // returned in the auth response.
        final String tokenURL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + AppId
                + "&secret=" + AppSecret + "&code=" + codeStr + "&grant_type=authorization_code";
        RequestParams params = new RequestParams(tokenURL);
        x.http().get(params, new Callback.CommonCallback<String>() {
            //请求成功回调
            @Override
            public void onSuccess(String responseData) {
                // A null body counts as a failed login.
                if (responseData != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        // getString throws JSONException if openid or access_token is absent,
                        // which goes to the catch and fails the login.
                        String openid = jsonObject.getString("openid");
                        String access_token = jsonObject.getString("access_token");
                        Log.e("获取登录返回的openid和token", openid + "+openid+");

                        // The second request starts only when both fields parse; it carries the
                        // openid through to the final result.
                        requestUserInfo(openid, access_token);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifyLoginFailed();
                    }
                } else {
                    Log.d("请求Error", "微信登陆请求失败");
                    notifyLoginFailed();
                }
            }

            //请求失败回调
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // String.valueOf turns a null message into the text "null".
                Log.e("json failure", String.valueOf(throwable.getMessage()));
                // Only the token step shows this toast; the profile step fails without one.
                Toast.makeText(WXEntryActivity.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
                Log.d("微信登陆Error", "微信登陆异常");
                notifyLoginFailed();
            }

            //取消回调
            @Override
            public void onCancelled(CancelledException e) {
            }

            //完成回调
            @Override
            public void onFinished() {
            }
        });
    }

    //获取微信用户信息
    private void requestUserInfo(final String openid, String access_token) {
        // Second step: the access token and openid from the first response select the profile to
        // fetch.
        final String userInfoURL = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token
                + "&openid=" + openid;
        RequestParams params = new RequestParams(userInfoURL);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                String nickname = null;
                String headimgurl = null;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing nickname, headimgurl, sex or city throws, so the whole login fails
                    // even though the token step succeeded.
                    nickname = jsonObject.getString("nickname");
                    headimgurl = jsonObject.getString("headimgurl");
                    String sex = jsonObject.getString("sex");

                    // Maps "1" to the male label; any other value, including an empty one, gives
                    // the female label.
                    sex = "1".equals(sex) ? "男" : "女";

                    String city = jsonObject.getString("city");

                    // If the listener was already cleared, the fetched profile is dropped.
                    if (appLoginListener != null) {
                        appLoginListener.getResult(true, openid, nickname, headimgurl, sex, city);
                        appLoginListener = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("获取异常", String.valueOf(e));
                    notifyLoginFailed();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Failing here answers the listener with false but shows no message.
                notifyLoginFailed();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
