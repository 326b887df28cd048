/*
 * Dispatches runtime-permission results for the activity by request code: on code 3 a grant calls
 * requestRecordAudioSuccess and a denial calls requestRecordAudioFailed, while any other code is
 * ignored. needShowRationale answers false for every code, and rationale does nothing for any
 * code.
 */
package com.ralrimex.inoutstock.activity;

import com.zhy.m.permission.PermissionProxy;

public class CustomerRebateDialogActivity$$PermissionProxy implements PermissionProxy<CustomerRebateDialogActivity> {

    @Override
    public void grant(CustomerRebateDialogActivity source, int requestCode) {
        // Code 3 must match the value in the activity's @PermissionGrant and @PermissionDenied
        // annotations.
        switch (requestCode) {
            case 3: // Manifest.permission.RECORD_AUDIO
                source.requestRecordAudioSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(CustomerRebateDialogActivity source, int requestCode) {
        switch (requestCode) {
            case 3: // Manifest.permission.RECORD_AUDIO
                source.requestRecordAudioFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 3: // Manifest.permission.RECORD_AUDIO
                return false;
            default:
                return false;
        }
    }

    @Override
    public void rationale(CustomerRebateDialogActivity source, int requestCode) {
        switch (requestCode) {
            case 3: // Manifest.permission.RECORD_AUDIO
                    return;
            default:
                break;
        }
    }
    }
