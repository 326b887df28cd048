/*
 * Shows a stock summary table for the store identified by the StockTotalBean passed in the
 * fragment arguments. The fragment reads that bean and checks permission 302, then requests
 * per-row stock totals. It numbers the rows, fills blank figures with a zero string, and hands the
 * rows to RecyclerViewAdapter together with the totals already held in the argument bean. The
 * adapter shows a highlighted summary line, a column header, one row per entry and a totals row.
 * The profit column appears only when permission 302 is held. A menu icon opens a popup whose
 * entry starts the put-in-storage flow, and the icon image switches between open and closed as the
 * popup shows and dismisses.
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

public class StockListFragment extends BaseFragment{
    private RecyclerView mRecyclerView;
    private ImageView mFunctionMenu;//弹出菜单按钮
    private RecyclerViewAdapter mAdapter;
    /**
     * Font size attribute for the currency sign in each row's cost and profit HTML. It is computed
     * once at construction from the inherited application context.
     */
    private int Size = CustomViewUtil.computeDimension(mApplicationContext, 7);
    /**
     * Parent bean from the arguments; it supplies the sid for the query and the three totals shown
     * in the summary and totals rows.
     */
    private StockTotalBean stockTotalBean;
    /**
     * Rows from the query. It starts as an empty list so the menu's size check works before any
     * result arrives.
     */
    private List<StockTotalBean>mBeans;
    private View mView;
    /**
     * Read when each view holder is built and on every bind, so it must be set before the adapter
     * creates any holder.
     */
    private boolean isHaveAuthority;//是否有302权限，没有时隐藏毛利列
    private String sid;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        mBeans=new ArrayList<>();
        // A missing argument falls back to an empty bean so getSid below still has an object to
        // call.
        stockTotalBean = (StockTotalBean) getArguments().getSerializable("StockTotalBean");
        if (stockTotalBean == null) {
            stockTotalBean = new StockTotalBean();
        }
        sid=stockTotalBean.getSid();

        // A null lookup for code 302 means the user lacks the permission, which hides every profit
        // cell and the profit figure in the summary line.
        if(AuthorityManager.getInstance().getMyAuthorityBean(302)==null) {//没有权限
            isHaveAuthority=false;
        }else {//有权限
            isHaveAuthority=true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.wc_store_inventory_layout,container,false);
        // Top padding equal to the top bar's height keeps the list from starting underneath the
        // bar.
        mView.setPadding(0, getTopBarHeight(), 0, 0);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first launch both setup steps are skipped, so no adapter is attached and no request
        // is made.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // initView must run first because the request callback in initData calls mAdapter.setData.
        initView();
        initData();

    }

    private void initData() {
        final CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();

        // The request is registered through addHttpHandler. Its callback replaces mBeans only for
        // a non-empty result, so a null or empty result leaves the previous rows and the adapter
        // untouched.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectStockTotal(companyBean.getCid(),sid,null,null,true, new IInOutStockImpl.ISelectStockTotalListener() {
            @Override
            public void getResult(List<StockTotalBean> beans) {
                if(beans!=null&&beans.size()>0) {
                    mBeans = beans;
                    // Row ids are assigned from 1 in result order; three rows get "1", "2" and
                    // "3".
                    int i=1;
                    for(StockTotalBean bean:mBeans){
                        bean.setId(String.valueOf(i));
                        i++;
                        // Blank figures become the zero string. The adapter's non-empty checks
                        // then pass for every row, and each cell shows a value.
                        if (TextUtils.isEmpty(bean.getSize())) {
                            bean.setSize(ResourceUtil.getStringById(R.string.zero));
                        }
                        if (TextUtils.isEmpty(bean.getCost())) {
                            bean.setCost(ResourceUtil.getStringById(R.string.zero));
                        }
                        if (TextUtils.isEmpty(bean.getProfit())) {
                            bean.setProfit(ResourceUtil.getStringById(R.string.zero));
                        }
                    }
                    // Totals come from the argument bean, not from summing the returned rows.
                    // Float.valueOf turns "12.5" into 12.5f.
                    float amountTotal = Float.valueOf(stockTotalBean.getSize());
                    float costTotal = Float.valueOf(stockTotalBean.getCost());
                    float profitTotal = Float.valueOf(stockTotalBean.getProfit());
                    mAdapter.setData(mBeans, amountTotal, costTotal, profitTotal);
                }
            }
        }));

    }

    private void initView() {

        mAdapter = new RecyclerViewAdapter(getActivity());
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mFunctionMenu = (ImageView) mView.findViewById(R.id.function_menu);
        mFunctionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu(v);
                // The icon shows its open image while the popup is up; the dismiss listener set in
                // showAddMenu restores the closed image.
                mFunctionMenu.setImageResource(R.drawable.wc_menu_open);
            }
        });

    }

    //弹出菜单
    private void showAddMenu(View v) {
        final PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setView(v);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Only this one item is registered, and its string resource id doubles as the item
                // id checked below.
                menu.add(0, R.string.put_in_storage, 0, R.string.put_in_storage);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem item) {
                int itemId = menuItem.getItemId();

                if (itemId == R.string.put_in_storage) {
                    // With loaded rows, the first row is passed to the goods-receipt screen; with
                    // no rows, the store-choice list opens with argument 8.
                    if(mBeans.size()>0) {
                        NavigateUtil.startGrnActivity(getActivity(), mBeans.get(0));
                    }else {
                        NavigateUtil.startChoiceStoreListActivity(getActivity(), 8);
                    }
                } else if (itemId == R.string.outbound) {
                    NavigateUtil.startOutStorageDialogActivity(getActivity());
                } else if (itemId == R.string.reference) {

                } else if (itemId == R.string.transfers) {
                    NavigateUtil.startTransfersDialogActivity(getActivity());
                }

                // Every selection is reported as handled.
                return true;
            }
        });
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
        popupMenu.show();
        // Fires on any dismissal, whether or not an item was picked.
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mFunctionMenu.setImageResource(R.drawable.wc_menu_close);
            }
        });

    }

    /**
     * Lays out the list as position 0 for the summary line, position 1 for the column header,
     * positions 2 to size+1 for data rows, and the last position for totals.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * An empty default gives three fixed rows before any data arrives.
         */
        private List<StockTotalBean>beans=new ArrayList<>();
        private static final int TYPE_HEAD_HINT = 0;
        private static final int TYPE_HEAD = 1;
        private static final int TYPE_ITEM = 2;
        private static final int TYPE_BOTTOM = 3;
        private float amountTotal;
        private float costTotal;
        private float profitTotal;

        public RecyclerViewAdapter(Context context) {

        }


        /**
         * Stores the list reference itself, so it is the same list object as the fragment's
         * mBeans, then rebinds every row.
         */
        private void setData(List<StockTotalBean>beans, float amountTotal, float costTotal, float profitTotal) {
            this.amountTotal = amountTotal;
            this.costTotal = costTotal;
            this.profitTotal = profitTotal;
            this.beans = beans;
            notifyDataSetChanged();
        }


        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEAD_HINT;
            } else if (position == 1) {
                return TYPE_HEAD;
            } else if (position == beans.size() + 2) {
                return TYPE_BOTTOM;
            } else {
                return TYPE_ITEM;
            }
        }

        /**
         * Returns null for the three fixed rows; for an item it shifts past the two leading rows,
         * so position 2 maps to beans index 0.
         */
        private StockTotalBean getContact(int position) {
            if (getItemViewType(position) == TYPE_HEAD_HINT) {
                return null;
            } else if (getItemViewType(position) == TYPE_HEAD) {
                return null;
            } else if (getItemViewType(position) == TYPE_BOTTOM) {
                return null;
            } else {
                return beans.get(position - 2);


            }
        }

        @Override
        public int getItemCount() {
            // Three fixed rows plus one per bean.
            return 3 + beans.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeadHintViewHolder) {
                String ivy_cost_profit_str;
                HeadHintViewHolder headHintViewHolder = (HeadHintViewHolder) holder;
                // Without permission the format takes two arguments (amount and cost); with it, a
                // third for profit. Each figure is wrapped in a font tag and rendered through
                // Html.fromHtml.
                if(!isHaveAuthority) {
                    ivy_cost_profit_str = ResourceUtil.getStringById(R.string.ivy_cost_profit_no_authority, "<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(amountTotal) + "</font>", "<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(costTotal) + "</font>");
                }else {
                    ivy_cost_profit_str = ResourceUtil.getStringById(R.string.ivy_cost_profit, "<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(amountTotal) + "</font>", "<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(costTotal) + "</font>", "<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(profitTotal) + "</font>");
                }

                headHintViewHolder.headHintTextView.setText(Html.fromHtml(ivy_cost_profit_str));
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.mHeadNameView.setText(ResourceUtil.getStringById(R.string.store_warehouse));
                headViewHolder.mHeadNumView.setText(ResourceUtil.getStringById(R.string.amount));
                headViewHolder.mHeadCostView.setText(ResourceUtil.getStringById(R.string.cost));
                // Without permission the profit header keeps no text here, because its constructor
                // already hid the view.
                if(isHaveAuthority) {
                    headViewHolder.mHeadProfitView.setText(ResourceUtil.getStringById(R.string.gross_profit));
                }

            } else if (holder instanceof BottomViewHolder) {
                BottomViewHolder bottomlViewHolder = (BottomViewHolder) holder;

                // Shows the same totals as the summary line. The profit text is set even without
                // permission, but that view was hidden when the holder was built.
                bottomlViewHolder.mTailNameView.setText(ResourceUtil.getStringById(R.string.csm_total));
                bottomlViewHolder.mTailNumView.setText(NumberUtil.numBerUnit(amountTotal));
                bottomlViewHolder.mTailCostView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(costTotal)));
                bottomlViewHolder.mTailProfitView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(profitTotal)));
            } else if (holder instanceof ContentViewHolder) {
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                // Never null here, because ContentViewHolder is only created for item positions.
                final StockTotalBean bean = getContact(position);
                contentViewHolder.mNameView.setText(bean.getDname().toString());
                contentViewHolder.mNameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                // Tapping the name opens the detail screen for this row; bean is final so the
                // listener keeps the row bound at this time.
                contentViewHolder.mNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startStockDetailActivity(getActivity(), bean);
                    }
                });
                if (!TextUtils.isEmpty(bean.getSize())) {
                    contentViewHolder.mNumView.setText(NumberUtil.numBerUnit(bean.getSize()));
                }
                if (!TextUtils.isEmpty(bean.getCost())) {
                    // The currency sign sits in its own font tag sized by Size, followed by the
                    // formatted amount.
                    String money = "<font size='" + Size + "'>" + "\u00a5" + "</font>" + NumberUtil.numBerUnit(bean.getCost());
                    contentViewHolder.mCostView.setText(Html.fromHtml(money));
                }
                if (!TextUtils.isEmpty(bean.getProfit())) {
                    String profit = "<font size='" + Size + "'>" + "\u00a5" + "</font>" + NumberUtil.numBerUnit(bean.getProfit());
                    contentViewHolder.mProfitView.setText(Html.fromHtml(profit));
                }
                // The row's divider is recoloured on every bind.
                contentViewHolder.itemView.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));

            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view type gets its own layout; any type not matched here falls through to the
            // data-row layout.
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
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_stock_store_inventory_item_layout, null);
                return new ContentViewHolder(view);

            }

        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so an id changes whenever rows shift.
            return position;
        }
    }

    class HeadHintViewHolder extends RecyclerView.ViewHolder {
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

            // Without permission, the profit cell and its separator line are hidden once when the
            // holder is created. A recycled holder keeps that state, since isHaveAuthority is set
            // only in initDataWhenOnCreate.
            if(!isHaveAuthority) {
                ViewUtil.hide(mHeadProfitView);
                itemView.findViewById(R.id.item_profit_line).setVisibility(View.GONE);
            }
        }
    }


    class BottomViewHolder extends RecyclerView.ViewHolder {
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
            // The totals row hides the profit cell and separator the same way as the header, so
            // the columns stay aligned.
            if(!isHaveAuthority) {
                ViewUtil.hide(mTailProfitView);
                itemView.findViewById(R.id.item_profit_line).setVisibility(View.GONE);
            }
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView mNameView, mNumView, mCostView, mProfitView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mNameView = (TextView) itemView.findViewById(R.id.item_name);
            // The name is centred. If the view is the marquee subclass, its scrolling is made
            // controllable.
            mNameView.setGravity(Gravity.CENTER);
            if (mNameView instanceof MarqueeControllableTextView) {
                ((MarqueeControllableTextView) mNameView).setControllable(true);
            }
            mNumView = (TextView) itemView.findViewById(R.id.item_number);
            mCostView = (TextView) itemView.findViewById(R.id.item_cost);
            mProfitView = (TextView) itemView.findViewById(R.id.item_profit);
            // Data rows drop the profit column under the same rule, so all rows keep the same
            // columns as the header.
            if(!isHaveAuthority) {
                ViewUtil.hide(mProfitView);
                itemView.findViewById(R.id.item_profit_line).setVisibility(View.GONE);
            }
        }
    }

}
