/*
 * An invisible activity that chains two screens. It first opens the multi-choice member list for
 * the store from its extras, using request 9988. When that returns OK, it passes the chosen
 * members and the store to the collective-send screen under request 1001. It finishes when that
 * second screen returns OK, or when any step returns a result other than OK.
 */
package com.ralrimex.workgroup.redpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.utils.NavigateUtil;

import java.util.List;

/**
 * 点击集体送红包时
 */
public class TransparentActivityForCollectiveSendRedBag extends Activity {

    private StoreBean storeBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));

        //对页面初始化
        Bundle bnd = this.getIntent().getExtras();
        // The store is kept in a field because it is needed again to launch the second screen.
        storeBean = (StoreBean) bnd.getSerializable("store_bean");

        //跳转到成员列表选择界面
        NavigateUtil.startMultiChoiceMemberListActivity(this, 9988, null,storeBean, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK) {
            switch(requestCode) {
                case 9988:
                    ChoiceMemberBean handleMembers = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
                    // The chosen members come from the choice list of the returned
                    // ChoiceMemberBean.
                    List<MemberBean> memberList =  handleMembers.getChoiceBeans();
                    //跳转到集体送红包界面
                    NavigateUtil.startCollectiveSendRedBagActivity(TransparentActivityForCollectiveSendRedBag.this,storeBean, memberList,1001);
                    break;

                case 1001:
                    this.finish();
                    break;

                default:break;
            }
        }
        else {
            this.finish();
        }
    }
}
