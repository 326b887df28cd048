/*
 * Shows a two-pane product picker: goods types on the left, and on the right the stock items of
 * whichever type is checked. After the activity is created it fetches the company's goods types,
 * then the stock for the warehouse id Sid. It groups the stock under each type by type id, drops
 * types with no stock and puts an "all" entry first. Selection lives in two lists owned by the
 * host MulitChooseProductFragmentActivity; the item adapter reads them to tick rows and rewrites
 * them on checkbox clicks. In single-choice mode, tapping an item returns it as the activity
 * result and finishes.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.activity.MulitChooseProductFragmentActivity;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 多次选择销售商品
 *
 */
public class MulitChooseProductsFragment extends BaseFragment {

    /**
     * The left list holds GoodsTypeBean rows; the right list shows the chooseBeans of the type
     * checked on the left.
     */
    private ListView mMianListView; // 系列选择
    private ListView mSubListView; // 选择商品

    /**
     * Replaced wholesale by the server's type list; queryGoodsFromServer then fills each type's
     * chooseBeans in place.
     */
    private List<GoodsTypeBean> mProductSeriesBeans; // 商品系列实体

    private MianAdapter mMianAdapter; // 系列选择
    private SubAdapter mSubAdapter; // 产品选择

    private View mView;
    private StoreBean mStoreBean;
    private CustomerBean mCustomerBean;
    /**
     * Warehouse id used for the stock query, resolved in order: the "sid" argument, then the store
     * bean's sid, then the customer's sid only if still empty.
     */
    private String Sid;
    /**
     * When true, checkboxes are hidden and tapping a row returns that row to the caller.
     */
    private boolean isSingleChoice;//是否是单选
    private TextView mDefaultView;
    /**
     * Beans passed in as already chosen; rows whose goods id matches one of them are ticked in
     * macthChooseGoods.
     */
    private List<ChooseBean> mMacthChooseBeans;
    /**
     * Preselected beans already applied, so each is added to the activity's lists at most once
     * even though rows are re-bound on every scroll.
     */
    private List<ChooseBean> mMatchedBeans = new ArrayList<>();

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The arguments bundle is dereferenced directly, so callers must always supply one.
        Bundle bundle = getArguments();
        Sid = bundle.getString("sid");
        mStoreBean = (StoreBean) bundle.getSerializable("store_bean");
        mMacthChooseBeans = (List<ChooseBean>) bundle.getSerializable("macth_choose_bean");
        // Example: "sid" is A and the store bean's sid is B, so Sid becomes B; with no store bean
        // and an empty "sid", the customer's sid is used.
        if (mStoreBean != null) {
            Sid = mStoreBean.getSid();
        }
        // 考虑没有仓库
        mCustomerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
        if (mCustomerBean != null && TextUtils.isEmpty(Sid)) {
            Sid = mCustomerBean.getSid();
        }
        isSingleChoice = bundle.getBoolean("issingleChoice", false);
        mProductSeriesBeans = new ArrayList<>();
        // Registration here lets onEventMainThread receive events; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain mian_listview, sub_listview and no_data_view, which initView
        // looks up.
        mView = inflater.inflate(R.layout.wc_sale_choose_products_layout, container, false);
        // Only multi-choice mode reserves bottom padding, 60 as converted by computeDimension.
        if (!isSingleChoice){
            mView.setPadding(0,0,0, CustomViewUtil.computeDimension(getActivity(),60));
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch neither the views nor the adapters are created and nothing is loaded.
        // initView must come before the query, because the query callback writes into the lists
        // and adapters.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initView();
        queryAllGoodsTypeFromServer();
    }

    /**
     * 接收事件刷新列表
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        // Event 1004 only redraws the rows so their checkboxes re-read the activity's selection;
        // 1000 reloads types and stock from the server.
        if (eventBusBean.getId() == 1004){
            mSubAdapter.notifyDataSetChanged();
        } else
        if (eventBusBean.getId() == 1000) {
            queryAllGoodsTypeFromServer();
        }
    }

    /**
     * 获取所有的系列数据
     */
    private void queryAllGoodsTypeFromServer() {
        // 获取公司的实体
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // The stock query runs only after a non-null type list arrives, so grouping always uses
        // the latest types; a null list leaves the screen as it was.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .QueryGoodsType(companyBean.getCid(), null, null,
                        new IInOutStockImpl.QueryGoodsTypeListener() {
                            @Override
                            public void getResult(List<GoodsTypeBean> list) {
                                if (list != null) {
                                    mProductSeriesBeans = list;
                                    queryGoodsFromServer();
                                }
                            }
                        }));
    }

    /**
     * 从服务器获取商品的信息 不包含系列选择
     */
    private void queryGoodsFromServer() {
        // Without a warehouse id no stock can be queried, so a hint is shown and the lists keep
        // their previous content.
        if (TextUtils.isEmpty(Sid)) {
            showToast(ResourceUtil.getStringById(R.string.choice_store_hint), false);
            return;
        }
        // 获取公司的实体
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // The request is registered through addHttpHandler like the type query; the result arrives
        // in getResult below.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .selectStock(companyBean.getCid(), Sid, null, null, "1", false,
                        new IInOutStockImpl.ISelectStockListener() {
                            @Override
                            public void getResult(List<StockBean> list) {
                                if (list != null) {
                                    List<ChooseBean> allChooseBeans =new ArrayList<>();
                                    // Each type scans the whole stock list. Example: types 3 and
                                    // 5, stock with typeids 5, 3, 5 gives type 3 one bean and type
                                    // 5 two, and "all" is ordered type 3 first, then type 5. Stock
                                    // whose typeid matches no type appears nowhere, not even under
                                    // "all".
                                    for (int i = 0; i < mProductSeriesBeans.size(); i++) {
                                        int id = mProductSeriesBeans.get(i).getId();
                                        List<ChooseBean> chooseBeans = new ArrayList<>();
                                        for (StockBean stockBean : list) {
                                            if (id == stockBean.getTypeid()) {
                                                ChooseBean chooseBean = new ChooseBean();
                                                chooseBean.setIsStockBean(true);
                                                // The type name is written into the stock bean
                                                // itself, so it travels with the bean when it is
                                                // returned or stored in the activity lists.
                                                stockBean.setTypeName(mProductSeriesBeans.get(i).getName());
                                                chooseBean.setStockBean(stockBean);
                                                chooseBeans.add(chooseBean);
                                            }
                                        }
                                        mProductSeriesBeans.get(i).setChooseBeans(chooseBeans);
                                        allChooseBeans.addAll(chooseBeans);
                                    }

                                    //删除没有数据的类型
                                    List<GoodsTypeBean> typeBeenList = new ArrayList<>();
                                    for (GoodsTypeBean goodsTypeBean: mProductSeriesBeans)
                                    {
                                        // Types left with an empty chooseBeans list are dropped,
                                        // so the left pane only offers types that have stock.
                                        if (goodsTypeBean.getChooseBeans().size()>0){
                                            typeBeenList.add(goodsTypeBean);
                                        }
                                    }
                                    // The "all" entry is added only when at least one type
                                    // survived; otherwise the empty view is shown, as for a null
                                    // stock list.
                                    if(typeBeenList.size()>0){
                                        mMianListView.setVisibility(View.VISIBLE);
                                        mSubListView.setVisibility(View.VISIBLE);
                                        mDefaultView.setVisibility(View.GONE);
                                        GoodsTypeBean typeBean = new GoodsTypeBean();
                                        typeBean.setName(ResourceUtil.getStringById(R.string.all));
                                        typeBean.setChooseBeans(allChooseBeans);
                                        // "all" is placed at index 0, so checking position 0 and
                                        // showing its beans opens the picker on the full list.
                                        typeBeenList.add(0,typeBean);
                                        mMianAdapter.setData(typeBeenList);
                                        mMianAdapter.setCheckPosition(0);
                                        mSubAdapter.setData(typeBeenList.get(0).getChooseBeans());
                                    }else {
                                        // 没有数据是否跳转到商品入库
                                        showNoRecordView();
                                    }
                                } else {
                                    // 没有数据是否跳转到商品入库
                                    showNoRecordView();
                                }
                            }
                        }));
    }
    /**
     * 没有商品的提示和跳转
     */
    protected void showNoRecordView() {
        // 如果有权限就跳转 没有权限就不能跳转
        if (AuthorityManager.getInstance().getMyAuthorityBean(314) != null) {
            // 满足跳转的条件
            Drawable dra = ResourceUtil.getDrawableById(R.drawable.wc_just_add);
            // setCompoundDrawables draws nothing unless bounds are set, so the icon's intrinsic
            // size is applied first.
            dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
            mDefaultView.setCompoundDrawables(null, dra, null, null);

            // Both lists are hidden so only the empty message shows. With the authority bean for
            // 314 present, the message also gets an icon and a tap that opens goods entry for the
            // same Sid.
            mMianListView.setVisibility(View.GONE);
            mSubListView.setVisibility(View.GONE);
            mDefaultView.setVisibility(View.VISIBLE);
            mDefaultView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
            mDefaultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到商品入库
                    NavigateUtil.startGoodsAddActivity(getActivity(), Sid);
                }
            });
        } else {
            // Without that authority the same message is shown, but this branch sets no icon and
            // no click listener.
            mMianListView.setVisibility(View.GONE);
            mSubListView.setVisibility(View.GONE);
            mDefaultView.setVisibility(View.VISIBLE);
            mDefaultView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
        }
    }

    /**
     * Creates the adapters that both server callbacks and the event handler rely on.
     */
    private void initView() {
        mMianListView = (ListView) mView.findViewById(R.id.mian_listview);
        mMianListView.setDivider(null);
        mSubListView = (ListView) mView.findViewById(R.id.sub_listview);
        mSubListView.setDivider(null);
        mDefaultView = (TextView) mView.findViewById(R.id.no_data_view);


        mMianAdapter = new MianAdapter(getActivity());
        mSubAdapter = new SubAdapter(getActivity());
        mMianListView.setAdapter(mMianAdapter);
        mSubListView.setAdapter(mSubAdapter);

        // 主列表点击
        mMianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The right pane is pointed at the type's own chooseBeans list; no copy is made.
                GoodsTypeBean type = (GoodsTypeBean) parent.getAdapter().getItem(position);
                mMianAdapter.setCheckPosition(position);
                mSubAdapter.setData(type.getChooseBeans());
            }
        });

        // 子列表点击
        mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap only affects selection in single-choice mode; in multi-choice mode,
                // selection changes only through the checkbox listener in SubAdapter.
                ChooseBean stockChooseBean = (ChooseBean) parent.getAdapter().getItem(position);
                StockBean stockbean = stockChooseBean.getStockBean();
                if(isSingleChoice){
                    // The tapped bean is returned under "list_stock_bean" with RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("list_stock_bean", stockChooseBean);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                try {
                    new GoodsBean(stockbean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //判断选中的商品
    public void macthChooseGoods(CheckBoxEx checkBoxEx,final ChooseBean chooseBean){
        // Called from SubAdapter.getView on each bind. For a preselected stock bean with the same
        // goods id, while the box is still unchecked and the bean not yet matched, it ticks the
        // box. It adds the row bean to the chosen list and the preselected bean to the set list.
        // Once ticked, later preselected beans are skipped for that row.
        if (mMacthChooseBeans != null && mMacthChooseBeans.size()>0){
            for (ChooseBean macthChooseBean : mMacthChooseBeans){
                // Preselected beans that are not stock beans never match; the count and money
                // texts are not refreshed here.
                if (macthChooseBean.isStockBean() && (macthChooseBean.getStockBean().getGoodsid().equals(chooseBean.getStockBean().getGoodsid())) && !checkBoxEx.isChecked() && !mMatchedBeans.contains(macthChooseBean)){
                    mMatchedBeans.add(macthChooseBean);
                    checkBoxEx.setChecked(true);
                    ((MulitChooseProductFragmentActivity) getActivity()).getChooseProductBeans().add(chooseBean);
                    ((MulitChooseProductFragmentActivity) getActivity()).getSetProductBeans().add(macthChooseBean);
                }
            }
        }
    }

    /**
     * 主列表适配器
     */
    public class MianAdapter extends BaseAdapter {

        private Context mContext;
        private List<GoodsTypeBean> seriesBeans; // 列表的数据集合
        /**
         * Index of the highlighted type row; it starts at 0, the "all" entry once data arrives.
         */
        private int checkPosition = 0; // 当前选中的位置

        public MianAdapter(Context context) {
            this.mContext = context;
            seriesBeans = new ArrayList<GoodsTypeBean>();
        }

        /**
         * The list is kept by reference, and the view is redrawn at once.
         */
        public void setData(List<GoodsTypeBean> beans) {
            this.seriesBeans = beans;
            this.notifyDataSetChanged(); // 通知刷新
        }

        public void setCheckPosition(int position) {
            checkPosition = position;
            this.notifyDataSetChanged(); // 通知刷新
        }

        @Override
        public int getCount() {
            return seriesBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return seriesBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_product_series_item_layout, null);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GoodsTypeBean seriesBean = seriesBeans.get(position);
            if (!TextUtils.isEmpty(seriesBean.getName())) {
                holder.nameTextView.setText(seriesBean.getName());
            }
            // Both branches use the same background, so the checked row differs only by its orange
            // text color.
            if (checkPosition == position) {
                convertView.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
                holder.nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            } else {
                convertView.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
                holder.nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameTextView;
        }
    }

    /**
     * 次列表适配器
     */
    public class SubAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * Holds the same list object as the checked GoodsTypeBean, set through setData.
         */
        private List<ChooseBean> productBeans; // 列表的数据集合

        public SubAdapter(Context context) {
            this.mContext = context;
            productBeans = new ArrayList<ChooseBean>();
        }

        public void setData(List<ChooseBean> beans) {
            this.productBeans = beans;
            this.notifyDataSetChanged(); // 通知刷新
        }

        @Override
        public int getCount() {
            return productBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return productBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_mulit_card_detail_item_layout, null);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
                holder.priceView = (TextView) convertView.findViewById(R.id.original_price);
                holder.stockSizeView = (TextView) convertView.findViewById(R.id.stock_size);
                holder.photImageView = (RoundCornerImageView) convertView.findViewById(R.id.photo_url);
                holder.checkBoxEx = (CheckBoxEx) convertView.findViewById(R.id.check_box);  // 选择按钮

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The check drawables are reapplied on every bind, recycled or new.
            holder.checkBoxEx.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_p));
            holder.checkBoxEx.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));

            final ChooseBean chooseBean = productBeans.get(position);
            // Checked state is first re-derived from the activity's chosen list. It has to come
            // before macthChooseGoods, because matching reads isChecked and may then tick the box.
            holder.checkBoxEx.setChecked(((MulitChooseProductFragmentActivity) getActivity()).getChooseProductBeans().contains(chooseBean));
            macthChooseGoods(holder.checkBoxEx,chooseBean);
            // 商品名称
            holder.nameTextView.setText(chooseBean.getStockBean().getGoodsname());
            // 价格
            holder.priceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(chooseBean.getStockBean().getUnitprice())));

            // 显示照片
            String[] photoUrl = null;
            boolean isHaveData = true;
            // Only the first URL of a comma-separated photo string is loaded. Example:
            // "a.jpg,b.jpg" binds a.jpg, while "," splits to an empty array and falls back to the
            // placeholder.
            String photos = chooseBean.getStockBean().getPhotos();
            if (!TextUtils.isEmpty(photos)) {
                photoUrl = photos.split(",");
            } else {
                isHaveData = false;
            }
            if (isHaveData) {
                if (photoUrl != null && photoUrl.length > 0) {
                    x.image().bind(holder.photImageView, photoUrl[0], SingleBitmapUtils.getSingleOptions(getActivity()));
                } else {
                    holder.photImageView.setImageResource(R.drawable.wc_no_image_hint);
                }
            } else {
                holder.photImageView.setImageResource(R.drawable.wc_no_image_hint);
            }

            // Final copy for the listener, which is replaced on every bind so it acts on this
            // position's chooseBean.
            final ViewHolder finalViewHolder = holder;
            holder.checkBoxEx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The total is rebuilt from the whole chosen list on each click. Stock beans
                    // contribute their stock price; other beans contribute their card item price.
                    float mChooseMoney = 0;
                    if (finalViewHolder.checkBoxEx.isChecked()) {
                        finalViewHolder.checkBoxEx.setChecked(false);
                        // 取消选中的商品
                        ((MulitChooseProductFragmentActivity)getActivity()).getSetProductBeans().remove(chooseBean);
                        for (ChooseBean macthChooseBean : mMatchedBeans) {
                            if (macthChooseBean.getStockBean().getGoodsid().equals(chooseBean.getStockBean().getGoodsid()))
                                ((MulitChooseProductFragmentActivity)getActivity()).getSetProductBeans().remove(macthChooseBean);
                        }
                        ((MulitChooseProductFragmentActivity)getActivity()).getChooseProductBeans().remove(chooseBean);
                        ((MulitChooseProductFragmentActivity)getActivity()).getmChooseCounTextView().setText(String.valueOf(((MulitChooseProductFragmentActivity)getActivity()).getChooseProductBeans().size()));
                        for (ChooseBean productBean : ((MulitChooseProductFragmentActivity)getActivity()).getChooseProductBeans()){
                            if (productBean.isStockBean()){
                                // mChooseMoney is a float, so fractional prices are kept. For
                                // example, prices 12.5 and 3.8 give 12.5, then 16.3.
                                mChooseMoney +=Float.valueOf(productBean.getStockBean().getUnitprice());

                            }else {
                                mChooseMoney +=Float.valueOf(productBean.getCardItemBean().getUnitprice());
                            }
                        }
                        ((MulitChooseProductFragmentActivity)getActivity()).getmChooseMoneyTextView().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(mChooseMoney)));
                        // Redraws the rows so any other row showing the same bean updates, then
                        // posts event 1002 to other subscribers.
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new EventBusBean(1002));
                    } else {
                            // Selecting adds the same bean to both the chosen and the set list,
                            // then recomputes the count and total as above.
                            finalViewHolder.checkBoxEx.setChecked(true);
                            // 存要购买的商品
                            ((MulitChooseProductFragmentActivity)getActivity()).getChooseProductBeans().add(chooseBean);
                            ((MulitChooseProductFragmentActivity)getActivity()).getSetProductBeans().add(chooseBean);
                            ((MulitChooseProductFragmentActivity)getActivity()).getmChooseCounTextView().setText(String.valueOf(((MulitChooseProductFragmentActivity)getActivity()).getChooseProductBeans().size()));
                            for (ChooseBean productBean : ((MulitChooseProductFragmentActivity)getActivity()).getChooseProductBeans()){
                                if (productBean.isStockBean()){
                                    mChooseMoney +=Float.valueOf(productBean.getStockBean().getUnitprice());

                                }else {
                                    mChooseMoney +=Float.valueOf(productBean.getCardItemBean().getUnitprice());
                                }
                            }
                            ((MulitChooseProductFragmentActivity)getActivity()).getmChooseMoneyTextView().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(mChooseMoney)));
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new EventBusBean(1002));
                    }
                }
            });

                // 是否是单选
                if(isSingleChoice){
                    holder.checkBoxEx.setVisibility(View.GONE);
                }else {
                    holder.checkBoxEx.setVisibility(View.VISIBLE);
                }

            return convertView;
        }


        class ViewHolder {
            TextView nameTextView;
            TextView priceView;
            TextView stockSizeView;
            RoundCornerImageView photImageView;
            CheckBoxEx checkBoxEx;

        }
    }
}
