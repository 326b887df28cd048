/*
 * Shows one store's settings as two image grids stacked in a container: warehouses first, then
 * rooms. It also fills a bottom bar whose single button finishes the host activity. The store
 * comes from the "store_bean" argument, and its ids are sent with every server request; results
 * arrive through listeners that are handed to addHttpHandler. Warehouses load as soon as their
 * grid is built, while rooms load only when an EventBus event with id 152 arrives. Removing an
 * item opens a shared bottom dialog, then sends a server request, and shrinks the grid only on
 * success. Warehouses added elsewhere come back through onActivityResult with request code 1000.
 */
package com.ralrimex.workgroup.store.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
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

public class StoreSettingFragment extends BaseFragment {

    private View rootView;
    private LinearLayout dynamicContainer;
    /**
     * Read once from the arguments; its sid, cid and eoid are used in the requests, and it is
     * passed to every screen opened from the grids.
     */
    private StoreBean store;
    private HeadImageManagerView memberView;
    private HeadImageManagerView warehouseView;
    private HeadImageManagerView roomView;
    private Bundle arguments;
    private View bottomButtonView;
    private Button leftButton;
    /**
     * One dialog field is shared by warehouse and room removal, so opening either dialog first
     * dismisses whichever is showing.
     */
    private Dialog dialog;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // getArguments must be non-null here, because the bean is read from it straight away.
        arguments = getArguments();
        store = (StoreBean) arguments.getSerializable("store_bean");
        // Registering here pairs with unregistering in onDestroy, so onEventMainThread receives
        // posts for the whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this method by its name and delivers on the main thread. Id 152 reloads
     * rooms, 153 or 150 reload warehouses, and any other id is ignored.
     */
    public void onEventMainThread(EventBusBean event) {
        if(event.getId() == 152) {
            loadRooms();
        }else if(event.getId() == 153 || event.getId() == 150) {
            loadWarehouses();
        }
    }

    public void loadWarehouses() {
        // Without a store there is no sid to query by, so no request is sent.
        if(store == null)
            return;
        // Queries by the store's sid and the current company's cid, not the store's own cid as
        // loadRooms does.
        addHttpHandler(LogicHttpImpl.create(getActivity()).QueryWarehouse(null, store.getSid(), InitDataUtil.getInstance(getActivity()).getCurrentCompanyBean().getCid(), new IInterFace.QueryWarehouseListener() {
            @Override
            public void getResult(List<WarehouseBean> list) {
                // warehouseView stays null until initWarehouseView has run, so a result that
                // arrives earlier is dropped.
                if(list == null || warehouseView == null) {
                    return;
                }
                // Each warehouse becomes an ItemBean with a name and the bean in object, but no
                // url; the click handlers cast object back to WarehouseBean.
                ArrayList<ItemBean> items = new ArrayList<>();
                if (list != null) {
                    for (WarehouseBean warehouseBean : list) {
                        ItemBean item = new ItemBean();
                        item.name = warehouseBean.getName();
                        item.object = warehouseBean;
                        items.add(item);
                    }
                }
                // Replaces the whole grid, with the same arguments initWarehouseView uses for its
                // empty start.
                warehouseView.setData(items, 4, false);
            }
        }));
    }

    private void loadRooms() {
        // Unlike loadWarehouses there is no null check on store, so this must run only once store
        // has been read.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectStoreRoom(store.getCid(), store.getSid(), null, null, false, new IInterFace.IRoomListener() {

            @Override
            public void getResult(List<RoomBean> rooms) {
                if(rooms == null) {
                    return;
                }
                ArrayList<ItemBean> items = new ArrayList<ItemBean>();
                if(rooms != null) {
                    for(RoomBean bean : rooms) {
                        ItemBean item = new ItemBean();
                        item.name = bean.getName();
                        String photosUrl = bean.getPhotos();
                        // Only the first comma-separated entry becomes the item image:
                        // "a.jpg,b.jpg" gives "a.jpg", while "" splits to [""] and leaves url
                        // unset.
                        String[] arrays = photosUrl.split(",");
                        if(arrays.length > 0 && !TextUtils.isEmpty(arrays[0])) {
                            item.url = arrays[0];
                        }
                        item.object = bean;
                        items.add(item);
                    }
                }
                // Passes true, matching initRoomView's setup of the room grid.
                roomView.setData(items, 4, true);
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_add_store_layout, container, false);
        // The padding keeps content clear of both the top bar and the bottom bar.
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        // The grids are added to this container in init order.
        dynamicContainer = (LinearLayout) rootView.findViewById(R.id.detail_dynamic);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch neither grid nor the bottom bar is built, so warehouseView stays null
        // and no warehouse request is sent.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // This call order sets the layout: the warehouse grid sits above the room grid.
        initWarehouseView();
        initRoomView();
        initBottomBar();
    }

    private void initBottomBar() {
        // Inflated with no parent, because the bottom bar takes it as its custom view below.
        bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        leftButton = (Button) bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);

        View rightButton = bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        // Only the left button is kept; the right button and the divider line are hidden.
        rightButton.setVisibility(View.GONE);

        leftButton.setText(R.string.confirm_and_submit);
        
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming just finishes the host activity; removals have already been sent one
                // by one.
                getActivity().finish();
            }
        });

        View line = bottomButtonView.findViewById(com.zenralia.phone.R.id.line);
        line.setVisibility(View.GONE);

        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomButtonView);
        getBottomBar().show();
    }

    private void initWarehouseView() {
        warehouseView = new HeadImageManagerView(getActivity());
        warehouseView.getHeadTextView().setText(R.string.store_warehouse);
        // Picture mode is turned off for warehouses only; the room grid keeps its default and
        // shows each room's first photo.
        warehouseView.setPicktureMode(false);
        warehouseView.getHeadTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));

        ArrayList<ItemBean> items = new ArrayList<ItemBean>();
        // Starting empty lets the grid appear before the request returns.
        warehouseView.setData(items, 4, false);
        warehouseView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {

            @Override
            public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int position, ItemBean item) {
                showWarehouseRemoveDialog(adapter, position, item,warehouseView);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                ItemBean itemBean = (ItemBean) parent.getAdapter().getItem(position);
                // The cast holds because loadWarehouses and onActivityResult put only
                // WarehouseBean in object.
                NavigateUtil.startWareHouseDialogActivity(getActivity(), store, ((WarehouseBean)itemBean.object));
            }

            @Override
            public void addItemClick() {
                // 1000 is the request code that onActivityResult matches to append the new
                // warehouse.
                NavigateUtil.startAddWareHouseDialogActivity(getActivity(), 1000, store);
            }
        });
        dynamicContainer.addView(warehouseView);
        // The request starts only after the grid exists and is attached, so the result has a view
        // to fill.
        loadWarehouses();
    }


    private void showWarehouseRemoveDialog(final HeadImageManagerView.ImageAdapter adapter, final int position,final ItemBean item,final HeadImageManagerView headView) {
        // Dismissing before the reference is replaced keeps an older dialog from being left
        // showing with no field pointing to it.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_dialog_item_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView left = (TextView) dialog.findViewById(R.id.grn_dialog_left);
        TextView right = (TextView) dialog.findViewById(R.id.grn_dialog_right);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling closes the dialog and also takes the grid out of its remove state.
                headView.setRemoveState(false);
            }
        });
        
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent and the dialog closes at once, without waiting for the
                // result.
                deleteWarehouse(adapter, position,item,headView);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteWarehouse(final HeadImageManagerView.ImageAdapter adapter, final int position,final ItemBean bean,final HeadImageManagerView headView) {
        WarehouseBean warehouseBean = (WarehouseBean) bean.object;
        
        // Removal is sent as an update of the warehouse: its name, manager and did, the literal
        // "0" and the store's cid.
        addHttpHandler(LogicHttpImpl.create(getActivity()).updateWarehouse(warehouseBean.getName(), warehouseBean.getManager(), warehouseBean.getDid(), "0", store.getCid(), null, null, true, new IInterFace.IOkOrFailureLisenter() {
            
            @Override
            public void getResult(boolean result) {
                if(result) {
                    // position was captured when the dialog opened, and the item leaves the
                    // adapter only if the server reports success.
                    adapter.remove(position);
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.delete_success), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.delete_failure), Toast.LENGTH_SHORT).show();
                }
                // The grid leaves remove state whether the request succeeded or failed.
                headView.setRemoveState(false);
            }
        }));
    }

    private void initRoomView() {
        roomView = new HeadImageManagerView(getActivity());
        roomView.getHeadTextView().setText(R.string.store_room);
        roomView.getHeadTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));

        ArrayList<ItemBean> items = new ArrayList<ItemBean>();
        // No room request is made here; the grid stays empty until an event with id 152 calls
        // loadRooms.
        roomView.setData(items, 4, true);
        roomView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {

            @Override
            public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int position, ItemBean item) {
                showRoomRemoveDialog(adapter, position, item, roomView);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                ItemBean item  = (ItemBean) parent.getAdapter().getItem(position);
                
                // The cast holds because loadRooms puts a RoomBean in object.
                NavigateUtil.startRoomDetailActivity(getActivity(), ((RoomBean)item.object), store);
            }

            @Override
            public void addItemClick() {
                // Started without a request code, so no result comes back to onActivityResult for
                // new rooms.
                NavigateUtil.toAddRoomActivity(getActivity(), store);
            }
        });

        dynamicContainer.addView(roomView);
    }

    private void showRoomRemoveDialog(final HeadImageManagerView.ImageAdapter adapter, final int position,final ItemBean bean,final HeadImageManagerView headView) {
        // Same dialog flow as the warehouse removal, but the confirm button calls deleteRoom.
        if (dialog != null) {
            dialog.dismiss();
        }
            dialog = new Dialog(getActivity(), R.style.MapShowDialog);
            dialog.setContentView(R.layout.wc_grn_dialog_item_layout);
            dialog.getWindow().setGravity(Gravity.BOTTOM);

            TextView left = (TextView) dialog.findViewById(R.id.grn_dialog_left);
            TextView right = (TextView) dialog.findViewById(R.id.grn_dialog_right);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    headView.setRemoveState(false);
                }
            });

            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteRoom(adapter, position, bean,headView);
                    dialog.dismiss();
                }
            });

            dialog.show();
    }

    private void deleteRoom(final HeadImageManagerView.ImageAdapter adapter, final int position,final  ItemBean bean,final HeadImageManagerView headView) {
        RoomBean roomBean = (RoomBean) bean.object;

        // Rooms are deleted using the current company's cid, the store's sid, and the room's name
        // and roomid.
        addHttpHandler(LogicHttpImpl.create(getActivity()).deleteStoreRoom(InitDataUtil.getInstance(getActivity()).getCurrentCompanyBean().getCid(), store.getSid(),roomBean.getName(), roomBean.getRoomid(), true, new IInterFace.IOkOrFailureLisenter() {

            @Override
            public void getResult(boolean result) {
                if (result) {
                    adapter.remove(position);
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.delete_success), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.delete_failure), Toast.LENGTH_SHORT).show();
                }
                headView.setRemoveState(false);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the add-warehouse screen started with 1000: the returned bean is appended with
        // its manager as userName, and a missing bean is ignored.
        if(requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            WarehouseBean bean = (WarehouseBean) data.getSerializableExtra("warehouse_bean");
            if(bean != null) {
                ItemBean itemBean = new ItemBean();
                itemBean.object = bean;
                itemBean.name = bean.getName();
                itemBean.userName = bean.getManager();
                warehouseView.addData(itemBean);
            }
        }else if(requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            final ChoiceMemberBean list = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
            final List<MemberBean> memberList = new ArrayList<MemberBean>();
            CompanyBean company = InitDataUtil.getInstance().getCurrentCompanyBean();
            for(int index = 0; index < list.getChoiceBeans().size(); index++) {
                list.getChoiceBeans().get(index).setEoid(store.getEoid());
                list.getChoiceBeans().get(index).setDuties(data.getStringExtra("duties"));
                list.getChoiceBeans().get(index).setCid(company.getCid());
                memberList.add(list.getChoiceBeans().get(index));
            }
            addHttpHandler(LogicHttpImpl.create(getActivity()).UpdateEmplyoeeBatch(true, memberList, new IInterFace.UpdateEmplyoeeBatchListener() {
                @Override
                public void getResult(List<String> requestNameList, int caseCount) {
                    // Only caseCount 1 or 2 updates the UI; any other value changes nothing.
                    if (caseCount == 1 || caseCount == 2) {
                        // A null name list replaces the member grid with every chosen member.
                        // Otherwise a toast reports how many names came back.
                        if (requestNameList == null) {
                            ArrayList<ItemBean> itemList = new ArrayList<ItemBean>();
                            for (int index = 0; index < memberList.size(); index++) {
                                ItemBean item = new ItemBean();
                                item.object = memberList.get(index);
                                item.userName = memberList.get(index).getUsername();
                                item.name = memberList.get(index).getName();
                                itemList.add(item);
                            }
                            memberView.setData(itemList, 4, true);
                        } else {
                            Toast.makeText(StoreSettingFragment.this.getActivity(), "有" + requestNameList.size() + "个人新增失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }));
        }
    }
    
    
    
}
