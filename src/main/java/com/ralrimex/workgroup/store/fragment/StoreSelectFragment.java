/*
 * Lets the user pick stores of the current company and returns the choice to the calling activity
 * as a result. In single mode, a row tap returns one StoreBean under "store_bean". With
 * "is_multi_select", the fragment starts in edit mode and OK returns every checked store under
 * "store_list_bean". Edit mode can also be entered from the menu without multi-select; then OK
 * deletes the checked stores and reloads. loadStores filters out the excluded stores, resets the
 * position-keyed selection and refreshes the adapter; initViews must run first because that
 * callback uses its views and adapter.
 */
package com.ralrimex.workgroup.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：门店选择界面.<br/>
 */
public class StoreSelectFragment extends BaseFragment implements View.OnClickListener, IFragmentMenu {



	private View contentView;
	private TextView emptyView;
	private ListView listView;
	private StoreSelectAdapter adapter;
	/**
	 * When true, rows show checkboxes, taps toggle selection, and the OK bar is shown.
	 */
	private boolean editMode;// 是否是编辑状态.默认是false
	private List<StoreBean> storeBeans;// 存储门店的集合
	private LongSparseArray<StoreBean> selectedStores;// 记录选择删除的门店
	private CompanyBean companyBean;// 企业实体类对象.
	/**
	 * True when the member's rid is "1"; only then does an empty result offer the add-store
	 * prompt.
	 */
	private boolean isAdminRole;
	private boolean isRoleTwo;

	/**
	 * Decides what OK does in edit mode: return the selection when true, delete it when false.
	 */
	private boolean isMultiSelect;
	/**
	 * Stores to leave out of the list, matched by sid; null means no filtering.
	 */
	private List<StoreBean> unselectedStores;

	private Button leftButton;
	private Button rightButton;
	private View bottomButtonView;




	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		storeBeans = new ArrayList<StoreBean>();
		companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
		Bundle args = getArguments();
		if (args != null) {
			isMultiSelect = args.getBoolean("is_multi_select", false);
			// The extra is read as a List of StoreBean; when it is absent, the value is null and
			// loadStores skips filtering.
			unselectedStores  = (List<StoreBean>) args.getSerializable("unselect_list_store_bean");
			// Multi-select implies edit mode from the start, so checkboxes and the OK bar appear
			// on the first load.
			if (isMultiSelect) {
				editMode = true;
			}
		}

		// The rid is compared as a string, so only the exact text "1" or "2" sets these flags.
		isAdminRole = "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
		isRoleTwo = "2".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.wc_store_list_fragment_layout, container, false);
		// The bottom padding reserves room for the bottom bar, unlike StoreListFragment, which
		// pads only the top.
		contentView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch, view setup and loading are skipped, leaving adapter, listView and
		// emptyView null.
		if (BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		getBaseActivity().invalidateTopBar();
		initViews();
		loadStores();
	}

	private void loadStores() {
		addHttpHandler(LogicHttpImpl.create(getActivity()).QueryStoresByCid(companyBean
				.getCid(), null, null, null, null, "1", true, new IInterFace.QueryStoresListener(){

			@Override
			public void getResult(List<StoreBean> beans) {
				if (beans != null) {
					// The field's list is cleared and refilled in place while filtering, so the
					// adapter's reference sees the new rows.
					storeBeans.clear();
					emptyView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// 添加过滤项
					if (unselectedStores != null) {
						for (StoreBean storeBean : beans) {
							boolean contains = false;
							for (StoreBean unselectedBean : unselectedStores) {
								// Example: returned sids A, B, C with B excluded leave A and C.
								// The flag stays true after a match, so any one match drops the
								// store.
								if (storeBean.getSid().equals(unselectedBean.getSid())) {
									contains = true;
								}
							}

							if (!contains) {
								storeBeans.add(storeBean);
							}
						}
					} else {
						// Without a filter, the field takes the returned list object itself.
						storeBeans = beans;
					}

				} else {
					// This local list shadows the field, which keeps its previous contents; the
					// adapter is handed that old list below.
					List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
					int length = 0;
					if (storeBeans != null) {
						length = storeBeans.size();
					}
					// Example: an admin with a limit of "5" and 3 cached stores gets the orange,
					// clickable add-store prompt; otherwise a plain "no data" text shows.
					if (isAdminRole && !TextUtils.isEmpty(companyBean.getStorenumber()) &&
							Integer.valueOf(companyBean.getStorenumber()) > length) {
						// 显示空布局
						emptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						emptyView.setText(ResourceUtil.getStringById(R.string.plz_add_store));
						emptyView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
						emptyView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 跳转到添加门店界面
								NavigateUtil.toAddStoreActivity(getActivity());
							}
						});

					} else {
						// 显示空布局
						emptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						emptyView.setText(ResourceUtil.getStringById(R.string.no_data));
						emptyView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
					}

				}

				// 重新设置新的集合.同步到adapter中
				selectedStores = new LongSparseArray<StoreBean>();
				// The selection was just reset because its keys are positions in the previous
				// list; the mode is set before setStores so rows bind once correctly.
				adapter.setEditMode(editMode);
				adapter.setStores(storeBeans);
				// The bottom bar exists only in edit mode; otherwise it is hidden.
				if (editMode) {
					updateBottomBar();
				} else {
					getBottomBar().hide();
				}
			}
		}));
	}

	private void updateBottomBar() {
		leftButton = (Button) bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		rightButton = (Button) bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		// Only the OK button is shown; the right button and the divider are hidden.
		rightButton.setVisibility(View.GONE);
		leftButton.setText(com.zenralia.phone.R.string.button_ok_text);
		leftButton.setOnClickListener(this);

		View line = bottomButtonView.findViewById(com.zenralia.phone.R.id.line);
		line.setVisibility(View.GONE);

		getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(bottomButtonView);
		getBottomBar().show();
	}

	private void initViews() {
		bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);

		adapter = new StoreSelectAdapter(getActivity());
		listView = (ListView) contentView.findViewById(R.id.store_list);
		emptyView = (TextView) contentView.findViewById(R.id.no_data_view);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		adapter.setMultiSelectListener(new ListMultiSelectModeListener() {
			@Override
			public boolean isCheck(int position) {
				// A row is checked only while its position is a key in selectedStores.
				return selectedStores.get(position) != null;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StoreBean bean = storeBeans.get(position);
				if (editMode) {
					// A second tap on a checked row unchecks it; the redraw reflects the change
					// through isCheck.
					if (selectedStores.get(position) != null) {
						selectedStores.remove(position);
					} else {
						selectedStores.put(position, bean);
					}
					adapter.notifyDataSetChanged();
				} else {
					// Outside edit mode, a tap returns the tapped store as "store_bean" with
					// RESULT_OK and closes the activity.
					Intent intent = new Intent();
					intent.putExtra("store_bean", bean);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			}
		});
	}

	private void deleteStores(String sids) {
		addHttpHandler(LogicHttpImpl.create(getActivity()).DeleteStore(null, sids,
				companyBean.getCid(), new IInterFace.DeleteStoreListener() {

			@Override
			public void getResult(int getDateFlag) {
				// Only flag 1 counts as success; any other value shows the failure toast.
				if (getDateFlag == 1) {
					Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.delete_success), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.delete_failure), Toast.LENGTH_SHORT).show();
				}

				// Whatever the outcome, edit mode ends, so the reload hides the bottom bar.
				editMode = false;
				// 加载门店数据.
				loadStores();
			}
		}));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.zenralia.phone.R.id.bottom_left_btn) {
			// 选择完成
			if (editMode && !isMultiSelect) {
				// 执行删除操作
				List<StoreBean> list = new ArrayList<StoreBean>();
				for (int i=0; i<selectedStores.size(); i++) {
					StoreBean bean = selectedStores.valueAt(i);
					list.add(bean);
				}

				StringBuilder stringBuilder = new StringBuilder();
				for (int i=0; i<list.size(); i++) {
					// Joins sids with commas and no trailing comma: sids 12 and 15 give "12,15".
					if (i == list.size() - 1) {
						stringBuilder.append(list.get(i).getSid());
					} else {
						stringBuilder.append(list.get(i).getSid()).append(",");
					}

				}

				// 删除门店
				deleteStores(stringBuilder.toString());
			}  else if (editMode && isMultiSelect){
				// 将选中的数据传递回去即可
				Intent intent = new Intent();
				List<StoreBean> list = new ArrayList<StoreBean>();
				for (int i = 0; i < selectedStores.size(); i++) {
					list.add(selectedStores.valueAt(i));
				}
				// ArrayList is Serializable, so the cast holds; stores appear in row order because
				// valueAt walks keys ascending.
				intent.putExtra("store_list_bean", (Serializable) list);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		}
	}

	@Override
	public void onCreateMenu(Menu menu) {

	}

	@Override
	public void onPrepareMenu(Menu menu) {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuBar, MenuItem menuItem) {
		int itemId = menuBar.getItemId();
		// Item ids are compared against string resource ids. Managing existing stores leaves edit
		// mode, deleting enters it, and add_store does nothing; selectedStores is left as it is on
		// either switch.
		if (itemId == com.ralrimex.inoutstock.R.string.manage_existing_stores) {
			if (editMode) {
				editMode = false;
				adapter.setEditMode(editMode);
				adapter.setStores(storeBeans);
				getBottomBar().hide();
			}
		} else if (itemId == com.ralrimex.inoutstock.R.string.add_store) {
		} else if (itemId == com.ralrimex.inoutstock.R.string.delete_store) {
			if (!editMode) {
				editMode = true;
				adapter.setEditMode(editMode);
				adapter.setStores(storeBeans);
				updateBottomBar();
			}
		}

		// Every item is reported as handled, whichever branch ran.
		return true;
	}


	/**
	 * listView多选监听.
	 */
	public interface ListMultiSelectModeListener {
		/**
		 * 返回当前的position是否选中
		 *
		 * @param position
		 * @return
		 */
		public boolean isCheck(int position);
	}

	/**
	 * 适配器.
	 */
	public class StoreSelectAdapter extends BaseAdapter {
		/**
		 * Holds the same list object passed to setStores, which is the fragment's storeBeans.
		 */
		private List<StoreBean> stores;
		private Context context;
		private boolean editMode;
		private ListMultiSelectModeListener multiSelectListener;

		public void setMultiSelectListener(ListMultiSelectModeListener multiSelectListener) {
			this.multiSelectListener = multiSelectListener;
		}

		public boolean isEditMode() {
			return editMode;
		}

		public void setEditMode(boolean editMode) {
			this.editMode = editMode;
		}

		public StoreSelectAdapter(Context context) {
			this.context = context;
			stores = new ArrayList<StoreBean>();
		}

		public void setStores(List<StoreBean> list) {
			stores = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return stores.size();
		}

		@Override
		public Object getItem(int position) {
			return stores.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				// The context is cast to Activity, so the adapter must be built with an Activity,
				// as initViews does.
				view = ((Activity) context).getLayoutInflater().inflate(R.layout.wc_store_edit_item_layout, null);
				holder.arrowView = (ImageView) view.findViewById(R.id.jiantou);
				holder.nameView = (TextView) view.findViewById(R.id.name);
				holder.checkBox = (CheckBoxEx) view.findViewById(com.zenralia.phone.R.id.check_box);
				holder.checkBox.setCheckedDrawable(context.getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
				holder.checkBox.setUncheckDrawable(context.getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
				// The holder is tagged onto the row so recycled views skip the findViewById
				// lookups.
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			StoreBean bean = stores.get(position);
			bindItem(holder, bean, position);

			return view;
		}

		private void bindItem(ViewHolder holder, StoreBean bean, int position) {
			holder.nameView.setText(bean.getName());
			// In edit mode the checkbox shows the listener's answer, and the arrow is hidden only
			// when a listener is set; otherwise the arrow shows and the checkbox is hidden.
			if (isEditMode()) {
				ViewUtil.show(holder.checkBox);
				if (multiSelectListener != null) {
					boolean isChecked = multiSelectListener.isCheck(position);
					holder.checkBox.setChecked(isChecked);
					ViewUtil.hide(holder.arrowView);
				}
			} else {
				ViewUtil.hide(holder.checkBox);
				ViewUtil.show(holder.arrowView);
			}
		}

		class ViewHolder {
			TextView nameView;
			CheckBoxEx checkBox;
			ImageView arrowView;
		}
	}
}
