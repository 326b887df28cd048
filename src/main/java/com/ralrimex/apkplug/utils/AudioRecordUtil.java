/*
 * Records microphone audio to a file as raw 16-bit PCM at 8000 Hz and plays such files back, each
 * job on an AsyncTask. One shared instance holds the flags and the tasks. startRecord sets
 * isRecording and starts a RecordAudio task, which loops until stopRecording clears the flag or a
 * newer task replaces recordTask. play starts a PlayAudio task that writes the whole file to an
 * AudioTrack and then notifies the PlayVoiceLisenter on the main thread. While recording, each
 * buffer's energy is stored for getVolume.
 */
package com.ralrimex.apkplug.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecordUtil {

	private static AudioRecordUtil instance;

	volatile boolean isRecording = false;
	boolean isPlaying = false;

	int frequency = 8000;
	int channelConfiguration = 1;
	int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

	AudioTrack audioTrack;

	private PlayVoiceLisenter playVoiceLisenter;

	public void setPlayVoiceLisenter(PlayVoiceLisenter playVoiceLisenter) {
		this.playVoiceLisenter = playVoiceLisenter;
	}

	/**
	 * Creates the instance lazily and without synchronization.
	 */
	public static AudioRecordUtil getInstance() {
		if (instance == null) {
			instance = new AudioRecordUtil();
		}
		return instance;
	}


	private boolean isRecognize = true;

	public boolean isRecognize() {
		return isRecognize;
	}

	public void setRecognize(boolean isRecognize) {
		this.isRecognize = isRecognize;
	}

	public PlayAudio playTask;

	public void play(File file) {
		playTask = new PlayAudio();
		playTask.execute(file);
	}

	/**
	 * Stops the current track, if any. An IllegalStateException thrown by the track is caught and
	 * printed.
	 */
	public void stopPlaying() {
		isPlaying = false;
		if (audioTrack != null) {
			try {
				audioTrack.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public RecordAudio recordTask;

	public void startRecord(File file) {
		recordTask = new RecordAudio();
		// The flag is set before execute, so the recording loop finds it true on its first check.
		isRecording = true;
		recordTask.execute(file);
	}

	public void stopRecording() {
		isRecording = false;
	}

	public boolean isRecording() {
		return isRecording;
	}

	private class RecordAudio extends AsyncTask<File, Integer, Void> {
		@Override
		protected Void doInBackground(File... params) {
			// Set in startRecord before the task runs, so an early stopRecording call is kept.

			File file = params[0];
			File parent = file.getParentFile();
			// The code only tries to create missing parent directories. If that fails, the error
			// is printed and the FileOutputStream below fails into the catch.
			if (!file.exists() && parent != null && !parent.exists() && !parent.mkdirs()) {
				try {
					throw new IOException("Path to file could not be created");
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			DataOutputStream dos = null;
			AudioRecord audioRecord = null;
			try {
				dos = new DataOutputStream(
						new BufferedOutputStream(new FileOutputStream(file)));
				int bufferRead = 0;
				int bufferSize = AudioRecord.getMinBufferSize(frequency,
						channelConfiguration, audioEncoding);

				audioRecord = new AudioRecord(
						MediaRecorder.AudioSource.MIC, frequency,
						channelConfiguration, audioEncoding, bufferSize);

				byte[] tempBuffer = new byte[bufferSize];
				audioRecord.startRecording();

				new VoiceEndDetect();
				int iFrame = 0;
				// Comparing recordTask with this ends an older task as soon as startRecord
				// replaces it, even while isRecording stays true.
				while (isRecording && recordTask == this) {

					// read returns the number of bytes read or a negative error code. With a
					// negative count the loop below writes nothing.
					bufferRead = audioRecord.read(tempBuffer, 0, bufferSize);

					long v = 0;
					for (int i = 0; i < bufferRead / 2; i++) {
						dos.writeByte(tempBuffer[2 * i]);
						dos.writeByte(tempBuffer[2 * i + 1]);
						// little-endian 16-bit sample
						short tmp_s = (short) (((short) tempBuffer[2 * i] & 0xff) | ((short) tempBuffer[2 * i + 1] << 8));
						v += tmp_s * tmp_s;
					}
					// The sum of squared samples is divided by the byte count, not the sample
					// count. Two samples of 100 in 4 bytes give 20000 / 4 = 5000.
					mVolume = (int) ((float) v / (float) bufferRead);
					LogUtil.d("姝ｅ湪褰曢煶", String.valueOf(mVolume));
					publishProgress(iFrame);
					iFrame++;
				}
				audioRecord.stop();
				audioRecord.release();
				dos.close();
			} catch (Throwable t) {
				t.printStackTrace();
				Log.e("AudioRecord", "Recording Failed");
			} finally {
				if (audioRecord != null) {
					audioRecord.release();
				}
				if (dos != null) {
					try {
						dos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

	private class PlayAudio extends AsyncTask<File, Integer, Void> {

		@Override
		protected Void doInBackground(File... params) {
			isPlaying = true;

			int bufferSize = AudioRecord.getMinBufferSize(frequency,
					channelConfiguration, audioEncoding);
			// The whole file is loaded into memory and handed to the track in one blocking write
			// in stream mode.
			int bufferReadResult = (int) params[0].length();
			byte[] buffer2 = new byte[(int) params[0].length() + 1];
			try {
				FileInputStream fis = new FileInputStream(params[0]);

				BufferedInputStream bis = new BufferedInputStream(fis);
				DataInputStream dis = new DataInputStream(bis);
				dis.read(buffer2);
				dis.close();

				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
						1,
						AudioFormat.ENCODING_PCM_16BIT, bufferSize,
						AudioTrack.MODE_STREAM);

				audioTrack.play();
				audioTrack.write(buffer2, 0, bufferReadResult);
				audioTrack.stop();
				audioTrack.release();
			} catch (Throwable t) {
				Log.e("AudioTrack", "Playback Failed");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread after playback ends. It reports true even when playback
			// failed.
			if (playVoiceLisenter != null) {
				playVoiceLisenter.getResult(true);
			}
		}
	}

	private int mVolume;

	public int getVolume() {
		return mVolume;
	}

	public interface PlayVoiceLisenter {
		void getResult(boolean isPlay);
	}
}
