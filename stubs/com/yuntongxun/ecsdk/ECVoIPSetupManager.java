// Stand-in for the ECSDK's ECVoIPSetupManager: keeps the call settings (video views, caller info, mute).
package com.yuntongxun.ecsdk;

import android.view.SurfaceView;

import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

public class ECVoIPSetupManager {

    private SurfaceView remoteView;
    private ECCaptureView captureView;
    private ECOpenGlView localGlView;
    private ECOpenGlView remoteGlView;
    private VoIPCallUserInfo userInfo;
    private boolean mute;

    ECVoIPSetupManager() {
    }

    /** Views for the remote picture and the local camera. */
    public void setVideoView(SurfaceView remoteView, ECCaptureView captureView) {
        this.remoteView = remoteView;
        this.captureView = captureView;
    }

    /** GL views for the local and the remote picture (either may be null). */
    public void setGlDisplayWindow(ECOpenGlView localView, ECOpenGlView remoteView) {
        this.localGlView = localView;
        this.remoteGlView = remoteView;
    }

    /** Caller info sent with the next outgoing call. */
    public void setVoIPCallUserInfo(VoIPCallUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** Mutes the microphone in calls. */
    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
