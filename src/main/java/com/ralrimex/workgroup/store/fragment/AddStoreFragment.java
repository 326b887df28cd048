/*
 * Builds a form for creating a store and sends it to the server. onCreateView inflates an empty
 * container, and onActivityCreated appends one row per field and installs a submit button in the
 * shared bottom bar. Values picked on other screens come back through onActivityResult: the person
 * in charge, the referrer contact, store pictures and both license sides. That method keys on
 * request codes 1000 and 1001 and on chooseImageType, which the picker last tapped sets. Uploaded
 * paths, the voice path and the chosen usernames wait in fields until submitStore passes them to
 * IncreaseInStores. A non-empty server result posts two EventBus events and finishes the activity.
 */
package com.ralrimex.workgroup.store.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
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
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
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

/**
 * Implements IFragmentRequestPermission so that permission grants reported through onSuccess can
 * resume a pending recording or location request.
 */
public class AddStoreFragment extends BaseFragment implements IFragmentRequestPermission {

    private View rootView;
    private ViewGroup contentContainer;
    private HeadImageManagerView headImageManagerView; // 门店图片区域
    private TextView responsibleTextView; // 负责人
    private EditText storeNameEdit; // 门店名称
    private EditText addressEdit; // 地址
    private EditText referrerNameEdit; // 推荐人
    private EditText acreageEdit; // 面积
    private EditText rentEdit; // 租金
    private EditText introduceEdit; // 门店介绍
    private EditText qqEdit; // qq
    private EditText wechatEdit; // 微信
    private EditText websiteEdit; // 网址
    /**
     * responsibleUsername is set only by the member picker (request 1000). referrerPhone and
     * referrerName are set by typing in the referrer field or by the contact picker (request
     * 1001), and all three stay null until then.
     */
    private String responsibleUsername, referrerPhone, referrerName;
    private CompanyBean companyBean;
    private MemberBean memberBean;
    private LoadPhotoManager loadPhotoManager;
    private ImageView oppositeImageView, positiveImageView, addressImageView;
    private View bottomButtonView; // 底部按钮view
    private Button bottomLeftButton; // submit button;
    /**
     * Server paths of uploaded store pictures, in upload order. submitStore joins them with
     * commas, refreshImages rebuilds the picture grid from them, and the grid's remove callback
     * deletes entries by value.
     */
    private List<String> imagePaths;
    /**
     * Says where the next uploaded image belongs: 1 for a store picture, 2 for the positive
     * license side, 3 for the opposite side. Each picker sets it, and the upload callback in
     * onActivityResult reads it, so the picker tapped last decides the target.
     */
    private int chooseImageType;
    /**
     * Server paths of the two license images and of the recorded introduction, filled by upload or
     * record callbacks and sent as they are on submit, null if never set.
     */
    private String positivePath, oppositePath, introduceVoicePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment framework attaches the returned view
        // itself.
        this.rootView = inflater.inflate(R.layout.wc_add_store_layout, container, false);
        this.contentContainer = (ViewGroup) rootView.findViewById(R.id.detail_dynamic);
        // The padding keeps the form clear of the shared top and bottom bars that overlay this
        // fragment.
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        imagePaths = new ArrayList<>();
        // Member and company are captured once here. The member's username is used for voice
        // recording, and the company's cid for image uploads in onActivityResult.
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        loadPhotoManager = LoadPhotoManager.getInstanceWithContext(getActivity());
        return this.rootView;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the rows and bottom bar are not built, so the view fields such as
        // storeNameEdit stay null for this instance.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // 初始化View
        initViews();
        initBottomBar();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // 门店名称
        initStoreName();
        // 负责人
        initPersonInCharge();
        // 推荐人
        initReferee();
        // 地址
        initAddress();
        // 门店图片
        initPictures();
        // 营业执照
        initBusinessLicense();
        // 面积
        initAcreage();
        // 租金
        initRent();
        // 门店介绍
        initIntroduce();
        // qq
        initQq();
        // 微信
        initWechat();
        // 网址
        initWebsite();

        // Each init method above appends its row to contentContainer, so their call order is the
        // on-screen order. ADJUST_PAN makes the window pan to keep the focused field visible
        // rather than resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 初始化底部
     */
    private void initBottomBar() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the view is handed to the bottom bar as its custom
        // content below.
        bottomButtonView = inflater.inflate(R.layout.wc_bottom_button_layout, null);
        bottomLeftButton = (Button) bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        Button rightButton = (Button) bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        // Only the left button is used, relabelled as confirm-and-submit.
        rightButton.setVisibility(View.GONE);
        bottomLeftButton.setText(R.string.confirm_and_submit);
        bottomLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null authority bean for 901 means the user lacks it, so a toast is shown and
                // nothing is sent.
                if (AuthorityManager.getInstance().getMyAuthorityBean(901) == null) {
                    showToast(R.string.no_authroty, false);
                    return;
                }

                // Collects the names of the stores already known locally for the duplicate-name
                // check. A null store list leaves the list empty, so any non-empty name passes.
                List<String> storeNames = new ArrayList<>();
                // Fetched again at click time, so submitStore gets the current company rather than
                // the one captured in onCreateView.
                CompanyBean companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
                List<StoreBean> storeBeanList = PersonInfoManager.getInstance().getStoreBeans();
                if (storeBeanList != null) {
                    for (StoreBean bean : storeBeanList) {
                        storeNames.add(bean.getName());
                    }
                }

                submitStore(storeNames, companyBean);
            }
        });

        bottomButtonView.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
        // Switches the shared bottom bar to the custom style, installs the one-button view and
        // shows it.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomButtonView);
        getBottomBar().show();
    }

    /**
     * Runs two checks before sending. An empty store name returns silently. A name equal to an
     * existing one shows a toast and returns. The match is exact and case-sensitive with no
     * trimming, so with an existing "Main", typing "main" or "Main " still submits.
     */
    private void submitStore(List<String> storeNames, CompanyBean companyBean) {
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();

        if (TextUtils.isEmpty(storeNameEdit.getText().toString())) {
            return;
        }
        for (int i = 0; i < storeNames.size(); i++) {
            if (storeNameEdit.getText().toString().equals(storeNames.get(i))) {
                Toast.makeText(getActivity(), com.ralrimex.workgroup.baselibrary.util.ResourceUtil.getStringById(R.string.the_store_name_already_exists), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        LogUtil.e("CID", companyBean.getCid());
        LogUtil.e("responsible", memberBean.getUsername());
        // Joins the picture paths with commas, for example ["a.jpg","b.jpg"] becomes
        // "a.jpg,b.jpg". Text fields are read at call time, and picked values never chosen go as
        // null. The request is registered through addHttpHandler.
        String imagesStr = StringUtil.join(",", imagePaths);
        // 请求接口提交门店
        addHttpHandler(LogicHttpImpl.create(getActivity()).IncreaseInStores(
                companyBean.getCid(), storeNameEdit.getText().toString(), responsibleUsername, referrerPhone, referrerName,
                null, null, addressEdit.getText().toString(), null, null,
                null, null, null, true,
                null, null, null, imagesStr, positivePath, oppositePath,
                acreageEdit.getText().toString(), rentEdit.getText().toString(), qqEdit.getText().toString(),
                wechatEdit.getText().toString(), websiteEdit.getText().toString(), introduceEdit.getText().toString(),introduceVoicePath,new IInterFace.IncreaseInStoresListener() {
            @Override
            public void getResult(List<StoreBean> results) {
                // Only a non-null, non-empty result counts as success. Otherwise the form stays
                // open with its values intact.
                if (results != null && results.size() > 0) {
                    // Both events are posted before the activity finishes, so listeners elsewhere
                    // can refresh their store data.
                    EventBus.getDefault().post(new EventBusBean(105));
                    EventBus.getDefault().post(new EventBusBean(101));
                    getActivity().finish();
                }
            }
        }));
    }


    // 门店名称
    private void initStoreName() {
        // Reads storeNameEdit back in submitStore for the empty and duplicate checks and as the
        // name sent.
        View itemView = ItemViewInflater.inflateEditItem(contentContainer);
        // 门店名称
        TextView nameTextView = (TextView) itemView.findViewById(R.id.item_name);
        storeNameEdit = (EditText) itemView.findViewById(R.id.item_value);
        nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        nameTextView.setText(R.string.store_name);
        storeNameEdit.setHint(R.string.click_input_name);
    }

    // 地址
    private void initAddress() {
        // The address row reuses a layout with an edit field and a location button.
        View itemView = ItemViewInflater.inflateAddressItem(contentContainer);
        // address
        TextView nameTextView = (TextView) itemView.findViewById(R.id.item_name);
        addressEdit = (EditText) itemView.findViewById(R.id.item_value);
        nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        nameTextView.setText(com.ralrimex.inoutstock.R.string.store_address);
        addressEdit.setHint(com.ralrimex.inoutstock.R.string.click_input_address);
        addressImageView = (ImageView) itemView.findViewById(R.id.address_image_view);
        // The grey icon marks that no location has been filled yet. It switches to the normal icon
        // only after a lookup returns an address.
        addressImageView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_location_gress));
        addressImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 定位，显示地址
                LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {
                    @Override
                    public void getResult(String addressResult) {
                        // An empty lookup result leaves both the text and the icon unchanged. A
                        // non-empty one replaces whatever the user typed.
                        if (!TextUtils.isEmpty(addressResult)) {
                            addressEdit.setText(addressResult);
                            addressImageView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_location));
                        }
                    }
                });
            }
        });
    }

    // 图片
    private void initPictures() {
        // Built in code rather than from a layout and appended at the end of this method, so the
        // pictures sit after the address row.
        headImageManagerView = new HeadImageManagerView(getActivity());
        headImageManagerView.getHeadTextView().setText(R.string.store_store_pictures);
        headImageManagerView.getHeadTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        ArrayList<ItemBean> list = new ArrayList<ItemBean>();
        // Camera and gallery each set type 1 after starting the picker. onActivityResult reads the
        // type when the picked image comes back, and the image then goes into imagePaths.
        headImageManagerView.setPicktureMode(true);
        headImageManagerView.getTakePhotoLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().takePhoto(getActivity());
                chooseImageType = 1;
            }
        });
        headImageManagerView.getTakePicktureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().takePickture(getActivity());
                chooseImageType = 1;
            }
        });
        // Starts with an empty grid. refreshImages later calls setData with the same 4 and true
        // after each upload.
        headImageManagerView.setData(list, 4, true);
        headImageManagerView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {

            @Override
            public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int position, ItemBean itemBean) {
                if (itemBean != null) {
                    String url = (String) itemBean.object;
                    // ItemBean.object holds the server path set in refreshImages. List.remove
                    // drops only the first equal entry, so if the same path was uploaded twice,
                    // one copy stays.
                    imagePaths.remove(url);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped position is used as an index into imagePaths, the list refreshImages
                // walks in order to build the grid.
                NavigateUtil.startMsgDetailImageActivity(getActivity(), imagePaths, position, false);
            }

            @Override
            public void addItemClick() {
                // The add tile opens the general image chooser rather than the camera or gallery
                // directly. Its result is still filed as a store picture.
                ChoiceImageUtil.getInstance().init(getActivity());
                chooseImageType = 1;
            }
        });
        contentContainer.addView(headImageManagerView);
    }


    // 营业执照
    private void initBusinessLicense() {
        // The license row has two image slots. Each opens the chooser and sets the type that
        // routes the upload to that slot's path and preview.
        View itemView = ItemViewInflater.inflateLicenseItem(contentContainer);
        TextView nameTextView = (TextView) itemView.findViewById(R.id.item_name);
        nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        nameTextView.setText(R.string.store_business_license);
        positiveImageView = (ImageView) itemView.findViewById(R.id.positive);
        oppositeImageView = (ImageView) itemView.findViewById(R.id.opposite);
        // 正面
        positiveImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().init(getActivity());
                // Type 2 sends the uploaded image to positivePath and positiveImageView in
                // onActivityResult.
                chooseImageType = 2;
            }
        });
        // 反面
        oppositeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().init(getActivity());
                // Type 3 sends the uploaded image to oppositePath and oppositeImageView.
                chooseImageType = 3;
            }
        });
    }

    // 推荐人
    private void initReferee() {
        // Reuses the address row layout. Its edit field holds the referrer and its image button,
        // given the add icon, opens the contact picker.
        View itemView = ItemViewInflater.inflateAddressItem(contentContainer);
        TextView nameTextView = (TextView) itemView.findViewById(R.id.item_name);
        referrerNameEdit = (EditText) itemView.findViewById(R.id.item_value);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.address_image_view);
        imageView.setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add);
        referrerNameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        // referrerNameEdit is this same item_value view, so ViewUtil.show on the next line makes
        // it visible again after it is hidden here.
        itemView.findViewById(R.id.item_value).setVisibility(View.GONE);
        ViewUtil.show(referrerNameEdit);
        nameTextView.setText(R.string.referees_name);
        referrerNameEdit.setHint(R.string.click_input);
        referrerNameEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        referrerNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit copies the whole text into referrerPhone. Clearing the field
                // leaves the last value, so typing "138" and deleting it keeps referrerPhone as
                // "138".
                if (!TextUtils.isEmpty(s.toString())) referrerPhone = s.toString();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1001 is matched by the contact branch of onActivityResult.
                NavigateUtil.startSingleAddContact(getActivity(), 1001);
            }
        });
    }

    // 负责人
    private void initPersonInCharge() {
        // The person-in-charge row hides the edit field and shows a tappable text instead, so the
        // value can only come from the member picker.
        View itemView = ItemViewInflater.inflateEditItem(contentContainer);
        TextView nameTextView = (TextView) itemView.findViewById(R.id.item_name);
        responsibleTextView = (TextView) itemView.findViewById(R.id.item_text);
        nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        itemView.findViewById(R.id.item_value).setVisibility(View.GONE);
        ViewUtil.show(responsibleTextView);
        nameTextView.setText(R.string.person_in_charge);
        responsibleTextView.setHint(R.string.click_add);
        responsibleTextView.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        responsibleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000 is matched by the member branch of onActivityResult, which
                // fills this text and responsibleUsername.
                NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1000, null, null, true);
            }
        });
    }

    // 面积
    private void initAcreage() {
        View itemView = ItemViewInflater.inflateEditItem(contentContainer);
        TextView nameTextView = (TextView) itemView.findViewById(R.id.item_name);
        acreageEdit = (EditText) itemView.findViewById(R.id.item_value);
        nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        nameTextView.setText(R.string.store_acreage);
        acreageEdit.setHint(R.string.click_input_acreage);
        // The phone keypad eases number entry. The key listener then accepts only digits and '.',
        // with no format check, so "12.5" and "1..2" are both accepted.
        acreageEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        acreageEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
    }

    // 租金
    private void initRent() {
        View itemView = ItemViewInflater.inflateEditItem(contentContainer);
        TextView nameTextView = (TextView) itemView.findViewById(R.id.item_name);
        rentEdit = (EditText) itemView.findViewById(R.id.item_value);
        nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        nameTextView.setText(R.string.store_rent);
        rentEdit.setHint(R.string.click_input_rent);
        rentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // Same limit as area: only digits and '.' can be typed into the rent.
        rentEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
    }

    // 介绍
    private void initIntroduce() {
        // The introduction row pairs a text field with a voice player. The recording's server path
        // is kept in introduceVoicePath.
        View itemView = ItemViewInflater.inflateEditVoiceItem(contentContainer);
        TextView nameTextView = (TextView) itemView.findViewById(R.id.item_name);
        introduceEdit = (EditText) itemView.findViewById(R.id.item_value);
        final PlayVoiceView playVoiceView = (PlayVoiceView) itemView.findViewById(R.id.play_voice);
        nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        nameTextView.setText(ResourceUtil.getStringById(R.string.store_introduce));
        introduceEdit.setHint("");
        // When the row is first built, introduceVoicePath is still unset, so the player starts
        // with no voice.
        playVoiceView.init(getActivity(), introduceVoicePath);
        playVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap plays the voice if the player has a path. Otherwise it starts recording
                // under the current member's username, and a non-empty server path from the
                // recorder updates the player and the field together.
                if (!TextUtils.isEmpty(playVoiceView.getVoicePath())) {
                    playVoiceView.play();
                } else {
                    RecordVoiceUtil.StartRecord(getActivity(), memberBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            if (!TextUtils.isEmpty(path)) {
                                playVoiceView.init(getActivity(), path);
                                introduceVoicePath = path;
                            }
                        }
                    });
                }
            }
        });
        playVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                // A long press opens the delete/re-record menu only when a voice exists. The
                // callback keeps the player and introduceVoicePath in step, clearing both on
                // delete and replacing both on re-record.
                if (!TextUtils.isEmpty(playVoiceView.getVoicePath())) {
                    showVoiceMenu(playVoiceView, new IPlayMenuListener() {
                        @Override
                        public void getRecall(String path, boolean isDelete) {
                            if (!isDelete) {
                                introduceVoicePath = path;
                                playVoiceView.init(getActivity(), path);
                            } else {
                                introduceVoicePath = null;
                                playVoiceView.init(getActivity(), null);
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Called with a new path and isDelete false after a re-record, or with null and true when the
     * user deletes the voice.
     */
    public interface IPlayMenuListener {
        void getRecall(String path, boolean isDelete);
    }

    @Override
    public void onSuccess(int requestCode) {
        // Routes permission grants by request code: 3 resumes recording, 2 resumes the location
        // lookup, and 4 does nothing here.
        if (requestCode == 3) {
            RecordVoiceUtil.requestRecordSuccess();
        } else if (requestCode == 4) {

        } else if (requestCode == 2) {
            LocationUtil.requestPermissionSuccess();
        }
    }

    /**
     * The menu items use the string resource ids as their item ids, so the adds in registerMenu
     * and the checks in onMenuItemSelected must use the same resources.
     */
    private void showVoiceMenu(PlayVoiceView conentView, final IPlayMenuListener listener) {
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setView(conentView);

        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem child) {
                int id = menuItem.getItemId();
                if (id == R.string.delete) {
                    if (listener != null) listener.getRecall(null, true);
                } else if (id == R.string.rerecord) {
                    RecordVoiceUtil.StartRecord(getActivity(), memberBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            // Only a non-null recorded path is passed on. If recording produces
                            // nothing, the existing voice is kept.
                            if (path != null) {
                                if (listener != null) listener.getRecall(path, false);
                            }
                        }
                    });
                }
                // Returns the base listener's result after handling the selection.
                return super.onMenuItemSelected(menuItem, child);
            }

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(Menu.NONE, R.string.delete, Menu.NONE, R.string.delete);
                menu.add(Menu.NONE, R.string.rerecord, Menu.NONE, R.string.rerecord);
            }
        });

        // Shown as a plain dialog with no title and no arrow, anchored on the player view set
        // above.
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        popupMenu.showAsDialogNoTitle();
    }

    // qq
    private void initQq() {
        View itemView = ItemViewInflater.inflateEditItem(contentContainer);
        TextView nameTextView = (TextView) itemView.findViewById(R.id.item_name);
        qqEdit = (EditText) itemView.findViewById(R.id.item_value);
        nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        nameTextView.setText(R.string.store_qq);
        // QQ and WeChat are free text, sent as typed, and empty if left blank.
        qqEdit.setHint(R.string.click_input_qq);
    }

    // wechat
    private void initWechat() {
        View itemView = ItemViewInflater.inflateEditItem(contentContainer);
        TextView nameTextView = (TextView) itemView.findViewById(R.id.item_name);
        wechatEdit = (EditText) itemView.findViewById(R.id.item_value);
        nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        nameTextView.setText(R.string.store_wechat);
        wechatEdit.setHint(R.string.click_input_wechat);
    }

    // website
    private void initWebsite() {
        View itemView = ItemViewInflater.inflateEditItem(contentContainer);
        TextView nameTextView = (TextView) itemView.findViewById(R.id.item_name);
        websiteEdit = (EditText) itemView.findViewById(R.id.item_value);
        nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        nameTextView.setText(R.string.store_website);
        // The URI text variation gives a keyboard suited to typing web addresses. No format is
        // checked before submit.
        websiteEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        websiteEdit.setHint(R.string.click_input_website);
    }

    /**
     * Each method inflates one row layout without a parent and appends it to the container,
     * returning the row so the caller can find its views. Call order therefore fixes row order,
     * and addView supplies the row's layout params.
     */
    private static class ItemViewInflater {

        // 输入item
        public static View inflateEditItem(ViewGroup container) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.wc_add_store_edittext_item_layout, null);
            container.addView(itemView);
            return itemView;
        }

        public static View inflateEditVoiceItem(ViewGroup container) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.wc_add_store_edittext_and_voice_item_layout, null);
            container.addView(itemView);
            return itemView;
        }

        // 输入地址item
        public static View inflateAddressItem(ViewGroup container) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.wc_store_address_edittext_item_layout, null);
            container.addView(itemView);
            return itemView;
        }

        // 营业执照
        public static View inflateLicenseItem(ViewGroup container) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.wc_add_store_business_license_item_layout, null);
            container.addView(itemView);
            return itemView;
        }
    }

    /**
     * Returns from image pickers, the member picker and the contact picker all arrive here. The
     * first branch wins whenever the result is OK and ChoiceImageUtil yields a path for the
     * request code. The 1000 and 1001 branches run only otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = ChoiceImageUtil.getInstance().getPath(requestCode, data);

        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(path)) {
            // 上传图片到服务器，并显示
            ServerInterfaceUtil.uploadImage(getActivity(), path, companyBean.getCid(), new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(String pathResult) {
                    // A null server path drops the upload. The value of chooseImageType when the
                    // callback runs picks the target, and any other value discards it.
                    if (pathResult != null) {
                        Uri uri = Uri.parse(pathResult);
                        if (chooseImageType == 1) {
                            imagePaths.add(pathResult);
                            // Store pictures are appended and the whole grid is rebuilt from
                            // imagePaths.
                            refreshImages();
                        } else if (chooseImageType == 2) {
                            positivePath = pathResult;
                            // The license preview is loaded from the server path parsed as a Uri.
                            // The path itself is kept for submit.
                            loadPhotoManager.displayPhotoWithUri(positiveImageView, uri, 0L, "", false, false);
                        } else if (chooseImageType == 3) {
                            oppositePath = pathResult;
                            loadPhotoManager.displayPhotoWithUri(oppositeImageView, uri, 0L, "", false, false);
                        }
                    }
                }
            }, true, 30);

        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // The member picker returns a serialized MemberBean under "memberbean".
            Bundle bundle = data.getExtras();
            MemberBean memberBean = (MemberBean) bundle.getSerializable("memberbean");
            if (memberBean != null) {
                // Shows the member's display name but keeps the username, which submitStore sends
                // as the person in charge.
                responsibleTextView.setText(memberBean.getName());
                responsibleUsername = memberBean.getUsername();
            }

        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            //选择联系人后获取返回结果
            MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
            String name = null;
            String phone = null;
            if (memberBean != null) {
                name = memberBean.getName();
                // The contact picker also returns a MemberBean, whose username serves as the
                // contact's phone number.
                phone = memberBean.getUsername();
            }


            //verify phone no
            if (TextUtils.isEmpty(phone)) {
                showToast(com.ralrimex.workgroup.baselibrary.util.ResourceUtil.getStringById(R.string.contact_number_cannot_be_empty), false);
                return;
            }

            // referrerName takes the contact's name. For a phone-only contact the phone is shown
            // and any earlier referrerName is cleared.
            if (!TextUtils.isEmpty(name)) {
                referrerNameEdit.setText(name);
                referrerName = name;
            } else {
                referrerNameEdit.setText(phone);
                referrerName = null;
            }
            // Runs after setText above, whose text watcher has just copied the shown name or phone
            // into referrerPhone. This line overwrites it with the phone minus separators, for
            // example "138-0000-1111" becomes "13800001111".
            referrerPhone = PhoneNumberUtils.stripSeparators(phone);
        }
    }

    /**
     * Rebuilds the grid from scratch on each call, skipping empty paths. Each bean carries its
     * path as both url, which the grid displays, and object, which removeItemClick reads to remove
     * the path from imagePaths.
     */
    protected void refreshImages() {
        ArrayList<ItemBean> list = new ArrayList<ItemBean>();
        ItemBean itemBean = null;
        for (String path : this.imagePaths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            itemBean = new ItemBean();
            itemBean.object = path;
            itemBean.url = path;
            list.add(itemBean);
        }
        headImageManagerView.setData(list, 4, true);
    }


}
