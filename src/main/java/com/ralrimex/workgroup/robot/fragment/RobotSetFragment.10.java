package com.ralrimex.workgroup.robot.fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;

/**
 * Settings screen for the robot store-manager reminder rules. It shows a day-count tip, morning
 * and afternoon time windows, a holiday toggle and a sample message, and every inserted value in
 * them can be tapped to edit it.
 */
public class RobotSetFragment extends BaseFragment {

    private View rootView;
    private SingleCheckView morningCheckView;
    private SingleCheckView afternoonCheckView;
    private SingleCheckView holidayCheckView;

    private TextView tipTextView, valueTextView;
    private NewFlowMulitSelectionView multiSelectionView;
    private LinearLayout memberLayout, contentLayout;
    private View emptyView, contentView;

    /**
     * This is the default tip. Each bind method replaces it with wording that embeds the current
     * day count.
     */
    private String tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";
    private RobotSetBean robotSet;

    /**
     * Binds the rule where staff are reminded once the gap between "发起销售" exceeds the set days;
     * every highlighted value can be clicked to edit it.
     */
    private void bindSaleRuleView(final RobotSetBean bean) {
        final String time1 = bean.getTime1();
        tipText = "亲~设置规则后，如员工对客户「发起销售」间隔超过" + time1 + "天，"
                + "\n机器人店长即可自动提醒督导员工啦~";

        SpannableString spannableString = new SpannableString(tipText);
        // indexOf returns the first match. The fixed text before the value has no digits, so a
        // numeric day count is found at the position where it was inserted. A null time1 throws
        // here, because indexOf and length() both need a non-null string.
        int start = tipText.indexOf(time1);
        // The clickable range ends one character past the value, so the "天" after the day count is
        // tappable and colored too. For a time1 of "3" the span covers "3天", two characters.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super runs first so the default link styling is applied before the color is
                // replaced with font_color_M and the underline is removed.
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        // The new value goes into robotSet, the fragment's held settings, and also
                        // into bean, because the rebind below reads every value from bean.
                        robotSet.setTime1(time);
                        bean.setTime1(time);
                        // Rebinding rebuilds the tip, the time rows and the message. The click
                        // handlers hold only the final locals read at bind time, so without this
                        // rebind they would keep opening the dialog with the old value.
                        bindSaleRuleView(bean);
                    }
                });
            }
        }, start, start + time1.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(spannableString);
        // A ClickableSpan only receives taps when its TextView uses LinkMovementMethod. Without
        // this call the value is colored but does nothing when tapped.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        String sdate1 = bean.getSdate1();
        String edate1 = bean.getEdate1();
        String sdate2 = bean.getSdate2();
        String edate2 = bean.getEdate2();
        // Java string concatenation turns a null value into "null", but the indexOf and length()
        // calls below would then throw. So all four times must be non-null.
        String morningTime = "上午" + sdate1 + "到" + edate1;

        String afternoonTime = "下午" + sdate2 + "到" + edate2;

        SpannableString morning = new SpannableString(morningTime);
        SpannableString afternoon = new SpannableString(afternoonTime);

        // Each span starts at the first match of its value inside morningTime. For example, with
        // sdate1 "08:00" and edate1 "12:00", morningTime is "上午08:00到12:00". The spans then cover
        // index 2 to 7 and index 8 to 13.
        int morningStart = morningTime.indexOf(sdate1);
        int morningEnd = morningTime.indexOf(edate1);
        morning.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        bean.setSdate1(time);
                        bindSaleRuleView(bean);
                    }
                });
            }
        }, morningStart, morningStart + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morning.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        bean.setEdate1(time);
                        bindSaleRuleView(bean);
                    }
                });
            }
        }, morningEnd, morningEnd + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The title TextView of the check view carries the spans, so the movement method has to be
        // set on that same TextView.
        morningCheckView.getTitleTextView().setText(morning);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);

        int afternoonStart = afternoonTime.indexOf(sdate2);
        int afternoonEnd = afternoonTime.indexOf(edate2);
        afternoon.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        bean.setSdate2(time);
                        bindSaleRuleView(bean);
                    }
                });
            }
        }, afternoonStart, afternoonStart + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoon.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        bean.setEdate2(time);
                        bindSaleRuleView(bean);
                    }
                });
            }
        }, afternoonEnd, afternoonEnd + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(afternoon);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        // The holiday row is plain text with no clickable parts. It is still made visible on every
        // bind, like the two time rows.
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        // The message is fixed sample wording with the three editable values placed between its
        // parts. Each span below goes on the first match of its value in the whole string, so a
        // value that also appears earlier in the text gets its span at that earlier place.
        String contentText = "【店长员工名称、店长员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你" + value2
                + "【员工名称、员工名称】" + value3;
        int value1Start = contentText.indexOf(value1);
        int value2Start = contentText.indexOf(value2);
        int value3Start = contentText.indexOf(value3);
        SpannableString contentSpan = new SpannableString(contentText);
        contentSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        bean.setValue1(result);
                        bindFailureReminder(bean);
                    }
                });
            }
        }, value1Start, value1Start + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue2(result);
                        bean.setValue2(result);
                        bindFailureReminder(bean);
                    }
                });
            }
        }, value2Start, value2Start + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue3(result);
                        bean.setValue3(result);
                        bindFailureReminder(bean);
                    }
                });
            }
        }, value3Start, value3Start + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(contentSpan);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Binds the rule where staff are reminded when no "发起销售" follows "做方案" within the set days;
     * every highlighted value can be clicked to edit it.
     */
    private void bindPlanRuleView(final RobotSetBean bean) {
        final String time1 = bean.getTime1();
        tipText = "亲~设置规则后，如员工对客户「做方案」后" + time1 + "天内不「发起销售」，"
                + "\n机器人店长即可自动提醒督导员工啦~";

        SpannableString spannableString = new SpannableString(tipText);
        // The same first-match rule applies here. The wording before the value has no digits, so a
        // numeric day count is found where it was inserted.
        int start = tipText.indexOf(time1);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime1(time);
                        bean.setTime1(time);
                        // Every edit in the plan rule, the message values included, rebuilds the
                        // screen through this method, so each new handler captures the updated
                        // value.
                        bindPlanRuleView(bean);
                    }
                });
            }
        }, start, start + time1.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(spannableString);
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        String sdate1 = bean.getSdate1();
        String edate1 = bean.getEdate1();
        String sdate2 = bean.getSdate2();
        String edate2 = bean.getEdate2();
        String morningTime = "上午" + sdate1 + "到" + edate1;

        String afternoonTime = "下午" + sdate2 + "到" + edate2;

        SpannableString morning = new SpannableString(morningTime);
        SpannableString afternoon = new SpannableString(afternoonTime);

        int morningStart = morningTime.indexOf(sdate1);
        int morningEnd = morningTime.indexOf(edate1);
        morning.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        bean.setSdate1(time);
                        bindPlanRuleView(bean);
                    }
                });
            }
        }, morningStart, morningStart + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morning.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        bean.setEdate1(time);
                        bindPlanRuleView(bean);
                    }
                });
            }
        }, morningEnd, morningEnd + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(morning);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);

        int afternoonStart = afternoonTime.indexOf(sdate2);
        int afternoonEnd = afternoonTime.indexOf(edate2);
        afternoon.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        bean.setSdate2(time);
                        bindPlanRuleView(bean);
                    }
                });
            }
        }, afternoonStart, afternoonStart + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoon.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        bean.setEdate2(time);
                        bindPlanRuleView(bean);
                    }
                });
            }
        }, afternoonEnd, afternoonEnd + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(afternoon);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        // This message starts with the staff-name sample, while the sale rule starts with the
        // manager-and-staff sample. The value positions are found by first match in the same way.
        String contentText = "【员工名称、员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你" + value2
                + "【员工名称、员工名称】" + value3;
        int value1Start = contentText.indexOf(value1);
        int value2Start = contentText.indexOf(value2);
        int value3Start = contentText.indexOf(value3);
        SpannableString contentSpan = new SpannableString(contentText);
        contentSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        bean.setValue1(result);
                        bindPlanRuleView(bean);
                    }
                });
            }
        }, value1Start, value1Start + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue2(result);
                        bean.setValue2(result);
                        bindPlanRuleView(bean);
                    }
                });
            }
        }, value2Start, value2Start + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue3(result);
                        bean.setValue3(result);
                        bindPlanRuleView(bean);
                    }
                });
            }
        }, value3Start, value3Start + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(contentSpan);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Callback from the day-count dialog and the time picker. It receives the chosen value as a
     * string, which is stored as given and inserted into the texts when they are rebuilt.
     */
    public interface ITimeSetListener {
        void onTimeSet(String time);
    }

    /**
     * Callback from the text edit dialog for the message values. It receives the entered text,
     * which is stored in both settings objects before the rebind.
     */
    public interface IEditLisenter {
        void getResult(String result);
    }


}
