package com.ralrimex.workgroup.robot.fragment;
import android.text.Spannable;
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
import com.ralrimex.workgroup.beans.BottomMenuBean;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.BottomMenuDialog;

/**
 * 机器人相关设置页面
 */
public class RobotSetFragment extends BaseFragment {
    private TextView customerCountText;
    private TextView memberCountText;
    private int memberCount;
    private int customerCount;
    private View topDivider;
    private View middleDivider;
    private View bottomDivider;
    private NewFlowMulitSelectionView flowSelectionView;
    private View contentView;
    private StoreBean store;
    private SingleCheckView morningCheckView;
    private SingleCheckView afternoonCheckView;
    private SingleCheckView holidayCheckView;
    /**
     * Every edit is written here as well as to the bean passed to the show method.
     */
    private RobotSetBean robotSet;
    // 顶部提示文字
    private TextView tipTextView;
    private TextView valueTextView;
    private LinearLayout timeLayout;
    private LinearLayout customerLayout;
    private LinearLayout memberLayout;
    private View bottomView2;
    private View countView;
    private View footerView;
    /**
     * Each show method overwrites this text before putting it into tipTextView.
     */
    private String tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";
    /**
     * Index i holds weekday i + 1, with Monday first. This matches the 1-based ids stored in
     * sdate1 and edate1.
     */
    private String[] weekdayNames = {"周一","周二","周三","周四","周五","周六","周日"};

    /**
     * Receives the new time string, which is then stored as time1 before the rule is redrawn.
     */
    public interface ITimeSetListener {
        void onTimeSet(String timeStr);
    }

    /**
     * Receives the edited text, which replaces one of the value fields before the rule is redrawn.
     */
    public interface IEditLisenter {
        void getResult(String result);
    }


    /**
     * Draws the reminder rule. It shows every section, makes the start hour editable, and makes
     * four text values editable inside one sentence.
     */
    private void showRemindRule(RobotSetBean setBean) {
        timeLayout.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        customerLayout.setVisibility(View.VISIBLE);
        bottomView2.setVisibility(View.VISIBLE);
        memberLayout.setVisibility(View.VISIBLE);
        countView.setVisibility(View.VISIBLE);
        // The counts are read from the fields at draw time. Calling a show method again picks up
        // any new counts.
        customerCountText.setText(customerCount + "人");
        memberCountText.setText(memberCount + "人");
        // Every redraw sets these click listeners again. setOnClickListener replaces the previous
        // one, so they do not pile up.
        customerCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerCallDetailActivity(getActivity(), store);
            }
        });
        memberCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startMemberCallDetailActivity(getActivity(), store);
            }
        });

        final String time1 = setBean.getTime1();
        tipText = "亲~设置规则后，机器人店长即可自动提醒员工预约客户啦~";
        tipTextView.setText(tipText);
        // The hour appears after the fixed wording "上午" and is followed by "点钟开始".
        String timeText = "根据客户购买的卡项产品预设的提醒日期，上午" + time1 + "点钟开始";
        final SpannableString spanableInfo = new SpannableString(timeText);
        int start = timeText.indexOf(time1);
        ClickableSpan timeClickSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                // ClickableSpan's default drawing applies the link colour and an underline.
                // Setting the colour after super replaces the link colour, and the underline is
                // then turned off.
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // time1 is captured when the text is drawn, so the dialog always opens with the
                // value from the latest redraw.
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String timeStr) {
                        robotSet.setTime1(timeStr);
                        // The edit is written to both robotSet and the bean being shown, then the
                        // whole rule is redrawn. The redraw rebuilds the text, the spans and the
                        // captured values.
                        setBean.setTime1(timeStr);
                        showRemindRule(setBean);
                    }
                });
            }
        };
        // The span runs two characters past the time to take in the "点钟" that follows it, so
        // tapping the hour word also opens the editor. With time1 "9", the span covers "9点钟",
        // three characters from start.
        spanableInfo.setSpan(timeClickSpan, start, start + time1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(spanableInfo);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        // The checkbox is hidden so this row shows only the editable sentence.
        morningCheckView.getCheckBoxEx().setVisibility(View.GONE);
        // This rule uses only the first row, so the other two rows are hidden.
        afternoonCheckView.setVisibility(View.GONE);
        holidayCheckView.setVisibility(View.GONE);
        // Each value must be non-null. Concatenation would print "null", but length() in the
        // setSpan calls would throw.
        final String value1 = setBean.getValue1();
        final String value2 = setBean.getValue2();
        final String value3 = setBean.getValue3();
        final String value4 = setBean.getValue4();
        String textStr = "【员工名称、员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你，"
                + value2 + "【客户名称】"
                + value3 + "【项目名称】"
                + value4;
        // Each span starts at the first occurrence of its value. A value that also appears in the
        // fixed wording, or equals an earlier value, gets its span on that earlier copy. The fixed
        // prefix "【员工名称、员工名称】" is 11 characters long, so value1 normally starts at 11.
        int start1 = textStr.indexOf(value1);
        int start2 = textStr.indexOf(value2);
        int start3 = textStr.indexOf(value3);
        int start4 = textStr.indexOf(value4);
        final SpannableString contentTv = new SpannableString(textStr);
        ClickableSpan clickSpan1 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        // The parameter is named time but holds the edited text of value1.
                        robotSet.setValue1(time);
                        setBean.setValue1(time);
                        showRemindRule(setBean);
                    }
                });
            }
        };
        ClickableSpan clickSpan2 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue2(time);
                        setBean.setValue2(time);
                        showRemindRule(setBean);
                    }
                });
            }
        };
        ClickableSpan clickSpan3 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue3(time);
                        setBean.setValue3(time);
                        showRemindRule(setBean);
                    }
                });
            }
        };
        ClickableSpan clickSpan4 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value4, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue4(time);
                        setBean.setValue4(time);
                        showRemindRule(setBean);
                    }
                });
            }
        };
        // The text is an immutable SpannableString, so the exclusive flags only fix the exact
        // ranges. No later insertion happens.
        contentTv.setSpan(clickSpan1, start1, start1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setSpan(clickSpan2, start2, start2 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setSpan(clickSpan3, start3, start3 + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setSpan(clickSpan4, start4, start4 + value4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(contentTv);
        // LinkMovementMethod is needed here too, or the value spans cannot be tapped.
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 消费确认
    private void showConsumeRule(RobotSetBean setBean) {
        timeLayout.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        customerLayout.setVisibility(View.VISIBLE);
        bottomView2.setVisibility(View.VISIBLE);
        memberLayout.setVisibility(View.VISIBLE);
        countView.setVisibility(View.VISIBLE);
        customerCountText.setText(customerCount + "人");
        memberCountText.setText(memberCount + "人");
        customerCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerCallDetailActivity(getActivity(), store);
            }
        });
        memberCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startMemberCallDetailActivity(getActivity(), store);
            }
        });

        setBean.getTime1();
        // Only the tip text differs in wording from the reminder rule. The section layout differs
        // through the visibility calls above.
        tipText = "亲~设置规则后，机器人店长即可自动提醒员工发《消费凭证和点评单》给客户啦~";
        tipTextView.setText(tipText);
        final String value1 = setBean.getValue1();
        final String value2 = setBean.getValue2();
        final String value3 = setBean.getValue3();
        final String value4 = setBean.getValue4();
        final String value5 = setBean.getValue5();
        final String value6 = setBean.getValue6();
        String textStr = "【员工名称、员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你" + value2 + "【客户名称】"
                + value3 + "【项目名称】"
                + value4 + "【客户名称】" + value5
                + "【员工名称、员工名称】" + value6;
        // The same first-match rule applies to all six values. The values and fixed labels are
        // laid out in the order shown above.
        int start1 = textStr.indexOf(value1);
        int start2 = textStr.indexOf(value2);
        int start3 = textStr.indexOf(value3);
        int start4 = textStr.indexOf(value4);
        int start5 = textStr.indexOf(value5);
        int start6 = textStr.indexOf(value6);
        final SpannableString contentTv = new SpannableString(textStr);
        ClickableSpan clickSpan1 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue1(time);
                        setBean.setValue1(time);
                        showConsumeRule(setBean);
                    }
                });
            }
        };
        ClickableSpan clickSpan2 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue2(time);
                        setBean.setValue2(time);
                        showConsumeRule(setBean);
                    }
                });
            }
        };
        ClickableSpan clickSpan3 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue3(time);
                        setBean.setValue3(time);
                        showConsumeRule(setBean);
                    }
                });
            }
        };
        ClickableSpan clickSpan4 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value4, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue4(time);
                        setBean.setValue4(time);
                        showConsumeRule(setBean);
                    }
                });
            }
        };
        ClickableSpan clickSpan5 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value5, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue5(time);
                        setBean.setValue5(time);
                        showConsumeRule(setBean);
                    }
                });
            }
        };
        ClickableSpan clickSpan6 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value6, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue6(time);
                        setBean.setValue6(time);
                        showConsumeRule(setBean);
                    }
                });
            }
        };
        contentTv.setSpan(clickSpan1, start1, start1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setSpan(clickSpan2, start2, start2 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setSpan(clickSpan3, start3, start3 + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setSpan(clickSpan4, start4, start4 + value4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setSpan(clickSpan5, start5, start5 + value5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setSpan(clickSpan6, start6, start6 + value6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(contentTv);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Draws the meeting rule, with the start weekday, end weekday and time editable in the title
     * and value1 editable below. It sets no visibility on timeLayout, footerView or the count
     * rows, so they keep their current state.
     */
    private void showMorningMeetingRule(RobotSetBean setBean) {
        tipText = "亲~设置规则后，机器人店长即可自动提醒员工开夕会啦~";
        final String startDate = setBean.getSdate1();
        final String endDate = setBean.getEdate1();
        final String time = setBean.getTime1();
        // sdate1 and edate1 are 1-based weekday numbers, "1" for Monday through "7" for Sunday. A
        // non-numeric value throws NumberFormatException, and one outside 1..7 throws
        // ArrayIndexOutOfBoundsException.
        String startWeek = weekdayNames[Integer.valueOf(startDate)-1];
        String endWeek  = weekdayNames[Integer.valueOf(endDate)-1];
        // With sdate1 "1" and edate1 "5", the label reads "开晨会时间：周一到周五早上的" followed by the time.
        String allDate = "开晨会时间：" + startWeek + "到" + endWeek+ "早上的" + time;
        tipTextView.setText(tipText);
        final SpannableString spanableInfo = new SpannableString(allDate);
        int startDateIndex = allDate.indexOf(startWeek);
        // indexOf returns the first match, so when start and end are the same weekday, both spans
        // land on the first name.
        int endDateIndex = allDate.indexOf(endWeek);
        int timeIndex = allDate.indexOf(time);

        ClickableSpan startDateClickSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bottomMenu, View view) {
                        // The menu id is stored as a string and read back on redraw as a 1-based
                        // index into weekdayNames, so it must lie in 1..7.
                        robotSet.setSdate1(String.valueOf(bottomMenu.getId()));
                        setBean.setSdate1(String.valueOf(bottomMenu.getId()));
                        showMorningMeetingRule(setBean);
                    }
                });
            }
        };
        spanableInfo.setSpan(startDateClickSpan, startDateIndex, startWeek.length()+startDateIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan endDateClickSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bottomMenu, View view) {
                        robotSet.setEdate1(String.valueOf(bottomMenu.getId()));
                        setBean.setEdate1(String.valueOf(bottomMenu.getId()));
                        showMorningMeetingRule(setBean);
                    }
                });
            }
        };
        spanableInfo.setSpan(endDateClickSpan, endDateIndex, endWeek.length()+endDateIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan timeClickSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // The chosen time is stored as time1 and shown after "早上的" on the next draw.
                showTimePicker(time, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String timeStr) {
                        robotSet.setTime1(timeStr);
                        setBean.setTime1(timeStr);
                        showMorningMeetingRule(setBean);
                    }
                });
            }
        };
        // The time is the last part of the label, but indexOf still finds its first occurrence.
        spanableInfo.setSpan(timeClickSpan, timeIndex, time.length()+timeIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningCheckView.getTitleTextView().setText(spanableInfo);
        morningCheckView.getCheckBoxEx().setVisibility(View.GONE);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());

        afternoonCheckView.setVisibility(View.GONE);
        holidayCheckView.setVisibility(View.GONE);
        final String value1 = setBean.getValue1();

        // This is always 0 for a non-null value1, because a string always finds itself at its own
        // start, so the span covers the whole text.
        int value1Index = value1.indexOf(value1);
        // The value text is shown alone, with no fixed wording around it.
        final SpannableString contentTv = new SpannableString(value1);
        ClickableSpan value1ClickSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue1(time);
                        setBean.setValue1(time);
                        showMorningMeetingRule(setBean);
                    }
                });
            }
        };
        contentTv.setSpan(value1ClickSpan,value1Index,value1Index+value1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(contentTv);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
