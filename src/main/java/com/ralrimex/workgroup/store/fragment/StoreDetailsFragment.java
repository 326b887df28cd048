/*
 * Shows an editable form for one store and sends changed values to the server.
 * initDataWhenOnCreate takes the store from the fragment arguments, and onActivityCreated may
 * replace it with a fresh server copy before initViews appends each form row to dynamicContainer,
 * prefilled from that store. Picker, contact and member screens report back through
 * onActivityResult, which uploads images and fills the state fields that the submit button later
 * reads; pickType tells the upload callback which image slot a pick belongs to. On submit the form
 * is compared with store, and an update is sent only when a compared field differs. The warehouse
 * and room grids load asynchronously and reload when matching EventBus events arrive.
 */
package com.ralrimex.workgroup.store.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Implements IFragmentRequestPermission so that granted permission requests come back through
 * onSuccess.
 */
public class StoreDetailsFragment extends BaseFragment implements IFragmentRequestPermission {
    private LinearLayout dynamicContainer;
    private View bottomView;
    private Button bottomLeftButton;
    private EditText nameEdit;
    private EditText addressEdit;
    private EditText refereesEdit;
    private TextView responsibleText;
    private EditText acreageEdit;
    private EditText rentEdit;
    private EditText describeEdit;
    private EditText qqEdit;
    private EditText wechatEdit;
    private EditText websiteEdit;
    private Bundle arguments;
    /**
     * Shared by the room and warehouse delete dialogs; opening a new one dismisses the previous
     * one, so at most one is on screen.
     */
    private Dialog dialog;
    private HeadImageManagerView photosView;
    /**
     * Ordered server URLs of the store photos, filled from store in initPhotosView and by uploads.
     * Submit joins it with commas, and the photosView items are rebuilt from it, so grid positions
     * follow this list.
     */
    private List<String> photoUrls;
    private HeadImageManagerView warehouseView;
    private HeadImageManagerView employeeView;
    private HeadImageManagerView roomView;
    private View rootView;
    /**
     * Baseline for change detection on submit: the store from the arguments, an empty StoreBean
     * when none was passed, or the first result of the server query.
     */
    private StoreBean store;
    /**
     * Set only by an image upload in onActivityResult with pickType 2; the matching field below is
     * set with pickType 3. Both are copied into the upload bean as they stand.
     */
    private String businessLicenseUrl;
    private String conBusinessLicenseUrl;
    private LoadPhotoManager photoManager;
    private ImageView oppositeLicenseImage;
    private ImageView positiveLicenseImage;
    private ImageView addressImageView;
    /**
     * Username sent as the responsible person; it is set from MemberCache at start-up or from the
     * member chooser result.
     */
    private String responsibleUsername;
    private CompanyBean company;
    private List<MemberBean> members;
    /**
     * Introducer value sent on submit. It comes from the stored introducer, a picked contact's
     * separator-free number, or any non-empty text typed into refereesEdit.
     */
    private String introducerUsername;
    /**
     * Server path of the recorded voice description; null after the voice is deleted from the
     * long-press menu.
     */
    private String describeUrl;
    /**
     * Which slot the next uploaded image fills: 1 appends to the store photos, 2 sets the front
     * license image and 3 the back. It is set when a picker is opened and read later in the upload
     * callback.
     */
    private int pickType;
    private String introducerName;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Expects arguments to be set. A missing "store_bean" falls back to an empty StoreBean
        // with no sid, which makes onActivityCreated skip the server query.
        arguments = getArguments();
        store = (StoreBean) arguments.getSerializable("store_bean");
        if(store==null) {
            store = new StoreBean();
        }
        company = InitDataUtil.getInstance().getCurrentCompanyBean();
        members = new ArrayList<MemberBean>();
        photoUrls = new ArrayList<String>();
        photoManager = LoadPhotoManager.getInstanceWithContext(getActivity());
        // Registration is paired with the unregister in onDestroy; while registered,
        // onEventMainThread receives the posted EventBusBean events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called for each posted EventBusBean, on the main thread by the EventBus naming rule. Event
     * id 152 reloads the room grid, and ids 153 or 150 reload the warehouse grid; any other id is
     * ignored.
     */
    public void onEventMainThread(EventBusBean event){
        if(event.getId()== 152){
            loadRooms();
        }else  if(event.getId()== 153
                ||event.getId()== 150){
            loadWarehouses();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_add_store_layout,container,false);
        // Pads the content by the top and bottom bar heights so that the form rows are not drawn
        // beneath either bar.
        rootView.setPadding(0, getTopBarHeight(),0,getBottomBarHeight());
        dynamicContainer = (LinearLayout) rootView.findViewById(R.id.detail_dynamic);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch the method returns here, so no rows or bottom button are built.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        // Queries the server only when the store has a sid and the network state is non-zero. In
        // that case initViews runs inside the callback and the form stays empty until the response
        // arrives.
        if(!TextUtils.isEmpty(store.getSid())&& NetUtil.getNetworkState(getActivity())!= 0) {
            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).QueryStoresByCid(company.getCid(), store.getSid(), null, null, null, "1", false, new IInterFace.QueryStoresListener() {
                @Override
                public void getResult(List<StoreBean> beans) {
                    // A null or empty result keeps the store passed in; otherwise the first
                    // returned bean becomes the new baseline for prefill and change detection.
                    if (beans != null && beans.size() > 0) {
                        store = beans.get(0);
                    }
                    initViews();
                }
            });
            // Registered through addHttpHandler, as every request in this fragment is, so that the
            // base fragment can track the cancelable request.
            addHttpHandler(cancelable);
        }else {
            initViews();
        }
        // ADJUST_PAN pans the window to keep the focused field visible above the soft keyboard
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Each init method appends its row to dynamicContainer, so the call order is the on-screen
     * order. The room grid is the exception: it is added only when its query answers, after the
     * rows that are already present.
     */
    private void initViews() {
        initNameItem();
        initResponsibleItem();
        initRefereesItem();
        initAddressItem();
        initPhotosView();
        initBusinessLicenseItem();
        initAcreageItem();
        initRentItem();
        initDescribeItem();
        initQqItem();
        initWechatItem();
        initWebsiteItem();
        initWarehouseView();
        initRoomView();
        initBottomButton();
    }

    private void initBottomButton() {
        // Inflates a custom bottom bar; the right button and the divider line are hidden, leaving
        // one submit button.
        bottomView = getActivity().getLayoutInflater()
                .inflate(R.layout.wc_bottom_button_layout, null);
        bottomLeftButton = (Button) bottomView
                .findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        bottomView.findViewById(com.zenralia.phone.R.id.bottom_right_btn).setVisibility(View.GONE);
        bottomLeftButton.setText(R.string.confirm_and_submit);
        bottomLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and address are the required fields, matching the asterisks on their
                // labels. The first empty one gets an error and stops the submit.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    nameEdit.setError(ResourceUtil.getStringById(R.string.input_is_empty));
                    return;
                }
                if (TextUtils.isEmpty(addressEdit.getText().toString())) {
                    addressEdit.setError(ResourceUtil.getStringById(R.string.input_is_empty));
                    return;
                }
                // Built from a new StoreBean, so only the cid and sid and the fields set below are
                // sent. The intro name is set only when it is non-empty.
                StoreBean uploadBean = new StoreBean();
                uploadBean.setCid(store.getCid());
                uploadBean.setSid(store.getSid());
                uploadBean.setName(nameEdit.getText().toString());
                uploadBean.setAddress(addressEdit.getText().toString());
                String photos = StringUtil.join(",", photoUrls);
                uploadBean.setPhotos(photos);
                uploadBean.setResponsible(responsibleUsername);
                uploadBean.setIntroducer(introducerUsername);
                if(!TextUtils.isEmpty(introducerName)){
                    uploadBean.setIntroname(introducerName);
                }
                uploadBean.setBusinesslicenses(businessLicenseUrl);
                uploadBean.setConbusinesslicenses(conBusinessLicenseUrl);
                uploadBean.setStorearea(acreageEdit.getText().toString());
                uploadBean.setMonthlyrent(rentEdit.getText().toString());
                uploadBean.setDescribe(describeEdit.getText().toString());
                uploadBean.setDescribeurl(describeUrl);
                uploadBean.setQq(qqEdit.getText().toString());
                uploadBean.setWechat(wechatEdit.getText().toString());
                uploadBean.setWebsite(websiteEdit.getText().toString());

                // Each step keeps true once a change has been found, and otherwise compares one
                // stored field with the current value, treating null and empty as equal. Example:
                // stored name "A" and edit "A" give false; a stored address of null with the edit
                // "Main St" gives true, and all later steps keep true. The compared fields are
                // name, address, photos, responsible, both license URLs, area, rent, QQ, WeChat
                // and website.
                boolean needUpload = false;
                needUpload = TextUtils.isEmpty(store.getName()) ? !TextUtils.isEmpty(nameEdit.getText().toString()) :
                        !store.getName().equals(nameEdit.getText().toString());
                needUpload = needUpload ? needUpload : (TextUtils.isEmpty(store.getAddress()) ? !TextUtils.isEmpty(addressEdit.getText().toString()) : !store.getAddress().equals(addressEdit.getText().toString()));
                needUpload = needUpload ? needUpload : (TextUtils.isEmpty(store.getPhotos()) ? !TextUtils.isEmpty(photos) : !store.getPhotos().equals(photos));
                needUpload = needUpload ? needUpload : (TextUtils.isEmpty(store.getResponsible()) ? !TextUtils.isEmpty(responsibleUsername) : !store.getResponsible().equals(responsibleUsername));
                needUpload = needUpload ? needUpload : (TextUtils.isEmpty(store.getBusinesslicenses()) ? !TextUtils.isEmpty(businessLicenseUrl) : !store.getBusinesslicenses().equals(businessLicenseUrl));
                needUpload = needUpload ? needUpload : (TextUtils.isEmpty(store.getConbusinesslicenses()) ? !TextUtils.isEmpty(conBusinessLicenseUrl) : !store.getConbusinesslicenses().equals(conBusinessLicenseUrl));
                needUpload = needUpload ? needUpload : (TextUtils.isEmpty(store.getStorearea()) ? !TextUtils.isEmpty(acreageEdit.getText().toString()) : !store.getStorearea().equals(acreageEdit.getText().toString()));
                needUpload = needUpload ? needUpload : (TextUtils.isEmpty(store.getMonthlyrent()) ? !TextUtils.isEmpty(rentEdit.getText().toString()) : !store.getMonthlyrent().equals(rentEdit.getText().toString()));
                needUpload = needUpload ? needUpload : (TextUtils.isEmpty(store.getQq()) ? !TextUtils.isEmpty(qqEdit.getText().toString()) : !store.getQq().equals(qqEdit.getText().toString()));
                needUpload = needUpload ? needUpload : (TextUtils.isEmpty(store.getWechat()) ? !TextUtils.isEmpty(wechatEdit.getText().toString()) : !store.getWechat().equals(wechatEdit.getText().toString()));
                needUpload = needUpload ? needUpload : (TextUtils.isEmpty(store.getWebsite()) ? !TextUtils.isEmpty(websiteEdit.getText().toString()) : !store.getWebsite().equals(websiteEdit.getText().toString()));
                if (needUpload) {
                    // On success the screen posts event 105 and closes; on failure it stays open
                    // so the user can retry.
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateStore(uploadBean, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean istrue) {
                            if (istrue) {
                                EventBus.getDefault().post(new EventBusBean(105));
                                getActivity().finish();
                            }
                        }
                    });
                    addHttpHandler(cancelable);
                }else {
                    getActivity().finish();
                }
            }
        });
        bottomView.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomView);
        getBottomBar().show();
    }

    /**
     * Bottom-aligned confirm dialog. The left view cancels and leaves remove mode; the right view
     * starts the delete and dismisses. The adapter, position and headView are passed through to
     * deleteRoom.
     */
    private void showDeleteRoomDialog(final HeadImageManagerView.ImageAdapter adapter, final int position, final ItemBean bean, final HeadImageManagerView headView) {
        if(dialog!=null) {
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
                deleteRoom(adapter,position,bean,headView);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Deletes by company cid, store sid, room name and room id. The grid item is removed only when
     * the server reports success; remove mode is left either way.
     */
    private void deleteRoom(final HeadImageManagerView.ImageAdapter adapter, final int position, ItemBean bean,final HeadImageManagerView headView) {
        RoomBean roomBean = (RoomBean) bean.object;
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).deleteStoreRoom(InitDataUtil.getInstance(getActivity()).getCurrentCompanyBean().getCid(), store.getSid(), roomBean.getName(),
                roomBean.getRoomid(), true, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean istrue) {
                if(istrue){
                    adapter.remove(position);
                    Toast.makeText(getActivity(),  ResourceUtil.getStringById(R.string.delete_success), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.delete_failure), Toast.LENGTH_SHORT).show();
                }
                headView.setRemoveState(false);
            }
        });
        addHttpHandler(cancelable);
    }

    /**
     * Same dialog flow as showDeleteRoomDialog, but the confirm button calls deleteWarehouse.
     */
    private void showDeleteWarehouseDialog(final HeadImageManagerView.ImageAdapter adapter, final int position, final ItemBean bean,final HeadImageManagerView headView) {
        if(dialog!=null) {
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
                deleteWarehouse(adapter,position,bean,headView);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The removal is sent through updateWarehouse with the warehouse's name, manager and did and a
     * "0" argument. The adapter item at position is removed only when the call succeeds.
     */
    private void deleteWarehouse(final HeadImageManagerView.ImageAdapter adapter, final int position, ItemBean bean,final HeadImageManagerView headView) {
        WarehouseBean warehouseBean = (WarehouseBean) bean.object;
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateWarehouse(warehouseBean.getName(), warehouseBean.getManager(), warehouseBean.getDid(), "0",
                company.getCid(), null, null, true, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean istrue) {
                if(istrue){
                    adapter.remove(position);
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.delete_success), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.delete_failure), Toast.LENGTH_SHORT).show();
                }
                headView.setRemoveState(false);
            }
        });
        addHttpHandler(cancelable);
    }

    /**
     * Replaces the whole warehouse grid with the query result. Nothing changes when the result is
     * null or when warehouseView has not been created yet, which happens when the event arrives
     * before initViews.
     */
    public void loadWarehouses(){
        if(store==null){
            return;
        }
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).QueryWarehouse(null, store.getSid(), InitDataUtil.getInstance(getActivity()).getCurrentCompanyBean().getCid(), new IInterFace.QueryWarehouseListener() {
            @Override
            public void getResult(List<WarehouseBean> beans) {
                if(beans!=null&&warehouseView!=null) {
                    ArrayList<ItemBean> datas = new ArrayList<ItemBean>();
                    if (beans != null) {
                        for (WarehouseBean maBean : beans) {
                            ItemBean itemBean = new ItemBean();
                            itemBean.name = maBean.getName();
                            itemBean.object = maBean;
                            // Warehouses have no image, so every item shows the placeholder
                            // drawable.
                            itemBean.drawId = com.zenralia.phone.R.drawable.wc_no_image_hint;
                            datas.add(itemBean);
                        }
                    }
                    warehouseView.setData(datas, 4, false);
                }
            }
        });
        addHttpHandler(cancelable);
    }
    /**
     * Created empty and added to the layout at once; loadWarehouses fills it when the query
     * answers.
     */
    private void initWarehouseView() {
        warehouseView = new HeadImageManagerView(getActivity());
        warehouseView.getHeadTextView().setText(R.string.store_warehouse);
        warehouseView.getHeadTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        warehouseView.setPicktureMode(false);
        ArrayList<ItemBean> datas = new ArrayList<ItemBean>();
        warehouseView.setData(datas, 4, false);
        warehouseView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
            @Override
            public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int position, ItemBean bean) {
                showDeleteWarehouseDialog(adapter, position, bean, warehouseView);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemBean item = (ItemBean) parent.getAdapter().getItem(position);
                WarehouseBean warehouseBean = (WarehouseBean) item.object;
                NavigateUtil.startWareHouseDialogActivity(getActivity(), store, warehouseBean);
            }
            @Override
            public void addItemClick() {
                // Adding a warehouse requires authority entry 301; without it a toast is shown and
                // nothing opens.
                if(AuthorityManager.getInstance().getMyAuthorityBean(301)==null) {
                    showToast(R.string.no_authroty, false);
                    return;
                }
                // Request code 1000 returns the new warehouse to onActivityResult, which appends
                // it to this grid without a reload.
                NavigateUtil.startAddWareHouseDialogActivity(getActivity(), 1000, store);
            }
        });
        dynamicContainer.addView(warehouseView);
        loadWarehouses();
    }

    /**
     * Rebuilds the room grid from a new query and is used on event 152. A room's thumbnail is the
     * first entry of its comma-separated photo list; for example "a.jpg,b.jpg" shows a.jpg, while
     * an empty list splits to [""] and leaves the url unset. Nothing changes when the result is
     * null.
     */
    private void loadRooms(){
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectStoreRoom(company.getCid(), store.getSid(), null, null, false, new IInterFace.IRoomListener() {
            @Override
            public void getResult(List<RoomBean> rooms) {
                if(rooms==null) {
                    return;
                }
                ArrayList<ItemBean> datas = new ArrayList<ItemBean>();
                if(rooms!=null) {
                    for (RoomBean bean : rooms) {
                        ItemBean itemBean = new ItemBean();
                        itemBean.name = bean.getName();
                        String[] urls = bean.getPhotos().split(",");
                        if(urls.length>0&&!TextUtils.isEmpty(urls[0])){
                            itemBean.url = urls[0];
                        }
                        itemBean.object = bean;
                        datas.add(itemBean);
                    }
                }
                roomView.setData(datas, 4, true);
            }
        });
        addHttpHandler(cancelable);
    }

    /**
     * Unlike the other rows, the room view is created and added inside the query callback, so
     * roomView stays null until the first response and the grid appears below the rows already
     * present. Rooms without a first photo get the placeholder drawable here.
     */
    private void initRoomView() {
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectStoreRoom(company.getCid(), store.getSid(), null, null, false, new IInterFace.IRoomListener() {
            @Override
            public void getResult(List<RoomBean> rooms) {
                roomView = new HeadImageManagerView(getActivity());
                roomView.getHeadTextView().setText(R.string.store_room);
                roomView.getHeadTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                ArrayList<ItemBean> datas = new ArrayList<ItemBean>();
                if(rooms!=null) {
                    for (RoomBean bean : rooms) {
                        ItemBean itemBean = new ItemBean();
                        itemBean.name = bean.getName();
                        String[] urls = bean.getPhotos().split(",");
                        if(urls.length>0&&!TextUtils.isEmpty(urls[0])){
                            itemBean.url = urls[0];
                        }else {
                            itemBean.drawId = com.zenralia.phone.R.drawable.wc_no_image_hint;
                        }
                        itemBean.object = bean;
                        datas.add(itemBean);
                    }
                }
                roomView.setData(datas, 4, true);
                roomView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
                    @Override
                    public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int position, ItemBean bean) {
                        showDeleteRoomDialog(adapter, position, bean, roomView);
                    }

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ItemBean item = (ItemBean) parent.getAdapter().getItem(position);
                        RoomBean roomBean = (RoomBean) item.object;
                        NavigateUtil.startRoomDetailActivity(getActivity(), roomBean,store);
                    }
                    @Override
                    public void addItemClick() {
                        NavigateUtil.toAddRoomActivity(getActivity(), store);
                    }
                });
                dynamicContainer.addView(roomView);
            }
        });
        addHttpHandler(cancelable);
    }

    /**
     * Both camera and gallery buttons and the add tile open image pickers whose results come back
     * through onActivityResult. The gallery button and the add tile set pickType 1, so the
     * uploaded image is appended to photoUrls.
     */
    private void initPhotosView() {
        photosView = new HeadImageManagerView(getActivity());
        photosView.getHeadTextView().setText(R.string.store_store_pictures);
        photosView.getHeadTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        ArrayList<ItemBean> pdatas = new ArrayList<ItemBean>();
        photosView.setPicktureMode(true);
        photosView.getTakePhotoLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().takePhoto(getActivity());
            }
        });
        photosView.getTakePicktureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().takePickture(getActivity());
                pickType = 1;
            }
        });
        // Keeps only non-empty entries that start with "http". For example, three comma-separated
        // entries of which one is empty and one is a relative path yield a single photo, added to
        // both photoUrls and the grid.
        String storePhotos = store.getPhotos();
        if(storePhotos!=null) {
            String[] splits = storePhotos.split(",");
            if(splits.length>0) {
                for (String string : splits) {
                    if(!TextUtils.isEmpty(string) && string.startsWith("http")) {
                        photoUrls.add(string);
                        ItemBean bean = new ItemBean();
                        bean.url = string;
                        bean.object = string;
                        pdatas.add(bean);
                    }
                }
            }
        }
        photosView.setData(pdatas, 4,true);
        photosView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
            // Removes the URL from photoUrls by value (the first equal entry) and the grid item by
            // position, which keeps the two lists in step for onItemClick.
            @Override
            public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int position, ItemBean bean) {
                if(bean!=null) {
                    String string = (String) bean.object;
                    photoUrls.remove(string);
                    adapter.remove(position);
                }
            }
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the image viewer on the full photoUrls list at the tapped position, which
                // relies on grid positions matching the list.
                NavigateUtil.startMsgDetailImageActivity(getActivity(), photoUrls, position, false);
            }
            @Override
            public void addItemClick() {
                ChoiceImageUtil.getInstance().init(getActivity());
                pickType = 1;
            }
        });
        dynamicContainer.addView(photosView);
    }

    private void initAddressItem() {
        View view = ItemViewInflater.addStoreAddressItem(dynamicContainer);
        TextView textView = (TextView) view.findViewById(R.id.item_name);
        addressEdit = (EditText) view.findViewById(R.id.item_value);
        textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        String mark = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.store_address);
        // The label gets a coloured asterisk, which marks the field as required by the submit
        // check.
        textView.setText(Html.fromHtml("<font color='" + Color.parseColor("#f36d2e") + "'>*</font>" + mark));

        addressEdit.setText(store.getAddress());
        addressEdit.setHint(com.ralrimex.inoutstock.R.string.click_input_address);
        addressImageView = (ImageView) view.findViewById(R.id.address_image_view);
        addressImageView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_location_gress));
        addressImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the address only when the location lookup returns a non-empty address, and
                // then swaps the icon to the located drawable.
                LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {
                    @Override
                    public void getResult(String address) {
                        if (!TextUtils.isEmpty(address)) {
                            addressEdit.setText(address);
                            addressImageView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_location));
                        }
                    }
                });
            }
        });
    }

    private void initNameItem() {
        View view = ItemViewInflater.addEditTextItem(dynamicContainer);
        TextView textView = (TextView) view.findViewById(R.id.item_name);
        nameEdit = (EditText) view.findViewById(R.id.item_value);
        textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        String mark = ResourceUtil.getStringById(R.string.store_name);
        textView.setText(Html.fromHtml("<font color='" + Color.parseColor("#f36d2e") + "'>*</font>" + mark));
        nameEdit.setText(store.getName());
    }
    /**
     * Reuses the edit-text row layout but hides its EditText and shows item_text, so the person in
     * charge is chosen with request code 1002 rather than typed.
     */
    private void initResponsibleItem() {
        View view = ItemViewInflater.addEditTextItem(dynamicContainer);
        TextView textView = (TextView) view.findViewById(R.id.item_name);
        responsibleText = (TextView) view.findViewById(R.id.item_text);
        textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        view.findViewById(R.id.item_value).setVisibility(View.GONE);
        ViewUtil.show(responsibleText);
        textView.setText(R.string.person_in_charge);
        responsibleText.setHint(R.string.click_add);
        responsibleText.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        // The name and username are prefilled only when MemberCache knows the stored username;
        // otherwise responsibleUsername stays null.
        if (!TextUtils.isEmpty(store.getResponsible())) {
            MemberBean bean = MemberCache.getInstance().getMemberBean(store.getResponsible());
            if (bean != null) {
                responsibleText.setText(bean.getName());
                responsibleUsername = bean.getUsername();
            }
        }
        responsibleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleChoiceMemberListActivity(getActivity(),1002,null,null,false);
            }
        });
    }
    private void initRefereesItem() {
        View view = ItemViewInflater.addStoreAddressItem(dynamicContainer);
        TextView textView = (TextView) view.findViewById(R.id.item_name);
        refereesEdit = (EditText) view.findViewById(R.id.item_value);
        ImageView imageView = (ImageView) view.findViewById(R.id.address_image_view);
        imageView.setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add);
        refereesEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        view.findViewById(R.id.item_value).setVisibility(View.GONE);
        ViewUtil.show(refereesEdit);
        textView.setText(R.string.referees_name);
        refereesEdit.setHint(R.string.click_input);
        refereesEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        // A stored intro name together with an introducer takes precedence. Otherwise the
        // introducer is looked up in MemberCache, and when the lookup misses, both introducer
        // fields stay null.
        if (!TextUtils.isEmpty(store.getIntroname())&&!TextUtils.isEmpty(store.getIntroducer())) {
            refereesEdit.setText(store.getIntroname());
            introducerName = store.getIntroname();
            introducerUsername = store.getIntroducer();
        }else if(!TextUtils.isEmpty(store.getIntroducer())) {
            MemberBean bean = MemberCache.getInstance().getMemberBean(store.getIntroducer());
            if (bean != null) {
                refereesEdit.setText(bean.getName());
                introducerUsername = bean.getUsername();
                introducerName = bean.getName();
            }
        }
        refereesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty typed text replaces introducerUsername, so a name typed here is
                // sent as the introducer value. Clearing the field keeps the previous value.
                if(!TextUtils.isEmpty(s.toString())){
                    introducerUsername = s.toString();
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1003 returns the picked contact to onActivityResult.
                NavigateUtil.startSingleAddContact(getActivity(),1003);
            }
        });
    }
    private void initBusinessLicenseItem() {
        View view = ItemViewInflater.addBusinessLicenseItem(dynamicContainer);
        TextView businessLicenseTextView = (TextView) view.findViewById(R.id.item_name);
        businessLicenseTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        businessLicenseTextView.setText(R.string.store_business_license);
        positiveLicenseImage = (ImageView) view.findViewById(R.id.positive);
        oppositeLicenseImage = (ImageView) view.findViewById(R.id.opposite);
        // Existing license images are only displayed. The URL fields sent on submit are filled
        // solely by new uploads.
        if(!TextUtils.isEmpty(store.getBusinesslicenses())){
            Uri uri = Uri.parse(store.getBusinesslicenses());
            photoManager.displayPhotoWithUri(positiveLicenseImage,uri,0L,"",false,false);
        }
        if(!TextUtils.isEmpty(store.getConbusinesslicenses())){
            Uri uri = Uri.parse(store.getConbusinesslicenses());
            photoManager.displayPhotoWithUri(oppositeLicenseImage,uri,0L,"",false,false);
        }
        positiveLicenseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both license images open the same picker; pickType 2 or 3 tells the upload
                // callback which image and URL to update.
                ChoiceImageUtil.getInstance().init(getActivity());
                pickType = 2;
            }
        });
        oppositeLicenseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().init(getActivity());
                pickType = 3;
            }
        });
    }
    private void initAcreageItem() {
        View view = ItemViewInflater.addEditTextItem(dynamicContainer);
        TextView textView = (TextView) view.findViewById(R.id.item_name);
        acreageEdit = (EditText) view.findViewById(R.id.item_value);
        textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        textView.setText(R.string.store_acreage);
        acreageEdit.setHint(R.string.click_input_acreage);
        acreageEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        acreageEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        if (!TextUtils.isEmpty(store.getStorearea())) {
            acreageEdit.setText(store.getStorearea());
        }
        // Restricts input to digits and '.', so "12.5" can be typed but letters cannot.
        acreageEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
    }
    private void initRentItem() {
        View view = ItemViewInflater.addEditTextItem(dynamicContainer);
        TextView textView = (TextView) view.findViewById(R.id.item_name);
        rentEdit = (EditText) view.findViewById(R.id.item_value);
        textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        textView.setText(R.string.store_rent);
        rentEdit.setHint(R.string.click_input_rent);
        rentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        rentEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        if (!TextUtils.isEmpty(store.getMonthlyrent())) {
            rentEdit.setText(store.getMonthlyrent());
        }
        // Same digits-and-dot rule as the area field.
        rentEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
    }
    private void initDescribeItem() {
        View view = ItemViewInflater.addEditTextAndVoiceItem(dynamicContainer);
        TextView textView = (TextView) view.findViewById(R.id.item_name);
        describeEdit = (EditText) view.findViewById(R.id.item_value);
        final PlayVoiceView voiceView = (PlayVoiceView) view.findViewById(R.id.play_voice);
        textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        textView.setText(ResourceUtil.getStringById(R.string.store_introduce));
        describeEdit.setText(store.getDescribe());
        // describeUrl starts from the stored voice path and later follows recordings and
        // deletions, so the submit sends the latest value.
        describeUrl = store.getDescribeurl();
        voiceView.init(getActivity(),store.getDescribeurl());
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap plays the existing voice. With no voice it starts a recording, and a
                // non-empty server path then becomes both the playable voice and describeUrl.
                if(!TextUtils.isEmpty(voiceView.getVoicePath())) {
                    voiceView.play();
                }else {
                    RecordVoiceUtil.StartRecord(getActivity(), store.getSid(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            if (!TextUtils.isEmpty(path)) {
                                voiceView.init(getActivity(), path);
                                describeUrl= path;
                            }
                        }
                    });
                }
            }
        });
        voiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                // The long-press menu is offered only when a voice exists. Delete clears
                // describeUrl and the view, and re-record replaces both with the new path.
                if(!TextUtils.isEmpty(voiceView.getVoicePath())) {
                    showPlayMenu(voiceView, new IPlayMenuListener() {
                        @Override
                        public void getRecall(String path, boolean isDelete) {
                            if(!isDelete){
                                describeUrl = path;
                                voiceView.init(getActivity(),path);
                            }else {
                                describeUrl = null;
                                voiceView.init(getActivity(),null);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onSuccess(int requestCode) {
        // Resumes the work that waited on a permission: code 3 continues voice recording and code
        // 2 continues the location lookup. Code 4 and any other code take no action.
        if(requestCode==3){
            RecordVoiceUtil.requestRecordSuccess();
        }else if(requestCode==4){
        }else if(requestCode==2){
            LocationUtil.requestPermissionSuccess();
        }
    }

    /**
     * Callback from showPlayMenu: isDelete true means the voice was removed and path is null;
     * otherwise path is the newly recorded server path.
     */
    public interface IPlayMenuListener{
        public void getRecall(String path,boolean isDelete);
    }
    private void showPlayMenu(PlayVoiceView view, final IPlayMenuListener listener) {
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setView(view);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public boolean onMenuItemSelected(MenuItem view, MenuItem item) {
                // Menu item ids are the string resource ids added in registerMenu, so the id is
                // compared against R.string.delete and R.string.rerecord.
                int id = view.getItemId();
                if(id == R.string.delete){
                    if(listener!=null) {
                        listener.getRecall(null,true);
                    }
                }else  if(id==R.string.rerecord){
                    RecordVoiceUtil.StartRecord(getActivity(), store.getSid(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            // A null recording path is ignored, so a failed re-record keeps the
                            // current voice.
                            if(path!=null&&listener!=null) {
                                listener.getRecall(path,false);
                            }
                        }
                    });
                }
                return super.onMenuItemSelected(view, item);
            }
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(0, R.string.delete, 0, R.string.delete);
                menu.add(0, R.string.rerecord, 0, R.string.rerecord);
            }
        });
        popupMenu.setOrangeTheme(false);//设置显示的主题
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        popupMenu.showAsDialogNoTitle();
    }

    private void initQqItem() {
        View view = ItemViewInflater.addEditTextItem(dynamicContainer);
        TextView textView = (TextView) view.findViewById(R.id.item_name);
        qqEdit = (EditText) view.findViewById(R.id.item_value);
        textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        textView.setText(R.string.store_qq);
        qqEdit.setHint(R.string.click_input_qq);
        qqEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        if (!TextUtils.isEmpty(store.getQq())) {
            qqEdit.setText(store.getQq());
        }
    }
    private void initWechatItem() {
        View view = ItemViewInflater.addEditTextItem(dynamicContainer);
        TextView textView = (TextView) view.findViewById(R.id.item_name);
        wechatEdit = (EditText) view.findViewById(R.id.item_value);
        textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        textView.setText(R.string.store_wechat);
        wechatEdit.setHint(R.string.click_input_wechat);
        wechatEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        if (!TextUtils.isEmpty(store.getWechat())) {
            wechatEdit.setText(store.getWechat());
        }
    }
    private void initWebsiteItem() {
        View view = ItemViewInflater.addEditTextItem(dynamicContainer);
        TextView textView = (TextView) view.findViewById(R.id.item_name);
        websiteEdit = (EditText) view.findViewById(R.id.item_value);
        textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        textView.setText(R.string.store_website);
        // A URI input type so that the keyboard offers URL-friendly keys.
        websiteEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        websiteEdit.setHint(R.string.click_input_website);
        websiteEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        if (!TextUtils.isEmpty(store.getWebsite())) {
            websiteEdit.setText(store.getWebsite());
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image picker results are checked first: any OK result with a non-empty picked path is
        // uploaded, whatever the request code. Only when no such path exists do the request-code
        // branches below run.
        String path = ChoiceImageUtil.getInstance().getPath(requestCode, data);
        if(resultCode==Activity.RESULT_OK && !TextUtils.isEmpty(path)){
            ServerInterfaceUtil.uploadImage(getActivity(), path, company.getCid(), new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(String path) {
                    // A null server path means the upload failed, and nothing changes. Otherwise
                    // pickType chooses the target: 1 appends to photoUrls and rebuilds the grid,
                    // while 2 and 3 set the front or back license URL and show the image.
                    if(path!=null){
                        Uri uri = Uri.parse(path);
                        if(pickType ==1){
                            photoUrls.add(path);
                            refreshPhotos();
                        }else if(pickType ==2){
                            businessLicenseUrl = path;
                            photoManager.displayPhotoWithUri(positiveLicenseImage, uri, 0L, "", false, false);
                        }else if(pickType ==3){
                            conBusinessLicenseUrl = path;
                            photoManager.displayPhotoWithUri(oppositeLicenseImage, uri, 0L, "", false, false);
                        }
                    }

                }
            }, true, 30);
        }else if(requestCode==1000&&resultCode==Activity.RESULT_OK){//新增仓库成功之后，直接添加返回的数据。
            WarehouseBean bean = (WarehouseBean) data.getSerializableExtra("warehouse_bean");
            if(bean!=null) {
                ItemBean itemBean = new ItemBean();
                itemBean.object = bean;
                itemBean.name = bean.getName();
                // The returned bean is appended directly, without reloading the warehouse list
                // from the server.
                itemBean.userName = bean.getManager();
                warehouseView.addData(itemBean);
            }
        }else if(requestCode==1001&&(resultCode==1||resultCode==Activity.RESULT_OK)){//添加人员，返回 RESULT_OK 时批量保存。
            ChoiceMemberBean memberBean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
            // Result code 1 appends only the first chosen member. RESULT_OK instead stamps every
            // chosen member with the store's eoid, the returned "duties" and the current company
            // cid, then saves them all in one batch request.
            if(resultCode==1){
                ItemBean itemBean = new ItemBean();
                itemBean.object = memberBean.getChoiceBeans().get(0);
                itemBean.name = memberBean.getChoiceBeans().get(0).getName();
                itemBean.userName = memberBean.getChoiceBeans().get(0).getUsername();
                employeeView.addData(itemBean);
            }else if(resultCode==Activity.RESULT_OK){
                final List<MemberBean> beans = new ArrayList<MemberBean>();
                CompanyBean companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
                for(int i = 0; i< memberBean.getChoiceBeans().size(); i++) {
                    memberBean.getChoiceBeans().get(i).setEoid(store.getEoid());
                    memberBean.getChoiceBeans().get(i).setDuties(data.getStringExtra("duties"));
                    memberBean.getChoiceBeans().get(i).setCid(companyBean.getCid());
                    beans.add(memberBean.getChoiceBeans().get(i));
                }
                final Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).UpdateEmplyoeeBatch(true, beans, new IInterFace.UpdateEmplyoeeBatchListener() {
                    @Override
                    public void getResult(List<String>results, int type) {
                        if(type==1||type==2) {
                            // A null failure list means every member was saved, so all are added
                            // to the employee grid and event 101 is posted. Otherwise a toast
                            // reports how many failed and nothing is added.
                            if(results==null){
                                ArrayList<ItemBean> itemBeans = new ArrayList<ItemBean>();
                                for(int i = 0; i < beans.size(); i++) {
                                    ItemBean itemBean = new ItemBean();
                                    itemBean.object = beans.get(i);
                                    itemBean.userName = beans.get(i).getUsername();
                                    itemBean.name= beans.get(i).getName();
                                    itemBeans.add(itemBean);
                                }
                                employeeView.addData(itemBeans);
                                EventBus.getDefault().post(new EventBusBean(101));
                            }else {
                                Toast.makeText(getActivity(),"有"+results.size()+"个人新增失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                addHttpHandler(cancelable);
            }
        }else if(requestCode==1002&&resultCode==Activity.RESULT_OK){//添加负责人
            MemberBean bean  = (MemberBean) data.getSerializableExtra("memberbean");
            if(bean!=null){
                responsibleText.setText(bean.getName());
                responsibleUsername = bean.getUsername();
            }
        }else if(requestCode==1003&&resultCode==Activity.RESULT_OK){//添加介绍人
            if(data!=null){
                MemberBean bean = (MemberBean) data.getSerializableExtra("memberbean");
                String usename = null;
                String number = null;
                if(bean!=null){
                    usename = bean.getName();
                    number = bean.getUsername();
                }
                // A contact without a number is rejected with a toast, and the current referee
                // stays unchanged.
                if(TextUtils.isEmpty(number)){
                    showToast(ResourceUtil.getStringById(R.string.contact_number_cannot_be_empty), false);
                    return;
                }
                // The field shows the contact's name when there is one and the raw number
                // otherwise; introducerName is updated only in the first case.
                if (!TextUtils.isEmpty(usename)) {
                    refereesEdit.setText(usename);
                    introducerName = usename;
                }else {
                    refereesEdit.setText(number);
                }
                // Separators are removed before storing, so "123-456 789" becomes "123456789".
                introducerUsername = PhoneNumberUtils.stripSeparators(number);
            }
        }

    }

    /**
     * Rebuilds every photo item from photoUrls, skipping empty entries, after an upload has
     * appended a URL.
     */
    protected void refreshPhotos() {
        ArrayList<ItemBean> datas = new ArrayList<ItemBean>();
        for(String photo : photoUrls){
            if(TextUtils.isEmpty(photo)){
                continue;
            }
            ItemBean bean = new ItemBean();
            bean.object = photo;
            bean.url = photo;
            datas.add(bean);
        }
        photosView.setData(datas, 4, true);
    }

    /**
     * Each helper inflates one row layout without a parent, appends it to the given container and
     * returns it for findViewById lookups. Inflating without a parent ignores the row root's
     * layout_ attributes, so addView applies the container's default layout params.
     */
    private static class ItemViewInflater {
        public static View addEditTextItem(ViewGroup parent) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_add_store_edittext_item_layout, null);
            parent.addView(view);
            return view;
        }
        public static View addEditTextAndVoiceItem(ViewGroup parent) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_add_store_edittext_and_voice_item_layout, null);
            parent.addView(view);
            return view;
        }
        public static View addStoreAddressItem(ViewGroup parent) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_store_address_edittext_item_layout, null);
            parent.addView(view);
            return view;
        }
        public static View addBusinessLicenseItem(ViewGroup parent) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_add_store_business_license_item_layout, null);
            parent.addView(view);
            return view;
        }
    }

}
