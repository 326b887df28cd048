/*
 * Plays a voice message from a URL inside a compound view: a tap on the play button builds a cache
 * path from the URL's last segment. If no file is there yet, the method downloads it while a round
 * progress bar shows, and then plays it. Playback goes through the shared SingletonMediaPlayer,
 * which keeps the path, seek bar, play button and timer of whichever view played last. startPlay
 * resets that previous view before taking over. Tapping the same file toggles pause and resume,
 * while a different file resets the player and prepares it asynchronously. Child views are looked
 * up only in initView, run from onFinishInflate, so every method that touches them depends on that
 * having happened.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import com.ralrimex.workgroup.baselibrary.util.SingletonMediaPlayer;
import com.ralrimex.workgroup.baselibrary.util.UriUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;

import org.xutils.common.Callback;
import org.xutils.common.task.Priority;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络语音的
 * SeekBar
 */
public class UrlVoiceSeekBar extends RelativeLayout {

    private ImageView mVoicePlayButton;
    private CustomSeekBar mSeekbar;
    private RoundProgressBar mRoundProgressBar;
    /**
     * 语音播放器
     */
    private SingletonMediaPlayer mMediaPlayer;
    /**
     * Local cache file for the current urlPath, rebuilt on each tap; startPlay compares it with
     * the player's stored path to choose between toggling and loading.
     */
    private String path;
    /**
     * Remote address of the voice file; while it is null or empty, a tap only shows a toast.
     */
    private String urlPath;

    boolean isChanging = false;
    /**
     * Duration in milliseconds taken from the prepared player and handed back to it through
     * setMaxLength.
     */
    private int mMaxLenght;

    public UrlVoiceSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // findViewById in initView can reach them.
        LayoutInflater.from(context).inflate(R.layout.wc_url_seekbar_layout, this);
    }

    public UrlVoiceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.wc_url_seekbar_layout, this);
    }

    public UrlVoiceSeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.wc_url_seekbar_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super.onFinishInflate so the inflated children are in place before they are
        // looked up.
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    /**
     * 初始化View
     */
    private void initView() {
        mVoicePlayButton = (ImageView) findViewById(R.id.sms_list_voice_play);
        mSeekbar = (CustomSeekBar) findViewById(R.id.sms_list_seekbar);
        mRoundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
        mSeekbar.setTag(System.currentTimeMillis() + "");
        mVoicePlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (TextUtils.isEmpty(urlPath)) {
                    ToastUtils.showLengthShort(getContext(), "path is null");
                    return;
                }

                // The substring starts at the last slash, so it keeps the slash: "h/a/v.amr" gives
                // "/v.amr". A urlPath with no slash makes substring(-1) throw.
                String fileName = urlPath.substring(urlPath.lastIndexOf("/"));
                path = FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("userVoice") + File.separator + fileName;
                File file = new File(path);
                // The cached file's existence alone decides between downloading first and playing
                // at once, so a leftover file at this path is played without checking its
                // contents.
                if (!file.exists()) {
                    saveVoiceMessageToLocal(urlPath, path, UrlVoiceSeekBar.this);
                } else {
                    startPlay();
                }

            }
        });
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                if (mMediaPlayer != null && arg0 != null) {
                    // Seeks only when the user releases the thumb; progress is in milliseconds
                    // because onPrepared sets the bar's max to the duration.
                    mMediaPlayer.seekTo(arg0.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }

    public void setScrollAble(boolean able) {
        mSeekbar.setScrollAble(able);
    }

    public ImageView getPlayButton() {
        return mVoicePlayButton;
    }

    /**
     * 控制 下载显示与播放跟换显示
     *
     * @param isVisible
     */
    public void setRoundProgressVisibilty(boolean isVisible) {
        // True swaps the play button and seek bar for the download ring; false swaps them back.
        if (isVisible) {
            mVoicePlayButton.setVisibility(View.GONE);
            mSeekbar.setVisibility(View.GONE);
            mRoundProgressBar.setVisibility(View.VISIBLE);
        } else {
            mRoundProgressBar.setVisibility(View.GONE);
            mSeekbar.setVisibility(View.VISIBLE);
            mVoicePlayButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 要下载录音的控件
     *
     * @param progress
     */
    public void setProgress(int progress) {
        mRoundProgressBar.setProgress(progress);
    }

    /**
     * 启动播放语音
     */
    private void startPlay() {
        // Before acting, this view clears whatever the shared player was doing for any view: the
        // progress timer is cancelled, the update thread is stopped and the last bound button goes
        // back to the play icon.
        mMediaPlayer = SingletonMediaPlayer.getInstance();
        String checkPath = mMediaPlayer.getPath();
        final CustomSeekBar oldSeekbar = mMediaPlayer.getSeekBar();
        Timer timer = mMediaPlayer.getTimer();
        if (timer != null) {
            timer.cancel();
        }
        mMediaPlayer.stopThread();
        ImageView playButton = mMediaPlayer.getPlayButtonView();
        if (playButton != null) {
            playButton.setImageResource(R.drawable.wc_url_voice_play_button);
        }
        isChanging = false;

        Log.e("..........", "播放路径Old" + checkPath);
        Log.e("..........", "播放路径new" + path);
        // Same file as last time, so the player already holds it as its source and only pause or
        // resume is needed.
        if (checkPath != null && path.equals(checkPath)) {
            if (mMediaPlayer.isPlaying()) {
                try {
                    mMediaPlayer.pause();

                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                }
                mVoicePlayButton.setImageResource(R.drawable.wc_url_voice_play_button);
                // Leaves the bar at the paused position so a later resume and the bar agree.
                mSeekbar.setProgress(mMediaPlayer.getCurrentPosition());

                // The wake lock is held only while audio plays and is released on pause; it is
                // taken again on resume.
                mMediaPlayer.releaseWackLock();
            } else {
                try {
                    mMediaPlayer.start();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                }
                mVoicePlayButton.setImageResource(R.drawable.wc_url_voice_stop_button);
                mMediaPlayer.startRun();
                mMediaPlayer.startWackLock(UrlVoiceSeekBar.this.getContext());
            }
        } else {
            // reset returns the player to the idle state, the only state in which MediaPlayer
            // accepts setDataSource.
            mMediaPlayer.reset();
            FileInputStream fis = null;
            boolean sourceSet = false;
            try {
                File file = new File(path);
                fis = new FileInputStream(file);
                // The platform lets the descriptor be closed once setDataSource returns, which is
                // why the finally block closes the stream right away.
                mMediaPlayer.setDataSource(fis.getFD());
                sourceSet = true;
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
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // On any source failure, the stored path is cleared so the next tap reloads. The icon
            // and the old seek bar are reset, and the method returns before this view is bound to
            // the player.
            if (!sourceSet) {
                mMediaPlayer.setPath(null);
                mVoicePlayButton.setImageResource(R.drawable.wc_url_voice_play_button);
                if (oldSeekbar != null) {
                    oldSeekbar.setProgress(0);
                }
                Toast.makeText(getContext(), "语音加载失败，请稍后再试...", Toast.LENGTH_SHORT).show();
                return;
            }


            try {
                // Preparation finishes on a background thread; duration, start and progress
                // updates all wait for onPrepared.
                mMediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                LogUtil.e("prepareAsync_IllegalStateException");
                e.printStackTrace();
            }

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.e("MediaPlayerOnError_what" + what + "extra" + extra);
                    mMediaPlayer.reset();
                    mMediaPlayer.setPath(null);
                    mMediaPlayer.releaseWackLock();
                    // Returning false tells MediaPlayer the error was not handled, which leads it
                    // to call the completion listener.
                    return false;
                }
            });
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer arg0) {
                    // Max and progress both in milliseconds, so getProgress can go straight to
                    // seekTo.
                    mSeekbar.setMax(mMediaPlayer.getDuration());
                    mMaxLenght = mMediaPlayer.getDuration();
                    mSeekbar.setProgress(0);
                    // The path is stored only after a successful prepare, so a failed load never
                    // stores it and the next tap loads again.
                    mMediaPlayer.setPath(path);
                    mMediaPlayer.setMaxLength(mMaxLenght);
                    // A freshly prepared player is not playing, so this normally takes the start
                    // branch.
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                    } else {
                        mMediaPlayer.start();
                    }
                    mMediaPlayer.startRun();
                    mMediaPlayer.startWackLock(UrlVoiceSeekBar.this.getContext());
                }
            });
            // Shows the stop icon at once, before preparation ends, so the tap gets immediate
            // feedback.
            mVoicePlayButton.setImageResource(R.drawable.wc_url_voice_stop_button);
            Handler mHandler = new Handler(Looper.getMainLooper());
            // The previous view's bar is zeroed 200 ms later on the main looper, not at once.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (oldSeekbar != null) {
                        oldSeekbar.setProgress(0);
                    }
                }
            }, 200);
        }
        // Binds this view's button and bar to the shared player so that the next startPlay, from
        // any view, can reset them.
        mMediaPlayer.setPlayButtonView(mVoicePlayButton);
        mMediaPlayer.setSeekBar(mSeekbar);

        // Set on every call, so the most recent view's listener is the one that runs at the end of
        // playback.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                LogUtil.e("Play done!!");
                mMediaPlayer.stopRun();
                mSeekbar.setProgress(0);
                mVoicePlayButton.setImageResource(R.drawable.wc_url_voice_play_button);
                mMediaPlayer.releaseWackLock();
            }
        });
    }

    /**
     * 下载语音至指定位置
     *
     * @param urlPath  语音地址
     * @param path     保存至本地路径
     * @param seekBar
     */
    public void saveVoiceMessageToLocal(String urlPath, final String path, final UrlVoiceSeekBar seekBar) {
        // The address is encoded by UriUtils, then downloaded with a low-priority POST straight
        // into path, the same file the click handler checks for.
        String formatUrl = UriUtils.codeUriForXutils(urlPath);
        RequestParams params = new RequestParams(formatUrl);
        params.setPriority(Priority.BG_LOW);
        params.setSaveFilePath(path);
        x.http().post(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File file) {
                if (seekBar != null) {
                    // Fills the ring to 100, then waits 500 ms before swapping back to the play
                    // view and starting. startPlay runs on this view while visibility goes to
                    // seekBar; the click handler passes this, so they match there.
                    seekBar.setProgress(100);
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            seekBar.setRoundProgressVisibilty(false);
                            startPlay();
                        }
                    }, 500);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Deletes any partial file, because a file at this path is taken as a finished
                // download on the next tap.
                File file = new File(path);
                if (file.isFile() && file.exists()) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (seekBar != null) {
                    seekBar.setRoundProgressVisibilty(false);
                }
                // Uses the application-wide context from InitMessageDatas, not this view's
                // context.
                Toast.makeText(InitMessageDatas.getInstance().getContext(), "语音加载失败，请稍后再试...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

                // Switches to the ring as soon as the transfer begins.
                if (seekBar != null) {
                    seekBar.setRoundProgressVisibilty(true);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean b) {

                if (seekBar != null) {
                    // Percentage: 300 of 1200 bytes gives 0.25 × 100 = 25. With total 0 the double
                    // division gives NaN, cast to 0, or Infinity, cast to Integer.MAX_VALUE.
                    seekBar.setProgress((int) ((current / (double) total) * 100));
                }
            }
        });
    }
}
