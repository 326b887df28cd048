/*
 * Holds one shared wrapper around the system AudioManager that requests or abandons transient
 * audio focus so other playback pauses, remembering the last granted state in isMute. The manager
 * is fetched lazily from the application context on first use, and callers reach the instance
 * through getInstance, which creates it on the first call.
 */
package com.ralrimex.workgroup.utils;

import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import debug.MainApplication;

public class AudioUtlis {
    private static  AudioUtlis mInstance=null;
    private AudioManager audioManager=null;
    private boolean isMute=false;
    public static  AudioUtlis getInstance(){
        if(mInstance==null)
            mInstance=  new AudioUtlis();
        return mInstance;
    }

    public void init(){
       audioManager = (AudioManager) MainApplication.getContext().getSystemService(MainApplication.getContext().AUDIO_SERVICE);
    }

    /**
     * 暂停其他声音
     */
    public boolean muteAudioFocus(boolean bMute) {
        // Asking for the state already recorded returns true at once, without calling the
        // AudioManager.
        if(isMute==bMute) return true;
        if (audioManager==null)
            init();
        // Below API 8 audio focus cannot be requested, so false is returned and isMute stays as it
        // was.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
            Log.d("ANDROID_LAB", "Android 2.1 and below can not stop music");
            return false;
        }
        int result;
        // The flag changes only once the request is granted, so a refused request can be retried.
        if (bMute) {
            result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);//获取到焦点的对象将是暂时获取,并能够迅速为新的持有人释放对焦点。
        } else {
            // Abandoning focus with a null listener matches the null listener passed to
            // requestAudioFocus above.
            result = audioManager.abandonAudioFocus(null);
        }
        boolean bool = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        if (bool)
            isMute=bMute;
        Log.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + bool);
        return bool;
    }

}
