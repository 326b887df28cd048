/*
 * Runs a full-screen voice-recording dialog. Each of the three showVoiceFullScreenDialog variants
 * sets the shared mode flags, listeners and duration limit, inflates and shows the dialog, and
 * then starts an AMR_NB MediaRecorder and a background thread. That thread samples loudness every
 * 150 ms and posts it to the waveform view, while a Timer updates an mm:ss label once per second.
 * stop() releases the recorder, interrupts the thread, cancels the animator and timer, and sets
 * recordTime from wall-clock timestamps; the dialog's dismiss listener calls it as well as the
 * button handlers. The onClick handler and the max-duration alert then either hand the file to a
 * RecrodFullScreenListener, upload it through ServerInterfaceUtil and report the server path to a
 * RecordDiallog listener, or discard it. All of this state sits in one lazily created instance, so
 * callers share the same recorder, dialog and flags.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.util.AudioUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ProgressDailogUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingletonMediaPlayer;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.dsp.VoiceRecorder;
import com.ralrimex.workgroup.dsp.TransformParams;
import com.ralrimex.workgroup.voice.dsp.SoundTouchJni;

import debug.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The instance is the click listener for every button in the recording dialog, so each button id
 * is handled in the single onClick method below.
 */
public class RecordUtilAnimotion implements View.OnClickListener {

	/**
	 * Value of recordState that keeps the amplitude loop running; stop() sets recordState to 0,
	 * which ends the loop after its current sleep.
	 */
	private static final int RECORD_ON = 1;

	/**
	 * Created with no looper argument, so it is bound to the looper of the thread that builds the
	 * instance; the recorder info callback and the voice-changing worker post to it.
	 */
	private Handler recordHandler = new Handler();

	/**
	 * Shared object returned by getInstance; it is created on the first call and not replaced
	 * anywhere in this class.
	 */
	private static RecordUtilAnimotion instance;
	// 录音动画板
	private WaveformView mWaveformBigView;
	private WaveformView mWaveformMiniView;

	/**
	 * Milliseconds between recorder start and the latest stop() call, written by stop() and passed
	 * to the listeners as the clip length.
	 */
	private int recordTime = 0;

	private RecrodFullScreenListener mRecrodFullScreenListener;

	/**
	 * Taken just after MediaRecorder.start succeeds. For example, a start at 1,000,000 and a stop
	 * at 1,012,500 give a recordTime of 12500.
	 */
	private long startSystemTime = 0L;

	/**
	 * Taken on every stop() call, including a second call from the dismiss listener, so recordTime
	 * reflects the last call.
	 */
	private long stopSystemTime = 0L;

	private Context mContext;

	/**
	 * Either RECORD_ON or 0; read by the amplitude thread as its loop condition.
	 */
	private int recordState = 0;

	/**
	 * Last amplitude written by the sampling thread and read by the runnable it posts to the main
	 * looper.
	 */
	private int voiceValue = 0;

	/**
	 * While true, the amplitude loop keeps sleeping but neither samples nor posts; recordCancel
	 * with a type other than 1 sets it, and stop() clears it when a recorder exists.
	 */
	private boolean moveState = false;

	/**
	 * Receives only the server path after an upload, used when isNeedRecordTime is false.
	 */
	private RecordDiallog.RecordAudioLisenter mAudioLisenter;

	/**
	 * Receives the server path together with recordTime after an upload, used when
	 * isNeedRecordTime is true.
	 */
	private RecordDiallog.RecordLisenter mRecordLisenter;

	/**
	 * True in the two listener-based dialog variants; on confirm it selects the upload path over
	 * RecrodFullScreenListener.sendVoice.
	 */
	private boolean isUploadVoice = false;

	/**
	 * Chooses which upload listener gets the result: false selects mAudioLisenter, true selects
	 * mRecordLisenter with the duration.
	 */
	private boolean isNeedRecordTime = false;

	private Timer timer;

	/**
	 * Every show variant sets this true; it gates the elapsed-time label and the max-duration
	 * alert.
	 */
	private boolean isBigDialog = true;

	/**
	 * When true, the amplitude loop does not query the recorder and forwards voiceValue unchanged;
	 * when false, it reads getMaxAmplitude and converts the value to a logarithmic scale.
	 */
	private boolean isXxtxVoiceRecord = true;

	private MediaRecorder mMediaRecorder;

	private ValueAnimator mValueAnimator;
	private Thread mRecordThread;

	// 最大录音时长
	private int MAX_TIME = 4 * 60 * 60 * 1000;

	/**
	 * Passed to ServerInterfaceUtil.upload together with the recorded file.
	 */
	private String mjid;

	private ImageView mRecordDialogCancel;

	private ImageView mRecordDialogSend;

	private ImageView mRecordDialogSendBurn;

	/**
	 * Output file of the current recording: the caller's file name with its extension text
	 * replaced by amr.
	 */
	private String mRecordPath;

	private Dialog mVoiceTouchDialog;

	private Dialog mRecordDialog;

	private VoiceRecorder mVoiceRecorder;

	/**
	 * Note mode hides the cancel and send buttons, shows the note confirm and cancel layout, and
	 * switches the max-duration alert to save or cancel.
	 */
	private boolean isForNote = false;

	private LinearLayout mNoteRecordLayout;

	private ImageView mNoteRcordDialogCancel;

	private ImageView mNoteRcordDialogOk;

	private boolean isBurn = false;

	private View mSendLayout;

	private View mSendFireLayout;

	/**
	 * Forwarded to sendVoice. The normal, burn and pitch-change send paths call the listener only
	 * while it is 0, and the note handlers reset it to 0.
	 */
	private int sendType;

	/**
	 * Builds a new MessageVoiceTouchView on each call; the caller can hand it to
	 * showVoiceTouchDialog.
	 */
	public MessageVoiceTouchView getVoiceTouchView(Context context) {
		return new MessageVoiceTouchView(context);
	}

	public void setRecrodFullScreenListener(RecrodFullScreenListener recrodFullScreenListener) {
		this.mRecrodFullScreenListener = recrodFullScreenListener;
	}

	private TextView mCancelTextView;
	private TextView mRecordTimeTextView;
	/**
	 * Seconds counter behind the mm:ss label, incremented on the Timer thread and reset to 0 by
	 * stop().
	 */
	private long currentTime = 0;
	/**
	 * Bound to the main looper, so label updates posted from the Timer thread run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Path of the pitch-shifted copy written by the voice-changing worker and sent instead of
	 * mRecordPath.
	 */
	private String outName;
	private ProgressDailogUtil progressDailogUtil;
	private ImageView mRecordDialogSendChangeBurn;

	/**
	 * Stores nothing, so mContext stays null until setContext or one of the show methods assigns
	 * it; setErrorStop and showMaxDuration need it.
	 */
	public RecordUtilAnimotion(Context context) {
	}

	/**
	 * Creates the instance on the first call, using the application context; later calls ignore
	 * the argument and return the same object.
	 */
	public static RecordUtilAnimotion getInstance(Context context) {
		if (instance == null) {
			instance = new RecordUtilAnimotion(context.getApplicationContext());
		}
		return instance;
	}

	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	/**
	 * Chat variant. isXxBol selects the waveform mode, and isForNote shows the note buttons;
	 * otherwise isLayoutShow shows only the normal send button, and without it all three send
	 * buttons appear. MAX_TIME keeps its last value, which is four hours on a fresh instance.
	 */
	public void showVoiceFullScreenDialog(Context context,final String fileName,boolean isXxBol, boolean isForNote,boolean isLayoutShow,int sendType) {
		// A recording dialog that is still showing blocks a second recorder and dialog from
		// starting.
		if (mRecordDialog != null && mRecordDialog.isShowing()) {
			return;
		}
		this.sendType=sendType;
		this.mContext = context;
		isBigDialog = true;
		this.isXxtxVoiceRecord = isXxBol;
		// Set before the sampling thread is started at the end of this method, so its loop
		// condition holds on entry.
		recordState = RECORD_ON;
		this.isForNote = isForNote;
		isNeedRecordTime = true;
		// Makes the note confirm button and the max-duration save button call
		// RecrodFullScreenListener.sendVoice instead of uploading.
		isUploadVoice = false;
		mRecordDialog = new Dialog(context, PlugResourceUtil.getStyleIdByName("DialogFullScreenStyle"));
		mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRecordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mRecordDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// Returning true for a back event with no repeat consumes it, so the back key does not
		// close the dialog while it is recording.
		mRecordDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
			}
		});
		// 绑定录音对话框隐藏时停止录音的方法
		mRecordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				stop();
			}
		});
		// The layout is inflated with no parent and then set as the dialog content, so the views
		// below can be found through the dialog.
		View content = LayoutInflater.from(context).inflate(R.layout.wc_ku_record_fullscreen_dialog, null);
		mRecordDialog.setContentView(content);
		mRecordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mWaveformBigView = (WaveformView) mRecordDialog.findViewById(R.id.record_dialog_fullscreen);
		// 录音时间显示
		mRecordTimeTextView = (TextView) mRecordDialog.findViewById(R.id.record_time);
		mCancelTextView = (TextView) mRecordDialog.findViewById(R.id.record_cancel_text_view);
		// 录音取消按钮
		mRecordDialogCancel = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_cancel);
		// 录音发送按钮
		mRecordDialogSend = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_send);
		mRecordDialogSend.setClickable(true);
		// 录音焚烧按钮
		mRecordDialogSendBurn = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_send_brun);
		// 变声焚烧按钮
		mRecordDialogSendChangeBurn = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_send_changevoice_brun);
		// 语记录音取消按钮
		mNoteRcordDialogCancel = (ImageView) mRecordDialog.findViewById(R.id.note_record_dialog_cancel);
		// 语记录音确认按钮
		mNoteRcordDialogOk = (ImageView) mRecordDialog.findViewById(R.id.note_record_dialog_ok);
		// 语记录音显示内容
		mNoteRecordLayout = (LinearLayout) mRecordDialog.findViewById(R.id.note_record_layout);

		mSendLayout = mRecordDialog.findViewById(R.id.record_dialog_send_layout);
		//普通发送按钮
		mSendNormalLayout = mRecordDialog.findViewById(R.id.send_normal_voice_layout);
		mSendFireLayout = mRecordDialog.findViewById(R.id.record_dialog_send_brun_layout);
		mSendFireChangeLayout = mRecordDialog.findViewById(R.id.record_dialog_send_changevoice_brun_layout);
		mRecordDialogSendBurn.setClickable(true);
		mRecordDialogSend.setClickable(true);
		mRecordDialogSendChangeBurn.setClickable(true);
		if (isForNote) {
			mRecordDialogCancel.setVisibility(View.GONE);
			mCancelTextView.setVisibility(View.GONE);
			mNoteRecordLayout.setVisibility(View.VISIBLE);
			mRecordDialogSend.setVisibility(View.INVISIBLE);
			mRecordDialogSendBurn.setVisibility(View.INVISIBLE);
			mRecordDialogSendChangeBurn.setVisibility(View.INVISIBLE);
			mSendLayout.setVisibility(View.INVISIBLE);
			mSendFireLayout.setVisibility(View.INVISIBLE);
			mSendFireChangeLayout.setVisibility(View.INVISIBLE);
		} else if(isLayoutShow){
			// 只显示普通发送
			mRecordDialogCancel.setVisibility(View.VISIBLE);
			mNoteRecordLayout.setVisibility(View.GONE);
			mCancelTextView.setVisibility(View.VISIBLE);
			mCancelTextView.setText(R.string.cancel);
			mRecordDialogSend.setVisibility(View.VISIBLE);
			mRecordDialogSendBurn.setVisibility(View.INVISIBLE);
			mRecordDialogSendChangeBurn.setVisibility(View.INVISIBLE);
			mSendLayout.setVisibility(View.VISIBLE);
			mSendNormalLayout.setVisibility(View.VISIBLE);
			mSendFireLayout.setVisibility(View.INVISIBLE);
			mSendFireChangeLayout.setVisibility(View.INVISIBLE);
		}else{
			// Full chat layout: cancel text and button plus the normal, burn and pitch-change burn
			// send buttons.
			mRecordDialogCancel.setVisibility(View.VISIBLE);
			mNoteRecordLayout.setVisibility(View.GONE);
			mCancelTextView.setVisibility(View.VISIBLE);
			mCancelTextView.setText(R.string.cancel);
			mRecordDialogSend.setVisibility(View.VISIBLE);
			mRecordDialogSendBurn.setVisibility(View.VISIBLE);
			mRecordDialogSendChangeBurn.setVisibility(View.VISIBLE);
			mSendLayout.setVisibility(View.VISIBLE);
			mSendFireLayout.setVisibility(View.VISIBLE);
			mSendFireChangeLayout.setVisibility(View.VISIBLE);
			mSendNormalLayout.setVisibility(View.VISIBLE);
		}
		// Each button gets a selector of a normal and a pressed image; the burn and pitch-change
		// burn buttons use the same pair of images.
		mRecordDialogSend
				.setImageDrawable(ViewUtil.getDrawableSelector(mContext, R.drawable.wc_ku_people_sms_conversation_double_voice,
						R.drawable.wc_ku_people_sms_conversation_double_voice_press));
		mRecordDialogSendBurn
				.setImageDrawable(ViewUtil.getDrawableSelector(mContext, R.drawable.wc_ku_people_sms_conversation_double_fire,
						R.drawable.wc_ku_people_sms_conversation_double_fire_press));
		mRecordDialogSendChangeBurn
				.setImageDrawable(ViewUtil.getDrawableSelector(mContext, R.drawable.wc_ku_people_sms_conversation_double_fire,
						R.drawable.wc_ku_people_sms_conversation_double_fire_press));
		mRecordDialogCancel.setBackgroundDrawable(ViewUtil.getDrawableSelector(mContext,
				R.drawable.wc_ku_people_sms_popups_canceled, R.drawable.wc_ku_people_sms_popups_canceled_press));

		mNoteRcordDialogCancel.setBackgroundDrawable(ViewUtil.getDrawableSelector(mContext,
				R.drawable.wc_ku_people_sms_popups_canceled, R.drawable.wc_ku_people_sms_popups_canceled_press));
		mNoteRcordDialogOk.setBackgroundDrawable(ViewUtil.getDrawableSelector(mContext,
				R.drawable.wc_ku_people_sms_popups_canceled, R.drawable.wc_ku_people_sms_popups_canceled_press));

		// All six buttons share this object as their listener, and onClick tells them apart by
		// view id.
		mRecordDialogSend.setOnClickListener(this);
		mRecordDialogSendBurn.setOnClickListener(this);
		mRecordDialogSendChangeBurn.setOnClickListener(this);
		mRecordDialogCancel.setOnClickListener(this);
		mNoteRcordDialogCancel.setOnClickListener(this);
		mNoteRcordDialogOk.setOnClickListener(this);

		// 获取屏幕宽度
		int width = CustomViewUtil.getScreenWidth(context);

		mWaveformBigView.setVoiceScale(0x14, 0x62);
		mWaveformBigView.init(width, CustomViewUtil.computeDimension(context, 200));
		// The dialog is shown before recording starts, so if start fails setErrorStop can
		// dismiss it.
		mRecordDialog.show();
		// Recording starts only after show(), so a failure inside startMediaRecord can dismiss a
		// dialog that is already visible.
		startMediaRecord(fileName);
		// If startMediaRecord failed, stop() has already reset recordState to 0, so the thread
		// started here leaves its loop right away.
		initRecordTimeThread();
	}

	/**
	 * Note variant with a caller-set limit. minute is turned into milliseconds, for example 3
	 * becomes 180000. isNeedRecordTime is false, so after an upload mAudioLisenter receives only
	 * the server path.
	 */
	public void showVoiceFullScreenDialog(Context context,final String fileName, RecordDiallog.RecordAudioLisenter audioLisenter, String mjid, int minute) {//语记
		if (mRecordDialog != null && mRecordDialog.isShowing()) {
			return;
		}
		this.mjid = mjid;
		this.mAudioLisenter = audioLisenter;
		isNeedRecordTime = false;
		this.mContext = context;
		isBigDialog = true;
		recordState = RECORD_ON;
		// Forced to true here, so the layout branch below shows the note buttons and the
		// max-duration alert offers save or cancel.
		isForNote = true;
		isXxtxVoiceRecord = false;
		isUploadVoice = true;

		// Must be set before startMediaRecord, which passes MAX_TIME to setMaxDuration. A minute
		// value of 0 gives 0, which MediaRecorder takes as no limit.
		MAX_TIME = minute * 60 * 1000;
		mRecordDialog = new Dialog(context, PlugResourceUtil.getStyleIdByName("DialogFullScreenStyle"));
		mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mRecordDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
			}
		});
		// 绑定录音对话框隐藏时停止录音的方法
		mRecordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				stop();
			}
		});
		Window dialogWindow = mRecordDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Rect rect = new Rect();
		rect.inset(CustomViewUtil.getScreenWidth(context), CustomViewUtil.getScreenHeight(context));
		dialogWindow.getDecorView().getWindowVisibleDisplayFrame(rect);
		lp.height = CustomViewUtil.getScreenHeight(context);
		lp.width = CustomViewUtil.getScreenWidth(context);
		// Full-screen and size settings are applied before setContentView, matching the order used
		// in the first variant.
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mRecordDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// A transparent window background leaves the inflated layout as the only thing drawn.
		dialogWindow.setBackgroundDrawable(new ColorDrawable(ResourceUtil.getColorById(android.R.color.transparent)));
		dialogWindow.setAttributes(lp);

		View content = LayoutInflater.from(context).inflate(R.layout.wc_ku_record_fullscreen_dialog, null);
		mRecordDialog.setContentView(content);
		mRecordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mWaveformBigView = (WaveformView) mRecordDialog.findViewById(R.id.record_dialog_fullscreen);
		// 录音时间显示
		mRecordTimeTextView = (TextView) mRecordDialog.findViewById(R.id.record_time);
		mCancelTextView = (TextView) mRecordDialog.findViewById(R.id.record_cancel_text_view);
		// 录音取消按钮
		mRecordDialogCancel = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_cancel);
		// 录音发送按钮
		mRecordDialogSend = (ImageView) mRecordDialog.findViewById(ResourceUtil.getIdByName("record_dialog_send"));
		mRecordDialogSend.setClickable(true);
		// 录音焚烧按钮
		mRecordDialogSendBurn = (ImageView) mRecordDialog.findViewById(ResourceUtil.getIdByName("record_dialog_send_brun"));
		// 变声焚烧按钮
		mRecordDialogSendChangeBurn = (ImageView) mRecordDialog.findViewById(ResourceUtil.getIdByName("record_dialog_send_changevoice_brun"));
		// 语记录音取消按钮
		mNoteRcordDialogCancel = (ImageView) mRecordDialog.findViewById(ResourceUtil.getIdByName("note_record_dialog_cancel"));
		// 语记录音确认按钮
		mNoteRcordDialogOk = (ImageView) mRecordDialog.findViewById(ResourceUtil.getIdByName("note_record_dialog_ok"));
		// 语记录音显示内容
		mNoteRecordLayout = (LinearLayout) mRecordDialog.findViewById(ResourceUtil.getIdByName("note_record_layout"));

		mSendLayout = mRecordDialog.findViewById(ResourceUtil.getIdByName("record_dialog_send_layout"));
		//普通发送按钮
		mSendNormalLayout = mRecordDialog.findViewById(ResourceUtil.getIdByName("send_normal_voice_layout"));
		mSendFireLayout = mRecordDialog.findViewById(ResourceUtil.getIdByName("record_dialog_send_brun_layout"));
		mSendFireChangeLayout = mRecordDialog.findViewById(ResourceUtil.getIdByName("record_dialog_send_changevoice_brun_layout"));
		mRecordDialogSendBurn.setClickable(true);
		mRecordDialogSend.setClickable(true);
		mRecordDialogSendChangeBurn.setClickable(true);
		if (isForNote) {
			mRecordDialogCancel.setVisibility(View.GONE);
			mCancelTextView.setVisibility(View.GONE);
			mNoteRecordLayout.setVisibility(View.VISIBLE);
			mRecordDialogSend.setVisibility(View.INVISIBLE);
			mRecordDialogSendBurn.setVisibility(View.INVISIBLE);
			mRecordDialogSendChangeBurn.setVisibility(View.INVISIBLE);
			mSendLayout.setVisibility(View.INVISIBLE);
			mSendFireLayout.setVisibility(View.INVISIBLE);
			mSendFireChangeLayout.setVisibility(View.INVISIBLE);
		} else {
			mRecordDialogCancel.setVisibility(View.VISIBLE);
			mNoteRecordLayout.setVisibility(View.GONE);
			mCancelTextView.setVisibility(View.VISIBLE);
			mCancelTextView.setText(R.string.cancel);
			mRecordDialogSend.setVisibility(View.VISIBLE);
			mRecordDialogSendBurn.setVisibility(View.VISIBLE);
			mRecordDialogSendChangeBurn.setVisibility(View.VISIBLE);
			mSendLayout.setVisibility(View.VISIBLE);
			mSendFireLayout.setVisibility(View.VISIBLE);
			mSendFireChangeLayout.setVisibility(View.VISIBLE);
			mSendNormalLayout.setVisibility(View.VISIBLE);
		}
		mRecordDialogSend
				.setImageDrawable(ViewUtil.getDrawableSelector(mContext, R.drawable.wc_ku_people_sms_conversation_double_voice,
						R.drawable.wc_ku_people_sms_conversation_double_voice_press));
		mRecordDialogSendBurn
				.setImageDrawable(ViewUtil.getDrawableSelector(mContext, R.drawable.wc_ku_people_sms_conversation_double_fire,
						R.drawable.wc_ku_people_sms_conversation_double_fire_press));
		mRecordDialogSendChangeBurn
				.setImageDrawable(ViewUtil.getDrawableSelector(mContext, R.drawable.wc_ku_people_sms_conversation_double_fire,
						R.drawable.wc_ku_people_sms_conversation_double_fire_press));
		mRecordDialogCancel.setBackgroundDrawable(ViewUtil.getDrawableSelector(mContext,
				R.drawable.wc_ku_people_sms_popups_canceled, R.drawable.wc_ku_people_sms_popups_canceled_press));

		mNoteRcordDialogCancel.setBackgroundDrawable(ViewUtil.getDrawableSelector(mContext,
				R.drawable.wc_ku_people_sms_popups_canceled, R.drawable.wc_ku_people_sms_popups_canceled_press));
		mNoteRcordDialogOk.setBackgroundDrawable(ViewUtil.getDrawableSelector(mContext,
				R.drawable.wc_ku_people_sms_popups_canceled, R.drawable.wc_ku_people_sms_popups_canceled_press));

		mRecordDialogSend.setOnClickListener(this);
		mRecordDialogSendBurn.setOnClickListener(this);
		mRecordDialogSendChangeBurn.setOnClickListener(this);
		mRecordDialogCancel.setOnClickListener(this);
		mNoteRcordDialogCancel.setOnClickListener(this);
		mNoteRcordDialogOk.setOnClickListener(this);

		// 获取屏幕宽度
		int width = CustomViewUtil.getScreenWidth(context);

		mWaveformBigView.setVoiceScale(0x14, 0x62);
		mWaveformBigView.init(width, CustomViewUtil.computeDimension(context, 200));
		mRecordDialog.show();
		startMediaRecord(fileName);
		initRecordTimeThread();
	}

	/**
	 * Variant with a RecordLisenter and an optional hint. isNeedRecordTime is true, so after an
	 * upload mRecordLisenter receives the server path plus recordTime. The limit starts at four
	 * hours and drops to five minutes when a hint is given.
	 */
	public void showVoiceFullScreenDialog(Context context,final String fileName, RecordDiallog.RecordLisenter audioLisenter, String mjid, String recordHint) {
		if (mRecordDialog != null && mRecordDialog.isShowing()) {
			return;
		}
		this.mjid = mjid;
		this.mRecordLisenter = audioLisenter;
		this.mContext = context;
		isBigDialog = true;
		recordState = RECORD_ON;
		isForNote = true;
		isXxtxVoiceRecord = false;
		isUploadVoice = true;
		isNeedRecordTime = true;
		// 240 × 1000 × 60 = 14,400,000 ms, the same as 4 × 60 × 60 × 1000, so showMaxDuration uses
		// its four-hour message for this limit.
		MAX_TIME = 240 * 1000 * 60;
		mRecordDialog = new Dialog(context, PlugResourceUtil.getStyleIdByName("DialogFullScreenStyle"));
		mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mRecordDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
			}
		});
		// 绑定录音对话框隐藏时停止录音的方法
		mRecordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				stop();
			}
		});
		Window dialogWindow = mRecordDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Rect rect = new Rect();
		rect.inset(CustomViewUtil.getScreenWidth(context), CustomViewUtil.getScreenHeight(context));
		dialogWindow.getDecorView().getWindowVisibleDisplayFrame(rect);
		lp.height = CustomViewUtil.getScreenHeight(context);
		lp.width = CustomViewUtil.getScreenWidth(context);
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mRecordDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialogWindow.setBackgroundDrawable(new ColorDrawable(ResourceUtil.getColorById(android.R.color.transparent)));
		dialogWindow.setAttributes(lp);

		View content = LayoutInflater.from(context)
				.inflate(R.layout.wc_ku_record_fullscreen_dialog, null);
		mRecordDialog.setContentView(content);
		mRecordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mWaveformBigView = (WaveformView) mRecordDialog
				.findViewById(ResourceUtil.getIdByName("record_dialog_fullscreen"));
		// 录音时间显示
		mRecordTimeTextView = (TextView) mRecordDialog.findViewById(ResourceUtil.getIdByName("record_time"));
		mCancelTextView = (TextView) mRecordDialog.findViewById(ResourceUtil.getIdByName("record_cancel_text_view"));
		// 录音取消按钮
		mRecordDialogCancel = (ImageView) mRecordDialog.findViewById(ResourceUtil.getIdByName("record_dialog_cancel"));
		// 录音发送按钮
		mRecordDialogSend = (ImageView) mRecordDialog.findViewById(ResourceUtil.getIdByName("record_dialog_send"));

		mRecordDialogSend.setClickable(true);
		// 录音焚烧按钮
		mRecordDialogSendBurn = (ImageView) mRecordDialog
				.findViewById(ResourceUtil.getIdByName("record_dialog_send_brun"));
		// 变声焚烧按钮
		mRecordDialogSendChangeBurn = (ImageView) mRecordDialog
				.findViewById(ResourceUtil.getIdByName("record_dialog_send_changevoice_brun"));
		// 语记录音取消按钮
		mNoteRcordDialogCancel = (ImageView) mRecordDialog
				.findViewById(ResourceUtil.getIdByName("note_record_dialog_cancel"));
		// 语记录音确认按钮
		mNoteRcordDialogOk = (ImageView) mRecordDialog.findViewById(ResourceUtil.getIdByName("note_record_dialog_ok"));
		// 语记录音显示内容
		mNoteRecordLayout = (LinearLayout) mRecordDialog.findViewById(ResourceUtil.getIdByName("note_record_layout"));
		mSendLayout = mRecordDialog.findViewById(ResourceUtil.getIdByName("record_dialog_send_layout"));
		//普通发送按钮
		mSendNormalLayout = mRecordDialog.findViewById(ResourceUtil.getIdByName("send_normal_voice_layout"));
		mSendFireLayout = mRecordDialog.findViewById(ResourceUtil.getIdByName("record_dialog_send_brun_layout"));
		mSendFireChangeLayout = mRecordDialog
				.findViewById(ResourceUtil.getIdByName("record_dialog_send_changevoice_brun_layout"));

		TextView recordHintView = (TextView) mRecordDialog.findViewById(R.id.record_time_hint);
		// TextUtils.isEmpty treats both null and "" as empty, and in either case the four-hour
		// limit and the layout's own hint text stay.
		if (!TextUtils.isEmpty(recordHint)) {
			recordHintView.setText("最多可录5分钟");
			// 5 × 60 × 1000 = 300000 ms, which the max-duration alert shows as 300000 / 60000 = 5
			// minutes.
			MAX_TIME = 5 * 60 * 1000;
			TextView hintView = (TextView) mRecordDialog.findViewById(R.id.record_hint);
			hintView.setText(recordHint);
		}
		mRecordDialogSendBurn.setClickable(true);
		mRecordDialogSend.setClickable(true);
		mRecordDialogSendChangeBurn.setClickable(true);
		if (isForNote) {
			mRecordDialogCancel.setVisibility(View.GONE);
			mCancelTextView.setVisibility(View.GONE);
			mNoteRecordLayout.setVisibility(View.VISIBLE);
			mRecordDialogSend.setVisibility(View.INVISIBLE);
			mRecordDialogSendBurn.setVisibility(View.INVISIBLE);
			mRecordDialogSendChangeBurn.setVisibility(View.INVISIBLE);
			mSendLayout.setVisibility(View.INVISIBLE);
			mSendFireLayout.setVisibility(View.INVISIBLE);
			mSendFireChangeLayout.setVisibility(View.INVISIBLE);
		} else {
			mRecordDialogCancel.setVisibility(View.VISIBLE);
			mNoteRecordLayout.setVisibility(View.GONE);
			mCancelTextView.setVisibility(View.VISIBLE);
			mCancelTextView.setText(R.string.cancel);
			mRecordDialogSend.setVisibility(View.VISIBLE);
			mRecordDialogSendBurn.setVisibility(View.VISIBLE);
			mRecordDialogSendChangeBurn.setVisibility(View.VISIBLE);
			mSendLayout.setVisibility(View.VISIBLE);
			mSendFireLayout.setVisibility(View.VISIBLE);
			mSendFireChangeLayout.setVisibility(View.VISIBLE);
			mSendNormalLayout.setVisibility(View.VISIBLE);
		}
		mRecordDialogSend.setImageDrawable(ViewUtil.getDrawableSelector(mContext,
				ResourceUtil.getDrawableIdByName("wc_ku_people_sms_conversation_double_voice"),
				ResourceUtil.getDrawableIdByName("wc_ku_people_sms_conversation_double_voice_press")));
		mRecordDialogSendBurn.setImageDrawable(ViewUtil.getDrawableSelector(mContext,
				ResourceUtil.getDrawableIdByName("wc_ku_people_sms_conversation_double_fire"),
				ResourceUtil.getDrawableIdByName("wc_ku_people_sms_conversation_double_fire_press")));
		mRecordDialogSendChangeBurn.setImageDrawable(ViewUtil.getDrawableSelector(mContext,
				ResourceUtil.getDrawableIdByName("wc_ku_people_sms_conversation_double_fire"),
				ResourceUtil.getDrawableIdByName("wc_ku_people_sms_conversation_double_fire_press")));
		mRecordDialogCancel.setBackgroundDrawable(ViewUtil.getDrawableSelector(mContext,
				ResourceUtil.getDrawableIdByName("wc_ku_people_sms_popups_canceled"),
				ResourceUtil.getDrawableIdByName("wc_ku_people_sms_popups_canceled_press")));

		mNoteRcordDialogCancel.setBackgroundDrawable(ViewUtil.getDrawableSelector(mContext,
				ResourceUtil.getDrawableIdByName("wc_ku_people_sms_popups_canceled"),
				ResourceUtil.getDrawableIdByName("wc_ku_people_sms_popups_canceled_press")));
		mNoteRcordDialogOk.setBackgroundDrawable(ViewUtil.getDrawableSelector(mContext,
				ResourceUtil.getDrawableIdByName("wc_ku_people_sms_popups_canceled"),
				ResourceUtil.getDrawableIdByName("wc_ku_people_sms_popups_canceled_press")));

		mRecordDialogSend.setOnClickListener(this);
		mRecordDialogSendBurn.setOnClickListener(this);
		mRecordDialogSendChangeBurn.setOnClickListener(this);
		mRecordDialogCancel.setOnClickListener(this);
		mNoteRcordDialogCancel.setOnClickListener(this);
		mNoteRcordDialogOk.setOnClickListener(this);

		// 获取屏幕宽度
		int width = CustomViewUtil.getScreenWidth(context);

		mWaveformBigView.setVoiceScale(0x14, 0x62);
		mWaveformBigView.init(width, CustomViewUtil.computeDimension(context, 200));
		mRecordDialog.show();
		startMediaRecord(fileName);
		initRecordTimeThread();

	}

	/**
	 * Resets MAX_TIME to four hours for the next recording and shows the caller's view in a new
	 * full-screen dialog; it does not start recording.
	 */
	public void showVoiceTouchDialog(Context context, MessageVoiceTouchView view) {
		// Same value as the field initializer, so the next chat recording is not left with a
		// shorter limit set by a note variant.
		MAX_TIME = 4 * 60 * 60 * 1000;
		this.mContext = context;
		mVoiceTouchDialog = new Dialog(context, PlugResourceUtil.getStyleIdByName("DialogFullScreenStyle"));
		mVoiceTouchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mVoiceTouchDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mVoiceTouchDialog.setContentView(view);

		mVoiceTouchDialog.show();
	}

	/**
	 * Clearing the field after dismiss makes a second call do nothing.
	 */
	public void hideVoiceTouchDialog() {
		if (mVoiceTouchDialog != null) {
			mVoiceTouchDialog.dismiss();
			mVoiceTouchDialog = null;
		}
	}

	// 录音时间太短时的处理
	public void showWarnToast(String toastText, Context context) {

		// Builds a custom toast view with the icon stacked above white 14sp text, centred on
		// screen.
		Toast toast = new Toast(context);
		LinearLayout toastLayout = new LinearLayout(context);
		toastLayout.setOrientation(LinearLayout.VERTICAL);
		toastLayout.setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_record_bg));
		toastLayout.setPadding(20, 20, 20, 20);
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_voice_to_short));
		TextView textView = new TextView(context);
		textView.setText(toastText);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(14);
		textView.setTextColor(Color.WHITE);
		toastLayout.addView(imageView);
		toastLayout.addView(textView);
		toastLayout.setGravity(Gravity.CENTER);
		toastLayout.setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_record_bg));
		toast.setView(toastLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Null before the first show and after onDestory.
	 */
	public Dialog getDialog() {
		return mRecordDialog;
	}

	/**
	 * 开始录音，使用amr格式
	 */

	public void startMediaRecord(String fileName) {
	    // Paired with muteAudioFocus(false) at the start of stop().
	    AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(true);
		// Pauses whichever shared player is playing before the microphone is opened; an
		// IllegalStateException from either player is logged and recording still goes ahead.
		try {
			// 停止正在播放的语音
			if (SingletonMediaPlayer.getInstance().isPlaying()) {
				SingletonMediaPlayer.getInstance().pause();
				SingletonMediaPlayer.getInstance().stopRun();
				SingletonMediaPlayer.getInstance().stopThread();
				SingletonMediaPlayer.getInstance().releaseWackLock();
			}
			// 停止无进度条播放器的播放并复位其动画
			if (SingletonNoSeekBarMediaPlayer.getInstance().isPlaying()) {
				SingletonNoSeekBarMediaPlayer.getInstance().pause();
				SingletonNoSeekBarMediaPlayer.getInstance().seekTo(0);
				SingletonNoSeekBarMediaPlayer.getInstance().getPlayButtonView().setVisibility(View.VISIBLE);
				SingletonNoSeekBarMediaPlayer.getInstance().getmVoiceAnimotion().setVisibility(View.GONE);
				SingletonNoSeekBarMediaPlayer.getInstance().getmVoiceAnimotion().stopAnimation();
				SingletonNoSeekBarMediaPlayer.getInstance().releaseWackLock();

			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// Set again here because this public method can be called without a show method.
		recordState = RECORD_ON;
		// Each recording gets a new recorder, released and set to null in stop().
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.reset();
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// The text after the last dot is swapped for amr. For example, "/x/v.wav" yields the
		// substring "wav", and the result is "/x/v.amr".
		mRecordPath = fileName.replace(fileName.substring(fileName.lastIndexOf(".") + 1), "amr");
		mMediaRecorder.setOutputFile(mRecordPath);
		// MAX_TIME is read at this moment, so the show variants set it before calling this method.
		mMediaRecorder.setMaxDuration(MAX_TIME);
		mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
			public void onError(MediaRecorder mr, int what, int extra) {
				setErrorStop();
			}
		});
		mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				// When the recorder hits its limit, the callback posts to recordHandler, which
				// freezes the waveform and opens the save or send alert on the handler's thread.
				if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
					recordHandler.post(new Runnable() {

						@Override
						public void run() {
							if (mWaveformBigView != null) {
								mWaveformBigView.stopAnimation();
							}
							if (isBigDialog) {
								showMaxDuration();
							}
						}
					});

				} else if (what == MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN) {
					// An unknown info event gets the same handling as a recorder error.
					setErrorStop();
				}
			}
		});
		try {
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			// Taken only after start() succeeds, so recordTime measures from the moment recording
			// began.
			startSystemTime = System.currentTimeMillis();
			if (isBigDialog) {
				setTextTimeShow();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// A failed prepare or start goes to setErrorStop, which stops, shows the error toast
			// and closes the dialog.
			setErrorStop();
		} catch (IOException e) {
			e.printStackTrace();
			setErrorStop();
		}

	}

	/**
	 * Dismissing the dialog here runs stop() again through the dismiss listener. That second call
	 * finds mMediaRecorder null and only recomputes recordTime and cancels the timer again.
	 */
	public void setErrorStop() {
		stop();
		Toast.makeText(mContext, R.string.people_LKM_ERROR_TITLE, Toast.LENGTH_SHORT).show();
		if (mRecordDialog != null && mRecordDialog.isShowing()) {
			mRecordDialog.dismiss();
		}
	}

	public String getRecordPath() {
		return mRecordPath;
	}

	public void setRecordPath(String mRecordPath) {
		this.mRecordPath = mRecordPath;
	}

	/**
	 * stop() runs first so the recorder finishes the file before the user picks an action. In chat
	 * mode the alert offers cancel, normal send or burn send; in note mode it offers cancel or
	 * save.
	 */
	public void showMaxDuration() {
		stop();
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(0);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Type 1 deletes the file if it exists and leaves moveState unchanged.
						recordCancel(1, mRecordPath);
						if (mRecordDialog != null && mRecordDialog.isShowing()) {
							mRecordDialog.dismiss();
						}
					}
				});
		if (!isForNote) {
			builder.setMessage(R.string.people_sms_record_hint);
			// The normal send here does not check sendType, unlike the send button in onClick.
			builder.setNeutralButton(R.string.people_sms_normal_send,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (mRecrodFullScreenListener != null) {
								mRecrodFullScreenListener.sendVoice(mRecordPath, recordTime,
										false, sendType);
							}
							if (mRecordDialog != null && mRecordDialog.isShowing()) {
								mRecordDialog.dismiss();
							}
						}
					});
			builder.setPositiveButton(R.string.people_sms_fire_send, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (mRecrodFullScreenListener != null) {
								mRecrodFullScreenListener.sendVoice(mRecordPath, recordTime,
										true, sendType);
							}
							if (mRecordDialog != null) {
								mRecordDialog.dismiss();
							}
						}
					});
		} else {
			// Any limit other than four hours shows its length in minutes; the four-hour limit
			// shows the four-hour text.
			if (MAX_TIME != 4 * 60 * 60 * 1000) {
				// Integer division gives whole minutes: 300000 shows 5, 180000 shows 3, and 90000
				// shows 1.
				builder.setMessage("你的录音已经达到了" + (MAX_TIME / 60000) + "分钟的现状，无法继续录制，你是否需要选择保存或取消！");
			} else {
				builder.setMessage("你的录音已经达到了4小时的现状，无法继续录制，你是否需要选择保存或取消！");
			}
			builder.setPositiveButton(R.string.people_save_name, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mRecordDialog != null) {
								// stop() already ran in showMaxDuration; the dismiss listener's
								// second stop() would stretch recordTime up to this click.
								mRecordDialog.setOnDismissListener(null);
								mRecordDialog.dismiss();
							}
							// True only after one of the two listener-based variants set it; the
							// chat variant clears it.
							if (isUploadVoice) {
                                // The callback gets the server path. A null path notifies nobody
                                // and keeps the local file.
                                ServerInterfaceUtil.upload(mRecordPath, mjid, new ServerInterfaceUtil.uploadFileLisenter() {
										@Override
										public void getServerPath(
												String serverPath) {
											if (serverPath != null) {
												if (!isNeedRecordTime) {
													if (mAudioLisenter != null) {
														Log.d("xxxx", "语音上传完成"+serverPath);
														mAudioLisenter.getServerPath(serverPath);
													}
												} else {
													if (mRecordLisenter != null) {
														mRecordLisenter.getResult(serverPath,recordTime);
													}
												}
												// The local recording is deleted once the listener
												// has the server path.
												deleteCache();
											}
										}
									});
							} else {
								if (mRecrodFullScreenListener != null) {
									mRecrodFullScreenListener.sendVoice(mRecordPath, recordTime,
											false, sendType);
								}
								// Disables the note confirm button and resets sendType so that
								// later send paths that require 0 can run.
								mNoteRcordDialogOk.setClickable(false);
								sendType=0;
							}
						}
					});
		}
		builder.create();
		builder.show();
	}

	/**
	 * The Timer runs on its own thread, first at 0 ms and then every 1000 ms. Each tick formats
	 * currentTime seconds as mm:ss, for example 75 becomes Date(75000), shown as "01:15".
	 */
	public void setTextTimeShow() {
		mRecordTimeTextView.setText("00:00");
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The string is built before currentTime is incremented, so the first tick shows
				// 00:00 and the second 00:01.
				String currentString = DateUtil.getString(new Date(currentTime * 1000), "mm:ss");
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mRecordTimeTextView.setText(currentString);
					}
				});
				currentTime += 1;
			}
		}, 0, 1000);
	}

	/**
	 * 停止录音
	 */
	public void stop() {
	    // Undoes the muteAudioFocus(true) call made when recording started.
	    AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(false);
		// The null check lets stop() run several times; only the first call after a start stops
		// and releases a recorder.
		if (mMediaRecorder != null) {
			moveState = false;
			recordState = 0;
			try {
				// MediaRecorder.stop throws a RuntimeException when it is called too soon after
				// start; the catch lets release() still run.
				mMediaRecorder.stop();
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		// Taken even when no recorder was active, so a later call yields a larger recordTime.
		stopSystemTime = System.currentTimeMillis();
		setRecordTime((int) (stopSystemTime - startSystemTime));
		if (mWaveformBigView != null) {
			mWaveformBigView.stopAnimation();
		}
		if (mRecordThread != null) {
			// interrupt() cuts the thread's 150 ms sleep short, and the loop then rechecks
			// recordState.
			mRecordThread.interrupt();
			mRecordThread = null;
		}
		if (mValueAnimator != null) {
			mValueAnimator.cancel();
		}
		// Cancelling stops further label updates. Resetting currentTime afterwards makes the next
		// recording start at 00:00.
		if (timer != null) {
			timer.cancel();
		}
		currentTime = 0;
	}

	/**
	 * Dismissing runs stop() through the dismiss listener. Nulling the field makes getDialog
	 * return null and lets the next show build a new dialog.
	 */
	public void onDestory() {
		if (mRecordDialog != null) {
			try {
				mRecordDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mRecordDialog = null;
		}
	}

	/**
	 * Receives the file path, the length in milliseconds from recordTime, whether to send as burn,
	 * and the current sendType.
	 */
	public interface RecrodFullScreenListener {
		void sendVoice(String path, int time, boolean isSendBurn, int sendType);
	}

	public int getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(int recordTime) {
		this.recordTime = recordTime;
	}

	/**
	 * Both branches delete the file if it exists; a type other than 1 also sets moveState, which
	 * pauses waveform updates until stop() clears it.
	 */
	public void recordCancel(int type, String path) {
		if (type == 1) {
			File voiceFile = new File(path);
			if (voiceFile.exists()) {
				voiceFile.delete();
			}
		} else {
			moveState = true;
			File voiceFile = new File(path);
			if (voiceFile.exists()) {
				voiceFile.delete();
			}
		}
	}

	/**
	 * Starts a new sampling thread on each call; stop() interrupts it and drops the reference.
	 */
	void initRecordTimeThread() {
		mRecordThread = new Thread(mRecordThreadRunnable);
		mRecordThread.start();
	}

	/**
	 * 录音分贝线程
	 */
	private Runnable mRecordThreadRunnable = new Runnable() {

		@Override
		public void run() {
			while (recordState == RECORD_ON) {
				try {
					Thread.sleep(150);
					if (!moveState) {
						try {
							// getMaxAmplitude returns the peak since the previous call, from 0 to
							// 32767; it is queried only when isXxtxVoiceRecord is false and a
							// recorder exists.
							if (!isXxtxVoiceRecord && mMediaRecorder != null) {
								voiceValue = mMediaRecorder.getMaxAmplitude();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						new Handler(Looper.getMainLooper()).post(new Runnable() {

							@Override
							public void run() {
								// A log10 loudness scale, clamped to 1 so that 0 gives 0. For
								// example, 32767 gives 10 × 4.515, which is 45, and 1000 gives 30.
								int per = (int) (10 * Math.log(Math.max(voiceValue, 1)) / Math.log(10));

								// In this mode the loop does not sample the recorder, so the views
								// get whatever value voiceValue already holds.
								if (isXxtxVoiceRecord) {
									if (mWaveformBigView != null) {
										mWaveformBigView.setRecordValue(voiceValue);
									}
									if (mWaveformMiniView != null) {
										mWaveformMiniView.setRecordValue(voiceValue);
									}
								} else {
									if (mWaveformBigView != null) {
										mWaveformBigView.setRecordValue(per);
									}
									if (mWaveformMiniView != null) {
										mWaveformMiniView.setRecordValue(per);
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

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Note cancel: in upload mode the file is deleted; otherwise the file is kept and sendType
		// is reset.
		if (id == R.id.note_record_dialog_cancel) {//语记取消
			stop();
			if (mRecordDialog != null) {
				mRecordDialog.dismiss();
			}
			if (isUploadVoice) {
				deleteCache();
			} else {
				sendType=0;
			}
		} else if (id == R.id.note_record_dialog_ok) {//语记发送
			// Note confirm follows the same upload-or-send flow as the save button in the
			// max-duration alert.
			stop();
			if (mRecordDialog != null) {
				mRecordDialog.dismiss();
			}
			if (isUploadVoice) {
                ServerInterfaceUtil.upload(mRecordPath, mjid, new ServerInterfaceUtil.uploadFileLisenter() {
						@Override
						public void getServerPath(String serverPath) {
							if (serverPath != null) {
								if (!isNeedRecordTime) {
									if (mAudioLisenter != null) {
										Log.d("xxxx", "语音上传完成" + serverPath);
										mAudioLisenter.getServerPath(serverPath);
									}
								} else {
									if (mRecordLisenter != null) {
										mRecordLisenter.getResult(serverPath, recordTime);
									}
								}
								deleteCache();
							}
						}
					});
			}
			else {
				if (mRecrodFullScreenListener != null) {
					mRecrodFullScreenListener.sendVoice(mRecordPath,
							recordTime, false, sendType);
				}
				mNoteRcordDialogOk.setClickable(false);
				sendType=0;
			}
		} else if (id == R.id.record_dialog_send) {//普通发送
			// Normal send calls the listener and closes the dialog only when a listener is set and
			// sendType is 0. Otherwise recording stops, but the dialog stays open. The button is
			// disabled either way.
			stop();
			if (mRecrodFullScreenListener != null && sendType == 0) {
				if (mRecordDialog != null) {
					mRecordDialog.dismiss();
				}
				mRecrodFullScreenListener.sendVoice(mRecordPath, recordTime,
						false,sendType);
			}
			mRecordDialogSend.setClickable(false);
		} else if (id == R.id.record_dialog_send_changevoice_brun) {//变声发送
			// Pitch-change burn send: SoundTouch processes mRecordPath into outName with pitch 8.0
			// on a worker thread behind a progress dialog. The send is then posted to
			// recordHandler.
			stop();
			progressDailogUtil = new ProgressDailogUtil();
			progressDailogUtil
					.show(mContext, R.string.people_sms_change_voice_waiting);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String inName = mRecordPath;
					outName = AudioUtil.getInstance(BaseApplication.getContext()).getChangeRecordPath();
					TransformParams transformParams = new TransformParams(inName,
							outName);
					transformParams.setPitch(8.0f);
					SoundTouchJni.createSoundTouch(transformParams);
					progressDailogUtil.cancel();
					recordHandler.post(new Runnable() {

						@Override
						public void run() {
							// Sends the converted file with the burn flag set, under the same
							// sendType rule as the other send buttons.
							if (sendType == 0) {
								if (mRecordDialog != null) {
									mRecordDialog.dismiss();
								}
								mRecrodFullScreenListener.sendVoice(outName,
										recordTime, true,sendType);
							}
						}
					});
					mRecordDialogSendChangeBurn.setClickable(false);
				}
			}).start();
		} else if (id == R.id.record_dialog_send_brun) {//焚烧发送
			// Same as the normal send except that the burn flag is true.
			stop();
			if (mRecrodFullScreenListener != null && sendType == 0) {
				if (mRecordDialog != null) {
					mRecordDialog.dismiss();
				}
				mRecrodFullScreenListener.sendVoice(mRecordPath, recordTime,
						true,sendType);
			}
			mRecordDialogSendBurn.setClickable(false);
		} else if (id == R.id.record_dialog_cancel) {//录音取消
			// Plain cancel stops and closes the dialog; the recorded file is not deleted here.
			stop();
			if (mRecordDialog != null) {
				mRecordDialog.dismiss();
			}
		}
	}

	/**
	 * Deletes the file at mRecordPath, so it must follow a recording that set that path.
	 */
	public void deleteCache() {
		File file = new File(mRecordPath);
		if (file.exists() || file.isDirectory()) {
			file.delete();
		}
	}
	/**
	 * Layout holding the normal send button, assigned in each show variant and hidden or shown
	 * with the other send layouts.
	 */
	private View mSendNormalLayout;
	/**
	 * Layout holding the pitch-change burn button, assigned alongside mSendFireLayout in each show
	 * variant.
	 */
	private View mSendFireChangeLayout;
}
