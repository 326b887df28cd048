/*
 * Lists advertorial execution records for one store over a chosen day, week, month or year, with
 * each record shown as a table row. initDataWhenOnCreate reads the company, the member and the
 * role flags, takes the store from the arguments and registers with EventBus. onActivityCreated
 * sets the current month range, builds the list and calls loadData, and it builds the week table
 * 300 ms later. The period menu and the date pickers change dateType or the selected values,
 * updateTimeLabel recomputes startDate, endDate and timeLabel, and loadData fetches again. A store
 * picked on another screen comes back through onActivityResult, is reposted on EventBus as id
 * 1206, and is applied and reloaded in onEventMainThread.
 */
package com.ralrimex.workgroup.softtalk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AdvertorialExecuteBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class StoreSendMicBlogFragment extends BaseFragment implements IFragmentRedBag {
    /**
     * Assigned in initTopBarView, so it stays null until the fragment first becomes visible with a
     * view.
     */
    private TextView titleText;
    /**
     * Also null until initTopBarView runs; refreshBranchTitle uses that null as its sign that the
     * top bar is not built yet.
     */
    private ImageView pullDownArrow;
    private TextView midMenuText;

    /**
     * Inflated in onCreateView but attached to the host top bar only in initTopBarView.
     */
    private View topBarView;

    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Created in initRecyclerView; the loadData callback writes results into it, so the list must
     * be set up before the first load.
     */
    private AdvertorialAdapter adapter;
    /**
     * Starts true and becomes false once setUserVisibleHint has built the top bar; onResume
     * refreshes the branch title only while it is false.
     */
    private boolean initialized = true;

    private CompanyBean companyBean;
    /**
     * Role flags come from the member rid: "1" sets isAdmin, "2" sets isManager and "5" sets
     * isAdviser; any other rid leaves all three false.
     */
    private boolean isAdmin;
    private boolean isManager;
    private boolean isAdviser;
    private MemberBean memberBean;
    private StoreBean storeBean;

    /**
     * Current selection; month is 1-based here, so it is passed to the calendar picker as month -
     * 1, and the picker listener adds 1 back.
     */
    private int year;
    private int month;
    private int day;
    private int week;
    /**
     * The six week arrays are parallel and share one index over three years of weeks, built by
     * initWeekTable; they stay null until that delayed task runs.
     */
    private int[] weekNumbers;
    private String[] weekStartDates;
    private String[] weekEndDates;
    private int[] weekYears;
    private String[] weekTitles;
    private String[] weekTitlesHtml;
    private int quarter;

    /**
     * startDate and endDate are yyyy-MM-dd strings sent to the server by loadData.
     */
    private String startDate;
    private String endDate;
    /**
     * Compared against the stype_* string resources to choose the period kind.
     */
    private String dateType;
    /**
     * HTML fragment with a font colour tag, inserted into the hint row text.
     */
    private String timeLabel;
    /**
     * Index into the week arrays; initWeekTable sets it to the current week, and the week picker
     * sets it to the chosen row.
     */
    private int selectedWeekIndex;


    /**
     * Optional; when set, every load writes the number of fetched records into the tab at
     * tabIndex.
     */
    private BottomTabBar tabBar;
    private int tabIndex;

    public void setTabBar(BottomTabBar tabBar, int tabIndex) {
        this.tabBar = tabBar;
        this.tabIndex = tabIndex;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // memberBean is dereferenced at once for getRid, so PersonInfoManager must already hold a
        // member here.
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        isAdmin = "1".equals(memberBean.getRid());
        isManager = "2".equals(memberBean.getRid());
        isAdviser = "5".equals(memberBean.getRid());
        Bundle bundle = this.getArguments();
        // Without arguments storeBean stays null until a store arrives through EventBus.
        if (bundle != null) {
            storeBean = (StoreBean) bundle.getSerializable("store_bean");
        }

        // Paired with the unregister in onDestroy, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the main thread; id 1206 matches the
     * request code used for the store chooser, so the new store retitles the page and reloads the
     * list.
     */
    public void onEventMainThread(EventBusBean eb) {
        if (eb.getId() == 1206) {
            storeBean = (StoreBean) eb.getObject();
            refreshBranchTitle();
            loadData();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters declared on the layout's root are not
        // applied.
        rootView = inflater.inflate(R.layout.advertorial_talk_fragment_layout, null);

        // attachToRoot is false, so the view is only held here until initTopBarView hands it to
        // the top bar.
        topBarView = inflater.inflate(R.layout.custom_topbar_layout2, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch this returns before any date, list or load setup, so adapter and the
        // date fields stay unset.
        if (MainApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // initDate must come before loadData so startDate and endDate are filled; initRecyclerView
        // must come before it so the result has an adapter to go into.
        initDate();
        initRecyclerView();

        loadData();
        // Building the week table is deferred by 300 ms on the main looper; week-mode selection
        // reads these arrays, so it depends on this task having run.
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initWeekTable();
            }
        },300);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The top bar is rebuilt each time the fragment becomes visible after its view exists,
        // because the host top bar can be shared with other pages.
        if (getUserVisibleHint()) {
            if (rootView != null) {

                initTopBarView();
                initialized = false;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!initialized) {
            refreshBranchTitle();
        }
    }

    @Override
    public void initTopBarView() {
        // Replaces the host top bar content with the custom view inflated in onCreateView.
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        ImageView returnImg = (ImageView) topBarView.findViewById(R.id.select_back_img);
        returnImg.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);

        titleText = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        pullDownArrow = (ImageView) topBarView.findViewById(R.id.down_touch);
        if (titleText instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) titleText).setControllable(true);
        }

        LinearLayout pullDownLayout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
        midMenuText = (TextView) topBarView.findViewById(R.id.custom_mid_menu);
        ImageView m_right_menu = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        TextView m_right_add = (TextView) topBarView.findViewById(R.id.custom_right_add);
        TextView m_all_right_add = (TextView) topBarView.findViewById(R.id.all_custom_right_add);
        m_all_right_add.setVisibility(View.GONE);
        // Non-admins lose the settings icon, and the adviser role loses the add button; other
        // roles keep it.
        if (!isAdmin) {// 不是管理员
            ViewUtil.hide(m_right_menu);
        }
        if (isAdviser) {// 员工，添加按钮隐藏
            ViewUtil.hide(m_right_add);
        } else {
            ViewUtil.show(m_right_add);
        }

        returnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        titleText.setPadding(30, 0, 0, 0);
        titleText.setMaxLines(5);
        titleText.setTextSize(14);
        // The arrow tint and the title colour use the same colour resource.
        pullDownArrow.setColorFilter(this.getContext().getResources().getColor(R.color.color_F28000));
        titleText.setTextColor(this.getContext().getResources().getColor(R.color.color_F28000));
        // Called now because the title and arrow views were just assigned; before this point
        // refreshBranchTitle does nothing.
        refreshBranchTitle();

        midMenuText.setText(ResourceUtil.getStringIdByName("reseach"));

        // Tapping the pull-down area opens the day/week/month/year menu anchored to that area.
        pullDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeMenu(v);
            }
        });

        m_right_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both navigation buttons pass the store currently selected here.
                NavigateUtil.startAdvertorialTalkSettingFragmentActivity(getActivity(), storeBean);
            }
        });

        m_right_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSoftTalkActivity(getActivity(), storeBean);
            }
        });

        pullDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1206 routes the chosen store back to onActivityResult; the title
                // does the same as the arrow.
                NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);

            }
        });
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
            }
        });

    }

    //标题名称
    private void refreshBranchTitle() {
        // The top bar views do not exist yet, so there is nothing to update.
        if (pullDownArrow == null) {
            return;
        }

        String branchName = SystemPreferences.getString("selectBranchName", "");
        // The branch name shows only when the stored name is non-empty and the isBranchSid flag is
        // true; otherwise the title and arrow are both hidden.
        if (!StringUtils.isEmpty(branchName) && SystemPreferences.getBoolean("isBranchSid", false)) {
            titleText.setText(branchName);
            pullDownArrow.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
        } else {
            pullDownArrow.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        }
    }


    private void initDate() {
        // Starts from today: the month range becomes the first query range, and the day and week
        // values become the defaults for the other period kinds.
        Date date = new Date();
        year = DateUtil.getYearOfNow(date);
        quarter = DateUtil.getQuarterOfNow(date);
        month = DateUtil.getMonthOfNow(date);
        week = DateUtil.getWeekOfYear(date);
        day = DateUtil.getDayOfMonth(date);
        dateType = "M";
        setMonthRange(year, month);
        updateTimeLabel(year, month, day, week, quarter);
    }


    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The list's own size does not change with its contents, so RecyclerView skips remeasuring
        // it on data changes.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AdvertorialAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches records for the current company, store and date range; the result is sorted newest
     * first and replaces the whole adapter list, and the tab count follows the list size.
     */
    public void loadData() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAdvertorialExecute(companyBean.getCid(), storeBean.getSid(), null, startDate, endDate, "WB", false, new IInterFace.IAdvertorialExecuteListener() {
            @Override
            public void getResult(List<AdvertorialExecuteBean> items) {
                if (items != null && items.size() > 0) {
                    // Sorted in place with ActivityTimeComparator before being handed to the
                    // adapter, which keeps the same list object.
                    Collections.sort(items, new ActivityTimeComparator());
                    adapter.setItems(items);
                    if (tabBar != null) {
                        tabBar.setTabItemCount(items.size(), tabIndex);
                    }
                } else {
                    // A null or empty result becomes an empty list, so the table still shows the
                    // hint and header rows and the tab count becomes 0.
                    items = new ArrayList<AdvertorialExecuteBean>();
                    adapter.setItems(items);
                    if (tabBar != null) {
                        tabBar.setTabItemCount(items.size(), tabIndex);
                    }
                }
            }
        }));
    }

    /**
     * Row 0 is the hint with the period and count, row 1 is the column header, and rows 2 onward
     * are records.
     */
    private class AdvertorialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<AdvertorialExecuteBean> items;

        public AdvertorialAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        /**
         * Keeps the caller's list rather than a copy and redraws every row.
         */
        public void setItems(List<AdvertorialExecuteBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Two extra rows for the hint and header; an empty list gives 2.
            return items.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 and 1 map to types 0 and 1; every later position is type 2, a record
            // row.
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            }
            return 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                // Each type has its own layout and holder; onBindViewHolder later tells them apart
                // by holder class.
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertorial_talk_fragment_hint_item_layout, null);
                return new HintViewHolder(headerView);
            } else if (viewType == 1) {
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertorial_talk_store_fragment_head_item_layout, null);
                return new HeadViewHolder(headerView);
            } else {
                View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertorial_talk_store_fragment_item_item_layout, null);
                return new ItemViewHolder(contentView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof HintViewHolder) {
                HintViewHolder holder = (HintViewHolder) viewHolder;
                String info = "";
                // Admin or manager sees the store name with the period, adviser sees the member
                // name; any other role gets empty text.
                if (isAdmin||isManager) {
                    info = ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, storeBean.getName(), timeLabel);
                } else if (isAdviser) {
                    info = ResourceUtil.getStringById(R.string.who_adviser_info, memberBean.getName(), timeLabel);
                }
                holder.hintName.setText(Html.fromHtml(info));
                // Color.parseColor returns a signed int, so the font tag holds a decimal value;
                // this colour gives -51164, not the hex text.
                String color = "#FFFF3824";
                String count = ResourceUtil.getStringById(R.string.send_micblog_count, "<font color='" + Color.parseColor(color) + "'>" + ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(items.size())) + "</font>");
                holder.hintCount1.setText(Html.fromHtml(count));
                // The layout's second count field is not used on this page.
                holder.hintCount2.setVisibility(View.GONE);
            } else if (viewHolder instanceof HeadViewHolder) {
                HeadViewHolder holder = (HeadViewHolder) viewHolder;
                // The header labels come from string resources at each bind.
                holder.headData1.setText(ResourceUtil.getStringById(R.string.index_number));
                holder.headData2.setText(ResourceUtil.getStringById(R.string.scheme));
                holder.headData3.setText(ResourceUtil.getStringById(R.string.issuer));
                holder.headData4.setText(ResourceUtil.getStringById(R.string.participate_people));

            } else if (viewHolder instanceof ItemViewHolder) {
                final ItemViewHolder holder = (ItemViewHolder) viewHolder;
                // Guards the item index so positions outside the record rows bind nothing.
                if (position > 1 && position < items.size() + 2) {
                    final AdvertorialExecuteBean item = items.get(position - 2);
                    // Numbers count down: with 3 records, position 2 shows 3 and position 4 shows
                    // 1, so the top row carries the highest number.
                    holder.dataItem1.setText(ResourceUtil.getStringById(R.string.index, items.size() - position + 2));
                    // Blank fields are replaced inside the bean itself, so the defaults stay in
                    // the list and are seen by the detail screen too.
                    if (TextUtils.isEmpty(item.getTitle())) {
                        item.setTitle("-");
                    }
                    if (TextUtils.isEmpty(item.getEduty())) {
                        item.setEduty("-");
                    }
                    if (TextUtils.isEmpty(item.getActivitime())) {
                        item.setActivitime("-");
                    }
                    if (TextUtils.isEmpty(item.getNumbers())) {
                        item.setNumbers("0");
                    }
                    holder.dataItem2.setText(item.getTitle());
                    holder.dataItem3.setText(item.getEduty());
                    holder.dataItem3Sub.setText(item.getActivitime());
                    // The fire badge shows only when isfire is exactly "1".
                    holder.fireText.setVisibility("1".equals(item.getIsfire()) ? View.VISIBLE : View.GONE);

                    // The label doubles as state: onRecallClick and the success handler both read
                    // this text back, so it must stay one of these two strings.
                    holder.recallButton.setText(item.getIsch() ? "恢复显示" : "撤回");
                    holder.recallButton.setOnClickListener((view) -> onRecallClick(item, holder, view));
                    holder.dataItem4.setText(ResourceUtil.getStringById(R.string.people_until, item.getNumbers()));
                    // Only records with a softid open the detail screen; the else branch clears
                    // listeners because recycled holders would keep the previous row's click.
                    if (!TextUtils.isEmpty(item.getSoftid())) {
                        holder.layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigateUtil.startAdvertorialTalkDetailFragmentActivity(getActivity(), item);
                            }
                        });
                        holder.dataItem4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NavigateUtil.startAdvertorialTalkDetailFragmentActivity(getActivity(), item);
                            }
                        });
                    } else {
                        holder.layout.setOnClickListener(null);
                        holder.dataItem4.setOnClickListener(null);
                    }
                    // 有网页地址时标题可点击打开
                    if (!TextUtils.isEmpty(item.getPage())) {
                        // The title is coloured and clickable only when the record has a page,
                        // which opens in the web view with the advertorial title in the bar.
                        holder.dataItem2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                        holder.dataItem2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WebViewBean webViewBean = new WebViewBean();
                                webViewBean.setType(WebViewBean.SHOW_WEBPAGE);
                                webViewBean.setUrl(item.getPage());
                                webViewBean.setTopBarString(ResourceUtil.getStringById(R.string.advertorial_talk));
                                NavigateUtil.startWebViewForHtml(getActivity(), webViewBean);
                            }
                        });
                    } else {
                        // The else branch resets colour and click for the same recycling reason.
                        holder.dataItem2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                        holder.dataItem2.setOnClickListener(null);
                    }
                }
            }


        }

        /**
         * The current label picks the state sent: the restore label sends "0", the recall label
         * sends "1".
         */
        private void onRecallClick(AdvertorialExecuteBean item, ItemViewHolder holder, View view) {
            // Sends state "0" when the label offers restore and "1" otherwise.
            StoreSendMicBlogFragment.this.toggleArticleState("恢复显示".equals(holder.recallButton.getText().toString()) ? "0" : "1", item.getSoftid(), item.getLogoStr(), holder.recallButton);
        }

        /**
         * Tapping the hint name opens the picker for the current dateType, which writes the new
         * period back into this text view.
         */
        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintName;
            TextView hintCount1;
            TextView hintCount2;

            public HintViewHolder(View v) {
                super(v);
                hintName = (TextView) v.findViewById(R.id.hint_name);
                hintCount1 = (TextView) v.findViewById(R.id.hint_count1);
                hintCount2 = (TextView) v.findViewById(R.id.hint_count2);
                hintName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDatePicker(hintName);
                    }
                });
            }
        }

        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView headData1;
            TextView headData2;
            TextView headData3;
            TextView headData4;

            public HeadViewHolder(View v) {
                super(v);
                headData1 = (TextView) v.findViewById(R.id.head_item_data1);
                headData2 = (TextView) v.findViewById(R.id.head_item_data2);
                headData3 = (TextView) v.findViewById(R.id.head_item_data3);
                headData4 = (TextView) v.findViewById(R.id.head_item_data4);
            }
        }

        /**
         * Record row views; layout is the clickable area for the detail screen, recallButton
         * toggles the record, and fireText is the badge.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            LinearLayout layout;
            TextView dataItem1;
            TextView dataItem2;
            TextView dataItem3;
            TextView dataItem3Sub;
            TextView recallButton;
            TextView fireText;
            TextView dataItem4;

            public ItemViewHolder(View v) {
                super(v);
                layout = (LinearLayout) v.findViewById(R.id.item_data1_layout);
                dataItem1 = (TextView) v.findViewById(R.id.item_data1);
                dataItem2 = (TextView) v.findViewById(R.id.item_data2);
                dataItem3 = (TextView) v.findViewById(R.id.item_data3);
                dataItem3Sub = (TextView) v.findViewById(R.id.item_data3_sub);
                recallButton= (TextView) v.findViewById(R.id.recall);
                fireText = (TextView) v.findViewById(R.id.isfire_txt);
                dataItem4 = (TextView) v.findViewById(R.id.item_data4);
            }
        }
    }

    /**
     * Week mode lists the prepared week titles in a TimePickerDialog; the other kinds use
     * LunarCalendarPickerDialog with the month shifted to 0-based.
     */
    protected void showDatePicker(final TextView dataText) {
        if (dateType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    if (dateType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
                        // The picker's minute value is used as the row index into the week arrays,
                        // so it must be below their length.
                        week = weekNumbers[minute];
                        year = weekYears[minute];
                        selectedWeekIndex = minute;
                        setWeekRange(year, week);
                    }
                    loadData();
                    // The chosen week's label is shown right away on the tapped text, with the
                    // store name in front.
                    timeLabel = weekTitlesHtml[minute];
                    dataText.setText(Html.fromHtml(storeBean.getName() + timeLabel));
                }
            }, weekTitles, selectedWeekIndex, true);
            // The dialog opens on the week held in selectedWeekIndex and shows its title.
            dialog.setTitle(weekTitles[selectedWeekIndex]);
            dialog.show();
        } else {
            LunarCalendarPickerDialog dialog = null;
            if (dateType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
                // The year, month and day dialogs take the same arguments and differ only in the
                // trailing boolean flags.
                dialog = new LunarCalendarPickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, dateSetListener, year, (month - 1), day, false, true, false, false, 1);
                dialog.setOrangeTheme(true);
            } else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
                dialog = new LunarCalendarPickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, dateSetListener, year, (month - 1), day, false, true, true, false, 1);
                dialog.setOrangeTheme(true);
            } else {
                dialog = new LunarCalendarPickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, dateSetListener, year, (month - 1), day, false, true, true, true, 1);
                dialog.setOrangeTheme(true);
            }
            dialog.show();
        }
    }

    /**
     * Sends the new state with the article id and logo through the retrofit request module; on
     * success the label and toast flip, and on failure the label stays as it was.
     */
    private void toggleArticleState(String mark, String artid, String logo, final TextView textView) {
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("state", mark);
        paramsMap.put("articleid", artid);
        paramsMap.put("logoStr", logo);
        // The parameters are wrapped with the service and method names into the encoded body that
        // advertorialisch expects.
        String json = JsonUtrls.toBase64Json("xxtx_wc", "advertorialExecuteWebService", "advertorialisch", paramsMap);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().advertorialisch(json), this, true, new ICallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> o) {
                handleResult(o);

            }

            private void handleResult(List<String> o) {
                // Decides from the text at success time, so the label goes back to the other of
                // the two strings after each successful toggle.
                if (textView.getText().toString().equals("恢复显示")) {
                    textView.setText("撤回");
                    showToast("恢复显示", false);
                } else {
                    textView.setText("恢复显示");
                    showToast("已撤回", false);
                }
            }

            @Override
            public void onFail(@NotNull ApiException e) {

            }
        });
    }


    /**
     * Raw Comparator: any element that is not an AdvertorialExecuteBean fails its cast.
     */
    class ActivityTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareActivityTime((AdvertorialExecuteBean) o1, (AdvertorialExecuteBean) o2);
        }

        public int compareActivityTime(AdvertorialExecuteBean advertorialExecuteBean1, AdvertorialExecuteBean advertorialExecuteBean2) {
            // String.valueOf turns a null time into "null" instead of throwing.
            String startActivitie1 = String.valueOf(advertorialExecuteBean1.getActivitime());
            String startActivitie2 = String.valueOf(advertorialExecuteBean2.getActivitime());
            // Argument order is swapped for descending order; the comparison is on text, so "9"
            // sorts above "10" unless times share one fixed-width format.
            return startActivitie2.compareTo(startActivitie1);
        }
    }

    //设置时间区间
    LunarCalendarPickerDialog.OnDateSetListener dateSetListener = new LunarCalendarPickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(LunarCalendarPicker view, int y, int m, int d, boolean isLunarCalendar, boolean isLeapMonth) {
            updateTimeLabel(y, m + 1, d, week, quarter);
            loadData();
        }
    };

    /**
     * Picks the range builder for the current dateType; when dateType matches none of the four
     * kinds, the range and label keep their earlier values.
     */
    private void updateTimeLabel(int y, int m, int d, int w, int q) {
        if (dateType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
            setYearRange(y);
        } else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
            setMonthRange(y, m);
        } else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            setWeekRange(y, w);
        } else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_day))) {
            setDayRange(y, m, d);
        }

    }

    /**
     * A single-day range: start and end are the same formatted date.
     */
    private void setDayRange(int y, int m, int d) {
        year = y;
        month = m;
        day = d;
        String color = "#FF39b4de";
        timeLabel = "<font color='" + Color.parseColor(color) + "'>" + ResourceUtil.getStringById(R.string.day_top_time, year, month, day, "") + "</font>";    //当天
        // Formatted from the stored fields just set, so later period switches start from this day.
        startDate = formatDate(year, month, day);
        endDate = formatDate(year, month, day);
    }

    /**
     * The font tag opens before the year and closes after the month, so both take the highlight
     * colour.
     */
    private void setMonthRange(int y, int m) {
        String color = "#FF39b4de";
        year = y;
        month = m;
        // Month bounds come from DateUtil, which handles month lengths and leap years.
        startDate = DateUtil.getFirstDayOfMonth(year, month, "yyyy-MM-dd");        //这个月 第一天
        endDate = DateUtil.getLastDayOfMonth(y, m, "yyyy-MM-dd");                     //这个月 最后一天
        String firstDay = DateUtil.getFirstDayOfMonth(year, month, "dd");           //月初
        String lastDay = DateUtil.getLastDayOfMonth(year, month, "dd");             //月末
        timeLabel = ResourceUtil.getStringById(R.string.month_top_time_s, "<font color='" + Color.parseColor(color) + "'>" + year, month, "</font>");

        int lastMonth = month;
        if (month != 1) {
            lastMonth = month - 1;                                                                  //上个月
        }
        int nextMonth = month;
        if (month != 12) {
            nextMonth = month + 1;                                                                  //下个月
        }
    }

    /**
     * The range spans the whole year, while the label shows the MM.dd first and last days.
     */
    private void setYearRange(int y) {
        year = y;
        startDate = DateUtil.getYearFirst(year, "yyyy-MM-dd"); //今年第一天
        endDate = DateUtil.getYearLast(year, "yyyy-MM-dd");   //今年最后一天
        String start = DateUtil.getYearFirst(year, "MM.dd");
        String end = DateUtil.getYearLast(year, "MM.dd");
        String color = "#FF39b4de";
        timeLabel = ResourceUtil.getStringById(R.string.year_top_time, "<font color='" + Color.parseColor(color) + "'>" + String.valueOf(year), "</font>", start, end);

    }

    /**
     * Dates and label are read at selectedWeekIndex, not computed from y and w, so the caller must
     * set that index first and initWeekTable must already have run.
     */
    private void setWeekRange(int y, int w) {
        year = y;
        week = w;
        startDate = weekStartDates[selectedWeekIndex];
        endDate = weekEndDates[selectedWeekIndex];
        timeLabel = weekTitlesHtml[selectedWeekIndex];
    }

    /**
     * Zero-pads month and day to a yyyyMMdd string; month 3 and day 7 become "03" and "07", and
     * DateUtil then reformats the whole string to yyyy-MM-dd.
     */
    private String formatDate(int y, int m, int d) {
        StringBuffer sb = new StringBuffer();
        sb.append(y);
        if (m < 10) {
            sb.append("0");
        }
        sb.append(m);
        if (d < 10) {
            sb.append("0");
        }
        sb.append(d);
        return DateUtil.changeDateFormat(sb.toString(), "yyyyMMdd", "yyyy-MM-dd");
    }

    /**
     * Concatenates the weeks of last year, this year and next year into one table; i is the table
     * index and j = i + 1, and the week number within its year is j minus the counts of the
     * earlier years.
     */
    private void initWeekTable() {
        // Uses the year value held when this runs; later changes to year do not rebuild the table.
        int lastYearCount = DateUtil.getMaxWeekNumOfYear(year - 1);
        int currentYearCount = DateUtil.getMaxWeekNumOfYear(year);
        int nextYearCount = DateUtil.getMaxWeekNumOfYear(year + 1);
        // Every array is sized to the same total so one index addresses all six.
        weekTitles = new String[lastYearCount + currentYearCount + nextYearCount];
        weekTitlesHtml = new String[lastYearCount + currentYearCount + nextYearCount];
        weekYears = new int[lastYearCount + currentYearCount + nextYearCount];
        weekStartDates = new String[lastYearCount + currentYearCount + nextYearCount];
        weekEndDates = new String[lastYearCount + currentYearCount + nextYearCount];
        weekNumbers = new int[lastYearCount + currentYearCount + nextYearCount];
        for (int i = 0; i < weekTitles.length; i++) {
            int j = i + 1;
            if (i < lastYearCount) {
                weekTitles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(j), ResourceUtil.getStringById(R.string.week_top_time_param4), DateUtil.getFirstDayOfWeek(year - 1, j, "MM.dd"), DateUtil.getLastDayOfWeek(year - 1, j, "MM.dd"));
                String color = "#FF39b4de";
                weekTitlesHtml[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor(color) + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(j), ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>", DateUtil.getFirstDayOfWeek(year - 1, j, "MM.dd"), DateUtil.getLastDayOfWeek(year - 1, j, "MM.dd"));

                weekYears[i] = year - 1;
                weekStartDates[i] = DateUtil.getFirstDayOfWeek(year - 1, j, "yyyy-MM-dd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(year - 1, j, "yyyy-MM-dd");
                weekNumbers[i] = j;
            } else if (i >= lastYearCount && i < lastYearCount + currentYearCount) {
                weekTitles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(j - lastYearCount), ResourceUtil.getStringById(R.string.week_top_time_param4), DateUtil.getFirstDayOfWeek(year, j - lastYearCount, "MM.dd"), DateUtil.getLastDayOfWeek(year, j - lastYearCount, "MM.dd"));
                String color = "#FF39b4de";
                weekTitlesHtml[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor(color) + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(j - lastYearCount), ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>", DateUtil.getFirstDayOfWeek(year, j - lastYearCount, "MM.dd"), DateUtil.getLastDayOfWeek(year, j - lastYearCount, "MM.dd"));

                weekYears[i] = year;
                weekStartDates[i] = DateUtil.getFirstDayOfWeek(year, j - lastYearCount, "yyyy-MM-dd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(year, j - lastYearCount, "yyyy-MM-dd");
                weekNumbers[i] = j - lastYearCount;
                // Only a current-year week can become the default selection; with no match the
                // index keeps its earlier value.
                if (j - lastYearCount == week) {
                    selectedWeekIndex = i;
                }
            } else if (i >= lastYearCount + currentYearCount && i < lastYearCount + currentYearCount + nextYearCount) {
                // Next-year week numbers subtract both earlier counts from j.
                weekTitles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(j - currentYearCount - lastYearCount), ResourceUtil.getStringById(R.string.week_top_time_param4), DateUtil.getFirstDayOfWeek(year + 1, j - currentYearCount - lastYearCount, "MM.dd"), DateUtil.getLastDayOfWeek(year + 1, j - currentYearCount - lastYearCount, "MM.dd"));
                String color = "#FF39b4de";
                weekTitlesHtml[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor(color) + "'>" + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(j - currentYearCount - lastYearCount), ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>", DateUtil.getFirstDayOfWeek(year + 1, j - currentYearCount - lastYearCount, "MM.dd"), DateUtil.getLastDayOfWeek(year + 1, j - currentYearCount - lastYearCount, "MM.dd"));

                weekYears[i] = year + 1;
                weekStartDates[i] = DateUtil.getFirstDayOfWeek(year + 1, j - currentYearCount - lastYearCount, "yyyy-MM-dd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(year + 1, j - currentYearCount - lastYearCount, "yyyy-MM-dd");
                weekNumbers[i] = j - currentYearCount - lastYearCount;
            }
        }
    }

    /**
     * Each of the four items sets dateType, rebuilds the range from the stored year, month, day
     * and week, and reloads.
     */
    public void showTypeMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setOrangeTheme(true);
        popupMenu.setIsTextCenter(true);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Each string resource id serves as both the item id and its title, which
                // onMenuItemSelected compares against.
                menu.add(0, R.string.day, 0, R.string.day);// 日
                menu.add(0, R.string.weekly, 0, R.string.weekly);// 周
                menu.add(0, R.string.monthly, 0, R.string.monthly);// 月
                menu.add(0, R.string.yearly, 0, R.string.yearly);// 年
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem oldItem) {
                int menuId = item.getItemId();
                if (menuId == R.string.day) {// 日
                    dateType = ResourceUtil.getStringById(R.string.stype_day);
                    updateTimeLabel(year, month, day, week, quarter);
                    loadData();
                } else if (menuId == R.string.monthly) {// 月
                    dateType = ResourceUtil.getStringById(R.string.stype_month);
                    updateTimeLabel(year, month, day, week, quarter);
                    loadData();
                } else if (menuId == R.string.weekly) {// 周
                    dateType = ResourceUtil.getStringById(R.string.stype_week);
                    updateTimeLabel(year, month, day, week, quarter);
                    loadData();
                } else if (menuId == R.string.yearly) {// 年
                    dateType = ResourceUtil.getStringById(R.string.stype_year);
                    updateTimeLabel(year, month, day, week, quarter);
                    loadData();
                }
                // Returns true for every item, matching or not.
                return true;
            }

        });
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        popupMenu.setView(v);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
    }

    /**
     * The picked store is reposted on EventBus as id 1206 rather than applied here, so
     * onEventMainThread does the retitle and reload, and so does any other registered subscriber.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for request 1206 that carries data; a null store extra is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1206 && data != null) {
            StoreBean bean = (StoreBean) data.getSerializableExtra("store_bean");
            if (bean != null) {
                storeBean = bean;
                EventBusBean eventBusBean = new EventBusBean(1206);
                eventBusBean.setObject(storeBean);
                EventBus.getDefault().post(eventBusBean);
            }
        }
    }

    @Override
    public void clearNew() {

    }
}
