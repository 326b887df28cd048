/*
 * Pauses other audio by taking transient audio focus on the voice-call stream, restores it by
 * abandoning focus, and builds file paths for recorded audio. getInstance stores the latest
 * context in a static field, and muteAudioFocus calls init on its first use to get the
 * AudioManager from that context, so getInstance must be called first. isMute holds the last
 * granted state, so a call that repeats it returns true without asking the system.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.io.File;

public class AudioUtil {
	
	private AudioManager audioManager = null;
	private boolean isMute = false;
	public void init(){
		audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public boolean muteAudioFocus(boolean bMute) {
		if (isMute == bMute) {
			return true;
		}
		if (audioManager == null) {
			init();
		}
		// Audio focus calls need API level 8 (FROYO); on older versions the method returns false
		// and leaves the state unchanged.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
			Log.d("ANDROID_LAB", "Android 2.1 and below can not stop music");
			return false;
		}
		// The new state is stored only after the request is granted, so a refused request is asked again
		// on the next call.
		boolean result = false;
		if (bMute) {
			result = audioManager.requestAudioFocus(null,
					AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		} else {
			result = audioManager.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}

		if (result) {
			isMute = bMute;
		}

		Log.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + result);
		return result;
	}

	private int audioMode;

	public void setAudioMode(int mAudioMode) {
		this.audioMode = mAudioMode;
	}

	private static Context mContext;
	private static AudioUtil mInstance;

	/**
	 * Every call replaces the static context, even when the instance already exists.
	 */
	public static synchronized AudioUtil getInstance(Context context) {
		mContext = context;
		if (mInstance == null) {
			mInstance = new AudioUtil();
		}
		return mInstance;
	}
	
	/**
	 * Creates the folder if it is missing and names the file by the current milliseconds, so two
	 * calls in the same millisecond return the same path.
	 */
	public  String getChangeRecordPath(){
		File dirFile = new File(
				FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath(
						"voiceCache/change"));
		if (!dirFile.exists()) {
			try {
				dirFile.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return com.ralrimex.apkplug.utils.FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("voiceCache/change") + File.separator + System.currentTimeMillis() + ".amr";
	}

}
