/*
 * Settings page for a store's reports, built from the "store_bean" argument. When isFirstLaunch is
 * true, the rows are left unconfigured. Otherwise three rows are styled: the time-hint row opens
 * the reminder dialog, the send-object row is hidden, and the authority row opens a member-list
 * settings screen with 701 and the store.
 */
package com.ralrimex.workgroup.reports.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

public class ReportsSettingFragment extends BaseFragment {
    
    private View rootView;
    private StoreBean storeBean;
    
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The arguments must carry "store_bean", since both click handlers pass this store on.
        this.storeBean = (StoreBean) getArguments().getSerializable("store_bean");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not applied.
        rootView = inflater.inflate(R.layout.wc_report_setting_fragment_layout, null);
        // The top padding equal to the top bar height keeps the content from sitting under the
        // bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 演示模式下不设置这些条目
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        setupViews();
    }

    private void setupViews() {
        setupTimeHint();
        setupSendObject();
        setupModifyAuthority();
    }

    private void setupTimeHint() {
        ContactsTextView timeHintView = (ContactsTextView) rootView.findViewById(R.id.time_hint);
        timeHintView.getTextView().setText(ResourceUtil.getStringById(R.string.time_hint));
        timeHintView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), timeHintView.getTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        timeHintView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NavigateUtil.startReportTimHintDailogActivity(getActivity(),storeBean);
            }
        });
    }

    private void setupSendObject() {
        ContactsTextView sendObjectView = (ContactsTextView) rootView.findViewById(R.id.send_object);
        ViewUtil.setTextViewSize(getActivity(), sendObjectView.getTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        sendObjectView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        sendObjectView.getTextView().setText(ResourceUtil.getStringById(R.string.send_object));
        // The row is styled and then hidden, so it takes no space and cannot be tapped.
        ViewUtil.hide(sendObjectView);
    }

    private void setupModifyAuthority() {
        ContactsTextView modifyAuthorty = (ContactsTextView) rootView.findViewById(R.id.modify_authorty);
        ViewUtil.setTextViewSize(getActivity(), modifyAuthorty.getTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        modifyAuthorty.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        modifyAuthorty.getTextView().setText(ResourceUtil.getStringById(R.string.modify_report_authroty));
        modifyAuthorty.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The value 701 and the store bean are passed through unchanged to the navigation
                // helper.
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(), 701, storeBean);
            }
        });
    }

}
