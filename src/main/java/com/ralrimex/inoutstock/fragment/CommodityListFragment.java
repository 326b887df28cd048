/*
 * Shows a per-store stock summary table and lets the user add items to a store they pick. Once the
 * activity exists, initData chooses a store scope from the current user's role in
 * PersonInfoManager and turns it into comma-separated store ids: selectStore supplies them for
 * company and store-manager users, and ordinary staff use their own store. initStoreDate then
 * fetches per-store counts, sums them and hands them to RecyclerViewAdapter. The adapter shows a
 * hint row, a header row, one row per store and a totals row, and each cell opens the matching
 * list screen. The top-bar add action starts a store picker whose result onActivityResult routes
 * to the chosen add screen. An EventBus event with id 1013 reloads the data between registration
 * in initDataWhenOnCreate and unregistration in onDestroy.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.beans.StoreGoodsInfoBean;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品门店库存 fragment
 *
 */

public class CommodityListFragment extends BaseFragment implements IFragmentMenu {

    /**
     * Root view inflated in onCreateView; initView finds the list and hint views inside it, so it
     * must be set before onActivityCreated calls initView.
     */
    private View mView;
    private RecyclerView mRecyclerView;

    private TextView mHintTextView;
    // 适配器
    private RecyclerViewAdapter mAdapter;
    /**
     * Read from the "allIndex" argument in initDataWhenOnCreate.
     */
    private int allIndex;
    /**
     * Recreated on every initData call; for ordinary staff it holds the single store id passed to
     * initStoreDate.
     */
    private StringBuffer sids;
    /**
     * Read from the "isOpen" argument and forwarded unchanged to the list screens opened from the
     * store row cells.
     */
    private boolean isOpen;

    // 选择门店的请求码
    private static final int ADD_CARDITEMS_CODE = 1001;
    /**
     * Each request code picks one branch in onActivityResult, so the four values must stay
     * distinct.
     */
    private static final int ADD_GOODS_CODE = 1002;
    private static final int ADD_VIPCARD_CODE = 1003;

    // 添加红包秀商品
    private static final int ADD_REDBAG_GOODES_CODE = 1004;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null, so the fragment has to be created with a Bundle; a
        // missing key yields false or 0 here.
        isOpen = getArguments().getBoolean("isOpen");
        allIndex = getArguments().getInt("allIndex");
        // Pairs with unregister in onDestroy; between the two calls onEventMainThread receives
        // events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_commodity_list_fragment_layout, container, false);
        // Top padding equal to the top bar height makes the list start below the bar instead of
        // underneath it.
        mView.setPadding(0, getTopBarHeight(), 0, 0);
        getBaseActivity().invalidateTopBar();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch neither views nor data are set up, so mAdapter stays null;
        // onEventMainThread checks for that before reloading.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initView();
        initData();
    }

    /**
     * Reloads only for event id 1013 and only after initView has created the adapter; every other
     * id, or an event before setup, is ignored.
     */
    public void onEventMainThread(EventBusBean event) {
        if (event.getId() == 1013 && mAdapter != null) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Roles are tested in order: company, then store manager, then ordinary staff. A user who
     * matches none of them starts no request, and the list keeps whatever it showed before.
     */
    private void initData() {
        sids = new StringBuffer();
        PersonInfoManager pim = PersonInfoManager.getInstance();
        CompanyBean comb = pim.getCompanyBean();
        // Company status depends only on the member's rid being exactly "1", and it takes priority
        // over the other two role flags.
        boolean isCompany = "1".equals(pim.getMemberBean().getRid());
        boolean isStoreManager = pim.isStoreManager();
        boolean isCommonStaff = pim.isOrdinary();
        StringBuffer buffer = new StringBuffer();
        if (isCompany) {
            //总店
            QueryStoresFromSever(comb.getCid(), null);
        } else if (isStoreManager) {
            //门店管理员
            QueryStoresFromSever(comb.getCid(), PersonInfoManager.getInstance().getMemberBean().getUsername());
            LogUtil.d("PersonInfoManager", "sids-->" + buffer.toString());
        } else if (isCommonStaff) {
            //普通员工
            StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
            // With no StoreBean the sids buffer stays empty, and initStoreDate is still called
            // with that empty string.
            if (storeBean != null) {
                sids.append(storeBean.getSid());
            }
            initStoreDate(comb.getCid(), sids.toString());
        }
    }


    /**
     * Asks for per-store counts for the given company id and comma-separated store ids. The
     * callback writes to mAdapter, mHintTextView and mRecyclerView, so initView must have run
     * before any call.
     */
    private void initStoreDate(String cid, String sids) {
        IInOutStockImpl.getInstance(getActivity()).selectGoodCardBySids(
                cid, sids, false, new IInOutStockImpl.IStoreGoodsInfoLisenter() {
                    @Override
                    public void getResult(List<StoreGoodsInfoBean> goodsInfoBeans) {
                        // A null or empty result shows the not_datas hint and hides the list
                        // instead of drawing an empty table.
                        if (goodsInfoBeans != null && goodsInfoBeans.size() > 0) {
                            List<StoreGoodsInfoBean> notNullBeans = new ArrayList<StoreGoodsInfoBean>();
                            int goodsTotal = 0, cardTotal = 0, vipTotal = 0, rbGoodsTotal = 0;
                            for (StoreGoodsInfoBean storeGoodsInfoBean : goodsInfoBeans) {
                                // Rows with an empty sid are dropped from both the table and the
                                // totals.
                                if (TextUtils.isEmpty(storeGoodsInfoBean.getSid())) {
                                    continue;
                                }
                                notNullBeans.add(storeGoodsInfoBean);
                                // An empty count is read as "0". A non-empty count must be decimal
                                // int text, because Integer.valueOf throws NumberFormatException
                                // otherwise.
                                String gcount = TextUtils.isEmpty(storeGoodsInfoBean.getGoodtypecount()) ? "0" : storeGoodsInfoBean.getGoodtypecount();
                                String ccount = TextUtils.isEmpty(storeGoodsInfoBean.getCardtypecount()) ? "0" : storeGoodsInfoBean.getCardtypecount();
                                String vcount = TextUtils.isEmpty(storeGoodsInfoBean.getViptypencount()) ? "0" : storeGoodsInfoBean.getViptypencount();
                                String rbcount = TextUtils.isEmpty(storeGoodsInfoBean.getRbgoodscount()) ? "0" : storeGoodsInfoBean.getRbgoodscount();

                                // Example: two stores with goods counts "3" and "" give goodsTotal
                                // 3 + 0 = 3. The card, VIP and red-bag totals add up the same way.
                                goodsTotal += Integer.valueOf(gcount);
                                cardTotal += Integer.valueOf(ccount);
                                vipTotal += Integer.valueOf(vcount);
                                rbGoodsTotal += Integer.valueOf(rbcount);
                            }
                            // Only the kept rows and their sums reach the adapter, so the totals
                            // row always matches the stores listed above it.
                            mAdapter.setData(notNullBeans, goodsTotal, cardTotal, vipTotal, rbGoodsTotal);
                            ViewUtil.hide(mHintTextView);
                            ViewUtil.show(mRecyclerView);
                        } else {
                            mHintTextView.setText(R.string.not_datas);
                            ViewUtil.show(mHintTextView);
                            ViewUtil.hide(mRecyclerView);
                        }
                    }
                });
    }

    /**
     * 从服务器获取门店信息
     */
    private void QueryStoresFromSever(final String cid, String username) {
        // Company users pass a null username and store managers pass their own username; the
        // request is handed to addHttpHandler.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectStore(cid, null, null, null,
                username, "1", true, new IInOutStockImpl.QueryStoresListener() {
                    @Override
                    public void getResult(List<StoreBean> stbs) {
                        // The fetched stores are stored in PersonInfoManager, then their sids are
                        // joined with commas, e.g. "11", "12", "13" become "11,12,13". A null or
                        // empty result starts no count request and changes nothing on screen.
                        if (stbs != null && stbs.size() > 0) {
                            PersonInfoManager.getInstance().setStoreBeans(stbs);
                            StringBuffer sids = new StringBuffer();
                            boolean isFirst = true;
                            for (StoreBean storeBean : stbs) {
                                if (!isFirst) {
                                    sids.append(",");
                                } else {
                                    isFirst = false;
                                }
                                sids.append(storeBean.getSid());
                            }
                            initStoreDate(cid, sids.toString());
                        }
                    }
                }));
    }

    private void initView() {
        // The adapter is created here, before the first data load, and its existence is what lets
        // onEventMainThread reload.
        mAdapter = new RecyclerViewAdapter(getActivity());
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        mHintTextView = (TextView) mView.findViewById(R.id.hint_textview);
        // A vertical linear layout gives one table row per adapter position.
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(ms);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // The string resource id serves as both the item id and the title; onMenuItemSelected
        // matches on that id.
        menu.add(0, R.string.just_add, 0, R.string.just_add).setIcon(
                ResourceUtil.getDrawableById(R.drawable.plugcommon_actionbar_ic_add))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem invoker) {
        if (item.getItemId() == R.string.just_add) {
            // The popup is anchored to the tapped item's action view.
            View v = item.getActionView();
            showPopuMenu(v);
        }
        // Returns true for every item, marking it handled even when it is not the add action.
        return true;
    }

    private void showPopuMenu(View view) {
        PopupMenu menu = new PopupMenu(getActivity());
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menuCust) {
                super.registerMenu(menuCust);
                // Item ids are again string resource ids, matched in onMenuItemSelected below.
                menuCust.add(0, R.string.add_carditem, 0, R.string.add_carditem);
                menuCust.add(0, R.string.add_goods, 0, R.string.add_goods);
                menuCust.add(0, R.string.add_vip, 0, R.string.add_vip);
                menuCust.add(0, R.string.add_redbag_goods, 0, R.string.add_redbag_goods);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem invoker) {
                int itemId = item.getItemId();
                // Each choice only opens the store picker with its own request code; the actual
                // add screen opens from onActivityResult once a store is picked.
                if (itemId == R.string.add_carditem) {
                    NavigateUtil.startChoiceStoreActivity(getActivity(),
                            ADD_CARDITEMS_CODE);
                } else if (itemId == R.string.add_goods) {
                    NavigateUtil.startChoiceStoreActivity(getActivity(),
                            ADD_GOODS_CODE);
                } else if (itemId == R.string.add_vip) {
                    NavigateUtil.startChoiceStoreActivity(getActivity(),
                            ADD_VIPCARD_CODE);
                } else if (itemId == R.string.add_redbag_goods) {
                    NavigateUtil.startChoiceStoreActivity(getActivity(),
                            ADD_REDBAG_GOODES_CODE);
                }
                return true;
            }
        });
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        menu.setView(view);
        menu.setAutoPopup(false);
        menu.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, a null Intent or a missing "store_bean" extra are all ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            final StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
            if (storeBean != null) {
                switch (requestCode) {
                    case ADD_CARDITEMS_CODE:
                        NavigateUtil.startAddCardItemsActivity(getActivity(), storeBean);
                        break;
                    case ADD_GOODS_CODE:
                        NavigateUtil.startGoodsAddActivity(getActivity(), storeBean);
                        break;
                    case ADD_VIPCARD_CODE:
                        // For VIP cards the store's existing cards are queried first, and their
                        // viptype values go to the dialog. With no cards the list is empty and the
                        // dialog still opens.
                        IInOutStockImpl.getInstance(getActivity()).SelectVips(storeBean.getCid(),
                                storeBean.getSid(), null, false, new IInOutStockImpl.ISelectVipsLisenter() {
                                    @Override
                                    public void getResult(List<VIPCardDetailBean> vipCards) {
                                        ArrayList<String> vipTypes = new ArrayList<>();
                                        if (vipCards != null && vipCards.size() > 0) {
                                            for (VIPCardDetailBean vipCardDetailBean : vipCards) {
                                                vipTypes.add(vipCardDetailBean.getViptype());
                                            }
                                        }
                                        NavigateUtil.startAddVIPCradDialogActivity(getActivity(), storeBean, vipTypes);
                                    }
                                }
                        );
                        break;
                    case ADD_REDBAG_GOODES_CODE:
                        NavigateUtil.startRedBagGoodsAddActivity(getActivity(), storeBean);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Row layout for n = beans.size(): position 0 is the hint, 1 the header, 2 to n+1 the stores
     * and n+2 the totals. Example with n = 2: five rows, positions 2 and 3 map to beans 0 and 1,
     * and position 4 is the totals row.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts empty, so before data arrives the table has only the hint, header and totals
         * rows, with every total at 0.
         */
        private List<StoreGoodsInfoBean> beans;

        private int goodsTotal, cardTotal, vipTotal,
                rbGoodsTotal;

        // 头部组件显示因子
        private static final int TYPE_HEAD_HINT = 0, TYPE_HEAD = 1, TYPE_ITEM = 2, TYPE_BOTTOM = 3;

        public RecyclerViewAdapter(Context context) {
            beans = new ArrayList<StoreGoodsInfoBean>();
        }

        /**
         * Keeps the passed list reference and the four sums, then redraws every row.
         */
        private void setData(List<StoreGoodsInfoBean> beans, int goodsTotal, int cardTotal, int vipTotal, int rbGoodsTotal) {
            this.goodsTotal = goodsTotal;
            this.cardTotal = cardTotal;
            this.vipTotal = vipTotal;
            this.rbGoodsTotal = rbGoodsTotal;
            this.beans = beans;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return TYPE_HEAD_HINT;
            if (position == 1)
                return TYPE_HEAD;
            // Checked after the two leading positions, so with zero stores position 2 is the
            // totals row.
            if (position == beans.size() + 2)
                return TYPE_BOTTOM;
            return TYPE_ITEM;
        }

        /**
         * Returns null for the hint, header and totals rows; for store rows it subtracts the two
         * leading rows to index beans.
         */
        private StoreGoodsInfoBean getContact(int positon) {
            if (getItemViewType(positon) == TYPE_HEAD_HINT) {
                return null;
            }
            if (getItemViewType(positon) == TYPE_HEAD) {
                return null;
            }
            if (getItemViewType(positon) == TYPE_BOTTOM) {
                return null;
            }
            return beans.get(positon - 2);
        }

        @Override
        public int getItemCount() {
            // The three extra rows are the hint, the header and the totals.
            return beans.size() + 3;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The branch is chosen by holder class, which onCreateViewHolder fixes from the view
            // type, so getContact runs only for store rows.
            if (holder instanceof HeadHintViewHolder) {
                HeadHintViewHolder hintViewHolder = (HeadHintViewHolder) holder;
                hintViewHolder.headHintTextView.setText(ResourceUtil.getStringById(R.string.store_goodscard_head));
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder mHVH = (HeadViewHolder) holder;
                mHVH.mHeadStoreNameView.setText(ResourceUtil.getStringById(R.string.store));
                mHVH.mHeadGoodsCountView.setText(ResourceUtil.getStringById(R.string.goods));
                mHVH.mHeadCardsCountView.setText(ResourceUtil.getStringById(R.string.card));
                mHVH.mHeadVipCountView.setText(ResourceUtil.getStringById(R.string.vip));
                mHVH.mHeadRbGoodCountView.setText(ResourceUtil.getStringById(R.string.talk_goods));
            } else if (holder instanceof BottomViewHolder) {
                BottomViewHolder mHVH = (BottomViewHolder) holder;
                mHVH.mTailStoreNameView.setText(ResourceUtil.getStringById(R.string.csm_total));
                mHVH.mTailGoodsCountView.setText(String.valueOf(goodsTotal));
                mHVH.mTailCardsCountView.setText(String.valueOf(cardTotal));
                mHVH.mTailVipCountView.setText(String.valueOf(vipTotal));
                mHVH.mTailRbGoodCountView.setText(String.valueOf(rbGoodsTotal));

            } else if (holder instanceof ContentViewHolder) {
                ContentViewHolder mCVH = (ContentViewHolder) holder;
                final StoreGoodsInfoBean bean = getContact(position);
                // A StoreBean built from the row's cid, sid and sname is shared by the goods,
                // card, VIP and red-bag cell clicks.
                final StoreBean storeBean = new StoreBean();
                storeBean.setCid(bean.getCid());
                storeBean.setSid(bean.getSid());
                storeBean.setName(bean.getSname());
                mCVH.mStoreNameView.setText(bean.getSname());
                mCVH.mStoreNameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                mCVH.mStoreNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The store name opens the store product screen with sid, name, cid,
                        // isOpen and 1.
                        NavigateUtil.startStoreProductFragmentActivity(getActivity(), bean.getSid(), bean
                                .getSname(), bean.getCid(), isOpen, 1);
                    }
                });
                // An empty count is written back into the bean as "0", so later binds of this row
                // read "0". Totals were already summed in initStoreDate and are not affected.
                if (TextUtils.isEmpty(bean.getGoodtypecount())) {
                    bean.setGoodtypecount("0");
                }
                mCVH.mGoodsCountView.setText(bean.getGoodtypecount());
                mCVH.mGoodsCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startGoodsListActivity(getActivity(), storeBean, 1, isOpen);
                    }
                });
                if (TextUtils.isEmpty(bean.getCardtypecount())) {
                    bean.setCardtypecount("0");
                }
                mCVH.mCardsCountView.setText(bean.getCardtypecount());
                mCVH.mCardsCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The card list screen receives the literal title "卡项列表" together with the
                        // row's store.
                        NavigateUtil.startCardItemsListActivity(getActivity(), storeBean, "卡项列表", 1);
                    }
                });
                if (TextUtils.isEmpty(bean.getViptypencount())) {
                    bean.setViptypencount("0");
                }
                mCVH.mVipCountView.setText(bean.getViptypencount());
                mCVH.mVipCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startStoreVIPCardListActivity(getActivity(), storeBean, 1, isOpen);
                    }
                });
                if (TextUtils.isEmpty(bean.getRbgoodscount())) {
                    bean.setRbgoodscount("0");
                }
                mCVH.mRbGoodCountView.setText(bean.getRbgoodscount());
                mCVH.mRbGoodCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startRedBagGoodsListActivity(getActivity(), storeBean, 1, isOpen);
                    }
                });
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Maps the view type to a row layout; any type other than hint, header or bottom gets
            // a store row.
            if (viewType == TYPE_HEAD_HINT) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.wc_head_hint_layout, null);
                holder = new HeadHintViewHolder(view);
            } else if (viewType == TYPE_HEAD) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.wc_store_goodcards_head_item_layout, null);
                holder = new HeadViewHolder(view);
            } else if (viewType == TYPE_BOTTOM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.wc_store_goodcards_tail_item_layout, null);
                holder = new BottomViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.wc_store_goodcards_item_layout, null);
                holder = new ContentViewHolder(view);
            }
            return holder;
        }

        @Override
        public long getItemId(int i) {
            // The item id is just the adapter position.
            return i;
        }
    }

    /**
     * Header row; the five ids item_date1 to item_date5 hold the captions for store, goods, card,
     * VIP and red-bag goods, in the same order as the store rows.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView mHeadStoreNameView;

        TextView mHeadGoodsCountView, mHeadCardsCountView,
                mHeadVipCountView, mHeadRbGoodCountView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            mHeadStoreNameView = ((TextView) itemView.findViewById(R.id.item_date1));
            mHeadGoodsCountView = ((TextView) itemView.findViewById(R.id.item_date2));
            mHeadCardsCountView = ((TextView) itemView.findViewById(R.id.item_date3));
            mHeadVipCountView = ((TextView) itemView.findViewById(R.id.item_date4));
            mHeadRbGoodCountView = ((TextView) itemView.findViewById(R.id.item_date5));
        }
    }

    /**
     * Totals row using the same five ids; the first shows the csm_total caption and the rest show
     * the adapter's sums.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView mTailStoreNameView;

        TextView mTailGoodsCountView, mTailCardsCountView,
                mTailVipCountView, mTailRbGoodCountView;

        public BottomViewHolder(View itemView) {
            super(itemView);
            mTailStoreNameView = ((TextView) itemView.findViewById(R.id.item_date1));
            mTailGoodsCountView = ((TextView) itemView.findViewById(R.id.item_date2));
            mTailCardsCountView = ((TextView) itemView.findViewById(R.id.item_date3));
            mTailVipCountView = ((TextView) itemView.findViewById(R.id.item_date4));
            mTailRbGoodCountView = ((TextView) itemView.findViewById(R.id.item_date5));
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView mStoreNameView,

        mGoodsCountView, mCardsCountView,
                mVipCountView, mRbGoodCountView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mStoreNameView = ((TextView) itemView.findViewById(R.id.item_date1));
            // Marquee control is switched on only when the layout's first view is a
            // MarqueeControllableTextView; a plain TextView is used as is.
            if (mStoreNameView instanceof MarqueeControllableTextView) {
                MarqueeControllableTextView marqueeControllableTextView = (MarqueeControllableTextView) mStoreNameView;
                marqueeControllableTextView.setControllable(true);
            }
            mGoodsCountView = ((TextView) itemView.findViewById(R.id.item_date2));
            mCardsCountView = ((TextView) itemView.findViewById(R.id.item_date3));
            mVipCountView = ((TextView) itemView.findViewById(R.id.item_date4));
            mRbGoodCountView = ((TextView) itemView.findViewById(R.id.item_date5));
        }
    }

    /**
     * Holds the single text view of the hint row at position 0.
     */
    class HeadHintViewHolder extends RecyclerView.ViewHolder {

        TextView headHintTextView;

        public HeadHintViewHolder(View itemView) {
            super(itemView);
            headHintTextView = ((TextView) itemView.findViewById(R.id.head_hint_textview));
        }
    }
}
