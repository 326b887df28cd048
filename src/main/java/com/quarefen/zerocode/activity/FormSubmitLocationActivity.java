/*
 * Acts as a menu for where a submitted form is saved. The location, sort and set rows open
 * FormSubmitSaveLocationChoiceActivity, FormSubmitSortActivty and FormSubmitSetActivity, while the
 * style row only shows a notice. Both bottom buttons just finish, so this screen itself stores
 * nothing.
 */
package com.quarefen.zerocode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quarefen.zerocode.R;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;

public class FormSubmitLocationActivity extends BaseActivity implements View.OnClickListener{


    /**
     * The four tappable rows; all share this activity's onClick, which tells them apart by view
     * id.
     */
    private ContactsTextView submitLocationView, styleView, sortView, setView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title asks where forms are saved after users submit them.
        getTopBar().setTopBarTitle("设置用户提交表单后的保存位置");
        setBodyLayout(R.layout.zc_form_submit_location_activity_layout).setPadding(0, getTopBarHeight(), 0, 0);

        initViews();
    }

    private void initViews(){
        submitLocationView = (ContactsTextView) findViewById(R.id.submit_location);
        styleView = (ContactsTextView) findViewById(R.id.style);
        sortView = (ContactsTextView) findViewById(R.id.sort);
        setView = (ContactsTextView) findViewById(R.id.set);

        submitLocationView.setOnClickListener(this);
        styleView.setOnClickListener(this);
        sortView.setOnClickListener(this);
        setView.setOnClickListener(this);

        initBottomBar4();
    }

    private void initBottomBar4(){
        Button left = (Button) findViewById(R.id.bottom_left_btn);
        Button right = (Button) findViewById(R.id.bottom_right_btn);
        left.setText("取消");
        right.setText("确认");
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.submit_location){
            startActivity(new Intent(this, FormSubmitSaveLocationChoiceActivity.class));
        } else if(id == R.id.style){
            // The toast says this feature is not available in the current version.
            showToast("当前版本暂不支持此功能，敬请期待！",false);
        } else if(id == R.id.sort){
            startActivity(new Intent(this, FormSubmitSortActivty.class));
        } else if(id == R.id.set){
            startActivity(new Intent(this, FormSubmitSetActivity.class));
        } else if(id == R.id.bottom_left_btn){
            finish();
        } else if(id == R.id.bottom_right_btn){
            // Confirm behaves like cancel: each sub-screen is opened on its own, and nothing is
            // written back from here.
            finish();
        }
    }
}
