/*
 * Shows the device's contact groups as a checkable list and hands the checked ones back to the
 * calling activity. onActivityCreated sets up the RecyclerView and its GroupAdapter, then starts a
 * GroupLoadTask. The task queries the contacts provider's groups on a background thread, builds
 * GroupListItem objects with member counts, and on the main thread gives them to the adapter and
 * hides the loading view. Check state lives on each GroupListItem and is flipped by row clicks.
 * The bottom bar's OK item gathers the checked items into the activity result; Cancel just
 * finishes.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.customer.beans.GroupListItem;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人分组选择
 * @className：ContactsGroupMutilSelectFragment
 */
public class ContactsGroupMutilSelectFragment extends BaseFragment implements IFragmentBottomMenu{
    /**
     * Kept after onCreateView so initRecyclerView can find the list inside the inflated layout.
     */
    private View rootView;
    private View loadingView;
    private RecyclerView recyclerView;
    private GroupAdapter adapter;
    /**
     * The most recently started load; loadGroups cancels it before starting another.
     */
    private GroupLoadTask loadTask = null;
    /**
     * Last list delivered by the task; the adapter holds this same reference, not a copy.
     */
    private List<GroupListItem> groups = null;

    /**
     * Supplies the SQL where clause for the group query. queryGroups calls it without a null
     * check, so a listener must be set before the task executes.
     */
    public interface GroupQuerySelectionListener {
        String getSelection();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_normal_recycleview_swiperefresh_fragment_layout, container, false);
        // Padding keeps the list clear of the host's top and bottom bars.
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        ((SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout)).setEnabled(false);
        loadingView = rootView.findViewById(R.id.loading_layout);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before loadGroups, because showGroups writes into the adapter this creates.
        initRecyclerView();
        loadGroups();
        // Asks the host to rebuild its bottom bar, which leads to onPrepareBottomMenu adding the
        // Cancel and OK items.
        getBaseActivity().invalidateBottomBar();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GroupAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceStater) {

    }

    @Override
    public void onCreateBottomMenu(Menu menu) {

    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        // The string resource ids double as menu item ids, which onBottomMenuItemSelected compares
        // against.
        menu.add(Menu.NONE, R.string.people_cancel, Menu.NONE, R.string.people_cancel).setIcon(ViewUtil.getDrawable(mApplicationContext, com.zenralia.phone.R.drawable.wc_ku_people_send_image_cancel)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, R.string.people_ok, Menu.NONE, R.string.people_ok).setIcon(ViewUtil.getDrawable(mApplicationContext, com.zenralia.phone.R.drawable.plugcommon_bottom_ok_button_selector)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * Uses the second item's id when it is non-null, otherwise the first's. OK returns RESULT_OK
     * with the checked groups; Cancel finishes without setting a result. Returns true in every
     * case.
     */
    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItem, MenuItem meunItem) {
        int id = menuItem.getItemId();
        if (meunItem != null) {
            id = meunItem.getItemId();
        }
        if (R.string.people_ok == id) {
            List<GroupListItem> list1 = adapter.getCheckedGroups();
            // The activity's own launch intent is reused, so any extras it arrived with travel
            // back alongside the list.
            Intent i = getActivity().getIntent();
            i.putExtra("list_cutomerbean", (Serializable) list1); // 分组列表
            getActivity().setResult(Activity.RESULT_OK, i);
            getActivity().finish();
        }else if (R.string.people_cancel == id) {
            getActivity().finish();
        }
        return true;
    }


    private void loadGroups() {
        if (loadTask != null) {
            // cancel(false) does not interrupt a running query, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so a stale result never reaches the adapter.
            loadTask.cancel(false);
        }

        loadTask = new GroupLoadTask(getActivity(), true);
        loadTask.setSelectionListener(new GroupQuerySelectionListener() {

            @Override
            public String getSelection() {
                // Keeps only groups that have an account type and name and are not auto-add,
                // favorites or deleted groups.
                return "account_type NOT NULL AND account_name NOT NULL AND auto_add=0 AND favorites=0 AND deleted=0" ;

            }
        });
        loadTask.execute();
    }

    public class GroupLoadTask extends AsyncTask<Void, Void, List<GroupListItem>> {
        private Context context = null;
        private boolean flag = false;
        private GroupQuerySelectionListener selectionListener = null;

        public GroupLoadTask(Context paramContext, boolean paramBoolean) {
            context = paramContext;
            flag = paramBoolean;
        }

        public void setSelectionListener(GroupQuerySelectionListener paramGroupQuerySelectionListener) {
            this.selectionListener = paramGroupQuerySelectionListener;
        }

        /**
         * Returns null if the task was cancelled before the work began; otherwise it builds the
         * list.
         */
        protected List<GroupListItem> collectGroups(Void[] paramArrayOfVoid) {
            if (isCancelled()) {
                return null;
            }
            return buildGroupList();
        }

        /**
         * Turns a null from queryGroups (no rows from either URI) into an empty list, so the
         * adapter receives an empty list rather than null.
         */
        private List<GroupListItem> buildGroupList() {
            System.currentTimeMillis();
            List<GroupListItem> localList1 = new ArrayList<GroupListItem>();

            List<GroupListItem> localList2 = queryGroups();
            if (localList2 != null) {
                localList1.addAll(localList2);
            }
            return localList1;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<GroupListItem> doInBackground(Void... voids) {
            return collectGroups(voids);
        }

        protected void onPostExecute(List<GroupListItem> paramList) {
            showGroups(paramList);
        }


        /**
         * Runs on the main thread via onPostExecute. It stores the list in the fragment and shows
         * it.
         */
        protected void showGroups(List<GroupListItem> list){
            groups=list;
            adapter.setGroups(groups);
            loadingView.setVisibility(View.GONE);
        }

        /**
         * Reads group rows, builds one item per usable row, then marks the hidden groups it found
         * as visible. Returns null only when both URIs yield no cursor or no rows.
         */
        private List<GroupListItem> queryGroups() {
            Cursor localObject = null;
            final List<GroupListItem> localList2 = new ArrayList<GroupListItem>();
            ArrayList hiddenGroups = new ArrayList();

            // Columns are read by index, so this order must match the getString and getInt calls
            // below. summ_count is fetched but not read; the member count comes from ContactDao
            // instead.
            String[] projection = { "account_name", "account_type", "data_set", "_id", "title", "group_visible", "summ_count" };
            Uri uri = ContactsContract.Groups.CONTENT_SUMMARY_URI;
            // Sorting by account first keeps each account's groups adjacent, which the row-to-row
            // isNewAccount comparison depends on.
            String sortOrder = "account_type, account_name, data_set, title COLLATE LOCALIZED ASC";
            String selection = selectionListener.getSelection();
            try {
                localObject = this.context.getContentResolver().query(uri, projection, selection, null, sortOrder);
                // If the summary URI gives no cursor or no rows, the same projection, selection
                // and order are retried on Groups.CONTENT_URI. An early return still passes
                // through finally, which closes the cursor.
                if (localObject == null || localObject.getCount() == 0) {
                    if (localObject != null) {
                        localObject.close();
                        localObject = null;
                    }
                    localObject = this.context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, projection, selection, null, sortOrder);
                    if (localObject == null || localObject.getCount() == 0) {
                        return null;
                    }

                }

                String lastAccountName = "";
                String lastAccountType = "";
                String lastDataSet = "";
                while (localObject.moveToNext()) {
                    String accountName = localObject.getString(0);
                    String accountType = localObject.getString(1);
                    String dataSet = localObject.getString(2);
                    long groupdId = localObject.getLong(3);
                    String title = localObject.getString(4);
                    int groupVisible = localObject.getInt(5);
                    // Runs one DAO lookup per group row; the count is the length of the contact
                    // array returned for that single group id.
                    int memberCount = ContactDao.getIntance(getActivity()).getContactInGroups(new long[] { groupdId }).length;

                    // Hidden groups outside the usim account type are collected here so they can
                    // be made visible after the loop.
                    if ((groupVisible == 0) && (!"com.android.contacts.usim".equals(accountType))) {
                        hiddenGroups.add(Long.valueOf(groupdId));
                    }

                    // True when name or type is null or differs from the previous row, or when
                    // data_set differs. Example: rows (a@x, google, "Friends") then (a@x, google,
                    // "Work") give true for the first row (it differs from the initial empty
                    // strings) and false for the second. Both branches build identical items, so
                    // the list is the same either way.
                    boolean isNewAccount = (accountName == null) || (accountType == null) || (!accountName.equals(lastAccountName)) || (!accountType.equals(lastAccountType)) || (!objectEquals(dataSet, lastDataSet));

                    lastAccountName = accountName == null ? "" : accountName;
                    lastAccountType = accountType == null ? "" : accountType;
                    lastDataSet = dataSet;
                    // Rows with an empty account name or type are dropped, but only after the
                    // last-row values were updated, so they still affect the next row's
                    // comparison.
                    if ((StringUtils.isEmpty(accountName)) || (StringUtils.isEmpty(accountType))) {
                        continue;
                    }
                    if (isNewAccount) {
                        GroupListItem localObject3 = new GroupListItem();
                        localObject3.setAccountName(accountName);
                        localObject3.setAccountType(accountType);
                        localObject3.setTitle(title);
                        localObject3.setGroupId(groupdId);
                        localObject3.setEnable(true);
                        localObject3.setUnGrouped(false);
                        localObject3.setDeleteable(true);
                        localObject3.setSystemGroup(false);
                        localObject3.setMemberCount(memberCount);
                        localList2.add(localObject3);
                        continue;
                    }

                    GroupListItem localObject3 = new GroupListItem();
                    localObject3.setAccountName(accountName);
                    localObject3.setAccountType(accountType);
                    localObject3.setTitle(title);
                    localObject3.setGroupId(groupdId);
                    localObject3.setEnable(true);
                    localObject3.setUnGrouped(false);
                    localObject3.setDeleteable(true);
                    localObject3.setSystemGroup(false);
                    localObject3.setMemberCount(memberCount);
                    localList2.add(localObject3);

                }

                // Nulling after close keeps finally from closing the same cursor a second time.
                if (localObject != null) {
                    localObject.close();
                    localObject = null;
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            } finally {
                if (localObject != null) {
                    localObject.close();
                }
            }

            // groups read before a failure are still returned
            if (hiddenGroups.size() > 0) {
                // The update always targets the summary URI, even when rows came from the fallback
                // URI. updateGroupVisibility retries on CONTENT_URI only if that update throws.
                updateGroupVisibility(uri, hiddenGroups);
            }
            return localList2;
        }

        /**
         * Sets group_visible to 1 for every listed id in one update, with a where clause of the
         * form _id IN(...) whose ids are joined with ", " by StringUtil.
         */
        public void updateGroupVisibility(Uri paramUri, ArrayList<Long> vec) {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("group_visible", Integer.valueOf(1));
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append("_id IN(" + StringUtil.join(", ", vec) + ")");
            try {
                // If the given URI throws, the same update is retried on Groups.CONTENT_URI. A
                // second failure is only logged.
                context.getContentResolver().update(paramUri, localContentValues, localStringBuilder.toString(), null);
            } catch (Exception localException1) {
                localException1.printStackTrace();
                try {
                    context.getContentResolver().update(ContactsContract.Groups.CONTENT_URI, localContentValues, localStringBuilder.toString(), null);
                } catch (Exception localException2) {
                    localException2.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds one row's title, member count and checkbox views. The checkbox id comes from the
     * com.zenralia.phone resources, not this module's R.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView countView;
        CheckBoxEx checkBox;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_view);
            countView = (TextView) itemView.findViewById(R.id.count_view);
            checkBox = (CheckBoxEx)itemView.findViewById(com.zenralia.phone.R.id.check_box);

        }
    }
    /**
     * Check state is stored on the GroupListItem objects rather than on the views, so it survives
     * view recycling.
     */
    private class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private View view;
        private final int defaultViewType = 0;
        private List<GroupListItem> groups;

        /**
         * Starts with an empty list, so getItemCount is 0 until the load finishes.
         */
        public GroupAdapter(Context paramContext) {
            groups = new ArrayList<GroupListItem>();
            groups = new ArrayList<GroupListItem>();
        }

        public void setGroups(List<GroupListItem> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }

        /**
         * Returns the checked items in display order. The result is empty when nothing is checked
         * or the load has not finished.
         */
        public List<GroupListItem> getCheckedGroups(){
            List<GroupListItem> idCheckedTemp = new ArrayList<>();
            for (GroupListItem item :
                    groups) {
                if(item.isCheck()){
                    idCheckedTemp.add(item);
                }
            }
            return idCheckedTemp;
        }

        private GroupListItem getGroup(int paramInt) {
            return groups.get(paramInt);
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final GroupListItem item = getGroup(position);
            GroupViewHolder viewHolder = (GroupViewHolder)holder;
            viewHolder.checkBox.setChecked(item.isCheck);
            viewHolder.nameView.setText(item.getTitle());
            viewHolder.countView.setText("(" + item.getMemberCount() + ")");
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setCheck(!item.isCheck());
                    notifyItemChanged(position);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The adapter does not override getItemViewType, so RecyclerView's default of 0 always
            // takes this branch.
            if (viewType == defaultViewType) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.contactgroup_item_layout, parent, false);
                return  new GroupViewHolder(view);
            } else {
                return null;
            }
        }
    }
    /**
     * Null-safe equality: true for the same reference or two nulls. It is used for data_set, which
     * may be null.
     */
    public static boolean objectEquals(Object obj1, Object obj2) {
        return (obj1 == obj2) || ((obj1 != null) && (obj1.equals(obj2)));
    }
}
