/*
 * Shows editable view groups for the current company on a screen titled my_viewgroups, placed
 * below the top bar. The fragment registers with EventBus on create and reloads when a
 * "refresh_groups_items" event arrives, once the adapter exists. The group type requested from the
 * server depends on the signed-in username. The add button opens CreateGroupsActivity.
 */
package com.quarefen.zerocode.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.activity.CreateGroupsActivity;
import com.quarefen.zerocode.adapter.GroupsItemAdapter;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.ViewGroups;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class MyGroupsFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private GroupsItemAdapter adapter;
    private TextView addButton;
    private View loadingView;
    private View hintLayout;
    private TextView quickHint;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }


    /**
     * The event is ignored until onActivityCreated has created the adapter, because the load
     * callback writes to it.
     */
    public void onEventMainThread(Object obj){
        if(obj instanceof EventBusBean){
            EventBusBean eventBusBean=(EventBusBean)obj;
            if(eventBusBean.getId().equals("refresh_groups_items") && adapter != null){
                loadGroups();
            }
        }
    }

    /**
     * Requests type 2 by default. Only an exact match of the username with the fixed string
     * switches the request to type 0. For example, any other username keeps type 2.
     */
    private void loadGroups() {
        String companyId = PersonInfoManager.getInstance().getCompanyBean().getCid();
        int type = 2;
        if (PersonInfoManager.getInstance().getMemberBean().getUsername().equals("10000000001")) {
            type = 0;
        }

        addHttpHandler(ZeroCodeManagers.getGroupsManager()
                .loadAllViewGroups(getActivity(), false, companyId, type, new HttpConstant.ILoadViewGroupsLisenter() {
                    @Override
                    public void getResult(List<ViewGroups> groups) {
                        if(groups==null){
                            groups=new ArrayList<ViewGroups>();
                        }
                        loadingView.setVisibility(View.GONE);
                        adapter.setGroupsList(groups);
                    }
                }));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zc_normal_recycleview_swiperefresh_fragment_layout1, null);
        loadingView=rootView.findViewById(R.id.loading_layout);
        hintLayout=rootView.findViewById(R.id.hint_layout);
        quickHint=(TextView) rootView.findViewById(R.id.quick_hint);
        addButton = (TextView) rootView.findViewById(R.id.add_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The top padding equals the top bar height, so the content does not sit under the bar.
        rootView.setPadding(0,getTopBarHeight(),0,0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When setup is skipped, adapter stays null, and refresh events are then ignored.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        // The title is set only when setup is not skipped for a first launch.
        getTopBar().setTopBarTitle(R.string.my_viewgroups);
        adapter = new GroupsItemAdapter(getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CreateGroupsActivity.class);
                startActivity(intent);
            }
        });

        // Items are made editable. Both hint views are hidden whatever the request type turns out
        // to be.
        adapter.setEditable(true);
        hintLayout.setVisibility(View.GONE);
        quickHint.setVisibility(View.GONE);
        loadGroups();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
