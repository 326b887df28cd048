/*
 * Shows the company's view groups fetched from the server for the current mode, inside a bottom
 * sheet, and sends a tapped group out as an "add_viewgroups" event. It registers with EventBus in
 * initDataWhenOnCreate and reloads on "refresh_groups_items" once the adapter exists. mode decides
 * both which groups the request asks for and which hint view is shown. setMode must therefore run
 * before onActivityCreated, and setBottomSheetBehavior must run before any item is tapped.
 */
package com.quarefen.zerocode.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public class GroupsFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private GroupsItemAdapter adapter;
    private TextView addButton;
    private View loadingView;
    private int mode;
    BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    private View hintLayout;
    private TextView quickHint;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    /**
     * Reloads only when the event id is "refresh_groups_items" and the adapter exists. Without the
     * adapter check, an event arriving before onActivityCreated, or after setup was skipped on
     * first launch, would reach a callback that uses a null adapter.
     */
    public void onEventMainThread(Object obj){
        if(obj instanceof EventBusBean){
            EventBusBean eventBusBean=(EventBusBean)obj;
            if(eventBusBean.getId().equals("refresh_groups_items") && adapter!=null){
                loadGroups();
            }
        }
    }

    public void setBottomSheetBehavior(BottomSheetBehavior<FrameLayout> bottomSheetBehavior){
        this.bottomSheetBehavior=bottomSheetBehavior;
    }

    public void setMode(int mode){
        this.mode=mode;
    }

    /**
     * Reads the company id from PersonInfoManager and passes the current mode to the request, so a
     * later setMode only changes what the next load asks for. In the callback, a null result
     * becomes an empty list, and the loading view is hidden either way.
     */
    private void loadGroups() {
        String companyId = PersonInfoManager.getInstance().getCompanyBean().getCid();
        addHttpHandler(ZeroCodeManagers.getGroupsManager()
                .loadAllViewGroups(getActivity(),false,companyId,mode,new HttpConstant.ILoadViewGroupsLisenter() {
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
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        adapter = new GroupsItemAdapter(getActivity());
        // The adapter's display mode is fixed here from mode. Calling setMode after this point
        // does not update the adapter.
        adapter.setDisplayMode(mode);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // The add button opens CreateGroupsActivity. A refresh event is what brings new groups
        // into this list.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CreateGroupsActivity.class);
                startActivity(intent);
            }
        });
        adapter.setListener(new GroupsItemAdapter.CommonViewListenning() {
            @Override
            public void OnItemClick(int position, ViewGroups viewGroups) {
                EventBus.getDefault().post(new EventBusBean("add_viewgroups",viewGroups));
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });


        // Mode 0 shows the hint layout and hides the quick hint. Any other value, for example 1,
        // does the reverse.
        if(mode==0){
            hintLayout.setVisibility(View.VISIBLE);
            quickHint.setVisibility(View.GONE);
        }else{
            hintLayout.setVisibility(View.GONE);
            quickHint.setVisibility(View.VISIBLE);
        }

        loadGroups();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
