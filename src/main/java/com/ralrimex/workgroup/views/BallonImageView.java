/*
 * An ImageView that can pop a text hint above itself and removes it once the touch leaves the
 * view's visible area, lifts or is cancelled. The hint is built lazily on the parent activity's
 * window, so setParentActivity must be called before a hint is shown.
 */
package com.ralrimex.workgroup.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.wq.message.R;

public class BallonImageView extends ImageView {

    public BallonImageView(Context context) {
        super(context);
    }

    public BallonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BallonImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Created on the first show and reused after that; it stays null until then, which
     * dismissBalloon checks.
     */
    private BalloonHint mBalloonHint;
    private Activity mParentActivity = null;

    public void setParentActivity(Activity parentActivity) {
        this.mParentActivity = parentActivity;
    }

    /**
     * Touch coordinates are relative to this view, so they are tested against the local visible
     * rectangle, which uses the same frame. The event still goes on to ImageView, so normal touch
     * handling continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                Rect rect = new Rect();
                getLocalVisibleRect(rect);
                if (!rect.contains((int) event.getX(), (int) event.getY())) {
                    dismissBalloon();
                }
                break;
            case MotionEvent.ACTION_UP:
                dismissBalloon();
                break;
            case MotionEvent.ACTION_CANCEL:
                dismissBalloon();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Centres the hint horizontally over the view with its bottom edge at the view's top. For a
     * view at x 100 that is 40 wide, a 120 wide hint goes to 100 - (120 - 40) / 2 = 60. Any hint
     * already showing is dismissed before the new text and size are set, and an empty message
     * returns before anything is shown.
     */
    private void showBalloon(View view) {

        if (mBalloonHint == null) {
            mBalloonHint = new BalloonHint(mParentActivity, mParentActivity.getWindow().getDecorView(),
                    View.MeasureSpec.EXACTLY);
        }

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);

        String balloonMessage = mParentActivity.getString(R.string.people_ellipsis);

        if (StringUtil.isEmpty(balloonMessage)) {
            return;
        }

        Resources rs = mParentActivity.getResources();
        int width = (int) rs.getDimension(R.dimen.balloon_hint_width);
        int height = (int) rs.getDimension(R.dimen.balloon_hint_height);
        int textWidth = (int) rs.getDimension(R.dimen.balloon_hint_text_width);

        mBalloonHint.dismiss();
        mBalloonHint.setBalloonConfig(balloonMessage, textWidth, false, rs.getColor(
                R.color.balloon_text_color), width, height);

        mBalloonHint.showAtLocation(mParentActivity.getWindow().getDecorView(), 0, loc[0]
                - (mBalloonHint.getWidth() - view.getWidth()) / 2, loc[1] - mBalloonHint.getHeight());
    }

    private void dismissBalloon() {
        if (mBalloonHint != null) {
            mBalloonHint.dismiss();
        }
    }
}
