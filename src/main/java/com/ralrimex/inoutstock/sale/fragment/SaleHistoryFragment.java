/*
 * Shows a history page that only inflates its layout. onActivityCreated checks for first launch,
 * but does no further setup either way.
 */
package com.ralrimex.inoutstock.sale.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.inoutstock.R;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;

import debug.BaseApplication;

/**
 * 消费记录页
 */
public class SaleHistoryFragment extends BaseFragment {

	private View mView;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container is passed so layout params resolve against it. Passing false leaves
		// attaching the view to the fragment framework.
		mView = inflater.inflate(R.layout.wc_fragment_layout, container,false);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
	}
}
