/*
 * Shows a store's sales entries for a chosen time range in a pull-to-refresh list with a summary
 * line, a column header and a totals row. The arguments and a permission bean are read at
 * creation. onActivityCreated builds the views, sets the ready flag and runs the first load. After
 * that, each time selection or pull-down runs loadSales again. loadSales fetches the entries
 * through LogicHttpImpl, sorts them by date, skips some by sell code prefix and sums the rest,
 * then passes the list and totals to SaleAdapter. The adapter draws the gross profit column only
 * when the permission bean is non-null.
 */
package com.ralrimex.workgroup.sale.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.beans.VenditionBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sales list of a store for the selected time range; role "5" and "4" members
 * query by their own user name.
 */
public class StoreSaleFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener {

    /**
     * Inflated view kept so initViews can look up children after onActivityCreated.
     */
    private View rootView;

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private SaleAdapter adapter;

    private String sid;


    /**
     * Selection state copied from the last TimePickerBean; the hint text click sends these fields
     * back to the activity, read at click time, so they hold 0 or null until selectTime has run.
     */
    private String type;
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;


    /**
     * Becomes true only once views exist and the first load has started; selectTime checks it so
     * it never calls loadSales before loadingLayout, swipeLayout and adapter are set.
     */
    private boolean ready;

    /**
     * Label for the selected period, joined into the first hint line when the header is bound.
     */
    private String currentTime;

    /**
     * Range bounds passed unchanged to the sales query; they stay null until selectTime supplies
     * them.
     */
    private String startTime;
    private String endTime;

    /**
     * Store whose cid and sid are queried; taken from the arguments, or the person's own store
     * when the arguments hold none.
     */
    private StoreBean store;

    /**
     * Bean for permission 302; non-null shows the gross profit column, its separator line and the
     * gross profit part of the summary.
     */
    private AuthorityBean authority;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // getArguments must be non-null here, since the bundle is read without a check.
        Bundle bundle = getArguments();
        sid = bundle.getString("sid");
        store = (StoreBean) bundle.getSerializable("store_bean");
        // Looked up once per creation, so a change in permissions is seen only when the fragment
        // is created again.
        authority = AuthorityManager.getInstance().getMyAuthorityBean(302);
        if (store == null) {
            store = PersonInfoManager.getInstance().getStoreBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout_* attributes are not resolved
        // against a container.
        rootView = inflater.inflate(R.layout.wc_sale_for_boss_fragment_layout, null);
        // Top padding keeps the list clear of the top bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before ready is set, so no views are bound and later
        // selectTime calls only store their values.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        ready = true;
        initViews();
        loadSales(true);
    }

    @Override
    public void selectTime(TimePickerBean timePickerBean) {
        // All picker fields are copied first, so the load below and later hint clicks use the new
        // range and period.
        year = timePickerBean.year;
        month = timePickerBean.month;
        week = timePickerBean.week;
        day = timePickerBean.day;
        index = timePickerBean.index;
        startTime = timePickerBean.startTime;
        endTime = timePickerBean.endTime;

        currentTime = timePickerBean.currentTime;

        type = timePickerBean.type;
        // If views are not built yet, the stored range is picked up by the first load in
        // onActivityCreated.
        if (ready) {
            loadSales(true);
        }
    }

    @Override
    public boolean isSelectMenuItem(String type) {
        // Returns false when the menu type is unchanged, and true after storing a new type.
        if (type.equals(this.type)) {
            return false;
        }
        this.type = type;
        return true;
    }

    private void initViews() {
        // The adapter starts empty; it still reports three rows (two headers and a zero totals
        // row) until setData arrives.
        adapter = new SaleAdapter(getActivity());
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
     * isShowDialog is true for loads started in code and false for pull-down, where the swipe
     * spinner already shows progress.
     */
    private void loadSales(final boolean isShowDialog) {
        // Both stay empty for roles other than "5" and "4", so those members query the whole
        // store.
        String rid = "";
        String username = "";

        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if ("5".equals(memberBean.getRid())) {
            rid = "5";
            username = memberBean.getUsername();
        } else if ("4".equals(memberBean.getRid())) {
            rid = "4";
            username = memberBean.getUsername();
        }

        if (isShowDialog) {
            ViewUtil.show(loadingLayout);
        }

        // The handler is registered with addHttpHandler; the callback fills the adapter and stops
        // the swipe spinner even when the list is null or empty, leaving zero totals.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAchievementBySid(store.getCid(), store.getSid(), username, rid, startTime, endTime, false, new IInterFace.IBusinessFactBySidListener() {
            @Override
            public void getResult(List<VenditionAccountBean> list) {
                if (isShowDialog) {
                    ViewUtil.hide(loadingLayout);
                }
                // Only entries that pass the filter go here, so the count in the summary and the
                // rows shown match the sums.
                List<VenditionAccountBean> validList = new ArrayList<>();
                float totalSales = 0;
                float totalGrossProfit = 0;
                float totalCommission = 0;
                if (list != null && list.size() > 0) {

                    // The list is sorted in place before filtering, so the shown rows keep this
                    // order.
                    if (list.size() > 1) {
                        // The order of two entries rests only on the sign DateUtil reports for
                        // their dates.
                        Collections.sort(list, new Comparator() {
                            @Override
                            public int compare(Object lhs, Object rhs) {
                                // Double.compare turns the minute difference into -1, 0 or 1, so
                                // fractional minutes still sort correctly.
                                return compareByDate((VenditionAccountBean) lhs, (VenditionAccountBean) rhs);
                            }

                            public int compareByDate(VenditionAccountBean lhs, VenditionAccountBean rhs) {
                                // Dates are read with "yyyy-MM-dd", so entries on the same day
                                // compare as equal, not by time of day.
                                return Double.compare(DateUtil.getMinutesBetweenTwoDate(lhs.getDate(), rhs.getDate(), "yyyy-MM-dd"), 0);
                            }
                        });
                    }

                    // Blank amounts are set to "0" before Float.valueOf so parsing does not throw
                    // on empty text. The beans are changed in place, so binding later sees "0"
                    // too. A missing or short sell code does not match the prefix check.
                    for (VenditionAccountBean bean : list) {
                        if (TextUtils.isEmpty(bean.getTotal())) {
                            bean.setTotal("0");
                        }

                        if (TextUtils.isEmpty(bean.getGrossprofit())) {
                            bean.setGrossprofit("0");
                        }

                        if (TextUtils.isEmpty(bean.getCommition())) {
                            bean.setCommition("0");
                        }

                        // entries whose sell code starts with "AC" or "VO" are left out of the totals
                        String tag = bean.getSellcode();
                        if (tag != null && (tag.startsWith("AC") || tag.startsWith("VO"))) {
                            continue;
                        }

                        // Sums use float. For example, totals "12.5" and "7.5" give 20.0.
                        // Non-blank text that is not a number still throws from Float.valueOf.
                        totalSales = totalSales + Float.valueOf(bean.getTotal());
                        totalGrossProfit = totalGrossProfit + Float.valueOf(bean.getGrossprofit());
                        totalCommission = totalCommission + Float.valueOf(bean.getCommition());
                        validList.add(bean);
                    }
                }
                // List and totals are replaced together, so the header and totals rows never mix
                // values from two loads.
                adapter.setData(validList, totalSales, totalGrossProfit, totalCommission);

                // Called on every result, which also ends the spinner a pull-down started.
                swipeLayout.setRefreshing(false);
            }
        }));
    }


    /**
     * Pull-down reloads with the same stored range and no loading layout.
     */
    @Override
    public void onRefresh() {
        //下拉刷新数据
        loadSales(false);
    }


    /**
     * Rows are laid out as summary line at 0, column header at 1, entries at 2 to size+1 and
     * totals at size+2.
     */
    private class SaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts as an empty list, not null, so getItemCount and getItemViewType work before the
         * first load.
         */
        private List<VenditionAccountBean> items = new ArrayList<>();
        private float totalSales;
        private float totalGrossProfit;
        private float totalCommission;

        public SaleAdapter(Context context) {
        }

        /**
         * The list reference is stored, not copied, and notifyDataSetChanged rebinds every row,
         * including the header and totals that read the sums.
         */
        public void setData(List<VenditionAccountBean> items, float totalSales, float totalGrossProfit, float totalCommission) {
            this.items = items;
            this.totalSales = totalSales;
            this.totalGrossProfit = totalGrossProfit;
            this.totalCommission = totalCommission;
            notifyDataSetChanged();
        }

        /**
         * Type 3 is checked before the fallback. With 3 entries, positions 2–4 are type 2 and
         * position 5 is type 3. With none, position 2 is the totals row.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == items.size() + 2) {
                return 3;
            } else {
                return 2;
            }
        }

        /**
         * Returns null for the header and totals rows. Entry rows shift by 2, so position 2 maps
         * to items index 0.
         */
        private VenditionAccountBean getItem(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            } else if (getItemViewType(position) == 1) {
                return null;
            } else if (getItemViewType(position) == 3) {
                return null;
            } else {
                return items.get(position - 2);
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an id marks a row slot and does not follow an entry across
            // reloads.
            return position;
        }

        @Override
        public int getItemCount() {
            // The 3 extra rows are the two headers and the totals row, present even when the list
            // is empty.
            return items.size() + 3;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Dispatch goes by holder class, matching the class onCreateViewHolder made for each
            // view type.
            if (holder instanceof HeadHintHolder) {
                HeadHintHolder headHintHolder = (HeadHintHolder) holder;

                // The first line joins a label and currentTime: group labels with the member's
                // name for roles "5" and "4", or the store name for other roles. Html.fromHtml
                // then renders any markup in the result.
                String tip1 = "";
                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                if ("5".equals(memberBean.getRid())) {
                    tip1 = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, ResourceUtil.getStringById(R.string.adver_grop, memberBean.getName()), currentTime);
                } else if ("4".equals(memberBean.getRid())) {
                    tip1 = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, ResourceUtil.getStringById(R.string.beatution_grop, memberBean.getName()), currentTime);
                } else {
                    tip1 = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, store.getName(), currentTime);
                }

                headHintHolder.hintText1.setText(Html.fromHtml(tip1));

                String tip2;
                // Each value is wrapped in a font tag so it stands out. The entry count comes from
                // items, so skipped entries are not counted.
                if (authority != null) {
                    tip2 = ResourceUtil.getStringById(R.string.new_result_count_hint,
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.batch_until, NumberUtil.numBerUnit(items.size())) + "</font>",
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalSales)) + "</font>",
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalGrossProfit)) + "</font>");
                } else {
                    tip2 = ResourceUtil.getStringById(R.string.new_result_count_hint_no_profit,
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.batch_until, NumberUtil.numBerUnit(items.size())) + "</font>",
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalSales)) + "</font>");
                }

                headHintHolder.hintText2.setText(Html.fromHtml(tip2));

            } else if (holder instanceof HeadHolder) {
                HeadHolder headHolder = (HeadHolder) holder;

                headHolder.data1.setText(ResourceUtil.getStringById(R.string.customer));
                headHolder.data2.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.sale_price));
                // Holders are recycled, so visibility is set on every bind in both directions
                // rather than once.
                if (authority != null) {
                    ViewUtil.show(headHolder.data3);
                    ViewUtil.show(headHolder.line);
                } else {
                    ViewUtil.hide(headHolder.data3);
                    ViewUtil.hide(headHolder.line);
                }
                headHolder.data3.setText(ResourceUtil.getStringById(R.string.gross_profit));
                headHolder.data4.setText(ResourceUtil.getStringById(R.string.commission));
                headHolder.data5.setText(ResourceUtil.getStringById(R.string.saler));
            } else if (holder instanceof BottomHolder) {
                BottomHolder bottomHolder = (BottomHolder) holder;

                bottomHolder.data1.setText(ResourceUtil.getStringById(R.string.csm_total));
                // An exact zero, such as after an empty load where the sum never changed, is drawn
                // in the muted color; any other total is orange.
                if (totalSales == 0) {
                    bottomHolder.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomHolder.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                bottomHolder.data2.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalSales)));
                // Same permission gate as the header and entry rows, so the three gross profit
                // columns line up.
                if (authority != null) {
                    ViewUtil.show(bottomHolder.data3);
                    ViewUtil.show(bottomHolder.line);
                } else {
                    ViewUtil.hide(bottomHolder.data3);
                    ViewUtil.hide(bottomHolder.line);
                }
                if (totalGrossProfit == 0) {
                    bottomHolder.data3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomHolder.data3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                bottomHolder.data3.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalGrossProfit)));
                if (totalCommission == 0) {
                    bottomHolder.data4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomHolder.data4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                bottomHolder.data4.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalCommission)));
            } else if (holder instanceof ItemHolder) {

                ItemHolder itemHolder = (ItemHolder) holder;
                // Not null here, since only type 2 rows get an ItemHolder and getItem returns an
                // entry for them.
                final VenditionAccountBean account = getItem(position);
                List<VenditionBean> sellItems = account.getVenditions();

                // Name falls back from cname to consumer to "-".
                if (!TextUtils.isEmpty(account.getCname())) {
                    itemHolder.name.setText(account.getCname());
                } else if (!TextUtils.isEmpty(account.getConsumer())) {
                    itemHolder.name.setText(account.getConsumer());
                } else {
                    itemHolder.name.setText("-");
                }
                itemHolder.subName.setText(ResourceUtil.getStringById(R.string.sales_slip));
                // Status "0" and unknown values share one background color, while "1" gets the
                // pass text and main color; both text and color are set each bind because of
                // recycling.
                if ("0".equals(account.getStatus())) {
                    itemHolder.status.setText(ResourceUtil.getStringById(R.string.business_fact_status_2));
                    itemHolder.status.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                } else if ("1".equals(account.getStatus())) {
                    itemHolder.status.setText(ResourceUtil.getStringById(R.string.pass));
                    itemHolder.status.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
                } else {
                    itemHolder.status.setText(ResourceUtil.getStringById(R.string.business_fact_status_1));
                    itemHolder.status.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                }

                // Blank amounts become "0" again in the bean itself, so the amount columns below
                // never get empty text.
                if (TextUtils.isEmpty(account.getTotal())) {
                    account.setTotal("0");
                }
                if (TextUtils.isEmpty(account.getGrossprofit())) {
                    account.setGrossprofit("0");
                }
                if (TextUtils.isEmpty(account.getCommition())) {
                    account.setCommition("0");
                }
                // The date is split into a day and a time, both read with the "yyyy-MM-dd
                // HH:mm:ss.SSS" pattern; both views are shown again when a date exists, since a
                // recycled holder may have hidden them.
                if (TextUtils.isEmpty(account.getDate())) {
                    ViewUtil.hide(itemHolder.subData5);
                    ViewUtil.hide(itemHolder.subData6);
                } else {
                    ViewUtil.show(itemHolder.subData5);
                    ViewUtil.show(itemHolder.subData6);
                    itemHolder.subData5.setText(DateUtil.changeDateFormat(account.getDate(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd"));
                    itemHolder.subData6.setText(DateUtil.changeDateFormat(account.getDate(), "yyyy-MM-dd HH:mm:ss.SSS", "HH:mm:ss"));
                }
                // The commission scale is the sum over the entry's sale lines, with blanks counted
                // as "0". For example, "5" and "2.5" give 7.5, which is passed to getPercent as
                // 0.075.
                float commisionscale = 0;
                if (sellItems != null && sellItems.size() > 0) {
                    for (VenditionBean bean : sellItems) {
                        if (TextUtils.isEmpty(bean.getCommisionscale())) {
                            bean.setCommisionscale("0");
                        }
                        commisionscale = commisionscale + Float.valueOf(bean.getCommisionscale());
                    }
                }
                // Seller name shows "-" when blank.
                if (TextUtils.isEmpty(account.getSname())) {
                    account.setSname("-");
                }

                itemHolder.data2.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(account.getTotal())));
                if (authority != null) {
                    ViewUtil.show(itemHolder.data3);
                    ViewUtil.show(itemHolder.line);
                } else {
                    ViewUtil.hide(itemHolder.data3);
                    ViewUtil.hide(itemHolder.line);
                }
                itemHolder.data3.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(account.getGrossprofit())));
                itemHolder.data4.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(account.getCommition())));
                itemHolder.subData4.setText(NumberUtil.getPercent((commisionscale / 100)));
                itemHolder.data5.setText(account.getSname());
                // A new listener is set on each bind, so a recycled row opens the entry now shown.
                // Entries with no sell code ignore the click.
                itemHolder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!TextUtils.isEmpty(account.getSellcode())) {
                            NavigateUtil.startSingleOrderDetailActivity(getActivity(), account.getSellcode());
                        }
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // View type 2, and any unknown type, falls through to the entry layout.
            if (viewType == 0) {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_sale_fragment_head_hint_layout, null);
                return new HeadHintHolder(rootView);
            } else if (viewType == 1) {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_sale_fragment_head_item_layout, null);
                return new HeadHolder(rootView);
            } else if (viewType == 3) {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_sale_fragment_bottom_item_layout, null);
                return new BottomHolder(rootView);
            } else {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_store_sale_fragment_item_item_layout, null);
                return new ItemHolder(rootView);
            }
        }

    }

    /**
     * Summary line holder. Clicking the first text sends the stored selection to the activity, but
     * only when it implements IHintTextOnClick.
     */
    class HeadHintHolder extends RecyclerView.ViewHolder {
        TextView hintText1;
        TextView hintText2;

        public HeadHintHolder(View rootView) {
            super(rootView);
            hintText1 = (TextView) rootView.findViewById(R.id.head_hint_textview1);
            hintText2 = (TextView) rootView.findViewById(R.id.head_hint_textview2);
            hintText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof IHintTextOnClick) {
                        ((IHintTextOnClick) getActivity()).onClick(type, year, month, week, day, index);
                    }
                }
            });
        }
    }

    /**
     * Column header holder; data3 and line form the gross profit column that bind shows or hides.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        TextView data1;
        TextView data2;
        TextView data3;
        View line;
        TextView data4;
        TextView data5;

        public HeadHolder(View rootView) {
            super(rootView);
            data1 = (TextView) rootView.findViewById(R.id.head_data1);
            data2 = (TextView) rootView.findViewById(R.id.head_data2);
            data3 = (TextView) rootView.findViewById(R.id.head_data3);
            line = rootView.findViewById(com.zenralia.phone.R.id.line3);
            data4 = (TextView) rootView.findViewById(R.id.head_data4);
            data5 = (TextView) rootView.findViewById(R.id.head_data5);
        }
    }

    /**
     * Totals row holder; bind fills data1 to data4 and toggles data3 and line by permission.
     */
    class BottomHolder extends RecyclerView.ViewHolder {
        TextView data1;
        TextView data2;
        TextView data3;
        TextView data4;
        TextView data5;
        View line;

        public BottomHolder(View rootView) {
            super(rootView);
            data1 = (TextView) rootView.findViewById(R.id.bottom_data1);
            data2 = (TextView) rootView.findViewById(R.id.bottom_data2);
            data3 = (TextView) rootView.findViewById(R.id.bottom_data3);
            data4 = (TextView) rootView.findViewById(R.id.bottom_data4);
            data5 = (TextView) rootView.findViewById(R.id.bottom_data5);
            line = rootView.findViewById(com.zenralia.phone.R.id.line3);
        }
    }

    /**
     * Entry row holder. Fixed text colors and the hidden subName are set once here, while values,
     * status colors and visibility are set on each bind.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView subName;
        TextView status;
        TextView data2;
        TextView data3;
        View line;
        TextView data4;
        TextView subData4;
        TextView data5;
        TextView subData5;
        TextView subData6;

        public ItemHolder(View rootView) {
            super(rootView);
            name = (TextView) rootView.findViewById(R.id.item_data1);
            // Only applies when the layout uses MarqueeControllableTextView for the name.
            if (name instanceof MarqueeControllableTextView) {
                ((MarqueeControllableTextView) name).setControllable(true);
            }
            subName = (TextView) rootView.findViewById(R.id.item_data1_sub);
            // Hidden at creation and never shown again on bind, so its text is set but not
            // visible.
            ViewUtil.hide(subName);
            status = (TextView) rootView.findViewById(R.id.item_data2_status);
            data2 = (TextView) rootView.findViewById(R.id.item_data2);
            data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            data3 = (TextView) rootView.findViewById(R.id.item_data3);
            data3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            line = rootView.findViewById(com.zenralia.phone.R.id.line3);
            data4 = (TextView) rootView.findViewById(R.id.item_data4);
            data4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            subData4 = (TextView) rootView.findViewById(R.id.item_sub_data4);
            data5 = (TextView) rootView.findViewById(R.id.item_data5);
            data5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            subData5 = (TextView) rootView.findViewById(R.id.item_sub_data5);
            subData6 = (TextView) rootView.findViewById(R.id.item_sub_data6);
        }
    }
}
