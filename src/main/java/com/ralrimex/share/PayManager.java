package com.ralrimex.share;

import com.ralrimex.bean.AlipayReturn;
import com.ralrimex.bean.WeChatPayReturn;

/**
 * Holds the payment under way: the trade the pay server created for it (so that its result can be
 * confirmed by trade number once the pay app returns) and whoever waits for the outcome.
 */
public class PayManager {

    private static PayManager instance;

    private PayResultLisenter payResultListener;
    private AlipayReturn alipayReturn;
    private WeChatPayReturn weChatPayReturn;

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public PayResultLisenter getPayResultListener() {
        return payResultListener;
    }

    public void setPayResultListener(PayResultLisenter payResultListener) {
        this.payResultListener = payResultListener;
    }

    public AlipayReturn getAlipayReturn() {
        return alipayReturn;
    }

    public void setAlipayReturn(AlipayReturn alipayReturn) {
        this.alipayReturn = alipayReturn;
    }

    public WeChatPayReturn getWeChatPayReturn() {
        return weChatPayReturn;
    }

    public void setWeChatPayReturn(WeChatPayReturn weChatPayReturn) {
        this.weChatPayReturn = weChatPayReturn;
    }
}
