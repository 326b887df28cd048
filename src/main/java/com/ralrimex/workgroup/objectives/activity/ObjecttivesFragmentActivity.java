/*
 * Hosts one fragment whose class name comes from the intent extra "fragment_key", under a custom
 * top bar. The bar's right action opens the objectives editor with the fragment's current target
 * list. Activity results and both menu callbacks are forwarded to the fragment. The fragment is
 * first looked up by the tag "fragment-tag", so an instance already held by the fragment manager
 * is reused instead of being added again.
 */
package com.ralrimex.workgroup.objectives.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.TargetBean;
import com.ralrimex.workgroup.objectives.fragment.TargetDetailFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.util.List;

/**
 * 目标分解到人
 * 用来作为显示碎片的轻量级Activity。
 */
public class ObjecttivesFragmentActivity extends BaseActivity {
	/**
	 * Shared by every callback below; it stays null when the key is missing or instantiation
	 * fails.
	 */
	private Fragment currentFragment;
	private View topBarView;
	/***所属商店对象*/
	private StoreBean storeBean;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// getExtras() is dereferenced directly, so the starting intent must carry extras.
		storeBean = (StoreBean) intent.getExtras().getSerializable("store_bean");
		setBodyLayout(R.layout.wc_people_fragment_layout);
		// Inflated once here because setupTopBar reads its child views.
		topBarView = LayoutInflater.from(this).inflate(R.layout.wc_nursing_record_custom_topbar_layout, null);

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		String className = intent.getStringExtra("fragment_key");
		// With no class name, onCreate returns before the top bar is set up or the begun
		// transaction is committed.
		if (TextUtils.isEmpty(className)) {
			return;
		}
		currentFragment = getSupportFragmentManager().findFragmentByTag("fragment-tag");
		if (currentFragment == null) {
			// The intent extras become the fragment's arguments.
			currentFragment = Fragment.instantiate(this, className, intent.getExtras());
			if (currentFragment == null) {
				return;
			}
			transaction.add(R.id.fragment_eara, currentFragment, "fragment-tag");
			currentFragment.setArguments(intent.getExtras());
		}
		// Commits even when the fragment was reused; in that case the transaction holds no
		// operations.
		transaction.commit();
		invalidateBottomBar();
		setupTopBar();

		// Marks the hosted fragment as visible to the user.
		if (currentFragment != null && currentFragment instanceof BaseFragment) {
			((BaseFragment) currentFragment).setUserVisibleHint(true);
		}

	}

	public void setupTopBar() {
		// Replaces the standard bar with the inflated custom view.
		getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
		getTopBar().setTopBarCustomView(topBarView);

		ImageView leftBackImageView = (ImageView) topBarView.findViewById(R.id.select_back_img);
		leftBackImageView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
		TextView customTitleTextView = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
		LinearLayout pullDownLayout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
		TextView rightTextView = (TextView) topBarView.findViewById(R.id.custom_right_menu);
		rightTextView.setText("修改目标");
		

		/**
		 * 左上角返回按钮的点击回调类
		 */
		class LeftBackOnClickListener implements
				ImageView.OnClickListener {

			@Override
			public void onClick(View view) {
				finish();
			}

		}
		LeftBackOnClickListener leftBackOnClickListener = new LeftBackOnClickListener();
		leftBackImageView.setOnClickListener(leftBackOnClickListener);

		customTitleTextView.setText("分解到人");
		// The pull-down selector in the custom bar is hidden on this screen.
		ViewUtil.hide(pullDownLayout);

		rightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a TargetDetailFragment can supply a target list; with any other fragment,
				// tapping the action does nothing.
				if(currentFragment instanceof TargetDetailFragment){
					List<TargetBean> currentList = ((TargetDetailFragment) currentFragment).getTargetBeans();
					// Opens the editor with the week type string and the fragment's current list.
					NavigateUtil.startCoreObjectivesActivity(ObjecttivesFragmentActivity.this, ResourceUtil.getStringById(R.string.stype_week), currentList);
				}
				
			}
		});
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on so the hosted fragment can react to screens it started.
		if (currentFragment != null) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected TopBar.TopBarStyle getActivityTopBarStyle() {
		return super.getActivityTopBarStyle();
	}

	@Override
	public void onPrepareMenu(Menu menu) {
		if (currentFragment == null) {
			return;
		}
		if (currentFragment instanceof IFragmentMenu) {
			((IFragmentMenu) currentFragment).onPrepareMenu(menu);
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item, MenuItem secondItem) {
		// Returns false when no fragment is hosted and true otherwise, even if the fragment does
		// not implement IFragmentMenu.
		if (currentFragment == null) {
			return false;
		}
		if (currentFragment instanceof IFragmentMenu) {
			((IFragmentMenu) currentFragment).onMenuItemSelected(item, secondItem);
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
	public boolean onBottomMenuItemSelected(MenuItem item, MenuItem secondItem) {
		// Same rule as onMenuItemSelected, applied to the bottom menu through IFragmentBottomMenu.
		if (currentFragment == null) {
			return false;
		}
		if (currentFragment instanceof IFragmentBottomMenu) {
			((IFragmentBottomMenu) currentFragment).onBottomMenuItemSelected(item, secondItem);
		}
		return true;
	}

}
