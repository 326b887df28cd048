/*
 * Shows a list of stores (called branches when PersonInfoManager.isCommon() is true), with a
 * header row giving store, staff and customer totals, and lets the user add staff, add branches,
 * switch the current store and open one store's member list. Store data is read from
 * PersonInfoManager when the fragment is created. refreshStoreList sums it into totals and hands
 * it to StoreAdapter, which puts a header at position 0 and one row per store after it. The first
 * load happens in lazyLoad; later refreshes come from swipe-to-refresh and EventBus events. Adding
 * staff is a chain of activity results: request 1002 picks a store, 1003 picks contacts, then
 * addMembersToStore drops users already in that store and uploads the rest.
 */
package com.ralrimex.workgroup.member.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 给老板看的会员列表界面
 *
 */

public class MemberForBossFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        IFragmentMenu {


    private RecyclerView recyclerView;
    /**
     * Created in initRecyclerView, so it is null until lazyLoad has run; refreshStoreList depends
     * on it being set.
     */
    private StoreAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Inflated once in onCreateView; the loading layout, the list and the swipe layout are all
     * looked up inside it.
     */
    private View rootView;

    /**
     * 加载框
     */
    private LinearLayout loadingLayout;

    /**
     * Read from PersonInfoManager in initDataWhenOnCreate and read again after a successful
     * initPersonInfo call in onEventMainThread; refreshStoreList builds the adapter data from
     * whatever list this holds.
     */
    private List<StoreBean> storeBeans;

    private CompanyBean companyBean;
    private AuthorityBean authorityBean;

    /**
     * Inflated once in onCreateView and installed as the top bar's custom view on every initTopBar
     * call, so its listeners are set again each time the fragment becomes visible.
     */
    private View topBarView;
    private MarqueeControllableTextView titleView;
    /**
     * Set when request 1002 returns and read when request 1003 returns and inside
     * addMembersToStore, so the store choice must come before the contact choice.
     */
    private StoreBean selectedStore;
    private boolean loaded = false;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Values are captured once here; companyBean supplies the cid for new members and for the
        // store-user query.
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(302);
        storeBeans = PersonInfoManager.getInstance().getStoreBeans();
        // Registered here and unregistered in onDestroy, so events can reach this fragment for its
        // whole life, including while it is hidden; onEventMainThread filters those out itself.
        EventBus.getDefault().register(this);

    }


    /**
     * Called on the main thread for every EventBusBean posted; it ignores every event unless the
     * fragment is visible and loaded.
     */
    public void onEventMainThread(EventBusBean event) {
        if (!isVisible || !isLoaded)
            return;
        // Ids 101, 100 and 121 reload person info from the server before redrawing; 101 is also
        // posted by addMembersToStore after a staff upload.
        if (event.getId() == 101 || event.getId() == 100 || event.getId() == 121) {
            InitDataUtil.getInstance().initPersonInfo(PersonInfoManager.getInstance().getCompanyBean(),
                    PersonInfoManager.getInstance().getUserBean(), true, false,
                    new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean result) {
                            // On failure the old storeBeans and the current list stay as they are.
                            if (!result)
                                return;
                            storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                            // Passing false leaves the loading layout alone; that layout is hidden
                            // only on the first load.
                            refreshStoreList(false);
                        }
                    });
        } else if (event.getId() == 250) {
            // Redraws from the cached storeBeans without fetching anything.
            refreshStoreList(false);
        } else if (event.getId() == 503) {
            // Opens the same store-picker flow as the "choice_contact" menu item, after a 200 ms
            // delay, with request code 1002, so its result enters the add-staff chain in
            // onActivityResult.
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityLauncher.startWhetherJumpBranchActivity(getActivity(),
                            46, 1002);
                }
            }, 200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The top bar layout is inflated here with no parent and is attached later by initTopBar,
        // not as part of the returned view.
        rootView = inflater.inflate(R.layout.wc_sale_for_boss_fragment_layout, null);
        /** 自定义titlebar*/
        topBarView = inflater.inflate(R.layout.wc_custom_topbar_layout1, null);

        return rootView;

    }


    /**
     * Runs on every visibility change; the getView() check keeps initTopBar from running before
     * onCreateView has produced the views it needs.
     */
    @Override
    public void setUserVisibleHint(boolean viewIsVisable) {
        super.setUserVisibleHint(viewIsVisable);
        //没初始化不运行
        if (getUserVisibleHint() && getView() != null) {
            isVisible = true;
            initTopBar();
        } else {
            isVisible = false;
        }
    }

    /**
     * Fills the shared top bar with this fragment's custom view and wires its buttons. The title
     * starts as the "activity_title_key" extra, which the store rows set when they open a new
     * screen, and is then replaced by the company name whenever a company is loaded.
     */
    private void initTopBar() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        ImageView backImage = (ImageView) topBarView.findViewById(R.id.select_back_img);
        titleView = (MarqueeControllableTextView) topBarView.findViewById(R.id.custom_topbar_title);
        ImageView downTouch = (ImageView) topBarView.findViewById(R.id.down_touch);
        //        打开新界面才有
        if (getActivity() instanceof MainActivity)
            backImage.setVisibility(View.GONE);
        else
            backImage.setVisibility(View.VISIBLE);
        // A null or empty extra leaves the title text as it is.
        String activityTitle = getActivity().getIntent().getStringExtra("activity_title_key");
        if (!TextUtils.isEmpty(activityTitle)) {
            titleView.setText(activityTitle);
        }
        titleView.setPadding(30, 0, 0, 0);
        titleView.setMaxLines(5);
        titleView.setTextSize(14);
        downTouch.setColorFilter(getContext().getResources().getColor(R.color.color_F28000));
        titleView.setTextColor(getContext().getResources().getColor(R.color.color_F28000));
        titleView.setControllable(true);
        // Without a company bean the title, the arrow and their click handlers are left untouched.
        if (PersonInfoManager.getInstance().getCompanyBean() != null) {
            // The "isBranchSid" preference decides whether the title and the arrow are shown; both
            // open the same store chooser.
            downTouch.setVisibility(SystemPreferences.getBoolean("isBranchSid", false) ?
                    View.VISIBLE : View.GONE);
            titleView.setVisibility(SystemPreferences.getBoolean("isBranchSid", false) ?
                    View.VISIBLE : View.GONE);
            titleView.setText(PersonInfoManager.getInstance().getCompanyBean().getName());
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1206 comes back to onActivityResult, which broadcasts the
                    // chosen store and puts its name in the title.
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
                }
            });
            downTouch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
                }
            });
        }

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        ImageView more = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        TextView addView = (TextView) topBarView.findViewById(R.id.add);
        addView.setText("新增员工");

        final TextView addStoreView = (TextView) topBarView.findViewById(R.id.add_store);
        // getRid() is called with no null check, so this needs a member bean to be loaded.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        //判断是否是老板账号
        if ("1".equals(memberBean.getRid())) {
            addStoreView.setVisibility(View.VISIBLE);
        } else {
            addStoreView.setVisibility(View.GONE);
        }

        // Only the label changes; whether the button is visible still depends on rid "1" alone.
        if (PersonInfoManager.getInstance().isCommon()) {
            addStoreView.setText("新增分支机构");
        }


        addStoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen store is not awaited here; the list changes only when an event later
                // triggers a refresh.
                NavigateUtil.startAddStoreDialogActivity(getActivity(), companyBean, 1);
            }
        });

        // Members with rid "1" or "2" may add staff; every other rid hides the button.
        if (("1".equals(memberBean.getRid())) || "2".equals(memberBean.getRid())) {
            addView.setVisibility(View.VISIBLE);
        } else {
            addView.setVisibility(View.GONE);
        }


        // The settings button is hidden, yet its click handler is still attached.
        more.setVisibility(View.GONE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCommonSettingActivity(getActivity());
            }
        });

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu(v);
            }
        });
    }

    /**
     * Builds a two-item popup under the add-staff button. Each item starts
     * ActivityLauncher.startWhetherJumpBranchActivity with a different pair of arguments.
     */
    private void showAddMenu(View v) {
        PopupMenu dialog = new PopupMenu(getActivity());
        dialog.setOrangeTheme(false);
        dialog.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(android.view.Menu menu) {
                super.registerMenu(menu);
                // The string resource id serves as both the item id and its title, so
                // onMenuItemSelected can match items against R.string values.
                menu.add(0, R.string.choice_contact, 0, R.string.choice_contact);
                menu.add(0, R.string.add_single, 0, R.string.add_single);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem selectedMenuItem) {
                int menuItemId = menuItem.getItemId();
                if (menuItemId == R.string.add_single) {
                    // Request code -1 means no result comes back to onActivityResult for this
                    // path.
                    ActivityLauncher.startWhetherJumpBranchActivity(getActivity(), 23, -1);
                } else if (menuItemId == R.string.choice_contact) {
                    // Starts the add-staff chain: the 1002 result selects a store, and the contact
                    // picker follows.
                    ActivityLauncher.startWhetherJumpBranchActivity(getActivity(), 46, 1002);
                }
                return true;
            }
        });
        dialog.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        dialog.setView(v);
        dialog.setAutoPopup(false);
        dialog.show();
    }

    /**
     * Moves the add-staff chain forward and handles store switching. Results with null data or a
     * code other than RESULT_OK are dropped. Example: 1002 returns store S, which is stored in
     * selectedStore and then opens the contact picker with 1003. Picking contacts A and B then
     * produces two new MemberBeans tied to S's sid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002) {
                // Kept in a field because the contact picker's result arrives in a later call.
                selectedStore = (StoreBean) data.getSerializableExtra("store_bean");
                NavigateUtil.startMultiChoiceMemberContacts(getActivity(), null, 1003);
            } else if (requestCode == 1003) {
                // getSerializableExtra is cast with no null check, so the picker is expected to
                // always return "list_memberbean".
                ChoiceMemberBean choiceMemberBean = (ChoiceMemberBean) data
                        .getSerializableExtra("list_memberbean");
                List<MemberBean> memberBeens = choiceMemberBean.getChoiceBeans();
                List<MemberBean> members = new ArrayList<>();
                // Fresh beans are built rather than reusing the picked ones, so only the username
                // and a tagged name are carried over. Every new member gets duties "4" and the
                // matching title.
                for (MemberBean memberBean : memberBeens) {
                    MemberBean memberBean1 = new MemberBean();
                    memberBean1.setCid(companyBean.getCid());
                    memberBean1.setEoid(selectedStore.getSid());
                    // The "&noinvalid" suffix is appended to every name sent for upload.
                    memberBean1.setName(memberBean.getName() + "&noinvalid");
                    memberBean1.setUsername(memberBean.getUsername());
                    memberBean1.setDuties("4");
                    memberBean1.setDutiename("美容师");
                    members.add(memberBean1);
                }

                // An empty selection sends no request.
                if (members.size() > 0) {
                    addMembersToStore(members);
                }
            } else if (requestCode == 1206) {
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                if (storeBean != null) {
                    // The chosen store is broadcast as event 1206 so other subscribers can switch
                    // to it; this fragment's own handler ignores that id.
                    EventBusBean eventBusBean = new EventBusBean(1206);
                    eventBusBean.setObject(storeBean);
                    EventBus.getDefault().post(eventBusBean);
                    titleView.setText(storeBean.getName());
                }
            }
        }

    }

    // 批量添加联系人
    private void addMembersToStore(final List<MemberBean> members) {
        // Both this cancelable and the inner upload's are registered with addHttpHandler.
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).QueryStoreAllUser(
                companyBean.getCid(), selectedStore.getSid(), true,
                new IInterFace.IQueryMemberBeanLisenter() {
                    @Override
                    public void getResult(final List<MemberBean> list) {
                        // A null list, such as from a failed query, ends the flow with no message.
                        if (list == null) {
                            return;
                        }
                        // The filtering runs inside x.task().run, and every UI step is posted back
                        // to the main looper or run with runOnUiThread.
                        x.task().run(new Runnable() {
                            @Override
                            public void run() {
                                // Only the keys are used, so the map acts as a set of existing
                                // usernames; duplicate usernames fold into one key.
                                Map<String, MemberBean> m = new HashMap<>();
                                for (MemberBean bean : list) {
                                    m.put(bean.getUsername(), null);
                                }
                                boolean showRemoved = false;
                                for (int i = 0; i < members.size(); i++) {
                                    MemberBean bean = members.get(i);
                                    if (m.containsKey(bean.getUsername())) {
                                        // This removes from the caller's list, which is the list
                                        // built in onActivityResult.
                                        members.remove(i);
                                        showRemoved = true;
                                        // Stepping i back keeps the element that shifts into slot
                                        // i from being skipped.
                                        i--;
                                    }
                                }
                                if (members.size() > 0) {
                                    final boolean finalShowRemoved = showRemoved;
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (finalShowRemoved) {
                                                showToast("已自动排除已存在员工", false);
                                            }
                                            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
                                                    .addMultipleStaff(members, new IInterFace.addMultipleStaffListener() {
                                                        @Override
                                                        public void getResult(List<String> result, int successNum, int repeatNum) {
                                                            // Event 101 is posted only when successNum is
                                                            // exactly 1. That event makes onEventMainThread
                                                            // reload person info and redraw the list.
                                                            if (successNum == 1) {
                                                                EventBus.getDefault().post(new EventBusBean(101));
                                                            }
                                                        }
                                                    });
                                            addHttpHandler(cancelable);
                                        }
                                    });
                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("已选择员工已存在，请重新选择", false);
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
        addHttpHandler(cancelable);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first launch the loading layout is never found or shown here.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        // Stays visible until lazyLoad's refreshStoreList(true) hides it.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the list before the first refresh, because refreshStoreList uses both adapter and
     * swipeLayout.
     */
    @Override
    protected boolean lazyLoad() {
        initRecyclerView();
        loaded = true;
        // true is the only path that hides the loading layout.
        refreshStoreList(true);
        return true;
    }

    private void initRecyclerView() {
        adapter = new StoreAdapter(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setColorSchemeColors(ResourceUtil
                .getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        addMenuItems(menu);
    }

    /**
     * The add item is always added; the settings item is added only when a member bean is loaded.
     * Both use their string ids as item ids for handleMenuItem.
     */
    private void addMenuItems(Menu menu) {
        menu.add(Menu.NONE, R.string.add_new_department, Menu.NONE, R.string.add_new_department)
                .setIcon(com.zenralia.phone.R.drawable.plugcommon_actionbar_ic_add)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (PersonInfoManager.getInstance().getMemberBean() != null) {
            menu.add(Menu.NONE, R.string.common_setting, Menu.NONE, R.string.common_setting)
                    .setIcon(com.zenralia.phone.R.drawable.plugcommon_topbar_ic_more)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    /**
     * For the add item, rid "1" opens the store chooser in mode 18 and every other rid in mode 22;
     * these calls pass no request code.
     */
    private void handleMenuItem(MenuItem menuItem, MenuItem selectedMenuItem) {
        int menuItemId = menuItem.getItemId();
        if (menuItemId == R.string.add_new_department) {
            // Needs a non-null member bean, and the add item itself is added without checking for
            // one.
            if ("1".equals(PersonInfoManager.getInstance().getMemberBean().getRid())) {
                NavigateUtil.startChooseStoreListActivity(getActivity(), 18);
            } else {
                NavigateUtil.startChooseStoreListActivity(getActivity(), 22);
            }
        } else if (menuItemId == R.string.common_setting) {
            NavigateUtil.startCommonSettingActivity(getActivity());
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem selectedMenuItem) {
        handleMenuItem(menuItem, selectedMenuItem);
        return true;
    }

    @Override
    public void onRefresh() {
        refreshStoreList(false);
    }

    /**
     * 刷新门店列表
     */
    private void refreshStoreList(boolean isUpdateAuthorities) {
        if (isUpdateAuthorities) {
            // true is passed only from lazyLoad, which makes this the place where the first-load
            // indicator is hidden.
            ViewUtil.hide(loadingLayout);
        }

        int totalStaff = 0;
        int totalCustomer = 0;
        if (storeBeans != null) {
            for (StoreBean s : storeBeans) {
                // Empty customer counts are skipped; a non-empty value is parsed with
                // Integer.valueOf, which throws NumberFormatException if the value is not numeric.
                if (!TextUtils.isEmpty(s.getCustomernum())) {
                    totalCustomer += Integer.valueOf(s.getCustomernum());
                }
                totalStaff += s.getMembers();
            }
            // The adapter keeps this same list object rather than a copy.
            adapter.updateData(storeBeans, totalStaff, totalCustomer);
        } else {
            adapter.updateData(new ArrayList<StoreBean>(), 0, 0);
        }


        // Runs on every path, so the pull-to-refresh spinner stops even when nothing was loaded.
        swipeLayout.setRefreshing(false);
    }


    /**
     * Holds the single header row; only its first hint text is used, and the second is hidden when
     * the holder is built.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headHintView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headHintView = (TextView) itemView.findViewById(R.id.head_hint_textview1);
            //隐藏child
            itemView.findViewById(R.id.head_hint_textview2).setVisibility(View.GONE);
        }
    }

    /**
     * Holds one store row; the title scrolls as a marquee when the layout gives it a
     * MarqueeControllableTextView.
     */
    class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView countView;
        TextView addressView;
        TextView payMemberView;
        View rightLayout;

        public StoreViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
            countView = (TextView) itemView.findViewById(R.id.count_view);
            addressView = (TextView) itemView.findViewById(R.id.address_view);
            payMemberView = (TextView) itemView.findViewById(R.id.pay_member);
            rightLayout = itemView.findViewById(com.zenralia.phone.R.id.right_layout);
            if (titleView instanceof MarqueeControllableTextView) {
                ((MarqueeControllableTextView) titleView).setControllable(true);
            }

        }
    }

    /**
     * Maps one header row plus one row per store onto RecyclerView positions. Position 0 is the
     * header (view type 0), and position p ≥ 1 is stores.get(p - 1) (type 1). Example: 3 stores
     * give a count of 4, and position 2 shows stores[1].
     */
    private class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<StoreBean> stores = new ArrayList<>();
        private int memberCount;
        private int customerCount;

        public StoreAdapter(Context context) {
        }

        /**
         * Replaces the list and totals together and redraws every row; the totals are the ones
         * refreshStoreList computed.
         */
        public void updateData(List<StoreBean> stores, int memberCount, int customerCount) {
            this.stores = stores;
            this.memberCount = memberCount;
            this.customerCount = customerCount;
            notifyDataSetChanged();
        }

        /**
         * Returns null for the header position and otherwise shifts the position back by one to
         * skip the header.
         */
        private StoreBean getStoreAt(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            }
            return stores.get(position - 1);
        }

        @Override
        public int getItemCount() {
            return stores.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header text uses stores.size() for the store count and the totals passed in
            // updateData.
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                if (PersonInfoManager.getInstance().isCommon()) {
                    headerViewHolder.headHintView.setText("共" + stores.size() + "个分支机构，" + memberCount
                            + "个员工，" + customerCount + "个客户");
                } else {
                    headerViewHolder.headHintView.setText("共" + stores.size() + "个店，" + memberCount
                            + "个员工，" + customerCount + "个客户");
                }
                headerViewHolder.headHintView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
            } else if (holder instanceof StoreViewHolder) {
                StoreViewHolder storeViewHolder = (StoreViewHolder) holder;
                if (PersonInfoManager.getInstance().isCommon()) {
                    storeViewHolder.payMemberView.setText("开通分支机构账号");
                } else {
                    storeViewHolder.payMemberView.setText("开通门店账号");
                }
                final StoreBean store = getStoreAt(position);
                storeViewHolder.titleView.setText(store.getName());
                storeViewHolder.countView.setText(store.getMembers() + "个员工，"
                        + store.getCustomernum() + "个客户");

                // Stores for which isCheckStore(sid) is not 1 show the account button in place of
                // the staff and customer counts.
                if (InitDataUtil.getInstance().isCheckStore(store.getSid()) != 1) {
                    storeViewHolder.payMemberView.setVisibility(View.VISIBLE);
                    storeViewHolder.countView.setVisibility(View.GONE);
                } else {
                    storeViewHolder.payMemberView.setVisibility(View.GONE);
                    storeViewHolder.countView.setVisibility(View.VISIBLE);
                }
                storeViewHolder.payMemberView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the payment flow for this row's sid; the store is captured as a
                        // final local, so each row's listener opens its own store.
                        NavigateUtil.startPayVip(getActivity(), store.getSid(), true);
                    }
                });
                storeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title extra set here is the one initTopBar reads when the new
                        // screen's fragment shows its top bar.
                        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                        intent.putExtra("fragment_key", MemberMianListFragment.class.getName());
                        intent.putExtra("activity_title_key", store.getName());
                        intent.putExtra("store_bean", store);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 inflates the header layout and every other type the store row layout,
            // matching getItemViewType.
            if (viewType == 0) {
                View item = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wc_sale_fragment_head_hint_layout, null);
                return new HeaderViewHolder(item);
            }

            View item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wc_member_for_boss_item_item_layout, null);
            return new StoreViewHolder(item);
        }

    }
}
