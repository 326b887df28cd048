/*
 * Binds a CustomerLibraryListFragment's tab strip and view pager to views found in a given root
 * view, under ButterKnife's Unbinder contract so the fragment can later drop them. The constructor
 * does the lookups, and unbind clears them once.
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

public class CustomerLibraryListFragment_ViewBinding implements Unbinder {
  private CustomerLibraryListFragment target;

  @UiThread
  public CustomerLibraryListFragment_ViewBinding(CustomerLibraryListFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.customerViewPager = Utils.findRequiredViewAsType(source, R.id.customer_view_pager, "field 'customerViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerLibraryListFragment target = this.target;
    // A second unbind call fails here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.customerViewPager = null;
  }
}
