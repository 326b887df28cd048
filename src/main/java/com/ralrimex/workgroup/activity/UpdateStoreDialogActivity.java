/*
 * Edits the address of an existing store in a bottom-anchored, dialog-styled activity. The
 * StoreBean arrives in the "store_bean" extra; its name is shown read-only and its address can be
 * replaced through a map picker opened for request code 1001. Submitting validates the bean,
 * copies the address and any picked coordinates into it, and raises its edit count. It then sends
 * updateStore, reloads person info, and only after both succeed posts "refresh_store_info" on
 * EventBus and finishes. Location permission results reach the code-2 handlers through
 * MPermissions, and pending HTTP tasks are cancelled in onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.map.AmpLocationActivity;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 修改门店详情
 */
public class UpdateStoreDialogActivity extends Activity {

    /**
     * Mutated in place by submitStore and sent whole to updateStore. The extra must be present,
     * since onCreate reads getEditadsnum from it right away.
     */
    private StoreBean store;
    private CompanyBean companyBean;
    private TextView titleView;
    private TextView responsibleView;
    private TextView submitView;
    private UserBean user;
    private EditText storeNameEdit;
    private TextView addressView;
    private ImageView locationIcon;
    private String latitude;
    private String longitude;
    private AlertDialog alertDialog;
    /**
     * Snapshot taken when the screen opens. Every submit counts up from it, so repeated submits in
     * one session all send the same value ("3" becomes "4" each time).
     */
    private String originalEditadsnum;

    /**
     * HTTP calls registered through addTask, cancelled together in onDestroy.
     */
    public Set<Callback.Cancelable> cancelables = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close it; the close icon, back, or a successful submit
        // do.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.wc_add_store_dialog_activity_layout);
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        store = (StoreBean) getIntent().getSerializableExtra("store_bean");
        originalEditadsnum = store.getEditadsnum();
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        RelativeLayout layout = (RelativeLayout) findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(linearParams);

        getWindow().setGravity(Gravity.BOTTOM);
        user = MainApplication.getInstance().getCurrentUser();
        // A fresh bean replaces a missing one so initPersonInfo always receives a non-null
        // company.
        if (companyBean == null) {
            companyBean = new CompanyBean();
        }

        initViews();
        refreshViews();
    }


    private void initViews() {
        titleView = (TextView) findViewById(com.zenralia.phone.R.id.title);
        submitView = (TextView) findViewById(R.id.ok_submit);
        storeNameEdit = (EditText) findViewById(R.id.store_edit);
        addressView = (TextView) findViewById(R.id.address_edit);
        locationIcon = (ImageView) findViewById(R.id.location_iv);
        ((ImageView) findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (PersonInfoManager.getInstance().isCommon()) {
            ((TextView) findViewById(R.id.storename_title)).setText("企业名称");
            storeNameEdit.setHint("请输入企业名称");
        }

        locationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After LocationUtil supplies the current address, the map picker opens with it
                // prefilled; request code 1001 is matched in onActivityResult.
                LocationUtil.getLocation(UpdateStoreDialogActivity.this, true, new LocationUtil.IGetAddress() {
                    @Override
                    public void getResult(String address) {
                        Intent intent = new Intent(UpdateStoreDialogActivity.this, AmpLocationActivity.class);
                        intent.putExtra("address", address);
                        startActivityForResult(intent, 1001);
                    }
                });
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is disabled in refreshViews, so this writes back the name loaded from
                // the bean.
                store.setName(storeNameEdit.getText().toString());
                submitStore();
            }
        });

        // Runs 200 ms later, after refreshViews has filled and disabled the name field.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.showInputMethod(UpdateStoreDialogActivity.this, storeNameEdit);
            }
        }, 200);
    }

    private void refreshViews() {

        if (PersonInfoManager.getInstance().isCommon()) {
            titleView.setText("修改分支机构地址");
        } else {
            titleView.setText("修改门店地址");
        }

        storeNameEdit.setText(store.getName());
        addressView.setText(store.getAddress());
        findViewById(R.id.hint).setVisibility(View.VISIBLE);
        // Only the address can change here; the hint view is shown and the name stays locked.
        storeNameEdit.setEnabled(false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns a code other than RESULT_OK, which leaves the current address
        // untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000 && data != null) {
                MemberBean bean = (MemberBean) data.getSerializableExtra("memberbean");
                String name = null;
                String username = null;
                if (bean != null) {
                    name = bean.getName();
                    username = bean.getUsername();
                }
                // The display name is shown when present and the username otherwise, but the store
                // always records the username.
                if (!TextUtils.isEmpty(name)) {
                    responsibleView.setText(name);
                } else {
                    responsibleView.setText(username);
                }
                store.setResponsible(username);
            } else if (requestCode == 1001 && data != null) {
                addressView.setText(data.getStringExtra("address"));
                // A missing extra becomes "0.0". If the picker never returns, both fields stay
                // null, and submitStore keeps the coordinates already in store.
                latitude = data.getDoubleExtra("latitude", 0) + "";
                longitude = data.getDoubleExtra("longitude", 0) + "";
            }
        }
    }

    /**
     * Returns 0 when valid, 1 for an empty name and 2 for an empty responsible person. The second
     * check runs last, so when both are empty the result is 2.
     */
    private int validateStore() {
        int out = 0;
        if (TextUtils.isEmpty(store.getName())) {
            out = 1;
        }
        if (TextUtils.isEmpty(store.getResponsible())) {
            out = 2;
        }
        return out;
    }

    private void submitStore() {
        int validate = validateStore();
        if (validate == 1) {
            Toast.makeText(UpdateStoreDialogActivity.this, "门店名为空", Toast.LENGTH_LONG).show();
            return;
        } else if (validate == 2) {
            Toast.makeText(UpdateStoreDialogActivity.this, "请选择负责人", Toast.LENGTH_LONG).show();
            return;
        }

        // An empty address marks the view with an error and stops before anything is changed or
        // sent.
        if (TextUtils.isEmpty(addressView.getText().toString())) {
            addressView.setError(getString(R.string.parameter_null, getString(R.string.address)));
            return;
        }
        store.setAddress(addressView.getText().toString());
        // Coordinates are overwritten only after a pick has set both fields.
        if (latitude != null && longitude != null) {
            store.setLongitude(longitude);
            store.setLatitude(latitude);
        }
        //修改次数+1;
        int editCount = 0;
        // A null or empty count starts at 0 and is sent as "1". A non-numeric value makes
        // Integer.valueOf throw NumberFormatException before any request goes out.
        if (!TextUtils.isEmpty(originalEditadsnum)) {
            editCount = Integer.valueOf(originalEditadsnum);
        }
        editCount++;
        store.setEditadsnum(String.valueOf(editCount));
        List<StoreBean> list = new ArrayList<>();
        list.add(store);
        // The returned Cancelable is tracked so that leaving the screen cancels the request. On
        // failure nothing happens and the dialog stays open for another try.
        addTask(LogicHttpImpl.create(this).updateStore(store, true, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isSuccess) {
                if (isSuccess) {
                    // The cached person info is refreshed from the server; the refresh event and
                    // finish happen only when this second call also succeeds.
                    InitDataUtil.getInstance().initPersonInfo(companyBean, user, true, false, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isSuccess) {
                            if (isSuccess) {
                                EventBus.getDefault().post("refresh_store_info");
                                finish();
                            }
                        }
                    });
                }
            }
        }));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each pending task is cancelled, then the set is cleared so no stale handles remain.
        if (cancelables.size() > 0) {
            for (Callback.Cancelable cancelable : cancelables) {
                cancelable.cancel();
            }
            cancelables.clear();
        }
    }

    /**
     * Null handles are ignored, so a call that returns no Cancelable is simply not tracked.
     */
    protected void addTask(Callback.Cancelable cancelable) {
        if (cancelables != null && cancelable != null) {
            cancelables.add(cancelable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions turns the result into calls on the @PermissionGrant or @PermissionDenied
        // methods below for the matching request code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(2)
    public void onLocationPermissionGranted() {
        // Reports the granted location permission back to LocationUtil.
        LocationUtil.requestPermissionSuccess();
    }

    @PermissionDenied(2)
    public void onLocationPermissionDenied() {
        showSettingsDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问位置信息"));
    }

    /**
     * 未在显示时弹出提示框，确认后进入应用设置界面设置权限
     * @param message 提示信息
     */
    public void showSettingsDialog(String message) {
        // A new dialog is built only when none is showing, so repeated denials do not stack
        // dialogs.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = new AlertDialog.Builder(this).
                    setMessage(message).
                    setNegativeButton("no", null).
                    setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package" URI aims the settings screen at this app's own details
                            // page, where the permission can be switched on.
                            Uri uri = Uri.fromParts("package", MainApplication.getContext().getPackageName(), null);
                            intent.setData(uri);
                            UpdateStoreDialogActivity.this.startActivity(intent);
                        }
                    }).
                    create();
            alertDialog.show();
        }
    }

}
