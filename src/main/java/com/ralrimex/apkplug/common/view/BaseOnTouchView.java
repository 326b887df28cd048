/*
 * A FrameLayout list-item container that hosts one content view, set directly or inflated through
 * the plugin resource context, with the plugin's list-item background selector and minimum height.
 * When background toggling is on it sets the background drawable's states by hand during touches,
 * and it can do the same on focus changes. Round mode swaps the background and minimum height for
 * the button style.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrimex.apkplug.utils.LayoutUtils;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

public class BaseOnTouchView extends FrameLayout {

    @SuppressWarnings("unused")
    private static final String TAG = "BaseOnTouchView";

    /**
     * Each position carries an int code from 0 to 3.
     */
    public enum ViewPosition {
        FIRST(0x00), CENTER(0x01), LAST(0x02), ONLY(0x03);

        final int nativeInt;

        ViewPosition(int ni) {
            nativeInt = ni;
        }
    }

    /** user touch listener **/
    private OnTouchListener mUserTouchListener = null;

    /**
     * Content view, replaced by both setView and setViewResid.
     */
    protected View mView = null;

    /**
     * Zero after setView, so getViewResid never reports a layout that is no longer shown.
     */
    private int mViewResid = 0;

    /** is the background toggle **/
    protected boolean mToggleBackground = false;

    protected boolean mFocusChangeListen = false;

    protected Resources mResources;

    /**
     * Starts false to match the list-item background set in initialize, so an initial
     * setRound(false) changes nothing.
     */
    protected boolean mbRound = false;

    public BaseOnTouchView(Context context) {
        this(context, null);
    }

    public BaseOnTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context){

        mResources = PlugResourceUtil.getContext().getResources();

        setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_list_item_background_selector"));
        setMinimumHeight(PlugResourceUtil.getDimensionPixelOffset("list_item_min_height"));

    }

    /**
     * Runs before children see the event, so the pressed-selected state shows on ACTION_DOWN even
     * when a child consumes the touch. It only sets drawable states and always returns false, so
     * nothing is intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Drawable d = getBackground();
        if (d != null && d.isStateful()) {
            if (mToggleBackground && isEnabled()) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        d.setState(PRESSED_SELECTED_STATE_SET);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        d.setState(ENABLED_STATE_SET);
                        break;
                    default:
                }
            }
        }

        return false;
    }

    /**
     * Both branches fall back to FrameLayout's handling; the stateful-drawable case only adds the
     * reset to the enabled state on up or cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable d = getBackground();
        if (d != null && d.isStateful()) {
            if (mToggleBackground && isEnabled()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        d.setState(ENABLED_STATE_SET);
                        break;
                    default:
                }
            }
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Keeps its own reference because View has no public getter for its touch listener.
     */
    public void setTouchListener(OnTouchListener onTouchListener) {

        this.setOnTouchListener(onTouchListener);
        mUserTouchListener = onTouchListener;
    }

    /**
     * 返回用户设置的 OnTouchListener
     * 
     * @return 由用户设置的 OnTouchListener 或 null
     */
    public final OnTouchListener getToggleBgTouchListener() {
        return mUserTouchListener;
    }

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        mView = view;
        mViewResid = 0;
        LayoutUtils.setLayout(this, view);
    }

    public int getViewResid() {
        return mViewResid;
    }

    /**
     * Only positive ids inflate; zero or negative just stores the value and keeps the current
     * children. Inflating with this as parent but not attaching gives layout params from this
     * FrameLayout, and removeAllViews first leaves the new view as the only child.
     */
    public void setViewResid(int viewResid) {
        mViewResid = viewResid;
        if (mViewResid > 0) {
            LayoutInflater inflater = LayoutInflater.from(PlugResourceUtil
                    .getContext());
            removeAllViews();
            View view = inflater.inflate(mViewResid, this, false);
            addView(view);

            mView = view;
        }
    }

    public final boolean isToggleBackground() {
        return mToggleBackground;
    }

    /**
     * Making the view clickable follows the toggle, so FrameLayout's touch handling consumes
     * touches while toggling is on.
     */
    public final void setToggleBackground(boolean toggleBackground) {
        mToggleBackground = toggleBackground;
        setClickable(mToggleBackground);
    }

    /**
     * The background listener is installed only when listening is turned on and the view is not
     * focusable in touch mode; focus sets the enabled-focused state and losing it sets the enabled
     * state.
     */
    public void setFocusChangeListener(boolean listen) {

        mFocusChangeListen = listen;
        setFocusable(listen);
        if (mFocusChangeListen && !isFocusableInTouchMode()) {
            OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {

                    Drawable d = getBackground();
                    if (d != null && d.isStateful()) {

                        if (hasFocus) {
                            d.setState(ENABLED_FOCUSED_STATE_SET);
                        } else {
                            d.setState(ENABLED_STATE_SET);
                        }
                    }
                }
            };
            setOnFocusChangeListener(focusChangeListener);

        }

    }

    public boolean isRound() {
        return mbRound;
    }

    /**
     * Applies only on change: round uses the general button selector and edit-text minimum height,
     * otherwise the list-item selector and list-item minimum height come back.
     */
    public void setRound(boolean mbRound) {

        if (this.mbRound != mbRound) {
            this.mbRound = mbRound;
            if (this.mbRound) {
                setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_general_button_selector"));
                setMinimumHeight(PlugResourceUtil
                        .getDimenHeighgtByName("edittext_min_height")
                );
            } else {
                setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_list_item_background_selector"));

                setMinimumHeight(PlugResourceUtil
                        .getDimenHeighgtByName("list_item_min_height")
                );
            }
        }
    }

    public void setViewPosition(ViewPosition position) {

    }

    public final boolean isSelectedStatus() {
        return false;
    }

    public final void setSelectedStatus(boolean mbSelectedStatus) {
        // do nothing
    }

    public final boolean isSetHighLight() {
        return false;
    }

    public final void setHighLight(boolean bHighLight) {
        // do nothing
    }
}
