/*
 * Listener for Alipay trade creation, receiving the result and an integer value.
 */
package com.ralrimex.logichttp;

import com.ralrimex.bean.AlipayReturn;

/**
 * 获取支付宝交易号接口
 */

public interface IGetAlipayTradeLisenter
{
    public void getResult(AlipayReturn alipayreturn, int gotoAlipayObj);
}
