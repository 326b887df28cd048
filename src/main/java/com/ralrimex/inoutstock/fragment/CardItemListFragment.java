/*
 * Shows the current company's card items, optionally limited to one store, as a list with a row of
 * category tabs above it. After the views are built, initData fetches every card item. A non-null
 * result fills the adapter, then setCardTypes fetches the categories, attaches the matching items
 * to each one and rebuilds the tab row. Tapping a tab swaps the adapter's data. In choice mode,
 * tapping an item returns it to the calling activity; otherwise it opens the item's detail. The
 * EventBus registration made in initDataWhenOnCreate is released in onDestroy, and an event with
 * id 1006 reloads the list.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemAssortmentBean;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class CardItemListFragment extends BaseFragment implements View.OnClickListener ,IFragmentMenu{
	private View mView;
	private ListView mCardListView;
	private LinearLayout mHeadDynamicLayout;
	private LinearLayout mTopLinearLayout;
	
	/**
	 * Categories from the latest non-null category response, each holding the card items whose
	 * category id matches its own.
	 */
	private List<CardItemAssortmentBean> mTypeBeans;
	/**
	 * Tab labels in the order they were added, with the "all" tab at index 0; click handlers walk
	 * it to reset every tab's colour before highlighting one.
	 */
	private List<TextView> mSelectList;
	/**
	 * Full unfiltered item list, shown by the "all" tab and replaced on each successful load.
	 */
	private List<CardItemBean> mCardItemBeans;
	private CardsListAdapter mAdapter;
	/**
	 * Set from the "is_choice_card" argument; when true, an item tap returns the item as the
	 * activity result and the bottom bar is not shown.
	 */
	private boolean isChoice;
	
	private TextView mAllView;
	private TextView mHintTextView;
	private CompanyBean mCompanyBean;
	private StoreBean mStoreBean;
	/**
	 * Store id taken from mStoreBean in initData; stays null when no store bean was passed, and is
	 * used both for the query and for the add-item screen.
	 */
	private String mSid;
	private View bottomButtonView;
	private Button mRightBottomView;
	private Button mLeftBottomView;
	
	/**
	 * Read by the adapter's select-mode listener, which looks entries up by list position; an
	 * entry present at a position means that row is checked.
	 */
	private LongSparseArray<CardItemBean> mSelectBeans;
	
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		mSelectList=new ArrayList<TextView>();
		mTypeBeans=new ArrayList<CardItemAssortmentBean>();
		mSelectBeans=new LongSparseArray<CardItemBean>();
		mCompanyBean=PersonInfoManager.getInstance().getCompanyBean();
		mCardItemBeans=new ArrayList<CardItemBean>();
		// Must be balanced by the unregister in onDestroy, or the bus keeps a reference to this
		// fragment after it is destroyed.
		EventBus.getDefault().register(this); 
		
		Bundle args=getArguments();
		if (args!=null) {
			mStoreBean=(StoreBean) args.getSerializable("store_bean");
			isChoice=args.getBoolean("is_choice_card",false);
		}
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.wc_cards_list_fragment_layout, container, false);
		// Pads the root by the top and bottom bar heights so the list is not drawn under either
		// bar.
		mView.setPadding(0,getTopBarHeight(),0, getBottomBarHeight());
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch this returns before initView, so no views, adapter or data load are set
		// up, and later 1006 events are ignored because mAdapter stays null.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		getBaseActivity().invalidateTopBar();
		// initView must run first: it creates mAdapter, the hint view and bottomButtonView, which
		// initData's callback and initBottomView dereference.
		initView();
		initData();
		initBottomView();
	}

	private void initData() {
		if (mStoreBean!=null) {
			mSid=mStoreBean.getSid();
		}
		// Fetches all card items for the company and the optional store id; the result arrives
		// through the listener, and the returned handler is registered with the fragment.
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectAllCardItem(null, mSid, mCompanyBean.getCid(), null, true, 
			new IInOutStockImpl.IGetCardItemListBeanLisenter() {
					@Override
					public void getResult(List<CardItemBean> result) {
						if (result!=null) {
							mCardItemBeans=result;
							mAdapter.setData(mCardItemBeans);
							// Categories are requested only after items arrive, because grouping
							// needs the item list.
							setCardTypes(mCardItemBeans);
							ViewUtil.hide(mHintTextView);
							ViewUtil.show(mTopLinearLayout);
							ViewUtil.show(mCardListView);
						}else {
							ViewUtil.show(mHintTextView);
							ViewUtil.hide(mTopLinearLayout);
							ViewUtil.hide(mCardListView);
							// A non-null authority bean for this id enables the tap-to-add
							// shortcut on the empty hint.
							AuthorityBean myAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(314);
							
							mHintTextView.setText(R.string.not_datas);
							if (myAuthorityBean!=null) {
								Drawable justAddDrawable = ResourceUtil.getDrawableById(R.drawable.wc_just_add);
								// setCompoundDrawables uses the drawable's own bounds, so they are
								// set to the intrinsic size here; unset bounds would draw it with
								// no size.
								justAddDrawable.setBounds(0, 0, justAddDrawable.getIntrinsicWidth(), justAddDrawable.getIntrinsicHeight());
								mHintTextView.setCompoundDrawables(null, justAddDrawable, null, null);
								
								mHintTextView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										NavigateUtil.startAddCardItemsActivity(getActivity(), mStoreBean);
									}
								});
							}
							
							mHintTextView.setVisibility(View.VISIBLE);
						}
					}
					
				}));
	}
	
	/**
	 * 根据卡项服务卡项列表设置卡项服务分类及卡项列表
	 * @param cardItemBeans
	 */
	private void setCardTypes(final List<CardItemBean> cardItemBeans){
		
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCardItemAssortMentBean(null, mCompanyBean.getCid(), null, true, 
				new IInOutStockImpl.IGetCardItemAssorMentBeanLisenter() {
				@Override
				public void getResult(List<CardItemAssortmentBean> result) {
					if (result!=null) {
						// Groups items by category. For example, a category with id 7 collects
						// every item whose getCiaid() is the string "7", and each matched item
						// gets that category's name. Items matching no category appear only under
						// the "all" tab.
						for (CardItemAssortmentBean iTypeBean : result) {
							int ciaid = iTypeBean.getId();
			                List<CardItemBean> itemBeans=new ArrayList<CardItemBean>();
			                for (CardItemBean cardItemBean : cardItemBeans) {
								if (cardItemBean.getCiaid().equals(""+ciaid)) {
									cardItemBean.setCiaName(iTypeBean.getName());
									itemBeans.add(cardItemBean);
								}
							}
			                iTypeBean.setBeans(itemBeans);
						}
						
						// A null result leaves the previous tabs untouched.
						mTypeBeans=result;
						setViews();
					}
				}
			}));
	}
	
	/**
     * 接收卡项列表的刷新事件
     * @param bb
     */
    public void onEventMainThread(EventBusBean bb){
    	// The mAdapter check skips reloads that arrive before initView has built the views.
    	if (bb.getId()==1006 && mAdapter!=null) {
    		initData();
		}
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 初始化底部按钮
	 */
	private void initBottomView() {
		
		// Without the authority bean for this id, no add button is set up and the bottom bar is
		// left as it is.
		AuthorityBean myAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(314);
		if (myAuthorityBean==null) {
			return;
		}
		mLeftBottomView = (Button)bottomButtonView.findViewById(R.id.bottom_left_btn);
		mRightBottomView = (Button)bottomButtonView.findViewById(R.id.bottom_right_btn);
		mLeftBottomView.setText(R.string.add_carditem);
		ViewUtil.hide(bottomButtonView.findViewById(R.id.line));
		ViewUtil.hide(mRightBottomView);
		
		mLeftBottomView.setOnClickListener(this);
		// In choice mode the button is still wired, but it is never placed in the bottom bar, so
		// it stays off screen.
		if (!isChoice) {
			getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
			getBottomBar().setBottomBarCustomView(bottomButtonView);
			getBottomBar().show();
		}
	}

	/**
	 * Rebuilds the tab row from scratch. Clearing mSelectList along with the views keeps the
	 * colour reset loops from touching tabs that were removed.
	 */
	private void setViews() {
		mHeadDynamicLayout.removeAllViews();
		mSelectList.clear();
		addAllTypeViews();
		for (CardItemAssortmentBean iTypeBean : mTypeBeans) {
			// Categories with no matching items get no tab.
			if (iTypeBean.getBeans()!=null && iTypeBean.getBeans().size()>0) {
				
				setHeadTextView(CardsManageViewUtil.addHeadItemView(mHeadDynamicLayout),iTypeBean);
			}
			
		}
		
	}
	
	/**
	 * 设置全部卡项信息
	 */
	private void addAllTypeViews(){
		
		mAllView=(TextView) CardsManageViewUtil.addHeadItemView(mHeadDynamicLayout).findViewById(R.id.gmh_type);
		mAllView.setText(R.string.all_goods);
		mSelectList.add(mAllView);
		mAllView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
		// Every rebuild resets the list to the full item set, with the "all" tab highlighted.
		mAdapter.setData(mCardItemBeans);
		mAllView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < mSelectList.size(); i++) {
					mSelectList.get(i).setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
				}
				mAllView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
				mAdapter.setData(mCardItemBeans);
				
			}
		});
	}
	
	/**
	 * 设置卡项信息
	 * @param view
	 * @param iTypeBean
	 */
	private void setHeadTextView(View view,final CardItemAssortmentBean iTypeBean){
		final TextView mTextView=(TextView) view.findViewById(R.id.gmh_type);
		mTextView.setText(iTypeBean.getName());
		mSelectList.add(mTextView);
		mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < mSelectList.size(); i++) {
					mSelectList.get(i).setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
				}
				mTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
				// Shows only this category's items, the list built for it in setCardTypes.
				List<CardItemBean> beans = iTypeBean.getBeans();
				mAdapter.setData(beans);
			}
		});
	}

	private void initView(){
		bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
		mHeadDynamicLayout=(LinearLayout) mView.findViewById(R.id.gm_head_detail_dynamic);
		mTopLinearLayout=(LinearLayout) mView.findViewById(R.id.top_layout);
		mHintTextView=(TextView) mView.findViewById(R.id.gm_hint_textview);
		mCardListView=(ListView) mView.findViewById(R.id.gm_listview);
		mCardListView.setDivider(null);
		mAdapter=new CardsListAdapter(getActivity());
		mCardListView.setAdapter(mAdapter);
		mCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The item is read from the adapter, so the position maps into whichever filtered
				// list the current tab set.
				CardItemBean customerBean=(CardItemBean) parent.getAdapter().getItem(position);
				if (isChoice) {
					Intent intent = new Intent();
					intent.putExtra("carditem_bean", customerBean);
					// Sends the chosen item back under "carditem_bean" and closes the activity, so
					// the caller gets it in its activity result.
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}else {
					
					NavigateUtil.startCardItemsDetailActivity(getActivity(),customerBean,mStoreBean);
				}
				
			}
		});
		
		// Supplies the checked state for rows when the adapter is in select mode.
		mAdapter.setSelectModeListener(new ListMultiSelectModeListener() {
			@Override
			public boolean isCheck(int postion) {
				
				return mSelectBeans.get(postion)!=null;
			}
		});
	}
	
	public void refreashTopBar(){
		getTopBar().setTopBarTitle(R.string.carditems_setting);
		
		// The new title shows only after the top bar is invalidated.
		getBaseActivity().invalidateTopBar();
	}
	
	/**
	 * 
	 * 卡项服务列表适配器
	 *
	 */
	public class CardsListAdapter extends BaseAdapter{
		/**
		 * The list currently shown; setData replaces the reference rather than copying it, so the
		 * fragment's lists and this one are the same objects.
		 */
		public List<CardItemBean> manageBeans;
		private boolean isSelectMode;
		private Context mContext;
		private ListMultiSelectModeListener selectModeListener;
		public void setSelectModeListener(
				ListMultiSelectModeListener selectModeListener) {
			this.selectModeListener = selectModeListener;
		}

		public boolean isSelectMode() {
			return isSelectMode;
		}

		public void setSelectMode(boolean isSelectMode) {
			this.isSelectMode = isSelectMode;
		}

		public CardsListAdapter(Context context){
			this.mContext=context;
			manageBeans=new ArrayList<CardItemBean>();
		}
		
		
		public void setData(List<CardItemBean> mBeans){
			this.manageBeans=mBeans;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return manageBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return manageBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so the same id can refer to different items after setData.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row and its holder when one is given; otherwise inflates a new row
			// and stores the holder in its tag.
			View view=null;
			CardsListViewHolder viewHolder=null;
			if (convertView==null) {
				viewHolder=new CardsListViewHolder();
				view=LayoutInflater.from(mContext).inflate(R.layout.wc_cards_list_item_layout, null);
				viewHolder.mCardPhoto=(RoundCornerImageView) view.findViewById(R.id.card_photo);
				viewHolder.mCardName=(TextView) view.findViewById(R.id.cards_name);
				viewHolder.mCardOnePrice=(TextView) view.findViewById(R.id.cards_one_price);
				viewHolder.mCardTotalPrice=(TextView) view.findViewById(R.id.cards_total_price);
				viewHolder.checkBoxEx = (CheckBoxEx) view.findViewById(R.id.check_box);
				viewHolder.checkBoxEx.setCheckedDrawable(mContext.getResources().getDrawable(R.drawable.plugcommon_radiobutton_p));
				viewHolder.checkBoxEx.setUncheckDrawable(mContext.getResources().getDrawable(R.drawable.plugcommon_radiobutton_n));
				view.setTag(viewHolder);
			}else {
				viewHolder=(CardsListViewHolder) convertView.getTag();
				view=convertView;
			}
			final CardItemBean mBean=manageBeans.get(position);
			// Photos are stored as one comma-separated string, and only the first entry is shown.
			// For example, "a.jpg,b.jpg" binds "a.jpg".
			String[] photos = mBean.getPhotos().split(",");
			if (photos.length>0) {
				x.image().bind(viewHolder.mCardPhoto, photos[0], SingleBitmapUtils.getSingleOptions(getActivity()));
			}else {
				x.image().bind(viewHolder.mCardPhoto, "", SingleBitmapUtils.getSingleOptions(getActivity()));
			}
			
			// The check box shows only in select mode; its state comes from the listener, and
			// stays as recycled when no listener is set.
			if (isSelectMode()) {
				ViewUtil.show(viewHolder.checkBoxEx);
				if (selectModeListener!=null) {
					boolean isCheck = selectModeListener.isCheck(position);
					viewHolder.checkBoxEx.setChecked(isCheck);
				}
			}else {
				ViewUtil.hide(viewHolder.checkBoxEx);
			}
			
			
			viewHolder.mCardName.setText(mBean.getName());
			viewHolder.mCardOnePrice.setText(ResourceUtil.getStringById(R.string.cards_item_one_price, mBean.getUnitprice()));
			viewHolder.mCardTotalPrice.setText(ResourceUtil.getStringById(R.string.cards_item_total_price, mBean.getCardprice()));
		
			
			return view;
		}
		
		class CardsListViewHolder{
			RoundCornerImageView mCardPhoto;
			TextView mCardName;
			TextView mCardOnePrice;
			TextView mCardTotalPrice;
			CheckBoxEx checkBoxEx;
		}
		
		public void removeAllViews(){
			
		}

	}

	/**
	 * 
	 * 工具栏目管理工具类
	 *
	 */
	private static class CardsManageViewUtil{
		
		public static View addHeadItemView(ViewGroup parent){
			
			// Inflated without a parent, so the layout params on the XML root are not applied;
			// addView then uses the parent's default params. The inflated root is returned so
			// callers can find the tab's TextView.
			ViewGroup viewGroup=(ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_goods_manage_head_item_layout, null);
			parent.addView(viewGroup);
			return viewGroup;
		}
		
	}
	
	/**
	 * Lets the adapter ask the fragment whether the row at a position is checked, without the
	 * adapter owning selection state.
	 */
	public interface ListMultiSelectModeListener{
		public boolean isCheck(int postion);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item1, MenuItem item2) {
		switch (item1.getItemId()) {
		
		}
		return true;
	}

	@Override
	public void onCreateMenu(Menu menu) {
		
	}

	@Override
	public void onPrepareMenu(Menu menu) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_left_btn:
			// Opens the add-item screen with the store id, while the empty-hint shortcut passes
			// the whole store bean.
			NavigateUtil.startAddCardItemsActivity(getActivity(),mSid);
			break;
		}
	}

	
}
