/*
 * Hosts one EditGoodsFragment in the shared fragment layout, passing it the intent extras, menu
 * and bottom-menu events and activity results. onCreate quits on a first launch, otherwise sets
 * the title, reuses or adds the fragment under FRAGMENT_KEY and refreshes the bottom bar. Six
 * permission request codes arrive through the annotated methods: grants for codes 1 to 5 go to the
 * fragment's onSuccess when it implements IFragmentRequestPermission, the code 6 grant goes to
 * NavigateUtil, and each denial shows a dialog naming the refused permission.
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
import com.ralrimex.inoutstock.fragment.EditGoodsFragment;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

public class EditGoodsActivity extends BaseActivity {


    /**
     * 标识添加的 fragment
     */
    private static final String FRAGMENT_KEY = "fragment_key";
    private EditGoodsFragment mFragment;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning after finish skips the fragment setup, leaving mFragment null for the null
        // checks below.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // 初始化标题
        Intent intent = getIntent();
        // The title resource id wins; the string extra is used only when the id is absent (-1) and
        // the string is non-empty, else mTitle remains null.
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
        // Reusing a fragment restored under the same tag avoids stacking a second one in
        // fragment_eara.
        mFragment = (EditGoodsFragment) fm.findFragmentByTag(FRAGMENT_KEY);
        if (mFragment == null) {
            mFragment = new EditGoodsFragment();
            transaction.add(R.id.fragment_eara, mFragment, FRAGMENT_KEY);
        }

        // Arguments are set before commit for both the new and the reused fragment.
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
        // Returns false only without a fragment; with one, the item counts as handled even if
        // IFragmentMenu is not implemented.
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
        // Mirrors onMenuItemSelected for bottom-bar items.
        if (mFragment == null) return false;
        if (mFragment instanceof IFragmentBottomMenu) {
            // 有些 fragment 可能并没有实现 IFragmentBottomMenu 接口
            ((IFragmentBottomMenu) mFragment).onBottomMenuItemSelected(itemRight, itemLeft);
        }
        return true;    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment gets every result after the base class has handled it.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Grant methods for codes 1 to 5 share one form: the code in the annotation is passed
     * unchanged to onSuccess, and nothing happens if the fragment is not an
     * IFragmentRequestPermission.
     */
    @PermissionGrant(3)
    public void requestRecordAudioSuccess() {
        if (mFragment instanceof IFragmentRequestPermission) {
            mFragment.onSuccess(3);
        }
    }

    @PermissionGrant(1)
    public void requestSdCardSuccess() {
        if (mFragment instanceof IFragmentRequestPermission) {
            mFragment.onSuccess(1);
        }
    }

    @PermissionGrant(4)
    public void requestCarmeraSuccess() {
        if (mFragment instanceof IFragmentRequestPermission) {
            mFragment.onSuccess(4);
        }
    }
    @PermissionGrant(5)
    public void requestContactSuccess() {
        if (mFragment instanceof IFragmentRequestPermission) {
            mFragment.onSuccess(5);
        }
    }

    /**
     * Code 2 is paired with requestPermissionFailed, whose dialog uses the location label.
     */
    @PermissionGrant(2)
    public void requestPermissionSuccess() {
        if (mFragment instanceof IFragmentRequestPermission) {
            mFragment.onSuccess(2);
        }
    }


    @PermissionDenied(2)
    public void requestPermissionFailed() {
        // Every denial builds its message from permission_denied_hint with a label for the refused
        // permission, here location.
        showPermissionDineDialog(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.permission_denied_hint, "访问位置信息"));
    }

    @PermissionDenied(4)
    public void requestCarmeraFailed() {
        showPermissionDineDialog(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.permission_denied_hint, "访问相机"));
    }

    @PermissionDenied(5)
    public void requestContactFailed() {
        showPermissionDineDialog(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.permission_denied_hint, "访问手机通讯录"));
    }
    @PermissionDenied(1)
    public void requestSdCardFailed() {
        showPermissionDineDialog(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.permission_denied_hint, "访问手机存储"));
    }
    @PermissionDenied(3)
    public void requestRecordAudioFailed() {
        showPermissionDineDialog(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.permission_denied_hint, "访问麦克风"));
    }

    /**
     * The call grant skips the fragment entirely and is handled by NavigateUtil.
     */
    @PermissionGrant(6)
    public void requestCallSuccess() {
        NavigateUtil.requestCallPermissionSuccuss();
    }

    @PermissionDenied(6)
    public void requestCallFailed() {
        // Uses the same R class as the other denials, through the import.
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "拨打电话"));
    }
}
