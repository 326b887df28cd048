/*
 * Lists the store's past searches with totals, and for each one how many customers are already
 * stored for its itype. Setup is lazy: onCreateView inflates and sets needsInit, and the first
 * visible hint with a view calls setupViews and then loadRecords. Event 177 reloads later.
 * loadRecords reads records by store sid, fills the totals, then asks PcCustomerDao for each
 * itype's count and refreshes each row as its answer arrives. Tapping a key opens
 * TuokeItemFragment in SingleFragmentActivity for that itype.
 */
package com.ralrimex.workgroup.tuoke.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.tuoke.beans.SearchRecordBean;
import com.ralrimex.workgroup.tuoke.dao.PcCustomerDao;
import com.ralrimex.workgroup.tuoke.dao.SearchRecordDao;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.x;

/**
 * 作    用：拓客搜索记录
 */
public class PcCustomerITypeRecordFragment extends BaseFragment {
    /**
	 * 懒加载
	 */
	private boolean needsInit = true;

	private View rootView;
	private StoreBean store;
	private RecordAdapter adapter;

    private TextView searchCountView;
    private TextView huokeCountView;
    private TextView nodataView;
	private View titleLayout;
	private View contentLayout,loadingLayout;
    private RecyclerView recyclerView;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
        // A hint given before onCreateView does nothing, so setup waits for a later visible hint.
        if (getUserVisibleHint()&&rootView!=null) {
            isVisible = true;
            // Only setupViews clears needsInit, so views and records are set up once per created
            // view. loadRecords depends on the views bound there.
            if (needsInit) {
				setupViews();
				loadRecords();
			}
        } else {
            isVisible = false;
        }
	}
	/**
	 * Event id 177 reloads the records. loadRecords uses views bound in setupViews, so the event
	 * is ignored until the first visible hint has set them up.
	 */
	public void onEventMainThread(Object object) {// 注册广播接收
		if (object instanceof EventBusBean) {
			EventBusBean eventBean = (EventBusBean) object; // 事件Bean
			switch (eventBean.getId()) {
                case 177:
					if (!needsInit) {
						loadRecords();
					}
				break;
			}
		}
	}
	/**
	 * 加载历史记录
	 */
	private void loadRecords() {
		// store comes from the "store_bean" argument; a missing argument makes this throw.
		List<SearchRecordBean> records = SearchRecordDao.getInstance().getSearchRecords(store.getSid());
		if(records==null){
			records = new ArrayList<>();
		}
		// setupViews has already made the adapter, so this guard only matters if it is null.
		if(adapter==null){
			adapter = new RecordAdapter();
		}
		adapter.setRecords(records);
		// Example: three records with counts 10, 0 and 5 show "3次" and "15人".
		searchCountView.setText(records.size()+"次");
		int count = 0;
		for(SearchRecordBean searchRecordBean : records){
			count += searchRecordBean.getCount();
		}
		huokeCountView.setText(count+"人");
		for(final SearchRecordBean searchRecordBean : records){
            // One count query runs per record; each callback marks its record and refreshes only
            // that row.
            PcCustomerDao.getInstance().countCustomersByType(searchRecordBean.getItype(), new PcCustomerDao.IGetCustomerCountLisenter() {
                @Override
                public void getResult(int count) {
					searchRecordBean.setDownloadCount(count);
					searchRecordBean.setSyndone(true);
                    adapter.updateRecord(searchRecordBean);

                }
            });

		}
		// With no records the empty view is shown and the list and header are hidden.
		if(records.size()==0){
			nodataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
			titleLayout.setVisibility(View.GONE);
		}else{
			nodataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // life.
        EventBus.getDefault().register(this);
	}
	/**
	 * 初始化-获取传递数据
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// loadRecords dereferences store, so this argument is required.
		store = (StoreBean) getArguments().getSerializable("store_bean");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// 根布局
		rootView = inflater
                .inflate(R.layout.pccustomer_searchrecord_fragment_layout, null);
        contentLayout = rootView.findViewById(R.id.content_layout);
		loadingLayout = rootView.findViewById(R.id.loading_layout);
		// Reset for each new view, so a recreated view is bound and loaded again on the next
		// visible hint.
		needsInit = true;
		return rootView;
	}

	/**
	 * 初始化控件
	 */
    private void setupViews() {
		needsInit = false;
        // A fresh adapter replaces any earlier one each time views are set up.
        adapter = new RecordAdapter();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.pcc_record_recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		searchCountView = (TextView) rootView.findViewById(R.id.search_count);
		huokeCountView = (TextView) rootView.findViewById(R.id.huoke_count);
		nodataView = (TextView) rootView.findViewById(R.id.nodata_view);
		titleLayout = rootView.findViewById(com.ralrimex.inoutstock.R.id.title_layout);
		// Content is revealed 200 ms after setup, whether or not the count queries have finished.
		x.task().postDelayed(new Runnable() {
			@Override
			public void run() {
				contentLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
			}
		},200);
    }
	private class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
		private List<SearchRecordBean> records = new ArrayList<SearchRecordBean>();
        private RecordClickListener  clickListener;
		public void setRecords(List<SearchRecordBean> records) {
			this.records = records;
			notifyDataSetChanged();
		}

		/**
		 * Finds rows by equal itype and replaces only the first match with the given record; with
		 * duplicate itypes only the first such row is refreshed.
		 */
		public void updateRecord(SearchRecordBean record){
            for(SearchRecordBean searchRecordBean:records){
                if(searchRecordBean.getItype().equals(record.getItype())){
					int index = records.indexOf(searchRecordBean);
					records.set(index,record);
					notifyItemChanged(index);
					break;
				}
            }
        }

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View root = LayoutInflater.from(getContext()).inflate(R.layout.pc_searchrecord_item_layout,null);
			return new RecordViewHolder(root);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
			final SearchRecordBean searchRecordBean = records.get(i);
			RecordViewHolder holder = (RecordViewHolder) viewHolder;
			if(searchRecordBean!=null){
				holder.keyView.setText(searchRecordBean.getKey());
				// The stored date string is parsed as epoch milliseconds, so it must be numeric.
				holder.dateView.setText(DateUtil.getFormatDateTime(new Date(Long.valueOf(searchRecordBean.getDate())),"yyyy年MM月dd日 HH:mm"));
				holder.countView.setText(searchRecordBean.getCount()+"人");
				// The spinner is always hidden and the status shown; detail falls back to "未知"
				// when empty.
				holder.progressBar.setVisibility(View.GONE);
				holder.statusView.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(searchRecordBean.getDetail())){
					holder.statusView.setText(searchRecordBean.getDetail());
				}else{
					holder.statusView.setText("未知");
				}
				holder.keyView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),SingleFragmentActivity.class);
						intent.putExtra("fragment_key", TuokeItemFragment.class.getName());
						// The title is the key followed by the detail, or "未知", in full-width
						// brackets.
						intent.putExtra("activity_title_key", searchRecordBean.getKey()+"（"+(StringUtils.isEmpty(searchRecordBean.getDetail())?"未知":searchRecordBean.getDetail())+"）");
						Bundle bundle = new Bundle();
						bundle.putString("itype", searchRecordBean.getItype());
						// isLoadSearch tells the opened list to load this search's results for the
						// itype.
						bundle.putBoolean("isLoadSearch",true);
						bundle.putSerializable("store_bean", store);
						intent.putExtras(bundle);
						startActivity(intent);

					}
				});
			}



			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Row taps do nothing while no click listener is set.
					if(clickListener!=null){
						clickListener.onRecordClick(searchRecordBean);
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return records.size();
		}

		class RecordViewHolder extends RecyclerView.ViewHolder{
			public TextView keyView;
			public TextView dateView;
			public TextView countView;
			public TextView statusView;
			public ProgressBar progressBar;
			public RecordViewHolder(View root) {
				super(root);
				keyView = (TextView) root.findViewById(R.id.item_key);
				dateView = (TextView) root.findViewById(R.id.item_date);
				countView = (TextView) root.findViewById(R.id.item_count);
				statusView = (TextView) root.findViewById(R.id.item_status);
				progressBar = (ProgressBar) root.findViewById(R.id.item_progress);

			}
		}
	}
	private interface RecordClickListener{
		void onRecordClick(SearchRecordBean recordBean);
	}
}
