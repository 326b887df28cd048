/*
 * Shows a position passed in the launching intent on an AMap 2D map. onCreate sets up the map, one
 * marker and a geocode searcher, then after 100 ms requests coarse-location permission with code
 * 2. A grant reaches showAddressFromIntent, which splits the "address" extra on "&map#" into
 * latitude and longitude and starts an asynchronous reverse geocode of that point. On success
 * onRegeocodeSearched centers the map there at zoom 15, moves the marker and shows the formatted
 * address in a toast.
 */
package com.ralrimex.workgroup.amap;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

import org.xutils.x;

// 显示地图位置
public class ShowBaiduLocationActivity extends BaseActivity
        implements GeocodeSearch.OnGeocodeSearchListener {

    private MapView mapView;
    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    /**
     * Set only when the address extra has at least two parts. onRegeocodeSearched reads it again
     * to place the camera and marker.
     */
    private LatLonPoint targetPoint;
    private Marker marker;

    BitmapDescriptor markerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.wc_people_map_show);

    /**
     * Builds a map LatLng from a search-library point, keeping latitude then longitude.
     */
    private static LatLng toLatLng(final LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(),
                latLonPoint.getLongitude());
    }

    private Double latitude = 0.0;
    private Double longitude = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        setBodyLayout(R.layout.wc_people_sms_map_show).setPadding(0, getTopBarHeight(), 0, 0);
        getTopBar().setTopBarTitle(R.string.people_sms_scan_location);
        // The send button from the shared layout is hidden because this screen only displays a
        // position.
        ViewUtil.hide(findViewById(R.id.send_map));
        //设置地图
        mapView = (MapView) this.findViewById(R.id.bmapView);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        UiSettings settings = aMap.getUiSettings();
        //隐藏缩放按钮
        settings.setZoomControlsEnabled(false);
        // Anchor 0.5, 0.5 centers the icon on the marker position, which changes only when
        // onRegeocodeSearched succeeds.
        marker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)//设置中心
                .icon(markerIcon));

        geocodeSearch = new GeocodeSearch(this);
        // Results of searches started here arrive in onGeocodeSearched and onRegeocodeSearched.
        geocodeSearch.setOnGeocodeSearchListener(this);
        //添加定位权限
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                // No request is made when the library reports a rationale should be shown. The
                // answer reaches showAddressFromIntent or onLocationPermissionDenied.
                if (!MPermissions.shouldShowRequestPermissionRationale(
                        ShowBaiduLocationActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        2)) {
                    MPermissions.requestPermissions(
                            ShowBaiduLocationActivity.this,
                            2,
                            Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            }
        }, 100);

    }

    @PermissionGrant(2)
    public void showAddressFromIntent() {
        String address = getIntent().getStringExtra("address");
        getIntent().getStringExtra("city");
        showAddressOnMap(address);
    }

    @PermissionDenied(2)
    public void onLocationPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问位置信息"));
    }

    private void showAddressOnMap(String addressDescribe) {

        // A missing or empty address shows an error toast and closes the screen.
        if (!TextUtils.isEmpty(addressDescribe)) {
            Log.e("mapAddress", addressDescribe);
            // For "31.2&map#121.5&map#A&map#S8" the split gives four parts, and s[0] and s[1]
            // become latitude 31.2 and longitude 121.5. Double.valueOf throws
            // NumberFormatException if either part is not a number.
            String s[] = addressDescribe.split("&map#");
            if (null != s && s.length >= 2) {
                latitude = Double.valueOf(s[0]);
                longitude = Double.valueOf(s[1]);
                Log.e("mapAddress", "latitude:" + latitude + "<---->longitude:" + longitude);
                targetPoint = new LatLonPoint(latitude, longitude);
            }
            // Reverse-geocodes targetPoint with a radius of 200 and AMap coordinates; the result
            // comes back in onRegeocodeSearched.
            RegeocodeQuery query = new RegeocodeQuery(targetPoint, 200, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);

        } else {
            showToast("定位错误", false);
            finish();
        }
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only rCode 1000 counts as success. Any other code, or a result without a formatted
        // address, shows the same retry toast.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The camera and marker move only in this branch, so a failed lookup leaves them
                // where they were.
                String addressName = result.getRegeocodeAddress().getFormatAddress()
                        + "附近";
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        toLatLng(targetPoint), 15));
                marker.setPosition(toLatLng(targetPoint));
                showToast(addressName, false);
            } else {
                showToast("亲,位置加载失败，请稍后重试哦", false);
            }
        } else {
            showToast("亲,位置加载失败，请稍后重试哦", false);
        }
    }
}
