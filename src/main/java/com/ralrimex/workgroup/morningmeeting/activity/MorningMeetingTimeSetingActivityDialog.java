/*
 * Lets the user edit one meeting's settings in an activity shown as a dialog at the bottom of the
 * screen: start and end time, a reminder time, and a scheduled reminder made of a number and a
 * time. On create it binds the views and requests the saved settings for the company's cid and the
 * meeting's sid. When the reply arrives it fills the text from the first returned setting, or from
 * built-in defaults. Tapping coloured parts of the text opens time pickers or a number dialog;
 * these update the shared fields and redraw the text. OK copies the fields into a setting and
 * inserts or updates it, and onDestroy cancels tracked requests.
 */
package com.ralrimex.workgroup.morningmeeting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.morningmeeting.beans.MeetingSetBean;
import com.ralrimex.workgroup.morningmeeting.beans.MorningMeetingBean;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

public class MorningMeetingTimeSetingActivityDialog extends Activity {
	/**
	 * Read from the intent extra "morning_meeting_bean"; its sid selects the settings to load and
	 * is put on a newly created setting, so it must not be null.
	 */
	private MorningMeetingBean meetingBean;
	/**
	 * Starts empty and is replaced only by a non-empty server list; element 0 is the setting
	 * shown, edited and saved.
	 */
	private List<MeetingSetBean> meetingSets;
	/**
	 * Times are kept as "HH:mm" strings, because the click handlers split them on ":" and parse
	 * both halves.
	 */
	private String startTime, endTime;//会议开始时间,会议结束时间
	private String hintTime;// 提醒时间
	/**
	 * reminderStart is a number string (0 to 30 when entered through the dialog); reminderEnd is a
	 * time whose minutes part may be missing.
	 */
	private String reminderStart, reminderEnd;// 安排进行提醒
	private TextView durationView, hintTimeView, hintScheduleView, noButton,
			okButton;//会议设置，提醒时间，安排进行提醒，取消，确定

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the window do not close it, so it closes only through cancel or a save
		// callback.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.wc_moring_meeting_time_setting_dialog_layout);
		int screenWidth=CustomViewUtil.getScreenWidth(getApplicationContext());
		LinearLayout layout = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
		// Panel width is 90% of the screen, e.g. 1080 px gives 972 px; height follows its content.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth*9/10, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		layout.setLayoutParams(lp);
		getWindow().setGravity(Gravity.BOTTOM);
		// Until the request answers, saveMeetingSet sees this empty list and builds a new setting.
		meetingSets=new ArrayList<>();
		meetingBean = (MorningMeetingBean) getIntent().getSerializableExtra("morning_meeting_bean");
		// Views are bound before loading because the load callback writes into them.
		bindViews();
		loadMeetingSets();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every request still tracked, then empties the set.
		if (cancelables.size() > 0) {
			for (Callback.Cancelable c : cancelables) {
				c.cancel();
			}
			cancelables.clear();
		}
	}
	/**
	 * Filled by addCancelable with the handle of each request this activity starts.
	 */
	public Set<Callback.Cancelable> cancelables = new HashSet<>();

	protected void addCancelable(Callback.Cancelable c) {
		// Null handles are skipped so the cancel loop never meets null.
		if (cancelables == null || c == null) return;
		cancelables.add(c);
	}
	/**
	 * 获取已经设置的会议时间，生效时间等
	 */
	private void loadMeetingSets() {
		// The company bean is dereferenced without a check, so a company must be known here.
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		addCancelable(LogicHttpImpl.create(this).selectMeetingSet(
				companyBean.getCid(), meetingBean.getSid(), false,
				new IInterFace.IMeetingSetLisenter() {

					@Override
					public void getResult(List<MeetingSetBean> list) {
						// A null or empty reply leaves meetingSets empty, so refreshTimeViews
						// takes the default branch; refresh runs in both cases.
						if (list != null && list.size() > 0) {
							meetingSets = list;
						}
						refreshTimeViews();
					}
				}));
	}
	/**
	 * 刷新界面
	 * */
	protected void refreshTimeViews() {
		if (meetingSets != null && meetingSets.size() > 0) {
			//默认生效第一个
			MeetingSetBean meetingSet = meetingSets.get(0);
			SingleBean singleBeanTime = new SingleBean();// 设置会议开始时间与结束时间
			// The name holds a string resource id as decimal text, which setSpannableText turns
			// back into an int to format the sentence.
			singleBeanTime.setName(String.valueOf(R.string.starttime_endtime));
			startTime = meetingSet.getStarttime();
			endTime = meetingSet.getEndtime();
			// The spannable value fills the first format argument and the highlight the second;
			// both become clickable spans.
			singleBeanTime.setSpannable(meetingSet.getStarttime());
			singleBeanTime.setHighlightStr(meetingSet.getEndtime());

			SingleBean singleBeanArrangew = new SingleBean();// 安排进行提醒
			singleBeanArrangew.setName(String.valueOf(R.string.order_schedule));

			// Type 0 marks the start/end sentence; type 1 marks the reminder sentence, whose first
			// value is edited as a number.
			setSpannableText(singleBeanTime, durationView, 0);
			hintTime = meetingSet.getTime();
			hintTimeView.setText(meetingSet.getTime());
			reminderStart = meetingSet.getArrangementreminds();
			reminderEnd = meetingSet.getArrangementreminde();
			singleBeanArrangew.setSpannable(reminderStart);
			singleBeanArrangew.setHighlightStr(reminderEnd);
			setSpannableText(singleBeanArrangew, hintScheduleView, 1);
		} else {
			// 设置默认数据
			// 设置会议开始与结束时间
			SingleBean singleBeanTime = new SingleBean();
			singleBeanTime.setName(String.valueOf(R.string.starttime_endtime));
			// Defaults when nothing is saved: meeting 08:00 to 08:30, reminder value 1 at 10:00,
			// reminder time 07:30.
			startTime = "08:00";
			endTime = "08:30";
			singleBeanTime.setSpannable(startTime);
			singleBeanTime.setHighlightStr(endTime);
			// 安排进行提醒
			SingleBean singleBeanArrangew = new SingleBean();
			singleBeanArrangew.setName(String.valueOf(R.string.order_schedule));
			reminderStart = "1";
			reminderEnd = "10:00";
			singleBeanArrangew.setSpannable(reminderStart);
			singleBeanArrangew.setHighlightStr(reminderEnd);
			durationView.setText(ResourceUtil.getStringById(
					Integer.valueOf(singleBeanTime.getName()),
					singleBeanTime.getSpannable(),
					singleBeanTime.getHighlightStr()));
			setSpannableText(singleBeanTime, durationView, 0);// 开始时间与结束时间

			hintScheduleView
					.setText(ResourceUtil.getStringById(R.string.order_schedule,
							singleBeanTime.getSpannable(),
							singleBeanTime.getHighlightStr()));
			setSpannableText(singleBeanArrangew, hintScheduleView, 1);// 安排进行提醒
			hintTime = "07:30";
			hintTimeView.setText(hintTime);// 提醒时间
		}
	}

	private void bindViews() {
		durationView = (TextView) findViewById(R.id.morning_meeting_Duration_value);// 会议开始与结束时间
		hintTimeView = (TextView) findViewById(R.id.morning_meeting_hint_time_value);// 提醒时间
		hintScheduleView = (TextView) findViewById(R.id.hint_enacted_schedule_value);// 安排进行提醒
		noButton = (TextView) findViewById(R.id.sale_no_btn);// 取消
		okButton = (TextView) findViewById(R.id.sale_ok_btn);// 确定
		hintTimeView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveMeetingSet();
			}
		});
		hintTimeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// hintTime must look like "H:mm"; "07:30" seeds the picker with hour 7, minute 30.
				// Without a colon or digits, parsing throws.
				String[] time = hintTime.split(":");
				int hour = Integer.valueOf(time[0]);
				int minute = Integer.valueOf(time[1]);
				TimePickerDialog d=new TimePickerDialog(MorningMeetingTimeSetingActivityDialog.this,
						3,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
												  int minute) {
								String hourtime;
								String minutetime;
								// Pads to two digits, e.g. hour 7 becomes "07", so the stored text
								// stays in "HH:mm" form for the next split.
								if (hourOfDay >= 10)
									hourtime = String.valueOf(hourOfDay);
								else
									hourtime = "0" + String.valueOf(hourOfDay);
								// A two-character minute means 10 to 59; otherwise a zero is
								// prefixed, e.g. 5 becomes "05".
								if ((String.valueOf(minute)).length() == 2)
									minutetime = String.valueOf(minute);
								else
									minutetime = "0" + String.valueOf(minute);
								hintTime = hourtime + ":" + minutetime;
								hintTimeView.setText(hintTime);
							}
						}, hour, minute, true, true);
				d.show();
			}
		});
	}

	/**
	 * 添加或更新会议设置
	 */
	protected void saveMeetingSet() {
		MeetingSetBean meetingSet ;
		// Edits the first loaded setting in place; otherwise a new one is built with only the
		// meeting sid filled before the copies below.
		if (meetingSets!=null&&meetingSets.size()>0) {
			meetingSet=meetingSets.get(0);
		}else {
			meetingSet=new MeetingSetBean();
			meetingSet.setSid(meetingBean.getSid());
		}
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		meetingSet.setStarttime(startTime);
		meetingSet.setEndtime(endTime);
		meetingSet.setTime(hintTime);
		meetingSet.setArrangementreminds(reminderStart);
		meetingSet.setArrangementreminde(reminderEnd);
		meetingSet.setCid(companyBean.getCid());
		// A null or empty id means the setting was never stored, so it is inserted. Insert closes
		// only on success, while update closes whatever the result.
		if (TextUtils.isEmpty(meetingSet.getId())) {
			addCancelable(LogicHttpImpl.create(this).insertMeetingSet(
					meetingSet, false, new IInterFace.IOkOrFailureLisenter() {
						@Override
						public void getResult(boolean isOk) {
							if (isOk) {
								finish();
							}
						}
					}));
		} else {
			addCancelable(LogicHttpImpl.create(this).updataMeetingSet(
					meetingSet, false, new IInterFace.IOkOrFailureLisenter() {
						@Override
						public void getResult(boolean isOk) {
							finish();
						}
					}));
		}
	}

	// 使字符串中的部分文字着色并可点击
	public void setSpannableText(final SingleBean mSingleBeanArrangew,
								 final TextView mContentTextView, final int type) {
		// Formats the sentence from the resource id with both values, e.g. a template with two
		// placeholders gives "08:00 ... 08:30".
		String text = ResourceUtil.getStringById(
				Integer.valueOf(mSingleBeanArrangew.getName()),
				mSingleBeanArrangew.getSpannable(),
				mSingleBeanArrangew.getHighlightStr());
		// The first value must occur in the formatted text; otherwise tag1 is -1 and setSpan
		// rejects the range.
		int tag1 = text.indexOf(mSingleBeanArrangew.getSpannable());
		SpannableString ss = new SpannableString(ResourceUtil.getStringById(
				Integer.valueOf(mSingleBeanArrangew.getName()),
				mSingleBeanArrangew.getSpannable(),
				mSingleBeanArrangew.getHighlightStr()));
		// Colours the linked text and removes the default underline.
		ClickableSpan c = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
				ds.setUnderlineText(false);
			}
			@Override
			public void onClick(View widget) {
				// Type 0 picks the start time with a time picker; type 1 asks for the reminder
				// number in an edit dialog.
				if (type == 0) {
					String[] time = startTime.split(":");
					int hour = Integer.valueOf(time[0]);
					int minute = Integer.valueOf(time[1]);
					TimePickerDialog d=new TimePickerDialog(MorningMeetingTimeSetingActivityDialog.this,
							3,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view, int hourOfDay,
													  int minute) {
									String hour ;
									String minut ;
									if (hourOfDay >= 10)
										hour = String.valueOf(hourOfDay);
									else
										hour = "0" + String.valueOf(hourOfDay);
									if ((String.valueOf(minute)).length() == 2)
										minut = String.valueOf(minute);
									else
										minut = "0" + String.valueOf(minute);
									// After a pick, startTime and the bean are updated and the
									// whole text is rebuilt, because new values can move both span
									// positions.
									startTime = hour + ":" + minut;
									mSingleBeanArrangew.setSpannable(startTime);
									setSpannableText(mSingleBeanArrangew,
											mContentTextView, 0);
								}
							}, hour, minute, true, true);
					d.show();
				} else {
					final Dialog alertDialog = new Dialog(
							MorningMeetingTimeSetingActivityDialog.this,
							com.zenralia.phone.R.style.MapShowDialogStyle);
					alertDialog
							.setContentView(R.layout.wc_grn_change_box_dialog_layout);
					final EditText box = (EditText) alertDialog
							.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
					TextView left = (TextView) alertDialog
							.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
					TextView right = (TextView) alertDialog
							.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
					// Pre-fills the box with the current number and puts the cursor at its end.
					box.setText(mSingleBeanArrangew.getSpannable());
					Editable etable = box.getText();
					Selection.setSelection(etable, etable.length());
					left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
					right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int value;
							try {
								// Non-numeric input becomes -1 so it fails the range check below.
								value = Integer.valueOf(box.getText().toString());
							} catch (NumberFormatException e) {
								// 非数字输入按错误处理
								value = -1;
							}
							// Accepts 0 to 30 inclusive, e.g. "5" is kept and "45" shows an error
							// toast; the dialog closes either way.
							if ((value >= 0)
									&& (value <= 30)) {
								mSingleBeanArrangew.setSpannable(box.getText().toString());
								reminderStart = box.getText().toString();
								setSpannableText(mSingleBeanArrangew,
										mContentTextView, 1);
							} else {
								Toast.makeText(
										MorningMeetingTimeSetingActivityDialog.this,
										ResourceUtil
												.getStringById(R.string.toast_err),
										Toast.LENGTH_LONG).show();
							}
							alertDialog.dismiss();
						}
					});
					alertDialog.show();
				}
			}

		};
		// The span covers exactly the first value, e.g. "08:00" at index 0 gives range 0 to 5.
		ss.setSpan(c, tag1, tag1 + mSingleBeanArrangew.getSpannable().length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// ClickableSpan receives taps only when the view uses LinkMovementMethod.
		mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		// With no second value only the first span is shown.
		if (TextUtils.isEmpty(mSingleBeanArrangew.getHighlightStr()))
			mContentTextView.setText(ss);
		else {
			// The search starts after the first value, so equal values map to different spans;
			// "08:00 - 08:00" gives tag1 0 and tag2 8.
			final int tag2 = text.indexOf(
					mSingleBeanArrangew.getHighlightStr(), tag1
							+ mSingleBeanArrangew.getSpannable().length());
			// Copying ss keeps the first span, so the final text carries both links.
			SpannableString spanText = new SpannableString(ss);
			ClickableSpan clickableSpanHighlight = new ClickableSpan() {

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
					int hour ;
					int minute ;
					if (type == 0) {
						String[] time = endTime.split(":");
						hour = Integer.valueOf(time[0]);
						minute = Integer.valueOf(time[1]);
					} else {
						// A reminder time without minutes, e.g. "10", opens the picker at 10:00.
						String[] temp = reminderEnd.split(":");
						hour = Integer.valueOf(temp[0]);
						if (temp.length > 1)
							minute = Integer.valueOf(temp[1]);
						else
							minute = 0;
					}
					TimePickerDialog d=new TimePickerDialog(MorningMeetingTimeSetingActivityDialog.this,
							3,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view, int hourOfDay,
													  int minute) {
									String hour;
									String minut;
									if (hourOfDay >= 10)
										hour = String.valueOf(hourOfDay);
									else
										hour = "0" + String.valueOf(hourOfDay);
									if ((String.valueOf(minute)).length() == 2)
										minut = String.valueOf(minute);
									else
										minut = "0" + String.valueOf(minute);
									// The bean's second value is updated before redrawing, so the
									// rebuilt text finds the new time.
									mSingleBeanArrangew.setHighlightStr(hour
											+ ":" + minut);
									// The picked time is also written to endTime or reminderEnd,
									// the fields that saveMeetingSet reads.
									if (type == 0) {
										endTime = hour + ":" + minut;
										setSpannableText(mSingleBeanArrangew,
												mContentTextView, 0);
									} else {
										reminderEnd = hour + ":" + minut;
										setSpannableText(mSingleBeanArrangew,
												mContentTextView, 1);
									}
								}
							}, hour, minute, true, true);
					d.show();
				}
			};
			spanText.setSpan(clickableSpanHighlight, tag2, tag2
							+ mSingleBeanArrangew.getHighlightStr().length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mContentTextView.setText(spanText);
			mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
}
