/*
 * Shows a share sheet at the bottom of the screen with up to four entries: WeChat share, WeChat
 * after reading, timeline share and timeline after reading, each with divider views. The
 * constructor flags, applied in onCreate, decide which entries and dividers are shown. All four
 * entries share one click listener, which has to tell them apart by the clicked view.
 */
package com.ralrimex.workgroup.zeroDetails.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenralia.phone.R;

import java.util.Objects;

public class ShareSpftTalkDialog extends Dialog {

    private View.OnClickListener clickListener;
    private TextView wechatShareView,wechatAfterReadingView,timelineShareView,timelineAfterReadingView;
    /**
     * All three flags default to true, and each constructor overrides only the ones it takes. The
     * two-flag constructor leaves readingMode true, and the readingMode constructor leaves both
     * visibility flags true.
     */
    private boolean wechatVisible = true, timelineVisible = true, readingMode = true;

    public ShareSpftTalkDialog(@NonNull Context context, View.OnClickListener clickListener) {
        super(context, R.style.MapShowDialogStyle);
        this.clickListener = clickListener;
    }

    public ShareSpftTalkDialog(@NonNull Context context, boolean readingMode, View.OnClickListener clickListener) {
        super(context, R.style.MapShowDialogStyle);
        this.clickListener = clickListener;
        this.readingMode = readingMode;
    }

    public ShareSpftTalkDialog(@NonNull Context context, boolean wechatVisible, boolean timelineVisible, View.OnClickListener clickListener) {
        super(context, R.style.MapShowDialogStyle);
        this.clickListener = clickListener;
        this.wechatVisible = wechatVisible;
        this.timelineVisible = timelineVisible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ralrimex.wq.message.R.layout.dialog_share_spft_talk);
        wechatShareView = findViewById(com.ralrimex.wq.message.R.id.item_share_wechat);
        wechatAfterReadingView = findViewById(com.ralrimex.wq.message.R.id.item_share_wechat_after_reading);
        timelineShareView = findViewById(com.ralrimex.wq.message.R.id.item_share_timeline);
        timelineAfterReadingView = findViewById(com.ralrimex.wq.message.R.id.item_share_timeline_after_reading);

        View wechatLinerView= findViewById(com.ralrimex.wq.message.R.id.item_share_wechat_liner);
        View wechatAfterReadingLinerView = findViewById(com.ralrimex.wq.message.R.id.item_share_wechat_after_reading_liner);
        View timelineLinerView = findViewById(com.ralrimex.wq.message.R.id.item_share_timeline_liner);

        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);

        // In reading mode each flag shows or hides its whole group. Example: the constructor
        // (context, true, false, listener) keeps the four WeChat views and hides the three
        // timeline views.
        if(readingMode){
            wechatAfterReadingView.setVisibility(wechatVisible?View.VISIBLE:View.GONE);
            wechatShareView.setVisibility(wechatVisible?View.VISIBLE:View.GONE);
            wechatLinerView.setVisibility(wechatVisible?View.VISIBLE:View.GONE);
            wechatAfterReadingLinerView.setVisibility(wechatVisible?View.VISIBLE:View.GONE);

            timelineLinerView.setVisibility(timelineVisible?View.VISIBLE:View.GONE);
            timelineShareView.setVisibility(timelineVisible?View.VISIBLE:View.GONE);
            timelineAfterReadingView.setVisibility(timelineVisible?View.VISIBLE:View.GONE);
        }else{
            wechatAfterReadingView.setVisibility(View.GONE);
            wechatAfterReadingLinerView.setVisibility(View.GONE);
            timelineAfterReadingView.setVisibility(View.GONE);
            timelineLinerView.setVisibility(View.GONE);
        }

        // The same listener gets each click with the clicked view, so it must branch on
        // view.getId(). Entries set to GONE cannot be clicked.
        wechatShareView.setOnClickListener(clickListener);
        wechatAfterReadingView.setOnClickListener(clickListener);
        timelineShareView.setOnClickListener(clickListener);
        timelineAfterReadingView.setOnClickListener(clickListener);
    }
}
