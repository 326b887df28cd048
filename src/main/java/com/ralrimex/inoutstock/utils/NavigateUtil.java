/*
 * Opens the app's screens for callers. Each static method builds an Intent for one target screen,
 * packs its arguments into extras under fixed string keys, and starts it from the given Activity
 * or Context. Some starts are fire-and-forget; others ask for a result under a request code. The
 * class has no fields, so calls are independent and may come in any order. The only calls between
 * its methods are the three slip-chat senders, which hand off to the private
 * startSlipChatActivity. Targets are named either by class literal, checked at compile time, or by
 * a fully qualified name string resolved only when the start runs. Most starts sit in a try that
 * prints and swallows the exception, so the caller cannot tell a failed start from a successful
 * one; the rest let the exception reach the caller.
 */
package com.ralrimex.inoutstock.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.activity.AccountOpenCardActivity;
import com.ralrimex.inoutstock.activity.AddVIPCradDialogActivity;
import com.ralrimex.inoutstock.activity.BaseCommissionSetActivity;
import com.ralrimex.inoutstock.activity.BespokeTimeUpdateDialogActivity;
import com.ralrimex.inoutstock.activity.CardItemDetailActivity;
import com.ralrimex.inoutstock.activity.CheckStockMenuActivity;
import com.ralrimex.inoutstock.activity.ChoiceReservationCardDialogActivity;
import com.ralrimex.inoutstock.activity.ChooseProductFragmentActivity;
import com.ralrimex.inoutstock.activity.CommissionDialogActivity;
import com.ralrimex.inoutstock.activity.CommissionSetActivity;
import com.ralrimex.inoutstock.activity.CustomerRebateDialogActivity;
import com.ralrimex.inoutstock.activity.CustomerReceiptsDialogActivity;
import com.ralrimex.inoutstock.activity.EditCardItemActivity;
import com.ralrimex.inoutstock.activity.EditGoodsActivity;
import com.ralrimex.inoutstock.activity.EditRedBagGoodsActivity;
import com.ralrimex.inoutstock.activity.ExitAlterDeleteWindowActivity;
import com.ralrimex.inoutstock.activity.GoodsDetailActivity;
import com.ralrimex.inoutstock.activity.GoodsFunctionFragmentActivity;
import com.ralrimex.inoutstock.activity.OdoActivity;
import com.ralrimex.inoutstock.activity.OpenVipCradActivity;
import com.ralrimex.inoutstock.activity.OutStorageDialogActivity;
import com.ralrimex.inoutstock.activity.PutInStoreageDialogActivity;
import com.ralrimex.inoutstock.activity.ReceiptActivity;
import com.ralrimex.inoutstock.activity.RechargeActivity;
import com.ralrimex.inoutstock.activity.RedBagGoodsDetailActivity;
import com.ralrimex.inoutstock.activity.ReservationFragmentActivity;
import com.ralrimex.inoutstock.activity.ReservationSuccessDialogActivity;
import com.ralrimex.inoutstock.activity.ServiceitemSuccessDialogActivity;
import com.ralrimex.inoutstock.activity.SingleFragmentActivity;
import com.ralrimex.inoutstock.activity.StorageGrnActivity;
import com.ralrimex.inoutstock.activity.StoreProductFragmentActivity;
import com.ralrimex.inoutstock.activity.TransferActivityForComment;
import com.ralrimex.inoutstock.activity.TransferActivityForStoreExperience;
import com.ralrimex.inoutstock.activity.TransferSlipActivity;
import com.ralrimex.inoutstock.activity.TransfersDialogActivity;
import com.ralrimex.inoutstock.activity.VIPCardDefaultItemActivity;
import com.ralrimex.inoutstock.activity.VIPCardEditPartRangeActivity;
import com.ralrimex.inoutstock.activity.VIPCardPartRangeDialogActivity;
import com.ralrimex.inoutstock.activity.VIPCardRebateActivity;
import com.ralrimex.inoutstock.activity.VIPCardSettingRebateDialogActivity;
import com.ralrimex.inoutstock.base.InOutStockApplication;
import com.ralrimex.inoutstock.beans.CardItemAssortmentBean;
import com.ralrimex.inoutstock.beans.CardItemDurationBean;
import com.ralrimex.inoutstock.beans.CommentBean;
import com.ralrimex.inoutstock.beans.CommissionItemItemBean;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.inoutstock.beans.IntentCheckStockMenuBean;
import com.ralrimex.inoutstock.beans.IntentOutStorageBean;
import com.ralrimex.inoutstock.beans.IntentReceiptBean;
import com.ralrimex.inoutstock.beans.IntentSendBean;
import com.ralrimex.inoutstock.beans.PurchaseBean;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.beans.ServiceAccountBean;
import com.ralrimex.inoutstock.beans.StockLayInAccountBean;
import com.ralrimex.inoutstock.beans.StockTotalBean;
import com.ralrimex.inoutstock.beans.VIPCardBean;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.fragment.AddSchemeFragment;
import com.ralrimex.inoutstock.fragment.BaseCommissionSetFragment;
import com.ralrimex.inoutstock.fragment.BespokeQueryFragment;
import com.ralrimex.inoutstock.fragment.CardServiceBillsSetFragment;
import com.ralrimex.inoutstock.fragment.ChoiceSchemeFragment;
import com.ralrimex.inoutstock.fragment.ChooseProductsFragment;
import com.ralrimex.inoutstock.fragment.ChooseVIPCardFragment;
import com.ralrimex.inoutstock.fragment.CommissionFragment;
import com.ralrimex.inoutstock.fragment.CommodityListFragment;
import com.ralrimex.inoutstock.fragment.CustomerCommiteRecordFragment;
import com.ralrimex.inoutstock.fragment.ReservationFragment;
import com.ralrimex.inoutstock.fragment.SaleProductConfirmFragment;
import com.ralrimex.inoutstock.fragment.ServiceItemDetailFragment;
import com.ralrimex.inoutstock.fragment.ServiceStartStopForServiceFragment;
import com.ralrimex.inoutstock.fragment.SingleCheckStockFragment;
import com.ralrimex.inoutstock.fragment.SingleOrderDetailFragment;
import com.ralrimex.inoutstock.fragment.SinglePurchaseFragment;
import com.ralrimex.inoutstock.fragment.StockDetailFragment;
import com.ralrimex.inoutstock.fragment.StockStorageDetailFragment;
import com.ralrimex.inoutstock.fragment.StoreCardItemListFragment;
import com.ralrimex.inoutstock.fragment.StoreGoodsListFragment;
import com.ralrimex.inoutstock.fragment.StoreListFragment;
import com.ralrimex.inoutstock.fragment.StoreRedBagGoodsListFragment;
import com.ralrimex.inoutstock.fragment.StoreSaleDetailFragment;
import com.ralrimex.inoutstock.fragment.StoreServiceFragment;
import com.ralrimex.inoutstock.fragment.VIPCardDetailFragment;
import com.ralrimex.inoutstock.fragment.VIPCardEditDetailFragment;
import com.ralrimex.inoutstock.fragment.VIPCardIntroductFragment;
import com.ralrimex.inoutstock.setting.activity.BespokeChooseRoomDialogActivity;
import com.ralrimex.inoutstock.setting.activity.CardItemAddDialogActivity;
import com.ralrimex.inoutstock.setting.activity.InventoryManageSettingDialogActivity;
import com.ralrimex.inoutstock.setting.activity.SaleManageSettingDialogActivity;
import com.ralrimex.inoutstock.setting.activity.StockManageSettingDialogActivity;
import com.ralrimex.inoutstock.setting.activity.StorageManageSettingDialogActivity;
import com.ralrimex.inoutstock.setting.activity.ViewDataSettingDialogActivity;
import com.ralrimex.inoutstock.setting.fragment.InoutstockSettingFragment;
import com.ralrimex.inoutstock.setting.fragment.SaleSettingFragment;
import com.ralrimex.inoutstock.setting.fragment.SalesManagementSettingFragment;
import com.ralrimex.inoutstock.setting.fragment.SettingFragment;
import com.ralrimex.inoutstock.setting.fragment.ViewDataSettingFragment;
import com.ralrimex.inoutstock.setting.fragment.WarehouseSettingFragment;
import com.ralrimex.inoutstock.stock.fragment.StockListFragment;
import com.ralrimex.inoutstock.timepickview.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.NursingBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBedBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The extra keys are the only contract between these methods and the screens they open. If a key
 * is renamed or its value type changes here, a target that still looks up the old key finds
 * nothing, and the compiler does not catch it. Two keys recur across several host activities:
 * fragment_key carries a fragment's fully qualified class name, and activity_title_key carries a
 * title string that is already resolved when the intent is built.
 */
public class NavigateUtil {
    //客人收款
    public static void startCustomerReceiptsDialogActivity(Activity activity ,
                                                           String extenType,VenditionAccountBean venditionAccountBean){
        Intent intent = new Intent(activity,CustomerReceiptsDialogActivity.class);
        Bundle bundle = new Bundle();
        // The parameter is spelled extenType but the key is extendtype. Only the key has to match
        // on the receiving side.
        bundle.putString("extendtype",extenType);
        bundle.putSerializable("venditionaccountbean",venditionAccountBean);
        intent.putExtras(bundle);
        try{
            // The request code is fixed at 1, and several other methods here also use 1. A caller
            // that launches more than one of them from the same activity sees the same requestCode
            // in onActivityResult and must tell the results apart by other means, such as the
            // returned data.
            activity.startActivityForResult(intent,1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void startPayVip(Activity activity, String sid){
        // This intent has no component yet; setClassName below fills it in by package context and
        // class name.
        Intent intent = new Intent();
        // The payment screen is named by string, so the compiler does not check it. If no activity
        // with that name is declared, startActivityForResult throws ActivityNotFoundException,
        // which the catch prints, and nothing opens.
        intent.setClassName(activity,"com.ralrimex.workgroup.main.PayBossActivity");
        intent.putExtra("sid",sid);
        try{
            // Request code 1 again, shared with startCustomerReceiptsDialogActivity and
            // startPayMember.
            activity.startActivityForResult(intent,1);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void startPayMember(Activity activity, MemberBean memberbean){
        Intent intent = new Intent();
        // The target is resolved by string in the same way as startPayVip. The difference is that
        // the whole MemberBean goes across under memberbean instead of an id.
        intent.setClassName(activity,"com.ralrimex.workgroup.main.PayMemberActivity");
        intent.putExtra("memberbean",memberbean);
        try{
            activity.startActivityForResult(intent,1);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /***
     * 客人  回访记录
     * @param activity
     * @param biCode
     * @param commentId
     */
    public static void startCustomerCommiteRecordActivity(Activity activity, String biCode, String commentId,
                                                          String time ,String item ,String itemName ,
                                                          String beautician,String beauticianName){
        // The host is this module's SingleFragmentActivity, and the fragment is named by
        // CustomerCommiteRecordFragment.class.getName(), so renaming the fragment class also
        // changes the value sent. This is the only class-literal SingleFragmentActivity launch in
        // the class that sets no activity_title_key.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                CustomerCommiteRecordFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("biCode",biCode);
        // commentId travels under the all-lower-case key commentid, while biCode and itemName keep
        // their camel case. Each key must be read back exactly as spelled here.
        bundle.putString("commentid",commentId);
        bundle.putString("time",time);
        bundle.putString("item",item);
        bundle.putString("itemName",itemName);
        bundle.putString("beautician",beautician);
        bundle.putString("beauticianName",beauticianName);
        intent.putExtras(bundle);
        try {
            // The start is plain, so the record screen returns nothing to the caller.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 客人服务项目详情
     * @param activity
     * @param said
     */
    public static void startServiceItemDetailActivity(Activity activity, String said, String biCode, String startEndTime){
        // As in other SingleFragmentActivity launches, the fragment is chosen by class name and
        // the title by a string resource. The title is looked up now, through
        // ResourceUtil.getStringById, so the extras hold finished text, not a resource id.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                ServiceItemDetailFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.business_fact_in_business_servicelist));
        Bundle bundle = new Bundle();
        bundle.putString("said",said);
        bundle.putString("biCode",biCode);
        // startEndTime is passed through untouched as a String. No parsing or format check happens
        // here.
        bundle.putString("startEndTime",startEndTime);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 更改 预计服务时间
     * @param activity
     * @param biCode
     */
    public static void startBespokeTimeUpdateDialogActivity(Activity activity ,String biCode,boolean is_can_be_modified_stime,int requestCode){
        // The caller supplies the request code, and onActivityResult gets the same value back.
        // biCode is stored under the lower-case key bicode, which differs from the biCode key used
        // by startServiceItemDetailActivity.
        Intent intent = new Intent(activity , BespokeTimeUpdateDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bicode", biCode);
        // The flag travels as a boolean. A receiver asking for it as another type would not see
        // it.
        bundle.putBoolean("is_can_be_modified_stime", is_can_be_modified_stime);
        intent.putExtras(bundle);
        try{
            // The dialog result comes back only if the caller handles this requestCode.
            activity.startActivityForResult(intent ,requestCode);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /***
     * 点评套餐转到选择点评套餐卡
     * @param activity
     * @param storeBean
     * @param customerBean
     * @param isSingleStore
     */
    public static void startTransferActivityForStoreExperience(Activity activity ,StoreBean storeBean,
                                                               CustomerBean customerBean,boolean isSingleStore){
        // Carries the same three extras under the same keys as startTransferActivityForComment:
        // store_bean, CustomerBean and is_single_store. Only the target class differs.
        Intent intent  = new Intent(activity ,TransferActivityForStoreExperience.class);
        Bundle bundle  = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putSerializable("CustomerBean", customerBean);
        // is_single_store is a boolean taken straight from the caller, with no default applied
        // here.
        bundle.putBoolean("is_single_store",isSingleStore);
        intent.putExtras(bundle);
        try{
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /***
     * 点评项目转到选择点评套餐卡
     * @param activity
     * @param storeBean
     * @param customerBean
     * @param isSingleStore
     */
    public static void startTransferActivityForComment(Activity activity ,StoreBean storeBean,
                                                       CustomerBean customerBean,boolean isSingleStore){
        // Same extras and keys as startTransferActivityForStoreExperience. A key changed in one
        // should be checked against the other.
        Intent intent  = new Intent(activity ,TransferActivityForComment.class);
        Bundle bundle  = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putSerializable("CustomerBean", customerBean);
        bundle.putBoolean("is_single_store",isSingleStore);
        intent.putExtras(bundle);
        try{
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /***
     * 给客人打赏红包
     * @param activity
     * @param sid
     * @param customerBean
     */
    public static void startAwardABonusbyCustomerBeanActivity(Activity activity, String sid ,CustomerBean customerBean){
        Intent intent  = new Intent();
        // The bonus screen is resolved by string from a different package name. A missing
        // declaration surfaces as a printed ActivityNotFoundException.
        intent.setClassName(activity, "com.ralrimex.workgroup.redpaper.activity.TransparentActivityForAwardBonus");
        Bundle bundle  = new Bundle();
        // The customer goes under customer_bean here, while many other launches in this class use
        // CustomerBean. Each target reads its own spelling.
        bundle.putSerializable("customer_bean", customerBean);
        bundle.putString("sid", sid);
        //true代表着是收银端转跳红包
        bundle.putBoolean("isforSale" ,true);
        intent.putExtras(bundle);
        try{
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /***
     * 提成接口
     * @param activity
     * @param requestCode
     */
    public static void startCommissionSetActivity(Activity activity , boolean is_query_history_commission, boolean is_query_goods_commission, String multi_cbsid,
                                                              SaleCommissionIntentBean good_sale_commission_intent_bean, SaleCommissionIntentBean card_sale_commission_intent_bean,
                                                              String sid, String is_vendition, MemberBean memberBean, int requestCode){
        // Nine arguments go into one bundle, and the request code comes from the caller.
        Intent intent = new Intent(activity, CommissionSetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_query_history_commission", is_query_history_commission);
        bundle.putBoolean("is_query_goods_commission", is_query_goods_commission);
        bundle.putString("multi_cbsid",multi_cbsid);
        // The two sale commission beans go under keys prefixed multi_.
        // startCommissionDialogActivity stores the same bean type under the bare names
        // good_sale_commission_intent_bean and card_sale_commission_intent_bean.
        bundle.putSerializable("multi_good_sale_commission_intent_bean",good_sale_commission_intent_bean);
        bundle.putSerializable("multi_card_sale_commission_intent_bean",card_sale_commission_intent_bean);
        bundle.putString("sid",sid);
        bundle.putString("is_vendition",is_vendition);
        // The member goes under memberbean, the same key startPayMember uses on its intent.
        bundle.putSerializable("memberbean",memberBean);
        intent.putExtras(bundle);
        try{
            // The result returns under the caller's requestCode.
            activity.startActivityForResult(intent ,requestCode);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /***
     * 返利
     * @param activity
     * @param list
     * @param requestCode
     */
    public static void startCustomerRebateDialogActivity(Activity activity , List<CustomerTypeBean> list
            ,Map<String, ConsumerRebateBean> map ,int requestCode){
        // Two overloads open the same rebate dialog. This one sets ismodify true and starts for a
        // result; the other sets false and starts plainly, so only the editable form can hand data
        // back.
        Intent intent = new Intent(activity,CustomerRebateDialogActivity.class);
        Bundle bundle = new Bundle();
        // Both casts run before the try. A List or Map implementation that is not Serializable
        // throws ClassCastException straight to the caller; ArrayList and HashMap pass.
        bundle.putSerializable("CustomerTypeBean",(Serializable)list);
        bundle.putSerializable("map",(Serializable)map);
        // ismodify is the only extra that separates the editable form from the read-only one.
        bundle.putBoolean("ismodify",true);
        intent.putExtras(bundle);
        try{
            // The catch body is empty, so a failed start here is dropped without a printed trace.
            activity.startActivityForResult(intent,requestCode);
        }catch (Exception e){

        }
    }

    /***
     * 返利只显示不修改
     * @param activity
     * @param list
     */
    public static void startCustomerRebateDialogActivity(Activity activity , List<CustomerTypeBean> list
            ,Map<String, ConsumerRebateBean> map){
        // Read-only form: the same list and map keys as the editable overload, with ismodify
        // false.
        Intent intent = new Intent(activity,CustomerRebateDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CustomerTypeBean",(Serializable)list);
        bundle.putSerializable("map",(Serializable)map);
        // false here against true in the request-code overload; nothing else in the extras
        // changes.
        bundle.putBoolean("ismodify", false);
        intent.putExtras(bundle);
        try{
            // This start is also wrapped in an empty catch, so a failure leaves no trace.
            activity.startActivity(intent);
        }catch (Exception e){

        }
    }


    public static void startCustomerDetailActivity(Activity activity ,String phoneNumber){
        // The customer detail screen is named by string, and the lookup key is the phone number
        // under phone_number. No bean is passed.
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.customer.activity.CustomerDetailActivity");
        intent.putExtra("phone_number", phoneNumber);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 预订成功
     * @param activity
     * @param customerBean
     * @param bespokingBeans
     */
    public static void startReservationSuccessDialogActivity(Activity activity ,CustomerBean customerBean ,
                                                             List<BespokingBean> bespokingBeans){
        // Three overloads open the same success dialog. Each puts the customer under CustomerBean
        // and adds a different second extra: bespoking_beans as a list, nursingbean, or
        // service_account_bean.
        Intent intent = new Intent(activity,ReservationSuccessDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CustomerBean",customerBean);
        // The List cast runs before the try, so a non-Serializable list implementation throws
        // ClassCastException to the caller.
        bundle.putSerializable("bespoking_beans", (Serializable) bespokingBeans);
        intent.putExtras(bundle);
        try{
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /***
     * 回访成功页面
     * @param activity
     * @param customerBean
     * @param nursingBean
     */
    public static void startReservationSuccessDialogActivity(Activity activity ,CustomerBean customerBean
            , NursingBean nursingBean){
        // This overload adds nursingbean as the second extra.
        Intent intent = new Intent(activity,ReservationSuccessDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CustomerBean",customerBean);
        bundle.putSerializable("nursingbean",nursingBean);
        intent.putExtras(bundle);
        try{
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /***
     * 服务项目成功页面
     * @param activity
     * @param customerBean
     * @param serviceAccountBean
     */
    public static void startReservationSuccessDialogActivity(Activity activity ,CustomerBean customerBean
            , ServiceAccountBean serviceAccountBean){
        // This overload adds service_account_bean as the second extra.
        Intent intent = new Intent(activity,ReservationSuccessDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CustomerBean",customerBean);
        bundle.putSerializable("service_account_bean",serviceAccountBean);
        intent.putExtras(bundle);
        try{
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /***
     * 提成展示页面
     * @param context
     * @param is_query_goods_commission
     * @param multi_cbsid
     * @param good_sale_commission_intent_bean
     * @param card_sale_commission_intent_bean
     * @param sid
     * @param is_vendition
     */
    public static void startCommissionDialogActivity(Context context, boolean is_query_goods_commission, String multi_cbsid,
                                                     SaleCommissionIntentBean good_sale_commission_intent_bean,
                                                     SaleCommissionIntentBean card_sale_commission_intent_bean,
                                                     String sid, String is_vendition){
        // Takes a Context instead of an Activity, so it can be called from places that are not an
        // Activity.
        Intent intent = new Intent(context, CommissionDialogActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context that
        // is not an Activity, such as the application context. The flag is set for every call so
        // that the method works with any Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_query_goods_commission", is_query_goods_commission);
        bundle.putString("multi_cbsid",multi_cbsid);
        bundle.putSerializable("good_sale_commission_intent_bean",good_sale_commission_intent_bean);
        bundle.putSerializable("card_sale_commission_intent_bean",card_sale_commission_intent_bean);
        bundle.putString("is_vendition",is_vendition);
        bundle.putString("sid",sid);
        intent.putExtras(bundle);
        try{
            // A Context has no startActivityForResult, so this dialog cannot return a result to
            // the caller.
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /***
     * 提成设置
     * @param activity
     * @param commissionItemItemBean
     * @param requestCode
     */
    public static void startBaseCommissionSetActivity(Activity activity , CommissionItemItemBean commissionItemItemBean, int requestCode){
        // The commission item bean is the only extra, and the caller's requestCode identifies the
        // result.
        Intent intent = new Intent(activity,BaseCommissionSetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("commission_item_item_bean", commissionItemItemBean);
        intent.putExtras(bundle);
        try{
            // A failure here is caught and dropped without printing.
            activity.startActivityForResult(intent,requestCode);
        }catch (Exception e){

        }
    }


    /***
     * 添加提成方案
     * @param activity
     * @param requestCode
     */
    public static void startAddSchemeActivity(Activity activity ,int requestCode){
        // The add-scheme fragment receives no arguments beyond the title. The caller learns the
        // outcome only through onActivityResult with its requestCode.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                AddSchemeFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.add_programme));
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startCardServiceBillsSetActivity(Activity activity, StoreBean storeBean){
        // Opens the card-item service settings fragment for one store, passed as store_bean, with
        // a fixed title.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                CardServiceBillsSetFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.carditems_service_setting));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 库存详细 点击进入可以查看详情
     * @param activity
     * @param stockTotalBean
     */
    public static void startStockListActivity(Activity activity, StockTotalBean stockTotalBean){
        // The title is stockTotalBean.getSname(), while startStockDetailActivity titles the same
        // bean by getDname(). Both calls run outside the try, so a null bean throws
        // NullPointerException to the caller before anything starts.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                StockListFragment.class.getName());
        intent.putExtra("activity_title_key",
                stockTotalBean.getSname());
        Bundle bundle = new Bundle();
        // The whole bean goes across under StockTotalBean, and it must be Serializable for
        // putSerializable to accept it.
        bundle.putSerializable("StockTotalBean",stockTotalBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 转到选择商品 套餐卡
     * @param activity
     * @param sid
     * @param requestCode
     */
    public static void startChooseProductsActivity(Activity activity, String sid, int requestCode){
        // A product chooser for one store id. The caller's onActivityResult receives the choice
        // under the given requestCode.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                ChooseProductsFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.choose_product));
        Bundle bundle = new Bundle();
        bundle.putString("sid",sid);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent,requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 销售单详情
     * @param activity
     * @param venditionAccountBean
     */
    public static void startSingleOrderDetailActivity(Activity activity, VenditionAccountBean venditionAccountBean){
        // Two overloads open the same order-detail fragment with the same title. This one hands
        // over the whole VenditionAccountBean under venditionaccountbean; the String overload
        // passes only an id.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                SingleOrderDetailFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.sale_detail));
        Bundle bundle = new Bundle();
        bundle.putSerializable("venditionaccountbean",venditionAccountBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 销售单详情
     * @param activity
     * @param saleId
     */
    public static void startSingleOrderDetailActivity(Activity activity, String saleId){
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                SingleOrderDetailFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.sale_detail));
        Bundle bundle = new Bundle();
        // Only the id goes across, under saleid.
        bundle.putString("saleid",saleId);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 选择提成方案
     * @param activity
     * @param requestCode
     */
    public static void startChoiceSchemeActivity(Activity activity ,int requestCode){
        // Commission scheme chooser with no arguments besides the title. The picked scheme comes
        // back through the caller's requestCode.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                ChoiceSchemeFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.commission_programme));
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 开预约单
     * @param activity
     * @param storeBean
     * @param customerBean
     * @param chooseBean
     */
    public static void startReservationActivity(Activity activity, StoreBean storeBean, CustomerBean customerBean,
                                                ChooseBean chooseBean){
        // The host here is ReservationFragmentActivity, not SingleFragmentActivity, but it
        // receives the same fragment_key and activity_title_key pair.
        Intent intent = new Intent(activity, ReservationFragmentActivity.class);
        intent.putExtra("fragment_key",
                ReservationFragment.class.getName());
        // The title is a fixed string literal, not a resource lookup, so it does not go through
        // ResourceUtil like the other titles.
        intent.putExtra("activity_title_key", "开预约单");
        // The three beans go directly onto the intent with putExtra rather than through a Bundle.
        // They end up in the same extras either way.
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("CustomerBean", customerBean);
        intent.putExtra("ChooseBean", chooseBean);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two overloads build identical extras, bespoking_bean and comment_bean. This one starts
     * plainly and gets nothing back.
     */
    public static void startServiceitemSuccessDialogActivity(Activity activity, BespokingBean bespokingBean,
                                                             CommentBean commentBean){
        Intent intent = new Intent(activity, ServiceitemSuccessDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bespoking_bean", bespokingBean);
        bundle.putSerializable("comment_bean", commentBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same extras as the plain overload, but started for a result under the caller's
     * requestCode.
     */
    public static void startServiceitemSuccessDialogActivity(Activity activity, BespokingBean bespokingBean,
                                                             CommentBean commentBean, int requestCode){
        Intent intent = new Intent(activity, ServiceitemSuccessDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bespoking_bean", bespokingBean);
        bundle.putSerializable("comment_bean", commentBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startStoreServiceActivity(Activity activity, String title, boolean isBespoke, int isOpenComment,
                                                 StoreBean storeBean, CustomerBean customerBean, ChooseBean chooseBean){
        // Same host as startReservationActivity, with StoreServiceFragment as the fragment. The
        // caller supplies the title text itself.
        Intent intent = new Intent(activity, ReservationFragmentActivity.class);
        intent.putExtra("fragment_key",
                StoreServiceFragment.class.getName());
        intent.putExtra("activity_title_key", title);
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("CustomerBean", customerBean);
        intent.putExtra("ChooseBean", chooseBean);
        intent.putExtra("isBespoke", isBespoke);
        // isOpenComment is an int here and in the second startChoiceReservationCardDialogActivity
        // overload. startServiceStartStopDialogActivity stores a boolean under the same key name,
        // so each target must read the type its own launcher wrote.
        intent.putExtra("isOpenComment", isOpenComment);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startStoreExperienceActivity(Activity activity, StoreBean storeBean, CustomerBean customerBean,
                                                    List<ChooseBean> chooseBeans, String biCode, String startEndTime){
        // The host activity and its fragment are both named by string, although
        // SingleFragmentActivity is imported. A rename of either class is not caught at compile
        // time.
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.StoreExperienceFragment");
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.add_service_item));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putSerializable("customer_bean", customerBean);
        // The List cast runs before the try, so a list implementation that is not Serializable
        // throws to the caller.
        bundle.putSerializable("list_stock_bean", (Serializable) chooseBeans);
        bundle.putString("biCode", biCode);
        bundle.putString("startEndTime", startEndTime);
        intent.putExtras(bundle);
        try {
            // Fixed request code 1, the same as startStoreExperienceAndBeatuActivity, so the
            // caller cannot tell the two results apart by code.
            activity.startActivityForResult(intent, 1);
            // This log line runs only when the start returned without throwing. The catch logs the
            // exception message under the same tag.
            com.ralrimex.apkplug.utils.LogUtil.d("startStoreExperienceActivity", "--->");
        } catch (Exception e) {
            e.printStackTrace();
            com.ralrimex.apkplug.utils.LogUtil.d("startStoreExperienceActivity", e.getMessage());
        }
    }

    /**
     * Two overloads open the same edit fragment by string name. This one passes a
     * ServiceAccountBean under service_account_bean; the other passes a MessageBean under
     * message_bean.
     */
    public static void startStoreExperienceMotifyActivity(Activity activity, ServiceAccountBean serviceAccountBean){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.StoreExperienceMotifyFragment");
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.motify_service_item));
        Bundle bundle = new Bundle();
        bundle.putSerializable("service_account_bean", serviceAccountBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sale-product edit screen, started from a MessageBean.
     */
    public static void startSaleProductMotifyActivity(Activity activity, MessageBean messageBean){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.SaleProductMotifyFragment");
        // Uses the motify_service_item title resource, the same one both
        // startStoreExperienceMotifyActivity overloads use.
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.motify_service_item));
        Bundle bundle = new Bundle();
        bundle.putSerializable("message_bean", messageBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The MessageBean form of the experience edit screen. Its only extra is message_bean.
     */
    public static void startStoreExperienceMotifyActivity(Activity activity, MessageBean messageBean){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.StoreExperienceMotifyFragment");
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.motify_service_item));
        Bundle bundle = new Bundle();
        bundle.putSerializable("message_bean", messageBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startStoreExperienceAndBeatuActivity(Activity activity, StoreBean storeBean, CustomerBean customerBean,
                                                            List<ChooseBean> chooseBeans, String biCode, String startEndTime){
        // Builds the same intent as startStoreExperienceActivity field for field: string-named
        // host and fragment, title, keys, request code 1, and the log tag
        // startStoreExperienceActivity.
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.StoreExperienceFragment");
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.add_service_item));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putSerializable("customer_bean", customerBean);
        bundle.putSerializable("list_stock_bean", (Serializable) chooseBeans);
        bundle.putString("biCode", biCode);
        bundle.putString("startEndTime", startEndTime);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
            com.ralrimex.apkplug.utils.LogUtil.d("startStoreExperienceActivity", "--->");
        } catch (Exception e) {
            e.printStackTrace();
            com.ralrimex.apkplug.utils.LogUtil.d("startStoreExperienceActivity", e.getMessage());
        }
    }

    /***
     * 查询预约
     * @param activity
     * @param storeBean
     */
    public static void startQueryBespokeActivity(Activity activity, StoreBean storeBean){
        // Opens BespokeQueryFragment inside ReservationFragmentActivity for one store.
        Intent intent = new Intent(activity, ReservationFragmentActivity.class);
        intent.putExtra("fragment_key",
                BespokeQueryFragment.class.getName());
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.query_bespoke));
        Bundle bundle = new Bundle();
        // putExtras merges the bundle into the intent's extras by key. This bundle entry therefore
        // replaces the store_bean already set above with the same object, and the target sees a
        // single store_bean.
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 预约选择套餐卡
     * @param activity
     */
    public static void startChoiceReservationCardDialogActivity(Activity activity ,List<BespokingBean> bespokingBeans
            ,StoreBean storeBean, CustomerBean customerBean){
        // Two overloads open the card chooser with store_bean, bespoking_beans and CustomerBean.
        // The second also adds an int isOpenComment. The List cast can throw ClassCastException
        // before the try.
        Intent intent = new Intent(activity , ChoiceReservationCardDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putSerializable("bespoking_beans" ,(Serializable)bespokingBeans);
        bundle.putSerializable("CustomerBean", customerBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 预约选择套餐卡项目
     * @param activity
     * @param bespokingBeans
     * @param storeBean
     * @param customerBean
     * @param isOpenComment
     */
    public static void startChoiceReservationCardDialogActivity(Activity activity ,List<BespokingBean> bespokingBeans
            ,StoreBean storeBean, CustomerBean customerBean ,int isOpenComment){
        Intent intent = new Intent(activity , ChoiceReservationCardDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putSerializable("bespoking_beans" ,(Serializable)bespokingBeans);
        bundle.putSerializable("CustomerBean", customerBean);
        // Stored as an int. Calls through the first overload leave this key absent.
        bundle.putInt("isOpenComment",isOpenComment);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 创建服务开始项目确认页面
     */
    public static void startServiceStartStopDialogActivity(Activity activity, BespokingBean bespokingBean , StoreBean storeBean,
                                                           boolean isOpenComment){
        // The caller's boolean decides both the title and the flag the fragment receives.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                ServiceStartStopForServiceFragment.class.getName());
        // Example: with isOpenComment true the title is the service_start_end_for_comment string;
        // with false it is service_start_end_for_server. The same value also goes into the bundle
        // as a boolean.
        if (isOpenComment){
            intent.putExtra("activity_title_key",
                    ResourceUtil.getStringById(R.string.service_start_end_for_comment));
        }else {
            intent.putExtra("activity_title_key",
                    ResourceUtil.getStringById(R.string.service_start_end_for_server));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putSerializable("bespoking_bean" ,bespokingBean);
        // A boolean under isOpenComment, unlike the int under the same key in
        // startStoreServiceActivity.
        bundle.putBoolean("isOpenComment" ,isOpenComment);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 查看门店销售详情
     * @param activity
     * @param storeBean
     */
    public static void startSalerDetailActivity(Activity activity, StoreBean storeBean){
        // Opens the store's sales detail, titled with the store's own name.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                StoreSaleDetailFragment.class.getName());
        // storeBean.getName() runs outside the try, so a null storeBean throws
        // NullPointerException to the caller.
        intent.putExtra("activity_title_key",
                storeBean.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean",storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startWarehouseSettingActivity(Activity activity){
        // Warehouse settings fragment with a fixed title and no arguments.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                WarehouseSettingFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.warehouse_setting));
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /***
     * 查看数据
     * @param activity
     */
    public static void startViewDataSettingActivity(Activity activity){
        // View-data access settings fragment with no arguments.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                ViewDataSettingFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.view_data_access_setting));
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 设置点击销售管理
     * @param activity
     */
    public static void startSalesManagementActivity(Activity activity){
        // Sales management settings. Compare startSaleSettingActivity, which opens a different
        // fragment under a different title resource.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                SalesManagementSettingFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.sales_management));
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 销售管理的进入销售界面
     * @param activity
     */
    public static void startSaleSettingActivity(Activity activity){
        // Sale settings fragment, titled by the sale_management resource.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                SaleSettingFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.sale_management));
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startChoiceStoreListActivity(Activity activity , int choiceStoreType){
        // Store list with a caller-chosen choice_store_type. The start is plain, so nothing comes
        // back.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                StoreListFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.choice_store));
        Bundle bundle = new Bundle();
        // choice_store_type is the only argument. Its meaning is decided by StoreListFragment.
        bundle.putInt("choice_store_type", choiceStoreType);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startChoiceStoreActivity(Activity activity , int requestCode){
        // Same fragment and title as startChoiceStoreListActivity, but with no choice_store_type,
        // and started for a result so that the picked store returns under requestCode.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                StoreListFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.choice_store));
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent,requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startChoiceStoreListActivity(Context context , int choiceStoreType){
        // Context form of the store list, for callers that have no Activity.
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        // Required for starts from a non-Activity Context. Without it Android refuses the start,
        // and the catch below prints the exception.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragment_key",
                StoreListFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.choice_store));
        Bundle bundle = new Bundle();
        bundle.putInt("choice_store_type", choiceStoreType);
        intent.putExtras(bundle);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 提成
     * @param activity
     */
    public static void startCommissionActivity(Activity activity){
        // Commission settings fragment with no arguments.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                CommissionFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.commission_set));
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 开卡
     * @param activity
     * @param storeBean
     */
    public static void startAccountOpenCardActivity(Activity activity, StoreBean storeBean){
        // AccountOpenCardActivity is a plain activity. The title and store go directly onto the
        // intent, and no fragment_key is needed.
        Intent intent = new Intent(activity, AccountOpenCardActivity.class);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.new_card));
        intent.putExtra("store_bean",storeBean);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 销售进入开卡
     * @param activity
     * @param storeBean
     * @param customerBean
     */
    public static void startOpenVipCardActivity(Activity activity, StoreBean storeBean,CustomerBean customerBean){
        // Two overloads open OpenVipCradActivity. This one comes from the sales flow with
        // store_bean and CustomerBean; the Context overload carries message_bean and
        // venditionaccountbean instead.
        Intent intent = new Intent(activity, OpenVipCradActivity.class);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.new_card));
        intent.putExtra("store_bean",storeBean);
        intent.putExtra("CustomerBean",customerBean);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 商品售卖进入开卡
     * @param context
     * @param messageBean
     */
    public static void startOpenVipCardActivity(Context context, MessageBean messageBean,VenditionAccountBean venditionAccountBean){
        // This overload takes a Context and passes a message and a sale account instead of a store
        // and a customer.
        Intent intent = new Intent(context, OpenVipCradActivity.class);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.new_card));
        intent.putExtra("message_bean",messageBean);
        intent.putExtra("venditionaccountbean",venditionAccountBean);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 销售进入充值
     * @param activity
     * @param storeBean
     * @param customerBean
     */
    public static void startRechargeActivity(Activity activity, StoreBean storeBean,CustomerBean customerBean){
        // Recharge from the sales flow, keyed by store_bean and CustomerBean like
        // startOpenVipCardActivity.
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.recharge));
        intent.putExtra("store_bean",storeBean);
        intent.putExtra("CustomerBean",customerBean);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 商品售卖 充值
     * @param context
     * @param messageBean
     * @param venditionAccountBean
     */
    public static void startRechargeActivity(Context context, MessageBean messageBean,VenditionAccountBean venditionAccountBean){
        // Context form of the recharge screen, carrying message_bean and venditionaccountbean.
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.recharge));
        intent.putExtra("message_bean",messageBean);
        intent.putExtra("venditionaccountbean",venditionAccountBean);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 销售进入选择商品项目
     * @param activity
     * @param storeBean
     */
    public static void startStoreProductListActivity(Activity activity , StoreBean storeBean){
        // Three overloads open ChooseProductFragmentActivity in browse mode with isOpen true and
        // allIndex 0. They differ only in whether CustomerBean is added and whether the start
        // comes from an Activity or a Context.
        Intent intent = new Intent(activity, ChooseProductFragmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean",storeBean);
        bundle.putBoolean("isOpen",true);
        // allIndex is always 0 in these three overloads, while the card, goods and VIP list
        // launches further down pass 1 or the caller's value.
        bundle.putInt("allIndex", 0);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 销售进入选择商品项目
     * @param activity
     * @param storeBean
     */
    public static void startStoreProductListActivity(Activity activity , StoreBean storeBean, CustomerBean customerBean){
        // Same as the two-argument form, plus the customer under CustomerBean.
        Intent intent = new Intent(activity, ChooseProductFragmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putSerializable("CustomerBean", customerBean);
        bundle.putBoolean("isOpen",true);
        bundle.putInt("allIndex", 0);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startStoreProductListActivity(Context context , StoreBean storeBean){
        Intent intent = new Intent(context, ChooseProductFragmentActivity.class);
        // Needed because the start comes from a plain Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean",storeBean);
        bundle.putBoolean("isOpen",true);
        bundle.putInt("allIndex", 0);
        intent.putExtras(bundle);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 选择客人的可用套餐卡
     * @param activity
     * @param username
     * @param storeBean
     * @param requestCode
     */
    public static void startChoiceUnusedCard(Activity activity, String username, StoreBean storeBean, int requestCode){
        // The same chooser activity as startChoiceGoods, but named by string, so this launch is
        // resolved only at run time.
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.inoutstock.activity.ChooseProductFragmentActivity");
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean",storeBean);
        bundle.putString("username", username);
        // is_choice_unused_card selects this mode. The other chooser launches set is_choice_goods
        // or is_slect_not_for_sale instead, so exactly one mode flag is present per launch.
        bundle.putBoolean("is_choice_unused_card", true);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent,requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 选择商品
     * @param activity
     * @param storeBean
     * @param requestCode
     */
    public static void startChoiceGoods(Activity activity, StoreBean storeBean, int requestCode){
        // Goods-only chooser: store_bean plus is_choice_goods true. The pick comes back under the
        // caller's requestCode.
        Intent intent = new Intent(activity, ChooseProductFragmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean",storeBean);
        bundle.putBoolean("is_choice_goods", true);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent,requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 选择 单独商品
     * @param activity
     * @param sid
     * @param requestCode
     */
    public static void startStockBeanActivity(Activity activity, String sid, int requestCode){
        // Named by string. Only a store id and the is_slect_not_for_sale flag are passed, with no
        // store bean.
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.inoutstock.activity.ChooseProductFragmentActivity");
        Bundle bundle = new Bundle();
        // A boolean true under is_slect_not_for_sale. The request-code overload of
        // startStoreProductFragmentActivity stores an int under this key for a different activity.
        bundle.putBoolean("is_slect_not_for_sale", true);
        bundle.putString("sid", sid);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent,requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 进入商品售卖确认界面
     * @param activity
     * @param saleDetailBean
     */
    public static void startSaleProductConfirmActivity(Activity activity, IntentSendBean saleDetailBean,String sid ,String storeName){
        // Two overloads open the sale confirmation with the same fragment and title. This one
        // passes sid and storename; the other passes CustomerBean and sname.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                SaleProductConfirmFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.open_sales_confirm));
        Bundle bundle = new Bundle();
        bundle.putString("sid",sid);
        // The store name key is storename here and sname in the customer overload. The receiver
        // must check whichever key its caller used.
        bundle.putString("storename",storeName);
        bundle.putSerializable("sale_detail_bean",saleDetailBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 进入商品售卖确认界面
     * @param activity
     * @param saleDetailBean
     */
    public static void startSaleProductConfirmActivity(Activity activity, IntentSendBean saleDetailBean, CustomerBean customerBean, String storeName){
        // The customer form of the confirmation screen. There is no sid; the store appears only as
        // its name under sname.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                SaleProductConfirmFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.open_sales_confirm));
        Bundle bundle = new Bundle();
        bundle.putSerializable("CustomerBean",customerBean);
        bundle.putString("sname",storeName);
        bundle.putSerializable("sale_detail_bean",saleDetailBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 详细查询库存详情详情
     * @param activity
     * @param stockTotalBean
     */
    public static void startStockDetailActivity(Activity activity, StockTotalBean stockTotalBean){
        // Drill-down from a stock total into its detail.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                StockDetailFragment.class.getName());
        // getDname() runs outside the try, so a null bean throws NullPointerException before the
        // start.
        intent.putExtra("activity_title_key",
                stockTotalBean.getDname());
        Bundle bundle = new Bundle();
        bundle.putSerializable("StockTotalBean",stockTotalBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 库存进入仓库详情
     * @param activity
     * @param warehouseBean
     */
    public static void starStoreStorageDetailActivity(Activity activity, WarehouseBean warehouseBean){
        // Warehouse storage detail, titled by the warehouse name.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                StockStorageDetailFragment.class.getName());
        // warehouseBean.getName() runs before the try, so a null bean reaches the caller as
        // NullPointerException.
        intent.putExtra("activity_title_key",
                warehouseBean.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("warehouse_bean",warehouseBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 进入进货详情列表
     * @param activity
     * @param purchaseBean
     */
    public static void startSinglePurchaseActivity(Activity activity, PurchaseBean purchaseBean){
        // The purchase bean itself is not passed. Only its name and sid cross over.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                SinglePurchaseFragment.class.getName());
        intent.putExtra("activity_title_key",
                purchaseBean.getName());
        Bundle bundle = new Bundle();
        // The name goes both on the intent and into the bundle under activity_title_key. The
        // bundle merge leaves a single entry with that value, so the fragment can find the title
        // in its arguments as well.
        bundle.putString("activity_title_key",purchaseBean.getName());
        bundle.putString("sid",purchaseBean.getSid());
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 进入盘存仓库详情列表
     * @param activity
     * @param warehouseBean
     */
    public static void startSingleCheckStockActivity(Activity activity, WarehouseBean warehouseBean){
        // Check-stock fragment for one warehouse, passed as warehouse_bean and titled by its name.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                SingleCheckStockFragment.class.getName());
        intent.putExtra("activity_title_key",
                warehouseBean.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("warehouse_bean",warehouseBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startExitAlterDeleteWindowActivity(Activity activity, String title){
        // No try here. An ActivityNotFoundException or any other start failure propagates to the
        // caller.
        Intent intent = new Intent(activity, ExitAlterDeleteWindowActivity.class);
        intent.putExtra("activity_title_key",
                title);
        activity.startActivity(intent);
    }


    /***
     * 进入商品管理详细页面
     * @param activity
     * @param goodsBean
     * @param storeBean
     */
    public static void startGoodsDetailActivity(Activity activity, GoodsBean goodsBean, StoreBean storeBean){
        // Three overloads open GoodsDetailActivity. They pass goods_bean with store_bean,
        // goods_bean with sid, or only goods_id with sid when the caller has no bean.
        Intent intent = new Intent(activity,GoodsDetailActivity.class);
        intent.putExtra("goods_bean",goodsBean);
        intent.putExtra("store_bean", storeBean);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 进入商品管理详细页面
     * @param activity
     * @param goodsBean
     * @param sid
     */
    public static void startGoodsDetailActivity(Activity activity, GoodsBean goodsBean, String sid){
        // The bean form keyed by store id instead of a StoreBean.
        Intent intent = new Intent(activity,GoodsDetailActivity.class);
        intent.putExtra("goods_bean",goodsBean);
        intent.putExtra("sid", sid);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 进入红包商品管理详细页面
     * @param activity
     * @param goodsBean
     * @param sid
     */
    public static void startRedBagGoodsDetailActivity(Activity activity, GoodsBean goodsBean, String sid){
        // The red-bag goods detail has its own activity but takes the same goods_bean and sid keys
        // as the goods detail.
        Intent intent = new Intent(activity,RedBagGoodsDetailActivity.class);
        intent.putExtra("goods_bean",goodsBean);
        intent.putExtra("sid", sid);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 按商品id进入详情
     * @param activity
     * @param goods_id
     * @param sid
     */
    public static void startGoodsDetailActivity(Activity activity, String goods_id, String sid){
        // The id-only form: goods_id instead of goods_bean.
        Intent intent = new Intent(activity,GoodsDetailActivity.class);
        intent.putExtra("goods_id",goods_id);
        intent.putExtra("sid", sid);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startSaleConfirmChatActivity(Activity activity, boolean isSingle , VenditionAccountBean venditionAccountBean,
                                                    String tonumber){
        Intent intent = new Intent();
        // This host is com.ralrimex.workgroup.main.SingleFragmentActivity, a different class from this
        // module's SingleFragmentActivity. It is found by its string name at run time. If no such
        // activity is declared, startActivity throws ActivityNotFoundException, which the catch
        // below prints.
        intent.setClassName(activity , "com.ralrimex.workgroup.main" +
                ".SingleFragmentActivity");
        // The fragment is another module's chat fragment, named by string. The same fragment_key
        // value is used by every ExtendMessageChattingFragment launch in this class.
        intent.putExtra("fragment_key", "com.ralrimex.workgroup.baselibrary.message.fragment.ExtendMessageChattingFragment");

        Bundle bundle = new Bundle();
        // tonumber is the chat recipient, taken from the caller here; the other chat senders take
        // it from a bean field. toname is the sales_confirm resource string.
        bundle.putString("tonumber",tonumber);
        bundle.putString("toname", ResourceUtil.getStringById(R.string.sales_confirm));
        // salesApply tags the message kind. Each chat sender sets its own tag: checkstock,
        // openVIP, recharge, ServiceAccount, ExperienceAccount, odo, receipt, transferSlip.
        bundle.putString("extendtype","salesApply");
        // msg is the String that JsonBuilder.valueToJson returns for the whole sale account bean,
        // so the bean crosses as text rather than as a Serializable.
        bundle.putString("msg",JsonBuilder.valueToJson(venditionAccountBean));
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 回访记录
     * @param activity
     * @param bespokingBean
     */
    public static void startNursingRecordActivity(Activity activity ,BespokingBean bespokingBean){
        // The visit record screen is resolved by string and gets the bespoking_bean as its only
        // extra.
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.nursing.activity.NursingRecordActivity");
        Bundle bundle = new Bundle();
        bundle.putSerializable("bespoking_bean",bespokingBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 回访记录 详情
     * @param activity
     * @param nursingId
     */
    public static void startNursingRecordDeatailActivity(Activity activity ,String nursingId,
                                                         String biCode, String startEndTime){
        Intent intent = new Intent();
        // The host is the other module's SingleFragmentActivity, resolved by string, with a
        // string-named record detail fragment.
        intent.setClassName(activity , "com.ralrimex.workgroup.main" +
                ".SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.workgroup.nursing.fragment.NursingRecordDeatailFragment");
        Bundle bundle = new Bundle();
        // The record id key is the lower-case nursingid, while biCode and startEndTime match the
        // keys used by startServiceItemDetailActivity.
        bundle.putString("nursingid",nursingId);
        bundle.putString("biCode",biCode);
        bundle.putString("startEndTime",startEndTime);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 入库申请 发送给审核人
     * @param activity
     * @param isSingle
     * @param stockLayInAccountBean
     */
    public static void startPutInStoreageChatActivity(Activity activity, boolean isSingle , StockLayInAccountBean stockLayInAccountBean){
        Intent intent = new Intent();
        intent.setClassName(activity , "com.ralrimex.workgroup.main" +
                ".SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.workgroup.baselibrary.message.fragment.ExtendMessageChattingFragment");

        Bundle bundle = new Bundle();
        // The recipient is the bean's approver. This line is outside the try, so a null
        // stockLayInAccountBean throws NullPointerException to the caller before anything starts.
        bundle.putString("tonumber",stockLayInAccountBean.getApprover());
        bundle.putString("toname",ResourceUtil.getStringById(R.string.put_in_storage_apply));
        // checkstock is also the tag startCheckStorageChatActivity sends. The two messages share a
        // tag and differ in recipient, toname and the JSON in msg.
        bundle.putString("extendtype","checkstock");
        // The whole inbound account bean becomes the message text.
        bundle.putString("msg",JsonBuilder.valueToJson(stockLayInAccountBean));
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 盘存 发送实体类
     * @param activity
     * @param isSingle
     * @param intentCheckStockMenuBean
     */
    public static void startCheckStorageChatActivity(Activity activity, boolean isSingle , IntentCheckStockMenuBean intentCheckStockMenuBean){
        // The check-stock result goes to the warehouse keeper named in the bean.
        Intent intent = new Intent();
        intent.setClassName(activity , "com.ralrimex.workgroup.main" +
                ".SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.workgroup.baselibrary.message.fragment.ExtendMessageChattingFragment");

        Bundle bundle = new Bundle();
        // getWarehouseKeeper() is called before the try, so a null bean throws
        // NullPointerException to the caller.
        bundle.putString("tonumber",intentCheckStockMenuBean.getWarehouseKeeper());
        bundle.putString("toname", ResourceUtil.getStringById(R.string.checkstock));
        bundle.putString("extendtype","checkstock");
        bundle.putString("msg",JsonBuilder.valueToJson(intentCheckStockMenuBean));
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 开卡申请 发送给审核人
     * @param activity
     * @param isSingle
     * @param venditionAccountBean
     */
    public static void startAccountOpenCardChatActivity(Activity activity, boolean isSingle , VenditionAccountBean venditionAccountBean){
        // A card-opening request sent to the sale account's audit person.
        Intent intent = new Intent();
        intent.setClassName(activity , "com.ralrimex.workgroup.main" +
                ".SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.workgroup.baselibrary.message.fragment.ExtendMessageChattingFragment");

        Bundle bundle = new Bundle();
        // The recipient is venditionAccountBean.getAuditperson(), read before the try. A null bean
        // surfaces as NullPointerException in the caller.
        bundle.putString("tonumber",venditionAccountBean.getAuditperson());
        bundle.putString("toname", ResourceUtil.getStringById(R.string.new_card_apply));
        // openVIP tags the message kind for this chat.
        bundle.putString("extendtype","openVIP");
        bundle.putString("msg",JsonBuilder.valueToJson(venditionAccountBean));
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 服务项目完成后打开会话
     * @param activity
     * @param name
     * @param extendType
     * @param isSingle
     * @param serviceAccountBean
     * @param tcid
     */
    public static void startChattingActivity(Activity activity, String name,String extendType,
                                             boolean isSingle , ServiceAccountBean serviceAccountBean,String tcid){
        Intent intent = new Intent();
        // This overload targets ChattingActivity directly by string, not the fragment host, and no
        // msg key is set, so only the recipient, tag and tcid cross over.
        intent.setClassName(activity , "com.ralrimex.workgroup.message.base" +
                ".ChattingActivity");
        Bundle bundle = new Bundle();
        // The recipient is the service account's audit person. getAuditperson() runs outside the
        // try.
        bundle.putString("tonumber",serviceAccountBean.getAuditperson());
        bundle.putString("extendtype",extendType);
        bundle.putString("tcid",tcid);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 商品售卖 完成后打开单独会话窗口
     * @param activity
     * @param name
     * @param extendType
     * @param isSingle
     * @param venditionAccountBean
     * @param tcid
     */
    public static void startChattingActivity(Activity activity, String name,String extendType,
                                             boolean isSingle , VenditionAccountBean venditionAccountBean,
                                             String tcid){
        Intent intent = new Intent();
        // The component is built against the application Context from
        // InOutStockApplication.getContext(), and that same Context performs the start below.
        intent.setClassName(InOutStockApplication.getContext() , "com.ralrimex.workgroup.message.base" +
                ".ChattingActivity");

        Bundle bundle = new Bundle();
        // The three values go directly onto the intent, not into the bundle. The empty bundle
        // merged below adds nothing to them.
        intent.putExtra("tonumber",venditionAccountBean.getAuditperson());
        intent.putExtra("extendtype",extendType);
        intent.putExtra("tcid",tcid);
        // The application Context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // for this start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        try {
            InOutStockApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startRechargeChatActivity(Activity activity, boolean isSingle , VenditionAccountBean venditionAccountBean){
        Intent intent = new Intent();
        intent.setClassName(activity , "com.ralrimex.workgroup.main" +
                ".SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.workgroup.baselibrary.message.fragment.ExtendMessageChattingFragment");

        Bundle bundle = new Bundle();
        bundle.putString("tonumber",venditionAccountBean.getAuditperson());
        bundle.putString("toname",ResourceUtil.getStringById(R.string.recharge_apply));
        // recharge tags the message. The recipient and JSON body follow the same pattern as
        // startAccountOpenCardChatActivity.
        bundle.putString("extendtype","recharge");
        bundle.putString("msg",JsonBuilder.valueToJson(venditionAccountBean));
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 点击出库 出库界面
     * @param activity
     */
    public static void startOutStorageDialogActivity(Activity activity){
        // No extras and no try. A start failure propagates to the caller.
        Intent intent = new Intent(activity,OutStorageDialogActivity.class);
        activity.startActivity(intent);
    }

    public static void startTransfersDialogActivity(Activity activity){
        // Same plain form as startOutStorageDialogActivity.
        Intent intent = new Intent(activity,TransfersDialogActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 入库单
     * @param activity
     * @param stockTotalBean
     */
    public static void startGrnActivity(Activity activity, StockTotalBean stockTotalBean){
        Intent intent = new Intent(activity,PutInStoreageDialogActivity.class);
        // fragment_key carries PutInStoreageDialogActivity's own class name, and that class is
        // also the intent's target.
        intent.putExtra("fragment_key",
                PutInStoreageDialogActivity.class.getName());
        // The title is the put_in_storage_order resource with the bean's getDname() as its
        // argument. This runs outside the try, so a null bean throws NullPointerException.
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.put_in_storage_order,
                        stockTotalBean.getDname()));
        Bundle bundle = new Bundle();
        bundle.putSerializable("StockTotalBean",stockTotalBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startOdoActivity(Activity activity, IntentOutStorageBean intentOutStorageBean){
        Intent intent = new Intent(activity, OdoActivity.class);
        intent.putExtra("fragment_key",
                OutStorageDialogActivity.class.getName());
        // The title argument is a fixed string literal, not a value from intentOutStorageBean.
        // There is no try, so a failed start propagates.
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.out_storage_order,"河西仓库"));
        intent.putExtra("out_storage_bean",intentOutStorageBean);
        activity.startActivity(intent);
    }

    public static void startTransferSlipActivity(Activity activity, IntentOutStorageBean intentOutStorageBean){
        // The transfer slip follows the startOdoActivity pattern: out_storage_bean as the payload,
        // a literal title argument, and no try.
        Intent intent = new Intent(activity, TransferSlipActivity.class);
        intent.putExtra("fragment_key",
                TransfersDialogActivity.class.getName());
        // The title uses the transfer_order resource, filled with the same literal as the outbound
        // order title.
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.transfer_order,"河西仓库"));
        intent.putExtra("out_storage_bean",intentOutStorageBean);
        activity.startActivity(intent);
    }

    /***
     * 点击进入入库界面
     * @param activity
     */
    public static void startStorageGrnActivity(Activity activity){
        // Plain start with no extras or try.
        Intent intent = new Intent(activity,StorageGrnActivity.class);
        activity.startActivity(intent);
    }

    public static void startCheckStockMenuActivity(Activity activity){
        // Check-stock menu, also started plainly with no extras or try.
        Intent intent = new Intent(activity,CheckStockMenuActivity.class);
        activity.startActivity(intent);
    }

    /***
     * 点击签收进入 签收界面
     * @param activity
     * @param title
     */
    public static void startReceiptActivity(Activity activity , String title){
        Intent intent = new Intent(activity,ReceiptActivity.class);
        intent.putExtra("activity_title_key",
                title);
        // No try. Exceptions from the start reach the caller.
        activity.startActivity(intent);
    }

    public static void startGoodsCardItemSettingActivity(Activity activity){
        // SettingFragment shares the store_goodscard_info title resource with
        // startStoreGoodsInfoActivity, which opens CommodityListFragment instead.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                SettingFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.store_goodscard_info));
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startInoutSettingActivity(Activity activity){
        // In-out stock settings fragment with a fixed title and no arguments.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                InoutstockSettingFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.inoutstock_setting));
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 卡项目设置界面
     * @param activity
     * @param storeBean
     * @param allIndex
     */
    public static void startCardItemsSettingActivity(Activity activity, StoreBean storeBean, int allIndex){
        // Opens StoreCardItemListFragment for a store without setting is_choice_card, unlike
        // startCardItemsListActivity and startChoiceCardItemsActivity, which set it explicitly.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                StoreCardItemListFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.carditems_setting));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putInt("allIndex", 1);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 卡项目列表界面
     * @param activity
     * @param storeBean
     * @param title
     * @param allIndex
     */
    public static void startCardItemsListActivity(Activity activity, StoreBean storeBean, String title,int allIndex){
        // The list form of StoreCardItemListFragment: the caller supplies the title and allIndex.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                StoreCardItemListFragment.class.getName());
        intent.putExtra("activity_title_key",
                title);
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putInt("allIndex", allIndex);
        // is_choice_card false here. startChoiceCardItemsActivity sets it true and starts for a
        // result, so only that form returns a choice.
        bundle.putBoolean("is_choice_card", false);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 卡项目详情界面
     * @param activity
     * @param cardItemBean
     * @param storeBean
     */
    public static void startCardItemsDetailActivity(Activity activity, CardItemBean cardItemBean, StoreBean storeBean){
        // Card item detail opened from a full CardItemBean and its StoreBean.
        Intent intent = new Intent(activity, CardItemDetailActivity.class);
        intent.putExtra("carditem_bean", cardItemBean);
        intent.putExtra("store_bean", storeBean);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The same bean form, but keyed by store id under sid.
     */
    public static void startCardItemsDetailActivity(Activity activity, CardItemBean cardItemBean, String sid){
        Intent intent = new Intent(activity, CardItemDetailActivity.class);
        intent.putExtra("carditem_bean", cardItemBean);
        intent.putExtra("sid", sid);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id-only form: carditem_id instead of carditem_bean, for callers without the bean.
     */
    public static void startCardItemsDetailActivity(Activity activity, String cardItemId,String sid){
        Intent intent = new Intent(activity, CardItemDetailActivity.class);
        intent.putExtra("carditem_id", cardItemId);
        intent.putExtra("sid", sid);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 进入销售界面
     * @param activity
     * @param storeName
     * @param cid
     * @param isOpen
     * @param allIndex
     */
    public static void startStoreProductFragmentActivity(Activity activity ,String sid ,
                                                         String storeName ,String cid , boolean isOpen, int allIndex){
        // Opens StoreProductFragmentActivity with store name, cid, sid, isOpen and allIndex, all
        // from the caller.
        Intent intent = new Intent(activity, StoreProductFragmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("storename",storeName);
        bundle.putString("cid",cid);
        bundle.putString("sid",sid);
        // isOpen and allIndex go across as given. The overload below adds the request code and
        // returns a result.
        bundle.putBoolean("isOpen",isOpen);
        bundle.putInt("allIndex", allIndex);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 进入销售界面
     * @param activity
     * @param storeName
     * @param cid
     * @param isOpen
     * @param allIndex
     */
    public static void startStoreProductFragmentActivity(Activity activity ,String sid
            ,String storeName ,String cid , boolean isOpen, int allIndex ,int requestCode){
        Intent intent = new Intent(activity, StoreProductFragmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("storename",storeName);
        bundle.putString("cid",cid);
        bundle.putString("sid",sid);
        bundle.putBoolean("isOpen",isOpen);
        bundle.putInt("allIndex", allIndex);
        // The request code is also written as an int under is_slect_not_for_sale. Example:
        // requestCode 5 stores 5 under that key and also returns the result to onActivityResult
        // with requestCode 5.
        bundle.putInt("is_slect_not_for_sale" , requestCode);
        intent.putExtras(bundle);
        try {
            // The same requestCode value keys the result here.
            activity.startActivityForResult(intent , requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits an existing card item. Only carditem_bean crosses over, and the edited result returns
     * under requestCode.
     */
    public static void startCardItemModifyActivity(Activity activity,CardItemBean cardItemBean, int requestCode){
        Intent intent = new Intent(activity, EditCardItemActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("carditem_bean",cardItemBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent,requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Like the one-bean form, plus goods_type and goods_type_name as strings.
     */
    public static void startCardItemModifyActivity(Activity activity,CardItemBean cardItemBean, String goods_type, String goods_type_name , int requestCode){
        Intent intent = new Intent(activity, EditCardItemActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("carditem_bean", cardItemBean);
        bundle.putString("goods_type", goods_type);
        bundle.putString("goods_type_name", goods_type_name);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent,requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooser form of StoreCardItemListFragment with a caller title, is_choice_card true, allIndex
     * 1 and isOpen from the caller.
     */
    public static void startChoiceCardItemsActivity(Activity activity
            , String title, StoreBean storeBean , int requestCode,boolean isOpen){
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                StoreCardItemListFragment.class.getName());
        intent.putExtra("activity_title_key",
                title);
        Bundle bundle = new Bundle();
        // The true flag puts the list into choosing mode. The result returns to the caller under
        // requestCode.
        bundle.putBoolean("is_choice_card",true);
        bundle.putSerializable("store_bean", storeBean);
        bundle.putBoolean("isOpen",isOpen);
        bundle.putInt("allIndex", 1);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent,requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three overloads open EditCardItemActivity with no card bean, each setting the add_carditem
     * title. They pass store_bean, sid, or sid with goods type fields; only the last starts for a
     * result.
     */
    public static void startAddCardItemsActivity(Activity activity, StoreBean storeBean){
        Intent intent = new Intent(activity, EditCardItemActivity.class);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.add_carditem));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The store is given by id only.
     */
    public static void startAddCardItemsActivity(Activity activity, String sid){
        Intent intent = new Intent(activity, EditCardItemActivity.class);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.add_carditem));
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds goods_type and goods_type_name and waits for the result under requestCode.
     */
    public static void startAddCardItemsActivity(Activity activity, String sid , String goods_type, String goods_type_name, int requestCode){
        Intent intent = new Intent(activity, EditCardItemActivity.class);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.add_carditem));
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        bundle.putString("goods_type", goods_type);
        bundle.putString("goods_type_name", goods_type_name);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent,requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 打开 卡项目添加二级类目dialog
     * @param activity
     * @param data
     * @param type  同时作为请求码
     */
    public static void startCardTypeaddItemActivity(Activity activity,List<CardItemAssortmentBean> data,int type , String sid){
        // The list cast runs before the try and needs a Serializable list such as ArrayList.
        Intent intent = new Intent(activity, CardItemAddDialogActivity.class);
        intent.putExtra("data",(Serializable)data);
        intent.putExtra("type",type);
        intent.putExtra("sid",sid);
        try {
            // type doubles as the request code. Example: type 3 puts 3 under type and returns the
            // dialog's result to onActivityResult with requestCode 3.
            activity.startActivityForResult(intent,type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 时长
     * @param activity
     * @param data
     * @param type
     */
    public static void startCardTimeaddItemActivity(Activity activity,List<CardItemDurationBean> data,int type){
        // Same dialog as startCardTypeaddItemActivity, with a list of CardItemDurationBean and no
        // sid. There is no try, so a failed start propagates.
        Intent intent = new Intent(activity, CardItemAddDialogActivity.class);
        intent.putExtra("data",(Serializable)data);
        intent.putExtra("type",type);
        // type is again both an extra and the request code.
        activity.startActivityForResult(intent,type);
    }

    /***
     *  客人未使用的卡项目
     * @param activity
     * @param data
     * @param type
     */
    public static void startCardItemActictiy(Activity activity,List<ConsumerUnusedCardItemBean> data,int type){
        // A third list type, ConsumerUnusedCardItemBean, goes to the same dialog. The dialog gets
        // no other extra to tell these list kinds apart besides type.
        Intent intent = new Intent(activity, CardItemAddDialogActivity.class);
        intent.putExtra("data",(Serializable)data);
        intent.putExtra("type",type);
        activity.startActivityForResult(intent,type);
    }


    /***
     * 预约选择房间
     * @param activity
     * @param rooms
     * @param requestCode
     */
    public static void startBespokeRoomActivity(Activity activity, List<RoomBean> rooms, StoreBean storeBean ,
                                                int requestCode){
        // The rooms list is cast to Serializable and the dialog is started without a try. A
        // non-Serializable list or a failed start both surface in the caller.
        Intent intent = new Intent(activity, BespokeChooseRoomDialogActivity.class);
        intent.putExtra("data",(Serializable)rooms);
        intent.putExtra("store_bean",storeBean);
        // The chosen room returns under the caller's requestCode.
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Goods management list with allIndex stored as 1 and no isOpen key. startGoodsListActivity
     * opens the same fragment with both values from the caller.
     */
    public static void startGoodsManagerActivity(Activity activity, StoreBean storeBean,int index){
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                StoreGoodsListFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.manage_goods));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putInt("allIndex", 1);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 商品管理列表
     * @param activity
     * @param storeBean
     * @param allIndex
     * @param isOpen
     */
    public static void startGoodsListActivity(Activity activity,StoreBean storeBean,int allIndex,boolean isOpen){
        // The same fragment and title as startGoodsManagerActivity, with the caller's allIndex and
        // isOpen.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                StoreGoodsListFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.manage_goods));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putInt("allIndex", allIndex);
        bundle.putBoolean("isOpen", isOpen);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 红包商品管理列表
     * @param activity
     * @param storeBean
     * @param allIndex
     * @param isOpen
     */
    public static void startRedBagGoodsListActivity(Activity activity,StoreBean storeBean,int allIndex,boolean isOpen){
        // The red-bag goods list uses its own fragment and title but the same three keys as
        // startGoodsListActivity.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                StoreRedBagGoodsListFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.red_bag_goods));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putInt("allIndex", allIndex);
        bundle.putBoolean("isOpen", isOpen);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 点击提成管理进入
     * @param activity
     * @param goodsId
     * @param cardItemId
     * @param sid
     */
    public static void startBaseCommissionSetActivity(Activity activity, boolean isGoods , String goodsId,
                                                      String cardItemId , String sid){
        // One fragment serves both goods and card items. The boolean picks which id fills the
        // single id key.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                BaseCommissionSetFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.commission_setting));
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGoods", isGoods);
        // Example: isGoods true with goodsId "g7" and cardItemId "c2" stores id "g7"; with isGoods
        // false it stores "c2". The other argument is not sent.
        if (isGoods){
            bundle.putString("id", goodsId);
        }else {
            bundle.putString("id", cardItemId);
        }

        bundle.putString("sid", sid);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adding goods for a store bean. The start is plain, so no result returns.
     */
    public static void startGoodsAddActivity(Activity activity, StoreBean storeBean){
        Intent intent = new Intent(activity, EditGoodsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds goods type fields and starts for a result under requestCode.
     */
    public static void startGoodsAddActivity(Activity activity, StoreBean storeBean, String goods_type , String goods_type_name , int requestCode){
        Intent intent = new Intent(activity,EditGoodsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putString("goods_type", goods_type);
        bundle.putString("goods_type_name", goods_type_name);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Red-bag goods get their own edit activity, keyed by store_bean like startGoodsAddActivity.
     */
    public static void startRedBagGoodsAddActivity(Activity activity, StoreBean storeBean){
        Intent intent = new Intent(activity, EditRedBagGoodsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds goods for a store id only.
     */
    public static void startGoodsAddActivity(Activity activity, String sid){
        Intent intent = new Intent(activity, EditGoodsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Red-bag goods add, for a store id.
     */
    public static void startRedBagGoodsAddActivity(Activity activity, String sid){
        Intent intent = new Intent(activity, EditRedBagGoodsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 修改商品
     * @param activity
     * @param goodsBean
     * @param requestCode
     */
    public static void startGoodsModifyActivity(Activity activity,GoodsBean goodsBean, int requestCode){
        // Edits existing goods. Only goods_bean is passed, and the result returns under
        // requestCode.
        Intent intent = new Intent(activity, EditGoodsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods_bean",goodsBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * goods_type and goods_type_name go straight onto the intent, while goods_bean comes in
     * through the bundle. putExtras merges both into the same extras.
     */
    public static void startGoodsModifyActivity(Activity activity, GoodsBean goodsBean, String goods_type, String goods_type_name, int requestCode){
        Intent intent = new Intent(activity, EditGoodsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods_bean",goodsBean);
        intent.putExtra("goods_type", goods_type);
        intent.putExtra("goods_type_name", goods_type_name);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Red-bag goods edit, started plainly, so the caller gets no result.
     */
    public static void startRedBagGoodsModifyActivity(Activity activity, GoodsBean goodsBean){
        Intent intent = new Intent(activity, EditRedBagGoodsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods_bean",goodsBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 进入 选择VIP卡 界面
     * @param activity
     * @param storeBean
     */
    public static void startChooseVIPCardActivity(Activity activity, StoreBean storeBean, int allIndex){
        // Opens ChooseVIPCardFragment for a store with allIndex stored as 1. The list form below
        // passes the caller's allIndex and isOpen instead.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                ChooseVIPCardFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.VIP_card));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putInt("allIndex", 1);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * VIP卡 列表界面
     * @param activity
     * @param storeBean
     * @param allIndex
     * @param isOpen
     */
    public static void startStoreVIPCardListActivity(Activity activity,StoreBean storeBean,int allIndex,boolean isOpen){
        // List form of the VIP card fragment, started plainly.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                ChooseVIPCardFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.VIP_card));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putBoolean("isOpen", isOpen);
        bundle.putInt("allIndex", allIndex);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * VIP 卡 设置 选择
     * @param activity
     * @param storeBean
     * @param isCreate
     * @param requsetCode
     */
    public static void startChooseVIPCardActivity(Activity activity ,StoreBean storeBean,boolean isCreate , int requsetCode){
        // The chooser form: isCreate goes under is_choice_card, and the result returns under
        // requsetCode.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                ChooseVIPCardFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.VIP_card));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putBoolean("is_choice_card",isCreate);
        bundle.putInt("allIndex", 1);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent ,requsetCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * VIP卡详情
     * @param activity
     * @param vipCardBean
     * @param storeBean
     */
    public static void startVIPCardDetailActivity(Activity activity, VIPCardDetailBean vipCardBean, StoreBean storeBean){
        // Three methods pass the same VIPCardBean and store_bean keys. They differ only in
        // fragment and title: detail, edit and introduction.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                VIPCardDetailFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.VIP_card_detail));
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIPCardBean", vipCardBean);
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Edit form: VIPCardEditDetailFragment with the VIP_card_detail_change title.
     */
    public static void startVIPCardEditDetailActivity(Activity activity, VIPCardDetailBean vipCardBean, StoreBean storeBean){
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                VIPCardEditDetailFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.VIP_card_detail_change));
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIPCardBean", vipCardBean);
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Introduction form: VIPCardIntroductFragment with the vip_card_giude_detail title.
     */
    public static void startVIPIntroductDetailActivity(Activity activity, VIPCardDetailBean vipCardBean, StoreBean storeBean){
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                VIPCardIntroductFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.vip_card_giude_detail));
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIPCardBean", vipCardBean);
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * CommodityListFragment gets only isOpen and allIndex. No store is passed.
     */
    public static void startStoreGoodsInfoActivity(Activity activity, boolean isOpen, int allIndex){
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key",
                CommodityListFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.store_goodscard_info));
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOpen", isOpen);
        bundle.putInt("allIndex", allIndex);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three overloads open the add-card dialog with store_bean and viptypes. Only the plain form
     * starts without a result, and only the last form adds an existing VIPCardBean.
     */
    public static void startAddVIPCradDialogActivity(Activity activity, StoreBean storeBean, ArrayList<String> vipTypes){
        Intent intent = new Intent(activity, AddVIPCradDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putStringArrayList("viptypes", vipTypes);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same two extras, started for a result.
     */
    public static void startAddVIPCradDialogActivity(Activity activity, StoreBean storeBean, ArrayList<String> vipTypes,
                                                     int requestCode){
        Intent intent = new Intent(activity, AddVIPCradDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putStringArrayList("viptypes", vipTypes);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds VIPCardBean to the same extras, returning under requestCode.
     */
    public static void startAddVIPCradDialogActivity(Activity activity, StoreBean storeBean, ArrayList<String> vipTypes,
                                                     VIPCardBean vipCardBean, int requestCode){
        Intent intent = new Intent(activity, AddVIPCradDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putStringArrayList("viptypes", vipTypes);
        bundle.putSerializable("VIPCardBean", vipCardBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two overloads open VIPCardDefaultItemActivity for a result. This one sends the type names
     * under viptypes; the other sends an isSelect boolean instead.
     */
    public static void startVIPCardDefaultItemActivity(Activity activity, StoreBean storeBean, int requestCode,
                                                       ArrayList<String> vipTypes){
        Intent intent = new Intent(activity, VIPCardDefaultItemActivity.class);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.choose_vip_card));
        intent.putExtra("store_bean", storeBean);
        // putStringArrayListExtra needs an ArrayList<String>, which the parameter type already
        // guarantees.
        intent.putStringArrayListExtra("viptypes", vipTypes);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startVIPCardDefaultItemActivity(Activity activity, StoreBean storeBean, int requestCode,
                                                       boolean isSelect){
        Intent intent = new Intent(activity, VIPCardDefaultItemActivity.class);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.choose_vip_card));
        intent.putExtra("store_bean", storeBean);
        // isSelect replaces the viptypes list of the other overload.
        intent.putExtra("isSelect", isSelect);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The rebate dialog gets store_bean, discountid and vip_card_type_id, and returns under
     * requestCode.
     */
    public static void startVIPCradRebateDialogActivity(Activity activity, StoreBean storeBean, String discountId,
                                                        String vipCardTypeId, int requestCode){
        Intent intent = new Intent(activity, VIPCardSettingRebateDialogActivity.class);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.more_setting_rebate));
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("discountid", discountId);
        intent.putExtra("vip_card_type_id", vipCardTypeId);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same three extras as startVIPCradRebateDialogActivity, sent to the full
     * VIPCardRebateActivity instead of the dialog.
     */
    public static void startVIPCradRebateActivity(Activity activity, StoreBean storeBean, String discountId,
                                                  String vipCardTypeId, int requestCode){
        Intent intent = new Intent(activity, VIPCardRebateActivity.class);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.more_setting_rebate));
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("discountid", discountId);
        intent.putExtra("vip_card_type_id", vipCardTypeId);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload takes a Boolean allIndex and starts plainly, without a result.
     */
    public static void startVIPCradRebateActivity(Activity activity, StoreBean storeBean, String discountId,
                                                  String vipCardTypeId, Boolean allIndex){
        Intent intent = new Intent(activity, VIPCardRebateActivity.class);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.more_setting_rebate));
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("discountid", discountId);
        intent.putExtra("vip_card_type_id", vipCardTypeId);
        // A Boolean object matches putExtra(String, Serializable) without unboxing, so a null
        // allIndex is stored as a null extra instead of throwing NullPointerException.
        intent.putExtra("allIndex", allIndex);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The part-range dialog uses eligibleid where the rebate screens use discountid. It shares the
     * vip_card_type_id key.
     */
    public static void startVIPCradPartRangeDialogActivity(Activity activity, StoreBean storeBean, String eligibleId,
                                                           String vipCardTypeId, int requestCode){
        Intent intent = new Intent(activity, VIPCardPartRangeDialogActivity.class);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.vip_part_use_range));
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("eligibleid", eligibleId);
        intent.putExtra("vip_card_type_id", vipCardTypeId);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Boolean form of the part-range dialog, started plainly. As with the rebate overload, a
     * null Boolean is stored without unboxing.
     */
    public static void startVIPCradPartRangeDialogActivity(Activity activity, StoreBean storeBean, String eligibleId,
                                                           String vipCardTypeId, Boolean allIndex){
        Intent intent = new Intent(activity, VIPCardPartRangeDialogActivity.class);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.vip_part_use_range));
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("eligibleid", eligibleId);
        intent.putExtra("vip_card_type_id", vipCardTypeId);
        intent.putExtra("allIndex", allIndex);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The editable part-range screen: same three extras, with the result returned under
     * requestCode.
     */
    public static void startVIPCradEditPartRangeActivity(Activity activity, StoreBean storeBean, String eligibleId,
                                                         String vipCardTypeId, int requestCode){
        Intent intent = new Intent(activity, VIPCardEditPartRangeActivity.class);
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.vip_part_use_range));
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("eligibleid", eligibleId);
        intent.putExtra("vip_card_type_id", vipCardTypeId);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No extras and no try: a plain start of the view-data settings dialog.
     */
    public static void startViewDataSeetingActivity(Activity activity){
        Intent intent = new Intent(activity, ViewDataSettingDialogActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The sale, stock, inventory and storage settings dialogs below follow the same no-extra,
     * no-try form.
     */
    public static void startSalesManagementSeetingActivity(Activity activity){
        Intent intent = new Intent(activity, SaleManageSettingDialogActivity.class);
        activity.startActivity(intent);
    }

    public static void startStockManagementSeetingActivity(Activity activity){
        Intent intent = new Intent(activity, StockManageSettingDialogActivity.class);
        activity.startActivity(intent);
    }

    public static void startInventoryManagementSeetingActivity(Activity activity){
        Intent intent = new Intent(activity, InventoryManageSettingDialogActivity.class);
        activity.startActivity(intent);
    }

    public static void startStorageManagementSeetingActivity(Activity activity){
        Intent intent = new Intent(activity, StorageManageSettingDialogActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Multi-choice member picker, named by string, filtered by store id and duty id.
     */
    public static void startMultiChoiceMember(Activity activity, int requestCode, String sid, String dutyId){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.member.activity.MultiChoiceMemberFragmentActivity");
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.choice_employee));
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        bundle.putString("duty_id", dutyId);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The single-choice twin of the method above, with the same title and keys.
     */
    public static void startSingleChoiceMember(Activity activity, int requestCode, String sid, String dutyId){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.member.activity.SingleChoiceMemberFragmentActivity");
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.choice_employee));
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        bundle.putString("duty_id", dutyId);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parameter order differs from the single-choice overload: here the unselected list comes
     * before isQueryFree, and there after it. Swapped arguments of these types would not compile,
     * but callers must follow each order.
     */
    public static void startMultiChoiceMember(Activity activity, int requestCode, String duties, StoreBean storeBean,
                                              List<MemberBean> unselectMembers, boolean isQueryFree){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.member.activity.MultiChoiceMemberFragmentActivity");
        intent.putExtra("duties", duties);
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("is_query_free", isQueryFree);
        intent.putExtra("unselect_list_member_bean", (Serializable) unselectMembers);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same four extras as the multi-choice overload, with a different target class. The List cast
     * runs before the try.
     */
    public static void startSingleChoiceMember(Activity activity, int requestCode, String duties, StoreBean storeBean,
                                               boolean isQueryFree, List<MemberBean> unselectMembers){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.member.activity.SingleChoiceMemberFragmentActivity");
        intent.putExtra("duties", duties);
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("is_query_free", isQueryFree);
        intent.putExtra("unselect_list_member_bean", (Serializable) unselectMembers);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ContactFragmentActivity hosts a string-named approver chooser fragment and gets sid and aid
     * as strings.
     */
    public static void startApprovalMemberChooseFragment(Activity activity, String sid, String aid, int requestCode){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.activity.ContactFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.workgroup.authority.fragment.ApprovalMemberChooseFragment");
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.approvaer_choose));
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        bundle.putString("aid", aid);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The customer picker with no extras at all. Only the requestCode ties the picked customer
     * back to the caller.
     */
    public static void startSingleChoiceCustomer(Activity activity, int requestCode){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.customer.activity.CustomerSingleChoiceFragmentActivity");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same picker with a title and a store id.
     */
    public static void startSingleChoiceCustomer(Activity activity, int requestCode, String sid){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.customer.activity.CustomerSingleChoiceFragmentActivity");
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.choice_consumer));
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A separate picker for customers with unused cards, keyed by sid.
     */
    public static void startSingleChoiceCardCustomer(Activity activity, int requestCode, String sid){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.customer.activity.SingleChoiceCardCustomerFragmentActivity");
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.choice_unused_card_consumer));
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startSingleAddContact(Activity activity, int requestCode){
        // An implicit intent: the system looks for any installed activity that handles this action
        // string. If none exists, the catch prints ActivityNotFoundException.
        Intent intent = new Intent("com.zenralia.contacts.action.SELECTSINGLECONTACTS");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Service-item chat to the account's audit person, tagged ServiceAccount.
     */
    public static void startServiceItemChatActivity(Activity activity, ServiceAccountBean serviceAccountBean){
        Intent intent = new Intent();
        intent.setClassName(activity , "com.ralrimex.workgroup.main" +
                ".SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.workgroup.baselibrary.message.fragment.ExtendMessageChattingFragment");

        Bundle bundle = new Bundle();
        bundle.putString("tonumber",serviceAccountBean.getAuditperson());
        bundle.putString("toname", ResourceUtil.getStringById(R.string.new_service_item));
        // ServiceAccount here and ExperienceAccount in the next method. The same
        // ServiceAccountBean type is sent under either tag.
        bundle.putString("extendtype","ServiceAccount");
        bundle.putString("msg",JsonBuilder.valueToJson(serviceAccountBean));
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Experience-account chat with the same recipient source and JSON body as
     * startServiceItemChatActivity.
     */
    public static void startExpericeItemChatActivity(Activity activity, ServiceAccountBean serviceAccountBean){
        Intent intent = new Intent();
        intent.setClassName(activity , "com.ralrimex.workgroup.main" +
                ".SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.workgroup.baselibrary.message.fragment.ExtendMessageChattingFragment");

        Bundle bundle = new Bundle();
        bundle.putString("tonumber",serviceAccountBean.getAuditperson());
        bundle.putString("toname", ResourceUtil.getStringById(R.string.expericen_account));
        bundle.putString("extendtype","ExperienceAccount");
        bundle.putString("msg",JsonBuilder.valueToJson(serviceAccountBean));
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GoodsFunctionFragmentActivity gets cid and sid and returns its result under requestCode.
     */
    public static void startGoodsFunctionTypeActivity(Activity activity, int requestCode, String cid, String sid){
        Intent intent = new Intent(activity, GoodsFunctionFragmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putString("sid", sid);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startStoreSelectActivity(Activity activity, boolean isMultiSelect, int requestCode,
                                                List<StoreBean> unselectStores){
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        // setClassName replaces the component the constructor set, so the activity started is the
        // named store chooser, not SingleFragmentActivity.
        intent.setClassName(activity, "com.ralrimex.workgroup.store.activity.SingleChoiceStoreFragmentActivity");
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.store_choice));
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_multi_select", isMultiSelect);
        bundle.putSerializable("unselect_list_store_bean", (Serializable) unselectStores);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The authority member list is hosted in ContactFragmentActivity with a string-named fragment.
     */
    public static void startAuthrityAidMemberListSettingActivity(Activity activity, int aid, StoreBean storeBean){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.activity.ContactFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.workgroup.authority.fragment.AuthorityAidMemberListFragment");
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.authrity_member));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        // aid arrives as an int and is sent as text. Example: 12 becomes "12", the same String
        // form startApprovalMemberChooseFragment sends for its aid.
        bundle.putString("aid", String.valueOf(aid));
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add-room fragment in the other module's host, started for a result under requestCode.
     */
    public static void startAddRoomActivity(Activity activity, StoreBean storeBean, int requestCode){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.main.SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.workgroup.store.fragment.AddRoomFragment");
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.add_room));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bed detail and add bed share AddBedActivity. The only difference is whether roombed_bean is
     * present.
     */
    public static void startBedDetailActivity(Activity activity, RoomBedBean roomBedBean, int requestCode){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.activity.AddBedActivity");
        Bundle bundle = new Bundle();
        bundle.putSerializable("roombed_bean", roomBedBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without roombed_bean the same activity opens with no bed.
     */
    public static void startAddBedActivity(Activity activity, int requestCode){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.activity.AddBedActivity");
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the add-room fragment with an existing room, started plainly.
     */
    public static void startAddRoomActivity(Activity activity, StoreBean storeBean, RoomBean roomBean){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.main.SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.workgroup.store.fragment.AddRoomFragment");
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.add_room));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putSerializable("room_bean", roomBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fragment, title and extras as the room overload above, but started for a result.
     */
    public static void startUpdateRoomActivity(Activity activity, StoreBean storeBean, RoomBean roomBean, int requestCode){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.main.SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.workgroup.store.fragment.AddRoomFragment");
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.add_room));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putSerializable("room_bean", roomBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No try: the start and the casts below throw straight to the caller.
     */
    public static void startMsgDetailImageActivity(Activity activity, List<String> paths, int position, boolean isForAccount){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.activity.ContactDetailImageShowerActivity");
        intent.putExtra("forImageMsg", true);
        // isForAccout is only written when isForAccount is true. For false the key is absent, not
        // set to false.
        if (isForAccount){
            intent.putExtra("isForAccout", true);
        }
        // The cast needs paths to be an ArrayList. Any other List implementation throws
        // ClassCastException.
        intent.putStringArrayListExtra("path", (ArrayList<String>) paths);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pos", position);
        activity.startActivity(intent);
    }

    /**
     * The full time-picker form: booking id, total hours as a float, existing times, bed, staff
     * member and store.
     */
    public static void startTimePickDialog(Activity activity, int requestCode, String respokeId, float totalHour,
                                           boolean isChoiceTime, ArrayList<Integer> alreadyTimes, String bedId,
                                           String beautician, StoreBean storeBean, boolean exceptAlreadyChoiceTime){
        Intent intent = new Intent(activity, TimePickerDialog.class);
        intent.putExtra("respokeid", respokeId);
        intent.putExtra("total_hour", totalHour);
        intent.putExtra("ischoicetime", isChoiceTime);
        intent.putExtra("bedid", bedId);
        intent.putExtra("beatucation", beautician);
        // The already-taken times go as an Integer list under areadytimes, spelled as shown.
        intent.putIntegerArrayListExtra("areadytimes", alreadyTimes);
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("except_areadychoice_time", exceptAlreadyChoiceTime);
        // No try, so a failed start reaches the caller.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Minimal picker form: only is_choice_one_time is sent.
     */
    public static void startTimePickDialog(Activity activity, int requestCode, boolean isChoiceOneTime){
        Intent intent = new Intent(activity, TimePickerDialog.class);
        intent.putExtra("is_choice_one_time", isChoiceOneTime);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Edit form of the time picker: edit_time_type, a long start_time and the booking id.
     */
    public static void startTimePickDialog(Activity activity, int requestCode, String respokeId, int editTimeType,
                                           long startTime){
        Intent intent = new Intent(activity, TimePickerDialog.class);
        intent.putExtra("edit_time_type", editTimeType);
        intent.putExtra("start_time", startTime);
        // except_areadychoice_time is written as false explicitly here. The full overload takes it
        // from the caller, and the minimal one leaves it out.
        intent.putExtra("except_areadychoice_time", false);
        intent.putExtra("respokeid", respokeId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCommissionSetDialogActivity(Activity activity, CommissionItemItemBean commissionItemItemBean,
                                                        int requestCode){
    }

    /***
     * 出库单 发送给仓管
     */
    public static void startOdoChatActivity(Activity activity, boolean isSingle, IntentOutStorageBean intentOutStorageBean){
        // The warehouse keeper is read in this method, before the delegate runs, so a null
        // intentOutStorageBean throws NullPointerException here. The toname is the outbound
        // resource string, and the tag is odo.
        startSlipChatActivity(activity, intentOutStorageBean.getWarehouseKeeper(),
                ResourceUtil.getStringById(R.string.outbound), "odo", intentOutStorageBean);
    }

    /***
     * 收货单 发送给仓管；tonumber 是收货单界面的标题
     */
    public static void startReceiptChatActivity(Activity activity, boolean isSingle, IntentReceiptBean intentReceiptBean,
                                                String tonumber){
        // The recipient comes from the bean. The tonumber argument is only the format argument of
        // the _receipt title.
        startSlipChatActivity(activity, intentReceiptBean.getWarehouseKeeper(),
                ResourceUtil.getStringById(R.string._receipt, tonumber), "receipt", intentReceiptBean);
    }

    /***
     * 调拨单 发送给仓管
     */
    public static void startTransferSlipChatActivity(Activity activity, boolean isSingle,
                                                     IntentOutStorageBean intentOutStorageBean){
        // Transfer slips reuse IntentOutStorageBean and its warehouse keeper, with the transfers
        // title and the transferSlip tag.
        startSlipChatActivity(activity, intentOutStorageBean.getWarehouseKeeper(),
                ResourceUtil.getStringById(R.string.transfers), "transferSlip", intentOutStorageBean);
    }

    /**
     * The three slips' chats, opened as startCheckStorageChatActivity opens its own: the slip goes
     * to tonumber as an extended message of extendType.
     */
    private static void startSlipChatActivity(Activity activity, String tonumber, String toname, String extendType,
                                              Object slip){
        // The bundle is filled before the intent exists. The four keys match those the other
        // ExtendMessageChattingFragment launches set.
        Bundle bundle = new Bundle();
        bundle.putString("tonumber",tonumber);
        bundle.putString("toname",toname);
        bundle.putString("extendtype",extendType);
        // slip is typed Object, so any of the three slip beans can pass through. Its text form is
        // whatever JsonBuilder.valueToJson returns.
        bundle.putString("msg",JsonBuilder.valueToJson(slip));
        // Intent's setClassName, putExtra and putExtras each return the same Intent, which lets
        // the target, fragment and bundle be chained in one expression.
        Intent intent = new Intent().setClassName(activity, "com.ralrimex.workgroup.main.SingleFragmentActivity")
                .putExtra("fragment_key", "com.ralrimex.workgroup.baselibrary.message.fragment.ExtendMessageChattingFragment")
                .putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
