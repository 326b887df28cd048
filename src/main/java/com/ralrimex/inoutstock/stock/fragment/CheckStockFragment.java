/*
 * Shows the current company's warehouses in a RecyclerView, framed by a hint row, a header row and
 * a total row, and offers a popup menu of stock actions. onActivityCreated builds the views first
 * and then starts the warehouse query. That order matters because the query callback calls setData
 * on the adapter that initView creates. The fetched list is kept in the fragment's mBeans, and the
 * adapter also reads content rows from mBeans by position. Tapping the menu icon switches it to
 * its open image, and it switches back when the popup is dismissed.
 */
package com.ralrimex.inoutstock.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘点单
 */
public class CheckStockFragment extends BaseFragment {
    /**
     * Inflated root of the fragment; initView looks up the list and the menu icon inside it, so
     * onCreateView must have set it before onActivityCreated runs.
     */
    private View mView;
    private ImageView mFunctionMenu;
    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter mAdapter;
    /**
     * Starts empty so the adapter still has a list to show when the query returns nothing; it is
     * replaced only by a non-empty result.
     */
    private List<WarehouseBean> mBeans;//仓库列表

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        mBeans = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_storage_layout, null, false);
        // Bottom padding equal to the bottom bar height keeps the last rows, including the total
        // row, from sitting under the bar.
        mView.setPadding(0, 0, 0, getBottomBarHeight());
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch both view setup and loading are skipped, so no adapter is attached and
        // the menu icon gets no click listener.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initView();
        initData();
    }

    private void initData() {
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // The request handle goes to addHttpHandler from BaseFragment; the query is keyed by the
        // company id from PersonInfoManager.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).queryAllWarehouse(null, null, companyBean.getCid(),
                false, new IInOutStockImpl.QueryAllWarehouseLisenter() {
                    @Override
                    public void getResult(List<WarehouseBean> answer) {
                        // A null or empty answer keeps the previous mBeans, and the adapter is
                        // refreshed anyway; with the initial empty list it shows only the three
                        // fixed rows.
                        if (answer != null && answer.size() > 0) {
                            mBeans = answer;
                        }
                        mAdapter.setData(mBeans);
                    }
                }));
    }

    private void initView() {
        // Must exist before initData runs, since the query callback calls setData on it.
        mAdapter = new RecyclerViewAdapter(getActivity());
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mFunctionMenu = (ImageView) mView.findViewById(R.id.function_menu);
        mFunctionMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAddMenu(v);
                // Open image stays until the popup's dismiss listener restores the closed one.
                mFunctionMenu.setImageResource(R.drawable.wc_menu_open);
            }
        });
    }

    /**
     * A new popup is built and anchored to the tapped view on every click.
     */
    private void showAddMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setView(v);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Each item's id is its own string resource id, so onMenuItemSelected can compare
                // item ids directly against R.string constants.
                menu.add(0, R.string.put_in_storage, 0, R.string.put_in_storage);
                menu.add(0, R.string.outbound, 0, R.string.outbound);
                menu.add(0, R.string.reference, 0, R.string.reference);
                menu.add(0, R.string.transfers, 0, R.string.transfers);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item1, MenuItem item2) {
                // 入库和引用暂无操作
                int itemId = item1.getItemId();
                // Only item1 is inspected; the method returns true for every item, including those
                // that open nothing.
                if (itemId == R.string.outbound) {
                    NavigateUtil.startOutStorageDialogActivity(getActivity());
                } else if (itemId == R.string.transfers) {
                    NavigateUtil.startTransfersDialogActivity(getActivity());
                }

                return true;
            }
        });
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
        popupMenu.show();
        // Registered after show(); restores the closed icon when the popup is dismissed.
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mFunctionMenu.setImageResource(R.drawable.wc_menu_close);
            }
        });
    }

    /**
     * Row layout is fixed: position 0 is the hint row, 1 the header, 2 up to size+1 the
     * warehouses, and size+2 the total row.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEAD_HINT = 0;
        private static final int TYPE_HEAD = 1;
        private static final int TYPE_BOTTOM = 3;
        private static final int TYPE_ITEM = 2;
        private List<WarehouseBean> beans = new ArrayList<>();

        private int amountTotal;
        private int costTotal;
        private int profitTotal;

        public RecyclerViewAdapter(Context context) {
        }

        /**
         * Stores the given reference rather than a copy, so after initData this list and the
         * fragment's mBeans are the same object.
         */
        private void setData(List<WarehouseBean> beans) {
            this.beans = beans;
            notifyDataSetChanged();
        }

        /**
         * Example with 3 warehouses: positions 0 and 1 give the hint and head types, 2 to 4 give
         * TYPE_ITEM, and 5 (3 + 2) gives TYPE_BOTTOM.
         */
        @Override
        public int getItemViewType(int position) {
            int type = TYPE_ITEM;
            if (position == 0) {
                type = TYPE_HEAD_HINT;
            } else if (position == 1) {
                type = TYPE_HEAD;
            } else if (position == beans.size() + 2) {
                type = TYPE_BOTTOM;
            }

            return type;
        }

        /**
         * Returns null for the three fixed rows; for content rows it subtracts the two leading
         * rows and reads the fragment's mBeans, so position 2 maps to index 0.
         */
        private WarehouseBean getContact(int position) {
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
            // Three extra rows: hint, header and total.
            return beans.size() + 3;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The hint row binds nothing, so it shows whatever its layout defines.
            if (holder instanceof HeadHintViewHolder) {
                HeadHintViewHolder h = (HeadHintViewHolder) holder;
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder h = (HeadViewHolder) holder;
                // Header labels come from string resources on every bind.
                h.headNameView.setText(ResourceUtil.getStringById(R.string.checkstock));
                h.headWageView.setText(ResourceUtil.getStringById(R.string.number));
            } else if (holder instanceof BottomViewHolder) {
                BottomViewHolder h = (BottomViewHolder) holder;
                h.mTotalTextView.setText(ResourceUtil.getStringById(R.string.csm_total));
                // The total row always shows "0"; the total fields above are not used in this
                // binding.
                h.mBottomTextView.setText("0");
            } else if (holder instanceof ContentViewHolder) {
                ContentViewHolder h = (ContentViewHolder) holder;
                // Captured as final so the click listener opens the detail screen for this row's
                // own warehouse.
                final WarehouseBean bean = getContact(position);
                h.idTextView.setText(String.valueOf(bean.getId()));
                h.nameView.setText(bean.getName());
                h.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                h.nameView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NavigateUtil.starStoreStorageDetailActivity(getActivity(), bean);
                    }
                });
                // The value column of every warehouse row is fixed at "0".
                h.wageView.setText("0");
                // Divider colour is set through the bottom_line view in the content row layout.
                h.itemView.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view type gets its own layout, and viewType values must match those returned by
            // getItemViewType.
            if (viewType == TYPE_HEAD_HINT) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_head_hint_layout, null);
                return new HeadHintViewHolder(view);
            } else if (viewType == TYPE_HEAD) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_head_store_promotion_item_layout, null);
                return new HeadViewHolder(view);
            } else if (viewType == TYPE_BOTTOM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_storage_tail_item_layout, null);
                return new BottomViewHolder(view);
            }

            // Any type not matched above, which is TYPE_ITEM, gets the content row layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_store_promotion_item_layout, null);
            return new ContentViewHolder(view);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

    }

    /**
     * Holds the hint row's text view; onBindViewHolder does not use it.
     */
    class HeadHintViewHolder extends RecyclerView.ViewHolder {
        TextView headHintTextView;

        public HeadHintViewHolder(View itemView) {
            super(itemView);
            headHintTextView = (TextView) itemView.findViewById(R.id.head_hint_textview);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looks up the item_name and item_promotion ids, the same ids ContentViewHolder uses, but
         * inside the header layout; headHintTextView is not looked up here.
         */
        TextView headHintTextView, headNameView, headWageView;

        public HeadViewHolder(View itemView) {
            super(itemView);

            headNameView = (TextView) itemView.findViewById(R.id.item_name);
            headWageView = (TextView) itemView.findViewById(R.id.item_promotion);
        }
    }

    /**
     * Label and value views of the total row.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView mTotalTextView, mBottomTextView;

        public BottomViewHolder(View itemView) {
            super(itemView);

            mTotalTextView = (TextView) itemView.findViewById(R.id.storage_tail_item_name);
            mBottomTextView = (TextView) itemView.findViewById(R.id.storage_tail_item_promotion);
        }
    }

    /**
     * Holds the id, name and value columns of one warehouse row; the name view receives the click
     * that opens the warehouse detail.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView idTextView;
        TextView nameView;
        TextView wageView;

        public ContentViewHolder(View itemView) {
            super(itemView);

            idTextView = (TextView) itemView.findViewById(R.id.item_id);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            wageView = (TextView) itemView.findViewById(R.id.item_promotion);
        }
    }

}
