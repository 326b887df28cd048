/*
 * Uses AMap geocoding to turn an address into a province, city and district triple, into a
 * coordinate, or into a straight-line distance from the device. It also formats distances and
 * converts coordinates. One lazily created instance caches the device position in mLocalLatLng.
 * That cache is filled by init, or on demand by getDistance through LocationUtil.getLatLng, and
 * cleared by resetLocal. Each geocoding method builds its own GeocodeSearch, uses the first match
 * and reports through a listener. Async calls report from the search callback; sync calls run the
 * query on the calling thread.
 */
package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import debug.MainApplication;

import java.util.List;

public class MapUtils {
    /**
     * Null until a fix arrives. While it is null, getDistance first asks LocationUtil for the
     * device position and caches it here.
     */
    private LatLng mLocalLatLng;    //本地经纬度信息
    private static MapUtils instance;
    private static Context mContext;

    /**
     * Creates the single instance on first use; the method-level lock keeps creation to one
     * instance across threads.
     */
    public static synchronized MapUtils getInstance() {
        if (instance == null) {
            synchronized (MapUtils.class) {
                instance = new MapUtils();
            }
        }
        return instance;
    }

    /**
     * Only starts the request. mLocalLatLng is filled later, after the caller's permission result
     * calls LocationUtil.requestPermissionSuccess and the fix arrives.
     */
    public void init(Activity activity) {
        LocationUtil.getLatLng(activity, new LocationUtil.IGetLatLngLisenter() {
            @Override
            public void getLatLng(double lat, double lng) {
                mLocalLatLng = new LatLng(lat, lng);    //获取用户本地位置
            }
        });
    }

    /**
     * Clearing the cache makes the next getDistance fetch the device position again.
     */
    public void resetLocal() {
        mLocalLatLng = null;
    }

    /**
     * 是否开启定位
     */
    public boolean isLocationEnabled() {
        // From API 19 the location mode setting decides, and a missing setting gives false. Older
        // versions count location as on when any provider is listed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // 获取定位模式（Android 4.4 及以上）
                int mode = Settings.Secure.getInt(MainApplication.getContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
                return mode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        // 获取允许的定位提供者（Android 4.4 以下）
        String providers = Settings.Secure.getString(
                MainApplication.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        return !TextUtils.isEmpty(providers);
    }

    public interface IGetLatlntLisenter {
        void getResult(LatLng result);
    }

    /**
     * 将LatLonPoint 转换为LatLng类型
     */
    private LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }


    public interface IGetAddressDetailLisenter {
        void getResult(String privince, String city, String district);
    }

    /**
     * 根据用户地址返回地址信息
     *
     * @param context          上下文
     * @param address          用户地址
     * @param lisenter:回执函数 返回省 市 区信息
     */
    public synchronized void getAdressDetail(Context context, String address, IGetAddressDetailLisenter lisenter) {
        // Only forward geocoding is issued, so the reverse-geocode callback below is left empty.
        GeocodeQuery query = new GeocodeQuery(address, "");
        GeocodeSearch mGeocodeSearch = new GeocodeSearch(context);
        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {      //逆地理编码回调信息

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                if (i == AMapException.CODE_AMAP_SUCCESS) {      //查询成功
                    List<GeocodeAddress> list = geocodeResult.getGeocodeAddressList();     //获取当前地址
                    // Only the first match is used. An empty list and a failed query both yield
                    // three nulls, so callers must handle a null province, city and district.
                    if (list != null && list.size() > 0) {
                        GeocodeAddress geocodeAddress = list.get(0);
                        String province = geocodeAddress.getProvince();
                        String city = geocodeAddress.getCity();
                        String district = geocodeAddress.getDistrict();
                        Log.d("map", "onGeocodeSearched: list!=null " + province + city + district);
                        if (lisenter != null) {
                            lisenter.getResult(province, city, district);
                        }
                    } else {
                        Log.d("map", "onGeocodeSearched: list==null");
                        if (lisenter != null) {
                            lisenter.getResult(null, null, null);
                        }
                    }
                } else {                 //查询失败
                    if (lisenter != null) {
                        lisenter.getResult(null, null, null);
                    }
                }
            }
        });
        mGeocodeSearch.getFromLocationNameAsyn(query);
    }


    public interface IGetDistanceLisenter {
        void getResult(String distance);
    }

    /**
     * 根据用户地址 返回缩略距离信息
     * :address  :isAsyn 是否异步  lisenter：返回缩略距离
     */
    public synchronized void getDistance(Context context, String address, boolean isAsyn, IGetDistanceLisenter lisenter) {
        GeocodeQuery query = new GeocodeQuery(address, "");
        GeocodeSearch mGeocodeSearch = new GeocodeSearch(context);
        GeocodeSearch.OnGeocodeSearchListener searchListener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {      //逆地理编码回调信息

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                if (i == AMapException.CODE_AMAP_SUCCESS) {      //查询成功
                    List<GeocodeAddress> list = geocodeResult.getGeocodeAddressList();     //获取当前地址
                    // If the query fails or finds no match, the listener is never called.
                    if (list != null && list.size() > 0) {
                        GeocodeAddress geocodeAddress = list.get(0);
                        LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();        //获取经纬度点
                        LatLng gpsLatLng = MapUtils.this.convertToLatLng(latLonPoint);       //进行数据转换
                        // Without a cached position, the distance waits for LocationUtil. That
                        // call replaces any lat/lng listener registered earlier, needs the context
                        // to be an Activity, and depends on the permission flow reaching
                        // requestPermissionSuccess. The fix is then cached, so later calls compute
                        // directly.
                        if (mLocalLatLng == null) {                                   //获取用户本地经纬度信息

                            LocationUtil.getLatLng(context, new LocationUtil.IGetLatLngLisenter() {
                                @Override
                                public void getLatLng(double lat, double lng) {
                                    mLocalLatLng = new LatLng(lat, lng);    //获取用户本地位置
                                    float LineDistance = AMapUtils.calculateLineDistance(gpsLatLng, mLocalLatLng);      //实际距离
                                    if (lisenter != null) {
                                        lisenter.getResult(String.valueOf(LineDistance));
                                    }
                                }
                            });
                        } else {
                            // calculateLineDistance gives metres as a float, delivered in its
                            // string form; e.g. 1523.5f becomes "1523.5".
                            float LineDistance = AMapUtils.calculateLineDistance(gpsLatLng, mLocalLatLng);      //实际距离
                            if (lisenter != null) {
                                lisenter.getResult(String.valueOf(LineDistance));
                            }
                        }

                    }
                }
            }
        };
        mGeocodeSearch.setOnGeocodeSearchListener(searchListener);
        if (isAsyn) {
            mGeocodeSearch.getFromLocationNameAsyn(query);
        } else {
            try {
                // The returned list is handed to the search listener, and an exception is only printed.
                List<GeocodeAddress> list = mGeocodeSearch.getFromLocationName(query);
                // Reusing the listener gives both modes one code path, and a null list is caught
                // by the listener's own empty check.
                searchListener.onGeocodeSearched(new GeocodeResult(query, list), AMapException.CODE_AMAP_SUCCESS);
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 高德经纬度转百度地图拾取经纬度
     */
    public double[] gaoDeToBaidu(double gg_lng, double gg_lat) {
        // Inputs come longitude first. The point is treated as a vector whose length z and angle
        // theta each get a small periodic correction. It is then turned back into x and y and
        // shifted. Index 0 comes from the x (longitude) axis and index 1 from y (latitude).
        double[] bd_lat_lng = new double[2];
        double x = gg_lng, y = gg_lat;
        // 52.35987755982988 = PI * 3000 / 180
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        bd_lat_lng[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lng[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lng;
    }


    /**
     * 根据用户地址返回经纬度
     *
     * @param context  上下文
     * @param address  用户地址
     * @param isAsyn   是否异步  lisenter：返回经纬度
     */
    public synchronized void getLatPoint(Context context, String address, boolean isAsyn, IGetLatlntLisenter lisenter) {
        GeocodeQuery query = new GeocodeQuery(address, "");
        GeocodeSearch mGeocodeSearch = new GeocodeSearch(context);
        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {      //逆地理编码回调信息

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                if (i == AMapException.CODE_AMAP_SUCCESS) {      //查询成功
                    List<GeocodeAddress> list = geocodeResult.getGeocodeAddressList();     //获取当前地址
                    // With no match or a failed query the listener is not called, so a caller
                    // waiting on it gets nothing.
                    if (list != null && list.size() > 0) {
                        GeocodeAddress geocodeAddress = list.get(0);
                        LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();        //获取经纬度点
                        LatLng gpsLatLng = MapUtils.this.convertToLatLng(latLonPoint);       //进行数据转换
                        if (lisenter != null) {
                            lisenter.getResult(gpsLatLng);
                        }
                    }
                }
            }
        });
        if (isAsyn) {
            mGeocodeSearch.getFromLocationNameAsyn(query);
        } else {
            try {
                // The first match of the returned list is delivered, and an exception is only printed.
                List<GeocodeAddress> list = mGeocodeSearch.getFromLocationName(query);
                // Here the first match is delivered directly rather than through the search
                // listener.
                if (list != null && list.size() > 0 && lisenter != null) {
                    lisenter.getResult(convertToLatLng(list.get(0).getLatLonPoint()));
                }
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取经纬度之间缩略信息
     */
    public String getDistanceString(float distance) {
        // Negative distances give "0米".
        String str = "0米";
        if (distance < 0) {
            return str;
        }
        float k = distance / 1000;
        // k is positive for any positive distance, so every non-zero value is shown in kilometres.
        // For example, 1500 gives "1.5公里"; 2000 gives "2.0", which loses ".0" and becomes "2公里";
        // and 40 gives "0.0", which becomes "0公里". Only 0 reaches the metre branch, giving "0米".
        if (k > 0) {
            str = strOnePointOfFloat(k);
            // The formatted text always has one decimal digit, so cutting two characters removes
            // exactly ".0"; e.g. "10.0" becomes "10".
            if (str.endsWith("0"))
                str = str.substring(0, str.length() - 2);

            str += "公里";
        } else {
            str = strOnePointOfFloat(distance);
            if (str.endsWith("0"))
                str = str.substring(0, str.length() - 2);

            str += "米";
        }
        return str;
    }


    /**
     * Going through String.valueOf(float) builds the double from the float's shortest decimal text
     * rather than its slightly different widened value. It then rounds to one decimal, e.g. 1.24f
     * becomes "1.2".
     */
    private String strOnePointOfFloat(float temp) {
        return String.format("%.1f", Double.valueOf(String.valueOf(temp)));
    }


}
