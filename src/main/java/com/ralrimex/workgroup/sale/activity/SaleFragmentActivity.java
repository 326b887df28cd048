/*
 * Hosts one fragment, chosen by class name from the launching intent, under a custom sales top bar
 * whose right button starts a chain that goes from store to customer to product. onCreate reads
 * the optional time_picker_bean and store_bean extras and creates or reuses the fragment under the
 * tag "fragment-tag". It then either hands the fragment the passed time range or asks
 * TimePickerUtil for one with type "D". The period popup and the IHintTextOnClick callback pass
 * picked times on only when the fragment implements IBusinessFactListener. Menu, bottom-menu and
 * unhandled activity-result events are forwarded to the fragment.
 */
package com.ralrimex.workgroup.sale.activity;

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

public class SaleFragmentActivity extends BaseActivity implements IHintTextOnClick {
    /**
     * Inflated in onCreate before setupTopBar runs; setupTopBar looks up every child view from it,
     * so it must be set first.
     */
    private View topBarView;

    /**
     * Stays null when fragment_key is missing or instantiation fails; each forwarding method
     * guards against that, either with an explicit null check or through instanceof.
     */
    private Fragment currentFragment;
    /**
     * Created only once onCreate gets past both early returns, and every later use sits behind an
     * instanceof check on currentFragment.
     */
    private TimePickerUtil timePickerUtil;
    /**
     * Time range supplied by the launcher; when absent, onCreate requests one from TimePickerUtil
     * instead.
     */
    private TimePickerBean timePickerBean;
    /**
     * Store supplied by the launcher; when present, the right menu skips store selection.
     */
    private StoreBean storeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        timePickerBean = (TimePickerBean) intent.getSerializableExtra("time_picker_bean");
        storeBean = (StoreBean) intent.getSerializableExtra("store_bean");
        setBodyLayout(R.layout.wc_people_fragment_layout);
        topBarView = LayoutInflater.from(this).inflate(R.layout.wc_nursing_record_custom_topbar_layout, null);
        // The transaction is begun before the key check, so on either early return it is simply
        // never committed.
        android.support.v4.app.FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        String fragment_Key = intent.getStringExtra("fragment_key");
        // Without a fragment class name nothing is hosted: the body layout is set, but the top
        // bar, time picker and menus are not wired, and currentFragment stays null.
        if (TextUtils.isEmpty(fragment_Key)) {
            return;
        }

        // Reuses a fragment already registered under the tag, such as one the FragmentManager
        // restored after recreation, instead of adding a second copy.
        currentFragment = getSupportFragmentManager().findFragmentByTag("fragment-tag");
        if (null == currentFragment) {
            // fragment_key must be a fully qualified Fragment class name; the intent extras become
            // its arguments.
            currentFragment = Fragment.instantiate(this, fragment_Key, intent.getExtras());
            if (null == currentFragment) {
                return;
            }
            trans.add(R.id.fragment_eara, currentFragment, "fragment-tag");
            currentFragment.setArguments(intent.getExtras());
        }
        // Committed even when the fragment was reused, in which case the transaction adds nothing.
        trans.commit();
        invalidateBottomBar();
        setupTopBar();
        timePickerUtil = TimePickerUtil.newInstance(this);
        if (null != currentFragment) {
            if (currentFragment instanceof IBusinessFactListener) {
                // With no time range in the intent, the fragment gets one asynchronously from
                // TimePickerUtil with type "D"; otherwise the passed range goes straight to
                // selectTime.
                if (null == timePickerBean) {
                    timePickerUtil.requestTime(createTimePickerListener((IBusinessFactListener) currentFragment), "D");
                } else {
                    ((IBusinessFactListener) currentFragment).selectTime(timePickerBean);
                }
            }
            // Marks a BaseFragment as visible to the user right after it is attached.
            if (currentFragment instanceof BaseFragment) {
                ((BaseFragment) currentFragment).setUserVisibleHint(true);
            }
        }
    }

    /**
     * Switches the activity top bar to the custom style and wires its back, period pull-down and
     * right-menu buttons; it depends on topBarView from onCreate.
     */
    public void setupTopBar() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        ImageView back_btn = (ImageView) topBarView.findViewById(R.id.select_back_img);
        back_btn.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);

        TextView custom_topbar_title = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        LinearLayout selectPulldownLayout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
        TextView custom_right_menu = (TextView) topBarView.findViewById(R.id.custom_right_menu);
        custom_right_menu.setText("开销售单");
        TextView custom_mid_menu = (TextView) topBarView.findViewById(R.id.custom_mid_menu);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        custom_topbar_title.setText(ResourceUtil.getStringById(R.string.sales_slip));
        custom_mid_menu.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.search));
        selectPulldownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showPeriodMenu(v);
            }
        });
        custom_right_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a known store go straight to customer choice, otherwise pick a store first
                if(null!=storeBean){
                    // Request code 1112 is answered in onActivityResult by opening the product
                    // list for the chosen customer.
                    NavigateUtil.startSingleChoiceCustomer(SaleFragmentActivity.this,1112,storeBean.getSid());
                }else {
                    // Request code 1111 returns a store, and onActivityResult then continues to
                    // customer choice with 1112.
                    NavigateUtil.startChooseStoreListActivity(SaleFragmentActivity.this, 0,1111);
                }
            }
        });
    }


    /**
     * Drives the store, customer and product chain. Code 1111 returns a store and starts customer
     * choice; code 1112 returns a customer and opens its product list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for 1111 and 1112 are consumed and kept from the fragment; any other
        // code, or a non-OK result for these two, falls through to it.
        if (RESULT_OK == resultCode) {
            if (requestCode == 1111) {
                // This local shadows the field, so a store picked here is used for this one
                // request and is not remembered for the next right-menu click.
                StoreBean storeBean  = (StoreBean) data.getSerializableExtra("store_bean");
                // If the returned intent carries no store, the chain stops without any message.
                if(null!=storeBean){
                    NavigateUtil.startSingleChoiceCustomer(this,1112,storeBean.getSid());
                }
                return;
            }else if(requestCode==1112){
                CustomerBean customerBean =(CustomerBean) data.getSerializableExtra("CustomerBean");
                if(null!=customerBean){
                    NavigateUtil.startStoreProductListActivity(this,customerBean.getSid(),customerBean);
                }
                return;
            }
        }
        if (null != currentFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Offers day, week, month and year, with each string resource id doubling as the menu item id
     * that onMenuItemSelected compares against.
     */
    private void showPeriodMenu(View v) {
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
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuItem1) {
                int itemId = menuItem.getItemId();
                // An item matching none of the four leaves type empty, and it is still passed to
                // showNow.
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
                // The picked period reaches the fragment only if it implements
                // IBusinessFactListener; otherwise nothing is passed on, yet the item still counts
                // as handled.
                if (currentFragment instanceof IBusinessFactListener) {
                    timePickerUtil.showNow(createTimePickerListener((IBusinessFactListener) currentFragment), type);
                }
                return true;
            }
        });

        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        popupMenu.setView(v);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
    }

    /**
     * Adapts the fragment's selectTime to the TimePickerUtil callback; a fresh adapter is built
     * for each request and captures the fragment given at that moment.
     */
    private TimePickerUtil.ITimePickerListener createTimePickerListener(final IBusinessFactListener iBusinessFactListener) {
        return new TimePickerUtil.ITimePickerListener() {
            @Override
            public void getTime(TimePickerBean timePickerBean) {
                iBusinessFactListener.selectTime(timePickerBean);
            }
        };
    }

    /**
     * IHintTextOnClick callback carrying explicit date parts; it reconfigures the picker with
     * those values for the current fragment.
     */
    @Override
    public void onClick(String type, int currYear, int currMonth, int currDay, int currWeek, int startHour) {
        if (currentFragment instanceof IBusinessFactListener) {
            timePickerUtil.setup(createTimePickerListener((IBusinessFactListener) currentFragment), type, currYear, currMonth, currDay, currWeek, startHour);
        }
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return super.getActivityTopBarStyle();
    }

    /**
     * Menu preparation is delegated only when the fragment implements IFragmentMenu.
     */
    @Override
    public void onPrepareMenu(Menu menu) {
        if (null == currentFragment) {
            return;
        }
        if (currentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) currentFragment).onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuItem1) {
        // Returns false only when no fragment is hosted. Otherwise it returns true even if the
        // fragment does not implement IFragmentMenu, since the fragment's own return value is
        // discarded.
        if (null == currentFragment) {
            return false;
        }
        if (currentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) currentFragment).onMenuItemSelected(menuItem, menuItem1);
        }
        return true;
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if (null == currentFragment) {
            return;
        }
        if (currentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) currentFragment).onPrepareBottomMenu(menu);
        }
    }

    /**
     * Bottom-menu variant with the same rule: false only when no fragment is hosted, true
     * otherwise regardless of what the fragment does.
     */
    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem menuItem1) {
        if (null == currentFragment) {
            return false;
        }
        if (currentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) currentFragment).onBottomMenuItemSelected(menuItem, menuItem1);
        }
        return true;
    }
}
