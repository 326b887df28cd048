/*
 * Builds a screen with one ContactsTextView row that opens the member-list permission screen with
 * code 301 and mStoreBean, shown only when the member's rid is "1". onCreateView inflates the
 * layout into mView, then loadControls sets the role flags and the store and configures the row
 * found in mView.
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

public class WarehouseSettingFragment extends BaseFragment {

    //进货员进货配置
    private ContactsTextView mWarehouseOperatorView;
    /**
     * True for rid "1", and the only flag that decides the row's visibility.
     */
    private boolean isBoss;
    /**
     * True for rid "2". Its only effect is to make loadControls fetch mStoreBean.
     */
    private boolean isShowOwner;
    /**
     * Stays null unless rid is "2", and is passed as-is to the member-list screen.
     */
    private StoreBean mStoreBean;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_warehouse_setting_fragment_layout, container, false);
        // Must run after mView is assigned, since the row lookup searches mView.
        loadControls(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch this skips the padding and the bar refresh below.
        if(BaseApplication.getInstance().isFirstLaunch()) return;
        View view = getView().findViewById(R.id.contact_setting_layout);
        view.setPadding(0,getTopBarHeight(),0,0);
        getBaseActivity().invalidateTopBar();
        getBaseActivity().invalidateBottomBar();
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    private void loadControls(View v){
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        isBoss = "1".equals(memberBean.getRid());
        isShowOwner = "2".equals(memberBean.getRid());
        if(isShowOwner){
            mStoreBean = PersonInfoManager.getInstance().getStoreBean();
        }
        setWareHouseSettingView();
    }

    private void setWareHouseSettingView(){
        mWarehouseOperatorView = (ContactsTextView)mView.findViewById(R.id.warehouse_operator);
        mWarehouseOperatorView.setText(R.string.warehouse_operator);
        mWarehouseOperatorView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),mWarehouseOperatorView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mWarehouseOperatorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes code 301 with the store, which is null unless rid was "2".
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),301,mStoreBean);
            }
        });
        // Hidden for every rid except "1", including "2". The listener is still attached when the
        // row is hidden.
        if(!isBoss){
            ViewUtil.hide(mWarehouseOperatorView);
        }
    }

}
