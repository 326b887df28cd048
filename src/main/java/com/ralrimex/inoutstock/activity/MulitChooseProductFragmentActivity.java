/*
 * Lets the user pick several cards, goods or both, and returns the picks to the caller. onCreate
 * reads the launch extras and sets up one of three layouts: a lone card list, a lone goods list,
 * or a two-tab ViewPager holding both lists. The selection lives in a shared set and list that the
 * public getters hand out as live objects. An EventBus event with id 1002 or 1003 refreshes the
 * picked-items list and the count. The OK button returns the set as a list extra with RESULT_OK,
 * and menu items other than the add button go to the current page's fragment.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.adapter.FragmentViewPagerAdapter;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.fragment.MulitChooseCardsFragment;
import com.ralrimex.inoutstock.fragment.MulitChooseProductsFragment;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 选择多个商品的Activity
 */
public class MulitChooseProductFragmentActivity extends BaseActivity implements IFragmentMenu{

    /**
     * The OK button returns this set and the adapter shows it on refresh; items that are equal by
     * ChooseBean's equals/hashCode are held once.
     */
    private HashSet<ChooseBean> mSetProductBeans; //需要保存的的商品或卡项
    /**
     * The count text on refresh shows this list's size, not the set's size. This class only
     * creates and reads it.
     */
    private List<ChooseBean>  mChooseProductBeans;
    private View mBottomView;
    private TextView mOkButton; //确定按钮
    private ImageView mChooseImageView; // 购物车
    private TextView mChooseCounTextView; // 数目
    private TextView mChooseMoneyTextView; //显示金额
    private ListView mChooseListView; //已选品项的listview
    private View mChooseBottomView; //底部显示的listview
    private ChooseAdapter mChooseAdapter; //已选品项listview的adapter

    /**
     * Kept so initViewPager's fragments get the same arguments. Stays null when the activity
     * starts without extras.
     */
    private Bundle bundle;
    private CustomerBean mCustomerBean;

    private StoreBean storeBean;
    /**
     * Comes from the store bean, but a passed CustomerBean's sid overrides it. When empty, the add
     * popup opens store selection first.
     */
    private String Sid;
    private String sname;
    /**
     * Checked before mIsChoiceGoods in onCreate, so when both flags are true the card-only layout
     * wins.
     */
    private boolean mIsChooseCard;  // 是否只选择卡项
    private boolean mIsChoiceGoods; //是否只只选择商品
    private boolean isShowShoppingCart;

    private View mView; //主体布局
    private BottomTabBar mTopTabbar;
    private ViewPager mViewPager;

    /**
     * Read from the "issingleChoice" extra, which defaults to false.
     */
    private boolean isSingleChoice; //是否是单选, 单选不需要底部显示信息

    /**
     * The order must match the positions in getItemFragment: position 0 is the card list and
     * position 1 is the goods list.
     */
    private int[] mTabTitles ={
            R.string.card,
            R.string.goods,
    };
    private FragmentViewPagerAdapter viewPagerAdapter = null;

    //加载到fragment view  viewpager 里面的fragment的个数

    protected int getFragmentCount() {
        // Matches the two entries of mTabTitles.
        return 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here skips all setup, so neither the views nor the EventBus registration below
        // happen.
        if(BaseApplication.getInstance().isFirstLaunch()){
            finish();
            return;
        }
        Intent intent = getIntent();
        bundle = intent.getExtras();
        if(bundle!=null){
            storeBean = (StoreBean)bundle.getSerializable("store_bean");
            // A blank StoreBean stands in for a missing extra, so the getSid and getName calls
            // below do not hit null.
            if(storeBean==null) storeBean = new StoreBean();
            Sid = storeBean.getSid();
            sname = storeBean.getName();

            mIsChooseCard = bundle.getBoolean("is_choice_card",false); //是否是选择卡项
            mIsChoiceGoods = bundle.getBoolean("is_choice_goods",false);
            mCustomerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
            isShowShoppingCart = bundle.getBoolean("is_show_shopping_cart");

            // When a customer is passed, the customer's store id wins over the store bean's.
            if(mCustomerBean!=null){
                Sid = mCustomerBean.getSid();
            }
            isSingleChoice = bundle.getBoolean("issingleChoice",false);
        }

        // Created before initView and initBottomView, so the listeners and getters never find
        // these null.
        mChooseProductBeans = new ArrayList<>();
        mSetProductBeans = new HashSet<>();

        mView = setBodyLayout(R.layout.wc_choose_product_fragment_layout);
        //为顶部栏留出间隙
        mView.setPadding(0, getTopBarHeight(), 0, 0);

        initView();
        initBottomView();
        //设置ViewPager
        if(mIsChooseCard){ // 如果只包含卡项列表
            // Card-only mode shows the single fragment container and hides the tabbed product
            // layout.
            mView.findViewById(R.id.fragment_unused_card).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.product_content_layout).setVisibility(View.GONE);
            getTopBar().setTopBarTitle(R.string.choice_carditem);

            FragmentTransaction fragmentTransaction  = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new MulitChooseCardsFragment();
            fragmentTransaction.add(R.id.fragment_unused_card, fragment, "fragment-tag");
            // Arguments are set after add but before commit. The transaction runs later, so the
            // fragment has them before it attaches.
            fragment.setArguments(intent.getExtras());
            fragmentTransaction.commit();

        }else if(mIsChoiceGoods){ //如果只包含商品列表
            mView.findViewById(R.id.fragment_unused_card).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.product_content_layout).setVisibility(View.GONE);
            getTopBar().setTopBarTitle(R.string.choice_goods);

            FragmentTransaction fragmentTransaction  = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new MulitChooseProductsFragment();
            fragmentTransaction.add(R.id.fragment_unused_card, fragment, "fragment-tag");
            fragment.setArguments(bundle);
            fragmentTransaction.commit();

        }else {
            // Both-lists mode: the tabbed ViewPager is built and viewPagerAdapter is set, which
            // getCurrentFragment relies on.
            getTopBar().setTopBarTitle("请选择品项");
            initViewPager();
        }
        //初始化EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到MulitChoose list item 选中的事件
     * @param bean
     */
    public void onEventMainThread(EventBusBean bean){
        // Only these two ids cause a refresh, and any other EventBusBean is ignored. The set is
        // copied into a new ArrayList snapshot, and because HashSet order is not fixed, rows may
        // reorder between refreshes.
        if(bean.getId()==1002 ||
                bean.getId()==1003){
            //刷新界面
            mChooseAdapter.setData(new ArrayList<ChooseBean>(mSetProductBeans));
            mChooseCounTextView.setText(String.valueOf(mChooseProductBeans.size()));
        }
    }
    /**
     * Returns the live set, not a copy, so changes made through it are what the OK button sends
     * back.
     */
    public HashSet<ChooseBean> getSetProductBeans() {
        return mSetProductBeans;
    }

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
     * 初始化view
     */
    private void initView(){
        mChooseListView = (ListView)mView.findViewById(R.id.already_choose_product_listview);
        mChooseBottomView = mView.findViewById(R.id.bottom_list_layout);
        // A null divider draws no line between the picked-item rows.
        mChooseListView.setDivider(null);
        mChooseAdapter = new ChooseAdapter(this);
        mChooseListView.setAdapter(mChooseAdapter);
    }


    private void initBottomView(){
        mBottomView = mView.findViewById(R.id.bottom_layout);
        // In single-choice mode the whole bottom bar is hidden and its text views stay null, so
        // the two TextView getters return null.
        if(!isSingleChoice){
             mChooseCounTextView = (TextView)mBottomView.findViewById(R.id.choose_product_count);
             mChooseMoneyTextView = (TextView)mBottomView.findViewById(R.id.count_money);
             // Starts the total at 0, formatted through the RMB_unit_s string.
             mChooseMoneyTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,String.valueOf(0)));
             mOkButton = (TextView)mBottomView.findViewById(R.id.ok_button);
             mChooseImageView = (ImageView)mBottomView.findViewById(R.id.choose_product_imageview);
            // Without the shopping cart, the count, divider and money views are hidden, but the OK
            // button still works. These lookups use the activity's view tree, not mBottomView.
            if(!isShowShoppingCart){
                findViewById(R.id.count_layout).setVisibility(View.GONE);
                findViewById(R.id.divider).setVisibility(View.GONE);
                findViewById(R.id.count_money).setVisibility(View.GONE);
            }

            mChooseImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the cart icon toggles the picked-items list between GONE and
                    // VISIBLE.
                    if(mChooseBottomView.getVisibility()==View.GONE){
                        mChooseBottomView.setVisibility(View.VISIBLE);
                    }else{
                        mChooseBottomView.setVisibility(View.GONE);
                    }
                }
            });

            mOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing picked the tap does nothing and the activity stays open.
                    if(mSetProductBeans.size()>0){
                        // Copied into an ArrayList, which is Serializable, under the
                        // "list_stock_bean" key. The cast picks the Serializable putExtra
                        // overload.
                        List<ChooseBean> stockbeans = new ArrayList<>(mSetProductBeans);
                        Intent intent = new Intent();
                        intent.putExtra("list_stock_bean",(Serializable) stockbeans);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                }
            });
        }else{
            ViewUtil.hide(mBottomView);
        }



    }

    //初始化ViewPager 界面
    private void initViewPager() {

        mTopTabbar = (BottomTabBar)mView.findViewById(R.id.tabbar);
        mViewPager = (ViewPager)mView.findViewById(R.id.viewpager);
        // The tab count plus 2 is 4 here. That is above the two pages, so both fragments stay
        // alive when switching tabs.
        mViewPager.setOffscreenPageLimit(mTabTitles.length + 2);
        mTopTabbar.setBottomBar(R.drawable.wc_people_tab_item_divider);
        for(int i=0;i<mTabTitles.length;i++){
            mTopTabbar.addTabItem(mTabTitles[i]);
        }

        // The same adapter is both the tab listener and the page-change listener below, so taps
        // and swipes run through one set of callbacks.
        viewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mTopTabbar, MulitChooseProductFragmentActivity.class.getName());
        viewPagerAdapter.setFragmentItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            // A tab tap updates the tab look, moves the pager to that page and rebuilds the top
            // bar, so the menu follows the new fragment.
            public void onTabSelected(int position) {
                setTabStatus(position);
                mViewPager.setCurrentItem(position);
                invalidateTopBar();
            }
            // A swipe moves the tab selection to match and then rebuilds the top bar the same way.
            public void onPageSelected(int position) {
                if(mTopTabbar!=null){
                    mTopTabbar.setTabSelected(position);
                }
                invalidateTopBar();
            }
            public Fragment getItemFragment(int position,SparseArray<Fragment> mSetArray ) {
                return MulitChooseProductFragmentActivity.this.getItemFragment(position,mSetArray);
            }
        });

        mTopTabbar.setTabBarListener(viewPagerAdapter);
        mViewPager.setOnPageChangeListener(viewPagerAdapter);
        mViewPager.setAdapter(viewPagerAdapter);
        // Marks the first tab, the card list, as selected at start.
        setTabStatus(0);
    }
    /**
     * Marks only tabIndex as selected. With two tabs and index 1, tab 0 gets false and tab 1 gets
     * true.
     */
    public void setTabStatus(int tabIndex){
        int tabItemCount = mTopTabbar.getTabItemCount();
        for(int i=0;i<tabItemCount;i++){
            if(i==tabIndex){
                mTopTabbar.setTabSelectedItem(0, 0, i, true);
            }else{
                mTopTabbar.setTabSelectedItem(0, 0, i, false);
            }

        }
    }
    // add the fragment to ViewPager
    public Fragment getItemFragment(int position,SparseArray<Fragment> fragmentSparseArray ) {
        Fragment fragment = null;
        // The adapter's cache gives a created fragment back. With no cache at all, no fragment is
        // made and null is returned.
        if(fragmentSparseArray!=null){
            fragment = fragmentSparseArray.get(position);
        }else {
            return null;
        }
        // A fragment is created only on a cache miss, and it gets the launch bundle as its
        // arguments.
        if(fragment==null){
            switch (position) {
                case 0:
                    fragment = new MulitChooseCardsFragment();
                    break;
                case 1:
                    fragment = new MulitChooseProductsFragment();
                    break;
            }
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    /**
     * 获取整个ViewPage布局中的当前的fragment
     * @return
     */
    public Fragment getCurrentFragment(){
        // In the card-only and goods-only modes the pager adapter is never built, so this is null
        // and no menu calls reach a fragment.
        if(viewPagerAdapter!=null){
            return viewPagerAdapter.getCurrentFragment();
        }else{
            return null;
        }
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    /**
     * 根据权限决定是否显示添加按钮
     * @param menu
     */
    @Override
    public void onPrepareMenu(Menu menu) {
        //如果有权限加入添加按钮
        if (AuthorityManager.getInstance().getMyAuthorityBean(314) != null) {
            // The add string's resource id doubles as the item id, which onMenuItemSelected
            // compares against.
            MenuItem item = menu.add(0, R.string.add, 0, R.string.add);
            item.setIcon(R.drawable.plugcommon_actionbar_ic_add);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        // The activity's own add item goes in first, then the current fragment may add its own
        // items.
        Fragment mFragment = this.getCurrentFragment();
        if(mFragment instanceof IFragmentMenu){
            ((IFragmentMenu) mFragment).onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem parentMenuItem) {
        // The add item opens the popup anchored to its action view. Any other item goes to the
        // current fragment.
        if (item.getItemId() == R.string.add) {
            setAddShow(item.getActionView());
        } else {
            Fragment mFragment = this.getCurrentFragment();
            if(mFragment instanceof IFragmentMenu){
                ((IFragmentMenu) mFragment).onMenuItemSelected(item, parentMenuItem);
            }

        }
        // Returns true in every case, including when no fragment handled the item.
        return true;
    }


    /**
     * 创建添加按钮的list
     *
     * @param v
     */
    private void setAddShow(View v) {
        // Builds a two-entry popup for adding a new good or a new card item.
        PopupMenu pop = new PopupMenu(this);
        pop.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(0, R.string.add_new_goods, 0, R.string.add_new_goods);
                menu.add(0, R.string.add_new_cards, 0, R.string.add_new_cards);

            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem parentItem) {
                int itemid = item.getItemId();

                if (itemid == R.string.add_new_goods) {
                    // Without a store id the store chooser opens instead, with request code 10 for
                    // goods here and 11 for cards below.
                    if (TextUtils.isEmpty(Sid)) {
                        NavigateUtil.startChoiceStoreListActivity(MulitChooseProductFragmentActivity.this, 10);
                    } else {
                        NavigateUtil.startGoodsAddActivity(MulitChooseProductFragmentActivity.this, Sid);
                    }
                } else if (itemid == R.string.add_new_cards) {
                    if (TextUtils.isEmpty(Sid)) {
                        NavigateUtil.startChoiceStoreListActivity(MulitChooseProductFragmentActivity.this, 11);
                    } else {
                        NavigateUtil.startAddCardItemsActivity(MulitChooseProductFragmentActivity.this, Sid);
                    }
                }
                return true;
            }

        });
        pop.setOrangeTheme(false);
        pop.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        pop.setView(v);
        pop.setAutoPopup(false);
        pop.show();
    }



    /**
     * Shows the picked items in the bottom list. Each row has a name and a price, taken from
     * either the stock bean or the card item bean.
     */
    public class ChooseAdapter extends BaseAdapter {

        private List<ChooseBean> productBeans;
        private Context mContext;

        public ChooseAdapter(Context context){
            mContext = context;
            productBeans = new ArrayList<>();
        }
        public void setData(List<ChooseBean> beans){
            // Keeps the caller's list by reference without copying it, then redraws.
            // onEventMainThread always passes a fresh snapshot.
            productBeans = beans;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                holder = new ViewHolder();
                // Inflated with a null parent, so the row layout's root layout params are not
                // applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_mulit_product_choose_item_layout,null);
                holder.nameTextView = (TextView)convertView.findViewById(R.id.name);
                holder.currentPriceView = (TextView)convertView.findViewById(R.id.current_price);
                convertView.setTag(holder);

            }else {
                holder = (ViewHolder)convertView.getTag();
            }

             ChooseBean productBean =  productBeans.get(position);

            // isStockBean decides which nested bean supplies the row. Goods use the stock bean's
            // goods name and price, and cards use the card item's name and price.
            if(productBean.isStockBean()){
                holder.nameTextView.setText(productBean.getStockBean().getGoodsname());
                // The unit price string is parsed as a float, and the 1.0f factor leaves it
                // unchanged. For example "12.5" becomes 12.5f, is formatted by numBerUnit and then
                // put into RMB_unit_s. A non-numeric price throws NumberFormatException.
                holder.currentPriceView.setText(ResourceUtil.getStringById(
                        R.string.RMB_unit_s,
                        NumberUtil.numBerUnit(Float.valueOf(productBean.getStockBean().getUnitprice())*1.0f)));
            }else{
                holder.nameTextView.setText(productBean.getCardItemBean().getName());
                holder.currentPriceView.setText(ResourceUtil.getStringById(
                        R.string.RMB_unit_s,
                        NumberUtil.numBerUnit(Float.valueOf(productBean.getCardItemBean().getUnitprice())*1.0f)));
            }



            return convertView;
        }

        /**
         * Caches the two text views in the row tag, so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView  nameTextView;
            TextView  currentPriceView;
        }
    }
}
