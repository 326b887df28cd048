/*
 * Plays the video at the intent's path extra in a VideoView with a MediaController, under a custom
 * top layout with a back button. A touch on the video shows or hides the top layout and the
 * controller together. After they are shown, a delayed runnable sends a hide message to mHandler
 * once HIDE_TIME has passed. onDestroy clears any pending hide.
 */
package com.ralrimex.inoutstock.activity;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.inoutstock.R;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;

import debug.BaseApplication;

/**
 * 播放视频
 */
public class VideoPlyerActivity extends BaseActivity {

    /**
     * Delay in milliseconds before controls that were just shown are hidden again.
     */
    private static final int HIDE_TIME = 5000;
    /**
     * Message code that makes mHandler hide the top layout and the controller.
     */
    private static final int showOrhide = 10;

    private VideoView videoView;//视频播放控件
    private MediaController mediaController;
    private View voideoTopView;
    private ImageView videoBack;
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showOrHide();
            }

            // Returning true consumes the touch, so VideoView's own handling does not toggle again.
            // Only ACTION_DOWN toggles the controls.
            return true;
        }
    };
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == showOrhide) {
                voideoTopView.setVisibility(View.GONE);
                mediaController.hide();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch the screen closes at once. The return skips the layout and playback
        // setup.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        setBodyLayout(R.layout.wc_star_profile_video_play_layout);
        // The standard top bar is hidden because voideo_top_layout provides its own back button.
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_GONE_STYLE);
        initTopView();

        String path = getIntent().getStringExtra("path");
        Log.i("viewpath",path);
        Uri uri = Uri.parse(path);
        videoView = (VideoView) findViewById(R.id.video_view);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(uri);

        // A failure to start is logged instead of ending the activity.
        try {
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoView.requestFocus();
        videoView.setOnTouchListener(mTouchListener);
    }

    private void initTopView() {
        voideoTopView = findViewById(R.id.voideo_top_layout);
        videoBack = (ImageView) findViewById(R.id.video_back);
        videoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback before finishing, so the video does not keep playing while the
                // activity closes.
                videoView.stopPlayback();
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(0);
        // Drops any pending hide runnable or message so none runs after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Visible controls are hidden at once. Hidden controls are shown and scheduled to hide. An
     * INVISIBLE top view matches neither branch, so nothing happens.
     */
    private void showOrHide() {
        if (voideoTopView.getVisibility() == View.VISIBLE) {
            voideoTopView.setVisibility(View.GONE);
            mediaController.hide();
        } else if (voideoTopView.getVisibility() == View.GONE) {
            voideoTopView.setVisibility(View.VISIBLE);
            mediaController.show();
            // Clears an earlier scheduled hide, so each show restarts the full 5000 ms wait.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any queued hide message is removed before a new one is sent, so at most one
                    // is pending.
                    if (mHandler.hasMessages(showOrhide)) {
                        mHandler.removeMessages(showOrhide);
                    }
                    mHandler.sendEmptyMessage(showOrhide);
                }
            }, HIDE_TIME);
        }
    }
}
