/*
 * Lets a fragment refresh its views from a given CustomerBean.
 */
package com.ralrimex.workgroup.base;

import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;

/**
 * 跟新fragment接口
 */
public interface IFragmentRefeash {

    void refreashView(CustomerBean mCustomerBean);
}
