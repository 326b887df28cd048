/*
 * Receives WeChat pay results through the SDK, reports them and closes. onCreate and onNewIntent
 * hand the intent to the IWXAPI, which calls onResp. On a pay success, onResp notifies both the
 * listener held by PayManager and this class's static listener. Cancel and errors only show a
 * toast. Either way the activity then finishes.
 */
package com.zenvozo.pins.wxapi;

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

    //微信
    private IWXAPI wxApi;
    /**
     * Cleared after a success; cancel and failure never call it.
     */
    private static WeixinPayResultLisenter payResultListener;
    private static final String AppId = "YOUR_WECHAT_APP_ID";

    public interface WeixinPayResultLisenter{
        public void getResult(boolean result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //微信支付
        wxApi = WXAPIFactory.createWXAPI(this, AppId);

        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
    public void onResp(BaseResp response) {
        // Responses of any other type are ignored and do not finish the activity.
        if (response.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // str stays null only on success, which has already finished; a non-null str means
            // show it and then finish.
            String str = null;
            switch (response.errCode){
                case -2:                //支付取消
                    str = "支付取消";
                    break;
                case -1:                //支付失败
                    str = "支付失败";
                    break;
                case 0:                 //支付成功
                    // The PayManager listener is left in place after the call, while the static
                    // one below is cleared.
                    if (PayManager.getInstance().getPayResultListener() != null){
                        PayManager.getInstance().getPayResultListener().getResult(true);
                    }
                    if (payResultListener != null){
                        payResultListener.getResult(true);
                        payResultListener = null;
                    }
                    finish();
                    break;
                default:
                    str = "支付失败";
                    break;
            }

            if (str != null) {
                // 200 is passed as the Toast duration argument.
                Toast.makeText(this, str, 200).show();
                finish();
            }
        }
    }
}
