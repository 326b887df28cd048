/*
 * Shows a store's service-account records for a chosen time range as a scrolling table with
 * pull-to-refresh. initDataWhenOnCreate reads the store from the arguments, and onActivityCreated
 * builds the list and runs the first load. Later loads come from lazyLoad, selectTime or a swipe,
 * and all of them go through loadData. loadData requests the records through LogicHttpImpl, sorts
 * them by date, sums amount and commission, and passes the list and totals to ServiceAdapter. The
 * adapter shows a hint row, a column header, one row per record and a totals footer, using the
 * time fields that selectTime stores.
 */
package com.ralrimex.workgroup.BusinessFact.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.ServiceAccountBean;
import com.ralrimex.workgroup.beans.ServiceItemBean;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StoreBusinessFactUsedCardFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener {

    /**
     * Created in initViews; null until then, and loadData's callback uses it without a check.
     */
    private ServiceAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * year through index are copied from the time picker by selectTime and only passed back
     * through the hint row's click callback.
     */
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;

    /**
     * Both stay null until selectTime runs, and are sent as they are as the range of the request
     * in loadData.
     */
    private String startTime;
    private String endTime;
    private String sid;

    private View rootView;
    private Context context;

    private StoreBean storeBean;

    /**
     * Fetched for code 302 in initDataWhenOnCreate.
     */
    private AuthorityBean authorityBean;
    /**
     * dataLoaded becomes true only after onActivityCreated has built the views, and it gates
     * lazyLoad and selectTime. paddingTopBar comes from the arguments and adds top padding in
     * onCreateView.
     */
    private boolean dataLoaded, paddingTopBar;
    /**
     * Text from the time picker that the hint row joins with the role or store label.
     */
    private String currentTime;
    private LinearLayout loadingLayout;

    /**
     * Type id of the current time menu; set by selectTime and by isSelectMenuItem, and passed back
     * on hint clicks.
     */
    private String timeType;

    private BottomTabBar bottomTabBar;
    /**
     * Position of this page in bottomTabBar, whose badge is set to the record count after each
     * load that returns records.
     */
    private int tabIndex;
    private SwipeRefreshLayout refreshLayout;
    /**
     * When set, this receives hint-row clicks; otherwise the hosting activity does, if it
     * implements IHintTextOnClick.
     */
    private IHintTextOnClick hintClickListener;

    public void setHintClickListener(IHintTextOnClick hintClickListener) {
        this.hintClickListener = hintClickListener;
    }

    /**
     * A context passed here is used to clone every inflater in this class, so layouts inflate with
     * that context instead of the container's.
     */
    public StoreBusinessFactUsedCardFragment(Context context) {
        this.context = context;
    }

    /**
     * Leaves context null, so the inflaters from the parent views are used unchanged.
     */
    public StoreBusinessFactUsedCardFragment() {
    }

    @Override
    public void initDataWhenOnCreate(Bundle saveInstance) {
        // getArguments() must not be null here, because the next line dereferences the bundle.
        Bundle bundle = getArguments();
        sid = bundle.getString("sid");
        storeBean = (StoreBean) bundle.getSerializable("store_bean");
        paddingTopBar = bundle.getBoolean("isPaddingTopbar");
        // Looked up with code 302; nothing else in this class reads it.
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(302);

        // Without a store in the arguments, a member whose rid is "1" gets the first store of
        // getStoreBeans(), which must then be non-empty; any other member gets getStoreBean().
        if (storeBean == null) {
            if ("1".equals(PersonInfoManager.getInstance().getMemberBean().getRid())) {
                storeBean = PersonInfoManager.getInstance().getStoreBeans().get(0);
            } else {
                storeBean = PersonInfoManager.getInstance().getStoreBean();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context != null) {
            inflater = inflater.cloneInContext(context);
        }
        // Inflated with a null root, so the layout's own root layout params are not applied
        // against a parent.
        rootView = inflater.inflate(R.layout.wc_business_fact_fragment_layout, null);

        if (paddingTopBar) {
            // Pushes the content below the top bar only when the caller asked for it with
            // isPaddingTopbar.
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch, dataLoaded stays false and neither initViews nor loadData runs, so
        // lazyLoad and selectTime also skip loading afterwards.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        dataLoaded = true;
        initViews();
        loadData();
    }

    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        if (!isVisible) {
            return false;
        }
        if (!dataLoaded) {
            return false;
        }
        LogUtil.d("lazyLoad", "lazyLoad--ing");
        loadData();
        return true;
    }

    @Override
    public void selectTime(TimePickerBean timepickerBean) {
        this.year = timepickerBean.year;
        this.month = timepickerBean.month;
        this.week = timepickerBean.week;
        this.day = timepickerBean.day;
        this.index = timepickerBean.index;

        this.startTime = timepickerBean.startTime;
        this.endTime = timepickerBean.endTime;
        this.currentTime = timepickerBean.currentTime;
        this.timeType = timepickerBean.type;

        // Before onActivityCreated has run, the new range is only stored and is used by the first
        // load.
        if (dataLoaded) {
            loadData();
        }
    }

    /**
     * Lets the host show this page's record count on the bottom tab at the given index.
     */
    public void setBottomTabBar(BottomTabBar bottomTabBar, int index) {
        this.bottomTabBar = bottomTabBar;
        this.tabIndex = index;
    }


    @Override
    public boolean isSelectMenuItem(String typeId) {
        if (typeId.equals(timeType)) {
            return false;
        } else {
            timeType = typeId;
            return true;
        }
    }


    private void initViews() {
        // Builds the list, its linear layout manager, the loading overlay and the swipe layout,
        // which calls back into onRefresh.
        adapter = new ServiceAdapter(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.cloud_freshlayout);
        refreshLayout.setColorSchemeColors(ResourceUtil.getColorByName("font_color_orange"));
        refreshLayout.setOnRefreshListener(this);
    }


    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Requests the current store's records for startTime to endTime. The callback fills the
     * adapter and clears both the loading overlay and the refresh spinner.
     */
    private void loadData() {
        //权限判断；美容师只能浏览自己的财务；广告人只能浏览自己邀请的客人的财务
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // Members whose rid is neither "5" nor "4" send an empty username and role.
        String role = "";
        String username = "";
        if ("5".equals(memberBean.getRid())) {
            role = "5";
            username = memberBean.getUsername();
        } else if ("4".equals(memberBean.getRid())) {
            role = "4";
            username = memberBean.getUsername();
        }
        // The overlay is shown before the request and hidden first thing in the callback.
        ViewUtil.show(loadingLayout);
        // addHttpHandler registers the request handle with BaseFragment. Cid and sid come from
        // storeBean, so storeBean must be non-null by now.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectBusinessFactCardBySid(storeBean.getCid(), storeBean.getSid(), username, role, startTime, endTime, false, new IInterFace.ServiceAccountLisenter() {
            @Override
            public void getResult(List<ServiceAccountBean> serviceAccounts) {
                ViewUtil.hide(loadingLayout);
                float totalCount = 0;
                float totalCommission = 0;
                if (serviceAccounts != null && serviceAccounts.size() > 0) {

                    // The tab badge changes only when records come back. An empty or null result
                    // leaves the previous count on the tab.
                    if (bottomTabBar != null) {
                        bottomTabBar.setTabItemCount(serviceAccounts.size(), tabIndex);
                    }


                    //时间排序
                    if (serviceAccounts.size() > 1) {
                        // Orders records by the sign of the minute difference that DateUtil
                        // reports between their dates, parsed as yyyy-MM-dd. Records on the same
                        // day compare equal and, since Collections.sort is stable, keep their
                        // received order.
                        Collections.sort(serviceAccounts, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareAccounts((ServiceAccountBean) o1, (ServiceAccountBean) o2);
                            }

                            public int compareAccounts(ServiceAccountBean stu1, ServiceAccountBean stu2) {
                                long diff = DateUtil.getMinutesBetweenTwoDate(stu1.getDate(), stu2.getDate(), "yyyy-MM-dd");
                                return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
                            }
                        });
                    }

                    // Blank totals and commissions are written back as "0" so Float.valueOf does
                    // not throw on empty text. For example, totals "12.5", "" and "30" sum to
                    // 42.5. Text that is not a number would still throw NumberFormatException.
                    for (ServiceAccountBean bean : serviceAccounts) {
                        if (TextUtils.isEmpty(bean.getTotal())) {
                            bean.setTotal("0");
                        }
                        if (TextUtils.isEmpty(bean.getCommition())) {
                            bean.setCommition("0");
                        }
                        totalCount += Float.valueOf(bean.getTotal());
                        totalCommission += Float.valueOf(bean.getCommition());
                    }
                    // The adapter keeps this list object itself, so the "0" defaults written above
                    // are what the rows show.
                    adapter.updateData(serviceAccounts, totalCount, totalCommission);
                } else {
                    // A null or empty result still clears the table, leaving only the hint, header
                    // and zero footer rows.
                    List<ServiceAccountBean> emptyDatas = new ArrayList<>();
                    adapter.updateData(emptyDatas, 0.0f, 0.0f);
                }
                // Reached in both branches, so a swipe-triggered spinner always stops once the
                // response arrives.
                refreshLayout.setRefreshing(false);
            }
        }));
    }

    /**
     * Row layout: 0 is the hint, 1 the column header, 2 through size+1 one row per record, and
     * size+2 the totals footer. Four records give seven rows, with the records at positions 2 to 5
     * and the footer at 6.
     */
    private class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ServiceAccountBean> serviceAccounts = new ArrayList<>();

        /**
         * Sums computed in loadData, shown in the hint row and the footer.
         */
        private float totalAmount;
        private float totalCommission;

        public ServiceAdapter(Context context) {
        }

        /**
         * Replaces the list reference and totals, then redraws every row, since the row count
         * always changes with the list size.
         */
        public void updateData(List<ServiceAccountBean> serviceAccounts, float totalAmount, float totalCommission) {
            this.serviceAccounts = serviceAccounts;

            this.totalAmount = totalAmount;
            this.totalCommission = totalCommission;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;//hint
            } else if (position == 1) {
                return 1;//headItem
            } else if (position == (serviceAccounts.size() + 2)) {
                return 3;
            } else {
                return 2;//data
            }
        }

        /**
         * Maps a data position back to the list by subtracting the two leading rows, so position 2
         * gives index 0. For hint, header and footer positions it returns null.
         */
        private ServiceAccountBean getServiceAccount(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            } else if (getItemViewType(position) == 1) {
                return null;
            } else {
                if (getItemViewType(position) == 3) {
                    return null;
                } else {
                    return serviceAccounts.get(position - 2);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The three extra rows are the hint, the header and the footer, so an empty list still
            // produces three rows.
            return serviceAccounts.size() + 3;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HintHolder) {
                HintHolder hintHolder = (HintHolder) holder;
                String hint1;
                // Chooses the first hint line's label by role: rid "5" uses adver_grop and rid "4"
                // uses beatution_grop, both formatted with the member's name. Any other member
                // gets the store name. The label is then joined with currentTime.
                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                if ("5".equals(memberBean.getRid())) {
                    String kehu = ResourceUtil.getStringById(R.string.adver_grop, memberBean.getName());
                    hint1 = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, kehu, currentTime);

                } else if ("4".equals(memberBean.getRid())) {
                    String meirong = ResourceUtil.getStringById(R.string.beatution_grop, memberBean.getName());
                    hint1 = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, meirong, currentTime);
                } else {
                    hint1 = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, storeBean.getName(), currentTime);
                }


                hintHolder.hintView1.setText(Html.fromHtml(hint1));

                // Record count wrapped in a font tag. Color.parseColor turns "#FF3824" into the
                // packed ARGB int 0xFFFF3824, so the tag carries its decimal form, -51164.
                String percent1 = ResourceUtil.getStringById(R.string.project_until, NumberUtil.numBerUnit(serviceAccounts.size()));
                String color1 = "#FF3824";
                percent1 = "<font color='" + Color.parseColor(color1) + "'>" + percent1 + "</font>";


                String percent2 = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAmount));
                String color2 = "#FF3824";
                percent2 = "<font color='" + Color.parseColor(color2) + "'>" + percent2 + "</font>";

                // Combines the coloured count and amount into the second hint line; Html.fromHtml
                // renders the font tags.
                String hint2 = ResourceUtil.getStringById(R.string.used_crad_count_hint_no_profit, percent1, percent2);
                hintHolder.hintView2.setText(Html.fromHtml(hint2));

            } else if (holder instanceof HeadDataHolder) {
                HeadDataHolder headDataHolder = (HeadDataHolder) holder;

                // Fills four of the five header columns; the third column and its divider are
                // hidden in HeadDataHolder.
                headDataHolder.headData1View.setText(ResourceUtil.getStringById(R.string.customer));
                headDataHolder.headData2View.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.sale_price));

                headDataHolder.headData4View.setText(ResourceUtil.getStringById(R.string.commission));
                headDataHolder.headData5View.setText(ResourceUtil.getStringById(R.string.beauticians));
            } else if (holder instanceof BottomDataHolder) {
                BottomDataHolder bottomDataHolder = (BottomDataHolder) holder;

                bottomDataHolder.data1View.setText(ResourceUtil.getStringById(R.string.csm_total));
                // Footer amounts use font_color_D when exactly zero and font_color_orange
                // otherwise, and the same rule is repeated for commission below.
                bottomDataHolder.data2View.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAmount)));
                if (totalAmount == 0) {
                    bottomDataHolder.data2View.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomDataHolder.data2View.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }

                bottomDataHolder.data4View.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalCommission)));
                if (totalCommission == 0) {
                    bottomDataHolder.data4View.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    bottomDataHolder.data4View.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }

            } else if (holder instanceof ItemDataHolder) {
                ItemDataHolder itemHolder = (ItemDataHolder) holder;
                // Only data positions reach this branch, so account is non-null here.
                final ServiceAccountBean account = getServiceAccount(position);
                // Defaults are written into the shared bean, so blank commission scale becomes "0"
                // and Float.valueOf below does not throw on empty text.
                if (TextUtils.isEmpty(account.getTotal())) {
                    account.setTotal("0");
                }
                if (TextUtils.isEmpty(account.getCommition())) {
                    account.setCommition("0");
                }
                if (TextUtils.isEmpty(account.getCommisionscale())) {
                    account.setCommisionscale("0");
                }
                if (TextUtils.isEmpty(account.getOperatorname())) {
                    account.setOperatorname("-");
                }

                // With no booking attached, an empty BespokingBean stands in so the name lookups
                // below fall through to "-".
                BespokingBean bespokingBean = account.getBespokingBean();
                if (bespokingBean == null) {
                    bespokingBean = new BespokingBean();
                }

                // Customer name falls back from consumername to consumer to "-", and the
                // beautician further down uses the same order.
                if (!TextUtils.isEmpty(bespokingBean.getConsumername())) {
                    itemHolder.itemName.setText(bespokingBean.getConsumername());
                } else if (!TextUtils.isEmpty(bespokingBean.getConsumer())) {
                    itemHolder.itemName.setText(bespokingBean.getConsumer());
                } else {
                    itemHolder.itemName.setText("-");
                }

                List<ServiceItemBean> serviceItems = account.getServiceItems();
                // Both sub-views are hidden first because holders are reused; a row without
                // service items must not keep the previous row's date or item name.
                ViewUtil.hide(itemHolder.timeView);
                ViewUtil.hide(itemHolder.itemSubName);
                if (serviceItems != null && serviceItems.size() > 0) {
                    // Only the first service item supplies the time and the sub-name.
                    ServiceItemBean serviceItem = serviceItems.get(0);
                    if (serviceItem != null) {
                        if (TextUtils.isEmpty(serviceItem.getModifytime())) {
                            ViewUtil.hide(itemHolder.timeView);
                        } else {
                            ViewUtil.show(itemHolder.timeView);
                            // Splits a yyyy-MM-dd HH:mm:ss.SSS timestamp into a date line and a
                            // time line, so "2020-01-02 08:30:00.000" shows as "2020-01-02" above
                            // "08:30:00".
                            String date = DateUtil.changeDateFormat(serviceItem.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd");
                            String time = DateUtil.changeDateFormat(serviceItem.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS", "HH:mm:ss");
                            itemHolder.timeView.setText(date + "\n" + time);
                        }

                        if (TextUtils.isEmpty(serviceItem.getItemname())) {
                            ViewUtil.hide(itemHolder.itemSubName);
                        } else {
                            itemHolder.itemSubName.setText(serviceItem.getItemname());
                            ViewUtil.show(itemHolder.itemSubName);
                        }
                    }
                }

                // Status "0" shows business_fact_status_2 and "1" shows pass on xxtx_main_color.
                // Any other value, null included, shows business_fact_status_1.
                if ("0".equals(account.getStatus())) {
                    itemHolder.statusView.setText(ResourceUtil.getStringById(R.string.business_fact_status_2));
                    itemHolder.statusView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                } else if ("1".equals(account.getStatus())) {
                    itemHolder.statusView.setText(ResourceUtil.getStringById(R.string.pass));
                    itemHolder.statusView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));

                } else {
                    itemHolder.statusView.setText(ResourceUtil.getStringById(R.string.business_fact_status_1));
                    itemHolder.statusView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                }
                itemHolder.totalView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(account.getTotal())));

                itemHolder.commissionView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(account.getCommition())));
                // The stored scale is a whole-number percentage divided by 100 before formatting,
                // so "15" becomes 0.15 for getPercent.
                itemHolder.commissionScaleView.setText(NumberUtil.getPercent(Float.valueOf(account.getCommisionscale()) / 100));

                if (!TextUtils.isEmpty(bespokingBean.getBeauticianname())) {
                    itemHolder.beauticianView.setText(bespokingBean.getBeauticianname());
                } else if (!TextUtils.isEmpty(bespokingBean.getBeautician())) {
                    itemHolder.beauticianView.setText(bespokingBean.getBeautician());
                } else {
                    itemHolder.beauticianView.setText("-");
                }

                // A row opens the detail screen only when it has both said and bicode. Otherwise
                // the listener is cleared, so a reused holder does not keep a previous row's
                // click.
                if (!TextUtils.isEmpty(account.getSaid()) && !TextUtils.isEmpty(account.getBicode())) {

                    final BespokingBean finalBespokingBean = bespokingBean;
                    itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the booking window as start and end joined by "-".
                            String time = finalBespokingBean.getStime() + "-" + finalBespokingBean.getEtime();
                            NavigateUtil.startServiceItemDetailActivity(getActivity(), account.getSaid(), account.getBicode(), time);
                        }
                    });
                } else {
                    itemHolder.itemLayout.setOnClickListener(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            if (position == 0) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                // Same context cloning as onCreateView, so rows inflate with the fragment's
                // context when one was given.
                if (context != null) {
                    layoutInflater = layoutInflater.cloneInContext(context);
                }
                View view = layoutInflater.inflate(R.layout.wc_business_fact_head_hint_layout, null);
                return new HintHolder(view);
            } else if (position == 1) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                if (context != null) {
                    layoutInflater = layoutInflater.cloneInContext(context);
                }
                View view = layoutInflater.inflate(R.layout.wc_business_fact_head_item_layout, null);
                return new HeadDataHolder(view);
            } else if (position == 3) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                if (context != null) {
                    layoutInflater = layoutInflater.cloneInContext(context);
                }
                View view = layoutInflater.inflate(R.layout.wc_business_fact_bootom_item_layout, null);
                return new BottomDataHolder(view);
            } else {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                if (context != null) {
                    layoutInflater = layoutInflater.cloneInContext(context);
                }
                View view = layoutInflater.inflate(R.layout.wc_store_business_fact_used_card_item_item_layout, null);
                return new ItemDataHolder(view);
            }

        }

        @Override
        public long getItemId(int position) {
            // Ids equal adapter positions, so they change whenever rows shift.
            return position;
        }
    }

    class HintHolder extends RecyclerView.ViewHolder {
        TextView hintView1;
        TextView hintView2;

        public HintHolder(View itemView) {
            super(itemView);
            hintView1 = (TextView) itemView.findViewById(R.id.head_hint_textview1);
            hintView2 = (TextView) itemView.findViewById(R.id.head_hint_textview2);
            // Hands the stored time selection back to hintClickListener if set, else to the
            // activity if it implements IHintTextOnClick. Otherwise the click does nothing.
            hintView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hintClickListener != null) {
                        hintClickListener.onClick(timeType, year, month, week, day, index);
                    } else {
                        if (getActivity() instanceof IHintTextOnClick) {
                            ((IHintTextOnClick) getActivity()).onClick(timeType, year, month, week, day, index);
                        }
                    }
                }
            });
        }
    }

    class HeadDataHolder extends RecyclerView.ViewHolder {
        TextView headData1View;

        TextView headData2View;

        TextView headData4View;
        TextView headData5View;

        public HeadDataHolder(View itemView) {
            super(itemView);
            headData1View = (TextView) itemView.findViewById(R.id.head_data1);
            headData2View = (TextView) itemView.findViewById(R.id.head_data2);
            // The third column and its divider are removed so the header lines up with the data
            // and footer rows, which hide the same pair.
            itemView.findViewById(R.id.head_data3).setVisibility(View.GONE);
            itemView.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);
            headData4View = (TextView) itemView.findViewById(R.id.head_data4);
            headData5View = (TextView) itemView.findViewById(R.id.head_data5);
        }
    }


    class ItemDataHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView itemName;
        TextView itemSubName;

        TextView statusView;
        TextView totalView;

        TextView commissionView;
        TextView commissionScaleView;

        TextView beauticianView;
        TextView timeView;

        public ItemDataHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_data1_layout);
            itemName = (TextView) itemView.findViewById(R.id.item_data1);
            // Only a MarqueeControllableTextView gets marquee control switched on; a plain
            // TextView is used as it is.
            if (itemName instanceof MarqueeControllableTextView) {
                MarqueeControllableTextView textView = (MarqueeControllableTextView) itemName;
                textView.setControllable(true);
            }
            itemSubName = (TextView) itemView.findViewById(R.id.item_data1_sub);
            statusView = (TextView) itemView.findViewById(R.id.item_data2_status);
            totalView = (TextView) itemView.findViewById(R.id.item_data2);
            // Amount, commission and beautician text use font_color_Y, set once when the holder is
            // created; status and scale keep their layout colours.
            totalView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            itemView.findViewById(R.id.item_data3).setVisibility(View.GONE);
            itemView.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);

            commissionView = (TextView) itemView.findViewById(R.id.item_data4);
            commissionView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            commissionScaleView = (TextView) itemView.findViewById(R.id.item_sub_data4);
            beauticianView = (TextView) itemView.findViewById(R.id.item_data5);
            beauticianView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            timeView = (TextView) itemView.findViewById(R.id.item_sub_data5);
        }
    }

    class BottomDataHolder extends RecyclerView.ViewHolder {
        TextView data1View;

        TextView data2View;

        TextView data4View;
        TextView data5View;

        public BottomDataHolder(View itemView) {
            super(itemView);
            data1View = (TextView) itemView.findViewById(R.id.bottom_data1);
            data2View = (TextView) itemView.findViewById(R.id.bottom_data2);
            // Hides the third column and divider, matching the header and data rows; data5View is
            // looked up but onBindViewHolder never sets its text.
            itemView.findViewById(R.id.bottom_data3).setVisibility(View.GONE);
            itemView.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);
            data4View = (TextView) itemView.findViewById(R.id.bottom_data4);
            data5View = (TextView) itemView.findViewById(R.id.bottom_data5);
        }
    }
}
