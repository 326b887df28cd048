/*
 * Lets the user pick a place on a map and returns its coordinates and address to the caller. After
 * the view is set up, loadData registers the map, geocode, location and list listeners and then
 * requests a location fix. That fix centres the camera, marks the user's position and starts a
 * nearby POI search that fills the shared poiItems list shown by poiAdapter. Later, a user pan
 * ends in a reverse geocode of the map centre, a list tap moves the camera to that item, and a
 * SearchActivity result re-centres on the chosen POI. The cameraSyncEnabled flag stops camera
 * moves made by the code itself from starting a reverse geocode, and the send button returns the
 * list item selected in the adapter.
 */
package com.ralrimex.workgroup.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.map.adapter.AddressAdapter;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.workgroup.zeroDetails.utrls.StatusBarUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

public class AmpLocationActivity extends FromBaseActivity {
    MapView mapView;
    @BindView(R.id.v_back)
    ImageView mIvBack;
    @BindView(R.id.search_img)
    ImageView mSearchImg;
    @BindView(R.id.head_top_title_locl)
    TextView headTopTitleLocl;
    @BindView(R.id.view_back)
    RelativeLayout viewBack;

    @BindView(R.id.iv_search)
    RelativeLayout mIvSearch;
    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    @BindView(R.id.iv_center_location)
    ImageView mIvCenterLocation;
    @BindView(R.id.bt_send)
    TextView mBtSend;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;


    private AMap aMap;
    private UiSettings uiSettings;
    /**
     * False while a camera move started by the code is pending; the next camera-finish event turns
     * it back on without geocoding, so only later moves, such as user pans, reverse-geocode the
     * centre.
     */
    private boolean cameraSyncEnabled = false;
    /**
     * Zoom passed to every moveCamera; updated from the camera whenever a synced move finishes, so
     * the user's chosen zoom is kept on later re-centring.
     */
    private float zoomLevel = 14f;
    /**
     * Latest successful fix; null until the first one arrives, which gates geocoding on camera
     * moves and decides whether the location button requests a new fix.
     */
    private AMapLocation lastLocation;
    /**
     * Marker for the user's own fix, created once and afterwards only moved.
     */
    private Marker clickMarker;
    /**
     * Marker for the first or tapped list item, hidden when the user pans or presses the location
     * button.
     */
    private Marker poiMarker;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    private AMapLocationListener locationListener;
    private PoiSearch poiSearch;
    private PoiSearch.Query poiQuery;
    private PoiSearchListener poiSearchListener;
    private int pageCount;
    /**
     * Place to put at the head of the list: built from the fix, built from a reverse geocode, or
     * returned by SearchActivity.
     */
    private PoiItem selectedPoi;
    /**
     * Backing list of poiAdapter; search and geocode callbacks clear and refill it, and selection
     * indexes from the adapter refer into it.
     */
    private List<PoiItem> poiItems;
    private AddressAdapter poiAdapter;
    private GeocodeSearch.OnGeocodeSearchListener geocodeListener;
    private com.google.gson.Gson gson;
    /**
     * Kept from onCreate so initMap can hand it to MapView.onCreate.
     */
    private Bundle savedState;


    @Override
    protected int layoutResID() {
        return R.layout.activity_location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set if the base class reaches
        // initView during its onCreate.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
    }

    protected void setStatusBarTransparent() {
        Window window =  getWindow();
        // Lollipop and later delegate to StatusBarUtil, KitKat uses the translucent-status window
        // flag, and older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int who = R.color.key_pressed_bg;
            int color = getResources().getColor(who);
            StatusBarUtil.setTransparent(AmpLocationActivity.this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView must receive the host's lifecycle calls; the same holds for onPause,
        // onSaveInstanceState and onDestroy.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used when opening SearchActivity; other requests and a missing
        // Intent are ignored.
        if (null != data && 1001 == requestCode) {
            try {
                selectedPoi = data.getParcelableExtra("searchInfo");
                if (selectedPoi != null) {
                    // Turned off so the camera move below does not reverse-geocode the centre and
                    // replace the list just searched; passing true puts the chosen POI first in
                    // the results.
                    cameraSyncEnabled = false;
                    searchPoi(true, "", selectedPoi.getCityName(), selectedPoi.getLatLonPoint());
                    moveCamera(selectedPoi.getLatLonPoint().getLatitude(), selectedPoi.getLatLonPoint().getLongitude());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void initView() {
        // initMap must run before setListeners, which uses aMap and poiAdapter.
        initMap(savedState);
        mSearchImg.setColorFilter(getResources().getColor(R.color.color_764E3A));
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void loadData() {
        //获取定位信息
        setListeners();
        startLocation();
    }


    private void setListeners() {
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // A finished move while syncing, after at least one fix, is taken as the user
                // picking a new centre: the location icon turns black, the zoom is kept, the POI
                // marker hidden and the centre reverse-geocoded.
                if (lastLocation != null && cameraPosition != null && cameraSyncEnabled) {
                    mIvLocation.setImageResource(R.mipmap.location_gps_black);
                    zoomLevel = cameraPosition.zoom;
                    if (poiMarker != null) {
                        poiMarker.setVisible(false);
                    }

                    reverseGeocode(cameraPosition.target.latitude, cameraPosition.target.longitude);
                }
                // Example: locateToLastLocation sets the flag false and animates; that move's
                // finish skips the block above and sets it true, so the next user drag
                // reverse-geocodes.
                if (!cameraSyncEnabled) {
                    cameraSyncEnabled = true;
                }
            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A map tap re-enables syncing so the next finished move geocodes even if a
                // programmatic move left the flag off.
                cameraSyncEnabled = true;
            }
        });


        poiSearchListener = new PoiSearchListener();

        geocodeListener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Only result code 1000 is handled; other codes and null results leave the list
                // unchanged.
                if (i == 1000) {
                    if (regeocodeResult != null) {

                        // The address of the centre itself becomes the first entry, followed by
                        // the POIs around it.
                        selectedPoi = PoiItemConverter.fromRegeocode(regeocodeResult);

                        if (poiItems != null) {
                            poiItems.clear();
                        } else {
                            poiItems = new ArrayList<>();
                        }

                        poiItems.addAll(regeocodeResult.getRegeocodeAddress().getPois());

                        if (selectedPoi != null) {
                            poiItems.add(0, selectedPoi);
                        }

                        poiAdapter.setItems(poiItems);

                        if (poiItems != null && poiItems.size() > 0) {
                            // The POI marker goes to the first entry, which is the centre address
                            // when conversion produced one.
                            showPoiMarker(poiItems.get(0).getLatLonPoint().getLatitude(), poiItems.get(0).getLatLonPoint().getLongitude());
                        }

                        if (null != poiAdapter) {

                            poiAdapter.setItems(poiItems);
                            // Selecting index 0 makes the send button return the head entry unless
                            // the user taps another row.
                            poiAdapter.setSelectedPosition(0);
                            mRecyclerView.smoothScrollToPosition(0);

                        }
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        };

        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    try {
                        // The client is stopped on the first callback, even an error, so each
                        // startLocation yields one callback although the client is set for
                        // repeated updates.
                        stopLocation();
                        if (aMapLocation.getErrorCode() == 0) {
                            lastLocation = aMapLocation;
                            // The fix is also stored as JSON under the key locationInfo.
                            SystemPreferences.save("locationInfo", gson.toJson(lastLocation));
                            locateToLastLocation();
                        } else {
                            // Failed fixes are only logged; lastLocation keeps its previous value,
                            // and another attempt needs startLocation again.
                            Log.e("AmapError", "location Error, ErrCode:"
                                    + aMapLocation.getErrorCode() + ", errInfo:"
                                    + aMapLocation.getErrorInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        poiAdapter.setOnItemClickListener(new OnItemClickLisenter() {
            @Override
            public void onItemClick(int pos) {
                try {
                    // Syncing is off so moving to the tapped item does not reverse-geocode and
                    // rebuild the list under the user.
                    cameraSyncEnabled = false;
                    mIvLocation.setImageResource(R.mipmap.location_gps_black);
                    moveCamera(poiItems.get(pos).getLatLonPoint().getLatitude(), poiItems.get(pos).getLatLonPoint().getLongitude());
                    showPoiMarker(poiItems.get(pos).getLatLonPoint().getLatitude(), poiItems.get(pos).getLatLonPoint().getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles the four views wired in the view binding, dispatching by view id.
     */
    @OnClick(value = {R.id.iv_location, R.id.iv_search, R.id.view_back, R.id.bt_send})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.view_back:
                finishActivity();
                break;
            case R.id.iv_search:

                Intent intent = new Intent(this, SearchActivity.class);
                startActivityForResult(intent, 1001);

                break;
            case R.id.iv_location:
                // The green icon marks the map as following the user's fix; a later pan turns it
                // black again.
                mIvLocation.setImageResource(R.mipmap.location_gps_green);
                if (poiMarker != null) {
                    poiMarker.setVisible(false);
                }
                // Reuses the stored fix when there is one; otherwise requests a new one, whose
                // callback does the re-centring.
                if (lastLocation == null) {
                    startLocation();
                } else {
                    locateToLastLocation();
                }
                break;
            case R.id.bt_send:
                returnSelectedPoi();
                break;
        }

    }

    private void returnSelectedPoi() {
        // Does nothing when the list is empty or the adapter is missing, so the screen stays open.
        if (poiItems != null && poiItems.size() > 0) {
            if (poiAdapter != null) {
                int index = poiAdapter.getSelectedPosition();
                // A negative selection falls back to the first entry; an index at or past the end
                // leads to the toast and a return without a result.
                if (index < 0) {
                    index = 0;
                } else if (index > poiItems.size()) {
                    index = poiItems.size();
                }
                PoiItem selectpoiItem = null;
                if (poiItems != null && poiItems.size() > index) {
                    selectpoiItem = poiItems.get(index);
                } else {
                    showToast("地址不存在，请重新选择");
                    return;
                }
                //处理数据
                Intent intent = new Intent();
                // The caller gets latitude and longitude as doubles plus an address joined from
                // province, city, district and snippet with no separators.
                intent.putExtra("latitude", selectpoiItem.getLatLonPoint().getLatitude());
                intent.putExtra("longitude", selectpoiItem.getLatLonPoint().getLongitude());
                intent.putExtra("address", selectpoiItem.getProvinceName() + selectpoiItem.getCityName() + selectpoiItem.getAdName() + selectpoiItem.getSnippet());
                setResult(Activity.RESULT_OK, intent);
                this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                finish();
            }
        }
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.map);
        // MapView needs its onCreate before getMap gives a usable map.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        uiSettings = aMap.getUiSettings();

        uiSettings.setZoomControlsEnabled(false); //禁用地图放大缩小按钮
        uiSettings.setMyLocationButtonEnabled(false); //禁用地图定位按钮
        uiSettings.setScaleControlsEnabled(true); //启用地图比例尺控件
        aMap.setMyLocationEnabled(false); //禁用地图定位

        // The adapter is handed this list; later code refills poiItems and passes it back through
        // setItems.
        poiItems = new ArrayList<>();
        poiAdapter = new AddressAdapter(this, poiItems);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(poiAdapter);

        gson = new com.google.gson.Gson();
    }

    private void initLocationClient() {
        // The client is built once and reused; later calls only get startLocation's option
        // refresh.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationOption(createLocationOption());
            locationClient.setLocationListener(locationListener);
        }
    }

    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Mode 0 from LocationUtils selects high accuracy; any other value selects battery saving.
        int locationMode = LocationUtils.getLocationMode(this);
        if (locationMode == 0) {
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        } else {
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        }
        option.setGpsFirst(false); // 可选，设置是否gps优先
        option.setHttpTimeOut(30000); // 可选，设置网络请求超时时间

        // 2000 ms between updates in continuous mode; the listener stops the client after its
        // first callback.
        int locationInterval = 2000;
        option.setInterval(locationInterval); // 可选，设置定位间隔
        option.setNeedAddress(true); // 可选，设置是否返回逆地理地址信息
        option.setOnceLocation(false); // 可选，设置是否单次定位
        option.setOnceLocationLatest(false); // 可选，设置是否等待wifi刷新
        // This setter is static, so the HTTP protocol is set for location requests as a whole
        // rather than for this option object.
        AMapLocationClientOption.setLocationProtocol(
                AMapLocationClientOption.AMapLocationProtocol.HTTP); // 可选， 设置网络请求的协议
        option.setSensorEnable(false); // 可选，设置是否使用传感器
        option.setWifiScan(true); // 可选，设置是否开启wifi扫描
        option.setMockEnable(true); // 可选，设置是否允许模拟位置

        return option;
    }

    public void startLocation() {
        initLocationClient();
        // Options are rebuilt on every start so a changed location mode takes effect.
        locationClient.setLocationOption(createLocationOption());
        locationClient.startLocation();
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    private void locateToLastLocation() {
        // Disabled so the camera animation below is not taken for a user pan and geocoded.
        cameraSyncEnabled = false;
        selectedPoi = PoiItemConverter.fromLocation(lastLocation);
        // includeSelectedPoi is false here, so the POI list holds only search results around the
        // fix.
        searchPoi(false, "", lastLocation.getCity(), new LatLonPoint(lastLocation.getLatitude(), lastLocation.getLongitude()));
        moveCamera(lastLocation.getLatitude(), lastLocation.getLongitude());
        showClickMarker(lastLocation.getLatitude(), lastLocation.getLongitude());
    }

    private void moveCamera(double latitude, double longitude) {
        if (null != aMap) {
            // Always uses the stored zoomLevel, 14 until a synced move changes it.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel));
        }
    }

    private void showClickMarker(double latitude, double longitude) {
        if (clickMarker == null) {
            // Created lazily on first use; later calls only move it.
            clickMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.click)))
                    .draggable(true));
        }

        clickMarker.setPosition(new LatLng(latitude, longitude));
        aMap.removecache();
    }

    private void showPoiMarker(double latitude, double longitude) {
        if (poiMarker == null) {
            poiMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.poi_marker_1)))
                    .draggable(true));
        }

        poiMarker.setPosition(new LatLng(latitude, longitude));
        if (!poiMarker.isVisible()) {
            poiMarker.setVisible(true);
        }
        aMap.removecache();
    }

    /**
     * Each call replaces poiQuery and poiSearch; the listener compares a result's query with
     * poiQuery, so only the most recent search updates the list.
     */
    protected void searchPoi(boolean includeSelectedPoi, String address, String city, LatLonPoint centerPoit) {
        poiSearchListener.setIncludeSelectedPoi(includeSelectedPoi);
        // Empty keyword within the given city, asking for the first page of up to 50 results.
        poiQuery = new PoiSearch.Query(address, "", city);
        // 设置每页最多返回多少条poiitem
        poiQuery.setPageSize(50);
        // 设置查第一页
        poiQuery.setPageNum(0);
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        // With a centre, results are limited to a radius of 10000 around it and sorted by
        // distance; without one, only the city limits the search.
        if (centerPoit != null) {
            poiSearch.setBound(new PoiSearch.SearchBound(centerPoit, 10000, true));
        }
        poiSearch.searchPOIAsyn();
    }

    private void reverseGeocode(double latitude, double longitude) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        // Asks for the address and POIs within 3000 of the point; results arrive in
        // geocodeListener.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude),
                3000, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
        geocodeSearch.setOnGeocodeSearchListener(geocodeListener);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stopping and then destroying the client ends location callbacks once the screen is gone.
        stopLocation();
        mapView.onDestroy();
        if (poiSearch != null) {
            poiSearch = null;
        }
        if (gson != null) {
            gson = null;
        }

        if (locationClient != null) {
            locationClient.onDestroy();
        }

        if (savedState != null) {
            savedState = null;
        }
    }

    /**
     * Receives POI search results for searchPoi; one shared instance is used, and its
     * includeSelectedPoi flag is set before each search.
     */
    class PoiSearchListener implements PoiSearch.OnPoiSearchListener {
        private boolean includeSelectedPoi;

        public void setIncludeSelectedPoi(boolean includeSelectedPoi) {
            this.includeSelectedPoi = includeSelectedPoi;
        }

        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            if (i == 1000) {
                if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                    pageCount = poiResult.getPageCount();// 得到总页数
                    // Drops results of any search superseded by a newer searchPoi call.
                    if (poiResult.getQuery().equals(poiQuery)) {// 是否是同一条

                        if (poiItems != null) {
                            poiItems.clear();
                        } else {
                            poiItems = new ArrayList<>();
                        }

                        // selectedPoi leads the list only when the search was started with
                        // includeSelectedPoi, as after a SearchActivity pick.
                        if (selectedPoi != null && includeSelectedPoi) {
                            poiItems.add(selectedPoi);
                        }

                        poiItems.addAll(poiResult.getPois());

                        if (poiItems != null && poiItems.size() > 0) {
                            showPoiMarker(poiItems.get(0).getLatLonPoint().getLatitude(), poiItems.get(0).getLatLonPoint().getLongitude());
                        }

                        if (null != poiAdapter) {

                            poiAdapter.setItems(poiItems);
                            poiAdapter.setSelectedPosition(0);
                            mRecyclerView.smoothScrollToPosition(0);

                        }
                    }
                }
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    }
}
