/*
 * Shows a privacy settings screen with two labelled switches. Each switch change only shows a long
 * toast of its label and new state; nothing in this code stores the state. onActivityCreated
 * refreshes the host activity's top and bottom bars unless the app reports a first launch.
 * onCreateView inflates the layout, pads it for those bars and wires the switches through
 * initViews.
 */
package com.ralrimex.workgroup.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.views.ContactsSwitchButton;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

public class ModifyPrivateFragment extends BaseFragment {
    private String TAG = ModifyPrivateFragment.class.getName();
    private ContactsSwitchButton hideAddVerificationSwitch;
    private ContactsSwitchButton hideNonfriendsSwitch;



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the app reports a first launch, the bar refresh is skipped and the bars keep
        // whatever state they had.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        getBaseActivity().invalidateTopBar();
        getBaseActivity().invalidateBottomBar();
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wc_people_account_info_private_setting_layout, null);
        // Top and bottom padding equal the bar heights, so the content sits between the two bars
        // instead of under them.
        view.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        hideAddVerificationSwitch = (ContactsSwitchButton) view.findViewById(R.id.people_hide_add_verification);
        applyListNameStyle(hideAddVerificationSwitch.getTextView());
        hideAddVerificationSwitch.setText("添加我的私密号需要验证");
        // The toast text is the label followed by "true" or "false". The switch keeps its new
        // position only on screen.
        hideAddVerificationSwitch.getSwitchButton().setOnCheckedChangeListener(new CommonSwitch
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CommonSwitch switchButton, boolean isChecked) {
                ToastUtils.showLengthLong(mApplicationContext,"添加我的私密号需要验证"+isChecked);
            }
        });
        hideNonfriendsSwitch = (ContactsSwitchButton) view.findViewById(R.id.people_hide_nonfriends);
        applyListNameStyle(hideNonfriendsSwitch.getTextView());
        hideNonfriendsSwitch.setText("非好友看不到我的名片");
        hideNonfriendsSwitch.getSwitchButton().setOnCheckedChangeListener(new CommonSwitch
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CommonSwitch switchButton, boolean isChecked) {
                ToastUtils.showLengthLong(mApplicationContext,"非好友看不到我的名片"+isChecked);
            }
        });
    }

    /**
     * Applies the shared list-name text style, using the text view's own context.
     */
    private void applyListNameStyle(TextView text) {
        ViewUtil.setListNameStyle(text.getContext(), text);
    }
}
