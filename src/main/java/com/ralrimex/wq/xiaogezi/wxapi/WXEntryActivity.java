/*
 * Receives WeChat login and share callbacks and passes them to static listeners that callers
 * register first. A share response is reported directly to the share listener. A successful auth
 * response starts two chained HTTP requests: the code is exchanged for an openid and access token,
 * and those fetch the profile passed to the six-argument login listener. Each listener is nulled
 * after it fires, so one registration gets one result.
 */
package com.ralrimex.wq.xiaogezi.wxapi;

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

    private IWXAPI api;
    private static ShareResultLisenter shareResultCallback;
    /**
     * Static so it survives this activity being finished and recreated between the request and the
     * response.
     */
    private static AppLoginLisenter loginCallback;

    public static void setLoginCallback(AppLoginLisenter callback) {
        loginCallback = callback;
    }

    public static void setShareResultCallback(ShareResultLisenter callback) {
        shareResultCallback = callback;
    }

    /**
     * Sends a failure with all five profile values null, then drops the listener so no later path
     * can report again.
     */
    private static void notifyLoginFailed() {
        if (loginCallback != null) {
            loginCallback.getResult(false, null, null, null, null, null);
            loginCallback = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any response in the launching intent is parsed and dispatched to onResp during creation.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent matching the response that is handled when
        // the instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("share", resp.errCode + "");
        // 1 marks an auth response, 0 a share response; any other type keeps -1 and only finishes.
        int result = -1;
        String str = resp.transaction;
        if (resp instanceof SendAuth.Resp) {
            result = 1;
        } else if (resp instanceof SendMessageToWX.Resp) {
            result = 0;
        }

        if (result == 1) {
            SendAuth.Resp resp1 = (SendAuth.Resp) resp;
            // code is read before the status check but is used only on the OK path, where WeChat
            // supplies it.
            String code = resp1.code;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                requestAccessToken(code);
            } else {
                notifyLoginFailed();
            }
        } else if (result == 0) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:

                    if (shareResultCallback != null) {
                        Log.d("share", "分享成功");
                        shareResultCallback.getResult(true);
                        shareResultCallback = null;
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.d("share", "分享取消");

                    if (shareResultCallback != null) {
                        shareResultCallback.getResult(false);
                        shareResultCallback = null;
                    }
                    break;
                default:
                    Log.d("share", "未知错误");

                    if (shareResultCallback != null) {
                        shareResultCallback.getResult(false);
                        shareResultCallback = null;
                    }
                    break;
            }
        }
        // Finishing here does not stop the token request; its callbacks still run and report
        // through the static listener.
        finish();
    }

    /**
     * Exchanges the code for credentials. A body lacking openid or access_token throws
     * JSONException and is reported as a failed login, just like a network error.
     */
    private void requestAccessToken(final String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
                + code + "&grant_type=authorization_code";
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                if (s != null) {
                    // 请求，返回成功,开始解析了
                    try {
                        //解析微信返回的基础Json数据
                        JSONObject jb = new JSONObject(s);
                        //拿到openid  授权凭证
                        String openId = jb.getString("openid");
                        String accessToken = jb.getString("access_token");
                        Log.e("获取登录返回的openid和token", openId + "+openid+");
                        requestUserInfo(openId, accessToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifyLoginFailed();
                    }
                } else {
                    Log.d("请求Error", "微信登陆请求失败");
                    notifyLoginFailed();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // 请求，返回错误
                Log.e("json failure", String.valueOf(throwable.getMessage()));
                Toast.makeText(WXEntryActivity.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
                Log.d("微信登陆Error", "微信登陆异常");
                notifyLoginFailed();
            }

            @Override
            public void onCancelled(CancelledException e) {
                //主动调用取消请求的回调方法
            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * Fetches the profile with the credentials from the first step; nickname, headimgurl, sex and
     * city must all be present or the login fails.
     */
    private void requestUserInfo(final String openid, final String accessToken) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken
                + "&openid=" + openid;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {


                try {
                    JSONObject jb = new JSONObject(s);
                    //根据返回来的json解析需要的参数，获取name，和url等参数

                    String name = jb.getString("nickname");
                    String url = jb.getString("headimgurl");
                    // sex is read as a string, so a numeric 1 compares equal to "1"; any other
                    // value, 0 and 2 alike, gives the second label.
                    String gender = "1".equals(jb.getString("sex")) ? "男" : "女";
                    String province = jb.getString("city");

                    if (loginCallback != null) {
                        // Argument order is success flag, openid, nickname, avatar URL, gender
                        // label, then the city value passed as province.
                        loginCallback.getResult(true, openid, name, url, gender, province);
                        loginCallback = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("获取异常", String.valueOf(e));
                    notifyLoginFailed();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Unlike the token step, a profile request error reports the failure without a
                // toast or log.
                notifyLoginFailed();
            }

            @Override
            public void onCancelled(CancelledException e) {
                //主动调用取消请求的回调方法
            }

            @Override
            public void onFinished() {

            }

        });
    }
}
