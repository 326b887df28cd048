/*
 * Receives the results WeChat sends back for login and share requests and reports them through two
 * static listeners, which the caller registers before starting the request. The SDK parses the
 * intent and calls onResp. A share result is reported directly. A successful login hands its
 * authorization code to requestAccessToken, whose asynchronous callback calls requestUserInfo, and
 * that in turn reports the profile. The listeners outlive the activity, which finishes right after
 * onResp, and each one is cleared after a single report.
 */
package com.zenvozo.xpy.wxapi;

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

    private IWXAPI wxApi;

    private static ShareResultLisenter shareResultListener; //分享结果回调
    private static AppLoginLisenter appLoginListener; //App登陆微信回调

    /**
     * Holds the listener for the next login; a later call replaces it.
     */
    public static void setAppLoginListener(AppLoginLisenter lisenter) {
        appLoginListener = lisenter;
    }

    /**
     * Holds the listener for the next share; it is cleared after one report, so it must be set
     * again before each share.
     */
    public static void setShareResultListener(ShareResultLisenter lisenter) {
        shareResultListener = lisenter;
    }

    /**
     * Reports a failed login with all five data arguments null and clears the listener. When no
     * listener is set, nothing happens, so repeated failures report only once.
     */
    private static void notifyLoginFailed() {
        if(appLoginListener != null){
            appLoginListener.getResult(false,null,null,null,null,null);
            appLoginListener = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent calls onReq or onResp on this activity when the intent carries a WeChat
        // message.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent so getIntent stays current. Dispatching again is needed because
        // onCreate does not run for a reused instance.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("share",""+resp.errCode);
        int errCode = resp.errCode;
        String action = resp.transaction;
        int type = -1;//1:登录,0:分享
        // The response class decides the branch: an auth response is a login and a share response
        // is a share. Any other class leaves type at -1, and only finish runs.
        if(resp instanceof SendAuth.Resp){
            type = 1;
        }else if(resp instanceof SendMessageToWX.Resp){
            type = 0;
        }

        if(type == 1){
            // The code is read only after ERR_OK. Any other errCode, such as a user cancel, fails
            // the login at once.
            if(errCode != BaseResp.ErrCode.ERR_OK){
                notifyLoginFailed();
            }else{
                String code = ((SendAuth.Resp)resp).code;
                requestAccessToken(code);
            }
        }else if(type == 0){
            // ERR_OK reports true, while ERR_USER_CANCEL and every other code report false. Each
            // path clears the listener so it fires at most once.
            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    if(shareResultListener != null){
                        Log.d("share","分享成功");
                        shareResultListener.getResult(true);
                        shareResultListener = null;
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.d("share","分享取消");
                    if(shareResultListener != null){
                        shareResultListener.getResult(false);
                        shareResultListener = null;
                    }
                    break;
                default:
                    Log.d("share","未知错误");
                    if(shareResultListener != null){
                        shareResultListener.getResult(false);
                        shareResultListener = null;
                    }
                    break;
            }
        }
        // Runs for every response, while a login's HTTP requests keep running and report through
        // the static listener.
        finish();
    }

    private void requestAccessToken(String useCode){
        // Builds the GET URL that trades the one-time authorization code for tokens; useCode is
        // appended without encoding.
        String url ="https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WECHAT_APP_ID"
                + "&secret=" + "YOUR_WECHAT_APP_SECRET"
                + "&code=" + useCode
                + "&grant_type=" + "authorization_code";
        RequestParams params = new RequestParams(url);

        // Runs asynchronously and calls back on success or error. If openid or access_token is
        // missing, for example when the body is an error object, getString throws, and the catch
        // reports failure.
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String json) {
                if(json != null){
                    String httpJson = json;
                    try {
                        JSONObject jsonobject = new JSONObject(httpJson);
                        String openid = jsonobject.getString("openid");
                        String accessToken = jsonobject.getString("access_token");
                        Log.e("获取登录返回的openid和token",openid+"+openid");
                        requestUserInfo(openid,accessToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifyLoginFailed();
                    }
                }else {
                    //用户登陆微信失败
                    Log.d("请求Error","微信登陆请求失败");
                    notifyLoginFailed();
                }
            }

            // A network or HTTP error shows a toast and reports failure. The empty onCancelled
            // means a cancelled request reports nothing and leaves the listener registered.
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("json failure", String.valueOf(throwable.getMessage()));
                Toast.makeText(WXEntryActivity.this,"网络错误，请稍后再试！",Toast.LENGTH_SHORT).show();
                Log.d("微信登陆Error","微信登陆异常");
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

    /**
     * Second login step: fetches the profile for openId using the access token from the first
     * step.
     */
    private void requestUserInfo(String openId,String token){
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token
                + "&openid="+openId;
        RequestParams params = new RequestParams(url);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject quest = new JSONObject(json);
                    String nickName = quest.getString("nickname");
                    String headImgUrl = quest.getString("headimgurl");
                    // Only the text "1" maps to 男; any other value, such as "2" or "0", maps to 女.
                    String sex = "1".equals(quest.getString("sex")) ? "男" : "女";
                    String address = quest.getString("city");
                    if(appLoginListener != null){
                        // On success the listener receives openId, nickname, headimgurl, the
                        // mapped sex and city, and is then cleared.
                        appLoginListener.getResult(true,openId,nickName,headImgUrl,sex,address);
                        appLoginListener = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("获取异常", String.valueOf(e));
                    notifyLoginFailed();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Any request error reports failure with null data.
                notifyLoginFailed();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
