/*
 * Builds a new view animation on each call for images that appear or disappear. The options are a
 * 500 ms fade-in, either alone or combined with a grow to full size, plus a standalone 300 ms
 * fade-in and a 400 ms fade-out. The static field only holds the last set built and is never read
 * back.
 */
package com.ralrimex.workgroup.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 图片加载完成的动画
 */
public class LoadImageAnimation {
    private static AnimationSet animation = null;

    /**
     * 带ALPHA渐变和缩放效果的图片加载动画
     */
    public static AnimationSet getAnimation() {
        // The true argument makes both children use the set's interpolator. Both last 500 ms, so
        // the fade and the grow finish together.
        animation = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        animation.addAnimation(alphaAnimation);
        // Scales from half size to full size on both axes around the view's centre, because each
        // pivot is 0.5 relative to the view itself.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        animation.addAnimation(scaleAnimation);
        return animation;
    }

    /**
     * 仅带ALPHA渐变效果的图片加载动画
     */
    public static AnimationSet getAlpaAnimation() {
        animation = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        animation.addAnimation(alphaAnimation);
        return animation;
    }

    public static AlphaAnimation getInAnimation() {
        AlphaAnimation alphaAnimationIn = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimationIn.setDuration(300);
        return alphaAnimationIn;
    }

    public static AlphaAnimation getOutAnimation() {
        AlphaAnimation alphaAnimationIn = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimationIn.setDuration(400);
        return alphaAnimationIn;
    }
}
