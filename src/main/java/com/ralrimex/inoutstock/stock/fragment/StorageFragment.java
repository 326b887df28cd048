/*
 * Shows the current company's warehouses as a scrolling table with a hint row, a column header
 * row, one row per warehouse and a closing total row, and offers a popup menu of stock actions. On
 * activity creation the fragment builds the list and menu button and then queries all warehouses
 * for the company from PersonInfoManager. The query callback stores the result in mBeans and hands
 * that list to the adapter. The adapter wraps the warehouse rows with three fixed rows, and
 * tapping a warehouse name opens that warehouse's detail screen.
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

public class StorageFragment extends BaseFragment {
    private View mView;
    private RecyclerView mRecyclerView;
    /**
     * Starts as an empty list in initDataWhenOnCreate and is replaced only by a non-empty query
     * result; the adapter's getContact reads warehouse rows straight from this list.
     */
    private List<WarehouseBean> mBeans;
    private RecyclerViewAdapter mAdapter;
    private ImageView mFunctionMenu;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        mBeans = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_storage_layout,null,false);
        // Bottom padding equal to the bottom bar height keeps the last table row from ending up
        // under that bar.
        mView.setPadding(0, 0, 0, getBottomBarHeight());
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When BaseApplication.getInstance().isFirstLaunch() is true, neither the adapter nor the menu listener is set
        // up, and no query is sent.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        // initView must run before initData, because the query callback calls mAdapter.setData and
        // mAdapter is created in initView.
        initView();
        initData();
    }

    private void initData(){
        CompanyBean temp = PersonInfoManager.getInstance().getCompanyBean();
        // The handle returned by queryAllWarehouse is registered through addHttpHandler; the
        // company id comes from PersonInfoManager's current CompanyBean.
        addHttpHandler(IInOutStockImpl.getInstance(this.getActivity()).queryAllWarehouse(null, null, temp.getCid(), true, new IInOutStockImpl.QueryAllWarehouseLisenter(){
            @Override
            public void getResult(List<WarehouseBean> beans) {
                // A null or empty result leaves mBeans as it was, so the table still shows its
                // three fixed rows and no warehouse rows.
                if (beans != null && beans.size() > 0) {
                    mBeans = beans;
                }
                // setData runs even when nothing new arrived, so the adapter always ends up
                // holding the same list object as mBeans.
                mAdapter.setData(mBeans);
            }
        }));
    }
    private void initView(){

        mAdapter = new RecyclerViewAdapter(getActivity());
        mRecyclerView = (RecyclerView)mView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mFunctionMenu = (ImageView)mView.findViewById(R.id.function_menu);
        mFunctionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu(v);
                // The icon switches to the open state when the popup is shown and is switched back
                // by the popup's dismiss listener.
                mFunctionMenu.setImageResource(R.drawable.wc_menu_open);
            }
        });
    }
    private void showAddMenu(View v){
        PopupMenu menu = new PopupMenu(getActivity());
        menu.setView(v);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Each string resource id doubles as the menu item id, which lets
                // onMenuItemSelected switch on the same R.string constants.
                menu.add(0,R.string.put_in_storage,0,R.string.put_in_storage);
                menu.add(0,R.string.outbound,0,R.string.outbound);
                menu.add(0,R.string.reference,0,R.string.reference);
                menu.add(0,R.string.transfers,0,R.string.transfers);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem rootMenuItem) {
                // Only outbound and transfers start another screen; the put-in-storage and
                // reference cases do nothing.
                switch (item.getItemId()){
                    case R.string.put_in_storage:{

                    }break;
                    case R.string.outbound:{
                        NavigateUtil.startOutStorageDialogActivity(getActivity());
                    }break;
                    case R.string.reference:{

                    }break;
                    case R.string.transfers:{
                        NavigateUtil.startTransfersDialogActivity(getActivity());
                    }break;
                }
                // Returns true for every item, including ids that match no case.
                return true;
            }
        });
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
        menu.show();
        // Restores the closed menu icon once the popup closes, pairing with the icon change made
        // in the click listener.
        menu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mFunctionMenu.setImageResource(R.drawable.wc_menu_close);
            }
        });
    }
    /**
     * Adds three fixed rows around the warehouse list: position 0 is the hint, position 1 the
     * column header, the last position the total row, and every position in between is a
     * warehouse.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEAD_HINT = 0;
        private static final int TYPE_HEAD = 1;
        private static final int TYPE_ITEM = 2;
        private static final int TYPE_BOTTOM = 3;
        private List<WarehouseBean> beans = new ArrayList<WarehouseBean>();
        private int profitTotal;
        private int costTotal;
        private int amountTotal;
        public RecyclerViewAdapter(Context context) {
        }

        /**
         * Replaces the list reference without copying it and redraws every row.
         */
        private void setData(List<WarehouseBean> beans){
            this.beans = beans;
            notifyDataSetChanged();
        }
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEAD_HINT;
            }
            if(position==1){
                return TYPE_HEAD;
            }
            // Checked after positions 0 and 1, so with no warehouses the count is 3 and position 2
            // becomes the bottom row.
            if(position==mAdapter.getItemCount()-1){
                return TYPE_BOTTOM;
            }
            return TYPE_ITEM;
        }
        private WarehouseBean getContact(int position){
            if(getItemViewType(position)==TYPE_HEAD_HINT){
                return null;
            }
            if(getItemViewType(position)==TYPE_HEAD){
                return null;
            }
            if(getItemViewType(position)==TYPE_BOTTOM){
                return null;
            }
            // Warehouse rows start at position 2, so with two warehouses positions 2 and 3 map to
            // mBeans indexes 0 and 1 and position 4 is the bottom row.
            return mBeans.get(position-2);
        }
        @Override
        public int getItemCount() {
            // The three extra rows are added to the list size, so the table never has fewer than
            // three rows.
            return beans.size() + 3;//head_hint + head + bottom
        }
        @Override
        public long getItemId(int position) {
            // Item ids are the adapter positions themselves.
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeadHintViewHolder) {
                HeadHintViewHolder holder2 = (HeadHintViewHolder) holder;
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder holder2 = (HeadViewHolder) holder;
                holder2.headNameView.setText(ResourceUtil.getStringById(R.string.store_warehouse));
                holder2.headWageView.setText(ResourceUtil.getStringById(R.string.number));
            } else if (holder instanceof BottomViewHolder) {
                BottomViewHolder holder2 = (BottomViewHolder) holder;
                holder2.mTotalTextView.setText(ResourceUtil.getStringById(R.string.csm_total));
                holder2.mBottomTextView.setText("0");
            } else if (holder instanceof ContentViewHolder) {
                ContentViewHolder holder2 = (ContentViewHolder) holder;
                // The row's view type is TYPE_ITEM here, so getContact returns a warehouse rather
                // than null.
                final WarehouseBean bean = getContact(position);

                // Concatenating with an empty string turns the id into text, since a bare number
                // passed to setText would be taken as a resource id.
                holder2.idTextView.setText(bean.getId()+"");
                holder2.nameView.setText(bean.getName());
                holder2.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                // The listener captures this row's bean as final, so a rebound holder gets a new
                // listener for its new warehouse.
                holder2.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击我的仓库列表后，进入仓库库存
                        NavigateUtil.starStoreStorageDetailActivity(getActivity(), bean);
                    }
                });
                holder2.wageView.setText("0");

                // The separator line is looked up on each bind rather than kept in the holder.
                View view = holder2.itemView.findViewById(R.id.bottom_line);
                view.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each of the four view types gets its own layout, and the holder class created here
            // decides which branch of onBindViewHolder fills it.
            if (viewType == TYPE_HEAD_HINT) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_head_hint_layout, null);
                return new HeadHintViewHolder(view);
            } else if (viewType == TYPE_HEAD) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_head_store_promotion_item_layout, null);
                return new HeadViewHolder(view);
            } else if (viewType == TYPE_BOTTOM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_storage_tail_item_layout, null);
                return new BottomViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_store_promotion_item_layout, null);
                return new ContentViewHolder(view);
            }
        }
    }

    class HeadHintViewHolder extends RecyclerView.ViewHolder {
        TextView headHintTextView;

        public HeadHintViewHolder(View itemView) {
            super(itemView);
            headHintTextView = (TextView) itemView.findViewById(R.id.head_hint_textview);
        }
    }

    /**
     * Reads the same item_name and item_promotion ids as ContentViewHolder, so the header's two
     * columns line up with the warehouse name and count columns.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView headHintTextView;
        TextView headNameView;
        TextView headWageView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            headNameView = (TextView) itemView.findViewById(R.id.item_name);
            headWageView = (TextView) itemView.findViewById(R.id.item_promotion);
        }
    }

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
    /**
     * Holds the label and value cells of the total row at the end of the table.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView mTotalTextView;
        TextView mBottomTextView;

        public BottomViewHolder(View itemView) {
            super(itemView);
            mTotalTextView = (TextView) itemView.findViewById(R.id.storage_tail_item_name);
            mBottomTextView = (TextView) itemView.findViewById(R.id.storage_tail_item_promotion);
        }
    }
}
