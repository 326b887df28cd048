/*
 * Builds a title bar with a content area below it, as one compound view. initView inflates
 * zero_base_title and keeps references to the back button, a marquee title, left and right titles,
 * a no-data view and the head_content container. Screens put their own views into head_content
 * through addContentView. The text setters also make their view visible. The back button finishes
 * the activity only when the view's context is a FromBaseActivity.
 */
package com.ralrimex.workgroup.zeroDetails.baseView;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.wq.message.R;

public class BaseTitleView extends RelativeLayout {

    private TextView noDataBaseHeadView;
    /**
     * backBaseHeadView is the tap target for going back, headlineBaseHeadBg is the bar whose
     * visibility setBarVisibility controls, and contentBaseHeadView is the container that receives
     * addContentView children.
     */
    private RelativeLayout backBaseHeadView,headlineBaseHeadBg,contentBaseHeadView;
    private MarqueeControllableTextView titleBaseHeadView;
    private TextView titleLeftBaseHeadView,titleRightBaseHeadView;

    /**
     * All three constructors call initView, so the child views and fields exist whether the view
     * is created in code or inflated from XML.
     */
    public BaseTitleView(Context context) {
        super(context);
        initView();
    }

    public BaseTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each call inflates and appends a new copy of the layout and points the fields at that copy.
     * The constructors call it once per instance.
     */
    public void initView() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // attachToRoot is false, so the inflated tree gets layout params for this parent but is
        // only attached by the addView call at the end.
        View mView = mInflater.inflate(R.layout.zero_base_title, this, false);
        backBaseHeadView = mView.findViewById(R.id.head_view_back);
        titleBaseHeadView = mView.findViewById(R.id.head_top_title);
        titleLeftBaseHeadView = mView.findViewById(R.id.head_top_title_left);
        titleRightBaseHeadView = mView.findViewById(R.id.head_top_title_right);
        noDataBaseHeadView = mView.findViewById(R.id.head_no_record);
        headlineBaseHeadBg = mView.findViewById(R.id.head_rl_all);
        contentBaseHeadView = mView.findViewById(R.id.head_content);
        titleBaseHeadView.setControllable(true);
        backBaseHeadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the view was inflated with a wrapped context such as a ContextThemeWrapper,
                // the instanceof check fails and the click does nothing.
                if (null != getContext() && getContext() instanceof FromBaseActivity)
                    ((FromBaseActivity) getContext()).finishActivity();
            }
        });
        addView(mView);
    }

    /**
     * The child goes into head_content, not directly into this RelativeLayout, so it is placed
     * wherever that container sits in the layout.
     */
    public void addContentView(View view) {
        contentBaseHeadView.addView(view);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE and applies it to head_rl_all.
     */
    public void setBarVisibility(int visibility) {
        headlineBaseHeadBg.setVisibility(visibility);
    }

    /**
     * Setting text always forces the title to VISIBLE. To hide it, call setTitleViewVisibility
     * after this.
     */
    public void setTitleViewTxt(CharSequence txt) {
        titleBaseHeadView.setText(txt);
        setTitleViewVisibility(VISIBLE);
    }

    /**
     * Takes a color resource id, not a color value. On API 23 and above it resolves through
     * Context.getColor, which can use the theme; below that it uses Resources.getColor.
     */
    public void setTitleViewColor(@ColorRes int res) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleBaseHeadView.setTextColor(getContext().getColor(res));
        } else {
            titleBaseHeadView.setTextColor(getResources().getColor(res));
        }
    }

    public void setContentViewVisibility(int visibility) {
        contentBaseHeadView.setVisibility(visibility);
    }

    public void setNoDataViewVisibility(int visibility) {
        noDataBaseHeadView.setVisibility(visibility);
    }

    public void setTitleViewVisibility(int visibility) {
        titleBaseHeadView.setVisibility(visibility);
    }

    /**
     * Like setTitleViewTxt, this forces the left title to VISIBLE, so hiding it must come after.
     */
    public void setTitleLeftViewTxt(CharSequence txt) {
        titleLeftBaseHeadView.setText(txt);
        setTitleLeftViewVisibility(VISIBLE);
    }

    /**
     * Uses the same API-level split as setTitleViewColor.
     */
    public void setTitleLeftViewColor(@ColorRes int res) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleLeftBaseHeadView.setTextColor(getContext().getColor(res));
        } else {
            titleLeftBaseHeadView.setTextColor(getResources().getColor(res));
        }
    }

    public void setTitleLeftViewVisibility(int visibility) {
        titleLeftBaseHeadView.setVisibility(visibility);
    }
    /**
     * Forces the right title to VISIBLE, so any hiding must come after this call.
     */
    public void setTitleRightViewTxt(CharSequence txt) {
        titleRightBaseHeadView.setText(txt);
        setTitleRightViewVisibility(VISIBLE);
    }

    public void setTitleRightViewColor(@ColorRes int res) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleRightBaseHeadView.setTextColor(getContext().getColor(res));
        } else {
            titleRightBaseHeadView.setTextColor(getResources().getColor(res));
        }
    }

    public void setTitleRightViewVisibility(int visibility) {
        titleRightBaseHeadView.setVisibility(visibility);
    }
}
