package com.ralrimex.workgroup.robot.fragment;

import android.text.SpannableString;
import android.text.Spanned;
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
 * Shows a reminder rule as text with tappable parts. Each tap opens an editor, writes the result
 * into both robotSet and the bean passed to the bind method, and then rebinds every view.
 */
public class RobotSetFragment extends BaseFragment {

	private NewFlowMulitSelectionView multiSelectionView;

	private View rootView;

	private SingleCheckView morningCheckView;

	private SingleCheckView afternoonCheckView;

	private SingleCheckView holidayCheckView;
	private TextView tipTextView;
	private TextView valueTextView;

	private RobotSetBean robotSet;

	private View contentView;
	/**
	 * Default prompt. Each bind method overwrites it with a prompt built from the bean's values.
	 */
	private String tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";

	/**
	 * Binds the rule with one duration field and two message values. Every getter read here must
	 * return non-null, because String.indexOf(null) throws NullPointerException.
	 */
	private void bindRuleText(final RobotSetBean robotSetBean) {
		final String time1 = robotSetBean.getTime1();
		tipText = "亲~设置规则后，如客户抢红包后" + time1 + "小时内未购物，\n机器人店长即可自动提醒员工啦~";
		SpannableString sp = new SpannableString(tipText);

		// indexOf returns the first match. The prefix before time1 is 15 characters, so time1 is
		// found at index 15 unless the prefix itself contains it.
		int startPos = tipText.indexOf(time1);
		// The span ends two characters past time1 so the following "小时" is also tappable. For
		// example, time1 "24" gives span 15..19, which covers "24小时".
		sp.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimeEditDialog(time1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						//修改内容
						robotSet.setTime1(text);
						robotSetBean.setTime1(text);
						bindRuleText(robotSetBean);

					}
				});
			}
		}, startPos, startPos + time1.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipTextView.setText(sp);
		// Without LinkMovementMethod, ClickableSpan.onClick is never delivered.
		tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

		final String sdate1 = robotSetBean.getSdate1();
		final String edate1 = robotSetBean.getEdate1();
		final String sdate2 = robotSetBean.getSdate2();
		final String edate2 = robotSetBean.getEdate2();
		robotSetBean.getTime2();
		String morning = "上午" + sdate1 + "到" + edate1;
		String afternoon = "下午" + sdate2 + "到" + edate2;
		SpannableString spannable1 = new SpannableString(morning);

		SpannableString spannable2 = new SpannableString(afternoon);
		// Both positions are first matches in the whole line. If edate1 equals sdate1, endPos1
		// equals startPos1 and both spans cover the same characters.
		int startPos1 = morning.indexOf(sdate1);
		int endPos1 = morning.indexOf(edate1);
		// This span covers only the start time. The connecting "到" between the two times is not
		// tappable.
		spannable1.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				// Keeps the base link styling, then replaces the color and removes the underline
				// so the editable part reads as colored text.
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View view) {
				showTimePicker(sdate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						robotSet.setSdate1(text);
						robotSetBean.setSdate1(text);
						//修改内容
						bindRuleText(robotSetBean);
					}
				});
			}
		}, startPos1, startPos1 + sdate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable1.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimePicker(edate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						robotSet.setEdate1(text);
						robotSetBean.setEdate1(text);
						//修改内容
						bindRuleText(robotSetBean);
					}
				});
			}
		}, endPos1, endPos1 + edate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The spans go on the check view's title, so the title itself needs the movement method to
		// receive clicks.
		morningCheckView.getTitleTextView().setText(spannable1);
		morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		morningCheckView.setVisibility(View.VISIBLE);

		int startPos2 = afternoon.indexOf(sdate2);
		int endPos2 = afternoon.indexOf(edate2);

		spannable2.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimePicker(sdate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						robotSet.setSdate2(text);
						robotSetBean.setSdate2(text);
						//修改内容
						bindRuleText(robotSetBean);
					}
				});
			}
		}, startPos2, startPos2 + sdate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable2.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimePicker(edate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						robotSet.setEdate2(text);
						robotSetBean.setEdate2(text);
						//修改内容
						bindRuleText(robotSetBean);
					}
				});
			}
		}, endPos2, endPos2 + edate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		afternoonCheckView.getTitleTextView().setText(spannable2);
		afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		afternoonCheckView.setVisibility(View.VISIBLE);

		// The holiday row is plain text with no tappable part.
		holidayCheckView.getTitleTextView().setText("节假日提醒");
		holidayCheckView.setVisibility(View.VISIBLE);

		final String value1 = robotSetBean.getValue1();
		final String value2 = robotSetBean.getValue2();
		String nameStr1 = "【店长员工名称、店长员工名称】";
		String nameStr2 = "【店长员工名称、店长员工名称】";
		// Both message values are searched in the full line, which includes the fixed bracket
		// text. A value that also occurs inside that text is matched there instead.
		String msg = nameStr1 + value1 + nameStr2 + value2;

		// An empty value gives position 0 and a zero-length span, so nothing in the line is
		// tappable for it.
		int namePos1 = msg.indexOf(value1);
		int namePos2 = msg.indexOf(value2);

		SpannableString spannedMsg = new SpannableString(msg);
		spannedMsg.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View view) {
				//编辑提醒内容
				showEditDialog(value1, new IEditLisenter() {
					@Override
					public void getResult(String text) {
						robotSet.setValue1(text);
						robotSetBean.setValue1(text);
						//修改内容
						bindRuleText(robotSetBean);
					}
				});
			}
		}, namePos1, namePos1 + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannedMsg.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑提醒内容
				showEditDialog(value2, new IEditLisenter() {
					@Override
					public void getResult(String text) {
						robotSet.setValue2(text);
						robotSetBean.setValue2(text);
						//修改内容
						bindRuleText(robotSetBean);
					}
				});
			}
		}, namePos2, namePos2 + value2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		valueTextView.setText(spannedMsg);
		valueTextView.setMovementMethod(LinkMovementMethod.getInstance());


	}

	/**
	 * Variant of bindRuleText with a second threshold, time2, and a third message value. Edits in
	 * this view rebind through this method, so the view stays in this layout after each change.
	 */
	private void bindRuleTextWithCount(final RobotSetBean robotSetBean) {
		final String time1 = robotSetBean.getTime1();
		final String time2 = robotSetBean.getTime2();
		// Both time1 and time2 must be non-null for the indexOf calls below to succeed.
		tipText = "亲~设置规则后，如客户抢红包后" + time1 + "小时内转发人数未超过" + time2 + "个，\n机器人店长即可自动提醒员工啦~";
		SpannableString sp = new SpannableString(tipText);
		int startPos1 = tipText.indexOf(time1);
		// time2 is searched from the start of the line. If time2 equals time1, both spans start at
		// index 15.
		int startPos2 = tipText.indexOf(time2);

		sp.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimeEditDialog(time1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						//修改内容
						robotSet.setTime1(text);
						robotSetBean.setTime1(text);
						bindRuleTextWithCount(robotSetBean);

					}
				});
			}
		}, startPos1, startPos1 + time1.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		sp.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimeEditDialog(time1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						//修改内容
						robotSet.setTime2(text);
						robotSetBean.setTime2(text);
						bindRuleTextWithCount(robotSetBean);
					}
				});
			}
		}, startPos2, startPos2 + time2.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Two spans share one SpannableString. Because they are placed by first match, the ranges
		// can overlap when the values coincide.
		tipTextView.setText(sp);
		tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

		final String sdate1 = robotSetBean.getSdate1();
		final String edate1 = robotSetBean.getEdate1();
		final String sdate2 = robotSetBean.getSdate2();
		final String edate2 = robotSetBean.getEdate2();
		String morning = "上午" + sdate1 + "到" + edate1;
		String afternoon = "下午" + sdate2 + "到" + edate2;
		SpannableString spannable1 = new SpannableString(morning);

		SpannableString spannable2 = new SpannableString(afternoon);
		int startPos3 = morning.indexOf(sdate1);
		int endPos1 = morning.indexOf(edate1);
		spannable1.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimePicker(sdate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						robotSet.setSdate1(text);
						robotSetBean.setSdate1(text);
						//修改内容
						bindRuleTextWithCount(robotSetBean);
					}
				});
			}
		}, startPos3, startPos3 + sdate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable1.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimePicker(edate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						robotSet.setEdate1(text);
						robotSetBean.setEdate1(text);
						//修改内容
						bindRuleTextWithCount(robotSetBean);
					}
				});
			}
		}, endPos1, endPos1 + edate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		morningCheckView.getTitleTextView().setText(spannable1);
		morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		morningCheckView.setVisibility(View.VISIBLE);

		int startPos4 = afternoon.indexOf(sdate2);
		int endPos2 = afternoon.indexOf(edate2);

		spannable2.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimePicker(sdate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						robotSet.setSdate2(text);
						robotSetBean.setSdate2(text);
						//修改内容
						bindRuleTextWithCount(robotSetBean);
					}
				});
			}
		}, startPos4, startPos4 + sdate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable2.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimePicker(edate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						robotSet.setEdate2(text);
						robotSetBean.setEdate2(text);
						//修改内容
						bindRuleTextWithCount(robotSetBean);
					}
				});
			}
		}, endPos2, endPos2 + edate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		afternoonCheckView.getTitleTextView().setText(spannable2);
		afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		afternoonCheckView.setVisibility(View.VISIBLE);

		holidayCheckView.getTitleTextView().setText("节假日提醒");
		holidayCheckView.setVisibility(View.VISIBLE);

		final String value1 = robotSetBean.getValue1();
		final String value2 = robotSetBean.getValue2();
		final String value3 = robotSetBean.getValue3();

		String nameStr1 = "【店长员工名称、店长员工名称】";
		String nameStr2 = "这是小鸽子第二次/最后一次提醒你";
		String nameStr3 = "【员工名称、员工名称】";
		// Three fixed segments alternate with three values. Each position is the first match in
		// the whole message, so value2 and value3 must not occur earlier in the line.
		String msg = nameStr1 + value1 + nameStr2 + value2 + nameStr3 + value3;

		// If a value is empty, indexOf returns 0 and the span is empty. The setSpan call does not
		// throw, but the value cannot be edited by tapping.
		int namePos1 = msg.indexOf(value1);
		int namePos2 = msg.indexOf(value2);
		int namePos3 = msg.indexOf(value3);

		SpannableString spannedMsg = new SpannableString(msg);
		spannedMsg.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View view) {
				//编辑提醒内容
				showEditDialog(value1, new IEditLisenter() {
					@Override
					public void getResult(String text) {
						robotSet.setValue1(text);
						robotSetBean.setValue1(text);
						//修改内容
						bindRuleTextWithCount(robotSetBean);
					}
				});
			}
		}, namePos1, namePos1 + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannedMsg.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑提醒内容
				showEditDialog(value2, new IEditLisenter() {
					@Override
					public void getResult(String text) {
						robotSet.setValue2(text);
						robotSetBean.setValue2(text);
						//修改内容
						bindRuleTextWithCount(robotSetBean);
					}
				});
			}
		}, namePos2, namePos2 + value2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannedMsg.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View view) {
				//编辑提醒内容
				showEditDialog(value3, new IEditLisenter() {
					@Override
					public void getResult(String text) {
						robotSet.setValue3(text);
						robotSetBean.setValue3(text);
						//修改内容
						bindRuleTextWithCount(robotSetBean);
					}
				});
			}
		}, namePos3, namePos3 + value3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		valueTextView.setText(spannedMsg);
		valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Receives the edited duration or time text. The receiver stores it as-is.
	 */
	public interface ITimeSetListener {
		void onTimeSet(String text);
	}

	/**
	 * Receives the edited message text. The receiver stores it as-is.
	 */
	public interface IEditLisenter {
		void getResult(String text);
	}
}
