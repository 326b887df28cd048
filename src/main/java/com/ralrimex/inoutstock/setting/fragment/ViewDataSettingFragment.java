/*
 * Builds a screen of four ContactsTextView rows, each of which opens the member-list permission
 * screen with its own numeric code and mStoreBean. onCreateView inflates the layout into mView
 * before loadControls reads the member's rid into isBoss and isShowOwner and configures the rows,
 * which look themselves up in mView. Only the gross-profit row is hidden by role, and the other
 * three are shown to everyone.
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

public class ViewDataSettingFragment extends BaseFragment {

    //售货员查看毛利权限配置
    private ContactsTextView mViewGrossProfitView;
    //售货员查看销售数据配置
    private ContactsTextView mSalesDataView;
    //查看库存数据配置
    private ContactsTextView mInventoryDataView;
    //进货价格数据查看配置
    private ContactsTextView mPurchasePriceDataView;
    /**
     * Set when rid equals "1". Only the gross-profit row checks it.
     */
    private boolean isBoss;
    private boolean isShowOwner;
    /**
     * Fetched only when rid equals "2". For any other rid it stays null, and the click handlers
     * pass that null along to the member-list screen.
     */
    private StoreBean mStoreBean;
    private View mView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_view_data_setting_fragment_layout, container, false);
        // Must follow the inflate, because every row lookup uses mView.
        loadControls(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returns early on first launch, which skips the top padding and the bar invalidation.
        if(BaseApplication.getInstance().isFirstLaunch()) return;
        // Pads the layout's top by the bar height so the rows start below the top bar. The same
        // layout id is padded in the other setting fragments.
        View view = getView().findViewById(R.id.contact_setting_layout);
        view.setPadding(0,getTopBarHeight(),0,0);
        getBaseActivity().invalidateTopBar();
        getBaseActivity().invalidateBottomBar();
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    /**
     * The role flags are set before any set*View call because setViewGrossProfitView reads isBoss
     * to decide visibility.
     */
    private void loadControls(View v){
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        isBoss = "1".equals(memberBean.getRid());
        isShowOwner = "2".equals(memberBean.getRid());
        if(isShowOwner){
            mStoreBean = PersonInfoManager.getInstance().getStoreBean();
        }

        setViewGrossProfitView();
        setSalesDataView();
        setInventoryDataView();
        setPurchasePriceDataView();
    }


    private void setViewGrossProfitView(){
        mViewGrossProfitView = (ContactsTextView)mView.findViewById(R.id.view_gross_profit);
        mViewGrossProfitView.setText(R.string.view_gross_profit);
        mViewGrossProfitView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),mViewGrossProfitView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mViewGrossProfitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 302. The row is hidden unless rid is "1".
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),302,mStoreBean);
            }
        });
        if(!isBoss){
            ViewUtil.hide(mViewGrossProfitView);
        }
    }

    /**
     * The sales, inventory and purchase-price rows pass codes 303, 305 and 307. These three rows
     * have no visibility check, so every role sees them.
     */
    private void setSalesDataView(){
        mSalesDataView = (ContactsTextView)mView.findViewById(R.id.sales_data);
        mSalesDataView.setText(R.string.sales_data);
        mSalesDataView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),mSalesDataView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mSalesDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),303,mStoreBean);
            }
        });
    }

    private void setInventoryDataView(){
        mInventoryDataView = (ContactsTextView)mView.findViewById(R.id.inventory_data);
        mInventoryDataView.setText(R.string.inventory_data);
        mInventoryDataView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),mInventoryDataView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mInventoryDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),305,mStoreBean);
            }
        });
    }

    private void setPurchasePriceDataView(){
        mPurchasePriceDataView = (ContactsTextView)mView.findViewById(R.id.purchase_price_data);
        mPurchasePriceDataView.setText(R.string.purchase_price_data);
        mPurchasePriceDataView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),mPurchasePriceDataView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mPurchasePriceDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),307,mStoreBean);
            }
        });
    }

}
