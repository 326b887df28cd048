/*
 * Looks up a CustomerLibrarySecondLevelListFragment's tab strip, view pager and radio group in a
 * root view and assigns them to the fragment's fields. unbind later nulls the same three fields so
 * the fragment holds no views, and it can run only once.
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

public class CustomerLibrarySecondLevelListFragment_ViewBinding implements Unbinder {
  private CustomerLibrarySecondLevelListFragment target;

  @UiThread
  public CustomerLibrarySecondLevelListFragment_ViewBinding(CustomerLibrarySecondLevelListFragment target, View source) {
    this.target = target;

    // Uses the second-level ids tabLayout_two and customer_view_pager_two, so the layout must
    // contain those rather than the top-level ones; a missing view raises an exception whose
    // message names the field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout_two, "field 'tabLayout'", TabLayout.class);
    target.customerViewPager = Utils.findRequiredViewAsType(source, R.id.customer_view_pager_two, "field 'customerViewPager'", ViewPager.class);
    target.customerRadio = Utils.findRequiredViewAsType(source, R.id.customer_radio, "field 'customerRadio'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerLibrarySecondLevelListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.customerViewPager = null;
    target.customerRadio = null;
  }
}
