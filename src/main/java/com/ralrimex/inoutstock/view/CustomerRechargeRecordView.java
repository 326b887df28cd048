/*
 * Fills a read-only recharge record layout from a VenditionAccountBean. It follows the same
 * construct, initView and setData sequence as the card-opening record view. initView inflates the
 * layout into this LinearLayout, caches its children and sets fixed font sizes on both payment
 * rows. setData writes defaults into the bean for empty numeric fields, then shows a balance
 * computed from the recharge, gift and prior remainder amounts. Payment rows are chosen in order:
 * free first, then old-order move, then separate cash and arrears rows.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;

public class CustomerRechargeRecordView extends LinearLayout{

	private Context mContext;
	private TextView mOnameView, mRemindeView, mMemoView, mSalerNameView, mGiveCoinView, mTotalView, mRechargeMoneyView, mGiveMoneyView, mCustomerNameView;
	private MarqueeControllableTextView mSellCodeView;
	private PlayVoiceView mMemoVoiceView;
	private MarqueeSingleCheckView mPayTypeView, mPayTypeView2;
	
	public CustomerRechargeRecordView(Context context) {
		super(context);
		// The context is stored first because initView reads mContext.
		this.mContext = context;
		initView();
	}

	public CustomerRechargeRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public CustomerRechargeRecordView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext).cloneInContext(mContext);
		View view = inflater.inflate(R.layout.wc_customer_recharge_record_dialog_layout, this);
		
		mPayTypeView2 = (MarqueeSingleCheckView) view.findViewById(R.id.ocm_payType1);
		mPayTypeView = (MarqueeSingleCheckView) view.findViewById(R.id.ocm_payType);
		// Title and subtitle text sizes are set here once, from fixed dimension resources on each
		// payment row, so setData only changes their text, color and visibility.
		ViewUtil.setTextViewSize(mContext, mPayTypeView2.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_E);
		ViewUtil.setTextViewSize(mContext, mPayTypeView2.getSubTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_F);
		ViewUtil.setTextViewSize(mContext, mPayTypeView.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_E);
		ViewUtil.setTextViewSize(mContext, mPayTypeView.getSubTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_F);
		
		mTotalView = (TextView) view.findViewById(R.id.ocm_total);
		mMemoVoiceView = (PlayVoiceView) view.findViewById(R.id.ocm_memo_voice);
		mMemoView = (TextView) view.findViewById(R.id.ocm_memo);
		mGiveCoinView = (TextView) view.findViewById(R.id.ocm_give_coin);
		mGiveMoneyView = (TextView) view.findViewById(R.id.ocm_give_money);
		mRechargeMoneyView = (TextView) view.findViewById(R.id.ocm_sums);
		mSalerNameView = (TextView) view.findViewById(R.id.ocm_saler);
		mSellCodeView = (MarqueeControllableTextView) view.findViewById(R.id.ocm_salesorder);
		mOnameView = (TextView) view.findViewById(R.id.ocm_marketer);
		mRemindeView = (TextView) view.findViewById(R.id.ocm_custom);
		mCustomerNameView = (TextView) view.findViewById(R.id.store_view);
	}
	
	public void setData(VenditionAccountBean vcb) {
		if(vcb != null) {
			if(!TextUtils.isEmpty(vcb.getOname())) {
				if(!TextUtils.isEmpty(vcb.getStorename())) {
					mOnameView.setText(vcb.getStorename() + "的" + vcb.getOname());
				} else {
					mOnameView.setText(vcb.getOname());
				}
				
			}
			if(!TextUtils.isEmpty(vcb.getSellcode())) {
				mSellCodeView.setText(vcb.getSellcode());
			}
			
			// The consumer name is preferred over the consumer field; when both are empty the row
			// shows the generic recharge-apply string instead of an order name.
			if(TextUtils.isEmpty(vcb.getConsumername()) && TextUtils.isEmpty(vcb.getConsumer())) {
				mCustomerNameView.setText(R.string.recharge_apply);
			} else if(!TextUtils.isEmpty(vcb.getConsumername())) {
				mCustomerNameView.setText(ResourceUtil.getStringById(R.string.recharge_order_name, vcb.getConsumername()));
			} else {
				mCustomerNameView.setText(ResourceUtil.getStringById(R.string.recharge_order_name, vcb.getConsumer()));
			}
			
			if(TextUtils.isEmpty(vcb.getRemainder())) vcb.setRemainder("0");
			// This text is replaced at the later balance line by the summed amount, but the "0"
			// default set just above is still needed for that sum.
			mRemindeView.setText(ResourceUtil.getStringById(R.string.consumer_reminder_no, NumberUtil.numBerUnit(vcb.getRemainder())));
			// The "0" default is written before the float sum below, since Float.valueOf on an
			// empty or null string would throw.
			if(TextUtils.isEmpty(vcb.getRcmoney())) vcb.setRcmoney("0");
			
			if(!TextUtils.isEmpty(vcb.getSname())) {
				mSalerNameView.setText(vcb.getSname());
			}
			
			mRechargeMoneyView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(vcb.getRcmoney())));
			
			if(TextUtils.isEmpty(vcb.getGmoney())) vcb.setGmoney("0");
			mGiveMoneyView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(vcb.getGmoney())));
			
			// All three inputs are non-empty by now, but any non-numeric text still makes
			// Float.valueOf throw a NumberFormatException. For example, recharge "100", gift "20"
			// and remainder "30.5" give 150.5, which is shown through numBerUnit in the reminder
			// string.
			float reminde = Float.valueOf(vcb.getRcmoney()) + Float.valueOf(vcb.getGmoney()) + Float.valueOf(vcb.getRemainder());
			mRemindeView.setText(ResourceUtil.getStringById(R.string.consumer_reminder_no, NumberUtil.numBerUnit(reminde)));
			if(TextUtils.isEmpty(vcb.getIntegral())) vcb.setIntegral("0");
			mGiveCoinView.setText(NumberUtil.numBerUnit(vcb.getIntegral()) + ResourceUtil.getStringById(R.string.number_unit));
			
			if(!TextUtils.isEmpty(vcb.getRemark())) {
				mMemoView.setText(vcb.getRemark());
			}
			// The voice view is initialized on each call; a click listener that plays it is added
			// only when a voice value exists.
			mMemoVoiceView.init(mContext, vcb.getRemarkvoice());
			if(!TextUtils.isEmpty(vcb.getRemarkvoice())) {
				mMemoVoiceView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mMemoVoiceView.play();
					}
				});
			}

			// With these defaults the cash and arrears tests below compare against "0" and never
			// see an empty value.
			if(TextUtils.isEmpty(vcb.getTotal())) vcb.setTotal("0");
			if(TextUtils.isEmpty(vcb.getCash())) vcb.setCash("0");
			if(TextUtils.isEmpty(vcb.getArrears())) vcb.setArrears("0");
			
			mTotalView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(vcb.getTotal())));
			
			// The free flag is tested before the old-order flag, so a bean with both set to "1"
			// shows the free title. Either flag hides the second row and shows the first row
			// without an amount.
			if(!TextUtils.isEmpty(vcb.getIsfree()) && "1".equals(vcb.getIsfree())) {
				mPayTypeView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.free_single));
				mPayTypeView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
				mPayTypeView.getCheckBoxEx().setChecked(true);
				ViewUtil.hide(mPayTypeView.getSubTextView());
				mPayTypeView.setClickable(false);
				ViewUtil.hide(mPayTypeView2);
				ViewUtil.show(mPayTypeView);
			} else if(!TextUtils.isEmpty(vcb.getIsold()) && "1".equals(vcb.getIsold())) {
				mPayTypeView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.old_order_move));
				mPayTypeView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
				mPayTypeView.getCheckBoxEx().setChecked(true);
				ViewUtil.hide(mPayTypeView.getSubTextView());
				mPayTypeView.setClickable(false);
				ViewUtil.hide(mPayTypeView2);
				ViewUtil.show(mPayTypeView);
			} else {
				// A cash value other than the exact string "0" shows the first row with the
				// amount; for example, "80" shows 80 in the currency string, while "0" hides the
				// row.
				if(!TextUtils.isEmpty(vcb.getCash()) && !"0".equals(vcb.getCash())) {
					mPayTypeView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh));
					mPayTypeView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
					mPayTypeView.getCheckBoxEx().setChecked(true);
					ViewUtil.show(mPayTypeView.getSubTextView());
					mPayTypeView.getSubTextView().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(vcb.getCash())));
					mPayTypeView.getSubTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
					mPayTypeView.setClickable(false);
					ViewUtil.show(mPayTypeView);
				} else {
					ViewUtil.hide(mPayTypeView);
				}
				
				// Arrears are tested independently of cash, so either row, both rows or neither
				// may end up visible.
				if(!TextUtils.isEmpty(vcb.getArrears()) && !"0".equals(vcb.getArrears())) {
					mPayTypeView2.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears));
					mPayTypeView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
					mPayTypeView2.getCheckBoxEx().setChecked(true);
					ViewUtil.show(mPayTypeView2.getSubTextView());
					mPayTypeView2.getSubTextView().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(vcb.getArrears())));
					mPayTypeView2.getSubTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
					mPayTypeView2.setClickable(false);
					ViewUtil.show(mPayTypeView2);
				} else {
					ViewUtil.hide(mPayTypeView2);
				}
			}
		}
	}
}
