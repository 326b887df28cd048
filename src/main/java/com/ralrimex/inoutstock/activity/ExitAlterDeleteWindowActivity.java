/*
 * Shows a detail card for one item: the header text comes from the activity_title_key extra, and
 * seven fixed name/value rows are inflated one per entry into the dynamic layout, in list order.
 * onCreate must call init before initData and setViews, because init creates the list and finds
 * the layout they both use. The exit, alter and delete buttons all share this activity as click
 * listener, and onClick tells them apart by view id.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.ExitAlterDeleteBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ExitAlterDeleteWindowActivity extends Activity implements View.OnClickListener {

    /**
     * Container that receives one inflated row per bean.
     */
    private LinearLayout mDynamicLayout;
    private List<ExitAlterDeleteBean> mBeans;
    private TextView mHeadView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_good_detail_layout);
        init();
        initData();
        setViews(mBeans);
    }

    private void init() {
        mDynamicLayout = (LinearLayout) findViewById(R.id.info_detail_dynamic);
        mBeans = new ArrayList<>();
        mHeadView = (TextView) findViewById(R.id.goods_name);

        TextView exitView = (TextView) findViewById(R.id.exit_tv);
        TextView alterView = (TextView) findViewById(R.id.alter_tv);
        TextView deleteView = (TextView) findViewById(R.id.delete_tv);

        exitView.setOnClickListener(this);
        alterView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        Intent intent = getIntent();
        // An absent extra gives null, which TextView shows as empty text.
        mHeadView.setText(intent.getStringExtra("activity_title_key"));


    }

    private void initData() {

        ExitAlterDeleteBean exitAlterDeleteBean = new ExitAlterDeleteBean();
        exitAlterDeleteBean.setName("进价");
        // Prices go through the ead_price format string with the number as text, e.g. "980"; the
        // stock row uses ead_box the same way.
        exitAlterDeleteBean.setValue(ResourceUtil.getStringById(R.string.ead_price, "980"));
        mBeans.add(exitAlterDeleteBean);

        ExitAlterDeleteBean exitAlterDeleteBean_1 = new ExitAlterDeleteBean();
        exitAlterDeleteBean_1.setName("售价");
        exitAlterDeleteBean_1.setValue(ResourceUtil.getStringById(R.string.ead_price, "1980"));
        mBeans.add(exitAlterDeleteBean_1);

        ExitAlterDeleteBean exitAlterDeleteBean_2 = new ExitAlterDeleteBean();
        exitAlterDeleteBean_2.setName("分类");
        exitAlterDeleteBean_2.setValue("养生产品");
        mBeans.add(exitAlterDeleteBean_2);

        ExitAlterDeleteBean exitAlterDeleteBean_3 = new ExitAlterDeleteBean();
        exitAlterDeleteBean_3.setName("供应商");
        exitAlterDeleteBean_3.setValue("摩登公司");
        mBeans.add(exitAlterDeleteBean_3);

        ExitAlterDeleteBean exitAlterDeleteBean_4 = new ExitAlterDeleteBean();
        exitAlterDeleteBean_4.setName("库存数");
        exitAlterDeleteBean_4.setValue(ResourceUtil.getStringById(R.string.ead_box, "100"));
        mBeans.add(exitAlterDeleteBean_4);

        ExitAlterDeleteBean exitAlterDeleteBean_5 = new ExitAlterDeleteBean();
        exitAlterDeleteBean_5.setName("条形码");
        // The barcode is kept as a string, so its digits are shown exactly as written and never
        // parsed as a number.
        exitAlterDeleteBean_5.setValue("65964852154");
        mBeans.add(exitAlterDeleteBean_5);

        ExitAlterDeleteBean exitAlterDeleteBean_6 = new ExitAlterDeleteBean();
        exitAlterDeleteBean_6.setName("商品描述");
        exitAlterDeleteBean_6.setValue("这个产品非常畅销");
        mBeans.add(exitAlterDeleteBean_6);



    }

    private void setViews(List<ExitAlterDeleteBean> data) {
        // A null list adds no rows; each call appends rows, so calling it twice would duplicate
        // them.
        if (data == null) return;
        for (ExitAlterDeleteBean exitAlterDeleteBean : data) {
            View view = ExitAlterDeleteUtilView.addInfoView(mDynamicLayout);
            setInfoTextView(view, exitAlterDeleteBean);
        }
    }


    private static class ExitAlterDeleteUtilView {
        /**
         * Inflates one row without a root and appends it as the last child of parent, then returns
         * it for filling.
         */
        public static View addInfoView(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_info_exit_alter_delete_item_layout, null);
            parent.addView(view);
            return view;
        }
    }

    private void setInfoTextView(View parent, ExitAlterDeleteBean bean) {
        // Relies on the row layout containing info_name and info_value.
        TextView nameView = (TextView) parent.findViewById(R.id.info_name);
        TextView valueView = (TextView) parent.findViewById(R.id.info_value);
        nameView.setText(bean.getName());
        valueView.setText(bean.getValue());
    }

    @Override
    public void onClick(View v) {
        // The three ids match the buttons wired up in init.
        int id = v.getId();
        if (id == R.id.exit_tv) {
        } else if (id == R.id.alter_tv) {
        } else if (id == R.id.delete_tv) {
        }
    }
}
