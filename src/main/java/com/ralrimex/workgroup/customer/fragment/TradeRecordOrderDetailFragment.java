/*
 * Shows one trade record's order detail by expanding a serializable account bean, taken from the
 * fragment arguments, into a header row, one row per sale item and a summary row. Each row is
 * inflated and appended to a container in the fragment's layout. The bean is read when the
 * fragment is created, the layout gets top padding for the title bar, and rows are built only
 * after the activity exists and when the app is not in its first launch. Missing fields get
 * defaults, several of them written back into the beans, before values are formatted as currency
 * or percentages.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.beans.VenditionBean;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.List;

public class TradeRecordOrderDetailFragment extends BaseFragment {

    /**
     * Holds the record being shown; after initDataWhenOnCreate it is never null, and its
     * getVenditions list decides how many item rows are built.
     */
    private VenditionAccountBean venditionAccount;
    /**
     * Container that every row from RowFactory is appended to; assigned in bindViews.
     */
    private LinearLayout dynamicLayout;
    private LinearLayout headLayout;
    /**
     * Inflated in onCreateView; bindViews and fillSummary look up views in it.
     */
    private View rootView;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        venditionAccount = new VenditionAccountBean();
        // A missing entry under this key yields null, which is replaced below so later getters
        // never run on a null bean.
        venditionAccount = (VenditionAccountBean) getArguments().getSerializable("venditionaccountbean");

        if (venditionAccount == null) {
            venditionAccount = new VenditionAccountBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_trade_record_order_detail_fragment_layout, container, false);
        // Top padding equal to getTopBarHeight() places the content below the top bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With the first-launch flag set, the method returns before binding views, so the
        // container stays empty.
        if(BaseApplication.getInstance().isFirstLaunch()) return;

        // Must run before fillVenditions, which appends rows to dynamicLayout.
        bindViews();
        List<VenditionBean> venditionSubItems = venditionAccount.getVenditions();
        fillVenditions(venditionSubItems);
    }

    private void bindViews() {
        dynamicLayout = (LinearLayout) rootView.findViewById(R.id.detail_dynamic);
        headLayout = (LinearLayout) rootView.findViewById(R.id.head_layout);
    }

    private void fillVenditions(List<VenditionBean> venditionSubItems) {
        // A null list adds nothing, not even the header or summary; an empty list still gets both.
        if (venditionSubItems == null) {
            return;
        }

        // fill head view
        View headRow = RowFactory.addHeadRow(dynamicLayout);
        fillHeaderLabels(headRow);

        // fill items
        for (VenditionBean venditionSub : venditionSubItems) {
            View itemRow = RowFactory.addItemRow(dynamicLayout);
            fillItemRow(itemRow, venditionSub);
        }

        // fill summary
        View bottomRow = RowFactory.addBottomRow(dynamicLayout);
        // Added last so the summary sits below every item row; fillSummary needs this row to
        // exist.
        fillSummary(bottomRow, venditionAccount);
    }

    private void fillSummary(View bottomRow, VenditionAccountBean venditionAccountBean) {
        // Customer, originator and sell code views are looked up in the fragment layout through
        // rootView, while salesman, remark, pay type and total come from the bottom row.
        TextView customerName = (TextView) rootView.findViewById(R.id.cutomer_name);
        TextView originatorName = (TextView) rootView.findViewById(R.id.originator_name);
        TextView salesmanName = (TextView) bottomRow.findViewById(R.id.salesman_name);
        TextView saleOrderNumber = (TextView) rootView.findViewById(R.id.saler_order_number);
        TextView remark = (TextView) bottomRow.findViewById(R.id.remark);
        TextView payType = (TextView) bottomRow.findViewById(R.id.pay_type);

        TextView total = (TextView) bottomRow.findViewById(R.id.total);
        if (!TextUtils.isEmpty(venditionAccountBean.getTotal())) {
            total.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(venditionAccountBean.getTotal())));
        }

        // Without a customer name, a fixed label from resources is shown instead.
        if (!TextUtils.isEmpty(venditionAccountBean.getCname())) {
            customerName.setText(ResourceUtil.getStringById(R.string.consumer_name, venditionAccountBean.getCname()));
        } else customerName.setText(ResourceUtil.getStringById(R.string.fit_comsumer_apply));

        if (!TextUtils.isEmpty(venditionAccountBean.getOname())) {
            originatorName.setText(venditionAccountBean.getOname());
        }

        if (!TextUtils.isEmpty(venditionAccountBean.getSname())) {
            salesmanName.setText(venditionAccountBean.getSname());
        }

        if (!TextUtils.isEmpty(venditionAccountBean.getSellcode())) {
            saleOrderNumber.setText(venditionAccountBean.getSellcode());
        }

        if (!TextUtils.isEmpty(venditionAccountBean.getRemark())) {
            remark.setText(venditionAccountBean.getRemark());
        }

        // fill pay type
        if(TextUtils.isEmpty(venditionAccountBean.getCash())){
            venditionAccountBean.setCash("0");
        }

        if(TextUtils.isEmpty(venditionAccountBean.getArrears())){
            venditionAccountBean.setArrears("0");
        }

        if(TextUtils.isEmpty(venditionAccountBean.getMispos())){
            venditionAccountBean.setMispos("0");
        }

        // An empty or "0" isfree value means a paid order and builds a payment text; "1" shows the
        // free label; any other value leaves the pay type text as the layout set it.
        if(TextUtils.isEmpty(venditionAccountBean.getIsfree())||"0".equals(venditionAccountBean.getIsfree())){
            // Sell codes starting with V or A always show both the cash and arrears amounts, even
            // when they are zero.
            if(!TextUtils.isEmpty(venditionAccountBean.getSellcode())&&(venditionAccountBean.getSellcode().startsWith("V")||venditionAccountBean.getSellcode().startsWith("A"))){
                payType.setText("\u73b0\u91d1\uff1a\u00a5"
                        + NumberUtil.numBerUnit(venditionAccountBean.getCash())
                        + " \u6b20\u6b3e\uff1a"
                        + NumberUtil.numBerUnit(venditionAccountBean.getArrears()));
            }else{
                // Otherwise only non-zero parts are appended; when cash and arrears are both "0"
                // and ispaycard is not "1", desc stays empty and the pay type view is not changed.
                String desc = "";
                if (!"0".equals(venditionAccountBean.getCash())) {
                    desc = "\u73b0\u91d1\uff1a\u00a5" + NumberUtil.numBerUnit(venditionAccountBean.getCash()) + " ";
                }
                if (!"0".equals(venditionAccountBean.getArrears())) {
                    desc += " \u6b20\u6b3e\uff1a\u00a5" + NumberUtil.numBerUnit(venditionAccountBean.getArrears()) + " ";
                }
                if ("1".equals(venditionAccountBean.getIspaycard())) {
                    float zhifubao = 0;
                    if (!TextUtils.isEmpty(venditionAccountBean.getTotal())) {
                        // The card part is what the total leaves after arrears and cash: total
                        // "100", arrears "20" and cash "30" give 100 - 20 - 30 = 50. An empty
                        // total leaves it at 0.
                        zhifubao = Float.valueOf(venditionAccountBean.getTotal()) - Float.valueOf(venditionAccountBean.getArrears()) - Float.valueOf(venditionAccountBean.getCash());
                    }
                    desc += " \u5361\u6263\uff1a\u00a5" + NumberUtil.numBerUnit(zhifubao);
                }

                if (!TextUtils.isEmpty(desc)) {
                    payType.setText(desc);
                }
            }
        }else if("1".equals(venditionAccountBean.getIsfree())){
            payType.setText(ResourceUtil.getStringById(R.string.free_single));
        }
    }

    private void fillItemRow(View itemRow, VenditionBean venditionSub) {
        // True when ctname is empty, in which case the name column shows the goods name instead.
        boolean isCustomer = TextUtils.isEmpty(venditionSub.getCtname());

        TextView item_name = (TextView) itemRow.findViewById(R.id.item_name);
        TextView item_count = (TextView) itemRow.findViewById(R.id.item_count);
        TextView item_price = (TextView) itemRow.findViewById(R.id.item_price);
        TextView item_goods_discount = (TextView) itemRow.findViewById(R.id.item_goods_discount);
        TextView item_customer_discount = (TextView) itemRow.findViewById(R.id.item_customer_discount);
        TextView item_commission = (TextView) itemRow.findViewById(R.id.item_commission);
        TextView item_commisionscale = (TextView) itemRow.findViewById(R.id.item_commissioncale);

        // Every item row shows the unit price and hides the goods discount view.
        ViewUtil.show(item_price);
        ViewUtil.hide(item_goods_discount);
        View bottomLine = itemRow.findViewById(com.zenralia.phone.R.id.bottom_line);
        bottomLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));

        if (isCustomer) item_name.setText(venditionSub.getGoodsname());
        else item_name.setText(venditionSub.getCtname());

        if (TextUtils.isEmpty(venditionSub.getAmount())) {
            // The default is written back into the bean and is used for the count text and in the
            // arithmetic below.
            venditionSub.setAmount("0");
        }
        item_count.setText(venditionSub.getAmount());

        if (TextUtils.isEmpty(venditionSub.getUnitprice())) {
            venditionSub.setUnitprice(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(ResourceUtil.getStringById(R.string.zero))));
        }

        if (TextUtils.isEmpty(venditionSub.getCustomerRebate())) {
            venditionSub.setCustomerRebate(ResourceUtil.getStringById(R.string.ten));
        }
        // An empty total counts as "0" here without changing the bean. Float division by a zero
        // amount gives Infinity or NaN rather than an exception.
        String itemTotal = TextUtils.isEmpty(venditionSub.getTotal()) ? "0" : venditionSub.getTotal();
        // With total 90, customer rebate 9 and amount 2 this is 90 / 9 * 10 / 2 = 50.
        Float goodsDiscount = (Float.valueOf(itemTotal) / Float.valueOf(venditionSub.getCustomerRebate())) * 10 / Float.valueOf(venditionSub.getAmount());

        if (TextUtils.isEmpty(venditionSub.getPrice())) {
            venditionSub.setPrice("0");
        }

        if (TextUtils.isEmpty(venditionSub.getShowrebate())) {
            venditionSub.setShowrebate("10");
        }
        // Parsing succeeds on an empty price because the bean was set to "0" above.
        Float item_price_flaot = Float.valueOf(venditionSub.getPrice());
        item_price.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(item_price_flaot)));

        // With total 90 and rebate 9, xiaoshoujia is 10 and kehoushouzhekou is 90 - 10 = 80.
        Float xiaoshoujia = Float.valueOf(itemTotal) / Float.valueOf(venditionSub.getCustomerRebate());
        Float kehoushouzhekou = Float.valueOf(itemTotal) - xiaoshoujia;


        if (TextUtils.isEmpty(venditionSub.getShowrebate())) {
            venditionSub.setShowrebate("10");
        }
        // The discount column shows showrebate, which defaults to "10" when empty.
        item_customer_discount.setText(ResourceUtil.getStringById(R.string.list_item_item_discount, NumberUtil.numBerUnit(venditionSub.getShowrebate())));

        // A stored non-zero commission is shown as is; otherwise it is derived from the scale. The
        // empty check short-circuits, so an empty commission is never parsed.
        if (TextUtils.isEmpty(venditionSub.getCommision()) || 0F == Float.valueOf(venditionSub.getCommision())) {
            if (TextUtils.isEmpty(venditionSub.getCommisionscale())) {
                item_commission.setText(ResourceUtil.getStringById(R.string.RMB_unit, ResourceUtil.getStringById(R.string.zero)));
            } else {
                // Scale is a percentage number: price 12.5, amount 4 and scale "10" give 12.5 * 4
                // * 10 / 100 = 5.
                float item_result = item_price_flaot * Float.valueOf(venditionSub.getAmount()) * Float.valueOf(venditionSub.getCommisionscale()) / 100F;
                item_commission.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(item_result)));
            }
        } else {
            item_commission.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(venditionSub.getCommision())));
        }


        // an empty commission scale counts as zero
        Float commissionscale = TextUtils.isEmpty(venditionSub.getCommisionscale()) ? 0F : Float.valueOf(venditionSub.getCommisionscale());
        if (TextUtils.isEmpty(venditionSub.getCommissionPersons())) {
            venditionSub.setCommissionPersons(ResourceUtil.getStringById(R.string.zero));
        }
        // Dividing by 100 turns a scale of "10" into 0.1 before getPercent formats it.
        item_commisionscale.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.product_commissioncale, NumberUtil.getPercent(commissionscale / 100F)));
    }

    private void fillHeaderLabels(View headRow) {
        // Five columns, labelled below in the same order as the item row fields: goods, count,
        // unit price, discount, commission.
        TextView item_data1 = (TextView) headRow.findViewById(R.id.item_data1);
        TextView item_data2 = (TextView) headRow.findViewById(R.id.item_data2);
        TextView item_data3 = (TextView) headRow.findViewById(R.id.item_data3);
        TextView item_data4 = (TextView) headRow.findViewById(R.id.item_data4);
        TextView item_data5 = (TextView) headRow.findViewById(R.id.item_data5);

        item_data1.setText(R.string.goods);
        item_data2.setText(R.string.number);
        item_data3.setText(R.string.unit_price);
        item_data4.setText(R.string.discount);
        item_data5.setText(R.string.commission);

        // All five header labels use the same fixed font size dimension.
        ViewUtil.setTextViewSize(getActivity(), item_data1, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        ViewUtil.setTextViewSize(getActivity(), item_data2, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        ViewUtil.setTextViewSize(getActivity(), item_data3, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        ViewUtil.setTextViewSize(getActivity(), item_data4, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        ViewUtil.setTextViewSize(getActivity(), item_data5, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

        // Uses the same divider color as the item rows so the header line matches them.
        View bottomLine = headRow.findViewById(com.zenralia.phone.R.id.bottom_line);
        bottomLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
    }

    /**
     * Each method inflates one row layout, appends it to the container and returns it for the
     * caller to fill; the order of calls sets the vertical order of rows.
     */
    private static class RowFactory {

        public static View addHeadRow(ViewGroup container) {
            LayoutInflater li = LayoutInflater.from(container.getContext());
            // Inflating with a null parent means the root's layout attributes are not applied;
            // addView then gives the row the container's default layout params.
            ViewGroup view = (ViewGroup) li.inflate(R.layout.wc_trade_record_order_fragment_head_item_layout, null);
            container.addView(view);
            return view;
        }

        public static View addItemRow(ViewGroup container) {
            LayoutInflater li = LayoutInflater.from(container.getContext());
            // Called once per sale item, so the container holds one item row for each list entry.
            ViewGroup view = (ViewGroup) li.inflate(R.layout.wc_trade_record_order_fragment_item_item_layout, null);
            container.addView(view);
            return view;
        }

        public static View addBottomRow(ViewGroup container) {
            LayoutInflater li = LayoutInflater.from(container.getContext());
            // The bottom row's views are read by fillSummary, so its layout must contain the
            // salesman, remark, pay type and total ids.
            ViewGroup view = (ViewGroup) li.inflate(R.layout.wc_trade_record_order_fragment_bottom_item_layout, null);
            container.addView(view);
            return view;
        }

    }
}
