/*
 * Lets the user type a keyword, runs an asynchronous AMap POI search on each text change, shows
 * the hits in a selectable list and returns the chosen PoiItem to the caller under the
 * "searchInfo" extra with RESULT_OK. The last known location, restored from preferences as JSON in
 * onResume, narrows searches to its city and a circle around it. Without a location, the search
 * runs with no city and no bound. The query field holds the most recent request, so callbacks for
 * older keywords are ignored. selectedIndex mirrors the adapter's checked row and decides what the
 * send button returns.
 */
package com.ralrimex.workgroup.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.map.adapter.SearchResultAdapter;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索页
 */
public class SearchActivity extends FromBaseActivity {

    private ImageView backButton;
    private RecyclerView resultList;
    private SearchResultAdapter resultAdapter;
    private List<PoiItem> poiItems;
    private View.OnClickListener clickListener;
    private PoiSearch poiSearch;
    private PoiSearch.OnPoiSearchListener poiSearchListener;
    /**
     * The latest query issued; the callback compares each result's query against it with equals to
     * drop results from superseded searches.
     */
    private PoiSearch.Query query;
    private TextView sendButton;
    private EditText searchEdit;
    /**
     * Position in the adapter's data of the chosen result, or -1 when nothing can be returned.
     */
    private int selectedIndex = -1;
    /**
     * Public, so it may be set from outside; onResume fills it from preferences only while it is
     * still null.
     */
    public AMapLocation location;

    @Override
    protected int layoutResID() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        backButton = (ImageView)findViewById(R.id.iv_back);
        searchEdit = (EditText)findViewById(R.id.et_search);
        sendButton = (TextView)findViewById(R.id.bt_send);
        resultList = (RecyclerView)findViewById(R.id.recyclerview);
        setupList();
    }

    @Override
    public void bindEvent() {
        setupListeners();
    }

    /**
     * poiItems starts empty and is the list given to the adapter here and again on every
     * updateData call.
     */
    private void setupList() {
        poiItems = new ArrayList<>();
        resultAdapter = new SearchResultAdapter(this, poiItems);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(resultAdapter);
    }

    private void setupListeners() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.iv_back) {
                    finish();

                }else if(viewId == R.id.bt_send) {
                    // -1 means no result is chosen or the list was cleared, so the user is
                    // prompted and nothing is returned.
                    if(selectedIndex == -1) {
                        showToast("请选择要搜索的地址");
                        return;
                    }
                    // BaseQuickAdapter.getItem yields null for an index outside its data, and in
                    // that case the button does nothing.
                    PoiItem selectedItem = (PoiItem) resultAdapter.getItem(selectedIndex);
                    if(selectedItem != null) {
                        Intent data = new Intent();
                        data.putExtra("searchInfo", selectedItem);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            }
        };
        backButton.setOnClickListener(clickListener);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null) {
                    // Clearing the field empties the list and the selection instead of searching
                    // for an empty keyword; the empty keyword also turns off highlighting.
                    if(s.length() == 0) {
                        poiItems.clear();
                        selectedIndex = -1;
                        resultAdapter.updateData(poiItems, "");
                    }else {
                        // Each keystroke starts a new search, limited to the stored city and the
                        // area around the stored coordinates when a location is known.
                        if(location != null) {
                            searchPoi(s.toString(), location.getCity(), new LatLonPoint(location.getLatitude(), location.getLongitude()));
                        }else {
                            searchPoi(s.toString(),"",null);
                        }
                    }
                }
            }
        });
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Row clicks and checkbox clicks both select the row, and the adapter redraws
                    // to move the check mark.
                    selectedIndex = position;
                    resultAdapter.setSelectedPosition(position);
            }
        });
        resultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    selectedIndex = position;
                    resultAdapter.setSelectedPosition(position);
            }
        });
        poiSearchListener = new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                        // Only the response to the latest query is shown; for example, typing "ab"
                        // quickly issues queries for "a" and then "ab", and a late "a" response no
                        // longer equals query, so it is discarded.
                        if (poiResult.getQuery().equals(query)) {// 是否是同一条
                            if (poiItems != null) {
                                poiItems.clear();
                            }
                            // Refilling in place keeps poiItems as the same list object.
                            if (poiItems != null) {
                                poiItems.addAll(poiResult.getPois());
                            } else {
                                poiItems = poiResult.getPois();
                            }
                            if (poiItems == null || poiItems.size() == 0) {
                                selectedIndex = -1;
                            }else {
                                // 与适配器默认选中的第一项保持一致
                                selectedIndex = 0;
                            }
                            if (resultAdapter != null) {
                                // The trimmed field text becomes the highlight keyword, and the
                                // list scrolls back to the top for the new results.
                                resultAdapter.updateData(poiItems, searchEdit.getText().toString().trim());
                                resultList.smoothScrollToPosition(0);
                            }

                        }
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        };
        sendButton.setOnClickListener(clickListener);
    }

    /**
     * 执行poi搜索
     */
    protected void searchPoi(String key, String city, LatLonPoint bound) {

        query = new PoiSearch.Query(key, "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        // A fresh PoiSearch is built on each call, replacing the previous one; every result goes
        // to the shared listener, which filters by query.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        if (bound != null) {
            // 设置搜索区域为以bound点为圆心，其周围10000米范围
            poiSearch.setBound(new PoiSearch.SearchBound(bound, 10000, true));
        }
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       }

    @Override
    protected void onResume() {
        super.onResume();
        // The location is loaded only once, so a location already set is kept. Unparseable JSON is
        // logged and leaves location null, so searches run without a city or a bound.
        if(location == null) {
            String locationInfo = SystemPreferences.getString("locationInfo");
            if(!TextUtils.isEmpty(locationInfo)) {
                try {
                    location = new Gson().fromJson(locationInfo, AMapLocation.class);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(poiSearch != null) {
            poiSearch = null;
        }
    }

    @Override
    public void loadData() {

    }
}
