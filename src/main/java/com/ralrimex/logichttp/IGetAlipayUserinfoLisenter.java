/*
 * Listener for the Alipay user-info lookup, receiving user info and an error string.
 */
package com.ralrimex.logichttp;

import com.ralrimex.bean.AlipayUserinfo;

/**
 * 获取支付宝用户信息接口
 */

public interface IGetAlipayUserinfoLisenter
{
    public void getResult(AlipayUserinfo info, String error);
}
