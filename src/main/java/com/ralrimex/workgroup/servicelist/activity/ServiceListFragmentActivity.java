/*
 * Hosts one fragment, named by the "fragment_key" extra, gives it a custom top bar, and routes
 * time picks, menus and activity results to it. onCreate reads the time, store and customer beans
 * from the extras. It attaches the fragment under a fixed tag unless one already exists, then
 * passes the given time to it or asks the picker for one. The right top-bar button opens a store
 * chooser or an unused-card chooser, and onActivityResult turns those answers into the next screen
 * before passing other results on to the fragment. Menu and bottom-menu calls are forwarded when
 * the fragment implements the matching interface.
 */
package com.ralrimex.workgroup.servicelist.activity;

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
 * 耗卡记录
 */
public class ServiceListFragmentActivity extends BaseActivity implements IHintTextOnClick {

    /**
     * Created in onCreate only when a fragment key is present; otherwise it stays null.
     */
    private TimePickerUtil timePickerUtil;
    /**
     * The single hosted page; each forwarding method below checks it before use.
     */
    private Fragment currentFragment;
    private View customTopBarView;
    /**
     * Initial time taken from the extras; when it is null, onCreate asks the picker for one
     * instead.
     */
    private TimePickerBean timePickerBean;
    private StoreBean storeBean;
    private CustomerBean customerBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁止截屏
        if (!BaseApplication.allowScreenCapture) {
            // FLAG_SECURE also keeps the window's content off non-secure displays, not only out of
            // screenshots.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        Intent intent = getIntent();
        // getExtras() is used without a null check, so the launching intent must carry extras;
        // each bean is null when its key is absent.
        timePickerBean = (TimePickerBean) intent.getExtras().getSerializable("time_picker_bean");
        storeBean = (StoreBean) intent.getExtras().getSerializable("store_bean");
        customerBean = (CustomerBean) intent.getExtras().getSerializable("customer_bean");
        setBodyLayout(R.layout.wc_people_fragment_layout);
        //自定义topbar
        customTopBarView = LayoutInflater.from(this).inflate(R.layout.wc_nursing_record_custom_topbar_layout, null);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String fKey = intent.getStringExtra("fragment_key");
        // With no fragment key the method returns early: no fragment is added, the top bar and
        // picker are not set up, and the open transaction is never committed.
        if (TextUtils.isEmpty(fKey)) return;
        // Looking the fragment up by tag first means that, after the activity is recreated, the
        // fragment the manager restored is reused instead of being added a second time.
        currentFragment = getSupportFragmentManager().findFragmentByTag("fragment-tag");
        if (currentFragment == null) {
            // Fragment.instantiate builds the class named by fKey, with the intent extras as its
            // arguments.
            currentFragment = Fragment.instantiate(this, fKey, intent.getExtras());
            if (currentFragment == null) return;
            ft.add(R.id.fragment_eara, currentFragment, "fragment-tag");

            currentFragment.setArguments(intent.getExtras());
        }
        // commit schedules the transaction; the fragment is attached later and not inside this
        // call.
        ft.commit();
        invalidateBottomBar();
        setupTopBar();

        timePickerUtil = TimePickerUtil.newInstance(this);
        if (currentFragment != null) {
            if (currentFragment instanceof IBusinessFactListener) {
                IBusinessFactListener listener = (IBusinessFactListener) currentFragment;
                // A time passed in is handed straight to the fragment; otherwise the picker is
                // asked with the literal "D", and its answer comes back through
                // createTimeListener.
                if (timePickerBean == null)
                    timePickerUtil.requestTime(createTimeListener(listener), "D");
                else listener.selectTime(timePickerBean);
            }
            // Sets the user-visible hint directly, because the fragment is added on its own rather
            // than through a pager.
            if (currentFragment instanceof BaseFragment) {
                ((BaseFragment) currentFragment).setUserVisibleHint(true);
            }
        }
    }

    /**
     * Switches the top bar to the custom style and fills in the inflated view: back finishes the
     * activity, the title and menu labels are set, and the period pulldown is hidden.
     */
    public void setupTopBar() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(customTopBarView);

        ImageView ivBack = (ImageView) customTopBarView.findViewById(R.id.select_back_img);
        TextView tvTitle = (TextView) customTopBarView.findViewById(R.id.custom_topbar_title);
        LinearLayout pulldownLayout = (LinearLayout) customTopBarView.findViewById(R.id.select_pulldown_layout);
        TextView tvRightMenu = (TextView) customTopBarView.findViewById(R.id.custom_right_menu);
        tvRightMenu.setText("开耗卡单");
        TextView tvMidMenu = (TextView) customTopBarView.findViewById(R.id.custom_mid_menu);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle.setText("耗卡记录");
        tvMidMenu.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.search));
        // 隐藏
        pulldownLayout.setVisibility(View.GONE);

        // The listener stays attached, but it cannot fire while the layout is GONE.
        pulldownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(view);
            }
        });

        tvRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a store from the extras, the screen goes to the unused-card chooser for
                // this customer under code 1113; otherwise a store has to be chosen first, under
                // code 1111.
                if (storeBean != null) {
                    NavigateUtil.startChoiceUnusedCard(ServiceListFragmentActivity.this, customerBean.getUsername(), storeBean, 1113);
                } else {
                    NavigateUtil.startChooseStoreListActivity(ServiceListFragmentActivity.this, 0, 1111);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here only RESULT_OK answers to 1111 and 1113 are handled; other codes and any result
        // that is not OK go straight to the fragment.
        if (RESULT_OK == resultCode) {
            if (requestCode == 1111) {
                StoreBean storeBeans = (StoreBean) data.getSerializableExtra("store_bean");
                // A chosen store opens the transfer screen, and the return keeps this result from
                // reaching the fragment.
                if (storeBeans != null) {
                    NavigateUtil.startTransferActivityForStoreExperience(ServiceListFragmentActivity.this, storeBeans, customerBean, true);
                }
                return;
            } else if (requestCode == 1113) {
                // The raw list under "list_stock_bean" goes to the next screen together with the
                // store and customer from the extras; afterwards this result is still passed to
                // the fragment.
                List storeBeans = (List) data.getSerializableExtra("list_stock_bean");
                NavigateUtil.startStoreExperienceActivity(ServiceListFragmentActivity.this, storeBean, customerBean, storeBeans, null, null);
            }
        }
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a day, week, month and year menu whose items use their string resource ids as both
     * item id and title, so onMenuItemSelected matches on those ids.
     */
    private void showPopupMenu(View parent) {
        PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setOrangeTheme(false);

        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(Menu.NONE, R.string.day, Menu.NONE, R.string.day);
                menu.add(Menu.NONE, R.string.weekly, Menu.NONE, R.string.weekly);
                menu.add(Menu.NONE, R.string.monthly, Menu.NONE, R.string.monthly);
                menu.add(Menu.NONE, R.string.yearly, Menu.NONE, R.string.yearly);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem selectChildItem) {
                String type = "";
                // Each period maps to its matching stype string, and the picker is then shown with
                // that type for the fragment.
                int itemId = item.getItemId();
                if (itemId == R.string.day) {
                    type = ResourceUtil.getStringById(R.string.stype_day);
                } else if (itemId == R.string.weekly) {
                    type = ResourceUtil.getStringById(R.string.stype_week);
                } else if (itemId == R.string.monthly) {
                    type = ResourceUtil.getStringById(R.string.stype_month);
                } else if (itemId == R.string.yearly) {
                    type = ResourceUtil.getStringById(R.string.stype_year);
                }
                if (currentFragment instanceof IBusinessFactListener) {
                    IBusinessFactListener listener = (IBusinessFactListener) currentFragment;
                    timePickerUtil.showNow(createTimeListener(listener), type);
                }
                // Returns true for every item, so the selection counts as handled even when the
                // fragment cannot take times.
                return true;
            }
        });

        // Shown at the tapped view with the arrow centered and pointing up; automatic popup is
        // turned off.
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        popupMenu.setView(parent);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
    }

    /**
     * Wraps a listener so that a time from the picker is passed straight to its selectTime.
     */
    private TimePickerUtil.ITimePickerListener createTimeListener(final IBusinessFactListener listener) {
        return new TimePickerUtil.ITimePickerListener() {
            @Override
            public void getTime(TimePickerBean timePickerBean) {
                listener.selectTime(timePickerBean);
            }
        };
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return super.getActivityTopBarStyle();
    }

    @Override
    public void onClick(String textContent, int year, int month, int day, int hour, int minute) {
        // Hint-text clicks open the picker preset to the given text and date fields, and the
        // result goes to the fragment.
        if (currentFragment instanceof IBusinessFactListener) {
            IBusinessFactListener listener = (IBusinessFactListener) currentFragment;
            timePickerUtil.setup(createTimeListener(listener), textContent, year, month, day, hour, minute);
        }
    }

    @Override
    public void onPrepareMenu(final Menu menu) {
        // Skipped when no fragment was attached, for example when the fragment key was missing.
        if (currentFragment == null) return;
        if (currentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) currentFragment).onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem selectChildItem) {
        // Returns true whenever a fragment exists, whatever the fragment itself returns, and false
        // only when there is none.
        if (currentFragment == null) return false;
        if (currentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) currentFragment).onMenuItemSelected(item, selectChildItem);
        }
        return true;
    }

    @Override
    public void onPrepareBottomMenu(final Menu menu) {
        if (currentFragment == null) return;
        if (currentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) currentFragment).onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, MenuItem selectChildItem) {
        // As with the top menu, this returns true whenever a fragment exists and ignores the
        // fragment's own result.
        if (currentFragment == null) return false;
        if (currentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) currentFragment).onBottomMenuItemSelected(item, selectChildItem);
        }
        return true;
    }
}
