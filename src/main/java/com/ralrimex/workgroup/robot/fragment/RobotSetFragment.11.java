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
 * Robot rule settings screen. Each show*Tips method fills the same views with the text for one
 * rule type: the tip line, the morning and afternoon time ranges, the holiday toggle and the
 * editable message text. Every editable piece is a ClickableSpan inside that text.
 */
public class RobotSetFragment extends BaseFragment {

    private TextView tipTextView;
    private NewFlowMulitSelectionView multiSelectionView;
    private View contentView;
    private View countView;
    private TextView valueTextView;
    private View titleView;
    private View headerView;
    private View footerView;
    private SingleCheckView morningCheckView;
    private SingleCheckView afternoonCheckView;
    private SingleCheckView holidayCheckView;

    private RobotSetBean robotSet;

    /**
     * Default tip. Each show*Tips method replaces it with text for its rule type before putting it
     * on screen.
     */
    private String tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";

    /**
     * Receives the text entered in the edit dialog opened from a value span.
     */
    public interface IEditLisenter {
        void getResult(String content);
    }

    /**
     * Receives the time chosen in the time dialog or picker opened from a time span.
     */
    public interface ITimeSetListener {
        void onTimeSet(String time);
    }

    /**
     * Builds the deal-rule layout from bean. Every span callback writes the new value into
     * robotSet and bean, then calls this method again to rebuild all texts. The rebuild is needed
     * because each span captured the old value in a final local. Without it, the next click would
     * open its dialog with the stale value. Every getter used here must return non-null, because
     * String.indexOf(null) throws a NullPointerException.
     */
    private void showDealRuleTips(final RobotSetBean bean) {
        final String time = bean.getTime1();
        // The fixed text after the inserted time starts with the one-character unit "天". The span
        // end below depends on that character.
        tipText = "亲~设置规则后，如员工对客户建档后" + time + "天内不「分析客户」和「做方案」，\n机器人店长即可自动提醒督导员工啦~";
        SpannableString spannableString = new SpannableString(tipText);
        // indexOf returns the first match. The span therefore lands on the inserted time only if
        // that text does not also occur in the fixed prefix.
        int index = tipText.indexOf(time);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Gives the link the theme colour with no underline, in place of the default link
                // style.
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // time is the value captured when this text was built, so the dialog opens showing
                // it.
                showTimeEditDialog(time, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        // Keep robotSet and bean in step. The redraw that follows reads only bean.
                        robotSet.setTime1(time);
                        bean.setTime1(time);
                        showDealRuleTips(bean);
                    }
                });
            }
        }, index, index + time.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, and
        // onClick never fires.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        final String sdate1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();

        String date1Str = "上午" + sdate1 + "到" + edate1;
        String date2Str = "下午" + sdate2 + "到" + edate2;

        SpannableString spannableString1 = new SpannableString(date1Str);
        SpannableString spannableString2 = new SpannableString(date2Str);

        // Both positions are first matches within date1Str. An end time identical to the start
        // time resolves to the start time's position.
        int index1 = date1Str.indexOf(sdate1);
        int index2 = date1Str.indexOf(edate1);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Opens the picker on the start time captured at build time. The chosen value
                // comes back through onTimeSet.
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        bean.setSdate1(time);
                        showDealRuleTips(bean);
                    }
                });
            }
        }, index1, index1 + sdate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString1.setSpan(new ClickableSpan() {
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
                        showDealRuleTips(bean);
                    }
                });
            }
        }, index2, index2 + edate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Only the title text of the check view is replaced. Its checked state is left as it is.
        morningCheckView.getTitleTextView().setText(spannableString1);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);

        // Same first-match rule as the morning range, applied within date2Str.
        int index3 = date2Str.indexOf(sdate2);
        int index4 = date2Str.indexOf(edate2);

        spannableString2.setSpan(new ClickableSpan() {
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
                        showDealRuleTips(bean);
                    }
                });
            }
        }, index3, index3 + sdate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableString2.setSpan(new ClickableSpan() {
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
                        showDealRuleTips(bean);
                    }
                });
            }
        }, index4, index4 + edate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(spannableString2);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        // The holiday label is plain text and has no editable part.
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        // The fixed fragments sit around three editable values. Each value gets its own span,
        // located by searching for its text in the assembled string.
        String value = "【员工名称、员工名称】"
                + value1 + "这是小鸽子第二次/最后一次提醒你"
                + value2 + "【员工名称、员工名称】"
                + value3;
        // Each index is the first match in value. When two values have the same text, both spans
        // start at the first occurrence. An empty value matches at 0 and produces a zero-length
        // span.
        int index5 = value.indexOf(value1);
        int index6 = value.indexOf(value2);
        int index7 = value.indexOf(value3);


        SpannableString spannableString3 = new SpannableString(value);

        spannableString3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(View widget) {
                // The dialog opens on the value captured at build time. The entered text comes
                // back through getResult.
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String content) {
                        // Same pattern as the time callbacks: update both copies, then rebuild
                        // everything from bean.
                        robotSet.setValue1(content);
                        bean.setValue1(content);
                        showDealRuleTips(bean);
                    }
                });
            }
        }, index5, index5 + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString3.setSpan(new ClickableSpan() {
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
                    public void getResult(String content) {
                        robotSet.setValue2(content);
                        bean.setValue2(content);
                        showDealRuleTips(bean);
                    }
                });
            }
        }, index6, index6 + value2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString3.setSpan(new ClickableSpan() {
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
                    public void getResult(String content) {
                        robotSet.setValue3(content);
                        bean.setValue3(content);
                        showDealRuleTips(bean);
                    }
                });
            }
        }, index7, index7 + value3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(spannableString3);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the new-customer rule layout. It uses the same views, spans and rebuild-on-edit
     * pattern as showDealRuleTips, but the message text has only two editable values.
     */
    private void showNewCustomerRuleTips(final RobotSetBean bean) {

        final String time1 = bean.getTime1();

        // As in the deal-rule tip, the inserted time is followed directly by "天", which the span
        // below includes.
        tipText = "亲~设置规则后，如员工获得新客户" + time1 + "天内不「建档」，\n机器人店长即可自动提醒督导员工啦~";

        SpannableString spannableString1 = new SpannableString(tipText);
        // The first match of time1 in tipText gives the span start.
        int indexOfTime1 = tipText.indexOf(time1);

        spannableString1.setSpan(new ClickableSpan() {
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
                        // The callback redraws with this method, not showDealRuleTips, so the
                        // layout stays on the new-customer text.
                        showNewCustomerRuleTips(bean);
                    }
                });

            }
        }, indexOfTime1, indexOfTime1 + time1.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipTextView.setText(spannableString1);
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        final String sdate1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();

        final String str1 = "上午" + sdate1 + "到" + edate1;
        String str2 = "下午" + sdate2 + "到" + edate2;
        SpannableString spannableString2 = new SpannableString(str1);
        SpannableString spannableString3 = new SpannableString(str2);

        // First-match positions within str1. A matching start and end time resolve to the same
        // index.
        int indexOfSdate1 = str1.indexOf(sdate1);
        int indexOfEdate1 = str1.indexOf(edate1);


        spannableString2.setSpan(new ClickableSpan() {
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
                        // Each callback here redraws through showNewCustomerRuleTips so edits keep
                        // this layout.
                        showNewCustomerRuleTips(bean);
                    }
                });
            }
        }, indexOfSdate1, indexOfSdate1 + sdate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString2.setSpan(new ClickableSpan() {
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
                        showNewCustomerRuleTips(bean);
                    }
                });
            }
        }, indexOfEdate1, indexOfEdate1 + edate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningCheckView.getTitleTextView().setText(spannableString2);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);

        int indexOfSdate2 = str2.indexOf(sdate2);
        int indexOfEdate2 = str2.indexOf(edate2);

        spannableString3.setSpan(new ClickableSpan() {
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
                        showNewCustomerRuleTips(bean);
                    }
                });
            }
        }, indexOfSdate2, indexOfSdate2 + sdate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString3.setSpan(new ClickableSpan() {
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
                        showNewCustomerRuleTips(bean);

                    }
                });
            }
        }, indexOfEdate2, indexOfEdate2 + edate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(spannableString3);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        // Two editable values, each placed after a fixed fragment.
        String value = "【员工名称、员工名称】"
                + value1
                + "【员工名称、员工名称】"
                + value2;

        // First matches in value. If value2 has the same text as value1, it resolves to value1's
        // position.
        int index6 = value.indexOf(value1);
        int index7 = value.indexOf(value2);

        SpannableString spannableString4 = new SpannableString(value);

        spannableString4.setSpan(new ClickableSpan() {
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
                    public void getResult(String content) {
                        robotSet.setValue1(content);
                        bean.setValue1(content);
                        showNewCustomerRuleTips(bean);
                    }
                });
            }
        }, index6, index6 + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString4.setSpan(new ClickableSpan() {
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
                    public void getResult(String content) {
                        robotSet.setValue2(content);
                        bean.setValue2(content);
                        showNewCustomerRuleTips(bean);
                    }
                });
            }
        }, index7, index7 + value2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueTextView.setText(spannableString4);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the on-shelf layout. The tip line here is plain text with no clickable part. The time
     * ranges and holiday toggle match the other layouts, and the message is value1 alone.
     */
    private void showOnShelfTips(final RobotSetBean bean) {
        final String time1 = bean.getTime1();
        tipText = "亲~设置规则后，如上架产品，\n机器人店长即可自动通知啦~";
        // Set as a plain String, so no spans are attached to the tip line.
        tipTextView.setText(tipText);

        final String sdate1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();

        String str1 = "上午" + sdate1 + "到" + edate1;
        String str2 = "下午" + sdate2 + "到" + edate2;
        SpannableString spannableString2 = new SpannableString(str1);
        SpannableString spannableString3 = new SpannableString(str2);

        // First-match positions within str1, as in the other layouts.
        int indexOfSdate1 = str1.indexOf(sdate1);
        int indexOfEdate1 = str1.indexOf(edate1);


        spannableString2.setSpan(new ClickableSpan() {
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
                        // Redraws through showOnShelfTips so the on-shelf layout is kept after an
                        // edit.
                        showOnShelfTips(bean);
                    }
                });
            }
        }, indexOfSdate1, indexOfSdate1 + sdate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString2.setSpan(new ClickableSpan() {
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
                        showOnShelfTips(bean);
                    }
                });
            }
        }, indexOfEdate1, indexOfEdate1 + edate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningCheckView.getTitleTextView().setText(spannableString2);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);

        int indexOfSdate2 = str2.indexOf(sdate2);
        int indexOfEdate2 = str2.indexOf(edate2);

        spannableString3.setSpan(new ClickableSpan() {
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
                        showOnShelfTips(bean);
                    }
                });
            }
        }, indexOfSdate2, indexOfSdate2 + sdate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString3.setSpan(new ClickableSpan() {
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
                        showOnShelfTips(bean);

                    }
                });
            }
        }, indexOfEdate2, indexOfEdate2 + edate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(spannableString3);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        // A string always matches itself at 0, so the span covers the whole of value1. For "abc",
        // the span is 0 to 3.
        int index6 = value1.indexOf(value1);

        // The shown text is value1 alone, with no fixed fragments around it.
        SpannableString spannableString4 = new SpannableString(value1);

        spannableString4.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(View widget) {
                // The edit dialog opens on the value1 captured at build time.
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String content) {
                        robotSet.setValue1(content);
                        bean.setValue1(content);
                        showOnShelfTips(bean);
                    }
                });
            }
        }, index6, index6 + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The whole message text is a single link that opens the edit dialog.
        valueTextView.setText(spannableString4);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
