/*
 * Shows a burn-after-reading bubble with a seconds countdown and a full-screen preview of its
 * content. initViews must run first, then bindMessage for each message. bindMessage builds a key
 * from the packet id plus a right or left suffix and reads the remaining seconds for that key from
 * a shared container. It then shows that state and, for an unread, unrecalled message whose
 * direction is not 1, starts or resumes the countdown. Tapping the bubble pauses the countdown and
 * opens a screenshot-protected dialog for voice, GIF, image or text content; closing it resumes
 * the count. Each animator tick writes the remaining seconds back to the shared container, and at
 * zero the registered listener is told to delete the message.
 */
package com.ralrimex.workgroup.message.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.utils.PlugResourceUtil;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.VoiceStatusBean;
import com.ralrimex.workgroup.baselibrary.util.ContainerUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ImageUtils;
import com.ralrimex.workgroup.baselibrary.util.MessageImpUitl;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.EmotionTextView;
import com.ralrimex.workgroup.baselibrary.view.MessageVoiceSeekBar;
import com.ralrimex.workgroup.message.util.Download;
import com.ralrimex.workgroup.utils.BlurBackGroundBitmap;
import com.ralrimex.workgroup.views.LargeImageView;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.xutils.cache.DiskCacheFile;
import org.xutils.cache.LruDiskCache;
import org.xutils.common.Callback;
import org.xutils.x;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * <p>
 * Description: 阅后即焚消息在列表中显示的view
 * </p>
 */

public class MessageBurnShowView extends RelativeLayout {

    /**
     * 阅后即焚的布局中的组件
     */
    protected TextView timeText;
    protected ImageView burnImage;
    protected FrameLayout contentLayout;

    protected String content;
    protected String packetId;
    protected int contentType;

    /**
     * Remaining seconds per key such as "id&right", shared across views and rebinds, so a recycled
     * view resumes where the countdown stopped. The value 5 doubles as "not started".
     */
    protected Map<String, Integer> burnTimeMap;
    /**
     * At most one countdown runs per view; starting a new one or binding another key cancels the
     * previous one.
     */
    protected ValueAnimator countdownAnimator;
    protected MessageBean message;
    private Bitmap blurBitmap;
    private Context context;
    private int screenWidth;
    private int screenHeight;
    protected IBurnMessageListener burnListener;
    /**
     * 0 selects the "right" key suffix; any other value selects "left".
     */
    protected int msgDirection;
    protected long messageId;

    public MessageBurnShowView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.wc_ku_people_sms_list_fire_layout, this);
    }

    public MessageBurnShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.wc_ku_people_sms_list_fire_layout, this);
    }

    public MessageBurnShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.wc_ku_people_sms_list_fire_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 需要初始化的组件
     *
     * @param context
     */
    protected void initViews(Context context) {
        this.context = context;
        timeText = (TextView) findViewById(R.id.sms_list_fire_time);
        burnImage = (ImageView) findViewById(R.id.sms_list_fire_image);
        contentLayout = (FrameLayout) findViewById(R.id.smsContent_layout_fire_fl);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击进来进入消息预览状态
                showPreviewDialog(packetId);
            }
        });
        screenWidth = CustomViewUtil.getScreenWidth(context);
        screenHeight = CustomViewUtil.getScreenHeight(context);
    }

    /***
     * 绑定消息
     *
     * @param m
     */
    public void bindMessage(MessageBean m) {
        String oldPacketId = packetId;
        this.message = m;
        msgDirection = m.getMsgDirection();

        content = m.getContent();
        packetId = m.getPacketId();
        contentType = m.getContentType();
        messageId = m.getId();

        burnTimeMap = ContainerUtil.getInstance().getMsgBurnTimeContainer();
        String burnKey;
        if (msgDirection == 0)
            burnKey = "right";
        else
            burnKey = "left";

        // Example: packet id "a1" with direction 0 becomes "a1&right". The same id in the other
        // direction becomes "a1&left" and has its own countdown.
        packetId = packetId + "&" + burnKey;
        // A countdown still running for another message must not write to this one.
        if (!packetId.equals(oldPacketId))
            cancelAnimation();
        Integer burnTime = burnTimeMap.get(packetId);
        // A missing, negative or 5 value means no progress is recorded, and a recalled message is
        // also reset; otherwise the stored seconds are shown, e.g. 3 shows 3''.
        if (burnTime == null || burnTime < 0 || burnTime == 5 || m.isRecall == 1) {
            // 重置为默认值
            burnTimeMap.put(packetId, 5);
            timeText.setText("");
            burnImage.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_fire_press));
        } else {
            burnImage.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_fire));
            timeText.setText(burnTime + "''");
        }


        // 未读且未撤回时开始倒计时
        if (msgDirection != 1 && m.getState() == 0 && m.getIsRecall() != 1) {
            burnImage.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_fire));
            updateCountdown();
        }
    }


    /**
     * 取消倒计时动画
     */
    public void cancelAnimation() {
        if (countdownAnimator != null)
            countdownAnimator.cancel();
    }

    /**
     * 预览阅后即焚的视图
     */
    public void showPreviewDialog(final String packetId) {

        if (countdownAnimator != null)
            countdownAnimator.cancel();

        final Dialog dialog = new Dialog(context, PlugResourceUtil.getStyleIdByName("DialogFullScreenStyle"));
        // 删除头部「标题栏」
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 显示全屏
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wc_ku_people_sms_list_activity_burn_show, null);
        // 将原布局的图片当做背景
        blurBitmap = new BlurBackGroundBitmap().myShot((Activity) context);
        view.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
        // 设置点击消失
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);

        /**
         * 初始化组件
         */
        EmotionTextView txtContent = (EmotionTextView) view.findViewById(R.id.sms_list_activity_burn_text);
        ScrollingMovementMethod scrollingMovementMethod = new ScrollingMovementMethod();
        txtContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        final PhotoView pv = (PhotoView) view.findViewById(R.id.sms_list_activity_burn_image);
        MessageVoiceSeekBar seekBar = (MessageVoiceSeekBar) view.findViewById(R.id.sms_list_activity_burn_seekbar);
        final GifImageView gifImageView = (GifImageView) view.findViewById(R.id.sms_list_activity_burn_gif);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        final LargeImageView largeImageView = (LargeImageView)view.findViewById(R.id.show_big_iv);

        // Content type 2 is voice, 5 is GIF, 1 is image; any other type is shown as text.
        if (contentType == 2) {       /// 语音消息
            txtContent.setVisibility(GONE);
            seekBar.setVisibility(VISIBLE);
            pv.setVisibility(GONE);
            // With a local path the seek bar plays that file, and if the file is not there yet the
            // remote content is downloaded to it for the seek bar. Without a local path the
            // content string itself is passed as the path.
            if (message.getLocalPath() != null) {
                seekBar.setPath(message.getLocalPath(), -1, new VoiceStatusBean());
                seekBar.setMessage(message);
                // 判断文件是否存在
                File f = new File(message.getLocalPath());
                if (!f.exists()) {
                    MessageImpUitl impUitl = new MessageImpUitl();
                    // 开始下载
                    impUitl.saveVoiceMessageToLocal(message.content, message.getLocalPath(), seekBar);
                }
            } else {
                seekBar.setPath(message.getContent(), -1, new VoiceStatusBean());
                seekBar.setMessage(message);
            }
        } else if (contentType == 5) {    //GIF
            txtContent.setVisibility(GONE);
            seekBar.setVisibility(GONE);
            pv.setVisibility(GONE);
            gifImageView.setVisibility(VISIBLE);

            // Width fills the screen and height keeps the aspect ratio, e.g. screen 1080 wide and
            // a 400x300 GIF give 1080*300/400 = 810. The long cast keeps the product from
            // overflowing int, and an unreadable size gives height 0.
            File file = new File(message.getLocalPath());
            if (file.exists()) {     //文件存在
                // 加载gif
                int w = ImageUtils.getImageWidth(message.getLocalPath());
                int h = ImageUtils.getImageHeight(message.getLocalPath());
                int height = 0;
                if (w > 0 && h > 0) {
                    height = (int) ((long) screenWidth * h / w);
                }
                ViewGroup.LayoutParams layoutParams = gifImageView.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = height;
                gifImageView.setLayoutParams(layoutParams);
                gifImageView.setAdjustViewBounds(false);
                try {
                    GifDrawable gifFromFile = new GifDrawable(message.getLocalPath());
                    gifImageView.setImageDrawable(gifFromFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {      // 文件不存在 下载
                ViewUtil.show(progressBar);
                // Once the download succeeds, the same sizing and decoding run on the saved file;
                // only the success case is handled.
                Download.downloadGif(message, new Download.downloadGifLisenter() {
                    @Override
                    public void isDone(boolean isDone) {
                        if (isDone) {                // 下载成功
                            ViewUtil.hide(progressBar);
                            int w = ImageUtils.getImageWidth(message.getLocalPath());
                            int h = ImageUtils.getImageHeight(message.getLocalPath());
                            int height = 0;
                            if (w > 0 && h > 0) {
                                height = (int) ((long) screenWidth * h / w);
                            }
                            ViewGroup.LayoutParams layoutParams = gifImageView.getLayoutParams();
                            layoutParams.width = screenWidth;
                            layoutParams.height = height;
                            gifImageView.setLayoutParams(layoutParams);
                            gifImageView.setAdjustViewBounds(false);
                            try {
                                GifDrawable gifFromFile = new GifDrawable(message.getLocalPath());
                                gifImageView.setImageDrawable(gifFromFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } else if (contentType == 1) {   /// 图片消息
            txtContent.setVisibility(GONE);
            seekBar.setVisibility(GONE);
            pv.setVisibility(VISIBLE);
            ViewUtil.show(progressBar);

            // xUtils loads the content string, a URL or a local path, with the chat image cache
            // options; the progress bar shows until success.
            x.image().bind(pv, content, SingleBitmapUtils.getSingleChatCacheOptions(context), new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    ViewUtil.hide(progressBar);
                    // 图片比例远高于屏幕时用大图控件显示
                    Bitmap bitmap = ((BitmapDrawable) result).getBitmap();
                    float bitmapProportion = (bitmap.getHeight() * 1.0f) / (bitmap.getWidth() * 1.0f);
                    float screenProportion = (float) CustomViewUtil.getScreenHeight(context) / (float) CustomViewUtil
                            .getScreenWidth(context);
                    // Example: screen 1920/1080 ≈ 1.78. An image of 1000x3000 has ratio 3.0, which
                    // exceeds the screen ratio by more than 0.5, so it goes to the large image
                    // view.
                    if (bitmapProportion - screenProportion > 0.5) {
                        if (largeImageView != null) {
                            ViewUtil.hide(pv);
                            ViewUtil.show(largeImageView);
                            // For http URLs the large view is given the file the loader wrote into
                            // the chat image disk cache; other content is already a local path.
                            if (content.startsWith("http")) {
                                try {
                                    DiskCacheFile cacheFile = LruDiskCache.getDiskCache(SingleBitmapUtils.mChatImageCacheDirName)
                                            .getDiskCacheFile(content);
                                    if (cacheFile != null) {
                                        largeImageView.setImageLocalPath(cacheFile.getAbsolutePath());
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                largeImageView.setImageLocalPath(content);
                            }
                        }
                    } else {
                        // A bitmap smaller than the screen in both sizes but over half of it in
                        // one is scaled up by the smaller factor. Example: 800x600 on a 1080x1920
                        // screen gives x 1.35 and y 3.2, so it is scaled by 1.35 to 1080x810.
                        // Other bitmaps are fitted with CENTER_INSIDE.
                        if (bitmap.getWidth() < screenWidth && bitmap.getHeight() < screenHeight
                                && (bitmap.getWidth() > screenWidth / 2 || bitmap.getHeight() > screenHeight / 2)) {
                            float xScale = ((float) screenWidth) / bitmap.getWidth();
                            float yScale = ((float) screenHeight) / bitmap.getHeight();
                            Matrix matrix = new Matrix();
                            float s = xScale < yScale ? xScale : yScale;
                            matrix.postScale(s, s);
                            Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                    bitmap.getHeight(), matrix, true);
                            bitmap = bitmap2;
                        } else {
                            pv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }
                        pv.setImageBitmap(bitmap);
                        pv.enable();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    pv.disenable();
                    pv.setImageResource(R.drawable.wc_ku_people_sms_image_load_fail);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

            // A tap on the image closes the dialog, because the image view takes the touch before
            // the background does.
            pv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        } else {   // 文本消息
            txtContent.setVisibility(VISIBLE);
            seekBar.setVisibility(GONE);
            pv.setVisibility(GONE);
            txtContent.setText(content);
        }

        // 显示
        dialog.show();
        // 关闭监听
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (message.getState() == 0 && message.getIsRecall() != 1) {
                    burnImage.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_fire));
                    updateCountdown();
                }
            }
        });
    }

    /***
     * 倒计时结束时删除消息的回调
     */
    public interface IBurnMessageListener {
        void deleteMessage(String packetId, int msgDirection);
    }

    /**
     * 消息删除监听器
     */
    public void setBurnMessageListener(IBurnMessageListener listener) {
        burnListener = listener;
    }

    /**
     * 刷新「阅后即焚」
     */
    public void updateCountdown() {

        Integer burnTime = burnTimeMap.get(packetId);
        int startTime = 5;
        if (burnTime != null && burnTime >= 0 && burnTime != 5) {
            startTime = burnTime;
        }

        setTextTimeShow(startTime);
    }

    /**
     * 刷新动画
     */
    public void setTextTimeShow(int countdownTime) {
        if (countdownAnimator != null)
            countdownAnimator.cancel();

        countdownAnimator = ValueAnimator.ofInt(countdownTime, 0);
        countdownAnimator.setDuration(countdownTime * 1000);
        // 匀速
        countdownAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // IntEvaluator truncates toward zero. For a 5-second run the value shows 4 right
                // after start and reaches 0 after 4 seconds. The animator is then cancelled, so the
                // message is deleted once.
                Integer animatedValue = (Integer) animation.getAnimatedValue();
                timeText.setText(animatedValue + "''");
                //更新view
                burnTimeMap.put(packetId, animatedValue);
                // The animator is cancelled before the callback so no later tick deletes again.
                // The direction comes back from the key suffix, e.g. "a1&right" calls
                // deleteMessage("a1", 0).
                if (animatedValue <= 0 && burnListener != null) {
                    animation.cancel();
                    int direction = packetId.split("&")[1].equals("right") ? 0 : 1;
                    burnListener.deleteMessage(packetId.split("&")[0], direction);
                }
            }
        });

        countdownAnimator.start();
    }

}
