/*
 * Shows one row per red-bag authority type and, when a row is tapped, opens the authorised-member
 * list for the current store with a code that names that row. The store comes from the fragment
 * arguments in initDataWhenOnCreate, the view is inflated in onCreateView, and the rows are looked
 * up and wired in onActivityCreated through initViews. The six init methods follow one pattern:
 * find the row, set its label from a string resource, and attach a listener that calls
 * openAuthorityMemberList with a fixed code from 1001 to 1006. When BaseApplication reports a
 * first launch, onActivityCreated returns before initViews, so the rows get neither labels nor
 * click handling.
 */
package com.ralrimex.workgroup.redbag.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

/**
 * 授权管理业务员授权分配页
 */
public class OperationAuthorityFragment extends BaseFragment {

    private View rootView;
    /**
     * Set in initViews and read by openAuthorityMemberList; every click path is wired after that
     * assignment, so it is set whenever it is used.
     */
    private Activity activity;
    /**
     * Row views; each is assigned and wired in its own init method below and is used nowhere else.
     */
    private ContactsTextView sendRedbagAuthority;
    private ContactsTextView settingRedbagMoneyAuthority;
    private ContactsTextView settingRedbagAmountAuthority;
    private ContactsTextView collectiveSendRedbagAuthority;
    private ContactsTextView updateRedbagProductAuthority;
    private ContactsTextView motifyStoreMessageAuthority;
    /**
     * Store whose authorities are assigned; it is never null after initDataWhenOnCreate, so it can
     * be forwarded to the member list as it is.
     */
    private StoreBean storeBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // A missing "store_bean" argument falls back to an empty StoreBean rather than null.
        storeBean = (StoreBean) getArguments().getSerializable("store_bean");
        if (storeBean == null) {
            storeBean = new StoreBean();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_operation_authority_fragment_layout, container, false);
        // Shifts the content down by the top bar height that the base fragment reports.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch())
            return;
        initViews();
    }

    private void initViews() {
        activity = getActivity();
        initSendRedbagAuthority();
        initSettingRedbagMoneyAuthority();
        initSettingRedbagAmountAuthority();
        initCollectiveSendRedbagAuthority();
        initUpdateRedbagProductAuthority();
        initMotifyStoreMessageAuthority();
    }

    //跳转授权人员列表
    private void openAuthorityMemberList(int position){
        // position is the row code from the click handlers: 1001 send, 1002 money, 1003 amount,
        // 1004 collective send, 1005 product update, 1006 store info. The store bean goes along
        // unchanged.
        NavigateUtil.startAuthrityAidMemberListSettingActivity(activity, position, storeBean);
    }

        /*
    *初始 发红包、授权人员分配信息
    */
    private void initSendRedbagAuthority(){
        sendRedbagAuthority = (ContactsTextView)rootView.findViewById(R.id.send_redbag_authority);
        sendRedbagAuthority.setText(R.string.send_redbag_authority);
        sendRedbagAuthority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the six rows passes a different code, 1001 through 1006; a new row needs
                // a code of its own.
                openAuthorityMemberList(1001);
            }
        });
    }

    /*
    *初始 里程改红包金额、授权人员分配信息
    */
    private void initSettingRedbagMoneyAuthority(){
        settingRedbagMoneyAuthority = (ContactsTextView)rootView.findViewById(R.id.setting_redbage_money_authority);
        settingRedbagMoneyAuthority.setText(R.string.setting_redbage_money_authority);
        settingRedbagMoneyAuthority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAuthorityMemberList(1002);
            }
        });
    }

    /*
    *初始 里程改红包数量、授权人员分配信息
    */
    private void initSettingRedbagAmountAuthority(){
        settingRedbagAmountAuthority = (ContactsTextView)rootView.findViewById(R.id.setting_redbage_amount_authority);
        settingRedbagAmountAuthority.setText(R.string.setting_redbage_amount_authority);
        settingRedbagAmountAuthority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAuthorityMemberList(1003);
            }
        });
    }

    /*
    *初始 集体发放红包、授权人员分配信息
    */
    private void initCollectiveSendRedbagAuthority(){
        collectiveSendRedbagAuthority = (ContactsTextView)rootView.findViewById(R.id.collective_send_redbag_authority);
        collectiveSendRedbagAuthority.setText(R.string.collective_send_redbag_authority);
        collectiveSendRedbagAuthority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAuthorityMemberList(1004);
            }
        });
    }

    /*
    *初始 更新红包产品、授权人员分配信息
    */
    private void initUpdateRedbagProductAuthority(){
        updateRedbagProductAuthority = (ContactsTextView)rootView.findViewById(R.id.update_redbage_product_authority);
        updateRedbagProductAuthority.setText(R.string.update_redbage_product_authority);
        updateRedbagProductAuthority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAuthorityMemberList(1005);
            }
        });
    }

    /*
    *初始 修改店铺信息、授权人员分配信息
    */
    private void initMotifyStoreMessageAuthority(){
        motifyStoreMessageAuthority = (ContactsTextView)rootView.findViewById(R.id.motify_store_message_authority);
        motifyStoreMessageAuthority.setText(R.string.motify_store_message_authority);
        motifyStoreMessageAuthority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAuthorityMemberList(1006);
            }
        });
    }

}
