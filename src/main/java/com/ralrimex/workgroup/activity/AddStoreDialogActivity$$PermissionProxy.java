/*
 * Routes permission results for AddStoreDialogActivity by request code: code 2 calls the
 * activity's location-granted or location-denied handler, and any other code is ignored.
 */
package com.ralrimex.workgroup.activity;

import com.zhy.m.permission.PermissionProxy;

public class AddStoreDialogActivity$$PermissionProxy
    implements PermissionProxy<AddStoreDialogActivity>
{

    public AddStoreDialogActivity$$PermissionProxy()
    {
    }

    public void denied(AddStoreDialogActivity addstoredialogactivity, int i)
    {
        // The code matches the value in the activity's @PermissionGrant(2) and
        // @PermissionDenied(2) annotations.
        switch (i)
        {
        default:
            return;

        case 2:
            addstoredialogactivity.onLocationPermissionDenied();
            break;
        }
    }

    public void grant(AddStoreDialogActivity addstoredialogactivity, int i)
    {
        switch (i)
        {
        default:
            return;

        case 2:
            addstoredialogactivity.onLocationPermissionGranted();
            break;
        }
    }

    /**
     * Returns false for every code, so this proxy never asks for a rationale step and rationale
     * has nothing to do.
     */
    public boolean needShowRationale(int i)
    {
        return false;
    }

    public void rationale(AddStoreDialogActivity addstoredialogactivity, int i)
    {
    }
}
