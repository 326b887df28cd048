/*
 * Shows the current company's store managers, one row per manager with the stores that manager
 * runs, and lets the user add managers and attach stores to a manager or detach them. Stores are
 * fetched once and grouped by each username in their comma-separated managers text to build the
 * adapter rows. Adding a manager opens a member picker (request 100), and adding stores opens a
 * store picker (request 101). Both results come back through onActivityResult, which for stores
 * relies on selectedManager and selectedHeadView being set just before the picker opens. The
 * editing flag is shared by the click handlers, the adapter and the bottom bar, and it switches
 * rows into multi-select mode.
 */
package com.ralrimex.workgroup.authority.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.dialog.AlertDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.beans.StoreManagerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.ListUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 
 * Title: StoreManagerSettingFragment.java
 * 
 * Description: 门店管理员设置Fragment
 *
 */
public class StoreManagerSettingFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private ListView listView;
	private TextView hintTextView;
	private StoreManagerAdapter adapter;
	
	private boolean editing;//当前是否是编辑状态
	/**
	 * Keys are adapter positions with the header included, so the first manager row is key 1. A
	 * row counts as checked when its key maps to a non-null bean.
	 */
	private LongSparseArray<StoreManagerBean> checkedItems;//已经选中的单位成员
	
	private View bottomBarView;
	private Button leftButton;
	private Button rightButton;
	private CompanyBean currentCompany;
	
	/**
	 * Holds the manager whose add-store button was tapped last; the request 101 result attaches
	 * the chosen stores to it.
	 */
	private StoreManagerBean selectedManager;
	/**
	 * Holds the head view of that same manager row, so stores added after a successful update
	 * appear at once without a full rebind.
	 */
	private HeadImageManagerView selectedHeadView;
	
	/**
	 * Holds the members of the loaded managers and is refilled on each store load, then handed to
	 * the member picker. Entries are null when a username is not in MemberCache.
	 */
	private List<MemberBean> members;
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		checkedItems = new LongSparseArray<>();
		currentCompany = InitDataUtil.getInstance().getCurrentCompanyBean();
		members = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_role_manager_fragment_layout, container, false);
		// The padding keeps the list clear of the fragment's top and bottom bars.
		rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch the method returns before the list, the bottom bar and the store load
		// are set up, so the view stays empty.
		if(BaseApplication.getInstance().isFirstLaunch())
          return;
		// setupList must run before loadStores, because the query callback writes into the adapter
		// created there.
		setupList();
		setupBottomBar();
		loadStores();
	}

	/**
	 * Inflates a new bar view on each call, so toggling edit mode rebuilds the buttons, their
	 * labels and their listeners from the current editing flag.
	 */
	private void setupBottomBar() {
		bottomBarView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_bottom_button_layout, null);
		leftButton = (Button) bottomBarView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		rightButton = (Button) bottomBarView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		
		if(editing) {
			rightButton.setText(com.zenralia.phone.R.string.cansell);
			leftButton.setText(R.string.submit_ok);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			leftButton.setText(R.string.add_new_manager);
			rightButton.setText(R.string.delete);
		}
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		// Once the labels are set, the right button is hidden in both modes.
		ViewUtil.hide(rightButton);
		
		getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(bottomBarView);
		getBottomBar().show();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.zenralia.phone.R.id.bottom_left_btn) {
			if(!editing) {//确认添加单位管理员
				// Acts only outside edit mode, and the chosen member comes back under request 100.
				NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 100, null, null, false, members);
			}
		} else if (id == com.zenralia.phone.R.id.bottom_right_btn) {
			// Toggles edit mode. The adapter shows or hides the row checkboxes, the title
			// switches, and the bottom bar is rebuilt for the new state.
			if(!editing) {
				editing = true;
				adapter.setEditMode(editing);
				adapter.notifyDataSetChanged();
				getTopBar().setTopBarTitle(R.string.batch_delete_manager);
				setupBottomBar();
			} else {
				editing = false;
				adapter.setEditMode(editing);
				adapter.notifyDataSetChanged();
				getTopBar().setTopBarTitle(R.string.role_manager);
				setupBottomBar();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 appends a new manager row with no stores, locally only. The server learns of
		// the manager once a store is attached to it.
		if(100 == requestCode && resultCode == Activity.RESULT_OK) {
			MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
			StoreManagerBean newManagerBean = new StoreManagerBean();
			newManagerBean.setUsername(memberBean.getUsername());
			newManagerBean.setName(memberBean.getName());
			adapter.getItems().add(newManagerBean);
			adapter.notifyDataSetChanged();
		} else if(101 == requestCode && resultCode == Activity.RESULT_OK) {
			// Request 101 carries the stores chosen for selectedManager. A missing or empty list,
			// or no selected manager, ends the handling here.
			final List<StoreBean> addStoreBeans = (List<StoreBean>) data.getSerializableExtra("store_list_bean");
			
			if(addStoreBeans == null || addStoreBeans.size() == 0) {
				return;
			}
			if(selectedManager == null) {
				return;
			}
			
			for (final StoreBean storeBean : addStoreBeans) {
				String managers = storeBean.getManagers();
				String newManagers = null;
				// Appends the manager's username to each store's managers text. For username "b",
				// empty text becomes "b" and "a" becomes "a,b".
				if(TextUtils.isEmpty(managers)) {
					newManagers = selectedManager.getUsername();
				} else {
					List<String> info = ListUtil.listToStringToList(managers);
					info.add(selectedManager.getUsername());
					newManagers = StringUtil.join(",", info);
				}
				storeBean.setManagers(newManagers);
				// Sends one update request per store. The new text is already set on the store
				// bean, but only a success adds the store to the manager's list and to its head
				// view.
				addHttpHandler(LogicHttpImpl.create(getActivity())
						.updateStore(storeBean, false, new IInterFace.IOkOrFailureLisenter() {
					
					@Override
					public void getResult(boolean isSucess) {
						if(isSucess) {
							selectedManager.getStoreBeans().add(storeBean);
							
							ItemBean itemBean = new ItemBean();
							itemBean.name = storeBean.getName();
							itemBean.url = storeBean.getPhotos();
							itemBean.object = storeBean;
							
							selectedHeadView.addData(itemBean);
						} else {
							showToast(R.string.add_failure, false);
						}
					}
				}));
			}
		}
	}
	
	/**
	 * Queries the current company's stores and rebuilds every manager row from them, replacing the
	 * adapter's items.
	 */
	private void loadStores() {
		addHttpHandler(LogicHttpImpl.create(getActivity())
				.QueryStoresByCid(currentCompany.getCid(), null, null, null, null, "1", true, new IInterFace.QueryStoresListener() {
					
					@Override
					public void getResult(List<StoreBean> lists) {
						// Maps each username to its stores. If store S1 lists "a,b" and S2 lists
						// "b", the map ends as a→[S1] and b→[S1,S2]. A store with empty managers
						// text adds nothing.
						Map<String, List<StoreBean>> managerMap = new HashMap<>();
						if(lists != null && lists.size() > 0) {
							for (StoreBean storeBean : lists) {
								if(!TextUtils.isEmpty(storeBean.getManagers())) {
									List<String> stringList = ListUtil.toList(storeBean.getManagers().split(","));
									for (String managerUserName : stringList) {
										// Skips the empty pieces that text such as "a,,b" or a
										// trailing comma produces.
										if(TextUtils.isEmpty(managerUserName)) {
											continue;
										}
										List<StoreBean> currentList = managerMap.get(managerUserName);
										if(currentList != null) {
											currentList.add(storeBean);
											managerMap.put(managerUserName, currentList);
										} else {
											List<StoreBean> newStoreBeans = new ArrayList<>();
											newStoreBeans.add(storeBean);
											managerMap.put(managerUserName, newStoreBeans);
										}
									}
								}
							}
						}
						List<StoreManagerBean> datas = new ArrayList<>();
						
						members.clear();
						
						// Row order follows HashMap key iteration, not store order. The name stays
						// unset when MemberCache has no bean for the username.
						for (String username : managerMap.keySet()) {
							StoreManagerBean storeManagerBean = new StoreManagerBean();
							storeManagerBean.setUsername(username);
							MemberBean memberBean = MemberCache.getInstance().getMemberBean(username);
							if(memberBean != null) {
								storeManagerBean.setName(memberBean.getName());
							} 
							storeManagerBean.getStoreBeans().addAll(managerMap.get(username));
							datas.add(storeManagerBean);
							
							// Members are added in step with the rows, null beans included.
							members.add(memberBean);
						}
						
						adapter.setItems(datas);
					}
				}));
	}
	
	/**
	 * Wires the list, the adapter and row-click selection. The adapter reads the checked state
	 * back through the IMultiSelectLisenter callback.
	 */
	private void setupList() {
		listView = (ListView) rootView.findViewById(com.zenralia.phone.R.id.listView);
		listView.setDivider(null);
		hintTextView = (TextView) rootView.findViewById(com.quarefen.zerocode.R.id.hint_textview);
		adapter = new StoreManagerAdapter(getActivity());
		
		listView.setAdapter(adapter);
		adapter.setCheckListener(new IMultiSelectLisenter() {
			
			@Override
			public boolean isCheck(int position) {
				// The position here is an adapter position, the same kind of key that onItemClick
				// stores.
				return checkedItems.get(position) != null;
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StoreManagerBean memberBean  = (StoreManagerBean) parent.getAdapter().getItem(position);
				// Clicks toggle selection only in edit mode; outside it a row click does nothing.
				if(editing) {//编辑状态
					if(checkedItems.get(position) != null) {//已经添加了
						checkedItems.remove(position);
					} else {//没有添加
						checkedItems.put(position, memberBean);
					}
					adapter.notifyDataSetChanged();
				}
				
			}
		});
	}
	
	/**
	 * Puts one header row at position 0 and then one row per StoreManagerBean, so each item index
	 * equals the position minus one.
	 */
	public class StoreManagerAdapter extends BaseAdapter {
		/**
		 * Tags header views, so a recycled view of the other kind is never reused as the header.
		 */
		private final Object tagKey = new Object();
		List<StoreManagerBean> items = new ArrayList<>();
		private Context context;
		private IMultiSelectLisenter checkListener;
		private boolean editMode;
		
		public StoreManagerAdapter(Context context) {
			this.context = context;
		}
		
		public void setCheckListener(IMultiSelectLisenter checkListener) {
			this.checkListener = checkListener;
		}
		
		public void setEditMode(boolean editMode) {
			this.editMode = editMode;
		}
		
		/**
		 * Replaces the list object itself. Rows added through getItems() go straight into this
		 * same list.
		 */
		public void setItems(List<StoreManagerBean> items) {
			this.items = items;
			notifyDataSetChanged();
		}
		
		public List<StoreManagerBean> getItems() {
			return items;
		}
		
		@Override
		public int getCount() {
			// Counts the items plus the header: three managers give four positions.
			return items.size() + getHeadCount();
		}

		@Override
		public Object getItem(int position) {
			// The header has no bean, so getItem(0) returns null.
			if(position == 0) {
				return null;
			}
			int index = position - getHeadCount();
			return items.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Type 0 is the header and type 1 is a manager row; getViewTypeCount must stay at 2 to
		 * match.
		 */
		@Override
		public int getItemViewType(int position) {
			if(position == 0) {
				return 0;
			} else {
				return 1;
		}
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			@SuppressWarnings("unused")
			long start = System.currentTimeMillis();;
			int type = getItemViewType(position);
			if(type == 0) {//头
				if(convertView == null || convertView.getTag() != tagKey) {
					convertView = LayoutInflater.from(context).inflate(R.layout.wc_store_manager_head_item_layout, null);
					convertView.setTag(tagKey);
				}
				View emptyView = convertView.findViewById(com.zenralia.phone.R.id.empty_view);
				
				
				// The header's empty view is shown only in edit mode.
				if(editMode) {
					ViewUtil.show(emptyView);
				} else {
					ViewUtil.hide(emptyView);
				}

				return convertView;
			} else if(getItemViewType(position) == 1) {//不是头
				ItemViewHolder viewHolder = null;
				// A convertView without a holder tag, such as a recycled header, is dropped and a
				// row is inflated afresh.
				if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
					viewHolder = (ItemViewHolder) convertView.getTag();
				} else {
					convertView = null;
				}
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.wc_store_manage_list_item_layout, parent, false);
					viewHolder = new ItemViewHolder();
					
					viewHolder.headView = (HeadImageManagerView) convertView.findViewById(R.id.tiem_view);
					
					viewHolder.checkBox = (CheckBoxEx) convertView.findViewById(com.quarefen.zerocode.R.id.checkbox);
					viewHolder.checkBox.setCheckedDrawable(context.getResources().getDrawable(
							com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
					viewHolder.checkBox.setUncheckDrawable(context.getResources().getDrawable(
							com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
					convertView.setTag(viewHolder);
				}

				// Maps position 3 to items index 2, skipping the header.
				StoreManagerBean treeNode = items.get(position - 1);
				bindItem(viewHolder, treeNode, position - 1);
				return convertView;
			} else {
				return null;
			}
		}
		
		/**
		 * The position is the index into items. It is shifted back by the header count before the
		 * checked state is read, so the lookup uses the same keys as onItemClick.
		 */
		private void bindItem(final ItemViewHolder viewHolder, final StoreManagerBean treeNode, final int position) {

			viewHolder.headView.getHeadTextView().setText(treeNode.getName());
			
			ArrayList<ItemBean> datas = new ArrayList<>();
			
			for (StoreBean storeBean : treeNode.getStoreBeans()) {
				ItemBean itemBean = new ItemBean();
				itemBean.name = storeBean.getName();
				// drawId starts at 0 when a photo URL exists; stores without a photo get the
				// placeholder drawable instead.
				itemBean.drawId = 0;
				if(!TextUtils.isEmpty(storeBean.getPhotos())) {
					itemBean.url = storeBean.getPhotos();
				} else {
					itemBean.drawId = com.zenralia.phone.R.drawable.wc_no_image_hint;
				}
				itemBean.object = storeBean;
				
				datas.add(itemBean);
			}
			viewHolder.headView.setData(datas, 4, true);
			
			// The checkbox shows only when a listener is set and edit mode is on.
			if(checkListener != null && editMode) {
				boolean isCheck = checkListener.isCheck(position + getHeadCount());
				viewHolder.checkBox.setChecked(isCheck);
				ViewUtil.show(viewHolder.checkBox);
			} else {
				ViewUtil.hide(viewHolder.checkBox);
			}
			
			viewHolder.headView.getBottomLineView().setVisibility(View.GONE);
			viewHolder.headView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
				
				@Override
				public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int index, final ItemBean bean) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setOrangeTheme(true);
					builder.setTitle(null);
					builder.setMessage(ResourceUtil.getStringById(R.string.delete_store_hint));
					builder.setTitleBackgroudDrawable(new ColorDrawable(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange)));
					
					builder.setPositiveButton(com.zenralia.phone.R.string.button_ok_text, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// bean.object holds the StoreBean that was stored when the item was
							// built in bindItem or in the request 101 handler.
							final StoreBean currentStoreBean = (StoreBean) bean.object;
							final String oldManagers = currentStoreBean.getManagers();
							
							final StoreBean updateBean = new StoreBean();
							
							updateBean.setSid(currentStoreBean.getSid());
							updateBean.setCid(currentStoreBean.getCid());
							
							// With several managers, the text is split, every entry equal to this
							// username is removed, and the rest is joined. For example, removing
							// "b" from "a,b,c" gives "a,c".
							if(ListUtil.listToStringToList(oldManagers).size() > 1) {
								String needRemoveManager = treeNode.getUsername();
								
								List<String> newManagers = ListUtil.listToStringToList(oldManagers);
								while (newManagers.remove(needRemoveManager)) { }
								
								updateBean.setManagers(StringUtil.join(",", newManagers));
								
							} else {
								// When the store has one manager or none, the managers text is
								// sent as "0" and not as an empty join.
								updateBean.setManagers("0");
							}

							Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateStore(updateBean, false, new IInterFace.IOkOrFailureLisenter() {
								
								@Override
								public void getResult(boolean isSucess) {
									if(isSucess) {
										
										// The manager's store list and the store's managers text
										// change locally.
										currentStoreBean.setManagers(updateBean.getManagers());
										treeNode.getStoreBeans().remove(currentStoreBean);
										notifyDataSetChanged();
										showToast(R.string.delete_success, false);
									} else {
										showToast(R.string.delete_failure, false);
									}
								}
							});
							// Registers the request with the fragment's HTTP handlers, like the
							// other requests.
							addHttpHandler(cancelable);
							
							
						}
					});
					builder.setNegativeButton(com.zenralia.phone.R.string.cansell, null);
					builder.create();
					builder.show();
					
				}
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
				}
				
				@Override
				public void addItemClick() {
					selectedManager = treeNode;
					selectedHeadView = viewHolder.headView;
					NavigateUtil.startStoreListActivity(getActivity(), true, 101, treeNode.getStoreBeans());
				}
			});
		}

		/**
		 * Gives one header row. getCount, getItem and bindItem use this value, while getView
		 * subtracts 1 directly, so the two must change together.
		 */
		private int getHeadCount() {
			return 1;
		}
	}
	
	/**
	 * Holds a manager row's views and is kept as that row view's tag.
	 */
	public static class ItemViewHolder {
		private HeadImageManagerView headView;
		private CheckBoxEx checkBox;
	}
	
	/**
	 * Lets the adapter ask whether the row at an adapter position is checked.
	 */
	public interface IMultiSelectLisenter {
		public boolean isCheck(int position);
	}
}
