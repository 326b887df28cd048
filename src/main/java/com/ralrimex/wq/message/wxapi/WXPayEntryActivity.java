/*
 * Receives WeChat payment results and reports a success to two listeners: the one held by the
 * PayManager singleton and a static one set through setPayResultCallback. The SDK delivers the
 * response through handleIntent in onCreate or onNewIntent. Only pay-command responses are
 * handled; for them the activity finishes after notifying or after showing a toast.
 */
package com.ralrimex.wq.message.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralrimex.share.PayManager;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private static WeixinPayResultLisenter payResultCallback;

    /**
     * Must be called before the payment starts; the listener is cleared after its first success
     * report.
     */
    public static void setPayResultCallback(WeixinPayResultLisenter callback) {
        payResultCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // A response of any other type is ignored, and the activity stays open.
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                String result = null;
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:

                        if (PayManager.getInstance().getPayResultListener() != null) {
                            PayManager.getInstance().getPayResultListener().getResult(true);
                        }
                        if (payResultCallback != null) {
                            payResultCallback.getResult(true);
                            payResultCallback = null;
                        }

                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        result = "支付取消";
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        result = "支付失败";
                        break;
                    default:
                        result = "支付失败";
                        break;
                }

                // result stays null only on the OK path, which has already finished, so each
                // handled response calls finish once.
                if (result != null) {
                    Toast.makeText(this, result, 200).show();
                    finish();
                }

                break;
        }
    }

    public interface WeixinPayResultLisenter {
        void getResult(boolean isPaySuccess);
    }
}
