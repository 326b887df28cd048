/*
 * Connects a SelectCustomerLibraryListFragment's tab strip and view pager to the top-level ids in
 * a root view. unbind nulls both fields so the fragment stops holding those views.
 */
package com.ralrimex.workgroup.customerLbrary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrimex.wq.message.R;

public class SelectCustomerLibraryListFragment_ViewBinding implements Unbinder {
  private SelectCustomerLibraryListFragment target;

  @UiThread
  public SelectCustomerLibraryListFragment_ViewBinding(SelectCustomerLibraryListFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the quoted field name in its message, if the id is
    // absent from source, so the layout must contain both views.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.customerViewPager = Utils.findRequiredViewAsType(source, R.id.customer_view_pager, "field 'customerViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCustomerLibraryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.customerViewPager = null;
  }
}
