/*
 * Draws a filled circle with bold text centered in it, taking the color and text from XML
 * attributes or from the setters. init resolves the attributes once. onDraw reads backgroundColor
 * and text on every pass, so setColor and setText only need to invalidate.
 */
package com.quarefen.zerocode.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.quarefen.zerocode.R;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

/**
 * 绘制圆形表单 图标
 */
public class FormIconView extends View {

    private Paint paint;
    /**
     * Default fill used when bgColor is absent.
     */
    private int backgroundColor=ResourceUtil.getColorById(R.color.xxtx_header_color);
    private String text="";


    public FormIconView(Context context) {
        super(context);
        init(context,null);
    }


    public FormIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * 读取背景色和文字属性
     */
    private void init(Context context,AttributeSet attrs) {
        paint=new Paint();

        TypedArray ta= context.obtainStyledAttributes(attrs,R.styleable.FormIconView);
        // A literal bgColor string goes through Color.parseColor, which throws
        // IllegalArgumentException for a format it does not accept. A resource id is used only
        // when no string was read.
        String color=ta.getString(R.styleable.FormIconView_bgColor);
        int  colorInt=ta.getResourceId(R.styleable.FormIconView_bgColor,-1);

        String texts=ta.getString(R.styleable.FormIconView_text);
        int textInt=ta.getResourceId(R.styleable.FormIconView_text,-1);
        if (color!=null){
            backgroundColor=Color.parseColor(color);
        }else {
            if (colorInt>0){
                backgroundColor= ResourceUtil.getColorById(colorInt);
            }
        }


        if (texts!=null){
            text=texts;
        }else{
            if (textInt > 0) {
                text = ResourceUtil.getStringById(textInt);
            }
        }

        ta.recycle();

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();


        // The radius is half the width and the height is not read, so the whole circle shows only
        // when the view is at least as tall as it is wide.
        int r=width/2;


        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);

        paint.setAntiAlias(true);
        canvas.drawCircle(r,r,r,paint);


        paint.setColor(ResourceUtil.getColorById(R.color.font_color_A));
        paint.setTextSize(CustomViewUtil.computeDimension(getContext(),25));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float measureText = paint.measureText(text);
        float textLeft=r-measureText/2;


        // Centers the glyphs vertically: with ascent -20 and descent 5, the baseline sits 7.5
        // pixels below the center.
        float textBottom=r+Math.abs(paint.ascent()+paint.descent())/2;


       canvas.drawText(text,textLeft,textBottom,paint);





    }

    public void setColor(int color){
        backgroundColor=color;
        invalidate();
    }

    public void setText(String textStr){
        text=textStr;
        invalidate();
    }
}
