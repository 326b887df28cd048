/*
 * Reports which location provider is enabled, preferring GPS over network, and if neither is on
 * opens the system location settings with a short prompt. Callers get 0, 1 or 2 to decide whether
 * a location request can go ahead.
 */
package com.ralrimex.workgroup.map;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.Toast;

/**
 * 判断定位模式的工具类
 */
public class LocationUtils {

    /**
     * 0:表示GPS定位, 1:表示网络定位, 2:表示没有开启定位
     */
    public static final int getLocationMode(Context context) {
        LocationManager locationManager = (LocationManager)context.getSystemService(android.content.Context.LOCATION_SERVICE);
        boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if(isGpsProviderEnabled) {
            return 0;
        }else if(isNetworkProviderEnabled) {
            return 1;
        }else {
            // Both providers are off: the user is sent to the settings screen and asked to enable
            // GPS, and then 2 is returned.
            openLocationSettings(context);
            Toast.makeText(context, "请打开GPS，在执行下一步操作", Toast.LENGTH_SHORT).show();
        }
        return 2;
    }

    /**
     * 打开系统定位设置
     */
    public static final void openLocationSettings(Context context) {
        context.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
