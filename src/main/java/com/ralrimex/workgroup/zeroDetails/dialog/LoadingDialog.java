/*
 * Shows a loading dialog that cannot be cancelled, with a rotating image and an optional message.
 * onCreate builds the view and starts the rotation, show restarts it on each showing, and the
 * wrapped dismiss listener cancels it.
 */
package com.ralrimex.workgroup.zeroDetails.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

public class LoadingDialog extends Dialog {

    private TextView loadingTextView;
    private Animation rotateAnimation;
    /**
     * If this is empty, the text from the loading_dialog layout is kept.
     */
    private String message;

    public LoadingDialog(@NonNull Context context,String message) {
        super(context, R.style.LoadingDialog);
        this.message=message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingTextView = findViewById(R.id.tv_loading);
        // Back presses and outside touches do not close this dialog, so the caller must call
        // dismiss.
        setCancelable(false);
        ImageView loadingImageView = findViewById(R.id.iv_loading);
        // This replaces the transparent background set a few lines above, so the window ends up
        // with color_tm.
        getWindow().setBackgroundDrawableResource(R.color.color_tm);
        if(!StringUtils.isEmpty(message)){
            loadingTextView.setText(message);
        }
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim); //旋转动画
        LinearInterpolator interpolator = new LinearInterpolator(); //匀速
        rotateAnimation.setInterpolator(interpolator);
        loadingImageView.startAnimation(rotateAnimation);
    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate, so rotateAnimation is already set when
        // checked here. On later shows the animation starts again from the beginning.
        super.show();
        if (null != rotateAnimation){
            rotateAnimation.start();
        }
    }

    @Override
    public void setOnDismissListener(@Nullable final DialogInterface.OnDismissListener listener) {
        // The rotation is cancelled when the dialog is actually dismissed, before the listener
        // runs.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != rotateAnimation){
                    rotateAnimation.cancel();
                }
                // The wrapper is installed even when listener is null, so calling
                // setOnDismissListener(null) still cancels the rotation on dismiss.
                if (null != listener){
                    listener.onDismiss(dialog);
                }
            }
        });
    }
}
