/*
 * A voice-message row control that plays, pauses and resumes one audio file through the shared
 * SingletonMediaPlayer, showing progress on a seek bar. The shared player records the path, row
 * id, seek bar and play button of the row last started. A click compares that row id with this
 * view's row id: a different or unset id loads the file and starts it once prepared, while the
 * same id toggles pause and resume. setPath must bind a path and row id before any click, and it
 * reconnects the shared player to this view when a reused row shows the playing item. Each state
 * change is reported through IOnVoicePlayStatusListener with the new and previous row ids.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.VoiceStatusBean;
import com.ralrimex.workgroup.baselibrary.manager.SoundPlaySensorEventListener;
import com.ralrimex.workgroup.baselibrary.util.AudioUtil;
import com.ralrimex.workgroup.baselibrary.util.MessageImpUitl;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingletonMediaPlayer;

import debug.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;

public class MessageVoiceSeekBar extends RelativeLayout {

    private ImageView mVoicePlayButton;
    private SingletonMediaPlayer mMediaPlayer;
    private CustomSeekBar mSeekbar;
    private String path;
    private long rowId;
    boolean isChanging = false;
    private IOnVoicePlayStatusListener mVoicePlayStatusListener;
    private int mMaxLenght;
    private RoundProgressBar mRoundProgressBar;


    private MessageBean bean;

    public MessageVoiceSeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.wc_ku_people_seekbar_layout, this);
    }

    public MessageVoiceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.wc_ku_people_seekbar_layout, this);
    }

    public MessageVoiceSeekBar(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.wc_ku_people_seekbar_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Loads the file at path into the shared player only to read its length, then releases and
     * resets the player, so any playback in progress stops. It needs mMediaPlayer already assigned
     * by setPath or a click, and path set. A setDataSource failure is only logged, and the length
     * is read anyway.
     */
    public long getVoiceTime() {
        mMediaPlayer.reset();
        FileInputStream fis = null;
        try {
            File file = new File(path);
            // The stream is opened only to pass its file descriptor to setDataSource, and the
            // finally block closes it once setDataSource has returned or thrown.
            fis = new FileInputStream(file);
            mMediaPlayer.setDataSource(fis.getFD());
        } catch (IllegalArgumentException e) {
            LogUtil.e("setDataSource_IllegalArgumentException");
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            LogUtil.e("setDataSource_IllegalStateException");
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.e("setDataSource_IOException");
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        long maxLength =  mMediaPlayer.getMaxLength();
        mMediaPlayer.release();
        mMediaPlayer.reset();
        return  maxLength;

    }


    private void initView() {

        mVoicePlayButton = (ImageView) findViewById(R.id.sms_list_voice_play);
        mSeekbar = (CustomSeekBar) findViewById(R.id.sms_list_seekbar);
        mRoundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
        // The creation time as a string gives each instance a tag of its own; setPath compares it
        // with the tag of the shared player's seek bar to tell whether that bar is this one.
        mSeekbar.setTag(System.currentTimeMillis()+"");
        mVoicePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File localVoiceFile = new File(path);
                // A missing local file is written from the message content only when a bean was
                // set, and the handler goes on to play straight afterwards.
                if(!localVoiceFile.exists()){
                    MessageImpUitl messageImpUitl=new MessageImpUitl();
                    if (bean!=null) {
                        messageImpUitl.saveVoiceMessageToLocal(bean.getContent(),path,MessageVoiceSeekBar.this);
                    }
                }

                //初始化MediaPlayer
                mMediaPlayer = SingletonMediaPlayer.getInstance();

                //获取旧的情况,listview会复用空间，需要记录旧的情况
                final String oldPath = mMediaPlayer.getPath();
                // The previous row's id and seek bar are read before anything changes, because a
                // recycled list row may now show another message; oldRowId picks the branch below
                // and is passed to every listener call.
                final long oldRowId = mMediaPlayer.getRowId();
                final CustomSeekBar oldSeekBar = mMediaPlayer.getSeekBar();
                Timer timer = mMediaPlayer.getTimer();
                // The previous row's timer and thread are stopped before the player is switched to
                // this file.
                if (timer != null) {
                    timer.cancel();
                }
                mMediaPlayer.stopThread();
                final ImageView oldImageView = mMediaPlayer.getPlayButtonView();

                //点击一次时设置ImageView的图片为开始状态，并停止另一listitem的动画
                if (oldImageView != null) {

                    // Sets the previous row's button back to the idle image.
                    oldImageView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_conversation_voice_time_out_button_xx));
                }
                //恢复状态
                isChanging = false;

                Log.e("..........", "播放路径Old" + oldPath);
                Log.e("..........", "播放路径new" + path);
                //判断是否播放过并暂停
                LogUtil.e("rowId_" + rowId);
                // A stored id of zero or less means nothing is loaded, since the error listener
                // sets it to 0. Example: stored 7 and this row 9 load the file fresh; stored 9 and
                // this row 9 toggle pause and resume.
                if (oldRowId <= 0 || oldRowId != rowId) {//未播的放的
                    mMediaPlayer.reset();
                    FileInputStream fis = null;
                    try {
                        File file = new File(path);
                        fis = new FileInputStream(file);
                        mMediaPlayer.setDataSource(fis.getFD());
                    } catch (IllegalArgumentException e) {
                        LogUtil.e("setDataSource_IllegalArgumentException");
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        LogUtil.e("setDataSource_IllegalStateException");
                        e.printStackTrace();
                    } catch (IOException e) {
                        LogUtil.e("setDataSource_IOException");
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fis != null) {
                                fis.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        // prepareAsync returns at once, and playback begins in onPrepared below; a
                        // failed call is only logged.
                        mMediaPlayer.prepareAsync();
                    } catch (IllegalStateException e) {
                        LogUtil.e("prepareAsync_IllegalStateException");
                        e.printStackTrace();
                    }
                    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        // After an error this releases the proximity sensor listener and the audio
                        // focus setting, resets the player and sets the row id to 0, so the next
                        // click on any row reloads. Returning false makes MediaPlayer also call
                        // the completion listener.
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            SoundPlaySensorEventListener.getInstance().unRegisterListener();
                            AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(false);
                            LogUtil.e("MediaPlayerOnError_what" + what + "extra" + extra);
                            mMediaPlayer.reset();
                            mMediaPlayer.setRowId(0);
                            mMediaPlayer.releaseWackLock();
                            return false;
                        }
                    });
                    Handler handler = new Handler(Looper.getMainLooper());
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            //设置seekbar的最大进度
                            mSeekbar.setMax(mMediaPlayer.getDuration());
                            // The duration in milliseconds becomes the bar's maximum, so bar
                            // progress and seekTo positions share one scale.
                            mMaxLenght = mMediaPlayer.getDuration();
                            mSeekbar.setProgress(0);
                            // Records this row in the shared player, so the next click on the same
                            // row takes the toggle branch.
                            mMediaPlayer.setPath(path);
                            mMediaPlayer.setRowId(rowId);
                            mMediaPlayer.setMaxLength(mMaxLenght);

                            if (mVoicePlayStatusListener != null) {
                                VoiceStatusBean voiceStatusBean = new VoiceStatusBean(0, mMaxLenght, true);
                                mVoicePlayStatusListener.setVoicePlay(voiceStatusBean, rowId, oldRowId);
                            }

                            // A player that is already playing is paused. Otherwise the sensor
                            // listener is registered, muteAudioFocus(true) is called and playback
                            // starts; startRun and the wake lock follow in both cases.
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.pause();
                                AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(false);
                                SoundPlaySensorEventListener.getInstance().unRegisterListener();
                            } else {
                                SoundPlaySensorEventListener.getInstance().registerListener();
                                AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(true);

                                mMediaPlayer.start();
                            }
                            mMediaPlayer.startRun();
                            mMediaPlayer.startWackLock(getContext());

                        }
                    });
                    // The button shows the playing image at once, before preparation finishes.
                    mVoicePlayButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_conversation_voice_play_button_xx));
                    // The previous row's bar is set to zero 200 ms later on the main looper, not
                    // in this call.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (oldSeekBar != null) {
                                oldSeekBar.setProgress(0);
                            }
                        }
                    }, 200);


                } else {//已经播放的语音，判断是否已经播放完毕
                    //播放暂停了
                    if (mMediaPlayer.isPlaying()) {
                        // Pause branch: only the pause and release calls are guarded, then the
                        // listener gets the current position and the bar is moved to that
                        // position.
                        try {
                            mMediaPlayer.pause();
                            SoundPlaySensorEventListener.getInstance().unRegisterListener();
                            AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(false);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }

                        if (mVoicePlayStatusListener != null) {
                            VoiceStatusBean voiceStatusBean = new VoiceStatusBean(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration(), false);
                            mVoicePlayStatusListener.setVoicePlay(voiceStatusBean, rowId, oldRowId);
                        }

                        mVoicePlayButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_conversation_voice_time_out_button_xx));
                        //更新进度条
                        mSeekbar.setProgress(mMediaPlayer.getCurrentPosition());

                        // The wake lock taken at start is released while paused.
                        mMediaPlayer.releaseWackLock();

                    } else {
                        try {
                            // Resume branch: the sensor and audio focus are set up and the
                            // listener is told before start(). After completion the player is no
                            // longer playing, so a click on the same row lands here and start()
                            // plays again from the beginning.
                            SoundPlaySensorEventListener.getInstance().registerListener();
                            AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(true);
                            if (mVoicePlayStatusListener != null) {
                                VoiceStatusBean voiceStatusBean = new VoiceStatusBean(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration(), true);
                                mVoicePlayStatusListener.setVoicePlay(voiceStatusBean, rowId, oldRowId);
                            }
                            mMediaPlayer.start();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        mVoicePlayButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_conversation_voice_play_button_xx));
                        //更新进度条
                        mMediaPlayer.startRun();
                        mMediaPlayer.startWackLock(getContext());
                    }
                }
                //将旧进度条和控制的imageView付给新的方便取用
                mMediaPlayer.setPlayButtonView(mVoicePlayButton);
                // This view's button and bar become the shared current ones, so the next click on
                // any row resets them as the old ones.
                mMediaPlayer.setSeekBar(mSeekbar);

                // The listener is replaced on every click and holds this view's bar and button and
                // this click's oldRowId. On completion it resets the bar to 0, shows the idle
                // image and releases the wake lock, sensor and audio focus, but it leaves the
                // stored row id as it was.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        LogUtil.e("Play done!!");
                        if (mVoicePlayStatusListener != null) {
                            VoiceStatusBean voiceStatusBean = new VoiceStatusBean(0, mMediaPlayer.getDuration(), false);
                            mVoicePlayStatusListener.setVoicePlay(voiceStatusBean, rowId, oldRowId);
                        }

                        mMediaPlayer.stopRun();
                        mSeekbar.setProgress(0);
                        mVoicePlayButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_conversation_voice_time_out_button_xx));
                        mMediaPlayer.releaseWackLock();
                        SoundPlaySensorEventListener.getInstance().unRegisterListener();
                        AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(false);

                    }
                });
            }
        });
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the user lets go of the thumb. Progress is in milliseconds, and
                // the player is null until setPath or a click assigns it.
                if (mMediaPlayer != null && seekBar != null) {
                    mMediaPlayer.seekTo(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });

    }

    /**
     * Binds the view to a message, and a null status is replaced with a default bean. When the
     * status says playing and the shared player is playing, the player's updates are moved to this
     * bar and button. Otherwise the idle image is shown and the bar is zeroed.
     */
    public void setPath(String path, long rowId, VoiceStatusBean voiceStatusBean) {
        if (voiceStatusBean == null) {
            voiceStatusBean = new VoiceStatusBean();
        }
        this.path = path;
        this.rowId = rowId;
        mMediaPlayer = SingletonMediaPlayer.getInstance();
        //要显示正在播放呢
        if (voiceStatusBean.isPlay && mMediaPlayer.isPlaying()) {
            // Stops the running updates, sets this bar's maximum and moves the updates to this bar
            // before restarting them.
            mMediaPlayer.stopRun();
            mSeekbar.setMax(mMediaPlayer.getDuration());
            mMediaPlayer.setSeekBar(mSeekbar);
            mMediaPlayer.startRun();
            mMediaPlayer.setMaxLength(mMediaPlayer.getDuration());
            mMediaPlayer.setRowId(rowId);
            mVoicePlayButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_conversation_voice_play_button_xx));
            mMediaPlayer.setPlayButtonView(mVoicePlayButton);
        } else {
            mVoicePlayButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_conversation_voice_time_out_button_xx));
            CustomSeekBar customSeekBar = mMediaPlayer.getSeekBar();
            // Equal tags mean the shared player still drives this very bar, so its updates are
            // stopped as well as both bars being zeroed.
            if (customSeekBar != null && customSeekBar.getTag() != null) {
                if (customSeekBar.getTag().equals(mSeekbar.getTag())) {
                    customSeekBar.setProgress(0);
                    mSeekbar.setProgress(0);
                    mMediaPlayer.stopRun();
                }
            }
            mSeekbar.setProgress(0);
        }
    }

    public void setScrollAble(boolean bool) {
        // Passes the flag on to CustomSeekBar, which decides how it is applied.
        mSeekbar.setScrollAble(bool);
    }


    /**
     * Receives the status bean, this row's id and the row id the shared player held before the
     * click.
     */
    public interface IOnVoicePlayStatusListener {
        void setVoicePlay(VoiceStatusBean voiceStatusBean, long rowId, long lastRowId);
    }

    public void setOnVoicePlayStatusListener(IOnVoicePlayStatusListener listener) {
        this.mVoicePlayStatusListener = listener;
    }

    public ImageView getPlayButton() {
        return mVoicePlayButton;
    }


    /**
     * true shows only the round progress bar and hides the button and seek bar; false does the
     * reverse.
     */
    public void setRoundProgressVisibilty(boolean isShow) {
        if (isShow) {
            mVoicePlayButton.setVisibility(View.GONE);
            mSeekbar.setVisibility(View.GONE);
            mRoundProgressBar.setVisibility(View.VISIBLE);
        } else {
            mRoundProgressBar.setVisibility(View.GONE);
            mSeekbar.setVisibility(View.VISIBLE);
            mVoicePlayButton.setVisibility(View.VISIBLE);

        }

    }

    public void setProgress(int progress){
        // Passes the value to the round progress bar unchanged, with no range check here.
        mRoundProgressBar.setProgress(progress);
    }

    public MessageBean getMessage() {
        return bean;
    }

    /**
     * The bean is used only on a click, to save its content to path when the local file is
     * missing.
     */
    public void setMessage(MessageBean bean) {
        this.bean = bean;
    }
}
