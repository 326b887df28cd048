/*
 * Loads a Fragment by the class name in the "fragment_key" extra and forwards top menu, bottom
 * menu and activity results to it. The title is taken first from a string resource id extra, then
 * from a plain string extra. The fragment loading and forwarding logic is shared with
 * RobotMainActivity, without the top-bar left title hook and permission callbacks.
 */
package com.ralrimex.workgroup.robot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.wq.message.R;

/**
 *  Robot 设置页面，按传入的类名加载 Fragment
 */
public class RobotSetActivity extends BaseActivity {
    private View bodyView;
    private Fragment currentFragment;
    private String titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        bodyView = setBodyLayout(R.layout.wc_sms_robot_activity_main);
        // -1 marks a missing resource id. For example, an intent carrying only
        // "activity_title_key" = "Set" takes the else branch and uses that text.
        int titleId = intent.getIntExtra("activity_title_res_key", -1);
        if (titleId != -1) {
            setTitle(titleId);
            titleText = getString(titleId);
        } else {
            String title = intent.getStringExtra("activity_title_key");
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
                titleText = title;
            }
        }
        // With neither title extra, or an empty string, titleText stays null and null is passed
        // here.
        setActionBarTitle(titleText);

        setBodyLayout(R.layout.wc_people_fragment_layout);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // An empty class name returns before any transaction is committed, so currentFragment
        // stays null and the menu callbacks return early.
        String fragment = intent.getStringExtra("fragment_key");
        if (TextUtils.isEmpty(fragment)) {
            return;
        }
        // Reuses the fragment restored under this tag after recreation instead of adding a
        // duplicate.
        currentFragment = fm.findFragmentByTag("fragment-tag");
        if (null == currentFragment) {
            currentFragment = Fragment.instantiate(this, fragment,
                intent.getExtras());
            if (null == currentFragment) {
                return;
            }
            ft.add(R.id.fragment_eara, currentFragment,
                "fragment-tag");
            currentFragment.setArguments(intent.getExtras());
        }
        ft.commit();
        invalidateBottomBar();
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        if(null == currentFragment) {
            return;
        }
        if(currentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu)currentFragment).onPrepareMenu(menu);
        }
    }

    /**
     * Returns true for any loaded fragment, whether or not it implements IFragmentMenu, and false
     * only when none was loaded; the bottom-menu variant below does the same.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menu, MenuItem item) {
        if(null == currentFragment) {
            return false;
        }
        if(currentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu)currentFragment).onMenuItemSelected(menu, item);
        }
        return true;
    }

    @Override
    public void onPrepareBottomMenu(Menu bottomMenu) {
        if(null == currentFragment) {
            return;
        }
        if(currentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu)currentFragment).onPrepareBottomMenu(bottomMenu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem menu, MenuItem item) {
        if(null == currentFragment) {
            return false;
        }
        if(currentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) currentFragment).onBottomMenuItemSelected(menu, item);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
