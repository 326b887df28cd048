/*
 * Shows the device's phone contacts so the user can pick one, and returns that contact to the
 * calling activity. loadMembers requests the contacts permission under request code 5. onSuccess
 * then runs SingleSelectLoadTask, which queries and de-duplicates phone rows, drops numbers found
 * in the passed-in exclusion list, fills the shared member map and passes search entries to the
 * localize helper. If a tab bar was set through setTabBar, the number of listed contacts is shown
 * on that tab. Tapping a row finishes the activity with that member as the result.
 */
package com.ralrimex.workgroup.member.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.util.CustomAsyncTask;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.MemberBeanExtendBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemberContactsSingleSelectFragment extends MemberBaseListFragment implements IFragmentBottomMenu,IFragmentMenu,IFragmentRequestPermission{

	/**
	 * Optional; without it, deliverResult skips the tab count update.
	 */
	public void setTabBar(BottomTabBar tabbar , int index) {
		bottomTabBar = tabbar;
		tabIndex = index;
	}

	private BottomTabBar bottomTabBar;
	private int tabIndex;
	/**
	 * Usernames to leave out of the list; stays null without an arguments bundle, and then nothing
	 * is excluded.
	 */
	private List<MemberBean> unselectedMembers;
	
	@Override
	protected LocalizeHelper createLocalizeHelper() {
		return new LocalizeHelper();
	}

	@Override
	protected boolean isPanelButtonShown() {
		return false;
	}
	

	@Override
	protected boolean isPhotoEnabled() {
		return false;
	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		super.initDataWhenOnCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if(bundle != null){
			unselectedMembers = (List<MemberBean>)bundle.getSerializable("unselect_list_member_bean");
		}
		
		// Created once per onCreate; onSuccess executes this same instance.
		loadTask = new SingleSelectLoadTask();
		
	}
	
	private SingleSelectLoadTask loadTask;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(loadTask != null){
			loadTask = null;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if(BaseApplication.getInstance().isFirstLaunch()){
			
		}else{
			localizePanel.show();
			getBaseActivity().invalidateTopBar();
		}
	}
	
	/**
	 * onPreExecute shows the loading view, doInBackground queries and filters the contacts off the
	 * main thread, and onPostExecute delivers the result.
	 */
	public class SingleSelectLoadTask extends CustomAsyncTask{

		@Override
		protected void onPreExecute(Object... params) {
			this.showLoading((Void[]) params);
		}

		protected void showLoading(Void... params){
			super.onPreExecute(params);
			ViewUtil.show(getLoadingView());
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			return loadInBackground((Void[])params);
		}

		/**
		 * Delivers each finished result on the main thread.
		 */
		@Override
		protected void onPostExecute(Object data) {
			deliverResult((SingleSelectLoadResult)data);
		}
		
		protected SingleSelectLoadResult loadInBackground(Void... params) {
			SingleSelectLoadResult localizeLoadResult = new SingleSelectLoadResult();
			// Cleared first so the map ends up holding only this load's members, keyed by their id
			// as a string.
			ConcurrentHashMap<String, MemberBean> memberBeanMap = getMemberMap();
			memberBeanMap.clear();
			/*
			 * 查询本地通讯录
			 */
			List<MemberBean> list = queryContacts();//对收集的通讯录数组进行查询，查询的结果放入固有数据类，然后返回
			// A null result counts as an empty address book; the HashSet pass removes only beans
			// that MemberBean's equals treats as equal and drops the query order.
			if(list == null){
				list = new ArrayList<>();
			}
			//去重
			list = new ArrayList<>(new HashSet<>(list));
			final List<SearchBufferInfo> infos = new ArrayList<>();
			
			List<MemberBean> unselects = new ArrayList<>();
			//获取没有选中的通讯录
			if(unselectedMembers != null){
				// Keeps a contact only if no excluded member has the same username; this is a
				// nested scan over both lists.
				for (MemberBean memberBean : list) {
					boolean isExist = false;
					for (MemberBean unBean : unselectedMembers) {
						if(memberBean.getUsername().equals(unBean.getUsername())){
							isExist = true;
							break;
						}
					}
					if(!isExist){
						unselects.add(memberBean);
					}
				}
				list = unselects;
			}
			
			for (MemberBean memberBean : list) {
				memberBeanMap.put(String.valueOf(memberBean.getId()), memberBean);
				SearchBufferInfo info = new SearchBufferInfo();
				info.setId(String.valueOf(memberBean.getId()));
				info.setName(memberBean.getName());
				info.setPhoneNumber(memberBean.getUsername());
				// Defaults to 0 when the bean has no MemberBeanExtendBean.
				long lastTimeContacted = 0L;
				Object extendObject = memberBean.getExtentObject();
				if(extendObject != null && extendObject instanceof MemberBeanExtendBean){
					lastTimeContacted = ((MemberBeanExtendBean)extendObject).lastContactTime;
				}
				info.setLastTimeContacted(lastTimeContacted);
				infos.add(info);
			}
			
			localizeLoadResult.infos = infos;
			
			return localizeLoadResult;
		}
		
		/**
		 * The parent's onPostExecute runs before the entries reach the localize helper.
		 */
		protected void deliverResult(final SingleSelectLoadResult data){
			super.onPostExecute(data);
			getLocalizeHelper().a(data.infos);
			
			//通知底部显示条目
			if(bottomTabBar != null){
				// The tab shows how many contacts survived de-duplication and exclusion.
				bottomTabBar.setTabItemCount(data.infos.size(),tabIndex);
			}
		}
	}
	
	
	/**
	 * Builds one MemberBean per phone row that has a non-empty number, then keeps the first bean
	 * for each normalized number.
	 */
	private List<MemberBean> queryContacts(){
		// 得到ContentResolver对象
		ContentResolver cr = mApplicationContext.getContentResolver();
		String[] projection = { Phone.CONTACT_ID,Phone.NUMBER, Phone.PHOTO_ID,
				Phone.DISPLAY_NAME,Phone.LAST_TIME_CONTACTED};
		Cursor cursor = cr.query(Phone.CONTENT_URI,projection, null,null, null);
		List<MemberBean> initMemberBeans = new ArrayList<>();
		try {
			/*
			 * 1.进行通讯录查询，存放到固有的数据类中；
			 */
			if (cursor != null) {
				int indexContactId = cursor.getColumnIndex(Phone.CONTACT_ID);
				int indexName = cursor.getColumnIndex(Phone.DISPLAY_NAME);
				int indexPhotoId = cursor.getColumnIndex(Phone.PHOTO_ID);
				int indexPhoneNumber = cursor.getColumnIndex(Phone.NUMBER);
				int indexLastContact = cursor.getColumnIndex(Phone.LAST_TIME_CONTACTED);
				
				// Ids count up from 1 only for kept rows: numbers empty, "123-456" and "789" get
				// no id, id 1 and id 2.
				int num = 1;
				while (cursor.moveToNext()) {
					MemberBean info = new MemberBean();
					long contactId = cursor.getLong(indexContactId);
					info.setId(num);
					info.setName(cursor.getString(indexName));
					MemberBeanExtendBean extentObject = new MemberBeanExtendBean();
					extentObject.contactId = contactId;
					extentObject.photoId = cursor.getLong(indexPhotoId);
					extentObject.lastContactTime = cursor.getLong(indexLastContact);
					info.setExtentObject(extentObject);
					String phoneNumber = cursor.getString(indexPhoneNumber);
					
					// Spaces and dashes are stripped and "+86" is removed wherever it appears, so
					// "+86 123-456" and "123456" both become "123456".
					if (!TextUtils.isEmpty(phoneNumber))
					{
						/*
						 * 把手机号前的空格，“-”和“+86”去掉；
						 */
						info.setUsername(phoneNumber.replaceAll(" ", "")
								.replace("-", "").replace("+86", "").trim());
						initMemberBeans.add(info);
						num = num + 1;
					}
				}
			}
		}catch (Exception e) {
			// On any failure the stack trace is printed and the rows read so far are kept; the
			// cursor is closed either way.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		/*
		 * 2.去除重复联系人
		 */
		List<MemberBean> infos = new ArrayList<MemberBean>();
		Map<String, MemberBean> map = new HashMap<String, MemberBean>();
		// The first bean per username wins, so the bean with the lower id is kept.
		for(MemberBean info1: initMemberBeans){
			MemberBean memberinfo = map.get(info1.getUsername());
			if (memberinfo != null) {
				continue;
			} else {
				infos.add(info1);
				map.put(info1.getUsername(), info1);
			}
		}
		return infos;
	}
	
	public class SingleSelectLoadResult{
		List<SearchBufferInfo> infos;
	}

	

	@Override
	public void onSuccess(int requestCode) {
		// Matches the request code passed in loadMembers; the load runs only while loadTask is
		// still set.
		if(requestCode == 5){
			//通讯录
			if(loadTask != null){
				loadTask.execute(new Void[0]);
			}
		}
	}
	
	@Override
	protected void onItemSelected(View view, int groupPosition,final long id) {
		// The base handler runs first; then the tapped member is returned under memberbean with
		// type 1 and RESULT_OK, and the activity closes.
		super.onItemSelected(view, groupPosition, id);
		MemberBean bean = getMemberAt(groupPosition);
		Intent intent = new Intent();
		intent.putExtra("memberbean", bean);
		intent.putExtra("type", 1);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	/**
	 * Left empty, so tapping "add new" does nothing in this picker.
	 */
	@Override
	protected void onAddNewClicked(View view) {
	}
	
	@Override
	protected void loadMembers(LocalizeHelper search,
			ConcurrentHashMap<String, MemberBean> locals) {
		locals.clear();
		// READ_CONTACTS is requested only when the rationale check returns false; loading begins
		// in onSuccess.
		if(!MPermissions.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS, 5)){
			MPermissions.requestPermissions(getActivity(), 5, Manifest.permission.READ_CONTACTS);
		}
	}
	
	@Override
	protected boolean isDataDeferred() {
		return true;
	}


	@Override
	protected boolean isShowingGroupHeader() {
		return true;
	}

	

	@Override
	public void onPrepareBottomMenu(Menu menu) {
		// Only the quick search toggle is added; there is no OK item, because a tap already
		// returns the choice.
		menu.add(1,
				R.string.people_quicksearch_name, 0,
				R.string.people_quicksearch_name)
				.setIcon(
						ResourceUtil
								.getDrawableById(R.drawable.wc_people_close_localpanel))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		
	}
	@Override
	public void onCreateMenu(Menu menu) {
	}

	@Override
	public void onPrepareMenu(Menu menu) {
		
	}
	@Override
	public void onCreateBottomMenu(Menu menu) {
	}
	
	@Override
	public boolean onBottomMenuItemSelected(MenuItem item, MenuItem menuItem) {
		// A non-null second item's id takes precedence over the first item's.
		int menuId = item.getItemId();
		if (menuItem != null) {
			menuId = menuItem.getItemId();
		}
		if (menuId == R.string.people_quicksearch_name) {
			toggleLocalizePanel();
		}
		return true;
	}
	
	
	@Override
	public boolean onMenuItemSelected(MenuItem item, MenuItem fragmentItem) {//点击添加员工
		// Returns false even after opening the add-employee screen.
		if (item.getItemId() == R.string.add_emloyee) {
			NavigateUtil.addEmployeeToDepartmentActivity(getActivity(), null);
		}
		return false;
	}

	


}
