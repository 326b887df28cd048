/*
 * Binds the location screen's RecyclerView and connects its cancel and affirm buttons to
 * onViewClicked. The R imported here is com.zenralia.phone.R, so recycler_view resolves through
 * that class, while cancel and affirm use fully qualified ids from two other R classes. unbind
 * nulls the list field, removes both listeners, and throws if it is called a second time.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenralia.phone.R;

public class ZeroFromInsertsLocationActivity_ViewBinding implements Unbinder {
  private ZeroFromInsertsLocationActivity target;

  /**
   * The activity has no field for cancel or affirm, so these private references are the only way
   * unbind can reach the views to remove their listeners.
   */
  private View cancelView;

  private View affirmView;

  @UiThread
  public ZeroFromInsertsLocationActivity_ViewBinding(final ZeroFromInsertsLocationActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The description names only the method because cancel is bound for its click and is never
    // assigned to an activity field.
    view = Utils.findRequiredView(source, com.quarefen.zerocode.R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.affirm, "method 'onViewClicked'");
    affirmView = view;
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
    ZeroFromInsertsLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listeners releases the activity captured by each anonymous listener.
    cancelView.setOnClickListener(null);
    cancelView = null;
    affirmView.setOnClickListener(null);
    affirmView = null;
  }
}
