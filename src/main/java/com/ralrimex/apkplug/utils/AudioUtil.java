/*
 * Takes audio focus so that other apps' music pauses, and builds file paths for changed voice
 * recordings. getInstance stores the latest context in a static field. init, which muteAudioFocus
 * calls lazily, gets the AudioManager from whichever context was stored last.
 */
package com.ralrimex.apkplug.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.io.File;

public class AudioUtil {
	
	private static AudioUtil mInstance = null;
	private static Context mContext;
	
	private int audioMode;
	private AudioManager audioManager = null;
	private boolean isMute = false;
	
	public void init(){
		audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public static synchronized AudioUtil getInstance(Context context){
		
		mContext = context;
		
		if(mInstance == null){
			mInstance = new AudioUtil();
		
		}
		return mInstance;
	}
	
	/**
	 * Returns true without touching AudioManager when the state already matches bMute. isMute is
	 * updated only when the request is granted, so a denied request can be retried.
	 */
	public boolean muteAudioFocus( boolean bMute )  
	{  
	    if ( isMute == bMute ) return true;  
	      
	    if(audioManager == null){
	    	init();
	    }
	      
	    // Below FROYO the call fails without changing isMute.
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {  
	      Log.d( "ANDROID_LAB", "Android 2.1 and below can not stop music");    
	      return false;  
	    }  
	              
	    boolean result = false;  
	    if ( bMute )  
	    {  
	         // Requests transient focus on the music stream with no listener, so other players are
	         // told they lost focus only for a while, until abandonAudioFocus is called.
	         result = ( AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,  
	                  AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) );  
	    }  
	    else  
	    {  
	         result = ( AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus( null));  
	    }  
	    if ( result ) isMute = bMute;
	    Log.d( "ANDROID_LAB", "pauseMusic bMute="+bMute+" result="+result);  
	    return result;  
	}  

	public void setAudioMode(int mode) {
		this.audioMode = mode;
	}
	
	
	public String getChangeRecordPath(){
		
		// The directory is created if it is missing. The returned path is named after the current
		// time in milliseconds with an .amr extension, so two calls in the same millisecond return
		// the same path.
		File file = new File(FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("voiceCache/change"));
		if (!file.exists()) {
			try {
				file.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return FileCacheUtils.getInstance()
				.getSavePerpetualFileDirectoryPath("voiceCache/change")+ File.separator+System.currentTimeMillis()+".amr";
	}

}
