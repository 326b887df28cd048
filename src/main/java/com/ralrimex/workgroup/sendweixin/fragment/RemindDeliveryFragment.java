/*
 * Shows a store's automatic-send records for a chosen time range as a list with two fixed header
 * rows in front. The company and member come from PersonInfoManager. The store comes from the
 * arguments, or from the manager when the arguments have none. A time picker feeds the range in
 * through selectTime. loadData asks LogicHttpImpl for the records, hands them to the inner adapter
 * and writes their count onto a bound BottomTabBar tab. The first load comes from lazyLoad once
 * the page is visible; after that, selectTime, pull-to-refresh and any MessageBean on EventBus
 * reload it.
 */
package com.ralrimex.workgroup.sendweixin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.sendweixin.beans.BespokeRemindDelivery;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the refresh listener of its own SwipeRefreshLayout and as the time picker's
 * IBusinessFactListener; onCreateMenu and onPrepareMenu are empty.
 */
public class RemindDeliveryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IFragmentMenu,
        IBusinessFactListener {

    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DeliveryAdapter adapter;

    private LinearLayout loadingLayout;
    /**
     * Menu item or picker type chosen last; it is handed back to the hint click listeners and
     * compared in isSelectMenuItem.
     */
    private String selectedMenuItem;
    private BottomTabBar tabBar;
    /**
     * Index of this fragment's tab in tabBar, which receives the record count after each load.
     */
    private int tabIndex;
    /**
     * Picker values copied in selectTime; they are only passed back through the hint click
     * callbacks and are not part of the request.
     */
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;
    /**
     * Range bounds sent to selectBespokeRemindDelivery; they stay null until selectTime runs.
     */
    private String startTime;
    private String endTime;
    /**
     * Shown next to the store name on the first line of the hint row.
     */
    private String currentTime;
    private CompanyBean company;
    private StoreBean store;
    private MemberBean member;
    /**
     * Set just before the first load. Until then, selectTime only stores the range, so the first
     * request picks it up and no second request is fired.
     */
    private boolean dataRequested = false;
    /**
     * When set, it takes precedence over the activity for hint-row clicks bound in
     * onBindViewHolder.
     */
    private IHintTextOnClick hintClickListener;
    /**
     * Read from the same "startpage" argument as startPage; it picks the second line of the hint
     * row.
     */
    private String recordType;
    /**
     * Sent with each request; it is null when the fragment has no arguments.
     */
    private String startPage;


    private TimePickerBean timePickerBean = new TimePickerBean();

    /**
     * 面板在标题之下，此参数控制位于标题栏之上，则不需要这里进行padding
     */
    private boolean topBarOverlay = true;


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The store in the arguments under "store_bean" wins. The manager's current store fills in
        // only when that entry is absent or null. The EventBus registration here pairs with the
        // unregister in onDestroy.
        company = PersonInfoManager.getInstance().getCompanyBean();
        member = PersonInfoManager.getInstance().getMemberBean();
        Bundle bundle = getArguments();
        if (bundle != null) {
            store = (StoreBean) bundle.getSerializable("store_bean");
        }
        if (store == null) {
            store = PersonInfoManager.getInstance().getStoreBean();
        }
        startPage = bundle != null ? bundle.getString("startpage") : null;
        EventBus.getDefault().register(this);
    }


    /**
     * Any MessageBean posted on EventBus reloads the list without the loading overlay, once the
     * list has been built.
     */
    public void onEventMainThread(MessageBean bean) {
        if (adapter != null) {
            loadData(false);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_normal_recycleview_swiperefresh_fragment_layout, null);
        // topBarOverlay is never reassigned, so as written this padding step does not run.
        if (!topBarOverlay) {
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The skip-init check returns before initView, so in that case the adapter and refresh
        // layout are never set up.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initView();
        // Reads the same key that initDataWhenOnCreate stored in startPage.
        recordType = getArguments() != null ? getArguments().getString("startpage") : null;
        //先显示Loading动画
        ViewUtil.show(this.loadingLayout);
        ViewUtil.hide(recyclerView);
        if (getBaseActivity() != null) {
            //通知Activity刷新顶部栏
            getBaseActivity().invalidateTopBar();
        }
        // With topBarOverlay true this branch is skipped, which leaves the first request to
        // lazyLoad.
        if (!topBarOverlay) {
            dataRequested = true;
            loadData(true);
        }
    }

    @Override
    protected boolean lazyLoad() {
        // Returns false while the fragment is not visible, and true otherwise. Only while isLoaded
        // is false does it queue the first load 100 ms later on the main thread, setting
        // dataRequested at that moment so that later selectTime calls reload.
        if (!isVisible) {
            return false;
        }
        if (!isLoaded) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    dataRequested = true;
                    loadData(true);
                }
            }, 100);
        }
        return true;
    }





    private void initView() {
        // The adapter exists before any data arrives, and onEventMainThread checks for it before
        // reloading.
        adapter = new DeliveryAdapter(getActivity());
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeRefreshLayout.setOnRefreshListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Passing true shows the loading overlay now; when the result arrives, the overlay is hidden
     * and the list revealed. Refreshes pass false and keep the list on screen. The request uses
     * the current company, store, range and startPage, and goes through addHttpHandler.
     */
    private void loadData(boolean showLoading) {
        if (showLoading) {
            ViewUtil.show(loadingLayout);
        }
        //获取自动推送信息列表
        addHttpHandler(LogicHttpImpl.create(getActivity())
                .selectBespokeRemindDelivery(company.getCid(), store.getSid(), startTime, endTime, startPage, false,
                        new IInterFace.iGetRemindDeliveryLisenter() {
                    @Override
                    public void getResult(final List<BespokeRemindDelivery> remindDeliveryList) {
                        if (showLoading) {
                            ViewUtil.hide(loadingLayout);
                            ViewUtil.show(recyclerView);
                        }
                        // A null result is shown as an empty list, so both header rows remain and
                        // the hint row total reads 0.
                        if (remindDeliveryList != null) {
                            adapter.setData(remindDeliveryList);
                        } else {
                            adapter.setData(new ArrayList<BespokeRemindDelivery>());
                        }
                        // The tab count is set in a Runnable queued on the main looper, so it runs
                        // after this callback returns. tabBar stays null until bindTabBar is
                        // called, and the update is then skipped.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (tabBar != null) {
                                    if (remindDeliveryList != null) {
                                        tabBar.setTabItemCount(remindDeliveryList.size(), tabIndex);
                                    } else {
                                        tabBar.setTabItemCount(0, tabIndex);
                                    }
                                }
                            }
                        });

                        // Ends the pull-to-refresh spinner on every response, whichever path
                        // started the load.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }));

    }

    /**
     * Copies every picker value, and the picker type also replaces selectedMenuItem. A reload
     * happens only after the first load has been requested.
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
        if (dataRequested) {
            loadData(true);
        }
    }

    public void setHintTextOnClickListener(IHintTextOnClick hintClickListener) {
        this.hintClickListener = hintClickListener;
    }

    @Override
    public boolean isSelectMenuItem(String menuItem) {
        // Returns false for the item that is already selected; otherwise it stores the new item
        // and returns true.
        if (menuItem.equals(selectedMenuItem)) {
            return false;
        }
        selectedMenuItem = menuItem;
        return true;
    }

    /**
     * Must be called for the record count to reach a tab; without it loadData leaves the tab
     * alone.
     */
    public void bindTabBar(BottomTabBar tabBar, int tabIndex) {
        this.tabBar = tabBar;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads without the overlay; the spinner is cleared in the response
        // callback.
        loadData(false);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item1, MenuItem item2) {
        item1.getItemId();
        return true;
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {

    }

    /**
     * Puts two fixed rows ahead of the records, so an adapter position is the record index plus
     * two.
     */
    private class DeliveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<BespokeRemindDelivery> items = new ArrayList<BespokeRemindDelivery>();
        public DeliveryAdapter(Context context) {

        }

        /**
         * Replaces the list reference rather than copying it, then redraws every row.
         */
        public void setData(List<BespokeRemindDelivery> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Header positions return null. From position 2 on, the record index is position - 2; for
         * example, position 5 maps to items.get(3).
         */
        private BespokeRemindDelivery getItem(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            } else if (getItemViewType(position) == 1) {
                return null;
            } else {
                return items.get(position - 2);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The type follows position alone: 0 is the hint row, 1 the column header row, and
            // anything else a record.
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public int getItemCount() {
            // Two more than the record count, so an empty list still shows both header rows.
            return items.size() + 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HintViewHolder) {
                HintViewHolder vh = (HintViewHolder) holder;
                // The string resource joins the store name with the picker's currentTime for the
                // first line of the hint.
                String tl = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, store.getName(), currentTime);
                String tip = "自动发送记录";
                // The second line depends on recordType. Three codes get their own label; an empty
                // or unrecognised value keeps the default.
                if (!TextUtils.isEmpty(recordType)) {
                    if (recordType.equals("001")) {
                        tip = "自动拓客记录";
                    } else if (recordType.equals("002")) {
                        tip = "自动预约记录";
                    }else if (recordType.equals("003")) {
                        tip = "自动化管店记录";
                    }
                }
                // Html.fromHtml turns the <br> into a line break between the two parts.
                vh.hintText.setText(Html.fromHtml(tl + "<br>" + tip));
                // The total is the record count, the same number written to the tab.
                vh.totalText.setText(items.size() + "次");
                // Replaces the listener set in the HintViewHolder constructor. It prefers the
                // listener from setHintTextOnClickListener and falls back to the activity only
                // when none is set.
                vh.hintText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hintClickListener != null) {
                            hintClickListener.onClick(selectedMenuItem, year, month, week, day, index);
                            return;
                        }
                        if (getActivity() instanceof IHintTextOnClick) {
                            ((IHintTextOnClick) getActivity()).onClick(selectedMenuItem, year, month, week, day, index);
                        }
                    }
                });
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder vh = (HeadViewHolder) holder;
                vh.head1Text.setText(ResourceUtil.getStringById(R.string.receiver));
                vh.head2Text.setText(ResourceUtil.getStringById(R.string.type));
                vh.head3Text.setText(ResourceUtil.getStringById(R.string.sendtime));
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder vh = (ItemViewHolder) holder;
                final BespokeRemindDelivery item = getItem(position);
                vh.nameView.setText(item.getNickname());
                // Cleared first because the holder may be reused; otherwise a failed or null parse
                // would leave an earlier row's date showing.
                vh.dateView.setText("");
                try {
                    // The "T" is swapped for a space so a server time such as
                    // "2020-01-02T03:04:05.123" fits the "yyyy-MM-dd HH:mm:ss.SSS" pattern. When
                    // parsing fails or gives null, the date view is left empty.
                    Date sendtime = DateUtil.getDate(item.getSendtime().replace("T", " "), "yyyy-MM-dd HH:mm:ss.SSS");
                    if (sendtime != null) {
                        vh.dateView.setText(DateUtil.getDateString(sendtime, "yyyy年MM月dd日HH:mm"));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                vh.typeView.setText(item.getTypename());
                // Tapping the name opens the detail screen for the record's touser within the
                // current store.
                vh.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startWeChatFunsDetailActivity(getActivity(), item.getTouser(), store.getSid());
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Maps the three view types from getItemViewType onto three layouts.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_remind_delivery_fragment_head_hint_layout, null);
                return new HintViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_remind_delivery_fragment_head_item_layout, null);
                return new HeadViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_remind_delivery_fragment_item_item_layout, null);
                return new ItemViewHolder(view);
            }
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply adapter positions.
            return position;
        }

    }

    /**
     * Holds the hint text and the total. The click listener set in its constructor is replaced
     * when the row is bound.
     */
    class HintViewHolder extends RecyclerView.ViewHolder {
        TextView hintText, totalText;

        public HintViewHolder(View itemView) {
            super(itemView);
            hintText = (TextView) itemView.findViewById(R.id.head_hint_textview1);
            totalText = (TextView) itemView.findViewById(R.id.ecshop_order_total);
            hintText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof IHintTextOnClick) {
                        ((IHintTextOnClick) getActivity()).onClick(selectedMenuItem, year, month, week, day, index);
                    }
                }
            });
        }
    }
    /**
     * Column titles are filled in onBindViewHolder from string resources.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView head1Text, head2Text, head3Text;

        public HeadViewHolder(View itemView) {
            super(itemView);
            head1Text = (TextView) itemView.findViewById(R.id.head_data1);
            head2Text = (TextView) itemView.findViewById(R.id.head_data2);
            head3Text = (TextView) itemView.findViewById(R.id.head_data3);
        }
    }
    /**
     * Columns show the nickname, the type name and the formatted send time.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, typeView, dateView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_data1);
            // Only a MarqueeControllableTextView gets setControllable(true); a plain TextView is
            // used as is.
            if (nameView instanceof MarqueeControllableTextView) {
                ((MarqueeControllableTextView) nameView).setControllable(true);
            }
            typeView = (TextView) itemView.findViewById(R.id.item_data2);
            dateView = (TextView) itemView.findViewById(R.id.item_data3_date);
        }

    }
}
