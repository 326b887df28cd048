/*
 * Connects BeforeAfterComparisonAdapter's three ImageView fields to views inside a given root
 * view, and disconnects them again. The constructor looks up each required view by id, checks its
 * type, and stores it in the target's field. unbind nulls those fields and drops the target, so it
 * can run once per binding.
 */
package com.ralrimex.workgroup.nursing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrimex.wq.message.R;

public class BeforeAfterComparisonAdapter_ViewBinding implements Unbinder {
  private BeforeAfterComparisonAdapter target;

  @UiThread
  public BeforeAfterComparisonAdapter_ViewBinding(BeforeAfterComparisonAdapter target, View source) {
    this.target = target;

    target.showImgItem = Utils.findRequiredViewAsType(source, R.id.show_img_item, "field 'showImgItem'", ImageView.class);
    target.playButtonView = Utils.findRequiredViewAsType(source, com.ralrimex.inoutstock.R.id.play_button_view, "field 'playButtonView'", ImageView.class);
    target.softDeleteImg = Utils.findRequiredViewAsType(source, R.id.soft_delete_img, "field 'softDeleteImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeforeAfterComparisonAdapter target = this.target;
    // A second call to unbind finds target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showImgItem = null;
    target.playButtonView = null;
    target.softDeleteImg = null;
  }
}
