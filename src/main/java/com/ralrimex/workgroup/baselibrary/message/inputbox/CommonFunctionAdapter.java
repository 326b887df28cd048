/*
 * Grid adapter that shows only the icon of each FunctionOption in a list fixed at construction.
 * getData returns that same list object, but the count was cached when the adapter was built.
 */
package com.ralrimex.workgroup.baselibrary.message.inputbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.R;

import java.util.List;

public class CommonFunctionAdapter extends BaseAdapter {
	/**
	 * Set once in the constructor, so adding to or removing from the list returned by getData does
	 * not change getCount.
	 */
	private int size = 0;
    private LayoutInflater inflater;
    private List<FunctionOption> data;

	public List<FunctionOption> getData() {
		return data;
	}

	public CommonFunctionAdapter(Context context, List<FunctionOption> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
		size = data.size();
    }

	@Override
	public int getCount() {
		return size ;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
        return position;
	}

	class ViewHolder {
		public ImageView iconImageView;
	    public TextView nameTextView;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
        FunctionOption option = data.get(position);
		// The holder is kept in the row's tag so that a recycled row reuses its looked-up icon
		// view.
		if (convertView == null) {
			holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.wc_ku_people_message_common_function_item, null);
            holder.iconImageView = (ImageView) convertView.findViewById(R.id.iconImageView);
            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // Only the icon is bound; the option's name is not shown by this adapter.
        holder.iconImageView.setImageDrawable(option.getIconDrawable());
		return convertView;

	}
}
