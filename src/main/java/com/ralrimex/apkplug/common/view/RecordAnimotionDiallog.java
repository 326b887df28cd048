/*
 * Runs a voice-recording dialog with live volume feedback. showVoiceDialog builds a full-screen
 * dialog once per instance, starts AudioRecordUtil recording into a file and starts a thread that
 * polls the volume every 100 ms. Each poll posts to a handler that swaps the dialog image by
 * loudness. When recording stops, the thread can send ISSTOP_ANIMOTION_DIALLOG once to
 * mRecordEndHandler if isSengHandler is set. The dialog's views sit in static fields shared by all
 * instances, and getInstance builds a new instance on every call. Listeners and the OK-button flag
 * must be set before showVoiceDialog because they are read only when the dialog is first built.
 */
package com.ralrimex.apkplug.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.utils.AudioRecordUtil;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.io.File;
import java.io.IOException;

/**
 * 可显示底部确定按钮 需要在调用类中实现onclick接口
 */
public class RecordAnimotionDiallog {
	
	private static RecordAnimotionDiallog instance;
	private Dialog mRecordDialog;
	private static ImageView view;
	private Handler recordHandler;
	private Thread mRecordThread;
	public AudioRecordUtil audioRecordUtil = null;
	private long recordTime = 0;
	private long startSystemTime = 0;
	private long stopSystemTime = 0;
	private int voiceValue = 0;
	/**
	 * True after recordCancel shows the cancel state; the poll thread then stops updating the
	 * volume image.
	 */
	private boolean moveState = false;
	private Handler mRecordEndHandler = null;
	/**
	 * One-shot flag; the poll thread clears it after sending the end message.
	 */
	private boolean isSengHandler = false;
	public static final int ISSTOP_ANIMOTION_DIALLOG=110011;
	private static TextView record_dialog_top_tv;
	private static TextView record_dialog_ok_tv;
	private static View vertical_line ;
	private static TextView mTvRecordDialogTxt ;
	private View.OnClickListener isOkClickListener;
	private View.OnClickListener isSpeakClickListener;

	private boolean isShowOkBtn=false;

	public boolean isShowOkBtn() {
		return isShowOkBtn;
	}

	public void setShowOkBtn(boolean isShowOkBtn) {
		this.isShowOkBtn = isShowOkBtn;
	}

	public View.OnClickListener getIsOkClickListener() {
		return isOkClickListener;
	}

	public void setIsOkClickListener(View.OnClickListener isOkClickListener) {
		this.isOkClickListener = isOkClickListener;
	}

	public View.OnClickListener getIsSpeakClickListener() {
		return isSpeakClickListener;
	}

	public void setIsSpeakClickListener(View.OnClickListener isSpeakClickListener) {
		this.isSpeakClickListener = isSpeakClickListener;
	}



	public boolean isSengHandler() {
		return isSengHandler;
	}

	public void setSengHandler(boolean isSengHandler) {
		this.isSengHandler = isSengHandler;
	}

	public void SetRecordEndHandler(Handler recordHandler) {
		this.mRecordEndHandler = recordHandler;
	}

	/**
	 * Makes a new instance on every call and overwrites the static field, so state does not carry
	 * over between calls.
	 */
	public static RecordAnimotionDiallog getInstance() {

		instance = new RecordAnimotionDiallog();
		return instance;

	}

	public AudioRecordUtil getAudioRecordUtil() {
		return audioRecordUtil;
	}

   public void play(File file){
	   if (audioRecordUtil == null) {
		   audioRecordUtil = AudioRecordUtil.getInstance();
		}
	   audioRecordUtil.play(file);
   }	
   public void setRecognize(boolean b){
	   if (audioRecordUtil == null) {
		   audioRecordUtil = AudioRecordUtil.getInstance();
		}
	   audioRecordUtil.setRecognize(b);
   }
	/**
	 * Nulling the dialog makes the next showVoiceDialog build a new one and read the current
	 * listeners again. Stopping the recording also ends the poll thread's loop.
	 */
	public void stop() {

		moveState = false;

		if (null != mRecordDialog) {
			mRecordDialog.dismiss();
			mRecordDialog = null;
		}
		if (null != audioRecordUtil) {
			
			audioRecordUtil.stopRecording();
			
			
		}

	}

	/**
	 * Measures milliseconds since the last showVoiceDialog start and overwrites recordTime, so a
	 * value from setRecordTime is lost once this is called.
	 */
	public long getRecordTime() {

		stopSystemTime = System.currentTimeMillis();
		recordTime = stopSystemTime - startSystemTime;

		return recordTime;
	}

	public void setRecordTime(long time) {

		recordTime = time;
	}

	/**
	 * 启动录音
	 * 
	 * @param context
	 * @param tempPath
	 */
	public void showVoiceDialog(Context context, String tempPath) {
		
        if (audioRecordUtil == null) {
        	audioRecordUtil =  AudioRecordUtil.getInstance();
		}
		// Listeners and OK-button visibility are applied only here, on first build for this
		// instance.
		if (mRecordDialog == null) {
			mRecordDialog = new Dialog(context);
			mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mRecordDialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			View view = LayoutInflater.
					from(PlugResourceUtil.getContext()).
					inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_voice_record_dialog"), null, false);
			mRecordDialog.setContentView(view);
			RecordAnimotionDiallog.view = (ImageView) mRecordDialog
					.findViewById(PlugResourceUtil.getIdByName("record_dialog_img"));
			mTvRecordDialogTxt = (TextView) mRecordDialog
					.findViewById(PlugResourceUtil.getIdByName("record_dialog_txt"));
			mTvRecordDialogTxt.setOnClickListener(getIsSpeakClickListener());
			record_dialog_top_tv = (TextView) mRecordDialog
					.findViewById(PlugResourceUtil.getIdByName("record_dialog_top_tv"));
			record_dialog_ok_tv=(TextView) mRecordDialog
					.findViewById(PlugResourceUtil.getIdByName("record_dialog_ok_tv"));
			record_dialog_ok_tv.setOnClickListener(getIsOkClickListener());
			vertical_line = mRecordDialog
					.findViewById(PlugResourceUtil.getIdByName("vertical_line"));
			if(isShowOkBtn()){
				vertical_line.setVisibility(View.VISIBLE);
			record_dialog_ok_tv.setVisibility(View.VISIBLE);
			}else{
	        record_dialog_ok_tv.setVisibility(View.GONE);
			vertical_line.setVisibility(View.GONE);
			}
			
		}
		RecordAnimotionDiallog.view.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_recordingicon"));
		RecordAnimotionDiallog.view.setImageDrawable(null);
		moveState = false;
		mTvRecordDialogTxt.setText(PlugResourceUtil.getStringByName("voice_please_speak_tv"));
	    // Creates the volume handler on the calling thread's Looper, so setDialogImage runs on
	    // that thread.
	    init();	
		mRecordDialog.show();
		File voiceFile = new File(tempPath);
		try {
			// A failed file creation is only logged; recording is still started on that path.
			voiceFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		startSystemTime = System.currentTimeMillis();
		audioRecordUtil.startRecord(voiceFile);
		
		recordTimethread();
	}

	public void showWarnToast(String toast, Context context) {
		Toast toastView = new Toast(context);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 20, 20, 20);

		ImageView imageView = new ImageView(context);

		imageView.setImageDrawable(PlugResourceUtil.getDrawableByName("plugcommon_voice_to_short"));
		TextView mTv = new TextView(context);

		mTv.setText(toast);
		mTv.setGravity(Gravity.CENTER);
		mTv.setTextSize(14f);
		mTv.setTextColor(Color.WHITE);

		linearLayout.addView(imageView);
		linearLayout.addView(mTv);
		linearLayout.setGravity(Gravity.CENTER);

		linearLayout.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_voice_record_background"));

		toastView.setView(linearLayout);
		toastView.setGravity(Gravity.CENTER, 0, 0);
		toastView.show();
	}

	/**
	 * A recordTime of 1 only deletes the file. Any other value also sets moveState, shows the
	 * cancel image and text, and leaves the dialog open.
	 */
	public void recordCancel(Context context, int recordTime, String mFileName) {
		if (recordTime == 1) {
			File file = new File(mFileName);

			if (file.exists() || file.isDirectory()) {
				file.delete();
			}

		} else {
			moveState = true;
			File file = new File(mFileName);

			if (file.exists() || file.isDirectory()) {
				file.delete();
			}
			
			view.setImageDrawable(PlugResourceUtil.getDrawableByName("plugcommon_voice_cancel"));
			mTvRecordDialogTxt.setText(PlugResourceUtil.getStringByName("voice_hint_record_canceled"));
		}

	}

	void recordTimethread() {
		mRecordThread = new Thread(recordThread);
		mRecordThread.start();
 
	}

	private Runnable recordThread = new Runnable() {


		@Override
		public void run() {

			// The loop ends when recording stops or audioRecordUtil is null. Each pass sleeps 100
			// ms and then posts one volume update unless the cancel state is showing.
			while (null != audioRecordUtil && audioRecordUtil.isRecording()) {
				try {
					Thread.sleep(100);

					if (!moveState) {
						
						if (audioRecordUtil != null) {
							voiceValue = audioRecordUtil.getVolume();
							LogUtil.d("录音", String.valueOf(voiceValue));
							recordHandler.sendEmptyMessage(1);
						}
					}

				} catch (InterruptedException e) {

					e.printStackTrace();
				}

			}
			// Runs once after the loop; the flag is cleared so a later recording sends nothing
			// unless it is set again.
			if (mRecordEndHandler != null && isSengHandler()) {
				Log.e("RecordAnimotionDiallog", "mRecordEndHandler");
				mRecordEndHandler.sendEmptyMessage(ISSTOP_ANIMOTION_DIALLOG);
				setSengHandler(false);
				
			}


		}

	};

	void setDialogImage() {

		// A zero volume is skipped, since its log would be negative infinity.
		if (voiceValue != 0) {

			// Ten times the base-10 log, truncated. Examples: 5 gives 6 (recording icon), 1000
			// gives 30 (weak, since the 10 to 30 branch is tested first), 5000 gives 36 (during),
			// 200000 gives 53 (strong).
			int vol = (int) (10 * Math.log(voiceValue) / Math.log(10));
			if (vol < 10) {

				view.setImageDrawable(PlugResourceUtil.
						getDrawableByName("plugcommon_recordingicon"));
			} else if (vol >= 10 && vol <= 30) {
				view.setImageDrawable
				(PlugResourceUtil.getDrawableByName("plugcommon_weak"));
			} else if (vol >= 30 && vol <= 50) {

				view.setImageDrawable
				(PlugResourceUtil.getDrawableByName("plugcommon_during"));
			} else if (vol > 50) {
				view.setImageDrawable(PlugResourceUtil.getDrawableByName("plugcommon_strong"));
			}
		}
	}

	private class ShowVolumeHandler extends Handler {

		public void handleMessage(Message msg) {
			Log.i("recordHandler",
					msg.what + "<--->" + System.currentTimeMillis());
			setDialogImage();
		}

	}

	public void init() {
		recordHandler = new ShowVolumeHandler();
	}
	
	
	/**
	 * The null checks cover calls made before any dialog has been built, since these views are set
	 * only in showVoiceDialog.
	 */
	public void settoTopText(String msg){
		if (record_dialog_top_tv != null) {
			record_dialog_top_tv.setText(msg);
		}
		
		
	}
	public void settoBottomText(String msg){
		if (mTvRecordDialogTxt != null) {
			mTvRecordDialogTxt.setText(msg);
		}
	}

}
