/*
 * Lists view groups read directly from the groups manager, in an adapter with submitting turned
 * on. onCreateView finds the views and disables the swipe gesture. onActivityCreated sets the
 * refresh colour and listener, creates the adapter and loads once, but only when the app is not on
 * its first launch. onRefresh repeats the same load.
 */
package com.quarefen.zerocode.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.adapter.GroupsItemAdapter;
import com.quarefen.zerocode.beans.ViewGroups;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class GroupsEditFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GroupsItemAdapter adapter;
    private TextView addButton;
    private View loadingView;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    /**
     * The groups come back from the manager call itself, with no callback, so the list is filled
     * on the calling thread. A null result becomes an empty list. The loading view is hidden in
     * either case, and this needs adapter to exist.
     */
    private void loadGroups() {
        List<ViewGroups> groupsList=ZeroCodeManagers.getGroupsManager().loadAllGroups();
        if(groupsList==null){
            groupsList=new ArrayList<>();
        }
        loadingView.setVisibility(View.GONE);
        adapter.setGroupsList(groupsList);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zc_normal_recycleview_swiperefresh_fragment_layout, null);
        // The top padding equals the top bar height, so the list starts below the bar.
        rootView.setPadding(0,getTopBarHeight(),0,0);
        loadingView=rootView.findViewById(R.id.loading_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        // With the layout disabled, a pull gesture does not start a refresh, even though a refresh
        // listener is attached later.
        swipeRefreshLayout.setEnabled(false);
        addButton = (TextView) rootView.findViewById(R.id.add_view);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil.getColorById(R.color.xxtx_header_color));
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new GroupsItemAdapter(getActivity());
        adapter.setSubmitEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        loadGroups();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        loadGroups();
    }
}
