/*
 * Fills ZeroCustomIconsActivity's view fields from a source view and routes clicks on cancel and
 * affirm to its onViewClicked, each through a ButterKnife DebouncingOnClickListener. This object
 * also keeps those two views, so unbind can clear every activity field first and then detach both
 * listeners. A binding is single-use: unbind clears the target reference and refuses a second
 * call.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrimex.workgroup.zeroDetails.baseView.BaseTitleView;
import com.ralrimex.wq.message.R;

public class ZeroCustomIconsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. The null that unbind leaves here is what makes a
   * second unbind throw.
   */
  private ZeroCustomIconsActivity target;

  /**
   * viewCancel and viewAffirm hold the same views as target.cancel and target.affirm, so the
   * listeners can still be removed after unbind has nulled those activity fields.
   */
  private View viewCancel;

  private View viewAffirm;

  /**
   * All fourteen ids are required; a missing id or a wrong view type makes ButterKnife throw
   * IllegalStateException. cancel comes from com.quarefen.zerocode.R and bottom_layout from
   * com.zenralia.phone.R. The inflated layout must carry those exact ids.
   */
  @UiThread
  public ZeroCustomIconsActivity_ViewBinding(final ZeroCustomIconsActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", BaseTitleView.class);
    target.officeAndAdobeTxt = Utils.findRequiredViewAsType(source, R.id.office_and_adobe_txt, "field 'officeAndAdobeTxt'", TextView.class);
    target.officeAndAdobeContext = Utils.findRequiredViewAsType(source, R.id.office_and_adobe_context, "field 'officeAndAdobeContext'", TextView.class);
    target.officeAndAdobeLayout = Utils.findRequiredViewAsType(source, R.id.office_and_adobe_layout, "field 'officeAndAdobeLayout'", LinearLayout.class);
    target.toneTxt = Utils.findRequiredViewAsType(source, R.id.tone_txt, "field 'toneTxt'", TextView.class);
    target.toneContext = Utils.findRequiredViewAsType(source, R.id.tone_context, "field 'toneContext'", TextView.class);
    target.toneLayout = Utils.findRequiredViewAsType(source, R.id.tone_layout, "field 'toneLayout'", LinearLayout.class);
    target.charactersTxt = Utils.findRequiredViewAsType(source, R.id.characters_txt, "field 'charactersTxt'", TextView.class);
    target.charactersContext = Utils.findRequiredViewAsType(source, R.id.characters_context, "field 'charactersContext'", TextView.class);
    target.charactersLayout = Utils.findRequiredViewAsType(source, R.id.characters_layout, "field 'charactersLayout'", LinearLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    // cancel is looked up once and then cast, so one View object is both stored on the activity
    // and given the listener; castView throws if that view is not a TextView.
    view = Utils.findRequiredView(source, com.quarefen.zerocode.R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, com.quarefen.zerocode.R.id.cancel, "field 'cancel'", TextView.class);
    viewCancel = view;
    // The listener captures target. Because the debounce flag is shared, a double tap within one
    // main-thread post reaches onViewClicked only once, even when the two taps land on cancel and
    // affirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.affirm, "field 'affirm' and method 'onViewClicked'");
    target.affirm = Utils.castView(view, R.id.affirm, "field 'affirm'", TextView.class);
    viewAffirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // bottomLayout is a plain field with no listener, so it has no view* counterpart and there is
    // nothing to detach for it in unbind.
    target.bottomLayout = Utils.findRequiredViewAsType(source, com.zenralia.phone.R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZeroCustomIconsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as unbound even if a later step throws.
    this.target = null;

    target.titleView = null;
    target.officeAndAdobeTxt = null;
    target.officeAndAdobeContext = null;
    target.officeAndAdobeLayout = null;
    target.toneTxt = null;
    target.toneContext = null;
    target.toneLayout = null;
    target.charactersTxt = null;
    target.charactersContext = null;
    target.charactersLayout = null;
    target.relativeLayout = null;
    target.cancel = null;
    target.affirm = null;
    target.bottomLayout = null;

    // The activity fields were nulled above, so the listeners are reached through the saved view*
    // references. Removing the listeners stops the views from holding the activity through the
    // captured target.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewAffirm.setOnClickListener(null);
    viewAffirm = null;
  }
}
