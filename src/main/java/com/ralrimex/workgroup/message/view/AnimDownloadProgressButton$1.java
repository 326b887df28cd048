/*
 * Copies each animated value into both dot offsets of the button and invalidates it, so the
 * decompress dots move together.
 */
package com.ralrimex.workgroup.message.view;

import android.animation.ValueAnimator;

class AnimDownloadProgressButton$1 implements ValueAnimator.AnimatorUpdateListener {
    AnimDownloadProgressButton button;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float offset = (float) animation.getAnimatedValue();
        button.dot1Offset = offset;
        button.dot2Offset = offset;
        button.invalidate();
    }
}
