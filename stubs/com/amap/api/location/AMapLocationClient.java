// Stand-in for AMap's AMapLocationClient: there is no AMap location service here, so after each startLocation() the
// listener hears once, on the main thread, an AMapLocation with errorCode 13 ("定位服务不可用"); nothing more follows,
// whatever the option's interval. A listener set just after startLocation() still hears it. Only a test may give it a
// fix instead, with its own call of fixForTest.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final int ERROR_UNAVAILABLE = 13;

    private static volatile AMapLocation testFix;

    /** The fix every client answers with until reset with fixForTest(null); for tests only. */
    public static void fixForTest(AMapLocation fix) {
        testFix = fix;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            started = false;
            if (listener != null) {
                AMapLocation fix = testFix;
                listener.onLocationChanged(fix != null ? fix : new AMapLocation(ERROR_UNAVAILABLE, "定位服务不可用"));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        main.removeCallbacks(answer);
        started = true;
        main.post(answer);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(answer);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
