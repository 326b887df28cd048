/*
 * Builds and paints a speech-bubble outline: a rounded rectangle with a triangular arrow on one
 * side, inset by the inherited borderWidth. init reads the arrow size, corner radius, side, anchor
 * and offset from styled attributes, and fills in pixel defaults for any that are missing.
 * calculate turns those settings into a Path for a given width and height. draw fills that stored
 * path twice, first with the shadow paint and then with the shader paint. The path is the only
 * state that calculate, draw and reset share, so draw shows whatever the last calculate built, and
 * setter changes appear only after the next calculate.
 */
package com.ralrimex.workgroup.baselibrary.view.BubbleImageView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

public class BubbleShader extends ShaderHelper {

    /**
     * Default sizes handed to CustomViewUtil.computeDimension when the arrow height or the corner
     * radius is absent or resolves to zero.
     */
    private static final int DEFAULT_HEIGHT_DP = 6;
    private static final int DEFAULT_ROUND_STATUS_DP = 3;

    /**
     * Arrow depth from tip to body. calculate also spreads the arrow base this far to each side of
     * its anchor, so the base is twice as wide as the arrow is deep.
     */
    private int triangleHeightPx;
    private int bitmapRadius;

    private Context mContext;

    /**
     * 气泡路径
     */
    private final Path path = new Path();

    private ArrowDirection arrowDirection = ArrowDirection.LEFT;

    /**
     * Pixels added to the anchor point that arrowPosition picks, along the side holding the arrow;
     * a negative value moves the arrow back toward the start edge.
     */
    private float arrowPostionOffset = 0;

    private ArrowPosition arrowPosition = ArrowPosition.START;

    /**
     * Must run before calculate, which reads every field set here. Direction and position
     * attributes are used as enum ordinals, so an out-of-range integer throws
     * ArrayIndexOutOfBoundsException at the values() lookup.
     */
    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        this.mContext = context;
        if (attrs != null) {
            TypedArray a = ResourceUtil.getContext().obtainStyledAttributes(attrs, R.styleable.ShaderImageView, defStyle, 0);
            triangleHeightPx = a.getDimensionPixelSize(R.styleable.ShaderImageView_siTriangleHeight, 0);
            bitmapRadius = a.getDimensionPixelSize(R.styleable.ShaderImageView_siRoundStatus, 0);
            //箭头方向
            int arrowDirProperty = a.getInt(R.styleable.ShaderImageView_siArrowDirection, ArrowDirection.LEFT.ordinal());
            Log.d("library", "init: " + arrowDirProperty);
            arrowDirection = BubbleShader.ArrowDirection.values()[arrowDirProperty];

            //箭头位置
            int arrowPositionProperty = a.getInt(R.styleable.ShaderImageView_siArrowPosition, ArrowPosition.START.ordinal());
            arrowPosition = BubbleShader.ArrowPosition.values()[arrowPositionProperty];

            //箭头位置偏移
            int positionOffset = a.getDimensionPixelSize(R.styleable.ShaderImageView_siArrowPositionOffset, 0);
            // Zero means no offset was given. START then moves the arrow in from the start edge by
            // the computed size of 20, END moves it back by the same amount from the far edge, and
            // CENTER keeps zero, so an explicit zero offset cannot be chosen for START or END.
            if (positionOffset == 0) {
                if (arrowPosition == ArrowPosition.START) {
                    positionOffset = CustomViewUtil.computeDimension(context, 20);
                } else if (arrowPosition == ArrowPosition.END) {
                    positionOffset = -CustomViewUtil.computeDimension(context, 20);
                }
            }
            arrowPostionOffset = positionOffset;
            a.recycle();
        }
        // These fallbacks run even when attrs is null, so both sizes are set after init even
        // without attributes.
        if (triangleHeightPx == 0) {
            triangleHeightPx = CustomViewUtil.computeDimension(mContext, DEFAULT_HEIGHT_DP);
        }

        if (bitmapRadius == 0) {
            bitmapRadius = CustomViewUtil.computeDimension(mContext, DEFAULT_ROUND_STATUS_DP);
        }
    }


    /**
     * Both passes use the same stored path, so the shader fill lands on top of the shadow; save
     * and restore keep canvas state changes from leaking out.
     */
    @Override
    public void draw(Canvas canvas, Paint shaderPaint, Paint shadowPaint) {
        canvas.save();
        canvas.drawPath(path, shadowPaint);
        canvas.drawPath(path, shaderPaint);
        canvas.restore();
    }

    /**
     * Rebuilds the path from scratch for the given size; it must be called again after a size
     * change or any setter, since nothing else updates the path.
     */
    @Override
    public void calculate(float width, float height) {
        path.reset();
        float triangleHeightF = triangleHeightPx;
        // EVEN_ODD would cut out any area where arrow and body overlap, but in every branch the
        // arrow base sits exactly on the body edge, so the two shapes only touch.
        path.setFillType(Path.FillType.EVEN_ODD);
        switch (arrowDirection) {
            case LEFT:
                float lineY = 0f;
                // Anchor along the vertical edge. For example, height 80 with CENTER and offset 0
                // gives lineY 40, and a triangle height of 6 makes the base run from y 34 to 46.
                switch (arrowPosition) {
                    case START:
                        lineY = 0 + arrowPostionOffset;
                        break;
                    case CENTER:
                        lineY = height / 2 + arrowPostionOffset;
                        break;
                    case END:
                        lineY = height + arrowPostionOffset;
                        break;
                }
                float left = 0f + triangleHeightF + borderWidth;
                // Works out to width minus borderWidth: with width 100, triangle 6 and border 2,
                // left is 8 and right is 100 + 8 - 6 - 4 = 98.
                float right = 0f + width + left - triangleHeightF - borderWidth * 2;
                final RectF rectF = new RectF(left, 0f + borderWidth, right, 0f + height - borderWidth);
                path.addRoundRect(rectF, bitmapRadius, bitmapRadius, Path.Direction.CW);
                path.moveTo(0f + borderWidth, lineY);
                path.lineTo(left, lineY - triangleHeightF);
                path.lineTo(left, lineY + triangleHeightF);
                path.lineTo(0f + borderWidth, lineY);
                break;
            case RIGHT:
                float lineY2 = 0f;
                switch (arrowPosition) {
                    case START:
                        lineY2 = 0 + arrowPostionOffset;
                        break;
                    case CENTER:
                        lineY2 = height / 2 + arrowPostionOffset;
                        break;
                    case END:
                        lineY2 = height + arrowPostionOffset;
                        break;
                }
                // Right edge of the body, leaving room for the arrow, whose tip sits at width
                // minus borderWidth.
                float left2 = 0f + width - triangleHeightF - borderWidth;
                final RectF rectF2 = new RectF(0f + borderWidth, 0f + borderWidth, left2, 0f + height - borderWidth);
                path.addRoundRect(rectF2, bitmapRadius, bitmapRadius, Path.Direction.CW);
                path.moveTo(0f + width - borderWidth, lineY2);
                path.lineTo(left2, lineY2 - triangleHeightF);
                path.lineTo(left2, lineY2 + triangleHeightF);
                path.lineTo(0f + width - borderWidth, lineY2);
                break;
            case TOP:
                float lineX = 0f;
                switch (arrowPosition) {
                    case START:
                        lineX = 0 + arrowPostionOffset;
                        break;
                    case CENTER:
                        lineX = width / 2 + arrowPostionOffset;
                        break;
                    case END:
                        lineX = width + arrowPostionOffset;
                        break;
                }
                // The body starts one arrow height plus borderWidth down, and the tip points up to
                // y equal to borderWidth.
                float top = 0f + triangleHeightF;
                final RectF rectF3 = new RectF(0f + borderWidth, top + borderWidth, 0f + width - borderWidth, 0f + height - borderWidth);
                path.addRoundRect(rectF3, bitmapRadius, bitmapRadius, Path.Direction.CW);
                path.moveTo(lineX, 0f + borderWidth);
                path.lineTo(lineX - triangleHeightF, top + borderWidth);
                path.lineTo(lineX + triangleHeightF, top + borderWidth);
                path.lineTo(lineX, 0f + borderWidth);
                break;
            case BOTTOM:
                float lineX2 = 0f;
                switch (arrowPosition) {
                    case START:
                        lineX2 = 0 + arrowPostionOffset;
                        break;
                    case CENTER:
                        lineX2 = width / 2 + arrowPostionOffset;
                        break;
                    case END:
                        lineX2 = width + arrowPostionOffset;

                        break;
                }
                // The body ends one arrow height plus borderWidth above the bottom, and the tip
                // points down to height minus borderWidth.
                float bottom = 0f + height - triangleHeightF;
                final RectF rectF4 = new RectF(0f + borderWidth, 0f + borderWidth, 0f + width - borderWidth, bottom - borderWidth);
                path.addRoundRect(rectF4, bitmapRadius, bitmapRadius, Path.Direction.CW);
                path.moveTo(lineX2, 0f + height - borderWidth);
                path.lineTo(lineX2 - triangleHeightF, bottom - borderWidth);
                path.lineTo(lineX2 + triangleHeightF, bottom - borderWidth);
                path.lineTo(lineX2, 0f + height - borderWidth);
                break;
        }
    }

    /**
     * Empties the path, so draw paints nothing until calculate runs again.
     */
    @Override
    public void reset() {
        path.reset();
    }

    public int getTriangleHeightPx() {
        return triangleHeightPx;
    }

    /**
     * Does not rebuild the path and skips the zero default that init applies, so a value of 0
     * gives no visible arrow on the next calculate.
     */
    public void setTriangleHeightPx(int triangleHeightPx) {
        this.triangleHeightPx = triangleHeightPx;
    }

    public BubbleShader.ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    public void setArrowDirection(BubbleShader.ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
    }

    /**
     * Ordinals are matched against the integer read in init, so reordering these constants changes
     * which position an attribute value selects; the same holds for ArrowDirection.
     */
    public enum ArrowPosition {
        START,
        CENTER,
        END,
    }

    public enum ArrowDirection {
        @SuppressLint("RtlHardcoded")
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }
}
