/*
 * Dispatches permission results for ChoiceImagesActivity: request code 1 goes to its
 * storage-granted or storage-denied handler, and other codes are ignored. No rationale is ever
 * asked for, so rationale does nothing.
 */
package com.ralrimex.workgroup.main;

import com.zhy.m.permission.PermissionProxy;

public class ChoiceImagesActivity$$PermissionProxy implements PermissionProxy<com.ralrimex.workgroup.main.ChoiceImagesActivity> {
    @Override
    public void grant(final com.ralrimex.workgroup.main.ChoiceImagesActivity target, int requestCode) {
        switch (requestCode) {
            case 1:
                target.onStoragePermissionGranted();
                break;
        }
    }

    @Override
    public void denied(final com.ralrimex.workgroup.main.ChoiceImagesActivity target, int requestCode) {
        switch (requestCode) {
            case 1:
                target.onStoragePermissionDenied();
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returning false means the rationale callback is not used for any request code.
        return false;
    }

    @Override
    public void rationale(final com.ralrimex.workgroup.main.ChoiceImagesActivity target, int requestCode) {
    }
}
