/*
 * Abstract fragment base that inflates a subclass layout, binds views, and turns lifecycle and
 * pager-style visibility hints into four callbacks: onFirstUserVisible, onUserVisible,
 * onFirstUserInvisible and onUserInvisible. onFirstUserVisible needs two calls to initPrepare, one
 * from onCreateView and one from the first true hint, in either order. It also offers launch
 * helpers, toasts, a handler guarded by the fragment's state, fast-click checks that share one
 * timestamp, and hide/show switching of screens keyed by an index argument.
 */
package com.ralrimex.workgroup.zeroDetails.base;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.retrofitUtil.Utrls.ToastUtils;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.LogUtil;

import debug.BaseApplication;

public abstract class BaseUIFragment extends BaseFragment {
    protected final static String TAG = "BaseUIFragment";
    private final static long MIN_CLICK_INTERVAL = 600;
    /**
     * Handler bound to the looper of the thread that constructs the fragment; onDestroy drops
     * every pending post.
     */
    private final Handler handler = new Handler();
    /**
     * Starts as the application-wide context and is replaced in onAttach with the attached
     * context's application context.
     */
    protected Context mApplicationContext = BaseApplication.getContext();
    protected Activity mActivity;
    protected Context mContent;
    protected View rootView;
    /**
     * Fragment last shown by switchDiffFragmentContent; its "index" argument decides whether a
     * switch is skipped.
     */
    private Fragment mCurrentFragment;
    private LifecycleOwner lifecycleOwner;

    /**
     * Set by the first initPrepare call; once it is true, every later call fires
     * onFirstUserVisible.
     */
    private boolean isPrepared;
    private long mLastClickTime;
    /**
     * Count of consecutive clicks closer together than the caller's delay; any value above zero
     * means a fast click.
     */
    private int mSecretNumber = 0;
    private int viewId = 0;
    /**
     * Starts true, turns false in onActivityCreated and turns true again in onDestroy.
     */
    private boolean destroyed = true;

    protected abstract int getLayoutId();

    protected abstract void setData();

    private boolean isFirstResume = true;
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;

    public abstract void onFirstUserVisible();

    public abstract void onUserVisible();

    public abstract void onFirstUserInvisible();

    public abstract void onUserInvisible();

    protected final boolean isDestroyed() {
        return destroyed;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        mActivity = getActivity();
        mContent = getContext();
        lifecycleOwner = this;
        // One half of the first-visible handshake. If no visibility hint ever arrives, this call
        // only sets isPrepared and onFirstUserVisible never fires.
        initPrepare();
        setData();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mApplicationContext = context.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped so the initial display is not reported as onUserVisible,
        // because the first showing reaches subclasses through initPrepare. Later resumes report
        // only while the hint is true.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    /**
     * 沉浸式状态栏 NAVIGATION
     */
    public void setNavigationBarStatusBarTranslucent(boolean yesOrno) {
        // true gives a white status bar with dark icons and content laid out below it; false only
        // makes the status bar transparent.
        if (yesOrno)
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.white)
                    .fitsSystemWindows(true)
                    .init();
        else
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .init();
    }

    /**
     * Same as the one-argument form, but uses the colorId color resource in place of white.
     */
    public void setNavigationBarStatusBarTranslucent(boolean yesOrno, int colorId) {
        if (yesOrno)
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .statusBarColor(colorId)
                    .fitsSystemWindows(true)
                    .init();
        else
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .init();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first true hint goes to initPrepare and later true hints call onUserVisible; the
        // first false hint calls onFirstUserInvisible and later ones call onUserInvisible. Hints
        // can arrive before onCreateView, which is why first visibility goes through initPrepare.
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * Synchronized so the flag check and set happen as one step. Example: a true hint before view
     * creation sets isPrepared, then onCreateView fires onFirstUserVisible; creating the view
     * first and receiving the hint later gives the same result.
     */
    public synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    /**
     * activityLauncher 跳转页面
     *
     * @param context 本页
     * @param clx     指向类
     */
    public final void launcher(Context context, Class<?> clx) {
        ActivityLauncher.activityLauncher(context, clx);
    }

    /**
     * activityLauncher 跳转页面
     *
     * @param context 本页
     * @param clx     指向类
     * @param extras  数据
     */
    public final void launcher(Context context, Class<?> clx, Bundle extras) {
        ActivityLauncher.launcherExtras(context, clx, extras);
    }

    public final void launcherResult(final int REQUEST_CODE, Context context, Class<? extends Activity> clx, Bundle extras) {
        ActivityLauncher.launcherResult(REQUEST_CODE, context, clx, extras);
    }

    public final void launcherResult(final int REQUEST_CODE, Context context, Class<? extends Activity> clx) {
        ActivityLauncher.launcherResult(REQUEST_CODE, context, clx);
    }

    /**
     * 关闭当前Activity
     */
    public void finishActivity() {
        ActivityUtil.getInstance().finishActivity(mActivity);
    }

    /**
     * 弹出提示语
     *
     * @param msg    你要显示的内容
     * @param vision 显示的长度长和短
     */
    @Override
    protected void showToast(String msg, boolean vision) {
        // true shows a long toast and false a short one; both use mContent, which is taken in
        // onCreateView.
        if (vision)
            ToastUtils.showLong(mContent, msg);
        else
            ToastUtils.showShort(mContent, msg);
    }

    /**
     * 弹出提示语
     *
     * @param msg 显示的内容
     */
    protected void showToast(String msg) {
        ToastUtils.showShort(mContent, msg);
    }

    protected final Handler getHandler() {
        return handler;
    }

    protected final void postRunnable(final Runnable runnable) {
        // The wrapper drops the task if the fragment is no longer added when it runs, so work
        // posted earlier does not touch a detached fragment.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                runnable.run();
            }
        });
    }

    protected final void postDelayed(final Runnable runnable, long delay) {
        // Applies the same isAdded guard after delay milliseconds.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                runnable.run();
            }
        }, delay);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.e(TAG, "fragment: " + getClass().getSimpleName() + " onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
        destroyed = false;
    }

    /**
     * 不能被点击
     *
     * @param view            view
     * @param MIN_CLICK_DELAY 不能被点击时间 建议使用600 毫秒
     * @return 是否为快速点击
     */
    public boolean isFastClick(View view, int MIN_CLICK_DELAY) {
        // Clicking a different view resets the count and returns false without updating
        // mLastClickTime. On the same view with a 600 ms delay, clicks at 1000 and 1400 ms are 400
        // ms apart, so the count becomes 1 and the result is true; a next click at 2100 ms is 700
        // ms later and resets the result to false.
        if (viewId != view.getId()) {

            viewId = view.getId();
            mSecretNumber = 0;

        } else {

            long time = System.currentTimeMillis();
            long timeD = time - mLastClickTime;
            mLastClickTime = time;
            if (timeD < MIN_CLICK_DELAY) {
                mSecretNumber++;
            } else {
                mSecretNumber = 0;
            }

        }
        return mSecretNumber > 0;// 点击间隔小于指定时间,认为是快速点击
    }

    /**
     * 快速点点击
     *
     * @return 是否为快速点击
     */
    public boolean isFastClick(int MIN_CLICK_DELAY) {
        // Ignores which view was clicked and shares mLastClickTime and mSecretNumber with the
        // view-aware overload, so calls to either overload affect the other's result.
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        mLastClickTime = time;
        if (timeD < MIN_CLICK_DELAY) {
            mSecretNumber++;
        } else {
            mSecretNumber = 0;
        }
        return mSecretNumber > 0;// 点击间隔小于指定时间,认为是快速点击
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        // Pending handler posts are removed before super.onDestroy, so none of them run during or
        // after teardown.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        LogUtil.e(TAG, "fragment: " + getClass().getSimpleName() + " onDestroy()");
    }

    /**
     * 切换界面
     *
     * @param fragment 你要切换显示的Fragment
     * @param locald   Frame容器的ID
     * @param index    判断的index
     */
    protected void switchDiffFragmentContent(Fragment fragment, int locald, int index) {
        // A null fragment is ignored. A switch happens only when nothing is shown yet or the shown
        // fragment's "index" differs, so a second call with the same index does nothing.
        if (fragment == null)
            return;
        if (mCurrentFragment == null || mCurrentFragment.getArguments().getInt("index") != index) {
            // Uses the activity's fragment manager, so locald is looked up among the activity's
            // views.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // On first use, the index is written into the fragment's arguments, the current
            // fragment is hidden, and the new one is added with tag String.valueOf(index); for
            // example, index 2 gives tag "2". Later switches hide and show fragments, so they keep
            // their state.
            if (!fragment.isAdded()) { // 先判断是否被add过
                Bundle argument = fragment.getArguments();
                if (argument == null) {
                    argument = new Bundle();
                }
                argument.putInt("index", index); // 设置当前fragment标识
                fragment.setArguments(argument);
                if (mCurrentFragment != null) {
                    ft.hide(mCurrentFragment); // 隐藏当前的fragment，add下一个到Activity中
                }
                ft.add(locald, fragment, String.valueOf(index)); // 通过tag可查找到对应的fragment
                ft.commit();
            } else {
                if (mCurrentFragment != null) {
                    ft.hide(mCurrentFragment); // 隐藏当前的fragment，show下一个
                }
                ft.show(fragment);
                ft.commit();
            }
            // Set right after commit, which runs asynchronously, so this field can briefly lead
            // what is on screen.
            mCurrentFragment = fragment;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
