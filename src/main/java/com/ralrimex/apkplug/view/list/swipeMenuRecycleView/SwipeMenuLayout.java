/*
 * Hosts a list row's content view with optional menus to its right, left and below. It slides the
 * content sideways to reveal a side menu and grows and fades the bottom menu in or out. A caller
 * feeds touch events to onSwipe, which turns finger movement into a horizontal offset for swipe:
 * positive offsets reveal the right menu and negative ones the left. From the closed state, a
 * release past half a menu's width starts the open scroller; any other release starts the close
 * scroller, and computeScroll replays the active one through swipe on each frame according to the
 * shared state field. onLayout positions children only while closed, so the offsets set by swipe
 * survive relayouts while a side menu is open.
 */
package com.ralrimex.apkplug.view.list.swipeMenuRecycleView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.ralrimex.apkplug.utils.LogUtil;

/**
 * @Description: 带滑动菜单的滑动布局，包含左侧。右侧菜单，底部消息菜单
 */

public class SwipeMenuLayout extends FrameLayout {

    /**
     * Fixed ids given to the content and to each menu child when init adds them.
     */
    private static final int CONTENT_VIEW_ID = 1;
    private static final int MENU_RIGHT_VIEW_ID = 2;
    private static final int MENU_LEFT_VIEW_ID = 3;
    private static final int BOTTOM_MENU_VIEW_ID = 4;
    /**
     * Values held by state; onSwipe compares state with the literal 0, which is STATE_CLOSE.
     */
    private static final int STATE_CLOSE = 0;
    private static final int STATE_RIGHT_OPEN = 1;
    private static final int STATE_LEFT_OPEN = 2;


    private int mDownX;// 按住x坐标
    private int state = STATE_CLOSE;// 当前状态
    /**
     * Distance of the content from its rest position when smoothCloseMenu started; computeScroll
     * measures the close scroller's progress against it.
     */
    private int mBaseX;// 基准x坐标
    private ScrollerCompat mCloseScroller;// 关闭动画控制器
    private ScrollerCompat mOpenScroller;// 打开动画控制器
    private Interpolator mCloseInterpolator;// 关闭插值器
    private Interpolator mOpenInterpolator;// 打开插值器
    /**
     * Set true only when the bottom menu's show animation ends, which makes later showAnimation
     * calls return at once; the end of hideAnimation, smoothCloseMenu and closeMenu set it back to
     * false.
     */
    private boolean isStartedAnimation = false;
    private View mContentView;// 主布局
    private SwipeRightMenuView mRightMenuView;// 右侧菜单布局
    private SwipeLeftMenuView mLeftMenuView;// 左侧菜单布局
    private SwipeBottomMenuView mBottomMenuView;// 底部消息菜单
    /**
     * Row position, pushed down to each present menu by setPosition.
     */
    private int position;// 布局位置
    private OnSwipeListener onSwipeListener;

    private SwipeMenuLayout(Context context) {
        super(context);
    }

    private SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Left and bottom menus stay null here, so every path that skips absent menus applies. A null
     * interpolator gives that scroller its default interpolation.
     */
    public SwipeMenuLayout(View contentView, SwipeRightMenuView menuView,
                           Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        mCloseInterpolator = closeInterpolator;
        mOpenInterpolator = openInterpolator;
        mContentView = contentView;
        mRightMenuView = menuView;
        if (mRightMenuView != null)
            mRightMenuView.setLayout(this);
        init();
    }

    /**
     * The bottom menu must be non-null, since setLayout is called on it unconditionally; either
     * side menu may be null. Each present menu receives this layout before init adds the children.
     */
    public SwipeMenuLayout(View contentView, SwipeRightMenuView rightMenuView, SwipeLeftMenuView leftMenuView,
                           SwipeBottomMenuView bottomMenuView,
                           Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        mCloseInterpolator = closeInterpolator;
        mOpenInterpolator = openInterpolator;
        mContentView = contentView;
        mRightMenuView = rightMenuView;
        mLeftMenuView = leftMenuView;
        mBottomMenuView = bottomMenuView;
        mBottomMenuView.setLayout(this);
        if (mRightMenuView != null)
            mRightMenuView.setLayout(this);
        if (null != mLeftMenuView)
            mLeftMenuView.setLayout(this);
        init();
    }

    /**
     * Both interpolators are null, so init creates default scrollers.
     */
    public SwipeMenuLayout(View contentView, SwipeRightMenuView rightMenuView, SwipeLeftMenuView leftMenuView,
                           SwipeBottomMenuView bottomMenuView) {
        this(contentView, rightMenuView, leftMenuView, bottomMenuView, null, null);
    }

    public SwipeBottomMenuView getBottomMenuView() {
        return mBottomMenuView;
    }

    /**
     * Like the setters for the left menu, content and right menu below, this only replaces the
     * field: the child added by init is not removed, the new view is not added, and setLayout is
     * not called on it.
     */
    public void setBottomMenuView(SwipeBottomMenuView mBottomMenuView) {
        this.mBottomMenuView = mBottomMenuView;
    }

    public SwipeLeftMenuView getLeftMenuView() {
        return mLeftMenuView;
    }

    public void setLeftMenuView(SwipeLeftMenuView mLeftMenuView) {
        this.mLeftMenuView = mLeftMenuView;
    }

    public View getContentView() {
        return mContentView;
    }

    public void setContentView(View mContentView) {
        this.mContentView = mContentView;
    }

    public SwipeRightMenuView getRightMenuView() {
        return mRightMenuView;
    }

    public void setRightMenuView(SwipeRightMenuView mRightMenuView) {
        this.mRightMenuView = mRightMenuView;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Stores the position and forwards it to each menu that is present.
     */
    public void setPosition(int position) {
        this.position = position;
        if (null != mRightMenuView)
            mRightMenuView.setPosition(position);
        if (null != mBottomMenuView)
            mBottomMenuView.setPosition(position);
        if (null != mLeftMenuView) {
            mLeftMenuView.setPosition(position);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Children are added in order content, right, left, bottom. The content and bottom menu
        // match this layout's width, while the side menus wrap their own width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        if (mCloseInterpolator != null) {
            mCloseScroller = ScrollerCompat.create(getContext(),
                    mCloseInterpolator);
        } else {
            mCloseScroller = ScrollerCompat.create(getContext());
        }
        if (mOpenInterpolator != null) {
            mOpenScroller = ScrollerCompat.create(getContext(),
                    mOpenInterpolator);
        } else {
            mOpenScroller = ScrollerCompat.create(getContext());
        }
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mContentView.setLayoutParams(contentParams);
        mContentView.setId(CONTENT_VIEW_ID);
        addView(mContentView);

        if (mRightMenuView != null) {
            mRightMenuView.setId(MENU_RIGHT_VIEW_ID);
            mRightMenuView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            addView(mRightMenuView);
        }

        if (mLeftMenuView != null) {
            mLeftMenuView.setId(MENU_LEFT_VIEW_ID);
            mLeftMenuView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            addView(mLeftMenuView);
        }

        if (mBottomMenuView != null) {
            mBottomMenuView.setId(BOTTOM_MENU_VIEW_ID);
            mBottomMenuView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            addView(mBottomMenuView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 用户操作滑动
     */
    public boolean onSwipe(MotionEvent ev) {
        // Returns false only when a release ends in closing; ACTION_DOWN, ACTION_MOVE, releases
        // that open a menu and any other action return true.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // dis is how far the finger moved left since ACTION_DOWN, shifted by the open
                // menu's width so dragging continues from the open position. With a 200 px right
                // menu open, dragging 50 px right gives -50 + 200 = 150; with a 180 px left menu
                // open, dragging 40 px left gives 40 - 180 = -140.
                int dis = (int) (mDownX - ev.getX());
                if (state == STATE_RIGHT_OPEN) {
                    //当右侧菜单打开的时候，进行滑动
                    if (mRightMenuView != null)
                        dis += mRightMenuView.getWidth();
                } else if (state == STATE_LEFT_OPEN && mLeftMenuView != null) {
                    //当左侧菜单打开的时候，进行滑动
                    dis -= mLeftMenuView.getWidth();
                }
                LogUtil.d("scroll", "move dis =" + dis);
                swipe(dis);
                break;
            // Opening happens only from the closed state, so when a menu is already open any
            // release falls through to smoothCloseMenu. With a 200 px right menu, a release 101 px
            // left of the down point opens it, but 100 px closes it, because the test is strictly
            // greater than 200 / 2.
            case MotionEvent.ACTION_UP:
                //向左滑动超过右侧菜单一半宽度时打开右侧菜单
                if (mRightMenuView != null && mDownX - ev.getX() > mRightMenuView.getWidth() / 2 && state == 0) {
                    smoothOpenRightMenu();
                    //向右滑动超过左侧菜单一半宽度时打开左侧菜单
                } else if (mLeftMenuView != null && (ev.getX() - mDownX) > mLeftMenuView.getWidth() / 2 && state == 0) {
                    smoothOpenLeftMenu();
                } else {
                    smoothCloseMenu();
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * 是否右侧菜单栏打开
     */
    public boolean isRightOpen() {
        return state == STATE_RIGHT_OPEN;
    }


    /**
     * 是否左侧菜单栏打开
     */
    public boolean isLeftOpen() {
        return state == STATE_LEFT_OPEN;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 滑动，考虑两边滑动
     */
    private void swipe(int dis) {
        // Clamps dis to the range from minus the left menu's width to the right menu's width,
        // checking each bound only when that menu exists. It then moves the content to x = -dis
        // and keeps each side menu flush against it. With 200 px of content and a 150 px right
        // menu, dis 150 puts the content at -150..50 and the right menu at 50..200.
        LogUtil.d("swipe", "move dis =" + dis);
        //右侧滑动
        if (mRightMenuView != null && dis > mRightMenuView.getWidth()) {
            dis = mRightMenuView.getWidth();
            //左侧滑动
        } else if (mLeftMenuView != null && dis < -mLeftMenuView.getWidth()) {
            dis = -mLeftMenuView.getWidth();
        }

        // The bottom menu is not moved here, so it stays full width below the content while the
        // side menus slide.
        mContentView.layout(-dis, mContentView.getTop(),
                mContentView.getWidth() - dis, mContentView.getMeasuredHeight());

        if (null != mRightMenuView) {
            mRightMenuView.layout(mContentView.getWidth() - dis,
                    mRightMenuView.getTop(),
                    mContentView.getWidth() + mRightMenuView.getWidth() - dis,
                    mRightMenuView.getBottom());
        }

        // The left menu's right edge equals the content's left edge, -dis; smoothOpenLeftMenu
        // reads that edge as its starting offset.
        if (null != mLeftMenuView) {
            mLeftMenuView.layout(-mLeftMenuView.getWidth() - dis,
                    mLeftMenuView.getTop(),
                    -dis,
                    mLeftMenuView.getBottom());
        }

    }

    @Override
    public void computeScroll() {
        // While the bottom menu reports a touch, frames are skipped and no redraw is posted. The
        // scrollers are time based, so when this runs again the offset jumps to wherever the
        // animation should be by then.
        if (mBottomMenuView != null && mBottomMenuView.isTouch()) {
            //当底部的编辑控件在触摸的时候
            return;
        }
        LogUtil.d("computeScroll", "" + (mBottomMenuView != null && mBottomMenuView.isTouch()));
        LogUtil.d("computeScroll", "state" + state);
        if (state == STATE_RIGHT_OPEN) {
            //右侧展开的情况
            LogUtil.d("computeScroll", "STATE_RIGHT_OPEN" + !mOpenScroller.isFinished());
            // The open scroller's x is the offset itself, and the clamp in swipe holds the content
            // at the menu width if the scroller runs past it.
            if (mOpenScroller.computeScrollOffset()) {
                swipe(mOpenScroller.getCurrX());
                postInvalidate();
            }
        } else if (state == STATE_LEFT_OPEN) {
            //左侧展开的情况
            LogUtil.d("computeScroll", "STATE_LEFT_OPEN" + "" + !mOpenScroller.isFinished());
            if (mOpenScroller.computeScrollOffset()) {
                // Negated because offsets that reveal the left menu are negative.
                swipe(-mOpenScroller.getCurrX());
                postInvalidate();
            }
        } else if (state == STATE_CLOSE) {
            //关闭的情况
            LogUtil.d("computeScroll", "STATE_CLOSE" + "" + mOpenScroller.computeScrollOffset());
            if (mCloseScroller.computeScrollOffset()) {
                // The close scroller runs from 0 to mBaseX, and subtracting moves the offset back
                // toward 0 from whichever side it started. With the content at left -120, mBaseX
                // is 120 and the offsets run 120 → 0; with it at +90, they run -90 → 0.
                swipe(mContentView.getLeft() < 0 ? mBaseX
                        - mCloseScroller.getCurrX() : mCloseScroller.getCurrX()
                        - mBaseX);
                postInvalidate();
            }
        }
    }

    /**
     * 平滑关闭菜单
     */
    public void smoothCloseMenu() {
        LogUtil.d("smoothCloseMenu", "state" + state);
        // Set first so computeScroll takes its close branch. When the content is already at 0 no
        // scroll starts, but the bottom menu still hides and the listener is still told.
        state = STATE_CLOSE;
        if (mContentView.getLeft() < 0) {
            mBaseX = -mContentView.getLeft();
            mCloseScroller.startScroll(0, 0, -mContentView.getLeft(), 0, 350);
        } else if (mContentView.getLeft() > 0) {
            mBaseX = mContentView.getLeft();
            mCloseScroller.startScroll(0, 0, mContentView.getLeft(), 0, 350);
        }

        //执行隐藏动画
        hideAnimation(mBottomMenuView);
        if (onSwipeListener != null)
            onSwipeListener.onSwipeOpenCloseListener(this);

        postInvalidate();
        // Cleared at once rather than when the hide animation ends, so a showAnimation call made
        // during the hide is not blocked.
        isStartedAnimation = false;
    }

    /**
     * 平滑打开右侧菜单
     */
    public void smoothOpenRightMenu() {
        LogUtil.d("smoothOpenRightMenu", "state" + state);
        // State is set before the scroll starts so the next computeScroll frame takes the
        // right-open branch. The scroll starts at the current offset, -left, and runs a full menu
        // width further: a 200 px menu dragged to 120 runs 120 → 320 over 350 ms, and swipe holds
        // the content at 200 once that is passed.
        state = STATE_RIGHT_OPEN;
        // Requires a right menu. The listener is told of the open only when the bottom menu has
        // items.
        mOpenScroller.startScroll(-mContentView.getLeft(), 0,
                mRightMenuView.getWidth(), 0, 350);
        //底部菜单有菜单项时才显示
        if (mBottomMenuView != null && mBottomMenuView.getMenu() != null
                && mBottomMenuView.getMenu().getMenuItems().size() > 0) {
            // The show runs only if the bottom menu reports itself visible through isVisiable;
            // showAnimation adds its own guards.
            if (mBottomMenuView.isVisiable())
                showAnimation(mBottomMenuView);
            if (onSwipeListener != null)
                onSwipeListener.onSwipeOpenCloseListener(this);
        }
        postInvalidate();
    }

    /**
     * 平滑打开左侧菜单
     */
    public void smoothOpenLeftMenu() {
        LogUtil.d("smoothOpenLeftMenu", "state" + state);
        // Requires both a left and a bottom menu, which are used here without null checks. The
        // scroll starts at the left menu's right edge, which is the current offset negated, and
        // computeScroll negates it back.
        state = STATE_LEFT_OPEN;
        mOpenScroller.startScroll(mLeftMenuView.getRight(), 0,
                mLeftMenuView.getWidth(), 0, 350);
        //底部菜单有菜单项时才显示
        if (mBottomMenuView.getMenu() != null
                && mBottomMenuView.getMenu().getMenuItems().size() > 0) {
            if (mBottomMenuView.isVisiable())
                showAnimation(mBottomMenuView);
            if (onSwipeListener != null)
                onSwipeListener.onSwipeOpenCloseListener(this);
        }
        postInvalidate();
    }

    /**
     * 关闭菜单
     */
    public void closeMenu(int pos) {
        LogUtil.d("closeMenu", "state" + state);
        // Cancels any running close and jumps to 0 at once.
        if (mCloseScroller.computeScrollOffset()) {
            mCloseScroller.abortAnimation();
            swipe(0);
        }
        // Unlike smoothCloseMenu, the offset jumps straight to 0. The listener is told in every
        // case, even when nothing was open.
        if (state == STATE_RIGHT_OPEN || state == STATE_LEFT_OPEN) {
            state = STATE_CLOSE;
            swipe(0);
            hideAnimation(mBottomMenuView);
        }
        if (onSwipeListener != null)
            onSwipeListener.onSwipeOpenCloseListener(this);
        isStartedAnimation = false;
    }

    /**
     * 不平滑的打开右侧菜单
     */
    public void openRightMenu() {
        // Instant opens apply only from the closed state and touch neither the bottom menu nor the
        // listener; openLeftMenu below also requires a left menu.
        if (state == STATE_CLOSE) {
            state = STATE_RIGHT_OPEN;
            if (mRightMenuView != null) {
                swipe(mRightMenuView.getWidth());
            }
        }
    }

    /**
     * 不平滑的打开左侧菜单
     */
    public void openLeftMenu() {
        if (state == STATE_CLOSE) {
            state = STATE_LEFT_OPEN;
            swipe(-mLeftMenuView.getWidth());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Side menus get their natural width and exactly the content's height, so swipe and
        // onLayout can use their widths as the reveal distance.
        if (mRightMenuView != null)
            mRightMenuView.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(mContentView.getMeasuredHeight(),
                            MeasureSpec.EXACTLY));
        if (null != mLeftMenuView)
            mLeftMenuView.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(mContentView.getMeasuredHeight(),
                            MeasureSpec.EXACTLY));
        // The bottom menu spans this layout's full measured width, with the content's height as
        // its exact height.
        if (mBottomMenuView != null)
            mBottomMenuView.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mContentView.getMeasuredHeight(),
                        MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // While a side menu is open, layout passes leave the children where swipe put them.
        // Otherwise a relayout, such as the one each bottom-menu margin change requests, would put
        // the content back at 0.
        if (isLeftOpen() || isRightOpen())
            return;
        // Closed positions: the content fills the width, the right menu sits just past the right
        // edge and the left menu just before the left edge, and the bottom menu sits directly
        // below the content.
        mContentView.layout(0, 0, getMeasuredWidth(),
                mContentView.getMeasuredHeight());
        if (mRightMenuView != null) {
            mRightMenuView.layout(getMeasuredWidth(), 0, mContentView.getMeasuredWidth() +
                    mRightMenuView.getMeasuredWidth(), mContentView.getMeasuredHeight());
        }
        if (null != mLeftMenuView) {
            mLeftMenuView.layout(-mLeftMenuView.getMeasuredWidth(), 0, 0,
                    mContentView.getMeasuredHeight());
        }
        if (mBottomMenuView != null)
            mBottomMenuView.layout(0, mContentView.getMeasuredHeight(),
                getMeasuredWidth(), mContentView.getMeasuredHeight() + mBottomMenuView
                        .getMeasuredHeight());
    }

    /**
     * 设置菜单项布局的高度
     */
    public void setMenuHeight(int height) {
        // Only the right menu's height is changed. Its params are reassigned only when the height
        // differs, since setLayoutParams requests a new layout.
        Log.i("swipe_menu", "pos = " + position + ", height = " + height);
        if (mRightMenuView != null) {
            LayoutParams lp = (LayoutParams) mRightMenuView.getLayoutParams();
            if (lp.height != height) {
                lp.height = height;
                mRightMenuView.setLayoutParams(mRightMenuView.getLayoutParams());
            }
        }
    }

    /**
     * 以动画的效果显示
     */
    public void showAnimation(final SwipeBottomMenuView holder) {
        // Returns at once after a completed show until the flag is cleared, and also when the
        // bottom menu is gone.
        if (isStartedAnimation)
            return;
        if (mBottomMenuView.getVisibility() == View.GONE) {
            isStartedAnimation = false;
            return;
        }

        // init gives the bottom menu FrameLayout params, which are margin params, so the update
        // listener can change topMargin.
        final ViewGroup.MarginLayoutParams lp = holder.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams)
                holder.getLayoutParams() : null;
        // The top margin grows linearly from 0 to the bottom menu's current height over 250 ms,
        // and the params are reassigned on each frame so the change is laid out.
        ValueAnimator animator = ValueAnimator.ofInt(0, mBottomMenuView.getHeight());
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                lp.topMargin = value;
                holder.setLayoutParams(lp);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Marks the show as complete, which blocks further shows until the flag is
                // cleared.
                mBottomMenuView.setBackgroundDrawable(null);

                isStartedAnimation = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The fade-in starts 125 ms in and lasts 125 ms, so it ends together with the 250 ms
        // margin animation; the view becomes visible only when the fade begins.
        final AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setStartOffset(125);
        animation.setDuration(125);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                holder.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        animator.start();
        holder.startAnimation(animation);
    }

    /**
     * 自身隐藏
     */
    private void hideAnimation(final SwipeBottomMenuView holder) {
        // With no bottom menu, or a gone one, only the state is set to closed.
        if (mBottomMenuView == null || mBottomMenuView.getVisibility() == View.GONE) {
            state = STATE_CLOSE;
            return;
        }

        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.getLayoutParams();
        // This reverses showAnimation: the margin shrinks from its current value to 0 during the
        // second 125 ms, while the view fades out over the full 250 ms.
        ValueAnimator animator = ValueAnimator.ofInt(lp.topMargin, 0);
        animator.setStartDelay(125);
        animator.setDuration(125);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                lp.topMargin = value;
                holder.setLayoutParams(lp);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // setAlpha sets the view's own alpha property; the fade's fill-after result is a
                // separate transform that stays applied.
                holder.setBackgroundDrawable(null);
                holder.setAlpha(1);

                isStartedAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(250);
        // fillAfter keeps the view at zero alpha after the fade instead of letting it return to
        // full opacity.
        animation.setFillAfter(true);
        animator.start();
        holder.startAnimation(animation);
    }


    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    /**
     * Called with this layout on every smoothCloseMenu and closeMenu, and on a smooth open only
     * when the bottom menu has items.
     */
    public interface OnSwipeListener {
        void onSwipeOpenCloseListener(SwipeMenuLayout swipeMenuLayout);
    }

}
