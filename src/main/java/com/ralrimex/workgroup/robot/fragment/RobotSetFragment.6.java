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
import com.ralrimex.workgroup.beans.BottomMenuBean;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.views.BottomMenuDialog;

/**
 * Shows and edits the robot reminder settings held in robotSet. Editable values appear inside
 * sentences as colored, tappable spans instead of separate input fields.
 */
public class RobotSetFragment extends BaseFragment {

    private View rootView;

    private SingleCheckView morningCheckView,afternoonCheckView,holidayCheckView;
    private TextView tipTextView,valueTextView;
    /**
     * Placeholder text only: showTimeRules and showHandoverRules each overwrite it before it is
     * shown.
     */
    private  String tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";

    private RobotSetBean robotSet;
    private View contentLine;

    private View dutyPanel;
    private NewFlowMulitSelectionView multiSelectionView;
    private String[] weekdayNames = {"周一","周二","周三","周四","周五","周六","周日"};

    /**
     * Receives the time chosen in the picker opened by showTimePicker.
     */
    public interface ITimeSetListener {
        void onTimeSet(String time);
    }

    /**
     * Receives the text entered in the dialog opened by showEditDialog.
     */
    public interface IEditLisenter {
        void getResult(String value);
    }

    /**
     * Renders the time-range rule: two tappable ranges, a holiday switch and a tappable message.
     * Every edit writes the new value into both robotSet and rule, then calls this method again.
     * The spans are rebuilt from scratch, because each one captures the values present when it was
     * created.
     */
    private void showTimeRules(final RobotSetBean rule){
        String time1 = rule.getTime1();
        // Replaces the tip field, so the text shown depends on which rule was rendered last.
        tipText = "亲~设置规则后，\n机器人店长即可在分配客户给员工后自动提醒员工啦~";
        final String sdate1 = rule.getSdate1();
        final String edate1 = rule.getEdate1();
        final String sdate2 = rule.getSdate2();
        final String edate2 = rule.getEdate2();
        String time2 = rule.getTime2();

        String text = "上午"+sdate1+"到"+edate1;
        String text2 = "下午"+sdate2+"到"+edate2;
        tipTextView.setText(tipText);
        final SpannableString spannableString1 = new SpannableString(text);
        final SpannableString spannableString2 = new SpannableString(text2);
        ClickableSpan clickableSpan1a = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colors editable segments and drops the default link underline, so they read as
                // values rather than hyperlinks. The same styling is repeated in every span below.
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Opens the picker with the value captured at render time. The re-render in the
                // callback creates a fresh span holding the updated value.
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        rule.setSdate1(time);
                        showTimeRules(rule);
                    }
                });
            }
        };
        ClickableSpan clickableSpan1b = new ClickableSpan() {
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
                        rule.setEdate1(time);
                        showTimeRules(rule);
                    }
                });
            }
        };
        // indexOf returns the first occurrence. When sdate1 equals edate1, both spans land on the
        // same characters and the second value has no span of its own. Because "上午" is 2
        // characters, sdate1 always starts at index 2. A 5-character sdate1 spans 2..7 and puts
        // "到" at 7.
        int index1a = text.indexOf(sdate1);
        // sdate1 must be non-null. String concatenation would turn null into "null", but length()
        // throws NullPointerException.
        int lengtha = sdate1.length();
        int index1b = text.indexOf(edate1);
        int lengthb = edate1.length();
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge stays outside the span.
        spannableString1.setSpan(clickableSpan1a,index1a ,index1a + lengtha,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(clickableSpan1b,index1b,index1b + lengthb,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(spannableString1);
        // ClickableSpan.onClick only fires when the TextView has LinkMovementMethod set.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        // The check views are made visible here, and the holiday one too. showHandoverRules hides
        // the holiday view again.
        morningCheckView.setVisibility(View.VISIBLE);

        ClickableSpan clickableSpan2a = new ClickableSpan() {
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
                        rule.setSdate2(time);
                        showTimeRules(rule);
                    }
                });
            }
        };
        ClickableSpan clickableSpan2b = new ClickableSpan() {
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
                        rule.setEdate2(time);
                        showTimeRules(rule);
                    }
                });
            }
        };
        int index2a = text2.indexOf(sdate2);
        int lengtha2 = sdate2.length();
        int index2b = text2.indexOf(edate2);
        int lengthb2 = edate2.length();
        spannableString2.setSpan(clickableSpan2a,index2a ,index2a + lengtha2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(clickableSpan2b,index2b,index2b + lengthb2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(spannableString2);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);

        // The holiday row only exists for the time rule and uses plain text with no span.
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        String v1 = rule.getValue1();
        String v2 = rule.getValue2();
        String v3 = rule.getValue3();
        String v4 = rule.getValue3();
        String value1 ="【员工名称、员工名称】"+v1+"这是小鸽子第二次/最后一次提醒你"
                +v2+"【BOSS/店长/顾问名称】"+v3+"【员工名称、员工名称】"+v4;
        // The search runs over the whole message, fixed template text included. A value that also
        // occurs in the template, or earlier in the message, gets its span at that first spot.
        int indexv1 = value1.indexOf(v1);
        int indexv2 = value1.indexOf(v2);
        int indexv3 = value1.indexOf(v3);
        int indexv4 = value1.indexOf(v4);
        final SpannableString spannableString3 = new SpannableString(value1);
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                // v1..v4 are captured by the anonymous class, so they must stay effectively final.
                showEditDialog(v1, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        robotSet.setValue1(value);
                        rule.setValue1(value);
                        showTimeRules(rule);
                    }
                });
            }
        };
        spannableString3.setSpan(clickableSpan3,indexv1,indexv1+v1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan4 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                showEditDialog(v2, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        robotSet.setValue2(value);
                        rule.setValue2(value);
                        showTimeRules(rule);
                    }
                });
            }
        };
        spannableString3.setSpan(clickableSpan4,indexv2,indexv2+v2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan5 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                showEditDialog(v3, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        robotSet.setValue3(value);
                        rule.setValue3(value);
                        showTimeRules(rule);
                    }
                });
            }
        };
        spannableString3.setSpan(clickableSpan5,indexv3,indexv3+v3.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan6 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                showEditDialog(v4, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        robotSet.setValue4(value);
                        rule.setValue4(value);
                        showTimeRules(rule);
                    }
                });
            }
        };
        spannableString3.setSpan(clickableSpan6,indexv4,indexv4+v4.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(spannableString3);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Renders the handover rule: tappable start day, end day and time for each of the two shifts,
     * plus one tappable message. The holiday switch is hidden here. Each edit updates robotSet and
     * rule and re-renders through this method.
     */
    private void  showHandoverRules(RobotSetBean rule){
        final String sdate1 = rule.getSdate1();
        String edate1 = rule.getEdate1();
        String time1 = rule.getTime1();
        String sdate2 = rule.getSdate2();
        String edate2 = rule.getEdate2();
        String time2 = rule.getTime2();
        // week day ids start at 1 (Monday)
        String sdate1Text = weekdayNames[Integer.valueOf(sdate1)-1];
        String edate1Text = weekdayNames[Integer.valueOf(edate1)-1];
        String sdate2Text = weekdayNames[Integer.valueOf(sdate2)-1];
        String edate2Text = weekdayNames[Integer.valueOf(edate2)-1];

        String text = "上午交接班时间："+sdate1Text+"到"+edate1Text+"上午的"+time1;
        String text2 = "下午交接班时间："+sdate2Text+"到"+edate2Text+"下午的"+time2;

        tipText = "亲~设置规则后，机器人店长即可自动提醒员工交接班啦~";
        tipTextView.setText(tipText);
        final SpannableString spannableString1 = new SpannableString(text);
        final SpannableString spannableString2 = new SpannableString(text2);
        ClickableSpan clickableSpan1a = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bean, View view) {
                        // The menu item's id is stored as a string and must stay in 1..7 to be
                        // valid for the weekdayNames lookup on re-render.
                        robotSet.setSdate1(String.valueOf(bean.getId()));
                        rule.setSdate1(String.valueOf(bean.getId()));
                        showHandoverRules(rule);
                    }
                });
            }
        };
        ClickableSpan clickableSpan1b = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bean, View view) {
                        robotSet.setEdate1(String.valueOf(bean.getId()));
                        rule.setEdate1(String.valueOf(bean.getId()));
                        showHandoverRules(rule);
                    }
                });
            }
        };
        ClickableSpan clickableSpan1c = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime1(time);
                        rule.setTime1(time);
                        showHandoverRules(rule);
                    }
                });
            }
        };

        // The fixed prefix "上午交接班时间：" is 8 characters long. With sdate1 "1" and edate1 "5", "周一"
        // spans 8..10, "到" sits at 10 and "周五" spans 11..13. indexOf returns the first match, so
        // when both days are equal, both day spans cover the first occurrence.
        int index1a = text.indexOf(sdate1Text);
        int lengtha = sdate1Text.length();

        int index1b = text.indexOf(edate1Text);
        int lengthb = edate1Text.length();

        // The time follows both day names, so a match inside the prefix or the day names is only
        // possible if time1's text also occurs there.
        int index1c = text.indexOf(time1);
        int lengthc = time1.length();

        spannableString1.setSpan(clickableSpan1a,index1a ,index1a + lengtha,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(clickableSpan1b,index1b,index1b + lengthb,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(clickableSpan1c,index1c,index1c + lengthc,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(spannableString1);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());

        ClickableSpan clickableSpan2a = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bean, View view) {
                        robotSet.setSdate2(String.valueOf(bean.getId()));
                        rule.setSdate2(String.valueOf(bean.getId()));
                        showHandoverRules(rule);
                    }
                });
            }
        };
        ClickableSpan clickableSpan2b = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bean, View view) {
                        robotSet.setEdate2(String.valueOf(bean.getId()));
                        rule.setEdate2(String.valueOf(bean.getId()));
                        showHandoverRules(rule);
                    }
                });
            }
        };
        ClickableSpan clickableSpan2c = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(time2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime2(time);
                        rule.setTime2(time);
                        showHandoverRules(rule);
                    }
                });
            }
        };
        int index2a = text2.indexOf(sdate2Text);
        int lengtha2 = sdate2Text.length();
        int index2b = text2.indexOf(edate2Text);
        int lengthb2 = edate2Text.length();
        int index2c = text2.indexOf(time2);
        int lengthc2 = time2.length();

        spannableString2.setSpan(clickableSpan2a,index2a ,index2a + lengtha2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(clickableSpan2b,index2b,index2b + lengthb2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(clickableSpan2c,index2c,index2c + lengthc2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(spannableString2);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        // Handover rules have no holiday option, so the row is hidden rather than left showing
        // stale text from showTimeRules.
        holidayCheckView.setVisibility(View.GONE);

        // In this mode the whole message is the editable value, with no surrounding template.
        String value1 = rule.getValue1();
        String value2 = rule.getValue2();

        // A string's indexOf of itself is 0 when non-null, so the span below covers the entire
        // text.
        int indexv1 = value1.indexOf(value1);

        final SpannableString spannableString3 = new SpannableString(value1);
        ClickableSpan clickableSpan3 = new ClickableSpan() {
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
                        rule.setValue1(value);
                        showHandoverRules(rule);
                    }
                });
            }
        };
        spannableString3.setSpan(clickableSpan3,indexv1,indexv1+value1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(spannableString3);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
