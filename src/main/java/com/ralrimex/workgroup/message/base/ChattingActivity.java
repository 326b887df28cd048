/*
 * Hosts a single NormalChattingFragment and forwards to it the menu, bottom menu, activity result,
 * new intent and back press events it receives. onStart reuses the fragment already registered
 * under the tag "tag", or adds a new one into fragment_sms_main. While the activity is resumed it
 * records itself as the top activity in InitMessageDatas, and it clears that entry on pause.
 * Grants for permission codes 1, 3 and 4 reach the fragment as onSuccess(code) when it implements
 * IFragmentRequestPermission. A grant for code 6 goes to NavigateUtil, and each denial shows a
 * dialog naming the refused capability.
 */
package com.ralrimex.workgroup.message.base;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.message.fragment.NormalChattingFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

/**
 * 对话记录
 */
public class ChattingActivity extends BaseActivity {

    /**
     * Assigned in onStart and null before it. The menu, bottom menu and result callbacks check for
     * null.
     */
    private NormalChattingFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When BaseApplication.getInstance().isFirstLaunch() is true, the activity finishes before any layout is set.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        setBodyLayout(R.layout.wc_ku_activity_main);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Looking the fragment up by tag first keeps one restored by the FragmentManager after
        // recreation, instead of adding another on every onStart.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        chatFragment = (NormalChattingFragment) fm.findFragmentByTag("tag");
        if (chatFragment == null) {
            chatFragment = new NormalChattingFragment();
            fragmentTransaction.add(R.id.fragment_sms_main, chatFragment, "tag");
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onPrepareMenu(Menu menu){
        if (chatFragment == null)
            return;
        if (chatFragment instanceof IFragmentMenu) {
            chatFragment.onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem source) {
        if (chatFragment == null)
            return false;
        if (chatFragment instanceof IFragmentMenu) {
            chatFragment.onMenuItemSelected(item, source);
        }
        // Reports the item as handled whenever a fragment exists, whether or not the fragment
        // acted on it.
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        chatFragment.handleNewIntent(intent);
        Log.d("xxxx", "newIntent");
    }
    @Override
    protected void onPrepareBottomMenu(Menu menu) {
        super.onPrepareBottomMenu(menu);
        if (chatFragment == null)
            return;
        if (chatFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) chatFragment).onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, MenuItem source) {
        if (chatFragment == null)
            return false;
        if (chatFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) chatFragment).onBottomMenuItemSelected(item, source);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(chatFragment!=null){
            // The result is handed to the fragment directly, before super runs, whatever request
            // started it.
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any notification with id 101010 each time the chat comes to the foreground.
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(101010);
        // Set on every resume and cleared in onPause, so it names this activity only while the
        // activity is in the foreground.
        InitMessageDatas.getInstance().setTopActivity("ChattingActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        InitMessageDatas.getInstance().setTopActivity(null);
    }



    @PermissionGrant(1)
    public void onPermission1Granted() {
        if (chatFragment instanceof IFragmentRequestPermission) {
            ((IFragmentRequestPermission) chatFragment).onSuccess(1);
        }
    }
    @PermissionGrant(3)
    public void onPermission3Granted() {
        if (chatFragment instanceof IFragmentRequestPermission) {
            ((IFragmentRequestPermission) chatFragment).onSuccess(3);
        }
    }


    @PermissionGrant(4)
    public void onPermission4Granted() {
        if (chatFragment instanceof IFragmentRequestPermission) {
            ((IFragmentRequestPermission) chatFragment).onSuccess(4);
        }
    }
    @PermissionDenied(4)
    public void onPermission4Denied() {
        // The hint text is filled with the refused capability; request code 4 names camera access
        // here.
        showPermissionDineDialog(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.permission_denied_hint,"访问相机"));
    }

    @PermissionDenied(1)
    public void onPermission1Denied() {
        showPermissionDineDialog(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.permission_denied_hint,"访问手机存储"));
    }
    @PermissionDenied(3)
    public void onPermission3Denied() {
        showPermissionDineDialog(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.permission_denied_hint,"访问麦克风"));
    }

    // 启动拨打电话
    @PermissionGrant(6)
    public void onPermission6Granted() {
        // Code 6 goes straight to NavigateUtil instead of the fragment.
        NavigateUtil.requestCallPermissionSuccuss();
    }

    @PermissionDenied(6)
    public void onPermission6Denied() {
        showPermissionDineDialog(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.permission_denied_hint,"拨打电话"));
    }
    @Override
    public void onBackPressed() {
        // Default back handling runs only when the fragment returns true; false means the fragment
        // handled the press and the activity stays open.
        if(chatFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
