/*
 * Connects a SelectCustomerLibrarySecondLevelListFragment to its views. The constructor finds a
 * tab layout, a view pager and a radio group inside the given root view and writes them into the
 * fragment's fields, and unbind clears those fields again.
 */
package com.ralrimex.workgroup.customerLbrary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrimex.wq.message.R;

public class SelectCustomerLibrarySecondLevelListFragment_ViewBinding implements Unbinder {
  private SelectCustomerLibrarySecondLevelListFragment target;

  @UiThread
  public SelectCustomerLibrarySecondLevelListFragment_ViewBinding(SelectCustomerLibrarySecondLevelListFragment target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // has another type, so a layout change shows up here when the fragment binds.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout_two, "field 'tabLayout'", TabLayout.class);
    target.customerViewPager = Utils.findRequiredViewAsType(source, R.id.customer_view_pager_two, "field 'customerViewPager'", ViewPager.class);
    target.customerRadio = Utils.findRequiredViewAsType(source, R.id.customer_radio, "field 'customerRadio'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCustomerLibrarySecondLevelListFragment target = this.target;
    // The stored target doubles as the bound flag, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.customerViewPager = null;
    target.customerRadio = null;
  }
}
