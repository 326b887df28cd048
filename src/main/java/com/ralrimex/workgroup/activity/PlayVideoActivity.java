/*
 * Full-screen video player built on IjkMediaPlayer. It renders into an AutoFitTextureView and
 * plays the file or URL from the "path" extra, over an optional preview image loaded from
 * "prepath". Preparation starts once the texture's SurfaceTexture exists: preparePlayer attaches a
 * new Surface, starts asynchronous loading and registers the player callbacks, and onPrepared sets
 * the seek bar range to the duration and starts playback. The integer playState is shared by the
 * touch handlers, player callbacks and lifecycle methods, and it decides what a tap on the play
 * icon does. A CountDownTimer hides the controls two seconds after they appear, a Handler moves
 * the seek bar forward once per second during playback, and a wake lock is held from onCreate to
 * onDestroy.
 */
package com.ralrimex.workgroup.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.utils.AudioUtlis;
import com.ralrimex.workgroup.views.AutoFitTextureView;
import com.ralrimex.workgroup.baselibrary.view.RoundProgressBar;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

import java.io.IOException;

import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class PlayVideoActivity extends AppCompatActivity {

    private AutoFitTextureView textureView;
    private IjkMediaPlayer player;
    /**
     * The Surface handed to the player. preparePlayer replaces it and onSurfaceTextureDestroyed
     * releases it and sets it to null.
     */
    private Surface surface;
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView currentTimeText, totalTimeText;
    private AudioManager audioManager;
    private View controlsLayout;
    /**
     * Read from the "path" extra. A value starting with "http" is treated as remote and gets the
     * loading spinner, any other value is loaded without it, and an empty value loads nothing.
     */
    private String videoPath;
    private RoundProgressBar roundProgressBar;
    private ProgressBar loadingBar;

    private ImageView previewImage;
    /**
     * Static, so one reference-counted wake lock is shared by every instance; each instance
     * acquires it once and releases it once.
     */
    private static PowerManager.WakeLock wakeLock = null;

    /**
     * Creates the lock lazily on first use and acquires it with no timeout, so it stays held until
     * releaseWakeLock is called.
     */
    private static void acquireWakeLock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "InitItypeCustomer");
        }
        wakeLock.acquire();
    }

    /**
     * Does nothing if no lock is held, and clears the field once the last hold is released.
     */
    private static void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            if (!wakeLock.isHeld()) {
                wakeLock = null;
            }
        }
    }

    // Whether a navigation bar takes up part of the real screen size
    public boolean hasNavigationBar() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        View view = getWindow().getDecorView();
        Configuration conf = getResources().getConfiguration();
        // In landscape the bar sits on a side, so the real width is compared with the usable
        // width. In portrait the visible frame's bottom is compared with the real height; for
        // example, a bottom of 2214 against a real height of 2340 returns true.
        if (Configuration.ORIENTATION_LANDSCAPE == conf.orientation) {
            Point size = new Point();
            display.getSize(size);
            return realSize.x != size.x;
        } else {
            Rect rect = new Rect();
            view.getWindowVisibleDisplayFrame(rect);
            return rect.bottom != realSize.y;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        // FLAG_TRANSLUCENT_NAVIGATION lets the layout extend behind the navigation bar; the block
        // after hasNavigationBar lifts the controls above it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // On API 28 and later the window also draws into the short-edge display cutout area.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Paired with releaseWakeLock in onDestroy.
        acquireWakeLock(this);
        audioManager = (AudioManager) MainApplication.getContext().getSystemService(Context.AUDIO_SERVICE);

        player = new IjkMediaPlayer();
        // Options are set before any data source is given: mediacodec 1 asks ijkplayer for
        // hardware decoding, and packet-buffering 1 turns on its packet buffering.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1L);
        textureView = (AutoFitTextureView) findViewById(R.id.textureView);
        previewImage = (ImageView) findViewById(com.zenralia.phone.R.id.prephotoview);
        roundProgressBar = (RoundProgressBar) findViewById(com.zenralia.phone.R.id.progress);
        seekBar = (SeekBar) findViewById(R.id.video_seekbar1);
        controlsLayout = findViewById(R.id.video_seekbar_layout);
        currentTimeText = (TextView) findViewById(R.id.tvCurrentTime);
        totalTimeText = (TextView) findViewById(R.id.tvTotalTime);
        playButton = (ImageView) findViewById(R.id.video_play);
        // With the listener registered, preparation starts from onSurfaceTextureAvailable once the
        // view has its SurfaceTexture.
        textureView.setSurfaceTextureListener(surfaceListener);
        loadingBar = (ProgressBar) findViewById(com.zenralia.phone.R.id.progressbar);

        // Gives the controls a bottom margin from CustomViewUtil.computeDimension(this, 50) so
        // they sit above the navigation bar.
        if (hasNavigationBar()) {
            FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CustomViewUtil.computeDimension(getApplicationContext(), 1));
            lineParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(this, 40));
            lineParams.gravity = Gravity.BOTTOM;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(this, 50));
            layoutParams.gravity = Gravity.BOTTOM;
            controlsLayout.setLayoutParams(layoutParams);
        }

        // Taps on the video are ignored while the spinner shows; otherwise they toggle the
        // controls. After completion (playState 3) the controls stay visible and no auto-hide
        // timer starts, so the replay icon remains on screen.
        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadingBar.getVisibility() == View.VISIBLE) return;
                if (controlsLayout.getVisibility() == View.VISIBLE && playState != 3) {
                    controlsLayout.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    if (hideTimer != null) {
                        hideTimer.cancel();
                    }
                } else {
                    controlsLayout.setVisibility(View.VISIBLE);
                    Log.d("videoplay", "onClick: ");
                    playButton.setVisibility(View.VISIBLE);
                    if (hideTimer != null) {
                        hideTimer.cancel();
                    }
                    if (playState != 3) {
                        hideTimer = new HideTimer(2000, 1000);
                        hideTimer.setControlsView(controlsLayout);
                        hideTimer.setPlayIconView(playButton);
                        hideTimer.start();
                    }
                }
            }
        });
        // Progress is in milliseconds, because onPrepared sets the maximum to the duration. Every
        // change, from the user or from the tick handler, updates the current-time label.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentTimeText.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging pauses a playing video and stops the auto-hide timer and the one-second
                // ticks while the thumb moves.
                if (player != null && player.isPlaying()) {
                    player.pause();
                    playButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.big_play));
                    playState = 2;
                    if (hideTimer != null) {
                        hideTimer.cancel();
                    }
                    cancelProgressUpdate();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    // Seeks to the released position, then resumes whenever the player is not
                    // playing, so a drag also resumes a video that was paused before it began.
                    player.seekTo(seekBar.getProgress());
                    if (player != null && !player.isPlaying()) {
                        player.start();
                        playButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.big_pause));
                        playState = 1;
                        if (hideTimer != null) {
                            hideTimer.cancel();
                        }
                        hideTimer = new HideTimer(2000, 1000);
                        hideTimer.setControlsView(controlsLayout);
                        hideTimer.setPlayIconView(playButton);
                        hideTimer.start();
                        scheduleProgressUpdate();
                    }
                }
            }
        });


        // Initial state: play icon and controls hidden, clock at 00:00, until the player is
        // prepared.
        playButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.big_play));
        playButton.setVisibility(View.GONE);
        seekBar.setProgress(0);
        currentTimeText.setText(formatTime(0));
        controlsLayout.setVisibility(View.GONE);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap prepares, pauses, resumes or replays depending on playState. Resuming and
                // replaying both restart the two-second auto-hide and the progress ticks.
                switch (playState) {
                    case 0:
                        if (!textureView.isAvailable()) {
                            playState = 4;
                        } else {
                            preparePlayer();
                        }
                        break;
                    case 1:
                        if (player != null && player.isPlaying()) {
                            player.pause();
                            playButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.big_play));
                            playState = 2;
                            if (hideTimer != null) {
                                hideTimer.cancel();
                            }
                            cancelProgressUpdate();
                        }
                        break;
                    case 2:
                        if (player != null && !player.isPlaying()) {
                            player.start();
                            playButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.big_pause));
                            playState = 1;
                            if (hideTimer != null) {
                                hideTimer.cancel();
                            }
                            hideTimer = new HideTimer(2000, 1000);
                            hideTimer.setControlsView(controlsLayout);
                            hideTimer.setPlayIconView(playButton);
                            hideTimer.start();
                            scheduleProgressUpdate();
                        }
                        break;
                    case 3:
                        if (player != null && !player.isPlaying()) {
                            player.start();
                            playButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.big_pause));
                            playState = 1;
                            if (hideTimer != null) {
                                hideTimer.cancel();
                            }
                            hideTimer = new HideTimer(2000, 1000);
                            hideTimer.setControlsView(controlsLayout);
                            hideTimer.setPlayIconView(playButton);
                            hideTimer.start();
                            // Replay starts the player again and resets the seek bar to 0, so the
                            // tick handler counts from the start.
                            seekBar.setProgress(0);
                            scheduleProgressUpdate();
                        }
                        break;
                }
            }
        });

        Intent intent = getIntent();
        String prevPath = intent.getStringExtra("prepath");
        // The preview is loaded through xUtils image binding and stays visible until onPrepared
        // hides it; with no "prepath" it is hidden at once.
        if (!TextUtils.isEmpty(prevPath)) {
            x.image().bind(previewImage, prevPath);
        } else {
            ViewUtil.hide(previewImage);
        }
        videoPath = intent.getStringExtra("path");

        // Shows a toast saying the media volume is too low when the music stream volume is 4 or
        // below.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 4) {
            Toast.makeText(MainApplication.getContext(), "当前媒体音量过低！", Toast.LENGTH_SHORT).show();
        }
    }

    private HideTimer hideTimer;

    /**
     * Counts down once. onFinish hides whichever views were set, and onTick does nothing. Each
     * caller cancels the previous timer before creating a new one, so only the latest countdown
     * hides the controls.
     */
    class HideTimer extends CountDownTimer {

        private View controlsView;
        private View playIconView;

        public HideTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setControlsView(View controlsView) {
            this.controlsView = controlsView;
        }

        public void setPlayIconView(View playIconView) {
            this.playIconView = playIconView;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (controlsView != null) {
                controlsView.setVisibility(View.GONE);
            }
            if (playIconView != null) {
                playIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared playback state: 0 before preparation, 1 playing, 2 paused, 3 finished, and 4 after a
     * play tap arrives before the texture is available.
     */
    private int playState;

    /**
     * Bound to the looper of the thread that creates the activity, the main thread, so it may
     * touch views. Each message adds 1000 ms to the seek bar and queues the next tick, so the bar
     * advances by elapsed time rather than by reading the player position.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (seekBar != null) {
                seekBar.setProgress(seekBar.getProgress() + 1000);
            }
            scheduleProgressUpdate();
        }
    };

    private void cancelProgressUpdate() {
        // Every tick uses message code 0, so this drops any pending one.
        progressHandler.removeMessages(0);
    }

    private void scheduleProgressUpdate() {
        // Removing first keeps at most one tick pending, so repeated calls do not make the bar
        // advance faster.
        cancelProgressUpdate();
        progressHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Converts milliseconds to zero-padded mm:ss without wrapping minutes into hours: 125000 gives
     * 02:05 and 3725000 gives 62:05.
     */
    private String formatTime(int timeMs) {
        int seconds = timeMs / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        StringBuilder sb = new StringBuilder();
        sb.append(minutes < 10 ? "0" + minutes : minutes + "").append(":");
        sb.append(seconds < 10 ? "0" + seconds : seconds + "");
        return sb.toString();
    }

    /**
     * Ties the TextureView lifecycle to the player: availability triggers preparePlayer, and
     * destruction detaches and frees the Surface.
     */
    TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            preparePlayer();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Detaches and releases the Surface; returning true lets the TextureView release the
            // SurfaceTexture.
            if (player != null) {
                player.setSurface(null);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the custom exit animation after super has finished the activity.
        overridePendingTransition(R.anim.alpha_in, R.anim.slide_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks before releasing the player, then sets player to null so the later null
        // checks skip it.
        cancelProgressUpdate();
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
        releaseWakeLock();
    }

    private void preparePlayer() {
        // The new Surface is attached before the old one is released, so the player never holds a
        // released Surface.
        Surface oldSurface = surface;
        surface = new Surface(textureView.getSurfaceTexture());
        player.setSurface(surface);
        if (oldSurface != null) {
            oldSurface.release();
        }
        if (!TextUtils.isEmpty(videoPath)) {
            // Remote sources show the spinner and controls and hide the play icon until
            // onPrepared. If setDataSource or prepareAsync throws, the spinner is hidden and a
            // message is shown.
            if (videoPath.startsWith("http")) {
                loadingBar.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                try {
                    player.setDataSource(videoPath);
                    player.prepareAsync();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(MainApplication.getContext(), "视频加载失败！", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(MainApplication.getContext(), "视频加载失败！", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Local paths load without the spinner, and failures here are only logged.
                try {
                    player.setDataSource(videoPath);
                    player.prepareAsync();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // prepareAsync returns before preparation ends; the listeners below handle the events that
        // follow.
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // A completion event is ignored while the spinner shows. Otherwise the video is
                // marked finished, the replay icon is shown and the clock resets to 00:00.
                if (loadingBar.getVisibility() == View.VISIBLE) return;
                playState = 3;
                playButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.big_play));
                Log.d("videoplay", "onCompletion: ");
                playButton.setVisibility(View.VISIBLE);
                cancelProgressUpdate();
                seekBar.setProgress(0);
                currentTimeText.setText(formatTime(0));
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                // Returns false, so the error is not marked as handled here.
                return false;
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                // Buffering start pauses playback and shows the spinner and controls. Buffering
                // end hides the spinner, resumes playback and restarts the auto-hide and ticks.
                // Other info codes return false.
                switch (i) {
                    // 缓冲开始
                    case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        controlsLayout.setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.VISIBLE);
                        iMediaPlayer.pause();
                        playButton.setImageResource(R.drawable.big_play);
                        playState = 2;
                        if (hideTimer != null) {
                            hideTimer.cancel();
                        }
                        cancelProgressUpdate();
                        return true;
                    // 缓冲结束
                    case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        loadingBar.setVisibility(View.GONE);
                        iMediaPlayer.start();
                        playButton.setImageResource(R.drawable.big_pause);
                        playState = 1;
                        if (hideTimer != null) {
                            hideTimer.cancel();
                        }
                        hideTimer = new HideTimer(2000, 1000);
                        hideTimer.setControlsView(controlsLayout);
                        hideTimer.setPlayIconView(playButton);
                        hideTimer.start();
                        scheduleProgressUpdate();
                        return true;

                }
                return false;
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                // Scales the buffered percentage to the seek bar range. The long cast keeps max *
                // percent from overflowing int: a max of 30,000,000 ms at 100% is 3,000,000,000
                // before dividing down to 30,000,000.
                seekBar.setSecondaryProgress((int) ((long) seekBar.getMax() * i / 100));
            }
        });
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
                // i and i1 are the video width and height, so the view keeps the video's aspect
                // ratio.
                textureView.setAspectRatio(i, i1);
            }
        });
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // The duration in milliseconds becomes the seek bar maximum and the total-time
                // label. Playback starts at once with the pause icon showing, the controls visible
                // for two seconds and ticks every second.
                ViewUtil.hide(previewImage);
                long duration = iMediaPlayer.getDuration();
                loadingBar.setVisibility(View.GONE);
                seekBar.setProgress(0);
                seekBar.setMax((int) duration);
                totalTimeText.setText(formatTime((int) duration));
                currentTimeText.setText(formatTime(0));
                playButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.big_pause));
                Log.d("videoplay", "onPrepared: ");
                playButton.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.VISIBLE);
                if (hideTimer != null) {
                    hideTimer.cancel();
                }
                hideTimer = new HideTimer(2000, 1000);
                hideTimer.setControlsView(controlsLayout);
                hideTimer.setPlayIconView(playButton);
                hideTimer.start();
                iMediaPlayer.start();
                scheduleProgressUpdate();
                playState = 1;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with muteAudioFocus(false), which onPause posts.
        AudioUtlis.getInstance().muteAudioFocus(true);
        // If the surface is not ready yet, preparation waits for onSurfaceTextureAvailable.
        // start() below runs only when playback was in progress (playState 1).
        if (textureView.isAvailable() && player == null) {
            preparePlayer();
        } else {
            textureView.setSurfaceTextureListener(surfaceListener);
        }
        if (player != null && playState == 1) {
            player.start();
            // Ticks are restarted here because onPause cancels them.
            scheduleProgressUpdate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses without changing playState, so it stays at 1, which is the value onResume checks
        // before restarting.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        cancelProgressUpdate();
        // The audio-focus call runs 200 ms later through the xUtils task controller instead of
        // right away.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                AudioUtlis.getInstance().muteAudioFocus(false);
            }
        }, 200);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to super; no layout change is made here.
        super.onConfigurationChanged(newConfig);
    }
}
