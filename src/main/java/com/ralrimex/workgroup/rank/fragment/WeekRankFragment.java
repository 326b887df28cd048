/*
 * Shows a weekly store ranking by sales amount or by profit in a RecyclerView. On activity
 * creation it builds parallel tables covering every week of the previous, current and next year,
 * locates today's week, and requests ranks for the span from the start of the week before to the
 * end of the week after. Each response is split by date: records for the neighbouring weeks go
 * into two maps keyed by ratid, and the rest are handed to the adapter, which sorts and totals
 * them. The adapter shows a hint row with a week picker, a column header, the items and a total
 * row. Picking a week or choosing a rank type from the menu reloads the ranking.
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

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.RankBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements IFragmentMenu so the host passes menu creation and selection to the callbacks below.
 * The fields are shared between the request callbacks, the week picker and the adapter.
 */
public class WeekRankFragment extends BaseFragment implements IFragmentMenu {
    private View rootView;
    private RankAdapter adapter;
    private RecyclerView recyclerView;
    private List<RankBean> rankList;
    private CompanyBean companyBean;
    /**
     * 0-销售排行 1-利润排行
     */
    private int rankType;

    private String selectedStartDate;
    private String selectedEndDate;
    /**
     * HTML label of the selected week, rendered with Html.fromHtml in the hint row and replaced
     * whenever the picker selects a week.
     */
    private String currentWeekLabel;

    /**
     * Parallel tables built by buildWeekLabels, all of one length, where index i describes the
     * same week in each. Index 0 is week 1 of the previous year. The picker shows the plain
     * labels.
     */
    private String[] weekLabels;
    private String[] weekLabelsHtml;
    private int[] weekYears;
    private String[] weekStartDates;
    private String[] weekEndDates;
    private int[] weekNumbers;
    /**
     * Index of the selected week in the tables above. It starts at today's week, which is always
     * inside the current-year block, and the picker moves it.
     */
    private int currentWeekIndex;
    private int currentWeekOfYear;
    private int currentYear;

    /**
     * Bounds of the weeks on either side of the selected one. lastWeekStart and nextWeekEnd are
     * sent as the request range and are also used to sort records into the two maps below.
     */
    private String lastWeekStart;
    private String lastWeekEnd;
    private String nextWeekStart;
    private String nextWeekEnd;

    //上周排行对应信息
    private HashMap<String, RankBean> lastWeekRankMap = new HashMap<>();
    //下周排行对应信息
    private HashMap<String, RankBean> nextWeekRankMap = new HashMap<>();

    /**
     * Runs before the views exist. The company's cid goes into every rank request and its name
     * into the hint row, and sales (0) is the default rank type.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        rankType = 0;
        rankList = new ArrayList<>();
    }

    /**
     * Setup order matters: the week tables must exist before lazyLoad, because loadRanks reads
     * lastWeekStart and nextWeekEnd. initRecyclerView also needs rootView, which onCreateView has
     * set by now. On a first launch none of this setup runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch())
            return;

        initWeekDates();
        initRecyclerView();
        lazyLoad();
    }

    /**
     * Issues the request only while isVisible, which BaseFragment maintains. Returns whether a
     * load was started.
     */
    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        if (!isVisible)
            return false;
        LogUtil.d("lazyLoad", "lazyLoad--ing");
        loadRanks(rankType);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework adds it. It is kept
        // for the view lookups in initRecyclerView.
        rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);
        return rootView;
    }

    /**
     * The adapter starts with an empty list, so only the hint, header and total rows show until
     * the first response arrives.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        //最后设置adapter
        adapter = new RankAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The parameter shadows the field of the same name. The two branches differ only in the
     * service call, profit or amount. The window and type are captured when the request is made.
     * If the user switches week or type before the reply, the older reply finds a mismatch and is
     * dropped, so it cannot overwrite the newer selection. Example: pick week A and then week B;
     * when A's reply arrives, requestStart no longer equals lastWeekStart and the callback
     * returns.
     */
    public void loadRanks(int rankType) {
        final String requestStart = lastWeekStart;
        final String requestEnd = nextWeekEnd;
        if (rankType == 1) {
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectProfitTotalRated(companyBean.getCid(), null, "W", "S", lastWeekStart, nextWeekEnd, false, new IInterFace.IRankLisenter() {
                @Override
                public void getResult(List<RankBean> rankBeanList) {
                    // Stale-response guard: compares the captured rank type and date bounds with
                    // the current fields.
                    if (rankType != WeekRankFragment.this.rankType || !requestStart.equals(lastWeekStart)
                            || !requestEnd.equals(nextWeekEnd)) {
                        return;
                    }
                    // A null result is treated as empty, so the list shows only the fixed rows and
                    // a total of 0.
                    List<RankBean> rankBeens = rankBeanList == null ? new ArrayList<RankBean>() : rankBeanList;

                    // The maps are cleared before refilling so that neighbour ranks from a
                    // previous window or type are not shown against the new list.
                    lastWeekRankMap.clear();
                    nextWeekRankMap.clear();

                    List<RankBean> checkedRankBeanList = new ArrayList<>();
                    // Classifies each record by exact string match. A record whose start time
                    // equals lastWeekStart belongs to the week before. Otherwise, a record whose
                    // end time equals nextWeekEnd belongs to the week after. Anything else counts
                    // as the selected week. A record matching both tests goes to the previous-week
                    // map, and a repeated ratid within one map keeps the later record.
                    for (RankBean rank : rankBeens) {
                        if (lastWeekStart.equals(rank.getStarttime())) {
                            lastWeekRankMap.put(rank.getRatid(), rank);
                        } else if (nextWeekEnd.equals(rank.getEndtime())) {
                            nextWeekRankMap.put(rank.getRatid(), rank);
                        } else {
                            checkedRankBeanList.add(rank);
                        }
                    }

                    // The adapter sorts this list in place and keeps it as its own, without a
                    // copy.
                    adapter.updateRanks(checkedRankBeanList);
                }
            }));
        } else {
            // Same flow as the profit branch above, but the service is asked for amount ranks.
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectAmountTotalRated(companyBean.getCid(), null, "W", "S", lastWeekStart, nextWeekEnd, false, new IInterFace.IRankLisenter() {
                @Override
                public void getResult(List<RankBean> rankBeanList) {
                    // Drops this reply if the type or the window changed since the request was
                    // made.
                    if (rankType != WeekRankFragment.this.rankType || !requestStart.equals(lastWeekStart)
                            || !requestEnd.equals(nextWeekEnd)) {
                        return;
                    }
                    List<RankBean> rankBeens = rankBeanList == null ? new ArrayList<RankBean>() : rankBeanList;

                    lastWeekRankMap.clear();
                    nextWeekRankMap.clear();

                    List<RankBean> checkedRankBeanList = new ArrayList<>();
                    // Same date classification as the profit branch: start-time match, then
                    // end-time match, otherwise the selected week.
                    for (RankBean rank : rankBeens) {
                        if (lastWeekStart.equals(rank.getStarttime())) {
                            lastWeekRankMap.put(rank.getRatid(), rank);
                        } else if (nextWeekEnd.equals(rank.getEndtime())) {
                            nextWeekRankMap.put(rank.getRatid(), rank);
                        } else {
                            checkedRankBeanList.add(rank);
                        }
                    }

                    adapter.updateRanks(checkedRankBeanList);
                }
            }));
        }
    }

    /**
     * Builds the tables, then takes the neighbours of today's week. This relies on buildWeekLabels
     * having set currentWeekIndex inside the current-year block, so that indices minus and plus
     * one both exist. Example: with 52 weeks in the previous year and today in week 10,
     * currentWeekIndex is 52 + 9 = 61, and the neighbours are indices 60 and 62.
     */
    private void initWeekDates() {
        Date now = new Date();
        currentYear = DateUtil.getYearOfNow(now);
        currentWeekOfYear = DateUtil.getWeekOfYear(now);
        buildWeekLabels();

        lastWeekStart = weekStartDates[currentWeekIndex - 1];
        lastWeekEnd = weekEndDates[currentWeekIndex - 1];
        nextWeekStart = weekStartDates[currentWeekIndex + 1];
        nextWeekEnd = weekEndDates[currentWeekIndex + 1];
        currentWeekLabel = weekLabelsHtml[currentWeekIndex];
    }

    /**
     * Lays out three consecutive blocks: previous, current and next year. Each block's size comes
     * from DateUtil.getMaxWeekNumOfYear. The week number within a year is weekIndex + 1 minus the
     * sizes of the earlier blocks. Example: with sizes 52, 53 and 52 the tables hold 157 entries.
     * Index 52 is week 1 of the current year, and index 105 is week 1 of the next year, since 106
     * − 53 − 52 = 1.
     */
    private void buildWeekLabels() {
        int maxWeekOfLastYear = DateUtil.getMaxWeekNumOfYear(currentYear - 1);
        int maxWeekOfCurrentYear = DateUtil.getMaxWeekNumOfYear(currentYear);
        int maxWeekOfNextYear = DateUtil.getMaxWeekNumOfYear(currentYear + 1);
        int within2YearWeekCount = maxWeekOfLastYear + maxWeekOfCurrentYear;
        int within3YearWeekCount = within2YearWeekCount + maxWeekOfNextYear;
        weekLabels = new String[within3YearWeekCount];
        weekLabelsHtml = new String[within3YearWeekCount];
        weekYears = new int[within3YearWeekCount];
        weekStartDates = new String[within3YearWeekCount];
        weekEndDates = new String[within3YearWeekCount];
        weekNumbers = new int[within3YearWeekCount];
        for (int weekIndex = 0; weekIndex < weekLabels.length; weekIndex++) {
            int weekOfCalendar = weekIndex + 1;
            // First block: the week number equals weekOfCalendar, and the year is currentYear − 1.
            if (weekIndex < maxWeekOfLastYear) {
                String yearText = ResourceUtil.getStringById(R.string.year_time, String.valueOf(currentYear - 1));
                String weekText = ResourceUtil.getStringById(R.string.week_top_time_param2);
                String weekTextIndex = String.valueOf(weekOfCalendar);
                String weekOfYearText = ResourceUtil.getStringById(R.string.week_top_time_param4);
                String weekStartDate = DateUtil.getFirstDayOfWeek(currentYear - 1, weekOfCalendar, "MM.dd");
                String weekEndDate = DateUtil.getLastDayOfWeek(currentYear - 1, weekOfCalendar, "MM.dd");
                weekLabels[weekIndex] = ResourceUtil.getStringById(R.string.week_top_time, yearText, weekText, weekTextIndex, weekOfYearText, weekStartDate, weekEndDate);

                // HTML variant: the year, week word, week number and suffix are each wrapped in
                // font tags, while the MM.dd dates stay plain. The result fills the same
                // week_top_time template.
                yearText = "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(currentYear - 1)) + "</font>";
                weekText = "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>";
                weekTextIndex = "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(weekOfCalendar) + "</font>";
                weekOfYearText = "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>";
                weekStartDate = DateUtil.getFirstDayOfWeek(currentYear - 1, weekOfCalendar, "MM.dd");
                weekEndDate = DateUtil.getLastDayOfWeek(currentYear - 1, weekOfCalendar, "MM.dd");
                weekLabelsHtml[weekIndex] = ResourceUtil.getStringById(R.string.week_top_time, yearText, weekText, weekTextIndex, weekOfYearText, weekStartDate, weekEndDate);

                weekYears[weekIndex] = currentYear - 1;
                // Request dates use yyyyMMdd. The loadRanks callbacks compare these strings
                // against the record start and end times.
                weekStartDates[weekIndex] = DateUtil.getFirstDayOfWeek(currentYear - 1, weekOfCalendar, "yyyyMMdd");
                weekEndDates[weekIndex] = DateUtil.getLastDayOfWeek(currentYear - 1, weekOfCalendar, "yyyyMMdd");
                weekNumbers[weekIndex] = weekOfCalendar;
            } else if (weekIndex >= maxWeekOfLastYear && weekIndex < within2YearWeekCount) {
                String yearText = ResourceUtil.getStringById(R.string.year_time, String.valueOf(currentYear));
                String weekText = ResourceUtil.getStringById(R.string.week_top_time_param2);
                String weekTextIndex = String.valueOf(weekOfCalendar - maxWeekOfLastYear);
                String weekOfYearText = ResourceUtil.getStringById(R.string.week_top_time_param4);
                String weekStartDate = DateUtil.getFirstDayOfWeek(currentYear, weekOfCalendar - maxWeekOfLastYear, "MM.dd");
                String weekEndDate = DateUtil.getLastDayOfWeek(currentYear, weekOfCalendar - maxWeekOfLastYear, "MM.dd");
                weekLabels[weekIndex] = ResourceUtil.getStringById(R.string.week_top_time, yearText, weekText, weekTextIndex, weekOfYearText, weekStartDate, weekEndDate);

                yearText = "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(currentYear)) + "</font>";
                weekText = "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>";
                weekTextIndex = "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(weekOfCalendar - maxWeekOfLastYear) + "</font>";
                weekOfYearText = "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>";
                weekStartDate = DateUtil.getFirstDayOfWeek(currentYear, weekOfCalendar - maxWeekOfLastYear, "MM.dd");
                weekEndDate = DateUtil.getLastDayOfWeek(currentYear, weekOfCalendar - maxWeekOfLastYear, "MM.dd");
                weekLabelsHtml[weekIndex] = ResourceUtil.getStringById(R.string.week_top_time, yearText, weekText, weekTextIndex, weekOfYearText, weekStartDate, weekEndDate);

                weekYears[weekIndex] = currentYear;
                weekStartDates[weekIndex] = DateUtil.getFirstDayOfWeek(currentYear, weekOfCalendar - maxWeekOfLastYear, "yyyyMMdd");
                weekEndDates[weekIndex] = DateUtil.getLastDayOfWeek(currentYear, weekOfCalendar - maxWeekOfLastYear, "yyyyMMdd");
                weekNumbers[weekIndex] = weekOfCalendar - maxWeekOfLastYear;

                // currentWeekIndex is assigned only here, so it always lands in the current-year
                // block when a week there matches currentWeekOfYear.
                if ((weekOfCalendar - maxWeekOfLastYear) == currentWeekOfYear) {
                    currentWeekIndex = weekIndex;
                }
            } else if (weekIndex >= within2YearWeekCount && weekIndex < within3YearWeekCount) {
                String yearText = ResourceUtil.getStringById(R.string.year_time, String.valueOf(currentYear + 1));
                String weekText = ResourceUtil.getStringById(R.string.week_top_time_param2);
                String weekTextIndex = String.valueOf(weekOfCalendar - maxWeekOfCurrentYear - maxWeekOfLastYear);
                String weekOfYearText = ResourceUtil.getStringById(R.string.week_top_time_param4);
                String weekStartDate = DateUtil.getFirstDayOfWeek(currentYear + 1, weekOfCalendar - maxWeekOfCurrentYear - maxWeekOfLastYear, "MM.dd");
                String weekEndDate = DateUtil.getLastDayOfWeek(currentYear + 1, weekOfCalendar - maxWeekOfCurrentYear - maxWeekOfLastYear, "MM.dd");
                weekLabels[weekIndex] = ResourceUtil.getStringById(R.string.week_top_time, yearText, weekText, weekTextIndex, weekOfYearText, weekStartDate, weekEndDate);

                yearText = "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(currentYear + 1)) + "</font>";
                weekText = "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>";
                weekTextIndex = "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(weekOfCalendar - maxWeekOfCurrentYear - maxWeekOfLastYear) + "</font>";
                weekOfYearText = "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>";
                weekStartDate = DateUtil.getFirstDayOfWeek(currentYear + 1, weekOfCalendar - maxWeekOfCurrentYear - maxWeekOfLastYear, "MM.dd");
                weekEndDate = DateUtil.getLastDayOfWeek(currentYear + 1, weekOfCalendar - maxWeekOfCurrentYear - maxWeekOfLastYear, "MM.dd");
                weekLabelsHtml[weekIndex] = ResourceUtil.getStringById(R.string.week_top_time, yearText, weekText, weekTextIndex, weekOfYearText, weekStartDate, weekEndDate);

                weekYears[weekIndex] = currentYear + 1;
                weekStartDates[weekIndex] = DateUtil.getFirstDayOfWeek(currentYear + 1, weekOfCalendar - maxWeekOfCurrentYear - maxWeekOfLastYear, "yyyyMMdd");
                weekEndDates[weekIndex] = DateUtil.getLastDayOfWeek(currentYear + 1, weekOfCalendar - maxWeekOfCurrentYear - maxWeekOfLastYear, "yyyyMMdd");
                weekNumbers[weekIndex] = weekOfCalendar - maxWeekOfCurrentYear - maxWeekOfLastYear;
            }
        }
    }

    /**
     * Left empty; the items are added in onPrepareMenu instead.
     */
    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // The string resource id is used as the item id, so onMenuItemSelected can match the item
        // against the same constant.
        menu.add(0, R.string.store_sale_rank, 0, R.string.store_sale_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
        // The profit item is added only when the authority lookup for 302 returns a bean.
        if (AuthorityManager.getInstance().getMyAuthorityBean(302) != null)
            menu.add(0, R.string.store_profit_rank, 0, R.string.store_profit_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
    }

    /**
     * Only the first item's id is read. The field is set before loadRanks because the callback
     * compares its captured type with the field, and the adapter reads the field to choose the
     * sort and the total. Returns false for every item.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem1, MenuItem menuItem2) {
        int id = menuItem1.getItemId();
        if (id == R.string.store_sale_rank) {
            rankType = 0;
            loadRanks(rankType);
        } else if (id == R.string.store_profit_rank) {
            rankType = 1;
            loadRanks(rankType);
        }
        return false;
    }

    //销售额排行排序
    class AmountRankComparator implements Comparator {

        /**
         * Raw Comparator: each element is cast to RankBean, so any other element type throws
         * ClassCastException during sorting.
         */
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareAmountRanking((RankBean) obj1, (RankBean) obj2);
        }

        /**
         * Orders by the numeric value of the ranking.
         */
        public int compareAmountRanking(RankBean rank1, RankBean rank2) {
            // Both rankings are turned into strings and passed to MonthRankFragment.compareRank;
            // String.valueOf turns a null into the text "null".
            return MonthRankFragment.compareRank(String.valueOf(rank1.getAmountranking()), String.valueOf(rank2.getAmountranking()));
        }
    }

    //利润排行排序
    class ProfitRankComparator implements Comparator {

        @Override
        public int compare(Object obj1, Object obj2) {
            // Casts like the amount comparator and delegates to the profit comparison below.
            return compareProfitRanking((RankBean) obj1, (RankBean) obj2);
        }

        /**
         * Same numeric ordering as the amount comparator, applied to profit ranking.
         */
        public int compareProfitRanking(RankBean rank1, RankBean rank2) {
            // Uses the same compareRank helper as the amount ordering, but on the profit ranking
            // strings.
            return MonthRankFragment.compareRank(String.valueOf(rank1.getProfitranking()), String.valueOf(rank2.getProfitranking()));
        }
    }


    /**
     * Row layout: position 0 is the hint row and 1 is the column header. Positions 2 to size + 1
     * are the ranks, and size + 2 is the total. totalAmount holds the sum for the current type.
     */
    private class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        float totalAmount = 0;
        private List<RankBean> rankList;
        private Context context;

        public RankAdapter(Context context) {
            this.context = context;
            this.rankList = new ArrayList<RankBean>();
        }

        /**
         * Sorts the given list in place with the comparator for the current rank type and adopts
         * it. It then recomputes totalAmount from the amount or profit field, skipping empty
         * values. Example: amounts "10.5", "" and "4" give 14.5. A non-numeric value makes
         * Float.valueOf throw NumberFormatException.
         */
        public void updateRanks(List<RankBean> rankList) {
            if (rankType == 0) {
                Collections.sort(rankList, new AmountRankComparator());
            } else {
                Collections.sort(rankList, new ProfitRankComparator());
            }
            this.rankList = rankList;
            totalAmount = 0;
            //合计
            for (RankBean rank : this.rankList) {
                if (rankType == 0) {
                    if (!TextUtils.isEmpty(rank.getAmount())) {
                        totalAmount += Float.valueOf(rank.getAmount());
                    }
                } else {
                    if (!TextUtils.isEmpty(rank.getProfit())) {
                        totalAmount += Float.valueOf(rank.getProfit());
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The three extra rows are the hint, header and total, so an empty list still yields 3
            // rows.
            return rankList.size() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 4 ranks, position 0 is type 0 and position 1 is type 1. Positions 2 to
            // 5 are items (type 2), and position 6 is the total (type 3).
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == (rankList.size() + 2)) {
                return 3;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on holder class rather than position; each class comes from one view type
            // in onCreateViewHolder.
            if (holder instanceof HintViewHolder) {
                HintViewHolder hintViewHolder = (HintViewHolder) holder;
                if (rankType == 0) {
                    hintViewHolder.hintTextView.setText(ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, companyBean.getName(), ResourceUtil.getStringById(R.string.store_sale_rank)));
                } else {
                    hintViewHolder.hintTextView.setText(ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, companyBean.getName(), ResourceUtil.getStringById(R.string.store_profit_rank)));
                }

                // Shows the selected week's HTML label. The picker also updates this view directly
                // when a week is chosen.
                hintViewHolder.createTimeView.setText(Html.fromHtml(currentWeekLabel));
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.storeText.setText(ResourceUtil.getStringById(R.string.store));

                if (rankType == 0) {
                    headViewHolder.salesOrProfitText.setText(ResourceUtil.getStringById(R.string.rank_sales));
                } else {
                    headViewHolder.salesOrProfitText.setText(ResourceUtil.getStringById(R.string.reports_profits));
                }
                headViewHolder.nextWeekText.setText(ResourceUtil.getStringById(R.string.rank_nextweek));
                headViewHolder.lastWeekText.setText(ResourceUtil.getStringById(R.string.rank_lastweek));
            } else if (holder instanceof TotalViewHolder) {
                TotalViewHolder totalViewHolder = (TotalViewHolder) holder;
                totalViewHolder.titleView.setText(ResourceUtil.getStringById(R.string.rank_total));
                // The float total is turned into a string and formatted by NumberUtil.numBerUnit.
                totalViewHolder.valueView.setText(NumberUtil.numBerUnit(String.valueOf(totalAmount)));
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                //前两项和总计底部不绑定数据
                if (position >= (rankList.size() + 2) || position <= 1) {
                    return;
                }

                // Rows are offset by the two leading fixed rows.
                final RankBean rank = rankList.get(position - 2);
                itemViewHolder.nameView.setText(rank.getRatname());
                if (rankType == 0) {
                    itemViewHolder.amountView.setText(NumberUtil.numBerUnit(rank.getAmount()));
                    itemViewHolder.rankView.setText(rank.getAmountranking());
                    // The neighbour rank is looked up by ratid in the maps filled by loadRanks.
                    // "0" is shown when the store has no record for that week.
                    RankBean lastWeekRank = lastWeekRankMap.get(rank.getRatid());
                    if (lastWeekRank != null)
                        itemViewHolder.lastWeekRankView.setText(lastWeekRank.getAmountranking());
                    else
                        itemViewHolder.lastWeekRankView.setText("0");

                    RankBean nextWeekRank = nextWeekRankMap.get(rank.getRatid());
                    if (nextWeekRank != null)
                        itemViewHolder.nextWeekRankView.setText(nextWeekRank.getAmountranking());
                    else
                        itemViewHolder.nextWeekRankView.setText("0");
                } else {
                    // Profit is formatted, then placed into the RMB_unit string.
                    itemViewHolder.amountView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(rank.getProfit())));
                    itemViewHolder.rankView.setText(rank.getProfitranking());

                    RankBean lastWeekRank = lastWeekRankMap.get(rank.getRatid());
                    if (lastWeekRank != null)
                        itemViewHolder.lastWeekRankView.setText(lastWeekRank.getProfitranking());
                    else
                        itemViewHolder.lastWeekRankView.setText("0");

                    RankBean nextWeekRank = nextWeekRankMap.get(rank.getRatid());
                    if (nextWeekRank != null)
                        itemViewHolder.nextWeekRankView.setText(nextWeekRank.getProfitranking());
                    else
                        itemViewHolder.nextWeekRankView.setText("0");
                }

                // A new listener is set on every bind, replacing the one on the recycled view, so
                // the click always opens the record currently bound.
                itemViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigateUtil.startStoreDetailsRankActivity(getActivity(), rank);
                    }
                });
            }
        }


        /**
         * Maps the view types from getItemViewType: 0 hint, 1 header, 3 total, and anything else
         * an item row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
         * The picker listener is attached once, when the holder is created. Its callback writes
         * the fragment's fields, not the holder's.
         */
        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintTextView;
            TextView createTimeView;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintTextView = (TextView) itemView.findViewById(R.id.head_hint_textview);
                createTimeView = (TextView) itemView.findViewById(R.id.head_create_time);
                // Picking a week updates the stored window and label, then reloads the ranks
                // through loadRanks, which reads lastWeekStart/nextWeekEnd.
                createTimeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog receives the plain labels and starts at currentWeekIndex, so
                        // it opens on the week shown last.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int timeType, int timeIndex) {
                                // timeIndex indexes the same tables as weekLabels. At either end of
                                // the tables, the missing neighbour is taken from the adjacent year.
                                selectedStartDate = weekStartDates[timeIndex]; //开始时间
                                selectedEndDate = weekEndDates[timeIndex];//结束时间
                                // Example: with 157 entries, picking index 0 takes the last week
                                // of currentYear − 2 as the previous neighbour. Picking index 156
                                // takes week 1 of currentYear + 2 as the next neighbour.
                                lastWeekStart = timeIndex > 0 ? weekStartDates[timeIndex - 1] : DateUtil.getFirstDayOfWeek(currentYear - 2, DateUtil.getMaxWeekNumOfYear(currentYear - 2), "yyyyMMdd");
                                lastWeekEnd = timeIndex > 0 ? weekEndDates[timeIndex - 1] : DateUtil.getLastDayOfWeek(currentYear - 2, DateUtil.getMaxWeekNumOfYear(currentYear - 2), "yyyyMMdd");
                                nextWeekStart = timeIndex < weekStartDates.length - 1 ? weekStartDates[timeIndex + 1] : DateUtil.getFirstDayOfWeek(currentYear + 2, 1, "yyyyMMdd");
                                nextWeekEnd = timeIndex < weekEndDates.length - 1 ? weekEndDates[timeIndex + 1] : DateUtil.getLastDayOfWeek(currentYear + 2, 1, "yyyyMMdd");
                                currentWeekLabel = weekLabelsHtml[timeIndex];
                                createTimeView.setText(Html.fromHtml(currentWeekLabel));
                                // Stored so the next dialog opens at this week and uses its label
                                // as the title.
                                currentWeekIndex = timeIndex;
                                // Called after every window field is updated, so the request and
                                // its stale-response check use the new bounds.
                                loadRanks(rankType);
                            }
                        }, weekLabels, currentWeekIndex, true);

                        // Read each time the view is clicked, so the title follows the latest
                        // selection.
                        timePickerDialog.setTitle(weekLabels[currentWeekIndex]);
                        timePickerDialog.show();
                    }
                });

            }
        }

        /**
         * Column captions: store, amount or profit, next week and last week. The ids match the
         * item row's columns, and the fifth column and the line are hidden.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView storeText;
            TextView salesOrProfitText;
            TextView nextWeekText;
            TextView lastWeekText;

            public HeadViewHolder(View itemView) {
                super(itemView);
                storeText = (TextView) itemView.findViewById(R.id.item_data1);
                salesOrProfitText = (TextView) itemView.findViewById(R.id.item_data2);
                nextWeekText = (TextView) itemView.findViewById(R.id.item_data3);
                lastWeekText = (TextView) itemView.findViewById(R.id.item_data4);
                itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);
                itemView.findViewById(R.id.item_line).setVisibility(View.GONE);
            }
        }


        /**
         * Holds the caption and the formatted value of the total row.
         */
        class TotalViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            TextView valueView;

            public TotalViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.rank_total);
                valueView = (TextView) itemView.findViewById(R.id.rank_total_number);
            }
        }

        /**
         * Uses the same item_data ids as the header, so each value lines up under its caption.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView rankView;
            TextView nameView;
            TextView amountView;
            TextView lastWeekRankView;
            TextView nextWeekRankView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                rankView = (TextView) itemView.findViewById(R.id.item_data0);
                nameView = (TextView) itemView.findViewById(R.id.item_data1);
                // Marquee control is enabled only when the layout provides that TextView subclass.
                if (nameView instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) nameView).setControllable(true);
                }
                amountView = (TextView) itemView.findViewById(R.id.item_data2);
                nextWeekRankView = (TextView) itemView.findViewById(R.id.item_data3);
                // Both neighbour-rank columns get the font_color_Y colour from the
                // com.zenralia.phone resources.
                nextWeekRankView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                lastWeekRankView = (TextView) itemView.findViewById(R.id.item_data4);
                lastWeekRankView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                itemView.findViewById(R.id.item_data2_remark);
                itemView.findViewById(R.id.item_data3_remark);
                itemView.findViewById(R.id.item_data4_remark);
            }
        }


    }
}
