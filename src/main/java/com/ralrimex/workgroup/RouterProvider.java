/*
 * Gives other modules one entry point into the work group. getInstance creates a shared instance
 * on first use and hands out Router objects. A Router holds no state, so any Router behaves the
 * same. Each Router either runs a customer query through LogicHttpImpl for the logged-in
 * enterprise or starts an activity. The query turns a list result into a single customer, while
 * the two screen openers only pass their arguments on.
 */
package com.ralrimex.workgroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.httplogic.IInterFace;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.SinglePayActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;

import org.xutils.common.Callback;

import java.util.List;

/**
 * 给其他模块（零代码等）使用的工作圈入口：查询客户、打开选择成员界面、打开单项支付界面。
 */
public class RouterProvider {

    /**
     * Created by the first getInstance call; every later call returns this same object.
     */
    private static RouterProvider instance;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private RouterProvider() {
    }

    public static RouterProvider getInstance() {
        if (instance == null) {
            instance = new RouterProvider();
        }
        return instance;
    }

    /**
     * Returns a new Router on each call; since Router has no fields, callers may keep one or ask
     * for a fresh one.
     */
    public Router createRouter() {
        return new Router();
    }

    public static class Router {

        /**
         * 按手机号查询当前企业的客户，回调第一个匹配的客户，没有时为 null
         */
        public Callback.Cancelable queryCustomerByUsername(Context context, String username,
                                                           final IInterFace.IGetCustomerListener listener) {
            // The enterprise id is read from PersonInfoManager at call time, not when the Router
            // was made. The returned Cancelable lets the caller stop the request.
            return LogicHttpImpl.create(context).qureyCustomerInfoByUsername(PersonInfoManager.getInstance().getCid(),
                    username, false, new com.ralrimex.workgroup.httplogic.IInterFace.ICustomerListener() {
                        @Override
                        public void getResult(List<CustomerBean> customerBeanList) {
                            // A null listener means the result is dropped. A null or empty list
                            // reaches the listener as null. With two matches, only the first is
                            // passed on.
                            if (listener != null) {
                                listener.getResult(customerBeanList == null || customerBeanList.isEmpty()
                                        ? null : customerBeanList.get(0));
                            }
                        }
                    });
        }

        /**
         * 打开多选成员界面
         */
        public void startMultiChoiceMemberListActivity(Activity activity, int requestCode, String duties,
                                                       StoreBean storeBean, List<MemberBean> memberList,
                                                       boolean isQueryFree) {
            NavigateUtil.startMultiChoiceMemberListActivity(activity, requestCode, duties, storeBean, memberList,
                    isQueryFree);
        }

        /**
         * 打开单项商品支付界面
         *
         * @param goodsId  商品id
         * @param subject  商品名称
         * @param price    价格
         * @param title    支付标题
         * @param subtitle 支付副标题
         */
        public void startToSinglePayActivity(Activity activity, String goodsId, String subject, String price,
                                             String title, String subtitle) {
            // Each argument goes in under its own extra key, and price stays a string. Renaming a
            // key changes what the started activity receives.
            Intent intent = new Intent(activity, SinglePayActivity.class);
            intent.putExtra("goodsid", goodsId);
            intent.putExtra("goods_subject", subject);
            intent.putExtra("goods_price", price);
            intent.putExtra("pay_title", title);
            intent.putExtra("pay_subtitle", subtitle);
            activity.startActivity(intent);
        }
    }
}
