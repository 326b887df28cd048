/*
 * List adapter for school or college search results that shows each name as HTML, colouring every
 * occurrence of the current search keyword.
 */
package com.ralrimex.workgroup.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.message.phrase.ArrayListAdapter;
import com.ralrimex.workgroup.beans.SchoolCollegeBean;
import com.ralrimex.wq.message.R;

public class SchoolAdapter extends ArrayListAdapter<SchoolCollegeBean> {

    //高亮关键词
    private String keyword;

    public SchoolAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the keyword, which rows pick up on their next getView, so callers must refresh
     * the adapter to re-highlight visible rows. A null or empty keyword turns highlighting off.
     */
    public void setKeyword(String string){
        keyword = string;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SchoolViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new SchoolViewHolder();
            // mContext must be an Activity, and the row is inflated with no parent.
            v = ((Activity) mContext).getLayoutInflater().inflate(R.layout.wc_school_adapter_item, null);
            holder.nameView = (TextView) v.findViewById(R.id.school_name_item);
            v.setTag(holder);
        } else {
            holder = (SchoolViewHolder) convertView.getTag();
            v = convertView;
        }

        SchoolCollegeBean bean = mList.get(position);
        if (bean != null) {
            String name = bean.getName();
            if (!TextUtils.isEmpty(name)) {
                // Every literal, case-sensitive occurrence gets wrapped. Name and keyword are both
                // parsed by Html.fromHtml, so '<' or '&' in either is read as markup. An empty
                // name clears the row's text.
                if (!TextUtils.isEmpty(keyword)) {
                    // 关键词按字面匹配，不作为正则表达式
                    name = name.replace(keyword, "<font color='#00A3E5'>" + keyword + "</font>");
                    // Example: the name "North Lake College" with the keyword "Lake" becomes
                    // "North <font color='#00A3E5'>Lake</font> College" before parsing.
                    holder.nameView.setText(Html.fromHtml(name));
                } else {
                    holder.nameView.setText(Html.fromHtml(name));
                }
            } else {
                holder.nameView.setText("");
            }
        }

        return v;
    }


    public static class SchoolViewHolder {
        public TextView nameView;
    }
}
