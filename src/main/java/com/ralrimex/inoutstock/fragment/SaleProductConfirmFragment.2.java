package com.ralrimex.inoutstock.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import java.util.HashSet;
import java.util.List;

/**
 * Confirmation screen for the chosen goods and card items of a sale. It applies customer rebates
 * and commission schemes fetched from the server, then draws one row per item and keeps the total
 * up to date.
 */
public class SaleProductConfirmFragment extends BaseFragment {

    //顾客
    private CustomerBean mCustomerBean;
    private String productid;
    private String Sid;
    private MemberBean salerBean;
    /**
     * Set to true once a customer is known. It decides whether rows are redrawn right after the
     * rebate query or only after the commission query.
     */
    private boolean mConsumerBeanIsNotNull = false;//顾客信息不为空时为 true

    // 待出库产品
    private HashSet<ChooseBean> productBeans;

    private LinearLayout mProductLayout;

    //支付方式布局
    private LinearLayout mPayWayLayout;

    //通过商品ID或卡项ID让服务器给出与该顾客对应的打折信息
    private void selectConsumerRebateFromSever(final String goodsid,final String ctid,String s){
        // The rebate scale runs out of 10: "10" means no discount and "8" means 80% of the price.
        // Every callback below works on all of productBeans, not only the item that was queried.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectConsumerRebate(ctid, goodsid, Sid, null, s, null, false, new IInOutStockImpl.ISelectConsumerRebateListener() {
            @Override
            public void getResult(List<ConsumerRebateBean> result) {
                for (ChooseBean bean : productBeans) {

                    // Each item is first reset to "10" so that one missing from the server result
                    // shows no discount instead of keeping an old rebate.
                    if (!TextUtils.isEmpty(goodsid)) {// 有商品时先恢复为不打折
                        bean.getStockBean().setCustomerRebate("10");
                    }
                    if (!TextUtils.isEmpty(ctid)) {// 有卡项时先恢复为不打折
                        bean.getCardItemBean().setCustomerRebate("10");
                    }
                    //返回的有数据
                    if (result != null && result.size() > 0) {
                        for (ConsumerRebateBean rebateBean : result) {

                            // Entries with an empty rebate are skipped, so the item stays at "10".
                            if (TextUtils.isEmpty(rebateBean.getRebate())) {
                                continue;
                            }

                                if (bean.isStockBean()) {
                                    if (bean.getStockBean().getGoodsid().equals(rebateBean.getGoodsid() ) ) {
                                        bean.getStockBean().setCustomerRebate(rebateBean.getRebate());
                                    }
                                } else {
                                    if (bean.getCardItemBean().getCtid().equals(rebateBean.getCtid() ) ) {
                                        bean.getCardItemBean().setCustomerRebate(rebateBean.getRebate());
                                    }
                                }

                            }
                    }
                        // With no customer there is no commission query, so the rows must be
                        // redrawn here. With a customer the redraw happens in the commission
                        // callback instead.
                        if (!mConsumerBeanIsNotNull){
                        if (bean.isStockBean()) {
                           if(goodsid!=null) {
                               setItemView(mProductLayout, bean);
                           }
                        } else {
                            if(ctid!=null) {
                                setItemView(mProductLayout, bean);
                            }
                        }
                    }
                }

                //查询出商品的提成方案
                if(mConsumerBeanIsNotNull){
                    // The goods query and the card query run separately, so each callback only
                    // refreshes rows of its own kind.
                    if(!TextUtils.isEmpty(ctid)) {
                        queryCommisionBaseSchemeFromSever("1", null, ctid);
                    }
                    if(!TextUtils.isEmpty(goodsid)) {
                        queryCommisionBaseSchemeFromSever("1", goodsid, null);
                    }

                }

                // Runs after every rebate has been assigned, so the total uses the new values.
                conculateTotalPrice();
            }
        }));
    }

    //获取提成方案
    private void queryCommisionBaseSchemeFromSever(final String cstype,
                                                   final String id,
                                                   final String ctid) {
        // Only schemes whose type equals the sales commission string are counted. Their scales are
        // added up per item.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).queryCommisionScheme(ResourceUtil.getStringById(R.string.one), cstype, null, Sid, null, null, null, id, ctid, true,
                new IInOutStockImpl.IQueryCommisionSchemeListener() {

                    @Override
                    public void getResult(List<CommissionSchemeBean> result) {
                        for (ChooseBean bean : productBeans) {
                            // Reset for each item, so scales from one item never carry over to the
                            // next.
                            float commissionCoefficient = 0.0f;
                            if (result != null && result.size() > 0) {
                                for (CommissionSchemeBean commissionSchemeBean : result) {
                                        if (bean.isStockBean()) {
                                            if (commissionSchemeBean.getGoodsid().equals(bean.getStockBean().getGoodsid()) && commissionSchemeBean
                                                    .getCstype()
                                                    .equals(ResourceUtil.getStringById(R.string.sales_commission))) {
                                                commissionCoefficient += Float.valueOf(commissionSchemeBean.getCommisionscale());
                                            }
                                        } else {
                                            if (commissionSchemeBean.getCtid().equals(bean.getCardItemBean().getCtid()) && commissionSchemeBean.getCstype()
                                                    .equals(ResourceUtil.getStringById(R.string.sales_commission))) {
                                                commissionCoefficient += Float.valueOf(commissionSchemeBean.getCommisionscale());

                                            }
                                        }
                                }
                            }
                        // 提成系数换算为整数百分比
                        int item = Math.round(commissionCoefficient * 1000);
                        // Goods rows are updated only by a goods query (id set), and card rows
                        // only by a card query (ctid set). Rows of the other kind keep their
                        // scale.
                        if (bean.isStockBean()&&id!=null) {
                            bean.getStockBean().setCommisionscale(String.valueOf(item / 10));
                               setItemView(mProductLayout,bean);
                        } else {
                            if(!bean.isStockBean()&&ctid!=null) {
                                bean.getCardItemBean().setCommissionscale(String.valueOf(item / 10));
                                //绑定提成
                               setItemView(mProductLayout,bean);
                            }
                        }
                    }
                    }
                }));
    }
    //刷新商品条目视图
    private void refreashItemView(View itemView, ChooseBean bean) {

        TextView productName = (TextView) itemView.findViewById(R.id.item_name);
        ImageView deleteImage = (ImageView) itemView.findViewById(R.id.detele_imag);
        //商品数量
        TextView itemCount = (TextView) itemView.findViewById(R.id.item_count);

        //商品单价
        TextView itemUnitprice = (TextView) itemView.findViewById(R.id.item_goods_price);

        //商品折扣
        TextView itemDisount = (TextView) itemView.findViewById(R.id.item_goods_discount);

        //商品实售价格
        TextView itemSold = (TextView) itemView.findViewById(R.id.item_customer_discount);

        //提成金额
        TextView item_commission = (TextView) itemView.findViewById(R.id.item_commission);

        //提成系数
        final  TextView item_commissioncale=(TextView) itemView.findViewById(R.id.item_commissioncale);

        LinearLayout commission_layout=(LinearLayout)itemView.findViewById(R.id.commission_layout);


        itemDisount.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        itemSold.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        item_commission.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));

        itemView.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));

        item_commission.setHint(R.string.add);
        item_commission.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_Z));

        String cbsid=null;

        if (bean.isStockBean()) {
            itemView.setTag(bean.getStockBean().getGoodsid());
            productName.setText(bean.getStockBean().getGoodsname());
            String count = String.valueOf(bean.getStockBean().getChooseCount()) + bean.getStockBean().getUnit();

            String unitrpice = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getStockBean().getUnitprice()));


            itemCount.setText(count);
            itemUnitprice.setText(unitrpice);

            //购买商品数量
            float choolseconut = Float.valueOf(bean.getStockBean().getChooseCount());
            //商品单价
            float goodsmoryprice = Float.valueOf(bean.getStockBean().getUnitprice());
            //消费者享受折扣
            if(TextUtils.isEmpty(bean.getStockBean().getCustomerRebate())||ResourceUtil.getStringById(R.string.zero)
                    .equals(NumberUtil.numBerUnit(bean.getStockBean().getCustomerRebate()))){
                bean.getStockBean().setCustomerRebate(ResourceUtil.getStringById(R.string.ten));
            }
            float customerRebate = Float.valueOf(bean.getStockBean().getCustomerRebate());
            LogUtil.d("customerRebate ==>",customerRebate+"");
            float sum = choolseconut * goodsmoryprice;
            //经过折扣商品总价格
            float sumValue = sum * customerRebate / 10;
            //购买商品折扣
            String item_discount = ResourceUtil.getStringById(R.string.list_item_item_discount,
                    NumberUtil.numBerUnit(bean.getStockBean().getCustomerRebate()));

            String itemSoldStr = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(sumValue));

            itemDisount.setText(item_discount);
            itemSold.setText(itemSoldStr);


            if (TextUtils.isEmpty(bean.getStockBean().getCommisionscale())) {
                bean.getStockBean().setCommisionscale(ResourceUtil.getStringById(R.string.zero));
            }
            // Without a scheme id the scale is forced to zero, even if one was set earlier.
            // Commission then shows only for items that have a scheme.
            if(TextUtils.isEmpty(bean.getStockBean().getCbsid()))
            {
                bean.getStockBean().setCommisionscale(ResourceUtil.getStringById(R.string.zero));
            }
            float commissioncale_value=Float.valueOf(bean.getStockBean().getCommisionscale());

            String commissionstr = bean.getStockBean().getCommissionPersons();

            if (TextUtils.isEmpty(commissionstr)) {
                ViewUtil.hide(item_commissioncale);
            } else {
                cbsid=bean.getStockBean().getCbsid();
                // The scale is a percent. 12 is shown as getPercent(0.12), and the commission on a
                // sold price of 80 is 80 × 12 / 100 = 9.6. A zero scale shows the "not commission"
                // text.
                if(0.0f!=commissioncale_value) {
                    ViewUtil.show(item_commissioncale);
                    item_commissioncale.setText(ResourceUtil.getStringById(R.string.persons_commissioncale,bean.getStockBean().getCommissionPersons(),NumberUtil.getPercent(commissioncale_value/100)));
                    item_commission.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(sumValue * commissioncale_value / 100)));
                }else{
                    ViewUtil.hide(item_commissioncale);
                    item_commission.setText(ResourceUtil.getStringById(R.string.not_commission));
                }
            }
            commission_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A customer must be chosen before commission can be set up.
                    if(mCustomerBean==null){
                        showToast(R.string.choice_consumer_hint,false);
                        return;
                    }
                    // Records which item the commission screen was opened for. Goods use request
                    // code 1003 and card items use 1004.
                    productid=bean.getStockBean().getGoodsid();
                    SaleCommissionIntentBean intentBean=getGoodSaleCommissionIntentBean(bean);
                    // The flag is true, with the existing scheme id, only when the item already
                    // has a cbsid.
                    if(!TextUtils.isEmpty(bean.getStockBean().getCbsid())){
                        NavigateUtil.startCommissionSetActivity(getActivity(),true,true,bean.getStockBean().getCbsid(),intentBean,null,Sid,null,salerBean,1003);
                    }else {
                        NavigateUtil.startCommissionSetActivity(getActivity(),false,true,null,intentBean,null,Sid,null,salerBean,1003);
                    }
                }
            });
        } else {//卡项
            itemView.setTag(bean.getCardItemBean().getCtid());
            productName.setText(bean.getCardItemBean().getName());
            String count = String.valueOf(bean.getCardItemBean().getChooseCount()) + ResourceUtil.getStringById(R.string.second);
            String unitrpice = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getCardItemBean().getUnitprice()));
            itemCount.setText(count);
            itemUnitprice.setText(unitrpice);
            //购买商品数量
            float choolseconut = Float.valueOf(bean.getCardItemBean().getChooseCount());
            //商品单价
            float goodsmoryprice = Float.valueOf(bean.getCardItemBean().getUnitprice());
            //消费者享受折扣
            if(TextUtils.isEmpty(bean.getCardItemBean().getCustomerRebate())||ResourceUtil.getStringById(R.string.zero)
                    .equals(NumberUtil.numBerUnit(bean.getCardItemBean().getCustomerRebate()))){
                bean.getCardItemBean().setCustomerRebate(ResourceUtil.getStringById(R.string.ten));
            }
            // The card branch uses the same out-of-10 rebate scale as goods.
            float customerRebate = customerRebate = Float.valueOf(bean.getCardItemBean().getCustomerRebate());
            float sum = choolseconut * goodsmoryprice;
            //经过折扣商品总价格
            float sumValue = sum * customerRebate / 10;
            //购买商品折扣
            String item_discount = ResourceUtil.getStringById(R.string.list_item_item_discount,
                    NumberUtil.numBerUnit(bean.getCardItemBean().getCustomerRebate()));
            String itemSoldStr = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(sumValue));

            itemDisount.setText(item_discount);
            itemSold.setText(itemSoldStr);

            if (TextUtils.isEmpty(bean.getCardItemBean().getCommissionscale())) {
                bean.getCardItemBean().setCommissionscale(ResourceUtil.getStringById(R.string.zero));
            }

            if(TextUtils.isEmpty(bean.getCardItemBean().getCbsid()))
            {
                bean.getCardItemBean().setCommissionscale(ResourceUtil.getStringById(R.string.zero));
            }

            float commissioncale_value=Float.valueOf(bean.getCardItemBean().getCommissionscale());
            String commissionstr = bean.getCardItemBean().getCommissionPersons();

            if (TextUtils.isEmpty(commissionstr)) {
                ViewUtil.hide(item_commissioncale);
            } else {
                cbsid=bean.getCardItemBean().getCbsid();
                if(0.0f!=commissioncale_value) {
                    ViewUtil.show(item_commissioncale);
                    item_commissioncale.setText(ResourceUtil.getStringById(R.string.persons_commissioncale,bean.getCardItemBean().getCommissionPersons(),NumberUtil.getPercent(commissioncale_value/100)));
                    item_commission.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(sumValue * commissioncale_value / 100)));
                }else{
                    ViewUtil.hide(item_commissioncale);
                    item_commission.setText(ResourceUtil.getStringById(R.string.not_commission));
                }
            }

            commission_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCustomerBean==null){
                        showToast(R.string.choice_consumer_hint,false);
                        return;
                    }
                    productid=bean.getCardItemBean().getCtid();
                    SaleCommissionIntentBean intentBean=getCardSaleCommissionIntentBean(bean);
                    if(!TextUtils.isEmpty(bean.getCardItemBean().getCbsid())){
                        NavigateUtil.startCommissionSetActivity(getActivity(),true,false,bean.getCardItemBean().getCbsid(),null,intentBean,Sid,null,salerBean,1004);
                    }else {
                        NavigateUtil.startCommissionSetActivity(getActivity(),false,false,bean.getCardItemBean().getCbsid(),null,intentBean,Sid,null,salerBean,1004);
                    }
                }
            });


        }

        // After the discount is edited in the dialog, the payment view is rebuilt so it reflects
        // the new price.
        itemDisount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeDialogView(itemDisount, itemSold, item_commission, bean);
                setPayView(mPayWayLayout);
            }
        });
        // 删除商品
        final String finalCbsid = cbsid;
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productBeans.remove(bean);
                //同时删除提成
                deleteCommisionSchem(finalCbsid);
            }
        });

    }

    /**
     * Builds the price passed to the commission screen for a card item.
     */
    private SaleCommissionIntentBean getCardSaleCommissionIntentBean(ChooseBean bean) {
        SaleCommissionIntentBean intentBean=new SaleCommissionIntentBean();
        CardItemBean cardItemBean=bean.getCardItemBean();
        // The card's own rebate is always overwritten with "10", so only the customer rebate
        // changes the price.
        cardItemBean.setRebate(String.valueOf(10));
        // An empty or zero customer rebate means no discount.
        if(TextUtils.isEmpty(cardItemBean.getCustomerRebate())||Float.valueOf(cardItemBean.getCustomerRebate())==0.0f){
            cardItemBean.setCustomerRebate(String.valueOf(10));
        }
        //商品单价
        float unitPrice=Float.valueOf(cardItemBean.getUnitprice());
        //商品实际售价
        float soldPrice=Float.valueOf(cardItemBean.getRebate())*Float.valueOf(cardItemBean.getCustomerRebate())/100*unitPrice;
        // For example, rebate 10 and customer rebate 8 give 10 × 8 / 100 = 0.8 of the unit price.
        // At 50 per unit that is 40, and 2 units give 80.
        float price=cardItemBean.getChooseCount()*soldPrice;
        intentBean.setId(cardItemBean.getCtid());
        intentBean.setName(cardItemBean.getName());
        intentBean.setPrice(String.valueOf(price));
        return  intentBean;
    }

    /**
     * Same price rule as for card items, but the goods' own rebate is kept unless it is zero or
     * empty.
     */
    @NonNull
    private SaleCommissionIntentBean getGoodSaleCommissionIntentBean(ChooseBean bean) {
        SaleCommissionIntentBean intentBean=new SaleCommissionIntentBean();
        StockBean stockBean=bean.getStockBean();
        // Both rebates use the out-of-10 scale. Their product divided by 100 is the fraction of
        // the unit price, and 10 × 10 / 100 = 1 means full price.
        if(Float.valueOf(stockBean.getRebate())==0.0f||TextUtils.isEmpty(stockBean.getRebate())){
            stockBean.setRebate(String.valueOf(10));
        }
        if(Float.valueOf(stockBean.getCustomerRebate())==0.0f||TextUtils.isEmpty(stockBean.getCustomerRebate())){
            stockBean.setCustomerRebate(String.valueOf(10));
        }
        //商品单价
        float unitPrice=Float.valueOf(stockBean.getUnitprice());
        //商品实际售价
        float soldPrice=Float.valueOf(stockBean.getRebate())*Float.valueOf(stockBean.getCustomerRebate())/100*Float.valueOf(unitPrice);
        //商品总售价
        float price=bean.getStockBean().getChooseCount()*soldPrice;
        intentBean.setId(stockBean.getGoodsid());
        intentBean.setName(stockBean.getGoodsname());
        intentBean.setPrice(String.valueOf(price));
        return  intentBean;
    }
}
