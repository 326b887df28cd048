/*
 * Sets the action bar title from the intent's string extra only, then puts one
 * SelectMemberRoleTabFragment into the body container under "fragment_key", with the intent's
 * extras as its arguments. Top-menu and bottom-menu preparation, item selections and activity
 * results are all relayed to that fragment. After a configuration change the fragment restored
 * under the tag is reused rather than added again.
 */
package com.ralrimex.workgroup.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.member.fragment.SelectMemberRoleTabFragment;
import com.ralrimex.wq.message.R;

/***
 * 选择分配员工: one tab per role (adviser, beautician) of the store's staff
 * (SelectMemberRoleTabFragment, given the intent's extras); the chosen member goes back to the
 * caller.
 */
public class SingleChoiceAssitMemberFragmentActivity extends BaseActivity {

    /**
     * Set in onCreate, either to the restored fragment or to a new one; each relay below goes to
     * it.
     */
    private SelectMemberRoleTabFragment roleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Only the title string is read here; a title-resource extra has no effect. A missing or
        // empty string leaves the title unchanged.
        String title = intent.getStringExtra("activity_title_key");
        if (StringUtil.isNotEmpty(title)) {
            setActionBarTitle(title);
        }
        setBodyLayout(R.layout.wc_people_fragment_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Looking up the tag first keeps a recreated activity from stacking a second tab fragment
        // over the restored one.
        roleFragment = (SelectMemberRoleTabFragment) fragmentManager.findFragmentByTag("fragment_key");
        if (roleFragment == null) {
            roleFragment = new SelectMemberRoleTabFragment();
            // When the intent has no extras, the fragment still gets an empty Bundle rather than
            // null arguments.
            roleFragment.setArguments(intent.getExtras() == null ? new Bundle() : intent.getExtras());
            transaction.add(R.id.fragment_eara, roleFragment, "fragment_key");
        }
        transaction.commit();
        // Rebuilds the bottom bar once roleFragment is set, so the bottom-menu relay has a
        // fragment to reach.
        invalidateBottomBar();
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // While the field is null, the menu is left as it is; the selection relays answer false
        // (not handled) in the same case.
        if (roleFragment != null) {
            roleFragment.onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuItem1) {
        if (roleFragment == null) {
            return false;
        }
        return roleFragment.onMenuItemSelected(menuItem, menuItem1);
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if (roleFragment != null) {
            roleFragment.onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem menuItem1) {
        if (roleFragment == null) {
            return false;
        }
        return roleFragment.onBottomMenuItemSelected(menuItem, menuItem1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base activity sees the result first, then the tab fragment gets the same request
        // code, result code and data.
        super.onActivityResult(requestCode, resultCode, data);
        if (roleFragment != null) {
            roleFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
