/*
 * Shows booking counts per store for the whole company over a selected time range. The host
 * activity calls selectTime with a TimePickerBean. The fragment keeps the range and period fields
 * and, once its views exist (the loaded flag), requests accounts-bespoke data for the company id
 * between startTime and endTime. The result is padded with a zero row for each store that has
 * none, then handed to BespokeAdapter, which sums three counts into a hint row and lists one row
 * per store under a header. Tapping a store name opens that store's booking screen with the
 * current range, and tapping the hint text asks the activity to reopen the time picker.
 */
package com.ralrimex.workgroup.bespoke.fragment;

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
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AccountsBespokeBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class BespokeForBossFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener {

    private BespokeAdapter adapter;

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private TextView noDataView;

    /**
     * Set by selectTime and sent unchanged with each request; they are still null if a load
     * happens before any range arrives.
     */
    private String startTime;
    private String endTime;
    /**
     * Appended after the company name in the hint row and rendered through Html.fromHtml.
     */
    private String currentTime;
    private CompanyBean companyBean;
    /**
     * year through index are not used for loading. They are only copied back out, into the hint
     * click callback and the TimePickerBean passed on a store tap.
     */
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;

    private View rootView;
    private List<StoreBean> storeBeans;
    /**
     * One instance reused for every store tap; its fields are overwritten just before each
     * navigation.
     */
    private TimePickerBean timePickerBean = new TimePickerBean();
    /**
     * Current period type; isSelectMenuItem compares against it and the hint click sends it back
     * to the activity.
     */
    private String selectedType;
    /**
     * Stays false until onActivityCreated has built the views. A range arriving earlier is only
     * stored, and the first load in onActivityCreated then uses it.
     */
    private boolean loaded;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // storeBeans is iterated when each result arrives, so it must be non-null by then.
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        storeBeans = PersonInfoManager.getInstance().getStoreBeans();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_bespoke_for_boss_fragment_layout, container, false);
        // Top padding equal to the top bar height pushes the content below the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch this returns before loaded is set, so no views are bound and later
        // selectTime calls do not load either.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        loaded = true;
        initViews();
        loadBespokeData();
    }

    public void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        noDataView = (TextView) rootView.findViewById(R.id.no_data_view);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeLayout.setOnRefreshListener(this);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new BespokeAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends the company id, three null filters and the current range; the callback fills the
     * adapter and stops the swipe-refresh spinner for both the first load and pull-to-refresh.
     */
    private void loadBespokeData() {
        addHttpHandler(
                LogicHttpImpl.create(getActivity()).selectAccountsBespoke(companyBean.getCid(), null, null, null,
                        startTime, endTime, true, new IInterFace.ISelectAccountsBespokeListener() {
                            @Override
                            public void getResult(List<AccountsBespokeBean> accountsBespokeBeans) {
                                boolean is_add;

                                // A null result is treated as empty, so every known store then
                                // gets a zero row.
                                if (accountsBespokeBeans == null) {
                                    accountsBespokeBeans = new ArrayList<>();
                                }

                                // Each known store is matched by sid against every returned row,
                                // and a store with no row gets a placeholder with all counts "0",
                                // appended after the returned rows. Example: stores A, B and C
                                // with a result for B only gives [B, A(0), C(0)].
                                for (StoreBean storeBean : storeBeans) {
                                    is_add = false;
                                    for (AccountsBespokeBean accountsBespokeBean : accountsBespokeBeans) {
                                        if (accountsBespokeBean.getSid().equals(storeBean.getSid())) {
                                            is_add = true;
                                        }
                                    }
                                    if (!is_add) {
                                        AccountsBespokeBean bean = new AccountsBespokeBean();
                                        bean.setSid(storeBean.getSid());
                                        bean.setStorename(storeBean.getName());
                                        bean.setBinum("0");
                                        bean.setScnum("0");
                                        bean.setBeauticiannum("0");
                                        bean.setAmount("0");
                                        bean.setNotnum("0");
                                        accountsBespokeBeans.add(bean);
                                    }
                                }
                                // setData recomputes the totals and redraws every row, including
                                // the hint.
                                adapter.setData(accountsBespokeBeans);
                                swipeLayout.setRefreshing(false);
                            }
                        }));
    }

    /**
     * Copies every field from the bean so later store taps and hint clicks can pass the same state
     * on, then reloads only if the views are ready.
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
        this.selectedType = timePickerBean.type;
        if (loaded) {
            loadBespokeData();
        }
    }

    /**
     * Choosing the type already selected returns false and changes nothing; a different title is
     * stored and returns true.
     */
    @Override
    public boolean isSelectMenuItem(String selectTitle) {
        if (selectTitle.equals(selectedType)) {
            return false;
        }
        selectedType = selectTitle;
        return true;
    }

    /**
     * Pull-to-refresh repeats the request with the range currently stored.
     */
    @Override
    public void onRefresh() {
        loadBespokeData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rows are laid out with position 0 as the hint, 1 as the header and 2..n+1 as stores; an
     * empty list instead shows a footer at position 2.
     */
    private class BespokeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<AccountsBespokeBean> items = new ArrayList<>();
        /**
         * Sums over all rows of notnum, scnum and binum, shown in the hint row.
         */
        private int notnumTotal;
        private int scnumTotal;
        private int binumTotal;

        public BespokeAdapter(Context context) {
        }

        /**
         * Keeps the given list reference and adds up the counts, skipping empty strings. Example:
         * binum values "3", "" and "2" give binumTotal 5.
         */
        public void setData(List<AccountsBespokeBean> items) {
            this.items = items;
            binumTotal = 0;
            scnumTotal = 0;
            notnumTotal = 0;
            for (AccountsBespokeBean bean : items) {
                if (!TextUtils.isEmpty(bean.getBinum())) {
                    binumTotal += Integer.valueOf(bean.getBinum());
                }
                if (!TextUtils.isEmpty(bean.getScnum())) {
                    scnumTotal += Integer.valueOf(bean.getScnum());
                }
                if (!TextUtils.isEmpty(bean.getNotnum())) {
                    notnumTotal += Integer.valueOf(bean.getNotnum());
                }
            }
            notifyDataSetChanged();
        }

        /**
         * n stores give n+2 rows (hint and header); zero stores give 3, the extra one being the
         * footer. Example: 4 stores give 6 rows.
         */
        @Override
        public int getItemCount() {
            if(items.size() > 0){
                return items.size()+2;
            }
            return items.size() + 3;
        }


        /**
         * Types are 0 for hint, 1 for header, 2 for store and 3 for footer. Type 3 occurs only
         * when the list is empty, because position 2 then equals items.size()+2.
         */
        @Override
        public int getItemViewType(int position) {
            if(items.size() > 0){
                if (position == 0) {
                    return 0;
                } else if (position == 1) {
                    return 1;
                } else {
                    return 2;
                }
            }
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == items.size()+2){
                return 3;
            } else{
                return 2;
            }
        }

        /**
         * Hint, header and footer positions have no bean; a store row at position p maps to
         * items[p-2], so position 2 gives the first item.
         */
        private AccountsBespokeBean getItem(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            }
            if (getItemViewType(position) == 1) {
                return null;
            }
            if (getItemViewType(position) == 3) {
                return null;
            }
            return items.get(position - 2);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each of the four view types inflates its own layout; type 2 is the fallback.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_bespoke_for_boss_fragment_hint_layout, null);
                return new HintHolder(view);
            }
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_bespoke_for_boss_fragment_head_layout, null);
                return new HeaderHolder(view);
            }
            if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_order_not_data_bottom_layout, null);
                return new FooterHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_bespoke_for_boss_fragment_item_layout, null);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HintHolder) {  //头部提示
                HintHolder txt = (HintHolder) holder;
                // The company name is prefixed only when it is non-empty.
                if (!TextUtils.isEmpty(companyBean.getName())) {
                    txt.hintTextView.setText(Html.fromHtml(companyBean.getName() + currentTime));
                } else
                    txt.hintTextView.setText(Html.fromHtml(currentTime));

                String red_txt1 = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + binumTotal + "\u4eba" + "</font>";//红色文字
                String red_txt2 = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + scnumTotal + "\u4eba" + "</font>";//红色文字
                String red_txt3 = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + notnumTotal + "\u4eba" + "</font>";//红色文字

                // The three coloured totals fill the placeholders of the bespoke_hint1 format in
                // order binum, scnum, notnum, and the result is rendered as HTML.
                String hintText1 = ResourceUtil.getStringById(R.string.bespoke_hint1, red_txt1, red_txt2, red_txt3);
                txt.hintTextView1.setText(Html.fromHtml(hintText1));

            } else if (holder instanceof HeaderHolder) { //头布局
                HeaderHolder txt = (HeaderHolder) holder;
                txt.storeText.setText(ResourceUtil.getStringById(R.string.store));
                txt.amountText.setText(ResourceUtil.getStringById(R.string.bespoke_amonut));
                txt.toStoreText.setText(ResourceUtil.getStringById(R.string.to_store_amonut));
                txt.standText.setText(ResourceUtil.getStringById(R.string.stand_sb_up));
            } else if (holder instanceof ItemHolder) {  //数据布局
                ItemHolder txt = (ItemHolder) holder;
                final AccountsBespokeBean accountsBean = getItem(position);
                // Numbering is position-1, so the first store row, at position 2, shows as 1.
                txt.storeNameView.setText(String.valueOf(position - 1) + "." + accountsBean.getStorename());
                // An empty count is shown as "0" inside the count_unit format.
                txt.notnumView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, TextUtils.isEmpty(accountsBean.getNotnum()) ? "0" : accountsBean.getNotnum()));
                txt.binumView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, TextUtils.isEmpty(accountsBean.getBinum()) ? "0" : accountsBean.getBinum()));
                txt.scnumView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, TextUtils.isEmpty(accountsBean.getScnum()) ? "0" : accountsBean.getScnum()));

                // Builds a StoreBean holding only sid and name. It then copies the fragment's
                // current range into the shared timePickerBean, so the next screen opens on the
                // same period.
                txt.storeNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoreBean store = new StoreBean();
                        store.setSid(accountsBean.getSid());
                        store.setName(accountsBean.getStorename());

                        timePickerBean.year = year;
                        timePickerBean.month = month;
                        timePickerBean.week = week;
                        timePickerBean.day = day;
                        timePickerBean.index = index;
                        timePickerBean.startTime = startTime;
                        timePickerBean.endTime = endTime;
                        timePickerBean.currentTime = currentTime;
                        timePickerBean.type = selectedType;
                        NavigateUtil.startStoreBespokeFragmentActivity(getActivity(), store, timePickerBean);
                    }
                });
            }

        }

        /**
         * Column captions are set in onBindViewHolder rather than here.
         */
        class HeaderHolder extends RecyclerView.ViewHolder {
            TextView storeText;
            TextView amountText;
            TextView toStoreText;
            TextView standText;

            public HeaderHolder(View itemView) {
                super(itemView);
                storeText = (TextView) itemView.findViewById(R.id.nursing_item_data1);
                amountText = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                toStoreText = (TextView) itemView.findViewById(R.id.nursing_item_data3);
                standText = (TextView) itemView.findViewById(R.id.nursing_item_data4);
            }
        }

        /**
         * Looks up the four columns once and applies the same text colour to each; the store name
         * gets controllable marquee only when the layout uses MarqueeControllableTextView.
         */
        class ItemHolder extends RecyclerView.ViewHolder {
            TextView storeNameView;
            TextView binumView;
            TextView scnumView;
            TextView notnumView;

            public ItemHolder(View itemView) {
                super(itemView);
                storeNameView = (TextView) itemView.findViewById(R.id.bespoke_item_data1);
                storeNameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                if (storeNameView instanceof MarqueeControllableTextView) {
                    MarqueeControllableTextView marqueeControllableTextView = (MarqueeControllableTextView) storeNameView;
                    marqueeControllableTextView.setControllable(true);
                }
                binumView = (TextView) itemView.findViewById(R.id.bespoke_item_data2);
                scnumView = (TextView) itemView.findViewById(R.id.bespoke_item_data3);
                notnumView = (TextView) itemView.findViewById(R.id.bespoke_item_data4);
                notnumView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                binumView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                scnumView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
            }
        }

        class HintHolder extends RecyclerView.ViewHolder {
            TextView hintTextView;
            TextView hintTextView1;

            public HintHolder(View itemView) {
                super(itemView);
                hintTextView = (TextView) itemView.findViewById(R.id.head_hint_textview);
                hintTextView1 = (TextView) itemView.findViewById(R.id.head_hint_textview_1);
                // Sends the current period state to the host activity only if it implements
                // IHintTextOnClick, which BespokeFragmentActivity does.
                hintTextView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(getActivity() instanceof IHintTextOnClick){
                            IHintTextOnClick iHintTextOnClick = (IHintTextOnClick)getActivity();
                            iHintTextOnClick.onClick(selectedType, year, month, week, day, index);
                        }
                    }
                });
            }
        }

        /**
         * Reuses the shared no-data bottom layout and hides two of its views.
         */
        class FooterHolder extends RecyclerView.ViewHolder {

            public FooterHolder(View itemView) {
                super(itemView);
                itemView.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
               itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);
            }
        }
    }
}
