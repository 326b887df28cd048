/*
 * Text view that, after each setText, waits for the next layout pass and then chooses 14sp or 12sp
 * depending on whether the text fits its width at 14sp, ellipsizing at the start in both cases.
 * setTextOverFlowed sets text through the superclass, without registering this adjustment.
 */
package com.ralrimex.workgroup.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

public class TextSizeView extends AppCompatTextView {


    public TextSizeView(Context context) {
        super(context);
    }

    public TextSizeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSizeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence t, BufferType t1) {
        super.setText(t, t1);
        textViewOverFlowed();
    }

    public void setTextOverFlowed(CharSequence t) {
        super.setText(t, BufferType.NORMAL);
    }

    /**
     * Registers a global layout listener that removes itself on its first call, so the width is
     * read once after layout. Each setText registers a new one.
     */
    public void textViewOverFlowed() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int lineHeight = getHeight();


                //will only work for width ellipsized text
                // use the following only if text is sitting on one line
                double lineWidth = getWidth();

                // Measures with a copy of the view's paint, so setting it to 14sp does not change
                // the size of the drawn text.
                TextPaint paint = new TextPaint(getPaint());
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                        getResources().getDisplayMetrics()));
                float Widths = paint.measureText(getText().toString());
                // Width is measured at 14sp. For example, text of 300px in a
                // 250px-wide view switches to 12sp.
                if (Widths > lineWidth) {
                    setEllipsize(TextUtils.TruncateAt.START);
                    setTextSize(12);
                } else {
                    setTextSize(14);
                    setEllipsize(TextUtils.TruncateAt.START);
                }
            }
        });
    }

    @Override
    public ViewTreeObserver getViewTreeObserver() {

        return super.getViewTreeObserver();
    }

}
