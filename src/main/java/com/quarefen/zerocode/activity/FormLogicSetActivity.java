/*
 * Shows the logic settings for the form field held by ZeroCodeStore, unless the application
 * reports a first launch, in which case the screen closes at once. The must-edit row starts on rb2
 * when the view group's ismustedit attribute is "1" and on rb1 otherwise. The data-target row
 * opens FormDataTargetActivty, while the logic row only shows a notice.
 */
package com.quarefen.zerocode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeStore;
import com.quarefen.zerocode.views.CommonRadioGroup;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;

import debug.BaseApplication;

import java.util.Objects;

public class FormLogicSetActivity extends BaseActivity implements View.OnClickListener{

    private CommonRadioGroup mustEditGroup;
    private ContactsTextView dataTargetView, autoCalcView, logicSetView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish alone does not end onCreate, so the return keeps the layout and views from being
        // set up on a first launch.
        if(BaseApplication.getInstance().isFirstLaunch()){
            finish();
            return ;
        }

        setBodyLayout(R.layout.zc_form_logic_set_activity_layout).setPadding(0, getTopBarHeight(), 0, 0);
        initViews();
    }

    private void initViews(){
        mustEditGroup = (CommonRadioGroup) findViewById(R.id.must_edit);
        dataTargetView = (ContactsTextView) findViewById(R.id.data_target);
        autoCalcView = (ContactsTextView) findViewById(R.id.auto_calc);
        logicSetView = (ContactsTextView) findViewById(R.id.logic_set);

        // Objects.equals accepts a null attribute, which then selects rb1 like any value other
        // than "1".
        if(Objects.equals(ZeroCodeStore.getInstance().getViewGroups().getAttributes().getIsmustedit(), "1")){
            mustEditGroup.checkRadioButton(R.id.rb2);
        } else {
            mustEditGroup.checkRadioButton(R.id.rb1);
        }

        dataTargetView.setOnClickListener(this);
        autoCalcView.setOnClickListener(this);
        logicSetView.setOnClickListener(this);

        initBottomBar3();
    }

    private void initBottomBar3(){
        Button left = (Button) findViewById(R.id.bottom_left_btn);
        Button right = (Button) findViewById(R.id.bottom_right_btn);
        left.setText("取消");
        right.setText("保存");
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.data_target){
            // Opens the data-target screen on top of this one, which stays in the back stack.
            startActivity(new Intent(this, FormDataTargetActivty.class));
        } else if(id == R.id.auto_calc){

        } else if(id == R.id.logic_set){
            // The toast says this feature is not available in the current version.
            showToast("当前版本暂不支持此功能，敬请期待！",false);
        } else if(id == R.id.bottom_left_btn){
            // Cancel closes without writing the must-edit choice anywhere.
            finish();
        } else if(id == R.id.bottom_right_btn){

        }
    }
}
