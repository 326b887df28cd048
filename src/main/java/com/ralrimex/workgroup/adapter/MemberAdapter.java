/*
 * List adapter for member rows that shows each member's name and username, with methods that add,
 * clear or remove members and then refresh the list at once.
 */
package com.ralrimex.workgroup.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.message.phrase.ArrayListAdapter;
import com.ralrimex.wq.message.R;

public class MemberAdapter extends ArrayListAdapter<MemberBean> {
    public MemberAdapter(Context context) {
        super(context);
    }

    /**
     * Appends to the end of mList and notifies right away, so adding several members causes one
     * refresh per member.
     */
    public void addMember(MemberBean bean) {
        mList.add(bean);
        notifyDataSetChanged();
    }

    public void clearMembers() {
        // Any exception thrown while clearing is printed and swallowed, and the adapter is still
        // notified so the view re-reads whatever the list holds.
        try {
            mList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void removeMember(MemberBean bean){
        try {
            // A failed removal is handled the same way as in clearMembers: it is logged, not
            // rethrown, and the list is refreshed regardless.
            mList.remove(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new MemberViewHolder();
            // mContext must be an Activity for this cast; inflating against parent without
            // attaching gives the row the parent's layout params and leaves adding it to the list
            // view.
            v = ((Activity) mContext).getLayoutInflater().inflate(R.layout.wc_horizontal_scrollview_item_layout, parent, false);
            holder.nameView = (TextView) v.findViewById(R.id.name);
            holder.phoneView = (TextView) v.findViewById(R.id.phone);
            v.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
            v = convertView;
        }

        MemberBean bean = mList.get(position);
        String name = bean.getName();
        String username = bean.getUsername();

        // An empty name or username clears the old text, so a reused row does not show a previous
        // member's value.
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText("");
        }
        if (!TextUtils.isEmpty(username)) {
            holder.phoneView.setText(username);
        } else {
            holder.phoneView.setText("");
        }

        return v;
    }

    static class MemberViewHolder {
        public TextView nameView;
        public TextView phoneView;
    }
}
