/*
 * Writes one debug line for each fragment lifecycle event the fragment manager reports, built from
 * the fragment's simple class name and the event name. Start, stop and state-saving callbacks are
 * not overridden, so those events leave no line.
 */
package com.ralrimex.workgroup.baselibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import org.xutils.common.util.LogUtil;

/**
 * Logs the lifecycle of every fragment of an activity (registered recursively by BaseActivity).
 */
public class FragmentLifecycleLogger extends FragmentManager.FragmentLifecycleCallbacks {

    private void log(Fragment f, String event) {
        // Only the simple class name is used, so two instances of one class, or same-named classes
        // from different packages, give identical lines; e.g. a resumed fragment of class
        // DemoFragment logs "fragment: DemoFragment onResume".
        LogUtil.d("fragment: " + f.getClass().getSimpleName() + " " + event);
    }

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        log(f, "onAttach");
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        log(f, "onCreate");
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        log(f, "onViewCreated");
    }

    @Override
    public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        log(f, "onActivityCreated");
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        log(f, "onResume");
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        log(f, "onPause");
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        log(f, "onDestroyView");
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        log(f, "onDestroy");
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {
        log(f, "onDetach");
    }
}
