/*
 * Backs a list view with an ArrayList kept by reference: the count and items come straight from
 * mList, each item's id is its position, and subclasses build the rows in getView.
 */
package com.ralrimex.workgroup.baselibrary.message.phrase;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 以 ArrayList 为数据的列表适配器基类；子类只需实现 getView，取数据用 mList，取上下文用 mContext。
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected ArrayList<T> mList;

	public ArrayListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * 换上新的数据并刷新列表；列表按引用保存。
	 */
	public void setList(ArrayList<T> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no list yet, or after setList(null), the adapter reports no rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
