/*
 * Pays for workgroup goods with Alipay and reports the outcome only after the pay server confirms
 * it. Both public entry points build the same AlipayOrder in payByAlipay, register the listener
 * with PayManager, and hand the order plus a main-thread Handler to com.ralrimex.util.PayUtils,
 * whose Cancelable is returned to the caller. When Alipay replies, the Handler maps the result
 * status: success or pending triggers a server query by trade number, anything else reports false
 * at once.
 */
package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralrimex.bean.AliPayResult;
import com.ralrimex.bean.AlipayOrder;
import com.ralrimex.logichttp.AppPayLogic;
import com.ralrimex.logichttp.IGetPayResultLisenter;
import com.ralrimex.share.PayManager;
import com.ralrimex.share.PayResultLisenter;

import org.xutils.common.Callback.Cancelable;

/**
 * 工作圈的商品支付（注册工作圈、增加门店）：用支付宝下单并支付，再向支付服务器确认支付结果。
 * 下单与拉起支付宝由 com.ralrimex.util.PayUtils 完成。
 */
public class PayUtils {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static PayUtils mInstance;

    private PayUtils() {
    }

    public static PayUtils getInstance() {
        if (mInstance == null) {
            mInstance = new PayUtils();
        }
        return mInstance;
    }

    /**
     * 注册工作圈时购买门店
     *
     * @param username  付款人（企业创建者）账号
     * @param goodsName 商品名称
     * @param totalFee  总金额
     * @param cid       企业id
     * @param count     购买数量
     * @param goodsId   商品id
     * @param listener  服务器确认后的支付结果
     */
    public Cancelable Pay(Activity activity, String username, String goodsName, String totalFee, String cid,
                          int count, String goodsId, PayResultLisenter listener) {
        return payByAlipay(activity, username, goodsName, totalFee, cid, count, goodsId, listener);
    }

    /**
     * 为已有企业增加门店
     */
    public Cancelable PayStore(Activity activity, String username, String goodsName, String totalFee, String cid,
                               int count, String goodsId, PayResultLisenter listener) {
        return payByAlipay(activity, username, goodsName, totalFee, cid, count, goodsId, listener);
    }

    private Cancelable payByAlipay(final Activity activity, String username, String goodsName, String totalFee,
                                  String cid, int count, String goodsId, final PayResultLisenter listener) {
        AlipayOrder order = new AlipayOrder();
        // amount carries the quantity bought, e.g. 3 stores, while total_fee carries the price
        // string; userid and username both take the payer account.
        order.setAmount(String.valueOf(count));
        order.setUserid(username);
        order.setUsername(username);
        order.setCid(cid);
        order.setSubject(goodsName);
        order.setSubject_id(goodsId);
        order.setTotal_fee(totalFee);
        // PayManager keeps this listener for the pay flow; the same listener is also called
        // directly from the Handler below.
        PayManager.getInstance().setPayResultListener(listener);
        // com.ralrimex.util.PayUtils 在支付宝返回后以 what 11 把原始结果串发到这里
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 11) {
                    return;
                }
                // msg.obj is the raw Alipay result string; AliPayResult extracts the resultStatus
                // field from it.
                String status = new AliPayResult((String) msg.obj).getResultStatus();
                // 9000 支付成功，8000 等待确认：都以支付服务器的确认为准
                if (TextUtils.equals(status, "9000") || TextUtils.equals(status, "8000")) {
                    // The trade number comes from the alipay return PayManager holds when the
                    // message arrives, so the order step must have stored it; ret from the server
                    // is passed on unchanged.
                    AppPayLogic.getInstance(activity).getAlipayPayResult(
                            PayManager.getInstance().getAlipayReturn().getOut_trade_no(), new IGetPayResultLisenter() {
                                @Override
                                public void getResult(boolean ret) {
                                    if (listener != null) {
                                        listener.getResult(ret);
                                    }
                                }
                            });
                } else {
                    // Status 6001 only adds a cancel toast; like every other non-success status it
                    // still reports false.
                    if (TextUtils.equals(status, "6001")) {
                        Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
                    }
                    if (listener != null) {
                        listener.getResult(false);
                    }
                }
            }
        };
        // The Cancelable returned here is handed straight back to the caller of Pay or PayStore.
        return com.ralrimex.util.PayUtils.getInstance(activity).payByApay(order, null, handler);
    }
}
