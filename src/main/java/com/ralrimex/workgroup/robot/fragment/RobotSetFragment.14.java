package com.ralrimex.workgroup.robot.fragment;

import android.text.Spannable;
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
 * Fragment for the robot store-manager rules. Each show*Rule method fills the same shared views
 * (tip text, morning, afternoon and holiday rows, editable text) for one kind of rule. Every edit
 * is written into both robotSet and the bean passed in.
 */
public class RobotSetFragment extends BaseFragment {

    private String tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";
    private TextView tipTextView;
    private SingleCheckView morningCheckView, afternoonCheckView, holidayCheckView;
    private TextView valueTextView;
    private NewFlowMulitSelectionView multiSelectionView;

    private View headerView;
    private View extraView;
    private View firstRuleView;
    private View holidayMeetingRow;

    private RobotSetBean robotSet;


    /**
     * 客户新增提醒功能
     */
    private void showCustomerRule(RobotSetBean b) {
        b.getTime1();

        tipText = "亲~设置规则后，\n机器人店长在新拓了客户后即可自动提醒员工啦~";
        // tipText is reassigned on every render, so the field holds the text of the layout shown
        // last.
        tipTextView.setText(tipText);

        // for morning
        final String morningStartTime = b.getSdate1();
        final String morningEndTime = b.getEdate1();
        // for afternoon
        final String afternoonStartTime = b.getSdate2();
        final String afternoonEndTime = b.getEdate2();

        String morningStr = "上午" + morningStartTime + "到" + morningEndTime;
        String afternoonStr = "下午" + afternoonStartTime + "到" + afternoonEndTime;
        SpannableString morningSpan = new SpannableString(morningStr);
        SpannableString afternoonSpan = new SpannableString(afternoonStr);
        // indexOf returns the first match, so each span lands on its own time only while the two
        // times differ. With "上午08:00到12:00" the start span covers [2, 7) and the end span covers
        // [8, 13), because "上午" is two characters and "到" is one. Both times must be non-null:
        // concatenation would print "null", but indexOf(null) throws.
        int morningStartStart = morningStr.indexOf(morningStartTime);
        int morningEndStart = morningStr.indexOf(morningEndTime);

        // Each span captures the values read during this render. An edit rebuilds the whole line
        // with fresh spans, so a captured old value is never reused after the update.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges.
        morningSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // super sets the default link color and underline first, so the color and
                // underline set after it take effect. Calling super last would undo them.
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(morningStartTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        // Both beans get the new value, and b is updated before the re-render
                        // because showCustomerRule rebuilds every span from b. Re-rendering first
                        // would redraw the old time.
                        robotSet.setSdate1(time);
                        b.setSdate1(time);
                        // Re-rendering replaces the title texts and their spans, so the index math
                        // above runs again against the new strings.
                        showCustomerRule(b);
                    }
                });
            }
        }, morningStartStart, morningStartStart + morningStartTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningSpan.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(morningEndTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        b.setEdate1(time);
                        showCustomerRule(b);
                    }
                });
            }
        }, morningEndStart, morningEndStart + morningEndTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningCheckView.getTitleTextView().setText(morningSpan);
        // ClickableSpan.onClick fires only when the TextView has a LinkMovementMethod. Without it
        // the times render colored but do nothing when tapped.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        // The rows are made visible on every render. No shown path hides them again.
        morningCheckView.setVisibility(View.VISIBLE);


        int afternoonStartStart = afternoonStr.indexOf(afternoonStartTime);
        int afternoonEndStart = afternoonStr.indexOf(afternoonEndTime);
        afternoonSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(afternoonStartTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        b.setSdate2(time);
                        showCustomerRule(b);
                    }
                });
            }
        }, afternoonStartStart, afternoonStartStart + afternoonStartTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(afternoonEndTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        b.setEdate2(time);
                        showCustomerRule(b);
                    }
                });
            }
        }, afternoonEndStart, afternoonEndStart + afternoonEndTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(afternoonSpan);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);

        // 节假日提醒
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        // editable reminder text
        final String value1 = b.getValue1();
        final String value2 = b.getValue2();
        final String value3 = b.getValue3();

        // The fixed prefix is 15 characters, so start1 is 15 when value1 does not occur inside the
        // prefix. value2 is searched from the start of the whole string, so if it equals value1 or
        // occurs in the prefix or the middle text, its span lands on that earlier match.
        String needModifyStr = "【店长员工名称、店长员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你" + value2 + "【店长员工名称、店长员工名称】" + value3;
        int start1 = needModifyStr.indexOf(value1);
        int start2 = needModifyStr.indexOf(value2);
        needModifyStr.indexOf(value3);

        SpannableString valueSpan = new SpannableString(needModifyStr);
        valueSpan.setSpan(new ClickableSpan() {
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
                        // The same order applies here: update the bean, then re-render from it, so
                        // the edited text appears in the rebuilt line.
                        b.setValue1(result);
                        showCustomerRule(b);
                    }
                });
            }
        }, start1, start1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueSpan.setSpan(new ClickableSpan() {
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
                        b.setValue2(result);
                        showCustomerRule(b);
                    }
                });
            }
        }, start2, start2 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueTextView.setText(valueSpan);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 粉丝新增提醒功能
     */
    private void showFanRule(RobotSetBean b) {
        // This has the same steps as showCustomerRule apart from the tip text and the method it
        // recurses into. A change to one layout usually has to be mirrored in the other two.
        b.getTime1();

        tipText = "亲~设置规则后，\n机器人店长在新增微信粉丝后即可自动提醒员工啦~";
        tipTextView.setText(tipText);

        // for morning
        final String morningStartTime = b.getSdate1();
        final String morningEndTime = b.getEdate1();
        // for afternoon
        final String afternoonStartTime = b.getSdate2();
        final String afternoonEndTime = b.getEdate2();

        String morningStr = "上午" + morningStartTime + "到" + morningEndTime;
        String afternoonStr = "下午" + afternoonStartTime + "到" + afternoonEndTime;
        SpannableString morningSpan = new SpannableString(morningStr);
        SpannableString afternoonSpan = new SpannableString(afternoonStr);
        int morningStartStart = morningStr.indexOf(morningStartTime);
        int morningEndStart = morningStr.indexOf(morningEndTime);

        morningSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(morningStartTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        b.setSdate1(time);
                        // This must recurse into showFanRule, not showCustomerRule, or an edit
                        // would switch the page to the customer layout and its tip text.
                        showFanRule(b);
                    }
                });
            }
        }, morningStartStart, morningStartStart + morningStartTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningSpan.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(morningEndTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        b.setEdate1(time);
                        showFanRule(b);
                    }
                });
            }
        }, morningEndStart, morningEndStart + morningEndTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningCheckView.getTitleTextView().setText(morningSpan);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);


        int afternoonStartStart = afternoonStr.indexOf(afternoonStartTime);
        int afternoonEndStart = afternoonStr.indexOf(afternoonEndTime);
        afternoonSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(afternoonStartTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        b.setSdate2(time);
                        showFanRule(b);
                    }
                });
            }
        }, afternoonStartStart, afternoonStartStart + afternoonStartTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(afternoonEndTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        b.setEdate2(time);
                        showFanRule(b);
                    }
                });
            }
        }, afternoonEndStart, afternoonEndStart + afternoonEndTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(afternoonSpan);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);

        // 节假日提醒
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        // editable reminder text
        final String value1 = b.getValue1();
        final String value2 = b.getValue2();
        final String value3 = b.getValue3();

        String needModifyStr = "【店长员工名称、店长员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你" + value2 + "【店长员工名称、店长员工名称】" + value3;
        int start1 = needModifyStr.indexOf(value1);
        int start2 = needModifyStr.indexOf(value2);
        needModifyStr.indexOf(value3);

        SpannableString valueSpan = new SpannableString(needModifyStr);
        valueSpan.setSpan(new ClickableSpan() {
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
                        b.setValue1(result);
                        showFanRule(b);
                    }
                });
            }
        }, start1, start1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueSpan.setSpan(new ClickableSpan() {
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
                        b.setValue2(result);
                        showFanRule(b);
                    }
                });
            }
        }, start2, start2 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueTextView.setText(valueSpan);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 下级连锁店新增报喜功能
     */
    private void showChainRule(RobotSetBean b) {
        // The chain layout shares the time rows, but its editable text is value1 alone, with no
        // fixed prefix.
        b.getTime1();

        tipText = "亲~设置规则后，如新增下级微商城连锁店，\n机器人店长即可自动报喜啦~";
        tipTextView.setText(tipText);

        // for morning
        final String morningStartTime = b.getSdate1();
        final String morningEndTime = b.getEdate1();
        // for afternoon
        final String afternoonStartTime = b.getSdate2();
        final String afternoonEndTime = b.getEdate2();

        String morningStr = "上午" + morningStartTime + "到" + morningEndTime;
        String afternoonStr = "下午" + afternoonStartTime + "到" + afternoonEndTime;
        SpannableString morningSpan = new SpannableString(morningStr);
        SpannableString afternoonSpan = new SpannableString(afternoonStr);
        int morningStartStart = morningStr.indexOf(morningStartTime);
        int morningEndStart = morningStr.indexOf(morningEndTime);

        morningSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(morningStartTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        b.setSdate1(time);
                        // As in the other layouts, this recurses into its own method so the chain
                        // layout stays on screen after an edit.
                        showChainRule(b);
                    }
                });
            }
        }, morningStartStart, morningStartStart + morningStartTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningSpan.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(morningEndTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        b.setEdate1(time);
                        showChainRule(b);
                    }
                });
            }
        }, morningEndStart, morningEndStart + morningEndTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningCheckView.getTitleTextView().setText(morningSpan);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);


        int afternoonStartStart = afternoonStr.indexOf(afternoonStartTime);
        int afternoonEndStart = afternoonStr.indexOf(afternoonEndTime);
        afternoonSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(afternoonStartTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        b.setSdate2(time);
                        showChainRule(b);
                    }
                });
            }
        }, afternoonStartStart, afternoonStartStart + afternoonStartTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(afternoonEndTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        b.setEdate2(time);
                        showChainRule(b);
                    }
                });
            }
        }, afternoonEndStart, afternoonEndStart + afternoonEndTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(afternoonSpan);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);

        // 节假日提醒
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        // editable reminder text
        final String value1 = b.getValue1();

        // The whole text is value1, so start1 is 0 and the span covers the full line. value1 must
        // be non-null, or indexOf throws.
        String needModifyStr = value1;
        int start1 = needModifyStr.indexOf(value1);

        SpannableString valueSpan = new SpannableString(needModifyStr);
        valueSpan.setSpan(new ClickableSpan() {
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
                        b.setValue1(result);
                        showChainRule(b);
                    }
                });
            }
        }, start1, start1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueTextView.setText(valueSpan);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Callback from showTimePicker with the chosen time as a string. That string is spliced into
     * the "上午…到…" or "下午…到…" line, and its length sets the span end.
     */
    public interface ITimeSetListener {
        public void onTimeSet(String time);
    }

    /**
     * Callback from showEditDialog carrying the edited text. The result replaces value1 or value2
     * in both beans before the layout is redrawn.
     */
    public interface IEditLisenter {
        public void getResult(String result);
    }

}
