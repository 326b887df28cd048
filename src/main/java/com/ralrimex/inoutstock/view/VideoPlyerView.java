/*
 * Wraps a VideoView and a MediaController in a FrameLayout and turns each touch-down on the video
 * into a toggle of the playback controls. Showing the controls schedules a main-looper message
 * that hides them after HIDE_TIME. Each new show restarts that wait.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralrimex.inoutstock.R;

/**
 * 视频播放视图
 *
 */
public class VideoPlyerView extends FrameLayout {

    private VideoView videoView;
    private MediaController mediaController;
    
    /**
     * Message code used only to tell mHandler to hide the controller; HIDE_TIME is in
     * milliseconds.
     */
    private static final int showOrhide = 10;
    private static final int HIDE_TIME = 5000;

    public VideoPlyerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public VideoPlyerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public VideoPlyerView(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wc_star_profile_video_play_layout, this);
        videoView = (VideoView) findViewById(R.id.video_view);       
        mediaController = new MediaController(getContext());
        
        // Binds the controller to this VideoView so its buttons drive playback.
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        // mTouchListener is already non-null here because field initializers run right after
        // super() and before initialize is called.
        videoView.setOnTouchListener(mTouchListener);
    }
    
    public void setVideoPath(String fileName) {
        // Null or empty names are ignored and the current video stays; anything else is parsed as
        // a Uri and passed to setVideoURI.
        if (TextUtils.isEmpty(fileName))
            return ;
        
        Uri uri= Uri.parse(fileName);    
        videoView.setVideoURI(uri);
    }
    
    

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			// Only ACTION_DOWN toggles, so one tap flips the controls once even though move and up
			// events also arrive.
			if(action == MotionEvent.ACTION_DOWN) {
				showOrHide();
			}
			
			// Returning true consumes the event, so VideoView's own handling does not toggle again.
			return true;
		}
	};

	private void showOrHide() {
		if(mediaController.isShowing()) {
			mediaController.hide();
		} else {
			mediaController.show();
			// Each show drops any earlier pending hide, so the hide fires 5000 ms after the latest
			// show.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// Removing a queued hide first keeps at most one hide message pending.
					if(mHandler.hasMessages(showOrhide)) {
						mHandler.removeMessages(showOrhide);
					}
					mHandler.sendEmptyMessage(showOrhide);
				}
			}, HIDE_TIME);
		}
	}
    
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Hides unconditionally; if the controls are already hidden, this just repeats the
			// hide.
			if(msg.what == showOrhide) {
				mediaController.hide();
			}
		}
	};
}
