/*
 * Fills a CustomerLibrarySecondLevelTabListFragment's tab strip and view pager from a root view
 * that uses the second-level ids, and lets unbind clear both fields exactly once. Unlike the
 * second-level list binding, it looks up no radio group.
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

public class CustomerLibrarySecondLevelTabListFragment_ViewBinding implements Unbinder {
  private CustomerLibrarySecondLevelTabListFragment target;

  @UiThread
  public CustomerLibrarySecondLevelTabListFragment_ViewBinding(CustomerLibrarySecondLevelTabListFragment target,
      View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout_two, "field 'tabLayout'", TabLayout.class);
    target.customerViewPager = Utils.findRequiredViewAsType(source, R.id.customer_view_pager_two, "field 'customerViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerLibrarySecondLevelTabListFragment target = this.target;
    // Clearing target before the fields means a repeated unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.customerViewPager = null;
  }
}
