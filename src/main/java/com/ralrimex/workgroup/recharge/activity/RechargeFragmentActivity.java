/*
 * Hosts one fragment, whose class name arrives in the launching intent under "fragment_key",
 * inside a custom top bar, and forwards menus, results and date choices to it. onCreate reads the
 * store and time extras, adds or reuses the fragment under a fixed tag, builds the top bar, and
 * then either applies the passed time or asks TimePickerUtil for one. Date-type choices from the
 * popup and hint clicks both go through createTimePickerListener, so each chosen TimePickerBean
 * ends in the fragment's selectTime. The right-hand button starts a store→customer→card chain that
 * onActivityResult drives through request codes 1111 and 1112.
 */
package com.ralrimex.workgroup.recharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.timePicker.TimePickerUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

public class RechargeFragmentActivity extends BaseActivity implements IHintTextOnClick {
    private StoreBean storeBean;//传入的店铺信息
    /**
     * The hosted fragment, or null when no key was passed or instantiation failed; every callback
     * below checks it before forwarding.
     */
    private Fragment fragment; //承载内容，
    private TimePickerBean timePickerBean;//当前选择日期
    private TimePickerUtil timePickerUtil;//时间工具
    private View customTopBarView;//顶部导航

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // Both extras may be absent: a null timePickerBean makes onCreate request a time instead
        // of applying one, and a null storeBean makes the right button ask for a store first.
        timePickerBean = (TimePickerBean) intent.getExtras().getSerializable("time_picker_bean");
        storeBean = (StoreBean) intent.getExtras().getSerializable("store_bean");
        /**设置身体**/
        setBodyLayout(R.layout.wc_people_fragment_layout);
        /**取的顶部自定义布局**/
        customTopBarView = LayoutInflater.from(this).inflate(R.layout.wc_nursing_record_custom_topbar_layout, null);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String key = intent.getStringExtra("fragment_key");
        // An empty key ends setup here, so the top bar, bottom bar and timePickerUtil are not
        // initialized and fragment stays null.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // After a recreation the manager already holds the fragment under this tag, so it is
        // reused rather than added twice, and its arguments are left as they were.
        fragment =  getSupportFragmentManager().findFragmentByTag("fragment-tag");
        if (fragment == null) {
            fragment = Fragment.instantiate(this, key,
                    intent.getExtras());
            if (fragment == null) {
                return;
            }
            ft.add(R.id.fragment_eara, fragment, "fragment-tag");
            fragment.setArguments(intent.getExtras());
        }
        // Committed even when the fragment was reused, in which case the transaction holds no
        // operation.
        ft.commit();
        // Runs after the commit so the bottom menu callbacks below can see the fragment.
        invalidateBottomBar();
        initTopBar8();
        //初使化日期选择
        timePickerUtil = TimePickerUtil.newInstance(this);
        if (fragment != null) {
            if (fragment instanceof IBusinessFactListener) {
                if(timePickerBean == null){
                    // With no passed time, a fixed type "D" is requested and the result arrives
                    // through the listener into the fragment's selectTime.
                    timePickerUtil.requestTime(createTimePickerListener((IBusinessFactListener)fragment), "D");
                }else{
                    /**选中当前时间**/
                    ((IBusinessFactListener)fragment).selectTime(timePickerBean);
                }
            }
            // The hint is set by hand so a BaseFragment treats itself as visible in this
            // single-page host.
            if(fragment instanceof BaseFragment){
                ((BaseFragment)fragment).setUserVisibleHint(true);
            }
        }
    }

    /**
     * 顶部导航
     */
    public void initTopBar8() {
        // The custom style is set before the custom view, so the inflated layout replaces the
        // default bar.
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(customTopBarView);
        /**返回按钮**/
        ImageView back = (ImageView) customTopBarView.findViewById(R.id.select_back_img);
        back.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
        /**标题**/
        TextView title = (TextView) customTopBarView.findViewById(R.id.custom_topbar_title);
        /**日期选择布局**/
        LinearLayout selectLinlayout = (LinearLayout) customTopBarView.findViewById(R.id.select_pulldown_layout);
        /**右边按钮**/
        TextView rightMenu = (TextView) customTopBarView.findViewById(R.id.custom_right_menu);
        // Fixed label for the right-hand button that starts the store and customer chain.
        rightMenu.setText("\u5f00\u5145\u503c\u5355");
        /**中间按钮**/
        TextView midMenu = (TextView) customTopBarView.findViewById(R.id.custom_mid_menu);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply closes the activity; no result is set.
                finish();
            }
        });
        title.setText(ResourceUtil.getStringById(R.string.recharge));
        midMenu.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.search));
        /**显示日期选择**/
        selectLinlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a known store the store step is skipped and customer choice starts at once
                // with code 1112; otherwise a store list opens with code 1111.
                if(storeBean!=null){
                    NavigateUtil.startSingleChoiceCustomer(RechargeFragmentActivity.this, 1112,storeBean.getSid());
                }else {
                    NavigateUtil.startChooseStoreListActivity(RechargeFragmentActivity.this, 0, 1111);
                }

            }
        });
    }

    /**
     * activity的result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with codes 1111 or 1112 are handled here; those return early and
        // never reach the fragment.
        if (RESULT_OK == resultCode) {
            if (requestCode == 1111) {
                // A chosen store continues the chain by opening customer choice for its sid,
                // exactly as the right button does when a store was passed in.
                StoreBean bean = (StoreBean) data.getSerializableExtra("store_bean");
                if (bean != null) {
                    NavigateUtil.startSingleChoiceCustomer(this, 1112,bean.getSid());
                }
                return;
            }else if(requestCode==1112){
                // A chosen customer ends the chain by opening the card activity; the result of
                // that activity is not awaited.
                CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                if(customerBean!=null){
                    NavigateUtil.startCustomerVOCardActivity(this, customerBean);
                }
                return;
            }
        }
        // Every other result, including cancelled 1111 or 1112, is passed to the hosted fragment.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return super.getActivityTopBarStyle();
    }

    /**
     * 日期类型选择
     */
    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Each string id doubles as the item id, so onMenuItemSelected can compare item
                // ids with the same resource constants.
                menu.add(0, R.string.day, 0, R.string.day);
                menu.add(0, R.string.weekly, 0, R.string.weekly);
                menu.add(0, R.string.monthly, 0, R.string.monthly);
                menu.add(0, R.string.yearly, 0, R.string.yearly);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem itemOrigin) {
                int id = item.getItemId();
                // An id matching none of the four branches leaves type empty, and it is still
                // passed to showNow.
                String type = "";
                if (id == R.string.day) {
                    /**按天选择**/
                    type = ResourceUtil.getStringById(R.string.stype_day);
                } else if (id == R.string.weekly) {
                    /**按周选择**/
                    type = ResourceUtil.getStringById(R.string.stype_week);
                } else if (id == R.string.monthly) {
                    /**按月选择**/
                    type = ResourceUtil.getStringById(R.string.stype_month);
                } else if (id == R.string.yearly) {
                    /**按年选择**/
                    type = ResourceUtil.getStringById(R.string.stype_year);
                }
                // Without a fragment that takes times, the choice is consumed but nothing is
                // shown.
                if (fragment instanceof IBusinessFactListener) {
                    timePickerUtil.showNow(createTimePickerListener((IBusinessFactListener) fragment), type);
                }
                // True marks the item as handled for any id.
                return true;
            }
        });
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        popupMenu.setView(v);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
    }

    /**
     * 创建日期选择回调
     */
    private TimePickerUtil.ITimePickerListener createTimePickerListener( final IBusinessFactListener businessFactListener) {
        // A new wrapper is made per call; it only holds the given listener and forwards each
        // picked time to it.
        return new TimePickerUtil.ITimePickerListener() {
            /**
             * 得到当前日期
             */
            @Override
            public void getTime(TimePickerBean timePickerBean) {
                businessFactListener.selectTime(timePickerBean);
            }
        };
    }

    /**
     * 接口初使化计时工具
     */
    @Override
    public void onClick(String type, int year, int month, int day,
                        int preYear, int prevMonth) {
        // Called by the time picker's hint view with the current and previous year and month;
        // setup is only run when the fragment can receive the picked time.
        if(fragment instanceof IBusinessFactListener){
            timePickerUtil.setup(createTimePickerListener((IBusinessFactListener) fragment), type, year, month, day, preYear, prevMonth);
        }
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        if (fragment == null) {
            return;
        }
        if (fragment instanceof IFragmentMenu) {
            ((IFragmentMenu) fragment).onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem itemOrigin) {
        if (fragment == null) {
            return false;
        }
        // True is returned even when the fragment does not implement IFragmentMenu, so the
        // selection counts as handled either way.
        if (fragment instanceof IFragmentMenu) {
            ((IFragmentMenu) fragment).onMenuItemSelected(item, itemOrigin);
        }
        return true;
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if (fragment == null) {
            return;
        }
        if (fragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) fragment).onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, MenuItem itemOrigin) {
        if (fragment == null) {
            return false;
        }
        // As with the top menu, a bottom item counts as handled whenever a fragment exists,
        // whether or not it is an IFragmentBottomMenu.
        if (fragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) fragment).onBottomMenuItemSelected(item, itemOrigin);
        }
        return true;
    }
}
