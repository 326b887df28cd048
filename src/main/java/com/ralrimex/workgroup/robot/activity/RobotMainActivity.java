/*
 * Hosts one Fragment whose class name arrives in the "fragment_key" extra, under a drop-list top
 * bar. Top menu, bottom menu and activity results are forwarded to that fragment when it
 * implements the matching interface. Permission callbacks are matched by request code: grants for
 * codes 1 to 5 are passed on to the fragment as the same code, code 6 goes to NavigateUtil, and
 * each denial shows a hint dialog. Every callback checks currentFragment, because onCreate may
 * return before setting it.
 */
package com.ralrimex.workgroup.robot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

/**
 *  Robot 功能主页面
 */
public class RobotMainActivity extends BaseActivity {
    private View bodyView;
    private Fragment currentFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The padding goes on the view returned by this first setBodyLayout; the return value of
        // the second call below is not kept.
        bodyView = setBodyLayout(R.layout.wc_sms_robot_activity_main);
        setActionBarTitle(R.string.robot_title);
        // 扩充一个距离顶部的位置
        bodyView.setPadding(0, getTopBarHeight(), 0, 0);

        // The fragment is later added into R.id.fragment_eara.
        setBodyLayout(R.layout.wc_people_fragment_layout);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // An empty or missing class name returns before commit, leaving currentFragment null; the
        // menu callbacks then return early and permission grants for codes 1 to 5 are dropped.
        String fragment = intent.getStringExtra("fragment_key");
        if (TextUtils.isEmpty(fragment)) {
            return;
        }
        // After recreation the FragmentManager has already restored the tagged fragment, so it is
        // reused rather than added a second time over the first.
        currentFragment = fm.findFragmentByTag("fragment-tag");
        if (null == currentFragment) {
            currentFragment = Fragment.instantiate(this, fragment,
                intent.getExtras());
            if (null == currentFragment) {
                return;
            }
            ft.add(R.id.fragment_eara, currentFragment,
                "fragment-tag");
            // Arguments are set before commit, while the fragment is still unattached.
            currentFragment.setArguments(intent.getExtras());
        }
        ft.commit();
        // Runs only after currentFragment is known, so the bottom bar can be rebuilt from the
        // fragment's onPrepareBottomMenu.
        invalidateBottomBar();
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return TopBar.TopBarStyle.TOP_BAR_DROP_LIST_STYLE;
    }

    /**
     * A fragment implementing ITopBarLeftViewGroup also gets to set the left title area of the top
     * bar each time the menu is prepared.
     */
    @Override
    public void onPrepareMenu(Menu menu) {
        if(null == currentFragment) {
            return;
        }
        if(currentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu)currentFragment).onPrepareMenu(menu);
        }
        if(currentFragment instanceof ITopBarLeftViewGroup) {
            ((ITopBarLeftViewGroup)currentFragment).onSetTopBarLeftViewGroupTitle(getTopBar());
        }
    }

    /**
     * Returns true whenever a fragment exists, even if it implements no menu interface; false only
     * when no fragment was loaded. onBottomMenuItemSelected follows the same rule.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menu, MenuItem item) {
        if(null == currentFragment) {
            return false;
        }
        if(currentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu)currentFragment).onMenuItemSelected(menu, item);
        }
        return true;
    }

    @Override
    public void onPrepareBottomMenu(Menu bottomMenu) {
        if(null == currentFragment) {
            return;
        }
        if(currentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu)currentFragment).onPrepareBottomMenu(bottomMenu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem menu, MenuItem item) {
        if(null == currentFragment) {
            return false;
        }
        if(currentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) currentFragment).onBottomMenuItemSelected(menu, item);
        }
        return true;
    }

    /**
     * Forwarding is needed because results for requests started by the fragment are delivered to
     * this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Grants for codes 1 to 5 pass the same code to the fragment's onSuccess, for example code 3
     * here; a fragment without IFragmentRequestPermission ignores the grant.
     */
    @PermissionGrant(3)
    public void onMicrophoneGranted() {
        if( currentFragment instanceof IFragmentRequestPermission) {
            ((IFragmentRequestPermission)currentFragment).onSuccess(3);
        }
    }

    @PermissionGrant(1)
    public void onStorageGranted() {
        if(currentFragment instanceof IFragmentRequestPermission) {
            ((IFragmentRequestPermission)currentFragment).onSuccess(1);
        }
    }

    @PermissionGrant(4)
    public void onCameraGranted() {
        if(currentFragment instanceof IFragmentRequestPermission) {
            ((IFragmentRequestPermission)currentFragment).onSuccess(4);
        }
    }

    @PermissionGrant(5)
    public void onCallLogGranted() {
        if(currentFragment instanceof IFragmentRequestPermission) {

            ((IFragmentRequestPermission)currentFragment).onSuccess(5);
        }
    }

    @PermissionGrant(2)
    public void onLocationGranted() {
        if(currentFragment instanceof IFragmentRequestPermission) {

            ((IFragmentRequestPermission)currentFragment).onSuccess(2);
        }
    }

    /**
     * Each denial fills the permission_denied_hint resource with a fixed argument string and shows
     * it through showPermissionDineDialog; the fragment is not told.
     */
    @PermissionDenied(2)
    public void showLocationDeniedDialog() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "\u8bbf\u95ee\u4f4d\u7f6e\u4fe1\u606f"));
    }


    @PermissionDenied(4)
    public void showCameraDeniedDialog() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "\u8bbf\u95ee\u76f8\u673a"));
    }

    @PermissionDenied(5)
    public void showCallLogDeniedDialog() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "\u8bbf\u95ee\u624b\u673a\u901a\u8baf\u5f55"));
    }

    @PermissionDenied(1)
    public void showStorageDeniedDialog() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "\u8bbf\u95ee\u624b\u673a\u5b58\u50a8"));
    }

    @PermissionDenied(3)
    public void showMicrophoneDeniedDialog() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "\u8bbf\u95ee\u9ea6\u514b\u98ce"));
    }

    /**
     * Unlike codes 1 to 5, the call grant goes to NavigateUtil and never to the fragment.
     */
    @PermissionGrant(6)
    public void onCallPermissionGranted() {
        NavigateUtil.requestCallPermissionSuccuss();
    }

    @PermissionDenied(6)
    public void showCallDeniedDialog() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "\u62e8\u6253\u7535\u8bdd"));
    }
}
