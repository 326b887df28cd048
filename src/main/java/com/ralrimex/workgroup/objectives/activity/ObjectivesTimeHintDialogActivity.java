/*
 * Loads the company's target reminder settings from the server, shows the weekly reminder as a
 * sentence whose day and time parts can be tapped, and saves any edits back. loadTargetRemind
 * fills the shared targetRemind field with the fetched bean, or with defaults and isNew set to
 * true. showTargetRemind then turns the server's weekday number into a Chinese day name and adds
 * one item row. bindItemView and setClickableText attach clickable spans that open pickers; the
 * picker callbacks write into targetRemind and rebuild the text. The right button turns day names
 * back into numbers and then inserts or updates depending on isNew, and every request's Cancelable
 * is cancelled in onDestroy.
 */
package com.ralrimex.workgroup.objectives.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.TargetRemindBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.wq.message.R;

import java.util.HashSet;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 目标设置界面
 * 
 */
public class ObjectivesTimeHintDialogActivity extends Activity {
	/**
	 * Container that ItemViewHelper appends reminder rows to.
	 */
	private LinearLayout hintLayout;
	private TextView leftButton;
	private TextView rightButton;
	/**
	 * Set in the load callback and read by the right button to choose between insertTargetRemind
	 * and updateTargetRemind.
	 */
	private boolean isNew; // 为true时服务器没有提醒时间数据，需要新建
	/**
	 * Row titles in the order week, month, season, year; showTargetRemind only reads index 0, for
	 * the weekly row.
	 */
	private int[] titleResIds = {
		R.string.weekly_target, R.string.monthly_target,
					R.string.seasonal_target, R.string.yearly_target };
	/**
	 * Shared state: null until the load callback runs, then edited in place by the picker
	 * callbacks and sent as-is on save. Its weekday field holds a day name while shown and a
	 * number once converted for sending.
	 */
	private TargetRemindBean targetRemind;
	private CompanyBean companyBean;
	/**
	 * Taken from the current company in onCreate and used both for the server query and for the
	 * default bean.
	 */
	private String companyId;

	/*
	 * 星期名称，下标0为周日；服务器用1-6表示周一至周六，7表示周日
	 */
	private String[] weekDayNames = new String[] {"日", "一", "二", "三", "四", "五", "六" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_report_time_hint_dialog_layout);
		int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
		LinearLayout bodyLayout = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
		// The dialog body is 90% of the screen width (for example 1080 px gives 972 px), with an
		// 80-unit bottom margin converted by computeDimension.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		bodyLayout.setLayoutParams(layoutParams);
		// Together with the margin, this anchors the dialog near the bottom of the window.
		getWindow().setGravity(Gravity.BOTTOM);
		// getCid is called straight away, so a company must already be set in PersonInfoManager.
		companyBean = PersonInfoManager.getInstance().getCompanyBean();
		companyId = companyBean.getCid();
		// Needs the content view from setContentView, because initViews looks up its views by id.
		initViews();
	}

	private void initViews() {
		hintLayout = (LinearLayout) findViewById(R.id.report_time_hint_layout);
		leftButton = (TextView) findViewById(R.id.button_left);
		rightButton = (TextView) findViewById(R.id.button_right);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Insert or update is chosen at tap time, using whatever targetRemind holds then.
				if (isNew) {
					saveNewRemind(targetRemind);
				} else {
					updateRemind(targetRemind);
				}

			}
		});
		// Called after both listeners are set; the rows only appear once the server callback
		// returns.
		loadTargetRemind();
	}

	/**
	 * 从服务器获取目标提醒时间，没有数据时使用默认值新建
	 */
	private void loadTargetRemind() {
		// 访问服务器，拿到提醒时间信息

		addCancelable(LogicHttpImpl.create(this).selectTargetRemind(null, companyId, true,
						new IInterFace.ISelectTargetRemindListener() {

							@Override
							public void getResult(TargetRemindBean info) {
								// A non-null result is an existing server record, so a later save
								// must be an update.
								if (info != null) {
									isNew = false;
									targetRemind = info;
									showTargetRemind();
								} else {
									// No record on the server: a default bean is built and marked
									// for insert.
									isNew = true;
									targetRemind = new TargetRemindBean();
									targetRemind.setCid(companyId);
									// The weekday default is already a display name, so
									// showTargetRemind's number-to-name chain leaves it unchanged.
									targetRemind.setWeektimes("六");
									targetRemind.setWeektimee("15:00");
									// Month, quarter and year reminders default to day 28 at
									// 19:00.
									targetRemind.setMonthtimes("28");
									targetRemind.setMonthtimee("19:00");
									targetRemind.setQuartertimes("28");
									targetRemind.setQuartertimee("19:00");
									targetRemind.setYeartimes("28");
									targetRemind.setYeartimee("19:00");
									
									showTargetRemind();
								}
							}
						}));
	}

	/**
	 * 把星期编号转换成星期名称，并显示周提醒项
	 */
	private void showTargetRemind() {
		// Maps the server's "7" to 日 and "1" to "6" to 一 through 六. Any other value, including a
		// name that was already converted, is left as it is.
		if("7".equals(targetRemind.getWeektimes())){
			targetRemind.setWeektimes(weekDayNames[0]);
		}else if("1".equals(targetRemind.getWeektimes())){
			targetRemind.setWeektimes(weekDayNames[1]);
		}else if("2".equals(targetRemind.getWeektimes())){
			targetRemind.setWeektimes(weekDayNames[2]);
		}else if("3".equals(targetRemind.getWeektimes())){
			targetRemind.setWeektimes(weekDayNames[3]);
		}else if("4".equals(targetRemind.getWeektimes())){
			targetRemind.setWeektimes(weekDayNames[4]);
		}else if("5".equals(targetRemind.getWeektimes())){
			targetRemind.setWeektimes(weekDayNames[5]);
		}else if("6".equals(targetRemind.getWeektimes())){
			targetRemind.setWeektimes(weekDayNames[6]);
		}
		// Each call appends a new row; type 1 marks it as the weekly reminder for the span
		// handlers.
		View layout = ItemViewHelper.inflateItemView(hintLayout);					//加载周提醒项布局
		bindItemView(layout, ResourceUtil.getStringById(titleResIds[0]),
							R.string.set_week_hint_time, targetRemind.getWeektimes(),
							targetRemind.getWeektimee(), 1);
		
		ResourceUtil.getStringById(titleResIds[1]);
		ResourceUtil.getStringById(titleResIds[2]);
		ResourceUtil.getStringById(titleResIds[3]);
	}

	/**
	 * 保存新设置的目标提醒时间
	 * 
	 * @param remind
	 *            提醒时间数据
	 */
	private void saveNewRemind(TargetRemindBean remind) {
		if(remind != null){
			
			// Reverse of showTargetRemind's mapping, for example 日 becomes "7" and 三 becomes "3".
			// It changes the shared bean in place.
			if(weekDayNames[0].equals(remind.getWeektimes())){
				remind.setWeektimes("7");
			}else if(weekDayNames[1].equals(remind.getWeektimes())){
				remind.setWeektimes("1");
			}else if(weekDayNames[2].equals(remind.getWeektimes())){
				remind.setWeektimes("2");
			}else if(weekDayNames[3].equals(remind.getWeektimes())){
				remind.setWeektimes("3");
			}else if(weekDayNames[4].equals(remind.getWeektimes())){
				remind.setWeektimes("4");
			}else if(weekDayNames[5].equals(remind.getWeektimes())){
				remind.setWeektimes("5");
			}else if(weekDayNames[6].equals(remind.getWeektimes())){
				remind.setWeektimes("6");
			}
		}
		
		// The dialog closes only when the insert returns a bean; otherwise it stays open with the
		// current values.
		addCancelable(LogicHttpImpl.create(this).insertTargetRemind(remind, true,
						new IInterFace.IInsertTargetRemindListener() {

							@Override
							public void getResult(TargetRemindBean info) {
								if (info != null) {
									finish();
								}
							}
						}));
	}

	/**
	 * Inflates the item layout with a null root, so the item root's own layout_ attributes are not
	 * applied, and then adds it to the parent.
	 */
	static class ItemViewHelper {

		public static View inflateItemView(ViewGroup parent) {
			View item = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.wc_report_time_hint_dialog_item_view_layout, null);
			parent.addView(item);
			return item;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every request registered through addCancelable and empties the set.
		if (cancelables.size() > 0) {
			for (Callback.Cancelable cancelable : cancelables) {
				cancelable.cancel();
			}
			cancelables.clear();
		}
	}

	/**
	 * Null cancelables are ignored, so a request call that returned null can be passed straight
	 * in.
	 */
	protected void addCancelable(Callback.Cancelable cancelable) {

		if (cancelables != null && cancelable != null) {
			cancelables.add(cancelable);
		}
	}

	/**
	 * 更新目标提醒时间到数据库中
	 * 
	 * @param remind
	 *            提醒时间数据
	 */
	private void updateRemind(TargetRemindBean remind) {
			// Same name-to-number mapping as saveNewRemind, done before the update request.
			if(remind != null){
				
				if(weekDayNames[0].equals(remind.getWeektimes())){
					remind.setWeektimes("7");
				}else if(weekDayNames[1].equals(remind.getWeektimes())){
					remind.setWeektimes("1");
				}else if(weekDayNames[2].equals(remind.getWeektimes())){
					remind.setWeektimes("2");
				}else if(weekDayNames[3].equals(remind.getWeektimes())){
					remind.setWeektimes("3");
				}else if(weekDayNames[4].equals(remind.getWeektimes())){
					remind.setWeektimes("4");
				}else if(weekDayNames[5].equals(remind.getWeektimes())){
					remind.setWeektimes("5");
				}else if(weekDayNames[6].equals(remind.getWeektimes())){
					remind.setWeektimes("6");
				}
			}
			
			// The dialog closes only when the server reports that the update succeeded.
			addCancelable(LogicHttpImpl.create(this).updateTargetRemind(remind, true,
							new IInterFace.IUpdateTargetRemindListener() {

								@Override
								public void getResult(boolean arg0) {
									if (arg0) {
										finish();
									}
								}
							}));
		}

	/**
	 * Created when the activity is constructed, so it already exists when onCreate starts the
	 * first request.
	 */
	public Set<Callback.Cancelable> cancelables = new HashSet<Callback.Cancelable>();

	/**
	 * 
	 * @param titleResId
	 *            提示语句
	 * @param subStr1
	 *            要设置可以点击的子串(日期或时间的初值)
	 * @param subStr2
	 *            要设置可以点击的子串(时间)
	 * @param type
	 *            是周提醒还是月提醒、季提醒或年提醒
	 * @param textView
	 *            对应的文本视图
	 */
	public void setClickableText(int titleResId, final String subStr1,
			final String subStr2, final int type, final TextView textView) {
		// Formats the string resource with subStr1 and subStr2. It makes the first occurrence of
		// subStr1 clickable, then the first occurrence of subStr2 after it, and each picker
		// callback calls this method again with the new value, replacing the whole text.
		textView.setTextColor(ResourceUtil
				.getColorById(com.zenralia.phone.R.color.font_color_orange));

		String allStr = ResourceUtil.getStringById(titleResId, subStr1, subStr2);
		// For example, if the formatted text were "每周六 15:00", subStr1 "六" would give start 2 and
		// end 3.
		int startOffset0 = allStr.indexOf(subStr1);

		// A final copy of the resource id so the nested listeners can pass it back into
		// setClickableText.
		final int resId = titleResId;
		int endOffset0 = startOffset0 + subStr1.length();

		SpannableString spannableString;

		spannableString = new SpannableString(allStr);
		spannableString.setSpan(new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {

				super.updateDrawState(ds);
				// Clickable parts are drawn in font_color_L with no underline, while the rest of
				// the text uses the orange set above.
				ds.setColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_L));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				// Weekly reminder: the day part opens a picker over the weekDayNames list.
				if (type == 1) {
					TimePickerDialog timePickerDialog2 = new TimePickerDialog(
							ObjectivesTimeHintDialogActivity.this,
							new TimePickerDialog.OnTimeSetListener() {

								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									// The hour and minute are joined as decimal text, and the last
									// digit of that number picks the day name; for example, hour 0
									// and minute 4 give "04", and 4 % 10 = 4 selects 四.
									int flag1 = Integer.valueOf("" + hourOfDay
											+ minute) % 10;
									targetRemind.setWeektimes(weekDayNames[flag1]);
									// Rebuilds the sentence with the new day name and keeps the
									// current time part.
									setClickableText(resId, targetRemind.getWeektimes(),
											subStr2, type, textView);
								}

							}, weekDayNames, 1, true);
					timePickerDialog2.setOrangeTheme(true);
					timePickerDialog2.show();
				} else {
					// Picks the stored day for month (type 2), quarter (type 3) or year (type 4),
					// and 1 for any other type. Integer.valueOf throws NumberFormatException if
					// the stored text is not a number.
					int year = type == 2 ? Integer.valueOf(targetRemind.getMonthtimes())
						:
							(
								type == 3 ?
						Integer.valueOf(targetRemind.getQuartertimes()) : (
									type == 4 ?
						Integer.valueOf(targetRemind.getYeartimes()) : 1));
					
					// Whatever the lunar picker returns, only dayOfMonthOrWeek is stored, as text,
					// in the field matching the type.
					LunarCalendarPickerDialog lunarCalendarPickerDialog = new LunarCalendarPickerDialog(
							ObjectivesTimeHintDialogActivity.this,
							DatePickerDialog.THEME_HOLO_LIGHT,
							new LunarCalendarPickerDialog.OnDateSetListener() {

								@Override
								public void onDateSet(LunarCalendarPicker view,
										int year, int month,
										int dayOfMonthOrWeek, boolean isLeap,
										boolean isCurrentHoliday) {
									if (type == 2) {
										targetRemind.setMonthtimes(dayOfMonthOrWeek + "");
										setClickableText(resId, targetRemind.getMonthtimes(), subStr2, type,
											textView);
									} else if (type == 3) {
										targetRemind.setQuartertimes(dayOfMonthOrWeek + "");
										setClickableText(resId, targetRemind.getQuartertimes(), subStr2,
												type, textView);
									} else if (type == 4) {
										targetRemind.setYeartimes(dayOfMonthOrWeek + "");
										setClickableText(resId, targetRemind.getYeartimes(), subStr2, type,
											textView);
									}
								}

							}, 0, 0, year, false, false, false, true, 1);
					lunarCalendarPickerDialog.setOrangeTheme(true);
					lunarCalendarPickerDialog.show();
				}
			}
		}, startOffset0, endOffset0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// With no time part, only the first span is applied.
		if (TextUtils.isEmpty(subStr2)) {
			textView.setText(spannableString);
		} else {
			// The search starts after the first span, so a time whose text also appears in the day
			// part is not matched too early.
			int startOffset1 = spannableString.toString().indexOf(subStr2, endOffset0);

			if (startOffset1 < 1) {
				textView.setText(spannableString);
			}

			// Copies the first span's text and spans, then adds the time span on top.
			SpannableString spannableString1 = new SpannableString(spannableString);
			spannableString1.setSpan(new ClickableSpan() {

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(ResourceUtil
							.getColorById(com.zenralia.phone.R.color.font_color_L));
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
					int hour;
					int minute;
					if (type == 1) {
						// Stored times are "HH:mm"; for example "15:00" splits into hour 15 and
						// minute 0.
						String[] time = targetRemind.getWeektimee().split(":");
						hour = Integer.valueOf(time[0]);
						minute = Integer.valueOf(time[1]);
					} else if (type == 2) {
						String[] time = targetRemind.getMonthtimee().split(":");
						hour = Integer.valueOf(time[0]);
						minute = Integer.valueOf(time[1]);
					} else if (type == 3) {
						String[] time = targetRemind.getQuartertimee().split(":");
						hour = Integer.valueOf(time[0]);
						minute = Integer.valueOf(time[1]);
					} else if (type == 4) {
						String[] time = targetRemind.getYeartimee().split(":");
						hour = Integer.valueOf(time[0]);
						minute = Integer.valueOf(time[1]);
					} else {
						// Types outside 1 to 4 open the picker at 08:00.
						hour = 8;
						minute = 0;
					}

					TimePickerDialog timePickerDialog2 = new TimePickerDialog(
							ObjectivesTimeHintDialogActivity.this,
							3,
							new TimePickerDialog.OnTimeSetListener() {

								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									// Pads to two digits, so hour 9 and minute 5 become "09:05".
									String hourStr = "";
									String minuteStr = "";
									if (hourOfDay >= 10)
										hourStr = String.valueOf(hourOfDay);
									else
										hourStr = "0"
												+ String.valueOf(hourOfDay);
									if (minute >= 10)
										minuteStr = String.valueOf(minute);
									else
										minuteStr = "0"
												+ String.valueOf(minute);
									// Saves the new time into the field for the row's type and
									// rebuilds the text, keeping the day part passed in as
									// subStr1.
									if (type == 1) {
										targetRemind.setWeektimee(hourStr + ":"
												+ minuteStr);
										setClickableText(resId, subStr1,
												targetRemind.getWeektimee(), type,
												textView);
									} else if (type == 2) {
										targetRemind.setMonthtimee(hourStr + ":"
												+ minuteStr);
										setClickableText(resId, subStr1,
												targetRemind.getMonthtimee(), type, textView);
									} else if (type == 3) {
										targetRemind.setQuartertimee(hourStr + ":"
												+ minuteStr);
										setClickableText(resId, subStr1,
												targetRemind.getQuartertimee(), type,
												textView);
									} else if (type == 4) {
										targetRemind.setYeartimee(hourStr + ":"
												+ minuteStr);
										setClickableText(resId, subStr1,
												targetRemind.getYeartimee(), type,
												textView);
									}
								}
							}, hour, minute, true, true);
					timePickerDialog2.setOrangeTheme(true);
					timePickerDialog2.show();
				}
			}, startOffset1, startOffset1 + subStr2.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setText(spannableString1);
		}
	}

	/**
	 * 根据数据设置子item视图的具体内容
	 * 
	 * @param itemView
	 *            项视图
	 * @param name
	 *            项名(周提醒等)
	 * @param titleResId
	 *            提示语句
	 * @param subTime
	 *            提醒日期(星期或日)
	 * @param time
	 *            提醒时间
	 * @param type
	 *            类型提醒是周提醒、月提醒、季提醒还是年提醒
	 */
	public void bindItemView(View itemView, String name, final int titleResId,
			final String subTime, final String time, final int type) {
		// Looks up the name and value views inside the inflated row.
		TextView nameTextView = (TextView) itemView.findViewById(R.id.item_name);
		TextView valueTextView = (TextView) itemView.findViewById(R.id.item_value);
		nameTextView.setTextColor(ResourceUtil
				.getColorById(com.zenralia.phone.R.color.font_color_orange));
		// The value text carries the clickable day and time spans.
		setClickableText(titleResId, subTime, time, type, valueTextView);

		// The year row, the last of the four types, hides its bottom divider.
		if (type == 4) {
			itemView.findViewById(com.zenralia.phone.R.id.bottom_line).setVisibility(View.GONE);
		}
		nameTextView.setText(name);
	}
}
