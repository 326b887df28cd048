/*
 * Lists the current member's prentices in a swipe-to-refresh RecyclerView with three filter
 * buttons (all, paid, unpaid), fetches them through ShoutuLogicHttp, and shows a summary line plus
 * a count on an optional bottom bar or tab. filterType is the shared state: it is seeded from the
 * "detailtype" argument, changed by the buttons, and sent with every request. The callback's type
 * decides whether the rows are nested inside the first response element or are the response
 * itself. onCreateView finds the list, and initViews, which lazyLoad runs before the first
 * loadMembers, finds the other views; loadMembers does nothing until initViews has run. A row's
 * notice button stores that row's username and opens an SMS template picker, and onActivityResult
 * sends the chosen text to that username.
 */
package com.ralrimex.workgroup.shoutu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.shoutu.beans.MemberPrentice;
import com.ralrimex.workgroup.shoutu.httplogic.ShoutuLogicHttp;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.Listener.CountListener;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Also serves as its own pull-to-refresh listener, and is registered on the EventBus from
 * initDataWhenOnCreate until onDestroy.
 */
public class MemberPrenticeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BottomTabBar bottomTabBar;

    private TextView allTextView, paidTextView, unpaidTextView;

    // 人数统计的提示文字
    private TextView hintView;

    /**
     * Inflated in onCreateView; every later view lookup, including those inside the load callback,
     * goes through it.
     */
    private View rootView;
    private PrenticeAdapter adapter;
    private int detailType = 0;
    /**
     * Size of the most recently loaded list, written to the tab counters; an empty or null
     * response resets it to 0.
     */
    private int count = 0;
    /**
     * loadMembers calls it with (size, tabPosition) only in "all" mode, while refreshCount calls
     * it after any non-empty response.
     */
    public CountListener countListener;
    /**
     * Shared by setBottomTabBar and setTabLayout, so whichever of them is called last decides the
     * index.
     */
    private int tabPosition;
    private TabLayout tabLayout;
    /**
     * Set when a row's notice button is clicked and read in onActivityResult as the SMS recipient;
     * only one value is held, so a second click before the result arrives replaces the first.
     */
    private String targetUsername;

    public void setCountListener(CountListener l) {
        this.countListener = l;
    }

    /**
     * The bar's badge at this index is updated with count after each load.
     */
    public void setBottomTabBar(BottomTabBar bomTabBar, int tabPotstion) {
        this.bottomTabBar = bomTabBar;
        this.tabPosition = tabPotstion;
    }

    public void setTabLayout(TabLayout tabLayout, int position) {
        this.tabLayout = tabLayout;
        this.tabPosition = position;

    }
    /**
     * null and "" both mean "all", because every check uses TextUtils.isEmpty; the all button
     * stores "" rather than null.
     */
    private String filterType = null;  // null代表全部，1代表已付费，0代表未付费

    @Override
    protected boolean lazyLoad() {
        initViews();
        loadMembers();
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // During the first launch the title is left unset.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if (getActivity() instanceof SingleFragmentActivity) {
            getTopBar().setTopBarTitle("徒弟");
        }
    }

    /**
     * Only the "refreshUserPhoto" event reloads the list, and only while the fragment is visible;
     * a hidden fragment ignores it.
     */
    public void onEventMainThread(String action) {
        if (action.equals("refreshUserPhoto")) {
            if (isVisible) {
                loadMembers();
            }
        }
    }


    /**
     * The selected button gets bg10 with font_color_A and the other two get bg11 with
     * xxtx_header_color; any non-empty value other than "1" highlights the unpaid button.
     */
    private void updateFilterButtons() {
        if (TextUtils.isEmpty(filterType)) {
            allTextView.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg10));
            allTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
            paidTextView.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg11));
            paidTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
            unpaidTextView.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg11));
            unpaidTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
        } else {
            if (filterType.equals("1")) {
                paidTextView.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg10));
                paidTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
                allTextView.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg11));
                allTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                unpaidTextView.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg11));
                unpaidTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
            } else {
                unpaidTextView.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg10));
                unpaidTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
                allTextView.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg11));
                allTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                paidTextView.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg11));
                paidTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
            }
        }
    }

    private void initViews() {
        adapter = new PrenticeAdapter(getActivity());
        swipeRefreshLayout = rootView.findViewById(com.ralrimex.wq.message.R.id.swipe_layout);
        rootView.findViewById(com.quarefen.zerocode.R.id.top_layout).setVisibility(View.VISIBLE);
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
        swipeRefreshLayout.setOnRefreshListener(this);
        hintView = rootView.findViewById(com.ralrimex.wq.message.R.id.hint_view);

        allTextView = rootView.findViewById(com.zenralia.phone.R.id.type1);
        paidTextView = rootView.findViewById(com.zenralia.phone.R.id.type2);
        unpaidTextView = rootView.findViewById(com.ralrimex.wq.message.R.id.type3);

        allTextView.setText("全部");
        paidTextView.setText("已付费");
        unpaidTextView.setText("未付费");

        // Runs before the listeners are set so that a filter preset from the detailtype argument
        // is highlighted from the start.
        updateFilterButtons();

        allTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses "" rather than null; the request then receives an empty string for the all
                // filter.
                filterType = "";
                updateFilterButtons();
                loadMembers();
            }
        });

        paidTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterType = "1";
                updateFilterButtons();
                loadMembers();
            }
        });

        unpaidTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterType = "0";
                updateFilterButtons();
                loadMembers();
            }
        });

        // recyclerView was found in onCreateView, so initViews must only run after the view
        // exists.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("SetTextI18n")
    private void loadMembers() {
        // Protects against calls that arrive before initViews, such as a refresh event received
        // before lazy loading.
        if (swipeRefreshLayout == null) {
            return;
        }
        // The spinner is stopped in both branches of the callback below.
        swipeRefreshLayout.setRefreshing(true);
        MemberBean info = PersonInfoManager.getInstance().getMemberBean();
        addHttpHandler(ShoutuLogicHttp.getInstance(getBaseActivity()).getMemberPrentices(info.getUsername(),filterType, false,new ShoutuLogicHttp.IGetMemberPrenticeLisenter() {
            @Override
            public void getResult(List<MemberPrentice> members, String type) {
                // Only a non-empty response fills the list; null or empty falls through to the
                // empty-state branch.
                if (members!=null && members.size()>0) {
                    List<MemberPrentice> data = members;
                    if (TextUtils.isEmpty(type)) {
                        // In "all" mode the rows are nested in the first element; for example, a
                        // response [A] whose A.getPrentices() holds 5 members yields 5 rows, and
                        // the listener receives 5.
                        data = members.get(0).getPrentices();
                        if (countListener != null) {
                            // The listener gets the size of this load's prentice list.
                            countListener.countNub(data == null ? 0 : data.size(), tabPosition);
                        }
                    }
                    // A null nested list becomes an empty one, so this branch still runs, with the
                    // empty-state view hidden and a hint reading 共0人 followed by zero paid and
                    // unpaid counts.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    count = data.size();
                    adapter.setItems(data);
                    swipeRefreshLayout.setRefreshing(false);
                    int paid = 0;
                    int unpaid = 0;

                    // 总贡金
                    BigDecimal totalBI = new BigDecimal("0");

                    // Paid and unpaid counts are computed only in "all" mode, the offer total only
                    // in paid mode, and neither in unpaid mode.
                    if (TextUtils.isEmpty(type)) {
                        // 若type=null，则说明查看全部，等于显示已付费和未付费的人数
                        for (MemberPrentice member : data) {
                            // A member counts as paid only when totalfee parses to a value above
                            // zero: "0.00" counts as unpaid and "12.5" as paid; a non-numeric
                            // value makes Float.valueOf throw NumberFormatException.
                            if (TextUtils.isEmpty(member.getTotalfee()) || !(Float.valueOf(member.getTotalfee()).floatValue() > 0)) {
                                unpaid++;
                            } else {
                                paid++;
                            }
                        }
                    } else {
                        if (type.equals("1")) {
                            // 获取已付费用户的总贡献值之和
                            for (MemberPrentice member : data) {
                                if (!TextUtils.isEmpty(member.getOfferfee())) {
                                    // Summed with BigDecimal, so "1.50" plus "2.25" gives exactly
                                    // 3.75; empty values are skipped, and non-numeric ones throw
                                    // NumberFormatException.
                                    totalBI = totalBI.add(new BigDecimal(member.getOfferfee()));
                                }
                            }
                        }
                    }

                    String hintStr = "";
                    if (TextUtils.isEmpty(type)) {
                        // In "all" mode the total is read from the first element's prenticemoney,
                        // whereas paid mode shows the sum computed locally above.
                        hintStr = "共" + data.size() + "人，已付费" + paid + "人，未付费" + unpaid + "人，总贡金：¥" + members.get(0).getPrenticemoney() + "元";
                    } else if (type.equals("1")) {
                        hintStr = "共" + data.size() + "人，总贡金：¥" + totalBI.toString() + "元";
                    } else {
                        hintStr = "共" + data.size() + "人未付费";
                    }

                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(hintStr);

                    // Hides the empty-state layout that the other branch may have shown earlier.
                    rootView.findViewById(com.ralrimex.wq.message.R.id.no_entry_layout).setVisibility(View.GONE);

                    if (bottomTabBar != null) {
                        bottomTabBar.setTabItemCount(count, tabPosition);
                    }

                    if (tabLayout != null&&tabLayout.getTabAt(tabPosition)!= null) {
                        // Runs only when the tab exists; a tab without a custom view makes
                        // requireNonNull throw NullPointerException.
                        TextView top_nub_tv = Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(tabPosition)).getCustomView()).findViewById(com.ralrimex.wq.message.R.id.top_nub_View);
                        if (top_nub_tv!=null)top_nub_tv.setText(count+"");
                    }
                } else {
                    // An empty list, rather than null, is passed so that getItemCount can still
                    // call size().
                    ArrayList<MemberPrentice> data = new ArrayList<>();
                    adapter.setItems(data);
                    swipeRefreshLayout.setRefreshing(false);

                    hintView.setVisibility(View.VISIBLE);
                    // An empty or null response clears the list, shows "共0人" and reveals the
                    // empty-state layout. The tab counters are reset to zero.
                    hintView.setText("共0人");

                    rootView.findViewById(com.ralrimex.wq.message.R.id.no_entry_layout).setVisibility(View.VISIBLE);

                    count = 0;
                    if (bottomTabBar != null) {
                        bottomTabBar.setTabItemCount(count, tabPosition);
                    }

                    if (tabLayout != null&&tabLayout.getTabAt(tabPosition)!= null) {
                        TextView top_nub_tv = Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(tabPosition)).getCustomView()).findViewById(com.ralrimex.wq.message.R.id.top_nub_View);
                        if (top_nub_tv!=null)top_nub_tv.setText(count+"");
                    }

                }
            }
        }));
    }


    @Override
    public void initDataWhenOnCreate(Bundle bundle) {
        // Requires arguments to be set; detailtype 1 preselects paid, 2 preselects unpaid, and any
        // other value leaves filterType null, meaning all.
        detailType = getArguments().getInt("detailtype", 0);
        if (detailType == 1) {
            filterType = "1";
        } else if (detailType == 2) {
            filterType = "0";
        }
        // Paired with the unregister call in onDestroy; without it onEventMainThread would never
        // receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are ignored.
        rootView = inflater.inflate(com.ralrimex.wq.message.R.layout.wc_normal_recycleview_swiperefresh_fragment_layout1, null);
        // 在mainactivity时不要添加标题栏高度,只有singleactivity是添加标题栏高度
        if (!(getActivity() instanceof MainActivity)) {
            // Pushes content below the top bar in every host except MainActivity.
            rootView.setPadding(0,getTopBarHeight(),0,0);
        }
        recyclerView = rootView.findViewById(com.ralrimex.wq.message.R.id.recyclerView);
        return rootView;
    }

    @Override
    public void onRefresh() {
        // A swipe reloads using whatever filter is currently selected.
        loadMembers();
    }



    @SuppressLint("SetTextI18n")
    public void refreshCount(boolean descending, final Context context) {
        MemberBean info = PersonInfoManager.getInstance().getMemberBean();
        addHttpHandler(ShoutuLogicHttp.getInstance(context).getMemberPrentices(info.getUsername(),filterType, false,new ShoutuLogicHttp.IGetMemberPrenticeLisenter() {

            @Override
            public void getResult(List<MemberPrentice> members, String type) {
                if (members != null && members.size()>0) {
                    List<MemberPrentice> data = members;
                    if (TextUtils.isEmpty(type)) {
                        data = members.get(0).getPrentices();
                    }
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    count = data.size();
                    if (countListener != null) {
                        countListener.countNub(count,tabPosition);
                    }
                }
            }
        }));
    }


    /**
     * Caches the row's views; onBindViewHolder writes into them.
     */
    class PrenticeViewHolder extends RecyclerView.ViewHolder {
        TextView amountText;
        TextView timeText;
        TextView nameText;
        TextView payText;
        TextView noticeText;
        TextView newTextView;
        ImageView photoView;

        public PrenticeViewHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(com.ralrimex.wq.message.R.id.amount_text);
            timeText = itemView.findViewById(com.ralrimex.wq.message.R.id.time_text);
            nameText = itemView.findViewById(com.ralrimex.wq.message.R.id.name_text);
            payText = itemView.findViewById(com.ralrimex.wq.message.R.id.pay_text);
            photoView = itemView.findViewById(com.ralrimex.wq.message.R.id.photo_view);
            newTextView = itemView.findViewById(com.ralrimex.wq.message.R.id.new_textview);
            noticeText = itemView.findViewById(com.ralrimex.wq.message.R.id.notice);
        }
    }

    @SuppressLint("SetTextI18n")
    private class PrenticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds the list passed to setItems itself, not a copy.
         */
        private List<MemberPrentice> items;
        private View itemLayout;
        private final int viewType = 0;

        public PrenticeAdapter(Context context) {
            items = new ArrayList<>();
            items = new ArrayList<>();
        }

        /**
         * Replaces the list reference and rebinds every row through notifyDataSetChanged.
         */
        public void setItems(List<MemberPrentice> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        private MemberPrentice getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids follow list order rather than members.
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PrenticeViewHolder) {
                PrenticeViewHolder h = (PrenticeViewHolder) holder;
                final MemberPrentice member = getItem(position);
                h.amountText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

                h.nameText.setText(member.getUsername());


                // The avatar is looked up by username.
                LoadPhotoManager.getInstance().displayPhotoWithFallback(h.photoView,member.getUsername(),"");

                // With a display name, the name is shown as the main text and the username appears
                // below it; without one, the username becomes the main text and the second line is
                // hidden.
                if (!TextUtils.isEmpty(member.getName())) {
                    h.amountText.setText(member.getName());
                    h.nameText.setVisibility(View.VISIBLE);
                } else {
                    h.amountText.setText(member.getUsername());
                    h.nameText.setVisibility(View.GONE);
                }

                // Assumes a three-digit millisecond suffix: "12:30:45.123" loses its last four
                // characters and shows "12:30:45".
                if (member.getCreatetime().contains(".")) {
                    h.payText.setText(member.getCreatetime().substring(0, member.getCreatetime().length() - 4));
                } else {
                    h.payText.setText(member.getCreatetime());
                }

                h.timeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                // offerfee is shown exactly as received, with "0" used when it is empty.
                if (!TextUtils.isEmpty(member.getOfferfee())) {
                    h.timeText.setText("贡金：" + member.getOfferfee());
                } else {
                    h.timeText.setText("贡金：0");
                }

                // 若未付费，且已经超过1天，则显示提醒交啥佣
                if (TextUtils.isEmpty(member.getTotalfee()) || member.getTotalfee().equals("0.00")) {
                    // This rule differs from the paid count: only an empty string or exactly
                    // "0.00" qualifies, so "0" gets no notice here even though it counts as
                    // unpaid. createtime is parsed with a millisecond pattern, and the row
                    // qualifies once 24 or more hours have passed.
                    if (DateUtil.getHoursBetweenToNow(member.getCreatetime(), "yyyy-MM-dd HH:mm:ss.SSS") >= 24) {
                        h.newTextView.setVisibility(View.VISIBLE);
                        h.noticeText.setVisibility(View.VISIBLE);

                        h.noticeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Remembered so that onActivityResult knows who receives the SMS;
                                // request code 1564 links the two.
                                targetUsername = member.getUsername();

                                // 前往短信模板选择页面
                                NavigateUtil.startAdvertorialLibsActivityForNotice(MemberPrenticeFragment.this.getActivity(), 1564);
                            }
                        });
                    } else {
                        // Recycled rows must be reset explicitly; INVISIBLE rather than GONE keeps
                        // the row's layout unchanged.
                        h.newTextView.setVisibility(View.INVISIBLE);
                        h.noticeText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    h.newTextView.setVisibility(View.INVISIBLE);
                    h.noticeText.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType is not overridden, so viewType is always 0 and this branch always
            // runs; itemLayout keeps only the most recently inflated row.
            if (viewType == 0) {
                itemLayout = LayoutInflater.from(getActivity()).inflate(com.ralrimex.wq.message.R.layout.tudi_record_item_layout, parent, false);
                return new PrenticeViewHolder(itemLayout);
            } else {
                return null;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answers only the picker started from a row's notice button.
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or empty result sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // 1564 is the same request code used by the notice click.
                if (requestCode == 1564) {
                    // 选择短信模板，发送短信
                    String content = data.getStringExtra("content");
                    // Sends the template text chosen in the picker, taken from the "content"
                    // extra, to the username stored by the last notice click.
                    NavigateUtil.sendSms(getActivity(), targetUsername, content);
                }
            }
        }
    }
}
