/*
 * Shows a list of stores with their promotion counts, below a hint row and a column header row.
 * initDataWhenOnCreate creates the shared list, and onCreateView inflates the page.
 * onActivityCreated then builds the adapter and fills the list, unless this is the first launch.
 * The menu icon opens a popup whose choices start the store choice screen with a mode number, and
 * the icon switches between open and closed images. The adapter shifts positions by the two top
 * rows and writes the promotion total into the hint when the last row binds.
 */
package com.ralrimex.inoutstock.sale.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.StorePromotionBean;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店促销项目汇总页
 */
public class PromotionFragment extends BaseFragment {

	private View                      mView;
	private ListView                  mListView;
	/**
	 * The adapter's setData keeps this same list reference, so both the fragment and the adapter
	 * read one list.
	 */
	private List<StorePromotionBean>  mStorePromotionBeans;
	private ListviewAdapter           mAdapter;
    private ImageView                 mFunctionMenu;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		mStorePromotionBeans = new ArrayList<StorePromotionBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.wc_store_performance_layout, null,false);
		mView.setPadding(0, 0, 0, getBottomBarHeight());
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// On first launch neither initView nor initData runs, so the list has no adapter and the
		// menu icon has no click listener.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		// initView must come first because initData calls mAdapter.setData, and mAdapter is only
		// created in initView.
		initView();
		initData();
	}

	/**
	 * Adds two fixed stores, ids 1 and 2, with counts "1" and "2". Counts are strings and are
	 * parsed when the total is built.
	 */
	private void initData() {
		StorePromotionBean storePromotionBean = new StorePromotionBean();
		storePromotionBean.setId(1);
		storePromotionBean.setName("蓝湾生活馆A");
		storePromotionBean.setPromotionCount("1");
		mStorePromotionBeans.add(storePromotionBean);

		storePromotionBean = new StorePromotionBean();
		storePromotionBean.setId(2);
		storePromotionBean.setName("蓝湾生活馆B");
		storePromotionBean.setPromotionCount("2");
		mStorePromotionBeans.add(storePromotionBean);

		// With two stores the adapter then reports 2 + 2 = 4 rows.
		mAdapter.setData(mStorePromotionBeans);
	}

	private void initView() {
		mAdapter = new ListviewAdapter(getActivity());
		mListView = (ListView) mView.findViewById(R.id.listView);
		mListView.setVisibility(View.VISIBLE);
		mListView.setAdapter(mAdapter);

		mFunctionMenu = (ImageView) mView.findViewById(R.id.function_menu);
		mFunctionMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddMenu(v);
				// The dismiss listener in showAddMenu sets the closed image back, so the icon
				// shows open only while the popup is up.
				mFunctionMenu.setImageResource(R.drawable.wc_menu_open);
			}
		});

	}

	/**
	 * 展示添加菜单
	 * @param v
	 */
	protected void showAddMenu(View v ) {
		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setView(v);
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				// Each item id reuses its string resource id, so onMenuItemSelected can compare
				// against the same constants.
				menu.add(0, R.string.new_card, 0, R.string.new_card);
				menu.add(0, R.string.recharge, 0, R.string.recharge);
				menu.add(0, R.string.new_sale, 0, R.string.new_sale);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem originMenuItem) {
				// Maps the choice to a mode for the store choice screen: new_sale 0, new_card 1,
				// recharge 2. Every selection returns true.
				int itemId = item.getItemId();
				if (itemId == R.string.new_sale) {
					NavigateUtil.startChoiceStoreListActivity(getActivity(), 0);
				} else if (itemId == R.string.recharge) {
					NavigateUtil.startChoiceStoreListActivity(getActivity(), 2);
				} else if (itemId == R.string.new_card) {
					NavigateUtil.startChoiceStoreListActivity(getActivity(), 1);
				}
				// 新建排班
				else if (itemId == R.string.new_arrangement) {
					NavigateUtil.startChoiceStoreListActivity(getActivity(), 3);
				}
				// 新建服务项目
				else if (itemId == R.string.new_service_item) {
					NavigateUtil.startChoiceStoreListActivity(getActivity(), 4);
				}
				return true;
			}
		});
		popupMenu.setOrangeTheme(false);
		popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
		popupMenu.show();
		// This is set after show(), and any way the popup closes resets the icon.
		popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mFunctionMenu.setImageResource(R.drawable.wc_menu_close);
			}
		});
	}

	/**
	 * Row 0 is the summary hint and row 1 is the column header. Stores start at row 2.
	 */
	private class ListviewAdapter extends BaseAdapter {

		private static final int TYPE_HEAD_HINT = 0;
		private static final int TYPE_HEAD = 1;

		private static final int TYPE_ITEM = 2;
		private static final int TYPE_COUNT = 3;


		private Context mContext;
		private List<StorePromotionBean> mBeans;
		private TextView mHeadHinTextView;
		private int saleCount;

		public ListviewAdapter(Context context) {
			this.mContext = context;
			mBeans = new ArrayList<>();
		}

		private void setData(List<StorePromotionBean> beans) {
			mBeans = beans;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Adds the two top rows to the store count, for example 2 stores give 4 rows.
			return mBeans.size() + TYPE_COUNT - 1;
		}

		@Override
		public Object getItem(int position) {
			return getContact(position);
		}

		/**
		 * Maps a row to its store by subtracting 2, for example row 3 gives index 1. The two top
		 * rows return null.
		 */
		private StorePromotionBean getContact(int position) {
			if (getItemViewType(position) == TYPE_HEAD_HINT) {
				return null;
			} else if (getItemViewType(position) == TYPE_HEAD) {
				return null;
			}
			return mBeans.get(position - TYPE_COUNT + 1);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			int viewType = getItemViewType(position);
			switch (viewType) {
				case TYPE_HEAD_HINT:
					if (convertView == null) {
						convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_head_hint_layout, null);
						// Kept in an adapter field so the total can be written into the hint
						// later, while another row is binding.
						mHeadHinTextView = (TextView) convertView.findViewById(R.id.head_hint_textview);
						// A null tag makes the instanceof check fail when this view comes back
						// recycled, so no holder is read for the hint row.
						convertView.setTag(null);
					} else {
						Object tag = convertView.getTag();
						if (tag instanceof ViewHolder) {
							viewHolder = (ViewHolder) tag;
						}
					}
					return convertView;

				case TYPE_HEAD:
					if (convertView == null) {
						viewHolder = new ViewHolder();
						convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_head_store_promotion_item_layout, null);
						viewHolder.headNameView = (TextView) convertView.findViewById(R.id.item_name);
						viewHolder.headWageView = (TextView) convertView.findViewById(R.id.item_promotion);
						convertView.setTag(viewHolder);
					} else {
						Object tag = convertView.getTag();
						if (tag instanceof ViewHolder) {
							viewHolder = (ViewHolder) tag;
						}
					}

					// Fixed column titles, set again on every bind.
					viewHolder.headNameView.setText("门店");
					viewHolder.headWageView.setText("促销项目");

					return convertView;

				case TYPE_ITEM:
					if (convertView == null) {
						viewHolder = new ViewHolder();
						convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_store_promotion_item_layout, null);
						viewHolder.idTextView = (TextView) convertView.findViewById(R.id.item_id);
						viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_name);
						viewHolder.wageView = (TextView) convertView.findViewById(R.id.item_promotion);
						convertView.setTag(viewHolder);
					} else {
						Object tag = convertView.getTag();
						if (tag instanceof ViewHolder) {
							viewHolder = (ViewHolder) tag;
						}
					}

					StorePromotionBean storePromotionBean = getContact(position);
					if (storePromotionBean == null) {
						return convertView;
					}
					viewHolder.idTextView.setText(String.valueOf(storePromotionBean.getId()));
					viewHolder.nameView.setText(storePromotionBean.getName());
					viewHolder.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
					viewHolder.wageView.setText(storePromotionBean.getPromotionCount() + ResourceUtil.getStringById(R.string.number_unit));
					convertView.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
					convertView.setFocusable(true);
					break;
			}
			// 最后一项绑定后在顶部提示中显示促销总数
			if (position == mBeans.size() + 1) {
				saleCount = 0;
				for (StorePromotionBean bean : mBeans) {
					saleCount += Integer.valueOf(bean.getPromotionCount());
				}
				mHeadHinTextView.setText(ResourceUtil.getStringById(R.string.promotion_date_show, String.valueOf(saleCount)));
			}
			
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return TYPE_HEAD_HINT;
			} else if (position == 1) {
				return TYPE_HEAD;
			} else {
				return TYPE_ITEM;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Three types let ListView recycle views by type, so each convertView passed to
			// getView came from a row of the same type.
			return TYPE_COUNT;
		}

		/**
		 * One holder serves two layouts: header rows fill only the head fields, and store rows
		 * fill only the other three.
		 */
		class ViewHolder {
			TextView idTextView;
			TextView nameView;
			TextView wageView;

			TextView headNameView;
			TextView headWageView;
		}
	}

}
