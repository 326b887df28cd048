/*
 * Builds an editable list of a store's goods and card items so the user can choose which ones a
 * VIP card type discounts and set a rebate for each, then saves the choice. onCreate reads the
 * store, VIP type id and discount id from the intent. It then wires the list and the bottom
 * buttons, and initData starts a chain of three queries: goods, then card items, then saved
 * discounts. The last query hands the merged list to the adapter. mDiscountBeans collects every
 * candidate, while mLoadBeans collects the selected beans as rows are bound, toggled or edited.
 * Confirm saves mLoadBeans and returns it to the caller as the result.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.VipDiscountBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VIPCardSettingRebateDialogActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private View mBottomView;
    private Button mLeftBottomView, mRightBottomView;
    private StoreBean mStoreBean;
    private MemberBean mMemberBean;
    /**
     * mDiscountBeans holds every candidate built from goods and card items. mLoadBeans holds the
     * selected beans, and it is what the confirm button saves and returns.
     */
    private List<VipDiscountBean> mDiscountBeans, mLoadBeans;
    /**
     * VIP card type id from the intent, stamped as viptype on every bean built or merged here.
     */
    private String vipTypeId;
    private String mDiscountId;
    private RecyclerViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Padding by the top and bottom bar heights keeps the first and last rows from sitting
        // under the bars.
        setBodyLayout(R.layout.wc_vip_card_without_range_dialog_activity_layout).setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.edit_vip_card_rebate));
        mStoreBean = (StoreBean) getIntent().getSerializableExtra("store_bean");
        mDiscountId = getIntent().getStringExtra("discountid");
        // An empty StoreBean stands in when no store was passed, so the later getCid and getSid
        // calls have an object to read from.
        if (mStoreBean == null) {
            mStoreBean = new StoreBean();
        }
        vipTypeId = getIntent().getStringExtra("vip_card_type_id");
        // Created before the list is bound or the confirm button is pressed, because both of those
        // add to and read from it.
        mLoadBeans = new ArrayList<>();
        // This member's cid is written onto every selected bean just before saving.
        mMemberBean = PersonInfoManager.getInstance().getMemberBean();
        initView();
        initBottom();
        // Runs last because its callbacks end in mAdapter.setData, which needs the adapter created
        // by initView.
        initData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new RecyclerViewAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Replaces the standard bottom bar with a two-button view: cancel on the left, confirm on the
     * right.
     */
    private void initBottom() {
        mBottomView = getLayoutInflater()
            .inflate(R.layout.wc_bottom_button_layout, null);
        mLeftBottomView = (Button) mBottomView
            .findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) mBottomView
            .findViewById(R.id.bottom_right_btn);
        mLeftBottomView.setText(R.string.nagetive);
        mRightBottomView.setText(R.string.positive);

        mLeftBottomView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
                VIPCardSettingRebateDialogActivity.this.finish();
            }
        });
        mRightBottomView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mLoadBeans == null) {
                    Toast.makeText(VIPCardSettingRebateDialogActivity.this, ResourceUtil.getStringById(R.string.toast_hint3), Toast.LENGTH_LONG).show();
                } else {
                    for (VipDiscountBean discountBean : mLoadBeans) {
                        // Overwrites the store cid set during binding with the logged-in member's
                        // cid on every bean to be saved.
                        discountBean.setCid(mMemberBean.getCid());
                    }

                    // The result is set and the screen closed only when the insert reports
                    // success. On failure the activity stays open with the selection intact.
                    IInOutStockImpl.getInstance(VIPCardSettingRebateDialogActivity.this)
                        .insertVipDiscounts(mLoadBeans, false, new IInOutStockImpl.IOkOrFailureLisenter() {

                            @Override
                            public void getResult(boolean isOk) {
                                if (isOk) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // The list is sent under the key vip_card_discount_beans. The
                                    // cast holds because mLoadBeans is the ArrayList created in
                                    // onCreate.
                                    bundle.putSerializable("vip_card_discount_beans", (Serializable) mLoadBeans);
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK, intent);
                                    VIPCardSettingRebateDialogActivity.this.finish();
                                }
                            }
                        });
                }
            }
        });

        // The custom style must be set before the custom view is attached and the bar shown.
        getBottomBar().setBottomBarStyle(
            BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(mBottomView);
        getBottomBar().show();

    }

    /**
     * First of three chained queries. Each callback starts the next step whether or not it
     * returned rows, so mDiscountBeans ends up with the goods first, then the card items, before
     * saved discounts are merged.
     */
    private void initData() {

        mDiscountBeans = new ArrayList<>();
        // Goods are filtered only by the store's cid and sid. All other filters are passed as
        // null.
        IInOutStockImpl.getInstance(this).queryGoods(mStoreBean.getCid(), mStoreBean.getSid(),
            null, null, null, null, null, null, null,
            false, new IInOutStockImpl.QueryGoodsLisenter() {
                @Override
                public void getResult(List<GoodsBean> goodsBeanList) {

                    if (goodsBeanList != null && goodsBeanList.size() > 0) {

                        for (GoodsBean goodsBean : goodsBeanList) {
                            VipDiscountBean bean = new VipDiscountBean();
                            bean.setProductname(goodsBean.getName());
                            bean.setPrice(goodsBean.getUnitprice());
                            bean.setProductid(goodsBean.getGoodsid());
                            // Goods are marked with iscard false and producttype "0". Card items
                            // use true and "1", and a saved producttype of "2" is handled in
                            // selectVipDiscounts.
                            bean.setIscard(false);
                            bean.setSid(mStoreBean.getSid());
                            // A goods row starts from the goods' own rebate turned into a string.
                            // A saved discount may replace it later.
                            bean.setDiscount(String.valueOf(goodsBean.getRebate()));
                            bean.setIsselect(false);
                            bean.setViptype(vipTypeId);
                            bean.setCid(goodsBean.getCid());
                            bean.setProducttype("0");
                            mDiscountBeans.add(bean);
                        }
                        selectCardItem();
                    } else {
                        selectCardItem();
                    }
                }
            });
    }

    /**
     * Rows map to types by position: row 0 is the hint, row 1 is the column header, and row p from
     * 2 up shows list.get(p - 2).
     */
    private class RecyclerViewAdapter extends
            RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEAD = 1; // 说明是带有Header的
        private static final int TYPE_HINT = 0; // 说明是提示项
        private static final int TYPE_ITEM = 2; // 说明是相应的item项
        private List<VipDiscountBean> list;
        private Context mContext;

        public RecyclerViewAdapter(Context context) {
            mContext = context;
            list = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                final ViewGroup parent, int viewType) {
            if (viewType == TYPE_HINT) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_vip_card_hint_item_layout, null);
                return new HintViewHolder(view);
            } else if (viewType == TYPE_HEAD) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_vip_card_rebate_head_item_layout, null);
                return new HeadViewHolder(view);
            } else {
                View vip = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_vip_card_rebate_item_layout, null);
                return new ItemViewHolder(vip);
            }
        }

        /**
         * Keeps the given list itself rather than a copy, so selection flags and discounts changed
         * on a bean show up directly in the bound rows.
         */
        public void setData(List<VipDiscountBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Adds two fixed rows. For example, 3 beans give 5 rows, and an empty list still shows
            // the hint and the header.
            return list.size() + 2;
        }

        class HeadViewHolder extends RecyclerView.ViewHolder {

            TextView goodsNameTv;
            TextView rebaTextView;
            TextView priceTextView;

            public HeadViewHolder(View itemView) {
                super(itemView);
                goodsNameTv = (TextView) itemView.findViewById(R.id.item_data1);
                priceTextView = (TextView) itemView.findViewById(R.id.item_data2);
                rebaTextView = (TextView) itemView.findViewById(R.id.item_data3);

            }
        }

        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintTextView;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintTextView = (TextView) itemView.findViewById(R.id.head_hint_textview);
                hintTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            CheckBoxEx checkBoxEx;
            TextView titleTextView;
            TextView priceTextView;
            TextView rebaTextView;
            LinearLayout nameLayout;

            /**
             * Uses radio-button drawables for the check box. It starts unchecked, and
             * onBindViewHolder sets the real state for each bean.
             */
            public ItemViewHolder(View vip) {
                super(vip);
                nameLayout = (LinearLayout) vip.findViewById(R.id.name_layout);
                checkBoxEx = (CheckBoxEx) vip.findViewById(R.id.single_check_checkbox);
                checkBoxEx.setCheckedDrawable(getResources()
                    .getDrawable(R.drawable.plugcommon_radiobutton_p));
                checkBoxEx.setUncheckDrawable(getResources()
                    .getDrawable(R.drawable.plugcommon_radiobutton_n));
                checkBoxEx.setChecked(false);

                titleTextView = (TextView) vip.findViewById(R.id.single_check_tv);
                titleTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                priceTextView = (TextView) vip.findViewById(R.id.project_price);
                rebaTextView = (TextView) vip.findViewById(R.id.project_rebate);
                rebaTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                priceTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof HintViewHolder) {
                HintViewHolder hintViewHolder = (HintViewHolder) holder;
                hintViewHolder.hintTextView.setText(ResourceUtil.getStringById(R.string.more_setting_rebate));
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.goodsNameTv.setText(ResourceUtil.getStringById(R.string.goods_and_carditem));
                headViewHolder.priceTextView.setText(ResourceUtil.getStringById(R.string.vip_price_unti));
                headViewHolder.rebaTextView.setText(ResourceUtil.getStringById(R.string.vip_rebate_unti));
            } else if (holder instanceof ItemViewHolder) {
                final ItemViewHolder holder1 = (ItemViewHolder) holder;

                // Guards the index. For example, position 2 reads list.get(0) and the last
                // position reads list.get(list.size() - 1).
                if (position > 1 && position < (list.size() + 2)) {
                    final VipDiscountBean bean = list.get(position - 2);
                    // Every bind resets the bean's cid to the store cid. The confirm button later
                    // replaces it with the member cid.
                    bean.setCid(mStoreBean.getCid());
                    holder1.titleTextView.setText(bean.getProductname());
                    holder1.priceTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                        NumberUtil.numBerUnit(bean.getPrice())));
                    holder1.rebaTextView.setText(NumberUtil.numBerUnit(bean.getDiscount()));

                    // For a selected bean, the box is checked and the bean joins mLoadBeans once.
                    // Beans preselected from saved discounts therefore enter the save list when
                    // their row is bound. The rebate is highlighted and opens the edit dialog on
                    // tap.
                    if (bean.isIsselect()) {
                        holder1.checkBoxEx.setChecked(true);
                        if (!mLoadBeans.contains(bean)) {
                            mLoadBeans.add(bean);
                        }
                        holder1.rebaTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                        holder1.rebaTextView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                setDialog(holder1.rebaTextView, bean);
                            }
                        });

                    } else {
                        // Recycled holders keep the previous row's listener, so an unselected row
                        // clears it explicitly and greys the rebate.
                        holder1.checkBoxEx.setChecked(false);
                        holder1.rebaTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                        holder1.rebaTextView.setOnClickListener(null);
                    }

                    // A tap on the name area flips the selection. The listener is replaced on
                    // every bind, so it always acts on the bean currently shown.
                    holder1.nameLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Unchecking removes the bean from mLoadBeans and disables rebate
                            // editing. Checking adds it and enables the dialog.
                            if (holder1.checkBoxEx.isChecked()) {
                                holder1.checkBoxEx.setChecked(false);
                                holder1.rebaTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                bean.setIsselect(false);
                                mLoadBeans.remove(bean);
                                holder1.rebaTextView.setOnClickListener(null);
                            } else {
                                holder1.checkBoxEx.setChecked(true);
                                holder1.rebaTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                                bean.setIsselect(true);
                                mLoadBeans.add(bean);
                                holder1.rebaTextView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        setDialog(holder1.rebaTextView, bean);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the hint row, position 1 the header row, and any other position a bean
            // row.
            if (position == 0) {
                return TYPE_HINT;
            }
            if (position == 1) {
                return TYPE_HEAD;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    /**
     * Second step of the chain: appends the store's card items to the goods already in
     * mDiscountBeans, then calls selectVipDiscounts.
     */
    public void selectCardItem() {
        addHttpHandler(IInOutStockImpl.getInstance(this).selectCardItemByAny(null, null, mStoreBean.getSid(),
            mStoreBean.getCid(), null,
            null, false,
            new IInOutStockImpl.ISelectCardItemByAnyListener() {

                @Override
                public void getResult(List<CardItemBean> cardItemBeans) {
                    if (cardItemBeans != null && cardItemBeans.size() > 0) {
                        for (CardItemBean cardItemBean : cardItemBeans) {
                            VipDiscountBean bean = new VipDiscountBean();
                            bean.setProductname(cardItemBean.getName());
                            bean.setPrice(cardItemBean.getCardprice());
                            bean.setProducttype("1");
                            bean.setIscard(true);
                            // An empty or "0" rebate becomes "10" on the CardItemBean itself
                            // before it is copied. For example, "" or "0" becomes "10", while "8"
                            // stays "8".
                            if (TextUtils.isEmpty(cardItemBean.getCustomerRebate())
                                || "0".equals(cardItemBean.getCustomerRebate())) {
                                cardItemBean.setCustomerRebate("10");
                            }
                            bean.setDiscount(cardItemBean.getCustomerRebate());
                            bean.setIsselect(false);
                            // The card type id, as a string, becomes the productid.
                            // selectVipDiscounts and setDialog both match beans on this value.
                            bean.setProductid(String.valueOf(cardItemBean.getCtid()));
                            bean.setSid(mStoreBean.getSid());
                            bean.setCid(cardItemBean.getCid());
                            bean.setViptype(vipTypeId);
                            mDiscountBeans.add(bean);
                        }

                        selectVipDiscounts();
                    } else {
                        selectVipDiscounts();
                    }

                }
            }));
    }

    /**
     * Third step: loads the discounts already saved for this store and VIP type, merges them into
     * the candidates and fills the adapter.
     */
    public void selectVipDiscounts() {

        IInOutStockImpl.getInstance(this).selectVipDiscounts(mStoreBean.getCid(), mStoreBean.getSid(),
            vipTypeId, false, new IInOutStockImpl.ISelectVipDiscountsLisenter() {

                @Override
                public void getResult(List<VipDiscountBean> list) {

                    if (list != null && list.size() > 0) {
                        List<VipDiscountBean> newLists = new ArrayList<>();
                        newLists.addAll(mDiscountBeans);
                        // If the first saved entry has producttype "2", every candidate takes that
                        // entry's discount and is selected, and the other saved entries are
                        // ignored. For example, a saved "9" makes every row show 9 and checked.
                        if ("2".equals(list.get(0)
                                .getProducttype())) {
                            newLists.clear();
                            for (VipDiscountBean vipDiscountBean : mDiscountBeans) {
                                vipDiscountBean.setDiscount(list.get(0).getDiscount());
                                vipDiscountBean.setIsselect(true);
                                newLists.add(vipDiscountBean);
                            }
                        } else {
                            // Otherwise each saved entry replaces the candidate with the same
                            // productid. The saved bean, with its stored discount, is appended at
                            // the end and selected. For example, candidates A, B, C with B saved
                            // give A, C, B with only B checked. Saved entries with no matching
                            // candidate are dropped.
                            for (VipDiscountBean vipDiscountBean : list) {
                                for (VipDiscountBean vipDiscountBean1 : mDiscountBeans) {
                                    if (vipDiscountBean.getProductid()
                                            .equals(vipDiscountBean1.getProductid())) {
                                        newLists.remove(vipDiscountBean1);
                                        vipDiscountBean.setViptype(vipTypeId);
                                        vipDiscountBean.setIsselect(true);
                                        newLists.add(vipDiscountBean);
                                    }
                                }
                            }
                        }
                        mAdapter.setData(newLists);

                    } else {
                        // With no saved discounts, the candidates are shown as built, all
                        // unselected.
                        mAdapter.setData(mDiscountBeans);
                    }

                }
            });
    }

    /**
     * Opens a bottom dialog to edit one bean's rebate. A valid confirm updates the row text, the
     * bean's discount and mLoadBeans.
     */
    private void setDialog(final TextView textView, final VipDiscountBean bean) {
        final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getApplicationContext());
        // The dialog takes nine tenths of the screen width. For example, a 1080-pixel-wide screen
        // gives 972.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.findViewById(R.id.title).setVisibility(View.GONE);
        final EditText mEditText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        TextView mLeftTextView = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView mRightTextView = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);

        // Prefills the current discount in formatted form, or shows an input hint when there is
        // none.
        if (!TextUtils.isEmpty(bean.getDiscount())) {
            mEditText.setText(NumberUtil.numBerUnit(bean.getDiscount()));
        } else {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_rebate));
            mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }
        // Moves the cursor to the end of any prefilled text so typing continues after it.
        Editable etditable = mEditText.getText();
        Selection.setSelection(etditable, etditable.length());
        mLeftTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mRightTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Empty input or input starting with "." is rejected with a toast and a field
                // error, and the dialog stays open. For example, ".5" is refused.
                if (TextUtils.isEmpty(mEditText.getText()
                        .toString())
                    || mEditText.getText()
                    .toString()
                    .startsWith(".")) {
                    Toast.makeText(VIPCardSettingRebateDialogActivity.this,
                        R.string.input_error, Toast.LENGTH_LONG).show();
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));

                } else {

                    // Only values from 0 to 10 inclusive are accepted. For example, "0", "8.5" and
                    // "10" pass, while "10.5" shows a toast and leaves the dialog open.
                    if (Float.valueOf(mEditText.getText()
                            .toString()) > 10 || Float.valueOf(mEditText.getText()
                        .toString()) < 0) {
                        Toast.makeText(VIPCardSettingRebateDialogActivity.this,
                            ResourceUtil.getStringById(R.string.toast_hint4),
                            Toast.LENGTH_LONG).show();
                    } else {
                        textView.setText(NumberUtil.numBerUnit(mEditText.getText()
                            .toString()));
                        bean.setDiscount(mEditText.getText()
                            .toString());
                        // Removes every bean with the same productid, then adds the edited one, so
                        // the list keeps one entry per product carrying the latest discount. The
                        // loop walks a copy so that removing from mLoadBeans does not disturb the
                        // iteration.
                        if (mLoadBeans != null) {
                            List<VipDiscountBean> newLists = new ArrayList<>();
                            newLists.addAll(mLoadBeans);
                            for (VipDiscountBean vipDiscountBean : newLists) {
                                if (vipDiscountBean.getProductid().equals(bean.getProductid())) {
                                    mLoadBeans.remove(vipDiscountBean);
                                }
                            }
                        }

                        mLoadBeans.add(bean);
                        dialog.dismiss();
                    }
                }
            }

        });
        // The keyboard opens when the dialog shows and closes on any dismissal, whether by cancel
        // or by a valid confirm.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                ViewUtil.hideInputMethod(VIPCardSettingRebateDialogActivity.this, mEditText);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                ViewUtil.showInputMethod(VIPCardSettingRebateDialogActivity.this, mEditText);
            }
        });
        dialog.show();
    }

}
