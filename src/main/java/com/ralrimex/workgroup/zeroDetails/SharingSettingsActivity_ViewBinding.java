/*
 * Wires SharingSettingsActivity's views to its fields and its click handler with ButterKnife. The
 * constructor looks up each id in the source view, stores fifteen views into the activity's fields
 * and attaches a debounced listener to sixteen views, every one of which forwards to
 * target.onViewClicked(v). The views that carry listeners are also kept in this object, since most
 * of them are never stored on the activity, so that unbind can detach them. Construction and
 * unbind form a pair: unbind may run once per binding and clears both the activity's fields and
 * the listeners.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarefen.zerocode.R;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;

public class SharingSettingsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled and whose onViewClicked receives every click. unbind sets
   * it to null, and that null is the marker that the binding is already cleared.
   */
  private SharingSettingsActivity target;

  /**
   * Each view* field holds a view that was given a click listener, only so unbind can remove that
   * listener. tvTime1, tvTime2 and ivAds are also stored on the activity; the other thirteen exist
   * only here.
   */
  private View viewTvTime1;

  private View viewTvTime2;

  private View viewIvAds;

  private View viewJiantouImg;

  private View viewGetBack;

  private View viewRlAll;

  private View viewIvNum;

  private View viewTvQuxiao;

  private View viewTotalBonusLayout;

  private View viewBonusCapLayout;

  private View viewMaximumNumberOfPeopleLayout;

  private View viewTvCz;

  private View viewTvQueren;

  private View viewTvTime;

  private View viewTvYjljg;

  private View viewTvYjlrs;

  /**
   * Must run on the main thread because it sets listeners on live views. Ids come from three R
   * classes: com.quarefen.zerocode.R (tv_tt, jiantouImg, get_back, rl_all),
   * com.ralrimex.inoutstock.R (tv_time), and com.ralrimex.wq.message.R for the rest. Each id must
   * exist in the inflated source, or the lookup throws IllegalStateException whose message carries
   * the quoted field or method text.
   */
  @UiThread
  public SharingSettingsActivity_ViewBinding(final SharingSettingsActivity target, View source) {
    this.target = target;

    // Reused for each view that gets a listener: it holds the looked-up view while that view is
    // cast, saved and given its listener, and the next lookup overwrites it.
    View view;
    target.tvTt = Utils.findRequiredViewAsType(source, R.id.tv_tt, "field 'tvTt'", TextView.class);
    target.edJjze = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.ed_jjze, "field 'edJjze'", TextView.class);
    target.edJjsx = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.ed_jjsx, "field 'edJjsx'", TextView.class);
    // EdRs keeps its capital E and its id has a leading underscore; the assignment reaches the
    // activity field by that exact name.
    target.EdRs = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id._ed_rs, "field 'EdRs'", TextView.class);
    target.edRssx = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.ed_rssx, "field 'edRssx'", TextView.class);
    // For a view that is both a field and a click target, the lookup and the cast are separate
    // steps. That way the same View object is saved in viewTvTime1, stored on the activity and
    // given the listener; castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.tv_time1, "field 'tvTime1' and method 'onViewClicked'");
    target.tvTime1 = Utils.castView(view, com.ralrimex.wq.message.R.id.tv_time1, "field 'tvTime1'", TextView.class);
    viewTvTime1 = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous
    // click's re-enable step has been posted back to the main thread. The flag is shared, so a
    // fast double tap, even across two different bound views, reaches onViewClicked once. The
    // anonymous class captures target, so the view keeps a reference to the activity until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All sixteen listeners call the same method with the clicked view, so any per-view
        // handling has to go by v's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.tv_time2, "field 'tvTime2' and method 'onViewClicked'");
    target.tvTime2 = Utils.castView(view, com.ralrimex.wq.message.R.id.tv_time2, "field 'tvTime2'", TextView.class);
    viewTvTime2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.iv_ads, "field 'ivAds' and method 'onViewClicked'");
    // ivAds must be a MarqueeControllableTextView in the layout, not just any TextView, or
    // castView throws.
    target.ivAds = Utils.castView(view, com.ralrimex.wq.message.R.id.iv_ads, "field 'ivAds'", MarqueeControllableTextView.class);
    viewIvAds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The radio buttons and their RadioGroups are bound as fields only. No listener is set on them
    // here, so changes to their checked state do not go through onViewClicked.
    target.tvSex1 = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_sex1, "field 'tvSex1'", RadioButton.class);
    target.tvSex2 = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_sex2, "field 'tvSex2'", RadioButton.class);
    target.shareSexLayout = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.share_sex_layout, "field 'shareSexLayout'", RadioGroup.class);
    target.tvYg = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_yg, "field 'tvYg'", RadioButton.class);
    target.tvHy = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_hy, "field 'tvHy'", RadioButton.class);
    target.shareAccountLayout = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.share_account_layout, "field 'shareAccountLayout'", RadioGroup.class);
    target.balanceAmount = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.balance_amount, "field 'balanceAmount'", TextView.class);
    // From here on the views are click targets only. The description names just the method,
    // nothing is stored on the activity, and viewJiantouImg is the only reference the binding
    // keeps.
    view = Utils.findRequiredView(source, R.id.jiantouImg, "method 'onViewClicked'");
    viewJiantouImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_back, "method 'onViewClicked'");
    viewGetBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_all, "method 'onViewClicked'");
    viewRlAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.iv_num, "method 'onViewClicked'");
    viewIvNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.tv_quxiao, "method 'onViewClicked'");
    viewTvQuxiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.total_bonus_layout, "method 'onViewClicked'");
    viewTotalBonusLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.bonus_cap_layout, "method 'onViewClicked'");
    viewBonusCapLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.maximum_Number_Of_People_layout, "method 'onViewClicked'");
    viewMaximumNumberOfPeopleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.tv_cz, "method 'onViewClicked'");
    viewTvCz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.tv_queren, "method 'onViewClicked'");
    viewTvQueren = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_time is the one id taken from com.ralrimex.inoutstock.R, and the layout must contain a
    // view with that id.
    view = Utils.findRequiredView(source, com.ralrimex.inoutstock.R.id.tv_time, "method 'onViewClicked'");
    viewTvTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.tv_yjljg, "method 'onViewClicked'");
    viewTvYjljg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.tv_yjlrs, "method 'onViewClicked'");
    viewTvYjlrs = view;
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
    SharingSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the binding already counts as unbound if a later
    // step throws.
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so the views can be
    // collected along with the old view tree.
    target.tvTt = null;
    target.edJjze = null;
    target.edJjsx = null;
    target.EdRs = null;
    target.edRssx = null;
    target.tvTime1 = null;
    target.tvTime2 = null;
    target.ivAds = null;
    target.tvSex1 = null;
    target.tvSex2 = null;
    target.shareSexLayout = null;
    target.tvYg = null;
    target.tvHy = null;
    target.shareAccountLayout = null;
    target.balanceAmount = null;

    // Removing each listener ends the view's hold on the activity that the anonymous listener
    // captured. Every view* field is non-null at this point, because the constructor either set
    // all of them or threw.
    viewTvTime1.setOnClickListener(null);
    viewTvTime1 = null;
    viewTvTime2.setOnClickListener(null);
    viewTvTime2 = null;
    viewIvAds.setOnClickListener(null);
    viewIvAds = null;
    viewJiantouImg.setOnClickListener(null);
    viewJiantouImg = null;
    viewGetBack.setOnClickListener(null);
    viewGetBack = null;
    viewRlAll.setOnClickListener(null);
    viewRlAll = null;
    viewIvNum.setOnClickListener(null);
    viewIvNum = null;
    viewTvQuxiao.setOnClickListener(null);
    viewTvQuxiao = null;
    viewTotalBonusLayout.setOnClickListener(null);
    viewTotalBonusLayout = null;
    viewBonusCapLayout.setOnClickListener(null);
    viewBonusCapLayout = null;
    viewMaximumNumberOfPeopleLayout.setOnClickListener(null);
    viewMaximumNumberOfPeopleLayout = null;
    viewTvCz.setOnClickListener(null);
    viewTvCz = null;
    viewTvQueren.setOnClickListener(null);
    viewTvQueren = null;
    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
    viewTvYjljg.setOnClickListener(null);
    viewTvYjljg = null;
    viewTvYjlrs.setOnClickListener(null);
    viewTvYjlrs = null;
  }
}
