/*
 * An ImageView that draws one of two drawables, chosen by a checked flag, at a fixed size. The
 * size defaults to the checked drawable's intrinsic size, can be overridden with setWidth and
 * setHeight, and is reported by onMeasure regardless of what the parent offers.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

/**
 * 
 * CheckBoxEx checkbox控件类，基于ImageView自行绘制选中/未选中状态的图片
 * <p>
 *
 */
public final class CheckBoxEx extends ImageView
{

	/** 选中状态时的Drawable图片资源 **/
	private Drawable mCheckedDrawable = null;

	/** 未选中状态时的Drawable图片资源 **/
	private Drawable mUncheckDrawable = null;

	/** checkbox绘制的宽 **/
	private int width;

	/** checkbox绘制的高 **/
	private int height;

	/** 当前是否处于选中状态 **/
	private boolean isChecked;

	public CheckBoxEx(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initialize(context);
	}
	
	public CheckBoxEx(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        initialize(context);
    }
	
	public CheckBoxEx(Context context) {
		super(context);
		
		initialize(context);
	}

	public boolean isChecked() {
		return isChecked;
	}

	// 初始化
	private void initialize(Context context) {
		mCheckedDrawable = PlugResourceUtil.getDrawableByName("plugcommon_btn_check_on");
		mUncheckDrawable = PlugResourceUtil.getDrawableByName("plugcommon_btn_check_off");
		
		// Both drawables are drawn at the checked drawable's size, so an unchecked image of
		// another size is scaled to it.
		width = mCheckedDrawable.getIntrinsicWidth();
		height = mCheckedDrawable.getIntrinsicHeight();
	}
	
	/**
	 * 设置选中状态时的Drawable图片资源
	 * @param drawable
	 */
	public void setCheckedDrawable(Drawable drawable) {
		mCheckedDrawable = drawable;
		
		// Replacing the checked drawable resets the size and discards earlier setWidth or
		// setHeight values; setUncheckDrawable leaves the size alone.
		width = mCheckedDrawable.getIntrinsicWidth();
		height = mCheckedDrawable.getIntrinsicHeight();
	}
	
	/**
	 * 设置未选中状态时的Drawable图片资源
	 */
	public void setUncheckDrawable(Drawable drawable) {
		mUncheckDrawable = drawable;
	}
	
	public void setWidth(int width)
	{
		this.width = width;
		
		invalidate();
	}
	
	public void setHeight(int height)
	{
		this.height = height;
		
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Drawable ck;
		
		if(isChecked) {
			ck = mCheckedDrawable;
		} else {
			ck = mUncheckDrawable;
		}
		
		// Bounds are set on every draw because both drawables share one size. Drawing before
		// super.onDraw puts any regular ImageView image on top.
		ck.setBounds(0, 0, width, height);
		
		ck.draw(canvas);
		super.onDraw(canvas);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored: a 48 by 48 checked drawable gives a 48 by 48 view even under
		// an EXACTLY spec of 100.
		setMeasuredDimension(width, height);
	}
	
	/**
	 * 请求改变选中状态
	 * 
	 * @param isChecked  true为选中，false为未选中
	 */
	public void setChecked(boolean isChecked) {
		
		// 状态一致则不必重复修改
		if (this.isChecked == isChecked) {
			
			return;
		}
	
		// The invalidate makes onDraw pick the other drawable; no listener is notified of the
		// change.
		this.isChecked = isChecked;
		
		invalidate();
	}
}
