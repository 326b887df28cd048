/*
 * Edits a company's advertising basics (WeChat number and name, remark, QR code image) together
 * with the consultor and address of each store, then saves them. onCreate runs loadBasicInfo,
 * loadStores, initViews and fillViews in that order. That order matters because fillViews reads
 * the intent bean, the store list and the view fields that the earlier steps set. Text typed into
 * a store row is written straight into its StoreBean, and the basics fields are copied into the
 * bean only by collectInput. On confirm, each store is updated and the basics are inserted or
 * updated. On success, the bean is returned with RESULT_OK and an EventBus event is posted before
 * the activity finishes.
 */
package com.ralrimex.workgroup.softtalk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.AdvertorialBasicsBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.ChoiceImageUtil;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class CompanyAdvertisingDetaiActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout storeContainer;
    private EditText wechatNumView;
    private EditText wechatNameView;
    private EditText remarkView;
    private LinearLayout qrcodeLayout;

    private String cid;
    private AdvertorialBasicsBean advertorialBasics;

    private List<StoreBean> stores;
    private boolean isAdmin;
    private boolean isSecondRole;
    private String qrcodeUrl;
    private ImageView qrcodeView;
    private LinearLayout chooseLayout;
    private boolean isEditing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application reports a first launch, the activity finishes before any layout is
        // set, so none of the later setup runs.
        if (MainApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // The body is padded by the top and bottom bar heights so its content sits between the two
        // bars.
        setBodyLayout(R.layout.soft_company_advertising_detai_layout)
                .setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.release_new_soft_preview_stores_set_adsinfo));
        // The list must exist before initData, because loadStores adds to it in every branch
        // except the one that replaces it.
        stores = new ArrayList<>();
        initData();
        // With ADJUST_PAN the window shifts so the focused field stays above the soft keyboard,
        // and the layout is not resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initData() {
        loadBasicInfo();
        loadStores();
        initViews();
        fillViews();
    }

    /**
     * Reads the company id, the optional bean passed in the intent and the member role. A bean in
     * the intent makes isEditing true, and that flag decides at confirm whether the basics are
     * updated or inserted.
     */
    private void loadBasicInfo() {
        cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
        advertorialBasics = (AdvertorialBasicsBean) getIntent().getSerializableExtra("advertorial_basics_bean");
        MemberBean member = PersonInfoManager.getInstance().getMemberBean();
        // A role id of exactly "1" counts as admin; any other value, including null, does not.
        isAdmin = "1".equals(member.getRid());
        isSecondRole = "2".equals(member.getRid());
        if (advertorialBasics == null) {
            isEditing = false;
        } else {
            isEditing = true;
        }
    }

    /**
     * An admin gets the manager's full store list when it has entries, and otherwise falls back to
     * the single current store. A non-admin only ever gets the current store. A null store adds
     * nothing, so the list, and with it the store section, can be empty.
     */
    private void loadStores() {
        if (isAdmin) {
            List<StoreBean> beanList = PersonInfoManager.getInstance().getStoreBeans();
            if (beanList != null && beanList.size() > 0) {
                stores = beanList;
            } else {
                StoreBean store = PersonInfoManager.getInstance().getStoreBean();
                if (store != null) {
                    stores.add(store);
                }
            }
        } else {
            StoreBean store = PersonInfoManager.getInstance().getStoreBean();
            if (store != null) {
                stores.add(store);
            }
        }
    }

    private void initViews() {
        storeContainer = (LinearLayout) findViewById(R.id.soft_show_store);
        wechatNumView = (EditText) findViewById(R.id.soft_detail_wechatnum);
        wechatNameView = (EditText) findViewById(R.id.soft_detail_wechatname);
        remarkView = (EditText) findViewById(R.id.soft_detail_remark);
        qrcodeLayout = (LinearLayout) findViewById(R.id.add_qrcode_layout);
        chooseLayout = (LinearLayout) findViewById(R.id.chosse_layout);
        qrcodeView = (ImageView) findViewById(R.id.qrcode_view);
        initBottomBar16();
        qrcodeLayout.setOnClickListener(this);
    }

    /**
     * Only non-empty values from the passed bean replace what the layout shows. After that, one
     * detail row is inflated and bound per store, in list order.
     */
    private void fillViews() {
        if (advertorialBasics != null) {
            if (!TextUtils.isEmpty(advertorialBasics.getWechatno())) {
                wechatNumView.setText(advertorialBasics.getWechatno());
            }
            if (!TextUtils.isEmpty(advertorialBasics.getPwechatno())) {
                wechatNameView.setText(advertorialBasics.getPwechatno());
            }
            if (!TextUtils.isEmpty(advertorialBasics.getRemark())) {
                remarkView.setText(advertorialBasics.getRemark());
            }
            if (!TextUtils.isEmpty(advertorialBasics.getQrcodeurl())) {
                ViewUtil.show(qrcodeView);
                ViewUtil.hide(chooseLayout);
                // Seeds qrcodeUrl with the existing image so that collectInput keeps it. Without
                // this, saving with no new upload would write a null URL.
                qrcodeUrl = advertorialBasics.getQrcodeurl();
                x.image().bind(qrcodeView, advertorialBasics.getQrcodeurl());
            }
        }
        for (final StoreBean store : stores) {
            final View storeView = DetailItemInflater.inflateDetailItem(storeContainer);
            bindStoreView(storeView, store);
        }
    }

    /**
     * Binds one store row. The values are set before the watchers are attached, so the initial
     * fill does not call the setters. After that, every edit is written into this StoreBean, so
     * the store list holds the current text when confirm sends it.
     */
    private void bindStoreView(final View root, final StoreBean store) {
        final TextView storeNameView = (TextView) root.findViewById(R.id.soft_detail_store);
        final EditText consultorView = (EditText) root.findViewById(R.id.soft_detail_contact);
        LinearLayout addressLayout = (LinearLayout) root.findViewById(R.id.ads_preview_address);
        root.findViewById(R.id.tv_splite);
        consultorView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        if (PersonInfoManager.getInstance().isCommon()) {
            // For common users the contact field gets a different hint; other users keep the
            // layout's hint.
            consultorView.setHint("请输入分公司联系方式");
        }
        final EditText addressView = (EditText) root.findViewById(R.id.soft_detail_address);
        final ImageView locationView = (ImageView) root.findViewById(R.id.soft_detail_location);

        // The location icon uses the grey drawable while the store has no address and the normal
        // one once it has one.
        if (TextUtils.isEmpty(store.getAddress())) {
            locationView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_location_gress));
        } else {
            locationView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_location));
        }

        storeNameView.setText(store.getName());
        consultorView.setText(store.getConsultor());
        addressView.setText(store.getAddress());

        consultorView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                store.setConsultor(text);
            }
        });

        addressView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                store.setAddress(text);
            }
        });

        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取位置
                LocationUtil.getLocation(CompanyAdvertisingDetaiActivity.this, false, new LocationUtil.IGetAddress() {
                    @Override
                    public void getResult(String address) {
                        // A non-empty address fills the field, which also fires the address
                        // watcher, stores it and switches the icon to the active drawable. An
                        // empty result only shows a toast and leaves the field unchanged.
                        if (!TextUtils.isEmpty(address)) {
                            addressView.setText(address);
                            store.setAddress(address);
                            locationView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_location));
                        } else {
                            Toast.makeText(MainApplication.getContext(), "暂无数据，稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Inflates a custom bottom bar whose preview, cancel and confirm buttons all go to this
     * activity's onClick.
     */
    private void initBottomBar16() {
        View bottomView = getLayoutInflater().inflate(R.layout.soft_bottom_layout, null);
        Button preview = (Button) bottomView.findViewById(R.id.soft_realease_preview);
        Button cancle = (Button) bottomView.findViewById(R.id.soft_realease_cancle);
        Button confirm = (Button) bottomView.findViewById(R.id.soft_realease_confirm);
        preview.setOnClickListener(this);
        cancle.setOnClickListener(this);
        confirm.setOnClickListener(this);
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomView);
        getBottomBar().show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.soft_realease_preview:
                // Preview needs the same validation as confirm. collectInput then creates or fills
                // the bean, so the preview screen gets the current field values even on first
                // creation.
                if (!validateInput()) {
                    return;
                } else {
                    collectInput();
                    NavigateUtil.startPreviewDetailActivity(this, advertorialBasics);
                }
                break;
            case R.id.soft_realease_cancle:
                finish();
                break;
            case R.id.soft_realease_confirm:
                if (!validateInput()) {
                    return;
                }

                // One store update is sent per store and a failure shows a toast; the basics save
                // below does not wait for these requests.
                for (StoreBean store : stores) {
                    addHttpHandler(LogicHttpImpl.create(this).updateStore(store, false, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean result) {
                            if (!result) {
                                showToast(ResourceUtil.getStringById(R.string.updata_faile), false);
                            }
                        }
                    }));

                }
                // Copies the fields after the store requests are queued and before the basics
                // request, so the basics request carries the current text and QR URL.
                collectInput();
                if (isEditing) {
                    addHttpHandler(LogicHttpImpl.create(this).updateAdvertorialBasics(advertorialBasics, false, new IInterFace.IGetUpdateAdvertorialBasicLisenter() {
                        @Override
                        public void getResult(boolean result) {
                            if (result) {
                                // The result intent carries the saved bean back to the caller. A
                                // failed request only shows a toast, so the screen stays open and
                                // the user can retry.
                                Intent intent = new Intent();
                                intent.putExtra("advertorial_basics_bean", advertorialBasics);
                                setResult(RESULT_OK, intent);
                                EventBus.getDefault().post(new EventBusBean(224));
                                finish();
                            } else {
                                showToast(ResourceUtil.getStringById(R.string.updata_faile), false);
                            }
                        }
                    }));
                } else {
                    addHttpHandler(LogicHttpImpl.create(this).insertAdvertorialBasics(advertorialBasics, false, new IInterFace.IGetAddAdvertorialBasicLisenter() {
                        @Override
                        public void getResult(boolean result) {
                            if (result) {
                                Intent intent = new Intent();
                                intent.putExtra("advertorial_basics_bean", advertorialBasics);
                                setResult(RESULT_OK, intent);
                                EventBus.getDefault().post(new EventBusBean(224));
                                finish();
                            } else {
                                showToast(ResourceUtil.getStringById(R.string.insert_faile), false);
                            }
                        }
                    }));
                }
                break;
            case R.id.add_qrcode_layout:
                ChoiceImageUtil.getInstance().takePickture(this);
                break;
        }
    }

    /**
     * The remark is the only required field. For example, an empty remark shows the prompt toast
     * and returns false, whatever the other fields contain.
     */
    private boolean validateInput() {
        String remarkString = remarkView.getText().toString();
        if (TextUtils.isEmpty(remarkString)) {
            showToast(ResourceUtil.getStringById(R.string.please_input_companey_info), false);
            return false;
        }
        return true;
    }

    /**
     * Creates a new bean tied to the company id when no bean came from the intent. It then
     * overwrites all four fields from the current views, so empty fields are saved as empty
     * strings and qrcodeUrl stays null when no image was ever set.
     */
    private void collectInput() {
        if (advertorialBasics == null) {
            advertorialBasics = new AdvertorialBasicsBean();
            advertorialBasics.setCid(cid);
        }
        String wechatnoString = wechatNumView.getText().toString();
        advertorialBasics.setWechatno(wechatnoString);
        String pwechatnoString = wechatNameView.getText().toString();
        advertorialBasics.setPwechatno(pwechatnoString);
        String remarkString = remarkView.getText().toString();
        advertorialBasics.setRemark(remarkString);
        advertorialBasics.setQrcodeurl(qrcodeUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is passed to ChoiceImageUtil with its request code to get the picked file
        // path. An empty path skips the upload.
        if (resultCode == RESULT_OK) {
            String returnPath = ChoiceImageUtil.getInstance().getPath(requestCode, data);
            if (!TextUtils.isEmpty(returnPath)) {
                ServerInterfaceUtil.uploadImage(this, returnPath, cid, new ServerInterfaceUtil.uploadFileLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        // Only a non-null server path replaces the image and the URL, so a failed
                        // upload keeps the previous QR code.
                        if (path != null) {
                            x.image().bind(qrcodeView, path);
                            ViewUtil.show(qrcodeView);
                            ViewUtil.hide(chooseLayout);
                            qrcodeUrl = path;
                        }
                    }
                }, true, 50);
            }
        }
    }

    /**
     * Inflates a store row without a parent and then appends it to the container. Because of this,
     * the row root's layout_ attributes from XML are not applied, and addView gives it the
     * container's default layout params.
     */
    public static class DetailItemInflater {

        public static View inflateDetailItem(ViewGroup parent) {

            ViewGroup detailItem = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.soft_show_detail_item, null);
            parent.addView(detailItem);
            return detailItem;

        }
    }
}
