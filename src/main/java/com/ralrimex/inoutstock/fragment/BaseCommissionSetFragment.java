/*
 * Loads commission base schemes for one product or one category from the server, groups them into
 * a two-level list, shows them, and sends the flattened schemes back when the user confirms. Setup
 * reads the arguments in initDataWhenOnCreate, then onActivityCreated builds the list, requests
 * data and installs a bottom confirm button. Results arrive in setList, which rebuilds mBeans by
 * name and then by cstype and hands it to the adapter. Edited sub-items come back through
 * onActivityResult under REQUEST_CODE and replace the matching entry in mBeans. The confirm
 * handler flattens mBeans into mUpdateBeans and uploads it, finishing the activity on a result of
 * 1.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionBaseSchemeBean;
import com.ralrimex.inoutstock.beans.CommissionItemBean;
import com.ralrimex.inoutstock.beans.CommissionItemItemBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.inoutstock.view.BaseCommissionItemView;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class BaseCommissionSetFragment extends BaseFragment{
	/**
	 * Request code passed to each item view when binding, and checked in onActivityResult so only
	 * results for it are merged.
	 */
	private static final int REQUEST_CODE = 1000;
	
	private View mView ;
	private ListView mListView;
	private ListViewAdapter mAdapter ;
	/**
	 * Grouped model with one entry per distinct name, each holding one sub-item per distinct
	 * cstype; setList rebuilds it and onActivityResult edits it in place.
	 */
	private List<CommissionItemBean> mBeans;
	private View mBottomView ;
	/**
	 * Scratch set of distinct names, used only while grouping in setList and cleared on each call.
	 */
	private HashSet<String> set ;
	/**
	 * Flat list of every scheme across all groups, rebuilt on each confirm click before upload.
	 */
	private List<CommissionBaseSchemeBean> mUpdateBeans ;
	
	private String id_2,sid,cid ;
	/**
	 * Decides whether id_2 is sent as the goods filter with grouping by goodsname, or as the
	 * category filter with grouping by ctname.
	 */
	private boolean isGoods ;
	
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		mBeans = new ArrayList<CommissionItemBean>();
		this.set = new HashSet<String>();
		mUpdateBeans = new ArrayList<CommissionBaseSchemeBean>();
		// The company id comes from the shared person info, so a company bean must be present
		// before this fragment is created.
		cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
		Bundle mBundle = getArguments();
		// getArguments must be non-null here; the fragment expects "isGoods", "id" and "sid" in
		// its arguments.
		isGoods = mBundle.getBoolean("isGoods");
		id_2 = mBundle.getString("id");
		sid = mBundle.getString("sid");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.wc_commission_setting_fragment_layout, container, false);
		// Padding keeps the content clear of the top bar and the custom bottom bar shown later.
		mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		// Order matters: the adapter must exist before initData, because the server callback calls
		// setList, which calls mAdapter.setData.
		initView();
		initData();
		initBottomView() ;
	}
	
	private void initView(){
		mListView = (ListView)mView.findViewById(R.id.listView);
		mAdapter = new ListViewAdapter(getActivity());
		mListView.setAdapter(mAdapter);
	}
	
	private void initBottomView(){
		// Inflated without a parent because the bottom bar takes it as its custom view below.
		mBottomView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_bottom_button_layout, null);
		TextView left = (TextView)mBottomView.findViewById(R.id.bottom_left_btn);
		TextView right = (TextView)mBottomView.findViewById(R.id.bottom_right_btn);
		View line = mBottomView.findViewById(R.id.line);
		line.setVisibility(View.GONE);
		left.setText(R.string.yes);
		ViewUtil.hide(right);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//拼装数据
				mUpdateBeans.clear();
				// Walks every group, every cstype sub-item and every scheme, so edits merged by
				// onActivityResult are included in the upload.
				for(CommissionItemBean mItemBean : mBeans){
					List<CommissionItemItemBean> mItemItemBean = mItemBean.getItemItemBean();
					for(CommissionItemItemBean beans : mItemItemBean){
						List<CommissionBaseSchemeBean> mSchemeBeans = beans.getCommisionBaseSchemes();
						for(CommissionBaseSchemeBean mBean : mSchemeBeans){
							mUpdateBeans.add(mBean);
						}
					}
				}
				//调用上传接口
				updateCommisionBaseSchemeFromSever() ;
			}
		});
		getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(mBottomView);
		getBottomBar().show();
	}
	
	private void updateCommisionBaseSchemeFromSever(){
		// The handler is registered through addHttpHandler; the listener receives an int, and only
		// 1 is treated as success.
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).updateCommisionBaseScheme(mUpdateBeans, true, new IInOutStockImpl.IUpdateCommisionBaseSchemeListener() {
			@Override
			public void getResult(int result) {
				// On success the hosting activity closes; any other value leaves the page open
				// with a short toast.
				if(result == 1){
					getActivity().finish();
				}else{
					Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
				}
			}
		})) ;
	}
	
	private void selectCommisionBaseSchemeFromSever(String goods,String ctid){
		// sid and cid are passed on each request; exactly one of goods or ctid carries id_2 and
		// the other is null, as chosen in initData.
		addHttpHandler(IInOutStockImpl.getInstance(this.getActivity()).selectCommisionBaseScheme(sid, null, cid, null, goods, ctid, true, new IInOutStockImpl.ISelectCommisionBaseSchemeListener() {
			@Override
			public void getResult(List<CommissionBaseSchemeBean> beans) {
				// A null or empty result leaves the current list and adapter untouched.
				if(beans!=null && beans.size()>0){
					setList(beans) ;
				}
			}
		})) ;
	}
	
	private void initData(){
		String value = id_2;
		if(isGoods){
			selectCommisionBaseSchemeFromSever(value,null);
		}else{
			selectCommisionBaseSchemeFromSever(null,value);
		}
	}
	
	/**
	 * Groups in two passes. Example with isGoods true and schemes (A, x), (A, y), (B, x) as
	 * goodsname and cstype: names are {A, B}; A gets sub-items x and y, B gets x, each sub-item
	 * holding its matching schemes. HashSet iteration means group and sub-item order need not
	 * follow server order.
	 */
	private void setList(List<CommissionBaseSchemeBean> beans){
		// Both collections are cleared so a repeated call replaces rather than appends.
		set.clear();
		mBeans.clear();
		for(CommissionBaseSchemeBean mBean : beans){
			if(isGoods){
				set.add(mBean.getGoodsname());
			}else{
				set.add(mBean.getCtname());
			}
		}
		Iterator<String> iterator = set.iterator();
		while(iterator.hasNext()){
			String name = iterator.next();
			CommissionItemBean item = new CommissionItemBean();
			item.setName(name);
			// A fresh set per name collects its distinct cstype values, so repeated types yield
			// one sub-item.
			HashSet<String> types = new HashSet<String>() ;
			for(CommissionBaseSchemeBean mBean : beans){
				if(isGoods){
					if(name.equals(mBean.getGoodsname())){
						types.add(mBean.getCstype()) ;
					}
				}else{
					if(name.equals(mBean.getCtname())){
						types.add(mBean.getCstype()) ;
					}
				}
			}
			List<CommissionItemItemBean> itemItemBeans = new ArrayList<CommissionItemItemBean>() ;
			Iterator<String> iterator2 = types.iterator();
			while(iterator2.hasNext()){
				String type = iterator2.next();
				CommissionItemItemBean itemItemBean = new CommissionItemItemBean() ;
				itemItemBean.setGoods(isGoods);
				// Each sub-item scans all schemes again, so grouping costs names times types times
				// schemes comparisons.
				for(CommissionBaseSchemeBean mBean : beans){
					if(isGoods){
						if(type.equals(mBean.getCstype()) && name.equals(mBean.getGoodsname())){
							itemItemBean.setCstype(mBean.getCstype());
							itemItemBean.setName(mBean.getGoodsname());
							itemItemBean.getCommisionBaseSchemes().add(mBean) ;
						}
					}else{
						if(type.equals(mBean.getCstype()) && name.equals(mBean.getCtname())){
							itemItemBean.setCstype(mBean.getCstype());
							itemItemBean.setName(mBean.getCtname());
							itemItemBean.getCommisionBaseSchemes().add(mBean) ;
						}
					}
				}
				itemItemBeans.add(itemItemBean) ;
			}
			item.getItemItemBean().addAll(itemItemBeans) ;
			mBeans.add(item) ;
		}
		// Passes mBeans itself, so the adapter list and mBeans are the same list object
		// afterwards.
		mAdapter.setData(mBeans);
	}
	
	/**
	 * Rows: position 0 is a fixed header, and positions 1 to size map to list entries at index
	 * position minus one.
	 */
	private class ListViewAdapter extends BaseAdapter {
		private static final int TYPE_COUNT = 3;

		private static final int TYPE_HEAD = 0;
		private static final int TYPE_ITEM = 1;
		/**
		 * Not constant: setData sets it to size plus one, the position after the last item.
		 */
		private int TYPE_BOTTOM;

		private Context mContext;
		private List<CommissionItemBean> list;

		public ListViewAdapter(Context context) {
			mContext = context;
			list = new ArrayList<CommissionItemBean>();
		}

		private void setData(List<CommissionItemBean> data) {
			this.list = data;
			TYPE_BOTTOM = list.size() + 1;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// With TYPE_COUNT of 3 this yields size plus 1, the header plus one row per group.
			return list.size() + TYPE_COUNT - 2;
		}

		@Override
		public Object getItem(int position) {
			return getContact(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public boolean isEnabled(int position) {
			// Every row reports disabled, so list clicks do nothing; interaction happens inside
			// each item view.
			return false;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return TYPE_HEAD;
			} else {
				if (position == list.size() + 1) {
					return TYPE_BOTTOM;
				} else {
					return TYPE_ITEM;
				}
			}
		}

		/**
		 * Returns null for the header position and the position stored in TYPE_BOTTOM, otherwise
		 * the entry shifted by one for the header.
		 */
		private CommissionItemBean getContact(int position) {
			if (position == TYPE_HEAD) {
				return null;
			}
			if (position == TYPE_BOTTOM) {
				return null;
			}
			return list.get(position - 1);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder holder = null;
			if (type == TYPE_HEAD) {
				if (view == null) {
					holder = new ViewHolder();
					view = LayoutInflater.from(mContext).inflate(R.layout.wc_commission_head_item_layout, null);
					holder.mGoodsTextView = (TextView) view.findViewById(R.id.goods);
					holder.mCstypeTextView = (TextView) view.findViewById(R.id.cstype);
					holder.mCommisionscaleTextView = (TextView) view.findViewById(R.id.commisionscale);
					holder.mCommisionTextView = (TextView) view.findViewById(R.id.commision);
					holder.mRnameTextView = (TextView) view.findViewById(R.id.rname);
					holder.mEffectivewayLayout = (TextView) view.findViewById(R.id.effectiveway);
					view.setTag(holder);
				} else {
					// Recycled views are reused only when their tag is a ViewHolder.
					Object obj = view.getTag();
					if (obj instanceof ViewHolder) {
						holder = (ViewHolder) obj;
					}
				}
				holder.mGoodsTextView.setText("产品");
				holder.mCstypeTextView.setText("分类");
				holder.mCommisionscaleTextView.setText("比例");
				holder.mCommisionTextView.setText("金额");
				holder.mRnameTextView.setText("人员");
				holder.mEffectivewayLayout.setText("生效期");
			}else{
				if (getItemViewType(position) == TYPE_BOTTOM) {
					if (view == null) {
						holder = new ViewHolder();
						view = LayoutInflater.from(mContext).inflate(R.layout.wc_commission_bottom_item_layout, null);
						holder.mAddTextView = (TextView) view.findViewById(R.id.add);
						holder.mDeleteTextView = (TextView) view.findViewById(R.id.delete);
						view.setTag(holder);
					} else {
						Object obj = view.getTag();
						if (obj instanceof ViewHolder) {
							holder = (ViewHolder) obj;
						}
					}
					
					holder.mAddTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					}) ;
					holder.mDeleteTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					});
				}else{
					if (getItemViewType(position) == TYPE_ITEM){
						if (view == null) {
							holder = new ViewHolder();
							// Item rows use a BaseCommissionItemView directly as the row view,
							// kept in the holder for rebinding.
							holder.itemView = new BaseCommissionItemView(mContext);
							view = holder.itemView;
							view.setTag(holder);
						} else {
							Object obj = view.getTag();
							if (obj instanceof ViewHolder) {
								holder = (ViewHolder) obj;
							}
						}

						CommissionItemBean bean = getContact(position);
						if (bean == null) {
							return view;
						}
						// REQUEST_CODE and the row position go to the item view along with the
						// name and its sub-items.
						holder.itemView.bindDataView(bean.getName(), bean.getItemItemBean(),REQUEST_CODE,position);
					}
				}
			}
			return view;
		}
		
		class ViewHolder {
			TextView mGoodsTextView;
			TextView mCstypeTextView ;
			TextView mCommisionscaleTextView ;
			TextView mCommisionTextView ;
			TextView mRnameTextView ;
			TextView mEffectivewayLayout ;
			TextView mAddTextView ;
			TextView mDeleteTextView ;
			BaseCommissionItemView itemView ;
		}
	}

	/**
	 * Merges an edited sub-item returned under REQUEST_CODE with RESULT_OK; data and its extras
	 * must be non-null in that case.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//修改数据
		if(requestCode==REQUEST_CODE && resultCode == Activity.RESULT_OK){
			Bundle mBundle = data.getExtras() ;
			CommissionItemItemBean mItemItemBean = (CommissionItemItemBean) mBundle.getSerializable("commission_item_item_bean") ;
			
			//判断数据从哪个位置来，更新数据
			
			for(CommissionItemBean mBean : mBeans){
				// Flag carries the inner break out, so only the first sub-item matching both
				// cstype and name is replaced.
				boolean isBreak = false ;
				List<CommissionItemItemBean> mItemItemBeans = mBean.getItemItemBean() ;
				for(int i=0;i<mItemItemBeans.size();i++){
					// Matching calls equals on the returned bean's cstype and name, so both must
					// be non-null.
					if(mItemItemBean.getCstype().equals(mItemItemBeans.get(i).getCstype()) && mItemItemBean.getName().equals(mItemItemBeans.get(i).getName())){
						mItemItemBeans.set(i, mItemItemBean) ;
						isBreak = true ;
						break ;
					}
				}
				if(isBreak){
					break ;
				}
			}
			// A new adapter is attached before refilling it with mBeans, so the list redraws from
			// the updated groups.
			initView() ;
			mAdapter.setData(mBeans);
		}
	}
	
}
