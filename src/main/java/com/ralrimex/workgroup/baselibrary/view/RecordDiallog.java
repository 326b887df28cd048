/*
 * Shows a translucent dialog while audio is recorded into one fixed cache file, and lets the user
 * cancel the recording or upload it. startRecordVoice builds the dialog on the first call, creates
 * the Handler, shows the dialog and starts recording. It then starts a polling thread that reads
 * the volume every 100 ms into voiceValue and sends a message to the Handler. The Handler calls
 * setDialogImage, which swaps the dialog image to match the volume level. Cancel stops recording
 * and deletes the file; confirm stops and uploads it, then hands the server path to the listener.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.utils.AudioRecordUtil;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;

import java.io.File;
import java.io.IOException;

public class RecordDiallog implements View.OnClickListener {


    /**
     * Every recording reuses this single path on the external storage root. startRecordVoice,
     * deleteCache and the upload all read it, so each new recording overwrites the last one.
     */
    private String CACHEPATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/cache.pcm";

    private long recordTime = 0;
    private long startSystemTime = 0;
    private long stopSystemTime = 0;

    private Dialog mRecordDialog;
    private AudioRecordUtil audioRecordUtil;

    private Thread mRecordThread;

    private TextView mCancelTxt;
    private TextView mConfirmTxt;
    private ImageView view;

    private Handler recordHandler;

    //当前的音量值
    private int voiceValue = 0;

    private RecordAudioLisenter lisenter;

    /**
     * Builds a new instance on every call and keeps no static reference to it, so callers never
     * share recorder state this way. Each instance keeps its own views.
     */
    static public RecordDiallog getInstance() {
        return new RecordDiallog();
    }

    public AudioRecordUtil getAudioRecordUtil() {
        return audioRecordUtil;
    }

    private String jid;


    public void play(File mFile) {

        if (audioRecordUtil == null) {
            audioRecordUtil = AudioRecordUtil.getInstance();
        }
        audioRecordUtil.play(mFile);


    }

    public void setRecognize(boolean enable) {
        if (audioRecordUtil == null) {
            audioRecordUtil = AudioRecordUtil.getInstance();
        }
        audioRecordUtil.setRecognize(enable);
    }

    public void stop() {
        if (mRecordDialog != null) {
            mRecordDialog.dismiss();
            mRecordDialog = null;
        }
        
        if (audioRecordUtil != null) {
            audioRecordUtil.stopRecording();
        }
    }

    /**
     * The time is measured from startSystemTime to now on each call, so it keeps growing while
     * recording continues. For example, a start at 1000 and a call at 4500 give 3500 ms. The
     * result also overwrites any value stored by setRecordTime.
     */
    public long getRecordTime() {
        stopSystemTime = System.currentTimeMillis();
        recordTime = stopSystemTime - startSystemTime;
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * The listener and jid are replaced on every call, and the confirm click uses the latest
     * values. The dialog and its views are built only the first time.
     */
    public void startRecordVoice(Context context,  RecordAudioLisenter lisenter,String jid) {

        this.lisenter = lisenter;
        this.jid = jid;
        if (audioRecordUtil == null) {
            audioRecordUtil = AudioRecordUtil.getInstance();
        }

        // Once built, the dialog stays bound to the first context passed in until stop() nulls it.
        if (mRecordDialog == null) {
            mRecordDialog = new Dialog(context, R.style.Translucent_NoTitle);
            mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancel, such as the back key, is handled like the cancel text: recording stops and
            // the cache file is deleted.
            mRecordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    stop();
                    deleteCache();
                }
            });
            View view = LayoutInflater.from(context).inflate(
                    R.layout.wc_ku_voice_record_dialog, null);
            mRecordDialog.setContentView(view);
            this.view = (ImageView) mRecordDialog
                    .findViewById(R.id.record_dialog_img);
            mCancelTxt = (TextView) mRecordDialog
                    .findViewById(R.id.record_dialog_txt);
            mCancelTxt.setOnClickListener(this);

            mConfirmTxt = (TextView) mRecordDialog
                    .findViewById(R.id.record_dialog_ok_tv);
            mConfirmTxt.setOnClickListener(this);

        }

        // The icon is reset to the idle image because the previous session may have left a
        // volume-level image in place.
        view.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_recordingicon));
        // The Handler must exist before the polling thread starts, because that thread sends
        // messages to recordHandler.
        init();

        mRecordDialog.show();


        File file = new File(CACHEPATH);
        try {
            // createNewFile returns false if the file already exists. An IOException is only
            // logged, and recording still goes on.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The start time is taken just before recording begins, and getRecordTime measures from
        // this moment.
        startSystemTime = System.currentTimeMillis();
        audioRecordUtil.startRecord(file);

        // The polling loop runs only while isRecording reports true, so it is started after
        // startRecord.
        recordTimethread();

    }


    /**
     * Builds a centred custom toast, with an icon above white 14-size text, for warnings such as a
     * recording that is too short.
     */
    public void showWarnToast(String text, Context context) {
        Toast toast = new Toast(context);
        LinearLayout layout1 = new LinearLayout(context);
        layout1.setOrientation(LinearLayout.VERTICAL);
        layout1.setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_voice_record_background));
        layout1.setPadding(20, 20, 20, 20);

        ImageView iv = new ImageView(context);
        iv.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_voice_to_short));

        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(Color.WHITE);

        layout1.addView(iv);
        layout1.addView(tv);
        layout1.setGravity(Gravity.CENTER);
        layout1.setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_voice_record_background));
        toast.setView(layout1);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    /**
     * Each call creates and starts a new thread running the shared recordThread runnable.
     */
    void recordTimethread() {

        mRecordThread = new Thread(recordThread);
        mRecordThread.start();
    }

    /**
     * 获取音量值，显示图片
     */
    void setDialogImage() {
        // A zero value is skipped because log(0) is negative infinity.
        if (voiceValue == 0)
            return;
        //把音量值转化成DB值
        int db = (int) (10 * Math.log(voiceValue) / Math.log(10));
        if (db < 10) {
            view.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_recordingicon));
        } else if (db >= 10 && db <= 30) {
            view.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_weak));
        } else if (db >= 30 && db <= 50) {
            view.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_during));
        } else if (db > 50) {
            view.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_strong));
        }
    }



    public interface RecordLisenter {
        void getResult(String filepath, long time);
    }

    public interface RecordAudioLisenter {
        void getServerPath(String path);
    }

    /**
     * Handler 处理更新view
     */
    private class ShowVolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Log.i("recordHandler", msg.what + "<--->" + System.currentTimeMillis());
            setDialogImage();
        }
    }

    /**
     * 必须调用才会走消息机制
     */
    public void init() {
        // A no-argument Handler binds to the calling thread's Looper, so init must run on a thread
        // with a Looper for the image updates to reach the dialog.
        recordHandler = new ShowVolumeHandler();
    }


    /**
     * The loop exits as soon as audioRecordUtil is null or no longer recording. An interrupt is
     * only logged, and the loop goes on.
     */
    private Runnable recordThread = new Runnable() {

        @Override
        public void run() {

            while (audioRecordUtil != null && audioRecordUtil.isRecording()) {
                try {
                    Thread.sleep(100);
                    if (audioRecordUtil != null) {
                        voiceValue = audioRecordUtil.getVolume();
                        LogUtil.d("录音", String.valueOf(voiceValue));
                        recordHandler.sendEmptyMessage(1);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    };


    public void deleteCache() {
        File file = new File(CACHEPATH);
        if (file.exists() || file.isDirectory()) {
            file.delete();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel stops recording and throws the file away without calling the listener.
        if (v.getId() == R.id.record_dialog_txt) {
            stop();
            deleteCache();
        } else if (v.getId() == R.id.record_dialog_ok_tv) {
            /*
             * 停止录音 并上传录音文件，返回服务器地址
             */
            stop();
            //上传录音文件
            ServerInterfaceUtil.upload(CACHEPATH, jid, new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(String serverPath) {
                    // If the server path is null, the listener is not called and the cache file is
                    // kept.
                    if (serverPath != null) {
                        if (lisenter != null) {
                            Log.d("xxxx", "语音上传完成" + serverPath);
                            lisenter.getServerPath(serverPath);
                        }
                        deleteCache();
                    }
                }
            });
        }
    }
}
