// Stand-in for the ECSDK's ECOpenGlView: the surface a call's video is rendered into; a plain SurfaceView here (no
// call connects, so nothing is rendered).
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ECOpenGlView extends SurfaceView {

    public enum RenderType {
        RENDER_PREVIEW
    }

    public enum AspectMode {
        CROP
    }

    private RenderType glType;
    private AspectMode aspectMode;

    public ECOpenGlView(Context context) {
        super(context);
    }

    public ECOpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGlType(RenderType glType) {
        this.glType = glType;
    }

    public void setAspectMode(AspectMode aspectMode) {
        this.aspectMode = aspectMode;
    }
}
