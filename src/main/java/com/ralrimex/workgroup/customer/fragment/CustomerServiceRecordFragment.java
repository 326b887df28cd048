/*
 * Shows one customer's service bookings as a scrolling table: a hint row, a header row, one row
 * per booking and a footer of totals. loadBusinessFacts requests the bookings, sorts them by date
 * and start time and hands them to the adapter. The adapter's updateItems recounts the footer
 * totals before it redraws. Pull-to-refresh and a matching String event on the EventBus both run
 * that same load again. Each booking row has five clickable cells; where a click leads depends on
 * the booking's progress code, whether a linked record exists and how the booking's times compare
 * with now.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AccountStatusBean;
import com.ralrimex.workgroup.beans.BusinessFactBean;
import com.ralrimex.workgroup.beans.ConsumerAndCardBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Lifecycle order matters here: initDataWhenOnCreate reads the arguments and session beans,
 * onCreateView inflates the root, and onActivityCreated builds the list and starts the first load,
 * so every field used by the adapter is set before any row is bound.
 */
public class CustomerServiceRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Resolved once when the class is loaded and appended to every footer count, so a count of 5
     * shows as "5" followed by this unit text.
     */
    private static final String personUnit = ResourceUtil.getStringById(R.string.person_unit);
    private View rootView;
    private RecyclerView recyclerView;
    private BusinessFactAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Comes from the fragment arguments; its name, sid and username are used without null checks
     * by the hint row, the booking request and the store experience screen.
     */
    private CustomerBean customerBean;
    /**
     * Taken from the PersonInfoManager session; only its cid is used, as the first argument of the
     * booking request.
     */
    private CompanyBean companyBean;
    private MemberBean memberBean;
    /**
     * Captured once at creation and never refreshed, so the "same day" test in each row compares
     * against the day the fragment was created, not the day the row is bound.
     */
    private Date date;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The fragment must be created with arguments that hold a serializable under the
        // "CustomerBean" key; getArguments() or the cast would fail otherwise.
        customerBean = (CustomerBean) getArguments().getSerializable("CustomerBean");
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        date = new Date();
        // Registration here is paired with the unregister in onDestroy, so events keep arriving
        // for the whole fragment lifetime, including while the view is torn down and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_customer_service_record_fragment_layout, container, false);
        // Pushes the content down by the top bar height that BaseFragment reports, so the first
        // rows are not drawn under the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before initViews, so recyclerView, adapter and
        // refreshLayout stay unset and no load is started.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // initViews must run first, because the load callback writes into adapter and stops
        // refreshLayout.
        initViews();
        loadBusinessFacts();
    }

    /**
     * EventBus calls this on the main thread for every posted String, by the naming convention of
     * onEventMainThread. Only the exact action text triggers a reload; any other string is
     * ignored.
     */
    public void onEventMainThread(String action) {
        if ("REFRESH_BUSINESS_FACT_INBUSINESS".equals(action)) {
            loadBusinessFacts();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The RecyclerView's own size does not depend on its contents, which lets the layout
        // manager skip a full relayout when rows change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BusinessFactAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.cloud_freshlayout);
        refreshLayout.setColorSchemeColors(ResourceUtil.getColorByName("font_color_orange"));
        // The fragment itself is the listener, so a pull gesture calls onRefresh, which reloads
        // the bookings; the spinner is stopped in the load callback.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        loadBusinessFacts();
    }

    /**
     * Positions map to rows as follows: 0 is the hint, 1 is the column header, 2 to items.size()+1
     * are bookings, and the last position is the totals footer. With 4 bookings that gives 7 rows,
     * at positions 0, 1, 2 to 5 and 6.
     */
    private class BusinessFactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts empty, so before the first load finishes the list still shows the hint, the
         * header and a footer of zeros.
         */
        private List<BusinessFactBean> items = new ArrayList<>();
        /**
         * Footer totals, recomputed from scratch on every updateItems call; progress2Count is
         * counted but no row displays it.
         */
        private int progress2Count;
        private int progress1Count;
        private int serviceCount;
        private int nursingCount;
        private int commentCount;
        private int totalCount;

        public BusinessFactAdapter() {

        }

        /**
         * Keeps a reference to the caller's list rather than a copy, resets all counters, tallies
         * them in a single pass and then redraws every row.
         */
        public void updateItems(List<BusinessFactBean> updatedItems) {
            items = updatedItems;
            progress2Count = 0;
            progress1Count = 0;
            serviceCount = 0;
            nursingCount = 0;
            commentCount = 0;
            totalCount = 0;
            // Example: one booking with progress "1", a said value and a commentid, and a second
            // with progress "2" and nothing linked, gives total 2, progress1 1, progress2 1,
            // service 1, nursing 0 and comment 1.
            for (BusinessFactBean item : items) {
                if ("2".equals(item.getProgress())) {
                    progress2Count++;
                } else if ("1".equals(item.getProgress())) {
                    progress1Count++;
                }
                // A service record counts when the booking has a said value. Failing that, it
                // counts when the first unEffectiveSA entry has an account id; getUnEffectiveSA()
                // must never return null, because size() is called on it directly.
                if (!TextUtils.isEmpty(item.getSaid())) {
                    serviceCount++;
                } else {
                    // Only index 0 is checked here, while the row binding shows the last entry of
                    // the same list.
                    if ((item.getUnEffectiveSA().size() > 0) && !TextUtils.isEmpty(item.getUnEffectiveSA().get(0).getAccountid())) {
                        serviceCount++;
                    }
                }
                // Same rule as the service count, applied to nursingid and the first unEffectiveNR
                // entry.
                if (!TextUtils.isEmpty(item.getNursingid())) {
                    nursingCount++;
                } else {
                    if ((item.getUnEffectiveNR().size() > 0) && !TextUtils.isEmpty(item.getUnEffectiveNR().get(0).getAccountid())) {
                        nursingCount++;
                    }
                }
                if (!TextUtils.isEmpty(item.getCommentid())) {
                    commentCount++;
                }
                totalCount++;
            }
            // A full redraw is needed because the hint count and the footer change along with the
            // booking rows.
            notifyDataSetChanged();
        }

        /**
         * Type 0 is the hint, type 1 the header, type 3 the footer and type 2 a booking. Position
         * items.size()+2 is the last index, because getItemCount adds three fixed rows.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == items.size() + 2) {
                return 3;
            } else {
                return 2;
            }
        }

        /**
         * Returns null for the hint, header and footer rows; a booking's index is its position
         * minus the two leading rows, so position 2 is items.get(0).
         */
        private BusinessFactBean getItem(int position) {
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
        public long getItemId(int position) {
            // Uses the position as the id, so ids describe slots rather than bookings and shift
            // whenever the list changes.
            return position;
        }

        @Override
        public int getItemCount() {
            // The three extra rows are the hint, the header and the footer.
            return items.size() + 3;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeadHintViewHolder) {
                HeadHintViewHolder hintViewHolder = (HeadHintViewHolder) holder;
                // The count is wrapped in a font tag and the whole string is parsed with
                // Html.fromHtml, so the number shows in its own colour inside the localized
                // sentence that carries the customer name.
                String hint = ResourceUtil.getStringById(R.string.customer_service_record_hint,
                                                         customerBean.getName(),
                                                         "<font color='" + Color.parseColor("#FFFF3824") + "'>" + items.size() + "</font>");
                hintViewHolder.hintText.setText(Html.fromHtml(hint));
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.headData1.setText(ResourceUtil.getStringById(R.string.business_fact_in_business_bespeak));
                headViewHolder.headData2.setText(ResourceUtil.getStringById(R.string.business_fact_in_business_time));
                headViewHolder.headData3.setText(ResourceUtil.getStringById(R.string.business_fact_in_business_servicelist));
                headViewHolder.headData4.setText(ResourceUtil.getStringById(R.string.business_fact_in_business_nursingrecords));
                headViewHolder.headData5.setText(ResourceUtil.getStringById(R.string.business_fact_in_business_comment));
            } else if (holder instanceof BottomViewHolder) {
                BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
                // data1 shows the total number of bookings, while data2 shows the progress "1"
                // count, not the progress "2" count.
                bottomViewHolder.data1.setText(totalCount + personUnit);
                bottomViewHolder.data1.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                bottomViewHolder.data2.setText(progress1Count + personUnit);
                bottomViewHolder.data3.setText(serviceCount + personUnit);
                bottomViewHolder.data4.setText(nursingCount + personUnit);
                bottomViewHolder.data5.setText(commentCount + personUnit);
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder it = (ItemViewHolder) holder;
                final BusinessFactBean item = getItem(position);
                if (item != null) {
                    // The progress code decides colours, status text and click targets for the
                    // whole row; a code outside "0", "1", "2" and "-1" leaves all four flags
                    // false.
                    final boolean progress0 = "0".equals(item.getProgress());
                    final boolean progress1 = "1".equals(item.getProgress());
                    final boolean progress2 = "2".equals(item.getProgress());
                    final boolean progress3 = "-1".equals(item.getProgress());
                    boolean outTime = false;
                    // The end time is built as date plus end time in "yyyy-MM-dd HH:mm" form.
                    // outTime becomes true when DateUtil reports more than 120 minutes between it
                    // and now. It is computed at bind time, so a row left on screen keeps the
                    // value it had when it was bound.
                    String endTime = item.getDate() + " " + item.getEtime();
                    String currentTime = DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm");
                    long minutesBetween = DateUtil.getMinutesBetweenTwoDate(endTime, currentTime, "yyyy-MM-dd HH:mm");
                    if (minutesBetween > 120) {
                        outTime = true;
                    }

                    // Falls back to the consumer field when no consumer name is set.
                    if (!TextUtils.isEmpty(item.getConsumername())) {
                        it.data1.setText(item.getConsumername());
                    } else {
                        it.data1.setText(item.getConsumer());
                    }

                    //预约情况显示
                    if ("1".equals(item.getIsbespoke())) {
                        // An isbespoke of "1" or "0" picks one of two bracketed labels; any other
                        // value clears the label, which also wipes text left over from a recycled
                        // row.
                        it.state1.setText("(" + ResourceUtil.getStringById(R.string.business_fact_in_business_bespeak_bespeak) + ")");
                    } else if ("0".equals(item.getIsbespoke())) {
                        it.state1.setText("(" + ResourceUtil.getStringById(R.string.business_fact_in_business_bespeak_to_store) + ")");
                    } else {
                        it.state1.setText("");
                    }
                    it.project1.setText(item.getItemsname());

                    // Column one opens the editable booking screen while progress is "0" or "1",
                    // and the read-only detail screen for any other code. Both screens get a store
                    // built from the booking's sid and store name.
                    it.layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StoreBean store = new StoreBean();
                            store.setSid(item.getSid());
                            store.setName(item.getStorename());
                            if (progress0 || progress1) {
                                NavigateUtil.startBespokeModifyFragmentActivity(getActivity(), store, item.getBicode());
                            } else {
                                NavigateUtil.startBespokeDetailFragmentActivity(getActivity(), store, item.getBicode());
                            }
                        }
                    });

                    //第二列
                    boolean currentDay = DateUtil.getDateString(date).equals(item.getDate());
                    // currentDay compares the fragment's creation date, formatted by DateUtil,
                    // with the booking date string. Each branch below builds an HTML time range
                    // for state2 and sets matching status text and colours on data2 and time2.
                    String data2 = "";
                    // Progress "2" greys out the whole range; progress "1" greys only the start
                    // time and leaves the end time plain.
                    if (progress2) {
                        data2 = "<font color='" + Color.parseColor("#B3A6A0") + "'>" + item.getStime() + "-" + item.getEtime() + "</font>";
                        it.data2.setText(ResourceUtil.getStringById(R.string.business_fact_service_state_1));
                        it.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                        it.time2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    } else if (progress1) {
                        data2 = "<font color='" + Color.parseColor("#B3A6A0") + "'>" + item.getStime() + "</font>" + "-" + item.getEtime();
                        it.data2.setText(ResourceUtil.getStringById(R.string.business_fact_service_state_0));
                        it.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                        it.time2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    } else if (progress0) {
                        // For progress "0", outTime switches between the out-of-time label and
                        // colours and the normal pending label in orange.
                        if (outTime) {
                            data2 = "<font color='" + Color.parseColor("#39b4de") + "'>" + item.getStime() + "-" + item.getEtime() + "</font>";
                            it.data2.setText(ResourceUtil.getStringById(R.string.out_time));
                            it.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                            it.time2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                        } else {
                            data2 = "<font color='" + Color.parseColor("#f36d2e") + "'>" + item.getStime() + "-" + item.getEtime() + "</font>";
                            it.data2.setText(ResourceUtil.getStringById(R.string.business_fact_service_state_0));
                            it.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                            it.time2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                        }
                    } else {
                        // Reached for "-1" and for any unknown progress code alike; both show the
                        // same red range and label.
                        data2 = "<font color='" + Color.parseColor("#FF3824") + "'>" + item.getStime() + "-" + item.getEtime() + "</font>";
                        it.data2.setText(ResourceUtil.getStringById(R.string.let_dove));

                        it.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                        it.time2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                    }
                    it.state2.setText(Html.fromHtml(data2));
                    // The date is only shown when the booking is not on the creation day; both
                    // branches set visibility, because the holder may be recycled from another
                    // row.
                    if (currentDay) {
                        ViewUtil.hide(it.time2);
                    } else {
                        ViewUtil.show(it.time2);
                        it.time2.setText(item.getDate());
                    }

                    // Column three has three states: a linked service record, which opens its
                    // detail by said; pending service entries, shown by status; or nothing yet,
                    // which shows an image and starts a flow.
                    if (!TextUtils.isEmpty(item.getSaid())) {
                        ViewUtil.show(it.data3);
                        ViewUtil.hide(it.img3);
                        ViewUtil.show(it.status3);
                        it.data3.setText(ResourceUtil.getStringById(R.string.detail));
                        it.status3.setText(ResourceUtil.getStringById(R.string.business_fact_status_3));
                        it.layout3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigateUtil.startServiceItemDetailActivity(getActivity(), item.getSaid(), item.getBicode(), item.getStime() + "-" + item.getEtime());
                            }
                        });
                    } else {
                        // The last pending entry is shown; a status of "0" picks one label and any
                        // other status picks the other. Its account id is what the detail screen
                        // opens.
                        int saCount = item.getUnEffectiveSA().size();
                        if (saCount > 0) {
                            ViewUtil.show(it.data3);
                            ViewUtil.hide(it.img3);
                            ViewUtil.show(it.status3);
                            it.data3.setText(ResourceUtil.getStringById(R.string.detail));
                            final AccountStatusBean accountStatusBean = item.getUnEffectiveSA().get(saCount - 1);
                            if ("0".equals(accountStatusBean.getStatus())) {
                                it.status3.setText(ResourceUtil.getStringById(R.string.business_fact_status_2));
                            } else {
                                it.status3.setText(ResourceUtil.getStringById(R.string.business_fact_status_1));
                            }
                            it.layout3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NavigateUtil.startServiceItemDetailActivity(getActivity(), accountStatusBean.getAccountid(), item.getBicode(), item.getStime() + "-" + item.getEtime());
                                }
                            });
                        } else {
                            // With no record the text and status are hidden and the image is
                            // shown; visibility is set both ways for recycled holders.
                            ViewUtil.hide(it.data3);
                            ViewUtil.show(it.img3);
                            ViewUtil.hide(it.status3);
                            // The anonymous listener needs a final copy. It captures outTime as it
                            // was when the row was bound, while the time-window check inside runs
                            // at click time.
                            final boolean finalOutTime = outTime;
                            it.layout3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //判断当前时间是否在预约时间范围内，不在则不可选时间
                                    String currentTime = DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm");
                                    String bespokeTime = item.getDate() + " " + item.getStime();
                                    // A positive day count from now to the booking start is
                                    // treated as being outside the booking window; the click then
                                    // only shows a toast and nothing opens.
                                    long daysNumBetweenTwoDate = DateUtil.getDaysNumBetweenTwoDate(currentTime, bespokeTime, "yyyy-MM-dd HH:mm");
                                    boolean notInTime = daysNumBetweenTwoDate > 0;
                                    if (notInTime) {
                                        showToast(R.string.business_fact_bespoke_time_toast_for_service, false);
                                    } else {
                                        // Progress "2" with a booking code fetches the booking and
                                        // goes to store experience (type 1). Progress "1" opens
                                        // the time update with false. Progress "0" opens
                                        // start/stop if out of time, otherwise the time update
                                        // with true.
                                        if (progress2) {
                                            if (!TextUtils.isEmpty(item.getBicode())) {
                                                handleBespokeSelection(item.getBicode(), 1);
                                            }
                                        } else if (progress1) {
                                            NavigateUtil.startTransferActivityForUpdateBespokeTime(getActivity(), item.getBicode(), false);
                                        } else if (progress0) {
                                            if (finalOutTime) {
                                                NavigateUtil.startServiceStartStopForAchievementActivity(getActivity(), item.getBicode());
                                            } else {
                                                NavigateUtil.startTransferActivityForUpdateBespokeTime(getActivity(), item.getBicode(), true);
                                            }
                                        } else {
                                            // Reached for "-1" and any unknown code; no screen
                                            // opens.
                                            showToast("该单已被放鸽子", false);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    // Column four mirrors column three for nursing records, using nursingid and
                    // unEffectiveNR, and its own toast text.
                    if (!TextUtils.isEmpty(item.getNursingid())) {
                        ViewUtil.show(it.data4);
                        ViewUtil.hide(it.img4);
                        ViewUtil.show(it.status4);
                        it.data4.setText(ResourceUtil.getStringById(R.string.detail));
                        it.status4.setText(ResourceUtil.getStringById(R.string.business_fact_status_3));
                        it.layout4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigateUtil.startNursingRecordDeatailActivity(getActivity(), item.getNursingid(), item.getBicode(), item.getStime() + "-" + item.getEtime());
                            }
                        });
                    } else {
                        int nrCount = item.getUnEffectiveNR().size();
                        if (nrCount > 0) {
                            ViewUtil.show(it.data4);
                            ViewUtil.hide(it.img4);
                            ViewUtil.show(it.status4);
                            it.data4.setText(ResourceUtil.getStringById(R.string.detail));
                            // As in column three, the last pending entry gives both the status
                            // label and the account id that the detail screen opens.
                            final AccountStatusBean accountStatusBean = item.getUnEffectiveNR().get(nrCount - 1);
                            if ("0".equals(accountStatusBean.getStatus())) {
                                it.status4.setText(ResourceUtil.getStringById(R.string.business_fact_status_2));
                            } else {
                                it.status4.setText(ResourceUtil.getStringById(R.string.business_fact_status_1));
                            }
                            it.layout4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NavigateUtil.startNursingRecordDeatailActivity(getActivity(), accountStatusBean.getAccountid(), item.getBicode(), item.getStime() + "-" + item.getEtime());
                                }
                            });
                        } else {
                            ViewUtil.hide(it.data4);
                            ViewUtil.show(it.img4);
                            ViewUtil.hide(it.status4);
                            // Captured at bind time for the click listener below, just as in
                            // column three.
                            final boolean finalOutTime1 = outTime;
                            it.layout4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //判断当前时间是否在预约时间范围内，不在则不可选时间
                                    String currentTime = DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm");
                                    String bespokeTime = item.getDate() + " " + item.getStime();
                                    long daysNumBetweenTwoDate = DateUtil.getDaysNumBetweenTwoDate(currentTime, bespokeTime, "yyyy-MM-dd HH:mm");
                                    boolean notInTime = daysNumBetweenTwoDate > 0;
                                    if (notInTime) {
                                        showToast(R.string.business_fact_bespoke_time_toast_for_nursingrecord, false);
                                    } else {
                                        // Same progress routing as column three, except that type
                                        // 2 makes handleBespokeSelection open the nursing record
                                        // screen.
                                        if (progress2) {
                                            if (!TextUtils.isEmpty(item.getBicode())) {
                                                handleBespokeSelection(item.getBicode(), 2);
                                            }
                                        } else if (progress1) {
                                            NavigateUtil.startTransferActivityForUpdateBespokeTime(getActivity(), item.getBicode(), false);
                                        } else if (progress0) {
                                            if (finalOutTime1) {
                                                NavigateUtil.startServiceStartStopForAchievementActivity(getActivity(), item.getBicode());
                                            } else {
                                                NavigateUtil.startTransferActivityForUpdateBespokeTime(getActivity(), item.getBicode(), true);
                                            }
                                        } else {
                                            showToast("该单已被放鸽子", false);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    // Column five has no pending state: either a comment exists and shows the
                    // satisfied text, or an image starts the comment flow.
                    if (!TextUtils.isEmpty(item.getCommentid())) {
                        ViewUtil.show(it.data5);
                        ViewUtil.hide(it.img5);
                        ViewUtil.hide(it.status5);
                        // assistnum is formatted into the satisfied-count string resource.
                        it.data5.setText(ResourceUtil.getStringById(R.string.business_fact_comment_satisfied, item.getAssistnum()));
                        it.layout5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The comment record screen gets the booking fields directly, with
                                // the time built as date, start time, "-" and end time.
                                NavigateUtil.startCustomerCommiteRecordActivity(getActivity(),
                                                                                item.getConsumername(),
                                                                                item.getConsumer(),
                                                                                item.getBicode(),
                                                                                item.getCommentid(),
                                                                                item.getDate() + " " + item.getStime() + "-" + item.getEtime(),
                                                                                item.getItems(),
                                                                                item.getItemsname(),
                                                                                item.getBeautician(),
                                                                                item.getBeauticianname());
                            }
                        });
                    } else {
                        ViewUtil.hide(it.data5);
                        ViewUtil.show(it.img5);
                        ViewUtil.hide(it.status5);
                        // Captured at bind time for the click listener below, just as in columns
                        // three and four.
                        final boolean finalOutTime2 = outTime;
                        it.layout5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //判断当前时间是否在预约时间范围内，不在则不可选时间
                                String currentTime = DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm");
                                String bespokeTime = item.getDate() + " " + item.getStime();
                                long daysNumBetweenTwoDate = DateUtil.getDaysNumBetweenTwoDate(currentTime, bespokeTime, "yyyy-MM-dd HH:mm");
                                boolean notInTime = daysNumBetweenTwoDate > 0;
                                if (notInTime) {
                                    showToast(R.string.business_fact_bespoke_time_toast_for_comment, false);
                                } else {
                                    // Here progress "2" opens the comment screen directly when a
                                    // booking code exists, and otherwise shows a toast; no extra
                                    // request is made.
                                    if (progress2) {
                                        if (!TextUtils.isEmpty(item.getBicode())) {
                                            NavigateUtil.startTransferActivityForCustomerCommentActivity(getActivity(), item.getBicode());
                                        } else {
                                            showToast(ResourceUtil.getStringById(R.string.business_fact_comment_toast), false);
                                        }
                                    } else if (progress1) {
                                        NavigateUtil.startTransferActivityForUpdateBespokeTime(getActivity(), item.getBicode(), false);
                                    } else if (progress0) {
                                        if (finalOutTime2) {
                                            NavigateUtil.startServiceStartStopForAchievementActivity(getActivity(), item.getBicode());
                                        } else {
                                            NavigateUtil.startTransferActivityForUpdateBespokeTime(getActivity(), item.getBicode(), true);
                                        }
                                    } else {
                                        showToast("该单已被放鸽子", false);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }

        /**
         * Holds the single text view of position 0; the adapter fills it with the customer name
         * and the booking count.
         */
        private class HeadHintViewHolder extends RecyclerView.ViewHolder {
            TextView hintText;

            public HeadHintViewHolder(View itemView) {
                super(itemView);
                hintText = (TextView) itemView.findViewById(R.id.head_hint_textview1);
            }
        }

        /**
         * Maps view types 0, 1 and 3 to the hint, header and footer layouts; any other type
         * inflates a booking row. The types must stay in step with getItemViewType.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_customer_service_record_head_hint_layout, null);
                viewHolder = new HeadHintViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_customer_service_record_head_layout, null);
                viewHolder = new HeadViewHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_customer_service_record_bottom_layout, null);
                viewHolder = new BottomViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_customer_service_record_item_layout, null);
                viewHolder = new ItemViewHolder(view);
            }
            return viewHolder;
        }
    }

    /**
     * Fixed column titles for position 1; the adapter sets them from string resources on every
     * bind.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView headData1;
        TextView headData2;
        TextView headData3;
        TextView headData4;
        TextView headData5;

        public HeadViewHolder(View itemView) {
            super(itemView);
            headData1 = (TextView) itemView.findViewById(R.id.head_data1);
            headData2 = (TextView) itemView.findViewById(R.id.head_data2);
            headData3 = (TextView) itemView.findViewById(R.id.head_data3);
            headData4 = (TextView) itemView.findViewById(R.id.head_data4);
            headData5 = (TextView) itemView.findViewById(R.id.head_data5);
        }
    }

    /**
     * Fields are grouped by column number 1 to 5. Each of columns 3 to 5 has a text, an image and
     * a status view, which the adapter shows or hides in pairs depending on whether a record
     * exists.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout1;
        MarqueeControllableTextView project1;
        MarqueeControllableTextView data1;
        TextView state1;
        LinearLayout layout2;
        MarqueeControllableTextView data2;
        MarqueeControllableTextView time2;
        TextView state2;
        RelativeLayout layout3;
        TextView data3;
        ImageView img3;
        TextView status3;
        RelativeLayout layout4;
        TextView data4;
        ImageView img4;
        TextView status4;
        RelativeLayout layout5;
        TextView data5;
        ImageView img5;
        TextView status5;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.layout1 = (LinearLayout) itemView.findViewById(R.id.item_data1_layout);
            this.data1 = (MarqueeControllableTextView) itemView.findViewById(R.id.item_data1);
            // Each marquee-capable view is switched to controllable mode right after lookup,
            // before the adapter binds any text to it.
            this.data1.setControllable(true);
            this.project1 = (MarqueeControllableTextView) itemView.findViewById(R.id.item_data1_project);
            this.project1.setControllable(true);
            this.state1 = (TextView) itemView.findViewById(R.id.item_data1_state);
            this.layout2 = (LinearLayout) itemView.findViewById(R.id.item_data2_layout);
            this.data2 = (MarqueeControllableTextView) itemView.findViewById(R.id.item_data2);
            this.data2.setControllable(true);
            this.time2 = (MarqueeControllableTextView) itemView.findViewById(R.id.item_data2_time);
            this.time2.setControllable(true);
            this.state2 = (TextView) itemView.findViewById(R.id.item_data2_state);
            this.layout3 = (RelativeLayout) itemView.findViewById(R.id.item_data3_layout);
            this.data3 = (TextView) itemView.findViewById(R.id.item_data3);
            this.img3 = (ImageView) itemView.findViewById(R.id.item_data3_img);
            this.status3 = (TextView) itemView.findViewById(R.id.item_data3_status);
            this.layout4 = (RelativeLayout) itemView.findViewById(R.id.item_data4_layout);
            this.data4 = (TextView) itemView.findViewById(R.id.item_data4);
            this.img4 = (ImageView) itemView.findViewById(R.id.item_data4_img);
            this.status4 = (TextView) itemView.findViewById(R.id.item_data4_status);
            this.layout5 = (RelativeLayout) itemView.findViewById(R.id.item_data5_layout);
            this.data5 = (TextView) itemView.findViewById(R.id.item_data5);
            this.img5 = (ImageView) itemView.findViewById(R.id.item_data5_img);
            this.status5 = (TextView) itemView.findViewById(R.id.item_data5_status);
        }
    }

    /**
     * Five footer cells, filled with the adapter's totals followed by the person unit.
     */
    private class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView data1;
        TextView data2;
        TextView data3;
        TextView data4;
        TextView data5;

        public BottomViewHolder(View itemView) {
            super(itemView);
            this.data1 = (TextView) itemView.findViewById(R.id.bottom_data1);
            this.data2 = (TextView) itemView.findViewById(R.id.bottom_data2);
            this.data3 = (TextView) itemView.findViewById(R.id.bottom_data3);
            this.data4 = (TextView) itemView.findViewById(R.id.bottom_data4);
            this.data5 = (TextView) itemView.findViewById(R.id.bottom_data5);
        }
    }

    /**
     * Decides whether a booking's item id goes into a card item or a stock item. It is false for
     * null or empty input.
     */
    public static boolean isBusinessCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // matches() needs the whole string to fit: two uppercase ASCII letters, then one or more
        // digits. "AB123" passes, while "AB", "ab12" and "ABC1" fail.
        Pattern pattern = Pattern.compile("^[A-Z]{2}\\d+");
        return pattern.matcher(code).matches();
    }

    /**
     * Fetches the booking by code and uses only the first result: type 1 goes to store experience
     * and type 2 to the nursing record screen. A null or empty result opens nothing.
     */
    private void handleBespokeSelection(String bicode, final int type) {
        IInterFace.ISelectBespokeItemByDate iSelectBespokeItemByDate = new IInterFace.ISelectBespokeItemByDate() {
            @Override
            public void getResult(List<BespokingBean> result) {
                if (result != null && result.size() > 0) {
                    BespokingBean bespokingBean = result.get(0);
                    if (type == 1) {
                        startStoreExperience(bespokingBean);
                    } else if (type == 2) {
                        NavigateUtil.startNursingRecordActivity(getActivity(), bespokingBean);
                    }
                }
            }
        };
        // The request is registered through addHttpHandler; the listener above runs when it
        // completes.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectBespokeItemById(bicode, true, iSelectBespokeItemByDate));
    }

    /**
     * Needs the card or stock remainder for the booking's item and consumer before it can open the
     * store experience screen. It builds a single ChooseBean from the booking plus that remainder.
     */
    private void startStoreExperience(final BespokingBean bespokingBean) {
        IInterFace.ISelectConsumerAndCardRemainderListener iSelectConsumerAndCardRemainderListener = new IInterFace.ISelectConsumerAndCardRemainderListener() {
            @Override
            public void getResult(ConsumerAndCardBean result) {
                if (result != null) {
                    List<ChooseBean> chooseBeanList = new ArrayList<>();
                    ChooseBean chooseBean = new ChooseBean();
                    // A code-like item id becomes a card item with ctid set; anything else becomes
                    // a stock item with goodsid set. The isStockBean flag records which of the two
                    // was filled.
                    boolean isBusinessCode = isBusinessCode(bespokingBean.getItems());
                    chooseBean.setIsStockBean(!isBusinessCode);
                    chooseBean.setBicode(bespokingBean.getBicode());
                    if (isBusinessCode) {
                        CardItemBean cardItemBean = new CardItemBean();
                        cardItemBean.setName(bespokingBean.getItemsname());
                        cardItemBean.setCtid(bespokingBean.getItems());
                        // An empty times value defaults the chosen count to 1; otherwise the
                        // string is parsed as an integer.
                        if (!TextUtils.isEmpty(bespokingBean.getTimes())) {
                            cardItemBean.setChooseCount(Integer.valueOf(bespokingBean.getTimes()));
                        } else {
                            cardItemBean.setChooseCount(1);
                        }
                        cardItemBean.setServertime(result.getServertime());
                        cardItemBean.setReminder(result.getRemainder());
                        cardItemBean.setDuration(bespokingBean.getItemtimes());
                        cardItemBean.setUnitprice(bespokingBean.getUnitprice());
                        cardItemBean.setsTime(bespokingBean.getStime());
                        cardItemBean.seteTime(bespokingBean.getEtime());
                        cardItemBean.setDate(bespokingBean.getDate());
                        cardItemBean.setBeautician(bespokingBean.getBeautician());
                        cardItemBean.setBeauticianname(bespokingBean.getBeauticianname());
                        chooseBean.setCardItemBean(cardItemBean);
                    } else {
                        StockBean stockBean = new StockBean();
                        stockBean.setName(bespokingBean.getItemsname());
                        stockBean.setGoodsname(bespokingBean.getItemsname());
                        stockBean.setGoodsid(bespokingBean.getItems());
                        if (!TextUtils.isEmpty(bespokingBean.getTimes())) {
                            stockBean.setChooseCount(Integer.valueOf(bespokingBean.getTimes()));
                        } else {
                            stockBean.setChooseCount(1);
                        }
                        // The stock item stores the result's server time under setServicetimes,
                        // where the card item branch uses setServertime.
                        stockBean.setServicetimes(result.getServertime());
                        stockBean.setReminder(result.getRemainder());
                        stockBean.setUnitprice(bespokingBean.getUnitprice());
                        stockBean.setsTime(bespokingBean.getStime());
                        stockBean.seteTime(bespokingBean.getEtime());
                        stockBean.setDate(bespokingBean.getDate());
                        stockBean.setBeautician(bespokingBean.getBeautician());
                        stockBean.setBeauticianname(bespokingBean.getBeauticianname());
                        chooseBean.setStockBean(stockBean);
                    }
                    chooseBeanList.add(chooseBean);
                    // The store comes from the booking's sid and sname, not from the store name
                    // carried in the list rows.
                    StoreBean storeBean = new StoreBean();
                    storeBean.setSid(bespokingBean.getSid());
                    storeBean.setName(bespokingBean.getSname());
                    NavigateUtil.startStoreExperienceActivity(getActivity(),
                            storeBean,
                            customerBean,
                            chooseBeanList,
                            bespokingBean.getBicode(),
                            bespokingBean.getStime() + "-" + bespokingBean.getEtime());

                }
            }
        };
        // The request uses the customer's sid together with the booking's item and consumer; a
        // null result opens nothing.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerAndCardRemainder(customerBean.getSid(),
                bespokingBean.getItems(), bespokingBean.getConsumer(), false, iSelectConsumerAndCardRemainderListener));
    }

    /**
     * 加载营业数据
     */
    private void loadBusinessFacts() {
        // Requests the bookings for the company cid and the customer's sid and username. It then
        // sorts them, updates the adapter and stops the refresh spinner. initViews must have run,
        // because the callback uses adapter and refreshLayout.
        IInterFace.IBusinessFactListener iBusinessFactListener = new IInterFace.IBusinessFactListener() {

            @Override
            public void getResult(List<BusinessFactBean> result) {
                // A null result is replaced by an empty list, so the table still shows the hint,
                // the header and a zero footer, and the spinner is still stopped.
                if (result == null) {
                    result = new ArrayList<BusinessFactBean>();
                }
                // Sorting is skipped for zero or one booking, since there is nothing to order.
                if (result.size() > 1) {
                    Collections.sort(result, new Comparator<BusinessFactBean>() {

                        @Override
                        public int compare(BusinessFactBean arg0, BusinessFactBean arg1) {
                            // Orders bookings by date plus start time, using only the sign of the
                            // minute difference DateUtil returns. Equal start times give 0, and
                            // Collections.sort keeps such bookings in their received order.
                            long minutesBetweenTwoDate = DateUtil
                                    .getMinutesBetweenTwoDate(arg0.getDate() + " " + arg0.getStime(), arg1.getDate() + " "
                                            + arg1.getStime(), "yyyy-MM-dd HH:mm");
                            if (minutesBetweenTwoDate > 0) {
                                return 1;
                            } else if (minutesBetweenTwoDate < 0) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                }
                adapter.updateItems(result);
                // Stopping the spinner here covers both a pull-to-refresh and loads started by
                // events or onActivityCreated.
                refreshLayout.setRefreshing(false);
            }
        };
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectBusinessFactCardConsumer(companyBean.getCid(),
                customerBean.getSid(), customerBean.getUsername(), false, iBusinessFactListener));
    }
}
