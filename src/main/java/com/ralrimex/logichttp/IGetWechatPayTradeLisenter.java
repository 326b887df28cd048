/*
 * Listener for WeChat Pay trade creation, receiving the returned trade data.
 */
package com.ralrimex.logichttp;

import com.ralrimex.bean.WeChatPayReturn;

/**
 * 获取微信交易号接口
 */

public interface IGetWechatPayTradeLisenter
{
    public void getResult(WeChatPayReturn weChatPayReturn);
}
