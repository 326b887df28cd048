/*
 * Lists the authorities of one model, read from the "AuthorityModelBean" argument, with a check
 * box per row showing whether each authority is held. The list view and adapter are built before
 * refreshAuthorities supplies the data. For each row, the adapter asks a listener for the checked
 * state, and the listener reads the held flag from the same list by position. Tapping a row only
 * shows a toast, and nothing here changes an authority.
 */
package com.ralrimex.workgroup.authority.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityModelBean;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class MemberModelAuthorityFragment extends BaseFragment {
    private View contentView;
    private ListView listView;
    private AuthorityListAdapter adapter;
    private AuthorityModelBean modelBean;
    /**
     * This is the same list handed to the adapter, so positions in isCheck line up with rows.
     */
    private List<AuthorityBean> authorityBeans;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Arguments are read without a null check, so the fragment must be created with a bundle
        // containing this key.
        modelBean = (AuthorityModelBean) this.getArguments().getSerializable("AuthorityModelBean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.wc_authority_statistics_list_layout, null);
        contentView.setPadding(0, getTopBarHeight(), 0, 0);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        initListView();
        refreshAuthorities();
    }

    public static class ViewHolder {
        public TextView nameView;
        public CheckBoxEx checkBox;
    }

    /**
     * A null model leaves the adapter with its initial empty list.
     */
    private void refreshAuthorities() {
        if (modelBean != null) {
            authorityBeans = modelBean.getAllAuthorityBeans();
            adapter.setData(authorityBeans);
        }
    }

    private void initListView() {
        listView = (ListView) contentView.findViewById(R.id.list_view);
        adapter = new AuthorityListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setDivider(null);

        // 点击子条目
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showToast(R.string.no_authroty, false);
            }

        });

        // isCheck returns the row's held flag, and bindView uses it for both the check box and the
        // text colour.
        adapter.setSelectListener(new IMultiSelectLisenter() {

            @Override
            public boolean isCheck(int position) {
                AuthorityBean authority = authorityBeans.get(position);

                if (authority.isHave()) {
                    return true;
                } else {
                    return false;
                }
            }

        });
    }

    /**
     * A row is inflated only when no recycled view is supplied, and its holder is kept in the view
     * tag for reuse.
     */
    public class AuthorityListAdapter extends BaseAdapter {
        private Context context;
        private List<AuthorityBean> authorityList = new ArrayList<AuthorityBean>();
        private IMultiSelectLisenter selectListener;

        public AuthorityListAdapter(Context context) {
            this.context = context;
        }

        public void setSelectListener(IMultiSelectLisenter selectListener) {
            this.selectListener = selectListener;
        }

        public void setData(List<AuthorityBean> authorityList) {
            this.authorityList = authorityList;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return authorityList.size();
        }

        @Override
        public Object getItem(int position) {
            return authorityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View v = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Check box drawables are set once, at inflation, and reused rows keep them.
                v = ((Activity) context).getLayoutInflater().inflate(R.layout.wc_moldel_authority_item_layout, null);
                holder.nameView = (TextView) v.findViewById(R.id.authority_name);
                holder.checkBox = (CheckBoxEx) v.findViewById(com.zenralia.phone.R.id.check_box);
                holder.checkBox.setCheckedDrawable(context.getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
                holder.checkBox.setUncheckDrawable(context.getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            AuthorityBean dataBean = authorityList.get(position);
            bindView(holder, dataBean, position);
            return v;
        }

        /**
         * Held rows get orange text and a checked box; the others get the font_color_D colour.
         * When no listener is set, both keep whatever the recycled row had.
         */
        private void bindView(ViewHolder holder, AuthorityBean dataBean, int position) {
            holder.nameView.setText(dataBean.getName());
            if (selectListener != null) {
                boolean check = selectListener.isCheck(position);
                holder.checkBox.setChecked(check);
                if (check) {
                    holder.nameView.setTextColor(ViewUtil.getControlsFontColorValue(this.context, com.zenralia.phone.R.color.font_color_orange));
                } else {
                    holder.nameView.setTextColor(ViewUtil.getControlsFontColorValue(this.context, com.zenralia.phone.R.color.font_color_D));
                }
            }
        }
    }

    /**
     * Supplies the adapter with each row's checked state by position.
     */
    public interface IMultiSelectLisenter {
        public boolean isCheck(int position);
    }
}
