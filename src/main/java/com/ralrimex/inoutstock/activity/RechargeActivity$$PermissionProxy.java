/*
 * Routes permission results for RechargeActivity: request code 3 calls its record-audio success or
 * failure method, and every other code is ignored.
 */
package com.ralrimex.inoutstock.activity;

import com.zhy.m.permission.PermissionProxy;

@SuppressWarnings("unused")
public class RechargeActivity$$PermissionProxy implements PermissionProxy<RechargeActivity>
{
    /**
     * Any request code other than this one falls to the default case and does nothing.
     */
    private final static int REQUEST_CODE_RECORD_AUDIO = 3;

	@Override
    public void grant(RechargeActivity target, int requestCode)
    {
        switch (requestCode)
        {
        	case REQUEST_CODE_RECORD_AUDIO:
        		target.requestRecordAudioSuccess();
        		break;
            default:
                break;
        }
    }

    @Override
    public void denied(RechargeActivity target, int requestCode)
    {
        switch (requestCode)
        {
            case REQUEST_CODE_RECORD_AUDIO:
                target.requestRecordAudioFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode)
    {
        // Always false whatever the code, so this proxy never asks for a rationale.
        return false;
    }


    @Override
    public void rationale(RechargeActivity target, int requestCode)
    {
    }

}
