/*
 * Draws ruled lines under the text like a notepad: one line under each text line, then more lines
 * one line height apart until the view's height is filled. onMeasure replaces the size EditText
 * computes, and onDraw draws the lines before the superclass draws the text.
 */
package com.ralrimex.workgroup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

public class NoteEditText extends EditText {

	/** 线相对每行顶部的偏移 */
	public int lineDis = 22;
	private Rect mRect;
	private Paint mPaint;

	public NoteEditText(Context context) {
		super(context);
		init();
	}
	
	public NoteEditText(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		init();
	}
	
	public NoteEditText(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		init();
	}

	/**
	 * 初始化一个画笔对象
	 */
	private void init() {
		mRect = new Rect();
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(ResourceUtil.getColorById(R.color.font_color_Z));
	}
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Replaces the size from super: an EXACTLY width takes both spec sizes, AT_MOST gives
		// 200×200 px, and UNSPECIFIED leaves 0×0.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// 宽高
		int w = 0, h = 0;
		if (MeasureSpec.EXACTLY == widthMode) {
			w = MeasureSpec.getSize(widthMeasureSpec);
			h = MeasureSpec.getSize(heightMeasureSpec);

		} else if (MeasureSpec.AT_MOST == MeasureSpec
				.getMode(widthMeasureSpec)) {
			w = 200;
			h = 200;
		}
		
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		// 获取当前输入了多少行
		int lineCount = getLineCount();
		int height = getHeight();
		// 每行线之间的距离mRect.bottom-mRect.top
		int disLine = mRect.bottom - mRect.top;
		if (disLine <= 0) {
			disLine = 1;
		}

		// 线偏移的基准距离
		int top = CustomViewUtil.computeDimension(getContext(), 30);
		// 高度内最大行数
		int maxLineCount = height / disLine + 1;
		// 边距
		int paddingSize = CustomViewUtil.computeDimension(getContext(), 25);
		// 线的偏移
		lineDis = top / 2;
		// 画笔
		Paint paint = mPaint;
		// 当前行
		int currentLine = 0;
		for (int i = 0; i < lineCount; i++) {
			// getLineBounds fills mRect and returns line i's baseline; the line is drawn lineDis
			// below it and spans both side paddings.
			currentLine = getLineBounds(i, mRect);
			// 设置边距
			setPadding(paddingSize, 31, paddingSize, 0);
			pCanvas.drawLine(mRect.left - getPaddingLeft(), currentLine
					+ lineDis, mRect.right + getPaddingRight(), currentLine
					+ lineDis, paint);

		}
		if (lineCount < maxLineCount) {
			// Adds maxLineCount − 1 lines spaced getLineHeight apart below the last baseline.
			for (int i = 1; i < maxLineCount; i++) {
				float y = currentLine + getLineHeight() * i;
				pCanvas.drawLine(mRect.left - getPaddingLeft(), y + lineDis,
						mRect.right + getPaddingRight(), y + lineDis, paint);
			}
		}
		super.onDraw(pCanvas);
	}
}
