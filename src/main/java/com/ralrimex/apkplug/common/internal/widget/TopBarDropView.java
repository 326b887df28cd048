/*
 * A top-bar header built on DropView: it inflates a layout with a marquee title, an optional
 * subtitle and left and right images, then exposes setters for their text, size, underline and
 * images. The layout, ids and drawables are all looked up by name through PlugResourceUtil, so
 * each name used here must exist among those resources. Construction also sets the drop list's
 * width rules and resets the inherited arrow fields, and the two arrow-orientation methods swap
 * the right image's drawable.
 */
package com.ralrimex.apkplug.common.internal.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.DropView;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.apkplug.utils.Environment;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

public class TopBarDropView extends DropView {

    private TextView mSubtitleView;
    private MarqueeControllableTextView mTitleView;
    private ImageView mLeftImageView;
    private ImageView mRightImageView;
    private Context mContext;

    public TopBarDropView(Context context) {
        this(context, null);
    }

    public TopBarDropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs on every construction path, after
     * DropView's constructor.
     */
    public TopBarDropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates with PlugResourceUtil's context rather than mContext; passing this as root
        // attaches the inflated children directly to this view.
        LayoutInflater.from(PlugResourceUtil.getContext()).inflate(
                PlugResourceUtil
                        .getLayoutIdByName("plugcommon_widget_topbar_dropview"),
                this);

        // Each lookup casts the child found by id; if the layout lacks that id, the field is null
        // and later setters throw NullPointerException.
        mTitleView = (MarqueeControllableTextView) findViewById(PlugResourceUtil
                .getIdByName("widget_topbar_dropview_title"));
        mTitleView.setControllable(true);
        mSubtitleView = (TextView) findViewById(PlugResourceUtil
                .getIdByName("widget_topbar_dropview_subtitle"));

        mRightImageView = (ImageView) findViewById(PlugResourceUtil
                .getIdByName("widget_topbar_dropview_right"));
        mLeftImageView = (ImageView) findViewById(PlugResourceUtil
                .getIdByName("widget_topbar_dropview_left"));

        setBackgroundDrawable(PlugResourceUtil
                .getDrawableByName("plugcommon_widget_topbar_dropview_bg_selector"));

        // The list wraps its content but stays at least a third of the screen wide; for example, a
        // 1080 px screen gives a 360 px minimum, using integer division.
        setDropListWidth(LayoutParams.WRAP_CONTENT);
        setMinimumDropListWidth(Environment.getScreenWidth(mContext) / 3);
        // Assigned after super, so these inherited arrow values end up null and 0 for this view.
        mArrowNormal = null;
        mArrowPressed = null;
        mArrowRightPadding = 0;
        mArrowBottomPadding = 0;
    }

    /**
     * Only delegates, so behaviour matches DropView.
     */
    @Override
    public void showDropList() {
        super.showDropList();
    }

    /**
     * Returns the live child view, so changes made through it apply directly.
     */
    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getSubtitleView() {
        return mSubtitleView;
    }

    public final void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public final void setTitleSize(float size) {
        mTitleView.setTextSize(size);
    }

    public ImageView getRightImageView() {
        return mRightImageView;
    }

    public ImageView getLeftImageView() {
        return mLeftImageView;
    }

    /**
     * Nothing here tracks whether the list is open, so the caller must choose the orientation.
     */
    public void setArrowOrientationUp() {
        mRightImageView
                .setImageDrawable(PlugResourceUtil
                        .getDrawableByName("plugcommon_widget_topbar_dropview_arrow_up"));
    }

    public void setArrowOrientationDown() {
        mRightImageView
                .setImageDrawable(PlugResourceUtil
                        .getDrawableByName("plugcommon_widget_topbar_dropview_arrow_down"));
    }

    public void setLeftImageView(int drawable) {
        mLeftImageView.setImageResource(drawable);
    }

    /**
     * Passing null clears the image.
     */
    public void setLeftImageView(Drawable drawable) {
        mLeftImageView.setImageDrawable(drawable);

    }

    public void setRightImageView(int drawable) {
        mRightImageView.setImageResource(drawable);
    }

    public void setRightImageView(Drawable drawable) {
        mRightImageView.setImageDrawable(drawable);
    }

    public final void setTitleSize(int unit, float size) {
        mTitleView.setTextSize(unit, size);
    }

    /**
     * Sets the flag on the title's Paint, so the underline covers the whole title.
     */
    public final void setTitleUnderLine(boolean isUnderLine) {
        mTitleView.getPaint().setUnderlineText(isUnderLine);
    }

    /**
     * Null hides the subtitle with GONE, freeing its space, and leaves the old text in place; an
     * empty string still shows it.
     */
    public final void setSubTitle(CharSequence subTitle) {
        if (subTitle != null) {
            mSubtitleView.setVisibility(VISIBLE);
            mSubtitleView.setText(subTitle);
        } else {
            mSubtitleView.setVisibility(GONE);
        }
    }

    public final void setSubTitleSize(float size) {
        mSubtitleView.setTextSize(size);
    }

    public final void setSubTitleSize(int unit, float size) {
        mSubtitleView.setTextSize(unit, size);
    }

    /**
     * Applies even while the subtitle is hidden.
     */
    public final void setSubTitleUnderLine(boolean isUnderLine) {
        mSubtitleView.getPaint().setUnderlineText(isUnderLine);
    }
}
