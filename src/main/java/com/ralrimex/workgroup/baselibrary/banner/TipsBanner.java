/*
 * Vertical tip banner that inflates its layout, reads timing and layout ids from XML attributes,
 * and lays tips out as itemCount + 1 pages, with page 0 holding a copy of the last tip so the
 * pager can wrap. toRealPosition turns pager indexes into tip indexes for forwarded page events,
 * and onPageScrollStateChanged moves off the copy page without animation. Once on the handler,
 * autoPlayRunnable advances currentPosition, reposts itself and fades bgView and rightTextView
 * between neighbouring entries of bgColors, so those three must be set before it runs.
 */
package com.ralrimex.workgroup.baselibrary.banner;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.banner.lisenter.OnBottomTipsClickListener;
import com.ralrimex.workgroup.baselibrary.banner.lisenter.OnTopTipsClickListener;

import java.util.ArrayList;
import java.util.List;

public class TipsBanner extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * One color per tip, in tip order; the autoplay fades read indexes up to itemCount - 1, so the
     * list needs at least itemCount entries.
     */
    private ArrayList<Integer> bgColors=new ArrayList<Integer>();
    private List<View> circleViews;
    private View bgView;
    private TextView rightTextView;
    public String tag = "tips_banner";
    private int delayTime = 2000;   // 默认广告条切换间隔时间
    private int scrollDuration = 800; //默认滚动时间
    private boolean autoPlay = true; // 自动滚动
    private boolean scrollable = false;// 垂直滚动，默认关闭
    private int bannerLayoutId = R.layout.tips_banner; // 广告条容器ID
    private int tipsLayoutId = R.layout.banner_tips; // 提示信息View ID
    private Context context;
    /**
     * Number of real tips; the pager has itemCount + 1 pages, and toRealPosition divides by it, so
     * it must be above zero before positions are mapped.
     */
    private int itemCount = 0; // 列表项
    /**
     * Pager index, not tip index; written by onPageSelected and autoPlayRunnable, read by
     * onPageScrollStateChanged.
     */
    private int currentPosition;
    private BannerDelayHandler handler = new BannerDelayHandler();
    private View container;
    private TipsBannerViewPager viewPager;
    private OnTopTipsClickListener topTipsClickListener;
    private OnBottomTipsClickListener bottomTipsClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private Typeface typeface;
    public TipsBanner(Context context) {
        this(context, null);
    }

    public TipsBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        circleViews = new ArrayList<>();
        init(context, attrs);
    }

    /**
     * Attributes are parsed before inflating because parseAttributes may replace bannerLayoutId,
     * which the inflate call uses.
     */
    private void init(Context context, AttributeSet attrs) {
        circleViews.clear();
        typeface=Typeface.createFromAsset(context.getAssets(), "myfont.TTF");
        parseAttributes(context, attrs);  // 解析属性
        // With attachToRoot true the layout's views become children of this banner and inflate
        // returns the banner, so the lookups below search its own tree.
        View view = LayoutInflater.from(context).inflate(bannerLayoutId, this, true);
        container = view.findViewById(R.id.tipsBannerContainer);

        // The view under this id must be a TipsBannerViewPager, or the cast throws
        // ClassCastException.
        viewPager = (TipsBannerViewPager) view.findViewById(R.id.tipsBannerViewPager);
    }

    /**
     * With attrs null nothing is read and every field keeps its initializer; otherwise missing
     * attributes fall back to those same defaults, and the layout ids to their current values.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {   // 获取自定义属性
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TipsBanner); // 获取自定义属性
            delayTime = array.getInt(R.styleable.TipsBanner_delay_time, 2000);  // 延迟时间
            scrollDuration = array.getInt(R.styleable.TipsBanner_scroll_duration, 800);
            autoPlay = array.getBoolean(R.styleable.TipsBanner_is_auto_play, true);
            scrollable = array.getBoolean(R.styleable.TipsBanner_is_scroll, false);
            bannerLayoutId = array.getResourceId(R.styleable.TipsBanner_banner_layout, bannerLayoutId);
            tipsLayoutId = array.getResourceId(R.styleable.TipsBanner_tips_layout, tipsLayoutId);
            array.recycle();
        }
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in the fades.
     */
    public void setBgColors(ArrayList<Integer> bgColors) {
        this.bgColors = bgColors;
    }

    public void setRightTextView(TextView rightTextView) {
        this.rightTextView = rightTextView;
    }

    public void setBgView(View bgView) {
        this.bgView = bgView;
    }

    /**
     * Builds itemCount + 1 tip views: index 0 gets the last tip and index i gets tip i - 1, so
     * tips A, B, C with itemCount 3 give pages C, A, B, C. The loop runs on itemCount, not the
     * list size, so itemCount must equal list.size().
     */
    private void setCircleViewList(List<String> list) {
        if (list != null && list.size() > 0) {
            container.setVisibility(View.VISIBLE);
            for (int i = 0; i <= itemCount; i++) {
                View v = LayoutInflater.from(context).inflate(tipsLayoutId, null);
                TextView tvTopTips;

                tvTopTips = v.findViewById(R.id.tvTopTips);
                tvTopTips.setTypeface(typeface);

                if (i == 0) {
                    tvTopTips.setText(list.get(itemCount - 1));
                } else {
                    tvTopTips.setText(list.get(i - 1));
                }
                circleViews.add(v);
            }
        } else {
            // Null or empty input hides the whole container and leaves circleViews as it was.
            container.setVisibility(View.GONE);
            Log.e(tag, "The image data set is empty.");
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Maps a pager index to a tip index, wrapping page 0 to the last tip: with itemCount 3, page 0
     * gives -1 % 3 = -1, raised to 2, and pages 1, 2, 3 give 0, 1, 2.
     */
    public int toRealPosition(int position) {
        int realPosition = (position - 1) % itemCount;
        if (realPosition < 0) {
            realPosition += itemCount;
        }
        return realPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
        // State 0 is idle and state 1 is dragging; on either, a pager resting on page 0, the copy
        // of the last tip, moves without animation to page itemCount, which shows the same tip, so
        // the swap is not visible and backward swiping can go on.
        switch (state) {
            case 0:
                if (currentPosition == 0) {
                    viewPager.setCurrentItem(itemCount, false);
                } else if (currentPosition == itemCount + 1) {
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case 1:
                if (currentPosition == itemCount + 1) {
                    viewPager.setCurrentItem(1, false);
                } else if (currentPosition == 0) {
                    viewPager.setCurrentItem(itemCount, false);
                }
            default:
                break;
        }
    }

    /**
     * Forwards the tip index in place of the pager index; offsets pass through unchanged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPosition in step with swipes so autoplay continues from the page the user
        // left.
        currentPosition = position;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(toRealPosition(position));
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {}
    public void setOnTopTipsClickListener(OnTopTipsClickListener onTopTipsClickListener) {this.topTipsClickListener = onTopTipsClickListener;}
    public void setOnBottomTipsClickListener(OnBottomTipsClickListener onBottomTipsClickListener) {
        this.bottomTipsClickListener = onBottomTipsClickListener;
    }
    /**
     * Acts only with more than one tip and autoPlay on. From page 1 with itemCount 3, runs scroll
     * to pages 2 and 3; the next increment gives 4, equal to itemCount + 1, so the pager drops to
     * page 0 without animation and the runnable reposts at once, and that run scrolls on to page
     * 1.
     */
    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (itemCount > 1 && autoPlay) {
                currentPosition++;
                if (currentPosition == itemCount + 1) {
                    currentPosition = 0;
                    viewPager.setCurrentItem(currentPosition, false);
                    // Posting with no delay makes the animated step from the copy page to page 1
                    // follow the silent jump right away.
                    handler.post(autoPlayRunnable);
                } else {
                    viewPager.setCurrentItem(currentPosition);
                    handler.postDelayed(autoPlayRunnable, delayTime);
                    // Page 1 is reached just after the wrap, so the fade runs from the last tip's
                    // color to the first tip's.
                    if (currentPosition == 1){
                        // ofInt on "backgroundColor" drives bgView.setBackgroundColor, and
                        // ArgbEvaluator blends each color channel so the steps between are real
                        // colors rather than raw int averages.
                        ValueAnimator anim = ObjectAnimator.ofInt(bgView, "backgroundColor",
                                bgColors.get(itemCount -1),
                                bgColors.get(0));
                        anim.setDuration(scrollDuration);
                        anim.setEvaluator(new ArgbEvaluator());
                        anim.setRepeatCount(0);
                        anim.setRepeatMode(ValueAnimator.REVERSE);
                        anim.start();
                        ValueAnimator anim2 = ObjectAnimator.ofInt(rightTextView, "textColor",
                                bgColors.get(itemCount -1),
                                bgColors.get(0));
                        anim2.setDuration(scrollDuration);
                        anim2.setEvaluator(new ArgbEvaluator());
                        anim2.setRepeatCount(0);
                        anim2.setRepeatMode(ValueAnimator.REVERSE);
                        anim2.start();
                    } else {
                        // currentPosition - 2 and currentPosition - 1 are the previous and current
                        // tips' indexes: page 3 with itemCount 3 fades from bgColors[1] to
                        // bgColors[2].
                        ValueAnimator anim = ObjectAnimator.ofInt(bgView, "backgroundColor",
                                bgColors.get(currentPosition-2),
                                bgColors.get(currentPosition-1));
                        anim.setDuration(scrollDuration);
                        anim.setEvaluator(new ArgbEvaluator());
                        anim.setRepeatCount(0);
                        anim.setRepeatMode(ValueAnimator.REVERSE);
                        anim.start();
                        ValueAnimator anim2 = ObjectAnimator.ofInt(rightTextView, "textColor",
                                bgColors.get(currentPosition-2),
                                bgColors.get(currentPosition-1));
                        anim2.setDuration(scrollDuration);
                        anim2.setEvaluator(new ArgbEvaluator());
                        anim2.setRepeatCount(0);
                        anim2.setRepeatMode(ValueAnimator.REVERSE);
                        anim2.start();
                    }

                }
            }
        }
    };
}
