/*
 * Shows the current company's customers as a multi-select list and returns the chosen customers to
 * the calling activity. Fragment arguments pick one of four server queries in initData, and each
 * reply goes through fillCustomers. That method drops duplicates, sorts newest first, pre-checks
 * customers whose number is in exceptNumbers, and feeds the id-keyed map and the pinyin search
 * buffers. Taps toggle entries in checkedCustomers, which the list adapter reads through
 * isCheckNumber. The OK bottom-menu item sends the checked beans back with RESULT_OK. The fragment
 * registers on EventBus during creation and unregisters in onDestroy, and an event with id 100
 * triggers a full reload.
 */
package com.ralrimex.workgroup.customer.fragment;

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
import com.ralrimex.workgroup.base.ListMultiSelectListener;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多选列表
 */
public class CustomerMultiChoiceFragment extends CustomerBaseListFragment implements IFragmentBottomMenu {

    // 已选中项目
    private LongSparseArray<CustomerBean> checkedCustomers;

    /**
     * Company whose cid is sent with every customer query in initData.
     */
    private CompanyBean company;

    // 选择无归属
    private boolean chooseNoBelong;

    /**
     * Store sid sent to the server queries, also used as the store for newly added customers; may
     * be null, which selects the whole-company query.
     */
    private String storeSid;

    private StoreBean store;

    // 成员
    private MemberBean member;

    // 默认选中的号码
    private List<String> exceptNumbers;

    @Override public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);

        // Reset on every creation, so no checks survive a recreated fragment.
        company = InitDataUtil.getInstance().getCurrentCompanyBean();
        checkedCustomers = new LongSparseArray<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A full StoreBean in "store_bean" overrides the plain "sid" argument.
            storeSid = bundle.getString("sid");
            store = (StoreBean)bundle.getSerializable("store_bean");
            if (store != null) {
                storeSid = store.getSid();
            }
            member = (MemberBean)bundle.getSerializable("member_bean");
            chooseNoBelong = bundle.getBoolean("ischoicenobelong", false);
            // exceptNumbers is assigned only inside this block; a missing key falls back to an
            // empty list.
            exceptNumbers = bundle.getStringArrayList("except_numbers");
            if (null == exceptNumbers) {
                exceptNumbers = new ArrayList<>();
            }
        }
        setListMultitSelectModeListener(new ListMultiSelectListener() {
            // A row shows as checked if its index is a key in checkedCustomers or its phone number
            // is in exceptNumbers; itemId and name are not consulted.
            @Override public boolean isCheckNumber(String phoneNumber, int index, long itemId, String name) {
                if (null != checkedCustomers.get(index) || exceptNumbers.contains(phoneNumber)) {
                    return true;
                }
                return false;
            }
        });

        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventBusBean event) {
        // Any other event id is ignored; a reload also clears every current check, because
        // initData clears checkedCustomers.
        if (event.getId() == 100) {
            initData(getLocalizeHelper(), getMemberBeans());
        }
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the panel stays visible and the top bar is not refreshed.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        mPanelController.hide();
        getBaseActivity().invalidateTopBar();
    }

    @Override protected void onResumeData() {
    }

    @Override protected void onClickAddNewListener(View view) {
        super.onClickAddNewListener(view);
        // 添加客户
        StoreBean storeBean = new StoreBean();
        // Only the sid is set on this StoreBean; no other store fields are passed on.
        storeBean.setSid(storeSid);
        NavigateUtil.startAddCustomerActivity(getActivity(), storeBean);
    }

    @Override protected void onItemClick(View view, int index, CustomerBean bean) {
        // Toggles the item under its list index. When an item is unchecked its number is also
        // removed from exceptNumbers, otherwise isCheckNumber would still report it checked
        // through the number match. Checking does not add to exceptNumbers.
        if (checkedCustomers.get(index) != null) {
            // 已经选中
            checkedCustomers.remove(index);
            exceptNumbers.remove(bean.getUsername());
        } else {
            checkedCustomers.put(index, bean);
        }
        getContactListAdapter().notifyDataSetChanged();
    }

    @Override protected void setItemNameView(ContactViewHolder vh, CustomerBean bean, int position) {
        super.setItemNameView(vh, bean, position);
        // Beans flagged new had their name made up in fillCustomers, so the real number is shown
        // under that generated name.
        if (bean.isNew() && !TextUtils.isEmpty(bean.getIndex())) {
            ViewUtil.show(vh.numberView);
            vh.numberView.setText(bean.getUsername());
            ViewUtil.setListNumberStyle(mApplicationContext, vh.numberView);
        } else {
            ViewUtil.hide(vh.numberView);
        }
    }

    @Override protected void initData(LocalizeHelper helper, final ConcurrentHashMap<String, CustomerBean> map) {
        // Both the map and all checks are cleared before any request, so the list is empty until
        // the reply arrives. Branch priority: no-owner mode first, then a given member, then a
        // store, then the whole company.
        map.clear();
        checkedCustomers.clear();
        if (chooseNoBelong) {
            // 没有归属的客户
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectMineConsumers(company.getCid(), storeSid, null,
                    true, new IInterFace.ICustomerListener() {
                        @Override public void getResult(List<CustomerBean> list) {
                            fillCustomers(list, map);
                        }
                    }));
        } else if (member != null) {
            // 某个成员下的所有客户
            addHttpHandler(
                    LogicHttpImpl.create(getActivity()).selectMineConsumers(company.getCid(), storeSid, member.getUsername(), false, new IInterFace.ICustomerListener() {
                        @Override public void getResult(final List<CustomerBean> list) {
                            fillCustomers(list, map);
                        }
                    }));
        } else if (!TextUtils.isEmpty(storeSid)) {
            // The progress view is shown only in the store and whole-company branches.
            ViewUtil.show(getProgressView());
            final MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
            // The role id decides between the store-wide query and the query limited to the
            // logged-in member's own customers.
            if (bean.getRid().equals("2") || bean.getRid().equals("1")) {
                addHttpHandler(LogicHttpImpl.create(getActivity()).selectNormalConsumer(company.getCid(), storeSid, false, new IInterFace.ICustomerListener() {
                    @Override public void getResult(List<CustomerBean> list) {
                        // This callback fills getMemberBeans() rather than the map parameter.
                        fillCustomers(list, getMemberBeans());
                    }
                }));
            } else {
                addHttpHandler(
                        LogicHttpImpl.create(getActivity()).selectMineConsumers(company.getCid(), storeSid, bean.getUsername(), false, new IInterFace.ICustomerListener() {
                            @Override public void getResult(final List<CustomerBean> list) {
                                fillCustomers(list, map);
                            }
                        }));
            }
        } else {
            ViewUtil.show(getProgressView());
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectNormalConsumer(company.getCid(), null, false, new IInterFace.ICustomerListener() {
                @Override public void getResult(List<CustomerBean> list) {
                    fillCustomers(list, getMemberBeans());
                }
            }));
        }
    }

    @Override protected LocalizeHelper setLocalizeHelper() {
        return new LocalizeHelper();
    }

    /**
     * Synchronized so that overlapping server replies do not interleave writes to
     * checkedCustomers, the map and the search buffers. A null list is treated as empty.
     */
    protected synchronized void fillCustomers(List<CustomerBean> list, ConcurrentHashMap<String, CustomerBean> map) {
        if (list == null) {
            list = new ArrayList<>();
        }

        // Duplicates are removed through CustomerBean's equals/hashCode, which loses server order;
        // the sort below sets a new order.
        List<CustomerBean> listCustomers = new ArrayList<>(new HashSet<>(list));
        List<SearchBufferInfo> listSearch = new ArrayList<>();

        Collections.sort(listCustomers, new CreateTimeComparator());
        for (CustomerBean bean : listCustomers) {
            if (exceptNumbers.contains(bean.getUsername())) {
                // The key is the bean's position in the sorted list plus one, found by a linear
                // indexOf. For example, the third bean (index 2) is stored under key 3. This
                // pre-check runs before the empty-number skip, so a skipped bean can still be
                // checked and returned.
                checkedCustomers.put(listCustomers.indexOf(bean) + 1, bean);
            }
            // 空号码不放入搜索
            if (TextUtils.isEmpty(bean.getUsername()) || "11111111111".equals(bean.getUsername())) {
                continue;
            }
            // Only beans with a usable number enter the map and the search buffers.
            map.put(String.valueOf(bean.getId()), bean);
            SearchBufferInfo buffer = new SearchBufferInfo();
            buffer.setId(String.valueOf(bean.getId()));
            // A nameless bean gets a display name. If it has an index, the name is a
            // source-specific hint string formatted with that index; otherwise the name is its
            // username. Either way it is flagged new.
            if (TextUtils.isEmpty(bean.getName())) {
                if (!TextUtils.isEmpty(bean.getIndex())) {
                    if (!TextUtils.isEmpty("")) {
                        bean.setName("" + bean.getIndex());
                    } else if ("010".equals(bean.getSourceid())) {
                        // QQ
                        bean.setName(ResourceUtil.getStringById(R.string.qq_toke_customer_hint, bean.getIndex()));
                    } else if ("016".equals(bean.getSourceid())) {
                        // 微信
                        bean.setName(ResourceUtil.getStringById(R.string.wechat_toke_customer_hint, bean.getIndex()));
                    } else if ("017".equals(bean.getSourceid())) {
                        // 朋友圈
                        bean.setName(ResourceUtil.getStringById(R.string.pengyouquan_toke_customer_hint, bean.getIndex()));
                    } else if ("018".equals(bean.getSourceid())) {
                        // 短信
                        bean.setName(ResourceUtil.getStringById(R.string.sms_toke_customer_hint, bean.getIndex()));
                    } else {
                        bean.setName(ResourceUtil.getStringById(R.string.toke_customer_hint_s, bean.getIndex()));
                    }
                } else {
                    bean.setName(bean.getUsername());
                }
                bean.setNew(true);
            }
            buffer.setName(bean.getName());
            buffer.setPhoneNumber(bean.getUsername());
            listSearch.add(buffer);
        }

        // No last-contacted time is set on these buffers before they are sorted by it.
        Collections.sort(listSearch, new LastContactedComparator());
        getLocalizeHelper().setSearchBuffers(listSearch);
    }

    /**
     * Raw Comparator that casts both arguments to CustomerBean, so it only works on lists of
     * customers.
     */
    class CreateTimeComparator implements Comparator {
        @Override public int compare(Object arg1, Object arg2) {
            return compareByCreateTime((CustomerBean)arg1, (CustomerBean)arg2);
        }

        public int compareByCreateTime(CustomerBean entry1, CustomerBean entry2) {
            // The order is descending by the string form of createtime, compared character by
            // character, not numerically. "9" sorts before "10" because '9' > '1'. A null
            // createtime becomes the text "null".
            return String.valueOf(entry2.getCreatetime()).compareTo(String.valueOf(entry1.getCreatetime()));
        }
    }

    @Override protected boolean isDelayLoad() {
        return false;
    }

    @Override protected boolean isShowPanelButtonView() {
        return false;
    }

    @Override public boolean isSelectModel() {
        return true;
    }

    @Override public void onCreateBottomMenu(Menu menu) {

    }

    @Override public void onPrepareBottomMenu(Menu menu) {
        // String resource ids double as menu item ids, and onBottomMenuItemSelected matches them.
        menu.add(Menu.NONE, R.string.people_ok, Menu.NONE, R.string.people_ok)
                .setIcon(ViewUtil.getDrawable(mApplicationContext, com.zenralia.phone.R.drawable.plugcommon_bottom_ok_button_selector)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, R.string.people_quicksearch_name, Menu.NONE, R.string.people_quicksearch_name)
                .setIcon(ResourceUtil.getDrawableById(R.drawable.wc_people_close_localpanel)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override public boolean onBottomMenuItemSelected(MenuItem item, MenuItem panelItem) {
        int id = item.getItemId();
        // The panel item's id takes precedence over the menu item's when it is given.
        if (panelItem != null) {
            id = panelItem.getItemId();
        }
        if (id == R.string.people_ok) {
            // 确定
            Intent intent = new Intent();
            List<CustomerBean> list = new ArrayList<>();
            // Values come out in ascending key order, which is list position plus one for
            // pre-checked items and the raw index for tapped ones.
            for (int i = 0; i < checkedCustomers.size(); i++) {
                list.add(checkedCustomers.valueAt(i));
            }
            // Cast needed for putExtra; ArrayList is Serializable.
            intent.putExtra("list_cutomerbean", (Serializable)list);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else if (id == R.string.people_quicksearch_name) {
            onLocalizeButtonClicked();
        }
        // Always reports the item as handled, even for ids that match neither branch.
        return true;
    }
}
