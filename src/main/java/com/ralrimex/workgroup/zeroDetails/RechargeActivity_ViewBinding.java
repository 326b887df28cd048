/*
 * Connects RechargeActivity to its layout. It finds the input, the keyboard and the two payment
 * views in the source view, assigns them to the activity's fields, and sends clicks on both
 * payment views to onViewClicked. Each lookup throws an exception naming the field if the id is
 * missing or has the wrong type. unbind undoes all of this and may be called only once.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrimex.workgroup.zeroDetails.ayuhani.KeyboardView;
import com.ralrimex.wq.message.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * Kept so unbind can remove the click listeners from the same views.
   */
  private View zfbClickView; private View wxClickView;

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", KeyboardView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.zfb_view, "field 'zfbView' and method 'onViewClicked'");
    target.zfbView = Utils.castView(view, R.id.zfb_view, "field 'zfbView'", TextView.class);
    zfbClickView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener(){

      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_view, "field 'wxView' and method 'onViewClicked'");
    target.wxView = Utils.castView(view, R.id.wx_view, "field 'wxView'", TextView.class);
    wxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){

      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Nulls the target first, so a second call throws IllegalStateException; then it clears the
   * fields and detaches both listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.keyboardView = null;
    target.zfbView = null;
    target.wxView = null;

    zfbClickView.setOnClickListener(null);
    zfbClickView = null;
    wxClickView.setOnClickListener(null);
    wxClickView = null;
  }
}
