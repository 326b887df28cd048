/*
 * Shows a product picker for building an outbound order. init and initData fill a fixed
 * IntentOutStorageBean header and five sample products, each starting at number "0". setViews
 * inflates one row per product, and setProductTextView adds a shadow bean for each row to
 * mOutStorageBeans. Each shadow's number follows the row's counter and is null while the counter
 * is at zero. On confirm, shadows with a non-empty number go into the header bean, which is passed
 * to NavigateUtil.startOdoActivity; if none are left, a toast is shown.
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

/**
 * 商品出库弹窗
 */

public class OutStorageDialogActivity extends Activity {


    private TextView mCancelView;
    private TextView mConfirmView;
    private LinearLayout mProductLayout;

    /**
     * Source products for the list. Their number strings are the live counters that the plus and
     * minus buttons change.
     */
    private List<OutStorageBean> mBeans;
    /**
     * One shadow bean per row, in row order. The number stays null until the row is added, and
     * confirm filters on that.
     */
    private List<OutStorageBean> mOutStorageBeans;
    private IntentOutStorageBean outStorageBean;
    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_out_storage_dialog_layout);

        // Order matters: init creates the lists and the header bean that initData and setViews
        // then fill.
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

        outStorageBean.setConsignee("王小明");
        outStorageBean.setWarehouseKeeper("王小明");
        // Uses the current time in milliseconds, as a string, for the order number.
        outStorageBean.setOrder(String.valueOf(System.currentTimeMillis()));
        outStorageBean.setMemo("记得收货");
    }

    private void initData() {
        OutStorageBean bean1 = new OutStorageBean();
        bean1.setProduct("面膜");
        bean1.setNumber("0");
        bean1.setPrice("2000");
        mBeans.add(bean1);
        OutStorageBean bean2 = new OutStorageBean();
        bean2.setProduct("养生套盒");
        bean2.setNumber("0");
        bean2.setPrice("2000");
        mBeans.add(bean2);

        OutStorageBean bean3 = new OutStorageBean();
        bean3.setProduct("护肤套盒");
        bean3.setNumber("0");
        bean3.setPrice("2000");
        mBeans.add(bean3);

        OutStorageBean bean4 = new OutStorageBean();
        bean4.setProduct("减肥套盒");
        bean4.setNumber("0");
        bean4.setPrice("2000");
        mBeans.add(bean4);

        OutStorageBean bean5 = new OutStorageBean();
        bean5.setProduct("卵巢保养");
        bean5.setNumber("0");
        bean5.setPrice("2000");
        mBeans.add(bean5);
    }

    private void setViews(List<OutStorageBean> beans) {
        if (beans == null) {
            return;
        }
        for (OutStorageBean bean: beans) {
            View itemView = OutStorageUtilView.addProductView(mProductLayout);
            setProductTextView(itemView, bean);
        }
        //适配
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = CustomViewUtil.getScreenHeight(getApplicationContext());
                int measuredHeight = mScrollView.getMeasuredHeight();

                //最大高度屏幕的一半
                if (measuredHeight >= screenHeight / 2) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                    layoutParams.height = screenHeight / 2;
                    mScrollView.setLayoutParams(layoutParams);
                } else {
                    // Replacing the params instead of editing them also resets the width to wrap
                    // content.
                    mScrollView.setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT)
                    );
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
                // Filters a copy, so mOutStorageBeans keeps every row's shadow for later taps.
                // Rows whose number is null or empty are dropped.
                List<OutStorageBean> list = new ArrayList<>();
                list.addAll(mOutStorageBeans);
                Iterator<OutStorageBean> iterator = list.iterator();
                while (iterator.hasNext()) {
                    OutStorageBean next = iterator.next();
                    if (TextUtils.isEmpty(next.getNumber())) {
                        iterator.remove();
                    }
                }
                if (list.size() > 0) {
                    outStorageBean.setBeans(list);
                    NavigateUtil.startOdoActivity(OutStorageDialogActivity.this, outStorageBean);
                } else {
                    Toast.makeText(getApplicationContext(), "请添加", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 为商品创建只含名称与价格的出库条目，并绑定数量加减事件
     *
     * @param itemView
     * @param bean
     */
    private void setProductTextView(View itemView, final OutStorageBean bean) {

        // The shadow starts with a null number so an untouched row is left out on confirm, while
        // the source bean keeps "0" as the counter.
        final OutStorageBean outStorageBean = new OutStorageBean();
        outStorageBean.setProduct(bean.getProduct());
        outStorageBean.setNumber(null);
        outStorageBean.setPrice(bean.getPrice());

        TextView nameView = (TextView) itemView.findViewById(R.id.osp_product_name);
        final TextView mBigAddView = (TextView) itemView.findViewById(R.id.osp_big_add);
        final LinearLayout mLayout = (LinearLayout) itemView.findViewById(R.id.osp_subtract_or_add);
        final TextView mNumberView = (TextView) itemView.findViewById(R.id.osp_number);
        TextView mSubtractView = (TextView) itemView.findViewById(R.id.osp_subtract);
        TextView mAddView = (TextView) itemView.findViewById(R.id.osp_add);


        nameView.setText(bean.getProduct());
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startExitAlterDeleteWindowActivity(OutStorageDialogActivity.this, bean.getProduct());
            }
        });

        //商品数量为0
        if (Integer.valueOf(bean.getNumber()) <= 0) {
            mBigAddView.setVisibility(View.VISIBLE);
            mLayout.setVisibility(View.GONE);
        }

        // Adding from zero sets both beans to "1" and shows the stepper with an underlined count.
        mBigAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBigAddView.setVisibility(View.GONE);
                mLayout.setVisibility(View.VISIBLE);
                bean.setNumber(String.valueOf(1));
                mNumberView.setText(bean.getNumber());
                mNumberView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                //下划线
                mNumberView.getPaint().setAntiAlias(true);//抗锯齿
                outStorageBean.setNumber(mNumberView.getText().toString());
            }
        });

        mSubtractView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrementing "2" gives "1", which is shown and mirrored. Decrementing "1" gives
                // "0", which hides the stepper and clears the shadow number, so the row drops out
                // on confirm.
                bean.setNumber(String.valueOf(Integer.valueOf(bean.getNumber()) - 1));
                if (Integer.valueOf(bean.getNumber()) <= 0) {
                    mBigAddView.setVisibility(View.VISIBLE);
                    mLayout.setVisibility(View.GONE);
                    outStorageBean.setNumber(null);
                } else {
                    mNumberView.setText(bean.getNumber());
                    outStorageBean.setNumber(bean.getNumber());
                }
            }
        });
        mAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments with no upper bound and mirrors the new count into the shadow bean.
                bean.setNumber(String.valueOf(Integer.valueOf(bean.getNumber()) + 1));
                mNumberView.setText(bean.getNumber());
                outStorageBean.setNumber(bean.getNumber());
            }
        });
        // The shadow is appended once per call, so mOutStorageBeans stays in the same order as the
        // rows.
        mOutStorageBeans.add(outStorageBean);
    }


    /**
     * Inflates one product row with a null parent, appends it to the given layout and returns it
     * for binding.
     */
    private static class OutStorageUtilView {

        public static View addProductView(ViewGroup parent) {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wc_out_storage_product_item_layout,
                            null);
            parent.addView(viewGroup);
            return viewGroup;
        }
    }
}
