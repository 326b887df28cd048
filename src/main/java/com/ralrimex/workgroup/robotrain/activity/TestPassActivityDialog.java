/*
 * Shows the result of a submitted training test in a window anchored to the bottom of the screen.
 * onCreate sizes the layout and reads a TrainTestResult and a TrainContents from the launching
 * Intent. It then calls initViews, which binds the views and starts loadTestResult. That call
 * queries the server with the passed result's cid, sid, contentid and username. The callback fills
 * in the title, the modify time and the single read-only check view, choosing the pass-reward text
 * or the makeup text from the fetched flunk count. The right button is the only registered
 * control, and it finishes the activity.
 */
package com.ralrimex.workgroup.robotrain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.workgroup.robotrain.beans.TrainTestResult;
import com.ralrimex.workgroup.robotrain.httplogic.LogicInterface;
import com.ralrimex.workgroup.robotrain.httplogic.RobotTrainHttpLogicImpl;
import com.ralrimex.wq.message.R;

import java.text.ParseException;

/**
 * 培训交卷成功弹出的对话框
 * 用于展示考试的结果
 */
public class TestPassActivityDialog extends Activity implements View.OnClickListener {

    private TextView rightButton;
    private TextView testTimeView;
    private TextView passTitleView;

    /**
     * Read from the "trainContents" extra. The result callback reads its title, its usepass and
     * usemakeup flags and its pass amount, so it must already be set when the callback runs.
     */
    private TrainContents trainContents;
    private TrainTestResult testResult;//测试试卷返回后的结果：中包含了CID和SID
    private SingleCheckView checkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_test_pass_activity_dialog);
        // A touch outside does not close the window, so the right button is the way out.
        setFinishOnTouchOutside(false);
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout linearLayout = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
        // Width is 90 percent of the screen: 1080 px gives 1080 * 9 / 10 = 972. Multiplying before
        // dividing keeps integer rounding small.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        linearLayout.setLayoutParams(params);
        getWindow().setGravity(Gravity.BOTTOM);
        // The extras are read before initViews because loadTestResult uses testResult's ids at
        // once. The extra keys must match the ones the caller used.
        testResult = (TrainTestResult) getIntent().getSerializableExtra("trainTestResultBean");
        trainContents = (TrainContents) getIntent().getSerializableExtra("trainContents");
        initViews();
    }

    private void initViews() {
        passTitleView = (TextView) findViewById(R.id.tv_train_test_dialog_pass_title);
        testTimeView = (TextView) findViewById(R.id.test_time_view);
        checkView = (SingleCheckView) findViewById(R.id.check_view1);
        rightButton = (TextView) findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        rightButton.setOnClickListener(this);
        // Starts checked and is then disabled, so the box only displays state that code sets. The
        // callback may change the checked state later.
        checkView.getCheckBoxEx().setChecked(true);
        checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        checkView.setEnabled(false);
        loadTestResult();
    }

    /**
     * 请求一下试卷的信息,查看考试是否通过
     */
    private void loadTestResult() {
        // The reply arrives through IGetTrainTestResultLisenter.getResult. A null reply leaves
        // every view as the layout defined it.
        RobotTrainHttpLogicImpl.getInstance(this).queryTrainTestResult(
                testResult.getCid(),
                testResult.getSid(),
                testResult.getContentid(),
                testResult.getUsername(),
                false, new LogicInterface.IGetTrainTestResultLisenter() {
                    @Override
                    public void getResult(TrainTestResult trainTestResultNew) {
                        //确定考试通过的逻辑
                        if (trainTestResultNew != null) {
                            // Replaces the literal placeholder "title" in the string resource with
                            // the training title.
                            passTitleView.setText(getString(R.string.robot_train_test_paper_pass).replace("title", trainContents.getTitle()));
                            try {
                                // Converts modifytime between the two date patterns. A
                                // ParseException is only printed, and the time view keeps its
                                // earlier text.
                                testTimeView.setText(DateUtil.getDateString(
                                        trainTestResultNew.getModifytime(),
                                        "yyyy年MM月dd日 HH:mm:ss",
                                        "yyyy-MM-dd HH:mm:ss.SSS"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // flunkcount arrives as a string and is parsed with Integer.valueOf. A
                            // null or non-numeric value throws NumberFormatException inside the
                            // callback.
                            String flunkCount = trainTestResultNew.getFlunkcount();
                            // A parsed value of 0 takes the pass branch, and "2" takes the makeup
                            // branch. The comparison unboxes, so it compares numbers.
                            if (Integer.valueOf(flunkCount) == 0) {//说明没有挂科，也就是考试通过
                                //判断是否使用通过奖金
                                if (trainContents.getUsepass().equals("1")) {//使用通过奖金
                                    // The checked state mirrors usepass: only "1" checks the box,
                                    // and any other value clears it.
                                    checkView.getCheckBoxEx().setChecked(true);
                                } else {
                                    checkView.getCheckBoxEx().setChecked(false);
                                }
                                // Replaces the placeholder "money" with the pass amount from the
                                // TrainContents that came in the Intent.
                                checkView.getTitleTextView().setText(getString(R.string.robot_train_test_paper_pass_money).replace("money", trainContents.getPass()));
                            } else {
                                //判断是否需要进行补考的操作
                                if (trainContents.getUsemakeup().equals("1")) {//需要进行补考
                                    // The checked state mirrors usemakeup in the same way: only
                                    // "1" checks the box.
                                    checkView.getCheckBoxEx().setChecked(true);
                                } else {
                                    checkView.getCheckBoxEx().setChecked(false);
                                }
                                // The makeup amount comes from the nested tranin of the fetched
                                // result, not from the Intent's trainContents. Html.fromHtml lets
                                // the resource text carry markup.
                                checkView.getTitleTextView().setText(Html.fromHtml(getString(R.string.robot_train_test_flunk).replace("money", trainTestResultNew.getTranin().getMakeup())));
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the right button has this listener, so this branch is the only one that can be
        // taken.
        if (viewId == com.zenralia.phone.R.id.grn_change_dialog_right) {
            finish();
        }
    }
}
