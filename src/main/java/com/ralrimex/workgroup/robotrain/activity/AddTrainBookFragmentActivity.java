/*
 * Hosts one fragment, whose class name comes from the "fragment_key" extra, inside the shared body
 * layout under a custom top bar. onCreate reuses a fragment already tagged "fragment-tag" or
 * creates one with the intent extras, then sets up the top bar. Activity results are forwarded to
 * the fragment, and top and bottom menu callbacks are forwarded when it implements the matching
 * menu interface. When a TrainContents extra is present, the top bar hides its right menu and
 * shows a fixed title.
 */
package com.ralrimex.workgroup.robotrain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.TopBar.TopBarStyle;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

public class AddTrainBookFragmentActivity extends BaseActivity {

    /**
     * Inflated in onCreate and placed into the top bar by initTopBar10.
     */
    private View customTopBar;
    private Fragment contentFragment;
    /**
     * Read from the extras; whether it is null decides the title and the right menu in
     * initTopBar10.
     */
    private TrainContents trainContents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch the activity closes before reading any extras.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            this.finish();
            return;
        }
        Intent starter = getIntent();
        // The intent must carry extras, because they are read without a null check here and again
        // when creating the fragment.
        trainContents = (TrainContents) starter.getExtras().getSerializable("trainContents");
        setBodyLayout(R.layout.wc_people_fragment_layout);
        customTopBar = LayoutInflater.from(this).inflate(
                R.layout.wc_train_book_custom_topbar_layout, null);
        FragmentManager fragmentManger = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManger.beginTransaction();
        String fragmentKey = starter.getStringExtra("fragment_key");
        // Without a key, onCreate returns before committing, so no fragment is added and the top
        // bar is never customised.
        if (TextUtils.isEmpty(fragmentKey)) {
            return;
        }
        // After recreation, the fragment manager already holds the tagged fragment, so reusing it
        // avoids adding a second copy.
        contentFragment = fragmentManger.findFragmentByTag("fragment-tag");
        if (contentFragment == null) {
            contentFragment = Fragment.instantiate(this, fragmentKey,
                    starter.getExtras());
            if (contentFragment == null)
                return;

            transaction.add(R.id.fragment_eara, contentFragment,
                    "fragment-tag");
            contentFragment.setArguments(starter.getExtras());
        }
        // Commits even when an existing fragment was found, in which case the transaction is
        // empty.
        transaction.commit();
        this.invalidateBottomBar();
        initTopBar10();
        // Marks the hosted fragment as visible to the user.
        if (contentFragment != null && contentFragment instanceof BaseFragment) {
            ((BaseFragment) contentFragment).setUserVisibleHint(true);
        }
    }

    public void initTopBar10() {
        getTopBar().setTopBarStyle(TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(customTopBar);
        ImageView backView = (ImageView) customTopBar.findViewById(R.id.select_back_img);
        backView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
        MarqueeControllableTextView title_text = (MarqueeControllableTextView) customTopBar.findViewById(R.id.custom_topbar_title);
        TextView rightMenuTv = (TextView) customTopBar.findViewById(R.id.custom_right_menu);
        rightMenuTv.setText("从培训库中选");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With training contents present, the right menu text is hidden and the title reads
        // "查看培训内容"; otherwise the title is empty.
        if (trainContents != null) {
            ViewUtil.hide(rightMenuTv);
            title_text.setText("查看培训内容");
        } else {
            title_text.setText("");
        }
        title_text.setControllable(true);
        rightMenuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on unchanged, so the hosted fragment also sees results started
        // through this activity.
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected TopBarStyle getActivityTopBarStyle() {
        return super.getActivityTopBarStyle();
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // With no fragment there is nothing to prepare.
        if (contentFragment == null) {
            return;
        }
        if (contentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) contentFragment).onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem fatherMenu) {
        // Returns true whenever a fragment exists, even if it does not handle menus.
        if (contentFragment == null) {
            return false;
        }
        if (contentFragment instanceof IFragmentMenu) {
            ((IFragmentMenu) contentFragment).onMenuItemSelected(menuItem,
                    fatherMenu);
        }
        return true;
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        // Mirrors onPrepareMenu for the bottom menu.
        if (contentFragment == null) {
            return;
        }
        if (contentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) contentFragment).onPrepareBottomMenu(menu);
        }
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem fatherMenu) {
        // Returns true whenever a fragment exists, even if it does not implement the bottom-menu
        // interface.
        if (contentFragment == null) {
            return false;
        }
        if (contentFragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) contentFragment).onBottomMenuItemSelected(
                    menuItem, fatherMenu);
        }
        return true;

    }
}
