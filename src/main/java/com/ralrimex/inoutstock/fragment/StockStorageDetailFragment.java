/*
 * Shows the stock operation records of one warehouse as a list, with a popup menu that opens the
 * outbound and transfer screens. initDataWhenOnCreate reads the WarehouseBean from the arguments.
 * onActivityCreated then builds the RecyclerView and the menu icon before querying records for the
 * current company and that warehouse. The query callback hands the list to RecyclerViewAdapter,
 * which places a hint row and a column header row above one row per record. The menu icon switches
 * to its open drawable on click and back to its closed drawable when the popup is dismissed.
 */
package com.ralrimex.inoutstock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.StockOptionBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class StockStorageDetailFragment extends BaseFragment {

	private View mView;
	private RecyclerViewAdapter mAdapter;
	private RecyclerView mRecyclerView;
	/**
	 * Starts as an empty list and is replaced only by a non-empty query result, so initData never
	 * passes null to setData.
	 */
	private List<StockOptionBean> mBeans;
	private WarehouseBean mWarehouseBean;
	private ImageView mFunctionMenu;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// Requires arguments that carry a Serializable WarehouseBean under the key warehouse_bean;
		// its did identifies the warehouse in the query.
		Bundle bundle = getArguments();
		mBeans = new ArrayList<StockOptionBean>();
		mWarehouseBean = (WarehouseBean) bundle.getSerializable("warehouse_bean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.wc_single_store_storage_layout, container, false);
		mView.setPadding(0, getTopBarHeight(), 0, 0);
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(BaseApplication.getInstance().isFirstLaunch())return;
		// initView must run first because the query callback calls mAdapter.setData, and mAdapter
		// is created in initView.
		initView();
		initData();
	}
	
	private void initData() {
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		// The handler returned by queryWarehouseOption is passed to addHttpHandler. The callback
		// receives the warehouse's StockOptionBean list.
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).queryWarehouseOption(companyBean.getCid(), null,
				null, mWarehouseBean.getDid(), true, new IInOutStockImpl.QueryWarehouseOptionLisener() {
					@Override
					public void getResult(List<StockOptionBean> storeOptionBeans) {
						// A null or empty result keeps the earlier list, so the adapter still
						// shows the two header rows, with no record rows.
						if(storeOptionBeans!=null&&storeOptionBeans.size()>0){
							mBeans = storeOptionBeans;
						}
						mAdapter.setData(mBeans);
					}
		}));
	}

	private void initView() {
		mAdapter = new RecyclerViewAdapter(getActivity());
		mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setAdapter(mAdapter);
		mFunctionMenu = (ImageView) mView.findViewById(R.id.function_menu);
		mFunctionMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showAddMenu(view);
				mFunctionMenu.setImageResource(R.drawable.wc_menu_open);
			}
		});
	}

	/**
	 * View types are chosen by position: 0 is the hint row, 1 is the column header, and 2 and
	 * above are record rows.
	 */
	private static final int TYPE_HEAD_HINT = 0;
	private static final int TYPE_HEAD = 1;
	private static final int TYPE_ITEM = 2;

	private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private List<StockOptionBean> beans;

		public RecyclerViewAdapter(Context context) {
			beans = new ArrayList<>();
		}

		/**
		 * Replaces the list reference without copying it and redraws every row.
		 */
		private void setData(List<StockOptionBean> beans) {
			this.beans = beans;
			notifyDataSetChanged();
		}

		/**
		 * Maps an adapter position to a record by skipping the two header rows; for example,
		 * position 4 reads beans.get(2). Positions 0 and 1 give null.
		 */
		private StockOptionBean getContact(int position) {
			if (position == 0) {
				return null;
			}
			if(position==1){
				return null;
			}
			return beans.get(position - 2);
		}

		@Override
		public int getItemCount() {
			// Two fixed rows plus one per record: three records give five rows, and an empty list
			// still gives two.
			return beans.size() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return TYPE_HEAD_HINT;
			}
			if(position==1){
				return TYPE_HEAD;
			}
			return TYPE_ITEM;
		}

		@Override
		public long getItemId(int position) {
			// Ids are the positions themselves, so an id does not follow its record when the list
			// changes.
			return position;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int p) {
			final int position = p;
			// The holder's class, chosen in onCreateViewHolder from the view type, decides how the
			// row is filled.
			if (holder instanceof HeadHintViewHolder) {
				((HeadHintViewHolder) holder).mHeadHinTextView.setText(
						ResourceUtil.getStringById(R.string.storage_date_show, "120", "1000"));
			} else if (holder instanceof HeadViewHolder) {
				((HeadViewHolder) holder).mHeadNameTextView.setText(R.string.product);
				((HeadViewHolder) holder).mHeadAmountTextView.setText(R.string.number);
				((HeadViewHolder) holder).mHeadTypeTextView.setText(R.string.type);
				((HeadViewHolder) holder).mHeadTimeTextView.setText(R.string.time);
				((HeadViewHolder) holder).mHeadPersonTextView.setText(R.string.people);
			} else if (holder instanceof ContentViewHolder) {
				// Here position is at least 2, because only TYPE_ITEM produces a
				// ContentViewHolder, so getContact reads a real record.
				StockOptionBean data = getContact(position);
				((ContentViewHolder) holder).mIdTextView.setText(String.valueOf(data.getId()));
				((ContentViewHolder) holder).mNameTextView.setText(data.getGoodsname());
				((ContentViewHolder) holder).mNameTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Every record's name opens the same storage screen, and the record itself
						// is not passed.
						NavigateUtil.startStorageGrnActivity(getActivity());
					}
				});
				((ContentViewHolder) holder).mAmountTextView.setText(String.valueOf(data.getAmount()));
				((ContentViewHolder) holder).mStatusTextView.setVisibility(View.GONE);
				((ContentViewHolder) holder).mTimeTextView.setText(data.getModifytime());
				((ContentViewHolder) holder).mPersonTextView.setText(data.getOperator());
				// The bottom divider of each record row is tinted with font_color_Z.
				View v1 = ((ContentViewHolder) holder).itemView.findViewById(R.id.bottom_line);
				v1.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
			// Any type other than the two header types gets the record row layout.
			if (type == TYPE_HEAD_HINT) {
				View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.wc_head_hint_layout, null);
				return new HeadHintViewHolder(view);
			} else if (type == TYPE_HEAD) {
				View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.wc_single_store_storage_head_item_layout, null);
				return new HeadViewHolder(view);
			} else {
				View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.wc_single_store_storage_product_item_layout, null);
				return new ContentViewHolder(view);
			}
		}
	}

	class HeadHintViewHolder extends RecyclerView.ViewHolder {

		TextView mHeadHinTextView;

		public HeadHintViewHolder(View view) {
			super(view);
			mHeadHinTextView = (TextView) view.findViewById(R.id.head_hint_textview);
		}
	}

	class HeadViewHolder extends RecyclerView.ViewHolder {

		TextView mHeadNameTextView;
		TextView mHeadAmountTextView;
		TextView mHeadTypeTextView;
		TextView mHeadTimeTextView;
		TextView mHeadPersonTextView;

		public HeadViewHolder(View view) {
			super(view);
			mHeadNameTextView = (TextView) view.findViewById(R.id.sss_head_name_item);
			mHeadAmountTextView = (TextView) view.findViewById(R.id.sss_head_amount_item);
			mHeadTypeTextView = (TextView) view.findViewById(R.id.sss_head_type_item);
			mHeadTimeTextView = (TextView) view.findViewById(R.id.sss_head_time_item);
			mHeadPersonTextView = (TextView) view.findViewById(R.id.sss_head_person_item);
		}
	}

	class ContentViewHolder extends RecyclerView.ViewHolder {

		TextView mIdTextView;
		TextView mNameTextView;
		TextView mAmountTextView;
		TextView mTypeTextView;
		TextView mStatusTextView;
		TextView mTimeTextView;
		TextView mPersonTextView;

		public ContentViewHolder(View view) {
			super(view);
			mIdTextView = (TextView) view.findViewById(R.id.sss_product_id_item);
			mNameTextView = (TextView) view.findViewById(R.id.sss_product_name_item);
			mAmountTextView = (TextView) view.findViewById(R.id.sss_product_amount_item);
			mTypeTextView = (TextView) view.findViewById(R.id.sss_product_type_item);
			mStatusTextView = (TextView) view.findViewById(R.id.sss_product_status_item);
			mTimeTextView = (TextView) view.findViewById(R.id.sss_product_time_item);
			mPersonTextView = (TextView) view.findViewById(R.id.sss_product_person_item);
		}
	}
	
	private void showAddMenu(final View view) {
		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setView(view);
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				// Each item's id is its own string resource id, and onMenuItemSelected compares
				// against these ids.
				menu.add(0, R.string.put_in_storage, 0, R.string.put_in_storage);
				menu.add(0, R.string.outbound, 0, R.string.outbound);
				menu.add(0, R.string.reference, 0, R.string.reference);
				menu.add(0, R.string.transfers, 0, R.string.transfers);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem topItem, MenuItem item) {
				// The choice is read from topItem. Only the outbound and transfers items navigate,
				// and the method returns true for any item.
				int itemId = topItem.getItemId();
				if (itemId == R.string.put_in_storage) {

				} else if (itemId == R.string.outbound) {
					NavigateUtil.startOutStorageDialogActivity(StockStorageDetailFragment.this.getActivity());
				} else if (itemId == R.string.reference) {

				} else if (itemId == R.string.transfers) {
					NavigateUtil.startTransfersDialogActivity(StockStorageDetailFragment.this.getActivity());
				}
				return true;
			}
		});

		popupMenu.setOrangeTheme(false);
		// set up the arrow orientation.
		popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
		// show the popup menu .
		popupMenu.show();
		// The listener is set after show() and restores the closed icon that the click handler in
		// initView replaced.
		popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mFunctionMenu.setImageResource(R.drawable.wc_menu_close);
			}
		});
	}

	/**
	 * Formats a number for display, switching to units of ten thousand with the wan string once
	 * the absolute value exceeds 10000. For example, 25000 gives 2.5 followed by that string and
	 * -25000 gives -2.5 followed by it. Exactly 10000 stays 10000.0, because the test is strict.
	 */
	public static class NumberUtil {
		/**
		 * 单位转W
		 */

		public static String UnitConversion(float number) {
			float result = number;
			String unit = "";
			if (Math.abs(result) > 10000) {
				result = result / 10000;
				unit = ResourceUtil.getStringById(R.string.wan);
				return String.valueOf(result) + unit;
			} else {
				return String.valueOf(result);
			}
		}
	}
}
