package com.ralrimex.workgroup.robot.fragment;
import android.text.SpannableString;
import android.text.Spanned;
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

public class RobotSetFragment extends BaseFragment {
    private TextView tipTextView, valueTextView, customerCountText, memberCountText, bossNameText;
    private LinearLayout timeLayout, customerLayout, birthdaySection;
    private SingleCheckView morningCheckView, afternoonCheckView, holidayCheckView;
    private View headView1, headView2, headView3, bottomView1, bottomView2, footerView, bossNameLine;
    private NewFlowMulitSelectionView multiSelectionView;
    private String tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";
    private StoreBean store;
    private RobotSetBean robotSet;
    private int customerCount, memberCount;
    private View contentView;

    /**
     * Shows the scheduled-call mode: two clickable time ranges, a holiday switch and a six-part
     * message template. Each clickable part edits one field of bean and robotSet, then redraws the
     * view by calling this method again.
     */
    private void showScheduledCallRule(final RobotSetBean bean) {
        customerLayout.setVisibility(View.VISIBLE);
        bottomView2.setVisibility(View.VISIBLE);
        customerCountText.setText(customerCount + "人");
        // setOnClickListener replaces the earlier listener, so each redraw leaves exactly one
        // listener on this view.
        customerCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerCallDetailActivity(getActivity(), store);
            }
        });
        // The return value is discarded; only the getter call happens here.
        bean.getTime1();
        tipText = "亲~设置规则后，机器人店长即可自动定时打电话预约客户做护理啦~";
        tipTextView.setText(tipText);

        //需要设置点击变色的字体
        final String startTime1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();
        String text = "上午" + startTime1 + "到" + edate1;
        String text1 = "下午" + sdate2 + "到" + edate2;

        // ss holds the morning range and ss1 the afternoon range. Their spans use offsets into
        // text and text1.
        SpannableString ss = new SpannableString(text);
        SpannableString ss1 = new SpannableString(text1);

        // Span positions come from indexOf, which finds the first match. Example: "上午09:00到12:00"
        // gives start 2 and end 8, so the spans are [2,7) and [8,13). If both times are equal, end
        // is also 2 and both spans sit on the first time.
        int start = text.indexOf(startTime1);
        int end = text.indexOf(edate1);

        // Start time of the morning range; the picker opens with the value shown when this span
        // was built.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(startTime1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        // Write the new value to both robotSet and bean, then rebuild the whole
                        // view. The captured finals still hold the old text, and every span offset
                        // depends on the lengths of all the values.
                        robotSet.setSdate1(time);
                        bean.setSdate1(time);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, start, start + startTime1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        bean.setEdate1(time);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, end, end + edate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningCheckView.getTitleTextView().setText(ss);
        // A ClickableSpan receives taps only while the TextView uses LinkMovementMethod. Without
        // this line the times show in color but cannot be clicked.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);

        // The same first-match rule applies to the afternoon times within text1.
        int start1 = text1.indexOf(sdate2);
        int end1 = text1.indexOf(edate2);

        ss1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        bean.setSdate2(time);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, start1, start1 + sdate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        bean.setEdate2(time);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, end1, end1 + edate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Afternoon row, built the same way as the morning row from sdate2 and edate2.
        afternoonCheckView.getTitleTextView().setText(ss1);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);

        // The holiday row shows only a fixed title and no clickable parts.
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        final String value4 = bean.getValue4();
        final String value5 = bean.getValue5();
        final String value6 = bean.getValue6();
        // Only value1..value6 are clickable. The 【】 markers between them are fixed text, and two
        // of them are the same 【客户称呼】.
        String value = value1 + "【客户称呼】" + value2 + "【员工称呼】" + value3 + "【项目名称】" + value4 + "【员工名称】" + value5 + "【客户称呼】" + value6;
        // Each begin is the first place its value occurs in the whole string. A value that also
        // occurs earlier, in another value or in a 【】 marker, gets its span at that earlier spot.
        // A null value prints as "null" in the text, but indexOf(null) throws a
        // NullPointerException.
        int begin1 = value.indexOf(value1);
        int begin2 = value.indexOf(value2);
        int begin3 = value.indexOf(value3);
        int begin4 = value.indexOf(value4);
        int begin5 = value.indexOf(value5);
        int begin6 = value.indexOf(value6);
        // ss2 builds the template in valueTextView; each span below opens the edit dialog for one
        // value.
        SpannableString ss2 = new SpannableString(value);
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue1(str);
                        bean.setValue1(str);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, begin1, begin1 + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue2(str);
                        bean.setValue2(str);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, begin2, begin2 + value2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue3(str);
                        bean.setValue3(str);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, begin3, begin3 + value3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value4, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue4(str);
                        bean.setValue4(str);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, begin4, begin4 + value4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value5, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue5(str);
                        bean.setValue5(str);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, begin5, begin5 + value5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value6, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue6(str);
                        bean.setValue6(str);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, begin6, begin6 + value6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed again here so the template spans receive taps.
        valueTextView.setText(ss2);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the birthday-call mode: one clickable call time, an editable content line and a
     * three-part template. The afternoon and holiday rows are hidden, along with the morning row's
     * checkbox.
     */
    private void showBirthdayCallRule(final RobotSetBean bean) {
        timeLayout.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        customerLayout.setVisibility(View.VISIBLE);
        bottomView2.setVisibility(View.VISIBLE);
        birthdaySection.setVisibility(View.VISIBLE);
        bossNameLine.setVisibility(View.VISIBLE);
        // Both counts are shown with the suffix "人". Tapping them opens the customer or member
        // call detail for store.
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

        // time and getContent are captured when the view is built. After an edit, only the redraw
        // below shows the new value.
        final String time = bean.getTime1();
        final String getContent = bean.getContent();
        bossNameText.setText(getContent);
        bossNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the content captured at build time. The result is written
                // to robotSet and bean before the redraw.
                showEditDialog(getContent, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setContent(str);
                        bean.setContent(str);
                        showBirthdayCallRule(bean);
                    }
                });
            }
        });

        // tipText is reassigned in each mode, so it holds the tip of whichever mode was drawn
        // last.
        tipText = "亲~设置规则后，机器人店长即可自动提醒员工预约客户啦~";
        tipTextView.setText(tipText);

        // The leading space is part of text and shifts every offset in it by one.
        final String text = " 根据客户的生日日期，上午" + time + "点钟打电话";
        SpannableString ss = new SpannableString(text);

        // The prefix before the time holds 13 characters and no digits, so a numeric time such as
        // "9" is found at 13 and the span covers [13,14).
        int start = text.indexOf(time);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                // The inner parameter time shadows the captured one; the setters receive the newly
                // chosen value.
                showTimeEditDialog(time, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime1(time);
                        bean.setTime1(time);
                        showBirthdayCallRule(bean);
                    }
                });
            }
        }, start, start + time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Reuses the morning row for the single call time. The checkbox is hidden, so only the
        // text can be tapped.
        morningCheckView.getTitleTextView().setText(ss);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.getCheckBoxEx().setVisibility(View.GONE);

        // These rows are set VISIBLE in scheduled mode and hidden here, so switching modes depends
        // on each method setting visibility for the shared rows.
        afternoonCheckView.setVisibility(View.GONE);
        holidayCheckView.setVisibility(View.GONE);
        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        // The three values sit around the fixed 【客户称呼】 and 【自动显示】 markers. Offsets follow the same
        // first-match rule as in scheduled mode.
        String value = value1 + "【客户称呼】" + value2 + "【自动显示】" + value3;
        int begin1 = value.indexOf(value1);
        int begin2 = value.indexOf(value2);
        int begin3 = value.indexOf(value3);
        SpannableString ss2 = new SpannableString(value);
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue1(str);
                        bean.setValue1(str);
                        showConsumeRule(bean);
                    }
                });
            }
        }, begin1, begin1 + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue2(str);
                        bean.setValue2(str);
                        showConsumeRule(bean);
                    }
                });
            }
        }, begin2, begin2 + value2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue3(str);
                        bean.setValue3(str);
                        showConsumeRule(bean);
                    }
                });
            }
        }, begin3, begin3 + value3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueTextView.setText(ss2);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Callback for a text edit dialog; str is the edited text that the caller stores in robotSet
     * and bean.
     */
    public interface IEditLisenter {
        void getResult(String str);
    }

    /**
     * Callback for a time choice; time is the chosen time text that the caller stores in robotSet
     * and bean.
     */
    public interface ITimeSetListener {
        void onTimeSet(String time);
    }

}
