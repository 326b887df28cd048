/*
 * Lists a store's customers so the user can pick one as a text-message recipient, and returns the
 * picked customer to the calling activity. initData uses the member's rid and store-manager flag
 * to choose between loading a store's customers by source and loading the member's own customers.
 * Both loaders fetch over HTTP, drop duplicates and excluded usernames, and fill memberBeans keyed
 * by id. They also build one SearchBufferInfo per customer, whose lastTimeContacted carries a
 * level-based rank. The company and store fields are shared state read by every load, and EventBus
 * events reload the list or switch the store.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 短信-选择客户
 *
 *
 * 描述　: 短信 选择客户
 *
 */
public class SmsCustomerSelectListFragment extends CustomerBaseListFragment implements IFragmentBottomMenu {
	/**
	 * Read from the fragment arguments under "companyBean". Its cid goes into every customer
	 * request, so it must be set before any load runs.
	 */
	private CompanyBean company;
	/**
	 * Store whose customers are shown. initData sets it and an id-120 event replaces it. Both
	 * loaders and the MessageBean reload read it, and loadMineCustomers needs its sid even though
	 * it loads by member.
	 */
	private StoreBean store;
    private int tabPosition;
    /**
     * May be null; the loaders update the tab's item count only when it is set.
     */
    private BottomTabBar bottomTabBar;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        company = (CompanyBean) getArguments().getSerializable("companyBean");
        // Paired with the unregister in onDestroy; events posted in between reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(final LocalizeHelper mLocalizeHelper,
                            final ConcurrentHashMap<String, CustomerBean> memberBeans) {
        // Cleared first so customers of a previously shown store do not stay in the map.
        memberBeans.clear();
        ViewUtil.show(getProgressView());
        final MemberBean member = PersonInfoManager.getInstance().getMemberBean();
        if (member == null) {
            // Without a member bean no request is made.
            return;
        }
        final StoreBean sourceStoreBean = PersonInfoManager.getInstance().getStoreBean();
        boolean isAdmin = PersonInfoManager.getInstance().isStoreManager();
        if (("1").equals(member.getRid()) || isAdmin) {
            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
            if (null != storeBeans && storeBeans.size() > 0) {
                // A store chosen earlier in contact selection takes precedence; otherwise the
                // first store in the member's list is used.
                if(InitDataUtil.getInstance().getmSelectContactCurrentStoreBean()!=null){
                    store = InitDataUtil.getInstance().getmSelectContactCurrentStoreBean();
                }else{
                    store = storeBeans.get(0);
                }
                loadSourceCustomers(mLocalizeHelper, memberBeans, store);
            } else {
                // With no stores, the progress view gives way to the empty view carrying the
                // no-store text.
                ViewUtil.hide(getProgressView());
                ViewUtil.show(mEmpty);
                setNoRecordView(noEntry, mEmpty);
                noEntry.setText(R.string.no_store);
            }
        } else if (("2").equals(member.getRid())) {
            store = sourceStoreBean;
            loadSourceCustomers(mLocalizeHelper, memberBeans, sourceStoreBean);
        } else {
            // store is still set here because loadMineCustomers reads its sid and the MessageBean
            // reload returns early while it is null.
            store = sourceStoreBean;
            loadMineCustomers(mLocalizeHelper, memberBeans, member.getUsername());
        }
    }

    @Override
    protected void setItemNewView(TextView newLeaveMessage, TextView tvSource,
                                  CustomerBean item, int position) {
        super.setItemNewView(newLeaveMessage, tvSource, item, position);
        // A non-empty remark is shown in the leave-message view; otherwise that view is hidden.
        if(!TextUtils.isEmpty(item.getRemark())){
            ViewUtil.show(newLeaveMessage);
            newLeaveMessage.setText(item.getRemark());
        }else {
            ViewUtil.hide(newLeaveMessage);

        }
    }

    @Override
    protected void setItemNameView(ContactViewHolder holder, CustomerBean item, int position) {
        super.setItemNameView(holder, item, position);
        // isNew is set by the loaders only for customers that arrived without a name. Those with
        // an index were given a generated name, so their username is shown in the number view
        // beside it.
        if (item.isNew() && !TextUtils.isEmpty(item.getIndex())) {
            ViewUtil.show(holder.numberView);
            holder.numberView.setText(item.getUsername());
            ViewUtil.setListNumberStyle(mApplicationContext,holder.numberView);
        }else {
            ViewUtil.hide(holder.numberView);

        }
    }

    @Override
    protected void onItemClick(View view, int pos, CustomerBean memberBean) {
        // The chosen customer goes back under the "CustomerBean" extra with RESULT_OK, and the
        // host activity is closed, ending the selection.
        Intent intent = new Intent();
        intent.putExtra("CustomerBean", memberBean);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * EventBus delivers any posted object here on the main thread; only EventBusBean and
     * MessageBean are handled and anything else is ignored.
     */
    public void onEventMainThread(Object object) {
        if (object instanceof EventBusBean) {
            EventBusBean bean = (EventBusBean) object;
            // Id 100 reruns initData in full, so the store and the loader are chosen again by
            // role.
            if (bean.getId() == 100) {
                initData(getLocalizeHelper(), getMemberBeans());
            } else if (bean.getId() == 120) {
                if(bean.getObject()!=null){
                    if(!isLoaded){
                        return;
                    }
                    store = (StoreBean) bean.getObject();
                    loadSourceCustomers(getLocalizeHelper(),getMemberBeans(),store);
                }else {
                    if(store==null){
                        return;
                    }
                    loadSourceCustomers(getLocalizeHelper(),getMemberBeans(),store);
                }
            }
        }else if (object instanceof MessageBean) {
            // A MessageBean reloads the current store's customers by source, or for a member of
            // another role her own customers, as initData loaded them.
            if(store==null){
                return;
            }
            // The role test matches initData's branches, so the reload uses the same loader the
            // first load used.
            MemberBean member = PersonInfoManager.getInstance().getMemberBean();
            if (("1").equals(member.getRid()) || PersonInfoManager.getInstance().isStoreManager() || ("2").equals(member.getRid())) {
                loadSourceCustomers(getLocalizeHelper(),getMemberBeans(),store);
            } else {
                loadMineCustomers(getLocalizeHelper(),getMemberBeans(),member.getUsername());
            }
        }
    }

	/**
	 * 获取我的顾客
	 */
	private void loadMineCustomers(final LocalizeHelper mLocalizeHelper, final ConcurrentHashMap<String, CustomerBean> memberBeans,
								   final String uid) {
		// Requests the member's own customers for the company cid and current store sid. The
		// callback replaces memberBeans and passes the contacts to the helper in set order, with
		// no sort.
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectMineConsumers(company.getCid(), store.getSid(),
				uid, false, new IInterFace.ICustomerListener() {
					@Override
					public void getResult(List<CustomerBean> customers) {
						memberBeans.clear();
						// A null result is treated as an empty list, so the map ends empty and the
						// tab count becomes 0.
						if (customers == null) {
							customers = new ArrayList<CustomerBean>();
						}
						//去重复
						customers = new ArrayList<CustomerBean>(
								new HashSet<CustomerBean>(customers));
						// The HashSet above relies on CustomerBean's equals and hashCode to decide
						// duplicates, and the list afterwards follows the set's iteration order.
						List<SearchBufferInfo> contacts = new ArrayList<SearchBufferInfo>();
						for (CustomerBean customer : customers) {
							// Customers whose username is null, empty or exactly the literal shown
							// are skipped: they are neither put in memberBeans nor counted.
							if (!TextUtils.isEmpty(customer.getUsername())
									&& !"11111111111".equals(customer.getUsername())) {
								memberBeans.put(String.valueOf(customer.getId()), customer);
								SearchBufferInfo contact = new SearchBufferInfo();
								contact.setId(String.valueOf(customer.getId()));
                                // frequency stays 0 unless a nameless customer has an index. That
                                // index is then parsed as an integer and added to the rank below.
                                int frequency = 0;
                                // A nameless customer gets a name from the resource string chosen
                                // by sourceid ("010", "016", "017", "018", or a default), filled
                                // with the index. Without an index the username becomes the name,
                                // and in both cases the customer is marked new.
                                if (TextUtils.isEmpty(customer.getName())) {
                                    if (!TextUtils.isEmpty(customer.getIndex())) {
                                        if ("010".equals(customer.getSourceid())) {
                                            customer.setName(ResourceUtil.getStringById(R.string.qq_toke_customer_hint, customer.getIndex()));
                                        }else if("016".equals(customer.getSourceid())){
                                            customer.setName(ResourceUtil.getStringById(R.string.wechat_toke_customer_hint, customer.getIndex()));
                                        }else if("017".equals(customer.getSourceid())){
                                            customer.setName(ResourceUtil.getStringById(R.string.pengyouquan_toke_customer_hint, customer.getIndex()));
                                        }
                                        else if("018".equals(customer.getSourceid())){
                                            customer.setName(ResourceUtil.getStringById(R.string.sms_toke_customer_hint, customer.getIndex()));
                                        }
                                        else {
                                            customer.setName(ResourceUtil.getStringById(R.string.toke_customer_hint_s,customer.getIndex()));
                                        }
                                        frequency = Integer.valueOf(customer.getIndex());
                                    } else {
                                        customer.setName(customer.getUsername());
                                    }
                                    customer.setNew(true);
                                }
								contact.setName(customer.getName());
								contact.setPhoneNumber(customer.getUsername());
                                // The rank stored in lastTimeContacted is 250 for level 5, 200 for
                                // level 1, 150 for level 2, 100 for level 3 and 80 for any other
                                // level. A non-empty remark adds 5. For example, level 2 with a
                                // remark and index "3" gives 155 + 3 = 158.
                                if(customer.getLevel()==1){
                                    contact.setLastTimeContacted(200 + frequency);
                                    if(!TextUtils.isEmpty(customer.getRemark())){
                                        contact.setLastTimeContacted(205 + frequency);
                                    }
                                }else if(customer.getLevel()==2){
                                    contact.setLastTimeContacted(150 + frequency);
                                    if(!TextUtils.isEmpty(customer.getRemark())){
                                        contact.setLastTimeContacted(155 + frequency);
                                    }
                                }else if(customer.getLevel()==3){
                                    contact.setLastTimeContacted(100 + frequency);
                                    if(!TextUtils.isEmpty(customer.getRemark())){
                                        contact.setLastTimeContacted(105 + frequency);
                                    }
                                }else if(customer.getLevel()==5){
                                    contact.setLastTimeContacted(250 + frequency);
                                    if(!TextUtils.isEmpty(customer.getRemark())){
                                        contact.setLastTimeContacted(255 + frequency);
                                    }
                                }else {
                                    contact.setLastTimeContacted(80 + frequency);
                                    // Only customers of the fallback levels take their level name
                                    // as sort key.
                                    customer.setSortKey(customer.getLevelname());
                                    if(!TextUtils.isEmpty(customer.getRemark())){
                                        contact.setLastTimeContacted(85 + frequency);
                                    }
                                }
								contacts.add(contact);
							}
						}
                        // The count is the number of contacts kept after filtering, not the raw
                        // result size.
                        if(bottomTabBar!=null){
                            bottomTabBar.setTabItemCount(contacts.size(),tabPosition);
                        }
						mLocalizeHelper.a(contacts);

					}
				}));
	}

    /**
	 * 按客户来源获取客户
	 */
	private synchronized void loadSourceCustomers(final LocalizeHelper mLocalizeHelper,
			final ConcurrentHashMap<String, CustomerBean> memberBeans, StoreBean sourceStoreBean) {
		// Requests the given store's customers for source "010" under the company cid. This
		// callback adds or replaces entries in memberBeans by id without clearing the map first.
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerBySource(company.getCid(), sourceStoreBean.getSid(),
                "010", false, new IInterFace.ICustomerListener() {
					@Override
					public void getResult(List<CustomerBean> customers) {
                        if (customers == null) {
                            customers = new ArrayList<CustomerBean>();
                        }
                        //去重复
                        customers = new ArrayList<CustomerBean>(
                                new HashSet<CustomerBean>(customers));
						List<SearchBufferInfo> contacts = new ArrayList<SearchBufferInfo>();
						for (CustomerBean customer : customers) {
							// Only a null username is skipped here, so an empty one is kept; the
							// literal shown is also excluded.
							if (null != customer.getUsername()
									&& !customer.getUsername().equals("11111111111")) {
								memberBeans.put(String.valueOf(customer.getId()), customer);
								SearchBufferInfo contact = new SearchBufferInfo();
								contact.setId(String.valueOf(customer.getId()));
                                // Naming, new-marking and rank follow the same rules and numbers
                                // as in loadMineCustomers.
                                int frequency = 0;
                                if (TextUtils.isEmpty(customer.getName())) {
                                    if (!TextUtils.isEmpty(customer.getIndex())) {
                                        if ("010".equals(customer.getSourceid())) {
                                            customer.setName(ResourceUtil.getStringById(R.string.qq_toke_customer_hint, customer.getIndex()));
                                        }else if("016".equals(customer.getSourceid())){
                                            customer.setName(ResourceUtil.getStringById(R.string.wechat_toke_customer_hint, customer.getIndex()));
                                        }else if("017".equals(customer.getSourceid())){
                                            customer.setName(ResourceUtil.getStringById(R.string.pengyouquan_toke_customer_hint, customer.getIndex()));
                                        }
                                        else if("018".equals(customer.getSourceid())){
                                            customer.setName(ResourceUtil.getStringById(R.string.sms_toke_customer_hint, customer.getIndex()));
                                        }
                                        else {
                                            customer.setName(ResourceUtil.getStringById(R.string.toke_customer_hint_s,customer.getIndex()));
                                        }
                                        frequency = Integer.valueOf(customer.getIndex());
                                    } else {
                                        customer.setName(customer.getUsername());
                                    }
                                    customer.setNew(true);
                                }
								contact.setName(customer.getName());
								contact.setPhoneNumber(customer.getUsername());
                                if(customer.getLevel()==1){
                                    contact.setLastTimeContacted(200 + frequency);
                                    if(!TextUtils.isEmpty(customer.getRemark())){
                                        contact.setLastTimeContacted(205 + frequency);
                                    }
                                }else if(customer.getLevel()==2){
                                    contact.setLastTimeContacted(150 + frequency);
                                    if(!TextUtils.isEmpty(customer.getRemark())){
                                        contact.setLastTimeContacted(155 + frequency);
                                    }
                                }else if(customer.getLevel()==3){
                                    contact.setLastTimeContacted(100 + frequency);
                                    if(!TextUtils.isEmpty(customer.getRemark())){
                                        contact.setLastTimeContacted(105 + frequency);
                                    }
                                }else if(customer.getLevel()==5){
                                    contact.setLastTimeContacted(250 + frequency);
                                    if(!TextUtils.isEmpty(customer.getRemark())){
                                        contact.setLastTimeContacted(255 + frequency);
                                    }
                                }else {
                                    contact.setLastTimeContacted(80 + frequency);
                                    customer.setSortKey(customer.getLevelname());
                                    if(!TextUtils.isEmpty(customer.getRemark())){
                                        contact.setLastTimeContacted(85 + frequency);
                                    }
                                }
								contacts.add(contact);
							}
						}
                        if(bottomTabBar!=null){
                            bottomTabBar.setTabItemCount(contacts.size(), tabPosition);
                        }
						// The contacts are ordered with ContactComparator before being handed to
						// the helper.
						Collections.sort(contacts, new ContactComparator());
						mLocalizeHelper.a(contacts);
					}
		}));
	}

	@Override
	protected LocalizeHelper setLocalizeHelper() {
		// 启动PinyinSearch
		return new LocalizeHelper();
	}

    @Override
    protected boolean isDelayLoad() {
        return true;
    }

    @Override
    protected void onResumeData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed fragment, matching the
        // registration in initDataWhenOnCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onClickAddNewListener(View v) {
        super.onClickAddNewListener(v);
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        // The string resource id serves as both the item id and the title, and
        // onBottomMenuItemSelected matches on that id.
        menu.add(Menu.FIRST, R.string.people_quicksearch_all, Menu.NONE, R.string.people_quicksearch_all)
                .setIcon(ResourceUtil.getDrawableById(R.drawable.wc_people_open_localpanel))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void onCreateBottomMenu(Menu menu) {

    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem menuItem1) {
        int itemId = menuItem.getItemId();
        // When a second item is passed, its id is used instead of the first's. Only the
        // quick-search id triggers onLocalizeButtonClicked, and every item is reported as handled.
        if (menuItem1 != null) {
            itemId = menuItem1.getItemId();
        }

        if (itemId == R.string.people_quicksearch_all) {
            onLocalizeButtonClicked();
        }
        return true;
    }
}
