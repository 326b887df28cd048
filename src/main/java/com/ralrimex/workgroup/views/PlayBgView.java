/*
 * Draws a circular play-button background under an image. It paints a filled circle (skipped when
 * the transparent flag is set), then a thin ring, then the drawable's bitmap centred on top. All
 * positions come from the view's width alone.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.wq.message.R;

public class PlayBgView extends AppCompatImageView {
	/** 
	* 画笔
	*/ 
	private Paint paint;
	/** 
	* 圆环的颜色
	*/ 
	private int roundColor;
	/**
	 * 背景颜色
	 */
	private int bgColor;
	/** 
	* 圆环的宽度
	*/
	private float roundWidth;
	/** 
	* 所画的弧是空心还是实心
	*/ 
	public static final int STROKE = 0;
	public static final int FILL = 1;

	private boolean isTransBg = false;

	public boolean isTransBg() {
		return isTransBg;
	}

	/**
	 * Redraws right away so the filled background appears or disappears.
	 */
	public void setTransBg(boolean transBg) {
		isTransBg = transBg;
		invalidate();
	}

	public PlayBgView(Context context) {
		this(context, null);
	}

	public PlayBgView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlayBgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		// Ring colour, ring width and background colour are fixed values here and are not read
		// from the styled attributes.
		roundColor = ResourceUtil
				.getColorById(com.zenralia.phone.R.color.font_color_A);
		roundWidth = CustomViewUtil.computeDimension(getContext(), 1);
		bgColor = Color.parseColor("#707B7B7B");
		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centre = this.getWidth() / 2; // 获取圆心的x坐标
		// The ring is stroked centred on this radius. For example, with width 100 and a ring width
		// of 3, centre is 50, radius is 47 and the ring spans about 45.5 to 48.5, just inside the
		// edge.
		int radius = (int) (centre - roundWidth); // 圆环的半径

		if (!isTransBg) {
			paint.setColor(bgColor); // 设置背景颜色
			paint.setStyle(Paint.Style.FILL); // 设置实心
			paint.setAntiAlias(true); // 消除锯齿
			canvas.drawCircle(centre, centre, radius, paint); // 画出背景圆
		}

		paint.setColor(roundColor); // 设置圆环颜色
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

		Drawable drawable = this.getDrawable();
		if (drawable != null) {
			// The drawable must be a BitmapDrawable for this cast. The bitmap is drawn at its own
			// size, centred on the circle, without scaling.
			Bitmap b = ((BitmapDrawable) drawable).getBitmap();
			canvas.drawBitmap(b, centre - b.getWidth() / 2, centre - b.getHeight() / 2, new Paint());
		}
	}

}
