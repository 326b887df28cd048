/*
 * Lets the user take their current position from an AMap 2D map and return it to the calling
 * screen. The map uses this activity as its location source and calls activate, which requests
 * coarse-location permission with code 2. A grant reaches startLocation, which builds one
 * AMapLocationClient and starts it. Each successful fix rebuilds mapContent and goes on to the
 * map, and the send button returns mapContent. onPause discards the client through deactivate and
 * records whether one existed, so onResume can start it again.
 */
package com.ralrimex.workgroup.amap;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.APSService;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

import org.xutils.x;

/**
 * 地理位置分享，地图定位
 */
public class GeoBaiduLocationActivity extends BaseActivity
        implements AMapLocationListener, LocationSource {

    private AMap aMap;
    private MapView mapView;
    private Button sendButton;
    /**
     * Latitude, longitude, address and street joined by "&map#". It stays null until a fix with a
     * non-empty address arrives, and the send button does nothing while it is null.
     */
    private String mapContent;

    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Set in onPause when a client existed, because deactivate discards it and onResume must then
     * call startLocation again.
     */
    private boolean resumeLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        setBodyLayout(R.layout.wc_people_sms_map_show).setPadding(0, getTopBarHeight(), 0, 0);
        getTopBar().setTopBarTitle(R.string.people_sms_scan_location);
        initMapView(savedInstanceState);
    }

    @PermissionGrant(2)
    public void startLocation() {
        startService(new Intent(this, APSService.class));
        // The client and its high-accuracy option are built only when none exists, which is at
        // first start and after deactivate has set the field to null.
        if (locationClient == null) {
            Log.d("xxxx", "设置监听");
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
        }
        locationClient.startLocation();
        Log.d("xxxx", "开始定位");
    }

    @PermissionDenied(2)
    public void onLocationPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问位置信息"));
    }

    //初始化地图
    private void initMapView(Bundle savedInstanceState) {

        sendButton = (Button) this.findViewById(R.id.send_map);
        sendButton.setOnClickListener(sendClickListener);

        mapView = (MapView) this.findViewById(R.id.bmapView);
        // The map view needs onCreate with the saved state before getMap and the settings below
        // are used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        UiSettings settings = aMap.getUiSettings();
        //显示缩放按钮
        settings.setZoomControlsEnabled(true);
        //显示比例尺
        settings.setScaleControlsEnabled(true);
        //设置地图监听，刷新地图调用
        aMap.setLocationSource(this);
        //显示定位图标
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // With this activity set as location source, enabling my-location lets the map call
        // activate, which begins the permission request.
        aMap.setMyLocationEnabled(true);
        //设置定位的样式
        MyLocationStyle contextStyle = new MyLocationStyle();
        contextStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.wc_people_map_show));
        aMap.setMyLocationStyle(contextStyle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("XXBaidu", "onPause");
        try {
            if (mapView != null)
                mapView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //停止定位。
        resumeLocation = locationClient != null;
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null && !mapView.isActivated())
            mapView.onResume();
        if (resumeLocation) {
            resumeLocation = false;
            startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // All teardown sits in one try, so an exception from the map or client is only printed.
        // The client is often already null after onPause.
        try {
            super.onDestroy();
            if (locationClient != null) {
                locationClient.unRegisterLocationListener(this);
                locationClient.stopLocation();
                locationClient.onDestroy();

            }
            Log.d("XXBaidu", "onDestroy");
            if (mapView != null) {
                mapView.onDestroy();
                mapView = null;
            }
            Log.d("XXBaidu", "onDestroy done");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored until a usable fix has filled mapContent. Then it is returned under
            // the key "mapContent" with RESULT_OK and the activity closes.
            if (mapContent != null) {
                Intent intent = new Intent();
                intent.putExtra("mapContent", mapContent);
                GeoBaiduLocationActivity.this.setResult(RESULT_OK, intent);
                GeoBaiduLocationActivity.this.finish();
            }
        }
    };

    //位置定位成功回调
    boolean firstLocate = true;

    @Override
    public void onLocationChanged(final AMapLocation amapLocation) {
        Log.d("xxxx", "定位结果" + amapLocation.getErrorCode());
        if (amapLocation != null) {
            // Error code 0 marks a successful fix; any other code only shows a failure toast.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                Log.d("xxxx", amapLocation.getProvince());//省信息
                Log.d("xxxx", amapLocation.getCity());//城市信息
                Log.d("xxxx", amapLocation.getDistrict());// 城区信息
                Log.d("xxxx", amapLocation.getStreet());//街道信息
                Log.d("xxxx", amapLocation.getStreetNum());//输出街道门牌号信息

                // For latitude 31.2, longitude 121.5, address A, street S and number 8 this gives
                // "31.2&map#121.5&map#A&map#S8". ShowBaiduLocationActivity splits on the same
                // separator and reads the first two parts as coordinates.
                mapContent = Double.toString(amapLocation.getLatitude()) + "&map#"
                        + Double.toString(amapLocation.getLongitude()) + "&map#"
                        + amapLocation.getAddress() + "&map#"
                        + amapLocation.getStreet() + amapLocation.getStreetNum();

                Log.d("xxxx", mapContent);

                // A fix without an address cannot be sent, so the content is dropped and sending
                // waits for a later fix that has one.
                if (TextUtils.isEmpty(amapLocation.getAddress())) {
                    mapContent = null;
                }

                // Forwarding the fix lets the map draw the my-location icon. Before activate has
                // stored a listener, the fix is only logged.
                if (locationChangedListener != null) {
                    locationChangedListener.onLocationChanged(amapLocation);
                } else {
                    Log.d("xxxx", "mlisenter is null");
                }

            } else {
                Toast.makeText(GeoBaiduLocationActivity.this, "定位失败", 200).show();
            }
        }
    }

    /*
     * 激活定位
     *
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Keeps the map's listener, then after 100 ms asks for coarse location with request code
        // 2. The answer reaches startLocation or onLocationPermissionDenied. No request is made
        // when the library reports a rationale should be shown.
        locationChangedListener = listener;
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                //申请权限，此函数成功再继续
                if (!MPermissions.shouldShowRequestPermissionRationale(
                        GeoBaiduLocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION,
                        2)) {
                    MPermissions.requestPermissions(
                            GeoBaiduLocationActivity.this,
                            2,
                            Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            }
        }, 100);

    }

    /*
	 * 停止定位
	 */
    @Override
    public void deactivate() {
        // Stops and destroys any client and clears the field, so the next startLocation builds a
        // new one. With no client it only clears the field.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }


}
