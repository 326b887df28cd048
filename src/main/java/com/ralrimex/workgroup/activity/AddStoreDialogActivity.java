/*
 * Bottom-anchored dialog-style activity that collects a new store's name, type and address for the
 * company passed in the intent, then submits it. onCreate sizes the window, reads the company and
 * amount extras, and then runs bindViews, which wires the listeners, followed by fillStoreInfo,
 * which creates the StoreBean seeded from the company and the current user. The location icon
 * opens a map picker (request 1001), whose result fills in the address and coordinates. Submit
 * copies the name into the bean, validates it and posts a one-item list; on success it opens
 * MainActivity. Network requests are tracked in pendingRequests and cancelled in onDestroy, and
 * location-permission results come back through MPermissions to the request-code-2 handlers.
 */
package com.ralrimex.workgroup.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.map.AmpLocationActivity;
import com.ralrimex.workgroup.retrofitUtil.Utrls.ToastUtils;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.x;

public class AddStoreDialogActivity extends Activity {
    private TextView responsibleView;
    private TextView addressEdit;
    private EditText storeEdit;
    private CompanyBean company;
    /**
     * Count shown in the title text, read from the "amount" extra with a default of 1.
     */
    private int amount;
    private UserBean user;
    private TextView titleView;
    private TextView submitButton;
    private ImageView locationIcon;
    /**
     * The coordinates are kept as text and are set only from the map picker's result, so they stay
     * null until a location is picked.
     */
    private String latitude;
    private String longitude;
    /**
     * Created in fillStoreInfo; the submit listener writes into it, so it relies on onCreate
     * having run fillStoreInfo first.
     */
    private StoreBean store;
    /**
     * Each request started here is added through addRequest, then cancelled and cleared in
     * onDestroy.
     */
    public Set<Callback.Cancelable> pendingRequests = new HashSet<>();
    /**
     * Kept so showPermissionDialog can return early while a dialog is still on screen.
     */
    private AlertDialog dialog;
    //类型
    private int storeType;
    @BindView(R.id.store_radio)
    RadioButton storeRadio;
    @BindView(R.id.subsidiary_radio)
    RadioButton subsidiaryRadio;
    @BindView(R.id.affiliates_radio)
    RadioButton affiliatesRadio;
    @BindView(R.id.select_group)
    RadioGroup selectGroup;
    @BindView(R.id.radio_layout)
    LinearLayout radioLayout;
    @BindView(R.id.radio_line)
    View radioLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the window does not close it; the close button or a successful submit
        // finishes the activity.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.wc_add_store_dialog_activity_layout);
        ButterKnife.bind(this);
        // The extra may be absent; a null value is replaced with an empty CompanyBean below.
        this.company = (CompanyBean) getIntent().getSerializableExtra(
                "companyBean");

        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        RelativeLayout layoutContent = (RelativeLayout) findViewById(com.zenralia.phone.R.id.layout);
        // The content is 90% of the screen width, e.g. 1080 px gives 1080 * 9 / 10 = 972, and its
        // height wraps its content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layoutContent.setLayoutParams(lp);

        getWindow().setGravity(Gravity.BOTTOM);
        this.user = MainApplication.getInstance().getCurrentUser();
        this.amount = this.getIntent().getIntExtra("amount", 1);
        // An empty bean lets fillStoreInfo read the name, cid and introducer fields without null
        // checks.
        if (company == null) {
            company = new CompanyBean();
        }
        // bindViews must run before fillStoreInfo, because fillStoreInfo writes to titleView and
        // storeEdit, which bindViews looks up.
        bindViews();
        fillStoreInfo();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(com.zenralia.phone.R.id.title);
        submitButton = (TextView) findViewById(R.id.ok_submit);
        storeEdit = (EditText) findViewById(R.id.store_edit);
        addressEdit = (TextView) findViewById(R.id.address_edit);
        locationIcon = (ImageView) findViewById(R.id.location_iv);
        ImageView closeButton = (ImageView) findViewById(R.id.close);
        //选择类型
        radioLayout.setVisibility(View.VISIBLE);
        // Making radioLine visible also turns on the company-type check in submitStore, which
        // applies only while this line is visible.
        radioLine.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        locationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once LocationUtil reports the current address, the map picker opens with it;
                // request code 1001 is matched in onActivityResult.
                LocationUtil.getLocation(AddStoreDialogActivity.this, true, new LocationUtil.IGetAddress() {
                    @Override
                    public void getResult(String address) {
                        Intent i = new Intent(AddStoreDialogActivity.this, AmpLocationActivity.class);
                        i.putExtra("address", address);
                        AddStoreDialogActivity.this.startActivityForResult(i, 1001);
                    }
                });
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is read from the field only at submit time, so typing alone never
                // changes the bean.
                store.setName(storeEdit.getText().toString());
                submitStore();
            }
        });
        // Brings up the soft keyboard on the name field after a 200 ms delay instead of at once.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.showInputMethod(AddStoreDialogActivity.this, storeEdit);
            }
        }, 200);
        selectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // storeType stays 0 until a radio is checked; store_radio gives 1,
                // subsidiary_radio gives 2, and affiliates_radio gives 3, while any other id
                // leaves it unchanged.
                switch (i) {
                    case R.id.store_radio:
                        storeType = 1;
                        break;
                    case R.id.subsidiary_radio:
                        storeType = 2;
                        break;
                    case R.id.affiliates_radio:
                        storeType = 3;
                        break;
                }
            }
        });
    }

    private void fillStoreInfo() {
        // In the common edition the title uses a different string, and the name label and hint ask
        // for an enterprise name; in both branches the title is filled with the company name and
        // amount.
        if (PersonInfoManager.getInstance().isCommon()) {
            //普通版
            titleView.setText(ResourceUtil.getStringById(R.string.companey_have_store1, company.getName(), String.valueOf(amount)));
            ((TextView)findViewById(R.id.storename_title)).setText("企业名称");
            storeEdit.setHint("请输入企业名称");
        } else {
            titleView.setText(ResourceUtil.getStringById(R.string.companey_have_store, company.getName(), String.valueOf(amount)));
        }
        // The bean takes cid, introducer and introname from the company, and the responsible
        // person defaults to the current user's username, so the responsible check passes unless
        // that username is empty.
        store = new StoreBean();
        store.setCid(company.getCid());
        store.setIntroducer(company.getIntroducer());
        store.setIntroname(company.getIntroname());
        store.setResponsible(user.getUsername());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only when RESULT_OK comes back with data: 1000 carries a chosen
        // member and 1001 carries a picked location.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000 && data != null) {
                MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");//传递用户名
                String nick = null, username = null;
                if (memberBean != null) {
                    nick = memberBean.getName();
                    username = memberBean.getUsername();
                }
                if (!TextUtils.isEmpty(nick)) {
                    responsibleView.setText(nick);
                } else {
                    responsibleView.setText(username);
                }
                // The username is stored even when memberBean is null; that null then makes
                // validateStore return 2.
                store.setResponsible(username);
            } else if (requestCode == 1001 && data != null) {
                addressEdit.setText(data.getStringExtra("address"));
                // A missing extra becomes "0.0"; a latitude of 31.2 is stored as the text "31.2".
                latitude = "" + data.getDoubleExtra("latitude", 0.000);
                longitude = "" + data.getDoubleExtra("longitude", 0.000);
            }
        }
    }

    /**
     * Returns 0 when valid, 1 when the name is empty, and 2 when the responsible person is empty.
     * The responsible check runs last, so when both are empty the result is 2.
     */
    private int validateStore() {
        int errorType = 0;
        if (TextUtils.isEmpty(store.getName())) {//判断门店名
            errorType = 1;
        }
        if (TextUtils.isEmpty(store.getResponsible())) {//判断负责人
            errorType = 2;
        }
        return errorType;
    }

    private void submitStore() {
        // The checks run in this order: name or responsible person, company type, then address.
        // The first failure shows a message and returns before any request is sent.
        if (validateStore() == 1) {
            ToastUtils.showShort(this, "门店名为空");
            return;
        } else if (validateStore() == 2) {
            ToastUtils.showShort(this, "请选择负责人");
            return;
        }
        // storeType 0 means no radio button has been checked yet.
        if (storeType == 0 && radioLine.getVisibility() == View.VISIBLE) {
            ToastUtils.showShort(this, "请选择公司类型");
            return;
        }
        if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            // The address problem is shown as an error on the field itself instead of as a toast.
            addressEdit.setError(getString(R.string.parameter_null, getString(R.string.address)));
            return;
        }
        // The type is sent as text, so a storeType of 2 becomes "2".
        store.setStoreType(String.valueOf(storeType));
        store.setAddress(addressEdit.getText().toString());
        store.setLatitude(latitude);
        store.setLongitude(longitude);
        List<StoreBean> storeBeen = new ArrayList<>();
        storeBeen.add(store);
        // The returned handle is tracked for cancelling. On success the callback shows a toast,
        // saves isBranchSid as true, opens MainActivity with the company and finishes; on failure
        // it shows the insert-failed string.
        addRequest(LogicHttpImpl.create(this).IncreaseInStores(storeBeen, PostRequest.HOST_POST_IP, true, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean rs) {
                if (rs) {
                    ToastUtils.showShort(AddStoreDialogActivity.this, "创建门店成功");
                    Intent i = new Intent(AddStoreDialogActivity.this, MainActivity.class);
                    i.putExtra("companyBean", company);
                    SystemPreferences.save("isBranchSid", true);
                    startActivity(i);
                    finish();
                } else {
                    ToastUtils.showShort(AddStoreDialogActivity.this, ResourceUtil.getStringById(R.string.insert_faile));
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every pending request is cancelled before the set is cleared, so no callback from this
        // activity's submit can fire after it is destroyed.
        if (pendingRequests.size() > 0) {
            for (Callback.Cancelable request : pendingRequests) {
                request.cancel();
            }
            pendingRequests.clear();
        }
    }

    protected void addRequest(Callback.Cancelable requestObject) {
        // Null handles are skipped, so the set holds only real requests.
        if (pendingRequests != null && requestObject != null) {
            pendingRequests.add(requestObject);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        // MPermissions passes the result to AddStoreDialogActivity$$PermissionProxy, which calls
        // the handlers below for request code 2.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //权限请求成功回调
    @PermissionGrant(2)
    public void onLocationPermissionGranted() {
        // Hands control back to LocationUtil after the location permission is granted.
        LocationUtil.requestPermissionSuccess();
    }

    //权限请求失败回调
    @PermissionDenied(2)
    public void onLocationPermissionDenied() {
        showPermissionDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问位置信息"));
    }

    public void showPermissionDialog(String msg) {
        // Prevents a second dialog from stacking on top of one that is still showing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setNegativeButton("no", null)
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", MainApplication.getContext().getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .create();
        dialog.show();
    }
}
