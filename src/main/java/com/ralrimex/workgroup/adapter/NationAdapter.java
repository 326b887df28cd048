/*
 * List adapter that shows one nation name per row, reusing row views through a holder stored as
 * the view tag.
 */
package com.ralrimex.workgroup.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.message.phrase.ArrayListAdapter;
import com.ralrimex.workgroup.beans.NationBean;
import com.ralrimex.wq.message.R;

public class NationAdapter extends ArrayListAdapter<NationBean> {
    public NationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NationViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new NationViewHolder();
            // mContext must be an Activity. Because the root is null, the root layout params in
            // the item layout are not applied to the row.
            v = ((Activity)mContext).getLayoutInflater().inflate(R.layout.wc_nation_item_layout, null);
            holder.nameView = (TextView) v.findViewById(R.id.tv);
            v.setTag(holder);
        }else{
            holder = (NationViewHolder) convertView.getTag();
            v = convertView;
        }

        // The bean at this position may itself be null, and the check below allows for that.
        NationBean nationBean = mList.get(position);
         // A null bean or empty name clears the text, so a reused row does not keep its previous
         // name.
         if(nationBean!=null && !TextUtils.isEmpty(nationBean.getNation())){
             holder.nameView.setText(nationBean.getNation());
         }else{
             holder.nameView.setText("");
         }

        return v;
    }


    public static class NationViewHolder{
        public TextView nameView;
    }
}
