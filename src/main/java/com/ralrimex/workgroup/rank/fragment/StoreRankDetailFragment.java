/*
 * Shows one store's ranking table for a chosen period, and sets each entry's rank beside its rank
 * in the previous and next period of the same kind. The store's RankBean arrives in the fragment
 * arguments. Two popup menus change the period type (day, week, month, quarter, year) and the rank
 * kind (people or goods, sales or profit), and tapping the time line in the list's first row opens
 * a picker for the period itself. Each change first rebuilds the shared date fields through
 * updateDatesByType or a set*Dates method and then calls loadRank, whose request spans
 * lastBeginDate to nextEndDate so one response holds all three periods. The response callback
 * splits the rows into the current list and two maps keyed by ratid, and RankAdapter reads those
 * maps, topTimeHtml and statisticType from the fragment when it binds rows.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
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
 * 功能描述：单个门店排名详情
 */

public class StoreRankDetailFragment extends BaseFragment {

    /**
     * Inflated content layout; initRecyclerView looks up the list inside it, so onCreateView must
     * have run first.
     */
    private View rootView;
    /**
     * Custom top bar view whose back, title, pulldown and menu children are wired in initTopBar.
     */
    private View topBarView;//顶部栏

    /**
     * Middle label of the custom top bar, given a resource text in initTopBar.
     */
    private TextView midMenuText;

    private RecyclerView recyclerView;
    /**
     * The adapter keeps its own copy of this value, set from here each time setData is called.
     */
    private int rankType;//0:人员销售排名；1:人员利润排名；2:商品销售排名；3商品利润排名；
    /**
     * Incremented by every load call. Each response callback captures the value that was current
     * at its request and drops its result if a later load has started since, so a slow earlier
     * response cannot overwrite the table for a newer selection.
     */
    private int requestSeq;
    /**
     * Compared with literal codes when the header binds, and with string resources in
     * updateDatesByType and the picker. It decides which set*Dates method runs and which neighbour
     * labels the header shows.
     */
    private String statisticType;//排名周期，日、周、月、季度、年

    /**
     * Created in initRecyclerView; every accepted response hands its rows here through setData.
     */
    private RankAdapter adapter;

    /**
     * Position of the shown period. The set*Dates methods write back the values they receive, so
     * the menus and pickers later start from the last chosen period rather than from today.
     */
    private int year, month, dayOfMonth, weekOfYear, quarter;
    /**
     * Period bounds in yyyyMMdd form. Requests cover lastBeginDate through nextEndDate, and
     * response rows are sorted by matching these same two strings, so both must come from the same
     * set*Dates call.
     */
    private String beginDate, endDate, lastBeginDate, lastEndDate, nextBeginDate, nextEndDate;
    private String[] titles;//周或季时的选择周期
    /**
     * Same entries as titles, with parts wrapped in font tags; the entry at selectedIndex becomes
     * topTimeHtml.
     */
    private String[] htmlTitles;
    /**
     * Parallel to titles: entry i holds the year and the quarter or week of the i-th picker entry,
     * and the picker's chosen index reads them directly.
     */
    private int[] periodYears, periodQuarters, periodWeeks;
    /**
     * Parallel yyyyMMdd bounds of each picker entry; the entries on either side of selectedIndex
     * give the previous and next period ranges.
     */
    private String[] periodBeginDates, periodEndDates;
    /**
     * Index of the shown period inside the three-year arrays. It is set only when an entry of the
     * middle year matches the stored week or quarter; otherwise it keeps its earlier value.
     */
    private int selectedIndex;
    private int rankTabIndex = 1;

    /**
     * Html text for the period line in the hint row; every set*Dates method rebuilds it.
     */
    private String topTimeHtml;
    /**
     * Store whose ranking is shown. Its cid and ratid go into every request and its ratname into
     * the hint row.
     */
    private RankBean rankBean;

    /**
     * Period codes set by the period menu, from index 0 for day to 4 for year; updateDatesByType
     * compares index 0 for the day case.
     */
    private String[] statisticTypes = new String[]{"D", "W", "M", "Q", "Y"};
    /**
     * Both maps are keyed by ratid and are cleared and refilled on each accepted response.
     */
    private HashMap<String, RankBean> lastPeriodRankMap = new HashMap<String, RankBean>();//前一周期的排名
    private HashMap<String, RankBean> nextPeriodRankMap = new HashMap<String, RankBean>();//后一周期的排名

    /**
     * Reads the store's RankBean passed under store_rank_bean and takes its stype as the starting
     * period type. The rank kind always starts as people sales (0). The bundle and the bean are
     * dereferenced without checks, so both must be present.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        rankBean = (RankBean) bundle.getSerializable("store_rank_bean");

            statisticType = rankBean.getStype();

        rankType = 0;
    }

    /**
     * Installs the custom top bar view, and pads the content by the bar height so the list starts
     * below the bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);

        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        topBarView = inflater.inflate(R.layout.wc_custom_topbar_layout, container, false);
        getTopBar().setTopBarCustomView(topBarView);

        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    /**
     * On first launch this returns before any setup, so no dates, list, request or top bar
     * handlers exist. Otherwise the order matters: initDates must fill lastBeginDate, nextEndDate
     * and topTimeHtml before loadRank and the first bind of the hint row, and the adapter must
     * exist before a response calls setData.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initDates();
        initRecyclerView();
        loadRank(statisticType);
        initTopBar();
    }

    /**
     * Takes the year, quarter, month, week and day of the current time from DateUtil, then builds
     * the current period's range for the starting period type.
     */
    private void initDates() {
        Date date = new Date();
        year = DateUtil.getYearOfNow(date);
        quarter = DateUtil.getQuarterOfNow(date);
        month = DateUtil.getMonthOfNow(date);
        weekOfYear = DateUtil.getWeekOfYear(date);
        dayOfMonth = DateUtil.getDayOfMonth(date);
        updateDatesByType(year, month, dayOfMonth, weekOfYear, quarter);
    }

    /**
     * Back finishes the activity. The pulldown opens the period menu (tableType 1) and the right
     * icon opens the rank kind menu (tableType 0).
     */
    private void initTopBar() {
        ImageView backImageView = (ImageView) topBarView.findViewById(R.id.select_back_img);
        TextView titleTextView = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        LinearLayout pulldownLayout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
        midMenuText = (TextView) topBarView.findViewById(R.id.custom_mid_menu);
        ImageView rightMenuImageView = (ImageView) topBarView.findViewById(R.id.custom_right_menu);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleTextView.setText(ResourceUtil.getStringById(R.string.ranks));
        pulldownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v, 1);
            }
        });
        midMenuText.setText(ResourceUtil.getStringById(R.string.reseach));
        rightMenuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v, 0);
            }
        });
    }

    /**
     * The adapter starts with no entries, so it shows the hint row, the header row and a zero
     * total until the first response arrives.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RankAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获得单个门店的商品排名
     *
     * @param period    排名周期
     * @param isRefresh 是否刷新
     */
    public void loadGoodsRank(final String period, final boolean isRefresh) {
        // Taking a new sequence number first marks any pending response as stale, even when
        // rankType selects neither branch below and nothing is sent.
        final int seq = ++requestSeq;
        // Kind 2 asks for goods rows (G) through the amount service; kind 3 below sends the same
        // arguments to the profit service.
        if (rankType == 2) {
            // The range lastBeginDate to nextEndDate spans the previous, current and next period,
            // so one response feeds the table and both comparison columns.
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectAmountTotalRated(rankBean.getCid(), rankBean.getRatid(), period, "G",
                    lastBeginDate, nextEndDate, false, new IInterFace.IRankLisenter() {
                        @Override
                        public void getResult(List<RankBean> rankList) {
                            if (seq != requestSeq) {
                                return;
                            }
                            // A null result counts as empty, so the table still redraws with only
                            // its fixed rows and a zero total.
                            if (rankList == null) {
                                rankList = new ArrayList<RankBean>();
                            }
                            // The maps are cleared before refilling so entries from an earlier
                            // period or kind cannot leak into the comparison columns.
                            lastPeriodRankMap.clear();
                            nextPeriodRankMap.clear();
                            List<RankBean> rankBeans = new ArrayList<>();
                            // Inside the loop, rankBean names the response row and hides the store
                            // field of the same name. A row starting on lastBeginDate belongs to
                            // the previous period and one ending on nextEndDate to the next; the
                            // first test wins, and all other rows form the current list. For a
                            // month type, last month's rows fill the last map and this month's
                            // rows the list.
                            for (RankBean rankBean : rankList) {
                                if (lastBeginDate.equals(rankBean.getStarttime())) {//前一周期
                                    lastPeriodRankMap.put(rankBean.getRatid(), rankBean);
                                } else if (nextEndDate.equals(rankBean.getEndtime())) {//后一周期
                                    nextPeriodRankMap.put(rankBean.getRatid(), rankBean);
                                } else {
                                    rankBeans.add(rankBean);
                                }
                            }
                            // rankType is read when the response arrives. Any change of kind since
                            // the request starts a new load and fails the sequence check above, so
                            // the two always agree.
                            adapter.setData(rankBeans, rankType);
                        }
                    }));
        } else if (rankType == 3) {
            // Goods profit ranking: same range, filtering and splitting as the sales branch,
            // through the profit service.
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectProfitTotalRated(rankBean.getCid(), rankBean.getRatid(), period, "G",
                    lastBeginDate, nextEndDate, false, new IInterFace.IRankLisenter() {
                        @Override
                        public void getResult(List<RankBean> rankList) {
                            // Same stale-response guard and row splitting as the goods sales
                            // callback.
                            if (seq != requestSeq) {
                                return;
                            }
                            if (rankList == null) {
                                rankList = new ArrayList<RankBean>();
                            }
                            lastPeriodRankMap.clear();
                            nextPeriodRankMap.clear();
                            List<RankBean> rankBeans = new ArrayList<>();
                            for (RankBean rankBean : rankList) {
                                if (lastBeginDate.equals(rankBean.getStarttime())) {//前一周期
                                    lastPeriodRankMap.put(rankBean.getRatid(), rankBean);
                                } else if (nextEndDate.equals(rankBean.getEndtime())) {//后一周期
                                    nextPeriodRankMap.put(rankBean.getRatid(), rankBean);
                                } else {
                                    rankBeans.add(rankBean);
                                }
                            }
                            adapter.setData(rankBeans, rankType);
                        }
                    }));
        }
    }

    /**
     * 获得单个门店的人员排名
     *
     * @param period    排名周期
     * @param isRefresh 是否刷新
     */
    public void loadPeopleRank(final String period, final boolean isRefresh) {
        // Like loadGoodsRank, the counter moves on before the kind is checked, so a call with a
        // goods kind still makes pending people responses stale.
        final int seq = ++requestSeq;
        // Kinds 0 and 1 ask for people rows (E) from the amount or profit service, with the same
        // three-period range.
        if (rankType == 0) {
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectAmountTotalRated(rankBean.getCid(), rankBean.getRatid(), period, "E",
                    lastBeginDate, nextEndDate, false, new IInterFace.IRankLisenter() {
                        @Override
                        public void getResult(List<RankBean> rankList) {
                            // Dropped if another load started after this request.
                            if (seq != requestSeq) {
                                return;
                            }
                            if (rankList == null) {
                                rankList = new ArrayList<RankBean>();
                            }
                            lastPeriodRankMap.clear();
                            nextPeriodRankMap.clear();
                            List<RankBean> rankBeans = new ArrayList<>();
                            for (RankBean rankBean : rankList) {
                                // The row-splitting rule matches the goods callbacks; only the row
                                // type sent in the request differs.
                                if (lastBeginDate.equals(rankBean.getStarttime())) {//前一周期
                                    lastPeriodRankMap.put(rankBean.getRatid(), rankBean);
                                } else if (nextEndDate.equals(rankBean.getEndtime())) {//后一周期
                                    nextPeriodRankMap.put(rankBean.getRatid(), rankBean);
                                } else {
                                    rankBeans.add(rankBean);
                                }
                            }
                            adapter.setData(rankBeans, rankType);
                        }
                    }));
        } else if (rankType == 1) {
            // People profit ranking through the profit service.
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectProfitTotalRated(rankBean.getCid(), rankBean.getRatid(), period, "E",
                    lastBeginDate, nextEndDate, false, new IInterFace.IRankLisenter() {
                        @Override
                        public void getResult(List<RankBean> rankList) {
                            // Same guard, null handling and splitting as the people sales callback
                            // above.
                            if (seq != requestSeq) {
                                return;
                            }
                            if (rankList == null) {
                                rankList = new ArrayList<RankBean>();
                            }
                            lastPeriodRankMap.clear();
                            nextPeriodRankMap.clear();
                            List<RankBean> rankBeans = new ArrayList<>();
                            for (RankBean rankBean : rankList) {
                                if (lastBeginDate.equals(rankBean.getStarttime())) {//前一周期
                                    lastPeriodRankMap.put(rankBean.getRatid(), rankBean);
                                } else if (nextEndDate.equals(rankBean.getEndtime())) {//后一周期
                                    nextPeriodRankMap.put(rankBean.getRatid(), rankBean);
                                } else {
                                    rankBeans.add(rankBean);
                                }
                            }
                            adapter.setData(rankBeans, rankType);
                        }
                    }));
        }
    }

    /**
     * 显示列表菜单
     *
     * @param view
     */
    public void showPopupMenu(View view, final int tableType) {
        // Builds a popup anchored to view. tableType 0 lists rank kinds and 1 lists period types,
        // and each item uses its string resource id as its menu id, which onMenuItemSelected
        // matches.
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                if (tableType == 0) {
                    menu.add(0, R.string.goods_sale_rank, 0, R.string.goods_sale_rank);
                    // Both profit entries are added only when the authority lookup for 302 returns
                    // a bean; without it only the two sales entries are offered.
                    AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(302);
                    if (authorityBean != null) {
                        menu.add(0, R.string.goods_profit_rank, 0, R.string.goods_profit_rank);
                    }
                    menu.add(0, R.string.people_sale_rank, 0, R.string.people_sale_rank);
                    if (authorityBean != null) {
                        menu.add(0, R.string.people_profit_rank, 0, R.string.people_profit_rank);
                    }
                } else if (tableType == 1) {
                    menu.add(0, R.string.day, 0, R.string.day);
                    menu.add(0, R.string.weekly, 0, R.string.weekly);
                    menu.add(0, R.string.monthly, 0, R.string.monthly);
                    menu.add(0, R.string.seasonal, 0, R.string.seasonal);
                    menu.add(0, R.string.yearly, 0, R.string.yearly);
                }

            }

            @Override
            public boolean onMenuItemSelected(MenuItem checkedItem, MenuItem item) {
                int resId = checkedItem.getItemId();
                if (resId == R.string.people_sale_rank) {
                    rankType = 0;//0:人员销售排名；1:人员利润排名；2:商品销售排名；3商品利润排名；
                    loadRank(statisticType);
                } else if (resId == R.string.people_profit_rank) {
                    rankType = 1;//0:人员销售排名；1:人员利润排名；2:商品销售排名；3商品利润排名；
                    loadRank(statisticType);
                } else if (resId == R.string.goods_sale_rank) {
                    rankType = 2;//0:人员销售排名；1:人员利润排名；2:商品销售排名；3商品利润排名；
                    loadRank(statisticType);
                } else if (resId == R.string.goods_profit_rank) {
                    rankType = 3;//0:人员销售排名；1:人员利润排名；2:商品销售排名；3商品利润排名；
                    loadRank(statisticType);
                } else if (resId == R.string.day) {
                    // The new code must be set before updateDatesByType runs, because that method
                    // branches on it.
                    statisticType = statisticTypes[0];
                    updateDatesByType(year, month, dayOfMonth, weekOfYear, quarter);
                    loadRank(statisticType);
                } else if (resId == R.string.weekly) {
                    statisticType = statisticTypes[1];
                    updateDatesByType(year, month, dayOfMonth, weekOfYear, quarter);
                    loadRank(statisticType);
                } else if (resId == R.string.monthly) {
                    statisticType = statisticTypes[2];
                    updateDatesByType(year, month, dayOfMonth, weekOfYear, quarter);
                    loadRank(statisticType);
                } else if (resId == R.string.seasonal) {
                    statisticType = statisticTypes[3];
                    updateDatesByType(year, month, dayOfMonth, weekOfYear, quarter);
                    loadRank(statisticType);
                } else if (resId == R.string.yearly) {
                    statisticType = statisticTypes[4];
                    updateDatesByType(year, month, dayOfMonth, weekOfYear, quarter);
                    loadRank(statisticType);
                }
                return true;
            }
        });
        // The period menu hangs from the centre pulldown and the kind menu from the icon, so each
        // gets its own arrow position.
        if (tableType == 1) {
            popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        } else if (tableType == 0) {
            popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        }
        popupMenu.setView(view);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
    }

    /**
     * 按当前排名类型获得排名
     *
     * @param period 排名周期
     */
    protected void loadRank(String period) {
        // Kinds 0 and 1 go to the people loader, 2 and 3 to the goods loader, and any other value
        // sends no request. The period is passed through as the request's statistic type.
        switch (rankType) {
            case 0:
            case 1://人员排名
                loadPeopleRank(period, true);
                break;
            case 2:
            case 3://商品排名
                loadGoodsRank(period, true);
                break;
            default:
                break;
        }
    }

    /**
     * Lays out a hint row, a header row, one row per current-period entry and a total row. It
     * keeps the list and rank kind given by setData, but reads the neighbour maps, topTimeHtml,
     * statisticType and the store bean from the fragment when binding.
     */
    private class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty, so the first layout shows just the three fixed rows.
         */
        private List<RankBean> rankList = new ArrayList<RankBean>();
        /**
         * Hides the fragment's field of the same name; only setData changes this copy.
         */
        private int rankType;
        /**
         * Sum shown in the total row, recomputed by every setData call.
         */
        private float total;

        public RankAdapter(Context context) {
        }

        /**
         * Keeps the given list itself and sums the amount for sales kinds (0, 2) or the profit for
         * the others. Blank values are skipped, and a non-numeric value makes Float.valueOf throw.
         * Amounts "120.5", "" and "30" give a total of 150.5.
         */
        public void setData(List<RankBean> rankBeans, int rankType) {
            this.rankList = rankBeans;
            this.rankType = rankType;
            float total = 0;
            for (RankBean rankBean : rankList) {
                if (rankType == 2 || rankType == 0) { //销售排名
                    if (!TextUtils.isEmpty(rankBean.getAmount())) {
                        total += Float.valueOf(rankBean.getAmount());
                    }
                } else {//利润排名
                    if (!TextUtils.isEmpty(rankBean.getProfit())) {
                        total += Float.valueOf(rankBean.getProfit());
                    }
                }
            }
            this.total = total;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Two fixed rows sit on top and a total row below the entries. With 4 entries the
            // count is 7, entries fill positions 2 to 5 and the total is at 6; with none the count
            // is 3 and position 2 is the total.
            return rankList.size() + 3;
        }


        @Override
        public int getItemViewType(int position) {
            // Types are 0 for hint, 1 for header, 3 for the last position (size plus 2), and 2 for
            // every entry row between them.
            if (position == 0) {
                return 0;
            }
            if (position == 1) {
                return 1;
            }
            if (position == rankList.size() + 2) {
                return 3;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // This row is rebound after each setData, which is how the time line shows a period
            // picked from the menu once its data arrives.
            if (holder instanceof HintHolder) {
                HintHolder hintHolder = (HintHolder) holder;
                if (rankType == 0) {
                    hintHolder.hintView.setText(ResourceUtil.getStringById(R.string.rank_store_name, rankBean.getRatname(),
                            ResourceUtil.getStringById(R.string.people_sale_rank)));
                } else if (rankType == 1) {
                    hintHolder.hintView.setText(ResourceUtil.getStringById(R.string.rank_store_name, rankBean.getRatname(),
                            ResourceUtil.getStringById(R.string.people_profit_rank)));
                } else if (rankType == 2) {
                    hintHolder.hintView.setText(ResourceUtil.getStringById(R.string.rank_store_name, rankBean.getRatname(),
                            ResourceUtil.getStringById(R.string.goods_sale_rank)));
                } else if (rankType == 3) {
                    hintHolder.hintView.setText(ResourceUtil.getStringById(R.string.rank_store_name, rankBean.getRatname(),
                            ResourceUtil.getStringById(R.string.goods_profit_rank)));
                }
                hintHolder.createTimeView.setText(Html.fromHtml(topTimeHtml));
            } else if (holder instanceof HeadHolder) {
                HeadHolder itemHolder = (HeadHolder) holder;
                // First column is people or goods, second is sales or profit; the labels for the
                // neighbour columns follow the literal period code below.
                if (rankType == 1 || rankType == 0) {
                    itemHolder.firstTitleView.setText(ResourceUtil.getStringById(R.string.rank_people));
                } else {
                    itemHolder.firstTitleView.setText(ResourceUtil.getStringById(R.string.rank_goods));
                }
                if (rankType == 0 || rankType == 2) {
                    itemHolder.secondTitleView.setText(ResourceUtil.getStringById(R.string.rank_sales));
                } else {
                    itemHolder.secondTitleView.setText(ResourceUtil.getStringById(R.string.reports_profits));
                }
                // A code outside D, W, M, Q and Y leaves both neighbour labels unchanged.
                if (statisticType.equals("D")) {
                    itemHolder.nextLabelView.setText(ResourceUtil.getStringById(R.string.rank_nextday));
                    itemHolder.lastLabelView.setText(ResourceUtil.getStringById(R.string.rank_yesterday));
                } else if (statisticType.equals("W")) {
                    itemHolder.nextLabelView.setText(ResourceUtil.getStringById(R.string.rank_nextweek));
                    itemHolder.lastLabelView.setText(ResourceUtil.getStringById(R.string.rank_lastweek));
                } else if (statisticType.equals("M")) {
                    itemHolder.nextLabelView.setText(ResourceUtil.getStringById(R.string.rank_nextmonth));
                    itemHolder.lastLabelView.setText(ResourceUtil.getStringById(R.string.rank_lastmonth));
                } else if (statisticType.equals("Q")) {
                    itemHolder.nextLabelView.setText(ResourceUtil.getStringById(R.string.rank_nextseason));
                    itemHolder.lastLabelView.setText(ResourceUtil.getStringById(R.string.rank_lastseason));
                } else if (statisticType.equals("Y")) {
                    itemHolder.nextLabelView.setText(ResourceUtil.getStringById(R.string.rank_nextyear));
                    itemHolder.lastLabelView.setText(ResourceUtil.getStringById(R.string.rank_lastyear));
                }
            } else if (holder instanceof TotalHolder) {
                TotalHolder itemHolder = (TotalHolder) holder;
                itemHolder.titleView.setText(ResourceUtil.getStringById(R.string.rank_total));
                // The float total is turned into text and formatted by NumberUtil.numBerUnit.
                itemHolder.numberView.setText(NumberUtil.numBerUnit(total + ""));
            } else if (holder instanceof ItemHolder) {
                ItemHolder itemHolder = (ItemHolder) holder;
                // Keeps the index inside the list; position 2 maps to the first entry.
                if (position < rankList.size() + 2 && position > 1) { //0,1是标题
                    RankBean rankBean = rankList.get(position - 2);
                    itemHolder.nameView.setText(rankBean.getRatname());
                    if (rankType == 0 || rankType == 2) {//销售
                        itemHolder.valueView.setText(NumberUtil.numBerUnit(rankBean.getAmount()));
                        itemHolder.rankView.setText(rankBean.getAmountranking());
                        // Neighbour ranks are found by the entry's ratid; an entry absent from the
                        // neighbour period shows 0.
                        RankBean lastPeriod = lastPeriodRankMap.get(rankBean.getRatid());
                        if (lastPeriod != null) {
                            itemHolder.lastPeriodView.setText(lastPeriod.getAmountranking());
                        } else {
                            itemHolder.lastPeriodView.setText("0");
                        }
                        RankBean nextPeriod = nextPeriodRankMap.get(rankBean.getRatid());
                        if (nextPeriod != null) {
                            itemHolder.nextPeriodView.setText(nextPeriod.getAmountranking());
                        } else {
                            itemHolder.nextPeriodView.setText("0");
                        }
                    } else {//利润
                        // Profit values are wrapped in the RMB_unit format; sales values above are
                        // shown bare.
                        itemHolder.valueView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(rankBean.getProfit())));
                        itemHolder.rankView.setText(rankBean.getProfitranking());
                        RankBean lastPeriod = lastPeriodRankMap.get(rankBean.getRatid());
                        if (lastPeriod != null) {
                            itemHolder.lastPeriodView.setText(lastPeriod.getProfitranking());
                        } else {
                            itemHolder.lastPeriodView.setText("0");
                        }
                        RankBean nextPeriod = nextPeriodRankMap.get(rankBean.getRatid());
                        if (nextPeriod != null) {
                            itemHolder.nextPeriodView.setText(nextPeriod.getProfitranking());
                        } else {
                            itemHolder.nextPeriodView.setText("0");
                        }
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Picks the layout by the type from getItemViewType; any type other than 0, 1 and 3
            // falls through to the entry row.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_hint_item_layout, null);
                return new HintHolder(view);
            } else if (viewType == 1) {
                View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_head_item_layout, null);
                return new HeadHolder(headView);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_rank_fragment_bottom_item_layout, null);
                return new TotalHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_item_item_layout, null);
                return new ItemHolder(view);
            }
        }

        /**
         * Columns item_data0 to item_data4 hold rank, name, value, previous rank and next rank, in
         * that order.
         */
        class ItemHolder extends RecyclerView.ViewHolder {

            TextView rankView;
            TextView nameView;
            TextView valueView;
            TextView lastPeriodView;
            TextView nextPeriodView;

            public ItemHolder(View itemView) {
                super(itemView);
                rankView = (TextView) itemView.findViewById(R.id.item_data0);
                nameView = (TextView) itemView.findViewById(R.id.item_data1);
                // Marquee control is switched on only when the layout uses that subclass for the
                // name.
                if (nameView instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) nameView).setControllable(true);
                }
                valueView = (TextView) itemView.findViewById(R.id.item_data2);
                lastPeriodView = (TextView) itemView.findViewById(R.id.item_data3);
                // Both comparison columns get the same colour resource to set them apart from the
                // current rank.
                lastPeriodView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                nextPeriodView = (TextView) itemView.findViewById(R.id.item_data4);
                nextPeriodView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                itemView.findViewById(R.id.item_data2_remark);
                itemView.findViewById(R.id.item_data3_remark);
                itemView.findViewById(R.id.item_data4_remark);
            }
        }

        /**
         * Binds the column titles; the fifth column and the separator line are hidden.
         */
        class HeadHolder extends RecyclerView.ViewHolder {

            TextView firstTitleView;
            TextView secondTitleView;
            TextView lastLabelView;
            TextView nextLabelView;

            public HeadHolder(View itemView) {
                super(itemView);
                firstTitleView = (TextView) itemView.findViewById(R.id.item_data1);
                secondTitleView = (TextView) itemView.findViewById(R.id.item_data2);
                lastLabelView = (TextView) itemView.findViewById(R.id.item_data3);
                nextLabelView = (TextView) itemView.findViewById(R.id.item_data4);
                itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);
                itemView.findViewById(R.id.item_line).setVisibility(View.GONE);
            }
        }

        /**
         * Hint row holding the store title and the period line; tapping the period line opens a
         * picker.
         */
        class HintHolder extends RecyclerView.ViewHolder {

            TextView hintView;
            TextView createTimeView;

            public HintHolder(View itemView) {
                super(itemView);
                hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
                createTimeView = (TextView) itemView.findViewById(R.id.head_create_time);
                createTimeView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
                createTimeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePicker();
                    }
                });
            }

            /**
             * Week and quarter types choose from the titles list, opened at the current entry.
             * Other types use the calendar picker opened at the stored date, whose month is passed
             * zero-based by subtracting 1.
             */
            protected void showDatePicker() {
                if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_week))
                        || statisticType.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
                    TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                            // The minute argument carries the chosen list index. It reads the
                            // arrays before set*Dates rebuilds them around the chosen year: with
                            // quarter arrays built for a middle year, index 2 gives quarter 3 of
                            // the year before.
                            if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
                                quarter = periodQuarters[minute];
                                year = periodYears[minute];
                                setQuarterDates(year, quarter);
                            } else if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
                                weekOfYear = periodWeeks[minute];
                                year = periodYears[minute];
                                setWeekDates(year, weekOfYear);
                            }
                            // The load must follow set*Dates so the request uses the new range.
                            loadRank(statisticType);
                            // The time text shown comes from the title of the period just set,
                            // at the index the rebuilt arrays give it.
                            topTimeHtml = htmlTitles[selectedIndex];
                            createTimeView.setText(Html.fromHtml(topTimeHtml));
                        }
                    }, titles, selectedIndex, true);
                    // The dialog title shows the entry for the current period.
                    dialog.setTitle(titles[selectedIndex]);
                    dialog.setOrangeTheme(true);
                    dialog.show();
                } else {
                    LunarCalendarPickerDialog dialog;
                    // The three calendar variants differ only in trailing boolean flags, chosen
                    // per year, month and other types.
                    if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
                        dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener, year,
                                month - 1, dayOfMonth, false, true, false, false, 1);
                    } else if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
                        dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener, year,
                                month - 1, dayOfMonth, false, true, true, false, 1);
                    } else {
                        dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener, year,
                                month - 1, dayOfMonth, false, true, true, true, 1);
                    }
                    dialog.setOrangeTheme(true);
                    dialog.show();
                }
            }

            /**
             * Adding 1 to month restores the one-based month used by the set*Dates methods. Week
             * and quarter are passed as stored, since this picker opens only for types other than
             * week and quarter. The time text is set at once because updateDatesByType has already
             * rebuilt topTimeHtml.
             */
            LunarCalendarPickerDialog.OnDateSetListener dateSetListener = new LunarCalendarPickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(LunarCalendarPicker view, int year, int month, int dayOfMonth, boolean asLunar, boolean usingBCE) {
                    updateDatesByType(year, month + 1, dayOfMonth, weekOfYear, quarter);
                    loadRank(statisticType);
                    createTimeView.setText(Html.fromHtml(topTimeHtml));
                }
            };
        }


        /**
         * Total row; its label and value are bound in onBindViewHolder.
         */
        class TotalHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            TextView numberView;

            public TotalHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.rank_total);
                numberView = (TextView) itemView.findViewById(R.id.rank_total_number);
            }
        }
    }

    /**
     * Picks the builder by comparing statisticType with string resources, except for the day case,
     * which compares with statisticTypes[0]. With no match nothing changes, so the next load
     * reuses the previous range and time line.
     */
    private void updateDatesByType(int year, int month, int dayOfMonth, int weekOfYear, int quarter) {
        if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
            setYearDates(year);
        } else if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
            setQuarterDates(year, quarter);
        } else if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
            setMonthDates(year, month);
        } else if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            setWeekDates(year, weekOfYear);
        } else if (statisticType.equals(statisticTypes[0])) {
            setDayDates(year, month, dayOfMonth);
        }
    }

    /**
     * The neighbours are the single days before and after. Only lastBeginDate and nextEndDate are
     * set, and these two are all that the loads read.
     */
    private void setDayDates(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        // The opening font tag is prefixed to the year and the closing tag is a separate format
        // argument, so the day_top_times format decides where the highlighted part ends.
        topTimeHtml = ResourceUtil.getStringById(R.string.day_top_times, "<font color='" + Color.parseColor("#39b4de") + "'>"
                + this.year, this.month, this.dayOfMonth, "</font>");
        beginDate = formatDate(this.year, this.month, this.dayOfMonth);
        lastBeginDate = DateUtil.getSpecifiedDayBefore(beginDate, "yyyyMMdd");
        nextEndDate = DateUtil.getSpecifiedDayAfter(beginDate, "yyyyMMdd");
    }

    /**
     * Sets the month's first and last day in yyyyMMdd form and as day numbers for the time line,
     * then the whole previous and next month ranges.
     */
    private void setMonthDates(int year, int month) {
        this.year = year;
        this.month = month;
        beginDate = DateUtil.getFirstDayOfMonth(this.year, this.month, "yyyyMMdd");
        endDate = DateUtil.getLastDayOfMonth(this.year, this.month, "yyyyMMdd");
        String beginDay = DateUtil.getFirstDayOfMonth(this.year, this.month, "dd");
        String endDay = DateUtil.getLastDayOfMonth(this.year, this.month, "dd");
        topTimeHtml = ResourceUtil.getStringById(R.string.month_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>"
                        + this.year,
                this.month, "</font>", beginDay, endDay);
        // January wraps to December of the year before. The second test matches only after that
        // wrap, because month runs 1 to 12: month 1 gives month 12 of year minus 1, and month 5
        // gives month 4 of the same year.
        int tempYear = year, tempMonth = month;
        if (tempMonth == 1) {
            tempMonth = 12;
        } else {
            tempMonth = tempMonth - 1;
        }
        if (tempMonth == 12) {
            tempYear = tempYear - 1;
        }
        lastBeginDate = DateUtil.getFirstDayOfMonth(tempYear, tempMonth, "yyyyMMdd");
        lastEndDate = DateUtil.getLastDayOfMonth(tempYear, tempMonth, "yyyyMMdd");

        // Restarts from the shown month for the next-month calculation.
        tempYear = year;
        tempMonth = month;

        // December wraps to January of the next year, and month 11 gives 12 in the same year; the
        // year test again matches only after the wrap.
        if (tempMonth == 12) {
            tempMonth = 1;
        } else {
            tempMonth = tempMonth + 1;
        }
        if (tempMonth == 1) {
            tempYear = tempYear + 1;
        }
        nextBeginDate = DateUtil.getFirstDayOfMonth(tempYear, tempMonth, "yyyyMMdd");
        nextEndDate = DateUtil.getLastDayOfMonth(tempYear, tempMonth, "yyyyMMdd");
    }

    /**
     * Neighbours are the whole previous and next years; the MM.dd bounds of the shown year appear
     * in the time line.
     */
    private void setYearDates(int year) {
        this.year = year;
        beginDate = DateUtil.getYearFirst(this.year, "yyyyMMdd");
        endDate = DateUtil.getYearLast(this.year, "yyyyMMdd");

        String beginTime = DateUtil.getYearFirst(this.year, "MM.dd");
        String endTime = DateUtil.getYearLast(this.year, "MM.dd");

        int lastYear = year - 1;
        int nextYear = year + 1;
        topTimeHtml = ResourceUtil.getStringById(R.string.year_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>"
                + String.valueOf(this.year), "</font>", beginTime, endTime);
        lastBeginDate = DateUtil.getYearFirst(lastYear, "yyyyMMdd");
        lastEndDate = DateUtil.getYearLast(lastYear, "yyyyMMdd");
        nextBeginDate = DateUtil.getYearFirst(nextYear, "yyyyMMdd");
        nextEndDate = DateUtil.getYearLast(nextYear, "yyyyMMdd");
    }

    /**
     * The fields must be set before buildQuarterTitles, which reads them and sets selectedIndex.
     * Quarter 1 lands on index 4, so the previous range is index 3, quarter 4 of the year before.
     * Quarter 4 lands on 7, so the next range is index 8, quarter 1 of the next year.
     */
    private void setQuarterDates(int year, int quarter) {
        this.year = year;
        this.quarter = quarter;
        buildQuarterTitles();
        lastBeginDate = periodBeginDates[selectedIndex - 1];
        lastEndDate = periodEndDates[selectedIndex - 1];
        nextBeginDate = periodBeginDates[selectedIndex + 1];
        nextEndDate = periodEndDates[selectedIndex + 1];
        topTimeHtml = htmlTitles[selectedIndex];
    }

    /**
     * Same order as for quarters. Because the arrays cover three whole years, week 1 reads its
     * previous range from the last week of the year before.
     */
    private void setWeekDates(int year, int weekOfYear) {
        this.year = year;
        this.weekOfYear = weekOfYear;
        buildWeekTitles();
        lastBeginDate = periodBeginDates[selectedIndex - 1];
        lastEndDate = periodEndDates[selectedIndex - 1];
        nextBeginDate = periodBeginDates[selectedIndex + 1];
        nextEndDate = periodEndDates[selectedIndex + 1];
        topTimeHtml = htmlTitles[selectedIndex];
    }

    /**
     * Pads month and day to two digits after the year, so month 3 and day 9 add 03 and 09 and give
     * the yyyyMMdd form that the DateUtil day helpers parse.
     */
    private String formatDate(int year, int month, int day) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(year);
        if (month < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(month);
        if (day < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(day);
        return stringBuffer.toString();
    }

    /**
     * 计算周标题
     */
    private void buildWeekTitles() {
        // Lists every week of the previous, current and next year back to back, sized by
        // DateUtil's week count for each year. With 52 weeks each there are 156 entries: 0 to 51
        // for the previous year, 52 to 103 for the current and 104 to 155 for the next, so week 10
        // of the current year is index 61.
        int lastMax = DateUtil.getMaxWeekNumOfYear(year - 1);
        int sameMax = DateUtil.getMaxWeekNumOfYear(year);
        int nextMax = DateUtil.getMaxWeekNumOfYear(year + 1);
        titles = new String[lastMax + sameMax + nextMax];
        htmlTitles = new String[lastMax + sameMax + nextMax];
        periodYears = new int[lastMax + sameMax + nextMax];
        periodBeginDates = new String[lastMax + sameMax + nextMax];
        periodEndDates = new String[lastMax + sameMax + nextMax];
        periodWeeks = new int[lastMax + sameMax + nextMax];
        // Each block's week number is i plus 1 minus the sizes of the blocks before it; the html
        // entry repeats the plain one with its first four arguments wrapped in font tags.
        for (int i = 0; i < titles.length; i++) {
            if (i < lastMax) {
                titles[i] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time,
                        String.valueOf(year - 1)), ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(i + 1), ResourceUtil.getStringById(R.string.week_top_time_param4), DateUtil.getFirstDayOfWeek(year - 1,
                                i + 1, "MM.dd"), DateUtil.getLastDayOfWeek(year - 1, i + 1, "MM.dd"));
                htmlTitles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                String.valueOf(i + 1) + "</font>", "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year - 1, i + 1, "MM.dd"), DateUtil.getLastDayOfWeek(year - 1, i + 1, "MM.dd"));
                periodYears[i] = year - 1;
                periodBeginDates[i] = DateUtil.getFirstDayOfWeek(year - 1, i + 1, "yyyyMMdd");
                periodEndDates[i] = DateUtil.getLastDayOfWeek(year - 1, i + 1, "yyyyMMdd");
                periodWeeks[i] = i + 1;
            } else if (i >= lastMax && i < lastMax + sameMax) {
                titles[i] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time,
                        String.valueOf(year)), ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(i + 1 - lastMax), ResourceUtil.getStringById(R.string.week_top_time_param4), DateUtil.getFirstDayOfWeek(
                                year, i + 1 - lastMax, "MM.dd"), DateUtil.getLastDayOfWeek(year, i + 1 - lastMax, "MM.dd"));
                htmlTitles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                String.valueOf(i + 1 - lastMax) + "</font>", "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year, i + 1 - lastMax, "MM.dd"), DateUtil.getLastDayOfWeek(year, i + 1 - lastMax, "MM.dd"));
                periodYears[i] = year;
                periodBeginDates[i] = DateUtil.getFirstDayOfWeek(year, i + 1 - lastMax, "yyyyMMdd");
                periodEndDates[i] = DateUtil.getLastDayOfWeek(year, i + 1 - lastMax, "yyyyMMdd");
                periodWeeks[i] = i + 1 - lastMax;
                // Only a week of the middle year can become the selection.
                if (i + 1 - lastMax == weekOfYear) {
                    selectedIndex = i;
                }
            } else if (i >= lastMax + sameMax && i < lastMax + sameMax + nextMax) {
                titles[i] = ResourceUtil.getStringById(R.string.week_top_time, ResourceUtil.getStringById(R.string.year_time,
                        String.valueOf(year + 1)), ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(i + 1 - sameMax - lastMax), ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year + 1, i + 1 - sameMax - lastMax, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year + 1, i + 1 - sameMax - lastMax, "MM.dd"));
                htmlTitles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                String.valueOf(i + 1 - sameMax - lastMax) + "</font>", "<font color='" + Color.parseColor("#39b4de") + "'>" +
                                ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year + 1, i + 1 - sameMax - lastMax, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year + 1, i + 1 - sameMax - lastMax, "MM.dd"));
                periodYears[i] = year + 1;
                periodBeginDates[i] = DateUtil.getFirstDayOfWeek(year + 1, i + 1 - sameMax - lastMax, "yyyyMMdd");
                periodEndDates[i] = DateUtil.getLastDayOfWeek(year + 1, i + 1 - sameMax - lastMax, "yyyyMMdd");
                periodWeeks[i] = i + 1 - sameMax - lastMax;
            }
        }
    }

    /**
     * Twelve entries: quarters 1 to 4 of the previous, current and next year in turn, so quarter q
     * of the current year sits at index q plus 3.
     */
    private void buildQuarterTitles() {
        titles = new String[12];
        htmlTitles = new String[12];
        periodYears = new int[12];
        periodBeginDates = new String[12];
        periodEndDates = new String[12];
        periodQuarters = new int[12];
        for (int i = 0; i < titles.length; i++) {
            if (i < 4) {
                // The plain title passes an empty third argument where the html title passes the
                // closing font tag.
                titles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year - 1),
                        String.valueOf(i + 1), "", DateUtil.getFirstDayOfQuarter(year - 1, i + 1, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year - 1, i + 1, "MM.dd"));
                htmlTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + String.valueOf(year - 1),
                        String.valueOf(i + 1), "</font>", DateUtil.getFirstDayOfQuarter(year - 1, i + 1, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year - 1, i + 1, "MM.dd"));
                periodYears[i] = year - 1;
                periodBeginDates[i] = DateUtil.getFirstDayOfQuarter(year - 1, i + 1, "yyyyMMdd");
                periodEndDates[i] = DateUtil.getLastDayOfQuarter(year - 1, i + 1, "yyyyMMdd");
                periodQuarters[i] = i + 1;
            } else if (i >= 4 && i < 8) {
                titles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year), String.valueOf(i + 1 - 4),
                        "", DateUtil.getFirstDayOfQuarter(year, i + 1 - 4, "MM.dd"), DateUtil.getLastDayOfQuarter(year, i + 1 - 4, "MM.dd"));
                htmlTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + String.valueOf(year),
                        String.valueOf(i + 1 - 4), "</font>", DateUtil.getFirstDayOfQuarter(year, i + 1 - 4, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year, i + 1 - 4, "MM.dd"));
                periodYears[i] = year;
                periodBeginDates[i] = DateUtil.getFirstDayOfQuarter(year, i + 1 - 4, "yyyyMMdd");
                periodEndDates[i] = DateUtil.getLastDayOfQuarter(year, i + 1 - 4, "yyyyMMdd");
                periodQuarters[i] = i + 1 - 4;
                // Only a quarter of the middle year can become the selection.
                if (i + 1 - 4 == quarter) {
                    selectedIndex = i;
                }
            } else if (i >= 8 && i < 12) {
                // Quarter number in this block is i plus 1 minus 8, giving quarters 1 to 4 of the
                // next year.
                titles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year + 1), String.valueOf(i + 1 - 8),
                        "", DateUtil.getFirstDayOfQuarter(year + 1, i + 1 - 8, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year + 1, i + 1 - 8, "MM.dd"));
                htmlTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + String.valueOf(year + 1),
                        String.valueOf(i + 1 - 8), "</font>", DateUtil.getFirstDayOfQuarter(year + 1, i + 1 - 8, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year + 1, i + 1 - 8, "MM.dd"));
                periodYears[i] = year + 1;
                periodBeginDates[i] = DateUtil.getFirstDayOfQuarter(year + 1, i + 1 - 8, "yyyyMMdd");
                periodEndDates[i] = DateUtil.getLastDayOfQuarter(year + 1, i + 1 - 8, "yyyyMMdd");
                periodQuarters[i] = i + 1 - 8;
            }
        }
    }
}
