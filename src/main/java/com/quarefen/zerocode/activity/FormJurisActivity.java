/*
 * Edits four form permissions (add, delete, modify and share) on the Jurisdiction taken from
 * ZeroCodeStore. Each permission has a CommonRadioGroup: rb1 means "all" and rb2 means "part" with
 * a comma-separated list of usernames. Tapping rb2 opens the multi-member picker with request code
 * 5001 to 5004. onActivityResult stores the joined usernames, marks that permission "part" and
 * calls refreshSelections to redraw all four groups. Confirm copies each group's checked choice
 * into its detail and passes the jurisdiction to setOperateJurisdiction. onCreate must call
 * initViews before refreshSelections, because the group fields are assigned there.
 */
package com.quarefen.zerocode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeStore;
import com.quarefen.zerocode.beans.Jurisdiction;
import com.quarefen.zerocode.views.CommonRadioGroup;
import com.ralrimex.workgroup.RouterProvider;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;

import java.util.List;

/**
 * 员工权限
 */
public class FormJurisActivity extends BaseActivity implements View.OnClickListener {
    private ContactsTextView lookView;

    /**
     * Permission model from the store. refreshSelections reads all four details, and the picker
     * results and confirm write to them.
     */
    private Jurisdiction jurisdiction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTopBarTitle("设置员工权限");
        setBodyLayout(R.layout.zc_form_juri_activity_layout).setPadding(0, getTopBarHeight(), 0, 0);
        jurisdiction = ZeroCodeStore.getInstance().getJurisdiction();
        initViews();
        refreshSelections();
    }

    /**
     * For each detail, a null detail or an empty type leaves its group untouched. "all" checks
     * rb1. Any other type checks rb2 and relabels it with the number of entries in the phone
     * string.
     */
    private void refreshSelections() {
        if(jurisdiction.getEditAdd() != null){
            Jurisdiction.Detail detail = jurisdiction.getEditAdd();
            if(!TextUtils.isEmpty(detail.getType())){
                if(detail.getType().equals("all")){
                    editAddGroup.checkRadioButton(R.id.rb1);
                }else {
                    editAddGroup.checkRadioButton(R.id.rb2);
                    int count = 0;
                    String phone = detail.getPhone();
                    if(!TextUtils.isEmpty(phone)){
                        // Example: phone "u1,u2,u3" splits into 3 entries, so the label becomes
                        // "部分3人". Null or empty phone gives 0. Because split drops trailing empty
                        // strings, "u1," counts as 1.
                        count = phone.split(",").length;
                    }
                    editAddGroup.setRb2Text("部分"+count+"人");
                }
            }
        }
        if(jurisdiction.getDelete() != null){
            Jurisdiction.Detail detail = jurisdiction.getDelete();
            if(!TextUtils.isEmpty(detail.getType())){
                if(detail.getType().equals("all")){
                    deleteGroup.checkRadioButton(R.id.rb1);
                }else {
                    deleteGroup.checkRadioButton(R.id.rb2);
                    int count = 0;
                    String phone = detail.getPhone();
                    if(!TextUtils.isEmpty(phone)){
                        count = phone.split(",").length;
                    }
                    deleteGroup.setRb2Text("部分"+count+"人");
                }
            }
        }
        if(jurisdiction.getEditModify() != null){
            Jurisdiction.Detail detail = jurisdiction.getEditModify();
            if(!TextUtils.isEmpty(detail.getType())){
                if(detail.getType().equals("all")){
                    modifyGroup.checkRadioButton(R.id.rb1);
                }else {
                    modifyGroup.checkRadioButton(R.id.rb2);
                    int count = 0;
                    String phone = detail.getPhone();
                    if(!TextUtils.isEmpty(phone)){
                        count = phone.split(",").length;
                    }
                    modifyGroup.setRb2Text("部分"+count+"人");
                }
            }
        }
        if(jurisdiction.getShare() != null){
            Jurisdiction.Detail detail = jurisdiction.getShare();
            if(!TextUtils.isEmpty(detail.getType())){
                if(detail.getType().equals("all")){
                    shareGroup.checkRadioButton(R.id.rb1);
                }else {
                    shareGroup.checkRadioButton(R.id.rb2);
                    int count = 0;
                    String phone = detail.getPhone();
                    if(!TextUtils.isEmpty(phone)){
                        count = phone.split(",").length;
                    }
                    shareGroup.setRb2Text("部分"+count+"人");
                }
            }
        }
    }

    /**
     * Declared here but assigned in initViews, which must run before refreshSelections or onClick
     * use them.
     */
    private CommonRadioGroup editAddGroup;
    private CommonRadioGroup deleteGroup;
    private CommonRadioGroup modifyGroup;
    private CommonRadioGroup shareGroup;

    private void initViews() {
        editAddGroup = (CommonRadioGroup) findViewById(R.id.editadd);
        deleteGroup = (CommonRadioGroup) findViewById(R.id.delete);
        modifyGroup = (CommonRadioGroup) findViewById(R.id.modify);
        shareGroup = (CommonRadioGroup) findViewById(R.id.share);
        lookView = (ContactsTextView) findViewById(R.id.look);
        lookView.setOnClickListener(this);
        // Only the rb2 click opens the picker. The request code tells onActivityResult which
        // permission the chosen members belong to.
        editAddGroup.getRb2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterProvider.getInstance().createRouter().startMultiChoiceMemberListActivity(FormJurisActivity.this, 5001, null, null, null, false);
            }
        });
        deleteGroup.getRb2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterProvider.getInstance().createRouter().startMultiChoiceMemberListActivity(FormJurisActivity.this, 5002, null, null, null, false);
            }
        });
        modifyGroup.getRb2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterProvider.getInstance().createRouter().startMultiChoiceMemberListActivity(FormJurisActivity.this, 5003, null, null, null, false);
            }
        });
        shareGroup.getRb2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterProvider.getInstance().createRouter().startMultiChoiceMemberListActivity(FormJurisActivity.this, 5004, null, null, null, false);
            }
        });
        setupBottomButtons();
    }

    private void setupBottomButtons() {
        Button leftButton = (Button) findViewById(R.id.bottom_left_btn);
        Button rightButton = (Button) findViewById(R.id.bottom_right_btn);
        leftButton.setText("取消");
        rightButton.setText("确认");
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.look) {
            startActivity(new Intent(this, FormJurisLookActivity.class));
        } else if (id == R.id.bottom_left_btn) {
            finish();
        } else if (id == R.id.bottom_right_btn) {

            // A checked id above 0 counts as a selection; otherwise the detail is left as it was.
            // rb1 sets "all" and clears the phone list. rb2 sets "part" and keeps the list filled
            // in by the picker. These steps use the detail without a null check, so all four
            // details are expected to exist.
            int checkedId = editAddGroup.getCheckedId();
            if(checkedId > 0){
                Jurisdiction.Detail detail = jurisdiction.getEditAdd();
                detail.setType(checkedId == R.id.rb1 ? "all" : "part");
                if(checkedId == R.id.rb1){
                    detail.setPhone(null);
                }
            }

            int checkedId2 = deleteGroup.getCheckedId();
            if(checkedId2 > 0){
                Jurisdiction.Detail detail = jurisdiction.getDelete();
                detail.setType(checkedId2 == R.id.rb1 ? "all" : "part");
                if(checkedId2 == R.id.rb1){
                    detail.setPhone(null);
                }
            }

            int checkedId3 = modifyGroup.getCheckedId();
            if(checkedId3 > 0){
                Jurisdiction.Detail detail = jurisdiction.getEditModify();
                detail.setType(checkedId3 == R.id.rb1 ? "all" : "part");
                if(checkedId3 == R.id.rb1){
                    detail.setPhone(null);
                }
            }

            int checkedId4 = shareGroup.getCheckedId();
            if(checkedId4 > 0){
                Jurisdiction.Detail detail = jurisdiction.getShare();
                detail.setType(checkedId4 == R.id.rb1 ? "all" : "part");
                if(checkedId4 == R.id.rb1){
                    detail.setPhone(null);
                }
            }

            // Only confirm passes the jurisdiction to the store.
            ZeroCodeStore.getInstance().setOperateJurisdiction(jurisdiction);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results returned with RESULT_OK are applied. If the picker is cancelled, the detail
        // keeps its previous type and list.
        if(resultCode == Activity.RESULT_OK){
            // Request codes map to details as follows: 5001 add, 5002 delete, 5003 modify, 5004
            // share. The phone list is replaced as a whole, not merged.
            if(requestCode == 5001){
                jurisdiction.getEditAdd().setPhone(joinUsernames(data));
                jurisdiction.getEditAdd().setType("part");
                refreshSelections();
            }else if(requestCode == 5002){
                jurisdiction.getDelete().setPhone(joinUsernames(data));
                jurisdiction.getDelete().setType("part");
                refreshSelections();
            }else if(requestCode == 5003){
                jurisdiction.getEditModify().setPhone(joinUsernames(data));
                jurisdiction.getEditModify().setType("part");
                refreshSelections();
            }else if(requestCode == 5004){
                jurisdiction.getShare().setPhone(joinUsernames(data));
                jurisdiction.getShare().setType("part");
                refreshSelections();
            }
        }
    }

    /**
     * Reads the ChoiceMemberBean from "list_memberbean" and adds each username followed by a
     * comma, then strips the final comma. For example, "u1," then "u1,u2," becomes "u1,u2". A
     * missing bean, a null list or an empty list returns "", which refreshSelections counts as 0
     * people. data must not be null.
     */
    private String joinUsernames(Intent data){
        String usernames = "";
        ChoiceMemberBean choiceMemberBean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
        if(choiceMemberBean != null){
            List<MemberBean> choiceBeans = choiceMemberBean.getChoiceBeans();
            if(choiceBeans != null){
                for(MemberBean bean : choiceBeans){
                    usernames += bean.getUsername() + ",";
                }
                if(usernames.endsWith(",")){
                    usernames = usernames.substring(0,usernames.length()-1);
                }
            }
        }
        return usernames;
    }
}
