/*
 * Defers loading for a fragment screen until it is both prepared and visible. onActivityCreated
 * marks it prepared and then calls lazyLoad, which returns false unless the inherited isVisible
 * flag is also true.
 */
package com.ralrimex.inoutstock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;

import debug.BaseApplication;

public class AnalysisFragment extends BaseFragment{

    /**
     * Set only after the first-launch check passes, so any lazyLoad call made before then, or on a
     * first launch, returns false.
     */
    private boolean isPrepared;

    private View mView;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_fragment_layout, container, false);

        return mView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        isPrepared = true;
        lazyLoad();

    }

    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");

        // Both flags are required to get past this point; beyond the log line, nothing further is
        // loaded.
        if (!isPrepared || !isVisible) {
            return false;
        }

        LogUtil.d("lazyLoad", "lazyLoad--ing");
        return true;

    }
}
