/*
 * Binds MemberWalletDetailActivity's three view fields to views found in source, and clears them
 * again on unbind.
 */
package com.ralrimex.workgroup.shoutu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenralia.phone.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MemberWalletDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and null after unbind.
   */
  private MemberWalletDetailActivity target;

  @UiThread
  public MemberWalletDetailActivity_ViewBinding(MemberWalletDetailActivity target, View source) {
    this.target = target;

    // recycler_view resolves from com.zenralia.phone.R, while the other two ids come from
    // com.ralrimex.wq.message.R, matching the @BindView annotations.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Each lookup throws if its id is absent or the view has another type, so the layout must
    // contain all three ids.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.noDataView = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.no_data_view, "field 'noDataView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberWalletDetailActivity target = this.target;
    // target is cleared before the fields, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.noDataView = null;
  }
}
