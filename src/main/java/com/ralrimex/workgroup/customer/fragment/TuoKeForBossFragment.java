/*
 * Shows the signed-in user's stores, or branch organisations when PersonInfoManager.isCommon() is
 * true, as a RecyclerView with a count header. Tapping a row opens that store's tab view, and a
 * row button opens a store account. Store data comes from PersonInfoManager's cached list, read in
 * initDataWhenOnCreate and drawn by refreshStores on lazy load, pull-to-refresh and EventBus
 * events. Event id 100 reloads person info through InitDataUtil before redrawing. The custom top
 * bar is inflated in onCreateView and set up again each time the fragment becomes visible. Two
 * activity results chain a customer pick (1213) and a content pick (1564) into an SMS send,
 * carrying the names in customerNames.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.tuoke.fragment.TuokeTabFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so the swipe gesture lands in onRefresh, and IFragmentMenu so the
 * host activity can forward menu creation, preparation and item selection to this fragment.
 */
public class TuoKeForBossFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,IFragmentMenu {
    private View rootView;
    private View topBarView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private LinearLayout loadingLayout;
    private boolean dataLoaded = false;
    /**
     * May be null; refreshStores then draws an empty list instead of reading it.
     */
    private List<StoreBean> storeBeans;
    private CompanyBean companyBean;
    private StoreAdapter adapter;
    private AuthorityBean authorityBean ;
    /**
     * Semicolon-joined usernames kept between the customer-pick result (1213) and the content-pick
     * result (1564), where they become the SMS recipients.
     */
    private String customerNames;


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Reads the cached company, authority and store list once at creation; storeBeans is
        // replaced later only by the id-100 event path.
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(302);
        storeBeans = PersonInfoManager.getInstance().getStoreBeans();
        // Registration is paired with the unregister in onDestroy, so events reach this fragment
        // for its whole lifetime but are acted on only while isVisible and isLoaded hold.
        EventBus.getDefault().register(this);
    }
    /**
     * Id 100 reloads person info and, only on success, re-reads stores before redrawing; id 250
     * only redraws the list already held; any other id is ignored.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        if(isVisible && isLoaded){
            if (eventBusBean.getId() == 100) {
                InitDataUtil.getInstance().initPersonInfo(PersonInfoManager.getInstance().getCompanyBean(),
                        PersonInfoManager.getInstance().getUserBean(),
                        true,
                        false,
                        new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean isOk) {
                                if (isOk) {
                                    // Re-read from the manager so the redraw shows what the reload
                                    // stored, not the list cached at creation.
                                    storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                                    refreshStores(false);
                                }
                            }
                        });
            }else if (eventBusBean.getId() == 250) {
                refreshStores(false);
            }
        }
    }

    /**
     * Only the exact string "refreshUserPhoto" triggers a redraw, and only while visible and
     * loaded; all other string events are ignored.
     */
    public void onEventMainThread(String value){
        if(isVisible && isLoaded){
            if (value.equals("refreshUserPhoto")) {
                onRefresh();
            }
        }
    }
    /**
     * 初始化顶部bar的配置*/
    private void initTopBar() {
        // Without a company the method returns early and leaves the top bar untouched.
        if(PersonInfoManager.getInstance().getCompanyBean() == null) return;
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        ImageView view = (ImageView) topBarView.findViewById(R.id.select_back_img);
        TextView titleView = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        // Turns on marquee control only when the layout's title is the controllable subclass; a
        // plain TextView is left as is.
        if (titleView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) titleView).setControllable(true);
        }
        // Inside MainActivity the back arrow is hidden; in any other host it is shown and, through
        // the listener below, finishes that host activity.
        if (getActivity() instanceof MainActivity) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        // Uses the same "activity_title_key" extra that the row click puts on the intent; if it is
        // missing or empty the layout's default title stays.
        String title = getActivity().getIntent().getStringExtra("activity_title_key");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        ImageView menuView = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        TextView addNewCustomView = (TextView) topBarView.findViewById(R.id.add);
        final TextView addSendSmsView = (TextView)topBarView.findViewById(R.id.add_store);
          // The member is captured once, when the bar is set up, so the click uses that member
          // even if the manager's value changes later.
          final MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        addSendSmsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NavigateUtil.startCustomerMultiChoiceActivity(getActivity(), 1213, null, memberBean, false, true);
            }
        });
        // All four bar controls end up GONE, so their click listeners stay attached but cannot be
        // reached until something makes the views visible.
        addSendSmsView.setText("群发短信");
        addSendSmsView.setVisibility(View.GONE);
        addNewCustomView.setText("新增客户");
        addNewCustomView.setVisibility(View.GONE);
        ImageView helpSaleView = (ImageView)topBarView.findViewById(R.id.wenhao);
        helpSaleView.setVisibility(View.GONE);
        menuView.setVisibility(View.GONE);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startCommonSettingActivity(getActivity());
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both layouts are inflated without a parent; topBarView stays detached until initTopBar
        // hands it to the TopBar as its custom view.
        rootView = inflater.inflate(R.layout.wc_sale_for_boss_fragment_layout, null);
        topBarView = inflater.inflate(R.layout.wc_custom_topbar_layout1, null);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible becomes true only when the hint is true and the view already exists; the top
        // bar is applied again on every such transition.
        if (getUserVisibleHint() && (getView() != null)) {
            isVisible = true;
            initTopBar();
        } else {
            isVisible = false;
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the loading layout is neither looked up nor shown; otherwise it stays
        // visible until refreshStores(true) hides it.
        if(BaseApplication.getInstance().isFirstLaunch()) return;
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
    }
    @Override
    protected boolean lazyLoad() {
        // initViews must run before refreshStores, which uses adapter and swipeLayout; initTopBar
        // then runs for the first load.
        initViews();
        dataLoaded = true;
        refreshStores(true);
        initTopBar();
        return true;
    }
    private void initViews(){
        adapter = new StoreAdapter(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        // The colour resource comes from the com.zenralia.phone R class, not this module's.
        swipeLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Looked up again here because onActivityCreated returns before assigning it on first
        // launch.
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);

    }



    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {
        setupMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Request code 1213 is the one used by the "群发短信" click in
            // initTopBar.
            if (requestCode == 1213 && resultCode == Activity.RESULT_OK && data != null) {
            @SuppressWarnings("unchecked")
            List<CustomerBean> customerBeans = (ArrayList<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
            if (customerBeans != null && customerBeans.size() > 0) {
                // Example: usernames "a", "b", "c" give "a;b;c", and a single pick gives "a"; a
                // null or empty list does nothing, so no content picker opens.
                String usernames = "";
                for (int i = 0; i < customerBeans.size(); i++) {
                    if (i < customerBeans.size() - 1) {
                        usernames = usernames + customerBeans.get(i).getUsername() + ";";
                    } else {
                        usernames = usernames + customerBeans.get(i).getUsername();
                    }
                }
                customerNames = usernames;
                NavigateUtil.startAdvertorialLibsActivity(getActivity(),1564,"1");
            }
        }
        else if (requestCode == 1564 && resultCode == Activity.RESULT_OK && data != null) {
            // The "content" extra is the message body, sent to the names saved by the earlier 1213
            // result.
            String m = data.getStringExtra("content");
            NavigateUtil.sendSms(getActivity(), customerNames, m);
        }
    }

    private void setupMenu(Menu menu) {

    }
    private void handleMenuItem(MenuItem item, MenuItem menuToHide) {
        // Item ids are compared with string resource ids, so menu items must be created with
        // R.string.add_new_department or R.string.common_setting as their ids to be handled.
        int itemId = item.getItemId();
        if (itemId == R.string.add_new_department) {
            ActivityLauncher.startWhetherJumpBranchActivity(getActivity(),19,-1);
        }
        else if(itemId == R.string.common_setting){
            NavigateUtil.startCommonSettingActivity(getActivity());
        }

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem menuToHide) {
        handleMenuItem(item, menuToHide);
        // Always reports the selection as handled, even for ids handleMenuItem does not match.
        return true;
    }

    private void refreshStores(boolean isFirstLoad) {
        // Only the first load hides the loading layout; every call ends by stopping the swipe
        // indicator.
        if (isFirstLoad) {
            ViewUtil.hide(loadingLayout);
        }
        if(storeBeans != null) {
            int sum = 0;
            for (StoreBean storeBean : storeBeans) {
                // Sums the customernum strings, skipping empty ones: "3", "" and "5" give 8. A
                // non-numeric value makes Integer.valueOf throw NumberFormatException.
                if (!TextUtils.isEmpty(storeBean.getCustomernum())) {
                    sum+=  (Integer.valueOf(storeBean.getCustomernum()));
                }
            }
            adapter.setData(storeBeans,sum);
        }else{
            adapter.setData(new ArrayList<StoreBean>(),0);
        }
        swipeLayout.setRefreshing(false);
    }




    @Override
    public void onRefresh() {
        refreshStores(false);
    }






    /**
     * Position 0 is always the header and positions 1..n map to stores, so an empty list still
     * shows one header row.
     */
    private class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<StoreBean> stores = new ArrayList<>();
        private int storeCount;


        public StoreAdapter(Context context) {

        }

        /**
         * Keeps the caller's list reference rather than a copy and redraws every row.
         */
        public void setData(List<StoreBean> stores,int storeCount) {
            this.stores = stores;
            this.storeCount = storeCount;
            notifyDataSetChanged();
        }

        // Position 0 is the header, so stores are shifted by one
        private StoreBean getStoreAt(int index) {
            if (getItemViewType(index) == 0) {
                return null;
            }

            // Example: position 1 maps to stores.get(0), and position n to the last store.
            return stores.get(index - 1);
        }

        @Override
        public int getItemCount() {
            int count = stores.size();
            return count + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                if(PersonInfoManager.getInstance().isCommon()){
                    // The header counts the stores list itself, not the summed customer numbers;
                    // the wording depends on isCommon().
                    headerViewHolder.headHintView.setText("共" + stores.size() + "个分支机构");
                }else {
                    headerViewHolder.headHintView.setText("共" + stores.size() + "个店");
                }
                headerViewHolder.headHintView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));

            } else if (holder instanceof StoreViewHolder) {
                StoreViewHolder storeHolder = (StoreViewHolder) holder;
                if(PersonInfoManager.getInstance().isCommon()) {
                    storeHolder.payMemberView.setText("开通分支机构账号");
                }else{
                    storeHolder.payMemberView.setText("开通门店账号");
                }
                final StoreBean store = getStoreAt(position);
                storeHolder.titleView.setText(store.getName());
                //已经开通店铺所属个人用户账号
                if(InitDataUtil.getInstance().isCheckStore(store.getSid()) != 1){
                    storeHolder.payMemberView.setVisibility(View.VISIBLE);
                }else{
                    storeHolder.payMemberView.setVisibility(View.GONE);
                }
                // Listeners are rebound on every bind because holders are recycled; each closure
                // captures that position's store.
                storeHolder.payMemberView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startPayVip(getActivity(),store.getSid(),true);
                    }
                });
                storeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens SingleFragmentActivity hosting TuokeTabFragment by class name,
                        // passing the store name under the same title key initTopBar reads and the
                        // store itself as "store_bean".
                        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                        intent.putExtra("fragment_key", TuokeTabFragment.class.getName());
                        intent.putExtra("activity_title_key",store.getName());
                       intent.putExtra("store_bean",store);
                        startActivity(intent);

                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                // View type 0 gets the header layout, and every other type gets the store row
                // layout.
                View header = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.wc_sale_fragment_head_hint_layout,
                        null);
                return new HeaderViewHolder(header);
            }
            View item = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.wc_member_for_boss_item_item_layout,
                    null);

            return new StoreViewHolder(item);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so they change when rows shift.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headHintView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headHintView = (TextView) itemView.findViewById(R.id.head_hint_textview1);
            View promotionHint = itemView.findViewById(R.id.head_hint_textview2);
            // The second hint line is hidden, so the header shows only the count text.
            promotionHint.setVisibility(View.GONE);
        }
    }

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
            // right_layout is looked up through the com.zenralia.phone R class rather than this
            // module's.
            rightLayout = itemView.findViewById(com.zenralia.phone.R.id.right_layout);
            if (titleView instanceof MarqueeControllableTextView) {
                ((MarqueeControllableTextView) titleView).setControllable(true);
            }
        }
    }


}
