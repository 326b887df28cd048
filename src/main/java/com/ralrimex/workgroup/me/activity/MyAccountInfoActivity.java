/*
 * Opens a screen that hosts one fragment, chosen by the class name passed in the intent, and hands
 * that fragment the screen's top and bottom menu events. start() packs the extras, and onCreate
 * reads them to set the title and attach the fragment. The fragment field filled in by onCreate is
 * shared state that every menu callback checks before forwarding. On first launch the screen
 * closes at once, so the fragment stays null and the menu callbacks do nothing.
 */
package com.ralrimex.workgroup.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

/**
 * Hosts a fragment whose class name is passed in the intent and forwards menu events to it.
 */
public class MyAccountInfoActivity extends BaseActivity  {

	/**
	 * Resolved title text, which stays null when the intent has neither a resource id nor a
	 * non-empty title string.
	 */
	private String title;
	/**
	 * Hosted fragment, which is null when no class name was given or the screen finished early;
	 * each menu callback checks it before forwarding.
	 */
	private Fragment fragment;


	/**
	 * Stores the title under the string key, so onCreate uses it unless a resource-id title extra
	 * is also present; any exception from startActivity is printed and swallowed.
	 */
	public static void start(Activity activity, Class<?> clazz, String tl, int item) {
		Intent intent = new Intent(activity, MyAccountInfoActivity.class);
		intent.putExtra("fragment_key", clazz.getName());
		intent.putExtra("item_key", item);
		intent.putExtra("activity_title_key", tl);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing before the layout is set leaves the fragment null for all menu callbacks.
		if(MainApplication.getInstance().isFirstLaunch()){
			finish();
			return;
		}
		Intent intent = getIntent();
		// A value of -1 means no resource id was given, and a resource title takes precedence over
		// the string title.
		int titleId = intent.getIntExtra("activity_title_res_key", -1);
		if (titleId != -1) {
			setTitle(titleId);
			title = getString(titleId);
		} else {
			String title_temp = intent.getStringExtra("activity_title_key");
			if (StringUtil.isNotEmpty(title_temp)) {
				setTitle(title_temp);
				title = title_temp;
			}
		}
		setActionBarTitle(title);
		setBodyLayout(R.layout.wc_people_fragment_layout);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		String f = intent.getStringExtra("fragment_key");
		if (TextUtils.isEmpty(f)) {
			return;
		}
		// After recreation the manager already holds the fragment under this tag, so it is reused
		// rather than added twice, and the commit then carries no operation.
		fragment = getSupportFragmentManager().findFragmentByTag("fragment-tag");
		if (fragment == null) {
			// The whole extras bundle becomes the fragment's arguments, so the fragment also sees
			// item_key and the title keys.
			fragment = Fragment.instantiate(this, f, intent.getExtras());
			if (fragment == null) {
				return;
			}
			ft.add(R.id.fragment_eara, fragment, "fragment-tag");
		}
		ft.commit();
	}

	@Override
	public void onPrepareMenu(Menu menu) {
		if (fragment == null) {
			return;
		}
		if (fragment instanceof IFragmentMenu) {
			((IFragmentMenu) fragment).onPrepareMenu(menu);
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem group, MenuItem id) {
		if (fragment == null) {
			return false;
		}
		if (fragment instanceof IFragmentMenu) {
			((IFragmentMenu) fragment).onMenuItemSelected(group, id);
		}
		return true;
	}


	@Override
	public void onPrepareBottomMenu(Menu menu) {
		if (fragment == null) {
			return;
		}
		if (fragment instanceof IFragmentBottomMenu) {
			((IFragmentBottomMenu) fragment).onPrepareBottomMenu(menu);
		}
	}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem group, MenuItem id) {
		if (fragment == null) {
			return false;
		}
		if (fragment instanceof IFragmentBottomMenu) {
			((IFragmentBottomMenu) fragment).onBottomMenuItemSelected(group, id);
		}
		return true;
	}


}
