/*
 * Lists the current company's stores as numbered rows with a count each, and shows the sum of the
 * counts in a header line. Loading waits until the view exists and the fragment is visible.
 * onActivityCreated sets isPrepared and calls lazyLoad, which proceeds only when both isPrepared
 * and the inherited isVisible are true. initData requests the stores and turns each into a
 * PurchaseBean appended to mBeans. initView then adds one row per bean to mDynamicLayout and adds
 * its count to CountTotal. Tapping a store name opens the single purchase screen for that bean.
 */
package com.ralrimex.inoutstock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.PurchaseBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.LogUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class PurchaseFragment extends BaseFragment {


    private boolean isPrepared;
    private List<PurchaseBean> mBeans;

    private View mView;
    private LinearLayout mDynamicLayout;
    ViewGroup mDetailDynamicScrollview;
    private TextView mHeadView;

    /**
     * Starts at 0 and is only ever added to, in initView.
     */
    private int CountTotal;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        mBeans = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_purchase_layout, null, false);
        mView.setPadding(0, getTopBarHeight(), 0, getTopBarHeight());
        mDetailDynamicScrollview = mView.findViewById(R.id.wage_root_layout);
        mDynamicLayout = mView.findViewById(R.id.detail_dynamic);
        mHeadView = mView.findViewById(R.id.purchase_head_hint_textview);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch())
            return;

        // Set only after onCreateView has stored the view references, so lazyLoad cannot build
        // rows before mDynamicLayout exists.
        isPrepared = true;
        lazyLoad();
    }


    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        // Returns false without loading when the view isn't ready or the fragment isn't visible; a
        // later call with both conditions true does the load.
        if (!isPrepared || !isVisible) {
            return false;
        }
        LogUtil.d("lazyLoad", "lazyLoad--ing");
        initData();
        return true;

    }

    private void initData() {
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // Queries stores for the company held by PersonInfoManager; the listener builds beans and
        // rows only when a non-null list comes back.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectStore(companyBean.getCid(), null, null, null, null, "1", true, new IInOutStockImpl.QueryStoresListener() {
            @Override
            public void getResult(List<StoreBean> list) {
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        final PurchaseBean bean = new PurchaseBean();
                        bean.setName(list.get(i).getName());
                        bean.setSid(list.get(i).getSid());
                        // id is the store's position in the result and count is that position
                        // squared, both stored as strings. For example, three stores get ids 0, 1,
                        // 2 and counts 0, 1, 4.
                        bean.setId(i + "");
                        bean.setCount(i * i + "");
                        mBeans.add(bean);
                    }
                    initView();
                }
            }
        }));
    }


    private void initView() {
        for (final PurchaseBean bean : mBeans) {

            View showView = PurchaseViewUtil.addItemView(mDynamicLayout);
            setItemTextView(showView, bean);

            // Counts are parsed back to int and summed; with the three stores above, the header
            // shows 5.
            CountTotal = CountTotal + Integer.valueOf(bean.getCount());
        }

        mHeadView.setText(ResourceUtil.getStringById(R.string.purchase_date_show, String.valueOf(CountTotal)));
    }

    private void setItemTextView(View view, final PurchaseBean bean) {
        TextView id = view.findViewById(R.id.item_id);
        TextView name = view.findViewById(R.id.item_name);
        TextView count = view.findViewById(R.id.item_promotion);

        id.setText(bean.getId());
        name.setText(bean.getName());
        name.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        // bean is final so this listener can capture it and pass that row's bean to the next
        // screen.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSinglePurchaseActivity(getActivity(), bean);
            }
        });

        count.setText(bean.getCount());

        view.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
        view.setFocusable(true);
    }


    private static class PurchaseViewUtil {
        /**
         * Inflates a row with no parent, appends it to the container and returns it for
         * setItemTextView to fill.
         */
        public static View addItemView(ViewGroup container) {

            ViewGroup showView = (ViewGroup) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.wc_store_promotion_item_layout, null);

            container.addView(showView);
            return showView;
        }
    }
}
