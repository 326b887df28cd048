/*
 * Tip banner configured through setters and then build(): build swaps the pager's scroller for a
 * FixedDurationScroller by reflection, inflates itemCount + 1 pages with page 0 holding a copy of
 * the last tip, creates one indicator dot per tip, attaches the adapter on page 1 and may start
 * autoplay. Each page shows a tip, a background and pay label colored from bgColors, and a pay
 * button that calls payListener. autoPlayRunnable and onPageSelected share currentPosition, which
 * also picks the lit dot, while window attach and detach hand the runnable to and take it from the
 * handler. setTips and setBgColors must come before build.
 */
package com.ralrimex.workgroup.baselibrary.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.banner.lisenter.OnBottomTipsClickListener;
import com.ralrimex.workgroup.baselibrary.banner.lisenter.OnTopTipsClickListener;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TopTipsBanner extends FrameLayout implements ViewPager.OnPageChangeListener {
    public String tag;
    private int delayTime ;   // 默认广告条切换间隔时间
    private int scrollDuration ; //默认滚动时间
    private boolean autoPlay; // 自动滚动
    private boolean scrollable ;// 垂直滚动，默认关闭
    private int bannerLayoutId ; // 广告条容器ID
    private int tipsLayoutId ; // 提示信息View ID
    private Context context;
    /**
     * Size of the list given to setTips; views holds itemCount + 1 pages, and toRealPosition
     * divides by it.
     */
    private int itemCount ; // 列表项
    /**
     * Pager index, not tip index; set to 1 by setupViewPager, then updated by onPageSelected and
     * autoPlayRunnable.
     */
    private int currentPosition;
    private BannerDelayHandler handler;
    private View container;
    private ViewPager viewPager;
    private OnTopTipsClickListener topTipsClickListener;
    private OnBottomTipsClickListener bottomTipsClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private Typeface typeface;



    /**
     * Created in init, where the runnable reposts itself through this field.
     */
    private Runnable autoPlayRunnable = null;

    private FixedDurationScroller scroller;
    private List<String> tips;
    private List<View> views;
    private TipsPagerAdapter pagerAdapter;
    private LinearLayout pointLayout;
    /**
     * One dot per real tip; dot i is lit while the pager shows page i + 1.
     */
    private ImageView[] pointViews;
    /**
     * Text of each page's pay button, read only when fillViews builds pages; one specific value
     * also hides the VIP icon.
     */
    private String payText="开通会员";
    private boolean showPayView=true;
    private ArrayList<Integer> bgColors=new ArrayList<Integer>();
    private TextView shareView;
    private boolean boss;

    private IShareLisenter shareListener;
    /**
     * Writes the same fixed hint that fillViews writes, only when numbers is positive and the
     * share view was found; the number itself is not shown.
     */
    public void setHintText(int numbers){
        if(shareView!=null){
            if(numbers>0){
                shareView.setText("邀3人下载，送1个员工账号");
            }

        }

    }
    public TopTipsBanner(Context context) {
        this(context, null);
    }

    public TopTipsBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TopTipsBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }
    /**
     * Defaults are assigned before initViews inflates, because the inflate call reads
     * bannerLayoutId and fillViews later reads tipsLayoutId.
     */
    private void init(Context context) {
        tag="tips_banner";
        delayTime=2000;
        scrollDuration=800;
        autoPlay=true;
        scrollable=false;
        bannerLayoutId=R.layout.top_tips_banner;
        tipsLayoutId=R.layout.top_banner_view;
        itemCount=0;
        handler=new BannerDelayHandler();
        autoPlayRunnable=new Runnable() {
            @Override
            public void run() {
                // itemCount and autoPlay are checked on each run, so setAutoPlay(false) ends the
                // loop at its next step. With itemCount 3 and the pager on page 3, the increment
                // gives 4, equal to itemCount + 1, so the pager drops to page 0, a copy of the
                // last tip, without animation, and the immediate repost scrolls on to page 1.
                if (itemCount > 1 && autoPlay) {
                    currentPosition++;
                    if (currentPosition == itemCount + 1) {
                        currentPosition = 0;
                        viewPager.setCurrentItem(currentPosition,false);
                        handler.post(autoPlayRunnable);
                    } else {
                        viewPager.setCurrentItem(currentPosition);
                        // delayTime is read on each run, so setDelayTime takes effect from the
                        // next step.
                        handler.postDelayed(autoPlayRunnable, delayTime);
                    }
                }
            }
        };
        this.context = context;
        views = new ArrayList<>();

        initViews(context);
    }

    private void initViews(Context context) {
        views.clear();
        typeface=Typeface.createFromAsset(context.getAssets(), "myfont.TTF");
        // Called with null, so nothing is read and init's defaults stand.
        parseAttributes(context, null);  // 解析属性
        // attachToRoot true adds the layout's views to this banner and returns the banner, so the
        // lookups below search its own tree.
        View view = LayoutInflater.from(context).inflate(bannerLayoutId, this, true);
        container = view.findViewById(R.id.tipsBannerContainer);
        viewPager = (ViewPager) view.findViewById(R.id.tipsBannerViewPager);
        pointLayout= (LinearLayout) view.findViewById(R.id.point_layout);
        shareView=view.findViewById(R.id.share_view);
        shareAmoutView=view.findViewById(R.id.share_amout_view);

    }

    public void setBoss(boolean boss) {
        this.boss = boss;
    }

    public void setShareLisenter(IShareLisenter l){
        shareListener=l;
    }
    /**
     * Rebuilds the indicator row for size tips: size 1 or less goes through ViewUtil.hide, more
     * through ViewUtil.show, and old dots are removed first so a rebuild does not add a second
     * set.
     */
    private void setViewPagerPoint(int size){
        if(size<=1){//只有一页不显示点
            ViewUtil.hide(pointLayout);
        }else{
            ViewUtil.show(pointLayout);
        }
        if(pointLayout!=null&&pointLayout.getChildCount()>0){
            pointLayout.removeAllViews();
        }
        pointViews = new ImageView[size];
        for (int i = 0; i < pointViews.length; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(CustomViewUtil.computeDimension(getContext(), 5),CustomViewUtil.computeDimension(getContext(), 5),CustomViewUtil.computeDimension(getContext(), 5),CustomViewUtil.computeDimension(getContext(), 10));
            imageView.setLayoutParams(params);
            if (i == 0) {
                imageView.setBackgroundResource(ResourceUtil.getDrawableIdByName("wc_page_cheng_point"));//第一个页面需要显示选中状态
            } else {
                imageView.setBackgroundResource(ResourceUtil.getDrawableIdByName("wc_page_gray_point"));
            }
            pointViews[i] = imageView;
            pointLayout.addView(imageView);
        }

    }


    public void setPayLisenter(IPayLisenter l){
        payListener=l;
    }
    public void setShowPayView(boolean flag){
        this.showPayView=flag;
    }
    public TextView getShareView(){
        return shareView;
    }
    private TextView shareAmoutView;

    public void setPayText(String payText){
        this.payText=payText;
    }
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
     * Replaces ViewPager's private mScroller field with a FixedDurationScroller, so every animated
     * page change takes scrollDuration ms. scrollDuration is read here, so setScrollDuration must
     * come before build; if the field cannot be found or set, the exception is only logged and the
     * pager keeps its own scroller.
     */
    private void initScroller() {
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new FixedDurationScroller(viewPager.getContext());
            scroller.setScrollDuration(scrollDuration);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
    }

    /**
     * Setters return this so calls can chain before build().
     */
    public TopTipsBanner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public TopTipsBanner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public TopTipsBanner setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        return this;
    }

    public TopTipsBanner setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        return this;
    }

    /**
     * tips must not be null, since its size is read at once; the list itself is stored.
     */
    public TopTipsBanner setTips(List<String> tips) {
        this.tips = tips;
        this.itemCount=tips.size();
        return this;
    }

    /**
     * Order matters: the scroller is swapped first, and fillViews must fill views before
     * setupViewPager hands them to the adapter. With no listener the invite view stays hidden.
     */
    public TopTipsBanner build() {
        initScroller();
        fillViews(this.tips,null);
        setupViewPager();
        return this;
    }
    /**
     * Same as build(), but the invite view is shown and its clicks go to listener.
     */
    public TopTipsBanner build(final OnClickShareAmoutViewListener listener) {
        initScroller();
        fillViews(this.tips,listener);
        setupViewPager();
        return this;
    }
    public interface OnClickShareAmoutViewListener{
        public void OnClick(View v);
    }
    public void setBgColors(ArrayList<Integer> bgColors) {
        this.bgColors = bgColors;
    }

    public void setRightTextView(TextView rightTextView) {
        this.rightTextView = rightTextView;
    }
    private TextView rightTextView;
    public void setBgView(View bgView) {
        this.bgView = bgView;
    }
    private View bgView;
    private IPayLisenter payListener;
    public interface IPayLisenter{
        public void onClick(View v);
    }
    /**
     * Builds itemCount + 1 page views plus the dots and share views; a null or empty list instead
     * hides the container and keeps the previous pages, since views is cleared only on the
     * non-empty branch.
     */
    private void fillViews(List<String> list, final OnClickShareAmoutViewListener listener) {
        if (list != null && list.size() > 0) {
            views.clear();
            container.setVisibility(View.VISIBLE);
            // Index 0 gets the last tip and index i gets tip i - 1: tips A, B, C give pages C, A,
            // B, C, each colored from the matching bgColors entry.
            for (int i = 0; i <= itemCount; i++) {
                View v = LayoutInflater.from(context).inflate(tipsLayoutId, null);
                TextView tvTopTips;
                View bg;
                TextView payView;
                ImageView vipView;
                tvTopTips = v.findViewById(R.id.tvTopTips);
                bg=v.findViewById(R.id.top_bgview);
                payView = v.findViewById(R.id.pay);
                vipView=v.findViewById(R.id.vip);
                tvTopTips.setTypeface(typeface);

                if (i == 0) {
                    tvTopTips.setText(list.get(itemCount - 1));
                    // bgColors needs at least itemCount entries, or get throws
                    // IndexOutOfBoundsException.
                    bg.setBackgroundColor(bgColors.get(itemCount-1));
                    payView.setTextColor(bgColors.get(itemCount-1));
                } else {
                    tvTopTips.setText(list.get(i - 1));
                    bg.setBackgroundColor(bgColors.get(i-1));
                    payView.setTextColor(bgColors.get(i - 1));
                }

                payView.setText(payText);
                // showPayView and payText are read only here, so changing them after build shows
                // only after the next build.
                if(showPayView){
                    v.findViewById(R.id.right_layout).setVisibility(VISIBLE);
                }else{
                    v.findViewById(R.id.right_layout).setVisibility(GONE);
                }
                if(payText.equals("收徒赚现金")){
                    vipView.setVisibility(GONE);
                }else{
                    vipView.setVisibility(VISIBLE);
                }
                // payListener is read at click time, so setPayLisenter works before or after
                // build.
                payView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(payListener!=null){
                            payListener.onClick(v);
                        }
                    }
                });

                views.add(v);

            }
            // Dots count real tips, not pages, so page 0 has no dot of its own.
            setViewPagerPoint(itemCount);

            shareView.setText("邀3人下载，送1个员工账号");

            if(listener!=null){
                shareAmoutView.setVisibility(VISIBLE);
            }else{
                shareAmoutView.setVisibility(GONE);
            }
            shareAmoutView.setText("邀好友");

            shareAmoutView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.OnClick(v);
                    }
                }
            });
        } else {
            container.setVisibility(View.GONE);
            Log.e(tag, "The image data set is empty.");
        }
    }
    /**
     * Creates the adapter and registers this banner as page listener only on the first call; later
     * calls use notifyDataSetChanged, and because getItemPosition returns POSITION_NONE, every
     * page is rebuilt from the refilled views.
     */
    private void setupViewPager() {
        currentPosition = 1;
        if (pagerAdapter == null) {
            pagerAdapter = new TipsPagerAdapter();
            viewPager.setOnPageChangeListener(this);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setFocusable(true);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // Page 1 shows the first tip; the jump there is made without animation.
        viewPager.setCurrentItem(currentPosition, false);
        if (autoPlay) {
            startAutoPlay();
        }
    }
    /**
     * Removes autoPlayRunnable from the handler, then schedules it delayTime ms ahead;
     * setupViewPager and onAttachedToWindow both go through here.
     */
    public void startAutoPlay() {
        handler.remove(autoPlayRunnable);
        handler.postDelayed(autoPlayRunnable, delayTime);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // pagerAdapter is set only by setupViewPager, so reattaching restarts autoplay only after
        // build.
        if (autoPlay && pagerAdapter != null) {
            startAutoPlay();
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        // Takes the runnable off the handler when the banner leaves the window.
        handler.remove(autoPlayRunnable);
        super.onDetachedFromWindow();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * itemCount must be positive, as % by zero throws ArithmeticException. With itemCount 3, page
     * 0 gives -1 % 3 = -1, raised to 2, so the copy page maps to the last tip; pages 1 to 3 give 0
     * to 2.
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
        // State 0 is idle and 1 dragging; on either, resting on page 0 moves the pager without
        // animation to page itemCount, which shows the same tip, so swiping back past the first
        // tip keeps going.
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(toRealPosition(position));
        }
        // Dot i is lit when i equals position - 1: with itemCount 3, page 3 lights dot 2 and page
        // 0, the copy page, lights none. pointViews comes from fillViews, so build must have run.
        for(int i=0;i<pointViews.length;i++){
            if (i == currentPosition - 1) {
                pointViews[i].setBackgroundResource(ResourceUtil.getDrawableIdByName("wc_page_cheng_point"));
            } else {
                pointViews[i].setBackgroundResource(ResourceUtil.getDrawableIdByName("wc_page_gray_point"));
            }
        }

    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {}
    public void setOnTopTipsClickListener(OnTopTipsClickListener onTopTipsClickListener) {this.topTipsClickListener = onTopTipsClickListener;}
    public void setOnBottomTipsClickListener(OnBottomTipsClickListener onBottomTipsClickListener) {
        this.bottomTipsClickListener = onBottomTipsClickListener;
    }
    public interface IShareLisenter{
        public void onShare();
    }



    /**
     * Serves the prebuilt views list, so count and content change only through fillViews;
     * destroyItem removes a stored view, which lets instantiateItem add that same view again
     * later.
     */
    class TipsPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(views.get(position));
            View v = views.get(position);
            // Click listeners are attached when a page is instantiated, so tip listeners set later
            // reach only pages created after that.
            if (topTipsClickListener != null) {
                v.findViewById(R.id.tvTopTips).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tip owns a pair of indexes: top clicks report twice the tip index
                        // and bottom clicks that plus one, so tip 1 reports 2 and 3, and page 0
                        // reports as tip itemCount - 1.
                        topTipsClickListener.OnTopTipsClick(toRealPosition(position) * 2);
                    }
                });
            }
            if (bottomTipsClickListener != null) {
                v.findViewById(R.id.tvBottomTips).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomTipsClickListener.OnBottomTipsClick(toRealPosition(position) * 2 + 1);
                    }
                });
            }
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == o;
        }
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

}
