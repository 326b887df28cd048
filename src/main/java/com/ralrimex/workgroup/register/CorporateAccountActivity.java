/*
 * Lets the signed-in user choose how to continue with an enterprise account, and shows how many
 * work groups that user already belongs to. onCreate binds the click handlers and publishes the
 * screen through the static instance, which onDestroy clears again. initView looks up the field
 * for the count and starts an asynchronous work-group query whose callback fills it in.
 * onViewClicked sends the two create options to BusinessRegisterActivity with an isNewEnterprise
 * flag, and sends the join option to WorkGroupListActivity.
 */
package com.ralrimex.workgroup.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrimex.workgroup.activity.BusinessRegisterActivity;
import com.ralrimex.workgroup.activity.WorkGroupListActivity;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

import java.util.List;

public class CorporateAccountActivity extends FromBaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null while no instance of this screen is
     * alive.
     */
    public static CorporateAccountActivity instance;

    private TextView numText;

    @Override
    protected int layoutResID() {
        return R.layout.activity_corporate_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Only clear when the field still points here; a newer instance created before this one is
        // destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        numText = (TextView) findViewById(R.id.tv_num);
        LogicHttpImpl.create(this).QueryUserWorkGroups(MainApplication.getInstance().getCurrentUser().getUsername(), false, new IInterFace.IQueryUserWorkGroupsLisenter() {
            @Override
            public void getResult(List<CompanyBean> companyBeanList) {
                // A null list leaves the count text as it was.
                if (companyBeanList != null) {
                    // Prefixing "" turns the int into text, because setText(int) would treat the
                    // number as a string resource id.
                    numText.setText("" + companyBeanList.size());
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void bindEvent() {

    }

    @OnClick({R.id.to_join_enterprise_layout, R.id.new_enterprise_layout, R.id.personal_use_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // New enterprise and personal use open the same register screen; only the
            // isNewEnterprise flag tells them apart, true here and false below.
            case R.id.new_enterprise_layout:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNewEnterprise", true);
                launcher(this, BusinessRegisterActivity.class, bundle);
                break;
            case R.id.personal_use_layout:
                bundle = new Bundle();
                bundle.putBoolean("isNewEnterprise", false);
                launcher(this, BusinessRegisterActivity.class, bundle);
                break;
            case R.id.to_join_enterprise_layout:
                // Joining goes through a plain Intent rather than launcher, passing the iscanback
                // and isRegister extras as booleans.
                Intent intent = new Intent(this, WorkGroupListActivity.class);
                intent.putExtra("iscanback", true);
                intent.putExtra("isRegister", true);
                startActivity(intent);
                break;
        }
    }
}
