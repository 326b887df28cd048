/*
 * Loads one store's robot attendance settings, shows them as tappable text, lets the user edit
 * them in place and then sends them back. The host passes a StoreBean in the arguments.
 * onActivityCreated builds the view references and then starts three independent loads: the
 * settings themselves, the count of members holding authority 1047, and the current user's face
 * registration status. Each show* method renders one part of the shared RobotAttendanceSetBean as
 * a SpannableString whose clickable spans open a picker or edit dialog. The chosen value is
 * written back into that bean and the part is re-rendered. Submit sends the whole bean in one
 * update call and closes the activity on success.
 */
package com.ralrimex.workgroup.robotattendance.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.SpannableString;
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
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.PickerDataSet;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.beans.BottomMenuBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.robot.fragment.RobotSetFragment;
import com.ralrimex.workgroup.robotattendance.beans.RobotAttendanceSetBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotSanctionSetBean;
import com.ralrimex.workgroup.robotattendance.util.BaiduFaceUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.BottomMenuDialog;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single editable state is attendanceSetBean, which stays null until the load callback
 * delivers a non-null bean. Every edit dialog and picker writes into it, and the submit button
 * sends it unchanged. initViews must run before any show* method, because those methods write to
 * the view fields it assigns.
 */
public class RobotAttendanceSetFragment extends BaseFragment {
    /**
     * Shows how many members hold authority 1047 for this store. Tapping it opens the authority
     * member list setting screen.
     */
    private ContactsTextView approvalStaffText;
    private TextView absenteeismSetText;
    /**
     * Set only by the load callback. The span callbacks and the sanction dialog change it in
     * place, and submit sends it.
     */
    private RobotAttendanceSetBean attendanceSetBean;
    private TextView afternoonWorkTimeText;
    /**
     * Must contain a StoreBean under "store_bean"; the methods below read storeBean without a null
     * check.
     */
    private Bundle arguments;
    private TextView cancelText;
    private ContactsTextView exemptionStaffText;
    private ContactsTextView faceSetText;
    private CommonSwitch faceAttendanceSwitch;
    private LinearLayout managerLayout;
    private TextView morningWorkTimeText;
    /**
     * Current user from PersonInfoManager; only its username is used, as the key for the face
     * registration lookup.
     */
    private MemberBean memberBean;
    private TextView qrcodeShowText;
    private ContactsTextView rewardPunishmentText;
    private View rootView;
    private TextView submitText;
    /**
     * Its cid and sid pick which store's settings are loaded. It is also passed on to the member
     * list and face setup screens.
     */
    private StoreBean storeBean;
    /**
     * Ordered so that a stored day number maps to index number − 1, matching the ids 1–7 built in
     * showWeekdayMenu; day "3" reads index 2.
     */
    private String[] weekdayNames = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private TextView workingDayText;

    /**
     * Reads arguments and the current member before any view exists, so the later loads have their
     * keys ready.
     */
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        this.arguments = getArguments();
        this.storeBean = (StoreBean) this.arguments.getSerializable("store_bean");
        this.memberBean = PersonInfoManager.getInstance().getMemberBean();
    }

    /**
     * On a first launch nothing is built or loaded, and every view field and attendanceSetBean
     * stay null.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!BaseApplication.getInstance().isFirstLaunch()) {
            initViews();
            loadAttendanceSet();
        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The top padding of getTopBarHeight() keeps the content below
        // the bar.
        this.rootView = inflater.inflate(R.layout.wc_robot_attendance_setting_layout, null);
        this.rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return this.rootView;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up every view the later render methods write to and wires the cancel and submit
     * buttons. It must finish before loadAttendanceSet, whose callbacks use these fields.
     */
    private void initViews() {
        this.approvalStaffText = (ContactsTextView) this.rootView.findViewById(R.id.approval_staff);
        this.exemptionStaffText = (ContactsTextView) this.rootView.findViewById(R.id.exemption_staff);
        this.workingDayText = (TextView) this.rootView.findViewById(R.id.working_day_textview);
        this.morningWorkTimeText = (TextView) this.rootView.findViewById(R.id.morning_work_time_textview);
        this.afternoonWorkTimeText = (TextView) this.rootView.findViewById(R.id.afternoon_work_time_textview);
        this.absenteeismSetText = (TextView) this.rootView.findViewById(R.id.absenteeism_set_textview);
        this.rewardPunishmentText = (ContactsTextView) this.rootView.findViewById(R.id.reward_punishment_text);
        this.qrcodeShowText = (TextView) this.rootView.findViewById(R.id.qrcode_show_textview);
        this.faceAttendanceSwitch = (CommonSwitch) this.rootView.findViewById(R.id.face_attendance_enable_button);
        this.faceSetText = (ContactsTextView) this.rootView.findViewById(R.id.face_set_text);
        // The face row shows its state only in its center text, so its bottom line and main text
        // view are hidden; setStaffCountText repeats this when the status arrives.
        this.faceSetText.getBottomLine().setVisibility(View.GONE);
        this.faceSetText.getTextView().setVisibility(View.GONE);
        this.managerLayout = (LinearLayout) this.rootView.findViewById(R.id.manager_layout);
        this.submitText = (TextView) this.rootView.findViewById(R.id.submit);
        this.cancelText = (TextView) this.rootView.findViewById(com.quarefen.zerocode.R.id.cancel);
        this.rootView.findViewById(R.id.preview).setVisibility(View.GONE);
        this.workingDayText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        this.morningWorkTimeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        this.afternoonWorkTimeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        this.absenteeismSetText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        this.qrcodeShowText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        // Cancel closes the activity without sending anything, so every unsent edit to
        // attendanceSetBean is dropped.
        this.cancelText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RobotAttendanceSetFragment.this.getActivity().finish();
            }
        });
        // Sends the whole attendanceSetBean in one request. On success a toast is shown and the
        // activity closes. On failure only a toast is shown, the screen stays open, and the edited
        // bean is kept for another try.
        this.submitText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogicHttpImpl.create(RobotAttendanceSetFragment.this.getActivity()).updateRobotAttendanceSet(RobotAttendanceSetFragment.this.attendanceSetBean, true, new IInterFace.IOkOrFailureLisenter() {
                    public void getResult(boolean success) {
                        if (success) {
                            ToastUtils.showLengthShort(RobotAttendanceSetFragment.this.getActivity(), ResourceUtil.getStringById(R.string.modify_success));
                            RobotAttendanceSetFragment.this.getActivity().finish();
                            return;
                        }
                        ToastUtils.showLengthShort(RobotAttendanceSetFragment.this.getActivity(), ResourceUtil.getStringById(R.string.modify_failure));
                    }
                });
            }
        });
        // The manager section is visible only when the user holds an authority bean for id 1047,
        // the same id whose members loadApprovalMembers counts.
        if (AuthorityManager.getInstance().getMyAuthorityBean(1047) == null) {
            this.managerLayout.setVisibility(View.GONE);
        } else {
            this.managerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the settings by the store's cid and sid. A null result leaves the rows as inflated.
     * The two other loads below start right away and do not wait for this response.
     */
    private void loadAttendanceSet() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRobotAttendanceSet(this.storeBean.getCid(), this.storeBean.getSid(), true, new IInterFace.IGetRobotAttendanceSetLisenter() {
            public void getResult(RobotAttendanceSetBean robotAttendanceSetBean) {
                if (robotAttendanceSetBean != null) {
                    // Stored before rendering, so the spans created next and the submit button all
                    // work on this same object.
                    RobotAttendanceSetFragment.this.attendanceSetBean = robotAttendanceSetBean;
                    RobotAttendanceSetFragment.this.showExemptionStaff(robotAttendanceSetBean);
                    RobotAttendanceSetFragment.this.showWorkingDays(robotAttendanceSetBean);
                    RobotAttendanceSetFragment.this.showMorningTime(robotAttendanceSetBean);
                    RobotAttendanceSetFragment.this.showAfternoonTime(robotAttendanceSetBean);
                    RobotAttendanceSetFragment.this.showAbsenteeismSet(robotAttendanceSetBean);
                    RobotAttendanceSetFragment.this.bindRewardPunishment(robotAttendanceSetBean);
                    RobotAttendanceSetFragment.this.showQrcodeTimes(robotAttendanceSetBean);
                }
            }
        }));
        // Both run whether or not the settings arrive; their rows do not depend on
        // attendanceSetBean.
        loadApprovalMembers();
        loadFaceStatus();
    }

    /**
     * Counts the members returned for authority "1047", using the company cid from
     * PersonInfoManager together with the store's sid. Three members show "3人". A null list leaves
     * the row text as it was.
     */
    private void loadApprovalMembers() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectEnterpriseMemberByAid(PersonInfoManager.getInstance().getCompanyBean().getCid(), this.storeBean.getSid(), "1047", false, new IInterFace.IQueryMemberBeanLisenter() {
            public void getResult(List<MemberBean> memberBeans) {
                if (memberBeans != null) {
                    RobotAttendanceSetFragment.this.setStaffCountText(RobotAttendanceSetFragment.this.approvalStaffText, memberBeans.size() + "人");
                }
            }
        }));
        // The click listener is attached at once, before the count returns, so the row works even
        // if the query fails.
        this.approvalStaffText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NavigateUtil.startAuthrityAidMemberListSettingActivity(RobotAttendanceSetFragment.this.getActivity(), 1047, RobotAttendanceSetFragment.this.storeBean);
            }
        });
    }

    /**
     * freename holds member usernames joined by commas. "a,b,c" splits into three entries and
     * shows "3人". A null split result counts as 0.
     */
    private void showExemptionStaff(RobotAttendanceSetBean attendanceSetBean) {
        List<String> exemptionStaffs = StringUtil.splitToStringArray(attendanceSetBean.getFreename(), ",");
        int count = 0;
        if (exemptionStaffs != null) {
            count = exemptionStaffs.size();
        }
        setStaffCountText(this.exemptionStaffText, count + "人");
        // Request code 1111 ties this screen's result to the branch in onActivityResult that
        // rewrites freename.
        this.exemptionStaffText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NavigateUtil.startMultiChoiceMemberListActivity(RobotAttendanceSetFragment.this.getActivity(), 1111, null, RobotAttendanceSetFragment.this.storeBean, false);
            }
        });
    }

    /**
     * The face lookup runs on a new thread, and the label update is posted through mHandler. A
     * result_num above 0 shows the registered string; 0 or below shows the not-registered string.
     */
    private void loadFaceStatus() {
        new Thread(new Runnable() {
            public void run() {
                BaiduFaceUtil faceUtil = BaiduFaceUtil.getInstance(RobotAttendanceSetFragment.this.storeBean);
                String username = RobotAttendanceSetFragment.this.memberBean.getUsername();
                HashMap<String, String> optionsMap = new HashMap<>();
                JSONObject userJsonObject = faceUtil.getUser(username, optionsMap);
                Log.e(RobotFaceSetFragment.class.getSimpleName(), userJsonObject.toString());
                try {
                    // If the response has no readable result_num, the JSONException is only
                    // printed and the row keeps its old text.
                    final int resultNum = userJsonObject.getInt("result_num");
                    RobotAttendanceSetFragment.this.mHandler.post(new Runnable() {
                        public void run() {
                            if (resultNum > 0) {
                                RobotAttendanceSetFragment.this.setStaffCountText(RobotAttendanceSetFragment.this.faceSetText, ResourceUtil.getStringById(R.string.already_resiter));
                            } else {
                                RobotAttendanceSetFragment.this.setStaffCountText(RobotAttendanceSetFragment.this.faceSetText, ResourceUtil.getStringById(R.string.no_resiter));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Opens the face setup screen for this store; the status shown here is read only once,
        // when the screen loads.
        this.faceSetText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NavigateUtil.startRobotFaceSetActivity(RobotAttendanceSetFragment.this.getActivity(), RobotAttendanceSetFragment.this.storeBean);
            }
        });
    }

    /**
     * Handles the exemption member picker started with request code 1111. Other request codes fall
     * through with no effect.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result than RESULT_OK is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1111) {
            // The picker returns a ChoiceMemberBean; its chosen members become the new exemption
            // list.
            List<MemberBean> listMemberBean = ((ChoiceMemberBean) data.getSerializableExtra("list_memberbean")).getChoiceBeans();
            // An empty or null selection leaves both the count and freename unchanged, so the
            // exemption list can't be cleared through this path.
            if (listMemberBean != null && listMemberBean.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                // Puts a comma only between names. Members a and b build "a,b", the same format
                // showExemptionStaff splits.
                boolean isFirst = true;
                for (MemberBean memberBean : listMemberBean) {
                    String username = memberBean.getUsername();
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(username);
                }
                setStaffCountText(this.exemptionStaffText, listMemberBean.size() + "人");
                // Written only into the shared bean; it reaches the server only when submit is
                // pressed.
                this.attendanceSetBean.setFreename(stringBuilder.toString());
            }
        }
    }

    /**
     * sdate and edate hold day numbers as strings. With sdate "1" and edate "5" the text is the
     * Monday name, a separator, then the Friday name, and each name gets its own clickable span. A
     * non-numeric value throws NumberFormatException, and a number outside 1–7 throws
     * ArrayIndexOutOfBoundsException.
     */
    private void showWorkingDays(final RobotAttendanceSetBean attendanceSetBean) {
        String sdate = attendanceSetBean.getSdate();
        String edate = attendanceSetBean.getEdate();
        String startDateName = this.weekdayNames[Integer.valueOf(sdate).intValue() - 1];
        String endDateName = this.weekdayNames[Integer.valueOf(edate).intValue() - 1];
        String totalText = startDateName + "到" + endDateName;
        SpannableString gotoTextSpanableString = new SpannableString(totalText);
        int startDateNameIndex = totalText.indexOf(startDateName);
        int endDateNameIndex = totalText.indexOf(endDateName);
        ClickableSpan startDateSpan = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            public void onClick(View widget) {
                // The weekday menu returns a BottomMenuBean whose id, 1–7, becomes the new sdate.
                RobotAttendanceSetFragment.this.showWeekdayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    public void onItemClick(BottomMenuBean bottomMenuBean, View itemView) {
                        // Both the parameter and the field are updated. The whole row is then
                        // rebuilt, so the new spans capture the new value.
                        attendanceSetBean.setSdate(String.valueOf(bottomMenuBean.getId()));
                        RobotAttendanceSetFragment.this.attendanceSetBean.setSdate(String.valueOf(bottomMenuBean.getId()));
                        RobotAttendanceSetFragment.this.showWorkingDays(attendanceSetBean);
                    }
                });
            }
        };
        ClickableSpan endDateSpan = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            public void onClick(View widget) {
                RobotAttendanceSetFragment.this.showWeekdayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    public void onItemClick(BottomMenuBean bottomMenuBean, View itemView) {
                        // Same as the start day, but for edate.
                        attendanceSetBean.setEdate(String.valueOf(bottomMenuBean.getId()));
                        RobotAttendanceSetFragment.this.attendanceSetBean.setEdate(String.valueOf(bottomMenuBean.getId()));
                        RobotAttendanceSetFragment.this.showWorkingDays(attendanceSetBean);
                    }
                });
            }
        };
        // Each span covers [index, index + length) of its name, so only the day names, not the
        // separator, respond to taps.
        gotoTextSpanableString.setSpan(startDateSpan, startDateNameIndex, startDateNameIndex + startDateName.length(), 33);
        gotoTextSpanableString.setSpan(endDateSpan, endDateNameIndex, endDateNameIndex + endDateName.length(), 33);
        this.workingDayText.setText(gotoTextSpanableString);
        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpans,
        // and taps would do nothing.
        this.workingDayText.setMovementMethod(LinkMovementMethod.getInstance());
        this.workingDayText.setVisibility(View.VISIBLE);
    }

    /**
     * Renders the morning range as "start-end", for example "08:30-12:00", with spans at 0–5 and
     * 6–11. Tapping either time opens the time picker seeded with the value captured at render
     * time. The picked string is stored and the row is rebuilt so the spans capture the new
     * values.
     */
    private void showMorningTime(final RobotAttendanceSetBean attendanceSetBean) {
        final String amstime = attendanceSetBean.getAmstime();
        final String ametime = attendanceSetBean.getAmetime();
        String totalText = amstime + "-" + ametime;
        SpannableString gotoTextSpanableString = new SpannableString(totalText);
        int amstimeIndex = totalText.indexOf(amstime);
        ClickableSpan amstimeSpan = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            public void onClick(View widget) {
                // The picked "HH:MM" string replaces amstime in the shared bean before the row is
                // redrawn.
                RobotAttendanceSetFragment.this.showTimePicker(amstime, new RobotSetFragment.ITimeSetListener() {
                    public void onTimeSet(String time) {
                        RobotAttendanceSetFragment.this.attendanceSetBean.setAmstime(time);
                        attendanceSetBean.setAmstime(time);
                        RobotAttendanceSetFragment.this.showMorningTime(attendanceSetBean);
                    }
                });
            }
        };
        // Found by indexOf on the joined text; the span length comes from ametime itself.
        int ametimeIndex = totalText.indexOf(ametime);
        ClickableSpan ametimeSpan = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            public void onClick(View widget) {
                RobotAttendanceSetFragment.this.showTimePicker(ametime, new RobotSetFragment.ITimeSetListener() {
                    public void onTimeSet(String time) {
                        RobotAttendanceSetFragment.this.attendanceSetBean.setAmetime(time);
                        attendanceSetBean.setAmetime(time);
                        RobotAttendanceSetFragment.this.showMorningTime(attendanceSetBean);
                    }
                });
            }
        };
        gotoTextSpanableString.setSpan(amstimeSpan, amstimeIndex, amstimeIndex + amstime.length(), 33);
        gotoTextSpanableString.setSpan(ametimeSpan, ametimeIndex, ametimeIndex + ametime.length(), 33);
        this.morningWorkTimeText.setText(gotoTextSpanableString);
        this.morningWorkTimeText.setMovementMethod(LinkMovementMethod.getInstance());
        this.morningWorkTimeText.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout as the morning row, for the afternoon start and end; "13:30-18:00" puts spans at
     * 0–5 and 6–11.
     */
    private void showAfternoonTime(final RobotAttendanceSetBean attendanceSetBean) {
        final String pmstime = attendanceSetBean.getPmstime();
        final String pmetime = attendanceSetBean.getPmetime();
        String totalText = pmstime + "-" + pmetime;
        SpannableString gotoTextSpanableString = new SpannableString(totalText);
        int startTimeTextindex = totalText.indexOf(pmstime);
        ClickableSpan startTimeSpan = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            public void onClick(View widget) {
                // The picker opens at the value shown when this span was built, which is pmstime
                // until the row is redrawn.
                RobotAttendanceSetFragment.this.showTimePicker(pmstime, new RobotSetFragment.ITimeSetListener() {
                    public void onTimeSet(String time) {
                        RobotAttendanceSetFragment.this.attendanceSetBean.setPmstime(time);
                        attendanceSetBean.setPmstime(time);
                        RobotAttendanceSetFragment.this.showAfternoonTime(attendanceSetBean);
                    }
                });
            }
        };
        int endTimeTextindex = totalText.indexOf(pmetime);
        ClickableSpan endTimeSpan = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            public void onClick(View widget) {
                RobotAttendanceSetFragment.this.showTimePicker(pmetime, new RobotSetFragment.ITimeSetListener() {
                    public void onTimeSet(String time) {
                        RobotAttendanceSetFragment.this.attendanceSetBean.setPmetime(time);
                        attendanceSetBean.setPmetime(time);
                        RobotAttendanceSetFragment.this.showAfternoonTime(attendanceSetBean);
                    }
                });
            }
        };
        gotoTextSpanableString.setSpan(startTimeSpan, startTimeTextindex, startTimeTextindex + pmstime.length(), 33);
        gotoTextSpanableString.setSpan(endTimeSpan, endTimeTextindex, endTimeTextindex + pmetime.length(), 33);
        this.afternoonWorkTimeText.setText(gotoTextSpanableString);
        this.afternoonWorkTimeText.setMovementMethod(LinkMovementMethod.getInstance());
        this.afternoonWorkTimeText.setVisibility(View.VISIBLE);
    }

    /**
     * Embeds the minute count in a fixed sentence. The prefix is four Chinese characters, so
     * settime "30" yields a span over indices 4–6. Only that number is clickable, and it opens the
     * numeric edit dialog.
     */
    private void showAbsenteeismSet(final RobotAttendanceSetBean attendanceSetBean) {
        final String settime = attendanceSetBean.getSettime();
        String totalText = "迟到早退" + settime + "分钟算旷工";
        SpannableString gotoTextSpanableString = new SpannableString(totalText);
        ClickableSpan settimeSpan = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            public void onClick(View widget) {
                // The edit dialog rejects empty input, so settime is only replaced by a non-empty
                // string of digits.
                RobotAttendanceSetFragment.this.showEditDialog(settime, new RobotSetFragment.IEditLisenter() {
                    public void getResult(String editedStr) {
                        RobotAttendanceSetFragment.this.attendanceSetBean.setSettime(editedStr);
                        attendanceSetBean.setSettime(editedStr);
                        RobotAttendanceSetFragment.this.showAbsenteeismSet(attendanceSetBean);
                    }
                });
            }
        };
        int numIndex = totalText.indexOf(settime);
        gotoTextSpanableString.setSpan(settimeSpan, numIndex, settime.length() + numIndex, 33);
        this.absenteeismSetText.setText(gotoTextSpanableString);
        this.absenteeismSetText.setMovementMethod(LinkMovementMethod.getInstance());
        this.absenteeismSetText.setVisibility(View.VISIBLE);
    }

    /**
     * Only attaches the click handler. The reward and penalty texts are built each time the dialog
     * opens, from the bean passed in here.
     */
    private void bindRewardPunishment(final RobotAttendanceSetBean attendanceSetBean) {
        this.rewardPunishmentText.getBottomLine().setVisibility(View.GONE);
        this.rewardPunishmentText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RobotAttendanceSetFragment.this.showSanctionDialog(attendanceSetBean);
            }
        });
    }

    /**
     * Opens a non-cancellable dialog listing the sanction rules. Set ids "001", "002" and "003"
     * fill the late, early and stay rows as penalties, "004" fills the full-attendance row as a
     * reward, and any other id is skipped. getSanction must not return null, and each setid must
     * be non-null, or the loop throws.
     */
    private void showSanctionDialog(final RobotAttendanceSetBean attendanceSetBean) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_robot_sanction_dialog_layout);
        mDialog.setCancelable(false);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(com.zenralia.phone.R.id.layout);
        // The dialog is 9/10 of the screen width; a 1080 px screen gives 972 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((screenWidth * 9) / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        mLinearLayout.setLayoutParams(layoutParams);
        // The dialog sits at the bottom of the screen above the 80 margin
        // set on its layout.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView lateTextView = (TextView) mDialog.findViewById(R.id.late_textview);
        TextView earlyTextView = (TextView) mDialog.findViewById(R.id.early_textview);
        TextView stayTextView = (TextView) mDialog.findViewById(R.id.stay_textview);
        TextView fullAttendenceTextView = (TextView) mDialog.findViewById(R.id.full_attendence_reward_textview);
        final List<RobotSanctionSetBean> sanctionSetBeans = attendanceSetBean.getSanction();
        for (RobotSanctionSetBean setBean : sanctionSetBeans) {
            // Every sanction bean in the list is tagged with this class name before it is shown,
            // whatever its set id.
            setBean.setClassName("RobotAttendanceSanctionSet");
            if (setBean.getSetid().equals("001")) {
                showPenaltyText(setBean, lateTextView);
            } else if (setBean.getSetid().equals("002")) {
                showPenaltyText(setBean, earlyTextView);
            } else if (setBean.getSetid().equals("003")) {
                showPenaltyText(setBean, stayTextView);
            } else if (setBean.getSetid().equals("004")) {
                showRewardText(setBean, fullAttendenceTextView);
            }
        }
        TextView submitText = (TextView) mDialog.findViewById(R.id.submit);
        TextView cancelText = (TextView) mDialog.findViewById(com.quarefen.zerocode.R.id.cancel);
        // Confirm puts the list back on both the parameter and the field bean. The money edits
        // were already written into the list's beans by the reward and penalty spans.
        submitText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                attendanceSetBean.setSanction(sanctionSetBeans);
                RobotAttendanceSetFragment.this.attendanceSetBean.setSanction(sanctionSetBeans);
                mDialog.dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Shows "奖" + money + "元", so money "50" spans indices 1–3. Editing writes the new amount into
     * the given sanction bean and redraws the same TextView, whose new span captures the new
     * amount.
     */
    private void showRewardText(RobotSanctionSetBean setBean, final TextView textView) {
        final RobotSanctionSetBean robotSanctionSetBean = setBean;
        final String money = setBean.getMoney();
        String totalText = "奖" + money + "元";
        SpannableString gotoTextSpanableString = new SpannableString(totalText);
        int moneyTextIndex = totalText.indexOf(money);
        ClickableSpan moneySpan = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            public void onClick(View widget) {
                RobotAttendanceSetFragment.this.showEditDialog(money, new RobotSetFragment.IEditLisenter() {
                    public void getResult(String editedStr) {
                        robotSanctionSetBean.setMoney(editedStr);
                        RobotAttendanceSetFragment.this.showRewardText(robotSanctionSetBean, textView);
                    }
                });
            }
        };
        gotoTextSpanableString.setSpan(moneySpan, moneyTextIndex, moneyTextIndex + money.length(), 33);
        textView.setText(gotoTextSpanableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Same as showRewardText with the "罚" prefix. It is used for the late, early and stay rows; it
     * changes only the given sanction bean and does not touch attendanceSetBean directly.
     */
    private void showPenaltyText(RobotSanctionSetBean setBean, final TextView textView) {
        final RobotSanctionSetBean robotSanctionSetBean = setBean;
        final String money = setBean.getMoney();
        String totalText = "罚" + money + "元";
        SpannableString gotoTextSpanableString = new SpannableString(totalText);
        int moneyTextIndex = totalText.indexOf(money);
        ClickableSpan moneySpan = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            public void onClick(View widget) {
                RobotAttendanceSetFragment.this.showEditDialog(money, new RobotSetFragment.IEditLisenter() {
                    public void getResult(String editedStr) {
                        robotSanctionSetBean.setMoney(editedStr);
                        RobotAttendanceSetFragment.this.showPenaltyText(robotSanctionSetBean, textView);
                    }
                });
            }
        };
        gotoTextSpanableString.setSpan(moneySpan, moneyTextIndex, moneyTextIndex + money.length(), 33);
        textView.setText(gotoTextSpanableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows two minute windows in one sentence. With both values "10", the first span is at 4–6,
     * and the second search starts at 6, so it skips the first value and lands at 13–15, after the
     * seven-character middle part. Each span opens the numeric edit dialog for its own field.
     */
    private void showQrcodeTimes(final RobotAttendanceSetBean attendanceSetBean) {
        final String qrcodesdate = attendanceSetBean.getQrcodesdate();
        final String qrcodeedate = attendanceSetBean.getQrcodeedate();
        String totalText = "上班前后" + qrcodesdate + "分钟，下班前后" + qrcodeedate + "分钟";
        SpannableString gotoTextSpanableString = new SpannableString(totalText);
        int startTimeTextindex = totalText.indexOf(qrcodesdate);
        ClickableSpan startTimeSpan = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            public void onClick(View widget) {
                RobotAttendanceSetFragment.this.showEditDialog(qrcodesdate, new RobotSetFragment.IEditLisenter() {
                    public void getResult(String editedStr) {
                        RobotAttendanceSetFragment.this.attendanceSetBean.setQrcodesdate(editedStr);
                        attendanceSetBean.setQrcodesdate(editedStr);
                        RobotAttendanceSetFragment.this.showQrcodeTimes(attendanceSetBean);
                    }
                });
            }
        };
        // Searching from the end of the first value keeps the two spans apart when both numbers
        // are equal or when one contains the other.
        int endTimeTextindex = totalText.indexOf(qrcodeedate, startTimeTextindex + qrcodesdate.length());
        ClickableSpan endTimeSpan = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            public void onClick(View widget) {
                RobotAttendanceSetFragment.this.showEditDialog(qrcodeedate, new RobotSetFragment.IEditLisenter() {
                    public void getResult(String editedStr) {
                        RobotAttendanceSetFragment.this.attendanceSetBean.setQrcodeedate(editedStr);
                        attendanceSetBean.setQrcodeedate(editedStr);
                        RobotAttendanceSetFragment.this.showQrcodeTimes(attendanceSetBean);
                    }
                });
            }
        };
        gotoTextSpanableString.setSpan(startTimeSpan, startTimeTextindex, startTimeTextindex + qrcodesdate.length(), 33);
        gotoTextSpanableString.setSpan(endTimeSpan, endTimeTextindex, endTimeTextindex + qrcodeedate.length(), 33);
        this.qrcodeShowText.setText(gotoTextSpanableString);
        this.qrcodeShowText.setMovementMethod(LinkMovementMethod.getInstance());
        this.qrcodeShowText.setVisibility(View.VISIBLE);
    }

    /**
     * A bottom-anchored, non-cancellable dialog 9/10 of the screen wide. It is prefilled with the
     * old value, with the cursor at its end. Confirm with non-empty text passes it to the listener
     * and closes the dialog. Empty text shows a toast and keeps the dialog open. Used for minute
     * counts and money amounts as well as times; a null old value throws at setSelection.
     */
    private void showEditDialog(String oldTime, final RobotSetFragment.IEditLisenter editLisenter) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        mDialog.setCancelable(false);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((screenWidth * 9) / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        mLinearLayout.setLayoutParams(layoutParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView confirmBtn = (TextView) mDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView cancelBtn = (TextView) mDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText editText = (EditText) mDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        editText.setText(oldTime);
        editText.setSelection(oldTime.length());
        // The keyboard offers digits only.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The shared layout's title row is hidden, because each caller shows only the number being
        // edited.
        mDialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String editedStr = editText.getText().toString();
                if (!TextUtils.isEmpty(editedStr)) {
                    if (editLisenter != null) {
                        editLisenter.getResult(editedStr);
                    }
                    mDialog.dismiss();
                    return;
                }
                RobotAttendanceSetFragment.this.showToast("内容不能为空！", false);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Whether the dialog closes by confirm or cancel, the keyboard is hidden through the
        // dismiss listener.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(RobotAttendanceSetFragment.this.getActivity(), editText);
            }
        });
        // The keyboard request is made 300 ms after the dialog is shown, not at once inside
        // onShow.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                editText.postDelayed(new Runnable() {
                    public void run() {
                        ViewUtil.showInputMethod(RobotAttendanceSetFragment.this.getActivity(), editText);
                    }
                }, 300);
            }
        });
        mDialog.show();
    }

    /**
     * Builds a seven-item menu with ids 1–7 in the same order as weekdayNames. The caller's
     * listener gets the chosen item, and its id becomes sdate or edate.
     */
    private void showWeekdayMenu(BottomMenuDialog.OnItemClickLisenter listener) {
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(getActivity());
        List<BottomMenuBean> menuBeans = new ArrayList<>();
        BottomMenuBean mondayBean = new BottomMenuBean(1, "周一");
        BottomMenuBean tuesdayBean = new BottomMenuBean(2, "周二");
        BottomMenuBean wednesdayBean = new BottomMenuBean(3, "周三");
        BottomMenuBean thursdayBean = new BottomMenuBean(4, "周四");
        BottomMenuBean fridayBean = new BottomMenuBean(5, "周五");
        BottomMenuBean saturdayBean = new BottomMenuBean(6, "周六");
        BottomMenuBean sundayBean = new BottomMenuBean(7, "周日");
        menuBeans.add(mondayBean);
        menuBeans.add(tuesdayBean);
        menuBeans.add(wednesdayBean);
        menuBeans.add(thursdayBean);
        menuBeans.add(fridayBean);
        menuBeans.add(saturdayBean);
        menuBeans.add(sundayBean);
        bottomMenuDialog.setDatas(menuBeans);
        bottomMenuDialog.setOnItemClickLisenter(listener);
        bottomMenuDialog.show();
    }

    /**
     * periodTime must have the form "hour:minute". "08:30" yields hour 8 and minute 30 for the
     * picker. A value without a colon throws ArrayIndexOutOfBoundsException, and non-numeric parts
     * throw NumberFormatException. Only the time columns are shown, and the chosen hour and minute
     * go through DateUtil.getDataTimeString, joined with a colon, before reaching the listener.
     */
    private void showTimePicker(String periodTime, final RobotSetFragment.ITimeSetListener timeSetListener) {
        String[] times = periodTime.split(":");
        int hour = Integer.valueOf(times[0]).intValue();
        int minute = Integer.valueOf(times[1]).intValue();
        PickerDataSet dataSet = new PickerDataSet();
        dataSet.setHour(hour);
        dataSet.setMinute(minute);
        dataSet.setTimeVisible(true);
        dataSet.setDateVisible(false);
        LunarCalendarPickerDialog numberPickerDialog = new LunarCalendarPickerDialog(getActivity(), 0, new LunarCalendarPickerDialog.OnDateTimeSetListener() {
            public void onDateTimeSet(LunarCalendarPicker picker, TimePicker timePicker, PickerDataSet data) {
                int hour = data.getHour();
                int minute = data.getMinute();
                String timeStr = DateUtil.getDataTimeString(hour) + ":" + DateUtil.getDataTimeString(minute);
                if (timeSetListener != null) {
                    timeSetListener.onTimeSet(timeStr);
                }
            }
        }, dataSet, 5);
        numberPickerDialog.setOrangeTheme(true);
        numberPickerDialog.show();
    }

    /**
     * Shared by the approval count, the exemption count and the face status. It hides the row's
     * bottom line and main text view and shows the given value in the center text.
     */
    private void setStaffCountText(ContactsTextView contactsTextView, String staffCountText) {
        contactsTextView.getBottomLine().setVisibility(View.GONE);
        contactsTextView.getTextView().setVisibility(View.GONE);
        contactsTextView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        contactsTextView.setCenterText(staffCountText);
        contactsTextView.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
    }
}
