/*
 * Fetches a store's bespoke records for a chosen time range and shows them in a RecyclerView,
 * below a summary hint row and a column header row. selectTime stores the picker's range.
 * loadBespokes sends that range, the store and the company to LogicHttpImpl, and its callback
 * sorts the result by date and start time before passing it to the adapter. The adapter's setData
 * recounts the summary figures and redraws every row. A reload starts from onActivityCreated, a
 * swipe, an EventBus event with id 1007, or a new time selection once the views exist, and the
 * views must be built before the first load.
 */
package com.ralrimex.workgroup.bespoke.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AccountsBespokeBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as both the pull-to-refresh listener and the time picker's IBusinessFactListener, so a
 * swipe and a new picker selection both lead into loadBespokes.
 */
public class StoreBespokeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        IBusinessFactListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView noDataView;

    private StoreBespokeAdapter adapter;

    private View rootView;

    /**
     * Set once in initDataWhenOnCreate; loadBespokes and the hint row read these without null
     * checks, so they must be present before the first load.
     */
    private StoreBean store;
    private CompanyBean companyBean;
    private MemberBean member;

    /**
     * Becomes true only after onActivityCreated has built the views; selectTime checks it so that
     * a picker callback arriving earlier only stores its values and leaves the adapter alone.
     */
    private boolean ready;

    /**
     * Time picker state copied in selectTime: startTime and endTime bound the query, currentTime
     * is appended to the hint row, and type, year, month, week, day and index go back to the
     * activity when the hint text is tapped.
     */
    private int year;
    private int month;
    private int week;
    private String type;
    private int day;
    private String startTime;
    private String endTime;
    private int index;
    private String currentTime;
    private TimePickerBean timePicker = new TimePickerBean();

    /**
     * EventBus 2 delivers posted EventBusBean objects to this method on the main thread, matched
     * by its method name; only id 1007 is handled, by reloading the list, and any other id is
     * ignored.
     */
    public void onEventMainThread(
            EventBusBean eventBean) {
        switch (eventBean.getId()) {

            case 1007:
                loadBespokes();
                break;
        }
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The fragment expects a serializable StoreBean under "store_bean" in its arguments; its
        // sid scopes each query.
        store = (StoreBean) getArguments().getSerializable("store_bean");
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        member = PersonInfoManager.getInstance().getMemberBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.wc_bespoke_for_boss_fragment_layout,
                container, false);
        // Top padding equal to the top bar height keeps the list from being drawn under the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before any setup, so ready stays false, no views are
        // bound, nothing is loaded and no EventBus registration happens.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        ready = true;
        // initViews must run before loadBespokes because the response callback writes into adapter
        // and swipeRefreshLayout.
        initViews();
        loadBespokes();
        EventBus.getDefault().register(this);
    }

    public void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        noDataView = (TextView) rootView.findViewById(R.id.no_data_view);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil
                .getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Tells RecyclerView that changes to its content don't change its own size, so it can skip
        // relayout of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StoreBespokeAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void loadBespokes() {
        String rid = "";
        String employeeid = "";
        // Only a member whose rid is "5" sends that rid and the username as employee id; any other
        // role sends both as empty strings. startTime and endTime stay null until selectTime has
        // run.
        if ("5".equals(member.getRid())) {
            rid = member.getRid();
            employeeid = member.getUsername();
        }
        // The returned handler is handed to addHttpHandler on the base fragment, and the listener
        // receives the server's list, which may be null.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAccountsBespoke(companyBean.getCid(), store.getSid(), rid, employeeid, startTime, endTime, true, new IInterFace.ISelectAccountsBespokeListener() {
            @Override
            public void getResult(List<AccountsBespokeBean> accountsBespokeBeans) {
                // A null result counts as no records, so the adapter falls back to its three-row
                // empty layout.
                if(accountsBespokeBeans == null) {
                    accountsBespokeBeans = new ArrayList<AccountsBespokeBean>();
                }
                // Lists of zero or one element are already ordered, so the sort is skipped for
                // them.
                if(accountsBespokeBeans.size() > 1) {
                    // Collections.sort is stable, so records with the same date and start time
                    // keep the order the server returned them in.
                    Collections.sort(accountsBespokeBeans, new Comparator() {

                        public int compare(Object o1, Object o2) {
                            return compareBespoke((AccountsBespokeBean)o1, (AccountsBespokeBean)o2);
                        }
                        public int compareBespoke(
                                AccountsBespokeBean jobBespoke1,
                                AccountsBespokeBean jobBespoke2) {

                            // Orders by date plus start time joined as "yyyy-MM-dd HH:mm". A
                            // positive minute difference places o1 after o2, a negative one
                            // before it, and zero treats them as equal.
                            long compareValue = DateUtil.getMinutesBetweenTwoDate(jobBespoke1.getDate()+" "+jobBespoke1.getStime(), jobBespoke2.getDate()+" "+jobBespoke2.getStime(), "yyyy-MM-dd HH:mm");
                            // The long difference is reduced to -1, 0 or 1 so that narrowing it to
                            // the int a Comparator must return cannot overflow; for example, a
                            // 90-minute difference becomes 1.
                            if(compareValue>0) {
                                return 1;
                            }else if(compareValue<0) {
                                return -1;
                            }else {
                                return 0;
                            }
                        }
                    });
                }

                // setData recounts the summary and refreshes all rows; setRefreshing(false) then
                // stops the spinner whether this load came from a swipe or from another trigger.
                adapter.setData(accountsBespokeBeans);
                swipeRefreshLayout.setRefreshing(false);
            }
        }));
        
    }

    @Override
    public void selectTime(TimePickerBean timePickerBean) {
        // Every field is overwritten from the picker bean, including type, so this also resets the
        // value that isSelectMenuItem compares against.
        this.year = timePickerBean.year;
        this.month = timePickerBean.month;
        this.week = timePickerBean.week;
        this.day = timePickerBean.day;
        this.index = timePickerBean.index;
        this.startTime = timePickerBean.startTime;
        this.endTime = timePickerBean.endTime;
        this.currentTime = timePickerBean.currentTime;
        this.type = timePickerBean.type;
        // Before the views exist the values are only stored, and the first loadBespokes in
        // onActivityCreated then uses them.
        if(ready) {
            loadBespokes();
        }
    }

    @Override
    public boolean isSelectMenuItem(String type) {
        // Returns true and stores the new type only when it differs from the stored one, so
        // choosing the same menu item again returns false. While this.type is still null, any
        // non-null type counts as new, because equals(null) is false.
        if(type.equals(this.type)) {
            return false;
        }else {
            this.type = type;
            return true;
        }
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout calls this on a pull gesture, and the spinner stays visible until the
        // loadBespokes callback turns it off.
        loadBespokes();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated so that EventBus stops delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lays out a hint row at position 0, a column header row at position 1, then one row per
     * record, while an empty list gets a footer row at position 2 instead. The view types are 0
     * hint, 1 header, 2 record and 3 footer.
     */
    private class StoreBespokeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<AccountsBespokeBean> items;
        /**
         * Summary figures for the hint row, rebuilt from scratch on each setData.
         */
        private int bespokeCount;
        private int noBespokeCount;
        private int notCount;
        public StoreBespokeAdapter(Context context) {
            this.items = new ArrayList<AccountsBespokeBean>();
        }

        /**
         * Records whose isbespoke is neither "1" nor "0" add to neither count. notCount is
         * overwritten on every pass, so it ends as the last record's notnum; for example, notnum
         * values "3" then "5" give 5. It stays 0 for an empty list, and Integer.valueOf throws
         * NumberFormatException if that string is not a whole number.
         */
        public void setData(List<AccountsBespokeBean> items) {
            this.items = items;
            this.bespokeCount = 0;
            this.noBespokeCount = 0;
            this.notCount = 0;
            for(AccountsBespokeBean item : items) {
                if("1".equals(item.getIsbespoke())) {
                    bespokeCount++;
                }else if("0".equals(item.getIsbespoke())) {
                    noBespokeCount++;
                }
                this.notCount = Integer.valueOf(item.getNotnum());
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Two fixed rows come before the records, and an empty list adds a third row for the
            // footer. For example, 4 records give 6 rows and 0 records give 3.
            return items.size()>0?items.size() + 2: items.size() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            // For a non-empty list, every position from 2 onward is a record row.
            if(items.size() > 0) {
                if (position == 0) {
                    return 0;
                } else if (position == 1) {
                    return 1;
                } else {
                    return 2;
                }
            }else {
                if (position == 0) {
                    return 0;
                } else if (position == 1) {
                    return 1;
                } else if (position == items.size()+2){
                    return 3;
                } else {
                    return 2;
                }
            }
        }

        /**
         * Maps an adapter position to a record by subtracting the two fixed rows, so position 2 is
         * items.get(0); hint, header and footer positions return null.
         */
        private AccountsBespokeBean getItem(int position) {
            if(getItemViewType(position) == 0) {
                return null;
            }
            if(getItemViewType(position) == 1) {
                return null;
            }
            if(getItemViewType(position) == 3) {
                return null;
            }
            return items.get(position - 2);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // Each view type gets its own layout, and any type other than 0, 1 or 3 is treated as
            // a record row.
            if(viewType == 0) {
                final View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.wc_bespoke_for_boss_fragment_hint_layout,null);
                return new HintViewHolder(view);
            }else if(viewType == 1){
                final View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.wc_bespoke_for_boss_fragment_head_layout,null);
                return new HeadViewHolder(view);
            }else if(viewType == 3){
                final View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.wc_order_not_data_bottom_layout,null);
                return new BottomViewHolder(view);
            }else {
                final View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.wc_store_bespoke_fragment_item_layout,null);
                return new ItemViewHolder(view);
            }
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {
            // Holders are told apart by class rather than by position, since each class is created
            // for exactly one view type.
            if(holder instanceof HintViewHolder) {
                HintViewHolder hintViewHolder = (HintViewHolder)holder;
                String hintString = "";
                // For rid "5" the hint is the adver_grop string filled with the member's name;
                // otherwise it is the store name, and if that is empty the hint stays an empty
                // string. currentTime is appended in both non-empty cases.
                if("5".equals(member.getRid())) {
                    hintString = ResourceUtil.getStringById(R.string.adver_grop, member.getName())+currentTime;
                }else {
                    if(!TextUtils.isEmpty(store.getName())) {
                        hintString = store.getName()+currentTime;
                    }
                }
                int bespokeColor = Color.parseColor("#FFFF3824");
                // The three counts are each wrapped in a font tag carrying bespokeColor and filled
                // into bespoke_hint1, and Html.fromHtml then turns that markup into styled text.
                String hint1 = ResourceUtil.getStringById(R.string.bespoke_hint1, "<font color='"+bespokeColor+"'>"+bespokeCount+"人</font>", "<font color='"+bespokeColor+"'>"+noBespokeCount+"人</font>", "<font color='"+bespokeColor+"'>"+notCount+"人</font>");
                hintViewHolder.hintView.setText(Html.fromHtml(hintString));
                hintViewHolder.hintText1.setText(Html.fromHtml(hint1));
            }else if(holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder)holder;
                headViewHolder.consumerHeader.setText(ResourceUtil.getStringById(R.string.consumer));
                headViewHolder.projectHeader.setText(ResourceUtil.getStringById(R.string.project));
                headViewHolder.serviceStateHeader.setText(ResourceUtil.getStringById(R.string.service_start_stop));
                headViewHolder.beauticianHeader.setText(ResourceUtil.getStringById(R.string.beauticians));
            }else if(holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                final AccountsBespokeBean item = getItem(position);

                // Falls back to the raw consumer field when no consumer name is present; the
                // beautician column below follows the same pattern.
                if(!TextUtils.isEmpty(item.getConsumername())) {
                    itemViewHolder.consumerName.setText(item.getConsumername());
                }else {
                    itemViewHolder.consumerName.setText(item.getConsumer());
                }

                //1是预约 0是到店
                if("1".equals(item.getIsbespoke())) {
                    itemViewHolder.consumerState.setText("("+ResourceUtil.getStringById(R.string.business_fact_in_business_bespeak_bespeak)+")");
                }else if("0".equals(item.getIsbespoke())) {
                    itemViewHolder.consumerState.setText("("+ResourceUtil.getStringById(R.string.business_fact_in_business_bespeak_to_store)+")");
                }else {
                    itemViewHolder.consumerState.setText("");
                }

                //显示项目
                itemViewHolder.projectName.setText(item.getProjectname());
                //显示份数
                itemViewHolder.amount.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, TextUtils.isEmpty(item.getAmount())?"0":item.getAmount()));

                // 0未开始，1进行中，2结束
                if("2".equals(item.getProgress())) {
                    // Only progress "2" gets the service_state_1 label and colour D, and every
                    // other value, null included, gets service_state_0 in orange. The colour is
                    // set on every bind because a recycled holder keeps the previous row's colour.
                    itemViewHolder.serviceState.setText(ResourceUtil.getStringById(R.string.business_fact_service_state_1));
                    itemViewHolder.serviceState
                            .setTextColor(ResourceUtil
                                    .getColorById(com.zenralia.phone.R.color.font_color_D));
                }else {
                    itemViewHolder.serviceState.setText(ResourceUtil.getStringById(R.string.business_fact_service_state_0));
                    itemViewHolder.serviceState
                            .setTextColor(ResourceUtil
                                    .getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                itemViewHolder.date.setText(item.getDate() + " ");
                itemViewHolder.timeRange.setText(item.getStime() + "-" + item.getEtime());

                // Visibility is set in both branches because holders are recycled, and a row with
                // a date may reuse a view that an earlier row hid.
                if(!TextUtils.isEmpty(item.getDate())) {
                    itemViewHolder.dateHint.setText(item.getDate());
                    itemViewHolder.dateHint.setVisibility(View.VISIBLE);
                }else {
                    ViewUtil.hide(itemViewHolder.dateHint);
                }

                if (!TextUtils.isEmpty(item.getBeauticianname())) {
                    itemViewHolder.beauticianName.setText(item.getBeauticianname());
                } else {
                    itemViewHolder.beauticianName.setText(item.getBeautician());
                }
                // The listener is rebound on each bind so it captures this row's item. Its local
                // StoreBean carries the record's own sid and store name, not the fragment's store
                // field.
                itemViewHolder.consumerName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StoreBean store = new StoreBean();
                        store.setSid(item.getSid());
                        store.setName(item.getStorename());
                        NavigateUtil.startBespokeDetailFragmentActivity(
                                getActivity(), store, item.getBicode());
                    }
                });

            }
        }
        /**
         * Looks up the row's views once and applies the fixed text colours; serviceState gets its
         * colour in onBindViewHolder instead, because that colour depends on progress.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView consumerName;
            TextView consumerState;
            TextView projectName;
            TextView amount;
            TextView serviceState;
            MarqueeControllableTextView date;
            MarqueeControllableTextView timeRange;
            TextView beauticianName;
            TextView dateHint;
            public ItemViewHolder(final View itemView) {
                super(itemView);
                consumerName = (TextView) itemView
                        .findViewById(R.id.nursing_item_data1);
                consumerState = (TextView) itemView
                        .findViewById(R.id.item_data1_state);
                projectName = (TextView) itemView
                        .findViewById(R.id.nursing_item_data2);
                amount = (TextView) itemView
                        .findViewById(R.id.item_data2_state);
                serviceState = (TextView) itemView
                        .findViewById(R.id.nursing_item_data3);

                date = (MarqueeControllableTextView) itemView
                        .findViewById(R.id.time_item_data1);
                timeRange = (MarqueeControllableTextView) itemView
                        .findViewById(R.id.time_item_data2);

                date.setControllable(true);
                timeRange.setControllable(true);

                beauticianName = (TextView) itemView
                        .findViewById(R.id.nursing_item_data4);
                dateHint = (TextView) itemView
                        .findViewById(R.id.item_data4_state);
                consumerName.setTextColor(ResourceUtil
                        .getColorById(com.zenralia.phone.R.color.font_color_M));
                consumerState.setTextColor(ResourceUtil
                        .getColorById(com.zenralia.phone.R.color.font_color_D));
                projectName.setTextColor(ResourceUtil
                        .getColorById(com.zenralia.phone.R.color.font_color_M));
                amount.setTextColor(ResourceUtil
                        .getColorById(com.zenralia.phone.R.color.font_color_D));
                date.setTextColor(ResourceUtil
                        .getColorById(com.zenralia.phone.R.color.font_color_D));
                timeRange.setTextColor(ResourceUtil
                        .getColorById(com.zenralia.phone.R.color.font_color_D));
                beauticianName.setTextColor(ResourceUtil
                        .getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        }

        /**
         * Footer shown only for an empty list; it hides line4 and item_data5 in the no-data
         * layout.
         */
        class BottomViewHolder extends RecyclerView.ViewHolder {
            public BottomViewHolder(final View itemView) {
                super(itemView);
                itemView.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
                itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);
            }
        }

        /**
         * Column header row, whose labels are filled in onBindViewHolder rather than in this
         * constructor.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView consumerHeader;
            TextView projectHeader;
            TextView serviceStateHeader;
            TextView beauticianHeader;
            public HeadViewHolder(final View itemView) {
                super(itemView);
                consumerHeader = (TextView) itemView
                        .findViewById(R.id.nursing_item_data1);
                projectHeader = (TextView) itemView
                        .findViewById(R.id.nursing_item_data2);
                serviceStateHeader = (TextView) itemView
                        .findViewById(R.id.nursing_item_data3);
                beauticianHeader = (TextView) itemView
                        .findViewById(R.id.nursing_item_data4);
            }
        }
        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintView;
            TextView hintText1;
            TextView hintText2;
            public HintViewHolder(final View itemView) {
                super(itemView);
                hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
                hintText1 = (TextView) itemView.findViewById(R.id.head_hint_textview_1);
                hintText2 = (TextView) itemView.findViewById(R.id.head_hint_textview_2);
                // A tap on the hint text passes the fragment's current picker state to the host
                // activity, but only when that activity implements IHintTextOnClick, and otherwise
                // the tap does nothing. The fields are read at tap time, so they reflect the
                // latest selectTime.
                hintView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getActivity() instanceof IHintTextOnClick) {
                            ((IHintTextOnClick)getActivity()).onClick(type, year, month, week, day, index);
                        }
                    }
                });

            }
        }
    }
}
