/*
 * A press-and-hold voice recording bar: init() shows it, starts the ripple after 200 ms and
 * records through MediaRecorder while a background thread samples the microphone level every 150
 * ms and feeds the waveform. The host forwards touch events to setOnTouchEvent. ACTION_DOWN stores
 * the start point, ACTION_MOVE sorts the finger offset into mScrollStatus, and ACTION_UP stops
 * recording. ACTION_UP then sends the file through IInfoListener, optionally with burn or a pitch
 * shift, or deletes it and asks IDismissListener to close. recordState is shared with the sampling
 * thread and ends its loop. stop() fills recordTime, in milliseconds, which the send and length
 * checks then read.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.constans.Constants;
import com.ralrimex.workgroup.baselibrary.util.AudioUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.baselibrary.util.ProgressDailogUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.dsp.VoiceRecorder;
import com.ralrimex.workgroup.dsp.AacVoiceCodec;
import com.ralrimex.workgroup.dsp.AmrVoiceCodec;
import com.ralrimex.workgroup.dsp.TransformParams;
import com.ralrimex.workgroup.dsp.SpeexVoiceDsp;
import com.ralrimex.workgroup.voice.dsp.SoundTouchJni;

import debug.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 消息界面底部语音录制条
 */
public class MessageVoiceTouchView extends FrameLayout implements View.OnClickListener {

    /**
     * Each of the three constructors inflates and binds the child views through initView, so the
     * bar is ready however it is created.
     */
    public MessageVoiceTouchView(Context context) {
        super(context);
        initView(context);
    }

    public MessageVoiceTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageVoiceTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private CircleWaveView mCircleWaveView;
    private VoiceRecorder mVoiceRecorder;
    private MediaRecorder mMediaRecorder;
    private WaveformView mWaveformView;
    private Context mContext;
    private ImageView mVoiceButton;
    private ImageView mLeftBurnButton;              // 语音按钮左侧燃烧的图片
    private ImageView mRightBurnButton;             // 语音按钮右侧燃烧的图片
    /**
     * Main-looper handler that recorder callbacks and the pitch-shift thread post to, so views are
     * touched only on the UI thread.
     */
    private Handler recordHandler = new Handler(Looper.getMainLooper());
    /**
     * Recorded length in milliseconds, set by stop() or abortMediaRecord() from the two
     * System.currentTimeMillis() stamps.
     */
    private int recordTime = 0;
    private long startSystemTime = 0;
    private long stopSystemTime = 0;
    /**
     * RECORD_ON while recording, 0 otherwise; the sampling thread loops only while it equals
     * RECORD_ON.
     */
    private int recordState = 0;
    private static final int RECORD_ON = 1;
    /**
     * Sampling thread started by initRecordTimeThread and interrupted and cleared in stop().
     */
    private Thread mRecordThread;
    /**
     * Last sampled amplitude, written by the sampling thread and read in the runnable it posts to
     * the main thread.
     */
    private int voiceValue = 0;
    /**
     * While true the sampling thread skips sampling and waveform updates; recordCancel sets it for
     * any cancelType other than RECORD_ON, and stop() clears it.
     */
    private boolean moveState = false;
    private String mVoicePath;
    /**
     * When true, ACTION_UP neither sends nor cancels; it only resets the ripple and button image.
     */
    private boolean isVoiceButtonClick = false;
    /**
     * When set by init(), the amplitude is not read from mMediaRecorder and the raw voiceValue,
     * not its dB value, goes to the waveform.
     */
    private boolean isXxtxVoiceRecord = false;
    private View mTouchViewArea;                    // 用于判断语音按钮可触发的范围
    private TextView mTimeCountView;                // 用于展示录音时长
    private TextView mHintTextView;                 // 提示语
    /**
     * Gesture result read on ACTION_UP: 0 send, 1 left, 2 right, 3 cancel.
     */
    private int mScrollStatus = 0;                  // 表示手指滑动状态
    /**
     * Burn flag passed to sendVoice by setSendChange; ACTION_UP sets it before stop().
     */
    private boolean isBurn = false;                 // 是否设置了燃烧模式
    private View mFireLayout;                        // 燃烧效果的view
    private View mSendWechatView;
    private ImageView mSendWeChatCancel;
    private View mSendWechatLayout;
    private View mSendQQView;
    private ImageView mSendQQCancel;
    private View mSendQQLayout;
    private View mSendWeChatFriendsLayout;
    private View mSendQZoneLayout;
    /**
     * Passed unchanged as the last argument of every sendVoice call.
     */
    private int mSendType = 0;
    private boolean isWechat;
    /**
     * Receives the finished recording; ACTION_UP sends or cancels only when this is non-null.
     */
    public IInfoListener mInfoListener;
    private IDismissListener mDismissListener;
    private ProgressDailogUtil progressDailogUtil;
    private ValueAnimator mValueAnimator;

    public int getSendType() {
        return mSendType;
    }

    public void setSendType(int mSendType) {
        this.mSendType = mSendType;
    }

    public void setIsVoiceButtonClick(boolean isClick) {
        this.isVoiceButtonClick = isClick;
    }

    /**
     * Inflates the layout attached to this view and binds the children. Every later method assumes
     * these fields are non-null. The ripple is configured and then released so it stays idle until
     * init() starts it.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.wc_ku_people_voice_record_layout, this, true);

        mFireLayout = findViewById(R.id.voice_button_layout);
        mTimeCountView = (TextView) findViewById(R.id.record_time);
        mWaveformView = (WaveformView) findViewById(R.id.record_dialog_waveforeview);
        mHintTextView = (TextView) findViewById(R.id.voice_record_hint);
        mLeftBurnButton = (ImageView) findViewById(R.id.record_left_burn_button);
        mRightBurnButton = (ImageView) findViewById(R.id.record_right_burn_button);
        mVoiceButton = (ImageView) findViewById(R.id.voice_button);
        mTouchViewArea = findViewById(R.id.voice_touch_area);
        mCircleWaveView = (CircleWaveView) findViewById(R.id.mes_circlew_voice);
        mCircleWaveView.setWaveInterval(60);
        mCircleWaveView.setWaveColor(Constants.G_COLOR);
        mCircleWaveView.release();
        mVoiceButton.setVisibility(View.VISIBLE);
    }

    /**
     * MediaRecorder needs this order: audio source, output format, encoder and output file, then
     * prepare() and start(). Calls out of order throw IllegalStateException. The extension of
     * recordPath is swapped for amr before recording, and mVoicePath holds the result.
     */
    public void startMediaRecord(String recordPath) {
        //静音音频
        AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(true);
        // Set before prepare so the sampling thread started afterwards in startRecord keeps
        // running; abortMediaRecord puts it back to 0 on failure.
        recordState = RECORD_ON;
        mMediaRecorder = new MediaRecorder();
        //设置音源为麦克风
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置封装格式
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //设置编码格式
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // Replaces the text after the last dot with amr, e.g. /x/a.wav becomes /x/a.amr.
        mVoicePath = recordPath.replace(recordPath.substring(recordPath.lastIndexOf(".") + 1), "amr");
        //设置输出文件的保存路径
        mMediaRecorder.setOutputFile(mVoicePath);

        // 10 * 60 * 1000 = 600000 ms, ten minutes.
        mMediaRecorder.setMaxDuration(10 * 60 * 1000);
        // On reaching the maximum duration only the waveform animation is stopped, posted to the
        // main thread; the recorder keeps its state until stop() is called.
        mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    recordHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mWaveformView) {
                                mWaveformView.stopAnimation();
                            }
                        }
                    });
                }
            }
        });

        // On failure the exception is printed, the recorder is released and the recorded length
        // is reset to 0. The start time keeps its old value and the time animation is not started.
        try {
            //准备
            mMediaRecorder.prepare();
            //开始录制
            mMediaRecorder.start();
            // The start stamp is taken only after start() succeeds, so stop() measures from the
            // real start of capture.
            startSystemTime = System.currentTimeMillis();
            setTextTimeShow();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            abortMediaRecord();
        } catch (IOException e) {
            e.printStackTrace();
            abortMediaRecord();
        }
    }

    /**
     * Releases the recorder that failed to prepare or start and clears it, so a later stop() skips
     * the MediaRecorder branch.
     */
    private void abortMediaRecord() {
        mMediaRecorder.release();
        mMediaRecorder = null;
        recordState = 0;
        setRecordTime(0);
    }

    /**
     * 启动录音
     */
    public void startVoiceRecord(String recordPath) {
        //静音音频
        AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(true);
        // Picks 44100 Hz with AacVoiceCodec and an aac extension when getNetworkState returns 1,
        // otherwise 8000 Hz with AmrVoiceCodec, SpeexVoiceDsp and an amr extension.
        if (NetUtil.getNetworkState(mContext) == 1) {
            //使用高品质
            mVoiceRecorder = new VoiceRecorder(44100, AudioFormat.ENCODING_PCM_16BIT,
                    AudioFormat.CHANNEL_IN_MONO, MediaRecorder.AudioSource.MIC, false);
            mVoiceRecorder.setCodec(new AacVoiceCodec());
            mVoiceRecorder.setStereo(true);
            // Same extension swap as in startMediaRecord, here to aac.
            mVoicePath = recordPath.replace(recordPath.substring(recordPath.lastIndexOf(".") + 1),
                    "aac");
        } else {
            //使用低品质
            mVoiceRecorder = new VoiceRecorder(8000, AudioFormat.ENCODING_PCM_16BIT,
                    AudioFormat.CHANNEL_IN_MONO, MediaRecorder.AudioSource.MIC, false);
            mVoiceRecorder.setCodec(new AmrVoiceCodec());
            mVoiceRecorder.setDsp(new SpeexVoiceDsp());
            mVoicePath = recordPath.replace(recordPath.substring(recordPath.lastIndexOf(".") + 1),
                    "amr");
        }
        //设置文件路径
        mVoiceRecorder.setCodecParams(mVoicePath);
        // 120 * 1000 = 120000 ms, the same span as the 120 s time animator.
        mVoiceRecorder.setDelayMillis(120 * 1000L);
        mVoiceRecorder.setInfoListener(new VoiceRecorder.OnInfoListener() {
            @Override
            public void onInfo(VoiceRecorder rec, int what) {
                // On info code 101 the waveform is stopped and the dialog from showMaxDuration is
                // shown, both on the main thread.
                if (what == 101) {
                    recordHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mWaveformView) {
                                mWaveformView.stopAnimation();
                            }
                            showMaxDuration();
                        }
                    });
                }
            }
        });
        // Here the time animator starts before the start stamp is taken, and start2() is called
        // last.
        setTextTimeShow();
        startSystemTime = System.currentTimeMillis();
        mVoiceRecorder.start2();
    }

    public String getRecordPath() {
        return mVoicePath;
    }

    public void setRecordPath(String path) {
        mVoicePath = path;
    }

    /**
     * Dialog with three choices. Cancel only stops, and the file stays on disk. The neutral button
     * sends without burn and the positive button sends with burn.
     */
    public void showMaxDuration() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(0);
        builder.setMessage(ResourceUtil.getStringById(R.string.people_sms_record_hint));
        builder.setNegativeButton(ResourceUtil.getStringById(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // stop() first, because it sets recordTime from the time stamps that the
                        // send buttons then pass on.
                        stop();
                    }
                });
        builder.setNeutralButton(ResourceUtil.getStringById(R.string.people_sms_normal_send),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stopping before sendVoice finishes the file and fills recordTime.
                        stop();
                        if (mInfoListener != null) {
                            mInfoListener.sendVoice(mVoicePath, recordTime, false, mSendType);
                        }
                    }
                });

        builder.setPositiveButton(ResourceUtil.getStringById(R.string.people_sms_fire_send),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stop();
                        if (mInfoListener != null) {
                            mInfoListener.sendVoice(mVoicePath, recordTime, true, mSendType);
                        }
                    }
                });

        builder.create();
        builder.show();
    }

    /**
     * 录音音量采样，刷新波形
     */
    private Runnable mRecordThreadRunnable = new Runnable() {
        @SuppressWarnings("ConstantConditions")
        @Override
        public void run() {
            // Runs on its own thread until stop() or abortMediaRecord() sets recordState to 0.
            while (recordState == RECORD_ON) {
                try {
                    // stop() interrupts this sleep; the InterruptedException is caught below and
                    // the loop then exits because recordState is already 0.
                    Thread.sleep(150);
                    if (!moveState) {
                        try {
                            // getMaxAmplitude returns the peak since the previous call, so one
                            // call every 150 ms gives the peak of each window.
                            if (!isXxtxVoiceRecord && null != mMediaRecorder) {
                                voiceValue = mMediaRecorder.getMaxAmplitude();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Values are handed to the main thread because the waveform is a view.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                //dB函数
                                int dB = (int) (Math
                                        .log((double) Math.max(voiceValue, 1)) * 10.0 / Math.log(10.0));
                                // dB is 10 * log10(max(v, 1)): amplitude 1000 gives 30, 32767
                                // gives 45, and 0 is clamped to 1 to avoid log(0) and gives 0.
                                if (isXxtxVoiceRecord) {
                                    if (null != mWaveformView) {
                                        mWaveformView.setRecordValue(voiceValue);
                                    }
                                } else {
                                    if (null != mWaveformView) {
                                        mWaveformView.setRecordValue(dB);
                                    }
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 启动录音对应的时间监听，使用更新UI的方式
     */
    void initRecordTimeThread() {
        // A new thread is created on each call; stop() interrupts only the one held in
        // mRecordThread.
        mRecordThread = new Thread(mRecordThreadRunnable);
        mRecordThread.start();
    }

    /**
     * 停止录音
     */
    public void stop() {
        //释放焦点
        AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(false);
        // Mutes other audio focus off again before either recorder is checked, so it runs even
        // when nothing is recording.
        if (null != mMediaRecorder) {
            moveState = false;
            recordState = 0;
            // MediaRecorder.stop() throws when no valid audio was captured, e.g. when called right
            // after start. The exception is printed and the recorder is still released and cleared
            // below.
            try {
                mMediaRecorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The recorder is released and nulled even when stop() threw, so a second stop() call
            // leaves recordTime as it is.
            mMediaRecorder.release();
            mMediaRecorder = null;
            // recordTime = stop stamp minus start stamp, e.g. 1000 ms to 3500 ms gives 2500.
            stopSystemTime = System.currentTimeMillis();
            setRecordTime((int) (stopSystemTime - startSystemTime));
        }
        // Same stop sequence for the recorder created by startVoiceRecord.
        if (null != mVoiceRecorder) {
            moveState = false;
            recordState = 0;
            mVoiceRecorder.stop();
            mVoiceRecorder = null;
            stopSystemTime = System.currentTimeMillis();
            setRecordTime((int) (stopSystemTime - startSystemTime));
        }
        if (null != mWaveformView) {
            mWaveformView.stopAnimation();
        }
        // Interrupting wakes the sampling thread from its sleep so it can see recordState 0 and
        // end.
        if (null != mRecordThread) {
            mRecordThread.interrupt();
            mRecordThread = null;
        }
        // Stops the mm:ss counter; the text keeps its last value.
        if (null != mValueAnimator) {
            mValueAnimator.cancel();
        }

    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * 录音取消
     */
    public void recordCancel(int cancelType, String cancelPath) {
        // Null or empty paths do nothing, not even the moveState change.
        if (StringUtil.isEmpty(cancelPath)) {
            return;
        }
        if (cancelType == RECORD_ON) {
            File cancelFile = new File(cancelPath);
            if (cancelFile.exists()) {
                cancelFile.delete();
            }
        } else {
            // Any cancelType other than RECORD_ON also pauses sampling by setting moveState before
            // deleting the file.
            moveState = true;
            File cancelFile = new File(cancelPath);
            if (cancelFile.exists()) {
                cancelFile.delete();
            }
        }
    }

    /*** 设置时间提示效果 */
    public void setTextTimeShow() {

        // Counts 0 to 120 over 120000 ms with a linear interpolator, so the animated value is the
        // elapsed second, e.g. 30 at thirty seconds.
        mValueAnimator = ValueAnimator.ofInt(0, 120);
        mValueAnimator.setDuration(120 * 1000);
        // The identity interpolator replaces the default easing, so seconds advance evenly.
        mValueAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //这里获取到的是秒数
                Integer curValue = (Integer) animation.getAnimatedValue();
                //将秒数转换成时间格式显示
                String time = DateUtil.getString(new Date(curValue.longValue() * 1000L), "mm:ss");
                // The seconds become a Date at that many seconds after the epoch and are formatted
                // with the mm:ss pattern.
                mTimeCountView.setText(time);
            }
        });
        mValueAnimator.start();
    }

    /**
     * 外界调用的初始化方法，包含刷新界面 初始化一些变量，开始录制语音
     */
    public void init(String path, boolean isXxtxVoiceRecord, boolean isWechat) {
        // path is the requested output name; startMediaRecord replaces its extension before
        // recording.
        this.isXxtxVoiceRecord = isXxtxVoiceRecord;
        mVoicePath = path;
        this.isWechat = isWechat;
        // 显示用户触摸界面
        setVisibility(View.VISIBLE);
        //延迟开始波纹动画效果
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after init() on the main looper, so the ripple starts shortly after
                // the bar is shown.
                mCircleWaveView.init();
                mCircleWaveView.start();
            }
        }, 200);
        // Recording starts at once, without waiting for the delayed ripple.
        startRecord();
    }

    /**
     * 设置语音录制条的显示位置
     *
     * @param padding 距离底部的距离
     */
    public void setVoiceLayout(int padding, boolean isStore, boolean isFornote) {
        // Only the bottom padding of the touch area changes; the other sides are set to 0.
        mTouchViewArea.setPadding(0, 0, 0, padding);
        // isStore enables the burn gestures and icons; isFornote switches the touch handling to
        // the vertical-only gesture mode.
        this.isHasBurn = isStore;
        this.isFornote = isFornote;
    }

    /***
     * 发送语音接口回调
     */
    public void setInfoListener(IInfoListener infoListener) {
        mInfoListener = infoListener;
    }

    public void setIDismissListener(IDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    /**
     * Receives the path, the length in milliseconds, the burn flag and mSendType.
     */
    public interface IInfoListener {
        /**
         * 回调方法
         *
         * @param voicePath 录音的路径
         * @param voiceTime 时长
         * @param isFire    是否燃烧
         * @param sendMod   发送方式
         */
        void sendVoice(String voicePath, int voiceTime, boolean isFire, int sendMod);
    }

    public interface IDismissListener {
        void setDismiss();
    }

    private boolean isHasBurn;
    private boolean isFornote;

    public ImageView getVoiceButton() {
        return mVoiceButton;
    }

    /**
     * Gesture handler the host forwards events to. It always returns false and handles only DOWN,
     * UP and MOVE. The rest of the gesture is measured against the raw screen point stored on
     * ACTION_DOWN.
     */
    public boolean setOnTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are stored, so later moves are measured in screen pixels
                // and not relative to this view.
                xDown = (int) event.getRawX();
                yDown = (int) event.getRawY();
                // Note and wechat mode use their own hint text because they allow only the
                // vertical cancel gesture.
                if (isFornote || isWechat) {
                    mHintTextView.setText(ResourceUtil
                            .getStringById(R.string.people_sms_scroll_hint_note));
                } else {
                    mHintTextView.setText(ResourceUtil
                            .getStringById(R.string.people_sms_scroll_hint));
                }
                // Each new press starts as a plain send with the G_COLOR ripple and a transparent
                // waveform background.
                mScrollStatus = 0;
                mCircleWaveView.setWaveColor(Constants.G_COLOR);
                mWaveformView.setBackgroundColor(0x00000000);
                // With burn enabled both fire icons appear grey; a sideways move lights one of
                // them.
                if (isHasBurn) {
                    mLeftBurnButton.setVisibility(VISIBLE);
                    mRightBurnButton.setVisibility(VISIBLE);
                    mRightBurnButton
                            .setImageDrawable(ResourceUtil
                                    .getDrawableById(R.drawable.wc_ku_people_sms_conversation_double_fire_gray));
                    mLeftBurnButton.setImageDrawable(ResourceUtil
                            .getDrawableById(R.drawable.wc_ku_people_sms_conversation_double_fire_gray));
                } else {
                    mLeftBurnButton.setVisibility(INVISIBLE);
                    mRightBurnButton.setVisibility(INVISIBLE);
                }
                LogUtil.d("ontouch", "down");
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.d("ontouch", "up");
                // recordTime / 1000 uses integer division, so only recordings of at least 1000 ms
                // are sent; 999 ms gives 0 and shows the too-short toast.
                if (mInfoListener != null && null != mVoicePath && !isVoiceButtonClick) {
                    // Status 0 sends without burn; a recording under one second only dismisses and
                    // shows the toast.
                    if (mScrollStatus == 0) {
                        // 下
                        isBurn = false;
                        stop();
                        if ((recordTime / 1000) >= 1) {
                            setSendChange();
                        } else {
                            if (mDismissListener != null) {
                                mDismissListener.setDismiss();
                            }
                            Toast.makeText(mContext,
                                    ResourceUtil.getStringById(R.string.people_voice_hint_tooshort),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (mScrollStatus == 1) {
                        // 左
                        // 当前有燃烧时发送
                        if (isHasBurn) {
                            // Left with burn enabled sends with burn after the same one-second
                            // check.
                            isBurn = true;
                            stop();
                            if ((recordTime / 1000) >= 1) {
                                setSendChange();
                            } else {
                                if (mDismissListener != null) {
                                    mDismissListener.setDismiss();
                                }
                                Toast.makeText(
                                        mContext,
                                        ResourceUtil
                                                .getStringById(R.string.people_voice_hint_tooshort),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (mDismissListener != null) {
                                mDismissListener.setDismiss();
                            }
                            stop();
                            // Deleted after stop(), so the recorder has finished and released the
                            // file first.
                            recordCancel(RECORD_ON, mVoicePath);
                        }
                    } else if (mScrollStatus == 2) {
                        // 右
                        if (isHasBurn) {
                            isBurn = true;
                            stop();
                            if ((recordTime / 1000) >= 1) {
                                // Right with burn enabled pitch-shifts the recording on a worker
                                // thread, with a waiting dialog open meanwhile.
                                progressDailogUtil = new ProgressDailogUtil();
                                progressDailogUtil.show(mContext,
                                        R.string.people_sms_change_voice_waiting);
                                // 在后台线程中变声
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads the path of the finished recording; the shifted
                                        // copy goes to the path returned by getChangeRecordPath.
                                        String recordPath = mVoicePath;
                                        String changeVoicePath = AudioUtil.getInstance(
                                                BaseApplication.getContext()).getChangeRecordPath();
                                        TransformParams params = new TransformParams(recordPath,
                                                changeVoicePath);
                                        // The pitch is set on the transform parameters before
                                        // createSoundTouch is called on this worker thread.
                                        params.setPitch(8.0F);
                                        SoundTouchJni.createSoundTouch(params);
                                        // The dialog is cancelled from this worker thread right
                                        // after createSoundTouch returns.
                                        progressDailogUtil.cancel();
                                        // mVoicePath now points to the shifted file, so
                                        // setSendChange sends that file instead of the original.
                                        mVoicePath = changeVoicePath;
                                        // setSendChange changes visibility, so it is posted back
                                        // to the main thread.
                                        recordHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                setSendChange();
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                Toast.makeText(mContext, R.string.people_voice_hint_tooshort,
                                        Toast.LENGTH_SHORT).show();
                                // A too-short right swipe hides the bar and dismisses but leaves
                                // the file on disk.
                                setVisibility(GONE);
                                if (mDismissListener != null) {
                                    mDismissListener.setDismiss();
                                }
                            }
                        } else {
                            setVisibility(GONE);
                            stop();
                            recordCancel(RECORD_ON, mVoicePath);
                            if (mDismissListener != null) {
                                mDismissListener.setDismiss();
                            }
                        }
                    } else {
                        // Status 3, the vertical cancel: hide, dismiss, stop the recorder, then
                        // delete the file.
                        setVisibility(GONE);
                        if (mDismissListener != null) {
                            mDismissListener.setDismiss();
                        }
                        stop();
                        recordCancel(RECORD_ON, mVoicePath);
                    }
                }
                // Runs on every ACTION_UP, even when no send or cancel took place.
                mCircleWaveView.release();

                mVoiceButton
                        .setImageDrawable(ResourceUtil
                                .getDrawableById(R.drawable.wc_ku_people_contacts_voice_image_press_press));
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();
                LogUtil.d("ontouch", "move");
                if (isFornote || isWechat) {
                    // Vertical-only mode: heightY is positive only when the finger moved up from
                    // the press point.
                    int widthX = Math.abs(moveX - xDown);
                    int heightY = yDown - moveY;
                    // With a 100 x 100 button, moving 20 px sideways and 60 px up gives status 3
                    // (cancel); 20 px sideways and 30 px up returns to status 0.
                    if (widthX < (mVoiceButton.getWidth() / 2)
                            && heightY > (mVoiceButton.getHeight() / 2)) {
                        // 取消录音
                        int wave = mCircleWaveView.getWaveColor();
                        if (wave == Constants.G_COLOR) {
                            mCircleWaveView.setWaveColor(Constants.RED_COLOR);
                        }
                        mScrollStatus = 3;
                        mWaveformView.setBackgroundColor(Constants.RED_COLOR);
                        mLeftBurnButton.setVisibility(INVISIBLE);
                        mRightBurnButton.setVisibility(INVISIBLE);
                        mHintTextView.setText(ResourceUtil
                                .getStringById(R.string.people_sms_cancel_note_record));
                        mVoiceButton
                                .setImageDrawable(ResourceUtil
                                        .getDrawableById(R.drawable.wc_ku_people_contacts_voice_image_press_press_cancel));
                    } else if (widthX < (mVoiceButton.getWidth() / 2)
                            && heightY < (mVoiceButton.getHeight() / 2)) {
                        // Back inside the button's half height: restore the send state; the fire
                        // icons stay hidden in this mode.
                        int g = mCircleWaveView.getWaveColor();
                        if (g != Constants.G_COLOR) {
                            mCircleWaveView.setWaveColor(Constants.G_COLOR);
                        }
                        mScrollStatus = 0;
                        mWaveformView.setBackgroundColor(0x00000000);
                        mLeftBurnButton.setVisibility(INVISIBLE);
                        mRightBurnButton.setVisibility(INVISIBLE);
                        mHintTextView.setText(ResourceUtil
                                .getStringById(R.string.people_sms_scroll_hint_note));
                        mVoiceButton
                                .setImageDrawable(ResourceUtil
                                        .getDrawableById(R.drawable.wc_ku_people_contacts_voice_image_press_press));
                    }

                    // A sideways move of half the button width or more matches neither branch, so
                    // mScrollStatus keeps its last value.
                    break;
                }
                // 左
                if ((xDown - moveX) > (mVoiceButton.getWidth() / 2)) {
                    mHintTextView.setText(ResourceUtil.getStringById(R.string.people_sms_fire_send));
                    mScrollStatus = 1;
                    // 显示第一个燃烧按钮
                    int c = mCircleWaveView.getWaveColor();
                    // Without burn a left swipe becomes a cancel, shown with RED_COLOR and the
                    // cancel hint; ACTION_UP then deletes the file.
                    if (isHasBurn) {
                        if (c != Constants.G_COLOR) {
                            mCircleWaveView.setWaveColor(Constants.G_COLOR);
                        }
                        mWaveformView.setBackgroundColor(0x00000000);
                        mLeftBurnButton.setVisibility(VISIBLE);
                        mRightBurnButton.setVisibility(VISIBLE);
                        mRightBurnButton
                                .setImageDrawable(ResourceUtil
                                        .getDrawableById(R.drawable.wc_ku_people_sms_conversation_double_fire_gray));
                        mLeftBurnButton
                                .setImageDrawable(ResourceUtil
                                        .getDrawableById(R.drawable.wc_ku_people_sms_conversation_double_fire));
                        mHintTextView
                                .setText(ResourceUtil.getStringById(R.string.people_sms_fire_send));
                    } else {
                        if (c != Constants.RED_COLOR) {
                            mCircleWaveView.setWaveColor(Constants.RED_COLOR);
                        }
                        mWaveformView.setBackgroundColor(Constants.RED_COLOR);
                        mLeftBurnButton.setVisibility(INVISIBLE);
                        mRightBurnButton.setVisibility(INVISIBLE);
                        mHintTextView.setText(ResourceUtil.getStringById(R.string.cancel));
                    }
                    mVoiceButton
                            .setImageDrawable(ResourceUtil
                                    .getDrawableById(R.drawable.wc_ku_people_contacts_voice_image_press_press));

                } else if ((moveX - xDown) > (mVoiceButton.getWidth() / 2)) {// 右
                    // Right mirrors left, with the right fire icon lit and the change-voice hint;
                    // without burn it becomes a cancel too.
                    mScrollStatus = 2;
                    int c = mCircleWaveView.getWaveColor();
                    if (isHasBurn) {
                        if (c != Constants.G_COLOR) {
                            mCircleWaveView.setWaveColor(Constants.G_COLOR);
                        }
                        mWaveformView.setBackgroundColor(0x00000000);
                        mLeftBurnButton.setVisibility(VISIBLE);
                        mRightBurnButton.setVisibility(VISIBLE);
                        mLeftBurnButton
                                .setImageDrawable(ResourceUtil
                                        .getDrawableById(R.drawable.wc_ku_people_sms_conversation_double_fire_gray));
                        mRightBurnButton
                                .setImageDrawable(ResourceUtil
                                        .getDrawableById(R.drawable.wc_ku_people_sms_conversation_double_fire));
                        mHintTextView
                                .setText(ResourceUtil.getStringById(R.string.people_sms_fire_changevoice_send));
                    } else {
                        if (c != Constants.RED_COLOR) {
                            mCircleWaveView.setWaveColor(Constants.RED_COLOR);
                        }
                        mWaveformView.setBackgroundColor(Constants.RED_COLOR);
                        mLeftBurnButton.setVisibility(INVISIBLE);
                        mRightBurnButton.setVisibility(INVISIBLE);
                        mHintTextView.setText(ResourceUtil.getStringById(R.string.cancel));
                    }
                    mVoiceButton
                            .setImageDrawable(ResourceUtil
                                    .getDrawableById(R.drawable.wc_ku_people_contacts_voice_image_press_press));
                } else {
                    // Both offsets are absolute here, so moving down past half the button height
                    // cancels just like moving up.
                    int w = Math.abs(moveX - xDown);
                    int h = Math.abs(yDown - moveY);

                    // Inside half the width but beyond half the height counts as cancel (status
                    // 3), with RED_COLOR and the cancel icon.
                    if (w < (mVoiceButton.getWidth() / 2) && h > (mVoiceButton.getHeight() / 2)) {
                        // 取消录音
                        int wave = mCircleWaveView.getWaveColor();
                        if (wave == Constants.G_COLOR) {
                            mCircleWaveView.setWaveColor(Constants.RED_COLOR);
                        }
                        mScrollStatus = 3;
                        mWaveformView.setBackgroundColor(Constants.RED_COLOR);
                        if (isHasBurn) {
                            mLeftBurnButton.setVisibility(VISIBLE);
                            mRightBurnButton.setVisibility(VISIBLE);
                            mRightBurnButton
                                    .setImageDrawable(ResourceUtil
                                            .getDrawableById(R.drawable.wc_ku_people_sms_conversation_double_fire_gray));
                            mLeftBurnButton
                                    .setImageDrawable(ResourceUtil
                                            .getDrawableById(R.drawable.wc_ku_people_sms_conversation_double_fire_gray));
                        } else {
                            mLeftBurnButton.setVisibility(INVISIBLE);
                            mRightBurnButton.setVisibility(INVISIBLE);
                        }
                        mHintTextView.setText(ResourceUtil
                                .getStringById(R.string.people_sms_cancel_send));
                        mVoiceButton
                                .setImageDrawable(ResourceUtil
                                        .getDrawableById(R.drawable.wc_ku_people_contacts_voice_image_press_press_cancel));
                    } else {
                        // Any other position near the press point returns to status 0, a plain
                        // send.
                        int g = mCircleWaveView.getWaveColor();
                        if (g != Constants.G_COLOR) {
                            mCircleWaveView.setWaveColor(Constants.G_COLOR);
                        }
                        mWaveformView.setBackgroundColor(0x00000000);
                        mScrollStatus = 0;
                        // 下
                        if (isHasBurn) {
                            mHintTextView.setText(ResourceUtil
                                    .getStringById(R.string.people_sms_scroll_hint));
                        } else {
                            mHintTextView
                                    .setText(ResourceUtil
                                            .getStringById(R.string.people_sms_note_voice_hint));
                        }
                        mVoiceButton
                                .setImageDrawable(ResourceUtil
                                        .getDrawableById(R.drawable.wc_ku_people_contacts_voice_image_press_press));
                        // Both fire icons are shown grey again when burn is enabled, so neither
                        // side looks selected.
                        if (isHasBurn) {
                            mLeftBurnButton.setVisibility(VISIBLE);
                            mRightBurnButton.setVisibility(VISIBLE);
                            mRightBurnButton
                                    .setImageDrawable(ResourceUtil
                                            .getDrawableById(R.drawable.wc_ku_people_sms_conversation_double_fire_gray));
                            mLeftBurnButton
                                    .setImageDrawable(ResourceUtil
                                            .getDrawableById(R.drawable.wc_ku_people_sms_conversation_double_fire_gray));
                        } else {
                            mLeftBurnButton.setVisibility(INVISIBLE);
                            mRightBurnButton.setVisibility(INVISIBLE);
                        }
                    }

                }
                break;
        }
        // Returning false means this method never reports the event as consumed.
        return false;
    }

    /**
     * 开启录音
     */
    private void startRecord() {
        // Set before the sampling thread starts, so its loop does not exit at once; a failed start
        // resets it and the thread then ends straight away.
        recordState = RECORD_ON;
        int scWidth = CustomViewUtil.getScreenWidth(mContext);
        // The waveform is scaled and sized to the screen width before any sample reaches it.
        mWaveformView.setVoiceScale(20, 98);

        int viewHeight = CustomViewUtil.computeDimension(mContext, 200);

        mWaveformView.init(scWidth, viewHeight);

        // Always uses MediaRecorder with AMR and the path given to init().
        startMediaRecord(mVoicePath);
        // The sampling thread starts after the recorder, so getMaxAmplitude is called on a
        // recorder that has already started.
        initRecordTimeThread();
    }

    private int xDown;
    private int yDown;

    /**
     * Calls mInfoListener without a null check, so a listener must be set first. Then it hides the
     * bar and notifies the dismiss listener.
     */
    public void setSendChange() {
        // Sends the current mVoicePath, the shifted file after a right swipe, with the length from
        // the last stop().
        mInfoListener.sendVoice(mVoicePath, recordTime, isBurn, mSendType);
        setVisibility(View.GONE);
        if (mDismissListener != null) {
            mDismissListener.setDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
