/*
 * Hosts one fragment whose class name comes from the intent's "fragment_key" extra, under a custom
 * top bar with a time-range pull-down and a button that opens a new comment order. Time selections
 * reach the fragment through IBusinessFactListener.selectTime, whether they come from the picker,
 * the pull-down menu or the fragment's hint text. The button starts a store pick (request 1111)
 * unless a store came in the intent, and then a customer pick (1112); onActivityResult chains
 * these into the in/out stock screen. Menu and bottom-menu callbacks go on to the fragment when it
 * implements the matching interface.
 */
package com.ralrimex.workgroup.comment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

/**
 * 点评进去后的Activity
 */

public class CommentFragmentActivity extends BaseActivity implements IHintTextOnClick {

    /**
     * Custom top bar content, inflated in onCreate and wired up in setupTopBar, so it must exist
     * before setupTopBar runs.
     */
    private View topBarView;

    /**
     * The single hosted fragment that menu, result and time callbacks are forwarded to; it stays
     * null when onCreate returns before creating it.
     */
    private Fragment fragment;
    private TimePickerUtil timePickerUtil;
    /**
     * Optional preset time range from the intent; when present it is handed straight to the
     * fragment instead of asking the picker for a default.
     */
    private TimePickerBean timePickerBean;
    /**
     * Store passed in by the caller; when set, the comment-order button skips the store picker and
     * goes straight to choosing a customer of this store.
     */
    private StoreBean store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Both beans are optional extras and are null when absent; each is checked before use.
        timePickerBean = (TimePickerBean) intent.getExtras()
                .getSerializable("time_picker_bean");
        store = (StoreBean) intent.getExtras().getSerializable("store_bean");

        setBodyLayout(R.layout.wc_people_fragment_layout);

        topBarView = LayoutInflater.from(this).
                inflate(R.layout.wc_nursing_record_custom_topbar_layout, null);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String fragName = intent.getStringExtra("fragment_key");

        // Without a fragment class name the activity returns before the bottom bar, top bar and
        // time picker are set up, leaving only the body layout.
        if (!TextUtils.isEmpty(fragName)) {

            // Looking the tag up first reuses a fragment the FragmentManager restored after
            // recreation, instead of adding a second copy to the container.
            fragment = getSupportFragmentManager()
                    .findFragmentByTag("fragment-tag");
            if (fragment == null) {
                fragment = Fragment.instantiate(this, fragName, intent.getExtras());
                if (fragment != null) {
                    ft.add(R.id.fragment_eara, fragment, "fragment-tag");
                    // Arguments are set again from the same extras given to instantiate; this
                    // happens before commit, while the fragment is not yet attached.
                    fragment.setArguments(intent.getExtras());
                } else {
                    // If instantiation yields nothing, the pending transaction is never committed
                    // and setup stops here.
                    return;
                }
            }
            // commit() only schedules the transaction, so the fragment's view may not exist yet
            // when the time callbacks below reach it.
            ft.commit();
        } else {
            return;
        }

        invalidateBottomBar();

        setupTopBar();

        // The picker helper is created after the fragment is in place because its listeners
        // forward into that fragment.
        timePickerUtil = TimePickerUtil.newInstance(this);
        if (fragment != null) {
            if (fragment instanceof IBusinessFactListener) {
                // With no preset range, the picker is asked for a default of type "D" and its
                // answer reaches the fragment through the forwarding listener; otherwise the
                // preset bean is delivered directly.
                if (timePickerBean == null) {
                    timePickerUtil.requestTime(createTimePickerListener((IBusinessFactListener) fragment)
                            , "D");
                } else {
                    ((IBusinessFactListener) fragment).selectTime(timePickerBean);
                }
            }
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).setUserVisibleHint(true);
            }
        }
    }

    /**
     * The back arrow finishes the activity, the pull-down opens the day/week/month/year menu, and
     * the right text starts the comment-order flow.
     */
    public void setupTopBar() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);

        ImageView backView = (ImageView) topBarView.findViewById(R.id.select_back_img);
        backView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
        TextView titleView = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        LinearLayout pulldownLayout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
        TextView rightMenuView = (TextView) topBarView.findViewById(R.id.custom_right_menu);
        rightMenuView.setText("开点评单");
        TextView midMenuView = (TextView) topBarView.findViewById(R.id.custom_mid_menu);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setText(ResourceUtil.getStringById(R.string.business_fact_in_business_comment));
        midMenuView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.search));
        pulldownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeTypeMenu(v);
            }
        });

        // 1111 and 1112 are the request codes onActivityResult intercepts; a known store skips the
        // 1111 store pick.
        rightMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (store != null) {
                    // 门店进入 开点评单
                    NavigateUtil.startSingleChoiceCustomer(CommentFragmentActivity.this,
                            1112, store.getSid());
                } else {
                    NavigateUtil.startChooseStoreListActivity(CommentFragmentActivity.this,
                            0,
                            1111);
                }
            }
        });

    }

    /**
     * Successful 1111 and 1112 results are consumed here: store, then customer,
     * then the in/out stock screen with "for_comment". Every other result, including cancelled
     * 1111/1112, goes to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are intercepted; a cancelled 1111 or 1112 falls through to the
        // fragment below.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1111) {

                // The picked store immediately launches the customer picker with 1112, so that
                // result comes back here as the next step.
                StoreBean s = (StoreBean) data.getSerializableExtra("store_bean");

                if (s != null) {
                    NavigateUtil.startSingleChoiceCustomer(this,
                            1112, s.getSid());
                }
                // Returning keeps intercepted codes away from the fragment even when no bean came
                // back.
                return;
            } else if (requestCode == 1112) {
                CustomerBean customerBean = (CustomerBean) data.getSerializableExtra
                        ("CustomerBean");
                if (customerBean != null) {
                    NavigateUtil.startInoutstockActivity(this, customerBean,
                            "for_comment");
                }
                return;
            }
        }
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows a four-entry pop-up anchored on the pull-down; picking one calls the picker's showNow
     * at that granularity for the current fragment.
     */
    private void showTimeTypeMenu(View anchorView) {
        PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Each item uses its label's string resource id as its item id, which is what
                // onMenuItemSelected compares against.
                menu.add(0, R.string.day, 0, R.string.day);
                menu.add(0, R.string.weekly, 0, R.string.weekly);
                menu.add(0, R.string.monthly, 0, R.string.monthly);
                menu.add(0, R.string.yearly, 0, R.string.yearly);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem item) {
                int id = menuItem.getItemId();
                // Holds the stype_* string for the picked period, e.g. weekly maps to stype_week;
                // it stays empty if the id matches none of the four.
                String mTimeType = "";
                if (id == R.string.day) {
                    mTimeType = ResourceUtil.getStringById(R.string.stype_day);
                } else if (id == R.string.weekly) {
                    mTimeType = ResourceUtil.getStringById(R.string.stype_week);
                } else if (id == R.string.monthly) {
                    mTimeType = ResourceUtil.getStringById(R.string.stype_month);
                } else if (id == R.string.yearly) {
                    mTimeType = ResourceUtil.getStringById(R.string.stype_year);
                }

                // Only fragments implementing IBusinessFactListener take part in time selection;
                // for others the choice has no effect.
                if (fragment instanceof IBusinessFactListener) {
                    timePickerUtil.showNow(createTimePickerListener(
                            (IBusinessFactListener) fragment), mTimeType);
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
     * Adapts picker callbacks to the fragment: each TimePickerBean the picker reports is passed
     * unchanged to selectTime.
     */
    private TimePickerUtil.ITimePickerListener createTimePickerListener(final IBusinessFactListener listener) {
        return new TimePickerUtil.ITimePickerListener() {
            @Override
            public void getTime(TimePickerBean bean) {
                listener.selectTime(bean);
            }
        };
    }

    /**
     * Called when the fragment's hint text is tapped, with the fragment's current selection, which
     * is handed to timePickerUtil.setup together with a listener that forwards to the fragment.
     */
    @Override
    public void onClick(String type, int year, int month, int week, int day, int index) {
        if (fragment instanceof IBusinessFactListener) {
            timePickerUtil.setup(createTimePickerListener((IBusinessFactListener) fragment),
                    type, year, month, week, day, index);
        }
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return super.getActivityTopBarStyle();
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

    /**
     * Reports the item as handled whenever a fragment exists, even one that does not implement
     * IFragmentMenu; returns false only when nothing is hosted.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem item) {
        if (fragment == null) {
            return false;
        }
        if (fragment instanceof IFragmentMenu) {
            ((IFragmentMenu) fragment).onMenuItemSelected(menuItem, item);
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

    /**
     * Same rule as the options menu: true whenever a fragment exists, false only without one.
     */
    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem item) {
        if (fragment == null) {
            return false;
        }
        if (fragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) fragment).onBottomMenuItemSelected(menuItem, item);
        }
        return true;
    }

}
