/*
 * Captures microphone audio with AudioRecord on a background thread. Each frame can pass through
 * an optional VoiceDsp and then goes to a VoiceCodec for encoding, while a loudness level is
 * tracked. Before start2, callers must set the codec, because the thread calls it without a null
 * check; the DSP, codec parameters, stereo mode and an auto-stop delay are optional. start2 stops
 * any previous thread, builds the recorder and starts RecordingTask. stop clears the volatile
 * recording flag, after which the task stops and releases the recorder and closes the codec and
 * DSP. When a delay is set, a Timer calls stop and reports info code 101 to the listener.
 */
package com.ralrimex.workgroup.dsp;

import android.media.AudioRecord;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 *
 * 录音器类
 */
public class VoiceRecorder {
    // 采样率
    private final int sampleRate;
    // 音频编码
    private final int audioFormat ;
    // 声道配置
    private final int channelConfig ;
    // 音频源
    private final int audioSource ;
    // 计算最小缓冲区大小
    private final int bufferSize;

    // 编码声道数
    private final int channelCount = 2;
    //录音对象
    AudioRecord recorder;
    // 是否在录制音频
    volatile boolean recording ;
    // 初始为true，开始录音或停止录音时置为false
    boolean idle = true ;
    // 音源级别
    private int level;
    private final String logTag = "AudioRecord";

    private boolean verbose = false ;

    int sampleLevel ;

    private boolean stereo = false;

    private ConcurrentLinkedQueue<short[]> pendingFrames;
    /**
     * This is a one-element array, so computeLevel can carry the last sample of one frame into the
     * first difference of the next; start2 resets it to 0.
     */
    private int[] lastSample ;

    private VoiceCodec codec ;
    private VoiceDsp dsp ;

    private int frameCount;
    private int frameSize;

    private String codecParams = "" ;

    private Timer timer;
    private Thread recordingThread;
    private long delayMillis ;

    /**
     * Set only by setDelayMillis; once it is true, every later start2 schedules an auto-stop.
     */
    private boolean delayEnabled = false ;

    private OnInfoListener infoListener ;

    public VoiceRecorder(int sampleRateInHz,  int audioFormat, int channelConfig, int audioSource, boolean verbose) {
        pendingFrames = new ConcurrentLinkedQueue<short[]>();
        this.lastSample = new int[1];
        // 采样率
        this.sampleRate = sampleRateInHz;

        // 音频编码
        this.audioFormat = audioFormat;

        // 声道配置
        this.channelConfig = channelConfig;

        this.audioSource = audioSource;

        // 计算最小缓冲区大小
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
                audioFormat);

        // Only the size is computed here; the AudioRecord itself is created in start2, once per
        // recording session.
        this.bufferSize = minBufferSize;

        this.verbose = verbose ;
    }

    public void setInfoListener(OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setCodec(VoiceCodec codec) {
        this.codec = codec;
    }

    public void setDsp(VoiceDsp dsp) {
        this.dsp = dsp;
    }

    public void setCodecParams(String codecParams) {
        this.codecParams = codecParams;
    }

    public void setStereo(boolean stereo) {
        this.stereo = stereo;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
        this.delayEnabled = true ;
    }
  
    /**
     * Returns 0 once capture has started, or -1 when the new AudioRecord did not reach
     * STATE_INITIALIZED.
     */
    public int start2() {
        clearQueue();

        // Stops and waits for any previous capture thread, so two tasks never use the recorder and
        // codec fields at the same time.
        if (recordingThread != null) {
            this.recording = false ;
            try {
                recordingThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of losing it; the old thread reference is
                // dropped either way.
                Thread.currentThread().interrupt();
            }
            recordingThread = null;
        }

        this.recorder = new AudioRecord(this.audioSource, this.sampleRate,
                this.channelConfig, this.audioFormat, this.bufferSize);
        if (recorder == null || recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(logTag, "mAudioRecord初始化失败");
            if (recorder != null) {
                // Releases the native resources of the recorder that failed to initialize.
                recorder.release();
            }
            return -1;
        }

        this.lastSample[0] = 0;

        // recording must be true before the thread starts, otherwise its loop would exit at once.
        this.recording = true ;
        this.idle = false ;
        this.sampleLevel = 0 ;


        this.frameCount = 0 ;
        recordingThread = new Thread(new RecordingTask());
        recordingThread.start();

        // The timer task stops capture, reports code 101 and then cancels its timer. stop has
        // already set the timer field to null, so the last check usually finds nothing left to
        // cancel.
        if (delayEnabled) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                public void run() {
                    stop();
                    if (infoListener != null) {
                        infoListener.onInfo(VoiceRecorder.this, 101);
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            };
            if (timer != null) {
                timer.schedule(timerTask, this.delayMillis);
            }
        }

        return 0;
    }

    /**
     * Runs on recordingThread: initializes the DSP and codec, reads and encodes frames while
     * recording is true, then stops and releases everything on this same thread.
     */
    class RecordingTask implements Runnable {
      
        @Override

        public void run() {

            // rlen starts at 1, so every frame is encoded when no DSP is attached.
            int rlen = 1;
            if (recorder != null) {
                // This is 20 ms of samples using integer division: 16000 Hz gives 16000 / 1000 *
                // 20 = 320, and 22050 Hz gives 22 * 20 = 440. It only sizes the DSP.
                frameSize = sampleRate / 1000 * 20 ;
                if (dsp != null) {
                    dsp.vp_init(frameSize, sampleRate);
                }

                // The read length comes from the codec's init result, not from frameSize. The
                // codec is always initialized with channelCount, which is 2.
                final int encFrameSize = codec.codec_init(sampleRate, channelCount, codecParams) ;
                recorder.startRecording();
                while (recording) {


                    short[] v = new short[encFrameSize];

                    recorder.read(v, 0, encFrameSize);
                    if (dsp != null) {
                        // A return of 0 from the DSP skips encoding for this frame.
                        rlen = dsp.vp_process_frame(v, encFrameSize);
                    }
                    // vp_process_frame 返回0时不编码该帧
                    if (rlen != 0) {
                        // In stereo mode each mono sample is copied to left and right, which
                        // doubles the length passed to the encoder.
                        if (stereo) {
                            short[] stereoFrame = duplicateSamples(v);
                            codec.codec_Encode(stereoFrame, stereoFrame.length);
                        } else {
                            codec.codec_Encode(v, v.length);
                        }
                        // The level is measured on the mono frame v, not on the duplicated stereo
                        // frame.
                        level = computeLevel(v, lastSample, encFrameSize);
                    } else {
                        // A frame skipped by the DSP reports a fixed level of 20.
                        level = 20 ;
                    }
                }

                // Teardown runs only after recording turns false. The recorder is released before
                // the codec and DSP are closed.
                recorder.stop();
                recorder.release();
                codec.codec_close();
                if (dsp != null) {
                    dsp.vp_close();
                }
            }
        }
    }

    /**
     * This only signals the capture thread and returns without waiting, so the release happens
     * later on that thread.
     */
    public void stop() {

        this.recording = false ;
        this.idle = false ;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Interleaves each sample as a left/right pair, so {a, b} becomes {a, a, b, b}.
     */
    private short[] duplicateSamples(short[] sd) {
        int ls = sd.length;
        short[] d2 = new short[ls * 2];
        for (int i=0; i<ls; i++) {
            d2[i*2] = sd[i];
            d2[i*2 + 1] = sd[i];
        }
        return d2;
    }

    private void clearQueue() {
        while (!pendingFrames.isEmpty()) pendingFrames.poll();
    }

    /**
     * Returns the energy of the sample-to-sample differences in dB: 10 * log10 of the mean squared
     * difference, rounded and floored at 0. For example, 320 samples with a squared-difference sum
     * of 32000 give a mean of 100, so the result is 10 * 2 = 20.
     */
    private int computeLevel(short[] lin, int[] lastSample, int samples) {
        int val = 0;

        int i = 0;
        // Starting from the previous frame's last sample keeps the first difference continuous
        // across frame boundaries.
        int last = lastSample[0];

        double e, sume = 0;
        for (;i < samples; i++)
        {
            e = (lin[i] - last);
            sume += e * e;
            last = lin[i];
        }
        lastSample[0] = last;
        // Clamping the sum to at least samples keeps the mean at 1 or more, so silence gives log 0
        // and a level of 0 rather than a negative value.
        e = (sume < samples ? samples : sume);
        e = Math.log10(e) - Math.log10((double) samples);
        e *= 10.0;

        // Adding 0.5 before truncating rounds to nearest, so 20.4 becomes 20 and 20.6 becomes 21.
        val = (e < 0 ? 0 : (int) (e + 0.5));


        return val;
    }

    /**
     * infoType 101 is sent when the auto-stop timer fires.
     */
    public interface OnInfoListener {
        void onInfo(VoiceRecorder voiceRecorder, int infoType);
    }
}
