/*
 * Starts payment and account-binding flows with the Alipay and WeChat SDKs, using server calls
 * made through AppPayLogic. A singleton keeps static shared state: the WeChat API handle and the
 * context from the latest getInstance call. Each flow first asks the server for signed order or
 * auth data, then passes it to the payment SDK. Alipay SDK calls block, so they run on a new
 * thread, and their results are sent back through a Handler. Order data is saved in PayManager
 * before the SDK is launched, so that later result queries can read the order number.
 */
package com.ralrimex.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralrimex.bean.AliPayResult;
import com.ralrimex.bean.AlipayOrder;
import com.ralrimex.bean.AlipayReturn;
import com.ralrimex.bean.AlipayUserinfo;
import com.ralrimex.bean.WeChatPayReturn;
import com.ralrimex.bean.WechatPayOrder;
import com.ralrimex.logichttp.IGetAlipayAuthRequestInfoLisenter;
import com.ralrimex.logichttp.IGetAlipayTradeLisenter;
import com.ralrimex.logichttp.IGetAlipayUserinfoLisenter;
import com.ralrimex.logichttp.IGetPayResultLisenter;
import com.ralrimex.logichttp.IGetWechatPayTradeLisenter;
import com.ralrimex.logichttp.AppPayLogic;
import com.ralrimex.share.PayManager;

import org.xutils.common.Callback.Cancelable;

import java.util.Map;

/**
 * Singleton whose static fields are shared by every caller; getInstance must run before any
 * instance method, because payByWx, payByApay and the PayTask calls read mContext and Api.
 */
public class PayUtils {
    /**
     * Created lazily on the first getInstance call and never replaced.
     */
    private static PayUtils mInstance;
    /**
     * WeChat API handle, created once from the context of the first getInstance call; later calls
     * keep it even when the context differs.
     */
    private static IWXAPI Api;
    /**
     * Overwritten on every getInstance call, so every method uses the context from the most recent
     * caller, not the one that created the instance.
     */
    private static Context mContext;
    /**
     * Sets mContext first, so a later call such as getInstance(otherActivity) changes the context
     * that all later pay calls use, including calls already waiting on callbacks.
     */
    public static PayUtils getInstance(Context context) {
        mContext = context;
        if (Api == null) {
            Api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        }
        if (mInstance == null) {
            mInstance = new PayUtils();
        }
        return mInstance;
    }

    /**
     * Gets signed auth info from the server, runs Alipay authorization on a worker thread, parses
     * the auth code, then fetches the user info. The result goes to the listener on the main
     * thread. Returns the Cancelable for the first server request only.
     */
    public Cancelable AuthAlipay(final Activity activity, final IAuthAliPayLisenter lisenter) {
        // The dialog is shown before the request, and each branch below that calls the listener
        // also cancels the dialog on the main thread.
        final ProgressDialog mDiaog = new ProgressDialog(activity);
        mDiaog.setMessage("请稍候...");
        mDiaog.show();
        return AppPayLogic.getInstance(activity).getAlipayAuthRequestInfo(new IGetAlipayAuthRequestInfoLisenter() {
            @Override
            public void getReqestInfo(String reqestInfo) {
                // An empty or null request info skips the SDK and goes to the network-error branch
                // at the end.
                if (!TextUtils.isEmpty(reqestInfo)) {
                    final String info = reqestInfo;
                    // authV2 blocks until the user finishes in the Alipay UI, so it must not run
                    // on the main thread.
                    Runnable authRunnable = new Runnable() {
                        @Override
                        public void run() {
                            AuthTask authTask = new AuthTask(activity);
                            Map<String,String> result = authTask.authV2(info,true);
                            if (result!=null){

                                Log.d("alipay", "run: "+result.toString());
                                // resultStatus decides the branch: 9000 goes on to parse the
                                // result, 4000 reports a system error, 6001 reports that the user
                                // cancelled, and any other value reports a network error.
                                String resultMsg = result.get("resultStatus");
                                if (!TextUtils.isEmpty(resultMsg)){

                                if (resultMsg.equals("9000")){
                                    String resultsrc = result.get("result");
                                    String code=null;
                                    String result_code=null;

                                    if (!TextUtils.isEmpty(resultsrc)){
                                        // The result is an &-joined list of key=value pairs. For
                                        // "success=true&auth_code=ab12&result_code=200", code
                                        // becomes "ab12" and result_code becomes "200". The match
                                        // uses contains, so when a key appears more than once, the
                                        // later piece wins.
                                        String[] resultss=resultsrc.split("&");

                                    for (int i=0;i<resultss.length;i++){
                                        if (resultss[i].contains("auth_code")){
                                            code=resultss[i].replace("auth_code=","");
                                        }
                                        if (resultss[i].contains("result_code")){
                                            result_code=resultss[i].replace("result_code=","");
                                        }
                                    }


                                    // Only result_code 200 with a non-empty code goes on to the
                                    // user-info request; 1005 reports a frozen account and 202
                                    // reports a system error.
                                    if (result_code.equals("200")){
                                        if (!TextUtils.isEmpty(code)){

                                            // Uses mContext rather than the activity argument, so
                                            // it runs with whatever context the latest getInstance
                                            // call stored.
                                            AppPayLogic.getInstance(mContext).getAlipayUserInfo(code, new IGetAlipayUserinfoLisenter() {
                                                @Override
                                                public void getResult(final AlipayUserinfo alipayUserinfo, final String resultMsg) {
                                                    // Posting to the main looper keeps the listener call
                                                    // and the dialog cancel on the UI thread, whichever
                                                    // thread delivers the server callback.
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (lisenter!=null){
                                                                lisenter.getResult(alipayUserinfo,resultMsg);
                                                            }
                                                            mDiaog.cancel();
                                                        }
                                                    });
                                                }
                                            });
                                        }else {

                                            // Reached when the auth result had no auth_code piece;
                                            // reported as a network error.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (lisenter!=null){
                                                        lisenter.getResult( null,"网络连接出错,请稍后重试");
                                                    }
                                                    mDiaog.cancel();
                                                }
                                            });


                                        }

                                    }else if (result_code.equals("1005")){

                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (lisenter!=null){
                                                    lisenter.getResult(null,"账户已冻结，如有疑问，请联系支付宝技术支持");
                                                }
                                                mDiaog.cancel();
                                            }
                                        });


                                    }else if (result_code.equals("202")){
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (lisenter!=null){
                                                    lisenter.getResult( null,"系统异常，请稍后再试或联系支付宝技术支持");
                                                }
                                                mDiaog.cancel();
                                            }
                                        });

                                    }
                                }else {
                                        // Reached when resultStatus was 9000 but the result string
                                        // was empty.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (lisenter!=null){
                                                    lisenter.getResult(null,"网络连接出错,请稍后重试");
                                                }
                                                mDiaog.cancel();
                                            }
                                        });}
                                }else if (resultMsg.equals("4000")){
                                    // Status 4000: the listener gets the system-error message with
                                    // no user info.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (lisenter!=null){
                                                lisenter.getResult( null,"系统异常，请稍后再试或联系支付宝技术支持");
                                            }
                                            mDiaog.cancel();
                                        }
                                    });


                                }else if (resultMsg.equals("6001")){
                                    // Status 6001: the listener gets the "user cancelled midway"
                                    // message.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (lisenter!=null){
                                                lisenter.getResult(null,"用户中途取消");
                                            }
                                            mDiaog.cancel();
                                        }
                                    });


                                }else {
                                    // Any other non-empty resultStatus is reported as a network
                                    // error.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (lisenter!=null){
                                                lisenter.getResult( null,"网络连接出错,请稍后重试");
                                            }
                                            mDiaog.cancel();
                                        }
                                    });

                                }
                                }else {
                                    // The SDK returned a map with no resultStatus.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (lisenter!=null){
                                                lisenter.getResult( null,"网络连接出错,请稍后重试");
                                            }
                                            mDiaog.cancel();
                                        }
                                    });
                                }
                            }else {
                                // authV2 returned null.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (lisenter!=null){
                                            lisenter.getResult( null,"网络连接出错,请稍后重试");
                                        }
                                        mDiaog.cancel();
                                    }
                                });
                            }
                        }
                    };
                    // A new thread is started for each call, so two quick calls run two auth flows
                    // at once, each with its own dialog.
                    Thread mThread=new Thread(authRunnable);
                    mThread.start();
                }else {
                        // The server gave no request info, so the SDK is never started.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (lisenter!=null){
                                    lisenter.getResult( null,"网络连接出错,请稍后重试");
                                }
                                mDiaog.cancel();
                            }
                        });
                }
            }
        });
    }

    /**
     * Called once per AuthAlipay flow on the main thread. userinfo is non-null only when it comes
     * from the user-info request, and in every failure branch msg is a fixed error text.
     */
    public interface IAuthAliPayLisenter {
        /**
         * 支付宝授权回调
         */
        void getResult(AlipayUserinfo userinfo, String msg);

    }

    /**
     * 微信支付
     */
    public Cancelable payByWx(WechatPayOrder mWechatPayOrder, final View mBtn) {
        // The button stays disabled until the order request calls back; it is re-enabled before
        // the result is checked, so the user can retry after a failure.
        mBtn.setEnabled(false);
        return AppPayLogic.getInstance(mContext).getWechatPayOutTrade(mWechatPayOrder ,new IGetWechatPayTradeLisenter() {
            @Override
            public void getResult(WeChatPayReturn weChatPayReturn) {
                mBtn.setEnabled(true);
                // A null return means the order request failed, so an error toast is shown and no
                // WeChat request is sent.
                if (weChatPayReturn == null) {
                    Toast.makeText(mContext, "订单拉取失败，请重试！", 200).show();
                } else {
                    // Any return_code containing SUCCESS counts as success; otherwise the server's
                    // return_msg is shown.
                    if (weChatPayReturn.getReturn_code().contains("SUCCESS")) {

                        // The order is stored in the shared PayManager before the request is sent,
                        // so code that reads it later sees this order.
                        PayManager.getInstance().setWeChatPayReturn(weChatPayReturn);

                        // Every PayReq field comes from the server's signed response except
                        // packageValue, which the WeChat app-pay API expects as "Sign=WXPay";
                        // changing any signed field makes the signature fail to match.
                        PayReq req = new PayReq();
                        req.appId = weChatPayReturn.getAppid();
                        req.partnerId = weChatPayReturn.getMch_id();
                        req.prepayId = weChatPayReturn.getPrepay_id();
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = weChatPayReturn.getNonce_str();
                        req.timeStamp = weChatPayReturn.getTimestamp();
                        req.sign = weChatPayReturn.getSign();
                        // Hands the request to the WeChat client; this method returns before the
                        // payment finishes and never sees its outcome.
                        Api.sendReq(req);
                    } else {
                        Toast.makeText(mContext, weChatPayReturn.getReturn_msg(), 200).show();
                    }
                }
            }
        });
    }

    /**
     * 充值
     * @param payType 0 为支付宝，其他值返回 null
     */
    public Cancelable Recharge(final Activity activity ,String desp, String total_fee, int payType) {
        // Only payType 0 (Alipay) sends a request; any other value skips straight to the null
        // return.
        if (payType == 0) {
            return  AppPayLogic.getInstance(activity).getRechargeAlipayOutTrade(desp,total_fee,new IGetAlipayTradeLisenter() {
                @Override
                public void getResult(final AlipayReturn aliPayReturn , int code) {
                    // The server callback code picks the case: 0 means the order fetch failed, 1
                    // means an order was returned, and 2 means the account is not registered. Any
                    // other code does nothing.
                    switch (code){
                        case 0:
                            Toast.makeText(mContext, "订单拉取失败，请重试！", 200).show();
                            break;
                        case 1:
                            if (aliPayReturn != null) {
                                Log.d("xxxx","outTradeNo+"+aliPayReturn.getOut_trade_no());
                                //订单信息保存到缓存
                                PayManager.getInstance().setAlipayReturn(aliPayReturn);
                                // The order is saved to PayManager above so that the handler can
                                // later read its out_trade_no for the server query.
                                final String payInfo = aliPayReturn.getPayInfo();
                                // A Handler with no looper argument binds to the looper of the
                                // thread running this callback; it receives the raw SDK result
                                // that payRunnable sends as message 11.
                                final Handler handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                                switch (msg.what) {
                                                    case 11: {
                                                        String result= (String) msg.obj;
                                                        // AliPayResult is built from the raw result string
                                                        // returned by PayTask.pay, and its resultStatus
                                                        // drives the branches below.
                                                        AliPayResult aliPayResult = new AliPayResult(result);
                                                        String resultStatus = aliPayResult.getResultStatus();
                                        // 判断resultStatus 为9000则代表支付成功
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            // 向服务端查询充值结果
                                            AppPayLogic.getInstance(activity).getRechargeAlipayResult(PayManager.getInstance().getAlipayReturn().getOut_trade_no(), new IGetPayResultLisenter() {
                                                @Override
                                                public void getResult(boolean payResult) {
                                                    // The activity is finished before the global result
                                                    // listener is told, and a missing listener means the
                                                    // outcome is simply dropped.
                                                    activity.finish();
                                                    if (PayManager.getInstance().getPayResultListener()!=null){
                                                        PayManager.getInstance().getPayResultListener().getResult(payResult);
                                                    }


                                                }
                                            });

                                        } else {
                                            // “8000”代表支付结果还在等待确认，同样向服务端查询
                                            if (TextUtils.equals(resultStatus, "8000")) {
                                                // A pending (8000) status runs the same server query
                                                // as a success, because only the server can confirm
                                                // the final state.
                                                AppPayLogic.getInstance(activity).getRechargeAlipayResult(PayManager.getInstance().getAlipayReturn().getOut_trade_no(), new IGetPayResultLisenter() {
                                                    @Override
                                                    public void getResult(boolean payResult) {
                                                        activity.finish();
                                                        if (PayManager.getInstance().getPayResultListener()!=null){
                                                            PayManager.getInstance().getPayResultListener().getResult(payResult);
                                                        }

                                                    }
                                                });

                                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                                // 用户取消
                                                Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
                                            }else {
                                                // 支付失败
                                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        break;
                                    }
                                    default:
                                        break;
                                }

                            }
                                };
                                // PayTask.pay blocks until the Alipay UI returns, so it runs on
                                // its own thread. It casts mContext rather than using the activity
                                // argument, so the latest getInstance call must have passed an
                                // Activity.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask((Activity) mContext);
                                        String result = alipay.pay(payInfo, true);
                                        Message msg = new Message();
                                        // 11 must match the case label in the handler above, or
                                        // the result is ignored.
                                        msg.what = 11;
                                        msg.obj = result;
                                        handler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }else {
                                // Code 1 with a null order is treated as a failed fetch.
                                Toast.makeText(mContext, "订单拉取失败，请重试！", 200).show();
                            }
                            break;
                        case 2:
                            // Uses LENGTH_LONG so the user has time to read the longer
                            // registration message.
                            Toast.makeText(mContext,
                                    "您还不是示例广告商用户，请使用当前示例账户去[http://203.0.113.10:8080/Advertiser/]注册", Toast.LENGTH_LONG).show();

                            break;
                    }

                }
            });
        }
       // Reached for every non-Alipay payType; callers get null instead of a Cancelable and must
       // handle it.
       return null;
    }

    /**
     * 支付宝支付
     */
    public Cancelable payByApay(AlipayOrder pay_order, final View mBtn, final Handler mHandler) {
        // Unlike Recharge, this method does not parse the Alipay result. The raw result string
        // goes to the caller's mHandler as message 11, so that handler must parse it and run the
        // server query.
        return  AppPayLogic.getInstance(mContext).getAlipayOutTrade(pay_order ,new IGetAlipayTradeLisenter() {
            @Override
            public void getResult(AlipayReturn aliPayReturn,int code) {
                // The callback code is ignored here; only a null order counts as failure.
                if (aliPayReturn != null) {
                    Log.d("xxxx","outTradeNo+"+aliPayReturn.getOut_trade_no());
                    //订单信息保存到缓存
                    PayManager.getInstance().setAlipayReturn(aliPayReturn);
                    final String payInfo = aliPayReturn.getPayInfo();

                    Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // Also casts mContext, so the last context given to getInstance must be an
                    // Activity.
                    PayTask alipay = new PayTask((Activity) mContext);
                    String result = alipay.pay(payInfo, true);
                    Message msg = new Message();
                    msg.what = 11;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
                };
                // Each successful order fetch starts one pay thread; mHandler gets exactly one
                // message when pay returns.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }else {
                    Toast.makeText(mContext, "订单拉取失败，请重试！", 200).show();
                }
            }
        });
    }

    /**
     * Private callback type with a single click method, scoped to this class.
     */
    private interface onBottomBtnClickLisenter {
        void onClick(View v);
    }
}
