package com.ralrimex.logichttp;

import com.ralrimex.bean.AlipayOrder;
import com.ralrimex.bean.WechatPayOrder;

import org.xutils.common.Callback;

/**
 * 支付功能相关接口
 */

public interface IAppPayLogic
{
    /**
     * 获取支付宝授权信息
     */
    public Callback.Cancelable getAlipayAuthRequestInfo(IGetAlipayAuthRequestInfoLisenter listener);

    /**
     * 获取支付宝授权用户信息
     */
    public Callback.Cancelable getAlipayUserInfo(String authCode, IGetAlipayUserinfoLisenter listener);

    /**
     * 生成支付宝交易订单
     */
    public Callback.Cancelable getAlipayOutTrade(AlipayOrder order, IGetAlipayTradeLisenter listener);

    /**
     * 生成充值支付宝交易订单
     */
    public Callback.Cancelable getRechargeAlipayOutTrade(String userId, String amount, IGetAlipayTradeLisenter listener);

    /**
     * 查询支付宝支付结果
     */
    public Callback.Cancelable getAlipayPayResult(String goodOrderId, IGetPayResultLisenter listener);

    /**
     * 查询充值支付宝支付结果
     */
    public Callback.Cancelable getRechargeAlipayResult(String rechargeid,IGetPayResultLisenter listener);

    /**
     * 生成微信支付交易记录
     */
    public Callback.Cancelable getWechatPayOutTrade(WechatPayOrder order, IGetWechatPayTradeLisenter listener);

    /**
     * 查询微信支付结果
     */
    public Callback.Cancelable getWechatPayResult(String goodOrderId, IGetPayResultLisenter listener);

}
