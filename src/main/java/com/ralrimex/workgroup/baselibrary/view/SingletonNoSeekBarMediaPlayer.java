/*
 * A MediaPlayer subclass shared through a lazily created static instance, so that only one voice
 * clip plays at a time. Callers store on it the play-button view, animation view, path, position
 * and timer of the clip now playing. It can hold a partial wake lock while playback runs. pause()
 * also notifies an optional listener. cloneVoice releases the lock, stops the animation, stops and
 * releases the player, and clears the instance so the next getInstance builds a new one.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ImageView;

import java.util.Timer;

/**
 * 单例播放器，防止多个播放器不能及时停止，导致错乱
 */
public class SingletonNoSeekBarMediaPlayer extends MediaPlayer {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static SingletonNoSeekBarMediaPlayer instance;
    private android.os.PowerManager.WakeLock wakeLock;
    private Timer mTimer;
    private ImageView mImageView;
    private String mPath;
    private VoiceAnimotionView mVoiceAnimotion;
    private int postion;


    /**
     * The instance is created on the first call and returned until cloneVoice sets it back to
     * null.
     */
    public static SingletonNoSeekBarMediaPlayer getInstance() {
        if (instance == null)
            instance = new SingletonNoSeekBarMediaPlayer();

        return instance;
    }

    private IMediaPlayerListener playerListener;


    public void setPlayerListener(IMediaPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * The super call runs first, so the listener is only notified after the player has actually
     * paused. An exception from super skips the listener.
     */
    @Override
    public void pause() {
        super.pause();
        if (playerListener != null) {
            playerListener.pause();
        }

    }


    public VoiceAnimotionView getmVoiceAnimotion() {
        return mVoiceAnimotion;
    }

    public void setmVoiceAnimotion(VoiceAnimotionView mVoiceAnimotion) {
        this.mVoiceAnimotion = mVoiceAnimotion;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }


    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public SingletonNoSeekBarMediaPlayer() {

    }


    /**
     * 保存播放过程使用的计时器
     */

    public void setTimer(Timer timer) {
        mTimer = timer;
    }

    public Timer getTimer() {
        return mTimer;
    }

    /**
     * 获取播放按钮的View
     */

    public ImageView getPlayButtonView() {
        return mImageView;
    }

    /**
     * 设置播放按钮的View
     */

    public void setPlayButtonView(ImageView imageView) {
        mImageView = imageView;
    }

    /**
     * 启动wakeLock
     */

    public void startWackLock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Any lock held earlier is released first, so repeated calls do not stack up held locks.
        releaseWackLock();
        // A partial lock keeps the CPU running with the screen off. ON_AFTER_RELEASE resets the
        // user-activity timer when the lock is released.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "SingletonMediaPlayer");
        wakeLock.acquire();
    }

    /**
     * 释放wakeloce
     */

    public void releaseWackLock() {
        // Unlike cloneVoice, this keeps the field, so a later start or release works on the same
        // reference.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
    }

    public interface IMediaPlayerListener {
        void pause();
    }

    /**
     * 此方法用于释放播放器
     */
    public void cloneVoice() {
        //关闭wackLock
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        wakeLock = null;

        //移除监听
        if (playerListener != null) {
            playerListener = null;
        }

        //停止动画
        if (getmVoiceAnimotion() != null) {
            getmVoiceAnimotion().stopAnimation();
        }
        //播放器
        // stop() throws on a player that releaseVoice has already reset; release still runs.
        try {
            stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // After release this player cannot be used again, which is why the static instance is
        // cleared next.
        release();
        
        instance = null;
    }
}
