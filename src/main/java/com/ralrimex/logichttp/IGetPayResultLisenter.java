/*
 * Listener for the Alipay, recharge and WeChat Pay result queries, receiving one boolean.
 */
package com.ralrimex.logichttp;

/**
 * 查询支付结果接口
 */

public interface IGetPayResultLisenter
{
    public void getResult(boolean ret);
}
