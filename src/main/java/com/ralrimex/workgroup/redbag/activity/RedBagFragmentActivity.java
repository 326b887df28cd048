/*
 * Shows a single fragment chosen at run time by the launching Intent: the fragment class name
 * comes from the "fragment_key" extra, and the title comes from either a string resource id or a
 * plain string extra. onCreate sets the title and inflates the body layout. It then reuses the
 * fragment the manager already holds under "fragment-tag", or instantiates a new one with the
 * Intent extras as arguments. Top-bar menu, bottom-menu and activity-result callbacks go to that
 * fragment when it implements the matching interface, and an EventBusBean is posted on the default
 * EventBus in both onStop and onDestroy.
 */
package com.ralrimex.workgroup.redbag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

public class RedBagFragmentActivity extends BaseActivity {
	/**
	 * Stays null when neither title extra is supplied, and is still passed to setActionBarTitle in
	 * that case.
	 */
	private String activityTitle;
	/**
	 * Captured in onCreateTopBar and handed to the fragment in onPrepareMenu so it can set the
	 * left-side title.
	 */
	private TopBar topBar;
	/**
	 * Null when "fragment_key" is empty or instantiation gives nothing back; every forwarding
	 * callback checks for that first and then does nothing.
	 */
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		// 得到父Activity传递过来的标题资源
		int titleResKey = intent.getIntExtra(
				"activity_title_res_key", -1);
		// 如果标题资源不为空
		if (titleResKey != -1) {
			// 先保存一份
			this.setTitle(titleResKey);
			// The resource id wins: the "activity_title_key" string is read only when the int
			// extra is absent and so defaults to -1.
			this.activityTitle = this.getString(titleResKey);
			// 否则判断Activity名称
		} else {
			// 得到父Activity传递过来的Activity名字
			String activityNameKey = intent
					.getStringExtra("activity_title_key");
			// 如果activity名称不为空
			if (StringUtil.isNotEmpty(activityNameKey)) {
				// 先保存一份
				this.setTitle(activityNameKey);
				this.activityTitle = activityNameKey;
			}
		}
		// 设置上一层Activity传递过来的标题
		this.setActionBarTitle(activityTitle);
		// 1.加载自定义xml布局
		this.setBodyLayout(R.layout.wc_people_fragment_layout);
		// 2.得到Fragment事务管理器
		final FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// 根据上一层传递过来的Fragment得到Fragment的名字
		String fragmentClassName = intent
				.getStringExtra("fragment_key");
		// 如果fragmentClassName为空,则不执行任何操作
		if (TextUtils.isEmpty(fragmentClassName)) {
			// Leaving here skips both the commit and invalidateBottomBar, so currentFragment stays
			// null and every menu callback returns early.
			return;
		}
		// After recreation the fragment manager has already restored the tagged fragment, so
		// looking it up first avoids adding a second copy into the container.
		currentFragment = this.getSupportFragmentManager().findFragmentByTag(
				"fragment-tag");
		if (currentFragment == null) {
			currentFragment = Fragment.instantiate(this, fragmentClassName,
					intent.getExtras());
			if (currentFragment == null) {
				return;
			}

			// 3.添加当前Fragment
			ft.add(R.id.fragment_eara, currentFragment,
					"fragment-tag");
			currentFragment.setArguments(intent.getExtras());

		}
		// 4.提交Fragment事务
		ft.commit();
		// 5.刷新下方菜单项
		this.invalidateBottomBar();
	}

	@Override
	protected void onStop() {                       
		super.onStop();
		// The same event is posted again in onDestroy, so finishing the activity posts it twice.
		EventBus.getDefault().post(new EventBusBean(208));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().post(new EventBusBean(208));
	}

	@Override
	protected TopBar.TopBarStyle getActivityTopBarStyle() {
		return super.getActivityTopBarStyle();
	}

	@Override
	protected void onCreateTopBar(TopBar topBar) {
		super.onCreateTopBar(topBar);
		this.topBar=topBar;
	}
	@Override
	public void onPrepareMenu(Menu menu) {
		if (currentFragment == null) {
			return;
		}
		if (currentFragment instanceof IFragmentMenu) {
			((IFragmentMenu) currentFragment).onPrepareMenu(menu);
		}
		if (currentFragment instanceof ITopBarLeftViewGroup) {
			((ITopBarLeftViewGroup) currentFragment)
			.onSetTopBarLeftViewGroupTitle(topBar);
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuSubItem) {
		if (currentFragment == null) {
			// Returns false only when no fragment is hosted; otherwise the result is true even if
			// the fragment does not implement IFragmentMenu.
			return false;
		}
		if (currentFragment instanceof IFragmentMenu) {
			((IFragmentMenu) currentFragment).onMenuItemSelected(menuItem,
					menuSubItem);
		}
		return true;
	}

	@Override
	public void onPrepareBottomMenu(Menu menu) {
		if (currentFragment == null) {
			return;
		}
		if (currentFragment instanceof IFragmentBottomMenu) {
			((IFragmentBottomMenu) currentFragment).onPrepareBottomMenu(menu);
		}
	}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem menuItem,
			MenuItem menuSubItem) {
		if (currentFragment == null) {
			return false;
		}
		if (currentFragment instanceof IFragmentBottomMenu) {
			((IFragmentBottomMenu) currentFragment).onBottomMenuItemSelected(
					menuItem, menuSubItem);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(currentFragment != null){
			// Lets the hosted fragment see results for requests started from this activity.
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
