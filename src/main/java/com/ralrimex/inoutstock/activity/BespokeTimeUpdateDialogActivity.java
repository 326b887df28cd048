/*
 * Shows a dialog-style activity, anchored to the bottom of the screen, for changing the start and
 * end time of one booking record. onCreate reads the "bicode" and start-editable extras, sizes the
 * window, wires the clicks in initView, then fetches the record into mBespokingBean; every click
 * handler does nothing until that fetch has filled the bean. Times chosen on the pick screen come
 * back through onActivityResult and are written into the bean and the labels. The confirm button
 * sets the progress, sends the bean, and on success posts a refresh event and closes. Every
 * request handle goes into mHttpHandlers, and onDestroy cancels them.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 预约时间修改
 */
public class BespokeTimeUpdateDialogActivity extends Activity {

    private TextView mProductView;
    private TextView mStartClockView;
    private TextView mEndClockView;
    /**
     * Read once from the launching intent; when false, the start label gets no click listener, so
     * only the end time can change.
     */
    private boolean isCanBeModifiedStime;
    /**
     * Null until the fetch returns a non-empty list; each click handler returns early while it is
     * null.
     */
    private BespokingBean mBespokingBean;
    private String bicode;
    /**
     * Request codes that tell onActivityResult which label the returned time belongs to.
     */
    private static final int CHOICE_START_TIME = 1111;
    private static final int CHOICE_END_TIME = 2222;
    /**
     * Pending request handles, cancelled together in onDestroy so no callback writes into the
     * views after the activity is gone.
     */
    public Set<Callback.Cancelable> mHttpHandlers = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller must supply an extras bundle; a missing boolean extra reads as false and
        // makes the start time read-only.
        bicode = getIntent().getExtras().getString("bicode");
        isCanBeModifiedStime = getIntent().getExtras().getBoolean("is_can_be_modified_stime");

        View dialogView = LayoutInflater.from(this).inflate(R.layout.wc_bespoke_time_update_dialog_layout, null);
        setContentView(dialogView);
        // Integer arithmetic gives nine tenths of the screen width, e.g. 1080 * 9 / 10 = 972.
        int width = CustomViewUtil.getScreenWidth(this) * 9 / 10;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0, CustomViewUtil.computeDimension(this,80));
        dialogView.setLayoutParams(params);
        getWindow().setGravity(Gravity.BOTTOM);
        // Taps outside the window don't close it; only the left button or a successful update
        // finishes the activity.
        setFinishOnTouchOutside(false);

        initView();

        selectBespokeItemById();
    }

    private void initView(){
        mProductView = (TextView) findViewById(R.id.project);
        mStartClockView = (TextView) findViewById(R.id.start_clock);
        mEndClockView = (TextView) findViewById(R.id.end_clock);
        if(!isCanBeModifiedStime){
            mStartClockView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
        }
        else{
            mStartClockView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
            mStartClockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mBespokingBean == null){
                        return;
                    }
                    // The start picker gets 1 and 0L, while the end picker gets 2 and the current
                    // start moment, so the two pickers receive different inputs.
                    NavigateUtil.startTimePickDialog(BespokeTimeUpdateDialogActivity.this, CHOICE_START_TIME,
                            mBespokingBean.getBicode(), 1, 0L);
                }
            });

        }

        findViewById(R.id.button_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.button_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBespokingBean == null){
                    return;
                }
                updateBespokeItem();
            }
        });

        mEndClockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBespokingBean == null){
                    return;
                }
                // Joins the bean's date and start time with a space and parses them with the
                // "yyyy-MM-dd HH:mm" pattern to get the start as a long value.
                NavigateUtil.startTimePickDialog(BespokeTimeUpdateDialogActivity.this, CHOICE_END_TIME,
                        mBespokingBean.getBicode(), 2, DateUtil.getLongTime(mBespokingBean.getDate()+" "+mBespokingBean.getStime(), "yyyy-MM-dd HH:mm"));
            }
        });

    }

    private void selectBespokeItemById(){
        // Only the first element of the returned list is used; an empty or null list leaves the
        // bean null and the labels unchanged.
        Callback.Cancelable cancelable = IInOutStockImpl.getInstance(this).selectBespokeItemById(bicode,true,new IInOutStockImpl.ISelectBespokeItemByDate() {
            @Override
            public void getResult(List<BespokingBean> bespokingBeanList) {
                if(bespokingBeanList != null && bespokingBeanList.size() > 0) {
                    mBespokingBean = bespokingBeanList.get(0);
                    mProductView.setText(mBespokingBean.getItemsname());
                    mStartClockView.setText(mBespokingBean.getStime());
                    mEndClockView.setText(mBespokingBean.getEtime());
                }
            }
        });
        addHttpHandler(cancelable);
    }

    private void updateBespokeItem(){
        // The progress is set on the shared bean before sending, so it stays changed even if the
        // update fails.
        mBespokingBean.setProgress("2");
        Callback.Cancelable cancelable = IInOutStockImpl.getInstance(this).updateBespokeItem(mBespokingBean,true,new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isOk) {
                if(isOk) {
                    // A plain string event tells other subscribers to refresh; on failure a toast
                    // is shown and the dialog stays open, so the user can try again.
                    EventBus.getDefault().post("REFRESH_BUSINESS_FACT_INBUSINESS");
                    finish();
                }else{
                    Toast.makeText(BespokeTimeUpdateDialogActivity.this, ResourceUtil.getStringById(R.string.modify_failure),Toast.LENGTH_SHORT).show();
                }
            }
        });
        addHttpHandler(cancelable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the bean and the labels as they were.
        if (Activity.RESULT_OK != resultCode){
            return;
        }
        switch (requestCode) {
            case CHOICE_START_TIME:
                // The picker returns timestamps as strings in "checktimearray"; only the first
                // entry is read and parsed as milliseconds.
                List<String> stringList1 = data.getStringArrayListExtra("checktimearray");
                if(stringList1.size() <= 0){
                    break;
                }
                Date date1 = new Date(Long.parseLong(stringList1.get(0).toString()));
                String stime = DateUtil.getDateString(date1,"HH:mm");
                String sTimeHm = DateUtil.getDateString(date1,"yyyy-MM-dd");
                // Each pick overwrites the bean's single date field, so whichever time was picked
                // last sets the booking date.
                mBespokingBean.setDate(sTimeHm);
                mBespokingBean.setStime(stime);
                mStartClockView.setText(stime);

                break;
            case CHOICE_END_TIME:
                List<String> stringList2 = data.getStringArrayListExtra("checktimearray");
                if(stringList2.size() <= 0){
                    break;
                }
                Date date2 = new Date(Long.parseLong(stringList2.get(0).toString()));
                String etime = DateUtil.getDateString(date2,"HH:mm");
                String eTimeHm = DateUtil.getDateString(date2,"yyyy-MM-dd");
                mBespokingBean.setDate(eTimeHm);
                mBespokingBean.setEtime(etime);
                mEndClockView.setText(etime);

                break;
        }
    }
    /**
     * Null handles are skipped, so a request that returned no handle is simply not tracked.
     */
    protected void addHttpHandler(Callback.Cancelable handler) {
        if (mHttpHandlers != null && handler != null) {
            mHttpHandlers.add(handler);
        }
    }
    @Override
    protected void onDestroy() {
        // Cancels every tracked request, then empties the set before the base class tears down.
        if (mHttpHandlers.size() > 0) {
            for (Callback.Cancelable cancelable : mHttpHandlers) {
                cancelable.cancel();
            }
            mHttpHandlers.clear();
        }
        super.onDestroy();
    }

}
