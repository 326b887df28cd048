/*
 * Wires the reward-rule screen's views into a RewardRuleActivity. The constructor looks up each
 * view by id under a root view and stores it in the activity's fields. Clicks on the eleven
 * clickable views all go to the single target.onViewClicked(View). This class keeps its own
 * references to those clickable views so that unbind() can detach their listeners later. Construct
 * it once with the inflated layout, then call unbind() exactly once; a second call throws.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrimex.wq.message.R;

/**
 * Implements ButterKnife's Unbinder so the owner can release every view reference through one
 * unbind() call.
 */
public class RewardRuleActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which relies on null here to detect a repeated
   * call.
   */
  private RewardRuleActivity target;

  /**
   * Each view* field holds a clickable view apart from the activity's field, so its listener can
   * still be removed in unbind() after the activity fields are cleared.
   */
  private View viewRewardReadePrizeTime;

  private View viewRewardReadePrizeClick;

  private View viewRewardRegisterPrizeClick;

  private View viewRewardSharePrizeTime;

  private View viewRewardSharePrizeClick;

  private View viewRewardLeaveElectricityPrizeClick;

  private View viewRewardShopPrizeClick;

  private View viewRewardTablePrizeClick;

  private View viewRewardDoingsPrizeClick;

  private View viewRewardCancel;

  private View viewRewardConfirm;

  /**
   * Must run on the main thread, after the layout holding all these ids exists under source. If
   * any id is missing or a view has the wrong class, ButterKnife throws here, so removing or
   * retyping one of these views in the layout fails at binding rather than later.
   */
  @UiThread
  public RewardRuleActivity_ViewBinding(final RewardRuleActivity target, View source) {
    this.target = target;

    // Scratch holder reused for each clickable view in turn.
    View view;
    // The description string only feeds the exception message when the id is not found; it does
    // not affect the binding itself.
    view = Utils.findRequiredView(source, R.id.reward_reade_prize_time, "field 'rewardReadePrizeTime' and method 'onViewClicked'");
    // castView checks the found view against TextView, so a layout that makes this a different
    // widget type throws here.
    target.rewardReadePrizeTime = Utils.castView(view, R.id.reward_reade_prize_time, "field 'rewardReadePrizeTime'", TextView.class);
    viewRewardReadePrizeTime = view;
    // ButterKnife's debouncing listener drops a click that arrives before the re-enable posted by
    // the previous click has run. That state is shared across all debounced views, so two quick
    // taps on different rows fire only one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view rather than an id, so onViewClicked must check v.getId() to know
        // which of the eleven controls was tapped.
        target.onViewClicked(v);
      }
    });
    // Text-only views get no listener, so no extra reference is kept in this class and unbind()
    // only nulls the activity field.
    target.rewardReadePrizeTxt = Utils.findRequiredViewAsType(source, R.id.reward_reade_prize_txt, "field 'rewardReadePrizeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reward_reade_prize_click, "field 'rewardReadePrizeClick' and method 'onViewClicked'");
    // Row containers are bound as LinearLayout, making the whole row the tap target rather than
    // only its text.
    target.rewardReadePrizeClick = Utils.castView(view, R.id.reward_reade_prize_click, "field 'rewardReadePrizeClick'", LinearLayout.class);
    viewRewardReadePrizeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rewardRegisterPrizeTxt = Utils.findRequiredViewAsType(source, R.id.reward_register_prize_txt, "field 'rewardRegisterPrizeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reward_register_prize_click, "field 'rewardRegisterPrizeClick' and method 'onViewClicked'");
    target.rewardRegisterPrizeClick = Utils.castView(view, R.id.reward_register_prize_click, "field 'rewardRegisterPrizeClick'", LinearLayout.class);
    viewRewardRegisterPrizeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reward_share_prize_time, "field 'rewardSharePrizeTime' and method 'onViewClicked'");
    target.rewardSharePrizeTime = Utils.castView(view, R.id.reward_share_prize_time, "field 'rewardSharePrizeTime'", TextView.class);
    viewRewardSharePrizeTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rewardSharePrizeTxt = Utils.findRequiredViewAsType(source, R.id.reward_share_prize_txt, "field 'rewardSharePrizeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reward_share_prize_click, "field 'rewardSharePrizeClick' and method 'onViewClicked'");
    target.rewardSharePrizeClick = Utils.castView(view, R.id.reward_share_prize_click, "field 'rewardSharePrizeClick'", LinearLayout.class);
    viewRewardSharePrizeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rewardLeaveElectricityPrizeTxt = Utils.findRequiredViewAsType(source, R.id.reward_leave_electricity_prize_txt, "field 'rewardLeaveElectricityPrizeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reward_leave_electricity_prize_click, "field 'rewardLeaveElectricityPrizeClick' and method 'onViewClicked'");
    target.rewardLeaveElectricityPrizeClick = Utils.castView(view, R.id.reward_leave_electricity_prize_click, "field 'rewardLeaveElectricityPrizeClick'", LinearLayout.class);
    viewRewardLeaveElectricityPrizeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rewardShopPrizeTxt = Utils.findRequiredViewAsType(source, R.id.reward_shop_prize_txt, "field 'rewardShopPrizeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reward_shop_prize_click, "field 'rewardShopPrizeClick' and method 'onViewClicked'");
    target.rewardShopPrizeClick = Utils.castView(view, R.id.reward_shop_prize_click, "field 'rewardShopPrizeClick'", LinearLayout.class);
    viewRewardShopPrizeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rewardTablePrizeTxt = Utils.findRequiredViewAsType(source, R.id.reward_table_prize_txt, "field 'rewardTablePrizeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reward_table_prize_click, "field 'rewardTablePrizeClick' and method 'onViewClicked'");
    target.rewardTablePrizeClick = Utils.castView(view, R.id.reward_table_prize_click, "field 'rewardTablePrizeClick'", LinearLayout.class);
    viewRewardTablePrizeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rewardDoingsPrizeTxt = Utils.findRequiredViewAsType(source, R.id.reward_doings_prize_txt, "field 'rewardDoingsPrizeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reward_doings_prize_click, "field 'rewardDoingsPrizeClick' and method 'onViewClicked'");
    target.rewardDoingsPrizeClick = Utils.castView(view, R.id.reward_doings_prize_click, "field 'rewardDoingsPrizeClick'", LinearLayout.class);
    viewRewardDoingsPrizeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Cancel and confirm share the same handler as the prize rows, so the activity tells them
    // apart by id as well.
    view = Utils.findRequiredView(source, R.id.reward_cancel, "field 'rewardCancel' and method 'onViewClicked'");
    target.rewardCancel = Utils.castView(view, R.id.reward_cancel, "field 'rewardCancel'", TextView.class);
    viewRewardCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reward_confirm, "field 'rewardConfirm' and method 'onViewClicked'");
    target.rewardConfirm = Utils.castView(view, R.id.reward_confirm, "field 'rewardConfirm'", TextView.class);
    viewRewardConfirm = view;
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
    RewardRuleActivity target = this.target;
    // Makes unbind single-use; for example, calling it from two teardown paths throws on the
    // second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the guard above trips on any later call, even if a reset
    // below throws.
    this.target = null;

    // After these resets, any activity code that reads these fields gets null instead of a view
    // from the torn-down layout.
    target.rewardReadePrizeTime = null;
    target.rewardReadePrizeTxt = null;
    target.rewardReadePrizeClick = null;
    target.rewardRegisterPrizeTxt = null;
    target.rewardRegisterPrizeClick = null;
    target.rewardSharePrizeTime = null;
    target.rewardSharePrizeTxt = null;
    target.rewardSharePrizeClick = null;
    target.rewardLeaveElectricityPrizeTxt = null;
    target.rewardLeaveElectricityPrizeClick = null;
    target.rewardShopPrizeTxt = null;
    target.rewardShopPrizeClick = null;
    target.rewardTablePrizeTxt = null;
    target.rewardTablePrizeClick = null;
    target.rewardDoingsPrizeTxt = null;
    target.rewardDoingsPrizeClick = null;
    target.rewardCancel = null;
    target.rewardConfirm = null;

    // Removing each listener breaks the link from the view back to the anonymous listener, which
    // captures the activity through target.
    viewRewardReadePrizeTime.setOnClickListener(null);
    viewRewardReadePrizeTime = null;
    viewRewardReadePrizeClick.setOnClickListener(null);
    viewRewardReadePrizeClick = null;
    viewRewardRegisterPrizeClick.setOnClickListener(null);
    viewRewardRegisterPrizeClick = null;
    viewRewardSharePrizeTime.setOnClickListener(null);
    viewRewardSharePrizeTime = null;
    viewRewardSharePrizeClick.setOnClickListener(null);
    viewRewardSharePrizeClick = null;
    viewRewardLeaveElectricityPrizeClick.setOnClickListener(null);
    viewRewardLeaveElectricityPrizeClick = null;
    viewRewardShopPrizeClick.setOnClickListener(null);
    viewRewardShopPrizeClick = null;
    viewRewardTablePrizeClick.setOnClickListener(null);
    viewRewardTablePrizeClick = null;
    viewRewardDoingsPrizeClick.setOnClickListener(null);
    viewRewardDoingsPrizeClick = null;
    viewRewardCancel.setOnClickListener(null);
    viewRewardCancel = null;
    // Last clickable view; after this, the binding holds neither views nor the activity and cannot
    // bind again.
    viewRewardConfirm.setOnClickListener(null);
    viewRewardConfirm = null;
  }
}
