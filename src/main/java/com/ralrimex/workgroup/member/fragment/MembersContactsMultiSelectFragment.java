/*
 * Lets the user tick several members of one store and returns them all together. The store sid and
 * a list of members to leave out come from the fragment arguments. The query result is
 * de-duplicated and filtered. Only plain members go into the shared map and the search list. Every
 * change to the selection updates selectedMembers and topAdapter together, and ends in
 * initPanelButton. That call redraws the check marks and tells the count listener. The OK bottom
 * item returns the selection wrapped in a ChoiceMemberBean.
 */
package com.ralrimex.workgroup.member.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.lisenter.IMultiMode;
import com.ralrimex.workgroup.lisenter.IOnCheckCountListener;
import com.ralrimex.workgroup.lisenter.ListMultiSelectListener;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MembersContactsMultiSelectFragment extends MemberBaseListFragment implements IFragmentBottomMenu,
		IFragmentMenu,IMultiMode
{
	/**
	 * Current selection, keyed by the list id. onItemSelected keys by its id argument and
	 * onCheckAll by MemberBean.getId(), so the two must agree for a toggle to find an entry added
	 * by check-all.
	 */
	private LongSparseArray<MemberBean> selectedMembers;
	/**
	 * Members the caller wants hidden. They are matched against query results by username only.
	 */
	private List<MemberBean> unselectedMembers;
	private CompanyBean company;
	private boolean queryFree;
	
	private String storeSid;
	
	/**
	 * Set through setOnCheckCountListener and told to refresh after every selection change.
	 */
	private IOnCheckCountListener checkCountListener;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState)
	{
		super.initDataWhenOnCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		storeSid = bundle.getString("sid");
		queryFree=bundle.getBoolean("is_query_free", false);
		
		company = InitDataUtil.getInstance().getCurrentCompanyBean();

		if (bundle != null)
		{
			selectedMembers = new LongSparseArray<MemberBean>();
			unselectedMembers=(List<MemberBean>)bundle.getSerializable("unselect_list_member_bean");
			
		}
		// The list asks this listener whether a row is checked, and the answer is simply whether
		// its id is in the selection.
		setMultiSelectListener(new ListMultiSelectListener()
		{
			
			@Override
			public boolean isCheckNumber(String text, int position, long id)
			{
				return selectedMembers.get(id)!=null;
			}
		});
		
		
	}

	@Override
	protected boolean isCheckable()
	{
		return true;
	}

	@Override
	protected ArrayList<MemberBean> getInitialMembers()
	{
		// LongSparseArray iterates in ascending key order, so the initial members come out sorted
		// by id.
		final ArrayList<MemberBean> result = new ArrayList<MemberBean>();

		for (int i=0; i < selectedMembers.size(); i++)
		{
			result.add(selectedMembers.valueAt(i));
		}

		return result;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		if (BaseApplication.getInstance().isFirstLaunch())
		{
			return;
		}
		// Unlike the single-pick fragment, the quick-search panel starts visible here.
		localizePanel.show();
		getBaseActivity().invalidateTopBar();

	}

	@Override
	public void onPrepareBottomMenu(Menu bottomBar)
	{
		bottomBar.add(0, com.ralrimex.wq.message.R.string.people_ok, 0, com.ralrimex.wq.message.R.string.people_ok)
				.setIcon(ViewUtil.getDrawable(mApplicationContext, com.zenralia.phone.R.drawable.plugcommon_bottom_ok_button_selector))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		bottomBar.add(Menu.FIRST, com.ralrimex.wq.message.R.string.people_quicksearch_name, 0, com.ralrimex.wq.message.R.string.people_quicksearch_name)
				.setIcon(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_close_localpanel)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public void onCreateBottomMenu(Menu bottombar)
	{

	}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem itemA, MenuItem itemB)
	{
		int idA = itemA.getItemId();
		int idB = (itemB != null ? itemB.getItemId() : idA);

		if (idB == com.ralrimex.wq.message.R.string.people_ok)
		{
			// The chosen members are collected in ascending id order and handed back under
			// "list_memberbean".
			Intent data = new Intent();
			List<MemberBean> members=new ArrayList<MemberBean>();
			for (int i=0; i < selectedMembers.size(); i++)
			{
				members.add(selectedMembers.valueAt(i));
			}
			ChoiceMemberBean cmb=new ChoiceMemberBean();
			cmb.setChoiceBeans(members);
			data.putExtra("list_memberbean", cmb);
			// The caller reads "list_memberbean".
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();

		}
		else if (idB == com.ralrimex.wq.message.R.string.people_quicksearch_name)
		{
			toggleLocalizePanel();
		}

		return true;
	}

	@Override
	public void onItemSelected(View view, int position, long id)
	{
		// Tapping toggles membership. A selected id is removed from both the selection and the top
		// strip, and an unselected one is added to both.
		final MemberBean mc = this.getMemberAt(position);
		if (mc != null && selectedMembers != null)
		{
			if (selectedMembers.get(id) != null)
			{
				selectedMembers.remove(id);
				topAdapter.remove(mc);

			}
			else
			{
				selectedMembers.put(id, mc);
				topAdapter.add(mc);
			}
		}
		else
		{
			return;
		}
		// The top strip of chosen members is visible only while at least one is selected.
		if (selectedMembers.size() > 0)
		{
			ViewUtil.show(getTopScrollList());
		}
		else
		{
			ViewUtil.hide(getTopScrollList());
		}

		// After a pick made while searching, the search panel is reset.
		if (!TextUtils.isEmpty(localizeResult.getSearchText()))
		{
			if (localizePanel != null)
			{
				localizePanel.reset();
			}
		}
		initPanelButton();
	}

	@Override
	protected void onContactSelected(int position, long contextID)
	{
		// Removing a chip from the top strip unselects that member. An id that is not selected
		// only rechecks the strip's visibility.
		final MemberBean mc = selectedMembers.get(contextID);
		if (mc != null)
		{
			topAdapter.remove(mc);
			selectedMembers.remove(contextID);
		}

		if (selectedMembers.size() < 1)
		{
			ViewUtil.hide(getTopScrollList());
		}
		initPanelButton();
	}

	@Override
	protected LocalizeHelper createLocalizeHelper()
	{
		return new LocalizeHelper();
	}

	@Override
	protected void loadMembers(final LocalizeHelper helper, final ConcurrentHashMap<String, MemberBean> map)
	{
		if(getActivity()==null){
			return;
		}
		if (company == null)
			return;
		
			loadStoreMembers(helper, map);
		
	}

	private void loadStoreMembers(final LocalizeHelper helper, final ConcurrentHashMap<String, MemberBean> map)
	{
		ViewUtil.show(getLoadingView());
	
			IInterFace.IQueryMemberBeanLisenter listener = new IInterFace.IQueryMemberBeanLisenter()
			{

				@Override
				public void getResult(List<MemberBean> result)
				{
					 if(result==null) result=new ArrayList<MemberBean>();

					// Duplicates are dropped through a HashSet, which relies on MemberBean
					// equality and does not keep the server order.
					List<MemberBean> privileged = new ArrayList<MemberBean>(new HashSet<MemberBean>(result));
					 List<MemberBean> memberBeans=new ArrayList<MemberBean>();
					if(unselectedMembers!=null){
						// drop members that the caller excluded, matched by user name
						for(MemberBean memberBean:privileged){
							boolean isHave=false;
							for(MemberBean unselectMemberBean:unselectedMembers){
								// For example, an excluded username "alice" hides every result
								// with username "alice", whatever its id.
								if(memberBean.getUsername().equals(unselectMemberBean.getUsername())){
									isHave=true;
									break;
								}
							}
							if(!isHave){
								memberBeans.add(memberBean);
							}
						}
							
					}else{
						memberBeans=privileged;
					}

					 List<SearchBufferInfo> sbis=new ArrayList<SearchBufferInfo>();
					 
					for (final MemberBean privilegedMember : memberBeans)
					{
						SearchBufferInfo sbi = new SearchBufferInfo();
						sbi.setId(privilegedMember.getId() + "");
						// Department and store entries are skipped. Each remaining member gets the
						// same colleague sort key, so all of them fall under one group header.
						if (!privilegedMember.isDepartment() && !privilegedMember.isStore())
						{
							sbi.setName(privilegedMember.getName());
							sbi.setPhoneNumber(privilegedMember.getUsername());
							privilegedMember.setSortKey(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.colleague));

							map.put(privilegedMember.getId() + "", privilegedMember);
							sbis.add(sbi);
						}
					}
					
					helper.a(sbis);
				}
			};
			addHttpHandler(LogicHttpImpl.create(getActivity())
					.QueryStoreAllUser(company.getCid(), storeSid, false, listener));
		
	}

	@Override
	protected void onAddNewClicked(View view) {
		super.onAddNewClicked(view);

		if (AuthorityManager.getInstance().getMyAuthorityBean(109) != null) {
			NavigateUtil
					.addEmployeeToDepartmentActivity(getActivity(), null);
		} else {
			showToast(com.ralrimex.wq.message.R.string.no_authroty_add, false);
		}

	}

	@Override
	public void onPrepareMenu(Menu menu)
	{
		// The add-employee action appears only for users holding authority bean 109.
		if (AuthorityManager.getInstance().getMyAuthorityBean(109) != null) {
			menu.add(0, com.ralrimex.wq.message.R.string.add_emloyee, 0, com.ralrimex.wq.message.R.string.add_emloyee)
					.setIcon(com.zenralia.phone.R.drawable.plugcommon_actionbar_ic_add)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

	}

	@Override
	public void onCreateMenu(Menu menu)
	{

	}

	@Override
	public boolean onMenuItemSelected(MenuItem itemA, MenuItem itemB) {
		int idA = itemA.getItemId();

		if (idA == com.ralrimex.wq.message.R.string.add_emloyee) {
			NavigateUtil.addEmployeeToDepartmentActivity(
					getActivity(), null);
		}

		// Returns false even after handling the add-employee item.
		return false;
	}

	@Override
	protected boolean isPanelButtonShown()
	{
		return false;
	}

	@Override
	protected boolean isShowingGroupHeader()
	{
		return true;
	}

	private void initPanelButton ()
	{
		// The adapter is redrawn first so check marks match selectedMembers before the listener
		// reads the new count.
		getContactAdapter().notifyDataSetChanged();
		if (checkCountListener != null)
		{
			checkCountListener.updateCheckCount();
		}
	}

	@Override
	protected boolean isDataDeferred()
	{
		return false;
	}


	@Override
	public void onCheckAll()
	{
		// Check-all rebuilds the strip from every loaded member. put replaces members that are
		// already selected, so none is counted twice.
		ConcurrentHashMap<String, MemberBean> maps = getMemberMap();
		if(maps!=null&&maps.size()>0){
			topAdapter.clear();

			for(Map.Entry<String, MemberBean> entry:maps.entrySet())
			{
				MemberBean mc=entry.getValue();
				selectedMembers.put(mc.getId(),mc);
				topAdapter.add(mc);
				
			}
		}
		initPanelButton();
	}

	@Override
	public void onCancelAll()
	{
		ConcurrentHashMap<String, MemberBean> maps = getMemberMap();
		if(maps!=null&&maps.size()>0){
			for(Map.Entry<String, MemberBean> entry:maps.entrySet())
			{
				MemberBean mc=entry.getValue();
				selectedMembers.remove(mc.getId());
				topAdapter.remove(mc);
			}
		}

		if (selectedMembers.size() > 0)
		{
			ViewUtil.show(getTopScrollList());
		}
		else
		{
			ViewUtil.hide(getTopScrollList());
		}
		// The strip is cleared at the end in every case, even after the visibility check above.
		topAdapter.clear();
		initPanelButton();
	}

	@Override
	public int getAllCount()
	{
		ConcurrentHashMap<String, MemberBean> map = getMemberMap();
		// A missing map counts as zero members.
		return map != null ? map.size() : 0;
	}

	@Override
	public int getSelectCount()
	{
		return selectedMembers.size();
	}

	@Override
	public void setOnCheckCountListener(IOnCheckCountListener listener)
	{
		this.checkCountListener = listener;
	}

}
