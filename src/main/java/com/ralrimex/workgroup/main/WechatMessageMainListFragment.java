package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralrimex.apkplug.common.internal.widget.TopBarDropView;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.activity.CaptureActivity;
import com.ralrimex.workgroup.base.IFragmentBottomBarTap;
import com.ralrimex.workgroup.base.IFragmentRequest;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.beans.DepartmentListDataBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.lisenter.OtherWorkgroupUnreadMessageChangeLisenter;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.cache.MessageCache;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.HashMap;
import java.util.List;

/**
 * Message tab of the main screen. The list comes from the cached wechat main list, and the count
 * passed to onChanged is shown on top bar menu item index 2.
 */
public class WechatMessageMainListFragment extends MessageListBaseFragment implements
		IFragmentBottomBarTap, IFragmentRequest, IFragmentMenu,
		ITopBarLeftViewGroup,
		OtherWorkgroupUnreadMessageChangeLisenter {

	private BottomTabBar bottomTabBar;
	private int tabIndex;
	/**
	 * The badge goes on the tab slot given to bindBottomTabBar; until that is called, counts are
	 * dropped.
	 */
	@Override
	protected void setTabUnreadCount(int number) {
		if(null!=bottomTabBar){
			bottomTabBar.setTabSelectedItemMessageCount(number, tabIndex);
		}
	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		super.initDataWhenOnCreate(savedInstanceState);
	}

	/**
	 * Must run before setTabUnreadCount can show anything; tabIndex is the slot that receives the
	 * badge.
	 */
	public void bindBottomTabBar(BottomTabBar tabBar, int tabIndex) {
		this.bottomTabBar = tabBar;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// In standalone mode this fragment does not register for unread counts, so onChanged is
		// not fed from here.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		MessageCache.getInstance().setOtherUnreadCountLienter(this);
	}

	@Override
	protected List<DepartmentListDataBean> loadDepartments() {
		return MessageCache.getInstance().getWechatMainListBeans();
	}

	@Override
	public void onSetTopBarLeftViewGroupTitle(TopBar bar) {
		if (null == bar) {
			return;
		}
		TopBarDropView dropView = bar.getDropListView();
		if (null == dropView) {
			return;
		}

		// An exception from clearing the first item's count is only printed, so the drop view
		// setup below still runs.
		try {
			bar.setMenuCount(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dropView.setVisibility(View.VISIBLE);
		bar.setDisplayUpView(true);
		dropView.getLeftImageView().setVisibility(View.GONE);
		dropView.setPadding(
				CustomViewUtil.computeDimension(mApplicationContext, 0), 0, 0,
				0);
		dropView.getRightImageView().setVisibility(View.GONE);
		dropView.setClickable(false);
		// The centre drop view is hidden; if it is missing, only a debug line is logged, since
		// this is the last step.
		TopBarDropView dropView2 = bar.getCenterDropView();
		if (null == dropView2) {
			LogUtil.d("dropView", "dropView is null");
			return;
		}
		dropView2.setVisibility(View.GONE);
	}

	@Override
	public void onCreateMenu(Menu menu) {
	}

	@Override
	public void onPrepareMenu(Menu menu) {
		 PersonInfoManager.getInstance().getMemberBean();
		 PersonInfoManager.getInstance().getCompanyBean();
		
		// Item ids reuse the title string resource ids, so onMenuItemSelected compares against
		// R.string values; the settings item is the one at index 2 that onChanged badges.
		menu.add(0, R.string.add_new_msg, 0, R.string.add_new_msg).setIcon(R.drawable.wc_people_sms_new).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, R.string.search_view, 0, R.string.search_view).setIcon(R.drawable.wc_actionbar_ic_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, R.string.common_setting, 0, R.string.common_setting).setIcon(com.zenralia.phone.R.drawable.plugcommon_topbar_ic_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item, MenuItem checkItem) {
		int itemId = item.getItemId();
		if (itemId == R.string.people_sms_my_accout) {
			NavigateUtil.onGoToMyAccount(getActivity());
		} else if (itemId == R.string.change_workgroup) {
			NavigateUtil.startWorkGroupListActivity(getActivity());
		} else if (itemId == R.string.common_setting) {
			NavigateUtil.startCommonSettingActivity(getActivity());
		} else if (itemId == R.string.add_new_msg) {
			NavigateUtil.startSingleChoiceMemberOrCustomerListActivity(getActivity(), true);
		} else if (itemId == R.string.search_view) {
			enterSearchMode();
		} else if (itemId == R.string.company_detial) {
			NavigateUtil.startCompanyDetailActivity(getActivity(), companyBean);
		} else if (itemId == R.string.scan_scan) {
			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			getActivity().startActivity(intent);
		}
		
		return true;
	}
	
	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Matches the request code passed in onBottomBarTap.
			if (requestCode == 1000) { // 选择了用户
				MemberBean bean = (MemberBean) data.getSerializableExtra("memberbean");
				if (bean == null) {
					return;
				}
				// A department or store pick opens a chat keyed by the store's eoid with type 1; a
				// person opens one keyed by username with type 0. For the first case getStoreBean
				// must be non-null.
				if(bean.isDepartment()||bean.isStore()){
					StoreBean store = bean.getStoreBean();
					NavigateUtil.startChatting(getActivity(),  store.getEoid(), store.getName(), 1, bean.getCid());
				}else{
					NavigateUtil.startChatting(getActivity(),  bean.getUsername(), bean.getName(), 0, bean.getCid());
				}
			}
		}
	}


	@Override
	public void onBottomBarTap(BottomTabBar parentView, int index,boolean isClickable) {
		// The tab icon and label are set before the picker opens with request code 1000; the
		// picked member comes back in onFragmentResult.
		if(isClickable){//调用发消息的页面
			parentView.setTabSelectedItem(R.drawable.wc_bottom_mms1,
					R.string.bottom_message_add, index, true);
			NavigateUtil.startSingleChoiceMemberOrCustomerListActivity(getActivity(), 1000);
		}
	}

	@Override
	public void onChanged(final int newCount,
			HashMap<String, Integer> newCountMap) {
		// Returns quietly once the fragment is detached from its activity.
		if (getBaseActivity() == null) {
			return;
		}
		getBaseActivity().invalidateTopBar();
		// The count goes on menu index 2, so at least three items are needed; with fewer, nothing
		// is shown or stored.
		if (2 >= getTopBar().getMenu().size()) {
			return;
		}
		// Counts above 99 are capped as text, e.g. 150 shows "99+" and 42 shows "42"; InitDataUtil
		// stores the same string.
		if (newCount > 99) {
			getTopBar().setMenuCountString(2, "99+");
			InitDataUtil.getInstance().setTotalUnread("99+");
		} else {
			getTopBar().setMenuCount(2, newCount);
			InitDataUtil.getInstance().setTotalUnread(newCount + "");
		}
		getBaseActivity().invalidateTopBar();
	}

}
