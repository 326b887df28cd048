/*
 * Builds the stock-module settings screen as a list of labelled rows, and tapping a row opens
 * another settings screen through NavigateUtil. onCreateView inflates the layout and calls
 * loadControls. loadControls reads the current member's rid from PersonInfoManager before it
 * configures the rows, so the role flags are already set when a row decides whether to hide
 * itself. The card-items row takes two steps: it first launches a store chooser with a request
 * code, then onActivityResult reads the chosen StoreBean from the result and opens the
 * card-service screen for that store.
 */
package com.ralrimex.inoutstock.setting.fragment;

import android.app.Activity;
import android.content.Intent;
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

public class InoutstockSettingFragment extends BaseFragment {
    /**
     * True only when the member's rid is exactly "1". It is set in loadControls and later read
     * when the warehouse row decides whether to show.
     */
    private boolean isBoss = false;
    private boolean isShowOwner = false;

    /**
     * Root view inflated in onCreateView. Each row setup method looks up its row in this view, so
     * it must be assigned before loadControls runs.
     */
    private View mView;

    private ContactsTextView mWarehouseSettingView;//仓库设置
    private ContactsTextView mViewDataSettingView;//查看数据权限设置
    private ContactsTextView mSalesManagementView;//销售管理
    private ContactsTextView mSaleView;//销售
    private ContactsTextView mCarditemsServiceSettingView;//会员卡套卡次数具体服务项目设置

    /**
     * Request code that matches the store-chooser result in onActivityResult back to the
     * card-items row; this fragment handles no other request code.
     */
    private static final int CARD_ITEMS_SERVICE_SET_REQUESTCODE = 1111;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.wc_inoutstock_setting_fragment_layout, container, false);
        loadControls(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the application's first launch the method returns here, which skips the top padding
        // and the bar refresh below.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Pads the root layout by the top bar height so the first row starts below the bar instead
        // of underneath it.
        getView().findViewById(R.id.contact_setting_layout).setPadding(0, getTopBarHeight(), 0, 0);
        getBaseActivity().invalidateTopBar();
        getBaseActivity().invalidateBottomBar();
    }

    /**
     * The role must be read before the setup calls, because the warehouse row checks isBoss while
     * it is being built.
     */
    private void loadControls(View view) {
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // Calling equals on the literal means a null rid yields false instead of throwing.
        isBoss = "1".equals(memberBean.getRid());
        isShowOwner = "2".equals(memberBean.getRid());
        setWareHouseSettingView();
        setViewDataSettingView();
        setSalesManageSettingView();
        setSaleSettingView();
        setCarditemsServiceSettingView();
    }

    private void setWareHouseSettingView() {
        // 仓库设置
        mWarehouseSettingView = (ContactsTextView) mView.findViewById(R.id.warehouse_setting);
        // Every row gets the same label colour and font size, so changing the shared style means
        // editing each setup method.
        mWarehouseSettingView.setText(R.string.warehouse_setting);
        mWarehouseSettingView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), mWarehouseSettingView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mWarehouseSettingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigateUtil.startWarehouseSettingActivity(getActivity());
            }
        });
        // Only a member with rid "1" sees the warehouse row; for any other rid the row is hidden,
        // although its click listener stays attached.
        if (!isBoss) {
            ViewUtil.hide(mWarehouseSettingView);
        }
    }

    private void setViewDataSettingView() {
        //查看数据权限设置
        mViewDataSettingView = (ContactsTextView) mView.findViewById(R.id.view_data_access_setting);
        mViewDataSettingView.setText(R.string.view_data_access_setting);
        mViewDataSettingView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), mViewDataSettingView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mViewDataSettingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigateUtil.startViewDataSettingActivity(getActivity());
            }
        });
    }

    private void setSalesManageSettingView() {
        //销售管理
        mSalesManagementView = (ContactsTextView) mView.findViewById(R.id.sales_management);
        mSalesManagementView.setText(R.string.sales_management);
        mSalesManagementView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), mSalesManagementView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mSalesManagementView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigateUtil.startSalesManagementActivity(getActivity());
            }
        });
    }

    private void setSaleSettingView() {
        //销售
        mSaleView = (ContactsTextView) mView.findViewById(R.id.sale_management);
        mSaleView.setText(R.string.sale_management);
        mSaleView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), mSaleView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mSaleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigateUtil.startSaleSettingActivity(getActivity());
            }
        });
    }

    private void setCarditemsServiceSettingView() {
        // Configures the card-items row, whose click does not open its screen directly but goes
        // through the store chooser first.
        mCarditemsServiceSettingView = (ContactsTextView) mView.findViewById(R.id.carditems_service_setting);
        mCarditemsServiceSettingView.setText(R.string.carditems_service_setting);
        mCarditemsServiceSettingView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), mCarditemsServiceSettingView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mCarditemsServiceSettingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 先选择门店，结果在 onActivityResult 中处理
                NavigateUtil.startChoiceStoreActivity(getActivity(), CARD_ITEMS_SERVICE_SET_REQUESTCODE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the chooser, is ignored and
        // nothing opens.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == CARD_ITEMS_SERVICE_SET_REQUESTCODE) {
                // Reads the chosen store from the extra keyed "store_bean", casts it to StoreBean,
                // and passes it to the card-service screen.
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                NavigateUtil.startCardServiceBillsSetActivity(getActivity(), storeBean);
            }
        }
    }
}
