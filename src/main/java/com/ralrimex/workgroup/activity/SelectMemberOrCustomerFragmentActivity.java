/*
 * Hosts one contact-selection tab fragment inside the base activity's top-bar layout and hands it
 * the launching intent's extras as its arguments. The title comes from a string-resource-id extra
 * or, failing that, from a plain string extra. Top-menu, bottom-menu and activity-result callbacks
 * are forwarded to the fragment. On a first launch the activity finishes before building anything.
 */
package com.ralrimex.workgroup.activity;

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
import com.ralrimex.workgroup.fragment.SelectContactTabFragment;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

/**
 * 选择联系人
 */
public class SelectMemberOrCustomerFragmentActivity extends BaseActivity {

    /**
     * Assigned only in onCreate. It stays null when onCreate finishes early, and each callback
     * below checks for that before using it.
     */
    private SelectContactTabFragment contactTabFragment;

    private String activityTitle;
    private TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing here returns before the fragment or layout exists, so contactTabFragment stays
        // null for the rest of this instance.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        Intent intent = getIntent();
        // -1 means no resource id was supplied. The resource id takes priority over the
        // "activity_title_key" string, and if neither is present activityTitle stays null when
        // passed to setActionBarTitle.
        int titleResKey = intent.getIntExtra("activity_title_res_key",
                -1);
        if (titleResKey != -1) {
            setTitle(titleResKey);
            activityTitle = getString(titleResKey);
        } else {
            String titleKey = intent
                    .getStringExtra("activity_title_key");
            if (StringUtil.isNotEmpty(titleKey)) {
                setTitle(titleKey);
                activityTitle = titleKey;
            }
        }
        setActionBarTitle(activityTitle);
        View layout = setBodyLayout(R.layout.wc_people_fragment_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Looking the fragment up by tag first reuses one the FragmentManager restored after
        // recreation, instead of adding a second copy under the same tag.
        contactTabFragment = (SelectContactTabFragment) fragmentManager
                .findFragmentByTag("fragment_key");
        if (contactTabFragment == null) {
            contactTabFragment = new SelectContactTabFragment();
            transaction.add(R.id.fragment_eara, contactTabFragment,
                    "fragment_key");
        }
        // The intent extras, including the title keys, become the fragment's arguments whether the
        // fragment is new or reused.
        contactTabFragment.setArguments(intent.getExtras());
        transaction.commit();
        // Top padding equal to the top bar height keeps the body from sitting under the top bar.
        layout.setPadding(0, getTopBarHeight(), 0, 0);
        // Runs after contactTabFragment is assigned, so a bottom-bar rebuild can reach the
        // fragment through onPrepareBottomMenu.
        invalidateBottomBar();
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return TopBar.TopBarStyle.TOP_BAR_DROP_LIST_STYLE;
    }

    @Override
    protected void onCreateTopBar(TopBar topBar) {
        super.onCreateTopBar(topBar);
        // Kept so onPrepareMenu can pass it to the fragment when it sets the left view group
        // title.
        this.topBar = topBar;
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        if (contactTabFragment == null) {
            return;
        }
        if (contactTabFragment instanceof IFragmentMenu) {
            contactTabFragment.onPrepareMenu(menu);
        }
        if (contactTabFragment instanceof ITopBarLeftViewGroup) {
            ((ITopBarLeftViewGroup) contactTabFragment)
                    .onSetTopBarLeftViewGroupTitle(topBar);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem secondArgument) {
        if (contactTabFragment == null) {
            return false;
        }
        if (contactTabFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) contactTabFragment).onMenuItemSelected(item,
                    secondArgument);
        }
        return true;
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if (contactTabFragment == null) {
            return;
        }
        if (contactTabFragment instanceof IFragmentBottomMenu) {
            contactTabFragment.onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item,
                                            MenuItem secondArgument) {
        if (contactTabFragment == null) {
            return false;
        }
        if (contactTabFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) contactTabFragment).onBottomMenuItemSelected(
                    item, secondArgument);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (contactTabFragment != null) {
            contactTabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
