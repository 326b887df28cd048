/*
 * Hosts one fragment, named by class in the launching intent, under a top bar in drop-list style.
 * onCreate picks the title, sets the body layout, then reuses the fragment the manager already
 * holds under the tag "fragment_key" or creates and adds one with the intent extras as its
 * arguments. The captured top bar, both menus and every activity result are then handed to that
 * fragment through the interfaces it implements.
 */
package com.ralrimex.workgroup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

/**
 * 带下拉标题栏的单 Fragment 宿主：Fragment 类名在 "fragment_key"，标题在 "activity_title_key"
 * （或 "activity_title_res_key"）。顶栏为下拉样式，由实现 ITopBarLeftViewGroup 的 Fragment 自己
 * 设置下拉视图；菜单、底部菜单和返回结果都交给该 Fragment。Fragment 自己按顶栏高度留出上边距。
 */
public class TopBarDropFragmentActivity extends BaseActivity {

    /**
     * Stays null when the activity closed on first launch or the intent named no fragment class;
     * every callback below then does nothing, since instanceof is false for null.
     */
    private Fragment currentFragment;
    private TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch the activity closes before reading the intent, so no title, layout or
        // fragment is set up.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        Intent intent = getIntent();
        // -1 marks a missing resource id; a resource id wins over the plain string, e.g. with both
        // extras given the resource text is shown.
        int titleRes = intent.getIntExtra("activity_title_res_key", -1);
        String title = null;
        if (titleRes != -1) {
            title = getString(titleRes);
        } else {
            title = intent.getStringExtra("activity_title_key");
        }
        // A null or empty title keeps whatever title the activity already had.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            setActionBarTitle(title);
        }

        setBodyLayout(R.layout.wc_people_fragment_layout);
        String fragmentClassName = intent.getStringExtra("fragment_key");
        // Without a class name the body stays empty and currentFragment stays null, so
        // onMenuItemSelected and onBottomMenuItemSelected return false.
        if (TextUtils.isEmpty(fragmentClassName)) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated the manager has already restored the fragment under this
        // tag; looking it up first keeps a second copy from being added to R.id.fragment_eara.
        currentFragment = fragmentManager.findFragmentByTag("fragment_key");
        if (currentFragment == null) {
            // The whole extras bundle, title and class-name keys included, becomes the fragment's
            // arguments.
            currentFragment = Fragment.instantiate(this, fragmentClassName, intent.getExtras());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_eara, currentFragment, "fragment_key");
            transaction.commit();
        }
        // A restored fragment is marked visible too; a BaseFragment subclass then runs lazyLoad
        // once its view is ready.
        currentFragment.setUserVisibleHint(true);
        // The bars are invalidated only after currentFragment is assigned, so the prepare
        // callbacks below can reach it.
        invalidateTopBar();
        invalidateBottomBar();
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return TopBar.TopBarStyle.TOP_BAR_DROP_LIST_STYLE;
    }

    @Override
    protected void onCreateTopBar(TopBar topBar) {
        super.onCreateTopBar(topBar);
        // Kept so that onPrepareMenu can pass it to a fragment that sets the drop-list title.
        this.topBar = topBar;
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        if (currentFragment == null) {
            return;
        }
        if (currentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) currentFragment).onPrepareMenu(menu);
        }
        if (currentFragment instanceof ITopBarLeftViewGroup) {
            ((ITopBarLeftViewGroup) currentFragment).onSetTopBarLeftViewGroupTitle(topBar);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem selectedItem) {
        // Returns true whenever a fragment exists, whether or not it implements IFragmentMenu, and
        // the fragment's own result is not used.
        if (currentFragment == null) {
            return false;
        }
        if (currentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) currentFragment).onMenuItemSelected(item, selectedItem);
        }
        return true;
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if (currentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) currentFragment).onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, MenuItem selectedItem) {
        if (currentFragment == null) {
            return false;
        }
        if (currentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) currentFragment).onBottomMenuItemSelected(item, selectedItem);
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
