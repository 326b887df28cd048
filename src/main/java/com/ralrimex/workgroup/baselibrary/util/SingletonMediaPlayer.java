/*
 * Keeps one process-wide MediaPlayer that also carries playback context for the UI, such as the
 * row id, path, position, timer, play button and seek bar set by callers. startRun launches a
 * worker that posts the current position to the seek bar on the main thread every 10 ms, until
 * stopRun or stopThread clears the shared started flag. pause also notifies an optional listener,
 * and a partial wake lock can be held during playback.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.widget.ImageView;

import com.ralrimex.workgroup.baselibrary.view.CustomSeekBar;

import debug.BaseApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Timer;

public class SingletonMediaPlayer extends MediaPlayer implements Runnable{
	private ImageView mImageView;
	private int maxLength;
	private long rowId;
	private String mPath;
	private boolean started = false;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private CustomSeekBar mSeekBar;
	private int postion;
	private Timer mTimer;//计时器对象  
	private IMediaPlayerListener playerListener;
    /**唤醒锁*/  
    private WakeLock wakeLock;  
    private static SingletonMediaPlayer instance;
    private Thread mThread;

	/**
	 * The player is created lazily on the first call. On API levels above 19 it is given, through
	 * reflection, a subtitle controller built with the app context and a null time provider and
	 * listener, with its handler replaced. Any failure in that setup is swallowed, so the player
	 * is still returned, just without the controller.
	 */
	public static SingletonMediaPlayer getInstance() {
		if (instance == null) {
			instance = new SingletonMediaPlayer();
			int android_version = Build.VERSION.SDK_INT;

			//为mediaplayer设置一个空的subtitle controller
			if (android_version > 19) {
				try {
					Class<?> mediaTimeProviderClass = Class.forName("android.media.MediaTimeProvider");
					Class<?> subtitleControllerClass = Class.forName("android.media.SubtitleController");
					Class<?> anchorClass = Class.forName("android.media.SubtitleController$Anchor");
					Class<?> listenerClass = Class.forName("android.media.SubtitleController$Listener");

					Constructor subTitleControllerConstructor = subtitleControllerClass.getConstructor(
							new Class[]{Context.class, mediaTimeProviderClass, listenerClass});

					Object subTitleControllerObj = subTitleControllerConstructor.newInstance(
							new Object[]{BaseApplication.getContext(), null, null});

					Field mHandlerField = subtitleControllerClass.getDeclaredField("mHandler");
					mHandlerField.setAccessible(true);
					try {
						// new Handler() uses the calling thread's looper. On a thread without one
						// it throws, and the outer catch absorbs that.
						mHandlerField.set(subTitleControllerObj, new Handler());
					}
					catch (IllegalAccessException e) {
					}
					finally {
						mHandlerField.setAccessible(false);
					}

					// getMethod searches the runtime class, so the MediaPlayer method is found
					// through this subclass. The anchor is passed as null.
					Method setsubtitleanchor = instance.getClass().getMethod("setSubtitleAnchor", subtitleControllerClass, anchorClass);
					setsubtitleanchor.invoke(instance, subTitleControllerObj, null);
				} catch (Exception e)
				{}
			}
		}
		return instance;
	}
	public void setPlayerListener(IMediaPlayerListener listener){
		this.playerListener = listener;
	}
	public interface IMediaPlayerListener{
		public void pause();
	}
	public int getMaxLength() {
		return maxLength;
	}
	/**
	 * The listener runs only after super.pause returns. If the player state makes super.pause
	 * throw, the listener is not told.
	 */
	@Override
	public void pause() {
		super.pause();
		if (playerListener != null) {
			playerListener.pause();
		}
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	public long getRowId() {
		return rowId;
	}
	public void setRowId(long rowId) {
		this.rowId = rowId;
	}
	public String getPath() {
		return mPath;
	}
	public void setPath(String path) {
		this.mPath = path;
	}
	public int getPostion() {
		return postion;
	}
	public void setPostion(int postion) {
		this.postion = postion;
	}
	public void setTimer(Timer mTimer) {
		this.mTimer = mTimer;
	}
	public Timer getTimer() {
		return mTimer;
	}
	public ImageView getPlayButtonView() {
		return mImageView;
	}
	public void setPlayButtonView(ImageView mImageView) {
		this.mImageView = mImageView;
	}
	public CustomSeekBar getSeekBar() {
		return mSeekBar;
	}
	public void setSeekBar(CustomSeekBar seekbar) {
		this.mSeekBar = seekbar;
	}
	/**
	 * Each call starts a new worker. Calling it twice without a stop leaves two loops running,
	 * both ended only by the shared started flag. Dropping mThread does not stop an old worker.
	 */
	public void startRun(){
		started = true;
		mThread = null;
		mThread = new Thread(this);
		mThread.start();
	}
	public void stopRun(){
		started = false;
		mThread = null;
		// A worker that checked the flag just before it was cleared can still post one update
		// within about 10 ms. Posting the reset 20 ms later normally puts the zero behind that
		// update.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (mSeekBar != null) {
					mSeekBar.setProgress(0);
				}
			}
		}, 20);
	}

	/**
	 * Unlike stopRun, this leaves the seek bar at its last position.
	 */
	public void stopThread() {
		started = false;
		mThread = null;
	}

	@Override
	public void run() {
		while(started){
			// With no seek bar the worker ends at once, even though started stays true.
			if (mSeekBar == null) {
				return;
			}
			// Progress is set on the main looper because views must be touched on the UI thread.
			// Exceptions from getCurrentPosition, such as in an illegal player state, are printed
			// and the loop goes on.
			mHandler.post(new Runnable() {
				public void run() {
					try {
						mSeekBar.setProgress(getCurrentPosition());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
    
    /** 
     * 获取唤醒锁
     */  
    public void startWackLock(Context context){
        PowerManager powerManager = (PowerManager) context.getSystemService(
                Context.POWER_SERVICE);
        // Releasing first means repeated calls never leave an earlier lock held with no reference
        // to it. The new lock is acquired without a timeout, so it stays held until
        // releaseWackLock runs.
        releaseWackLock();
        //获取唤醒锁
        wakeLock = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE |
        PowerManager.PARTIAL_WAKE_LOCK, "SingletonMediaPlayer");
        //获取出一个唤醒锁
        wakeLock.acquire();
    }
    
    /** 
     * 释放唤醒锁
     */  
    public void releaseWackLock(){
        // The isHeld check lets this run when no lock exists or the lock was already released,
        // without release throwing.
        if(wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
