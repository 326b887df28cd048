/*
 * Hosts one fragment whose class name arrives in the launching intent, then hands the activity's
 * top-menu, bottom-menu, activity-result and permission callbacks to that fragment when it
 * implements the matching interface. onCreate sets the fragment field, either by reusing a
 * fragment already registered under a fixed tag or by creating a new one. Every later callback
 * depends on that field, and each one tolerates it being null. Grant handlers pass their request
 * code on to the fragment, while denied handlers only show a dialog naming the refused access.
 */
package com.quarefen.zerocode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.quarefen.zerocode.R;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

public class SingleFragmentActivity extends BaseActivity {

    /**
     * Stays null when onCreate returns early: on first launch, without a class name, or when
     * instantiation yields null. For that reason the menu and result handlers check it before use.
     */
    private Fragment fragment;
    /**
     * Captured in onCreateTopBar and handed to ITopBarLeftViewGroup fragments in onPrepareMenu.
     */
    private TopBar topBar;
    /**
     * Remains null unless the intent carries a non-empty title.
     */
    private String activityTitle;

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // On first launch the activity closes before any body layout or fragment is set up.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }

        final Intent intent = getIntent();
        setBodyLayout(R.layout.zc_people_fragment_layout);

        // The transaction is begun before the checks below, so an early return leaves it
        // uncommitted.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Fragment类路径
        final String fragmentClassPath = intent.getStringExtra("fragment_key");
        // Without a class name there is nothing to host, and the screen keeps only the empty body
        // layout.
        if (TextUtils.isEmpty(fragmentClassPath)) {
            return;
        }

        // Activity标题
        final String title = intent.getStringExtra("activity_title_key");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            this.activityTitle = title;
        }

        // Runs whether or not a title was supplied, passing null in the latter case.
        setActionBarTitle(this.activityTitle);

        // A fixed tag lets a fragment the fragment manager already holds under it, such as one
        // restored after recreation, be reused instead of adding a second copy.
        String tag = "fragment-tag";
        this.fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (this.fragment == null) {
            // The intent extras become the fragment's arguments here, and the same extras are set
            // again below before the commit.
            this.fragment = Fragment.instantiate(this, fragmentClassPath,
                    intent.getExtras());
            if(fragment == null){
                return;
            }
            ft.add(R.id.fragment_eara, this.fragment, tag);
            this.fragment.setArguments(intent.getExtras());
        }

        // When the fragment was reused, nothing was added, so this commits an empty transaction.
        ft.commit();

        this.invalidateTopBar();
        this.invalidateBottomBar();

        fragment.setUserVisibleHint(true);
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return super.getActivityTopBarStyle();
    }

    @Override
    protected void onCreateTopBar(TopBar topBar2) {
        super.onCreateTopBar(topBar2);
        topBar = topBar2;
    }


    /**
     * A fragment may implement both interfaces; it can then fill the top menu and also set the top
     * bar's left title on the same call.
     */
    @Override
    public void onPrepareMenu(Menu menu) {

        if(fragment == null){
            return;
        }
        if (fragment instanceof IFragmentMenu) {
            IFragmentMenu iFragmentMenu = (IFragmentMenu)fragment;
            iFragmentMenu.onPrepareMenu(menu);
        }

        if(fragment instanceof ITopBarLeftViewGroup){
            ITopBarLeftViewGroup iTopBarLeftViewGroup = (ITopBarLeftViewGroup)fragment;
            iTopBarLeftViewGroup.onSetTopBarLeftViewGroupTitle(topBar);
        }
    }

    /**
     * Returns true whenever a fragment exists, even when the fragment does not implement
     * IFragmentMenu and nothing acted on the item.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, final MenuItem menuItem1) {

        if(fragment == null){
            return false;
        }

        if(fragment instanceof IFragmentMenu){
            IFragmentMenu iFragmentMenu = (IFragmentMenu)fragment;
            iFragmentMenu.onMenuItemSelected(menuItem, menuItem1);
        }
        return true;
    }

    /**
     * Only IFragmentBottomMenu fragments take part; any other fragment leaves the bottom menu as
     * it was.
     */
    @Override
    public void onPrepareBottomMenu(Menu menu) {

        if(fragment == null){
            return;
        }
        if (fragment instanceof IFragmentBottomMenu) {
            IFragmentBottomMenu iFragmentBottomMenu = (IFragmentBottomMenu)fragment;
            iFragmentBottomMenu.onPrepareBottomMenu(menu);
            return;
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem menuItem2) {

        if(fragment == null){
            return false;
        }

        if (fragment instanceof IFragmentBottomMenu) {
            IFragmentBottomMenu iFragmentBottomMenu = (IFragmentBottomMenu)fragment;
            iFragmentBottomMenu.onBottomMenuItemSelected(menuItem, menuItem2);
        }
        return true;
    }

    /**
     * The activity's own handling runs first, and then the same request and result codes go to the
     * fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (this.fragment != null) {
            this.fragment.onActivityResult(requestCode, resultCode, intent);
            return;
        }
    }

    /**
     * The generated proxy calls each grant handler by code, and the handler passes that same code
     * to the fragment's onSuccess. A fragment that is not an IFragmentRequestPermission gets no
     * notice.
     */
    @PermissionGrant(3)
    public void onMicPermissionGranted() {
        if(fragment instanceof IFragmentRequestPermission){
            ((IFragmentRequestPermission) fragment).onSuccess(3);
        }
    }

    @PermissionGrant(1)
    public void onStorageReadGranted() {
        if(fragment instanceof IFragmentRequestPermission){
            ((IFragmentRequestPermission) fragment).onSuccess(1);
        }
    }

    @PermissionGrant(6)
    public void onStorageWriteGranted() {
        if(fragment instanceof IFragmentRequestPermission){
            ((IFragmentRequestPermission) fragment).onSuccess(6);
        }
    }

    @PermissionGrant(4)
    public void onCameraPermissionGranted() {
        if(fragment instanceof IFragmentRequestPermission){
            ((IFragmentRequestPermission) fragment).onSuccess(4);
        }
    }

    @PermissionGrant(5)
    public void onCallLogPermissionGranted() {
        if(fragment instanceof IFragmentRequestPermission){
            ((IFragmentRequestPermission) fragment).onSuccess(5);
        }
    }

    /**
     * Denied handlers do not notify the fragment. Each one fills permission_denied_hint with a
     * short description of the refused access and shows it in a dialog.
     */
    @PermissionDenied(4)
    public void onCameraPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机"));
    }

    @PermissionDenied(5)
    public void onCallLogPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问手机通讯录"));
    }

    @PermissionDenied(1)
    public void onStorageReadDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问手机存储"));
    }

    @PermissionDenied(6)
    public void onStorageWriteDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "写手机存储"));
    }

    @PermissionDenied(3)
    public void onMicPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
    }

}
