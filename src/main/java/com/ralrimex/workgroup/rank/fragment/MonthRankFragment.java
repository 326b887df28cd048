/*
 * Shows a monthly ranking of rows by sales amount or by profit, with each row's rank in the
 * previous and next month beside it. setSelectedMonth turns a year and 1-based month into yyyyMMdd
 * bounds for the selected, previous and next months. loadRankData then asks for the whole span
 * from the previous month's first day to the next month's last day, and splits the reply into a
 * current-month list and two lookup maps keyed by ratid. RankAdapter sorts and totals the list and
 * reads the maps while binding. The top-bar menu switches rankType, the date picker in the first
 * row changes the month, and both trigger a reload.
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
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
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
 * 月排行
 */
public class MonthRankFragment extends BaseFragment implements IFragmentMenu {

    private CompanyBean companyBean;

    private int rankType;// 排行类型 0 销售额 1 利润

    private RecyclerView recyclerView;

    private List<RankBean> rankList;

    private View rootView;

    /**
     * Selected year and 1-based month (1 to 12), written by setSelectedMonth; the date picker
     * opens on them.
     */
    private int year;

    private int month;

    private RankAdapter adapter;

    /**
     * HTML text for the first row's time label, rebuilt by setSelectedMonth and rendered through
     * Html.fromHtml.
     */
    private String topTimeText;

    /**
     * First and last day of the selected month as yyyyMMdd strings.
     */
    private String currentMonthStart, currentMonthEnd;

    /**
     * Bounds of the month before the selected one; prevMonthStart is both the request start and
     * the marker that identifies previous-month rows in a reply.
     */
    private String prevMonthStart, prevMonthEnd;

    /**
     * Bounds of the month after the selected one; nextMonthEnd is both the request end and the
     * marker that identifies next-month rows in a reply.
     */
    private String nextMonthStart, nextMonthEnd;

    /**
     * Previous-month rows keyed by ratid, rebuilt on each accepted reply and read when entry rows
     * bind to fill the last-month rank column.
     */
    private HashMap<String, RankBean> prevMonthRankMap = new HashMap<String, RankBean>();

    /**
     * Next-month rows keyed by ratid, rebuilt on each accepted reply and read when entry rows bind
     * to fill the next-month rank column.
     */
    private HashMap<String, RankBean> nextMonthRankMap = new HashMap<String, RankBean>();

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Company whose cid is sent with every request and whose name appears in the first row.
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        rankList = new ArrayList<RankBean>();
        // Start on the sales ranking.
        rankType = 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch nothing below runs, so the list, adapter and month bounds stay unset.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Order matters: the month bounds must exist before loadRankData reads them, and the
        // adapter must exist before a reply arrives.
        setDefaultMonth();
        initRecyclerView();
        lazyLoad();
    }

    private void setDefaultMonth() {
        Date date = new Date();
        setSelectedMonth(DateUtil.getYearOfNow(date), DateUtil.getMonthOfNow(date));
    }

    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        // isVisible comes from BaseFragment; while the page is hidden no request is sent, and
        // false tells the caller nothing was loaded.
        if (!isVisible) {
            return false;
        }
        LogUtil.d("lazyLoad", "lazyLoad--ing");
        loadRankData(rankType);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.wc_objectives_fragment_layout, viewGroup, false);
        return rootView;
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RankAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * type picks the profit request when it is 1 and the sales request for any other value; it
     * must still equal rankType when the reply comes back, or the reply is ignored.
     */
    public void loadRankData(int type) {
        // The span is captured now so the reply can be compared with the bounds that were current
        // when the request went out.
        final String requestStart = prevMonthStart;
        final String requestEnd = nextMonthEnd;
        if (type == 1) {
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectProfitTotalRated(companyBean.getCid(), null, "M", "S", prevMonthStart, nextMonthEnd, false, new IInterFace.IRankLisenter() {
                @Override
                public void getResult(List<RankBean> rank) {
                    // A reply is dropped if the ranking type or the selected month changed after
                    // this request was sent, so a slow earlier reply cannot replace a newer list.
                    // Example: the user picks another month while a request is pending;
                    // prevMonthStart now differs from requestStart and the old reply returns here.
                    if (type != rankType || !requestStart.equals(prevMonthStart)
                            || !requestEnd.equals(nextMonthEnd)) {
                        return;
                    }
                    List<RankBean> newRank = rank;
                    // A null reply is treated as empty, which clears both maps and leaves only the
                    // hint, header and total rows.
                    if (newRank == null) {
                        newRank = new ArrayList<>();
                    }
                    prevMonthRankMap.clear();
                    nextMonthRankMap.clear();
                    List<RankBean> rankList = new ArrayList<RankBean>();
                    // A row starting on the previous month's first day goes to the previous-month
                    // map, and a row ending on the next month's last day goes to the next-month
                    // map. Every other row is taken as the selected month. If a ratid appears
                    // twice for the same map, the later row wins.
                    for (RankBean rankBean : newRank) {
                        if (prevMonthStart.equals(rankBean.getStarttime())) {
                            prevMonthRankMap.put(rankBean.getRatid(), rankBean);
                        } else if (nextMonthEnd.equals(rankBean.getEndtime())) {
                            nextMonthRankMap.put(rankBean.getRatid(), rankBean);
                        } else {
                            rankList.add(rankBean);
                        }
                    }
                    // The adapter sorts this list in place and keeps it.
                    adapter.setRankData(rankList);
                }
            }));
        } else {
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectAmountTotalRated(companyBean.getCid(), null, "M", "S", prevMonthStart, nextMonthEnd, false, new IInterFace.IRankLisenter() {
                @Override
                public void getResult(List<RankBean> rank) {
                    // Same staleness check and month split as the profit branch, applied to sales
                    // rows.
                    if (type != rankType || !requestStart.equals(prevMonthStart)
                            || !requestEnd.equals(nextMonthEnd)) {
                        return;
                    }
                    List<RankBean> newRank = rank;
                    if (newRank == null) {
                        newRank = new ArrayList<>();
                    }
                    prevMonthRankMap.clear();
                    nextMonthRankMap.clear();
                    List<RankBean> rankList = new ArrayList<RankBean>();
                    for (RankBean rankBean : newRank) {
                        if (prevMonthStart.equals(rankBean.getStarttime())) {
                            prevMonthRankMap.put(rankBean.getRatid(), rankBean);
                        } else if (nextMonthEnd.equals(rankBean.getEndtime())) {
                            nextMonthRankMap.put(rankBean.getRatid(), rankBean);
                        } else {
                            rankList.add(rankBean);
                        }
                    }
                    adapter.setRankData(rankList);
                }
            }));
        }
    }

    /**
     * Orders rows by the numeric value of the sales ranking. This is a raw Comparator, so the list
     * must hold only RankBean or the cast throws ClassCastException.
     */
    class AmountRankComparator implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            RankBean p1 = (RankBean) object1; // 强制转换
            RankBean p2 = (RankBean) object2;
            // Ranks are compared through compareRank on their string form, so "9" sorts before
            // "10".
            return compareRank(String.valueOf(p1.getAmountranking()), String.valueOf(p2.getAmountranking()));
        }
    }

    /**
     * Profit counterpart of AmountRankComparator, ordering by getProfitranking, with the same
     * ClassCastException rule for elements that are not RankBean.
     */
    class ProfitRankComparator implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            RankBean p1 = (RankBean) object1; // 强制转换
            RankBean p2 = (RankBean) object2;
            return compareRank(String.valueOf(p1.getProfitranking()), String.valueOf(p2.getProfitranking()));
        }
    }

    /**
     * Compares rank strings by numeric order: shorter digit strings come first.
     */
    static int compareRank(String r1, String r2) {
        // Different lengths decide the order outright, because for non-negative digit strings
        // without leading zeros the longer one is the larger number. Example: "9" vs "10" gives 1
        // - 2 = -1.
        if (r1.length() != r2.length()) {
            return r1.length() - r2.length();
        }
        // Equal lengths fall back to character order, which for digit strings matches numeric
        // order: "12" vs "10" is positive.
        return r1.compareTo(r2);
    }

    /**
     * Renders a fixed layout: a hint row at position 0, a column header at 1, one row per ranked
     * entry from 2 on, and a total row last. It reads the fragment's rankType, maps, topTimeText
     * and companyBean directly, so those must be set before binding.
     */
    private class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<RankBean> rankItems;

        private Context context;

        /**
         * Sum of the shown amounts or profits, recomputed on each setRankData.
         */
        private float totalAmount = 0;

        public RankAdapter(Context context) {
            this.context = context;
            rankItems = new ArrayList<RankBean>();
        }

        /**
         * Sorts the given list by the rank that matches rankType, keeps that list itself rather
         * than a copy, sums its values and redraws every row.
         */
        public void setRankData(List<RankBean> rankList) {
            if (rankType == 0) {
                Collections.sort(rankList, new AmountRankComparator());
            } else {
                Collections.sort(rankList, new ProfitRankComparator());
            }
            this.rankItems = rankList;
            totalAmount = 0;
            for (RankBean rankBean : rankList) {
                if (rankType == 0) {
                    // Empty values add nothing; Float.valueOf throws NumberFormatException for
                    // text that is not a number.
                    if (!TextUtils.isEmpty(rankBean.getAmount())) {
                        totalAmount += Float.valueOf(rankBean.getAmount());
                    }
                } else {
                    if (!TextUtils.isEmpty(rankBean.getProfit())) {
                        totalAmount += Float.valueOf(rankBean.getProfit());
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Three fixed rows are added to the entries. Example: 4 entries give 7 positions, with
            // entries at 2 to 5 and the total at 6; an empty list still gives 3 rows.
            return rankItems.size() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            // View types are 0 hint, 1 header, 2 entry, 3 total. The total check comes before the
            // default so the last position is not bound as an entry.
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == rankItems.size() + 2) {
                return 3;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HintViewHolder) {
                HintViewHolder hintViewHolder = (HintViewHolder) holder;
                if (rankType == 0) {
                    hintViewHolder.hintView.setText(ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, companyBean.getName(), ResourceUtil.getStringById(R.string.store_sale_rank)));
                } else {
                    hintViewHolder.hintView.setText(ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, companyBean.getName(), ResourceUtil.getStringById(R.string.store_profit_rank)));
                }
                // topTimeText carries HTML font tags, so it is parsed rather than set as plain
                // text.
                hintViewHolder.createTimeView.setText(Html.fromHtml(topTimeText));
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.storeLabel.setText(ResourceUtil.getStringById(R.string.store));
                if (rankType == 0) {
                    headViewHolder.typeLabel.setText(ResourceUtil.getStringById(R.string.rank_sales));
                } else {
                    headViewHolder.typeLabel.setText(ResourceUtil.getStringById(R.string.reports_profits));
                }
                headViewHolder.nextMonthLabel.setText(ResourceUtil.getStringById(R.string.rank_nextmonth));
                headViewHolder.lastMonthLabel.setText(ResourceUtil.getStringById(R.string.rank_lastmonth));
            } else if (holder instanceof TotalViewHolder) {
                TotalViewHolder totalViewHolder = (TotalViewHolder) holder;
                totalViewHolder.totalLabel.setText(ResourceUtil.getStringById(R.string.rank_total));
                totalViewHolder.totalValue.setText(NumberUtil.numBerUnit(String.valueOf(totalAmount)));
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Only positions 2 through size + 1 map to entries, at rankItems index position -
                // 2.
                if (position < rankItems.size() + 2 && position > 1) {
                    final RankBean rankBean = rankItems.get(position - 2);
                    itemViewHolder.nameView.setText(rankBean.getRatname());
                    if (rankType == 0) {
                        itemViewHolder.amountView.setText(NumberUtil.numBerUnit(rankBean.getAmount()));
                        itemViewHolder.rankView.setText(rankBean.getAmountranking());
                        // A ratid missing from the previous-month map is shown as "0" in the
                        // last-month column; the next-month column works the same way.
                        RankBean prevItem = prevMonthRankMap.get(rankBean.getRatid());
                        if (prevItem != null) {
                            itemViewHolder.lastMonthRankView.setText(prevItem.getAmountranking());
                        } else {
                            itemViewHolder.lastMonthRankView.setText("0");
                        }
                        RankBean nextItem = nextMonthRankMap.get(rankBean.getRatid());
                        if (nextItem != null) {
                            itemViewHolder.nextMonthRankView.setText(nextItem.getAmountranking());
                        } else {
                            itemViewHolder.nextMonthRankView.setText("0");
                        }
                    } else {
                        // The profit branch mirrors the sales one, using profit values and profit
                        // ranks.
                        itemViewHolder.amountView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(rankBean.getProfit())));
                        itemViewHolder.rankView.setText(rankBean.getProfitranking());
                        RankBean prevItem = prevMonthRankMap.get(rankBean.getRatid());
                        if (prevItem != null) {
                            itemViewHolder.lastMonthRankView.setText(prevItem.getProfitranking());
                        } else {
                            itemViewHolder.lastMonthRankView.setText("0");
                        }
                        RankBean nextItem = nextMonthRankMap.get(rankBean.getRatid());
                        if (nextItem != null) {
                            itemViewHolder.nextMonthRankView.setText(nextItem.getProfitranking());
                        } else {
                            itemViewHolder.nextMonthRankView.setText("0");
                        }
                        itemViewHolder.amountView.setText(NumberUtil.numBerUnit(rankBean.getProfit()));
                    }

                    // Tapping the name opens the detail screen for this row's bean; rankBean is
                    // final, so the listener keeps the row it was bound to.
                    itemViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startStoreDetailsRankActivity(getActivity(), rankBean);
                        }
                    });
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // viewType values follow getItemViewType; any value other than 0, 1 or 3 becomes an
            // entry row.
            if (viewType == 0) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_ranks_fragment_hint_item_layout, null);
                return new HintViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_ranks_fragment_head_item_layout, null);
                return new HeadViewHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_rank_fragment_bottom_item_layout, null);
                return new TotalViewHolder(view);
            } else {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_ranks_fragment_item_item_layout, null);
                return new ItemViewHolder(view);
            }
        }

        class TotalViewHolder extends RecyclerView.ViewHolder {

            TextView totalLabel, totalValue;

            public TotalViewHolder(View itemView) {
                super(itemView);
                totalLabel = (TextView) itemView.findViewById(R.id.rank_total);
                totalValue = (TextView) itemView.findViewById(R.id.rank_total_number);

            }
        }

        /**
         * Entry row columns: item_data0 is the rank, 1 the name, 2 the value, 3 the next-month
         * rank and 4 the last-month rank. Both month rank columns are given the font_color_Y
         * color.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView rankView, nameView, amountView, nextMonthRankView, lastMonthRankView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                rankView = (TextView) itemView.findViewById(R.id.item_data0);
                nameView = (TextView) itemView.findViewById(R.id.item_data1);
                // The name view is made controllable only when the layout actually uses
                // MarqueeControllableTextView.
                if (nameView instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) nameView).setControllable(true);
                }
                amountView = (TextView) itemView.findViewById(R.id.item_data2);
                nextMonthRankView = (TextView) itemView.findViewById(R.id.item_data3);
                nextMonthRankView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                lastMonthRankView = (TextView) itemView.findViewById(R.id.item_data4);
                lastMonthRankView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

                itemView.findViewById(R.id.item_data2_remark);
                itemView.findViewById(R.id.item_data3_remark);
                itemView.findViewById(R.id.item_data4_remark);
            }
        }

        /**
         * Header row built on the same item_data ids as entry rows, so each label lines up with
         * its column; the fifth column and the divider line are hidden.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {

            TextView storeLabel, typeLabel, nextMonthLabel, lastMonthLabel;

            public HeadViewHolder(View itemView) {
                super(itemView);
                storeLabel = (TextView) itemView.findViewById(R.id.item_data1);
                typeLabel = (TextView) itemView.findViewById(R.id.item_data2);
                nextMonthLabel = (TextView) itemView.findViewById(R.id.item_data3);
                lastMonthLabel = (TextView) itemView.findViewById(R.id.item_data4);
                itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);//这一行移除
                itemView.findViewById(R.id.item_line).setVisibility(View.GONE);
            }
        }

        /**
         * First row: a title line, plus a time label that opens a month picker when tapped.
         */
        class HintViewHolder extends RecyclerView.ViewHolder {

            TextView hintView, createTimeView;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
                createTimeView = (TextView) itemView.findViewById(R.id.head_create_time);
                createTimeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker takes a zero-based month, hence month - 1 here and
                        // monthOfYear + 1 in the callback.
                        final LunarCalendarPickerDialog dlg = new LunarCalendarPickerDialog(getActivity(), 3, new LunarCalendarPickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth, boolean isLunar, boolean hasChanged) {
                                // A pick updates the bounds, reloads, and updates this label at
                                // once; the list keeps the old rows until the new reply passes the
                                // staleness check.
                                MonthRankFragment.this.year = year;
                                MonthRankFragment.this.month = monthOfYear + 1;
                                setSelectedMonth(MonthRankFragment.this.year, MonthRankFragment.this.month);
                                loadRankData(rankType);
                                createTimeView.setText(Html.fromHtml(topTimeText));
                            }
                        }, year, month - 1, 0, false, true, true, false, 1);
                        dlg.setOrangeTheme(true);
                        dlg.show();
                    }
                });
            }
        }
    }

    /**
     * Stores the year and month and derives every bound that loadRankData and the reply handlers
     * compare against.
     */
    private void setSelectedMonth(int year, int month) {
        this.year = year;
        this.month = month;
        currentMonthStart = DateUtil.getFirstDayOfMonth(this.year, this.month, "yyyyMMdd");
        currentMonthEnd = DateUtil.getLastDayOfMonth(this.year, this.month, "yyyyMMdd");
        String start = DateUtil.getFirstDayOfMonth(this.year, this.month, "dd");
        String end = DateUtil.getLastDayOfMonth(this.year, this.month, "dd");
        // The string resource receives the opening font tag joined to the year, then the month,
        // the closing tag, and the first and last day-of-month numbers.
        topTimeText = ResourceUtil.getStringById(R.string.month_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>" + this.year, this.month, "</font>", start, end);

        // January wraps back: month 1 gives prevMonth 12 and the year drops by one; any other
        // month keeps the year.
        int prevMonth = month == 1 ? 12 : (month - 1);
        int prevYear = year;
        if (prevMonth == 12) {
            prevYear -= 1;
        }
        prevMonthStart = DateUtil.getFirstDayOfMonth(prevYear, prevMonth, "yyyyMMdd");
        prevMonthEnd = DateUtil.getLastDayOfMonth(prevYear, prevMonth, "yyyyMMdd");

        // December wraps forward: month 12 gives nextMonth 1 and adds one to the local year
        // parameter; this.year was already stored and stays unchanged.
        int nextMonth = month == 12 ? 1 : (month + 1);
        if (nextMonth == 1) {
            year += 1;
        }
        nextMonthStart = DateUtil.getFirstDayOfMonth(year, nextMonth, "yyyyMMdd");
        nextMonthEnd = DateUtil.getLastDayOfMonth(year, nextMonth, "yyyyMMdd");
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // The string resource id doubles as the menu item id, which onMenuItemSelected matches
        // against.
        menu.add(0, R.string.store_sale_rank, 0, R.string.store_sale_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
        // The profit entry is offered only when AuthorityManager returns a bean for authority 302.
        if (AuthorityManager.getInstance().getMyAuthorityBean(302) != null) {
            menu.add(0, R.string.store_profit_rank, 0, R.string.store_profit_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuItem2) {
        int itemId = menuItem.getItemId();
        // Either entry sets rankType before reloading, so the reply passes the type check and the
        // adapter sorts and totals by the new kind. False is returned in every case.
        if (itemId == R.string.store_sale_rank) {
            rankType = 0;
            loadRankData(rankType);
        } else if (itemId == R.string.store_profit_rank) {
            rankType = 1;
            loadRankData(rankType);
        }
        return false;
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }
}
