/*
 * Shows a window pinned to the bottom of the screen where the user sets a reward and a penalty
 * amount for each company duty, then saves them and returns the result to the caller. Loading is
 * chained: the duty list is fetched first, then the saved rows are fetched if a rewards id came in
 * the intent, and then refreshList merges the two and binds them to the adapter. The adapter edits
 * the TargetCoreBean objects in place, and those same objects are what the confirm button sends to
 * insertBatchTargetCore. Every network request is added to pendingRequests, and onDestroy cancels
 * them all.
 */
package com.ralrimex.workgroup.objectives.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.DutyBean;
import com.ralrimex.workgroup.beans.TargetBean;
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

public class RewarkPenaltyActivity extends Activity {

    /**
     * Duty list from loadDuties. refreshList matches rows to it by name, and each duty that has no
     * matching row gets one default row.
     */
    private List<DutyBean> duties;
    /**
     * Rows that are both shown and saved. The adapter holds this same list, so edits made in the
     * adapter change what saveTargetCores sends.
     */
    private List<TargetCoreBean> targetCores;
    /**
     * Read from the intent extras and replaced by a fresh bean when missing. It supplies
     * rewardsId, typeId and the target list that validateTargets checks.
     */
    private TargetInstallBean installBean;
    /**
     * When null, loadDuties skips the saved-row request and builds only default rows.
     */
    private String rewardsId;
    /**
     * Copied into every default row and returned to the caller in the result intent.
     */
    private String typeId;
    private LinearLayout headLayout;
    private LinearLayout tailLayout;
    private RecyclerView recyclerView;
    private TargetCoreAdapter adapter;
    /**
     * Holds every request started through trackRequest. Entries are not removed when a request
     * finishes; the set is emptied only in onDestroy.
     */
    public Set<Callback.Cancelable> pendingRequests = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_core_objectives_detail_fragment_layout);
        // Touching outside the window does not close the activity.
        setFinishOnTouchOutside(false);

        // The content layout gets 90% of the screen width, so a 1080-pixel screen gives 972. Its
        // bottom margin is the value 80 passed through computeDimension.
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout layout = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth * 9 / 10,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginBottom = CustomViewUtil.computeDimension(getApplicationContext(), 80);
        lp.setMargins(0, 0, 0, marginBottom);
        layout.setLayoutParams(lp);
        getWindow().setGravity(Gravity.BOTTOM);

        // getExtras() has to be non-null here. Only a missing serializable extra falls back to an
        // empty bean.
        installBean = (TargetInstallBean) getIntent().getExtras().getSerializable("targetInstallBean");
        if (installBean == null) {
            installBean = new TargetInstallBean();
        }
        rewardsId = installBean.getRewardsid();
        typeId = installBean.getTypeid();

        // initViews must run before loadDuties, because the request callbacks call refreshList,
        // which uses adapter and recyclerView.
        initViews();
        loadDuties();
    }

    /**
     * Both lists start empty so refreshList can iterate targetCores even when no saved rows
     * arrive.
     */
    private void initViews() {
        duties = new ArrayList<>();
        targetCores = new ArrayList<>();
        headLayout = (LinearLayout) findViewById(R.id.head_layout);
        tailLayout = (LinearLayout) findViewById(R.id.tail_layout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new TargetCoreAdapter();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called only from the duty callback, after duties is filled and when rewardsId is non-null.
     * The company here comes from PersonInfoManager, while loadDuties takes it from InitDataUtil.
     */
    private void loadTargetCores() {
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        Callback.Cancelable cancelable = LogicHttpImpl.create(this).selectTargetCore(companyBean.getCid(), null,
                rewardsId, null, true, new IInterFace.ISelectTargetCoreListener() {
                    @Override
                    public void getResult(List<TargetCoreBean> result) {
                        // An empty reply arrives as null. It keeps targetCores as it was, and
                        // refreshList still builds default rows for the duties.
                        if (result != null && result.size() > 0) {
                            targetCores = result;
                        }
                        refreshList();
                    }
                });
        trackRequest(cancelable);
    }

    /**
     * Starting point of the load chain. A null or empty duty reply does nothing further:
     * refreshList never runs, so the list stays empty and neither the header nor the bottom
     * buttons are added.
     */
    private void loadDuties() {
        CompanyBean companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        Callback.Cancelable cancelable = LogicHttpImpl.create(this).selectEnterpriseDutyByCid(companyBean.getCid(),
                false, new IInterFace.QueryStationListener() {
                    @Override
                    public void getResult(List<DutyBean> dataList) {
                        if (dataList != null && dataList.size() > 0) {
                            duties = dataList;
                            // With no rewards id there are no saved rows to fetch, so the default
                            // rows are built straight away.
                            if (rewardsId == null) {
                                refreshList();
                            } else {
                                loadTargetCores();
                            }
                        }
                    }
                });
        trackRequest(cancelable);
    }

    /**
     * Appends one default row, with both amounts set to the zero string, for each duty whose name
     * is not the job of any row already present. Example: duties A, B and C with a saved row only
     * for B give the order B, A, C, because defaults follow the existing rows in duty order.
     */
    private void refreshList() {
        List<TargetCoreBean> tempList = new ArrayList<>();
        if (duties != null && duties.size() > 0) {
            for (DutyBean duty : duties) {
                boolean exist = false;
                // The first row whose job equals the duty name ends the search. Rows for names not
                // in duties are kept as they are.
                for (TargetCoreBean targetCore : targetCores) {
                    if (duty.getName().equals(targetCore.getJob())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    TargetCoreBean targetCoreBean = new TargetCoreBean();
                    targetCoreBean.setJob(duty.getName());
                    targetCoreBean.setJobid(String.valueOf(duty.getId()));
                    targetCoreBean.setTypeid(typeId);
                    targetCoreBean.setReward(ResourceUtil.getStringById(R.string.zero));
                    targetCoreBean.setAmerce(ResourceUtil.getStringById(R.string.zero));
                    targetCoreBean.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
                    tempList.add(targetCoreBean);
                }
            }
            // The new rows are added to targetCores itself, which may be the list the server
            // returned.
            targetCores.addAll(tempList);
        }
        // The adapter receives the list reference, not a copy.
        adapter.setItems(targetCores);
        // Posted so that it runs after the RecyclerView has laid out its rows. It sums the
        // measured heights of the attached children, skipping nulls for positions not attached,
        // and caps the height at half the screen. Example: on a 1920-pixel screen, rows totalling
        // 1200 give 960, and rows totalling 600 give 600.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = CustomViewUtil.getScreenHeight(getApplicationContext());
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int itemCount = manager.getItemCount();
                if (itemCount < 0) {
                    return;
                }
                int height = 0;
                for (int i = 0; i < itemCount; i++) {
                    View child = manager.getChildAt(i);
                    if (child != null) {
                        height += child.getMeasuredHeight();
                    }
                }
                if (height > screenHeight / 2) {
                    ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                    layoutParams.height = screenHeight / 2;
                    recyclerView.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                    layoutParams.height = height;
                    recyclerView.setLayoutParams(layoutParams);
                }
            }
        });
        // Each call inflates and appends a new hint view, title row and bottom button bar to the
        // head and tail layouts.
        setupHeaderAndFooter();
    }

    /**
     * Builds the fixed parts around the list: the hint line, the column titles above, and the
     * cancel and confirm bar below.
     */
    private void setupHeaderAndFooter() {
        View hintView = ViewInflater.addHintView(headLayout);

        TextView dateTitle = (TextView) hintView.findViewById(R.id.head_hint_textview_2);
        ViewUtil.show(dateTitle);
        // The hint layout has two text views. Only the second is used, filled from a format string
        // with two inserted strings.
        hintView.findViewById(R.id.head_hint_textview).setVisibility(View.GONE);
        dateTitle.setText(ResourceUtil.getStringById(R.string.rp_top_title, ResourceUtil.getStringById(R.string.core_target),
                ResourceUtil.getStringById(R.string.reward)));
        ViewUtil.setTextFontSize(this, dateTitle, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

        View titleView = ViewInflater.addHeadView(headLayout);
        bindTitleRow(titleView);

        View bottomView = ViewInflater.addBottomView(tailLayout);
        setupBottomButtons(bottomView);
    }

    /**
     * The title row reuses the item_data1 to item_data3 ids of the row layout, so the job, reward
     * and penalty columns line up with the rows.
     */
    private void bindTitleRow(View titleView) {
        TextView item_1 = (TextView) titleView.findViewById(R.id.item_data1);
        TextView item_2 = (TextView) titleView.findViewById(R.id.item_data2);
        TextView item_3 = (TextView) titleView.findViewById(R.id.item_data3);

        item_1.setText(ResourceUtil.getStringById(R.string.resign));
        item_2.setText(ResourceUtil.getStringById(R.string.complete_reward));
        item_3.setText(ResourceUtil.getStringById(R.string.not_completed_penalty));

        titleView.findViewById(R.id.remark_line).setVisibility(View.GONE);
        titleView.findViewById(R.id.item_data4).setVisibility(View.GONE);

        ViewUtil.setTextViewSize(this, item_1, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(this, item_2, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(this, item_3, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
    }


    /**
     * The cancel button finishes the activity without calling setResult. The confirm button saves
     * the whole targetCores list only when validation passes.
     */
    private void setupBottomButtons(View bottomView) {
        TextView bottomLeftBtn = (TextView) bottomView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        TextView bottomRightBtn = (TextView) bottomView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        bottomLeftBtn.setText(ResourceUtil.getStringById(com.zenralia.phone.R.string.cancel));
        bottomRightBtn.setText(ResourceUtil.getStringById(R.string.people_ok));
        bottomLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bottomRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateTargets()) {
                    saveTargetCores(targetCores);
                }
            }
        });
    }

    /**
     * Returns true when the install bean has no target list. Otherwise, for each target with a
     * non-null duty id, it takes the first row whose jobid matches and lists the target's duty
     * name if the penalty is "0", or if the reward is "0" and the name is not already listed.
     * Example: a row with reward "100" and penalty "0" is listed, and a row with reward "0" and
     * penalty "20" is also listed. Any name listed turns the result false and shows a dialog.
     */
    private boolean validateTargets() {
        boolean flag = true;
        if (installBean != null && installBean.getTargetBeans() != null) {
            String noRewardAmericePen = "";
            List<TargetBean> targetBeans = installBean.getTargetBeans();
            for (TargetBean targetBean : targetBeans) {
                // Targets without a duty id are skipped and never block the save.
                if (targetBean.getEpmduty() == null) {
                    continue;
                }
                for (TargetCoreBean core : targetCores) {
                    if (targetBean.getEpmduty().equals(core.getJobid())) {
                        String core_amsum = core.getAmerce();
                        // This is an exact string comparison, so a typed value such as "0.0" does
                        // not count as zero here.
                        if (core_amsum.equals("0")) {
                            noRewardAmericePen += targetBean.getEpmdutyname() + ",";
                            flag = false;
                        } else {
                            // 再验证奖金字段
                            String core_rewardsum = core.getReward();
                            // The contains check keeps a name from being added again by this
                            // branch.
                            if (core_rewardsum.equals("0") && !noRewardAmericePen.contains(targetBean.getEpmdutyname())) {
                                noRewardAmericePen += targetBean.getEpmdutyname() + ",";
                                flag = false;
                            }
                        }
                        break;
                    }
                }
            }
            if (!flag) {
                // flag is false only after at least one name and comma have been appended, so
                // dropping the last character removes the trailing comma and the string is never
                // empty.
                String hint = "目标分解中包含职位:" + noRewardAmericePen.substring(0, noRewardAmericePen.length() - 1) + "\n以上职位必须设置奖惩";
                showHintDialog(this, hint);
            }
        }
        return flag;
    }


    /**
     * Shows a bottom-aligned dialog with the given message and a single button that dismisses it.
     * It is static, so any activity can use it.
     */
    public static void showHintDialog(Activity activity, String hint) {
        final Dialog dialog = new Dialog(activity, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_store_hint_dialog_layout);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        TextView dialog_message_tv = (TextView) dialog.findViewById(com.zenralia.phone.R.id.hint_content);
        TextView dialog_btn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.dialog_left);
        dialog_message_tv.setText(hint);
        dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Closes an open amount dialog so it does not outlive the activity window. It then cancels
     * every tracked request and empties the set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null && adapter.inputDialog != null && adapter.inputDialog.isShowing()) {
            adapter.inputDialog.dismiss();
        }
        if (pendingRequests.size() > 0) {
            for (Callback.Cancelable cancelable : pendingRequests) {
                cancelable.cancel();
            }
            pendingRequests.clear();
        }
    }

    /**
     * A null cancelable is ignored.
     */
    protected void trackRequest(Callback.Cancelable cancelable) {
        if (pendingRequests != null && cancelable != null) {
            pendingRequests.add(cancelable);
        }
    }

    /**
     * Sends every row, edited or default. A non-empty reply returns RESULT_OK with the rewardsid
     * of the first returned row and the current typeId. A null or empty reply leaves the activity
     * open with no message.
     */
    private void saveTargetCores(List<TargetCoreBean> coreBeans) {
        Callback.Cancelable cancelable = LogicHttpImpl.create(this).insertBatchTargetCore(coreBeans, true,
                new IInterFace.IInsertBatchTargetCoreListener() {
                    @Override
                    public void getResult(List<TargetCoreBean> dataList) {
                        if (dataList != null && dataList.size() > 0) {
                            Intent intent = new Intent();
                            intent.putExtra("rewardsid", dataList.get(0).getRewardsid());
                            intent.putExtra("typeid", typeId);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
        trackRequest(cancelable);
    }


    /**
     * Binds one row per TargetCoreBean. Amount cells open an edit dialog, and the side labels
     * offer to copy a nonzero amount from a neighbouring cell. Every change is written straight
     * into the bean and followed by a full rebind.
     */
    private class TargetCoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<TargetCoreBean> items = new ArrayList<>();
        /**
         * At most one amount dialog exists at a time; showEditDialog dismisses the previous one
         * before building the next.
         */
        private Dialog inputDialog;

        /**
         * Stores the caller's list itself, so later changes to that list show up after the next
         * notify.
         */
        public void setItems(List<TargetCoreBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Both amounts are parsed with Float.valueOf before formatting, so each must be a numeric
         * string. The edit dialog accepts only text that parses.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final TargetCoreBean bean = items.get(position);
            if (bean == null) {
                return;
            }
            final ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.jobView.setText(bean.getJob());

            itemHolder.rewardView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float
                    .valueOf(bean.getReward())))); // RMB
            itemHolder.amerceView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit
                    (Float.valueOf(bean.getAmerce())))); // RMB

            // The dialog decides which field to change from the id of the view passed in, not from
            // which listener called it.
            itemHolder.rewardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditDialog(bean, itemHolder.rewardView, position);
                }
            });

            itemHolder.amerceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditDialog(bean, itemHolder.amerceView, position);
                }
            });

            final String rewardsum = bean.getReward();
            final String amercesum = bean.getAmerce();
            // Shortcut rules. When both amounts are zero and the row is not the first, each column
            // offers a copy from the row above if that value is nonzero, otherwise from the row
            // below if one exists and its value is nonzero; otherwise the shortcut is hidden. When
            // only one amount is zero, it offers the other amount of the same row. Example: rows
            // 100/50, 0/0, 0/0 give the middle row "copy above" on both columns, while the last
            // row finds 0/0 above and no row below, so both are hidden.
            if (rewardsum.equals("0") && amercesum.equals("0")) {
                // The first row has no row above, so both of its shortcuts are hidden even if the
                // row below has values.
                if (position > 0) {
                    // 同上
                    final TargetCoreBean corebean1 = items.get(position - 1);
                    if (!corebean1.getReward().equals("0")) {
                        itemHolder.rewardSameView.setVisibility(View.VISIBLE);
                        itemHolder.rewardSameView.setText("同上");
                        itemHolder.rewardSameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bean.setReward(corebean1.getReward());
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        // 同下
                        if (position < items.size() - 1) {
                            final TargetCoreBean corebean2 = items.get(position + 1);
                            if (!corebean2.getReward().equals("0")) {
                                itemHolder.rewardSameView.setVisibility(View.VISIBLE);
                                itemHolder.rewardSameView.setText("同下");
                                itemHolder.rewardSameView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bean.setReward(corebean2.getReward());
                                        notifyDataSetChanged();
                                    }
                                });
                            } else {
                                itemHolder.rewardSameView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // On the last row this hides both shortcuts, and then the penalty
                            // block below can still show its own shortcut again when the row above
                            // has a nonzero penalty.
                            itemHolder.rewardSameView.setVisibility(View.INVISIBLE);
                            itemHolder.amerceSameView.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Every branch sets the visibility of both shortcut views, so a recycled
                    // holder never keeps a label from an earlier row.
                    if (!corebean1.getAmerce().equals("0")) {
                        itemHolder.amerceSameView.setVisibility(View.VISIBLE);
                        itemHolder.amerceSameView.setText("同上");
                        itemHolder.amerceSameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bean.setAmerce(corebean1.getAmerce());
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        // 同下
                        if (position < items.size() - 1) {
                            final TargetCoreBean corebean2 = items.get(position + 1);
                            if (!corebean2.getAmerce().equals("0")) {
                                itemHolder.amerceSameView.setVisibility(View.VISIBLE);
                                itemHolder.amerceSameView.setText("同下");
                                itemHolder.amerceSameView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bean.setAmerce(corebean2.getAmerce());
                                        notifyDataSetChanged();
                                    }
                                });
                            } else {
                                itemHolder.amerceSameView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            itemHolder.rewardSameView.setVisibility(View.INVISIBLE);
                            itemHolder.amerceSameView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    itemHolder.rewardSameView.setVisibility(View.INVISIBLE);
                    itemHolder.amerceSameView.setVisibility(View.INVISIBLE);
                }
            } else if (rewardsum.equals("0") && !amercesum.equals("0")) {
                // The reward is zero and the penalty is not, so the reward cell offers to copy
                // this row's penalty. Example: penalty "30" makes a tap set the reward to "30".
                itemHolder.rewardSameView.setVisibility(View.VISIBLE);
                itemHolder.amerceSameView.setVisibility(View.INVISIBLE);

                itemHolder.rewardSameView.setText("同右");
                itemHolder.rewardSameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setReward(amercesum);
                        notifyDataSetChanged();
                    }
                });
            } else if (!rewardsum.equals("0") && amercesum.equals("0")) {
                // The mirror case: the penalty cell offers to copy this row's reward.
                itemHolder.rewardSameView.setVisibility(View.INVISIBLE);
                itemHolder.amerceSameView.setVisibility(View.VISIBLE);

                itemHolder.amerceSameView.setText("同左");
                itemHolder.amerceSameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setAmerce(rewardsum);
                        notifyDataSetChanged();
                    }
                });
            } else {
                itemHolder.rewardSameView.setVisibility(View.INVISIBLE);
                itemHolder.amerceSameView.setVisibility(View.INVISIBLE);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent ignores the root layout attributes of the item layout,
            // and RecyclerView assigns its default layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_core_objectives_detail_item_layout, null);
            return new ItemHolder(view);
        }

        /**
         * Builds a new amount dialog for one cell. Confirm writes the typed text into the reward
         * or the penalty according to the id of the view passed in, then dismisses and rebinds.
         */
        private void showEditDialog(final TargetCoreBean targetCoreBean, final TextView textView, final int position) {
            if (inputDialog != null) {
                inputDialog.dismiss();
            }
            inputDialog = new Dialog(RewarkPenaltyActivity.this, R.style.MapShowDialog);
            inputDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
            TextView title = (TextView) inputDialog.findViewById(com.zenralia.phone.R.id.title);
            title.setText(ResourceUtil.getStringById(R.string.sum_input));
            final EditText editText = (EditText) inputDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
            TextView dialog_left = (TextView) inputDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
            TextView dialog_right = (TextView) inputDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

            // The prefill is the cell text as displayed with any "¥" removed, not the raw value
            // stored in the bean.
            String str = textView.getText().toString();
            String rewardStr = str.replace("¥", "");
            editText.setText(rewardStr);
            // Selecting everything lets the first keystroke replace the prefilled amount.
            editText.selectAll();

            dialog_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputDialog.dismiss();
                }
            });

            dialog_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input keeps the dialog open and shows a toast. Text that does not
                    // parse as a number keeps the dialog open; other text is stored as entered.
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        Toast.makeText(RewarkPenaltyActivity.this, ResourceUtil.getStringById(R.string.input_is_empty), Toast
                                .LENGTH_SHORT).show();
                    } else {
                        try {
                            Float.valueOf(editText.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // item_data2 maps to the reward and item_data3 to the penalty, the same
                        // ids ItemHolder assigns. Any other id changes nothing, but the dialog
                        // still closes.
                        int id = textView.getId();
                        if (id == R.id.item_data2) {
                            targetCoreBean.setReward(editText.getText().toString());
                        } else if (id == R.id.item_data3) {
                            targetCoreBean.setAmerce(editText.getText().toString());
                        }
                        inputDialog.dismiss();
                        notifyDataSetChanged();
                    }
                }
            });
            // The keyboard is hidden on every dismissal, including cancel and the one done before
            // a replacement dialog is built.
            inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ViewUtil.hideInputMethod(RewarkPenaltyActivity.this, editText);
                }
            });
            // The keyboard is requested only once the dialog window is shown, so the EditText is
            // attached by then.
            inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    ViewUtil.showInputMethod(RewarkPenaltyActivity.this, editText);
                }
            });
            inputDialog.show();
        }

        /**
         * Holds the job, reward and penalty cells plus the two shortcut labels for one row. It
         * applies fixed colours and sizes and hides the remark views that this screen does not
         * use.
         */
        class ItemHolder extends RecyclerView.ViewHolder {

            TextView jobView;
            TextView rewardView;
            TextView amerceView;

            TextView rewardSameView;
            TextView amerceSameView;

            public ItemHolder(View itemView) {
                super(itemView);
                jobView = (TextView) itemView.findViewById(R.id.item_data1);
                rewardView = (TextView) itemView.findViewById(R.id.item_data2);
                amerceView = (TextView) itemView.findViewById(R.id.item_data3);

                // These are the shortcut labels next to the reward and penalty cells.
                // onBindViewHolder sets their text, visibility and listener.
                rewardSameView = (TextView) itemView.findViewById(R.id.item_date2_same);
                amerceSameView = (TextView) itemView.findViewById(R.id.item_date3_same);

                jobView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

                rewardView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                amerceView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

                ViewUtil.setTextViewSize(RewarkPenaltyActivity.this, jobView, R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
                ViewUtil.setTextViewSize(RewarkPenaltyActivity.this, rewardView, R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
                ViewUtil.setTextViewSize(RewarkPenaltyActivity.this, amerceView, R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
                itemView.findViewById(R.id.remark_line).setVisibility(View.GONE);
                itemView.findViewById(R.id.remark_layout).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Each helper inflates one layout with no root, appends it to the given parent using that
     * parent's default layout params, and returns it so the caller can fill in its views.
     */
    private static class ViewInflater {
        // 顶部提示
        public static View addHintView(ViewGroup parent) {
            // inflate view
            ViewGroup hintView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .wc_objectives_fragment_hint_item_layout, null);
            // add to parent
            parent.addView(hintView);
            return hintView;
        }

        // titleView
        public static View addHeadView(ViewGroup parent) {
            // inflate view
            ViewGroup headView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .wc_core_objectives_detail_head_item_layout, null);
            // add to parent
            parent.addView(headView);
            return headView;
        }

        // bottomView
        public static View addBottomView(ViewGroup parent) {
            // inflate view
            ViewGroup bottomView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .wc_bottom_button_dialog_layout, null);
            // add to parent
            parent.addView(bottomView);
            return bottomView;
        }

    }

}
