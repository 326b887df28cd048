/*
 * Shows the sales records whose sell code starts with "AC" for one store and one time window, as a
 * header hint, a column header row, one row per record and a totals row. initDataWhenOnCreate
 * reads the store from the arguments. onActivityCreated builds the views and does the first load,
 * unless the app is on its first launch. The host's time picker then calls selectTime, which
 * stores the period and reloads once the views exist, and pull-to-refresh reloads without the
 * overlay. loadData filters and sums the records and hands them to ResultAdapter, whose inner
 * holders read fragment state such as currentTime, authority and selectedType when they bind.
 */
package com.ralrimex.workgroup.opencard.fragment;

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
 * Acts as the swipe listener and as the time-picker listener, so the host activity and the refresh
 * gesture both end in loadData; every field below is shared with the inner adapter and holders.
 */
public class StoreOpenCradFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener {
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout loadingLayout;
    private ResultAdapter adapter;

    private String sid;
    /**
     * Read from the "store_bean" argument, falling back to PersonInfoManager's store; its cid and
     * sid key each request, and its name heads the hint for users whose rid is neither "5" nor
     * "4".
     */
    private StoreBean store;
    /**
     * Non-null shows the gross-profit column in every row type and selects the summary string that
     * includes profit; null hides that column and uses the string without profit.
     */
    private AuthorityBean authority;

    /**
     * Set only after initViews, so a selectTime that arrives before the views exist just records
     * the period instead of reloading into null views.
     */
    private boolean loaded;
    /**
     * index, year, month, week and day are copied from the last TimePickerBean and handed back
     * unchanged to the host activity when the header hint is clicked.
     */
    private int index;
    private int year;
    private int month;
    private int week;
    private int day;
    //当前时间
    private String currentTime;
    //请求的开始时间
    private String startTime;
    //请求的截止时间
    private String endTime;
    /**
     * Written by selectTime and by isSelectMenuItem, and passed to the host on a header hint
     * click.
     */
    private String selectedType;


    /**
     * Expects an arguments bundle; store and authority are resolved once here and are not re-read
     * on later loads.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        sid = bundle.getString("sid");
        store = (StoreBean) bundle.getSerializable("store_bean");
        authority = AuthorityManager.getInstance().getMyAuthorityBean(302);
        if (store == null) {
            store = PersonInfoManager.getInstance().getStoreBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and the top padding equals the top bar height so the list
        // starts below it.
        rootView = inflater.inflate(R.layout.wc_open_card_for_boss_fragment_layout, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch this returns before loaded is set, so no views are built and no load
        // runs; later selectTime calls then only store the period.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        loaded = true;
        initViews();
        loadData(true);
    }


    /**
     * Copies every field of the picker bean, then reloads with the loading overlay, but only once
     * the views are ready.
     */
    @Override
    public void selectTime(TimePickerBean bean) {
        year = bean.year;
        month = bean.month;
        week = bean.week;
        day = bean.day;
        index = bean.index;

        startTime = bean.startTime;
        endTime = bean.endTime;

        currentTime = bean.currentTime;
        selectedType = bean.type;

        if (loaded) {
            loadData(true);

        }
    }

    /**
     * Returns false when type matches the stored selection, otherwise records it and returns true;
     * with "week" stored, a call with "week" gives false, and "month" gives true and stores
     * "month". type must not be null.
     */
    @Override
    public boolean isSelectMenuItem(String type) {

        if (type.equals(selectedType)) {
            return false;
        } else {
            selectedType = type;
            return true;
        }
    }

    /**
     * The adapter exists before it is attached, so the first setData from loadData always has a
     * target.
     */
    private void initViews() {
        adapter = new ResultAdapter(getActivity());
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        loadingLayout = rootView.findViewById(R.id.loading_layout);
    }


    /**
     * Sends one request for the current store and the startTime and endTime from the last
     * selectTime. The callback filters, sorts and totals the result, then hands it to the adapter.
     */
    private void loadData(boolean isShowAnimation) {

        MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
        String cname = "";
        String queryPerson = "";
        // For rid "5" or "4", cname becomes that rid and queryPerson the user name; for any other
        // rid both go to the request as empty strings.
        if ("5".equals(bean.getRid())) {
            cname = "5";
            queryPerson = bean.getUsername();
        } else if ("4".equals(bean.getRid())) {
            cname = "4";
            queryPerson = bean.getUsername();
        }
        // True for the first load and for period changes; pull-to-refresh passes false because the
        // swipe spinner already shows progress.
        if (isShowAnimation) {
            ViewUtil.show(loadingLayout);
        }
        // Registered through addHttpHandler, so the base fragment holds the request; the listener
        // updates views and fields only inside getResult.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAchievementBySid(store.getCid(), store.getSid(),
                queryPerson, cname, startTime, endTime, false, new IInterFace.IBusinessFactBySidListener() {
                    @Override
                    public void getResult(List<VenditionAccountBean> accounts) {
                        // The overlay is hidden only when this call showed it, matching the flag
                        // captured from loadData.
                        if (isShowAnimation) {
                            ViewUtil.hide(loadingLayout);
                        }
                        List<VenditionAccountBean> venditions = new ArrayList<>();
                        // Sums are floats over the kept rows only; they start at zero, so an empty
                        // or null result yields zero totals.
                        float totalAmount = 0, totalProfit = 0, totalCommission = 0;
                        if (accounts != null && accounts.size() > 0) {
                            if (accounts.size() > 1) {
                                // Rows are ordered by the sign of DateUtil's minute difference
                                // between the two dates, parsed with the date-only pattern, so
                                // rows on the same day compare equal and keep their server order
                                // rather than time of day. Lists of zero or one row are not
                                // sorted.
                                Collections.sort(accounts, new Comparator() {
                                    // Raw Comparator, so each argument is cast to
                                    // VenditionAccountBean.
                                    @Override
                                    public int compare(Object o, Object o1) {
                                        return compareByDate((VenditionAccountBean) o, (VenditionAccountBean) o1);
                                    }

                                    public int compareByDate(VenditionAccountBean v, VenditionAccountBean v1) {
                                        long lastTime = DateUtil.getMinutesBetweenTwoDate(v.getDate(), v1.getDate(), "yyyy-MM-dd");
                                        // The long difference is reduced to its sign rather than
                                        // cast to int, so a large span cannot overflow; a
                                        // difference of 2880 gives 1, of -5 gives -1 and of 0
                                        // gives 0.
                                        return lastTime > 0 ? 1 : (lastTime < 0 ? -1 : 0);
                                    }
                                });
                            }
                            // Blank amounts are written back as "0" before parsing, because
                            // Float.valueOf throws on an empty string; the beans are changed in
                            // place, so the adapter later sees "0" as well.
                            for (VenditionAccountBean accountBean : accounts) {
                                if (TextUtils.isEmpty(accountBean.getTotal())) {
                                    accountBean.setTotal("0");
                                }
                                if (TextUtils.isEmpty(accountBean.getGrossprofit())) {
                                    accountBean.setGrossprofit("0");
                                }
                                if (TextUtils.isEmpty(accountBean.getCommition())) {
                                    accountBean.setCommition("0");
                                }
                                //过滤出包含开卡
                                if (accountBean.getSellcode() != null && accountBean.getSellcode().startsWith("AC")) {
                                    totalAmount += Float.valueOf(accountBean.getTotal());
                                    totalProfit += Float.valueOf(accountBean.getGrossprofit());
                                    totalCommission += Float.valueOf(accountBean.getCommition());
                                    venditions.add(accountBean);
                                }

                            }
                            // Both branches hand over the same values, so an empty result still
                            // shows the header, the column row and a totals row of zeros.
                            adapter.setData(venditions, totalAmount, totalProfit, totalCommission);
                        } else {
                            adapter.setData(venditions, totalAmount, totalProfit, totalCommission);
                        }
                        // Stops the swipe spinner on every result, whichever path started the
                        // load.
                        refreshLayout.setRefreshing(false);

                    }
                }));
    }

    @Override
    public void onRefresh() {
        // Refresh reloads the same period without the overlay.
        loadData(false);
    }

    /**
     * Positions map to types: 0 is the header hint (0), 1 the column header (1), 2 to size+1 are
     * records (2) and size+2 is the totals row (3); with 3 records there are 6 rows, records at 2,
     * 3 and 4 and totals at 5.
     */
    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced by reference in setData; it starts empty, so the adapter shows its three fixed
         * rows before the first load.
         */
        private List<VenditionAccountBean> items = new ArrayList<>();
        private float totalAmount;
        private float totalProfit;
        private float totalCommission;

        public ResultAdapter(Context context) {

        }

        /**
         * The list and totals change together and the whole list is redrawn, so the header,
         * records and totals never disagree.
         */
        public void setData(List<VenditionAccountBean> venditions, float amount, float profit, float commission) {
            this.items = venditions;
            this.totalAmount = amount;
            this.totalProfit = profit;
            this.totalCommission = commission;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == 2 + items.size()) {
                return 3;
            } else {
                return 2;
            }
        }


        /**
         * Only record rows return a bean, shifted by the two leading rows: position 2 maps to
         * items[0].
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
        public int getItemCount() {
            // Three fixed rows are added to the records: the header hint, the column header and
            // the totals row.
            return items.size() + 3;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header hint joins a name with currentTime through tow_string_joining_together
            // and renders it as HTML.
            if (holder instanceof HeadHintHolder) {
                HeadHintHolder headHintHolder = (HeadHintHolder) holder;
                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                String userName;
                String headHint = "";


                // Users with rid "5" or "4" get their own name wrapped in a group-specific string;
                // anyone else sees the store name.
                if ("5".equals(memberBean.getRid())) {
                    userName = ResourceUtil.getStringById(R.string.adver_grop, memberBean.getName());
                    headHint = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, userName, currentTime);
                } else if ("4".equals(memberBean.getRid())) {
                    userName = ResourceUtil.getStringById(R.string.beatution_grop, memberBean.getName());
                    headHint = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, userName, currentTime);
                } else {
                    headHint = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, store.getName(), currentTime);
                }
                headHintHolder.clickableHint.setText(Html.fromHtml(headHint));

                String content;
                // The summary fills the count and total amount, plus the profit when authority is
                // present, each wrapped in a font tag before the HTML is parsed.
                if (authority != null) {
                    content = ResourceUtil.getStringById(R.string.new_result_count_hint,
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.batch_until, NumberUtil.numBerUnit(items.size())) + "</font>",
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAmount)) + "</font>",
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalProfit)) + "</font>");
                } else {
                    content = ResourceUtil.getStringById(R.string.new_result_count_hint_no_profit,
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.batch_until, NumberUtil.numBerUnit(items.size())) + "</font>",
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAmount)) + "</font>");
                }
                headHintHolder.summary.setText(Html.fromHtml(content));
            } else if (holder instanceof HeadItemHolder) {
                HeadItemHolder headItemHolder = (HeadItemHolder) holder;
                headItemHolder.projectLabel.setText(ResourceUtil.getStringById(R.string.project));
                headItemHolder.salePriceLabel.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.sale_price));
                if (authority != null) {
                    ViewUtil.show(headItemHolder.grossProfitLabel);
                    ViewUtil.show(headItemHolder.divider);
                } else {
                    ViewUtil.hide(headItemHolder.grossProfitLabel);
                    ViewUtil.hide(headItemHolder.divider);
                }
                headItemHolder.grossProfitLabel.setText(ResourceUtil.getStringById(R.string.gross_profit));
                headItemHolder.commissionLabel.setText(ResourceUtil.getStringById(R.string.commission));
                headItemHolder.salerLabel.setText(ResourceUtil.getStringById(R.string.saler));
            } else if (holder instanceof BottomItemHolder) {
                BottomItemHolder bottomItemHolder = (BottomItemHolder) holder;
                bottomItemHolder.data1.setText(ResourceUtil.getStringById(R.string.csm_total));

                // The totals are compared exactly with 0, so only a true zero sum is drawn in
                // font_color_D and any other sum in font_color_orange; the same rule is used for
                // profit and commission.
                if (totalAmount == 0) {
                    bottomItemHolder.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomItemHolder.data2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                bottomItemHolder.data2.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAmount)));
                if (authority != null) {
                    ViewUtil.show(bottomItemHolder.data3);
                    ViewUtil.show(bottomItemHolder.divider);
                } else {
                    ViewUtil.hide(bottomItemHolder.data3);
                    ViewUtil.hide(bottomItemHolder.divider);
                }
                if (totalProfit == 0) {
                    bottomItemHolder.data3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomItemHolder.data3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                bottomItemHolder.data3.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalProfit)));


                if (totalCommission == 0) {
                    bottomItemHolder.data4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomItemHolder.data4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }
                bottomItemHolder.data4.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalCommission)));
            } else if (holder instanceof ItemHolder) {
                ItemHolder itemHolder = (ItemHolder) holder;
                // Non-null here, since ItemHolder is only created for view type 2.
                final VenditionAccountBean account = getItem(position);
                List<VenditionBean> venditions = account.getVenditions();

                // Title falls back from cname to consumer, then to "-" when both are empty.
                if (!TextUtils.isEmpty(account.getCname())) {
                    itemHolder.title.setText(account.getCname());
                } else if (!TextUtils.isEmpty(account.getConsumer())) {
                    itemHolder.title.setText(account.getConsumer());
                } else {
                    itemHolder.title.setText("-");
                }
                itemHolder.subtitle.setText(ResourceUtil.getStringById(R.string.open_card));
                // Status "0" and "1" each have their own label and colour; any other value, null
                // included, gets the business_fact_status_1 label.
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
                // Repeats the blank-to-"0" defaults from loadData; they have no effect when the
                // bean came through that path.
                if (TextUtils.isEmpty(account.getTotal())) {
                    account.setTotal("0");
                }
                if (TextUtils.isEmpty(account.getGrossprofit())) {
                    account.setGrossprofit("0");
                }
                if (TextUtils.isEmpty(account.getCommition())) {
                    account.setCommition("0");
                }

                // The date is expected in "yyyy-MM-dd HH:mm:ss.SSS" and split into a date field
                // and a time field; an empty date hides both fields.
                if (TextUtils.isEmpty(account.getDate())) {
                    ViewUtil.hide(itemHolder.date);
                    ViewUtil.hide(itemHolder.time);
                } else {
                    ViewUtil.show(itemHolder.date);
                    ViewUtil.show(itemHolder.time);
                    itemHolder.date.setText(DateUtil.changeDateFormat(account.getDate(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd"));
                    itemHolder.time.setText(DateUtil.changeDateFormat(account.getDate(), "yyyy-MM-dd HH:mm:ss.SSS", "HH:mm:ss"));
                }

                // Sums every sub-vendition's commission scale, writing blank ones back as "0",
                // then divides by 100 before formatting: scales "10" and "5" give 15, so 0.15 goes
                // to getPercent.
                float percent = 0;
                if (venditions != null && venditions.size() > 0) {
                    for (VenditionBean v : venditions) {
                        if (TextUtils.isEmpty(v.getCommisionscale())) {
                            v.setCommisionscale("0");
                        }
                        percent += Float.valueOf(v.getCommisionscale());
                    }
                }
                if (TextUtils.isEmpty(account.getSname())) {
                    account.setSname("-");
                }
                itemHolder.total.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(account.getTotal())));
                if (authority != null) {
                    ViewUtil.show(itemHolder.profit);
                    ViewUtil.show(itemHolder.divider);
                } else {
                    ViewUtil.hide(itemHolder.profit);
                    ViewUtil.hide(itemHolder.divider);
                }
                itemHolder.profit.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(account.getGrossprofit())));
                itemHolder.commission.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(account.getCommition())));

                //佣金比例
                itemHolder.percent.setText(NumberUtil.getPercent(percent / 100.0F));
                itemHolder.sellerName.setText(account.getSname());
                // The listener is set again on each bind, so a recycled holder always opens the
                // detail for the record it now shows; an empty sellcode makes the click do
                // nothing.
                itemHolder.title.setOnClickListener(new View.OnClickListener() {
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
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.wc_open_card_fragment_head_hint_layout, null);
                return new HeadHintHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.wc_open_card_fragment_head_item_layout, null);
                return new HeadItemHolder(view);
            } else if (viewType == 3) {
                //底部
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.wc_open_card_fragment_bottom_item_layout, null);
                return new BottomItemHolder(view);
            } else {
                //条目
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.wc_store_open_card_fragment_item_item_layout, null);
                return new ItemHolder(view);
            }
        }

    }

    /**
     * The click is forwarded only when the host activity implements IHintTextOnClick, and it reads
     * the fragment's fields at click time, so the latest picker selection is sent.
     */
    class HeadHintHolder extends RecyclerView.ViewHolder {
        TextView clickableHint;
        TextView summary;

        public HeadHintHolder(View itemView) {
            super(itemView);
            clickableHint = itemView.findViewById(R.id.head_hint_textview1);
            summary = itemView.findViewById(R.id.head_hint_textview2);
            clickableHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof IHintTextOnClick) {
                        ((IHintTextOnClick) getActivity()).onClick(selectedType, year,
                                month, week, day, index);
                    }
                }
            });
        }
    }

    /**
     * Holds the column labels; the divider id comes from the com.zenralia.phone resources and is
     * shown or hidden together with the gross-profit label.
     */
    class HeadItemHolder extends RecyclerView.ViewHolder {
        TextView projectLabel;
        TextView salePriceLabel;
        TextView grossProfitLabel;
        View divider;
        TextView commissionLabel;
        TextView salerLabel;

        public HeadItemHolder(View itemView) {
            super(itemView);
            projectLabel = itemView.findViewById(R.id.head_data1);
            salePriceLabel = itemView.findViewById(R.id.head_data2);
            grossProfitLabel = itemView.findViewById(R.id.head_data3);
            divider = itemView.findViewById(com.zenralia.phone.R.id.line3);
            commissionLabel = itemView.findViewById(R.id.head_data4);
            salerLabel = itemView.findViewById(R.id.head_data5);
        }
    }


    /**
     * The text colours for total, profit, commission and seller are set once here, because binding
     * never changes them.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        TextView status;
        TextView total;
        TextView profit;
        View divider;
        TextView commission;
        TextView percent;
        TextView sellerName;
        TextView date;
        TextView time;

        public ItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_data1);
            // Only a MarqueeControllableTextView is set to controllable; other TextView types are
            // left as they are.
            if (title instanceof MarqueeControllableTextView) {
                ((MarqueeControllableTextView) title).setControllable(true);
            }
            subtitle = itemView.findViewById(R.id.item_data1_sub);
            status = itemView.findViewById(R.id.item_data2_status);
            total = itemView.findViewById(R.id.item_data2);
            total.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            profit = itemView.findViewById(R.id.item_data3);
            profit.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            divider = itemView.findViewById(com.zenralia.phone.R.id.line3);
            commission = itemView.findViewById(R.id.item_data4);
            commission.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            percent = itemView.findViewById(R.id.item_sub_data4);
            sellerName = itemView.findViewById(R.id.item_data5);
            sellerName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            date = itemView.findViewById(R.id.item_sub_data5);
            time = itemView.findViewById(R.id.item_sub_data6);
        }
    }

    /**
     * Totals row: data1 holds the label, data2 the amount, data3 the profit (hidden without
     * authority) and data4 the commission.
     */
    class BottomItemHolder extends RecyclerView.ViewHolder {
        TextView data1;
        TextView data2;
        TextView data3;
        TextView data4;
        TextView data5;
        View divider;

        public BottomItemHolder(View itemView) {
            super(itemView);
            data1 = itemView.findViewById(R.id.bottom_data1);
            data2 = itemView.findViewById(R.id.bottom_data2);
            data3 = itemView.findViewById(R.id.bottom_data3);
            data4 = itemView.findViewById(R.id.bottom_data4);
            data5 = itemView.findViewById(R.id.bottom_data5);

            divider = itemView.findViewById(com.zenralia.phone.R.id.line3);
        }
    }
}
