/*
 * Hosts a single SingleChoiceCardCustomerFragment and passes the host's events on to it. The title
 * comes from an intent resource id or an intent string, and the fragment receives the intent
 * extras as its arguments. Top menu, bottom menu and activity results are forwarded to the
 * fragment once it exists.
 */
package com.ralrimex.workgroup.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.customer.fragment.SingleChoiceCardCustomerFragment;
import com.ralrimex.wq.message.R;

public class SingleChoiceCardCustomerFragmentActivity extends BaseActivity {
    private String activityTitle;
	private SingleChoiceCardCustomerFragment contentFragment;
    private TopBar topBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 means no resource id was given; a resource id takes priority over the string extra,
        // and if neither is present activityTitle stays null.
        int titleId = intent.getIntExtra("activity_title_res_key", -1);
    	if (titleId != -1) {
    			setTitle(titleId);
    			activityTitle = getString(titleId);
        } else {
        	String title = intent.getStringExtra("activity_title_key");
        	if (StringUtil.isNotEmpty(title)) {
        		setTitle(title);
        		activityTitle = title;
        	}
        }
    	setActionBarTitle(activityTitle);
		View bodyView = setBodyLayout(R.layout.wc_people_fragment_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();  
        // After the activity is recreated, the fragment is found again by tag, so a second copy is
        // not added to the container.
        this.contentFragment = (SingleChoiceCardCustomerFragment) fragmentManager.findFragmentByTag("fragment_key");
        if (contentFragment == null) {
        	    contentFragment = new SingleChoiceCardCustomerFragment();    	
        	    fragmentTransaction.add(R.id.fragment_eara, contentFragment, "fragment_key");
        }
        // The extras are set whether the fragment is new or found by tag.
        contentFragment.setArguments(intent.getExtras());
        fragmentTransaction.commit();
		bodyView.setPadding(0,getTopBarHeight(), 0, 0);
       invalidateBottomBar();
	}

	@Override
	protected TopBar.TopBarStyle getActivityTopBarStyle() {
		return super.getActivityTopBarStyle();
	}
    @Override
    protected void onCreateTopBar(TopBar topBar) {
    	super.onCreateTopBar(topBar);
    	// Kept so onPrepareMenu can let the fragment set the left title group.
    	this.topBar = topBar;
    }
	@Override
	public void onPrepareMenu(Menu menu) {
		if (contentFragment == null) {
			return;
		}
	    if (contentFragment instanceof IFragmentMenu) {
	    	contentFragment.onPrepareMenu(menu);
	    }
	    if (contentFragment instanceof ITopBarLeftViewGroup) {
	    	((ITopBarLeftViewGroup) contentFragment).onSetTopBarLeftViewGroupTitle(topBar);
	    }
	}    
	@Override
	public boolean onMenuItemSelected(MenuItem menu, MenuItem menuItem2) {
		// Returns false only when there is no fragment, and true otherwise even if the fragment
		// handles nothing.
		if (contentFragment == null) {
			return false;
		}
		if (contentFragment instanceof IFragmentMenu) {
			contentFragment.onMenuItemSelected(menu, menuItem2);
		}
		return true;
	} 
	@Override
	public void onPrepareBottomMenu(Menu menu) {
		if (contentFragment == null) {
			return;
		}
	    if (contentFragment instanceof IFragmentBottomMenu) {
	    	contentFragment.onPrepareBottomMenu(menu);
	    }
	}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem menu, MenuItem menuItem2) {
		if (contentFragment == null) {
			return false;
		}
	    if (contentFragment instanceof IFragmentBottomMenu) {
	    	contentFragment.onBottomMenuItemSelected(menu, menuItem2);
	    }
		return true;
	}
	/**
	 * Forwards every result, so the fragment also sees results for requests the activity started.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (contentFragment != null) {
	    	contentFragment.onActivityResult(requestCode, resultCode, data);
	    }
	}
}
