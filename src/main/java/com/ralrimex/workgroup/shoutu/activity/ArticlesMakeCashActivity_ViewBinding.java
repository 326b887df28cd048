/*
 * Connects ArticlesMakeCashActivity's @BindView fields to views in an inflated layout and releases
 * them again. The constructor looks up each id in source and assigns the view to the matching
 * field; unbind later nulls every field so the activity no longer references its views.
 */
package com.ralrimex.workgroup.shoutu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrimex.wq.message.R;

/**
 * 赚现金记录
 */
public class ArticlesMakeCashActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null afterwards marks the bindings as
   * cleared.
   */
  private ArticlesMakeCashActivity target;

  @UiThread
  public ArticlesMakeCashActivity_ViewBinding(ArticlesMakeCashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when an id is missing from source or the
    // view is not of the given class, and the quoted field name goes into that message.
    target.headHintTextView = Utils.findRequiredViewAsType(source, R.id.head_hint_text_view, "field 'headHintTextView'", TextView.class);
    target.numberTributesView = Utils.findRequiredViewAsType(source, R.id.number_tributes_view, "field 'numberTributesView'", TextView.class);
    target.cumulativeTributeView = Utils.findRequiredViewAsType(source, R.id.cumulative_tribute_view, "field 'cumulativeTributeView'", TextView.class);
    target.apprenticeView = Utils.findRequiredViewAsType(source, R.id.apprentice_view, "field 'apprenticeView'", TextView.class);
    target.tributeView = Utils.findRequiredViewAsType(source, R.id.tribute_view, "field 'tributeView'", TextView.class);
    target.makeCashRecycleView = Utils.findRequiredViewAsType(source, R.id.make_cash_recycle_view, "field 'makeCashRecycleView'", RecyclerView.class);
    target.numberTributesTxtView = Utils.findRequiredViewAsType(source, R.id.number_tributes_txt_view, "field 'numberTributesTxtView'", TextView.class);
    target.cumulativeTributeTxtView = Utils.findRequiredViewAsType(source, R.id.cumulative_tribute_txt_view, "field 'cumulativeTributeTxtView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlesMakeCashActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw here instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headHintTextView = null;
    target.numberTributesView = null;
    target.cumulativeTributeView = null;
    target.apprenticeView = null;
    target.tributeView = null;
    target.makeCashRecycleView = null;
    target.numberTributesTxtView = null;
    target.cumulativeTributeTxtView = null;
  }
}
