/*
 * Routes permission results for EditCardItemFragment by request code. grant calls the success
 * method for codes 3 and 4, and denied calls the failure method for codes 3, 1 and 4. Code 1 has
 * no grant handler, and any other code does nothing. rationale is empty, and needShowRationale
 * returns false for every code.
 */
package com.ralrimex.inoutstock.fragment;

import com.zhy.m.permission.PermissionProxy;

public class EditCardItemFragment$$PermissionProxy implements PermissionProxy<EditCardItemFragment> {

    @Override
    public void grant(EditCardItemFragment source, int requestCode) {
        switch (requestCode) {
            case 3:
                source.requestRecordAudioSuccess();
                break;
            case 4:
                source.requestCarmeraSuccess();
                break;
            default:
                break;

        }
    }

    @Override
    public void denied(EditCardItemFragment source, int requestCode) {
        switch (requestCode) {
            case 3:
                source.requestRecordAudioFailed();
                break;
            case 1:
                source.requestSdCardFailed();
                break;
            case 4:
                source.requestCarmeraFailed();
                break;
            default:
                break;

        }
    }

    @Override
    public void rationale(EditCardItemFragment source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
