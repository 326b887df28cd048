/*
 * Binds and releases the RecyclerView field of FissionHerarchyActivity. The constructor looks up
 * R.id.list_view in the given source view and stores it on the activity, and unbind clears that
 * field again.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrimex.wq.message.R;

public class FissionHerarchyActivity_ViewBinding implements Unbinder {
    private FissionHerarchyActivity target;

    @UiThread
    public FissionHerarchyActivity_ViewBinding(FissionHerarchyActivity target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FissionHerarchyActivity target = this.target;
        // A second unbind throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
