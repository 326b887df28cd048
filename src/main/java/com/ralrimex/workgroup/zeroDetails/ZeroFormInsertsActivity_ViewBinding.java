/*
 * Finds the three views of the form-insert screen in the given root, assigns them to the
 * activity's fields, and sends clicks on the two row layouts to onViewClicked. The two clickable
 * views are also kept here so that unbind can remove their listeners after clearing the activity
 * fields. Each id must exist in the layout with the stated type or the constructor throws. unbind
 * may be called only once.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrimex.wq.message.R;

public class ZeroFormInsertsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. Holding it lets a second unbind be detected.
   */
  private ZeroFormInsertsActivity target;

  /**
   * Same view object as the activity's formInsertsAppLocLayout, kept here so unbind can still
   * remove its listener.
   */
  private View formInsertsAppLocLayoutView;

  private View formIconLayoutView;

  @UiThread
  public ZeroFormInsertsActivity_ViewBinding(final ZeroFormInsertsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.form_inserts_app_loc_layout, "field 'formInsertsAppLocLayout' and method 'onViewClicked'");
    target.formInsertsAppLocLayout = Utils.castView(view, R.id.form_inserts_app_loc_layout, "field 'formInsertsAppLocLayout'", RelativeLayout.class);
    formInsertsAppLocLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // approvalSet is looked up and cast in one call and gets no listener, so it is only a display
    // field.
    target.approvalSet = Utils.findRequiredViewAsType(source, R.id.approval_set, "field 'approvalSet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.form_icon_layout, "field 'formIconLayout' and method 'onViewClicked'");
    target.formIconLayout = Utils.castView(view, R.id.form_icon_layout, "field 'formIconLayout'", RelativeLayout.class);
    formIconLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZeroFormInsertsActivity target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formInsertsAppLocLayout = null;
    target.approvalSet = null;
    target.formIconLayout = null;

    // Removing each listener drops the activity reference captured by that anonymous listener.
    formInsertsAppLocLayoutView.setOnClickListener(null);
    formInsertsAppLocLayoutView = null;
    formIconLayoutView.setOnClickListener(null);
    formIconLayoutView = null;
  }
}
