/*
 * Edits the "look" permissions of the Jurisdiction held by ZeroCodeStore through five
 * CommonRadioGroup rows, where rb1 means type "all" and rb2 means type "part" with a comma-joined
 * list of usernames stored through setPhone. onCreate fetches the Jurisdiction, binds the views,
 * and then refreshRadioStates paints each row from its Detail. Tapping a row's rb2 opens a
 * multi-choice member picker with request codes 5001 to 5005, and onActivityResult writes the
 * picked usernames into the matching Detail and repaints. Checking a row clears the rows it
 * conflicts with, on screen and in the Detail, and the confirm button turns the final radio states
 * into types before handing the object to setLookJurisdiction.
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

import java.util.List;

public class FormJurisLookActivity extends BaseActivity implements View.OnClickListener{

    /**
     * One row per look scope; each row exposes rb1 and rb2 and reports a checked id, which onClick
     * converts into a Detail type.
     */
    private CommonRadioGroup allGroup;
    private CommonRadioGroup selfGroup;
    private CommonRadioGroup lowerLevelGroup;
    private CommonRadioGroup allConsumerGroup;
    private CommonRadioGroup ownerConsumerGroup;

    /**
     * Shared by every check listener and by onActivityResult, which change its Details in place;
     * the store is only handed it when the confirm button calls setLookJurisdiction.
     */
    private Jurisdiction jurisdiction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getTopBar().setTopBarTitle("设置员工权限");
        setBodyLayout(R.layout.zc_form_juri_look_activity_layout).setPadding(0, getTopBarHeight(), 0, 0);

        // Fetched once here; the check listeners and the confirm step call the Detail getters
        // without null checks, while refreshRadioStates checks each one.
        jurisdiction = ZeroCodeStore.getInstance().getJurisdiction();

        // initViews must run first because refreshRadioStates uses the group fields it assigns.
        initViews();
        refreshRadioStates();
    }

    /**
     * Paints each row from its Detail: a null Detail or empty type leaves the row as it is, "all"
     * checks rb1, and any other type checks rb2 and relabels it with the number of comma-separated
     * usernames. Runs at start-up and again after every picker result.
     */
    private void refreshRadioStates(){
        if(jurisdiction.getLookAll() != null){
            Jurisdiction.Detail lookAll = jurisdiction.getLookAll();
            if(!TextUtils.isEmpty(lookAll.getType())){
                // Only the exact string "all" selects rb1; "part", or any other non-empty value,
                // falls through to rb2.
                if(lookAll.getType().equals("all")){
                    allGroup.checkRadioButton(R.id.rb1);
                } else {
                    allGroup.checkRadioButton(R.id.rb2);
                    String phone = lookAll.getPhone();
                    int count = 0;
                    if(!TextUtils.isEmpty(phone)){
                        // Counts entries by splitting on commas, e.g. "amy,ben,cal" gives 3 and
                        // the label becomes 部分3人; an empty or null value keeps the count at 0.
                        // split drops trailing empty pieces, so "amy," counts 1.
                        count = phone.split(",").length;
                    }
                    allGroup.setRb2Text("部分" + count + "人");
                }
            }
        }

        // Same rule as above, applied to the self row.
        if(jurisdiction.getLookSelf() != null){
            Jurisdiction.Detail lookSelf = jurisdiction.getLookSelf();
            if(!TextUtils.isEmpty(lookSelf.getType())){
                if(lookSelf.getType().equals("all")){
                    selfGroup.checkRadioButton(R.id.rb1);
                } else {
                    selfGroup.checkRadioButton(R.id.rb2);
                    String phone = lookSelf.getPhone();
                    int count = 0;
                    if(!TextUtils.isEmpty(phone)){
                        count = phone.split(",").length;
                    }
                    selfGroup.setRb2Text("部分" + count + "人");
                }
            }
        }

        // The lower-level, all-consumer and owner-consumer rows below repeat the same rule with
        // their own Detail.
        if(jurisdiction.getLookLowerLevel() != null){
            Jurisdiction.Detail lookLowerLevel = jurisdiction.getLookLowerLevel();
            if(!TextUtils.isEmpty(lookLowerLevel.getType())){
                if(lookLowerLevel.getType().equals("all")){
                    lowerLevelGroup.checkRadioButton(R.id.rb1);
                } else {
                    lowerLevelGroup.checkRadioButton(R.id.rb2);
                    String phone = lookLowerLevel.getPhone();
                    int count = 0;
                    if(!TextUtils.isEmpty(phone)){
                        count = phone.split(",").length;
                    }
                    lowerLevelGroup.setRb2Text("部分" + count + "人");
                }
            }
        }

        if(jurisdiction.getLookAllConsumer() != null){
            Jurisdiction.Detail lookAllConsumer = jurisdiction.getLookAllConsumer();
            if(!TextUtils.isEmpty(lookAllConsumer.getType())){
                if(lookAllConsumer.getType().equals("all")){
                    allConsumerGroup.checkRadioButton(R.id.rb1);
                } else {
                    allConsumerGroup.checkRadioButton(R.id.rb2);
                    String phone = lookAllConsumer.getPhone();
                    int count = 0;
                    if(!TextUtils.isEmpty(phone)){
                        count = phone.split(",").length;
                    }
                    allConsumerGroup.setRb2Text("部分" + count + "人");
                }
            }
        }

        if(jurisdiction.getLookOwnerConsumer() != null){
            Jurisdiction.Detail lookownerConsumer = jurisdiction.getLookOwnerConsumer();
            if(!TextUtils.isEmpty(lookownerConsumer.getType())){
                if(lookownerConsumer.getType().equals("all")){
                    ownerConsumerGroup.checkRadioButton(R.id.rb1);
                } else {
                    ownerConsumerGroup.checkRadioButton(R.id.rb2);
                    String phone = lookownerConsumer.getPhone();
                    int count = 0;
                    if(!TextUtils.isEmpty(phone)){
                        count = phone.split(",").length;
                    }
                    ownerConsumerGroup.setRb2Text("部分" + count + "人");
                }
            }
        }



    }

    /**
     * Binds the five rows, wires each row's rb2 to the member picker and each row's check listener
     * to the exclusion rules, then sets up the bottom bar.
     */
    private void initViews(){
        allGroup = (CommonRadioGroup) findViewById(R.id.look_all);
        selfGroup = (CommonRadioGroup) findViewById(R.id.look_self);
        lowerLevelGroup = (CommonRadioGroup) findViewById(R.id.look_lowlevel);
        allConsumerGroup = (CommonRadioGroup) findViewById(R.id.look_allc);
        ownerConsumerGroup = (CommonRadioGroup) findViewById(R.id.look_mc);

        // Every tap on rb2 reopens the picker, even when rb2 is already checked; the request code
        // (5001 here) is how onActivityResult picks the Detail that receives the result, so these
        // codes must stay in step with its branches.
        allGroup.getRb2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterProvider.getInstance().createRouter().startMultiChoiceMemberListActivity(FormJurisLookActivity.this, 5001, null, null, null, false);
            }
        });

        selfGroup.getRb2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterProvider.getInstance().createRouter().startMultiChoiceMemberListActivity(FormJurisLookActivity.this, 5002, null, null, null, false);
            }
        });
        lowerLevelGroup.getRb2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterProvider.getInstance().createRouter().startMultiChoiceMemberListActivity(FormJurisLookActivity.this, 5003, null, null, null, false);
            }
        });
        allConsumerGroup.getRb2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterProvider.getInstance().createRouter().startMultiChoiceMemberListActivity(FormJurisLookActivity.this, 5004, null, null, null, false);
            }
        });
        ownerConsumerGroup.getRb2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterProvider.getInstance().createRouter().startMultiChoiceMemberListActivity(FormJurisLookActivity.this, 5005, null, null, null, false);
            }
        });

        // Checking the company-wide row clears all four other rows and nulls their type and phone,
        // so that scope excludes every other one.
        allGroup.setOnCheckChangeListener(new CommonRadioGroup.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(int checkedId) {
                selfGroup.clearSelection();
                lowerLevelGroup.clearSelection();
                allConsumerGroup.clearSelection();
                ownerConsumerGroup.clearSelection();

                jurisdiction.getLookSelf().setType(null);
                jurisdiction.getLookSelf().setPhone(null);

                jurisdiction.getLookLowerLevel().setType(null);
                jurisdiction.getLookLowerLevel().setPhone(null);

                jurisdiction.getLookAllConsumer().setType(null);
                jurisdiction.getLookAllConsumer().setPhone(null);

                jurisdiction.getLookOwnerConsumer().setType(null);
                jurisdiction.getLookOwnerConsumer().setPhone(null);
            }
        });

        // The self row clears the company-wide and both consumer rows but not the lower-level row,
        // so self and lower-level can be set together.
        selfGroup.setOnCheckChangeListener(new CommonRadioGroup.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(int checkedId) {
                allGroup.clearSelection();
                allConsumerGroup.clearSelection();
                ownerConsumerGroup.clearSelection();

                jurisdiction.getLookAll().setType(null);
                jurisdiction.getLookAll().setPhone(null);

                jurisdiction.getLookAllConsumer().setType(null);
                jurisdiction.getLookAllConsumer().setPhone(null);

                jurisdiction.getLookOwnerConsumer().setType(null);
                jurisdiction.getLookOwnerConsumer().setPhone(null);
            }
        });

        // Same exclusions as the self row, again leaving the self row alone.
        lowerLevelGroup.setOnCheckChangeListener(new CommonRadioGroup.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(int checkedId) {
                allGroup.clearSelection();
                allConsumerGroup.clearSelection();
                ownerConsumerGroup.clearSelection();

                jurisdiction.getLookAll().setType(null);
                jurisdiction.getLookAll().setPhone(null);

                jurisdiction.getLookAllConsumer().setType(null);
                jurisdiction.getLookAllConsumer().setPhone(null);

                jurisdiction.getLookOwnerConsumer().setType(null);
                jurisdiction.getLookOwnerConsumer().setPhone(null);
            }
        });

        // The all-consumer row clears the company-wide, self and lower-level rows but not the
        // owner-consumer row, so both consumer scopes can be set together.
        allConsumerGroup.setOnCheckChangeListener(new CommonRadioGroup.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(int checkedId) {
                allGroup.clearSelection();

                selfGroup.clearSelection();
                lowerLevelGroup.clearSelection();

                jurisdiction.getLookAll().setType(null);
                jurisdiction.getLookAll().setPhone(null);

                jurisdiction.getLookSelf().setType(null);
                jurisdiction.getLookSelf().setPhone(null);

                jurisdiction.getLookLowerLevel().setType(null);
                jurisdiction.getLookLowerLevel().setPhone(null);

            }
        });

        // Same exclusions as the all-consumer row.
        ownerConsumerGroup.setOnCheckChangeListener(new CommonRadioGroup.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(int checkedId) {
                allGroup.clearSelection();

                selfGroup.clearSelection();
                lowerLevelGroup.clearSelection();

                jurisdiction.getLookAll().setType(null);
                jurisdiction.getLookAll().setPhone(null);

                jurisdiction.getLookSelf().setType(null);
                jurisdiction.getLookSelf().setPhone(null);

                jurisdiction.getLookLowerLevel().setType(null);
                jurisdiction.getLookLowerLevel().setPhone(null);

            }
        });

        initBottomBar2();
    }

    /**
     * Labels the shared bottom bar as cancel (取消) and confirm (确认) and routes both buttons to
     * onClick.
     */
    private void initBottomBar2(){
        Button left = (Button) findViewById(R.id.bottom_left_btn);
        Button right = (Button) findViewById(R.id.bottom_right_btn);
        left.setText("取消");
        right.setText("确认");
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }
    /**
     * Cancel finishes without calling setLookJurisdiction; confirm rebuilds each Detail's type
     * from its row and then hands the object to the store.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.bottom_left_btn){
            finish();
        } else if(id ==R.id.bottom_right_btn){
            
            // A positive id means a button is checked: rb1 sets "all" and clears the usernames,
            // and rb2 sets "part" and keeps whatever usernames the picker last wrote. With no
            // selection, both fields become null. For example, rb2 checked after picking amy and
            // ben leaves type "part" and phone "amy,ben".
            int allید = allGroup.getCheckedId();
            if(allید > 0){
                Jurisdiction.Detail all = jurisdiction.getLookAll();
                all.setType(allید == R.id.rb1 ? "all": "part");
                if(allید == R.id.rb1){
                    all.setPhone(null);
                }
            } else {
                Jurisdiction.Detail all = jurisdiction.getLookAll();
                all.setType(null);
                all.setPhone(null);
            }

            // The remaining four rows follow the same conversion with their own Detail.
            int selfid = selfGroup.getCheckedId();
            if(selfid > 0){
                Jurisdiction.Detail self = jurisdiction.getLookSelf();
                self.setType(selfid == R.id.rb1 ? "all" : "part");
                if(selfid == R.id.rb1){
                    self.setPhone(null);
                }
            } else {
                Jurisdiction.Detail self = jurisdiction.getLookSelf();
                self.setType(null);
                self.setPhone(null);
            }

            int lowerLevelid = lowerLevelGroup.getCheckedId();
            if(lowerLevelid > 0){
                Jurisdiction.Detail lowerLevel = jurisdiction.getLookLowerLevel();
                lowerLevel.setType(lowerLevelid == R.id.rb1 ? "all" :"part");
                if(lowerLevelid == R.id.rb1){
                    lowerLevel.setPhone(null);
                }
            }else {
                Jurisdiction.Detail lowerLevel = jurisdiction.getLookLowerLevel();
                lowerLevel.setType(null);
                lowerLevel.setPhone(null);
            }

            int allConsumerid = allConsumerGroup.getCheckedId();
            if(allConsumerid > 0){
                Jurisdiction.Detail allConsumer = jurisdiction.getLookAllConsumer();
                allConsumer.setType(allConsumerid == R.id.rb1 ? "all" : "part");
                if(allConsumerid == R.id.rb1){
                    allConsumer.setPhone(null);
                }
            } else {
                Jurisdiction.Detail allConsumer = jurisdiction.getLookAllConsumer();
                allConsumer.setType(null);
                allConsumer.setPhone(null);
            }

            int ownConsumerid = ownerConsumerGroup.getCheckedId();
            if(ownConsumerid > 0){
                Jurisdiction.Detail ownConsumer = jurisdiction.getLookOwnerConsumer();
                ownConsumer.setType(ownConsumerid == R.id.rb1 ? "all" : "part");
                if(ownConsumerid == R.id.rb1){
                    ownConsumer.setPhone(null);
                }
            } else {
                Jurisdiction.Detail ownConsumer = jurisdiction.getLookOwnerConsumer();
                ownConsumer.setType(null);
                ownConsumer.setPhone(null);
            }

            // Runs only after all five rows are converted, so the store receives the complete set,
            // and then the screen closes.
            ZeroCodeStore.getInstance().setLookJurisdiction(jurisdiction);
            finish();
        }
    }

    /**
     * Ignores anything but RESULT_OK, so a cancelled picker leaves the Detail and the radio states
     * untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            // A result forces the row's type to "part" even when no one was picked; the usernames
            // are then an empty string and the label shows 0.
            if(requestCode == 5001){
                String names = extractSelectedNames(data);
                jurisdiction.getLookAll().setPhone(names);
                jurisdiction.getLookAll().setType("part");
                // Repaints all rows so that this row's rb2 shows as checked with the new count.
                refreshRadioStates();
            } else if(requestCode == 5002){
                String names = extractSelectedNames(data);
                jurisdiction.getLookSelf().setPhone(names);
                jurisdiction.getLookSelf().setType("part");
                refreshRadioStates();
            } else if(requestCode == 5003){
                String names = extractSelectedNames(data);
                jurisdiction.getLookLowerLevel().setPhone(names);
                jurisdiction.getLookLowerLevel().setType("part");
                refreshRadioStates();
            } else if(requestCode == 5004){
                String names = extractSelectedNames(data);
                jurisdiction.getLookAllConsumer().setPhone(names);
                jurisdiction.getLookAllConsumer().setType("part");
                refreshRadioStates();
            } else if(requestCode == 5005){
                String names = extractSelectedNames(data);
                jurisdiction.getLookOwnerConsumer().setPhone(names);
                jurisdiction.getLookOwnerConsumer().setType("part");
                refreshRadioStates();
            }
        }
    }

    /**
     * Joins with commas the usernames of the ChoiceMemberBean stored under "list_memberbean", e.g.
     * members amy and ben give "amy,ben,", which is trimmed to "amy,ben". A missing extra or a
     * null list returns "".
     */
    private String extractSelectedNames(Intent data) {
        String result = "";
        ChoiceMemberBean choiceMemberBean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
        if(choiceMemberBean != null){
            List<MemberBean> list = choiceMemberBean.getChoiceBeans();
            if(list != null){
                for(MemberBean bean : list){
                    String username = bean.getUsername();
                    result = result + username + ",";
                }
                // Strips only the final separator added by the loop; for an empty list the result
                // stays "" and this step is skipped.
                if(result.endsWith(",")){
                    result = result.substring(0, result.length() - 1);
                }
            }
        }
        return result;
    }
}
