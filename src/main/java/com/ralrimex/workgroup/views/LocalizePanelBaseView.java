/*
 * Builds a floating letter-keyboard panel anchored at the bottom right of its parent. initialize
 * adds touch-absorbing placeholders, a text strip above the panel, a rounded frame holding the
 * body view a subclass supplies, and a shadow overlay, then binds the body's buttons by id. Key
 * presses grow a query in a shared StringBuilder and report the whole string to a
 * PanelViewListener; in localize type 2 each letter goes to the text-change listener instead.
 * setPanelValue pushes state back in: which letters are clickable, which candidate characters to
 * offer and what text shows above the panel. show runs a staged slide-in of the panel, its rows
 * and the shadow, and hide simply makes the view GONE.
 */
package com.ralrimex.workgroup.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

public class LocalizePanelBaseView extends FrameLayout {

    /**
     * Unique marker objects used as view tags so onMeasure and initializeCunstomAnimationViews can
     * find these children with findViewWithTag, which matches by equals and so by identity here.
     */
    public static final Object ALPHA_VIEW_TAG = new Object();
    public static final Object FRAME_PANEL_TAG = new Object();
    public static final Object SHADOW_BORDER_TAG = new Object();

    /**
     * Read from the display metrics in initialize; every size the panel uses is a fraction of
     * these values.
     */
    protected int mScreenWidth;
    protected int mScreenHeight;


    /**
     * Letter keys in panel order, 26 letters plus "#"; index i pairs with COLOR_ON_PANEL[i], and
     * both arrays have 27 entries.
     */
    public static final String[] ALPHA_ON_PANEL = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M"
            , "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Colour strings parsed with Color.parseColor, each at the same index as its letter in
     * ALPHA_ON_PANEL.
     */
    public static final String[] COLOR_ON_PANEL = {
            "#fcdbd6", "#dfefe5", "#feeedf", "#fce2c9", "#f9cd9c", "#ffebd0",
            "#e7f1d8", "#c9e3d6", "#99d0b9", "#c9e5e8", "#bfcae6", "#c9b6d4",
            "#E8D3E2", "#d9def1", "#93aad6", "#d2a6c7", "#f5a79a", "#fde0a6",
            "#fcd9c5", "#fefab3", "#99d0b9", "#f0f6e8", "#f5b297", "#fce9db",
            "#c8e2b2", "#fdeae6", "#764e3a"};

    private TextView mAlphaTextView;
    private View mContentBodyView;

    private Context mContext;
    private PanlViewTextChangeLisenter textChangeLisenter;
    private LocalizePanelBottomButtonClickLisenter mPanelBottomButtonClickLisenter;

    // 显示键盘阴影
    private ViewGroup mShadowBorder;

    protected Context mActivityContext;
    protected Context mAppContext;

    public void setPanelViewTextChangeLisenter(PanlViewTextChangeLisenter
                                                       textChangeLisenter) {
        this.textChangeLisenter = textChangeLisenter;
    }

    public void setPanelBottomButtonClickLisenter(LocalizePanelBottomButtonClickLisenter
                                                          mPanelBottomButtonClickLisenter) {
        this.mPanelBottomButtonClickLisenter = mPanelBottomButtonClickLisenter;
    }

    /**
     * Used only in localize type 2, where letter keys bypass the query buffer.
     */
    public interface PanlViewTextChangeLisenter {

        void onTextInput(String s);

        void onTextDelete();
    }

    public interface LocalizePanelBottomButtonClickLisenter {
        /**
         * 按钮点击事件
         */
        void onClick(int position);
    }


    /**
     * Each constructor only stores the context; nothing is built until initialize is called.
     */
    public LocalizePanelBaseView(Context context) {
        super(context);
        mContext = context;
    }

    public LocalizePanelBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public LocalizePanelBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Format string that gets the contact count as its argument; it is shown in the search text
     * when there are no candidate characters.
     */
    private int mSearchTextResId = R.string.people_all_contacts_number;

    /**
     * Ids that are zero or negative are ignored, so the default string stays in place.
     */
    public void setSearchTextResId(int resId) {
        if (resId > 0) {
            this.mSearchTextResId = resId;
        }
    }

    /**
     * Main callback set. setPanelValue and the click handlers call it without a null check, except
     * setContactNumber, so it must be set before the panel is used.
     */
    public interface PanelViewListener {
        void onLocalizeTextChange(String newText);

        void onClickAddNewView(View v);

        void onClickSearchView();

        int contactsNumber();
    }

    private PanelViewListener mListener;

    public void setPanelViewListener(PanelViewListener listener) {
        this.mListener = listener;
    }


    /**
     * Type 2 sends letter keys to PanelViewTextChangeLisenter; any other value appends them to the
     * query buffer.
     */
    public int getLocalizeType() {
        return mLocalizeType;
    }

    public void setLocalizeType(int localizeType) {
        mLocalizeType = localizeType;
    }

    private int mLocalizeType;

    /**
     * Must run after the subclass hooks can return views and after setGreenTheme,
     * setHideNewContactButton and setNewContactResid, because those flags are read only once, in
     * initAllChildViews. Children are added in z-order: placeholders, alpha strip, panel frame,
     * then the shadow drawn on top.
     */
    public void initialize() {
        float density = getResources().getDisplayMetrics().density;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        FrameLayout.LayoutParams params;

        // Child views are created with the context given to the constructor.
        mAppContext = mContext;

        // 右侧占位
        View rightPlaceHolder = new View(mAppContext);
        // A clickable 50dp strip down the right edge consumes touches there, so they do not reach
        // views behind the panel.
        params = new FrameLayout.LayoutParams(
                (int) (50 * density), LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        rightPlaceHolder.setClickable(true);
        addView(rightPlaceHolder, params);

        // 底部占位
        View bottomPlaceHolder = new View(mAppContext);
        // A second clickable area, half the screen wide and 50dp tall, sits at the bottom right
        // for the same reason.
        params = new FrameLayout.LayoutParams(mScreenWidth / 2, (int) (50 * density));
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        bottomPlaceHolder.setClickable(true);
        addView(bottomPlaceHolder, params);

        // createAlphaTextView must be overridden to return a view, because the base version
        // returns null and setTag would then fail.
        mAlphaTextView = createAlphaTextView();
        mAlphaTextView.setTag(ALPHA_VIEW_TAG);
        // The strip is 1/18 of the screen height. On a 1920px screen that is 106px, from integer
        // division, with a text size of 106 × 0.6 = 63.6px.
        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mScreenHeight / 18);
        // Integer division happens before the widening to double, so the fraction is already
        // dropped.
        double dimensionPixelSize = mScreenHeight / 18;
        mAlphaTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (dimensionPixelSize * 0.6));
        params.gravity = Gravity.TOP;
        addView(mAlphaTextView, params);

        FrameLayout fframePanel = new FrameLayout(mAppContext);
        fframePanel.setTag(FRAME_PANEL_TAG);
        // The panel takes fixed fractions of the screen. On 1080×1920 that gives (int) 499.8 = 499
        // px wide and (int) 949.5 = 949 px tall.
        params = new FrameLayout.LayoutParams(
                (int) (mScreenWidth * 0.46278), (int) (mScreenHeight * 0.49454000000000004));
        fframePanel.setBackgroundResource(R.drawable.wc_keyboard_corners_bg);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(fframePanel, params);

        // createContentBodyView must be overridden. initAllChildViews casts its result to
        // ViewGroup and looks up the key, search and popup ids inside it.
        mContentBodyView = createContentBodyView();
        // A clickable body keeps taps that miss a key from falling through the panel.
        mContentBodyView.setClickable(true);
        fframePanel.addView(mContentBodyView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mShadowBorder = new FrameLayout(mAppContext);
        mShadowBorder.setBackgroundResource(R.drawable.wc_people_lp_shadow_border);
        mShadowBorder.setTag(SHADOW_BORDER_TAG);
        // Reuses the panel frame's LayoutParams object, so the shadow border gets the same size
        // and bottom-right gravity and covers the panel exactly.
        addView(mShadowBorder, params);

        View mask = new View(mAppContext);
        mShadowBorder.addView(mask, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        initAllChildViews();
    }

    /**
     * Takes effect only if called before initialize, except in setPanelValue, which reads the flag
     * every time to choose how the count text is shown.
     */
    public void setGreenTheme(boolean isDark) {
        this.isGreenTheme = isDark;
    }

    /**
     * Read in initAllChildViews to hide the "#" key and in setPanelValue to show the bare count;
     * set it before initialize.
     */
    public void setHideNewContactButton(boolean hideNewContactButton) {
        isHideNewContactButton = hideNewContactButton;
    }

    private boolean isGreenTheme;
    private boolean isHideNewContactButton;

    /**
     * Clears only the query buffer; views and the last PanelValue are left unchanged, so an
     * identical PanelValue afterwards is still skipped.
     */
    public void reset() {
        mTempLocalizeStrBuilder.delete(0, mTempLocalizeStrBuilder.length());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must be measured first so the tagged views report their measured sizes below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int height_0 = findViewWithTag(ALPHA_VIEW_TAG).getMeasuredHeight();
        int height_1 = findViewWithTag(FRAME_PANEL_TAG).getMeasuredHeight();
        int width_1 = findViewWithTag(FRAME_PANEL_TAG).getMeasuredWidth();
        // The panel's own size is the frame's width and the strip plus frame height; placeholders
        // and shadow do not add to it.
        setMeasuredDimension(width_1, height_0 + height_1);
    }


    /**
     * 顶部字母
     */
    protected TextView createAlphaTextView() {
        // Hook for subclasses; this default returns null, which initialize cannot use.
        return null;
    }

    /**
     * 主要的 body view
     */
    protected View createContentBodyView() {
        // Hook for subclasses; this default returns null, which initialize cannot use.
        return null;
    }

    private ScrollTextView mChineseChooseView;
    private View mMoreChooseView;
    // 第一个按钮，搜索组件容器
    private View mChooseViewContainer;
    private ImageView mSearchIconView;
    private TextView mSearchTextView;

    private View mPopupSelectCharsArea;
    private View mFadeArrowView;
    private GridView mSelectChineseGridView;

    /**
     * Every PanelLetterButton found anywhere in the body tree, gathered by findKeyButtonViews.
     */
    private List<PanelLetterButton> mLetterButtons;
    private PanelImageButton mDeleteButton;
    private PanelImageButton mNewContactButton;

    /**
     * Current query text. Letter keys and candidate picks append to it, delete removes its last
     * character and reset empties it; every change except in type 2 is reported whole through
     * onLocalizeTextChange.
     */
    private StringBuilder mTempLocalizeStrBuilder = new StringBuilder();

    public void setNewContactResid(int newContactResid) {
        this.newContactResid = newContactResid;
    }

    /**
     * Zero means keep the "#" key's own image; only positive ids are applied.
     */
    private int newContactResid = 0;

    /**
     * Binds listeners and theme to the body's keys by resource id, so the body layout must contain
     * every id looked up here.
     */
    private void initAllChildViews() {
        // The list is collected once, so keys added to the body later get no listener and are
        // skipped by setPanelValue.
        mLetterButtons = findKeyButtonViews((ViewGroup) mContentBodyView);
        for (PanelLetterButton btn : mLetterButtons) {
            btn.setGreenTheme(isGreenTheme);
            btn.setOnClickListener(mLetterButtonClickListener);
        }
        mDeleteButton = mContentBodyView.findViewById(R.id.loc_del);
        mDeleteButton.setOnClickListener(mDeleteButtonClickListener);
        mDeleteButton.setGreenTheme(isGreenTheme);

        mNewContactButton = mContentBodyView.findViewById(R.id.loc_Sharp);
        // A non-positive id leaves the button's own image in place.
        if(newContactResid>0){
            mNewContactButton.setResId(newContactResid);
        }
        mNewContactButton.setGreenTheme(isGreenTheme);

        // Either the green theme or the hide flag makes the "#" key invisible. It is made
        // invisible rather than gone, so the key grid keeps its spacing.
        if (isGreenTheme) {
            ViewUtil.hideInvisible(mNewContactButton);
        }

        if (isHideNewContactButton) {
            ViewUtil.hideInvisible(mNewContactButton);
        }
        mNewContactButton.setOnClickListener(mNewContactButtonClickListener);

        mChooseViewContainer = mContentBodyView.findViewById(R.id.chinese_text_container);

        mChineseChooseView = mContentBodyView.findViewById(R.id.loc_chinese_text_view);
        // Tapping the candidate strip opens search, while choosing a character in it, through
        // OnChooseCharListener, appends that character to the query.
        mChineseChooseView.setOnClickListener(mChineseChooseViewClickListener);
        mChineseChooseView.setOnChooseCharListener(mChineseOnChooseListener);

        mMoreChooseView = mContentBodyView.findViewById(R.id.more_button);
        // The "more" button shows the full candidate list in the popup grid.
        mMoreChooseView.setOnClickListener(mMoreChooseViewClickListener);

        mSearchIconView = (ImageView) mContentBodyView.findViewById(R.id.search_icon);
        mSearchTextView = (TextView) mContentBodyView.findViewById(R.id.search_text);
        mSearchIconView.setImageResource(R.drawable.wc_people_menu_search_contact);

        // Candidate popup area holding the grid and a close arrow, which setPanelValue hides on
        // every update.
        mPopupSelectCharsArea = mContentBodyView.findViewById(R.id.popup_chinese_chars);
        mSelectChineseGridView = mPopupSelectCharsArea.findViewById(R.id.select_chinese_gridview);
        mSelectChineseGridView.setOnItemClickListener(mGridViewItemClickListener);

        mFadeArrowView = mPopupSelectCharsArea.findViewById(R.id.fadeout_arrow_button);
        mFadeArrowView.setOnClickListener(mFadeOutViewClickListener);

        // Must come after the body is bound, since it reads the row container from the body.
        initializeCunstomAnimationViews();
    }


    /**
     * 设置同事总数
     */
    public void setContactNumber() {
        // Without a listener there is no count to show, so the text is left unchanged.
        if (mListener == null) {
            return;
        }

        int count = mListener.contactsNumber();
        // The count fills the placeholder of the mSearchTextResId format string.
        mSearchTextView.setText(getContext().getResources().getString(mSearchTextResId, count));
        mSearchTextView.setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
        mSearchTextView.setPadding(0, 0, 0, CustomViewUtil.computeDimension(mAppContext, 3));
    }


    /**
     * 将搜索出来的字母变颜色
     */
    private SpannableString getAlphaText(final String str) {
        SpannableString ss = new SpannableString(str);

        for (int i = 0; i < str.length(); i++) {
            for (int j = 0; j < ALPHA_ON_PANEL.length; j++) {
                if (str.charAt(i) == ALPHA_ON_PANEL[j].toCharArray()[0]) {
                    final int alphaIndex = j;
                    ss.setSpan(new ClickableSpan() {
                                   @Override
                                   public void updateDrawState(@NonNull TextPaint ds) {
                                       super.updateDrawState(ds);
                                       ds.setColor(Color.parseColor(COLOR_ON_PANEL[alphaIndex]));
                                       ds.setUnderlineText(false); // 去掉下划线
                                   }

                                   @Override
                                   public void onClick(@NonNull View widget) {

                                   }
                               },
                            i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }

        }

        return ss;
    }

    private PanelValue mLastPanelValue;
    private PanelValue mPanelValue;

    /**
     * 设置面板内容
     */
    public void setPanelValue(PanelValue panelValue) {
        // A null value is rejected outright rather than being treated as an empty panel.
        if (panelValue == null) {
            throw new NullPointerException("value == null!!");
        }

        // Stored before the comparison so the "more" and grid handlers always read the latest
        // value, even when the UI update is skipped.
        mPanelValue = panelValue;

        // PanelValue compares its three strings by content, so pushing an equal value again does
        // no UI work.
        if (mPanelValue.equals(mLastPanelValue)) {
            return;
        }

        LogUtil.d(panelValue.toString());
        String localizeText = mPanelValue.localizeStr;
        if (!TextUtils.isEmpty(localizeText)) {
            // The strip spans and lines up with the content body, so the body must already be laid
            // out for getWidth and getX to be meaningful.
            mAlphaTextView.getLayoutParams().width = mContentBodyView.getWidth();
            mAlphaTextView.setX(mContentBodyView.getX());
            float contentBodyTop = mContentBodyView.getY();
            LogUtil.d("setPanelValue: " + mContentBodyView.getY());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAlphaTextView.getLayoutParams();
            // The top margin is set only while it is still zero, so it keeps the body's top from
            // the first non-empty text; a body at y 0 leaves it 0 and it is checked again next
            // time.
            if (params.topMargin == 0) {
                params.topMargin = (int) contentBodyTop;
            }
            ViewUtil.show(mAlphaTextView);
            mAlphaTextView.setText(localizeText);
        } else {
            ViewUtil.hide(mAlphaTextView);
        }

        // 设置字母是否可用
        if (mPanelValue.enableLetters != null) {
            // Matching is case-insensitive on the value side: "abc" becomes "ABC" and only the A,
            // B and C keys stay clickable. A null string leaves each key's clickability as it was.
            final String enableLetters = mPanelValue.enableLetters.toUpperCase();
            for (PanelLetterButton btn : mLetterButtons) {
                btn.setClickable(enableLetters.indexOf(btn.getAlphaChar()) != -1);
            }
        }

        // 设置可选字符
        String selectChars = mPanelValue.selectChars;

        // Old candidates are cleared first, so an empty selectChars leaves the strip blank.
        mChineseChooseView.clear();
        if (!TextUtils.isEmpty(selectChars)) {
            // 处理显示"更多"
            if (selectChars.length() > 4) {
                // Five or more candidates keep just the first three and show "more". For "abcde"
                // the strip shows "abc", and the popup grid still gets all five from mPanelValue.
                selectChars = selectChars.substring(0, (4 - 1));
                ViewUtil.show(mMoreChooseView);
            } else {
                ViewUtil.hide(mMoreChooseView);
            }

            // In the candidate case the search icon and count are hidden, and the container stops
            // taking clicks.
            mSearchTextView.setPadding(0, 0, 0, 0);
            ViewUtil.hide(mSearchIconView);
            ViewUtil.hide(mSearchTextView);
            mChineseChooseView.setText(selectChars);

            // 处理点击事件
            mChooseViewContainer.setClickable(false);
        } else {
            // With no candidates the search entry comes back. contactsNumber is called unguarded
            // here, so the listener must be set.
            ViewUtil.show(mSearchIconView);
            ViewUtil.show(mSearchTextView);
            int count = mListener.contactsNumber();


            // The normal theme shows the formatted string; the green theme, or the
            // hide-new-contact flag checked just below, shows only the number.
            if (!isGreenTheme) {
                mSearchTextView.setText(getContext().getResources().getString(mSearchTextResId, count));
            } else {
                mSearchTextView.setText(String.valueOf(count));
            }

            if (isHideNewContactButton) {
                mSearchTextView.setText(String.valueOf(count));
            }


            // The bottom padding of 3 units is restored, undoing the zero padding the candidate
            // branch sets.
            mSearchTextView.setPadding(0, 0, 0,
                    com.ralrimex.workgroup.baselibrary.util.CustomViewUtil.computeDimension(mAppContext, 3));

            ViewUtil.hide(mMoreChooseView);

            // setOnClickListener also makes the container clickable again, undoing
            // setClickable(false) from the candidate branch.
            mChooseViewContainer.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onClickSearchView();
                        }
                    });
        }

        // Any open candidate popup closes whenever the panel content changes.
        ViewUtil.hide(mPopupSelectCharsArea);
        // Recorded only after a full update, so an early return leaves the previous value as the
        // reference.
        mLastPanelValue = mPanelValue;
    }

    private OnClickListener mLetterButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            PanelLetterButton button = (PanelLetterButton) v;
            String alphaText = button.getAlphaChar();
            // In type 2 the letter is forwarded alone and the query buffer is untouched.
            if (mLocalizeType == 2) {
                if (textChangeLisenter != null) {
                    textChangeLisenter.onTextInput(alphaText);
                }
            } else {
                // Appends and reports the whole query: with "AB" buffered, pressing C sends "ABC".
                String modifiedLocalizeStr = mTempLocalizeStrBuilder.append(alphaText).toString();
                mListener.onLocalizeTextChange(modifiedLocalizeStr);
                LogUtil.d("onClickLocalizeButton: " + alphaText + ", doLocalize: " + modifiedLocalizeStr);
            }
        }
    };

    /**
     * Deletes the last query character and reports the shorter query to the main listener in any
     * localize type.
     */
    private OnClickListener mDeleteButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mTempLocalizeStrBuilder == null) {
                return;
            }

            // On an empty query the press does nothing and reports nothing.
            if (mTempLocalizeStrBuilder.length() > 0) {
                mTempLocalizeStrBuilder.deleteCharAt(mTempLocalizeStrBuilder.length() - 1);
                mListener.onLocalizeTextChange(mTempLocalizeStrBuilder.toString());

                LogUtil.d("onClickLocalizeButton: DEL,  doLocalize: "
                        + String.valueOf(mTempLocalizeStrBuilder));
            }
        }
    };

    /**
     * Forwards the "#" key press with the tapped view to the main listener.
     */
    private OnClickListener mNewContactButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mListener.onClickAddNewView(v);
            LogUtil.d("onClickLocalizeButton: DEL,  doLocalize: ");
        }
    };


    /**
     * Called when a candidate is picked in the strip: the query is rebuilt from
     * StringUtil.trimToEmpty of itself, then the chosen characters are appended and the result
     * reported.
     */
    private ScrollTextView.OnChooseCharListener mChineseOnChooseListener = new ScrollTextView.OnChooseCharListener() {
        @Override
        public void onChooseChar(String chars) {
            StringBuilder sb = mTempLocalizeStrBuilder;
            final String temp = StringUtil.trimToEmpty(sb.toString());

            // The buffer is emptied in place rather than replaced, because the other handlers and
            // reset share this same instance.
            sb.delete(0, sb.length());
            sb.append(temp);
            sb.append(chars);

            mListener.onLocalizeTextChange(sb.toString());
        }
    };


    private OnClickListener mChineseChooseViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mListener.onClickSearchView();
        }
    };

    /**
     * Opens the candidate grid: it fills the grid, lets the popup lay out unseen, then grows it
     * open.
     */
    private OnClickListener mMoreChooseViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing opens when no panel value or candidate list has been set.
            if (mPanelValue == null || mPanelValue.selectChars == null) {
                return;
            }

            CharsAdapter gridAdapter = new CharsAdapter(mAppContext);
            gridAdapter.setSelectChars(mPanelValue.selectChars);
            mSelectChineseGridView.setAdapter(gridAdapter);

            // INVISIBLE still takes part in layout, so the popup gets a real height to measure
            // while it stays hidden.
            mPopupSelectCharsArea.setVisibility(View.INVISIBLE);
            mPopupSelectCharsArea.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    final int targetHeight = mPopupSelectCharsArea.getHeight();
                    // Layout passes with zero height are ignored; the first one with a height
                    // removes the listener, so the animation is scheduled only once per click.
                    if (targetHeight > 0) {
                        mPopupSelectCharsArea.removeOnLayoutChangeListener(this);
                        // The 100ms delay starts the grow animation after the layout pass has
                        // finished.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popupMoreChooseView(targetHeight);
                            }
                        }, 100);
                    }
                }
            });
        }
    };

    private OnClickListener mFadeOutViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewUtil.hide(mPopupSelectCharsArea);
        }
    };

    /**
     * The grid position indexes the full, untruncated selectChars, matching the adapter's
     * getCount, so picks beyond the first three also work.
     */
    private AdapterView.OnItemClickListener mGridViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ViewUtil.hide(mPopupSelectCharsArea);

            String selectChar = String.valueOf(mPanelValue.selectChars.charAt(position));

            StringBuilder sb = mTempLocalizeStrBuilder;
            final String temp = StringUtil.trimToEmpty(sb.toString());
            // setLength(0) clears the shared buffer in place, as the strip handler does, before
            // the trimmed text and the picked character are appended.
            sb.setLength(0);
            sb.append(temp);
            sb.append(selectChar);

            mListener.onLocalizeTextChange(sb.toString());
        }
    };


    /**
     * Snapshot pushed in by setPanelValue: letters to enable (case-insensitive, null means
     * unchanged), candidate characters, and the text for the top strip (empty hides it).
     */
    public static final class PanelValue {
        public String enableLetters;
        public String selectChars;
        public String localizeStr;

        /**
         * Field-by-field comparison using the null-tolerant equal helper, so two values with the
         * same nulls and strings are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Exact class match; the class is final, so this only rules out other types.
            if (getClass() != obj.getClass())
                return false;

            PanelValue other = (PanelValue) obj;
            if (!equal(this.enableLetters, other.enableLetters)) {
                return false;
            }
            if (!equal(this.selectChars, other.selectChars)) {
                return false;
            }
            if (!equal(this.localizeStr, other.localizeStr)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // A constant hash is consistent with equals, since equal values always share it.
            return 42;
        }

        /**
         * Used for the debug log in setPanelValue.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("enableLetters: ").append(enableLetters);
            sb.append(",  selectChars: ").append(selectChars);
            sb.append(",  localizeStr: ").append(localizeStr);

            return sb.toString();
        }
    }

    /**
     * Direct children of the row container, one per key row, animated one by one in show.
     */
    private ViewGroup[] mAnimViewGroups;
    private ViewGroup mLetterContainer;

    /**
     * Caches the rows for show and hide. The loop casts each child to ViewGroup, so every direct
     * child of panel_content_view must be one.
     */
    private void initializeCunstomAnimationViews() {
        mLetterContainer = mContentBodyView.findViewById(R.id.panel_content_view);
        final int childCount = mLetterContainer.getChildCount();
        mAnimViewGroups = new ViewGroup[childCount];
        for (int i = 0; i < childCount; i++) mAnimViewGroups[i] = (ViewGroup) mLetterContainer.getChildAt(i);

        // Looks up the shadow border added in initialize by its tag; it is the same view already
        // held in the field.
        mShadowBorder = (ViewGroup) findViewWithTag(SHADOW_BORDER_TAG);
    }

    /**
     * Logs each row's y for debugging, then hides instantly with no exit animation.
     * mAnimViewGroups is filled in initialize, so that must run first.
     */
    public void hide() {
        for (int i = 0; i < mAnimViewGroups.length; i++) {
            LogUtil.d("1---> " + mAnimViewGroups[i].getY());
        }
        setVisibility(GONE);
    }

    public void show() {
        // Calling show while already visible does nothing, so the entrance never replays over a
        // visible panel.
        if (getVisibility() == VISIBLE) {
            return;
        }

        ObjectAnimator thisAnim = new ObjectAnimator();

        // The whole panel rises from one panel height below to y 0 while fading from 0.2 to full
        // opacity in 80ms. The rows wait for this to finish.
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("y", getHeight(), 0f);
        PropertyValuesHolder holderAlpha = PropertyValuesHolder.ofFloat("alpha", .2f, 1f);
        thisAnim.setTarget(this);
        thisAnim.setValues(holderY, holderAlpha);
        thisAnim.setInterpolator(new DecelerateInterpolator());
        thisAnim.setDuration(80);

        ObjectAnimator chooseViewAnim = new ObjectAnimator();
        // The popup area has its own slide of a third of the panel height, started together with
        // the rows.
        PropertyValuesHolder holderY2 = PropertyValuesHolder.ofFloat("y", getHeight() / 3, 0f);
        chooseViewAnim.setTarget(mPopupSelectCharsArea);
        chooseViewAnim.setValues(holderY2);
        chooseViewAnim.setInterpolator(new DecelerateInterpolator());
        chooseViewAnim.setDuration(200);

        final int animPartCount = 3;

        final int childCount = mAnimViewGroups.length;
        final float contentPanelBodyHeight = mContentBodyView.getHeight();
        // Rows are assumed to split the body height evenly. Each row i ends at i × itemHeight and
        // starts a third of the body lower.
        final float itemHeight = contentPanelBodyHeight / childCount;
        float yDelta = contentPanelBodyHeight / animPartCount;

        final ObjectAnimator[] objectAnimators = new ObjectAnimator[childCount];
        for (int i = 0; i < objectAnimators.length; i++) {
            // With a 600px body and 4 rows, itemHeight is 150 and yDelta is 200, so row 1 slides
            // from 350 to 150 over 200ms.
            PropertyValuesHolder animPropertyY = PropertyValuesHolder.ofFloat("y",
                    i * itemHeight + yDelta, (i) * itemHeight);
            PropertyValuesHolder animPropertyAlpha =
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f);

            objectAnimators[i] = ObjectAnimator.ofPropertyValuesHolder(
                    mAnimViewGroups[i],
                    animPropertyY, animPropertyAlpha);
            objectAnimators[i].setDuration(200);
            objectAnimators[i].setInterpolator(new DecelerateInterpolator());
            // Staggers the rows by 30ms each, so lower rows settle after upper ones.
            objectAnimators[i].setStartDelay(i * 30);
        }

        // The shadow fades in over 360ms after the row at index length/4 finishes. With 4 rows
        // that is row 1, about 230ms after the rows start.
        final ObjectAnimator borderShadowAnim = new ObjectAnimator();
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("alpha", .2f, 1f);
        borderShadowAnim.setTarget(mShadowBorder);
        borderShadowAnim.setValues(holder3);
        borderShadowAnim.setDuration(360);

        // Everything is parked far below before becoming visible, so nothing flashes in its final
        // place before its animator takes over.
        for (int i = 0; i < childCount; i++) {
            mAnimViewGroups[i].setY(2000);
        }
        setY(2000);
        mPopupSelectCharsArea.setY(200);
        setVisibility(VISIBLE);

        thisAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The shadow stays hidden while the panel slides, then reappears when its own fade
                // starts.
                ViewUtil.hide(mShadowBorder);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The row and popup animations start only once the panel slide ends, chaining the
                // stages.
                chooseViewAnim.start();
                for (int i = 0; i < childCount; i++) {
                    mAnimViewGroups[i].setVisibility(VISIBLE);
                    objectAnimators[i].start();
                }
            }
        });

        objectAnimators[objectAnimators.length / 4].addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                borderShadowAnim.start();
            }
        });
        borderShadowAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ViewUtil.show(mShadowBorder);
            }
        });
        thisAnim.start();
    }

    /**
     * Grows the popup's height from 0 to the measured height over 300ms by rewriting its
     * LayoutParams on each frame.
     */
    private void popupMoreChooseView(int targetViewHeight) {
        // The target comes from the earlier invisible layout pass in the "more" click handler.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, targetViewHeight)
                .setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = mPopupSelectCharsArea.getLayoutParams();
                params.height = h;
                mPopupSelectCharsArea.setLayoutParams(params);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // At the start the popup gets a 30dp height and is made visible, so it shows
                // before the first frame sets the animated height.
                ViewGroup.LayoutParams params = mPopupSelectCharsArea.getLayoutParams();
                params.height = ViewUtil.dip2px(getContext(), 30);
                mPopupSelectCharsArea.setLayoutParams(params);
                ViewUtil.show(mPopupSelectCharsArea);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams params = mPopupSelectCharsArea.getLayoutParams();
                // After the grow it returns to WRAP_CONTENT, so later grid contents size it
                // normally instead of keeping a fixed pixel height.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mPopupSelectCharsArea.setLayoutParams(params);
            }
        });
        valueAnimator.start();
    }

    /**
     * Depth-first search in child order. A PanelLetterButton is collected and its own children are
     * not searched; any other ViewGroup is searched recursively, so the list follows the layout
     * order.
     */
    public List<PanelLetterButton> findKeyButtonViews(ViewGroup parent) {
        final int childrenCount = parent.getChildCount();
        List<PanelLetterButton> btns = new ArrayList<PanelLetterButton>();
        for (int i = 0; i < childrenCount; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof PanelLetterButton) {
                btns.add((PanelLetterButton) childView);
            } else if (childView instanceof ViewGroup) {
                // Nested results are appended in place, keeping the top-to-bottom order of the
                // body layout.
                btns.addAll(findKeyButtonViews((ViewGroup) childView));
            }
        }

        return btns;
    }

    /**
     * Null-tolerant equality: two nulls are equal, and a null never equals a non-null value.
     */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Grid adapter showing one candidate character per cell. It is an inner class because it reads
     * the strip's text size from the outer view.
     */
    public class CharsAdapter extends BaseAdapter {

        /**
         * The adapter keeps its own context field, which hides the outer mAppContext of the same
         * name.
         */
        public CharsAdapter(Context appContext) {
            this.mAppContext = appContext;
        }

        public void setSelectChars(String selectChars) {
            mSelectChars = selectChars;

            notifyDataSetChanged();
        }

        private String mSelectChars;
        private Context mAppContext;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; new ones are inflated without a parent.
            if (convertView == null) {
                convertView = LayoutInflater.from(mAppContext).inflate(
                        R.layout.wc_localize_panel_select_char, null, false);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.select_char_tx);
            // Matching the strip's text size makes grid characters look the same as the candidates
            // above.
            textView.getPaint().setTextSize(mChineseChooseView.getTextSize());
            textView.setGravity(Gravity.FILL_HORIZONTAL);
            textView.setTextColor(mAppContext.getResources().
                    getColor(com.zenralia.phone.R.color.loc_button_letter_normal));
            // Position maps straight to a character index, within the range that getCount allows.
            char selectChar = mSelectChars.charAt(position);
            textView.setText(new String(new char[]{selectChar}));

            return convertView;
        }

        @Override
        public final int getCount() {
            // Zero cells until setSelectChars supplies a string.
            return mSelectChars == null ? 0 : mSelectChars.length();
        }

        @Override
        public final Object getItem(int position) {
            // Returns the character boxed as a Character, or null when no string has been set.
            return mSelectChars != null ? mSelectChars.charAt(position) : null;
        }

        @Override
        public final long getItemId(int position) {
            // Each cell's id is its position, since characters can repeat.
            return position;
        }
    }
}
