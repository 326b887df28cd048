/*
 * Routes a request, named by the "inoutstock_type" intent extra, through a chain of picker
 * screens: store, then customer, then sometimes a card. It then hands off to the product list,
 * recharge, open-card, reservation or transfer screen, while showing a two-tab pager of
 * performance and bespoke fragments. onCreate picks the first step from the user's store setup,
 * and onActivityResult moves the chain on by request code. The chosen store and customer are
 * carried between steps in mStoreBean and mCustomerBean. Any result other than RESULT_OK finishes
 * the activity, so backing out of any picker ends the whole flow.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.adapter.FragmentViewPagerAdapter;
import com.ralrimex.inoutstock.beans.ConsumerVipTypeBean;
import com.ralrimex.inoutstock.fragment.BespokeFragment;
import com.ralrimex.inoutstock.fragment.SaleFragment;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.sale.fragment.PerformanceFragment;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;

import debug.BaseApplication;

import java.util.List;

/**
 * Host screen for the stock-in/out flows; the picker chain runs through
 * startActivityForResult-style calls in NavigateUtil and comes back here through onActivityResult.
 */
public class InOutStockMainActivity extends BaseActivity {
    /**
     * Store-picker request codes are 101xx and customer or card request codes are 102xx; each
     * value is matched in onActivityResult, so every code here and CHOOSE_CARD_REQUESTCODE must
     * stay distinct.
     */
    private static final int CHOOSE_STORE_FOR_SALE = 10101; //销售选择门店
    private static final int CHOOSE_STORE_FOR_RECHARGE = 10102; //充值选择门店
    private static final int CHOOSE_STORE_FOR_OPEN_CARD = 10103; //开卡选择门店
    private static final int CHOOSE_STORE_FOR_BESPOKE = 10104; //预约选择门店
    private static final int CHOOSE_CUSTOMER_FOR_SALE = 10201; //销售选择顾客
    private static final int CHOOSE_CUSTOMER_FOR_RECHARGE = 10202; //充值选择顾客
    private static final int CHOOSE_CUSTOMER_FOR_OPEN_CARD = 10203; //开卡跳转
    private static final int CHOOSE_CUSTOMER_FOR_BESPOKE = 10204; //选择预约顾客
    private static final int CHOOSE_CUSTOMER_FOR_SERVICE = 10205; //服务选择顾客
    private static final int CHOICE_CARDITEM_FOR_BESPOKE = 10206; //预约选择卡项
    /**
     * The store chosen for the current flow, set in onCreate or from a store-picker result; it is
     * passed to every later screen, and stays null until a store is resolved.
     */
    private StoreBean mStoreBean;
    /**
     * Starts as the customer passed in the intent, if any, and is replaced by each customer-picker
     * result.
     */
    private CustomerBean mCustomerBean;
    private View mView;
    private BottomTabBar mTopTabbar;
    private ViewPager mViewPager;
    /**
     * Order matters: index 0 is shown by PerformanceFragment and index 1 by BespokeFragment in
     * getItemFragment.
     */
    private int[] mTabTitles = new int[]{R.string.sale,R.string.appointment};
    private FragmentViewPagerAdapter viewPagerAdapter = null;
    private static final int CHOOSE_CARD_REQUESTCODE = 1002;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch the activity finishes and returns before any layout is set, so none of
        // the routing below runs.
        if(BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        mView = setBodyLayout(R.layout.wc_sales_fragment_layout);
        // Top padding equal to the top bar height moves the body content below the bar.
        mView.setPadding(0,getTopBarHeight(),0,0);
        initViewPager();
        String extra_type = getIntent().getStringExtra("inoutstock_type");
        mCustomerBean = (CustomerBean) getIntent().getSerializableExtra("customer_bean");
        // Each flow resolves the store the same way: an ordinary user with a stored store uses it;
        // a non-ordinary user with exactly one store uses that one; more than one store opens the
        // store picker. In any other case, such as an empty or null list, nothing is launched and
        // the pager stays shown. Example: a non-ordinary user with 3 stores and "for_sale" gets
        // the store picker with 10101, and that result then opens the customer picker.
        boolean isOrdinary = PersonInfoManager.getInstance().isOrdinary();
        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
        List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
        if("for_sale".equals(extra_type)) {
            if(isOrdinary && storeBean != null) {
                mStoreBean = storeBean;
                NavigateUtil.startSingleChoiceCustomer(this,CHOOSE_CUSTOMER_FOR_SALE,storeBean.getSid());
            }else if(!isOrdinary && storeBeans != null && storeBeans.size() == 1) {
                mStoreBean = storeBeans.get(0);
                NavigateUtil.startSingleChoiceCustomer(this,CHOOSE_CUSTOMER_FOR_SALE, storeBeans.get(0).getSid());
            }else if(!isOrdinary && storeBeans != null && storeBeans.size() > 1) {
                NavigateUtil.startChoiceStoreActivity(this, CHOOSE_STORE_FOR_SALE);
            }
        }else if("for_recharge".equals(extra_type)) {
            if(isOrdinary && storeBean != null) {
                mStoreBean = storeBean;
                NavigateUtil.startSingleChoiceCustomer(this,CHOOSE_CUSTOMER_FOR_RECHARGE,storeBean.getSid());
            }else if(!isOrdinary && storeBeans != null && storeBeans.size() == 1) {
                mStoreBean = storeBeans.get(0);
                NavigateUtil.startSingleChoiceCustomer(this,CHOOSE_CUSTOMER_FOR_RECHARGE, storeBeans.get(0).getSid());
            }else if(!isOrdinary && storeBeans != null && storeBeans.size() > 1) {
                NavigateUtil.startChoiceStoreActivity(this, CHOOSE_STORE_FOR_RECHARGE);
            }
        }else if("for_open_card".equals(extra_type)) {
            if(isOrdinary && storeBean != null) {
                mStoreBean = storeBean;
                NavigateUtil.startSingleChoiceCustomer(this,CHOOSE_CUSTOMER_FOR_OPEN_CARD,storeBean.getSid());
            }else if(!isOrdinary && storeBeans != null && storeBeans.size() == 1) {
                mStoreBean = storeBeans.get(0);
                NavigateUtil.startSingleChoiceCustomer(this,CHOOSE_CUSTOMER_FOR_OPEN_CARD, storeBeans.get(0).getSid());
            }else if(!isOrdinary && storeBeans != null && storeBeans.size() > 1) {
                NavigateUtil.startChoiceStoreActivity(this, CHOOSE_STORE_FOR_OPEN_CARD);
            }
        }else if("for_bespoke".equals(extra_type)) {
            // Bespoke stores mStoreBean here, as sale, recharge and open card do, because the
            // card picker and reservation steps later read it.
            if(isOrdinary && storeBean != null) {
                // Unlike the sale, recharge and open-card flows, the bespoke flow uses the
                // card-customer picker.
                NavigateUtil.startSingleChoiceCardCustomer(this, CHOOSE_CUSTOMER_FOR_BESPOKE, storeBean.getSid());
                mStoreBean = storeBean;
            }else if(!isOrdinary && storeBeans != null && storeBeans.size() == 1) {
                mStoreBean = storeBeans.get(0);
                NavigateUtil.startSingleChoiceCardCustomer(this,CHOOSE_CUSTOMER_FOR_BESPOKE, storeBeans.get(0).getSid());
            }else if(!isOrdinary && storeBeans != null && storeBeans.size() > 1) {
                NavigateUtil.startChoiceStoreActivity(this, CHOOSE_STORE_FOR_BESPOKE);
            }
        } else if ("for_service".equals(extra_type)) {
            // A customer passed in the intent takes priority over the store checks. Every branch
            // here finishes right after starting the transfer screen, so this activity never shows
            // for service. With several stores, a null store and false are passed, so no store is
            // preselected.
            if(mCustomerBean != null) {
                NavigateUtil.startTransferActivityForStoreExperience(this,mStoreBean,mCustomerBean,true);
                finish();
            } else if(isOrdinary && storeBean != null) {
                mStoreBean = storeBean;
                NavigateUtil.startTransferActivityForStoreExperience(this,mStoreBean,null,true);
                finish();
            }else if(!isOrdinary && storeBeans != null && storeBeans.size() == 1) {
                mStoreBean = storeBeans.get(0);
                NavigateUtil.startTransferActivityForStoreExperience(this, mStoreBean,null,true);
                finish();
            }else if(!isOrdinary && storeBeans != null && storeBeans.size() > 1) {
                NavigateUtil.startTransferActivityForStoreExperience(this, null,null,false);
                finish();
            }
        } else if ("for_comment".equals(extra_type)) {
            // Same routing as the service flow, but it starts the comment transfer screen instead.
            if(mCustomerBean != null) {
                NavigateUtil.startTransferActivityForComment(this,mStoreBean,mCustomerBean,true);
                finish();
            } else if(isOrdinary && storeBean != null) {
                mStoreBean = storeBean;
                NavigateUtil.startTransferActivityForComment(this,mStoreBean,null,true);
                finish();
            }else if(!isOrdinary && storeBeans != null && storeBeans.size() == 1) {
                mStoreBean = storeBeans.get(0);
                NavigateUtil.startTransferActivityForComment(this, mStoreBean,null,true);
                finish();
            }else if(!isOrdinary && storeBeans != null && storeBeans.size() > 1) {
                NavigateUtil.startTransferActivityForComment(this, null,null,false);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed step lands in the else branch and finishes the activity rather
        // than returning the user to the pager.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The card picked in the service flow is accepted here, but no further step
                // follows.
                case CHOOSE_CARD_REQUESTCODE:
                    break;
                case CHOOSE_STORE_FOR_SALE:
                    // Store pickers return their choice under "store_bean"; a null value leaves
                    // the flow stopped on this screen.
                    mStoreBean = (StoreBean) data.getSerializableExtra("store_bean");
                    if(mStoreBean != null) {
                        NavigateUtil.startSingleChoiceCustomer(this, CHOOSE_CUSTOMER_FOR_SALE, mStoreBean.getSid());
                    }
                    break;
                case CHOOSE_STORE_FOR_RECHARGE:
                    mStoreBean = (StoreBean) data.getSerializableExtra("store_bean");
                    if(mStoreBean != null) {
                        NavigateUtil.startSingleChoiceCustomer(this, CHOOSE_CUSTOMER_FOR_RECHARGE,mStoreBean.getSid());
                    }
                    break;
                case CHOOSE_STORE_FOR_OPEN_CARD:
                    mStoreBean = (StoreBean) data.getSerializableExtra("store_bean");
                    if(mStoreBean != null) {
                        NavigateUtil.startSingleChoiceCustomer(this, CHOOSE_CUSTOMER_FOR_OPEN_CARD,mStoreBean.getSid());
                    }
                    break;
                case CHOOSE_STORE_FOR_BESPOKE:
                    mStoreBean = (StoreBean) data.getSerializableExtra("store_bean");
                    if(mStoreBean != null) {
                        NavigateUtil.startSingleChoiceCardCustomer(this, CHOOSE_CUSTOMER_FOR_BESPOKE, mStoreBean.getSid());
                    }
                    break;
                case CHOOSE_CUSTOMER_FOR_SALE:
                    // Customer pickers return under "CustomerBean". The sale flow does not finish
                    // here, so leaving the product list comes back to this activity.
                    mCustomerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                    if(mCustomerBean != null) {
                        NavigateUtil.startStoreProductListActivity(this,mStoreBean,mCustomerBean);
                    }
                    break;
                case CHOOSE_CUSTOMER_FOR_SERVICE:
                    mCustomerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                    if(mCustomerBean != null) {
                        // The unused-card picker is keyed by the customer's username and the
                        // current store.
                        NavigateUtil.startChoiceUnusedCard(this,mCustomerBean.getUsername(),mStoreBean,CHOOSE_CARD_REQUESTCODE);
                    }
                    break;
                case CHOOSE_CUSTOMER_FOR_RECHARGE:
                    mCustomerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                    if(mCustomerBean != null) {
                        NavigateUtil.startRechargeActivity(this,mStoreBean,mCustomerBean);
                        // Recharge finishes this activity at once, so backing out of recharge
                        // skips this screen.
                        finish();
                    }
                    break;
                case CHOOSE_CUSTOMER_FOR_BESPOKE: //选择的预约顾客
                    mCustomerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                    if(mCustomerBean != null) {
                        NavigateUtil.startChoiceUnusedCard(this,mCustomerBean.getUsername(),mStoreBean,CHOICE_CARDITEM_FOR_BESPOKE);
                    }
                    break;
                case CHOICE_CARDITEM_FOR_BESPOKE:
                    // The card picker returns a list under "list_stock_bean", and only its first
                    // entry goes to the reservation.
                    List<ChooseBean> beans = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                    ChooseBean chooseBean = beans.get(0);
                    NavigateUtil.startReservationActivity(this,mStoreBean,mCustomerBean,chooseBean);
                    finish();
                    break;
                case CHOOSE_CUSTOMER_FOR_OPEN_CARD:
                    mCustomerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                    if(mCustomerBean != null) {
                        // 已有会员卡时提示去充值，否则直接开卡
                        addHttpHandler(IInOutStockImpl.getInstance(InOutStockMainActivity.this).selectConsumerVipCard(mCustomerBean.getCid(), mCustomerBean.getUsername(),true,new IInOutStockImpl.IselectConsumerVipCardLisener() {
                            @Override
                            public void getResult(List<ConsumerVipTypeBean> body) {
                                if (body != null && body.size() > 0) {
                                    // Returning here keeps the activity open, so the dialog's
                                    // buttons decide what happens next.
                                    setHaveVipDialog();
                                    return;
                                }
                                NavigateUtil.startOpenVipCardActivity(InOutStockMainActivity.this,mStoreBean,mCustomerBean);
                                finish();

                            }
                        }));
                    }
                    break;
                default:
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * 设置拥有会员卡提示
     */
    private void setHaveVipDialog() {
        // Builds a bottom-anchored prompt for a customer who already holds a VIP card, offering
        // either to stay or to go to recharge.
        final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_open_card_hint_have_crad_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);

        // set dialog width
        int width = CustomViewUtil.getScreenWidth(getApplicationContext());
        // The dialog is 9/10 of the screen width; for example, a 1080 px screen gives 972 px, with
        // a bottom margin computed from 80.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(9 * width / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(params);

        // put dialog at bottom
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        // Back and outside taps do not close it, so the user must pick one of the two buttons.
        dialog.setCancelable(false);

        TextView content = (TextView) dialog.findViewById(R.id.content);
        TextView nagetive = (TextView) dialog.findViewById(R.id.nagetive);
        TextView go_to_recharge = (TextView) dialog.findViewById(R.id.go_to_recharge);

        content.setText(ResourceUtil.getStringById(R.string.have_vip_crad_hint));
        nagetive.setText(ResourceUtil.getStringById(R.string.no));
        go_to_recharge.setText(ResourceUtil.getStringById(R.string.go_to_recharge));

        nagetive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "No" only closes the dialog and leaves the user on this activity with the chosen
                // store and customer still held.
                dialog.dismiss();
            }
        });

        go_to_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recharge goes on with the same store and customer, then closes both the dialog
                // and this activity.
                NavigateUtil.startRechargeActivity(InOutStockMainActivity.this,mStoreBean,mCustomerBean);
                dialog.dismiss();
                InOutStockMainActivity.this.finish();
            }
        });

        dialog.show();
    }

    //初始化ViewPager
    private void initViewPager() {
        // The tab bar and the pager come from the body layout, so mView must be set before this
        // runs.
        mTopTabbar = (BottomTabBar) mView.findViewById(R.id.tabbar);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        // A limit of 4 is above the two pages, so both fragments stay alive once created.
        mViewPager.setOffscreenPageLimit(4);
        mTopTabbar.setBottomBar(R.drawable.wc_people_tab_item_divider);
        for(int i = 0 ; i < mTabTitles.length ; i++) {
            mTopTabbar.addTabItem(mTabTitles[i]);
        }
        // The adapter is both the tab-bar listener and the page-change listener, with the
        // callbacks below keeping the tabs and pages in step. A tab tap moves the pager, and a
        // swipe updates the tab highlight; both redraw the top bar.
        viewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
                mTopTabbar,SaleFragment.class.getName());
        viewPagerAdapter.setFragmentItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {

            @Override
            public void onTabSelected(int position) {
                setTabStatus(position);
                mViewPager.setCurrentItem(position);
                invalidateTopBar();
            }

            @Override
            public void onPageSelected(int selected) {
                if (mTopTabbar != null) {
                    mTopTabbar.setTabSelected(selected);
                }
                invalidateTopBar();
            }

            @Override
            public Fragment getItemFragment(int position, SparseArray<Fragment> cacheItems) {
                return InOutStockMainActivity.this.getItemFragment(position,cacheItems);
            }
        });

        mTopTabbar.setTabBarListener(viewPagerAdapter);
        mViewPager.setOnPageChangeListener(viewPagerAdapter);
        mViewPager.setAdapter(viewPagerAdapter);
        // Tab 0 starts highlighted to match the pager's first page.
        setTabStatus(0);
    }

    /**
     * 动态修改频道流程控制条状态
     * @param selectedPosition
     */
    public void setTabStatus(int selectedPosition){
        // Only the selected index is marked true and every other tab false; with two tabs and
        // position 1, tab 0 is cleared and tab 1 is set.
        int tabCount = mTopTabbar.getTabItemCount();
        for (int i = 0; i < tabCount; i++) {
            if(i == selectedPosition) {
                mTopTabbar.setTabSelectedItem(0, 0, i, true);
            } else {
                mTopTabbar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }

    public Fragment getItemFragment(int position,SparseArray<Fragment> cacheItems) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // A cached fragment for the position is reused. A new one is built only when the cache
        // misses, and each new fragment gets an empty Bundle as its arguments. A null cache
        // returns null.
        if(cacheItems != null) {
            fragment = cacheItems.get(position);
            if(fragment == null) {
                switch (position) {
                    case 0:
                        fragment = new PerformanceFragment(null);
                        break;
                    case 1:
                        fragment = new BespokeFragment(null);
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
     * Null until initViewPager has built the adapter.
     */
    public Fragment getCurrentFragment() {
        if(viewPagerAdapter != null) {
            return viewPagerAdapter.getCurrentFragment();
        }
        return null;
    }
    /**
     * Two matches the two tab titles and the two cases in getItemFragment.
     */
    protected int getFragmentCount() {
        return 2;
    }

    @Override
    public void onPrepareMenu(Menu selectedImg) {
        super.onPrepareMenu(selectedImg);
        MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
        // The settings entry is added only for members whose rid is "1" or "2"; the goods-card
        // info entry is always added. Each item uses its string resource id as the item id, which
        // onMenuItemSelected matches.
        if(bean != null && ("1".equals(bean.getRid()) || "2".equals(bean.getRid()))) {
            selectedImg.add(0,R.string.inoutstock_setting,0,R.string.inoutstock_setting);
        }
        selectedImg.add(0,R.string.store_goodscard_info,0,R.string.store_goodscard_info);
    }


    @Override
    public boolean onMenuItemSelected(MenuItem selectedImg, final MenuItem iContact) {
        // Items are dispatched by the resource id used when they were added, and the base class is
        // always called afterwards with both items.
        int id = selectedImg.getItemId();
        if (id == R.string.inoutstock_setting) {
            NavigateUtil.startInoutSettingActivity(this);
        } else if (id == R.string.store_goodscard_info) {
            NavigateUtil.startGoodsCardItemSettingActivity(this);
        }
        return super.onMenuItemSelected(selectedImg, iContact);
    }
}
