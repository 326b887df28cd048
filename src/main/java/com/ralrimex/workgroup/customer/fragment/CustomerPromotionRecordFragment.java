/*
 * Shows the promotions a customer has received as a list. The customer comes from the fragment
 * arguments. Once the activity exists, the list is wired up and a single request fills it. The
 * request callback switches between the list and a no-record hint. Each row's content line opens
 * the promotion page in a web view.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.customer.beans.DiscountsReceiveBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class CustomerPromotionRecordFragment extends BaseFragment {

	private View rootView;
	private RecyclerView recyclerView;

	private PromotionAdapter adapter;

	private CustomerBean customerBean;
	private TextView hintView;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// getArguments() is dereferenced directly, so arguments must be set; a missing
		// "customer_bean" entry falls back to an empty CustomerBean, which the request still reads
		// ids from.
		customerBean = (CustomerBean) getArguments().getSerializable("customer_bean");
		if (customerBean == null) {
			customerBean = new CustomerBean();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_customer_memo_record_fragment_layout, null);
		// The top is padded by getTopBarHeight(); the red-bag fragment inflates the same layout
		// without this padding.
		rootView.setPadding(0,getTopBarHeight(),0,0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// On first launch the method returns early, so recyclerView, hintView and adapter stay
		// null and no request is made.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}

		// The views and adapter must exist before the request, because its callback writes to
		// hintView, recyclerView and adapter.
		setupRecyclerView();
		loadPromotionRecords();
	}

	private void setupRecyclerView() {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		hintView=(TextView)rootView.findViewById(R.id.hint_tv);
		recyclerView.setHasFixedSize(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new PromotionAdapter(getActivity());
		recyclerView.setAdapter(adapter);
	}

	private void loadPromotionRecords() {
		addHttpHandler(LogicHttpImpl.create(getActivity())
				.selectDiscountsReceive(customerBean.getCid(),
						customerBean.getSid(),
						customerBean.getUsername(),
						false,
						new IInterFace.IDiscountsReceiveLisenter() {
							@Override
							public void getResult(List<DiscountsReceiveBean> list) {
								// A null or empty result hides the list and shows the no-record
								// text; a non-empty result replaces the adapter's items wholesale.
								if (list != null && list.size() > 0) {
									hintView.setVisibility(View.GONE);
									recyclerView.setVisibility(View.VISIBLE);
									adapter.setItems(list);
								}else{
									hintView.setVisibility(View.VISIBLE);
									recyclerView.setVisibility(View.GONE);
									hintView.setText(ResourceUtil.getStringById(R.string.no_record));
								}
							}
						}));
	}

	private class PromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private Context context;
		private List<DiscountsReceiveBean> items;

		public PromotionAdapter(Context context) {
			this.context = context;
			// Starts empty, so getItemCount returns 0 until the first result arrives.
			items = new ArrayList<DiscountsReceiveBean>();
		}

		public void setItems(List<DiscountsReceiveBean> items) {
			// Keeps the caller's list by reference and rebinds every row through
			// notifyDataSetChanged.
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PromotionViewHolder viewHolder = (PromotionViewHolder) holder;

			final DiscountsReceiveBean receiveBean = items.get(position);
			// The content line wraps the detail string in a font tag rendered by Html.fromHtml;
			// the promotion page itself is reached only by tapping it.
			String hintString = "· 促销内容：<font color='" + Color.parseColor("#FF39b4de") + "'>" + ResourceUtil.getStringById(R.string.detail ) + "</font>";
			viewHolder.titleView.setText("· 促销主题：" + receiveBean.getTitle());
			viewHolder.contentView.setText(Html.fromHtml(hintString));
			viewHolder.dateView.setText("· 时间：" + receiveBean.getReceivetime());
			viewHolder.resultView.setText("· 结果：抢购了1次");
			viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A null or empty page leaves the tap without effect; otherwise the page opens
					// in a web view titled with the same detail string.
					if (!TextUtils.isEmpty(receiveBean.getPage())) {
						WebViewBean webViewBean = new WebViewBean();
						webViewBean.setUrl(receiveBean.getPage());
						webViewBean.setTopBarString(ResourceUtil.getStringById(R.string.detail ));
						NavigateUtil.startWebViewForHtml(getActivity(), webViewBean);
					}
				}
			});
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.wc_cutomer_receiver_promotion_record_item_layout, parent, false);

			return new PromotionViewHolder(view);
		}

		@Override
		public int getItemViewType(int position) {
			// Returning the position gives each row its own view type, so RecyclerView reuses a
			// holder only for the same position.
			return position;
		}

		class PromotionViewHolder extends RecyclerView.ViewHolder {

			TextView titleView;
			TextView contentView;
			TextView dateView;
			TextView resultView;

			public PromotionViewHolder(View itemView) {
				super(itemView);
				titleView = (TextView) itemView.findViewById(com.zenralia.phone.R.id.title);
				contentView = (TextView) itemView.findViewById(com.zenralia.phone.R.id.content);
				dateView = (TextView) itemView.findViewById(R.id.date);
				resultView = (TextView) itemView.findViewById(R.id.result);
			}
		}
	}
}
