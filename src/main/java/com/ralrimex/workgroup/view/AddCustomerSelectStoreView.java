/*
 * Inflates its layout into itself, then builds one SingleCheckView in code and adds it to the
 * detail_dynamic container. Callers reach that child through getSingleCheckView. Every constructor
 * goes through initView, so the child exists whichever constructor is used.
 */
package com.ralrimex.workgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.wq.message.R;

/**
 * 添加客户选择门店
 */
public class AddCustomerSelectStoreView extends LinearLayout {
	private LinearLayout mDynamicLayout;
	private View mView;
	private SingleCheckView singleCheckView;
	private Context mContext;
	
	public AddCustomerSelectStoreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	public AddCustomerSelectStoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public AddCustomerSelectStoreView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		// With this as the root, inflate attaches the layout's children to this view and returns
		// the root, so mView is this view itself.
		mView = inflate(mContext, R.layout.wc_add_customer_select_store_view_layout, this);
		mDynamicLayout = (LinearLayout) mView.findViewById(R.id.detail_dynamic);
		
		singleCheckView = new SingleCheckView(mContext);
		mDynamicLayout.addView(singleCheckView);
	}
	
	public SingleCheckView getSingleCheckView() {
		return singleCheckView;
	}
}
