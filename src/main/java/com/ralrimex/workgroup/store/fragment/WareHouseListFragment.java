/*
 * Lists the current company's warehouses in a ListView that has a browse mode and an edit mode. In
 * edit mode rows show checkboxes for a batch delete. Selection lives in a LongSparseArray keyed by
 * row position, and the adapter reads it back through ListMultiSelectModeListener when binding
 * each row. onClick handles the two bottom-button ids: the left one adds a warehouse or deletes
 * the selection, and the right one toggles edit mode or, in single-select mode, finishes. In
 * single-select mode, tapping a row returns that warehouse to the caller as the activity result
 * instead of opening it.
 */
package com.ralrimex.workgroup.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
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
import java.util.List;

public class WareHouseListFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private ListView listView;

    /**
     * After loadWarehouses this is the same list object the adapter holds, so the row click's
     * warehouses.get(position) matches what is shown.
     */
    private List<WarehouseBean> warehouses;
    private WareHouseListAdapter adapter;
    private CompanyBean company;
    /**
     * Keys are list positions, not dids, so the map is rebuilt whenever the list reloads and
     * positions may point elsewhere.
     */
    private LongSparseArray<WarehouseBean> selectedWarehouses = new LongSparseArray<WarehouseBean>();
    /**
     * The adapter keeps its own copy of this flag, so each change must also go through
     * adapter.setEditMode.
     */
    private boolean editMode;
    private View bottomButtonView;
    private boolean singleSelect;
    private StoreBean store;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        warehouses = new ArrayList<WarehouseBean>();
        company = InitDataUtil.getInstance().getCurrentCompanyBean();
        Bundle bundle = getArguments();
        store = (StoreBean) bundle.getSerializable("store_bean");
        // getBoolean yields false when the caller sets no "is_single_select".
        singleSelect = bundle.getBoolean("is_single_select");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_store_list_fragment_layout, container,
                false);
        // Only top padding here; the bottom is left unpadded.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initView();
        loadWarehouses();
        getBaseActivity().invalidateTopBar();
    }

    private void loadWarehouses() {
        // The store sid is passed as null, so the query uses only the company cid.
        addHttpHandler(LogicHttpImpl.create(getActivity()).QueryWarehouse(null, null,company.getCid(), new IInterFace.QueryWarehouseListener() {
            @Override
            public void getResult(List<WarehouseBean> list) {
                // A null result keeps the list already shown.
                if(list != null) {
                    warehouses = list;
                }
                // Old selections are dropped because their position keys refer to the previous
                // list.
                selectedWarehouses = new LongSparseArray<WarehouseBean>();
                // Brings the adapter in step with editMode, which deleteWarehouses resets to false
                // before reloading.
                adapter.setEditMode(editMode);
                adapter.setData(warehouses);
                refreshTitle();
            }
        }));
    }

    private void initView() {
        bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        
        adapter = new WareHouseListAdapter(getActivity());
        listView = (ListView) rootView.findViewById(R.id.store_list);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        adapter.setMultiSelectListener(new ListMultiSelectModeListener() {
            
            @Override
            public boolean isCheck(int position) {
                // A row counts as checked when its position has an entry in selectedWarehouses.
                return selectedWarehouses.get(position) != null;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                WarehouseBean bean = warehouses.get(position);
                // In edit mode a tap toggles the row's entry and redraws so its checkbox follows.
                if(editMode) {
                    if(selectedWarehouses.get(position) != null) {
                        selectedWarehouses.remove(position);
                    }else {
                        selectedWarehouses.put(position, bean);
                    }
                    adapter.notifyDataSetChanged();
                }else if (singleSelect){
                    // Single-select mode returns the tapped warehouse under "warehouse_bean" with
                    // RESULT_OK.
                    Intent data = new Intent();
                    data.putExtra("warehouse_bean", bean);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }else {
                	// In plain browsing, the detail screen opens with no store.
                	NavigateUtil.startWareHouseDialogActivity(getActivity(), null, bean);
                }
            }
        });
    }
    

    /**
     * warehouseIds is a comma-joined string of dids built in onClick.
     */
    private void deleteWarehouses(String warehouseIds) {

        addHttpHandler(LogicHttpImpl.create(getActivity())
                .DeleteWareHouse(warehouseIds, null, company.getCid(),
                        new IInterFace.DeleteWareHouseListener() {

                            @Override
                            public void getResult(int result) {
                                // Only a result of 1 counts as success; either way edit mode ends
                                // and the list reloads, which also clears the selection.
                                if (result == 1) {
                                    Toast.makeText(getActivity(),
                                            ResourceUtil.getStringById(R.string.delete_success), Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(getActivity(),
                                            ResourceUtil.getStringById(R.string.delete_failure), Toast.LENGTH_SHORT).show();
                                }
                                editMode = false;
                                loadWarehouses();
                            }
                        }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.zenralia.phone.R.id.bottom_left_btn) {
            if (editMode) {
                List<WarehouseBean> list = new ArrayList<WarehouseBean>();
                // valueAt walks the entries in ascending key order, that is, by row position.
                for (int i = 0; i < selectedWarehouses.size(); i++) {
                    list.add(selectedWarehouses.valueAt(i));
                }
                StringBuilder sb = new StringBuilder();
                // The dids are joined with commas and no trailing comma: selected dids 7, 9 and 12
                // give "7,9,12". With no selection the string is empty.
                for (int i = 0; i < list.size(); i++) {
                    if (i == list.size() - 1) {
                        sb.append(list.get(i).getDid());
                    } else {
                        sb.append(list.get(i).getDid()).append(",");
                    }
                }
                deleteWarehouses(sb.toString());
            } else {
                // Outside edit mode the left button opens the add screen with code 1000, which
                // onActivityResult matches.
                NavigateUtil.startAddWareHouseDialogActivity(getActivity(), 1000, store);
            }
        } else if (v.getId() == com.zenralia.phone.R.id.bottom_right_btn) {
            if (editMode) {
                // Leaving edit mode by the right button keeps selectedWarehouses as it is; only a
                // reload clears it.
                editMode = false;
                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
            } else {
                // In single-select mode this button finishes instead of entering edit mode.
                if(singleSelect) {
                    getActivity().finish();
                }else {
                    editMode = true;
                    adapter.setEditMode(true);
                    adapter.notifyDataSetChanged();
                }
            }
            // The title is redrawn to match whatever mode the click left.
            refreshTitle();
        }
    }

    
    public class WareHouseListAdapter extends BaseAdapter {
        private Context context;
        /**
         * This is a separate flag from the fragment's editMode, so both must be set together.
         */
        private boolean editMode;
        private List<WarehouseBean> data;
        private ListMultiSelectModeListener multiSelectListener;
        public void setMultiSelectListener(ListMultiSelectModeListener multiSelectListener) {
            this.multiSelectListener = multiSelectListener;
        }

        public boolean isEditMode() {
            return editMode;
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        public WareHouseListAdapter(Context context) {
            this.context = context;
            data = new ArrayList<WarehouseBean>();
        }

        public void setData(List<WarehouseBean> data) {
            // Keeps the caller's list itself, not a copy, so adding to getData() also adds to that
            // list.
            this.data = data;
            notifyDataSetChanged();
        }

        public List<WarehouseBean> getData() {
            return data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the row position, matching the position keys used for selection.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // Rows are inflated once and reused through the ViewHolder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                // The context is cast to Activity, which holds because the fragment passes
                // getActivity().
                view = ((Activity) context).getLayoutInflater().inflate(
                        R.layout.wc_store_edit_item_layout, null);

                holder.arrowView = (ImageView) view.findViewById(R.id.jiantou);
                holder.nameView = (TextView) view.findViewById(R.id.name);
                holder.checkBox = (CheckBoxEx) view.findViewById(com.zenralia.phone.R.id.check_box);

                holder.checkBox.setCheckedDrawable(context.getResources()
                        .getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
                holder.checkBox.setUncheckDrawable(context.getResources()
                        .getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));

                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            bindView(holder, data.get(position),position);

            return view;
        }

        private void bindView(ViewHolder holder, WarehouseBean bean,int position) {
            holder.nameView.setText(bean.getName());
            
            if(isEditMode()) {
                ViewUtil.show(holder.checkBox);
                // The arrow is hidden only when a listener is set; without one the checkbox shows
                // beside it.
                if(multiSelectListener != null) {
                    boolean check = multiSelectListener.isCheck(position);
                    holder.checkBox.setChecked(check);
                    ViewUtil.hide(holder.arrowView);
                }
            }else {
                ViewUtil.hide(holder.checkBox);
                ViewUtil.show(holder.arrowView);
            }
        }

        class ViewHolder {
            TextView nameView;
            ImageView arrowView;
            CheckBoxEx checkBox;
        }
    }
    
    /**
     * The title shows the delete-warehouse string in edit mode and the warehouse-setting string
     * otherwise, then the top bar is redrawn.
     */
    public void refreshTitle () {
        if(editMode) {
            getTopBar().setTopBarTitle(com.ralrimex.inoutstock.R.string.delete_warehouse);
        }else {
            getTopBar().setTopBarTitle(R.string.warehouse_setting);
        }
        getBaseActivity().invalidateTopBar();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            WarehouseBean bean  = new WarehouseBean();
            bean = (WarehouseBean) data.getSerializableExtra("warehouse_bean");
            // Appending to the adapter's list also grows warehouses, because they are one object
            // after loadWarehouses, so row clicks stay aligned.
            adapter.getData().add(bean);
            adapter.notifyDataSetChanged();
            // When picking for a store, id 153 is posted, which StoreSettingFragment handles by
            // reloading its warehouses, and this screen then closes.
            if(singleSelect && store != null) {
                EventBus.getDefault().post(new EventBusBean(153));
                getActivity().finish();
            }
        }
    }

    /**
     * Lets the adapter ask the fragment whether the row at a position is checked.
     */
    public interface ListMultiSelectModeListener {
        public boolean isCheck(int position);
    }
}
