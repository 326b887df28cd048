package com.zenralia.phone.voip;

import android.app.Activity;
import android.os.Bundle;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;

/**
 * Base of a call screen: knows whether the call comes in or goes out and of which kind, listens
 * to the call events while the screen lives and hands each one to the matching on... method.
 */
public abstract class ECVoIPBaseActivity extends Activity implements ECVoIPCallManager.OnVoIPListener {

    /** Extra: true for an incoming call. */
    public static final String EXTRA_INCOMING_CALL = "com.ralrimex.wq.message.VoIP_INCOMING_CALL";
    /** Extra: the ECVoIPCallManager.CallType of the call (video when absent). */
    public static final String EXTRA_CALL_TYPE = "com.ralrimex.wq.message.VoIP_CALL_TYPE";

    protected boolean isInComingCall;
    protected ECVoIPCallManager.CallType callType = ECVoIPCallManager.CallType.VIDEO;
    protected String currentCallId;
    /** The other side's number. */
    protected String myCaller;
    /** The other side's name, if known. */
    protected String callerName;
    /** The screen that last registered itself as the call listener. */
    private static ECVoIPBaseActivity sListeningActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isInComingCall = getIntent().getBooleanExtra(EXTRA_INCOMING_CALL, false);
        Object type = getIntent().getSerializableExtra(EXTRA_CALL_TYPE);
        if (type instanceof ECVoIPCallManager.CallType) {
            callType = (ECVoIPCallManager.CallType) type;
        }
        sListeningActivity = this;
        ECDevice.getECVoIPCallManager().setOnVoIPCallListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sListeningActivity == this) {
            sListeningActivity = null;
            ECDevice.getECVoIPCallManager().setOnVoIPCallListener(null);
        }
    }

    @Override
    public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
        if (voipCall == null || voipCall.callState == null) {
            return;
        }
        switch (voipCall.callState) {
            case ECCALL_PROCEEDING:
                onCallProceeding(voipCall.callId);
                break;
            case ECCALL_ALERTING:
                onCallAlerting(voipCall.callId);
                break;
            case ECCALL_ANSWERED:
                onCallAnswered(voipCall.callId);
                break;
            case ECCALL_FAILED:
                onMakeCallFailed(voipCall.callId, voipCall.reason);
                break;
            case ECCALL_RELEASED:
                onCallReleased(voipCall.callId);
                break;
            default:
                break;
        }
    }

    /** The call reached the server. */
    public abstract void onCallProceeding(String callId);

    /** The other side is ringing. */
    public abstract void onCallAlerting(String callId);

    /** The other side answered. */
    public abstract void onCallAnswered(String callId);

    /** The call could not be made; reason as CallFailTips reads it. */
    public abstract void onMakeCallFailed(String callId, int reason);

    /** The call ended. */
    public abstract void onCallReleased(String callId);

    /** Result of a call-back request. */
    public abstract void onMakeCallback(ECError error, String callId, String callNumber);

    @Override
    public void onVideoRatioChanged(VideoRatio videoRatio) {
    }

    @Override
    public void onDtmfReceived(String callId, char dtmf) {
    }

    @Override
    public void onSwitchCallMediaTypeRequest(String callId, ECVoIPCallManager.CallType callType) {
    }

    @Override
    public void onSwitchCallMediaTypeResponse(String callId, ECVoIPCallManager.CallType callType) {
    }

    @Override
    public void onMediaDestinationChanged(VoipMediaChangedInfo mediaInfo) {
    }
}
