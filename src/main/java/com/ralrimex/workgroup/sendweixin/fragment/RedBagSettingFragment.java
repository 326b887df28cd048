/*
 * Shows the red-packet settings screen, whose single entry opens the list of products reserved for
 * red-packet customer acquisition. The store passed to that list comes from the fragment
 * arguments, except for a member with rid "2", who gets their own store from PersonInfoManager.
 * onCreateView binds the entry; onActivityCreated then pads the layout below the top bar and
 * refreshes both bars.
 */
package com.ralrimex.workgroup.sendweixin.fragment;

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

public class RedBagSettingFragment extends BaseFragment {

    private View rootView;

    private ContactsTextView goodsSettingView;

    private boolean isBoss;

    private boolean isStoreManager;

    private StoreBean store;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        PersonInfoManager personInfoManager = PersonInfoManager.getInstance();
        MemberBean memberBean = personInfoManager.getMemberBean();
        // rid "1" and "2" set the two flags; any other rid leaves both false.
        isBoss = "1".equals(memberBean.getRid());
        isStoreManager = "2".equals(memberBean.getRid());
        store = (StoreBean) getArguments().getSerializable("store_bean");
        // For a store manager, the argument's store is replaced by the member's own store.
        if (isStoreManager) {
            store = personInfoManager.getStoreBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_redbag_setting_layout, container, false);

        // setupGoodsSetting reads the rootView field rather than this parameter, so the field must
        // be assigned first, as the line above does.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch the top padding and bar refresh are skipped.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        /** 顶部留出标题栏的高度 */
        getView().findViewById(R.id.contact_setting_layout).setPadding(0, getTopBarHeight(), 0, 0);
        getBaseActivity().invalidateTopBar();
        getBaseActivity().invalidateBottomBar();
    }

    private void initViews(View rootView) {
        setupGoodsSetting();
    }

    /**
     * 红包拓客专用产品入口
     */
    private void setupGoodsSetting() {
        goodsSettingView = (ContactsTextView) rootView.findViewById(R.id.regbag_goods_setting);
        goodsSettingView.setText("红包拓客的专用产品");
        goodsSettingView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), goodsSettingView.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        goodsSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the goods list for the resolved store, using the store chosen in
                // initDataWhenOnCreate.
                NavigateUtil.startRedBagGoodsListActivity(getActivity(), store, false, -1);
            }
        });
    }
}
