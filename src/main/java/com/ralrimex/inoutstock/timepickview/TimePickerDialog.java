/*
 * Dialog-style Activity that copies its Intent extras into the TimePickView and keeps copies of
 * the selections the view reports through its listener. On confirm it returns those copies plus
 * the picker's current day; on cancel it returns no data. The listener must be set before the user
 * taps confirm, because confirm only reads the lists the listener last stored.
 */
package com.ralrimex.inoutstock.timepickview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.inoutstock.R;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约时间选择框：上面选天，下面选时间格子。确定时返回选中的时间（checktimearray，毫秒数）、占用的时间段
 * （checktimepartarray）和所选的天（current_day）。
 */
public class TimePickerDialog extends Activity {

    private TimePicker mTimePicker;
    /**
     * Both lists start empty, so confirm is refused until the view has reported at least one time.
     */
    private ArrayList<String> mCheckTimes = new ArrayList<String>();
    private ArrayList<Integer> mCheckTimeParts = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_time_picker_dialog_layout);
        // Touching outside does not close it, which leaves cancel, confirm or the back key as the
        // ways out.
        setFinishOnTouchOutside(false);

        Intent intent = getIntent();
        String respokeId = intent.getStringExtra("respokeid");
        mTimePicker = (TimePicker) findViewById(R.id.time_picker);
        TimePickView timePickView = mTimePicker.getMonthView();
        timePickView.setContext(this);
        timePickView.setRespokeId(respokeId);
        // Missing extras fall back to total_hour 0, one-time choice false, edit type 0, start time
        // 0 and except_areadychoice_time true.
        timePickView.setTotalHour(intent.getFloatExtra("total_hour", 0));
        timePickView.setIsChocieOneTime(intent.getBooleanExtra("is_choice_one_time", false));
        timePickView.setEditTimeType(intent.getIntExtra("edit_time_type", 0));
        timePickView.setStartTime(intent.getLongExtra("start_time", 0L));
        timePickView.setIsExceptAreadyChoiceTime(intent.getBooleanExtra("except_areadychoice_time", true));
        timePickView.setBedId(intent.getStringExtra("bedid"));
        timePickView.setBeatucation(intent.getStringExtra("beatucation"));
        // getSerializableExtra gives null when store_bean is absent, so the view then receives a
        // null StoreBean.
        timePickView.setStoreBean((StoreBean) intent.getSerializableExtra("store_bean"));
        timePickView.setAreadyOccupyTimes(intent.getIntegerArrayListExtra("areadytimes"));
        // A booking with no time yet starts without the selection cached for it.
        if (respokeId != null && !intent.getBooleanExtra("ischoicetime", true)) {
            timePickView.deleteChoice(respokeId);
        }
        timePickView.setTimeListener(new TimePickView.onTimeCheckListener() {
            @Override
            public void onTime(List<String> data) {
                // The list is copied because putStringArrayListExtra needs an ArrayList, and the
                // copy is unaffected by later changes to the view's own list.
                mCheckTimes = new ArrayList<String>(data);
            }

            @Override
            public void onTimePart(List<Integer> list) {
                mCheckTimeParts = new ArrayList<Integer>(list);
            }
        });

        TextView cancelView = (TextView) findViewById(R.id.cancel);
        TextView confirmView = (TextView) findViewById(R.id.confirm);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data Intent is set, so the caller gets RESULT_CANCELED with null data.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the time list is checked, so checktimepartarray may go back empty.
                if (mCheckTimes.isEmpty()) {
                    Toast.makeText(TimePickerDialog.this, R.string.please_choice_time, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.putStringArrayListExtra("checktimearray", mCheckTimes);
                data.putIntegerArrayListExtra("checktimepartarray", mCheckTimeParts);
                // The day comes from the picker's current position, not from the chosen times.
                data.putExtra("current_day", mTimePicker.getCurrentDay());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
