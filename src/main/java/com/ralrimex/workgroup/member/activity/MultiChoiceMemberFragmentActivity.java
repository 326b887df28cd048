/*
 * Sets the action bar title from the intent, then puts one MultiChoiceMemberFragment into the body
 * container under the tag "fragment_key", with the intent's extras as its arguments. After that
 * the activity only relays: top-menu and bottom-menu preparation, item selections and activity
 * results all go to that one fragment. On recreation the fragment manager already holds the tagged
 * fragment, so it is reused instead of being added again. The relays hold no state of their own
 * beyond the memberFragment reference set in onCreate.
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
import com.ralrimex.workgroup.member.fragment.MultiChoiceMemberFragment;
import com.ralrimex.wq.message.R;

/***
 * 多选员工: hosts MultiChoiceMemberFragment with the intent's extras as its arguments; the
 * fragment returns the chosen members itself.
 */
public class MultiChoiceMemberFragmentActivity extends BaseActivity {

    /**
     * Set in onCreate, either to the fragment the manager restored under the tag or to a new one;
     * every relay below goes to it.
     */
    private MultiChoiceMemberFragment memberFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A title resource wins over the title string.
        int resId = intent.getIntExtra("activity_title_res_key", -1);
        if (resId != -1) {
            setActionBarTitle(resId);
        } else {
            String title = intent.getStringExtra("activity_title_key");
            if (StringUtil.isNotEmpty(title)) {
                setActionBarTitle(title);
            }
        }
        setBodyLayout(R.layout.wc_people_fragment_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is looked up first because after a configuration change the restored fragment is
        // already in the container, and adding a new one would stack a second copy.
        memberFragment = (MultiChoiceMemberFragment) fragmentManager.findFragmentByTag("fragment_key");
        if (memberFragment == null) {
            memberFragment = new MultiChoiceMemberFragment();
            // An intent without extras still gives the fragment an empty Bundle, so its arguments
            // are never null from here.
            memberFragment.setArguments(intent.getExtras() == null ? new Bundle() : intent.getExtras());
            transaction.add(R.id.fragment_eara, memberFragment, "fragment_key");
        }
        // Committed even when nothing was added; in that case the transaction is empty and changes
        // nothing.
        transaction.commit();
        // Runs after memberFragment is set, so the bottom bar is rebuilt with a fragment to relay
        // onPrepareBottomMenu to.
        invalidateBottomBar();
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // If this is called while the field is still null, the menu is left untouched; the
        // selection relays below answer false (not handled) in the same case.
        if (memberFragment != null) {
            memberFragment.onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuItem1) {
        if (memberFragment == null) {
            return false;
        }
        return memberFragment.onMenuItemSelected(menuItem, menuItem1);
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if (memberFragment != null) {
            memberFragment.onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem menuItem1) {
        if (memberFragment == null) {
            return false;
        }
        return memberFragment.onBottomMenuItemSelected(menuItem, menuItem1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base activity handles the result first, then the fragment gets the same request
        // code, result code and data.
        super.onActivityResult(requestCode, resultCode, data);
        if (memberFragment != null) {
            memberFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
