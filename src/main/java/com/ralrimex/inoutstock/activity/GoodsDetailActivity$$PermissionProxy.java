/*
 * Routes permission callbacks to GoodsDetailActivity by request code. A grant for code 3 calls the
 * activity's requestRecordAudioSuccess. Denial, rationale and any other code do nothing, and
 * needShowRationale always answers false.
 */
package com.ralrimex.inoutstock.activity;

import com.zhy.m.permission.PermissionProxy;

public class GoodsDetailActivity$$PermissionProxy implements PermissionProxy<GoodsDetailActivity> {
    @Override
    public void grant(final GoodsDetailActivity source, int requestCode) {
        switch (requestCode) {
            case 3:
                // Code 3 matches the @PermissionGrant(3) annotation on the activity's record-audio
                // handler.
                source.requestRecordAudioSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(final GoodsDetailActivity source, int requestCode) {
        switch (requestCode) {
            case 3:
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(final GoodsDetailActivity source, int requestCode) {
        switch (requestCode) {
            case 3:
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 3:
                return false;
            default:
                break;
        }
        return false;
    }

}
