/*
 * Shows and edits the money rewards for one article, with each reward row keyed by a serial number
 * sno from "1" to "7". initView reads the article id from the intent, and loadData fetches the
 * saved rules and writes each reward into its row. showPrizeDialog validates typed input and
 * writes it back into the tapped TextView with its unit appended. On confirm, saveRewardRules
 * reads those TextViews back, strips the units and sends the non-zero rows as one batch insert, so
 * the on-screen text is the only store of edits.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NumberTextWatcher;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.workgroup.zeroDetails.entity.RewardRulesBatch;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class RewardRuleActivity extends FromBaseActivity {

    @BindView(R.id.reward_reade_prize_txt)
    TextView rewardReadePrizeTxt;
    @BindView(R.id.reward_reade_prize_time)
    TextView rewardReadePrizeTime;
    @BindView(R.id.reward_reade_prize_click)
    LinearLayout rewardReadePrizeClick;
    @BindView(R.id.reward_register_prize_txt)
    TextView rewardRegisterPrizeTxt;
    @BindView(R.id.reward_register_prize_click)
    LinearLayout rewardRegisterPrizeClick;
    @BindView(R.id.reward_share_prize_txt)
    TextView rewardSharePrizeTxt;
    @BindView(R.id.reward_share_prize_time)
    TextView rewardSharePrizeTime;
    @BindView(R.id.reward_share_prize_click)
    LinearLayout rewardSharePrizeClick;
    @BindView(R.id.reward_leave_electricity_prize_txt)
    TextView rewardLeaveElectricityPrizeTxt;
    @BindView(R.id.reward_leave_electricity_prize_click)
    LinearLayout rewardLeaveElectricityPrizeClick;
    @BindView(R.id.reward_cancel)
    TextView rewardCancel;
    @BindView(R.id.reward_confirm)
    TextView rewardConfirm;
    @BindView(R.id.reward_shop_prize_click)
    LinearLayout rewardShopPrizeClick;
    @BindView(R.id.reward_shop_prize_txt)
    TextView rewardShopPrizeTxt;
    @BindView(R.id.reward_table_prize_click)
    LinearLayout rewardTablePrizeClick;
    @BindView(R.id.reward_table_prize_txt)
    TextView rewardTablePrizeTxt;
    @BindView(R.id.reward_doings_prize_click)
    LinearLayout rewardDoingsPrizeClick;
    @BindView(R.id.reward_doings_prize_txt)
    TextView rewardDoingsPrizeTxt;

    /**
     * Set in initView from the "articleid" extra and sent with both the load and the save request.
     */
    private String articleId;

    @Override
    public void initView() {
        setIsViewHeadline(true);
        setTitleLeftViewTxt("奖励规则");
        baseTitleView.setTitleLeftViewColor(com.zenralia.phone.R.color.color_00c6c3);
        // requireNonNull throws when the activity starts with no extras bundle; a bundle without
        // the key only yields a null id.
        articleId = Objects.requireNonNull(getIntent().getExtras()).getString("articleid");
    }

    @Override
    public void loadData() {
        // The map carries only the article id, and toBase64Json combines it with the three name
        // strings into the one argument the rewardRulesWebService call takes.
        Map<String, String> map = new HashMap<>();
        map.put("articleid", articleId);
        String webService = JsonUtrls.toBase64Json("xxtx_wc", "rewardRulesWebService", "selectRewardRules", map);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().rewardRulesWebService(webService), this, true, new ICallBack() {
            @Override
            public void onSuccess(Object response) {
                // The cast to a list is unchecked: a non-list response fails right here, and a
                // list of other elements fails inside the loop.
                showRewardRules((List<RewardRulesBatch>) response);
            }

            // Routes each batch by its sno string. A null list returns at once, and null batches
            // or batches with an empty reward are skipped, so their rows keep the layout's text.
            // Unknown sno values match no case. For example, sno "3" with reward "5" and readetime
            // "10" sets the share row to 5元 and its time to 10分钟.
            public void showRewardRules(List<RewardRulesBatch> rulesBatch) {
                if (rulesBatch == null) return;
                for (RewardRulesBatch batch : rulesBatch) {
                    if (batch == null || StringUtils.isEmpty(batch.getReward())) continue;
                    switch (batch.getSno()) {
                        case "1":
                            rewardReadePrizeTxt.setText(batch.getReward() + "元");
                            // Only sno 1 and 3 carry a reading time, and readetime is shown as-is
                            // with the minute suffix.
                            rewardReadePrizeTime.setText(batch.getReadetime() + "分钟");
                            break;
                        case "2":
                            rewardRegisterPrizeTxt.setText(batch.getReward() + "元");
                            break;
                        case "3":
                            rewardSharePrizeTxt.setText(batch.getReward() + "元");
                            rewardSharePrizeTime.setText(batch.getReadetime() + "分钟");
                            break;
                        case "4":
                            rewardLeaveElectricityPrizeTxt.setText(batch.getReward() + "元");
                            break;
                        case "5":
                            rewardShopPrizeTxt.setText(batch.getReward() + "元");
                            break;
                        case "6":
                            rewardTablePrizeTxt.setText(batch.getReward() + "元");
                            break;
                        case "7":
                            rewardDoingsPrizeTxt.setText(batch.getReward() + "元");
                            break;
                    }
                }
            }

            @Override
            public void onFail(@NotNull ApiException e) {

            }

        });
    }

    @Override
    public void bindEvent() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_reward;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Builds the rule list from the TextViews, not from loaded data. A row is sent only when its
     * text is non-empty and not exactly "0元", and the unit is removed first, so "12.5元" becomes
     * reward "12.5". Rows 1 and 3 also need a minute count; when it is missing, a toast is shown
     * and nothing is sent, not even the other valid rows.
     */
    private void saveRewardRules() {
        List<RewardRulesBatch> list = new ArrayList<>();
        String readePrizeTxt = rewardReadePrizeTxt.getText().toString();
        // Only the exact text "0元" counts as no reward; any other text, such as "0.00元", is added
        // to the list.
        if (!StringUtils.isEmpty(readePrizeTxt) && !"0元".equals(readePrizeTxt)) {
            String readePrizeTime = rewardReadePrizeTime.getText().toString();
            // Returning here ends the whole save, and the rows collected so far are dropped.
            if (StringUtils.isEmpty(readePrizeTime) || "0分钟".equals(readePrizeTime)) {
                showToast("输入的阅读分钟数必须大于0");
                return;
            }
            RewardRulesBatch batch = new RewardRulesBatch();
            batch.setSno("1");
            batch.setArticleid(articleId);
            // replace removes every copy of the unit, so "15分钟" becomes "15".
            batch.setReadetime(readePrizeTime.replace("分钟", ""));
            batch.setReward(readePrizeTxt.replace("元", ""));
            list.add(batch);
        }
        String registerPrizeTxt = rewardRegisterPrizeTxt.getText().toString();
        if (!StringUtils.isEmpty(registerPrizeTxt) && !"0元".equals(registerPrizeTxt)) {
            RewardRulesBatch batch = new RewardRulesBatch();
            batch.setSno("2");
            batch.setArticleid(articleId);
            batch.setReward(registerPrizeTxt.replace("元", ""));
            list.add(batch);
        }
        String sharePrizeTxt = rewardSharePrizeTxt.getText().toString();
        if (!StringUtils.isEmpty(sharePrizeTxt) && !"0元".equals(sharePrizeTxt)) {
            String sharePrizeTime = rewardSharePrizeTime.getText().toString();
            if (StringUtils.isEmpty(sharePrizeTime) || "0分钟".equals(sharePrizeTime)) {
                showToast("输入的分享好友阅读分钟数必须大于0");
                return;
            }
            RewardRulesBatch batch = new RewardRulesBatch();
            batch.setSno("3");
            batch.setArticleid(articleId);
            batch.setReadetime(sharePrizeTime.replace("分钟", ""));
            batch.setReward(sharePrizeTxt.replace("元", ""));
            list.add(batch);
        }
        String leavePrizeTxt = rewardLeaveElectricityPrizeTxt.getText().toString();
        if (!StringUtils.isEmpty(leavePrizeTxt) && !"0元".equals(leavePrizeTxt)) {
            RewardRulesBatch batch = new RewardRulesBatch();
            batch.setSno("4");
            batch.setArticleid(articleId);
            batch.setReward(leavePrizeTxt.replace("元", ""));
            list.add(batch);
        }
        String shopPrizeTxt = rewardShopPrizeTxt.getText().toString();
        if (!StringUtils.isEmpty(shopPrizeTxt) && !"0元".equals(shopPrizeTxt)) {
            RewardRulesBatch batch = new RewardRulesBatch();
            batch.setSno("5");
            batch.setArticleid(articleId);
            batch.setReward(shopPrizeTxt.replace("元", ""));
            list.add(batch);
        }
        String tablePrizeTxt = rewardTablePrizeTxt.getText().toString();
        if (!StringUtils.isEmpty(tablePrizeTxt) && !"0元".equals(tablePrizeTxt)) {
            RewardRulesBatch batch = new RewardRulesBatch();
            batch.setSno("6");
            batch.setArticleid(articleId);
            batch.setReward(tablePrizeTxt.replace("元", ""));
            list.add(batch);
        }
        String doingsPrizeTxt = rewardDoingsPrizeTxt.getText().toString();
        if (!StringUtils.isEmpty(doingsPrizeTxt) && !"0元".equals(doingsPrizeTxt)) {
            RewardRulesBatch batch = new RewardRulesBatch();
            batch.setSno("7");
            batch.setArticleid(articleId);
            batch.setReward(doingsPrizeTxt.replace("元", ""));
            list.add(batch);
        }
        // When every row is empty or "0元", the list is empty, and the insert request is still sent
        // with no entries.
        String webService = JsonUtrls.toBase64Json("xxtx_wc", "rewardRulesWebService", "insertRewardRulesBatch", list);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().rewardRulesWebService(webService), this, true, new ICallBack() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast, but showSaveSuccess ignores it and only shows a toast.
                showSaveSuccess((List<RewardRulesBatch>) response);
            }

            public void showSaveSuccess(List<RewardRulesBatch> response) {
                showToast("保存成功");
            }

            @Override
            public void onFail(@NotNull ApiException e) {

            }

        });
    }

    /**
     * One handler serves every reward row plus confirm and cancel. The mark passed to
     * showPrizeDialog matches the row's sno for money rows and is 8 or 9 for the two minute
     * fields, which switches the dialog to whole-number input.
     */
    @OnClick({R.id.reward_reade_prize_click, R.id.reward_register_prize_click, R.id.reward_share_prize_click,
            R.id.reward_leave_electricity_prize_click, R.id.reward_cancel, R.id.reward_reade_prize_time, R.id.reward_confirm, R.id.reward_doings_prize_click, R.id.reward_shop_prize_click, R.id.reward_table_prize_click, R.id.reward_share_prize_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reward_confirm:
                saveRewardRules();
                break;
            case R.id.reward_cancel:
                finishActivity();
                break;
            case R.id.reward_reade_prize_click:
                showPrizeDialog(1, rewardReadePrizeTxt);
                break;
            case R.id.reward_reade_prize_time:
                showPrizeDialog(8, rewardReadePrizeTime);
                break;
            case R.id.reward_register_prize_click:
                showPrizeDialog(2, rewardRegisterPrizeTxt);
                break;
            case R.id.reward_share_prize_click:
                showPrizeDialog(3, rewardSharePrizeTxt);
                break;
            case R.id.reward_share_prize_time:
                showPrizeDialog(9, rewardSharePrizeTime);
                break;
            case R.id.reward_leave_electricity_prize_click:
                showPrizeDialog(4, rewardLeaveElectricityPrizeTxt);
                break;
            case R.id.reward_shop_prize_click:
                showPrizeDialog(5, rewardShopPrizeTxt);
                break;
            case R.id.reward_table_prize_click:
                showPrizeDialog(6, rewardTablePrizeTxt);
                break;
            case R.id.reward_doings_prize_click:
                showPrizeDialog(7, rewardDoingsPrizeTxt);
                break;
        }
    }

    /**
     * Opens a bottom-aligned input dialog whose only output is the TextView passed in. A valid
     * value is written there with its unit, and nothing else changes until saveRewardRules reads
     * it. Each call builds a new Dialog with its own listeners, so no state is shared between
     * openings.
     */
    private void showPrizeDialog(int mark, TextView view) {
        Dialog mDialog = new Dialog(this, R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        // With back-press cancellation off, the two buttons are the only way to close the dialog,
        // and both call dismiss, which triggers the keyboard hiding below.
        mDialog.setCancelable(false);//设置不可以取消
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout linearLayout = mDialog.findViewById(com.zenralia.phone.R.id.layout);
        // The width is nine tenths of the screen using integer division; for example, a 1080 px
        // screen gives 1080 * 9 / 10 = 972 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        linearLayout.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);//（靠下）
        TextView rightButton = mDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView leftButton = mDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        EditText editNumAll = mDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        // The minute fields (marks 8 and 9) accept digits only, while the money fields also accept
        // a decimal point.
        if (mark == 8 || mark == 9) {
            editNumAll.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editNumAll.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        }
        editNumAll.addTextChangedListener(new NumberTextWatcher(editNumAll));
        View txt_title = mDialog.findViewById(com.zenralia.phone.R.id.title);
        txt_title.setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = editNumAll.getText().toString();
                // Minute input must be non-empty and not the single digit "0". The 分钟 suffix is
                // then appended, and saveRewardRules strips it again.
                if (mark == 8 || mark == 9) {
                    if (TextUtils.isEmpty(price)) {
                        showToast("您输入的分钟数不能为空");
                        return;
                    }
                    if ("0".equals(price)) {
                        showToast("您输入的分钟数不能为0");
                        return;
                    }
                    price += "分钟";
                } else {
                    if (TextUtils.isEmpty(price)) {
                        showToast("您输入的价格不能为空");
                        return;
                    }
                    // Money input may not start or end with a dot, so ".5" and "5." are rejected
                    // while "0.5" becomes "0.5元". An entry of "0" passes and becomes "0元", which
                    // saveRewardRules then skips.
                    if (price.startsWith(".") || price.endsWith(".")) {
                        showToast(getResources().getString(R.string.input_error));
                        return;
                    }
                    price += "元";
                }
                // The dialog closes only after a value has passed validation and been written.
                view.setText(price);
                mDialog.dismiss();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // Runs for both buttons, since each one closes the dialog through dismiss.
                ViewUtil.hideInputMethod(mContext, editNumAll);
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard request is posted to run 300 ms after the dialog reports it is
                // shown.
                editNumAll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(mContext, editNumAll);
                    }
                }, 300);
            }
        });
        mDialog.show();
    }
}
