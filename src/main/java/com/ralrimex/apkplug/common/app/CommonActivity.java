/*
 * Base FragmentActivity that builds each screen from a framework layout taken from plugin
 * resources, with top-bar, body and bottom-bar panels. onCreate inflates that layout through
 * PlugResourceUtil and looks up the panels. It then builds each bar through an onCreate and
 * onPrepare hook pair, followed by updateView. Subclasses fill the body only through
 * setBodyLayout, since every setContentView overload throws. invalidateTopBar and
 * invalidateBottomBar re-run the prepare hook and redraw on the UI thread. Registered
 * OnStateChangeListeners hear of pause and resume, and a short press of the menu key toggles the
 * top-bar popup menu.
 */
package com.ralrimex.apkplug.common.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralrimex.apkplug.common.internal.view.BottomBarBuilder;
import com.ralrimex.apkplug.common.internal.view.BottomBarContainer;
import com.ralrimex.apkplug.common.internal.view.TopBarBuilder;
import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonActivity extends FragmentActivity implements GestureDetector.OnGestureListener {
    private RelativeLayout mParentPanel;
    private FrameLayout mTopBarContainer;
    private BottomBarContainer mBottomBarContainer;
    private FrameLayout mBodyContainer;
    private RelativeLayout mFitlayout;
    private TopBarBuilder mTopBar;
    private BottomBarBuilder mBottomBar;
    private boolean mMenuLongPress;
    private static String TAG = "CommonActivity";
    /**
     * Cleared by initTopBar when the top bar uses TOP_BAR_GONE_STYLE. Nothing in this class reads
     * it.
     */
    protected boolean mIsNeedFitWindow = true;
    private Handler mHandler;
    private View view;
    /**
     * Guarded by synchronizing on the list itself in every add, remove and notify.
     */
    private ArrayList<OnStateChangeListener> mStateChangeListeners = new ArrayList<OnStateChangeListener>();

    /**
     * Returns true only when a running process whose name equals the plugin context's package name
     * has foreground importance. A null process list gives false.
     */
    private static boolean isForeground () {
        ActivityManager am = (ActivityManager) PlugResourceUtil.getContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String uid = PlugResourceUtil.getContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        if (l == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo ra : l) {
            if (ra.processName.equals(uid) && ra.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        Log.d(TAG, "onCreate: isfirstlauch false");

        // Window features must be requested before any content view is set, otherwise Android
        // throws. That is why these calls come before super.setContentView.
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        this.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Bound to the main looper and used by onStart to show the bottom bar after a delay.
        mHandler = new Handler(this.getMainLooper());
        //载入view layout
        view = LayoutInflater.from(PlugResourceUtil.getContext())
                .inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_activity_framework"), null, false);
        // Calls super directly because this class's own setContentView overloads all throw.
        super.setContentView(view);

        // A failed inflation finishes the activity before any panel lookup or bar setup.
        if (view == null) {
            this.finish();
            return;
        }
        // Order matters: initFramework fills the container fields that both bar builders receive.
        initFramework();
        initTopBar();
        initBottomBar();
    }

    /**
     * Reuses the launching intent, so its existing extras are kept, and retargets it at the
     * welcome activity. The four listed screens get isLauchActivity=true and their local class
     * name as extras. Any other screen gets FLAG_ACTIVITY_CLEAR_TOP instead. The current activity
     * then finishes.
     */
    private void restartApp() {
        Log.d(TAG, "onCreate: restartapp");
        //重启应用程序
        Intent intent = getIntent();
        intent.setClassName(this,"com.ralrimex.workgroup.main.WelcomeActivity");
        if (getLocalClassName().endsWith("SmsChattingActivity") ||
                getLocalClassName().endsWith("CreatNewSmsActivity")
                ||
                getLocalClassName().endsWith("TurnToWorkGroup")
               ||
                getLocalClassName().endsWith("WorkGroupMianActivity")
                ) {

            intent.putExtra("isLauchActivity", true);
            intent.putExtra("activityName",getLocalClassName());
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        this.finish();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStatusBackgroudColor(int resid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not draw the status bar
            // color.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(resid);
        }
    }

    @Override
    public ActionBar getActionBar() {
        if (mTopBar != null && mTopBar.getTopBarStyle() != TopBar.TopBarStyle.TOP_BAR_GONE_STYLE) {
            return null;
        }
        return super.getActionBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        throw new RuntimeException("use setBodyLayout");
    }

    @Override
    public void setContentView(View view) {
        throw new RuntimeException("use setBodyLayout");
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        throw new RuntimeException("use setBodyLayout");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) != 0)
            {
                mMenuLongPress = true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A short press toggles the popup menu. The long-press flag is reset on every menu key-up,
        // so the next press starts fresh.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (!mMenuLongPress && mTopBar != null) {
                mTopBar.togglePopupMenu();
            }
            mMenuLongPress = false;
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the top-bar popup whenever the activity stops, so it is not still open on return.
        if (mTopBar != null) {
            mTopBar.closePopupMenu();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart, Activity = " + this.getClass().getName());
        // The bottom bar is hidden with hide(false) on each start. The main-thread handler shows
        // it again 400 ms later with show(true).
        if (mBottomBar != null) {
            mBottomBar.hide(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBottomBar.show(true);
                }
            }, 400L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause, Activity = " + this.getClass().getName());
        // Each listener is told RESUMED to PAUSED, in registration order, while the list lock is
        // held.
        synchronized (mStateChangeListeners) {
            int size = mStateChangeListeners.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    mStateChangeListeners.get(i).onStateChange(OnStateChangeListener.STATE_RESUMED,
                            OnStateChangeListener.STATE_PAUSED);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume, Activity = " + this.getClass().getName());
        // The mirror of onPause: each listener is told PAUSED to RESUMED.
        synchronized (mStateChangeListeners) {
            int size = mStateChangeListeners.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    mStateChangeListeners.get(i).onStateChange(OnStateChangeListener.STATE_PAUSED,
                            OnStateChangeListener.STATE_RESUMED);
                }
            }
        }
    }

    /**
     * Replaces the body content with the given layout, inflated by the activity's own inflater and
     * attached to the body container. Because inflate with a parent attaches the layout, the
     * return value is mBodyContainer, not the layout's root view. A null container finishes the
     * activity and returns null.
     */
    public final View setBodyLayout(int layoutResId) {
        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (this.mBodyContainer == null) {
            this.finish();
            return null;
        }
        mBodyContainer.removeAllViews();
        return inflate.inflate(layoutResId, mBodyContainer);
    }

    /**
     * Replaces the body content with the given view, which fills the container in both dimensions.
     */
    public final void setBodyLayout(View view) {
        if (this.mBodyContainer == null) {
            this.finish();
            return;
        }
        mBodyContainer.removeAllViews();
        mBodyContainer.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Throws if called before onCreate has built the bottom bar. The prepare hook and updateView
     * are posted to the UI thread, so this can be called from any thread.
     */
    public final void invalidateBottomBar() {
        if (mBottomBar == null) {
            throw new IllegalStateException("create BottomBar first");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPrepareBottomBar(mBottomBar);
                mBottomBar.updateView();
            }
        });
    }

    /**
     * Same contract as invalidateBottomBar, applied to the top bar.
     */
    public final void invalidateTopBar() {
        if (mTopBar == null) {
            throw new IllegalStateException("create TopBar first");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPrepareTopBar(mTopBar);
                mTopBar.updateView();
            }
        });
    }

    /**
     * Throws until onCreate has looked up the parent panel.
     */
    public void setActivityBackground(Drawable background) {
        if (mParentPanel == null) {
            throw new IllegalStateException("call in or after onCreate");
        }
        mParentPanel.setBackgroundDrawable(background);
    }

    /**
     * A null listener is ignored. Duplicates are kept, and a listener added twice is notified
     * twice.
     */
    public void addOnStateChangeListener(OnStateChangeListener listener) {
        synchronized (mStateChangeListeners) {
            if (listener != null) {
                mStateChangeListeners.add(listener);
            }
        }
    }

    /**
     * Removes one occurrence of the listener; null is ignored.
     */
    public void removeOnStateChangeListener(OnStateChangeListener listener) {
        synchronized (mStateChangeListeners) {
            if (listener != null) {
                mStateChangeListeners.remove(listener);
            }
        }
    }

    /**
     * Panel ids and the window background are resolved by name from plugin resources, so the
     * framework layout must define all five ids.
     */
    private void initFramework() {
        this.mParentPanel = (RelativeLayout) findViewById(PlugResourceUtil.getIdByName("activity_parent_panel"));
        this.mTopBarContainer = (FrameLayout) findViewById(PlugResourceUtil.getIdByName("activity_top_panel"));
        this.mBottomBarContainer = (BottomBarContainer) findViewById(PlugResourceUtil.getIdByName("activity_bottom_panel"));
        this.mBodyContainer = (FrameLayout) findViewById(PlugResourceUtil.getIdByName("activity_content_panel"));
        mFitlayout = (RelativeLayout)findViewById(PlugResourceUtil.getIdByName("fitwindow_layout"));
        getWindow().setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_activity_background"));

    }

    /**
     * The builder receives both the top container and the parent panel. After the hooks and
     * updateView run, a gone style hides the container and clears mIsNeedFitWindow.
     */
    private void initTopBar() {
        mTopBar = new TopBarBuilder(this, mTopBarContainer, mParentPanel);
        onCreateTopBar(mTopBar);
        onPrepareTopBar(mTopBar);
        mTopBar.updateView();
        if (mTopBar.getTopBarStyle() == TopBar.TopBarStyle.TOP_BAR_GONE_STYLE) {
            mTopBarContainer.setVisibility(View.GONE);
            mIsNeedFitWindow = false;
        }
    }

    /**
     * Builds the bottom bar with the same hook sequence as the top bar, but no style check.
     */
    private void initBottomBar() {
        mBottomBar = new BottomBarBuilder(this, mBottomBarContainer);
        onCreateBottomBar(mBottomBar);
        onPrepareBottomBar(mBottomBar);
        mBottomBar.updateView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Default no-op hook. The onCreate hooks run once in onCreate, and the onPrepare hooks run
     * then and on each invalidate call.
     */
    protected void onCreateTopBar(TopBar topBar) {
    }

    protected void onPrepareTopBar(TopBar topBar) {
    }

    protected void onCreateBottomBar(BottomBar bottomBar) {
    }

    protected void onPrepareBottomBar(BottomBar bottomBar) {
    }

    /**
     * Each gesture callback returns false or does nothing, so no gesture is consumed here.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * onPause reports STATE_RESUMED to STATE_PAUSED and onResume reports the reverse. No other
     * transitions are sent.
     */
    public interface OnStateChangeListener {
        public static final int STATE_PAUSED = 1;
        public static final int STATE_RESUMED = 0;
        public void onStateChange(int oldState, int newState);
    }

    /**
     * Usable only after onCreate, because it dereferences the top container, the root view and the
     * parent panel. View.VISIBLE is 0, which clears the system UI flags. View.INVISIBLE is 4, the
     * same bit as SYSTEM_UI_FLAG_FULLSCREEN, so hiding the top bar also hides the status bar.
     */
    protected void setTobVisible(boolean isTopVisible)
    {
        mTopBarContainer.setVisibility(isTopVisible ? View.VISIBLE : View.GONE);
        if (isTopVisible) {
            view.setSystemUiVisibility(View.VISIBLE);
            mParentPanel.setFitsSystemWindows(true);
        } else
        {
            view.setSystemUiVisibility(View.INVISIBLE);
            mParentPanel.setFitsSystemWindows(false);
        }
    }
}
