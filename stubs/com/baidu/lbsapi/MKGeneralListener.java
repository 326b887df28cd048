// Stand-in for the Baidu panorama SDK's MKGeneralListener: told whether the key check passed (0) or not.
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int iError);
}
