package com.zenralia.phone.voip;

import android.app.Activity;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * Places and ends video calls. The Activity forms open a store camera in RobotVideoActivity
 * (the camera of store sid: the monitor with its movement controls, or the training room with
 * preview and submit); the others drive one call of the call screen (VideoActivity).
 */
public class VoIPCallHelper {

    public static final String EXTRA_CALL_NUMBER = "com.ralrimex.wq.message.VoIP_CALL_NUMBER";
    public static final String EXTRA_CALL_NAME = "com.ralrimex.wq.message.VoIP_CALL_NAME";
    public static final String EXTRA_ROBOT_VIDEO_TYPE = "com.ralrimex.wq.message.intent.ROBOT_VEDIO_TYPE";
    /** The robot video mode with preview and submit (training), see RobotVideoActivity. */
    public static final String ROBOT_TYPE_TRAINING = "jungepeixun";

    /** Why an incoming call is refused: the user declined it. */
    private static final int REJECT_REASON_DECLINED = 3;

    /** Whether a call of the call screen is going on; the screen clears it when it closes. */
    public static boolean isCalling;

    /** Opens the camera named type (e.g. "jungemonitor") of store sid, with its controls. */
    public static void makeCall(Activity activity, ECVoIPCallManager.CallType callType, String type, String sid) {
        openRobotVideo(activity, type, type, sid);
    }

    /** Opens the camera of room (e.g. "trainingroom") of store sid for a training: preview and submit. */
    public static void startCall(Activity activity, ECVoIPCallManager.CallType callType, String room, String sid) {
        openRobotVideo(activity, room, ROBOT_TYPE_TRAINING, sid);
    }

    private static void openRobotVideo(Activity activity, String name, String robotType, String number) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RobotVideoActivity.class);
        intent.putExtra(EXTRA_CALL_NUMBER, number);
        intent.putExtra(EXTRA_CALL_NAME, name);
        intent.putExtra(EXTRA_ROBOT_VIDEO_TYPE, robotType);
        activity.startActivity(intent);
    }

    /** Calls number; the call id, or null when a call is already going on or it can't be placed. */
    public static String makeCall(ECVoIPCallManager.CallType callType, String number) {
        if (isCalling) {
            return null;
        }
        String callId = ECDevice.getECVoIPCallManager().makeCall(callType, number);
        isCalling = callId != null;
        return callId;
    }

    /** Hangs up callId. */
    public static void releaseCall(String callId) {
        ECDevice.getECVoIPCallManager().releaseCall(callId);
    }

    /** Answers the incoming callId. */
    public static void acceptCall(String callId) {
        ECDevice.getECVoIPCallManager().acceptCall(callId);
    }

    /** Refuses the incoming callId. */
    public static void rejectCall(String callId) {
        ECDevice.getECVoIPCallManager().rejectCall(callId, REJECT_REASON_DECLINED);
    }
}
