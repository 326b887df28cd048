// Stand-in for the ECSDK's ECVoIPCallManager: there is no VoIP server here, so an outgoing call is never answered:
// makeCall gives a call id and the OnVoIPListener hears, on the main thread, ECCALL_PROCEEDING and then ECCALL_FAILED
// with reason 408 (not answered). No incoming call ever arrives.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

public class ECVoIPCallManager {

    public enum CallType {
        VOICE, VIDEO
    }

    public enum ECCallState {
        ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_FAILED, ECCALL_RELEASED
    }

    /** One call event. */
    public static class VoIPCall {
        public String callId;
        public CallType callType;
        public ECCallState callState;
        /** Why the call failed (ECCALL_FAILED). */
        public int reason;
    }

    public interface OnVoIPListener {
        void onCallEvents(VoIPCall voipCall);

        void onDtmfReceived(String callId, char dtmf);

        void onSwitchCallMediaTypeRequest(String callId, CallType callType);

        void onSwitchCallMediaTypeResponse(String callId, CallType callType);

        void onVideoRatioChanged(VideoRatio videoRatio);

        void onMediaDestinationChanged(VoipMediaChangedInfo mediaInfo);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnVoIPListener listener;
    private int nextCall = 1;

    ECVoIPCallManager() {
    }

    public void setOnVoIPCallListener(OnVoIPListener listener) {
        this.listener = listener;
    }

    /** Calls number; the call id, or null when there is no number. */
    public String makeCall(CallType callType, String number) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        String callId = "call-" + (nextCall++);
        report(callId, callType, ECCallState.ECCALL_PROCEEDING, 0);
        report(callId, callType, ECCallState.ECCALL_FAILED, ECError.CALL_NOT_ANSWERED);
        return callId;
    }

    /** Hangs up a call; the calls here have already ended, so there is nothing to release. */
    public void releaseCall(String callId) {
    }

    /** Answers an incoming call; none arrive here. */
    public void acceptCall(String callId) {
    }

    /** Refuses an incoming call; none arrive here. */
    public void rejectCall(String callId, int reason) {
    }

    private void report(String callId, CallType callType, ECCallState state, int reason) {
        final VoIPCall call = new VoIPCall();
        call.callId = callId;
        call.callType = callType;
        call.callState = state;
        call.reason = reason;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCallEvents(call);
                }
            }
        });
    }
}
