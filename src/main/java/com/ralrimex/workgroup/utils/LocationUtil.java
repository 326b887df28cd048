/*
 * Gets a one-shot device location from the AMap client and hands a single result to whichever
 * callback the latest request registered. A request method stores the mode, context and listener
 * in static fields, then asks MPermissions for coarse location with request code 2. The caller
 * must then call requestPermissionSuccess, which starts the client and reads those fields when the
 * fix arrives. All state is static, so a new request replaces the previous mode and listener. Each
 * listener is cleared once it has been called.
 */
package com.ralrimex.workgroup.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.retrofitUtil.Utrls.ToastUtils;
import com.zhy.m.permission.MPermissions;

import debug.MainApplication;

/**
 * 获取当前位置信息
 * 调用方请求权限，权限获取成功后需调用requestPermissionSuccess函数
 */
public class LocationUtil {
    private static boolean isShowProgress = false;
    private static Context mContext;
    private static final int ADDRESS = 0; //得到地址信息
    private static final int PROVINCE = 2;  //得到当前省份
    private static final int LATLNG = 4;  //获取经纬度
    /**
     * Picks the branch in requestPermissionSuccess: ADDRESS takes the dialog path, while PROVINCE
     * and LATLNG share the other path, where LATLNG chooses the coordinate callback.
     */
    private static int mGetLocationType;
    private static IGetAddress addressLisenter;
    private static IGetProvince iGetProvinceLisenter;
    private static IGetLatLngLisenter iGetLatLngLisenter;

    //权限获取成功，调用定位信息
    public static void requestPermissionSuccess() {
        // In ADDRESS mode nothing happens while mContext is null. It is null after an earlier
        // address result cleared it, so each address fix needs a fresh getLocation call first.
        if (mGetLocationType == ADDRESS) {
            if (mContext != null) {
                // The dialog is always created but only shown when requested and the context is an
                // Activity. The dismiss below checks isShowing, so a dialog that was never shown
                // is left alone.
                final ProgressDialog progressDialog = new ProgressDialog(mContext);
                if (isShowProgress) {
                    if (mContext != null && mContext instanceof Activity) {
                        progressDialog.setMessage("定位信息加载中...");
                        progressDialog.show();
                    }
                }
                final AMapLocationClient mLocationClient = new AMapLocationClient(MainApplication.getContext());
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式
                // One-shot mode means the listener expects a single callback, after which it stops
                // and destroys the client itself.
                option.setOnceLocation(true);//只定位一次
                mLocationClient.setLocationOption(option);//给定位客户端对象设置定位参数
                mLocationClient.startLocation();    //启动定位
                mLocationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        if (aMapLocation != null) {
                            if (aMapLocation.getErrorCode() == 0) {//定位成功回调信息，设置相关信息
                                String str = aMapLocation.getAddress();
                                // The result is the three fields joined with nothing between them,
                                // e.g. address "A", street "B" and number "7" give "AB7".
                                str += aMapLocation.getStreet() + aMapLocation.getStreetNum();
                                if (addressLisenter != null) {
                                    addressLisenter.getResult(str);
                                    addressLisenter = null;
                                }

                            } else {//定位失败，提示错误信息
                                // Even on failure the address listener receives a string, an empty
                                // one, so callers can treat "" as no location.
                                if (mContext instanceof Activity)
                                    ToastUtils.showShort(mContext, "定位信息获取失败，请重试！");
                                if (addressLisenter != null) {
                                    addressLisenter.getResult("");
                                    addressLisenter = null;
                                }
                            }
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                            // The client is torn down after one result and mContext is released.
                            // The listener is unregistered so the client keeps no reference to it.
                            mLocationClient.stopLocation();
                            mLocationClient.unRegisterLocationListener(this);
                            mLocationClient.onDestroy();
                            mContext = null;
                        }
                    }
                });

            }

        } else {
            final AMapLocationClient mLocationClient = new AMapLocationClient(MainApplication.getContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式
            option.setOnceLocation(true);//只定位一次
            mLocationClient.setLocationOption(option);//给定位客户端对象设置定位参数
            mLocationClient.startLocation();    //启动定位
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (aMapLocation != null) {
                        if (aMapLocation.getErrorCode() == 0) {//定位成功回调信息，设置相关信息
                            // Only a LATLNG request with a registered listener gets the raw
                            // latitude and longitude; every other case, including PROVINCE, takes
                            // the else branch.
                            if (mGetLocationType == LATLNG && iGetLatLngLisenter != null) {
                                iGetLatLngLisenter.getLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                                iGetLatLngLisenter = null;
                            } else {
                                // Joins latitude, longitude, address and city with the "&map#"
                                // separator, e.g. "1.5&map#2.5&map#A&map#B". Splitting on that
                                // separator gives them back by index.
                                String address = Double.toString(aMapLocation.getLatitude()) + "&map#" + Double.toString(aMapLocation.getLongitude()) + "&map#" + aMapLocation.getAddress() + "&map#" + aMapLocation.getCity();
                                if (addressLisenter != null) {
                                    addressLisenter.getResult(address);
                                    addressLisenter = null;
                                }
                                String province = aMapLocation.getProvince();
                                if (iGetProvinceLisenter != null) {
                                    iGetProvinceLisenter.getProvince(province);
                                    iGetProvinceLisenter = null;
                                }
                            }

                        } else {//定位失败，返回空结果
                            // A failed fix sends empty strings to the address and province
                            // listeners; the lat/lng listener is not called and stays registered.
                            if (addressLisenter != null) {
                                addressLisenter.getResult("");
                                addressLisenter = null;
                            }
                            if (iGetProvinceLisenter != null) {
                                iGetProvinceLisenter.getProvince("");
                                iGetProvinceLisenter = null;
                            }
                        }
                        // Unlike the ADDRESS path, mContext is not cleared here.
                        mLocationClient.stopLocation();
                        mLocationClient.unRegisterLocationListener(this);
                        mLocationClient.onDestroy();
                        iGetProvinceLisenter = null;
                    }
                }
            });
        }
    }


    /**
     * 获取地理经纬度
     */
    public static void getLatLng(Context context, IGetLatLngLisenter getLatLngLisenter) {
        // The context must be an Activity or the cast below throws ClassCastException. The
        // coordinates arrive only after requestPermissionSuccess runs.
        mGetLocationType = LATLNG;
        mContext = context;
        iGetLatLngLisenter = getLatLngLisenter;
        Activity activity = (Activity) context;
        // When MPermissions says a rationale should be shown, no request is made, so this call by
        // itself leads to no location.
        if (!MPermissions.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION, 2)) {
            MPermissions.requestPermissions(activity, 2, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * 获取当前位置信息
     *
     * @param context            上下文
     * @param showProgressDialog 定位是否显示进度框
     * @param addressListener    当前位置信息
     */
    public static void getLocation(Context context, Boolean showProgressDialog, IGetAddress addressListener) {
        // showProgressDialog is a boxed Boolean, so passing null throws NullPointerException when
        // it is unboxed into isShowProgress.
        mGetLocationType = ADDRESS;
        mContext = context;
        isShowProgress = showProgressDialog;
        addressLisenter = addressListener;
        Activity activity = (Activity) context;
        if (!MPermissions.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION,
                2)) {
            MPermissions.requestPermissions(activity, 2,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    public interface IGetAddress {
        void getResult(String result);
    }

    /**
     * 仅仅设置当前地址信息的回调
     */
    public static void getLocation(IGetAddress getAddress) {
        // Swaps only the address callback and leaves mode and context as they are. In PROVINCE
        // mode this callback receives the "&map#" joined string.
        addressLisenter = getAddress;
    }

    /**
     * 获得当前位置省份
     */
    public static void getProvince(Context context, IGetProvince getProvince) {
        // Provinces come through the shared non-ADDRESS path, which also calls any address
        // listener registered at that time.
        mGetLocationType = PROVINCE;
        mContext = context;
        iGetProvinceLisenter = getProvince;
        Activity activity = (Activity) context;
        if (!MPermissions.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION, 2)) {
            MPermissions.requestPermissions(activity, 2, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    public interface IGetProvince {
        void getProvince(String province);
    }

    public interface IGetLatLngLisenter {
        void getLatLng(double lat, double lng);
    }
}
