/*
 * Hosts a single EditRedBagGoodsFragment under the tag "fragment_key", passing it the launching
 * Intent's extras and a title taken from a resource-id extra or a plain string extra. Top-bar and
 * bottom-bar menu events, activity results, and permission grants for codes 3 and 4 are forwarded
 * to the fragment when it implements the matching interface. Denials instead show a hint through
 * showPermissionDineDialog. On the application's first launch, the activity finishes before doing
 * any of this.
 */
package com.ralrimex.workgroup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.fragment.EditRedBagGoodsFragment;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

public class EditRedBagGoodsActivity extends BaseActivity {

    /**
     * Typed as Fragment so that the instanceof checks decide which menu and permission callbacks
     * reach it; it stays null when the first-launch check ends onCreate early.
     */
    private Fragment contentFragment;

    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Finishing here skips all view and fragment setup, so contentFragment stays null and the
        // menu handlers return early.
        if(BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        
        Intent intent = getIntent();
        // -1 marks an absent resource id, because getIntExtra returns the default when the key is
        // missing; in that case the string extra "activity_title_key" is tried instead.
        int defaultTitleResId = -1;
        int titleResId = intent.getIntExtra("activity_title_res_key", defaultTitleResId);
        if (titleResId != defaultTitleResId) {
            setTitle(titleResId);
            title = getString(titleResId);
        } else {
            String titleString = intent.getStringExtra("activity_title_key");
            if (!TextUtils.isEmpty(titleString)) {
                setTitle(titleString);
                title = titleString;
            }
        }

        // title is null when neither extra supplies a value.
        setActionBarTitle(title);

        setBodyLayout(R.layout.wc_people_fragment_layout);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        final String fragmentTag = "fragment_key";
        // Reuses a fragment that the FragmentManager restored after recreation, so no second
        // instance is added under the same tag.
        contentFragment = (EditRedBagGoodsFragment) fragmentManager.findFragmentByTag(fragmentTag);

        if (contentFragment == null) {
            contentFragment = new EditRedBagGoodsFragment();
            fragmentTransaction.add(R.id.fragment_eara, contentFragment, fragmentTag);
        }
        
        // Extras are set as arguments on both a new and a reused fragment, before the commit.
        contentFragment.setArguments(intent.getExtras());

        // commit is asynchronous, so the fragment's views are created after onCreate returns.
        fragmentTransaction.commit();  
        
        invalidateBottomBar(); 
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return super.getActivityTopBarStyle();
    }

    // ===========================================================
    // 菜单事件
    // ===========================================================

    @Override
    public void onPrepareMenu(Menu menu) {
        if (contentFragment == null) {
            return;
        }
        if (contentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) contentFragment).onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem baseItem) {
        // Returns false only when there is no fragment; any fragment yields true, even one that
        // does not implement IFragmentMenu, and the fragment's own return value is not used.
        if (contentFragment == null) {
            return false;
        }
        if (contentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) contentFragment).onMenuItemSelected(item, baseItem);
        }
        return true;
    }

    // ===========================================================
    // 底部菜单事件
    // ===========================================================

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if (contentFragment == null) {
            return;
        }
        if (contentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) contentFragment).onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, MenuItem baseItem) {
        // Follows the same rule for the bottom bar: false without a fragment, otherwise true
        // whatever the fragment returns.
        if (contentFragment == null) {
            return false;
        }
        if (contentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) contentFragment).onBottomMenuItemSelected(item, baseItem);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed on to the fragment after the base class has seen them.
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ===========================================================
    // 权限
    // ===========================================================

    @PermissionGrant(3)
    public void onRecordPermissionGranted() {
        // The fragment is told about the grant first, then RecordVoiceUtil is notified.
        if (contentFragment instanceof IFragmentRequestPermission) {
            ((IFragmentRequestPermission) contentFragment).onSuccess(3);
        }
        RecordVoiceUtil.requestRecordSuccess();
    }

    @PermissionGrant(4)
    public void onCameraPermissionGranted() {
        // Camera grants go only to the fragment; nothing happens if it does not implement
        // IFragmentRequestPermission.
        if (contentFragment instanceof IFragmentRequestPermission) {
            ((IFragmentRequestPermission) contentFragment).onSuccess(4);
        }
    }

    @PermissionDenied(4)
    public void onCameraPermissionDenied() {
        // Denials for either code only show the hint, naming camera or microphone access; the
        // fragment is not told.
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机"));
    }

    @PermissionDenied(3)
    public void onRecordPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
    }

}
