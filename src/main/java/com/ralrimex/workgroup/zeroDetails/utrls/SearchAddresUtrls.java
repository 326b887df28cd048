package com.ralrimex.workgroup.zeroDetails.utrls;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

/**
 * Looks up the province, city and area of an address with the map's place search.
 */
public class SearchAddresUtrls implements PoiSearch.OnPoiSearchListener {

    /**
     * Told the province, city and area of the first place found; result is false (and the three are
     * empty) when nothing is found.
     */
    public interface OnAddressSearchListener {
        void onResult(String province, String city, String area, boolean result);
    }

    private OnAddressSearchListener listener;

    /**
     * @param keyWord the address to look up
     * @param city the city to look in; "" for the whole country
     * @param center where to look around (1 km); null for no limit
     */
    public void doSearchQuery(String keyWord, String city, LatLonPoint center, Context context,
                              OnAddressSearchListener listener) {
        this.listener = listener;
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", city);
        query.setPageSize(1);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(context, query);
        if (center != null) {
            poiSearch.setBound(new PoiSearch.SearchBound(center, 1000, true));
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Drops the search under way: its result is not passed on.
     */
    public void cloneSearch() {
        listener = null;
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (listener == null) {
            return;
        }
        if (rCode == 1000 && result != null && result.getPois() != null && !result.getPois().isEmpty()) {
            PoiItem item = result.getPois().get(0);
            listener.onResult(item.getProvinceName(), item.getCityName(), item.getAdName(), true);
        } else {
            listener.onResult("", "", "", false);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }
}
