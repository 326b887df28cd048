/*
 * Shows the current company's roles in a list, with a bottom bar that switches between a normal
 * mode (add a role, or enter delete mode) and a batch mode (confirm deletion, or cancel).
 * loadRoles fetches the roles over HTTP and hands them to RoleAdapter. It runs at start, after the
 * add-role screen returns RESULT_OK for request code 100, after a batch delete, and when an event
 * with id 104 arrives. In batch mode, row taps toggle entries in selectedRoles, keyed by list
 * position, and the adapter asks back through IMultiSelectLisenter whether a row is checked. The
 * batchMode flag drives click handling, the bottom bar labels and the adapter's selectMode, so
 * each mode switch updates all three and rebuilds the bottom bar.
 */
package com.ralrimex.workgroup.authority.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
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
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.RoleBean;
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
 * Description: 角色管理
 */
public class RoleManagerFragment extends BaseFragment implements
		View.OnClickListener {
	private ListView listView;
	private View rootView;
	private boolean batchMode = false;
	private CompanyBean companyBean;
	private LongSparseArray<RoleBean> selectedRoles;
	private View bottomView;
	private Button leftButton;
	private Button rightButton;
	private RoleAdapter adapter;

	@Override
	public void initDataWhenOnCreate(Bundle arguments) {
		// Read once here; its cid is used both to load and to delete roles.
		companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
		selectedRoles = new LongSparseArray<RoleBean>();
		// Pairs with the unregister in onDestroy; EventBus delivers events to onEventMainThread on
		// the main thread.
		EventBus.getDefault().register(this);
	}

	public void onEventMainThread(EventBusBean messageEvent) {
		// 104: role list changed
		if (messageEvent.getId() == 104) {
			loadRoles();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_role_manager_fragment_layout,
				container, false);
		// Top padding equal to the top bar height keeps the content below the top bar.
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch the list, the adapter and the bottom bar are not created and no roles
		// are loaded.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		initListView();
		initBottomBar();
		loadRoles();
	}

	/**
	 * Rebuilt from scratch on every mode change: a new bottom view is inflated, labelled for the
	 * current batchMode and given this fragment as its click listener. In batch mode left is
	 * submit and right is cancel; otherwise left is add and right is delete.
	 */
	private void initBottomBar() {
		bottomView = LayoutInflater.from(getActivity()).inflate(
				R.layout.wc_bottom_button_layout, null);
		leftButton = (Button) bottomView
				.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		rightButton = (Button) bottomView
				.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		if (batchMode) {
			rightButton.setText(com.zenralia.phone.R.string.cansell);
			leftButton.setText(R.string.submit_ok);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			leftButton.setText(R.string.add_new);
			rightButton.setText(R.string.delete);
		}
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		getBottomBar().setBottomBarStyle(
				BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(bottomView);
		getBottomBar().show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.zenralia.phone.R.id.bottom_left_btn) {
			if (!batchMode) {
				// Request code 100 is the one onActivityResult checks before reloading.
				NavigateUtil.startAddNewRoleDialogActivity(getActivity(), 100);
			} else {
				// Builds a comma-separated rid list, with no comma before the first entry. For
				// example, selected rows with rids 7 and 12 give "7,12". With nothing selected the
				// string is empty.
				boolean firstRole = true;
				StringBuffer idsSb = new StringBuffer();
				for (int i = 0; i < selectedRoles.size(); i++) {
					RoleBean role = selectedRoles.valueAt(i);
					if (firstRole) {
						firstRole = false;
					} else {
						idsSb.append(",");
					}
					idsSb.append(role.getRid());
				}
				addHttpHandler(LogicHttpImpl.create(getActivity())
						.deleteRoleInfo(companyBean.getCid(),
								idsSb.toString(), true,
								new IInterFace.IOkOrFailureLisenter() {

									@Override
									public void getResult(boolean b) {
										// Runs whatever b is: it leaves batch mode, clears the
										// selection, restores the title and the bar, and reloads.
										// The rows redraw when setRoles receives the reloaded
										// list.
										batchMode = false;
										selectedRoles.clear();
										adapter.setSelectMode(batchMode);
										getTopBar().setTopBarTitle(R.string.role_manager);
										initBottomBar();
										loadRoles();
									}
								}));
			}
		} else if (id == com.zenralia.phone.R.id.bottom_right_btn) {
			if (!batchMode) {
				// Entering batch mode; notifying the adapter makes every row show its checkbox.
				batchMode = true;
				adapter.setSelectMode(batchMode);
				adapter.notifyDataSetChanged();
				getTopBar().setTopBarTitle(R.string.batch_delete_role);
				initBottomBar();
			} else {
				batchMode = false;
				// Clearing on cancel means no stale checks remain when batch mode is entered
				// again.
				selectedRoles.clear();
				adapter.setSelectMode(batchMode);
				adapter.notifyDataSetChanged();
				getTopBar().setTopBarTitle(R.string.role_manager);
				initBottomBar();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (100 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				loadRoles();
			}
		}
	}

	private void loadRoles() {
		// The returned list replaces the adapter's list, which redraws the rows.
		addHttpHandler(LogicHttpImpl.create(getActivity()).getAllRoleAndPerson(
				companyBean.getCid(), false,
				new IInterFace.IGetRolePersonListener() {

					@Override
					public void getResult(List<RoleBean> listBeans) {
						adapter.setRoles(listBeans);
					}
				}));
	}

	private void initListView() {
		listView = (ListView) rootView.findViewById(com.zenralia.phone.R.id.listView);
		listView.setDivider(null);
		adapter = new RoleAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				RoleBean role = (RoleBean) parent.getAdapter().getItem(position);
				if (batchMode) {
					// The selection is keyed by row position, not rid. Tapping position 2 twice
					// puts it and then removes it.
					if (selectedRoles.get(position) != null) {
						selectedRoles.remove(position);
					} else {
						selectedRoles.put(position, role);
					}
					adapter.notifyDataSetChanged();
				} else {
					NavigateUtil
							.startRoleMembersActivity(getActivity(), role);
				}
			}
		});
		adapter.setMultiSelectListener(new IMultiSelectLisenter() {

			@Override
			public boolean isCheck(int index) {
				// The adapter calls this per row while binding, so checked state comes from
				// selectedRoles rather than from the view.
				return selectedRoles.get(index) != null;
			}
		});

	}

	/**
	 * Binds RoleBean rows; checkbox visibility follows selectMode and checked state comes from
	 * selectListener.
	 */
	public class RoleAdapter extends BaseAdapter {
		private Context context;
		/**
		 * Starts empty, so getCount is 0 until the first load returns.
		 */
		List<RoleBean> roles = new ArrayList<RoleBean>();
		private boolean selectMode;
		private IMultiSelectLisenter selectListener;

		public RoleAdapter(Context context) {
			super();
			this.context = context;
		}

		public void setSelectMode(boolean selectMode) {
			this.selectMode = selectMode;
		}

		public void setMultiSelectListener(IMultiSelectLisenter selectListener) {
			this.selectListener = selectListener;
		}

		public void setRoles(List<RoleBean> roles) {
			// Keeps the given list reference and redraws at once.
			this.roles = roles;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return roles.size();
		}

		@Override
		public Object getItem(int position) {
			return roles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			View view;
			// Only a new row inflates the layout and sets the checkbox drawables; a recycled row
			// reuses the holder stored in its tag.
			if (convertView == null) {
				vh = new ViewHolder();
				view = ((Activity) this.context).getLayoutInflater().inflate(
						R.layout.wc_role_manager_item_layout, null);
				vh.nameView = (TextView) view
						.findViewById(R.id.role_name);
				vh.countView = (TextView) view
						.findViewById(R.id.role_count);
				vh.checkBox = (CheckBoxEx) view
						.findViewById(com.quarefen.zerocode.R.id.checkbox);
				vh.checkBox.setCheckedDrawable(context.getResources()
						.getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
				vh.checkBox.setUncheckDrawable(context.getResources()
						.getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}
			bindView(vh, roles.get(position), position);
			return view;
		}

		private void bindView(ViewHolder vh, RoleBean gjfbDeptBean,
				int position) {
			vh.nameView.setText(gjfbDeptBean.getName());
			vh.countView.setText(ResourceUtil.getStringById(
					R.string.member_unit, gjfbDeptBean.getMemberCount()));
			// Color is chosen twice. Here a checked row gets orange and an unchecked row gets
			// font_color_Y. Outside batch mode the selection is empty, so rows get font_color_Y.
			if (selectListener != null) {
				boolean check = selectListener.isCheck(position);
				vh.checkBox.setChecked(check);
				if (check)
					vh.nameView.setTextColor(ViewUtil
							.getControlsFontColorValue(context,
									com.zenralia.phone.R.color.font_color_orange));
				else
					vh.nameView.setTextColor(ViewUtil
							.getControlsFontColorValue(context,
									com.zenralia.phone.R.color.font_color_Y));
			}

			// Select mode overrides the color above, so in batch mode every name is orange,
			// checked or not, and only the checkbox shows the state.
			if (selectMode) {
				ViewUtil.show(vh.checkBox);
				vh.nameView.setTextColor(ViewUtil.getControlsFontColorValue(
						context, com.zenralia.phone.R.color.font_color_orange));
			} else {
				ViewUtil.hide(vh.checkBox);
			}
		}
	}

	/**
	 * Lets the adapter ask the fragment whether the row at a position is selected.
	 */
	public interface IMultiSelectLisenter {
		boolean isCheck(int position);
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public TextView nameView;
		public TextView countView;
		public CheckBoxEx checkBox;
	}
}
