/*
 * Shows the deal records behind one store report item as a table. initDataWhenOnCreate reads the
 * report bean and a time string from the arguments and takes the item code (ciid) from the bean's
 * detail. onActivityCreated builds the list, and chooseQueryName maps ciid to a server query name
 * and fetches rows with selectReportCustomerItem, which replace the adapter's items. The adapter
 * puts a hint row at position 0 and a column-header row at position 1 before the fetched rows.
 * Each fetched row fills its cells from either a vendition or a service account.
 */
package com.ralrimex.workgroup.reports.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.ServiceAccountBean;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.reports.beans.ReportCustomerItemBean;
import com.ralrimex.workgroup.reports.beans.ReportsBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class StoreReportDealDetailFragment extends BaseFragment { 
	/**
	 * Query names are picked by index in chooseQueryName (indices 2, 3, 6, 7 and 10 to 14), so
	 * reordering this array changes which query an item code runs. They come in groups of four for
	 * the Service, Vendition and Ispaycard prefixes, followed by three totals.
	 */
	private static final String[] consumerQueryNames = {
		"selectServiceFaceConsumerTotal",
		"selectServiceBodyConsumerTotal",
		"selectServiceOldConsumer",//服务账单旧客
		"selectServiceNewConsumer", //服务账单新客
		
		"selectVenditionFaceConsumerTotal",
		"selectVenditionBodyConsumerTotal", 
		"selectVenditionOldConsumer",		//商品销售账单旧客
		"selectVenditionNewConsumer", 		//商品销售账单新客

		"selectIspaycardFaceConsumerTotal",
		"selectIspaycardBodyConsumerTotal", 
		"selectIspaycardOldConsumer", 
		"selectIspaycardNewConsumer",
		
		"selectTotalConsumer", //全部客流
		"selectNewConsumer",
		"selectOldConsumer",
};
	
	/**
	 * Supplies the store id, time range, store name and, through its detail bean, the ciid.
	 */
	private ReportsBean reportsBean ;
	private CompanyBean companyBean;
	private String currentTime;//接收从详情传过来的时间
	
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// The arguments must hold a ReportsBean with a non-null detail bean, or the ciid lookup
		// below throws.
		reportsBean = (ReportsBean)getArguments().getSerializable("reports_bean");
		companyBean=InitDataUtil.getInstance().getCurrentCompanyBean();
		// Callers must put the time under this exact key, "curruntTime"; it is shown only in the
		// hint row.
		currentTime = getArguments().getString("curruntTime");//接收从详情传过来的时间
		// ciid is read once and used twice: to choose the query and, in the adapter, to choose the
		// header labels.
		ciid = reportsBean.getDetailBean().getCiid();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept because setupRecyclerView finds the list in it and pads it.
		rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, null);
		return rootView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch neither the adapter nor the request is created, so the page stays empty.
		if(BaseApplication.getInstance().isFirstLaunch())
			return;
		// The adapter must exist before chooseQueryName runs, because the request callback writes
		// into it.
		setupRecyclerView();
		chooseQueryName();
	}
	
	/**
	 * 进行初始化设置
	 */
	private void setupRecyclerView() {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		// The top padding keeps the list below a bar of getTopBarHeight() pixels.
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new ReportAdapter(getActivity());
		recyclerView.setAdapter(adapter);
	}
	
	private RecyclerView recyclerView;
	private ReportAdapter adapter;
	private View rootView;
	private String queryName;
	private String ciid;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// With queryName null, a later requestReportItems returns without sending anything.
		queryName = null;
	}
	
	/**
	 * An if/else chain maps ciid to a query name. For example, "0019" takes index 13,
	 * "selectNewConsumer". The codes 0005 to 0007, 0010 to 0012 and 0015 to 0017 use literal
	 * "...Detail" names that are not in the array. An unlisted code leaves queryName null.
	 */
	private void chooseQueryName() {
		if (ciid.equals("0003")) { //	商品销售账单旧客
			queryName = consumerQueryNames[6];
		} else if (ciid.equals("0004")) { //新客
			queryName = consumerQueryNames[7];
		} else if (ciid.equals("0009")) { //卡券核销新客
			queryName = consumerQueryNames[11];
		} else if (ciid.equals("0008")) { //卡券核销旧客
			queryName = consumerQueryNames[10];
		} else if (ciid.equals("0013")) {//服务账单旧客
			queryName = consumerQueryNames[2];
		}  
		else if (ciid.equals("0014")) {//服务账单新客
			queryName = consumerQueryNames[3];
		}
		else if (ciid.equals("0019")) {//全部客流（新客）
			queryName = consumerQueryNames[13];
		}
		else if (ciid.equals("0020")) {//全部客流(旧客)
			queryName = consumerQueryNames[14];
		}
		else if (ciid.equals("0018")) {//全部客流
			queryName = consumerQueryNames[12];
		}else if(ciid.equals("0005")){//商品提成
			queryName="selectVenditionFaceConsumerTotalDetail";
		}
		else if(ciid.equals("0006")){//商品提成
			queryName="selectVenditionBodyConsumerTotalDetail";
		}
		else if(ciid.equals("0007")){//商品提成
			queryName="selectVenditionOtherConsumerDetail";
		}
		else if(ciid.equals("0010")){//卡券核销提成
			queryName="selectIspaycardFaceConsumerTotalDetail";
		}
		else if(ciid.equals("0011")){//卡券核销提成
			queryName="selectIspaycardBodyConsumerTotalDetail";
		}
		else if(ciid.equals("0012")){//卡券核销提成
			queryName="selectIspaycardOtherConsumerDetail";
		}
		else if(ciid.equals("0015")){//服务提成
			queryName="selectServiceFaceConsumerTotalDetail";
		}
		else if(ciid.equals("0016")){//服务提成
			queryName="selectServiceBodyConsumerTotalDetail";
		}
		else if(ciid.equals("0017")){//服务提成
			queryName="selectServiceOtherConsumerDetail";
		}
		else if(ciid.equals("0030")){//卡券开卡
			queryName="selectOpencardConsumerTotalDetail";
		}
		else if(ciid.equals("0031")){//卡券充值
			queryName="selectRechargeConsumerTotalDetail";
		}
		// Called for every code; the empty-name check inside decides whether a request is sent.
		requestReportItems();
	}

	/**
	 * 获取报表项目
	 */
	private void requestReportItems() {
		if(TextUtils.isEmpty(queryName)) {
			return;
		}
		// Sends the company id, store id, report start and end time, the query name and false, and
		// registers the returned handler with addHttpHandler. A null or empty result leaves the
		// adapter's current rows in place.
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectReportCustomerItem(companyBean.getCid(), reportsBean.getSid(), reportsBean.getStarttime(), reportsBean.getEndtime(), queryName,false,  new IInterFace.IReportItemLisenter() {
			@Override
			public void getResult(List<ReportCustomerItemBean> result) {
				if(result!=null && result.size()>0) {
					adapter.setItems(result);
				}
			}
		}));
	}
	
	private class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private static final int HINT_VIEW_TYPE = 0;
		private static final int HEAD_VIEW_TYPE = 1;
		private static final int DETAIL_VIEW_TYPE = 2;
		/**
		 * Starts empty, so before any result getItemCount is 2 and only the hint and header rows
		 * show.
		 */
		private List<ReportCustomerItemBean> items = new ArrayList<ReportCustomerItemBean>();
		public ReportAdapter(Context context) {
			
		}
		
		public void setItems(List<ReportCustomerItemBean> items) {
			// Keeps the caller's list reference and redraws every row.
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// Two fixed rows come before the data: with 3 items the count is 5, and positions 2 to
			// 4 show items 0 to 2.
			return items.size() + 2;
		}
		
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof HintViewHolder) {
				HintViewHolder hintHolder = (HintViewHolder)holder;
				//调用资源文件进行显示  
				String str=ResourceUtil.getStringById(R.string.deal_proportion,reportsBean.getSname(),currentTime);
				hintHolder.hintText.setText(Html.fromHtml(str));
				hintHolder.hintText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
				hintHolder.createTime.setText(ResourceUtil.getStringById(R.string.deal_total_hint,"0","0","10"));
				hintHolder.createTime.setText("");
				hintHolder.createTime.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

				SingleBean bean = new SingleBean();
				bean.setName(String.valueOf(R.string.deal_total_hint));
				bean.setSpannable("0");
				bean.setHighlightStr("0");
				bean.setRemake("10");
				
			} else if (holder instanceof HeadViewHolder) {
				HeadViewHolder headViewHolder = (HeadViewHolder)holder;
				// The header labels depend on ciid. Codes 0005 to 0007, 0010 to 0012, 0030 and
				// 0031 get a gross_profit third column; 0015 to 0017 get a report_paramedicname
				// third column. Any other code keeps the layout's own text.
				if (ciid.equals("0006") || ciid.equals("0005") || ciid.equals("0007") || ciid.equals("0011") || ciid.equals("0010") || ciid.equals("0012")|| ciid.equals("0030") || ciid.equals("0031")) {
					headViewHolder.column1.setText(ResourceUtil.getStringById(R.string.report_number));
					headViewHolder.column2.setText(ResourceUtil.getStringById(R.string.report_totals));
					headViewHolder.column3.setText(ResourceUtil.getStringById(R.string.gross_profit));
					headViewHolder.column4.setText(ResourceUtil.getStringById(R.string.customer));
				} else if(ciid.equals("0016") || ciid.equals("0015") || ciid.equals("0017")){
					headViewHolder.column1.setText(ResourceUtil.getStringById(R.string.report_number));
					headViewHolder.column2.setText(ResourceUtil.getStringById(R.string.report_totals));
					headViewHolder.column3.setText(ResourceUtil.getStringById(R.string.report_paramedicname));
					headViewHolder.column4.setText(ResourceUtil.getStringById(R.string.customer));
				}
			} else if (holder instanceof DetailViewHolder) {
				final DetailViewHolder detailHolder = (DetailViewHolder)holder;
				// Position 2 maps to items[0]; this check keeps the index inside the list.
				if(position>1&&position < items.size()+2) {
					ReportCustomerItemBean bean = items.get(position-2);
					// The source is chosen per row. A vendition row fills column0 to column3 from
					// sellcode, total, grossprofit and cname. A service row fills them from said,
					// total, pname and consumername.
					if(!bean.isServiceAccount()){
						final VenditionAccountBean detailBean = bean.getVenditionAccountBean();
						if(detailBean!=null) {
							// With an empty sellcode, column0 is cleared and its click listener
							// removed. column3 is cleared when cname is empty.
							if(!TextUtils.isEmpty(detailBean.getSellcode())) {	
								detailHolder.column0.setText(detailBean.getSellcode());
								detailHolder.column0.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
								// The listener is set on every bind because holders are recycled;
								// a tap opens the trade record for this row's vendition account.
								detailHolder.column0.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										NavigateUtil.startCustomerTradeRecordOrderActivity(getActivity(), detailBean);
									}
								});
							} else {
								detailHolder.column0.setText("");
								// The listener is removed because a recycled holder may still
								// carry the previous row's listener.
								detailHolder.column0.setOnClickListener(null);
							}
							if(!TextUtils.isEmpty(detailBean.getTotal())){
								String consume;
								// The amount is the RMB_units string inside a font tag, followed
								// by NumberUtil.numBerUnit of the raw total. An empty total shows
								// "0".
								consume="<font color='" + Color.parseColor("#FF764e3a") + "'>"+ResourceUtil.getStringById(R.string.RMB_units)+"</font>"+NumberUtil.numBerUnit(detailBean.getTotal());
								Spanned inconospan = Html.fromHtml(consume);
								detailHolder.column1.setText(inconospan);
								
							}
							else{ 
								detailHolder.column1.setText("0");
							}
							
							if(!TextUtils.isEmpty(detailBean.getCname())) {
								detailHolder.column3.setText(detailBean.getCname());
							} else {
								detailHolder.column3.setText("");
							}
							// Gross profit goes in column2, under the header's third column,
							// because detail columnN lines up with header column N+1.
							if(!TextUtils.isEmpty(detailBean.getGrossprofit())){
								String consume;
								consume="<font color='" + Color.parseColor("#FF764e3a") + "'>"+ResourceUtil.getStringById(R.string.RMB_units)+"</font>"+NumberUtil.numBerUnit(detailBean.getGrossprofit());
								Spanned inconospan = Html.fromHtml(consume);
								detailHolder.column2.setText(inconospan);
								
							}else{
								detailHolder.column2.setText("0");
							}
							
						}
					}
					else{
						final ServiceAccountBean serviceAccount = bean.getServiceAccount();
						if(serviceAccount!=null){
							if(!TextUtils.isEmpty(serviceAccount.getSaid())) {
								detailHolder.column0.setText(serviceAccount.getSaid());
								detailHolder.column0.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
								// A tap opens the server record for this service account.
								detailHolder.column0.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										NavigateUtil.startCustomerServerRecordOrderActivity(getActivity(), serviceAccount);
									}
								});
							}else{
								// Service rows fill empty fields with "—". Vendition rows clear
								// them.
								detailHolder.column0.setText("—");
								detailHolder.column0.setOnClickListener(null);
							}
							
							if(!TextUtils.isEmpty(serviceAccount.getConsumername())) {
								detailHolder.column3.setText(serviceAccount.getConsumername());
							}else{
								detailHolder.column3.setText("—");
							}
							
							if(!TextUtils.isEmpty(serviceAccount.getTotal())){
								String consume;
								consume="<font color='" + Color.parseColor("#FF764e3a") + "'>"+ResourceUtil.getStringById(R.string.RMB_units)+"</font>"+NumberUtil.numBerUnit(serviceAccount.getTotal());
								Spanned inconospan = Html.fromHtml(consume);
								detailHolder.column1.setText(inconospan);
								
							}else{ 
								detailHolder.column1.setText("0");
							}
							
							// For service rows column2 holds pname, which sits under the
							// report_paramedicname header that codes 0015 to 0017 set.
							if(!TextUtils.isEmpty(serviceAccount.getPname())) {
								detailHolder.column2.setText(serviceAccount.getPname());
							}else{
								detailHolder.column2.setText("—");
							}
							
						}
						
					}
					
						
				}				
			} 
		}
		
		
		@Override
	    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        View view = null;
	        // The type comes from getItemViewType; any type other than hint or header is inflated
	        // as a detail row.
	        if (viewType == HINT_VIEW_TYPE) {
	        	view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_report_fragment_hint_item_layout, null);
	            return new HintViewHolder(view);
	        } else if (viewType == HEAD_VIEW_TYPE) {
	        	view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_report_fragment_head_item_layout, null);
	            return new HeadViewHolder(view);
	        } else {
	        	view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_report_fragment_detail_item_item_layout, null);
	            return new DetailViewHolder(view);
	        }
	    }
		
		@Override
	    public int getItemViewType(int position) {
	        // The type depends only on position: 0 is the hint, 1 is the header, and every later
	        // position is a data row.
	        if (position == 0) {
	            return HINT_VIEW_TYPE; 
	        } else if (position == 1) {
	            return HEAD_VIEW_TYPE;
	        } else {
	            return DETAIL_VIEW_TYPE;
	        } 
	    }
		
		class HintViewHolder extends RecyclerView.ViewHolder {
			
			TextView hintText;
			TextView createTime;
			
			public HintViewHolder(View itemView) {
				super(itemView);
				hintText = (TextView)itemView.findViewById(R.id.head_hint_textview);
				createTime = (TextView)itemView.findViewById(R.id.head_create_time);
			}
		}
		
		class HeadViewHolder extends RecyclerView.ViewHolder {
			TextView column1;
			TextView column2;
			TextView column3;
			TextView column4;
			
			public HeadViewHolder(View itemView) {
				super(itemView);
				column1 = (TextView)itemView.findViewById(R.id.item_data1);
				column2 = (TextView)itemView.findViewById(R.id.item_data2);
				column3 = (TextView)itemView.findViewById(R.id.item_data3);
				column4 = (TextView)itemView.findViewById(R.id.item_data4);
				// Hides the fifth cell and the divider before it, so the header shows four
				// columns, matching the detail row.
				itemView.findViewById(R.id.item_line4).setVisibility(View.GONE);
				itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);
			}
		}
		
		
		class DetailViewHolder extends RecyclerView.ViewHolder {
			TextView column0;
			TextView column1;
			TextView column2;
			TextView column3;
			
			public DetailViewHolder(View itemView) {
				super(itemView);
				column0 = (TextView)itemView.findViewById(R.id.item_data0);
				// setControllable(true) is called only when the inflated view is a
				// MarqueeControllableTextView.
				if(column0 instanceof MarqueeControllableTextView) {
					((MarqueeControllableTextView)column0).setControllable(true);
				}
				column1 = (TextView)itemView.findViewById(R.id.item_data1);
				column2 = (TextView)itemView.findViewById(R.id.item_data2);
				column3 = (TextView)itemView.findViewById(R.id.item_data3);
			}
		}
		
	}
}
