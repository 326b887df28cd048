/*
 * Shows a multi-select customer list built from a list of CustomerBean objects, with a list of
 * phone numbers that start out checked, and returns the chosen customers to the calling activity.
 * refreshData removes duplicate beans, sorts them, fills in missing names and loads the member map
 * and search entries. It also records pre-checked rows in mSelectBeans, keyed by row position. Row
 * taps toggle entries in that map, and the OK bottom-menu item puts the selected beans in the
 * result intent.
 */
package com.ralrimex.workgroup.customerLbrary;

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
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.customer.fragment.CustomerBaseListFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SelectCustomerItemFragment extends CustomerBaseListFragment implements IFragmentBottomMenu {
    private List<CustomerBean> mCustomerBeans;
    /**
     * Selected customers keyed by list row position; it is created in initDataWhenOnCreate, and
     * its key order sets the order of the returned list.
     */
    private LongSparseArray<CustomerBean> mSelectBeans;
    private String mSid;
    /**
     * Phone numbers shown as checked; refreshData and the check listener both read it, so it must
     * be set before data loads.
     */
    private List<String> mExceptNumbers;

    /**
     * Stores the list, swapping null for an empty list. It rebuilds the view only when reset is
     * true, a non-null list was passed and the member map exists; otherwise the list waits for the
     * next initData. A reset also drops every current selection.
     */
    public void setCustomerBeans(List<CustomerBean> customerBean, boolean reset) {
        mCustomerBeans = customerBean;
        if (mCustomerBeans == null) {
            mCustomerBeans = new ArrayList<>();
        }
        if (customerBean != null && reset) {
            if (getMemberBeans() != null) {
                getMemberBeans().clear();
                if (mSelectBeans != null) {
                    mSelectBeans.clear();
                }
                refreshData(mCustomerBeans, getMemberBeans());
            }
        }
    }

    public void setmSid(String sid) {
        mSid = sid;
    }

    public void setmExceptNumbers(List<String> numbers) {
        mExceptNumbers = numbers;
    }

    @Override protected boolean isDelayLoad() {
        return false;
    }

    @Override public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        mSelectBeans = new LongSparseArray<>();
        // A row counts as checked if its position is selected or its number is in the except list,
        // so both sources must agree when a row is unchecked.
        setListMultitSelectModeListener(new ListMultiSelectListener() {
            @Override
            public boolean isCheckNumber(String phoneNumber, int position, long id, String name) {
                return mSelectBeans.get(position) != null || mExceptNumbers.contains(phoneNumber);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!BaseApplication.getInstance().isFirstLaunch()) {
            mPanelController.show();
            getBaseActivity().invalidateTopBar();
        }
    }

    @Override
    protected void onClickAddNewListener(View view) {
        super.onClickAddNewListener(view);
        StoreBean storeBean = new StoreBean();
        storeBean.setSid(mSid);
        NavigateUtil.startAddCustomerActivity(getActivity(), storeBean);
    }

    @Override protected void onItemClick(View view, int position, CustomerBean customerBean) {
        // Toggles the selection for this row. Unchecking also takes the number out of the except
        // list, because otherwise isCheckNumber would keep the row checked. Notifying the adapter
        // redraws every check mark.
        if (mSelectBeans.get(position) != null) {
            mSelectBeans.remove(position);
            mExceptNumbers.remove(customerBean.getUsername());
        } else {
            mSelectBeans.put(position, customerBean);
        }
        getContactListAdapter().notifyDataSetChanged();
    }

    @Override protected void setItemNameView(ContactViewHolder holder, CustomerBean customerBean, int position) {
        super.setItemNameView(holder, customerBean, position);
        // A new bean with an index has a name built from a hint, so its number is shown as a
        // second line; any other row hides that view.
        if (customerBean.isNew() && !TextUtils.isEmpty(customerBean.getIndex())) {
            ViewUtil.show(holder.nameView);
            holder.nameView.setText(customerBean.getUsername());
            ViewUtil.setListNumberStyle(mApplicationContext, holder.nameView);
        } else {
            ViewUtil.hide(holder.nameView);
        }
    }

    @Override
    protected void initData(LocalizeHelper localizeHelper, ConcurrentHashMap<String, CustomerBean> memberBeans) {
        // Empties the map first so that entries from a previous list do not survive the rebuild.
        memberBeans.clear();
        refreshData(mCustomerBeans, memberBeans);
    }

    protected synchronized void refreshData(List<CustomerBean> customerBeans, ConcurrentHashMap<String, CustomerBean> memberBeans) {
        if (customerBeans == null) {
            customerBeans = new ArrayList<>();
        }
        // Copying through a HashSet drops beans that are equal by CustomerBean's equals and
        // hashCode, and leaves an arbitrary order that the sort then fixes.
        List<CustomerBean> beans = new ArrayList<>(new HashSet<>(customerBeans));
        List<SearchBufferInfo> searchInfos = new ArrayList<>();
        Collections.sort(beans, new DateSortUitl());
        for (CustomerBean customerBean : beans) {
            // Skip entries without a number or with the placeholder number
            if (TextUtils.isEmpty(customerBean.getUsername())
                    || "11111111111".equals(customerBean.getUsername())) {
                continue;
            }
            // Example: if the first two kept beans are not in the except list and the third is,
            // searchInfos holds two entries at that point, so the third is stored under key 3.
            if (mExceptNumbers.contains(customerBean.getUsername())) {
                // Pre-selected customers are keyed by the row they get: one past their index among
                // the listed entries, after the padding row.
                mSelectBeans.put(searchInfos.size() + 1, customerBean);
            }
            // The key is the id as text, so two beans with the same id leave only the later one in
            // the map, while both still get search entries.
            memberBeans.put(String.valueOf(customerBean.getId()), customerBean);
            SearchBufferInfo information = new SearchBufferInfo();
            information.setId(String.valueOf(customerBean.getId()));

            // A bean without a name gets one. With an index, it gets a hint string chosen by its
            // source id and filled with the index, using a general hint for other ids; without an
            // index, it gets its phone number. Either way it is marked new.
            if (TextUtils.isEmpty(customerBean.getName())) {
                if (!TextUtils.isEmpty(customerBean.getIndex())) {
                    if (!TextUtils.isEmpty("")) {
                        customerBean.setName("" + customerBean.getIndex());
                    } else if ("010".equals(customerBean.getSourceid())) {
                        customerBean.setName(ResourceUtil.getStringById(R.string.qq_toke_customer_hint, customerBean.getIndex()));
                    } else if ("016".equals(customerBean.getSourceid())) {
                        customerBean.setName(ResourceUtil.getStringById(R.string.wechat_toke_customer_hint, customerBean.getIndex()));
                    } else if ("017".equals(customerBean.getSourceid())) {
                        customerBean.setName(ResourceUtil.getStringById(R.string.pengyouquan_toke_customer_hint, customerBean.getIndex()));
                    } else if ("018".equals(customerBean.getSourceid())) {
                        customerBean.setName(ResourceUtil.getStringById(R.string.sms_toke_customer_hint, customerBean.getIndex()));
                    } else {
                        customerBean.setName(ResourceUtil.getStringById(R.string.toke_customer_hint_s, customerBean.getIndex()));
                    }
                } else {
                    customerBean.setName(customerBean.getUsername());
                }
                customerBean.setNew(true);
            }
            information.setName(customerBean.getName());
            information.setPhoneNumber(customerBean.getUsername());
            searchInfos.add(information);
        }
        // The search entries are re-sorted, but none has a last-contacted time, so this stable sort
        // keeps the order of beans that the pre-selected keys above rely on.
        Collections.sort(searchInfos, new LastContactedComparator());
        getLocalizeHelper().a(searchInfos);
    }

    @Override protected LocalizeHelper setLocalizeHelper() {
        return new LocalizeHelper();
    }

    @Override public void onCreateBottomMenu(Menu menu) {
    }

    @Override protected void onResumeData() {
    }

    @Override public void onPrepareBottomMenu(Menu menu) {
        // The item ids are the string resource ids that onBottomMenuItemSelected compares against;
        // both items always show as actions.
        menu.add(Menu.NONE, R.string.people_ok, Menu.NONE, R.string.people_ok).setIcon(ViewUtil.getDrawable(mApplicationContext,
                com.zenralia.phone.R.drawable.plugcommon_bottom_ok_button_selector)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, R.string.people_quicksearch_name, Menu.NONE,
                R.string.people_quicksearch_name).setIcon(ResourceUtil.getDrawableById(R.drawable.wc_people_close_localpanel)).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem multiChoiceMenuItem) {
        int itemId = menuItem.getItemId();
        // When a multi-choice item is passed, its id is the one acted on.
        if (multiChoiceMenuItem != null) {
            itemId = multiChoiceMenuItem.getItemId();
        }
        if (itemId == R.string.people_ok) {
            Intent intent = new Intent();
            List<CustomerBean> customerBeans = new ArrayList<>();
            // LongSparseArray keeps its keys sorted, so the result list follows row order.
            for (int i = 0; i < mSelectBeans.size(); i++) {
                customerBeans.add(mSelectBeans.valueAt(i));
            }
            // The list goes under the extra key list_cutomerbean, which is the key a receiving
            // activity must read.
            intent.putExtra("list_cutomerbean", (Serializable) customerBeans);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else if (itemId == R.string.people_quicksearch_name) {
            onLocalizeButtonClicked();
        }
        return true;
    }

    @Override protected boolean isShowPanelButtonView() {
        return false;
    }

    @Override public boolean isSelectModel() {
        return true;
    }

    class DateSortUitl implements Comparator<CustomerBean> {

        @Override
        public int compare(CustomerBean p1, CustomerBean p2) {
            // Compares the text of the creation times with p2 first, so the newest comes first
            // when values have the same length; for example "200" sorts ahead of "150".
            return String.valueOf(p2.getCreatetime()).compareTo(String.valueOf(p1.getCreatetime()));
        }
    }
}
