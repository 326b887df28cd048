/*
 * Builds one card section inside this LinearLayout: a type label, a column of item rows and an add
 * button. setData fills the label and appends one row per bean. Each row shows the bean's name in
 * an editable field, a detail link and a delete area. Clicks change no data here. They go to the
 * OnItemClickListener, which receives the row container, the row views, the bean and the shared
 * bean list so it can act on them.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.NoviceProductCardBean;
import com.ralrimex.inoutstock.beans.NoviceProductCardItemBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.List;

public class NoviceProductCardItemItemView extends LinearLayout {
	private View mView;
	private TextView typeTextView;
	private LinearLayout mDynamicLayout;
	private RelativeLayout mAddTextView;
	private OnItemClickListener onItemClickListener;
	/**
	 * Item list from the last setData call. The add and delete callbacks pass this same list
	 * object, so changes a listener makes to it are seen by later callbacks.
	 */
	private List<NoviceProductCardItemBean> itemBeans;

	public NoviceProductCardItemItemView(Context context) {
		super(context);
		initView(context);
	}

	public NoviceProductCardItemItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NoviceProductCardItemItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mView = LayoutInflater.from(context).inflate(
				R.layout.wc_novice_product_card_item_item_layout, this);
		typeTextView = (TextView) mView.findViewById(R.id.data1);
		mDynamicLayout = (LinearLayout) mView
				.findViewById(R.id.dynamic_layout);
		mAddTextView = (RelativeLayout) mView.findViewById(R.id.add);
		// The listener is read at click time, so it may be set before or after setData. With no
		// listener set, the click does nothing; before setData runs, itemBeans is passed as null.
		mAddTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NoviceProductCardItemItemView.this.onItemClickListener != null)
					NoviceProductCardItemItemView.this.onItemClickListener
							.OnAddClick(itemBeans);

			}
		});
	}

	/**
	 * Rows are appended to mDynamicLayout without clearing it. A second call adds its rows after
	 * the existing ones and repoints itemBeans to the new list.
	 */
	public void setData(NoviceProductCardBean bean) {
		typeTextView.setText(bean.getTypename());

		itemBeans = bean.getItemBeans();
		for (final NoviceProductCardItemBean b : itemBeans) {
			setItemView(b);
		}

	}

	/**
	 * Inflates and appends one row for b. It does not touch itemBeans, so the list and the rows
	 * stay matched only if the caller changes both.
	 */
	public void setItemView(final NoviceProductCardItemBean b) {
		final View itemView = ViewUtil.addItemView(mDynamicLayout);
		final EditText textView = (EditText) itemView.findViewById(R.id.data1);
		TextView about = (TextView) itemView.findViewById(R.id.data2);
		RelativeLayout deleteLayout = (RelativeLayout) itemView
				.findViewById(R.id.data3);

		textView.setText(b.getName());
		about.setText(ResourceUtil.getStringById(R.string.novice_detail));
		// Detail clicks pass the row's EditText itself, so the listener can read or replace the
		// text shown for b.
		about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NoviceProductCardItemItemView.this.onItemClickListener != null)
					NoviceProductCardItemItemView.this.onItemClickListener
							.OnDetailClick(textView, b);
			}
		});

		// Delete passes the container, this row's view, b and the list. Removing the row and the
		// bean is left to the listener.
		deleteLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NoviceProductCardItemItemView.this.onItemClickListener != null)
					NoviceProductCardItemItemView.this.onItemClickListener
							.OnDeleteClick(mDynamicLayout, itemView, b,
									itemBeans);
			}
		});

	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void OnAddClick(List<NoviceProductCardItemBean> itemBeans);

		void OnDetailClick(EditText textView, NoviceProductCardItemBean b);

		void OnDeleteClick(ViewGroup viewGroup, View view,
				NoviceProductCardItemBean b, List<NoviceProductCardItemBean> list);
	}

	private static class ViewUtil {
		public static View addItemView(ViewGroup group) {
			int layoutId = R.layout.wc_novice_product_card_item_item_item_layout;
			// With a null parent, the row root's layout_ attributes are not applied, so addView
			// gives it the container's default LayoutParams.
			ViewGroup temp = (ViewGroup) LayoutInflater.from(group.getContext())
					.inflate(layoutId, null);
			group.addView(temp);
			return temp;
		}
	}
}
