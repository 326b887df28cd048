/*
 * Lists a store's remote training records and lets the user add or edit one in a bottom dialog,
 * then start it as a video call. The list is fetched with trainHttpLogic.queryTrainContents each
 * time the fragment becomes visible and is shown by TrainAdapter below a header row. The add
 * button builds a new TrainContents and a row tap reuses the listed object; either one becomes
 * currentContents, which the fill methods read into the dialog's views and also write defaults
 * back to, so the dialog, its picker sub-dialogs and onActivityResult all edit that one shared
 * object. Submit checks the time text, title and test time, turns duty names into codes, then
 * inserts (saveMode 1) or updates (saveMode 0). Two local broadcasts, registered at creation and
 * after the activity is created and unregistered in onDestroy, mark the started record as started
 * after a call ends and re-check whether the open record's test paper exists.
 */
package com.ralrimex.workgroup.robotrain.fragment;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralia.phone.voip.VoIPCallHelper;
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
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.workgroup.robotrain.beans.TrainTestPaper;
import com.ralrimex.workgroup.robotrain.httplogic.LogicInterface;
import com.ralrimex.workgroup.robotrain.httplogic.RobotTrainHttpLogic;
import com.ralrimex.workgroup.robotrain.httplogic.RobotTrainHttpLogicImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import debug.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 远程单独管理
 */

public class PersonRemoteTrainFragment extends BaseFragment {

    private BottomTabBar tabBar;
    /**
     * Both are set only through setTabBar with whatever the host passes.
     */
    private int tabIndex;

    public void setTabBar(BottomTabBar tabBar, int index) {
        this.tabBar = tabBar;
        this.tabIndex = index;
    }

    private View rootView;
    private LinearLayout loadLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TrainAdapter trainAdapter;
    private Button previewButton;
    private Button addTrainButton;
    private Button submitTrainButton;
    /**
     * Read from the arguments at creation; its cid and sid go into every query, into new records,
     * and into the member and paper pickers; the video call uses only its sid.
     */
    private StoreBean store;
    private RobotTrainHttpLogic trainHttpLogic;
    private FinishReceiver finishReceiver;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Precondition: the arguments must hold a serializable StoreBean under "store_bean",
        // because store is dereferenced without a null check in loading, adding and calling.
        store = (StoreBean) getArguments().getSerializable("store_bean");
        trainHttpLogic = RobotTrainHttpLogicImpl.getInstance(this.getActivity());
        // Registered at creation, before any view exists, so the finish receiver stays live for
        // the whole fragment life until onDestroy removes it.
        registerFinishReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_robot_train_person_remote_train_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch the title receiver is not registered and the list and buttons are not
        // bound.
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        // Registered here rather than at creation; onDestroy checks for null before unregistering,
        // which covers the first-launch path where this line is never reached.
        registerTitleReceiver();
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_train_books);
        loadLayout = (LinearLayout) rootView.findViewById(R.id.ll_load_layout);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        trainAdapter = new TrainAdapter();
        recyclerView.setAdapter(trainAdapter);

        previewButton = (Button) rootView.findViewById(R.id.preview);
        // The add action uses the layout's cancel button, found through the library's id, and is
        // relabelled below, while the preview and submit buttons of the same bar are hidden.
        addTrainButton = (Button) rootView.findViewById(com.quarefen.zerocode.R.id.cancel);
        submitTrainButton = (Button) rootView.findViewById(R.id.submit);
        ViewUtil.hide(previewButton);
        ViewUtil.hide(submitTrainButton);

        addTrainButton.setText(getString(R.string.robot_train_remote_add));
        setAddClickListener();
    }

    private void setAddClickListener() {
        addTrainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap builds a fresh record instead of reusing currentContents, so values
                // from a row opened earlier don't carry into the new one.
                currentContents = new TrainContents();
                currentContents.setClassName(TrainContents.class.getSimpleName());
                currentContents.setCid(store.getCid());
                currentContents.setSid(store.getSid());
                // istrain "1" matches the "1" that loadTrainContents passes to the query, and
                // isstart "0" makes the row render with a working start button.
                currentContents.setIstrain("1");
                currentContents.setIsstart("0");
                // The content id is the current time in timestampFormat, a 17-digit string from
                // year down to milliseconds; checkTestPaperExists later looks up test papers by
                // it.
                currentContents.setContentid(timestampFormat.format(System.currentTimeMillis()));
                // Mode 1 tells commitTrainContents to insert; row taps pass 0 for update.
                showEditDialog(1);
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // Reloads on every visibility change; a non-null server result replaces the adapter's
        // whole list.
        loadTrainContents();
    }

    /**
     * The record whose start button was tapped last; FinishReceiver marks it started. It keeps
     * that value until another start tap replaces it.
     */
    private TrainContents startingContents;

    /**
     * 注册结束广播
     */
    private void registerFinishReceiver() {
        finishReceiver = new FinishReceiver();
        // Local broadcasts only: LocalBroadcastManager delivers just within this app's process.
        IntentFilter intentFilter = new IntentFilter("com.ralrimex.junge.trainFinish");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                finishReceiver, intentFilter);
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A finish broadcast that arrives before any start tap is ignored.
            if (null == startingContents) return;
            // isstart "1" is the value onBindViewHolder shows as ended with no click action. The
            // object in the list is changed in place, but the row is redrawn only by the reload
            // after the server accepts the update, so a failed update leaves the row showing
            // start.
            startingContents.setIsstart("1");
            trainHttpLogic.updateTrainContents(startingContents, false, new IInterFace.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean isOk) {
                    if (isOk) {
                        loadTrainContents();
                    }
                }
            });
        }
    }

    /**
     * Adapter position 0 is the header; positions 1..n show contents[position - 1]. getItemCount
     * adds one for the header, so an empty list still shows the header row.
     */
    private class TrainAdapter extends RecyclerView.Adapter {

        private List<TrainContents> contents = new ArrayList<>();

        public void setContents(List<TrainContents> contents) {
            // Keeps the caller's list by reference, so the insert path in commitTrainContents can
            // add to it through getContents and the adapter sees the change.
            this.contents = contents;
            notifyDataSetChanged();
        }

        public List<TrainContents> getContents() {
            return contents;
        }

        public TrainAdapter() {
            
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder holder;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Type 0 comes only from position 0 in getItemViewType; every other position gets the
            // record layout.
            if (viewType == 0) {
                view = inflater.inflate(R.layout.wc_robot_speak_detail_header_item, parent, false);
                holder = new HeaderViewHolder(view);
            } else {
                view = inflater.inflate(R.layout.wc_robot_train_remote_train_book_item, parent, false);
                holder = new ContentViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.titleView.setText(getString(R.string.robot_train_head_title));
            } else {
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                // Minus one skips the header: position 1 reads contents[0].
                final TrainContents trainContents = contents.get(position - 1);
                // The resource text has the literal "index" replaced by the adapter position, so
                // the first record is numbered 1 and the numbering matches what the user counts.
                contentViewHolder.indexView.setText(getString(R.string.robot_train_remote_index).replace("index", String.valueOf(position)));
                contentViewHolder.titleView.setText("《" + trainContents.getTitle() + "》");
                // Only "0" shows the start label with a click action; any other value shows the
                // end label.
                if (trainContents.getIsstart().equals("0")) {
                    contentViewHolder.startButton.setText(getString(R.string.robot_train_remote_start));
                    contentViewHolder.startButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Records which row is starting before the call begins, so
                            // FinishReceiver knows which record to update when the finish
                            // broadcast arrives.
                            startingContents = trainContents;
                            // The call gets only the room name and the store's sid; the link
                            // between the call and the record is held solely in startingContents.
                            VoIPCallHelper.startCall(getActivity(), ECVoIPCallManager.CallType.VIDEO, "trainingroom", store.getSid());
                        }
                    });
                } else {
                    contentViewHolder.startButton.setText(getString(R.string.robot_train_remote_end));
                    // The listener is cleared explicitly because holders are recycled, and
                    // otherwise a reused holder would keep an earlier row's start action.
                    contentViewHolder.startButton.setOnClickListener(null);
                }
                contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog edits the list's own object, so values the dialog writes stay
                        // on it in memory even if the dialog is cancelled, until the next reload
                        // replaces the list.
                        currentContents = trainContents;
                        showEditDialog(0);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return contents.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        class ContentViewHolder extends RecyclerView.ViewHolder {

             TextView indexView;
             TextView titleView;
             TextView startButton;

            public ContentViewHolder(View itemView) {
                super(itemView);
                indexView = (TextView) itemView.findViewById(R.id.tv_index);
                titleView = (TextView) itemView.findViewById(R.id.tv_train_book_name);
                startButton = (TextView) itemView.findViewById(R.id.tv_start_train);
            }
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder {
             TextView titleView;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }
    }

    private void loadTrainContents() {
        // The "1" argument is the same value new records get as istrain. Passing false as the
        // fourth argument matches every other trainHttpLogic call here.
        trainHttpLogic.queryTrainContents(store.getCid(), store.getSid(), "1", false, new LogicInterface.IGetTrainContentsLisenter() {
            @Override
            public void getResult(List<TrainContents> contentses) {
                // A null result leaves both the current list and the loading layout as they were;
                // an empty list is still applied and hides the loading layout.
                if (null != contentses) {
                    trainAdapter.setContents(contentses);
                    ViewUtil.hide(loadLayout);
                }
            }
        });
    }

    /**
     * All dialog fields are rebound on each showEditDialog, so they always point at the views of
     * the most recent dialog.
     */
    private Dialog dialog;
    private EditText titleEdit;           //标题
    private TextView trainTimeView;       //培训时间
    private TextView trainNotifyTimeView; //提醒时间
    private RadioGroup trainMembersGroup; //培训对象
    private RadioButton trainMembersSelfButton;
    private RadioButton trainMembersButton;
    private RadioGroup testPaperGroup;    //是否组卷
    private View testLayout;              //考试时间、对象、成绩等设置
    private RadioButton testPaperYesButton;
    private RadioButton testPaperNoButton;
    private RadioGroup testObjectGroup;               //考试对象
    private RadioButton testObjectSelfButton;
    private RadioButton testObjectMembersButton;
    private TextView testTimeView;                    //考试时间
    private TextView testNotifyTimeView;              //提醒时间
    private TextView makeUpView;                      //补考设置
    private SingleCheckView failCheckView;            //补考设置未通过
    private SingleCheckView passCheckView;            //补考设置通过
    private SingleCheckView makeUpCheckView;          //补考设置接补考
    private NewFlowMulitSelectionView noticeTargetView;        //成绩同步发送对象
    private TextView dialogCancelView;
    private TextView dialogSubmitView;
    /**
     * The record being edited. The add tap or a row tap sets it before showEditDialog; the fill
     * methods, the picker callbacks, onActivityResult, checkTestPaperExists and the save path all
     * read or write it.
     */
    private TrainContents currentContents;

    private void showEditDialog(final int saveMode) {
        // A new dialog is built on every call, so no view state carries over from a previous edit;
        // only currentContents does.
        dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        View contentView = View.inflate(getActivity(), R.layout.wc_robot_trian_persion_remote_add_dialog, null);
        bindDialogViews(contentView, saveMode);
        dialog.setContentView(contentView);
        // Not cancelable, so back and outside taps do nothing; only the cancel button closes it,
        // or submit when the server accepts the save.
        dialog.setCancelable(false);

        CustomViewUtil.getScreenWidth(getActivity());
        // The dialog's root layout gets a bottom margin of 20 through computeDimension and the
        // window sits at the bottom, so the panel floats just above the screen's lower edge.
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 20));
        relativeLayout.setLayoutParams(params);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private void bindDialogViews(View parentView, final int saveMode) {
        titleEdit = (EditText) parentView.findViewById(R.id.et_trian_book_name);
        trainTimeView = (TextView) parentView.findViewById(R.id.tv_train_time);
        trainNotifyTimeView = (TextView) parentView.findViewById(R.id.train_notify_time);
        trainMembersGroup = (RadioGroup) parentView.findViewById(R.id.rg_train_members);
        trainMembersSelfButton = (RadioButton) parentView.findViewById(R.id.rb_train_members1);
        trainMembersButton = (RadioButton) parentView.findViewById(R.id.rb_train_members2);
        testPaperGroup = (RadioGroup) parentView.findViewById(R.id.testpaper_rg);
        testLayout = parentView.findViewById(R.id.test_layout);
        testPaperYesButton = (RadioButton) parentView.findViewById(R.id.testpaper_rb1);
        testPaperNoButton = (RadioButton) parentView.findViewById(R.id.testpaper_rb2);
        testObjectGroup = (RadioGroup) parentView.findViewById(R.id.testobject_rg);
        testObjectSelfButton = (RadioButton) parentView.findViewById(R.id.testobject_rb1);
        testObjectMembersButton = (RadioButton) parentView.findViewById(R.id.testobject_rb2);
        testTimeView = (TextView) parentView.findViewById(R.id.test_time);
        testNotifyTimeView = (TextView) parentView.findViewById(R.id.test_notify_time);
        makeUpView = (TextView) parentView.findViewById(R.id.make_up_view);
        failCheckView = (SingleCheckView) parentView.findViewById(R.id.sing_check_view1);
        passCheckView = (SingleCheckView) parentView.findViewById(R.id.sing_check_view2);
        makeUpCheckView = (SingleCheckView) parentView.findViewById(R.id.sing_check_view3);
        noticeTargetView = (NewFlowMulitSelectionView) parentView.findViewById(R.id.shopping_send);
        // The layout's preview button is hidden here, leaving only cancel and submit.
        parentView.findViewById(R.id.preview).setVisibility(View.GONE);
        dialogCancelView = (TextView) parentView.findViewById(com.quarefen.zerocode.R.id.cancel);
        dialogSubmitView = (TextView) parentView.findViewById(R.id.submit);

        dialogCancelView.setBackgroundResource(com.zenralia.phone.R.drawable.wc_selector_background_left);
        dialogSubmitView.setBackgroundResource(com.zenralia.phone.R.drawable.wc_selector_background_right);
        ViewUtil.setTextFontSize(getActivity(), noticeTargetView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        noticeTargetView.setMarginLeftAndRight(10);
        noticeTargetView.setHiddenLayoutVisible(false);
        noticeTargetView.setTilte("考试结果同步发送对象");
        failCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        passCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        makeUpCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        // Each fill reads currentContents and writes defaults back where a value is empty: members
        // "0", reminder intervals "30", makeup count "0", the three amounts "10" and the three use
        // flags "0". needtest is never defaulted, which is why validateAndSave treats an empty
        // needtest as no test.
        fillTitle();
        fillTrainTime();
        fillNoticeInterval();
        fillTrainMembers();
        fillNeedTest();
        fillTestMembers();
        fillTestTime();
        fillTestNoticeInterval();
        fillMakeUpTest();
        fillScores();
        fillNoticeDuties();

        dialogCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit doesn't dismiss the dialog itself; commitTrainContents dismisses it only
                // when the server reports success.
                saveTrainContents(saveMode);
            }
        });
    }

    private void saveTrainContents(int saveMode) {
        // Only delegates, so both entry points share the same checks.
        validateAndSave(saveMode);
    }

    private void validateAndSave(int saveMode) {
        // A null result means the start day is before today or the end time is before the start
        // time.
        String trainTime = formatTrainTime(trainTimeView.getText().toString());
        if (trainTime == null) {
            showToast(R.string.robot_train_current_time_less_train_time, false);
            return;
        }
        // Each accepted value is written to currentContents before the next check runs, so a later
        // failure, such as an empty title, leaves the earlier field already updated.
        currentContents.setTraintime(trainTime);
        String title = titleEdit.getText().toString().trim();
        if (StringUtil.isEmpty(title)) {
            showToast(R.string.robot_train_remote_title_not_null, false);
            return;
        }
        currentContents.setTitle(title);
        // A test time is checked and stored only when needtest is "1"; an empty needtest (a new
        // record) is no test. Otherwise any earlier test time stays on the object unchanged.
        if (!TextUtils.isEmpty(currentContents.getNeedtest()) && Integer.valueOf(currentContents.getNeedtest()) == 1) {
            String testTime = formatTrainTime(testTimeView.getText().toString());
            if (testTime == null) {
                showToast(R.string.robot_train_current_time_less_test_time, false);
                return;
            }
            currentContents.setTestdaytime(testTime);
        }
        // The multi-select gives the chosen names joined by commas; toDutyCodes maps them to
        // codes, and nothing selected gives an empty string.
        String duties = toDutyCodes(noticeTargetView.getSelectAll(","));
        currentContents.setNoticeduties(duties);

        commitTrainContents(saveMode);
    }

    private void commitTrainContents(final int saveMode) {
        // Insert path: the new record joins the adapter list only after the server accepts it.
        if (saveMode == 1) {
            trainHttpLogic.insertTrainContents(currentContents, false, new IInterFace.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean isOk) {
                    if (isOk) {
                        trainAdapter.getContents().add(currentContents);
                        // The header occupies position 0, so the new item's adapter position
                        // equals the new list size: with two records already listed, the list
                        // grows to 3 and position 3 is notified.
                        trainAdapter.notifyItemInserted(trainAdapter.getContents().size());
                        showToast(R.string.robot_train_content_save_success, false);
                        dialog.dismiss();
                    } else {
                        showToast(R.string.robot_train_content_save_fail, false);
                    }
                }
            });
        } else {
            // Update path: the edited object is already in the adapter list, so a full redraw is
            // enough to show the new title.
            trainHttpLogic.updateTrainContents(currentContents, false, new IInterFace.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean isOk) {
                    if (isOk) {
                        trainAdapter.notifyDataSetChanged();
                        showToast(R.string.robot_train_content_save_success, false);
                        dialog.dismiss();
                    } else {
                        showToast(R.string.robot_train_content_save_fail, false);
                    }
                }
            });
        }

    }

    /**
     * Produces the 17-character content id, for example year, month, day, hour, minute, second and
     * three millisecond digits run together without separators.
     */
    private static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    /**
     * Converts the display text built by makeClickableTime, "yyyy年MM月dd日的HH:mm到HH:mm", into the
     * stored form "yyyy-MM-dd HH:mm-HH:mm". For a start of 09:00 and an end of 10:30 on day D, the
     * result is "D 09:00-10:30". The text is split at its first "的" (date/start) and first "到"
     * (start/end).
     */
    private String formatTrainTime(String trainTime) {
        String trainDateTime = null;
        String endDayTime = null;
        try {
            int day = trainTime.indexOf("的");
            int end = trainTime.indexOf("到");
            endDayTime = trainTime.substring(end + 1);     //结束时间
            String startDayTime = trainTime.substring(0, day);
            String startTime = trainTime.substring(day + 1, end);
            final Date startDay = DateUtil.getDate(startDayTime, "yyyy年MM月dd日");
            Date currentDateTime = DateUtil.getDate(DateUtil.getCurrentDateTime("yyyy年MM月dd日"), "yyyy年MM月dd日");
            // Both sides are parsed from day-only strings, so they compare as midnights: any start
            // time today passes and only an earlier day returns null.
            if (currentDateTime.getTime() > startDay.getTime()) {
                return null;
            }
            // Start and end are compared as clock times only, and equal times pass. The default
            // end "00:00" fails against any later start, such as 14:20, so a new record needs its
            // end time changed before it can be saved.
            Date end2 = DateUtil.getDate(endDayTime, "HH:mm");
            Date start2 = DateUtil.getDate(startTime, "HH:mm");
            if (end2.getTime() < start2.getTime()) {
                return null;
            }
            // The day and start time are reparsed together from everything before "到" to get one
            // full start timestamp.
            Date date = DateUtil.getDate(trainTime.substring(0, end), "yyyy年MM月dd日的HH:mm");
            trainDateTime = DateUtil.getFormatDateTime(date, "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The end time is appended raw after a hyphen; fillTrainTime and fillTestTime reverse this
        // by splitting at the last hyphen.
        return trainDateTime + "-" + endDayTime;
    }

    /**
     * Index 0 maps to duty code "1" and index 1 to "2", both here and in toDutyNames;
     * fillNoticeDuties also uses the indexes as item ids.
     */
    private String[] dutyNames = new String[] {"BOSS", "店长"};

    /**
     * Maps a comma list of duty names to codes, for example "BOSS,店长" to "1,2". A name not in
     * dutyNames appends nothing but still gets its separator, so "X,店长" becomes ",2".
     */
    private String toDutyCodes(String duties) {
        StringBuffer codes = new StringBuffer();
        if (!TextUtils.isEmpty(duties)) {
            String[] nameArray = duties.split(",");
            if (nameArray != null) {
                for (int i = 0 ; i < nameArray.length ; i ++) {
                    String name = nameArray[i];
                    if (name.equals(dutyNames[0])) {
                        codes.append("1");
                    } else if (name.equals(dutyNames[1])) {
                        codes.append("2");
                    }
                    if (i < nameArray.length - 1) {
                        codes.append(",");
                    }
                }
            }
        }
        return codes.toString();
    }

    private void fillTitle() {
        if (StringUtil.isNotEmpty(currentContents.getTitle())) {
            titleEdit.setText(currentContents.getTitle());
            // Puts the cursor after the existing title so typing appends to it.
            titleEdit.setSelection(currentContents.getTitle().length());
        }
    }

    /**
     * The stored value "yyyy-MM-dd HH:mm-HH:mm" is split at its last hyphen, because the date's
     * own hyphens come earlier. "D 09:00-10:30" gives start "D 09:00" and end "10:30". The start
     * is reformatted to the display form and rejoined with "到". With no stored value, the current
     * date-time and an end of 00:00 are shown instead.
     */
    private void fillTrainTime() {
        String traintime = currentContents.getTraintime();
        if (StringUtil.isNotEmpty(traintime)) {
            try {
                int startIndex = traintime.lastIndexOf("-");
                String startTime = traintime.substring(0, startIndex);
                String endTime = traintime.substring(startIndex + 1, traintime.length());
                String formatDateTime = DateUtil.getFormatDateTime(DateUtil.getDate(startTime, "yyyy-MM-dd HH:mm"), "yyyy年MM月dd日的HH:mm");
                SpannableString spannable = makeClickableTime(trainTimeView, formatDateTime + "到" + endTime);
                trainTimeView.setText(spannable);
                // The ClickableSpans get taps only when the text view uses LinkMovementMethod.
                trainTimeView.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            String currentDateTime = DateUtil.getCurrentDateTime("yyyy年MM月dd日的HH:mm");
            SpannableString spannable = makeClickableTime(trainTimeView, currentDateTime + "到00:00");
            trainTimeView.setText(spannable);
            trainTimeView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Shows "提早" plus the minutes and makes only the minutes part clickable. With the default, the
     * text is "提早30分钟", indexOf finds the minutes at 2, and the span covers 2 to 6. An empty value
     * is defaulted to "30" on the record, not just on screen.
     */
    private void fillNoticeInterval() {
        String minTime;
        if (TextUtils.isEmpty(currentContents.getNoticeinterval())) {
            minTime = "30分钟";
            currentContents.setNoticeinterval("30");
        } else {
            minTime = currentContents.getNoticeinterval() + "分钟";
        }
        String showText = "提早" + minTime;
        // 设置高亮文本
        final int start = showText.indexOf(minTime);
        final SpannableString spannableString = new SpannableString(showText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                /** 去掉下划线 */
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Mode 0 limits input to digits. After the value is saved, the method calls itself
                // to rebuild the text and span, because the span length depends on the number of
                // digits.
                showNumberEditDialog(currentContents.getNoticeinterval(), 0, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        currentContents.setNoticeinterval(value);
                        fillNoticeInterval();
                    }
                });
            }
        };
        spannableString.setSpan(clickableSpan, start, start + minTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        trainNotifyTimeView.setText(spannableString);
        trainNotifyTimeView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void fillTrainMembers() {
        // "0" stands for the self option; any other non-empty value is a comma-separated list of
        // usernames, shown as a count, so three usernames show as "3人".
        if (StringUtil.isNotEmpty(currentContents.getTrainmembers()) && !currentContents.getTrainmembers().equals("0")) {
            trainMembersButton.setText(countMembers(currentContents.getTrainmembers()) + "人");
            trainMembersButton.setChecked(true);
        } else {
            trainMembersSelfButton.setChecked(true);
            currentContents.setTrainmembers("0");
        }
        trainMembersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the member picker with request code 1115. The record's value changes only
                // when onActivityResult receives a non-empty selection.
                NavigateUtil.startMultiChoiceMemberListActivity(getActivity(), 1115, null, store, false);
            }
        });
        trainMembersGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the self option writes here; choosing the members option leaves the value
                // alone until the picker returns.
                if (checkedId == R.id.rb_train_members1) {
                    currentContents.setTrainmembers("0");
                }
            }
        });
    }

    private void fillNeedTest() {
       TrainContents testTrainContents = currentContents;
        // Only "1" checks the yes option and shows the test settings; empty, "0" or any other
        // value checks no and hides them.
        if (TextUtils.isEmpty(testTrainContents.getNeedtest()) || !testTrainContents.getNeedtest().equals("1")) {
            // check runs before this method attaches the group listener, so the initial selection
            // doesn't write needtest back.
            testPaperGroup.check(R.id.testpaper_rb2);
            ViewUtil.hide(testLayout);
        } else {
            testPaperGroup.check(R.id.testpaper_rb1);
            ViewUtil.show(testLayout);
        }
        testPaperYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the paper editor for currentContents using request code 1115, the same
                // code the train member picker uses.
                NavigateUtil.startEditPaperActivity(getActivity(), store, currentContents, 1115);
            }
        });
        testPaperGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.testpaper_rb1) {
                    // validateAndSave reads this value to decide whether the test time must be
                    // checked and stored.
                    currentContents.setNeedtest("1");
                    ViewUtil.show(testLayout);
                } else {
                    currentContents.setNeedtest("0");
                    ViewUtil.hide(testLayout);
                }
            }
        });
    }

    private void fillTestMembers() {
        // Same rule as the train members: "0" is self, anything else a comma list of usernames
        // counted for the label. The picker here uses request code 1113.
        if (StringUtil.isNotEmpty(currentContents.getTestmembers()) && !currentContents.getTestmembers().equals("0")) {
            testObjectMembersButton.setText(countMembers(currentContents.getTestmembers()) + "人");
            testObjectMembersButton.setChecked(true);
        } else {
            testObjectSelfButton.setChecked(true);
            currentContents.setTestmembers("0");
        }
        testObjectMembersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startMultiChoiceMemberListActivity(getActivity(), 1113, null, store, false);
            }
        });
        testObjectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.testobject_rb1) {
                    currentContents.setTestmembers("0");
                }
            }
        });
    }

    private void fillTestTime() {
        // Same stored form and split as fillTrainTime, applied to testdaytime; an empty value
        // shows the current date-time ending at 00:00.
        String testTime = currentContents.getTestdaytime();
        if (StringUtil.isNotEmpty(testTime)) {
            try {
                int startIndex = testTime.lastIndexOf("-");
                String startTime = testTime.substring(0, startIndex);
                String endTime = testTime.substring(startIndex + 1, testTime.length());
                String formatDateTime = DateUtil.getFormatDateTime(DateUtil.getDate(startTime, "yyyy-MM-dd HH:mm"), "yyyy年MM月dd日的HH:mm");
                SpannableString spannable = makeClickableTime(testTimeView, formatDateTime + "到" + endTime);
                testTimeView.setText(spannable);
                testTimeView.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            String currentDateTime = DateUtil.getCurrentDateTime("yyyy年MM月dd日的HH:mm");
            SpannableString spannable = makeClickableTime(testTimeView, currentDateTime + "到00:00");
            testTimeView.setText(spannable);
            testTimeView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void fillTestNoticeInterval() {
        // Same display, default of "30" and edit flow as fillNoticeInterval, applied to
        // noticetestinterval.
        String minTime;
        if (TextUtils.isEmpty(currentContents.getNoticetestinterval())) {
            minTime = "30分钟";
            currentContents.setNoticetestinterval("30");
        } else {
            minTime = currentContents.getNoticetestinterval() + "分钟";
        }
        String showText = "提早" + minTime;
        // 设置高亮文本
        final int start = showText.indexOf(minTime);
        final SpannableString spannableString = new SpannableString(showText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                /** 去掉下划线 */
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showNumberEditDialog(currentContents.getNoticetestinterval(), 0, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        currentContents.setNoticetestinterval(value);
                        fillTestNoticeInterval();
                    }
                });
            }
        };
        spannableString.setSpan(clickableSpan, start, start + minTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        testNotifyTimeView.setText(spannableString);
        testNotifyTimeView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void fillMakeUpTest() {
        // Shows "允许补考" plus the count, with only the count clickable; the default "0次" starts at
        // index 4, so the span covers 4 to 6.
        String times;
        if (TextUtils.isEmpty(currentContents.getMakeuptest())) {
            times = "0次";
            currentContents.setMakeuptest("0");
        } else {
            times = currentContents.getMakeuptest() + "次";
        }
        String showText = "允许补考" + times;
        // 设置高亮文本
        final int start = showText.indexOf(times);
        final SpannableString spannableString = new SpannableString(showText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                /** 去掉下划线 */
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showNumberEditDialog(currentContents.getMakeuptest(), 0, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        currentContents.setMakeuptest(value);
                        fillMakeUpTest();
                    }
                });
            }
        };
        spannableString.setSpan(clickableSpan, start, start + times.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        makeUpView.setText(spannableString);
        makeUpView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void fillScores() {
        // All three amounts default to "10" on the record. An edit to any one of them rebuilds all
        // three texts and reapplies the check states, since each callback calls fillScores again.
        String pass;
        if (TextUtils.isEmpty(currentContents.getPass())) {
            pass = "10元";
            currentContents.setPass("10");
        } else {
            pass = currentContents.getPass() + "元";
        }
        String flunk;
        if (TextUtils.isEmpty(currentContents.getFlunk())) {
            flunk = "10元";
            currentContents.setFlunk("10");
        } else {
            flunk = currentContents.getFlunk() + "元";
        }
        String makeup;
        if (TextUtils.isEmpty(currentContents.getMakeup())) {
            makeup = "10元";
            currentContents.setMakeup("10");
        } else {
            makeup = currentContents.getMakeup() + "元";
        }
        String flunkText = "考试未通过，罚" + flunk;
        // 设置高亮文本
        String passText = "考试通过，奖" + pass;
        String makeupText = "补考一次，额外罚" + makeup;
        final int start1 = flunkText.indexOf(flunk);
        final int start2 = passText.indexOf(pass);
        final int start3 = makeupText.indexOf(makeup);
        final SpannableString spannableString1 = new SpannableString(flunkText);
        final SpannableString spannableString2 = new SpannableString(passText);
        final SpannableString spannableString3 = new SpannableString(makeupText);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                /** 去掉下划线 */
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showNumberEditDialog(currentContents.getFlunk(), 0, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        currentContents.setFlunk(value);
                        fillScores();
                    }
                });
            }
        };
        spannableString1.setSpan(clickableSpan1, start1, start1 + flunk.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                /** 去掉下划线 */
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showNumberEditDialog(currentContents.getPass(), 0, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        currentContents.setPass(value);
                        fillScores();
                    }
                });
            }
        };
        spannableString2.setSpan(clickableSpan2, start2, start2 + pass.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                /** 去掉下划线 */
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showNumberEditDialog(currentContents.getMakeup(), 0, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        currentContents.setMakeup(value);
                        fillScores();
                    }
                });
            }
        };
        spannableString3.setSpan(clickableSpan3, start3, start3 + makeup.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        failCheckView.getTitleTextView().setText(spannableString1);
        passCheckView.getTitleTextView().setText(spannableString2);
        makeUpCheckView.getTitleTextView().setText(spannableString3);
        failCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        passCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        makeUpCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());

        // Each use flag is shown as checked only when it is "1"; any other value is normalized to
        // "0" on the record.
        if (!TextUtils.isEmpty(currentContents.getUseflunk()) && currentContents.getUseflunk().equals("1")) {
            failCheckView.getCheckBoxEx().setChecked(true);
        } else {
            failCheckView.getCheckBoxEx().setChecked(false);
            currentContents.setUseflunk("0");
        }

        if (!TextUtils.isEmpty(currentContents.getUsepass()) && currentContents.getUsepass().equals("1")) {
            passCheckView.getCheckBoxEx().setChecked(true);
        } else {
            passCheckView.getCheckBoxEx().setChecked(false);
            currentContents.setUsepass("0");
        }

        if (!TextUtils.isEmpty(currentContents.getUsemakeup()) && currentContents.getUsemakeup().equals("1")) {
            makeUpCheckView.getCheckBoxEx().setChecked(true);
        } else {
            makeUpCheckView.getCheckBoxEx().setChecked(false);
            currentContents.setUsemakeup("0");
        }

        // Each checkbox's click keeps its flag in step with its own check state: "1" when left
        // checked, "0" when left unchecked.
        failCheckView.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failCheckView.getCheckBoxEx().isChecked()) {
                    failCheckView.getCheckBoxEx().setChecked(false);
                    currentContents.setUseflunk("0");
                } else {
                    failCheckView.getCheckBoxEx().setChecked(true);
                    currentContents.setUseflunk("1");
                }
            }
        });

        passCheckView.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passCheckView.getCheckBoxEx().isChecked()) {
                    passCheckView.getCheckBoxEx().setChecked(false);
                    currentContents.setUsepass("0");
                } else {
                    passCheckView.getCheckBoxEx().setChecked(true);
                    currentContents.setUsepass("1");
                }
            }
        });

        makeUpCheckView.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (makeUpCheckView.getCheckBoxEx().isChecked()) {
                    makeUpCheckView.getCheckBoxEx().setChecked(false);
                    currentContents.setUsemakeup("0");
                } else {
                    makeUpCheckView.getCheckBoxEx().setChecked(true);
                    currentContents.setUsemakeup("1");
                }
            }
        });
    }

    private void fillNoticeDuties() {
        // The list items get ids 0 and 1 in dutyNames order, with the names as labels.
        List<SingleBean> beans = new ArrayList<>();
        for (int i = 0 ; i < dutyNames.length ; i ++) {
            SingleBean singleBean = new SingleBean();
            singleBean.setId(i);
            singleBean.setName(dutyNames[i]);
            beans.add(singleBean);
        }
        noticeTargetView.setList(beans);
        String duties = currentContents.getNoticeduties();
        if (StringUtil.isNotEmpty(duties)) {

        }
        // The stored codes are turned back into names for setCheck; an empty value gives an empty
        // string.
        noticeTargetView.setCheck(toDutyNames(duties), ",");
    }

    /**
     * Reverse of toDutyCodes: "1,2" gives "BOSS,店长". Each element is parsed with Integer.valueOf,
     * so a non-numeric code throws NumberFormatException; other numbers append nothing but keep
     * their separator.
     */
    private String toDutyNames(String duties) {
        StringBuffer codes = new StringBuffer();
        if (!TextUtils.isEmpty(duties)) {
            String[] nameArray = duties.split(",");
            if (nameArray != null) {
                for (int i = 0 ; i < nameArray.length ; i ++) {
                    switch (Integer.valueOf(nameArray[i])) {
                        case 1:
                            codes.append(dutyNames[0]);
                            break;
                        case 2:
                            codes.append(dutyNames[1]);
                            break;
                    }
                    if (i < nameArray.length - 1) {
                        codes.append(",");
                    }
                }
            }
        }
        return codes.toString();
    }

    /**
     * Makes three clickable parts of "yyyy年MM月dd日的HH:mm到HH:mm": the date from 0 through the first
     * "日", the start time between "的" and "到", and the end time after "到". The offsets are
     * computed once, so every edit rebuilds the whole text and calls this method again to lay out
     * spans for the new lengths.
     */
    private SpannableString makeClickableTime(final TextView textView, String showText) {
        // 设置高亮文本
        final SpannableString spannableString = new SpannableString(showText);
        final int p1 = showText.indexOf("日");
        final int p2 = showText.indexOf("的");
        final int p3 = showText.indexOf("到");

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                /** 去掉下划线 */
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // The date text passed on is exactly the first span's text; showDatePicker
                // replaces that substring in the view's current text.
                showDatePicker(textView, spannableString.subSequence(0, p1 + 1).toString());
            }
        };
        spannableString.setSpan(clickableSpan1, 0, p1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                /** 去掉下划线 */
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // The start time is taken between "的" and "到" and must be "H:m" with a colon,
                // since showTimePicker splits on it.
                showTimePicker(spannableString.subSequence(p2 + 1, p3).toString(), new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String shortTime) {
                        CharSequence old = spannableString.subSequence(p2 + 1, p3);
                        // Only the start time changes; the prefix up to "的" and the suffix from
                        // "到" onward are copied unchanged before the spans are rebuilt.
                        String changeText = spannableString.subSequence(0, p2 + 1) + shortTime + spannableString.subSequence(p3, spannableString.length());
                        SpannableString changeSpannable = makeClickableTime(textView, changeText);
                        textView.setText(changeSpannable);
                    }
                });
            }
        };
        spannableString.setSpan(clickableSpan2, p2 + 1, p3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                /** 去掉下划线 */
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // The end time runs from after "到" to the end of the text.
                showTimePicker(spannableString.subSequence(p3 + 1, spannableString.length()).toString(), new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String shortTime) {
                        CharSequence old = spannableString.subSequence(p3 + 1, spannableString.length());
                        // Everything through "到" is kept and the new end time is appended, since
                        // the end time is the last part of the text.
                        String changeText = spannableString.subSequence(0, p3 + 1) + shortTime;
                        SpannableString changeSpannable = makeClickableTime(textView, changeText);
                        textView.setText(changeSpannable);
                    }
                });
            }
        };
        spannableString.setSpan(clickableSpan3, p3 + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The picker's month is 0-based, so it gets the parsed month minus one and the callback adds
     * one back. The new date is built without zero padding, so month 3 becomes "3月". It then
     * replaces the old date string in the view's current text before the spans are rebuilt.
     */
    private void showDatePicker(final TextView dateView, final String oldDateText) {
        final PickerDataSet dateTimeData = new PickerDataSet();
        try {
            dateTimeData.setYear(DateUtil.getYearFromDate(oldDateText, "yyyy年MM月dd日"));
            dateTimeData.setMonth(DateUtil.getMonthFromDate(oldDateText, "yyyy年MM月dd日") - 1);
            dateTimeData.setDay(DateUtil.getDayFromDate(oldDateText, "yyyy年MM月dd日"));
            dateTimeData.setTimeVisible(false);
            LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(getActivity(), 0, new LunarCalendarPickerDialog.OnDateTimeSetListener() {
                @Override
                public void onDateTimeSet(LunarCalendarPicker picker, TimePicker timePicker2, PickerDataSet dateTimeData2) {
                    String newDateText = dateTimeData2.getYear() + "年" + (dateTimeData2.getMonth() + 1) + "月" + dateTimeData2.getDay() + "日";
                    String changeText = dateView.getText().toString().replace(oldDateText, newDateText);
                    SpannableString changeSpannable = makeClickableTime(dateView, changeText);
                    dateView.setText(changeSpannable);
                }
            }, dateTimeData, 5);
            dialog.setOrangeTheme(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the chosen time as hour and minute joined by a colon, each formatted by
     * DateUtil.getDataTimeString.
     */
    public interface ITimeSetListener {
        void onTimeSet(String shortTime);
    }

    private void showTimePicker(String time, ITimeSetListener iTimeSetListener) {
        // Expects "hour:minute"; "09:30" gives hour 9 and minute 30. Text without a colon or with
        // non-digits throws before any dialog is shown.
        String[] timeArray = time.split(":");
        int hour = Integer.valueOf(timeArray[0]);
        int minute = Integer.valueOf(timeArray[1]);
        final ITimeSetListener iTimeSetListener2 = iTimeSetListener;
        PickerDataSet dateTimeData = new PickerDataSet();
        dateTimeData.setHour(hour);
        dateTimeData.setMinute(minute);
        dateTimeData.setTimeVisible(true);
        // Only the time part of the picker is shown, so the date fields of the data set are
        // ignored.
        dateTimeData.setDateVisible(false);
        LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(getActivity(), 0, new LunarCalendarPickerDialog.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(LunarCalendarPicker picker, TimePicker timePicker2, PickerDataSet dateTimeData2) {
                int hour = dateTimeData2.getHour();
                int minute = dateTimeData2.getMinute();
                String shortTime = DateUtil.getDataTimeString(hour) + ":" + DateUtil.getDataTimeString(minute);
                if (iTimeSetListener2 != null) {
                    iTimeSetListener2.onTimeSet(shortTime);
                }
            }
        }, dateTimeData, 5);
        dialog.setOrangeTheme(true);
        dialog.show();
    }

    /**
     * Receives the non-empty text confirmed in showNumberEditDialog.
     */
    public interface IEditLisenter {
        void getResult(String value);
    }

    /**
     * content must be non-null because its length is read. Mode 0 limits input to digits and any
     * other mode allows text. The panel is nine tenths of the screen width and sits at the bottom
     * with a margin of 80 through computeDimension.
     */
    private void showNumberEditDialog(String content, int editMode, final IEditLisenter iEditLisenter) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        dialog.setCancelable(false);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        linearLayout.setLayoutParams(params);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView rightButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView leftButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        editText.setText(content);
        editText.setSelection(content.length());
        // selectAll after setSelection leaves the whole old value selected, so the first keystroke
        // replaces it.
        editText.selectAll();

        if (editMode == 0) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String changeText = editText.getText().toString();
                // Empty input shows a toast and leaves the dialog open, so callers never receive
                // an empty value.
                if (!TextUtils.isEmpty(changeText)) {
                    if (iEditLisenter != null) {
                        iEditLisenter.getResult(changeText);
                    }
                    dialog.dismiss();
                } else {
                    showToast("内容不能为空！", false);
                    return;
                }
            }

        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The keyboard is hidden on every dismiss, whether through confirm or cancel.
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested 300 ms after the dialog shows, giving the window time
                // to take focus before showInputMethod is called.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), editText);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    private class TitleReceiver extends  BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this receiver's action triggers the check; the intent's extras
            // are not read.
            checkTestPaperExists();
        }
    }

    private void checkTestPaperExists() {
        // Does nothing until a record has been opened through add or a row tap.
        if (null != currentContents) {
            RobotTrainHttpLogicImpl.getInstance(getActivity()).selectTrainTestPaper(store.getCid(), store.getSid(),
                    currentContents.getContentid(), false, new LogicInterface.IGetTrainTestPaperLisenter() {
                        @Override
                        public void getResult(List<TrainTestPaper> papers) {
                            // Only an empty, non-null list counts as no paper. Checking the no
                            // option fires testPaperGroup's listener, which sets needtest to "0"
                            // and hides the test settings before the toast.
                            if (null != papers && papers.size() == 0) {
                                testPaperGroup.check(R.id.testpaper_rb2);
                                showToast(R.string.robot_train_not_add_train_title, false);
                            }
                        }
                    });
        }
    }

    /**
     * 注册题库选择广播
     */
    private void registerTitleReceiver() {
        titleReceiver = new TitleReceiver();
        // Also a local broadcast, delivered only within this app's process.
        IntentFilter intentFilter = new IntentFilter("com.ralrimex.workgroup.robotrain.deleteInvalidTrainTitle");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                titleReceiver, intentFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getActivity().RESULT_OK reads the static Activity.RESULT_OK constant.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 1115:
                    String newMembers = extractMemberNames(data);
                    // An empty selection keeps the previous value and label.
                    if (StringUtil.isNotEmpty(newMembers)) {
                        trainMembersButton.setText(countMembers(newMembers) + "人");
                        currentContents.setTrainmembers(newMembers);
                    }
                    break;
                case 1113:
                    String testObjects = extractMemberNames(data);
                    if (StringUtil.isNotEmpty(testObjects)) {
                        testObjectMembersButton.setText(countMembers(testObjects) + "人");
                        currentContents.setTestmembers(testObjects);
                    }
                    break;
            }
        } else {
            // On any other result, a value still at "0" means nothing was picked, so the self
            // option is checked again; tapping the members button had already checked that option
            // when the picker opened.
            switch (requestCode) {
                case 1113:
                    if (currentContents.getTestmembers().equals("0")) {
                        testObjectGroup.check(R.id.testobject_rb1);
                    }
                    break;
                case 1115:
                    if (currentContents.getTrainmembers().equals("0")) {
                        trainMembersGroup.check(R.id.rb_train_members1);
                    }
                    break;
            }
        }
    }

    private int countMembers(String members) {
        // Counts comma-separated entries: "a,b,c" gives 3. An empty string still gives 1, since
        // split returns one empty element.
        return members.split(",").length;
    }

    private String extractMemberNames(Intent data) {
        // Requires a ChoiceMemberBean under "list_memberbean" in the result intent. Usernames are
        // joined with commas in list order, and a null or empty list gives "".
        ChoiceMemberBean choiceMemberBean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
        List<MemberBean> memberBeans = choiceMemberBean.getChoiceBeans();
        if (memberBeans != null && memberBeans.size() > 0) {
            StringBuilder result = new StringBuilder();
            boolean isFirst = true;
            for (MemberBean memberBean : memberBeans) {
                String username = memberBean.getUsername();
                if (isFirst) {
                    isFirst = false;
                } else {
                    result.append(",");
                }
                result.append(username);
            }
            return result.toString();
        }
        return "";
    }

    /**
     * Created in registerTitleReceiver; stays null on the first-launch path, which is why
     * onDestroy checks it.
     */
    private TitleReceiver titleReceiver;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The finish and title receivers are unregistered here.
        if (null != finishReceiver) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                    finishReceiver);
        }
        if (null != titleReceiver) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                    titleReceiver);
        }
    }
}
