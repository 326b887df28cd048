/*
 * Abstract activity base that builds each screen in a fixed order. onCreate requests a light
 * status bar, inflates the subclass layout, binds ButterKnife views, then init runs initView,
 * bindEvent and loadData in that order. A touch-down outside the focused view may hide the soft
 * keyboard, and mContext holds the activity only from init until onDestroy.
 */
package com.ralrimex.workgroup.zeroDetails.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.ralrimex.workgroup.zeroDetails.utrls.KeyboardUtils;

public abstract class AbsBaseActivity extends AppCompatActivity {

    protected Context mContext;

    /**
     * 设置界面布局
     *
     * @return 布局的ID
     */
    @LayoutRes
    protected abstract int layoutResId();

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
        setContentView(layoutResId());
        // bind must follow setContentView so the annotated views exist before initView reads them.
        ButterKnife.bind(this);
        init();
    }

    /**
     * init
     */
    public void init() {
        mContext = this;
        initView();
        bindEvent();
        loadData();
    }

    @Override
    @CallSuper
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard test runs once per gesture; the event is
        // passed on to super either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.isShouldHideInput(v, ev)) {
                KeyboardUtils.hideSoftInput(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }

}
