/*
 * Lets the user pick several phone contacts from the device address book and hand them back to the
 * calling activity. Nothing loads until READ_CONTACTS is granted: initData asks for it with
 * request code 5, and onSuccess then runs LoadContactsTask. The task reads phone rows through
 * loadContacts and drops contacts on the exclude list. It rebuilds the shared memberBeans map,
 * keyed by the generated bean id, and gives SearchBufferInfo records to the LocalizeHelper. Taps
 * toggle beans in selectedBeans, which tabBarLvAdapter's horizontal strip mirrors, and the OK
 * bottom-menu item returns the selection as a list extra.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zenralia.phone.R;
import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.base.ListMultiSelectListener;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.CustomAsyncTask;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.CustomerExtendBean;
import com.ralrimex.workgroup.lisenter.IMultiMode;
import com.ralrimex.workgroup.lisenter.IOnCheckCountListener;
import com.ralrimex.workgroup.utils.IntentDataUtils;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.zhy.m.permission.MPermissions;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CustomerContactsMultiSelectFragment extends CustomerBaseListFragment implements IFragmentBottomMenu, IFragmentMenu, IFragmentRequestPermission,IMultiMode{

    /**
     * Created in initDataWhenOnCreate and executed only from onSuccess. onDestroy nulls it, so a
     * callback that arrives afterwards starts nothing.
     */
    private LoadContactsTask loadTask;

    /**
     * Contacts whose username (the normalized number) equals the username of any bean here are
     * left out of the list. It comes from IntentDataUtils at creation and may be null, in which
     * case nothing is excluded.
     */
    private List<CustomerBean> excludeBeans;

    /**
     * Current selection, keyed by the 1-based id that loadContacts assigns. It is created only
     * when the fragment has arguments, and the selection methods use it without a null check, so
     * arguments must be supplied.
     */
    private LongSparseArray<CustomerBean> selectedBeans;

    /**
     * Optional; updateSelectionState calls it after every selection change. It stays null until
     * setOnCheckCountListener is called.
     */
    private IOnCheckCountListener checkCountListener;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        final Bundle args = getArguments();
        excludeBeans = IntentDataUtils.getInstance().getExcludeBeans();
        if (args != null) {
            selectedBeans = new LongSparseArray<>();
        }

        loadTask = new LoadContactsTask();
        setListMultitSelectModeListener(new ListMultiSelectListener(){

            @Override
            public boolean isCheckNumber(String number, int position, long id,String sessionId) {
                return selectedBeans.get(id) != null;
            }
        });

    }

    /**
     * Only the reference is dropped; the task is not cancelled here, but a later onSuccess skips
     * execution because the field is null.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        if (loadTask != null) {
            loadTask = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle saveInstance) {
        super.onActivityCreated(saveInstance);
        // On the app's first launch this returns early, leaving the search panel and the top bar
        // untouched.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        mPanelController.hide();

        getBaseActivity().invalidateTopBar();
    }

    @Override
    public void onCreateBottomMenu(Menu menu) {

    }

    /**
     * Each item id is its own string resource id, and onBottomMenuItemSelected compares against
     * those ids. Group 0 holds OK and group 1 holds the quick-search toggle.
     */
    @Override
    public void onPrepareBottomMenu(Menu menu) {

        menu.add(0, com.ralrimex.wq.message.R.string.people_ok, 0, com.ralrimex.wq.message.R.string.people_ok)
                .setIcon(ViewUtil.getDrawable(mApplicationContext, R.drawable.plugcommon_bottom_ok_button_selector))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, com.ralrimex.wq.message.R.string.people_quicksearch_name, 0, com.ralrimex.wq.message.R.string.people_quicksearch_name)
                .setIcon(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_close_localpanel))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * When a second item is passed, its id decides the action instead of the first item's. The
     * method always returns true.
     */
    @Override
    public boolean onBottomMenuItemSelected(MenuItem mi1, MenuItem mi2) {
        int id1 = mi1.getItemId();
        int id2 = id1;
        if (mi2 != null) {
            id2 = mi2.getItemId();
        }
        if (id2 == com.ralrimex.wq.message.R.string.people_ok) {
            Intent result = new Intent();

            List<CustomerBean> customerBeans = new ArrayList<>();

            // valueAt walks the sparse array in ascending key order, so the list is ordered by
            // bean id. An empty selection still finishes with RESULT_OK and an empty list.
            for(int i = 0; i < selectedBeans.size(); i++) {
                CustomerBean customerBean = selectedBeans.valueAt(i);
                customerBeans.add(customerBean);
            }

            // The ArrayList is stored as a Serializable extra under the key "list_cutomerbean",
            // then the host activity finishes.
            result.putExtra("list_cutomerbean", (Serializable) customerBeans);
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();
        } else if (id2 == com.ralrimex.wq.message.R.string.people_quicksearch_name) {
            this.onLocalizeButtonClicked();
        }

        return true;
    }

    @Override
    protected void onItemClick(View view, int position, CustomerBean bean) {

        // Toggles the tapped bean: an id already selected is removed from both the map and the
        // strip, otherwise it is added to both, so the two stay in step.
        long id = bean.getId();
        if (selectedBeans.get(id) != null) {
            selectedBeans.remove(id);
            tabBarLvAdapter.remove(bean);
        } else {
            selectedBeans.put(id, bean);
            tabBarLvAdapter.addDate(bean);
        }

        // The strip is visible exactly while at least one bean is selected.
        if (selectedBeans.size() > 0) {
            ViewUtil.show(getTopScrollListView());
        } else {
            ViewUtil.hide(getTopScrollListView());
        }

        // A tap made while search text is present resets the panel controller.
        if(!TextUtils.isEmpty(mListResult.getSearchText())){
            if(mPanelController != null){
                mPanelController.reset();
            }
        }

        updateSelectionState();
    }

    @Override
    protected void onHorizontalItemClick(int position, long id) {
        // Removes the chip tapped in the strip, looking it up by id. An id not in the selection
        // changes nothing except the refresh below.
        CustomerBean name = selectedBeans.get(id);
        if (name != null) {
            tabBarLvAdapter.remove(name);
            selectedBeans.remove(id);
        }

        // Removal can only shrink the selection, so the strip is only ever hidden here, never
        // shown.
        if (selectedBeans.size() < 1) {
            ViewUtil.hide(getTopScrollListView());
        }

        updateSelectionState();
    }
    @Override
    protected void onClickAddNewListener(View view) {
        super.onClickAddNewListener(view);
        NavigateUtil.startAddCustomerActivity(getActivity());
    }
    @Override
    public void onPrepareMenu(Menu menu) {

    }

    @Override
    public void onCreateMenu(Menu menu) {

    }


    /**
     * Starts the add-customer screen when the add_customer item is chosen; always returns false.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem mi1, MenuItem mi2) {
        int id1 = mi1.getItemId();
        if (id1 == com.ralrimex.wq.message.R.string.add_customer) {
            NavigateUtil.startAddCustomerActivity(getActivity());
        }
        return false;
    }

    @Override
    protected void onResumeData() {

    }

    @Override
    protected boolean isSetTopHeightAndBottomHeight() {
        return true;
    }

    /**
     * Does not load anything itself: it clears the member map and requests READ_CONTACTS with code
     * 5, and loading continues in onSuccess. No request is made when MPermissions reports that a
     * rationale should be shown.
     */
    @Override
    protected void initData(LocalizeHelper mLocalizeHelper, ConcurrentHashMap<String, CustomerBean> memberBeans) {
        memberBeans.clear();

        if (!MPermissions.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS, 5)) {
            MPermissions.requestPermissions(getActivity(), 5, Manifest.permission.READ_CONTACTS);
        }

    }

    /**
     * Adapts the untyped CustomAsyncTask callbacks to typed helpers: showProgress before the work,
     * buildSearchInfos for the work, and applyResults with its ContactsResult afterwards.
     */
    public class LoadContactsTask extends CustomAsyncTask {

        @Override
        protected void onPreExecute(Object[] params) {
            showProgress((Void[]) params);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return buildSearchInfos((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyResults((ContactsResult) result);
        }

        /**
         * Runs the base onPreExecute first, then shows the progress view.
         */
        protected void showProgress(Void... params) {
            super.onPreExecute(params);
            ViewUtil.show(getProgressView());
        }

        /**
         * Rebuilds memberBeans from scratch, filters the loaded contacts, and turns each remaining
         * bean into a SearchBufferInfo whose id string equals its memberBeans key. A null result
         * from loadContacts is treated as empty.
         */
        protected ContactsResult buildSearchInfos(Void... params) {
            ContactsResult contactsResult = new ContactsResult();

            ConcurrentHashMap<String, CustomerBean> memberBeans = getMemberBeans();

            memberBeans.clear();

            List<CustomerBean> contacts = loadContacts();

            if (contacts == null) {
                contacts = new ArrayList<CustomerBean>();
            }
            // 移除重复项
            Set<CustomerBean> contactsSet = new HashSet<CustomerBean>(contacts);

            // The HashSet step relies on CustomerBean's equals and hashCode. HashSet order is
            // unspecified, so the cursor's row order is lost.
            contacts = new ArrayList<CustomerBean>(contactsSet);

            List<SearchBufferInfo> searchList = new ArrayList<>();

            // Each contact is compared by username against every exclude entry, a nested linear
            // scan. For example, contacts numbered A, B and C with an exclude list holding B leave
            // A and C.
            if(excludeBeans != null) {
                List<CustomerBean> excludeList = new ArrayList<>();
                for (CustomerBean up : contacts) {
                    boolean exclude = false;
                    for (CustomerBean user : excludeBeans) {
                        if (up.getUsername().equals(user.getUsername())) {
                            exclude = true;
                            break;
                        }
                    }
                    if(!exclude) {
                        excludeList.add(up);
                    }
                }
                contacts = excludeList;
            }

            // Only contacts that survive exclusion enter memberBeans, so getAllCount and
            // onCheckAll see exactly this set.
            for (CustomerBean up : contacts) {
                memberBeans.put(String.valueOf(up.getId()), up);

                SearchBufferInfo sbi = new SearchBufferInfo();
                sbi.setId(String.valueOf(up.getId()));
                sbi.setName(up.getName());
                sbi.setPhoneNumber(up.getUsername());
                // The time starts at 0 and is overwritten from the extend bean when one is
                // attached. loadContacts here does not read LAST_TIME_CONTACTED.
                long time = 0;
                Object object = up.getExtentObject();
                if(object != null  && object instanceof CustomerExtendBean){
                    CustomerExtendBean cb = (CustomerExtendBean) object;
                    time = cb.lastContactTime;
                }
                sbi.setLastTimeContacted(time);
                searchList.add(sbi);
            }

            contactsResult.results = searchList;

            return contactsResult;
        }

        /**
         * Calls the base onPostExecute before passing the built records to the LocalizeHelper.
         */
        protected void applyResults(ContactsResult result) {
            super.onPostExecute(result);
            getLocalizeHelper().a(result.results);
        }


    }

    /**
     * Carries the search records from buildSearchInfos to applyResults.
     */
    public class ContactsResult {

        List<SearchBufferInfo> results;
    }

    /**
     * Queries all rows of the Phone data table and makes one bean per row with a non-empty number.
     * It then keeps only the first bean for each normalized number. A null cursor or no rows
     * yields an empty list. An exception inside the row loop is printed, and the rows read so far
     * are still returned.
     */
    private List<CustomerBean> loadContacts() {

        ContentResolver cr = mApplicationContext.getContentResolver();
        Cursor cur = null;
        List<CustomerBean> contacts = null;
        try {
            String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,};

            cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);

            if (cur != null) {

                try {

                    int idIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                    int nicknameIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int photoid = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID);
                    int phoneNumberIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                    long contactIdTemp;
                    if (cur.moveToNext()) {

                        contacts = new ArrayList<CustomerBean>();
                        // Bean ids form a 1-based counter that advances only for accepted rows, so
                        // they are not CONTACT_ID. CONTACT_ID is kept in CustomerExtendBean
                        // instead.
                        int i = 1;
                        do {
                            CustomerBean mUserProfile = new CustomerBean();
                            contactIdTemp = cur.getLong(idIndex);
                            mUserProfile.setId(i);
                            mUserProfile.setName(cur.getString(nicknameIndex));
                            CustomerExtendBean extentObject = new CustomerExtendBean();
                            extentObject.contactId = contactIdTemp;
                            extentObject.photoId = cur.getLong(photoid);
                            mUserProfile.setExtentObject(extentObject);

                            String phoneNumber = cur.getString(phoneNumberIndex);
                            // Rows with a null or empty number are skipped and do not use up an
                            // id. Spaces, hyphens and every "+86" are stripped; for example, "+86
                            // 123-4567" becomes "1234567".
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                phoneNumber = phoneNumber.replaceAll(" ", "");
                                phoneNumber = phoneNumber.replace("-", "");
                                phoneNumber = phoneNumber.replace("+86", "");
                                phoneNumber = phoneNumber.trim();
                                mUserProfile.setUsername(phoneNumber);
                                contacts.add(mUserProfile);
                                i++;
                            }

                        } while (cur.moveToNext());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        // 移除重复项
        List<CustomerBean> resultFilterDuppSet = new ArrayList<>();
        Map<String, CustomerBean> duppListMap = new HashMap<String, CustomerBean>();

        // Keeps the first bean in cursor order for each username. A later row with the same
        // number, such as a second contact sharing it, is dropped.
        if (contacts != null) {
            for (CustomerBean singleNeedCheckItem : contacts) {

                CustomerBean resultViewItem = duppListMap.get(singleNeedCheckItem.getUsername());

                if (resultViewItem != null) {
                    continue;
                }

                resultFilterDuppSet.add(singleNeedCheckItem);
                duppListMap.put(singleNeedCheckItem.getUsername(), singleNeedCheckItem);

            }
        }

        return resultFilterDuppSet;
    }

    /**
     * Request code 5 matches the one used in initData. Execution happens only while the task
     * reference is still set.
     */
    @Override
    public void onSuccess(int requestCode) {

        switch (requestCode) {

            case 5:

                if (loadTask != null) {
                    loadTask.execute(new Void[0]);
                }
                break;

        }
    }

    @Override
    protected boolean isDelayLoad() {
        return false;
    }

    @Override
    protected LocalizeHelper setLocalizeHelper() {
        return new LocalizeHelper();
    }

    /**
     * Notifies the count listener, then redraws the contact list so the check marks follow
     * selectedBeans.
     */
    private void updateSelectionState() {
        if(checkCountListener != null){
            checkCountListener.updateCheckCount();
        }
        getContactListAdapter().notifyDataSetChanged();
    }

    @Override
    protected boolean isSelectModel() {
        return true;
    }

    /**
     * Counts the loaded members after exclusion; the result is 0 before loading or when the map is
     * null.
     */
    @Override
    public int getAllCount() {
        ConcurrentHashMap<String, CustomerBean> customerBeans = getMemberBeans();
        int size = 0;
        if(customerBeans != null) {
            size = customerBeans.size();
        }
        return size;
    }

    @Override
    public int getSelectCount() {
        return selectedBeans.size();
    }

    @Override
    public void setOnCheckCountListener(IOnCheckCountListener checkCountListener) {
        this.checkCountListener = checkCountListener;
    }

    /**
     * Selects every loaded member. The strip is cleared first and then refilled, so beans that
     * were already selected are not added to it twice.
     */
    @Override
    public void onCheckAll() {
        ConcurrentHashMap<String, CustomerBean> memberBeans = getMemberBeans();
        tabBarLvAdapter.clear();
        if( memberBeans != null && memberBeans.size() > 0){
            for (Map.Entry<String, CustomerBean> item : memberBeans.entrySet()) {
                CustomerBean value = item.getValue();
                selectedBeans.put(value.getId(),value);
                tabBarLvAdapter.addDate(value);
            }
        }
        if (selectedBeans.size() > 0) {
            ViewUtil.show(getTopScrollListView());
        }
        updateSelectionState();
    }

    /**
     * Unselects every loaded member and removes it from the strip. The strip is then cleared
     * regardless of what remains in selectedBeans.
     */
    @Override
    public void onCancelAll() {
        ConcurrentHashMap<String, CustomerBean> memberBeans = getMemberBeans();
        if( memberBeans != null && memberBeans.size() > 0){
            for (Map.Entry<String, CustomerBean> item : memberBeans.entrySet()) {
                CustomerBean value = item.getValue();
                selectedBeans.remove(value.getId());
                tabBarLvAdapter.remove(value);
            }
        }
        if (selectedBeans.size() > 0) {
            ViewUtil.show(getTopScrollListView());
        } else {
            ViewUtil.hide(getTopScrollListView());
        }
        tabBarLvAdapter.clear();
        updateSelectionState();
    }

    @Override
    protected boolean isShowPanelButtonView() {
        return false;
    }

    @Override
    protected boolean isShowPhone(){
        return true;
    }
}
