/*
 * Shows, read-only, the goods and card items that a saved VIP card range covers. onCreate reads
 * the store, range id and card type id from the intent. initData then fetches that range's saved
 * rows with SelectVipEligibles and hands them to the adapter. The list shows a hint row and a
 * header row above one row per saved item, with each row's checkbox hidden and no click handling,
 * so nothing on this screen can be changed or saved.
 */
package com.ralrimex.inoutstock.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.VipEigiblesBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员卡部分使用对话框
 */
public class VIPCardPartRangeDialogActivity extends BaseActivity {
    //门店信息
    private StoreBean mStoreBean;
    /**
     * Range id whose saved rows are listed, passed under eligibleid.
     */
    private String mEligibleid;
    //是否修改
    private boolean isModify;
    //会员卡类型ID
    private String mVipTypeId;

    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Quit at once on a first launch, before any layout or request is set up.
        if(BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // Only top-bar padding is applied, as no bottom bar is set up on this screen.
        setBodyLayout(R.layout.wc_vip_card_without_range_dialog_activity_layout).setPadding(0,getTopBarHeight(),0,0);//内容部分布局
        getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.vip_card_range));
        mStoreBean = (StoreBean) getIntent().getSerializableExtra("store_bean");
        mEligibleid = getIntent().getStringExtra("eligibleid");//会员卡使用范围id
        mVipTypeId = getIntent().getStringExtra("vip_card_type_id");
        isModify = getIntent().getBooleanExtra("allIndex", false);
        // With no store extra, an empty StoreBean keeps the getCid and getSid calls in initData
        // from failing on null.
        if (mStoreBean == null) {
            mStoreBean = new StoreBean();
        }
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecyclerViewAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Marks each saved row checked and tags it with the card type before display. With a null or
     * empty result setData is never called, so the adapter keeps its empty list and shows only the
     * hint and header rows.
     */
    public void initData() {
        IInOutStockImpl.getInstance(this).SelectVipEligibles(mStoreBean.getCid(), mStoreBean.getSid(), mEligibleid, false, new IInOutStockImpl.ISelectVipEligiblesLisenter() {
            @Override
            public void getResult(List<VipEigiblesBean> eigiblesBeanList) {
                if(eigiblesBeanList != null && eigiblesBeanList.size() > 0) {
                    for (VipEigiblesBean beans1 : eigiblesBeanList) {
                        beans1.setSelect(true);
                        beans1.setViptype(mVipTypeId);
                    }
                    mAdapter.setData(eigiblesBeanList);
                }
            }
        });
    }

    /**
     * Lays out rows like the edit screen: hint at 0, header at 1, saved items from 2 onward at
     * position minus 2, so 2 items give 4 rows.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;
        private static final int TYPE_HINT = 0;
        private static final int TYPE_HEAD = 1;
        private static final int TYPE_ITEM = 2;
        private List<VipEigiblesBean> list;

        public RecyclerViewAdapter(Context context) {
            this.mContext = context;
            list = new ArrayList<>();
        }

        public void setData(List<VipEigiblesBean> eigiblesBeanList) {
            this.list = eigiblesBeanList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            
            return list.size() + 2 ;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof HintViewHolder) {
                HintViewHolder holder = (HintViewHolder) viewHolder;
                holder.hintTextView.setText(ResourceUtil.getStringById(R.string.vip_part_use_range));
            } else if (viewHolder instanceof HeadViewHolder) {
                HeadViewHolder holder = (HeadViewHolder) viewHolder;
                holder.goodsNameTv.setText(ResourceUtil.getStringById(R.string.goods_and_carditem));
                holder.priceTextView.setText(ResourceUtil.getStringById(R.string.vip_price_unti));
            } else if (viewHolder instanceof ItemViewHolder) {
                final ItemViewHolder viewHolder2 = (ItemViewHolder) viewHolder;
                // Guards the index: with 2 items, position 3 reads list.get(1).
                if(i > 1 && i < (list.size() + 2)) {
                    final VipEigiblesBean bean = list.get(i - 2);
                    viewHolder2.titleTextView.setText(bean.getItemname());
                    // The price is shown as the raw getItemprice text, with no unit formatting.
                    viewHolder2.priceTextView.setText(bean.getItemprice());
                    viewHolder2.checkBoxEx.setChecked(bean.isSelect());
                    // The checkbox is hidden, so the checked state set just above it is not
                    // visible.
                    viewHolder2.checkBoxEx.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == TYPE_HINT) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_vip_card_hint_item_layout, null);
                return new HintViewHolder(view);
            } else if (viewType == TYPE_HEAD) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_vip_card_head_item_layout, null);
                return new HeadViewHolder(view);
            } else {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_vip_card_irange_item_layout, null);
                return new ItemViewHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HINT;
            } else if (position == 1) {
                return TYPE_HEAD;
            } else {
                return TYPE_ITEM;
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

        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView goodsNameTv;
            TextView priceTextView;

            public HeadViewHolder(View itemView) {
                super(itemView);
                goodsNameTv = (TextView) itemView.findViewById(R.id.item_data1);
                priceTextView = (TextView) itemView.findViewById(R.id.item_data2);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            LinearLayout checkLayout;
            CheckBoxEx checkBoxEx;
            TextView titleTextView;
            TextView priceTextView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                checkLayout = (LinearLayout) itemView.findViewById(R.id.check_layout);
                // The check layout and the title are both centred within each row.
                checkLayout.setGravity(Gravity.CENTER);
                checkBoxEx = (CheckBoxEx) itemView.findViewById(R.id.single_check_checkbox);
                checkBoxEx.setCheckedDrawable(getResources().getDrawable(R.drawable.plugcommon_radiobutton_p));
                checkBoxEx.setUncheckDrawable(getResources().getDrawable(R.drawable.plugcommon_radiobutton_n));
                titleTextView = (TextView) itemView.findViewById(R.id.single_check_tv);
                titleTextView.setGravity(Gravity.CENTER);
                priceTextView = (TextView) itemView.findViewById(R.id.project_value);
            }
        }
    }
}
