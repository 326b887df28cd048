/*
 * Fills a read-only card-opening record layout from a VenditionAccountBean. Each constructor
 * stores the context and then calls initView, which inflates the layout into this LinearLayout and
 * caches its child views. setData then copies bean fields into those cached views. For empty
 * numeric fields, setData writes default strings back into the bean, so the caller's bean is
 * changed by the call. Text fields whose values are empty are left untouched, so they keep the
 * layout's text or whatever an earlier setData call put there.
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

public class CustomerOpenCardRecordView extends LinearLayout{

	private TextView mOnameView, mReminderView, mMemoView, mSalerNameView, mVipCardNameView, mOpenDiscoudView, mOpenMoneyView, mGiveMoneyView, mGiveCoinView, mTotalView, mTimeLimitView, mCustomerNameView;
	private MarqueeControllableTextView mSellCodeView;
	private PlayVoiceView mMemoVoiceView;
	private MarqueeSingleCheckView mPayTypeView, mPayTypeView2;
	private Context mContext;
	
	public CustomerOpenCardRecordView(Context context) {
		super(context);
		// mContext must be set before initView, because initView builds its inflater from it; the
		// same order holds in all three constructors.
		this.mContext = context;
		initView();
	}

	public CustomerOpenCardRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public CustomerOpenCardRecordView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext).cloneInContext(mContext);
		// Passing this as the root attaches the inflated children directly to this LinearLayout,
		// so the findViewById calls below search that subtree.
		View view = inflater.inflate(R.layout.wc_customer_open_crad_record_dialog_layout, this);
		
		// The view with id ocm_payType1 is the second (arrears) payment row and ocm_payType is the
		// first (free or cash); setData relies on this pairing.
		mPayTypeView2 = (MarqueeSingleCheckView) view.findViewById(R.id.ocm_payType1);
		mPayTypeView = (MarqueeSingleCheckView) view.findViewById(R.id.ocm_payType);
		
		mTotalView = (TextView) view.findViewById(R.id.ocm_total);
		mMemoVoiceView = (PlayVoiceView) view.findViewById(R.id.ocm_memo_voice);
		mMemoView = (TextView) view.findViewById(R.id.ocm_memo);
		
		mTimeLimitView = (TextView) view.findViewById(R.id.time_limit);
		mGiveCoinView = (TextView) view.findViewById(R.id.give_coin);
		mGiveMoneyView = (TextView) view.findViewById(R.id.give_money);
		mOpenDiscoudView = (TextView) view.findViewById(R.id.ocm_discount);
		mOpenMoneyView = (TextView) view.findViewById(R.id.ocm_sums);
		mVipCardNameView = (TextView) view.findViewById(R.id.vip_card_name);
		mSalerNameView = (TextView) view.findViewById(R.id.ocm_saler);
		mSellCodeView = (MarqueeControllableTextView) view.findViewById(R.id.ocm_salesorder);
		mOnameView = (TextView) view.findViewById(R.id.ocm_marketer);
		mReminderView = (TextView) view.findViewById(R.id.ocm_custom);
		mCustomerNameView = (TextView) view.findViewById(R.id.store_view);
	}
	
	public void setData(VenditionAccountBean vcb) {
		// A null bean leaves every view as it was.
		if(vcb != null) {
			if(!TextUtils.isEmpty(vcb.getOname())) {
				// With a store name the two values are joined by the character 的, e.g. store "A"
				// and name "B" give "A的B"; without a store name only the name shows.
				if(!TextUtils.isEmpty(vcb.getStorename())) {
					mOnameView.setText(vcb.getStorename() + "的" + vcb.getOname());
				} else {
					mOnameView.setText(vcb.getOname());
				}
			}
			
			if(!TextUtils.isEmpty(vcb.getSellcode())) {
				mSellCodeView.setText(vcb.getSellcode());
			}
			
			// The consumer name wins over the consumer field; only when both are empty does the
			// row fall back to the new-card-apply string.
			if(TextUtils.isEmpty(vcb.getConsumername()) && TextUtils.isEmpty(vcb.getConsumer())) {
				mCustomerNameView.setText(R.string.new_card_apply);
			} else if(!TextUtils.isEmpty(vcb.getConsumername())) {
				mCustomerNameView.setText(ResourceUtil.getStringById(R.string.open_card_order_name, vcb.getConsumername()));
				
			} else {
				mCustomerNameView.setText(ResourceUtil.getStringById(R.string.open_card_order_name, vcb.getConsumer()));
			}
			
			// An empty value is replaced by "0" in the bean itself before formatting, so
			// numBerUnit gets "0" instead of an empty value and later readers of the bean see the
			// default.
			if(TextUtils.isEmpty(vcb.getRemainder())) vcb.setRemainder("0");
			mReminderView.setText(ResourceUtil.getStringById(R.string.consumer_reminder_no, NumberUtil.numBerUnit(vcb.getRemainder())));
			
			if(!TextUtils.isEmpty(vcb.getSname())) {
				mSalerNameView.setText(vcb.getSname());
			}

			//开卡名称
			if(!TextUtils.isEmpty(vcb.getVipcardname())) {
				mVipCardNameView.setText(vcb.getVipcardname());
			}
			
			if(TextUtils.isEmpty(vcb.getRcmoney())) vcb.setRcmoney("0");
			mOpenMoneyView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(vcb.getRcmoney())));
			
			// An empty discount defaults to "10", not "0", before it is formatted with the
			// discount unit.
			if(TextUtils.isEmpty(vcb.getShowrebate())) vcb.setShowrebate("10");
			mOpenDiscoudView.setText(ResourceUtil.getStringById(R.string.discount_unit,NumberUtil.numBerUnit(vcb.getShowrebate())));
			
			if(TextUtils.isEmpty(vcb.getGmoney())) vcb.setGmoney("0");
			mGiveMoneyView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(vcb.getGmoney())));
			
			if(TextUtils.isEmpty(vcb.getIntegral())) vcb.setIntegral("0");
			mGiveCoinView.setText(NumberUtil.numBerUnit(vcb.getIntegral()) + ResourceUtil.getStringById(R.string.number_unit));
			
			if(!TextUtils.isEmpty(vcb.getRemark())) {
				mMemoView.setText(vcb.getRemark());
			}
			
			if(!TextUtils.isEmpty(vcb.getValidity())) {
				mTimeLimitView.setText(vcb.getValidity());
			}
			// init runs on every call, even with an empty voice value, but the click listener that
			// plays it is attached only when a voice value is present.
			mMemoVoiceView.init(mContext, vcb.getRemarkvoice());
			if(!TextUtils.isEmpty(vcb.getRemarkvoice())) {
				mMemoVoiceView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mMemoVoiceView.play();
					}
				});
			}

			// These defaults make the cash and arrears tests below compare against "0" rather than
			// an empty string.
			if(TextUtils.isEmpty(vcb.getTotal())) vcb.setTotal("0");
			if(TextUtils.isEmpty(vcb.getCash())) vcb.setCash("0");
			if(TextUtils.isEmpty(vcb.getArrears())) vcb.setArrears("0");
			
			mTotalView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(vcb.getTotal())));
			
			// An isfree value of "1" overrides cash and arrears: the first row shows the free
			// title, checked and with no amount, and the second row is hidden.
			if(!TextUtils.isEmpty(vcb.getIsfree()) && "1".equals(vcb.getIsfree())) {
				mPayTypeView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.free_single));
				mPayTypeView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
				mPayTypeView.getCheckBoxEx().setChecked(true);
				ViewUtil.hide(mPayTypeView.getSubTextView());
				// The row is made non-clickable so its checked state is only a display.
				mPayTypeView.setClickable(false);
				ViewUtil.hide(mPayTypeView2);
				ViewUtil.show(mPayTypeView);
			} else {
				// The cash row shows only when cash is not exactly the string "0". For example,
				// cash "50" shows the row with 50 formatted in the currency string; because the
				// test is a string comparison, "0.00" would also show the row.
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
				
				// The arrears row is decided independently of the cash row, so both, one or
				// neither may be visible; with cash "0" and arrears "0" both rows are hidden.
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
