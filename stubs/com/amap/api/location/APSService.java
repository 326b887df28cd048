// Stand-in for AMap's location service APSService: the service the AMap location SDK runs in; here it does nothing.
package com.amap.api.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class APSService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
