/*
 * Lists the customers of one source within a store of the current company, with a bottom-bar
 * button that opens quick search. initDataWhenOnCreate reads the source and store ids from the
 * arguments and takes the company from PersonInfoManager. initData sends one
 * selectConsumerBySource request, and its callback fills the id-keyed customer map and the search
 * entries given to the LocalizeHelper. Tapping a row opens that customer's detail screen, and the
 * add button opens the add-customer screen without a store.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CustomerSourceGroupFragment extends CustomerBaseListFragment implements IFragmentBottomMenu, IFragmentMenu {

    private String sourceId;
    private CompanyBean company;
    private String sid;


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        // The arguments are read without a null check, so this fragment must be created with a
        // bundle holding "sourceid" and "sid".
        Bundle args = getArguments();
        sourceId = args.getString("sourceid");
        sid = args.getString("sid");
        company = PersonInfoManager.getInstance().getCompanyBean();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the panel hiding, padding and top bar invalidation are skipped.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        mPanelController.hide();
        // Padding the root view by the top bar height places the list below the bar. Only the top
        // bar is invalidated here.
        getView().setPadding(0, getTopBarHeight(), 0, 0);
        getBaseActivity().invalidateTopBar();
    }

    @Override
    protected void onResumeData() {

    }

    @Override
    protected void initData(final LocalizeHelper localizeHelper, final ConcurrentHashMap<String, CustomerBean> customerMap) {
        // The map is emptied before the request, so a reload does not keep earlier entries.
        customerMap.clear();
        ViewUtil.show(getProgressView());
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerBySource(company.getCid(), sid, sourceId, false, new IInterFace.ICustomerListener() {
            @Override
            public void getResult(List<CustomerBean> customers) {

                // A null response becomes an empty list, and the HashSet pass then drops
                // duplicates as judged by CustomerBean's equals and hashCode.
                customers = customers == null ? new ArrayList<CustomerBean>() : customers;
                customers = new ArrayList<CustomerBean>(new HashSet<CustomerBean>(customers));
                List<SearchBufferInfo> infoBufferList = new ArrayList<SearchBufferInfo>();
                // Every returned customer is kept: there is no username filter and no create-time
                // sort, and a blank name falls back only to the username.
                for (CustomerBean customer : customers) {
                    customerMap.put(String.valueOf(customer.getId()), customer);
                    SearchBufferInfo info = new SearchBufferInfo();
                    info.setId(String.valueOf(customer.getId()));
                    if (TextUtils.isEmpty(customer.getName())){
                        customer.setName(customer.getUsername());
                    }
                    info.setName(customer.getName());
                    info.setPhoneNumber(customer.getUsername());

                    // Levels 1 to 4 get weights 200, 150, 100 and 50 and a level label as sort
                    // key. Any other level leaves both the weight and the sort key unset.
                    if (customer.getLevel() == 1) {
                        info.setLastTimeContacted(200);
                        customer.setSortKey(ResourceUtil.getStringById(R.string.customer_level_super_a));
                    } else if (customer.getLevel() == 2) {
                        info.setLastTimeContacted(150);
                        customer.setSortKey(ResourceUtil.getStringById(R.string.customer_level_a));
                    } else if (customer.getLevel() == 3) {
                        info.setLastTimeContacted(100);
                        customer.setSortKey(ResourceUtil.getStringById(R.string.customer_level_b));
                    } else if (customer.getLevel() == 4) {
                        info.setLastTimeContacted(50);
                        customer.setSortKey(ResourceUtil.getStringById(R.string.customer_level_c));
                    }

                    infoBufferList.add(info);
                }

                localizeHelper.a(infoBufferList);
            }
        }));
    }

    @Override
    protected void onItemClick(View v, int position, CustomerBean customerBean) {
        NavigateUtil.startCustomerDetailActivity(getActivity(), customerBean);
    }

    @Override
    protected void onClickAddNewListener(View v) {
        super.onClickAddNewListener(v);
        // Unlike the single-select list, no StoreBean is passed, so the new customer is not tied
        // to this store.
        NavigateUtil.startAddCustomerActivity(getActivity());
    }

    @Override
    protected boolean isDelayLoad() {
        return false;
    }

    @Override
    protected LocalizeHelper setLocalizeHelper() {
        return new LocalizeHelper();
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public void onPrepareMenu(Menu menu) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menu, MenuItem source) {
        // No action bar items are added for this fragment, and clicks are reported as not
        // consumed.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // ////////////////////////////////////////////////////////
    // BottomBarMenu
    // ///////////////////////////////////////////////////////

    @Override
    public void onCreateBottomMenu(Menu bottomMenu) {
    }

    @Override
    public void onPrepareBottomMenu(Menu bottomMenu) {
        MenuItem localPanel = bottomMenu.add(1, R.string.people_quicksearch_name,
                0, R.string.people_quicksearch_name)
                .setIcon(ResourceUtil.getDrawableById(R.drawable.wc_people_close_localpanel));
        localPanel.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem bottomMenu, MenuItem source) {
        // When a source item is given, its id replaces the bottom-menu item's id. Every click
        // returns true.
        int id = bottomMenu.getItemId();
        if (source != null) {
            id = source.getItemId();
        }
        if (id == R.string.people_quicksearch_name) {
            onLocalizeButtonClicked();
        }
        return true;
    }
}
