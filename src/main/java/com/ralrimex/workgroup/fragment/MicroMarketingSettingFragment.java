/*
 * Builds a screen of four styled ContactsTextView setting rows and shows or hides them based on
 * the current member's role id. initDataWhenOnCreate must run before onCreateView, because
 * initViews reads the role flags and storeBean that it sets. The store comes from the "store_bean"
 * argument, except for role id "2", where PersonInfoManager's store replaces it. Only the redbag
 * row's click passes the store on. onActivityCreated pads the layout by the top bar height and
 * refreshes the host activity's bars, returning early when the application reports a first launch.
 */
package com.ralrimex.workgroup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

/*
 **********************************************************************
 *-------------------------------设置微营销权限---------------------------
 **********************************************************************
 */

public class MicroMarketingSettingFragment extends BaseFragment {
    private View rootView;
    /**
     * Both flags are set once from the role id: isAdmin only for "1" and isManager only for "2".
     * Any other id leaves both false, so the redbag, ecshop and shangxiaji rows are hidden and the
     * exchange row keeps the visibility its layout gives it.
     */
    private boolean isAdmin, isManager;
    private StoreBean storeBean;
    private ContactsTextView exchangeSettingView, shangxiajiSettingView, ecshopSettingView, redbagSettingView;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        PersonInfoManager manager = PersonInfoManager.getInstance();
        MemberBean memberBean = manager.getMemberBean();
        // Calling equals on the literal means a null role id gives false instead of throwing.
        isAdmin = "1".equals(memberBean.getRid());
        isManager = "2".equals(memberBean.getRid());
        // getArguments() must be non-null here. A missing "store_bean" key gives a null store,
        // which is handed to the redbag navigation unchanged unless the branch below replaces it.
        storeBean = (StoreBean) getArguments().getSerializable("store_bean");
        if (isManager) {
            // For role id "2" the argument is ignored and the store held by PersonInfoManager is
            // used instead.
            storeBean = manager.getStoreBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_micro_marketing_setting_layout, container, false);
        // The init helpers find their rows through the rootView field, not this parameter, so the
        // field must be assigned on the line above first.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        // getView() returns the view inflated in onCreateView; only its top padding is set, to
        // getTopBarHeight(), and the other sides are zeroed.
        getView().findViewById(R.id.contact_setting_layout).setPadding(0, getTopBarHeight(), 0, 0);
        getBaseActivity().invalidateTopBar();
        getBaseActivity().invalidateBottomBar();
    }

    /**
     * Each helper finds one row by id and styles it with font_color_Y and BASIC_FONT_SIZE_C; none
     * reads another's result, so the call order has no effect.
     */
    private void initViews(View rootView) {
        initEcshopSetting();
        initExchangeSetting();
        initShangxiajiSetting();
        initRedbagSetting();
    }

    private void initRedbagSetting() {      // 自动拓客设置
        redbagSettingView =  (ContactsTextView)rootView.findViewById(R.id.redbag_setting);
        redbagSettingView.setText("自动拓客设置");
        redbagSettingView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),redbagSettingView.getTextView(),com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        if (isAdmin){
            ViewUtil.show(redbagSettingView);
        } else {
            ViewUtil.hide(redbagSettingView);
        }
        redbagSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到自动拓客设置界面
                NavigateUtil.startRedbagSettingActivity(getActivity(),storeBean);
            }
        });
    }

    private void initEcshopSetting() {        // 微商城权限

        ecshopSettingView = (ContactsTextView)rootView.findViewById(R.id.ecshop_setting);

        ecshopSettingView.setText("微商城权限设置");
        ecshopSettingView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),ecshopSettingView.getTextView(),com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        if (isAdmin){
            ViewUtil.show(ecshopSettingView);
        } else {
            ViewUtil.hide(ecshopSettingView);
        }

        ecshopSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initExchangeSetting() {
        exchangeSettingView = (ContactsTextView)rootView.findViewById(R.id.exchange_setting);

        // This row has no role check, so its visibility stays as the layout defines it for every
        // member.
        exchangeSettingView.setText("积分兑换权限设置");
        exchangeSettingView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),exchangeSettingView.getTextView(),com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);

        exchangeSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initShangxiajiSetting() {
        shangxiajiSettingView = (ContactsTextView)rootView.findViewById(R.id.shangxiaji_setting);

        shangxiajiSettingView.setText("查看上下级权限设置");
        shangxiajiSettingView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),shangxiajiSettingView.getTextView(),com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        // This is the only row shown for both role id "1" and role id "2".
        if (isAdmin || isManager){
            ViewUtil.show(shangxiajiSettingView);
        } else {
            ViewUtil.hide(shangxiajiSettingView);
        }

        shangxiajiSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
