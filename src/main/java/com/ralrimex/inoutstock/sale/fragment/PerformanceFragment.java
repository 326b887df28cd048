/*
 * Shows a store-performance list for the signed-in user and a popup menu of quick actions for
 * creating sales, recharges, cards, appointments and experiences. After the activity is created,
 * initView wires the RecyclerView and menu button, then initData picks query ids from the user's
 * role and asks IInOutStockImpl for stores. The listener sums each store's daily sales and profit,
 * numbers the stores, and hands list and totals to RecyclerViewAdapter. The adapter renders a hint
 * row, a column header row, one row per store and a totals row. The shared mStoreBeans list and
 * mPlugContext link the fragment and its inner classes.
 */
package com.ralrimex.inoutstock.sale.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店业绩
 */
public class PerformanceFragment extends BaseFragment {

    /**
     * Root view from onCreateView; initView looks up its children through it, so it must be set
     * before onActivityCreated runs.
     */
    private View mView;

    /**
     * Request codes for the store chooser, passed to startChoiceStoreActivity when a non-clerk
     * manages more than one store; the 101xx range keeps them apart from the customer codes.
     */
    private static final int CHOOSE_STORE_FOR_SALE = 10101;//选门店的类型之销售
    private static final int CHOOSE_STORE_FOR_RECHARGE = 10102;//选门店的类型之充值
    private static final int CHOOSE_STORE_FOR_OPEN_CARD = 10103;//选门店的类型之开卡
    private static final int CHOOSE_STORE_FOR_BESPOKE = 10104;//选门店的类型之预约

    /**
     * Request codes for the customer chooser, used when the store is already known from the user's
     * own store or single managed store.
     */
    private static final int CHOOSE_CUSTOMER_FOR_SALE = 10201;//选客户的类型之销售
    private static final int CHOOSE_CUSTOMER_FOR_RECHARGE = 10202;//选客户的类型之充值
    private static final int CHOOSE_CUSTOMER_FOR_OPEN_CARD = 10203;//选客户的类型之开卡
    private static final int CHOOSE_CUSTOMER_FOR_BESPOKE = 10204;//选客户的类型之预约

    private TextView mHintTextView;
    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter mAdapter;


    /**
     * When non-null, every inflater in this fragment and its adapter is cloned into this context
     * before inflating; the no-argument constructor leaves it null, so the platform inflater is
     * used unchanged.
     */
    private Context mPlugContext;
    /**
     * Starts empty in initDataWhenOnCreate and is replaced by the query result when that result is
     * non-empty.
     */
    private List<StoreBean> mStoreBeans;
    private ImageView mFunctionMenu;

    public PerformanceFragment() {
    }

    /**
     * Stores the context used for inflating layouts; see mPlugContext.
     */
    public PerformanceFragment(Context mPlugContext) {
        this.mPlugContext = mPlugContext;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Empty list so initView can bind the adapter before any query result arrives.
        mStoreBeans = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Cloning keeps the caller's inflater settings but resolves layouts and resources against
        // the stored context.
        if (mPlugContext != null) {
            inflater = inflater.cloneInContext(mPlugContext);
        }

        mView = inflater.inflate(R.layout.wc_store_performance_layout, container, false);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch neither initView nor initData runs, so no adapter is attached and no
        // query is made.
        if (BaseApplication.getInstance().isFirstLaunch())return;
        // initView must come first: the query callback in initData writes to mAdapter,
        // mRecyclerView and mHintTextView.
        initView();
        initData();
    }

    private void initView() {
        mAdapter = new RecyclerViewAdapter(getActivity());
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager= new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Binding the empty list with zero totals still yields three rows: hint, header and
        // totals.
        mAdapter.setData(mStoreBeans,0,0);

        mFunctionMenu = (ImageView) mView.findViewById(R.id.function_menu);
        mHintTextView = (TextView) mView.findViewById(R.id.hint_textview);

        // The icon switches to the open image here and back to the closed image in the popup's
        // dismiss listener.
        mFunctionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu(v);
                mFunctionMenu.setImageResource(R.drawable.wc_menu_open);
            }
        });
    }

    private void initData() {
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // Role is read from the member bean's rid: "1" marks a manager and "2" a sales manager.
        boolean isManager = "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid());//管理员
        boolean isSalesManager = "2".equals(PersonInfoManager.getInstance().getMemberBean().getRid());//销售经理
        boolean isClerk = PersonInfoManager.getInstance().isOrdinary();//普通营业员
        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
        if (storeBean == null) {
            storeBean = new StoreBean();
        }
        String sid = null;//门店id
        String cid = null;//公司id
        String staffid = null;//营业员的staffid
        // The clerk check is tested first, so a clerk flag wins even if rid also matches a manager
        // role. Clerks query their own store by sid, sales managers by their username as staffid,
        // managers by company only.
        if (isClerk) {//营业员，有查本人销售的权限
            sid = storeBean.getSid();
            cid = companyBean.getCid();
        } else if (isSalesManager) {//销售经理，有查下属销售的权限
            staffid = PersonInfoManager.getInstance().getMemberBean().getUsername();
            cid = companyBean.getCid();
        } else if (isManager) {//管理员有查所有的权限
            cid = companyBean.getCid();//公司id不为空，其他id为空
        }
        // No recognized role leaves cid null: the hint shows with whatever text it already holds
        // and no query is sent.
        if (cid == null) {
            ViewUtil.show(mHintTextView);
            ViewUtil.hide(mRecyclerView);
        } else {
            // Passes companyBean.getCid(), which in this branch equals cid; the other filters are
            // the role-specific sid and staffid, or null.
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectStore(companyBean.getCid(), sid,
                    null, null,staffid, "1", false, new IInOutStockImpl.QueryStoresListener() {
                @Override
                public void getResult(List<StoreBean> list) {
                    // For a non-empty result the totals are summed and each store numbered.
                    // Example: stores with daily sales 100 and 200 and a third with no daily bean
                    // give count 300 and ids 1, 2, 3.
                    if (list != null && list.size()>0) {
                        mStoreBeans = list;
                        int count = 0;
                        int profitCount = 0;
                        int numberId = 1;
                        for (StoreBean storeBean:list) {
                            // A store without a daily bean adds nothing to either total but still
                            // gets an id.
                            if (storeBean.getDailyBean() != null) {
                                count += storeBean.getDailyBean().getVenditiontotal();
                                profitCount += storeBean.getDailyBean().getGroosprofit();
                            }
                            // Ids are 1-based in result order; the item row shows them as "1.",
                            // "2." and so on.
                            storeBean.setId(numberId);
                            numberId++;
                        }
                        mAdapter.setData(mStoreBeans,count,profitCount);
                        ViewUtil.show(mRecyclerView);
                        ViewUtil.hide(mHintTextView);
                    } else {
                        mHintTextView.setText(ResourceUtil.getStringById(R.string.no_store_hint));
                        ViewUtil.show(mHintTextView);
                        ViewUtil.hide(mRecyclerView);
                    }
                }
            }));
        }


    }

    /**
     * 快捷点单的选择框
     */
    protected void showAddMenu(View view) {
        // Builds a fresh popup on each click, anchored to the clicked view, with an arrow at the
        // right-down position.
        PopupMenu popupMenu;
        popupMenu = new PopupMenu(getActivity());
        popupMenu.setView(view);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Authority 304 gates the card, recharge and sale entries; without it only the
                // appointment and experience entries appear.
                if (AuthorityManager.getInstance().getMyAuthorityBean(304) != null) {
                    // Each item's id is the string resource id, which onMenuItemSelected compares
                    // against to dispatch.
                    menu.add(0, R.string.new_card, 0,
                            ResourceUtil.getStringByName("new_card"));
                    menu.add(0, R.string.recharge, 0,
                            ResourceUtil.getStringByName("recharge"));
                    menu.add(0, R.string.new_sale, 0,
                            ResourceUtil.getStringByName("new_sale"));
                }
                // Added for every user, regardless of authority.
                menu.add(0, R.string.new_arrangement, 0,
                        ResourceUtil.getStringByName("new_arrangement"));
                menu.add(0, R.string.new_service_item, 0,
                        ResourceUtil.getStringByName("new_service_item"));
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem menuItem) {
                int id = item.getItemId();
                boolean isClerk = PersonInfoManager.getInstance().isOrdinary();//普通营业员
                StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                if (id == R.string.new_sale) {//新建销售单
                    if (isClerk && storeBean != null) {//普通营业员
                        NavigateUtil.startSingleChoiceCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_SALE, storeBean.getSid());
                    } else if (!isClerk && storeBeans != null && storeBeans.size() == 1) {//管理员、销售经理但只管理一个门店
                        NavigateUtil.startSingleChoiceCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_SALE, storeBeans.get(0).getSid());
                    } else if (!isClerk && storeBeans != null && storeBeans.size() > 1) {//管理员、销售经理
                        NavigateUtil.startChoiceStoreActivity(getActivity(), CHOOSE_STORE_FOR_SALE);
                    }
                } else if (id == R.string.recharge) {//新建充值单
                    if (isClerk && storeBean != null) {//普通营业员
                        NavigateUtil.startSingleChoiceCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_RECHARGE, storeBean.getSid());
                    } else if (!isClerk && storeBeans != null && storeBeans.size() == 1) {//管理员、销售经理但只管理一个门店
                        NavigateUtil.startSingleChoiceCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_RECHARGE, storeBeans.get(0).getSid());
                    } else if (!isClerk && storeBeans != null && storeBeans.size() > 1) {//管理员、销售经理
                        NavigateUtil.startChoiceStoreActivity(getActivity(), CHOOSE_STORE_FOR_RECHARGE);
                    }
                } else if (id == R.string.new_card) {//新建开卡单
                    if (isClerk && storeBean != null) {//普通营业员
                        NavigateUtil.startSingleChoiceCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_OPEN_CARD, storeBean.getSid());
                    } else if (!isClerk && storeBeans != null && storeBeans.size() == 1) {//管理员、销售经理但只管理一个门店
                        NavigateUtil.startSingleChoiceCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_OPEN_CARD, storeBeans.get(0).getSid());
                    } else if (!isClerk && storeBeans != null && storeBeans.size() > 1) {//管理员、销售经理
                        NavigateUtil.startChoiceStoreActivity(getActivity(), CHOOSE_STORE_FOR_OPEN_CARD);
                    }
                } else if (id == R.string.new_arrangement) {//新建预约
                    if (isClerk && storeBean != null) {//普通营业员
                        // Appointments use the card-customer chooser rather than the plain
                        // customer chooser used by sale, recharge and new card.
                        NavigateUtil.startSingleChoiceCardCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_BESPOKE, storeBean.getSid());
                    } else if (!isClerk && storeBeans != null && storeBeans.size() == 1) {//管理员、销售经理但只管理一个门店
                        NavigateUtil.startSingleChoiceCardCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_BESPOKE, storeBeans.get(0).getSid());
                    } else if (!isClerk && storeBeans != null && storeBeans.size() > 1) {//管理员、销售经理
                        NavigateUtil.startChoiceStoreActivity(getActivity(), CHOOSE_STORE_FOR_BESPOKE);
                    }
                } else if (id == R.string.new_service_item) {//新建体验
                    if (isClerk && storeBean != null) {//普通营业员
                        // Experience skips customer choice: the known store is passed with true,
                        // while the several-store case passes a null store with false.
                        NavigateUtil.startTransferActivityForStoreExperience(getActivity(), storeBean, null, true);
                    } else if (!isClerk && storeBeans != null && storeBeans.size() == 1) {//管理员、销售经理但只管理一个门店
                        NavigateUtil.startTransferActivityForStoreExperience(getActivity(), storeBeans.get(0), null, true);
                    } else if (!isClerk && storeBeans != null && storeBeans.size() > 1) {//管理员、销售经理
                        NavigateUtil.startTransferActivityForStoreExperience(getActivity(), null, null, false);
                    }
                }
                // Returns true whichever branch ran, including when no screen was started.
                return true;
            }
        });
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
        popupMenu.show();
        // Set after show(); restores the closed icon that the click handler replaced.
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mFunctionMenu.setImageResource(R.drawable.wc_menu_close);
            }
        });
    }

    /**
     * Column header row. The profit column is visible only with authority 302, matching the
     * adapter's isShowProfit check so headers and cells line up.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView mHeadStoreTextView;//门店
        TextView mHeadSaleTextView;//销售额
        TextView mHeadProfitTextView;//利润

        public HeadViewHolder(View itemView) {
            super(itemView);
            mHeadStoreTextView = (TextView) itemView.findViewById(R.id.item_name);
            mHeadSaleTextView = (TextView) itemView.findViewById(R.id.item_sales);
            mHeadProfitTextView = (TextView) itemView.findViewById(R.id.item_profit);
            if (AuthorityManager.getInstance().getMyAuthorityBean(302) != null) {
                ViewUtil.show(mHeadProfitTextView);
            } else {
                ViewUtil.hide(mHeadProfitTextView);
            }
        }
    }

    /**
     * Top row that shows the total sales, and profit when permitted, as formatted HTML text.
     */
    class HeadHintViewHolder extends RecyclerView.ViewHolder {
        TextView mHeadHinTextView;//头部显示总业绩的文字

        public HeadHintViewHolder(View itemView) {
            super(itemView);
            mHeadHinTextView = (TextView) itemView.findViewById(R.id.head_hint_textview);
        }
    }

    /**
     * Totals row; reuses the same view ids as the header and item rows so its columns align with
     * theirs.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView mTotalTextView;//总计
        TextView mBottomSaleTextView;//销售额
        TextView mBottomProfiTextView;//利润

        public BottomViewHolder(View itemView) {
            super(itemView);
            mTotalTextView = (TextView) itemView.findViewById(R.id.item_name);
            mBottomSaleTextView = (TextView) itemView.findViewById(R.id.item_sales);
            mBottomProfiTextView = (TextView) itemView.findViewById(R.id.item_profit);
            if (AuthorityManager.getInstance().getMyAuthorityBean(302) != null) {//有盈利信息的权限
                ViewUtil.show(mBottomProfiTextView);
            } else {
                ViewUtil.hide(mBottomProfiTextView);
            }
        }
    }

    /**
     * Per-store row. The store name view gets controllable marquee only when the layout supplies a
     * MarqueeControllableTextView; profit visibility follows authority 302.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView mIdTextView;//Id
        TextView mStoreTextView;//门店
        TextView mSaleTextView;//销售额
        TextView mProfiTextView;//利润

        public ContentViewHolder(View itemView) {
            super(itemView);
            mIdTextView = (TextView) itemView.findViewById(R.id.item_id);
            mIdTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
            mStoreTextView = (TextView) itemView.findViewById(R.id.item_name);
            if (mStoreTextView instanceof MarqueeControllableTextView) {
                ((MarqueeControllableTextView) mStoreTextView).setControllable(true);
            }
            mSaleTextView = (TextView) itemView.findViewById(R.id.item_sales);
            mProfiTextView = (TextView) itemView.findViewById(R.id.item_profit);

            if (AuthorityManager.getInstance().getMyAuthorityBean(302) != null) {//有盈利信息的权限
                ViewUtil.show(mProfiTextView);
            } else {
                ViewUtil.hide(mProfiTextView);
            }
        }
    }

    /**
     * Rows are laid out as: position 0 hint, position 1 header, positions 2 to n+1 stores,
     * position n+2 totals. With three stores there are six rows and positions 2, 3 and 4 map to
     * list indexes 0, 1 and 2.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<StoreBean> mBeans = new ArrayList<>();
        private static final int TYPE_HEAD_HINT = 0;//提示
        private static final int TYPE_HEAD = 1;//头部
        private static final int TYPE_ITEM = 2;
        private static final int TYPE_BOTTOM = 3;//尾部
        private int saleCount;
        private int profitCount;
        /**
         * Recomputed on every setData call from authority 302; decides whether the hint row
         * includes profit.
         */
        private boolean isShowProfit;//是否有盈利信息的权限

        public RecyclerViewAdapter(Context context) {

        }

        /**
         * Replaces the list and totals, refreshes the profit flag, then redraws every row.
         */
        public void setData(List<StoreBean> list, int count,int profitCount) {
            mBeans = list;
            saleCount = count;
            this.profitCount = profitCount;
            if (AuthorityManager.getInstance().getMyAuthorityBean(302) != null) {
                isShowProfit = true;
            } else {
                isShowProfit =  false;
            }
            notifyDataSetChanged();
        }


        @Override
        public int getItemViewType(int position) {
            // Positions 0 and 1 are checked first, so with an empty list position 2 is the totals
            // row.
            if (position == 0) {
                return TYPE_HEAD_HINT;
            } else if (position == 1) {
                return TYPE_HEAD;
            } else if (position == mBeans.size() + 2) {
                return TYPE_BOTTOM;
            }
            return TYPE_ITEM;
        }

        /**
         * Returns null for the hint, header and totals rows; otherwise subtracts the two leading
         * rows to index into mBeans.
         */
        private StoreBean getContact(int position) {
            if (getItemViewType(position) == TYPE_HEAD_HINT) {
                return null;
            } else if (getItemViewType(position) == TYPE_HEAD) {
                return null;
            } else if (getItemViewType(position) == TYPE_BOTTOM) {
                return null;
            }
            return mBeans.get(position - 2);
        }

        @Override
        public int getItemCount() {
            // Adds one row each for hint, header and totals to the store count.
            return mBeans.size() + 3;//提示1、头部1、底部1
        }

        @Override
        public long getItemId(int position) {
            // Uses the adapter position itself as the item id.
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            // Dispatches on the holder class that onCreateViewHolder built for the row's view
            // type.
            if (viewHolder instanceof HeadHintViewHolder) {
                HeadHintViewHolder headHolder = (HeadHintViewHolder) viewHolder;
                String text = "";
                // Both variants wrap each amount in a font tag, prefix it with the ¥ sign and
                // format it with NumberUtil.numBerUnit, then fill the string resource's
                // placeholders.
                if (isShowProfit) {
                    text = ResourceUtil.getStringById(R.string.sale_date_show,
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + "\u00A5" +  NumberUtil.numBerUnit(saleCount) +"</font>",
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + "\u00A5" +  NumberUtil.numBerUnit(profitCount)+"</font>"
                    );
                } else {
                    text = ResourceUtil.getStringById(R.string.sale_date_show_no_profit_authority,
                            "<font color='" + Color.parseColor("#FF3824") + "'>" + "\u00A5" +  NumberUtil.numBerUnit(saleCount) +"</font>"
                    );
                }
                headHolder.mHeadHinTextView.setText(Html.fromHtml(text));
            } else if (viewHolder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) viewHolder;
                headViewHolder.mHeadStoreTextView.setText(ResourceUtil.getStringById(R.string.store));
                headViewHolder.mHeadSaleTextView.setText(ResourceUtil.getStringById(R.string.already_sale));
                headViewHolder.mHeadProfitTextView.setText(ResourceUtil.getStringById(R.string.gross_profit));
            } else if (viewHolder instanceof BottomViewHolder) {
                BottomViewHolder bottomHolder = (BottomViewHolder) viewHolder;
                bottomHolder.mTotalTextView.setText(ResourceUtil.getStringById(R.string.csm_total));
                // The totals row formats saleCount and profitCount through the RMB_unit_s
                // resource; the profit text is set even when its view is hidden.
                bottomHolder.mBottomSaleTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(saleCount)));
                bottomHolder.mBottomProfiTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(profitCount)));
            } else if (viewHolder instanceof ContentViewHolder){
                ContentViewHolder itemHolder = (ContentViewHolder) viewHolder;
                // Non-null here, since a ContentViewHolder is only created for item positions.
                final StoreBean bean = getContact(position);
                itemHolder.mIdTextView.setText(bean.getId() + ".");
                itemHolder.mStoreTextView.setText(bean.getName().toString());
                itemHolder.mStoreTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                // Tapping the store name opens the detail screen for that row's store bean.
                itemHolder.mStoreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigateUtil.startSalerDetailActivity(getActivity(),bean);
                    }
                });
                // 没有日报数据的门店按0显示
                String totalSale = "\u00A5" +  NumberUtil.numBerUnit(bean.getDailyBean() != null ? bean.getDailyBean().getVenditiontotal() : 0);
                itemHolder.mSaleTextView.setText(Html.fromHtml(totalSale));
                String profiSale = "\u00A5" +  NumberUtil.numBerUnit(bean.getDailyBean() != null ? bean.getDailyBean().getGroosprofit() : 0);
                itemHolder.mProfiTextView.setText(Html.fromHtml(profiSale));
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view type inflates its own layout, cloning the inflater into mPlugContext when
            // set, the same way onCreateView does.
            if (viewType == TYPE_HEAD_HINT) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (mPlugContext != null) {
                    inflater = inflater.cloneInContext(mPlugContext);
                }
                View view = inflater.inflate(R.layout.wc_head_hint_layout, null);
                return new HeadHintViewHolder(view);
            } else if (viewType == TYPE_HEAD) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (mPlugContext != null) {
                    inflater = inflater.cloneInContext(mPlugContext);
                }
                View view = inflater.inflate(R.layout.wc_head_store_perferformance_item_layout, null);
                return new HeadViewHolder(view);
            } else if (viewType == TYPE_BOTTOM) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (mPlugContext != null) {
                    inflater = inflater.cloneInContext(mPlugContext);
                }
                View view = inflater.inflate(R.layout.wc_tail_store_perferformance_item_layout, null);
                return new BottomViewHolder(view);
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (mPlugContext != null) {
                    inflater = inflater.cloneInContext(mPlugContext);
                }
                View view = inflater.inflate(R.layout.wc_store_performance_item_layout, null);
                return new ContentViewHolder(view);
            }
        }
    }

}
