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
 * Shows the robot rule editor as sentences. Each day, time and value part is a tappable coloured
 * span that opens a picker or edit dialog. The chosen value is stored in robotSet and in the
 * passed rule, and the view is then drawn again.
 */
public class RobotSetFragment extends BaseFragment {

    private SingleCheckView morningCheckView;
    private SingleCheckView afternoonCheckView;
    private NewFlowMulitSelectionView multiSelectionView;
    private TextView detailSummaryText;
    private TextView secondSummaryText;
    private View optionRowEleven;

    private TextView tipTextView;

    private TextView valueTextView;
    private SingleCheckView holidayCheckView;
    /**
     * Starts as the on-duty reminder text. showOnDutySchedule and showOffDutySchedule overwrite
     * it, and showMeetingSchedule shows whatever it holds at that moment.
     */
    private String tipText ="亲~设置规则后，机器人店长即可自动提醒员工上班啦~";
    private RobotSetBean robotSet;
    private View rootView;
    /**
     * Index = day number − 1. Monday is at 0 and Sunday at 6, matching the 1–7 values stored in
     * the rule's day fields.
     */
    private String[] weekdayNames = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * 会议安排
     */
    private void showMeetingSchedule(RobotSetBean ruleBean) {
        // Uses the current field value rather than a fixed meeting text. Its content depends on
        // which schedule method ran last.
        tipTextView.setText(tipText);

        //获取时间数据
        String sdate1 = ruleBean.getSdate1();
        String edate1 = ruleBean.getEdate1();
        String time1 = ruleBean.getTime1();

        // Day fields hold 1-based day numbers as strings, so "1" maps to index 0 "周一" and "7" to
        // index 6 "周日". A value outside 1–7 throws ArrayIndexOutOfBoundsException, and a
        // non-numeric or null value makes Integer.valueOf throw before any view is touched.
        String sdate2 = weekdayNames[Integer.valueOf(sdate1) - 1];
        String edate2 = weekdayNames[Integer.valueOf(edate1) - 1];

        // Only one start day, end day and time are used here. The second set of day and time
        // fields is neither read nor shown in this layout.
        String morningTime = "开夕会时间：" + sdate2 + "到" + edate2 + "晚上的" + time1;


        //调整文字布局操作
        SpannableString morningSpannableString = new SpannableString(morningTime);


        // Span offsets come from indexOf, which finds the first match. With sdate1 "1", edate1 "5"
        // and time1 "19:00", the text "开夕会时间：周一到周五晚上的19:00" gives sdStart 6 (span 6–8), edStart 9
        // (span 9–11) and timeStart 14 (span 14–19). When start and end are the same day, both
        // spans fall on the first day name.
        int sdStart = morningTime.indexOf(sdate2);
        int edStart = morningTime.indexOf(edate2);
        int timeStart = morningTime.indexOf(time1);

        morningSpannableString.setSpan(new ClickableSpan() {
                                           @Override
                                           public void updateDrawState(TextPaint ds) {
                                               // super applies the default link colour and
                                               // underline first, and the two lines after it
                                               // override both. Calling super last would put the
                                               // underline back.
                                               super.updateDrawState(ds);
                                               ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                               //不要下划线
                                               ds.setUnderlineText(false);
                                           }

                                           @Override
                                           public void onClick(View v) {

                                               showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                                   @Override
                                                   public void onItemClick(BottomMenuBean bottomMenuBean, View view) {
                                                       // The chosen menu id is written to both robotSet and
                                                       // ruleBean as a string. The redraw below parses it
                                                       // again and uses it as a 1-based index into
                                                       // weekdayNames, so it has to be 1–7.
                                                       robotSet.setSdate1(String.valueOf(bottomMenuBean.getId()));
                                                       ruleBean.setSdate1(String.valueOf(bottomMenuBean.getId()));
                                                       // Each pick rebuilds the whole text and every span
                                                       // from ruleBean instead of patching the shown
                                                       // string. That keeps all offsets matched to the new
                                                       // day name, whose position may have moved.
                                                       showMeetingSchedule(ruleBean);
                                                   }
                                               });
                                           }
                                       }
                , sdStart, sdStart + sdate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningSpannableString.setSpan(new ClickableSpan() {
                                           @Override
                                           public void updateDrawState(TextPaint ds) {
                                               super.updateDrawState(ds);
                                               ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                               //不要下划线
                                               ds.setUnderlineText(false);
                                           }

                                           @Override
                                           public void onClick(View v) {
                                               showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                                   @Override
                                                   public void onItemClick(BottomMenuBean bottomMenuBean, View view) {
                                                       robotSet.setEdate1(String.valueOf(bottomMenuBean.getId()));
                                                       ruleBean.setEdate1(String.valueOf(bottomMenuBean.getId()));
                                                       showMeetingSchedule(ruleBean);
                                                   }
                                               });
                                           }
                                       }
                , edStart, edStart + edate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningSpannableString.setSpan(new ClickableSpan() {
                                           @Override
                                           public void updateDrawState(TextPaint ds) {
                                               super.updateDrawState(ds);
                                               ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                               //不要下划线
                                               ds.setUnderlineText(false);
                                           }

                                           @Override
                                           public void onClick(View v) {
                                               // time1 is captured when this text is built. Since
                                               // every change redraws, the picker opens with the
                                               // value on screen.
                                               showTimePicker(time1, new ITimeSetListener() {
                                                   @Override
                                                   public void onTimeSet(String timeStr) {
                                                       robotSet.setTime1(timeStr);
                                                       ruleBean.setTime1(timeStr);
                                                       showMeetingSchedule(ruleBean);
                                                   }
                                               });
                                           }
                                       }
                , timeStart, timeStart + time1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The meeting layout uses only the first row and hides that row's checkbox. The afternoon
        // and holiday rows are hidden below.
        morningCheckView.getTitleTextView().setText(morningSpannableString);
        morningCheckView.getCheckBoxEx().setVisibility(View.GONE);
        // ClickableSpan.onClick only fires when the TextView has a LinkMovementMethod. Without
        // this line the coloured words show but do nothing when tapped.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.GONE);
        holidayCheckView.setVisibility(View.GONE);
        final String value1 = ruleBean.getValue1();
        // A string's indexOf of itself is always 0 for a non-null value, so the span covers the
        // whole duration text. A null value1 throws here.
        final int mettingDurationStart = value1.indexOf(value1);

        // The value is shown bare, with no prefix, so the whole text is the tap target for the
        // edit dialog.
        SpannableString durationSpannable = new SpannableString(value1);
        durationSpannable.setSpan(new ClickableSpan() {
                                      @Override
                                      public void updateDrawState(TextPaint ds) {
                                          super.updateDrawState(ds);
                                          ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                          //不要下划线
                                          ds.setUnderlineText(false);

                                      }

                                      @Override
                                      public void onClick(View v) {
                                          // value1 is final so the anonymous listener can capture
                                          // it. The dialog opens with the text as it was when the
                                          // view was built.
                                          showEditDialog(value1, new IEditLisenter() {
                                              @Override
                                              public void getResult(String info) {
                                                  robotSet.setValue1(info);
                                                  ruleBean.setValue1(info);
                                                  showMeetingSchedule(ruleBean);

                                              }
                                          });
                                      }
                                  }
                , mettingDurationStart, mettingDurationStart + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The duration or value row is shared by all three layouts, and each one replaces its text
        // and spans here.
        valueTextView.setText(durationSpannable);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 上班安排
     */
    private void showOnDutySchedule(RobotSetBean ruleBean) {
        // Only the holiday row is hidden here. Visibility of the afternoon row and of the morning
        // checkbox is not restored, so it stays as the previous layout left it.
        holidayCheckView.setVisibility(View.GONE);
        //获取时间数据
        String sdate1 = ruleBean.getSdate1();
        String edate1 = ruleBean.getEdate1();
        String time1 = ruleBean.getTime1();

        String sdate2 = ruleBean.getSdate2();
        String edate2 = ruleBean.getEdate2();
        String time2 = ruleBean.getTime2();

        // The same 1–7 rule applies to all four day fields. The afternoon fields sdate2 and edate2
        // are parsed here too, so a malformed second set fails even for the morning row.
        String morningSD = weekdayNames[ Integer.valueOf(sdate1)-1];
        String morningED = weekdayNames[ Integer.valueOf(edate1)-1];

        String afternoonSD = weekdayNames[ Integer.valueOf(sdate2)-1];
        String afternoonED = weekdayNames[ Integer.valueOf(edate2)-1];


        // With morning days "1" to "5" the text reads "上午上班时间：周一到周五早上的" followed by time1. The
        // prefix is 7 characters, so sdStart is 7.
        String onDutyMT = "上午上班时间：" + morningSD + "到" + morningED + "早上的" + time1;
        String onDutyAT = "下午上班时间：" + afternoonSD + "到" + afternoonED + "下午的" + time2;
        tipText="亲~设置规则后，机器人店长即可自动提醒员工上班啦~";
        tipTextView.setText(tipText);

        //调整文字布局操作
        SpannableString onDutyMSPS = new SpannableString(onDutyMT);
        SpannableString onDutyASPS = new SpannableString(onDutyAT);


        // These offsets index onDutyMT only. The afternoon offsets are taken separately from
        // onDutyAT, so the same day name in both rows does not clash.
        int sdStart = onDutyMT.indexOf(morningSD);
        int edStart = onDutyMT.indexOf(morningED);
        int timeStart = onDutyMT.indexOf(time1);

        onDutyMSPS.setSpan(new ClickableSpan() {
                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                   //不要下划线
                                   ds.setUnderlineText(false);
                               }

                               @Override
                               public void onClick(View v) {

                                   showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                       @Override
                                       public void onItemClick(BottomMenuBean bottomMenuBean, View view) {
                                           // A morning start-day pick changes only sdate1. The
                                           // afternoon fields are left as they were.
                                           robotSet.setSdate1(String.valueOf( bottomMenuBean.getId()));
                                           ruleBean.setSdate1(String.valueOf( bottomMenuBean.getId()));
                                           showOnDutySchedule(ruleBean);
                                       }
                                   });
                               }
                           }
                , sdStart, sdStart + morningSD.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        onDutyMSPS.setSpan(new ClickableSpan() {
                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                   //不要下划线
                                   ds.setUnderlineText(false);
                               }

                               @Override
                               public void onClick(View v) {
                                   showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                       @Override
                                       public void onItemClick(BottomMenuBean bottomMenuBean, View view) {

                                           robotSet.setEdate1(String.valueOf(bottomMenuBean.getId()));
                                           ruleBean.setEdate1(String.valueOf(bottomMenuBean.getId()));
                                           showOnDutySchedule(ruleBean);

                                       }
                                   });
                               }
                           }
                , edStart, edStart + morningED.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        onDutyMSPS.setSpan(new ClickableSpan() {
                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                   //不要下划线
                                   ds.setUnderlineText(false);
                               }

                               @Override
                               public void onClick(View v) {
                                   showTimePicker(time1, new ITimeSetListener() {
                                       @Override
                                       public void onTimeSet(String timeStr) {
                                           robotSet.setTime1(timeStr);
                                           ruleBean.setTime1(timeStr);
                                           showOnDutySchedule(ruleBean);
                                       }
                                   });
                               }
                           }
                , timeStart, timeStart + time1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(onDutyMSPS);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());

        // The offsets are recomputed against the afternoon string, whose prefix "下午上班时间：" is also
        // 7 characters. Spans from one SpannableString never apply to the other.
        int sdStart2 = onDutyAT.indexOf(afternoonSD);
        int edStart2 = onDutyAT.indexOf(afternoonED);
        int timeStart2 = onDutyAT.indexOf(time2);

        onDutyASPS.setSpan(new ClickableSpan() {
                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                   //不要下划线
                                   ds.setUnderlineText(false);
                               }

                               @Override
                               public void onClick(View v) {
                                   showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                       @Override
                                       public void onItemClick(BottomMenuBean bottomMenuBean, View view) {
                                           robotSet.setSdate2(String.valueOf(bottomMenuBean.getId()));
                                           ruleBean.setSdate2(String.valueOf(bottomMenuBean.getId()));
                                           showOnDutySchedule(ruleBean);
                                       }
                                   });
                               }
                           }
                , sdStart2, sdStart2 + afternoonSD.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        onDutyASPS.setSpan(new ClickableSpan() {
                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                   //不要下划线
                                   ds.setUnderlineText(false);
                               }

                               @Override
                               public void onClick(View v) {
                                   showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                       @Override
                                       public void onItemClick(BottomMenuBean bottomMenuBean, View view) {
                                           robotSet.setEdate2(String.valueOf(bottomMenuBean.getId()));
                                           ruleBean.setEdate2(String.valueOf(bottomMenuBean.getId()));
                                           showOnDutySchedule(ruleBean);
                                       }
                                   });
                               }
                           }
                , edStart2, edStart2 + afternoonED.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        onDutyASPS.setSpan(new ClickableSpan() {
                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                   //不要下划线
                                   ds.setUnderlineText(false);
                               }

                               @Override
                               public void onClick(View v) {
                                   showTimePicker(time1, new ITimeSetListener() {
                                       @Override
                                       public void onTimeSet(String timeStr) {
                                           // The afternoon time picker's result goes to time2,
                                           // which the redraw shows in the afternoon row.
                                           robotSet.setTime2(timeStr);
                                           ruleBean.setTime2(timeStr);
                                           showOnDutySchedule(ruleBean);
                                       }
                                   });
                               }
                           }
                , timeStart2, timeStart2 + time2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(onDutyASPS);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        // value1 is shared with the meeting layout. An edit made in either layout sets the same
        // field on robotSet and ruleBean.
        final String value1=ruleBean.getValue1();
        final int mettingDurationStart = value1.indexOf(value1);

        SpannableString durationSpannable = new SpannableString(value1);
        durationSpannable.setSpan(new ClickableSpan() {
                                      @Override
                                      public void updateDrawState(TextPaint ds) {
                                          super.updateDrawState(ds);
                                          ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                          //不要下划线
                                          ds.setUnderlineText(false);

                                      }

                                      @Override
                                      public void onClick(View v) {
                                          showEditDialog(value1, new IEditLisenter() {
                                              @Override
                                              public void getResult(String info) {
                                                  robotSet.setValue1(info);
                                                  ruleBean.setValue1(info);
                                                  showOnDutySchedule(ruleBean);

                                              }
                                          });
                                      }
                                  }
                , mettingDurationStart, mettingDurationStart + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(durationSpannable);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }


    /**
     * 下班安排
     */
    private void showOffDutySchedule(RobotSetBean ruleBean) {
        // The structure is the same as showOnDutySchedule, with off-duty texts. It keeps the same
        // rules: day fields 1–7, first-match offsets, and a full redraw after each change.
        holidayCheckView.setVisibility(View.GONE);
        //获取时间数据
        String sdate1 = ruleBean.getSdate1();
        String edate1 = ruleBean.getEdate1();
        String time1 = ruleBean.getTime1();

        String sdate2 = ruleBean.getSdate2();
        String edate2 = ruleBean.getEdate2();
        String time2 = ruleBean.getTime2();

        // Any day field outside 1–7 or non-numeric throws here, before the tip text or any row is
        // updated.
        String morningSD = weekdayNames[Integer.valueOf(sdate1) - 1];
        String morningED = weekdayNames[Integer.valueOf(edate1) - 1];

        String afternoonSD = weekdayNames[Integer.valueOf(sdate2) - 1];
        String afternoonED = weekdayNames[Integer.valueOf(edate2) - 1];

        // "上午下班时间：" is 7 characters, so with morning days "2" to "6" the day spans are 7–9 and
        // 10–12.
        String offDutyMT = "上午下班时间：" + morningSD + "到" + morningED + "早上的" + time1;
        String offDutyAt = "下午下班时间：" + afternoonSD + "到" + afternoonED + "下午的" + time2;
        // Sets the shared tip to the off-duty reminder. A later meeting redraw shows this text
        // too.
        tipText = "亲~设置规则后，机器人店长即可自动提醒员工下班啦~";
        tipTextView.setText(tipText);

        //调整文字布局操作
        SpannableString offDutyMSPS = new SpannableString(offDutyMT);
        SpannableString offDutyASPS = new SpannableString(offDutyAt);


        // Offsets for the morning row's spans, taken from offDutyMT.
        int sdStart = offDutyMT.indexOf(morningSD);
        int edStart = offDutyMT.indexOf(morningED);
        int timeStart = offDutyMT.indexOf(time1);

        offDutyMSPS.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                    //不要下划线
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View v) {

                                    showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                        @Override
                                        public void onItemClick(BottomMenuBean bottomMenuBean, View view) {
                                            robotSet.setSdate1(String.valueOf(bottomMenuBean.getId()));
                                            ruleBean.setSdate1(String.valueOf(bottomMenuBean.getId()));
                                            showOffDutySchedule(ruleBean);
                                        }
                                    });
                                }
                            }
                , sdStart, sdStart + morningSD.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        offDutyMSPS.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                    //不要下划线
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View v) {
                                    showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                        @Override
                                        public void onItemClick(BottomMenuBean bottomMenuBean, View view) {

                                            robotSet.setEdate1(String.valueOf(bottomMenuBean.getId()));
                                            ruleBean.setEdate1(String.valueOf(bottomMenuBean.getId()));
                                            showOffDutySchedule(ruleBean);

                                        }
                                    });
                                }
                            }
                , edStart, edStart + morningED.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        offDutyMSPS.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                    //不要下划线
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View v) {
                                    showTimePicker(time1, new ITimeSetListener() {
                                        @Override
                                        public void onTimeSet(String timeStr) {
                                            robotSet.setTime1(timeStr);
                                            ruleBean.setTime1(timeStr);
                                            showOffDutySchedule(ruleBean);
                                        }
                                    });
                                }
                            }
                , timeStart, timeStart + time1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(offDutyMSPS);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        // The afternoon offsets come from offDutyAt, separate from the morning string above.
        int sdStart2 = offDutyAt.indexOf(afternoonSD);
        int edStart2 = offDutyAt.indexOf(afternoonED);
        int timeStart2 = offDutyAt.indexOf(time2);


        offDutyASPS.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                    //不要下划线
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View v) {
                                    showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                        @Override
                                        public void onItemClick(BottomMenuBean bottomMenuBean, View view) {
                                            robotSet.setSdate2(String.valueOf(bottomMenuBean.getId()));
                                            ruleBean.setSdate2(String.valueOf(bottomMenuBean.getId()));
                                            showOffDutySchedule(ruleBean);
                                        }
                                    });
                                }
                            }
                , sdStart2, sdStart2 + afternoonSD.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        offDutyASPS.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                    //不要下划线
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View v) {
                                    showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                        @Override
                                        public void onItemClick(BottomMenuBean bottomMenuBean, View view) {
                                            robotSet.setEdate2(String.valueOf(bottomMenuBean.getId()));
                                            ruleBean.setEdate2(String.valueOf(bottomMenuBean.getId()));
                                            showOffDutySchedule(ruleBean);
                                        }
                                    });
                                }
                            }
                , edStart2, edStart2 + afternoonED.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        offDutyASPS.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                    //不要下划线
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View v) {
                                    showTimePicker(time1, new ITimeSetListener() {
                                        @Override
                                        public void onTimeSet(String timeStr) {
                                            robotSet.setTime2(timeStr);
                                            ruleBean.setTime2(timeStr);
                                            showOffDutySchedule(ruleBean);
                                        }
                                    });
                                }
                            }
                , timeStart2, timeStart2 + time2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(offDutyASPS);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());

        final String value1 = ruleBean.getValue1();
        // As in the other layouts, this is always 0, so the edit span covers the whole value text.
        final int meetingDurationStart = value1.indexOf(value1);

        SpannableString offDutyHeadsSS = new SpannableString(value1);

        offDutyHeadsSS.setSpan(new ClickableSpan() {
                @Override
                 public void updateDrawState(TextPaint ds) {
                 super.updateDrawState(ds);
                    ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                 //不要下划线
                    ds.setUnderlineText(false);

                        }

                        @Override
                        public void onClick(View v) {
                                showEditDialog(value1, new IEditLisenter() {
                                @Override
                                 public void getResult(String info) {
                                   robotSet.setValue1(info);
                                     ruleBean.setValue1(info);
                                        showOffDutySchedule(ruleBean);

                                }
                                    });
                                    }
                                        }
                , meetingDurationStart, meetingDurationStart + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Replaces whatever value text the previous layout set on the shared row.
        valueTextView.setText(offDutyHeadsSS);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());


    }

    /**
     * Callback for the time picker. timeStr is stored unchanged in time1 or time2 and later
     * searched for with indexOf in the redrawn sentence.
     */
    public interface ITimeSetListener {

        void onTimeSet(String timeStr);
    }

    /**
     * Callback for the edit dialog. info is stored unchanged as value1 and becomes the whole
     * tappable text of the value row.
     */
    public interface IEditLisenter {

        public void getResult(String info);
    }
}
