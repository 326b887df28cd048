/*
 * Shows stock totals for each store as a list with four kinds of rows: a highlighted summary line,
 * a column header, one row per store, and a totals row. When the activity is created (and it is
 * not the first launch), initView binds an empty adapter and initData asks the stock service for
 * the company's store totals. The callback numbers the stores, replaces blank size, cost and
 * profit fields with the zero string, sums them, and passes the list and sums to the adapter. The
 * isHaveAuthority flag is set from authority 302 during creation, and both the adapter and the
 * view holders read it to decide whether profit is shown. The function icon opens a popup menu
 * whose put-in-storage action depends on how many stores were loaded.
 */
package com.ralrimex.inoutstock.stock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.ralrimex.inoutstock.beans.StockTotalBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 库存--仓库列表界面
 */
public class StockStoreListFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView; initView looks up the list and menu icon inside it, so
     * it must not run before inflation.
     */
    private View mView;
    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter mAdapter;
    /**
     * Set to an empty list in initDataWhenOnCreate, then replaced wholesale by the first non-empty
     * service result. The menu handler reads its size to decide how stocking-in starts.
     */
    private List<StockTotalBean> mBeans;
    private ImageView mFunctionMenu;
    /**
     * Decides the profit header text, which hint string is used, and whether the profit cells and
     * their divider lines are hidden when holders are built.
     */
    private boolean isHaveAuthority;
    /**
     * Font size used in the ¥ prefix of the cost and profit cells, derived from 7 through
     * CustomViewUtil when the fragment is constructed.
     */
    private int Size = CustomViewUtil.computeDimension(mApplicationContext, 7);
    /**
     * Context passed to the second constructor; it stays null with the no-argument constructor,
     * and onCreateView then uses the inflater as given.
     */
    private Context mPlugContext;

    public StockStoreListFragment() {
    }

    public StockStoreListFragment(Context context) {
        this.mPlugContext = context;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        mBeans = new ArrayList<>();
        // Any non-null bean for 302 grants authority; only a null lookup denies it.
        if (AuthorityManager.getInstance().getMyAuthorityBean(302) == null) {
            isHaveAuthority = false;
        } else {
            isHaveAuthority = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mPlugContext != null) {
            inflater = inflater.cloneInContext(mPlugContext); //插件使用自身的Context加载布局
        }

        mView = inflater.inflate(R.layout.wc_store_inventory_layout, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first launch the method returns before initView, so the adapter, list and menu
        // listener are never set up and no request is sent.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        // initView must come before initData because the result callback calls mAdapter.setData.
        initView();

        initData();
    }

    private void initData() {
        CompanyBean company = PersonInfoManager.getInstance().getCompanyBean();
        // Only the company id is given here; the three other filters are null and the flag is
        // false, unlike the single-store call in the menu handler.
        Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity())
                .selectStockTotal(company.getCid(),
                        null, null, null, false,
                        new IInOutStockImpl.ISelectStockTotalListener() {
                            @Override
                            public void getResult(List<StockTotalBean> stockTotalBeans) {
                                // A null or empty result is ignored, so the rows bound by initView
                                // with zero totals stay on screen.
                                if (stockTotalBeans != null && stockTotalBeans.size() > 0) {
                                    mBeans = stockTotalBeans;
                                    //遍历，把仓库数量和成本相加的值求出来
                                    int id = 1;
                                    float size = 0;
                                    float cost = 0;
                                    float profit = 0;
                                    for (StockTotalBean bean : mBeans) {
                                        bean.setId(String.valueOf(id++));
                                        // Blank fields are overwritten in the bean itself with the
                                        // zero string, so rows later display it instead of leaving
                                        // the cell unset.
                                        if (TextUtils.isEmpty(bean.getSize())) {
                                            bean.setSize(ResourceUtil.getStringById(R.string.zero));
                                        }
                                        if (TextUtils.isEmpty(bean.getCost())) {
                                            bean.setCost(ResourceUtil.getStringById(R.string.zero));
                                        }
                                        if (TextUtils.isEmpty(bean.getProfit())) {
                                            bean.setProfit(ResourceUtil.getStringById(R.string.zero));
                                        }
                                        // One try covers all three sums. For example, sizes "10"
                                        // and "2.5" give 12.5. If a bean's size parses but its
                                        // cost does not, its size is already added, its cost and
                                        // profit are skipped, and the loop moves on.
                                        try {
                                            size = size + Float.valueOf(bean.getSize());
                                            cost = cost + Float.valueOf(bean.getCost());
                                            profit = profit + Float.valueOf(bean.getProfit());
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The adapter keeps this same list reference together with the
                                    // three sums used by the hint and totals rows.
                                    mAdapter.setData(mBeans, size, cost, profit);
                                }
                            }
                        });
        addHttpHandler(cancelable);
    }

    private void initView() {
        mAdapter = new RecyclerViewAdapter(getActivity());
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // An empty list with zero totals still yields three rows (hint, header, totals) before the
        // request returns.
        mAdapter.setData(mBeans, 0, 0, 0);
        mFunctionMenu = (ImageView) mView.findViewById(R.id.function_menu);
        mFunctionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu(v);
                // Switches the icon to its open state; the dismiss listener registered in
                // showAddMenu switches it back.
                mFunctionMenu.setImageResource(R.drawable.wc_menu_open);
            }
        });
    }

    /**
     * 显示弹出菜单
     *
     * @param v 点击的view
     */
    private void showAddMenu(View v) {
        PopupMenu addPopupMenu = new PopupMenu(getActivity());
        addPopupMenu.setView(v);
        addPopupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // The resource id of the string doubles as the item id, which is what
                // onMenuItemSelected compares against.
                menu.add(0, R.string.put_in_storage, 0, ResourceUtil.getStringByName("put_in_storage"));
            }

            @Override
            public boolean onMenuItemSelected(final MenuItem item, MenuItem menuItem) {
                int id = item.getItemId();
                if (id == R.string.put_in_storage) {//入库操作
                    // With more than one store, the store choice screen opens with 8. With exactly
                    // one, that store's totals are fetched by its sid with the flag true, and the
                    // first result is handed to startGrnActivity. A null or empty list does
                    // nothing.
                    if (mBeans != null && mBeans.size() > 1) {
                        NavigateUtil.startChoiceStoreListActivity(getActivity(), 8);
                    } else if (mBeans != null && mBeans.size() == 1) {
                        CompanyBean company = PersonInfoManager.getInstance().getCompanyBean();
                        Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity())
                                .selectStockTotal(company.getCid(),
                                        mBeans.get(0).getSid(), null, null, true,
                                        new IInOutStockImpl.ISelectStockTotalListener() {
                                            @Override
                                            public void getResult(List<StockTotalBean> stockTotalBeans) {
                                                // The Grn screen opens only if the single-store
                                                // query returns at least one bean.
                                                if (stockTotalBeans != null && stockTotalBeans.size() > 0) {
                                                    StockTotalBean bean = stockTotalBeans.get(0);
                                                    NavigateUtil.startGrnActivity(getActivity(), bean);
                                                }
                                            }
                                        });
                        addHttpHandler(cancelable);
                    }
                } else if (id == R.string.outbound) {//出库操作
                    NavigateUtil.startOutStorageDialogActivity(getActivity());
                } else if (id == R.string.transfers) {//调拨
                    NavigateUtil.startTransfersDialogActivity(getActivity());
                } else if (id == R.string.reference) {//关联单据

                }
                // Every item reports as handled, including ids with no branch and the empty
                // reference branch.
                return true;
            }
        });
        addPopupMenu.setOrangeTheme(false);
        addPopupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
        addPopupMenu.show();

        // Set after show(); it restores the closed icon whenever the popup goes away.
        addPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mFunctionMenu.setImageResource(R.drawable.wc_menu_close);
            }
        });
    }

    /**
     * Row layout by position: 0 is the hint, 1 is the header, the rows from 2 up to beans.size()+1
     * are stores, and beans.size()+2 is the totals row.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEAD_HINT = 0, TYPE_HEAD = 1, TYPE_ITEM = 2, TYPE_BOTTOM = 3;
        private List<StockTotalBean> beans = new ArrayList<>();
        private float amountTotal, costTotal, profitTotal;

        public RecyclerViewAdapter(Context context) {
        }

        /**
         * Stores the caller's list reference rather than a copy, then redraws every row so the
         * hint and totals rows pick up the new sums.
         */
        private void setData(List<StockTotalBean> beans, float amountTotal, float costTotal, float profitTotal) {
            this.amountTotal = amountTotal;
            this.costTotal = costTotal;
            this.profitTotal = profitTotal;
            this.beans = beans;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_HEAD_HINT;
            if (position == 1) return TYPE_HEAD;
            // With 3 stores, positions 2 to 4 are store rows and 5 is the totals row.
            if (position == beans.size() + 2) return TYPE_BOTTOM;

            return TYPE_ITEM;
        }

        /**
         * Converts an adapter position to a list index by skipping the two leading rows, so
         * position 2 maps to beans.get(0). Returns null for the hint, header and totals positions.
         */
        private StockTotalBean getContact(int position) {
            if (getItemViewType(position) == TYPE_HEAD_HINT) return null;
            if (getItemViewType(position) == TYPE_HEAD) return null;
            if (getItemViewType(position) == TYPE_BOTTOM) return null;
            return beans.get(position - 2);
        }

        @Override
        public int getItemCount() {
            // The three extra rows are hint, header and totals; an empty list gives a count of 3.
            return beans.size() + 3;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof HeadHintViewHolder) {
                HeadHintViewHolder headHintViewHolder = (HeadHintViewHolder) holder;
                final String color = "<font color='" + Color.parseColor("#FF3824") + "'>";
                String totalString = color + NumberUtil.numBerUnit(amountTotal) + "</font>";
                String costString = color + NumberUtil.numBerUnit(costTotal) + "</font>";
                String hint = "";
                // Without authority the hint resource is formatted with amount and cost only. With
                // authority, a third argument, profit, is passed to a different resource. Each
                // value is wrapped in the same font tag before Html.fromHtml renders it.
                if (!isHaveAuthority) {
                    hint = ResourceUtil.getStringById(R.string.ivy_cost_profit_no_authority, totalString, costString);
                } else {
                    String profitString = color + NumberUtil.numBerUnit(profitTotal) + "</font>";
                    hint = ResourceUtil.getStringById(R.string.ivy_cost_profit, totalString, costString, profitString);
                }
                CharSequence chs = Html.fromHtml(hint);
                headHintViewHolder.headHintTextView.setText(chs);
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.mHeadNameView.setText(ResourceUtil.getStringById(R.string.store));
                headViewHolder.mHeadNumView.setText(ResourceUtil.getStringById(R.string.amount));
                headViewHolder.mHeadCostView.setText(ResourceUtil.getStringById(R.string.cost));
                // The profit header text is set only with authority; otherwise the holder
                // constructor has already hidden that view.
                if (isHaveAuthority)
                    headViewHolder.mHeadProfitView.setText(ResourceUtil.getStringById(R.string.predicted_gross_profit));
            } else if (holder instanceof BottomViewHolder) {
                BottomViewHolder tailViewHolder = (BottomViewHolder) holder;
                tailViewHolder.mTailNameView.setText(ResourceUtil.getStringById(R.string.csm_total));
                tailViewHolder.mTailNumView.setText(NumberUtil.numBerUnit(amountTotal));
                tailViewHolder.mTailCostView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(costTotal)));
                // Profit text is set even without authority, but in that case BottomViewHolder has
                // hidden the view.
                tailViewHolder.mTailProfitView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(profitTotal)));
            } else if (holder instanceof ContentViewHolder) {
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                // Only store positions reach this branch, so getContact returns list element
                // position minus 2.
                final StockTotalBean bean = getContact(position);
                // The id comes from the numbering done in the initData callback.
                contentViewHolder.mIdView.setText(bean.getId() + ".");
                contentViewHolder.mNameView.setText(bean.getSname());
                contentViewHolder.mNameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                // The click listener captures this row's bean, so tapping the store name opens the
                // stock list for that store.
                contentViewHolder.mNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startStockListActivity(getActivity(), bean);
                    }
                });
                String strSize = null;
                String strCost = null;
                // Each cell is set only when its field is non-empty. A NumberFormatException from
                // numBerUnit leaves the remaining cells of this row unset.
                try {
                    if (!TextUtils.isEmpty(bean.getSize())) {
                        strSize = NumberUtil.numBerUnit(bean.getSize());
                        contentViewHolder.mNumView.setText(strSize);
                    }
                    if (!TextUtils.isEmpty(bean.getCost())) {
                        // Cost and profit get a ¥ prefix at font size Size; strCost is reused for
                        // the profit text.
                        strCost = "<font size='"+Size+"'>¥</font>" + NumberUtil.numBerUnit(bean.getCost());
                        contentViewHolder.mCostView.setText(Html.fromHtml(strCost));
                    }
                    if (!TextUtils.isEmpty(bean.getProfit())) {
                        strCost = "<font size='"+Size+"'>¥</font>" + NumberUtil.numBerUnit(bean.getProfit());
                        contentViewHolder.mProfitView.setText(Html.fromHtml(strCost));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Colours this row's divider line.
                contentViewHolder.itemView.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType comes from getItemViewType; any type other than the first three gets the
            // store row layout.
            if (viewType == TYPE_HEAD_HINT) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_head_hint_layout, null);
                return new HeadHintViewHolder(view);
            } else if (viewType == TYPE_HEAD) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_title_inventory_item_layout, null);
                return new HeadViewHolder(view);
            } else if (viewType == TYPE_BOTTOM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_tail_inventory_item_layout, null);
                return new BottomViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_store_inventory_item_layout, null);
                return new ContentViewHolder(view);
            }
        }
    }

    /**
     * ViewHolder时只用来被赋予值，而不是二次加载
     */
    class HeadHintViewHolder extends RecyclerView.ViewHolder {
        /**
         * Receives the HTML-rendered summary built in onBindViewHolder.
         */
        TextView headHintTextView;

        public HeadHintViewHolder(View itemView) {
            super(itemView);
            headHintTextView = (TextView) itemView.findViewById(R.id.head_hint_textview);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView mHeadNameView;
        TextView mHeadNumView;
        TextView mHeadCostView;
        TextView mHeadProfitView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            mHeadNameView = (TextView) itemView.findViewById(R.id.item_name);
            mHeadNumView = (TextView) itemView.findViewById(R.id.item_number);
            mHeadCostView = (TextView) itemView.findViewById(R.id.item_cost);
            mHeadProfitView = (TextView) itemView.findViewById(R.id.item_profit);
            // Reads isHaveAuthority once at construction, so each holder's profit column
            // visibility is fixed for its lifetime.
            if (!isHaveAuthority) {
                ViewUtil.hide(mHeadProfitView);
                View profit = itemView.findViewById(R.id.item_profit_line);
                profit.setVisibility(View.GONE);
            }
        }
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {

        /**
         * Uses the same view ids as the header layout, filled with the totals label, amount, and
         * the ¥-formatted cost and profit.
         */
        TextView mTailNameView;
        TextView mTailNumView;
        TextView mTailCostView;
        TextView mTailProfitView;

        public BottomViewHolder(View itemView) {
            super(itemView);

            mTailNameView = (TextView) itemView.findViewById(R.id.item_name);
            mTailNumView = (TextView) itemView.findViewById(R.id.item_number);
            mTailCostView = (TextView) itemView.findViewById(R.id.item_cost);
            mTailProfitView = (TextView) itemView.findViewById(R.id.item_profit);
            // As in the header, the profit cell and its divider are removed when there is no
            // authority.
            if (!isHaveAuthority) {
                ViewUtil.hide(mTailProfitView);
                View profit = itemView.findViewById(R.id.item_profit_line);
                profit.setVisibility(View.GONE);
            }
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView mIdView;
        TextView mNameView;
        TextView mNumView;
        TextView mCostView;
        TextView mProfitView;

        /**
         * Unlike the header and totals rows, store rows show the id column and its divider, and
         * the store name is centred.
         */
        public ContentViewHolder(View itemView) {
            super(itemView);

            mIdView = (TextView) itemView.findViewById(R.id.item_id);
            mIdView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
            mIdView.setVisibility(View.VISIBLE);
            View idLineView = itemView.findViewById(R.id.id_line);
            idLineView.setVisibility(View.VISIBLE);
            mNameView = (TextView) itemView.findViewById(R.id.item_name);
            mNameView.setGravity(Gravity.CENTER);
            // The controllable setting is applied only when the layout's name view is a
            // MarqueeControllableTextView.
            if (mNameView instanceof MarqueeControllableTextView)
                ((MarqueeControllableTextView) mNameView).setControllable(true);
            mNumView = (TextView) itemView.findViewById(R.id.item_number);
            mCostView = (TextView) itemView.findViewById(R.id.item_cost);
            mProfitView = (TextView) itemView.findViewById(R.id.item_profit);
            // The profit cell and its divider are removed so store rows line up with the header
            // and totals rows when there is no authority.
            if (!isHaveAuthority) {
                ViewUtil.hide(mProfitView);
                View profit = itemView.findViewById(R.id.item_profit_line);
                profit.setVisibility(View.GONE);
            }
        }

    }
}
