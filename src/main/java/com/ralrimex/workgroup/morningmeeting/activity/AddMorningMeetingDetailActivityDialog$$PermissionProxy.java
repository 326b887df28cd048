/*
 * Routes permission-request results for the meeting-detail dialog by request code, using the
 * PermissionProxy callback interface. Only code 4 does anything: a grant calls the dialog's
 * onPermissionGranted. The rationale and denial callbacks take no action, and needShowRationale
 * always returns false.
 */
package com.ralrimex.workgroup.morningmeeting.activity;

import com.zhy.m.permission.PermissionProxy;

public class AddMorningMeetingDetailActivityDialog$$PermissionProxy implements PermissionProxy<AddMorningMeetingDetailActivityDialog>{
    @Override
    public void grant(AddMorningMeetingDetailActivityDialog object, int requestCode) {
        // Request codes other than 4 match no case and are ignored.
        switch (requestCode) {
            case 4:
                object.onPermissionGranted();
                break;
        }
    }

    @Override
    public void rationale(AddMorningMeetingDetailActivityDialog object, int requestCode) {
        switch (requestCode) {
            case 4:
                break;
        }
    }

    @Override
    public void denied(AddMorningMeetingDetailActivityDialog object, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 4:
                return false;
        }
        return false;
    }
}
