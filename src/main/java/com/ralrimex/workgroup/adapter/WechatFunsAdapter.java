/*
 * Renders list rows showing each item's name, inflating the row layout once and reusing it through
 * a holder stored in the view's tag. The items come from the list held by the base adapter and are
 * indexed by row position.
 */
package com.ralrimex.workgroup.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.baselibrary.message.phrase.ArrayListAdapter;
import com.ralrimex.wq.message.R;

public class WechatFunsAdapter extends ArrayListAdapter<WechatFunsBeans> {

    public WechatFunsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // The context is cast to Activity to get its inflater, so this adapter must be built
            // with an Activity or drawing a row throws ClassCastException.
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.wc_horizontal_scrollview_item_layout, parent, false);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.phoneView = (TextView) view.findViewById(R.id.phone);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        String name = mList.get(position).getName();
        // An empty or null name clears the text view.
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
        } else {
            // Clearing the text matters for recycled rows, which would otherwise keep an earlier
            // item's name.
            holder.nameView.setText("");
        }

        return view;
    }

    /**
     * Holds the row's child views so a recycled row needs no new lookups.
     */
    static class ViewHolder {
        public TextView nameView;
        public TextView phoneView;
    }

}
