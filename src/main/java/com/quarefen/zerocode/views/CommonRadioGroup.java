/*
 * Shows a titled row with an optional subtitle, an optional bottom line and a two-button
 * RadioGroup. It is configured from XML attributes and forwards check changes to an
 * OnCheckChangeListener. init reads the attributes, inflates the layout into this view and wires
 * the group's change callback. clearSelection mutes that callback while it clears.
 */
package com.quarefen.zerocode.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarefen.zerocode.R;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

/**
 * 公用的 radioGroup
 */
public class CommonRadioGroup extends RelativeLayout {

    private TextView titleView;
    private TextView subTitleView;
    private View bottomLine;
    private RadioGroup radioGroup;

    private RadioButton firstRadioButton;
    private RadioButton secondRadioButton;


    private OnCheckChangeListener checkChangeListener;

    /**
     * False only inside clearSelection, so clearing never reaches the listener.
     */
    private boolean listenerEnabled=true;

    public void setOnCheckChangeListener(OnCheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public CommonRadioGroup(Context context) {
        super(context);
        init(context, null);
    }

    public CommonRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    //初始化
    private void init(Context context, AttributeSet attrs) {
        // attrs is null when the one-argument constructor is used, and the defaults below then
        // apply.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonRadioGroup);
        boolean showBottomLine = ta.getBoolean(R.styleable.CommonRadioGroup_showBottomLine, false);

        String title = ta.getString(R.styleable.CommonRadioGroup_title);
        String subTitle = ta.getString(R.styleable.CommonRadioGroup_subTitle);
        // -1 marks a missing resource; an id is used only when it is positive and no string was
        // read.
        int titleInt= ta.getResourceId(R.styleable.CommonRadioGroup_title,-1);
        int subTitleInt= ta.getResourceId(R.styleable.CommonRadioGroup_subTitle,-1);

        String rb1_title = ta.getString(R.styleable.CommonRadioGroup_rb1_title);
        int rb1_titleInt= ta.getResourceId(R.styleable.CommonRadioGroup_rb1_title,-1);

        String rb2_title = ta.getString(R.styleable.CommonRadioGroup_rb2_title);
        int rb2_titleInt= ta.getResourceId(R.styleable.CommonRadioGroup_rb2_title,-1);

        // Falls back to font_color_Y when no title_color is given.
        int titleColor=ta.getColor(R.styleable.CommonRadioGroup_title_color,ResourceUtil.getColorById(R.color.font_color_Y));


        // Recycled before the views are touched, because every value needed has already been
        // copied into locals.
        ta.recycle();

        // Inflating with this as the root attaches the layout's views to this RelativeLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.zc_common_radiogroup_choic_layout, this);

        titleView=view.findViewById(R.id.mian_textview);
        subTitleView=view.findViewById(R.id.sub_textview);
        bottomLine=view.findViewById(R.id.setting_list_bottom_line);
        radioGroup=view.findViewById(R.id.radio_g);
        firstRadioButton=view.findViewById(R.id.rb1);
        secondRadioButton=view.findViewById(R.id.rb2);

        if (title!=null){
            titleView.setText(title);
        }else {
            if (titleInt>0){
                titleView.setText(titleInt);
            }
        }
        titleView.setTextColor(titleColor);


        // The subtitle is made visible only when it is set; otherwise it keeps the visibility
        // given by the layout.
        if (subTitle!=null){
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(VISIBLE);
        }else {
            if (subTitleInt>0){
                subTitleView.setVisibility(VISIBLE);
                subTitleView.setText(subTitleInt);
            }
        }

        if (rb1_title!=null){
            firstRadioButton.setText(rb1_title);
        }else {
            if (rb1_titleInt>0){
                firstRadioButton.setText(rb1_titleInt);
            }
        }

        if (rb2_title!=null){
            secondRadioButton.setText(rb2_title);
        }else {
            if (rb2_titleInt>0){
                secondRadioButton.setText(rb2_titleInt);
            }
        }

        bottomLine.setVisibility(showBottomLine?VISIBLE:GONE);

        // Forwards the new checked id unless clearSelection has muted the listener.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (checkChangeListener!=null&&listenerEnabled){
                    checkChangeListener.onCheckChanged(i);
                }
            }
        });





    }

    public void clearSelection(){
        // RadioGroup.clearCheck fires onCheckedChanged with -1, and turning the flag off around it
        // keeps that from reaching the listener.
        listenerEnabled=false;
        radioGroup.clearCheck();
        listenerEnabled=true;
    }


    public int getCheckedId(){
        // Returns -1 when no button is checked.
        return radioGroup.getCheckedRadioButtonId();
    }

    public RadioButton getRb1() {
        return firstRadioButton;
    }

    public RadioButton getRb2() {
        return secondRadioButton;
    }

    public void setRb1Text(String text){
        firstRadioButton.setText(text);
    }

    public void setRb2Text(String text){
        secondRadioButton.setText(text);
    }


    public void checkRadioButton(int id){
        // Unlike clearSelection, this change does reach the listener.
        radioGroup.check(id);
    }

    public interface OnCheckChangeListener{
        void onCheckChanged(int checkId);
    }
}
