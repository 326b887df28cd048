/*
 * Creates a team, styled as a bottom dialog, inside the company whose cid comes from the launching
 * intent. The user types a name and may pick a parent team through a chooser launched with request
 * code 1018; onActivityResult stores the chosen DepartmentBean. Submitting computes the new team's
 * level from the parent and sends an add request. On success it posts EventBus event 101,
 * optionally returns the created department, and finishes. Each add request is kept in
 * pendingRequests so onDestroy can cancel any still running.
 */
package com.ralrimex.workgroup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.DepartmentBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 新增团队
 */
public class AddDepartmentActivityDialog extends Activity {

    /**
     * Company ID read from the intent extra cid; an empty value finishes the activity.
     */
    private String cid;

    // 填写团队名称标题栏
    private TextView writeTeamLabel;
    // 填写团队名称内容
    private EditText writeTeamInput;
    // 上级团队标题栏
    private TextView superiorLeaderLabel;
    // 上级团队内容
    private TextView superiorLeaderInput;
    // 提交布局
    private LinearLayout submitLayout;

    // 请求CODE码
    private int requestCode = 0;
    // 上级团队ID
    private String superiorDepartmentId;
    // 上级团队实体对象
    private DepartmentBean superiorDepartment;
    // 需要关闭的请求集合
    public Set<Callback.Cancelable> pendingRequests = new HashSet<Callback.Cancelable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_add_department_activity_dialog_layout);
        writeTeamLabel = (TextView) findViewById(R.id.write_team_tv);
        writeTeamInput = (EditText) findViewById(R.id.write_team_et);
        superiorLeaderLabel = (TextView) findViewById(R.id.superior_department_leader_tv);
        superiorLeaderInput = (TextView) findViewById(R.id.superior_department_leader_et);
        submitLayout = (LinearLayout) findViewById(R.id.add_department_submit_layout);
        // Keeps the activity open when the user touches outside its window.
        setFinishOnTouchOutside(false);
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout layout = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
        // Width is 90 percent of the screen and the bottom margin is 80 units converted by
        // computeDimension, e.g. a 720-pixel-wide screen gives 648 pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(params);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        cid = getIntent().getStringExtra("cid");
        // A non-zero requestCode means the caller wants the created department back through
        // setResult; zero skips that.
        requestCode = getIntent().getIntExtra("requestCode", 0);
        if (TextUtils.isEmpty(cid)) {
            finish();
        }
        writeTeamInput.setOnClickListener(clickListener);
        superiorLeaderInput.setOnClickListener(clickListener);
        submitLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every tracked request so no reply is handled for a destroyed activity, then
        // empties the set.
        if (pendingRequests.size() > 0) {
            Iterator<Callback.Cancelable> it = pendingRequests.iterator();
            while (it.hasNext()) {
                it.next().cancel();
            }
            pendingRequests.clear();
        }
    }


    /**
     * 注册需要关闭的请求
     *
     * @param request
     */
    protected void trackRequest(Callback.Cancelable request) {
        // Null requests are ignored, and because the set is a HashSet, adding the same request
        // twice has no extra effect.
        if (pendingRequests != null && request != null) {
            pendingRequests.add(request);
        }
    }

    /**
     * 点击监听
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.superior_department_leader_et) { // 选择上级团队
                // Opens the single-choice team picker with request code 1018, which
                // onActivityResult matches.
                NavigateUtil.startSingleChoiceDepartment(
                        AddDepartmentActivityDialog.this,
                        1018,
                        false);
            } else if (id == R.id.add_department_submit_layout) { // 提交
                String departmentName = writeTeamInput.getText().toString();
                if (TextUtils.isEmpty(departmentName)) {
                    writeTeamInput.setError(getString(R.string.parameter_null, getString(R.string.team_name)));
                    return;
                }
                // Level defaults to 1 for a top-level team; a parent at level 2 gives the new team
                // level 3. The parent's eoid replaces the ID stored when it was picked.
                String level = "1";
                if (superiorDepartment != null) {
                    superiorDepartmentId = superiorDepartment.getEoid();
                    String superLevel = superiorDepartment.getLevel();
                    if (!TextUtils.isEmpty(superLevel)) {
                        level = String.valueOf(Integer.parseInt(superLevel) + 1);
                    }
                }
                Callback.Cancelable addDepartmentRequest = LogicHttpImpl
                        .create(AddDepartmentActivityDialog.this).addDepartment(cid, superiorDepartmentId, level, departmentName, true, new IInterFace.IAddDepartmentLisenter() {

                            @Override
                            public void getResult(DepartmentBean department, String postData) {

                                if (department != null) {
                                    // setResult gets requestCode as its result code, so the caller
                                    // receives the same number it passed in.
                                    if (requestCode != 0) {// 添加团队
                                        Intent intent = new Intent();
                                        intent.putExtra(
                                                "department_bean",
                                                department);
                                        setResult(requestCode, intent);
                                    }
                                    // Posted on every successful add, whether or not a result is
                                    // returned.
                                    EventBus.getDefault().post(new EventBusBean(101));
                                    finish();
                                }

                            }
                        });
                // Tracked so onDestroy can cancel it if the activity closes before the reply.
                trackRequest(addDepartmentRequest);
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择上级团队返回
        if (requestCode == 1018 && data != null) {
            // Only results for 1018 that carry data are used; the bean's ID, its name and the bean
            // itself are kept for the submit step.
            DepartmentBean department = (DepartmentBean) data
                    .getSerializableExtra("department_bean");
            superiorDepartmentId = department.getId();
            superiorLeaderInput.setText(department.getName());
            superiorDepartment = department;
        }
    }
}
