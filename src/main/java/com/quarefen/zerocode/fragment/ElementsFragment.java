/*
 * Shows a list of view elements fetched from the server inside a bottom sheet, and lets a tap pass
 * the chosen element to other screens. onCreateView finds the views. onActivityCreated builds the
 * adapter and starts the load, unless the app is on its first launch. The load callback hides the
 * loading view and fills the adapter. A tap posts an "add_viewelements" event and hides the bottom
 * sheet given through setBottomSheetBehavior, so that setter must be called before any item can be
 * tapped.
 */
package com.quarefen.zerocode.fragment;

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
import com.quarefen.zerocode.adapter.ElementsItemAdapter;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.ViewElements;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ElementsFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private ElementsItemAdapter adapter;
    private TextView addButton;
    private View loadingView;
    private int mode;
    BottomSheetBehavior<FrameLayout> bottomSheetBehavior;

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
    }

    public void setBottomSheetBehavior(BottomSheetBehavior<FrameLayout> bottomSheetBehavior){
        this.bottomSheetBehavior=bottomSheetBehavior;
    }


    /**
     * The request is handed to addHttpHandler, and the result comes back through the listener. A
     * null result becomes an empty list, so the adapter always receives a list and shows nothing
     * rather than failing. The loading view is hidden whether or not elements arrived. This
     * depends on adapter and loadingView being set already, which holds because only
     * onActivityCreated calls it, after creating the adapter.
     */
    private void loadElements() {
        addHttpHandler(ZeroCodeManagers.getElementsManager()
                .LoadAllElementsFromServer(getActivity(),false,new HttpConstant.ILoadViewElementsLisenter() {
                    @Override
                    public void getResult(List<ViewElements> elementtions) {
                        if(elementtions==null){
                            elementtions=new ArrayList<ViewElements>();
                        }
                        loadingView.setVisibility(View.GONE);
                        adapter.setElements(elementtions);
                    }
                }));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zc_normal_recycleview_swiperefresh_fragment_layout1, null);
        loadingView=rootView.findViewById(R.id.loading_layout);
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
        // The adapter is created only after the first-launch check, so on a first launch it stays
        // null and no load starts.
        adapter = new ElementsItemAdapter(getActivity());
        adapter.setItemListener(new ElementsItemAdapter.CommonViewListenning() {
            @Override
            public void OnItemClick(int position, ViewElements viewElements) {
                // Subscribers pick this event out by the "add_viewelements" id string, and the
                // tapped element travels with it.
                EventBus.getDefault().post(new EventBusBean("add_viewelements",viewElements));
                // The event is posted before the sheet is hidden, and this call needs
                // bottomSheetBehavior to have been set.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        loadElements();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
