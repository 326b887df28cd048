/*
 * Displays one tag as a text bubble that faces right or left, with a count beside it and a wave
 * animation view. Only the three-argument constructor inflates the layout and calls initView; the
 * AttributeSet constructors do neither, so the child fields stay null until initView runs on an
 * inflated layout. Every text setter writes both the left and right views, so the content survives
 * a side switch, while visibility decides which one shows.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.CircleWaveView;
import com.ralrimex.wq.message.R;

/**
 * 标签视图
 */
public class DetailLableView extends LinearLayout
{
    private TextView rightTv;
    
    private TextView leftTv;
    
    private TextView rightNum;
    
    private TextView leftNum;
    
    private CircleWaveView mCircleView;
    
    public DetailLableView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    public DetailLableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public DetailLableView(Context context, int side, int backgroud)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.wc_people_detail_lable_layout, this);
        initView(side, backgroud);
    }
    
    /**
     * 
     * @param side 0右， 1左
     * @param backgroud shape背景
     */
    public void initView(int side/* 0右（向右尖），1左 （向左尖） */, int backgroud)
    {
        // findViewById searches this view's children, so the layout must already be inflated into
        // it; side 0 shows the right bubble, and any other value, not only 1, shows the left.
        rightTv = (TextView)findViewById(R.id.right_tv);
        leftTv = (TextView)findViewById(R.id.left_tv);
        rightNum = (TextView)findViewById(R.id.right_num);
        leftNum = (TextView)findViewById(R.id.left_num);
        mCircleView = (CircleWaveView)findViewById(com.zenralia.phone.R.id.mes_circlew_voice);
        if (side == 0)
        {
            rightTv.setVisibility(View.VISIBLE);
            leftTv.setVisibility(View.GONE);
            rightTv.setBackgroundResource(backgroud);
        }
        else
        {
            rightTv.setVisibility(View.GONE);
            leftTv.setVisibility(View.VISIBLE);
            leftTv.setBackgroundResource(backgroud);
        }
    }
    
    /**
     * 启动语音动画
     */
    public void starAnimation()
    {
        mCircleView.release();
        mCircleView.init();
        mCircleView.start();
    }
    
    /**
     * 设置标签背景
     * 
     * @param resid 资源id
     */
    public void setLableBackgroundResource(int resid)
    {
        rightTv.setBackgroundResource(resid);
        leftTv.setBackgroundResource(resid);
    }
    
    /**
     * 设置标签背景
     * 
     * @param background 背景资源
     */
    public void setLableBackground(Drawable background)
    {
        rightTv.setBackgroundDrawable(background);
        leftTv.setBackgroundDrawable(background);
    }
    
    /**
     * 设置标签文字内容
     * 
     * @param text 文字内容
     */
    public void setLableText(String text)
    {
        // The text is also stored as the view tag, so callers can read it back with getTag.
        setTag(text);
        rightTv.setText(text);
        leftTv.setText(text);
    }
    
    /**
     * 设置标签文字内容
     * 
     * @param timeLenght 时间长度
     */
    public void setLableRightTextNum(String timeLenght)
    {
        // Both counters get the text, but only the right one is shown; setLableLeftTextNum does
        // the reverse.
        ViewUtil.show(rightNum);
        ViewUtil.hide(leftNum);
        rightNum.setText(timeLenght);
        leftNum.setText(timeLenght);
    }
    
    /**
     * 设置标签文字内容
     * 
     * @param timeLenght 时间长度
     */
    public void setLableLeftTextNum(String timeLenght)
    {
        ViewUtil.hide(rightNum);
        ViewUtil.show(leftNum);
        rightNum.setText(timeLenght);
        leftNum.setText(timeLenght);
    }
    
    /**
     * 设置标签文字颜色
     * 
     * @param color 颜色
     */
    public void setTextColor(int color)
    {
        rightTv.setTextColor(color);
        leftTv.setTextColor(color);
    }
    
    /**
     * 获取标签文字内容
     */
    public String getLableText()
    {
        // Prefers the right bubble's text, falls back to the left, and returns null rather than an
        // empty string when both are empty.
        String lableText = rightTv.getText().toString();
        if (TextUtils.isEmpty(lableText))
        {
            String lableText1 = leftTv.getText().toString();
            if (!TextUtils.isEmpty(lableText1))
            {
                lableText = lableText1;
            }
            else
            {
                lableText = null;
            }
        }
        return lableText;
    }
}
