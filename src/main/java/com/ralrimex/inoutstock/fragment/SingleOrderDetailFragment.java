/*
 * Shows the details of one sale or recharge order. Arguments supply either a serialized order
 * record or a sale code. The code's prefix sets the page type and title. Without a record, the
 * first result of a remote query by sale code is used instead. Rendering appends a header row, one
 * row per line item and a footer to a dynamic LinearLayout. The footer holds the customer, staff,
 * voice remark, payment methods and approval stamp. The fields type and accountBean are shared by
 * all of these steps. The type must be settled before rows are built, because header labels and
 * row contents depend on it.
 */
package com.ralrimex.inoutstock.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.beans.VenditionBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.LogUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import debug.BaseApplication;

import java.util.List;

/**
 * 销售单详情
 */
public class SingleOrderDetailFragment extends BaseFragment{
    /*此页类型 0销售单 2充值*/
    private int type;
    /**
     * Order code from the arguments. Its prefix picks the page type, and it is the query key when
     * no record was passed in.
     */
    private String saleid;
    /**
     * The order being shown: either the argument value or the first query result. Footer rendering
     * and recharge rows read this field directly rather than a parameter.
     */
    private VenditionAccountBean accountBean;
    //整个界面的view
    private View mView;
    /**
     * Approval stamp; setStatus picks its image from the order's status.
     */
    private ImageView mStatusView;
    //收款项目
    private LinearLayout mDynamicLayout;
    //标题
    private LinearLayout mHeadLayout;

    /**
     * Both the sale code and the record's sellcode are checked, and the record runs second, so its
     * prefix wins. For example, saleid "VO1" with sellcode "S9" ends with type 0 and the sale
     * title.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        accountBean = new VenditionAccountBean();
        // The arguments bundle is dereferenced without a null check, so the fragment must be
        // created with arguments.
        Bundle bundle = getArguments();
        // Replaces the instance created just above. The result is null when the key is absent, and
        // initData then falls back to querying by saleid.
        accountBean = (VenditionAccountBean)bundle.getSerializable("venditionaccountbean");
        if(accountBean != null) {
            LogUtil.d("VenditionAccountBean" ,JsonBuilder.valueToJson(accountBean));
        }
        saleid = bundle.getString("saleid");

        // Codes starting with VO or AC both mean recharge (type 2), and any other non-empty code
        // means sale (type 0). An empty code leaves type at its default 0 and the title unchanged.
        if(!TextUtils.isEmpty(saleid)){
            if(saleid.startsWith("VO")){
                //充值
                getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.recharge_detail));
                type = 2;
            }else if(saleid.startsWith("AC")){
                //充值
                getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.recharge_detail));
                type = 2;
            }else{
                //销售
                getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.sale_detail));
                type = 0;
            }
        }

        // Same prefix rule applied to the record's sellcode, overriding whatever the sale code
        // chose.
        if(accountBean != null){
            if(!TextUtils.isEmpty(accountBean.getSellcode())){
                if(accountBean.getSellcode().startsWith("VO")){
                    //充值
                    getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.recharge_detail));
                    type = 2;
                }else if(accountBean.getSellcode().startsWith("AC")){
                    //充值
                    getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.recharge_detail));
                    type=2;
                }else{
                    //销售
                    getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.sale_detail));
                    type=0;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_single_order_detail_layout, container, false);
        // Top padding equal to the top bar height so the inflated content starts below it.
        mView.setPadding(0, getTopBarHeight(), 0, 0);
        return mView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the application's first launch the views are neither bound nor filled.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        // initView must run first, because setView and setStatus use the views it looks up.
        initView();
        initData();
    }


    /**
     * 创建view
     */
    private void initView() {

        mStatusView = (ImageView)mView.findViewById(R.id.status_view);
        mDynamicLayout = (LinearLayout) mView.findViewById(R.id.detail_dynamic);
        mHeadLayout = (LinearLayout) mView.findViewById(R.id.head_layout);
    }

    /**
     * 填充数据
     */
    private void initData() {
        // Three cases: no record but a code means query remotely; a record means render it now;
        // neither means show the query failure toast.
        if(accountBean == null && !TextUtils.isEmpty(saleid)){
            queryStrorePerformance();
            return;
        }
        if(accountBean != null){
            setView(accountBean.getVenditions());
        } else{
            showToast(ResourceUtil.getStringById(R.string.query_failer), false);
        }
    }

    /**
     * The view is hidden first. The known codes choose the image and show the view, and any other
     * code leaves the previous image in place.
     */
    private void setStatus(int status){
        ViewUtil.hide(mStatusView);

        if(status == -1){
            //审批中
            mStatusView.setImageResource(R.drawable.plugcommon_ing);
        }else if(status == 1){
            //同意
            mStatusView.setImageResource(R.drawable.plugcommon_pass);
        }else if(status == 0){
            //拒绝
            mStatusView.setImageResource(R.drawable.plugcommon_not_pass);
        }
        if(status == -1 || status == 0 || status == 1){
            ViewUtil.show(mStatusView);
        }
    }

    /**
     * 查询员工销售详情
     */
    private void queryStrorePerformance() {
        // Only the sale code is passed as a filter, with the other filter arguments null. The
        // request handle is registered through addHttpHandler.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).queryStrorePerformance(null, null, saleid, null, null, null, true,
                new IInOutStockImpl.QueryStrorePerformanceLisener() {
                    @Override
                    public void getResult(List<VenditionAccountBean> venditionAccountBeans) {
                        // Only the first returned record is used. An empty or null list shows the
                        // same failure toast as a missing record.
                        if(venditionAccountBeans != null && venditionAccountBeans.size() > 0){
                            // Stored in the field before setView, because setItemTextView and
                            // setBottomView read accountBean.
                            accountBean = venditionAccountBeans.get(0);
                            setView(accountBean.getVenditions());
                        } else {
                            showToast(ResourceUtil.getStringById(R.string.query_failer), false);
                        }
                    }
                }));
    }


    /**
     * A null list adds nothing at all, while an empty list still adds the header and footer. Each
     * call appends to mDynamicLayout without clearing it.
     */
    private void setView(List<VenditionBean> venditionBeans){
        if(venditionBeans == null){
            return;
        }
        View dHeadViewHolder ;

        View dItemNameViewHolder ;

        dHeadViewHolder = SingleOrderDetailViewUtil.addHeadView(mDynamicLayout);
        setHeadView(dHeadViewHolder);

        for(VenditionBean bean : venditionBeans){
            dItemNameViewHolder = SingleOrderDetailViewUtil.addItemView(mDynamicLayout);
            setItemTextView(dItemNameViewHolder,bean);
        }
        // The footer is filled from the accountBean field, not from the list passed in.
        View dBottomViewHolder = SingleOrderDetailViewUtil.addBottomView(mDynamicLayout);
        setBottomView(dBottomViewHolder,accountBean);

    }

    /**
     * 标题内容
     */
    private void setHeadView(View headView){

        // The five header columns follow the row layout order: name, count, discount, subtotal,
        // commission.
        TextView num = (TextView) headView.findViewById(R.id.item_data1);
        TextView item = (TextView) headView.findViewById(R.id.item_data2);
        TextView dis = (TextView) headView.findViewById(R.id.item_data3);
        TextView monery = (TextView) headView.findViewById(R.id.item_data4);
        TextView sales = (TextView) headView.findViewById(R.id.item_data5);
        // For recharge, the first two headers read item and gift. For sales they read goods and
        // number.
        if(type == 2){
            num.setText("项目");
            item.setText("赠送");
        }else {
            item.setText(R.string.number);
            num.setText(R.string.goods);
        }
        dis.setText(R.string.discount);
        monery.setText(R.string.subtotal);
        sales.setText(R.string.commission);

        ViewUtil.setTextViewSize(getActivity(),num, R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(getActivity(),item, R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(getActivity(),dis, R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(getActivity(),monery, R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(getActivity(),sales, R.dimen.BASIC_FONT_SIZE_FIXED_D);
        headView.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));


    }
    /**
     * 加载明细的内容
     */
    private void setItemTextView(View view,final VenditionBean bean){

        // True when the row has no ctname. The row then shows the goods name, and a click opens
        // the commission dialog for goods, passing goods id and name.
        final boolean isQueryGoods = TextUtils.isEmpty(bean.getCtname());

        TextView goodsNameView = (TextView) view.findViewById(R.id.item_name);
        TextView venditionCount = (TextView) view.findViewById(R.id.item_count);
        TextView venditionPrice = (TextView) view.findViewById(R.id.item_price);
        TextView goodsDiscountView = (TextView) view.findViewById(R.id.item_goods_discount);
        TextView customerDiscountView = (TextView) view.findViewById(R.id.item_customer_discount);
        TextView commissionView = (TextView) view.findViewById(R.id.item_commission);
        TextView commission_cale = (TextView) view.findViewById(R.id.item_commissioncale);
        TextView subtotal = (TextView) view.findViewById(R.id.item_data4_data2);

        view.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));

        // Marquee scrolling is made controllable only when the layout actually uses that widget
        // class.
        if (commission_cale instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView)commission_cale).setControllable(true);
        }

       // Discount and total columns share one colour and commission another. The bottom line
       // colour is set several times in this method with the same value.
       goodsDiscountView.setTextColor(ResourceUtil. getColorById(R.color.font_color_Y));
        customerDiscountView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        commissionView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        view.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));

        // The price column is hidden, yet it is still sized below so its font stays consistent if
        // shown.
        ViewUtil.hide(venditionPrice);
        ViewUtil.setTextViewSize(getActivity(),goodsNameView, R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(getActivity(),venditionCount, R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(getActivity(),venditionPrice, R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(getActivity(),goodsDiscountView, R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(getActivity(),commissionView, R.dimen.BASIC_FONT_SIZE_FIXED_D);


        String countString;
        String priceSting;
        if(isQueryGoods){
            goodsNameView.setText(bean.getGoodsname());
        }else{
            goodsNameView.setText(bean.getCtname());
        }

        // For sales, the count column shows the raw amount, and the price string computed here is
        // not displayed.
        countString = String.valueOf(bean.getAmount());
        priceSting = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.floatNumberManages(bean.getPrice()));

        //是否是收款项目  销售0  充值2
        if(type == 2){
            countString = accountBean.getGmoney();
            priceSting = ResourceUtil.getStringById(R.string.RMB_unit,
                    NumberUtil.numBerUnit(countString));
            venditionCount.setText(priceSting);
        }else {

            venditionCount.setText(countString);
        }

        //货币制扣
        String marketPriceDiscountString;
        String customerDiscountString;
        String commissionString;


        // An empty showrebate displays as 10, the same default the commission formula uses, where
        // dividing by 10 makes 10 mean full price.
        if(!TextUtils.isEmpty(bean.getShowrebate())){
            marketPriceDiscountString = NumberUtil.floatNumberManages(bean.getShowrebate());
        }else{
            marketPriceDiscountString = "10";
        }
        goodsDiscountView.setText(marketPriceDiscountString);

        // Empty amount, price or customer rebate count as 0, and Float.valueOf throws on
        // non-numeric text.
        float account = 0;
        if(!TextUtils.isEmpty(bean.getAmount())) {
            account = Float.valueOf(bean.getAmount());
        }
        float price = 0;
        if(!TextUtils.isEmpty(bean.getPrice())) {
            price = Float.valueOf(bean.getPrice());
        }
        float rebat = 0;
        if(!TextUtils.isEmpty(bean.getCustomerRebate())) {
            rebat = Float.valueOf(bean.getCustomerRebate());
        }
        // Customer subtotal on the ten-point rebate scale: amount 3, price 20, rebate 8 gives 3 ×
        // 20 × 8 / 10 = 48. An empty rebate yields 0. The value is used only as the price sent to
        // the commission dialog.
        float subTotals = (account * price * rebat) / 10;
        // The total column shows the record's own total, not the subTotals computed above.
        customerDiscountString = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.floatNumberManages(bean.getTotal()));
        customerDiscountView.setText(customerDiscountString);

        // Commission priority: a non-zero stored commission is shown as money. Otherwise, no scale
        // shows the no-commission text, and a scale present derives the amount from price, amount,
        // scale and discount.
        if(!TextUtils.isEmpty(bean.getCommision()) && 0 != Float.valueOf(bean.getCommision())){

            commissionString = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.floatNumberManages(bean.getCommision()));
            commissionView.setText(commissionString);
        }else{
            if(TextUtils.isEmpty(bean.getCommisionscale())){
                commissionString = ResourceUtil.getStringById(R.string.not_commission);
                commissionView.setText(commissionString);
            }else{
                float mPirce = price;
                float mAmount = Float.valueOf(bean.getAmount());
                float mCommissioncale = Float.valueOf(bean.getCommisionscale());
                float mZhe = TextUtils.isEmpty(bean.getShowrebate()) ? 10 : Float.valueOf(bean.getShowrebate());
                // Derived commission is price × amount × scale percent × discount / 1000, i.e.
                // scale/100 times discount/10. For example, 20 × 3 × 5 × 8 / 1000 = 2.4.
                // An empty showrebate counts as 10. Float.valueOf throws here if amount is empty or
                // a value is not numeric.
                float mCommission = ((mPirce * mAmount) * mCommissioncale * mZhe) / 1000;
                commissionString = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.floatNumberManages(mCommission));
                commissionView.setText(commissionString);
            }
        }

        // Parsed scale percent, 0 when empty. An empty scale also overwrites commissionPersons on
        // the bean, so the row item itself is changed.
        float commisssioncale = 0;

        if(!TextUtils.isEmpty(bean.getCommisionscale())) {
            commisssioncale = Float.valueOf(bean.getCommisionscale());
        }else{
            bean.setCommissionPersons(ResourceUtil.getStringById(R.string.zero));
        }

        // An empty persons value hides the scale text. A non-zero scale shows persons and the
        // scale as a fraction, for example 5 becomes 0.05 for getPercent. Otherwise the scale text
        // is hidden and the commission column is reset to the no-commission text, replacing any
        // amount set above.
        if(TextUtils.isEmpty(bean.getCommissionPersons())){
            bean.setCommissionPersons(ResourceUtil.getStringById(R.string.zero));
            ViewUtil.hide(commission_cale);
        } else if(0 != commisssioncale){
            ViewUtil.show(commission_cale);
            commission_cale.setText(ResourceUtil.getStringById(R.string.persons_commissioncale, bean.getCommissionPersons(), NumberUtil.getPercent(commisssioncale / 100)));
        } else{
            ViewUtil.hide(commission_cale);
            commissionView.setText(ResourceUtil.getStringById(R.string.not_commission));
        }

        view.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));

        // A click with no cbsid only shows a toast. Otherwise it opens the commission dialog with
        // the subtotal as price and the row's id, name and sid. The intent bean goes in the goods
        // slot or the other slot depending on isQueryGoods, with null in the unused slot.
        view.findViewById(R.id.commision_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(bean.getCbsid())){
                    ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.not_commission_set));
                    return;
                }

                SaleCommissionIntentBean saleCommissionIntentBean = new SaleCommissionIntentBean();
                saleCommissionIntentBean.setPrice(String.valueOf(subTotals));


                if(isQueryGoods){
                    saleCommissionIntentBean.setId(bean.getGoodsid());
                    saleCommissionIntentBean.setName(bean.getGoodsname());
                    NavigateUtil.startCommissionDialogActivity(getActivity(),isQueryGoods,
                            bean.getCbsid(),saleCommissionIntentBean,null,bean.getSid(),null);
                }else{
                    saleCommissionIntentBean.setId(bean.getCtid());
                    saleCommissionIntentBean.setName(bean.getCtname());
                    NavigateUtil.startCommissionDialogActivity(getActivity(),isQueryGoods,
                            bean.getCbsid(),null,saleCommissionIntentBean,bean.getSid(),null);
                }
            }
        });
    }

    private void setBottomView(View bottomViewHolder,final VenditionAccountBean bean) {
        // Opening font tag wrapped around the customer name before Html.fromHtml renders it.
        String line_color = "<font color='" + Color.parseColor("#39b4de") + "'>";
        // Customer, originator and order time views come from the page view mView. The remaining
        // views come from the footer that was just appended.
        TextView cutomer = (TextView) mView.findViewById(R.id.cutomer_name);
        TextView originator = (TextView) mView.findViewById(R.id.originator_name);
        TextView salesman = (TextView) bottomViewHolder.findViewById(R.id.salesman_name);
        //介绍人
        LinearLayout introduceLayout = (LinearLayout) bottomViewHolder.findViewById(R.id.introduce_layout);
        TextView inductor = (TextView) bottomViewHolder.findViewById(R.id.introducers_name);
        TextView creat_order_time = (TextView) mView.findViewById(R.id.saler_order_number);
        TextView notes = (TextView) bottomViewHolder.findViewById(R.id.remark);
        PlayVoiceView remakerView = (PlayVoiceView) bottomViewHolder.findViewById(R.id.remark_voice);
        SingleCheckView singleCheckView_cash = (SingleCheckView) bottomViewHolder.findViewById(R.id.single_check1);
        SingleCheckView singleCheckView_arrears = (SingleCheckView) bottomViewHolder.findViewById(R.id.single_check2);
        SingleCheckView singleCheckView_pay_card = (SingleCheckView) bottomViewHolder.findViewById(R.id.single_check3);
        SingleCheckView singleCheckView_free_single = (SingleCheckView) bottomViewHolder.findViewById(R.id.single_check4);
        TextView totle = (TextView) bottomViewHolder.findViewById(R.id.total);
        if(!TextUtils.isEmpty(bean.getTotal())){
            String totleString = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.floatNumberManages(bean.getTotal()));
            totle.setText(totleString);
        }


        //客户名字
        String customerNameStr = "";
        // The name is cname when present, otherwise consumer. The format follows the page type,
        // and a type with no branch leaves the string empty.
        if(!TextUtils.isEmpty(bean.getCname())) {
            if(type == 0){
                customerNameStr = ResourceUtil.getStringById(R.string.sale_item_hint_name, line_color + bean.getCname() +"</font>");
            }else  if(type == 2){
                //充值
                customerNameStr = ResourceUtil.getStringById(R.string.customer_account_hint_s,line_color+ bean.getCname() +"</font>",ResourceUtil.getStringById(R.string.recharge));
            }else  if(type == 1){
                //开卡
                customerNameStr = ResourceUtil.getStringById(R.string.customer_account_hint_s1,line_color+ bean.getCname() +"</font>",ResourceUtil.getStringById(R.string.vip_card));
            }
        }else{
            if(type == 0){
                customerNameStr = ResourceUtil.getStringById(R.string.sale_item_hint_name, line_color + bean.getConsumer() +"</font>");
            }else  if(type == 2){
                //充值
                customerNameStr = ResourceUtil.getStringById(R.string.customer_account_hint_s,line_color+ bean.getConsumer() +"</font>",ResourceUtil.getStringById(R.string.recharge));
            }else  if(type == 1){
                //开卡
                customerNameStr = ResourceUtil.getStringById(R.string.customer_account_hint_s1,line_color+ bean.getConsumer() +"</font>",ResourceUtil.getStringById(R.string.vip_card));
            }
        }
        cutomer.setText(Html.fromHtml(customerNameStr));

        cutomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer detail screen is opened with the consumer field, even when cname
                // was the name displayed.
                NavigateUtil.startCustomerDetailActivity(getActivity(),bean.getConsumer());
            }
        });

//origintor

        if(!TextUtils.isEmpty(bean.getSname())){
            // Originator and salesman both show sname, or salesperson if sname is empty. If both
            // are empty, the view keeps its layout text.
            originator.setText(bean.getSname());
        }else{
            if(!TextUtils.isEmpty(bean.getSalesperson())) {
                originator.setText(bean.getSalesperson());
            }
        }

        if(!TextUtils.isEmpty(bean.getSname())){
            salesman.setText(bean.getSname());
        }else{
            if(!TextUtils.isEmpty(bean.getSalesperson())) {
                salesman.setText(bean.getSalesperson());
            }
        }


        if(!TextUtils.isEmpty(bean.getIname())){
            inductor.setText(bean.getIname());
        }else{
            if(!TextUtils.isEmpty(bean.getIntroducer())) {
                inductor.setText(bean.getIntroducer());
            }
        }
        // The introducer row and its divider are hidden together when neither iname nor introducer
        // is set.
        if(TextUtils.isEmpty(bean.getIname()) && TextUtils.isEmpty(bean.getIntroducer())){
            ViewUtil.hide(introduceLayout);
            bottomViewHolder.findViewById(R.id.introduce_line).setVisibility(View.GONE);
        }else{
            ViewUtil.show(introduceLayout);
            bottomViewHolder.findViewById(R.id.introduce_line).setVisibility(View.VISIBLE);
        }


        // The order time view is filled from modifytime, but only when the record has a sellcode.
        if(!TextUtils.isEmpty(bean.getSellcode())) {
            creat_order_time.setText(bean.getModifytime());
        }
        if(!TextUtils.isEmpty(bean.getRemark())) {
            notes.setText(bean.getRemark());
        }

        // A tap plays the voice remark only when the view holds a non-empty voice path after init.
        remakerView.init(getActivity(), bean.getRemarkvoice());
        remakerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(remakerView.getVoicePath())) {
                    remakerView.play();
                }
            }
        });


        //现金
        if(TextUtils.isEmpty(bean.getCash())) {
            bean.setCash("0");
        }
        //欠款
        if(TextUtils.isEmpty(bean.getArrears())) {
            bean.setArrears("0");
        }
        //刷卡
        if(TextUtils.isEmpty(bean.getMispos())) {
            bean.setMispos("0");
        }
        // Cash is hidden when it is literally "0" or parses to zero, for example "0.00". Otherwise
        // it is shown checked with its amount.
        if("0".equals(bean.getCash()) || 0 == Float.valueOf(bean.getCash())){
            ViewUtil.hide(singleCheckView_cash);
        }else{
            String singleTextStr_cash = ResourceUtil.getStringById(R.string.carsh_money, NumberUtil.floatNumberManages(bean.getCash()));
            singleCheckView_cash.getTitleTextView().setText(singleTextStr_cash);
            singleCheckView_cash.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            singleCheckView_cash.getCheckBoxEx().setChecked(true);
            ViewUtil.show(singleCheckView_cash);
        }
        //欠款
        if("0".equals(bean.getArrears()) || 0 == Float.valueOf(bean.getArrears())){
            ViewUtil.hide(singleCheckView_arrears);
        } else{
            String singleTextStr_arrears = ResourceUtil.getStringById(R.string.arrears_money, NumberUtil.floatNumberManages(bean.getArrears()));
            singleCheckView_arrears.getTitleTextView().setText(singleTextStr_arrears);
            singleCheckView_arrears.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            singleCheckView_arrears.getCheckBoxEx().setChecked(true);
            ViewUtil.show(singleCheckView_arrears);
        }

        //刷卡
        if(TextUtils.isEmpty(bean.getTotal()) || !"1".equals(bean.getIspaycard())){
            ViewUtil.hide(singleCheckView_pay_card);
        }else{
            // Example: total 100, cash 30, arrears 20 gives 50 on card. A result of 0 or below
            // hides the entry.
            float pay_card = Float.valueOf(bean.getTotal()) - Float.valueOf(bean.getCash()) - Float.valueOf(bean.getArrears());
            if(pay_card > 0) {
                String singleTextStr_pay_card = ResourceUtil.getStringById(R.string.pay_card_money, NumberUtil.floatNumberManages(pay_card));
                singleCheckView_pay_card.getTitleTextView().setText(singleTextStr_pay_card);
                singleCheckView_pay_card.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                singleCheckView_pay_card.getCheckBoxEx().setChecked(true);
                ViewUtil.show(singleCheckView_pay_card);
            } else{
                ViewUtil.hide(singleCheckView_pay_card);
            }
        }
        //免单
        if("1".equals(bean.getIsfree())){
            singleCheckView_free_single.getTitleTextView().setText(ResourceUtil.getStringById(R.string.free_single));
            singleCheckView_free_single.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            singleCheckView_free_single.getCheckBoxEx().setChecked(true);
            ViewUtil.show(singleCheckView_free_single);
        }else{
            ViewUtil.hide(singleCheckView_free_single);
        }

        //(-1表示审批中 0表示审批拒绝 1表示审批同意)
        if(!TextUtils.isEmpty(bean.getStatus())){
            // A non-empty status must be an integer, or Integer.valueOf throws. Values other than
            // -1, 0 and 1 leave the stamp hidden.
            setStatus(Integer.valueOf(bean.getStatus()));
        }
    }
    /**
     * Each helper inflates one row layout with no parent and appends it to the end of the given
     * group. The new row is returned so the caller can fill it. The call order in setView
     * therefore sets the visual order: header, item rows, then footer.
     */
    private static class SingleOrderDetailViewUtil{

        public static View addHeadView(ViewGroup viewGroup){

            ViewGroup mDynamicLayout = viewGroup;
            ViewGroup add_layout = (ViewGroup) (LayoutInflater.from(mDynamicLayout.getContext()).inflate(R.layout.wc_head_sale_detail_item_layout,null));
            mDynamicLayout.addView(add_layout);
            return add_layout;
        }
        public static View addItemView(ViewGroup viewGroup){

            ViewGroup mDynamicLayout = viewGroup;
            ViewGroup itemTextViewHolder = (ViewGroup) (LayoutInflater.from(mDynamicLayout.getContext()).inflate(R.layout.wc_single_order_detail_item_layout,null));
            mDynamicLayout.addView(itemTextViewHolder);
            return itemTextViewHolder;
        }
        public static View addBottomView(ViewGroup viewGroup){

            ViewGroup mDynamicLayout = viewGroup;
            ViewGroup itemTextViewHolder = (ViewGroup) (LayoutInflater.from(mDynamicLayout.getContext()).inflate(R.layout.wc_bottom_sale_detail_item_layout,null));
            mDynamicLayout.addView(itemTextViewHolder);
            return itemTextViewHolder;
        }

    }



}
