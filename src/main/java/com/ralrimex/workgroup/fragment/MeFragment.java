/*
 * A BaseFragment subclass that overrides only initDataWhenOnCreate, and leaves it empty.
 */
package com.ralrimex.workgroup.fragment;

import android.os.Bundle;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;

/**
 * 我
 */
public class MeFragment extends BaseFragment {


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }
}
