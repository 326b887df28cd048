/*
 * Callback contract for refreshing a view from either a CustomerBean or a WechatFunsBeans object.
 */
package com.ralrimex.workgroup.newCustomer;

import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;

public interface IFragmentRefeash {
    public void refreashView(CustomerBean customerBean);
    public void refreashView(WechatFunsBeans wechatFunsBeans);
}
