/*
 * Receives WeChat payment results and reports success to PayManager's listener and to the static
 * payResultListener. Only responses whose getType() returns 5 are handled. Success notifies both
 * listeners and finishes, while failure or cancel picks a toast message, shows it and finishes.
 * Responses of any other type return without finishing.
 */
package com.zenvozo.xpy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralrimex.share.PayManager;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    private IWXAPI wxApi;
    private static WeixinPayResultLisenter payResultListener; //微信支付回调

    /**
     * Callback for a payment outcome; the code here only ever passes true.
     */
    public interface WeixinPayResultLisenter {
        public void getResult(boolean result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receives its new intent here rather than in onCreate, so the intent is
        // stored and dispatched again.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        String result = null;

        if (resp.getType() == 5) {//微信支付
            int errCode = resp.errCode;
            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    if(PayManager.getInstance().getPayResultListener() != null) {
                        // PayManager's listener is not cleared here, while the static listener
                        // below is set to null after one call.
                        PayManager.getInstance().getPayResultListener().getResult(true);
                    }
                    if(payResultListener != null) {
                        payResultListener.getResult(true);
                        payResultListener = null;
                    }
                    // Success finishes here because result stays null, so the toast step below is
                    // skipped.
                    finish();
                    break;
                // ERR_COMM and any unlisted code share the failure message, and cancel gets its
                // own message. None of these reach a listener.
                case BaseResp.ErrCode.ERR_COMM:
                    result = "支付失败";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "支付取消";
                    break;
                default:
                    result = "支付失败";
                    break;
            }

            if(result != null) {
                Toast.makeText(this, result, 200).show();
                finish();
            }
        }
    }
}
