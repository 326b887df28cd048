/*
 * Shows the names of the current company's warehouses in a ListView. onCreate first sets up the
 * list with an empty adapter, then starts a QueryWarehouse request whose callback hands the result
 * to the adapter. The request handle is registered through addHttpHandler so that onDestroy can
 * cancel it.
 */
package com.ralrimex.workgroup.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * 选择仓库
 */
public class SelectWarehouseActivity extends BaseActivity {

	private View body;
	private ListView listView;
	private WarehouseAdapter adapter;
	private List<WarehouseBean> warehouses;
	public Set<org.xutils.common.Callback.Cancelable> cancelables = new HashSet<org.xutils.common.Callback.Cancelable>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first launch the activity closes before any layout or request is set up.
		if (MainApplication.getInstance().isFirstLaunch()) { 
			finish();
			return;
		}
		body = setBodyLayout(R.layout.wc_select_ware_house_layout);
		// Top padding equal to the top bar's height keeps the body from starting under the bar.
		body.setPadding(0, getTopBarHeight(), 0, 0);
		
		// initList must run first, because the request callback writes into the warehouses list
		// and the adapter that initList creates.
		initList();
		loadWarehouses();
	}
	
	private void initList() {
		warehouses = new ArrayList<WarehouseBean>();
		listView = (ListView) body.findViewById(R.id.swh_listview);
		adapter = new WarehouseAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cancelables.size() > 0) {
			for (org.xutils.common.Callback.Cancelable list : cancelables) {
				list.cancel();
			}
			cancelables.clear();
		}
	}
	
	@Override
	protected void addHttpHandler(org.xutils.common.Callback.Cancelable cancelable) {
		if (cancelables == null || cancelable==null) { return; }
		cancelables.add(cancelable);
	}
	
	private void loadWarehouses() {
		CompanyBean companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
		// Only the company cid is passed; the other two filters are null.
		addHttpHandler(LogicHttpImpl.create(this).QueryWarehouse(null, null, companyBean.getCid(), new IInterFace.QueryWarehouseListener() {
			@Override
			public void getResult(List<WarehouseBean> warehouseBeans) {
				// A null response leaves the list empty. The activity's warehouses list adds the
				// results, while the adapter is given the response list itself and shows only that
				// list.
				if (warehouseBeans != null) {
					warehouses.addAll(warehouseBeans);
					adapter.setWarehouses(warehouseBeans);
				}
			}
		}));
	}
	
	/**
	 * Shows warehouse names from its own list, which is empty until setWarehouses replaces it.
	 */
	private class WarehouseAdapter extends BaseAdapter {
		private Context context;
		private List<WarehouseBean> warehouses;
		
		public WarehouseAdapter(Context context) {
			super();
			this.context = context;
			warehouses = new ArrayList<WarehouseBean>();
		}

		public void setWarehouses(List<WarehouseBean> warehouses) {
			this.warehouses = warehouses;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return warehouses.size();
		}

		@Override
		public Object getItem(int arg0) {
			return warehouses.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			View view=null;
			// A new row is inflated and its name view is cached in a ViewHolder stored as the
			// view's tag. A recycled row reuses the cached view, so findViewById runs once per
			// inflated row.
			if(convertView==null)
			{
				holder=new ViewHolder();
				view=LayoutInflater.from(context).inflate(R.layout.wc_select_ware_house_item_layout, null);
				holder.nameText = (TextView)view.findViewById(R.id.name);
				view.setTag(holder);
			}
			else
			{
				holder=(ViewHolder) convertView.getTag();
				view=convertView;
			}
			bindView(holder, warehouses.get(position));
			return view;
		}
		
		private void bindView(ViewHolder holder, WarehouseBean warehouseBean) {
			holder.nameText.setText(warehouseBean.getName());
		}
		
		class ViewHolder {
			TextView nameText;
		}
	}
}
