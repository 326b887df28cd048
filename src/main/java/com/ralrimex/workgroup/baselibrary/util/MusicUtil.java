/*
 * Stops audio playback: it pauses the shared SingletonMediaPlayer, updates its attached play
 * button and seek bar, then sends a broadcast asking other players to pause.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.content.Context;
import android.content.Intent;

import com.ralrimex.workgroup.baselibrary.R;

/**
 * 音乐播放相关工具
 *
 */
public class MusicUtil {
	/**
	 * 暂停音乐播放
	 * @param context
	 */
	public static void pauseMusic(Context context) {
		// Broadcasts the pause command intent to any receiver registered for this action; nothing
		// is returned and there is no confirmation.
		Intent intent = new Intent();
		intent.setAction("com.android.music.musicservicecommand.pause");
		intent.putExtra("command", "pause");
		context.sendBroadcast(intent);
	}
	
	/**
	 * 停止多媒体播放
	 * 
	 */
	public static void stopMediaPlay(Context context) {
		SingletonMediaPlayer singletonMediaPlayer = SingletonMediaPlayer
				.getInstance();
		try {
			if (singletonMediaPlayer != null) {
				// Only a player that is currently playing is paused and has its views updated.
				if (singletonMediaPlayer.isPlaying()) {
					// 正在播放中则暂停
					singletonMediaPlayer.pause();
					if (singletonMediaPlayer.getPlayButtonView() != null) {
						singletonMediaPlayer
								.getPlayButtonView()
						.setImageDrawable(
								ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_conversation_voice_time_out_button_xx));
					}
					if (singletonMediaPlayer.getSeekBar() != null) {
						// The seek bar is left at the position where playback stopped.
						singletonMediaPlayer
								.getSeekBar()
								.setProgress(
										singletonMediaPlayer
												.getCurrentPosition());
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block, so the broadcast goes out even when the local player was idle
		// or an exception was caught.
		pauseMusic(context);
	}
}
