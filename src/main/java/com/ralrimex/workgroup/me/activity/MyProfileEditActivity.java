/*
 * Hosts the profile edit screen. onCreate reads the user from the intent, sets up the body layouts
 * and the OK/Cancel top bar, and then adds or re-finds one MyProfileEditFragment that does the
 * actual editing. Activity results, bottom menu calls and the camera permission grant are
 * forwarded to that fragment, so they have no effect until initFragment has set it. OK collects
 * the input and saves through the fragment. Cancel and Back finish the screen, asking for
 * confirmation first when the fragment reports changes.
 */
package com.ralrimex.workgroup.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.me.fragment.MyProfileEditFragment;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;
import debug.MainApplication;

public class MyProfileEditActivity extends BaseActivity {

    private MyProfileEditFragment fragment;
    private UserBean userBean;

    private View fragmentRootView;

    /**
     * The fragment is added under this tag and looked up by it after recreation, so both uses must
     * keep the same value.
     */
    private String fragmentTag = new String();

    /**
     * Set at the end of onCreate; until then onBackPressed ignores the Back key.
     */
    private boolean ready = false;

    /**
     * Cleared when the activity is rebuilt from saved state, so initFragment looks the fragment up
     * instead of adding a second one.
     */
    private boolean createFragment = true;

    boolean stateSaved = false;

    boolean fragmentInitialized = false;

    /**
     * Passed to the fragment as the is_added_photo_key argument; this class never assigns it, so
     * the value sent is false.
     */
    private boolean addedPhoto;

    /**
     * Set in onDestroy; once true, initFragment returns without touching the fragment manager.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch the screen closes before any layout or fragment setup, so fragment stays
        // null.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }

        //去除底部的bar条
        hideBottomBar();

        // if savedInstanceState is not null it means the fragment is recreated by the system, not newly
        // attached to the activity
        if(savedInstanceState != null)
            createFragment = false;

        //加载用户信息
        loadUser();

        //此处最好只用1个，然后通过tag方式替换掉另一个
        View fragmentRootViewTemp = setBodyLayout(R.layout.wc_people_my_account_layout);
        // Two body layouts are set. The view returned by the first call is kept only so it can get
        // the same top padding below.
        setBodyLayout(R.layout.wc_people_fragment_layout);

        //获取fragment的根节点
        fragmentRootView = findViewById(com.zenralia.phone.R.id.fragment_root);

        //设置一下topbar的高度
        fragmentRootView.setPadding(0, getTopBarHeight(), 0, 0);
        fragmentRootViewTemp.setPadding(0, getTopBarHeight(), 0, 0);

        //设置topbar的标题
        getTopBar().setTopBarTitle("编辑个人资料");
        getTopBar().setButtonStyleClickListener(new TopBar.ButtonStyleClickListener() {
            @Override
            public void onClick(View view, int action) {
                // index 0 is the confirm button
                if (action == 0) {
                    // collectInput runs before save so that save works on what was just entered.
                    commitEdits();
                    submit();
                } else {
                    // Cancel marks the result as canceled, then goes through onBackPressed, which
                    // may still ask before discarding changes.
                    setResult(RESULT_CANCELED);
                    onBackPressed();
                }
            }
        });

        //设置标志，当加载fragment的时候要执行完这里
        ready = true;
        stateSaved = false;

        // ready was set just above, so this runs at most once per onCreate and only while no
        // fragment has been initialized yet.
        if(!fragmentInitialized && ready) {
            initFragment();
            fragmentInitialized = true;
        }
    }

    private void loadUser() {
     
        // Requires the caller to pass a UserBean under the user_bean extra.
        userBean = (UserBean) getIntent().getSerializableExtra("user_bean");

        //如果用户的username为空，则读取之前的作为备用
        if (userBean.getUsername()== null || userBean.getUsername().equals("")) {
            // The fallback is the part of the JID before '@'; for example, user@host gives user.
            userBean.setUsername( MainApplication.getInstance().getJid().split("@")[0]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return TopBar.TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_STYLE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before super so the fragment sees results for requests it started.
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if (fragment == null) {
            return;
        }
        fragment.onPrepareBottomMenu(menu);
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, MenuItem fragmentItem) {
        if (fragment != null) {
            fragment.onBottomMenuItemSelected(item, fragmentItem);
        }
        return super.onBottomMenuItemSelected(item, fragmentItem);
    }

    private void initFragment(){
    	
    	if(destroyed)
    		return;
    	
        // create the fragment and data the first time
        FragmentManager fm = getSupportFragmentManager();
        
        if (createFragment) {
        	
            // add the fragment
            if (userBean!=null) {
                fragment = new MyProfileEditFragment();
                fragment.setUserBean(userBean);
                Bundle data = new Bundle();
                //设置是否添加了图像
                data.putBoolean("is_added_photo_key", addedPhoto);
                fragment.setArguments(data);
            }
            
            FragmentTransaction fb = fm.beginTransaction();
            fb.add(R.id.fragment_eara, fragment, fragmentTag);
            fb.commit();
            // Runs the add right away, so the fragment is attached before onCreate returns.
            fm.executePendingTransactions();
        } else {
            // After recreation the system has already restored the fragment, and reusing it by tag
            // avoids attaching a duplicate.
            fragment = (MyProfileEditFragment) fm.findFragmentByTag(fragmentTag);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
	public void onBackPressed() {
		
		if(!ready)
			return;
		
		// The instanceof test also treats a null fragment as having no changes.
		boolean hasChanged = fragment instanceof MyProfileEditFragment && fragment.hasChanges();
		if(!hasChanged) {
			View focusedView = getCurrentFocus();
			if(focusedView != null) {
				// Hides the soft keyboard for the focused view before the activity closes.
				hideInputMethod(focusedView);
			}
			finish();
		} else {
			AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("确定放弃本次编辑吗？")
			.setPositiveButton(com.zenralia.phone.R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					View focusedView = getCurrentFocus();
					if(focusedView != null) {
						hideInputMethod(focusedView);
					}
					finish();					
				}})
			.setNegativeButton(com.zenralia.phone.R.string.cancel, new DialogInterface.OnClickListener() {
				// The negative button only closes the dialog and leaves the screen open.
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}}).create();
			
			// An icon resource of 0 means the dialog shows no icon.
			dialog.setIcon(0);
			dialog.show();
		}
	}

	public boolean submit() {
		// Returns what the fragment's save reports; the confirm button ignores this value.
		return fragment.save();
	}

    // request code 4: camera permission
    @PermissionDenied(4)
    public void onCameraDenied() {
        // Code 4 matches the permission proxy that dispatches here. The hint text is filled with
        // the name of the denied access.
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机"));
    }

    @PermissionGrant(4)
    public void onCameraGranted() {
        // Only a fragment that implements IFragmentRequestPermission is told about the grant, and
        // it receives the same code 4.
        if (fragment instanceof IFragmentRequestPermission)
            ((IFragmentRequestPermission) fragment).onSuccess(4);
    }

	protected void commitEdits() {
		fragment.collectInput();
	}
}
