/*
 * Shows a list of stock-check records in a ListView, with two fixed rows above the records: a hint
 * row and a column-header row. Once the activity is created, the fragment builds the adapter and
 * attaches it to the list. It then fills a list with five hard-coded records, each holding the
 * current month-day as its time, a result, a status and a checker, and hands that list to the
 * adapter. The inner adapter maps list positions to three view types, offsets record positions by
 * two, and recycles rows through a shared holder class. Tapping a record's time cell opens the
 * check-stock menu screen.
 */
package com.ralrimex.inoutstock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.SingleCheckStockBean;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个盘库
 */
public class SingleCheckStockFragment extends BaseFragment {
    /**
     * Kept from onCreateView so that initView can look up the ListView inside the inflated layout.
     */
    private View mView;
    private ListViewAdapter mAdapter;
    /**
     * Created here, filled by initData and then handed to the adapter, which keeps this same list
     * rather than a copy.
     */
    private List<SingleCheckStockBean> mBeans;
    private ListView mListView;
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        mBeans = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_single_check_stock_layout, container, false);
        // Top padding equal to the top bar height keeps the list from sitting under that bar.
        mView.setPadding(0, getTopBarHeight(), 0, 0);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first launch the fragment returns here, so the adapter is never created or attached
        // and the list stays empty.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        // Order matters: initData calls mAdapter.setData, so the adapter must already exist.
        initView();
        initData();
    }

    private void initData() {
        SingleCheckStockBean bean = new SingleCheckStockBean();
        // Every record gets the same month-day time, such as 03-15, taken from the current date.
        bean.setTime(DateUtil.getCurrentDateTime("MM-dd"));
        bean.setResult("-20");
        bean.setStatus("未审核");
        bean.setPerson("张三");
        mBeans.add(bean);

        SingleCheckStockBean bean2 = new SingleCheckStockBean();
        bean2.setTime(DateUtil.getCurrentDateTime("MM-dd"));
        bean2.setResult("0");
        bean2.setStatus("未审核");
        bean2.setPerson("张三");
        mBeans.add(bean2);

        SingleCheckStockBean bean3 = new SingleCheckStockBean();
        bean3.setTime(DateUtil.getCurrentDateTime("MM-dd"));
        bean3.setResult("0");
        bean3.setStatus("未通过");
        bean3.setPerson("张三");
        mBeans.add(bean3);

        SingleCheckStockBean bean4 = new SingleCheckStockBean();
        bean4.setTime(DateUtil.getCurrentDateTime("MM-dd"));
        bean4.setResult("0");
        bean4.setStatus("未审核");
        bean4.setPerson("张三");
        mBeans.add(bean4);

        SingleCheckStockBean bean5 = new SingleCheckStockBean();
        bean5.setTime(DateUtil.getCurrentDateTime("MM-dd"));
        bean5.setResult("0");
        bean5.setStatus("未审核");
        bean5.setPerson("张三");
        mBeans.add(bean5);

        // Passes five records, so the adapter reports 5 + 2 = 7 rows.
        mAdapter.setData(mBeans);
    }

    private void initView() {
        mAdapter = new ListViewAdapter(getActivity());
        mListView = (ListView) mView.findViewById(R.id.listView);
        mListView.setAdapter(mAdapter);
    }

    private class ListViewAdapter extends BaseAdapter {
        /**
         * ListView requires each value from getItemViewType to fall in 0..TYPE_COUNT-1. It only
         * recycles a view into a row of the same type, which is why each branch of getView can
         * reuse convertView without checking the layout.
         */
        private static final int TYPE_COUNT = 3;
        private static final int TYPE_HEAD_HINT = 0;
        private static final int TYPE_HEAD = 1;
        private static final int TYPE_ITEM = 2;
        private List<SingleCheckStockBean> beans;
        private Context mContext;
        /**
         * Cached when the hint row is inflated, so the hint text can be set later while the last
         * row is being bound.
         */
        private TextView mHeadHinTextView;

        public ListViewAdapter(Context context) {
            mContext = context;
            beans = new ArrayList<>();
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEAD_HINT;
            }
            if (position == 1) {
                return TYPE_HEAD;
            }
            return TYPE_ITEM;
        }

        private void setData(List<SingleCheckStockBean> data) {
            // Stores the caller's list reference. notifyDataSetChanged makes the ListView ask
            // again for the count and rebind the visible rows.
            beans = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The two extra rows (hint and header) equal TYPE_COUNT - 1, so the count is records +
            // 2. For example, 0 records give 2 rows and 5 records give 7.
            return beans.size() + TYPE_COUNT - 1;
        }

        @Override
        public Object getItem(int position) {
            return getContact(position);
        }

        private SingleCheckStockBean getContact(int position) {
            if (position == 0) {
                return null;
            }
            if (position == 1) {
                return null;
            }
            // Record rows start at position 2. Position 6 therefore maps to beans.get(4), the
            // fifth record.
            return beans.get(position - 2);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change if rows are inserted above.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemType = getItemViewType(position);
            if (itemType == TYPE_HEAD_HINT) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_head_hint_layout, null);
                    mHeadHinTextView = (TextView) convertView.findViewById(R.id.head_hint_textview);
                    // The hint row carries no holder. Its only view is kept in mHeadHinTextView
                    // instead.
                    convertView.setTag(null);
                } else {
                    Object tag = convertView.getTag();
                    if (tag instanceof ViewHolder) {
                        //不需要处理
                    }
                }
                return convertView;
            } else if (getItemViewType(position) == TYPE_HEAD) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_single_check_stock_head_item_layout, null);
                    holder.mHeadTimeTextView = (TextView) convertView.findViewById(R.id.scs_head_time_item);
                    holder.mHeadResultTextView = (TextView) convertView.findViewById(R.id.scs_head_result_item);
                    holder.mHeadPersonTextView = (TextView) convertView.findViewById(R.id.scs_head_person_item);
                    convertView.setTag(holder);
                } else {
                    Object tag = convertView.getTag();
                    if (tag instanceof ViewHolder) {
                        holder = (ViewHolder) tag;
                    }
                }
                // Header labels are fixed texts for the time, result and checker columns, set on
                // each bind.
                holder.mHeadTimeTextView.setText("时间");
                holder.mHeadResultTextView.setText("结果");
                holder.mHeadPersonTextView.setText("盘库人");
                convertView.setFocusable(true);
                return convertView;
            } else if (getItemViewType(position) == TYPE_ITEM) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_single_check_stock_product_item_layout, null);
                    holder.mTimeTextView = (TextView) convertView.findViewById(R.id.scs_product_time_item);
                    holder.mResultTextView = (TextView) convertView.findViewById(R.id.scs_product_result_item);
                    holder.mStatusTextView = (TextView) convertView.findViewById(R.id.scs_product_status_item);
                    holder.mPersonTextView = (TextView) convertView.findViewById(R.id.scs_product_person_item);
                    convertView.setTag(holder);
                } else {
                    Object tag = convertView.getTag();
                    if (tag instanceof ViewHolder) {
                        holder = (ViewHolder) tag;
                    }
                }
                // Null only for positions 0 and 1, which never reach this branch because they have
                // other view types.
                SingleCheckStockBean bean = getContact(position);
                if (bean == null) {
                    return convertView;
                }
                holder.mTimeTextView.setText(bean.getTime());
                // A new listener is set on every bind, so a recycled row never keeps a stale one.
                holder.mTimeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startCheckStockMenuActivity(getActivity());
                    }
                });
                holder.mResultTextView.setText(bean.getResult());
                holder.mStatusTextView.setText(bean.getStatus());
                holder.mPersonTextView.setText(bean.getPerson());
                convertView.setFocusable(true);
            }
            // beans.size() + 1 is the last row's position: 6 for five records, or 1, the header,
            // when the list is empty. Binding that row sets the hint text by formatting the
            // check_stock_date_show string with the argument "12".
            if (position == beans.size() + 1) {
                mHeadHinTextView.setText(ResourceUtil.getStringById(R.string.check_stock_date_show, "12"));
            }
            return convertView;
        }

        /**
         * One holder class serves both the header and record layouts. Each layout fills only its
         * own subset of fields, which stay distinct because ListView never recycles a view into a
         * row of another type.
         */
        class ViewHolder {
            TextView mHeadTimeTextView;
            TextView mHeadResultTextView;
            TextView mHeadPersonTextView;
            TextView mPersonTextView;
            TextView mStatusTextView;
            TextView mResultTextView;
            TextView mTimeTextView;
        }
    }
}
