/*
 * Connects the views of a SharingSettingsFragment layout to the fragment's fields and routes their
 * clicks. The constructor looks up each view by id in the given root, casts it to the field's type
 * and stores it in the target. Thirteen of these views also get a debouncing click listener that
 * passes the clicked view to target.onViewClicked, and the same thirteen are kept in private
 * fields so unbind can later detach their listeners. The order of use is: construct once on the UI
 * thread, then call unbind once. After unbind, the fragment's view fields are null, and a second
 * unbind throws.
 */
package com.ralrimex.workgroup.zeroDetails.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarefen.zerocode.R;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;

/**
 * Implements Butter Knife's Unbinder, so the holder of this object calls unbind when the
 * fragment's views are torn down.
 */
public class SharingSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here is how unbind detects a
   * repeated call.
   */
  private SharingSettingsFragment target;

  /**
   * Each of these thirteen fields holds a view that was given a click listener, kept only so
   * unbind can remove that listener.
   */
  private View viewTvYjljg;

  private View viewTvYjlrs;

  private View viewTvTime;

  private View viewTvTime1;

  private View viewTvTime2;

  private View viewIvAds;

  private View viewIvNum;

  private View viewTvQuxiao;

  private View viewTvCz;

  private View viewTvQueren;

  private View viewTotalBonusLayout;

  private View viewBonusCapLayout;

  private View viewMaximumNumberOfPeopleLayout;

  @UiThread
  public SharingSettingsFragment_ViewBinding(final SharingSettingsFragment target, View source) {
    this.target = target;

    // Scratch slot reused for each clickable view between the lookup and the cast.
    View view;
    // These first four ids come from com.quarefen.zerocode.R. The rest come from com.ralrimex.wq.message.R,
    // except tv_time, so each id must exist in the layout under that module's resource class.
    target.jiantouImg = Utils.findRequiredViewAsType(source, R.id.jiantouImg, "field 'jiantouImg'", ImageView.class);
    target.getBack = Utils.findRequiredViewAsType(source, R.id.get_back, "field 'getBack'", LinearLayout.class);
    target.tvTt = Utils.findRequiredViewAsType(source, R.id.tv_tt, "field 'tvTt'", TextView.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    target.tvJjje = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_jjje, "field 'tvJjje'", TextView.class);
    target.edJjze = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.ed_jjze, "field 'edJjze'", TextView.class);
    // Clickable views take two steps: findRequiredView returns the plain View, which can be kept
    // for unbind and given a listener, then castView narrows it for the fragment field.
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.tv_yjljg, "field 'tvYjljg' and method 'onViewClicked'");
    target.tvYjljg = Utils.castView(view, com.ralrimex.wq.message.R.id.tv_yjljg, "field 'tvYjljg'", TextView.class);
    // Stored before the listener is attached; unbind depends on this field being set so it can
    // remove the listener.
    viewTvYjljg = view;
    // DebouncingOnClickListener calls doClick only while its enabled flag is set, which all such
    // listeners share. It then clears the flag until a posted step re-enables it on the main
    // thread, so a burst of taps on any bound views produces a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls this same handler with itself as p0, so onViewClicked has to
        // tell the views apart from the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.edYjj = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.ed_yjj, "field 'edYjj'", TextView.class);
    target.tvJj = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_jj, "field 'tvJj'", TextView.class);
    target.tvJjsx = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_jjsx, "field 'tvJjsx'", TextView.class);
    target.edJjsx = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.ed_jjsx, "field 'edJjsx'", TextView.class);
    target.tvRssx = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_rssx, "field 'tvRssx'", TextView.class);
    target.EdRs = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id._ed_rs, "field 'EdRs'", TextView.class);
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.tv_yjlrs, "field 'tvYjlrs' and method 'onViewClicked'");
    target.tvYjlrs = Utils.castView(view, com.ralrimex.wq.message.R.id.tv_yjlrs, "field 'tvYjlrs'", TextView.class);
    viewTvYjlrs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edRssx = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.ed_rssx, "field 'edRssx'", TextView.class);
    // Only tv_time is resolved through com.ralrimex.inoutstock.R.
    view = Utils.findRequiredView(source, com.ralrimex.inoutstock.R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, com.ralrimex.inoutstock.R.id.tv_time, "field 'tvTime'", TextView.class);
    viewTvTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.tv_time1, "field 'tvTime1' and method 'onViewClicked'");
    target.tvTime1 = Utils.castView(view, com.ralrimex.wq.message.R.id.tv_time1, "field 'tvTime1'", TextView.class);
    viewTvTime1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.tv_time2, "field 'tvTime2' and method 'onViewClicked'");
    target.tvTime2 = Utils.castView(view, com.ralrimex.wq.message.R.id.tv_time2, "field 'tvTime2'", TextView.class);
    viewTvTime2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAds = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_ads, "field 'tvAds'", TextView.class);
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.iv_ads, "field 'ivAds' and method 'onViewClicked'");
    // The view with this id must be a MarqueeControllableTextView or a subclass of it, or castView
    // throws.
    target.ivAds = Utils.castView(view, com.ralrimex.wq.message.R.id.iv_ads, "field 'ivAds'", MarqueeControllableTextView.class);
    viewIvAds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSix = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_six, "field 'tvSix'", TextView.class);
    // No listener is attached here to these radio buttons or their RadioGroup; only the views
    // bound with onViewClicked get one.
    target.tvSex1 = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_sex1, "field 'tvSex1'", RadioButton.class);
    target.tvSex2 = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_sex2, "field 'tvSex2'", RadioButton.class);
    target.shareSexLayout = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.share_sex_layout, "field 'shareSexLayout'", RadioGroup.class);
    target.tvSha = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_sha, "field 'tvSha'", TextView.class);
    target.tvYg = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_yg, "field 'tvYg'", RadioButton.class);
    target.tvHy = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_hy, "field 'tvHy'", RadioButton.class);
    target.shareAccountLayout = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.share_account_layout, "field 'shareAccountLayout'", RadioGroup.class);
    target.tvJlgz = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_jlgz, "field 'tvJlgz'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.tv_num, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.iv_num, "field 'ivNum' and method 'onViewClicked'");
    // The whole RelativeLayout is the click target, so a tap anywhere inside it that no child
    // consumes reaches onViewClicked.
    target.ivNum = Utils.castView(view, com.ralrimex.wq.message.R.id.iv_num, "field 'ivNum'", RelativeLayout.class);
    viewIvNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.tv_quxiao, "field 'tvQuxiao' and method 'onViewClicked'");
    target.tvQuxiao = Utils.castView(view, com.ralrimex.wq.message.R.id.tv_quxiao, "field 'tvQuxiao'", TextView.class);
    viewTvQuxiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.tv_cz, "field 'tvCz' and method 'onViewClicked'");
    target.tvCz = Utils.castView(view, com.ralrimex.wq.message.R.id.tv_cz, "field 'tvCz'", TextView.class);
    viewTvCz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.tv_queren, "field 'tvQueren' and method 'onViewClicked'");
    target.tvQueren = Utils.castView(view, com.ralrimex.wq.message.R.id.tv_queren, "field 'tvQueren'", TextView.class);
    viewTvQueren = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // balanceAmount is bound without a listener, only for the fragment to read or set.
    target.balanceAmount = Utils.findRequiredViewAsType(source, com.ralrimex.wq.message.R.id.balance_amount, "field 'balanceAmount'", TextView.class);
    // These three layouts are clickable containers, so a tap on any child inside them that does
    // not handle clicks itself reaches the handler.
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.total_bonus_layout, "field 'totalBonusLayout' and method 'onViewClicked'");
    target.totalBonusLayout = Utils.castView(view, com.ralrimex.wq.message.R.id.total_bonus_layout, "field 'totalBonusLayout'", LinearLayout.class);
    viewTotalBonusLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.bonus_cap_layout, "field 'bonusCapLayout' and method 'onViewClicked'");
    target.bonusCapLayout = Utils.castView(view, com.ralrimex.wq.message.R.id.bonus_cap_layout, "field 'bonusCapLayout'", LinearLayout.class);
    viewBonusCapLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralrimex.wq.message.R.id.maximum_Number_Of_People_layout, "field 'maximumNumberOfPeopleLayout' and method 'onViewClicked'");
    target.maximumNumberOfPeopleLayout = Utils.castView(view, com.ralrimex.wq.message.R.id.maximum_Number_Of_People_layout, "field 'maximumNumberOfPeopleLayout'", LinearLayout.class);
    viewMaximumNumberOfPeopleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and nulls the field before clearing anything, so a second call hits
    // the null check and throws instead of clearing twice.
    SharingSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field in the fragment so it stops holding the old view hierarchy; fragment
    // code that reads these fields after unbind sees null.
    target.jiantouImg = null;
    target.getBack = null;
    target.tvTt = null;
    target.rlAll = null;
    target.tvJjje = null;
    target.edJjze = null;
    target.tvYjljg = null;
    target.edYjj = null;
    target.tvJj = null;
    target.tvJjsx = null;
    target.edJjsx = null;
    target.tvRssx = null;
    target.EdRs = null;
    target.tvYjlrs = null;
    target.edRssx = null;
    target.tvTime = null;
    target.tvTime1 = null;
    target.tvTime2 = null;
    target.tvAds = null;
    target.ivAds = null;
    target.tvSix = null;
    target.tvSex1 = null;
    target.tvSex2 = null;
    target.shareSexLayout = null;
    target.tvSha = null;
    target.tvYg = null;
    target.tvHy = null;
    target.shareAccountLayout = null;
    target.tvJlgz = null;
    target.tvNum = null;
    target.ivNum = null;
    target.tvQuxiao = null;
    target.tvCz = null;
    target.tvQueren = null;
    target.balanceAmount = null;
    target.totalBonusLayout = null;
    target.bonusCapLayout = null;
    target.maximumNumberOfPeopleLayout = null;

    // Removes each listener before dropping the reference, so the old views no longer hold the
    // anonymous listeners, which capture target.
    viewTvYjljg.setOnClickListener(null);
    viewTvYjljg = null;
    viewTvYjlrs.setOnClickListener(null);
    viewTvYjlrs = null;
    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
    viewTvTime1.setOnClickListener(null);
    viewTvTime1 = null;
    viewTvTime2.setOnClickListener(null);
    viewTvTime2 = null;
    viewIvAds.setOnClickListener(null);
    viewIvAds = null;
    viewIvNum.setOnClickListener(null);
    viewIvNum = null;
    viewTvQuxiao.setOnClickListener(null);
    viewTvQuxiao = null;
    viewTvCz.setOnClickListener(null);
    viewTvCz = null;
    viewTvQueren.setOnClickListener(null);
    viewTvQueren = null;
    viewTotalBonusLayout.setOnClickListener(null);
    viewTotalBonusLayout = null;
    viewBonusCapLayout.setOnClickListener(null);
    viewBonusCapLayout = null;
    // This is the last clickable view. The set cleared here must match the thirteen views the
    // constructor gave listeners to, or a listener stays attached.
    viewMaximumNumberOfPeopleLayout.setOnClickListener(null);
    viewMaximumNumberOfPeopleLayout = null;
  }
}
