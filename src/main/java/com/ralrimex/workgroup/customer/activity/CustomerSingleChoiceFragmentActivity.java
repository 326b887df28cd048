/*
 * Hosts a single-customer selection fragment inside the base activity. The title comes from an int
 * resource extra, or else from a string extra. The fragment is added once under the tag
 * "fragment_key" and receives the intent extras as arguments. Top bar menu, bottom menu, top bar
 * left group and activity results are forwarded to that fragment. Each forward happens only when
 * the fragment exists and implements the matching interface.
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
import com.ralrimex.workgroup.customer.fragment.CustomerSingleSelectFragment;
import com.ralrimex.wq.message.R;

/**
 * 客户单选界面的activity
 */
public class CustomerSingleChoiceFragmentActivity extends BaseActivity {
    private String activityTitle;
    private CustomerSingleSelectFragment fragment;
    private TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // -1 marks the resource extra as absent; only then is the string extra
        // "activity_title_key" read.
        int titleResId = intent.getIntExtra("activity_title_res_key", -1);
        if (titleResId != -1) {
            setTitle(titleResId);
            activityTitle = getString(titleResId);
        } else {
            String title = intent.getStringExtra("activity_title_key");
            if (StringUtil.isNotEmpty(title)) {
                setTitle(title);
                activityTitle = title;
            }
        }

        // activityTitle stays null when neither extra is set, and is passed as is.
        setActionBarTitle(activityTitle);
        View view = setBodyLayout(R.layout.wc_people_fragment_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment restored under the tag is reused instead of added again, so recreation does
        // not stack two copies.
        fragment = (CustomerSingleSelectFragment) fragmentManager.findFragmentByTag("fragment_key");
        if (fragment == null) {
            fragment = new CustomerSingleSelectFragment();
            transaction.add(R.id.fragment_eara, fragment, "fragment_key");
        }

        // Arguments are set from the current extras on both new and reused fragments.
        fragment.setArguments(intent.getExtras());
        transaction.commit();

        view.setPadding(0, getTopBarHeight(), 0, 0);

        // Runs after fragment is assigned, so the bottom menu callbacks, which return early when
        // fragment is null, can reach it.
        invalidateBottomBar();

    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return super.getActivityTopBarStyle();
    }

    @Override
    protected void onCreateTopBar(TopBar topBar) {
        super.onCreateTopBar(topBar);
        // Kept so onPrepareMenu can hand the top bar to the fragment's left view group.
        this.topBar = topBar;
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        if (fragment == null) {
            return;
        }

        if (fragment instanceof IFragmentMenu) {
            fragment.onPrepareMenu(menu);
        }
        if (fragment instanceof ITopBarLeftViewGroup) {
            ((ITopBarLeftViewGroup) fragment).onSetTopBarLeftViewGroupTitle(topBar);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem selectmenuItem) {
        if (fragment == null) {
            return false;
        }

        if (fragment instanceof IFragmentMenu) {
            fragment.onMenuItemSelected(menuItem, selectmenuItem);
        }
        // Returns true whenever a fragment exists, whether or not it implements IFragmentMenu.
        return true;
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if (fragment == null) {
            return;
        }

        if (fragment instanceof IFragmentBottomMenu) {
            fragment.onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem selectmenuItem) {
        if (fragment == null) {
            return false;
        }

        if (fragment instanceof IFragmentBottomMenu) {
            fragment.onBottomMenuItemSelected(menuItem, selectmenuItem);
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            // Results are passed to the fragment directly, so it receives them even when it did
            // not start the request itself.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
