/*
 * Shows one commission item row: bindDataView folds the item's base schemes into a total
 * percentage, a total commission and a comma-joined list of scheme names. It then offers two
 * effective-way choices as check boxes. The name list, or a click-to-add label when no scheme has
 * a name, opens the base-commission set screen for the item with the caller's request code. All
 * choice boxes share the list mSingleCheck, so clicking one unchecks the others. initView runs
 * from every constructor and must come before bindDataView, because it finds the child views and
 * creates both lists.
 */
package com.ralrimex.inoutstock.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionBaseSchemeBean;
import com.ralrimex.inoutstock.beans.CommissionItemItemBean;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import java.util.ArrayList;
import java.util.List;

public class BaseCommissionItemItemView extends LinearLayout {

	
	private Context mContext;

	private TextView mCstypeTextView;
	private TextView mCommisionscaleTextView;
	private TextView mCommisionTextView;
	private TextView clickAddTextView;
	private AutoScrollTextView mRnameTextView;
	
	private View mView;

	private LinearLayout mEffectivewayLayout;

	/**
	 * Effective-way choices, from which the check rows are built. bindDataView appends the same
	 * two fixed options, id 1 and id 2, on each call.
	 */
	private List<SingleBean> mCommissionBeans;
	
	//设置到CheckBox上
	private List<CheckBoxEx> mSingleCheck;
	
	
	public BaseCommissionItemItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public BaseCommissionItemItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BaseCommissionItemItemView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		this.mContext = context;
		mView = inflate(mContext, R.layout.wc_commission_item_item_layout, this);
		mSingleCheck = new ArrayList<CheckBoxEx>();
		mCstypeTextView = (TextView) mView.findViewById(R.id.cstype);
		mCommisionscaleTextView = (TextView) mView.findViewById(R.id.commisionscale);
		mCommisionTextView = (TextView) mView.findViewById(R.id.commision);
		clickAddTextView = (TextView) mView.findViewById(R.id.click_add);
		mRnameTextView = (AutoScrollTextView) mView.findViewById(R.id.rname);
		mEffectivewayLayout = (LinearLayout) mView.findViewById(R.id.effectiveway);
		mCommissionBeans = new ArrayList<SingleBean>();
	}

	
	/**
	 * Requires a non-null item whose getCommisionBaseSchemes() list is non-null. An empty list
	 * leaves scale 0, commission 0, no names and no effective way. Scale and commission strings go
	 * through Float.valueOf, so a non-numeric value throws NumberFormatException.
	 */
	public void bindDataView(final CommissionItemItemBean itemBean, final int requestCode) {

		if(!TextUtils.isEmpty(itemBean.getCstype())) {
			mCstypeTextView.setText(itemBean.getCstype());
		}
		// Commissions are added to the cent: "12.5" then "3.7" give 16.2. Scales are multiplied
		// by 100 and rounded first, so "0.5" and "0.25" give 75.
		int commisionscaleInt = 0;
		float commision = 0;
		StringBuilder nameSb = new StringBuilder();
		// Tracks whether a name has been written yet, so that commas go only between names. Names
		// A, B and C give "A,B,C", each followed by its scale in parentheses when it has one.
		boolean notHasComma = true;
		String effectiveWay = "";
		for (CommissionBaseSchemeBean schemeBean : itemBean
				.getCommisionBaseSchemes()) {

			if(!TextUtils.isEmpty(schemeBean.getCommisionscale())) {
				commisionscaleInt += Math.round(Float.valueOf(schemeBean.getCommisionscale())*100);
			}
			if(!TextUtils.isEmpty(schemeBean.getCommision())) {
				commision = NumberUtil.add(commision, Float.valueOf(schemeBean.getCommision()));
			}
			if(!TextUtils.isEmpty(schemeBean.getRname())) {
				if(notHasComma) {
					notHasComma = false;
				} else {
					nameSb.append(",");
				}
				nameSb.append(schemeBean.getRname());

				//会籍  (提成比例：百分比)
				if(!TextUtils.isEmpty(schemeBean.getCommisionscale())) {
					// Unlike the total, the scale shown next to a name is not rounded. "0.5"
					// becomes String.valueOf(50.0f), that is "50.0", inside the commisionscale
					// string.
					nameSb.append("(" + ResourceUtil.getStringById(R.string.commisionscale, String.valueOf(Float.valueOf(schemeBean.getCommisionscale())*100)) + ")");
				}
				
			}
			
			// The last scheme with a non-empty effective way wins, so "L" then "H" leaves "H". If
			// no scheme sets one, the value stays "" and no choice is pre-checked.
			if(!TextUtils.isEmpty(schemeBean.getEffectiveway())) {
				effectiveWay = schemeBean.getEffectiveway();
			}
		}
		
		mCommisionscaleTextView.setText(ResourceUtil.getStringById(R.string.per_unit, commisionscaleInt));
		mCommisionscaleTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
		// The float total is turned into text with String.valueOf before NumberUtil.subZeroAndDot,
		// so 16.2f is passed on as "16.2".
		mCommisionTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.subZeroAndDot(String.valueOf(commision))));
		mCommisionTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
		mRnameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
		
		// A non-empty name list makes the scrolling names the entry point; otherwise the click-add
		// label is shown. Both open the same set screen with this item and requestCode. The cast
		// needs the view's context to be an Activity, or the click throws ClassCastException.
		if(!TextUtils.isEmpty(nameSb.toString())) {
			ViewUtil.show(mRnameTextView);
			
			mRnameTextView.setText(nameSb.toString());
			mRnameTextView.setVelocity(1.8f);
			mRnameTextView.init(mContext);
			mRnameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
			mRnameTextView.startScroll();
			
			mRnameTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NavigateUtil.startBaseCommissionSetActivity((Activity)mContext, itemBean, requestCode);
				}
			});
		} else {
			ViewUtil.show(clickAddTextView);
			clickAddTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NavigateUtil.startBaseCommissionSetActivity((Activity)mContext, itemBean, requestCode);
				}
			});
		}
		
		// The two choices are fixed. In setSingleCheckTextView, id 1 pairs with effective way "L"
		// and id 2 with "H".
		SingleBean singleBean1 = new SingleBean();
		singleBean1.setId(1L);
		singleBean1.setName("马上生效");
		mCommissionBeans.add(singleBean1);

		SingleBean singleBean2 = new SingleBean();
		singleBean2.setId(2L);
		singleBean2.setName("耗卡后");
		mCommissionBeans.add(singleBean2);
		
		if (null == mCommissionBeans || mCommissionBeans.size() <= 0) {
			return;
		}		
		
		// Each choice gets its own inflated row, appended to mEffectivewayLayout in list order.
		for (SingleBean singleBean : mCommissionBeans) {
			setSingleCheckTextView(mEffectivewayLayout, singleBean, effectiveWay);
		}
	}
	
	/**
	 * Builds one choice row. It inflates wc_take_effect_item_layout without a parent, so
	 * parent.addView gives the row default layout params. It puts a SingleCheckView into the row's
	 * te_item_dynamic layout, vertically centred with a 10-pixel left margin. The box is
	 * pre-checked when effectiveWay matches the choice's id.
	 */
	private void setSingleCheckTextView(final ViewGroup parent, SingleBean singleBean, String effectiveWay) {
		LayoutParams paramItemLayout = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ViewGroup teItemLayout = (ViewGroup) LayoutInflater.from(
				parent.getContext()).inflate(
				R.layout.wc_take_effect_item_layout, null);
		LinearLayout dynamicLayout = (LinearLayout) teItemLayout
				.findViewById(R.id.te_item_dynamic);
		paramItemLayout.gravity = Gravity.CENTER_VERTICAL;
		paramItemLayout.leftMargin = 10;

		// 添加复选框View
		final SingleCheckView singleCheckView = new SingleCheckView(mContext);
		singleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		singleCheckView.getTitleTextView().setText(singleBean.getName());

		if(effectiveWay.equals("L") && singleBean.getId() == 1 ) {
			singleCheckView.getCheckBoxEx().setChecked(true);
		} else if (effectiveWay.equals("H") && singleBean.getId() == 2) {
			singleCheckView.getCheckBoxEx().setChecked(true);
		}
		dynamicLayout.addView(singleCheckView, paramItemLayout);

		parent.addView(teItemLayout);

		mSingleCheck.add(singleCheckView.getCheckBoxEx());
		
		// Gives radio behaviour across all choices of this row: every box in mSingleCheck is
		// unchecked, then the clicked one is checked again. Exactly one box stays checked after
		// any click.
		singleCheckView.getCheckBoxEx().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				for (CheckBoxEx checkBoxEx : mSingleCheck) {
					checkBoxEx.setChecked(false);
				}
				
				singleCheckView.getCheckBoxEx().setChecked(true);
				
			}
		});
		

	}

}
