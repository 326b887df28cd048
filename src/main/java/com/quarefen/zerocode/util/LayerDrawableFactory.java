/*
 * Builds a rectangle outline drawable from a one-pixel stroke in the font_color_Z colour, with an
 * optional grey fill layer when isTransparent is set. Four side flags set how the outline layer is
 * inset on each edge. The factory is reached through one lazily created instance.
 */
package com.quarefen.zerocode.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.quarefen.zerocode.R;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

public class LayerDrawableFactory {
    private static LayerDrawableFactory instance;

    private LayerDrawableFactory() {
    }

    public static LayerDrawableFactory getInstance() {
        if (instance == null) {
            instance = new LayerDrawableFactory();
        }
        return instance;
    }

    public Drawable createLayerDrawable(String name, boolean isContainsLeft, boolean isContainsRight, boolean isContainsTop, boolean isContainsBottom, boolean isTransparent) {

        ShapeDrawable stroke = new ShapeDrawable();
        // Null radii give square corners, so both shapes are plain rectangles.
        RoundRectShape strokeShape = new RoundRectShape(null, null, null);
        stroke.getPaint().setStrokeWidth(1);
        stroke.setShape(strokeShape);
        //使用setStyle方法设置为空心
        stroke.getPaint().setStyle(Paint.Style.STROKE);
        stroke.getPaint().setColor(ResourceUtil.getColorById(R.color.font_color_Z));
        ShapeDrawable solid = new ShapeDrawable();
        RoundRectShape solidShape = new RoundRectShape(null, null, null);
        solid.setPadding(2, 2, 2, 2);
        solid.getPaint().setStrokeWidth(2);
        solid.setShape(solidShape);
        //使用setStyle方法设置为实心
        solid.getPaint().setStyle(Paint.Style.FILL);
        solid.getPaint().setColor(Color.parseColor("#80969696"));

        LayerDrawable layerDrawable;
        if (isTransparent) {//半透明
            // The fill follows the stroke in the array, so it is drawn over the outline.
            Drawable[] layers = {stroke, solid};
            layerDrawable = new LayerDrawable(layers);
        } else {
            Drawable[] layers = {stroke};
            layerDrawable = new LayerDrawable(layers);
        }

        // Each flag maps to an inset of 1, pulling that edge of the outline inward, or -1, pushing
        // it one pixel beyond the bounds. Example: only isContainsLeft true gives insets 1, -1,
        // -1, -1.
        int left = isContainsLeft ? 1 : -1;
        int top = isContainsTop ? 1 : -1;
        int right = isContainsRight ? 1 : -1;
        int bottom = isContainsBottom ? 1 : -1;

        // Index 0 is always the stroke layer, so the fill layer is never inset.
        layerDrawable.setLayerInset(0, left, top, right, bottom);//顺序为左上右下
        return layerDrawable;
    }
}
