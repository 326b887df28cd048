/*
 * Shows one store's list of QQ-channel advertorial executions for a chosen day, week, month or
 * year, with an editable header and row actions. A lifecycle setup fills the date fields and first
 * period, loads the saved remind ids and fetches the list; a delayed step then builds the
 * three-year week tables that week mode reads by index. Period changes (type menu, date pickers)
 * rewrite year, month, weekOfYear, startDate, endDate and topTimeText and then call
 * loadAdvertorials, whose result is pushed into the adapter. Store changes and remind resets
 * arrive as EventBus events, and the remind ids live in SystemPreferences under a key built from
 * store sid and username.
 */
package com.ralrimex.workgroup.softtalk;

import android.app.Activity;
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
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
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

import org.jetbrains.annotations.NotNull;

/**
 * Implements IFragmentRedBag so a host can bind it to a bottom tab; the tab badge is updated after
 * every list load once bindTabBar has been called.
 */
public class StoreSendQzoneFragment extends BaseFragment implements IFragmentRedBag {
    private View rootView, topBarView;
    private BottomTabBar tabBar;
    /**
     * Position of this fragment's tab in tabBar; only used together with tabBar, which stays null
     * until bindTabBar runs.
     */
    private int tabIndex;
    /**
     * Current period type, compared against the stype_* resource strings by refreshPeriod,
     * showDatePicker and the type menu; when it matches none of them refreshPeriod changes
     * nothing.
     */
    private String dateType;

    /**
     * Currently selected period parts, updated by the update*Period methods; month is 1-based here
     * and converted to 0-based only when handed to the calendar picker.
     */
    private int year, quarter, month, weekOfYear, dayOfMonth;

    /**
     * HTML text describing the selected period, shown through Html.fromHtml in the hint row and
     * the week picker's target view.
     */
    private String topTimeText;
    private RecyclerView recyclerView;
    /**
     * startDate and endDate are the yyyy-MM-dd bounds sent with every list query; each
     * update*Period method sets both.
     */
    private String startDate;
    private String endDate;
    private AdvertorialAdapter adapter;
    private CompanyBean company;
    private StoreBean store;
    private TextView titleView, midMenuView;
    private ImageView arrowView;
    private MemberBean member;
    /**
     * Role flags derived once from the member's rid; they decide which top-bar buttons show and
     * which hint text the first row uses.
     */
    private boolean isBoss, isManager, isAdviser;

    /**
     * hasRemind, remindCount and remindSoftIds mirror the comma-separated remind id list saved in
     * preferences and are refreshed only by loadRemindState.
     */
    private boolean hasRemind;
    private int remindCount;
    private String remindSoftIds;

    /**
     * 标记初始化TopBar(周期选择控件)是否完成
     */
    private boolean pendingInit = true;

    /**
     * 周次文本信息数组
     */
    private String[] thisYearWeekTimeTexts;

    /**
     * 周次时间文本信息数组(标记颜色)
     */
    private String[] weekTimeTexts;

    /**
     * 周次所在年份
     */
    private int[] thisYearWeekYears;

    /**
     * 周次数
     */
    private int[] thisYearWeeks;

    /**
     * 周次开始时间
     */
    private String[] thisYearWeekStartDates;

    /**
     * 周次结束时间
     */
    private String[] thisYearWeekEndDates;

    /**
     * 所选周次索引
     */
    private int selectPosition;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Company and member must be set in PersonInfoManager before this runs; member.getRid() is
        // read right away, and company and member are used again by every query and preference
        // key.
        company = PersonInfoManager.getInstance().getCompanyBean();
        member = PersonInfoManager.getInstance().getMemberBean();
        isBoss = "1".equals(member.getRid());
        isManager = "2".equals(member.getRid());
        isAdviser = "5".equals(member.getRid());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The store comes from the "store_bean" argument; later code calls store.getSid()
            // without a null check, so callers are expected to pass it.
            store = (StoreBean) bundle.getSerializable("store_bean");
        }

        // Registered here and unregistered in onDestroy so onEventMainThread receives reload and
        // store-change events for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    /**
     * Event 225 reloads the remind ids before the list, because loadAdvertorials uses
     * remindSoftIds to pick the rows flagged new. Event 1206 carries a newly chosen store, posted
     * by onActivityResult below.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        if (eventBusBean.getId() == 225) {
            loadRemindState();
            loadAdvertorials();
        } else if (eventBusBean.getId() == 1206)  //从选择列表返回
        {
            store = (StoreBean) eventBusBean.getObject();
            refreshBranchName();
            loadAdvertorials();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The top-bar layout is inflated separately and not attached, since initTopBarView later
        // hands it to the host TopBar as its custom view.
        rootView = inflater.inflate(R.layout.advertorial_talk_fragment_layout, null);
        topBarView = inflater.inflate(R.layout.custom_topbar_layout2, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch setup stops here, so the date fields, adapter and recyclerView stay
        // unset and nothing is loaded.
        if (MainApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Order matters: init sets startDate and endDate and loadRemindState sets remindSoftIds,
        // both read by loadAdvertorials, and initRecyclerView creates the adapter its callback
        // fills.
        init();
        loadRemindState();
        initRecyclerView();
        loadAdvertorials();
        // The week tables are built 300 ms later on the main thread; until then every week array
        // is null, and week mode indexes them in showDatePicker and updateWeekPeriod.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initWeeks();
            }
        }, 300);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The top bar is installed only once the fragment is visible and its view exists; clearing
        // pendingInit then lets onResume refresh the branch name.
        if (getUserVisibleHint() && rootView != null) {
            initTopBarView();
            pendingInit = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the top bar is installed titleView and arrowView are null, so onResume skips the
        // refresh.
        if (!pendingInit) {
            refreshBranchName();
        }
    }

    @Override
    public void initTopBarView() {
        // Replaces the host top bar with topBarView and wires its buttons; refreshBranchName is
        // called here as well because the title views only exist after these lookups.
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);

        ImageView leftMenu = (ImageView) topBarView.findViewById(R.id.select_back_img);
        leftMenu.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);

        titleView = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        arrowView = (ImageView) topBarView.findViewById(R.id.down_touch);
        if (titleView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) titleView).setControllable(true);
        }

        LinearLayout midMenu = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
        midMenuView = (TextView) topBarView.findViewById(R.id.custom_mid_menu);
        ImageView rightMenu = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        TextView rightView = (TextView) topBarView.findViewById(R.id.custom_right_add);
        TextView rightAllMenu = (TextView) topBarView.findViewById(R.id.all_custom_right_add);
        // The "all" button is always hidden, the settings icon shows only for bosses, and the add
        // button is hidden only for advisers.
        rightAllMenu.setVisibility(View.GONE);
        if (!isBoss) {
            ViewUtil.hide(rightMenu);
        }
        if (isAdviser) {
            ViewUtil.hide(rightView);
        } else {
            ViewUtil.show(rightView);
        }

        leftMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Title styling for the branch name: left padding, up to five lines, 14 text size and the
        // same orange tint as the arrow.
        titleView.setPadding(30, 0, 0, 0);
        titleView.setMaxLines(5);
        titleView.setTextSize(14);
        arrowView.setColorFilter(getContext().getResources().getColor(R.color.color_F28000));
        titleView.setTextColor(getContext().getResources().getColor(R.color.color_F28000));
        refreshBranchName();

        midMenuView.setText(ResourceUtil.getStringIdByName("reseach"));
        midMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypeMenu(view);
            }
        });
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startAdvertorialTalkSettingFragmentActivity(getActivity(), store);
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSoftTalkActivity(getActivity(), store);
            }
        });

        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow and title both open the store chooser with request code 1206, the code
                // onActivityResult checks before taking the returned store.
                NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
            }
        });
    }

    /**
     * 刷新显示机构名称
     */
    private void refreshBranchName() {
        // arrowView is null until initTopBarView has run, so early calls are ignored.
        if (null == arrowView) {
            return;
        }
        //更新分店名称
        String branchName = SystemPreferences.getString("selectBranchName", "");

        // The branch title and arrow show only when a saved branch name exists and the isBranchSid
        // flag is true; otherwise both are GONE, not just emptied.
        if (!StringUtils.isEmpty(branchName) && SystemPreferences.getBoolean("isBranchSid", false)) {
            titleView.setText(branchName);
            arrowView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
    }

    private void init() {
        // Seeds all period fields from today and starts in month mode over the current calendar
        // month.
        Date now = new Date();
        year = DateUtil.getYearOfNow(now);
        quarter = DateUtil.getQuarterOfNow(now);
        month = DateUtil.getMonthOfNow(now);
        weekOfYear = DateUtil.getWeekOfYear(now);
        dayOfMonth = DateUtil.getDayOfMonth(now);
        dateType = "M";

        // updateMonthPeriod is called directly so startDate and endDate are set even if "M"
        // matches none of the resource strings refreshPeriod compares against.
        updateMonthPeriod(year, month);
        refreshPeriod(year, month, dayOfMonth, weekOfYear, quarter);
    }

    private void loadRemindState() {
        // The preference key joins store sid, the fixed text AdvertorialRemindQQ and the username,
        // so each store and user pair keeps its own remind list; setData and the mark-read button
        // use the same key.
        remindSoftIds = SystemPreferences.getString(store.getSid() + "AdvertorialRemindQQ" + member.getUsername());
        List<String> strs = StringUtil.splitToStringArray(remindSoftIds, ",");
        // remindCount is the number of entries the split returns; an empty or absent value gives
        // hasRemind false and a count of 0.
        if (strs != null && strs.size() > 0) {
            hasRemind = true;
            remindCount = strs.size();
        } else {
            hasRemind = false;
            remindCount = 0;
        }
    }

    /**
     * Stores the tab bar and index that loadAdvertorials later updates with the remind or item
     * count.
     */
    public void bindTabBar(BottomTabBar tabBar, int tabIndex) {
        this.tabBar = tabBar;
        this.tabIndex = tabIndex;
    }

    /**
     * Tests for a whole comma-separated entry, so for ids "12,30" the softid "3" is not found
     * while "30" is.
     */
    private boolean containsSoftId(String ids, String softid) {
        List<String> list = StringUtil.splitToStringArray(ids, ",");
        return list != null && list.contains(softid);
    }

    /**
     * Builds the list with a vertical LinearLayoutManager and the adapter that loadAdvertorials
     * fills; must run before the first query result arrives.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdvertorialAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 按照开始时间与结束时间查询数据
     */
    public void loadAdvertorials() {
        // Queries the QQ channel for the current company, store and startDate to endDate range;
        // the handler is registered through addHttpHandler and the result comes back in getResult.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAdvertorialExecute(company.getCid(), store.getSid(), null, startDate, endDate, "QQ", false, new IInterFace.IAdvertorialExecuteListener() {
            @Override
            public void getResult(List<AdvertorialExecuteBean> advertorialExecutes) {
                //排序，按照活动时间排序
                if (advertorialExecutes != null && advertorialExecutes.size() > 0) {
                    // The loop walks this copy because it removes items from advertorialExecutes;
                    // removing from the list being iterated would throw
                    // ConcurrentModificationException.
                    List<AdvertorialExecuteBean> items = new ArrayList<>();
                    items.addAll(advertorialExecutes);
                    //所有需要显示"new"的集合
                    List<AdvertorialExecuteBean> newRemindItems = new ArrayList<>();
                    for (AdvertorialExecuteBean item : items) {
                        // A reminded item is one whose softid is an entry of the saved
                        // comma-separated remind string. Such items are flagged new and pulled out
                        // so they can be put back at the top after sorting.
                        if (!TextUtils.isEmpty(remindSoftIds) && containsSoftId(remindSoftIds, item.getSoftid())) {
                            item.setIsnew(true);
                            newRemindItems.add(item);
                            advertorialExecutes.remove(item);
                        } else {
                            item.setIsnew(false);
                        }
                    }
                    // Only the non-reminded items are sorted, newest activity time first; the
                    // reminded ones are then put back at the front in the order the server sent
                    // them.
                    Collections.sort(advertorialExecutes, new ActivityTimeComparator());
                    advertorialExecutes.addAll(0, newRemindItems);
                    adapter.setData(advertorialExecutes);
                    // With a tab bound, the badge shows the remind count when there is one,
                    // otherwise the total row count; for example 2 reminded out of 9 rows shows 2.
                    if (tabBar != null) {
                        if (remindCount > 0) {
                            tabBar.setTabSelectedItemMessageCount(remindCount, tabIndex);
                        } else {
                            tabBar.setTabItemCount(advertorialExecutes.size(), tabIndex);
                        }
                    }
                } else {
                    // A null or empty result still resets the adapter to an empty list and the tab
                    // count to 0, so rows from an earlier period are not left on screen.
                    List<AdvertorialExecuteBean> advertorialExecutes1 = new ArrayList<>();
                    adapter.setData(advertorialExecutes1);
                    if (tabBar != null) {
                        tabBar.setTabItemCount(advertorialExecutes1.size(), tabIndex);
                    }
                }
            }
        }));
    }

    /**
     * Sends the new visibility state for one article together with its logo string, as a base64
     * JSON call to the advertorialisch service.
     */
    private void toggleAdvertorialVisibility(String isch, String softid, String originLogo, final TextView textView) {
        //撤回
        HashMap map = new HashMap<>();
        map.put("state", isch);
        map.put("articleid", softid);
        map.put("logoStr", originLogo);
        String param = JsonUtrls.toBase64Json("xxtx_wc", "advertorialExecuteWebService", "advertorialisch", map);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().advertorialisch(param), StoreSendQzoneFragment.this, true, new ICallBack() {
            @Override
            public void onSuccess(Object o) {
                // On success the label is flipped from what it shows now, not from the bean, and a
                // toast reports the new state; the item's isch field is not updated here.
                List<String> list = (List<String>) o;
                if (textView.getText().toString().equals("恢复显示")) {
                    textView.setText("撤回");
                    showToast("恢复显示", false);
                } else {
                    textView.setText("恢复显示");
                    showToast("已撤回", false);
                }

            }

            // On failure the label is left unchanged.
            @Override
            public void onFail(@NotNull ApiException error) {

            }
        });
    }

    /**
     * Orders beans by activity time, latest first.
     */
    class ActivityTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareActivityTime((AdvertorialExecuteBean) o1, (AdvertorialExecuteBean) o2);
        }

        public int compareActivityTime(AdvertorialExecuteBean dateFirst, AdvertorialExecuteBean dateSecond) {
            // Compares the times as strings with the arguments swapped, so the order is reverse
            // lexical; this equals reverse time order only while all values share one zero-padded
            // format. A null time becomes the text "null".
            return String.valueOf(dateSecond.getActivitime()).compareTo(String.valueOf(dateFirst.getActivitime()));
        }
    }

    /**
     * Row 0 is the hint row, row 1 the column header, and rows 2 and up map to items.get(position
     * - 2).
     */
    private class AdvertorialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<AdvertorialExecuteBean> items;
        private Context context;
        /**
         * Remind ids read again in setData; they drive the small "1" badge on each reminded row.
         */
        private String remindIds;

        public AdvertorialAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        public void setData(List<AdvertorialExecuteBean> items) {
            // Keeps the caller's list without copying it, then re-reads the remind ids under the
            // same key loadRemindState uses before redrawing.
            this.items = items;
            this.remindIds = "";
            remindIds = SystemPreferences.getString(store.getSid() + "AdvertorialRemindQQ" + member.getUsername());
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Two fixed rows come before the data, so an empty list still shows the hint and
            // header.
            return items.size() + 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HintViewHolder) {
                HintViewHolder hintViewHolder = (HintViewHolder) holder;
                String hintName = "";
                // Bosses and managers see the store name with the period, advisers see their own
                // name with it, and any other role gets an empty hint.
                if (isBoss || isManager) {
                    hintName = ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, store.getName(), topTimeText);
                } else if (isAdviser) {
                    hintName = ResourceUtil.getStringById(R.string.who_adviser_info, member.getName(), topTimeText);
                }
                hintViewHolder.hintName.setText(Html.fromHtml(hintName));
                // Item count shown in red inside the send-count text, through Html.fromHtml.
                String num = ResourceUtil.getStringById(R.string.send_qzone_count, "<font color='" + Color.parseColor("#FFFF3824") + "'>" + ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(items.size())) + "</font>");
                hintViewHolder.hintCount1.setText(Html.fromHtml(num));
                hintViewHolder.hintCount2.setVisibility(View.GONE);
                // The mark-read control is INVISIBLE rather than GONE when there is nothing to
                // clear, so the row keeps its layout.
                if (hasRemind) {
                    hintViewHolder.setIsRead.setVisibility(View.VISIBLE);
                } else {
                    hintViewHolder.setIsRead.setVisibility(View.INVISIBLE);
                }
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.headIndexText.setText(ResourceUtil.getStringById(R.string.index_number));
                headViewHolder.headSchemeText.setText(ResourceUtil.getStringById(R.string.scheme));
                headViewHolder.headIssuerText.setText(ResourceUtil.getStringById(R.string.issuer));
                headViewHolder.headParticipantsText.setText(ResourceUtil.getStringById(R.string.participate_people));
            } else if (holder instanceof ItemViewHolder) {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Guards against being bound to one of the two fixed rows or past the end of the
                // list.
                if (position <= 1 || position >= items.size() + 2) {
                    return;
                }
                final AdvertorialExecuteBean item = items.get(position - 2);
                // Numbers rows in reverse: with 5 items, position 2 (the first item) shows 5 and
                // position 6 (the last) shows 1.
                itemViewHolder.indexText.setText(ResourceUtil.getStringById(R.string.index, items.size() - position + 2));
                // Rows whose softid is in the saved remind list get a "1" badge; all others hide
                // it, which also clears a recycled view.
                if (TextUtils.isEmpty(remindIds) || !containsSoftId(remindIds, item.getSoftid())) {
                    ViewUtil.hide(itemViewHolder.countText);
                } else {
                    ViewUtil.show(itemViewHolder.countText);
                    itemViewHolder.countText.setText("1");
                }
                // Blank fields are replaced on the bean itself with "-" or "0", so the
                // placeholders also reach the detail screen opened from this row.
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
                itemViewHolder.titleText.setText(item.getTitle());
                itemViewHolder.dutyText.setText(item.getEduty());
                itemViewHolder.timeText.setText(item.getActivitime());
                // Recall and fire labels appear only for items with a logo string; the recall
                // label starts as 恢复显示 when isch is true, otherwise 撤回.
                if (StringUtils.isEmpty(item.getLogoStr())) {
                    itemViewHolder.fireText.setVisibility(View.GONE);
                    itemViewHolder.recallText.setVisibility(View.GONE);
                } else {
                    itemViewHolder.recallText.setVisibility(View.VISIBLE);
                    itemViewHolder.fireText.setVisibility("1".equals(item.getIsfire()) ? View.VISIBLE : View.GONE);
                    itemViewHolder.recallText.setText(item.getIsch() ? "恢复显示" : "撤回");
                    itemViewHolder.recallText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request asks for the opposite of the state the label shows. A
                            // withdrawn item (label 恢复显示) sends "0" and a shown item sends "1".
                            if ("恢复显示".equals(itemViewHolder.recallText.getText().toString())) {
                                toggleAdvertorialVisibility("0", item.getSoftid(), item.getLogoStr(), itemViewHolder.recallText);
                            } else {
                                toggleAdvertorialVisibility("1", item.getSoftid(), item.getLogoStr(), itemViewHolder.recallText);
                            }

                        }
                    });
                }

                itemViewHolder.peopleText.setText(ResourceUtil.getStringById(R.string.people_until, item.getNumbers()));
                // Rows without a softid get no click handlers, and old ones are cleared so
                // recycled views do not open a stale item. A missing sid is filled from the
                // current store before the detail screen opens.
                if (!TextUtils.isEmpty(item.getSoftid())) {
                    if (TextUtils.isEmpty(item.getSid())) {
                        item.setSid(store.getSid());
                    }
                    itemViewHolder.dataLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startAdvertorialTalkDetailFragmentActivity(getActivity(), item);
                        }
                    });
                    itemViewHolder.peopleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startAdvertorialTalkDetailFragmentActivity(getActivity(), item);
                        }
                    });
                } else {
                    itemViewHolder.dataLayout.setOnClickListener(null);
                    itemViewHolder.peopleText.setOnClickListener(null);
                }
                // A page URL turns the title into a link that opens it in the web view screen;
                // without one the title is recoloured and made non-clickable.
                if (!TextUtils.isEmpty(item.getPage())) {
                    itemViewHolder.titleText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    // 跳转到指定的URL
                    itemViewHolder.titleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewBean webViewBean = new WebViewBean();
                            webViewBean.setType(WebViewBean.SHOW_WEBPAGE);
                            webViewBean.setUrl(item.getPage());
                            webViewBean.setTopBarString(ResourceUtil.getStringById(R.string.advertorial_talk));
                            NavigateUtil.startWebViewForHtml(getActivity(), webViewBean);
                        }
                    });
                } else {
                    itemViewHolder.titleText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    itemViewHolder.titleText.setOnClickListener(null);
                    itemViewHolder.titleText.setClickable(false);
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type from getItemViewType picks the layout: 0 for the hint, 1 for the
            // header, anything else for a data row.
            if (viewType == 0) {
                View itemView0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertorial_talk_fragment_hint_item_layout, null);
                return new HintViewHolder(itemView0);
            } else if (viewType == 1) {
                View itemView0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertorial_talk_store_fragment_head_item_layout, null);
                return new HeadViewHolder(itemView0);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertorial_talk_store_fragment_item_item_layout, null);
                return new ItemViewHolder(itemView);
            }
        }


        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintName, hintCount1, hintCount2, setIsRead;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintName = (TextView) itemView.findViewById(R.id.hint_name);
                hintCount1 = (TextView) itemView.findViewById(R.id.hint_count1);
                hintCount2 = (TextView) itemView.findViewById(R.id.hint_count2);
                setIsRead = (TextView) itemView.findViewById(com.quarefen.zerocode.R.id.set_is_read);
                hintName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the hint text opens the picker for the current period type and
                        // passes this view so week mode can rewrite its text.
                        showDatePicker(hintName);
                    }
                });
                setIsRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the saved remind ids first so the later loadRemindState reads an
                        // empty list, then posts events 226 and 208 to other subscribers and
                        // reloads the list with no rows flagged new.
                        SystemPreferences.save(store.getSid() + "AdvertorialRemindQQ" + member.getUsername(), "");
                        EventBus.getDefault().post(new EventBusBean(226));
                        EventBus.getDefault().post(new EventBusBean(208));
                        hasRemind = false;
                        remindCount = 0;
                        loadRemindState();
                        loadAdvertorials();
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Types 0, 1 and 2 match the fixed hint row, header row and data rows that
            // onCreateViewHolder builds.
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else {
                return 2;
            }
        }

        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView headIndexText, headSchemeText, headIssuerText, headParticipantsText;

            public HeadViewHolder(View itemView) {
                super(itemView);
                headIndexText = (TextView) itemView.findViewById(R.id.head_item_data1);
                headSchemeText = (TextView) itemView.findViewById(R.id.head_item_data2);
                headIssuerText = (TextView) itemView.findViewById(R.id.head_item_data3);
                headParticipantsText = (TextView) itemView.findViewById(R.id.head_item_data4);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            LinearLayout dataLayout;
            TextView indexText, countText, titleText, dutyText, timeText, recallText, fireText, peopleText;

            public ItemViewHolder(View itemView) {
                super(itemView);
                dataLayout = (LinearLayout) itemView.findViewById(R.id.item_data1_layout);
                indexText = (TextView) itemView.findViewById(R.id.item_data1);
                countText = (TextView) itemView.findViewById(R.id.index_count);
                titleText = (TextView) itemView.findViewById(R.id.item_data2);
                dutyText = (TextView) itemView.findViewById(R.id.item_data3);
                timeText = (TextView) itemView.findViewById(R.id.item_data3_sub);
                recallText = (TextView) itemView.findViewById(R.id.recall);
                fireText = (TextView) itemView.findViewById(R.id.isfire_txt);
                peopleText = (TextView) itemView.findViewById(R.id.item_data4);
            }
        }
    }

    /**
     * 系统日期选择器监听
     */
    LunarCalendarPickerDialog.OnDateSetListener dateSetListener =
            new LunarCalendarPickerDialog.OnDateSetListener() {
                // The calendar reports a 0-based month, so 1 is added to get the 1-based month the
                // period code uses; week and quarter are passed through from the current fields.
                @Override
                public void onDateSet(LunarCalendarPicker view, int year,
                                      int monthOfYear, int dayOfMonth, boolean isLunar,
                                      boolean isLeapMonth) {
                    refreshPeriod(year, monthOfYear + 1, dayOfMonth, weekOfYear, quarter);
                    loadAdvertorials();
                }
            };

    /**
     * 显示选择日期
     *
     * @param tv
     */
    protected void showDatePicker(final TextView tv) {
        // Week mode lists the prebuilt week texts in a TimePickerDialog starting at
        // selectPosition; all other modes use the lunar calendar picker.
        if (dateType.equals(ResourceUtil.getStringById(R.string.stype_week))) {  //仅当用于周表示时使用特殊选择器
            TimePickerDialog startTimePick = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker dialog, int hour, int minute) {
                    if (dateType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
                        // The minute value is used as the index of the chosen week in the
                        // three-year tables; selectPosition is set before updateWeekPeriod because
                        // that method reads the tables at selectPosition.
                        weekOfYear = thisYearWeeks[minute];
                        year = thisYearWeekYears[minute];
                        selectPosition = minute;
                        updateWeekPeriod(year, weekOfYear);
                    }
                    loadAdvertorials();
                    topTimeText = weekTimeTexts[minute];
                    // The week choice writes the store name plus the coloured period straight into
                    // the tapped view, as well as reloading the list.
                    tv.setText(Html.fromHtml(store.getName() + topTimeText));
                }
            }, thisYearWeekTimeTexts, selectPosition, true);
            startTimePick.setTitle(thisYearWeekTimeTexts[selectPosition]);
            startTimePick.show();
        } else {
            LunarCalendarPickerDialog poup;
            // The three calendar dialogs differ only in two boolean arguments chosen by period
            // type; each starts from the current year, 0-based month and day and reports through
            // dateSetListener.
            if (dateType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
                poup = new LunarCalendarPickerDialog(getActivity(), 3,
                        dateSetListener, year, month - 1, dayOfMonth, false, true, false, false, 1);
                poup.setOrangeTheme(true);
            } else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
                poup = new LunarCalendarPickerDialog(getActivity(), 3,
                        dateSetListener, year, month - 1, dayOfMonth, false, true, true, false, 1);
                poup.setOrangeTheme(true);
            } else {
                poup = new LunarCalendarPickerDialog(getActivity(), 3,
                        dateSetListener, year, month - 1, dayOfMonth, false, true, true, true, 1);
                poup.setOrangeTheme(true);
            }
            poup.show();
        }
    }

    /**
     * 刷新当前所选的周期
     *
     * @param year
     * @param month
     * @param day
     * @param week
     * @param season
     */
    private void refreshPeriod(int year, int month, int day, int week, int season) {
        // Chooses the update method matching dateType; season is accepted but not passed on, and a
        // type matching no resource string leaves the period untouched.
        if (dateType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
            updateYearPeriod(year);
        } else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
            updateMonthPeriod(year, month);
        } else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            updateWeekPeriod(year, week);
        } else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_day))) {
            updateDayPeriod(year, month, day);
        }
    }

    /**
     * 根据当前日期，刷新日期
     *
     * @param selectYear
     * @param selectMonth
     * @param selectDay
     */
    private void updateDayPeriod(int selectYear, int selectMonth, int selectDay) {
        // A day period starts and ends on the same date, built by formatDate.
        this.year = selectYear;
        this.month = selectMonth;
        this.dayOfMonth = selectDay;

        String topDayTime = ResourceUtil.getStringById(R.string.day_top_time, this.year, this.month, this.dayOfMonth, "");
        topTimeText = "<font color='" + Color.parseColor("#39b4de") + "'>" + topDayTime + "</font>";

        //开始时间和结束时间，当日
        this.startDate = formatDate(year, month, dayOfMonth);
        this.endDate = startDate;
    }

    /**
     * 根据当前日期，刷新月份
     *
     * @param selectYear
     * @param selectMonth
     */
    private void updateMonthPeriod(int selectYear, int selectMonth) {
        this.year = selectYear;
        this.month = selectMonth;

        //开始时间和结束时间，当月
        this.startDate = DateUtil.getFirstDayOfMonth(this.year, this.month, "yyyy-MM-dd");
        this.endDate = DateUtil.getLastDayOfMonth(this.year, this.month, "yyyy-MM-dd");

        String startDay = DateUtil.getFirstDayOfMonth(this.year, this.month, "dd");
        String endDay = DateUtil.getLastDayOfMonth(this.year, this.month, "dd");

        topTimeText = ResourceUtil.getStringById(R.string.month_top_time_s, "<font color='" + Color.parseColor("#39b4de") + "'>" + this.year, this.month, "</font>");

        //上一个月
        if (this.month != 1) {
            int lastMonth = this.month - 1;
        }

        //下一个月
        if (this.month != 12) {
            int nextMonth = this.month + 1;
        }
    }

    /**
     * 根据当前日期，刷新年份
     *
     * @param selectYear
     */
    private void updateYearPeriod(int selectYear) {
        this.year = selectYear;

        //开始时间和结束时间
        this.startDate = DateUtil.getYearFirst(this.year, "yyyy-MM-dd");
        this.endDate = DateUtil.getYearLast(this.year, "yyyy-MM-dd");

        //获取数据拼接文本信息
        String firstBefore = DateUtil.getYearFirst(this.year, "MM.dd");
        String lastBefore = DateUtil.getYearLast(this.year, "MM.dd");

        //构建文本信息
        String topText = ResourceUtil.getStringById(R.string.year_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(this.year), "</font>", firstBefore, lastBefore);
        topTimeText = topText;
    }

    // 根据当前日期，刷新周次
    private void updateWeekPeriod(int selectYear, int selectWeek) {
        // Dates and header come from the week tables at selectPosition, not from selectWeek, so
        // the caller must set selectPosition to the matching row and initWeeks must already have
        // run.
        this.year = selectYear;
        this.weekOfYear = selectWeek;

        //开始时间和结束时间
        this.startDate = thisYearWeekStartDates[selectPosition];
        this.endDate = thisYearWeekEndDates[selectPosition];

        topTimeText = weekTimeTexts[selectPosition];
    }

    private String formatDate(int year, int month, int day) {
        // Zero-pads month and day so the text fits yyyyMMdd; month 3 and day 7 append 03 and 07
        // before the format change.
        StringBuffer sb = new StringBuffer();

        sb.append(year);
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day);

        return DateUtil.changeDateFormat(sb.toString(), "yyyyMMdd", "yyyy-MM-dd");
    }

    /**
     * 生成去年、本年和次年的周次列表,如:01.01-01.04
     */
    private void initWeeks() {
        // The table covers last year, this year and next year in order, one row per week. With 52,
        // 52 and 53 weeks it has 157 rows, and row 52 is week 1 of this year.
        int lastYearMaxWeek = DateUtil.getMaxWeekNumOfYear(year - 1); //去年中的最大周次
        int thisYearMaxWeek = DateUtil.getMaxWeekNumOfYear(year);   //本年中的最大周次
        int nextYearMaxWeek = DateUtil.getMaxWeekNumOfYear(year + 1); //明年中的最大周次

        int sumMaxWeek = lastYearMaxWeek + thisYearMaxWeek + nextYearMaxWeek;

        thisYearWeekTimeTexts = new String[sumMaxWeek];
        // Two text arrays are filled in parallel: plain texts for the picker list and the same
        // texts with the year and week part wrapped in a coloured font tag for the header.
        weekTimeTexts = new String[sumMaxWeek];
        thisYearWeekYears = new int[sumMaxWeek];
        thisYearWeekStartDates = new String[sumMaxWeek];
        thisYearWeekEndDates = new String[sumMaxWeek];
        thisYearWeeks = new int[sumMaxWeek];

        for (int week = 0; week < thisYearWeekTimeTexts.length; week++) {
            int realWeek = week + 1;

            //去年
            if (week < lastYearMaxWeek) {
                thisYearWeekTimeTexts[week] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time,
                                String.valueOf(year - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(realWeek),
                        ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year - 1, realWeek, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year - 1, realWeek, "MM.dd"));

                weekTimeTexts[week] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time,
                                String.valueOf(year - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(realWeek),
                        ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year - 1, realWeek, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year - 1, realWeek, "MM.dd"));

                thisYearWeekYears[week] = year - 1;
                thisYearWeekStartDates[week] = DateUtil.getFirstDayOfWeek(year - 1, realWeek, "yyyy-MM-dd");
                thisYearWeekEndDates[week] = DateUtil.getLastDayOfWeek(year - 1, realWeek, "yyyy-MM-dd");
                thisYearWeeks[week] = realWeek;
            }
            //本年
            else if (week >= lastYearMaxWeek && week < lastYearMaxWeek + thisYearMaxWeek) {
                //计算今年的周次
                realWeek = realWeek - lastYearMaxWeek;

                thisYearWeekTimeTexts[week] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time,
                                String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(realWeek),
                        ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year, realWeek, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year, realWeek, "MM.dd")
                );

                weekTimeTexts[week] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time,
                                String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(realWeek),
                        ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year, realWeek, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year, realWeek, "MM.dd"));

                thisYearWeekYears[week] = year;
                thisYearWeekStartDates[week] = DateUtil.getFirstDayOfWeek(year, realWeek, "yyyy-MM-dd");
                thisYearWeekEndDates[week] = DateUtil.getLastDayOfWeek(year, realWeek, "yyyy-MM-dd");
                thisYearWeeks[week] = realWeek;

                // The row for today's week of this year becomes the initial selection shown by the
                // week picker.
                if (realWeek == weekOfYear) {
                    this.selectPosition = week;
                }
            }
            //次年
            else if (week >= lastYearMaxWeek + thisYearMaxWeek && week < sumMaxWeek) {
                //计算次年的周次
                realWeek = realWeek - lastYearMaxWeek - thisYearMaxWeek;

                thisYearWeekTimeTexts[week] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time,
                                String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(realWeek),
                        ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year + 1, realWeek, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year + 1, realWeek, "MM.dd"));

                weekTimeTexts[week] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time,
                                String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(realWeek),
                        ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year + 1, realWeek, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year + 1, realWeek, "MM.dd"));

                thisYearWeekYears[week] = year + 1;
                thisYearWeekStartDates[week] = DateUtil.getFirstDayOfWeek(year + 1, realWeek, "yyyy-MM-dd");
                thisYearWeekEndDates[week] = DateUtil.getLastDayOfWeek(year + 1, realWeek, "yyyy-MM-dd");
                thisYearWeeks[week] = realWeek;
            }
        }
    }

    @Override
    public void clearNew() {

    }

    /**
     * 设置时间范围
     */
    public void showTypeMenu(View v) {
        // Builds an orange, centred pop-up with the four period types, using each string resource
        // id as the menu item id.
        PopupMenu popMenu = new PopupMenu(getActivity());
        popMenu.setOrangeTheme(true);
        popMenu.setIsTextCenter(true);
        popMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(0, R.string.day, 0, R.string.day);
                menu.add(0, R.string.weekly, 0, R.string.weekly);
                menu.add(0, R.string.monthly, 0, R.string.monthly);
                menu.add(0, R.string.yearly, 0, R.string.yearly);
            }

            @Override
            public boolean onMenuItemSelected(final MenuItem menuItem, MenuItem item) {
                int itemId = menuItem.getItemId();
                // Each choice switches dateType, recomputes the period from the current fields and
                // reloads; choosing weekly uses the week row at selectPosition.
                if (itemId == R.string.day) {
                    dateType = ResourceUtil.getStringById(R.string.stype_day);
                    refreshPeriod(year, month, dayOfMonth, weekOfYear, quarter);
                    loadAdvertorials();
                } else if (itemId == R.string.monthly) {
                    dateType = ResourceUtil.getStringById(R.string.stype_month);
                    refreshPeriod(year, month, dayOfMonth, weekOfYear, quarter);
                    loadAdvertorials();
                } else if (itemId == R.string.weekly) {
                    dateType = ResourceUtil.getStringById(R.string.stype_week);
                    refreshPeriod(year, month, dayOfMonth, weekOfYear, quarter);
                    loadAdvertorials();
                } else if (itemId == R.string.yearly) {
                    dateType = ResourceUtil.getStringById(R.string.stype_year);
                    refreshPeriod(year, month, dayOfMonth, weekOfYear, quarter);
                    loadAdvertorials();
                }
                return true;
            }
        });
        popMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        popMenu.setView(v);
        // The menu is anchored under the tapped middle button with its arrow pointing up.
        popMenu.setAutoPopup(false);
        popMenu.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful store-chooser result is handled; the new store is posted as event
            // 1206 rather than applied here, so onEventMainThread refreshes the branch name and
            // list, and any other subscriber gets the same event.
            if (requestCode == 1206) {
                if (null != intent) {
                    StoreBean msg = (StoreBean) intent.getSerializableExtra("store_bean");
                    if (null != msg) {
                        store = msg;
                        EventBusBean bean = new EventBusBean(1206);
                        bean.setObject(store);
                        EventBus.getDefault().post(bean);
                    }
                }
            }
        }
    }
}
