/*
 * Builds a titled block of commission rows: the constructors inflate a layout holding a title and
 * an empty container, and bindDataView fills the title and appends one CommisionItemView per bean.
 * Rows are only ever added, so each bindDataView call stacks its beans below any rows already
 * present.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommisionItemBean;

import java.util.List;

public class CommissionProgrammeItemView extends LinearLayout {

	private TextView mTitleTextView;
	private LinearLayout mDenamicLayout;
	private Context mContext;
	private View mView;

	public CommissionProgrammeItemView(Context context) {
		super(context);
		initView(context);
	}

	public CommissionProgrammeItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public CommissionProgrammeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Inflating with this as the root attaches the layout to this view and returns this view, so
	 * mView is the view itself and the lookups search its children.
	 */
	private void initView(Context context) {
		mContext = context;
		mView = inflate(mContext,
				R.layout.wc_commission_programme_item_view_layout, this);
		mTitleTextView = (TextView) mView.findViewById(R.id.item_view_title);
		mDenamicLayout = (LinearLayout) mView
				.findViewById(R.id.item_view_detail_denamic);
	}

	/**
	 * An empty or null title leaves the current title text unchanged, and a null list adds no
	 * rows; the list is read in order, so rows appear in list order.
	 */
	public void bindDataView(String title, List<CommisionItemBean> itemBean) {
		if (!TextUtils.isEmpty(title)) {
			mTitleTextView.setText(title);
		}
		if (itemBean != null) {
			for (CommisionItemBean bean : itemBean) {
				CommisionItemView itemView = new CommisionItemView(mContext);
				itemView.bindDataView(bean);
				mDenamicLayout.addView(itemView);
			}
		}
	}

	public TextView getmTitleTextView() {
		return mTitleTextView;
	}

	/**
	 * Only replaces the stored reference; the TextView already in the inflated layout stays where
	 * it is and is no longer reached by bindDataView.
	 */
	public void setmTitleTextView(TextView mTitleTextView) {
		this.mTitleTextView = mTitleTextView;
	}

}
