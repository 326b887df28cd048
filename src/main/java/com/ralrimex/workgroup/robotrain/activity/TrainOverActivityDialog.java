/*
 * Shows a fixed summary in a bottom-anchored window sized and placed the same way as the test-pass
 * dialog: 90 percent of screen width with an 80-unit bottom margin. initViews sets up three check
 * views with hard-coded text, all checked, tinted and disabled, so they only display. Nothing is
 * read from the Intent. Both buttons finish the activity.
 */
package com.ralrimex.workgroup.robotrain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.wq.message.R;

public class TrainOverActivityDialog extends Activity implements View.OnClickListener {

    private TextView leftButton;
    private TextView rightButton;
    private TextView testTimeView;
    /**
     * All three check views are set up identically in initViews and differ only in their title
     * text.
     */
    private SingleCheckView checkView1, checkView2, checkView3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_train_over_activity_dialog);
        setFinishOnTouchOutside(false);
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout linearLayout = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
        // 9/10 of the screen width: for example, 720 px gives 648 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        linearLayout.setLayoutParams(params);
        getWindow().setGravity(Gravity.BOTTOM);

        initViews();
    }

    private void initViews() {
        testTimeView = (TextView) findViewById(R.id.test_time_view);
        checkView1 = (SingleCheckView) findViewById(R.id.check_view1);
        checkView2 = (SingleCheckView) findViewById(R.id.check_view2);
        checkView3 = (SingleCheckView) findViewById(R.id.check_view3);
        leftButton = (TextView) findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        rightButton = (TextView) findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Every box is checked no matter the outcome, and the texts below are literal strings
        // rather than resources.
        checkView1.getCheckBoxEx().setChecked(true);
        checkView2.getCheckBoxEx().setChecked(true);
        checkView3.getCheckBoxEx().setChecked(true);
        checkView1.getTitleTextView().setText("考试未通过，罚10元");
        checkView2.getTitleTextView().setText("考试通过，奖10元");
        checkView3.getTitleTextView().setText("补考1次，额外罚10元");
        // Disabled so the user cannot toggle them, which keeps them display-only.
        checkView1.setEnabled(false);
        checkView2.setEnabled(false);
        checkView3.setEnabled(false);
        checkView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        checkView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        checkView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

        initData();
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both buttons take the same action, so either one closes the window.
        if (viewId == com.zenralia.phone.R.id.grn_change_dialog_left) {
            finish();
        } else if (viewId == com.zenralia.phone.R.id.grn_change_dialog_right) {
            finish();
        }
    }

    private void initData() {


    }


}
