/*
 * Switches audio between speakerphone and in-call routing based on a sensor's readings.
 * getInstance lazily builds one shared instance. Its constructor takes the audio, sensor and power
 * services from PlugResourceUtil's context, so that context must be ready first. registerListener
 * installs a callback that, while no wired headset or Bluetooth SCO link is on, picks normal
 * speaker mode when the reading equals the sensor's maximum range, and in-call mode with a held
 * wake lock otherwise. unRegisterListener removes the callback, releases the wake lock and returns
 * to normal mode.
 */
package com.ralrimex.apkplug.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

public class SoundPlaySensorEventListener {
	SensorEventListener mSensorEventListener;
	AudioManager audioManager = null;
	SensorManager sensorManager = null;
	PowerManager localPowerManager = null;
	PowerManager.WakeLock localWakeLock = null;
	float fProximiny;
	Sensor mProximiny = null;
	/**
	 * Gate checked by every callback: set true once a callback is built and false first thing on
	 * unregister, so readings delivered after that are ignored.
	 */
	private boolean isSensor = false;

	private static Context mContext;

	private static SoundPlaySensorEventListener soundPlaySensorEventListener;

	public SoundPlaySensorEventListener() {
		audioManager = (AudioManager) PlugResourceUtil.getContext()
				.getSystemService(Context.AUDIO_SERVICE);
		sensorManager = (SensorManager) PlugResourceUtil.getContext().getSystemService(
				PlugResourceUtil.getContext().SENSOR_SERVICE);
		mProximiny = sensorManager.getDefaultSensor(8);
		localPowerManager = (PowerManager) PlugResourceUtil.getContext()
				.getSystemService(PlugResourceUtil.getContext().POWER_SERVICE);
		localWakeLock = localPowerManager
				.newWakeLock(32, "MyPower");
	}

	public void setAudioMode(int mode) {
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static SoundPlaySensorEventListener getInstance() {
		if (soundPlaySensorEventListener == null) {
			soundPlaySensorEventListener = new SoundPlaySensorEventListener();
		}
		return soundPlaySensorEventListener;
	}

	public int getAudioMode() {
		if (audioManager != null) {
			return audioManager.getMode();
		} else {
			return AudioManager.MODE_NORMAL;
		}
	}

	public AudioManager getAudioManager() {
		return audioManager;
	}

	/**
	 * Returns early when the mode already matches the target for this API level, so repeat calls
	 * leave speaker and volume alone. Otherwise it turns the speaker off and picks
	 * MODE_IN_COMMUNICATION from Lollipop on, or MODE_IN_CALL before it. It then sets STREAM_MUSIC
	 * to its maximum with flags 0, so no volume panel shows.
	 */
	public void setModeInCall() {
		if (audioManager != null) {
			if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION))
					|| ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) && (audioManager.getMode() == AudioManager.MODE_IN_CALL))) {
				return;
			}
			audioManager.setSpeakerphoneOn(false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
					audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				}
			} else if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
			}
			int nMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nMax, 0);
		}
	}

	/**
	 * Only acts when the mode is not already normal, turning the speakerphone back on with it.
	 */
	public void setModeInNormal() {
		if (audioManager != null) {
			if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setMode(AudioManager.MODE_NORMAL);
			}
		}
	}

	public void registerListener() {
		// No callback is installed while a wired headset or Bluetooth SCO is on.
		if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn()) {
			return;
		}

		Log.d("xxxx", "注册传感器监听");
		mSensorEventListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				// Rechecked on each event because a headset can be connected after registration.
				if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn()) {
					return;
				}
				Log.d("xxxx", "isSensor" + isSensor);
				if (!isSensor) {
					return;
				}
				fProximiny = event.values[0];
				// Exact float match: only a reading equal to the maximum range takes the speaker
				// branch; any smaller value takes the near branch.
				if (fProximiny == mProximiny.getMaximumRange()) { // 外放
					setModeInNormal();
					if (localWakeLock.isHeld()) {
						return;
					}
					localWakeLock.setReferenceCounted(false);
					localWakeLock.release();
				} else {// 贴近
					setModeInCall();
					// The held check keeps repeated near readings from acquiring the lock again.
					if (!localWakeLock.isHeld()) {
						localWakeLock.acquire();
					}
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		isSensor = true;

		if (sensorManager != null) {
			sensorManager.registerListener(mSensorEventListener, mProximiny,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void unRegisterListener() {
		isSensor = false;
		Log.d("xxxx", "取消传感器监听");
		if (sensorManager != null) {
			sensorManager.unregisterListener(mSensorEventListener);
			mSensorEventListener = null;
			localWakeLock.setReferenceCounted(false);
			localWakeLock.release();
		} else {
			Log.d("xxxx", "sensorManager is null");
		}
		if (!audioManager.isWiredHeadsetOn() || !audioManager.isBluetoothScoOn()) {
			setModeInNormal();
		}
	}
}
