/*
 * Shows a bottom-anchored, dialog-style activity that lists the service items passed in the
 * intent. Each item gets one row with customer, service item, staff and a call action. Tapping the
 * customer opens their details, and tapping the call text dials the customer through NavigateUtil.
 * The result of the call-permission request (code 6) comes back through the annotated handlers,
 * and a denial offers a shortcut to the app's settings page.
 */
package com.ralrimex.workgroup.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.ServiceItemBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class NoCommentReminderMoreDialogActivity extends Activity {
    private List<ServiceItemBean> serviceItems;
    private LinearLayout itemContainer;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(R.layout.wc_no_comment_reminder_more_dialog_layout, null);
        setContentView(root);
        int screenWidth = CustomViewUtil.getScreenWidth(this);
        // The root is sized to nine tenths of the screen width, e.g. 1080 px gives 972, and lifted
        // off the bottom edge by 80 units converted by computeDimension.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(this, 80));
        root.setLayoutParams(params);
        getWindow().setGravity(Gravity.BOTTOM);
        // 设置dialog点击窗口外部不可关闭
        setFinishOnTouchOutside(false);

        Bundle extra = getIntent().getExtras();
        if(extra != null){
            // A missing or null list under "list_service_item_bean" is replaced by an empty list,
            // which yields a dialog with no rows.
            serviceItems = (List<ServiceItemBean>) extra.getSerializable("list_service_item_bean");
            if(serviceItems == null){
                serviceItems = new ArrayList<>();
            }
        }
        itemContainer = (LinearLayout) findViewById(R.id.dynamic_layout);

        // Cancel and confirm both just close the activity. Neither one returns a result.
        findViewById(com.quarefen.zerocode.R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fillServiceItems();
    }

    /**
     * Rows are added in list order, one inflated view per item.
     */
    private void fillServiceItems() {
        for (ServiceItemBean serviceItem : serviceItems) {
            addServiceItemView(serviceItem);
        }
    }

    /**
     * Each row is inflated with no parent and then appended to the container. Name and staff
     * columns fall back from getConsumername to getConsumer and from getPname to getParamedic when
     * the first value is empty. Both click actions use getConsumer() as the customer key and phone
     * number.
     */
    private void addServiceItemView(final ServiceItemBean serviceItem) {
        View itemView = LayoutInflater.from(itemContainer.getContext()).inflate(R.layout.wc_no_comment_reminder_more_dialog_content_layout, null);
        TextView data1 = (TextView) itemView.findViewById(R.id.data1);
        TextView data2 = (TextView) itemView.findViewById(R.id.data2);
        TextView data3 = (TextView) itemView.findViewById(R.id.data3);
        TextView data4 = (TextView) itemView.findViewById(R.id.data4);

        if(!TextUtils.isEmpty(serviceItem.getConsumername())){
            data1.setText(serviceItem.getConsumername());
        }else{
            data1.setText(serviceItem.getConsumer());
        }
        data2.setText(serviceItem.getItemname());
        if(!TextUtils.isEmpty(serviceItem.getPname())){
            data3.setText(serviceItem.getPname());
        }else{
            data3.setText(serviceItem.getParamedic());
        }

        data1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerDetailActivity(NoCommentReminderMoreDialogActivity.this, serviceItem.getConsumer());
            }
        });

        data4.setText(ResourceUtil.getStringById(R.string.sms_dialog_phone));
        data4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.callPhone(NoCommentReminderMoreDialogActivity.this, serviceItem.getConsumer());
            }
        });

        itemContainer.addView(itemView);
    }


    /**
     * Request code 6 must match the code handled in the permission proxy, or these handlers never
     * run.
     */
    @PermissionGrant(6)
    public void onCallPermissionGranted(){
        NavigateUtil.requestCallPermissionSuccuss();
    }

    @PermissionDenied(6)
    public void onCallPermissionDenied(){
        showSettingsDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "拨打电话"));
    }

    /**
     * Returns early while a dialog is already showing, so repeated denials do not stack dialogs.
     * "yes" opens this package's application-details settings, and "no" only dismisses the dialog.
     */
    public void showSettingsDialog(String msg){
        if(alertDialog !=null && alertDialog.isShowing()){
            return;
        }
        alertDialog = new AlertDialog.Builder(this).setMessage(msg).setNegativeButton("no", null).setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }).create();
        alertDialog.show();
    }
}
