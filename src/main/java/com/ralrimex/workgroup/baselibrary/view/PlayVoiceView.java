/*
 * Plays one voice recording through the app-wide SingletonNoSeekBarMediaPlayer, swapping a play
 * icon for a VoiceAnimotionView animation while it plays. init stores the recording path, picks
 * the enabled or disabled look and wires the click handlers. A click then runs play() unless a
 * caller-supplied click listener takes over. play() maps the path to a file under
 * ServerInterfaceUtil.LocalPath, downloading it first when absent, and either toggles the player
 * when that file is already loaded or resets and prepares the player for the new file. Every view
 * shares one player, so each play() hands this view's icon and animation to it, and start() and
 * stop() then update whichever view called play() last. Playing paths register the sensor listener
 * and take audio focus through AudioUtil, while the pause, error and completion paths unregister
 * the listener and release the focus.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.manager.SoundPlaySensorEventListener;
import com.ralrimex.workgroup.baselibrary.util.AudioUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import debug.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;

/**
 * 播放声音View
 */
public class PlayVoiceView extends RelativeLayout {

    /**
     * The animation shown while playing; start() and stop() reach it through the player after
     * play() hands it over, not through this field.
     */
    private VoiceAnimotionView mVoiceAnimotionView;
    private View mView;
    private ImageView mPlayView;

    /**
     * Null until play() fetches the shared singleton, so init() and releaseVoice() leave the
     * player alone on a view that has never played.
     */
    protected SingletonNoSeekBarMediaPlayer mMediaPlayer;

    /**
     * Reset to false by each play(); nothing else in this class reads or writes it.
     */
    protected boolean isChanging;
    /**
     * Set true by start() and false by stop(); this class never reads it.
     */
    private boolean isPlay = false;

    /**
     * Recording location given to init(). Its text after the last '/' names the cached file. A
     * cached play() replaces it with the full local path, while the download branch leaves it
     * unchanged. Empty means nothing is recorded yet.
     */
    private String path;


    /**
     * Called by play() instead of playing when path is empty, so the caller can start a recording.
     */
    private IRecordListener recordListener;

    // 注册监听事件，点击播放触发回调
    public interface onPlayViewOnClickLisenter {
        void onClick(View v);
    }

    /**
     * When set, it replaces play() as the click action, so the caller must start playback itself
     * if it wants sound.
     */
    private onPlayViewOnClickLisenter playViewOnClickLisenter;

    public void setPlayViewOnClickLisenter(
            onPlayViewOnClickLisenter playViewOnClickLisenter) {
        this.playViewOnClickLisenter = playViewOnClickLisenter;
    }

    // 注册监听器，长按触发回调
    private onPlayViewOnLongClickLisenter clickLisenter;

    // 长按监听事件
    public interface onPlayViewOnLongClickLisenter {
        void onLongClick(View v);
    }

    public PlayVoiceView(Context context) {
        super(context);
        initView(context);

    }

    public PlayVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public PlayVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    /**
     * Must run before the view is clicked, because the constructors only inflate the layout and
     * set no click handlers. Calling it again with a new path also resets the shared player, as
     * the last block shows.
     */
    public void init(Context context, String path) {
        this.path = path;
        if (!TextUtils.isEmpty(path)) {
            setEnableBackGroud();
        } else {
            // 如果未录音，则画面是未录音的画面
            setUnEnableBackGroud();
        }
        // Tapping the animation rewinds the shared player to zero and restores the icon. The data
        // source and stored path stay set, so the next play() of the same file resumes from the
        // start rather than reloading.
        mVoiceAnimotionView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    mMediaPlayer.pause();
                    mMediaPlayer.seekTo(0);
                    SoundPlaySensorEventListener.getInstance()
                            .unRegisterListener();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                stop();
            }
        });
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A custom click listener fully replaces play(); the record callback in play() is
                // then never reached from a click.
                if (playViewOnClickLisenter != null) {
                    playViewOnClickLisenter.onClick(v);
                } else {
                    play();
                }
            }
        });
        setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // 监听长按操作
                if (clickLisenter != null) {
                    clickLisenter.onLongClick(v);
                }
                // Returning true consumes the long press even with no listener set, so releasing
                // the finger does not also fire the click and start playback.
                return true;
            }
        });
        // Rebinding a view to a new path resets the player and clears its stored path, so the next
        // play() loads from scratch instead of toggling the old file. The player is shared, so
        // this also halts audio another view started.
        try {
            SoundPlaySensorEventListener.getInstance().unRegisterListener();
            // 重置播放器和动画
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mMediaPlayer.setPath(null);
                mMediaPlayer.seekTo(0);
                stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    // 播放语音结束
    private void stop() {
        // Restores the icon and halts the animation on whichever views were last handed to the
        // shared player, which may belong to another PlayVoiceView, then releases audio focus and
        // the wake lock. It expects mMediaPlayer to be set, since the last line uses it outside
        // the null check. Callers unregister the sensor listener themselves.
        Log.d("xxxx","结束播放");
        if (mMediaPlayer != null) {
            if(mMediaPlayer.getPlayButtonView() != null){
                mMediaPlayer.getPlayButtonView().setVisibility(View.VISIBLE);
                mMediaPlayer.getmVoiceAnimotion().setVisibility(View.GONE);
                mMediaPlayer.getmVoiceAnimotion().stopAnimation();
            }
        }
        isPlay = false;
        AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(false);
        mMediaPlayer.releaseWackLock();
    }

    // 播放语音开始
    private void start() {
        // Assumes play() has already handed this view's icon and animation to the player. It sizes
        // the animation with the value computeDimension gives for 30 on both sides and takes the
        // wake lock that stop() or the error listener releases.
        Log.d("xxxx","开始播放");
        mMediaPlayer.getPlayButtonView().setVisibility(View.GONE);
        mMediaPlayer.getmVoiceAnimotion().setVisibility(View.VISIBLE);
        mMediaPlayer.getmVoiceAnimotion().setVoiceScale(20, 98);
        mMediaPlayer.getmVoiceAnimotion().init(
                CustomViewUtil.computeDimension(BaseApplication.getContext(), 30),
                CustomViewUtil.computeDimension(BaseApplication.getContext(), 30));
        mMediaPlayer.getmVoiceAnimotion().start();
        isPlay = true;
        mMediaPlayer.startWackLock(getContext());

    }


    // 没有录音路径时点击触发的回调
    public void setRecordListener(IRecordListener recordListener) {
        this.recordListener = recordListener;
    }


    /**
     * The path the player last prepared decides the outcome: a match toggles pause and resume, any
     * other path reloads the player, and a missing local copy is downloaded first.
     */
    public void play() {
        if (StringUtil.isEmpty(path)) {
            Log.d("xxxx","path is null");
            if (recordListener != null)
                recordListener.onRecord();
            return;
        }

        // The file name is the text after the last '/': "dir/a.amr" gives "a.amr". A path with no
        // '/' keeps its whole text, because lastIndexOf returns -1 and substring then starts at 0.
        int start = path.lastIndexOf("/");

        String name = path.substring(start + 1);

        File f = new File(ServerInterfaceUtil.LocalPath + File.separator + name);

        mMediaPlayer = SingletonNoSeekBarMediaPlayer.getInstance();

        // The path onPrepared last stored, or null after init, releaseVoice or the error listener
        // cleared it.
        String oldPath = mMediaPlayer.getPath();
        Timer timer = mMediaPlayer.getTimer();
        // Any timer left on the shared player is cancelled before the player changes state.
        if (timer != null) {
            timer.cancel();
        }
        isChanging = false;

        if (f.exists()) {
            // From here the field holds the local path, so getVoicePath() and later comparisons
            // with the stored player path use this form.
            path = ServerInterfaceUtil.LocalPath + File.separator
                    + name;
            Log.e("..........", "播放路径Old" + oldPath);
            Log.e("..........", "播放路径new" + path);
            // Same file already prepared: a playing player is paused with the sensor and focus
            // released, and otherwise it resumes from its position with both taken again.
            if (oldPath != null && path.equals(oldPath)) {
                try {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();

                        SoundPlaySensorEventListener.getInstance().unRegisterListener();
                        AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(false);

                        stop();
                    } else {
                        SoundPlaySensorEventListener.getInstance().registerListener();
                        AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(true);
                        mMediaPlayer.start();
                        start();

                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else {

                //当前还在播放且不是同一个Path设置
                try {
                    // A different file is loaded and playing: it is halted and the previous
                    // owner's icon restored before the shared player is reused.
                    if (mMediaPlayer.isPlaying()) {

                        SoundPlaySensorEventListener.getInstance().unRegisterListener();

                        mMediaPlayer.reset();
                        stop();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // Runs whether or not the player was playing, so a paused or completed player also
                // returns to idle before setDataSource.
                mMediaPlayer.reset();

                FileInputStream fis = null;
                try {
                    File file = new File(path);
                    // The stream is opened only so that an unreadable file throws an IOException
                    // before setDataSource. It is never read and is closed in finally. On failure
                    // setDataSource is skipped and the catch below logs it.
                    fis = new FileInputStream(file);

                    mMediaPlayer.setDataSource(path);

                } catch (IllegalArgumentException e) {
                    LogUtil.e("setDataSource_IllegalArgumentException");
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    LogUtil.e("setDataSource_IllegalStateException");
                    e.printStackTrace();
                } catch (IOException e2) {
                    LogUtil.e("setDataSource_IOException");
                    e2.printStackTrace();
                } finally {
                    if (null != fis) {
                        try {
                            fis.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                try {
                    // Preparation completes later, and sound begins only in onPrepared. The
                    // start() call below shows the animation before any sound plays.
                    mMediaPlayer.prepareAsync();
                } catch (IllegalStateException e2) {
                    LogUtil.e("prepareAsync_IllegalStateException");
                    e2.printStackTrace();
                }

                // Returning false makes MediaPlayer call the OnCompletionListener, whose stop()
                // restores the icon. Clearing the path makes the next tap reload instead of
                // toggling.
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        SoundPlaySensorEventListener.getInstance().unRegisterListener();
                        AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(false);

                        LogUtil.e("MediaPlayerOnError_what" + what + "extra" + extra);

                        mMediaPlayer.reset();
                        mMediaPlayer.setPath(null);
                        mMediaPlayer.releaseWackLock();
                        return false;
                    }
                });

                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Storing the prepared path lets the next play() of this file take the
                        // toggle branch.
                        mMediaPlayer.setPath(path);

                        // Right after preparation the player is normally not playing, so this
                        // usually takes the else branch and starts the sound.
                        if (mMediaPlayer.isPlaying()) {

                            mMediaPlayer.pause();
                            AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(false);

                            SoundPlaySensorEventListener.getInstance()
                                    .unRegisterListener();

                        } else {
                            SoundPlaySensorEventListener.getInstance()
                                    .registerListener();
                            AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(true);
                            mMediaPlayer.start();
                        }
                        mMediaPlayer.startWackLock(getContext());
                    }
                });

            }
            // Hands this view's icon and animation to the shared player. From now on start() and
            // stop() from any view update these widgets, and the previous view no longer gets
            // updates.
            mMediaPlayer.setPlayButtonView(mPlayView);
            mMediaPlayer.setmVoiceAnimotion(mVoiceAnimotionView);

            // Each play() replaces the completion listener, so only the cleanup from the latest
            // call runs when the sound ends or after an error.
            mMediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            LogUtil.e("Play done!!");
                            stop();
                            SoundPlaySensorEventListener.getInstance().unRegisterListener();
                        }
                    });
            start();
        } else {
            // Not cached: download fetches the file and calls getServerPath with the resulting
            // local path. An empty or missing result returns without touching the player or the
            // UI. The callback parameter shadows the field, and only it is used below, so the
            // field keeps its original value.
            ServerInterfaceUtil
                    .download(path, name, new ServerInterfaceUtil.uploadFileLisenter() {

                        @Override
                        public void getServerPath(final String path) {
                            if (StringUtil.isEmpty(path)) {
                                Log.d("xxxx","path is null");
                                return;
                            }
                            File file = new File(path);
                            if (!file.exists()) {
                                return;
                            }


                            Log.e("..........", "播放路径Old" + oldPath);
                            Log.e("..........", "播放路径new" + path);

                            // oldPath was read before the download started, so a player prepared
                            // meanwhile by another view is not seen here.
                            if (oldPath != null && path.equals(oldPath)) {
                                // 判断是否在播放录音，如果没有播放，则开始，否则停止
                                if (mMediaPlayer.isPlaying()) {
                                    try {
                                        mMediaPlayer.pause();
                                        SoundPlaySensorEventListener.getInstance()
                                                .unRegisterListener();
                                        AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(false);
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                    stop();
                                } else {
                                    try {
                                        SoundPlaySensorEventListener.getInstance()
                                                .registerListener();
                                        AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(true);
                                        mMediaPlayer.start();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                    start();
                                }

                            } else {
                                // 停止之前播放的动画，清空数据
                                if (mMediaPlayer.isPlaying()) {
                                    SoundPlaySensorEventListener.getInstance()
                                            .unRegisterListener();
                                    // stop() rather than reset is used here; the unconditional
                                    // reset below still brings the player back to idle.
                                    mMediaPlayer.stop();
                                    stop();
                                }
                                // As in the cached branch, the reset here always runs, so
                                // setDataSource always starts from the idle state.
                                mMediaPlayer.reset();

                                FileInputStream fis = null;
                                try {
                                    File file1 = new File(path);
                                    fis = new FileInputStream(file1);

                                    mMediaPlayer.setDataSource(path);

                                } catch (IllegalArgumentException e) {
                                    LogUtil.e("setDataSource_IllegalArgumentException");
                                    e.printStackTrace();
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    LogUtil.e("setDataSource_IllegalStateException");
                                    e.printStackTrace();
                                } catch (IOException e2) {
                                    LogUtil.e("setDataSource_IOException");
                                    e2.printStackTrace();
                                } finally {
                                    if (null != fis) {
                                        try {
                                            fis.close();
                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }

                                try {
                                    mMediaPlayer.prepareAsync();
                                } catch (IllegalStateException e2) {
                                    LogUtil.e("prepareAsync_IllegalStateException");
                                    e2.printStackTrace();
                                }

                                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        SoundPlaySensorEventListener.getInstance().unRegisterListener();
                                        AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(false);

                                        LogUtil.e("MediaPlayerOnError_what" + what + "extra" + extra);

                                        mMediaPlayer.reset();
                                        mMediaPlayer.setPath(null);

                                        mMediaPlayer.releaseWackLock();
                                        return false;
                                    }
                                });

                                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        // Stores the callback parameter, the downloaded file's
                                        // path, not the field path.
                                        mMediaPlayer.setPath(path);
                                        if (mMediaPlayer.isPlaying()) {
                                            // 判断是否在播放录音，如果没有播放，则开始，否则停止

                                            mMediaPlayer.pause();
                                            AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(false);
                                            SoundPlaySensorEventListener.getInstance()
                                                    .unRegisterListener();
                                        } else {
                                            SoundPlaySensorEventListener.getInstance()
                                                    .registerListener();
                                            AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(true);
                                            mMediaPlayer.start();

                                        }
                                        mMediaPlayer.startWackLock(getContext());
                                    }
                                });

                            }

                            // The same hand-over as in the cached branch, done only once the
                            // download callback has run.
                            mMediaPlayer.setPlayButtonView(mPlayView);
                            mMediaPlayer.setmVoiceAnimotion(mVoiceAnimotionView);

                            // 监听播放是否完成
                            mMediaPlayer
                                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            LogUtil.e("Play done!!");
                                            stop();
                                            mMediaPlayer.releaseWackLock();
                                            SoundPlaySensorEventListener.getInstance()
                                                    .unRegisterListener();
                                            AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(false);
                                        }
                                    });
                            start();
                        }


                    });
        }

    }

    /**
     * Implemented by callers that record a voice when play() finds no path.
     */
    public interface IRecordListener {
        public void onRecord();
    }

    private void initView(Context context) {

        // Inflates the layout into this view itself, so the three findViewById calls below search
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.wc_ku_playvoice_layout,
                this);

        mView = findViewById(R.id.voice_layout);
        mPlayView = (ImageView) findViewById(R.id.play);
        mVoiceAnimotionView = (VoiceAnimotionView) findViewById(R.id.voice_animotion);
        // Every view starts in the disabled look; init() switches it to the enabled look when a
        // path is given.
        setUnEnableBackGroud();

    }

    public ImageView getPlayView() {
        return mPlayView;
    }

    public void setPlayView(ImageView playView) {
        // Replaces only the field. The inflated ImageView stays in the layout, and the background
        // setters and play() then use the new view.
        mPlayView = playView;
    }

    // 设置为不可用
    public void setUnEnableBackGroud() {
        // The look for a missing recording. Clicks still reach play(), which then calls
        // recordListener.
        mView.setBackgroundResource(R.drawable.ku_playvoice_bg_uneable);
        mPlayView.setImageResource(R.drawable.customer_contact_detail_voice_bg_all_press);
    }

    // 设置为可用
    public void setEnableBackGroud() {
        mView.setBackgroundResource(R.drawable.ku_playvoice_bg);
        mPlayView.setImageResource(R.drawable.wc_customer_contact_detail_voice_bg);
    }

    // 获取本控件指向的音频路径
    public String getVoicePath() {
        // Returns the local path after a cached play(), and otherwise the value passed to init().
        return path;
    }

    // 注册长按监听事件
    public void setOnLongClickLisenter(onPlayViewOnLongClickLisenter clickLisenter) {
        this.clickLisenter = clickLisenter;
    }


    public void releaseVoice() {
        // Does nothing on a view that never called play() with a path, since mMediaPlayer is still
        // null there.
        if (mMediaPlayer != null) {
            try {
                // Stops sound if playing, then resets the player and clears its path so no view
                // toggles the old file. The player is shared, so this also ends playback another
                // view started.
                if (mMediaPlayer.isPlaying()) {
                    SoundPlaySensorEventListener.getInstance().unRegisterListener();
                    mMediaPlayer.stop();
                    stop();
                }
                mMediaPlayer.reset();
                mMediaPlayer.setPath(null);
                mMediaPlayer.cloneVoice();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
