/*
 * Draws a pill-shaped progress button over a TextView in one of three states: a plain filled
 * background, a download fill whose edge moves with progress, and a decompress look with two
 * animated dots after the text. onDraw paints the background first and then the text.
 * drawBackground computes progressFraction, which drawText reuses to split the text colour where
 * the fill edge crosses it. setState switches the state and starts or cancels loadingAnimator.
 * SavedState carries progress, state and text across instance-state saves.
 */
package com.ralrimex.workgroup.message.view;

import android.animation.AnimatorSet;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

public class AnimDownloadProgressButton extends TextView {


    private static final int STATE_NORMAL = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_DECOMPRESS = 2;

    private Paint backgroundPaint;
    private volatile Paint textPaint;
    /**
     * Holds one of the STATE_ constants; any other value makes both draw switches paint nothing.
     */
    private int state;
    private float progress;
    private int minProgress;
    private int maxProgress;
    /**
     * Updated only while drawing in the downloading state, so outside that state it keeps its last
     * download value.
     */
    private float progressFraction;
    /**
     * Zero means the radius is taken from the measured height on the next draw.
     */
    private float buttonRadius;
    private LinearGradient backgroundGradient;
    private LinearGradient textGradient;
    private RectF buttonRect;

    private int textColor;
    private int textCoverColor;
    private int progressStartColor;
    private int progressEndColor;
    private CharSequence currentText;

    private Paint dot1Paint;
    private Paint dot2Paint;
    private AnimatorSet loadingAnimator;
    /**
     * Package-private so the animator update listener in this package can write both offsets
     * before invalidating.
     */
    float dot1Offset;
    float dot2Offset;

    protected AnimDownloadProgressButton() {
        super(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isInEditMode())
            drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        drawBackground(canvas);
        drawText(canvas);
    }

    private void drawBackground(Canvas canvas) {
        // A new rect is built on every draw, inset 2 px on each side.
        buttonRect = new RectF();

        // Half the height gives a pill shape, and the division is integer, so a height of 49 gives
        // 24. Once the radius is set it is kept, so a later height change leaves the old radius in
        // place.
        if (buttonRadius == 0)
            buttonRadius = getMeasuredHeight() / 2;

        buttonRect.left = 2;
        buttonRect.top = 2;
        buttonRect.right = getMeasuredWidth() - 2;
        buttonRect.bottom = getMeasuredHeight() - 2;

        switch (state) {
            case STATE_NORMAL:
                if (backgroundPaint.getShader() != null)
                    backgroundPaint.setShader(null);
                backgroundPaint.setColor(progressStartColor);
                canvas.drawRoundRect(buttonRect, buttonRadius, buttonRadius, backgroundPaint);
                break;
            case STATE_DOWNLOADING: {
                // Progress over max, for example 30 of 100 gives 0.3. The float addend keeps this
                // from being integer division.
                progressFraction = progress / (0f + maxProgress);
                // Two stops 0.001 apart make a hard edge instead of a blend: start colour left of
                // the fraction, end colour right of it. With a width of 200 and a fraction of 0.3,
                // the edge falls at x = 60.
                backgroundGradient = new LinearGradient(0, 0,
                        getMeasuredWidth(), 0,
                        new int[]{progressStartColor, progressEndColor},
                        new float[]{progressFraction, progressFraction + 0.001f},
                        Shader.TileMode.CLAMP);
                backgroundPaint.setColor(progressStartColor);
                backgroundPaint.setShader(backgroundGradient);

                canvas.drawRoundRect(buttonRect, buttonRadius, buttonRadius, backgroundPaint);
            }
            break;
            case STATE_DECOMPRESS: {
                backgroundPaint.setShader(null);
                backgroundPaint.setColor(progressStartColor);
                canvas.drawRoundRect(buttonRect, buttonRadius, buttonRadius, backgroundPaint);
            }
            break;
        }
    }

    /**
     * Centres the text both ways. The baseline is half the canvas height minus the mean of descent
     * and the negative ascent; a height of 100, ascent -30 and descent 8 give 50 - (4 - 15) = 61.
     * Must run after drawBackground, which sets progressFraction.
     */
    private void drawText(Canvas canvas) {
        //Align Center Center
        float baseline = canvas.getHeight() / 2 - (textPaint.descent() / 2 + textPaint.ascent() / 2);


        // A null text is replaced with an empty string, and that replacement stays stored in the
        // field.
        if (currentText == null)
            currentText = "";

        float textSpaceWidth=  textPaint.measureText(currentText.toString());


        switch (state) {
            case STATE_NORMAL:
                textPaint.setShader(null);
                textPaint.setColor(textCoverColor);
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - textSpaceWidth) / 2, baseline, textPaint);
                break;
            case STATE_DOWNLOADING:
                // Converts the fill edge to pixels and compares it with the text's horizontal
                // bounds. With a width of 200, text width 40 and fraction 0.5: edge 100, left 80,
                // right 120, innerRight 0.5, so the left half of the text takes the cover colour.
                float textProgressFraction = (getMeasuredWidth() * progressFraction);
                float left = (getMeasuredWidth() / 2 - textSpaceWidth / 2);
                float right = (getMeasuredWidth() / 2 + textSpaceWidth / 2);
                float innerLeft = textProgressFraction - left;
                float innerRight = innerLeft / textSpaceWidth;

                // If the edge has not reached the text, all of it uses textColor. If the edge is
                // inside the text, a hard-edged gradient splits it. If the edge is past the text,
                // all of it uses textCoverColor.
                if (textProgressFraction <= left) {
                    textPaint.setShader(null);
                    textPaint.setColor(textColor);
                } else if (left < textProgressFraction && textProgressFraction <= right) {
                    textGradient = new LinearGradient((getMeasuredWidth() - textSpaceWidth) / 2, 0,
                            (getMeasuredWidth() + textSpaceWidth) / 2, 0,
                            new int[]{textCoverColor, textColor},
                            new float[]{innerRight, innerRight + 0.001f},
                            Shader.TileMode.CLAMP);
                    textPaint.setColor(textColor);
                    textPaint.setShader(textGradient);
                } else {
                    textPaint.setShader(null);
                    textPaint.setColor(textCoverColor);
                }
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - textSpaceWidth) / 2, baseline, textPaint);
                break;
            case STATE_DECOMPRESS:
                textPaint.setShader(null);
                textPaint.setColor(textCoverColor);
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - textSpaceWidth) / 2, baseline, textPaint);
                // Two radius-4 dots sit 4 px and 24 px past the text's right edge, shifted by the
                // animated offsets, with their centres on the text baseline.
                canvas.drawCircle((getMeasuredWidth() + textSpaceWidth) / 2 + 4 + dot1Offset, baseline, 4, dot1Paint);
                canvas.drawCircle((getMeasuredWidth() + textSpaceWidth) / 2 + 24 + dot2Offset, baseline, 4, dot2Paint);
                break;
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Does nothing when the state is unchanged. Entering decompress replaces the text, and leaving
     * it does not restore the text, so callers must set the text again themselves.
     */
    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            if (state == STATE_DECOMPRESS) {
                //进度转解压
                currentText = "解压中";
            }
            invalidate();

            // Only the decompress state runs the dot animation; both other states cancel it.
            if (state == STATE_DECOMPRESS) {
                loadingAnimator.start();
            } else if (state == STATE_NORMAL){
                loadingAnimator.cancel();
            } else if (state == STATE_DOWNLOADING) {
                loadingAnimator.cancel();
            }
        }
    }

    public void setCurrentText(CharSequence text) {
        currentText = text;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Stores the value without invalidating, so the new fill shows only on the next redraw, for
     * example one triggered by setCurrentText or setState.
     */
    public void setProgress(float progress) {
        this.progress = progress;

    }

    public float getButtonRadius() {
        return buttonRadius;
    }

    public void setButtonRadius(float buttonRadius) {
        this.buttonRadius = buttonRadius;
    }

    public int getTextColor() {
        return textColor;
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextCoverColor() {
        return textCoverColor;
    }

    /**
     * Used for the text in the normal and decompress states, and for the filled part while
     * downloading.
     */
    public void setTextCoverColor(int textCoverColor) {
        this.textCoverColor = textCoverColor;
    }

    public int getMinProgress() {
        return minProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public static class SavedState extends BaseSavedState {
        private int state;
        private int progress;
        private String text;

        public SavedState(Parcelable parcelable, int progress, int state, String text) {
            super(parcelable);
            this.progress = progress;
            this.state = state;
            this.text = text;

        }

        /**
         * The write order of progress, state and text must match the read order in the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel out, int i) {
            super.writeToParcel(out, i);
            out.writeInt(progress);
            out.writeInt(state);
            out.writeString(text);
        }

        private SavedState(Parcel in) {
            super(in);
            progress = in.readInt();
            state = in.readInt();
            text = in.readString();
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any state this class did not produce goes straight to TextView.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The fields are assigned directly instead of through setState, so the animator is not
        // started and the decompress text is not applied here.
        this.state = savedState.state;
        this.progress = savedState.progress;
        this.currentText = savedState.text;
    }

    @Override
    public Parcelable onSaveInstanceState() {


        Parcelable superState;
        // Custom state is saved only when there is text and the view is focusable; otherwise the
        // plain parent state is returned, and restoring it takes the parent-only path.
        if (currentText != null && isFocusable()) {
            //only save custom state if we really need to
            superState = super.onSaveInstanceState();

            // Progress is truncated to an int, so 42.7 is saved and restored as 42.
            return new SavedState(superState, (int) progress, state, currentText.toString());
        } else {
            //nothing custom needed - let the parent decide what to do
            return super.onSaveInstanceState();
        }
    }
}
