/*
 * Builds a form for adding a room to a store or editing an existing one: a name row, a bed grid
 * and a photo grid are stacked in a dynamic container, and a custom bottom bar holds the submit
 * button. The fragment arguments supply the room (its presence means edit mode) and the store, and
 * the current company comes from InitDataUtil. Picked images, new beds and edited beds come back
 * through onActivityResult. In edit mode bed changes go to the server at once and the grid reloads
 * through an EventBus event; in create mode beds stay in a local list and are inserted after the
 * room itself is created.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBedBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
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

import org.xutils.common.Callback;

public class AddRoomFragment extends BaseFragment implements IFragmentRequestPermission{

    private View rootView;
    private LinearLayout detailLayout;
    /**
     * The room being edited, taken from the arguments; it is null when a new room is being added.
     */
    private RoomBean room;

    /**
     * Set once in initDataWhenOnCreate and true exactly when a room argument was present. It
     * decides between updateRoom and insertRoom, and whether bed results go to the server at once
     * or to the local beds list.
     */
    private boolean editMode;
    private CompanyBean company;
    private StoreBean store;
    /**
     * Beds collected in create mode. They are sent to the server only after insertRoom has
     * received the new room id.
     */
    private List<RoomBedBean> beds;
    /**
     * The bed grid item last tapped, set by onItemClick; onActivityResult replaces its contents
     * when request 1001 returns an edited bed.
     */
    private ItemBean selectedBedItem;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The arguments bundle must exist, since it is dereferenced here; store must also be
        // present, because every server call later reads store.getSid().
        Bundle bundle = getArguments();
        room = (RoomBean) bundle.getSerializable("room_bean");
        store = (StoreBean) bundle.getSerializable("store_bean");
        company = InitDataUtil.getInstance().getCurrentCompanyBean();
        // Created before initPictures runs, because initPictures fills it with the room's existing
        // photo URLs.
        photoPaths = new ArrayList<String>();
        if (room != null) {
            editMode = true;
        }
        beds = new ArrayList<RoomBedBean>();
        // Paired with unregister in onDestroy; greenrobot EventBus then delivers EventBusBean
        // posts to onEventMainThread by its method-name convention.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_add_store_layout, container, false);
        // The padding keeps the form clear of the top bar and of the custom bottom bar that
        // initBottomBar installs.
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        // The name row, the bed grid and the photo grid are appended to this container in that
        // order by initViews.
        detailLayout = (LinearLayout) rootView.findViewById(R.id.detail_dynamic);
        return rootView;
    }

    /**
     * Runs on the main thread for every posted EventBusBean. Id 151, which onActivityResult posts
     * after a bed insert succeeds in edit mode, reloads the bed grid from the server; every other
     * id is ignored, including 152, which this fragment posts itself.
     */
    public void onEventMainThread(EventBusBean bean){
        switch (bean.getId()) {
            case 151:
                loadBeds();
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds the bed grid from the local beds list. Each item takes the bed's name and, as its
     * image, the first comma-separated photo: "p1.jpg,p2.jpg" gives "p1.jpg", while "" splits to a
     * single empty entry and leaves url unset. getPhotos must not return null, or split throws.
     */
    private void refreshBedItems(){
        ArrayList<ItemBean> items = new ArrayList<ItemBean>();
        if (beds != null) {
            for (RoomBedBean bed : beds) {
                ItemBean item = new ItemBean();
                item.name = bed.getName();
                String[] photos = bed.getPhotos().split(",");
                if (photos.length > 0 && !TextUtils.isEmpty(photos[0])) {
                    item.url = photos[0];
                }
                item.object = bed;
                items.add(item);
            }
        }
        bedImageView.setData(items, 4, true);
    }

    /**
     * Only meaningful in edit mode, since the query needs the room id. The server's bed list
     * replaces the room's list and the grid is rebuilt from it with the same first-photo rule; the
     * local beds list is left untouched, and a null result keeps the grid as it was.
     */
    private void loadBeds(){
        if (room == null) {
            return;
        }
        addHttpHandler(
                LogicHttpImpl.create(getActivity()).selectStoreRoomBed(company.getCid(),
                        store.getSid(), null, room.getRoomid(), null, false, new IInterFace.IRoomBedListener() {

                            @Override
                            public void getResult(List<RoomBedBean> bedBeans) {
                                if (bedBeans != null) {
                                    // Stored on the room so that later reads of its bed list see
                                    // the fresh server data.
                                    room.setmBedBeans(bedBeans);
                                    ArrayList<ItemBean> items = new ArrayList<ItemBean>();
                                    if (bedBeans != null) {
                                        for (RoomBedBean bed : bedBeans) {
                                            ItemBean item = new ItemBean();
                                            item.name = bed.getName();
                                            String[] photos = bed.getPhotos().split(",");
                                            if (photos.length > 0
                                                    && !TextUtils.isEmpty(photos[0])) {
                                                item.url = photos[0];
                                            }
                                            item.object = bed;
                                            items.add(item);
                                        }
                                    }
                                    bedImageView.setData(items, 4,
                                            true);
                                }
                            }
                        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this call EventBus would keep a reference to the destroyed fragment and go on
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the application's first launch none of the views are built, so nameEdit, both grids
        // and the bottom bar stay unset.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
    }

    /**
     * Each step appends its view to detailLayout, so this call order is the on-screen order: name,
     * beds, pictures. The bottom bar is installed last.
     */
    private void initViews(){
        initNameField();
        initBeds();
        initPictures();
        initBottomBar();
    }

    private View bottomView;
    private Button confirmButton;

    /**
     * Inflates a two-button bar, uses only the left button as the submit button, hides the right
     * button and the divider line, and installs the result as the custom bottom bar.
     */
    private void initBottomBar(){
        bottomView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout,
                null);
        confirmButton = (Button) bottomView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        bottomView.findViewById(com.zenralia.phone.R.id.bottom_right_btn).setVisibility(View.GONE);
        confirmButton.setText(R.string.confirm_and_submit);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty rejects only the empty string, so a name made of spaces
                // passes. On an empty name the field shows an error and no request is sent.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    nameEdit.setError(ResourceUtil.getStringById(R.string.input_is_empty));
                    return;
                }
                if (editMode) {
                    updateRoom();
                } else {
                    insertRoom();
                }
            }
        });
        bottomView.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomView);
        getBottomBar().show();
    }

    /**
     * Joins photoPaths with commas, so ["u1","u2"] becomes "u1,u2", and compares the name and this
     * string with the stored room. If both match, no request is sent and the screen closes with
     * RESULT_OK but no room extra. Otherwise the update is sent, and only a successful reply
     * closes the screen; a failure leaves the form open.
     */
    protected void updateRoom(){
        final String name = nameEdit.getText().toString();
        final String photos = StringUtil.join(",", photoPaths);
        if (name.equals(room.getName())
                && (photos != null && photos.equals(room.getPhotos()))) {
            EventBus.getDefault().post(new EventBusBean(152));
            EventBus.getDefault().post("REFEASH_STORE_ROOM_MESSAGE");
            Intent data = new Intent();
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
            return;
        }
        addHttpHandler(LogicHttpImpl.create(getActivity()).updateStoreRoom(room.getCid(),
                room.getSid(), room.getRoomid(), name, photos, true, new IInterFace.IOkOrFailureLisenter() {

                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            EventBus.getDefault().post(new EventBusBean(152));
                            EventBus.getDefault().post("REFEASH_STORE_ROOM_MESSAGE");
                            Intent data = new Intent();
                            // The bean is changed only after the server confirms, so the room
                            // returned under "room_bean" matches what was stored.
                            room.setName(name);
                            room.setPhotos(photos);
                            data.putExtra("room_bean", room);
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();
                        }
                    }
                }));
    }

    /**
     * Creates the room first, because each pending bed needs the new room id. With no pending beds
     * the screen closes as soon as the room exists; a null or empty reply leaves the form open.
     */
    protected void insertRoom(){
        final String name = nameEdit.getText().toString();
        final String photos = StringUtil.join(",", photoPaths);
        addHttpHandler(LogicHttpImpl.create(getActivity()).insertStoreRoom(company.getCid(),
                store.getSid(), name, photos, true, new IInterFace.IRoomListener() {

                    @Override
                    public void getResult(List<RoomBean> datas) {
                        if (datas != null && datas.size() > 0) {
                            if (beds != null && beds.size() > 0) {
                                // The first element of the reply is taken as the created room; its
                                // id links every bed insert below.
                                RoomBean newRoom = datas.get(0);
                                // A one-element array serves as a counter that the anonymous
                                // callbacks can change, since captured locals must be effectively
                                // final. Every answer counts, whatever its isOk value, so with
                                // three beds the screen closes on the third reply in whatever
                                // order they arrive.
                                final int[] answered = new int[1];
                                for (int position = 0; position < beds.size(); position++) {
                                    RoomBedBean bedBean = beds.get(position);
                                    Callback.Cancelable insertHandler = LogicHttpImpl.create(getActivity())
                                            .insertStoreRoomBed(company.getCid(), store.getSid(),
                                                    bedBean.getName(), newRoom.getRoomid(),
                                                    bedBean.getType(), bedBean.getPhotos(), false,
                                                    new IInterFace.IOkOrFailureLisenter() {
                                                        @Override
                                                        public void getResult(boolean isOk) {
                                                            // finish once every bed request has answered
                                                            if (++answered[0] == beds.size()) {
                                                                EventBus.getDefault()
                                                                .post(new EventBusBean(152));
                                                                Intent data = new Intent();
                                                                getActivity().setResult(
                                                                        Activity.RESULT_OK, data);
                                                                getActivity().finish();
                                                            }
                                                        }
                                                    });
                                    // Each bed request is handed to addHttpHandler on its own,
                                    // just like the room request.
                                    addHttpHandler(insertHandler);
                                }
                            } else {
                                EventBus.getDefault().post(new EventBusBean(152));
                                getActivity().finish();
                            }
                        }
                    }
                }));
    }

    private EditText nameEdit;

    /**
     * Inflates the labelled name row and, in edit mode, fills it with the room's current name.
     */
    private void initNameField(){
        // inflate6 has already added the row to detailLayout, so only the returned container is
        // used here.
        View nameContainer = EditItemInflater.inflate6(detailLayout);
        TextView nameView = (TextView) nameContainer.findViewById(R.id.item_name);
        nameEdit = (EditText) nameContainer.findViewById(R.id.item_value);
        nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        nameView.setText(com.ralrimex.inoutstock.R.string.room_name);
        nameEdit.setHint(R.string.click_input_name);
        if (room != null) {
            nameEdit.setText(room.getName());
        }
    }

    private HeadImageManagerView bedImageView;

    /**
     * Edit mode shows the room's bed list; create mode starts from a fresh empty list, not from
     * the beds field.
     */
    private void initBeds(){
        if (room != null) {
            setupBedView(room.getBedBeans());
        } else {
            setupBedView(new ArrayList<RoomBedBean>());
        }
    }

    private Dialog dialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image path is read for every result before the request code is checked; it matters
        // only in the last branch.
        String path = ChoiceImageUtil.getInstance().getPath(requestCode, data);
        if (requestCode == 1000
                && resultCode == Activity.RESULT_OK) {
            RoomBedBean bed = (RoomBedBean) data.getSerializableExtra("roombed_bean");
            // In edit mode the bed goes straight to the server under the room id, and a success
            // posts event 151, which leads through onEventMainThread to loadBeds. In create mode
            // the bed is appended locally and the grid is redrawn.
            if (bed != null && editMode) {
                addHttpHandler(LogicHttpImpl.create(getActivity()).insertStoreRoomBed(
                        company.getCid(), store.getSid(), bed.getName(), room.getRoomid(),
                        bed.getType(), bed.getPhotos(), true, new IInterFace.IOkOrFailureLisenter() {

                            @Override
                            public void getResult(boolean isOk) {
                                if (isOk) {
                                    EventBus.getDefault().post(
                                            new EventBusBean(151));
                                }
                            }
                        }));
            } else if (bed != null && !editMode) {
                beds.add(bed);
                refreshBedItems();
            }
        } else if (requestCode == 1001
                && resultCode == Activity.RESULT_OK) {
            RoomBedBean bed = (RoomBedBean) data.getSerializableExtra("roombed_bean");
            // An edited bed is applied only in create mode. The selected grid item takes the new
            // name and first photo, and the old bean in beds is swapped for the new one at the
            // index found by indexOf, which uses RoomBedBean.equals.
            if (bed != null && !editMode) {
                if (selectedBedItem != null) {
                    selectedBedItem.name = bed.getName();
                    String photos = bed.getPhotos();
                    if (!TextUtils.isEmpty(photos)) {
                        String[] paths = photos.split(",");
                        // With photos "p1.jpg,p2.jpg" the item shows "p1.jpg"; an empty photo
                        // string keeps the previous image.
                        if (paths.length > 0 && !TextUtils.isEmpty(paths[0])) {
                            selectedBedItem.url = paths[0];
                        }
                    }
                    int bedIndex = beds.indexOf(selectedBedItem.object);
                    if (bedIndex >= 0) {
                        beds.set(bedIndex, bed);
                    }
                    // Pointing the item at the new bean lets a later edit or removal find it in
                    // beds again.
                    selectedBedItem.object = bed;
                }
                bedImageView.notifyDataSetChanged();
            }
        } else if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(path)
                && !TextUtils.isEmpty(path)) {
            // Uploads the picked image under the company id. A non-null server path is appended to
            // photoPaths and the photo grid is rebuilt, so the grid order follows the upload
            // completion order.
            ServerInterfaceUtil.uploadImage(getActivity(), path, company.getCid(),
                    new ServerInterfaceUtil.uploadFileLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            if (serverPath != null) {
                                photoPaths.add(serverPath);
                                refreshPhotos();
                            }
                        }
                    }, true, 30);
        }
    }

    /**
     * Rebuilds the photo grid from photoPaths and skips empty entries. Each item's object and url
     * are both the path string, and removeItemClick in initPictures relies on that object being a
     * String.
     */
    protected void refreshPhotos(){
        ArrayList<ItemBean> items = new ArrayList<ItemBean>();
        for (String url : photoPaths) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            ItemBean item = new ItemBean();
            item.object = url;
            item.url = url;
            items.add(item);
        }
        pictureImageView.setData(items, 4, true);
    }

    /**
     * Creates a new bed grid on each call, fills it with the first-photo rule, wires its clicks
     * and appends it to detailLayout. The parameter shadows the beds field, so the beans shown
     * here are the list passed in.
     */
    public void setupBedView(List<RoomBedBean> beds){
        bedImageView = new HeadImageManagerView(getActivity());
        bedImageView.getHeadTextView().setText(R.string.store_room_bed);
        bedImageView.getHeadTextView().setTextColor(
                ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        ArrayList<ItemBean> items = new ArrayList<ItemBean>();
        if (beds != null) {
            for (RoomBedBean bed : beds) {
                ItemBean item = new ItemBean();
                item.name = bed.getName();
                String[] photos = bed.getPhotos().split(",");
                if (photos.length > 0 && !TextUtils.isEmpty(photos[0])) {
                    item.url = photos[0];
                }
                item.object = bed;
                items.add(item);
            }
        }
        bedImageView.setData(items, 4, true);
        bedImageView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
            @Override
            public void removeItemClick(HeadImageManagerView.ImageAdapter imageAdapter, int position, ItemBean item) {
                // bedImageView is passed as headView so that the dialog can take the grid out of
                // remove mode afterwards.
                showRemoveDialog(imageAdapter, position, item, bedImageView);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemBean item = (ItemBean) parent.getAdapter().getItem(position);
                // Tapping only records the item; request 1001 later uses it to know which bed an
                // edited result replaces.
                selectedBedItem = item;
            }

            @Override
            public void addItemClick() {

            }
        });
        detailLayout.addView(bedImageView);
    }

    /**
     * Any dialog still open is dismissed first, so only one confirmation shows at a time. The
     * dialog sits at the bottom of the window; the left button cancels and leaves remove mode, and
     * the right button deletes.
     */
    private void showRemoveDialog(final HeadImageManagerView.ImageAdapter imageAdapter, final int position,
            final ItemBean bean, final HeadImageManagerView headView) {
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
                RoomBedBean obj = (RoomBedBean) bean.object;
                // beds already stored on the server are deleted there first
                if (!TextUtils.isEmpty(obj.getId())) {
                    deleteBed(imageAdapter, position, bean, headView, obj);
                } else {
                    // A bed without a server id exists only locally, so it is removed from beds
                    // and from the adapter at once, with no request.
                    beds.remove(obj);
                    imageAdapter.remove(position);
                    Toast.makeText(getActivity(),
                            ResourceUtil.getStringById(R.string.delete_success),
                            Toast.LENGTH_SHORT).show();
                    headView.setRemoveState(false);
                }
                // The dialog closes right away, even while a server delete is still pending;
                // deleteBed's callback resets the remove state on its own.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Deletes a stored bed on the server, using the bed's name, room id and id, the store id and
     * the current company id. Only a success removes the adapter entry at the position captured
     * when the dialog opened; either outcome shows a toast and leaves remove mode.
     */
    private void deleteBed(final HeadImageManagerView.ImageAdapter imageAdapter, final int position, final ItemBean bean,
            final HeadImageManagerView headView, RoomBedBean obj) {
        addHttpHandler(LogicHttpImpl.create(getActivity()).deleteStoreRoomBed(
                InitDataUtil.getInstance(getActivity()).getCurrentCompanyBean().getCid(),
                store.getSid(), obj.getName(), obj.getRoomid(), obj.getId(), true,
                new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean isOk) {
                        if (isOk) {
                            imageAdapter.remove(position);
                            Toast.makeText(getActivity(),
                                    ResourceUtil.getStringById(R.string.delete_success),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(),
                                    ResourceUtil.getStringById(R.string.delete_failure),
                                    Toast.LENGTH_SHORT).show();
                        }
                        headView.setRemoveState(false);
                    }
                }));
    }

    private HeadImageManagerView pictureImageView;
    /**
     * Server URLs of the room's photos, kept in grid order; updateRoom and insertRoom join them
     * with commas, and the image preview indexes into this list.
     */
    private List<String> photoPaths;

    /**
     * Builds the photo grid in picture mode, where the take-photo and pick-image areas start
     * ChoiceImageUtil and the chosen file returns through onActivityResult.
     */
    private void initPictures(){
        pictureImageView = new HeadImageManagerView(getActivity());
        pictureImageView.getHeadTextView().setText(R.string.store_room_pictures);
        pictureImageView.getHeadTextView().setTextColor(
                ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        ArrayList<ItemBean> items = new ArrayList<ItemBean>();
        pictureImageView.setPicktureMode(true);
        pictureImageView.getTakePhotoLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().takePhoto(getActivity());
            }
        });
        pictureImageView.getTakePicktureLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().takePickture(getActivity());
            }
        });

        if (room != null) {
            // The stored photo string is split on commas, and an entry is kept only if it is
            // non-empty and starts with "http". Of three entries where one is empty and one lacks
            // the prefix, only one is kept. Each kept entry goes into both photoPaths and the
            // grid, so their indexes stay aligned.
            String[] photos = room.getPhotos().split(",");
            if (photos.length > 0) {
                for (String url : photos) {
                    if (TextUtils.isEmpty(url))
                        continue;
                    if (url.startsWith("http")) {
                        photoPaths.add(url);
                        ItemBean item = new ItemBean();
                        item.url = url;
                        item.object = url;
                        items.add(item);
                    }
                }
            }
        }

        pictureImageView.setData(items, 4, true);
        pictureImageView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
            @Override
            public void removeItemClick(HeadImageManagerView.ImageAdapter imageAdapter, int position, ItemBean item) {
                if (item != null) {
                    String url = (String) item.object;
                    // List.remove(Object) removes only the first entry equal to this URL.
                    photoPaths.remove(url);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used as an index into photoPaths, which holds only because
                // both lists are built in the same order.
                NavigateUtil.startMsgDetailImageActivity(getActivity(), photoPaths, position, false);
            }

            @Override
            public void addItemClick() {
                ChoiceImageUtil.getInstance().init(getActivity());
            }
        });
        detailLayout.addView(pictureImageView);
    }

    /**
     * Inflating with a null root drops the layout parameters of the XML root; addView then gives
     * the row the parent's default parameters.
     */
    private static class EditItemInflater {
        public static View inflate6(ViewGroup parent) {
            ViewGroup container = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.wc_add_store_edittext_item_layout, null);
            parent.addView(container);
            return container;
        }
    }

    /**
     * Permission callback from IFragmentRequestPermission; this fragment takes no action when a
     * permission is granted.
     */
    @Override
    public void onSuccess(int requestCode) {
        
    }
}
