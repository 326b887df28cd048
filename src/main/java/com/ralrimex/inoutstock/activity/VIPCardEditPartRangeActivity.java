/*
 * Lets the user pick which goods and card items a VIP card type may be used on, then saves that
 * choice and returns it to the caller. onCreate reads the store, range id and card type id from
 * the intent. initData then loads the store's goods, selectCardItem appends its card items, and,
 * when a range id was given, SelectVipEligibles marks the saved ones as checked. These steps run
 * as a chain of callbacks that all append to mEigiblesBeans, while mLoadBeans collects the checked
 * rows. The confirm button sends mLoadBeans to insertVipeligibles and returns the result under
 * vip_card_eigibles_beans with RESULT_OK.
 */
package com.ralrimex.inoutstock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.VipEigiblesBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员卡使用范围
 */

public class VIPCardEditPartRangeActivity extends BaseActivity {
    private StoreBean mStoreBean;
    /**
     * Range id passed by the caller under eligibleid; when it is empty or null the range is new
     * and mEigiblesCode is used in its place.
     */
    private String mEligibleid;
    /**
     * Current time in milliseconds as text, made in onCreate; when no range id was passed it
     * becomes the eligibleid of every row, so all rows of the new range share one id.
     */
    private String mEigiblesCode;
    /**
     * Every candidate row, goods first and then card items, in load order; the adapter may show a
     * reordered copy of it.
     */
    private List<VipEigiblesBean> mEigiblesBeans;
    /**
     * Rows currently checked, which is what the confirm button saves; seeded with the saved rows
     * in SelectVipEligibles and then changed by row clicks.
     */
    private List<VipEigiblesBean> mLoadBeans;
    //会员卡类型ID
    private String mVipTypeId;

    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter mAdapter;
    private View mBottomView;
    private Button mLeftBottomView;
    private Button mRightBottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Quit at once on a first launch, before any layout or request is set up.
        if(BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // Padding by the top and bottom bar heights keeps the list clear of both bars.
        setBodyLayout(R.layout.wc_vip_card_without_range_dialog_activity_layout).setPadding(0,getTopBarHeight(),0,getBottomBarHeight());//内容部分布局
        getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.edit_vip_card_range));
        mStoreBean = (StoreBean) getIntent().getSerializableExtra("store_bean");
        mEligibleid = getIntent().getStringExtra("eligibleid");//会员卡使用范围id
        mVipTypeId = getIntent().getStringExtra("vip_card_type_id");
        // With no store extra, an empty StoreBean keeps the later getCid and getSid calls from
        // failing on null.
        if (mStoreBean == null) {
            mStoreBean = new StoreBean();
        }
        mLoadBeans = new ArrayList<>();
        // Each opening of the screen gets a different code, since it is taken from the clock.
        mEigiblesCode = System.currentTimeMillis() + "";//使用范围唯一标识
        // initView must run before initData, because the load callbacks call mAdapter.setData.
        initView();
        initBottom();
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

    private void initBottom() {
        // Inflated with no parent and handed to the bottom bar as a custom view further down.
        mBottomView = getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        mLeftBottomView = (Button) mBottomView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) mBottomView.findViewById(R.id.bottom_right_btn);

        mLeftBottomView.setText(R.string.nagetive);
        mRightBottomView.setText(R.string.positive);

        mLeftBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRightBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLoadBeans == null) {
                    Toast.makeText(VIPCardEditPartRangeActivity.this,ResourceUtil.getStringById(R.string.toast_hint3),Toast.LENGTH_LONG).show();
                    return;
                }
                // With nothing checked no request is sent and a toast reports that there is no
                // data.
                if(mLoadBeans.size() > 0) {
                    // Saves the checked rows; the screen closes only when the callback gets a
                    // non-null bean, otherwise it stays open.
                    IInOutStockImpl.getInstance(VIPCardEditPartRangeActivity.this).insertVipeligibles(mLoadBeans, false, new IInOutStockImpl.IVipEligiblesLisenter() {
                        @Override
                        public void getResult(VipEigiblesBean eigilesBeans) {
                            if (eigilesBeans != null) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("vip_card_eigibles_beans", eigilesBeans);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                } else {
                    Toast.makeText(VIPCardEditPartRangeActivity.this,ResourceUtil.getStringById(R.string.not_datas),Toast.LENGTH_LONG).show();
                }
            }
        });

        // The two buttons replace the bottom bar's default content.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(mBottomView);
        getBottomBar().show();
    }


    /**
     * Starts the load chain: fetch the store's goods, turn each into an unchecked row, then call
     * selectCardItem whether or not any goods came back.
     */
    private void initData() {
        // Created here because both the goods and the card item callbacks append to it.
        mEigiblesBeans = new ArrayList<>();
        IInOutStockImpl.getInstance(this).queryGoods(mStoreBean.getCid(), mStoreBean.getSid(), null, null, null,null, null, null,null,false,new IInOutStockImpl.QueryGoodsLisenter() {
            @Override
            public void getResult(List<GoodsBean> goodsList) {
                if(goodsList != null && goodsList.size() > 0 ) {
                    for (GoodsBean good:goodsList) {
                        // Each goods item becomes an unchecked row with its name, unit price and
                        // goods id as the item id.
                        VipEigiblesBean eigilesBeans = new VipEigiblesBean();
                        eigilesBeans.setItemname(good.getName());
                        eigilesBeans.setItemprice(good.getUnitprice());
                        eigilesBeans.setItemid(good.getGoodsid());
                        // Rows take the passed range id, or the new time code when none was
                        // passed.
                        if(TextUtils.isEmpty(mEligibleid)) {
                            eigilesBeans.setEligibleid(mEigiblesCode);
                        } else {
                            eigilesBeans.setEligibleid(mEligibleid);
                        }
                        eigilesBeans.setViptype(mVipTypeId);
                        eigilesBeans.setSelect(false);
                        // Goods rows carry their type id as text; card item rows use ciaid in this
                        // field instead.
                        eigilesBeans.setItemtype(String.valueOf(good.getTypeid()));
                        eigilesBeans.setCid(mStoreBean.getCid());
                        eigilesBeans.setSid(mStoreBean.getSid());
                        mEigiblesBeans.add(eigilesBeans);
                    }
                    selectCardItem();
                }
                else {
                    selectCardItem();
                }
            }
        });
    }

    /**
     * Appends the store's card items to mEigiblesBeans after the goods, then either merges the
     * saved selection or shows the rows as they are. Whether or not card items came back, a given
     * range id leads to SelectVipEligibles and no range id shows mEigiblesBeans directly, all
     * unchecked.
     */
    public void selectCardItem() {
        addHttpHandler(IInOutStockImpl.getInstance(this).selectCardItemByAny(null, null, mStoreBean.getSid(), mStoreBean.getCid(), null, null, false, new IInOutStockImpl.ISelectCardItemByAnyListener() {
            @Override
            public void getResult(List<CardItemBean> cardItems) {
                if (cardItems != null && cardItems.size() > 0) {
                    for (CardItemBean goods : cardItems) {
                        VipEigiblesBean eigilesBeans = new VipEigiblesBean();
                        eigilesBeans.setSid(mStoreBean.getSid());
                        eigilesBeans.setItemname(goods.getName());
                        eigilesBeans.setItemprice(goods.getCardprice());
                        eigilesBeans.setItemtype(goods.getCiaid());
                        // The card type id ctid becomes the row's item id, which is what
                        // SelectVipEligibles matches saved rows on.
                        eigilesBeans.setItemid(String.valueOf(goods.getCtid()));
                        eigilesBeans.setSelect(false);
                        eigilesBeans.setCid(mStoreBean.getCid());
                        if(TextUtils.isEmpty(mEligibleid)) {
                            eigilesBeans.setEligibleid(mEigiblesCode);
                        } else {
                            eigilesBeans.setEligibleid(mEligibleid);
                        }
                        eigilesBeans.setViptype(mVipTypeId);
                        mEigiblesBeans.add(eigilesBeans);
                    }
                    // Saved selections are merged whenever an eligibleid was passed. Otherwise the
                    // rows show with nothing checked.
                    if(!TextUtils.isEmpty(mEligibleid)) {
                        SelectVipEligibles();
                    } else {
                        mAdapter.setData(mEigiblesBeans);
                    }
                } else if(!TextUtils.isEmpty(mEligibleid)) {
                    SelectVipEligibles();
                } else {
                    mAdapter.setData(mEigiblesBeans);
                }
            }
        }));
    }

    /**
     * Fetches the saved rows of mEligibleid and merges them into the candidate list by item id.
     * cacheList starts as a copy of mEigiblesBeans; each candidate whose item id matches a saved
     * row is removed and the saved row is appended in its place, checked, with the candidate's
     * price and the current card type. For example, candidates A, B, C and saved B give the shown
     * list A, C, B, where B is the saved object. The saved objects also go into mLoadBeans, so the
     * same instances sit in the shown list and the selection, and unchecking one removes it from
     * what gets saved.
     */
    public void SelectVipEligibles() {
        IInOutStockImpl.getInstance(VIPCardEditPartRangeActivity.this).SelectVipEligibles(mStoreBean.getCid(), mStoreBean.getSid(), mEligibleid, false, new IInOutStockImpl.ISelectVipEligiblesLisenter() {
            @Override
            public void getResult(List<VipEigiblesBean> eigiblesBeanList) {
                if (eigiblesBeanList != null && eigiblesBeanList.size() > 0) {
                    List<VipEigiblesBean> cacheList = new ArrayList<VipEigiblesBean>();
                    cacheList.addAll(mEigiblesBeans);
                    for (VipEigiblesBean beans1 : eigiblesBeanList) {
                        for (VipEigiblesBean beans2 : mEigiblesBeans) {

                            // Item ids are compared as strings, so a saved row's getItemid must
                            // not be null here.
                            if (beans1.getItemid().equals(beans2.getItemid())) {
                                cacheList.remove(beans2);
                                // The price comes from the freshly loaded goods or card item, not
                                // from the saved row.
                                beans1.setItemprice(beans2.getItemprice());
                                beans1.setSelect(true);
                                beans1.setViptype(mVipTypeId);
                                cacheList.add(beans1);
                            }
                        }
                    }
                    // The adapter shows cacheList, while mEigiblesBeans keeps the unmerged order.
                    mAdapter.setData(cacheList);
                    mLoadBeans.addAll(eigiblesBeanList);
                } else {
                    // With no saved rows the candidates show unchecked and mLoadBeans stays empty.
                    mAdapter.setData(mEigiblesBeans);
                }
            }
        });
    }

    /**
     * Shows a hint row, a header row, then one checkable row per bean; position 0 is the hint,
     * position 1 the header, and item rows read list at position minus 2.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;
        private static final int TYPE_HINT = 0;
        private static final int TYPE_HEAD = 1;
        private static final int TYPE_ITEM = 2;
        /**
         * setData stores the caller's list reference itself, not a copy of it.
         */
        private List<VipEigiblesBean> list;

        public RecyclerViewAdapter(Context context) {
            this.mContext = context;
            list = new ArrayList<>();
        }

        public void setData(List<VipEigiblesBean> eligibesBeanList) {
            this.list = eligibesBeanList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Two extra rows for hint and header: 3 beans give 5 rows, an empty list gives 2.
            return list.size() + 2;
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
                // Guards the index: with 3 beans, position 4 reads list.get(2), the last bean.
                if (i > 1 && i < list.size() + 2) {
                    final VipEigiblesBean bean = list.get(i - 2);
                    viewHolder2.titleTextView.setText(bean.getItemname());
                    // The price is formatted with NumberUtil.numBerUnit and placed into the
                    // RMB_unit_s string.
                    viewHolder2.priceTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getItemprice())));
                    // Checked rows show the price in font_color_orange and unchecked rows in
                    // font_color_D.
                    if (bean.isSelect()) {
                        viewHolder2.priceTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                        viewHolder2.checkBoxEx.setChecked(true);
                    } else {
                        viewHolder2.priceTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                        viewHolder2.checkBoxEx.setChecked(false);
                    }
                    // The selection is tracked in mLoadBeans by toggling the checkbox; the bean's
                    // own select flag is kept in step so a rebound row shows its state.
                    viewHolder2.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The checkbox's current state decides the direction; the title
                            // colour, checkbox, bean flag and mLoadBeans then change together.
                            if (viewHolder2.checkBoxEx.isChecked()) {
                                viewHolder2.titleTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                viewHolder2.checkBoxEx.setChecked(false);
                                bean.setSelect(false);
                                mLoadBeans.remove(bean);
                            } else {
                                viewHolder2.titleTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                viewHolder2.checkBoxEx.setChecked(true);
                                bean.setSelect(true);
                                mLoadBeans.add(bean);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The view type from getItemViewType picks the layout; any type other than hint or
            // header gets the item layout.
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
            CheckBoxEx checkBoxEx;
            TextView titleTextView;
            TextView priceTextView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                checkBoxEx = (CheckBoxEx) itemView.findViewById(R.id.single_check_checkbox);
                // Checked and unchecked drawables are set once per holder, so a bind only has to
                // flip the checked state.
                checkBoxEx.setCheckedDrawable(getResources().getDrawable(R.drawable.plugcommon_radiobutton_p));
                checkBoxEx.setUncheckDrawable(getResources().getDrawable(R.drawable.plugcommon_radiobutton_n));
                titleTextView = (TextView) itemView.findViewById(R.id.single_check_tv);
                priceTextView = (TextView) itemView.findViewById(R.id.project_value);
            }
        }
    }
}
