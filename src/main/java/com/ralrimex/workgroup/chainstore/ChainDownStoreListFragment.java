/*
 * Lists the subordinate chain stores of one store in a pull-to-refresh list. The parent store
 * comes from the fragment arguments. Together with the signed-in company and member, it forms the
 * query that loadStores sends on start and again on each swipe refresh. A non-empty result
 * replaces the adapter's rows, while an empty or null result closes the host activity. Tapping a
 * row opens the detail screen with the parent store and the tapped store.
 */
package com.ralrimex.workgroup.chainstore;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ChainDownStoreListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Parent store whose subordinates are listed. It is read from the "store_bean" argument and
     * handed unchanged to the detail screen on every row tap.
     */
    private StoreBean store;
    private CompanyBean company;
    private MemberBean member;

    private StoreAdapter adapter;
    /**
     * Last non-empty result. The adapter keeps this same list reference rather than a copy.
     */
    private List<StoreBean> stores;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The bundle is used without a null check, so the fragment must be created with arguments.
        // Company and member come from the shared PersonInfoManager and supply the company id and
        // username for the query.
        Bundle bundle = getArguments();
        store = (StoreBean) bundle.getSerializable("store_bean");
        company = PersonInfoManager.getInstance().getCompanyBean();
        member = PersonInfoManager.getInstance().getMemberBean();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.ralrimex.wq.message.R.layout.wc_normal_recycleview_swiperefresh_fragment_layout, null);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(com.ralrimex.wq.message.R.id.swipe_layout);
        recyclerView = (RecyclerView) view.findViewById(com.ralrimex.wq.message.R.id.recyclerView);

        // Top padding equal to the top bar height keeps the list from being drawn under the bar.
        view.setPadding(0, getTopBarHeight(), 0, 0);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the application reports a first launch, the title, the query and the list setup are
        // all skipped.
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        if (BaseApplication.getInstance().isFirstLaunch()) return;

        getTopBar().setTopBarTitle("我的下级连锁店");

        loadStores();

        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new StoreAdapter();
        // Sets the spinner colour for the pull-to-refresh gesture. This fragment itself receives
        // the refresh callback through onRefresh.
        refreshLayout.setColorSchemeColors(ResourceUtil
                .getColorById(R.color.font_color_orange));
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
    }

    private void loadStores() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).queryStoreSubordinate(company.getCid(),
                store.getSid(), member.getUsername(), true,
                new IInterFace.QueryStoresListener() {
                    @Override
                    public void getResult(List<StoreBean> stores) {
                        // Only a non-empty list replaces the shown rows. Null or empty shows a
                        // no-data toast and finishes the activity, so a refresh that comes back
                        // empty also closes the screen.
                        if (stores != null && stores.size() > 0) {
                            ChainDownStoreListFragment.this.stores = stores;
                            adapter.setStores(ChainDownStoreListFragment.this.stores);
                        }else {
                            showToast("暂无数据", false);
                            getActivity().finish();
                        }

                        // Runs after both branches, so the spinner stops after a swipe refresh
                        // whether or not rows came back.
                        refreshLayout.setRefreshing(false);
                    }
                }));
    }

    @Override
    public void onRefresh() {
        // A swipe re-runs the same query with the same parameters, and a non-empty result replaces
        // the whole list.
        loadStores();
    }

    class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty, so getItemCount returns 0 and no rows are drawn until the first result
         * arrives.
         */
        private List<StoreBean> stores = new ArrayList<>();

        public void setStores(List<StoreBean> stores) {
            this.stores = stores;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.ralrimex.wq.message.R.layout.wc_chain_storelist_item_layout, null);
            return new StoreViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final StoreBean store = stores.get(position);
            StoreViewHolder viewHolder = (StoreViewHolder) holder;

            if (store != null && !TextUtils.isEmpty(store.getPhotos())) {
                // Only the first comma-separated entry is shown: "a.jpg,b.jpg" gives "a.jpg",
                // while ",b.jpg" gives an empty string and falls back to the default contact
                // image. The -1 limit keeps empty pieces, so index 0 exists even for a value of
                // ",".
                String photUrl = store.getPhotos().split(",", -1)[0];

                if (TextUtils.isEmpty(photUrl)) {
                    LoadPhotoManager.getInstance().displayContactPhoto(viewHolder.photoView,
                            0L, 0L, 0, null, false, false, 15);
                } else {
                    LoadPhotoManager.getInstance().displayPhotoByType(viewHolder.photoView, Uri.parse(photUrl),
                            15);
                }
            } else {
                LoadPhotoManager.getInstance().displayContactPhoto(viewHolder.photoView,
                        0L, 0L, 0, null, false, false, 15);
            }

            viewHolder.nameView.setText(store.getName());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment's parent store goes first and the tapped row's store second.
                    // The row store is declared final so each listener captures the bean for its
                    // own position.
                    NavigateUtil.startChainStoreDetailFragment(getActivity(), ChainDownStoreListFragment.this.store,
                            store);
                }
            });
        }

        @Override
        public int getItemCount() {
            return stores.size();
        }
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public TextView nameView;

        public StoreViewHolder(View itemView) {
            super(itemView);

            photoView = (ImageView) itemView.findViewById(com.ralrimex.wq.message.R.id.chain_list_photo);
            nameView = (TextView) itemView.findViewById(com.ralrimex.wq.message.R.id.chain_list_name);
        }
    }
}
