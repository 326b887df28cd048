/*
 * Backs a list of phrase cells from a PhraseBean list and draws each item's content into a
 * recycled row. insert and remove change that shared list in place. Every change calls
 * notifyDataSetChanged, so the view redraws straight away.
 */
package com.ralrimex.workgroup.baselibrary.message.phrase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.PhraseBean;

import java.util.ArrayList;
import java.util.List;

public class DragAdapter extends BaseAdapter {
	private List<PhraseBean> beans = new ArrayList<PhraseBean>();
	private Context context;

	public DragAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list reference, so later insert and remove calls change the caller's list
	 * too.
	 */
	public void setData(List<PhraseBean> data) {
		this.beans = data;
		this.notifyDataSetChanged();
	}

	/**
	 * position must lie in 0..size, or List.add throws; a null list skips the add but still
	 * redraws.
	 */
	public void insert(PhraseBean bean, int position) {
		if (beans != null) {
			beans.add(position, bean);
		}
		this.notifyDataSetChanged();
	}

	public void remove(PhraseBean bean) {
		if (beans != null) {
			beans.remove(bean);
		}
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	/**
	 * Returns null when the list is null or empty.
	 */
	public PhraseBean getItem(int position) {
		if (beans != null && beans.size() > 0) {
			return beans.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public List<PhraseBean> getList() {
		return beans;
	}

	class ViewHolder {
		TextView name;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.wc_people_sms_drag_item_layout_orange, null);

			holder.name = (TextView) convertView.findViewById(R.id.drag_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindGridView(position, holder);

		return convertView;
	}

	/**
	 * Uses the adapter position, so each stored position matches the on-screen order only after
	 * that row has been bound again.
	 */
	private void bindGridView(int position, ViewHolder holder) {

		if (beans != null) {
			holder.name.setText(beans.get(position).getContent());
			// 为每个名言改position 。以后排序要用
			beans.get(position).setPosition(position);
		}
	}

}
