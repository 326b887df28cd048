/*
 * Draws a keyboard-panel key whose background follows a three-value KeyState. Touch events in
 * onTouchEvent move the key between pressed and unpressed, and updateBackgroundAccordState maps
 * the state to either the pressed drawable or no background. setClickable switches between enabled
 * and Disable, and a disabled key ignores touches. setGreenTheme chooses which pressed drawable
 * later presses use. Subclasses read the protected keyState to pick their own content and override
 * onDraw to paint it.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrimex.wq.message.R;

public class PanelButton extends TextView
{
    /**
     * Drawable shown while pressed; it starts as the default pressed image and setGreenTheme swaps
     * it.
     */
    private int mPressedBackgroundResId;
    private boolean isGreenTheme;

    public boolean getIsGreenTheme()
    {
        return isGreenTheme;
    }

    /**
     * 按键的状态
     */
    public enum KeyState
    {
        EnableUnpress, // 有效的，弹起状态，此时用户可以触发点击事件
        Disable, // 无效状态，此时是无背景状态，但是不触发点击事件
        EnablePressed
        // 有效的，按下状态，此时用户可以触发点击事件
    }

    /**
     * Read by subclasses when they choose their bitmaps; setClickable and onTouchEvent assign it,
     * both here and in subclasses.
     */
    protected KeyState keyState;

    // toolbar处于水平还是垂直放置
    protected int mOrientation;

    // 按键背景切换时动画的慢慢改变透明度通知
    private Handler mAlphaHandler;

    public PanelButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize();
    }

    public PanelButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public PanelButton(Context context)
    {
        super(context);
        initialize();
    }

    /**
     * 初始化
     */
    private void initialize()
    {
        mPressedBackgroundResId = R.drawable.wc_people_keyboard_button_pressed;

        // 慢慢改变按键背景透明度
        mAlphaHandler = new Handler(Looper.getMainLooper())
        {
            // Message.what doubles as the alpha value. A nonzero value is applied to the current
            // background (Drawable alpha runs 0 to 255) and the view is redrawn, while 0 removes
            // the background entirely. The handler is bound to the main looper, so the view is
            // only touched on the UI thread.
            @Override
            public void handleMessage(Message msg)
            {
                if (msg.what != 0)
                {
                    Drawable backgound = getBackground();
                    if (backgound != null)
                    {
                        backgound.setAlpha(msg.what);
                        invalidate();
                    }
                }
                else
                {
                    setBackgroundDrawable(null);
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow()
    {
        // Brings the background in line with the current state each time the view joins a window.
        super.onAttachedToWindow();
        //初始化按钮状态背景
        updateBackgroundAccordState(false);
    }

    /**
     * 设置键盘对应的普通状态背景（不做处理）
     * 
     * @param resId
     */
    public void setNormalBackgroundResId(int resId){
        
    }

    /**
     * Maps clickable to EnableUnpress and not clickable to Disable, and redraws only when the
     * state actually changes.
     */
    @Override
    public void setClickable(boolean clickable)
    {
        boolean changed = false;
        if (clickable)
        {
            if (keyState != KeyState.EnableUnpress)
            {
                keyState = KeyState.EnableUnpress;
                changed = true;
            }
        }
        else
        {
            if (keyState != KeyState.Disable)
            {
                keyState = KeyState.Disable;
                changed = true;
            }
        }
        if (changed)
        {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A disabled key clears its background and returns false, so the gesture is not consumed
        // and its later events are not delivered here.
        if (keyState == KeyState.Disable)
        {
            updateBackgroundAccordState(false);
            return false; // 无效则返回
        }

        boolean saveState = false;
        float x = event.getX();
        float y = event.getY();
        int width = getWidth();
        int height = getHeight();

        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            keyState = KeyState.EnablePressed;
            updateBackgroundAccordState(false);
            break;
        case MotionEvent.ACTION_MOVE:
            // The bounds test is strict: x equal to 0 or to the width counts as outside. Sliding
            // off the key drops it to unpressed, and sliding back in presses it again.
            if (x > 0 && x < width && y > 0 && y < height)
            {
                keyState = KeyState.EnablePressed;
                updateBackgroundAccordState(false);
            }
            else
            {
                // Records whether the key was pressed before the change and passes that as the
                // animation flag.
                saveState = keyState == KeyState.EnablePressed;
                keyState = KeyState.EnableUnpress;
                updateBackgroundAccordState(saveState);
            }
            break;
        case MotionEvent.ACTION_UP:
            // Only a release inside the key clicks. The state is reset first, so the unpressed
            // background is in place before performClick runs the listeners.
            if (x > 0 && x < width && y > 0 && y < height)
            {
                saveState = keyState == KeyState.EnablePressed;
                keyState = KeyState.EnableUnpress;
                updateBackgroundAccordState(saveState);
                performClick();//触发onclick事件
            }
            else
            {
                keyState = KeyState.EnableUnpress;
                updateBackgroundAccordState(false);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            keyState = KeyState.EnableUnpress;
            updateBackgroundAccordState(false);
            break;
        }
        // Consuming every event of an enabled key keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    /**
     * 设置toolbar的横竖放置
     * 
     * @param value
     */
    public void setOrientation(int value)
    {
        mOrientation = value;
    }

    public void setOnClickButtonDownListener(OnButtonDownListener onClickButtonListener){
        
    }
    
    
    /**
     * 检查键盘状态，并更改背景
     * 
     * @param animation
     */
    public void updateBackgroundAccordState(boolean animation)
    {
        // EnablePressed shows mPressedBackgroundResId; both other states pass 0, which removes the
        // background.
        switch (keyState)
        {
        case EnablePressed: // 按下状态
        {
            setBackgroundResource(mPressedBackgroundResId);
        }
            break;
        case EnableUnpress:
        case Disable:
        {
            setBackgroundResource(0);
        }
            break;
        default:
            throw new IllegalStateException("the key state is illegel!");
        }
    }

    /**
     * Paints only the background drawable and none of the TextView text. PanelLetterButton calls
     * this first and then draws its letter over it.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // 背景
        Drawable backgroundDrawable = getBackground();
        if (backgroundDrawable != null)
        {
            backgroundDrawable.draw(canvas);
        }
    }

    public interface OnButtonDownListener
    {
        public void onClickButtonDown(View view);
    }

    /**
     * Only changes which drawable the next press uses. A key that is already pressed keeps its
     * current background until updateBackgroundAccordState runs again.
     */
    public void setGreenTheme(boolean isGreem)
    {
        isGreenTheme = isGreem;
        if (isGreem)
        {
            mPressedBackgroundResId = R.drawable.wc_people_keyboard_button_pressed_green;
        }
        else
        {
            mPressedBackgroundResId = R.drawable.wc_people_keyboard_button_pressed;
        }
    }

 
}
