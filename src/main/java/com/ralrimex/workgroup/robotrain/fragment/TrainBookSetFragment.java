/*
 * Edits the settings of one training book, held in a TrainContents object taken from the fragment
 * arguments, and then sends it to the server. onActivityCreated binds the views and runs
 * setupViews. Each setup method there renders one field of trainContents, fills in a default where
 * the field is empty, and installs listeners that write user edits straight back into it. Train
 * and test times are shown as clickable text of the form "yyyy年MM月dd日的HH:mm到HH:mm", and edits
 * change only that text until submit parses it back. Member pickers report back through
 * onActivityResult, and a local broadcast re-checks the test papers; submit validates both times,
 * converts the duty names to ids and saves.
 */
package com.ralrimex.workgroup.robotrain.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.PickerDataSet;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.workgroup.robotrain.beans.TrainTestPaper;
import com.ralrimex.workgroup.robotrain.httplogic.LogicInterface;
import com.ralrimex.workgroup.robotrain.httplogic.RobotTrainHttpLogicImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment itself is the click listener for the cancel and submit buttons, which onClick
 * handles. The other controls get anonymous listeners from the setup methods, and those listeners
 * replace this one wherever both are set.
 */
public class TrainBookSetFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "TrainBookSetFragment";

    private View rootView;
    private TextView titleView;
    private TextView trainTimeView;
    private NewFlowMulitSelectionView dutySelector;
    private TextView cancelView;
    private TextView submitView;
    /**
     * Read once in initDataWhenOnCreate. storeBean supplies the ids used by the member picker, the
     * paper editor and the test-paper query.
     */
    private Bundle arguments;
    private StoreBean storeBean;
    /**
     * The single model that every listener in this fragment mutates and that saveTrainContents
     * sends whole. Its fields are strings: flags are stored as "0"/"1", and the member fields hold
     * "0" for everyone or a comma-separated list of usernames.
     */
    private TrainContents trainContents;
    String trainTitle;

    private TextView bookContentView;
    private TextView editContentButton;
    private TextView trainNoticeView;

    /**
     * The order is significant: toDutyNames and toDutyIds pair index 0 with stored duty id "1" and
     * index 1 with id "2". Reordering this array would swap the roles that are saved.
     */
    private String[] memberRoles = new String[]{"BOSS", "店长"};
    private String[] weekNames = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private RadioGroup trainMembersGroup;
    private RadioButton trainAllOption;
    private RadioButton trainMembersOption;

    private RadioGroup testPaperGroup;
    private RadioButton testPaperOption1;
    private RadioButton testPaperOption2;
    private RadioGroup testObjectGroup;
    private RadioButton testAllOption;
    private RadioButton testMembersOption;
    private TextView testTimeView;
    private TextView testNoticeView;
    private TextView makeupView;
    private SingleCheckView flunkCheck;
    private SingleCheckView passCheck;
    private SingleCheckView makeupCheck;
    private View testLayout;
    /**
     * Kept in a field so that onDestroy unregisters the same instance that registerDeleteReceiver
     * registered.
     */
    private DeleteTrainReceiver deleteReceiver;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // getArguments must be non-null and carry both "store_bean" and "trainContents". The setup
        // methods dereference trainContents without a null check.
        arguments = getArguments();
        storeBean = (StoreBean) arguments.getSerializable("store_bean");
        trainContents = (TrainContents) arguments.getSerializable("trainContents");
        // Paired with the unregister in onDestroy, so each fragment instance is subscribed for
        // exactly its own lifetime.
        EventBus.getDefault().register(this);
    }

    /**
     * greenrobot EventBus finds this subscriber method by its onEventMainThread name and delivers
     * posted EventBusBean events to it on the main thread.
     */
    public void onEventMainThread(EventBusBean bean) {
        if (bean instanceof EventBusBean) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before the receiver is registered or any view is
        // bound, which leaves the layout exactly as inflated.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if(BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // The order matters: bindViews must run before initContent, because every setup method
        // writes through the view fields that bindViews assigns.
        registerDeleteReceiver();
        bindViews();
        initContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both subscriptions made at creation: the EventBus one from initDataWhenOnCreate
        // and the local receiver from registerDeleteReceiver.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(deleteReceiver);
    }

    private void registerDeleteReceiver() {
        deleteReceiver = new DeleteTrainReceiver();
        // LocalBroadcastManager delivers this action only within the app process. Each broadcast
        // with it triggers loadTestPaper.
        IntentFilter filter = new IntentFilter("com.ralrimex.workgroup.robotrain.deleteInvalidTrainTitle");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(deleteReceiver, filter);
    }

    private class DeleteTrainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-queries the store's test papers for this content. When none remain, loadTestPaper
            // switches the screen to the no-test option.
            loadTestPaper();
        }
    }

    private void initContent() {
        setupViews();
    }

    /**
     * Each call renders one part of trainContents and writes defaults back into it. After this
     * runs, the interval, score, member and use-flag fields all hold the values the screen shows,
     * even if they were empty before.
     */
    private void setupViews() {
        updateTitle();
        setupContentEdit();
        setupTrainTime();
        setupTrainNotice();
        setupTrainMembers();
        setupTestPaper();
        setupTestMembers();
        setupTestTime();
        setupTestNotice();
        setupMakeupNotice();
        setupScores();
        setupDutySelector();
    }

    /**
     * The SingleBean ids 0 and 1 here are positions in memberRoles. They are not the 1-based duty
     * ids that are stored in noticeduties.
     */
    private void setupDutySelector() {
        List<SingleBean> list = new ArrayList<>();
        for (int i = 0; i < memberRoles.length; i++) {
            SingleBean bean = new SingleBean();
            bean.setId(i);
            bean.setName(memberRoles[i]);
            list.add(bean);
        }
        dutySelector.setList(list);
        String contents = trainContents.getNoticeduties();
        StringUtil.isNotEmpty(contents);
        // The stored ids are turned into role names first, because the selector preselects by name
        // with "," as the separator. For example, "1,2" becomes "BOSS,店长".
        dutySelector.setCheck(toDutyNames(contents), ",");
    }

    /**
     * Maps the stored 1-based ids to memberRoles entries. A separator is appended after every
     * entry except the last, whether or not it matched, so "1,3" gives "BOSS,". A non-numeric
     * entry makes Integer.valueOf throw NumberFormatException out of setupViews. Empty or null
     * input gives "".
     */
    private String toDutyNames(String ids) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(ids)) {
            String[] roleArray = ids.split(",");
            if (roleArray != null) {
                for (int i = 0; i < roleArray.length; i++) {
                    String id = roleArray[i];
                    int index = 0;
                    switch (Integer.valueOf(id)) {
                        case 1:
                            index = 0;
                            sb.append(memberRoles[index]);
                            break;
                        case 2:
                            index = 1;
                            sb.append(memberRoles[index]);
                            break;
                    }
                    if (i < roleArray.length - 1) {
                        sb.append(",");
                    }
                }
            }
        }
        return sb.toString();
    }

    private void updateTitle() {
        // Kept in trainTitle as well as shown in the title view.
        trainTitle = "培训教材：" + trainContents.getTitle();
        titleView.setText(trainTitle);
    }

    private void setupContentEdit() {
        bookContentView.setText(trainContents.getContent());
        editContentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the current content. On confirm with non-empty text, both
                // the view and the model are updated; cancel leaves both unchanged.
                showTextEditDialog(trainContents.getContent(), new IEditLisenter() {
                    @Override
                    public void getResult(String inputStr) {
                        bookContentView.setText(inputStr);
                        trainContents.setContent(inputStr);
                    }
                });
            }
        });
    }

    private void setupTrainTime() {
        String traintime = trainContents.getTraintime();
        if (StringUtil.isNotEmpty(traintime)) {
            try {
                // lastIndexOf is needed because the date part contains dashes too. For example,
                // "yyyy-MM-dd 09:30-11:00" splits into the start "yyyy-MM-dd 09:30" and the end
                // "11:00".
                int dividerIndex = traintime.lastIndexOf("-");
                String startText = traintime.substring(0, dividerIndex);
                String endText = traintime.substring(dividerIndex + 1, traintime.length());
                Date date = DateUtil.getDate(startText, "yyyy-MM-dd HH:mm");
                // Reformats the start into the display form, giving "yyyy年MM月dd日的09:30到11:00".
                // This is the layout that createDateSpan and parseTrainTime locate by its 日, 的 and
                // 到 markers.
                String first = DateUtil.getFormatDateTime(date, "yyyy年MM月dd日的HH:mm");
                String secondText = first + "到" + endText;
                SpannableString spannableString = createDateSpan(trainTimeView, secondText);

                trainTimeView.setText(spannableString);
                // Without LinkMovementMethod, taps on the ClickableSpans would not reach their
                // onClick methods.
                trainTimeView.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (ParseException e) {
                // On a ParseException nothing is set, so the view keeps its inflated text.
                e.printStackTrace();
            }
        } else {
            // With no stored time, the start is the current date and time and the end is "00:00".
            // parseTrainTime rejects an end earlier than the start, so the user has to pick an end
            // time unless the start is exactly 00:00.
            String currentDateTimeString = DateUtil.getCurrentDateTime("yyyy年MM月dd日的HH:mm");
            String secondText = currentDateTimeString + "到00:00";
            SpannableString spannableString = createDateSpan(trainTimeView, secondText);
            trainTimeView.setText(spannableString);
            trainTimeView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void setupTestPaper() {
        // Only the exact value "1" means a test is set. An empty value or any other value selects
        // the second option and hides the test section.
        if (TextUtils.isEmpty(trainContents.getNeedtest()) || !trainContents.getNeedtest().equals("1")) {
            testPaperGroup.check(R.id.testpaper_rb2);
            ViewUtil.hide(testLayout);
        } else {
            testPaperGroup.check(R.id.testpaper_rb1);
            ViewUtil.show(testLayout);
        }
        // This replaces the fragment listener set in bindViews. Each tap on the test option opens
        // the paper editor with request code 1115, and the tap also checks the option.
        testPaperOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startEditPaperActivity(getActivity(), storeBean, trainContents, 1115);
            }
        });

        // Installed after the initial check above, so rendering does not write needtest. From here
        // on, every change writes "1" or "0" and toggles testLayout, including the change made
        // programmatically by loadTestPaper.
        testPaperGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.testpaper_rb1) {
                    trainContents.setNeedtest("1");
                    // 是考试
                    ViewUtil.show(testLayout);
                } else {
                    // 不是考试
                    trainContents.setNeedtest("0");
                    ViewUtil.hide(testLayout);
                }
            }
        });
    }

    /**
     * An empty interval is written back as "30". For a stored interval of "45", the text is
     * "提早45分钟". indexOf finds the interval after the two-character prefix, so start is 2 and the
     * clickable span covers "45分钟".
     */
    private void setupTrainNotice() {
        String noticeinterval = null;
        if (TextUtils.isEmpty(trainContents.getNoticeinterval())) {
            trainContents.setNoticeinterval("30");
            noticeinterval = "30分钟";
        } else {
            noticeinterval = trainContents.getNoticeinterval() + "分钟";
        }
        final String noticeText = "提早" + noticeinterval;
        int start = noticeText.indexOf(noticeinterval);

        SpannableString spannableString = new SpannableString(noticeText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);// 去掉下划线
            }

            @Override
            public void onClick(View widget) {
                // The confirmed text is stored as typed, with no numeric check here. The method
                // then calls itself to rebuild the text and the span for the new length.
                showEditDialog(trainContents.getNoticeinterval(), 0, new IEditLisenter() {
                    @Override
                    public void getResult(String inputText) {
                        trainContents.setNoticeinterval(inputText);
                        setupTrainNotice();
                    }
                });
            }
        }, start, start + noticeinterval.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        trainNoticeView.setText(spannableString);
        trainNoticeView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupTrainMembers() {
        // "0" or empty means all members. Otherwise the field holds comma-separated usernames from
        // the picker; for example, "a,b,c" labels the option "3人".
        if (StringUtil.isNotEmpty(trainContents.getTrainmembers()) && !trainContents.getTrainmembers().equals("0")) {
            int count = countMembers(trainContents.getTrainmembers());
            String strCount = count + "人";
            trainMembersOption.setText(strCount);
            trainMembersOption.setChecked(true);
        } else {
            trainAllOption.setChecked(true);
            trainContents.setTrainmembers("0");
        }
        // Each tap opens the multi-choice member list with request code 1114. onActivityResult
        // then updates the label and trainmembers from the result.
        trainMembersOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startMultiChoiceMemberListActivity(getActivity(),
                        1114, null, storeBean, false);
            }
        });

        // Only selecting "all" writes the model here. Selecting the count option waits for the
        // picker result, and if the picker is cancelled while the model is still "0", "all" is
        // selected again.
        trainMembersGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_train_members1) {
                    trainContents.setTrainmembers("0");
                }
            }
        });
    }

    private void setupTestMembers() {
        if (StringUtil.isNotEmpty(trainContents.getTestmembers()) && !trainContents.getTestmembers().equals("0")) {
            int count = countMembers(trainContents.getTestmembers());
            String strCount = count + "人";
            testMembersOption.setText(strCount);
            testMembersOption.setChecked(true);
        } else {
            testAllOption.setChecked(true);
            trainContents.setTestmembers("0");
        }

        // This replaces the fragment listener set in bindViews. It opens the same member list with
        // request code 1112, and onActivityResult maps that code to testmembers.
        testMembersOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startMultiChoiceMemberListActivity(getActivity(),
                        1112, null, storeBean, false);
            }
        });


        testObjectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.testobject_rb1) {
                    trainContents.setTestmembers("0");
                }
            }
        });
    }

    /**
     * Mirrors setupTrainTime, but works on testdaytime and testTimeView with the same stored and
     * displayed formats.
     */
    private void setupTestTime() {
        String testdaytime = trainContents.getTestdaytime();
        if (StringUtil.isNotEmpty(testdaytime)) {
            try {
                int dividerIndex = testdaytime.lastIndexOf("-");
                String startText = testdaytime.substring(0, dividerIndex);
                String endText = testdaytime.substring(dividerIndex + 1, testdaytime.length());
                Date date = DateUtil.getDate(startText, "yyyy-MM-dd HH:mm");
                String first = DateUtil.getFormatDateTime(date, "yyyy年MM月dd日的HH:mm");
                String secondText = first + "到" + endText;
                SpannableString spannableString = createDateSpan(testTimeView, secondText);
                testTimeView.setText(spannableString);
                testTimeView.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            String currentDateTimeString = DateUtil.getCurrentDateTime("yyyy年MM月dd日的HH:mm");
            String secondText = currentDateTimeString + "到00:00";
            SpannableString spannableString = createDateSpan(testTimeView, secondText);
            testTimeView.setText(spannableString);
            testTimeView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Marks three clickable regions, located by the first 日, 的 and 到 in text: the date through 日,
     * the start time between 的 and 到, and the end time after 到. For "yyyy年MM月dd日的09:30到11:00",
     * first is 10, last is 11 and toIndex is 17, so the spans are [0,11), [12,17) and [18,23).
     */
    private SpannableString createDateSpan(final TextView textView, String text) {
        final SpannableString spannableString = new SpannableString(text);
        final int first = text.indexOf("日");
        final int last = text.indexOf("的");
        final int toIndex = text.indexOf("到");

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);// 去掉下划线
            }

            @Override
            public void onClick(View widget) {
                // Passes the date text including 日. showDatePicker later finds this exact
                // substring in the view text and replaces it.
                String dateString = spannableString.subSequence(0, first + 1).toString();
                showDatePicker(textView, dateString);
            }
        }, 0, first + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);// 去掉下划线
            }

            @Override
            public void onClick(View widget) {
                String timeString = spannableString.subSequence(last + 1, toIndex).toString();
                showTimePicker(timeString, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        String textNow = textView.getText().toString();
                        String timePre = spannableString.subSequence(last + 1, toIndex).toString();
                        // Splices the picked start time between 的 and 到 of the current view text
                        // and keeps the rest. The text is then rebuilt with createDateSpan, which
                        // recomputes the offsets from the new text instead of reusing the ones
                        // captured here.
                        textNow = textNow.substring(0, last + 1) + time + textNow.substring(toIndex);
                        SpannableString spannableString2 = createDateSpan(textView, textNow);
                        textView.setText(spannableString2);
                    }
                });
            }
        }, last + 1, toIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);// 去掉下划线
            }

            @Override
            public void onClick(View widget) {
                String timeString = spannableString.subSequence(toIndex + 1, spannableString.length()).toString();
                showTimePicker(timeString, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        String textNow = textView.getText().toString();
                        String timePre = spannableString.subSequence(toIndex + 1, spannableString.length()).toString();
                        // Keeps everything up to and including 到 and replaces the rest with the
                        // picked end time.
                        textNow = textNow.substring(0, toIndex + 1) + time;
                        SpannableString spannableString2 = createDateSpan(textView, textNow);
                        textView.setText(spannableString2);
                    }
                });
            }
        }, toIndex + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void showDatePicker(final TextView textView, final String dateString) {
        PickerDataSet pds = new PickerDataSet();
        try {
            pds.setYear(DateUtil.getYearFromDate(dateString, "yyyy年MM月dd日"));
            // The picker's month is zero-based, so 1 is subtracted here and added back in the
            // callback. For example, "05月" sets 4, and a picked 4 is written as "5月".
            pds.setMonth(DateUtil.getMonthFromDate(dateString, "yyyy年MM月dd日") - 1);
            pds.setDay(DateUtil.getDayFromDate(dateString, "yyyy年MM月dd日"));
            pds.setTimeVisible(false);
            LunarCalendarPickerDialog datePickerDialog
                    = new LunarCalendarPickerDialog(getActivity(), 0,
                    new LunarCalendarPickerDialog.OnDateTimeSetListener() {
                        @Override
                        public void onDateTimeSet(LunarCalendarPicker calendarPicker, TimePicker timePicker, PickerDataSet pickerDataSet) {
                            int year = pickerDataSet.getYear();
                            int month = pickerDataSet.getMonth();
                            int day = pickerDataSet.getDay();
                            // The new date is not zero-padded, for example month 4 and day 7 give
                            // "…年5月7日". Because its length can differ from the old text,
                            // createDateSpan must relocate the markers rather than keep the old
                            // offsets.
                            String orignal = year + "年" + (month + 1) + "月" + day + "日";
                            String textNow = textView.getText().toString();
                            // String.replace swaps every occurrence of the old date text. The old
                            // text ends in 日 and precedes 的, so it matches the date prefix.
                            textNow = textNow.replace(dateString, orignal);
                            SpannableString spannableString2 = createDateSpan(textView, textNow);
                            textView.setText(spannableString2);
                        }
                    }, pds, 5);
            datePickerDialog.setOrangeTheme(true);
            datePickerDialog.show();
        } catch (Exception e) {
            // Any exception from parsing the date or building the dialog is printed, and no picker
            // is shown.
            e.printStackTrace();
        }
    }

    /**
     * Same scheme as setupTrainNotice, but applied to noticetestinterval with its own default of
     * "30".
     */
    private void setupTestNotice() {
        String noticeinterval = null;
        if (TextUtils.isEmpty(trainContents.getNoticetestinterval())) {
            trainContents.setNoticetestinterval("30");
            noticeinterval = "30分钟";
        } else {
            noticeinterval = trainContents.getNoticetestinterval() + "分钟";
        }
        final String noticeText = "提早" + noticeinterval;
        int start = noticeText.indexOf(noticeinterval);

        SpannableString spannableString = new SpannableString(noticeText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);// 去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(trainContents.getNoticetestinterval(), 0, new IEditLisenter() {
                    @Override
                    public void getResult(String inputText) {
                        trainContents.setNoticetestinterval(inputText);
                        setupTestNotice();
                    }
                });
            }
        }, start, start + noticeinterval.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        testNoticeView.setText(spannableString);
        testNoticeView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The retake count defaults to "0" and carries the unit 次. In "允许补考0次" the span starts at 4,
     * after the four-character prefix.
     */
    private void setupMakeupNotice() {
        String noticeinterval = null;
        if (TextUtils.isEmpty(trainContents.getMakeuptest())) {
            noticeinterval = "0次";
            trainContents.setMakeuptest("0");
        } else {
            noticeinterval = trainContents.getMakeuptest() + "次";
        }
        final String noticeText = "允许补考" + noticeinterval;
        int start = noticeText.indexOf(noticeinterval);

        SpannableString spannableString = new SpannableString(noticeText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);// 去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(trainContents.getMakeuptest(), 0, new IEditLisenter() {
                    @Override
                    public void getResult(String inputText) {
                        trainContents.setMakeuptest(inputText);
                        setupMakeupNotice();
                    }
                });
            }
        }, start, start + noticeinterval.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        makeupView.setText(spannableString);
        makeupView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The three amounts each default to "10". Editing any one of them re-runs this whole method,
     * which rebuilds all three texts, re-reads the use flags into the checkboxes and reinstalls
     * every listener.
     */
    private void setupScores() {
        String pass = null;
        if (TextUtils.isEmpty(trainContents.getPass())) {
            trainContents.setPass("10");
            pass = "10元";
        } else {
            pass = trainContents.getPass() + "元";
        }

        String flunk = null;
        if (TextUtils.isEmpty(trainContents.getFlunk())) {
            trainContents.setFlunk("10");
            flunk = "10元";
        } else {
            flunk = trainContents.getFlunk() + "元";
        }

        String makeup = null;
        if (TextUtils.isEmpty(trainContents.getMakeup())) {
            trainContents.setMakeup("10");
            makeup = "10元";
        } else {
            makeup = trainContents.getMakeup() + "元";
        }

        final String makeupText = "补考一次，额外罚" + makeup;
        final String passText = "考试通过，奖" + pass;
        final String flunkText = "考试未通过，罚" + flunk;

        // Each amount is located after its fixed prefix. For example, "考试通过，奖10元" has a
        // six-character prefix, so passStart is 6 and the span covers "10元".
        int makeupStart = makeupText.indexOf(makeup);
        int passStart = passText.indexOf(pass);
        int flunkStart = flunkText.indexOf(flunk);

        SpannableString spannableString = new SpannableString(flunkText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);// 去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(trainContents.getFlunk(), 0, new IEditLisenter() {
                    @Override
                    public void getResult(String inputText) {
                        trainContents.setFlunk(inputText);
                        setupScores();
                    }
                });
            }
        }, flunkStart, flunkStart + flunk.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString2 = new SpannableString(passText);
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(
                        com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);// 去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(trainContents.getPass(), 0, new IEditLisenter() {
                    @Override
                    public void getResult(String inputText) {
                        trainContents.setPass(inputText);
                        setupScores();
                    }
                });
            }
        }, passStart, passStart + pass.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString3 = new SpannableString(makeupText);
        spannableString3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);// 去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(trainContents.getMakeup(), 0, new IEditLisenter() {
                    @Override
                    public void getResult(String inputText) {
                        trainContents.setMakeup(inputText);
                        setupScores();
                    }
                });
            }
        }, makeupStart, makeupStart + makeup.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        flunkCheck.getTitleTextView().setText(spannableString);
        passCheck.getTitleTextView().setText(spannableString2);
        makeupCheck.getTitleTextView().setText(spannableString3);
        flunkCheck.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        passCheck.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        makeupCheck.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());

        // Any flag other than "1" is normalized to "0" in the model, and its box is left
        // unchecked.
        if (TextUtils.isEmpty(trainContents.getUseflunk()) || !trainContents.getUseflunk().equals("1")) {
            flunkCheck.getCheckBoxEx().setChecked(false);
            trainContents.setUseflunk("0");
        } else {
            flunkCheck.getCheckBoxEx().setChecked(true);
        }

        if (TextUtils.isEmpty(trainContents.getUsepass()) || !trainContents.getUsepass().equals("1")) {
            passCheck.getCheckBoxEx().setChecked(false);
            trainContents.setUsepass("0");
        } else {
            passCheck.getCheckBoxEx().setChecked(true);
        }

        if (TextUtils.isEmpty(trainContents.getUsemakeup()) || !trainContents.getUsemakeup().equals("1")) {
            makeupCheck.getCheckBoxEx().setChecked(false);
            trainContents.setUsemakeup("0");
        } else {
            makeupCheck.getCheckBoxEx().setChecked(true);
        }

        // Sets the box to the opposite of what isChecked reports when the listener runs, and
        // writes the matching flag, so useflunk is "1" exactly when this listener leaves the box
        // checked.
        flunkCheck.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flunkCheck.getCheckBoxEx().isChecked()) {
                    flunkCheck.getCheckBoxEx().setChecked(false);
                    trainContents.setUseflunk("0");
                } else {
                    flunkCheck.getCheckBoxEx().setChecked(true);
                    trainContents.setUseflunk("1");
                }
            }
        });
        passCheck.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passCheck.getCheckBoxEx().isChecked()) {
                    passCheck.getCheckBoxEx().setChecked(false);
                    trainContents.setUsepass("0");
                } else {
                    passCheck.getCheckBoxEx().setChecked(true);
                    trainContents.setUsepass("1");
                }
            }
        });
        makeupCheck.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (makeupCheck.getCheckBoxEx().isChecked()) {
                    makeupCheck.getCheckBoxEx().setChecked(false);
                    trainContents.setUsemakeup("0");
                } else {
                    makeupCheck.getCheckBoxEx().setChecked(true);
                    trainContents.setUsemakeup("1");
                }
            }
        });
    }

    /**
     * Shows a bottom-anchored dialog that cannot be cancelled, with content 90% of the screen
     * width (for example, 1080 px gives 972). Only the two buttons close it. Confirm passes the
     * text to lisenter only when it is non-empty; empty text shows a toast and leaves the dialog
     * open.
     */
    private void showEditDialog(String cur, int type, final IEditLisenter lisenter) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        dialog.setCancelable(false);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final TextView rightButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView leftButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        editText.setText(cur);
        // cur must be non-null because cur.length() is called. The callers pass fields that the
        // setup methods have already defaulted. selectAll runs after setSelection, so the whole
        // value is highlighted and typing replaces it.
        editText.setSelection(cur.length());
        editText.selectAll();
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputText = editText.getText().toString();
                if (!TextUtils.isEmpty(inputText)) {
                    if (lisenter != null) {
                        lisenter.getResult(inputText);
                    }
                    dialog.dismiss();
                } else {
                    showToast("内容不能为空！", false);
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Requests the soft keyboard 300 ms after the dialog is shown. The dismiss
                // listener above hides it again on either button.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), editText);
                    }
                }, 300L);
            }
        });
        dialog.show();
    }

    /**
     * Looks up every view from rootView, so it must run after onCreateView has assigned rootView.
     */
    private void bindViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        // trainTitle is still null at this point. updateTitle sets it later during initContent and
        // replaces this text.
        titleView.setText(trainTitle);
        trainTimeView = (TextView) rootView.findViewById(R.id.tv_set_train_timer);
        dutySelector = (NewFlowMulitSelectionView) rootView.findViewById(R.id.shopping_send);
        rootView.findViewById(R.id.preview).setVisibility(View.GONE);

        // The cancel id comes from a different R class than the other ids here, and onClick
        // compares against that same class.
        cancelView = (TextView) rootView.findViewById(com.quarefen.zerocode.R.id.cancel);
        submitView = (TextView) rootView.findViewById(R.id.submit);

        bookContentView = (TextView) rootView.findViewById(R.id.book_content);
        editContentButton = (TextView) rootView.findViewById(R.id.train_edit_content);
        trainNoticeView = (TextView) rootView.findViewById(R.id.train_notify_time);

        trainMembersGroup = (RadioGroup) rootView.findViewById(R.id.rg_train_members);
        trainAllOption = (RadioButton) rootView.findViewById(R.id.rb_train_members1);
        trainMembersOption = (RadioButton) rootView.findViewById(R.id.rb_train_members2);

        testPaperGroup = (RadioGroup) rootView.findViewById(R.id.testpaper_rg);
        testPaperOption1 = (RadioButton) rootView.findViewById(R.id.testpaper_rb1);
        testPaperOption2 = (RadioButton) rootView.findViewById(R.id.testpaper_rb2);

        testObjectGroup = (RadioGroup) rootView.findViewById(R.id.testobject_rg);
        testAllOption = (RadioButton) rootView.findViewById(R.id.testobject_rb1);
        testMembersOption = (RadioButton) rootView.findViewById(R.id.testobject_rb2);
        testTimeView = (TextView) rootView.findViewById(R.id.test_time);
        testNoticeView = (TextView) rootView.findViewById(R.id.test_notify_time);
        makeupView = (TextView) rootView.findViewById(R.id.make_up_view);

        flunkCheck = (SingleCheckView) rootView.findViewById(R.id.sing_check_view1);
        passCheck = (SingleCheckView) rootView.findViewById(R.id.sing_check_view2);
        makeupCheck = (SingleCheckView) rootView.findViewById(R.id.sing_check_view3);

        testLayout = rootView.findViewById(R.id.test_layout);
        ViewUtil.setTextFontSize(getActivity(), dutySelector.getTitleTextView(),
                com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        dutySelector.setMarginLeftAndRight(10);
        dutySelector.setHiddenLayoutVisible(false);
        dutySelector.setTilte("考试结果同步发送对象");
        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // A view holds only one click listener, so setupTestPaper and setupTestMembers later
        // replace these two. That is why onClick skips their ids.
        testPaperOption1.setOnClickListener(this);
        testMembersOption.setOnClickListener(this);

        flunkCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        passCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        makeupCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The top padding equals getTopBarHeight, so the content starts
        // below the bar.
        rootView = inflater.inflate(R.layout.wc_robot_train_bookset_layou, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    /**
     * orignalTime must be "H:m" with two numeric parts; otherwise NumberFormatException or
     * ArrayIndexOutOfBoundsException propagates to the tapped span. The picker shows only the
     * time. On confirm, the hour and minute are each formatted with DateUtil.getDataTimeString,
     * joined with ":" and passed to listener.
     */
    private void showTimePicker(String orignalTime, final ITimeSetListener listener) {
        final String[] timeSplit = orignalTime.split(":");
        int hour = Integer.valueOf(timeSplit[0]);
        int minute = Integer.valueOf(timeSplit[1]);
        PickerDataSet pds = new PickerDataSet();
        pds.setHour(hour);
        pds.setMinute(minute);
        pds.setTimeVisible(true);
        pds.setDateVisible(false);

        LunarCalendarPickerDialog timePickerDialog
                = new LunarCalendarPickerDialog(getActivity(), 0,
                new LunarCalendarPickerDialog.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(LunarCalendarPicker calendarPicker, TimePicker timePicker, PickerDataSet pickerDataSet) {
                        int hour = pickerDataSet.getHour();
                        int min = pickerDataSet.getMinute();
                        String timeString = DateUtil.getDataTimeString(hour) + ":" + DateUtil.getDataTimeString(min);
                        if (listener != null) {
                            listener.onTimeSet(timeString);
                        }
                    }
                }, pds, 5);
        timePickerDialog.setOrangeTheme(true);
        timePickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only cancel and submit act here. Cancel finishes the host activity without saving
        // anything.
        if (id != R.id.testpaper_rb1 && id != R.id.testobject_rb2) {
            if (id == com.quarefen.zerocode.R.id.cancel) {
                getActivity().finish();
            } else if (id == R.id.submit) {
                submit();
            }
        }
    }

    private void submit() {
        validateAndSave();
    }

    /**
     * The train time is validated and stored first. The test time is only checked when needtest is
     * "1"; an empty needtest (a book made by 新建) is no test. Either failure stops before anything
     * is sent.
     */
    private void validateAndSave() {
        // On failure the method shows a toast and returns before trainContents is changed or
        // anything is sent.
        String trainTime = parseTrainTime(trainTimeView.getText().toString());
        if (trainTime != null) {
            trainContents.setTraintime(trainTime);
        } else {
            showToast(R.string.robot_train_current_time_less_train_time, false);
            return;
        }
        // An empty needtest counts as 0, so the test time is skipped. A non-numeric value makes
        // Integer.valueOf throw.
        int needTestInt = TextUtils.isEmpty(trainContents.getNeedtest()) ? 0 : Integer.valueOf(trainContents.getNeedtest());
        if (needTestInt == 1) {
            String testTime = parseTrainTime(testTimeView.getText().toString());
            if (testTime != null) {
                trainContents.setTestdaytime(testTime);
            } else {
                showToast(R.string.robot_train_current_time_less_test_time, false);
                return;
            }
        }

        // getSelectAll joins the selected names with ",". toDutyIds then turns, for example,
        // "BOSS,店长" into "1,2" for storage.
        String noticeDuties = dutySelector.getSelectAll(",");
        noticeDuties = toDutyIds(noticeDuties);
        trainContents.setNoticeduties(noticeDuties);

        saveTrainContents();
    }

    /**
     * The inverse of setupTrainTime. "yyyy年MM月dd日的09:30到11:00" becomes "yyyy-MM-dd 09:30-11:00",
     * and null is returned when the day has passed, the end is earlier than the start, or parsing
     * fails.
     */
    private String parseTrainTime(String sourceTime) {
        String trainTime = null;
        String dateStr = null;
        try {
            int dateEndIndex = sourceTime.indexOf("的");
            int divideIndex = sourceTime.indexOf("到");
            trainTime = sourceTime.substring(divideIndex + 1);
            dateStr = sourceTime.substring(0, dateEndIndex);
            String trainStartTime = sourceTime.substring(dateEndIndex + 1, divideIndex);
            Date targetDate = DateUtil.getDate(dateStr, "yyyy年MM月dd日");
            String newCureentTimeStr = DateUtil.getCurrentDateTime("yyyy年MM月dd日");
            Date currentDate = DateUtil.getDate(newCureentTimeStr, "yyyy年MM月dd日");
            // Only calendar days are compared. A past day returns null, while today passes even if
            // its start time has already gone by.
            if(currentDate.getTime()>targetDate.getTime()){
                return null;
            }

            Date trainTimeDate = null;
            trainTimeDate = DateUtil.getDate(trainTime, "HH:mm");
            Date trainStartTimeDate = DateUtil.getDate(trainStartTime, "HH:mm");

            // Both times are parsed as HH:mm on the same base day. An end earlier than the start
            // returns null and an equal end is accepted, so a range cannot cross midnight.
            if(trainTimeDate.getTime() < trainStartTimeDate.getTime()){
                return null;
            }

            // Drops "到" and the end time, then reformats the date and start into the stored
            // "yyyy-MM-dd HH:mm" form.
            sourceTime = sourceTime.substring(0,divideIndex);
            Date date = DateUtil.getDate(sourceTime, "yyyy年MM月dd日的HH:mm");
            sourceTime = DateUtil.getFormatDateTime(date, "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
            sourceTime = null;
        }
        // A ParseException clears sourceTime, which makes the whole result null.
        return sourceTime == null ? null : sourceTime + "-" + trainTime;
    }

    private void saveTrainContents() {
        Log.d(TAG, "trainTemp:" + trainContents);
        // The class name is set to the simple name "TrainContents" before sending.
        trainContents.setClassName(TrainContents.class.getSimpleName());
        // On success the method shows a toast and finishes the host activity. On failure it shows
        // a toast and stays, with trainContents still holding the validated times, so submit can
        // be pressed again.
        RobotTrainHttpLogicImpl.getInstance(getActivity()).updateTrainContents(trainContents, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean okOrNot) {
                if (okOrNot) {
                    showToast(R.string.robot_train_content_save_success, false);
                    getActivity().finish();
                } else {
                    showToast(R.string.robot_train_content_save_fail, false);
                }
            }
        });
    }

    /**
     * The inverse of toDutyNames: memberRoles[0] becomes "1" and memberRoles[1] becomes "2". An
     * unrecognized name adds nothing, but a separator still follows every entry except the last,
     * so "BOSS,x" gives "1,". Empty or null input gives "".
     */
    private String toDutyIds(String roles) {
        // "BOSS,店长"
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(roles)) {
            String[] roleArray = roles.split(",");
            if (roleArray != null) {
                for (int i = 0; i < roleArray.length; i++) {
                    String role = roleArray[i];
                    String id = null;
                    if (role.equals(memberRoles[0])) {
                        id = "1";
                        sb.append(id);
                    } else if (role.equals(memberRoles[1])) {
                        id = "2";
                        sb.append(id);
                    }
                    if (i < roleArray.length - 1) {
                        sb.append(",");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Request code 1112 belongs to the test members and 1114 to the train members. A RESULT_OK
     * with a non-empty selection updates both the count label and the model. An empty selection
     * leaves both as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1112) {
                String memberNames = getSelectedMemberNames(data);
                if (StringUtil.isNotEmpty(memberNames)) {
                    int count = countMembers(memberNames);
                    String strCount = count + "人";
                    testMembersOption.setText(strCount);
                    trainContents.setTestmembers(memberNames);
                }
            } else if (requestCode == 1114) {
                String memberNames = getSelectedMemberNames(data);
                if (StringUtil.isNotEmpty(memberNames)) {
                    int count = countMembers(memberNames);
                    String strCount = count + "人";
                    trainMembersOption.setText(strCount);
                    trainContents.setTrainmembers(memberNames);
                }
            }
        } else {
            // On a cancelled or other result, if the model still says everyone ("0"), the "all"
            // radio is checked again so the count option tapped earlier is not left selected
            // against the model.
            if (requestCode == 1112) {
                if (trainContents.getTestmembers().equals("0")) {
                    testObjectGroup.check(R.id.testobject_rb1);
                }
            } else if (requestCode == 1114) {
                if (trainContents.getTrainmembers().equals("0")) {
                    trainMembersGroup.check(R.id.rb_train_members1);
                }
            }
        }
    }

    /**
     * Queries the papers by the store's cid and sid and the content id. A non-null empty list
     * checks the no-test option, and the testPaperGroup listener then sets needtest to "0" and
     * hides testLayout. A null list or a non-empty list changes nothing.
     */
    private void loadTestPaper() {
        RobotTrainHttpLogicImpl.getInstance(getActivity()).selectTrainTestPaper(storeBean.getCid(),
                storeBean.getSid(), trainContents.getContentid(), false, new LogicInterface.IGetTrainTestPaperLisenter() {
                    @Override
                    public void getResult(List<TrainTestPaper> trainTestPapers) {
                        if (trainTestPapers != null && trainTestPapers.size() == 0) {
                            testPaperGroup.check(R.id.testpaper_rb2);
                            showToast(R.string.robot_train_not_add_train_title, false);
                        }
                    }
                });
    }

    /**
     * data must carry a ChoiceMemberBean under "list_memberbean". Usernames are joined in list
     * order with commas, so two members give "a,b", and no members give "".
     */
    private String getSelectedMemberNames(Intent data) {
        ChoiceMemberBean choiceMemberBean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
        String memberNames = "";
        List<MemberBean> chosenbeans = choiceMemberBean.getChoiceBeans();
        if (chosenbeans != null && chosenbeans.size() > 0) {
            StringBuilder s = new StringBuilder();
            boolean first = true;
            for (MemberBean bean : chosenbeans) {
                String name = bean.getUsername();
                if (!first) {
                    s.append(",");
                } else {
                    first = false;
                }
                s.append(name);
            }
            memberNames = s.toString();
        }
        return memberNames;
    }

    /**
     * Counts the comma-separated entries. String.split drops trailing empty strings, so "a,b,"
     * counts 2; the callers pass only non-empty strings.
     */
    private int countMembers(String memberNames) {
        return memberNames.split(",").length;
    }

    /**
     * Works like showEditDialog, but the text is left-aligned, the caret goes to the end and
     * nothing is preselected, which suits editing the longer book content. cur must be non-null
     * because cur.length() is called.
     */
    private void showTextEditDialog(String cur, final IEditLisenter lisenter) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        dialog.setCancelable(false);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final TextView rightButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView leftButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        editText.setText(cur);
        editText.setSelection(cur.length());
        editText.setGravity(Gravity.LEFT);
        editText.setSelectAllOnFocus(false);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputText = editText.getText().toString();
                if (!TextUtils.isEmpty(inputText)) {
                    if (lisenter != null) {
                        lisenter.getResult(inputText);
                    }
                    dialog.dismiss();
                } else {
                    showToast("内容不能为空！", false);
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), editText);
                    }
                }, 300L);
            }
        });
        dialog.show();
    }

    /**
     * Receives the confirmed, non-empty text from showEditDialog or showTextEditDialog.
     */
    public interface IEditLisenter {
        void getResult(String inputStr);
    }

    /**
     * Receives the picked time as hour and minute joined by ":", which createDateSpan splices into
     * the displayed text.
     */
    public interface ITimeSetListener {
        void onTimeSet(String timeString);
    }

}
