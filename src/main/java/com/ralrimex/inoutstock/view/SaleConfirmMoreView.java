/*
 * Shows a sale's line items as a table: a fixed header row of column titles, then one inflated row
 * per VenditionBean inside a scroll view. initView inflates the layout and fills the header once,
 * at construction. setData then rebuilds all rows from a VenditionAccountBean and posts a sizing
 * pass that makes the scroll view as tall as its rows, capped at half the screen height. Each row
 * works out a customer discount amount from amount, unit price and rebate. Its commission cell
 * either opens a commission dialog through NavigateUtil or shows a toast when the item has no
 * cbsid.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.beans.VenditionBean;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

public class SaleConfirmMoreView extends LinearLayout {
	/**
	 * Kept for resource lookups, toasts and navigation from the row click listeners that are
	 * created later.
	 */
	private Context mContext;
	private ScrollView mScrollView;
	private LinearLayout mMoreLayout;
	private LinearLayout mHeadLayout;
	
	public SaleConfirmMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SaleConfirmMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SaleConfirmMoreView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context){
		mContext=context;
		// cloneInContext gives an inflater bound to this context, and passing this as the root
		// attaches the layout's views directly under this LinearLayout.
		View view = LayoutInflater.from(context).cloneInContext(context).inflate(R.layout.wc_sale_confirm_more_view_layout, this);
		mScrollView = (ScrollView) view.findViewById(R.id.scrollView);
		mMoreLayout=(LinearLayout) view.findViewById(R.id.product_detail_layout);
		mHeadLayout = (LinearLayout) view.findViewById(R.id.head_layout);
		setHeadView(mHeadLayout);
	}
	
	public void setData(VenditionAccountBean bean){
		// Clears old rows so repeated calls do not stack duplicate rows, and so null input or an
		// empty list leaves no rows from the previous call on screen.
		mMoreLayout.removeAllViews();
		// A null bean or an empty venditions list ends here, after the clear above, so only the
		// header remains.
		if (bean==null||bean.getVenditions().size()<=0) {
			return ;
		}
		// Rows are added in list order, so the table shows items in the order getVenditions
		// returns them.
		for (final VenditionBean venditionBean : bean.getVenditions()) {
			View addItemView = addItemView(mMoreLayout);
			setItemView(addItemView, venditionBean);
		}
		// Posting defers the sizing until the queue reaches it, after the rows just added have
		// been measured; run at once, getMeasuredHeight would still give 0 for the new rows.
		mScrollView.post(new Runnable() {
			@Override
			public void run() {
				int height = CustomViewUtil.getScreenHeight(mContext);
				int count=mMoreLayout.getChildCount();
				int measuredHeight=0;
				if (count<0) {
					return;
				}
				for (int i = 0; i < count; i++) {
					View childAt = mMoreLayout.getChildAt(i);
					if (childAt!=null) {
						measuredHeight+=childAt.getMeasuredHeight();
					}
				}
				// Half the screen is the cap: with a 1920 px screen the cap is 960, so five 200 px
				// rows (1000) give a 960 px scroll view that scrolls, while three rows (600) give
				// exactly 600.
				height=height/2;
				if (measuredHeight>height) {
					ViewGroup.LayoutParams lp=mScrollView.getLayoutParams();
					lp.height=height;
					mScrollView.setLayoutParams(lp);
				}else {
					ViewGroup.LayoutParams lp=mScrollView.getLayoutParams();
					lp.height=measuredHeight;
					mScrollView.setLayoutParams(lp);
				}
			}
		});
	}

	/**
	 * The row is added to parent before it is returned, so the caller only has to fill it in.
	 */
	public View addItemView(ViewGroup parent) {
		// With a null root the XML root's layout attributes are not applied, and addView gives the
		// row the parent's default layout params instead.
		ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_sale_detail_item_layout, null);
		parent.addView(view);
		return view;
	}
	
	/**
	 * Fills the five header cells with column titles at the larger C font size; item rows use size
	 * D.
	 */
	private void setHeadView(LinearLayout headLayout) {
		TextView name = (TextView) headLayout.findViewById(R.id.item_data1);
		TextView itemCount = (TextView) headLayout.findViewById(R.id.item_data2);
		TextView itemPrice = (TextView) headLayout.findViewById(R.id.item_data3);
		TextView goodsDiscount = (TextView) headLayout.findViewById(R.id.item_data4);
		TextView customerDiscount = (TextView) headLayout.findViewById(R.id.item_data5);
		name.setText(R.string.goods);
		itemCount.setText(R.string.number);
		itemPrice.setText(R.string.unit_price);
		goodsDiscount.setText(R.string.goods_discount);
		customerDiscount.setText(R.string.customer_discount);
		headLayout.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
		ViewUtil.setTextViewSize(mContext, name,R.dimen.BASIC_FONT_SIZE_FIXED_C);
		ViewUtil.setTextViewSize(mContext, itemCount,R.dimen.BASIC_FONT_SIZE_FIXED_C);
		ViewUtil.setTextViewSize(mContext, itemPrice,R.dimen.BASIC_FONT_SIZE_FIXED_C);
		ViewUtil.setTextViewSize(mContext, goodsDiscount,R.dimen.BASIC_FONT_SIZE_FIXED_C);
		ViewUtil.setTextViewSize(mContext, customerDiscount,R.dimen.BASIC_FONT_SIZE_FIXED_C);
		headLayout.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
	}

	private void setItemView(View view, final VenditionBean bean) {
		// An empty ctname makes this a goods row, so the name cell and the dialog target use the
		// goods fields; otherwise they use the ct fields.
		final boolean isQueryGoods = TextUtils.isEmpty(bean.getCtname());
		TextView name = (TextView) view.findViewById(R.id.item_name);
		TextView itemCount = (TextView) view.findViewById(R.id.item_count);
		TextView itemPrice = (TextView) view.findViewById(R.id.item_price);
		TextView goodsDiscount = (TextView) view.findViewById(R.id.item_goods_discount);
		TextView customerDiscount = (TextView) view.findViewById(R.id.item_customer_discount);
		TextView commission = (TextView) view.findViewById(R.id.item_commission);
		TextView commissioncale = (TextView) view.findViewById(R.id.item_commissioncale);
		goodsDiscount.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
		customerDiscount.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
		commission.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
		view.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
		// The price cell stays hidden because the unit price is shown inside the count cell below.
		ViewUtil.hide(itemPrice);
		ViewUtil.setTextViewSize(mContext, name,R.dimen.BASIC_FONT_SIZE_FIXED_D);
		ViewUtil.setTextViewSize(mContext, itemCount,R.dimen.BASIC_FONT_SIZE_FIXED_D);
		ViewUtil.setTextViewSize(mContext, itemPrice,R.dimen.BASIC_FONT_SIZE_FIXED_D);
		ViewUtil.setTextViewSize(mContext, goodsDiscount,R.dimen.BASIC_FONT_SIZE_FIXED_D);
		ViewUtil.setTextViewSize(mContext, commission,R.dimen.BASIC_FONT_SIZE_FIXED_D);
		if (isQueryGoods) {
			name.setText(bean.getGoodsname());
		}else {
			name.setText(bean.getCtname());
		}
		// The count cell joins the amount and the currency-formatted unit price through the
		// number_rebate string, one value per placeholder.
		String numStr = String.valueOf(bean.getAmount());
		String priceStr = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getUnitprice()));
		itemCount.setText(ResourceUtil.getStringById(R.string.number_rebate, numStr, priceStr));
		// An empty rebate shows the zero string rather than a blank cell.
		if (TextUtils.isEmpty(bean.getCustomerRebate())) {
			goodsDiscount.setText(ResourceUtil.getStringById(R.string.list_item_item_discount, ResourceUtil.getStringById(R.string.zero)));
		}else {
			goodsDiscount.setText(ResourceUtil.getStringById(R.string.list_item_item_discount, bean.getCustomerRebate()));
		}
		// Customer discount is amount × unit price × rebate / 10, with an empty rebate taken as 0;
		// e.g. 2 × 50 × 8 / 10 = 80. The same value is sent as the price when the commission
		// dialog opens.
		final float customer=Float.valueOf(bean.getAmount())*Float.valueOf(bean.getUnitprice())*(TextUtils.isEmpty(bean.getCustomerRebate())?0f:Float.valueOf(bean.getCustomerRebate()))/10;
		customerDiscount.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(customer)));
		// An empty commission shows zero with the currency unit instead of leaving the cell blank.
		if (!TextUtils.isEmpty(bean.getCommision())) {
			commission.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getCommision())));
		}else {
			commission.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, ResourceUtil.getStringById(R.string.zero)));
		}
		// The commission scale is a whole percent and is divided by 100 before getPercent, so 15
		// becomes 0.15.
		float commisionscale = Float.valueOf(bean.getCommisionscale());
		// Writes the zero string back into the bean itself, so anything reading this bean later
		// sees zero instead of empty.
		if (TextUtils.isEmpty(bean.getCommissionPersons())) {
			bean.setCommissionPersons(ResourceUtil.getStringById(R.string.zero));
		}
		commissioncale.setText(ResourceUtil.getStringById(R.string.persons_commissioncale,bean.getCommissionPersons(),NumberUtil.getPercent(commisionscale/100)));
		view.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
		// The listener captures this row's bean, isQueryGoods and customer, so each row opens the
		// dialog for its own item.
		commission.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(bean.getCbsid())) {
					ToastUtils.showLengthShort(mContext, ResourceUtil.getStringById(R.string.not_commission_set));
				}else {
					SaleCommissionIntentBean saleCommissionIntentBean=new SaleCommissionIntentBean();
					saleCommissionIntentBean.setPrice(String.valueOf(customer));
					// The intent bean goes in the goods slot or the ct slot of
					// startCommissionDialogActivity, with the other slot null, matching the
					// isQueryGoods flag passed alongside it.
					if (isQueryGoods) {
						saleCommissionIntentBean.setId(bean.getGoodsid());
						saleCommissionIntentBean.setName(bean.getGoodsname());
						NavigateUtil.startCommissionDialogActivity(mContext, isQueryGoods, bean.getCbsid(), saleCommissionIntentBean, null,bean.getSid(), null);
					}else {
						saleCommissionIntentBean.setId(bean.getCtid());
						saleCommissionIntentBean.setName(bean.getCtname());
						NavigateUtil.startCommissionDialogActivity(mContext, isQueryGoods, bean.getCbsid(), null,saleCommissionIntentBean, bean.getSid(), null);
					}
				}
			}
		});
	}

}
