/*
 * Shows a bottom-anchored dialog-style screen where a total target from a TargetInstallBean is
 * split across stores, and returns the edited store list to its caller. onCreate reads the bean
 * from the launching intent, then initViews builds the list and loadData sums the existing store
 * targets into sumTarget before handing targetBeans to StoreAdapter. Tapping a store's amount
 * opens an input dialog that updates that store's target and sumTarget together. Per-store
 * resolution to persons goes out under request code 1001 and comes back through onActivityResult;
 * stores added under request code 1000 are appended as rows. The confirm button returns the list
 * only once the targets add up and some store has been resolved.
 */
package com.ralrimex.workgroup.objectives.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.TargetBean;
import com.ralrimex.workgroup.beans.TargetInstallBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResolveStoreActivity extends Activity {

    /**
     * Container that receives the hint header inflated by showHeader.
     */
    private LinearLayout headLayout;
    /**
     * Container that receives the cancel/confirm bottom bar.
     */
    private LinearLayout tailLayout;
    private RecyclerView recyclerView;
    private StoreAdapter adapter;
    /**
     * Source of the store rows, the total target and the name that selects person units versus RMB
     * units in every amount label.
     */
    private TargetInstallBean installBean;
    /**
     * Total to be split across stores, parsed once in onCreate from the install bean's string
     * value.
     */
    private float totalTarget;
    /**
     * Running sum of all stores' targets. loadData sets it, and the dialog's confirm button
     * adjusts it by removing a store's old value and adding its new one. It lets the dialog show
     * how much is still left to assign.
     */
    private float sumTarget;
    /**
     * Stores built from targetBeans (sid and name) and extended with stores returned under request
     * code 1000.
     */
    private List<StoreBean> storeBeans;
    private List<TargetBean> targetBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_objectives_resolve_store_fragment_layout);
        // The screen must be closed with its own buttons, so a tap outside the window is ignored.
        setFinishOnTouchOutside(false);
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout layout = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
        // The content is 90% of the screen width and sits above an 80-unit bottom margin, with the
        // window anchored to the bottom.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        // The launching intent must carry a TargetInstallBean under "targetInstallBean".
        // targetBeans and totalTarget have to be set before initViews and loadData, because both
        // read them.
        installBean = (TargetInstallBean) getIntent().getExtras().getSerializable("targetInstallBean");
        targetBeans = installBean.getTargetBeans();
        // Float.valueOf throws NumberFormatException if the total target string is not numeric.
        totalTarget = Float.valueOf(installBean.getTotalTarget());
        initViews();
        loadData();
    }

    private void initViews() {
        storeBeans = new ArrayList<StoreBean>();
        headLayout = (LinearLayout) findViewById(R.id.head_layout);
        tailLayout = (LinearLayout) findViewById(R.id.tail_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new StoreAdapter();
        // The list's own height is set later by the post in loadData, so adapter changes need not
        // resize it.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Each store row gets a StoreBean carrying only its sid and display name.
        for (TargetBean bean : targetBeans) {
            StoreBean storeBean = new StoreBean();
            storeBean.setSid(bean.getSid());
            storeBean.setName(bean.getSname());
            storeBeans.add(storeBean);
        }
    }

    /**
     * Builds the header, seeds sumTarget from the stores' current targets and fills the adapter.
     * Must run after initViews, which creates the adapter and list.
     */
    private void loadData() {
        showHeader();
        for (TargetBean bean : targetBeans) {
            // Stores with an empty target add nothing. For example, targets "20", "" and "30" give
            // sumTarget 50.
            if (!TextUtils.isEmpty(bean.getSidtarget())) {
                sumTarget = sumTarget + Float.valueOf(bean.getSidtarget());
            }
        }
        adapter.setItems(targetBeans);
        //列表高度最多为屏幕高度的一半
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = CustomViewUtil.getScreenHeight(getApplicationContext());
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Row count includes the header row added by StoreAdapter.
                int itemCount = layoutManager.getItemCount();
                if (itemCount < 0)
                    return;
                int height = 0;
                for (int i = 0; i < itemCount; i++) {
                    // Only children the layout manager currently holds are counted. Positions with
                    // no attached view return null and add nothing.
                    View view = layoutManager.getChildAt(i);
                    if (view != null) {
                        height += view.getMeasuredHeight();
                    }
                }
                // With a 1600-pixel-high screen, rows totalling 1000 pixels are capped at 800,
                // while rows totalling 600 give the list exactly 600.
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
    }

    private void showHeader() {
        // Of the three hint text views in the inflated header, only the third is shown.
        View hint = ViewInflater.addHintHeader(headLayout);
        TextView hint2View = (TextView) hint.findViewById(R.id.head_hint_textview_2);
        ViewUtil.show(hint2View);
        hint.findViewById(R.id.head_hint_textview).setVisibility(View.GONE);
        hint.findViewById(R.id.head_hint_textview_1).setVisibility(View.GONE);
        // When the install bean's name equals the open_up_customer string, amounts use the person
        // unit; otherwise they use the RMB unit. The same test is repeated in the adapter and the
        // dialog.
        if (ResourceUtil.getStringById(R.string.open_up_customer).equals(installBean.getName())) {
            // Text is the to_store label, two new_line strings, then the formatted total target.
            hint2View.setText(ResourceUtil.getStringById(R.string.to_store) + ResourceUtil.getStringById(R.string.new_line)
                    + ResourceUtil.getStringById(R.string.new_line) + ResourceUtil.getStringById(R.string.total_target,
                    ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit(totalTarget))));
        } else {
            hint2View.setText(ResourceUtil.getStringById(R.string.to_store) + ResourceUtil.getStringById(R.string.new_line)
                    + ResourceUtil.getStringById(R.string.new_line) + ResourceUtil.getStringById(R.string.total_target,
                    ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(totalTarget))));
        }
        ViewUtil.setTextFontSize(this,hint2View,com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        // The bottom bar is added only after the hint, so the tail layout holds just this one bar.
        View bottom = ViewInflater.addBottomBar(tailLayout);
        bindBottomButtons(bottom);
    }

    /**
     * 绑定底部按钮事件
     *
     * @param view 底部按钮所在的组件
     */
    private void bindBottomButtons(View view) {
        TextView left = (TextView) view.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        TextView right = (TextView) view.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        // 设置按钮文字
        left.setText(ResourceUtil.getStringById(com.zenralia.phone.R.string.cansell));
        right.setText(ResourceUtil.getStringById(R.string.people_ok));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the result at the platform default,
                // RESULT_CANCELED.
                finish();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (targetBeans.size() > 0) {
                    double value = 0.0;
                    boolean flag = false;
                    for (TargetBean bean : targetBeans) {
                        if (!TextUtils.isEmpty(bean.getSidtarget())) {
                            // Sums are rebuilt from each bean's string rather than taken from
                            // sumTarget, so they reflect exactly what will be returned.
                            value = value + Double.valueOf(bean.getSidtarget());
                        }
                        if (bean.isResolveToPerson()) {
                            flag = true;
                        }
                    }
                    // The double sum is rounded to float before comparing. Confirming only works when the store
                    // targets add up to totalTarget exactly, and at least one store has been
                    // resolved to persons. With an empty list the tap does nothing.
                    if ((float) value != totalTarget) {
                        Toast.makeText(ResolveStoreActivity.this, ResourceUtil.getStringById(R.string.person_objectives_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!flag) {
                            Toast.makeText(ResolveStoreActivity.this, ResourceUtil.getStringById(R.string.person_objectives_set_toast), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent();
                            // The same TargetBean objects edited here and by the resolve-person
                            // results are sent back under "targetBeans".
                            intent.putExtra("targetBeans", (Serializable) targetBeans);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }
        });
    }


    /**
     * Adapter for the store table: one header row at position 0, then one row per TargetBean. The
     * list it holds is the targetBeans list passed in by loadData, so edits made through its rows
     * change the beans the activity returns.
     */
    private class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<TargetBean> items;
        /**
         * The single change dialog currently in use, shared by every row.
         */
        private Dialog dialog;

        public StoreAdapter() {
            items = new ArrayList<TargetBean>();
        }

        /**
         * Replaces the list reference and redraws all rows. Later appends to the same list must be
         * announced separately, as onActivityResult does.
         */
        public void setItems(List<TargetBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The extra row is the header. An empty list still yields one row.
            return items.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header (type 0), and every other position is a store row (type 1).
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        private TargetBean getItemBean(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            }
            // Positions are shifted by one for the header: position 1 maps to items[0], and
            // position 3 maps to items[2].
            return items.get(position - 1);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeadViewHolder) {
                HeadViewHolder head = (HeadViewHolder) holder;
                // Header cells get fixed column titles for store, amount and resolve.
                head.storeText.setText(R.string.store);
                head.amountText.setText(R.string.amount);
                head.resolveText.setText(R.string.resolve);
            } else if (holder instanceof ItemViewHolder) {
                final TargetBean bean = getItemBean(position);
                if (bean == null)
                    return;
                final ItemViewHolder item = (ItemViewHolder) holder;
                item.nameView.setText(bean.getSname());
                if (item.nameView instanceof MarqueeControllableTextView) {
                    item.nameView.setControllable(true);
                }

                String amount;
                // An empty target is shown as 0.
                float target = TextUtils.isEmpty(bean.getSidtarget()) ? 0.0f : Float.valueOf(bean.getSidtarget());
                if (ResourceUtil.getStringById(R.string.open_up_customer).equals(installBean.getName())) {
                    amount = ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit(target));
                } else {
                    amount = ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(target));
                }
                item.amountView.setText(amount);

                // Listeners are set on every bind because holders are recycled between rows, and a
                // stale listener would point to another row's bean.
                item.amountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChangeDialog(bean, item.amountView);
                    }
                });
                // Both branches set visibility explicitly, since a recycled holder may still show
                // the other state. A resolved store shows only a person-count line, which reopens
                // the resolve screen with its last argument true.
                if (bean.isResolveToPerson()) {
                    ViewUtil.hide(item.ownView);
                    ViewUtil.hide(item.othersView);
                    ViewUtil.show(item.statisticsView);
                    item.statisticsView.setText(ResourceUtil.getStringById(R.string.resolve_people, bean.getResolvesize()));
                    item.statisticsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 1001 routes the result to the second branch of
                            // onActivityResult.
                            NavigateUtil.startResolvePersonActivity(ResolveStoreActivity.this, bean, 1001, true);
                        }
                    });
                } else {
                    ViewUtil.show(item.ownView);
                    ViewUtil.show(item.othersView);
                    ViewUtil.hide(item.statisticsView);
                    item.ownView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.own_resolve_objectives));
                    item.othersView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.others_resolve_objectives));
                    item.ownView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    item.othersView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    ViewUtil.setTextViewSize(ResolveStoreActivity.this,item.ownView.getTitleTextView(),com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
                    ViewUtil.setTextViewSize(ResolveStoreActivity.this,item.othersView.getTitleTextView(),com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
                    item.ownView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A store must have a non-zero target before it can be resolved to its
                            // own persons. An empty or "0" target only shows a toast.
                            if (TextUtils.isEmpty(bean.getSidtarget()) || Float.valueOf(bean.getSidtarget()) == 0.0f) {
                                Toast.makeText(ResolveStoreActivity.this, ResourceUtil.getStringById(R.string.objectives_toast), Toast.LENGTH_SHORT).show();
                            } else {
                                NavigateUtil.startResolvePersonActivity(ResolveStoreActivity.this, bean, 1001, false);
                            }
                        }
                    });
                    item.othersView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This only warns about a missing or zero target. Otherwise the tap
                            // has no further effect here.
                            if (TextUtils.isEmpty(bean.getSidtarget()) || Float.valueOf(bean.getSidtarget()) == 0.0f) {
                                Toast.makeText(ResolveStoreActivity.this, ResourceUtil.getStringById(R.string.objectives_toast), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 gets the header layout; any other type gets a store row layout.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_objectives_resolve_head_item_layout, null);
                return new HeadViewHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_resolve_store_item_layout, null);
            return new ItemViewHolder(view);
        }

        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView storeText;
            TextView amountText;
            TextView resolveText;

            /**
             * Looks up the three header cells, which onBindViewHolder fills with column titles.
             */
            public HeadViewHolder(View itemView) {
                super(itemView);
                storeText = (TextView) itemView.findViewById(R.id.item_data1);
                amountText = (TextView) itemView.findViewById(R.id.item_data2);
                resolveText = (TextView) itemView.findViewById(R.id.item_data3);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            MarqueeControllableTextView nameView;
            TextView amountView;
            SingleCheckView ownView;
            SingleCheckView othersView;
            TextView statisticsView;

            /**
             * The name view is cast to MarqueeControllableTextView, so the row layout must use
             * that class for wmsiv_title.
             */
            public ItemViewHolder(View itemView) {
                super(itemView);
                nameView = (MarqueeControllableTextView) itemView.findViewById(R.id.wmsiv_title);
                amountView = (TextView) itemView.findViewById(R.id.amount_title);
                ownView = (SingleCheckView) itemView.findViewById(R.id.own);
                othersView = (SingleCheckView) itemView.findViewById(R.id.others);
                statisticsView = (TextView) itemView.findViewById(R.id.statistics);
            }
        }

        /**
         * Opens an input dialog for one store's target and updates both the bean and the row's
         * amount text in place.
         */
        private void showChangeDialog(final TargetBean targetBean, final TextView amountView) {
            // Any earlier dialog is closed first, so only one change dialog is open at a time.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new Dialog(ResolveStoreActivity.this, R.style.MapShowDialog);
            dialog.setContentView(R.layout.wc_resolve_store_change_dialog_layout);
            TextView hintView = (TextView) dialog.findViewById(R.id.hint);
            final EditText inputView = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
            TextView titleView = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
            TextView leftBtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
            TextView rightBtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
            Editable editable = inputView.getText();
            // Puts the cursor at the end of any existing text in the input.
            Selection.setSelection(editable, editable.length());
            if (ResourceUtil.getStringById(R.string.open_up_customer).equals(installBean.getName())) {
                hintView.setText(ResourceUtil.getStringById(R.string.person_input));
            } else {
                hintView.setText(ResourceUtil.getStringById(R.string.sum_input));
            }
            // Computes what is still free for this store: the total minus the targets of all other
            // stores. With total 100, sumTarget 70 and this store at 20, the other stores hold 50,
            // so 50 is offered.
            float sum = sumTarget;
            if (!TextUtils.isEmpty(targetBean.getSidtarget())) {
                sum = sumTarget - Float.valueOf(targetBean.getSidtarget());
            }
            float value = totalTarget - sum;
            if (ResourceUtil.getStringById(R.string.open_up_customer).equals(installBean.getName())) {
                titleView.setText(ResourceUtil.getStringById(R.string.resolve_store_dialog_title_person, NumberUtil.numBerUnit(totalTarget), NumberUtil.numBerUnit(value)));
            } else {
                titleView.setText(ResourceUtil.getStringById(R.string.resolve_store_dialog_title_monery, NumberUtil.numBerUnit(totalTarget), NumberUtil.numBerUnit(value)));
            }
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty input leaves the bean and sumTarget unchanged and shows a toast
                    // instead.
                    if (!TextUtils.isEmpty(inputView.getText().toString())) {
                        if (!TextUtils.isEmpty(targetBean.getSidtarget())) {
                            // The old value is removed before the new one is added, so sumTarget
                            // stays the sum of all stores. With sumTarget 70, old 20 and new 35,
                            // it becomes 50 and then 85.
                            sumTarget = sumTarget - Float.valueOf(targetBean.getSidtarget());
                        }
                        targetBean.setSidtarget(inputView.getText().toString());
                        sumTarget = sumTarget + Float.valueOf(targetBean.getSidtarget());
                        String amount;
                        if (ResourceUtil.getStringById(R.string.open_up_customer).equals(installBean.getName())) {
                            amount = ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit(Float.valueOf(targetBean.getSidtarget())));
                        } else {
                            amount = ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(Float.valueOf(targetBean.getSidtarget())));
                        }
                        // Only this row's amount text is updated; the adapter is not notified.
                        amountView.setText(amount);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(ResolveStoreActivity.this, ResourceUtil.getStringById(R.string.input_is_empty), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The keyboard is hidden on every dismissal, whether by either button or by
                    // other means.
                    ViewUtil.hideInputMethod(ResolveStoreActivity.this, inputView);
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The keyboard is requested only after the dialog window is shown, so the
                    // input field can take focus.
                    ViewUtil.showInputMethod(ResolveStoreActivity.this, inputView);
                }
            });
            dialog.show();
        }
    }

    /**
     * Helpers that inflate a layout without a parent, append it to the given container and return
     * its root, so callers can find child views in it.
     */
    private static class ViewInflater {
        /**
         * 创建并添加顶部提示布局
         *
         * @param container 用于放置后创建的布局的容器
         */
        public static View addHintHeader(ViewGroup container) {
            ViewGroup hint = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.wc_objectives_fragment_hint_item_layout, null);
            container.addView(hint);
            return hint;
        }

        /**
         * 创建并添加底部按钮布局
         *
         * @param container 用于放置后创建的布局的容器
         */
        public static View addBottomBar(ViewGroup container) {
            ViewGroup bottomBar = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.wc_bottom_button_dialog_layout, null);
            container.addView(bottomBar);
            return bottomBar;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stores returned under request code 1000 are appended both as StoreBeans and as new
        // TargetBeans. The new TargetBeans copy the install bean's type, period, stype, spread and
        // type id, and start with the zero string as their target.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            List<StoreBean> beans = new ArrayList<StoreBean>();
            // The result intent must carry the list under "store_list_bean".
            beans = (List<StoreBean>) data.getSerializableExtra("store_list_bean");
            storeBeans.addAll(beans);
            for (StoreBean bean : beans) {
                TargetBean targetBean = new TargetBean();
                targetBean.setCid(bean.getCid());
                targetBean.setSid(bean.getSid());
                targetBean.setTypename(installBean.getName());
                targetBean.setStarttime(installBean.getStarttime());
                targetBean.setEndtime(installBean.getEndtime());
                targetBean.setStype(installBean.getStype());
                targetBean.setSpread(installBean.getSpread());
                targetBean.setSname(bean.getName());
                targetBean.setTypeid(installBean.getTypeid());
                targetBean.setSidtarget(ResourceUtil.getStringById(R.string.zero));
                installBean.getTargetBeans().add(targetBean);
            }
            // Computes the adapter position of the first new row, with the +1 for the header. With
            // 3 stores and 2 added, the size is 5 and 5 - 2 + 1 = 4, so positions 4 and 5 are
            // inserted after header 0 and rows 1 to 3.
            int position = installBean.getTargetBeans().size() - beans.size() + 1;
            adapter.notifyItemRangeInserted(position, beans.size());
            //列表高度最多为屏幕高度的一半
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int screenHeight = CustomViewUtil.getScreenHeight(getApplicationContext());
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int itemCount = layoutManager.getItemCount();
                    if (itemCount < 0)
                        return;
                    int height = 0;
                    for (int i = 0; i < itemCount; i++) {
                        View view = layoutManager.getChildAt(i);
                        if (view != null) {
                            height += view.getMeasuredHeight();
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
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // Results from the resolve-person screen (request code 1001) arrive as a TargetBean
            // list under "targetBeans".
            List<TargetBean> beans = (List<TargetBean>) data.getSerializableExtra("targetBeans");
            int count = 0;
            // Scans the stores in order and stops at the first store whose sid matches the sid of
            // any returned bean. That store is marked as resolved, with its count set to the size
            // of the returned list; no other store is changed.
            for (int k = 0; k < targetBeans.size(); k++) {
                boolean flag = false;
                for (TargetBean bean : beans) {
                    if (bean.getSid().equals(targetBeans.get(k).getSid())) {
                        targetBeans.get(k).setResolveToPerson(true);
                        targetBeans.get(k).setResolvesize(beans.size());
                        count = k;
                        flag = true;
                        break;
                    }
                }
                if (flag)
                    break;
            }
            // The +1 skips the header. If no store matched, count stays 0 and row 1 is refreshed.
            adapter.notifyItemChanged(count + 1);
        }
    }
}
