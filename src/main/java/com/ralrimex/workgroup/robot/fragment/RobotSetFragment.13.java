package com.ralrimex.workgroup.robot.fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;

/**
 * 机器人设置 主页
 */
public class RobotSetFragment extends BaseFragment {

	private View contentView;

	private View dayRow;

	private SingleCheckView morningCheckView;
	private SingleCheckView afternoonCheckView;
	private SingleCheckView holidayCheckView;

	private int customerCount;

	private int memberCount;

	private TextView tipTextView;

	private TextView valueTextView;

	private View rowView;

	private NewFlowMulitSelectionView multiSelectionView;

	private RobotSetBean robotSet;

	/**
	 * Default tip text. Each show*Rule method replaces it with its own sentence before setting the
	 * tip view.
	 */
	private String tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";

	/**
	 * Callback for the time picker and the time edit dialog. It receives the newly chosen value as
	 * a string.
	 */
	public interface ITimeSetListener {
		void onTimeSet(String time);
	}

	/**
	 * Callback for the text edit dialog. It receives the edited text.
	 */
	public interface IEditLisenter {
		void getResult(String result);
	}

	/**
	 * Renders the no-reply rule: a tip with a clickable minute count, clickable morning and
	 * afternoon ranges, and a message with three clickable inserts. Each edit writes the new value
	 * into robotSet and robotSetBean and then calls this method again. This is needed because
	 * every listener captured the old values as finals, and the span offsets depend on their
	 * lengths.
	 */
	private void showNoReplyRule(final RobotSetBean robotSetBean) {
		final String time1 = robotSetBean.getTime1();
		// time1 sits directly before the two-character "分钟", so the span below ends two characters
		// past time1. Example: time1 "30" yields a span over "30分钟", four characters.
		tipText = "亲~设置规则后，如微信粉丝发来消息" + time1 + "分钟未回复，\n机器人店长即可自动提醒督导员工啦~";
		SpannableString spannableString = new SpannableString(tipText);
		int time1Index = tipText.indexOf(time1);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				// super applies the default link color and underline. The next two lines replace
				// the color with font_color_M and turn the underline off. The same pattern is used
				// in every span below.
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimeEditDialog(time1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						// The field robotSet receives the edit as well as the bean that is passed
						// back in for the redraw.
						robotSet.setTime1(time);
						robotSetBean.setTime1(time);
						showNoReplyRule(robotSetBean);
					}
				});
			}
		}, time1Index, time1Index + time1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipTextView.setText(spannableString);
		// Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so the
		// highlighted text would not respond.
		tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
		final String sdate1 = robotSetBean.getSdate1();
		final String edate1 = robotSetBean.getEdate1();
		final String sdate2 = robotSetBean.getSdate2();
		final String edate2 = robotSetBean.getEdate2();
		// Example: sdate1 "08:00" and edate1 "12:00" give "上午08:00到12:00". sdate1 starts at 2 and
		// edate1 at 8.
		String morning = "上午" + sdate1 + "到" + edate1;
		String after = "下午" + sdate2 + "到" + edate2;
		SpannableString morningString = new SpannableString(morning);
		SpannableString afterString = new SpannableString(after);
		int sdate1Index = morning.indexOf(sdate1);
		// indexOf returns the first match. When edate1 equals sdate1, both spans land on the start
		// time.
		int edate1Index = morning.indexOf(edate1);
		morningString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(sdate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setSdate1(time);
						robotSetBean.setSdate1(time);
						showNoReplyRule(robotSetBean);
					}
				});
			}
		}, sdate1Index, sdate1Index + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		morningString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(edate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setEdate1(time);
						robotSetBean.setEdate1(time);
						showNoReplyRule(robotSetBean);
					}
				});
			}
		}, edate1Index, edate1Index + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		morningCheckView.getTitleTextView().setText(morningString);
		morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		morningCheckView.setVisibility(View.VISIBLE);

		// The index variables are reused here and now hold positions in the afternoon string, not
		// the morning string.
		sdate1Index = after.indexOf(sdate2);
		edate1Index = after.indexOf(edate2);
		afterString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(sdate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setSdate2(time);
						robotSetBean.setSdate2(time);
						showNoReplyRule(robotSetBean);
					}
				});
			}
		}, sdate1Index, sdate1Index + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		afterString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(edate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setEdate2(time);
						robotSetBean.setEdate2(time);
						showNoReplyRule(robotSetBean);
					}
				});
			}
		}, edate1Index, edate1Index + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		afternoonCheckView.getTitleTextView().setText(afterString);
		afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		afternoonCheckView.setVisibility(View.VISIBLE);

		holidayCheckView.getTitleTextView().setText("节假日提醒");
		holidayCheckView.setVisibility(View.VISIBLE);

		final String value1 = robotSetBean.getValue1();
		final String value2 = robotSetBean.getValue2();
		final String value3 = robotSetBean.getValue3();

		// The three values sit between fixed bracketed text. Each span is located by searching for
		// the value's text, so a value that also occurs earlier in the string, or equals another
		// value, is highlighted at that earlier spot.
		String value = "【店长员工名称、店长员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你，" + value2 + "【店长员工名称、店长员工名称】" + value3;
		sdate1Index = value.indexOf(value1);
		edate1Index = value.indexOf(value2);
		// Position of value3. The names sdate1Index and edate1Index are reused above for the
		// positions of value1 and value2.
		int  deate1Index  = value.indexOf(value3);
		SpannableString valueString = new SpannableString(value);
		valueString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value1, new IEditLisenter() {
					@Override
					public void getResult(String result) {
						robotSet.setValue1(result);
						robotSetBean.setValue1(result);
						showNoReplyRule(robotSetBean);
					}
				});
			}
		}, sdate1Index, sdate1Index + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		valueString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value2, new IEditLisenter() {
					@Override
					public void getResult(String result) {
						robotSet.setValue2(result);
						robotSetBean.setValue2(result);
						showNoReplyRule(robotSetBean);
					}
				});
			}
		}, edate1Index, edate1Index + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		valueString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value3, new IEditLisenter() {
					@Override
					public void getResult(String result) {
						robotSet.setValue3(result);
						robotSetBean.setValue3(result);
						showNoReplyRule(robotSetBean);
					}
				});
			}
		}, deate1Index, deate1Index + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		valueTextView.setText(valueString);
		valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Renders the bonus rule. It uses the same layout as the no-reply rule, except the tip
	 * sentence is fixed and the message is value1 alone. Each edit writes both objects and
	 * re-enters this method.
	 */
	private void showBonusRule(final RobotSetBean robotSetBean) {
		final String time1 = robotSetBean.getTime1();
		tipText = "亲~设置规则后，如下级微商城连锁店分红达到1000元，\n机器人店长即可自动报喜啦~";
		SpannableString spannableString = new SpannableString(tipText);
		// The span below starts at the first occurrence of time1 in the fixed sentence and runs
		// one character past its end.
		int time1Index = tipText.indexOf(time1);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimeEditDialog(time1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setTime1(time);
						robotSetBean.setTime1(time);
						showBonusRule(robotSetBean);
					}
				});
			}
		}, time1Index, time1Index + time1.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipTextView.setText(spannableString);
		tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
		final String sdate1 = robotSetBean.getSdate1();
		final String edate1 = robotSetBean.getEdate1();
		final String sdate2 = robotSetBean.getSdate2();
		final String edate2 = robotSetBean.getEdate2();
		String morning = "上午" + sdate1 + "到" + edate1;
		String after = "下午" + sdate2 + "到" + edate2;
		SpannableString morningString = new SpannableString(morning);
		SpannableString afterString = new SpannableString(after);
		int sdate1Index = morning.indexOf(sdate1);
		int edate1Index = morning.indexOf(edate1);
		morningString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(sdate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setSdate1(time);
						robotSetBean.setSdate1(time);
						showBonusRule(robotSetBean);
					}
				});
			}
		}, sdate1Index, sdate1Index + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		morningString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(edate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setEdate1(time);
						robotSetBean.setEdate1(time);
						showBonusRule(robotSetBean);
					}
				});
			}
		}, edate1Index, edate1Index + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		morningCheckView.getTitleTextView().setText(morningString);
		morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		morningCheckView.setVisibility(View.VISIBLE);

		sdate1Index = after.indexOf(sdate2);
		edate1Index = after.indexOf(edate2);
		afterString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(sdate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setSdate2(time);
						robotSetBean.setSdate2(time);
						showBonusRule(robotSetBean);
					}
				});
			}
		}, sdate1Index, sdate1Index + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		afterString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(edate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setEdate2(time);
						robotSetBean.setEdate2(time);
						showBonusRule(robotSetBean);
					}
				});
			}
		}, edate1Index, edate1Index + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		afternoonCheckView.getTitleTextView().setText(afterString);
		afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		afternoonCheckView.setVisibility(View.VISIBLE);

		holidayCheckView.getTitleTextView().setText("节假日提醒");
		holidayCheckView.setVisibility(View.VISIBLE);

		final String value1 = robotSetBean.getValue1();
		// A string always contains itself at index 0, so the span covers the whole of value1. An
		// empty value1 gives an empty span.
		sdate1Index = value1.indexOf(value1);
		SpannableString valueString = new SpannableString(value1);
		valueString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value1, new IEditLisenter() {
					@Override
					public void getResult(String result) {
						robotSet.setValue1(result);
						robotSetBean.setValue1(result);
						showBonusRule(robotSetBean);
					}

				});
			}
		}, sdate1Index, sdate1Index + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		valueTextView.setText(valueString);
		valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Renders the product rule. The tip here is plain text with no span, so only the time ranges
	 * and the message inserts can be clicked. Each edit writes both objects and re-enters this
	 * method.
	 */
	private void showProductRule(final RobotSetBean robotSetBean) {
		robotSetBean.getTime1();
		tipText = "亲~设置规则后，如下架产品，\n机器人店长即可自动通知啦~";
		tipTextView.setText(tipText);
		final String sdate1 = robotSetBean.getSdate1();
		final String edate1 = robotSetBean.getEdate1();
		final String sdate2 = robotSetBean.getSdate2();
		final String edate2 = robotSetBean.getEdate2();

		String morning = "上午" + sdate1 + "到" + edate1;
		String after = "下午" + sdate2 + "到" + edate2;
		SpannableString morningString = new SpannableString(morning);
		SpannableString afterString = new SpannableString(after);
		int sdate1Index = morning.indexOf(sdate1);
		int edate1Index = morning.indexOf(edate1);
		morningString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(sdate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setSdate1(time);
						robotSetBean.setSdate1(time);
						showProductRule(robotSetBean);
					}
				});
			}
		}, sdate1Index, sdate1Index + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		morningString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(edate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setEdate1(time);
						robotSetBean.setEdate1(time);
						showProductRule(robotSetBean);
					}
				});
			}
		}, edate1Index, edate1Index + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		morningCheckView.getTitleTextView().setText(morningString);
		morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		morningCheckView.setVisibility(View.VISIBLE);

		sdate1Index = after.indexOf(sdate2);
		edate1Index = after.indexOf(edate2);
		afterString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(sdate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setSdate2(time);
						robotSetBean.setSdate2(time);
						showProductRule(robotSetBean);
					}
				});
			}
		}, sdate1Index, sdate1Index + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		afterString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(edate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setEdate2(time);
						robotSetBean.setEdate2(time);
						showProductRule(robotSetBean);
					}
				});
			}
		}, edate1Index, edate1Index + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		afternoonCheckView.getTitleTextView().setText(afterString);
		afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		afternoonCheckView.setVisibility(View.VISIBLE);

		holidayCheckView.getTitleTextView().setText("节假日提醒");
		holidayCheckView.setVisibility(View.VISIBLE);

		final String value1 = robotSetBean.getValue1();
		final String value2 = robotSetBean.getValue2();

		// Example: value1 "A" and value2 "B" give "A【微商城名称】B". value1 covers index 0 to 1 and
		// value2 starts at 8.
		String value = value1 + "【微商城名称】" + value2;
		sdate1Index = value.indexOf(value1);
		edate1Index = value.indexOf(value2);
		SpannableString valueString = new SpannableString(value);
		valueString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value1, new IEditLisenter() {
					@Override
					public void getResult(String result) {
						robotSet.setValue1(result);
						robotSetBean.setValue1(result);
						showProductRule(robotSetBean);
					}
				});
			}
		}, sdate1Index, sdate1Index + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		valueString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value2, new IEditLisenter() {
					@Override
					public void getResult(String result) {
						robotSet.setValue2(result);
						robotSetBean.setValue2(result);
						showProductRule(robotSetBean);
					}
				});
			}
		}, edate1Index, edate1Index + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		valueTextView.setText(valueString);
		valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
