/*
 * Shows a caller-supplied menu view in a focusable, transparent PopupWindow at an absolute
 * position, optionally sliding and fading a ListView registered with setMainMenuView in and out.
 * showMainMenu sets the content and size, then either starts the show animation or enables the
 * menu, shows the window and installs a key listener on the content view. dismiss goes through
 * hideMenu: with animation on, the hide set runs and the real PopupWindow dismiss happens in its
 * end callback, while directDismiss closes at once and cancels both sets. The animator sets are
 * built lazily in loadAnimation and rebuilt only after isAnimLoaded is cleared by a height or
 * direction change.
 */
package com.ralrimex.apkplug.common.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralrimex.apkplug.utils.LogUtil;

public class AnimatedPopupWindow extends PopupWindow {

    public static final String TAG = "AnimatedPopupWindow";

    private static final String ANIMATE_TYPE_ALPHA = "alpha";
    private static final String ANIMATE_TYPE_TRANSY = "translationY";


    /**
     * Duration in milliseconds for both animator sets; init sets it to 300, and it is read only
     * when loadAnimation rebuilds the sets.
     */
    long AnimationDuration = 0;

    /**
     * The sets bake in the height read at build time, so this flag is cleared whenever the slide
     * distance or direction changes, forcing the next loadAnimation to rebuild.
     */
    private boolean isAnimLoaded = false;
    /**
     * True slides the menu down from above its resting place and back up on hide; false slides it
     * up from below and back down.
     */
    private boolean mFromTopToBottom = true;

    /**
     * Target of every animator and of the enable/disable calls in the animation listeners, so it
     * must be set before the menu is shown with showAnim on.
     */
    private ListView mMainMenuView;

    /**
     * When false, show and dismiss bypass the animator sets entirely.
     */
    private boolean mShowAnim = false;

    private AnimatorSet mShowAnimate;
    private AnimatorSet mHideAnimate;

    protected Context mContext;

    /**
     * When true, the key listener dismisses the popup on a Menu key release.
     */
    private boolean mWindowsMenu = false;

    public AnimatedPopupWindow(Context context) {
        this(context, null);
    }

    public AnimatedPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public void setWindowsMenu(boolean windowsMenu) {
        this.mWindowsMenu = windowsMenu;
    }

    public boolean isWindowsMenu() {
        return mWindowsMenu;
    }

    public final void setMainMenuView(ListView mainMenuView) {
        this.mMainMenuView = mainMenuView;
    }

    public final ListView getMainMenuView() {
        return mMainMenuView;
    }

    public final boolean isShowAnim() {
        return mShowAnim;
    }

    public final void setShowAnim(boolean showAnim) {
        this.mShowAnim = showAnim;
    }

    public final boolean isFromTopToBottom() {
        return mFromTopToBottom;
    }

    /**
     * Only a real change clears isAnimLoaded; passing the current value keeps the already built
     * sets.
     */
    public final void setFromTopToBottom(boolean fromTopToBottom) {
        if (mFromTopToBottom != fromTopToBottom) {
            mFromTopToBottom = fromTopToBottom;
            isAnimLoaded = false;
        }
    }

    /**
     * Builds both sets only when animation is on and they are stale. Example: height 600,
     * top-to-bottom: show moves translationY from -600 to 0 while alpha goes 0 to 1, hide runs 0
     * to -600 and 1 to 0, each over AnimationDuration.
     */
    private void loadAnimation() {
        if (mShowAnim && !isAnimLoaded) {
            // Old sets are cancelled before their references are dropped, so a running animation
            // stops now instead of finishing later with its listeners still attached.
            if (mShowAnimate != null) {
                mShowAnimate.cancel();
                mShowAnimate = null;
            }

            if (mHideAnimate != null) {
                mHideAnimate.cancel();
                mHideAnimate = null;
            }

            mShowAnimate = new AnimatorSet();
            mHideAnimate = new AnimatorSet();

            if (mFromTopToBottom) {
                ObjectAnimator animShowTransY = ObjectAnimator.ofFloat(mMainMenuView,
                        ANIMATE_TYPE_TRANSY, -getHeight(), 0);
                ObjectAnimator animShowAlpha = ObjectAnimator.ofFloat(mMainMenuView,
                        ANIMATE_TYPE_ALPHA, 0, 1);
                mShowAnimate.play(animShowTransY).with(animShowAlpha);

                ObjectAnimator animHideTransY = ObjectAnimator.ofFloat(mMainMenuView,
                        ANIMATE_TYPE_TRANSY, 0, -getHeight());
                ObjectAnimator animHideAlpha = ObjectAnimator.ofFloat(mMainMenuView,
                        ANIMATE_TYPE_ALPHA, 1, 0);
                mHideAnimate.play(animHideTransY).with(animHideAlpha);
            } else {
                ObjectAnimator animShowTransY = ObjectAnimator.ofFloat(mMainMenuView,
                        ANIMATE_TYPE_TRANSY, getHeight(), 0);
                ObjectAnimator animShowAlpha = ObjectAnimator.ofFloat(mMainMenuView,
                        ANIMATE_TYPE_ALPHA, 0, 1);
                mShowAnimate.play(animShowTransY).with(animShowAlpha);

                ObjectAnimator animHideTransY = ObjectAnimator.ofFloat(mMainMenuView,
                        ANIMATE_TYPE_TRANSY, 0, getHeight());
                ObjectAnimator animHideAlpha = ObjectAnimator.ofFloat(mMainMenuView,
                        ANIMATE_TYPE_ALPHA, 1, 0);
                mHideAnimate.play(animHideTransY).with(animHideAlpha);
            }

            mShowAnimate.setDuration(AnimationDuration);
            mHideAnimate.setDuration(AnimationDuration);

            mHideAnimate.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationCancel(Animator animation) {
                    LogUtil.d(TAG, "Hide Animation Canceled");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the hosting Activity is finishing, the end callback leaves the window
                    // alone.
                    if (mContext instanceof Activity
                            && ((Activity) mContext).isFinishing()) {
                        LogUtil.d(TAG, "onAnimationEnd(), Activity was finished, not do dismiss again!");
                        return;
                    }

                    // The window may already be closed, for example by directDismiss or by
                    // showMainMenu cancelling this set, so the real dismiss runs only while still
                    // showing.
                    if (isShowing()) {
                        AnimatedPopupWindow.this.superDismiss();
                    } else {
                        LogUtil.d(TAG, "Hide Animation End, PopupWindow had dismissed!");
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // nothing to do
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Disabling the list for the whole hide keeps taps from reaching items that
                    // are fading out.
                    mMainMenuView.setEnabled(false);
                    LogUtil.d(TAG, "Hide Animation start!");
                }

            });

            mShowAnimate.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    LogUtil.d(TAG, "Show Animation start!");
                    // The menu stays disabled during the slide-in; both end and cancel re-enable
                    // it, so an interrupted show does not leave it unusable.
                    mMainMenuView.setEnabled(false);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // nothing to do
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtil.d(TAG, "Show Animation End!");
                    mMainMenuView.setEnabled(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    LogUtil.d(TAG, "Show Animation Canceled");
                    mMainMenuView.setEnabled(true);
                }
            });

            isAnimLoaded = true;
        }
    }

    private void init() {

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setClippingEnabled(false);
        setOutsideTouchable(false);
        setTouchable(true);
        // Focusable so the popup takes key input, which the key listener on the content view
        // depends on.
        setFocusable(true);

        AnimationDuration = 300;
        isAnimLoaded = false;
    }

    /**
     * Returns false and shows nothing when mainMenu is null, otherwise true.
     */
    public boolean showMainMenu(View parent, View mainMenu, int x, int y,
                                int width, int height) {
        // An already visible popup is closed at once, without the hide animation, before the new
        // content is shown.
        if (isShowing()) {
            superDismiss();
            // The cancel happens while the window is closed, so if the hide set's end callback
            // fires it sees isShowing false and does not dismiss the window about to be shown.
            if (mHideAnimate != null) {
                mHideAnimate.cancel();
            }
        }

        boolean result = true;

        if (mainMenu != null) {
            setContentView(mainMenu);

            // Compared before setHeight, because the old height is the one the existing sets were
            // built with.
            if (height != getHeight()) {
                isAnimLoaded = false;
            }

            setWidth(width);
            setHeight(height);

            if (mShowAnim) {
                // loadAnimation runs after setHeight, so a rebuild uses the new height for the
                // slide distance.
                animateMainMenu(false);
            } else {
                mainMenu.setEnabled(true);
            }

            this.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
            // The listener is attached only after showing; a null parent leaves it uninstalled.
            setOnKeyListener(parent);

        } else {
            result = false;
        }
        return result;
    }

    /**
     * Uptime of the last uncanceled volume-key release, recorded by the key listener.
     */
    private long mVolumeKeyUpTime = 0;

    /**
     * Keys other than the handled Menu and volume cases return false so they continue to normal
     * handling.
     */
    private void setOnKeyListener(View anchor) {
        final View contentView = this.getContentView();
        final View keyListenView = anchor;
        if (keyListenView == null)
            return;
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The Menu release is consumed even when the popup is already hidden.
                if (mWindowsMenu && event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_MENU) {
                    if (isShowing()) {
                        dismiss();
                    }
                    return true;
                }

                // Volume keys are consumed here because the focused popup receives them: key-down
                // raises or lowers the volume with the volume UI and vibrate flag, and an
                // uncanceled key-up sends ADJUST_SAME with sound and vibration removed.
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                        || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    AudioManager amanager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                    if (amanager != null) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            amanager.adjustSuggestedStreamVolume(
                                    keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE
                                            : AudioManager.ADJUST_LOWER,
                                    Integer.MIN_VALUE,
                                    AudioManager.FLAG_VIBRATE
                                            | AudioManager.FLAG_SHOW_UI);
                        } else if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (!event.isCanceled()) {
                                amanager.adjustSuggestedStreamVolume(
                                        AudioManager.ADJUST_SAME,
                                        Integer.MIN_VALUE,
                                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                                mVolumeKeyUpTime = SystemClock.uptimeMillis();
                            }
                        }
                    }
                    return true;
                }

                if (0 + mVolumeKeyUpTime > SystemClock.uptimeMillis()) {
                    AudioManager amanager = (AudioManager) mContext
                            .getSystemService(Context.AUDIO_SERVICE);
                    if (amanager != null) {
                        amanager.adjustSuggestedStreamVolume(AudioManager.ADJUST_SAME,
                                Integer.MIN_VALUE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    }
                }
                return false;
            }
        });
    }

    private void hideMenu() {
        if (mShowAnim) {
            animateMainMenu(true);
        } else {
            super.dismiss();
        }
    }

    private void animateMainMenu(boolean hide) {
        this.loadAnimation();
        if (hide) {
            // The isStarted guard keeps a second dismiss during a running hide from restarting it.
            if (!mHideAnimate.isStarted()) {
                mHideAnimate.start();
            }
        } else {
            if (!mShowAnimate.isStarted()) {
                mShowAnimate.start();
            }
        }
    }

    /**
     * With showAnim on, the window stays up until the hide set ends and calls superDismiss.
     */
    @Override
    public void dismiss() {
        this.hideMenu();
        LogUtil.d(TAG, "to hide menu finished");
    }

    /**
     * Dismisses first and cancels after, so the hide set's end callback finds the window closed
     * and skips a second dismiss.
     */
    public final void directDismiss() {
        this.superDismiss();
        if (mShowAnimate != null) {
            mShowAnimate.cancel();
        }
        if (mHideAnimate != null) {
            mHideAnimate.cancel();
        }
        LogUtil.d(TAG, "directDismiss()");
    }

    /**
     * Lets the anonymous listeners reach PopupWindow.dismiss without going through the animated
     * override.
     */
    private void superDismiss() {
        super.dismiss();
    }

}
