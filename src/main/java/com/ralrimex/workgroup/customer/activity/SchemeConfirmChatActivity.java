/*
 * Hosts a single SchemeConfirmChatFragment and forwards the activity's menu, bottom-menu and
 * activity-result callbacks to it. onCreate reuses any fragment already registered under the tag
 * "tag", so a recreated activity keeps the restored fragment and does not add a second one. Only a
 * newly created fragment receives the launching Intent's extras as its arguments.
 */
package com.ralrimex.workgroup.customer.activity;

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
import com.ralrimex.workgroup.customer.fragment.SchemeConfirmChatFragment;
import com.ralrimex.wq.message.R;

public class SchemeConfirmChatActivity extends BaseActivity {

    private SchemeConfirmChatFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setBodyLayout(R.layout.wc_people_fragment_layout);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String tag = "tag";
        chatFragment = (SchemeConfirmChatFragment) fragmentManager.findFragmentByTag(tag);

        if (chatFragment == null) {
            chatFragment = new SchemeConfirmChatFragment();
            transaction.add(R.id.fragment_eara, chatFragment, tag);
            // The arguments are set before the transaction commits, so they are in place when the
            // fragment is created.
            chatFragment.setArguments(intent.getExtras());
        }
        // Commits even when nothing was added, in which case the transaction is empty.
        transaction.commit();
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        // Keeps the base class's top bar style.
        return super.getActivityTopBarStyle();
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        if (chatFragment == null) {
            return;
        }
        if (chatFragment instanceof IFragmentMenu) {
            chatFragment.onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem target, MenuItem item) {
        if (chatFragment == null) {
            return false;
        }
        // Returns true whenever the fragment exists, whatever the fragment does with the item, and
        // false only before onCreate has set it.
        if (chatFragment instanceof IFragmentMenu) {
            chatFragment.onMenuItemSelected(target, item);
        }
        return true;
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if (chatFragment == null){
            return;
        }
        if (chatFragment instanceof IFragmentBottomMenu){
            ((IFragmentBottomMenu)chatFragment).onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem target, MenuItem item) {
        if (chatFragment == null){
            return false;
        }
        // Same rule as the top menu: true once the fragment exists, whether or not it handles the
        // item.
        if (chatFragment instanceof IFragmentBottomMenu){
            ((IFragmentBottomMenu)chatFragment).onBottomMenuItemSelected(target,item);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the fragment after the base class has handled it.
        if (chatFragment != null) {
            chatFragment.onActivityResult(requestCode,resultCode, data);
        }
    }
}
