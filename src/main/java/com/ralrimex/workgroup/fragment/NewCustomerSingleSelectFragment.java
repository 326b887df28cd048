/*
 * Lists a company's customers so one can be picked, loading them over HTTP for a single store
 * (when sid is set) or for the whole company, and returns the pick to the calling activity.
 * initDataWhenOnCreate reads the company, store, sid and index, then registers on EventBus; an
 * event with id 100 reruns initData. initData chooses one of three queries, and each callback
 * feeds loadCustomers. loadCustomers dedupes the list, sorts it, fills the shared member map and
 * hands search entries to the LocalizeHelper. The setItem overrides then use the name, new flag
 * and remark that loadCustomers wrote onto each bean.
 */
package com.ralrimex.workgroup.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.customer.fragment.CustomerBaseListFragment;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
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
 * 单选顾客界面
 * 
 */
public class NewCustomerSingleSelectFragment extends CustomerBaseListFragment implements IFragmentBottomMenu, IFragmentMenu {
	//不为空时点击条目不返回结果
	private String index = null;
	/**
	 * Store id from the "sid" argument, overridden by the passed StoreBean's sid; when empty,
	 * initData queries every customer of the company.
	 */
	private String sid;
	private StoreBean store;
	private CompanyBean company;
	
	/**
	 * Set through setTabBar; loadCustomers writes the customer count into tab tabIndex only when
	 * this is non-null.
	 */
	private BottomTabBar tabBar;
	private int tabIndex;

	public void setTabBar(BottomTabBar tabBar, int tabIndex) {
		this.tabBar = tabBar;
		this.tabIndex = tabIndex;
	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		super.initDataWhenOnCreate(savedInstanceState);
		company = InitDataUtil.getInstance().getCurrentCompanyBean();

		Bundle bundle = getArguments();
		// Without arguments both store and the string fields stay null, which leads to the
		// company-wide query.
		store = null != bundle ? (StoreBean) bundle.getSerializable("store_bean") : null;
		if (null!=bundle) {
			sid = bundle.getString("sid");
			index = bundle.getString("index");
		}
		
		// Runs after the argument read so a StoreBean's sid wins over a plain "sid" argument.
		if(null != store) sid = store.getSid();//如果有store bean那么取出sid
		// Paired with unregister in onDestroy; both are needed so the bus does not keep delivering
		// to a destroyed fragment.
		EventBus.getDefault().register(this);
	}
	
	
	public void onEventMainThread(EventBusBean event) {
		switch (event.getId()) {
		case 100:
			// Reloads the whole list with the current helper and member map, clearing earlier
			// results first.
			initData(getLocalizeHelper(), getMemberBeans());
			break;
		default:break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// On first launch it returns before the panel is hidden and the top and bottom bars are
		// invalidated.
		if(BaseApplication.getInstance().isFirstLaunch())return;

		if(BaseApplication.getInstance().isFirstLaunch())return;
		mPanelController.hide();
		getBaseActivity().invalidateTopBar();
		getBaseActivity().invalidateBottomBar();;
	}
	
	@Override
	protected void onResumeData() {
		
	}
	
	@Override
	protected boolean isDelayLoad() {
		return true;
	}

	@Override
	public void onCreateBottomMenu(Menu bottomMenu) {
		
	}
	
	@Override
	public void onCreateMenu(final Menu topMenu) {

	}

	@Override
	public void onPrepareMenu(Menu paramMenu) {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem paramMenuItem, MenuItem paramMenuItem2) {
		return false;
	}

	@Override
	public void onPrepareBottomMenu(Menu bottomMenu) {
		// The string resource id doubles as the item id, which onBottomMenuItemSelected matches.
		bottomMenu.add(1, R.string.people_quicksearch_name, 0,
				R.string.people_quicksearch_name)
				.setIcon(ResourceUtil.getDrawableById(R.drawable.wc_people_close_localpanel))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
	}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem paramMenuItem1,
			MenuItem paramMenuItem2) {
		// The second item takes precedence when present, otherwise the first item's id is used.
		int id = paramMenuItem2 == null?paramMenuItem1.getItemId():paramMenuItem2.getItemId();
		if(id == R.string.people_quicksearch_name){
			onLocalizeButtonClicked();
		}
		// Returns true for every bottom item, including ones other than quick search.
		return true;
	}
	@Override
	protected boolean isShowPanelButtonView() {
		return false;
	}
	@Override
	public void onItemClick(View view, int position, CustomerBean customerBean) {
		// With a non-empty index argument a tap returns nothing and the activity stays open.
		if(TextUtils.isEmpty(index)) {//没有索引时返回所选顾客
			Intent intent = new Intent();
			intent.putExtra("CustomerBean", customerBean);
			intent.putExtra("type", 1);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}
	@Override
	protected void onClickAddNewListener(View v) {
		super.onClickAddNewListener(v);
		StoreBean bean = new StoreBean();
		bean.setSid(sid);
	}
	/**
	 * 设置未登记的
	 */
	@Override
	protected void setItemNameView(ContactViewHolder holder, CustomerBean model, int position) {
		super.setItemNameView(holder, model, position);
		// The phone line shows only for beans that loadCustomers marked new because they had no
		// name but had an index.
		if(model.isNew() && !TextUtils.isEmpty(model.getIndex())){
			ViewUtil.show(holder.phoneView);
			holder.phoneView.setText(model.getUsername());
			ViewUtil.setListNumberStyle(mApplicationContext,holder.phoneView);
		}else{
			ViewUtil.hide(holder.phoneView);
		}
	}
	

	@Override
	protected void onItemPhotoClick(ImageView photoImageView, int position, final CustomerBean model) {
		super.onItemPhotoClick(photoImageView, position, model);
		if (UserCache.getInstance().hasUser(model.getUsername())) {
			mDoubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener() {

				@Override
				public void onSignalClick(View v) {
				}

				@Override
				public void onDoubleClick(View v) {
				}
			}, photoImageView);
		}
	}

	
	
	@Override
	protected void initData(final LocalizeHelper helper, final ConcurrentHashMap<String, CustomerBean> members) {
		// The map is cleared at once, while the replacement data arrives later through the
		// listener callbacks.
		members.clear();
		if(!TextUtils.isEmpty(sid)){ //按分店顾客
			ViewUtil.show(getProgressView());
			final MemberBean userBean = PersonInfoManager.getInstance().getMemberBean();
			// Members whose rid is "1" or "2" get the store's red-bag customers; any other role
			// gets only customers tied to its own username.
			if(userBean.getRid().equals("2")||userBean.getRid().equals("1")){
				addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsConsumer(company.getCid(),sid, false, new IInterFace.ICustomerListener(){
					@Override
					public void getResult(List<CustomerBean> tokeCustomerList) {
						loadCustomers(tokeCustomerList,getMemberBeans());
					}
				}));
			}else{
				addHttpHandler(LogicHttpImpl.create(getActivity()).selectMineConsumers(company.getCid(),sid,userBean.getUsername(), false ,new IInterFace.ICustomerListener(){
					@Override
					public void getResult(List<CustomerBean> tokeCustomerList) {
						loadCustomers(tokeCustomerList,members);
					}
				}));
			}
		}else{ //全品牌顾客
			// No store id, so every customer of the current company is requested.
			ViewUtil.show(getProgressView());
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerByCid(company.getCid(),false,new IInterFace.ICustomerListener(){
				//(全品牌)的顾客
				@Override
				public void getResult(List<CustomerBean> tokeCustomerList) {
					loadCustomers(tokeCustomerList,getMemberBeans());
				}
				
			}));
		}
		
	}
	
	
	
	/**
	 * 设置标签内容跟引索值<br/>
	 * 单选顾客
	 */
	@Override
	protected void setItemNewView(TextView view, TextView textView,	CustomerBean item, final int position) {
		super.setItemNewView(view, textView, item, position);
		// The remark comes from loadCustomers' red-bag flags; an empty remark hides both labels.
		if(!TextUtils.isEmpty(item.getRemark())){
			String index = item.getRemarkIndex();
			if(!TextUtils.isEmpty(index)){
				textView.setText(index);
				ViewUtil.show(textView);
			}else{
				ViewUtil.hide(textView);
			}
			view.setText(item.getRemark());
			ViewUtil.show(view);
			// A remark of exactly "New" keeps the index text visible but hides the remark label.
			if(item.getRemark().equals("New")){
				ViewUtil.hide(view);
			}
		}else{
			ViewUtil.hide(view);
			ViewUtil.hide(textView);
		}
	}

	/**
	 * 添加顾客
	 */
	protected synchronized void loadCustomers(List<CustomerBean> tokeCustomerList, final ConcurrentHashMap<String, CustomerBean> members) {
		// A null result is handled as an empty list, so the tab count becomes 0 and the helper
		// receives no entries.
		if(null == tokeCustomerList) tokeCustomerList = new ArrayList<CustomerBean>();
		// Duplicates are removed using CustomerBean's equals and hashCode; the HashSet loses
		// order, which the next sort restores.
		tokeCustomerList = new ArrayList<CustomerBean>(new HashSet<CustomerBean>(tokeCustomerList));
        List<SearchBufferInfo> searchBufferInfos = new ArrayList<SearchBufferInfo>();

        Collections.sort(tokeCustomerList,new CreateTimeComparator());//时间排序最新在前
        
		for (CustomerBean customerBean : tokeCustomerList) {
			// Skipped customers are left out of the map, the search entries and the tab count.
			if (TextUtils.isEmpty(customerBean.getUsername()) || "11111111111".equals(customerBean.getUsername())) {
				continue;//手机号为空或为11111111111时跳过
			}
			// Clearing first stops a remark from an earlier load surviving when the flags have
			// changed.
			customerBean.setRemark(null);
			customerBean.setRemarkIndex(null);
			// Keyed by id as text, so a later bean with the same id replaces an earlier one.
			members.put(String.valueOf(customerBean.getId()), customerBean);
			SearchBufferInfo ap = new SearchBufferInfo();
			ap.setId(String.valueOf(customerBean.getId()));

			//没有名字时用索引或手机号代替，并标记为未登记
			if (TextUtils.isEmpty(customerBean.getName())){
				if (!TextUtils.isEmpty(customerBean.getIndex())){
					// A nameless customer is shown as the index hint, or else the username, and
					// setNew(true) makes setItemNameView show the phone line.
					customerBean.setName(ResourceUtil.getStringById(R.string.toke_customer_hint_s,customerBean.getIndex()));
				}else{
					customerBean.setName(customerBean.getUsername());
				}
				customerBean.setNew(true);
			}

			ap.setName(customerBean.getName());
			ap.setPhoneNumber(customerBean.getUsername());
			
			// If both flags are 1, only the tasted remark is set, because the used check sits in
			// the else branch.
			if(customerBean.getRbtasted() == 1 )customerBean.setRemark(ResourceUtil.getStringById(R.string.already_redbagtaste));
			else if(customerBean.getRbused() == 1 )customerBean.setRemark(ResourceUtil.getStringById(R.string.already_redbagused));

			searchBufferInfos.add(ap);
		}
		
		// The count is the number of search entries, so skipped customers are not counted.
		if (tabBar != null) {
			tabBar.setTabItemCount(searchBufferInfos.size(), tabIndex);
		}
		// The order handed to the helper is set by this sort; because Collections.sort is stable,
		// ties keep the newest-first creation order.
		Collections.sort(searchBufferInfos, new LastContactedComparator());
		getLocalizeHelper().a(searchBufferInfos);
	}
	/**
	 * A raw Comparator whose casts assume CustomerBean elements; any other element type throws
	 * ClassCastException.
	 */
	class CreateTimeComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareCreateTime((CustomerBean)lhs,(CustomerBean)rhs);
		}

		/**
		 * 时间最新在前
		 */
		public int compareCreateTime(CustomerBean lhs, CustomerBean rhs){
			// Compares createtime as text with the arguments swapped, so larger values come first:
			// 1600 sorts before 1500, but 999 sorts before 1000 because '9' is greater than '1'.
			return String.valueOf(rhs.getCreatetime()).compareTo(String.valueOf(lhs.getCreatetime()));
		}
	}
	@Override
	protected LocalizeHelper setLocalizeHelper() {
		// A new helper is created on each call.
		return new LocalizeHelper();
	}
	
}
