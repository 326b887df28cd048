/*
 * Draws a rounded-rectangle button with centred text. In DOWNLOADING state the background and text
 * are each split at the progress point, with colours swapped between the two sides.
 * setProgressText clamps the progress and rebuilds the label, and setState and setCurrentText
 * store their value. Each of these calls invalidate, and onDraw rebuilds both paints from the
 * stored state on every pass.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.R;

/**
 * 下载按钮：圆角背景上显示文字；下载中（状态 1）背景从左到右按进度填充，文字显示进度；
 * 状态 2 为下载完成后的解压中。
 */
public class AnimDownloadProgressButton extends TextView {

    public static final int NORMAL = 0;
    public static final int DOWNLOADING = 1;
    public static final int INSTALLING = 2;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF buttonRect = new RectF();

    private int backgroundColor;
    private int backgroundSecondColor;
    private int textColor;
    private int textCoverColor;
    private float buttonRadius;

    private int state = NORMAL;
    private float progress;
    private CharSequence currentText = "";

    public AnimDownloadProgressButton(Context context) {
        this(context, null);
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimDownloadProgressButton);
        backgroundColor = a.getColor(R.styleable.AnimDownloadProgressButton_progressbtn_backgroud_color,
                Color.parseColor("#6699ff"));
        backgroundSecondColor = a.getColor(R.styleable.AnimDownloadProgressButton_progressbtn_backgroud_second_color,
                Color.LTGRAY);
        // A default of -1 marks "not set", so onDraw falls back to half the measured height; a
        // 40px-high button gets a 20px radius.
        buttonRadius = a.getDimension(R.styleable.AnimDownloadProgressButton_progressbtn_radius, -1);
        textColor = a.getColor(R.styleable.AnimDownloadProgressButton_progressbtn_text_color, backgroundColor);
        textCoverColor = a.getColor(R.styleable.AnimDownloadProgressButton_progressbtn_text_covercolor, Color.WHITE);
        a.recycle();
        // The text size is copied from the TextView once, here; onDraw draws with textPaint, not
        // with the TextView's own paint.
        textPaint.setTextSize(getTextSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layout editor gets plain TextView drawing instead of the custom painting.
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        float radius = buttonRadius >= 0 ? buttonRadius : getMeasuredHeight() / 2f;
        // Insets the shape by 2px on each side within the measured size.
        buttonRect.set(2, 2, getMeasuredWidth() - 2, getMeasuredHeight() - 2);
        float fraction = progress / 100f;
        if (state == DOWNLOADING) {
            // Two colour stops only 0.001 apart give a hard edge rather than a blend, and CLAMP
            // fills everything left of it with backgroundColor. For example, progress 40 on a
            // 200px-wide button puts the edge at x=80.
            backgroundPaint.setShader(new LinearGradient(0, 0, getMeasuredWidth(), 0,
                    new int[]{backgroundColor, backgroundSecondColor}, new float[]{fraction, fraction + 0.001f},
                    Shader.TileMode.CLAMP));
        } else {
            backgroundPaint.setShader(null);
            backgroundPaint.setColor(backgroundColor);
        }
        canvas.drawRoundRect(buttonRect, radius, radius, backgroundPaint);

        String text = currentText == null ? "" : currentText.toString();
        float textWidth = textPaint.measureText(text);
        // ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs vertically.
        float baseline = getMeasuredHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        float x = (getMeasuredWidth() - textWidth) / 2;
        // This branch is taken only while the fill edge has not passed the end of the text.
        // Example: width 200 and text width 60 give x=70. At progress 50 the fill reaches 100,
        // which lies inside the text, so split=(100-70)/60=0.5.
        if (state == DOWNLOADING && fraction * getMeasuredWidth() < x + textWidth) {
            textPaint.setColor(fraction * getMeasuredWidth() <= x ? textColor : textCoverColor);
            if (fraction * getMeasuredWidth() > x) {
                float split = (fraction * getMeasuredWidth() - x) / textWidth;
                textPaint.setShader(new LinearGradient(x, 0, x + textWidth, 0,
                        new int[]{textCoverColor, textColor}, new float[]{split, split + 0.001f},
                        Shader.TileMode.CLAMP));
            } else {
                textPaint.setShader(null);
            }
        } else {
            textPaint.setShader(null);
            textPaint.setColor(textCoverColor);
        }
        canvas.drawText(text, x, baseline, textPaint);
    }

    public int getState() {
        return state;
    }

    /**
     * @param state NORMAL、DOWNLOADING 或 INSTALLING
     */
    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setCurrentText(CharSequence text) {
        currentText = text;
        invalidate();
    }

    /**
     * 下载中：显示“文字 + 进度%”，背景按进度（0..100）填充。
     */
    public void setProgressText(String text, float progress) {
        // Out-of-range values are clamped, so 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        // The cast truncates the percentage, so "Loading " with 45.7 shows "Loading 45%".
        currentText = text + (int) this.progress + "%";
        invalidate();
    }
}
