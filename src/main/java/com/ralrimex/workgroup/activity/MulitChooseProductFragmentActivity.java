/*
 * Hosts a picker for cards and goods. Chosen items are kept in a shared set and list, shown in a
 * collapsible bottom list, and handed back to the caller as the activity result. onCreate reads
 * the launch extras to choose one of three modes: a single card fragment, a single goods fragment,
 * or two tabs in a ViewPager, with each fragment receiving the extras as its arguments. The public
 * getters expose the shared selections and the bottom text views to other code. EventBus events
 * with ids 1002 or 1003 refresh the bottom list and the count, and the OK button returns a copy of
 * the chosen set under "list_stock_bean".
 */
package com.ralrimex.workgroup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.fragment.MulitChooseCardsFragment;
import com.ralrimex.workgroup.fragment.MulitChooseProductsFragment;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MulitChooseProductFragmentActivity extends BaseActivity implements IFragmentMenu{

    /**
     * Two tab titles, matching the two fragments that createFragment builds for positions 0 and 1.
     */
    private int[] tabTitles = new int[]{R.string.card, R.string.goods};
    private ViewPager viewPager;
    private BottomTabBar bottomTabBar;
    private FragmentViewPagerAdapter pagerAdapter = null;
    private TextView chooseCountText;
    private TextView totalMoneyText;
    /**
     * chosenSet feeds the bottom list while chosenList feeds the displayed count, so the two only
     * agree when both are updated together.
     */
    private HashSet<ChooseBean> chosenSet;
    private List<ChooseBean> chosenList;
    private CustomerBean customerBean;
    private ListView alreadyChooseListView;
    private View rootView;
    private ImageView chooseImageView;
    private ChooseAdapter listAdapter;
    private View bottomListLayout;
    /**
     * When true, the bottom bar is hidden and its views are never looked up, which leaves
     * chooseCountText, totalMoneyText and okButton null.
     */
    private boolean singleChoice;
    private TextView okButton;
    private View bottomLayout;

    private boolean choiceCard;
    private boolean choiceGoods;
    private StoreBean storeBean;
    private String storeSid;
    private String storeName;
    private Bundle arguments;

    private boolean showShoppingCart;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the application reports a first launch, the activity closes before reading extras,
        // building views or registering with EventBus.
        if(BaseApplication.getInstance().isFirstLaunch()){
            finish();
            return;
        }
        Intent intent = getIntent();
        arguments = intent.getExtras();
        // Without extras every flag stays false, so tab mode is used and fragments receive null
        // arguments.
        if (arguments != null) {
            storeBean = (StoreBean) arguments.getSerializable("store_bean");
            // A missing store bean is replaced by an empty one so getSid and getName can still be
            // called on it.
            if(storeBean == null){
                storeBean = new StoreBean();
            }
            storeSid = storeBean.getSid();
            storeName = storeBean.getName();
            choiceCard = arguments.getBoolean("is_choice_card", false);
            choiceGoods = arguments.getBoolean("is_choice_goods", false);
            customerBean = (CustomerBean) arguments.getSerializable("CustomerBean");
            showShoppingCart = arguments.getBoolean("is_show_shopping_cart");
            // A customer's sid overrides the store's; for example, store sid A with customer sid B
            // leaves storeSid as B.
            if (customerBean != null) {
                storeSid = customerBean.getSid();
            }
            singleChoice = arguments.getBoolean("issingleChoice", false);
        }

        chosenList = new ArrayList<>();
        chosenSet = new HashSet<>();
        rootView = setBodyLayout(R.layout.wc_choose_product_fragment_layout);
        // The top padding equals the top bar height, so the body starts below the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        // The list adapter and bottom bar are set up before the mode branch, so listAdapter exists
        // before any event can arrive.
        initListView();
        initBottomBar();
        // choiceCard takes precedence when both flags are set. Both single-fragment modes show the
        // fragment container, hide the tabbed content, and add the fragment with the tag
        // "fragment-tag".
        if (choiceCard) {
            rootView.findViewById(com.quarefen.zerocode.R.id.fragment_unused_card).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.product_content_layout).setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment someFragment = new MulitChooseCardsFragment();
            transaction.add(com.quarefen.zerocode.R.id.fragment_unused_card, someFragment, "fragment-tag");
            someFragment.setArguments(intent.getExtras());
            transaction.commit();
        } else if (choiceGoods) {
            rootView.findViewById(com.quarefen.zerocode.R.id.fragment_unused_card).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.product_content_layout).setVisibility(View.GONE);
            getTopBar().setTopBarTitle(R.string.choice_goods);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment someFragment = new MulitChooseProductsFragment();
            transaction.add(com.quarefen.zerocode.R.id.fragment_unused_card, someFragment, "fragment-tag");
            someFragment.setArguments(arguments);
            transaction.commit();
        } else {
            getTopBar().setTopBarTitle(com.ralrimex.inoutstock.R.string.choice_product);
            initTabs();
        }
        // Registration happens last and only on the path that does not finish early; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventBusBean eventBusBean) {
        // Ids 1002 and 1003 both rebuild the bottom list from a fresh copy of chosenSet and show
        // the size of chosenList as the count; every other id is ignored.
        switch (eventBusBean.getId()) {
            case 1002:
            case 1003:
                listAdapter.updateBeans(new ArrayList<>(chosenSet));
                chooseCountText.setText(String.valueOf(chosenList.size()));
                break;
        }
    }

    public HashSet<ChooseBean> getChosenSet() {
        return chosenSet;
    }

    public List<ChooseBean> getChosenList() {
        return chosenList;
    }

    public TextView getTotalMoneyText() {
        return totalMoneyText;
    }

    public TextView getChooseCountText() {
        return chooseCountText;
    }

    private void initListView() {
        alreadyChooseListView = (ListView) rootView.findViewById(R.id.already_choose_product_listview);
        bottomListLayout = rootView.findViewById(R.id.bottom_list_layout);
        alreadyChooseListView.setDivider(null);
        listAdapter = new ChooseAdapter(this);
        alreadyChooseListView.setAdapter(listAdapter);
    }

    private void initBottomBar() {
        bottomLayout = rootView.findViewById(com.zenralia.phone.R.id.bottom_layout);
        if (singleChoice) {
            ViewUtil.hide(bottomLayout);
            return;
        }
        chooseCountText = (TextView) bottomLayout.findViewById(R.id.choose_product_count);
        totalMoneyText = (TextView) bottomLayout.findViewById(R.id.count_money);
        // The total starts at 0, formatted through the RMB_unit_s string.
        totalMoneyText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, String.valueOf(0)));
        okButton = (TextView) bottomLayout.findViewById(R.id.ok_button);
        chooseImageView = (ImageView) bottomLayout.findViewById(R.id.choose_product_imageview);
        // When the shopping cart is not requested, the count, divider and money views are hidden,
        // but the OK button and the list toggle stay usable.
        if (!showShoppingCart) {
            this.findViewById(R.id.count_layout).setVisibility(View.GONE);
            this.findViewById(com.zenralia.phone.R.id.divider).setVisibility(View.GONE);
            this.findViewById(R.id.count_money).setVisibility(View.GONE);
        }

        chooseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the image toggles the selected-items list between gone and visible.
                if (bottomListLayout.getVisibility() == View.GONE) {
                    bottomListLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomListLayout.setVisibility(View.GONE);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen, the tap does nothing. Otherwise the set is copied into a
                // list in HashSet iteration order and returned with RESULT_OK.
                if (chosenSet.size() > 0) {
                    List<ChooseBean> chooseBeans = new ArrayList<>(chosenSet);
                    Intent intent = new Intent();
					intent.putExtra("list_stock_bean", (Serializable) chooseBeans);
                    MulitChooseProductFragmentActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void initTabs() {
        bottomTabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // A limit of 4 exceeds the two pages, so both tab fragments stay attached while switching.
        viewPager.setOffscreenPageLimit(4);

        bottomTabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
        for (int i = 0; i < tabTitles.length; i++) {
            bottomTabBar.addTabItem(tabTitles[i]);
        }
        final String className = MulitChooseProductFragmentActivity.class.getName();
        // The same adapter is registered below as both the tab bar listener and the pager's
        // page-change listener, and this item listener supplies fragments and reacts to
        // selections.
        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), bottomTabBar, className);
        pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            @Override
            public Fragment getItemFragment(int position, SparseArray<Fragment> map) {
                return createFragment(position, map);
            }

            @Override
            public void onPageSelected(int position) {
                if (bottomTabBar != null) {
                    bottomTabBar.setTabSelected(position);
                }
                invalidateTopBar();
            }

            @Override
            public void onTabSelected(int position) {
                // A tab tap marks the tab, moves the pager and refreshes the top bar; a swipe only
                // calls setTabSelected and refreshes.
                MulitChooseProductFragmentActivity.this.selectTab(position);
                viewPager.setCurrentItem(position);
                invalidateTopBar();
            }
        });
        bottomTabBar.setTabBarListener(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        // Marks tab 0 so the tab bar matches the pager's starting page.
        selectTab(0);
    }

    /**
     * With two tabs and index 1, tab 0 is set to false and tab 1 to true; an index outside the
     * range leaves every tab unselected.
     */
    public void selectTab(int index) {
        int count = bottomTabBar.getTabItemCount();
        for (int cnt = 0; cnt < count; cnt++) {
            if (cnt == index) {
                bottomTabBar.setTabSelectedItem(0, 0, cnt, true);
            } else {
                bottomTabBar.setTabSelectedItem(0, 0, cnt, false);
            }
        }
    }

    /**
     * Reuses the fragment already cached at that index in the map. Only when none is cached does
     * it create one, cards for 0 and products for 1, and pass it the activity's arguments. A null
     * map returns null.
     */
    public Fragment createFragment(int index, SparseArray<Fragment> fragmentMap) {
        Fragment fragment = null;
        if (fragmentMap != null) {
            fragment = fragmentMap.get(index);
            if (fragment == null) {
                switch (index) {
                    case 0:
                        fragment = new MulitChooseCardsFragment();
                        break;
                    case 1:
                        fragment = new MulitChooseProductsFragment();
                        break;
                }
                fragment.setArguments(arguments);
            }
        }
        return fragment;
    }

    /**
     * Returns null in the single-fragment modes, because pagerAdapter is only created by initTabs.
     */
    public Fragment getCurrentFragment() {
        if (pagerAdapter != null)
            return pagerAdapter.getCurrentFragment();

        return null;
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem topMenuItem, MenuItem bottomMenuItem) {
        // Any item whose id differs from R.string.add is forwarded to the current tab fragment if
        // that fragment implements IFragmentMenu; the method returns true in every case.
        if (topMenuItem.getItemId() != R.string.add) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof IFragmentMenu) {
                IFragmentMenu fragmentMenu = (IFragmentMenu) fragment;
                fragmentMenu.onMenuItemSelected(topMenuItem, bottomMenuItem);
            }
        }
        return true;
    }
    public class ChooseAdapter extends BaseAdapter{

        private List<ChooseBean> chooseBeans;
        private Context context;



        public ChooseAdapter(Context context) {
            this.context = context;
            chooseBeans = new ArrayList<>();
        }

        /**
         * Keeps the passed list reference instead of copying it, so callers hand in a fresh list,
         * as onEventMainThread does.
         */
        public void updateBeans(List<ChooseBean> newBeans) {
            this.chooseBeans = newBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return chooseBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return chooseBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChooseViewHolder holder;
            // A new row inflates the layout and caches its two text views in a holder tag;
            // recycled rows read the holder back, avoiding repeated findViewById calls.
            if(convertView == null){
                holder =new ChooseViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.wc_mulit_product_choose_item_layout,null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.priceView = (TextView) convertView.findViewById(R.id.current_price);
                convertView.setTag(holder);
            }else{
                holder = (ChooseViewHolder) convertView.getTag();
            }
            ChooseBean bean = chooseBeans.get(position);
            // Stock beans show the goods name and unit price, while other beans use their card
            // item bean. Each price is turned into a float, multiplied by 1.0F, formatted by
            // NumberUtil.numBerUnit and wrapped in RMB_unit_s.
            if(bean.isStockBean()){
                holder.nameView.setText(bean.getStockBean().getGoodsname());
                holder.priceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(Float.valueOf(bean.getStockBean().getUnitprice()) * 1.0F)));
            }else{
                holder.nameView.setText(bean.getCardItemBean().getName());
                holder.priceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(Float.valueOf(bean.getCardItemBean().getUnitprice()) * 1.0F)));
            }
            return convertView;
        }

        class ChooseViewHolder{
            TextView nameView;
            TextView priceView;

        }
    }
}
