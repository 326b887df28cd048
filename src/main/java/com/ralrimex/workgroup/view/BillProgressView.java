/*
 * Draws a horizontal row of progress steps, one per TextStyle in the list: a circle with a text
 * label above it, a hint below it, and connecting lines to its neighbours. Measuring and drawing
 * use the same per-step geometry. A step's cell is as wide as its wider text plus spacingWidth,
 * and as tall as both texts plus twice the radius and twice the spacing. Both passes reuse two
 * Paint/Rect pairs that measureTopTextBounds and measureBottomTextBounds overwrite for each step,
 * so a step's bounds must be read before the next step is measured.
 */
package com.ralrimex.workgroup.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.ralrimex.workgroup.beans.TextStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 单据绘制状态流程的自定义View
 */
public class BillProgressView extends View {

    private DisplayMetrics mMetrics;
    private Paint mTopPaint;
    private Rect mTopTextBounds;
    private Paint mBottomPaint;
    private Rect mBottomTextBounds;
    private Paint mCirclePaint;
    private Paint mLinePaint;
    private int spacingWidth;
    /**
     * Starts empty, so before setData is called, a non-exact measure gives zero width and a height
     * of 5, and nothing is drawn.
     */
    private List<TextStyle> mBeanList = new ArrayList<>();
    /**
     * Steps whose flag is true use the deep colour; steps whose flag is false use the light
     * colour.
     */
    private int deepColour = Color.parseColor("#F3814C"); //深颜色
    private int lightColour = Color.parseColor("#F2C9B6"); //浅颜色
    private static final String TAG = "BillProgressView";

    public BillProgressView(Context context) {
        super(context);
        init(context);
    }

    public BillProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BillProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    	Resources res = context.getResources();
        mMetrics = res.getDisplayMetrics();
        
        mTopPaint = new Paint();
        mTopTextBounds = new Rect();
        mBottomPaint = new Paint();
        mBottomTextBounds = new Rect();
        mCirclePaint = new Paint();
        mLinePaint = new Paint();

        mTopPaint.setAntiAlias(true);
        mBottomPaint.setAntiAlias(true);
        mCirclePaint.setAntiAlias(true);
        mLinePaint.setAntiAlias(true);
        
        // 初始化文本间空隙
        spacingWidth = (int) getTextSize(20f);
    }

    /**
     * 设置数据
     * @param beanList
     */
    public void setData(List<TextStyle> beanList) {
        // Stores the caller's list reference as is; it must not be null, because measure and draw
        // call size() on it.
        this.mBeanList = beanList;
    }
    
    /**
     * 设置浅颜色
     */
    public void setLightColour(int colour) {
        this.lightColour = colour;
    }

    /**
     * 设置深颜色
     */
    public void setDeepColour(int colour) {
        this.deepColour = colour;
    }
    
    /**
     * 设置宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        Log.d(TAG, "onMeasure: width=" + width + "height=" + height);
        setMeasuredDimension(width, height);
    }
    
    /**
     * In EXACTLY mode the spec size is returned unchanged. Otherwise the code sums each step's
     * wider text plus spacingWidth. For example, steps with widths 60/80 and 50/30 and a spacing
     * of 40 give 120 + 90 = 210, which AT_MOST then caps at the parent size.
     */
    private int measureWidth(int measureSpec) {
    	 int measuredWidth = MeasureSpec.getSize(measureSpec);
        // 判断是如何测量的widht
        int mode = MeasureSpec.getMode(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            //计算实际宽度
        	int actualWidth = 0;
           //遍历所有文字和提示求出总像素宽度
           for (int i = 0; i < mBeanList.size(); i++) {
               TextStyle bean = mBeanList.get(i);
               //获取文本
               String text = bean.text;
               String hint = bean.hint;
               //计算width
               measureTopTextBounds(bean, text);
               measureBottomTextBounds(bean, hint);
               int w1 = mTopTextBounds.width();
               int w2 = mBottomTextBounds.width();
               actualWidth += (w1 > w2 ? w1 + spacingWidth : w2 + spacingWidth);
           }
           //判断是wrap_content还是fill_parent
           //如果是wrap_content，就用实际的宽度和父的宽度比较，取两者中小的
           if (mode == MeasureSpec.AT_MOST) {
               measuredWidth = Math.min(actualWidth, measuredWidth);
           } else {
               measuredWidth = actualWidth;
           }
        }
        return measuredWidth;
    } 
    
    /**
     * Takes the tallest step: 2·dp(lineCount) + 2·dp(maxLines) + both text heights, which matches
     * h in onDraw. The extra 5 px is added in every mode, including EXACTLY.
     */
    private int measureHeight(int measureSpec) {
    	int measuredHeight = MeasureSpec.getSize(measureSpec);
    	// 判断是如何测量的height
    	 int mode = MeasureSpec.getMode(measureSpec);
         if (mode != MeasureSpec.EXACTLY) {
        	 // 计算最大高度
        	 int actualHeight = 0;
        	// 遍历一下文字大小情况
        	 for (int i = 0; i < mBeanList.size(); i++) {
                 TextStyle bean = mBeanList.get(i);
                 //获取文本
                 String text = bean.text;
                 String hint = bean.hint;
                 // lineCount is the value onDraw uses as the circle radius, and maxLines is the
                 // gap between the texts and the circle.
                 int lineSpace = (int) getTextSize(bean.lineCount);
                 int contentSpace = (int) getTextSize(bean.maxLines);
                 // 计算文本大小
                 measureTopTextBounds(bean, text);
                 measureBottomTextBounds(bean, hint);
                 //取最大值
                 actualHeight = Math.max(actualHeight, lineSpace + contentSpace + lineSpace + mBottomTextBounds.height() + contentSpace + mTopTextBounds.height());
             }
        	// wrap_content，比较
        	if (mode == MeasureSpec.AT_MOST) {
        		measuredHeight = Math.min(actualHeight, measuredHeight);
        	} else {
        		measuredHeight = actualHeight;
        	}
         }
         measuredHeight += 5;
         return measuredHeight;
    }
    
    /**
     * 测量上面文字的Bounds
     * @param bean
     * @param text
     */
    private void measureTopTextBounds(TextStyle bean, String text) {
    	// The colour follows bold and the size is textSize in dp. text must not be null because
    	// its length is read, and the bounds are the tight glyph bounds of the string.
    	int colour = bean.bold ? deepColour : lightColour;
    	if (mTopPaint != null && mTopTextBounds != null && bean != null) {
            mTopPaint.setColor(getColor(colour));
            mTopPaint.setTextSize(getTextSize(bean.textSize));
            mTopPaint.getTextBounds(text, 0, text.length(), mTopTextBounds);
        }
    }
    
    /**
     * 测量下边文字的Bounds
     * @param bean
     * @param text
     */
    private void measureBottomTextBounds(TextStyle bean, String text) {
    	int colour = bean.bold ? deepColour : lightColour;
    	if (mBottomPaint != null && mBottomTextBounds != null && bean != null) {
	         mBottomPaint.setColor(getColor(colour));
	         // The hint's text size comes from the bean's strokeWidth value, converted from dp.
	         mBottomPaint.setTextSize(getTextSize(bean.strokeWidth));
	         mBottomPaint.getTextBounds(text, 0, text.length(), mBottomTextBounds);
     }
    }
    
    // 获取颜色
    private int getColor(int colour) {
    	// ColorStateList.valueOf builds a single-colour list, so any drawable state returns the
    	// given colour.
    	ColorStateList stateColor = ColorStateList.valueOf(colour);
        return stateColor.getColorForState(getDrawableState(), 0);
    }
    
    // 获取文字大小
    private float getTextSize(float size) {
        // Converts dp to px and adds 0.5 so that int casts round to the nearest pixel; float uses
        // such as text size keep the extra half pixel.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, mMetrics) + 0.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        Log.d(TAG, "onDraw: mbeanList" + mBeanList.size());
        // leftHeight is the circle centre y shared by all steps. leftWidth is the x where the next
        // step's cell begins.
        int leftHeight = 0;  // 圆圈的坐标高度
        int leftWidth = 0;   // 圆圈的坐标宽度
        
        for (int i = 0; i < mBeanList.size(); i++) {
            TextStyle bean = mBeanList.get(i);
            Log.d(TAG, "onDraw: item" + bean.toString());

            int radius, lineSpace, contentSpace;   	// 圆圈半径、文字上下线距离
            String str = bean.text;
            
            String str1 = bean.hint;
                       
            // 判断圆点和左右边线的颜色
            int circleColour = bean.bold ? deepColour : lightColour;
            // bold colours the circle and the texts, showIcon colours the line on the left, and
            // showBorder colours the line on the right.
            int circleLineColour = bean.showIcon ? deepColour : lightColour;
            int circleLineRightColour = bean.showBorder ? deepColour : lightColour;
            // 圆圈半径和文字上下线距离
            radius = (int) getTextSize(bean.lineCount);
            lineSpace = contentSpace = (int) getTextSize(bean.maxLines);
            // 计算Top、Bottom文字的宽度高度
            measureTopTextBounds(bean, str);
            measureBottomTextBounds(bean, str1);

            // 圆点
            mCirclePaint.setColor(getColor(circleColour));
            // 直线
            mLinePaint.setTextSize(getTextSize(bean.alpha));
            // The connector thickness is the bean's alpha value in dp.
            mLinePaint.setStrokeWidth(getTextSize(bean.alpha));
            
            // 判断下是上面字长还是下面字长
            int textW1 = mTopTextBounds.width();
            int textW2 = mBottomTextBounds.width();
            int w = (textW1 > textW2 ? textW1 + spacingWidth : textW2 + spacingWidth);  // 一个总宽度
            // h equals this step's height as computed in measureHeight.
            int h = mTopTextBounds.height() + mBottomTextBounds.height() + 2 * (radius + contentSpace);  // 一个总高度h
            // 左右边线长度
            int leftLineWidth = (w / 2) - radius;

            if (leftHeight == 0) {
                // Only the first step sets this value: h − bottom height − spacing − radius = top
                // height + radius + spacing, which places the circle just below the top text.
                // Later steps reuse this y even if their sizes differ.
                leftHeight = h - mBottomTextBounds.height() - lineSpace - radius;
            }

            int leftY = leftHeight;
            int leftX = leftWidth + (w / 2);

            //先画圆点
            canvas.drawCircle(leftX, leftY, radius, mCirclePaint);
            //画上面文字
            canvas.drawText(str, leftX - w / 2 + (w / 2 - mTopTextBounds.width() / 2), mTopTextBounds.height(), mTopPaint);
            //画下面文字
            canvas.drawText(str1, leftX - w / 2 + (w / 2 - mBottomTextBounds.width() / 2), h, mBottomPaint);
            // 第一个点没有左边线
            if (i != 0) {
            	mLinePaint.setColor(getColor(circleLineColour));
                canvas.drawLine(leftX - radius - leftLineWidth, leftY, leftX - radius, leftY, mLinePaint);
            } 
            // 最后一个点没有右边线
            if (i != mBeanList.size() - 1) {
            	mLinePaint.setColor(getColor(circleLineRightColour));
                canvas.drawLine(leftX + radius, leftY, leftX + radius + leftLineWidth, leftY, mLinePaint);
            }
            // The next cell starts at the previous start + 2·(w/2); for example, w = 101 advances
            // by 100.
            leftWidth = leftX + (w / 2);
        }
        
        // 恢复画布状态
        canvas.restore();
        super.onDraw(canvas);
    }
}
