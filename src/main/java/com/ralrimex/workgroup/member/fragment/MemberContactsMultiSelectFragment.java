/*
 * Lets the user pick several phone contacts from the device address book and returns them to the
 * calling activity. loadMembers asks for the contacts permission under request code 5. onSuccess
 * with that code runs MultiSelectLoadTask, which reads and de-duplicates phone rows, drops numbers
 * found in the passed-in exclusion list, fills the shared member map and hands search entries to
 * the localize helper. Taps add or remove entries in selectedMembers and topAdapter together, and
 * refreshAdapter redraws the list and notifies the check-count listener. The OK bottom menu item
 * packs the selection into a ChoiceMemberBean result and finishes the activity.
 */
package com.ralrimex.workgroup.member.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.CustomAsyncTask;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.MemberBeanExtendBean;
import com.ralrimex.workgroup.lisenter.IMultiMode;
import com.ralrimex.workgroup.lisenter.IOnCheckCountListener;
import com.ralrimex.workgroup.lisenter.ListMultiSelectListener;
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

public class MemberContactsMultiSelectFragment extends MemberBaseListFragment
		implements IFragmentBottomMenu, IFragmentMenu, IFragmentRequestPermission,IMultiMode{

	/**
	 * Set by the host through setOnCheckCountListener and may stay null, so refreshAdapter checks
	 * it before notifying.
	 */
	private IOnCheckCountListener checkCountListener;
	/**
	 * Only created when the fragment has an arguments bundle; otherwise it stays null and
	 * onItemSelected ignores every tap.
	 */
	private LongSparseArray<MemberBean> selectedMembers;//选中项，key为memberId
	/**
	 * Members whose username (the normalized phone number) must not be listed; read from the
	 * arguments and may be null, in which case nothing is excluded.
	 */
	private List<MemberBean> unselectedMembers;
	
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		super.initDataWhenOnCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if(bundle != null){
			selectedMembers = new LongSparseArray<>();
			unselectedMembers = (List<MemberBean>)bundle.getSerializable("unselect_list_member_bean");
		}
		
		loadTask = new MultiSelectLoadTask();
		
		// A row shows as checked exactly when its id has an entry in selectedMembers.
		setMultiSelectListener(new ListMultiSelectListener() {
			
			@Override
			public boolean isCheckNumber(String itemKey, int groupPosition,
					long id) {
				return selectedMembers != null && selectedMembers.get(id) != null;
			}
		});
	}

	/**
	 * Copies the current selection in the sparse array's key order; returns an empty list when
	 * nothing is selected or the map was never created.
	 */
	@Override
	protected ArrayList<MemberBean> getInitialMembers() {
		ArrayList<MemberBean> list = new ArrayList<>();
		for (int i = 0; selectedMembers != null && i < selectedMembers.size(); i++) {
			list.add(selectedMembers.valueAt(i));
		}
		return list;
	}
	
	/**
	 * Only the task stored here may deliver results, so clearing it in onDestroy makes a load that
	 * finishes later get discarded in onPostExecute.
	 */
	private MultiSelectLoadTask loadTask;
	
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
		
		// On a first launch the search panel is left as it is; otherwise it is shown and the top
		// bar is rebuilt to match.
		if(BaseApplication.getInstance().isFirstLaunch()){
			
		}else{
			localizePanel.show();
			getBaseActivity().invalidateTopBar();
		}
	}
	
	@Override
	protected boolean isPanelButtonShown() {
		return false;
	}

	@Override
	protected boolean isDataDeferred() {
		return false;
	}

	@Override
	protected boolean isShowingGroupHeader() {
		return true;
	}
	
	/**
	 * onPreExecute shows the loading view, doInBackground runs the contacts query and filtering
	 * off the main thread, and onPostExecute delivers the entries.
	 */
	public class MultiSelectLoadTask extends CustomAsyncTask{
		
		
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
		
		@Override
		protected void onPostExecute(Object data) {
			// Drops the result of a task that is no longer current, for example after onDestroy
			// set loadTask to null.
			if(loadTask != this){
				return;
			}
			deliverResult((MultiSelectLoadResult)data);
		}
		
		protected MultiSelectLoadResult loadInBackground(Void... params) {			
			MultiSelectLoadResult localizeLoadResult = new MultiSelectLoadResult();
			// The shared map is cleared first so that, after the load, it holds only this load's
			// members, keyed by their id as a string.
			ConcurrentHashMap<String, MemberBean> memberBeanMap = getMemberMap();
			memberBeanMap.clear();
			
			/**
			 * 查询本地通讯录。
			 */
			List<MemberBean> list = queryContacts();
			// A null query result counts as an empty address book; the HashSet pass after it
			// removes only beans that MemberBean's equals treats as equal, and it does not keep
			// the query order.
			if(list == null){
				list = new ArrayList<>();
			}
			//去重
			list = new ArrayList<>(new HashSet<>(list));
			final List<SearchBufferInfo> infos = new ArrayList<>();
			
			List<MemberBean> unselects = new ArrayList<>();
			//获取没有选中的通讯录
			if(unselectedMembers != null){
				// A contact is kept only if its username matches no username in unselectedMembers;
				// this is a nested scan, so its cost grows with the size of both lists.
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
				// Defaults to 0 when the bean carries no MemberBeanExtendBean.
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
		 * Runs on the main thread: the parent's onPostExecute is called before the search entries
		 * go to the localize helper.
		 */
		protected void deliverResult(final MultiSelectLoadResult data){
			super.onPostExecute(data);
			getLocalizeHelper().a(data.infos);
		}
	}
	

	/**
	 * Turns each phone row with a non-empty number into a MemberBean, then keeps only the first
	 * bean for each normalized number.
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
				
				// Ids start at 1 and only advance when a row is kept, so rows without a number use
				// no id; rows with numbers empty, "123-456" and "789" get no id, id 1 and id 2.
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
					
					// Spaces and dashes are stripped and "+86" is removed wherever it occurs, so
					// "+86 123-456" and "123456" both become "123456" and are merged below.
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
			// On any failure the stack trace is printed and the rows read so far are still
			// returned; the cursor is closed in every case.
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
		// The first bean for a username wins and later ones are skipped, so the bean with the
		// lower id survives.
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
	
	@Override
	public void onSuccess(int requestCode) {
		// Uses the same request code that loadMembers passes; the grant starts the load only while
		// loadTask is still set.
		if(requestCode == 5){
			//通讯录
			if(loadTask != null){
				loadTask.execute(new Void[0]);
			}
		}
	}
	
	public class MultiSelectLoadResult{
		List<SearchBufferInfo> infos;
	}
	
	@Override
	protected boolean isCheckable() {
		return true;
	}
	
	@Override
	public void onItemSelected(View view, int groupPosition,
			final long id) {
		final MemberBean beanAt = getMemberAt(groupPosition);
		
		if(beanAt == null || selectedMembers == null){
			return;
		}
		// An id that is already selected is removed from both the map and topAdapter; otherwise it
		// is added to both, so the two stay in step.
		if(selectedMembers.get(id) != null){
			selectedMembers.remove(id);
			topAdapter.remove(beanAt);
		}else{
			selectedMembers.put(id, beanAt);
			topAdapter.add(beanAt);
		}
		
		// The top list is visible only while at least one member is selected.
		if(selectedMembers.size() > 0){
			ViewUtil.show(getTopScrollList());
		}else{
			ViewUtil.hide(getTopScrollList());
		}
		
		// If a search text is active, the panel is reset after the pick.
		if(!TextUtils.isEmpty(localizeResult.getSearchText()) && localizePanel != null){
			localizePanel.reset();
		}
		refreshAdapter();
		
	}


	/**
	 * A tap in the top list deselects the member stored under id; an unknown id changes nothing,
	 * but the list is still refreshed.
	 */
	@Override
	protected void onContactSelected(int position, long id) {
		MemberBean contact = selectedMembers.get(id);
		if (contact != null){
			topAdapter.remove(contact);
			selectedMembers.remove(id);
		}
		if (selectedMembers.size() < 1)
			ViewUtil.hide(getTopScrollList());
		refreshAdapter();
	}
	
	
	@Override
	protected void onAddNewClicked(View view) {
		super.onAddNewClicked(view);
		// 109: authority to add employees
		if(AuthorityManager.getInstance().getMyAuthorityBean(109) != null){
			NavigateUtil.addEmployeeToDepartmentActivity(getActivity(), null);
		}else{
			showToast(R.string.no_authroty_add, false);		
		}
	}


	@Override
	public void onPrepareBottomMenu(Menu menu) {
		// Item ids are the string resource ids, and onBottomMenuItemSelected compares against
		// those same ids.
		menu.add(0, R.string.people_ok, 0, R.string.people_ok)
		.setIcon(
				ViewUtil.getDrawable(
						mApplicationContext,
						com.zenralia.phone.R.drawable.plugcommon_bottom_ok_button_selector))
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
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
		// When a second item is given, its id is used instead of the first item's.
		int menuId = item.getItemId();
		if (menuItem != null) {
			menuId = menuItem.getItemId();
		}
		if (menuId == R.string.people_ok) {
			final Intent intent = new Intent();
			// The selection goes out as list_memberbean in key order; an empty selection still
			// returns RESULT_OK.
			List<MemberBean> lists = new ArrayList<>();
			for (int i = 0; selectedMembers != null && i < selectedMembers.size(); i++) {
				lists.add(selectedMembers.valueAt(i));
			}
			ChoiceMemberBean choice = new ChoiceMemberBean();
			choice.setChoiceBeans(lists);
			intent.putExtra("list_memberbean", choice);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else if (menuId == R.string.people_quicksearch_name) {
			toggleLocalizePanel();
		}
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(MenuItem item, MenuItem fragmentItem) {//点击添加员工
		if (item.getItemId() == R.string.add_emloyee) {
			NavigateUtil.addEmployeeToDepartmentActivity(getActivity(), null);
		}
		// Returns false even when the add-employee item was handled.
		return false;
	}

	@Override
	protected void loadMembers(LocalizeHelper search,
			ConcurrentHashMap<String, MemberBean> locals) {
		locals.clear();
		// READ_CONTACTS is requested only when the rationale check returns false; the load itself
		// starts later in onSuccess.
		if(!MPermissions.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS, 5)){
			MPermissions.requestPermissions(getActivity(), 5, Manifest.permission.READ_CONTACTS);
		}
	}
	
	@Override
	protected LocalizeHelper createLocalizeHelper() {
		return new LocalizeHelper();
	}


	/**
	 * Every change to the selection ends here, so the row ticks and the host's count stay current.
	 */
	private void refreshAdapter(){
		getContactAdapter().notifyDataSetChanged();
		//通知activity底部显示条目状态
		if(checkCountListener != null){
			checkCountListener.updateCheckCount();
		}
	}
	
	@Override
	public void setOnCheckCountListener(IOnCheckCountListener listener) {
		this.checkCountListener = listener;
	}

	/**
	 * Selects every loaded member, keyed by its bean id, and rebuilds topAdapter from empty so no
	 * member appears twice; with nothing loaded, only the refresh runs.
	 */
	@Override
	public void onCheckAll() {
		ConcurrentHashMap<String,MemberBean> beanMap = getMemberMap();
		if(beanMap != null && beanMap.size() > 0){
			topAdapter.clear();
			for(Map.Entry<String, MemberBean> entry : beanMap.entrySet()){
				MemberBean bean = entry.getValue();
				selectedMembers.put(bean.getId(), bean);
				topAdapter.add(bean);
			}
			ViewUtil.show(getTopScrollList());
		}
		refreshAdapter();
	}

	/**
	 * Removes every loaded member from the selection, and topAdapter is cleared afterwards
	 * whatever remains selected.
	 */
	@Override
	public void onCancelAll() {
		ConcurrentHashMap<String,MemberBean> beanMap = getMemberMap();
		if(beanMap != null && beanMap.size() > 0){
			for(Map.Entry<String, MemberBean> entry : beanMap.entrySet()){
				MemberBean bean = entry.getValue();
				selectedMembers.remove(bean.getId());
				topAdapter.remove(bean);
			}
		}
		if(selectedMembers.size() > 0){
			ViewUtil.show(getTopScrollList());
		}else{
			ViewUtil.hide(getTopScrollList());
		}
		
		topAdapter.clear();
		refreshAdapter();
	}

	/**
	 * Counts the members in the shared map, which after a load holds the filtered contacts.
	 */
	@Override
	public int getAllCount() {
		ConcurrentHashMap<String,MemberBean> beanMap = getMemberMap();
		if(beanMap != null){
			return beanMap.size();
		}
		return 0;
	}
	
	@Override
	public int getSelectCount() {
		return selectedMembers.size();
	}

	

}
