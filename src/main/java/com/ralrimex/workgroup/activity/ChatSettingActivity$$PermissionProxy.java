/*
 * Routes permission results for ChatSettingActivity by request code. For code 4, a grant calls
 * onCameraPermissionGranted and a denial calls onCameraPermissionDenied. Every other code is
 * ignored.
 */
package com.ralrimex.workgroup.activity;

import com.zhy.m.permission.PermissionProxy;

public class ChatSettingActivity$$PermissionProxy implements PermissionProxy<ChatSettingActivity> {
    @Override
    public void grant(ChatSettingActivity source, int requestCode) {
        switch(requestCode) {
        case 4:
            source.onCameraPermissionGranted();
            break;
        default:
            break;
        }
    }

    @Override
    public void denied(ChatSettingActivity source, int requestCode) {
        switch(requestCode) {
        case 4:
            source.onCameraPermissionDenied();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // No request code asks for a rationale, so this returns false for every code, and
        // rationale below has no case to act on.
        switch (requestCode) {
        default:
            return false;
        }
    }

    @Override
    public void rationale(final ChatSettingActivity source, int requestCode) {
        switch(requestCode) {
        default:
            break;
        }
    }
}
