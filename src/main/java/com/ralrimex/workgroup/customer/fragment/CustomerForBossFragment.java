/*
 * Shows the company's stores as a list headed by a row that totals stores and customers, and lets
 * the user import phone contacts as customers. Store data comes from PersonInfoManager in
 * initDataWhenOnCreate, and refreshList pushes it to StoreAdapter. refreshList runs again on swipe
 * refresh, on EventBus id 250, and after a successful re-init triggered by id 100. The import path
 * runs from the top bar's 新增客户 popup to the contact picker (request 1000); onActivityResult then
 * looks up a location and fills each picked CustomerBean. addCustomers then drops those the server
 * already has and uploads the rest. A successful upload posts EventBus id 100, which reloads
 * person info and refreshes the list.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.app.Activity;
import android.app.Dialog;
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
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Implements OnRefreshListener so the swipe gesture calls onRefresh, and IFragmentMenu so the host
 * asks it for top-bar menu items and forwards their clicks to onMenuItemSelected.
 */
public class CustomerForBossFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IFragmentMenu {
    private View rootView;
    private RecyclerView recyclerView;
    private StoreAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout loadingLayout;
    /**
     * Company read once on create; its cid is used both for the server customer query and for the
     * upload in addCustomers.
     */
    private CompanyBean companyBean;
    private AuthorityBean authorityBean;


    /**
     * Stores shown by the adapter, replaced from PersonInfoManager on create and after a
     * successful re-init for event 100; it may be null, which refreshList turns into an empty
     * list.
     */
    private List<StoreBean> storeBeans;

    /**
     * Custom top-bar view inflated once in onCreateView and reused by every setupTopBar call, so
     * listeners set there replace earlier ones on the same views.
     */
    private View topBarView;
    /**
     * Target store for imported contacts; nothing resets it, so later imports keep using it until
     * another 1001 result replaces it.
     */
    private StoreBean selectedStore;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(302);//取权限
        storeBeans = PersonInfoManager.getInstance().getStoreBeans();
        // Registering here pairs with the unregister in onDestroy, so EventBus delivers to both
        // onEventMainThread methods for the whole span between the two calls.
        EventBus.getDefault().register(this);
    }

    /**
     * Called on the main thread by EventBus. Id 100 re-initialises person info for the current
     * company and user, and only on success reloads storeBeans before refreshing; id 250 just
     * re-renders the stores already held. Other ids do nothing.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        if (eventBusBean.getId() == 100) {
            InitDataUtil.getInstance().initPersonInfo(PersonInfoManager.getInstance().getCompanyBean(), PersonInfoManager.getInstance().getUserBean(), true, false, new IInterFace.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean isSueccess) {
                    if (isSueccess) {
                        storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                        refreshList(false);
                    }
                }
            });
        } else if (eventBusBean.getId() == 250) {
            refreshList(false);
        }
    }


    /**
     * Only the "refreshUserPhoto" message counts, and only while isVisible is set by
     * setUserVisibleHint, so a hidden page skips the refresh.
     */
    public void onEventMainThread(String msg) {
        if (msg.equals("refreshUserPhoto") && isVisible) {
            this.onRefresh();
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
        // Both views are inflated without a parent, so the inflater ignores their root layout
        // params; topBarView is attached to the host's top bar in setupTopBar rather than to this
        // fragment.
        rootView = inflater.inflate(R.layout.wc_sale_for_boss_fragment_layout, null);
        topBarView = inflater.inflate(R.layout.wc_custom_topbar_layout1, null);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is non-null only after onCreateView, so a hint that arrives before the view
        // exists just clears isVisible and leaves the top bar to onActivityCreated.
        if (getUserVisibleHint() && getView() != null) {
            isVisible = true;
            setupTopBar();
        } else {
            isVisible = false;
        }
    }

    /**
     * Set after the first real load in onActivityCreated; stays false when that method returns
     * early on first launch.
     */
    private boolean loaded = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the app's first launch this returns before initViews, so the adapter, list and
        // loading layout stay unset.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        loaded = true;
        // Passing true is what hides the loading layout; later refreshes pass false.
        refreshList(true);
        setupTopBar();
    }

    /**
     * Builds the adapter and wires the list and swipe layout; this must run before refreshList,
     * which calls adapter and swipeRefreshLayout directly.
     */
    private void initViews() {
        adapter = new StoreAdapter(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // Items are added on each prepare rather than in onCreateMenu, which is left empty.
        addMenuItems(menu);
    }

    @Override
    public void onCreateMenu(Menu menu) {
        //noop
    }

    private void addMenuItems(Menu menu) {
        // The string resource ids double as item ids, which handleMenuItemClick compares against.
        // The settings item is added only when a member bean exists.
        MenuItem addMenuItem = menu.add(Menu.NONE, R.string.add_new_department, Menu.NONE, R.string.add_new_department);
        addMenuItem.setIcon(com.zenralia.phone.R.drawable.plugcommon_actionbar_ic_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (PersonInfoManager.getInstance().getMemberBean() != null) {
            MenuItem setingMenuItem = menu.add(Menu.NONE, R.string.common_setting, Menu.NONE, R.string.common_setting);
            setingMenuItem.setIcon(com.zenralia.phone.R.drawable.plugcommon_topbar_ic_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    /**
     * Ids other than the two added in addMenuItems fall through both branches and do nothing.
     */
    private void handleMenuItemClick(MenuItem menuItem, MenuItem otherMenuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.string.add_new_department) {
            NavigateUtil.startChooseStoreListActivity(getActivity(), 19);
        } else if (itemId == R.string.common_setting) {
            NavigateUtil.startCommonSettingActivity(getActivity());
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem otherMenuItem) {
        handleMenuItemClick(menuItem, otherMenuItem);
        return true;
    }

    //更新数据和UI
    private void refreshList(boolean isFirst) {
        //加载或刷新完成，隐藏加载动画
        if (isFirst) {
            ViewUtil.hide(loadingLayout);
        }
        // Sums each store's customernum text as a decimal integer, skipping null or empty values.
        // For example, stores with "3", "" and "5" give a count of 8, and the header shows
        // 共3个店，8个客户.
        if (storeBeans != null) {
            int count = 0;
            for (StoreBean storeBean : storeBeans) {
                if (!TextUtils.isEmpty(storeBean.getCustomernum())) {
                    count += Integer.valueOf(storeBean.getCustomernum());
                }
            }
            adapter.setData(storeBeans, count);
        } else {
            adapter.setData(new ArrayList<StoreBean>(), 0);//防止为null时，页面不刷新，列表有数据脏数据
        }
        // Ends the swipe spinner whether the refresh came from the gesture, an event or the first
        // load.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Puts topBarView into the host's top bar and wires its controls; it runs on the first load
     * and again each time the page becomes visible.
     */
    private void setupTopBar() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        ImageView return_btn = (ImageView) topBarView.findViewById(R.id.select_back_img);
        TextView custom_topbar_title = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        if (custom_topbar_title instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) custom_topbar_title).setControllable(true);
        }
        // The back arrow is hidden inside MainActivity and shown in other hosts, where it finishes
        // the activity.
        if (getActivity() instanceof MainActivity) {
            return_btn.setVisibility(View.GONE);
        } else {
            return_btn.setVisibility(View.VISIBLE);
        }
        // Hosts may pass a title under activity_title_key, the same key the store rows use when
        // they open CustomerMainListFragment; without it, the layout's own title text stays.
        String title = getActivity().getIntent().getStringExtra("activity_title_key");
        if (!TextUtils.isEmpty(title)) {
            custom_topbar_title.setText(title);
        }
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ImageView custom_right_menu = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        TextView add = (TextView) topBarView.findViewById(R.id.add);
        add.setText("新增客户");
        ImageView wenhao = (ImageView) topBarView.findViewById(R.id.wenhao);
        //使用帮助
        int commonint = SystemPreferences.getInt("addConsumerhint" + PersonInfoManager.getInstance().getCompanyBean().getCid() + PersonInfoManager.getInstance().getUserBean().getUsername(), 0);
        // The help counter is keyed by company id and username. The icon is made visible and
        // clickable only while the count is below 2; otherwise its visibility is left as it is.
        if (commonint < 2) {
            wenhao.setVisibility(View.VISIBLE);
            wenhao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new dialog from the hint layout; its close icon cancels
                    // only that dialog.
                    Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
                    dialog.setContentView(R.layout.wc_addconsumerhint_dialog_layout);
                    ImageView close_view = (ImageView) dialog.findViewById(com.zenralia.phone.R.id.close_view);
                    close_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            });
        }
        //更多菜单
        custom_right_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCommonSettingActivity(getActivity());
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddCustomerPopup(v);
                // Each tap raises the same counter by one but stores it only up to 2. From 0 it
                // saves 1, then 2; later taps compute 3 and save nothing, so the help condition
                // stays false from then on.
                int showint = SystemPreferences.getInt("addConsumerhint" + PersonInfoManager.getInstance().getCompanyBean().getCid() + PersonInfoManager.getInstance().getUserBean().getUsername(), 0) + 1;
                if (showint <= 2) {
                    SystemPreferences.save("addConsumerhint" + PersonInfoManager.getInstance().getCompanyBean().getCid() + PersonInfoManager.getInstance().getUserBean().getUsername(), showint);
                }
            }
        });
    }

    //显示添加客户的弹出菜单
    private void showAddCustomerPopup(View anchorView) {
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Both items use string ids as item ids. choice_contact opens the contact picker
                // with request 1000 directly, without choosing a store, so addCustomers uses
                // selectedStore as last set or else the member's store.
                menu.add(Menu.NONE, R.string.choice_contact, Menu.NONE, R.string.choice_contact);
                menu.add(Menu.NONE, R.string.add_single, Menu.NONE, R.string.add_single);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem backwardMenuItem) {
                int itemId = menuItem.getItemId();
                if (itemId == R.string.add_single) {
                    NavigateUtil.startAddCustomerActivity(getActivity(), null);
                } else if (itemId == R.string.choice_contact) {
                    NavigateUtil.startMultiChoiceContacts(getActivity(), null, 1000);
                }
                return true;
            }
        });
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        popupMenu.setView(anchorView);
        popupMenu.setAutoPopup(false);
        popupMenu.show();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data or without RESULT_OK are ignored, so cancelling a picker leaves
        // selectedStore and the list untouched.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                // selectedStore is assigned only here. addCustomers reads selectedStore's sid, if any, when
                // it queries the server list.
                selectedStore = (StoreBean) data.getSerializableExtra("store_bean");
                // Once a store is chosen, the contact picker opens straight away with request
                // 1000, whose result comes back to this same method.
                NavigateUtil.startMultiChoiceContacts(getActivity(), null, 1000);
            } else if (requestCode == 1000) {//选择联系人回调
                // The picked contacts arrive as a serialized list under list_cutomerbean; a
                // missing list ends the flow.
                final List<CustomerBean> list = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                if (list != null) {
                    //获取当前用户会员信息
                    final MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                    //解析位置信息
                    LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {
                        @Override
                        public void getResult(String address) {
                            // Runs once the location lookup returns an address. Each picked
                            // contact is stamped with the member's cid, the member's eoid as sid,
                            // the address, source 020, type 2, level 1, and the current member as
                            // creator and owner. Duplicates are still checked against
                            // selectedStore when one is set.
                            for (CustomerBean customerBean : list) {
                                customerBean.setCid(memberBean.getCid());
                                customerBean.setSid(memberBean.getEoid());
                                customerBean.setCreateaddress(address);
                                customerBean.setSourceid("020");
                                customerBean.setCreator(PersonInfoManager.getInstance().getMemberBean().getUsername());
                                customerBean.setType(2);
                                customerBean.setLevel(1);
                                customerBean.setLevelname("超A");
                                customerBean.setBelong(PersonInfoManager.getInstance().getMemberBean().getUsername());
                            }
                            // An empty pick skips the server round trips.
                            if (list.size() > 0) {
                                addCustomers(list);
                            }


                        }

                    });
                }
            }
        }
    }

    /**
     * Drops picked contacts whose username is already a customer of the selected store (else the
     * member's store), then
     * uploads the rest in one request. This changes the caller's list in place.
     */
    private void addCustomers(final List<CustomerBean> customerBeanList) {
        //请求客户列表，对比手机中的数据和服务器中的数据，获取已存在的数据
        // Without a store picked (the top bar's 从通讯录选择), the contacts go to the member's store (eoid).
        final String sid = selectedStore != null ? selectedStore.getSid() : PersonInfoManager.getInstance().getMemberBean().getEoid();
        // Fetches the server's customers for this company and store; the request handle goes to
        // addHttpHandler like the upload below.
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectNormalConsumer(companyBean.getCid(), sid, true, new IInterFace.ICustomerListener() {
            @Override
            public void getResult(final List<CustomerBean> list) {
                if (null != list) {
                    final ACache mCache = ACache.get(mApplicationContext);
                    // The fetched list is cached under the store id plus CustomerMainList before
                    // comparing, so it is stored even when every pick turns out to be a duplicate.
                    mCache.put(sid + "CustomerMainList", (Serializable) list);
                    //后台运行，对比
                    if (list != null) {
                        // The comparison runs on an xUtils background task; UI work after it is
                        // posted back to the main thread.
                        x.task().run(new Runnable() {
                            @Override
                            public void run() {
                                // Server usernames go in as map keys with null values, giving
                                // constant-time lookups instead of a nested loop; a contact
                                // matches only when its username equals a server username exactly.
                                HashMap<String, Object> phoneNumberMap = new HashMap<>();
                                for (CustomerBean customerBean : list) {
                                    phoneNumberMap.put(customerBean.getUsername(), null);
                                }
                                boolean hasConsumers = false;
                                for (int j = 0; j < customerBeanList.size(); j++) {
                                    CustomerBean consumer = customerBeanList.get(j);
                                    //如果服务器的客户列表，存在客户和数据库的键值相同，则将其删除
                                    if (phoneNumberMap.containsKey(consumer.getUsername())) {
                                        hasConsumers = true;
                                        customerBeanList.remove(j);
                                        // Stepping j back after remove keeps the element that slid
                                        // into slot j from being skipped. With picks [a, b, c]
                                        // where b and c exist, j=1 removes b, j returns to 1 and
                                        // removes c, leaving [a].
                                        j--;

                                    }
                                }

                                // Copied into a final local so the posted Runnable can read it.
                                boolean finalHasConsumers = hasConsumers;
                                //最终，customerBeanList中没有与服务器重复的客户，发送请求
                                if (customerBeanList.size() > 0) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (finalHasConsumers) {
                                                showToast("已自动排除已存在客户", false);
                                            }

                                            // The upload sends the filtered list in one call; a
                                            // non-empty response posts EventBus id 100, which
                                            // onEventMainThread turns into a person-info reload
                                            // and list refresh.
                                            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).addMutilCustomerInfo(companyBean.getCid(), customerBeanList, true, new IInterFace.IAddMutilCustomerListener() {
                                                @Override
                                                public void getResult(List<CustomerBean> responseBean) {
                                                    if (null != responseBean && responseBean.size() > 0) {
                                                        EventBusBean eventBusBean = new EventBusBean(100);
                                                        EventBus.getDefault().post(eventBusBean);
                                                    }
                                                }
                                            });
                                            addHttpHandler(cancelable);
                                        }
                                    });
                                } else {
                                    // When every pick was already on the server, nothing is
                                    // uploaded and only the toast is shown.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("已选择客户已存在，请重新选择", false);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });
        addHttpHandler(cancelable);
    }


    @Override
    public void onRefresh() {
        refreshList(false);
    }

    /**
     * One header row sits at position 0, followed by one row per store, so store positions are
     * offset by one: three stores give four items, and position 2 shows storeList.get(1).
     */
    private class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<StoreBean> storeList = new ArrayList<>();
        private int customerCount;

        public StoreAdapter(Context context) {
        }

        /**
         * Keeps the given list reference, together with the precomputed customer total for the
         * header, and redraws every row.
         */
        public void setData(List<StoreBean> list, int count) {
            storeList = list;
            this.customerCount = count;
            notifyDataSetChanged();
        }

        /**
         * Returns null for the header position.
         */
        private StoreBean getStoreAt(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            } else {
                return storeList.get(position - 1);
            }
        }

        @Override
        public int getItemCount() {
            return storeList.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeadHintViewHolder) {
                HeadHintViewHolder viewHolder = (HeadHintViewHolder) holder;
                // The header uses the store count and the total passed to setData, not a recount
                // of the rows.
                viewHolder.hintTextView.setText("共" + storeList.size() + "个店，" + this.customerCount + "个客户");
                viewHolder.hintTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
            } else if (holder instanceof StoreViewHolder) {
                StoreViewHolder viewHolder = (StoreViewHolder) holder;
                final StoreBean store = getStoreAt(position);
                viewHolder.titleView.setText(store.getName());
                viewHolder.countView.setText(store.getCustomernum() + "个客户");
                //判断当前门店是否为会员门店
                if (InitDataUtil.getInstance().isCheckStore(store.getSid()) != 1) {
                    viewHolder.payMemberView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.payMemberView.setVisibility(View.GONE);
                }
                viewHolder.payMemberView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startPayVip(getActivity(), store.getSid(), true);
                    }
                });
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening a store hosts CustomerMainListFragment in
                        // SingleFragmentActivity, passing the store's name as the title and the
                        // StoreBean itself.
                        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                        intent.putExtra("fragment_key", CustomerMainListFragment.class.getName());
                        intent.putExtra("activity_title_key", store.getName());
                        intent.putExtra("store_bean", store);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 is only the header, matching getItemViewType.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_sale_fragment_head_hint_layout, null);
                return new HeadHintViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_member_for_boss_item_item_layout, null);
                return new StoreViewHolder(view);
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions; stable ids are not enabled in this adapter.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    class HeadHintViewHolder extends RecyclerView.ViewHolder {
        TextView hintTextView;

        public HeadHintViewHolder(View root) {
            super(root);
            hintTextView = (TextView) root.findViewById(R.id.head_hint_textview1);
            // The header layout's second text view is hidden in this list.
            View addBtn = root.findViewById(R.id.head_hint_textview2);
            addBtn.setVisibility(View.GONE);
        }
    }


    class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView countView;
        TextView addressView;
        TextView payMemberView;
        View rightLayout;

        public StoreViewHolder(View root) {
            super(root);
            titleView = (TextView) root.findViewById(R.id.title_view);
            countView = (TextView) root.findViewById(R.id.count_view);
            addressView = (TextView) root.findViewById(R.id.address_view);
            payMemberView = (TextView) root.findViewById(R.id.pay_member);
            rightLayout = root.findViewById(com.zenralia.phone.R.id.right_layout);

            // Enables the controllable marquee on the store title when the layout uses
            // MarqueeControllableTextView, as the top-bar title does.
            if (titleView instanceof MarqueeControllableTextView) {
                ((MarqueeControllableTextView) titleView).setControllable(true);
            }
        }
    }

}
