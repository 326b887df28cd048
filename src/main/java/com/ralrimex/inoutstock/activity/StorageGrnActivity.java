/*
 * Shows a goods receipt detail screen. onCreate fills a list with three fixed GrnBean entries,
 * inflates one product row per bean into a dynamic layout and fills each row's id, name, amount
 * and acceptance text. It then caps the scroll view's height at half the screen. The order in
 * onCreate matters: init creates the views and the list that initData and setViews use.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.GrnBean;
import com.ralrimex.apkplug.utils.CustomViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 入库单 -详情
 */

public class StorageGrnActivity extends Activity
{
    /**
     * Container that receives one inflated product row per bean.
     */
    private LinearLayout mDynamicLayout;
    private List<GrnBean> mBeans;
    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_storage_grn_layout);

        init();
        initData();
        setViews(mBeans);
    }

    private void init()
    {
        mDynamicLayout = (LinearLayout) findViewById(R.id.storage_grn_detail_dynamic);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        // Must exist before initData runs, because initData adds to this list.
        mBeans = new ArrayList<>();
    }

    private void initData()
    {
        GrnBean bean = new GrnBean();
        bean.setId(1);
        bean.setName("面膜");
        bean.setAmount("100");
        bean.setAcceptance("合格");
        mBeans.add(bean);

        GrnBean bean1 = new GrnBean();
        bean1.setId(2);
        bean1.setName("面膜");
        bean1.setAmount("100");
        bean1.setAcceptance("合格");
        mBeans.add(bean1);

        GrnBean bean2 = new GrnBean();
        bean2.setId(3);
        bean2.setName("面膜");
        bean2.setAmount("100");
        bean2.setAcceptance("合格");
        mBeans.add(bean2);
    }

    /**
     * Its views sit outside the product rows, so each loop call overwrites them; after the loop
     * they show the last bean's operator and order.
     */
    private void setMesTextView(GrnBean bean)
    {
        TextView note = (TextView) findViewById(R.id.storage_grn_note_tv);
        TextView warehouseman = (TextView) findViewById(R.id.storage_grn_warehouseman);
        TextView orderNumber = (TextView) findViewById(R.id.storage_grn_order_number);

        note.setVisibility(View.GONE);
        warehouseman.setText(bean.getOperator());
        orderNumber.setText(bean.getOrder());

    }

    private void setViews(List<GrnBean> beans)
    {
        TextView title = (TextView) findViewById(R.id.storage_grn_title_tv);
        title.setText("河西仓库入库单");

        if (beans != null)
        {
            // Beans are rendered in list order, one row each, so the three fixed entries give
            // three rows.
            for (GrnBean bean : beans)
            {
                //动态增加商品视图
                View mView = GrnUtilView.addProductView(mDynamicLayout);
                setProductTextView(mView, bean);

                //设置信息栏
                setMesTextView(bean);

            }
        }

        // Posting defers the check until after layout, when getMeasuredHeight reflects the rows
        // just added.
        mScrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                int screenHeight = CustomViewUtil.getScreenHeight(getApplicationContext()); //屏幕高度
                int scrollViewHeight = mScrollView.getMeasuredHeight();                         //scrollViewd实际高度
                // Example: on a 1920-pixel screen the cap is 960, so a scroll view measured at
                // 1200 is fixed at 960 and scrolls, while one measured at 600 wraps its content.
                int maxValue = screenHeight / 2;                                                //scrollView能设置的最大高度
                if (scrollViewHeight >= maxValue)
                {
                    //固定高度,可滚动
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                    layoutParams.height = maxValue;
                    mScrollView.setLayoutParams(layoutParams);
                } else
                {
                    //自适应高度,不可滚动
                    mScrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });

    }

    private void setProductTextView(View view, GrnBean bean)
    {
        TextView id = (TextView) view.findViewById(R.id.storage_grn_item_id);
        TextView name = (TextView) view.findViewById(R.id.storage_grn_item_name);
        TextView number = (TextView) view.findViewById(R.id.storage_grn_item_number);
        TextView acceptance = (TextView) view.findViewById(R.id.storage_grn_item_acceptance);


        // String.valueOf is needed because passing the int directly would call the resource-id
        // overload of setText.
        id.setText(String.valueOf(bean.getId()));
        name.setText(bean.getName());
        number.setText(bean.getAmount());
        acceptance.setText(bean.getAcceptance());

    }


    private static class GrnUtilView
    {
        public static View addProductView(ViewGroup rootView)
        {
            // Inflating with a null parent means the row's root layout attributes are not applied;
            // addView then gives the row the container's default params.
            ViewGroup view = (ViewGroup) LayoutInflater.from(rootView.getContext()).inflate(R.layout.wc_storage_grn_product_item_layout, null);
            rootView.addView(view);
            return view;
        }
    }
}
