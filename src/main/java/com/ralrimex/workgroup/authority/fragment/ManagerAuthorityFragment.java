/*
 * Inflates a fixed layout and returns it as this fragment's view, with nothing loaded or bound
 * into it. onActivityCreated runs only the base implementation, and after its first-launch check
 * no further work follows in either case.
 */
package com.ralrimex.workgroup.authority.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

public class ManagerAuthorityFragment extends BaseFragment {
    private View rootView;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_supplier_list_layout, null);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
    }


}
