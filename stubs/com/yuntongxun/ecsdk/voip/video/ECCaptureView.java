// Stand-in for the ECSDK's ECCaptureView: the surface for the local camera picture; a plain SurfaceView here (no call
// connects, so no camera is opened).
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ECCaptureView extends SurfaceView {

    private boolean frontCamera = true;

    public ECCaptureView(Context context) {
        super(context);
    }

    public ECCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    /** Switches between the front and the back camera. */
    public void switchCamera() {
        frontCamera = !frontCamera;
    }
}
