/*
 * Declares a report fragment whose creation-time data hook is empty, adding nothing beyond
 * BaseFragment.
 */
package com.ralrimex.workgroup.reports.fragment;

import android.os.Bundle;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;

/**
 * 报表类  按天修改数据
 */
public class EditDayDetailReportsFragment extends BaseFragment {

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

}
