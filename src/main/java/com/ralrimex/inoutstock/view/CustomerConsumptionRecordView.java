/*
 * Shows one sales record read-only: customer header, remaining balance, order number, originator,
 * total, coins given, remark text and voice, one row per product and the ways it was paid. setData
 * fills every part from a VenditionAccountBean and writes "0" defaults back into blank bean
 * fields, so the caller's bean is changed. Product rows are appended and pay-way rows are only
 * shown there, so the view expects a single setData call. setItemView fills each product row, and
 * toDecimal supports the card-payment sum.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.beans.VenditionBean;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import java.math.BigDecimal;
import java.util.List;

public class CustomerConsumptionRecordView extends LinearLayout{

	private Context mContext;
	
	private PlayVoiceView remarkVoiceView;
	private TextView remarkView;
	private TextView giveCoinView;
	/**
	 * Pay-way rows, used in order for cash, arrears, card (the remainder) and free.
	 */
	private SingleCheckView paywayView1;
	private SingleCheckView paywayView2;
	private SingleCheckView paywayView3;
	private SingleCheckView paywayView4;
	private TextView totalView;
	private LinearLayout productDetailLayout;
	
	private TextView orderNumberView;
	private TextView originatorNameView;
	private TextView reminderView;
	private TextView customerView;
	
	public CustomerConsumptionRecordView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}
	
	public CustomerConsumptionRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}
	
	public CustomerConsumptionRecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}
	
	private void initView() {
		// Inflates the record layout straight into this view through an inflater cloned for
		// mContext.
		View rootView = LayoutInflater.from(mContext).cloneInContext(mContext).inflate(R.layout.wc_customer_consumption_record_dialog_layout, this);
		remarkVoiceView = (PlayVoiceView) rootView.findViewById(R.id.remark_voice);
		remarkView = (TextView) rootView.findViewById(R.id.remark_textview);
		giveCoinView = (TextView) rootView.findViewById(R.id.give_coin_edittext);
		paywayView1 = (SingleCheckView) rootView.findViewById(R.id.single_check1);
		paywayView2 = (SingleCheckView) rootView.findViewById(R.id.single_check2);
		paywayView3 = (SingleCheckView) rootView.findViewById(R.id.single_check3);
		paywayView4 = (SingleCheckView) rootView.findViewById(R.id.single_check4);
		totalView = (TextView) rootView.findViewById(R.id.ocm_total);
		productDetailLayout = (LinearLayout) rootView.findViewById(R.id.product_detail_layout);
		orderNumberView = (TextView) rootView.findViewById(R.id.saler_order_number);
		originatorNameView = (TextView) rootView.findViewById(R.id.originator_name);
		reminderView = (TextView) rootView.findViewById(R.id.reminder_view);
		customerView = (TextView) rootView.findViewById(R.id.customer_tv);
	}
	
	/**
	 * A null bean leaves the view untouched; otherwise blank remainder, total, integral, cash and
	 * arrears are set to "0" in the bean before use, which also keeps the later Float.valueOf
	 * calls from seeing an empty string.
	 */
	public void setData(VenditionAccountBean venditionAccountBean) {
		if (null == venditionAccountBean) {
			return;
		}
		// Name precedence: consumername, then consumer, then the generic order title when both are
		// empty.
		if (TextUtils.isEmpty(venditionAccountBean.getConsumername()) && TextUtils.isEmpty(venditionAccountBean.getConsumer())) {
			customerView.setText(R.string.consumption_order);
		} else if (!TextUtils.isEmpty(venditionAccountBean.getConsumername())) {
			customerView.setText(ResourceUtil.getStringById(R.string.consumption_order_name, venditionAccountBean.getConsumername()));
		} else {
			customerView.setText(ResourceUtil.getStringById(R.string.consumption_order_name, venditionAccountBean.getConsumer()));
		}
		if (TextUtils.isEmpty(venditionAccountBean.getRemainder())) {
			venditionAccountBean.setRemainder("0");
		}
		reminderView.setText(ResourceUtil.getStringById(R.string.consumer_reminder_no, NumberUtil.numBerUnit(venditionAccountBean.getRemainder())));
		// The originator label is set only when oname is present; a store name, when present, is
		// put in front with a fixed joining character.
		if (!TextUtils.isEmpty(venditionAccountBean.getOname())) {
			if (!TextUtils.isEmpty(venditionAccountBean.getStorename())) {
				originatorNameView.setText(venditionAccountBean.getStorename() + "的" + venditionAccountBean.getOname());
			} else {
				originatorNameView.setText(venditionAccountBean.getOname());
			}
		} 
		if (!TextUtils.isEmpty(venditionAccountBean.getSellcode())) {
			orderNumberView.setText(venditionAccountBean.getSellcode());
		}
		if (TextUtils.isEmpty(venditionAccountBean.getTotal())) {
			venditionAccountBean.setTotal("0");
		}
		totalView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(venditionAccountBean.getTotal())));
		
		if (TextUtils.isEmpty(venditionAccountBean.getIntegral())) {
			venditionAccountBean.setIntegral("0");
		}
		giveCoinView.setText(venditionAccountBean.getIntegral() + ResourceUtil.getStringById(R.string.number_unit));
		remarkView.setText(venditionAccountBean.getRemark());
		remarkVoiceView.init(mContext, venditionAccountBean.getRemarkvoice());
		// Tapping the voice view starts playback of the voice remark passed to init just above.
		remarkVoiceView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				remarkVoiceView.play();
			}
		});
		
		// Each product gets a fresh row added to the detail container, so a second setData call
		// would add a second set of rows.
		List<VenditionBean> venditionBeans = venditionAccountBean.getVenditions();
		if (venditionBeans != null && venditionBeans.size() > 0) {
			for (VenditionBean bean : venditionBeans) {
				View itemView = SaleProductItemViewUtil.addItemView(productDetailLayout);
				setItemView(itemView, bean);
			}
		}
		
		if (TextUtils.isEmpty(venditionAccountBean.getCash())) {
			venditionAccountBean.setCash("0");
		}
		if (TextUtils.isEmpty(venditionAccountBean.getArrears())) {
			venditionAccountBean.setArrears("0");
		}
		// The emptiness check always passes after the defaulting above; Float.valueOf throws a
		// NumberFormatException if the field is not numeric, and a zero cash amount leaves the row
		// as the layout defines it.
		if (!TextUtils.isEmpty(venditionAccountBean.getCash()) && Float.valueOf(venditionAccountBean.getCash()) != 0) {
			paywayView1.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh_money, NumberUtil.numBerUnit(venditionAccountBean.getCash())));
			paywayView1.getCheckBoxEx().setChecked(true);
			paywayView1.setClickable(false);
			paywayView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
			ViewUtil.setTextViewSize(mContext, paywayView1.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_D);
			ViewUtil.show(paywayView1);
		}
		if (!TextUtils.isEmpty(venditionAccountBean.getArrears()) && Float.valueOf(venditionAccountBean.getArrears()) != 0) {
			paywayView2.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears_money, NumberUtil.numBerUnit(venditionAccountBean.getArrears())));
			paywayView2.getCheckBoxEx().setChecked(true);
			paywayView2.setClickable(false);
			paywayView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
			ViewUtil.setTextViewSize(mContext, paywayView2.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_D);
			ViewUtil.show(paywayView2);
		}
		// Card amount is whatever the total leaves after cash and arrears, worked in BigDecimal to
		// keep float rounding out of the subtraction. Example: total "100", cash "30.5", arrears
		// "20" gives 100 - 30.5 - 20 = 49.5.
		float payCardAmount = toDecimal(venditionAccountBean.getTotal()).subtract(toDecimal(venditionAccountBean.getCash())).subtract(toDecimal(venditionAccountBean.getArrears())).floatValue();
		// The condition holds for any non-zero amount, so a negative remainder is also shown as a
		// card payment.
		if (0 != payCardAmount || payCardAmount > 0) {
			paywayView3.getTitleTextView().setText(ResourceUtil.getStringById(R.string.pay_card_money, NumberUtil.numBerUnit(payCardAmount)));
			paywayView3.getCheckBoxEx().setChecked(true);
			paywayView3.setClickable(false);
			paywayView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
			ViewUtil.setTextViewSize(mContext, paywayView3.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_D);
			ViewUtil.show(paywayView3);
		}
		
		// 免费项目
		if ("1".equals(venditionAccountBean.getIsfree())) {
			// A free order overrides the rows just shown: cash, arrears and card are hidden and
			// only the free row remains, checked and not clickable.
			ViewUtil.hide(paywayView1);
			ViewUtil.hide(paywayView2);
			ViewUtil.hide(paywayView3);
			ViewUtil.show(paywayView4);
			paywayView4.getTitleTextView().setText(ResourceUtil.getStringById(R.string.free));
			paywayView4.getCheckBoxEx().setChecked(true);
			paywayView4.setClickable(false);
			paywayView4.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
			ViewUtil.setTextViewSize(mContext, paywayView4.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_D);
		}
	}
	
	/**
	 * Fills one product row: the goods name wins over ctname, and blank amount, unit price and
	 * rebate are set to "1", "0" and "10" in the bean. The rebate is on a 10-point scale, so 10
	 * means full price.
	 */
	private void setItemView(View view, VenditionBean bean) {
		MarqueeControllableTextView itemNameView = (MarqueeControllableTextView) view.findViewById(R.id.item_name);
		itemNameView.setControllable(true);
		TextView itemCountView = (TextView) view.findViewById(R.id.item_count);
		TextView unitPriceView = (TextView) view.findViewById(R.id.item_price);
		TextView itemDiscountView = (TextView) view.findViewById(R.id.item_discount);
		TextView itemSubtotalView = (TextView) view.findViewById(R.id.item_subtotal);
		View bottomLine = view.findViewById(R.id.bottom_line);
		
		if (!TextUtils.isEmpty(bean.getGoodsname())) {
			itemNameView.setText(bean.getGoodsname());
		} else if (!TextUtils.isEmpty(bean.getCtname())) {
			itemNameView.setText(bean.getCtname());
		}
		
		if (TextUtils.isEmpty(bean.getAmount())) {
			bean.setAmount("1");
		}
		itemCountView.setText(bean.getAmount() + bean.getUnit());
		if (TextUtils.isEmpty(bean.getUnitprice())) {
			bean.setUnitprice("0");
		}
		unitPriceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getUnitprice())));
		if (TextUtils.isEmpty(bean.getShowrebate())) {
			bean.setShowrebate("10");
		}
		itemDiscountView.setText(ResourceUtil.getStringById(R.string.discount_unit, NumberUtil.numBerUnit(bean.getShowrebate())));
		// Subtotal is amount × unit price × rebate / 10 in float; for example 2 × 15 × 8 / 10 =
		// 24.
		float price = Float.valueOf(bean.getAmount()) * Float.valueOf(bean.getUnitprice()) * Float.valueOf(bean.getShowrebate()) / 10.0F;
		itemSubtotalView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(price)));
	}
	
	/**
	 * Parses to float, then builds the BigDecimal from the float's shortest decimal string, so
	 * "0.1" becomes exactly 0.1 rather than its binary expansion. An empty string throws, which is
	 * why setData defaults blank fields to "0" first.
	 */
	private static BigDecimal toDecimal(String value) {
		return new BigDecimal(Float.toString(Float.valueOf(value)));
	}
	
	private static class SaleProductItemViewUtil {
		/**
		 * Inflating with a null parent means the item layout's root layout parameters are not
		 * applied; addView then gives the row the container's defaults before it is returned for
		 * filling.
		 */
		public static View addItemView(ViewGroup parent) {
			View view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_conmuption_detail_good_item_layout, null);
			parent.addView(view);
			return view;
		}		
	}
}
