/*
 * Turns a PanelButton into an image key that draws one bitmap centred over the state background.
 * The bitmap depends on the view id and the state. The loc_del key switches between a normal and a
 * clickable delete image. Outside the green theme, the loc_Sharp key switches between an enabled
 * image (or the one from setResId) and a disabled one. setResId and setDrawableId let callers
 * supply the bitmap directly.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ralrimex.wq.message.R;

public class PanelImageButton extends PanelButton
{
	private Bitmap mBitmap;
	private int mDrawableId;
	/**
	 * Image set through setResId; 0 means none, so the loc_Sharp key falls back to its default
	 * enabled image.
	 */
	private int mResid=0;

	public PanelImageButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize();
	}

	public PanelImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();
	}

	public PanelImageButton(Context context)
	{
		super(context);
		initialize();
	}
	
	/**
	 * Later steps override the bitmap decoded here. For loc_Sharp outside the green theme,
	 * initialize decodes mResid again, and a disabled key then gets the disabled image instead.
	 * For loc_del, an enabled key ends with the clickable delete image. invalidate is not called,
	 * so the change shows at the next draw.
	 */
	public void setResId(int mResid)
	{
		this.mResid = mResid;
		mBitmap = BitmapFactory.decodeResource(getResources(), mResid);
		initialize();
		int id = getId();
		if (keyState == KeyState.Disable && id == R.id.loc_Sharp && !getIsGreenTheme())
		{
			mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wc_loc_add_unenable);
		}
		else if (keyState != KeyState.Disable && id == R.id.loc_del)
		{
			mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wc_people_loc_delete_canclick);
		}
	}

	/**
	 * 初始化
	 */
	private void initialize()
	{

		// Picks the resting image from the id; any other id leaves mBitmap as it was.
		int resId = 0;
		int id = getId();
		if (id == R.id.loc_del)
		{
			// 设置不可使用状态的背景
			resId = R.drawable.wc_people_loc_delete;
			setNormalBackgroundResId(R.drawable.wc_people_yl_keyboard_del_bg_normal);
		}else if (id == R.id.loc_Sharp&&!getIsGreenTheme()){
		    
		    resId =  mResid > 0?mResid:R.drawable.wc_loc_add_enable;

		}
		
		if (resId > 0)
		{
			mBitmap = BitmapFactory.decodeResource(getResources(), resId);

		}

	}

	/**
	 * Adds to the base state switch by decoding the matching bitmap on each real transition;
	 * calling it again with the same value changes nothing.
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
				int id = getId();
				int resId = 0;
				if (id == R.id.loc_del)
                {
                    // 设置可使用状态的背景
                    resId = R.drawable.wc_people_loc_delete_canclick;
                }else if (id == R.id.loc_Sharp&&!getIsGreenTheme()){
                    resId =  mResid > 0?mResid:R.drawable.wc_loc_add_enable;
                }

				if (resId > 0)
				{
					mBitmap = BitmapFactory.decodeResource(getResources(), resId);

				}

			}
		}
		else
		{
			if (keyState != KeyState.Disable)
			{
				keyState = KeyState.Disable;
				changed = true;
				int id = getId();
				int resId = 0;
				
				if (id == R.id.loc_del)
				{
					// 设置不可使用状态的背景
					resId = R.drawable.wc_people_loc_delete;
					setNormalBackgroundResId(R.drawable.wc_people_yl_keyboard_del_bg_normal);

				}else if (id == R.id.loc_Sharp&&!getIsGreenTheme()){
                    resId = R.drawable.wc_loc_add_unenable;
                }

				if (resId > 0)
				{
					mBitmap = BitmapFactory.decodeResource(getResources(), resId);

				}
			}
		}
		if (changed)
		{
			invalidate();
		}
	}

	public void setDrawableId(int drawableId){
		mDrawableId = drawableId;
		// Ids of 0 or below are stored but keep the current bitmap.
		if(mDrawableId > 0){
			mBitmap = BitmapFactory.decodeResource(getResources(), mDrawableId);
			invalidate();
		}
	}
	
	public int getDrawableId(){
		return mDrawableId;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		
		if(mBitmap == null)
		{
			return;
		}
		// Centres the bitmap with integer maths: a 100-pixel-wide view and a 60-pixel bitmap give
		// a left edge of 20.
		canvas.drawBitmap(mBitmap, (getWidth() - mBitmap.getWidth()) / 2,
				(getHeight() - mBitmap.getHeight()) / 2, null);

	}
}
