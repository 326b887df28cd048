/*
 * Lists the current company's departments in a tree and, depending on the arguments, either picks
 * one, marks several, or opens a department's member list. The departments come from one HTTP
 * query, with stores removed unless they are requested, and the result replaces the departments
 * list behind the adapter. In multi mode the checked state lives in the checkedItems map, keyed by
 * eoid. The adapter reads it through CheckedItemSelector, row clicks toggle it, and the top bar's
 * batch callback reads and edits it. After each change refreshBatchState redraws the rows and the
 * top bar counters. Multi mode also switches the top bar to batch editing and adds a confirm item
 * to the bottom menu.
 */
package com.ralrimex.workgroup.member.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.adapter.DepartmentTreeAdapter;
import com.ralrimex.workgroup.base.ListMultiSelectListener;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.DepartmentBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentListFragment extends BaseFragment implements IFragmentBottomMenu, IFragmentMenu {
    private View rootView;
    private CompanyBean companyBean;
    private ListView treeListView;
    private DepartmentTreeAdapter<DepartmentBean> adapter;
    /**
     * Stays empty until the query returns and is then replaced whole. getAllIds and row clicks
     * both read it, so they always see the latest filtered list.
     */
    private List<DepartmentBean> departments = new ArrayList<DepartmentBean>();

    private boolean singleSelect;
    private boolean multiSelect;

    /**
     * Presence of a key means that eoid is checked. The shared non-null marker is stored only so
     * that get() != null can test presence.
     */
    private HashMap<String, Object> checkedItems = new HashMap<String, Object>();
    private Object checkedMarker = new Object();
    private boolean showStore = false;

    /**
     * The top bar calls these in batch mode. Every operation walks getAllIds, so it acts on the
     * loaded departments only.
     */
    private TopBar.BatchCallBack batchCallBack = new TopBar.BatchCallBack() {

        @Override
        public void onSelectAllItems() {
            // Putting an id that is already present overwrites the same key, so selecting all
            // twice does not double the count.
            String[] ids = getAllIds();
            if (ids != null && ids.length > 0) {
                for (String id : ids) {
                    checkedItems.put(id, checkedMarker);
                }
            }
            treeListView.invalidateViews();
            refreshBatchState();
        }

        @Override
        public void onClearAllItems() {
            // After removing the loaded ids the map is cleared as well, which also drops keys that
            // are no longer in the list.
            String[] ids = getAllIds();
            if (ids != null && ids.length > 0) {
                for (String id : ids) {
                    checkedItems.remove(id);
                }
            }
            checkedItems.clear();
            refreshBatchState();
        }

        @Override
        public int getTotalItemCount() {
            String[] ids = getAllIds();
            return (ids != null) ? ids.length : 0;
        }

        // Counts only keys that belong to the current list. With three departments, two of them
        // checked and one stale key in the map, the result is 2.
        @Override
        public int getCheckedItemCount() {
            String[] ids = getAllIds();
            int count = 0;
            if (ids != null && ids.length > 0) {
                for (String id : ids) {
                    Object stored = checkedItems.get(id);
                    if (stored != null) {
                        count++;
                    }
                }
            }
            return count;
        }
    };

    /**
     * Leaves the activity without setting a result.
     */
    private View.OnClickListener batchExitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    /**
     * The company comes from InitDataUtil, not from the arguments. All three flags default to
     * false. If both select flags are set, the single choice wins in the click handler.
     */
    @Override
    public void initDataWhenOnCreate(Bundle svedInstanceState) {
        Bundle args = getArguments();
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        singleSelect = args.getBoolean("single_department", false);
        multiSelect = args.getBoolean("multi_department", false);
        showStore = args.getBoolean("is_show_store");
    }

    /**
     * The bottom bar is padded for only in multi mode, the only mode that adds a bottom menu item.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_orgnazition_layout, null, false);
        if (multiSelect) {
            rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        } else {
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the views are never bound and no query is made.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        bindViews();
        loadDepartments();

        // The batch style and its callbacks are installed only for multi mode, while the top bar
        // is redrawn in every mode.
        if (multiSelect) {
            getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE);
            getTopBar().setBatchCallBack(batchCallBack);
            getTopBar().setBatchExitListener(batchExitListener);
        }
        getBaseActivity().invalidateTopBar();
    }

    /**
     * The adapter is null until the first load succeeds, but the top bar is still told to refresh
     * its counts.
     */
    private void refreshBatchState() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getTopBar().notifyBatchStateChanged();
    }

    /**
     * Returns the eoids in list order, one per department, duplicates included; the array is empty
     * before any load.
     */
    protected String[] getAllIds() {
        String[] ids = new String[departments.size()];
        int index = 0;
        for (DepartmentBean bean : departments) {
            ids[index] = bean.getEoid();
            index++;
        }
        return ids;
    }

    /**
     * Without a current company no request is made, and the tree stays empty.
     */
    private void loadDepartments() {
        if (companyBean == null) {
            return;
        }

        addHttpHandler(LogicHttpImpl.create(getActivity()).QureyAllDepartmentByCid(companyBean.getCid(), false,
                new IInterFace.IQueryWGUserByDepartmentLisenter() {

                    @Override
                    public void getResult(List<DepartmentBean> result) {
                        // With showStore false, stores are dropped: [A, store B, C] becomes [A,
                        // C]. A null result shows a toast, while an empty list gives an empty
                        // tree.
                        if (result != null) {
                            List<DepartmentBean> list = new ArrayList<DepartmentBean>();
                            for (DepartmentBean bean : result) {
                                if (showStore) {
                                    list.add(bean);
                                } else {
                                    if (!bean.isStore()) {
                                        list.add(bean);
                                    }
                                }
                            }
                            departments = list;

                            try {
                                // The adapter gets the filtered list, the value 10 and two tree
                                // icons. Its reflection exceptions are only printed, and
                                // departments has already been replaced by then.
                                adapter = new DepartmentTreeAdapter<DepartmentBean>(treeListView, getActivity(), list, 10, new int[]{
                                        R.drawable.wc_tree_ex, R.drawable.wc_tree_ec});
                                adapter.setDepartments(list);
                                treeListView.setOnItemClickListener(itemClickListener);
                                treeListView.setAdapter(adapter);
                                adapter.setListener(new CheckedItemSelector());
                                if (multiSelect) {
                                    adapter.setMultiSelect(true);
                                }
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToast("数据为空", false);
                        }
                    }

                    @Override
                    public void getFailure(String error) {
                        showToast("查询失败", false);
                    }
                }));
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The bean is taken by position from departments, so the adapter's row order is
            // expected to follow that list.
            DepartmentBean bean = departments.get(position);
            if (singleSelect) {
                Intent intent = new Intent();
                intent.putExtra("department_bean", bean);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else if (multiSelect) {
                // A click toggles the row's eoid in the map, then the rows and the counters are
                // refreshed.
                Object stored = checkedItems.get(bean.getEoid());
                if (stored != null) {
                    checkedItems.remove(bean.getEoid());
                } else {
                    checkedItems.put(bean.getEoid(), checkedMarker);
                }
                refreshBatchState();
            } else {
                NavigateUtil.startDepartmentMemberList(getActivity(), bean);
            }
        }
    };

    private void bindViews() {
        treeListView = (ListView) rootView.findViewById(R.id.id_tree);
        treeListView.setDivider(null);
    }

    /**
     * The adapter asks per row whether its id is checked; only the id argument is consulted.
     */
    private class CheckedItemSelector implements ListMultiSelectListener {

        @Override
        public boolean isCheckNumber(String id, int position, long rowId, String text) {
            Object obj = checkedItems.get(id);
            if (obj != null) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Copies the map's keys into an array in HashMap iteration order, which has no defined
     * sequence.
     */
    private String[] getCheckedIds() {
        List idlist = new ArrayList();
        for (Map.Entry<String, Object> entry : checkedItems.entrySet()) {
            idlist.add(entry.getKey());
        }
        String[] ids = new String[idlist.size()];
        for (int i = 0; i < idlist.size(); i++) {
            ids[i] = (String) idlist.get(i);
        }
        return ids;
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public void onPrepareMenu(Menu menu) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem1, MenuItem menuItem2) {
        int itemId = menuItem1.getItemId();
        switch (itemId) {
        }
        return false;
    }
    
    /**
     * The string resource id doubles as the menu item id, and onBottomMenuItemSelected matches it
     * against the same constant.
     */
    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if (multiSelect) {
            menu.add(Menu.NONE, R.string.people_ok, Menu.NONE, R.string.people_ok);
        }
    }

    @Override
    public void onCreateBottomMenu(Menu menu) {
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuItem1, MenuItem menuItem2) {
        int itemId = menuItem1.getItemId();
        // When a second item is passed, its id replaces the first one's. The method reports the
        // event as handled in every case.
        if (menuItem2 != null) {
            itemId = menuItem2.getItemId();
        }

        if (itemId == R.string.people_ok) {
            getCheckedIds();
        }

        return true;
    }
}
