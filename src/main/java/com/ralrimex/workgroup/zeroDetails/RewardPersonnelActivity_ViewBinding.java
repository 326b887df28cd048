/*
 * Finds the RecyclerView and the refresh layout of RewardPersonnelActivity by id and stores them
 * in its fields. Each lookup throws an exception naming the field if the view is missing. unbind
 * clears both fields and throws if called a second time.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralrimex.wq.message.R;

public class RewardPersonnelActivity_ViewBinding implements Unbinder {
  private RewardPersonnelActivity target;

  @UiThread
  public RewardPersonnelActivity_ViewBinding(RewardPersonnelActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardPersonnelActivity target = this.target;
    // Clearing target first is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
  }
}
