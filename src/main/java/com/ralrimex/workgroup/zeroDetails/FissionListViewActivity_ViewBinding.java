/*
 * Binds and releases the RecyclerView field of FissionListViewActivity. The constructor finds
 * R.id.recycler_view inside the source view and assigns it, and unbind sets the field back to
 * null.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenralia.phone.R;

public class FissionListViewActivity_ViewBinding implements Unbinder {
    private FissionListViewActivity target;

    @UiThread
    public FissionListViewActivity_ViewBinding(FissionListViewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the source view or has another
        // type, and the string names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FissionListViewActivity target = this.target;
        // Only one unbind is allowed; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
