package com.ralrimex.inoutstock.logichttp;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemAssortmentBean;
import com.ralrimex.inoutstock.beans.CardItemDurationBean;
import com.ralrimex.inoutstock.beans.CardItemGoodsBean;
import com.ralrimex.inoutstock.beans.CommentBean;
import com.ralrimex.inoutstock.beans.CommentSetBean;
import com.ralrimex.inoutstock.beans.CommisionItemBean;
import com.ralrimex.inoutstock.beans.CommisionSchemeDetailBean;
import com.ralrimex.inoutstock.beans.CommissionBaseSchemeBean;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.ConsumerAndCardBean;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.inoutstock.beans.ConsumerVipTypeBean;
import com.ralrimex.inoutstock.beans.EnterpriseDutyBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionDetailsBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.inoutstock.beans.GoodsManageBean;
import com.ralrimex.inoutstock.beans.OtherFuntionTypeBean;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.inoutstock.beans.ServiceAccountBean;
import com.ralrimex.inoutstock.beans.SinglePurchaseBean;
import com.ralrimex.inoutstock.beans.StockOptionBean;
import com.ralrimex.inoutstock.beans.StockTotalBean;
import com.ralrimex.inoutstock.beans.StoreGoodsInfoBean;
import com.ralrimex.inoutstock.beans.VIPCardBean;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.beans.VenditionBean;
import com.ralrimex.inoutstock.beans.VipDiscountBean;
import com.ralrimex.inoutstock.beans.VipEigiblesBean;
import com.ralrimex.inoutstock.beans.VipIntroductBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.beans.WeChatGoodsCategorys;
import com.ralrimex.inoutstock.beans.WeChatGoodsTags;
import com.ralrimex.inoutstock.beans.WeChatGoodsTypes;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ConsumerFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBedBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;

/**
 * 进存货业务逻辑处理接口实现
 */
public class IInOutStockImpl implements IInOutStockLogic{
    /**
     * Used for toasts, string lookups and as the owner of progress dialogs, so it must be an
     * Activity-capable context while requests are running.
     */
    private Context mContext;
    /**
     * Holds the most recently shown progress dialog. Each call that shows a dialog replaces it,
     * and the callbacks close whichever dialog the field holds when they run.
     */
    public ProgressDialog mProgress;
    public interface IInsertVipsListener {
        void getResult(VIPCardDetailBean vipCardDetail);
    }
    public interface ISelectVipEligiblesLisenter{
        void getResult(List<VipEigiblesBean> vipEigible);
    }
    public interface ISelectVipDiscountsLisenter{
        void getResult(List<VipDiscountBean> vipDisCounts);
    }
    public interface ISelectVipsLisenter{
        void getResult(List<VIPCardDetailBean> vipCardDetails);
    }
    public interface IVipEligiblesLisenter{
        void getResult(VipEigiblesBean vipEigible);
    }
    public interface IselectConsumerVipCardLisener{
        void getResult(List<ConsumerVipTypeBean> cvtbs);
    }
    public interface ISelectVipTypeLisenter {
        void getResult(List<VIPCardBean> vipCardBeans);
    }
    public interface ISelectCustomLisenter{
        void getResult(List<SingleBean> sbs);
    }
    public interface IVipIntroductsLisenter{
        void getResult(List<VipIntroductBean> vipIntroductBeans);
    }
    public interface ISelectConsumerAndCardRemainderListener{
        void getResult( ConsumerAndCardBean consumerAndCardBean);
    }
    public interface ISelectGoodsFunctionDetailsLisenter{
        void getResult( List<GoodsFunctionDetailsBean> goodsFunctionDetailsBeans);
    }
    public interface ISelectGoodsFunctionTypeLisenter{
        void getResult(List<GoodsFunctionTypeBean> goodsFunctionTypeBeans);
    }
    public interface ISelectConsumerFunctionDetailsLisenter{
        void getResult(List<ConsumerFunctionDetailsBean> consumerFunctionDetailsBeans);
    }
    public interface ISelectCardItemGoodsLisenter{
        void getResult(List<CardItemGoodsBean> cardItemGoodsBeans);
    }
    /**
     * Receives the parsed bookings, or null when the reply is empty or the request fails.
     */
    public interface ISelectBespokeItemByDate{
        void getResult(List<BespokingBean> bespokingBeans);
    }
    public interface IStoreGoodsInfoLisenter{
        void getResult(List<StoreGoodsInfoBean> goodsInfoBeans);
    }
    public interface ServiceAccountLisenter{
        void getResult(List<ServiceAccountBean> serviceAccountBeans);
    }
    public interface IInsertStoreRoomBedListener{
        void getResult(RoomBedBean roomBedBeans);
    }

    public interface IGoodOtherDetailListener{
        void getResult(List<OtherFuntionTypeBean> otherFuntionTypeBeans);
    }
    /**
     * Reports true when the request succeeded and false on a server-reported or transport failure.
     */
    public interface IOkOrFailureLisenter{
        void getResult(boolean isOkOrFailure);
    }
    public interface IGetCardItemListBeanLisenter{
        void getResult(List<CardItemBean> cardItemBeans);
    }
    public interface iCardResultLisenter{
        void getResult(CardItemBean cardItemBean);
    }
    public interface IGetCardItemDurationBeanLisenter{
        void getResult(List<CardItemDurationBean> cardItemDurationBeans);
    }
    public interface IGetUnusedCardItemBeanLisenter{
        void getResult(List<ConsumerUnusedCardItemBean> consumerUnusedCardItemBeans);
    }
    public interface IGetCardItemAssorMentBeanLisenter{
        void getResult(List<CardItemAssortmentBean> cardItemAssortmentBeans);
    }
    public interface ISelectCardItemByAnyListener{
        void getResult(List<CardItemBean> cardItemBeans);
    }
    public interface ISelectCardItemAssortmentByAnyListener{
        void getResult(List<CardItemAssortmentBean> cardItemAssortmentBeans);
    }
    public interface ICustomerRebateListener {
        void getResult(List<ConsumerRebateBean> consumerRebateBeans);
    }

    public interface ICustomerRebateIsSuccessListener {
        void getResult(boolean isPaySuccess, List<ConsumerRebateBean> consumerRebateBeans);
    }

    public interface ICustomerRebateSuccessListener {
        void getResult(boolean isPaySuccess, ConsumerRebateBean consumerRebateBean);
    }

    public interface ISelectConsumerRebateListener {
        void getResult(List<ConsumerRebateBean> consumerRebateBean);
    }

    public interface ICustomerGroupListener {
        void getResult(List<CustomerTypeBean> customerTypeBeans);
    }

    public interface IQueryCommisionSchemeListener{
        void getResult(List<CommissionSchemeBean> commisionSchemeBeans);
    }
    public interface IQueryCommisionItemListener{
        void getResult(List<CommisionItemBean> commisionItemBeans);
    }
    public interface IQueryCommisionSchemeDetailListener{
        void getResult(List<CommisionSchemeDetailBean> commisionSchemeDetailBeans);
    }
    public interface IBespokeListener {
        void getResult(List<BespokingBean> bespokingBeans);
    }

    public interface IRoomListener {
        void getResult(List<RoomBean> roomBeans);
    }

    public interface ISelectCommentSetListener{
        void getResult(List<CommentSetBean> commentSetBeans);
    }

    public interface IUpdateCommentSetListener{
        void getResult(CommentSetBean commentSetBean);
    }
    public interface ISelectCommentListener{
        void getResult(List<CommentBean> commentBeans);
    }
    public interface ISelectStockListener{
        void getResult(List<StockBean> stockBeans);
    }
    public interface ISelectStockTotalListener{
        void getResult(List<StockTotalBean> stockTotalBeans);
    }
    public interface ISelectCommisionBaseSchemeListener{
        void getResult(List<CommissionBaseSchemeBean> commissionBaseSchemeBeans);
    }
    public interface IUpdateCommisionBaseSchemeListener{
        void getResult(int rsum);
    }
    public interface ISelectEnterpriseMemberByRidListener{
        void getResult(List<MemberBean> memberBeans);
    }
    public interface ISelectConsumerListener{
        void getResult(List<CustomerBean> customerBeans);
    }
    public interface AddStrorePerformanceListener{
        void getResult(boolean isOk);
    }
    public interface IQueryMemberBeanLisenter{
        void getResult(List<MemberBean> memberBeans);
    }
    public interface IselectEnterpriseDutyByCidListener{
        void getResult(List<EnterpriseDutyBean> enterpriseDutyBeans);
    }
    public interface IInsertCommisionSchemeListener{
        void getResult(int rsum);
    }
    public interface IUpdateCommisionSchemeListener{
        void getResult(int rsum);
    }
    public interface DeleteGoodsListener{
        void getResult(boolean isSuccess);
    }
    //详情店内关联
    public interface QueryStroreDetailPerformanceLisener{
        void getResult(List<VenditionAccountBean> venditionAccountBeans);
    }
    public interface QueryStrorePerformanceLisener{
        void getResult(List<VenditionAccountBean> venditionAccountBeans);
    }
    public interface QueryAllGoodsInfoLisenter{
        void getResult(List<GoodsManageBean> goodsManageBeans);
    }
    public interface QueryAllGoodsTypeLisenter{
        void getResult(List<GoodsTypeBean> goodsTypeBeans);
    }
    public interface QueryAllWarehouseLisenter{
        void getResult(List<WarehouseBean> warehouseBeans);
    }
    public interface QuerySingleWarehouseLisenter{
        void getResult(List<StockOptionBean> stockOptionBeans);
    }
    public interface QuerySupplierLisenter{
        void getResult(List<String> supplierlBeans);
    }
    public interface QuerySingleStorePurchaseLisenter{
        void getResuilt(List<SinglePurchaseBean> singlePurchaseBeans);
    }
    public interface QueryWarehouseOptionLisener{
        void getResult(List<StockOptionBean> stockOptionBeans);
    }
    public interface QueryWarehousStockInLisener{
        void getResult(List<WarehouseBean> warehouseBeans);
    }
    public interface AddWarehousStockInLisener{
        void getResult(boolean isSuccess);
    }
    public interface QueryGoodsTypeListener{
        void getResult(List<GoodsTypeBean> typeBeans);
    }
    public interface QueryStoresListener{
        void getResult(List<StoreBean> storeBeans);
    }
    public interface QueryGoodsLisenter{
        void getResult(List<GoodsBean> goodsBeans);
    }
    public interface QueryGoodsListener{
        void getResult(List<GoodsBean> goodsBeans);
    }
    public interface IUpdateRbGoodsLisenter{
        void getResult(boolean isSuccess);
    }

    public interface IGoodsLisenter{
        void getResult(GoodsBean goodsBean);
    }
    public interface IVenditionAccountBeanLisenter{
        void getResult(List<VenditionBean> venditionBeans);
    }
    //微信商场的
    public interface IInertWechatGoodsTagsLisenter{
        void getResult(WeChatGoodsTags WeChatGoodsTags);
    }
    public interface IGetWechatGoodsTagsLisenter{
        void getResult(List<WeChatGoodsTags> weChatGoodsTags);
    }
    public interface IGetWechatGoodsCategorysLisenter{
        void getResult(List<WeChatGoodsCategorys> weChatGoodsCategorys);
    }
    public interface IGetWechatGoodsAttributesLisenter{
        void getResult(List<WeChatGoodsAttributes> weChatGoodsAttributes);
    }
    public interface IInertWechatGoodsAttributesLisenter{
        void getResult(WeChatGoodsAttributes WeChatGoodsAttributes);
    }
    public interface IGetWechatGoodsTypesLisenter{
        void getResult(List<WeChatGoodsTypes> weChatGoodsTypes);
    }
    @Override
    public Callback.Cancelable insertVendition(final List<GoodsBean> goodsBeans, final String accountCode, final boolean isShowDialog, final AddStrorePerformanceListener addStrorePerformanceListener) {
        return null;
    }
    /**
     * Deletes one booking item by its bicode and reports only success or failure, not the deleted
     * data.
     */
    @Override
    public Callback.Cancelable deleteBespokeItem(final String bicode, boolean isShowDialog, final IOkOrFailureLisenter ookOrFailureLisenter) {
        // The dialog is shown only on request, so with isShowDialog false no dialog exists to
        // cancel the request on dismiss.
        if(isShowDialog){
            mProgress = ProgressDialog.show(mContext,"",mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams p = new PostRequestParams();
        p.setBicode(bicode);
        // The three strings name the remote module, service and operation; bicode is the only
        // parameter sent.
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc","bespokeItemWebService","deleteBespokeItem",p);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // Server-reported failure: the message is shown as a long toast and the listener
                // gets false.
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                // The listener is optional; every callback path checks it for null before
                // reporting.
                if (ookOrFailureLisenter != null)
                    ookOrFailureLisenter.getResult(false);
                if(isShowDialog){mProgress.cancel();}
            }
            @Override
            public void onSuccess(JSONArray obj) {
                // Any successful reply counts as a completed delete; the returned array is not
                // inspected.
                if(isShowDialog){mProgress.cancel();}
                if (ookOrFailureLisenter != null)
                    ookOrFailureLisenter.getResult(true);
            }
            @Override
            public void onFailure(Throwable ex, String msg) {
                // The transport message is replaced with the generic http_exception text, and the
                // Throwable is not logged.
                resSuccessFailure(mContext.getString(R.string.http_exception));
                if(isShowDialog){mProgress.cancel();}
                if(ookOrFailureLisenter!=null){ookOrFailureLisenter.getResult(false);}
            }

            // Download progress is not reported to callers.
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

        });
        // The user may dismiss the dialog (cancelable, but not by touching outside), and
        // dismissing it cancels the pending HTTP request.
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                    httpRequest.getCancelable().cancel();
                }
            });
        }
        // Returned so the caller can abort the request, for example when its screen is closed.
        return httpRequest.getCancelable();

    }

    /**
     * Looks up booking items by bicode and delivers them as BespokingBean objects parsed from the
     * JSON array reply.
     */
    @Override
    public Callback.Cancelable selectBespokeItemById(final String bicode, final boolean isShowDialog, final ISelectBespokeItemByDate iSelectBespokeItemByDate) {

        // The dialog is shown only on request; with isShowDialog false, nothing is cancelled on
        // dismiss.
        if(isShowDialog){
            mProgress = ProgressDialog.show(mContext,"",mContext.getString(R.string.submit),
                    ResourceUtil.getColorById(R.color.font_color_orange));
        }
        PostRequestParams p = new PostRequestParams();
        p.setBicode(bicode);
        // Same service as the delete call, with the lookup operation; bicode is the only parameter
        // sent.
        final HttpRequest httpRequest = new HttpRequest("xxtx_wc","bespokeItemWebService","selectBespokeItemById",p);
        httpRequest.setMethod(1);
        httpRequest.setUrl(PostRequest.HOST_POST_IP);
        httpRequest.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void resSuccessFailure(String msg) {
                // Server-reported failure: the message is shown as a long toast and the listener
                // gets null, as for an empty result.
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                // The listener is optional; the null result here matches the empty-reply case in
                // onSuccess.
                if (iSelectBespokeItemByDate != null)
                    iSelectBespokeItemByDate.getResult(null);
                if(isShowDialog){mProgress.cancel();}

            }

            @Override
            public void onSuccess(JSONArray obj) {
                // The dialog is closed before parsing, so a slow listener does not leave it on
                // screen.
                if(isShowDialog){mProgress.cancel();}
                // Logs the raw reply array at info level.
                Log.i("jsonSuccess",String.valueOf(obj));
                List<BespokingBean> bespokingBeans = new ArrayList<BespokingBean>();
                // A null or empty array yields getResult(null), not an empty list, so callers must
                // check for null as well as for no rows.
                if (obj != null && obj.length() > 0) {
                    try {
                        for (int i = 0; i < obj.length(); i++) {
                            // If parsing throws partway, the loop stops and the beans built before
                            // the bad element are still delivered as a partial list.
                            BespokingBean bespokingBean = new BespokingBean(obj.b(i));
                            bespokingBeans.add(bespokingBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (iSelectBespokeItemByDate != null)
                        iSelectBespokeItemByDate.getResult(bespokingBeans);
                } else {
                    if (iSelectBespokeItemByDate != null)
                        iSelectBespokeItemByDate.getResult(null);
                }

            }

            @Override
            public void onFailure(Throwable ex, String msg) {
                // The transport message and the Throwable are dropped. The user sees the generic
                // http_exception text, and the listener gets null through resSuccessFailure, which
                // also closes the dialog.
                resSuccessFailure(mContext.getString(R.string.http_exception));

            }

            // Download progress is not reported to callers.
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

        });
        // Runs after the request has started. The user can dismiss the dialog (back key allowed,
        // outside touches ignored), and dismissing it aborts the request through its Cancelable.
        if (mProgress != null) {
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    httpRequest.getCancelable().cancel();
                }
            });
        }
        // Returned so the caller can abort the request; it is the same Cancelable the dialog's
        // dismiss listener uses.
        return httpRequest.getCancelable();


    }

    @Override
    public Callback.Cancelable QueryGoods(String goodsCode, String goodsName, String GoodsKind, String spec, String barcode, String unit, String supplier, final QueryGoodsListener iQueryGoodsListener) {
        return null;
    }

    @Override
    public Callback.Cancelable queryCommisionSchemeDetail(String firstKey, String secondKey, String thirdKey, String fourthKey, boolean isShowDialog, final IQueryCommisionSchemeDetailListener iQueryCommisionSchemeDetailListener) {
        return null;
    }

}
