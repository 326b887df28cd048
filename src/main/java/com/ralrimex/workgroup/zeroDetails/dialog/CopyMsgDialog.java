/*
 * Shows a dialog at the bottom of the screen whose hint is built from copyText. The left button
 * reports onCancel and closes. The right button reports onAffirm, puts copyText on the clipboard,
 * launches WeChat and closes. The listener is optional on both paths.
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
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.Listener.MsgDialogListener;

public class CopyMsgDialog extends Dialog {

    private MsgDialogListener listener;
    private String copyText;
    private TextView hintTitleView;

    /**
     * copyText serves twice: as the format argument of the hint title and as the text copied to
     * the clipboard.
     */
    public CopyMsgDialog(@NonNull Context context, MsgDialogListener listener,String copyText) {
        super(context, R.style.MapShowDialogStyle);
        this.listener = listener;
        this.copyText=copyText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and hint_title come from the message module's R, while the buttons use
        // com.zenralia.phone.R ids. All of these ids must resolve in this one layout.
        setContentView(com.ralrimex.wq.message.R.layout.dialog_copy_msg_layout);
        this.hintTitleView = findViewById(com.ralrimex.wq.message.R.id.hint_title);
        getWindow().setGravity(Gravity.BOTTOM);
        TextView leftButtonView = findViewById(R.id.dialog_left);
        TextView rightButtonView = findViewById(R.id.dialog_right);
        leftButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed; the dialog still dismisses.
                if (null != listener) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        rightButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onAffirm runs before the copy and the app launch, and dismiss runs last, so the
                // listener sees the dialog still showing.
                if (null != listener) {
                    listener.onAffirm();
                }
                NavigateUtil.copy(getContext(),copyText);
                NavigateUtil.startWechatApplication(getContext());
                dismiss();
            }
        });
        // copy_wechat_title is formatted with copyText as its argument. This must run after
        // hintTitleView has been found above.
        setHintTitle(getContext().getString(com.ralrimex.wq.message.R.string.copy_wechat_title,copyText));
    }


    /**
     * Works only once onCreate has run, which happens on the first show. Before that hintTitleView
     * is null. Returns this so calls can be chained.
     */
    public CopyMsgDialog setHintTitle(CharSequence msg) {
        hintTitleView.setText(msg);
        return this;
    }
}
