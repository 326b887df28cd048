/*
 * Entry screen with two rows for moving through a store's chain. One row opens the detail screen
 * for the store's superior, and the other opens the list of its subordinate stores. The store
 * comes from the "store_bean" argument, or from the signed-in user's store in PersonInfoManager
 * when that argument is absent. Both rows pass that same store on.
 */
package com.ralrimex.workgroup.chainstore;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class ChainStoreMainFragment extends BaseFragment{
    private MemberBean member;
    private StoreBean store;

    private ContactsTextView upStoreView;
    private ContactsTextView downStoreView;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        member = PersonInfoManager.getInstance().getMemberBean();
        store = (StoreBean) getArguments().
                getSerializable("store_bean");

        // Falls back to the signed-in user's store, so the screen still has a store to pass on
        // when none was handed in.
        if (store == null) store = PersonInfoManager.getInstance().getStoreBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching it, so the parent's layout params
        // apply. The top padding keeps the content below the top bar.
        View view = inflater.inflate(R.layout.wc_chain_store_main_layout, container, false);

        view.setPadding(0, getTopBarHeight(), 0, 0);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the application reports a first launch, the title and both buttons are left unset.
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        if (BaseApplication.getInstance().isFirstLaunch()) return;

        getTopBar().setTopBarTitle("我的连锁店");
        
        setupViews();
    }

    private void setupViews() {
        setupUpStoreButton();
        setupDownStoreButton();
    }

    private void setupDownStoreButton() {
        downStoreView = (ContactsTextView) getView().findViewById(R.id.down_store);
        // Both rows use the same colour and font-size resources; only the label and the navigation
        // target differ.
        downStoreView.setText("下级连锁店");
        downStoreView.getTextView().setTextColor(ResourceUtil
                .getColorById(com.zenralia.phone.R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), downStoreView.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        downStoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startChainDownStoreListFragment(getActivity(), store);
            }
        });
    }

    private void setupUpStoreButton() {
        upStoreView = (ContactsTextView) getView().findViewById(R.id.up_store);
        upStoreView.setText("上级连锁店");
        upStoreView.getTextView().setTextColor(ResourceUtil
                .getColorById(com.zenralia.phone.R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(), upStoreView.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        upStoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is null, and ChainStoreDetailFragment queries the superior
                // of store when its chain store is null.
                NavigateUtil.startChainStoreDetailFragment(getActivity(), store, null);
            }
        });
    }
}
