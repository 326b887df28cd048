/*
 * Connects the three option layouts of CorporateAccountActivity to its onViewClicked method and
 * undoes that on unbind. The constructor looks up each required view in source, stores it and
 * attaches a debouncing listener. That listener forwards the clicked view, so the activity can
 * switch on its id. unbind may be called only once; it drops the target and removes each listener.
 */
package com.ralrimex.workgroup.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrimex.wq.message.R;

public class CorporateAccountActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and used as the marker that the bindings are already gone.
     */
    private CorporateAccountActivity target;

    private View toJoinEnterpriseView;
    private View newEnterpriseView;
    private View personalUseView;

    @UiThread
    public CorporateAccountActivity_ViewBinding(final CorporateAccountActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source; the description string names
        // the handler in that error.
        view = Utils.findRequiredView(source, R.id.to_join_enterprise_layout, "method 'onViewClicked'");
        toJoinEnterpriseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.new_enterprise_layout, "method 'onViewClicked'");
        newEnterpriseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_use_layout, "method 'onViewClicked'");
        personalUseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        toJoinEnterpriseView.setOnClickListener(null);
        toJoinEnterpriseView = null;
        newEnterpriseView.setOnClickListener(null);
        newEnterpriseView = null;
        personalUseView.setOnClickListener(null);
        personalUseView = null;
    }
}
