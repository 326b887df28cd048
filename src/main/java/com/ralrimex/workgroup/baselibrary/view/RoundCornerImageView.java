/*
 * Reads a corner radius from layout attributes once, at construction. On each draw it clips the
 * canvas to a rounded rectangle covering the whole view before ImageView draws. Corners are cut at
 * the view's edges, whatever its padding.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralrimex.workgroup.baselibrary.R;

/**
 * 圆角图片：按 imgRadius（RoundCornerImg 属性）裁出圆角矩形后显示，0 为直角。
 */
public class RoundCornerImageView extends ImageView {

    private float radius;
    /**
     * The path and rect are reused across draws, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImg);
        // The default of 0 leaves drawing unclipped.
        radius = a.getDimension(R.styleable.RoundCornerImg_imgRadius, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            clipPath.reset();
            // Rebuilt on every draw, so a size change is picked up; a 200x100 view with radius 16
            // gets 16 px corners at all four edges.
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
            // Set before super.onDraw, so the image drawing is confined to it.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
