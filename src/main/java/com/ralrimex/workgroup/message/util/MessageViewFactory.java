/*
 * Picks and fills the custom View that displays a MessageBean, choosing the view class from the
 * bean's extend type string. createView builds a new view and binds it with show. reuseView
 * rebinds an existing view by casting it to the class that the same type would have produced, so
 * both methods must keep the same branch order and conditions. The "checkstock" type is split
 * between two views by looking at its JSON content through isPutInStorage. createDefaultView and
 * reuseDefaultView are a smaller pair that only tell training messages apart from all others.
 */
package com.ralrimex.workgroup.message.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralrimex.inoutstock.view.CheckStorageMessageView;
import com.ralrimex.inoutstock.view.OdoMessageView;
import com.ralrimex.inoutstock.view.OpenCardMessageView;
import com.ralrimex.inoutstock.view.PutInStorageMessageView;
import com.ralrimex.inoutstock.view.ReceiptMessageView;
import com.ralrimex.inoutstock.view.RechargeMessageView;
import com.ralrimex.inoutstock.view.SaleConfirmMessageView;
import com.ralrimex.inoutstock.view.ServiceItemMessageView;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.message.view.NotifyMessageView;
import com.ralrimex.workgroup.message.view.TrainMessageView;
import com.ralrimex.workgroup.view.SchemeConfirmMessageView;
import com.ralrimex.workgroup.views.BossApprovalView;
import com.ralrimex.workgroup.views.NursingRecordMessageView;
import com.ralrimex.workgroup.views.UsedMessageView;

import debug.MainApplication;

import org.json.JSONObject;

public class MessageViewFactory {
    /**
     * Returns null when the bean is null or its extend type is null or empty. Otherwise each type
     * reaches exactly one branch, and unmatched types fall through to NotifyMessageView, so a bean
     * with a type always gets a view. Most views here are built on MainApplication's context, with
     * the activity passed to show where the view takes it.
     */
    public static View createView(Activity activity, final MessageBean resultItem) {
        View view = null;
        if (resultItem == null || TextUtils.isEmpty(resultItem.getExtendtype()))
            return view;
        if (resultItem.getExtendtype().equals("NoviceInviteColleagues")) {
            //流程运营审核
            BossApprovalView bossApprovalView = new BossApprovalView(MainApplication.getContext());
            // The branch tests run top to bottom, and the first match wins, so a type listed twice
            // would only ever reach the earlier branch.
            bossApprovalView.show(resultItem, activity);
            view = bossApprovalView;
        } else if (resultItem.getExtendtype().equals("ConsumerSchemaApply")) {
            //订单确认
            SchemeConfirmMessageView schemeConfirmMessageView = new SchemeConfirmMessageView(MainApplication.getContext());
            schemeConfirmMessageView.show(resultItem, false);
            view = schemeConfirmMessageView;
        } else if (resultItem.getExtendtype().equals("AlertStaffRedBagUsed")) {
            //流程运营已使用
            UsedMessageView usedMessageView = new UsedMessageView(MainApplication.getContext());
            usedMessageView.show(resultItem, activity);
            view = usedMessageView;
        } else if (resultItem.getExtendtype().equals("HLType")) {
            //护理记录消息
            NursingRecordMessageView nursingRecordMessageView = new NursingRecordMessageView(MainApplication.getContext());
            nursingRecordMessageView.show(resultItem, activity, false);
            view = nursingRecordMessageView;
        } else if (resultItem.getExtendtype().equals("openVIP")) {//开卡消息
            OpenCardMessageView openCardMessageView = new OpenCardMessageView(MainApplication.getContext());
            openCardMessageView.show(resultItem, activity, false);
            view = openCardMessageView;
        } else if (resultItem.getExtendtype().equals("recharge")) {
            //充值消息
            RechargeMessageView rechargeMessageView = new RechargeMessageView(MainApplication.getContext());
            rechargeMessageView.show(resultItem, activity, false);
            view = rechargeMessageView;
        } else if (resultItem.getExtendtype().equals("salesApply")) {//产品销售确认
            /**
             * 产品销售确认
             */
            SaleConfirmMessageView saleConfirmMessageView = new SaleConfirmMessageView(MainApplication.getContext());
            saleConfirmMessageView.show(resultItem, activity, false);
            view = saleConfirmMessageView;
        } else if (resultItem.getExtendtype().equals("ServiceAccount") ||
                resultItem.getExtendtype().equals("ExperienceAccount")) {
            /**
             * 体验卡, 服务记次卡拆开
             */
            ServiceItemMessageView serviceItemMessageView = new ServiceItemMessageView(MainApplication.getContext());
            serviceItemMessageView.show(resultItem, activity, false);
            view = serviceItemMessageView;
        } else if (resultItem.getExtendtype().equals("checkstock") && isPutInStorage(resultItem)) {
            //入库申请
            PutInStorageMessageView putInStorageMessageView = new PutInStorageMessageView(MainApplication.getContext());
            // Reached only for "checkstock" whose content JSON has stockLayIns. This test must
            // stay ahead of the plain "checkstock" branch below, which would otherwise take every
            // stock message. For example, content {"stockLayIns":[]} lands here, while
            // {"items":[]} goes on to CheckStorageMessageView.
            putInStorageMessageView.show(resultItem, activity, false);
            view = putInStorageMessageView;
        } else if (resultItem.getExtendtype().equals("checkstock")) {
            //盘点
            CheckStorageMessageView checkStorageMessageView = new CheckStorageMessageView(MainApplication.getContext());
            // Gets every remaining "checkstock" message, including those whose content could not
            // be parsed as a JSON object.
            checkStorageMessageView.show(resultItem);
            view = checkStorageMessageView;
        } else if (resultItem.getExtendtype().equals("odo") || resultItem.getExtendtype().equals("transferSlip")) {
            //出库单, 调拨单
            OdoMessageView odoMessageView = new OdoMessageView(MainApplication.getContext());
            // "odo" and "transferSlip" share one view class, so a view made for either can be
            // reused for the other.
            odoMessageView.show(resultItem);
            view = odoMessageView;
        } else if (resultItem.getExtendtype().equals("receipt")) {
            //收货单
            ReceiptMessageView receiptMessageView = new ReceiptMessageView(MainApplication.getContext());
            receiptMessageView.show(resultItem);
            view = receiptMessageView;
        } else if (resultItem.getExtendtype().equals("TrainContents") ||
                resultItem.getExtendtype().equals("TrainTestResult") ||
                resultItem.getExtendtype().equals("Trains")
                ) {
            Log.d("ApkPlugOrgiUtil", resultItem.getExtendtype());
            TrainMessageView trainMessageView = new TrainMessageView(MainApplication.getContext());
            trainMessageView.show(resultItem, activity);
            view = trainMessageView;
        } else {//其他
            // The fallback for any type not matched above. It is the only branch here that builds
            // its view with the activity rather than the application context.
            NotifyMessageView notifyMessageView = new NotifyMessageView(activity);
            notifyMessageView.show(resultItem, activity);
            view = notifyMessageView;
        }

        return view;

    }

    /**
     * The view passed in must come from createView for a bean that hits the same branch; otherwise
     * the cast throws ClassCastException. For "checkstock" the branch depends on the content, so a
     * stock-in view cannot be reused for a stock-check message. A null bean or an empty type
     * returns null, not the passed view.
     */
    public static View reuseView(Activity activity, final MessageBean resultItem, View view) {
        if (resultItem == null || TextUtils.isEmpty(resultItem.getExtendtype()))
            return null;
        if (resultItem.getExtendtype().equals("NoviceInviteColleagues")) {
            //流程运营审核
            BossApprovalView bossApprovalView = (BossApprovalView) view;
            bossApprovalView.show(resultItem, activity);
            view = bossApprovalView;
        } else if (resultItem.getExtendtype().equals("ConsumerSchemaApply")) {
            //订单确认
            SchemeConfirmMessageView schemeConfirmMessageView = (SchemeConfirmMessageView) view;
            schemeConfirmMessageView.show(resultItem, false);
            view = schemeConfirmMessageView;
        } else if (resultItem.getExtendtype().equals("AlertStaffRedBagUsed")) {
            //流程运营已使用
            UsedMessageView usedMessageView = (UsedMessageView) view;
            usedMessageView.show(resultItem, activity);
            view = usedMessageView;
        } else if (resultItem.getExtendtype().equals("HLType")) {
            //护理记录消息
            ((NursingRecordMessageView)view).show(resultItem, activity, false);
        } else if (resultItem.getExtendtype().equals("openVIP")) {//开卡消息
             OpenCardMessageView openCardMessageView = (OpenCardMessageView) view;
             openCardMessageView.show(resultItem, activity, false);
             view = openCardMessageView;
        } else if (resultItem.getExtendtype().equals("recharge")) {
            //充值消息
            RechargeMessageView rechargeMessageView = (RechargeMessageView) view;
            rechargeMessageView.show(resultItem, activity, false);
            view = rechargeMessageView;
        } else if (resultItem.getExtendtype().equals("salesApply")) {//产品销售确认
            /**
             * 产品销售确认
             */
            SaleConfirmMessageView saleConfirmMessageView = (SaleConfirmMessageView) view;
            saleConfirmMessageView.show(resultItem, activity, false);
            view = saleConfirmMessageView;
        } else if (resultItem.getExtendtype().equals("ServiceAccount") ||
                resultItem.getExtendtype().equals("ExperienceAccount")) {
            /**
             * 体验卡, 服务记次卡拆开
             */
            ServiceItemMessageView serviceItemMessageView = (ServiceItemMessageView) view;
            // "ServiceAccount" and "ExperienceAccount" share ServiceItemMessageView here, just as
            // they do in createView, so either can reuse the other's view.
            serviceItemMessageView.show(resultItem, activity, false);
            view = serviceItemMessageView;
        } else if (resultItem.getExtendtype().equals("checkstock") && isPutInStorage(resultItem)) {
            //入库申请
            ((PutInStorageMessageView) view).show(resultItem, activity, false);
        } else if (resultItem.getExtendtype().equals("checkstock")) {
            //盘点
            ((CheckStorageMessageView) view).show(resultItem);
        } else if (resultItem.getExtendtype().equals("odo") || resultItem.getExtendtype().equals("transferSlip")) {
            //出库单, 调拨单
            ((OdoMessageView) view).show(resultItem);
        } else if (resultItem.getExtendtype().equals("receipt")) {
            //收货单
            ((ReceiptMessageView) view).show(resultItem);
        } else if (resultItem.getExtendtype().equals("TrainContents") ||
                resultItem.getExtendtype().equals("TrainTestResult") ||
                resultItem.getExtendtype().equals("Trains")
                ) {
            Log.d("ApkPlugOrgiUtil", resultItem.getExtendtype());
            TrainMessageView trainMessageView = (TrainMessageView) view;
            trainMessageView.show(resultItem, activity);
            view = trainMessageView;
        } else {//其他
            // A view from createDefaultView's non-training branch also fits here, since that
            // branch also builds a NotifyMessageView.
            NotifyMessageView notifyMessageView = (NotifyMessageView) view;
            notifyMessageView.show(resultItem, activity);
            view = notifyMessageView;
        }
        // Every branch returns the same object that was passed in, now bound to the new bean.
        return view;
    }


    /**
     * A stock-in request and a stock check are both sent as "checkstock"; only the stock-in's JSON
     * (a StockLayInAccountBean) has stockLayIns.
     */
    private static boolean isPutInStorage(MessageBean resultItem) {
        try {
            // Parses the content again on every call, so reuseView judges each rebind by the
            // current bean's content rather than the one the view was built for.
            return new JSONObject(resultItem.getContentjsons()).has("stockLayIns");
        } catch (Exception e) {
            // Any exception while parsing, such as content that is not a JSON object, counts as
            // not a stock-in.
            return false;
        }
    }

    /**
     * Only training types get their own view; every other type, an empty string included, gets a
     * NotifyMessageView. A null bean returns null. This fallback is built on the application
     * context, whereas createView's fallback uses the activity.
     */
    public static View createDefaultView(Activity activity, final MessageBean resultItem) {
        if (resultItem == null)
            return null;
        if (resultItem.getExtendtype().equals("TrainContents") ||
                resultItem.getExtendtype().equals("TrainTestResult") ||
                resultItem.getExtendtype().equals("Trains")
                ) {
            Log.d("ApkPlugOrgiUtil", resultItem.getExtendtype());
            TrainMessageView trainMessageView = new TrainMessageView(MainApplication.getContext());
            trainMessageView.show(resultItem, activity);
            return trainMessageView;
        } else {//其他
            NotifyMessageView notifyMessageView = new NotifyMessageView(MainApplication.getContext());
            notifyMessageView.show(resultItem, activity);
            return notifyMessageView;
        }
    }

    /**
     * The view must match the training or non-training split of the new bean, as createDefaultView
     * would have produced it; a mismatch makes the cast throw ClassCastException.
     */
    public static View reuseDefaultView(Activity activity, final MessageBean resultItem, View view) {
        if (resultItem == null)
            return null;

        if (resultItem.getExtendtype().equals("TrainContents") ||
                resultItem.getExtendtype().equals("TrainTestResult") ||
                resultItem.getExtendtype().equals("Trains")
                ) {
            Log.d("ApkPlugOrgiUtil", resultItem.getExtendtype());
            TrainMessageView trainMessageView = (TrainMessageView) view;
            trainMessageView.show(resultItem, activity);
            return trainMessageView;
        } else {//其他
            NotifyMessageView notifyMessageView = (NotifyMessageView) view;
            notifyMessageView.show(resultItem, activity);
            return notifyMessageView;
        }
    }
}
