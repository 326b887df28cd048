/*
 * Lets the user pick a single phone contact and returns it in the "CustomerBean" extra with
 * RESULT_OK. initData requests READ_CONTACTS with code 5, and onSuccess then runs
 * LoadContactsTask. The task reads and normalizes phone rows through loadContacts, including the
 * last-contacted time. It then rebuilds memberBeans and passes SearchBufferInfo records to the
 * LocalizeHelper for searching. Rows without a usable number are kept by loadContacts and filtered
 * out later in buildSearchInfos. The top menu adds an action that opens the add-customer screen.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.CustomAsyncTask;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.CustomerExtendBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CustomerContactsSingleSelectFragment extends CustomerBaseListFragment implements IFragmentBottomMenu, IFragmentMenu, IFragmentRequestPermission {

    /**
     * Executed only from onSuccess. onDestroy nulls it, so a callback that arrives afterwards
     * starts nothing.
     */
    private LoadContactsTask loadTask;

    private String sessionId;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        // The "sid" argument is read only when arguments exist; otherwise sessionId stays null.
        final Bundle args = getArguments();
        if (args != null) {
            sessionId = args.getString("sid");
        }

        loadTask = new LoadContactsTask();
    }

    /**
     * Only the reference is dropped; the task is not cancelled here.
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
     * Adds only the quick-search toggle; its item id is its string resource id, which
     * onBottomMenuItemSelected matches.
     */
    @Override
    public void onPrepareBottomMenu(Menu menu) {

        menu.add(1, R.string.people_quicksearch_name, 0, R.string.people_quicksearch_name)
                .setIcon(ResourceUtil.getDrawableById(R.drawable.wc_people_close_localpanel))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    }

    /**
     * When a second item is passed, its id decides the action. The method always returns true.
     */
    @Override
    public boolean onBottomMenuItemSelected(MenuItem mi1, MenuItem mi2) {
        int id1 = mi1.getItemId();
        int id2 = id1;
        if (mi2 != null) {
            id2 = mi2.getItemId();
        }
        if (id2 == R.string.people_quicksearch_name) {
            this.onLocalizeButtonClicked();
        }

        return true;
    }

    /**
     * A tap ends the picker at once, putting the bean in the result as the "CustomerBean" extra.
     * No selection state is kept.
     */
    @Override
    public void onItemClick(View view, int position, CustomerBean bean) {
        Intent intent = new Intent();
        intent.putExtra("CustomerBean", bean);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected void onClickAddNewListener(View view) {
        super.onClickAddNewListener(view);
        NavigateUtil.startAddCustomerActivity(getActivity());
    }

    /**
     * The item id is the add_customer string resource id, which onMenuItemSelected matches to open
     * the add-customer screen.
     */
    @Override
    public void onPrepareMenu(Menu menu) {
        //添加客户
        menu.add(0, R.string.add_customer, 0, R.string.add_customer)
                .setIcon(com.zenralia.phone.R.drawable.plugcommon_actionbar_ic_add)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    }

    @Override
    public void onCreateMenu(Menu menu) {

    }


    /**
     * Always returns false, whichever item was chosen.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem mi1, MenuItem mi2) {
        int id1 = mi1.getItemId();
        if (id1 == R.string.add_customer) {
            NavigateUtil.startAddCustomerActivity(getActivity());
        }
        return false;
    }

    @Override
    protected void onResumeData() {

    }

    /**
     * Clears the member map and requests READ_CONTACTS with code 5; loading continues in
     * onSuccess. No request is made when MPermissions reports that a rationale should be shown.
     */
    @Override
    protected void initData(LocalizeHelper mLocalizeHelper, ConcurrentHashMap<String, CustomerBean> memberBeans) {
        memberBeans.clear();

        if (!MPermissions.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS, 5)) {
            MPermissions.requestPermissions(getActivity(), 5, Manifest.permission.READ_CONTACTS);
        }
    }

    /**
     * Routes the untyped CustomAsyncTask callbacks to showProgress, buildSearchInfos and
     * applyResults.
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

        protected void showProgress(Void... params) {
            super.onPreExecute(params);
            ViewUtil.show(getProgressView());
        }

        /**
         * Rebuilds memberBeans from scratch and creates one SearchBufferInfo per kept bean. The
         * record's id string equals the bean's memberBeans key.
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

            // The HashSet relies on CustomerBean's equals and hashCode, and its iteration order is
            // unspecified.
            contacts = new ArrayList<CustomerBean>(contactsSet);

            List<SearchBufferInfo> searchList = new ArrayList<>();
            for (CustomerBean up : contacts) {
                // Beans with an empty username or exactly "11111111111" are skipped, so they
                // appear neither in memberBeans nor in search results.
                if (TextUtils.isEmpty(up.getUsername()) || "11111111111".equals(up.getUsername())) {
                    continue;
                }
                memberBeans.put(String.valueOf(up.getId()), up);

                SearchBufferInfo sbi = new SearchBufferInfo();
                sbi.setId(String.valueOf(up.getId()));
                sbi.setName(up.getName());
                sbi.setPhoneNumber(up.getUsername());
                // The time defaults to 0 and is replaced by lastContactTime from the attached
                // extend bean, which loadContacts fills from the provider.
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
         * Calls the base onPostExecute before passing the records to the LocalizeHelper.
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
     * Builds one bean per Phone row, including rows with no number, then keeps the first bean per
     * normalized number. A null cursor or no rows yields an empty list. An exception inside the
     * row loop is printed, and the rows read so far are still returned.
     */
    private List<CustomerBean> loadContacts() {

        ContentResolver cr = mApplicationContext.getContentResolver();
        Cursor cur = null;
        List<CustomerBean> contacts = null;
        try {
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED
            };

            cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);

            if (cur != null) {

                try {

                    int idIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                    int nicknameIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int photoId = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID);
                    int phoneNumberIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    // Index of the last-contacted column, which is copied into CustomerExtendBean
                    // for each row.
                    int lastTimeContactedIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED);
                    long contactIdTemp;
                    if (cur.moveToNext()) {

                        contacts = new ArrayList<CustomerBean>();
                        // Ids form a 1-based counter that advances for every row here, so they
                        // differ from the CONTACT_ID kept in the extend bean.
                        int i = 1;
                        do {
                            CustomerBean mUserProfile = new CustomerBean();
                            contactIdTemp = cur.getLong(idIndex);
                            mUserProfile.setId(i);
                            mUserProfile.setName(cur.getString(nicknameIndex));
                            CustomerExtendBean customerExtendBean = new CustomerExtendBean();
                            customerExtendBean.contactId = contactIdTemp;
                            customerExtendBean.photoId = cur.getLong(photoId);
                            customerExtendBean.lastContactTime = cur.getLong(lastTimeContactedIndex);
                            mUserProfile.setExtentObject(customerExtendBean);
                            String phoneNumber = cur.getString(phoneNumberIndex);
                            // A null number becomes empty so the replace calls cannot fail. Such
                            // beans are kept here and dropped later in buildSearchInfos.
                            if (phoneNumber == null) {
                                phoneNumber = "";
                            }

                            // Strips spaces, hyphens and every "+86"; for example, "+86 123-4567"
                            // becomes "1234567".
                            phoneNumber = phoneNumber.replaceAll(" ", "");
                            phoneNumber = phoneNumber.replace("-", "");
                            phoneNumber = phoneNumber.replace("+86", "");
                            phoneNumber = phoneNumber.trim();
                            mUserProfile.setUsername(phoneNumber);
                            contacts.add(mUserProfile);
                            i++;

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

        // Keeps the first bean per username in cursor order. All rows with an empty number share
        // the key "", so only the first of them survives, and buildSearchInfos then drops it.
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
     * Request code 5 matches initData. The task runs only while the reference is still set.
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
    @Override
    protected boolean isShowPanelButtonView() {
        return false;
    }

    @Override
    protected boolean isShowPhone(){
        return true;
    }



}
