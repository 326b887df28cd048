/*
 * Looks up the activity's views inside the given root, stores them in the activity's fields, and
 * sends clicks on ten of them to one handler, onViewClicked. The constructor does every lookup in
 * one pass. If any listed id is missing or has the wrong type, Utils throws with the quoted field
 * description, so the layout must contain all of them. The ten clickable views are also held in
 * private fields here so that unbind can remove their listeners. unbind may run only once: it
 * nulls the activity's view fields, and a second call throws IllegalStateException.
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

public class ZeroDownSoftwareLibraryActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ZeroDownSoftwareLibraryActivity target;

  /**
   * Each *View field holds the same view object as the matching activity field, typed as plain
   * View and owned here. This lets unbind still reach the view to remove its listener after the
   * activity field has been nulled.
   */
  private View formInsertsLayoutView;

  private View formSaveLayoutView;

  private View formSaveLocLayoutView;

  private View purviewSettingLayoutView;

  private View approvalSetLayoutView;

  private View cancelView;

  private View saveView;

  private View previewView;

  private View swtFillFormerView;

  private View samplingRatesView;

  /**
   * Touches views and installs listeners, so it runs on the UI thread. source is the root that
   * every id is searched under.
   */
  @UiThread
  public ZeroDownSoftwareLibraryActivity_ViewBinding(final ZeroDownSoftwareLibraryActivity target,
      View source) {
    this.target = target;

    View view;
    // view1 is required but gets no listener and no cast, so it is stored as a plain View and no
    // private reference is kept for it.
    target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
    // The description names both the field and the method, so a failure message shows which
    // binding needed this id.
    view = Utils.findRequiredView(source, R.id.form_inserts_layout, "field 'formInsertsLayout' and method 'onViewClicked'");
    // castView checks the found view against RelativeLayout and throws if the layout declares
    // another type for this id.
    target.formInsertsLayout = Utils.castView(view, R.id.form_inserts_layout, "field 'formInsertsLayout'", RelativeLayout.class);
    formInsertsLayoutView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread loop runs again, so a
    // fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners pass the clicked view to the same onViewClicked, which has to tell
        // them apart by the view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.form_save_layout, "field 'formSaveLayout' and method 'onViewClicked'");
    target.formSaveLayout = Utils.castView(view, R.id.form_save_layout, "field 'formSaveLayout'", RelativeLayout.class);
    formSaveLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.form_save_loc_layout, "field 'formSaveLocLayout' and method 'onViewClicked'");
    target.formSaveLocLayout = Utils.castView(view, R.id.form_save_loc_layout, "field 'formSaveLocLayout'", RelativeLayout.class);
    formSaveLocLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.purview_setting_layout, "field 'purviewSettingLayout' and method 'onViewClicked'");
    target.purviewSettingLayout = Utils.castView(view, R.id.purview_setting_layout, "field 'purviewSettingLayout'", RelativeLayout.class);
    purviewSettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each lookup is an independent search of source, so the order of these lines only decides
    // which missing id is reported first.
    target.approvalSet = Utils.findRequiredViewAsType(source, R.id.approval_set, "field 'approvalSet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.approval_set_layout, "field 'approvalSetLayout' and method 'onViewClicked'");
    target.approvalSetLayout = Utils.castView(view, R.id.approval_set_layout, "field 'approvalSetLayout'", RelativeLayout.class);
    approvalSetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.view2 = Utils.findRequiredView(source, R.id.view_2, "field 'view2'");
    // shareSetLayout is bound as a RelativeLayout but gets no listener, so clicks on it never
    // reach onViewClicked.
    target.shareSetLayout = Utils.findRequiredViewAsType(source, R.id.share_set_layout, "field 'shareSetLayout'", RelativeLayout.class);
    target.view3 = Utils.findRequiredView(source, R.id.view_3, "field 'view3'");
    // cancel resolves through the com.quarefen.zerocode R class rather than this file's R import, so
    // the layout must use that same id.
    view = Utils.findRequiredView(source, com.quarefen.zerocode.R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, com.quarefen.zerocode.R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview, "field 'preview' and method 'onViewClicked'");
    target.preview = Utils.castView(view, R.id.preview, "field 'preview'", TextView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.swt_fill_former, "field 'swtFillFormer' and method 'onViewClicked'");
    target.swtFillFormer = Utils.castView(view, R.id.swt_fill_former, "field 'swtFillFormer'", TextView.class);
    swtFillFormerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sampling_rates, "field 'samplingRates' and method 'onViewClicked'");
    target.samplingRates = Utils.castView(view, R.id.sampling_rates, "field 'samplingRates'", TextView.class);
    samplingRatesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears in three steps: marks the binding as cleared, nulls the activity's fields, then removes
   * the listeners this binding installed.
   */
  @Override
  @CallSuper
  public void unbind() {
    ZeroDownSoftwareLibraryActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target before the remaining steps means the binding counts as cleared even if a
    // later line throws.
    this.target = null;

    target.view1 = null;
    target.formInsertsLayout = null;
    target.formSaveLayout = null;
    target.formSaveLocLayout = null;
    target.purviewSettingLayout = null;
    target.approvalSet = null;
    target.approvalSetLayout = null;
    target.view2 = null;
    target.shareSetLayout = null;
    target.view3 = null;
    target.cancel = null;
    target.save = null;
    target.preview = null;
    target.swtFillFormer = null;
    target.samplingRates = null;

    // Listeners are removed through the private references because the activity fields were just
    // nulled. Each anonymous listener captures target, so leaving it attached would keep the
    // activity reachable from its views.
    formInsertsLayoutView.setOnClickListener(null);
    formInsertsLayoutView = null;
    formSaveLayoutView.setOnClickListener(null);
    formSaveLayoutView = null;
    formSaveLocLayoutView.setOnClickListener(null);
    formSaveLocLayoutView = null;
    purviewSettingLayoutView.setOnClickListener(null);
    purviewSettingLayoutView = null;
    approvalSetLayoutView.setOnClickListener(null);
    approvalSetLayoutView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    swtFillFormerView.setOnClickListener(null);
    swtFillFormerView = null;
    samplingRatesView.setOnClickListener(null);
    samplingRatesView = null;
  }
}
