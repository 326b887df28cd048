/*
 * Hosts one EditCardItemFragment in the shared fragment layout and relays to it the intent extras,
 * top and bottom menu events, activity results and the camera permission grant. onCreate leaves at
 * once on a first launch; otherwise it sets the title, reuses or adds the fragment under
 * FRAGMENT_KEY, then refreshes the bottom bar. Callbacks reach the fragment only when it
 * implements the matching interface.
 */
package com.ralrimex.inoutstock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.fragment.EditCardItemFragment;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

public class EditCardItemActivity extends BaseActivity {


    /**
     * 标识添加的 fragment
     */
    private static final String FRAGMENT_KEY = "fragment_key";
    private EditCardItemFragment mFragment;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing here skips all setup, so mFragment stays null and the menu callbacks below
        // return early.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // 初始化标题
        Intent intent = getIntent();
        // -1 means no title resource was passed; only then is the string extra tried, and if both
        // are missing mTitle stays null when given to setActionBarTitle.
        int titleId = intent.getIntExtra("activity_title_res_key", -1);
        if (titleId != -1) {
            setTitle(titleId);
            mTitle = getString(titleId);
        } else {
            String titleStr = intent.getStringExtra("activity_title_key");
            if (!TextUtils.isEmpty(titleStr)) {
                setTitle(titleStr);
                mTitle = titleStr;
            }
        }
        setActionBarTitle(mTitle);
        setBodyLayout(R.layout.wc_people_fragment_layout);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A fragment the manager already restored under this tag is reused, so a second copy is
        // not added to fragment_eara.
        mFragment = (EditCardItemFragment) fm.findFragmentByTag(FRAGMENT_KEY);
        if (mFragment == null) {
            mFragment = new EditCardItemFragment();
            transaction.add(R.id.fragment_eara, mFragment, FRAGMENT_KEY);
        }

        // The whole extras bundle becomes the fragment's arguments, for a new or reused fragment
        // alike.
        mFragment.setArguments(intent.getExtras());
        transaction.commit();
        invalidateBottomBar();
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return super.getActivityTopBarStyle();
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        if (mFragment == null) return;
        if (mFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) mFragment).onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem itemRight, MenuItem itemLeft) {
        // False only while there is no fragment; otherwise the event is reported handled even when
        // the fragment lacks IFragmentMenu.
        if (mFragment == null) return false;
        if (mFragment instanceof IFragmentMenu) {
            // 有些 fragment 可能并没有实现 IFragmentMenu 接口
            ((IFragmentMenu) mFragment).onMenuItemSelected(itemRight, itemLeft);
        }
        return true;
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if (mFragment == null) return;
        if (mFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) mFragment).onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem itemRight, MenuItem itemLeft) {
        // Same rule as onMenuItemSelected, applied to bottom-bar items.
        if (mFragment == null) return false;
        if (mFragment instanceof IFragmentBottomMenu) {
            // 有些 fragment 可能并没有实现 IFragmentBottomMenu 接口
            ((IFragmentBottomMenu) mFragment).onBottomMenuItemSelected(itemRight, itemLeft);
        }
        return true;    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on unchanged to the fragment after the base class has seen it.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Invoked through the permission proxy when code 4 is granted; the same code goes to the
     * fragment's onSuccess.
     */
    @PermissionGrant(4)
    public void requestCarmeraSuccess() {
        if (mFragment instanceof IFragmentRequestPermission) {
            mFragment.onSuccess(4);
        }
    }

    @PermissionDenied(4)
    public void requestCarmeraFailed() {
        // Shows the denial dialog using permission_denied_hint filled with the camera label.
        showPermissionDineDialog(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.permission_denied_hint, "访问相机"));
    }
}
