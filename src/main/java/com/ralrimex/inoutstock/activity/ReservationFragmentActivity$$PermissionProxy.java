/*
 * Maps permission results for ReservationFragmentActivity by request code. Codes 1 through 6
 * (storage, location, audio, camera, contacts, phone call) each select one success method on grant
 * and one failure method on denial. Unknown codes are ignored in both directions.
 */
package com.ralrimex.inoutstock.activity;

import com.zhy.m.permission.PermissionProxy;

@SuppressWarnings("unused")
public class ReservationFragmentActivity$$PermissionProxy implements PermissionProxy<ReservationFragmentActivity>
{
    /**
     * These values match the numbers in the activity's PermissionGrant and PermissionDenied
     * annotations; changing one without the other sends a result to the wrong method or to none.
     */
    private final static int REQUEST_CODE_SDCARD = 1;
    private final static int REQUEST_CODE_LOCATION = 2;
    private final static int REQUEST_CODE_RECORD_AUDIO = 3;
    private final static int REQUEST_CODE_CAMERA = 4;
    private final static int REQUEST_CODE_CONTACTS = 5;
    private final static int REQUEST_PHONE_CAll = 6;

	@Override
    public void grant(ReservationFragmentActivity target, int requestCode)
    {
        switch (requestCode)
        {
        	case REQUEST_CODE_SDCARD:
        	    target.requestSdCardSuccess();
        	    break;
        	// Location grants go to requestPermissionSuccess.
        	case REQUEST_CODE_LOCATION:
        	    target.requestPermissionSuccess();
        	    break;
        	case REQUEST_CODE_RECORD_AUDIO:
        		target.requestRecordAudioSuccess();
        		break;
        	case REQUEST_CODE_CAMERA:
        	    target.requestCarmeraSuccess();
        	    break;
        	case REQUEST_CODE_CONTACTS:
        	    target.requestContactSuccess();
        	    break;
        	// The activity handles code 6 itself instead of forwarding it to the fragment.
        	case REQUEST_PHONE_CAll:
        	    target.requestCallSuccess();
        	    break;
            default:
                break;
        }
    }

    /**
     * Mirrors grant with the failure methods, each of which shows a denial dialog in the activity.
     */
    @Override
    public void denied(ReservationFragmentActivity target, int requestCode)
    {
        switch (requestCode)
        {
            case REQUEST_CODE_SDCARD:
                target.requestSdCardFailed();
                break;
            case REQUEST_CODE_LOCATION:
                target.requestPermissionFailed();
                break;
            case REQUEST_CODE_RECORD_AUDIO:
                target.requestRecordAudioFailed();
                break;
            case REQUEST_CODE_CAMERA:
                target.requestCarmeraFailed();
                break;
            case REQUEST_CODE_CONTACTS:
                target.requestContactFailed();
                break;
            case REQUEST_PHONE_CAll:
                target.requestCallFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode)
    {
        // Always false whatever the code, so no rationale step is requested.
        return false;
    }


    @Override
    public void rationale(ReservationFragmentActivity target, int requestCode)
    {
    }

}
