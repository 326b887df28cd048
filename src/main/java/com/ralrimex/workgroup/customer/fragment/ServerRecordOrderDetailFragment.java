/*
 * Shows one service account passed as the serviceAccountBean argument. It displays the customer,
 * remark, service name, operator, account number, arrears, total and a list of service items. The
 * bean is read on creation. In onActivityCreated the list and its adapter are set up, then the
 * views are looked up and filled. ServiceItemAdapter renders each item and substitutes defaults
 * for missing values.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.ServiceAccountBean;
import com.ralrimex.workgroup.beans.ServiceItemBean;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ServerRecordOrderDetailFragment extends BaseFragment{
	private View rootView;
	private ServiceAccountBean serviceAccount;
	private ListView listView;
	private ServiceItemAdapter adapter;
	private TextView customerView;
	private TextView remarkView;
	private TextView serviceNameView;
	private TextView openNameView;
	private TextView serviceNumberView;
	private TextView arrearsNameView;
	private LinearLayout arrearsLayout;
	private TextView totalView;
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// Without arguments serviceAccount stays null. bindData reads it without a check, so the
		// argument is required.
		if(getArguments() != null){
			serviceAccount = (ServiceAccountBean)getArguments().getSerializable("serviceAccountBean");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent, then padded at the top by the top bar height so
		// the content starts below the bar.
		rootView = inflater.inflate(R.layout.wc_service_record_detail_fragment_layout,null);
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch neither the list nor the fields are set up or filled.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}

		listView = (ListView)rootView.findViewById(R.id.server_record_list);
		// The adapter starts with an empty list, so the list shows no rows until bindData supplies
		// items.
		adapter = new ServiceItemAdapter(getActivity());
		listView.setDivider(null);
		listView.setAdapter(adapter);

		// initViews must run before bindData, which writes into the fields that initViews looks
		// up.
		initViews();
		bindData();
	}

	private void initViews() {
		customerView = (TextView)rootView.findViewById(R.id.customer);
		remarkView = (TextView)rootView.findViewById(R.id.remark_value);
		serviceNameView = (TextView)rootView.findViewById(R.id.service_name_value);
		serviceNumberView = (TextView)rootView.findViewById(R.id.service_number_value);
		// Marquee control is enabled only when the layout provides the MarqueeControllableTextView
		// subclass.
		if (serviceNumberView instanceof MarqueeControllableTextView){
			((MarqueeControllableTextView)serviceNumberView).setControllable(true);
		}
		openNameView = (TextView)rootView.findViewById(R.id.open_name_value);
		arrearsNameView = (TextView)rootView.findViewById(R.id.arrears_name_value);
		arrearsLayout = (LinearLayout)rootView.findViewById(R.id.arrears_layout);
		totalView = (TextView)rootView.findViewById(R.id.total_value);
	}

	private void bindData() {
		customerView.setText(ResourceUtil.getStringById(R.string.consumer_name, serviceAccount.getConsumername()));
		remarkView.setText(serviceAccount.getRemark());
		serviceNameView.setText(serviceAccount.getPname());
		openNameView.setText(serviceAccount.getOperatorname());
		serviceNumberView.setText(serviceAccount.getSaid());
		// Arrears are hidden when empty or exactly "0". Any other text, such as "0.00", is shown
		// after numBerUnit formatting.
		if(TextUtils.isEmpty(serviceAccount.getArrears()) ||
				"0".equals(serviceAccount.getArrears())){
			ViewUtil.hide(arrearsLayout);
		}else{
			ViewUtil.show(arrearsLayout);
			arrearsNameView.setText(NumberUtil.numBerUnit(serviceAccount.getArrears()));
		}
		totalView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(serviceAccount.getTotal())));
		// A null or empty item list leaves the adapter's initial empty list in place.
		if(serviceAccount.getServiceItems() != null && serviceAccount.getServiceItems().size() > 0){
			adapter.setItems(serviceAccount.getServiceItems());
		}
	}

	/**
	 * Renders ServiceItemBean rows. setItems keeps the caller's list itself rather than a copy.
	 */
	public class ServiceItemAdapter extends BaseAdapter {
		private Context context;
		private List<ServiceItemBean> items;
		public ServiceItemAdapter(Context ctx){
		    this.context = ctx;
		    items = new ArrayList<ServiceItemBean>();
        }
		public void setItems(List<ServiceItemBean> items){
			this.items = items;
		}
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so an id follows the row's place in the list, not the item.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder = null;
			// Rows are recycled: a newly inflated view stores its ViewHolder as its tag, and a
			// recycled view reads the holder back.
			if(convertView == null){
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.wc_service_item_detail_item_layout, null);
				holder.name = (TextView)view.findViewById(R.id.item_name);
				holder.time = (TextView)view.findViewById(R.id.item_time);
				holder.times = (TextView)view.findViewById(R.id.item_times);
				holder.rebate = (TextView)view.findViewById(R.id.item_rebate);
				holder.commission = (TextView)view.findViewById(R.id.item_commission);
				holder.commissionScale = (TextView)view.findViewById(R.id.item_commissioncale);
				view.setTag(holder);
			}else{
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}
			ServiceItemBean itemBean = items.get(position);
			if(!TextUtils.isEmpty(itemBean.getItemname())){
				holder.name.setText(itemBean.getItemname());
			}else{
				// Missing values get placeholders: a dash for the name, "0" for duration and
				// count, and "0" inside the currency string for commission.
				holder.name.setText("—");
			}

			if(!TextUtils.isEmpty(itemBean.getAmount())){
			    holder.time.setText(ResourceUtil.getStringById(R.string.time_lenth, NumberUtil.numBerUnit(itemBean.getAmount())));
			}else{
				holder.time.setText("0");
			}

			if(!TextUtils.isEmpty(itemBean.getTotality())){
				holder.times.setText(itemBean.getTotality());
			}else{
				holder.times.setText("0");
			}

			// An empty rebate is replaced in the bean itself by the ten string resource, so later
			// bindings of this row show the same default.
			if(TextUtils.isEmpty(itemBean.getConsumerrebate())){
				itemBean.setConsumerrebate(ResourceUtil.getStringById(R.string.ten));
			}
			holder.rebate.setText(ResourceUtil.getStringById(R.string.rebate_until, NumberUtil.numBerUnit(itemBean.getConsumerrebate())));

			if(!TextUtils.isEmpty(itemBean.getCommisionscale())){
				// The scale is divided by 100 before getPercent, e.g. "15" becomes 0.15f. An empty
				// scale passes the zero string resource instead. The format string comes from the
				// inoutstock module's resources.
				holder.commissionScale.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.product_commissioncale, NumberUtil.getPercent(Float.valueOf(itemBean.getCommisionscale())/100)));
			}else{
				holder.commissionScale.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.product_commissioncale, NumberUtil.getPercent(ResourceUtil.getStringById(R.string.zero))));
			}

			if(!TextUtils.isEmpty(itemBean.getCommision())){
				holder.commission.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(itemBean.getCommision())));
			}else{
				holder.commission.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
			}
			return view;
		}
	}

	/**
	 * Holds the six text views of one row, so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		TextView name;
		TextView time;
		TextView times;
		TextView rebate;
		TextView commission;
        TextView commissionScale;
	}
}
