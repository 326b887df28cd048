/*
 * Hosts a single fragment whose class name comes from the "fragment_key" extra, and titles the
 * screen from a resource id or a string extra. It passes top menu, bottom menu, activity results
 * and permission grants 1 to 5 to that fragment when the fragment implements the matching
 * interface. The permission handlers are tagged with codes 1 to 6, which the companion proxy
 * dispatches to; grant 6 goes to NavigateUtil, and every denial shows a dialog here instead of
 * reaching the fragment.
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
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

public class ReservationFragmentActivity extends BaseActivity {
	private String mTitle;
	private Fragment  mFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishes at once on first launch, before a title or fragment is set up, so mFragment
		// stays null.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			finish();
			return;
		}
		Intent intent = getIntent();
		// -1 marks a missing resource. A resource id takes priority over the string extra, and an
		// empty string extra leaves mTitle null.
		int titleResID = intent.getIntExtra("activity_title_res_key", -1);
		if (titleResID != -1) {
			setTitle(titleResID);
			this.mTitle = getString(titleResID);
		} else {
			String title = intent.getStringExtra("activity_title_key");
			if (!TextUtils.isEmpty(title)) {
				setTitle(title);
				this.mTitle = title;
			}
			
		}
		setActionBarTitle(mTitle);
		setBodyLayout(R.layout.wc_people_fragment_layout);
        // The transaction is opened before the class name is checked; with an empty name the
        // method returns without committing, so no fragment is shown and invalidateBottomBar is
        // skipped.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String className = intent.getStringExtra("fragment_key");
        if (TextUtils.isEmpty(className))
            return;
        // On recreation the fragment manager restores the tagged fragment, so looking it up first
        // avoids adding a second copy; in that case only an empty commit runs.
        mFragment = getSupportFragmentManager()
                .findFragmentByTag("fragment-tag");
        if (mFragment == null) {
		
        	// The intent's extras become the fragment's arguments; Fragment.instantiate throws if
        	// the class cannot be found or created.
        	mFragment =  Fragment.instantiate(this, className, intent.getExtras());
        	if (mFragment == null) {
				return;
			}
        	ft.add(R.id.fragment_eara,mFragment, "fragment-tag");
			mFragment.setArguments(intent.getExtras());
		}
        ft.commit();
		invalidateBottomBar();
	}
	
	@Override
	protected TopBar.TopBarStyle getActivityTopBarStyle() {
		return super.getActivityTopBarStyle();
	}
	
	@Override
	public void onPrepareMenu(android.view.Menu menu) {
		if (mFragment == null) {
			return;
		}
		if (mFragment instanceof IFragmentMenu) {
			((IFragmentMenu) mFragment).onPrepareMenu(menu);
		}
	}

	/**
	 * Returns true whenever a fragment exists, even if it does not implement IFragmentMenu and
	 * nothing handled the item; returns false only when there is no fragment.
	 */
	@Override
	public boolean onMenuItemSelected(MenuItem firstItem,
			MenuItem languageMenuItem) {
		if (mFragment == null) {
			return false;
		}
		if (mFragment instanceof IFragmentMenu) {
			((IFragmentMenu) mFragment).onMenuItemSelected(firstItem,
					languageMenuItem);
		}
		return true;
	}

	@Override
	public void onPrepareBottomMenu(Menu menu) {
		if (mFragment == null) {
			return;
		}
		if (mFragment instanceof IFragmentBottomMenu) {
			((IFragmentBottomMenu) mFragment).onPrepareBottomMenu(menu);
		}
	}

	/**
	 * Follows the same rule as onMenuItemSelected, using IFragmentBottomMenu.
	 */
	@Override
	public boolean onBottomMenuItemSelected(MenuItem firstItem,
			MenuItem languageMenuItem) {
		if (mFragment == null) {
			return false;
		}
		if (mFragment instanceof IFragmentBottomMenu) {
			((IFragmentBottomMenu) mFragment).onBottomMenuItemSelected(firstItem,
					languageMenuItem);
		}
		return true;
	}
	
	/**
	 * The base class sees the result first, then the fragment receives it whatever the request
	 * code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mFragment != null) {
			mFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Grant handlers for codes 1 to 5 forward the same code to the fragment's onSuccess; if the
	 * fragment does not implement IFragmentRequestPermission, the grant is dropped.
	 */
	@PermissionGrant(3)
	public void requestRecordAudioSuccess() {
		if (mFragment instanceof IFragmentRequestPermission) {
			((IFragmentRequestPermission) mFragment).onSuccess(3);
		}
	}

	@PermissionGrant(1)
	public void requestSdCardSuccess() {
		if (mFragment instanceof IFragmentRequestPermission) {
			((IFragmentRequestPermission) mFragment).onSuccess(1);
		}
	}

	@PermissionGrant(4)
	public void requestCarmeraSuccess() {
		if (mFragment instanceof IFragmentRequestPermission) {
			((IFragmentRequestPermission) mFragment).onSuccess(4);
		}
	}

	@PermissionGrant(5)
	public void requestContactSuccess() {
		if (mFragment instanceof IFragmentRequestPermission) {
			((IFragmentRequestPermission) mFragment).onSuccess(5);
		}
	}

	@PermissionGrant(2)
	public void requestPermissionSuccess() {
		if (mFragment instanceof IFragmentRequestPermission) {
			((IFragmentRequestPermission) mFragment).onSuccess(2);
		}
	}

	/**
	 * Denial handlers do not notify the fragment; each fills permission_denied_hint with a label
	 * for its permission and shows the activity's denial dialog.
	 */
	@PermissionDenied(2)
	public void requestPermissionFailed() {
		showPermissionDineDialog(ResourceUtil.getStringById(
				R.string.permission_denied_hint,
				"访问位置信息"));
	}

	@PermissionDenied(4)
	public void requestCarmeraFailed() {
		showPermissionDineDialog(ResourceUtil.getStringById(
				R.string.permission_denied_hint,
				"访问相机"));
	}

	@PermissionDenied(5)
	public void requestContactFailed() {
		showPermissionDineDialog(ResourceUtil.getStringById(
				R.string.permission_denied_hint,
				"访问手机通讯录"));
	}

	@PermissionDenied(1)
	public void requestSdCardFailed() {
		showPermissionDineDialog(ResourceUtil.getStringById(
				R.string.permission_denied_hint,
				"访问手机存储"));
	}

	@PermissionDenied(3)
	public void requestRecordAudioFailed() {
		showPermissionDineDialog(ResourceUtil.getStringById(
				R.string.permission_denied_hint,
				"访问麦克风"));
	}

	/**
	 * The call grant bypasses the fragment and goes through NavigateUtil.
	 */
	@PermissionGrant(6)
	public void requestCallSuccess() {
		NavigateUtil.requestCallPermissionSuccuss();
	}

	@PermissionDenied(6)
	public void requestCallFailed() {
		showPermissionDineDialog(ResourceUtil.getStringById(
				R.string.permission_denied_hint,
				"拨打电话"));
	}
}
