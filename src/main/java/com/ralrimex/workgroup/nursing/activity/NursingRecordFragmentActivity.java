/*
 * Hosts one fragment, whose class name comes from the launching intent, inside a nursing-record
 * screen, and passes time choices, activity results and menu callbacks to it. onCreate reads
 * serialized time, store and customer beans from the extras and adds the fragment under a fixed
 * tag unless one already exists. It then builds the custom top bar and either asks the time picker
 * for an initial period or hands the fragment the time it was given. onActivityResult chains
 * request codes 1111, 1112 and 1113 into further screens, and opens a record for 1115. Menu
 * callbacks reach the fragment only when it implements the matching interface.
 */
package com.ralrimex.workgroup.nursing.activity;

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
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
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
 * 护理记录主界面
 */
public class NursingRecordFragmentActivity extends BaseActivity implements IHintTextOnClick {
    /**
     * Either restored by tag or created from the "fragment_key" class name; it stays null when the
     * key is empty or instantiate returns null, and the menu callbacks check for that.
     */
    private Fragment currentFragment;
    /**
     * Set only after the fragment step, so it is still null when onCreate returns early on an
     * empty key.
     */
    private TimePickerUtil timePickerUtil;
    /**
     * Time supplied by the caller; when present it goes straight to the fragment and the picker is
     * not asked.
     */
    private TimePickerBean timePickerBean;
    /**
     * Inflated once in onCreate with no parent, then installed as the top bar's custom view by
     * initTopBar7.
     */
    private View customTopBarView;
    /**
     * Store and customer from the extras; the add button and the 1115 result both reuse them.
     */
    private StoreBean storeBean;
    private CustomerBean customerBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and blanks the window in the recent-apps view unless the
        // app-wide flag allows capture.
        if (!BaseApplication.allowScreenCapture) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        Intent intent = getIntent();
        // Each lookup casts whatever Serializable is stored under its key; a missing key gives
        // null.
        timePickerBean = (TimePickerBean) intent.getExtras().getSerializable("time_picker_bean");
        storeBean = (StoreBean) intent.getExtras().getSerializable("store_bean");
        customerBean = (CustomerBean) intent.getExtras().getSerializable("customer_bean");
        // This body layout provides the fragment_eara container that the transaction below adds
        // into.
        setBodyLayout(R.layout.wc_people_fragment_layout);
        customTopBarView = LayoutInflater.from(this).inflate(R.layout.wc_nursing_record_custom_topbar_layout, null);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // An empty key ends onCreate here, so no fragment, custom top bar or time picker is set
        // up.
        String fragmentName = intent.getStringExtra("fragment_key");
        if (TextUtils.isEmpty(fragmentName)) {
            return;
        }
        // After re-creation the fragment manager restores the fragment under this tag; looking it
        // up first keeps a second copy from being added.
        currentFragment = getSupportFragmentManager().findFragmentByTag("fragment-tag");
        if (currentFragment == null) {
            currentFragment = Fragment.instantiate(this, fragmentName, intent.getExtras());
            if (currentFragment == null) {
                return;
            }
            fragmentTransaction.add(R.id.fragment_eara, currentFragment, "fragment-tag");
            currentFragment.setArguments(intent.getExtras());
        }
        // commit is scheduled asynchronously, so the fragment may not have created its views when
        // the calls below reach it.
        fragmentTransaction.commit();
        invalidateBottomBar();

        initTopBar7();
        timePickerUtil = TimePickerUtil.newInstance(this);
        // Only an IBusinessFactListener gets a time: with no passed-in bean the picker is asked
        // for the "D" type and its answer is forwarded to selectTime; otherwise the given bean is
        // used directly.
        if (currentFragment != null) {
            if (currentFragment instanceof IBusinessFactListener) {
                if (timePickerBean == null) {
                    timePickerUtil.requestTime(createTimePickerListener((IBusinessFactListener) currentFragment), "D");
                } else {
                    ((IBusinessFactListener) currentFragment).selectTime(timePickerBean);
                }
            }
            if (currentFragment instanceof BaseFragment) {
                ((BaseFragment) currentFragment).setUserVisibleHint(true);
            }
        }
    }

    /**
     * Switches the top bar to the custom style and wires its controls: the back image finishes the
     * screen, and the right text starts the unused-card chooser for this customer and store with
     * request code 1115.
     */
    public void initTopBar7() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(customTopBarView);
        ImageView backImg = (ImageView) customTopBarView.findViewById(R.id.select_back_img);
        TextView tvTitle = (TextView) customTopBarView.findViewById(R.id.custom_topbar_title);
        LinearLayout layout = (LinearLayout) customTopBarView.findViewById(R.id.select_pulldown_layout);
        TextView tvAdd = (TextView) customTopBarView.findViewById(R.id.custom_right_menu);
        tvAdd.setText("开护理单");
        TextView tvSearch = (TextView) customTopBarView.findViewById(R.id.custom_mid_menu);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText(ResourceUtil.getStringById(R.string.huli_note));
        tvSearch.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.search));
        // The period pulldown is hidden, so its popup listener fires only if the layout is made
        // visible again.
        layout.setVisibility(View.GONE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startChoiceUnusedCard(NursingRecordFragmentActivity.this, customerBean.getUsername(),
                        storeBean,1115);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are routed. Code 1111 with a store opens the single-choice
        // customer list for that store's sid as 1112. Code 1112 with a customer opens the order
        // dialog as 1113. Code 1113 with a bespoking bean opens the record. Codes 1111 and 1112
        // return early, so the fragment never sees them.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1111) {
                StoreBean storeBean= (StoreBean) data.getSerializableExtra("store_bean");
                if (storeBean!=null) {
                    NavigateUtil.startSingleChoiceCustomer(this,1112,storeBean.getSid());
                }
                return;
            } else if (requestCode == 1115) {
                // Only the first chosen entry is used, together with this screen's store and
                // customer.
                List<ChooseBean> list = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                NavigateUtil.startNursingRecordActivity(this, storeBean,customerBean, list.get(0));
            }else
            if (requestCode == 1112) {
                CustomerBean customerBean= (CustomerBean) data.getSerializableExtra("CustomerBean");
                if (customerBean!=null) {
                    NavigateUtil.startNursingRecordOrderDialogActivity(this,1113,customerBean);
                }
                return;
            }else
            if (requestCode == 1113) {
                BespokingBean bean= (BespokingBean) data.getSerializableExtra("bespoking_bean");
                if (bean!=null) {
                    NavigateUtil.startNursingRecordActivity(this, bean);
                }
            }
        }
        // Every result that did not return early above, including non-OK results, 1113, 1115 and
        // unknown codes, is forwarded to the hosted fragment.
        if (currentFragment!=null) {
            currentFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
    /**
     * The menu item ids are the string resource ids themselves, which is why the selection handler
     * compares against R.string values. Each period maps to its stype string, and an unmatched id
     * leaves the type empty before it reaches showNow.
     */
    private void showPopupMenu(View view){
        PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(0, R.string.day, 0, R.string.day);
                menu.add(0, R.string.weekly, 0, R.string.weekly);
                menu.add(0, R.string.monthly, 0, R.string.monthly);
                menu.add(0, R.string.yearly, 0, R.string.yearly);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem item) {
                int itemId = menuItem.getItemId();
                String type = "";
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
                    timePickerUtil.showNow(createTimePickerListener((IBusinessFactListener) currentFragment), type);
                }
                return true;
            }
        });
        // The popup is anchored to the tapped view with a centred upward arrow.
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        popupMenu.setView(view);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
    }

    /**
     * A fresh listener is built on each call; it only forwards the picked time to the given
     * fragment's selectTime.
     */
    private TimePickerUtil.ITimePickerListener createTimePickerListener(final IBusinessFactListener fragment) {
        return new TimePickerUtil.ITimePickerListener() {

            @Override
            public void getTime(TimePickerBean timePickerBean) {
                fragment.selectTime(timePickerBean);
            }

        };
    }

    @Override
    public void onClick(String type, int year, int month, int day, int hour, int minute) {
        if (currentFragment instanceof IBusinessFactListener) {
            timePickerUtil.setup(createTimePickerListener((IBusinessFactListener) currentFragment), type, year, month, day, hour, minute);
        }
    }

    /**
     * Returns the parent's style unchanged; initTopBar7 switches to the custom style at runtime.
     */
    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return super.getActivityTopBarStyle();
    }

    /**
     * With no fragment nothing is prepared; otherwise preparation is left to an IFragmentMenu
     * fragment.
     */
    @Override
    public void onPrepareMenu(Menu menu) {
        if (currentFragment == null)
            return;
        if (currentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) currentFragment).onPrepareMenu(menu);
        }
    }

    /**
     * Returns true whenever a fragment exists, even if it does not implement IFragmentMenu, so the
     * selection counts as handled.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem item) {
        if (currentFragment == null)
            return false;
        if (currentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) currentFragment).onMenuItemSelected(menuItem, item);
        }
        return true;
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if (currentFragment == null)
            return;
        if (currentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) currentFragment).onPrepareBottomMenu(menu);
        }
    }

    /**
     * Same rule as the top menu: false only with no fragment, true otherwise, whether or not the
     * fragment implements IFragmentBottomMenu.
     */
    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem item) {
        if (currentFragment == null)
            return false;
        if (currentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) currentFragment).onBottomMenuItemSelected(menuItem, item);
        }
        return true;
    }
}
