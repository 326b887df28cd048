/*
 * Hosts one fragment and builds the custom top bar and the time-period menu around it. onCreate
 * reads the store, title and fragment class name from the launching Intent, then adds or reuses
 * the fragment under one fixed tag. Each call to onPrepareMenu lets that fragment prepare the menu
 * and then rebuilds the top bar from the current inner page. Choosing a period in the pull-down
 * menu, or getting a hint-text click back, opens the shared TimePickerUtil. Its result is sent to
 * the fragment only when the fragment implements IBusinessFactListener.
 */
package com.ralrimex.workgroup.sendweixin.activity;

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
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.sendweixin.fragment.SelfMotionSendMsgFragment;
import com.ralrimex.workgroup.sendweixin.fragment.SendWeiXinMainFragment;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.timePicker.TimePickerUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

public class SendWeiXinMainActivity extends BaseActivity implements IHintTextOnClick {
    /**
     * 时间选择器工具类
     */
    private TimePickerUtil timePickerUtil;

    /**
     * Inflated in onCreate and installed as the custom top-bar view by setupTopBar, which looks up
     * its child views on every call.
     */
    private View titleBarView;

    /**
     * Null when the Intent has no fragment class name, in which case onPrepareMenu skips all
     * top-bar setup.
     */
    private Fragment currentFragment;

    private View bodyView;
    private StoreBean storeBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取data
        Intent intent = getIntent();

        timePickerUtil = TimePickerUtil.newInstance(this);

        // Read once here and later passed to the red-bag settings screen from the top bar.
        storeBean = (StoreBean)getIntent().getSerializableExtra("store_bean");

        int titleId = getIntent().getIntExtra("activity_title_res_key", 0);
        // A value of 0, which is the default when the extra is missing, keeps whatever title the
        // base activity already has.
        if (titleId > 0) {
            setActionBarTitle(titleId);
        }

        titleBarView = LayoutInflater.from(SendWeiXinMainActivity.this).inflate(R.layout.wc_points_for_titlebar, null);
        bodyView = setBodyLayout(R.layout.wc_sms_robot_activity_main);
        setBodyLayout(R.layout.wc_people_fragment_layout);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // This extra holds a fragment class name for Fragment.instantiate, not a tag; the tag used
        // is always the fixed "fragment-tag".
        String fragmentTag = intent.getStringExtra("fragment_key");

        if (TextUtils.isEmpty(fragmentTag)) {
            // Returning here also skips invalidateBottomBar, and the activity shows no fragment.
            return;
        }
        // Reuses a fragment the manager already holds under the fixed tag, such as one restored
        // after recreation, so no second copy is added.
        currentFragment = getSupportFragmentManager().findFragmentByTag("fragment-tag");
        if (currentFragment == null) {
            // The whole Intent extras bundle becomes the fragment's arguments, so keys such as
            // "startpage" and "store_bean" are visible to it as well.
            currentFragment = Fragment.instantiate(this, fragmentTag, intent.getExtras());
            if (currentFragment == null) {
                return;
            }
            ft.add(R.id.fragment_eara, currentFragment, "fragment-tag");
            currentFragment.setArguments(intent.getExtras());
        }
        ft.commit();

        invalidateBottomBar();
    }

    /**
     * Precondition: currentFragment must be a SendWeiXinMainFragment, because the cast below fails
     * for any other fragment type.
     */
    public void setupTopBar() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(titleBarView);

        ImageView settingImg = (ImageView) titleBarView.findViewById(R.id.points_setting);
        ImageView backImg = (ImageView) titleBarView.findViewById(R.id.select_back_img);
        backImg.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
        TextView titleName = (TextView) titleBarView.findViewById(R.id.custom_topbar_title);
        LinearLayout pullDownLayout = (LinearLayout) titleBarView.findViewById(R.id.select_pulldown_layout);
        TextView rightMenu = (TextView) titleBarView.findViewById(R.id.custom_right_menu);
        TextView midMenu = (TextView) titleBarView.findViewById(R.id.custom_mid_menu);
        ImageView midIv = (ImageView) titleBarView.findViewById(R.id.customm_mid_iv);

        // The setting icon and the right menu start hidden; only the "001" page for a member with
        // rid "1" or "2" shows the setting icon again.
        settingImg.setVisibility(View.GONE);

        rightMenu.setVisibility(View.GONE);

        SendWeiXinMainFragment mainFragment = (SendWeiXinMainFragment) currentFragment;
        Fragment fragment = mainFragment.getCurrentFragment();
        // The search entry in the middle is hidden only while the inner page is
        // SelfMotionSendMsgFragment, and it is shown for any other inner page.
        if (fragment instanceof SelfMotionSendMsgFragment) {
            midIv.setVisibility(View.GONE);
            midMenu.setVisibility(View.GONE);
        } else {
            midIv.setVisibility(View.VISIBLE);
            midMenu.setVisibility(View.VISIBLE);
        }

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String page = getIntent().getStringExtra("startpage");
        // A missing "startpage", or any code other than "001", "002" or "003", falls back to the
        // default weixin title.
        if(page != null){
            if(page.equals("001")){
                titleName.setText(R.string.auto_toker);
                MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
                // Both checks use getRid().equals, so a member bean whose rid is null would throw
                // here.
                if(bean!=null&&(bean.getRid().equals("1")||bean.getRid().equals("2"))){
                    settingImg.setVisibility(View.VISIBLE);
                    settingImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NavigateUtil.startRedbagSettingActivity(SendWeiXinMainActivity.this,storeBean);
                        }
                    });
                }
            } else if(page.equals("002")){
                titleName.setText(R.string.consumer_yuyue);
            } else if(page.equals("003")){
                titleName.setText(R.string.auto_manager_store);
            } else {
                titleName.setText(ResourceUtil.getStringById(R.string.weixin_title));
            }
        } else {
            titleName.setText(ResourceUtil.getStringById(R.string.weixin_title));
        }
        midMenu.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.search));
        pullDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });
    }
    /**
     * Adapts a picker result into a call to selectTime on the given fragment; the fragment is
     * captured when the listener is created.
     */
    private TimePickerUtil.ITimePickerListener createTimeListener(final IBusinessFactListener fragment) {
        return new TimePickerUtil.ITimePickerListener() {
            @Override
            public void getTime(TimePickerBean bean) {
                fragment.selectTime(bean);
            }
        };
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        if (currentFragment == null) {
            return;
        }
        if (currentFragment instanceof IFragmentMenu) {
            IFragmentMenu fm = (IFragmentMenu) currentFragment;
            fm.onPrepareMenu(menu);
        }

        // Runs after the fragment has prepared the menu, so the top bar is rebuilt on every menu
        // preparation and follows the current inner page.
        setupTopBar();
    }
    /**
     * 时间段pop菜单
     *
     * @param menuView 菜单依附的视图
     */
    private void showPopupMenu(View menuView) {
        PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Each string resource id serves as both the item id and its title, which lets
                // onMenuItemSelected map a selection straight back to a hint.
                menu.add(Menu.NONE, R.string.day, Menu.NONE, R.string.day);
                menu.add(Menu.NONE, R.string.weekly, Menu.NONE, R.string.weekly);
                menu.add(Menu.NONE, R.string.monthly, Menu.NONE, R.string.monthly);
                menu.add(Menu.NONE, R.string.yearly, Menu.NONE, R.string.yearly);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem overflowMenuItem) {
                int itemId = menuItem.getItemId();
                String hint = "";
                // For example, choosing the weekly item gives the stype_week text as the hint; an
                // id not in this chain leaves the hint empty.
                if (itemId == R.string.day) {
                    hint = ResourceUtil.getStringById(R.string.stype_day);
                } else if (itemId == R.string.weekly) {
                    hint = ResourceUtil.getStringById(R.string.stype_week);
                } else if (itemId == R.string.monthly) {
                    hint = ResourceUtil.getStringById(R.string.stype_month);
                } else if (itemId == R.string.yearly) {
                    hint = ResourceUtil.getStringById(R.string.stype_year);
                }
                // A fragment that does not implement IBusinessFactListener gets no picker, but the
                // selection is still reported as handled.
                if (currentFragment instanceof IBusinessFactListener) {
                    IBusinessFactListener fragment = (IBusinessFactListener) currentFragment;
                    timePickerUtil.showNow(createTimeListener(fragment), hint);
                }
                return true;
            }
        });
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        popupMenu.setView(menuView);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
    }

    @Override
    public void onClick(String hint, int year, int month, int date, int hour, int min) {
        if (currentFragment instanceof IBusinessFactListener) {
            IBusinessFactListener fragment = (IBusinessFactListener) currentFragment;
            timePickerUtil.setup(createTimeListener(fragment), hint, year, month, date,hour,min);
        }
    }
}
