package com.ralrimex.workgroup.robot.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.PickerDataSet;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.BottomMenuBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.views.BottomMenuDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Rule detail page for a robot message setting. It binds the step rows and the role selection
 * view, and saves the edited RobotSetBean. robotSet and store must be assigned before the save
 * button is used.
 */
public class RobotSetFragment extends BaseFragment{
    private String tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";

    //内容布局
    private View contentView;
    private View loadingView;
    private View emptyView;
    //顶部提示文字
    private TextView tipTextView;
    private LinearLayout basisContainer;
    private SingleCheckView morningCheckView, afternoonCheckView, holidayCheckView;
    private TextView valueTextView;
    private TextView cancelButton, hintTextView;
    private View  footerView;

    //视图控制
    private View firstRuleView, headerView, customMeetingRow, holidayMeetingRow;
    private View dayRow;
    private View memberRow, contentLine;
    private View bottomView2, countView, customerRow, bossNameLine;
    private View optionRowEleven, optionRowEight, middleDivider;
    private View dutyPanel;
    private View bottomView, step5Line;

    private LinearLayout timeLayout;
    private NewFlowMulitSelectionView multiSelectionView;
    private LinearLayout customerLayout, memberLayout, birthdaySection;

    private TextView customerCountText;
    private TextView memberCountText;

    //老板
    private TextView bossNameText;

    private TextView firstSectionLabel, detailSummaryText, countText, descriptionText, statusText,step4Value;
    private CheckBoxEx dutyCheck1, dutyCheck2, dutyCheck3, dutyCheck4, dutyCheck5, dutyCheck6;

    private StoreBean store;
    private RobotSetBean robotSet;
    /**
     * Order matters. Both conversion methods address these labels by index, and an index is not
     * the same as its code. Matching uses exact string equality, so labels coming from the
     * selection view must match these texts character for character.
     */
    private String[] dutyRoleNames = {"所有员工","BOSS","店长","对应顾问","对应美容师","前台","巡店经理","股东"};
    /**
     * Receives the picked time from showTimePicker as hour:minute text.
     */
    public interface ITimeSetListener{
        public void onTimeSet(String content);
    }
    private void initViews(){
        //顶部提示文字
        tipTextView = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.tv_title);
        tipTextView.setText(tipText);
        getTopBar().setTopBarTitle("规则详情");
        // Lets any link spans in the tip text respond to taps.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView = (SingleCheckView) contentView.findViewById(com.ralrimex.wq.message.R.id.sing_check_view1);
        afternoonCheckView = (SingleCheckView) contentView.findViewById(com.ralrimex.wq.message.R.id.sing_check_view2);
        holidayCheckView = (SingleCheckView) contentView.findViewById(com.ralrimex.wq.message.R.id.sing_check_view3);
        // All three check rows start out checked.
        morningCheckView.getCheckBoxEx().setChecked(true);
        afternoonCheckView.getCheckBoxEx().setChecked(true);
        holidayCheckView.getCheckBoxEx().setChecked(true);
        bottomView = contentView.findViewById(com.ralrimex.wq.message.R.id.content_layout);
        contentLine = contentView.findViewById(com.ralrimex.wq.message.R.id.content_line);
        basisContainer = (LinearLayout) contentView.findViewById(com.ralrimex.wq.message.R.id.qaalayout);

        dutyPanel = contentView.findViewById(com.ralrimex.wq.message.R.id.send_line);

        // Tapping anywhere on the row flips its checkbox, not only the box itself.
        morningCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(morningCheckView.getCheckBoxEx().isChecked()){
                    morningCheckView.getCheckBoxEx().setChecked(false);
                }else {
                    morningCheckView.getCheckBoxEx().setChecked(true);
                }
            }
        });
        afternoonCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(afternoonCheckView.getCheckBoxEx().isChecked()){
                    afternoonCheckView.getCheckBoxEx().setChecked(false);
                }else {
                    afternoonCheckView.getCheckBoxEx().setChecked(true);
                }
            }
        });
        holidayCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holidayCheckView.getCheckBoxEx().isChecked()){
                    holidayCheckView.getCheckBoxEx().setChecked(false);
                }else {
                    holidayCheckView.getCheckBoxEx().setChecked(true);
                }
            }
        });
        morningCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        afternoonCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        holidayCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        valueTextView = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.shopping_des);
        multiSelectionView = (NewFlowMulitSelectionView) contentView.findViewById(com.ralrimex.wq.message.R.id.shopping_send);

        customerLayout = (LinearLayout) contentView.findViewById(com.ralrimex.wq.message.R.id.customer_name_layout);
        memberLayout = (LinearLayout) contentView.findViewById(com.ralrimex.wq.message.R.id.employee_name_layout);
        birthdaySection = (LinearLayout) contentView.findViewById(com.ralrimex.wq.message.R.id.boss_name_layout);
        bottomView2 = contentView.findViewById(com.ralrimex.wq.message.R.id.custom_name_line);
        countView = contentView.findViewById(com.ralrimex.wq.message.R.id.employee_name_line);
        bossNameLine = contentView.findViewById(com.ralrimex.wq.message.R.id.boss_name_line);

        customerCountText = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.customer_right_text_view);
        memberCountText = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.employee_right_text_view);
        bossNameText = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.boss_name_textview);
        timeLayout = (LinearLayout) contentView.findViewById(com.ralrimex.wq.message.R.id.time_layout);
        footerView = contentView.findViewById(com.ralrimex.wq.message.R.id.time_line);

        // The preview entry is hidden on this page.
        contentView.findViewById(com.ralrimex.wq.message.R.id.preview).setVisibility(View.GONE);
        cancelButton = (TextView) contentView.findViewById(com.quarefen.zerocode.R.id.cancel);
        hintTextView = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.submit);

        dayRow = contentView.findViewById(com.ralrimex.wq.message.R.id.step1_item_layout);
        firstRuleView = contentView.findViewById(com.ralrimex.wq.message.R.id.step1_layout);
        customerRow = contentView.findViewById(com.ralrimex.wq.message.R.id.step1_line);
        headerView = contentView.findViewById(com.ralrimex.wq.message.R.id.step2_layout);
        memberRow = contentView.findViewById(com.ralrimex.wq.message.R.id.step2_line);
        holidayMeetingRow = contentView.findViewById(com.ralrimex.wq.message.R.id.step3_layout);
        optionRowEight = contentView.findViewById(com.ralrimex.wq.message.R.id.step3_line);
        customMeetingRow = contentView.findViewById(com.ralrimex.wq.message.R.id.step4_layout);
        middleDivider = contentView.findViewById(com.ralrimex.wq.message.R.id.step4_line);
        emptyView = contentView.findViewById(com.ralrimex.wq.message.R.id.step5_layout);
        step5Line = contentView.findViewById(com.ralrimex.wq.message.R.id.step5_line);
        loadingView = contentView.findViewById(com.ralrimex.wq.message.R.id.step6_layout);
        optionRowEleven = contentView.findViewById(com.ralrimex.wq.message.R.id.step6_line);
        firstSectionLabel = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.step1_value);
        detailSummaryText = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.step2_value);
        countText = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.step3_value);
        step4Value = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.step4_value);
        statusText = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.step5_value);
        descriptionText = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.step6_value);

        dutyCheck1 = (CheckBoxEx) contentView.findViewById(com.ralrimex.wq.message.R.id.step1_check);
        dutyCheck2 = (CheckBoxEx) contentView.findViewById(com.ralrimex.wq.message.R.id.step2_check);
        dutyCheck3 = (CheckBoxEx) contentView.findViewById(com.ralrimex.wq.message.R.id.step3_check);
        dutyCheck4 = (CheckBoxEx) contentView.findViewById(com.ralrimex.wq.message.R.id.step4_check);
        dutyCheck5 = (CheckBoxEx) contentView.findViewById(com.ralrimex.wq.message.R.id.step5_check);
        dutyCheck6 = (CheckBoxEx) contentView.findViewById(com.ralrimex.wq.message.R.id.step6_check);



        ViewUtil.setTextFontSize(getActivity(), multiSelectionView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        multiSelectionView.setMarginLeftAndRight(10);
        multiSelectionView.setHiddenLayoutVisible(false);
        multiSelectionView.setTilte("消息同步发送对象");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        hintTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // robotSet and its setid must be non-null before the save button is tapped. Set id
                // "1000" shows the success toast and closes the page without sending anything.
                if(robotSet.getSetid().equals("1000")){
                    showToast("保存成功！", false);
                    getActivity().finish();
                }else {
                    // Only set id "007" stores the step flags. Every other id stores role codes
                    // taken from the selection view.
                    if(robotSet.getSetid().equals("007")){
                        //六个步骤的勾选状态，1/0 以逗号分隔
                        String duty = (dutyCheck1.isChecked() ? "1" : "0") + ","
                                + (dutyCheck2.isChecked() ? "1" : "0") + ","
                                + (dutyCheck3.isChecked() ? "1" : "0") + ","
                                + (dutyCheck4.isChecked() ? "1" : "0") + ","
                                + (dutyCheck5.isChecked() ? "1" : "0") + ","
                                + (dutyCheck6.isChecked() ? "1" : "0");
                        // Flag order follows dutyCheck1 to dutyCheck6. With only steps 1 and 3
                        // checked the value is "1,0,1,0,0,0".
                        robotSet.setInnermsgduty(duty);
                    }else {
                        // labelsToCodes returns an empty string for null or empty input, so an
                        // empty selection is saved as "".
                        robotSet.setInnermsgduty(labelsToCodes(multiSelectionView.getSelectAll(",")));
                    }
                    // The sid comes from store, so store must be assigned before saving.
                    robotSet.setSid(store.getSid());
                    Callback.Cancelable cancelable = LogicHttpImpl.getInstance(getActivity()).updateRobotMsgTemplte(robotSet, true,
                            new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean success) {
                            if(success){
                                showToast("保存成功！", false);
                                // Event code 236 is posted only after a successful save, and
                                // before the page finishes.
                                EventBus.getDefault().post(new EventBusBean(236));
                                getActivity().finish();
                            }else {
                                // On failure the page stays open with the user's edits, so saving
                                // can be tried again.
                                showToast("保存失败！", false);
                            }
                        }
                    });
                    addHttpHandler(cancelable);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(com.ralrimex.wq.message.R.layout.wc_robot_send_message_templte, null);
        // Top padding equal to the top bar height keeps the content below the bar. Inflating with
        // a null parent means the root's own layout_ attributes are not applied.
        contentView.setPadding(0,getTopBarHeight(),0,0);
        return contentView;
    }




    private void showEditDialog(String content, final IEditLisenter editListener){
        final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_edit_text_dialog_layout);
        // Not cancelable, so the back key does not close the dialog; only the two buttons dismiss
        // it.
        dialog.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // The dialog box is 9/10 of the screen width, with integer division. A 1080 px wide screen
        // gives 972.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,0, CustomViewUtil.computeDimension(getActivity(), 80));
        linearLayout.setLayoutParams(layoutParams);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        TextView rightButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView leftButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText contentEditText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        contentEditText.setText(content);
        // content must be non-null here. The cursor is placed after the preset text.
        contentEditText.setSelection(content.length());
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEditText.getText().toString();
                // Empty input keeps the dialog open and shows a toast, so the listener only ever
                // receives non-empty text.
                if(!TextUtils.isEmpty(content)){
                    if(editListener != null){
                        editListener.getResult(content);
                    }
                    dialog.dismiss();
                }else {
                    showToast("内容不能为空！", false);
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Every dismissal path goes through here, so the keyboard is hidden however the dialog
        // closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), contentEditText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested 300 ms after the dialog is shown rather than at once.
                contentEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), contentEditText);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    /**
     * Receives the confirmed text from showEditDialog; it is never empty.
     */
    public interface IEditLisenter{
        public void getResult(String content);
    }

    /**
     * code转文字描述
     * @param code
     * @return
     */
    private String codesToLabels(String code){
        // Null or empty input returns an empty string.
        StringBuffer codesString = new StringBuffer();
        if(!TextUtils.isEmpty(code)){
            String [] codeList = code.split(",");
            if(codeList != null){
                for (int i = 0;i < codeList.length;i ++){
                    // Integer.valueOf throws NumberFormatException for any entry that is not a
                    // plain integer, such as " 1" with a space or the empty middle entry of
                    // "1,,2".
                    int code1 = Integer.valueOf(codeList[i]);
                    // Codes are not array indexes: 3 maps to dutyRoleNames[6], 5 to [3], 6 to [5]
                    // and 9 to [7], while 0, 1, 2 and 4 map to the same index. labelsToCodes holds
                    // the inverse table, so the two must change together. For example, "1,5" gives
                    // dutyRoleNames[1] + "," + dutyRoleNames[3].
                    switch (code1){
                        case 0:
                            codesString.append(dutyRoleNames[0]);
                            break;
                        case 1:
                            codesString.append(dutyRoleNames[1]);
                            break;
                        case 2:
                            codesString.append(dutyRoleNames[2]);
                            break;
                        case 3:
                            codesString.append(dutyRoleNames[6]);
                            break;
                        case 4:
                            codesString.append(dutyRoleNames[4]);
                            break;
                        case 5:
                            codesString.append(dutyRoleNames[3]);
                            break;
                        case 6:
                            codesString.append(dutyRoleNames[5]);
                            break;
                        case 9:
                            codesString.append(dutyRoleNames[7]);
                            break;
                    }
                    // The separator is added for every entry even when its code hit no case. So
                    // "0,7" yields the first label followed by a lone comma.
                    if(i < codeList.length -1){
                        codesString.append(",");
                    }
                }
            }
        }
        return codesString.toString();
    }

    /**
     * 文字描述转code
     * @param labels
     * @return
     */
    private String labelsToCodes(String labels){
        // Inverse of codesToLabels. Null or empty input returns an empty string.
        StringBuffer codeString = new StringBuffer();
        if(!TextUtils.isEmpty(labels)){
            String [] label = labels.split(",");
            if(label != null){
                // A label that matches no entry appends no code but still gets its comma, so two
                // unknown labels give ",". For example, dutyRoleNames[6] and dutyRoleNames[3] give
                // "3,5".
                for (int i = 0;i < label.length;i ++){
                    String label1 = label[i];
                    if(label1.equals(dutyRoleNames[0])){
                        codeString.append("0");
                    }else if(label1.equals(dutyRoleNames[1])){
                        codeString.append("1");
                    }else if(label1.equals(dutyRoleNames[2])){
                        codeString.append("2");
                    }else if(label1.equals(dutyRoleNames[3])){
                        codeString.append("5");
                    }else if(label1.equals(dutyRoleNames[4])){
                        codeString.append("4");
                    }else if(label1.equals(dutyRoleNames[5])){
                        codeString.append("6");
                    }else if(label1.equals(dutyRoleNames[6])){
                        codeString.append("3");
                    }else if(label1.equals(dutyRoleNames[7])){
                        codeString.append("9");
                    }

                    if(i < label.length -1){
                        codeString.append(",");
                    }
                }
            }
        }
        return codeString.toString();
    }

    private void showWeekDayMenu(BottomMenuDialog.OnItemClickLisenter onItemClickLisenter){
        BottomMenuDialog dialog = new BottomMenuDialog(getActivity());
        List<BottomMenuBean> dataplate = new ArrayList<BottomMenuBean>();
        // Ids run from 1 for Monday to 7 for Sunday.
        BottomMenuBean monday = new BottomMenuBean(1, "周一");
        BottomMenuBean tuesday = new BottomMenuBean(2, "周二");
        BottomMenuBean wednesday = new BottomMenuBean(3, "周三");
        BottomMenuBean thursday = new BottomMenuBean(4, "周四");
        BottomMenuBean friday = new BottomMenuBean(5, "周五");
        BottomMenuBean saturday = new BottomMenuBean(6, "周六");
        BottomMenuBean sunday = new BottomMenuBean(7, "周日");

        dataplate.add(monday);
        dataplate.add(tuesday);
        dataplate.add(wednesday);
        dataplate.add(thursday);
        dataplate.add(friday);
        dataplate.add(saturday);
        dataplate.add(sunday);

        dialog.setDatas(dataplate);

        dialog.setOnItemClickLisenter(onItemClickLisenter);
        dialog.show();
    }

    private void showMessageActionMenu(BottomMenuDialog.OnItemClickLisenter onItemClickLisenter){
        BottomMenuDialog dialog = new BottomMenuDialog(getActivity());
        List<BottomMenuBean> dataplate = new ArrayList<BottomMenuBean>();
        BottomMenuBean monday = new BottomMenuBean(1, "删除");
        BottomMenuBean tuesday = new BottomMenuBean(2, "转发给微信好友");
        BottomMenuBean wednesday = new BottomMenuBean(3, "转发给QQ好友");
        BottomMenuBean thursday = new BottomMenuBean(4, "转发给短信");


        dataplate.add(monday);
        dataplate.add(tuesday);
        dataplate.add(wednesday);
        dataplate.add(thursday);

        dialog.setDatas(dataplate);

        dialog.setOnItemClickLisenter(onItemClickLisenter);
        dialog.show();
    }

    private void showAddMenu(BottomMenuDialog.OnItemClickLisenter onItemClickLisenter){
        BottomMenuDialog dialog = new BottomMenuDialog(getActivity());
        List<BottomMenuBean> dataplate = new ArrayList<BottomMenuBean>();
        BottomMenuBean monday = new BottomMenuBean(1, "从手机导入");
        BottomMenuBean tuesday = new BottomMenuBean(2, "新建");
        BottomMenuBean wednesday = new BottomMenuBean(3, "从知识库中选");

        dataplate.add(monday);
        dataplate.add(tuesday);
        dataplate.add(wednesday);

        dialog.setDatas(dataplate);

        dialog.setOnItemClickLisenter(onItemClickLisenter);
        dialog.show();
    }

    private void showTimePicker(String minuteHour, final ITimeSetListener timeSetListener){
        // minuteHour must have the form hour:minute with numeric parts, e.g. "08:30" gives hour 8
        // and minute 30. Without a colon this throws ArrayIndexOutOfBoundsException, and
        // non-digits throw NumberFormatException.
        String [] minuteHourList = minuteHour.split(":");
        int hour = Integer.valueOf(minuteHourList[0]);
        int minute = Integer.valueOf(minuteHourList[1]);

        PickerDataSet dateTimePickerData = new PickerDataSet();
        dateTimePickerData.setHour(hour);
        dateTimePickerData.setMinute(minute);
        dateTimePickerData.setTimeVisible(true);
        // Only the time wheels are shown; the date part is hidden.
        dateTimePickerData.setDateVisible(false);
        LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(
                getActivity(),
                0,
                new LunarCalendarPickerDialog.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(LunarCalendarPicker datePicker, TimePicker timePicker, PickerDataSet date) {

                        int hour = date.getHour();
                        int minute = date.getMinute();
                        String hourString = DateUtil.getDataTimeString(hour);
                        String minuteString = DateUtil.getDataTimeString(minute);
                        // The picked time is joined back as hour ":" minute, each part formatted
                        // by DateUtil, so the listener gets the same colon form this method
                        // parses.
                        String content = hourString + ":" + minuteString;
                        if (timeSetListener != null) {
                            timeSetListener.onTimeSet(content);
                        }
                    }
                },
                dateTimePickerData,
                5);
        dialog.setOrangeTheme(true);

        dialog.show();
    }

}
