/*
 * Lists products as rows with a counter on each, collects the chosen counts, and on confirm packs
 * the counted rows into an IntentOutStorageBean and opens the slip screen through NavigateUtil.
 * init creates the lists and header fields, initData fills mBeans with five products at count "0",
 * and setViews inflates one row per bean and caps the scroll view at half the screen height. Each
 * row pairs the displayed bean, whose count the buttons change, with a copy held in
 * mOutStorageBeans whose number stays null while the row is unselected. Confirm filters those
 * copies, forwarding only the ones with a number, or shows a toast when none remain.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.IntentOutStorageBean;
import com.ralrimex.inoutstock.beans.OutStorageBean;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransfersDialogActivity extends Activity {
    private LinearLayout mProductLayout;
    private TextView mCancelView;
    private TextView mConfirmView;
    /**
     * Source beans, one per row, whose number strings the row buttons rewrite.
     */
    private List<OutStorageBean> mBeans;
    /**
     * Per-row copies in the same order as mBeans. Only these are sent on confirm.
     */
    private List<OutStorageBean> mOutStorageBeans;

    private IntentOutStorageBean outStorageBean;
    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_out_storage_dialog_layout);
        // init must run first because it creates the lists that initData and setViews fill.
        init();

        initData();
        setViews(mBeans);
    }

    private void init() {
        mBeans = new ArrayList<>();
        mOutStorageBeans = new ArrayList<>();
        outStorageBean = new IntentOutStorageBean();

        mCancelView = (TextView) findViewById(R.id.osp_cancel);
        mConfirmView = (TextView) findViewById(R.id.osp_confirm);
        mProductLayout = (LinearLayout) findViewById(R.id.osp_detail_dynamic_layout);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        outStorageBean.setConsignee("张三");
        outStorageBean.setWarehouseKeeper("张三");
        // The order value is the creation time in milliseconds, taken once per activity instance.
        outStorageBean.setOrder(String.valueOf(System.currentTimeMillis()));
        outStorageBean.setMemo("记得收货");

    }

    private void initData() {
        OutStorageBean bean = new OutStorageBean();

        bean.setProduct("面膜");
        bean.setNumber("0");
        bean.setPrice("2000");
        mBeans.add(bean);

        bean = new OutStorageBean();
        bean.setProduct("养生套盒");
        bean.setNumber("0");
        bean.setPrice("2000");
        mBeans.add(bean);

        bean = new OutStorageBean();
        bean.setProduct("护肤套盒");
        bean.setNumber("0");
        bean.setPrice("2000");
        mBeans.add(bean);

        bean = new OutStorageBean();
        bean.setProduct("减肥套盒");
        bean.setNumber("0");
        bean.setPrice("2000");
        mBeans.add(bean);

        bean = new OutStorageBean();
        bean.setProduct("卵巢保养");
        bean.setNumber("0");
        bean.setPrice("2000");
        mBeans.add(bean);

    }

    private void setViews(List<OutStorageBean> list) {
        if (list == null) return;
        for (OutStorageBean bean : list) {
            //生成View
            View productView = OutStorageUtilView.addProductView(mProductLayout);
            setProductTextView(productView, bean);
        }

        // Posting defers the check until after layout, so getMeasuredHeight holds a measured
        // value. On a 1920-pixel-tall screen, a measured height of 960 or more is fixed at 960,
        // and anything smaller is given new wrap-content LinearLayout parameters that replace the
        // existing ones.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = CustomViewUtil.getScreenHeight(getApplicationContext());
                int height = mScrollView.getMeasuredHeight();
                if (height >= screenHeight / 2){
                    //重新设置ScrollView的长度
                    ViewGroup.LayoutParams p = mScrollView.getLayoutParams();
                    p.height = screenHeight / 2;
                    mScrollView.setLayoutParams(p);
                }else{
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    mScrollView.setLayoutParams(layoutParams);
                }

            }
        });
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filtering a copy keeps mOutStorageBeans intact, so confirming twice sees every
                // row again. The bean instances themselves are shared, not copied.
                List<OutStorageBean> beans = new ArrayList<>();
                beans.addAll(mOutStorageBeans);

                for (Iterator iterator = beans.iterator(); iterator.hasNext(); ) {
                    OutStorageBean b = (OutStorageBean) iterator.next();
                    if (TextUtils.isEmpty(b.getNumber())) iterator.remove();
                }

                // Only rows whose copy has a non-empty number are forwarded, in row order.
                if (beans.size() > 0) {
                    outStorageBean.setBeans(beans);
                    NavigateUtil.startTransferSlipActivity(TransfersDialogActivity.this, outStorageBean);
                } else {
                    Toast.makeText(getApplicationContext(), "请添加", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 添加产品信息
     */
    private void setProductTextView(View view, final OutStorageBean bean) {

        // The copy starts with a null number so that an untouched row is dropped on confirm.
        final OutStorageBean dialogBean = new OutStorageBean();
        dialogBean.setProduct(bean.getProduct());
        dialogBean.setNumber(null);
        dialogBean.setPrice(bean.getPrice());
        TextView productNameView = (TextView) view.findViewById(R.id.osp_product_name);
        final TextView mBigAddView = (TextView) view.findViewById(R.id.osp_big_add);
        final LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.osp_subtract_or_add);
        final TextView mAmountView = (TextView) view.findViewById(R.id.osp_number);
        TextView subtractButton = (TextView) view.findViewById(R.id.osp_subtract);
        TextView mAddButton = (TextView) view.findViewById(R.id.osp_add);

        //产品名称设置到产品名称上
        productNameView.setText(bean.getProduct());
        productNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startExitAlterDeleteWindowActivity(TransfersDialogActivity.this,
                        bean.getProduct());
            }
        });

        // A count of zero or less shows the large add button and hides the counter. For a positive
        // count, the visibility comes from the layout file.
        if (Integer.valueOf(bean.getNumber()) <= 0) {
            mBigAddView.setVisibility(View.VISIBLE);
            mLayout.setVisibility(View.GONE);
        }
        mBigAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBigAddView.setVisibility(View.GONE);
                mLayout.setVisibility(View.VISIBLE);
                // The first tap sets both the source bean and the copy to 1.
                bean.setNumber(String.valueOf(1));
                mAmountView.setText(bean.getNumber());
                mAmountView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                mAmountView.getPaint().setAntiAlias(true);//抗锯齿

                dialogBean.setNumber(mAmountView.getText().toString());

            }
        });

        subtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrements the count. Reaching zero hides the counter and nulls the copy's
                // number, so a count going from 1 to 0 removes the row from the confirm list.
                bean.setNumber(String.valueOf((Integer.valueOf(bean.getNumber()) - 1)));
                if (Integer.valueOf(bean.getNumber()) <= 0){
                    mBigAddView.setVisibility(View.VISIBLE);
                    mLayout.setVisibility(View.GONE);

                    dialogBean.setNumber(null);
                }else{
                    mAmountView.setText(bean.getNumber());
                    dialogBean.setNumber(bean.getNumber());
                }
            }
        });
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Increments the count with no upper bound and mirrors the new value into the
                // copy.
                bean.setNumber(String.valueOf((Integer.valueOf(bean.getNumber()) + 1)));
                mAmountView.setText(bean.getNumber());
                dialogBean.setNumber(bean.getNumber());
            }
        });
        // Copies are added in row creation order, which matches the order of mBeans.
        mOutStorageBeans.add(dialogBean);
    }

    private static class OutStorageUtilView {
        public static View addProductView(ViewGroup layout) {
            // With a null parent, the item root's layout_ attributes are ignored, and the
            // container's default parameters apply on addView.
            ViewGroup group = (ViewGroup) LayoutInflater.from(layout.getContext()).inflate(
                    R.layout.wc_out_storage_product_item_layout, null);
            layout.addView(group);
            return group;
        }
    }

}
