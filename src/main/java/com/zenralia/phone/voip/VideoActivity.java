/*
 * Shows a video call screen for both outgoing and incoming calls, using fields inherited from
 * ECVoIPBaseActivity: isInComingCall, currentCallId, myCaller, callerName and callType. onCreate
 * reads the call id or number from the intent, binds the views and passes the video views to the
 * SDK. It then either places a call through VoIPCallHelper or shows the answer controls. Each call
 * callback checks the id against currentCallId and moves the screen through connecting, connected
 * and finished. isConnected decides how teardown and hang-up behave.
 */
package com.zenralia.phone.voip;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.workgroup.im.utils.LogUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

/**
 * 实时视频通话界面
 */
public class VideoActivity extends ECVoIPBaseActivity implements View.OnClickListener {


    private ImageView videoIcon = null;
    private TextView noticeTips = null;
    private TextView callTips = null;
    private Button cancelButton;
    private Button beginButton;
    private Button stopButton;
    private RelativeLayout callInLayout;
    private Chronometer chronometer;
    private FrameLayout videoLayout;
    public ECCaptureView localCaptureView;
    private View cameraSwitchView;
    private View videoSwitchView;
    private TextView callStatus;
    /**
     * Set by onCallConnected and cleared when the call finishes or fails. hangUp uses it to choose
     * reject or release, and to decide whether to finish at once.
     */
    boolean isConnected = false;
    private SurfaceView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_ec_video_call);
        // Incoming calls carry an id and a caller under the com.ccp.phone keys. Outgoing calls
        // carry a name and a number, and their id comes later from makeCall.
        if (isInComingCall) {
            currentCallId = getIntent().getStringExtra("com.ccp.phone.callId");
            myCaller = getIntent().getStringExtra("com.ccp.phone.caller");
        } else {
            callerName = getIntent().getStringExtra("com.ralrimex.wq.message.VoIP_CALL_NAME");
            myCaller = getIntent().getStringExtra("com.ralrimex.wq.message.VoIP_CALL_NUMBER");
        }
        initViews();
        // initViews must run first so that both views exist. videoView and localCaptureView are
        // then passed to the SDK.
        ECDevice.getECVoIPSetupManager().setVideoView(videoView, localCaptureView);
        if (!isInComingCall) {
            noticeTips.setText(R.string.ec_voip_call_connecting_server);
            // The returned id is stored so that later callbacks can be matched against it.
            currentCallId = VoIPCallHelper.makeCall(callType, myCaller);
        } else {
            cancelButton.setVisibility(View.GONE);
            callInLayout.setVisibility(View.VISIBLE);
            beginButton.setVisibility(View.VISIBLE);
            // Uses the caller's name when known, otherwise the number, followed by the invitation
            // tip.
            noticeTips.setText(((callerName == null) ? myCaller
                    : callerName)
                    + getString(R.string.ec_voip_invited_video_tip));
            noticeTips.setVisibility(View.VISIBLE);
        }
        if (isInComingCall) {
            // For an incoming call, stop is enabled straight away so the call can be rejected
            // before it is answered; initViews had disabled it.
            stopButton.setEnabled(true);
        }
    }


    private void initViews() {

        callInLayout = (RelativeLayout) findViewById(R.id.video_call_in_ly);
        videoIcon = (ImageView) findViewById(R.id.video_icon);
        noticeTips = (TextView) findViewById(R.id.notice_tips);
        callTips = (TextView) findViewById(R.id.video_call_tips);

        noticeTips.setText(R.string.ec_voip_call_connecting_server);

        cancelButton = (Button) findViewById(R.id.video_botton_cancle);
        beginButton = (Button) findViewById(R.id.video_botton_begin);
        stopButton = (Button) findViewById(R.id.video_stop);
        // Stop starts disabled, so for outgoing calls it stays off until onCallConnected enables
        // it.
        stopButton.setEnabled(false);
        cancelButton.setOnClickListener(this);
        beginButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        videoView = (SurfaceView) findViewById(R.id.video_view);
        localCaptureView = (ECCaptureView) findViewById(R.id.localvideo_view);
        // Draws the local capture surface above the other video surface.
        localCaptureView.setZOrderMediaOverlay(true);
        videoLayout = (FrameLayout) findViewById(R.id.Video_layout);
        cameraSwitchView = findViewById(R.id.camera_switch);
        cameraSwitchView.setOnClickListener(this);
        videoSwitchView = findViewById(R.id.video_switch);
        videoSwitchView.setOnClickListener(this);
        callStatus = (TextView) findViewById(R.id.call_status);
        callStatus.setVisibility(View.GONE);
        // The remote surface starts at 240 by 320 until onVideoRatioChanged reports a real size.
        videoView.getHolder().setFixedSize(240, 320);
    }

    /**
     * Switches to the in-call layout: answer and cancel are hidden, and stop, the local preview,
     * the caller text and the timer are shown.
     */
    private void onCallConnected() {
        isConnected = true;
        videoLayout.setVisibility(View.VISIBLE);
        videoIcon.setVisibility(View.GONE);
        noticeTips.setVisibility(View.GONE);
        cameraSwitchView.setVisibility(View.VISIBLE);

        callInLayout.setVisibility(View.VISIBLE);
        beginButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        callTips.setVisibility(View.VISIBLE);
        callTips.setText(getString(R.string.str_video_bottom_time,myCaller));
        stopButton.setVisibility(View.VISIBLE);
        stopButton.setEnabled(true);

        localCaptureView.setVisibility(View.VISIBLE);

        // The chronometer is looked up only here. Teardown touches it only when isConnected is
        // true, so it is never used before this runs.
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        // A base of the current elapsed time makes the timer count from zero.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.setVisibility(View.VISIBLE);
        chronometer.start();
    }

    /**
     * Shows the finished tip, resets the views according to whether the call had connected, and
     * then finishes. The finally block clears isConnected even if a view call throws.
     */
    private void onCallFinished() {
        try {
            noticeTips.setVisibility(View.VISIBLE);
            cameraSwitchView.setVisibility(View.GONE);
            noticeTips.setText(R.string.ec_voip_calling_finish);
            if (isConnected) {
                chronometer.stop();
                videoLayout.setVisibility(View.GONE);
                videoIcon.setVisibility(View.VISIBLE);
                localCaptureView.setVisibility(View.GONE);
                stopButton.setEnabled(false);
            } else {
                cancelButton.setEnabled(false);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isConnected = false;
        }
    }

    /**
     * Works like onCallFinished, but it shows the tip CallFailTips gives for the reason and
     * releases the call before finishing.
     */
    private void handleCallFailed(int reason) {
        try {
            noticeTips.setVisibility(View.VISIBLE);
            cameraSwitchView.setVisibility(View.GONE);
            localCaptureView.setVisibility(View.GONE);
            if (isConnected) {
                chronometer.stop();
                videoLayout.setVisibility(View.GONE);
                videoIcon.setVisibility(View.VISIBLE);
                isConnected = false;
                stopButton.setEnabled(false);
            } else {
                cancelButton.setEnabled(false);
            }
            isConnected = false;
            noticeTips.setText(CallFailTips.getTip(reason));
            VoIPCallHelper.releaseCall(currentCallId);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera capture is resumed only for video calls whose capture view is bound.
        if (callType == ECVoIPCallManager.CallType.VIDEO && localCaptureView != null) {
            localCaptureView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears VoIPCallHelper's static isCalling flag when this screen is destroyed.
        VoIPCallHelper.isCalling = false;
    }

    @Override
    public void onCallProceeding(String callId) {
        // Each call callback ignores events whose id is null or differs from currentCallId.
        if (callId != null && callId.equals(currentCallId)) {
            noticeTips.setText(getString(R.string.ec_voip_call_connect));
        }
    }

    @Override
    public void onCallAlerting(String callid) {
        if (callid != null && callid.equals(currentCallId)) {
            noticeTips.setText(getString(R.string.str_tips_wait_invited));
        }

    }

    @Override
    public void onCallAnswered(String callid) {
        if (callid != null && callid.equals(currentCallId)) {
            // This guard stops a repeated answer event from restarting the timer and the layout.
            if (!isConnected) {
                onCallConnected();
            }
        }
    }

    @Override
    public void onMakeCallFailed(String callid, int reason) {
        if (callid != null && callid.equals(currentCallId)) {
            handleCallFailed(reason);
        }
    }

    @Override
    public void onCallReleased(String callid) {
        if (callid != null && callid.equals(currentCallId)) {
            onCallFinished();
        }
    }

    @Override
    public void onVideoRatioChanged(VideoRatio videoratio) {
        super.onVideoRatioChanged(videoratio);
        if (videoView != null && videoratio != null) {
            // Resizes the surface buffer to the reported video size, for example 640 by 480
            // instead of the initial 240 by 320.
            videoView.getHolder().setFixedSize(videoratio.getWidth(),
                    videoratio.getHeight());
        }
    }

    @Override
    public void onMakeCallback(ECError error, String callid, String callNumber) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_botton_begin) {
            // Only answers the call. The layout changes later, when onCallAnswered matches the id.
            VoIPCallHelper.acceptCall(currentCallId);
        } else if (id == R.id.video_stop || id == R.id.video_botton_cancle) {
            hangUp();
        } else if (id == R.id.camera_switch) {
            // The switch view is disabled while switchCamera runs, then enabled again.
            cameraSwitchView.setEnabled(false);
            if (localCaptureView != null) {
                localCaptureView.switchCamera();
            }
            cameraSwitchView.setEnabled(true);
        }
    }

    /**
     * Before the call connects, hangUp finishes the screen at once; when the call is connected it
     * does not finish here.
     */
    protected void hangUp() {
        LogUtils.debugWithTag("VideoActivity", "[VideoActivity] onClick: Voip talk hand up, CurrentCallId " + currentCallId);
        try {
            if (currentCallId != null) {
                // An unanswered incoming call is rejected, anything else is released
                if (isInComingCall && !isConnected) {
                    VoIPCallHelper.rejectCall(currentCallId);
                } else {
                    VoIPCallHelper.releaseCall(currentCallId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isConnected) {
            finish();
        }
    }
}
