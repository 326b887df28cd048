/*
 * Shows a ranked table of a store's staff or goods, by sales amount or by profit, for one chosen
 * day, week, month, quarter or year. Each change of period calls a set*Range method, which stores
 * the period and fills the dates of the previous and next periods in shared fields. loadRank then
 * sends one request covering everything from the previous period's start to the next period's end.
 * The callback sorts the returned records into previous-period, next-period and current-period
 * groups, and the adapter renders the current group with each row's rank in the neighbouring
 * periods. The range must always be updated before loadRank runs, because the request and the
 * sorting both read those shared date fields.
 */
package com.ralrimex.workgroup.rank.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.RankBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 店铺各时间段(本周、本月、本季、本年)统计报表
 *
 */
public class StoreSeasonRankFragment extends BaseFragment implements IFragmentMenu {

    private View rootView;
    /**
     * Current store from PersonInfoManager; its cid and sid go into every rank request and its
     * name into the hint row.
     */
    private StoreBean store;
    /**
     * Position matters here: the popup handlers, updateDateByType's day branch and the header
     * labels all pick entries by index 0 to 4, so reordering this array changes which dimension
     * each menu item selects.
     */
    private String[] seasonTypes = {"D", "W", "M", "Q", "Y"};//天=D周=W月=M季=Q年=Y
    /**
     * Always one entry of seasonTypes; passed unchanged as the type argument of the rank requests
     * and compared by the adapter to choose the previous and next column labels.
     */
    private String seasonType;// 时间维度
    /**
     * Holds the selected period as set by the set*Range methods; month and day are 1-based, as
     * formatDate pads them directly and the calendar picker receives month - 1.
     */
    private int year = 0, month = 0, day = 0, week = 0, quarter = 0;// 时间单元
    /**
     * Of these, only prevStartDay and nextEndDay feed the rank requests and the sorting of
     * results, so they must be valid for the current seasonType before loadRank is called.
     */
    private String startDay, endDay, prevStartDay, prevEndDay, nextStartDay, nextEndDay;// 本周、上周、下周开始/结束日期--yyyyMMdd
    private RecyclerView recyclerView;
    private RankAdapter adapter;
    /**
     * Records for the previous period, keyed by getRatid, filled by the request callbacks and read
     * by the adapter for the previous-rank column; a second record with the same id replaces the
     * first.
     */
    private HashMap<String, RankBean> startRankMap = new HashMap<>();
    /**
     * Records for the next period, keyed by getRatid like startRankMap, and read for the next-rank
     * column.
     */
    private HashMap<String, RankBean> endRankMap = new HashMap<>();
    /**
     * Holds HTML with font tags, so it is always rendered through Html.fromHtml rather than set as
     * plain text.
     */
    private String timeHint;// 时间提示
    // 当前时间单元是下拉框(周、季)时，另外需要的变量
    private String[] periodLabels;// 下拉框时间单元的名称数组
    /**
     * These arrays are parallel, so index i in each describes the same period; buildWeekOptions or
     * buildQuarterOptions replaces them all at once, so any index taken from an earlier build must
     * be resolved before the next rebuild.
     */
    private String[] periodHints;// 下拉框时间热点
    private int[] periodYears;// 各时间单元对应的年份
    private int[] quarterNumbers;// 各季编号
    private int[] weekNumbers;//各周编号
    private String[] periodStarts;// 各时间单元开始日期
    private String[] periodEnds;// 各时间单元结束日期
    /**
     * Index of the selected period in the parallel arrays; only the build methods set it, and only
     * when a current-year entry matches the stored week or quarter.
     */
    private int selectedIndex = 0;// 当前选中下标
    /* 排行类型 0业绩排行，1利润排行，2商品销售额排名，3商品利润排名 */
    private int rankType;
    /**
     * Incremented for each request; a callback whose captured number no longer matches is stale
     * and is ignored, so only the latest request updates the list.
     */
    private int requestSeq;

    /**
     * Runs before the view exists; the default view is the quarter dimension (index 3) with staff
     * sales ranking (type 0).
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        store = PersonInfoManager.getInstance().getStoreBean();
        seasonType = seasonTypes[3];
        rankType = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);
        // Top padding equal to the top bar height keeps the first rows out from under the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch it returns before anything is initialised, so the list has no adapter
        // and no request is sent until a later creation.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // The order is required: initToday fills prevStartDay and nextEndDay, the adapter must
        // exist before any callback calls setData, and only then can loadRank send the request.
        initToday();
        initRecyclerView();
        loadRank(seasonType);
    }

    /**
     * Seeds every time unit from the current date, then computes the range for the default
     * seasonType, which leaves the neighbour dates ready for the first request.
     */
    private void initToday() {
        Date now = new Date();
        year = DateUtil.getYearOfNow(now);
        quarter = DateUtil.getQuarterOfNow(now);
        month = DateUtil.getMonthOfNow(now);
        week = DateUtil.getWeekOfYear(now);
        day = DateUtil.getDayOfMonth(now);
        updateDateByType(year, month, day, week, quarter);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Row content never changes the RecyclerView's own size, so a full relayout of the list is
        // not needed when items change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RankAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 商品
     */
    public void loadGoodsRank(String type, final boolean slip) {
        // The number is taken before the branch, so even a rankType that sends no request here
        // makes every earlier pending response stale.
        final int seq = ++requestSeq;
        if (rankType == 2) {// 商品销售额排名
            // Goods requests pass "G" where the staff requests pass "E"; the range runs from the
            // previous period's first day to the next period's last day, so a single response
            // covers all three periods.
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectAmountTotalRated(store.getCid(), store.getSid(), type, "G",
                    prevStartDay, nextEndDay, false, new IInterFace.IRankLisenter() {
                        @Override
                        public void getResult(List<RankBean> ranks) {
                            // Example: switching from sales to profit quickly sends seq 1 then seq
                            // 2; when response 1 arrives requestSeq is already 2, so it is dropped
                            // and cannot overwrite the newer list.
                            if (seq != requestSeq) {
                                return;
                            }
                            // A null result becomes an empty list, so the adapter still shows its
                            // hint, header and a total of 0.
                            if (ranks == null) {
                                ranks = new ArrayList<RankBean>();
                            }

                            // Both maps are cleared first so that neighbour ranks left over from
                            // an earlier period or rank type cannot appear beside the new rows.
                            startRankMap.clear();
                            endRankMap.clear();
                            List<RankBean> allRankList = new ArrayList<RankBean>();
                            // A record goes to startRankMap if its start time equals prevStartDay,
                            // otherwise to endRankMap if its end time equals nextEndDay, otherwise
                            // to the displayed list; the start test runs first, so a record
                            // matching both goes to startRankMap.
                            for (RankBean rankBean : ranks) {
                                if (prevStartDay.equals(rankBean.getStarttime())) {
                                    startRankMap.put(rankBean.getRatid(), rankBean);
                                } else if (nextEndDay.equals(rankBean.getEndtime())) {
                                    endRankMap.put(rankBean.getRatid(), rankBean);
                                } else {
                                    allRankList.add(rankBean);
                                }
                            }
                            // The adapter receives the current rankType so that its total and its
                            // value columns use amount or profit to match the request that
                            // produced this list.
                            adapter.setData(allRankList, rankType);
                        }
                    }));
        } else if (rankType == 3) {
            // Profit variant of the goods request; the callback below does the same staleness
            // check and three-way split, so changes to one copy must be repeated in all four.
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectProfitTotalRated(store.getCid(), store.getSid(), type, "G",
                    prevStartDay, nextEndDay, false, new IInterFace.IRankLisenter() {

                        @Override
                        public void getResult(List<RankBean> ranks) {
                            if (seq != requestSeq) {
                                return;
                            }
                            if (ranks == null) {
                                ranks = new ArrayList<RankBean>();
                            }

                            startRankMap.clear();
                            endRankMap.clear();
                            List<RankBean> allRankList = new ArrayList<RankBean>();
                            for (RankBean rankBean : ranks) {
                                if (prevStartDay.equals(rankBean.getStarttime())) {
                                    startRankMap.put(rankBean.getRatid(), rankBean);
                                } else if (nextEndDay.equals(rankBean.getEndtime())) {
                                    endRankMap.put(rankBean.getRatid(), rankBean);
                                } else {
                                    allRankList.add(rankBean);
                                }
                            }
                            adapter.setData(allRankList, rankType);
                        }
                    }));
        }
    }

    /**
     * 员工
     */
    public void loadPeopleRank(String type, final boolean slip) {
        // Same sequencing as loadGoodsRank; this method only sends a request for rankType 0 or 1.
        final int seq = ++requestSeq;
        if (rankType == 0) {// 个人销售额排名
            // Staff sales request; identical to the goods sales call except that it passes "E"
            // where that call passes "G".
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectAmountTotalRated(store.getCid(), store.getSid(), type, "E",
                    prevStartDay, nextEndDay, false, new IInterFace.IRankLisenter() {

                        @Override
                        public void getResult(List<RankBean> ranks) {
                            // Drops any response that is not from the most recent request.
                            if (seq != requestSeq) {
                                return;
                            }
                            if (ranks == null) {
                                ranks = new ArrayList<RankBean>();
                            }

                            startRankMap.clear();
                            endRankMap.clear();
                            List<RankBean> allRankList = new ArrayList<RankBean>();
                            for (RankBean rankBean : ranks) {
                                // Previous-period records go into the map for the previous-rank
                                // column; they are not listed as rows.
                                if (prevStartDay.equals(rankBean.getStarttime())) {
                                    startRankMap.put(rankBean.getRatid(), rankBean);
                                } else if (nextEndDay.equals(rankBean.getEndtime())) {
                                    endRankMap.put(rankBean.getRatid(), rankBean);
                                } else {
                                    allRankList.add(rankBean);
                                }
                            }
                            // Only records that matched neither neighbour period are shown as
                            // rows.
                            adapter.setData(allRankList, rankType);
                        }
                    }));
        } else if (rankType == 1) {
            // Staff profit request over the same previous-to-next date span.
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectProfitTotalRated(store.getCid(), store.getSid(), type, "E",
                    prevStartDay, nextEndDay, false, new IInterFace.IRankLisenter() {

                        @Override
                        public void getResult(List<RankBean> ranks) {
                            // Drops any response that is not from the most recent request.
                            if (seq != requestSeq) {
                                return;
                            }
                            if (ranks == null) {
                                ranks = new ArrayList<RankBean>();
                            }

                            startRankMap.clear();
                            endRankMap.clear();
                            List<RankBean> allRankList = new ArrayList<RankBean>();
                            for (RankBean rankBean : ranks) {
                                // Same split as the other callbacks; matching is by exact string
                                // equality, so the record dates must use the same yyyyMMdd form as
                                // prevStartDay and nextEndDay.
                                if (prevStartDay.equals(rankBean.getStarttime())) {
                                    startRankMap.put(rankBean.getRatid(), rankBean);
                                } else if (nextEndDay.equals(rankBean.getEndtime())) {
                                    endRankMap.put(rankBean.getRatid(), rankBean);
                                } else {
                                    allRankList.add(rankBean);
                                }
                            }
                            // Shows the current-period profit rows.
                            adapter.setData(allRankList, rankType);
                        }
                    }));
        }
    }

    /**
     * Builds one of two popups: popupId 0 lists rank types and 1 lists time dimensions; the menu
     * item ids are the string resource ids themselves, which is what onMenuItemSelected below
     * compares against.
     */
    public void showPopupMenu(View anchorView, final int popupId) {

        PopupMenu popup = new PopupMenu(getActivity());
        popup.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // The two profit entries are added only when AuthorityManager returns a bean for
                // 302; the sales entries are added regardless.
                if (popupId == 0) {
                    menu.add(0, R.string.goods_sale_rank, 0, R.string.goods_sale_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
                    AuthorityBean mAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(302);
                    if (mAuthorityBean != null)
                        menu.add(0, R.string.goods_profit_rank, 0, R.string.goods_profit_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
                    menu.add(0, R.string.people_sale_rank, 0, R.string.people_sale_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
                    if (mAuthorityBean != null)
                        menu.add(0, R.string.people_profit_rank, 0, R.string.people_profit_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
                } else if (popupId == 1) {
                    // Added in the same order as seasonTypes: day, week, month, quarter, year.
                    menu.add(0, R.string.day, 0, R.string.day);
                    menu.add(0, R.string.weekly, 0, R.string.weekly);
                    menu.add(0, R.string.monthly, 0, R.string.monthly);
                    menu.add(0, R.string.seasonal, 0, R.string.seasonal);
                    menu.add(0, R.string.yearly, 0, R.string.yearly);
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem childitem) {
                // Rank-type items only change rankType and reload, keeping the current period;
                // time-dimension items also recompute the range from the stored units before
                // reloading.
                int menuItemId = item.getItemId();
                if (menuItemId == R.string.people_sale_rank) {// 员工销售额
                    rankType = 0;
                    loadRank(seasonType);
                } else if (menuItemId == R.string.people_profit_rank) {// 员工利润
                    rankType = 1;
                    loadRank(seasonType);
                } else if (menuItemId == R.string.goods_sale_rank) {// 商品销售额
                    rankType = 2;
                    loadRank(seasonType);
                } else if (menuItemId == R.string.goods_profit_rank) {// 商品利润
                    rankType = 3;
                    loadRank(seasonType);
                } else if (menuItemId == R.string.day) {
                    // The dimension must change before updateDateByType, which picks its branch
                    // from seasonType, and the range must be set before loadRank reads the
                    // neighbour dates.
                    seasonType = seasonTypes[0];
                    updateDateByType(year, month, day, week, quarter);
                    loadRank(seasonType);
                } else if (menuItemId == R.string.weekly) {
                    seasonType = seasonTypes[1];
                    updateDateByType(year, month, day, week, quarter);
                    loadRank(seasonType);
                } else if (menuItemId == R.string.monthly) {
                    seasonType = seasonTypes[2];
                    updateDateByType(year, month, day, week, quarter);
                    loadRank(seasonType);
                } else if (menuItemId == R.string.seasonal) {
                    seasonType = seasonTypes[3];
                    updateDateByType(year, month, day, week, quarter);
                    loadRank(seasonType);
                } else if (menuItemId == R.string.yearly) {
                    seasonType = seasonTypes[4];
                    updateDateByType(year, month, day, week, quarter);
                    loadRank(seasonType);
                }
                return true;
            }

        });
        // The arrow orientation depends on which popup is shown; any other popupId leaves it
        // unset.
        if (popupId == 1) {
            popup.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        } else if (popupId == 0) {
            popup.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        }
        // The popup is anchored to the given view and shown at once; with the rank-type popup this
        // is the action view of the top-bar item.
        popup.setView(anchorView);
        popup.setAutoPopup(false);
        popup.show();
    }

    // 判断加载什么排行类型
    protected void loadRank(String type) {
        // Rank types 0 and 1 go to the staff loader, 2 and 3 to the goods loader; any other value
        // sends nothing.
        switch (rankType) {
            case 0:
            case 1:
                loadPeopleRank(type, true);
                break;
            case 2:
            case 3:
                loadGoodsRank(type, true);
                break;
        }
    }

    /**
     * 更新数据展示维度时，需要更新起止日期及文字提示、界面数据
     */
    private void updateDateByType(int year, int month, int day, int week, int quarter) {
        // Each setter writes its arguments back into the fields. The year, quarter, month and week
        // branches compare seasonType to string resources, but the day branch compares it to
        // seasonTypes[0], so seasonType must equal the matching resource text for those four to
        // run; if nothing matches, the previous range stays.
        if (seasonType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
            setYearRange(year);
        } else if (seasonType.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
            setQuarterRange(year, quarter);
        } else if (seasonType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
            setMonthRange(year, month);
        } else if (seasonType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            setWeekRange(year, week);
        } else if (seasonType.equals(seasonTypes[0])) {
            setDayRange(year, month, day);
        }
    }

    /**
     * For a day, the previous and next periods are the neighbouring single days, and only
     * startDay, prevStartDay and nextEndDay are set, which is all the request needs.
     */
    private void setDayRange(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;

        // The highlight colour is put into the font tag as the integer Color.parseColor returns;
        // the same markup appears in every hint built here.
        String keywordColor = Color.parseColor("#39b4de") + "";//热点高亮的颜色
        // Five format arguments: the opening font tag joined to the year, then month, day and the
        // closing tag.
        timeHint = ResourceUtil.getStringById(R.string.day_top_times,
                "<font color='" + keywordColor + "'>" + this.year, this.month, this.day, "</font>");
        // Example: year 2023, month 3, day 7 gives "20230307", the form both DateUtil calls below
        // parse with "yyyyMMdd".
        startDay = formatDate(this.year, this.month, this.day);
        prevStartDay = DateUtil.getSpecifiedDayBefore(startDay, "yyyyMMdd");
        nextEndDay = DateUtil.getSpecifiedDayAfter(startDay, "yyyyMMdd");
    }

    /**
     * 年月变化时，需要重设顶部时间维度及开始结束时间的详细说明
     */
    private void setMonthRange(int year, int month) {
        // Sets the month's own bounds, its highlighted hint with the first and last day numbers,
        // and the bounds of the months on either side.
        int tempYear = 0, tempMonth = 0;
        this.year = year;
        this.month = month;
        startDay = DateUtil.getFirstDayOfMonth(this.year, this.month, "yyyyMMdd");
        endDay = DateUtil.getLastDayOfMonth(this.year, this.month, "yyyyMMdd");
        // Same month bounds as above, but formatted as "dd", so the hint shows only day numbers.
        String monthKey1 = DateUtil.getFirstDayOfMonth(this.year, this.month, "dd");
        String monthKey2 = DateUtil.getLastDayOfMonth(this.year, this.month, "dd");
        String keywordColor = Color.parseColor("#39b4de") + "";//热点高亮的颜色
        timeHint = ResourceUtil.getStringById(R.string.month_top_time,
                "<font color='" + keywordColor + "'>" + this.year, this.month, "</font>", monthKey1, monthKey2);

        tempYear = year;
        tempMonth = month;
        // Wraps across the year. Example: 2023/1 gives tempMonth 12 and then tempYear 2022; for
        // 2023/5, tempMonth becomes 4 and the year stays 2023.
        tempMonth = tempMonth == 1 ? 12 : tempMonth - 1;
        tempYear = tempMonth == 12 ? tempYear - 1 : tempYear;
        prevStartDay = DateUtil.getFirstDayOfMonth(tempYear, tempMonth, "yyyyMMdd");
        prevEndDay = DateUtil.getLastDayOfMonth(tempYear, tempMonth, "yyyyMMdd");

        // 计算下一个月
        tempMonth = month == 12 ? 1 : month + 1;
        // Example: 2023/12 gives tempMonth 1 and year 2024; 2023/5 gives 6 and 2023. The test is
        // on tempMonth, so it only rolls the year when December wraps to January.
        tempYear = tempMonth == 1 ? year + 1 : year;
        nextStartDay = DateUtil.getFirstDayOfMonth(tempYear, tempMonth, "yyyyMMdd");
        nextEndDay = DateUtil.getLastDayOfMonth(tempYear, tempMonth, "yyyyMMdd");
    }

    /**
     * 年份变化时，需要重设顶部时间维度及开始结束时间的详细说明
     */
    private void setYearRange(int year) {
        // Sets the year's bounds, a hint showing the first and last day as "MM.dd", and the bounds
        // of the year before and after.
        this.year = year;
        startDay = DateUtil.getYearFirst(this.year, "yyyyMMdd");
        endDay = DateUtil.getYearLast(this.year, "yyyyMMdd");
        String monthKey1 = DateUtil.getYearFirst(this.year, "MM.dd");
        String monthKey2 = DateUtil.getYearLast(this.year, "MM.dd");

        String keywordColor = Color.parseColor("#39b4de") + "";//热点高亮的颜色
        timeHint = ResourceUtil.getStringById(R.string.year_top_time,
                "<font color='" + keywordColor + "'>" + String.valueOf(this.year), "</font>", monthKey1, monthKey2);

        // The neighbours are just year - 1 and year + 1, so the request spans three whole years.
        int tempYear = year - 1;
        prevStartDay = DateUtil.getYearFirst(tempYear, "yyyyMMdd");
        prevEndDay = DateUtil.getYearLast(tempYear, "yyyyMMdd");

        tempYear = year + 1;
        nextStartDay = DateUtil.getYearFirst(tempYear, "yyyyMMdd");
        nextEndDay = DateUtil.getYearLast(tempYear, "yyyyMMdd");
    }

    /**
     * The neighbours come from the rebuilt quarter arrays, where the current year occupies indexes
     * 4 to 7; for quarter 1, selectedIndex is 4, so index 3 gives the previous year's fourth
     * quarter and index 5 gives quarter 2.
     */
    private void setQuarterRange(int year, int quarter) {
        this.year = year;
        this.quarter = quarter;

        // It must run before the indexing below, because it sets selectedIndex and replaces the
        // arrays used to find the neighbours.
        buildQuarterOptions();
        // 设置上一季和下一季的开始结束日期
        prevStartDay = periodStarts[selectedIndex - 1];
        prevEndDay = periodEnds[selectedIndex - 1];
        nextStartDay = periodStarts[selectedIndex + 1];
        nextEndDay = periodEnds[selectedIndex + 1];
        timeHint = periodHints[selectedIndex];
    }

    /**
     * Same as setQuarterRange for weeks; the arrays hold three years of weeks, so week 1 of the
     * year still has a previous entry, the last week of the year before.
     */
    private void setWeekRange(int year, int week) {
        this.year = year;
        this.week = week;

        // Rebuilds the arrays and sets selectedIndex before the neighbour lookups below.
        buildWeekOptions();
        // 设置上一周和下一周的开始结束日期
        prevStartDay = periodStarts[selectedIndex - 1];
        prevEndDay = periodEnds[selectedIndex - 1];
        nextStartDay = periodStarts[selectedIndex + 1];
        nextEndDay = periodEnds[selectedIndex + 1];
        timeHint = periodHints[selectedIndex];
    }

    /**
     * Joins year, zero-padded month and zero-padded day into yyyyMMdd; values of 10 or more are
     * added unpadded.
     */
    private String formatDate(int year, int month, int day) {
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day);
        return sb.toString();
    }

    private void buildWeekOptions() {
        // 总数为前一年、当年、次年的周数之和
        int preWeekNum = DateUtil.getMaxWeekNumOfYear(year - 1);
        // The week count of each of the three years comes from DateUtil, so the total can differ
        // from year to year.
        int weekNum = DateUtil.getMaxWeekNumOfYear(year);
        int nextWeekNum = DateUtil.getMaxWeekNumOfYear(year + 1);
        // lastWeekNum is the end of the current-year block, not a week number. Example: 52, 53 and
        // 52 weeks give the current year indexes 52 to 104 and a total of 157.
        int lastWeekNum = preWeekNum + weekNum;
        int totalWeeks = nextWeekNum + lastWeekNum;

        // Every array is reallocated, including weekNumbers, which the week picker callback reads
        // by the index the user chose.
        periodLabels = new String[totalWeeks];
        periodHints = new String[totalWeeks];
        periodYears = new int[totalWeeks];
        periodStarts = new String[totalWeeks];
        periodEnds = new String[totalWeeks];
        weekNumbers = new int[totalWeeks];
        int i = 0;
        while (i < periodLabels.length) {
            // Indexes below preWeekNum hold the previous year, with week number i + 1.
            if (i < preWeekNum) {
                // 前一年周个数
                periodLabels[i] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(i + 1), ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year - 1, i + 1, "MM.dd"), DateUtil.getLastDayOfWeek(year - 1, i + 1, "MM.dd"));
                // Same text as the label, but each part except the dates is wrapped in a coloured
                // font tag for display through Html.fromHtml.
                periodHints[i] = ResourceUtil.getStringById(R.string.week_top_time, "<font color='"+ Color.parseColor("#39b4de") +"'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)) + "</font>",
                        "<font color='"+ Color.parseColor("#39b4de") +"'>" + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>", "<font color='"+ Color.parseColor("#39b4de") +"'>" + String.valueOf(i + 1) + "</font>", "<font color='"+ Color.parseColor("#39b4de") +"'>" + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year - 1, i + 1, "MM.dd"), DateUtil.getLastDayOfWeek(year - 1, i + 1, "MM.dd"));
                periodYears[i] = year - 1;
                periodStarts[i] = DateUtil.getFirstDayOfWeek(year - 1, i + 1, "yyyyMMdd");
                periodEnds[i] = DateUtil.getLastDayOfWeek(year - 1, i + 1, "yyyyMMdd");
                weekNumbers[i] = i + 1;
            } else if (i >= preWeekNum && i < lastWeekNum) {
                // 当年周个数
                periodLabels[i] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(i + 1 - preWeekNum), ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year, i + 1 - preWeekNum, "MM.dd"), DateUtil.getLastDayOfWeek(year, i + 1 - preWeekNum, "MM.dd"));
                periodHints[i] = ResourceUtil.getStringById(R.string.week_top_time, "<font color='"+ Color.parseColor("#39b4de") +"'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)) + "</font>",
                        "<font color='"+ Color.parseColor("#39b4de") +"'>" + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>", "<font color='"+ Color.parseColor("#39b4de") +"'>" + String.valueOf(i + 1 - preWeekNum) + "</font>", "<font color='"+ Color.parseColor("#39b4de") +"'>" + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year, i + 1 - preWeekNum, "MM.dd"), DateUtil.getLastDayOfWeek(year, i + 1 - preWeekNum, "MM.dd"));
                // Current-year block: the week number is i + 1 - preWeekNum, so index preWeekNum
                // is week 1.
                periodYears[i] = year;
                periodStarts[i] = DateUtil.getFirstDayOfWeek(year, i + 1 - preWeekNum, "yyyyMMdd");
                periodEnds[i] = DateUtil.getLastDayOfWeek(year, i + 1 - preWeekNum, "yyyyMMdd");
                weekNumbers[i] = i + 1 - preWeekNum;
                // With week 10 and preWeekNum 52, selectedIndex becomes 61, so setWeekRange reads
                // its neighbours at 60 and 62.
                if (i + 1 - preWeekNum == week) {
                    selectedIndex = i;
                }

            } else if (i >= lastWeekNum && i < totalWeeks) {
                // 次一年周个数
                periodLabels[i] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(i + 1 - lastWeekNum), ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year + 1, i + 1 - lastWeekNum, "MM.dd"), DateUtil.getLastDayOfWeek(year + 1, i + 1 - lastWeekNum, "MM.dd"));
                periodHints[i] = ResourceUtil.getStringById(R.string.week_top_time, "<font color='"+ Color.parseColor("#39b4de") +"'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)) + "</font>",
                        "<font color='"+ Color.parseColor("#39b4de") +"'>" + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>", "<font color='"+ Color.parseColor("#39b4de") +"'>" + String.valueOf(i + 1 - lastWeekNum) + "</font>", "<font color='"+ Color.parseColor("#39b4de") +"'>" + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year + 1, i + 1 - lastWeekNum, "MM.dd"), DateUtil.getLastDayOfWeek(year + 1, i + 1 - lastWeekNum, "MM.dd"));
                // Next-year block: week numbers restart at 1 from index lastWeekNum.
                periodYears[i] = year + 1;
                periodStarts[i] = DateUtil.getFirstDayOfWeek(year + 1, i + 1 - lastWeekNum, "yyyyMMdd");
                periodEnds[i] = DateUtil.getLastDayOfWeek(year + 1, i + 1 - lastWeekNum, "yyyyMMdd");
                weekNumbers[i] = i + 1 - lastWeekNum;
            }
            i++;
        }
    }

    private void buildQuarterOptions() {
        // Always 12 entries, four quarters for each of the previous, current and next year.
        periodLabels = new String[12];
        periodHints = new String[12];
        periodYears = new int[12];
        periodStarts = new String[12];
        periodEnds = new String[12];
        quarterNumbers = new int[12];
        int i = 0;
        while (i < periodLabels.length) {
            // Index i maps to quarter i + 1 of year - 1, i - 3 of the current year, and i - 7 of
            // year + 1.
            if (i < 4) {
                // 前一年
                periodLabels[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year - 1), String.valueOf(i + 1), "", DateUtil.getFirstDayOfQuarter(year - 1, i + 1, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year - 1, i + 1, "MM.dd"));
                // The font tag opens before the year and closes after the quarter number, so only
                // those two parts are highlighted.
                periodHints[i] = ResourceUtil.getStringById(R.string.quarter_top_time, "<font color='"+ Color.parseColor("#39b4de") +"'>" + String.valueOf(year - 1), String.valueOf(i + 1), "</font>", DateUtil.getFirstDayOfQuarter(year - 1, i + 1, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year - 1, i + 1, "MM.dd"));
                periodYears[i] = year - 1;
                periodStarts[i] = DateUtil.getFirstDayOfQuarter(year - 1, i + 1, "yyyyMMdd");
                periodEnds[i] = DateUtil.getLastDayOfQuarter(year - 1, i + 1, "yyyyMMdd");
                quarterNumbers[i] = i + 1;
            } else if (i >= 4 && i < 8) {
                // 当年
                periodLabels[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year), String.valueOf(i + 1 - 4), "", DateUtil.getFirstDayOfQuarter(year, i + 1 - 4, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year, i + 1 - 4, "MM.dd"));
                periodHints[i] = ResourceUtil.getStringById(R.string.quarter_top_time, "<font color='"+ Color.parseColor("#39b4de") +"'>" + String.valueOf(year), String.valueOf(i + 1 - 4), "</font>", DateUtil.getFirstDayOfQuarter(year, i + 1 - 4, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year, i + 1 - 4, "MM.dd"));
                periodYears[i] = year;
                periodStarts[i] = DateUtil.getFirstDayOfQuarter(year, i + 1 - 4, "yyyyMMdd");
                periodEnds[i] = DateUtil.getLastDayOfQuarter(year, i + 1 - 4, "yyyyMMdd");
                quarterNumbers[i] = i + 1 - 4;
                // Only a current-year entry can become the selection, so selectedIndex is always
                // between 4 and 7 here.
                if (i + 1 - 4 == quarter) {
                    selectedIndex = i;
                }

            } else if (i >= 8 && i < 12) {
                // 次一年
                periodLabels[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year + 1), String.valueOf(i + 1 - 8), "", DateUtil.getFirstDayOfQuarter(year + 1, i + 1 - 8, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year + 1, i + 1 - 8, "MM.dd"));
                periodHints[i] = ResourceUtil.getStringById(R.string.quarter_top_time, "<font color='"+ Color.parseColor("#39b4de") +"'>" + String.valueOf(year + 1), String.valueOf(i + 1 - 8), "</font>", DateUtil.getFirstDayOfQuarter(year + 1, i + 1 - 8, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year + 1, i + 1 - 8, "MM.dd"));
                periodYears[i] = year + 1;
                periodStarts[i] = DateUtil.getFirstDayOfQuarter(year + 1, i + 1 - 8, "yyyyMMdd");
                periodEnds[i] = DateUtil.getLastDayOfQuarter(year + 1, i + 1 - 8, "yyyyMMdd");
                quarterNumbers[i] = i + 1 - 8;
            }
            i++;
        }
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // Adds the always-visible top-bar item whose selection opens the rank-type popup; the icon
        // comes from a different package's resources.
        menu.add(0, R.string.store_sale_rank, 0, R.string.store_sale_rank).setIcon(com.zenralia.phone.R.drawable.plugcommon_topbar_ic_more)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem childItem) {
        // Anchors popup 0 to the item's action view.
        if (item.getItemId() == R.string.store_sale_rank) {
            this.showPopupMenu(item.getActionView(), 0);
        }
        return false;
    }

    /**
     * Non-static inner adapter that reads the fragment's store, seasonType, timeHint and
     * neighbour-rank maps while binding, so rebinding always reflects the fragment's latest state.
     */
    private class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Current-period rows only; setData replaces the list reference rather than copying into
         * it.
         */
        private List<RankBean> items = new ArrayList<RankBean>();
        /**
         * Sum of the values in items, recomputed on each setData.
         */
        private float total;
        /**
         * Kept separately from the fragment's field, so the columns follow the request that
         * produced the data, not a later menu choice.
         */
        private int rankType;

        public RankAdapter(Context context) {
            super();
        }

        /**
         * Sums amount for types 0 and 2 and profit for 1 and 3, skipping null or empty strings; a
         * non-numeric value makes Float.valueOf throw NumberFormatException.
         */
        public void setData(List<RankBean> items, int rankType) {
            this.items = items;
            this.rankType = rankType;
            total = 0;
            // Example: amounts "100.5", "" and "20" give a total of 120.5.
            for (RankBean rankBean : items) {
                if (rankType != 0 && rankType != 2) {
                    if (!TextUtils.isEmpty(rankBean.getProfit())) {
                        total += Float.valueOf(rankBean.getProfit());
                    }
                } else {
                    if (!TextUtils.isEmpty(rankBean.getAmount())) {
                        total += Float.valueOf(rankBean.getAmount());
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Example: 5 items give 8 rows, with the hint at 0, the header at 1, items at 2 to 6 and
         * the total at 7.
         */
        @Override
        public int getItemCount() {
            // 此处加上总计项 和头项，尾项，共三项
            return items.size() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the hint, 1 the header, 3 the total row after the last item, and 2 every
            // item row; onCreateViewHolder uses the same numbers.
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == items.size() + 2) {
                return 3;
            }
            return 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders are told apart by class, which matches the view type they were created for.
            if (holder instanceof HintViewHolder) {
                HintViewHolder hintViewHolder = (HintViewHolder) holder;
                if (rankType == 0) {
                    hintViewHolder.hintText.setText(ResourceUtil.getStringById(R.string.rank_store_name, store.getName(), ResourceUtil.getStringById(R.string.people_sale_rank)));
                } else if (rankType == 1) {
                    hintViewHolder.hintText.setText(ResourceUtil.getStringById(R.string.rank_store_name, store.getName(), ResourceUtil.getStringById(R.string.people_profit_rank)));
                } else if (rankType == 2) {
                    hintViewHolder.hintText.setText(ResourceUtil.getStringById(R.string.rank_store_name, store.getName(), ResourceUtil.getStringById(R.string.goods_sale_rank)));
                } else if (rankType == 3) {
                    hintViewHolder.hintText.setText(ResourceUtil.getStringById(R.string.rank_store_name, store.getName(), ResourceUtil.getStringById(R.string.goods_profit_rank)));
                }
                // Shows the period highlight that the last set*Range call built.
                hintViewHolder.createTimeText.setText(Html.fromHtml(timeHint));
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                if (rankType == 0 || rankType == 1) {
                    headViewHolder.typeText.setText(ResourceUtil.getStringById(R.string.rank_people));
                } else {
                    headViewHolder.typeText.setText(ResourceUtil.getStringById(R.string.rank_goods));
                }

                if (rankType == 0 || rankType == 2) {
                    headViewHolder.valueHeaderText.setText(ResourceUtil.getStringById(R.string.rank_sales));
                } else {
                    headViewHolder.valueHeaderText.setText(ResourceUtil.getStringById(R.string.reports_profits));
                }

                // The previous and next column labels follow the dimension by its index in
                // seasonTypes.
                if (seasonType.equals(seasonTypes[0])) {
                    headViewHolder.nextText.setText(ResourceUtil.getStringById(R.string.rank_nextday));
                    headViewHolder.prevText.setText(ResourceUtil.getStringById(R.string.rank_yesterday));
                } else if (seasonType.equals(seasonTypes[1])) {
                    headViewHolder.nextText.setText(ResourceUtil.getStringById(R.string.rank_nextweek));
                    headViewHolder.prevText.setText(ResourceUtil.getStringById(R.string.rank_lastweek));
                } else if (seasonType.equals(seasonTypes[2])) {
                    headViewHolder.nextText.setText(ResourceUtil.getStringById(R.string.rank_nextmonth));
                    headViewHolder.prevText.setText(ResourceUtil.getStringById(R.string.rank_lastmonth));
                } else if (seasonType.equals(seasonTypes[3])) {
                    headViewHolder.nextText.setText(ResourceUtil.getStringById(R.string.rank_nextseason));
                    headViewHolder.prevText.setText(ResourceUtil.getStringById(R.string.rank_lastseason));
                } else if (seasonType.equals(seasonTypes[4])) {
                    headViewHolder.nextText.setText(ResourceUtil.getStringById(R.string.rank_nextyear));
                    headViewHolder.prevText.setText(ResourceUtil.getStringById(R.string.rank_lastyear));
                }
            } else if (holder instanceof TotalViewHolder) {
                TotalViewHolder totalViewHolder = (TotalViewHolder) holder;
                totalViewHolder.titleText.setText(ResourceUtil.getStringById(R.string.rank_total));
                // The float total is turned into text and formatted by NumberUtil.numBerUnit.
                totalViewHolder.valueText.setText(NumberUtil.numBerUnit(String.valueOf(total)));
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // This range check repeats getItemViewType, so positions 0, 1 and items.size() + 2
                // can never reach items.get.
                if (position < items.size() + 2 && position > 1) {
                    // Item rows start at position 2, so the list index is position - 2.
                    RankBean bean = items.get(position - 2);
                    itemViewHolder.nameText.setText(bean.getRatname());
                    if (rankType == 0 || rankType == 2) {
                        itemViewHolder.amountText.setText(NumberUtil.numBerUnit(bean.getAmount()));
                        itemViewHolder.rankText.setText(bean.getAmountranking());
                        // Neighbour ranks are looked up by the same ratid as the current row; an
                        // item that is missing from a neighbour period shows "0".
                        RankBean startRankBean = startRankMap.get(bean.getRatid());
                        if (startRankBean != null) {
                            itemViewHolder.startRankText.setText(startRankBean.getAmountranking());
                        } else {
                            itemViewHolder.startRankText.setText("0");
                        }

                        RankBean endRankBean = endRankMap.get(bean.getRatid());
                        if (endRankBean != null) {
                            itemViewHolder.endRankText.setText(endRankBean.getAmountranking());
                        } else {
                            itemViewHolder.endRankText.setText("0");
                        }
                    } else {
                        // Profit rows wrap the formatted value in the RMB_unit string; amount rows
                        // above show the bare formatted number.
                        itemViewHolder.amountText.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(bean.getProfit())));
                        itemViewHolder.rankText.setText(bean.getProfitranking());
                        RankBean startRankBean = startRankMap.get(bean.getRatid());
                        if (startRankBean != null) {
                            itemViewHolder.startRankText.setText(startRankBean.getProfitranking());
                        } else {
                            itemViewHolder.startRankText.setText("0");
                        }

                        RankBean endRankBean = endRankMap.get(bean.getRatid());
                        if (endRankBean != null) {
                            itemViewHolder.endRankText.setText(endRankBean.getProfitranking());
                        } else {
                            itemViewHolder.endRankText.setText("0");
                        }
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one layout for each view type from getItemViewType; any other type falls
            // through to the item layout.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_hint_item_layout, null);
                return new HintViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_head_item_layout, null);
                return new HeadViewHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_rank_fragment_bottom_item_layout, null);
                return new TotalViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_item_item_layout, null);
                return new ItemViewHolder(view);
            }
        }

        /**
         * Top row; tapping its time text opens a period picker whose result updates the fragment's
         * range, reloads the ranks and refreshes this row at once.
         */
        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintText;
            TextView createTimeText;

            public HintViewHolder(View view) {
                super(view);
                hintText = (TextView) view.findViewById(R.id.head_hint_textview);
                createTimeText = (TextView) view.findViewById(R.id.head_create_time);
                createTimeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
                createTimeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePicker();
                    }
                });
            }

            /**
             * Day, month and year use the calendar picker, and week and quarter use a list of the
             * prebuilt period labels; any seasonType that is neither week nor quarter takes the
             * calendar path.
             */
            protected void showDatePicker() {
                if (!seasonType.equals(ResourceUtil.getStringById(R.string.stype_week)) && !seasonType.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
                    LunarCalendarPickerDialog lunarCalendarPickerDialog;
                    if (seasonType.equals(ResourceUtil.getStringById(R.string.stype_year))) {//year
                        // The month is passed as month - 1 and onDateSet adds 1 again; the boolean
                        // flags differ between the year, month and day variants.
                        lunarCalendarPickerDialog = new LunarCalendarPickerDialog(getActivity(), 3, dateListener, year, month - 1, day,
                                false, true, false, false, 1);
                    } else if (seasonType.equals(ResourceUtil.getStringById(R.string.stype_month))) {//month
                        lunarCalendarPickerDialog = new LunarCalendarPickerDialog(getActivity(), 3, dateListener, year, month - 1, day,
                                false, true, true, false, 1);
                    } else {
                        lunarCalendarPickerDialog = new LunarCalendarPickerDialog(getActivity(), 3, dateListener, year, month - 1, day,
                                false, true, true, true, 1);
                    }
                    lunarCalendarPickerDialog.setOrangeTheme(true);
                    lunarCalendarPickerDialog.show();
                } else {

                    // The picker gets periodLabels and selectedIndex, so it lists the three-year
                    // range built around the current selection.
                    final TimePickerDialog dateDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) { //该场合将分钟当作选择的位置
                            if (seasonType.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
                                // The chosen period's number and year are read before set*Range
                                // rebuilds the arrays, because after the rebuild the same index
                                // points at a different period.
                                quarter = quarterNumbers[minute];
                                year = periodYears[minute];
                                setQuarterRange(year, quarter);
                            } else if (seasonType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
                                week = weekNumbers[minute];
                                year = periodYears[minute];
                                setWeekRange(year, week);
                            }
                            // The range has already been updated above, so this request uses the
                            // new neighbour dates.
                            loadRank(seasonType);
                            timeHint = periodHints[selectedIndex];
                            createTimeText.setText(Html.fromHtml(timeHint));
                        }
                    }, periodLabels, selectedIndex, true);
                    dateDialog.setTitle(periodLabels[selectedIndex]);
                    dateDialog.setOrangeTheme(true);
                    dateDialog.show();
                }
            }

            /**
             * Handles calendar picks for day, month and year; updateDateByType keeps only the
             * units its branch uses and passes the stored week and quarter through.
             */
            LunarCalendarPickerDialog.OnDateSetListener dateListener = new LunarCalendarPickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth,
                                      boolean clickLeftYear, boolean clickRightYear) {
                    // The picker's month is converted back to the 1-based month the range setters
                    // expect.
                    updateDateByType(year, monthOfYear + 1, dayOfMonth, week, quarter);
                    loadRank(seasonType);
                    // updateDateByType has already rebuilt timeHint, so this refreshes the visible
                    // text without waiting for a rebind.
                    createTimeText.setText(Html.fromHtml(timeHint));
                }
            };
        }

        /**
         * Column header row; its labels are set in onBindViewHolder from rankType and seasonType.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {

            TextView typeText;
            TextView valueHeaderText;
            TextView nextText;
            TextView prevText;

            public HeadViewHolder(View view) {
                super(view);
                typeText = (TextView) view.findViewById(R.id.item_data1);
                valueHeaderText = (TextView) view.findViewById(R.id.item_data2);
                nextText = (TextView) view.findViewById(R.id.item_data3);
                prevText = (TextView) view.findViewById(R.id.item_data4);
                // The fifth column and the divider line of the shared layout are hidden here,
                // leaving four header columns.
                view.findViewById(R.id.item_data5).setVisibility(View.GONE);
                view.findViewById(R.id.item_line).setVisibility(View.GONE);
            }
        }

        /**
         * One ranked row: rank, name, value, next-period rank and previous-period rank.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView rankText;
            TextView nameText;
            TextView amountText;
            TextView startRankText;
            TextView endRankText;

            public ItemViewHolder(View view) {
                super(view);
                rankText = (TextView) view.findViewById(R.id.item_data0);
                nameText = (TextView) view.findViewById(R.id.item_data1);
                // The marquee control is enabled only when the layout actually uses
                // MarqueeControllableTextView.
                if (nameText instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) nameText).setControllable(true);
                }
                amountText = (TextView) view.findViewById(R.id.item_data2);

                // Column 3 holds the next-period rank, matching nextText in the header.
                endRankText = (TextView) view.findViewById(R.id.item_data3);
                endRankText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

                // Column 4 holds the previous-period rank, matching prevText in the header.
                startRankText = (TextView) view.findViewById(R.id.item_data4);
                startRankText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

                view.findViewById(R.id.item_data2_remark);
                view.findViewById(R.id.item_data3_remark);
                view.findViewById(R.id.item_data4_remark);

            }
        }

        /**
         * Last row, showing the adapter's summed total.
         */
        class TotalViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            TextView valueText;

            public TotalViewHolder(View view) {
                super(view);
                titleText = (TextView) view.findViewById(R.id.rank_total);
                valueText = (TextView) view.findViewById(R.id.rank_total_number);
            }
        }

    }

}
