/*
 * Shows one store's service records for a chosen time range as a list with summary totals. A time
 * range arrives through selectTime. Once onActivityCreated has set up the views, each range change
 * and each pull-to-refresh calls loadServiceList. That method asks LogicHttpImpl for the records,
 * sorts them by date and then start time, and hands them to the inner ServiceAdapter. The adapter
 * recomputes the totals and lays out a hint row, a column header row and one row per record, or a
 * footer row when there are no records. Tapping the hint row passes the stored picker values back
 * to the hosting activity.
 */
package com.ralrimex.workgroup.servicelist.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AccountsServiceBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the pull-to-refresh listener and as the IBusinessFactListener that receives time
 * selections and menu type changes.
 */
public class StoreServiceListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener {

    private View rootView;
    private RecyclerView recyclerView;
    private TextView noDataView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ServiceAdapter adapter;
    private TimePickerBean timePickerBean = new TimePickerBean();

    private String type;
    /**
     * Picker values are kept only so a tap on the hint row can hand them back to the activity; the
     * request itself uses only startTime and endTime.
     */
    private int year, month, week, day,  index;
    /**
     * startTime and endTime are sent as the request range and currentTime is appended to the hint
     * text; all three stay null until the first selectTime call.
     */
    private String startTime, endTime, currentTime;
    private CompanyBean companyBean;
    private StoreBean storeBean;
    private MemberBean memberBean;
    /**
     * True only once onActivityCreated has run without a first launch. While it is false,
     * selectTime records the range but does not load, because the views and the adapter do not
     * exist yet.
     */
    private boolean loaded;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The arguments must carry a serialized StoreBean under "store_bean"; its sid and name are
        // used for the request and the hint.
        storeBean = (StoreBean) getArguments().getSerializable("store_bean");
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_bespoke_for_boss_fragment_layout, container, false);
        // Top padding equal to the top bar height keeps the list below the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch this returns before initViews and before any load, so loaded stays
        // false and later selectTime calls only store values.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        } else {
            loaded = true;
        }
        // initViews must come before loadServiceList, because the result callback writes to
        // adapter and swipeRefreshLayout.
        initViews();
        loadServiceList();
    }

    public void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        noDataView = (TextView) rootView.findViewById(R.id.no_data_view);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ServiceAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests the records for the current company, store and range, then sorts them and pushes
     * them into the adapter. It does not change any time fields, so a refresh repeats the last
     * range.
     */
    private void loadServiceList() {
        String rid = "";
        String pid = "";
        // Members whose rid is "5" send rid "5" with their username as pid; every other member
        // sends two empty strings.
        if ("5".equals(memberBean.getRid())) {
            rid = "5";
            pid = memberBean.getUsername();
        }
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAccountsService(companyBean.getCid(),
                storeBean.getSid(), rid, pid, startTime, endTime,
                true, new IInterFace.ISelectAccountsServiceListener() {
            @Override
            public void getResult(List<AccountsServiceBean> accountsServiceBeanList) {
                // A null result is treated as an empty list, so the adapter shows the footer row
                // and its totals reset to zero.
                if (accountsServiceBeanList == null) {
                    accountsServiceBeanList = new ArrayList<>();
                }
                // Sorts on the sign of the minute difference between the two dates. Only when that
                // difference is zero does the start time decide, so two records on the same day
                // with equal start times compare as 0.
                Collections.sort(accountsServiceBeanList, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareByDateTime((AccountsServiceBean) lhs, (AccountsServiceBean) rhs);
                    }
                    public int compareByDateTime(AccountsServiceBean account1, AccountsServiceBean account2) {
                        // The dates are parsed with the day-only pattern, so any time part plays
                        // no role here; only the sign of the result is used.
                        int minutesDay = DateUtil.getMinutesBetweenTwoDate(account1.getDate(), account2.getDate(), "yyyy-MM-dd");
                        if (minutesDay > 0) {
                            return 1;
                        } else if (minutesDay == 0) {
                            int minutesHour = DateUtil.getMinutesBetweenTwoDate(account1.getStime(), account2.getStime(), "HH:mm:ss");
                            if (minutesHour > 0) {
                                return 1;
                            } else if (minutesHour == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        } else {
                            return -1;
                        }
                    }
                });
                adapter.setData(accountsServiceBeanList);
                // Ends the spinner for both the initial load and a pull-to-refresh, since both go
                // through this callback.
                swipeRefreshLayout.setRefreshing(false);
            }
        }));
    }

    /**
     * Copies every picker value into fields before any reload, so the request and the hint row
     * read the new range. Before the views exist the values are only stored, and onActivityCreated
     * then loads with them.
     */
    @Override
    public void selectTime(TimePickerBean timePickerBean) {
        this.year = timePickerBean.year;
        this.month = timePickerBean.month;
        this.week = timePickerBean.week;
        this.day = timePickerBean.day;
        this.index = timePickerBean.index;

        this.startTime = timePickerBean.startTime;
        this.endTime = timePickerBean.endTime;
        this.currentTime = timePickerBean.currentTime;
        this.type = timePickerBean.type;

        if (loaded) {
            loadServiceList();
        }
    }

    /**
     * Reports whether the menu type changed and records it. For example, a stored "day" and a
     * passed "day" return false and keep the state; a passed "week" replaces the stored type and
     * returns true.
     */
    @Override
    public boolean isSelectMenuItem(String type) {
        if (type.equals(this.type)) {
            return false;
        } else {
            this.type = type;
            return true;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads with the stored startTime and endTime.
        loadServiceList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Row layout: position 0 is the hint, position 1 is the column header, and the records start
     * at position 2. With no records, position 2 holds a footer instead.
     */
    private class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts as an empty list so getItemCount and the view types work before the first result
         * arrives.
         */
        private List<AccountsServiceBean> items = new ArrayList<>();
        private int orderCount;
        private float totalPrice;
        private int personTimes;
        public ServiceAdapter(Context context) {
        }

        /**
         * Replaces the list and rebuilds the three totals in one pass. For example, unit prices
         * "10.5", "" and "4" with amounts "2", "1" and "" give totalPrice 14.5, personTimes 3 and
         * orderCount 3. Unit prices are summed as they are and not multiplied by amount.
         */
        public void setData(List<AccountsServiceBean> items) {
            this.items = items;
            orderCount = 0;
            totalPrice = 0;
            personTimes = 0;
            for (AccountsServiceBean account : items) {

                if (!TextUtils.isEmpty(account.getUnitprice())) {
                    // Non-empty unit prices and amounts must parse as numbers, or Float.valueOf
                    // and Integer.valueOf throw NumberFormatException.
                    totalPrice += Float.valueOf(account.getUnitprice());
                }

                if (!TextUtils.isEmpty(account.getAmount())) {
                    personTimes += Integer.valueOf(account.getAmount());
                }
                // Every record is counted, including those with an empty price or amount.
                orderCount++;
            }
            notifyDataSetChanged();
        }

        /**
         * n records give n + 2 rows (hint, header, records). No records give 3 rows (hint, header,
         * footer).
         */
        @Override
        public int getItemCount() {
            if (items.size() > 0) {
                return items.size() + 2;
            } else {
                return items.size() + 3;
            }
        }

        /**
         * Types are 0 for the hint, 1 for the header, 2 for a record and 3 for the footer.
         */
        @Override
        public int getItemViewType(int position) {
            if (items.size() > 0) {
                if (position == 0) {
                    return 0;
                } else if (position == 1) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                if (position == 0) {
                    return 0;
                } else if (position == 1) {
                    return 1;
                } else  if (position == items.size()+2){
                    return 3;
                } else {
                    return 2;
                }
            }
        }

        /**
         * Maps an adapter position to a record by skipping the two leading rows, so position 2 is
         * index 0 and position 5 is index 3. It returns null for the hint, header and footer rows.
         */
        private AccountsServiceBean getItem(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            } else if (getItemViewType(position) == 1) {
                return null;
            } else if (getItemViewType(position) == 3) {
                return null;
            } else {
                return items.get(position - 2);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Picks the layout from the type that getItemViewType returned; type 2 and any other
            // value inflate a record row.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_service_list_for_boss_fragment_hint_layout, null);
                return new HintViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_store_service_list_fragment_head_layout, null);
                return new HeadViewHolder(view);
            } else if (viewType == 3){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_order_not_data_bottom_layout, null);
                return new FooterViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_store_service_list_fragment_item_layout, null);
                return new ItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof HintViewHolder) {
                HintViewHolder h = (HintViewHolder) holder;

                String hint = "";
                // The first hint line follows the same rid "5" rule as the request: those members
                // see the formatted member-name string, others see the store name, and currentTime
                // is appended in both cases. It is empty when the store has no name.
                if ("5".equals(memberBean.getRid())) {
                    hint = ResourceUtil.getStringById(R.string.adver_grop, memberBean.getName()) + currentTime;
                } else if (!TextUtils.isEmpty(storeBean.getName())){
                    hint = storeBean.getName() + currentTime;
                } else {
                    hint = "";
                }

                int color = Color.parseColor("#FFFF3824");
                // The second line fills the summary resource with three highlighted spans: order
                // count, person-times and total price. The total price is formatted by NumberUtil
                // and prefixed with a yen sign.
                String hint2 = ResourceUtil.getStringById(R.string.service_list_hint1,
                        "<font color='" + color + "'>" + orderCount + "个" + "</font>",
                        "<font color='" + color + "'>" + personTimes + "人次" + "</font>",
                        "<font color='" + color + "'>" + "¥" + NumberUtil.numBerUnit(totalPrice) + "</font>");


                // Both strings pass through Html.fromHtml so the font tags render as coloured
                // text.
                h.hintText.setText(Html.fromHtml(hint));
                h.hintText1.setText(Html.fromHtml(hint2));

            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder h = (HeadViewHolder) holder;

                h.column1Text.setText(ResourceUtil.getStringById(R.string.customer));
                h.column2Text.setText(ResourceUtil.getStringById(R.string.project));
                h.column3Text.setText(ResourceUtil.getStringById(R.string.report_price));
                h.column4Text.setText(ResourceUtil.getStringById(R.string.commission));
                h.column5Text.setText(ResourceUtil.getStringById(R.string.beauticians));
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder h = (ItemViewHolder) holder;
                final AccountsServiceBean itemBean = getItem(position);
                // Shows the consumer name, or getConsumer() when the name is empty.
                if (!TextUtils.isEmpty(itemBean.getConsumername())) {
                    h.data1Text.setText(itemBean.getConsumername());
                } else {
                    h.data1Text.setText(itemBean.getConsumer());
                }

                // Status "0" and status "1" each get their own label and background colour; any
                // other value, null included, falls through to a third label.
                if ("0".equals(itemBean.getStatus())) {
                    h.statusText.setText(ResourceUtil.getStringById(R.string.business_fact_status_2));
                    h.statusText.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                } else  if ("1".equals(itemBean.getStatus())) {
                    h.statusText.setText(ResourceUtil.getStringById(R.string.pass));
                    h.statusText.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
                } else {
                    h.statusText.setText(ResourceUtil.getStringById(R.string.business_fact_status_1));
                    h.statusText.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                }

                // Opens the detail screen with said, bicode and a "bstime-betime" range. For
                // example, bstime "09:00" and betime "10:00" pass "09:00-10:00".
                h.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startServiceItemDetailActivity(getActivity(), itemBean.getSaid(), itemBean.getBicode(),
                                itemBean.getBstime()+"-"+itemBean.getBetime());
                    }
                });

                h.data2Text.setText(itemBean.getProjectname());
                // An empty amount is displayed as "0" through the count unit resource.
                h.stateText.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit,TextUtils.isEmpty(itemBean.getAmount()) ? "0" :itemBean.getAmount()));
                // An empty unit price or commission scale is written back into the bean as "0", so
                // later binds of the same record already see "0".
                if (TextUtils.isEmpty(itemBean.getUnitprice())) itemBean.setUnitprice("0");
                h.data3Text.setText("¥" + NumberUtil.numBerUnit(itemBean.getUnitprice()));
                if (TextUtils.isEmpty(itemBean.getCommissionscale())) itemBean.setCommissionscale("0");
                // The scale is treated as a whole-number percentage: "15" becomes 0.15 before
                // NumberUtil.getPercent formats it.
                float percentValue = Float.valueOf(itemBean.getCommissionscale());
                h.timeText.setText(NumberUtil.getPercent(percentValue/100));
                h.data4Text.setText("¥" + NumberUtil.numBerUnit(itemBean.getCommission()));
                if (!TextUtils.isEmpty(itemBean.getBeauticianname())) {
                    h.data5Text.setText(itemBean.getBeauticianname());
                } else {
                    h.data5Text.setText(itemBean.getBeautician());
                }
                // The record date is parsed as a full timestamp with milliseconds and shown as a
                // date only; the start time is cut to hours and minutes.
                h.state1Text.setText(DateUtil.changeDateFormat(itemBean.getDate(), "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyy-MM-dd"));
                h.state2Text.setText(DateUtil.changeDateFormat(itemBean.getStime(), "HH:mm:ss",
                        "HH:mm"));
            }
        }

        //头部
        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintText, hintText1, hintText2;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintText = (TextView) itemView.findViewById(R.id.head_hint_textview);
                hintText1 = (TextView) itemView.findViewById(R.id.head_hint_textview_1);
                hintText2 = (TextView) itemView.findViewById(R.id.head_hint_textview_2);

                // The listener is set once per holder but reads the fragment fields when it is
                // tapped, so it passes the latest selection. Nothing happens unless the activity
                // implements IHintTextOnClick.
                hintText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() instanceof IHintTextOnClick) {
                            ((IHintTextOnClick)getActivity()).onClick(type, year, month, week, day, index);
                        }
                    }
                });
            }
        }

        class HeadViewHolder extends RecyclerView.ViewHolder {

            /**
             * Header cells reuse the same view ids as the record row's first five data cells.
             */
            TextView column1Text, column2Text, column3Text, column4Text, column5Text;
            public HeadViewHolder(View itemView) {
                super(itemView);
                column1Text = (TextView) itemView.findViewById(R.id.nursing_item_data1);
                column2Text = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                column3Text = (TextView) itemView.findViewById(R.id.nursing_item_data3);
                column4Text = (TextView) itemView.findViewById(R.id.nursing_item_data4);
                column5Text = (TextView) itemView.findViewById(R.id.nursing_item_data5);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            MarqueeControllableTextView data1Text;
            TextView statusText,data2Text,stateText,data3Text,data4Text;
            TextView timeText,data5Text,state1Text,state2Text;
            RelativeLayout itemLayout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_data1_layout);
                data1Text = (MarqueeControllableTextView) itemView.findViewById(R.id.nursing_item_data1);
                // data1Text is declared with the marquee type, so the cast here requires the
                // layout's view to be a MarqueeControllableTextView.
                if (data1Text instanceof MarqueeControllableTextView) data1Text.setControllable(true);
                statusText = (TextView) itemView.findViewById(R.id.item_data1_status);

                data2Text = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                // data2Text gets controllable marquee only when the inflated view really is that
                // type.
                if (data2Text instanceof MarqueeControllableTextView) ((MarqueeControllableTextView) data2Text).setControllable(true);

                stateText = (TextView) itemView.findViewById(R.id.item_data2_state);
                data3Text = (TextView) itemView.findViewById(R.id.nursing_item_data3);
                data4Text = (TextView) itemView.findViewById(R.id.nursing_item_data4);

                timeText = (TextView) itemView.findViewById(R.id.time_item_data1);
                data5Text = (TextView) itemView.findViewById(R.id.nursing_item_data5);
                state1Text = (TextView) itemView.findViewById(R.id.item_data5_state1);
                state2Text = (TextView) itemView.findViewById(R.id.item_data5_state2);

                // Text colours are fixed once when the holder is created, not on each bind.
                data1Text.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                data2Text.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                stateText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                data3Text.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

                data4Text.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                timeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                data5Text.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                state1Text.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

                state2Text.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        }

        /**
         * Empty layout holder for the no-records row; onBindViewHolder has no branch for it, so
         * nothing is bound.
         */
        class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
