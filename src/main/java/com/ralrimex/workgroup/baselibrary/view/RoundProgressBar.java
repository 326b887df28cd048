/*
 * Draws a circular progress indicator from values read once from layout attributes. Each draw
 * first makes a full base ring, then an optional centred percentage, then an arc or sector
 * starting at the top whose size follows progress/max. One Paint is shared and reconfigured
 * between these steps, so each step sets every paint property it relies on. setProgress clamps the
 * value and asks for a redraw.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralrimex.workgroup.baselibrary.R;

/**
 * 圆形进度条：底圈（roundColor）上按进度画一段弧（roundProgressColor），STROKE 画圆环、FILL 画扇形；
 * textIsDisplayable 时在中间显示百分比。
 */
public class RoundProgressBar extends View {

    /**
     * Values of the style attribute; any other value draws like STROKE but shows no label, because
     * the label needs STROKE exactly.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;

    private final Paint paint = new Paint();
    private final RectF oval = new RectF();
    private int roundColor;
    private int roundProgressColor;
    private float roundWidth;
    private int textColor;
    private float textSize;
    private boolean textIsDisplayable;
    private int style;
    /**
     * Set only from the attribute (default 100), and setProgress clamps against it.
     */
    private int max;
    /**
     * Starts at 0 and is written only by setProgress.
     */
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
        roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
        max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
        a.recycle();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle sits in a square anchored at the top-left, with centre as both x and y; a
        // 300x200 view puts it in the left 200x200 area with centre 100.
        float centre = Math.min(getWidth(), getHeight()) / 2f;
        // Pulls the stroke's midline in by half its width so the ring stays inside the square;
        // width 10 with centre 100 gives radius 95.
        float radius = centre - roundWidth / 2;

        // Clears any shader so the plain colour applies.
        paint.setShader(null);
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        canvas.drawCircle(centre, centre, radius, paint);

        // Long arithmetic keeps progress*100 from overflowing int, and the division truncates: 2
        // of 3 shows 66%. A max of 0 or less shows 0.
        int percent = max > 0 ? (int) (progress * 100L / max) : 0;
        if (textIsDisplayable && style == STROKE) {
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            String text = percent + "%";
            float textWidth = paint.measureText(text);
            // Subtracting half the measured width centres the text horizontally; adding half the
            // text size to the baseline roughly centres it vertically.
            canvas.drawText(text, centre - textWidth / 2, centre + textSize / 2, paint);
        }

        // Restores the stroke width that the label step set to 0.
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);
        oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
        // 25 of 100 sweeps 90 degrees; a start angle of -90 is twelve o'clock, and a positive
        // sweep runs clockwise.
        float sweep = max > 0 ? 360f * progress / max : 0;
        if (style == FILL) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Skipped at zero; useCenter true joins the arc to the centre, which makes a filled
            // slice.
            if (progress != 0) {
                canvas.drawArc(oval, -90, sweep, true, paint);
            }
        } else {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(oval, -90, sweep, false, paint);
        }
    }

    /**
     * 设置进度（0..max，超出的取边界值），可在任意线程调用。
     */
    public synchronized void setProgress(int progress) {
        // Clamped against max as it stands now: with max 100, -5 becomes 0 and 130 becomes 100.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        // postInvalidate schedules the redraw on the UI thread, so this call works from a worker
        // thread too.
        postInvalidate();
    }
}
