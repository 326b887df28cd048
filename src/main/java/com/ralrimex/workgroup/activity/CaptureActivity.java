/*
 * Shows a camera preview and decodes codes from it one frame at a time. The camera opens only when
 * permission is granted, the surface exists and no camera is open. Because grantCamera, onResume
 * and surfaceCreated each call startCamera, they may happen in any order. Each frame arrives
 * through a one-shot preview callback and is decoded on an AsyncTask. After a miss the callback is
 * re-armed, so a new frame is requested only after the previous result arrives. After a hit the
 * camera is released and the text is handed to ResultActivity.
 */
package com.ralrimex.workgroup.activity;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：相机预览，逐帧识别二维码（及常见条码）；识别出内容后打开 ResultActivity（extra "resultString"），
 * 由它决定是工作圈号、考勤码、网页还是纯文本。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private boolean surfaceReady;
    /**
     * Set only by grantCamera and never cleared, so onResume can reopen the camera without asking
     * again.
     */
    private boolean cameraGranted;
    /**
     * One reader serves every frame. Its hints are set once in onCreate, and it is reset after
     * each decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes before any layout or permission request, so the surface callback and camera are
        // never set up.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        View bodyView = setBodyLayout(R.layout.wc_activity_capture);
        getTopBar().setTopBarTitle(getString(R.string.scan_scan));
        bodyView.setPadding(0, getTopBarHeight(), 0, 0);

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // Limiting the formats to these four keeps each frame from being tried against every
        // reader.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.EAN_13, BarcodeFormat.CODE_128));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);

        SurfaceView previewView = (SurfaceView) findViewById(R.id.capture_preview);
        surfaceHolder = previewView.getHolder();
        surfaceHolder.addCallback(this);
        // Code 4 must match @PermissionGrant(4), @PermissionDenied(4) and the proxy's switch.
        MPermissions.requestPermissions(this, 4, Manifest.permission.CAMERA);
    }

    @PermissionGrant(4)
    public void grantCamera() {
        cameraGranted = true;
        startCamera();
    }

    @PermissionDenied(4)
    public void denyCamera() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onPause() {
        // Releasing the camera whenever the screen leaves the foreground lets onResume reopen it
        // if the surface still exists.
        stopCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopCamera();
    }

    private void startCamera() {
        if (!cameraGranted || !surfaceReady || camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open() returns null on a device with no back-facing camera.
            if (camera == null) {
                showToast(R.string.capture_camera_error, false);
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when it is listed; otherwise the camera keeps its
            // default mode.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Only the shown preview is rotated. Frames given to onPreviewFrame stay in sensor
            // orientation, and decode reads them as-is.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Delivers exactly one frame; onDecoded arms it again after a miss.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a half-opened camera so a later startCamera can try again.
            stopCamera();
            showToast(R.string.capture_camera_error, false);
        }
    }

    private void stopCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera frameCamera) {
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        // Decoding runs off the main thread; onPostExecute brings the result back to it.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return decode(data, width, height);
            }

            @Override
            protected void onPostExecute(String text) {
                onDecoded(text);
            }
        }.execute();
    }

    /**
     * 识别一帧预览（NV21，亮度在前 width*height 字节）中的码。
     *
     * @return 码的内容；没有识别出时为 null
     */
    String decode(byte[] data, int width, int height) {
        // An NV21 frame of 640x480 begins with 640*480 = 307200 luminance bytes, so a shorter
        // array cannot be read as one.
        if (data == null || data.length < width * height) {
            return null;
        }
        // The crop is the whole frame, starting at 0,0 at full size, with no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs on hit and miss alike, clearing state decodeWithState keeps so the next frame
            // starts fresh.
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        // A result can arrive after the screen has started closing; it is dropped then.
        if (isFinishing()) {
            return;
        }
        if (text == null) {
            // The camera is null if it was stopped meanwhile; startCamera arms a fresh callback
            // when it reopens.
            if (camera != null) {
                camera.setOneShotPreviewCallback(this);
            }
            return;
        }
        stopCamera();
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("resultString", text);
        startActivity(intent);
        // Finishing means back from ResultActivity skips the scanner.
        finish();
    }
}
