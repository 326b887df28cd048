/*
 * Builds the sales-management settings screen with two rows. One row is always hidden, and the
 * other opens the member-list authority screen with code 304. loadControls reads the member's rid
 * before building the rows, and rid "2" loads the member's StoreBean, which the visible row passes
 * on click. For any other rid that store argument is null.
 */
package com.ralrimex.inoutstock.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.inoutstock.view.ContactsTextView;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

public class SalesManagementSettingFragment extends BaseFragment {
    private boolean isBoss = false;
    private boolean isShowOwner = false;

    private View mView;

    private ContactsTextView mSalesAuthorityView;//销售权限
    private ContactsTextView mSalesPersonnelRightsOperationView;
    /**
     * Stays null unless the member's rid is "2"; the click handler reads it when the row is
     * tapped.
     */
    private StoreBean mStoreBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_sales_management_fragment_layout, container, false);
        loadControls(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        getView().findViewById(R.id.contact_setting_layout).setPadding(0, getTopBarHeight(), 0, 0);
        getBaseActivity().invalidateTopBar();
        getBaseActivity().invalidateBottomBar();
    }

    /**
     * Reads the member's role and, for rid "2", the store before the rows are configured.
     */
    private void loadControls(View view) {
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        isBoss = "1".equals(memberBean.getRid());
        isShowOwner = "2".equals(memberBean.getRid());
        if (isShowOwner) {
            mStoreBean = PersonInfoManager.getInstance().getStoreBean();
        }

        // Configures the sales-personnel-rights row first, then the sales-authority row.
        setViewGrossProfitView();
        setSalesDataView();
    }

    /**
     * Sets up the sales-personnel-rights row with the same label styling as the other rows.
     */
    private void setViewGrossProfitView() {
        //销售人员权限操作
        mSalesPersonnelRightsOperationView = (ContactsTextView) mView.findViewById(R.id.sales_personnel_rights_operation);
        mSalesPersonnelRightsOperationView.setText(R.string.sales_personnel_rights_operation);
        mSalesPersonnelRightsOperationView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), mSalesPersonnelRightsOperationView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mSalesPersonnelRightsOperationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Hidden for every member regardless of role, so this row never appears on this screen.
        ViewUtil.hide(mSalesPersonnelRightsOperationView);
    }

    /**
     * Sets up the one visible row on this screen.
     */
    private void setSalesDataView() {
        //销售权限
        mSalesAuthorityView = (ContactsTextView) mView.findViewById(R.id.sales_authority);
        mSalesAuthorityView.setText(R.string.sales_authority);
        mSalesAuthorityView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), mSalesAuthorityView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mSalesAuthorityView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes code 304 together with mStoreBean as it stands at the moment of the
                // click.
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(), 304, mStoreBean);
            }
        });
    }

}
