/*
 * Builds a horizontally scrollable tab strip: a weighted LinearLayout row of tabs sits inside a
 * FrameLayout that can also hold a selection bar drawn under the chosen tab. Tabs can be text,
 * image, image with text, a background resource or a caller-supplied view, and each is wrapped in
 * a TabItemContainer whose clicks go to setTabSelected(View). The selected index
 * mSelectedItemIndex is shared by selection, removal, badge colouring and bar placement, and a
 * TabBarListener is told about select, unselect and reselect events. Measuring caps each tab's
 * width, stretches the row to fill the viewport and sizes the bar to one tab.
 */
package com.ralrimex.inoutstock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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

import com.ralrimex.inoutstock.R;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class BottomTabBar extends HorizontalScrollView {

    /**
     * Fixed ids for the image, label and badge inside every tab. Each tab repeats them, so lookups
     * call findViewById on one tab container, which limits the search to that tab.
     */
    private final static int IMAGE_ID = 1000;
    private final static int TEXT_ID = 1001;
    private final static int MESSAGE_COUNT_ID = 1002;
    /**
     * Marks no position. It equals what indexOfChild returns for a view that is not a child, and
     * the lower-bound checks in setTabSelected(int), scrollBottomBar and onLayout compare against
     * it.
     */
    private static int INVALID_POS = -1;
    /**
     * These hold resource ids, not pixel sizes or colour values. They are resolved only when a tab
     * is created or restyled, so a new text size must be set before text tabs are added to affect
     * them.
     */
    private int mItemTextSize = R.dimen.BASIC_FONT_SIZE_FIXED_C;
    private int mSelectedColor = R.color.font_color_orange;
    private int mUnSelectedColor = R.color.font_color_D;

    private LinearLayout mTabContainer;

    private TabBarListener mTabBarListener;

    /**
     * Index of the selected tab within mTabContainer. It starts at 0 even when no tabs exist, and
     * removeTabItemView keeps it in range.
     */
    private int mSelectedItemIndex = 0;
    private int mMinTabItemWidth;

    /**
     * Per-tab width cap in pixels, read by TabItemContainer.onMeasure. Every onMeasure of the
     * strip recomputes it, and -1 turns the cap off.
     */
    private int mMaxTabItemWidth;
    /**
     * 45dp converted to pixels, used only as the minimum width of image tabs.
     */
    private int mTabDividerItemWidth;
    private DisplayMetrics mDisplayMetrics;

    private OnClickListener mTabItemClickListener;
    private FrameLayout mRootContainer;
    private ImageView mBottomSelectedBar;

    /**
     * Maps each caller-supplied tab view to its optional selection listener. It is created lazily,
     * so null means no custom view was ever added; a key with a null value still counts as custom.
     */
    private Map<View, IOnItemViewSelectedListener> mCustomViews;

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
     * Takes a dimension resource id, later passed to ViewUtil.setTextViewSize. Only text tabs
     * created by createTextItem after this call use it.
     */
    public void setItemTextSize(int textSize) {
        mItemTextSize = textSize;
    }

    /**
     * Both arguments are colour resource ids. New text tabs start in the unselected colour, and
     * setTabSelectedItem applies one of the two on each restyle.
     */
    public void setItemTextColor(int selectedColor, int normalColor) {
        mSelectedColor = selectedColor;
        mUnSelectedColor = normalColor;
    }

    /**
     * Shared by all three constructors; attrs is null for the plain one, so every styled attribute
     * then falls back to its default.
     */
    void initializeTabBar(AttributeSet attrs) {
        mDisplayMetrics = getContext().getResources().getDisplayMetrics();
        // 320dp in pixels, rounded to nearest; for example, density 2 gives 640.5, truncated to
        // 640. This is the cap only until the first measure pass replaces it.
        mMaxTabItemWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, mDisplayMetrics) + 0.5f);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the row stretch to the full width when all tabs fit, so the weighted
        // tabs share that space instead of hugging their content.
        setFillViewport(true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.Adrian_Custom_TabBar);
        // The fallback 80 is taken as pixels, not dp, because getDimensionPixelSize returns its
        // default unchanged.
        mMinTabItemWidth = typeArray.getDimensionPixelSize(R.styleable.Adrian_Custom_TabBar_itemMinWidth, 80);
        mTabDividerItemWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, mDisplayMetrics) + 0.5f);
        typeArray.getDrawable(R.styleable.Adrian_Custom_TabBar_itemDivider);
        // When hasBottomBar is set, a drawable attribute is required; without it construction
        // fails with IllegalStateException.
        boolean hasBottomBar = typeArray.getBoolean(R.styleable.Adrian_Custom_TabBar_hasBottomBar, false);
        Drawable bottomBarDrawable = null;
        if (hasBottomBar) {
            bottomBarDrawable = typeArray.getDrawable(R.styleable.Adrian_Custom_TabBar_itemBottomBar);
            if (bottomBarDrawable == null) {
                throw new IllegalStateException("there is a bottombar, please set its drawable attribute");
            }
        }

        // Recycled before any view is built; every value needed later has already been copied into
        // fields or locals.
        typeArray.recycle();

        mTabContainer = new LinearLayout(getContext());
        // Measures all weighted children at the width of the widest one, so the tabs come out
        // equal. scrollBottomBar and onLayout rely on this when they take one child's width for
        // all tabs.
        mTabContainer.setMeasureWithLargestChildEnabled(true);
        // The row and the optional bottom bar share this frame. The bar is added after the row, so
        // it draws on top of the tabs' bottom edge.
        mRootContainer = new FrameLayoutInner(getContext());
        mRootContainer.addView(mTabContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        addView(mRootContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The bar is created only after mRootContainer exists, because createBottomBar adds it to
        // that frame.
        if (hasBottomBar && bottomBarDrawable != null) {
            setBottomBar(bottomBarDrawable);
        }

        mTabItemClickListener = new TabItemOnClickListener();
    }

    /**
     * Builds a label centred in a RelativeLayout, with a hidden single-line count badge to its
     * right, aligned with its top. The badge stays GONE until setTabItemCount or
     * setTabSelectedItemMessageCount shows it.
     */
    protected View createTextItem(CharSequence text) {
        RelativeLayout tabLayout = new RelativeLayout(getContext());
        tabLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tabLayout.setGravity(Gravity.CENTER);


        TextView messageTxv = new TextView(getContext());
        messageTxv.setSelected(false);
        messageTxv.setGravity(Gravity.CENTER);
        messageTxv.setVisibility(View.GONE);
        messageTxv.setId(MESSAGE_COUNT_ID);
        messageTxv.setSingleLine(true);
        ViewUtil.setTextViewSize(getContext(), messageTxv, R.dimen.BASIC_FONT_SIZE_FIXED_E);
        int padding = CustomViewUtil.computeDimension(getContext(), 5);

        TextView textView = new TextView(getContext());
        textView.setSelected(false);
        textView.setText(text);
        // Reads mItemTextSize and mUnSelectedColor now, so later setter calls do not restyle this
        // tab.
        ViewUtil.setTextViewSize(getContext(), textView, mItemTextSize);
        textView.setTextColor(getResources().getColor(mUnSelectedColor));
        textView.setId(TEXT_ID);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, padding, 0, padding);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These rules refer to TEXT_ID, so the label's id must be set before they are added, as it
        // is above.
        messageParams.addRule(RelativeLayout.ALIGN_TOP, textView.getId());
        messageParams.addRule(RelativeLayout.RIGHT_OF, textView.getId());
        messageParams.leftMargin = CustomViewUtil.computeDimension(getContext(), 0);
        messageTxv.setPadding(padding, 0, padding, 0);

        tabLayout.addView(textView, params);
        tabLayout.addView(messageTxv, messageParams);
        return tabLayout;
    }

    /**
     * Uses imageSource as the image's background rather than its image content. The badge sits at
     * the top of the tab just right of the image, with a -3 margin so it overlaps the image edge,
     * and keeps the count shape as its background.
     */
    protected RelativeLayout createImageItem(int imageSource) {
        RelativeLayout tabLayout = new RelativeLayout(getContext());
        ImageView imgView = new ImageView(getContext());
        imgView.setSelected(false);
        imgView.setBackgroundResource(imageSource);
        imgView.setId(IMAGE_ID);

        TextView messageTxv = new TextView(getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        tabLayout.addView(imgView, params);

        messageTxv.setSelected(false);
        messageTxv.setBackgroundResource(R.drawable.wc_mesdialog_count_shape);
        messageTxv.setGravity(Gravity.CENTER);
        messageTxv.setVisibility(View.GONE);
        messageTxv.setId(MESSAGE_COUNT_ID);

        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        messageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        messageParams.addRule(RelativeLayout.RIGHT_OF, imgView.getId());
        int padding = CustomViewUtil.computeDimension(getContext(), 5);
        messageParams.leftMargin = CustomViewUtil.computeDimension(getContext(), -3);
        messageTxv.setPadding(padding, 0, padding, 0);

        tabLayout.addView(messageTxv, messageParams);
        return tabLayout;
    }

    /**
     * Resets the selection to 0 with no tabs present, so the next tab added becomes index 0 but is
     * not marked selected until a select call.
     */
    public void clearItem() {
        if (mTabContainer != null) {
            mTabContainer.removeAllViews();
        }
        mSelectedItemIndex = 0;
    }

    /**
     * Recomputes the per-tab cap on every pass. With a bounded width it is 60% of the width for
     * more than two tabs, or half for exactly two, and never more than 320dp; for example, a
     * 1000px exact width gives 600 with three tabs and 500 with two. One or zero tabs, or an
     * unspecified width, set it to -1, so tabs are not capped. It must run before super.onMeasure,
     * which measures the TabItemContainers that read it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMod = MeasureSpec.getMode(widthMeasureSpec);
        final int paddingWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int tabCount = mTabContainer.getChildCount();
        if (tabCount > 1 && (widthMod == MeasureSpec.AT_MOST
                || widthMod == MeasureSpec.EXACTLY)) {
            final int width = tabCount > 2
                    ? (int) (paddingWidth * 0.6)
                    : paddingWidth / 2;
            mMaxTabItemWidth = Math.min(width,
                    (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, mDisplayMetrics) + 0.5f));
        } else {
            mMaxTabItemWidth = -1;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Creates the bar on first use and afterwards only changes its background, so repeated calls
     * reuse one ImageView.
     */
    public void setBottomBar(int resId) {
        if (mBottomSelectedBar == null) {
            mBottomSelectedBar = createBottomBar();
        }

        if (mBottomSelectedBar != null) {
            mBottomSelectedBar.setBackgroundResource(resId);
        }
    }

    /**
     * Same as the resource variant but takes a drawable; it calls setBackgroundDrawable, with the
     * NewApi lint check suppressed on this method.
     */
    @SuppressLint("NewApi")
    public void setBottomBar(Drawable drawable) {
        if (mBottomSelectedBar == null) {
            mBottomSelectedBar = createBottomBar();
        }

        if (mBottomSelectedBar != null) {
            mBottomSelectedBar.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Adds a bottom-gravity ImageView to the root frame. FrameLayoutInner.onMeasure later forces
     * its width to one tab's width, and onLayout or scrollBottomBar sets its horizontal position.
     */
    protected ImageView createBottomBar() {
        ImageView imgView = new ImageView(getContext());
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        mRootContainer.addView(imgView, params);
        return imgView;
    }

    public BottomTabBar addTabItem(CharSequence text) {
        addTabItemView(createTextItem(text));
        return this;
    }

    /**
     * Image tabs go through addTabItemImageView, which uses a different minimum width from text
     * tabs.
     */
    public BottomTabBar addTabImageItem(int imageSource) {
        addTabItemImageView(createImageItem(imageSource));
        return this;
    }

    public BottomTabBar addTabImageTextItem(int imageSource, int itemResouceId) {
        addTabItemImageView(createImageTextItem(imageSource, itemResouceId));
        return this;
    }

    /**
     * Stacks an image, centred horizontally, over a label placed below it. A hidden single-line
     * badge is aligned to the image's top on its right, pulled back by a -10 margin to overlap the
     * image. The label uses a fixed font size and starts in the unselected colour.
     */
    private View createImageTextItem(int imageSource, int itemResouceId) {
        RelativeLayout tabLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ImageView imgView = new ImageView(getContext());
        imgView.setSelected(false);
        imgView.setImageResource(imageSource);
        imgView.setId(IMAGE_ID);
        imgView.setScaleType(ImageView.ScaleType.CENTER);
        tabLayout.addView(imgView, messageParams);


        TextView messageTxv = new TextView(getContext());
        messageTxv.setSelected(false);
        messageTxv.setBackgroundResource(R.drawable.wc_mesdialog_count_shape);
        messageTxv.setGravity(Gravity.CENTER);
        messageTxv.setVisibility(View.GONE);
        messageTxv.setId(MESSAGE_COUNT_ID);
        messageTxv.setSingleLine(true);
        messageTxv.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
        ViewUtil.setTextViewSize(getContext(), messageTxv, R.dimen.BASIC_FONT_SIZE_FIXED_D);

        RelativeLayout.LayoutParams messageTxvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        messageTxvParams.addRule(RelativeLayout.ALIGN_TOP, imgView.getId());
        messageTxvParams.addRule(RelativeLayout.RIGHT_OF, imgView.getId());


        int padding = CustomViewUtil.computeDimension(getContext(), 5);
        messageTxvParams.leftMargin = CustomViewUtil.computeDimension(getContext(), -10);
        messageTxv.setPadding(padding, 0, padding, 0);

        tabLayout.addView(messageTxv, messageTxvParams);

        TextView textView = new TextView(getContext());
        textView.setSelected(false);
        // setText with an int reads a string resource, so itemResouceId must be a valid string id.
        textView.setText(itemResouceId);
        ViewUtil.setTextViewSize(getContext(), textView, R.dimen.BASIC_FONT_SIZE_FIXED_D);
        textView.setTextColor(getResources().getColor(mUnSelectedColor));
        textView.setId(TEXT_ID);
        textView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textViewParams.addRule(RelativeLayout.BELOW, imgView.getId());
        tabLayout.addView(textView, textViewParams);

        return tabLayout;
    }

    /**
     * Resolves the string from this view's resources. An empty string adds no tab, which shifts
     * the positions of every tab added afterwards.
     */
    public BottomTabBar addTabItem(int resourceId) {
        Resources resource = getResources();
        if (resource != null) {
            CharSequence text = resource.getText(resourceId);
            if (!TextUtils.isEmpty(text)) {
                addTabItemView(createTextItem(text));
            }
        }
        return this;
    }

    /**
     * Same as addTabItem(int), but resolves the text from the given context's resources.
     */
    public BottomTabBar addTabItem(Context context, int resourceId) {
        Resources resource = context.getResources();
        if (resource != null) {
            CharSequence text = resource.getText(resourceId);
            if (!TextUtils.isEmpty(text)) {
                addTabItemView(createTextItem(text));
            }
        }
        return this;
    }

    /**
     * Wraps the caller's view as a tab and records it with its listener, so selectTabItem and
     * unselectTabItem can notify it. A null view adds nothing and registers nothing.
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
     * Registers the view with a null listener, so it counts as custom but receives no selection
     * callbacks.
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
     * Wraps an image tab in a clickable container whose child fills its width. The minimum width
     * adds getWidth, which is still 0 for a container that has not been laid out, so it comes to
     * the 45dp divider width.
     */
    protected BottomTabBar addTabItemImageView(View view) {
        if (mTabContainer != null) {
            TabItemContainer tabItemLayout = new TabItemContainer(getContext());
            tabItemLayout.setOnClickListener(mTabItemClickListener);
            tabItemLayout.setSelected(false);
            tabItemLayout.setGravity(Gravity.CENTER);
            tabItemLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tabItemLayout.setMinimumWidth(tabItemLayout.getWidth() + mTabDividerItemWidth);
            mTabContainer.addView(tabItemLayout, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        return this;
    }

    /**
     * Wraps any tab view in a clickable TabItemContainer with the attribute-driven minimum width.
     * It adds the container with zero width and weight 1, so the tabs share the row's width
     * equally.
     */
    protected BottomTabBar addTabItemView(View view) {
        if (mTabContainer != null) {
            TabItemContainer tabItemContainer = new TabItemContainer(getContext());
            tabItemContainer.setOnClickListener(mTabItemClickListener);
            tabItemContainer.setSelected(false);
            tabItemContainer.setGravity(Gravity.CENTER);
            tabItemContainer.addView(view);
            tabItemContainer.setMinimumWidth(mMinTabItemWidth);
            mTabContainer.addView(tabItemContainer, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }

        return this;
    }

    /**
     * Adds a tab that has only a background resource and no child view, so image, label and badge
     * lookups on it find nothing.
     */
    protected BottomTabBar addTabItemId(int resId) {
        if (mTabContainer != null) {
            TabItemContainer tabItemContainer = new TabItemContainer(getContext());
            tabItemContainer.setOnClickListener(mTabItemClickListener);
            tabItemContainer.setSelected(false);
            tabItemContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            tabItemContainer.setBackgroundResource(resId);
            tabItemContainer.setMinimumWidth(mMinTabItemWidth);
            mTabContainer.addView(tabItemContainer, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        return this;
    }

    /**
     * Swaps the image of the tab at position and refreshes its drawable state. It changes neither
     * mSelectedItemIndex nor any selected flag.
     */
    public BottomTabBar setTabSelectedItem(int imageSource, int position) {
        if (mTabContainer != null) {
            LinearLayout tabItemContainer = (LinearLayout) mTabContainer.getChildAt(position);
            ImageView iv = null;
            if (tabItemContainer != null) {
                iv = (ImageView) tabItemContainer.findViewById(IMAGE_ID);
            }
            if (iv != null) {
                iv.setImageResource(imageSource);
            }
            //refreshDrawableState方法是强制调用onCreateDrawableState(int extraSpace)
            //方法而且把setState得到的新状态设置为View的属性
            mTabContainer.getChildAt(position).refreshDrawableState();
        }

        return this;
    }

    /**
     * Restyles one tab for the given selection state without touching mSelectedItemIndex. It
     * replaces the image, replaces the label when id is positive, and colours the label with the
     * selected or unselected resource. A badge that has a background keeps font_color_A in both
     * states, while a plain badge switches between orange and font_color_D.
     */
    public BottomTabBar setTabSelectedItem(int imageSource, int id, int position, boolean isSelected) {
        if (mTabContainer != null) {
            LinearLayout tabItemContainer = (LinearLayout) mTabContainer.getChildAt(position);
            ImageView iv = null;
            if (tabItemContainer != null) {
                iv = (ImageView) tabItemContainer.findViewById(IMAGE_ID);
            }
            if (iv != null) {
                iv.setImageResource(imageSource);
            }
            TextView tabText = null;
            TextView countText = null;
            if (tabItemContainer != null) {
                tabText = (TextView) tabItemContainer.findViewById(TEXT_ID);
                countText = (TextView) tabItemContainer.findViewById(MESSAGE_COUNT_ID);
            }
            if (tabText != null) {
                // Zero or a negative id keeps the current label, so callers can change only the
                // colours.
                if (id > 0) {
                    tabText.setText(id);
                }
                if (isSelected) {
                    tabText.setTextColor(getResources().getColor(mSelectedColor));
                    if (countText != null) {
                        if (countText.getBackground() != null) {
                            countText.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
                        } else {
                            countText.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                        }
                    }
                } else {
                    tabText.setTextColor(getResources().getColor(mUnSelectedColor));
                    if (countText != null) {
                        if (countText.getBackground() != null) {
                            countText.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
                        } else {
                            countText.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                        }
                    }
                }
            }

            //refreshDrawableState方法是强制调用onCreateDrawableState(int extraSpace)
            //方法而且把setState得到的新状态设置为View的属性
            mTabContainer.getChildAt(position).refreshDrawableState();
        }

        return this;
    }

    /**
     * Shows count as plain coloured text: padding and background are cleared, and the colour is
     * orange only when position is the selected index. Counts above 99 show as 99+, so 150 gives
     * 99+ and 42 gives 42; zero or a negative count hides the badge. The colour is fixed at call
     * time, so a later selection change needs setTabSelectedItem to recolour it.
     */
    public BottomTabBar setTabItemCount(int count, int position) {
        TextView messageTxv;
        if (mTabContainer != null) {
            LinearLayout tabLayout = (LinearLayout) mTabContainer.getChildAt(position);
            if (tabLayout != null) {
                messageTxv = (TextView) tabLayout.findViewById(MESSAGE_COUNT_ID);
            } else {
                messageTxv = null;
            }
            if (messageTxv != null) {
                if (count > 0) {
                    messageTxv.setPadding(0,0,0,0);
                    if (mSelectedItemIndex != position) {
                        messageTxv.setTextColor(ResourceUtil.getColorById(R.color
                                .font_color_D));
                    } else {
                        messageTxv.setTextColor(ResourceUtil.getColorById(R.color
                                .font_color_orange));
                    }
                    messageTxv.setBackgroundDrawable(null);
                    messageTxv.setVisibility(View.VISIBLE);
                    if (count > 99) {
                        messageTxv.setText("99+");
                    } else {
                        messageTxv.setText(String.valueOf(count));
                    }
                } else {
                    messageTxv.setVisibility(View.GONE);
                }
            }
            //refreshDrawableState方法是强制调用onCreateDrawableState(int extraSpace)
            //方法而且把setState得到的新状态设置为View的属性
            mTabContainer.getChildAt(position).refreshDrawableState();
        }

        return this;
    }

    /**
     * 更新tab消息数量
     *
     * @param count    消息数量
     * @param position 位置
     */
    public BottomTabBar setTabSelectedItemMessageCount(int count, int position) {
        // Unlike setTabItemCount, shows the full number with no 99+ cap, on the work count shape
        // background with side padding. The colour is the same whether or not the tab is selected,
        // and zero or a negative count hides the badge.
        TextView messageTxv;
        if (mTabContainer != null) {
            LinearLayout tabLayout = (LinearLayout) mTabContainer.getChildAt(position);
            if (tabLayout != null) {
                messageTxv = (TextView) tabLayout.findViewById(MESSAGE_COUNT_ID);
            } else {
                messageTxv = null;
            }
            if (messageTxv != null) {
                if (count > 0) {
                    int padding = CustomViewUtil.computeDimension(getContext(), 5);
                    messageTxv.setPadding(padding, 0, padding, 0);
                    messageTxv.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
                    messageTxv.setBackgroundResource(R.drawable.wc_ku_work_count_shape);
                    messageTxv.setVisibility(View.VISIBLE);
                    messageTxv.setText(String.valueOf(count));
                } else {
                    messageTxv.setVisibility(View.GONE);
                }
            }
            //refreshDrawableState方法是强制调用onCreateDrawableState(int extraSpace)
            //方法而且把setState得到的新状态设置为View的属性
            mTabContainer.getChildAt(position).refreshDrawableState();
        }

        return this;
    }

    /**
     * Returns the TabItemContainer wrapper, not the view passed in when the tab was added; gives
     * null for an out-of-range position.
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
        }
        return 0;
    }

    /**
     * Keeps the selected index pointing at an existing tab. For example, with tab 3 selected,
     * removing tab 1 moves the index to 2. With three tabs and tab 2 selected, removing tab 2
     * leaves two tabs, so the index becomes 1. Removing the only tab gives 0.
     */
    public void removeTabItemView(int position) {
        if (mTabContainer != null) {
            View view = mTabContainer.getChildAt(position);
            if (mCustomViews != null) {
                mCustomViews.remove(view);
            }
            mTabContainer.removeViewAt(position);
            if (position < mSelectedItemIndex) {
                mSelectedItemIndex--;
            } else if (mSelectedItemIndex >= mTabContainer.getChildCount()) {
                mSelectedItemIndex = Math.max(0, mTabContainer.getChildCount() - 1);
            }
        }
    }

    public int getTabSelected() {
        return mSelectedItemIndex;
    }

    /**
     * Overwrites the stored selected index only; no view state, listener call or bar position
     * changes.
     */
    public void getTabSelectedPosition(int selectedPosition) {
        this.mSelectedItemIndex = selectedPosition;
    }

    /**
     * Handles a tab click, and ignores clicks entirely while no listener is set. A click on the
     * current tab reports a reselect. Otherwise the old tab is reported unselected and cleared
     * before the new one is marked and reported selected. In both cases the strip then scrolls to
     * centre the clicked tab.
     */
    void setTabSelected(View view) {
        if (mTabBarListener == null) {
            return;
        }

        int position = mTabContainer.indexOfChild(view);

        if (position != INVALID_POS) {
            // The old index is read before mSelectedItemIndex is updated, so onTabUnselected
            // receives the previous position.
            TabItemContainer oldTab = (TabItemContainer) mTabContainer.getChildAt(mSelectedItemIndex);
            if (oldTab == view) {
                mTabBarListener.onTabReselected(mSelectedItemIndex);
            } else {
                mTabBarListener.onTabUnselected(mSelectedItemIndex);
                unselectTabItem(oldTab);

                TabItemContainer newTab = (TabItemContainer) view;
                selectTabItem(newTab);
                mSelectedItemIndex = position;
                mTabBarListener.onTabSelected(mSelectedItemIndex);
            }

            animateToTab(position);
        }
    }

    /**
     * Marks the container selected, which drives any state-list drawables, and tells a custom
     * child view through its listener. Only the container's first child is checked, which is the
     * view the add methods placed there.
     */
    void selectTabItem(TabItemContainer container) {
        container.setSelected(true);
        View child = container.getChildAt(0);
        if (isCustomView(child)) {
            IOnItemViewSelectedListener listener = mCustomViews.get(child);
            if (listener != null) {
                listener.onItemViewSelectedStateChange(child, IOnItemViewSelectedListener.ITEM_VIEW_STATE_SELECTED);
            }
        }
    }

    /**
     * Mirror of selectTabItem, reporting the unselected state.
     */
    void unselectTabItem(TabItemContainer container) {
        container.setSelected(false);
        View child = container.getChildAt(0);
        if (isCustomView(child)) {
            IOnItemViewSelectedListener listener = mCustomViews.get(child);
            if (listener != null) {
                listener.onItemViewSelectedStateChange(child, IOnItemViewSelectedListener.ITEM_VIEW_STATE_UNSELECTED);
            }
        }
    }

    /**
     * Selects a tab from code and ignores out-of-range positions. Unlike a click, it runs whether
     * or not a listener is set and never calls onTabUnselected. The scroll is a distance: the
     * difference in tab count times the target tab's width, so moving from 0 to 3 with 200px tabs
     * scrolls 600px right.
     */
    public void setTabSelected(int position) {
        final int tabCount = mTabContainer.getChildCount();
        if (tabCount <= position || position <= INVALID_POS) {
            return;
        }

        final View view = mTabContainer.getChildAt(position);
        if (position == mSelectedItemIndex) {
            if (mTabBarListener != null) {
                mTabBarListener.onTabReselected(position);
            }
        } else {
            smoothScrollBy((position - mSelectedItemIndex) * view.getWidth(), 0);
            selectTabItem((TabItemContainer) view);
            unselectTabItem((TabItemContainer) mTabContainer.getChildAt(mSelectedItemIndex));
            mSelectedItemIndex = position;
            if (mTabBarListener != null) {
                mTabBarListener.onTabSelected(position);
            }
        }
    }

    /**
     * Moves the bar while a swipe is in progress. Its left edge is position tabs plus offset of
     * one tab, rounded: with 200px tabs, position 1 and offset 0.25 give 200 + 50 = 250, so the
     * bar spans 250 to 450. The last tab's width stands for every tab, which holds because the row
     * measures its children at the largest width. The next layout pass puts the bar back under the
     * selected index.
     */
    public void scrollBottomBar(int position, float offset) {
        if (mBottomSelectedBar == null || mSelectedItemIndex <= INVALID_POS) {
            return;
        }

        final int tabCount = mTabContainer.getChildCount();
        final int itemWidth = mTabContainer.getChildAt(tabCount - 1).getWidth();

        int nl = itemWidth * position + (int) (itemWidth * offset + 0.5f);

        mBottomSelectedBar.layout(nl, mBottomSelectedBar.getTop(), nl + itemWidth, mBottomSelectedBar.getBottom());

    }

    public void setTabBarListener(TabBarListener listener) {
        mTabBarListener = listener;
    }

    /**
     * True for any registered custom view, including one registered with a null listener.
     */
    boolean isCustomView(View view) {
        return mCustomViews != null && mCustomViews.containsKey(view);
    }

    /**
     * Scrolls only when the row is wider than the viewport, and centres the tab. For example, a
     * tab with left 600 and width 200 in a 500px viewport gives 600 - 150 = 450; smoothScrollTo
     * clamps values outside the scrollable range.
     */
    void animateToTab(int position) {
        final int tabCount = mTabContainer.getChildCount();
        final int extra = mTabContainer.getWidth();
        final int containerWidth = getWidth();

        if (tabCount <= position || extra <= containerWidth) {
            return;
        }

        final View view = mTabContainer.getChildAt(position);
        final int scrollPos = view.getLeft() - (containerWidth - view.getWidth()) / 2;

        smoothScrollTo(scrollPos, 0);
    }

    /**
     * Rounds to nearest for positive values; for example, 48dp at density 1.5 gives 72.5,
     * truncated to 72.
     */
    public static int dip2px(float dpValue, float densityValue) {
        return (int) (dpValue * densityValue + 0.5f);
    }

    /**
     * Wrapper around every tab; the selected flag set on it drives its drawable state, and its
     * onMeasure enforces mMaxTabItemWidth.
     */
    class TabItemContainer extends LinearLayout {

        public TabItemContainer(Context context) {
            super(context);
            initItemContainer();
        }

        void initItemContainer() {

        }

        /**
         * Measures once normally. When a positive cap is set and exceeded, it measures again at
         * exactly the cap, so a 700px tab with a 600px cap is forced to 600.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int measureWidth = getMeasuredWidth();

            if (mMaxTabItemWidth > 0 && measureWidth > mMaxTabItemWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxTabItemWidth, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Root frame that makes the tab row fill the viewport and sizes and places the bottom bar.
     */
    class FrameLayoutInner extends FrameLayout {
        public FrameLayoutInner(Context context) {
            super(context);
        }

        /**
         * When the frame is wider than the row, re-measures the row at exactly the frame width so
         * the weighted tabs spread out. The bar is then forced to the first tab's width, keeping
         * the height it was last measured with.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int tabWidth = mTabContainer.getMeasuredWidth();
            int containerWidth = getMeasuredWidth();
            if (containerWidth > tabWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY);
                mTabContainer.measure(widthMeasureSpec, heightMeasureSpec);
            }

            if (mTabContainer.getChildCount() > 0) {
                View firstChild = mTabContainer.getChildAt(0);
                int itemWidth = firstChild.getMeasuredWidth();

                if (mBottomSelectedBar != null) {
                    mBottomSelectedBar.measure(
                            MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(mBottomSelectedBar.getMeasuredHeight(), MeasureSpec.EXACTLY)
                    );
                }
            }
        }

        /**
         * After normal layout, places the bar under the selected tab at index times the last tab's
         * width; for example, index 2 with 200px tabs spans 400 to 600. The bar's top and bottom
         * stay where the frame laid them out.
         */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);

            if (mBottomSelectedBar != null) {
                final int tabCount = mTabContainer.getChildCount();
                if (tabCount > 0) {
                    final int itemWidth = mTabContainer.getChildAt(tabCount - 1).getMeasuredWidth();
                    if (mSelectedItemIndex > INVALID_POS) {
                        final int nl = itemWidth * mSelectedItemIndex;
                        mBottomSelectedBar.layout(nl, mBottomSelectedBar.getTop(), nl + itemWidth, mBottomSelectedBar.getBottom());
                    }
                }
            }
        }
    }

    /**
     * 选中状态
     */
    class TabItemOnClickListener implements OnClickListener {
        /**
         * Every tab container shares this one instance, so the clicked view itself identifies the
         * tab.
         */
        @Override
        public void onClick(View v) {
            BottomTabBar.this.setTabSelected(v);
        }
    }

    /**
     * Positions are indices in the tab row. onTabUnselected is sent only on the click path, not by
     * setTabSelected(int).
     */
    public interface TabBarListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    /**
     * Implemented by owners of custom tab views so they can restyle those views on selection;
     * state is one of the two constants below.
     */
    public interface IOnItemViewSelectedListener {

        int ITEM_VIEW_STATE_SELECTED = 1;  //selected
        int ITEM_VIEW_STATE_UNSELECTED = 2; //unselected

        /**
         * 选中状态改变
         *
         * @param v     子view
         * @param state ITEM_VIEW_STATE_SELECTED 选中  ITEM_VIEW_STATE_UNSELECTED 未选中
         */
        void onItemViewSelectedStateChange(View v, int state);
    }
}
