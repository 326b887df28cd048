/*
 * Connects AmpLocationActivity's annotated fields to views found under a source view and routes
 * clicks from four of them to onViewClicked. The constructor looks up each view by id, failing if
 * one is missing or of the wrong type, and assigns it to the target. For clickable views it also
 * keeps a reference and installs a debouncing listener. unbind reverses this once: it clears the
 * target's fields, removes the listeners and drops the kept views, and a second call throws.
 */
package com.ralrimex.workgroup.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrimex.wq.message.R;

public class AmpLocationActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind, which marks the binding as cleared.
     */
    private AmpLocationActivity target;

    @UiThread
    public AmpLocationActivity_ViewBinding(AmpLocationActivity target, View source) {
        this.target = target;

        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.v_back, "field 'mIvBack'", ImageView.class);
        target.mSearchImg = Utils.findRequiredViewAsType(source, R.id.search_img, "field 'mSearchImg'", ImageView.class);
        target.headTopTitleLocl = Utils.findRequiredViewAsType(source, R.id.head_top_title_locl, "field 'headTopTitleLocl'", TextView.class);
        View view;
        // The description names both the field and the handler and is used in the error raised
        // when the view is absent.
        view = Utils.findRequiredView(source, R.id.view_back, "field 'viewBack' and method 'onViewClicked'");
        target.viewBack = Utils.castView(view, R.id.view_back, "field 'viewBack'", RelativeLayout.class);
        viewViewBack = view;
        // The debouncing listener suppresses repeated clicks in quick succession, so a rapid
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onViewClicked'");
        target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", RelativeLayout.class);
        viewIvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_location, "field 'mIvLocation' and method 'onViewClicked'");
        target.mIvLocation = Utils.castView(view, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
        viewIvLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvCenterLocation = Utils.findRequiredViewAsType(source, R.id.iv_center_location, "field 'mIvCenterLocation'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bt_send, "field 'mBtSend' and method 'onViewClicked'");
        target.mBtSend = Utils.castView(view, R.id.bt_send, "field 'mBtSend'", TextView.class);
        viewBtSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AmpLocationActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mSearchImg = null;
        target.headTopTitleLocl = null;
        target.viewBack = null;
        target.mIvSearch = null;
        target.mIvLocation = null;
        target.mIvCenterLocation = null;
        target.mBtSend = null;
        target.linearLayout = null;
        target.mRecyclerView = null;

        // Listeners are removed from the kept views so they no longer reference the activity.
        viewViewBack.setOnClickListener(null);
        viewViewBack = null;
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;
        viewIvLocation.setOnClickListener(null);
        viewIvLocation = null;
        viewBtSend.setOnClickListener(null);
        viewBtSend = null;
    }

    /**
     * Views given click listeners, kept so unbind can detach them.
     */
    private View viewViewBack;
    private View viewIvSearch;
    private View viewIvLocation;
    private View viewBtSend;
}
