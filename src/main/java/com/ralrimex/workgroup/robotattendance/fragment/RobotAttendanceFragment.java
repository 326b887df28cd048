/*
 * Shows one store's robot attendance summary for a selected time range as a RecyclerView list,
 * with a badge for each person's appeal count. The store comes from the arguments in
 * initDataWhenOnCreate, and EventBus is registered there. onActivityCreated builds the views and
 * does the first load. After that, selectTime and pull-to-refresh call loadAttendance, which sums
 * the four counters, rebuilds the appeal cache and passes everything to the adapter. The adapter
 * draws two header rows and then one row per person. EventBus event 241 refreshes the appeal
 * badges and event 240 submits an appeal to the server.
 */
package com.ralrimex.workgroup.robotattendance.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.robotattendance.beans.RobotAttendanceBean;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RobotAttendanceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener {

    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private AttendanceAdapter adapter;
    private LinearLayout loadingLayout;

    //传入过来的Store
    private StoreBean store;

    /**
     * Tag of the currently selected time-picker menu item; selectTime and isSelectMenuItem set it,
     * and a click on the header hint passes it back to the activity.
     */
    private String menuItem;
    //年
    private int year;
    //月
    private int month;
    //周
    private int week;
    //日
    private int day;
    //表示用户操作的第几个item
    private int index;
    // 当前日期
    private String currentTime;
    //开始时间和结束时间
    private String startTime;
    private String endTime;
    //当前登录用户
    private MemberBean member;

    /**
     * Set only after initViews has run, so selectTime cannot start a load while adapter,
     * swipeLayout and loadingLayout are still null.
     */
    private boolean initialized = false;

    private TimePickerBean timePicker = new TimePickerBean();

    //每个人的申诉数量
    private HashMap<String, String> appealCounts = new HashMap<>();

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The arguments must hold the store under "store_bean"; its cid and sid go into both
        // server requests and into the preference key for appeal counts.
        store = (StoreBean) getArguments().getSerializable("store_bean");
        // Pairs with the unregister in onDestroy; onEventMainThread receives events only between
        // these two calls.
        EventBus.getDefault().register(this);
        member = PersonInfoManager.getInstance().getMemberBean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 241：刷新申诉数量；240：提交考勤申诉
     */
    public void onEventMainThread(EventBusBean messageEvent) {

        // instanceof is false for null, so a null event is ignored.
        if (messageEvent instanceof EventBusBean) {
            // 241: reread the appeal counts from preferences and redraw every row so the badges
            // show the new numbers.
            if (messageEvent.getId() == 241) {

                loadAppealCounts();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            else if (messageEvent.getId() == 240) {
                //去掉前两个字符的前缀
                String cbody = ((String) messageEvent.getObject()).substring(2);
                // The member is read again here rather than taken from the field, so the username
                // sent is the one logged in at submit time.
                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                // 没有门店时不提交
                if (store == null) {
                    // No request is sent without a store, because its cid and sid are required
                    // arguments.
                    return;
                }
                // The body with its two-character prefix removed is sent for this store and user;
                // the result is shown as a toast.
                LogicHttpImpl.create(getActivity()).insertRobotAttendance(store.getCid(), store.getSid(), memberBean.getUsername(), "0", cbody, false, new IInterFace.IOkOrFailureMsgLisenter() {
                    @Override
                    public void getResult(boolean isOK, String result) {

                        // Both branches show the server's message string in a toast; success and
                        // failure differ only in the flag.
                        if (isOK) {
                            ToastUtils.showLengthShort(getActivity(), result);
                        }
                        else {
                            ToastUtils.showLengthShort(getActivity(), result);
                        }
                    }
                });
            }
        }
    }

    /**
     * 更新本地申诉的数量缓存
     */
    private void loadAppealCounts() {

        // Counts are rebuilt from scratch; without clearing, every reload would add the stored
        // entries again on top of the old totals.
        appealCounts.clear();
        //从本地读取每个人最新的申诉数量
        String appealCountString = SystemPreferences.getString(member.getUsername() + store.getSid() + "RobotAppeal");
        // Logs the raw stored string for this user and store.
        Log.d(RobotAttendanceFragment.class.getSimpleName(), appealCountString);
        List<String> appealPersons = new ArrayList<>();
        // An empty or missing preference leaves the list empty, so the map stays empty and no
        // badges show.
        if (!TextUtils.isEmpty(appealCountString)) {
            appealPersons = StringUtil.splitToStringArray(appealCountString, ",");
        }

        // Each comma-separated entry is split on "_" and its second part is used as the username
        // key. Each entry adds one, so "a_tom,b_tom,c_ann" gives tom=2 and ann=1. Entries without
        // an underscore are skipped.
        if (appealPersons != null && appealPersons.size() > 0) {
            for (String appealName : appealPersons) {

                String[] personInformation = appealName.split("_");
                if (personInformation != null && personInformation.length >= 2) {

                    // A missing key counts as zero; values are stored as strings because
                    // onBindViewHolder reads them as strings.
                    String appealCount = appealCounts.get(personInformation[1]);

                    int count = 0;
                    if (!StringUtil.isEmpty(appealCount)) {
                        count = Integer.valueOf(appealCount);
                    }

                    count++;
                    appealCounts.put(personInformation[1], String.valueOf(count));
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent; the top padding equals the top bar height so the list starts
        // below the bar.
        rootView = inflater.inflate(R.layout.wc_sale_for_boss_fragment_layout, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When isFirstLaunch is true, views are not built and initialized stays false, so later
        // selectTime calls do not load either.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        initialized = true;
        loadAttendance(true);
    }

    private void initViews() {
        // The adapter's constructor ignores the context it is given.
        adapter = new AttendanceAdapter(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        // Sets the colour of the pull-to-refresh spinner.
        swipeLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
    }

    /**
     * 请求当前门店在所选时间段内的考勤统计
     */
    private void loadAttendance(boolean needLoading) {
        // A full load shows the loading layout; pull-to-refresh passes false because the swipe
        // spinner is already showing.
        if (needLoading) {
            ViewUtil.show(loadingLayout);
        }

        // The two null filters are passed as-is; startTime and endTime come from the last
        // selectTime call and stay null until the picker has reported a range.
        LogicHttpImpl.create(getActivity()).selectRobotAttendance(store.getCid(), store.getSid(), null, null, startTime, endTime, false, new IInterFace.IGetRobotAttendanceLisenter() {
            @Override
            public void getResult(List<RobotAttendanceBean> persons) {

                // Each person's four counters are parsed with StringUtil.parseInt and added up;
                // for example, late values "1" and "3" give lateTotal 4.
                if (persons != null) {
                    int punctualTotal = 0, stayTotal = 0, lateTotal = 0, earlyTotal = 0;
                    for (RobotAttendanceBean bean : persons) {

                        punctualTotal += StringUtil.parseInt(bean.getPunctualnumber());
                        stayTotal += StringUtil.parseInt(bean.getStaynumber());
                        earlyTotal += StringUtil.parseInt(bean.getEarlynumber());
                        lateTotal += StringUtil.parseInt(bean.getLatenumber());
                    }

                    // Appeal counts are reloaded before setData so the rebind that setData
                    // triggers reads fresh badge values.
                    loadAppealCounts();
                    // The arguments go in the order punctual, late, early, stay, which matches
                    // setData's parameter order rather than the order of the adapter's field
                    // declarations.
                    adapter.setData(persons, String.valueOf(punctualTotal), String.valueOf(lateTotal), String.valueOf(earlyTotal), String.valueOf(stayTotal));

                }
                else {

                    // A null result still shows both header rows, with all four totals at zero and
                    // no person rows.
                    List<RobotAttendanceBean> persons1 = new ArrayList<>();
                    adapter.setData(persons1, String.valueOf(0), String.valueOf(0), String.valueOf(0), String.valueOf(0));
                }

                // Both indicators are stopped whichever one was started, on both the success path
                // and the null path.
                swipeLayout.setRefreshing(false);
                ViewUtil.hide(loadingLayout);
            }
        });
    }

    //接口方法，时间选择器选择之后的操作
    @Override
    public void selectTime(TimePickerBean timePickerBean) {

        // All picker values are copied; year, month, week, day, index and menuItem are only sent
        // back to the activity when the header hint is clicked, and currentTime appears in that
        // header.
        year = timePickerBean.year;
        month = timePickerBean.month;
        week = timePickerBean.week;
        day = timePickerBean.day;
        startTime = timePickerBean.startTime;
        endTime = timePickerBean.endTime;
        index = timePickerBean.index;
        this.currentTime = timePickerBean.currentTime;

        menuItem = timePickerBean.type;

        // Before the views exist, the range is only stored; onActivityCreated then loads with it.
        if (initialized) {
            loadAttendance(true);
        }
    }

    @Override
    public boolean isSelectMenuItem(String itemTag) {

        // Returns false when the same tag is selected again, and true after storing a new tag.
        // itemTag must not be null because equals is called on it.
        if (itemTag.equals(menuItem)) {
            return false;
        }
        else {
            this.menuItem = itemTag;
            return true;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the same range without showing the full loading layout.
        loadAttendance(false);
    }

    /**
     * Position 0 is the store and date hint, position 1 is the column header, and position p from
     * 2 onward shows items.get(p - 2).
     */
    private class AttendanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts empty, so before the first load the list has exactly the two header rows.
         */
        private List<RobotAttendanceBean> items = new ArrayList<>();
        private String punctualTotal;
        private String earlyTotal;
        private String stayTotal;
        private String lateTotal;

        public AttendanceAdapter(Context context) {
        }

        public void setData(List<RobotAttendanceBean> items, String punctualTotal, String lateTotal, String earlyTotal, String stayTotal) {

            // The given list reference is kept as-is and then fully rebound.
            this.items = items;
            this.punctualTotal = punctualTotal;
            this.lateTotal = lateTotal;
            this.earlyTotal = earlyTotal;
            this.stayTotal = stayTotal;
            notifyDataSetChanged();
        }

        private RobotAttendanceBean getItem(int position) {

            // Returns null for the two header positions; for example, position 5 maps to
            // items.get(3).
            if (getItemViewType(position) == 0) {
                return null;
            }
            else if (getItemViewType(position) == 1) {
                return null;
            }

            return items.get(position - 2);
        }

        @Override
        public int getItemCount() {
            // Two extra rows for the hint header and the column header.
            return items.size() + 2;
        }

        @Override
        public long getItemId(int position) {
            // Each position is also its id.
            return position;
        }

        @Override
        public int getItemViewType(int position) {

            // The view type equals the position for the two headers; every later row is type 2.
            if (position == 0) {
                return 0;
            }
            else if (position == 1) {
                return 1;
            }
            else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            //这里要区分头部记录和普通员工考勤记录
            //Item头部的信息

            if (holder instanceof HeadHintViewHolder) {
                HeadHintViewHolder viewHolder = (HeadHintViewHolder) holder;

                // First hint line: the store name and currentTime are joined through a string
                // resource and rendered as HTML.
                String hint1 = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, store.getName(), currentTime);
                viewHolder.hintView1.setText(Html.fromHtml(hint1));

                // Each total is wrapped in a font tag. The colour attribute gets the int from
                // Color.parseColor, written as decimal, so "#FF3824" becomes -51164.
                String hint2 = ResourceUtil.getStringById(R.string.robot_attendance_head,
                        "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.person_num, punctualTotal) + "</font>",
                        "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.person_until_s, lateTotal) + "</font>",
                        "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.person_until_s, earlyTotal) + "</font>",
                        "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.person_until_s, stayTotal) + "</font>"
                );
                viewHolder.hintView2.setText(Html.fromHtml(hint2));
            }
            else if (holder instanceof HeadViewHolder) {

                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                // Column titles are fixed strings, set again on every bind.
                headViewHolder.data1.setText(ResourceUtil.getStringById(R.string.robot_employee));
                headViewHolder.data2.setText(ResourceUtil.getStringById(R.string.robot_punctual));
                headViewHolder.data3.setText(ResourceUtil.getStringById(R.string.robot_late));
                headViewHolder.data4.setText(ResourceUtil.getStringById(R.string.robot_early));
                headViewHolder.data5.setText(ResourceUtil.getStringById(R.string.robot_stay));

            }
            else if (holder instanceof BossItemViewHolder) {

                BossItemViewHolder viewHolder = (BossItemViewHolder) holder;
                // Not null here, because type-2 holders exist only at positions 2 and above.
                final RobotAttendanceBean bean = getItem(position);

                viewHolder.nameView.setText(bean.getName());
                viewHolder.punctualView.setText(ResourceUtil.getStringById(R.string.times_until_s, bean.getPunctualnumber()));
                viewHolder.lateView.setText(ResourceUtil.getStringById(R.string.times_until_s, bean.getLatenumber()));
                viewHolder.earlyView.setText(ResourceUtil.getStringById(R.string.times_until_s, bean.getEarlynumber()));
                // The stay count is passed through StringUtil.parseInt and back to text, while the
                // other three columns show the received strings unchanged.
                viewHolder.stayView.setText(ResourceUtil.getStringById(R.string.times_until_s, String.valueOf(StringUtil.parseInt(bean.getStaynumber()))));

                viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the name hands this store and the person's username to
                        // NavigateUtil.
                        NavigateUtil.startRobotAttencePersonFragmentActivity(getActivity(), store, bean.getUsername());
                    }
                });

                // The badge is looked up by username. It shows the count when that count is
                // non-zero, and every other path hides it, because recycled holders would
                // otherwise keep the previous row's badge.
                String appealCount = appealCounts.get(bean.getUsername());

                if (StringUtil.isNotEmpty(appealCount)) {

                    int executeCount = Integer.valueOf(appealCount);

                    if (executeCount != 0) {

                        viewHolder.indexView.setText(appealCount);
                        viewHolder.indexView.setVisibility(View.VISIBLE);
                    }
                    else {
                        viewHolder.indexView.setVisibility(View.GONE);
                    }
                }
                else {

                    viewHolder.indexView.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // All three layouts are inflated without a parent, one per view type.
            if (viewType == 0) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_robot_attendance_fragment_head_hint_layout, null);
                return new HeadHintViewHolder(view);
            }
            else if (viewType == 1) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_robot_attendance_fragment_head_item_layout, null);
                return new HeadViewHolder(view);
            }
            else {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_robot_attendance_boss_item_layout, null);
                return new BossItemViewHolder(view);
            }
        }

        /**
         * 普通Item的ViewHolder设置
         */
        class BossItemViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;
            //右上角的申诉次数
            TextView indexView;
            TextView punctualView;
            TextView subPunctualView;
            TextView lateView;
            TextView subLateView;
            TextView stayView;
            TextView subStayView;
            TextView earlyView;
            TextView subEarlyView;

            public BossItemViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.item_data1);

                // Marquee control is switched on only when the layout actually uses that TextView
                // subclass.
                if (nameView instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) nameView).setControllable(true);
                }
                // Badge in the top-right corner showing the person's appeal count.
                indexView = (TextView) itemView.findViewById(R.id.index_count);

                punctualView = (TextView) itemView.findViewById(R.id.item_data2);
                subPunctualView = (TextView) itemView.findViewById(R.id.item_sub_data2);

                lateView = (TextView) itemView.findViewById(R.id.item_data3);
                subLateView = (TextView) itemView.findViewById(R.id.item_sub_data3);

                earlyView = (TextView) itemView.findViewById(R.id.item_data4);
                subEarlyView = (TextView) itemView.findViewById(R.id.item_sub_data4);

                stayView = (TextView) itemView.findViewById(R.id.item_data5);
                subStayView = (TextView) itemView.findViewById(R.id.item_sub_data5);
            }
        }

        /**
         * Item头部的第二个view，显示各栏目的名称
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {

            //数据第一栏
            TextView data1;
            //数据第二栏
            TextView data2;
            //数据第三栏目
            TextView data3;
            //数据第4栏
            TextView data4;
            //数据第5栏
            TextView data5;

            public HeadViewHolder(View headerView) {
                super(headerView);
                data1 = (TextView) headerView.findViewById(R.id.head_data1);
                data2 = (TextView) headerView.findViewById(R.id.head_data2);
                data3 = (TextView) headerView.findViewById(R.id.head_data3);
                data4 = (TextView) headerView.findViewById(R.id.head_data4);
                data5 = (TextView) headerView.findViewById(R.id.head_data5);
                // The two divider lines are found through the other modules' R classes and always
                // made visible in this header.
                headerView.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.VISIBLE);
                headerView.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.VISIBLE);
            }
        }

        /**
         * 门店名称、日期以及考勤汇总的提示
         */
        class HeadHintViewHolder extends RecyclerView.ViewHolder {

            TextView hintView1;
            TextView hintView2;

            public HeadHintViewHolder(View itemView) {

                super(itemView);
                hintView1 = (TextView) itemView.findViewById(R.id.head_hint_textview1);
                hintView2 = (TextView) itemView.findViewById(R.id.head_hint_textview2);

                // The click forwards the stored menu item and date selection only when the hosting
                // activity implements IHintTextOnClick; otherwise it does nothing.
                hintView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() instanceof IHintTextOnClick) {
                            ((IHintTextOnClick) getActivity()).onClick(menuItem, year, month, week, day, index);
                        }
                    }
                });
            }
        }
    }
}
