/*
 * Lists a customer's marketing attempts, numbered from one. Each row shows either a resistance
 * point or a deal label, plus who last submitted it and when. initData pads the caller's list with
 * an open attempt when it has none, or when the last attempt is not a deal and there are fewer
 * than eight, then records the resulting size in saleCount. A tap on the last row while its status
 * is "0" opens a bottom dialog to choose deal or no deal, and the chosen screen is opened with the
 * flag set to true. Taps on other rows open the success or failure screen that matches the row's
 * status, with that flag set to false.
 */
package com.ralrimex.workgroup.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.customer.beans.MaketingSaleDetailBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销界面的营销列表
 *
 */
public class SaleView extends LinearLayout {
    private ListView mListView;
    private SaleAdapter mAdapter;
    private Context mContext;
    private Activity mActivity;
    private CustomerBean mCustomerBean;
    /**
     * Row count after initData's padding; the click handler compares it with position + 1 to tell
     * whether the tapped row is the last one.
     */
    private int saleCount;

    public SaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public SaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SaleView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wc_customer_sale_view_layout, this);
        mListView = (ListView) view.findViewById(R.id.customer_sale_count_lv);
        mListView.setDivider(null);
        mAdapter = new SaleAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean comes from the adapter, and its index is set to the one-based row
                // number before any branch reads getIndex.
                MaketingSaleDetailBean saleDetailBean = (MaketingSaleDetailBean) parent.getAdapter().getItem(position);
                saleDetailBean.setIndex(String.valueOf(position + 1));
                // With saleCount 3, tapping the third row (position 2) at status "0" opens the
                // dialog; the same status on row 1 or 2 goes straight to the failure screen
                // instead.
                if (saleCount == position + 1 && "0".equals(saleDetailBean.getStatus())) {
                    selectIsDeal(saleDetailBean);
                } else if ("1".equals(saleDetailBean.getStatus())) {
                    //成交
                    NavigateUtil.startAddCustomerSakeSucceseFragment(mActivity, mCustomerBean, false, saleDetailBean.getTimes(), saleDetailBean.getIndex(),saleDetailBean.getCvaid());
                } else if ("0".equals(saleDetailBean.getStatus())) {
                    //拒绝
                    NavigateUtil.startAddCustomerSaleFailureFragment(mActivity, mCustomerBean, false, saleDetailBean.getTimes(), saleDetailBean.getIndex(),saleDetailBean.getCvaid());
                }
            }
        });
    }

    /**
     * 选择本次营销是否成交 从业员自己提交状态
     */
    private void selectIsDeal(final MaketingSaleDetailBean detailBean) {
        // Touching outside does not close the dialog; each of its three buttons dismisses it,
        // after navigating for deal or no deal.
        final Dialog selectIsDeal = new Dialog(mContext, com.zenralia.phone.R.style.DialogFullScreenStyle1);
        selectIsDeal.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectIsDeal.setCanceledOnTouchOutside(false);
        selectIsDeal.setContentView(R.layout.wc_customer_sale_select_is_deal_layout);
        // Anchored to the bottom of the screen, full width and as tall as its content.
        selectIsDeal.getWindow().setGravity(Gravity.BOTTOM);
        selectIsDeal.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView isDeal = (TextView) selectIsDeal.findViewById(R.id.deal);
        TextView noDealView = (TextView) selectIsDeal.findViewById(R.id.no_deal);
        TextView cancel = (TextView) selectIsDeal.findViewById(com.quarefen.zerocode.R.id.cancel);
        isDeal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当前从业员提交状态
                NavigateUtil.startAddCustomerSakeSucceseFragment(mActivity, mCustomerBean, true, detailBean.getTimes(), detailBean.getIndex(), detailBean.getCvaid());
                selectIsDeal.dismiss();
            }
        });
        noDealView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当前从业员提交状态
                NavigateUtil.startAddCustomerSaleFailureFragment(mActivity, mCustomerBean, true, detailBean.getTimes(), detailBean.getIndex(), detailBean.getCvaid());
                selectIsDeal.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIsDeal.dismiss();
            }
        });
        selectIsDeal.show();
    }

    /**
     * 初始化界面数据
     */
    public void initData(Activity activity, List<MaketingSaleDetailBean> list, CustomerBean customerBean, String cvaid) {
        mActivity = activity;
        mCustomerBean = customerBean;

        //目前最多只能营销8次
        if (list == null || list.size() <= 0) {
            // 从未营销过时添加第一次营销
            list = new ArrayList<>();
            MaketingSaleDetailBean detailBean = new MaketingSaleDetailBean();
            detailBean.setTimes(String.valueOf(1));
            detailBean.setStatus("0");
            detailBean.setCvaid(cvaid);
            list.add(detailBean);
        } else if (list.size() <= 8 && list.size() > 0) {
            // 判断没有成交的时候自动添加营销次数直到为8
            int times = list.size();
            // Integer.valueOf throws NumberFormatException if the last entry's status is null or
            // not numeric.
            int status = Integer.valueOf(list.get(times - 1).getStatus());
            if (status != 1) {
                if (list.size() < 8) {
                    MaketingSaleDetailBean detailBean = new MaketingSaleDetailBean();
                    detailBean.setTimes(String.valueOf(times + 1));
                    detailBean.setStatus("0");
                    detailBean.setCvaid(cvaid);
                    list.add(detailBean);
                }
            }
        } else if (list.size() == 0) {
            MaketingSaleDetailBean detailBean = new MaketingSaleDetailBean();
            detailBean.setTimes(String.valueOf(1));
            detailBean.setStatus("0");
            detailBean.setCvaid(cvaid);
            list.add(detailBean);
        }
        // Taken after padding, so it counts any appended open attempt.
        saleCount = list.size();
        // When an entry was appended to a non-empty list, the caller's list object itself has
        // grown.
        mAdapter.setList(list);

    }

    public class SaleAdapter extends BaseAdapter {
        private Context myContext;
        private List<MaketingSaleDetailBean> mList;

        public SaleAdapter(Context context) {
            myContext = context;
            mList = new ArrayList<>();
        }

        public void setList(List<MaketingSaleDetailBean> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(myContext).inflate(R.layout.wc_customer_sale_list_item_layout, null);
                viewHolder.mIndexView = (TextView) convertView.findViewById(R.id.sale_index);
                viewHolder.mDealStatus = (TextView) convertView.findViewById(R.id.sale_Status);
                viewHolder.mDateView = (TextView) convertView.findViewById(R.id.date_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            MaketingSaleDetailBean detailBean = mList.get(position);
            // Shows the one-based row number formatted into the times_unit string.
            viewHolder.mIndexView.setText(ResourceUtil.getStringById(R.string.times_unit, Integer.valueOf(position + 1)));
            // 处理状态显示方式
            if ("0".equals(detailBean.getStatus())) {
                if (!TextUtils.isEmpty(detailBean.getTaboos())) {
                    // Only the first comma-separated taboo is shown; for a value "a,b" the row
                    // shows a.
                    List<String> taboos = StringUtil.splitToStringArray(detailBean.getTaboos(), ",");
                    viewHolder.mDealStatus.setText("抗拒点：" + taboos.get(0));
                    viewHolder.mDealStatus.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    viewHolder.mDealStatus.setText("");
                }
            } else {
                viewHolder.mDealStatus.setText("");
                viewHolder.mDealStatus.setText(R.string.deal_ok);
                viewHolder.mDealStatus.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
            }
            //销售顾问
            if (!TextUtils.isEmpty(detailBean.getSalespersonname())) {
                viewHolder.mDateView.setText(detailBean.getSalespersonname() + "提交:" + DateUtil.changeDateFormat(detailBean.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss"));
            } else {
                viewHolder.mDateView.setText(DateUtil.changeDateFormat(detailBean.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss"));
            }
            return convertView;
        }
    }

    /**
     * Holds the row's three text views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView mDealStatus;
        TextView mDateView;
        TextView mIndexView;
    }
}
