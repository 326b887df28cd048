/*
 * Abstract activity base that wraps each subclass layout in a BaseTitleView holding a title bar,
 * the content and a no-data view, then runs initView, bindEvent and loadData in that order. Both
 * the bar's visibility and the content/no-data switch follow isViewHeadline. Launch helpers start
 * activities by class or by class name, with extras, animations or clear-top. A touch-down outside
 * the focused view may hide the soft keyboard.
 */
package com.ralrimex.workgroup.zeroDetails.base;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ralrimex.workgroup.retrofitUtil.Utrls.ToastUtils;
import com.ralrimex.workgroup.zeroDetails.baseView.BaseTitleView;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.KeyboardUtils;

public abstract class FromBaseActivity extends AppCompatActivity {
    protected Context mContext;
    private LifecycleOwner lifecycleOwner;

    protected BaseTitleView baseTitleView;
    /**
     * false when the activity is created, so the bar stays hidden until setIsViewHeadline(true) is
     * called.
     */
    private boolean isViewHeadline;// false 代表隐藏

    /**
     * 设置界面布局
     *
     * @return 布局的ID
     */
    @LayoutRes
    protected abstract int layoutResID();

    /**
     * 找控件
     */
    public abstract void initView();

    /**
     * 绑定事件
     */
    public abstract void bindEvent();

    /**
     * 加载数据
     */
    public abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View decorView = getWindow().getDecorView();

        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(layoutResID());
        // Binds against the wrapped hierarchy, which still contains the inflated layout inside
        // baseTitleView.
        ButterKnife.bind(this);
        init();
    }

    /**
     * init
     */
    public void init() {
        mContext = this;
        lifecycleOwner = this;
        initView();
        bindEvent();
        loadData();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // onCreate reaches this method through the int overload. The setContentView(View) call at
        // the end is a different overload, so there is no recursion. Each call builds a fresh
        // BaseTitleView that replaces any earlier one.
        baseTitleView = new BaseTitleView(this);
        // Inflated without a parent, so RelativeLayout params that fill both axes are set by hand.
        View inflate = LayoutInflater.from(this).inflate(layoutResID, null);
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inflate.setLayoutParams(layoutParams);
        baseTitleView.addContentView(inflate);
        if (isViewHeadline) {
            baseTitleView.setBarVisibility(View.VISIBLE);
        } else {
            baseTitleView.setBarVisibility(View.GONE);
        }

        setContentView(baseTitleView);
    }

    /**
     * 设置Title Tv
     */
    public void setTitleViewTxt(CharSequence title) {
        // baseTitleView exists only after setContentView, so the title setters and visibility
        // methods must run after onCreate has called it, for example in initView.
        baseTitleView.setTitleViewTxt(title);
    }

    /**
     * 设置Title左Tv
     */
    public void setTitleLeftViewTxt(CharSequence title) {
        baseTitleView.setTitleLeftViewTxt(title);
    }

    /**
     * 判断是否有数据
     *
     * @param isData true为有 false为没有
     */
    public void setIsContentViewVisibility(boolean isData) {
        // With data, content is visible and the no-data view is gone. Without data, the no-data
        // view is shown and content is hidden only when the bar is shown; with the bar hidden,
        // both views stay visible.
        if (isData) {
            baseTitleView.setContentViewVisibility(View.VISIBLE);
            baseTitleView.setNoDataViewVisibility(View.GONE);
        } else {
            baseTitleView.setNoDataViewVisibility(View.VISIBLE);
            if (isViewHeadline)
                baseTitleView.setContentViewVisibility(View.GONE);
            else
                baseTitleView.setContentViewVisibility(View.VISIBLE);
        }
    }

    public void setIsViewHeadline(boolean yesNo) {
        // Stored so that a later setIsContentViewVisibility(false) knows whether to hide the
        // content.
        isViewHeadline = yesNo;
        if (yesNo)
            baseTitleView.setBarVisibility(View.VISIBLE);
        else
            baseTitleView.setBarVisibility(View.GONE);
    }


    public void showToast(String msg) {
        ToastUtils.showShort(mContext, msg);
    }

    /**
     * activityLauncher 跳转页面
     *
     * @param context 本页
     * @param clx     指向类
     */
    public void launcher(Context context, Class<?> clx) {
        ActivityLauncher.activityLauncher(context, clx);
    }

    /**
     * activityLauncher 跳转页面
     *
     * @param context 本页
     * @param clx     指向类
     * @param extras  数据
     */
    public void launcher(Context context, Class<?> clx, Bundle extras) {
        ActivityLauncher.launcherExtras(context, clx, extras);
    }


    public void launcher(Context packageContext, String clx, Bundle extras) {
        // A null or empty class name returns without launching. The name is resolved within
        // packageContext's package, and extras are added only when non-null.
        if (TextUtils.isEmpty(clx)) return;
        Intent intent = new Intent();
        intent.setClassName(packageContext, clx);
        if (extras != null) {
            intent.putExtras(extras);
        }
        packageContext.startActivity(intent);
    }

    public LifecycleOwner getLifecycleOwner() {
        // Falls back to this activity before init sets the field.
        return lifecycleOwner == null ? this : lifecycleOwner;
    }


    /**
     * 启动栈顶的Activity
     */
    public void launcherTop(Class<?> pClass, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setFlags replaces any other flags. CLEAR_TOP finishes the activities above an existing
        // instance of pClass in the task and brings that instance forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void launcher(Context packageContext, String clx) {
        if (TextUtils.isEmpty(clx)) return;
        Intent intent = new Intent();
        intent.setClassName(packageContext, clx);
        packageContext.startActivity(intent);
    }

    public void launcher(Context context, Class<?> clx, int id1, int id2) {
        ActivityLauncher.activityLauncher(context, clx);
        // Must follow the start call so that the enter animation id1 and exit animation id2 apply
        // to this transition.
        overridePendingTransition(id1, id2);
    }

    public void launcher(Context context, Class<?> clx, Bundle extras, int indd, int exit) {
        ActivityLauncher.launcherExtras(context, clx, extras);
        overridePendingTransition(indd, exit);
    }

    public void launcherResult(final int REQUEST_CODE, Context context,
                               Class<? extends Activity> clx, Bundle extras) {
        ActivityLauncher.launcherResult(REQUEST_CODE, context, clx, extras);
    }

    public void launcherResult(final int REQUEST_CODE, Context context,
                               Class<? extends Activity> clx) {
        ActivityLauncher.launcherResult(REQUEST_CODE, context, clx);

    }

    @Override
    @CallSuper
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, and the event always goes on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.isShouldHideInput(v, ev)) {
                KeyboardUtils.hideSoftInput(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void finishActivity() {
        ActivityUtil.getInstance().finishActivity(this);
    }

    private long mLastClickTime;

    /**
     * Returns true when more than 1000 ms have passed since mLastClickTime. For example, a 1500 ms
     * gap gives true and an 800 ms gap gives false.
     */
    private boolean fastClick() {
        long l = System.currentTimeMillis();
        long timeD = l - mLastClickTime;
        if (timeD <= 1000) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }

}
