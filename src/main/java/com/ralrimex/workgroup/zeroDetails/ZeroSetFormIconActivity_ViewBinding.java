/*
 * Sets and clears the recyclerView field of ZeroSetFormIconActivity. The constructor finds the
 * required view by id in the source view and stores it on the target. unbind nulls both the field
 * and its own target reference, so it can run only once.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenralia.phone.R;

public class ZeroSetFormIconActivity_ViewBinding implements Unbinder {
  private ZeroSetFormIconActivity target;

  @UiThread
  public ZeroSetFormIconActivity_ViewBinding(ZeroSetFormIconActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZeroSetFormIconActivity target = this.target;
    // A second unbind call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
