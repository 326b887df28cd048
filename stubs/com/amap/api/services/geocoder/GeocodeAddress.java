// Stand-in for AMap's GeocodeAddress: one place found for an address (none are found here, unless a test names one).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private String province;
    private String city;
    private String district;
    private LatLonPoint latLonPoint;

    public GeocodeAddress() {
    }

    /** A place; GeocodeSearch.placeForTest makes an address find it. */
    public GeocodeAddress(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
