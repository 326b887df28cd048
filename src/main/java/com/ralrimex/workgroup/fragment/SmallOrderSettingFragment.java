/*
 * Builds a settings screen of three switch rows and one text row: onCreateView inflates the layout
 * and stores rootView, and onActivityCreated then looks up the rows in it, styles and labels them,
 * sets every switch checked and attaches listeners. No values are read from or written to any
 * store here, so each creation starts from the same state.
 */
package com.ralrimex.workgroup.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.views.ContactsSwitchButton;
import com.ralrimex.wq.message.R;

/**
 * 小程序设置
 */
public class SmallOrderSettingFragment extends BaseFragment {


    /**
     * Kept from onCreateView so onActivityCreated can find the rows; onActivityCreated depends on
     * it being set first.
     */
    private View rootView;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied against any container.
        rootView = inflater.inflate(R.layout.wc_smallorder_layout, null);
        // Top padding equal to the top bar height keeps the rows below the top bar.
        rootView.setPadding(0,getTopBarHeight(),0,0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ContactsSwitchButton auto1=(ContactsSwitchButton) rootView.findViewById(R.id.smallorder1);
        ContactsSwitchButton auto2=(ContactsSwitchButton) rootView.findViewById(R.id.smallorder2);
        ContactsSwitchButton auto3=(ContactsSwitchButton) rootView.findViewById(R.id.smallorder3);
        ContactsTextView go=(ContactsTextView)rootView.findViewById(R.id.smallorder4);
        // Bottom divider lines are turned off on all four rows.
        auto1.setShowBottomLine(false);
        auto2.setShowBottomLine(false);
        auto3.setShowBottomLine(false);
        go.setShowBottomLine(false);

        // Each switch label is drawn in the orange font colour at size BASIC_FONT_SIZE_C.
        auto1.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        ViewUtil.setTextViewSize(getActivity(), auto1.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        auto2.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        ViewUtil.setTextViewSize(getActivity(), auto2.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        auto3.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        ViewUtil.setTextViewSize(getActivity(), auto3.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        auto3.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        ViewUtil.setTextViewSize(getActivity(), auto3.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);


        // All three switches are set checked each time the activity is created; no earlier choice
        // is restored.
        auto1.getSwitchButton().setChecked(true);
        auto2.getSwitchButton().setChecked(true);
        auto3.getSwitchButton().setChecked(true);

        // Labels are set in code rather than from string resources.
        auto1.setText("在短信内容中自动插入微信小程序");
        auto2.setText("在软文中自动插入微信小程序");
        auto3.setText("在消息附件栏中插入微信小程序");
        go.setText("进入我的小程序");

        auto1.getSwitchButton().setOnCheckedChangeListener(new CommonSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CommonSwitch cs, boolean checked) {

            }
        });
        auto2.getSwitchButton().setOnCheckedChangeListener(new CommonSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CommonSwitch cs, boolean checked) {

            }
        });
        auto3.getSwitchButton().setOnCheckedChangeListener(new CommonSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CommonSwitch cs, boolean checked) {

            }
        });
        go.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });
    }
}
