/*
 * Splits a vertical layout into an input view and a pane below it, and keeps the pane as tall as
 * the soft keyboard. Each measure pass compares the offered height with the tallest height seen so
 * far. A shrink larger than the minimum counts as an open keyboard, and its size becomes the pane
 * height and is saved for later instances. The show and close methods switch between pane and
 * keyboard, while onMeasure hides the pane and reports keyboard changes once the window has
 * actually resized.
 */
package com.ralrimex.workgroup.baselibrary.message.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.ralrimex.workgroup.baselibrary.R;

/**
 * 聊天输入区：输入框（silInputView）下面是输入面板（silInputPane，表情、常用语、附件等）。
 * 面板与软键盘互斥、同高：窗口因软键盘变矮时记下键盘高度（存到 "keyboard" 偏好的 "height"），
 * 面板按这个高度显示，切换时输入区不跳动。
 */
public class SmoothInputLayout extends LinearLayout {

    public static final String PREFERENCES_NAME = "keyboard";
    public static final String KEY_HEIGHT = "height";

    /** 软键盘打开或关闭时回调 */
    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean isChanged);
    }

    /** 记下新的键盘高度、面板高度随之改变后回调 */
    public interface UpdatePanlLisenter {
        void onUpdate();
    }

    /**
     * Pane height used when no positive height was saved; 240dp by default, for example 720px at
     * density 3.
     */
    private int mDefaultKeyboardHeight;
    /**
     * A height loss must exceed this to count as a keyboard, so smaller resizes do not flip the
     * state; 150dp by default.
     */
    private int mMinKeyboardHeight;
    private boolean mAutoSaveKeyboardHeight;
    private int mInputViewId;
    private int mInputPaneId;
    private View mInputView;
    private View mInputPane;

    /**
     * Current pane height: the saved or default value at first, then the last measured keyboard
     * height.
     */
    private int mKeyboardHeight;
    /**
     * Tallest height measured so far; it starts at 0, so the first pass only records it and never
     * counts as open.
     */
    private int mMaxHeight;
    private boolean mKeyboardOpen = false;
    private OnKeyboardChangeListener mKeyboardChangeListener;
    private UpdatePanlLisenter mUpdatePanlLienter;

    public SmoothInputLayout(Context context) {
        this(context, null);
    }

    public SmoothInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240,
                getResources().getDisplayMetrics());
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,
                getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmoothInputLayout);
        mDefaultKeyboardHeight = a.getDimensionPixelOffset(R.styleable.SmoothInputLayout_silDefaultKeyboardHeight,
                defaultHeight);
        mMinKeyboardHeight = a.getDimensionPixelOffset(R.styleable.SmoothInputLayout_silMinKeyboardHeight, minHeight);
        mAutoSaveKeyboardHeight = a.getBoolean(R.styleable.SmoothInputLayout_silAutoSaveKeyboardHeight, true);
        mInputViewId = a.getResourceId(R.styleable.SmoothInputLayout_silInputView, NO_ID);
        mInputPaneId = a.getResourceId(R.styleable.SmoothInputLayout_silInputPane, NO_ID);
        a.recycle();
        // Must run after mDefaultKeyboardHeight is read, since getSavedKeyboardHeight falls back
        // to it.
        mKeyboardHeight = getSavedKeyboardHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mInputViewId != NO_ID) {
            // Looked up here because the children exist only once inflation is finished; an id not
            // found leaves the field null, and the methods below then do nothing or fall back.
            mInputView = findViewById(mInputViewId);
        }
        if (mInputPaneId != NO_ID) {
            mInputPane = findViewById(mInputPaneId);
        }
    }

    private SharedPreferences preferences() {
        return getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private int getSavedKeyboardHeight() {
        int height = preferences().getInt(KEY_HEIGHT, 0);
        return height > 0 ? height : mDefaultKeyboardHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height > mMaxHeight) {
            mMaxHeight = height;
        }
        // Example: tallest 1800px and now 1100px gives 700px; with a 450px minimum this counts as
        // open, and 700 becomes the keyboard height.
        int heightChange = mMaxHeight - height;
        boolean open = heightChange > mMinKeyboardHeight;
        // Only a new height is saved and applied, so repeated passes at the same size do not write
        // the preferences again.
        if (open && heightChange != mKeyboardHeight) {
            mKeyboardHeight = heightChange;
            if (mAutoSaveKeyboardHeight) {
                preferences().edit().putInt(KEY_HEIGHT, mKeyboardHeight).apply();
            }
            // The pane's params are changed in place, so the super.onMeasure call at the end of
            // this pass already measures the pane at the new height.
            updatePaneHeight();
            if (mUpdatePanlLienter != null) {
                mUpdatePanlLienter.onUpdate();
            }
        }
        // Hides the pane only on the pass where the keyboard has just opened, so the keyboard
        // takes the pane's place.
        if (open && !mKeyboardOpen && mInputPane != null && mInputPane.getVisibility() != GONE) {
            // 键盘顶替面板
            mInputPane.setVisibility(GONE);
        }
        // Listeners hear only transitions, not every pass.
        if (open != mKeyboardOpen) {
            mKeyboardOpen = open;
            if (mKeyboardChangeListener != null) {
                mKeyboardChangeListener.onKeyboardChanged(open);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updatePaneHeight() {
        if (mInputPane == null) {
            return;
        }
        ViewGroup.LayoutParams params = mInputPane.getLayoutParams();
        // Writing only on a change avoids a needless setLayoutParams, which requests a new layout.
        if (params != null && params.height != mKeyboardHeight) {
            params.height = mKeyboardHeight;
            mInputPane.setLayoutParams(params);
        }
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.mKeyboardChangeListener = listener;
    }

    public void setUpdatePanlLienter(UpdatePanlLisenter lienter) {
        this.mUpdatePanlLienter = lienter;
    }

    public boolean isKeyBoardOpen() {
        return mKeyboardOpen;
    }

    public boolean isInputPaneOpen() {
        // An INVISIBLE pane counts as closed.
        return mInputPane != null && mInputPane.getVisibility() == VISIBLE;
    }

    /**
     * 收起软键盘，显示输入面板。
     *
     * @param focus 输入框是否保留焦点（表情面板要继续往输入框里插入表情）
     */
    public void showInputPane(boolean focus) {
        if (mInputPane == null) {
            return;
        }
        // Sized first so the pane appears at the keyboard's height without a jump.
        updatePaneHeight();
        if (mKeyboardOpen) {
            // Focus is kept here and decided below; mKeyboardOpen stays true until onMeasure sees
            // the window grow back.
            closeKeyboard(false);
        }
        mInputPane.setVisibility(VISIBLE);
        if (mInputView != null) {
            if (focus) {
                mInputView.requestFocus();
            } else {
                mInputView.clearFocus();
            }
        }
    }

    public void closeInputPane() {
        if (mInputPane != null) {
            mInputPane.setVisibility(GONE);
        }
    }

    /**
     * 让输入框取得焦点并弹出软键盘。
     */
    public void showKeyboard() {
        // Without an input view, the layout itself takes focus and is handed to the input method.
        View view = mInputView != null ? mInputView : this;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起软键盘。
     *
     * @param clearFocus 是否同时让输入框失去焦点
     */
    public void closeKeyboard(boolean clearFocus) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // This only asks the input method to hide; the open flag and the listener change
            // later, in onMeasure.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (clearFocus && mInputView != null) {
            mInputView.clearFocus();
        }
    }
}
