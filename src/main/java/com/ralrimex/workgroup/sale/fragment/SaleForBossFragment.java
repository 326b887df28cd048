/*
 * Shows a company-wide sales summary per store for a chosen time range, with a hint header, a
 * column header, one row per store and a totals footer in a swipe-refreshable list. The time
 * picker pushes its selection in through selectTime, which stores the range and reloads once the
 * views exist. loadData requests results for the company and range, replaces empty numeric fields
 * with "0", sums the totals, and adds zero rows for known stores that have no result before
 * handing everything to the adapter. Whether an authority bean was found decides if the profit
 * column and profit total are shown. Tapping a store name opens that store's sales screen with the
 * current time selection.
 */
package com.ralrimex.workgroup.sale.fragment;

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
 * Acts as its own refresh listener and as the receiver of time selections and menu-type checks
 * through IBusinessFactListener.
 */
public class SaleForBossFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        IBusinessFactListener {

    private BusinessFactAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private View rootView;
    /**
     * Time-selection state from the last selectTime call; it is sent back through the hint click
     * and copied into timePickerBean when a store is opened.
     */
    private String selectedType;
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;
    private String startTime;
    private String endTime;
    private String currentTime;
    private CompanyBean companyBean;
    /**
     * When null, the gross-profit column, the profit total and the profit part of the hint are
     * hidden.
     */
    private AuthorityBean authorityBean;
    /**
     * Every store in this list appears in the table, even if the server returned nothing for it.
     */
    private List<StoreBean> storeBeans;
    /**
     * Set only after initViews has run, so selectTime never calls loadData against views that are
     * not yet bound.
     */
    private boolean loaded = false;
    /**
     * A single instance that every store click overwrites and passes on, rather than a new bean
     * per click.
     */
    private TimePickerBean timePickerBean = new TimePickerBean();

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Read once at creation, so company, authority and store list stay as they were then for
        // the fragment's lifetime.
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(302);
        storeBeans = PersonInfoManager.getInstance().getStoreBeans();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_sale_for_boss_fragment_layout, null);
        // Top padding equal to the top bar height keeps the list from starting underneath the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before initViews, so the views stay unbound, loaded
        // stays false and later selectTime calls do not load anything.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        // Set before the first load so that time selections arriving from now on trigger their own
        // reloads.
        loaded = true;
        loadData(true);
    }

    private void initViews() {
        adapter = new BusinessFactAdapter(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
    }

    /**
     * Flattens the header, store rows and footer into one list; store rows are offset by the two
     * header positions.
     */
    private class BusinessFactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts empty so getItemCount works before the first load and still shows both headers
         * and the footer.
         */
        private List<BusinessFactBean> items = new ArrayList<>();

        /**
         * Sums over the server results only; padded zero rows add nothing to them.
         */
        private float totalAmount;
        private float totalAchievement;
        private float totalProfit;

        public BusinessFactAdapter(Context context) {
        }

        /**
         * Keeps the caller's list reference as it is and redraws every row with
         * notifyDataSetChanged.
         */
        public void setData(List<BusinessFactBean> items, float totalAmount, float totalAchievement, float totalProfit) {
            this.items = items;
            this.totalAmount = totalAmount;
            this.totalAchievement = totalAchievement;
            this.totalProfit = totalProfit;
            notifyDataSetChanged();
        }

        // 0: hint header, 1: column header, 3: totals footer, 2: store row
        @Override
        public int getItemViewType(int position) {
            // Types by position: with 3 stores the count is 6, positions 0 and 1 are headers, 2 to
            // 4 are rows and position 5 (3 + 2) is the footer.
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
         * Header and footer positions have no bean; row positions map back to the list by
         * subtracting the two header slots, so position 2 gives items.get(0).
         */
        private BusinessFactBean getItem(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            } else if (getItemViewType(position) == 1) {
                return null;
            } else if (getItemViewType(position) == 3) {
                return null;
            }
            return items.get(position - 2);
        }

        @Override
        public int getItemCount() {
            // Two header rows plus one footer row on top of the stores.
            return items.size() + 3;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HeadHintViewHolder) {
                HeadHintViewHolder headHintViewHolder = (HeadHintViewHolder) holder;
                // First hint line joins the company name and the current-time text into one
                // resource string, rendered as HTML.
                String hint = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together,
                        companyBean.getName(), currentTime);
                headHintViewHolder.hintView1.setText(Html.fromHtml(hint));

                String hintView2 = null;
                // With authority the hint takes three totals (amount, achievement, profit);
                // without it the no-profit string takes only amount and achievement. Each value is
                // wrapped in a font tag so it shows in the highlight colour.
                if (authorityBean != null) {
                    int color = Color.parseColor("#FF3824");
                    hintView2 = ResourceUtil.getStringById(
                            R.string.new_result_count_hint,
                            "<font color='" + color + "'>" + ResourceUtil.getStringById(R.string.batch_until, NumberUtil.numBerUnit(totalAmount)) + "</font>",
                            "<font color='" + color + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAchievement)) + "</font>",
                            "<font color='" + color + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalProfit)) + "</font>"
                    );
                } else {
                    int color = Color.parseColor("#FF3824");
                    hintView2 = ResourceUtil.getStringById(
                            R.string.new_result_count_hint_no_profit,
                            "<font color='" + color + "'>" + ResourceUtil.getStringById(R.string.batch_until, NumberUtil.numBerUnit(totalAmount)) + "</font>",
                            "<font color='" + color + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAchievement)) + "</font>"
                    );
                }

                // Html.fromHtml turns the font tags into styled spans on the TextView.
                headHintViewHolder.hintView2.setText(Html.fromHtml(hintView2));

            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.data1.setText(ResourceUtil.getStringById(R.string.store));
                headViewHolder.data2.setText(ResourceUtil.getStringById(R.string.already_sale));
                headViewHolder.data3.setText(ResourceUtil.getStringById(R.string.gross_profit));
                // Header, footer and rows all apply the same authority check, so the third column
                // is shown or hidden together in every row.
                if (authorityBean != null) {
                    ViewUtil.show(headViewHolder.data3);
                } else {
                    ViewUtil.hide(headViewHolder.data3);
                }

            } else if (holder instanceof BottomViewHolder) {

                BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
                bottomViewHolder.data1.setText(ResourceUtil.getStringById(R.string.csm_total));
                // A zero total is drawn in the grey font colour and any other value in orange; the
                // profit cell follows the same rule.
                if (totalAchievement == 0) {
                    bottomViewHolder.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomViewHolder.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                bottomViewHolder.data2.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAchievement)));
                if (totalProfit == 0) {
                    bottomViewHolder.data3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomViewHolder.data3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                bottomViewHolder.data3.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalProfit)));
                if (authorityBean != null) {
                    ViewUtil.show(bottomViewHolder.data3);
                } else {
                    ViewUtil.hide(bottomViewHolder.data3);
                }

            } else if (holder instanceof ItemViewHolder) {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                final BusinessFactBean item = getItem(position);
                // Blank fields are set to "0" on the bean itself, so numBerUnit always gets a
                // numeric string.
                if (TextUtils.isEmpty(item.getAchievement())) {
                    item.setAchievement("0");
                }
                if (TextUtils.isEmpty(item.getProfit())) {
                    item.setProfit("0");
                }
                if (authorityBean != null) {
                    ViewUtil.show(itemViewHolder.data3);
                } else {
                    ViewUtil.hide(itemViewHolder.data3);
                }
                itemViewHolder.data1.setText(item.getStorename());
                itemViewHolder.data2.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(item.getAchievement())));
                itemViewHolder.data3.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(item.getProfit())));
                // Only the store-name cell is clickable; the click builds a StoreBean from the
                // company id and this row's sid and name.
                itemViewHolder.data1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StoreBean storeBean = new StoreBean();
                        storeBean.setCid(companyBean.getCid());
                        storeBean.setSid(item.getSid());
                        storeBean.setName(item.getStorename());
                        // Copies the fragment's time state as it is at click time, not as it was
                        // when the row was bound.
                        timePickerBean.year = year;
                        timePickerBean.month = month;
                        timePickerBean.week = week;
                        timePickerBean.day = day;
                        timePickerBean.index = index;
                        timePickerBean.startTime = startTime;
                        timePickerBean.endTime = endTime;
                        timePickerBean.currentTime = currentTime;
                        timePickerBean.type = selectedType;
                        NavigateUtil.startStoreSaleActivity(getActivity(), storeBean, timePickerBean);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type numbers must match getItemViewType; any type that is not 0, 1 or 3 is
            // inflated as a store row.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_sale_fragment_head_hint_layout, null);
                return new HeadHintViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_sale_fragment_head_item_layout, null);
                return new HeadViewHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_sale_fragment_bottom_item_layout, null);
                return new BottomViewHolder(view);
            }

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_sale_fragment_item_item_layout, null);
            return new ItemViewHolder(view);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an id refers to a slot in the list, not to a particular
            // store.
            return position;
        }
    }

    class HeadHintViewHolder extends RecyclerView.ViewHolder {

        TextView hintView1;
        TextView hintView2;

        public HeadHintViewHolder(View itemView) {
            super(itemView);
            hintView1 = (TextView) itemView.findViewById(R.id.head_hint_textview1);
            hintView2 = (TextView) itemView.findViewById(R.id.head_hint_textview2);
            // Tapping the first hint line forwards the current selection to the host activity, but
            // only when that activity implements IHintTextOnClick; otherwise nothing happens.
            hintView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() instanceof IHintTextOnClick) {
                        ((IHintTextOnClick) getActivity()).onClick(selectedType, year, month, week, day, index);
                    }
                }
            });
        }

    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView data1;
        TextView data2;
        TextView data3;

        public HeadViewHolder(View itemView) {
            super(itemView);

            data1 = (TextView) itemView.findViewById(R.id.head_data1);
            data2 = (TextView) itemView.findViewById(R.id.head_data2);
            data3 = (TextView) itemView.findViewById(R.id.head_data3);

            // The shared row layouts have five columns; this screen uses three, so the fourth and
            // fifth cells and their separators are removed. The row and footer holders do the
            // same.
            itemView.findViewById(R.id.head_data4).setVisibility(View.GONE);
            itemView.findViewById(R.id.head_data5).setVisibility(View.GONE);
            itemView.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);
            itemView.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
        }

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView data1;
        TextView data2;
        TextView data3;

        public ItemViewHolder(View itemView) {
            super(itemView);
            data1 = (TextView) itemView.findViewById(R.id.item_data1);
            // The marquee name cell is set controllable only when the layout actually uses that
            // view class.
            if (data1 instanceof MarqueeControllableTextView){
                ((MarqueeControllableTextView) data1).setControllable(true);
            }
            data2 = (TextView) itemView.findViewById(R.id.item_data2);
            data3 = (TextView) itemView.findViewById(R.id.item_data3);

            itemView.findViewById(R.id.item_data4).setVisibility(View.GONE);
            itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);
            itemView.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);
            itemView.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
        }

    }

    class BottomViewHolder extends RecyclerView.ViewHolder {

        TextView data1;
        TextView data2;
        TextView data3;

        public BottomViewHolder(View itemView) {
            super(itemView);
            data1 = (TextView) itemView.findViewById(R.id.bottom_data1);
            data2 = (TextView) itemView.findViewById(R.id.bottom_data2);
            data3 = (TextView) itemView.findViewById(R.id.bottom_data3);

            itemView.findViewById(R.id.bottom_data4).setVisibility(View.GONE);
            itemView.findViewById(R.id.bottom_data5).setVisibility(View.GONE);
            itemView.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);
            itemView.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
        }
    }

    private void loadData(final boolean showLoading) {

        // A pull-to-refresh passes false, because the swipe spinner already shows progress and the
        // loading overlay would duplicate it.
        if (showLoading) {
            ViewUtil.show(loadingLayout);
        }

        // Passing the handler to addHttpHandler registers the request with the base fragment; the
        // callback receives the list for the company and the stored start and end times.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAchievement(companyBean.getCid(), startTime, endTime, false, new IInterFace.IBusinessFactListener() {
            @Override
            public void getResult(List<BusinessFactBean> result) {
                if (showLoading) {
                    ViewUtil.hide(loadingLayout);
                }

                // Collects server results first and then padded stores, so stores without data
                // always come after those with data.
                List<BusinessFactBean> tempLists = new ArrayList<>();

                // A null result is treated as empty, so the padding loop below still runs and
                // every known store shows as a zero row.
                if (result == null) {
                    result = new ArrayList<>();
                }

                float totalAmount = 0.0f;
                float totalAchievement = 0.0f;
                float totalProfit = 0.0f;
                if (result != null && result.size() > 0) {
                    for (BusinessFactBean bean : result) {
                        if (TextUtils.isEmpty(bean.getAchievementamount())) {
                            bean.setAchievementamount("0");
                        }
                        if (TextUtils.isEmpty(bean.getAchievement())) {
                            bean.setAchievement("0");
                        }
                        if (TextUtils.isEmpty(bean.getProfit())) {
                            bean.setProfit("0");
                        }
                        // Float.valueOf throws NumberFormatException for any non-numeric string
                        // that is not blank; blank values were already set to "0" above.
                        totalAmount += Float.valueOf(bean.getAchievementamount());
                        totalAchievement += Float.valueOf(bean.getAchievement());
                        totalProfit += Float.valueOf(bean.getProfit());
                        tempLists.add(bean);
                    }
                    // Shows the server rows and totals right away; the call below replaces them
                    // with the padded list.
                    adapter.setData(tempLists, totalAmount, totalAchievement, totalProfit);
                }

                // stores without any result get a zero row
                boolean exist = false;
                // For each known store, scans all results for a matching sid; with 10 stores and 8
                // results that is 80 comparisons, and 2 unmatched stores gain zero rows.
                for (StoreBean storeBean : storeBeans) {
                    exist = false;
                    for (BusinessFactBean bean : result) {
                        if (bean.getSid().equals(storeBean.getSid())) {
                            exist = true;
                        }
                    }
                    if (!exist) {
                        BusinessFactBean bean = new BusinessFactBean();
                        bean.setSid(storeBean.getSid());
                        bean.setStorename(storeBean.getName());
                        bean.setAchievementamount("0");
                        bean.setAchievement("0");
                        bean.setProfit("0");
                        tempLists.add(bean);
                    }
                }
                // Runs even when the result was empty, so the list then shows only zero rows with
                // totals of 0.
                adapter.setData(tempLists, totalAmount, totalAchievement, totalProfit);

                // Stops the swipe spinner whichever way the load was started.
                swipeLayout.setRefreshing(false);
            }
        }));
    }

    @Override
    public void selectTime(TimePickerBean bean) {
        // Stores the whole selection before any reload, because loadData and later store clicks
        // read these fields.
        year = bean.year;
        month = bean.month;
        week = bean.week;
        day = bean.day;
        index = bean.index;
        startTime = bean.startTime;
        endTime = bean.endTime;
        currentTime = bean.currentTime;
        selectedType = bean.type;

        // Before the views exist the selection is only stored; the first load in onActivityCreated
        // then uses it.
        if (loaded) {
            loadData(true);
        }
    }

    @Override
    public boolean isSelectMenuItem(String type) {
        // Returns false for the type already selected so the caller can skip it; a new type is
        // recorded and true is returned. The time range is left unchanged here.
        if (type.equals(selectedType)) {
            return false;
        }
        selectedType = type;
        return true;
    }

    @Override
    public void onRefresh() {
        // Reloads the same company and range without the loading overlay.
        loadData(false);
    }
}
