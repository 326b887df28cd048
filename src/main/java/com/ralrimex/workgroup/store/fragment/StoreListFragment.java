/*
 * Shows the current company's stores in a list. The user can open a store, add one, or enter a
 * multi-select mode to delete several at once. loadStores fetches the list over HTTP, resets the
 * selection, pushes the list and isMultiSelectMode into StoreListAdapter, then rebuilds the bottom
 * bar and title. The adapter reads each row's checked state back through
 * ListMultiSelectModeListener, which looks up selectedStores by row position. initViews must run
 * before any reload, because the load callback and the event handler use the adapter and
 * bottomButtonView that it creates.
 */
package com.ralrimex.workgroup.store.fragment;

import android.app.Activity;
import android.content.Context;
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
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：门店列表界面.<br/>
 */
public class StoreListFragment extends BaseFragment implements View.OnClickListener, IFragmentMenu {



	private View contentView;
	private ListView listView;
	private StoreListAdapter adapter;
	/**
	 * Drives both the adapter's checkbox display and the bottom bar's button labels (OK/Cancel
	 * versus Add/Delete).
	 */
	private boolean isMultiSelectMode;// 是否是多选状态.默认是false
	private List<StoreBean> storeBeans;// 存储门店的集合
	/**
	 * Keys are row positions, not store ids, so the map only matches the list it was built
	 * against; loadStores replaces it on every reload.
	 */
	private LongSparseArray<StoreBean> selectedStores;// 记录选择删除的门店
	private CompanyBean companyBean;// 企业实体类对象.

	private Button leftButton;
	private Button rightButton;
	/**
	 * Holds the custom bottom bar content built in initViews; updateBottomBar looks up its two
	 * buttons and divider on every call.
	 */
	private View bottomButtonView;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null){
			isMultiSelectMode = bundle.getBoolean("is_multi_select");
		}

		storeBeans = new ArrayList<StoreBean>();
		// The cached list from PersonInfoManager is shown until loadStores replaces it with the
		// server result.
		storeBeans = PersonInfoManager.getInstance().getStoreBeans();

		selectedStores = new LongSparseArray<StoreBean>();
		// This company's cid scopes both the store query and the delete request.
		companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();

		// 设置注册监听
		EventBus.getDefault().register(this);



	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.wc_store_list_fragment_layout, container, false);
		contentView.setPadding(0, getTopBarHeight(), 0, 0);
		return contentView;
	}

	public void onEventMainThread(EventBusBean event) {
		// Event id 105 triggers a reload. The adapter check skips the reload when initViews has
		// not run, as on first launch, because the load callback dereferences the adapter.
		if (event.getId() == 105 && adapter != null) {
			// 更新门店
			loadStores();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initDataWhenOnCreate, so the bus stops delivering events
		// to this fragment.
		EventBus.getDefault().unregister(this);// 反注册
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch, view setup and loading are skipped entirely, which leaves adapter and
		// bottomButtonView null.
		if (BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		getBaseActivity().invalidateTopBar();
		initViews();
		loadStores();
	}

	private void loadStores() {
		// Queries by company cid with "1" and the other filters null; the listener runs once the
		// request returns.
		addHttpHandler(LogicHttpImpl.create(getActivity()).QueryStoresByCid(companyBean
				.getCid(), null, null, null, null, "1", true, new IInterFace.QueryStoresListener(){

			@Override
			public void getResult(List<StoreBean> beans) {
				// A null result keeps the previous list on screen instead of clearing it.
				if (beans != null) {
					storeBeans = beans;
				}

				// 重新设置新的集合.同步到adapter中
				selectedStores = new LongSparseArray<StoreBean>();
				// The mode is set before setStores because setStores calls notifyDataSetChanged,
				// so rows bind once with the correct mode.
				adapter.setEditMode(isMultiSelectMode);
				adapter.setStores(storeBeans);
				updateBottomBar();
				updateTopBarTitle();
			}
		}));
	}

	private void updateBottomBar() {
		// Permission 901 gates the whole bottom bar; when the user lacks it, the bar is hidden and
		// no buttons get listeners.
		if (AuthorityManager.getInstance().getMyAuthorityBean(901) == null) {
			// 为空, 表示没有该权限, 则隐藏
			getBottomBar().hide();
		} else {
			leftButton = (Button) bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
			rightButton = (Button) bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
			View line = bottomButtonView.findViewById(com.zenralia.phone.R.id.line);

			if (isMultiSelectMode) {
				leftButton.setText(com.zenralia.phone.R.string.button_ok_text);
				ViewUtil.show(line);
				ViewUtil.show(leftButton);
				rightButton.setText(com.zenralia.phone.R.string.cansell);
			} else {
				// The store limit comes from PersonInfoManager's company bean, and the count from
				// its cached store list, not from the companyBean field or the freshly loaded
				// storeBeans.
				CompanyBean bean = PersonInfoManager.getInstance().getCompanyBean();
				List<StoreBean> list = PersonInfoManager.getInstance().getStoreBeans();
				int size = 0;
				if (list != null) {
					size = list.size();
				}
				// Example: a limit of "5" with 3 cached stores shows Add; "3" with 3 stores hides
				// Add and its divider. An empty limit also hides them.
				if ( !TextUtils.isEmpty(bean.getStorenumber()) &&
						Integer.valueOf(bean.getStorenumber()) > size) {
					leftButton.setText(com.ralrimex.inoutstock.R.string.add_store);
					ViewUtil.show(line);
					ViewUtil.show(leftButton);
				} else {
					// 超出限制, 则动态修改页面
					ViewUtil.hide(line);
					ViewUtil.hide(leftButton);
				}
				rightButton.setText(R.string.delete);
			}

			// Both listeners are set again on each call; because it is the same view, each call
			// replaces the previous listener.
			leftButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);

			getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
			getBottomBar().setBottomBarCustomView(bottomButtonView);
			getBottomBar().show();
		}
	}

	private void initViews() {
		// Inflated without a parent and hidden until updateBottomBar hands it to the bottom bar.
		bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
		ViewUtil.hide(bottomButtonView);

		adapter = new StoreListAdapter(getActivity());
		listView = (ListView) contentView.findViewById(R.id.store_list);
		adapter.setStores(storeBeans);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		adapter.setMultiSelectListener(new ListMultiSelectModeListener() {
			@Override
			public boolean isCheck(int position) {
				// LongSparseArray.get returns null for absent keys, so a row counts as checked
				// only while its position is a key.
				return selectedStores.get(position) != null;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StoreBean bean = storeBeans.get(position);
				if (isMultiSelectMode) {
					// A second tap on the same row removes it. notifyDataSetChanged then redraws
					// the checkboxes through isCheck.
					if (selectedStores.get(position) != null) {
						selectedStores.remove(position);
					} else {
						selectedStores.put(position, bean);
					}
					adapter.notifyDataSetChanged();
				} else {
					// Outside multi-select, a tap opens the detail page for the tapped store.
					NavigateUtil.startStoreDetailsActivity(getActivity(),bean);
				}
			}
		});
	}

	/**
	 * 更新topbar
	 */
	public void updateTopBarTitle() {
		if (isMultiSelectMode) {
			getTopBar().setTopBarTitle(com.ralrimex.inoutstock.R.string.delete_store);
		} else {
			getTopBar().setTopBarTitle(com.ralrimex.inoutstock.R.string.store_setting);
		}

		getBaseActivity().invalidateTopBar();
	}

	private void deleteStores(String sids) {
		addHttpHandler(LogicHttpImpl.create(getActivity()).DeleteStore(null, sids,
				companyBean.getCid(), new IInterFace.DeleteStoreListener() {

			@Override
			public void getResult(int getDateFlag) {
				// Only flag 1 counts as success; any other value shows the failure toast.
				if (getDateFlag == 1){
					Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.delete_success),Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.delete_failure),Toast.LENGTH_SHORT).show();
				}

				// Whatever the outcome, multi-select ends and the list reloads, which also clears
				// the selection and rebuilds the bar and title.
				isMultiSelectMode = false;
				// 加载门店数据.
				loadStores();
			}
		}));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.zenralia.phone.R.id.bottom_left_btn) {
			// 选择完成
			if (isMultiSelectMode) {
				// 执行删除操作
				List<StoreBean> list = new ArrayList<StoreBean>();
				// valueAt walks keys in ascending order, so the stores are collected in row order.
				for (int i=0; i<selectedStores.size(); i++) {
					StoreBean bean = selectedStores.valueAt(i);
					list.add(bean);
				}

				StringBuilder stringBuilder = new StringBuilder();
				for (int i=0; i<list.size(); i++) {
					// Joins sids with commas and no trailing comma: sids 12 and 15 give "12,15".
					// With nothing selected the string is empty, and it is still sent.
					if (i == list.size() - 1) {
						stringBuilder.append(list.get(i).getSid());
					} else {
						stringBuilder.append(list.get(i).getSid()).append(",");
					}

				}

				// 删除门店
				deleteStores(stringBuilder.toString());
			} else {
				// 跳转到添加门店界面
				NavigateUtil.toAddStoreActivity(getActivity());
			}
		} else if (id == com.zenralia.phone.R.id.bottom_right_btn) {
			// 选择取消
			if (isMultiSelectMode) {
				// selectedStores is cleared here, so earlier ticks do not reappear if multi-select is
				// entered again before the next reload.
				selectedStores.clear();
				isMultiSelectMode = false;
				adapter.setEditMode(false);// 选择模式改变.恢复初始状态.不可多选
				adapter.notifyDataSetChanged();// 通知更新界面.
			} else {
				// 进入编辑多选状态
				isMultiSelectMode = true;
				adapter.setEditMode(true);// 选择模式改变.进入可多选状态.ui改变
				adapter.notifyDataSetChanged();// 通知更新界面.
			}

			// Title and bar are refreshed after the mode flip so the labels match the new mode.
			updateTopBarTitle();
			updateBottomBar();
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
		// The item id is read and discarded; every item is reported as handled by returning true.
		menuBar.getItemId();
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
	public class StoreListAdapter extends BaseAdapter {
		/**
		 * Holds the same list object passed to setStores, so it is the fragment's storeBeans
		 * itself.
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

		public StoreListAdapter(Context context) {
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
