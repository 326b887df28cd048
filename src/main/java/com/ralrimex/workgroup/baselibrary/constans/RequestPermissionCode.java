/*
 * Distinct int request codes passed to permission requests, so the result callback can tell which
 * request answered.
 */
package com.ralrimex.workgroup.baselibrary.constans;

/**
 * 调用系统权限申请的requestCode
 */

public interface RequestPermissionCode {
    int REQUEST_READ_STORGE = 1;
    int REQUEST_ACCESS_COARSE_LOCATION = 2;
    int REQUEST_RECORD_AUDIO = 3;
    int REQUEST_CARMAR = 4;
    int REQUEST_CONTACT = 5;
    int REQUEST_CALL = 6;
}
