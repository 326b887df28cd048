/*
 * Routes permission results for MainActivity by request code: 3 goes to the microphone handlers, 2
 * to location and 6 to calling, each with a granted and a denied method. Any other code is
 * ignored.
 */
package com.ralrimex.workgroup.main;

import com.zhy.m.permission.PermissionProxy;

public class MainActivity$$PermissionProxy implements PermissionProxy<MainActivity>{
    @Override
    public void grant(MainActivity source, int requestCode) {
        switch (requestCode){
            case 3:
                source.onMicPermissionGranted();
                break;
            case 2:
                source.onLocationPermissionGranted();
                break;
            case 6:
                source.onCallPermissionGranted();
                break;
        }
    }

    @Override
    public void denied(MainActivity source, int requestCode) {
        switch (requestCode){
            case 3:
                source.onMicPermissionDenied();
                break;
            case 2:
                source.onLocationPermissionDenied();
                break;
            case 6:
                source.onCallPermissionDenied();
                break;
        }
    }

    /**
     * Returns false for every request code, so no rationale step is asked for.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void rationale(MainActivity source, int requestCode) {

    }
}
