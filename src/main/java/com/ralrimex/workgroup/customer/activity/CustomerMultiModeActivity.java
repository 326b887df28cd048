/*
 * Generic batch-edit host that builds the fragment class named by the "fragment_key" extra, with
 * the intent extras as arguments, under the tag "fragment-tag". If that fragment implements
 * IMultiMode, the top bar's select-all, clear-all and count queries are routed to it. Its
 * count-change callbacks in turn call notifyBatchStateChanged on the top bar. Bottom-menu
 * preparation and clicks go to the fragment when it implements IFragmentBottomMenu.
 */
package com.ralrimex.workgroup.customer.activity;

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
import com.ralrimex.workgroup.lisenter.IMultiMode;
import com.ralrimex.workgroup.lisenter.IOnCheckCountListener;
import com.ralrimex.wq.message.R;

public class CustomerMultiModeActivity extends BaseActivity {

	private IMultiMode multiMode = null;
	private Fragment contentFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These callbacks are registered before any fragment exists; each one checks multiMode for
		// null and returns 0 counts until it is set.
		getTopBar().setBatchCallBack(batchCallBack);

		getTopBar().setBatchExitListener(batchExitListener);
		
		setBodyLayout(R.layout.wc_people_fragment_layout);
		
		Intent intent = getIntent();

		String className = intent.getStringExtra("fragment_key");

		// Without a class name the body stays empty and the top and bottom bars are not
		// invalidated.
		if(TextUtils.isEmpty(className)) {
			return;
		}

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();

		// An existing tagged fragment is reused, so a recreated activity does not instantiate the
		// class again.
		contentFragment = getSupportFragmentManager().findFragmentByTag("fragment-tag");

		if(contentFragment == null) {
			contentFragment = Fragment.instantiate(this, className, intent.getExtras());

			if (contentFragment == null) {
				return;
			}

			tx.add(R.id.fragment_eara, contentFragment, "fragment-tag");
		}

		tx.commit();
		// Runs the add at once, so the fragment is attached before the listener is wired and the
		// bars are invalidated below.
		fm.executePendingTransactions();

		if (contentFragment instanceof IMultiMode) {
			multiMode = (IMultiMode) contentFragment;
		}
		
		if(multiMode != null) {
			multiMode.setOnCheckCountListener(checkCountListener);
		}

		invalidateTopBar();
		invalidateBottomBar();
	}

	@Override
	protected TopBar.TopBarStyle getActivityTopBarStyle() {

		// Always uses the batch-edit style, which is the bar that batchCallBack and
		// batchExitListener are registered on.
		return TopBar.TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE;
	}
	
	@Override
	public void onPrepareBottomMenu(Menu menu) {
		// Also requires isAdded, so a fragment that has not been attached yet is not asked to
		// build the menu.
		if(contentFragment != null && contentFragment.isAdded() && contentFragment instanceof IFragmentBottomMenu) {
			((IFragmentBottomMenu) contentFragment).onPrepareBottomMenu(menu);
		}
	}
	
	@Override
	public boolean onBottomMenuItemSelected(MenuItem optionMenu, MenuItem bottomMenu) {
		// Unlike preparation, selection skips the isAdded check and returns the fragment's own
		// handled flag.
		if(contentFragment != null && contentFragment instanceof IFragmentBottomMenu) {
			return ((IFragmentBottomMenu) contentFragment).onBottomMenuItemSelected(optionMenu, bottomMenu);
		}
		
		return false;
	}

	private TopBar.BatchCallBack batchCallBack = new TopBar.BatchCallBack() {

		@Override
		public void onSelectAllItems() {
			if (multiMode != null) {
				multiMode.onCheckAll();
			}
		}

		@Override
		public void onClearAllItems() {
			if (multiMode != null) {
				multiMode.onCancelAll();
			}
		}

		@Override
		public int getTotalItemCount() {
			if (multiMode != null) {
				return multiMode.getAllCount();
			}
			return 0;
		}

		@Override
		public int getCheckedItemCount() {
			if (multiMode != null) {
				return multiMode.getSelectCount();
			}
			return 0;
		}

	};
	
	private View.OnClickListener batchExitListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	private IOnCheckCountListener checkCountListener = new IOnCheckCountListener() {
		
		@Override
		public void updateCheckCount() {
			// A check change and the initial count load are handled identically: both call
			// notifyBatchStateChanged on the top bar.
			getTopBar().notifyBatchStateChanged();
		}

		@Override
		public void initAllCount() {
			getTopBar().notifyBatchStateChanged();	
		}
	};
}
