/*
 * Shows a store's stock in two linked lists: goods types in one, and the ChooseBeans of the
 * selected type in the other, with a synthetic "All" type placed first. initDataWhenOnCreate
 * resolves the store id and registers for EventBus events. onActivityCreated then builds the
 * adapters and calls loadGoodsTypes, which fetches the types and, on success, calls loadStocks to
 * fetch the stock and group it per type. Selection state is kept in the host
 * MulitChooseProductFragmentActivity's chosen list and set; the product adapter reads them to draw
 * its checkboxes and updates them together with the count and total texts. In single-choice mode
 * the checkboxes are hidden and tapping a product returns it as the activity result.
 */
package com.ralrimex.workgroup.fragment;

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
import com.ralrimex.workgroup.activity.MulitChooseProductFragmentActivity;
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
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/*
*********************************************************************
*------------------------多选,单选商品列表------------------------------
 * 单选情况下一次只选择一件商品，并且选择后直接可以跳转
*********************************************************************
*/
public class MulitChooseProductsFragment extends BaseFragment {

    private View rootView;
    /**
     * This is the store id used both for the stock query and for the add-goods navigation in the
     * empty view. It may still be null or empty after initDataWhenOnCreate.
     */
    private String sid;
    private  ListView mainListView;
    private  ListView subListView;
    private TextView noDataView;
    /**
     * Starts empty and is replaced by the type query result. loadStocks then gives every entry its
     * own ChooseBean list, including types that end up with no stock.
     */
    private List<GoodsTypeBean> goodsTypes;
    private GoodsTypeAdapter goodsTypeAdapter;
    private ChooseBeanAdapter chooseBeanAdapter;
    private StoreBean storeBean;
    private CustomerBean customerBean;
    /**
     * Beans passed in under "macth_choose_bean". restoreCheckState pre-checks any product row
     * whose goods id matches one of them.
     */
    private List<ChooseBean> matchChooseBeans;
    /**
     * Beans that restoreCheckState has already checked and added to the activity's lists. getView
     * runs again whenever rows are redrawn or recycled, and this list keeps each bean from being
     * restored a second time.
     */
    private List<ChooseBean> restoredBeans = new ArrayList<>();
    //默认是多选
    private boolean isSingleChoice;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle dataBundle = getArguments();
        sid = dataBundle.getString("sid");
        storeBean = (StoreBean) dataBundle.getSerializable("store_bean");
        matchChooseBeans = (List<ChooseBean>) dataBundle.getSerializable("macth_choose_bean");
        // A store bean overrides the plain "sid" argument.
        if (storeBean != null){
            sid = storeBean.getSid();
        }
        customerBean = (CustomerBean) dataBundle.getSerializable("CustomerBean");
        // The customer's store id is only a fallback. For example, with an empty "sid" argument,
        // no store bean and a customer whose sid is "s1", sid becomes "s1". If a store bean
        // supplied an id, the customer is ignored.
        if (customerBean != null && TextUtils.isEmpty(sid)){
            sid = customerBean.getSid();
        }

        // With no "issingleChoice" argument this is false, so the list works in multi-choice mode.
        isSingleChoice = dataBundle.getBoolean("issingleChoice", false);

        goodsTypes = new ArrayList<>();
        // Registration here is balanced by unregister in onDestroy. greenrobot EventBus delivers
        // events to onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_sale_choose_products_layout, container, false);
        // The 60-unit bottom padding, converted by CustomViewUtil.computeDimension, is added only
        // in multi-choice mode; single-choice layouts keep the inflated padding.
        if (!isSingleChoice){
            rootView.setPadding(0,0,0, CustomViewUtil.computeDimension(getActivity(),60));
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        // initViews must run before loadGoodsTypes, because the network callbacks write into the
        // list views and adapters that initViews creates.
        initViews();
        loadGoodsTypes();
    }

    /**
     * Event 1004 only redraws the product rows, so each checkbox re-reads the activity's chosen
     * list. Event 1000 reruns the whole type-then-stock loading chain. Other ids, including the
     * 1002 this fragment posts, are ignored here.
     */
    public void onEventMainThread(EventBusBean busBean){
        if (busBean .getId() == 1004){
            chooseBeanAdapter.notifyDataSetChanged();
        }else if (busBean.getId() == 1000){
            loadGoodsTypes();
        }
    }
    //查询商品类型
    private void loadGoodsTypes() {
        // The type query takes the company id from PersonInfoManager and passes null for the other
        // two filters. A null result leaves goodsTypes and both lists unchanged and loads no
        // stock.
        final CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        LogicHttpImpl logicHttp = LogicHttpImpl.create(getActivity());
        addHttpHandler(logicHttp.QueryGoodsType(companyBean.getCid(), null, null, new IInterFace.QueryGoodsTypeListener() {
            @Override
            public void getResult(List<GoodsTypeBean> beans) {
                if (beans != null){
                    // Replacing goodsTypes before calling loadStocks is required, because
                    // loadStocks groups the stock by the ids in this list.
                    goodsTypes = beans;
                    loadStocks();
                }
            }
        }));

    }
    //通过查询商品类型下的商品
    private void loadStocks() {
        // Without a store id the user sees a hint toast and the lists keep whatever they showed
        // before.
        if (TextUtils.isEmpty(sid)){
            showToast(ResourceUtil.getStringById(R.string.choice_store_hint),false);
            return;
        }
        final CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        LogicHttpImpl logicHttp = LogicHttpImpl.create(getActivity());
        addHttpHandler(logicHttp.selectStock(companyBean.getCid(), sid, null, null, "1",false,new IInterFace.ISelectStockListener() {
            @Override
            public void getResult(List<StockBean> beans) {
                if (beans != null){
                    List<ChooseBean> allChooseBeans = new ArrayList<ChooseBean>();
                    // Each type collects the stock beans whose typeid equals its id. For example,
                    // with types A (id 1) and B (id 2) and stock x (type 1), y (type 2) and z
                    // (type 3), A gets [x], B gets [y], All gets [x, y], and z appears in no list.
                    // The loop compares every type with every stock bean.
                    for (int i = 0; i < goodsTypes.size();i++){
                        int goodType_id = goodsTypes.get(i).getId();
                        List<ChooseBean> goodTypechooseBaens = new ArrayList<ChooseBean>();
                        for (StockBean afterBean : beans){
                            if (goodType_id == afterBean.getTypeid()){
                                 ChooseBean chooseBean = new ChooseBean();
                                chooseBean.setIsStockBean(true);
                                // The stock bean itself is changed here to carry its type's name.
                                afterBean.setTypeName(goodsTypes.get(i).getName());
                                chooseBean.setStockBean(afterBean);
                                goodTypechooseBaens.add(chooseBean);
                            }
                        }
                        goodsTypes.get(i).setChooseBeans(goodTypechooseBaens);
                        // All's list follows type order first, then stock order within each type.
                        allChooseBeans.addAll(goodTypechooseBaens);
                    }

                    // Types with no matching stock are left out of the displayed list but stay in
                    // goodsTypes.
                    List<GoodsTypeBean> dataTypes = new ArrayList<GoodsTypeBean>();
                    for(GoodsTypeBean goodsTypeBean : goodsTypes){
                        if (goodsTypeBean.getChooseBeans().size() > 0){
                            dataTypes.add(goodsTypeBean);
                        }
                    }
                    // Both an empty stock result and stock that matches no type fall to the empty
                    // view.
                    if (dataTypes.size() > 0){
                        mainListView.setVisibility(View.VISIBLE);
                        subListView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        GoodsTypeBean all = new GoodsTypeBean();
                        String all_str = ResourceUtil.getStringById(R.string.all);
                        all.setName(all_str);
                        all.setChooseBeans(allChooseBeans);
                        // A synthetic "All" type goes at index 0. The product list starts on it,
                        // and the type list highlight is reset to position 0.
                        dataTypes.add(0,all);
                        goodsTypeAdapter.setGoodsTypes(dataTypes);
                        goodsTypeAdapter.setSelectedPosition(0);
                        // The product list opens on All, matching the highlight reset above.
                        // setChooseBeans2 keeps this list by reference.
                        chooseBeanAdapter.setChooseBeans2(dataTypes.get(0).getChooseBeans());
                    }else {
                        showEmptyView();
                    }
                }else {
                    showEmptyView();
                }
            }
        }));


    }
    // 权限是否有添加商品
    protected void showEmptyView() {
        // Authority 314 decides whether the empty view also gets an icon and a click that opens
        // the add-goods screen for the current sid. Without it, only the text is shown.
        if (AuthorityManager.getInstance().getMyAuthorityBean(314) !=  null) {
            Drawable drawable= ResourceUtil.getDrawableById(R.drawable.wc_just_add);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Only the top drawable slot is filled, so the icon sits above the text.
            noDataView.setCompoundDrawables(null, drawable, null, null);
            mainListView.setVisibility(View.GONE);
            subListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
            noDataView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startGoodsAddActivity(getActivity(), sid);
                }
            });
        } else {
            mainListView.setVisibility(View.GONE);
            subListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
        }
    }

    private void initViews() {
        mainListView = (ListView) rootView.findViewById(R.id.mian_listview);
        mainListView.setDivider(null);
        subListView = (ListView) rootView.findViewById(R.id.sub_listview);
        subListView.setDivider(null);
        noDataView = (TextView) rootView.findViewById(R.id.no_data_view);
        goodsTypeAdapter = new GoodsTypeAdapter(getActivity());
        chooseBeanAdapter = new ChooseBeanAdapter(getActivity());
        mainListView.setAdapter(goodsTypeAdapter);
        subListView.setAdapter(chooseBeanAdapter);

        // Tapping a type moves the highlight and replaces the product list with that type's
        // ChooseBeans. Selections made elsewhere survive, because checked state lives in the
        // activity, not in these lists.
        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsTypeBean selectedBean = (GoodsTypeBean) parent.getAdapter().getItem(position);
                goodsTypeAdapter.setSelectedPosition(position);
                chooseBeanAdapter.setChooseBeans2(selectedBean.getChooseBeans());
            }
        });

        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChooseBean chooseBean = (ChooseBean) parent.getAdapter().getItem(position);
                StockBean stockBean = chooseBean.getStockBean();
                // In single-choice mode the tapped ChooseBean is returned under "list_stock_bean"
                // with RESULT_OK and the host activity finishes.
                if (isSingleChoice){
                    Intent intent = new Intent();
                    intent.putExtra("list_stock_bean",chooseBean);
                    getActivity().setResult( Activity.RESULT_OK,intent);
                    getActivity().finish();
                }
                try{
                    GoodsBean goodsbean = new GoodsBean(stockBean);
                }catch(Exception ex){
                    ex.printStackTrace();
                }

            }
        });
    }

    public class GoodsTypeAdapter extends BaseAdapter{
        /**
         * Starts at 0, so the first row is highlighted until loadStocks or a tap changes it.
         */
        private int   selectedPosition = 0;
        private Context context;
        private List<GoodsTypeBean> goodsTypes;

        public GoodsTypeAdapter(Context context){
            this.context = context;
            goodsTypes = new ArrayList<>();
        }

        public void setGoodsTypes(List<GoodsTypeBean> goodsTypes) {
            // The list is stored by reference, not copied, and the view refreshes at once.
            this.goodsTypes = goodsTypes;
            notifyDataSetChanged();
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return goodsTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsTypeHolder holder;
            // Standard holder reuse: the row is inflated only when there is no view to recycle;
            // otherwise the cached TextView comes from the tag.
            if (convertView == null){
                holder = new GoodsTypeHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.wc_product_series_item_layout, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            }else{
                holder = (GoodsTypeHolder) convertView.getTag();
            }
            GoodsTypeBean goodsTypeBean = goodsTypes.get(position);
            // A null or empty name leaves the TextView's current text unchanged.
            if (!TextUtils.isEmpty(goodsTypeBean.getName())){
                holder.nameView.setText(goodsTypeBean.getName());
            }
            // Both branches set the same background color, so only the text color, orange or
            // font_color_D, marks the selected type.
            if (selectedPosition == position){
                convertView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
                holder.nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            }else {
                convertView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
                holder.nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
            return convertView;
        }

        class GoodsTypeHolder{
            TextView nameView;
        }
    }
    public class ChooseBeanAdapter extends BaseAdapter{

        private Context context;
        private List<ChooseBean> chooseBeans;


        public ChooseBeanAdapter(Context context){
            this.context = context;
            chooseBeans = new ArrayList<>();
        }
        public void setChooseBeans2(List<ChooseBean> chooseBeans) {
            // The adapter shares the list it is given, which is one type's ChooseBean list inside
            // goodsTypeAdapter's data.
            this.chooseBeans = chooseBeans;
            this.notifyDataSetChanged();
        }



        @Override
        public int getCount() {
            return chooseBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return chooseBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ChooseItemHolder itemHolder;
            if (convertView == null){
                itemHolder = new ChooseItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.wc_mulit_card_detail_item_layout,null);
                itemHolder.nameView = (TextView) convertView.findViewById(R.id.name);
                itemHolder.originalPriceView = (TextView) convertView.findViewById(R.id.original_price);
                itemHolder.stockSizeView = (TextView) convertView.findViewById(R.id.stock_size);
                itemHolder.photoView = (RoundCornerImageView) convertView.findViewById(R.id.photo_url);
                itemHolder.checkBox = (CheckBoxEx) convertView.findViewById(com.zenralia.phone.R.id.check_box);
                convertView.setTag(itemHolder);
            }else {
                itemHolder = (ChooseItemHolder) convertView.getTag();
            }
            // The checkbox drawables are assigned on every bind, for new and recycled rows alike.
            Drawable checkedDrawable = ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p);
            itemHolder.checkBox.setCheckedDrawable(checkedDrawable);
            Drawable unCheckedDrawable = ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n);
            itemHolder.checkBox.setUncheckDrawable(unCheckedDrawable);

            final ChooseBean chooseBean = chooseBeans.get(position);
            // The checkbox reflects whether the activity's chosen list contains this bean, so the
            // host must be a MulitChooseProductFragmentActivity or the cast throws.
            itemHolder.checkBox.setChecked(((MulitChooseProductFragmentActivity) getActivity()).getChosenList().contains(chooseBean));
            // The restore runs after the list check, so a matching row that is not yet chosen gets
            // checked and added here the first time it is drawn.
            restoreCheckState(itemHolder.checkBox,chooseBean);
            itemHolder.nameView.setText(chooseBean.getStockBean().getGoodsname());
            // The unit price is formatted by NumberUtil and placed into the RMB_unit_s string
            // resource.
            String unitPrice = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(chooseBean.getStockBean().getUnitprice()));
            itemHolder.originalPriceView.setText(unitPrice);
            String photosStr = chooseBean.getStockBean().getPhotos();
            String[] photos = null;
            // Photos are a comma-separated string and only the first entry is shown. For example,
            // "a.jpg,b.jpg" binds "a.jpg". A string of only commas splits into an empty array and
            // falls back to the no-image drawable.
            if (!TextUtils.isEmpty(photosStr)){
                photos = photosStr.split(",");
            }
            if (photos != null && photos.length > 0){
                x.image().bind(itemHolder.photoView,photos[0], SingleBitmapUtils.getSingleOptions(getActivity()));
            }else{
                itemHolder.photoView.setImageResource(com.zenralia.phone.R.drawable.wc_no_image_hint);
            }
            itemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click toggles from the current checkbox state. Unchecking removes the
                    // bean from both the activity's set and list, then sets the count text to the
                    // list's size.
                    if (itemHolder.checkBox.isChecked()) {
                        itemHolder.checkBox.setChecked(false);
                        ((MulitChooseProductFragmentActivity) getActivity()).getChosenSet().remove(chooseBean);
                        ((MulitChooseProductFragmentActivity) getActivity()).getChosenList().remove(chooseBean);
                        ((MulitChooseProductFragmentActivity) getActivity()).getChooseCountText().setText(String.valueOf(((MulitChooseProductFragmentActivity) getActivity()).getChosenList().size()));
                        // The total is summed again from the whole chosen list instead of adjusted
                        // by one item, using the stock price or the card item price for each bean.
                        // For example, chosen prices "10" and "2.5" give 12.5. A non-numeric price
                        // makes Float.valueOf throw a NumberFormatException.
                        float totalMoney = 0;
                        for (ChooseBean bean : ((MulitChooseProductFragmentActivity) getActivity()).getChosenList()) {
                            if (bean.isStockBean()) {
                                totalMoney += Float.valueOf(bean.getStockBean().getUnitprice());
                            } else {
                                totalMoney += Float.valueOf(bean.getCardItemBean().getUnitprice());
                            }

                        }
                        ((MulitChooseProductFragmentActivity) getActivity()).getTotalMoneyText().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalMoney)));
                        // Redrawing makes every visible row re-check membership in the chosen
                        // list. Event 1002 then tells other subscribers that the selection
                        // changed.
                        ChooseBeanAdapter.this.notifyDataSetChanged();
                        EventBus.getDefault().post(new EventBusBean(1002));


                    } else {
                        // Checking adds the bean to the list and the set, then updates the count
                        // and total exactly as the uncheck branch does.
                        itemHolder.checkBox.setChecked(true);
                        ((MulitChooseProductFragmentActivity) getActivity()).getChosenList().add(chooseBean);
                        ((MulitChooseProductFragmentActivity) getActivity()).getChosenSet().add(chooseBean);
                        ((MulitChooseProductFragmentActivity) getActivity()).getChooseCountText().setText(String.valueOf(((MulitChooseProductFragmentActivity) getActivity()).getChosenList().size()));

                        float totalMoney = 0;
                        for (ChooseBean bean : ((MulitChooseProductFragmentActivity) getActivity()).getChosenList()) {
                            if (bean.isStockBean()) {
                                totalMoney += Float.valueOf(bean.getStockBean().getUnitprice());
                            } else {
                                totalMoney += Float.valueOf(bean.getCardItemBean().getUnitprice());
                            }
                        }
                        ((MulitChooseProductFragmentActivity) getActivity()).getTotalMoneyText().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalMoney)));
                        ChooseBeanAdapter.this.notifyDataSetChanged();
                        EventBus.getDefault().post(new EventBusBean(1002));
                    }
                }
            });
            // Single-choice rows hide the checkbox, so selection happens only through the row
            // click handled in initViews.
            if (isSingleChoice) {
                itemHolder.checkBox.setVisibility(View.GONE);
            } else {
                itemHolder.checkBox.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ChooseItemHolder{
            TextView nameView;
            TextView originalPriceView;
            TextView stockSizeView;
            RoundCornerImageView photoView;
            CheckBoxEx checkBox;
        }
    }
    // 恢复择选商品状态
    public void restoreCheckState(CheckBoxEx checkBox, ChooseBean bean) {
        if (matchChooseBeans != null && matchChooseBeans.size() > 0) {
            for (ChooseBean afterBean : matchChooseBeans) {
                if (afterBean.isStockBean()) {
                        if (afterBean.getStockBean().getGoodsid().equals(bean.getStockBean().getGoodsid())) {
                            // The restoredBeans guard makes each bean restore at most once. A user
                            // who later unchecks a restored row keeps it unchecked on redraw,
                            // because the bean is already in restoredBeans.
                            if (!checkBox.isChecked() && !restoredBeans.contains(bean)) {
                                checkBox.setChecked(true);
                                restoredBeans.add(bean);
                                ((MulitChooseProductFragmentActivity) getActivity()).getChosenList().add(bean);
                                ((MulitChooseProductFragmentActivity) getActivity()).getChosenSet().add(bean);
                            }
                        }
                    }
            }
        }
    }


}
