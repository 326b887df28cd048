/*
 * A BaseFragment subclass whose only override, initDataWhenOnCreate, does nothing.
 */
package com.ralrimex.workgroup.fragment;

import android.os.Bundle;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment{

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }
}
