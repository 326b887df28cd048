/*
 * Scrolls a row of views as a marquee. Items are appended to an inflated horizontal LinearLayout,
 * and their widths, margins included, are summed as they are added. startScroll posts this
 * Runnable. Each run moves the row's content one pixel with scrollTo, wraps the position at an
 * end, and reposts itself. Motion happens only while the summed width exceeds the container width
 * from the latest measure pass or setScrollViewWidth. stopScroll and removeAll cancel the pending
 * callback, and removeAll also empties the row.
 */
package com.ralrimex.apkplug.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

/**
 * 跑马灯控件
 */
public class MarqueeView extends HorizontalScrollView implements Runnable {
    public static final int LEFT_TO_RIGHT = 1;//从左向右滚动
    /**
     * 水平的线性布局
     */
    private LinearLayout mainLayout;
    /**
     * 滚动速度 数字越大越快
     */
    private int scrollSpeed = 5;
    /**
     * 滚动所有的子view宽度
     */
    private int viewWidth;
    /**
     * 父布局的宽度
     */
    private int viewParentView;

    /**
     * 滚动的坐标轴
     */
    private int currentX;

    /**
     * 滚动方向
     */
    private int scrollDirection = RIGHT_TO_LEFT;
    /**
     * 从右向左滚动
     */
    public static final int RIGHT_TO_LEFT = 2;
    private Context context;

    public MarqueeView(Context context) {
        super(context);
        this.context = context;
        //初始化布局
        initView();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //初始化布局
        initView();
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        //初始化布局
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        //加载水平的线性布局
        mainLayout = (LinearLayout) LayoutInflater.from(context).inflate(PlugResourceUtil.getLayoutIdByName("marquee_view_layout"), null);
        // This read happens before any measure pass; onMeasure overwrites the value on each
        // layout.
        viewParentView = mainLayout.getMeasuredWidth();
        addView(mainLayout);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width used for the wrap test is the size from the width spec, which replaces any
        // value set through setScrollViewWidth.
        viewParentView = MeasureSpec.getSize(widthMeasureSpec);
    }

    /**
     * 重新计算父布局宽度
     */
    public void setScrollViewWidth(int width) {
        // This value lasts only until the next measure pass replaces it with the spec width.
        viewParentView = width;
    }

    /**
     * 添加View到水平布局
     * @param view 要添加的View布局
     * @param layoutParams 水平布局参数
     */
    public void addViewInQueue(View view,LinearLayout.LayoutParams layoutParams) {
        //添加View到水平布局
        mainLayout.addView(view, layoutParams);
        // Specs of 0 mean UNSPECIFIED with size 0, so the child reports its natural width before
        // layout and the total is known at once.
        view.measure(0,0);
        //计算所有的子View宽度
        viewWidth += view.getMeasuredWidth() + layoutParams.getMarginStart() + layoutParams.getMarginEnd();
    }

    /**
     * 刷新布局
     */
    public void refreshLayout() {
        requestLayout();
    }

    /**
     * 滚动开始
     */
    public void startScroll() {
        removeCallbacks(this);
        // Removing pending callbacks first keeps a single chain of posts, so repeated starts do
        // not speed up scrolling. Left-to-right starts at the total width, and right-to-left
        // starts at the row's x position.
        currentX = (scrollDirection == LEFT_TO_RIGHT) ? viewWidth : (int) mainLayout.getX();
        post(this);
    }

    /**
     * 滚动停止
     */
    public void stopScroll() {
        removeCallbacks(this);
    }

    /**设置滚动速度
     * @param speed 滚动速度 数字越大越快
     */
    public void setScrollSpeed(int speed) {
        scrollSpeed = speed;
    }

    /**
     * 设置滚动方向
     * 可以设置从左往右或从右往左
     */
    public void setScrollDirection(int direction) {
        scrollDirection = direction;
    }


    /**
     * 清除所有View 并停止滚动
     */
    public void removeAll() {
        //停止子View滚动
        stopScroll();
        //清除所有子View
        mainLayout.removeAllViews();
        // Zeroed so that items added later start a fresh sum, since addViewInQueue only adds to
        // it.
        viewWidth = 0;
    }

    @Override
    public void run() {
        // The callback reposts even when the row is too narrow to move or the direction matches
        // neither constant, so it keeps running until stopped. The delay is 50 / speed
        // milliseconds, at least 1: speed 5 gives 10 ms per pixel, speed 0 or less gives 50 ms,
        // and speed 26 or more gives 1 ms.
        switch (scrollDirection) {
            case LEFT_TO_RIGHT:
                /**
                 * 当所有子View的宽度大于父布局的宽度时才开始滚动
                 */
                if (viewWidth > viewParentView) {
                    // A decreasing scroll x moves the content right. Once x reaches minus the
                    // container width, for example -300 in a 300-pixel container, it jumps back to
                    // the total width.
                    mainLayout.scrollTo(currentX, 0);
                    currentX--;
                    //滚动坐标小于等于负的父布局宽度时
                    //重新将父布局滚动到初始坐标系
                    if (-currentX >= viewParentView) {
                        // 滚动到最左边
                        mainLayout.scrollTo(viewWidth, 0);
                        currentX = viewWidth;
                    }
                }
                break;
            case RIGHT_TO_LEFT:
                /**
                 * 当所有子View的宽度大于父布局的宽度时才开始滚动
                 */
                if (viewWidth > viewParentView) {
                    // An increasing scroll x moves the content left. When x reaches the total
                    // width the items are fully off the left edge, so x resets to minus the
                    // container width, for example -300, and the row re-enters from the right.
                    mainLayout.scrollTo(currentX, 0);
                    currentX++;

                    //当滚动距离达到所有子View的宽度时
                    //重新将父布局滚动到初始坐标系
                    if (currentX >= viewWidth) {
                        mainLayout.scrollTo(-viewParentView, 0);
                        currentX = -viewParentView;
                    }
                }
                break;
        }
        //每隔 50/scrollSpeed 毫秒执行一次
        postDelayed(this, Math.max(1, 50 / Math.max(1, scrollSpeed)));
    }
}
