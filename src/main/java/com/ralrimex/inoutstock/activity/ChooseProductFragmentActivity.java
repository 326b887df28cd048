/*
 * Hosts the card and goods picker for a sale and returns the chosen items to the caller. Intent
 * extras pick one of three layouts: a single SaleChooseCardsFragment for unused cards, a single
 * SaleChooseProductsFragment for goods, or a two-tab ViewPager holding both. Selection state lives
 * here in two collections. mChooseProductBeans holds one entry per unit chosen, and
 * mSetProductBeans holds each chosen bean. Public getters expose both, together with the adapter
 * and the bottom-bar views. The list drives the count and money texts, the set drives the
 * chosen-items list and the OK result, and plus/minus clicks and EventBus events 1002/1003 keep
 * them in step.
 */
package com.ralrimex.inoutstock.activity;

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
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.adapter.FragmentViewPagerAdapter;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.fragment.SaleChooseCardsFragment;
import com.ralrimex.inoutstock.fragment.SaleChooseProductsFragment;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * <p>描述：商品选择VIEWPAGER Activity<br>
 */
public class ChooseProductFragmentActivity extends BaseActivity implements IFragmentMenu {

    /**
     * One entry per unit chosen, so the same bean can appear several times. Two plus clicks on one
     * bean add it twice, and the bottom count then shows 2. Minus removes a single occurrence.
     */
    private List<ChooseBean> mChooseProductBeans;
    //BottomTabBar + ViewPager
    private ViewPager mViewPager;
    private Fragment mSingleFragment;
    /**
     * Tab order must match getItemFragment: position 0 is cards and position 1 is goods.
     */
    private int[] mTabTitles = new int[]{
            R.string.card,
            R.string.goods
    };
    /**
     * Stays null in the two single-fragment modes. getCurrentFragment and onActivityResult test it
     * to tell which mode is active.
     */
    private FragmentViewPagerAdapter viewPagerAdapter = null;
    private BottomTabBar mTopTabbar;
    //选择商品
    private ListView mChooseListView;
    private View mChooseBottomView;
    private ChooseAdapter mChooseAdapter;
    //bottom-view
    private View mBottomView;
    private TextView mChooseCounTextView;
    private TextView mChooseMoneyTextView;
    private TextView mOkButton;

    private ImageView mChooseImageView;

    private View mTopBarView;
    private View mView;
    private String sname;
    /**
     * The distinct chosen beans. The adapter lists this set, and the OK button returns it as a
     * list.
     */
    private HashSet<ChooseBean> mSetProductBeans;
    private Bundle bundle;

    private StoreBean storeBean;
    /**
     * Store id used by the add actions. When it is empty, they open the store chooser with request
     * code 10 instead of the goods form.
     */
    private String Sid;
    private boolean mIsChooseNotForSale;
    private boolean mIsChoiceForUnused;
    private boolean mIsChoiceGoods;
    private CustomerBean mCustomerBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves before any view setup or EventBus registration when the application reports a
        // first launch.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        Intent intent = getIntent();
        bundle = intent.getExtras();
        // Without extras, the store fields stay null and all three flags stay false, so the tabbed
        // layout is used.
        if (bundle != null) {
            storeBean = (StoreBean) bundle.getSerializable("store_bean");
            // Falls back to an empty StoreBean so the following getSid and getName calls have an
            // object to read from.
            if (storeBean == null) {
                storeBean = new StoreBean();
            }
            Sid = storeBean.getSid();
            sname = storeBean.getName();
            mIsChooseNotForSale = bundle.getBoolean("is_slect_not_for_sale", false);
            mIsChoiceForUnused = bundle.getBoolean("is_choice_unused_card", false);
            mIsChoiceGoods = bundle.getBoolean("is_choice_goods", false);
            mCustomerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
            // A CustomerBean extra takes precedence: its sid replaces the store's sid.
            if (mCustomerBean != null) {
                Sid = mCustomerBean.getSid();
            }
        }

        mChooseProductBeans = new ArrayList<>();
        mSetProductBeans = new HashSet<>();

        mView = setBodyLayout(R.layout.wc_choose_product_fragment_layout);
        // Pads the body by the top bar height so the content starts below the bar.
        mView.setPadding(0, getTopBarHeight(), 0, 0);

        // initView must run before the bottom bar and fragments are used, because it creates
        // mChooseAdapter. The custom top bar view must be inflated before initTopbarView reads
        // children from it.
        initView();
        mTopBarView = LayoutInflater.from(this).inflate(R.layout.wc_custom_topbar_layout2, null);
        initTopbarView();
        initBottomView();
        // Mode selection. If both flags are set, the unused-card mode wins because it is tested
        // first.
        if (mIsChoiceForUnused) {
            mView.findViewById(R.id.fragment_unused_card).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.product_content_layout).setVisibility(View.GONE);
            getTopBar().setTopBarTitle(R.string.choice_unused_card);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment fragment = new SaleChooseCardsFragment();
            mSingleFragment = fragment;
            transaction.add(R.id.fragment_unused_card, fragment, "fragment-tag");
            // Arguments are set after add() but before commit(), which is still early enough
            // because the fragment is not attached until the transaction runs. This mode passes
            // intent.getExtras(), while the goods mode passes the stored bundle.
            fragment.setArguments(intent.getExtras());
            transaction.commit();

        } else if (mIsChoiceGoods){
            mView.findViewById(R.id.fragment_unused_card).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.product_content_layout).setVisibility(View.GONE);
            getTopBar().setTopBarTitle(R.string.choice_goods);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment fragment = new SaleChooseProductsFragment();
            mSingleFragment = fragment;
            transaction.add(R.id.fragment_unused_card, fragment, "fragment-tag");
            fragment.setArguments(bundle);
            transaction.commit();
        } else {
            getTopBar().setTopBarTitle(R.string.choice_goods);

            initViewPager();
        }
        // Registered last so onEventMainThread only runs once the adapter and bottom texts exist.
        EventBus.getDefault().register(this);
    }

    /**
     * Replaces the default top bar with the inflated custom view. It wires the back arrow to
     * finish() and overrides the title when the "activity_title_key" extra is non-empty. The add
     * text is shown only when authority 314 is present, and hidden otherwise.
     */
    private void initTopbarView() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(mTopBarView);

        ImageView mTopLeftImgView = (ImageView) mTopBarView.findViewById(R.id.select_back_img);
        TextView titleView = (TextView) mTopBarView.findViewById(R.id.custom_topbar_title);
        // The title view may or may not be a MarqueeControllableTextView, so it is checked before
        // its scrolling is made controllable.
        if (titleView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) titleView).setControllable(true);
        }
        mTopLeftImgView.setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("activity_title_key");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        mTopLeftImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView rightMenuView = (ImageView) mTopBarView.findViewById(R.id.custom_right_menu);
        TextView addView = (TextView) mTopBarView.findViewById(R.id.add);
        addView.setText("新增商品");
        TextView add_storeView = (TextView) mTopBarView.findViewById(R.id.add_store);

        PersonInfoManager.getInstance().getMemberBean();
        add_storeView.setVisibility(View.GONE);

        if (AuthorityManager.getInstance().getMyAuthorityBean(314) != null) {//新增（商品）权限
            addView.setVisibility(View.VISIBLE);
        } else {
            addView.setVisibility(View.GONE);
        }
        rightMenuView.setVisibility(View.GONE);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no store id, the user picks a store first (request code 10). Otherwise the
                // goods add screen opens for Sid.
                if (TextUtils.isEmpty(Sid)) {
                    NavigateUtil.startChoiceStoreListActivity(ChooseProductFragmentActivity.this, 10);
                } else {
                    NavigateUtil.startGoodsAddActivity(ChooseProductFragmentActivity.this, Sid);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events 1002 and 1003 rebuild the chosen-items list from the set and refresh the count from
     * the unit list. The money text is not recomputed here. Other event ids are ignored.
     */
    public void onEventMainThread(EventBusBean bean) {


        if (bean.getId() == 1002 || bean.getId() == 1003) {
            // Passes a new ArrayList so the adapter gets a snapshot of the set rather than the set
            // itself.
            mChooseAdapter.setData(new ArrayList<ChooseBean>(mSetProductBeans));
            mChooseCounTextView.setText(String.valueOf(mChooseProductBeans.size()));
        }
    }

    /**
     * Returns the live set, so changes made through it are seen by this activity's adapter and OK
     * button.
     */
    public HashSet<ChooseBean> getSetProductBeans() {
        return mSetProductBeans;
    }

    /**
     * Returns the live unit list. Its size is what the count text displays.
     */
    public List<ChooseBean> getChooseProductBeans() {
        return mChooseProductBeans;
    }

    public ChooseAdapter getmChooseAdapter() {
        return mChooseAdapter;
    }

    public TextView getmChooseMoneyTextView() {
        return mChooseMoneyTextView;
    }

    public TextView getmChooseCounTextView() {
        return mChooseCounTextView;
    }

    /**
     * The chosen-items list has no dividers. Its adapter starts empty until setData is called.
     */
    private void initView() {
        mChooseListView = (ListView) mView.findViewById(R.id.already_choose_product_listview);
        mChooseBottomView = mView.findViewById(R.id.bottom_list_layout);
        mChooseListView.setDivider(null);
        mChooseAdapter = new ChooseAdapter(this);
        mChooseListView.setAdapter(mChooseAdapter);
    }

    /**
     * The money text starts at 0 formatted with the currency string. Later updates come from the
     * adapter's plus and minus handlers.
     */
    private void initBottomView() {
        mBottomView = mView.findViewById(R.id.bottom_layout);
        mChooseCounTextView = (TextView) mBottomView.findViewById(R.id.choose_product_count);
        mChooseMoneyTextView = (TextView) mBottomView.findViewById(R.id.count_money);
        mChooseMoneyTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, String.valueOf(0)));
        mOkButton = (TextView) mBottomView.findViewById(R.id.ok_button);

        mChooseImageView = (ImageView) mBottomView.findViewById(R.id.choose_product_imageview);


        mChooseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image toggles the chosen-items panel between shown and gone.
                if (mChooseBottomView.getVisibility() == View.GONE) {
                    mChooseBottomView.setVisibility(View.VISIBLE);
                } else {
                    mChooseBottomView.setVisibility(View.GONE);
                }
            }
        });

        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when nothing is chosen. Otherwise it returns the distinct beans
                // under "list_stock_bean" with RESULT_OK and closes.
                if (mSetProductBeans.size() > 0) {
                    ArrayList<ChooseBean> list = new ArrayList<>(mSetProductBeans);
                    Intent intent = new Intent();
                    intent.putExtra("list_stock_bean", (Serializable) list);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    /**
     * Builds the two-tab mode. The offscreen limit of 4 exceeds the two pages, so both fragments
     * stay alive. The adapter is both the tab bar listener and the page change listener, so tab
     * taps and swipes move each other. Its callbacks route back into setTabStatus, getItemFragment
     * and invalidateTopBar.
     */
    private void initViewPager() {
        mTopTabbar = (BottomTabBar) mView.findViewById(R.id.tabbar);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        mViewPager.setOffscreenPageLimit(4);

        mTopTabbar.setBottomBar(R.drawable.wc_people_tab_item_divider);

        for (int i = 0; i < mTabTitles.length; i++) {
            mTopTabbar.addTabItem(mTabTitles[i]);
        }

        viewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mTopTabbar,
                ChooseProductFragmentActivity.class.getName());
        viewPagerAdapter.setFragmentItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            @Override
            public void onTabSelected(int selectedItem) {
                // A tab tap updates the tab highlight, moves the pager, then refreshes the top bar
                // menu for the newly shown fragment.
                setTabStatus(selectedItem);
                mViewPager.setCurrentItem(selectedItem);
                invalidateTopBar();
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe marks the matching tab selected. The top bar is refreshed so
                // onPrepareMenu asks the new fragment.
                if (mTopTabbar != null) {
                    mTopTabbar.setTabSelected(position);
                }
                invalidateTopBar();
            }

            @Override
            public Fragment getItemFragment(int position, SparseArray<Fragment> fragmentMap) {
                return ChooseProductFragmentActivity.this.getItemFragment(position, fragmentMap);
            }
        });
        mTopTabbar.setTabBarListener(viewPagerAdapter);
        mViewPager.setOnPageChangeListener(viewPagerAdapter);
        mViewPager.setAdapter(viewPagerAdapter);

        // Starts with the cards tab (index 0) highlighted.
        setTabStatus(0);
    }

    /**
     * Marks only selectedItem as selected. An index outside the tab count leaves every tab
     * unselected.
     */
    public void setTabStatus(int selectedItem) {
        int count = mTopTabbar.getTabItemCount();

        for (int i = 0; i < count; i++) {
            if (i == selectedItem) {
                mTopTabbar.setTabSelectedItem(0, 0, i, true);
            } else {
                mTopTabbar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }

    /**
     * Matches the two tab titles and the two cases in getItemFragment.
     */
    protected int getFragmentCount() {
        return 2;
    }

    /**
     * Reuses a fragment already cached in fragmentMap for that position. Otherwise it creates the
     * cards or goods fragment and hands it the stored bundle. A null map yields null.
     */
    public Fragment getItemFragment(int position, SparseArray<Fragment> fragmentMap) {
        Fragment fragment = null;
        if (fragmentMap != null) {
            fragment = fragmentMap.get(position);
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = new SaleChooseCardsFragment();
                        break;
                    case 1:
                        fragment = new SaleChooseProductsFragment();
                        break;
                    default:
                        break;
                }
                fragment.setArguments(bundle);
            }
        }

        return fragment;
    }

    /**
     * Returns null in the single-fragment modes, because no pager adapter exists there.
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

    /**
     * Adds an always-visible add action when authority 314 is present. It then lets the current
     * tab's fragment add its own items if it implements IFragmentMenu.
     */
    @Override
    public void onPrepareMenu(Menu menu) {
        if (AuthorityManager.getInstance().getMyAuthorityBean(314) != null) {
            menu.add(0, R.string.add, 0, R.string.add)
                    .setIcon(R.drawable.plugcommon_actionbar_ic_add)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) currentFragment).onPrepareMenu(menu);
        }
    }

    /**
     * The add action follows the same store-or-form rule as the top bar's add text. Any other item
     * goes to the current fragment, and the method always reports the item as handled.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem homeItem) {
        int id = menuItem.getItemId();
        if (id == R.string.add) {
            if (TextUtils.isEmpty(Sid)) {
                NavigateUtil.startChoiceStoreListActivity(this, 10);
            } else {
                NavigateUtil.startGoodsAddActivity(this, Sid);
            }
        } else {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof IFragmentMenu) {
                ((IFragmentMenu) currentFragment).onMenuItemSelected(menuItem, homeItem);
            }
        }
        return true;
    }

    /**
     * Popup anchored to the given view, offering new goods or new cards. With no store id, both
     * choices open the store chooser: request code 10 for goods and 11 for cards. Otherwise each
     * opens its own add screen for Sid.
     */
    private void setAddShow(View view) {
        PopupMenu menu = new PopupMenu(this);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(0, R.string.add_new_goods, 0, R.string.add_new_goods);
                menu.add(0, R.string.add_new_cards, 0, R.string.add_new_cards);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem homeItem) {
                int id = menuItem.getItemId();
                if (id == R.string.add_new_goods) {
                    if (TextUtils.isEmpty(Sid)) {
                        NavigateUtil.startChoiceStoreListActivity(ChooseProductFragmentActivity.this, 10);
                    } else {
                        NavigateUtil.startGoodsAddActivity(ChooseProductFragmentActivity.this, Sid);
                    }
                } else if (id == R.string.add_new_cards) {
                    if (TextUtils.isEmpty(Sid)) {
                        NavigateUtil.startChoiceStoreListActivity(ChooseProductFragmentActivity.this, 11);
                    } else {
                        NavigateUtil.startAddCardItemsActivity(ChooseProductFragmentActivity.this, Sid);
                    }
                }
                return true;
            }
        });
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        menu.setView(view);
        menu.setAutoPopup(false);
        menu.show();
    }

    /**
     * Called through the permission proxy when request code 4 is granted. No further action is
     * taken.
     */
    @PermissionGrant(4)
    public void requestCarmeraSuccess() {

    }

    @PermissionDenied(4)
    public void requestCarmeraFailed() {
        // Called through the permission proxy when request code 4 is denied. It shows the denial
        // dialog with the camera wording filled into the hint string.
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机"));
    }

    /**
     * Forwards every result to each fragment the pager adapter returns in tab mode, or to the
     * single hosted fragment otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (viewPagerAdapter != null) {
            for (int index = 0; index < viewPagerAdapter.getCount(); index++) {
                Fragment fragment = viewPagerAdapter.getItem(index);
                if (fragment != null)
                    fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (mSingleFragment != null) {
            mSingleFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Lists the distinct chosen beans. Each row shows the name, the line total (unit price times
     * count) and the count, plus minus and plus buttons. The buttons update the bean's count and
     * this activity's list, set and bottom texts.
     */
    public class ChooseAdapter extends BaseAdapter {
        private List<ChooseBean> productBeans;
        private Context mContext;

        public ChooseAdapter(Context context) {
            mContext = context;
            productBeans = new ArrayList<>();
        }

        /**
         * Keeps the given list by reference. Callers pass a fresh ArrayList copied from the set,
         * so later set changes only appear after the next setData.
         */
        public void setData(List<ChooseBean> product) {
            this.productBeans = product;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return productBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return productBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_product_choose_item_layout, null);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
                holder.currentPriceView = (TextView) convertView.findViewById(R.id.current_price);
                holder.chooseCountTextView = (TextView) convertView.findViewById(R.id.choose_number);
                holder.minusButton = (ImageView) convertView.findViewById(R.id.minus_button);
                holder.plusButton = (ImageView) convertView.findViewById(R.id.plus_button);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A bean carries either a stock bean or a card item bean. Both branches read the same
            // fields from whichever one it carries.
            final ChooseBean bean = productBeans.get(position);
            if (bean.isStockBean()) {
                holder.nameTextView.setText(bean.getStockBean().getGoodsname());
                // Unit price is a string parsed with Float.valueOf. A price of "2.5" with a count
                // of 3 shows 7.5.
                holder.currentPriceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                        NumberUtil.numBerUnit(Float.valueOf(bean.getStockBean().getUnitprice()) * bean.getStockBean().getChooseCount())));
                holder.chooseCountTextView.setText(String.valueOf(bean.getStockBean().getChooseCount()));

                // Listeners are set again on every getView call because recycled rows would
                // otherwise keep handlers bound to an earlier bean.
                holder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Minus at count 0 changes nothing.
                        if (bean.getStockBean().getChooseCount() == 0) {
                            return;
                        }

                        int count = bean.getStockBean().getChooseCount() - 1;

                        // When the count drops to 0, the bean leaves the set, so its row
                        // disappears after the setData call below.
                        if (count == 0) {
                            mSetProductBeans.remove(bean);
                        } else {
                            mSetProductBeans.add(bean);
                        }

                        bean.getStockBean().setChooseCount(count);
                        // Removes one occurrence of the bean from the unit list, matching the
                        // one-unit decrement.
                        mChooseProductBeans.remove(bean);
                        mChooseCounTextView.setText(String.valueOf(mChooseProductBeans.size()));

                        // The total is recomputed from the unit list. Each entry adds one unit
                        // price, so a bean chosen 3 times at 2.5 contributes 7.5.
                        float sum = 0;
                        Iterator<ChooseBean> iterator = mChooseProductBeans.iterator();
                        while (iterator.hasNext()) {
                            ChooseBean next = iterator.next();
                            if (next.isStockBean()) {
                                sum += Float.valueOf(next.getStockBean().getUnitprice());
                            } else {
                                sum += Float.valueOf(next.getCardItemBean().getUnitprice());
                            }
                        }

                        mChooseMoneyTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                                NumberUtil.numBerUnit(sum)));

                        mChooseAdapter.setData(new ArrayList<ChooseBean>(mSetProductBeans));
                        // Stock-side changes post event 1004. The card-side handlers post 1005.
                        EventBus.getDefault().post(new EventBusBean(1004));
                    }
                });

                holder.plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plus has no upper bound. Each click adds one more occurrence to the unit
                        // list and makes sure the bean is in the set.
                        int count = bean.getStockBean().getChooseCount() + 1;
                        bean.getStockBean().setChooseCount(count);

                        mChooseProductBeans.add(bean);
                        mChooseCounTextView.setText(String.valueOf(mChooseProductBeans.size()));

                        mSetProductBeans.add(bean);
                        float sum = 0;
                        Iterator<ChooseBean> iterator = mChooseProductBeans.iterator();
                        while (iterator.hasNext()) {
                            ChooseBean next = iterator.next();
                            if (next.isStockBean()) {
                                sum += Float.valueOf(next.getStockBean().getUnitprice());
                            } else {
                                sum += Float.valueOf(next.getCardItemBean().getUnitprice());
                            }

                        }
                        mChooseMoneyTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                                NumberUtil.numBerUnit(sum)));

                        mChooseAdapter.setData(new ArrayList<ChooseBean>(mSetProductBeans));
                        EventBus.getDefault().post(new EventBusBean(1004));
                    }
                });

            } else {
                holder.nameTextView.setText(bean.getCardItemBean().getName());
                holder.currentPriceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                        NumberUtil.numBerUnit(Float.valueOf(bean.getCardItemBean().getUnitprice()) * bean.getCardItemBean().getChooseCount())));
                holder.chooseCountTextView.setText(String.valueOf(bean.getCardItemBean().getChooseCount()));

                holder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Card-side minus mirrors the stock branch but reads and writes the card
                        // item bean.
                        if (bean.getCardItemBean().getChooseCount() == 0) {
                            return;
                        }

                        int count = bean.getCardItemBean().getChooseCount() - 1;

                        if (count == 0) {
                            mSetProductBeans.remove(bean);
                        } else {
                            mSetProductBeans.add(bean);
                        }

                        bean.getCardItemBean().setChooseCount(count);
                        mChooseProductBeans.remove(bean);
                        mChooseCounTextView.setText(String.valueOf(mChooseProductBeans.size()));

                        // The card-side handlers sum prices through NumberUtil.add rather than
                        // plain float addition.
                        float sum = 0;
                        Iterator<ChooseBean> iterator = mChooseProductBeans.iterator();
                        while (iterator.hasNext()) {
                            ChooseBean next = iterator.next();
                            if (next.isStockBean()) {
                                sum = NumberUtil.add(sum, Float.valueOf(next.getStockBean().getUnitprice()));
                            } else {
                                sum = NumberUtil.add(sum, Float.valueOf(next.getCardItemBean().getUnitprice()));
                            }
                        }

                        mChooseMoneyTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                                NumberUtil.numBerUnit(sum)));

                        mChooseAdapter.setData(new ArrayList<ChooseBean>(mSetProductBeans));
                        EventBus.getDefault().post(new EventBusBean(1005));
                    }
                });

                holder.plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Card-side plus mirrors the stock branch, one unit per click.
                        int count = bean.getCardItemBean().getChooseCount() + 1;
                        bean.getCardItemBean().setChooseCount(count);

                        mChooseProductBeans.add(bean);
                        mChooseCounTextView.setText(String.valueOf(mChooseProductBeans.size()));

                        mSetProductBeans.add(bean);
                        float sum = 0;
                        Iterator<ChooseBean> iterator = mChooseProductBeans.iterator();
                        while (iterator.hasNext()) {
                            ChooseBean next = iterator.next();
                            if (next.isStockBean()) {
                                sum = NumberUtil.add(sum, Float.valueOf(next.getStockBean().getUnitprice()));
                            } else {
                                sum = NumberUtil.add(sum, Float.valueOf(next.getCardItemBean().getUnitprice()));
                            }

                        }
                        mChooseMoneyTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                                NumberUtil.numBerUnit(sum)));
                        mChooseAdapter.setData(new ArrayList<ChooseBean>(mSetProductBeans));
                        EventBus.getDefault().post(new EventBusBean(1005));
                    }
                });
            }

            return convertView;
        }

        /**
         * Caches the row's child views on the recycled convertView so findViewById runs only when
         * a row is first inflated.
         */
        class ViewHolder {
            TextView nameTextView;
            TextView currentPriceView;
            TextView chooseCountTextView;
            ImageView minusButton;
            ImageView plusButton;
        }
    }

}
