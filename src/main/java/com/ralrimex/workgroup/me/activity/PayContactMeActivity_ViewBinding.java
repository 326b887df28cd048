/*
 * Binds PayContactMeActivity's view fields to views found by id in a source view and wires the
 * whether_open_layout click to the activity's onViewClicked. Each findRequired lookup uses Butter
 * Knife's required-view checks, so a missing view or a wrong type fails during construction.
 * unbind reverses this by clearing every bound field and the click listener. It may be called only
 * once.
 */
package com.ralrimex.workgroup.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.wq.message.R;

public class PayContactMeActivity_ViewBinding implements Unbinder {
  private PayContactMeActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View whetherOpenLayout;

  @UiThread
  public PayContactMeActivity_ViewBinding(final PayContactMeActivity activity, View source) {
    this.target = activity;

    View view;
    activity.yourWechatEdit = Utils.findRequiredViewAsType(source, R.id.your_wechat_edit, "field 'yourWechatEdit'", EditText.class);
    activity.yourNameEdit = Utils.findRequiredViewAsType(source, R.id.your_name_edit, "field 'yourNameEdit'", EditText.class);
    activity.yourDoingWhatEdit = Utils.findRequiredViewAsType(source, R.id.your_doing_what_edit, "field 'yourDoingWhatEdit'", EditText.class);
    activity.yourPartnerLayout = Utils.findRequiredViewAsType(source, R.id.your_partner_layout, "field 'yourPartnerLayout'", RelativeLayout.class);
    activity.whetherOpenImg = Utils.findRequiredViewAsType(source, R.id.whether_open_img, "field 'whetherOpenImg'", ImageView.class);
    activity.mVoiceView = Utils.findRequiredViewAsType(source, R.id.detail_voice, "field 'mVoiceView'", PlayVoiceView.class);
    activity.payTitle = Utils.findRequiredViewAsType(source, R.id.pay_title, "field 'payTitle'", TextView.class);
    activity.payTitle2 = Utils.findRequiredViewAsType(source, R.id.pay_title2, "field 'payTitle2'", TextView.class);
    activity.payTitle3 = Utils.findRequiredViewAsType(source, R.id.pay_title3, "field 'payTitle3'", TextView.class);
    activity.payTitle4 = Utils.findRequiredViewAsType(source, R.id.pay_title4, "field 'payTitle4'", TextView.class);
    // The description string names the target method so that Butter Knife can report which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.whether_open_layout, "method 'onViewClicked'");
    whetherOpenLayout = view;
    // The debouncing listener drops a click that arrives too soon after the previous one before
    // calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayContactMeActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yourWechatEdit = null;
    target.yourNameEdit = null;
    target.yourDoingWhatEdit = null;
    target.yourPartnerLayout = null;
    target.whetherOpenImg = null;
    target.mVoiceView = null;
    target.payTitle = null;
    target.payTitle2 = null;
    target.payTitle3 = null;
    target.payTitle4 = null;

    // Clearing the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    whetherOpenLayout.setOnClickListener(null);
    whetherOpenLayout = null;
  }
}
