/*
 * Routes permission results to CommissionSetActivity. Request code 3 calls
 * requestRecordAudioSuccess when granted and requestRecordAudioFailed when denied; other codes are
 * ignored, and no rationale is ever requested or shown.
 */
package com.ralrimex.inoutstock.activity;

import com.zhy.m.permission.PermissionProxy;

public class CommissionSetActivity$$PermissionProxy implements PermissionProxy<CommissionSetActivity> {

    @Override
    public void grant(CommissionSetActivity instance, int requestCode) {
       if (requestCode == 3) {
            instance.requestRecordAudioSuccess();
        }
    }

    @Override
    public void denied(CommissionSetActivity instance, int requestCode) {
       if (requestCode == 3) {
            instance.requestRecordAudioFailed();
        }
    }
    @Override
    public void rationale(final CommissionSetActivity instance, int requestCode) {

    }
     @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
