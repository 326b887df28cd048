/*
 * Lists the customers behind one store report item in a searchable customer list.
 * initDataWhenOnCreate builds the ReportsBean from its arguments and picks a query name from the
 * item code. The overridden initData fetches report rows and turns each into a CustomerBean with a
 * sequential id. It then fills the shared customerMap under that id and passes search entries to
 * the LocalizeHelper. A row tap opens that customer's detail, and the single bottom-menu item
 * calls onLocalizeButtonClicked.
 */
package com.ralrimex.workgroup.reports.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.cache.IMemberCacheListener;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.StoreReportsDetailBean;
import com.ralrimex.workgroup.customer.fragment.CustomerBaseListFragment;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.reports.beans.ReportCustomerItemBean;
import com.ralrimex.workgroup.reports.beans.ReportsBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class StoreReportDealProjectDetalFragment extends CustomerBaseListFragment
		implements IFragmentBottomMenu, IMemberCacheListener {

	/**
	 * Only indices 2, 3, 6, 7 and 10 to 14 are read, by chooseQueryName.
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
			
			"selectTotalConsumer", 
			"selectNewConsumer",
			"selectOldConsumer",

	};
	
	private String queryName;
	private ReportsBean reportsBean ;
	private CompanyBean companyBean;
	/**
	 * Created once in initDataWhenOnCreate; initData only appends to it.
	 */
	private List<CustomerBean> customers;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		super.initDataWhenOnCreate(savedInstanceState);
		reportsBean = (ReportsBean) getArguments().getSerializable("reports_bean");
		
		// Without a serialized bean, one is assembled from the separate sid, ciid, startTime and
		// endTime arguments, so chooseQueryName still finds a ciid.
		if (reportsBean == null) {
			reportsBean = new ReportsBean();
			if (getArguments() != null) {
				reportsBean.setSid(getArguments().getString("sid"));
				StoreReportsDetailBean detailBean = new StoreReportsDetailBean();
				detailBean.setCiid(getArguments().getString("ciid"));
				reportsBean.setDetailBean(detailBean);
				reportsBean.setStarttime(getArguments().getString("startTime"));
				reportsBean.setEndtime(getArguments().getString("endTime"));
			}
			
		}
		companyBean=InitDataUtil.getInstance().getCurrentCompanyBean();
		customers = new ArrayList<CustomerBean>();
		// Must run after reportsBean is set; a null ciid would throw inside chooseQueryName's
		// equals calls.
		chooseQueryName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container is padded by the top bar height before the base class creates the list
		// view.
		container.setPadding(0, getTopBarHeight(), 0, 0);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(BaseApplication.getInstance().isFirstLaunch())
			return;
	}
	
	@Override
	protected void initData(final LocalizeHelper localizeHelper, final ConcurrentHashMap<String, CustomerBean> customerMap) {
		// An item code that chooseQueryName does not map leaves queryName empty, and no request is
		// made.
		if(TextUtils.isEmpty(queryName)) {
			return;
		}
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectReportCustomerItem(companyBean.getCid(), reportsBean.getSid(), reportsBean.getStarttime(), reportsBean.getEndtime(), queryName,false,  new IInterFace.IReportItemLisenter() {
			@Override
			public void getResult(List<ReportCustomerItemBean> result) {
				
				if (result != null && result.size() > 0) {
					// Ids start at 1 and advance only for non-null items. For rows [a, null, b], a
					// gets id 1 and b gets id 2.
					int id = 1;
					for (ReportCustomerItemBean item : result) {
						if (item != null) {
							CustomerBean customer = new CustomerBean();
							
							// An empty name falls back to cname; below, an empty username falls
							// back to consumer.
							if(!TextUtils.isEmpty(item.getName())) {
								customer.setName(item.getName());	
							}
							else{
								customer.setName(item.getCname());
							}
							customer.setSid(item.getSid());
							if(!TextUtils.isEmpty(item.getCid())){
								customer.setCid(item.getCid());
							}
							customer.setId(id);
							if(!TextUtils.isEmpty(item.getUsername())){
								customer.setUsername(item.getUsername());
							}
							else{
								customer.setUsername(item.getConsumer());
							}
							
							customers.add(customer);
							id++;
						}
					}

					if (customers != null || customers.size() > 0) {
						List<SearchBufferInfo> searchInfos = new ArrayList<SearchBufferInfo>();
						// A customer whose name is still empty takes its username. The id string
						// is both the customerMap key and the search entry id, so a search hit
						// leads back to the same CustomerBean.
						for(CustomerBean customer : customers) {
							SearchBufferInfo info = new SearchBufferInfo();
							info.setId(String.valueOf(customer.getId()));
							if(TextUtils.isEmpty(customer.getName())){
								customer.setName(customer.getUsername());
							}
							info.setName(customer.getName());
							info.setPhoneNumber(customer.getUsername());
							customerMap.put(String.valueOf(customer.getId()), customer);
							searchInfos.add(info);
						}
						localizeHelper.a(searchInfos);
					}
				}
			}
		}));
	}
	
	@Override
	protected LocalizeHelper setLocalizeHelper() {
		return new LocalizeHelper();
	}
	
	/**
	 * This mapping differs from the deal detail fragment's. Codes 0005, 0006, 0010, 0011, 0015 and
	 * 0016 use the plain "...Total" names. Codes 0021, 0022 and one long numeric code have their
	 * own names, and 0007, 0012, 0017, 0030 and 0031 are not mapped.
	 */
	private void chooseQueryName() {
		String ciid = reportsBean.getDetailBean().getCiid();
		if (ciid.equals("0003")) { //	商品销售账单旧客
			queryName = consumerQueryNames[6];
		} else if (ciid.equals("0004")) { //新客
			queryName = consumerQueryNames[7];
		} else if (ciid.equals("0009")) { //卡券核销新客
			queryName = consumerQueryNames[11];
		} else if (ciid.equals("0008")) { //卡券核销旧客
			queryName = consumerQueryNames[10];
		} else if (ciid.equals("0013")) { //服务账单旧客
			queryName = consumerQueryNames[2];
		} else if (ciid.equals("0014")) {//服务账单新客
			queryName = consumerQueryNames[3];
		} else if (ciid.equals("0019")) {//全部客流（新客）
			queryName = consumerQueryNames[13];
		} else if (ciid.equals("0020")) {//全部客流（旧客）
			queryName = consumerQueryNames[14];
		} else if (ciid.equals("0018")) {//全部客流
			queryName = consumerQueryNames[12];
		} else if(ciid.equals("0005")){//商品提成
			queryName="selectVenditionFaceConsumerTotal";
		}
		else if(ciid.equals("0006")){//商品提成
			queryName="selectVenditionBodyConsumerTotal";
		}
		else if(ciid.equals("0010")){//卡券核销提成
			queryName="selectIspaycardFaceConsumerTotal";
		}
		else if(ciid.equals("0011")){//卡券核销提成
			queryName="selectIspaycardBodyConsumerTotal";
		}
		else if(ciid.equals("0015")){//服务提成
			queryName="selectServiceFaceConsumerTotal";
		}
		else if(ciid.equals("0016")){//服务提成
			queryName="selectServiceBodyConsumerTotal";
		}else if(ciid.equals("0021")){ //老客
			queryName = "selectOldConsumerDealDetail";
		}else if(ciid.equals("0022")){ //新客
			queryName = "selectNewConsumerDealDetail";
		}
		else if(ciid.equals("160407112043128")){
			queryName="selectNewUsername";
		}
	
	}

	@Override
	protected void onItemClick(View view, int position, CustomerBean customer) {
		NavigateUtil.startCustomerDetailActivity(getActivity(), customer);
	}

	@Override
	protected void onResumeData() {
	}

	@Override
	protected boolean isDelayLoad() {
		return false;
	}

	@Override
	public void onMembersCacheBeforeUpdate() {
	}

	@Override
	public void onMembersCacheAfterUpdated() {

	}
	
	@Override
	public void onCreateBottomMenu(Menu menu) {
	}

	@Override
	public void onPrepareBottomMenu(Menu menu) {
		menu.add(Menu.FIRST, R.string.people_quicksearch_all, 0,  R.string.people_quicksearch_all)
				.setIcon(ResourceUtil.getDrawableById(R.drawable.wc_people_open_localpanel))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem cativeItem, MenuItem menuItem) {
		// A non-null menuItem's id takes precedence over cativeItem's; true is returned for any
		// id.
		int id = cativeItem.getItemId();
		if(menuItem !=null) {
			id = menuItem.getItemId();
		}

		switch (id) {
			case R.string.people_quicksearch_all: {
				onLocalizeButtonClicked();
				break;
			}
		}
		return true;
	}
	
	
	@Override
	public void setShowPhone(boolean showPhone) {
		// Always passes true to the base class, whatever value is given.
		super.setShowPhone(true);
		
	}
}
