/*
 * Has no screen of its own: onCreate shows a blank view and opens the time picker for a result.
 * onActivityResult takes the first chosen time, loads the booking by bicode, writes the new date
 * plus start or end time and saves it. After a successful save it updates the reminder message in
 * the chat list, the message store and the cache. Each branch shown ends in finish().
 */
package com.ralrimex.inoutstock.timepickview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;

import java.util.Date;
import java.util.List;

/**
 * 闹钟：约客进店提醒的"推迟"（is_start_bell，起钟）和约客离店提醒的"延时"（收钟）走到此中转页面选一个时间。
 * 所选时间成为预约（bicode）新的开始或结束时间；保存成功后提醒消息（message_bean）按通知里的做法标为已处理
 * （extend1 "postpone" / "delayed"），其按钮置灰。
 */
public class TransferActivityForTimePicker extends Activity {

    /**
     * Request code for the picker; onActivityResult acts on the result code alone.
     */
    private static final int CHOICE_TIME = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A blank View is the content while the picker dialog sits on top.
        this.setContentView(new View(this));
        NavigateUtil.startTimePickDialog(this, CHOICE_TIME, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel or back from the picker closes this page without changing the booking.
        if (Activity.RESULT_OK != resultCode) {
            finish();
            return;
        }
        // The picker confirms only with a time chosen: its millis come first.
        final Date picked = new Date(Long.parseLong(data.getStringArrayListExtra("checktimearray").get(0)));
        // These are the extras of the Intent that opened this page, not of the picker's result.
        final Bundle extras = getIntent().getExtras();
        // getBoolean falls back to false when the extra is absent, so the end time is changed.
        final boolean isStartBell = extras.getBoolean("is_start_bell");
        IInOutStockImpl.getInstance(this).selectBespokeItemById(extras.getString("bicode"), true,
                new IInOutStockImpl.ISelectBespokeItemByDate() {
                    @Override
                    public void getResult(List<BespokingBean> bespokingBeanList) {
                        // With no booking found nothing is saved and the page just closes.
                        if (bespokingBeanList == null || bespokingBeanList.isEmpty()) {
                            finish();
                            return;
                        }
                        BespokingBean bespokingBean = bespokingBeanList.get(0);
                        // The picked instant is split in two: at 09:30 on some day, date gets that
                        // day as yyyy-MM-dd and stime or etime gets "09:30".
                        bespokingBean.setDate(DateUtil.getDateString(picked, "yyyy-MM-dd"));
                        if (isStartBell) {
                            bespokingBean.setStime(DateUtil.getDateString(picked, "HH:mm"));
                        } else {
                            bespokingBean.setEtime(DateUtil.getDateString(picked, "HH:mm"));
                        }
                        IInOutStockImpl.getInstance(TransferActivityForTimePicker.this).updateBespokeItem(bespokingBean,
                                true, new IInOutStockImpl.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean isOk) {
                                        if (isOk) {
                                            // The launching Intent must carry message_bean;
                                            // without it setExtend1 is called on null.
                                            MessageBean message = (MessageBean) extras.getSerializable("message_bean");
                                            message.setExtend1(isStartBell ? "postpone" : "delayed");
                                            // The in-memory chat list is updated first, then the
                                            // extend1 column is stored, then the cache for the
                                            // sender and tcid is refreshed.
                                            InitMessageDatas.getmRefreshChatListLisenter().updateItem(message);
                                            MessageDao.getInstance().update(message, "extend1");
                                            InitMessageDatas.forceXxtxMessageRefreshCache(message.getUid(),
                                                    message.getTcid(), 2);
                                        }
                                        // Runs whether or not the save succeeded; a failed save
                                        // leaves the message unchanged.
                                        finish();
                                    }
                                });
                    }
                });
    }
}
