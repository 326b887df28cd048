// Stand-in for AMap's search AMapException: a failed search; CODE_AMAP_SUCCESS (1000) is the code of a search that
// worked (also when it found nothing).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
