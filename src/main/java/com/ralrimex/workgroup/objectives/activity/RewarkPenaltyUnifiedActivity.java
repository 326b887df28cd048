/*
 * Shows a bottom-anchored window where one reward amount and one penalty amount are entered and
 * then applied to the core targets of every duty in the current company. On creation it reads a
 * TargetInstallBean from the intent and loads the company's duties. When a rewards id is present
 * it then loads the existing core targets, and fillMissingTargetCores adds a zero-amount target
 * for each duty that has none before building the rows. The two amounts live in rewardAmount and
 * penaltyAmount; they are edited through showAmountDialog or copied between rows by the "same"
 * links. On confirm they are written onto every target and submitted in one batch, and pending
 * requests are tracked in cancelables and cancelled in onDestroy.
 */
package com.ralrimex.workgroup.objectives.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.DutyBean;
import com.ralrimex.workgroup.beans.TargetCoreBean;
import com.ralrimex.workgroup.beans.TargetInstallBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

//统一奖惩
public class RewarkPenaltyUnifiedActivity extends Activity {
    private LinearLayout headLayout;
    private LinearLayout tailLayout;
    /**
     * Id of an existing reward set; when null, no existing core targets are fetched and every duty
     * gets a new target.
     */
    private String rewardsId;
    /**
     * Type id stamped on each newly created target and returned to the caller after a successful
     * save.
     */
    private String typeId;
    private List<DutyBean> dutyList;
    /**
     * Starts empty in initViews and is replaced only by a non-empty server result, so
     * fillMissingTargetCores can always iterate it.
     */
    private List<TargetCoreBean> targetCoreList;
    private TargetInstallBean targetInstall;
    private LinearLayout dynamicLayout;
    /**
     * Every request started here is added through addCancelable so onDestroy can cancel all of
     * them.
     */
    public Set<Callback.Cancelable> cancelables = new HashSet<Callback.Cancelable>();
    /**
     * At most one amount dialog is referenced; showAmountDialog dismisses the previous one before
     * creating a new one.
     */
    private Dialog dialog;
    /**
     * Amounts are kept as the raw text the user typed, defaulting to "0", and are read back from
     * SystemPreferences so the last entered values reappear the next time the window opens.
     */
    private String penaltyAmount = SystemPreferences.getString("object_chengfa", "0");
    private String rewardAmount = SystemPreferences.getString("object_jiangli", "0");
    /**
     * Set in bindRewardRow and bindPenaltyRow; the dialog's confirm handler toggles both, so they
     * must be bound before any dialog can be shown, which setupViews guarantees.
     */
    private TextView sameBelowView;
    private TextView sameAboveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_rewark_penalty_unified_layout);
        // Touching outside the window does not close it, so only the cancel button or a successful
        // save ends the activity.
        this.setFinishOnTouchOutside(false);
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());

        LinearLayout outsideLayout = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
        // The content is 9/10 of the screen wide, e.g. 972 px on a 1080 px screen, with its height
        // following the content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        outsideLayout.setLayoutParams(params);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置

        this.targetInstall = (TargetInstallBean) this.getIntent()
                .getExtras().getSerializable("targetInstallBean");
        // A missing extra is replaced by a new empty bean, so the rewardsId and typeId below come
        // from that bean's getters.
        if (targetInstall == null) {
            targetInstall = new TargetInstallBean();
        }
        this.rewardsId = targetInstall.getRewardsid();
        this.typeId = targetInstall.getTypeid();
        // initViews must run before loadDuties because the callbacks chain into setupViews, which
        // adds rows to the layouts looked up there.
        this.initViews();
        this.loadDuties();

    }


    private void initViews() {
        dutyList = new ArrayList<DutyBean>();
        targetCoreList = new ArrayList<TargetCoreBean>();
        headLayout = (LinearLayout) this.findViewById(R.id.head_layout);
        tailLayout = (LinearLayout) this.findViewById(R.id.tail_layout);
        dynamicLayout = (LinearLayout) this.findViewById(R.id.dynamic_layout);
    }

    /**
     * 加载核心目标
     */
    private void loadTargetCores() {
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // The listener fires only after loadDuties has already stored a non-empty duty list, so
        // fillMissingTargetCores always has duties to compare against.
        Callback.Cancelable cancelable = LogicHttpImpl.create(this).selectTargetCore(companyBean.getCid(), null, rewardsId, null, true,
                new IInterFace.ISelectTargetCoreListener() {
                    @Override
                    public void getResult(List<TargetCoreBean> lists) {
                        // An empty or null core list keeps the empty targetCoreList, so every
                        // duty is filled in and the rows are still built.
                        if (lists != null && lists.size() > 0) {
                            RewarkPenaltyUnifiedActivity.this.targetCoreList = lists;
                        }
                        fillMissingTargetCores();
                    }
                });
        addCancelable(cancelable);
    }


    /**
     * 加载职务
     */
    private void loadDuties() {
        // The company comes from InitDataUtil here, while loadTargetCores and
        // fillMissingTargetCores take the cid from PersonInfoManager.
        CompanyBean companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        Callback.Cancelable cancelable = LogicHttpImpl.create(this).selectEnterpriseDutyByCid(companyBean.getCid(), false, new IInterFace.QueryStationListener() {
            @Override
            public void getResult(List<DutyBean> lists) {
                // With a null or empty duty list nothing further runs, so no rows or buttons are
                // built and the window shows only its static layout.
                if (lists != null && lists.size() > 0) {
                    RewarkPenaltyUnifiedActivity.this.dutyList = lists;
                    // Without a rewards id there are no stored targets to fetch, so the empty
                    // targetCoreList is filled straight from the duties.
                    if (rewardsId == null) {
                        fillMissingTargetCores();
                    } else {
                        loadTargetCores();
                    }
                }
            }
        });
        addCancelable(cancelable);
    }

    /**
     * 填补没有维护过的核心目标,主要体现在填补未维护的职务
     */
    private void fillMissingTargetCores() {
        List<TargetCoreBean> fillTargetList = new ArrayList<TargetCoreBean>();
        if (dutyList != null && dutyList.size() > 0) {
            for (DutyBean duty : dutyList) {
                boolean isMissing = true;//缺失
                // Duties are matched to targets by comparing the duty name with the target's job
                // text, not by id; e.g. duties "Sales" and "Clerk" with one fetched target whose
                // job is "Sales" produce one new target, for "Clerk".
                for (TargetCoreBean targetCore : targetCoreList) {
                    if (duty.getName().equals(targetCore.getJob())) {
                        isMissing = false;
                        break;
                    }
                }
                // The new target starts at zero for both amounts; the real amounts are written
                // onto every target only when the confirm button is pressed.
                if (isMissing) {
                    TargetCoreBean target = new TargetCoreBean();
                    target.setJob(duty.getName());
                    target.setJobid(String.valueOf(duty.getId()));
                    target.setTypeid(typeId);
                    target.setReward(ResourceUtil.getStringById(R.string.zero));//归零
                    target.setAmerce(ResourceUtil.getStringById(R.string.zero));
                    target.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
                    fillTargetList.add(target);
                }

            }
            // New targets are appended after the fetched ones, so fetched targets keep their
            // positions at the front of the list.
            targetCoreList.addAll(fillTargetList);
        }
        // Called even when the duty list is empty, so the rows are built once per completed load
        // chain.
        setupViews();
    }

    private void setupViews() {
        // Builds the hint line and column header into headLayout, one reward row and one penalty
        // row into dynamicLayout, and the cancel/confirm bar into tailLayout; each inflate call
        // appends, so calling this twice would duplicate rows.
        View hintItemView = ViewInflater.inflateHintItem(headLayout);
        TextView hintView = (TextView) hintItemView.findViewById(R.id.head_hint_textview_2);
        ViewUtil.show(hintView);
        hintItemView.findViewById(R.id.head_hint_textview).setVisibility(View.GONE);

        hintView.setText(ResourceUtil.getStringById(R.string.rp_top_title, ResourceUtil.getStringById(R.string.core_target), ResourceUtil.getStringById(R.string.reward_punishment)));
        ViewUtil.setTextFontSize(this, hintView, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

        View headView = ViewInflater.inflateHeadItem(headLayout);
        bindHeaderRow(headView);

        View rewardRow = ViewInflater.inflateDetailItem(dynamicLayout);
        bindRewardRow(rewardRow, ResourceUtil.getStringById(R.string.complete_reward));

        View penaltyRow = ViewInflater.inflateDetailItem(dynamicLayout);
        bindPenaltyRow(penaltyRow, ResourceUtil.getStringById(R.string.not_completed_penalty));

        View bottomButtonView = ViewInflater.inflateBottomBar(tailLayout);
        bindBottomButtons(bottomButtonView);
    }

    /**
     * @param type       1: 奖励 2: 惩罚
     * @param amountView 显示金额的控件
     */
    private void showAmountDialog(final int type, final TextView amountView) {
        // Dismissing first keeps at most one dialog alive even if amount rows are tapped in quick
        // succession.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(RewarkPenaltyUnifiedActivity.this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
        title.setText(ResourceUtil.getStringById(R.string.sum_input));

        final EditText edittext = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        final TextView left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView right = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        // The current amount is pre-filled without its "¥" sign and fully selected, so typing
        // replaces it at once.
        if (!TextUtils.isEmpty(amountView.getText().toString())) {
            edittext.setText(amountView.getText().toString().replace("¥", ""));
            edittext.selectAll();
        }
        left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(edittext.getText().toString())) {
                    Toast.makeText(RewarkPenaltyUnifiedActivity.this, ResourceUtil.getStringById(R.string.input_is_empty), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The parse only validates; text that is not a number returns silently,
                        // leaving the dialog open and the amounts unchanged.
                        Float.valueOf(edittext.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    switch (type) {
                        case 1:
                            // The "same as below" link on the reward row shows only when reward is
                            // "0" and penalty is not; e.g. reward "50" with penalty "0" hides it
                            // and shows the "same as above" link on the penalty row instead. The
                            // check is a plain string compare, so "0.0" counts as non-zero.
                            rewardAmount = edittext.getText().toString();
                            if (!rewardAmount.equals("0")) {
                                sameBelowView.setVisibility(View.INVISIBLE);
                                if (penaltyAmount.equals("0")) {
                                    sameAboveView.setVisibility(View.VISIBLE);
                                } else {
                                    sameAboveView.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                if (!penaltyAmount.equals("0")) {
                                    sameBelowView.setVisibility(View.VISIBLE);
                                } else {
                                    sameBelowView.setVisibility(View.INVISIBLE);
                                }
                            }
                            // Only amounts confirmed through this dialog are persisted; copies
                            // made by the "same" links are not saved to SystemPreferences.
                            SystemPreferences.save("object_jiangli", rewardAmount);
                            break;
                        case 2:
                            penaltyAmount = edittext.getText().toString();
                            // Mirror of the reward case: the "same as above" link shows only when
                            // penalty is "0" and reward is not.
                            if (!penaltyAmount.equals("0")) {
                                sameAboveView.setVisibility(View.INVISIBLE);
                                if (rewardAmount.equals("0")) {
                                    sameBelowView.setVisibility(View.VISIBLE);
                                } else {
                                    sameBelowView.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                if (!rewardAmount.equals("0")) {
                                    sameAboveView.setVisibility(View.VISIBLE);
                                } else {
                                    sameAboveView.setVisibility(View.INVISIBLE);
                                }
                            }
                            SystemPreferences.save("object_chengfa", penaltyAmount);
                            break;
                    }
                    // The row shows the number re-parsed and formatted by NumberUtil, while the
                    // field keeps the typed text; e.g. typing "50" stores "50".
                    amountView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(edittext.getText().toString()))));
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // The keyboard is opened when the dialog shows and closed when it goes away,
                // whichever button dismissed it.
                ViewUtil.hideInputMethod(RewarkPenaltyUnifiedActivity.this, edittext);
            }
        });
        dialog.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(RewarkPenaltyUnifiedActivity.this, edittext);
            }
        });
        dialog.show();
    }

    /**
     * The header keeps only the item and amount columns; the third and fourth columns and their
     * divider lines are hidden to match the two-column detail rows.
     */
    private void bindHeaderRow(View headerView) {
        TextView item1 = (TextView) headerView.findViewById(R.id.item_data1);
        TextView item2 = (TextView) headerView.findViewById(R.id.item_data2);
        item1.setText(ResourceUtil.getStringById(R.string.project));
        item2.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.sum));
        View line2 = headerView.findViewById(R.id.remark_line);
        line2.setVisibility(View.GONE);
        headerView.findViewById(R.id.item_data4).setVisibility(View.GONE);
        View item3 = headerView.findViewById(R.id.item_data3);
        item3.setVisibility(View.GONE);
        View line1 = headerView.findViewById(com.ralrimex.inoutstock.R.id.data3_line);
        line1.setVisibility(View.GONE);
        ViewUtil.setTextViewSize(this, item1, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(this, item2, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
    }

    private void bindRewardRow(View rowView, String name) {
        TextView item1 = (TextView) rowView.findViewById(R.id.item_data1);
        final TextView item2 = (TextView) rowView.findViewById(R.id.item_data2);
        sameBelowView = (TextView) rowView.findViewById(R.id.item_date2_same);
        // Tapping this link copies the penalty amount into the reward amount, so it sits on the
        // row above the penalty.
        sameBelowView.setText("同下");

        item1.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        item2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
        ViewUtil.setTextViewSize(this, item1, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(this, item2, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        // Only the name and amount columns stay visible; the remark and third-column parts of the
        // shared detail layout are hidden.
        rowView.findViewById(R.id.remark_line).setVisibility(View.GONE);
        View line2 = rowView.findViewById(com.ralrimex.inoutstock.R.id.data2_line);
        line2.setVisibility(View.GONE);
        View item31 = rowView.findViewById(R.id.remark_layout);
        item31.setVisibility(View.GONE);
        View item32 = rowView.findViewById(R.id.item_data3_layout);
        item32.setVisibility(View.GONE);
        // The initial text uses the raw stored amount, while later dialog edits use the formatted
        // value.
        item2.setText(ResourceUtil.getStringById(R.string.RMB_unit, rewardAmount));
        item1.setText(name);
        item2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showAmountDialog(1, item2);
            }
        });
        sameBelowView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The link hides itself after copying, and the reward row then shows the penalty
                // amount unformatted.
                ViewUtil.hideInvisible(sameBelowView);
                rewardAmount = penaltyAmount;
                item2.setText(ResourceUtil.getStringById(R.string.RMB_unit, penaltyAmount));
            }
        });
    }

    private void bindPenaltyRow(View rowView, String name) {
        TextView item1 = (TextView) rowView.findViewById(R.id.item_data1);
        final TextView item2 = (TextView) rowView.findViewById(R.id.item_data2);
        sameAboveView = (TextView) rowView.findViewById(R.id.item_date2_same);
        // Tapping this link copies the reward amount into the penalty amount.
        sameAboveView.setText("同上");

        item1.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        item2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
        ViewUtil.setTextViewSize(this, item1, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(this, item2, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        rowView.findViewById(R.id.remark_line).setVisibility(View.GONE);
        View line2 = rowView.findViewById(com.ralrimex.inoutstock.R.id.data2_line);
        line2.setVisibility(View.GONE);
        View item31 = rowView.findViewById(R.id.remark_layout);
        item31.setVisibility(View.GONE);
        View item32 = rowView.findViewById(R.id.item_data3_layout);
        item32.setVisibility(View.GONE);
        item2.setText(ResourceUtil.getStringById(R.string.RMB_unit, penaltyAmount));
        item1.setText(name);
        item2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showAmountDialog(2, item2);
            }
        });
        sameAboveView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtil.hideInvisible(sameAboveView);
                // The reverse copy of the reward row's link; after it, both amounts hold the same
                // text until one is edited again.
                penaltyAmount = rewardAmount;
                item2.setText(ResourceUtil.getStringById(R.string.RMB_unit, rewardAmount));
            }
        });
    }

    private void bindBottomButtons(View bottomButtonView) {
        TextView left = (TextView) bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        TextView right = (TextView) bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        left.setText(ResourceUtil.getStringById(com.zenralia.phone.R.string.cancel));
        right.setText(ResourceUtil.getStringById(R.string.people_ok));
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel ends the activity without setting a result, so the caller receives its
                // default cancelled result.
                finish();
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ///提交
                for (TargetCoreBean bean : targetCoreList) {
                    // A single reward and penalty pair is applied to every target, including
                    // fetched ones, which is what makes the amounts unified across all duties.
                    bean.setReward(rewardAmount);
                    bean.setAmerce(penaltyAmount);
                }
                // If the confirm button is pressed before the load chain completes, the list may
                // still be empty or lack the filled-in duties.
                saveTargetCores(targetCoreList);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it is not left attached to the destroyed activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Pending requests are cancelled so their listeners stop, and the set is cleared so
        // nothing is cancelled twice.
        if (cancelables.size() > 0) {
            for (Callback.Cancelable cancelable : cancelables) {
                cancelable.cancel();
            }
            cancelables.clear();
        }
    }

    protected void addCancelable(Callback.Cancelable cancelable) {
        // Null requests are ignored, so a failed request start never adds a null entry to the set.
        if (cancelables != null && cancelable != null) {
            this.cancelables.add(cancelable);
        }
    }

    /**
     * 保存核心目标
     *
     * @param nowTargets 现在的核心目标
     */
    private void saveTargetCores(List<TargetCoreBean> nowTargets) {
        Callback.Cancelable cancelable = LogicHttpImpl.create(this).insertBatchTargetCore(nowTargets, true,
                new IInterFace.IInsertBatchTargetCoreListener() {
                    @Override
                    public void getResult(List<TargetCoreBean> lists) {
                        // Only a non-empty result finishes the activity; an empty or null result
                        // leaves the window open with no message.
                        if (lists != null && lists.size() > 0) {
                            Intent intent = new Intent();
                            // The caller gets the rewards id of the first saved target, together
                            // with the type id read from the intent bean.
                            intent.putExtra("rewardsid", lists.get(0).getRewardsid());
                            intent.putExtra("typeid", typeId);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                });
        addCancelable(cancelable);
    }


    /**
     * Each helper inflates one layout and appends it to the given parent. Because inflate receives
     * a null root, the root's layout_ attributes from the XML are not applied, and addView uses
     * the parent's default layout params.
     */
    private static class ViewInflater {
        public static View inflateHintItem(ViewGroup parent) {
            // The returned view is already attached, so callers only look up and bind its
            // children.
            ViewGroup item = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_objectives_fragment_hint_item_layout, null);
            parent.addView(item);
            return item;
        }

        public static View inflateHeadItem(ViewGroup parent) {
            ViewGroup headItem = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_core_objectives_detail_head_item_layout, null);
            parent.addView(headItem);
            return headItem;
        }

        public static View inflateDetailItem(ViewGroup parent) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_core_objectives_detail_item_layout, null);
            parent.addView(item);
            return item;
        }

        public static View inflateBottomBar(ViewGroup parent) {
            ViewGroup bottomButtonView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_bottom_button_dialog_layout, null);
            parent.addView(bottomButtonView);
            return bottomButtonView;
        }

    }
}
