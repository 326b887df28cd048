/*
 * Shows a company-wide table of sales and profit per store for a chosen period, with a summary
 * line above it and a totals row below it. initDataWhenOnCreate reads the company, one authority
 * entry and the store list once, and onActivityCreated then builds the list and starts the first
 * request. selectTime stores a period from the time picker and reloads, and pull-to-refresh
 * reloads without the loading overlay. The request callback adds zero rows for stores missing from
 * the response, sums the totals and passes everything to BusinessFactAdapter. Whether the
 * authority entry exists decides whether profit is shown, and tapping a store name opens that
 * store's screen for the same period.
 */
package com.ralrimex.workgroup.opencard.fragment;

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
 * Acts as its own refresh listener for the swipe layout and as the IBusinessFactListener through
 * which the hosting screen pushes time selections and menu-type changes.
 */
public class OpenCardForBossFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener {

    private View rootView;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private BusinessFactAdapter adapter;
    private LinearLayout loadingLayout;

    /**
     * Set once in initDataWhenOnCreate. Its cid scopes every request and store navigation, and its
     * name heads the hint row.
     */
    private CompanyBean companyBean;
    /**
     * A non-null value switches on every profit column: the hint text variant, the header cell,
     * each store row and the totals row.
     */
    private AuthorityBean authorityBean;
    /**
     * The full store list. Every store in it gets a row even when the server returns no figures
     * for it.
     */
    private List<StoreBean> storeBeans;

    /**
     * Becomes true only after initViews has run, so selectTime cannot reach loadData while the
     * adapter and views are still null, for example on the first-launch path.
     */
    private boolean hasLoaded = false;

    /**
     * The fields from type to currentTime mirror the last TimePickerBean received in selectTime.
     * startTime and endTime stay null until that call, and the first request is sent with them as
     * they are.
     */
    private String type;
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;
    private String startTime;
    private String endTime;
    private String currentTime;

    /**
     * A single instance, refilled from the fields above on each store tap before it is passed to
     * the next screen.
     */
    private TimePickerBean timePicker = new TimePickerBean();

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(302);
        storeBeans = PersonInfoManager.getInstance().getStoreBeans();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The top padding below pushes the content down by the height
        // of the top bar.
        rootView = inflater.inflate(R.layout.wc_open_card_for_boss_fragment_layout, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before initViews, so hasLoaded stays false and
        // nothing is loaded or bound until the fragment is created again.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        // Set before loadData so that any later selectTime call triggers a reload.
        hasLoaded = true;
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
     * showLoading is true for the first load and for period changes. Pull-to-refresh passes false
     * because the swipe spinner already shows progress. The callback hides the overlay only when
     * this call showed it, and it always stops the swipe spinner.
     */
    private void loadData(final boolean showLoading) {
        if (showLoading) {
            ViewUtil.show(loadingLayout);
        }
        // The request handle goes to addHttpHandler from BaseFragment. The result arrives in
        // getResult below.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAchievement(companyBean.getCid(), startTime, endTime, false, new IInterFace.IBusinessFactListener() {

            @Override
            public void getResult(List<BusinessFactBean> list) {
                if (showLoading) {
                    ViewUtil.hide(loadingLayout);
                }
                List<BusinessFactBean> businessFactBeans = new ArrayList<>();
                // A null result is treated as an empty list, so every store is then filled in as a
                // zero row by the loop that follows.
                if (list == null) {
                    list = new ArrayList<>();
                }
                float amountTotal = 0;
                float achievementTotal = 0;
                float profitTotal = 0;
                if (list != null && list.size() > 0) {
                    for (BusinessFactBean achievementBean : list) {
                        // Empty amount fields are rewritten to "0" on the bean itself, so the
                        // Float.valueOf calls below get a number and the adapter later shows 0.
                        // Any other non-numeric text would still throw NumberFormatException
                        // there.
                        if (TextUtils.isEmpty(achievementBean.getAchievementacamount())) {
                            achievementBean.setAchievementacamount("0");
                        }
                        if (TextUtils.isEmpty(achievementBean.getAchievementac())) {
                            achievementBean.setAchievementac("0");
                        }
                        if (TextUtils.isEmpty(achievementBean.getProfitac())) {
                            achievementBean.setProfitac("0");
                        }
                        // Totals come only from server rows. Filler rows add nothing because all
                        // their values are zero.
                        amountTotal += Float.valueOf(achievementBean.getAchievementacamount());
                        achievementTotal += Float.valueOf(achievementBean.getAchievementac());
                        profitTotal += Float.valueOf(achievementBean.getProfitac());
                        businessFactBeans.add(achievementBean);
                    }
                }
                boolean isExit;
                // Adds a zero row for each store whose sid has no match in the response. For
                // example, if the server returns A with achievementac "12.5" and B with "", and
                // the stores are A, B and C, the rows are A, B (0) and C (0), and achievementTotal
                // is 12.5.
                for (StoreBean storeBean : storeBeans) {
                    isExit = false;
                    for (BusinessFactBean achievementBean : list) {
                        // A server row whose sid is null would throw here.
                        if (achievementBean.getSid().equals(storeBean.getSid())) {
                            isExit = true;
                        }
                    }
                    if (!isExit) {
                        BusinessFactBean achievementBean = new BusinessFactBean();
                        achievementBean.setSid(storeBean.getSid());
                        achievementBean.setStorename(storeBean.getName());
                        achievementBean.setAchievementacamount("0");
                        achievementBean.setAchievementac("0");
                        achievementBean.setProfitac("0");
                        businessFactBeans.add(achievementBean);
                    }
                }
                // Replaces all adapter data at once and rebinds the whole list.
                adapter.setData(businessFactBeans, amountTotal, achievementTotal, profitTotal);
                swipeLayout.setRefreshing(false);
            }
        }));
    }

    @Override
    public void selectTime(TimePickerBean timePickerBean) {
        // Copies every picker field so the hint row and store navigation can use the same period
        // later.
        year = timePickerBean.year;
        month = timePickerBean.month;
        week = timePickerBean.week;
        day = timePickerBean.day;
        index = timePickerBean.index;
        startTime = timePickerBean.startTime;
        endTime = timePickerBean.endTime;
        currentTime = timePickerBean.currentTime;
        type = timePickerBean.type;
        //视图初始化之后才重新加载数据
        if (hasLoaded) {
            loadData(true);
        }
    }

    @Override
    public boolean isSelectMenuItem(String type) {
        // Returns false when the menu type is already selected. Otherwise it records the new type
        // and returns true. It never reloads by itself.
        if (type.equals(this.type)) {
            return false;
        }
        this.type = type;
        return true;
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    /**
     * Layout for n stores: position 0 is the hint, position 1 is the column header, positions 2 to
     * n+1 are stores, and position n+2 is the totals row. That makes n+3 items, so even an empty
     * list shows three rows.
     */
    private class BusinessFactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<BusinessFactBean> businessFacts = new ArrayList<>();
        private float amountTotal;
        private float achievementTotal;
        private float profitTotal;

        public BusinessFactAdapter(Context context) {
        }

        /**
         * The list reference is stored as it is, not copied. The totals are shown only in the hint
         * and bottom rows.
         */
        public void setData(List<BusinessFactBean> businessFacts, float amountTotal, float achievementTotal, float profitTotal) {
            this.businessFacts = businessFacts;
            this.amountTotal = amountTotal;
            this.achievementTotal = achievementTotal;
            this.profitTotal = profitTotal;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            if (position == 1) {
                return 1;
            }
            // With 3 stores, positions 0 to 5 give types 0, 1, 2, 2, 2, 3, because the last
            // position is 3 + 2 = 5.
            if (position == businessFacts.size() + 2) {
                return 3;
            }
            return 2;
        }

        /**
         * Returns null for the three fixed rows. For store rows the index is position - 2, so
         * position 2 maps to the first store.
         */
        private BusinessFactBean getBusinessFact(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            }
            if (getItemViewType(position) == 1) {
                return null;
            }
            if (getItemViewType(position) == 3) {
                return null;
            }
            return this.businessFacts.get(position - 2);
        }

        @Override
        public int getItemCount() {
            return this.businessFacts.size() + 3;
        }

        @Override
        public long getItemId(int position) {
            // Each item's id is simply its position.
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            if (viewHolder instanceof HeadHintViewHolder) {
                HeadHintViewHolder holder = (HeadHintViewHolder) viewHolder;
                // The first hint line joins the company name and currentTime. Html.fromHtml then
                // renders any markup in the string.
                String tempStr1 = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, companyBean.getName(), currentTime);
                holder.hintText1.setText(Html.fromHtml(tempStr1));
                String tempStr2;
                // With the authority entry, the line shows three highlighted values: amount,
                // achievement and profit. Without it, a separate string resource leaves profit
                // out.
                if (authorityBean != null) {
                    String tempStr2_1 = ResourceUtil.getStringById(R.string.batch_until, NumberUtil.numBerUnit(amountTotal));
                    // Each value is wrapped in a font tag so Html.fromHtml draws it in the
                    // highlight color while the surrounding text stays as it is.
                    tempStr2_1 = "<font color='" + Color.parseColor("#FF3824") + "'>" + tempStr2_1 + "</font>";
                    String tempStr2_2 = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(achievementTotal));
                    tempStr2_2 = "<font color='" + Color.parseColor("#FF3824") + "'>" + tempStr2_2 + "</font>";
                    String tempStr2_3 = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(profitTotal));
                    tempStr2_3 = "<font color='" + Color.parseColor("#FF3824") + "'>" + tempStr2_3 + "</font>";
                    tempStr2 = ResourceUtil.getStringById(R.string.new_result_count_hint, tempStr2_1, tempStr2_2, tempStr2_3);

                } else {
                    String tempStr2_1 = ResourceUtil.getStringById(R.string.batch_until, NumberUtil.numBerUnit(amountTotal));
                    tempStr2_1 = "<font color='" + Color.parseColor("#FF3824") + "'>" + tempStr2_1 + "</font>";
                    String tempStr2_2 = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(achievementTotal));
                    tempStr2_2 = "<font color='" + Color.parseColor("#FF3824") + "'>" + tempStr2_2 + "</font>";
                    tempStr2 = ResourceUtil.getStringById(R.string.new_result_count_hint_no_profit, tempStr2_1, tempStr2_2);
                }
                holder.hintText2.setText(Html.fromHtml(tempStr2));
            } else if (viewHolder instanceof HeadItemViewHolder) {
                HeadItemViewHolder holder = (HeadItemViewHolder) viewHolder;
                holder.headData1.setText(ResourceUtil.getStringById(R.string.store));
                holder.headData2.setText(ResourceUtil.getStringById(R.string.already_sale));
                holder.headData3.setText(ResourceUtil.getStringById(R.string.gross_profit));
                // Views are recycled, so the profit cell is shown or hidden explicitly on every
                // bind rather than only once.
                if (authorityBean != null) {
                    ViewUtil.show(holder.headData3);
                } else {
                    ViewUtil.hide(holder.headData3);
                }
            } else if (viewHolder instanceof BottomViewHolder) {
                BottomViewHolder holder = (BottomViewHolder) viewHolder;
                holder.bottomData1.setText(ResourceUtil.getStringById(R.string.csm_total));
                // An exact zero total is drawn in font_color_D. Any other value is drawn in
                // font_color_orange. The profit cell below follows the same rule.
                if (achievementTotal == 0) {
                    holder.bottomData2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    holder.bottomData2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                holder.bottomData2.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(achievementTotal)));
                if (profitTotal == 0) {
                    holder.bottomData3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    holder.bottomData3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                holder.bottomData3.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(profitTotal)));
                if (authorityBean != null) {
                    ViewUtil.show(holder.bottomData3);
                } else {
                    ViewUtil.hide(holder.bottomData3);
                }
            } else if (viewHolder instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                // Non-null here because only positions of type 2 get an ItemViewHolder.
                final BusinessFactBean businessFact = getBusinessFact(position);
                if (authorityBean != null) {
                    ViewUtil.show(holder.itemData3);
                } else {
                    ViewUtil.hide(holder.itemData3);
                }
                holder.itemData1.setText(businessFact.getStorename());
                // The amount strings are formatted through NumberUtil.numBerUnit. Blank values
                // were already set to "0" in loadData.
                holder.itemData2.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(businessFact.getAchievementac())));
                holder.itemData3.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(businessFact.getProfitac())));
                // Only the store name cell is clickable. businessFact is captured as final so the
                // listener opens the row that was bound.
                holder.itemData1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoreBean shopBean = new StoreBean();
                        // The store bean handed to the next screen is built from the row and the
                        // company. It does not come from storeBeans.
                        shopBean.setCid(companyBean.getCid());
                        shopBean.setSid(businessFact.getSid());
                        shopBean.setName(businessFact.getStorename());
                        // Refilled on every click so the store screen gets the period that is
                        // current at tap time, not the one at bind time.
                        timePicker.year = year;
                        timePicker.month = month;
                        timePicker.week = week;
                        timePicker.day = day;
                        timePicker.index = index;
                        timePicker.startTime = startTime;
                        timePicker.endTime = endTime;
                        timePicker.currentTime = currentTime;
                        timePicker.type = type;
                        NavigateUtil.startStoreOpenCradFragmentActivity(getActivity(), shopBean, timePicker);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            if (position == 0) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_open_card_fragment_head_hint_layout, null);
                return new HeadHintViewHolder(view);
            }
            if (position == 1) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_open_card_fragment_head_item_layout, null);
                return new HeadItemViewHolder(view);
            }
            if (position == 3) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_open_card_fragment_bottom_item_layout, null);
                return new BottomViewHolder(view);
            }
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_open_card_fragment_item_item_layout, null);
            return new ItemViewHolder(view);
        }
    }

    /**
     * The table uses only three columns. The fourth and fifth cells and the line3 and line4 views
     * are hidden once when the holder is created. The header and bottom holders do the same.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView itemData1;
        TextView itemData2;
        TextView itemData3;

        public ItemViewHolder(View view) {
            super(view);
            itemData1 = (TextView) view.findViewById(R.id.item_data1);
            // The marquee control is enabled only when the layout actually uses
            // MarqueeControllableTextView.
            if (itemData1 instanceof MarqueeControllableTextView) {
                MarqueeControllableTextView textView = (MarqueeControllableTextView) itemData1;
                textView.setControllable(true);
            }
            itemData2 = (TextView) view.findViewById(R.id.item_data2);
            itemData3 = (TextView) view.findViewById(R.id.item_data3);
            view.findViewById(R.id.item_data4).setVisibility(View.GONE);
            view.findViewById(R.id.item_data5).setVisibility(View.GONE);
            view.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);
            view.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
        }
    }

    class HeadItemViewHolder extends RecyclerView.ViewHolder {

        TextView headData1;
        TextView headData2;
        TextView headData3;

        public HeadItemViewHolder(View view) {
            super(view);
            headData1 = (TextView) view.findViewById(R.id.head_data1);
            headData2 = (TextView) view.findViewById(R.id.head_data2);
            headData3 = (TextView) view.findViewById(R.id.head_data3);
            view.findViewById(R.id.head_data4).setVisibility(View.GONE);
            view.findViewById(R.id.head_data5).setVisibility(View.GONE);
            view.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);
            view.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
        }
    }

    /**
     * The click handler reads the fragment's type and date fields at the moment of the click, so
     * it reports the current selection rather than the one at creation time.
     */
    class HeadHintViewHolder extends RecyclerView.ViewHolder {

        TextView hintText1;
        TextView hintText2;

        public HeadHintViewHolder(View view) {
            super(view);
            hintText1 = (TextView) view.findViewById(R.id.head_hint_textview1);
            hintText2 = (TextView) view.findViewById(R.id.head_hint_textview2);
            hintText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap reaches the hosting activity only when it implements
                    // IHintTextOnClick. Otherwise the tap does nothing.
                    if (getActivity() instanceof IHintTextOnClick) {
                        ((IHintTextOnClick) getActivity()).onClick(type, year, month, week, day, index);
                    }
                }
            });
        }
    }

    /**
     * Binds the totals row. Only the amount cells change color and visibility on each bind.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {

        TextView bottomData1;
        TextView bottomData2;
        TextView bottomData3;

        public BottomViewHolder(View view) {
            super(view);
            bottomData1 = (TextView) view.findViewById(R.id.bottom_data1);
            bottomData2 = (TextView) view.findViewById(R.id.bottom_data2);
            bottomData3 = (TextView) view.findViewById(R.id.bottom_data3);
            view.findViewById(R.id.bottom_data4).setVisibility(View.GONE);
            view.findViewById(R.id.bottom_data5).setVisibility(View.GONE);
            view.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);
            view.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
        }
    }
}
