/*
 * Shows a store's products as pager tabs for cards, goods, VIP cards and red-bag goods, and keeps
 * only the first two tabs when the is_slect_not_for_sale extra is nonzero. The intent extras are
 * kept in bundle and become the arguments of each tab fragment, while sid and storename drive the
 * add menu. Tab taps and page swipes both go through FragmentViewPagerAdapter, whose listener
 * calls back into setTabStatus, getItemFragment and invalidateTopBar. The top-bar menu shows an
 * Add entry when authority 314 is present, which opens a popup of four add actions. Other menu
 * work goes to the current tab fragment if it implements IFragmentMenu.
 */
package com.ralrimex.inoutstock.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.adapter.FragmentViewPagerAdapter;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.fragment.ChooseVIPCardFragment;
import com.ralrimex.inoutstock.fragment.StoreCardItemListFragment;
import com.ralrimex.inoutstock.fragment.StoreGoodsListFragment;
import com.ralrimex.inoutstock.fragment.StoreRedBagGoodsListFragment;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class StoreProductFragmentActivity extends BaseActivity implements IFragmentMenu {
    private ViewPager mViewPager;
    /**
     * Defaults to four tabs; onCreate swaps in the first two when code is nonzero, before the tab
     * bar gets one item per entry.
     */
    private int[] mTabTitles = {R.string.card, R.string.goods, R.string.VIP_card, R.string.red_bag_goods};
    private FragmentViewPagerAdapter viewPagerAdapter = null;
    private BottomTabBar mTopTabbar;
    private Bundle bundle;
    private View mView;
    /**
     * Read from is_slect_not_for_sale: 0 means the full product view, and any other value means a
     * selection view.
     */
    private int code = 0;
    private String sName;
    private String mSid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // The intent must carry extras, because bundle is read below with no null check.
        bundle = getIntent().getExtras();
        mView = setBodyLayout(R.layout.inout_product_fragment_layout);
        // Pads the body by the top bar height so that content starts below the bar.
        mView.setPadding(0, getTopBarHeight(), 0, 0);
        getTopBar().setTopBarTitle(R.string.products);
        code = bundle.getInt("is_slect_not_for_sale");
        mSid = bundle.getString("sid");
        sName = bundle.getString("storename");
        // Example: is_slect_not_for_sale = 1 retitles the screen to choice_goods and leaves only
        // the card and goods tabs.
        if (code != 0) {
            getTopBar().setTopBarTitle(R.string.choice_goods);
            mTabTitles = new int[]{R.string.card, R.string.goods};
        }
        // Runs after mTabTitles is final, so the tab bar is built with the right titles.
        initViewPager();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initViewPager() {
        mTopTabbar = (BottomTabBar) mView.findViewById(R.id.tabbar);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        // A limit of four covers every tab, so tab fragments are kept when the user swipes between
        // them.
        mViewPager.setOffscreenPageLimit(4);
        mTopTabbar.setBottomBar(R.drawable.wc_people_tab_item_divider);
        for (int i = 0; i < mTabTitles.length; i++) {
            mTopTabbar.addTabItem(mTabTitles[i]);
        }
        viewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
                mTopTabbar, StoreProductFragmentActivity.class.getName());
        viewPagerAdapter
                .setFragmentItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {

                    // A tab tap highlights the tab, moves the pager and refreshes the top bar for
                    // the new page.
                    @Override
                    public void onTabSelected(int position) {
                        setTabStatus(position);
                        mViewPager.setCurrentItem(position);
                        invalidateTopBar();
                    }

                    // A swipe selects the matching tab; this path and the tap path both end in
                    // invalidateTopBar.
                    @Override
                    public void onPageSelected(int position) {
                        if (mTopTabbar != null) {
                            mTopTabbar.setTabSelected(position);
                        }
                        invalidateTopBar();
                    }

                    @Override
                    public Fragment getItemFragment(int position, SparseArray<Fragment> fragments) {
                        return StoreProductFragmentActivity.this.getItemFragment(position, fragments);
                    }
                });
        // The adapter listens to both the tab bar and the pager, so either kind of input reaches
        // the listener above.
        mTopTabbar.setTabBarListener(viewPagerAdapter);
        mViewPager.setOnPageChangeListener(viewPagerAdapter);
        mViewPager.setAdapter(viewPagerAdapter);
        // Highlights the first tab at start, matching the pager's initial page 0.
        setTabStatus(0);
    }

    /**
     * 设置tab的显示
     */
    public void setTabStatus(int pos) {
        // Selects exactly the tab at pos and clears the others; a pos outside 0 to count-1 leaves
        // every tab unselected.
        int count = mTopTabbar.getTabItemCount();
        for (int index = 0; index < count; index++) {
            if (index == pos) {
                mTopTabbar.setTabSelectedItem(0, 0, index, true);
            } else {
                mTopTabbar.setTabSelectedItem(0, 0, index, false);
            }
        }
    }

    /**
     * Reuses a fragment already cached in fragments for this position, and otherwise creates the
     * one for that index and hands it the tab bar and its position. Returns null when fragments is
     * null.
     */
    public Fragment getItemFragment(int id, SparseArray<Fragment> fragments) {
        Fragment fragment = null;
        if (fragments != null) {
            fragment = fragments.get(id);
            if (fragment == null) {
                switch (id) {
                    case 0:
                        fragment = new StoreCardItemListFragment();
                        ((StoreCardItemListFragment) fragment).setTopTabBar(mTopTabbar, id);
                        break;
                    case 1:
                        fragment = new StoreGoodsListFragment();
                        ((StoreGoodsListFragment) fragment).setTopTabBar(mTopTabbar, id);
                        break;
                    case 2:
                        fragment = new ChooseVIPCardFragment();
                        ((ChooseVIPCardFragment) fragment).setTopTabBar(mTopTabbar, id);
                        break;
                    case 3:
                        fragment = new StoreRedBagGoodsListFragment();
                        ((StoreRedBagGoodsListFragment) fragment).setTopTabBar(mTopTabbar, id);
                        break;
                }
                // Each new tab fragment receives the activity's full intent extras as arguments,
                // including sid and storename.
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }

    /**
     * Returns 3 in the full view and 2 in the selection view.
     */
    protected int getFragmentCount() {
        if (code == 0) {
            return 3;
        }
        return 2;
    }

    /**
     * Returns null until initViewPager has created the adapter.
     */
    public Fragment getCurrentFragment() {
        if (viewPagerAdapter != null) {
            return viewPagerAdapter.getCurrentFragment();
        }
        return null;
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // Add is offered only when the authority lookup for 314 returns a bean. Its item id is the
        // string resource id, which onMenuItemSelected compares against.
        if (AuthorityManager.getInstance().getMyAuthorityBean(314) != null) {
            menu.add(0, R.string.add, 0, R.string.add).setIcon(R.drawable.plugcommon_actionbar_ic_add)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // The current tab's fragment can then append its own items to the same menu.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentMenu) {
            ((IFragmentMenu) fragment).onPrepareMenu(menu);
        }

    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem subMenuItem) {
        // The Add item opens the popup anchored at its action view, and any other item goes to the
        // current tab fragment; either way the event is reported as handled.
        if (menuItem.getItemId() == R.string.add) {
            setAddShow(menuItem.getActionView());
        } else {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof IFragmentMenu) {
                ((IFragmentMenu) fragment).onMenuItemSelected(menuItem, subMenuItem);
            }
        }
        return true;
    }

    /**
     * Each of the four actions opens its add screen directly when mSid is set. When mSid is empty,
     * it first opens a store chooser with its own request code: 10 for goods, 11 for cards, 13 for
     * VIP and 12 for red-bag goods.
     */
    private void setAddShow(View view) {
        final PopupMenu popupMenu = new PopupMenu(StoreProductFragmentActivity.this);
        //注册listener 填充菜单项
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(0, R.string.add_new_goods, 0,
                        R.string.add_new_goods);//添加商品
                menu.add(0, R.string.add_new_cards, 0,
                        R.string.add_new_cards);//添加计次卡
                menu.add(0, R.string.add_vip, 0,
                        R.string.add_vip);//添加初始余额储值卡
                menu.add(0, R.string.add_redbag_goods_1, 0, R.string.add_redbag_goods_1);//添加红包产品
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem subMenuItem) {
                int cid = menuItem.getItemId();
                if (cid == R.string.add_new_goods) {
                    if (TextUtils.isEmpty(mSid)) {
                        NavigateUtil.startChoiceStoreListActivity(StoreProductFragmentActivity.this, 10);
                    } else {
                        // Wraps the current store id and name in a StoreBean for the add screen.
                        StoreBean bean = new StoreBean();
                        bean.setSid(mSid);
                        bean.setName(sName);
                        NavigateUtil.startGoodsAddActivity(StoreProductFragmentActivity.this, bean);
                    }
                } else if (cid == R.string.add_new_cards) {
                    if (TextUtils.isEmpty(mSid)) {
                        NavigateUtil.startChoiceStoreListActivity(StoreProductFragmentActivity.this, 11);
                    } else {
                        StoreBean bean = new StoreBean();
                        bean.setSid(mSid);
                        bean.setName(sName);
                        NavigateUtil.startAddCardItemsActivity(StoreProductFragmentActivity.this, bean);
                    }
                } else if (cid == R.string.add_vip) {
                    if (TextUtils.isEmpty(mSid)) {
                        NavigateUtil.startChoiceStoreListActivity(StoreProductFragmentActivity.this, 13);
                    } else {
                        final StoreBean storeBean = new StoreBean();
                        storeBean.setSid(mSid);
                        storeBean.setName(sName);
                        // For VIP cards, this store's existing VIP cards under the current company
                        // are fetched first, and only the result callback opens the add dialog
                        // with their types.
                        IInOutStockImpl.getInstance(StoreProductFragmentActivity.this).SelectVips(PersonInfoManager.getInstance().getCompanyBean().getCid(), storeBean.getSid(), null, false, new IInOutStockImpl.ISelectVipsLisenter() {
                            @Override
                            public void getResult(List<VIPCardDetailBean> beans) {
                                ArrayList<String> strings = new ArrayList<>();
                                // A null or empty result still opens the dialog, with an empty
                                // type list.
                                if (beans != null && beans.size() > 0) {
                                    for (VIPCardDetailBean bean : beans) {
                                        strings.add(bean.getViptype());
                                    }
                                }

                                NavigateUtil.startAddVIPCradDialogActivity(StoreProductFragmentActivity.this, storeBean, strings);
                            }
                        });
                    }
                } else if (cid == R.string.add_redbag_goods_1) {
                    if (TextUtils.isEmpty(mSid)) {
                        NavigateUtil.startChoiceStoreListActivity(StoreProductFragmentActivity.this, 12);
                    } else {
                        StoreBean bean = new StoreBean();
                        bean.setSid(mSid);
                        bean.setName(sName);
                        NavigateUtil.startRedBagGoodsAddActivity(StoreProductFragmentActivity.this, bean);
                    }
                }
                // Every popup choice is reported as handled, including an id that matches none of
                // the four actions.
                return true;
            }
        });
        // The popup is configured with a left-up arrow, anchored at the Add action view and shown
        // right away.
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        popupMenu.setView(view);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
    }


}
