/*
 * Shows one commission scheme as a title, a formatted commission line and a list of child rows,
 * each with its own checkbox. bindViewData adds the rows. Each row's click listener toggles its
 * item in mSelectBeans and then syncs the checkbox from that map through seclectListener.
 * getSelectBean collects the selected items into a new bean. showCheckBoxEx and hideCheckBoxEx
 * switch the visibility of every checkbox at once.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommisionItemBean;
import com.ralrimex.inoutstock.beans.CommisionSchemeDetailBean;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row showing a title, a commission line and a checkable child view for each
 * CommisionItemBean. Selections are tracked by each row's position among all bound rows.
 */
public class ParticipantItemView extends LinearLayout {
    private View mView;
    private TextView titleView;
    private TextView commissionView;
    private LinearLayout denamicLayout;
    private Context mContext;
    /**
     * Holds one checkbox per row, in the order the rows were bound. Its size just before an add
     * gives the new row's index. It is never cleared.
     */
    private List<CheckBoxEx> mCheckBoxExs;
    /**
     * Keyed by the row's int position among all bound rows, widened to long. A key is present only while that item is
     * selected.
     */
    private LongSparseArray<CommisionItemBean> mSelectBeans;
    /**
     * Always set in initView. It answers whether an index is selected by looking the index up in
     * mSelectBeans.
     */
    private MultiSeclectListener seclectListener;

    public ParticipantItemView(Context context) {
        super(context);
        initView(context);

    }

    public ParticipantItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public ParticipantItemView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Because this view is passed as the root, the layout is attached to it and the returned
        // view is this view itself.
        mView = inflate(context, R.layout.wc_participant_list_item_layout, this);
        this.titleView = (TextView) mView.findViewById(R.id.list_item_duites);
        this.commissionView = (TextView) mView
                .findViewById(R.id.list_item_commission);
        this.denamicLayout = (LinearLayout) mView
                .findViewById(R.id.list_item_detail_denamic);
        mCheckBoxExs = new ArrayList<>();
        mSelectBeans = new LongSparseArray<>();
        seclectListener = new MultiSeclectListener() {

            @Override
            public boolean getIsCheck(int index) {
                return mSelectBeans.get(index) != null;
            }
        };
    }

    /**
     * Rows are appended to denamicLayout and never removed, so calling this again adds more rows
     * whose indices continue from the old ones: a first call with 3 items uses 0 to 2, and a
     * second call with 2 items uses 3 and 4.
     */
    public void bindViewData(CommisionSchemeDetailBean data) {
        this.titleView.setText(data.getRid());
        this.commissionView.setText(ResourceUtil.getStringById(
                R.string.list_item_commission, data.getCsid()));
        final List<CommisionItemBean> list = data.getCommisionItemBeans();
        // With a null list the title and commission texts are still set, but no rows are added.
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final ParticipantItemItemView itemView = new ParticipantItemItemView(
                    mContext);
            itemView.bindViewData(list.get(i));
            // The index is read before this row's checkbox is added, so it equals the row's
            // position: the first row gets 0.
            final int index = mCheckBoxExs.size();
            final CommisionItemBean item = list.get(i);
            mCheckBoxExs.add(itemView.getCheckBoxEx());
            itemView.getCheckBoxEx().setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Toggles membership. Clicking row 2 once stores its item;
                            // clicking it again removes key 2.
                            if (mSelectBeans.get(index) != null) {
                                mSelectBeans.remove(index);
                            } else {
                                mSelectBeans.put(index, item);
                            }
                            // After the toggle, the checkbox is set from the map rather than
                            // simply flipped, so what is shown matches mSelectBeans.
                            if (seclectListener != null) {
                                boolean isCheck = seclectListener
                                        .getIsCheck(index);
                                itemView.getCheckBoxEx().setChecked(isCheck);
                            }
                        }

                    });
            this.denamicLayout.addView(itemView);
        }
    }

    private interface MultiSeclectListener {
        boolean getIsCheck(int pos);
    }

    /**
     * Only changes visibility; the current selection is left as it is.
     */
    public void showCheckBoxEx() {
        for (int i = 0; i < mCheckBoxExs.size(); i++) {
            ViewUtil.show(mCheckBoxExs.get(i));
        }
    }

    public void hideCheckBoxEx() {
        for (int i = 0; i < mCheckBoxExs.size(); i++) {
            ViewUtil.hide(mCheckBoxExs.get(i));
        }
    }

    /**
     * Returns null when nothing is selected. Otherwise the items come out in ascending key order,
     * so if rows 2 and 0 were clicked, the list is [item0, item2]. The rid and csid are copied
     * from the displayed text, so csid holds the formatted commission string.
     */
    public CommisionSchemeDetailBean getSelectBean() {
        CommisionSchemeDetailBean bean = null;
        if (mSelectBeans != null && mSelectBeans.size() > 0) {
            bean = new CommisionSchemeDetailBean();
            List<CommisionItemBean> items = new ArrayList<>();
            for (int i = 0; i < mSelectBeans.size(); i++) {
                items.add(mSelectBeans.valueAt(i));
            }
            bean.setRid(titleView.getText().toString());
            bean.setCsid(commissionView.getText().toString());
            bean.setCommisionItemBeans(items);
        }

        return bean;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Replaces only the field reference; the inflated view stays in the layout. Later calls to
     * bindViewData and getSelectBean use the new view.
     */
    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public TextView getCommissionView() {
        return commissionView;
    }

    public void setCommissionView(TextView commissionView) {
        this.commissionView = commissionView;
    }

}
