package com.ralrimex.workgroup.robot.fragment;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.utils.NavigateUtil;

/**
 * Screen for editing robot rules. Each show* method fills shared views for one rule type, and
 * every editable value is drawn as a coloured clickable span inside a sentence. An edit writes the
 * new value to both robotSet and the displayed bean, then rebuilds the whole text.
 */
public class RobotSetFragment extends BaseFragment {
	private LinearLayout timeLayout, memberLayout, customerLayout;
	private TextView    tipTextView, tvNumber;
	private View        bottomView, bottomView2, countView;
	private StoreBean   store;
	private RobotSetBean robotSet;
	private TextView  valueTextView, tvMemberNumber;

	private String    tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";
	private SingleCheckView morningCheckView, holidayCheckView, afternoonCheckView;
	private NewFlowMulitSelectionView multiSelectionView;
	private View loadingView, contentView, emptyView, headerView, footerView;
	private View rootView;


	/**
	 * Returns the text entered in the edit dialog.
	 */
	public interface IEditLisenter {
		void getResult(String value);
	}

	/**
	 * Returns the time chosen in a time dialog.
	 */
	public interface ITimeSetListener {
		void onTimeSet(String time);
	}

	private int memberCount;
	private int customerCount;

	/**
	 * Store reminder mode: hides the time rows and footer, and shows the customer and member
	 * counters. Getters on bean must not return null, because each value is inserted into a
	 * sentence and its length() is then called.
	 */
	private void showStoreRemind(final RobotSetBean bean) {
		timeLayout.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		customerLayout.setVisibility(View.VISIBLE);
		bottomView2.setVisibility(View.VISIBLE);
		memberLayout.setVisibility(View.VISIBLE);
		countView.setVisibility(View.VISIBLE);
		final String time1 = bean.getTime1();
		// Counts are shown with the "人" suffix, e.g. 3 becomes "3人". Tapping opens the detail
		// screen for the current store.
		tvNumber.setText(customerCount + "人");
		tvMemberNumber.setText(memberCount + "人");
		tvNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.startCustomerCallDetailActivity(getActivity(), store);
			}
		});
		tvMemberNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.startMemberCallDetailActivity(getActivity(), store);
			}
		});

		// time1 is placed after fixed text that contains no digits. For time1 "2" the span covers
		// just that "2", in front of "小时".
		tipText = "亲~设置规则后，如员工未打开晓鸽子如超过" + time1 + "小时，\n机器人店长即可自动提醒督导员工啦~";

		SpannableString spannableStringTime = new SpannableString(tipText);
		// indexOf returns the first match, so the span only lands on the inserted value while that
		// value does not also occur earlier in the sentence.
		int indexTime = tipText.indexOf(time1);
		spannableStringTime.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {

				// Draws the link as highlighted text with no underline, so it reads as an editable
				// field.
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View widget) {
				// time1 is captured as final, so the dialog opens with the value from when the
				// text was built. Re-running showStoreRemind rebuilds the spans so the next tap
				// sees the new value.
				showTimeEditDialog(time1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setTime1(time);
						bean.setTime1(time);
						showStoreRemind(bean);
					}
				});
			}
		}, indexTime, indexTime + time1.length(), 33);
		tipTextView.setText(spannableStringTime);
		// Without LinkMovementMethod the TextView does not pass touches to ClickableSpan.
		tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
		final String value1 = bean.getValue1();
		final String value2 = bean.getValue2();
		final String value3 = bean.getValue3();
		final String value4 = bean.getValue4();
		String valueText = "【店长员工名称、店长员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你" +
				value2 + "晓鸽子机器人店长/者晓鸽子销售大师" +
				value3 + "【员工名称、员工名称】" + value4;
		// All four spans use the first match. If a value equals an earlier value, or equals part
		// of the fixed bracketed text before it, two spans overlap or a span sits on fixed text.
		int indexValue1 = valueText.indexOf(value1);
		int indexValue2 = valueText.indexOf(value2);
		int indexValue3 = valueText.indexOf(value3);
		int indexValue4 = valueText.indexOf(value4);
		SpannableString spannableStringValue = new SpannableString(valueText);
		spannableStringValue.setSpan(new ClickableSpan() {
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
					public void getResult(String value) {
						robotSet.setValue1(value);
						bean.setValue1(value);
						showFanRule(bean);
					}
				});
			}
		}, indexValue1, indexValue1 + value1.length(), 33);
		spannableStringValue.setSpan(new ClickableSpan() {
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
					public void getResult(String value) {
						robotSet.setValue2(value);
						bean.setValue2(value);
						showFanRule(bean);
					}
				});
			}
		}, indexValue2, indexValue2 + value2.length(), 33);
		spannableStringValue.setSpan(new ClickableSpan() {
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
					public void getResult(String value) {
						robotSet.setValue3(value);
						bean.setValue3(value);
						showFanRule(bean);
					}
				});
			}
		}, indexValue3, indexValue3 + value3.length(), 33);
		spannableStringValue.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value4, new IEditLisenter() {
					@Override
					public void getResult(String value) {
						robotSet.setValue4(value);
						bean.setValue4(value);
						showFanRule(bean);
					}
				});
			}
		}, indexValue4, indexValue4 + value4.length(), 33);
		valueTextView.setText(spannableStringValue);
		valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Weekly task reminder mode. Only the first check row is used, as a time label with its
	 * checkbox hidden. The afternoon and holiday rows are hidden.
	 */
	private void showEmployeeTask(final RobotSetBean bean) {
		final String time1 = bean.getTime1();

		tipText = "亲~设置规则后，机器人店长即可自动提醒员工查看新发布的周工作任务啦~";
		tipTextView.setText(tipText);

		// The template puts time1 directly before the two-character unit "分钟".
		String morningName = " 发布《周工作任务》后的" + time1 + "分钟";
		SpannableString spannableStringTime = new SpannableString(morningName);
		int indexTime = morningName.indexOf(time1);
		spannableStringTime.setSpan(new ClickableSpan() {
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
						bean.setTime1(time);
						showEmployeeTask(bean);
					}
				});
			}
		}, indexTime, indexTime + time1.length() + 2, 33);
		morningCheckView.getTitleTextView().setText(spannableStringTime);
		morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		morningCheckView.setVisibility(View.VISIBLE);
		morningCheckView.getCheckBoxEx().setVisibility(View.GONE);
		afternoonCheckView.setVisibility(View.GONE);
		holidayCheckView.setVisibility(View.GONE);

		final String value1 = bean.getValue1();
		final String value2 = bean.getValue2();
		final String value3 = bean.getValue3();
		// value1 begins the string, so its span starts at 0 unless the value is empty.
		String valueText = value1 + "【店长/BOSS】" + value2 + "这个礼拜的工作任务。" + value3;
		int indexValue1 = valueText.indexOf(value1);
		int indexValue2 = valueText.indexOf(value2);
		int indexValue3 = valueText.indexOf(value3);
		SpannableString spannableStringValue = new SpannableString(valueText);
		spannableStringValue.setSpan(new ClickableSpan() {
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
					public void getResult(String value) {
						robotSet.setValue1(value);
						bean.setValue1(value);
						showEmployeeTask(bean);
					}
				});
			}
		}, indexValue1, indexValue1 + value1.length(), 33);
		spannableStringValue.setSpan(new ClickableSpan() {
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
					public void getResult(String value) {
						robotSet.setValue2(value);
						bean.setValue2(value);
						showEmployeeTask(bean);
					}
				});
			}
		}, indexValue2, indexValue2 + value2.length(), 33);
		spannableStringValue.setSpan(new ClickableSpan() {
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
					public void getResult(String value) {
						robotSet.setValue3(value);
						bean.setValue3(value);
						showEmployeeTask(bean);
					}
				});
			}
		}, indexValue3, indexValue3 + value3.length(), 33);
		valueTextView.setText(spannableStringValue);
		valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Customer call mode: a morning and an afternoon time range, plus a holiday row with a fixed
	 * title. Each of the four boundaries is a separate clickable span that opens a clock time
	 * dialog.
	 */
	private void showCustomerCall(final RobotSetBean bean) {
		customerLayout.setVisibility(View.VISIBLE);
		bottomView2.setVisibility(View.VISIBLE);
		tvNumber.setText(customerCount + "人");
		tvNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.startCustomerCallDetailActivity(getActivity(), store);
			}
		});
		bean.getTime1();

		tipText = "亲~设置规则后，机器人店长即可自动定时打电话提醒客户使用居家产品啦~";
		tipTextView.setText(tipText);
		final String sdate1 = bean.getSdate1();
		final String edate1 = bean.getEdate1();
		final String sdate2 = bean.getSdate2();
		final String edate2 = bean.getEdate2();
		// For example, sdate1 "9:00" and edate1 "12:00" give "上午9:00到12:00". The start time sits
		// at index 2, after the two-character prefix.
		final String date1 = "上午" + sdate1 + "到" + edate1;
		final String date2 = "下午" + sdate2 + "到" + edate2;
		SpannableString spannable1 = new SpannableString(date1);
		SpannableString spannable2 = new SpannableString(date2);
		int indexTime1 = date1.indexOf(sdate1);
		// indexOf finds the first match. If the end time equals the start time, or occurs inside
		// it, both spans cover the same characters.
		int indexTime2 = date1.indexOf(edate1);
		spannable1.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {

				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View widget) {
				// After a pick, both the saved settings and the bean are updated. The rows are
				// then rebuilt so the spans capture the new times.
				showClockTimeDialog(sdate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setSdate1(time);
						bean.setSdate1(time);
						showCustomerCall(bean);
					}
				});
			}
		}, indexTime1, indexTime1 + sdate1.length(), 33);
		spannable1.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {

				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View widget) {
				showClockTimeDialog(edate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setEdate1(time);
						bean.setEdate1(time);
						showCustomerCall(bean);
					}
				});
			}
		}, indexTime2, indexTime2 + edate1.length(), 33);
		morningCheckView.getTitleTextView().setText(spannable1);
		morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		morningCheckView.setVisibility(View.VISIBLE);
		// Same layout as the morning row, with the prefix "下午".
		int indexTime3 = date2.indexOf(sdate2);
		int indexTime4 = date2.indexOf(edate2);
		spannable2.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showClockTimeDialog(sdate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setSdate2(time);
						bean.setSdate2(time);
						showCustomerCall(bean);
					}
				});
			}
		}, indexTime3, indexTime3 + sdate2.length(), 33);
		spannable2.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showClockTimeDialog(edate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setEdate2(time);
						bean.setEdate2(time);
						showCustomerCall(bean);
					}
				});
			}
		}, indexTime4, indexTime4 + edate2.length(), 33);
		afternoonCheckView.getTitleTextView().setText(spannable2);
		afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		afternoonCheckView.setVisibility(View.VISIBLE);
		// The holiday row keeps a plain title. It has no editable span.
		holidayCheckView.getTitleTextView().setText("节假日提醒");
		holidayCheckView.setVisibility(View.VISIBLE);

		final String value1 = bean.getValue1();
		final String value2 = bean.getValue2();
		final String value3 = bean.getValue3();
		final String value4 = bean.getValue4();
		// The value fields alternate with bracketed placeholder labels. Each edit re-runs
		// showCustomerCall, which rebuilds the time rows as well as this text.
		String valueText = value1 + "【客户称呼】：" + value2 + "【员工称呼】" + value3 + "【客户称呼】" + value4;
		int indexValue1 = valueText.indexOf(value1);
		int indexValue2 = valueText.indexOf(value2);
		int indexValue3 = valueText.indexOf(value3);
		int indexValue4 = valueText.indexOf(value4);
		SpannableString spannableStringValue = new SpannableString(valueText);
		spannableStringValue.setSpan(new ClickableSpan() {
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
					public void getResult(String value) {
						robotSet.setValue1(value);
						bean.setValue1(value);
						showCustomerCall(bean);
					}
				});
			}
		}, indexValue1, indexValue1 + value1.length(), 33);
		spannableStringValue.setSpan(new ClickableSpan() {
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
					public void getResult(String value) {
						robotSet.setValue2(value);
						bean.setValue2(value);
						showCustomerCall(bean);
					}
				});
			}
		}, indexValue2, indexValue2 + value2.length(), 33);
		spannableStringValue.setSpan(new ClickableSpan() {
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
					public void getResult(String value) {
						robotSet.setValue3(value);
						bean.setValue3(value);
						showCustomerCall(bean);
					}
				});
			}
		}, indexValue3, indexValue3 + value3.length(), 33);
		spannableStringValue.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value4, new IEditLisenter() {
					@Override
					public void getResult(String value) {
						robotSet.setValue4(value);
						bean.setValue4(value);
						showCustomerCall(bean);
					}
				});
			}
		}, indexValue4, indexValue4 + value4.length(), 33);
		valueTextView.setText(spannableStringValue);
		valueTextView.setMovementMethod(LinkMovementMethod.getInstance());


	}


}
