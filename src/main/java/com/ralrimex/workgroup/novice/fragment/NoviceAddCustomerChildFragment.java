/*
 * Draws one group of customer entries: a title taken from the first bean's type name, a header
 * row, one item view per bean, and an add area whose clicks go to an optional listener. setData
 * must be called before onActivityCreated, because populateList returns without drawing when the
 * beans or the item listener are null. Each build clears the container and creates a new
 * NoviceAddCustomerItemView.
 */
package com.ralrimex.workgroup.novice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.novice.beans.NoviceAddCustomerBean;
import com.ralrimex.workgroup.view.NoviceAddCustomerItemItemView;
import com.ralrimex.workgroup.view.NoviceAddCustomerItemView;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.List;

/**
 * 添加客户列表每一项显示的碎片
 */

public class NoviceAddCustomerChildFragment extends BaseFragment {
    private List<NoviceAddCustomerBean> beans;
    private NoviceAddCustomerItemView itemView;
    private NoviceAddCustomerItemItemView.OnItemClickListener itemClickListener;
    private OnAddLayoutClick addLayoutClickListener;
    private LinearLayout containerLayout;//存放itemview和head的


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inner layout is kept because populateList clears it and adds the built group view to
        // it.
        View itemView = inflater.inflate(R.layout.wc_novice_add_customer_child_fragment_layout, container, false);
        containerLayout = (LinearLayout) itemView.findViewById(com.zenralia.phone.R.id.layout);
        return itemView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch())return;

        if (BaseApplication.getInstance().isFirstLaunch())return;
        populateList();
    }

    /**
     * Must run after populateList creates itemView, because the header is added to that view's
     * head layout; it labels the level, add and distribution columns.
     */
    private void initHeadRow() {
        View headRowView = HeadRowInflater.inflateHeadRow(itemView.getHeadLayout());
        TextView level = (TextView) headRowView.findViewById(R.id.data1);
        TextView add = (TextView) headRowView.findViewById(R.id.data2);
        TextView distribution = (TextView) headRowView.findViewById(R.id.data3);
        level.setText(ResourceUtil.getStringById(R.string.novice_customer_level));
        add.setText(ResourceUtil.getStringById(R.string.novice_customer_add));
        distribution.setText(ResourceUtil.getStringById(R.string.novice_customer_distribution));
    }

    /**
     * Can be set at any time before a click, because the add area's listener reads this field when
     * clicked and ignores a null value.
     */
    public void setAddLayoutClickListener(OnAddLayoutClick addLayoutClickListener) {
        this.addLayoutClickListener = addLayoutClickListener;
    }

    public List<NoviceAddCustomerBean> getBeans() {
        return beans;
    }

    /**
     * Only stores the data; nothing is drawn until populateList runs from onActivityCreated, so a
     * later call does not redraw the list.
     */
    public void setData(List<NoviceAddCustomerBean> beans, NoviceAddCustomerItemItemView.OnItemClickListener itemClickListener) {
        this.beans = beans;
        this.itemClickListener = itemClickListener;
    }

    /**
     * The list must hold at least one entry, because the first bean's type name becomes the group
     * title.
     */
    private void populateList() {
        if (beans == null || itemClickListener == null)
            return;
        containerLayout.removeAllViews();//删除所有view
        itemView = new NoviceAddCustomerItemView(getActivity());
        itemView.getHintTextView().setText(beans.get(0).getTypename());
        initHeadRow();
        for (NoviceAddCustomerBean bean : beans) {
            addItem(bean, itemClickListener);
        }
        itemView.getAddLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addLayoutClickListener != null) {
                    addLayoutClickListener.onClick(v);
                }
            }
        });
        containerLayout.addView(itemView);
    }

    /**
     * Appends to itemView's item layout, so it works only after populateList has created itemView;
     * itemItemView keeps only the last row added.
     */
    public void addItem(final NoviceAddCustomerBean bean, NoviceAddCustomerItemItemView.OnItemClickListener listener) {
        itemItemView = new NoviceAddCustomerItemItemView(getActivity());
        itemItemView.setData(bean);
        itemItemView.setOnItemClickListener(listener);
        itemView.getItemLayout().addView(itemItemView);
    }

    public interface OnAddLayoutClick {
        void onClick(View v);
    }

    private NoviceAddCustomerItemItemView itemItemView;

    /**
     * Inflates with a null root and then adds the row, so the parent's default layout params apply
     * instead of those of the XML root.
     */
    private static class HeadRowInflater {
        public static View inflateHeadRow(ViewGroup layout) {
            ViewGroup layoutView = (ViewGroup) LayoutInflater.from(layout.getContext()).inflate(
                    R.layout.wc_novice_add_customer_item_head_layout, null);
            layout.addView(layoutView);
            return layoutView;
        }
    }
}
