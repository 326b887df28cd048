/*
 * Hosts one fragment, named by class in the launching intent, under a custom top bar that starts a
 * member-card opening flow. onCreate reads the optional time and store beans from the extras, adds
 * or reuses the fragment under a fixed tag, then builds the top bar and the time picker. The time
 * picker passes its chosen period to the fragment whenever the fragment implements
 * IBusinessFactListener, whether the change comes from the pull-down menu or from the hint
 * callback. The card flow chains activity results: store choice (1111), then customer choice
 * (1112), then a card lookup that decides between opening a card and offering a recharge. Top and
 * bottom menu callbacks go to the fragment when it implements the matching interface.
 */
package com.ralrimex.workgroup.opencard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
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
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.ConsumerVipTypeBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.timePicker.TimePickerUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.util.List;

public class OpenCardFragmentActivity extends BaseActivity implements IHintTextOnClick {
    /**
     * The single hosted fragment; it stays null when no class name was passed, and the menu
     * callbacks then return early.
     */
    private Fragment currentFragment;
    private View customTopBarView;
    private TimePickerUtil timePickerUtil;
    /**
     * Optional period passed in as "time_picker_bean"; when present it goes straight to the
     * fragment instead of a request to the time picker.
     */
    private TimePickerBean timePickerBean;
    /**
     * Optional store passed in as "store_bean"; when set, the card flow skips store selection and
     * goes straight to customer selection for its sid.
     */
    private StoreBean storeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        timePickerBean = (TimePickerBean) intent.getExtras().getSerializable("time_picker_bean");
        storeBean = (StoreBean) intent.getExtras().getSerializable("store_bean");
        setBodyLayout(R.layout.wc_people_fragment_layout);

        // Inflated once with no parent, so setupTopBar can install it as the top bar's custom view
        // and look up its children.
        customTopBarView = LayoutInflater.from(this).inflate(R.layout.wc_nursing_record_custom_topbar_layout, null);

        //fragment切换
        FragmentManager fmgr = getSupportFragmentManager();
        FragmentTransaction fts = fmgr.beginTransaction();

        String fragmentClass = intent.getStringExtra("fragment_key");
        // An empty key ends setup here, before any fragment is added and before the top bar and
        // time picker are set up.
        if (TextUtils.isEmpty(fragmentClass)) {
            return;
        }

        // Looks for a fragment the manager already holds under the fixed tag, so a recreated
        // activity reuses it instead of adding a second copy.
        currentFragment = fmgr.findFragmentByTag("fragment-tag");

        if (null == currentFragment) {
            // Creates the fragment from its class name, with the launch extras as its arguments.
            currentFragment = Fragment.instantiate(this, fragmentClass, intent.getExtras());
            if (currentFragment == null) {
                return;
            }
            fts.add(R.id.fragment_eara, currentFragment, "fragment-tag");
            currentFragment.setArguments(intent.getExtras());
        }
        // The commit runs even when the fragment was reused, and the transaction is then empty.
        fts.commit();
        invalidateBottomBar();

        setupTopBar();
        timePickerUtil = TimePickerUtil.newInstance(this);
        if (currentFragment != null) {
            if (currentFragment instanceof IBusinessFactListener) {
                // With no period passed in, the picker is asked for one with type "D", and its
                // answer reaches the fragment through the adapter listener; with a period passed
                // in, the fragment gets it at once.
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
     * Installs the custom top bar and wires its controls: the back icon finishes the activity, the
     * pull-down layout opens the period menu, and the right-hand text starts the card flow.
     */
    public void setupTopBar() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(customTopBarView);

        final ImageView back_img = (ImageView) customTopBarView.findViewById(R.id.select_back_img);
        back_img.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);

        TextView custom_topbar_title = (TextView) customTopBarView.findViewById(R.id.custom_topbar_title);
        LinearLayout select_pulldown_layout = (LinearLayout) customTopBarView.findViewById(R.id.select_pulldown_layout);
        TextView custom_right_menu = (TextView) customTopBarView.findViewById(R.id.custom_right_menu);

        custom_right_menu.setText("开会员卡");
        TextView custom_mid_menu = (TextView) customTopBarView.findViewById(R.id.custom_mid_menu);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        custom_topbar_title.setText(ResourceUtil.getStringById(R.string.vip_card));
        custom_mid_menu.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.search));

        select_pulldown_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeTypePopupMenu(view);
            }
        });
        custom_right_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request codes chain: 1112 picks a customer in the known store, while 1111
                // first picks a store, and its result then launches 1112 in onActivityResult.
                if (storeBean != null) {
                    NavigateUtil.startSingleChoiceCustomer(OpenCardFragmentActivity.this, 1112, storeBean.getSid());
                } else {
                    NavigateUtil.startChooseStoreListActivity(OpenCardFragmentActivity.this, 0,
                            1111);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results for 1111 and 1112 are consumed here; every other result,
        // including cancelled ones for these codes, falls through to the fragment.
        if ((RESULT_OK == resultCode)) {
            if (requestCode == 1111) {
                // This local shadows the field, so the chosen store serves this one customer pick
                // and the field stays unchanged; the next button press still goes through store
                // selection.
                StoreBean storeBean = (StoreBean) intent.getSerializableExtra("store_bean");
                if (storeBean != null) {
                    NavigateUtil.startSingleChoiceCustomer(OpenCardFragmentActivity.this, 1112, storeBean.getSid());
                }
                return;
            } else if (requestCode == 1112) {
                final CustomerBean customer = (CustomerBean) intent.getSerializableExtra("CustomerBean");
                if (customer != null) {
                    // Looks up the customer's existing member cards; the request is registered
                    // through addHttpHandler, and its callback picks the next screen.
                    addHttpHandler(LogicHttpImpl.create(this).selectConsumerVipCard(customer.getCid(), customer.getUsername(), true, new IInterFace.IselectConsumerVipCardLisener() {
                        @Override
                        public void getResult(List<ConsumerVipTypeBean> list) {
                            // A non-empty list means the customer already holds a card, so a
                            // prompt offers a recharge; a null or empty list opens the card
                            // creation screen directly.
                            if (list != null && list.size() > 0) {
                                showHaveCardDialog(customer);
                            } else {
                                NavigateUtil.startCustomerACCardActivity(OpenCardFragmentActivity.this, customer);
                            }
                        }
                    }));
                }
                return;
            }
        }

        // Any result not consumed above is passed on to the hosted fragment.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    //自定义hint弹窗
    private void showHaveCardDialog(final CustomerBean bean) {
        // Builds a bottom-anchored prompt for a customer who already has a card.
        final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_open_card_hint_have_crad_dialog_layout);

        final LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // The width is nine tenths of the screen; with integer math, a 1080-pixel screen gives
        // 1080 * 9 / 10 = 972.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                CustomViewUtil.getScreenWidth(getApplicationContext()) * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin lifts the panel above the window's bottom edge by the converted value
        // of 80.
        int marginBottom = CustomViewUtil.computeDimension(getApplicationContext(), 80);
        params.setMargins(0, 0, 0, marginBottom);
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The dialog can't be cancelled, so back presses and outside touches do nothing and only
        // the two buttons close it.
        dialog.setCancelable(false);
        final TextView content = (TextView) dialog.findViewById(com.zenralia.phone.R.id.content);
        final TextView nagetive = (TextView) dialog.findViewById(com.zenralia.phone.R.id.nagetive);
        final TextView GootoRecharge = (TextView) dialog.findViewById(R.id.go_to_recharge);
        content.setText(ResourceUtil.getStringById(R.string.have_vip_crad_hint));
        nagetive.setText(ResourceUtil.getStringById(com.zenralia.phone.R.string.cansell));
        GootoRecharge.setText(ResourceUtil.getStringById(R.string.go_to_recharge));
        nagetive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        GootoRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recharge screen for the same customer, then closes the prompt.
                NavigateUtil.startCustomerVOCardActivity(OpenCardFragmentActivity.this, bean);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    //显示选择的时间类型
    private void showTimeTypePopupMenu(View pulldown_ico_layout) {
        // Each item uses its string resource id as both item id and title, so onMenuItemSelected
        // can match on the resource constants.
        PopupMenu mMenu = new PopupMenu(this);
        mMenu.setOrangeTheme(false);
        mMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(Menu.NONE, R.string.day, Menu.NONE,
                        R.string.day);
                menu.add(Menu.NONE, R.string.weekly, Menu.NONE,
                        R.string.weekly);
                menu.add(Menu.NONE, R.string.monthly, Menu.NONE,
                        R.string.monthly);
                menu.add(Menu.NONE, R.string.yearly, Menu.NONE,
                        R.string.yearly);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem subItem) {
                // Maps the picked item to its period type string; an unmatched id leaves type as
                // the empty string, which is still passed to showNow.
                int itemId = item.getItemId();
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
                // The instanceof check also covers a null fragment.
                if (currentFragment instanceof IBusinessFactListener) {
                    timePickerUtil.showNow(createTimePickerListener((IBusinessFactListener) currentFragment), type);
                }
                return true;
            }
        });

        mMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        mMenu.setView(pulldown_ico_layout);
        mMenu.setAutoPopup(false);
        mMenu.show();
    }

    /**
     * Adapts a fragment listener to the picker callback: each time the picker reports a period, it
     * is passed unchanged to the fragment's selectTime.
     */
    private TimePickerUtil.ITimePickerListener createTimePickerListener(final IBusinessFactListener listener) {
        TimePickerUtil.ITimePickerListener listen = new TimePickerUtil.ITimePickerListener() {
            @Override
            public void getTime(TimePickerBean timePickerBean) {
                listener.selectTime(timePickerBean);

            }
        };
        return listen;
    }

    @Override
    public void onClick(String type, int y, int m, int d, int stypeY, int stypeM) {
        if (currentFragment instanceof IBusinessFactListener) {
            IBusinessFactListener listener = (IBusinessFactListener) currentFragment;

            TimePickerUtil.ITimePickerListener listen = createTimePickerListener(listener);
            timePickerUtil.setup(listen, type, y, m, d, stypeY, stypeM);
        }
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return super.getActivityTopBarStyle();
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // Menu calls are handed to the fragment when it implements the matching interface.
        if (currentFragment == null) {
            return;
        }

        if (currentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) currentFragment).onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem subMenuItem) {
        // Returns false only when no fragment is hosted; otherwise it returns true even if the
        // fragment does not implement IFragmentMenu and nothing handled the item.
        if (currentFragment == null) {
            return false;
        }

        if (currentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) currentFragment).onMenuItemSelected(item, subMenuItem);
        }

        return true;
    }

    @Override
    public void onPrepareBottomMenu(android.view.Menu menu) {
        // The same delegation applies to the bottom bar, which onCreate asks to rebuild through
        // invalidateBottomBar after the fragment is committed.
        if (currentFragment == null) {
            return;
        }

        if (currentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) currentFragment).onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, MenuItem subMenuItem) {
        // As with the top menu, true is returned whenever a fragment exists, whatever its type.
        if (currentFragment == null) {
            return false;
        }

        if (currentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) currentFragment).onBottomMenuItemSelected(item, subMenuItem);
        }

        return true;
    }
}
