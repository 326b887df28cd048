/*
 * Hosts one fragment named by an Intent extra and sets the title from a resource id or a string
 * extra. It forwards top-bar menu, bottom-menu and activity-result callbacks to that fragment when
 * it implements the matching interface. Each forwarding method checks for null or instanceof
 * first, so it only does work once onCreate has set mFragment. Permission results arrive through
 * annotated methods keyed by codes 1 to 6. Grants 1 to 5 reach the fragment as onSuccess(code),
 * grant 6 goes to NavigateUtil, and every denial shows a dialog.
 */
package com.ralrimex.inoutstock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.inoutstock.R;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

/**
 * 单个Fragment  通用  载体
 */

public class SingleFragmentActivity extends BaseActivity
{
    /**
     * Captured in onCreateTopBar so that ITopBarLeftViewGroup fragments can set the left title
     * during onPrepareMenu.
     */
    private TopBar mTopBar;
    /**
     * Stays null when there is no fragment_key extra or instantiation returns null, which is why
     * every forwarding method checks it.
     */
    private Fragment mFragment;
    /**
     * Stays null if neither title extra is present, and is then passed to setActionBarTitle as
     * null.
     */
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the application reports a first launch, the activity closes at once and none of the
        // setup below runs.
        if (BaseApplication.getInstance().isFirstLaunch())
        {
            finish();
            return;
        }

        Intent intent = getIntent();
        // -1 marks an absent resource id, so a resource title takes precedence over the
        // activity_title_key string extra.
        int titleId = intent.getIntExtra("activity_title_res_key", -1);
        if (titleId != -1)
        {
            setTitle(titleId);
            mTitle = getString(titleId);
        } else
        {
            String title = intent.getStringExtra("activity_title_key");
            if (!TextUtils.isEmpty(title))
            {
                setTitle(title);
                mTitle = title;
            }
        }
        setActionBarTitle(mTitle);

        setBodyLayout(R.layout.wc_people_fragment_layout);

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        String fragmentName = intent.getStringExtra("fragment_key");
        // Without a fragment name, the body layout stays empty and the transaction is never
        // committed.
        if (TextUtils.isEmpty(fragmentName))
        {
            return;
        }

        String tag = "fragment-tag";
        // Looking up the fixed tag first reuses a fragment the manager already holds, so a second
        // copy is not added on top of it.
        mFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (mFragment == null)
        {
            // The full Intent extras become the arguments, so the fragment also sees fragment_key
            // and the title keys.
            mFragment = Fragment.instantiate(this, fragmentName, intent.getExtras());
            if (mFragment == null)
            {
                return;
            }

            transaction.add(R.id.fragment_eara, mFragment, tag);
            mFragment.setArguments(intent.getExtras());
        }
        // Commit runs for both a newly added fragment and a reused one; for a reused fragment the
        // transaction is empty.
        transaction.commit();
        // Runs after mFragment is set, so onPrepareBottomMenu can forward to the fragment.
        invalidateBottomBar();
        mFragment.setUserVisibleHint(true);
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle()
    {
        return super.getActivityTopBarStyle();
    }

    @Override
    protected void onCreateTopBar(TopBar topBar)
    {
        super.onCreateTopBar(topBar);
        mTopBar = topBar;
    }

    @Override
    public void onPrepareMenu(Menu menu)
    {
        if (mFragment == null)
        {
            return;
        }

        if (mFragment instanceof IFragmentMenu)
        {
            ((IFragmentMenu) mFragment).onPrepareMenu(menu);
        }

        if (mFragment instanceof ITopBarLeftViewGroup)
        {
            ((ITopBarLeftViewGroup) mFragment).onSetTopBarLeftViewGroupTitle(mTopBar);
        }
    }

    /**
     * Returns true whenever a fragment exists, even one that does not implement IFragmentMenu, so
     * the event always counts as handled in that case.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem subMenuItem)
    {
        if (mFragment == null)
        {
            return false;
        }

        if (mFragment instanceof IFragmentMenu)
        {
            ((IFragmentMenu) mFragment).onMenuItemSelected(menuItem, subMenuItem);
        }
        return true;
    }

    @Override
    public void onPrepareBottomMenu(Menu menu)
    {
        if (mFragment == null)
        {
            return;
        }

        if (mFragment instanceof IFragmentBottomMenu)
        {
            ((IFragmentBottomMenu) mFragment).onPrepareBottomMenu(menu);
        }
    }

    /**
     * Like onMenuItemSelected, this reports the event as handled whenever a fragment exists,
     * whatever interfaces it implements.
     */
    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem subMenuItem)
    {
        if (mFragment == null)
        {
            return false;
        }

        if (mFragment instanceof IFragmentBottomMenu)
        {
            ((IFragmentBottomMenu) mFragment).onBottomMenuItemSelected(menuItem, subMenuItem);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The base class handles the result first; the hosted fragment then receives the same
        // request code, result code and data.
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null)
        {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    ///// /////请求所有权限后回调
    @PermissionGrant(3)
    public void requestRecordAudioSuccess()
    {
        // Notifies RecordVoiceUtil before forwarding code 3 to the fragment.
        RecordVoiceUtil.requestRecordSuccess();
        if (mFragment instanceof IFragmentRequestPermission)
        {
            ((IFragmentRequestPermission) mFragment).onSuccess(3);
        }
    }

    @PermissionGrant(1)
    public void requestSdCardSuccess()
    {
        if (mFragment instanceof IFragmentRequestPermission)
        {
            ((IFragmentRequestPermission) mFragment).onSuccess(1);
        }
    }

    @PermissionGrant(4)
    public void requestCarmeraSuccess()
    {
        if (mFragment instanceof IFragmentRequestPermission)
        {
            ((IFragmentRequestPermission) mFragment).onSuccess(4);
        }
    }

    @PermissionGrant(5)
    public void requestContactSuccess()
    {
        if (mFragment instanceof IFragmentRequestPermission)
        {
            ((IFragmentRequestPermission) mFragment).onSuccess(5);
        }
    }

    @PermissionGrant(2)
    public void requestPermissionSuccess()
    {
        if (mFragment instanceof IFragmentRequestPermission)
        {
            ((IFragmentRequestPermission) mFragment).onSuccess(2);
        }
    }

    /**
     * Denials are not forwarded to the fragment; each one fills permission_denied_hint with a
     * fixed description of the refused access and shows it in a dialog.
     */
    @PermissionDenied(2)
    public void requestPermissionFailed()
    {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "\u8bbf\u95ee\u4f4d\u7f6e\u4fe1\u606f"));
    }

    @PermissionDenied(4)
    public void requestCarmeraFailed()
    {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "\u8bbf\u95ee\u76f8\u673a"));
    }

    @PermissionDenied(5)
    public void requestContactFailed()
    {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "\u8bbf\u95ee\u624b\u673a\u901a\u8baf\u5f55"));
    }

    @PermissionDenied(1)
    public void requestSdCardFailed()
    {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "\u8bbf\u95ee\u624b\u673a\u5b58\u50a8"));
    }

    @PermissionDenied(3)
    public void requestRecordAudioFailed()
    {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "\u8bbf\u95ee\u9ea6\u514b\u98ce"));
    }

    ////打电话
    @PermissionGrant(6)
    public void requestCallSuccess()
    {
        // Call permission grants go to NavigateUtil, not to the fragment.
        NavigateUtil.requestCallPermissionSuccuss();
    }

    @PermissionDenied(6)
    public void requestCallFailed()
    {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "\u62e8\u6253\u7535\u8bdd"));
    }
}
