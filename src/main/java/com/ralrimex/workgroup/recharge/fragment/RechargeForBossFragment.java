/*
 * Shows a company's sales figures per store for a chosen time range, with a summary line and a
 * totals row. `selectTime` stores the range, and `loadData` sends the company id and start/end
 * times through `LogicHttpImpl.selectAchievement`. Its callback fills blank figures with zero,
 * sums three totals and appends a zero row for each known store the server did not return. It then
 * hands the rows and totals to `FactAdapter`, which lays out a hint row, a column header, one row
 * per store and a totals row. Tapping a store name opens a store-level screen that carries the
 * current time selection.
 */
package com.ralrimex.workgroup.recharge.fragment;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.BusinessFactBean;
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
import java.util.List;

/**
 * Fields of the outer fragment (company, authority, time values, selected menu item) are read
 * directly by the inner adapter and view holders, so they must be set before rows are bound.
 */
public class RechargeForBossFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener {

    /**
     * Inflated in onCreateView and searched by initViews, so initViews must run after
     * onCreateView.
     */
    private View rootView;

    private RecyclerView recyclerView;

    private SwipeRefreshLayout swipeLayout;

    /**
     * Created only in initViews; loadData's callback calls it, so loads must not start before
     * initViews.
     */
    private FactAdapter adapter;

    /**
     * Shown and hidden only by loads started with isLoading true.
     */
    private LinearLayout loadingLayout;

    // 当前选择菜单
    private String selectedMenuItem;

    // 时间参数
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;
    /**
     * Only startTime and endTime go into the request; currentTime only feeds the hint text; year
     * through index, with selectedMenuItem, pass through to the hint click callback and the store
     * screen.
     */
    private String startTime;
    private String endTime;
    private String currentTime;

    /**
     * Read once in initDataWhenOnCreate; its cid is the request key and is copied into each
     * StoreBean on tap, its name goes into the hint text.
     */
    private CompanyBean company;

    // 是否显示毛利，毛利具有一定的权限，可查看
    private AuthorityBean authority;

    /**
     * Every store here gets a row, even with no returned data, through the padding loop in
     * loadData.
     */
    private List<StoreBean> stores;

    /**
     * Becomes true only after onActivityCreated builds the views; until then selectTime just
     * records values, which the first load then uses.
     */
    private boolean initialized = false;

    /**
     * A single instance, overwritten on each store tap before navigation, so it always holds the
     * values current at tap time.
     */
    private TimePickerBean timePicker = new TimePickerBean();

    /**
     * A null authority result for 302 hides the profit column in the header, every store row and
     * the totals row, and drops profit from the hint.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        company = PersonInfoManager.getInstance().getCompanyBean();
        authority = AuthorityManager.getInstance().getMyAuthorityBean(302);
        stores = PersonInfoManager.getInstance().getStoreBeans();
    }

    /**
     * Top padding equals getTopBarHeight so the list starts below the top bar.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_open_card_for_boss_fragment_layout, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    /**
     * When isFirstLaunch is true nothing is built, initialized stays false, and later selectTime
     * calls do not load.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Order matters: views and adapter first, then the flag that lets selectTime load, then
        // the first load with the loading layout shown.
        initViews();
        initialized = true;
        loadData(true);
    }

    private void initViews() {
        adapter = new FactAdapter(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        // Sets the color of the pull-to-refresh spinner; refresh events go to onRefresh.
        swipeLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeLayout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
    }

    /**
     * isLoading is true for first loads and time changes and false for pull-to-refresh, where the
     * swipe spinner already shows progress; both paths end with setRefreshing(false).
     */
    private void loadData(boolean isLoading) {
        if (isLoading) {
            ViewUtil.show(loadingLayout);
        }
        // The handler returned by the request is registered through addHttpHandler, and the result
        // arrives in getResult.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAchievement(company.getCid(), startTime, endTime, false, new IInterFace.IBusinessFactListener() {
            @Override
            public void getResult(List<BusinessFactBean> data) {
                if (isLoading) {
                    ViewUtil.hide(loadingLayout);
                }
                // Totals start at zero, so an empty result yields a 0 hint and 0 totals row.
                List<BusinessFactBean> items = new ArrayList<>();
                float totalAchievement = 0;
                float totalAchievementAmount = 0;
                float totalProfit = 0;
                // 各分店业绩总计
                if (data == null) {
                    data = new ArrayList<>();
                }
                if (data != null && data.size() > 0) {
                    for (BusinessFactBean item : data) {
                        // Blank strings are set to "0" on the item itself so Float.valueOf does
                        // not throw and the row later shows 0; e.g. achievementvo "" and profitvo
                        // "12.5" add 0 and 12.5.
                        if (TextUtils.isEmpty(item.getAchievementvoamount())) {
                            item.setAchievementvoamount("0");
                        }
                        if (TextUtils.isEmpty(item.getAchievementvo())) {
                            item.setAchievementvo("0");
                        }
                        if (TextUtils.isEmpty(item.getProfitvo())) {
                            item.setProfitvo("0");
                        }
                        // Float sums across stores; e.g. achievementvo "100" and "250.5" give
                        // totalAchievement 350.5.
                        totalAchievementAmount += Float.valueOf(item.getAchievementvoamount());
                        totalAchievement += Float.valueOf(item.getAchievementvo());
                        totalProfit += Float.valueOf(item.getProfitvo());
                        items.add(item);
                    }
                    adapter.setData(items, totalAchievementAmount, totalAchievement, totalProfit);
                }

                // Stores with no matching sid in the returned data are appended after the returned
                // rows as zero rows; e.g. stores A, B, C with data for A and C give rows A, C, B.
                // Totals are unchanged since the added rows are zero.
                for (StoreBean store : stores) {
                    boolean isExit = false;
                    for (BusinessFactBean businessFactBean : data) {
                        if (businessFactBean.getSid().equals(store.getSid())) {
                            isExit = true;
                        }
                    }
                    if (!isExit) {
                        BusinessFactBean businessFactBean = new BusinessFactBean();
                        businessFactBean.setSid(store.getSid());
                        businessFactBean.setStorename(store.getName());
                        businessFactBean.setAchievementvoamount("0");
                        businessFactBean.setAchievementvo("0");
                        businessFactBean.setProfitvo("0");
                        items.add(businessFactBean);
                    }
                }

                // Runs for empty results too, so with no data the list still shows every store at
                // zero.
                adapter.setData(items, totalAchievementAmount, totalAchievement, totalProfit);
                swipeLayout.setRefreshing(false);
            }
        }));
    }

    /**
     * Copies every value from the picker; a load only starts once the views exist.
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
        this.selectedMenuItem = timePickerBean.type;
        if (initialized) {
            loadData(true);
        }
    }

    /**
     * Returns true and records the new item when it differs from the current one, false when it is
     * the same; e.g. current "week" with "week" gives false, with "month" gives true and stores
     * "month". Before any selection the field is null, so any non-null item returns true.
     */
    @Override
    public boolean isSelectMenuItem(String itemSelect) {
        if (itemSelect.equals(selectedMenuItem)) {
            return false;
        } else {
            selectedMenuItem = itemSelect;
            return true;
        }
    }

    /**
     * Pull-to-refresh reloads without showing the loading layout.
     */
    @Override
    public void onRefresh() {
        loadData(false);
    }

    /**
     * Row layout: position 0 is the hint (type 0), 1 the column header (type 1), 2 through size+1
     * the store rows (type 2), and size+2 the totals (type 3); with 3 stores there are 6 rows and
     * the totals sit at position 5.
     */
    private class FactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * setData replaces this reference with the caller's list; it is not copied.
         */
        private List<BusinessFactBean> items = new ArrayList<BusinessFactBean>();
        private float totalAchievement;
        private float totalAchievementAmount;
        private float totalProfit;

        public FactAdapter(Context context) {
            super();
        }

        /**
         * Stores the rows and all three totals together, then redraws every row, since the hint
         * and totals rows depend on the totals.
         */
        public void setData(List<BusinessFactBean> items, float totalAchievementAmount, float totalAchievement, float totalProfit) {
            this.items = items;
            this.totalAchievementAmount = totalAchievementAmount;
            this.totalAchievement = totalAchievement;
            this.totalProfit = totalProfit;
            notifyDataSetChanged();
        }

        /**
         * With no store rows, size+2 equals 2, so position 2 becomes the totals row.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == items.size() + 2) {
                return 3;
            }
            return 2;
        }

        /**
         * Store rows are offset by the two leading rows, so position 2 maps to items[0]; non-store
         * positions give null.
         */
        private BusinessFactBean getItem(int index) {
            if (getItemViewType(index) == 0) {
                return null;
            } else if (getItemViewType(index) == 1) {
                return null;
            } else if (getItemViewType(index) == 3) {
                return null;
            }
            return items.get(index - 2);
        }

        @Override
        public int getItemCount() {
            // Three fixed rows (hint, header, totals) plus one per store.
            return items.size() + 3;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Chooses what to bind by holder class, which onCreateViewHolder picked from the view
         * type.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder generalViewHolder, int position) {
            // 头部提示View
            if (generalViewHolder instanceof HeadHintViewHolder) {
                HeadHintViewHolder holder = (HeadHintViewHolder) generalViewHolder;
                // Joins the company name and currentTime through a format string and renders it as
                // HTML.
                String hint1 = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, company.getName(), currentTime);
                holder.hint1.setText(Html.fromHtml(hint1));
                // With authority, the hint gets three figures (amount, achievement, profit);
                // without it, the two-figure string leaves profit out. Each figure is formatted by
                // numBerUnit and wrapped in a font tag for Html.fromHtml.
                String hint2 = authority != null ? ResourceUtil.getStringById(
                        R.string.new_result_count_hint,
                        "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.batch_until, NumberUtil.numBerUnit(totalAchievementAmount)) + "</font>",
                        "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAchievement)) + "</font>",
                        "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalProfit)) + "</font>")
                        : ResourceUtil.getStringById(
                        R.string.new_result_count_hint_no_profit,
                        "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.batch_until, NumberUtil.numBerUnit(totalAchievementAmount)) + "</font>",
                        "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAchievement)) + "</font>");
                holder.hint2.setText(Html.fromHtml(hint2));
            } else if (generalViewHolder instanceof HeadViewHolder) {
                HeadViewHolder holder = (HeadViewHolder) generalViewHolder;
                // Header labels are store, sales and gross profit; the third is hidden without
                // authority, matching the store and totals rows.
                holder.headData1.setText(ResourceUtil.getStringById(R.string.store));
                holder.headData2.setText(ResourceUtil.getStringById(R.string.already_sale));
                holder.headData3.setText(ResourceUtil.getStringById(R.string.gross_profit));
                // 有权限才显示毛利
                if (authority != null) {
                    ViewUtil.show(holder.headData3);
                } else {
                    ViewUtil.hide(holder.headData3);
                }
            } else if (generalViewHolder instanceof BottomViewHolder) {
                BottomViewHolder holder = (BottomViewHolder) generalViewHolder;
                holder.data1.setText(ResourceUtil.getStringById(R.string.csm_total));
                // 业绩
                if (totalAchievement == 0) {
                    holder.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    holder.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                holder.data2.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAchievement)));
                // 毛利
                if (totalProfit == 0) {
                    holder.data3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    holder.data3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                holder.data3.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalProfit)));
                // 有权限才显示毛利
                if (authority != null) {
                    ViewUtil.show(holder.data3);
                } else {
                    ViewUtil.hide(holder.data3);
                }
            } else if (generalViewHolder instanceof ItemViewHolder) {
                final ItemViewHolder holder = (ItemViewHolder) generalViewHolder;
                // Never null here, because this holder is only created for type 2 positions, which
                // map into items.
                final BusinessFactBean item = getItem(position);
                if (authority != null) {
                    ViewUtil.show(holder.itemData3);
                } else {
                    ViewUtil.hide(holder.itemData3);
                }
                holder.itemData1.setText(item.getStorename());
                holder.itemData2.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(item.getAchievementvo())));
                holder.itemData3.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(item.getProfitvo())));
                // The listener is set on each bind so it captures the row's current item rather
                // than one from a recycled view.
                holder.itemData1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds the target store from the company cid and the row's sid and name.
                        StoreBean storeBean = new StoreBean();
                        storeBean.setCid(company.getCid());
                        storeBean.setSid(item.getSid());
                        storeBean.setName(item.getStorename());
                        // Time values are read when tapped, not when bound, so a later selectTime
                        // is reflected without rebinding.
                        timePicker.year = year;
                        timePicker.month = month;
                        timePicker.week = week;
                        timePicker.day = day;
                        timePicker.index = index;
                        timePicker.startTime = startTime;
                        timePicker.endTime = endTime;
                        timePicker.currentTime = currentTime;
                        timePicker.type = selectedMenuItem;
                        NavigateUtil.startStoreRechargeFragmentActivity(getActivity(), storeBean, timePicker);
                    }
                });
            }
        }

        /**
         * Each view type maps to its own layout and holder; any type other than 0, 1 or 3 gets a
         * store row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_open_card_fragment_head_hint_layout, null);
                return new HeadHintViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_open_card_fragment_head_item_layout, null);
                return new HeadViewHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_open_card_fragment_bottom_item_layout, null);
                return new BottomViewHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_open_card_fragment_item_item_layout, null);
            return new ItemViewHolder(view);
        }
    }

    /**
     * Tapping the first hint line passes the current menu item and time values to the hosting
     * activity when it implements IHintTextOnClick; otherwise the tap does nothing.
     */
    class HeadHintViewHolder extends RecyclerView.ViewHolder {
        TextView hint1;
        TextView hint2;

        public HeadHintViewHolder(View convertView) {
            super(convertView);
            hint1 = (TextView) convertView.findViewById(R.id.head_hint_textview1);
            hint2 = (TextView) convertView.findViewById(R.id.head_hint_textview2);
            hint1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() instanceof IHintTextOnClick) {
                        ((IHintTextOnClick) getActivity()).onClick(selectedMenuItem, year, month, week, day, index);
                    }
                }
            });
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView headData1;
        TextView headData2;
        TextView headData3;

        public HeadViewHolder(View convertView) {
            super(convertView);
            headData1 = (TextView) convertView.findViewById(R.id.head_data1);
            headData2 = (TextView) convertView.findViewById(R.id.head_data2);
            headData3 = (TextView) convertView.findViewById(R.id.head_data3);
            convertView.findViewById(R.id.head_data4).setVisibility(View.GONE);
            convertView.findViewById(R.id.head_data5).setVisibility(View.GONE);
            convertView.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);
            convertView.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
        }
    }

    /**
     * Same three-column reduction as the header so store rows line up with it.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView itemData1;
        TextView itemData2;
        TextView itemData3;

        public ItemViewHolder(View convertView) {
            super(convertView);
            itemData1 = (TextView) convertView.findViewById(R.id.item_data1);
            // 如果有跑马灯，就要让其可控。
            if (itemData1 instanceof MarqueeControllableTextView) {
                ((MarqueeControllableTextView) itemData1).setControllable(true);
            }
            // itemData3 holds profit; onBindViewHolder shows or hides it depending on authority.
            itemData2 = (TextView) convertView.findViewById(R.id.item_data2);
            itemData3 = (TextView) convertView.findViewById(R.id.item_data3);
            convertView.findViewById(R.id.item_data4).setVisibility(View.GONE);
            convertView.findViewById(R.id.item_data5).setVisibility(View.GONE);
            convertView.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);
            convertView.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
        }
    }

    /**
     * The totals row hides the same columns and lines as the header and store rows.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView data1;
        TextView data2;
        TextView data3;

        public BottomViewHolder(View convertView) {
            super(convertView);
            data1 = (TextView) convertView.findViewById(R.id.bottom_data1);
            data2 = (TextView) convertView.findViewById(R.id.bottom_data2);
            data3 = (TextView) convertView.findViewById(R.id.bottom_data3);
            convertView.findViewById(R.id.bottom_data4).setVisibility(View.GONE);
            convertView.findViewById(R.id.bottom_data5).setVisibility(View.GONE);
            convertView.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);
            convertView.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
        }
    }

}
