/*
 * Shows the activity_corporate_account layout on a BaseActivity and does nothing else when
 * created.
 */
package com.ralrimex.workgroup.activity;

import android.os.Bundle;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.wq.message.R;

public class CorporateAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporate_account);

    }

}
