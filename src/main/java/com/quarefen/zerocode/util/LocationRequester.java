/*
 * Asks for coarse location permission and, once it is granted, takes a single high-accuracy fix
 * with the AMap client. The resulting address is broadcast over EventBus for the given
 * ViewElements. On denial it shows a hint dialog whose action opens the app's system settings
 * page. An optional progress dialog covers the request and is dismissed when a non-null result
 * arrives. The client is then stopped, unregistered and destroyed.
 */
package com.quarefen.zerocode.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.ViewElements;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.List;

public class LocationRequester {
    public static void requestLocation(final Context context, final ViewElements viewElements, final boolean isShowDialog) {
        // Nothing is requested until the trailing start() call; onDenied and onGranted each run
        // for their own outcome.
        AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The listener passed here sends the user to this package's application
                        // details screen, where the permission can be granted by hand.
                        ViewUtil.showHintDialog(context, "您已拒绝程序访问位置信息，须手动授予程序位置权限", "算了", "去授权", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package name comes from BaseApplication rather than from the
                                // supplied context.
                                intent.setData(Uri.fromParts("package", BaseApplication.getInstance().getPackageName(), null));
                                context.startActivity(intent);
                            }
                        }, null);
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The dialog object is always created but shown only for an Activity
                        // context with isShowDialog set, so the later isShowing check decides
                        // whether it is dismissed.
                        final ProgressDialog dialog = new ProgressDialog(context);
                        if (isShowDialog && context != null && context instanceof Activity) {
                            dialog.setMessage("定位信息加载中...");
                            dialog.show();
                        }

                        //创建定位客户端
                        final AMapLocationClient mLocationClient = new AMapLocationClient(context);
                        //初始化定位参数
                        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为电池节省模式，Device_Sensors是仅设备模式。
                        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        //设置为单次定位
                        mLocationOption.setOnceLocation(true);
                        //给定位客户端对象设置定位参数
                        mLocationClient.setLocationOption(mLocationOption);
                        //启动定位
                        mLocationClient.startLocation();
                        //设置定位监听
                        mLocationClient.setLocationListener(new AMapLocationListener() {
                            //异步获取定位结果
                            @Override
                            public void onLocationChanged(AMapLocation aMapLocation) {
                                // A null result is ignored entirely: the dialog stays up and the
                                // client is neither stopped nor destroyed.
                                if (aMapLocation != null) {
                                    String locIfo;
                                    if (aMapLocation.getErrorCode() == 0) {
                                        // Error code 0 means success; address, street and street
                                        // number are joined with no separator and posted under
                                        // set_location_content together with the originating
                                        // viewElements.
                                        locIfo = aMapLocation.getAddress() + aMapLocation.getStreet() + aMapLocation.getStreetNum();
                                        EventBus.getDefault().post(new EventBusBean("set_location_content", viewElements, locIfo));
                                    } else {
                                        // The failure toast is shown only for an Activity context;
                                        // otherwise a failed fix produces no message.
                                        if (context instanceof Activity) {
                                            Toast.makeText(context, "定位信息获取失败，请重试！", 200).show();
                                        }
                                    }
                                    // Runs after both success and failure: the dialog is dismissed
                                    // if showing, then the client is stopped, unregistered and
                                    // destroyed, so each granted request uses its client once.
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // 停止定位
                                    mLocationClient.stopLocation();
                                    //取消定位监听
                                    mLocationClient.unRegisterLocationListener(this);
                                    //销毁定位客户端
                                    mLocationClient.onDestroy();
                                }
                            }
                        });
                    }
                })
                .start();
    }
}
