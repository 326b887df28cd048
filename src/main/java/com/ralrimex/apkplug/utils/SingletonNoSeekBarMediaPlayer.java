/*
 * A MediaPlayer subclass kept as one shared instance, so playback state is shared between callers:
 * the path, a position, a timer, the play button view and a voice animation view are stored on it
 * for other code to read back. pause notifies an optional listener, and a pair of methods holds
 * and releases a wake lock during playback.
 */
package com.ralrimex.apkplug.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ImageView;

import com.ralrimex.apkplug.common.view.VoiceAnimotionView;

import java.util.Timer;

public class SingletonNoSeekBarMediaPlayer extends MediaPlayer
{
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Timer mTimer;
	
	private String mPath;

	private int postion;

	private static SingletonNoSeekBarMediaPlayer instance;

	private VoiceAnimotionView mVoiceAnimotion;
	
	private ImageView mImageView;

	private PowerManager.WakeLock wakeLock;

	private IMediaPlayerListener playerListener;

	public static SingletonNoSeekBarMediaPlayer getInstance()
	{
		// Created on first call; later calls return the same player with whatever state it holds.
		if ( instance == null )
		{
			instance = new SingletonNoSeekBarMediaPlayer();
		}
		return instance;
	}

	public void setPlayerListener(IMediaPlayerListener playerListener)
	{
		this.playerListener = playerListener;
	}

	@Override
	public void pause()
	{
		// The listener runs only after the platform pause, so it sees the player already paused.
		super.pause();
		if ( playerListener != null )
			playerListener.pause();
	}

	/**
	 * @param mVoiceAnimotion the mVoiceAnimotion to set
	 */
	public void setmVoiceAnimotion(VoiceAnimotionView mVoiceAnimotion)
	{
		this.mVoiceAnimotion = mVoiceAnimotion;
	}

	/**
	 * @return the mVoiceAnimotion
	 */
	public VoiceAnimotionView getmVoiceAnimotion()
	{
		return mVoiceAnimotion;
	}

	/**
	 * @return the mPath
	 */
	public String getPath()
	{
		return mPath;
	}

	/**
	 * @param mPath the mPath to set
	 */
	public void setPath(String mPath)
	{
		this.mPath = mPath;
	}

	public int getPostion()
	{
		return postion;
	}

	public void setPostion(int postion)
	{
		this.postion = postion;
	}

	public void setTimer(Timer timer)
	{
		mTimer = timer;
	}

	public Timer getTimer()
	{
		return mTimer;
	}

	public ImageView getPlayButtonView()
	{
		return mImageView;
	}

	public void setPlayButtonView(ImageView imageButton)
	{
		this.mImageView = imageButton;
	}

	/**
	 * 上锁
	 * 
	 * @param context
	 */
	public void startWackLock(Context context)
	{
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off. Each call stores
		// a new lock in the field, so releaseWackLock reaches only the most recent one.
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SingletonMediaPlayer");
		wakeLock.acquire();

	}

	/**
	 * 解锁
	 * 
	 */
	public void releaseWackLock()
	{
		// The isHeld check makes this do nothing when no lock was started or it was already
		// released.
		if ( wakeLock != null && wakeLock.isHeld() )
			wakeLock.release();
	}

	public interface IMediaPlayerListener
	{
		public void pause();
	}
}
