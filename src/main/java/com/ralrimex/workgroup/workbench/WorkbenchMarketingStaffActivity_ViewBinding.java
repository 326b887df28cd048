/*
 * Looks up the marketing_list RecyclerView in a view tree, stores it in the activity's field, and
 * clears that field again on unbind.
 */
package com.ralrimex.workgroup.workbench;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrimex.wq.message.R;

public class WorkbenchMarketingStaffActivity_ViewBinding implements Unbinder {
  private WorkbenchMarketingStaffActivity target;

  @UiThread
  public WorkbenchMarketingStaffActivity_ViewBinding(WorkbenchMarketingStaffActivity target) {
    // With no explicit root, the lookup searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkbenchMarketingStaffActivity_ViewBinding(WorkbenchMarketingStaffActivity target, View source) {
    this.target = target;

    // The lookup fails if no view with this id exists or if it is not a RecyclerView.
    target.marketingList = Utils.findRequiredViewAsType(source, R.id.marketing_list, "field 'marketingList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkbenchMarketingStaffActivity target = this.target;
    // Unbinding works once; target is nulled next, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.marketingList = null;
  }
}
