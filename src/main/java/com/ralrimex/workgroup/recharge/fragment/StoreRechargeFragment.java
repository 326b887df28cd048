/*
 * Lists a store's sales records for a chosen time range in a pull-to-refresh list, with a summary
 * row, a column header, one row per record and a totals footer. initDataWhenOnCreate reads the
 * store and the permission bean, onActivityCreated builds the views and runs the first load, and
 * selectTime (from the time picker) stores a new range and reloads once the views exist. loadData
 * fetches the records, keeps only those whose sellcode starts with "VO", sums three amounts and
 * hands list and totals to VenditionAdapter. The gross-profit cells in every row type are shown
 * only when authorityBean is non-null.
 */
package com.ralrimex.workgroup.recharge.fragment;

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
 * Acts both as the swipe layout's refresh listener and as the time picker's listener, so one
 * fragment receives the range changes and the pull gestures that both end in loadData.
 */
public class StoreRechargeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener {

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private VenditionAdapter adapter;

    /**
     * The time fields are written only by selectTime; startTime and endTime bound each request,
     * while type, year, month, week, day and index are handed back to the host activity when the
     * summary text is tapped.
     */
    private String sid, startTime, endTime, type, currentTime;
    private StoreBean storeBean;
    private AuthorityBean authorityBean;//毛利润权限
    /**
     * Picker fields kept only so the summary row's click can pass the current selection back; none
     * of them is read by loadData.
     */
    private int week, day, year, month, index;
    /**
     * Set to true only after initViews has run, so selectTime can tell whether the adapter, list
     * and swipe layout exist before it calls loadData.
     */
    private boolean ready;//配置模块布局是否完成
    private View rootView;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstantState) {
        Bundle bundle = getArguments();
        sid = bundle.getString("sid");
        // When no store_bean argument is passed, the store from PersonInfoManager is used instead,
        // so storeBean is non-null for loadData as long as one of the two supplies it.
        storeBean = (StoreBean) bundle.getSerializable("store_bean");
        // A null result means no permission, and every row type then hides its gross-profit cell
        // and the summary uses the text variant without profit.
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(302);

        if (storeBean == null) {
            storeBean = PersonInfoManager.getInstance().getStoreBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same root view is kept in rootView because initViews looks up all child views
        // through it later, in onActivityCreated.
        rootView = inflater.inflate(R.layout.wc_open_card_for_boss_fragment_layout, null);
        // Pads the content down by the top bar height so the list starts below the bar rather than
        // under it.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch the method returns before ready is set, so no views are bound and
        // later selectTime calls only store the range without loading.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        ready = true;
        // initViews must run before loadData, because the request callback writes to adapter and
        // swipeLayout.
        initViews();
        loadData(true);
    }

    @Override
    public void selectTime(TimePickerBean timePickerBean) {
        year = timePickerBean.year;
        month = timePickerBean.month;
        week = timePickerBean.week;
        day = timePickerBean.day;
        index = timePickerBean.index;
        startTime = timePickerBean.startTime;
        endTime = timePickerBean.endTime;
        currentTime = timePickerBean.currentTime;
        this.type = timePickerBean.type;
        // Before onActivityCreated has finished, the values are only stored; the first load in
        // onActivityCreated then picks up whatever range was stored.
        if (ready) {
            loadData(true);
        }
    }

    @Override
    public boolean isSelectMenuItem(String currentType) {
        if (currentType.equals(this.type)) {
            return false;
        }
        this.type = currentType;
        return true;
    }

    /**
     * Wires the adapter, layout manager and refresh listener; it must run once before any loadData
     * call.
     */
    private void initViews() {
        adapter = new VenditionAdapter(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        // The refresh spinner uses the orange font colour taken from the shared resource module.
        swipeLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
    }

    /**
     * showDialog is true for loads started by the fragment, which show the loading overlay, and
     * false for pull-to-refresh, where the swipe spinner already shows progress.
     */
    private void loadData(final boolean showDialog) {
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // Both values stay empty unless the member's rid is "5" or "4"; in those two cases the
        // member's username is sent as adverName along with the matching role.
        String userRole = "", adverName = "";

        if ("5".equals(memberBean.getRid())) {
            userRole = "5";
            adverName = memberBean.getUsername();
        } else if ("4".equals(memberBean.getRid())) {
            userRole = "4";
            adverName = memberBean.getUsername();
        }
        // The overlay is hidden in the callback under the same flag, so a pull-to-refresh never
        // hides an overlay that a concurrent full load is still showing.
        if (showDialog) {
            ViewUtil.show(loadingLayout);
        }
        // The request is handed to addHttpHandler from BaseFragment; its listener receives the raw
        // record list, and the list and totals are rebuilt from scratch on each result.
        addHttpHandler(LogicHttpImpl.create(getActivity())
                .selectAchievementBySid(storeBean.getCid(), storeBean.getSid(), adverName, userRole, startTime, endTime,
                        false, new IInterFace.IBusinessFactBySidListener() {
                    @Override
                    public void getResult(List<VenditionAccountBean> venditionAccountBeens) {
                        if (showDialog) {
                            ViewUtil.hide(loadingLayout);
                        }
                        // Totals restart at zero for every response, so a reload replaces and
                        // never adds to earlier sums.
                        float totalMoney = 0, totalCommission = 0, totalGrossProfit = 0;
                        List<VenditionAccountBean> tempVenditionAccountBeanList = new ArrayList<>();
                        if (venditionAccountBeens != null && venditionAccountBeens.size() > 0) {
                            // A single record needs no sorting, so the comparator only runs for
                            // two or more records.
                            if (venditionAccountBeens.size() > 1) {
                                // Orders the records by their date through DateUtil; the order
                                // follows the sign of the difference that DateUtil returns for the
                                // pair.
                                Collections.sort(venditionAccountBeens, new Comparator() {
                                    @Override
                                    public int compare(Object lhs, Object rhs) {
                                        return compareByDate((VenditionAccountBean) lhs, (VenditionAccountBean) rhs);
                                    }

                                    // The long difference is reduced to -1, 0 or 1 by its sign
                                    // rather than cast to int, so a large difference cannot wrap
                                    // around and flip the order.
                                    public int compareByDate(VenditionAccountBean lhs, VenditionAccountBean rhs) {
                                        long dates = DateUtil.getMinutesBetweenTwoDate(lhs.getDate(), rhs.getDate(), "yyyy-MM-dd");
                                        if (dates > 0) {
                                            return 1;
                                        }
                                        if (dates < 0) {
                                            return -1;
                                        }
                                        return 0;
                                    }
                                });
                            }
                            // Blank amount strings are set to "0" on the bean itself before
                            // parsing, so Float.valueOf never sees an empty string; any other
                            // non-numeric text still makes it throw inside the callback.
                            for (VenditionAccountBean venditionAccountBean : venditionAccountBeens) {
                                if (TextUtils.isEmpty(venditionAccountBean.getTotal())) {
                                    venditionAccountBean.setTotal("0");
                                }
                                if (TextUtils.isEmpty(venditionAccountBean.getGrossprofit())) {
                                    venditionAccountBean.setGrossprofit("0");
                                }
                                if (TextUtils.isEmpty(venditionAccountBean.getCommition())) {
                                    venditionAccountBean.setCommition("0");
                                }
                                // Only records whose sellcode starts with "VO" are listed and
                                // added to the totals. All others are dropped from both.
                                // A null or short sellcode counts as not starting with "VO".
                                if (venditionAccountBean.getSellcode() != null && venditionAccountBean.getSellcode().startsWith("VO")) {
                                    // Worked case: records VO1 with total "100", VO2 with total ""
                                    // (set to "0") and XX3 with total "50" give totalMoney 100 and
                                    // a two-row list, because XX3 is skipped.
                                    totalMoney += Float.valueOf(venditionAccountBean.getTotal());
                                    totalGrossProfit += Float.valueOf(venditionAccountBean.getGrossprofit());
                                    totalCommission += Float.valueOf(venditionAccountBean.getCommition());
                                    tempVenditionAccountBeanList.add(venditionAccountBean);
                                }
                            }
                            // The filtered list and the three totals are replaced together, so the
                            // summary, the rows and the footer always come from the same response.
                            adapter.setData(tempVenditionAccountBeanList, totalMoney, totalGrossProfit, totalCommission);
                        } else {
                            // A null or empty response still produces the summary, header and
                            // footer rows, with all totals at zero.
                            adapter.setData(tempVenditionAccountBeanList, 0, 0, 0);
                        }
                        // Stops the pull spinner on both branches; it is harmless after a load
                        // that did not start it.
                        swipeLayout.setRefreshing(false);
                    }
                }));
    }

    /**
     * Lays out a fixed frame around the data: position 0 is the summary (type 0), position 1 the
     * column header (type 1), positions 2 to size+1 the records (type 2), and position size+2 the
     * totals footer (type 3).
     */
    private class VenditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts as an empty list so getItemCount and binding work before the first response
         * arrives.
         */
        private List<VenditionAccountBean> items = new ArrayList<>();
        private float totalAmount, totalGrossProfit, totalCommission;

        public VenditionAdapter(Context context) {
        }

        /**
         * The list is stored as passed, not copied, and notifyDataSetChanged redraws every row,
         * since the summary and footer depend on the totals as well as on the list.
         */
        public void setData(List<VenditionAccountBean> items, float totalAmount, float totalGrossProfit, float totalCommission) {
            this.items = items;
            this.totalAmount = totalAmount;
            this.totalGrossProfit = totalGrossProfit;
            this.totalCommission = totalCommission;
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
            if (position == items.size() + 2) {
                return 3;
            }
            return 2;
        }

        /**
         * Returns null for the summary, header and footer positions; for a record position the
         * index is shifted back by the two leading rows, so position 2 maps to items[0].
         */
        private VenditionAccountBean getItem(int position) {
            if (getItemViewType(position) == 0 || getItemViewType(position) == 1) {
                return null;
            }
            if (getItemViewType(position) == 3) {
                return null;
            }
            return items.get(position - 2);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // The three extra rows are the summary, the header and the footer, so an empty list
            // still shows 3 rows.
            return items.size() + 3;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder viewHolder;
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_open_card_fragment_head_hint_layout, null);
                viewHolder = new HintViewHolder(view);
            } else if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_open_card_fragment_head_item_layout, null);
                viewHolder = new HeadViewHolder(view);
            } else if (viewType == 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_open_card_fragment_bottom_item_layout, null);
                viewHolder = new BottomViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_store_open_card_fragment_item_item_layout, null);
                viewHolder = new ItemViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Binding is chosen by holder class, so the four branches must stay in step with the
            // holder types created in onCreateViewHolder.
            if (holder instanceof HintViewHolder) {
                HintViewHolder hintViewHolder = (HintViewHolder) holder;
                String describe;
                // The first summary line names the member's group when rid is "5" or "4", and the
                // store name otherwise, each followed by currentTime.
                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                if ("5".equals(memberBean.getRid())) {
                    describe = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together,
                            ResourceUtil.getStringById(R.string.adver_grop, memberBean.getName()), currentTime);
                } else if ("4".equals(memberBean.getRid())) {
                    describe = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together,
                            ResourceUtil.getStringById(R.string.beatution_grop, memberBean.getName()), currentTime);
                } else {
                    describe = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together,
                            storeBean.getName(), currentTime);
                }
                hintViewHolder.hintView1.setText(Html.fromHtml(describe));
                // The second summary line uses the record count and the sales total, plus the
                // gross-profit total only when authorityBean is non-null; each value is wrapped in
                // a font tag so Html.fromHtml colours it.
                String result = authorityBean != null ? ResourceUtil.getStringById(R.string.new_result_count_hint,
                        "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById
                                (R.string.batch_until, NumberUtil.numBerUnit(items.size())) + "</font>",
                        "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById
                                (R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAmount)) + "</font>",
                        "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById
                                (R.string.RMB_unit_s, NumberUtil.numBerUnit(totalGrossProfit)) + "</font>") :
                        ResourceUtil.getStringById(R.string.new_result_count_hint_no_profit,
                                "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.batch_until, NumberUtil.numBerUnit(items.size())) + "</font>",
                                "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAmount)) + "</font>");
                hintViewHolder.hintView2.setText(Html.fromHtml(result));
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.headData1.setText(ResourceUtil.getStringById(R.string.project));
                headViewHolder.headData2.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.sale_price));
                // Hiding both the profit column and the divider in front of it keeps the header
                // lined up with the item and footer rows, which apply the same rule.
                if (authorityBean != null) {
                    ViewUtil.show(headViewHolder.headData3);
                    ViewUtil.show(headViewHolder.headLine);
                } else {
                    ViewUtil.hide(headViewHolder.headData3);
                    ViewUtil.hide(headViewHolder.headLine);
                }
                headViewHolder.headData3.setText(ResourceUtil.getStringById(R.string.gross_profit));
                headViewHolder.headData4.setText(ResourceUtil.getStringById(R.string.commission));
                headViewHolder.headData5.setText(ResourceUtil.getStringById(R.string.saler));
            } else if (holder instanceof BottomViewHolder) {
                BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
                bottomViewHolder.bottomData1.setText(ResourceUtil.getStringById(R.string.csm_total));
                // Each total in the footer takes the muted D colour when it is exactly zero and
                // orange otherwise, so an empty range reads as greyed-out zeros.
                if (totalAmount == 0) {
                    bottomViewHolder.bottomData2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomViewHolder.bottomData2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                bottomViewHolder.bottomData2.setText(
                        ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAmount)));

                // The footer applies the same gross-profit rule as the header and item rows, so
                // all three stay aligned column for column.
                if (authorityBean != null) {
                    ViewUtil.show(bottomViewHolder.bottomData3);
                    ViewUtil.show(bottomViewHolder.bottomLine);
                } else {
                    ViewUtil.hide(bottomViewHolder.bottomData3);
                    ViewUtil.hide(bottomViewHolder.bottomLine);
                }
                if (totalGrossProfit == 0) {
                    bottomViewHolder.bottomData3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomViewHolder.bottomData3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                bottomViewHolder.bottomData3.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalGrossProfit)));
                if (totalCommission == 0) {
                    bottomViewHolder.bottomData4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomViewHolder.bottomData4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                bottomViewHolder.bottomData4.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalCommission)));
            } else if (holder instanceof ItemViewHolder) {
                final ItemViewHolder dayViewHolder = (ItemViewHolder) holder;
                // Only item positions reach this branch, so getItem returns a record here and
                // never one of its null cases.
                final VenditionAccountBean account = getItem(position);
                List<VenditionBean> venditionBeen = account.getVenditions();
                // The first column falls back from cname to consumer and then to "-" when both are
                // empty.
                if (!TextUtils.isEmpty(account.getCname())) {
                    dayViewHolder.itemData1.setText(account.getCname());
                } else if (!TextUtils.isEmpty(account.getConsumer())) {
                    dayViewHolder.itemData1.setText(account.getConsumer());
                } else {
                    dayViewHolder.itemData1.setText("-");
                }
                dayViewHolder.itemSubData1.setText(ResourceUtil.getStringById(R.string.recharge_slip));
                // The status is "0" or "1" for the two named states; any other value, null
                // included, gets the business_fact_status_1 label.
                if ("0".equals(account.getStatus())) {
                    dayViewHolder.itemStatus.setText(ResourceUtil.getStringById(R.string.business_fact_status_2));
                    dayViewHolder.itemStatus.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                } else if ("1".equals(account.getStatus())) {
                    dayViewHolder.itemStatus.setText(ResourceUtil.getStringById(R.string.pass));
                    dayViewHolder.itemStatus.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
                } else {
                    dayViewHolder.itemStatus.setText(ResourceUtil.getStringById(R.string.business_fact_status_1));
                    dayViewHolder.itemStatus.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                }
                // Sums the commission scale of every linked entry; blank scales are set to "0" on
                // the bean first so parsing does not fail on empty text.
                float totalProfit = 0;
                // These defaults repeat the ones from loadData so binding does not depend on that
                // step having run on the same beans.
                if (TextUtils.isEmpty(account.getTotal())) {
                    account.setTotal("0");
                }
                if (TextUtils.isEmpty(account.getGrossprofit())) {
                    account.setGrossprofit("0");
                }
                if (TextUtils.isEmpty(account.getCommition())) {
                    account.setCommition("0");
                }
                // The stored date is split into a date part and a time part with the millisecond
                // pattern; rows with no date hide both cells.
                if (TextUtils.isEmpty(account.getDate())) {
                    ViewUtil.hide(dayViewHolder.itemSubData5);
                    ViewUtil.hide(dayViewHolder.itemSubData6);
                } else {
                    ViewUtil.show(dayViewHolder.itemSubData5);
                    ViewUtil.show(dayViewHolder.itemSubData6);
                    dayViewHolder.itemSubData5.setText(DateUtil.changeDateFormat(account.getDate(),
                            "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd"));
                    dayViewHolder.itemSubData6.setText(DateUtil.changeDateFormat(account.getDate(),
                            "yyyy-MM-dd HH:mm:ss.SSS", "HH:mm:ss"));
                }
                if (venditionBeen != null && venditionBeen.size() > 0) {
                    for (VenditionBean venditionBean : venditionBeen) {
                        if (TextUtils.isEmpty(venditionBean.getCommisionscale())) {
                            venditionBean.setCommisionscale("0");
                        }
                        totalProfit += Float.valueOf(venditionBean.getCommisionscale());
                    }
                }

                if (TextUtils.isEmpty(account.getSname())) {
                    account.setSname("-");
                }
                // Worked case: entries with scales "10" and "5" give totalProfit 15, and the
                // sub-label receives 15 / 100 = 0.15 from getPercent.
                dayViewHolder.itemData2.setText(
                        ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(account.getTotal())));

                // The per-row profit cell and its divider follow the same authorityBean rule as
                // the header and footer.
                if (authorityBean != null) {
                    ViewUtil.show(dayViewHolder.itemData3);
                    ViewUtil.show(dayViewHolder.itemLine);
                } else {
                    ViewUtil.hide(dayViewHolder.itemData3);
                    ViewUtil.hide(dayViewHolder.itemLine);
                }
                dayViewHolder.itemData3.setText(
                        ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(account.getGrossprofit())));

                dayViewHolder.itemData4.setText(
                        ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(account.getCommition())));
                dayViewHolder.itemSubData4.setText(NumberUtil.getPercent(totalProfit / 100));
                dayViewHolder.itemData5.setText(account.getSname());
                // Tapping the first column opens the order detail for the record's sellcode, and
                // only when the sellcode is non-empty.
                dayViewHolder.itemData1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(account.getSellcode())) {
                            NavigateUtil.startSingleOrderDetailActivity(getActivity(), account.getSellcode());
                        }
                    }
                });
            }

        }
    }


    /**
     * Holds the cells of one record row; four of the amount and name cells get the Y font colour
     * once, when the holder is created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView itemData1;
        TextView itemSubData1;
        TextView itemData2;
        TextView itemStatus;
        TextView itemData3;

        View itemLine;
        TextView itemData4;
        TextView itemSubData4;
        TextView itemData5;
        TextView itemSubData5;
        TextView itemSubData6;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemData1 = (TextView) itemView.findViewById(R.id.item_data1);
            // The instanceof check lets the layout use either a plain TextView or the marquee
            // view; only the marquee view is switched to controllable.
            if (itemData1 instanceof MarqueeControllableTextView) {
                ((MarqueeControllableTextView) itemData1).setControllable(true);
            }
            itemSubData1 = (TextView) itemView.findViewById(R.id.item_data1_sub);
            itemStatus = (TextView) itemView.findViewById(R.id.item_data2_status);
            itemData2 = (TextView) itemView.findViewById(R.id.item_data2);
            itemData2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            itemData3 = (TextView) itemView.findViewById(R.id.item_data3);
            itemData3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            itemLine = itemView.findViewById(com.zenralia.phone.R.id.line3);
            itemData4 = (TextView) itemView.findViewById(R.id.item_data4);
            itemData4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            itemSubData4 = (TextView) itemView.findViewById(R.id.item_sub_data4);
            itemData5 = (TextView) itemView.findViewById(R.id.item_data5);
            itemData5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            itemSubData5 = (TextView) itemView.findViewById(R.id.item_sub_data5);
            itemSubData6 = (TextView) itemView.findViewById(R.id.item_sub_data6);
        }


    }

    /**
     * Holds the two summary lines, and tapping the first one reports the current picker selection
     * to the host.
     */
    class HintViewHolder extends RecyclerView.ViewHolder {

        TextView hintView1;
        TextView hintView2;

        public HintViewHolder(View itemView) {
            super(itemView);
            hintView1 = (TextView) itemView.findViewById(R.id.head_hint_textview1);
            hintView2 = (TextView) itemView.findViewById(R.id.head_hint_textview2);
            // The listener reads the fragment's picker fields when tapped, not when created, so it
            // always sends the latest selection; hosts that do not implement IHintTextOnClick
            // ignore the tap.
            hintView1.setOnClickListener(new View.OnClickListener() {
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
     * Holds the column titles; headLine is the divider that is hidden together with the
     * gross-profit title.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView headData1;
        TextView headData2;
        TextView headData3;
        View headLine;
        TextView headData4;
        TextView headData5;

        public HeadViewHolder(View itemView) {
            super(itemView);
            headData1 = (TextView) itemView.findViewById(R.id.head_data1);
            headData2 = (TextView) itemView.findViewById(R.id.head_data2);
            headData3 = (TextView) itemView.findViewById(R.id.head_data3);
            headLine = itemView.findViewById(com.zenralia.phone.R.id.line3);
            headData4 = (TextView) itemView.findViewById(R.id.head_data4);
            headData5 = (TextView) itemView.findViewById(R.id.head_data5);
        }
    }

    /**
     * Holds the totals footer; bottomLine is the divider that is shown or hidden with the
     * gross-profit total.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView bottomData1;
        TextView bottomData2;
        TextView bottomData3;
        TextView bottomData4;
        TextView bottomData5;
        View bottomLine;

        public BottomViewHolder(View itemView) {
            super(itemView);
            bottomData1 = (TextView) itemView.findViewById(R.id.bottom_data1);
            bottomData2 = (TextView) itemView.findViewById(R.id.bottom_data2);
            bottomData3 = (TextView) itemView.findViewById(R.id.bottom_data3);
            bottomData4 = (TextView) itemView.findViewById(R.id.bottom_data4);
            bottomData5 = (TextView) itemView.findViewById(R.id.bottom_data5);
            bottomLine = itemView.findViewById(com.zenralia.phone.R.id.line3);
        }
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }
}
