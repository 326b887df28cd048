/*
 * Shows the detail list for one robot speech category, passed in as a RobotSetBean whose setname
 * becomes the top-bar title. When the fragment first becomes visible, lazyLoad builds a
 * RobotSpeakDetailAdapter for the bean and adds item animation, vertical dividers and touch
 * handling through RobotItemTouchCallback and MyItemTouchHelper. initViews has to run first: it
 * creates the layout manager the adapter receives and shows the loading view that loadAdapter
 * later hides.
 */
package com.ralrimex.workgroup.robot.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.robot.adapter.RobotItemTouchCallback;
import com.ralrimex.workgroup.robot.adapter.RobotSpeakDetailAdapter;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.view.myrecyclerview.MyDefaultDividerItemDecoration;
import com.ralrimex.workgroup.view.myrecyclerview.MyDefaultItemAnimator;
import com.ralrimex.workgroup.view.myrecyclerview.MyLinearLayoutManager;
import com.ralrimex.workgroup.view.myrecyclerview.MyRecyclerView;
import com.ralrimex.workgroup.view.myrecyclerview.helper.MyItemTouchHelper;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

/**
 * 机器人分类话术的通用频道
 */

public class RobotSpeakDetailCommonFragment extends BaseFragment {

    private View rootView;

    /**
     * Read from the "robot_set_bean" argument. Its setname titles the top bar, and its module and
     * setname decide the list's layout params.
     */
    private RobotSetBean setBean;

    private LinearLayout loadingLayout;

    private MyRecyclerView recyclerView;

    private RobotSpeakDetailAdapter adapter;

    private MyLinearLayoutManager layoutManager;

    private MyItemTouchHelper itemTouchHelper;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            setBean = (RobotSetBean) bundle.getSerializable("robot_set_bean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.wc_robot_speak_detail_common_fragment_layout, null);
        getTopBar().setEditTextString(setBean.getSetname()); // 设置标题
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
    }

    private void initViews() {
        recyclerView = (MyRecyclerView) rootView.findViewById(R.id.rv_robot_detail);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Only the matching module with a setname other than the excluded one gives the list
        // full-size params with zero margins; every other case keeps the params from the layout
        // file.
        if ("机器人引流拓客".equals(setBean.getModule()) && !"店外揽客引流".equals(setBean.getSetname())) {
            lp.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(lp);
        }
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        layoutManager = new MyLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The list stays hidden behind the loading view until lazyLoad builds the adapter.
        ViewUtil.hide(recyclerView);
        ViewUtil.show(loadingLayout);
    }

    @Override
    protected boolean lazyLoad() {
        // Returns true whenever the fragment is visible, but builds the adapter only while
        // BaseFragment's isLoaded flag is false.
        if (isVisible) {
            if (!isLoaded) {
                loadAdapter();
            }
            return true;
        }
        return false;
    }

    private void loadAdapter() {
        ViewUtil.hide(loadingLayout);
        ViewUtil.show(recyclerView);
        // The adapter also receives rootView and the layout manager created in initViews. The
        // touch callback wraps this adapter, so gestures the helper handles reach it.
        adapter = new RobotSpeakDetailAdapter(getActivity(), setBean, rootView, layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setMyItemAnimator(new MyDefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDefaultDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        RobotItemTouchCallback callback = new RobotItemTouchCallback(adapter);
        itemTouchHelper = new MyItemTouchHelper(callback);
        itemTouchHelper.attachToMyRecyclerView(recyclerView);
    }
}
