/*
 * Base activity that keeps the top and bottom bars the parent class hands over, restyles them in
 * onCreate and rebuilds their menus whenever the parent asks it to prepare them. Each prepare step
 * clears the menu, lets a subclass fill it through onPrepareMenu or onPrepareBottomMenu, and
 * routes every item click to onMenuItemSelected or onBottomMenuItemSelected. onCreate may instead
 * send the app back through the welcome activity, skipping the rest of setup. onDestroy releases
 * what was gathered during the activity's life: the progress dialog, listed dialogs, registered
 * HTTP cancelables and the fragment lifecycle logger. Toast, keyboard and permission-settings
 * helpers round it out.
 */
package com.ralrimex.workgroup.baselibrary.base;

import android.app.Dialog;
import android.arch.lifecycle.LifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.app.CommonActivity;
import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.common.view.animation.LadderAnimationWrapper;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.apkplug.utils.PlugResourceUtil;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.zhy.m.permission.MPermissions;

import debug.BaseApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.util.LogUtil;

public class BaseActivity extends CommonActivity {
    /**
     * A set, so a handler added twice is cancelled once; onDestroy cancels and clears every entry.
     */
    public Set<Cancelable> mHttpHandlers = new HashSet<>();
    /**
     * Static, so it is shared by all instances: showMprogress overwrites it, and stopMprogress
     * cancels the last one shown from any activity.
     */
    public static ProgressDialog mProgressDialog;
    public android.app.ProgressDialog mProgress;
    /**
     * Not created by this class; when a subclass fills it, onDestroy dismisses each non-null
     * dialog and clears the list.
     */
    protected List<Dialog> mDialogs;
    protected MenuItemClickListener mMenuItemClickListener;
    protected BottomMenuItemClickListener mBottomMenuItemClickListener;
    private TopBar mTopBar;
    private BottomBar mBottomBar;
    /**
     * Set to this in onCreate; until then getLifecycleOwner falls back to this anyway.
     */
    private LifecycleOwner lifecycleOwner;

    private Toast toast;
    private TextView textView;

    protected LadderAnimationWrapper mLadderAnimationWrapper;
    protected View mBodyView;
    /**
     * Created during construction, so it is bound to the looper of the constructing thread.
     */
    private Handler mMainHandler = new Handler();
    private LayoutInflater layoutInflater;
    private FragmentLifecycleLogger lifecycleCallbacks;
    private BroadcastReceiver settingsReceiver;
    private AlertDialog permissionDialog;

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner == null ? this : lifecycleOwner;
    }

    /**
     * Cancels without clearing the field, so repeated calls just cancel the same dialog again.
     */
    public static void stopMprogress() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
    }

    public void forceFinish() {
        finish();
    }

    protected Handler getMainHandler() {
        return mMainHandler;
    }

    public void showMprogress(String title, String msg) {
        mProgressDialog = ProgressDialog.show(this, title, msg);
    }

    @Override
    protected void onResume() {
        // The first child of the decor view is made visible again before the parent's onResume if
        // it was hidden or gone.
        View bodyView = getBodyView();
        if (bodyView != null && bodyView.getVisibility() != View.VISIBLE) {
            ViewUtil.show(bodyView);
        }
        super.onResume();
    }


    @Override
    protected void onCreateTopBar(TopBar topBar) {
        // The style from getActivityTopBarStyle, which subclasses may override, is applied before
        // the bar is stored.
        super.onCreateTopBar(topBar);
        topBar.setTopBarStyle(getActivityTopBarStyle());
        mTopBar = topBar;
    }

    public void finishToMain() {
        // Matches by fully qualified class name string, so the main activity stays open and every
        // other activity finishes.
        if (!getClass().getName().equals("com.ralrimex.workgroup.main.MainActivity")) {
            finish();
        }
    }

    @Override
    protected void onPrepareTopBar(TopBar topBar) {
        // The parent runs first, even when topBar is null.
        super.onPrepareTopBar(topBar);
            if (topBar == null) {
                LogUtil.w("the topbar is null in onTopBar");
                return;
            }
            topBar.setPopupMenuOrangeTheme(isOrangeTheme());
            Menu menu = topBar.getMenu();
            if (menu != null) {

                // Cleared on every pass so items from an earlier preparation are not added twice.
                menu.clear();
                onPrepareMenu(menu);
                int menuItemSize = menu.size();
                LogUtil.d("the menuItemSize is " + menuItemSize + " after call onPrepareMenu");
                if (menuItemSize > 0) {
                    // Created once and shared by every item of the menu.
                    if (mMenuItemClickListener == null) {
                        mMenuItemClickListener = new MenuItemClickListener();
                    }
                    for (int i = 0; i < menuItemSize; i++) {
                        MenuItem item = menu.getItem(i);
                        if (item != null) {
                            item.setOnMenuItemClickListener(mMenuItemClickListener);
                        }
                    }
                }
            } else {
                LogUtil.w("the menu is null in onPrepareBottomBar");
            }
        }

    public int getTopBarHeight() {
        // Returns 0 while no top bar has been supplied.
        if (mTopBar != null) {
            return mTopBar.getHeight();
        }
        return 0;
    }

    public void hideBottomBar() {
        if (mBottomBar != null) {
            mBottomBar.hide();
        }
    }

    public void hideTopBar() {
        if (mTopBar != null) {
            mTopBar.hide();
            // The framework action bar is hidden too, but only when a top bar exists.
            if (getActionBar() != null) {
                getActionBar().hide();
            }
        }
    }

    public void showTopBar() {
        if (mTopBar != null) {
            mTopBar.show();
            if (getActionBar() != null) {
                getActionBar().show();
            }
        }
    }

    public TopBar getTopBar() {
        return mTopBar;
    }

    public BottomBar getBottomBar() {
        return mBottomBar;
    }

    protected TopBar.TopBarStyle getActivityTopBarStyle() {
            return TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE;
        }

    public void setBackOnClickListener(View.OnClickListener listener) {
            if (mTopBar != null) {
                mTopBar.setUpViewOnClickListener(listener);
            }
        }
    public void setTopBarBackgroundColor(int topBarBgColor) {
        if (mTopBar != null) {
            mTopBar.setTopBarBackgroundColor(topBarBgColor);
        }
    }

    public void setActionBarTitle(int id) {
            if (mTopBar != null) {
                mTopBar.setTopBarTitle(id);
            }
        }
    public void setActionBarTitle(CharSequence title) {
            if (mTopBar != null) {
                mTopBar.setTopBarTitle(title);
            }
        }
    public void setActionBarSubTitle(int id) {
            if (mTopBar != null) {
                mTopBar.setTopBarSubtitle(id);
            }
        }
    public void setActionBarSubTitle(CharSequence subTitle) {
            if (mTopBar != null) {
                mTopBar.setTopBarSubtitle(subTitle);
            }
        }

    /**
     * Default for top menu clicks; currSelectedItem is always null from the listener here, and
     * returning false leaves the click unconsumed.
     */
    public boolean onMenuItemSelected(MenuItem clickedItem, MenuItem currSelectedItem) {
        return false;
    }

    /**
     * Default true, applied to both the top bar popup menu and the bottom bar.
     */
    protected boolean isOrangeTheme() {
            return true;
        }

    public void onPrepareMenu(Menu menu) {

        }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private View getBodyView() {
        // Cached once found; while the decor view has no children it stays null and is retried on
        // the next call.
        if (mBodyView == null) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            if (decorView != null && decorView.getChildCount() > 0) {
                mBodyView = decorView.getChildAt(0);
            }
        }
        return mBodyView;
    }
    public final LayoutInflater getLayoutInflater() {
        // Final and cached: the inflater comes from the system service rather than from the
        // window.
        if (layoutInflater == null) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return layoutInflater;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to true, so only intents that pass false explicitly skip the
        // first-launch check.
        boolean isCheckFirstLanch = getIntent().getBooleanExtra("isCheckFirstLanch", true);
        if (isCheckFirstLanch && BaseApplication.getInstance().isFirstLaunch()) {
            restartApp();
            // Returning here skips all the setup below for an instance that is already finishing.
            return;
        }
        lifecycleCallbacks = new FragmentLifecycleLogger();
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(lifecycleCallbacks, true);
        lifecycleOwner = this;
        mLadderAnimationWrapper = new LadderAnimationWrapper(this);
        // mTopBar is assigned only in onCreateTopBar, so this block runs only if the parent called
        // it during super.onCreate.
        if (mTopBar != null) {
            mTopBar.setTopBarBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));

            View contentView = mTopBar.getContentView();
            // IDs are resolved by name at runtime; a view that is not found comes back null and is
            // left unstyled.
            int topbarUpViewId = PlugResourceUtil.getIdByName("topbar_up_view");
            int topbarBatchExit = PlugResourceUtil.getIdByName("topbar_batch_exit");
            int topbarTitleId = PlugResourceUtil.getIdByName("topbar_title");
            int topbarSubtitleId = PlugResourceUtil.getIdByName("widget_topbar_dropview_title");
            ImageButton upView = (ImageButton) contentView.findViewById(topbarUpViewId);//返回
            ImageButton topbarBatchExitView = (ImageButton) contentView.findViewById(topbarBatchExit);
            TextView topbarTitleTv = (TextView) contentView.findViewById(topbarTitleId);
            TextView topbarSubtitleTv = (TextView) contentView.findViewById(topbarSubtitleId);
            if (upView != null) {
                upView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_topbar_up_view));

            }
            if (topbarBatchExitView != null) {
                // The batch exit button gets the same drawable as the up button.
                topbarBatchExitView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_topbar_up_view));
            }
            if (topbarTitleTv != null) {
                topbarTitleTv.setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            }
            if (topbarSubtitleTv != null) {
                topbarSubtitleTv.setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            }
        }
        // This sets the whole visibility flag set to the light status bar flag alone; it does not
        // add the flag to the existing ones.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBackgroudColor(ResourceUtil.getColorById(R.color.font_color_A));
        }
        // Gives ViewUtil a callback that forwards to this activity's finishToMain.
        ViewUtil.AddActivityLisenter(new IActivityLisenter() {
            @Override
            public void finishToMain() {
                BaseActivity.this.finishToMain();
            }
        });
    }

    /**
     * 经由WelcomeActivity重启app，部分界面会带上activityName以便重新打开
     */
    private void restartApp() {
        Log.d("xxxx", "restartApp: ");
        // The launching intent is reused, so its extras reach the welcome screen; the name check
        // uses endsWith on the package-relative class name.
        Intent intent = getIntent();
        intent.setClassName(this, "com.ralrimex.workgroup.main.WelcomeActivity");
        if (getLocalClassName().endsWith("SmsChattingActivity") || getLocalClassName().endsWith("CreatNewSmsActivity")
                || getLocalClassName().endsWith("TurnToWorkGroup") || getLocalClassName().endsWith("WorkGroupMianActivity")) {
            intent.putExtra("isLauchActivity", true);
            intent.putExtra("activityName", getLocalClassName());
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        // Finishing after the start takes this instance off the back stack.
        finish();
    }


    protected void addHttpHandler(Cancelable handler) {
        // Null handlers are ignored.
        if (mHttpHandlers != null && handler != null) {
            mHttpHandlers.add(handler);
        }
    }

    protected void onDestroy() {
        if (settingsReceiver != null) {
            unregisterReceiver(settingsReceiver);
        }
        if (mProgress != null) {
            // Exceptions from dismiss are logged, not rethrown, so the rest of teardown still
            // runs.
            try {
                mProgress.dismiss();
            } catch (Exception e) {
                LogUtil.e("close mProgress error:" + e.getMessage());
            }
        }
        if (mDialogs != null) {
            for (Dialog dialog : mDialogs) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            mDialogs.clear();
        }
        // Each handler is cancelled before the set is cleared.
        if (mHttpHandlers.size() > 0) {
            for (Cancelable cancelable : mHttpHandlers) {
                cancelable.cancel();
            }
            mHttpHandlers.clear();
        }
        // Unregistered before super.onDestroy, matching the registration made after
        // super.onCreate.
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);
        super.onDestroy();
    }

    @Override
    protected void onCreateBottomBar(BottomBar bottomBar) {
        super.onCreateBottomBar(bottomBar);
        mBottomBar = bottomBar;
    }

    public int getBottomBarHeight() {
        if (mBottomBar != null) {
            return mBottomBar.getHeight();
        }
        return 0;
    }

    @Override
    protected void onPrepareBottomBar(BottomBar bottomBar) {
        super.onPrepareBottomBar(bottomBar);
        if (bottomBar == null) {
            LogUtil.w("the bottombar is null in onPrepareBottomBar");
            return;
        } else if (bottomBar.getBottomBarStyle() == BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE) {
            return;
        }
        bottomBar.setOrangeTheme(isOrangeTheme());
        Menu menu = bottomBar.getMenu();
        if (menu != null) {
            menu.clear();
            onPrepareBottomMenu(menu);
            int menuItemSize = menu.size();
            LogUtil.d("the menuItemSize is " + menuItemSize + " after call onPrepareMenu");
            if (menuItemSize > 0) {
                if (mBottomMenuItemClickListener == null) {
                    mBottomMenuItemClickListener = new BottomMenuItemClickListener();
                }
                for (int i = 0; i < menuItemSize; i++) {
                    MenuItem item = menu.getItem(i);
                    if (item != null) {
                        item.setOnMenuItemClickListener(mBottomMenuItemClickListener);
                    }
                }
            }
        } else {
            LogUtil.w("the menu is null in onPrepareBottomBar");
        }

    }

    /**
     * Default for bottom menu clicks; false leaves the click unconsumed.
     */
    public boolean onBottomMenuItemSelected(MenuItem clickedItem, MenuItem currSelectedItem) {
        return false;
    }

    protected void onPrepareBottomMenu(Menu menu) {

    }

    public final void showInputMethod(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first because the soft keyboard is shown for the focused view.
        view.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((inputManager != null) && (view != null))
            inputManager.showSoftInput(view, 0);
    }

    public final void hideInputMethod(View view) {
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void hide(View... views) {
        ViewUtil.hide(views);
    }

    protected void show(View... views) {
        ViewUtil.show(views);
    }

    private class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The listener always passes null as the currently selected item.
            return onMenuItemSelected(item, null);
        }
    }

    private class BottomMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return onBottomMenuItemSelected(item, null);
        }
    }

    protected final void showToast(int resId, boolean isLongLength) {
        showToast(getString(resId), isLongLength);
    }

    protected final void showToast(int resId) {
        showToast(getString(resId), false);
    }

    protected final void showToast(String msg) {
        showToast(msg, false);
    }

    protected final void showToast(String msg, boolean isLongLength) {
        try {
            // Messages that StringUtil.isEmpty reports as empty are dropped with nothing shown.
            if (StringUtil.isEmpty(msg)) {
                return;
            }
            // One Toast and one TextView are reused per activity, so later calls restyle and
            // reshow the same toast.
            if (toast == null) {
                toast = new Toast(this);
            }
            if (textView == null) {
                textView = new TextView(this);
            }
            // Context.getDrawable exists only from API 21, so older versions go through Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textView.setBackground(getDrawable(R.drawable.toast_bg_shape));
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.toast_bg_shape));
            }
            textView.setTextColor(Color.parseColor("#00c6c3"));

            // 15 dp horizontal and 10 dp vertical padding, converted to pixels for the current
            // screen.
            textView.setPadding(dp2px(this, 15), dp2px(this, 10), dp2px(this, 15), dp2px(this, 10));
            textView.setText(msg);
            toast.setView(textView);
            toast.setDuration(isLongLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private int dp2px(Context context, float dipValue) {
        // Rounds to the nearest pixel: at density 1.5, 15 dp gives 22.5 + 0.5 = 23.0, so 23 px; at
        // density 2.0, 15 dp gives 30.5, truncated to 30 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 接受到拒绝权限，跳转到权限界面
     */
    public void showPermissionDineDialog(String message) {
        // Only one dialog is shown at a time; a new one is built whenever the previous one is not
        // showing.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        permissionDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton("no", null)
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null));
                        startActivity(intent);
                    }
                }).create();
        permissionDialog.show();
    }
    /**
     * Results are handed to MPermissions first, then to the parent's handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //處理6.0權限
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Implemented in onCreate, where it forwards to the activity's finishToMain.
     */
    public interface IActivityLisenter {
        void finishToMain();
    }

}
