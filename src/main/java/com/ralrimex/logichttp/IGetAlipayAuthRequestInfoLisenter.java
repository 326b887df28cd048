/*
 * Listener passed to the Alipay authorization-info request, receiving the request string.
 */
package com.ralrimex.logichttp;

/**
 * 获取支付宝认证授权信息接口
 */

public interface IGetAlipayAuthRequestInfoLisenter
{
    public void getReqestInfo(String requestinfo);
}
