/*
 * Shows a dialog at the bottom of the screen with a title taken from message, a content line and
 * two buttons. The setters return this so they can be chained. The left button reports onCancel
 * and then dismisses. The right button reports onAffirm only, so the caller must dismiss. Every
 * setter touches views found in onCreate, so it must be called after the first show.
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
import com.ralrimex.workgroup.zeroDetails.Listener.MsgDialogListener;

public class PromptPopupMsgDialog extends Dialog {
    private MsgDialogListener listener;
    private String message;

    private TextView hintTitleView, hintContentView, leftButtonView, rightButtonView;

    public PromptPopupMsgDialog(@NonNull Context context, String message, MsgDialogListener listener) {
        super(context, R.style.MapShowDialogStyle);
        this.listener = listener;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ralrimex.wq.message.R.layout.dialog_peompt_msg_layout);
        this.hintTitleView = findViewById(com.ralrimex.wq.message.R.id.hint_title);

        getWindow().setGravity(Gravity.BOTTOM);
        this.leftButtonView = findViewById(R.id.dialog_left);
        // hint_content and both buttons use com.zenralia.phone.R ids inside a layout from the message
        // module's R. These ids must exist in that layout.
        this.hintContentView = findViewById(R.id.hint_content);
        this.rightButtonView = findViewById(R.id.dialog_right);
        leftButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        rightButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the left button this does not dismiss, so the dialog stays open until the
                // listener closes it.
                if (null != listener) {
                    listener.onAffirm();
                }
            }
        });
        // The constructor's message becomes the title; the content line and the button labels keep
        // their layout text until the setters change them.
        setHintTitle(message);
    }


    public PromptPopupMsgDialog setHintTitle(CharSequence msg) {
        hintTitleView.setText(msg);
        return this;
    }

    /**
     * Like the other setters, this works only after onCreate; before that its field is null.
     */
    public PromptPopupMsgDialog setHintContent(CharSequence msg) {
        hintContentView.setText(msg);
        return this;
    }

    public PromptPopupMsgDialog setLeftButtonText(CharSequence msg) {
        leftButtonView.setText(msg);
        return this;
    }

    public PromptPopupMsgDialog setRightButtonText(CharSequence msg) {
        rightButtonView.setText(msg);
        return this;
    }
}
