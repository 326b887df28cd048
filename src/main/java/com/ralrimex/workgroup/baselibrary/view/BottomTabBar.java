/*
 * Builds a horizontally scrolling tab strip whose items are placed side by side in a LinearLayout,
 * with an optional selection bar drawn over it in a shared FrameLayout. Callers add text, image,
 * image-with-label or custom items; each is wrapped in a TabItemContainer that routes clicks to
 * setTabSelected, which updates the selected state, notifies the TabBarListener and scrolls the
 * tapped tab toward the centre. mSelectedItemIndex is the shared state: the selection setters, the
 * badge colouring and the layout of the bar in FrameLayoutInner all read it. Width rules flow from
 * onMeasure, which sets a per-item cap that each TabItemContainer applies when it measures itself.
 * Badges and labels are found inside each item by fixed view ids, so lookups rely on each item's
 * own subtree.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 底部的选项卡
 */
public class BottomTabBar extends HorizontalScrollView {

    /**
     * Fixed view ids reused in every item; findViewById is called on one item container at a time,
     * so the same id in many items never clashes.
     */
    private static final int TEXT_ID = 1001;
    private static final int IMAGE_ID = 1000;
    private static final int MESSAGE_COUNT_ID = 1002;
    /**
     * Marks "no position"; indexOfChild returns -1 for a view that is not a child, and every index
     * check compares against this value.
     */
    private static int INVALID_POS = -1;
    /**
     * Applied to image-with-label item text only when non-null at creation time.
     */
    private static Typeface mTypeface;
    /**
     * Holds one TabItemContainer per tab, in display order; every position argument in this class
     * indexes its children.
     */
    private LinearLayout mTabContainer;
    /**
     * Created lazily by setBottomBar; null means no selection bar is drawn or moved.
     */
    private ImageView mBottomSelectedBar;

    /**
     * Starts at 0, so the first tab is treated as selected until changed; the bar layout, the
     * badge colours and the select/unselect pair all read it.
     */
    private int mSelectedItemIndex = 0;
    private TabBarListener mTabBarListener;

    /**
     * A dimension resource id, not a pixel size; it is read when a text item is created, so
     * changing it affects only items added later.
     */
    private int mItemTextSize = R.dimen.BASIC_FONT_SIZE_FIXED_C;

    /**
     * 自定义Item视图集合
     */
    private Map<View, IOnItemViewSelectedListener> mCustomViews;

    private View.OnClickListener mTabItemClickListener;
    private FrameLayout mRootContainer;
    /**
     * Minimum width applied to each item when it is added; later changes do not resize existing
     * items.
     */
    private int mMinTabItemWidth;
    /**
     * Per-item width cap read by TabItemContainer.onMeasure; values of zero or less turn the cap
     * off.
     */
    private int mMaxTabItemWidth;
    /**
     * 45dp in pixels, added to the minimum width of items built by addTabItemImageView.
     */
    private int mTabDividerItemWidth;
    private DisplayMetrics mDisplayMetrics;

    /**
     * When true, selecting a text item also switches its font size between the D and E fixed
     * sizes.
     */
    private boolean isForBottom;
    private boolean isForCustomer;

    /**
     * Colour resource ids resolved when items are created or restyled, not colour values.
     */
    private int mSelectedColor = R.color.xxtx_header_color;
    private int mUnSelectedColor = R.color.font_color_D;

    /**
     * Each constructor funnels into initializeTabBar so the containers and the click listener
     * exist before any item can be added.
     */
    public BottomTabBar(Context context) {
        super(context);
        initializeTabBar(null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeTabBar(attrs);
    }

    public BottomTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeTabBar(attrs);
    }

    /**
     * Must be set before setTabSelectedItem is called for the font size switch to take effect.
     */
    public void setForBottom(boolean forBottom) {
        isForBottom = forBottom;
    }

    public void setItemTextSize(int itemTextSize) {
        mItemTextSize = itemTextSize;
    }

    /**
     * Both arguments are colour resource ids; unselected colour is used at creation, selected
     * colour when setTabSelectedItem or the count setters run.
     */
    public void setItemTextColor(int selectedColor, int unSelectedColor) {
        mSelectedColor = selectedColor;
        mUnSelectedColor = unSelectedColor;
    }

    /**
     * Overrides the minimum width with a third of the screen less 50 pixels, e.g. 1080 / 3 - 50 =
     * 310; only items added after this call use it.
     */
    public void setForCustomer(boolean forCustomer) {
        isForCustomer = forCustomer;
        if (isForCustomer) {
            mMinTabItemWidth = CustomViewUtil.getScreenWidth(getContext()) / 3 - 50;
        }
    }

    /**
     * Must run before any item is added: it creates mTabContainer, mRootContainer and the shared
     * click listener that every add method depends on.
     */
    void initializeTabBar(AttributeSet attrs) {

        mDisplayMetrics = this.getContext().getResources().getDisplayMetrics();
        // Starting cap of 320dp in pixels, rounded by adding 0.5 before truncation, e.g. density 2
        // gives 640.5, stored as 640; onMeasure later replaces it.
        mMaxTabItemWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, mDisplayMetrics) + 0.5f);

        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the content stretch to the scroll view's width when the tabs are
        // narrower than the screen.
        setFillViewport(true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TypedArray styles = this.getContext().obtainStyledAttributes(attrs, R.styleable.Adrian_Custom_TabBar);

        // Default minimum width is a seventh of the screen, e.g. 1080 / 7 = 154 pixels, unless the
        // itemMinWidth attribute is set.
        mMinTabItemWidth = styles.getDimensionPixelSize(R.styleable.Adrian_Custom_TabBar_itemMinWidth, CustomViewUtil.getScreenWidth(getContext()) / 7);
        mTabDividerItemWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, mDisplayMetrics) + 0.5f);
        styles.getDrawable(R.styleable.Adrian_Custom_TabBar_itemDivider);
        // Enabling hasBottomBar without an itemBottomBar drawable is rejected with an exception
        // during construction.
        boolean hasBottomBar = styles.getBoolean(R.styleable.Adrian_Custom_TabBar_hasBottomBar, false);
        Drawable itemBottomBar = null;
        if (hasBottomBar) {
            itemBottomBar = styles.getDrawable(R.styleable.Adrian_Custom_TabBar_itemBottomBar);
            if (itemBottomBar == null) {
                throw new IllegalStateException("there is a bottombar, please set its drawable attribute");
            }
        }

        // The TypedArray is recycled only after every attribute has been read; the drawable object
        // read before this stays usable.
        styles.recycle();
        mTabContainer = new LinearLayout(getContext());
        // With this on, weighted children are measured at least as wide as the largest one, so
        // tabs come out equal width.
        mTabContainer.setMeasureWithLargestChildEnabled(true);

        // The tab row and the selection bar share this frame so the bar can overlap the bottom of
        // the tabs.
        mRootContainer = new FrameLayoutInner(getContext());
        mRootContainer.addView(mTabContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        addView(mRootContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Must come after mRootContainer is created, because createBottomBar adds the bar into it.
        if (hasBottomBar && itemBottomBar != null) {

            setBottomBar(itemBottomBar);
        }

        mTabItemClickListener = new TabItemOnClickListener();
    }

    /**
     * Builds a centred label with a hidden badge anchored to the label's top-right; the label uses
     * mItemTextSize and mUnSelectedColor as they stand at call time.
     */
    protected View createTextItem(CharSequence text) {

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        relativeLayout.setGravity(Gravity.CENTER);


        TextView infoNumer = new TextView(this.getContext());
        infoNumer.setSelected(false);
        infoNumer.setGravity(Gravity.CENTER);
        infoNumer.setVisibility(View.GONE);
        // The badge gets MESSAGE_COUNT_ID so the count setters can find it; it stays GONE until a
        // count is shown.
        infoNumer.setId(MESSAGE_COUNT_ID);
        infoNumer.setBackgroundResource(R.drawable.wc_mesdialog_count_text_shape);
        infoNumer.setSingleLine(true);
        ViewUtil.setTextViewSize(getContext(), infoNumer, R.dimen.BASIC_FONT_SIZE_FIXED_F);
        int npadding = CustomViewUtil.computeDimension(getContext(), 5);


        TextView textView = new TextView(this.getContext());

        textView.setSelected(false);
        textView.setText(text);
        ViewUtil.setTextViewSize(getContext(), textView, mItemTextSize);
        textView.setTextColor(getResources().getColor(mUnSelectedColor));
        textView.setId(TEXT_ID);
        textView.setGravity(Gravity.CENTER);
        // Same 5-unit value pads the label vertically here and the badge horizontally further
        // down.
        textView.setPadding(0, npadding, 0, npadding);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);


        //room_count布局参数
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Anchoring by TEXT_ID requires the label to carry its id before these rules are built,
        // which is why setId comes first.
        params8.addRule(RelativeLayout.ALIGN_TOP, textView.getId());
        params8.addRule(RelativeLayout.RIGHT_OF, textView.getId());
        params8.leftMargin = CustomViewUtil.computeDimension(getContext(), 0);
        infoNumer.setPadding(npadding, 0, npadding, 0);


        relativeLayout.addView(textView, params);
        relativeLayout.addView(infoNumer, params8);
        return relativeLayout;
    }

    /**
     * Builds a pill-shaped label that fills the item width at a fixed 35-unit height, spaced by
     * its position among tabItemSorts items.
     */
    protected View createTextJNItem(CharSequence text, int position, int tabItemSorts) {
        int tabItemSort = tabItemSorts;

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        relativeLayout.setGravity(Gravity.CENTER);


        TextView infoNumer = new TextView(this.getContext());
        infoNumer.setSelected(false);
        infoNumer.setGravity(Gravity.CENTER);
        infoNumer.setVisibility(View.GONE);
        infoNumer.setId(MESSAGE_COUNT_ID);
        infoNumer.setBackgroundResource(R.drawable.wc_mesdialog_count_text_shape);
        infoNumer.setSingleLine(true);

        ViewUtil.setTextViewSize(getContext(), infoNumer, R.dimen.BASIC_FONT_SIZE_FIXED_E);
        int npadding = CustomViewUtil.computeDimension(getContext(), 3);
        int margin = CustomViewUtil.computeDimension(getContext(), 50);


        TextView textView = new TextView(this.getContext());

        textView.setSelected(false);
        textView.setText(text);
        ViewUtil.setTextViewSize(getContext(), textView, mItemTextSize);
        // Starts in the orange colour with the bg5 background; setTabSelectedItem swaps both when
        // isJiaoNang is set.
        textView.setTextColor(getResources().getColor(R.color.font_color_orange));
        textView.setId(TEXT_ID);
        textView.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg5));
        textView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams params = null;


        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CustomViewUtil.computeDimension(getContext(), 35));


        // First item gets a 50-unit outer left margin, last item a 50-unit outer right margin,
        // every other item 25 on each side; with tabItemSorts of 1, position 0 takes the first
        // branch only.
        if (position == 0) {
            params.setMargins(margin, CustomViewUtil.computeDimension(getContext(), 10), CustomViewUtil.computeDimension(getContext(), 25), CustomViewUtil.computeDimension(getContext(), 10));
        } else if (position == tabItemSort - 1) {
            params.setMargins(CustomViewUtil.computeDimension(getContext(), 25), CustomViewUtil.computeDimension(getContext(), 10), margin, CustomViewUtil.computeDimension(getContext(), 10));
        } else {
            params.setMargins(CustomViewUtil.computeDimension(getContext(), 25), CustomViewUtil.computeDimension(getContext(), 10), CustomViewUtil.computeDimension(getContext(), 25), CustomViewUtil.computeDimension(getContext(), 10));
        }


        params.addRule(RelativeLayout.CENTER_IN_PARENT);


        //room_count布局参数
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params8.addRule(RelativeLayout.ALIGN_TOP, textView.getId());
        params8.addRule(RelativeLayout.RIGHT_OF, textView.getId());
        params8.leftMargin = CustomViewUtil.computeDimension(getContext(), 0);
        // Pulling the badge left by the label's right margin places it at the label's right edge
        // instead of past the gap, e.g. a 25-unit margin becomes -25.
        params8.setMargins(-params.rightMargin, 0, 0, 0);
        infoNumer.setPadding(npadding, 0, npadding, 0);


        relativeLayout.addView(textView, params);
        relativeLayout.addView(infoNumer, params8);
        return relativeLayout;
    }

    /**
     * Builds a centred icon with a hidden badge beside it; the badge carries TEXT_ID, so
     * setTabItemText reaches it while lookups by MESSAGE_COUNT_ID find nothing in this item.
     */
    protected RelativeLayout createImageItem(int imageRes) {
        RelativeLayout imageLayout = new RelativeLayout(getContext());
        ImageView imageView = new ImageView(this.getContext());
        imageView.setSelected(false);
        imageView.setBackgroundResource(imageRes);
        imageView.setId(IMAGE_ID);

        TextView roomCountText = new TextView(this.getContext());

        //imageview布局参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageLayout.addView(imageView, params);


        roomCountText.setSelected(false);
        roomCountText.setBackgroundResource(R.drawable.wc_mesdialog_count_shape);
        roomCountText.setGravity(Gravity.CENTER);
        roomCountText.setVisibility(View.GONE);
        roomCountText.setId(TEXT_ID);

        //room_count布局参数
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params8.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params8.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        int ppadding = CustomViewUtil.computeDimension(getContext(), 5);
        // Negative margin tucks the badge three units into the icon's right edge.
        params8.leftMargin = CustomViewUtil.computeDimension(getContext(), -3);
        roomCountText.setPadding(ppadding, 0, ppadding, 0);
        imageLayout.addView(roomCountText, params8);

        return imageLayout;
    }

    /**
     * Removes the views only; entries in mCustomViews and mSelectedItemIndex are left as they
     * were.
     */
    public void clearItem() {
        if (mTabContainer != null) {
            mTabContainer.removeAllViews();
        }
    }

    /**
     * Recomputes the per-item width cap from the width it is offered before measuring children, so
     * each TabItemContainer sees the new cap during this pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        final int nTabs = mTabContainer.getChildCount();

        //如果有一个或没有子项，则无需继续测量
        if (nTabs > 1 && (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.EXACTLY)) {
            int limitWidth;
            // More than two tabs allow up to 60% of the width, e.g. 1080 gives 648; two tabs allow
            // half, e.g. 540; either is then limited to 320dp in pixels.
            if (nTabs > 2) {
                limitWidth = (int) (widthSize * 0.6);
            } else {
                limitWidth = widthSize / 2;
            }

            mMaxTabItemWidth = Math.min(limitWidth,
                    (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, mDisplayMetrics) + 0.5f));
        } else {
            mMaxTabItemWidth = -1;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Lazily creates the bar on first use and only swaps its background on later calls, so
     * repeated calls never add a second bar.
     */
    public void setBottomBar(int drawableId) {
        if (mBottomSelectedBar == null) {
            mBottomSelectedBar = createBottomBar();
        }

        if (mBottomSelectedBar != null) {
            mBottomSelectedBar.setBackgroundResource(drawableId);
        }

    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void setBottomBar(Drawable itemBottomBar) {
        if (mBottomSelectedBar == null) {
            mBottomSelectedBar = createBottomBar();
        }
        if (mBottomSelectedBar != null) {
            mBottomSelectedBar.setBackgroundDrawable(itemBottomBar);
        }
    }

    /**
     * Added after the tab row, so it is drawn over the tabs and sits at the frame's bottom; its
     * width is set later by FrameLayoutInner.onMeasure.
     */
    protected ImageView createBottomBar() {
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.BOTTOM;

        mRootContainer.addView(imageView, param);
        return imageView;
    }

    /**
     * Each add method returns this so calls can be chained; positions follow the order of the
     * calls.
     */
    public BottomTabBar addTabItem(CharSequence text) {
        final View itemView = createTextItem(text);
        addTabItemView(itemView);
        return this;
    }

    public BottomTabBar addTabImageItem(int imageRes) {
        final RelativeLayout layout = createImageItem(imageRes);
        addTabItemImageView(layout);
        return this;
    }

    /**
     * isClicked only changes the icon size at creation; the selected colour is applied separately
     * through setTabSelectedItem.
     */
    public BottomTabBar addTabImageTextItem(int imageRes, int textNorml, boolean isClicked) {
        final View layout = createImageTextItem(imageRes, textNorml, isClicked);
        addTabItemImageView(layout);
        return this;
    }

    private View createImageTextItem(int imageRes, int textNorml, boolean isClicked) {
        RelativeLayout imageLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = null;
        // The clicked icon is 22 units square and raised by 2, the normal one 20 units square.
        if (isClicked) {

            params = new RelativeLayout.LayoutParams(com.ralrimex.apkplug.utils.CustomViewUtil.computeDimension(getContext(), 22), com.ralrimex.apkplug.utils.CustomViewUtil.computeDimension(getContext(), 22));
            params.setMargins(0, -com.ralrimex.apkplug.utils.CustomViewUtil.computeDimension(getContext(), 2), 0, 0);
        } else {

            params = new RelativeLayout.LayoutParams(com.ralrimex.apkplug.utils.CustomViewUtil.computeDimension(getContext(), 20), com.ralrimex.apkplug.utils.CustomViewUtil.computeDimension(getContext(), 20));
        }

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ImageView imageView = new ImageView(this.getContext());
        imageView.setSelected(false);
        imageView.setImageResource(imageRes);
        imageView.setId(IMAGE_ID);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLayout.addView(imageView, params);

        TextView message_num = new TextView(this.getContext());
        message_num.setSelected(false);
        message_num.setBackgroundResource(R.drawable.plugcommon_mesdialog_count_shape);
        message_num.setTextColor(getResources().getColor(R.color.white));
        message_num.setGravity(Gravity.CENTER);
        message_num.setVisibility(View.GONE);
        message_num.setId(MESSAGE_COUNT_ID);
        message_num.setSingleLine(true);
        ViewUtil.setTextViewSize(getContext(), message_num, R.dimen.BASIC_FONT_SIZE_E);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_TOP, imageView.getId());
        params1.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        int ppadding = com.ralrimex.apkplug.utils.CustomViewUtil.computeDimension(getContext(), 5);
        // Negative left margin overlaps the badge five units onto the icon's right edge.
        params1.leftMargin = com.ralrimex.apkplug.utils.CustomViewUtil.computeDimension(getContext(), -5);
        message_num.setPadding(ppadding, 0, ppadding, 0);
        imageLayout.addView(message_num, params1);

        MarqueeControllableTextView textView = new MarqueeControllableTextView(this.getContext());
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 means the marquee repeats without end once it runs.
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(false);
        textView.setControllable(true);
        textView.setText(textNorml);
        textView.setSingleLine(true);
        InputFilter inputFilter = new InputFilter.LengthFilter(6);
        // The six-character length filter is attached after the first setText, so it governs text
        // set afterwards, such as through setTabItemText.
        textView.setFilters(new InputFilter[]{inputFilter});
        textView.setPadding(0, ppadding, 0, 0);
        ViewUtil.setTextViewSize(getContext(), textView, R.dimen.BASIC_FONT_SIZE_E);
        textView.setTextColor(ResourceUtil.getColorById(mUnSelectedColor));
        textView.setId(TEXT_ID);
        textView.setGravity(Gravity.CENTER);
        if (mTypeface != null)
            textView.setTypeface(mTypeface);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, imageView.getId());
        // Negative top margin pulls the label four units up under the icon.
        params.topMargin = com.ralrimex.apkplug.utils.CustomViewUtil.computeDimension(getContext(), -4);
        imageLayout.addView(textView, params);
        return imageLayout;
    }

    /**
     * An empty resource string adds no item, so later items take lower positions than the caller
     * may count on.
     */
    public BottomTabBar addTabItem(int textRes) {
        final Resources R = getResources();

        if (R != null) {
            CharSequence text = R.getText(textRes);
            if (!TextUtils.isEmpty(text)) {
                final View itemView = createTextItem(text);
                addTabItemView(itemView);
            }
        }

        return this;
    }

    public BottomTabBar addTabItem(Context context, int textRes) {
        final Resources R = context.getResources();

        if (R != null) {
            CharSequence text = R.getText(textRes);
            if (!TextUtils.isEmpty(text)) {
                final View itemView = createTextItem(text);
                addTabItemView(itemView);
            }
        }

        return this;
    }

    boolean isJiaoNang = false;

    /**
     * Sets isJiaoNang for the whole bar, so every later setTabSelectedItem call uses the pill
     * colours and backgrounds, whatever kind of item it targets.
     */
    public BottomTabBar addTabJNItem(Context context, int textRes, int tabPosition, int tabItemSort) {
        isJiaoNang = true;
        final Resources R = context.getResources();

        if (R != null) {
            CharSequence text = R.getText(textRes);
            if (!TextUtils.isEmpty(text)) {
                final View itemView = createTextJNItem(text, tabPosition, tabItemSort);
                addTabItemView(itemView);
            }
        }

        return this;
    }

    /**
     * Skips the item when text is null or empty, leaving positions unchanged.
     */
    public BottomTabBar addTabItem(Context context, String text) {
        final Resources R = context.getResources();

        if (R != null && !TextUtils.isEmpty(text)) {
            final View itemView = createTextItem(text);
            addTabItemView(itemView);
        }

        return this;
    }

    /**
     * 添加自定义Item视图
     */
    public BottomTabBar addCustomTabItemView(View view, IOnItemViewSelectedListener listener) {
        if (view != null) {
            addTabItemView(view);

            if (mCustomViews == null) {
                mCustomViews = new HashMap<View, IOnItemViewSelectedListener>();
            }

            mCustomViews.put(view, listener);
        }

        return this;
    }

    /**
     * Registers the view with no listener, so isCustomView is true for it but no state callback is
     * made.
     */
    public BottomTabBar addCustomTabItemView(View view) {
        if (view != null) {
            addTabItemView(view);

            if (mCustomViews == null) {
                mCustomViews = new HashMap<View, IOnItemViewSelectedListener>();
            }

            mCustomViews.put(view, null);
        }

        return this;
    }


    /**
     * Child spans the container width; the minimum width adds the 45dp divider width to the
     * container's width as read at this point.
     */
    protected BottomTabBar addTabItemImageView(View child) {
        if (mTabContainer != null) {
            final TabItemContainer container = new TabItemContainer(this.getContext());
            container.setOnClickListener(mTabItemClickListener);
            container.setSelected(false);
            container.setGravity(Gravity.CENTER);


            container.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            int width = container.getWidth();
            container.setMinimumWidth(width + mTabDividerItemWidth);

            //宽度、高度和权值
            mTabContainer.addView(container, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        }

        return this;
    }

    /**
     * Wraps the child in a clickable container; the container, not the child, is what indexOfChild
     * and the position-based setters work with.
     */
    protected BottomTabBar addTabItemView(View child) {
        if (mTabContainer != null) {
            final TabItemContainer container = new TabItemContainer(this.getContext());
            container.setOnClickListener(mTabItemClickListener);
            container.setSelected(false);
            container.setGravity(Gravity.CENTER);


            container.addView(child);

            // Reads mMinTabItemWidth now, so setForCustomer or the itemMinWidth attribute must be
            // in place before adding.
            container.setMinimumWidth(mMinTabItemWidth);

            //宽度、高度和权值
            mTabContainer.addView(container, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        }

        return this;
    }

    /**
     * Adds an item that has only a background resource and no child, so id lookups in it return
     * null and the setters leave it unchanged.
     */
    protected BottomTabBar addTabItemId(int id) {
        if (mTabContainer != null) {
            final TabItemContainer container = new TabItemContainer(this.getContext());
            container.setOnClickListener(mTabItemClickListener);
            container.setSelected(false);
            container.setGravity(Gravity.CENTER_HORIZONTAL);

            container.setBackgroundResource(id);

            container.setMinimumWidth(mMinTabItemWidth);

            //宽度、高度和权值
            mTabContainer.addView(container, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }

        return this;
    }


    /**
     * Swaps the icon only; selection index, colours and listener are untouched. The cast to
     * LinearLayout holds because every item is a TabItemContainer.
     */
    public BottomTabBar setTabSelectedItem(int imageRes, int position) {
        if (mTabContainer != null) {
            LinearLayout linearLayout = (LinearLayout) mTabContainer.getChildAt(position);
            ImageView iconImgView = null;

            if (linearLayout != null) {
                iconImgView = (ImageView) linearLayout.findViewById(IMAGE_ID);
            }

            if (iconImgView != null) {
                iconImgView.setImageResource(imageRes);
            }

            mTabContainer.getChildAt(position).refreshDrawableState();
        }

        return this;
    }

    /**
     * Restyles one item as selected or not without firing listener callbacks; only the selected
     * branch records position as mSelectedItemIndex, and a stringId of 0 or less keeps the current
     * label.
     */
    public BottomTabBar setTabSelectedItem(int imageRes, int stringId, int position,
                                           boolean isSelected) {
        if (mTabContainer != null) {
            LinearLayout linearLayout = (LinearLayout) mTabContainer.getChildAt(position);
            ImageView iconImgView = null;
            if (linearLayout != null) {
                iconImgView = (ImageView) linearLayout.findViewById(IMAGE_ID);
            }

            if (iconImgView != null) {
                iconImgView.setImageResource(imageRes);
            }

            TextView textView = null;
            TextView messageView = null;
            if (linearLayout != null) {
                textView = (TextView) linearLayout.findViewById(TEXT_ID);
                messageView = (TextView) linearLayout.findViewById(MESSAGE_COUNT_ID);
            }
            if (textView != null) {

                if (stringId > 0) {
                    textView.setText(stringId);
                }

                if (isSelected) {

                    // isJiaoNang items switch both text colour and pill background; other items
                    // change only text colour.
                    if (isJiaoNang) {
                        textView.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
                        textView.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg55));
                    } else {
                        textView.setTextColor(getResources().getColor(mSelectedColor));
                    }

                    // A badge with a background keeps the A colour whether selected or not; a
                    // plain-text badge follows the selected or D colour.
                    if (messageView != null && messageView.getBackground() != null) {
                        messageView.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
                    } else if (messageView != null) {
                        messageView.setTextColor(ResourceUtil.getColorById(mSelectedColor));
                    }
                    if (isForBottom) {
                        ViewUtil.setTextViewSize(getContext(), textView, R.dimen.BASIC_FONT_SIZE_FIXED_D);
                    }
                    mSelectedItemIndex = position;

                } else {

                    if (isJiaoNang) {
                        textView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                        textView.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg5));
                    } else {
                        textView.setTextColor(getResources().getColor(mUnSelectedColor));
                    }

                    if (messageView != null && messageView.getBackground() != null) {
                        messageView.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
                    } else if (messageView != null) {
                        messageView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                    }
                    if (isForBottom) {
                        ViewUtil.setTextViewSize(getContext(), textView, R.dimen.BASIC_FONT_SIZE_FIXED_E);
                    }
                }
            }

            mTabContainer.getChildAt(position).refreshDrawableState();
        }

        return this;
    }

    /**
     * Shows the count as plain text with no background or padding, coloured by whether position is
     * the recorded selection; zero or a negative count hides it.
     */
    public BottomTabBar setTabItemCount(int inner_count, int position) {
        if (mTabContainer != null) {
            LinearLayout linearLayout = (LinearLayout) mTabContainer.getChildAt(position);

            TextView countView = null;

            if (linearLayout != null) {
                countView = (TextView) linearLayout.findViewById(MESSAGE_COUNT_ID);
            }

            if (countView != null) {
                if (inner_count > 0) {
                    countView.setPadding(0, 0, 0, 0);
                    if (mSelectedItemIndex != position) {
                        countView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                    } else {
                        countView.setTextColor(ResourceUtil.getColorById(mSelectedColor));
                    }
                    countView.setBackgroundDrawable(null);
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(String.valueOf(inner_count));
                } else {
                    countView.setVisibility(View.GONE);
                }
            }

            if (linearLayout != null) {
                linearLayout.refreshDrawableState();
            }

        }

        return this;
    }

    /**
     * Targets the TEXT_ID view, which is the label in text items and the badge in plain image
     * items.
     */
    public BottomTabBar setTabItemText(String inner_str, int position) {
        if (mTabContainer != null) {
            LinearLayout linearLayout = (LinearLayout) mTabContainer.getChildAt(position);
            TextView textView = null;

            if (linearLayout != null) {
                textView = (TextView) linearLayout.findViewById(TEXT_ID);
            }

            if (textView != null) {
                textView.setText(inner_str);
            }

            if (linearLayout != null) {
                linearLayout.refreshDrawableState();
            }
        }

        return this;
    }

    /**
     * Text counterpart of the int version: a null or empty string hides the badge, any other
     * string is shown as plain text.
     */
    public BottomTabBar setTabItemCount(String inner_str, int position) {
        if (mTabContainer != null) {
            LinearLayout linearLayout = (LinearLayout) mTabContainer.getChildAt(position);

            TextView countView = null;

            if (linearLayout != null) {
                countView = (TextView) linearLayout.findViewById(MESSAGE_COUNT_ID);
            }

            if (countView != null) {
                if (!TextUtils.isEmpty(inner_str)) {
                    countView.setPadding(0, 0, 0, 0);
                    if (mSelectedItemIndex != position) {
                        countView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                    } else {
                        countView.setTextColor(ResourceUtil.getColorById(mSelectedColor));
                    }
                    countView.setBackgroundDrawable(null);
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(inner_str);
                } else {
                    countView.setVisibility(View.GONE);
                }
            }

            if (linearLayout != null) {
                linearLayout.refreshDrawableState();
            }

        }

        return this;
    }

    /**
     * Restyles the badge as a filled bubble each call; counts below 99 show as digits, 99 and
     * above as "99+", e.g. 98 shows "98" and 150 shows "99+".
     */
    public BottomTabBar setTabSelectedItemMessageCount(int count, int position) {
        if (mTabContainer != null) {
            LinearLayout linearLayout = (LinearLayout) mTabContainer.getChildAt(position);

            TextView countView = null;

            if (linearLayout != null) {
                countView = (TextView) linearLayout.findViewById(MESSAGE_COUNT_ID);
            }
            if (countView != null) {
                countView.setSingleLine(true);
                countView.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
                ViewUtil.setTextViewSize(getContext(), countView, R.dimen.BASIC_FONT_SIZE_FIXED_E);
                int ipadding = CustomViewUtil.computeDimension(getContext(), 5);
                countView.setPadding(ipadding, 0, ipadding, 0);
                countView.setBackgroundResource(R.drawable.wc_mesdialog_count_text_shape);
                if (count > 0) {
                    countView.setVisibility(View.VISIBLE);
                    if (count < 99)
                        countView.setText(String.valueOf(count));
                    else
                        countView.setText("99+");
                } else {
                    countView.setVisibility(View.GONE);
                }
            }

            if (linearLayout != null) {
                linearLayout.refreshDrawableState();
            }

        }

        return this;
    }

    /**
     * Shows the bubble for any string, including empty, and never hides it; use the int version or
     * setTabItemCount to hide.
     */
    public BottomTabBar setTabSelectedItemMessageCount(String countString, int position) {
        if (mTabContainer != null) {
            LinearLayout linearLayout = (LinearLayout) mTabContainer.getChildAt(position);

            TextView countView = null;

            if (linearLayout != null) {
                countView = (TextView) linearLayout.findViewById(MESSAGE_COUNT_ID);
            }
            if (countView != null) {
                countView.setSingleLine(true);
                countView.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
                ViewUtil.setTextViewSize(getContext(), countView, R.dimen.BASIC_FONT_SIZE_FIXED_F);
                int ipadding = CustomViewUtil.computeDimension(getContext(), 5);
                countView.setPadding(ipadding, 0, ipadding, 0);
                countView.setBackgroundResource(R.drawable.wc_mesdialog_count_text_shape);
                countView.setVisibility(View.VISIBLE);
                countView.setText(countString);
            }

            if (linearLayout != null) {
                linearLayout.refreshDrawableState();
            }

        }

        return this;
    }

    /**
     * Returns the item container, not the view passed in when adding; null for an out-of-range
     * position.
     */
    public View getTabItemView(int position) {
        if (mTabContainer != null) {
            return mTabContainer.getChildAt(position);
        }

        return null;
    }

    public int getTabItemCount() {
        if (mTabContainer != null) {
            return mTabContainer.getChildCount();
        } else {
            return 0;
        }
    }

    /**
     * Removes the custom-view entry by the container's first child, which is where addTabItemView
     * placed the caller's view.
     */
    public void removeTabItemView(int index) {
        if (mTabContainer != null) {
            View child = mTabContainer.getChildAt(index);

            if (mCustomViews != null && child instanceof ViewGroup) {
                mCustomViews.remove(((ViewGroup) child).getChildAt(0));
            }

            mTabContainer.removeViewAt(index);
        }
    }

    /**
     * Shared by all item containers; the clicked container is passed on so its index can be found.
     */
    class TabItemOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View paramView) {
            setTabSelected(paramView);
        }
    }

    /**
     * Measures normally, then re-measures at exactly mMaxTabItemWidth when the result exceeds a
     * positive cap, e.g. 700 measured with a cap of 648 becomes 648.
     */
    class TabItemContainer extends LinearLayout {
        public TabItemContainer(Context context) {
            super(context);
            this.initItemContainer();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            final int measureWidth = getMeasuredWidth();
            if (mMaxTabItemWidth > 0 && measureWidth > mMaxTabItemWidth) {
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(mMaxTabItemWidth, View.MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        }

        void initItemContainer() {
        }
    }

    /**
     * Widens the tab row to the frame when it came out narrower, then sizes the selection bar to
     * the first item's width while keeping the bar's own measured height.
     */
    class FrameLayoutInner extends FrameLayout {
        public FrameLayoutInner(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            final int basedLayoutWidth = mTabContainer.getMeasuredWidth();
            final int currentLayoutWidth = getMeasuredWidth();

            //调整子项控件宽度
            if (currentLayoutWidth > basedLayoutWidth) {
                mTabContainer.measure(MeasureSpec.makeMeasureSpec(currentLayoutWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }

            //调整选择条的宽度
            if (mTabContainer.getChildCount() > 0) {
                final View firstItem = mTabContainer.getChildAt(0);
                final int itemWidth = firstItem.getMeasuredWidth();

                if (mBottomSelectedBar != null) {
                    mBottomSelectedBar.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(mBottomSelectedBar.getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
            }
        }

        /**
         * Places the bar under the selected item by multiplying the index by the last item's
         * width, which assumes equal widths; e.g. index 2 at 120 pixels puts it at 240 to 360.
         */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);

            //布局选择条位置
            if (mBottomSelectedBar != null) {
                int childCount = mTabContainer.getChildCount();
                if (childCount > 0) {
                    final View lastItem = mTabContainer.getChildAt(childCount - 1);
                    final int itemWidth = lastItem.getMeasuredWidth();

                    if (mSelectedItemIndex > INVALID_POS) {
                        final int barLeft = mSelectedItemIndex * itemWidth;
                        mBottomSelectedBar.layout(barLeft,
                                mBottomSelectedBar.getTop(),
                                barLeft + itemWidth,
                                mBottomSelectedBar.getBottom());
                    }
                }
            }
        }
    }

    public int getTabSelected() {
        return mSelectedItemIndex;
    }

    /**
     * Click path: does nothing until a TabBarListener is set. Tapping the current tab reports a
     * reselect; otherwise the order is unselected callback, state swap, index update, then
     * selected callback.
     */
    void setTabSelected(final View child) {
        if (mTabBarListener == null) {
            return;
        }

        final int tabIndex = mTabContainer.indexOfChild(child);

        if (tabIndex != INVALID_POS) {
            // The old index may point past the current children, in which case lastTab is null and
            // unselectTabItem returns early.
            TabItemContainer lastTab = (TabItemContainer) mTabContainer.getChildAt(mSelectedItemIndex);

            if (lastTab == child) {
                mTabBarListener.onTabReselected(mSelectedItemIndex);
            } else {
                mTabBarListener.onTabUnselected(mSelectedItemIndex);

                unselectTabItem(lastTab);
                selectTabItem((TabItemContainer) child);

                mSelectedItemIndex = tabIndex;

                mTabBarListener.onTabSelected(tabIndex);
            }

            // Scrolls in both the reselect and change cases, so a reselected tab is brought into
            // view too.
            animateToTab(tabIndex);
        }
    }

    /**
     * Programmatic path: accepts only 0 to count - 1, updates the views whether or not a listener
     * is set and fires the callbacks only when one is.
     */
    public void setTabSelected(final int index) {
        if (mTabContainer.getChildCount() > index && index > INVALID_POS) {
            if (index == mSelectedItemIndex) {
                if (mTabBarListener != null) {
                    mTabBarListener.onTabReselected(index);
                }
            } else {
                if (mTabBarListener != null) {
                    mTabBarListener.onTabUnselected(mSelectedItemIndex);
                }
                unselectTabItem((TabItemContainer) mTabContainer.getChildAt(mSelectedItemIndex));
                selectTabItem((TabItemContainer) mTabContainer.getChildAt(index));

                mSelectedItemIndex = index;

                if (mTabBarListener != null) {
                    mTabBarListener.onTabSelected(index);
                }
            }

            animateToTab(index);
        }
    }

    /**
     * Despite its name, writes the selection index; like setmSelectedItemIndex it restyles nothing
     * and fires no callback, and the bar follows on the next layout.
     */
    public void getTabSelectedPosition(int mselectedItemIndex) {
        this.mSelectedItemIndex = mselectedItemIndex;
    }

    public void setmSelectedItemIndex(int index) {
        mSelectedItemIndex = index;
    }

    /**
     * Marks the container selected so selector drawables update, and notifies a registered
     * custom-view listener through the container's first child.
     */
    void selectTabItem(TabItemContainer container) {
        if (container == null) {
            return;
        }

        container.setSelected(true);

        View firstChild = container.getChildAt(0);

        if (isCustomView(firstChild)) {
            IOnItemViewSelectedListener listener = mCustomViews.get(firstChild);

            if (listener != null) {
                listener.onItemViewSelectedStateChange(firstChild, IOnItemViewSelectedListener.ITEM_VIEW_STATE_SELECTED);
            }
        }
    }

    void unselectTabItem(TabItemContainer container) {
        if (container == null) {
            return;
        }

        container.setSelected(false);

        View firstChild = container.getChildAt(0);

        if (isCustomView(firstChild)) {
            IOnItemViewSelectedListener listener = mCustomViews.get(firstChild);

            if (listener != null) {
                listener.onItemViewSelectedStateChange(firstChild, IOnItemViewSelectedListener.ITEM_VIEW_STATE_UNSELECTED);
            }
        }
    }

    /**
     * Moves the bar while paging: start is position times the last item's width plus the rounded
     * offset share, e.g. position 1, offset 0.25, width 200 gives 250 to 450.
     */
    public void scrollBottomBar(int position, float positionOffset) {
        if (mBottomSelectedBar != null && mSelectedItemIndex > INVALID_POS) {
            int objectStartX = 0;

            final int childCount = mTabContainer.getChildCount();
            final View lastView = mTabContainer.getChildAt(childCount - 1);
            final int childWidth = lastView.getWidth();

            objectStartX = position * childWidth + (int) (childWidth * positionOffset + 0.5f);

            mBottomSelectedBar.layout(objectStartX, mBottomSelectedBar.getTop(), objectStartX
                    + childWidth, mBottomSelectedBar.getBottom());
        }
    }

    public void setTabBarListener(TabBarListener listener) {
        mTabBarListener = listener;
    }

    /**
     * Callbacks are made from setTabSelected only; setTabSelectedItem and the index setters do not
     * call them.
     */
    public interface TabBarListener {
        /**
         * when a tab has being unselected
         */
        void onTabUnselected(int index);

        /**
         * when there is a tab being selected
         */
        void onTabSelected(int index);

        /**
         * when the selected tab has been reselected
         */
        void onTabReselected(int index);
    }

    boolean isCustomView(View v) {
        return mCustomViews != null && mCustomViews.containsKey(v);
    }

    /**
     * Scrolls only when the row is wider than this view, centring the tab: left minus half the
     * spare width, e.g. left 600, view 1080, tab 200 gives 600 - 440 = 160.
     */
    void animateToTab(int position) {
        int childTabCount = mTabContainer.getChildCount();
        int currentWidth = mTabContainer.getWidth();
        int occupyWidth = this.getWidth();

        if (childTabCount > position && currentWidth > occupyWidth) {
            final View tabView = mTabContainer.getChildAt(position);
            final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
            smoothScrollTo(scrollPos, 0);
        }
    }

    /**
     * Converts dip to pixels with rounding, e.g. 10 at scale 1.5 gives 15.5, stored as 15.
     */
    public static int dip2px(float dipValue, float scale) {
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 自定义TabItem视图状态修改监听器
     */
    public static interface IOnItemViewSelectedListener {
        /**
         * State values passed to onItemViewSelectedStateChange by selectTabItem and
         * unselectTabItem.
         */
        public static final int ITEM_VIEW_STATE_SELECTED = 1;
        public static final int ITEM_VIEW_STATE_UNSELECTED = 2;

        /**
         * 切换选中状态
         */
        public void onItemViewSelectedStateChange(View v, int state);
    }
}
