/*
 * Hosts one EditRedBagGoodsFragment in the shared fragment layout and relays intent extras, menu
 * and bottom-menu events and activity results to it. onCreate quits on a first launch, then sets
 * the title, reuses or adds the fragment under FRAGMENT_KEY and refreshes the bottom bar. Two
 * permission codes are handled, 3 for record audio and 4 for camera; grants reach the fragment's
 * onSuccess when it implements IFragmentRequestPermission, and denials show a dialog naming the
 * permission.
 */
package com.ralrimex.inoutstock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.fragment.EditRedBagGoodsFragment;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

public class EditRedBagGoodsActivity extends BaseActivity {


    private static final String FRAGMENT_KEY = "fragment_key";
    /**
     * Held as a plain Fragment, so interface calls need an explicit cast after the instanceof
     * check.
     */
    private Fragment mFragment;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves mFragment null, which the callbacks below check for.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // 初始化标题
        Intent intent = getIntent();
        // A title resource id (anything but -1) takes priority over the string extra; with
        // neither, mTitle stays null.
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
        // A fragment restored under this tag is reused, so no second copy is added to
        // fragment_eara.
        mFragment = (EditRedBagGoodsFragment) fm.findFragmentByTag(FRAGMENT_KEY);
        if (mFragment == null) {
            mFragment = new EditRedBagGoodsFragment();
            transaction.add(R.id.fragment_eara, mFragment, FRAGMENT_KEY);
        }

        // The intent extras become the fragment's arguments before the transaction commits.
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
        // Returns false only with no fragment; otherwise true even if the fragment does not
        // implement IFragmentMenu.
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
        // Same rule for bottom-bar items.
        if (mFragment == null) return false;
        if (mFragment instanceof IFragmentBottomMenu) {
            // 有些 fragment 可能并没有实现 IFragmentBottomMenu 接口
            ((IFragmentBottomMenu) mFragment).onBottomMenuItemSelected(itemRight, itemLeft);
        }
        return true;    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is relayed after the base class handles it.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * On a code 3 grant the fragment hears of it only if it implements IFragmentRequestPermission.
     */
    @PermissionGrant(3)
    public void requestRecordAudioSuccess() {
        if (mFragment instanceof IFragmentRequestPermission) {
            ((IFragmentRequestPermission)mFragment).onSuccess(3);
        }
        // Runs whether or not the fragment took the grant, so RecordVoiceUtil is told of every
        // record-audio grant.
        RecordVoiceUtil.requestRecordSuccess();
    }

    /**
     * The code 4 grant goes to the fragment the same way, with no other side effect.
     */
    @PermissionGrant(4)
    public void requestCarmeraSuccess() {
        if (mFragment instanceof IFragmentRequestPermission) {
            ((IFragmentRequestPermission)mFragment).onSuccess(4);
        }
    }
    @PermissionDenied(4)
    public void requestCarmeraFailed() {
        // The denial message is permission_denied_hint filled with the camera label.
        showPermissionDineDialog(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.permission_denied_hint, "访问相机"));
    }

    @PermissionDenied(3)
    public void requestRecordAudioFailed() {
        // Same message built with the microphone label for code 3.
        showPermissionDineDialog(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.permission_denied_hint, "访问麦克风"));
    }
}
