/*
 * Builds the sales settings screen from six rows. Each row opens the same member-list authority
 * screen through NavigateUtil.startAuthrityAidMemberListSettingActivity, and the rows differ only
 * in their label and in the numeric code they pass, 308 through 313. loadControls reads the
 * current member's rid first: rid "1" sets isBoss, which decides whether three of the rows are
 * shown, and rid "2" sets isShowOwner, which loads the member's StoreBean into mStoreBean. Every
 * click passes mStoreBean, so when the member's rid is not "2" the store argument is null.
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

public class SaleSettingFragment extends BaseFragment {
    /**
     * Set from rid "1"; when false, the return, discount and commission rows are hidden.
     */
    private boolean isBoss = false;
    /**
     * Set from rid "2"; it only decides whether mStoreBean is loaded.
     */
    private boolean isShowOwner = false;

    private View mView;

    private ContactsTextView mAalesAndServiceOrderApprovalView;//销售与服务单审批权限设置
    private ContactsTextView mSaleProgrammeAndResultApprovalView;//销售方案与结果审批权限设置
    private ContactsTextView mReturnApprovalAuthorityView;//退货审批权限设置
    private ContactsTextView mModifySalesOrderView;//修改销售单权限设置
    private ContactsTextView mDiscountAuthorityView;//优惠单审批权限设置
    private ContactsTextView mCommissionView;//提成设置

    /**
     * Store passed by every row's click. loadControls is the only place that assigns it, so it
     * stays null unless the member's rid is "2".
     */
    private StoreBean mStoreBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container.
        mView = inflater.inflate(R.layout.wc_sale_setting_fragment_layout, container, false);
        loadControls(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the application's first launch this returns early, so the padding and the bar refresh
        // are skipped.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Offsets the content by the top bar height so the rows are not drawn under the bar.
        getView().findViewById(R.id.contact_setting_layout).setPadding(0, getTopBarHeight(), 0, 0);
        getBaseActivity().invalidateTopBar();
        getBaseActivity().invalidateBottomBar();
    }

    private void loadControls(View view) {
        // Fetched once for each view creation, so the role flags and the store stay fixed until
        // onCreateView runs again.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        isBoss = "1".equals(memberBean.getRid());
        isShowOwner = "2".equals(memberBean.getRid());
        // Only rid "2" takes the store from PersonInfoManager, so a member with rid "1" leaves
        // mStoreBean null.
        if (isShowOwner) {
            mStoreBean = PersonInfoManager.getInstance().getStoreBean();
        }

        // These calls must come after the flags are set, because three of them read isBoss while
        // building their rows. The listeners read the mStoreBean field when clicked rather than
        // copying it now.
        setAalesAndServiceOrderApprovalView();
        setSaleProgrammeAndResultApprovalView();
        setReturnApprovalAuthorityView();
        setModifySalesOrderView();
        setDiscountAuthorityView();
        setCommissionAuthorityView();
    }


    private void setAalesAndServiceOrderApprovalView() {
        // 销售与服务单审批权限设置
        mAalesAndServiceOrderApprovalView = (ContactsTextView) mView.findViewById(R.id.sales_and_service_order_approval);
        mAalesAndServiceOrderApprovalView.setText(R.string.sales_and_service_order_approval);
        mAalesAndServiceOrderApprovalView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), mAalesAndServiceOrderApprovalView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mAalesAndServiceOrderApprovalView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes 308 as the code. The other rows pass 309, 310, 311, 312 and 313 in turn,
                // so the code is the only argument that differs between rows.
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(), 308, mStoreBean);
            }
        });
    }

    private void setSaleProgrammeAndResultApprovalView() {
        //销售方案与结果审批权限设置
        mSaleProgrammeAndResultApprovalView = (ContactsTextView) mView.findViewById(R.id.sale_programme_and_result_approval);
        mSaleProgrammeAndResultApprovalView.setText(R.string.sale_programme_and_result_approval);
        mSaleProgrammeAndResultApprovalView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), mSaleProgrammeAndResultApprovalView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mSaleProgrammeAndResultApprovalView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same target screen as the row above, with code 309.
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(), 309, mStoreBean);
            }
        });
    }

    private void setReturnApprovalAuthorityView() {
        //退货审批权限设置
        mReturnApprovalAuthorityView = (ContactsTextView) mView.findViewById(R.id.return_approval_authority);
        mReturnApprovalAuthorityView.setText(R.string.return_approval_authority);
        mReturnApprovalAuthorityView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), mReturnApprovalAuthorityView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mReturnApprovalAuthorityView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(), 310, mStoreBean);
            }
        });

        // The return row is visible only to a member with rid "1".
        if (!isBoss) {
            ViewUtil.hide(mReturnApprovalAuthorityView);
        }
    }

    private void setModifySalesOrderView() {
        //修改销售单权限设置
        mModifySalesOrderView = (ContactsTextView) mView.findViewById(R.id.modify_sales_order);
        mModifySalesOrderView.setText(R.string.modify_sales_order);
        mModifySalesOrderView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), mModifySalesOrderView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mModifySalesOrderView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // This row has no role check, so it shows for every member and passes code 311.
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(), 311, mStoreBean);
            }
        });
    }

    private void setDiscountAuthorityView() {
        //优惠单审批权限设置
        mDiscountAuthorityView = (ContactsTextView) mView.findViewById(R.id.discount_authority);
        mDiscountAuthorityView.setText(R.string.discount_authority);
        mDiscountAuthorityView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), mDiscountAuthorityView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mDiscountAuthorityView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(), 312, mStoreBean);
            }
        });
        // The discount row, code 312, is visible only to a member with rid "1".
        if (!isBoss) {
            ViewUtil.hide(mDiscountAuthorityView);
        }
    }

    private void setCommissionAuthorityView() {
        //提成设置
        mCommissionView = (ContactsTextView) mView.findViewById(R.id.commission_authority);
        mCommissionView.setText(R.string.commission_set_authority);
        mCommissionView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), mCommissionView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mCommissionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(), 313, mStoreBean);
            }
        });
        // The commission row is the third row limited to rid "1"; when shown it passes code 313.
        if (!isBoss) {
            ViewUtil.hide(mCommissionView);
        }
    }
}
