/*
 * Hosts a single-selection member fragment and forwards top bar, bottom bar, activity results and
 * permission outcomes to it. onCreate resolves a title from intent extras, attaches or reuses the
 * fragment under a fixed tag and hands it the intent extras. The menu, result and permission
 * callbacks then all go through the memberFragment field. Request codes 1 to 5 are passed to the
 * fragment on grant, code 6 goes to NavigateUtil instead, and every denial shows a hint dialog
 * naming the permission.
 */
package com.ralrimex.workgroup.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.member.fragment.SingleSelectMemberFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.MainApplication;

/***
 * 单选员工
 */

public class SingleChoiceMemberFragmentActivity extends BaseActivity {
   /**
    * Stays null when onCreate finishes early, which is why every forwarding method checks it
    * first.
    */
   private SingleSelectMemberFragment memberFragment;
    private String title;
    private TopBar topBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves before any layout or fragment is set up, so the activity closes with
        // memberFragment still null.
        if (MainApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        Intent intent = getIntent();
        // A resource id wins over a plain string. With no id, the default -1 selects the string
        // extra; if that is empty too, title stays null when passed to setActionBarTitle.
        int resId = intent.getIntExtra("activity_title_res_key", -1);
        if (resId != -1) {
            setTitle(resId);
            title = getString(resId);
        } else {
            String titleStr = intent.getStringExtra("activity_title_key");
            if (StringUtil.isNotEmpty(titleStr)) {
                setTitle(titleStr);
                title = titleStr;
            }
        }
        setActionBarTitle(title);
        setBodyLayout(R.layout.wc_people_fragment_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Looking up by tag reuses a fragment already restored after recreation instead of adding
        // a second copy into fragment_eara.
        memberFragment = (SingleSelectMemberFragment) fragmentManager.findFragmentByTag("fragment_key");
        if (memberFragment == null) {
            memberFragment = new SingleSelectMemberFragment();
            fragmentTransaction.add(R.id.fragment_eara, memberFragment, "fragment_key");
        }
        // Both new and reused fragments get the current intent's extras as arguments.
        memberFragment.setArguments(getIntent().getExtras());
        fragmentTransaction.commit();
        invalidateBottomBar();
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
            return super.getActivityTopBarStyle();
    }

    @Override
    protected void onCreateTopBar(TopBar topBar) {
        super.onCreateTopBar(topBar);
        // Kept so onPrepareMenu can pass the bar to the fragment for its left-side title.
        this.topBar = topBar;
    }

    @Override //topbar
    public void onPrepareMenu(Menu menu) {
        if (memberFragment == null) {
            return;
        }
        if(memberFragment instanceof IFragmentMenu){
            memberFragment.onPrepareMenu(menu);
        }
        if(memberFragment instanceof ITopBarLeftViewGroup) {
            ((ITopBarLeftViewGroup) memberFragment).onSetTopBarLeftViewGroupTitle(topBar);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuItem1) {
        if (memberFragment == null) {
            return false;
        }
        if(memberFragment instanceof IFragmentMenu) {
            memberFragment.onMenuItemSelected(menuItem,menuItem1);
        }
        // Reports the item as handled whenever a fragment exists, regardless of what the
        // fragment's own handler returns.
        return true;
    }
    //底部导航栏
    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if (memberFragment == null) {
            return;
        }
        if (memberFragment instanceof IFragmentBottomMenu) {
            memberFragment.onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem menuItem1) {
        if (memberFragment == null) {
            return false;
        }
        if (memberFragment instanceof IFragmentBottomMenu) {
            memberFragment.onBottomMenuItemSelected(menuItem,menuItem1);
        }
        // Same rule as the top menu: true once a fragment exists.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded after the base class handles them, so the fragment sees every
        // request code the activity receives.
        if(memberFragment!=null){
            memberFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @PermissionGrant(3)
    public void onMicrophonePermissionGranted() {
        // Each grant handler passes its own request code on to the fragment's onSuccess; for
        // example, a granted microphone request (3) calls onSuccess(3).
        if(memberFragment instanceof IFragmentRequestPermission){
            memberFragment.onSuccess(3);
        }
    }

    @PermissionGrant(1)
    public void onStoragePermissionGranted() {
        if(memberFragment instanceof IFragmentRequestPermission){
            memberFragment.onSuccess(1);
        }
    }

    @PermissionGrant(4)
    public void onCameraPermissionGranted() {
        if(memberFragment instanceof IFragmentRequestPermission){
            memberFragment.onSuccess(4);
        }
    }

    @PermissionGrant(5)
    public void onCallLogPermissionGranted() {
        if(memberFragment instanceof IFragmentRequestPermission){
            memberFragment.onSuccess(5);
        }
    }
    @PermissionGrant(2)
    public void onLocationPermissionGranted() {
        if(memberFragment instanceof IFragmentRequestPermission){
            memberFragment.onSuccess(2);
        }
    }

    @PermissionDenied(2)
    public void onLocationPermissionDenied() {
       // Each denial formats permission_denied_hint with a short description of the permission and
       // shows it in a dialog; nothing reaches the fragment.
       showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint,"访问位置信息"));
    }

    @PermissionDenied(4)
    public void onCameraPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint,"访问相机"));
    }

    @PermissionDenied(5)
    public void onCallLogPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint,"访问手机通讯录"));
    }

    @PermissionDenied(1)
    public void onStoragePermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint,"访问手机存储"));
    }

    @PermissionDenied(3)
    public void onMicrophonePermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint,"访问麦克风"));
    }
    @PermissionGrant(6)
    public void onCallPermissionGranted() {
        // Unlike the other grants, a granted call request (6) skips the fragment and notifies
        // NavigateUtil.
        NavigateUtil.requestCallPermissionSuccuss();
    }
    @PermissionDenied(6)
    public void onCallPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint,"拨打电话"));
    }

}
