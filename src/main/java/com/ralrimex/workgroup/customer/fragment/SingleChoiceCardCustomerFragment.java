/*
 * Shows a customer list for picking a single customer, fetched from the server and returned to the
 * calling activity when one is tapped. initData chooses a query by store id and user role.
 * resolveCustomerInfo fetches full details for the returned usernames, and buildSearchIndex fills
 * the shared map and hands ranked search entries to the localize helper. A bus event with id 100
 * repeats the load, so the register call in initDataWhenOnCreate must stay paired with the
 * unregister in onDestroy.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 单控客户
 */
public class SingleChoiceCardCustomerFragment extends CustomerBaseListFragment implements IFragmentBottomMenu, IFragmentMenu {

	/**
	 * Current company; its cid scopes the company-wide queries and the username detail lookup.
	 */
	private CompanyBean companyBean;
	/**
	 * Store id from the arguments; when set, queries are limited to this store, and new customers
	 * are created under it.
	 */
	private String sid;
	/**
	 * Argument flag; any non-empty value turns off returning a tapped customer as the activity
	 * result.
	 */
	private String index = null;
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		super.initDataWhenOnCreate(savedInstanceState);
		companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
		
		Bundle bundle = getArguments();
		if(bundle != null){
			this.sid = bundle.getString("sid");
			this.index = bundle.getString("index");
		}
		
		EventBus.getDefault().register(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch it returns early, so the panel is not shown and the top and bottom bars
		// are not invalidated.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		mPanelController.show();
		getBaseActivity().invalidateTopBar();
		getBaseActivity().invalidateBottomBar();
	}
	@Override
	public void onCreateBottomMenu(Menu menu) {

	}

	@Override
	public void onPrepareBottomMenu(Menu menu) {
		menu.add(1, R.string.people_quicksearch_name, 0, R.string.people_quicksearch_name).setIcon(
				ResourceUtil.getDrawableById(R.drawable.wc_people_close_localpanel)).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		
	}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem item,MenuItem clickingMenuItem) {
		// The clicked sub-item's id, when present, replaces the outer item's id; the method always
		// reports the event as handled.
		int id = item.getItemId();
		if (clickingMenuItem != null) {
			id = clickingMenuItem.getItemId();
		}
		if (id == R.string.people_quicksearch_name) {
			onLocalizeButtonClicked();
		}

		return true;
	}
		
	/**
	 * EventBus calls this on the main thread only while the fragment is registered, which is from
	 * initDataWhenOnCreate until onDestroy.
	 */
	public void onEventMainThread(EventBusBean event){
		switch (event.getId()){
		// 客户添加完成后重新加载
		case 100:
			// initData clears the member map first, so the reload replaces entries rather than
			// adding to them.
			initData(getLocalizeHelper(), getMemberBeans());
			break;
		}
	}
	@Override
	protected boolean isDelayLoad() {
		return false;
	}

	@Override
	protected void onResumeData() {
		
	}

	@Override
	public void onItemClick(View view, int position, CustomerBean reviceCard) {
		// With index empty, the tapped customer goes back under the "CustomerBean" extra with
		// RESULT_OK and the activity closes; otherwise a tap does nothing.
		if(TextUtils.isEmpty(index)){
			Intent intent = new Intent();
			intent.putExtra("CustomerBean", reviceCard);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}
	@Override
	protected void onClickAddNewListener(View view) {
		super.onClickAddNewListener(view);
		// The new customer gets the current sid, which may be null when no store was passed in.
		StoreBean sb=new StoreBean();
		sb.setSid(sid);
		NavigateUtil.startAddCustomerActivity(this.getActivity(),sb);
	}
	@Override
	protected LocalizeHelper setLocalizeHelper() {
		return new LocalizeHelper();
	}
	
	@Override
	protected void setItemNameView(ContactViewHolder holder, CustomerBean card, int position) {
		super.setItemNameView(holder, card, position);
		// The number badge shows only for cards flagged new (buildSearchIndex sets that flag when
		// it fills in a missing name) that also carry an index.
		if(card.isNew() && !TextUtils.isEmpty(card.getIndex())){
			ViewUtil.show(holder.numberView);
			holder.numberView.setText(card.getUsername());
			ViewUtil.setListNumberStyle(mApplicationContext, holder.numberView);
		}else{
			ViewUtil.hide(holder.numberView);
		}
	}
	@Override
	protected void onItemPhotoClick(ImageView iConItem, int position, final CustomerBean card) {
		super.onItemPhotoClick(iConItem, position, card);
		
		// Users absent from UserCache open the detail screen at once; cached users get single-tap
		// detail and double-tap voice via the double-click helper.
		if(!UserCache.getInstance().hasUser(card.getUsername())){
			NavigateUtil.startCustomerDetailActivity(getActivity(), card);
		}else{
			mDoubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener() {
				
				@Override
				public void onSignalClick(View v) {
					NavigateUtil.startCustomerDetailActivity(getActivity(), card);
				}
				
				@Override
				public void onDoubleClick(View v) {
					// 双击客户头像，打开对讲
					NavigateUtil.startSendVoiceContact(getActivity(), InitMessageDatas.getInstance().getContext(), 
							card.getUsername(), card.getName(), card.getCid());
				}
			}, iConItem);
		}
	}
	@Override
	protected boolean isShowPanelButtonView() {
		return false;
	}
	@Override
	public void onCreateMenu(Menu menu) {
		
	}

	@Override
	public void onPrepareMenu(Menu menu) {
		menu.add(0, R.string.add_customer, 0,
				R.string.add_customer).setIcon(com.zenralia.phone.R.drawable.plugcommon_actionbar_ic_add)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item, MenuItem clickitem) {
		int id = item.getItemId();
		if (id == R.string.add_customer) {
			StoreBean sb=new StoreBean();
			sb.setSid(sid);
			NavigateUtil.startAddCustomerActivity(getActivity(),sb);
		}
		// Always returns false, even after handling the add item.
		return false;
	}
	@Override
	protected void initData(final LocalizeHelper localizeHelper, final ConcurrentHashMap<String, CustomerBean> cardInfos) {
		// The shared map is emptied before any request, so it stays empty until a response reaches
		// buildSearchIndex.
		cardInfos.clear();
		if(!TextUtils.isEmpty(sid)){
			ViewUtil.show(getProgressView());
			MemberBean user = PersonInfoManager.getInstance().getMemberBean();
			// Role ids "1" and "2" query the whole company by cid within the store; any other role
			// queries only customers tied to the user's own username.
			if (user.getRid().equals("2") || user.getRid().equals("1")) {
				addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerAndCard(
						companyBean.getCid(), sid, null, null, null, null,false, new IInterFace.ISelectConsumerAndCardListener() {
							
							@Override
							public void getResult(final List<CustomerBean> consumerCards) {
								resolveCustomerInfo(consumerCards,getMemberBeans());
							}
						}));
			} else {
				addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerAndCard(null, sid,
						user.getUsername(), null, null, null,false,  new IInterFace.ISelectConsumerAndCardListener() {
							
							@Override
							public void getResult(final List<CustomerBean> consumerCards) {
								resolveCustomerInfo(consumerCards,cardInfos);
							}
						}));
			}
		}else{
			ViewUtil.show(getProgressView());
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerAndCard(
					companyBean.getCid(), null, null, null, null,null,false, new IInterFace.ISelectConsumerAndCardListener() {
						
						@Override
						public void getResult(final List<CustomerBean> consumerCards) {
							resolveCustomerInfo(consumerCards,getMemberBeans());
						}
					}));
		}
		
	}
	
	private void resolveCustomerInfo(List<CustomerBean> consumerCards,final ConcurrentHashMap<String, CustomerBean> cardInfos){
		if(consumerCards == null){
			consumerCards = new ArrayList<CustomerBean>();
		}
		// Joins usernames with commas, e.g. users "a" and "b" give "a,b", for a single detail
		// lookup.
		StringBuffer sb = new StringBuffer();
		boolean first = false;
		for (CustomerBean consumerCard : consumerCards) {
			if (!first) {
				first = true;
			} else {
				sb.append(",");
			}
			sb.append(consumerCard.getUsername());
		}
		// If nothing was joined (for example an empty list), no detail request is made, and the
		// list goes straight to indexing, which clears the helper's data to an empty set.
		if(!TextUtils.isEmpty(sb.toString())){
			addHttpHandler(LogicHttpImpl.create(getActivity()).qureyCustomerInfoByUsername(companyBean.getCid(), sb.toString(),false,
					new IInterFace.ICustomerListener() {
						
						@Override
						public void getResult(List<CustomerBean> cons) {
							buildSearchIndex(cons, cardInfos);
						}
					}));
		}else{
			buildSearchIndex(consumerCards, cardInfos);
		}
	}
	
	/**
	 * Synchronized because responses arrive through separate callbacks and each one writes the
	 * shared map and the helper.
	 */
	protected synchronized void buildSearchIndex(List<CustomerBean> consumerCards, final ConcurrentHashMap<String, CustomerBean> cardInfos) {
		if(consumerCards == null){
			consumerCards = new ArrayList<CustomerBean>();
		}
		// The HashSet drops duplicates as judged by CustomerBean equality, and it loses the order,
		// which the sort below restores.
		List<CustomerBean> list = new ArrayList<CustomerBean>(new HashSet<CustomerBean>(consumerCards));
		final List<SearchBufferInfo> items = new ArrayList<SearchBufferInfo>();
		Collections.sort(list, new CreateTimeComparator());
		
		for (CustomerBean card : list) {
			// Entries with no username, or with exactly that fixed username, are left out of both
			// the map and the index.
			if(TextUtils.isEmpty(card.getUsername()) || "11111111111".equals(card.getUsername())){
				continue;
			}

			// Keyed by the card id as text, so two cards with the same id keep only the later one.
			cardInfos.put(String.valueOf(card.getId()), card);

			SearchBufferInfo item = new SearchBufferInfo();
			item.setId(String.valueOf(card.getId()));
			// A missing name is built from the index, or from the username if there is no index,
			// and the card is then marked new for the badge in setItemNameView.
			if(TextUtils.isEmpty(card.getName())){
				if(!TextUtils.isEmpty(card.getIndex())){
					if(!TextUtils.isEmpty("")){
						card.setName(""+card.getIndex());
					}else{
						// Each listed sourceid code selects its own hint string formatted with the
						// index, and any other code uses the generic hint.
						if("010".equals(card.getSourceid())){
							card.setName(ResourceUtil.getStringById(R.string.qq_toke_customer_hint, card.getIndex()));
						}else if("016".equals(card.getSourceid())){
							card.setName(ResourceUtil.getStringById(R.string.wechat_toke_customer_hint, card.getIndex()));
						}else if("017".equals(card.getSourceid())){
							card.setName(ResourceUtil.getStringById(R.string.pengyouquan_toke_customer_hint, card.getIndex()));
						}else if("018".equals(card.getSourceid())){
							card.setName(ResourceUtil.getStringById(R.string.sms_toke_customer_hint, card.getIndex()));
						}else{
							card.setName(ResourceUtil.getStringById(R.string.toke_customer_hint_s, card.getIndex()));
						}
					}
				}else{
					card.setName(card.getUsername());
				}
				card.setNew(true);	
			}
			item.setName(card.getName());
			item.setPhoneNumber(card.getUsername());
			
			//优先级
			if(card.getLevel() == 1){
				item.setLastTimeContacted(250);
				card.setSortKey(ResourceUtil.getStringById(R.string.customer_level_super_a));
			}else if(card.getLevel() == 2){
				item.setLastTimeContacted(200);
				card.setSortKey(ResourceUtil.getStringById(R.string.customer_level_a));
			}else if(card.getLevel() == 3){
				item.setLastTimeContacted(150);
				card.setSortKey(ResourceUtil.getStringById(R.string.customer_level_b));
			}else if(card.getLevel() == 4){
				item.setLastTimeContacted(100);
				card.setSortKey(ResourceUtil.getStringById(R.string.customer_level_c));
			}else if(card.getLevel() == 5){
				// The second pair of setters overwrites the first, so level 5 ends with weight 50
				// and the card's own level name as its label.
				item.setLastTimeContacted(300);
				card.setSortKey(ResourceUtil.getStringById(R.string.toke_customer));
				item.setLastTimeContacted(50);
				card.setSortKey(card.getLevelname());
			}
			
			items.add(item);
		}

		// The items are reordered by LastContactedComparator, so the level weights set above
		// decide the order passed to the helper.
		Collections.sort(items, new LastContactedComparator());
		getLocalizeHelper().a(items);
	}
	
	/**
	 * Orders customers by the text form of createtime in descending order, comparing character by
	 * character; for example "9" sorts ahead of "10".
	 */
	class CreateTimeComparator implements Comparator {

		@Override
		public int compare(Object left, Object right) {
			return compareByCreateTime((CustomerBean) left, (CustomerBean) right);
		}

		public int compareByCreateTime(CustomerBean left, CustomerBean right) {
			// The right value is compared with the left, which reverses the natural order.
			return String.valueOf(right.getCreatetime()).compareTo(String.valueOf(left.getCreatetime()));
		}

	}
}
