/*
 * Shows a read-only list of VIP card discounts for one store and one card type. onCreate reads the
 * store and the card-type id from the intent and builds the list view, then initData asks
 * IInOutStockImpl for the discounts. The callback either shows a single summary line, when the
 * first entry's product type is "2", or hands the whole list to the inner adapter. The adapter
 * puts a hint row and a header row before the discount rows, so adapter position i maps to list
 * index i - 2, and the checkbox in each item row is hidden.
 */
package com.ralrimex.inoutstock.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.VipDiscountBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class VIPCardRebateActivity extends BaseActivity {
    /**
     * Summary line shown in place of the list when one discount covers every product.
     */
    private TextView mSameView;
    private RecyclerViewAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private boolean isModify;
    private StoreBean mStoreBean;
    /**
     * Card type id passed to the discount query; it is null when the intent carries no
     * "vip_card_type_id" extra.
     */
    private String vipTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch the activity closes before any view is built, and the return stops the
        // rest of onCreate from running on a finishing activity.
        if(BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // Top padding equal to the top bar height keeps the body from sitting under the bar.
        setBodyLayout(R.layout.wc_vip_card_without_range_dialog_activity_layout).setPadding(0,getTopBarHeight(),0,0);
        getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.vip_card_rebate));
        mStoreBean = (StoreBean) getIntent().getSerializableExtra("store_bean");
        // A missing "store_bean" extra is replaced by an empty StoreBean, so initData can call
        // getCid and getSid without a null check; the query then gets whatever a blank bean
        // returns.
        if(mStoreBean == null){
            mStoreBean = new StoreBean();
        }
        vipTypeId = getIntent().getStringExtra("vip_card_type_id");
        isModify = getIntent().getBooleanExtra("allIndex",false);
        initView();
        initData();
    }

    private void initView() {
        mSameView = (TextView) findViewById(R.id.same_rebate_view);
        mSameView.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new RecyclerViewAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }
    public void initData(){
        // A null or empty result leaves both views as initView set them, so the adapter still
        // shows only its hint and header rows.
        IInOutStockImpl.getInstance(this).selectVipDiscounts(mStoreBean.getCid(),mStoreBean.getSid(), vipTypeId,false,new IInOutStockImpl.ISelectVipDiscountsLisenter() {
            @Override
            public void getResult(List<VipDiscountBean> list) {
                if(list != null && list.size() > 0){
                    for (VipDiscountBean bean : list){
                        // Every returned bean is marked selected before it is shown.
                        bean.setIsselect(true);
                    }
                    // product type "2": one discount applies to all products
                    if("2".equals(list.get(0).getProducttype())){
                        // Only the first entry's product type and discount are read in this
                        // branch, and the adapter keeps whatever data it had before.
                        mSameView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        mSameView.setText(ResourceUtil.getStringById(R.string.same_rebate,list.get(0).getDiscount()));
                    }else{
                        mSameView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mAdapter.setData(list);
                    }
                }
            }
        });

    }



    /**
     * Adapter with two fixed leading rows (hint, header) followed by one row per discount; the row
     * kind depends only on position.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<VipDiscountBean> list;
        private Context mContext;

        private static final int TYPE_HINT = 0;
        private static final int TYPE_HEAD = 1;
        private static final int TYPE_ITEM = 2;

        public RecyclerViewAdapter(Context mContext) {
            this.mContext = mContext;
            list = new ArrayList<VipDiscountBean>();
        }
        /**
         * The caller's list is stored by reference, not copied, and must not be null because
         * getItemCount calls size() on it.
         */
        public void setData(List<VipDiscountBean> list){
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // With 3 discounts this gives 5 positions: 0 is the hint, 1 the header, 2 to 4 the
            // items.
            return list.size()+2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof HintViewHolder){
                ((HintViewHolder)viewHolder).hintTextView.setText(ResourceUtil.getStringById(R.string.vip_share_rebate));
            }else if(viewHolder instanceof HeadViewHolder){
                ((HeadViewHolder)viewHolder).goodsNameTv.setText(ResourceUtil.getStringById(R.string.goods_and_carditem));
                ((HeadViewHolder)viewHolder).priceTextView.setText(ResourceUtil.getStringById(R.string.vip_price_unti));
                ((HeadViewHolder)viewHolder).rebaTextView.setText(ResourceUtil.getStringById(R.string.vip_rebate_unti));
            }else if (viewHolder instanceof ItemViewHolder){
                // The bounds check keeps list.get in range; with 3 discounts, position 4 reads
                // list.get(2).
                if(i > 1 && i < list.size() + 2){
                    VipDiscountBean bean = list.get(i - 2);
                    ((ItemViewHolder)viewHolder).titleTextView.setText(bean.getProductname());
                    ((ItemViewHolder)viewHolder).priceTextView.setText(NumberUtil.numBerUnit(bean.getPrice()));
                    ((ItemViewHolder)viewHolder).rebaTextView.setText(NumberUtil.numBerNumber(bean.getDiscount()));
                    ((ItemViewHolder)viewHolder).checkBoxEx.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Log.d("xxxx","oncreateViewHolder");
            //判断i的类型
            if(i==TYPE_HINT) {
                View viewHead = LayoutInflater.from(mContext).inflate(R.layout.wc_vip_card_hint_item_layout,null);
                return new HintViewHolder(viewHead);
            } else if(i==TYPE_HEAD){
                View viewHead = LayoutInflater.from(mContext).inflate(R.layout.wc_vip_card_rebate_head_item_layout,null);
                return new HeadViewHolder(viewHead);
            } else {
                View viewItem= LayoutInflater.from(mContext).inflate(R.layout.wc_vip_card_rebate_item_layout,null);//对应的是加载商品item的layout
                return new ItemViewHolder(viewItem);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 and 1 are the hint and header even when the list is empty, so
            // getItemCount never drops below 2.
            if (position == 0) {
                return TYPE_HINT;
            } else if (position == 1) {
                return TYPE_HEAD;
            }
            return TYPE_ITEM;
        }

        /**
         * Gravity, colours and checkbox drawables are fixed once here, so binding only has to set
         * the three texts and hide the checkbox.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            LinearLayout nameLayout;
            CheckBoxEx checkBoxEx;
            TextView titleTextView,priceTextView,rebaTextView;
            public ItemViewHolder(View view) {
                super(view);
                nameLayout = (LinearLayout) view.findViewById(R.id.name_layout);
                nameLayout.setGravity(Gravity.CENTER);
                checkBoxEx = (CheckBoxEx) view.findViewById(R.id.single_check_checkbox);
                checkBoxEx.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_p));
                checkBoxEx.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
                checkBoxEx.setChecked(false);
                titleTextView = (TextView) view.findViewById(R.id.single_check_tv);
                titleTextView.setGravity(Gravity.CENTER);
                titleTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                priceTextView = (TextView) view.findViewById(R.id.project_price);
                rebaTextView = (TextView) view.findViewById(R.id.project_rebate);
                rebaTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                priceTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            }

        }

        /**
         * Header row; its three column labels are filled in on each bind, not here.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView goodsNameTv,priceTextView,rebaTextView;
            public HeadViewHolder(View view) {
                super(view);
                goodsNameTv = (TextView) view.findViewById(R.id.item_data1);
                priceTextView = (TextView) view.findViewById(R.id.item_data2);
                rebaTextView = (TextView) view.findViewById(R.id.item_data3);
            }
        }
        /**
         * Hint row above the header, drawn in orange; its text is set in onBindViewHolder.
         */
        class HintViewHolder extends RecyclerView.ViewHolder {
           TextView hintTextView;
            public HintViewHolder(View view) {
                super(view);
                hintTextView = (TextView) view.findViewById(R.id.head_hint_textview);
                hintTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            }
        }
    }

}
