// Stand-in for PhotoView (com.bm.library): an ImageView that, once enable() is called, zooms with two fingers (1x to
// 4x), pans while zoomed and toggles 2x zoom on a double tap; a single tap is a click. A new image or scale type
// drops the zoom; disenable() turns the gestures off again.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private boolean zoomEnabled;
    /** The scale type in force before zooming started; null while not zoomed. */
    private ScaleType baseType;
    private Matrix base;
    private Matrix user;
    private float userScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        base = new Matrix();
        user = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                startZoom();
                float factor = Math.max(1f / userScale, Math.min(detector.getScaleFactor(), MAX_SCALE / userScale));
                userScale *= factor;
                user.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (userScale <= 1.01f) {
                    endZoom();
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (baseType != null) {
                    endZoom();
                } else {
                    startZoom();
                    userScale = 2f;
                    user.postScale(2f, 2f, e.getX(), e.getY());
                    apply();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (baseType == null) {
                    return false;
                }
                user.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }
        });
    }

    /** Turns the zoom gestures on. */
    public void enable() {
        zoomEnabled = true;
    }

    /** Turns the zoom gestures off and drops the zoom. */
    public void disenable() {
        zoomEnabled = false;
        if (baseType != null) {
            endZoom();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // while zoomed, a pager around the view must not take the drag
            getParent().requestDisallowInterceptTouchEvent(baseType != null || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        baseType = null;
        super.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (baseType != null) {
            endZoom();
        }
        super.setImageDrawable(drawable);
    }

    private void startZoom() {
        if (baseType == null) {
            base.set(getImageMatrix());
            ScaleType type = getScaleType();
            user.reset();
            userScale = 1f;
            super.setScaleType(ScaleType.MATRIX);
            baseType = type;
        }
    }

    private void endZoom() {
        ScaleType type = baseType;
        baseType = null;
        user.reset();
        userScale = 1f;
        if (type != null) {
            super.setScaleType(type);
        }
    }

    /** Shows base x user, kept so the image covers the view where it is larger and is centred where it is smaller. */
    private void apply() {
        Matrix matrix = new Matrix(base);
        matrix.postConcat(user);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rect);
            float dx = correction(rect.left, rect.right, getWidth());
            float dy = correction(rect.top, rect.bottom, getHeight());
            if (dx != 0 || dy != 0) {
                user.postTranslate(dx, dy);
                matrix.postTranslate(dx, dy);
            }
        }
        setImageMatrix(matrix);
    }

    private static float correction(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
