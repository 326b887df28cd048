/*
 * Shows one customer level: a title taken from the bean's level name, and a container of customer
 * rows appended through setItemView. The view never edits the data itself. Each click on the add
 * button, a row's name, its distribution text or add area, or its delete area goes to
 * OnItemClickListener together with the list, the bean and the views involved, and the listener
 * makes the changes. setData must run before the add button is used, or the callback gets a null
 * list and bean.
 */
package com.ralrimex.workgroup.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.novice.beans.NoviceAddCustomerBean;
import com.ralrimex.wq.message.R;

import java.util.List;

public class NoviceAddCustomerItemItemView extends LinearLayout {
	/**
	 * Optional; while it is null, every click is ignored.
	 */
	private OnItemClickListener onItemClickListener;

	private NoviceAddCustomerBean mBean;
	private List<CustomerBean> customerBeans;
	private TextView typeTextView;
	private ImageView mAddImageView;
	private LinearLayout mDynamicLayout;
	private View mView;
	private RelativeLayout mAddTextView;

	public NoviceAddCustomerItemItemView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public NoviceAddCustomerItemItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NoviceAddCustomerItemItemView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		mView = LayoutInflater.from(context).inflate(
				R.layout.wc_novice_add_customer_item_item_layout, this);
		typeTextView = (TextView) mView.findViewById(R.id.data1);
		mDynamicLayout = (LinearLayout) mView.findViewById(R.id.dynamic_layout);
		mAddTextView = (RelativeLayout) mView.findViewById(R.id.add);
		mAddImageView = (ImageView) mView.findViewById(R.id.add_image_view);
		// Passes this view along so the listener can append a row for a new customer through
		// setItemView.
		mAddTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.OnAddClick(customerBeans, mBean,
							NoviceAddCustomerItemItemView.this);
				}
			}
		});
	}

	public ImageView getAddImageView() {
		return mAddImageView;
	}

	public void setData(NoviceAddCustomerBean pBean) {
		mBean = pBean;
		typeTextView.setText(mBean.getLevelname());
		// Keeps the bean's own list reference, which is the list later handed to the add and
		// delete callbacks.
		customerBeans = mBean.getCustomerBeans();
	}

	public void setOnItemClickListener(OnItemClickListener pOnItemClickListener) {
		onItemClickListener = pOnItemClickListener;
	}

	/**
	 * Appends one row bound to pBean. pBean is not added to customerBeans, so keeping the rows and
	 * the list in step is left to the caller.
	 */
	public void setItemView(final CustomerBean pBean) {
		View itemView = ViewUtils.addItemView(mDynamicLayout);

		final TextView nameTextView = (TextView) itemView
				.findViewById(R.id.data1);
		final TextView distributionTextView = (TextView) itemView
				.findViewById(R.id.data2);
		RelativeLayout addlayout = (RelativeLayout) itemView
				.findViewById(R.id.data2_add);
		final RelativeLayout layout = (RelativeLayout) itemView
				.findViewById(R.id.data3);

		// By default the distribution text is shown and the add area hidden; they swap only when
		// all four assignee fields are empty.
		ViewUtil.hide(addlayout);
		ViewUtil.show(distributionTextView);
		// TextUtils.isEmpty treats null as empty, so a null or empty name falls back to the
		// username.
		if (!TextUtils.isEmpty(pBean.getName())) {
			nameTextView.setText(pBean.getName());
		} else {
			nameTextView.setText(pBean.getUsername());
		}
		// Shows the first non-empty value among beautyname, beautician, advisername and adviser.
		// For example, with an empty beautyname and a beautician of "A", the row shows "A" even if
		// advisername is set.
		if (!TextUtils.isEmpty(pBean.getBeautyname())) {
			distributionTextView.setText(pBean.getBeautyname());
		} else if (!TextUtils.isEmpty(pBean.getBeautician())) {
			distributionTextView.setText(pBean.getBeautician());
		} else if (!TextUtils.isEmpty(pBean.getAdvisername())) {
			distributionTextView.setText(pBean.getAdvisername());
		} else if (!TextUtils.isEmpty(pBean.getAdviser())) {
			distributionTextView.setText(pBean.getAdviser());
		} else {
			ViewUtil.hide(distributionTextView);
			ViewUtil.show(addlayout);
		}

		nameTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.OnNameClick(pBean, nameTextView);
				}
			}
		});

		distributionTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// The text and the add area send the same callback with both views, so the
					// listener can switch which one is visible after assigning someone.
					onItemClickListener.OnDistributionClick(pBean,
							distributionTextView, addlayout);
				}
			}
		});

		addlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.OnDistributionClick(pBean,
							distributionTextView, addlayout);
				}
			}
		});
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// Passes the container and this row's view so the listener can remove exactly
					// this row.
					onItemClickListener.OnDeleteClick(customerBeans, pBean,
							mDynamicLayout, itemView);
				}
			}
		});

	}

	public LinearLayout getDynamicLayout() {
		return mDynamicLayout;
	}

	private static class ViewUtils {
		public static View addItemView(ViewGroup dynamicLayout) {
			// Inflated without a parent, so the row root's layout_ attributes are not applied and
			// addView gives it the container's default layout params.
			ViewGroup itemView = (ViewGroup) LayoutInflater.from(
					dynamicLayout.getContext()).inflate(
					R.layout.wc_novice_add_customer_item_item_item_layout,
					null);
			dynamicLayout.addView(itemView);
			return itemView;
		}
	}

	public interface OnItemClickListener {
		void OnNameClick(CustomerBean pBean, TextView pTextView);

		void OnDistributionClick(CustomerBean pBean, TextView pTextView,
				RelativeLayout pAddlayout);

		void OnDeleteClick(List<CustomerBean> pList, CustomerBean pBean,
				ViewGroup pDynamicLayout, View view);

		void OnAddClick(List<CustomerBean> pList,
				NoviceAddCustomerBean pCustomerBean,
				NoviceAddCustomerItemItemView pView);
	}
}
