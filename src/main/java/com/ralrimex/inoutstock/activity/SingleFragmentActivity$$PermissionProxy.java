/*
 * Routes permission results for SingleFragmentActivity by request code: grant calls the matching
 * success method and denied calls the matching failure method, for codes 1 through 6. In both
 * switches, codes outside that range do nothing. No rationale is ever shown, because
 * needShowRationale returns false for every code and rationale has an empty body.
 */
package com.ralrimex.inoutstock.activity;

import com.zhy.m.permission.PermissionProxy;

public class SingleFragmentActivity$$PermissionProxy implements PermissionProxy<SingleFragmentActivity> {

    @Override
    public void grant(SingleFragmentActivity target, int requestCode) {
        // These codes match the @PermissionGrant values on the target; for example, code 3 reaches
        // requestRecordAudioSuccess. Changing a number on one side without the other breaks the
        // link.
        switch (requestCode) {
            case 1:
                target.requestSdCardSuccess();
                break;
            case 2:
                target.requestPermissionSuccess();
                break;
            case 3:
                target.requestRecordAudioSuccess();
                break;
            case 4:
                target.requestCarmeraSuccess();
                break;
            case 5:
                target.requestContactSuccess();
                break;
            case 6:
                target.requestCallSuccess();
                break;
        }
    }

    @Override
    public void denied(SingleFragmentActivity target, int requestCode) {
        // Uses the same code table as grant, mapped to the @PermissionDenied methods.
        switch (requestCode) {
            case 1:
                target.requestSdCardFailed();
                break;
            case 2:
                target.requestPermissionFailed();
                break;
            case 3:
                target.requestRecordAudioFailed();
                break;
            case 4:
                target.requestCarmeraFailed();
                break;
            case 5:
                target.requestContactFailed();
                break;
            case 6:
                target.requestCallFailed();
                break;
        }
    }

    @Override
    public void rationale(SingleFragmentActivity target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
