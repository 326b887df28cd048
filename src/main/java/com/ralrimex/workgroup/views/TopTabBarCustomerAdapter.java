/*
 * A list adapter over CustomerBean items kept in the inherited mList, showing each item's name and
 * username in a row layout. Every mutator notifies observers afterwards so attached views refresh.
 * getView inflates through mContext cast to Activity, so the adapter must be built with an
 * Activity context.
 */
package com.ralrimex.workgroup.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.message.phrase.ArrayListAdapter;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

public class TopTabBarCustomerAdapter extends ArrayListAdapter<CustomerBean> {

	public TopTabBarCustomerAdapter(Context context) {
		super(context);
	}

	public void addDate(CustomerBean contactInfor) {
		mList.add(contactInfor);
		this.notifyDataSetChanged();
	}

	public void addDates(List<CustomerBean> instantMessageInfors) {
		mList.addAll(instantMessageInfors);
		this.notifyDataSetChanged();
	}

	/**
	 * Returns a new list holding every item in mList, in order; no selection filter is applied.
	 */
	public List<CustomerBean> getAllSelect() {
		List<CustomerBean> datas = new ArrayList<CustomerBean>();
		for (CustomerBean phoneInfor : mList) {
			datas.add(phoneInfor);
		}
		return datas;

	}

	/**
	 * Removes the first item equal to customerBean; observers are notified even when nothing
	 * matched.
	 */
	public void remove(CustomerBean customerBean) {
		try {
			mList.remove(customerBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.notifyDataSetChanged();
	}

	public void clear() {
		try {
			mList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Reuses convertView and its ViewHolder when given, otherwise inflates a row and caches its
	 * two TextViews in the tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.wc_horizontal_scrollview_item_layout,
					parent, false);
			holder.nameTv = (TextView) view.findViewById(R.id.name);
			holder.numberTv = (TextView) view.findViewById(R.id.phone);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		CustomerBean customerBean = mList.get(position);
		String bySubject = customerBean.getName();
		String roomId = customerBean.getUsername();
		// Empty or null values set "" so a recycled row does not keep the previous item's text.
		if (!TextUtils.isEmpty(bySubject)) {
			holder.nameTv.setText(bySubject);
		} else {
			holder.nameTv.setText("");
		}
		if (!TextUtils.isEmpty(roomId)) {
			holder.numberTv.setText(roomId);
		} else {
			holder.numberTv.setText("");
		}
		return view;
	}

	static class ViewHolder {
		public TextView nameTv;
		public TextView numberTv;
	}
}
