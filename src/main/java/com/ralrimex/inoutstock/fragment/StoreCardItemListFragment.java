/*
 * Shows one store's card items in two side-by-side lists: categories on the left and the items of
 * the selected category on the right. Once the activity exists, it fetches the store's card items.
 * It may keep only the open or only the closed ones, depending on the arguments. It then fetches
 * the company's categories and groups the items under them, behind a leading "all" entry. An
 * EventBus event with id 1006 repeats the load. Tapping an item either returns it to the calling
 * activity as a result or opens a detail screen.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemAssortmentBean;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class StoreCardItemListFragment extends BaseFragment {
	
	private String Sid;
	
	private StoreBean storeBean ;
	private LinearLayout mListLinearLayout;
	private TextView mHintTextView;
	private LinearLayout mBottomLayout;
	private ListView mMianListView,mSubListView;
	private MianAdapter mMianAdapter;
	private SubAdapter mSubAdapter;
	
	private Button mLeftBottomView,mRightBottomView;
	private View bottomButtonView;
	private AuthorityBean authorityBean;
	private CompanyBean mCompanyBean;
	private View mView;
	private BottomTabBar topTabBar;
	private int curruntpos;
	/**
	 * Read from the "is_slect_not_for_sale" argument; any nonzero value makes an item tap return
	 * the item under "stock_bean" instead of following the isChoice path.
	 */
	private int redBagGoodsCode = 0; // 商品选择标识  0：不受限制
	/**
	 * isChoice makes an item tap return the item to the caller and keeps the add button out of the
	 * layout; isOpen picks open or closed items when allIndex is 0.
	 */
	private boolean isChoice,isOpen;
	/**
	 * 0 filters items by isOpen, 1 shows every item; with any other value the fetched items are
	 * never put into the lists.
	 */
	private int allIndex;
	@Override
	public void initDataWhenOnCreate(Bundle state) {
		Bundle bundle = getArguments();
		mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
		authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(314);
		// Registered here and unregistered in onDestroy, so onEventMainThread only receives events
		// between creation and destruction.
		EventBus.getDefault().register(this);
		if(bundle != null){
			Sid = bundle.getString("sid");
			isChoice = bundle.getBoolean("is_choice_card",false);
			storeBean = (StoreBean) bundle.getSerializable("store_bean");
			isOpen = bundle.getBoolean("isOpen");
			allIndex = bundle.getInt("allIndex");
			redBagGoodsCode = bundle.getInt("is_slect_not_for_sale");
			// A passed store bean wins over the "sid" string argument.
			if(storeBean != null){
				Sid = storeBean.getSid();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Lets an outer tab bar be told how many items this page shows; curruntpos is the tab index
	 * passed back to setTabItemCount.
	 */
	public void setTopTabBar(BottomTabBar topTabBar, int curruntpos){
		this.topTabBar = topTabBar;
		this.curruntpos = curruntpos;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		mView = inflater.inflate(R.layout.wc_store_goods_layout, container, false);
		if(storeBean != null){
			// Only when a store bean was passed is the content pushed below the top bar.
			mView.setPadding(0, getTopBarHeight(), 0, 0);
		}
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch nothing is built or loaded. The order below matters because the load
		// callbacks write into the views and adapters that initView creates.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		initView();
		initBottomView();
		selectCardItemsFromServer();
	}
	
	/**
	 * Runs on the main thread for every posted EventBusBean; only id 1006 reloads the list, and
	 * any other id is ignored.
	 */
	public void onEventMainThread(EventBusBean bean){
		switch(bean.getId()){
		  case 1006:
			  selectCardItemsFromServer();
			  break;
		  default:
			  break;
		}
	}
	
	private void selectCardItemsFromServer() {
		// Loads all card items for this store id and the current company id; the result arrives in
		// getResult.
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectAllCardItem(null, Sid, mCompanyBean.getCid(), null, true, new IInOutStockImpl.IGetCardItemListBeanLisenter() {
			
			@Override
			public void getResult(List<CardItemBean> beans) {
				if(beans != null && beans.size() > 0){
					ViewUtil.hide(mHintTextView);
					ViewUtil.show(mListLinearLayout);
					List<CardItemBean> openBeans = new ArrayList<CardItemBean>();
					List<CardItemBean> closeBeans = new ArrayList<CardItemBean>();
					for (CardItemBean bean : beans) {
						// An item whose cardopen is neither "1" nor "0" goes into neither list, so
						// it only appears when allIndex is 1.
						if("1".equals(bean.getCardopen())){
							openBeans.add(bean);
						}else if("0".equals(bean.getCardopen())){
							closeBeans.add(bean);
						}
					}
					// Example: 5 items, 3 open and 2 closed, isOpen true, allIndex 0. setCardTypes
					// gets the 3 open items, and the tab at curruntpos shows 3.
					if(allIndex == 0){
						if(isOpen){
							if(openBeans.size() > 0){
								setCardTypes(openBeans);
								if(topTabBar != null){
									topTabBar.setTabItemCount(openBeans.size(), curruntpos);
								}
							} else {
								ViewUtil.show(mHintTextView);
								ViewUtil.hide(mListLinearLayout);
								mHintTextView.setText(R.string.empty_is_empty);
							}
						}else{
							if(closeBeans.size() > 0){
								setCardTypes(closeBeans);
								if(topTabBar != null){
									topTabBar.setTabItemCount(closeBeans.size(), curruntpos);
								}
							} else {
								ViewUtil.show(mHintTextView);
								ViewUtil.hide(mListLinearLayout);
								mHintTextView.setText(R.string.empty_is_empty);
							}
						}
					}else if(allIndex ==1){
						setCardTypes(beans);
						if(topTabBar != null){
							topTabBar.setTabItemCount(beans.size(), curruntpos);
						}
					}
				}else{
					// An empty or null result shows the hint. With authority 314 present, the hint
					// also carries an add icon and opens the add-card-item screen for this store
					// when tapped.
					if (authorityBean != null) {
						Drawable	btnDrawable = ResourceUtil.getDrawableById(R.drawable.wc_just_add);
						btnDrawable.setBounds(0, 0, btnDrawable.getIntrinsicWidth(),btnDrawable.getIntrinsicHeight());
						mHintTextView.setCompoundDrawables(null, btnDrawable, null, null);
						ViewUtil.show(mHintTextView);
						ViewUtil.hide(mListLinearLayout);
						mHintTextView.setText(R.string.empty_is_empty);
						mHintTextView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								NavigateUtil.startAddCardItemsActivity(getActivity(), Sid);
							}
						});
					} else {
						ViewUtil.show(mHintTextView);
						ViewUtil.hide(mListLinearLayout);
						mHintTextView.setText(R.string.empty_is_empty);
					}
				}
			}
		}));
	}

	/**
	 * Whatever list is passed is grouped, open or not. If no categories come back, only the "all"
	 * entry is shown.
	 */
	protected void setCardTypes(final List<CardItemBean> openBeans) {
		// Fetches the company's categories and builds the left and right lists from them plus the
		// given items.
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCardItemAssortMentBean(null, mCompanyBean.getCid(), null, true, new IInOutStockImpl.IGetCardItemAssorMentBeanLisenter() {
			
			@Override
			public void getResult(List<CardItemAssortmentBean> beans) {
				// A null or empty answer becomes an empty list, so the loop does nothing and the
				// "all" entry can still be inserted.
				if(beans == null || beans.size() == 0){
					beans = new ArrayList<CardItemAssortmentBean>();
				}
				if(beans != null){
					List<CardItemAssortmentBean> removeBeans = new ArrayList<CardItemAssortmentBean>();
					for (CardItemAssortmentBean cardItemAssortmentBean : beans) {
						int id = cardItemAssortmentBean.getId();
						List<CardItemBean> carditems = new ArrayList<CardItemBean>();
						for (CardItemBean cardItemBean : openBeans) {
							// Matches an item's ciaid string against the category id written as
							// decimal text: id 12 matches "12" but not "012". The category name is
							// written onto the shared item object.
							if(cardItemBean.getCiaid().equals(id+"")){
								cardItemBean.setCiaName(cardItemAssortmentBean.getName());
								carditems.add(cardItemBean);
							}
						}
						if(carditems.size() > 0){
							cardItemAssortmentBean.setBeans(carditems);
						} else {
							// Empty categories are collected and removed after the loop, since
							// removing during the for-each would throw
							// ConcurrentModificationException.
							removeBeans.add(cardItemAssortmentBean);
						}
					}
					beans.removeAll(removeBeans);
					// Example: categories 1, 2, 3 and items with ciaid 1, 1, 3 give [all (3
					// items), category 1 (2 items), category 3 (1 item)].
					CardItemAssortmentBean bean = new CardItemAssortmentBean();
					bean.setName(ResourceUtil.getStringById(R.string.all));
					bean.setBeans(openBeans);
					beans.add(0, bean);
					// Selection is reset to row 0 and the right list shows the "all" items, so the
					// highlight matches what is shown; get(0) exists because the entry was just
					// added.
					mMianAdapter.setCheckPosition(0);
					mMianAdapter.setData(beans);
					mSubAdapter.setData(beans.get(0).getBeans());
				}
			}
		}));
	}
	
	private void initView() {
	    mListLinearLayout = (LinearLayout) mView.findViewById(R.id.listview_layout);
		mMianListView = (ListView) mView.findViewById(R.id.mian_listview);
		mHintTextView = (TextView) mView.findViewById(R.id.gm_hint_textview);
		mMianListView.setDivider(null);
		mSubListView = (ListView) mView.findViewById(R.id.sub_listview);
		mSubListView.setDivider(null);
		mMianAdapter = new MianAdapter(getActivity());
		mSubAdapter = new SubAdapter(getActivity());
		mMianListView.setAdapter(mMianAdapter);
		mSubListView.setAdapter(mSubAdapter);
		mMianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a category highlights it and swaps the right list to that category's
				// items.
				CardItemAssortmentBean cardItemAssortmentBean = (CardItemAssortmentBean) parent.getAdapter().getItem(position);
				mMianAdapter.setCheckPosition(position);
				mSubAdapter.setData(cardItemAssortmentBean.getBeans());
			}
		});
		
		mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CardItemBean productBean = (CardItemBean) parent.getAdapter().getItem(position);
				// The 0 branch either hands the item back as "carditem_bean" and closes the
				// screen, or opens its detail page for this store. Any other code returns it as
				// "stock_bean" with isGoods false.
				if(redBagGoodsCode == 0){
					if(isChoice){
						Intent intent = new Intent();
						intent.putExtra("carditem_bean", productBean);
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					}else{
						NavigateUtil.startCardItemsDetailActivity(getActivity(), productBean,Sid);
					}
				}else{
					Intent intent = new Intent();
					intent.putExtra("stock_bean", productBean);
					intent.putExtra("isGoods", false);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			}
		});
	}
	
	private void initBottomView() {
		// Fetched again into a local that hides the field of the same name; without authority 314
		// the bottom bar is hidden.
		AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(314);
		mBottomLayout = (LinearLayout) mView.findViewById(R.id.bottom_button_layout);
		if (authorityBean == null) {
			ViewUtil.hide(mBottomLayout);
		}else{
			// Inflated with no parent; it is attached only when not in choice mode, so a choosing
			// caller never sees the add button.
			bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
			mLeftBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_left_btn);
			mRightBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_right_btn);
			
			// Only the left add button stays visible; the right button gets its delete text but
			// remains hidden, and the divider is hidden too.
			ViewUtil.hide(mRightBottomView);
			ViewUtil.hide(bottomButtonView.findViewById(R.id.line));
			
			mLeftBottomView.setText(R.string.add_carditem);
			mRightBottomView.setText(R.string.delete);
			if (!isChoice)
				mBottomLayout.addView(bottomButtonView);
			mLeftBottomView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NavigateUtil.startAddCardItemsActivity(getActivity(), Sid);
				}
			});
		}
	}
	
	/**
	 * Adapter for the category list; the row at checkPosition is drawn with orange text and the
	 * others with another text color.
	 */
	public class MianAdapter extends BaseAdapter {
		
		class ViewHolder {
			TextView nameTextView;
		}
		
		private List<CardItemAssortmentBean> seriesBeans = null;
		private Context mContext;
		private int checkPosition = 0;
		
		public MianAdapter(Context context) {
			mContext = context;
			seriesBeans = new ArrayList<CardItemAssortmentBean>();
		}
		
		/**
		 * Keeps the given list itself rather than a copy and redraws at once.
		 */
		public void setData(List<CardItemAssortmentBean> seriesBeans){
			this.seriesBeans = seriesBeans;
			notifyDataSetChanged();
		}
		
		/**
		 * Redraws so only the new row shows the selected text color.
		 */
		public void setCheckPosition(int checkPosition){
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext) .inflate(R.layout.wc_product_series_item_layout, null);
				holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CardItemAssortmentBean bean = seriesBeans.get(position);
			if (!TextUtils.isEmpty(bean.getName())) {
				holder.nameTextView.setText(bean.getName());
			}
			if(checkPosition == position){
				convertView.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
				holder.nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
			}else{
				// Both branches set the same background, so selection is shown only by text color.
				convertView.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
				holder.nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
			}
			return convertView;
		}
	}
	
	/**
	 * Adapter for the items of the selected category, showing name, session count, price and first
	 * photo.
	 */
	public class SubAdapter extends BaseAdapter {
		
		class ViewHolder {
			TextView nameTextView;
			
			TextView priceView;
			
			TextView countView;
			RoundCornerImageView photImageView;
		}
		
		private List<CardItemBean> productBeans = null;

		/** 上下文 **/
		private Context mContext;
		
		public SubAdapter(Context context) {
            mContext = context;
            productBeans = new ArrayList<CardItemBean>();
		}
		
		/**
		 * Keeps the given list itself, the same object stored in the category bean, and redraws.
		 */
		public void setData(List<CardItemBean> productBeans){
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext) .inflate(R.layout.wc_goods_detail_item_layout, null);
				holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
				holder.countView = (TextView) convertView.findViewById(R.id.count);
				holder.priceView = (TextView) convertView.findViewById(R.id.price);
				holder.photImageView = (RoundCornerImageView) convertView.findViewById(R.id.photo_url);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CardItemBean cardItemBean = productBeans.get(position);
			holder.nameTextView.setText(cardItemBean.getName());
			// The count line appears only when servertime is non-empty, shown with a per-course
			// suffix; otherwise it is hidden for this row.
			if(!TextUtils.isEmpty(cardItemBean.getServertime())){
				ViewUtil.show(holder.countView);
				holder.countView.setText(cardItemBean.getServertime()+"次/疗程");
			}else{
				ViewUtil.hide(holder.countView);
			}
			// The unit price is formatted by NumberUtil, a per-session suffix is added, and the
			// result fills the RMB_unit_s string.
			String priceStr = ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.floatNumberManages(cardItemBean.getUnitprice())+"/次");
			holder.priceView.setText(priceStr);
			
			String photosStr = cardItemBean.getPhotos();
			String [] photos = null;
			// Photos are comma-separated and only the first is loaded, e.g. "a.jpg,b.jpg" loads
			// a.jpg. A string of only commas splits to an empty array and gets the placeholder.
			if(!TextUtils.isEmpty(photosStr)){
				photos = photosStr.split(",");
			}
			if(photos != null && photos.length>0){
				x.image().bind(holder.photImageView, photos[0], SingleBitmapUtils.getSingleOptions(getActivity()));
			}else{
				// Setting the placeholder also replaces any image left on a recycled row.
				holder.photImageView.setImageResource(R.drawable.wc_no_image_hint);
			}
			return convertView;
		}

	}
}
