/*
 * Shows a list of purchasable blocks fetched from the server and, when the "isActivityLoad"
 * argument is set, lets a tap either start payment or load the block's page. A tap first queries
 * the company's purchase records for that block. With no record, it remembers the block in
 * selectedPageStore and opens the payment screen. A later "PAY_SUCCESS" string event over EventBus
 * then inserts a purchase record for that remembered block. With a record, it loads the page,
 * finishes the host activity and posts the page's children over EventBus.
 */
package com.quarefen.zerocode.fragment;

import android.app.Activity;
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
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.PageBuyRecord;
import com.quarefen.zerocode.beans.PageStore;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.workgroup.RouterProvider;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.common.Callback;

public class PageStoreFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private PageStoreAdapter adapter;
    /**
     * Read from the "isActivityLoad" argument and false when there are no arguments; it decides
     * both the top padding and whether a row tap does anything.
     */
    private boolean activityLoad;
    /**
     * Assigned only just before the payment screen opens; insertBuyRecord reads it, so a payment
     * success must follow such a tap.
     */
    private PageStore selectedPageStore;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null){
            activityLoad = bundle.getBoolean("isActivityLoad", false);
        }
        // Paired with the unregister in onDestroy; without it onEventMainThread never sees
        // "PAY_SUCCESS".
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recyleview_layout, null);
        if(activityLoad){
            // Pushes the list below the top bar when the fragment fills an activity directly.
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        initRecyclerView();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so initRecyclerView has already created the adapter that the
        // response listener fills.
        loadPageStores();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted String; Objects.equals keeps a null
     * event from throwing and only the exact text "PAY_SUCCESS" records a purchase.
     */
    public void onEventMainThread(String event){
        if(Objects.equals(event, "PAY_SUCCESS")){
            insertBuyRecord();
        }
    }

    //插入积木购买记录
    private void insertBuyRecord(){
        // The record pairs the current company's cid with the id of the block tapped before
        // payment.
        PageBuyRecord pageBuyRecord = new PageBuyRecord();
        pageBuyRecord.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
        pageBuyRecord.setPsid(selectedPageStore.getId());
        // The listener's boolean picks the toast: true shows the success text and false the
        // failure text, both naming the block.
        Callback.Cancelable cancelable = ZeroCodeManagers.getHttpManager(requireActivity()).insertPageBuyRecord(pageBuyRecord, true, new HttpConstant.IExcuteLisenter() {
            @Override
            public void getResult(boolean result) {
                if(result){
                    showToast("积木 [" +selectedPageStore.getName()+"] 购买成功", false);
                }else {
                    showToast("积木 ["+selectedPageStore.getName() + "] 购买失败", false);
                }
            }
        });
        addHttpHandler(cancelable);
    }


    //从服务器加载所有积木列表
    private void loadPageStores(){
        // A null response is turned into an empty list, so null and empty both show the nodata
        // view and leave the adapter's earlier rows untouched.
        Callback.Cancelable cancelable = ZeroCodeManagers.getHttpManager(getActivity()).selectPageStore(null, true, new HttpConstant.ILoadPageStoreListener() {
            @Override
            public void getResult(List<PageStore> pageStores) {
                if(pageStores == null){
                    pageStores = new ArrayList<>();
                }
                if(pageStores.size() == 0){
                    rootView.findViewById(R.id.nodata_view).setVisibility(View.VISIBLE);
                }else {
                    rootView.findViewById(R.id.nodata_view).setVisibility(View.GONE);
                    adapter.setPageStores(pageStores);
                }
            }
        });
        addHttpHandler(cancelable);
    }

    /**
     * Starts with an empty list, so getItemCount is 0 until the first response arrives.
     */
    class PageStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private List<PageStore> pageStores = new ArrayList<>();

        private LayoutInflater inflater;

        public PageStoreAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.zc_page_store_item_layout, viewGroup, false);
            return new PageStoreItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            final PageStore pageStore = pageStores.get(i);
            PageStoreItemHolder holder = (PageStoreItemHolder) viewHolder;
            //积木名称
            holder.nameView.setText(pageStore.getName());
            // A price of 99 is shown as "¥99/年".
            holder.priceView.setText("¥"+pageStore.getPrice()+"/年");
            //积木作者
            if(pageStore.getExtend() != null){
                // When the block has no extend data the author falls back to "佚名".
                holder.creatorView.setText("作者："+pageStore.getExtend().getCreatorName());
            }else {
                holder.creatorView.setText("作者："+"佚名");
            }
            // Reformats a timestamp with milliseconds into a year-month-day text in the layout's
            // Chinese form.
            holder.timeView.setText(DateUtil.changeDateFormat(pageStore.getCreatetime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy年MM月dd日"));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Outside activity mode the listener is still set but a tap does nothing.
                    if(activityLoad){
                        //查询购买记录
                        Callback.Cancelable cancelable = ZeroCodeManagers.getHttpManager(requireActivity()).selectPageBuyRecord(
                                PersonInfoManager.getInstance().getCompanyBean().getCid(), pageStore.getId(), true, new HttpConstant.ILoadPageBuyRecordListener() {
                            @Override
                            public void getResult(List<PageBuyRecord> pageBuyRecords) {
                                // A null or empty list means no valid purchase, so the block is
                                // remembered before the payment screen opens, for the later
                                // "PAY_SUCCESS" event.
                                if(pageBuyRecords == null || pageBuyRecords.size()<=0){//积木不存在有效的购买记录
                                    selectedPageStore = pageStore;
                                    RouterProvider.getInstance().createRouter().startToSinglePayActivity(requireActivity(),
                                            pageStore.getId(), pageStore.getName(), pageStore.getPrice(), "购买积木", pageStore.getName());
                                }else {
                                    //已有购买记录，直接加载积木
                                    loadPage(pageStore);
                                }
                            }
                        });
                        addHttpHandler(cancelable);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return pageStores.size();
        }

        @Override
        public long getItemId(int i) {
            // Uses the row position itself as the item id.
            return i;
        }

        /**
         * Keeps the given list reference and redraws every row.
         */
        public void setPageStores(List<PageStore> pageStores) {
            this.pageStores = pageStores;
            notifyDataSetChanged();
        }
    }

    //从积木市场加载积木到当前工作组
    private void loadPage(PageStore pageStore){
        // A non-null page sets RESULT_OK, finishes the activity and then posts an "add_viewgroups"
        // bean carrying the page's children; null only shows a toast and keeps this screen open.
        Callback.Cancelable cancelable = ZeroCodeManagers.getPageManager().loadPageByPsid(requireActivity(), pageStore.getId(), true, new HttpConstant.ILoadViewPageLisenter() {
            @Override
            public void getResult(ViewPage viewPage) {
                if(viewPage != null){
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    EventBus.getDefault().post(new EventBusBean("add_viewgroups", viewPage.getChild(), false));
                }else {
                    showToast("积木数据获取失败",false);
                }
            }
        });
        addHttpHandler(cancelable);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView(){
        // Creating the adapter here guarantees it exists before loadPageStores delivers data.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PageStoreAdapter();
        recyclerView.setAdapter(adapter);
    }

    //积木页面视图封装
    public class PageStoreItemHolder extends RecyclerView.ViewHolder{

        public TextView nameView;
        public TextView priceView;
        public TextView timeView;
        public TextView creatorView;

        /**
         * Looks up the four text views once per holder so binding only sets text.
         */
        public PageStoreItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_view);
            priceView = itemView.findViewById(R.id.price_text);
            timeView = itemView.findViewById(R.id.time_view);
            creatorView = itemView.findViewById(R.id.create_view);
        }
    }
}
