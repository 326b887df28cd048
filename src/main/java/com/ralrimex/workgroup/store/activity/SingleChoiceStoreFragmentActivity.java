/*
 * Hosts a StoreSelectFragment for picking a single store, with a title taken from the intent.
 * onCreate reuses the fragment found under the tag "fragment_key" or adds a new one, and gives it
 * the intent extras as its arguments. The top-bar menu, the bottom menu and activity results are
 * all forwarded to that fragment, so the fragment decides what the menus show and do.
 */
package com.ralrimex.workgroup.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.store.fragment.StoreSelectFragment;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

public class SingleChoiceStoreFragmentActivity extends BaseActivity {
	private StoreSelectFragment fragment;
	 private String title;
	    private TopBar topBar;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		 super.onCreate(savedInstanceState);
	        // On first launch the activity closes before any layout or fragment is set up.
	        if (MainApplication.getInstance().isFirstLaunch()) { 
	            finish();
	            return;
	        }
	        Intent intent = getIntent();
	        // A title resource id takes priority. With -1, meaning no id, a non-empty string title
	        // is used instead, and with neither the title stays null.
	        int resId = intent.getIntExtra("activity_title_res_key", -1);
	        if(resId != -1) {
	            setTitle(resId);
	            title = getString(resId);
	        } else {
	            String titleExtra = intent.getStringExtra("activity_title_key");
	            
	            if(StringUtil.isNotEmpty(titleExtra)) {
	                setTitle(titleExtra);
	                title = titleExtra;
	            }
	        }
	        setActionBarTitle(title);
	        setBodyLayout(R.layout.wc_people_fragment_layout);
	        FragmentManager fragmentManager = getSupportFragmentManager();
	        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	        // Looking up by tag avoids adding a second fragment when the activity is recreated
	        // with its fragment restored.
	        fragment = (StoreSelectFragment) fragmentManager.findFragmentByTag("fragment_key");
	        if (fragment == null) {
	            fragment = new StoreSelectFragment();
	            fragmentTransaction.add(R.id.fragment_eara,fragment, "fragment_key");
	        }
	        // The extras go to the fragment whether it was just created or found by tag.
	        fragment.setArguments(intent.getExtras());
	        fragmentTransaction.commit();
	        invalidateBottomBar();
	}
	@Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return super.getActivityTopBarStyle();
    }

    @Override
    protected void onCreateTopBar(TopBar topBar) {
        super.onCreateTopBar(topBar);
        // Kept so that onPrepareMenu can let the fragment set the title of the top bar's left view
        // group.
        this.topBar = topBar;
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        if(fragment == null)
            return;
        
        if(fragment instanceof IFragmentMenu) {
            fragment.onPrepareMenu(menu);
        }
        
        if(fragment instanceof ITopBarLeftViewGroup) {
            ((ITopBarLeftViewGroup) fragment).onSetTopBarLeftViewGroupTitle(topBar);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem m, MenuItem mm) {
        if(fragment == null)
            return false;
        if(fragment instanceof IFragmentMenu) {
            fragment.onMenuItemSelected(m, mm);
        }
        return true;
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if(fragment == null)
            return;
        if(fragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) fragment).onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem m, MenuItem mm) {
        // Same rule as the top menu: true whenever a fragment exists, whether or not it implements
        // IFragmentBottomMenu.
        if(fragment == null)
            return false;
        if(fragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) fragment).onBottomMenuItemSelected(m, mm);
        }
        return true;
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the fragment after the base class has handled them.
        if(fragment != null)
            fragment.onActivityResult(requestCode,resultCode,data);
    }
}
