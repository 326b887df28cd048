/*
 * Toggle button that switches the device audio between in-call mode and normal mode. A click flips
 * isCallMode, swaps the icon and label, shows a custom toast near the top, sets the mode through
 * AudioUtil and tells the registered listener. setAudioMode applies a mode from outside without a
 * toast or listener call. setCallMode only changes the flag.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.util.AudioUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

public class AudioModeChangeView extends LinearLayout {

    /**
     * Read on each click to decide the direction of the toggle. setCallMode changes it without
     * touching the icon, label or system audio mode, so the next click toggles from the new flag.
     */
    private boolean isCallMode = false;
    private View modeCallView;
    private View modeNormalView;
    private Toast toast;
    /**
     * Called directly on every click, so a listener must be set before the first click.
     */
    private IAudioModeChangeListener modeChangeListener;
    private ImageView mAudioImageView;
    private TextView mAudioTextView;

    public boolean isCallMode() {
        return isCallMode;
    }

    public void setCallMode(boolean callMode) {
        isCallMode = callMode;
    }

    public AudioModeChangeView(Context context) {
        super(context);
        initView(context);
    }

    public AudioModeChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioModeChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setModeChangeListener(IAudioModeChangeListener listener) {
        this.modeChangeListener = listener;
    }

    private void initView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wc_ku_people_sms_audiomode_layout, this);
        mAudioImageView = (ImageView) view.findViewById(R.id.audiomode_imageview);
        mAudioTextView = (TextView) view.findViewById(R.id.audiomode_textview);
        // Both toast layouts are inflated once with no parent and reused on every click, so each
        // click sets a fresh minimum size on the same view.
        modeCallView = inflater.inflate(R.layout.wc_ku_people_sms_audiomode_toast_callmode_layout, null);
        modeNormalView = inflater.inflate(R.layout.wc_ku_people_sms_audiomode_toast_normalmode_layout, null);
        // Created here so that the first click has a toast to cancel before making a new one.
        toast = new Toast(context);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same computed height is used as the toast's minimum height and as its offset
                // from the top edge.
                int width = CustomViewUtil.computeDimension(getContext(), 200);
                int height = CustomViewUtil.computeDimension(getContext(), 60);
                if (isCallMode) {
                    mAudioImageView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_audio_normalmode));
                    mAudioTextView.setText(R.string.people_audio_normal);
                    modeNormalView.setMinimumHeight(height);
                    modeNormalView.setMinimumWidth(width);
                    // The previous toast is cancelled before a new one is made, so quick repeated
                    // taps replace the message instead of queueing several.
                    toast.cancel();
                    toast = new Toast(context);
                    toast.setView(modeNormalView);
                    toast.setGravity(Gravity.TOP, 0, height);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                    isCallMode = false;
                    // The system mode is set through the application context, after the local flag
                    // changes and before the listener is called.
                    AudioUtil.getInstance(BaseApplication.getContext()).setAudioMode(AudioManager.MODE_NORMAL);
                    modeChangeListener.onAudioMode(false);
                } else {
                    mAudioImageView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_audio_callmode));
                    mAudioTextView.setText(R.string.people_audio_callmode);
                    modeCallView.setMinimumHeight(height);
                    modeCallView.setMinimumWidth(width);
                    toast.cancel();
                    toast = new Toast(context);
                    toast.setView(modeCallView);
                    toast.setGravity(Gravity.TOP, 0, height);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                    isCallMode = true;
                    AudioUtil.getInstance(BaseApplication.getContext()).setAudioMode(AudioManager.MODE_IN_CALL);
                    modeChangeListener.onAudioMode(true);
                }
            }
        });
    }

    /**
     * Only MODE_IN_CALL selects call mode; every other value, including MODE_RINGTONE or an
     * unknown number, is treated as normal mode.
     */
    public void setAudioMode(int modeVal) {
        if (modeVal == AudioManager.MODE_IN_CALL) {
            isCallMode = true;
            mAudioImageView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_audio_callmode));
            mAudioTextView.setText(R.string.people_audio_callmode);
            AudioUtil.getInstance(BaseApplication.getContext()).setAudioMode(AudioManager.MODE_IN_CALL);
        } else   {
            mAudioImageView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_audio_normalmode));
            mAudioTextView.setText(R.string.people_audio_normal);
            AudioUtil.getInstance(BaseApplication.getContext()).setAudioMode(AudioManager.MODE_NORMAL);
            isCallMode = false;
        }
    }

    public interface IAudioModeChangeListener {
        void onAudioMode(boolean isCallmode);
    }
}
