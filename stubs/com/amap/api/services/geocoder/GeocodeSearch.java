// Stand-in for AMap's GeocodeSearch: there is no AMap search service here, so every search works and finds nothing:
// address searches give an empty list, point descriptions an empty RegeocodeAddress; the async forms answer the
// listener on the main thread with code 1000 (AMapException.CODE_AMAP_SUCCESS). Only a test may make an address find a
// place, with its own call of placeForTest.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /** Coordinate type of AMap's own (GCJ-02) coordinates. */
    public static final String AMAP = "autonavi";

    private static final java.util.Map<String, GeocodeAddress> TEST_PLACES = new java.util.concurrent.ConcurrentHashMap<>();

    /** Makes address searches for this address find place (null: none again); for tests only. */
    public static void placeForTest(String address, GeocodeAddress place) {
        if (place == null) {
            TEST_PLACES.remove(address);
        } else {
            TEST_PLACES.put(address, place);
        }
    }

    private static List<GeocodeAddress> found(GeocodeQuery query) {
        List<GeocodeAddress> places = new ArrayList<>();
        GeocodeAddress place = query == null || query.getLocationName() == null ? null : TEST_PLACES.get(query.getLocationName());
        if (place != null) {
            places.add(place);
        }
        return places;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The places found for the address: none. */
    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        return found(query);
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(query, found(query)),
                            AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress()),
                            AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
