/*
 * Shows a full-window text editor that opens with the "textstring" extra and, on confirm, returns
 * the edited text under the same key with RESULT_OK. Close and cancel play the exit animation
 * without setting a result. The window slides up from the bottom and fades in over 200 ms, and it
 * slides down and fades out before finish.
 */
package com.ralrimex.workgroup.softtalk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.wq.message.R;

public class FullScreenEditSoftActivity extends Activity {
    private View decorView;
    private AnimatorSet animatorSet = new AnimatorSet();

    /**
     * The decor view slides from its measured height to zero while its alpha goes from 0 to 1,
     * both over 200 ms.
     */
    private void playEnterAnimation() {
        AnimatorSet set = animatorSet;
        Animator objectAnimator = ObjectAnimator.ofFloat(decorView, "translationY",
                new float[]{decorView.getMeasuredHeight(), 0f}).setDuration(200);
        Animator alph = ObjectAnimator.ofFloat(decorView, "alpha", new float[]{0f, 1f}).setDuration(200);
        set.playTogether(objectAnimator, alph);
        animatorSet.start();
    }

    /**
     * Plays on a new AnimatorSet, so the enter animators are not replayed. The listener is added
     * after start, but it still fires because the set ends later on the UI thread.
     */
    private void playExitAnimation() {
        animatorSet = new AnimatorSet();
        AnimatorSet set = animatorSet;
        Animator objectAnimator = ObjectAnimator.ofFloat(decorView, "translationY",
                new float[]{0f, decorView.getMeasuredHeight()}).setDuration(200);
        Animator alph = ObjectAnimator.ofFloat(decorView, "alpha", new float[]{1f, 0f}).setDuration(200);
        set.playTogether(objectAnimator, alph);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set and applied after the views are found; a null or empty
        // extra leaves the field empty.
        String str = getIntent().getStringExtra("textstring");
        setContentView(R.layout.fullscreeneditsfot_layout);
        decorView = getWindow().getDecorView();
        ((ImageView) findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playExitAnimation();
            }
        });
        TextView mCancel = (TextView) findViewById(com.quarefen.zerocode.R.id.cancel);
        TextView mconfirm = (TextView) findViewById(R.id.confirm);
        final EditText editText = (EditText) findViewById(R.id.editText);
        if(!TextUtils.isEmpty(str)){
            editText.setText(str);
            // Places the cursor after the last character of the preset text.
            editText.setSelection(str.length());
        }
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playExitAnimation();
            }
        });

        mconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launching intent, so any other extras it carried are returned along
                // with the edited text.
                Intent intent = getIntent();
                intent.putExtra("textstring", editText.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                playExitAnimation();
            }
        });
        // Zero decor padding, match-parent size and bottom gravity make the window fill the
        // screen, so the slide starts from the bottom edge.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // Posting defers the animation until the decor view has been laid out. Run directly,
        // getMeasuredHeight would still be 0 and the window would not slide.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                playEnterAnimation();
            }
        });

    }
}
