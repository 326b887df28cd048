/*
 * Builds a bottom popup where the user records a voice sample by holding a panel and draws a
 * gesture, and keeps the current recording path and gesture for the caller to read back. init
 * inflates the layout and initView binds the views and click listeners. setGestureLibraryPath must
 * be called before any gesture is drawn, because the gesture listener reads mGestureLibrary. A
 * press on the bottom panel starts a new .pcm recording; on release the panel either keeps it,
 * after VoiceMatchUtil.match returns 0, or restores the previous paths. invilidataView re-derives
 * the icons and delete buttons from mRecordPath, mIsDelete and mGesture after every change.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.DialogTitle;
import com.ralrimex.apkplug.utils.FileCacheUtils;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;
import com.ralrimex.apkplug.utils.VoiceMatchUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Popup window that holds the voice and gesture state for one editing session; callers read the
 * results through getRecordPath, getGesture and isVoiceDelete.
 */
public class VoiceAndGesturePanel extends AnimatedPopupWindow {

    private View mView;
    private ImageView mGestureImageView;
    private TextView mGestureHintText;
    private TextView mTopHintTextView;

    private ImageView mTopVoiceImageView;

    private GestureOverlayView mGestureOverlayView;
    private GestureLibrary mGestureLibrary;

    private ImageView mBottomVoiceImageView;
    private TextView mBottomTextView;
    private View mBottomPanel;
    private ImageView mDeleteVoice;
    private ImageView mDeleteGesture;

    private DialogTitle mTitle;

    private String mRecordPath; // 设置参数的路径和临时存储的路径
    private String mTempRecordPath;
    /**
     * Snapshot of mRecordPath taken on each ACTION_DOWN, so a rejected or too short take can put
     * the previous recording back.
     */
    private String mOldRecordPath;
    /**
     * Snapshot of mTempMatchPath taken with mOldRecordPath, so the match path can be put back
     * together with the recording path.
     */
    private String mOldRecordMatchPath;
    /**
     * Path given to setVoicePath. The success branch of the touch listener never deletes a file at
     * this path, even after a newer take replaces it.
     */
    private String mOrignalRecordPath;

    /**
     * Match output path of the latest take, without the .pcm extension.
     */
    private String mTempMatchPath;

    /**
     * Set only by the voice delete button and cleared only when a new take matches with result 0.
     * The recording file itself is not removed; the flag only hides it from playback and from the
     * icons.
     */
    private boolean mIsDelete = false;

    /**
     * Y coordinate of the last ACTION_DOWN on the bottom panel, used to measure how far the finger
     * has slid.
     */
    private float downY;

    /**
     * Lets the caller tell a voice the user marked as deleted apart from one that is still kept,
     * since the path stays set in both cases.
     */
    public boolean isVoiceDelete() {
        return mIsDelete;
    }

    private Context mContext;
    private RecordAnimotionDiallog mRecordUtilAnimotion;

    private Gesture mGesture;

    private String mPath; // 手势特征库的路径

    public VoiceAndGesturePanel(Context context) {
        super(context);
        init(context);
    }

    public VoiceAndGesturePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public VoiceAndGesturePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout is inflated through PlugResourceUtil's context, while the passed context is kept
     * in mContext for toasts and the record dialog.
     */
    private void init(Context context) {
        mContext = context;
        mView = LayoutInflater.from(PlugResourceUtil.getContext())
                .inflate(PlugResourceUtil
                        .getLayoutIdByName("plugcommon_voice_gesture_popupwindow_layout"), null);

        setContentView(mView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(PlugResourceUtil.getStyleIdByName("AnimPopupWindowStyle"));
        // update() applies the size, focus and animation settings to the window before the views
        // are bound.
        update();
        initView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initView() {
        // The same record helper handles recording, playback and cancel calls for every handler
        // below.
        mRecordUtilAnimotion = RecordAnimotionDiallog.getInstance();
        mGestureImageView = (ImageView) mView.findViewById(PlugResourceUtil
                .getIdByName("top_gesture_button"));
        mDeleteGesture = (ImageView) mView.findViewById(PlugResourceUtil
                .getIdByName("top_gesture_delete_button"));
        mDeleteVoice = (ImageView) mView.findViewById(PlugResourceUtil
                .getIdByName("top_voice_delete_button"));
        mTopVoiceImageView = (ImageView) mView.findViewById(PlugResourceUtil
                .getIdByName("top_voice_button"));
        mTopHintTextView = (TextView) mView.findViewById(PlugResourceUtil
                .getIdByName("top_number_text"));
        mTitle = (DialogTitle) mView.findViewById(PlugResourceUtil.getIdByName("alertTitle"));
        mGestureOverlayView = (GestureOverlayView) mView.findViewById(PlugResourceUtil
                .getIdByName("add_number_gesture_view"));
        // With fading off, the stroke stays drawn on the overlay after the finger lifts, so the
        // user sees the gesture that was accepted or rejected.
        mGestureOverlayView.setFadeEnabled(false);
        mGestureHintText = (TextView) mView.findViewById(PlugResourceUtil
                .getIdByName("gesture_hint_text"));
        mBottomVoiceImageView = (ImageView) mView
                .findViewById(PlugResourceUtil.getIdByName("bottom_voice_button"));
        mBottomTextView = (TextView) mView.findViewById(PlugResourceUtil
                .getIdByName("bottom_voice_text"));
        mBottomPanel = mView.findViewById(PlugResourceUtil.getIdByName("bottom_panel"));
        // Creates the voiceInfoCache directory up front, because each press on the bottom panel
        // records into a new file there.
        File file = new File(FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath(
                "voiceInfoCache"));
        if (!file.exists()) {
            file.mkdirs();
        }

        mBottomPanel.setOnTouchListener(new VoiceTouchListener());

        mTopVoiceImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Playback needs a set path to an existing file that is not marked deleted. A file
                // that exists but is marked deleted gets no playback and no toast.
                if (mRecordPath != null) {
                    File file = new File(mRecordPath);
                    if (file.exists()) {
                        if (!mIsDelete) {
                            mRecordUtilAnimotion.play(file);
                        }
                    } else {
                        Toast.makeText(mContext, PlugResourceUtil
                                        .getStringByName("voice_hint_no_voice_file"),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, PlugResourceUtil
                            .getStringByName("voice_hint_no_voice_file"), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        mDeleteGesture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the thumbnail, the field and the overlay together keeps the drawn
                // stroke from reappearing when switchVGPanel restores mGesture.
                if (mGesture != null) {
                    setGestureImageView(null);
                    mGesture = null;
                    mGestureOverlayView.clear(false);
                    invilidataView();
                }
            }
        });

        mDeleteVoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a voice that is actually set can be marked deleted. invilidataView runs in
                // either case, so the buttons are refreshed anyway.
                if (mRecordPath != null) {
                    mIsDelete = true;
                    mTopVoiceImageView.setImageDrawable(PlugResourceUtil
                            .getDrawableByName("plugcommon_sound"));
                }

                invilidataView();
            }
        });
    }

    /**
     * Recomputes the voice icon and both delete buttons from the current state. The voice delete
     * button is enabled only when mRecordPath names an existing file and mIsDelete is false. The
     * gesture delete button is enabled only when mGesture is set.
     */
    public void invilidataView() {
        if (mRecordPath != null) {
            File file = new File(mRecordPath);
            // A path whose file is missing is shown the same as no voice at all.
            if (!file.exists() || mIsDelete) {

                mTopVoiceImageView.setImageDrawable(PlugResourceUtil
                        .getDrawableByName("plugcommon_sound"));
                mDeleteVoice.setEnabled(false);
                mDeleteVoice.setImageDrawable(PlugResourceUtil
                        .getDrawableByName("plugcommon_delete_no_information"));
            } else {
                if (file.exists() && !mIsDelete) {
                    mTopVoiceImageView.setImageDrawable(PlugResourceUtil
                            .getDrawableByName("plugcommon_recordsound"));
                    mDeleteVoice.setImageDrawable(PlugResourceUtil
                            .getDrawableByName("plugcommon_delete"));
                    mDeleteVoice.setEnabled(true);

                }
            }

        }

        // Second pass for the null path case, which the file check above skips. A deleted voice is
        // handled here as well, to the same result.
        if (mRecordPath == null || mIsDelete) {
            mTopVoiceImageView.setImageDrawable(PlugResourceUtil
                    .getDrawableByName("plugcommon_sound"));
            mDeleteVoice.setEnabled(false);
            mDeleteVoice.setImageDrawable(PlugResourceUtil
                    .getDrawableByName("plugcommon_delete_no_information"));
        }

        if (mGesture == null) {
            mDeleteGesture.setEnabled(false);
            mDeleteGesture.setImageDrawable(PlugResourceUtil
                    .getDrawableByName("plugcommon_delete_no_information"));
        } else {
            mDeleteGesture.setEnabled(true);
            mDeleteGesture
                    .setImageDrawable(PlugResourceUtil.getDrawableByName("plugcommon_delete"));
        }

    }

    /**
     * 设置手势特征库的路径
     */
    public GestureLibrary setGestureLibraryPath(String path) {
        // If load() fails, an empty file is created at the path so that later saves by the caller
        // have a file to write to.
        mPath = path;
        if (mPath != null) {
            mGestureLibrary = GestureLibraries.fromFile(mPath);
            if (!mGestureLibrary.load()) {
                File f = new File(mPath);
                try {
                    f.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Listeners are only attached here, so until this is called with a non-null path,
            // drawing on the overlay neither records nor checks a gesture.
            mGestureOverlayView.addOnGesturePerformedListener(new VGPerformedGestureListener());
            mGestureOverlayView.addOnGestureListener(new VGGestureListener());
            return mGestureLibrary;
        }
        LogUtil.e("AnimatedPopupWindow", "set gesturelibrary path first");
        return null;
    }

    /**
     * Toggles the popup: it shows it anchored to the bottom of v's window, or dismisses it when it
     * is already showing.
     */
    public void switchVGPanel(View v) {
        if (!isShowing()) {
            try {
                this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Redraws the stored gesture on the overlay after showing, so reopening the panel
            // shows the last accepted stroke.
            if (mGesture != null) {
                mGestureOverlayView.setGesture(mGesture);
            }
        } else {
            dismiss();
        }
    }

    /**
     * Records the starting voice path both as the current path and as mOrignalRecordPath, which
     * protects that file from deletion when a new take succeeds.
     */
    public void setVoicePath(String path) {
        mRecordPath = path;
        mOrignalRecordPath = path;
        invilidataView();
    }

    public GestureOverlayView getGestureOverlayView() {
        return mGestureOverlayView;
    }

    public void closeVGPanel(View v) {
        if (isShowing()) {
            dismiss();
        }
    }

    public Gesture getGesture() {
        return mGesture;
    }

    /**
     * The gesture must be non-null, since it is rendered right away. The thumbnail is 50 by 50
     * with a 12 pixel inset, the same as the one made in onGestureEnded.
     */
    public void setGesture(Gesture mGesture) {
        this.mGesture = mGesture;
        Bitmap bitmap = mGesture.toBitmap(50, 50, 12, Color.rgb(55, 160, 136));
        setGestureImageView(bitmap);
        invilidataView();
    }

    public void setVGTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setVGTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setGestureHintText(int resid) {
        mGestureHintText.setText(resid);
    }

    public void setGestureHintText(CharSequence hintes) {
        mGestureHintText.setText(hintes);
    }

    public void setBottomText(int resId) {
        mBottomTextView.setText(resId);
    }

    public void setBottomText(CharSequence content) {
        mBottomTextView.setText(content);
    }

    public void setGestureImageView(Bitmap bitmap) {
        mGestureImageView.setImageBitmap(bitmap);
    }

    public void setTopVoiceImageView(int resId) {
        mTopVoiceImageView.setImageResource(resId);
    }

    public void setTopVoiceImageView(Drawable drawable) {
        mTopVoiceImageView.setImageDrawable(drawable);
    }

    public void setBottomVoiceImageView(int resId) {
        mBottomVoiceImageView.setImageResource(resId);
    }

    public void setBottomVoiceImageView(Drawable drawable) {
        mBottomVoiceImageView.setImageDrawable(drawable);
    }

    class VGGestureListener implements GestureOverlayView.OnGestureListener {

        @Override
        public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
        }

        @Override
        public void onGesture(GestureOverlayView overlay, MotionEvent event) {
        }

        /**
         * Checks each finished stroke against the loaded library before accepting it. Example: a
         * stroke of length 80 is under 100 and only shows the too-short hint. A stroke of length
         * 250 whose best prediction scores 4.2 is over 3.5, so it only shows the add hint and is
         * not stored. A stroke of length 250 scoring 2.0 becomes mGesture and gets a thumbnail.
         */
        @Override
        public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
            Gesture gesture = overlay.getGesture();
            // recognize returns predictions ordered by score, so the first one is the closest
            // stored gesture.
            ArrayList<Prediction> predictions = mGestureLibrary.recognize(gesture);
            Prediction prediction = null;
            if (!predictions.isEmpty()) {
                prediction = predictions.get(0);
            }
            if (gesture.getLength() < 100.0f) {

                mTopHintTextView.setText(PlugResourceUtil
                        .getStringByName("voice_gesture_add_isshort"));
            } else if (prediction != null && prediction.score > 3.5) {
                mTopHintTextView
                        .setText(PlugResourceUtil.getStringByName("voice_gesture_add_hint"));
            } else {
                mTopHintTextView.setText("");
                Bitmap bitmap = gesture.toBitmap(50, 50, 12, Color.rgb(55, 160, 136));
                setGestureImageView(bitmap);
                mGesture = gesture;
                mDeleteGesture.setVisibility(View.VISIBLE);
            }

            invilidataView();
        }

        @Override
        public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
        }

    }

    class VGPerformedGestureListener implements GestureOverlayView.OnGesturePerformedListener {

        @Override
        public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        }
    }

    /**
     * Drives one recording per press. DOWN starts a new file, MOVE may cancel it, and UP decides
     * whether to keep it. Returning true for every event keeps this view receiving the MOVE and UP
     * events of the same press.
     */
    public class VoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, final MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    // The previous paths are saved before mRecordPath is replaced, because every
                    // failing branch on ACTION_UP restores from them.
                    mOldRecordPath = mRecordPath;
                    mOldRecordMatchPath = mTempMatchPath;
                    // Each take gets a fresh name from the current millisecond time, so earlier
                    // recordings are not overwritten while they may still be restored.
                    mRecordPath = FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath(
                            "voiceInfoCache")
                            + File.separator + System.currentTimeMillis() + ".pcm";
                    mRecordUtilAnimotion.showVoiceDialog(mContext, mRecordPath);
                    // This keeps the last attempted path even after mRecordPath is set back to
                    // the earlier recording by a failed match or a short take.
                    mTempRecordPath = mRecordPath;
                    mBottomPanel
                            .setBackgroundDrawable(PlugResourceUtil
                                    .getDrawableByName("plugcommon_list_selector_background_longpress"));
                    break;
                case MotionEvent.ACTION_UP:

                    long recordTime = mRecordUtilAnimotion.getRecordTime();
                    Log.e("录音时间", "录音时间" + recordTime);
                    // A take whose record time is under 1000 is cancelled with mode 1, and
                    // mRecordPath goes back to the earlier recording.
                    if (recordTime < 1000) {
                        mRecordUtilAnimotion.stop();
                        mRecordUtilAnimotion.showWarnToast(
                                PlugResourceUtil.getStringByName("voice_hint_too_short"),
                                mContext);
                        mRecordUtilAnimotion.recordCancel(mContext, 1, mRecordPath);
                        mRecordPath = mOldRecordPath;
                    } else {
                        // If no file was written at the new path, the take is dropped and the
                        // previous path is restored without matching.
                        File file = new File(mRecordPath);
                        if (file.exists()) {
                            mRecordUtilAnimotion.stop();
                            File matchFile = new File(FileCacheUtils.getInstance()
                                    .getSavePerpetualFileDirectoryPath("voiceInfoMatchCache"));
                            if (!matchFile.exists()) {
                                matchFile.mkdirs();
                            }
                            // Derives the match output path. For example,
                            // .../voiceInfoCache/<millis>.pcm becomes
                            // .../voiceInfoMatchCache/<millis>.pcm, and dropping the last four
                            // characters gives .../voiceInfoMatchCache/<millis>. replace changes
                            // every occurrence of voiceInfoCache in the path.
                            String savePath = mRecordPath.replace("voiceInfoCache",
                                    "voiceInfoMatchCache");
                            savePath = savePath.substring(0, savePath.length() - 4);
                            // This is set before matching and is kept when the match ends with a
                            // code other than 1001 or 1002, so getTempMatchRecordPath can name a
                            // file that was never written.
                            mTempMatchPath = savePath;
                            int result = VoiceMatchUtil.match(mContext, mRecordPath, savePath);
                            switch (result) {
                                // Result 0 keeps the new take: it clears the delete flag and
                                // removes the previous take and its match file, unless that
                                // previous take is the path passed to setVoicePath.
                                case 0:
                                    mIsDelete = false;
                                    if (mOldRecordPath != null
                                            && !mOldRecordPath.equals(mOrignalRecordPath)) {
                                        File file2 = new File(mOldRecordPath);
                                        if (file2.exists()) {
                                            file2.delete();
                                        }
                                    }

                                    if (mOldRecordMatchPath != null && mOldRecordPath != null
                                            && !mOldRecordPath.equals(mOrignalRecordPath)) {
                                        File file2 = new File(mOldRecordMatchPath);
                                        if (file2.exists()) {
                                            file2.delete();
                                        }
                                    }
                                    break;
                                // Result 1001 removes the new take and its match output, restores
                                // both previous paths and shows the too-short message. Result 1002
                                // below does the same with the failure message.
                                case 1001:
                                    if (!TextUtils.isEmpty(mRecordPath)) {
                                        File temRecord = new File(mRecordPath);
                                        if (temRecord.exists()) {
                                            temRecord.delete();
                                        }
                                        mRecordPath = mOldRecordPath;
                                        mTempMatchPath = mOldRecordMatchPath;
                                    }

                                    if (!TextUtils.isEmpty(savePath)) {
                                        File temMacth = new File(savePath);
                                        if (temMacth.exists()) {
                                            temMacth.delete();
                                        }
                                    }
                                    Toast.makeText(mContext,
                                            PlugResourceUtil.getStringByName("voice_hint_too_short"),
                                            Toast.LENGTH_SHORT).show();
                                    break;
                                case 1002:
                                    if (!TextUtils.isEmpty(mRecordPath)) {
                                        File temRecord = new File(mRecordPath);
                                        if (temRecord.exists()) {
                                            temRecord.delete();
                                        }

                                        mRecordPath = mOldRecordPath;
                                        mTempMatchPath = mOldRecordMatchPath;
                                    }
                                    if (!TextUtils.isEmpty(savePath)) {
                                        File temMacth = new File(savePath);
                                        if (temMacth.exists()) {
                                            temMacth.delete();
                                        }
                                    }
                                    Toast.makeText(mContext,
                                            PlugResourceUtil
                                                    .getStringByName("voice_hint_get_voice_failer"),
                                            Toast.LENGTH_SHORT).show();
                                    break;
                            }

                        } else {
                            mRecordUtilAnimotion.stop();
                            mRecordPath = mOldRecordPath;
                        }
                    }
                    // Refreshes the icons on every release, whichever branch ran, and puts the
                    // panel back to its normal background.
                    invilidataView();
                    mBottomPanel.setBackgroundDrawable(PlugResourceUtil
                            .getDrawableByName("plugcommon_list_selector_background_normal"));
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentY = event.getY();

                    // A slide of more than 150 pixels in either direction cancels with mode 0. For
                    // example, pressing at y 400 and moving to y 230 gives a distance of 170,
                    // which cancels. The MOVE events after that call recordCancel again as long as
                    // the finger stays past the limit.
                    float disY = Math.abs(currentY - downY);
                    if (disY > 150) {
                        mRecordUtilAnimotion.recordCancel(mContext, 0, mRecordPath);
                    }

                    break;
            }
            return true;
        }
    }

    /**
     * Path of the last attempted take, including one that was later rejected and whose file may
     * already be deleted.
     */
    public String getTempRecordPath() {
        return mTempRecordPath;
    }

    public String getTempMatchRecordPath() {
        return mTempMatchPath;
    }

    /**
     * Every branch yields the current mRecordPath, which goes back to the earlier recording after
     * a rejected match.
     */
    public String getRecordPath() {
        // With no press made since setVoicePath, mOldRecordPath is still null and the starting
        // path is returned as it was set.
        if (mOldRecordPath == null) {
            return mRecordPath;
        }
        if (mRecordPath != null && mRecordPath.equals(mOrignalRecordPath)) {
            return mOrignalRecordPath;
        }
        return mRecordPath;
    }

}
