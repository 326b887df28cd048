/*
 * Shows one customer's nursing records for a store as a list with three kinds of rows: a hint row
 * naming the customer, a column-header row, and one row per record. The store and customer come
 * from the fragment arguments and the company comes from PersonInfoManager. loadNursingRecords
 * fetches the records by company id, store id and customer username, reverses them and hands them
 * to the adapter. The list loads once after the activity is created, again on pull-to-refresh, and
 * again whenever the EventBus string "refresh_consumer_nurisng" arrives after setup. Tapping a
 * row's serial number opens that record's detail screen.
 */
package com.ralrimex.workgroup.nursing.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.NursingBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConsumerNursingRecordFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView noDataView;
    private View rootView;
    private NursingRecordAdapter adapter;
    private StoreBean storeBean;
    private CompanyBean companyBean;
    /**
     * Set in onActivityCreated only after the views and adapter exist. The event handler checks
     * it, so a refresh event that arrives earlier, or after the early first-launch return, never
     * reaches a null adapter.
     */
    private boolean created;
    private SwipeRefreshLayout swipeLayout;
    private CustomerBean customerBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Registration happens here and unregistration happens in onDestroy, so events can arrive
        // before onCreateView has built any views; the created flag covers that gap.
        EventBus.getDefault().register(this);
        // Both beans must be present in the arguments, because loadNursingRecords calls their
        // getters directly.
        storeBean = (StoreBean) args.getSerializable("store_bean");
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        customerBean = (CustomerBean) args.getSerializable("customer_bean");
    }

    /**
     * Greenrobot EventBus delivers events to methods named onEventMainThread on the UI thread. Any
     * posted String reaches this method, but only the exact tag triggers a reload, and that reload
     * passes true for showLoading.
     */
    public void onEventMainThread(String tag) {
        if (created && tag.equals("refresh_consumer_nurisng")) {
            loadNursingRecords(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_nursing_fragment_layout, container, false);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before created is set. Views and the adapter are then
        // never initialized, nothing loads, and later refresh events are ignored.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        created = true;
        initViews();
        loadNursingRecords(true);
    }

    public void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        noDataView = (TextView) rootView.findViewById(R.id.no_data_view);
        swipeLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        // Pull-to-refresh passes false for showLoading, while the initial load and the
        // event-driven load pass true.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNursingRecords(false);
            }
        });
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring when the data changes.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NursingRecordAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends an asynchronous request through LogicHttpImpl and registers the returned handler with
     * addHttpHandler. showLoading is forwarded to the request unchanged. The callback turns a null
     * result into an empty list, reverses it, replaces the adapter data and stops the swipe
     * spinner.
     */
    private void loadNursingRecords(boolean showLoading) {
        addHttpHandler(LogicHttpImpl.create(getActivity()).
            selectConsumerNursing(companyBean.getCid(), storeBean.getSid(),
                customerBean.getUsername(), showLoading, new IInterFace.ISelectConsumerNursingListener() {
                    @Override
                    public void getResult(List<NursingBean> records) {
                        if (records == null) {
                            records = new ArrayList<>();
                        }
                        // Reversing puts the server's last record first. The serial numbers in
                        // onBindViewHolder count down, so each record still shows its 1-based
                        // server position: server order A, B, C is displayed as C, B, A, numbered
                        // 3, 2, 1.
                        Collections.reverse(records);
                        adapter.setRecords(records);
                        // Runs for every load path; when no swipe refresh is in progress the call
                        // has no visible effect.
                        swipeLayout.setRefreshing(false);
                    }
                }));
    }

    /**
     * Maps adapter positions to rows: position 0 is the hint, position 1 is the header, and any
     * position p of 2 or more is records.get(p - 2). The item count is therefore always the record
     * count plus two, so an empty list still shows both fixed rows.
     */
    private class NursingRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<NursingBean> records = new ArrayList<>();

        public NursingRecordAdapter(Context context) {
        }

        public void setRecords(List<NursingBean> records) {
            // Keeps the given list by reference without copying it, then redraws every row.
            this.records = records;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return records.size() + 2;
        }

        /**
         * Returns null for the two fixed rows; only positions 2 and up index into the list.
         */
        private NursingBean getRecord(int pos) {
            if (getItemViewType(pos) == 0) {
                return null;
            } else if (getItemViewType(pos) == 1) {
                return null;
            }
            return records.get(pos - 2);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 inflates the hint layout, type 1 inflates the header layout, and every
            // other type inflates the record item layout.
            if (viewType == 0) {
                View itemView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.wc_nursing_record_fragment_hint_layout, null);
                return new HintViewHolder(itemView);
            } else if (viewType == 1) {
                View itemView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.wc_person_nursing_record_fragment_head_layout, null);
                return new HeadViewHolder(itemView);
            }
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.wc_person_nursing_record_fragment_item_layout, null);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
            if (viewHolder instanceof HintViewHolder) {
                HintViewHolder vh = (HintViewHolder) viewHolder;
                vh.hintView.setText(customerBean.getName() + "的护理记录");
            } else if (viewHolder instanceof HeadViewHolder) {
                HeadViewHolder vh = (HeadViewHolder) viewHolder;
                vh.orderNumberView.setText("序号");
                vh.hiddenView1.setVisibility(View.GONE);
                vh.itemView.setText("项目和金额");
                vh.satisfactionHeadView.setText(ResourceUtil.getStringById(R.string.satisfaction_degree));
                vh.satisfactionHeadView.setVisibility(View.GONE);
                vh.employeeView.setText(ResourceUtil.getStringById(R.string.employee));
            } else if (viewHolder instanceof ItemViewHolder) {
                ItemViewHolder vh = (ItemViewHolder) viewHolder;
                final NursingBean record = getRecord(pos);
                // Numbers the rows from records.size() down to 1. With three records, position 2
                // gives 3 - 2 + 2 = 3 and position 4 gives 3 - 4 + 2 = 1.
                vh.serialNumberView.setText(ResourceUtil.getStringById(R.string.serial_number, records.size() - pos + 2));
                vh.serialStateView.setVisibility(View.GONE);
                vh.dataView2.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(record.getProjectname())) {
                    vh.projectNameView.setVisibility(View.VISIBLE);
                    vh.projectNameView.setText(record.getProjectname());
                } else {
                    vh.projectNameView.setVisibility(View.GONE);
                }

                // When both fields are present, the amount is count times unit price: count "3"
                // and unit price "20" give 60.0, which NumberUtil.numBerUnit formats. With no
                // count, only the unit price is shown; with no unit price, a fixed no-amount text
                // appears. The count must parse as an integer and the unit price as a float, or
                // valueOf throws NumberFormatException.
                if (!TextUtils.isEmpty(record.getUnitprice())) {
                    if (!TextUtils.isEmpty(record.getCount())) {
                        Integer count = Integer.valueOf(record.getCount());
                        Float unitPrice = Float.valueOf(record.getUnitprice());
                        float price = count * unitPrice;
                        vh.priceView.setText("¥" + NumberUtil.numBerUnit(price));
                    } else {
                        vh.priceView.setText("¥" + NumberUtil.numBerUnit(record.getUnitprice()));
                    }

                } else {
                    vh.priceView.setText("暂无金额");
                }
                // Prefers the beautician's display name and falls back to the raw beautician field
                // when the name is empty.
                if (!TextUtils.isEmpty(record.getBeauticianname())) {
                    vh.beauticianView.setText(record.getBeauticianname());
                } else {
                    vh.beauticianView.setText(record.getBeautician());
                }
                // Drops the last four characters of the modify time, so the value must be non-null
                // and at least four characters long.
                vh.modifyTimeView.setText(record.getModifytime().substring(0, record.getModifytime().length() - 4));

                // Only the serial-number cell is clickable. It opens the detail screen for the
                // captured record's id and passes null for the two remaining arguments.
                vh.serialNumberView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到护理记录详情
                        NavigateUtil.startNursingRecordDeatailActivity(getActivity(), record.getId(), null, null);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else {
                return 2;
            }
        }

        /**
         * The itemView field hides ViewHolder's own itemView, so vh.itemView in onBindViewHolder
         * refers to this TextView. The constructor uses this.itemView to tell the field apart from
         * the parameter of the same name.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView orderNumberView;//序号
            TextView hiddenView1;//隐藏
            TextView itemView;//项目和金额
            TextView satisfactionHeadView;//满意度
            TextView employeeView;//员工

            public HeadViewHolder(View itemView) {
                super(itemView);
                orderNumberView = (TextView) itemView.findViewById(R.id.nursing_item_data1);
                hiddenView1 = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                this.itemView = (TextView) itemView.findViewById(R.id.nursing_item_data3);
                satisfactionHeadView = (TextView) itemView.findViewById(R.id.nursing_item_data4);
                employeeView = (TextView) itemView.findViewById(R.id.nursing_item_data5);
            }
        }

        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintView;
            TextView hintView1;
            TextView hintView2;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
                hintView1 = (TextView) itemView.findViewById(R.id.head_hint_textview_1);
                hintView2 = (TextView) itemView.findViewById(R.id.head_hint_textview_2);
            }
        }

        /**
         * The three satisfaction cells get fixed text colors once at construction; binding never
         * changes them.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView serialNumberView;//序号
            TextView serialStateView;//序号状态
            TextView dataView2;//隐藏字段
            TextView projectNameView;//项目名称
            TextView priceView;//金额
            TextView satisfactionView1;
            TextView satisfactionView2;
            TextView satisfactionView3;
            TextView beauticianView;//美容师
            TextView modifyTimeView;//修改时间

            public ItemViewHolder(View itemView) {
                super(itemView);
                serialNumberView = (TextView) itemView.findViewById(R.id.nursing_item_data1);
                serialStateView = (TextView) itemView.findViewById(R.id.item_data1_state);
                dataView2 = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                projectNameView = (TextView) itemView.findViewById(R.id.nursing_item_data3);
                priceView = (TextView) itemView.findViewById(R.id.item_data3_state);
                beauticianView = (TextView) itemView.findViewById(R.id.nursing_item_data5);
                modifyTimeView = (TextView) itemView.findViewById(R.id.item_data5_state);
                satisfactionView1 = (TextView) itemView.findViewById(R.id.satisfaction_degree_item1);
                satisfactionView2 = (TextView) itemView.findViewById(R.id.satisfaction_degree_item2);
                satisfactionView3 = (TextView) itemView.findViewById(R.id.satisfaction_degree_item3);
                satisfactionView1.setTextColor(ResourceUtil.getColorById(R.color.satisfaction_color));
                satisfactionView2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
                satisfactionView3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
            }
        }
    }
}
