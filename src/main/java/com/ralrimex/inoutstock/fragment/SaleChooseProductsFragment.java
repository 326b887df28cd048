/*
 * Shows the stock a sale can draw from as two linked lists: goods types on the left and that
 * type's stock items on the right, where plus and minus buttons change how many of each item are
 * chosen. Loading runs in two steps, queryAllGoodsTypeFromServer then queryGoodsFromServer, and
 * the second step groups the returned stock under the types fetched by the first. Chosen counts
 * are stored on each StockBean, and the running totals live in the hosting
 * ChooseProductFragmentActivity, whose count and money views are rewritten after every change.
 * EventBus events 1004 and 1000 from elsewhere redraw the items or reload everything.
 */
package com.ralrimex.inoutstock.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.activity.ChooseProductFragmentActivity;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 销售选择产品
 * 
 * 
 */
public class SaleChooseProductsFragment extends BaseFragment {
	/**
	 * Left-hand list of goods types; picking a row swaps the data shown in mSubListView.
	 */
	private ListView mMianListView;
	private ListView mSubListView;
	/**
	 * Empty-state text shown in place of both lists when nothing can be listed.
	 */
	private TextView mDefaultView;
	private View mView;
	private MianAdapter mMianAdapter;
	private SubAdapter mSubAdapter;

	// 产品信息
	private List<GoodsTypeBean> mProductSeriesBeans;

	/**
	 * Store id passed to the stock query; queryGoodsFromServer stops with a hint toast while it is
	 * empty.
	 */
	private String Sid;
    private StoreBean mStoreBean;

	private CustomerBean mCustomerBean;

	/**
	 * Reads the arguments and registers for EventBus; the registration is undone in onDestroy.
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle arguments = getArguments();		
		 Sid = arguments.getString("sid");
		mStoreBean = (StoreBean) arguments.getSerializable("store_bean");
		// A store bean in the arguments takes priority over the plain "sid" string.
		if(mStoreBean!=null){
			Sid = mStoreBean.getSid();
		}
		mCustomerBean=(CustomerBean) arguments.getSerializable("CustomerBean");
		// The customer's store id is used only when neither the string nor the store bean gave
		// one.
		if(mCustomerBean!=null &&TextUtils.isEmpty(Sid)){
			Sid =mCustomerBean.getSid();
		}

		mProductSeriesBeans = new ArrayList<>();
		EventBus.getDefault().register(this);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.wc_sale_choose_products_layout, container, false);
		// 底部留出60的边距
		mView.setPadding(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 60));
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before the query, because the query callback fills the adapters it
		// creates; on first launch neither step runs.
		if (!BaseApplication.getInstance().isFirstLaunch()) {
			initView();
			queryAllGoodsTypeFromServer();
		}
	}

	/**
	 * With greenrobot EventBus, a method named onEventMainThread receives posted EventBusBean
	 * objects on the UI thread.
	 */
	public void onEventMainThread(EventBusBean event) {
		// 1004：刷新商品列表；1000：重新查询数据
		if (event.getId() == 1004) {
			this.mSubAdapter.notifyDataSetChanged();
		} else if (event.getId() == 1000) {
			queryAllGoodsTypeFromServer();
		}
	}

	// 1 实时查询所有商品类型
	private void queryAllGoodsTypeFromServer() {
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		String cid = companyBean.getCid();
		// A null result list leaves the current data and views as they are and skips the stock
		// query.
		IInOutStockImpl.QueryGoodsTypeListener queryGoodsTypeListener = new IInOutStockImpl.QueryGoodsTypeListener() {

			@Override
			public void getResult(List<GoodsTypeBean> list) {
				if (list != null) {
					// The type list is stored before the stock query starts, because the stock
					// callback reads mProductSeriesBeans to group its results.
					mProductSeriesBeans = list;
					queryGoodsFromServer();
				}
			}

		};
		// addHttpHandler is handed each request the fragment starts.
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).QueryGoodsType(cid, null, null,
				queryGoodsTypeListener));
	}

	// 2 查询每个商品类型下的商品
	private void queryGoodsFromServer() {
		if(TextUtils.isEmpty(Sid)){
			showToast(ResourceUtil.getStringById(R.string.choice_store_hint), false);
			return;
		}
		
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		// Fixed query arguments: size "1", no type or coid filter and no looping, so a single
		// request covers all types in this store.
		String size = "1";
		String typeid = null;
		String coid = null;
		boolean needloop = false;
		String cid = companyBean.getCid();

		IInOutStockImpl.ISelectStockListener quGoodsLoader = new IInOutStockImpl.ISelectStockListener() {

			@Override
			public void getResult(List<StockBean> list) {
				if (list != null) {
					List<ChooseBean> goodsBeans = null;
					List<ChooseBean> goodsBeans2 = new ArrayList<>();
					// Example: types A(1), B(2) and C(3) with stock x:1, y:2, z:1 and w:9 give
					// A=[x,z], B=[y] and C=[]; w matches no type and appears nowhere, not even
					// under "All".
					for (int i = 0; i < mProductSeriesBeans.size(); i++) {
						int typeID = mProductSeriesBeans.get(i).getId();
						// Each type gets a new list, so the grouping from a previous load is
						// replaced.
						goodsBeans = new ArrayList<>();
						for (StockBean stockBean : list) {
							if (typeID == stockBean.getTypeid()) {
								ChooseBean chooseBean = new ChooseBean();
								chooseBean.setIsStockBean(true);
								// The type's name is copied onto the stock bean itself.
								stockBean.setTypeName(mProductSeriesBeans.get(i).getName());
								chooseBean.setStockBean(stockBean);
								goodsBeans.add(chooseBean);
								
							}
						}
						mProductSeriesBeans.get(i).setChooseBeans(goodsBeans);
						// goodsBeans2 collects every matched item in type order, here [x,z,y], to
						// back the "All" row.
						goodsBeans2.addAll(goodsBeans);
					}

					// Types with no stock are dropped, so C is left out of the left-hand list.
					List<GoodsTypeBean> list2 = new ArrayList<>();
					for (GoodsTypeBean goodsBean : mProductSeriesBeans) {
						if (goodsBean.getChooseBeans().size() > 0) {
							list2.add(goodsBean);
						}
					}
					if (list2.size() > 0) {
						mMianListView.setVisibility(View.VISIBLE);
						mSubListView.setVisibility(View.VISIBLE);
						mDefaultView.setVisibility(View.GONE);
						// A synthetic "All" type with no id is inserted at index 0, giving [All,
						// A, B] in the example.
						GoodsTypeBean goodsBean = new GoodsTypeBean();
						goodsBean.setName(ResourceUtil.getStringById(R.string.all));
						goodsBean.setChooseBeans(goodsBeans2);
						list2.add(0, goodsBean);
						mMianAdapter.setData(list2);
						// After each load the selection resets to "All", and the right-hand list
						// shows every item.
						mMianAdapter.setCheckPosition(0);
						
						mSubAdapter.setData(list2.get(0).getChooseBeans());
					} else {
						// Reached when stock came back but matched none of the loaded types.
						showNoRecordView();
					}
				} else {
					showNoRecordView();
				}
			}

		};
		// Also called again on every 1000 event, through queryAllGoodsTypeFromServer.
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectStock(cid, Sid, typeid,coid, size, needloop, quGoodsLoader));
	}

	/**
	 * 如果数据为空，获取数据失败或者没有网络等情况，显示view
	 */
	protected void showNoRecordView() {
		// Users with authority 314 get a clickable empty view with an icon; everyone else gets the
		// text alone.
		if (AuthorityManager.getInstance().getMyAuthorityBean(314) != null) {
			Drawable emptyJustAdd = ResourceUtil.getDrawableById(R.drawable.wc_just_add);
			// setCompoundDrawables draws nothing unless bounds are set, so the drawable's
			// intrinsic size is used.
			emptyJustAdd.setBounds(0, 0, emptyJustAdd.getIntrinsicWidth(), emptyJustAdd.getIntrinsicHeight());
			mDefaultView.setCompoundDrawables(null, emptyJustAdd, null, null);
			mMianListView.setVisibility(View.GONE);
			mSubListView.setVisibility(View.GONE);
			mDefaultView.setVisibility(View.VISIBLE);
			mDefaultView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
			// Tapping the empty view opens the add-goods screen for the current store id.
			mDefaultView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NavigateUtil.startGoodsAddActivity(getActivity(),Sid);
				}
			});
		} else {
			mMianListView.setVisibility(View.GONE);
			mSubListView.setVisibility(View.GONE);
			mDefaultView.setVisibility(View.VISIBLE);
			mDefaultView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
		}
	}

	/**
	 * Finds the views and wires each adapter and click handler; mView must already be inflated by
	 * onCreateView.
	 */
	private void initView() {
		mMianListView = (ListView) mView.findViewById(R.id.mian_listview);
		mMianListView.setDivider(null);
		mSubListView = (ListView) mView.findViewById(R.id.sub_listview);
		mSubListView.setDivider(null);
		mDefaultView = (TextView) mView.findViewById(R.id.no_data_view);

		mMianAdapter = new MianAdapter(getActivity());
		mSubAdapter = new SubAdapter(getActivity());

		mMianListView.setAdapter(mMianAdapter);
		mSubListView.setAdapter(mSubAdapter);

		mMianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoodsTypeBean seriesBean = (GoodsTypeBean) parent.getAdapter().getItem(position);
				// The checked row is highlighted, and the right list shows the list object held by
				// that type, not a copy of it.
				mMianAdapter.setCheckPosition(position);
				mSubAdapter.setData(seriesBean.getChooseBeans());
			}
		});

		mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ChooseBean chooseBean = (ChooseBean) parent.getAdapter().getItem(position);
				StockBean stockBean=chooseBean.getStockBean();
				try {
					new GoodsBean(stockBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	/**
	 * Right-hand adapter; each row shows one stock item with its price, stock size, chosen count
	 * and first photo.
	 */
	public class SubAdapter extends BaseAdapter {
		private Context mContext;
		private List<ChooseBean> productBeans;

		@SuppressWarnings("unused")
		public SubAdapter(Context context) {
			this.mContext = context;
			this.productBeans = new ArrayList<ChooseBean>();
		}

		/**
		 * Keeps the given list itself, so the MianAdapter item and this adapter share one list.
		 */
		public void setData(List<ChooseBean> productBeans) {
			this.productBeans = productBeans;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return productBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return productBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through ViewHolder, so every field and both click listeners are set
		 * again on each bind for the bean now at this position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_product_detail_item_layout, null);
				holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
				holder.priceView = (TextView) convertView.findViewById(R.id.original_price);
				holder.chooseCountTextView = (TextView) convertView.findViewById(R.id.choose_number);
				holder.stockSizeView = (TextView) convertView.findViewById(R.id.stock_size);
				holder.minusButton = (ImageView) convertView.findViewById(R.id.minus_button);
				holder.plusButton = (ImageView) convertView.findViewById(R.id.plus_button);
				holder.photImageView = (RoundCornerImageView) convertView.findViewById(R.id.photo_url);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// bean is final so the click listeners below act on the item bound here.
			final ChooseBean bean = productBeans.get(position);
			holder.nameTextView.setText(bean.getStockBean().getGoodsname());
			holder.priceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
					NumberUtil.numBerUnit(bean.getStockBean().getUnitprice())));
			holder.chooseCountTextView.setText(String.valueOf(bean.getStockBean().getChooseCount()));
			holder.stockSizeView.setText(ResourceUtil.getStringById(R.string.stock_hint, bean
					.getStockBean().getSize()));
			// The photos field may hold several comma-separated URLs; only the first is loaded,
			// through xUtils.
			String url = bean.getStockBean().getPhotos();
			// 如果有图片，就显示
			String[] photoUrlArray = null;
			if (!TextUtils.isEmpty(url)) {
				photoUrlArray = url.split(",");
			}
			if (photoUrlArray != null && photoUrlArray.length > 0) {
				x.image().bind(holder.photImageView, photoUrlArray[0]);
			} else {
				// 没有图片
				holder.photImageView.setImageResource(R.drawable.wc_no_image_hint);
			}

			// Minus lowers the count by one and removes one copy of the bean from the activity's
			// chosen list; the count never goes below 0.
			holder.minusButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 0减不动
					if (bean.getStockBean().getChooseCount() == 0) {
						return;
					}
					int chooseCount = bean.getStockBean().getChooseCount() - 1;
					bean.getStockBean().setChooseCount(chooseCount);
					// At zero the bean leaves the activity's set-product collection; above zero it
					// is added to it.
					if (chooseCount == 0) {
						// 选择的数量到达0了,把bean从集合中清除掉
						((ChooseProductFragmentActivity) getActivity()).getSetProductBeans().remove(bean);
					} else {
						((ChooseProductFragmentActivity) getActivity()).getSetProductBeans().add(bean);
					}
					// 从已选列表中移除一个该bean
					((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans().remove(bean);

					((ChooseProductFragmentActivity) getActivity()).getmChooseCounTextView().setText(
							String.valueOf(((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans()
									.size()));
					// The total is worked out again from the whole chosen list, where each click
					// adds one entry. Example: unit price 12.5 chosen twice gives 25.0.
					float price = 0;
					for (ChooseBean chooseBean : ((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans()) {
						if(chooseBean.isStockBean()){
							price += Float.valueOf(chooseBean.getStockBean().getUnitprice());
						}else{
							price += Float.valueOf(chooseBean.getCardItemBean().getUnitprice());
						}
						
					}
					((ChooseProductFragmentActivity) getActivity()).getmChooseMoneyTextView().setText(
							ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(price)));

					// Redraws the counts here, then posts event 1002 to other subscribers.
					SubAdapter.this.notifyDataSetChanged();
					EventBus.getDefault().post(new EventBusBean(1002));
				}
			});

			// Plus has no upper limit against the stock size; it raises the count and adds the
			// bean once to each activity collection.
			holder.plusButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The count lives on the shared StockBean, so the same item under "All" and
					// under its own type shows the same number.
					int chooseCount = bean.getStockBean().getChooseCount() + 1;
					bean.getStockBean().setChooseCount(chooseCount);
					((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans().add(bean);
					((ChooseProductFragmentActivity) getActivity()).getSetProductBeans().add(bean);
					((ChooseProductFragmentActivity) getActivity()).getmChooseCounTextView().setText(
							String.valueOf(((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans()
									.size()));
					// Same full recount as for minus, so both buttons give the same total for the
					// same selection.
					float price = 0;
					for (ChooseBean chooseBean : ((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans()) {
						if(chooseBean.isStockBean()){
							price += Float.valueOf(chooseBean.getStockBean().getUnitprice());
						}else{
							price += Float.valueOf(chooseBean.getCardItemBean().getUnitprice());
						}
						
					}
					((ChooseProductFragmentActivity) getActivity()).getmChooseMoneyTextView().setText(
							ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(price)));

					// Redraws the row and posts 1002, just as the minus handler does.
					SubAdapter.this.notifyDataSetChanged();
					EventBus.getDefault().post(new EventBusBean(1002));
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView nameTextView;
			TextView priceView;
			TextView chooseCountTextView;
			TextView stockSizeView;
			ImageView minusButton;
			ImageView plusButton;
			RoundCornerImageView photImageView;
		}
	}

	/**
	 * Left-hand adapter listing the goods types and marking the one at checkPosition.
	 */
	public class MianAdapter extends BaseAdapter {
		private Context mContext;
		private List<GoodsTypeBean> seriesBeans;
		/**
		 * Index of the highlighted row; it starts at 0, the "All" entry, after each load.
		 */
		private int checkPosition = 0;

		@SuppressWarnings("unused")
		public MianAdapter(Context context) {
			this.mContext = context;
			this.seriesBeans = new ArrayList<GoodsTypeBean>();
		}

		/**
		 * Replaces the list and redraws; callers reset checkPosition separately.
		 */
		public void setData(List<GoodsTypeBean> seriesBeans) {
			this.seriesBeans = seriesBeans;
			notifyDataSetChanged();
		}

		/**
		 * Only changes the highlight; the caller must also feed the right-hand adapter.
		 */
		public void setCheckPosition(int checkPosition) {
			this.checkPosition = checkPosition;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return seriesBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return seriesBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_product_series_item_layout, null);
				holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			GoodsTypeBean seriesBean = seriesBeans.get(position);
			if (!TextUtils.isEmpty(seriesBean.getName())) {
				holder.nameTextView.setText(seriesBean.getName());
			}
			// Only the text colour marks the checked row, orange against D; both branches set the
			// same background.
			if (checkPosition == position) {
				convertView.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
				holder.nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
			} else {
				convertView.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
				holder.nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
			}
			return convertView;
		}

		class ViewHolder {
			TextView nameTextView;
		}
	}

	
}
