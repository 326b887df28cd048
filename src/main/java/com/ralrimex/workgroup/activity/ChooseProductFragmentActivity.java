/*
 * Lets the user pick cards and goods for a sale. The picks live in two collections, and a bottom
 * panel shows them with a unit count and a money total. onCreate reads the store, the customer and
 * three mode flags from the intent extras, then shows either a single card fragment, a single
 * goods fragment, or a two-tab pager holding both. Public getters hand out the live collections,
 * and EventBus events 1002 and 1003 make the activity redraw its list and count. The OK button
 * either opens the sale confirmation screen or, in any of the three flagged modes, hands the picks
 * back as an activity result.
 */
package com.ralrimex.workgroup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.beans.IntentSendBean;
import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.fragment.SaleChooseCardsFragment;
import com.ralrimex.workgroup.fragment.SaleChooseProductsFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Hosts the picking screen and implements IFragmentMenu, so its top bar menu can add its own item
 * and pass everything else to the current pager fragment.
 */
public class ChooseProductFragmentActivity extends BaseActivity implements
        IFragmentMenu {
    /**
     * Lists chosenBeans in the bottom panel and is refilled from a fresh copy of that set after
     * each change.
     */
    private ChooseAdapter chooseAdapter;
    /**
     * Holds one entry per picked bean, whatever its quantity, and is what the OK button sends on.
     * The HashSet keeps duplicates out, so this depends on ChooseBean's equals and hashCode.
     */
    private HashSet<ChooseBean> chosenBeans;
    /**
     * Holds one entry per picked unit, so a bean with a count of three appears three times. Its
     * size is the unit count shown in countText, and summing unit prices over it gives the money
     * total.
     */
    private List<ChooseBean> selectedBeans;
    private TextView countText;
    private TextView moneyText;
    private TextView okButton;
    private ListView alreadyChooseListView;
    private ImageView expandImageView;
    private View bottomListLayout;
    private View contentView;
    private View bottomLayout;

    private BottomTabBar tabBar;
    private ViewPager viewPager;
    /**
     * String ids of the two tabs. Position 0 is cards and position 1 is goods, matching the cases
     * in createFragment.
     */
    private int[] tabTitles = new int[]{R.string.card, R.string.goods};
    private FragmentViewPagerAdapter pagerAdapter = null;

    /**
     * When any of these three flags is set, OK returns the picks as a result instead of opening
     * the sale confirmation.
     */
    private boolean notForSale;
    private boolean unusedCardMode;
    private boolean goodsMode;
    private StoreBean storeBean;
    /**
     * Holds the store's sid, or the customer's sid when a CustomerBean is passed. When it is empty
     * or null, the add menu sends the user to store selection first.
     */
    private String storeSid;
    private String storeName;
    private CustomerBean customerBean;
    /**
     * Kept so that fragments built later by createFragment get the same intent extras as
     * arguments.
     */
    private Bundle arguments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once and returns before reading extras or building any view.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        Intent intent = getIntent();
        arguments = intent.getExtras();

        // Without extras every flag stays false and storeBean, customerBean and storeSid stay
        // null, so the screen opens in tab mode.
        if (arguments != null) {
            storeBean = (StoreBean) arguments.getSerializable("store_bean");
            // A missing store bean becomes an empty one so the getSid and getName calls below can
            // run; both then return whatever a fresh StoreBean holds.
            if (storeBean == null) {
                storeBean = new StoreBean();
            }
            storeSid = storeBean.getSid();
            storeName = storeBean.getName();

            notForSale = arguments.getBoolean("is_slect_not_for_sale", false);
            unusedCardMode = arguments.getBoolean("is_choice_unused_card", false);
            goodsMode = arguments.getBoolean("is_choice_goods", false);

            customerBean = (CustomerBean) arguments.getSerializable("CustomerBean");
            // A customer's sid takes precedence over the store's sid, while storeName still comes
            // from the store bean.
            if (customerBean != null) {
                storeSid = customerBean.getSid();
            }
        }

        // Both collections must exist before initBottomBar9 wires the OK button and before the
        // event handler can read them.
        selectedBeans = new ArrayList<>();
        chosenBeans = new HashSet<>();
        contentView = super.setBodyLayout(R.layout.wc_choose_product_fragment_layout);
        // Shifts the body down by the top bar's height so its content starts below the bar.
        contentView.setPadding(0, getTopBarHeight(), 0, 0);
        initListView();
        initBottomBar9();

        // unusedCardMode wins over goodsMode when both are set. Either one shows a single fragment
        // in the fragment_unused_card container and hides the tab content. In these two branches
        // pagerAdapter stays null, so getCurrentFragment returns null and menu calls are not
        // passed on to the fragment.
        if (unusedCardMode) {
            contentView.findViewById(com.quarefen.zerocode.R.id.fragment_unused_card).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.product_content_layout).setVisibility(View.GONE);
            getTopBar().setTopBarTitle(R.string.choice_unused_card);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction tran = manager.beginTransaction();
            Fragment to = new SaleChooseCardsFragment();
            tran.add(com.quarefen.zerocode.R.id.fragment_unused_card, to, "fragment-tag");
            // The card fragment gets the intent's extras fetched again, while the goods fragment
            // below gets the saved arguments field.
            to.setArguments(intent.getExtras());
            tran.commit();
        } else if (goodsMode) {// 选择商品
            contentView.findViewById(com.quarefen.zerocode.R.id.fragment_unused_card).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.product_content_layout).setVisibility(View.GONE);
            getTopBar().setTopBarTitle(R.string.choice_goods);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction tran = manager.beginTransaction();
            Fragment to = new SaleChooseProductsFragment();
            tran.add(com.quarefen.zerocode.R.id.fragment_unused_card, to, "fragment-tag");
            to.setArguments(arguments);
            tran.commit();
        } else {
            getTopBar().setTopBarTitle(R.string.choice_goods);
            initTabs();
        }

        // Registered last, after the views and collections the handler touches exist; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusBean. Only ids 1002 and 1003
     * are handled; they redraw the list and the unit count from the shared collections and leave
     * the money text as it is.
     */
    public void onEventMainThread(EventBusBean bean) {
        if (bean.getId() == 1002 || bean.getId() == 1003) {
            chooseAdapter.setData(new ArrayList<>(chosenBeans));
            countText.setText(String.valueOf(selectedBeans.size()));
        }
    }

    /**
     * Returns the live set, not a copy, so a caller that changes it changes what the list shows
     * and what OK sends.
     */
    public HashSet<ChooseBean> getChosenBeans() {
        return chosenBeans;
    }

    /**
     * Returns the live per-unit list; callers that add or remove entries change the count and the
     * total computed from it.
     */
    public List<ChooseBean> getSelectedBeans() {
        return selectedBeans;
    }

    public TextView getMoneyText() {
        return moneyText;
    }

    public TextView getCountText() {
        return countText;
    }

    /**
     * Binds the already-chosen list that sits inside bottom_list_layout, the layout the expand
     * image toggles.
     */
    private void initListView() {
        alreadyChooseListView = (ListView) contentView
                .findViewById(R.id.already_choose_product_listview);
        bottomListLayout = contentView.findViewById(R.id.bottom_list_layout);
        alreadyChooseListView.setDivider(null);
        chooseAdapter = new ChooseAdapter(this);
        alreadyChooseListView.setAdapter(chooseAdapter);
    }

    /**
     * Wires the bottom bar: the unit count, the money total starting at 0, the expand toggle and
     * the OK button.
     */
    private void initBottomBar9() {
        bottomLayout = contentView.findViewById(com.zenralia.phone.R.id.bottom_layout);
        countText = (TextView) bottomLayout.findViewById(R.id.choose_product_count);
        moneyText = (TextView) bottomLayout.findViewById(R.id.count_money);
        moneyText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                String.valueOf(0)));
        okButton = (TextView) bottomLayout.findViewById(R.id.ok_button);
        expandImageView = (ImageView) bottomLayout.findViewById(R.id.choose_product_imageview);
        expandImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than GONE, INVISIBLE included, counts as shown, so the next
                // click hides the list.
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
                // An empty set makes the click do nothing in every mode. With no flag set, the
                // picks go to the sale confirmation screen; the second branch handles any set
                // flag.
                if (chosenBeans.size() > 0 && !notForSale && !unusedCardMode && !goodsMode) {
                    IntentSendBean sendBean = new IntentSendBean();
                    sendBean.setChooseBeans(chosenBeans);
                    // The picked items go on to the sale confirmation, for the customer if one
                    // was given, else for the store.
                    if (customerBean == null) {
                        NavigateUtil.startSaleProductConfirmActivity(ChooseProductFragmentActivity.this, sendBean, null, storeSid, storeName);
                        finish();
                    } else {
                        NavigateUtil.startSaleProductConfirmActivity(ChooseProductFragmentActivity.this, sendBean, customerBean, storeSid, storeName);
                        finish();
                    }
                } else if (chosenBeans.size() > 0 && (notForSale || unusedCardMode || goodsMode)) {
                    // The set is copied into an ArrayList, which is cast to Serializable and
                    // returned under list_stock_bean with RESULT_OK.
                    List<ChooseBean> arrayList = new ArrayList<>(chosenBeans);
                    Intent intent = new Intent();
                    intent.putExtra("list_stock_bean",
                            (Serializable) arrayList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void initTabs() {
        tabBar = (BottomTabBar) contentView.findViewById(R.id.tabbar);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        // A limit above the two pages keeps both tab fragments alive while the user swipes between
        // them.
        viewPager.setOffscreenPageLimit(4);

        tabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
        // Adds one tab item per title in tabTitles order, so a tab's index equals its pager
        // position.
        for (int i = 0; i < tabTitles.length; i++) {
            tabBar.addTabItem(tabTitles[i]);
        }

        // The adapter listens to both the tab bar and the pager and calls back into the item
        // listener below, keeping the tab highlight and the page in step in both directions.
        pagerAdapter = new FragmentViewPagerAdapter(this.getSupportFragmentManager(),
                tabBar, ChooseProductFragmentActivity.class.getName());
        pagerAdapter
                .setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
                    @Override
                    public void onTabSelected(int id) {
                        // A tab tap highlights that tab, moves the pager to it and refreshes the
                        // top bar.
                        selectTab(id);
                        viewPager.setCurrentItem(id);
                        invalidateTopBar();
                    }

                    @Override
                    public void onPageSelected(int id) {
                        // A swipe only needs the tab bar's highlight updated before the top bar is
                        // refreshed.
                        if (tabBar != null) {
                            tabBar.setTabSelected(id);
                        }
                        invalidateTopBar();
                    }

                    @Override
                    public Fragment getItemFragment(final int position,
                                                    SparseArray<Fragment> fullFragments) {
                        return createFragment(position, fullFragments);
                    }
                });
        tabBar.setTabBarListener(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);

        // Highlights the cards tab, matching the pager's default start at position 0.
        selectTab(0);
    }

    /**
     * Marks only the tab at id as selected and clears the others; an id outside the tab range
     * clears all of them.
     */
    public void selectTab(int id) {
        int itemCount = tabBar.getTabItemCount();
        for (int i = 0; i < itemCount; i++) {
            if (i == id) {
                tabBar.setTabSelectedItem(0, 0, i, true);
            } else {
                tabBar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }

    /**
     * Reuses the fragment already stored in fullFragments for this position, or else builds a new
     * one carrying the saved intent arguments. Only positions 0 and 1 have a case, for cards and
     * goods. A null fullFragments gives null, and this method does not store a new fragment in
     * fullFragments itself.
     */
    public Fragment createFragment(final int position, SparseArray<Fragment> fullFragments) {
        Fragment mFrg = null;
        if (fullFragments != null) {
            mFrg = fullFragments.get(position);
            if (mFrg == null) {
                switch (position) {
                    case 0:
                        mFrg = new SaleChooseCardsFragment();
                        break;
                    case 1:
                        mFrg = new SaleChooseProductsFragment();
                        break;
                }
                mFrg.setArguments(arguments);
            }
        }

        return mFrg;
    }

    /**
     * Returns null outside tab mode, because only initTabs builds pagerAdapter.
     */
    public Fragment getCurrentFragment() {
        if (pagerAdapter != null) {
            return pagerAdapter.getCurrentFragment();
        }
        return null;
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // The add item appears only when AuthorityManager holds an authority bean for 314. Its
        // item id is the R.string.add resource id, which onMenuItemSelected matches on.
        if (AuthorityManager.getInstance().getMyAuthorityBean(314) != null) {
            menu.add(Menu.NONE, R.string.add, Menu.NONE, R.string.add)
                    .setIcon(
                            com.zenralia.phone.R.drawable.plugcommon_actionbar_ic_add)
                    .setShowAsAction(
                            MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        // The current pager fragment may then add its own items, if it implements IFragmentMenu.
        Fragment mFragment = getCurrentFragment();
        if (mFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) mFragment).onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem actionItem) {
        // The add item opens the popup anchored on its action view; any other item goes to the
        // current fragment. The click is reported as handled either way.
        if (item.getItemId() == R.string.add) {
            showAddMenu(item.getActionView());
        } else {
            Fragment mFragment = getCurrentFragment();
            if (mFragment instanceof IFragmentMenu) {
                ((IFragmentMenu) mFragment).onMenuItemSelected(item, actionItem);
            }
        }

        return true;
    }

    /**
     * Builds a popup with two entries, add goods and add cards, each using its string resource id
     * as its item id.
     */
    private void showAddMenu(View anchorView) {
        PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(Menu.NONE, R.string.add_new_goods, Menu.NONE,
                        R.string.add_new_goods);

                menu.add(Menu.NONE, R.string.add_new_cards, Menu.NONE,
                        R.string.add_new_cards);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem actionItem) {
                int id = item.getItemId();
                if (id == R.string.add_new_goods) {
                    // Without a store sid, the store list opens first, with 10 passed for goods
                    // and 11 for cards; with a sid, the add screen opens for that store.
                    if (TextUtils.isEmpty(storeSid)) {
                        NavigateUtil.startChoiceStoreListActivity(ChooseProductFragmentActivity.this, 10);
                    } else {
                        NavigateUtil.startGoodsAddActivity(
                                ChooseProductFragmentActivity.this, storeSid);
                    }
                } else if (id == R.string.add_new_cards) {
                    if (TextUtils.isEmpty(storeSid)) {
                        NavigateUtil.startChoiceStoreListActivity(ChooseProductFragmentActivity.this, 11);
                    } else {
                        NavigateUtil.startAddCardItemsActivity(
                                ChooseProductFragmentActivity.this, storeSid);
                    }

                }
                return true;
            }
        });
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        popupMenu.setView(anchorView);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
    }

    /**
     * Adapter for the bottom panel's chosen list. Each row shows one bean with its line price and
     * count, plus minus and plus buttons that change the shared collections and the bottom bar.
     */
    public class ChooseAdapter extends BaseAdapter {
        private List<ChooseBean> items;
        private Context context;

        public ChooseAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        /**
         * Replaces the list reference, not its contents. Callers pass a fresh copy of chosenBeans,
         * whose HashSet order is not defined, so row order can shift after each change.
         */
        public void setData(List<ChooseBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then reuse the ViewHolder stored in the tag. Listeners
            // are set again on every bind, so the buttons act on the bean now at this position.
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.wc_product_choose_item_layout, null);
                vh.nameText = (TextView) convertView.findViewById(R.id.name);
                vh.priceText = (TextView) convertView.findViewById(R.id.current_price);
                vh.numberText = (TextView) convertView.findViewById(R.id.choose_number);
                vh.minusButton = (ImageView) convertView.findViewById(R.id.minus_button);
                vh.plusButton = (ImageView) convertView.findViewById(R.id.plus_button);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final ChooseBean chooseBean = items.get(position);
            // Stock beans and card beans share one row layout, and each branch reads name, price
            // and count from its own sub-bean.
            if (chooseBean.isStockBean()) {
                vh.nameText.setText(chooseBean.getStockBean().getGoodsname());
                // The line price is unit price times chosen count: a unit price string of 12.5
                // with count 3 gives 37.5 before NumberUtil.numBerUnit formats it. A unit price
                // that is not a number string makes Float.valueOf throw.
                vh.priceText.setText(ResourceUtil.getStringById(
                        R.string.RMB_unit_s,
                        NumberUtil.numBerUnit(Float.valueOf(chooseBean.getStockBean().getUnitprice())
                                * chooseBean.getStockBean().getChooseCount())));
                vh.numberText.setText(String.valueOf(chooseBean.getStockBean().getChooseCount()));

                vh.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At zero the click does nothing, so counts never go below zero.
                        if (chooseBean.getStockBean().getChooseCount() == 0) {
                            return;
                        }
                        int i = chooseBean.getStockBean().getChooseCount() - 1;
                        // Dropping to zero removes the bean from chosenBeans. Otherwise adding it
                        // again leaves the set as it was, because the bean is already there.
                        if (i == 0) {
                            chosenBeans.remove(chooseBean);
                        } else {
                            chosenBeans.add(chooseBean);
                        }
                        chooseBean.getStockBean().setChooseCount(i);
                        // Removes one matching unit entry from selectedBeans, so the unit count
                        // falls by one.
                        selectedBeans.remove(chooseBean);
                        countText.setText(String.valueOf(selectedBeans.size()));
                        // The total is the sum of unit prices over selectedBeans, one term per
                        // unit: bean A at 2.0 picked twice and bean B at 3.5 once give [A, A, B]
                        // and 7.5.
                        float total = 0;
                        for (ChooseBean chooseBean : selectedBeans) {
                            if (chooseBean.isStockBean()) {
                                total += Float.valueOf(chooseBean.getStockBean().getUnitprice());
                            } else {
                                total += Float.valueOf(chooseBean.getCardItemBean().getUnitprice());
                            }
                        }
                        moneyText.setText(ResourceUtil
                                .getStringById(R.string.RMB_unit_s,
                                        NumberUtil.numBerUnit(total)));
                        chooseAdapter
                                .setData(new ArrayList<>(chosenBeans));
                        // Stock rows post 1004 after a change and card rows post 1005; this
                        // activity itself handles only 1002 and 1003.
                        EventBus.getDefault().post(new EventBusBean(1004));
                    }
                });

                vh.plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plus adds one unit: the count grows and one more entry goes into
                        // selectedBeans, while the HashSet keeps the bean once however often it is
                        // added.
                        int i = chooseBean.getStockBean().getChooseCount() + 1;
                        chooseBean.getStockBean().setChooseCount(i);
                        selectedBeans.add(chooseBean);
                        countText.setText(String.valueOf(selectedBeans.size()));
                        chosenBeans.add(chooseBean);
                        float total = 0;
                        for (ChooseBean chooseBean : selectedBeans) {
                            if (chooseBean.isStockBean()) {
                                total += Float.valueOf(chooseBean.getStockBean().getUnitprice());
                            } else {
                                total += Float.valueOf(chooseBean.getCardItemBean().getUnitprice());
                            }
                        }
                        moneyText.setText(ResourceUtil
                                .getStringById(R.string.RMB_unit_s,
                                        NumberUtil.numBerUnit(total)));
                        chooseAdapter
                                .setData(new ArrayList<>(chosenBeans));
                        EventBus.getDefault().post(new EventBusBean(1004));
                    }
                });
            } else {
                // Card rows follow the same steps as stock rows but read everything through
                // getCardItemBean.
                vh.nameText.setText(chooseBean.getCardItemBean().getName());
                vh.priceText.setText(ResourceUtil.getStringById(
                        R.string.RMB_unit_s,
                        NumberUtil.numBerUnit(Float.valueOf(chooseBean.getCardItemBean().getUnitprice())
                                * chooseBean.getCardItemBean().getChooseCount())));
                vh.numberText.setText(String.valueOf(chooseBean.getCardItemBean().getChooseCount()));

                vh.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same zero guard and one-unit steps as for stock; only the posted event
                        // id differs.
                        if (chooseBean.getCardItemBean().getChooseCount() == 0) {
                            return;
                        }
                        int i = chooseBean.getCardItemBean().getChooseCount() - 1;
                        if (i == 0) {
                            chosenBeans.remove(chooseBean);
                        } else {
                            chosenBeans.add(chooseBean);
                        }
                        chooseBean.getCardItemBean().setChooseCount(i);
                        selectedBeans.remove(chooseBean);
                        countText.setText(String.valueOf(selectedBeans.size()));
                        float total = 0;
                        for (ChooseBean chooseBean : selectedBeans) {
                            if (chooseBean.isStockBean()) {
                                total += Float.valueOf(chooseBean.getStockBean().getUnitprice());
                            } else {
                                total += Float.valueOf(chooseBean.getCardItemBean().getUnitprice());
                            }
                        }
                        moneyText.setText(ResourceUtil
                                .getStringById(R.string.RMB_unit_s,
                                        NumberUtil.numBerUnit(total)));
                        chooseAdapter
                                .setData(new ArrayList<>(chosenBeans));
                        EventBus.getDefault().post(new EventBusBean(1005));
                    }
                });

                vh.plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = chooseBean.getCardItemBean().getChooseCount() + 1;
                        chooseBean.getCardItemBean().setChooseCount(i);
                        selectedBeans.add(chooseBean);
                        countText.setText(String.valueOf(selectedBeans.size()));
                        chosenBeans.add(chooseBean);
                        float total = 0;
                        for (ChooseBean chooseBean : selectedBeans) {
                            if (chooseBean.isStockBean()) {
                                total += Float.valueOf(chooseBean.getStockBean().getUnitprice());
                            } else {
                                total += Float.valueOf(chooseBean.getCardItemBean().getUnitprice());
                            }
                        }
                        moneyText.setText(ResourceUtil
                                .getStringById(R.string.RMB_unit_s,
                                        NumberUtil.numBerUnit(total)));
                        chooseAdapter
                                .setData(new ArrayList<>(chosenBeans));
                        EventBus.getDefault().post(new EventBusBean(1005));
                    }
                });
            }
            return convertView;
        }

        /**
         * Holds the row views found once at inflation, so later binds skip findViewById.
         */
        class ViewHolder {
            TextView nameText;
            TextView priceText;
            TextView numberText;
            ImageView minusButton;
            ImageView plusButton;
        }

    }
}
