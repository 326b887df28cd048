/*
 * Screen that only inflates the visiting-record layout and has no state or logic of its own.
 */
package com.ralrimex.workgroup.customerLbrary.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralrimex.wq.message.R;

public class VisitingRecordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visiting_record);
    }
}
