// Stand-in for AMap's LocationSource: where a map with its location layer on gets the device's location from; the map
// calls activate(listener) when the layer is switched on and deactivate() when it is switched off.
package com.amap.api.maps2d;

import com.amap.api.location.AMapLocation;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(AMapLocation location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
