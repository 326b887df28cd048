/*
 * Shows, for the logged-in member's company, a table of advertorial execution counts per store
 * over a chosen day, week, month or year, with totals and a reminder button. The fragment builds a
 * date range from the selected period type, passes startDate and endDate to
 * LogicHttpImpl.loadAdvertorialExecutes, sums the returned pyq, wx and qq strings, and hands the
 * rows and sums to the inner AdvertorialAdapter. The lazyLoad path must run first: it sets the
 * dates, builds the list and swipe layout, loads, configures the custom top bar, and after a short
 * delay fills the parallel week arrays that the week picker reads. Reminder state lives in
 * SystemPreferences keys formed from a store sid, a channel tag and the member's username. Those
 * keys are read for the hint button and each row's badge, and cleared by the hint button. An
 * EventBus subscription, registered in initDataWhenOnCreate and removed in onDestroy, triggers
 * reloads.
 */
package com.ralrimex.workgroup.softtalk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AdvertorialExecuteBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;


import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdvertorialTalkFragment extends BaseFragment implements IFragmentRedBag {

    private RecyclerView recyclerView;
    /**
     * Company whose cid is sent with every load and whose name heads the hint row; set once in
     * initDataWhenOnCreate.
     */
    private CompanyBean companyBean;
    private AdvertorialAdapter adapter;
    /**
     * Its username is the suffix of every reminder preference key read or cleared in this class.
     */
    private MemberBean memberBean;
    /**
     * Inflated once in onCreateView; a non-null value also tells setUserVisibleHint that the views
     * exist.
     */
    private View contentView;
    /**
     * Custom top bar content that initTopBarView installs into the base TopBar; it is inflated
     * against the container but not attached to it.
     */
    private View topBarView;

    /**
     * Current selection. month and dayOfMonth are 1-based: the lunar picker is given month - 1,
     * and its result gets 1 added back. weekOfYear is the week number within year, and quarter is
     * only passed along to updateRange.
     */
    private int year, month, quarter, weekOfYear, dayOfMonth;
    /**
     * Period type, compared against the stype_day, stype_week, stype_month and stype_year strings;
     * initDate starts it as "M".
     */
    private String timeType;
    /**
     * Inclusive range sent to the server in yyyy-MM-dd form; for a single day both ends are equal.
     */
    private String startDate;
    private String endDate;
    private TextView topBarTitle;
    private ImageView downTouchImage;
    private boolean isAdmin;
    private String[] weekTopTimes;
    private TextView midMenuText;
    /**
     * HTML fragment describing the chosen period; it is inserted into the hint row's heading and
     * rebuilt by each range setter.
     */
    private String topTimeText;
    /**
     * Position of the selected week in the week arrays. initWeekData points it at the current week
     * of the middle year, and the week picker opens on it.
     */
    private int weekIndex;
    /**
     * Parallel arrays with one slot per week of the previous, current and next year, in that
     * order, filled by initWeekData. The labels feed the picker, the top times feed the heading,
     * and the rest drive the range and selection.
     */
    private String[] weekLabels;
    private String[] weekStartDates;
    private String[] weekEndDates;
    private int[] weekYears;
    private int[] weekNumbers;
    /**
     * Created in initRecyclerView. While it is null, lazyLoad has not run yet, and the event
     * handler and initTopBarView check for that before touching views.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Visible from view creation until the first load result arrives.
     */
    private View loadingLayout;
    /**
     * True when any of the member's stores has saved reminder names; decides whether the hint row
     * shows its set-read button.
     */
    private boolean hasReminder;
    /**
     * Cleared the first time the fragment becomes visible with a view; after that, onResume also
     * refreshes the branch title.
     */
    private boolean firstVisit = true;
    /**
     * onCreateView pads the content differently depending on whether this is set.
     */
    private BottomTabBar bottomTabBar;

    /**
     * Reads the logged-in member and company from PersonInfoManager. If either is missing, it
     * returns before registering with EventBus, so that instance receives no reload events.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        if (memberBean == null || companyBean == null)
            return;

        isAdmin = "1".equals(memberBean.getRid());
        EventBus.getDefault().register(this);
    }

    /**
     * Called by greenrobot EventBus on the main thread for each posted EventBusBean. Only id 226
     * acts, and only once swipeRefreshLayout exists, so the reload never touches views lazyLoad
     * has not built. The reminder flag is reread before loading so the hint row rebinds with
     * current state.
     */
    public void onEventMainThread(EventBusBean bus) {
        if (bus.getId() == 226 && swipeRefreshLayout != null) {
            refreshReminderFlag();
            loadData();
        }
    }

    /**
     * Unregisters after the base teardown; this pairs with the register call in
     * initDataWhenOnCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When the page becomes visible and its view exists, this reinstalls the fragment's custom
     * view into getTopBar(). initTopBarView itself does nothing until lazyLoad has created
     * swipeRefreshLayout. The first such call also clears firstVisit.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && contentView != null) {
            initTopBarView();
            firstVisit = false;
        }
    }

    /**
     * After the first visible call, each resume rereads the stored branch selection, so a changed
     * preference shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!firstVisit)
            refreshBranchName();
    }

    /**
     * Inflates the page and the custom top bar view. The loading layout stays visible until
     * loadData's callback hides it. Without a bottomTabBar, the content is padded down by the top
     * bar height so the bar does not cover it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.advertorial_talk_fragment_layout, null);
        topBarView = inflater.inflate(R.layout.custom_topbar_layout2, container, false);
        loadingLayout = contentView.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        if (bottomTabBar != null) {
            contentView.setPadding(0, 0, 0, 0);
        } else {
            contentView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs the first load once the page is visible, and returns false without doing anything
     * otherwise. Order matters: initDate sets timeType and the range that loadData sends.
     * initRecyclerView then creates the adapter and swipe layout that the load callback and
     * initTopBarView rely on. Only after that is data requested and the top bar built.
     */
    @Override
    protected boolean lazyLoad() {
        if (!isVisible) {
            return false;
        }
        LogUtil.d("lazyLoad", "lazyLoad--ing");
        initDate(); //初始化日期相关数据
        refreshReminderFlag();
        initRecyclerView();
        loadData();
        initTopBarView();
        // Posted to the main looper rather than run inline; until it runs, the week arrays are
        // null and weekIndex keeps its default of 0.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initWeekData();
            }
        }, 300);
        return true;
    }

    /**
     * Collects every non-empty reminder value saved for the member under the PYQ, QQ and WX keys
     * of each store in getStoreBeans. When that list is null or empty, it uses the single
     * getStoreBean instead. The values are joined with commas, and hasReminder becomes true if
     * splitting that string yields any names. Example: one store whose QQ value is "a,b" and whose
     * other values are empty gives "a,b," and two names.
     */
    private void refreshReminderFlag() {
        List<StoreBean> stores = PersonInfoManager.getInstance().getStoreBeans();
        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
        StringBuffer saveInfo = new StringBuffer();
        if (stores != null && stores.size() > 0) {
            for (StoreBean store : stores) {
                String remindStorePYQ = SystemPreferences.getString(store.getSid() + "AdvertorialRemindPYQ" + memberBean.getUsername());
                String remindStoreQQ = SystemPreferences.getString(store.getSid() + "AdvertorialRemindQQ" + memberBean.getUsername());
                String remindStoreWX = SystemPreferences.getString(store.getSid() + "AdvertorialRemindWX" + memberBean.getUsername(), "");
                if (!TextUtils.isEmpty(remindStorePYQ)) {
                    saveInfo.append(remindStorePYQ);
                    saveInfo.append(",");
                }
                if (!TextUtils.isEmpty(remindStoreQQ)) {
                    saveInfo.append(remindStoreQQ);
                    saveInfo.append(",");
                }
                if (!TextUtils.isEmpty(remindStoreWX)) {
                    saveInfo.append(remindStoreWX);
                    saveInfo.append(",");
                }
            }
        } else if (storeBean != null) {
            String remindStorePYQ = SystemPreferences.getString(storeBean.getSid() + "AdvertorialRemindPYQ" + memberBean.getUsername());
            String remindStoreQQ = SystemPreferences.getString(storeBean.getSid() + "AdvertorialRemindQQ" + memberBean.getUsername());
            String remindStoreWX = SystemPreferences.getString(storeBean.getSid() + "AdvertorialRemindWX" + memberBean.getUsername());
            if (!TextUtils.isEmpty(remindStorePYQ)) {
                saveInfo.append(remindStorePYQ);
                saveInfo.append(",");
            }
            if (!TextUtils.isEmpty(remindStoreQQ)) {
                saveInfo.append(remindStoreQQ);
                saveInfo.append(",");
            }
            if (!TextUtils.isEmpty(remindStoreWX)) {
                saveInfo.append(remindStoreWX);
                saveInfo.append(",");
            }
        }
        // A saved value can itself hold several comma-separated names; the comma appended after
        // each value only separates it from the next.
        List<String> names = StringUtil.splitToStringArray(saveInfo.toString(), ",");
        if (names != null && names.size() > 0) {
            hasReminder = true;
        } else {
            hasReminder = false;
        }
    }

    /**
     * Installs topBarView as the base TopBar's custom view and binds its controls. The title and
     * down arrow open the store chooser with request code 1206. The add button opens the branch
     * screen with request code 1020, whose result onActivityResult handles. The pulldown layout
     * opens the period menu. Before lazyLoad has created swipeRefreshLayout it returns at once, so
     * early calls from setUserVisibleHint do nothing.
     */
    @Override
    public void initTopBarView() {
        if (swipeRefreshLayout == null)
            return;
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        ImageView upImage = ((ImageView) topBarView.findViewById(R.id.select_back_img));
        upImage.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
        topBarTitle = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        downTouchImage = (ImageView) topBarView.findViewById(R.id.down_touch);
        // When the title view is a MarqueeControllableTextView, its scrolling is enabled through
        // setControllable.
        if (topBarTitle instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) topBarTitle).setControllable(true);
        }
        LinearLayout pulldownLayout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
        midMenuText = (TextView) topBarView.findViewById(R.id.custom_mid_menu);
        ImageView menu = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        TextView add = (TextView) topBarView.findViewById(R.id.custom_right_add);
        ((TextView)topBarView.findViewById(R.id.all_custom_right_add)).setVisibility(View.GONE);
        ViewUtil.show(add);

        upImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The back arrow gets a listener that finishes the activity but is then hidden, as is the
        // settings menu icon below.
        upImage.setVisibility(View.GONE);
        topBarTitle.setPadding(30, 0, 0, 0);
        topBarTitle.setMaxLines(5);
        topBarTitle.setTextSize(14);
        downTouchImage.setColorFilter(getContext().getResources().getColor(R.color.color_F28000));
        topBarTitle.setTextColor(getContext().getResources().getColor(R.color.color_F28000));
        // Called after the views are fetched, because refreshBranchName returns early while
        // downTouchImage is still null.
        refreshBranchName();
        midMenuText.setText(ResourceUtil.getStringIdByName("reseach"));
        pulldownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeMenu(v);
            }
        });

        menu.setVisibility(View.GONE);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCommonSettingActivity(getActivity());
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startWhetherJumpBranchActivity(getActivity(), 1, 1020);
            }
        });
        downTouchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
            }
        });
        topBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
            }
        });
    }

    /**
     * Shows the branch title and its down arrow only when selectBranchName is non-empty and
     * isBranchSid is true; otherwise both are gone. The null check covers onResume calls that come
     * before initTopBarView has bound the views.
     */
    private void refreshBranchName() {
        if (downTouchImage == null)
            return;
        String branchName = SystemPreferences.getString("selectBranchName", "");
        if (!StringUtils.isEmpty(branchName) && SystemPreferences.getBoolean("isBranchSid", false)) {
            topBarTitle.setText(branchName);
            downTouchImage.setVisibility(View.VISIBLE);
            topBarTitle.setVisibility(View.VISIBLE);
        } else {
            downTouchImage.setVisibility(View.GONE);
            topBarTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Seeds the selection from the current date and defaults to the month view. setMonthRange is
     * called directly, so startDate, endDate and topTimeText are set even if "M" equals none of
     * the stype strings that updateRange compares against. The following updateRange then applies
     * whichever type does match.
     */
    private void initDate() {
        Date date = new Date();
        year = DateUtil.getYearOfNow(date);
        quarter = DateUtil.getQuarterOfNow(date);
        month = DateUtil.getMonthOfNow(date);
        weekOfYear = DateUtil.getWeekOfYear(date);
        dayOfMonth = DateUtil.getDayOfMonth(date);
        timeType = "M";
        setMonthRange(year, month);
        updateRange(year, month, dayOfMonth, weekOfYear, quarter);
    }

    /**
     * Binds the list with a vertical LinearLayoutManager and a new adapter whose data starts
     * empty, and wires pull-to-refresh to loadData. Because the swipe layout is assigned here, it
     * also serves as the initialized marker for other methods.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdvertorialAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * Requests executions for the company's cid between startDate and endDate, registering the
     * handler with the base class through addHttpHandler. The callback stops the refresh spinner
     * and sums the non-empty qq, wx and pyq strings as integers across all rows. It then passes
     * the rows and sums to the adapter; a null or empty list becomes an empty list with zero
     * totals. Example: rows with pyq "3" and "", wx "2" and "4", qq "1" and "1" give pyq 3, wx 6
     * and qq 2.
     */
    public void loadData() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).loadAdvertorialExecutes(null, companyBean.getCid(), null, null, startDate, endDate, null, false,
                new IInterFace.IAdvertorialExecuteListener() {
                    @Override
                    public void getResult(List<AdvertorialExecuteBean> dataList) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (dataList != null && dataList.size() > 0) {
                            int pyqTotal = 0, wxTotal = 0, qqTotal = 0;
                            for (AdvertorialExecuteBean bean : dataList) {
                                if (!TextUtils.isEmpty(bean.getQq())) {
                                    qqTotal += Integer.valueOf(bean.getQq());
                                }
                                if (!TextUtils.isEmpty(bean.getWx())) {
                                    wxTotal += Integer.valueOf(bean.getWx());
                                }
                                if (!TextUtils.isEmpty(bean.getPyq())) {
                                    pyqTotal += Integer.valueOf(bean.getPyq());
                                }
                            }
                            // The last total passed is 0, so totalCount equals pyq plus wx plus
                            // qq, which is 11 in the example above.
                            adapter.updateData(dataList, pyqTotal, wxTotal, qqTotal, 0);
                        } else {
                            List<AdvertorialExecuteBean> datas = new ArrayList<>();
                            adapter.updateData(datas, 0, 0, 0, 0);
                        }
                        // Hidden after every result, empty or not, which ends the initial loading
                        // state.
                        loadingLayout.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * Opens the picker that matches timeType. Week mode lists weekLabels in a TimePickerDialog
     * starting at weekIndex. Picking a week moves year, weekOfYear and weekIndex to that slot,
     * resets the range, reloads, and writes the company name plus that week's heading into the
     * tapped view. Other modes open a LunarCalendarPickerDialog on the current date, and each
     * finer type switches on one more of its boolean flags. Those dialogs report through
     * dateSetListener.
     */
    protected void showTimePicker(final TextView view) {
        if (timeType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int value, int index) {
                    if (timeType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
                        weekOfYear = weekNumbers[index];
                        year = weekYears[index];
                        weekIndex = index;
                        setWeekRange(year, weekOfYear);
                    }
                    loadData();
                    // The heading is written straight into the view here rather than through the
                    // adapter, and is also kept in topTimeText so later rebinds show it.
                    topTimeText = weekTopTimes[index];
                    view.setText(Html.fromHtml(companyBean.getName() + topTimeText));
                }
            }, weekLabels, weekIndex, true);
            dialog.setTitle(weekLabels[weekIndex]);
            dialog.show();
        } else {
            LunarCalendarPickerDialog dialog;
            if (timeType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
                // month - 1 converts the 1-based field to the picker's 0-based month;
                // dateSetListener adds the 1 back.
                dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener, year, month - 1, dayOfMonth, false, true, false, false, 1);
                dialog.setOrangeTheme(true);
            } else if (timeType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
                dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener, year, month - 1, dayOfMonth, false, true, true, false, 1);
                dialog.setOrangeTheme(true);
            } else {
                dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener, year, month - 1, dayOfMonth, false, true, true, true, 1);
                dialog.setOrangeTheme(true);
            }
            dialog.show();
        }
    }

    /**
     * Converts the picked 0-based month back to 1-based, recomputes the range for the current
     * timeType, and reloads. weekOfYear and quarter come from the fields because the picker does
     * not return them. The listener's year and dayOfMonth parameters shadow the fields, so
     * updateRange receives the picked values.
     */
    LunarCalendarPickerDialog.OnDateSetListener dateSetListener = new LunarCalendarPickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth, boolean isLunar, boolean isLeapMonth) {
            updateRange(year, monthOfYear + 1, dayOfMonth, weekOfYear, quarter);
            loadData();
        }
    };

    /**
     * Dispatches to the range setter for the current timeType. A type matching none of the four
     * strings leaves startDate, endDate and topTimeText unchanged. Each setter stores the values
     * it uses back into the fields, so the selection carries over when the type is switched.
     */
    private void updateRange(int year, int month, int dayOfMonth, int weekOfYear, int quarter) {
        if (timeType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
            setYearRange(year);
        } else if (timeType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
            setMonthRange(year, month);
        } else if (timeType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            setWeekRange(year, weekOfYear);
        } else if (timeType.equals(ResourceUtil.getStringById(R.string.stype_day))) {
            setDayRange(year, month, dayOfMonth);
        }
    }

    /**
     * 设置查询日的日期范围
     *
     * @param year       年
     * @param month      月
     * @param dayOfMonth 日
     */
    private void setDayRange(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        // The day_top_time text is wrapped in a font tag, so Html.fromHtml colors it when the hint
        // row binds.
        topTimeText = "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.day_top_time, this.year, this.month, this.dayOfMonth, "") + "</font>";
        // A single day is queried as an inclusive range whose two ends are equal.
        this.startDate = formatDate(this.year, this.month, this.dayOfMonth);
        this.endDate = this.startDate;
    }

    /**
     * 设置查询月的日期范围
     *
     * @param year  年
     * @param month 月
     */
    private void setMonthRange(int year, int month) {
        this.year = year;
        this.month = month;
        // DateUtil supplies the bounds in yyyy-MM-dd, the format the load request uses; month here
        // is 1-based.
        startDate = DateUtil.getFirstDayOfMonth(this.year, this.month, "yyyy-MM-dd");
        endDate = DateUtil.getLastDayOfMonth(this.year, this.month, "yyyy-MM-dd");

        String first = DateUtil.getFirstDayOfMonth(this.year, this.month, "dd");
        String last = DateUtil.getLastDayOfMonth(this.year, this.month, "dd");
        // The opening font tag goes in with the year argument and the closing tag as the last
        // argument, so the colored span covers whatever month_top_time_s places between them.
        topTimeText = ResourceUtil.getStringById(R.string.month_top_time_s, "<font color='" + Color.parseColor("#39b4de") + "'>" + this.year,
                this.month, "</font>");

    }

    /**
     * 设置查询年的日期范围
     *
     * @param year 年
     */
    private void setYearRange(int year) {
        this.year = year;
        // The query covers the whole calendar year, from its first day to its last.
        startDate = DateUtil.getYearFirst(this.year, "yyyy-MM-dd");
        endDate = DateUtil.getYearLast(this.year, "yyyy-MM-dd");
        // The heading also shows both ends of the year in MM.dd form.
        String yearFirst = DateUtil.getYearFirst(this.year, "MM.dd");
        String yearLast = DateUtil.getYearLast(this.year, "MM.dd");
        topTimeText = ResourceUtil.getStringById(R.string.year_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(this.year), "</font>",
                yearFirst, yearLast);
    }

    /**
     * Takes the range and heading from the week arrays at weekIndex, not from the year and week
     * arguments. So weekIndex must already point at the wanted week, and initWeekData must have
     * filled the arrays. The arguments are only stored into the fields.
     */
    private void setWeekRange(int year, int weekOfYear) {
        this.year = year;
        this.weekOfYear = weekOfYear;
        startDate = weekStartDates[weekIndex];
        endDate = weekEndDates[weekIndex];
        topTimeText = weekTopTimes[weekIndex];
    }

    /**
     * Zero-pads month and day to two digits to build a yyyyMMdd string, which DateUtil then
     * reformats to yyyy-MM-dd. For month 3 and day 15, the buffer ends in "0315" after the year,
     * so the result ends in "-03-15". Values of 10 or more are appended unpadded.
     */
    private String formatDate(int year, int month, int day) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(year);
        if (month < 10) {
            buffer.append("0");
        }
        buffer.append(month);
        if (day < 10) {
            buffer.append("0");
        }
        buffer.append(day);
        return DateUtil.changeDateFormat(buffer.toString(), "yyyyMMdd", "yyyy-MM-dd");
    }

    /**
     * Builds one slot per week for the previous, current and next year, using DateUtil's week
     * count for each. Slot i maps to week i + 1 of the previous year while i is below wc1. Up to
     * wc1 + wc2 it maps to week i + 1 - wc1 of the current year, and after that to week i + 1 -
     * wc1 - wc2 of the next year. Example: with 52, 53 and 52 weeks there are 157 slots, and slot
     * 60 is week 9 of the current year. weekIndex depends on weekOfYear, so this must run after
     * initDate.
     */
    private void initWeekData() {
        int wc1 = DateUtil.getMaxWeekNumOfYear(year - 1);
        int wc2 = DateUtil.getMaxWeekNumOfYear(year);
        int wc3 = DateUtil.getMaxWeekNumOfYear(year + 1);
        int weekCount = wc1 + wc2 + wc3;
        weekLabels = new String[weekCount];
        weekTopTimes = new String[weekCount];
        weekYears = new int[weekCount];
        weekStartDates = new String[weekCount];
        weekEndDates = new String[weekCount];
        weekNumbers = new int[weekCount];
        for (int i = 0; i < weekLabels.length; i++) {
            int week = i + 1;
            if (i < wc1) {
                weekLabels[i] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(week), ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year - 1, week, "MM.dd"), DateUtil.getLastDayOfWeek(year - 1, week, "MM.dd"));
                // The heading uses the same format string as the label, but wraps its year and
                // week text in a colored font tag for Html.fromHtml.
                weekTopTimes[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(week), ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year - 1, week, "MM.dd"), DateUtil.getLastDayOfWeek(year - 1, week, "MM.dd"));
                weekYears[i] = year - 1;
                weekStartDates[i] = DateUtil.getFirstDayOfWeek(year - 1, week, "yyyy-MM-dd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(year - 1, week, "yyyy-MM-dd");
                weekNumbers[i] = week;
            } else if (i >= wc1 && i < (wc1 + wc2)) {
                weekLabels[i] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(week - wc1), ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year, week - wc1, "MM.dd"), DateUtil.getLastDayOfWeek(year, week - wc1, "MM.dd"));
                weekTopTimes[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(week - wc1), ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year, week - wc1, "MM.dd"), DateUtil.getLastDayOfWeek(year, week - wc1, "MM.dd"));
                weekYears[i] = year;
                weekStartDates[i] = DateUtil.getFirstDayOfWeek(year, week - wc1, "yyyy-MM-dd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(year, week - wc1, "yyyy-MM-dd");
                weekNumbers[i] = week - wc1;
                // Only the middle year sets weekIndex. If weekOfYear exceeds that year's week
                // count, weekIndex keeps its earlier value.
                if (week - wc1 == weekOfYear) {
                    weekIndex = i;
                }
            } else if (i >= (wc1 + wc2) && i < (weekCount)) {
                weekLabels[i] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(week - wc1 - wc2), ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year + 1, week - wc1 - wc2, "MM.dd"), DateUtil.getLastDayOfWeek(year + 1, week - wc1 - wc2, "MM.dd"));
                weekTopTimes[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(week - wc1 - wc2), ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year + 1, week - wc1 - wc2, "MM.dd"), DateUtil.getLastDayOfWeek(year + 1, week - wc1 - wc2, "MM.dd"));
                weekYears[i] = year + 1;
                weekStartDates[i] = DateUtil.getFirstDayOfWeek(year + 1, week - wc1 - wc2, "yyyy-MM-dd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(year + 1, week - wc1 - wc2, "yyyy-MM-dd");
                weekNumbers[i] = week - wc1 - wc2;
            }
        }
    }

    /**
     * Pops up a centered day, week, month and year menu anchored to the given view. The item ids
     * are the label string resource ids, which is how the selection is matched. Choosing one sets
     * timeType, recomputes the range from the current year, month, day and week fields, and
     * reloads, so switching type keeps the same point in time.
     */
    public void showTypeMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setOrangeTheme(true);
        popupMenu.setIsTextCenter(true);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(0, R.string.day, 0, R.string.day);
                menu.add(0, R.string.weekly, 0, R.string.weekly);
                menu.add(0, R.string.monthly, 0, R.string.monthly);
                menu.add(0, R.string.yearly, 0, R.string.yearly);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem groupItem, MenuItem childItem) {
                // The choice is read from groupItem; childItem is not consulted.
                int itemId = groupItem.getItemId();
                if (itemId == R.string.day) {
                    timeType = ResourceUtil.getStringById(R.string.stype_day);
                    updateRange(year, month, dayOfMonth, weekOfYear, quarter);
                    loadData();
                } else if (itemId == R.string.monthly) {
                    timeType = ResourceUtil.getStringById(R.string.stype_month);
                    updateRange(year, month, dayOfMonth, weekOfYear, quarter);
                    loadData();
                } else if (itemId == R.string.weekly) {
                    timeType = ResourceUtil.getStringById(R.string.stype_week);
                    updateRange(year, month, dayOfMonth, weekOfYear, quarter);
                    loadData();
                } else if (itemId == R.string.yearly) {
                    timeType = ResourceUtil.getStringById(R.string.stype_year);
                    updateRange(year, month, dayOfMonth, weekOfYear, quarter);
                    loadData();
                }
                return true;
            }
        });
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        popupMenu.setView(view);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
    }

    /**
     * Acts only on RESULT_OK with a non-null intent that carries a serializable store_bean.
     * Request 1020, sent by the add button, opens the soft talk screen for the chosen store.
     * Request 1021 opens the advertorial talk settings screen for it. Other codes, and a missing
     * store, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1021 && data != null) {
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                if (storeBean != null) {
                    NavigateUtil.startAdvertorialTalkSettingFragmentActivity(getActivity(), storeBean);
                }
            } else if (requestCode == 1020 && data != null) {
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                if (storeBean != null) {
                    NavigateUtil.startSoftTalkActivity(getActivity(), storeBean);
                }
            }
        }
    }

    @Override
    public void clearNew() {
    }

    /**
     * Lays out one hint row, one header row, a row per execution and a totals row. Binding reads
     * the fragment's companyBean, memberBean, topTimeText and hasReminder, so changes to those
     * appear after the next updateData or notify.
     */
    private class AdvertorialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<AdvertorialExecuteBean> executes;
        private Context context;
        private int totalCount;
        private int pyqTotal;
        private int wxTotal;
        private int qqTotal;
        private int extraTotal;

        public AdvertorialAdapter(Context context) {
            this.context = context;
            executes = new ArrayList<>();
        }

        /**
         * Keeps the given list reference instead of copying it, stores the three channel sums plus
         * extraTotal and their total, and rebinds every row.
         */
        public void updateData(List<AdvertorialExecuteBean> newList, int pyqTotal, int wxTotal, int qqTotal, int extraTotal) {
            this.pyqTotal = pyqTotal;
            this.wxTotal = wxTotal;
            this.qqTotal = qqTotal;
            this.extraTotal = extraTotal;
            this.totalCount = pyqTotal + wxTotal + qqTotal + extraTotal;
            this.executes = newList;
            notifyDataSetChanged();
        }

        /**
         * Three fixed rows surround the data: hint at 0, header at 1 and totals last. With 4
         * executions there are 7 rows, with data at positions 2 to 5 and totals at 6.
         */
        @Override
        public int getItemCount() {
            return executes.size() + 3;
        }

        /**
         * Returns 0 for the hint row, 1 for the header, 3 for the totals row and 2 for each data
         * row; onCreateViewHolder maps these codes to holder types.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == executes.size() + 2) {
                return 3;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HintViewHolder) {
                HintViewHolder viewHolder = (HintViewHolder) holder;
                String name = companyBean.getName();
                // The heading combines the company name with the period's topTimeText and is
                // rendered as HTML, so the colored span inside topTimeText applies.
                String hintText = ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, name, topTimeText);
                viewHolder.nameText.setText(Html.fromHtml(hintText));
                // count1 shows the total, pyq and wx counts, each wrapped in a red font tag.
                // count2 is built from the qq total, but its view is hidden.
                String count1 = ResourceUtil.getStringById(R.string.advertorial_talk_count1,
                        "<font color='" + Color.parseColor("#FFFF3824") + "'>" + ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(totalCount)) + "</font>",
                        "<font color='" + Color.parseColor("#FFFF3824") + "'>" + ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(pyqTotal)) + "</font>",
                        "<font color='" + Color.parseColor("#FFFF3824") + "'>" + ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(wxTotal)) + "</font>");
                String count2 = ResourceUtil.getStringById(R.string.advertorial_talk_count2, "<font color='" + Color.parseColor("#FFFF3824") + "'>" + ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(qqTotal)) + "</font>");
                viewHolder.count1Text.setText(Html.fromHtml(count1));
                viewHolder.count2Text.setVisibility(View.GONE);
                // INVISIBLE keeps the button's space, so the row height stays the same when
                // reminders are cleared.
                if (hasReminder) {
                    viewHolder.setReadButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.setReadButton.setVisibility(View.INVISIBLE);
                }
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder viewHolder = (HeadViewHolder) holder;
                // When PersonInfoManager reports isCommon, the first column heading is the literal
                // 分支机构 instead of the store string.
                if (PersonInfoManager.getInstance().isCommon()) {
                    viewHolder.data1.setText("分支机构");
                } else {
                    viewHolder.data1.setText(ResourceUtil.getStringById(R.string.store));
                }
                viewHolder.data2.setText(ResourceUtil.getStringById(R.string.send_pengyouquan));
                viewHolder.data3.setText(ResourceUtil.getStringById(R.string.send_weixin));
            } else if (holder instanceof BottomViewHolder) {
                BottomViewHolder viewHolder = (BottomViewHolder) holder;
                viewHolder.data1.setText(ResourceUtil.getStringById(R.string.total));
                viewHolder.data2.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(pyqTotal)));
                viewHolder.data3.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(wxTotal)));
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // Data rows map a position to a list index by subtracting the two fixed rows in
                // front.
                if (position > 1 && position < executes.size() + 2) {
                    final AdvertorialExecuteBean bean = executes.get(position - 2);
                    // Counts the reminder names saved for this row's store under the member's QQ,
                    // WX and PYQ keys. When any exist, the badge shows their number; otherwise it
                    // is hidden. For example, a WX value of "a,b" and a PYQ value of "c" show 3.
                    StringBuffer saveInfo = new StringBuffer();
                    String remindStoreQQ = SystemPreferences.getString(bean.getSid() + "AdvertorialRemindQQ" + memberBean.getUsername());
                    if (!TextUtils.isEmpty(remindStoreQQ)) {
                        saveInfo.append(remindStoreQQ);
                        saveInfo.append(",");
                    }
                    String remindStoreWX = SystemPreferences.getString(bean.getSid() + "AdvertorialRemindWX" + memberBean.getUsername());
                    if (!TextUtils.isEmpty(remindStoreWX)) {
                        saveInfo.append(remindStoreWX);
                        saveInfo.append(",");
                    }
                    String remindStorePYQ = SystemPreferences.getString(bean.getSid() + "AdvertorialRemindPYQ" + memberBean.getUsername());
                    if (!TextUtils.isEmpty(remindStorePYQ)) {
                        saveInfo.append(remindStorePYQ);
                        saveInfo.append(",");
                    }
                    List<String> names = StringUtil.splitToStringArray(saveInfo.toString(), ",");
                    if (names != null && names.size() > 0) {
                        ViewUtil.show(viewHolder.indexCount);
                        viewHolder.indexCount.setText(String.valueOf(names.size()));
                    } else {
                        ViewUtil.hide(viewHolder.indexCount);
                    }
                    if (!TextUtils.isEmpty(bean.getStorename())) {
                        viewHolder.nameText.setText(bean.getStorename());
                    }
                    // Tapping the name area opens the store's advertorial detail screen with a
                    // StoreBean built from the company cid and this row's sid and name. Rows
                    // without a sid get no new listener.
                    if (!TextUtils.isEmpty(bean.getSid())) {
                        viewHolder.dataLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                StoreBean bean1 = new StoreBean();
                                bean1.setCid(companyBean.getCid());
                                bean1.setSid(bean.getSid());
                                bean1.setName(bean.getStorename());
                                NavigateUtil.startStoreAdvertorialTalkFragmentActivity(getActivity(), bean1);
                            }
                        });
                    }
                    // An empty count is written back into the bean as "0" before formatting, so
                    // count_unit always receives a number and later binds see it too.
                    if (TextUtils.isEmpty(bean.getPyq())) {
                        bean.setPyq("0");
                    }
                    viewHolder.pyqText.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, bean.getPyq()));
                    if (TextUtils.isEmpty(bean.getWx())) {
                        bean.setWx("0");
                    }
                    viewHolder.wxText.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, bean.getWx()));
                    if (TextUtils.isEmpty(bean.getQq())) {
                        bean.setQq("0");
                    }
                    viewHolder.qqText.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, bean.getQq()));
                }
            }
        }

        /**
         * Inflates the layout for the view type code from getItemViewType; any code other than 0,
         * 1 or 3 gets a data row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View hintView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.advertorial_talk_fragment_hint_item_layout, parent, false);
                return new HintViewHolder(hintView);
            } else if (viewType == 1) {
                View headView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.advertorial_talk_fragment_head_item_layout, parent, false);
                return new HeadViewHolder(headView);
            } else if (viewType == 3) {
                View bottomView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.advertorial_talk_fragment_bottom_item_layout, parent, false);
                return new BottomViewHolder(bottomView);
            } else {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.advertorial_talk_fragment_item_item_layout, parent, false);
                return new ItemViewHolder(view);
            }
        }

        /**
         * Holds the first row's heading and count views and wires its two actions once per holder.
         */
        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            TextView count1Text;
            TextView count2Text;
            TextView setReadButton;

            public HintViewHolder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.hint_name);
                count1Text = (TextView) view.findViewById(R.id.hint_count1);
                count2Text = (TextView) view.findViewById(R.id.hint_count2);
                setReadButton = (TextView) view.findViewById(com.quarefen.zerocode.R.id.set_is_read);
                // Tapping the heading opens the period picker; in week mode, the picker writes the
                // new heading into this same view.
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //选择时间
                        showTimePicker(nameText);
                    }
                });
                // Clears every reminder key for the member's stores, or for the single store when
                // the list is null or empty, matching the keys refreshReminderFlag reads. It then
                // posts an EventBusBean with id 208, resets hasReminder and reloads. The resulting
                // updateData rebinds the hint row with the button invisible and the row badges
                // hidden.
                setReadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<StoreBean> stores = PersonInfoManager.getInstance().getStoreBeans();
                        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                        if (stores != null && stores.size() > 0) {
                            for (StoreBean store : stores) {
                                SystemPreferences.save(store.getSid() + "AdvertorialRemindPYQ" + memberBean.getUsername(), "");
                                SystemPreferences.save(store.getSid() + "AdvertorialRemindQQ" + memberBean.getUsername(), "");
                                SystemPreferences.save(store.getSid() + "AdvertorialRemindWX" + memberBean.getUsername(), "");
                            }
                        } else if (storeBean != null) {
                            SystemPreferences.save(storeBean.getSid() + "AdvertorialRemindPYQ" + memberBean.getUsername(), "");
                            SystemPreferences.save(storeBean.getSid() + "AdvertorialRemindQQ" + memberBean.getUsername(), "");
                            SystemPreferences.save(storeBean.getSid() + "AdvertorialRemindWX" + memberBean.getUsername(), "");
                        }
                        EventBus.getDefault().post(new EventBusBean(208));
                        hasReminder = false;
                        loadData();
                    }
                });
            }
        }

        /**
         * Column header row; the fifth column is hidden, and data4 is not set by onBindViewHolder.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView data1;
            TextView data2;
            TextView data3;
            TextView data4;
            TextView data5;

            public HeadViewHolder(View view) {
                super(view);
                data1 = (TextView) view.findViewById(R.id.head_item_data1);
                data2 = (TextView) view.findViewById(R.id.head_item_data2);
                data3 = (TextView) view.findViewById(R.id.head_item_data3);
                data4 = (TextView) view.findViewById(R.id.head_item_data4);
                data5 = (TextView) view.findViewById(R.id.head_item_data5);
                ViewUtil.hide(data5);
            }
        }

        /**
         * One row per store, showing the name, the pyq, wx and qq counts, and the reminder badge;
         * the wb column is hidden in every row.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            TextView pyqText;
            TextView wxText;
            TextView qqText;
            TextView wbText;
            TextView indexCount;
            RelativeLayout dataLayout;

            public ItemViewHolder(View view) {
                super(view);
                dataLayout = (RelativeLayout) view.findViewById(R.id.item_data1_layout);
                nameText = (TextView) view.findViewById(R.id.item_data1);
                if (nameText instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) nameText).setControllable(true);
                }
                indexCount = (TextView) view.findViewById(R.id.index_count);
                pyqText = (TextView) view.findViewById(R.id.item_data2);
                wxText = (TextView) view.findViewById(R.id.item_data3);
                qqText = (TextView) view.findViewById(R.id.item_data4);
                wbText = (TextView) view.findViewById(R.id.item_data5);
                ViewUtil.hide(wbText);
            }
        }

        /**
         * Totals row showing the total label and the pyq and wx sums; data4 is not bound and data5
         * is hidden.
         */
        class BottomViewHolder extends RecyclerView.ViewHolder {
            TextView data1;
            TextView data2;
            TextView data3;
            TextView data4;
            TextView data5;

            public BottomViewHolder(View view) {
                super(view);
                data1 = (TextView) view.findViewById(R.id.bottom_item_data1);
                data2 = (TextView) view.findViewById(R.id.bottom_item_data2);
                data3 = (TextView) view.findViewById(R.id.bottom_item_data3);
                data4 = (TextView) view.findViewById(R.id.bottom_item_data4);
                data5 = (TextView) view.findViewById(R.id.bottom_item_data5);
                ViewUtil.hide(data5);
            }
        }
    }
}
