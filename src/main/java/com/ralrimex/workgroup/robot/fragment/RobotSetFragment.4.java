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
 * 机器人设置
 *
 */
public class RobotSetFragment extends BaseFragment {


    private View rootView;
    private View contentView;
    private TextView tipTextView, valueTextView;
    private SingleCheckView morningCheckView;
    private SingleCheckView afternoonCheckView;
    private SingleCheckView holidayCheckView;

    private NewFlowMulitSelectionView multiSelectionView;

    private RobotSetBean robotSet;
    /**
     * This is only the starting text; each rule method overwrites it before the tip is shown.
     */
    private String tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";

    private String[] weekdayNames = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * Receives the time chosen in showTimeEditDialog or showTimePicker. Callers in this class
     * store it in robotSet and bean, then rebuild the current rule.
     */
    public interface ITimeSetListener {
        void onTimeSet(String time);
    }

    /**
     * Receives the text entered in showEditDialog. It is stored and the current rule is rebuilt
     * the same way as for times.
     */
    public interface IEditLisenter {
        void getResult(String result);
    }

    /**
     * Builds the red packet rule from bean: a tip with a clickable lead time, morning and
     * afternoon windows with clickable start and end times, and a message with two editable parts.
     * Every getter read here must return non-null, because concatenation turns null into "null"
     * and String.indexOf(null) throws NullPointerException. All three rule methods write into the
     * same shared views, so the last one called decides what is shown.
     */
    private void showRedPacketRule(final RobotSetBean bean) {
        final String time1 = bean.getTime1();
        tipText = "亲~设置规则后，\n机器人店长在《集体发红包》倒计时提前" + time1 + "分钟即可自动提醒员工啦~";
        SpannableString ss = new SpannableString(tipText);
        // The span starts at the first occurrence of time1 and ends two characters past it, so the
        // following "分钟" is clickable as well. The prefix holds no digits, so a numeric time is
        // found where it was inserted.
        int index1 = tipText.indexOf(time1);
        ss.setSpan(new ClickableSpan() {
            // Every span in this class draws in font_color_M and turns off the underline that
            // ClickableSpan draws by default.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // The new value is written to both robotSet and bean, and then the whole method
                // runs again. Every span captures time1 and the other locals as final values when
                // it is built. Without the rebuild, the screen and the next dialog would still
                // show the old value.
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime1(time);
                        bean.setTime1(time);
                        showRedPacketRule(bean);
                    }
                });
            }
        }, index1, index1 + time1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(ss);
        // ClickableSpan only receives taps when its TextView uses LinkMovementMethod. Without this
        // line the lead time would be colored but would not respond.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        final String sdate1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();
        bean.getTime2();
        // Worked example: sdate1 "08:00" and edate1 "12:00" give "上午08:00到12:00". The start span
        // covers indexes 2 to 7 and the end span covers 8 to 13. Both are found with indexOf,
        // which returns the first occurrence in the string.
        String morning = "上午" + sdate1 + "到" + edate1;
        String afternoon = "下午" + sdate2 + "到" + edate2;
        SpannableString ss1 = new SpannableString(morning);
        SpannableString ss2 = new SpannableString(afternoon);
        int startIndex1 = morning.indexOf(sdate1);
        int endIndex1 = morning.indexOf(edate1);
        ss1.setSpan(new ClickableSpan() {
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
                        bean.setSdate1(time);
                        showRedPacketRule(bean);
                    }
                });
            }
        }, startIndex1, startIndex1 + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss1.setSpan(new ClickableSpan() {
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
                        bean.setEdate1(time);
                        showRedPacketRule(bean);
                    }
                });
            }
        }, endIndex1, endIndex1 + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(ss1);
        morningCheckView.setVisibility(View.VISIBLE);

        int startIndex2 = afternoon.indexOf(sdate2);
        int endIndex2 = afternoon.indexOf(edate2);
        ss2.setSpan(new ClickableSpan() {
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
                        bean.setSdate2(time);
                        showRedPacketRule(bean);
                    }
                });
            }
        }, startIndex2, startIndex2 + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ClickableSpan() {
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
                        bean.setEdate2(time);
                        showRedPacketRule(bean);
                    }
                });
            }
        }, endIndex2, endIndex2 + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(ss2);
        // This gives the afternoon spans their taps. The same call is what makes any span in a
        // title respond.
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        // The holiday row carries a fixed label with no span, so it has nothing to tap and no
        // movement method is set.
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        // The message is value1, a fixed placeholder, then value2. Each editable part is found by
        // its first occurrence in the combined string. If value2 also appears inside value1 or the
        // placeholder, its span lands on that earlier copy.
        String value = value1 + "【店长/老板】【时间】" + value2;

        int index3 = value.indexOf(value1);
        int index4 = value.indexOf(value2);
        SpannableString ss3 = new SpannableString(value);
        ss3.setSpan(new ClickableSpan() {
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
                        bean.setValue1(result);
                        showRedPacketRule(bean);
                    }
                });
            }
        }, index3, index3 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss3.setSpan(new ClickableSpan() {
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
                        bean.setValue2(result);
                        showRedPacketRule(bean);
                    }
                });
            }
        }, index4, index4 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(ss3);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 限时优惠拓客
     */
    private void showLimitDiscountRule(final RobotSetBean bean) {
        // Same layout and editing flow as showRedPacketRule; only the tip text differs. Each
        // callback calls this method again, so an edit keeps this rule's texts and does not switch
        // to the red packet ones.
        final String time1 = bean.getTime1();
        // As in the red packet tip, the lead time is followed by "分钟", and the +2 in the span end
        // below covers those two characters.
        tipText = "亲~设置规则后，\n机器人店长在《集体发限时优惠拓客》倒计时提前" + time1 + "分钟即可自动提醒员工啦~";
        SpannableString ss = new SpannableString(tipText);
        int index1 = tipText.indexOf(time1);
        ss.setSpan(new ClickableSpan() {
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
                        showLimitDiscountRule(bean);
                    }
                });
            }
        }, index1, index1 + time1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(ss);
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        final String sdate1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();
        bean.getTime2();
        String morning = "上午" + sdate1 + "到" + edate1;
        String afternoon = "下午" + sdate2 + "到" + edate2;
        SpannableString ss1 = new SpannableString(morning);
        SpannableString ss2 = new SpannableString(afternoon);
        int startIndex1 = morning.indexOf(sdate1);
        int endIndex1 = morning.indexOf(edate1);
        ss1.setSpan(new ClickableSpan() {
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
                        bean.setSdate1(time);
                        showLimitDiscountRule(bean);
                    }
                });
            }
        }, startIndex1, startIndex1 + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss1.setSpan(new ClickableSpan() {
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
                        bean.setEdate1(time);
                        showLimitDiscountRule(bean);
                    }
                });
            }
        }, endIndex1, endIndex1 + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(ss1);
        morningCheckView.setVisibility(View.VISIBLE);

        int startIndex2 = afternoon.indexOf(sdate2);
        int endIndex2 = afternoon.indexOf(edate2);
        ss2.setSpan(new ClickableSpan() {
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
                        bean.setSdate2(time);
                        showLimitDiscountRule(bean);
                    }
                });
            }
        }, startIndex2, startIndex2 + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ClickableSpan() {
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
                        bean.setEdate2(time);
                        showLimitDiscountRule(bean);
                    }
                });
            }
        }, endIndex2, endIndex2 + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(ss2);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        String value = value1 + "【店长/老板】【时间】" + value2;

        int index3 = value.indexOf(value1);
        int index4 = value.indexOf(value2);
        SpannableString ss3 = new SpannableString(value);
        ss3.setSpan(new ClickableSpan() {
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
                        bean.setValue1(result);
                        showLimitDiscountRule(bean);
                    }
                });
            }
        }, index3, index3 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss3.setSpan(new ClickableSpan() {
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
                        bean.setValue2(result);
                        showLimitDiscountRule(bean);
                    }
                });
            }
        }, index4, index4 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(ss3);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 通知/文件下发未被查看
     */
    private void showNoticeRule(final RobotSetBean bean) {
        // Shows a plain, non-clickable tip. The clickable lead time goes into the morning row
        // instead, and that row's checkbox is hidden. The afternoon and holiday rows are hidden,
        // and the message has three editable parts.
        final String time1 = bean.getTime1();
        tipText = "亲~设置规则后，机器人店长即可自动提醒员工查看通知和文件啦~";
        tipTextView.setText(tipText);
        String value = "发《通知和文件》后的" + time1 + "分钟";
        SpannableString ss = new SpannableString(value);
        // Worked example: the prefix "发《通知和文件》后的" is 10 characters long. With time1 "30" the span
        // runs from 10 to 14, which is the end of the string and covers "30分钟".
        int index1 = value.indexOf(time1);
        ss.setSpan(new ClickableSpan() {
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
                        showNoticeRule(bean);
                    }
                });
            }
        }, index1, index1 + time1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(ss);
        // Unlike the tip, the lead time here lives in the morning title, so that TextView needs
        // the movement method for its span to respond.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);
        // The other two rule methods do not touch this checkbox, so they do not show it again
        // after this call.
        morningCheckView.getCheckBoxEx().setVisibility(View.GONE);
        // 不显示下午和节假日
        afternoonCheckView.setVisibility(View.GONE);
        holidayCheckView.setVisibility(View.GONE);
        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();

        // Three editable parts sit around two fixed labels. Each is found by its first occurrence
        // in val, so the spans are only right when no part repeats text that comes before it.
        String val = value1 + "【店长/BOSS】" + value2 + "通知/文件" + value3;
        int index2 = val.indexOf(value1);
        int index3 = val.indexOf(value2);
        int index4 = val.indexOf(value3);

        SpannableString ss3 = new SpannableString(val);
        ss3.setSpan(new ClickableSpan() {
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
                        bean.setValue1(result);
                        // Each edit rebuilds through showNoticeRule, so the afternoon and holiday
                        // rows stay hidden and the tip stays plain.
                        showNoticeRule(bean);
                    }
                });
            }
        }, index2, index2 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss3.setSpan(new ClickableSpan() {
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
                        bean.setValue2(result);
                        showNoticeRule(bean);
                    }
                });
            }
        }, index3, index3 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss3.setSpan(new ClickableSpan() {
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
                        bean.setValue3(result);
                        showNoticeRule(bean);
                    }
                });
            }
        }, index4, index4 + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(ss3);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

}
