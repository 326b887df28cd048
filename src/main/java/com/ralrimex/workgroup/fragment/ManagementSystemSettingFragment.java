/*
 * Lists a company store's management regulations and opens the matching screen when one is tapped.
 * initDataWhenOnCreate resolves the company and store ids, onCreateView inflates the layout, and
 * onActivityCreated builds the RecyclerView and then requests the regulations over HTTP for those
 * ids. The reply goes to the inner adapter, which binds each entry's name and effective time and
 * routes taps by document id.
 */
package com.ralrimex.workgroup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.beans.RegulationsBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理制度设置
 */
public class ManagementSystemSettingFragment extends BaseFragment {
	private RecyclerView recyclerView;
	private View rootView;
 
	private List<RegulationsBean> regulations;
	private RegulationAdapter adapter;
	private StoreBean store;
	private CompanyBean company;

	private String companyId;
	private String storeId;
	/**
	 * Reads the store from the "store_bean" argument and the company from InitDataUtil; a missing
	 * one is replaced by an empty bean so the id getters below can be called without a null check.
	 * getArguments() must be non-null here.
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		store=(StoreBean) getArguments().getSerializable("store_bean");
		company=InitDataUtil.getInstance().getCurrentCompanyBean();
		if(store==null) {
			store=new StoreBean();
		}

		if(company==null) {
			company=new CompanyBean();
		}

		companyId=company.getCid();
		storeId=store.getSid();


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated against the container without attaching to it, then padded by the top bar
		// height.
		rootView=inflater.inflate(R.layout.wc_management_system_setting_fragment_layout, container, false);
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// On the app's first launch the list is neither set up nor loaded.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}

		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}

		// The adapter must exist before the load, since the reply callback writes straight into
		// it.
		initRecyclerView();
		loadRegulations();
	}

	private void initRecyclerView() {
		recyclerView = (RecyclerView) rootView.findViewById(R.id
				.recyclerView);
		recyclerView.setHasFixedSize(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		adapter = new RegulationAdapter(getActivity());
		recyclerView.setAdapter(adapter);
	}

	private void loadRegulations() {
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectRegulations(companyId, storeId, true,
				new IInterFace.ISelectRegulationsListener() {
					@Override
					public void getResult(List<RegulationsBean> regulationsBeans) {
						// Only a non-empty reply replaces the list; a null or empty one leaves
						// whatever the adapter showed before, initially nothing.
						if (regulationsBeans != null && regulationsBeans.size() > 0) {
							regulations = regulationsBeans;
							adapter.setRegulations(regulations);
						}
					}
				}));
	}

	private class RegulationAdapter extends RecyclerView.Adapter<RecyclerView
			.ViewHolder> {
		/**
		 * Starts as an empty list so getItemCount returns 0 before any data arrives.
		 */
		private List<RegulationsBean> regulations = new ArrayList<>();

		public RegulationAdapter(Context context) {

		}

		/**
		 * Keeps the passed list itself rather than a copy, and redraws every row.
		 */
		private void setRegulations(List<RegulationsBean> regulations) {
			this.regulations = regulations;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return regulations.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int
				position) {
			// Every holder comes from onCreateViewHolder as a RegulationViewHolder, so this check
			// always passes.
			if (holder instanceof RegulationViewHolder) {
				final RegulationViewHolder viewHolder = (RegulationViewHolder)
						holder;
				final RegulationsBean regulation = regulations.get(position);
				viewHolder.nameView.setText(regulation.getName());
				viewHolder.timeView.setText(regulation.getEffectivetime());
				
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Docid "0001" opens reward management and "0002" file management, each
						// given the tapped regulation; any other docid does nothing.
						if ("0001".equals(regulation.getDocid())) {
							NavigateUtil.startRewardManagementActivity(getActivity(), regulation);
						} else if ("0002".equals(regulation.getDocid())) {
							NavigateUtil.startFileManagementActivity(getActivity(), regulation);
						}
					}
				});
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
														  int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R
					.layout.wc_management_system_setting_item_layout, null);
			return new RegulationViewHolder(view);
		}

		class RegulationViewHolder extends RecyclerView.ViewHolder {
			View itemView;
			TextView nameView;
			TextView timeView;

			public RegulationViewHolder(View itemView) {
				super(itemView);
				this.itemView = itemView;
				nameView = (TextView) itemView.findViewById(R.id.name);
				// This view id comes from com.zenralia.phone.R, not from this module's R.
				timeView = (TextView) itemView.findViewById(com.zenralia.phone.R.id.time);
			}
		}
	}
}
