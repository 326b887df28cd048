/*
 * Dialog-style activity shown for a failed training test. It sizes itself to nine tenths of the
 * screen width, pins itself to the bottom, and reads a TrainTestResult and TrainContents from the
 * intent. It then queries the latest result to fill in the title, test time, a read-only check box
 * and the allowed makeup count. The left button closes it and opens the test activity with mode 2.
 * The right button opens the test with mode 1 only when the passed result needs a retake and has
 * makeup attempts left; otherwise it closes with a toast.
 */
package com.ralrimex.workgroup.robotrain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.workgroup.robotrain.beans.TrainTestResult;
import com.ralrimex.workgroup.robotrain.httplogic.LogicInterface;
import com.ralrimex.workgroup.robotrain.httplogic.RobotTrainHttpLogicImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.text.ParseException;

public class TestNoPassActivityDialog extends Activity implements View.OnClickListener {

    private TextView leftView, rightView, makeupView, titleView, testTimeView;
    private TrainTestResult testResult;
    private TrainContents trainContents;
    private SingleCheckView checkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_test_nopass_activity_dialog);
        // Touches outside the window do not close it, so one of the two buttons must be used.
        setFinishOnTouchOutside(false);
        int scrrenwidth = CustomViewUtil
                .getScreenWidth(getApplicationContext());
        LinearLayout layout = (LinearLayout) this
                .findViewById(com.zenralia.phone.R.id.layout);
        // Width is nine tenths of the screen, e.g. 1080 pixels gives 972; the height wraps the
        // content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                scrrenwidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(
                0,
                0,
                0,
                CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(params);
        // Pins the window to the bottom; the margin set above lifts it off the edge.
        this.getWindow().setGravity(Gravity.BOTTOM);
        testResult = (TrainTestResult) getIntent().getSerializableExtra("trainTestResultBean");
        trainContents = (TrainContents) getIntent().getSerializableExtra("trainContents");
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_train_test_dialog_title);
        testTimeView = (TextView) findViewById(R.id.test_time_view);
        checkView = (SingleCheckView) findViewById(R.id.check_view1);
        makeupView = (TextView) findViewById(R.id.bukao_view);
        leftView = (TextView) findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        rightView = (TextView) findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        // The check view only displays a state; the user can't toggle it.
        checkView.setEnabled(false);
        loadTestResult();
    }

    private void loadTestResult() {
        // The query uses the ids of the result passed in the intent; a null response leaves every
        // view as laid out.
        RobotTrainHttpLogicImpl.getInstance(this).queryTrainTestResult(testResult.getCid(), testResult.getSid(), testResult.getContentid(), testResult.getUsername(), false, new LogicInterface.IGetTrainTestResultLisenter() {
            @Override
            public void getResult(TrainTestResult trainTestResultBak) {
                if (trainTestResultBak != null) {
                    // The string resource holds the literal placeholder "title", which is replaced
                    // with the training title.
                    titleView.setText(getString(R.string.robot_train_test_paper_unpass).replace("title", trainContents.getTitle()));
                    try {
                        // A ParseException is only printed, leaving the time view's text
                        // unchanged.
                        testTimeView.setText(DateUtil.getDateString(trainTestResultBak.getModifytime(), "yyyy年MM月dd日 HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A flunk count of zero shows the flunk option, checked when useflunk is "1".
                    // Any other count shows the makeup option, checked when usemakeup is "1", with
                    // the makeup value from the fetched result inserted into HTML text. A
                    // non-numeric count throws NumberFormatException here.
                    if (Integer.valueOf(trainTestResultBak.getFlunkcount()) == 0) {
                        if (trainContents.getUseflunk().equals("1")) {
                            checkView.getCheckBoxEx().setChecked(true);
                        } else {
                            checkView.getCheckBoxEx().setChecked(false);
                        }
                        checkView.getTitleTextView().setText(getString(R.string.robot_train_test_paper_flunk).replace("flunk", trainContents.getFlunk()));
                    } else {
                        if (trainContents.getUsemakeup().equals("1")) {
                            checkView.getCheckBoxEx().setChecked(true);
                        } else {
                            checkView.getCheckBoxEx().setChecked(false);
                        }
                        checkView.getTitleTextView().setText(Html.fromHtml(getString(R.string.robot_train_test_flunk).replace("money", trainTestResultBak.getTranin().getMakeup())));
                    }
                    // The placeholder "count" is replaced with the number of makeup tests allowed.
                    makeupView.setText(getString(R.string.robot_train_test_paper_allow_make_count).replace("count", trainContents.getMakeuptest()));
                }
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        // finish only schedules the close, so the test activity is still started afterwards.
        if (id == com.zenralia.phone.R.id.grn_change_dialog_left) {
            finish();
            NavigateUtil.startTrainTestActivity(TestNoPassActivityDialog.this, 2, trainContents, testResult, null);
        } else if (id == com.zenralia.phone.R.id.grn_change_dialog_right) {
            retryTest();
        }
    }

    private void retryTest() {
        // Uses the intent's result rather than the fetched one. With needflunk "1", a flunk count
        // of 1 and makeuptest 2, the retest opens; at 2 and 2, the dialog closes with a toast. Any
        // other needflunk value gets the not-needed toast.
        if ("1".equals(testResult.getNeedflunk())) {
            if (Integer.valueOf(testResult.getFlunkcount()) < Integer.valueOf(trainContents.getMakeuptest())) {
                NavigateUtil.startTrainTestActivity(TestNoPassActivityDialog.this, 1, trainContents,testResult,null);
                finish();
            } else {
                finish();
                ToastUtils.showLengthShort(TestNoPassActivityDialog.this, getString(R.string.robot_train_test_makeup_count_over));
            }
        }else {
            ToastUtils.showLengthShort(TestNoPassActivityDialog.this, getString(R.string.robot_train_test_not_need_make));
            finish();
        }
    }


}
