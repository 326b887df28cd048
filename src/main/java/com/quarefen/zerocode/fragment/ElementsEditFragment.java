/*
 * Lists every base element from the elements manager in a RecyclerView. onCreateView only finds
 * the views; onActivityCreated, unless this is the app's first launch, builds the adapter and
 * calls loadElements, which hides the loading view and hands the list to the adapter. onRefresh
 * repeats that load.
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
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.adapter.ElementsItemAdapter;
import com.quarefen.zerocode.beans.ViewElements;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ElementsEditFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zc_normal_recycleview_swiperefresh_fragment_layout, null);
        // Shifts the content down by the top bar height.
        rootView.setPadding(0,getTopBarHeight(),0,0);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        // The swipe gesture is disabled here, though the refresh listener is still attached in
        // onActivityCreated.
        swipeLayout.setEnabled(false);
        addViewButton = (TextView) rootView.findViewById(R.id.add_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch nothing else is set up: no adapter is attached and the loading view
        // stays visible.
        if (BaseApplication.getInstance().isFirstLaunch())
            return;
        swipeLayout.setColorSchemeColors(ResourceUtil.getColorById(R.color.xxtx_header_color));
        swipeLayout.setOnRefreshListener(this);
        adapter = new ElementsItemAdapter(getActivity());
        adapter.setSubmitVisible(true);
        // Item taps are accepted but do nothing.
        adapter.setItemListener(new ElementsItemAdapter.CommonViewListenning() {
            @Override
            public void OnItemClick(int position,ViewElements obj) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        loadElements();
    }

    /*加载基础元件*/
    private void  loadElements(){
        // A null result becomes an empty list, so the adapter always receives a list and the
        // loading view is hidden either way.
        List<ViewElements>list = ZeroCodeManagers.getElementsManager().LoadAllElements();
        if(list==null){
            list = new ArrayList<>();
        }
        loadingLayout.setVisibility(View.GONE);
        adapter.setElements(list);
    }

    private ElementsItemAdapter adapter;
    private RecyclerView recyclerView;
    private TextView addViewButton;
    private SwipeRefreshLayout swipeLayout;
    private View loadingLayout;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onRefresh() {
        loadElements();
    }
}
