/*
 * Switches audio playback between the loudspeaker and the earpiece from proximity sensor readings,
 * the way a phone call does, through one shared instance from getInstance. The constructor takes
 * the audio, sensor and power services from BaseApplication's context, the default proximity
 * sensor, and a proximity screen-off wake lock. After registerListener, each sensor event either
 * turns the speaker on and releases the wake lock when the reading is far, or routes sound to the
 * earpiece and takes the wake lock when it is near. Each actual mode switch rewinds whatever is
 * playing in SingletonMediaPlayer or SingletonNoSeekBarMediaPlayer by one second.
 * unRegisterListener detaches the listener, releases the lock and goes back to speaker mode unless
 * a headset is connected.
 */
package com.ralrimex.workgroup.baselibrary.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;

import com.ralrimex.workgroup.baselibrary.util.SingletonMediaPlayer;
import com.ralrimex.workgroup.baselibrary.view.SingletonNoSeekBarMediaPlayer;

import debug.BaseApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过手机距离判断播放模式的监听器，类似接听电话效果
 */

public class SoundPlaySensorEventListener implements SensorEventListener {

    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static SoundPlaySensorEventListener soundPlaySensorEventListener;


    /**
     * Distance from the latest event's values[0], compared against the sensor's maximum range.
     */
    float fProximiny;

    AudioManager audioManager = null;

    SensorManager sensorManager = null;


    /**
     * Wake lock of type PROXIMITY_SCREEN_OFF_WAKE_LOCK, so the screen goes dark while it is held
     * and something is close to the sensor.
     */
    PowerManager localPowerManager = null;
    PowerManager.WakeLock localWakeLock = null;

    /**
     * Every service comes from BaseApplication.getContext(), so that context must exist before the
     * first getInstance call.
     */
    public SoundPlaySensorEventListener() {
        audioManager = (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) BaseApplication.getContext().getSystemService(Context.SENSOR_SERVICE);
        mProximiny = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        localPowerManager = (PowerManager) BaseApplication.getContext().getSystemService(
                Context.POWER_SERVICE);
        localWakeLock = localPowerManager.newWakeLock(
                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");

    }

    /**
     * The first call builds the instance and later calls return the same object, so every caller
     * shares one sensor registration and one wake lock.
     */
    public static SoundPlaySensorEventListener getInstance() {
        if (soundPlaySensorEventListener == null) {
            soundPlaySensorEventListener = new SoundPlaySensorEventListener();
        }

        return soundPlaySensorEventListener;
    }


    /**
     * Changes in accuracy are ignored; only onSensorChanged has an effect.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Field initializers run before the constructor body, so this null is already in place when
     * the constructor assigns the sensor and does not overwrite it.
     */
    Sensor mProximiny = null;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // With wired or Bluetooth SCO audio, events are ignored, so both the routing and the wake
        // lock stay as they are.
        if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn()) {
            //耳机已经连接 不用处理
            return;
        }
        fProximiny = event.values[0];
        // The far case needs a reading at least as large as the sensor's maximum range. For
        // example, with a range of 5, a reading of 5 picks the speaker and a reading of 0 or 3
        // picks the earpiece.
        if (fProximiny >= mProximiny.getMaximumRange()) { //距离较远改成扬声器模式播放


            setModeInNormal();


            if (!localWakeLock.isHeld()) {
                return;

            } else {
                // With reference counting turned off, this one release drops the lock however many
                // times it was acquired.
                localWakeLock.setReferenceCounted(false);
                localWakeLock.release();

            }

        } else { //距离较近改成听筒模式播放
            setModeInCall();
            // The lock is taken only when it is not already held, so repeated near events do not
            // stack acquisitions.
            if (localWakeLock.isHeld()) {
                return;
            } else {
                localWakeLock.acquire();
            }
        }
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * Returns 0, the value of AudioManager.MODE_NORMAL, when no AudioManager was obtained.
     */
    public int getAudioMode() {
        if (audioManager != null) {
            return audioManager.getMode();

        }
        return 0;
    }

    public void setAudioMode(int mode) {
    }

    public void setModeInCall() {
        if (audioManager != null) {

            // If the device is already in the target mode (communication on Lollipop and later,
            // in-call before that), the method returns early, so repeated near events neither
            // reconfigure audio nor rewind media again.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) ||
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && audioManager.getMode() == AudioManager.MODE_IN_CALL)) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }
                // Calls the hidden android.media.AudioSystem.setForceUse through reflection; any
                // failure is only printed, and the mode already set above stays in place.
                try {
                    Class audioSystemClass = Class.forName("android.media.AudioSystem");
                    Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
                    setForceUse.invoke(null, 1, 1);

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            } else {
                if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            }
            // The speaker is turned off and the voice-call stream is raised to its maximum only
            // when the speaker was on; otherwise the volume is left alone.
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }

            //回退媒体到之前的时间
            if (SingletonMediaPlayer.getInstance().isPlaying()) {
                int currentPosition = SingletonMediaPlayer.getInstance().getCurrentPosition();
                // The playback position steps back 1000 ms but never below zero. For example, 4500
                // becomes 3500 and 800 becomes 0, so the listener hears again what was playing
                // during the switch.
                if (currentPosition > 1000) {
                    currentPosition = currentPosition - 1000;

                } else {
                    currentPosition = 0;
                }
                SingletonMediaPlayer.getInstance().seekTo(currentPosition);
            }

            // The same one-second rewind is applied to the second player, which may be playing
            // independently of the first.
            if (SingletonNoSeekBarMediaPlayer.getInstance().isPlaying()) {
                int currentPosition = SingletonNoSeekBarMediaPlayer.getInstance().getCurrentPosition();
                if (currentPosition > 1000) {
                    currentPosition = currentPosition - 1000;

                } else {
                    currentPosition = 0;
                }
                SingletonNoSeekBarMediaPlayer.getInstance().seekTo(currentPosition);
            }
        }
    }

    public void setModeInNormal() {
        if (audioManager != null) {
            // If the mode is already normal, the method returns before touching the speaker or
            // rewinding, so far readings repeated while in speaker mode change nothing.
            if (audioManager.getMode() == AudioManager.MODE_NORMAL) {
                return;
            }

            // The speaker is turned on both before and after the mode change. The second, checked
            // call also raises the music stream to its maximum when the mode change left the
            // speaker off.
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);

            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            }


            // Same rewind as in setModeInCall: the position drops by 1000 ms and is clamped at 0,
            // applied to each player that is playing.
            if (SingletonMediaPlayer.getInstance().isPlaying()) {
                int currentPosition = SingletonMediaPlayer.getInstance().getCurrentPosition();
                if (currentPosition > 1000) {
                    currentPosition = currentPosition - 1000;

                } else {
                    currentPosition = 0;
                }
                SingletonMediaPlayer.getInstance().seekTo(currentPosition);
            }
            if (SingletonNoSeekBarMediaPlayer.getInstance().isPlaying()) {
                int currentPosition = SingletonNoSeekBarMediaPlayer.getInstance().getCurrentPosition();
                if (currentPosition > 1000) {
                    currentPosition = currentPosition - 1000;

                } else {
                    currentPosition = 0;
                }
                SingletonNoSeekBarMediaPlayer.getInstance().seekTo(currentPosition);
            }
        }
    }

    /**
     * 开始监听
     */
    public void registerListener() {
        // With a headset connected, the sensor is never registered, so no events arrive until this
        // is called again.
        if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn()) {
            //耳机已经连接 不用处理
            return;
        }
        if (sensorManager != null) {
            sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Stops sensor events, then releases the wake lock with reference counting off, so one release
     * clears it.
     */
    public void unRegisterListener() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);  //注销传感器监听
            localWakeLock.setReferenceCounted(false);
            localWakeLock.release();
            //取消监听的时候恢复到NORMAL模式
        }
        // Speaker mode is restored only when neither a wired nor a Bluetooth SCO headset is in
        // use, matching the checks in onSensorChanged.
        if (!audioManager.isWiredHeadsetOn() && !audioManager.isBluetoothScoOn()) {
            setModeInNormal();
        }
    }
}
