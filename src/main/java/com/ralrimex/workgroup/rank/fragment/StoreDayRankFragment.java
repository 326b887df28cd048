/*
 * Shows a store's ranking list of people or goods, by sales amount or by profit, for one day,
 * week, month, quarter or year, beside each entry's rank in the period before and the period
 * after. Choosing a period runs applyPeriod, which calls one of the set*Period methods to fill
 * year, month, day, week, quarter and the yyyyMMdd date strings. loadRank then uses rankMode to
 * pick loadPeopleRank or loadGoodsRank, and each sends one HTTP request through LogicHttpImpl
 * covering prevStartDate to nextEndDate. The reply is split into the selected period's list, which
 * goes to RankListAdapter, and two maps keyed by ratid, which the adapter reads for the comparison
 * columns. The top-bar menu, the popup menu and the pickers in the hint row each change rankMode
 * or the period and then call loadRank again, and a sequence counter lets only the newest reply
 * reach the list.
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
 * a fragment that shows the store's people and goods ranks by sales or profit
 * for a selectable day, week, month, quarter or year.
 */
public class StoreDayRankFragment extends BaseFragment implements IFragmentMenu
{
    /**
     * Read once when the fragment is created. Its cid and sid go into every rank request, and its
     * name appears in the hint row.
     */
    private StoreBean storeBean;
    
    /**
     * Root of the inflated layout; initRecyclerView looks up the list inside it.
     */
    private View     rootView;
    private RecyclerView     recyclerView;
    private RankListAdapter  rankAdapter;
    /**
     * Period codes in menu order: index 0 day, 1 week, 2 month, 3 quarter, 4 year. The popup
     * handler picks a code by index, and the head row compares periodType with these same
     * literals.
     */
    private String[] periodTypes = new String[] {"D", "W", "M", "Q", "Y"};
    /**
     * Current period code. It is sent as the type argument of each request and selects the head
     * row's prev and next labels.
     */
    private String   periodType;  
    
    /**
     * Records of the period before the selected one, keyed by ratid. Each accepted reply clears
     * and refills this map, and onBindViewHolder reads it for the previous-rank column.
     */
    private HashMap<String, RankBean> prevPeriodRanks = new HashMap<String, RankBean>();
    /**
     * Records of the period after the selected one, keyed by ratid. It is filled and read in the
     * same way as prevPeriodRanks, but for the next-rank column.
     */
    private HashMap<String, RankBean> nextPeriodRanks = new HashMap<String, RankBean>();
    /**
     * HTML text for the period line in the hint row. The set*Period methods build it, and the row
     * passes it through Html.fromHtml.
     */
    private String   timeHint;
    /**
     * Start of the selected period as yyyyMMdd. For a day period it is also the only date set for
     * that day.
     */
    private String   startDate;
    private String   endDate;
    /**
     * The prev and next bounds. Requests use only prevStartDate and nextEndDate, both to set the
     * queried range and to sort reply records into the previous and next maps.
     */
    private String   prevStartDate;
    private String   prevEndDate;
    private String   nextStartDate;
    private String   nextEndDate;
    
    /**
     * Calendar parts of the selected period, with month counted 1 to 12. When the period type
     * changes from the popup, these values are applied again, so switching type keeps the same
     * point in time.
     */
    private int      year;
    private int      quarter;
    private int      month;
    private int      week;
    private int      day;
    
    /**
     * Parallel arrays filled by buildWeekItems or buildQuarterItems. Index i in every array
     * describes the same week or quarter: the picker label, the highlighted hint, its year, its
     * yyyyMMdd bounds and its number.
     */
    private String[] periodTitles;
    private String[] periodHighlights;
    private int[]    periodYears;
    private int[]    quarterNumbers;
    private int[]    weekNumbers;
    private String[] periodStartDates;
    private String[] periodEndDates;
    /**
     * Index of the selected week or quarter in the parallel arrays. Its neighbours at -1 and +1
     * give the previous and next periods.
     */
    private int      selectedIndex;
    
    /**
     * 0 people by sales, 1 people by profit, 2 goods by sales, 3 goods by profit. It decides which
     * request is sent and how the adapter labels and fills rows.
     */
    private int      rankMode;
    /**
     * Increased for every request. A reply whose captured number no longer matches is dropped, so
     * a slow older reply cannot overwrite a newer list.
     */
    private int      requestSeq;
    
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) 
    {
        // If PersonInfoManager returns null here, the first request's getCid call fails.
        this.storeBean = PersonInfoManager.getInstance().getStoreBean();
        // Starts on the day period, showing people ranked by sales amount.
        this.periodType = periodTypes[0];
        this.rankMode = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false because the framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container,
                false);
        // The top padding equals getTopBarHeight(), so the list starts below that height.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        // On first launch the method returns before the dates, the list and any request are set
        // up. In that case recyclerView and rankAdapter stay null.
        if (BaseApplication.getInstance().isFirstLaunch())
            return;

        // The order matters. Requests read prevStartDate and nextEndDate, which initCurrentDate
        // sets through applyPeriod, and reply callbacks write to rankAdapter, which
        // initRecyclerView creates.
        initCurrentDate();
        initRecyclerView();
        loadRank(this.periodType);
        
        // Refreshes the top bar, whose action item this fragment supplies in onPrepareMenu.
        getBaseActivity().invalidateTopBar();
    }
    
    private void initCurrentDate()
    {
        // One Date instance gives every field the same instant, so year, month, week and day
        // cannot straddle midnight.
        Date current = new Date();
        
        year = DateUtil.getYearOfNow(current);
        quarter = DateUtil.getQuarterOfNow(current);
        month = DateUtil.getMonthOfNow(current);
        week = DateUtil.getWeekOfYear(current);
        day = DateUtil.getDayOfMonth(current);
        
        // periodType is still the day code here, so this sets startDate and the neighbouring days
        // used by the first request.
        applyPeriod(year, month, day, week, quarter);
    }

    private void initRecyclerView()
    {
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
        // Fixed size means the list's own bounds do not depend on how many rows the adapter holds.
        recyclerView.setHasFixedSize(true);
  
        LinearLayoutManager linearLayouManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayouManager);

        rankAdapter = new RankListAdapter(getActivity());
        recyclerView.setAdapter(rankAdapter);
    }

    /**
     * Sends the goods ranking request for mode 2 (amount) or mode 3 (profit) with "G" as the
     * subject type. The date range spans from the previous period's start to the next period's
     * end, so one reply covers all three periods.
     */
    public void loadGoodsRank(String type, boolean isThismonth)
    {
        // Taken before the mode check and captured by the callback for the staleness test.
        final int seq = ++requestSeq;
        if (this.rankMode == 2)
        {
            //sale value rank
            addHttpHandler(
                 LogicHttpImpl.create(getActivity())
                         .selectAmountTotalRated(storeBean.getCid(), storeBean.getSid(), type, "G", prevStartDate, nextEndDate, false,
                                 new IInterFace.IRankLisenter()
                                 {
                                     @Override
                                     public void getResult(List<RankBean> rankBeans)
                                     {
                                         // A newer request has started since this one was sent, so
                                         // the reply is discarded without touching the maps or the
                                         // list.
                                         if (seq != requestSeq)
                                             return;
                                         // A null reply becomes an empty list. The adapter then
                                         // shows just the hint, head and total rows, with a total
                                         // of 0.
                                         if (rankBeans == null)
                                             rankBeans = new ArrayList<RankBean>();

                                         // Cleared before refilling so records of an earlier
                                         // period cannot match ratids of the new one.
                                         prevPeriodRanks.clear();
                                         nextPeriodRanks.clear();

                                         List<RankBean> periodRanks = new ArrayList<RankBean>();
                                         
                                         // records of the previous and next periods feed the comparison columns
                                         for (RankBean rankBean : rankBeans)
                                         {
                                             // The start-date test runs first. A record starting
                                             // on prevStartDate counts as previous-period data
                                             // even if it also ends on nextEndDate. A second
                                             // record with the same ratid replaces the first in
                                             // its map.
                                             if (prevStartDate.equals(rankBean.getStarttime()))
                                             {
                                                 prevPeriodRanks.put(rankBean.getRatid(), rankBean);
                                             }
                                             else if (nextEndDate.equals(rankBean.getEndtime()))
                                             {
                                                 nextPeriodRanks.put(rankBean.getRatid(), rankBean);
                                             }
                                             else
                                             {
                                                 // Every record not matched as previous or next,
                                                 // whatever its dates, counts as the selected period
                                                 // and is shown as a row.
                                                 periodRanks.add(rankBean);
                                             }
                                         }

                                         // Only the selected period's records reach the adapter;
                                         // replies to earlier requests returned above.
                                         rankAdapter.setRanks(periodRanks, rankMode);
                                     }
                                 }));
        }
        else if (this.rankMode == 3)
        {
            //net profit value rank
            addHttpHandler(
                    LogicHttpImpl
                            .create(getActivity())
                            .selectProfitTotalRated(storeBean.getCid(), storeBean.getSid(),
                                    type, "G", prevStartDate, nextEndDate, false,
                                    new IInterFace.IRankLisenter()
                                    {
                                        @Override
                                        public void getResult(List<RankBean> rankBeans)
                                        {
                                            // Same staleness test as the amount branch. The profit
                                            // reply is partitioned in the same way below.
                                            if (seq != requestSeq)
                                                return;
                                            if (rankBeans == null)
                                                rankBeans = new ArrayList<RankBean>();

                                            prevPeriodRanks.clear();
                                            nextPeriodRanks.clear();

                                            List<RankBean> periodRanks = new ArrayList<RankBean>();
                                            
                                            // Records are split by the same prevStartDate and
                                            // nextEndDate tests as in the amount branch, for
                                            // profit data.
                                            for (RankBean rankBean : rankBeans)
                                            {
                                                if (prevStartDate.equals(rankBean.getStarttime()))
                                                {
                                                    prevPeriodRanks.put(rankBean.getRatid(), rankBean);
                                                }
                                                else if (nextEndDate.equals(rankBean.getEndtime()))
                                                {
                                                    nextPeriodRanks.put(rankBean.getRatid(), rankBean);
                                                }
                                                else
                                                {
                                                    periodRanks.add(rankBean);
                                                }
                                            }

                                            // The adapter keeps this list and recomputes its total
                                            // from each record's profit field because rankMode is
                                            // 3.
                                            rankAdapter.setRanks(periodRanks, rankMode);
                                        }
                                    }));
        }
    }
    
    /**
     * People counterpart of loadGoodsRank. It sends "E" as the subject type, with mode 0
     * requesting amounts and mode 1 requesting profits over the same three-period range.
     */
    public void loadPeopleRank(String type, boolean isThismonth)
    {
        // Increasing the counter here also makes any goods reply still in flight stale.
        final int seq = ++requestSeq;
        if (this.rankMode == 0)
        {
            //sale value rank
            addHttpHandler(
                 LogicHttpImpl.create(getActivity())
                         .selectAmountTotalRated(storeBean.getCid(), storeBean.getSid(), type, "E", prevStartDate, nextEndDate, false,
                                 new IInterFace.IRankLisenter()
                                 {
                                     @Override
                                     public void getResult(List<RankBean> rankBeans)
                                     {
                                         // Stale replies return here, so switching modes quickly
                                         // shows only the last choice.
                                         if (seq != requestSeq)
                                             return;
                                         if (rankBeans == null)
                                             rankBeans = new ArrayList<RankBean>();

                                         // The previous and next maps are rebuilt from this reply
                                         // alone.
                                         prevPeriodRanks.clear();
                                         nextPeriodRanks.clear();

                                         List<RankBean> periodRanks = new ArrayList<RankBean>();
                                         
                                         for (RankBean rankBean : rankBeans)
                                         {
                                             // A record is sent to the previous map when its
                                             // starttime equals prevStartDate and to the next map
                                             // when its endtime equals nextEndDate. Everything
                                             // else becomes a row.
                                             if (prevStartDate.equals(rankBean.getStarttime()))
                                             {
                                                 prevPeriodRanks.put(rankBean.getRatid(), rankBean);
                                             }
                                             else if (nextEndDate.equals(rankBean.getEndtime()))
                                             {
                                                 nextPeriodRanks.put(rankBean.getRatid(), rankBean);
                                             }
                                             else
                                             {
                                                 periodRanks.add(rankBean);
                                             }
                                         }

                                         // With mode 0 the adapter sums and shows amount fields.
                                         rankAdapter.setRanks(periodRanks, rankMode);
                                     }
                                 }));
        }
        else if (this.rankMode == 1)
        {
            //net profit value rank
            addHttpHandler(
                    LogicHttpImpl
                            .create(getActivity())
                            .selectProfitTotalRated(storeBean.getCid(), storeBean.getSid(),
                                    type, "E", prevStartDate, nextEndDate, false,
                                    new IInterFace.IRankLisenter()
                                    {
                                        @Override
                                        public void getResult(List<RankBean> rankBeans)
                                        {
                                            // Drops the reply if another request has been issued
                                            // since this one.
                                            if (seq != requestSeq)
                                                return;
                                            if (rankBeans == null)
                                                rankBeans = new ArrayList<RankBean>();

                                            prevPeriodRanks.clear();
                                            nextPeriodRanks.clear();

                                            List<RankBean> periodRanks = new ArrayList<RankBean>();
                                            
                                            for (RankBean rankBean : rankBeans)
                                            {
                                                // Same three-way split as the other callbacks, with
                                                // the start test taking priority over the end test.
                                                if (prevStartDate.equals(rankBean.getStarttime()))
                                                {
                                                    prevPeriodRanks.put(rankBean.getRatid(), rankBean);
                                                }
                                                else if (nextEndDate.equals(rankBean.getEndtime()))
                                                {
                                                    nextPeriodRanks.put(rankBean.getRatid(), rankBean);
                                                }
                                                else
                                                {
                                                    periodRanks.add(rankBean);
                                                }
                                            }

                                            // With mode 1 the adapter sums profit fields and shows
                                            // rank columns from the profit rankings.
                                            rankAdapter.setRanks(periodRanks, rankMode);
                                        }
                                    }));
        }
    }
    
    /**
     * Builds a popup anchored at v. rankType 0 lists the four ranking kinds and rankType 1 lists
     * the five period types. Each item's id is its string resource id, which onMenuItemSelected
     * then compares against.
     */
    public void showPopupMenu(View v, final int rankType)
    {
        PopupMenu pm = new PopupMenu(getActivity());
        pm.setPopupMenuListener(new PopupMenu.PopupMenuListener()
        {
            @Override
            public void registerMenu(Menu menu)
            {
                super.registerMenu(menu);
                
                // Item order is goods by sales, goods by profit, people by sales, people by
                // profit, and the two profit items are skipped as a pair.
                if (rankType == 0)
                {
                    menu.add(0, R.string.goods_sale_rank, 0, R.string.goods_sale_rank).setIcon(
                            R.drawable.wc_people_dialog_vp_left_oragne);
                    
                    // Looked up once for both profit items. When AuthorityManager returns null for
                    // 302, only the two sales entries are offered.
                    AuthorityBean authBean = AuthorityManager.getInstance().getMyAuthorityBean(302);
                    if (authBean != null)
                        menu.add(0, R.string.goods_profit_rank, 0, R.string.goods_profit_rank).setIcon(
                                R.drawable.wc_people_dialog_vp_left_oragne);
                    
                    menu.add(0, R.string.people_sale_rank, 0, R.string.people_sale_rank).setIcon(
                            R.drawable.wc_people_dialog_vp_left_oragne);
                    
                    if (authBean != null)
                        menu.add(0, R.string.people_profit_rank, 0, R.string.people_profit_rank).setIcon(
                                R.drawable.wc_people_dialog_vp_left_oragne);
                    
                }
                else if (rankType == 1)
                {
                    // Period items carry no icon. Their ids map back to periodTypes indexes 0 to 4
                    // in the handler.
                    menu.add(0, R.string.day, 0, R.string.day);
                    menu.add(0, R.string.weekly, 0, R.string.weekly);
                    menu.add(0, R.string.monthly, 0, R.string.monthly);
                    menu.add(0, R.string.seasonal, 0, R.string.seasonal);
                    menu.add(0, R.string.yearly, 0, R.string.yearly);
                }

            }
            
            // A ranking item sets rankMode and reloads for the current period. A period item
            // switches periodType, recomputes the dates from the stored year, month, day, week and
            // quarter, and then reloads. The handler returns true for every item.
            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem menuSelected)
            {
                if (item.getItemId() == R.string.people_sale_rank)
                {
                    rankMode = 0;
                    loadRank(periodType);
                }
                else if (item.getItemId() == R.string.people_profit_rank)
                {
                    rankMode = 1;
                    loadRank(periodType);
                }
                else if (item.getItemId() == R.string.goods_sale_rank)
                {
                    rankMode = 2;
                    loadRank(periodType);
                }
                else if (item.getItemId() == R.string.goods_profit_rank)
                {
                    rankMode = 3;
                    loadRank(periodType);
                }
                else if (item.getItemId() == R.string.day)
                {
                    periodType = periodTypes[0];
                    // applyPeriod must run before loadRank because the request reads prevStartDate
                    // and nextEndDate, which it rewrites.
                    applyPeriod(year, month, day, week, quarter);
                    loadRank(periodType);
                }
                else if (item.getItemId() == R.string.weekly)
                {
                    periodType = periodTypes[1];
                    applyPeriod(year, month, day, week, quarter);
                    loadRank(periodType);
                }
                else if (item.getItemId() == R.string.monthly)
                {
                    periodType = periodTypes[2];
                    applyPeriod(year, month, day, week, quarter);
                    loadRank(periodType);
                }
                else if (item.getItemId() == R.string.seasonal)
                {
                    periodType = periodTypes[3];
                    applyPeriod(year, month, day, week, quarter);
                    loadRank(periodType);
                }
                else if (item.getItemId() == R.string.yearly)
                {
                    periodType = periodTypes[4];
                    applyPeriod(year, month, day, week, quarter);
                    loadRank(periodType);
                }
                
                return true;
            }
        });
        
        // The period popup uses a centred arrow and the ranking popup a left arrow. Any other
        // rankType leaves the default orientation.
        if (rankType == 1)
            pm.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        else if (rankType == 0)
            pm.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);        
        pm.setView(v);
        pm.setAutoPopup(false);
        pm.show();
    }

    /**
     * Modes 0 and 1 go to the people request and 2 and 3 to the goods request, and that method
     * then chooses amount or profit. Any other mode sends nothing. The type argument reaches the
     * request as the period code.
     */
    protected void loadRank(String type)
    {
        switch (this.rankMode)
        {
        case 0:
            loadPeopleRank(type, true);
            break;
        case 1:
            loadPeopleRank(type, true);
            break;
        case 2:
            loadGoodsRank(type, true);
            break;
        case 3:
            loadGoodsRank(type, true);
            break;
        default:
            break;
        }
    }    
 
    /**
     * Chooses the setter by comparing periodType with the stype_year, stype_quarter, stype_month
     * and stype_week string resources, in that order, and finally with the literal day code in
     * periodTypes[0]. If nothing matches, no field changes. Each branch uses only the arguments it
     * needs; for example, the year branch ignores month, day, week and quarter.
     */
    private void applyPeriod(int year, int month, int day, int week, int quarter)
    {
        if (periodType.equals(ResourceUtil.getStringById(R.string.stype_year)))
        {
            setYearPeriod(year);
        }
        else if (periodType.equals(ResourceUtil.getStringById(R.string.stype_quarter)))
        {
            setQuarterPeriod(year, quarter);
        }
        else if (periodType.equals(ResourceUtil.getStringById(R.string.stype_month)))
        {
            setMonthPeriod(year, month);
        }
        else if (periodType.equals(ResourceUtil.getStringById(R.string.stype_week)))
        {
            setWeekPeriod(year, week);
        }
        else if (periodType.equals(this.periodTypes[0]))
        {
            setDayPeriod(year, month, day);
        }
    }    
    
    /**
     * Day period. The request range is the day before through the day after, so one reply holds
     * three days, and the maps are keyed on those outer dates.
     */
    private void setDayPeriod(int year, int month, int day)
    {
        this.year = year;
        this.month = month;
        this.day = day;

        // The opening font tag is joined to the year and the closing tag is passed as a separate
        // format argument. The day_top_times resource order decides which parts end up coloured.
        timeHint = ResourceUtil.getStringById(R.string.day_top_times, "<font color='" +  Color.parseColor("#39b4de") + "'>" + this.year, 
                    this.month, this.day, "</font>");

        // yyyyMMdd form of the chosen day, which DateUtil needs to step one day back and forward.
        this.startDate = formatDate(this.year, this.month, this.day);
        prevStartDate = DateUtil.getSpecifiedDayBefore(this.startDate, "yyyyMMdd");
        nextEndDate = DateUtil.getSpecifiedDayAfter(this.startDate, "yyyyMMdd");
    }
    
    /**
     * Month period. The hint shows the month with its first and last day numbers, and the
     * neighbouring months are found with year rollover.
     */
    private void setMonthPeriod(int year, int month)
    {
        this.year = year;
        this.month = month;
        this.startDate = DateUtil.getFirstDayOfMonth(this.year, this.month, "yyyyMMdd");
        this.endDate = DateUtil.getLastDayOfMonth(this.year, this.month, "yyyyMMdd");
        String fd = DateUtil.getFirstDayOfMonth(this.year, this.month, "dd");
        String ld = DateUtil.getLastDayOfMonth(this.year, this.month, "dd");

        timeHint = ResourceUtil.getStringById(R.string.month_top_time, "<font color='" +  Color.parseColor("#39b4de") + "'>" + this.year, 
                this.month, "</font>", fd, ld);

        // For month 1, prevMonth becomes 12 and prevMonthYear becomes year - 1. For any other
        // month, only the month drops by one.
        int prevMonth     = month == 1 ? 12 : month -1;
        int prevMonthYear = prevMonth == 12 ? year - 1 : year;

        prevStartDate       = DateUtil.getFirstDayOfMonth(prevMonthYear, prevMonth, "yyyyMMdd");
        prevEndDate         = DateUtil.getLastDayOfMonth(prevMonthYear, prevMonth, "yyyyMMdd");

        // For month 12, nextMonth becomes 1 and nextMonthYear becomes year + 1, mirroring the
        // previous-month case.
        int nextMonth     = month == 12 ? 1 : month + 1;
        int nextMonthYear = nextMonth == 1 ? year + 1 : year;

        nextStartDate = DateUtil.getFirstDayOfMonth(nextMonthYear, nextMonth, "yyyyMMdd");
        nextEndDate = DateUtil.getLastDayOfMonth(nextMonthYear, nextMonth, "yyyyMMdd");
    }
    
    /**
     * Year period. The bounds are the first and last day of the year, and the neighbours are
     * simply year - 1 and year + 1.
     */
    private void setYearPeriod(int year)
    {
        this.year = year;
        this.startDate = DateUtil.getYearFirst(this.year, "yyyyMMdd");
        this.endDate = DateUtil.getYearLast(this.year, "yyyyMMdd");
        // The first and last days are also built in MM.dd form, just for the hint text.
        String fd = DateUtil.getYearFirst(this.year, "MM.dd");
        String ld = DateUtil.getYearLast(this.year, "MM.dd");

        int prevYear = year - 1;
        int nextYear = year + 1;

        timeHint = ResourceUtil.getStringById(R.string.year_top_time, "<font color='" +  Color.parseColor("#39b4de") + "'>" + String.valueOf(this.year), 
                    "</font>", fd, ld);

        prevStartDate = DateUtil.getYearFirst(prevYear, "yyyyMMdd");
        prevEndDate   = DateUtil.getYearLast(prevYear, "yyyyMMdd");
        nextStartDate = DateUtil.getYearFirst(nextYear, "yyyyMMdd");
        nextEndDate   = DateUtil.getYearLast(nextYear, "yyyyMMdd");
    }
    
    /**
     * Quarter period. buildQuarterItems lays out the 12 quarters of year - 1, year and year + 1.
     * For quarters 1 to 4 it puts selectedIndex between 4 and 7, so the -1 and +1 neighbours
     * exist. For example, quarter 1 gives index 4, whose previous entry at index 3 is quarter 4 of
     * year - 1.
     */
    private void setQuarterPeriod(int year, int quarter)
    {
        this.year = year;
        this.quarter = quarter;
    
        // The arrays must be rebuilt before the neighbours are read, because the indexes refer to
        // this year's layout.
        buildQuarterItems();
    
        prevStartDate = periodStartDates[selectedIndex - 1];
        prevEndDate   = periodEndDates[selectedIndex - 1];
        nextStartDate = periodStartDates[selectedIndex + 1];
        nextEndDate   = periodEndDates[selectedIndex + 1];
    
        // The hint is taken from the prebuilt highlight rather than formatted here.
        timeHint = periodHighlights[selectedIndex];
    }
    
    /**
     * Week period. buildWeekItems lays out all weeks of three consecutive years and sets
     * selectedIndex on the stored week within the middle year. The -1 and +1 neighbours can
     * therefore cross into the previous or next year.
     */
    private void setWeekPeriod(int year, int week)
    {
        this.year = year;
        this.week = week;
    
        // Rebuilding first is required because prevStartDate and nextEndDate are read from the
        // fresh arrays.
        buildWeekItems();
    
        prevStartDate = periodStartDates[selectedIndex - 1];
        prevEndDate = periodEndDates[selectedIndex - 1];
        nextStartDate = periodStartDates[selectedIndex + 1];
        nextEndDate = periodEndDates[selectedIndex + 1];
    
        timeHint = periodHighlights[selectedIndex];
    }
    
    /**
     * Builds yyyyMMdd by padding month and day with one leading zero below 10. For example, month
     * 3 and day 7 append "03" and "07" after the year. The year is appended as is, with no
     * padding.
     */
    private String formatDate(int year, int month, int day)                                                                              
    {                                  
        StringBuffer dateString = new StringBuffer();                                                                                    
                                                                                                                                         
        dateString.append(year);                                                                                      
                                                                                                                                         
        if (month < 10)                                                                                                                  
        {                                                                                                                                
            dateString.append("0");                                                                                                      
        }                                     

        dateString.append(month);

        if (day < 10)
        {
            dateString.append("0");
        }

        dateString.append(day);

        return dateString.toString();
    }
    
    /**
     * Fills the parallel arrays with every week of year - 1, then year, then year + 1, using week
     * counts from DateUtil. For example, with 52, 53 and 52 weeks the arrays hold 157 entries, and
     * week 10 of the middle year sits at index 52 + 9 = 61.
     */
    private void buildWeekItems()
    {
        int pastWeeks    = DateUtil.getMaxWeekNumOfYear(year - 1);
        int currentWeeks = DateUtil.getMaxWeekNumOfYear(year);
        int futureWeeks  = DateUtil.getMaxWeekNumOfYear(year + 1);
        
        // All six arrays share one length, so an index read from the picker is valid in each of
        // them.
        periodTitles = new String[pastWeeks + currentWeeks + futureWeeks];
        periodHighlights = new String[pastWeeks + currentWeeks + futureWeeks];
        periodYears  = new int[pastWeeks + currentWeeks + futureWeeks];
        periodStartDates = new String[pastWeeks + currentWeeks + futureWeeks];
        periodEndDates   = new String[pastWeeks + currentWeeks + futureWeeks];
        weekNumbers  = new int[pastWeeks + currentWeeks + futureWeeks];
        
        int cnt = 0;
        
        // The three branches cover the ranges [0, pastWeeks), [pastWeeks, pastWeeks +
        // currentWeeks) and the rest, each numbering weeks from 1.
        while (cnt < periodTitles.length)
        {
            int weekOfYear;
            
            if (cnt < pastWeeks)
            {
                weekOfYear = cnt + 1;

                // The plain title lists the picker's rows, while the highlight below wraps each of
                // the first four parts in a font tag and leaves the MM.dd range uncoloured.
                periodTitles[cnt] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(weekOfYear), 
                        ResourceUtil.getStringById(R.string.week_top_time_param4), 
                        DateUtil.getFirstDayOfWeek(year - 1, weekOfYear, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year - 1, weekOfYear, "MM.dd")); 

                periodHighlights[cnt] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        "<font color='" +  Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)) + "</font>",
                        "<font color='" +  Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>",
                        "<font color='" +  Color.parseColor("#39b4de") + "'>" + String.valueOf(weekOfYear) + "</font>", 
                        "<font color='" +  Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>", 
                        DateUtil.getFirstDayOfWeek(year - 1, weekOfYear, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year - 1, weekOfYear, "MM.dd")); 

                
                periodYears[cnt] = year - 1;
                
                // yyyyMMdd bounds used for request ranges and for matching reply records.
                periodStartDates[cnt] = DateUtil.getFirstDayOfWeek(year - 1, weekOfYear, "yyyyMMdd");
                periodEndDates[cnt] = DateUtil.getLastDayOfWeek(year - 1, weekOfYear, "yyyyMMdd");
                weekNumbers[cnt] = weekOfYear;
            }
            else if (cnt >= pastWeeks && cnt < (pastWeeks + currentWeeks))
            {
                // For example, with pastWeeks 52, index 52 is week 1 of the middle year.
                weekOfYear = cnt - pastWeeks + 1;

                periodTitles[cnt] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(weekOfYear), 
                        ResourceUtil.getStringById(R.string.week_top_time_param4), 
                        DateUtil.getFirstDayOfWeek(year, weekOfYear, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year, weekOfYear, "MM.dd")); 

                periodHighlights[cnt] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        "<font color='" +  Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)) + "</font>",
                        "<font color='" +  Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>",
                        "<font color='" +  Color.parseColor("#39b4de") + "'>" + String.valueOf(weekOfYear) + "</font>", 
                        "<font color='" +  Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>", 
                        DateUtil.getFirstDayOfWeek(year, weekOfYear, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year, weekOfYear, "MM.dd")); 

                
                periodYears[cnt] = year;
                
                periodStartDates[cnt] = DateUtil.getFirstDayOfWeek(year, weekOfYear, "yyyyMMdd");
                periodEndDates[cnt] = DateUtil.getLastDayOfWeek(year, weekOfYear, "yyyyMMdd");
                weekNumbers[cnt] = weekOfYear;

                // selectedIndex is set only in the middle year's range, so neighbours exist on
                // both sides. If no week here equals the stored week, the previous selectedIndex
                // is kept.
                if (weekOfYear == week)
                {
                    selectedIndex = cnt;
                }
            }
            else if (cnt >= (pastWeeks + currentWeeks) && cnt < (pastWeeks + currentWeeks + futureWeeks))
            {
                // Counts weeks of year + 1 from 1 again after the first two blocks.
                weekOfYear = cnt - pastWeeks - currentWeeks + 1;

                periodTitles[cnt] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(weekOfYear), 
                        ResourceUtil.getStringById(R.string.week_top_time_param4), 
                        DateUtil.getFirstDayOfWeek(year + 1, weekOfYear, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year + 1, weekOfYear, "MM.dd")); 

                periodHighlights[cnt] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        "<font color='" +  Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)) + "</font>",
                        "<font color='" +  Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>",
                        "<font color='" +  Color.parseColor("#39b4de") + "'>" + String.valueOf(weekOfYear) + "</font>", 
                        "<font color='" +  Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>", 
                        DateUtil.getFirstDayOfWeek(year + 1, weekOfYear, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year + 1, weekOfYear, "MM.dd")); 

                
                periodYears[cnt] = year + 1;
                
                periodStartDates[cnt] = DateUtil.getFirstDayOfWeek(year + 1, weekOfYear, "yyyyMMdd");
                periodEndDates[cnt] = DateUtil.getLastDayOfWeek(year + 1, weekOfYear, "yyyyMMdd");
                weekNumbers[cnt] = weekOfYear;
            }
            
            cnt = cnt + 1;
        }
    }
    
    /**
     * Twelve fixed slots: indexes 0 to 3 are quarters of year - 1, 4 to 7 of year, and 8 to 11 of
     * year + 1. For example, index 9 is quarter 2 of year + 1.
     */
    private void buildQuarterItems()
    {
        periodTitles = new String[4 * 3];
        periodHighlights = new String[4 * 3];
        periodYears  = new int[4 * 3];
        periodStartDates = new String[4 * 3];
        periodEndDates   = new String[4 * 3];
        quarterNumbers  = new int[4 * 3];
        
        int cnt = 0;
        
        while (cnt < periodTitles.length)
        {
            if (cnt < 4)
            {
                int q = cnt + 1;
                
                // The empty third argument takes the slot where the highlight version puts its
                // closing font tag, so both strings use the same resource with the same argument
                // count.
                periodTitles[cnt] = ResourceUtil.getStringById(
                        R.string.quarter_top_time,
                        String.valueOf(year - 1),
                        String.valueOf(q), 
                        "", 
                        DateUtil.getFirstDayOfQuarter(year - 1, q, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year - 1, q, "MM.dd")); 
                
                // The opening tag is joined to the year and the closing tag is the third argument.
                // The quarter_top_time format decides how much text is coloured.
                periodHighlights[cnt] = ResourceUtil.getStringById(
                        R.string.quarter_top_time,
                        "<font color='" +  Color.parseColor("#39b4de") + "'>" + String.valueOf(year - 1),
                        String.valueOf(q), "</font>", 
                        DateUtil.getFirstDayOfQuarter(year - 1, q, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year - 1, q, "MM.dd")); 
                
                periodYears[cnt] = year - 1;
                
                periodStartDates[cnt] = DateUtil.getFirstDayOfQuarter(year - 1, q, "yyyyMMdd");
                periodEndDates[cnt] = DateUtil.getLastDayOfQuarter(year - 1, q, "yyyyMMdd");
                quarterNumbers[cnt] = q;
            }
            else if (cnt >= 4 && cnt < 8)
            {
                // For example, index 6 gives q = 3.
                int q = cnt - 4 + 1;
                
                periodTitles[cnt] = ResourceUtil.getStringById(
                        R.string.quarter_top_time,
                        String.valueOf(year),
                        String.valueOf(q), 
                        "", 
                        DateUtil.getFirstDayOfQuarter(year, q, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year, q, "MM.dd")); 
                
                periodHighlights[cnt] = ResourceUtil.getStringById(
                        R.string.quarter_top_time,
                        "<font color='" +  Color.parseColor("#39b4de") + "'>" + String.valueOf(year),
                        String.valueOf(q),  "</font>", 
                        DateUtil.getFirstDayOfQuarter(year, q, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year, q, "MM.dd")); 
                
                periodYears[cnt] = year;
                
                periodStartDates[cnt] = DateUtil.getFirstDayOfQuarter(year, q, "yyyyMMdd");
                periodEndDates[cnt] = DateUtil.getLastDayOfQuarter(year, q, "yyyyMMdd");
                quarterNumbers[cnt] = q;
                
                // Only the middle year's quarter can become selected, which keeps selectedIndex
                // between 4 and 7.
                if (q == quarter)
                {
                    selectedIndex = cnt;
                }
            }
            else if (cnt >= 8 && cnt < 12)
            {
                // For example, index 11 gives q = 4 of year + 1.
                int q = cnt - 8 + 1;
                
                periodTitles[cnt] = ResourceUtil.getStringById(
                        R.string.quarter_top_time,
                        String.valueOf(year + 1),
                        String.valueOf(q), 
                        "", 
                        DateUtil.getFirstDayOfQuarter(year + 1, q, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year + 1, q, "MM.dd")); 
                
                periodHighlights[cnt] = ResourceUtil.getStringById(
                        R.string.quarter_top_time,
                        "<font color='" +  Color.parseColor("#39b4de") + "'>" + String.valueOf(year + 1),  
                        String.valueOf(q), "</font>", 
                        DateUtil.getFirstDayOfQuarter(year + 1, q, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year + 1, q, "MM.dd")); 
                
                periodYears[cnt] = year + 1;
                
                periodStartDates[cnt] = DateUtil.getFirstDayOfQuarter(year + 1, q, "yyyyMMdd");
                periodEndDates[cnt] = DateUtil.getLastDayOfQuarter(year + 1, q, "yyyyMMdd");
                quarterNumbers[cnt] = q;
            }
            
            cnt = cnt + 1;
        }
    }

    /**
     * Lays out one hint row, one column head, one row per ranked record and a total row last.
     * Header texts and cell values are read from the fragment's timeHint, periodType, storeBean
     * and neighbour maps at bind time.
     */
    private class RankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * Replaced by reference in setRanks, and starts empty so the first layout shows just the
         * three fixed rows.
         */
        private List<RankBean>    ranks = new ArrayList<RankBean>();
        /**
         * The mode that was in force when this list arrived. It decides which field is summed and
         * shown for each row.
         */
        private int rankMode;
        /**
         * Sum of the shown metric over the current rows, recomputed by each setRanks call.
         */
        private float total;

        public RankListAdapter(Context context)
        {

        }

        /**
         * Stores the list and mode, then sums amount for modes 0 and 2 or profit for modes 1 and
         * 3, skipping null or empty strings. For example, amounts "10.5", "" and "4" give a total
         * of 14.5. Every row is then rebound.
         */
        public void setRanks(List<RankBean> ranks, int rankMode)
        {
            this.ranks = ranks;
            this.rankMode = rankMode;
            // Reset so each list's total stands alone.
            total = 0;

            for (RankBean rankBean : ranks)
            {
                if (rankMode ==  0 || rankMode == 2)
                {
                    if (!TextUtils.isEmpty(rankBean.getAmount()))
                    {
                        total += Float.valueOf(rankBean.getAmount());
                    }
                }
                else
                {
                    if (!TextUtils.isEmpty(rankBean.getProfit()))
                    {
                        total += Float.valueOf(rankBean.getProfit());
                    }
                }
             }

            // A full refresh also rebinds the hint and head rows, so they pick up the new timeHint
            // and period labels.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount()
        {
            // Three fixed rows surround the records. For example, 5 records give 8 positions: 0
            // hint, 1 head, 2 to 6 records, 7 total.
            return ranks.size() + 3;
        }

        // 0: hint row, 1: column head, 3: total row, 2: rank rows
        @Override
        public int getItemViewType(int position)
        {
            // The total row's position is ranks.size() + 2, so with an empty list position 2 is
            // the total row.
            if (position == 0)
                return 0;
            else if (position == 1)
                return 1;
            else if (position == ranks.size() + 2)
                return 3;
            else
                return 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // The branch is picked by holder class, which onCreateViewHolder derives from the view
            // type.
            if (holder instanceof HintViewHolder)
            {
                HintViewHolder hintHolder = (HintViewHolder)holder;
                
                // The hint names the store and the ranking kind. If the mode is outside 0 to 3,
                // the hint text is left as it was.
                if (rankMode == 0)
                {
                    hintHolder.hintText.setText(ResourceUtil.getStringById(
                            R.string.rank_store_name, storeBean.getName(), ResourceUtil.getStringById(R.string.people_sale_rank)));
                }
                else if (rankMode == 1)
                {
                    hintHolder.hintText.setText(ResourceUtil.getStringById(
                            R.string.rank_store_name, storeBean.getName(), ResourceUtil.getStringById(R.string.people_profit_rank)));
                }
                else if (rankMode == 2)
                {
                    hintHolder.hintText.setText(ResourceUtil.getStringById(
                            R.string.rank_store_name, storeBean.getName(), ResourceUtil.getStringById(R.string.goods_sale_rank)));
                }
                else if (rankMode == 3)
                {
                    hintHolder.hintText.setText(ResourceUtil.getStringById(
                            R.string.rank_store_name, storeBean.getName(), ResourceUtil.getStringById(R.string.goods_profit_rank)));
                }

                // timeHint carries font tags, so it is parsed as HTML rather than set as plain
                // text.
                hintHolder.createTimeText.setText(Html.fromHtml(timeHint));
            }
            else if (holder instanceof HeadViewHolder)
            {
                HeadViewHolder headHolder = (HeadViewHolder)holder;
                
                // Modes 0 and 1 rank people and 2 and 3 rank goods. Modes 0 and 2 show sales and 1
                // and 3 show profits.
                if (rankMode == 0 || rankMode == 1)
                    headHolder.typeText.setText(ResourceUtil.getStringById(R.string.rank_people));
                else
                    headHolder.typeText.setText(ResourceUtil.getStringById(R.string.rank_goods));

                if (rankMode == 0 || rankMode == 2)
                    headHolder.metricText.setText(ResourceUtil.getStringById(R.string.rank_sales));
                else
                    headHolder.metricText.setText(ResourceUtil.getStringById(R.string.reports_profits));
                
                // Neighbour labels follow the period code. A code other than D, W, M, Q or Y
                // leaves the labels unchanged.
                if (periodType.equals("D"))
                {
                    headHolder.nextLabel.setText(ResourceUtil.getStringById(R.string.rank_nextday));
                    headHolder.prevLabel.setText(ResourceUtil.getStringById(R.string.rank_yesterday));
                }
                else if (periodType.equals("W"))
                {
                    headHolder.nextLabel.setText(ResourceUtil.getStringById(R.string.rank_nextweek));
                    headHolder.prevLabel.setText(ResourceUtil.getStringById(R.string.rank_lastweek));
                }
                else if (periodType.equals("M"))
                {
                    headHolder.nextLabel.setText(ResourceUtil.getStringById(R.string.rank_nextmonth));
                    headHolder.prevLabel.setText(ResourceUtil.getStringById(R.string.rank_lastmonth));
                }
                else if (periodType.equals("Q"))
                {
                    headHolder.nextLabel.setText(ResourceUtil.getStringById(R.string.rank_nextseason));
                    headHolder.prevLabel.setText(ResourceUtil.getStringById(R.string.rank_lastseason));
                }
                else if (periodType.equals("Y"))
                {
                    headHolder.nextLabel.setText(ResourceUtil.getStringById(R.string.rank_nextyear));
                    headHolder.prevLabel.setText(ResourceUtil.getStringById(R.string.rank_lastyear));
                }
            }
            else if (holder instanceof TotalViewHolder)
            {
                TotalViewHolder totalHolder = (TotalViewHolder)holder;
                
                totalHolder.totalLabel.setText(ResourceUtil.getStringById(R.string.rank_total));
                // The float total goes through String.valueOf before numBerUnit. For example,
                // 14.5f arrives as "14.5".
                String totalStrg = NumberUtil.numBerUnit(String.valueOf(total));
                totalHolder.totalValue.setText(totalStrg);
            }
            else if (holder instanceof ItemViewHolder)
            {
                ItemViewHolder itemHolder = (ItemViewHolder)holder;
                
                // Restricts binding to record positions. Position 2 maps to ranks.get(0).
                if (position < ranks.size() + 2 && position > 1)
                {
                    RankBean bean = ranks.get(position - 2);
                    itemHolder.nameText.setText(bean.getRatname());

                    // Sales modes show the raw formatted amount and the amount rankings of this
                    // and the neighbouring periods.
                    if (rankMode == 0 || rankMode == 2)
                    {
                        String amountStrg = NumberUtil.numBerUnit(bean.getAmount());
                        itemHolder.amountText.setText(amountStrg);
                    
                        itemHolder.rankText.setText(bean.getAmountranking()); 
                        
                        // A record missing from the previous period's map shows "0" instead of a
                        // rank.
                        RankBean prevRankBean = prevPeriodRanks.get(bean.getRatid());
                        
                        if (prevRankBean != null)
                            itemHolder.prevRankText.setText(prevRankBean.getAmountranking());
                        else
                            itemHolder.prevRankText.setText("0");
                        
                        RankBean nextRankBean = nextPeriodRanks.get(bean.getRatid());
                        
                        if (nextRankBean != null)
                            itemHolder.nextRankText.setText(nextRankBean.getAmountranking());
                        else
                            itemHolder.nextRankText.setText("0");
                    }
                    else
                    {
                        // Profit modes wrap the formatted value in the RMB_unit resource, while
                        // the sales modes show the number without it.
                        String profitStrg = ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(bean.getProfit()));
                        itemHolder.amountText.setText(profitStrg);
                    
                        itemHolder.rankText.setText(bean.getProfitranking());
                        
                        // Neighbour lookups use ratid, so an entry matches only if the reply gives
                        // it the same ratid in every period.
                        RankBean prevRankBean = prevPeriodRanks.get(bean.getRatid());
                        
                        if (prevRankBean != null)
                            itemHolder.prevRankText.setText(prevRankBean.getProfitranking());
                        else
                            itemHolder.prevRankText.setText("0");

                        RankBean nextRankBean = nextPeriodRanks.get(bean.getRatid());
                            
                        if (nextRankBean != null)
                            itemHolder.nextRankText.setText(nextRankBean.getProfitranking());
                        else
                            itemHolder.nextRankText.setText("0");
                    }
                }
            }
        }

        /**
         * Inflates one layout per view type: 0 hint, 1 head, 3 total, anything else a record row.
         * The null root means each layout's own root layout parameters are not applied against the
         * list.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            if (viewType == 0)
            {
                View hintRootView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.wc_ranks_fragment_hint_item_layout, null);

                return new HintViewHolder(hintRootView);
            }
            else if (viewType == 1)
            {
                View headRootView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.wc_ranks_fragment_head_item_layout, null);

                return new HeadViewHolder(headRootView);
            }
            else if (viewType == 3)
            {
                View totalRootView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.wc_rank_fragment_bottom_item_layout, null);

                return new TotalViewHolder(totalRootView);
            }
            else
            {
                View itemRootView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.wc_ranks_fragment_item_item_layout, null);

                return new ItemViewHolder(itemRootView);
            }
        }

        /**
         * Shows the ranking title and the clickable period line. A click opens a picker that
         * matches periodType.
         */
        class HintViewHolder extends RecyclerView.ViewHolder
        {
            TextView hintText;
            TextView createTimeText;

            public HintViewHolder(View view)
            {
                super(view);

                hintText = (TextView)view.findViewById(R.id.head_hint_textview);
                createTimeText = (TextView)view.findViewById(R.id.head_create_time);
                createTimeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
                
                // Tapping the period text is the way to pick a different period without leaving
                // the current period type.
                createTimeText.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showDatePicker();
                    }
                });
            }
            
            /**
             * Week and quarter periods use a list picker over periodTitles. Year, month and other
             * types use the calendar dialog, which differs only in two of its boolean flags.
             */
            protected void showDatePicker()
            {
                if (periodType.equals(ResourceUtil.getStringById(R.string.stype_week)) ||
                    periodType.equals(ResourceUtil.getStringById(R.string.stype_quarter)))
                {
                    // The list starts at selectedIndex, so it opens on the current week or
                    // quarter.
                    TimePickerDialog picker = new TimePickerDialog(getActivity(), 
                       new TimePickerDialog.OnTimeSetListener()
                       {
                           @Override
                           public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                           {
                               // The minute argument is used as the index into the parallel arrays
                               // the picker was built from.
                               if (periodType.equals(ResourceUtil.getStringById(R.string.stype_quarter)))
                               {
                                   // The number and year must be read before setQuarterPeriod
                                   // rebuilds the arrays around the new year, which changes what
                                   // each index means.
                                   quarter = quarterNumbers[minute];
                                   year = periodYears[minute];
    
                                   setQuarterPeriod(year, quarter);
                               }
                               else if (periodType.equals(ResourceUtil.getStringById(R.string.stype_week)))
                               {
                                   // As with quarters, week and year are taken from the old arrays
                                   // before setWeekPeriod lays them out again.
                                   week = weekNumbers[minute];
                                   year = periodYears[minute];
    
                                   setWeekPeriod(year, week);
                               }
    
                               // Dates are already updated at this point, so the new request
                               // covers the chosen period and its neighbours.
                               loadRank(periodType);
    
                               // selectedIndex now points into the rebuilt arrays, so the hint
                               // matches the chosen period. Only this row's text is refreshed
                               // until the reply rebinds the list.
                               timeHint = periodHighlights[selectedIndex];
                               createTimeText.setText(Html.fromHtml(timeHint));
                           }
                       }, periodTitles, selectedIndex, true);
    
                    // The title shows the plain label of the current selection, not the coloured
                    // one.
                    picker.setTitle(periodTitles[selectedIndex]);
                    picker.setOrangeTheme(true);
                    picker.show();
                }
                else
                {
                    LunarCalendarPickerDialog dateDlg = null;

                    if (periodType.equals(ResourceUtil.getStringById(R.string.stype_year)))
                    {
                        // The month is passed as month - 1, and onDateSet adds 1 back, so the
                        // dialog works with zero-based months while the fragment keeps 1 to 12.
                        dateDlg = new LunarCalendarPickerDialog(
                            getActivity(), 
                            3, dateListener,
                            year, month - 1, day, false, true, false, false, 1);
                    }
                    else if (periodType.equals(ResourceUtil.getStringById(R.string.stype_month)))
                    {
                        dateDlg = new LunarCalendarPickerDialog(
                                getActivity(), 
                                3, dateListener,
                                year, month - 1, day, false, true, true, false, 1);
                    }
                    else
                    {
                        dateDlg = new LunarCalendarPickerDialog(
                            getActivity(), 
                            3, dateListener,
                            year, month - 1, day, false, true, true, true, 1);
                    }
        
                    dateDlg.setOrangeTheme(true);
                    dateDlg.show();
                }
            }
            
            /**
             * Each hint holder builds its own listener. It reuses applyPeriod, so the chosen date
             * is applied according to periodType.
             */
            LunarCalendarPickerDialog.OnDateSetListener dateListener = new LunarCalendarPickerDialog.OnDateSetListener()
            {
                @Override
                public void onDateSet(LunarCalendarPicker view, int year, int month,
                                      int dayOfMonth, boolean fromLunar, boolean isLeapMonthSelected)
                {
                    // The stored week and quarter are passed unchanged, since this dialog is only
                    // opened for types other than week and quarter.
                    applyPeriod(year, month + 1, dayOfMonth, week, quarter);
                    loadRank(periodType);

                    // Uses the timeHint that applyPeriod just rebuilt. The list itself changes
                    // when the reply calls setRanks.
                    createTimeText.setText(Html.fromHtml(timeHint));
                }
            };
        }

        /**
         * The head row uses the same item_data ids as a record row. Columns 1 to 4 become the
         * type, metric, next-period and previous-period labels.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder
        {
            TextView typeText;
            TextView metricText;
            TextView nextLabel;
            TextView prevLabel;

            public HeadViewHolder(View view)
            {
                super(view);
                typeText = (TextView)view.findViewById(R.id.item_data1);
                metricText = (TextView)view.findViewById(R.id.item_data2);
                nextLabel = (TextView)view.findViewById(R.id.item_data3);
                prevLabel = (TextView)view.findViewById(R.id.item_data4);
                // The fifth column and the divider are hidden in the head row.
                view.findViewById(R.id.item_data5).setVisibility(View.GONE);
                view.findViewById(R.id.item_line).setVisibility(View.GONE);
            }
        }

        /**
         * Holds the label and the formatted sum for the last row.
         */
        class TotalViewHolder extends RecyclerView.ViewHolder
        {
            TextView totalLabel;
            TextView totalValue;

            public TotalViewHolder(View view)
            {
                super(view);

                totalLabel = (TextView)view.findViewById(R.id.rank_total);
                totalValue = (TextView)view.findViewById(R.id.rank_total_number);

            }
        }

        /**
         * Columns are rank, name, value, next-period rank and previous-period rank, in the same
         * order as the head row's labels.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder
        {
            TextView  rankText;
            TextView  nameText;
            TextView  amountText;
            TextView  nextRankText;
            TextView  prevRankText;

            public ItemViewHolder(View view)
            {
                super(view);

                rankText = (TextView)view.findViewById(R.id.item_data0);
                nameText = (TextView)view.findViewById(R.id.item_data1);
                
                // The name view allows a marquee only when the layout supplies that subclass. A
                // plain TextView is used as is.
                if (nameText instanceof MarqueeControllableTextView)
                    ((MarqueeControllableTextView)nameText).setControllable(true);

                amountText = (TextView)view.findViewById(R.id.item_data2);
                nextRankText = (TextView)view.findViewById(R.id.item_data3);
                // Both neighbour rank columns share the font_color_Y colour.
                nextRankText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

                prevRankText = (TextView)view.findViewById(R.id.item_data4);
                prevRankText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                
                view.findViewById(R.id.item_data2_remark);
                view.findViewById(R.id.item_data3_remark);
                view.findViewById(R.id.item_data4_remark);
            }
        }
    }

    /**
     * Adds one action that always shows in the top bar, with the more icon. Its id is the
     * store_sale_rank string resource.
     */
    @Override
    public void onPrepareMenu(Menu menu)
    {
        menu.add(0, R.string.store_sale_rank, 0, R.string.store_sale_rank).setIcon(com.zenralia.phone.R.drawable.plugcommon_topbar_ic_more)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void onCreateMenu(Menu menu)
    {
        
    }

    /**
     * The action opens the ranking-kind popup (rankType 0), anchored at the item's action view.
     * Both paths return false.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem menuSelected)
    {
        if (item.getItemId() == R.string.store_sale_rank)
        {
            showPopupMenu(item.getActionView(), 0);
            return false;
        }
        
        return false;
    }
}
