/*
 * Shows a popup list that, when mShowAnim is set, slides and fades its main ListView in on show
 * and out on dismiss. showMainMenu sets content, size and position and starts the show animation.
 * dismiss goes through hideMenu; with animation on, the window only really closes in the hide
 * set's end callback. directDismiss closes at once and cancels both sets. The animator sets are
 * built lazily from the window height and direction and reused until either changes.
 * setMainMenuView must come before an animated show, because the animators target that view.
 */
package com.ralrimex.apkplug.view.cooperation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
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

public class AnimatedPopupWindow extends PopupWindow
{
    public static final String TAG = "AnimatedPopupWindow";
    
    private ListView mMainMenuView;
    
    protected Context mContext;

    /**
     * Milliseconds for both animator sets; init sets 300, and the value is read only when the sets
     * are rebuilt.
     */
    long AnimationDuration=0;

    private AnimatorSet mShowAnimate;
    private AnimatorSet mHideAnimate;
    
    /**
     * True while the cached animator sets match the current height and direction; cleared when
     * either changes.
     */
    private boolean isAnimLoaded = false;
    
    private boolean mFromTopToBottom = true; // 方向 :从上到下还是从下到上
    
    //动画类型
    private static final String ANIMATE_TYPE_ALPHA = "alpha";
    private static final String ANIMATE_TYPE_TRANSY = "translationY";
    
    private boolean mShowAnim = false;
    private boolean mWindowsMenu = false;
    
    public void setWindowsMenu (boolean windowsMenu)
    {
        mWindowsMenu = windowsMenu;
    }
    
    public boolean isWindowsMenu()
    {
        return mWindowsMenu;
    }
    
    public AnimatedPopupWindow(Context context)
    {
        this(context, null);
    }

    public AnimatedPopupWindow(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AnimatedPopupWindow(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public final void setMainMenuView(ListView menuView)
    {
        mMainMenuView = menuView;
    }
    
    public final ListView getMainMenuView()
    {
    	return mMainMenuView;
    }
    
    public final boolean isShowAnim()
    {
    	return mShowAnim;
    }
    
    public final void setShowAnim(boolean show)
    {
    	mShowAnim = show;
    }
    
    public final boolean isFromTopToBottom()
    {
    	return mFromTopToBottom;
    }
    
    /*
     * true : 从上到下
     * false: 从下到上
     */
    public final void setFromTopToBottom(boolean fromTopToBottom)
    {
    	if (mFromTopToBottom != fromTopToBottom)
    	{
        	mFromTopToBottom = fromTopToBottom;
        	isAnimLoaded = false;//需要重新填充
    	}
    }
    
    /**
     * Does nothing unless animation is on and the cache is stale. Old sets are cancelled before
     * being replaced, so they cannot fire callbacks after the rebuild. For a height of 400 and
     * top-to-bottom, show moves translationY from -400 to 0 while alpha goes from 0 to 1, and hide
     * reverses both; bottom-to-top uses +400 instead.
     */
    private void loadAnimation()
    {
    	if (!mShowAnim)
        {
        	return;
        }
    	
    	if (isAnimLoaded)
    	{
    		return;
    	}
        if (null != mShowAnimate)
        {
        	mShowAnimate.cancel();
        	mShowAnimate = null;
        }
        
        if (null != mHideAnimate)
        {
        	mHideAnimate.cancel();
        	mHideAnimate = null;
        }
        
        mShowAnimate = new AnimatorSet();
        mHideAnimate = new AnimatorSet();
        
        // 初始化pop中按钮的动画 
        if (mFromTopToBottom)
        {
        	ObjectAnimator actionIn = ObjectAnimator.ofFloat(mMainMenuView, ANIMATE_TYPE_TRANSY, -getHeight(), 0);
        	ObjectAnimator actionAlphaIn = ObjectAnimator.ofFloat(mMainMenuView, ANIMATE_TYPE_ALPHA, 0, 1);
        	
        	mShowAnimate.play(actionIn).with(actionAlphaIn);
        	
        	ObjectAnimator castOut = ObjectAnimator.ofFloat(mMainMenuView, ANIMATE_TYPE_TRANSY, 0, -getHeight());
        	ObjectAnimator actionAlphaOut = ObjectAnimator.ofFloat(mMainMenuView, ANIMATE_TYPE_ALPHA, 1, 0);
        	mHideAnimate.play(castOut).with(actionAlphaOut);
        }
        else
        {
        	ObjectAnimator actionIn = ObjectAnimator.ofFloat(mMainMenuView, ANIMATE_TYPE_TRANSY, getHeight(), 0);
        	ObjectAnimator actionAlphaIn = ObjectAnimator.ofFloat(mMainMenuView, ANIMATE_TYPE_ALPHA, 0, 1);
        	mShowAnimate.play(actionIn).with(actionAlphaIn);

        	ObjectAnimator castOut = ObjectAnimator.ofFloat(mMainMenuView, ANIMATE_TYPE_TRANSY, 0, getHeight());
        	ObjectAnimator actionAlphaOut = ObjectAnimator.ofFloat(mMainMenuView, ANIMATE_TYPE_ALPHA, 1, 0);
        	mHideAnimate.play(castOut).with(actionAlphaOut);
        }
        
        mShowAnimate.setDuration(AnimationDuration);
        mHideAnimate.setDuration(AnimationDuration);
        
        mHideAnimate.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				// The list stays disabled after this; only the show set's end or cancel enables it
				// again.
				mMainMenuView.setEnabled(false);
				LogUtil.d(TAG, "Hide Animation start!");
			}
			
			@Override
			public void onAnimationRepeat(Animator animation)
			{
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation)
			{
			    // A finishing Activity skips the dismissal. isShowing covers a window already
			    // closed by directDismiss, since cancelling a running set also reports its end.
			    if (mContext instanceof Activity && ((Activity) mContext).isFinishing())
		        {
		            LogUtil.d(TAG, "onAnimationEnd(), Activity was finished, not do dismiss again!");
		        }
		        else
		        {
		        	if ( isShowing())
		        	{
		        		AnimatedPopupWindow.this.superDismiss();
		        	}
		        	else
		        	{
		        	    LogUtil.d(TAG, "Hide Animation End, PopupWindow had dismissed!");
		        	}
		        }
			}
			
			@Override
			public void onAnimationCancel(Animator animation)
			{
				LogUtil.d(TAG, "Hide Animation Canceled");
			}
		});
        
        mShowAnimate.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				LogUtil.d(TAG, "Show Animation start!");
				// Disabled while sliding so taps cannot land on a moving list.
				mMainMenuView.setEnabled(false);
			}
			
			@Override
			public void onAnimationRepeat(Animator animation)
			{
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation)
			{
				LogUtil.d(TAG, "Show Animation End!");
				mMainMenuView.setEnabled(true);
			}
			
			@Override
			public void onAnimationCancel(Animator animation)
			{
				LogUtil.d(TAG, "Show Animation Canceled");
				mMainMenuView.setEnabled(true);
			}
		});
        
        isAnimLoaded = true;
    }


    private void init()
    {
        // Focusable so the content view receives the key events handled in setOnKeyListener.
        setBackgroundDrawable(new ColorDrawable(0));//00 background for in-transparnet
        setClippingEnabled(false);
        setOutsideTouchable(false);
        setTouchable(true);
        setFocusable(true);
        
        AnimationDuration = 300;
        isAnimLoaded = false;
    }
    
    public boolean showMainMenu(View anchorView, View menuView, int x, int y, int width, int height)
    {
    	boolean res = false;
    	// An open window is closed directly, with no hide animation, before it is shown again.
    	if (isShowing() )
        {
    		superDismiss();
        }
        if (menuView != null)
        {
            setContentView(menuView);
            // Compared before setHeight, so a new height invalidates the cached animators;
            // animateMainMenu then rebuilds them with the new height.
            if (height != getHeight())
            {
                //以前没填充动画，但是由于现在高度改变了，所以需要重新填充
                isAnimLoaded = false;
            }
            // 设置弹出窗体的宽
            setWidth(width);
            // 设置弹出窗体的高
            setHeight(height);
            //主菜单窗口显示
            if( mShowAnim )
            {
            	animateMainMenu(false);
            }
            else
            {
            	// Without animation the content view is enabled here, since no show callback will
            	// do it.
            	menuView.setEnabled( true );
            }
            showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
            res = true;
            // Attached to the current content view after showing; a null anchorView leaves no key
            // listener.
            setOnKeyListener(anchorView);
        }
        return res;

    }
    
    private void setOnKeyListener(View anchorView)
    {
    	// 菜单键关闭菜单，音量键调节音量
		View currentMenu = getContentView();  	
		final View view = anchorView;
		if (view == null)
		{
			return;
		}
		
		currentMenu.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
			    if(mWindowsMenu)
			    {
			        
    		        // With mWindowsMenu set, releasing the menu key dismisses the window and
    		        // consumes the event; the key-down still returns false.
    		        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU)
    	            {
    	                if (isShowing())
    	                {
    	                    dismiss();
    	                }
    	                return true;
    	            }
			    }
				
				//控制菜单界面上音量调节
				if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
					|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN )
				{
					AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
					if (am != null)
					{
						if (event.getAction() == KeyEvent.ACTION_DOWN)
						{
							// Key-down raises or lowers the suggested stream, showing the volume
							// panel with vibration. An uncancelled key-up sends a silent
							// ADJUST_SAME and stamps mVolumeKeyUpTime.
							int adjust = (keyCode == KeyEvent.KEYCODE_VOLUME_UP)?AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
							am.adjustSuggestedStreamVolume(adjust,
									AudioManager.USE_DEFAULT_STREAM_TYPE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_VIBRATE);
						}
						else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled())
						{
							am.adjustSuggestedStreamVolume(AudioManager.ADJUST_SAME,
									AudioManager.USE_DEFAULT_STREAM_TYPE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
							mVolumeKeyUpTime = SystemClock.uptimeMillis();
						}
					}

					return true;// 返回true,否则在菜单键是也会触发系统默认的声音
				}
				else if( ( mVolumeKeyUpTime + 0) > SystemClock.uptimeMillis() )
				{
					AudioManager am = (AudioManager) mContext
							.getSystemService(Context.AUDIO_SERVICE);
					if (am != null)
					{
						am.adjustSuggestedStreamVolume(AudioManager.ADJUST_SAME,
								AudioManager.USE_DEFAULT_STREAM_TYPE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
					}
				}
				return false;
			}
		});
    }
        
    private void hideMenu()
    {
    	if( mShowAnim )
        {
        	animateMainMenu(true);
        }
        else
        {
        	AnimatedPopupWindow.super.dismiss();
        }
    }

    private void animateMainMenu(boolean hide)
    {
    	loadAnimation();
    	if (hide)
    	{
    		// isStarted keeps a second call from restarting a set that is already running.
    		if (!mHideAnimate.isStarted())
    		{
    			mHideAnimate.start();
    		}
    	}
    	else
    	{
    		if (!mShowAnimate.isStarted())
    		{
    			mShowAnimate.start();
    		}
    	}
    }
    
    /**
     * Uptime in milliseconds of the last uncancelled volume key release, read by the key listener.
     */
    private long mVolumeKeyUpTime = 0;
    
    @Override
    public void dismiss()
    {
    	hideMenu();
    	LogUtil.d(TAG, "to hide menu finished");
    }
    
    /**
     * Closes first, then cancels both sets; a cancelled show set re-enables the list.
     */
    public final void directDismiss()
    {
    	super.dismiss();
    	if (mShowAnimate != null) {
    		mShowAnimate.cancel();
        }
        
        if (mHideAnimate != null) {
        	mHideAnimate.cancel();
        }
    	LogUtil.d(TAG, "directDismiss()");
    }

//    为了防止客户化在重载了dismiss做处理时，改变了菜单显示逻辑导致dismiss不起来
    private void superDismiss()
    {
    	super.dismiss();
    }

}
