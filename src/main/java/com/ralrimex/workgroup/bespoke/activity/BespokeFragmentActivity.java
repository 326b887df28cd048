/*
 * Hosts one fragment whose class name comes from the "fragment_key" extra, gives it the intent
 * extras as arguments and tags it "fragment-tag" so a recreated activity reuses the existing
 * instance. Once the transaction is committed, it builds a custom top bar. When the fragment
 * implements IBusinessFactListener, it passes the fragment a time range, taken either from the
 * passed TimePickerBean or from a TimePickerUtil request. The top bar's right menu starts a chain
 * of pickers (store, customer, unused card) that runs through onActivityResult with request codes
 * 1111, 1112 and 1113 and ends by opening the reservation screen. Top and bottom menu callbacks
 * and activity results are passed on to the hosted fragment.
 */
package com.ralrimex.workgroup.bespoke.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.timePicker.TimePickerUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.List;

/**
 * 此Activity 专用于展示Fragment的用途
 */
public class BespokeFragmentActivity extends BaseActivity  implements IHintTextOnClick{
    /**
     * Inflated in onCreate before initTopBar5 runs; initTopBar5 looks up every child view in it,
     * so it must already exist by then.
     */
    private View topBarCustomView;
    /**
     * The single hosted fragment. It stays null when no fragment_key is given, and every
     * delegating method below then returns early.
     */
    private Fragment fragment;
    /**
     * Created near the end of onCreate, so it stays null if onCreate returned early. Later use by
     * the popup menu and onClick happens only when the fragment is an IBusinessFactListener.
     */
    private TimePickerUtil timePickerUtil;
    /**
     * Optional range from the "time_picker_bean" extra. When present it goes straight to the
     * fragment instead of asking TimePickerUtil for a default.
     */
    private TimePickerBean timePickerBean;
    /**
     * Store from the "store_bean" extra; when non-null, the reservation flow skips store selection
     * and this store takes priority over chosenStore.
     */
    private StoreBean store;
    /**
     * Starts from the "customer_bean" extra and is replaced by the customer returned for request
     * 1112.
     */
    private CustomerBean customer;
    /**
     * Store picked in the 1111 step; it is used for the card and reservation steps only when store
     * is null.
     */
    private StoreBean chosenStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // getExtras() is dereferenced without a check, so the launching intent must carry extras;
        // each of the three beans may still be absent and stay null.
        timePickerBean = (TimePickerBean) intent.getExtras().getSerializable("time_picker_bean");
        store = (StoreBean) intent.getExtras().getSerializable("store_bean");
        customer = (CustomerBean) intent.getExtras().getSerializable("customer_bean");
        setBodyLayout(R.layout.wc_people_fragment_layout);
        topBarCustomView = LayoutInflater.from(this).inflate(R.layout.wc_nursing_record_custom_topbar_layout, null);
        // The transaction begins before the early return. Without a fragment name it is never
        // committed, and the top bar and timePickerUtil are also left unset.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        String fragmentName = intent.getStringExtra("fragment_key");
        if (TextUtils.isEmpty(fragmentName))
            return;

        // Looking up by tag first means a fragment restored by the FragmentManager after
        // recreation is reused instead of a second copy being added into fragment_eara.
        fragment = getSupportFragmentManager().findFragmentByTag("fragment-tag");
        if (fragment == null) {
            // Fragment.instantiate builds the class by name through reflection with the extras as
            // arguments; a null result ends onCreate with nothing committed.
            fragment = Fragment.instantiate(this, fragmentName, intent.getExtras());
            if (fragment == null)
                return;
            fragmentTransaction.add(R.id.fragment_eara, fragment, "fragment-tag");
            fragment.setArguments(intent.getExtras());
        }
        // FLAG_SECURE stops screenshots and screen recording of this window unless
        // BaseApplication.allowScreenCapture is set.
        if(!BaseApplication.allowScreenCapture){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // commit() schedules the add rather than running it at once. selectTime below can
        // therefore reach the fragment before its views exist, which BespokeForBossFragment
        // handles with its loaded flag.
        fragmentTransaction.commit();
        invalidateBottomBar();
        initTopBar5();
        timePickerUtil = TimePickerUtil.newInstance(this);

        if(fragment != null){
            if(fragment instanceof IBusinessFactListener){
                // With no passed range, the picker is asked for a range of type "D"; the listener
                // built by createTimeListener forwards the result to the fragment's selectTime.
                if(timePickerBean == null){
                    TimePickerUtil.ITimePickerListener iTimePickerListener = createTimeListener((IBusinessFactListener)fragment);
                    timePickerUtil.requestTime(iTimePickerListener,"D");
                }else{
                    IBusinessFactListener iBusinessFactListener = (IBusinessFactListener)fragment;
                    iBusinessFactListener.selectTime(timePickerBean);
                }
            }
            // The visible hint is set explicitly here.
            if(fragment instanceof BaseFragment){
                ((BaseFragment)fragment).setUserVisibleHint(true);
            }
        }
    }

    /**
     * Replaces the standard bar with topBarCustomView. The back image finishes the activity, the
     * title and middle label are fixed, the dropdown layout is hidden, and the right menu starts
     * the reservation flow.
     */
    public void initTopBar5() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarCustomView);
        ImageView leftImageView = (ImageView) topBarCustomView.findViewById(R.id.select_back_img);
        TextView titleTextview = (TextView) topBarCustomView.findViewById(R.id.custom_topbar_title);
        LinearLayout right_layout = (LinearLayout) topBarCustomView.findViewById(R.id.select_pulldown_layout);
        final TextView right_menu = (TextView) topBarCustomView.findViewById(R.id.custom_right_menu);
        right_menu.setText("开预约单");
        TextView custom_mid_menu = (TextView) topBarCustomView.findViewById(R.id.custom_mid_menu);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTextview.setText("预约记录");
        custom_mid_menu.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.search));
        // Hidden, so the popup-menu listener set just below fires only if the layout is made
        // visible elsewhere.
        right_layout.setVisibility(View.GONE);
        right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });

        // Starts at the first missing step. A known customer goes straight to card choice (1113),
        // a known store alone goes to customer choice (1112), and with neither the flow starts
        // with store choice (1111); each result continues in onActivityResult.
        right_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(customer != null){
                    NavigateUtil.startChoiceUnusedCard(BespokeFragmentActivity.this, customer.getUsername(), store, 1113);
                }else if(store != null){
                    NavigateUtil.startSingleChoiceCardCustomer(BespokeFragmentActivity.this,1112, store.getSid());
                }else{
                    //用户没有经过选择步骤直接进来的
                    NavigateUtil.startChooseStoreListActivity(BespokeFragmentActivity.this,0,1111);
                }
            }
        });
    }

    /**
     * Only RESULT_OK results move the flow forward. The 1111 and 1112 branches return after
     * launching the next picker, so the fragment never sees them. Code 1113, any other code and
     * every non-OK result fall through to the fragment. Example: started with a store only, 1112
     * returns a customer, the card picker opens with that store, then 1113 opens the reservation
     * screen with the first chosen card.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(Activity.RESULT_OK == resultCode){
            if(requestCode == 1111){
                // If no store comes back under "store_bean", the chain stops here.
                chosenStore = (StoreBean) data.getSerializableExtra("store_bean");
                if(chosenStore != null){
                    NavigateUtil.startSingleChoiceCardCustomer(this,1112, chosenStore.getSid());
                }
                return;
            }else if(requestCode == 1112){
                customer = (CustomerBean) data.getSerializableExtra("CustomerBean");
                if(customer != null){
                    // The store from the intent takes priority; chosenStore is set only when the
                    // flow began with store choice.
                    if(store != null){
                        NavigateUtil.startChoiceUnusedCard(this, customer.getUsername(), store, 1113);
                    }else{
                        NavigateUtil.startChoiceUnusedCard(this, customer.getUsername(), chosenStore, 1113);
                    }

                }
                return;
            }else if(requestCode == 1113) {
                // Only the first chosen card is passed on to the reservation screen.
                List<ChooseBean> chooseBeans =  (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                if(store != null) {
                    NavigateUtil.startReservationActivity(this, store,customer,chooseBeans.get(0));
                }else{
                    NavigateUtil.startReservationActivity(this, chosenStore,customer,chooseBeans.get(0));
                }
            }
        }
        // The fragment receives every result not consumed by the 1111 and 1112 branches.
        if(fragment != null){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * 显示弹出菜单
     *
     * @param anchorView 基于视图
     */
    private void showPopupMenu(View anchorView) {

        // Each item uses its string resource id as both item id and title, so onMenuItemSelected
        // can compare item ids directly against R.string values.
        PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(0, R.string.day, 0, R.string.day);
                menu.add(0,R.string.weekly,0,R.string.weekly);
                menu.add(0,R.string.monthly,0,R.string.monthly);
                menu.add(0,R.string.yearly,0,R.string.yearly);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem item1) {
                int itemId = item.getItemId();
                // An id that matches none of the four entries leaves typeName empty, and that
                // empty type is still passed to showNow.
                String typeName = "";
                if(itemId == R.string.day){
                    typeName = ResourceUtil.getStringById(R.string.stype_day);
                }else if(itemId == R.string.weekly){
                    typeName = ResourceUtil.getStringById(R.string.stype_week);
                }else if(itemId == R.string.monthly){
                    typeName = ResourceUtil.getStringById(R.string.stype_month);
                }else if(itemId == R.string.yearly){
                    typeName = ResourceUtil.getStringById(R.string.stype_year);
                }
                if(fragment instanceof IBusinessFactListener){
                    IBusinessFactListener fra = (IBusinessFactListener) fragment;
                    TimePickerUtil.ITimePickerListener iTimePickerListener = createTimeListener(fra);
                    // Opens the picker for the chosen period type; the picked range flows back
                    // into the fragment's selectTime.
                    timePickerUtil.showNow(iTimePickerListener, typeName);
                }
                return true;
            }
        });
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        popupMenu.setView(anchorView);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
    }

    /**
     * Wraps a fragment so each TimePickerBean the picker produces is forwarded to its selectTime;
     * a new listener is created on every call.
     */
    private TimePickerUtil.ITimePickerListener createTimeListener(final IBusinessFactListener fra) {
        TimePickerUtil.ITimePickerListener iTimePickerListener = new TimePickerUtil.ITimePickerListener(){

            @Override
            public void getTime(TimePickerBean timePickerBean) {
                fra.selectTime(timePickerBean);
            }
        };
        return iTimePickerListener;
    }

    /**
     * Called by the hosted fragment's hint text with its current period state; setup reopens the
     * picker at that position and routes the result back to the fragment.
     */
    @Override
    public void onClick(String selectMenuItem, int year, int month, int week, int day, int index) {
        if(fragment instanceof IBusinessFactListener){
            timePickerUtil.setup(createTimeListener((IBusinessFactListener)fragment), selectMenuItem, year, month, week, day, index);
        }
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return super.getActivityTopBarStyle();
    }


    /*****************************************************
     * IFragmentMenu 委托处理 start
     *****************************************************/
    @Override
    public void onPrepareMenu(Menu menu) {
        // Without a hosted fragment, the menu is left unchanged.
        if(fragment == null)
            return;

        if(fragment instanceof IFragmentMenu){
            IFragmentMenu fra = (IFragmentMenu) fragment;
            fra.onPrepareMenu(menu);
        }
    }

    /**
     * Returns true whenever a fragment is hosted, even if it does not implement IFragmentMenu; it
     * returns false only when none is hosted.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem subItem) {
        if (fragment == null)
            return false;

        if(fragment instanceof IFragmentMenu){
            IFragmentMenu fra = (IFragmentMenu) fragment;
            fra.onMenuItemSelected(item, subItem);
        }
        return true;
    }

    /*****************************************************
     * IFragmentMenu 委托处理 end
     *****************************************************/


    /*****************************************************
     * IFragmentBottomMenu 委托处理 start
     *****************************************************/

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        // Same early return as onPrepareMenu, applied to the bottom menu.
        if (fragment == null)
            return;

        if(fragment instanceof IFragmentBottomMenu){
            IFragmentBottomMenu fra = (IFragmentBottomMenu) fragment;
            fra.onPrepareBottomMenu(menu);
        }
    }

    /**
     * Like onMenuItemSelected: true whenever a fragment exists, false only when none is hosted.
     */
    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, MenuItem subItem) {
        if(fragment == null)
            return false;

        if(fragment instanceof IFragmentBottomMenu){
            IFragmentBottomMenu fra = (IFragmentBottomMenu) fragment;
            fra.onBottomMenuItemSelected(item, subItem);
        }
        return true;
    }

    /*****************************************************
     * IFragmentBottomMenu 委托处理 end
     *****************************************************/


}
