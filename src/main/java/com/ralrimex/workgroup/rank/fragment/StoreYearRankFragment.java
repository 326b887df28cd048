/*
 * Shows a store's ranking list for one chosen period. The user can switch the ranked subject
 * (people or goods), the measure (sales or profit) and the period length (day, week, month,
 * quarter or year). The selection lives in the year, quarter, month, week and day fields.
 * updateDate and the set*Period helpers turn it into the selected period plus its two neighbours,
 * filling prevStartDate and nextEndDate; for weeks and quarters they also fill the parallel
 * titles, tips, years, weeks, quarters, startDates and endDates arrays. loadRank then sends one
 * request spanning the previous through the next period and splits the reply into prevRanks,
 * nextRanks and the selected rows. RankAdapter shows the selected rows and reads the two maps
 * while binding. The menus and pickers change rankType, timeType or the date fields and then run
 * the same update-then-load sequence, so the period fields must be set before any load.
 */
package com.ralrimex.workgroup.rank.fragment;

import android.app.AlertDialog;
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
 * Hosts the ranking list and plugs into the top bar through IFragmentMenu. onPrepareMenu adds the
 * single action, and onMenuItemSelected opens the ranking-kind popup from it.
 */
public class StoreYearRankFragment extends BaseFragment implements IFragmentMenu {

    /**
     * Supplies the cid and sid passed to every rank request, and the store name shown in the hint
     * row. It is read once, in initDataWhenOnCreate.
     */
    private StoreBean storeBean;
    private View rootView;
    private RecyclerView recyclerView;

    private RankAdapter adapter;

    /**
     * Period codes indexed by the period menu: 0 day, 1 week, 2 month, 3 quarter, 4 year. The
     * header row compares timeType against these same literals to pick its previous and next
     * column labels.
     */
    private String[] timeTypes = new String[] {"D", "W", "M", "Q", "Y"};
    /**
     * Current period code. It is passed as the type argument of each rank request, and it chooses
     * the branch in updateDate, showDatePicker and the header binding.
     */
    private String timeType;

    /**
     * HTML text describing the selected period, rendered with Html.fromHtml in the hint row. Each
     * period setter overwrites it.
     */
    private String timeDesc;
    /**
     * Bounds of the selected period as yyyyMMdd strings. They are not sent with the request, which
     * uses prevStartDate and nextEndDate. setDayPeriod sets only startDate, and the week and
     * quarter setters leave both unchanged.
     */
    private String startDate;
    private String endDate;

    /**
     * Bounds of the neighbouring periods. Only prevStartDate and nextEndDate reach the request and
     * the reply split. setDayPeriod sets just those two, while the month, year, week and quarter
     * setters refresh all four.
     */
    private String prevStartDate;
    private String prevEndDate;
    private String nextStartDate;
    private String nextEndDate;

    /**
     * Rows of the previous and next period, keyed by ratid, refilled on each accepted reply.
     * RankAdapter reads them to show each row's rank in the neighbouring periods. If a ratid
     * appears twice in one period, the later row wins because put replaces the earlier value.
     */
    private HashMap<String, RankBean> prevRanks = new HashMap<>();
    private HashMap<String, RankBean> nextRanks = new HashMap<>();

    /**
     * Parallel arrays with one slot per selectable week or quarter, spanning the year before, the
     * selected year and the year after. Index i in every array describes the same period. titles
     * hold the plain picker labels and tips the HTML form for the hint row. buildWeekTitles fills
     * weeks and buildQuarterTitles fills quarters; the other five arrays are replaced by whichever
     * of the two ran last.
     */
    private String[] titles;
    private String[] tips;
    private int[] years;
    private int[] quarters;
    private int[] weeks;
    private String[] startDates;
    private String[] endDates;
    /**
     * The selected date parts, first taken from the clock and later from the pickers. The period
     * setters copy their arguments back into these fields. month is 1-based: the calendar picker
     * receives month - 1, and its listener adds 1 back.
     */
    private int year, quarter, month, week, day;
    /**
     * Slot of the selected period in the week or quarter arrays, set while they are built. The
     * neighbouring periods are read at selectedIndex - 1 and selectedIndex + 1.
     */
    private int selectedIndex;

    /**
     * 排行类型：0 人员销售，1 人员利润，2 商品销售，3 商品利润
     */
    private int rankType;

    /**
     * Counter bumped before each request. Each callback keeps the value current at its own request
     * and drops the reply unless the counter still matches. So only the latest request updates the
     * maps and the adapter.
     */
    private int requestSeq;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Defaults to the year period and the people sales ranking before any view exists.
        // storeBean is fetched here once and reused by every later request.
        storeBean = PersonInfoManager.getInstance().getStoreBean();
        timeType = "Y";
        rankType = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout is kept in rootView so that initRecyclerView can find the list
        // later. The top padding moves the content below the top bar.
        rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch this returns before dates, adapter and request are set up.
        // recyclerView and adapter then stay null for this pass.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // The order matters. initCurrentDate fills prevStartDate and nextEndDate, which the
        // request and the reply split read. initRecyclerView creates the adapter that the reply
        // callback writes into.
        initCurrentDate();
        initRecyclerView();
        loadRank(timeType);
    }

    private void initCurrentDate() {
        // All five parts come from one Date, so they describe the same instant. updateDate then
        // builds the period for the current timeType.
        Date now = new Date();
        year = DateUtil.getYearOfNow(now);
        quarter = DateUtil.getQuarterOfNow(now);
        month = DateUtil.getMonthOfNow(now);
        week = DateUtil.getWeekOfYear(now);
        day = DateUtil.getDayOfMonth(now);
        updateDate(year, month, day, week, quarter);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created once and reused. Each accepted reply replaces its rows through
        // setRankData, not by setting a new adapter.
        adapter = new RankAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Acts only for goods rankings (rankType 2 sales, 3 profit); any other rankType sends nothing.
     * Both branches request rows from prevStartDate to nextEndDate with the "G" code. They differ
     * only in the call: selectAmountTotalRated for sales, selectProfitTotalRated for profit.
     */
    public void loadGoodsRank(String type, boolean isLoading) {
        if (rankType == 2) {
            // Incrementing before the call gives this request a number no earlier request has. The
            // callback compares it with the field and ignores replies that arrive after a newer
            // load.
            final int seq = ++requestSeq;
            addHttpHandler(
                    LogicHttpImpl.create(getActivity()).selectAmountTotalRated(storeBean.getCid(),
                            storeBean.getSid(), type, "G", prevStartDate, nextEndDate,
                            false, new IInterFace.IRankLisenter() {
                                @Override
                                public void getResult(List<RankBean> rankBeans) {
                                    if (seq != requestSeq) {
                                        return;
                                    }
                                    // A null reply is treated as empty. The maps are still
                                    // cleared, and the adapter shows only its hint, header and
                                    // total rows, with a total of 0.
                                    if (rankBeans == null) {
                                        rankBeans = new ArrayList<>();
                                    }
                                    // Clearing before refilling keeps rows from an earlier period
                                    // or ranking out of the neighbour maps.
                                    prevRanks.clear();
                                    nextRanks.clear();
                                    List<RankBean> finalRanks = new ArrayList<RankBean>();
                                    for (RankBean rankBean : rankBeans) {
                                        // One request covers prevStartDate through nextEndDate, so
                                        // the reply mixes three periods. A row whose start time
                                        // equals prevStartDate belongs to the previous period, and
                                        // a row whose end time equals nextEndDate belongs to the
                                        // next one. Everything else is the selected period. A
                                        // reply to an earlier request is ignored, so these fields
                                        // still hold the period that was requested.
                                        if (prevStartDate.equals(rankBean.getStarttime())) {
                                            //上一个排行榜
                                            prevRanks.put(rankBean.getRatid(), rankBean);
                                        }
                                        else if (nextEndDate.equals(rankBean.getEndtime())) {
                                            //下一个排行榜
                                            nextRanks.put(rankBean.getRatid(), rankBean);
                                        } else {
                                            finalRanks.add(rankBean);
                                        }
                                    }
                                    // Passes the fragment's current rankType. Each rankType change
                                    // in the popup is followed by loadRank, which bumps
                                    // requestSeq, so a reply that passes the check above matches
                                    // the ranking that was asked for.
                                    adapter.setRankData(finalRanks, rankType);
                                }
                            }));
        } else if (rankType == 3) {
            final int seq = ++requestSeq;
            addHttpHandler(
                    LogicHttpImpl.create(getActivity()).selectProfitTotalRated(storeBean.getCid(),
                            storeBean.getSid(), type, "G", prevStartDate, nextEndDate,
                            false, new IInterFace.IRankLisenter() {
                                @Override
                                public void getResult(List<RankBean> rankBeans) {
                                    if (seq != requestSeq) {
                                        return;
                                    }
                                    if (rankBeans == null) {
                                        rankBeans = new ArrayList<>();
                                    }
                                    prevRanks.clear();
                                    nextRanks.clear();
                                    List<RankBean> finalRanks = new ArrayList<RankBean>();
                                    for (RankBean rankBean : rankBeans) {
                                        if (prevStartDate.equals(rankBean.getStarttime())) {
                                            //上一个排行榜
                                            prevRanks.put(rankBean.getRatid(), rankBean);
                                        }
                                        else if (nextEndDate.equals(rankBean.getEndtime())) {
                                            //下一个排行榜
                                            nextRanks.put(rankBean.getRatid(), rankBean);
                                        } else {
                                            finalRanks.add(rankBean);
                                        }
                                    }
                                    adapter.setRankData(finalRanks, rankType);
                                }
                            }));
        }
    }

    /**
     * People counterpart of loadGoodsRank. rankType 0 uses the sales call and rankType 1 the
     * profit call, both with the "E" code; other rankType values send nothing.
     */
    public void loadPeopleRank(String type, boolean isLoading) {
        if (rankType == 0) {
            final int seq = ++requestSeq;
            addHttpHandler(
                    LogicHttpImpl.create(getActivity()).selectAmountTotalRated(storeBean.getCid(),
                            storeBean.getSid(), type, "E", prevStartDate, nextEndDate,
                            false, new IInterFace.IRankLisenter() {
                                @Override
                                public void getResult(List<RankBean> rankBeans) {
                                    if (seq != requestSeq) {
                                        return;
                                    }
                                    if (rankBeans == null) {
                                        rankBeans = new ArrayList<>();
                                    }
                                    prevRanks.clear();
                                    nextRanks.clear();
                                    List<RankBean> finalRanks = new ArrayList<RankBean>();
                                    for (RankBean rankBean : rankBeans) {
                                        // Day example: for a selected day D, prevStartDate is the
                                        // day before D and nextEndDate the day after. A row
                                        // starting on the day before goes to prevRanks, a row
                                        // ending on the day after goes to nextRanks, and the rest
                                        // are D's rows. For a month, the previous month's rows
                                        // start on its first day and the next month's rows end on
                                        // its last day.
                                        if (prevStartDate.equals(rankBean.getStarttime())) {
                                            //上一个排行榜
                                            prevRanks.put(rankBean.getRatid(), rankBean);
                                        }
                                        else if (nextEndDate.equals(rankBean.getEndtime())) {
                                            //下一个排行榜
                                            nextRanks.put(rankBean.getRatid(), rankBean);
                                        } else {
                                            finalRanks.add(rankBean);
                                        }
                                    }
                                    adapter.setRankData(finalRanks, rankType);
                                }
                            }));
        } else if (rankType == 1) {
            final int seq = ++requestSeq;
            addHttpHandler(
                    LogicHttpImpl.create(getActivity()).selectProfitTotalRated(storeBean.getCid(),
                            storeBean.getSid(), type, "E", prevStartDate, nextEndDate,
                            false, new IInterFace.IRankLisenter() {
                                @Override
                                public void getResult(List<RankBean> rankBeans) {
                                    if (seq != requestSeq) {
                                        return;
                                    }
                                    if (rankBeans == null) {
                                        rankBeans = new ArrayList<>();
                                    }
                                    prevRanks.clear();
                                    nextRanks.clear();
                                    List<RankBean> finalRanks = new ArrayList<RankBean>();
                                    for (RankBean rankBean : rankBeans) {
                                        if (prevStartDate.equals(rankBean.getStarttime())) {
                                            //上一个排行榜
                                            prevRanks.put(rankBean.getRatid(), rankBean);
                                        }
                                        else if (nextEndDate.equals(rankBean.getEndtime())) {
                                            //下一个排行榜
                                            nextRanks.put(rankBean.getRatid(), rankBean);
                                        } else {
                                            finalRanks.add(rankBean);
                                        }
                                    }
                                    adapter.setRankData(finalRanks, rankType);
                                }
                            }));
        }
    }

    /**
     * Builds a popup anchored to view. menuType 0 lists the ranking kinds and menuType 1 the
     * period lengths; any other value gives an empty menu with the default arrow. Each item id is
     * its string resource id, so onMenuItemSelected maps a click straight back to its meaning.
     */
    public void showMenu(View view, final int menuType) {
        PopupMenu menu = new PopupMenu(getActivity());
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                if (menuType == 0) {
                    // 添加菜单
                    menu.add(Menu.NONE, R.string.goods_sale_rank, 0, R.string.goods_sale_rank)
                            .setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
                    // The two profit entries appear only when the authority lookup for 302 returns
                    // a bean. Without one, the menu offers only the goods and people sales
                    // rankings.
                    AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(302);
                    if (authorityBean != null) {
                        menu.add(Menu.NONE, R.string.goods_profit_rank, 0, R.string.goods_profit_rank)
                                .setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
                    }
                    menu.add(Menu.NONE, R.string.people_sale_rank, 0, R.string.people_sale_rank)
                            .setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
                    if (authorityBean != null) {
                        menu.add(Menu.NONE, R.string.people_profit_rank, 0, R.string.people_profit_rank)
                                .setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
                    }
                } else if (menuType == 1) {
                    menu.add(Menu.NONE, R.string.day, 0, R.string.day);
                    menu.add(Menu.NONE, R.string.weekly, 0, R.string.weekly);
                    menu.add(Menu.NONE, R.string.monthly, 0, R.string.monthly);
                    menu.add(Menu.NONE, R.string.seasonal, 0, R.string.seasonal);
                    menu.add(Menu.NONE, R.string.yearly, 0, R.string.yearly);
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem clickedMenuItem, MenuItem selectedMenuItem) {
                int itemId = clickedMenuItem.getItemId();
                // Changing the ranking keeps the current period bounds and reloads immediately. No
                // updateDate call is needed because the dates are unchanged.
                if (itemId == R.string.people_sale_rank) {
                    rankType = 0;
                    loadRank(timeType);
                } else if (itemId == R.string.people_profit_rank) {
                    rankType = 1;
                    loadRank(timeType);
                } else if (itemId == R.string.goods_sale_rank) {
                    rankType = 2;
                    loadRank(timeType);
                } else if (itemId == R.string.goods_profit_rank) {
                    rankType = 3;
                    loadRank(timeType);
                } else if (itemId == R.string.day) {
                    // Changing the period length recomputes the bounds from the stored date parts
                    // before reloading. Switching from month to year, for example, keeps the same
                    // year, and switching to quarter rebuilds the quarter arrays around it.
                    timeType = timeTypes[0];
                    updateDate(year, month, day, week, quarter);
                    loadRank(timeType);
                } else if (itemId == R.string.weekly) {
                    timeType = timeTypes[1];
                    updateDate(year, month, day, week, quarter);
                    loadRank(timeType);
                } else if (itemId == R.string.monthly) {
                    timeType = timeTypes[2];
                    updateDate(year, month, day, week, quarter);
                    loadRank(timeType);
                } else if (itemId == R.string.seasonal) {
                    timeType = timeTypes[3];
                    updateDate(year, month, day, week, quarter);
                    loadRank(timeType);
                } else if (itemId == R.string.yearly) {
                    timeType = timeTypes[4];
                    updateDate(year, month, day, week, quarter);
                    loadRank(timeType);
                }
                // Returns true for every click, whether or not any branch above matched.
                return true;
            }
        });

        // The period menu points its arrow at the centre of the anchor, and the ranking-kind menu
        // at its left edge.
        if (menuType == 1) {
            menu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        } else if (menuType == 0) {
            menu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        }

        menu.setOrangeTheme(false);
        menu.setView(view);
        menu.setAutoPopup(false);
        menu.show();
    }

    /**
     * Dispatches by rankType: 0 and 1 go to loadPeopleRank, 2 and 3 to loadGoodsRank, and other
     * values load nothing. Callers must have run updateDate for the current timeType first,
     * because both loaders read prevStartDate and nextEndDate.
     */
    protected void loadRank(String type) {
        switch (rankType) {
            case 0:
            case 1:
                loadPeopleRank(type, true);
                break;
            case 2:
            case 3:
                loadGoodsRank(type, true);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the period setter by comparing timeType with the string resources stype_year,
     * stype_quarter, stype_month and stype_week, and with the literal "D" for a day. If timeType
     * matches none of them, no field changes and the next load reuses the previous bounds. The
     * setters copy their arguments into the fields, so callers may pass the fields themselves.
     */
    private void updateDate(int year, int month, int day, int week, int quarter) {
        if (timeType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
            setYearPeriod(year);
        } else if (timeType.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
            setQuarterPeriod(year, quarter);
        } else if (timeType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
            setMonthPeriod(year, month);
        } else if (timeType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            setWeekPeriod(year, week);
        } else if (timeType.equals(timeTypes[0])) {
            setDayPeriod(year, month, day);
        }
    }

    private void setDayPeriod(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;

        // The opening font tag goes in front of the year, and endDesc is passed as a separate
        // argument. The highlight therefore covers whatever day_top_times places between those two
        // arguments.
        String yellowDesc = "<font color='"+ Color.parseColor("#39b4de") + "'>" + this.year;
        String endDesc = "</font>";
        timeDesc = ResourceUtil.getStringById(R.string.day_top_times,
                yellowDesc, this.month, this.day, endDesc);
        startDate = formatDate(this.year, this.month, this.day);
        // Only the day before and the day after are computed. The selected day's rows are then
        // whatever matches neither bound in the reply split.
        prevStartDate = DateUtil.getSpecifiedDayBefore(
                startDate, "yyyyMMdd");
        nextEndDate = DateUtil.getSpecifiedDayAfter(
                startDate, "yyyyMMdd");
    }

    private void setMonthPeriod(int year, int month) {
        this.year = year;
        this.month = month;

        startDate = DateUtil.getFirstDayOfMonth(this.year, this.month,
                "yyyyMMdd");
        endDate = DateUtil.getLastDayOfMonth(this.year, this.month,
                "yyyyMMdd");

        // startCode and endCode are two-digit day numbers. They appear in the description as the
        // day range of the month.
        String startCode = DateUtil.getFirstDayOfMonth(this.year, this.month,
                "dd");
        String endCode = DateUtil.getLastDayOfMonth(this.year, this.month,
                "dd");

        String yellowDesc = "<font color='"+ Color.parseColor("#39b4de") + "'>" + this.year;
        String endDesc = "</font>";
        timeDesc = ResourceUtil.getStringById(R.string.month_top_time,
                yellowDesc, this.month, endDesc, startCode, endCode);

        // Month wrap: month 1 gives previous month 12 of year - 1, and month 12 gives next month 1
        // of year + 1. For month 5, both neighbours (4 and 6) stay in the same year. For months 1
        // to 12, the derived month becomes 12 or 1 only through the wrap, so testing it chooses
        // the neighbour's year correctly.
        int prevMonth = (month == 1 ? 12 : (month - 1));
        int prevYear = (prevMonth == 12 ? (year - 1) : year);
        prevStartDate = DateUtil.getFirstDayOfMonth(prevYear, prevMonth,
                "yyyyMMdd");
        prevEndDate = DateUtil.getLastDayOfMonth(prevYear, prevMonth,
                "yyyyMMdd");

        int nextMonth = (month == 12 ? 1 : (month + 1));
        int nextYear = (nextMonth == 1 ? (year + 1) : year);
        nextStartDate = DateUtil.getFirstDayOfMonth(nextYear, nextMonth,
                "yyyyMMdd");
        nextEndDate = DateUtil.getLastDayOfMonth(nextYear, nextMonth,
                "yyyyMMdd");
    }

    /**
     * Covers the whole calendar year, with neighbours year - 1 and year + 1, so one request spans
     * three years. The reply split treats rows starting on the first day of year - 1 as previous,
     * and rows ending on the last day of year + 1 as next.
     */
    private void setYearPeriod(int year) {
        this.year = year;

        startDate = DateUtil.getYearFirst(this.year, "yyyyMMdd");
        endDate = DateUtil.getYearLast(this.year, "yyyyMMdd");

        // The MM.dd forms are used only inside the description text. The yyyyMMdd forms above and
        // below are the ones compared with reply rows.
        String startCode = DateUtil.getYearFirst(this.year, "MM.dd");
        String endCode = DateUtil.getYearLast(this.year, "MM.dd");
        String yellowDesc = "<font color='"+ Color.parseColor("#39b4de") + "'>" + String.valueOf(this.year);
        String endDesc = "</font>";

        int prevYear = year - 1;
        int nextYear = year + 1;

        timeDesc = ResourceUtil.getStringById(R.string.year_top_time, yellowDesc, endDesc, startCode, endCode);

        prevStartDate = DateUtil.getYearFirst(prevYear, "yyyyMMdd");
        prevEndDate = DateUtil.getYearLast(prevYear, "yyyyMMdd");

        nextStartDate = DateUtil.getYearFirst(nextYear, "yyyyMMdd");
        nextEndDate = DateUtil.getYearLast(nextYear, "yyyyMMdd");
    }

    /**
     * buildQuarterTitles must run first: it rebuilds the arrays for this year and sets
     * selectedIndex. For quarters 1 to 4, selectedIndex is then 4 to 7, so selectedIndex - 1 and +
     * 1 stay inside the 12 slots. Example: quarter 1 gives slot 4. Its previous period is slot 3
     * (quarter 4 of year - 1) and its next is slot 5 (quarter 2).
     */
    private void setQuarterPeriod(int year, int quarter) {
        this.year = year;
        this.quarter = quarter;

        buildQuarterTitles();
        prevStartDate = startDates[selectedIndex - 1];
        prevEndDate = endDates[selectedIndex - 1];
        nextStartDate = startDates[selectedIndex + 1];
        nextEndDate = endDates[selectedIndex + 1];
        timeDesc = tips[selectedIndex];
    }

    /**
     * Same shape as setQuarterPeriod, over weeks. selectedIndex lands in the selected year's
     * block, which has a full previous year before it and a full next year after it. Both
     * neighbour slots therefore exist whenever week lies within the year's week count. If week
     * matches no slot, selectedIndex keeps its earlier value.
     */
    private void setWeekPeriod(int year, int week) {
        this.year = year;
        this.week = week;

        buildWeekTitles();
        prevStartDate = startDates[selectedIndex - 1];
        prevEndDate = endDates[selectedIndex - 1];
        nextStartDate = startDates[selectedIndex + 1];
        nextEndDate = endDates[selectedIndex + 1];
        timeDesc = tips[selectedIndex];
    }

    /**
     * Builds yyyyMMdd by zero-padding month and day when they are below 10. For month 4 and day 7
     * the tail is "0407". The year is appended as is, so it needs four digits to fill the pattern.
     */
    private String formatDate(int year, int month, int day) {
        StringBuffer buf = new StringBuffer();
        buf.append(year);
        if (month < 10) {
            buf.append("0");
        }
        buf.append(month);
        if (day < 10) {
            buf.append("0");
        }
        buf.append(day);
        return buf.toString();
    }

    /**
     * Lays out the weeks of three years back to back, using the week counts from
     * getMaxWeekNumOfYear. If those counts are 52, 53 and 52, then yearWeekFirst is 52,
     * nextYearWeekFirst is 105 and there are 157 slots. Slots 0 to 51 hold weeks 1 to 52 of year -
     * 1, slots 52 to 104 hold weeks 1 to 53 of the selected year, and slots 105 to 156 hold the
     * next year.
     */
    private void buildWeekTitles() {
        int lastYearWeekNum = DateUtil.getMaxWeekNumOfYear(year - 1);
        int yearWeekNum = DateUtil.getMaxWeekNumOfYear(year);
        int nextYearWeekNum = DateUtil.getMaxWeekNumOfYear(year + 1);

        int lastYearWeekFirst = 0;
        int yearWeekFirst = lastYearWeekFirst + lastYearWeekNum;
        int nextYearWeekFirst = yearWeekFirst + yearWeekNum;
        int sumOfWeek = nextYearWeekFirst + nextYearWeekNum;

        titles = new String[sumOfWeek];
        tips = new String[sumOfWeek];
        years = new int[sumOfWeek];
        startDates = new String[sumOfWeek];
        endDates = new String[sumOfWeek];
        weeks = new int[sumOfWeek];

        for (int i = 0; i < titles.length; i++) {
            // weekInYear is a 1-based running number across all three blocks. Each branch
            // subtracts its block's start to get the week inside that year.
            int weekInYear = i + 1;
            if (i < yearWeekFirst) {
                titles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time,String.valueOf(year - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(weekInYear),
                        ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year - 1, weekInYear, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year - 1, weekInYear, "MM.dd"));
                // tips repeat titles but wrap the year, the two labels and the week number in font
                // tags for Html.fromHtml. The date range stays plain.
                tips[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.year_time,String.valueOf(year - 1)) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(weekInYear) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year - 1, weekInYear, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year - 1, weekInYear, "MM.dd"));
                years[i] = year - 1;
                startDates[i] = DateUtil.getFirstDayOfWeek(
                        year - 1, weekInYear, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfWeek(
                        year - 1, weekInYear, "yyyyMMdd");
                weeks[i] = weekInYear;
            } else if (i >= yearWeekFirst && i < nextYearWeekFirst) {
                titles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time,String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(weekInYear - yearWeekFirst),
                        ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year, weekInYear - yearWeekFirst, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year, weekInYear - yearWeekFirst, "MM.dd"));
                tips[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.year_time,String.valueOf(year)) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(weekInYear - yearWeekFirst) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year, weekInYear - yearWeekFirst, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year, weekInYear - yearWeekFirst, "MM.dd"));
                years[i] = year;
                startDates[i] = DateUtil.getFirstDayOfWeek(
                        year, weekInYear - yearWeekFirst, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfWeek(
                        year, weekInYear - yearWeekFirst, "yyyyMMdd");
                weeks[i] = weekInYear - yearWeekFirst;
                // Only the selected year's block can set selectedIndex. Example: for week 10 with
                // a 52-week previous year, weekInYear is 62 at slot 61, and 62 - 52 equals 10, so
                // selectedIndex becomes 61.
                if ((weekInYear - yearWeekFirst) == week) {
                    selectedIndex = i;
                }
            } else if (i >= nextYearWeekFirst && i < sumOfWeek) {
                titles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time,String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(weekInYear - nextYearWeekFirst),
                        ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year + 1, weekInYear - nextYearWeekFirst, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year + 1, weekInYear - nextYearWeekFirst, "MM.dd"));
                tips[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.year_time,String.valueOf(year + 1)) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                String.valueOf(weekInYear - nextYearWeekFirst) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year + 1, weekInYear - nextYearWeekFirst, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year + 1, weekInYear - nextYearWeekFirst, "MM.dd"));
                years[i] = year + 1;
                startDates[i] = DateUtil.getFirstDayOfWeek(
                        year + 1, weekInYear - nextYearWeekFirst, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfWeek(
                        year + 1, weekInYear - nextYearWeekFirst, "yyyyMMdd");
                weeks[i] = weekInYear - nextYearWeekFirst;
            }
        }
    }

    /**
     * Each year has a fixed four quarters, so there are 12 slots: 0 to 3 for year - 1, 4 to 7 for
     * the selected year and 8 to 11 for year + 1. The quarter in slot i is i + 1 minus 0, 4 or 8
     * according to its block.
     */
    private void buildQuarterTitles() {
        int lastYearQuarterFirst = 0;
        int yearQuarterFirst = lastYearQuarterFirst + 4;
        int nextYearQuarterFirst = yearQuarterFirst + 4;
        int sumOfQuarter = nextYearQuarterFirst + 4;

        titles = new String[sumOfQuarter];
        tips = new String[sumOfQuarter];
        years = new int[sumOfQuarter];
        startDates = new String[sumOfQuarter];
        endDates = new String[sumOfQuarter];
        quarters = new int[sumOfQuarter];

        for (int i = 0; i < titles.length; i++) {
            int quarterOfYear = i + 1;
            if (i < yearQuarterFirst) {
                // The title passes "" where the tip passes the closing font tag. Both share
                // quarter_top_time, and only the tip gets the highlight.
                titles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        String.valueOf(year - 1), String.valueOf(quarterOfYear), "",
                        DateUtil.getFirstDayOfQuarter(
                                year - 1, quarterOfYear, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(
                                year - 1, quarterOfYear, "MM.dd"));
                tips[i] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(year - 1),
                        String.valueOf(quarterOfYear), "</font>",
                        DateUtil.getFirstDayOfQuarter(
                                year - 1, quarterOfYear, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(
                                year - 1, quarterOfYear, "MM.dd"));
                years[i] = year - 1;
                startDates[i] = DateUtil.getFirstDayOfQuarter(
                        year - 1, quarterOfYear, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfQuarter(
                        year - 1, quarterOfYear, "yyyyMMdd");
                quarters[i] = quarterOfYear;
            } else if (i >= yearQuarterFirst && i < nextYearQuarterFirst) {
                titles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        String.valueOf(year), String.valueOf(quarterOfYear - 4), "",
                        DateUtil.getFirstDayOfQuarter(
                                year, quarterOfYear - 4, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(
                                year, quarterOfYear - 4, "MM.dd"));
                tips[i] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(year),
                        String.valueOf(quarterOfYear - 4), "</font>",
                        DateUtil.getFirstDayOfQuarter(
                                year, quarterOfYear - 4, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(
                                year, quarterOfYear - 4, "MM.dd"));
                years[i] = year;
                startDates[i] = DateUtil.getFirstDayOfQuarter(
                        year, quarterOfYear - 4, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfQuarter(
                        year, quarterOfYear - 4, "yyyyMMdd");
                quarters[i] = quarterOfYear - 4;
                // Only the middle block can set selectedIndex, so it points into the selected year
                // whenever quarter is between 1 and 4.
                if ((quarterOfYear - 4) == quarter) {
                    selectedIndex = i;
                }
            } else if (i >= nextYearQuarterFirst && i < sumOfQuarter) {
                titles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        String.valueOf(year + 1), String.valueOf(quarterOfYear - 8), "",
                        DateUtil.getFirstDayOfQuarter(
                                year + 1, quarterOfYear - 8, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(
                                year + 1, quarterOfYear - 8, "MM.dd"));
                tips[i] = ResourceUtil.getStringById(R.string.quarter_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(year + 1),
                        String.valueOf(quarterOfYear - 8), "</font>",
                        DateUtil.getFirstDayOfQuarter(
                                year + 1, quarterOfYear - 8, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(
                                year + 1, quarterOfYear - 8, "MM.dd"));
                years[i] = year + 1;
                startDates[i] = DateUtil.getFirstDayOfQuarter(
                        year + 1, quarterOfYear - 8, "yyyyMMdd");
                endDates[i] = DateUtil.getLastDayOfQuarter(
                        year + 1, quarterOfYear - 8, "yyyyMMdd");
                quarters[i] = quarterOfYear - 8;
            }
        }
    }

    /**
     * Lists one ranking: a hint row at position 0, a header at 1, ranked rows from 2, and a total
     * row last. It keeps its own copy of rankType, set in setRankData. timeType, timeDesc,
     * storeBean and the neighbour maps are read from the fragment at bind time.
     */
    private class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts as an empty list, so getItemCount already returns 3 before the first reply
         * arrives.
         */
        private List<RankBean> rankList = new ArrayList<RankBean>();
        private int rankType;
        private double totalAmount;

        public RankAdapter(Context context) {
            super();
        }

        /**
         * Sums amount for rankType 0 and 2 and profit for 1 and 3. Empty values are skipped, and a
         * value that is not a number makes Double.valueOf throw NumberFormatException. The total
         * is a double.
         */
        public void setRankData(List<RankBean> list, int type) {
            // The caller's list is kept as is, not copied.
            rankList = list;
            rankType = type;
            // Resetting to 0 before the loop stops totals from adding up across calls.
            totalAmount = 0;
            for (RankBean rankBean : list) {
                if (type == 0 || type == 2) {
                    if (!TextUtils.isEmpty(rankBean.getAmount())) {
                        totalAmount += Double.valueOf(rankBean.getAmount());
                    }
                } else {
                    if (!TextUtils.isEmpty(rankBean.getProfit())) {
                        totalAmount += Double.valueOf(rankBean.getProfit());
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Three fixed rows surround the data. For 5 rows the count is 8: hint at 0, header at
            // 1, data at 2 to 6 and total at 7.
            return rankList.size() + 3;
        }

        // 0 提示，1 表头，2 排行条目，3 合计
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == rankList.size() + 2) {
                return 3;
            }
            return 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the holder class that onCreateViewHolder chose from the view type.
            // Only data rows need the position check further down.
            if (holder instanceof HintHolder) {
                HintHolder viewHolder = (HintHolder) holder;
                if (rankType == 0) {
                    viewHolder.hintView.setText(
                            ResourceUtil.getStringById(R.string.rank_store_name,storeBean.getName(),ResourceUtil.getStringById(R.string.people_sale_rank)));
                } else if (rankType == 1) {
                    viewHolder.hintView.setText(
                            ResourceUtil.getStringById(R.string.rank_store_name,storeBean.getName(),ResourceUtil.getStringById(R.string.people_profit_rank)));
                } else if (rankType == 2) {
                    viewHolder.hintView.setText(
                            ResourceUtil.getStringById(R.string.rank_store_name,storeBean.getName(),ResourceUtil.getStringById(R.string.goods_sale_rank)));
                } else if (rankType == 3) {
                    viewHolder.hintView.setText(
                            ResourceUtil.getStringById(R.string.rank_store_name,storeBean.getName(),ResourceUtil.getStringById(R.string.goods_profit_rank)));
                }
                // timeDesc holds the HTML built by the latest period setter, so the hint shows the
                // period that was last requested.
                viewHolder.createTimeView.setText(Html.fromHtml(timeDesc));
            } else if (holder instanceof HeadHolder) {
                HeadHolder viewHolder = (HeadHolder) holder;
                if (rankType == 0 || rankType == 1) {
                    viewHolder.titleView.setText(ResourceUtil.getStringById(R.string.rank_people));
                } else {
                    viewHolder.titleView.setText(ResourceUtil.getStringById(R.string.rank_goods));
                }
                if (rankType == 0 || rankType == 2) {
                    viewHolder.valueTitleView.setText(ResourceUtil.getStringById(R.string.rank_sales));
                } else {
                    viewHolder.valueTitleView.setText(ResourceUtil.getStringById(R.string.reports_profits));
                }

                // The labels are chosen with the literal codes from timeTypes. The next label goes
                // to item_data3 and the previous label to item_data4, matching the columns in
                // ItemHolder.
                if (timeType.equals("D")) {
                    viewHolder.nextLabelView.setText(ResourceUtil.getStringById(R.string.rank_nextday));
                    viewHolder.prevLabelView.setText(ResourceUtil.getStringById(R.string.rank_yesterday));
                } else if (timeType.equals("W")) {
                    viewHolder.nextLabelView.setText(ResourceUtil.getStringById(R.string.rank_nextweek));
                    viewHolder.prevLabelView.setText(ResourceUtil.getStringById(R.string.rank_lastweek));
                } else if (timeType.equals("M")) {
                    viewHolder.nextLabelView.setText(ResourceUtil.getStringById(R.string.rank_nextmonth));
                    viewHolder.prevLabelView.setText(ResourceUtil.getStringById(R.string.rank_lastmonth));
                } else if (timeType.equals("Q")) {
                    viewHolder.nextLabelView.setText(ResourceUtil.getStringById(R.string.rank_nextseason));
                    viewHolder.prevLabelView.setText(ResourceUtil.getStringById(R.string.rank_lastseason));
                } else if (timeType.equals("Y")) {
                    viewHolder.nextLabelView.setText(ResourceUtil.getStringById(R.string.rank_nextyear));
                    viewHolder.prevLabelView.setText(ResourceUtil.getStringById(R.string.rank_lastyear));
                }
            } else if (holder instanceof TotalHolder) {
                TotalHolder viewHolder = (TotalHolder) holder;
                viewHolder.totalLabel.setText(ResourceUtil.getStringById(R.string.rank_total));
                // The double total is turned into text with String.valueOf and then formatted by
                // NumberUtil.numBerUnit.
                viewHolder.totalValue.setText(NumberUtil.numBerUnit(String.valueOf(totalAmount)));
            } else if (holder instanceof ItemHolder) {
                ItemHolder viewHolder = (ItemHolder) holder;
                // Limits binding to data positions 2 to size + 1, where position - 2 is a valid
                // list index.
                if (position < rankList.size() + 2 && position > 1) {
                    RankBean rankBean = rankList.get(position - 2);
                    viewHolder.nameView.setText(rankBean.getRatname());
                    if (rankType == 0 || rankType == 2) {
                        viewHolder.valueView.setText(NumberUtil.numBerUnit(rankBean.getAmount()));
                        viewHolder.rankView.setText(rankBean.getAmountranking());

                        // The neighbour rank is looked up by the same ratid. When that ratid has
                        // no row in the neighbouring period, "0" is shown instead of a rank.
                        RankBean prevRankBean = prevRanks.get(rankBean.getRatid());
                        if (prevRankBean != null) {
                            viewHolder.prevRankView.setText(prevRankBean.getAmountranking());
                        } else {
                            viewHolder.prevRankView.setText("0");
                        }
                        RankBean nextRankBean = nextRanks.get(rankBean.getRatid());
                        if (nextRankBean != null) {
                            viewHolder.nextRankView.setText(nextRankBean.getAmountranking());
                        } else {
                            viewHolder.nextRankView.setText("0");
                        }
                    } else {
                        // Profit values are wrapped in the RMB_unit string; sales values are shown
                        // without it.
                        viewHolder.valueView.setText(ResourceUtil.getStringById(
                                R.string.RMB_unit,
                                NumberUtil.numBerUnit(rankBean.getProfit())));
                        viewHolder.rankView.setText(rankBean.getProfitranking());

                        RankBean prevRankBean = prevRanks.get(rankBean.getRatid());
                        if (prevRankBean != null) {
                            viewHolder.prevRankView.setText(prevRankBean.getProfitranking());
                        } else {
                            viewHolder.prevRankView.setText("0");
                        }
                        RankBean nextRankBean = nextRanks.get(rankBean.getRatid());
                        if (nextRankBean != null) {
                            viewHolder.nextRankView.setText(nextRankBean.getProfitranking());
                        } else {
                            viewHolder.nextRankView.setText("0");
                        }
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 is the hint, 1 the header, 3 the total, and anything else a data row,
            // matching getItemViewType.
            if (viewType == 0) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wc_ranks_fragment_hint_item_layout, null);
                return new HintHolder(itemView);
            } else if (viewType == 1) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wc_ranks_fragment_head_item_layout, null);
                return new HeadHolder(itemView);
            } else if (viewType == 3) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wc_rank_fragment_bottom_item_layout, null);
                return new TotalHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wc_ranks_fragment_item_item_layout, null);
                return new ItemHolder(itemView);
            }
        }

        class TotalHolder extends RecyclerView.ViewHolder {

            TextView totalLabel;
            TextView totalValue;

            public TotalHolder(View itemView) {
                super(itemView);
                totalLabel = (TextView) itemView.findViewById(R.id.rank_total);
                totalValue = (TextView) itemView.findViewById(R.id.rank_total_number);
            }
        }

        class ItemHolder extends RecyclerView.ViewHolder {

            TextView rankView;
            TextView nameView;
            TextView valueView;
            TextView prevRankView;
            TextView nextRankView;

            public ItemHolder(View itemView) {
                super(itemView);
                // Column mapping: item_data0 is the rank, 1 the name, 2 the value, 3 the
                // next-period rank and 4 the previous-period rank. HeadHolder labels the same ids,
                // so the headers line up with the data.
                rankView = (TextView) itemView.findViewById(R.id.item_data0);
                nameView = (TextView) itemView.findViewById(R.id.item_data1);
                // Only a MarqueeControllableTextView gets setControllable(true); a plain TextView
                // in the layout is left unchanged.
                if (nameView instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) nameView).setControllable(true);
                }
                valueView = (TextView) itemView.findViewById(R.id.item_data2);
                nextRankView = (TextView) itemView.findViewById(R.id.item_data3);
                // The next and previous rank columns get the font_color_Y colour, set once when
                // the holder is created.
                nextRankView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                prevRankView = (TextView) itemView.findViewById(R.id.item_data4);
                prevRankView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

                itemView.findViewById(R.id.item_data2_remark);
                itemView.findViewById(R.id.item_data3_remark);
                itemView.findViewById(R.id.item_data4_remark);
            }
        }

        class HeadHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            TextView valueTitleView;
            TextView nextLabelView;
            TextView prevLabelView;

            public HeadHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.item_data1);
                valueTitleView = (TextView) itemView.findViewById(R.id.item_data2);
                nextLabelView = (TextView) itemView.findViewById(R.id.item_data3);
                prevLabelView = (TextView) itemView.findViewById(R.id.item_data4);

                // The header hides item_data5 and item_line.
                itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);
                itemView.findViewById(R.id.item_line).setVisibility(View.GONE);
            }
        }

        class HintHolder extends RecyclerView.ViewHolder {

            TextView hintView;
            TextView createTimeView;

            public HintHolder(View itemView) {
                super(itemView);
                hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
                createTimeView = (TextView) itemView.findViewById(R.id.head_create_time);
                createTimeView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
                // Tapping the period text opens the picker that matches the current timeType.
                createTimeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePicker();
                    }
                });
            }

            /**
             * Handles the calendar picker used for the year, month and day periods. The picker's
             * month is 0-based, so 1 is added back before updateDate; week and quarter are passed
             * through unchanged. After reloading, the new description is written straight to this
             * holder's view.
             */
            LunarCalendarPickerDialog.OnDateSetListener dateSetListener = new LunarCalendarPickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(LunarCalendarPicker view, int year_, int month_,
                        int dayOfMonth_, boolean isLunarSelected, boolean isLeapMonthBtnVisible) {
                    // 设置日期
                    updateDate(year_, (month_ + 1), dayOfMonth_, week, quarter);
                    // Must follow updateDate so that the request uses the new bounds.
                    loadRank(timeType);
                    // 显示时间描述
                    createTimeView.setText(Html.fromHtml(timeDesc));
                }
            };

            protected void showDatePicker() {
                // Week and quarter periods are chosen from the titles list in a TimePickerDialog
                // that starts at selectedIndex. The other periods use the calendar picker.
                if (timeType.equals(ResourceUtil.getStringById(R.string.stype_week)) ||
                        timeType.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
                    TimePickerDialog dialog = new TimePickerDialog(getActivity(),
                            new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    // The picked slot arrives as minute and indexes the arrays
                                    // built for the old selection. Year and quarter or week are
                                    // taken from that slot, then setQuarterPeriod or setWeekPeriod
                                    // rebuilds the arrays around the new year. Example: picking
                                    // slot 2 from the quarters means quarter 3 of year - 1; after
                                    // the rebuild, that period sits at slot 6.
                                    if (timeType.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
                                        quarter = quarters[minute];
                                        year = years[minute];
                                        setQuarterPeriod(year, quarter);
                                    } else if (timeType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
                                        week = weeks[minute];
                                        year = years[minute];
                                        setWeekPeriod(year, week);
                                    }
                                    loadRank(timeType);
                                    // Reads tips after the rebuild, so the text matches the new
                                    // arrays and the new selectedIndex.
                                    timeDesc = tips[selectedIndex];
                                    createTimeView.setText(Html.fromHtml(timeDesc));
                                }
                            }, titles, selectedIndex, true);
                    // The dialog title is the label of the slot that is currently selected.
                    dialog.setTitle(titles[selectedIndex]);
                    dialog.setOrangeTheme(true);
                    dialog.show();
                } else {
                    LunarCalendarPickerDialog datePickerDialog = null;
                    // The three calendar dialogs differ only in their last boolean flags. The
                    // listener receives a full date in every case, and updateDate uses only the
                    // parts its period needs.
                    if (timeType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
                        datePickerDialog = new LunarCalendarPickerDialog(
                                getActivity(),
                                AlertDialog.THEME_HOLO_LIGHT, dateSetListener, year,
                                month - 1, day, false, true, false, false, 1);
                    } else if (timeType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
                        datePickerDialog = new LunarCalendarPickerDialog(
                                getActivity(),
                                AlertDialog.THEME_HOLO_LIGHT, dateSetListener, year,
                                month - 1, day, false, true, true, false, 1);
                    } else {
                        datePickerDialog = new LunarCalendarPickerDialog(
                                getActivity(),
                                AlertDialog.THEME_HOLO_LIGHT, dateSetListener, year,
                                month - 1, day, false, true, true, true, 1);
                    }
                    datePickerDialog.setOrangeTheme(true);
                    datePickerDialog.show();
                }
            }
        }
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // Adds a single top-bar action that is always shown. Its id is the string resource id,
        // matched in onMenuItemSelected.
        menu.add(Menu.NONE, R.string.store_sale_rank, 0, R.string.store_sale_rank)
                .setIcon(com.zenralia.phone.R.drawable.plugcommon_topbar_ic_more)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem actionItem, MenuItem selectedItem) {

        // Opens the ranking-kind popup (menuType 0) anchored to the action's view. The method
        // returns false in every case.
        if (actionItem.getItemId() == R.string.store_sale_rank) {
            showMenu(actionItem.getActionView(), 0);
        }
        return false;
    }
}
