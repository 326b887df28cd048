/*
 * Builds AMap PoiItem objects from either a reverse-geocoding result or a device location fix, so
 * both sources can be handled as the same kind of place record. Each converter picks a display
 * title through a chain of fallbacks ending in a fixed placeholder, then copies area codes and
 * names onto the item. Either method returns null for null input, or when any accessor throws,
 * because the whole conversion sits in one try block.
 */
package com.ralrimex.workgroup.map;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * PoiItem转码
 */
public class PoiItemConverter {

    /**
     * 逆地址解析数据转为PoiItem
     */
    public static PoiItem fromRegeocode(RegeocodeResult regeocodeResult) {
        PoiItem item = null;
        if(regeocodeResult != null) {
            try {
                // Title fallback order is building, then neighborhood, then township, then the
                // placeholder; for example, an address with an empty building but a set
                // neighborhood takes the neighborhood as its title.
                String title = regeocodeResult.getRegeocodeAddress().getBuilding();
                if(TextUtils.isEmpty(title)) {
                    title = regeocodeResult.getRegeocodeAddress().getNeighborhood();
                }
                if(TextUtils.isEmpty(title)) {
                    title = regeocodeResult.getRegeocodeAddress().getTownship();
                }
                if(TextUtils.isEmpty(title)) {
                    title = "[位置]";
                }
                // The point comes from the original query rather than from the address, so the
                // item sits exactly where the reverse lookup was asked for; the building name is
                // passed as the POI id.
                item = new PoiItem(regeocodeResult.getRegeocodeAddress().getBuilding(),
                        regeocodeResult.getRegeocodeQuery().getPoint(),
                        title, regeocodeResult.getRegeocodeAddress().getFormatAddress());
                item.setAdCode(regeocodeResult.getRegeocodeAddress().getAdCode());
                item.setAdName(regeocodeResult.getRegeocodeAddress().getDistrict());
                // The business area is left unset when the address lists none.
                if(regeocodeResult.getRegeocodeAddress().getBusinessAreas() != null
                        && !regeocodeResult.getRegeocodeAddress().getBusinessAreas().isEmpty()) {
                    item.setBusinessArea(regeocodeResult.getRegeocodeAddress().getBusinessAreas().get(0).getName());
                }
                item.setCityCode(regeocodeResult.getRegeocodeAddress().getCityCode());
                item.setCityName(regeocodeResult.getRegeocodeAddress().getCity());
                item.setProvinceName(regeocodeResult.getRegeocodeAddress().getProvince());
            }catch (Exception e) {e.printStackTrace(); return null;}
        }
        return item;
    }

    /**
     * 定位数据转为PoiItem
     */
    public static PoiItem fromLocation(AMapLocation aMapLocation) {
        PoiItem item = null;
        if(aMapLocation != null) {
            try {
                // Title fallback here is description, then POI name, then street, then the
                // placeholder.
                String title = aMapLocation.getDescription();
                if(TextUtils.isEmpty(title)) {
                    title = aMapLocation.getPoiName();
                }
                if(TextUtils.isEmpty(title)) {
                    title = aMapLocation.getStreet();
                }
                if(TextUtils.isEmpty(title)) {
                    title = "[位置]";
                }
                item = new PoiItem(aMapLocation.getBuildingId(),
                        new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()),
                        title, aMapLocation.getAddress());
                item.setAdCode(aMapLocation.getAdCode());
                item.setAdName(aMapLocation.getDistrict());
                // A location fix carries no business-area list, so the street name is stored as
                // the business area.
                item.setBusinessArea(aMapLocation.getStreet());
                item.setCityCode(aMapLocation.getCityCode());
                item.setCityName(aMapLocation.getCity());
                item.setProvinceName(aMapLocation.getProvince());
            }catch (Exception e) {e.printStackTrace(); return null;}
        }
        return item;
    }
}
