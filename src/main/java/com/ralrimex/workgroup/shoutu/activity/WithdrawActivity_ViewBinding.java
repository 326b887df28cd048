/*
 * Binds WithdrawActivity's input field, keyboard and two action TextViews to views in source,
 * routes clicks on both TextViews into onViewClicked, and undoes all of it in unbind. The clicked
 * views are kept in their own fields so unbind can still detach their listeners after the
 * activity's fields are nulled.
 */
package com.ralrimex.workgroup.shoutu.activity;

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

/**
 * 余额提现
 */
public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  private View zfbClickView;
  private View wxClickView;

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", KeyboardView.class);
    // findRequiredView throws when the id is absent and castView then checks the type; the quoted
    // text naming the field and method goes into that error.
    View zfbTextView = Utils.findRequiredView(source, R.id.zfb_view, "field 'zfbView' and method 'onViewClicked'");
    target.zfbView = Utils.castView(zfbTextView, R.id.zfb_view, "field 'zfbView'", TextView.class);
    zfbClickView = zfbTextView;
    // DebouncingOnClickListener drops clicks that follow too closely on a handled one, so a quick
    // double tap does not run onViewClicked twice.
    zfbTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View wxTextView = Utils.findRequiredView(source, R.id.wx_view, "field 'wxView' and method 'onViewClicked'");
    target.wxView = Utils.castView(wxTextView, R.id.wx_view, "field 'wxView'", TextView.class);
    wxClickView = wxTextView;
    wxTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    // Clearing target first makes a second unbind throw here, before the already-nulled click view
    // fields would be dereferenced.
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
