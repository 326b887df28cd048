/*
 * Routes permission callbacks for MorningMeetingDetailActivityDialog. Only a grant for request
 * code 4 reaches the activity, through onPermissionGranted. Rationale and denial calls do nothing,
 * and needShowRationale always returns false.
 */
package com.ralrimex.workgroup.morningmeeting.activity;

import com.zhy.m.permission.PermissionProxy;

public class MorningMeetingDetailActivityDialog$$PermissionProxy implements PermissionProxy<MorningMeetingDetailActivityDialog> {
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }


    @Override
    public void rationale(MorningMeetingDetailActivityDialog object, int requestCode) {

    }

    @Override
    public void grant(MorningMeetingDetailActivityDialog object, int requestCode) {
        switch (requestCode) {
            // Code 4 matches the @PermissionGrant(4) annotation on the activity's handler. Grants
            // for any other code are dropped.
            case 4:
                object.onPermissionGranted();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(MorningMeetingDetailActivityDialog object, int requestCode) {

    }
}
