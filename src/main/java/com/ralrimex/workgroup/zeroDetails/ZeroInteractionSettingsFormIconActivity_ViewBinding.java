/*
 * Assigns fourteen views of the interaction-settings screen to the activity's fields, each through
 * a required lookup that throws if the id is missing or the view has another type. No listeners
 * are set, so this binding keeps no view references of its own, and unbind only nulls the activity
 * fields. unbind may run once; a second call throws IllegalStateException.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrimex.wq.message.R;

public class ZeroInteractionSettingsFormIconActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind nulls it to mark the binding as cleared.
   */
  private ZeroInteractionSettingsFormIconActivity target;

  /**
   * target is not declared final because no anonymous listener needs to capture it.
   */
  @UiThread
  public ZeroInteractionSettingsFormIconActivity_ViewBinding(
      ZeroInteractionSettingsFormIconActivity target, View source) {
    this.target = target;

    // view1 is looked up without a type check and stored as a plain View.
    target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
    // findRequiredViewAsType combines the lookup and the cast. For example, if click_open_txt were
    // declared as an ImageView in the layout, this line throws IllegalStateException naming field
    // 'clickOpenTxt'.
    target.clickOpenTxt = Utils.findRequiredViewAsType(source, R.id.click_open_txt, "field 'clickOpenTxt'", TextView.class);
    target.swtOpenFormer = Utils.findRequiredViewAsType(source, R.id.swt_open_former, "field 'swtOpenFormer'", TextView.class);
    target.clickOpenLayout = Utils.findRequiredViewAsType(source, R.id.click_open_layout, "field 'clickOpenLayout'", RelativeLayout.class);
    target.swtDoubleClickOpen = Utils.findRequiredViewAsType(source, R.id.swt_double_click_open, "field 'swtDoubleClickOpen'", TextView.class);
    target.swtDoubleClickDialog = Utils.findRequiredViewAsType(source, R.id.swt_double_click_dialog, "field 'swtDoubleClickDialog'", TextView.class);
    // The two *Right views are checked as ImageView, so the layout must declare them as ImageView
    // or a subclass.
    target.swtDoubleClickRight = Utils.findRequiredViewAsType(source, R.id.swt_double_click_right, "field 'swtDoubleClickRight'", ImageView.class);
    target.doubleClickOpenLayout = Utils.findRequiredViewAsType(source, R.id.double_click_open_layout, "field 'doubleClickOpenLayout'", RelativeLayout.class);
    target.swtLongPressOpen = Utils.findRequiredViewAsType(source, R.id.swt_long_press_open, "field 'swtLongPressOpen'", TextView.class);
    target.swtLongPressDialog = Utils.findRequiredViewAsType(source, R.id.swt_long_press_dialog, "field 'swtLongPressDialog'", TextView.class);
    target.swtLongPressRight = Utils.findRequiredViewAsType(source, R.id.swt_long_press_right, "field 'swtLongPressRight'", ImageView.class);
    target.longPressOpenLayout = Utils.findRequiredViewAsType(source, R.id.long_press_open_layout, "field 'longPressOpenLayout'", RelativeLayout.class);
    // cancel uses the com.quarefen.zerocode id, so the layout must declare that one rather than a
    // same-named id from this R.
    target.cancel = Utils.findRequiredViewAsType(source, com.quarefen.zerocode.R.id.cancel, "field 'cancel'", TextView.class);
    target.affirm = Utils.findRequiredViewAsType(source, R.id.affirm, "field 'affirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZeroInteractionSettingsFormIconActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no references to its views, and any later use of
    // these fields throws NullPointerException.
    target.view1 = null;
    target.clickOpenTxt = null;
    target.swtOpenFormer = null;
    target.clickOpenLayout = null;
    target.swtDoubleClickOpen = null;
    target.swtDoubleClickDialog = null;
    target.swtDoubleClickRight = null;
    target.doubleClickOpenLayout = null;
    target.swtLongPressOpen = null;
    target.swtLongPressDialog = null;
    target.swtLongPressRight = null;
    target.longPressOpenLayout = null;
    target.cancel = null;
    target.affirm = null;
  }
}
