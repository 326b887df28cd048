/*
 * Shows a titled commission group: a check box drawn with the radio-button images, a title, and a
 * layout that bindDataView fills with one BaseCommissionItemItemView per item bean. Every row
 * receives the same requestCode, which is used to start its set screen. Accessors give the owner
 * of this view the check box, the title and the row layout.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionItemItemBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.List;

public class BaseCommissionItemView extends LinearLayout {
	private Context mContext;
	private CheckBoxEx mCheckBoxEx;
	private TextView mTitleTextView;
	private LinearLayout mDenamicLayout;
	
	private View mView;

	public BaseCommissionItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public BaseCommissionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public BaseCommissionItemView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		this.mContext = context;
		mView = inflate(mContext, R.layout.wc_commission_item_layout, this);
		mCheckBoxEx = (CheckBoxEx) mView.findViewById(R.id.multi_check_checkbox);
		mCheckBoxEx.setCheckedDrawable(mContext.getResources().getDrawable(R.drawable.plugcommon_radiobutton_p));  
		mCheckBoxEx.setUncheckDrawable(mContext.getResources().getDrawable(R.drawable.plugcommon_radiobutton_n));
		mTitleTextView = (TextView) mView.findViewById(R.id.item_view_title);
		mDenamicLayout = (LinearLayout) mView.findViewById(R.id.item_view_detail_denamic);
	}
	
	
	
	/**
	 * The title is set, and turned orange, only when it is non-empty. Rows are created only while
	 * the row layout has no children, so a second call neither duplicates nor refreshes them. A
	 * null list adds nothing.
	 */
	public void bindDataView(final String title, List<CommissionItemItemBean> itemBeans, final int requestCode, final int postionCode) {

		if(!TextUtils.isEmpty(title)) {
			mTitleTextView.setText(title);
			mTitleTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
		}
		if(itemBeans!=null&&mDenamicLayout.getChildCount()==0) {
			for(CommissionItemItemBean bean : itemBeans) {
				BaseCommissionItemItemView itemTtemView = new BaseCommissionItemItemView(mContext);
				itemTtemView.bindDataView(bean, requestCode);
				mDenamicLayout.addView(itemTtemView);
			}
		}
	}

	public LinearLayout getmDenamicLayout() {
		return mDenamicLayout;
	}

	/**
	 * Only swaps the reference. Later bindDataView calls check the new layout for emptiness and
	 * add rows to it, while the inflated layout stays inside this view.
	 */
	public void setmDenamicLayout(LinearLayout mDenamicLayout) {
		this.mDenamicLayout = mDenamicLayout;
	}

	public CheckBoxEx getmCheckBoxEx() {
		return mCheckBoxEx;
	}

	public void setmCheckBoxEx(CheckBoxEx mCheckBoxEx) {
		this.mCheckBoxEx = mCheckBoxEx;
	}

	public TextView getmTitleTextView() {
		return mTitleTextView;
	}

	public void setmTitleTextView(TextView mTitleTextView) {
		this.mTitleTextView = mTitleTextView;
	}
	
}
