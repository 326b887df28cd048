/*
 * Shows one store's stock as a two-pane picker. The left list holds goods types and the right list
 * holds stock rows for the selected type, each with minus and plus buttons that change a pick
 * count. Once the views exist, loadGoodsTypes fetches the company's types and its callback calls
 * loadStock, which fetches the store's stock, groups it under those types, drops types with no
 * stock and puts an "All" entry first. The adapters share the grouped lists by reference. The host
 * ChooseProductFragmentActivity keeps the picks, and its selected collection drives the count and
 * money texts.
 */
package com.ralrimex.workgroup.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.activity.ChooseProductFragmentActivity;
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

public class SaleChooseProductsFragment extends BaseFragment {

    private View rootView;
    private StoreBean storeBean;
    private CustomerBean customerBean;

    private ListView mainListView;
    private ListView subListView;
    private TextView noDataView;
    private GoodsTypeAdapter mainAdapter;
    private ChooseAdapter subAdapter;

    /**
     * Types from the last non-null type query. loadStock attaches each type's stock rows to these
     * same beans, so they are changed in place.
     */
    private List<GoodsTypeBean> goodsTypes;
    /**
     * Store id used for the stock query and for the add-goods screen. It is resolved with this
     * precedence: the store bean's sid, else the "sid" argument, else the customer's sid if still
     * empty. When it stays empty, loadStock shows a hint and loads nothing.
     */
    private String storeSid;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Arguments are required here, since a null bundle would throw on the next line. The
        // EventBus registration below pairs with the unregister in onDestroy, so events arrive for
        // the whole fragment lifetime, not just while the view exists.
        Bundle bundle = getArguments();
        storeSid = bundle.getString("sid");
        storeBean = (StoreBean) bundle.getSerializable("store_bean");
        if (storeBean != null) {
            storeSid = storeBean.getSid();
        }
        customerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
        if(customerBean!=null && TextUtils.isEmpty(storeSid)){
            storeSid = customerBean.getSid();//未指定门店时，使用客户的sid
        }
        goodsTypes = new ArrayList<GoodsTypeBean>();
        SingleBitmapUtils.getSingleOptions(getActivity());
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
        rootView.setPadding(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 60));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch the method returns before initViews, so the lists and adapters stay
        // null and nothing is loaded.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }

        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }

        initViews();
        loadGoodsTypes();
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusBean. Id 1004 only redraws
     * the stock rows so changed counts show, and 1000 reruns the full type and stock load. Other
     * ids are ignored, including 1002, which the row buttons post.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        if(eventBusBean.getId()==1004){
            subAdapter.notifyDataSetChanged();
        } else if(eventBusBean.getId() == 1000){
            loadGoodsTypes();
        }
    }

    /**
     * 获取商品分类
     */
    private void  loadGoodsTypes(){
        // First step of the load chain. Types must be known before stock can be grouped, so
        // loadStock runs only from this callback. A null result leaves the old types and the
        // current screen unchanged.
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        addHttpHandler(LogicHttpImpl.create(getActivity()).QueryGoodsType(companyBean.getCid(), null, null, new IInterFace.QueryGoodsTypeListener() {
            @Override
            public void getResult(List<GoodsTypeBean> goodsTypes) {
                if(goodsTypes!=null){
                    SaleChooseProductsFragment.this.goodsTypes = goodsTypes;
                    loadStock();
                }
            }
        }));
    }

    private void loadStock(){
        // Without a store id no stock can be queried, so the user is asked to choose a store and
        // the lists keep what they already showed.
        if(TextUtils.isEmpty(storeSid)){
            showToast(ResourceUtil.getStringById(R.string.choice_store_hint),false);
            return;
        }
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectStock(companyBean.getCid(), storeSid, null, null, "1", false, new IInterFace.ISelectStockListener() {
            @Override
            public void getResult(List<StockBean> stocks) {
                if(stocks!=null){
                    List<ChooseBean> allStocks = new ArrayList<ChooseBean>();
                    // Every stock's typeid is compared with every type id, so stock whose typeid
                    // matches no type is shown nowhere. Example: types A id 1, B id 2, C id 3 and
                    // stocks s1 (1), s2 (2), s3 (1) give A [s1, s3], B [s2] and C []. allStocks
                    // becomes [s1, s3, s2], in type order rather than fetch order.
                    for(int i=0;i<goodsTypes.size();i++){
                        int typeid = goodsTypes.get(i).getId();
                        List<ChooseBean> chooseBeans = new ArrayList<ChooseBean>();
                        for(StockBean stockBean : stocks){
                            if(typeid==stockBean.getTypeid()){
                                ChooseBean chooseBean = new ChooseBean();
                                chooseBean.setIsStockBean(true);
                                // Each matched stock gets its type's name written onto it, which
                                // changes the StockBean objects the query returned.
                                stockBean.setTypeName(goodsTypes.get(i).getName());
                                chooseBean.setStockBean(stockBean);
                                chooseBeans.add(chooseBean);
                            }
                        }
                        // Every type receives a list here, even an empty one, which is why the
                        // filter below can call size() without a null check.
                        goodsTypes.get(i).setChooseBeans(chooseBeans);
                        allStocks.addAll(chooseBeans);
                    }

                    // Types with no stock are dropped from the left pane. In the example C is
                    // removed, leaving [A, B] before "All" is added.
                    List<GoodsTypeBean> mainGoodsTypes = new ArrayList<GoodsTypeBean>();
                    for(GoodsTypeBean type : goodsTypes){
                        if(type.getChooseBeans().size()>0){
                            mainGoodsTypes.add(type);
                        }
                    }

                    // An empty stock result reaches here with every type filtered out, so it shows
                    // the empty view just like a null result does.
                    if(mainGoodsTypes.size()>0){
                        mainListView.setVisibility(View.VISIBLE);
                        subListView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);

                        GoodsTypeBean goodsTypeBean = new GoodsTypeBean();
                        goodsTypeBean.setName(ResourceUtil.getStringById(R.string.all));
                        goodsTypeBean.setChooseBeans(allStocks);
                        // The "All" entry is inserted at index 0 after filtering, so it always
                        // shows even though its own list is not checked. It holds every grouped
                        // stock in type order, three rows in the example, and GoodsTypeAdapter's
                        // selectedPosition is reset to 0 to match.
                        mainGoodsTypes.add(0,goodsTypeBean);
                        mainAdapter.setGoodsTypes(mainGoodsTypes);
                        mainAdapter.setSelectedPosition(0);
                        subAdapter.setChooseBeans4(mainGoodsTypes.get(0).getChooseBeans());
                    } else {
                        showEmptyView();
                    }
                } else {
                    showEmptyView();
                }
            }
        }));
    }

    /**
     * Hides both lists and shows the no-data text. When AuthorityManager returns a bean for 314,
     * the text also gets an icon above it and opens the goods add screen for storeSid on click.
     * Otherwise only the text is shown.
     */
    protected void showEmptyView(){
        if(AuthorityManager.getInstance().getMyAuthorityBean(314)!=null){
            //有添加的权限，显示添加hint
            Drawable drawable = ResourceUtil.getDrawableById(R.drawable.wc_just_add);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            noDataView.setCompoundDrawables(null, drawable, null, null);
            mainListView.setVisibility(View.GONE);
            subListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
            noDataView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigateUtil.startGoodsAddActivity(getActivity(), storeSid);
                }
            });
        } else {
            mainListView.setVisibility(View.GONE);
            subListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
        }
    }

    /**
     * Must run after onCreateView, since it looks views up in rootView. It must also run before
     * any load callback or event touches the lists or adapters.
     */
    private void initViews() {
        mainListView = (ListView) rootView.findViewById(R.id.mian_listview);
        mainListView.setDivider(null);
        subListView = (ListView) rootView.findViewById(R.id.sub_listview);
        subListView.setDivider(null);
        noDataView = (TextView) rootView.findViewById(R.id.no_data_view);

        mainAdapter = new GoodsTypeAdapter(getActivity());
        subAdapter = new ChooseAdapter(getActivity());

        mainListView.setAdapter(mainAdapter);
        subListView.setAdapter(subAdapter);
        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so position indexes the shown types, with "All"
                // at 0. The type's list is passed by reference, so pick counts stored on its
                // StockBeans show the same under "All" and under the type.
                GoodsTypeBean goodsTypeBean = (GoodsTypeBean) parent.getAdapter().getItem(position);
                mainAdapter.setSelectedPosition(position);
                subAdapter.setChooseBeans4(goodsTypeBean.getChooseBeans());
            }
        });

        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Builds a GoodsBean from the clicked row's stock. Any exception from that
                // constructor is caught and printed, so the click does not crash the screen.
                ChooseBean chooseBean = (ChooseBean) adapterView.getAdapter().getItem(position);
                StockBean stockBean = chooseBean.getStockBean();
                try {
                    GoodsBean goodsBean = new GoodsBean(stockBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Left-pane adapter over the goods types. selectedPosition marks the highlighted row and
     * starts at 0, which is where loadStock puts "All".
     */
    public class GoodsTypeAdapter extends BaseAdapter {

        private Context context;

        private List<GoodsTypeBean> goodsTypes;
        private int selectedPosition = 0;

        public GoodsTypeAdapter(Context context) {
            this.context = context;
            this.goodsTypes = new ArrayList<GoodsTypeBean>();
        }

        /**
         * Keeps the caller's list itself, not a copy, and redraws at once.
         */
        public void setGoodsTypes(List<GoodsTypeBean> goodsTypes) {
            this.goodsTypes = goodsTypes;
            notifyDataSetChanged();
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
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
            GoodsTypeViewHolder holder = null;
            // A new row is inflated, and its TextView cached in a holder tag, only when
            // convertView is null. Otherwise the cached holder is reused.
            if (convertView == null) {
                holder = new GoodsTypeViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.wc_product_series_item_layout, null);

                holder.name = (TextView) convertView.findViewById(R.id.name);

                convertView.setTag(holder);
            } else {
                holder = (GoodsTypeViewHolder) convertView.getTag();
            }

            GoodsTypeBean goodsType = goodsTypes.get(position);
            if(!TextUtils.isEmpty(goodsType.getName())){
                holder.name.setText(goodsType.getName());
            }

            // Both branches set the same background, so only the text color marks the selected
            // type: orange when selected, font_color_D otherwise.
            if (selectedPosition == position) {
                convertView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
                holder.name.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            } else {
                convertView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
                holder.name.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }

            return convertView;
        }

        class GoodsTypeViewHolder {
            TextView name;
        }
    }

    /**
     * Right-pane adapter over ChooseBean rows. Each row shows the stock's name, unit price,
     * current pick count and stock size. Its buttons change the pick count stored on the StockBean
     * itself.
     */
    public class ChooseAdapter extends BaseAdapter {

        private Context context;

        private List<ChooseBean> chooseBeans;

        public ChooseAdapter(Context context) {
            this.context = context;
            chooseBeans = new ArrayList<ChooseBean>();
        }

        /**
         * Holds the list by reference. The same list object also sits on a GoodsTypeBean, so
         * counts changed here persist when switching types.
         */
        public void setChooseBeans4(List<ChooseBean> chooseBeans) {
            this.chooseBeans = chooseBeans;
            notifyDataSetChanged();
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
            ChooseViewHolder holder = null;
            if (convertView == null) {
                holder = new ChooseViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.wc_product_detail_item_layout, null);

                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.originalPrice = (TextView) convertView.findViewById(R.id.original_price);
                holder.chooseNumber = (TextView) convertView.findViewById(R.id.choose_number);
                holder.stockSize = (TextView) convertView.findViewById(R.id.stock_size);
                holder.minusButton = (ImageView) convertView.findViewById(R.id.minus_button);
                holder.plusButton = (ImageView) convertView.findViewById(R.id.plus_button);
                holder.photo =  (RoundCornerImageView) convertView.findViewById(R.id.photo_url);
                convertView.setTag(holder);
            } else {
                holder = (ChooseViewHolder) convertView.getTag();
            }

            // The row's bean is final so the click listeners below can capture it. The listeners
            // are replaced on every getView call, so a recycled row always acts on its current
            // bean.
            final ChooseBean chooseBean = chooseBeans.get(position);
            holder.name.setText(chooseBean.getStockBean().getGoodsname());
            holder.originalPrice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(chooseBean.getStockBean().getUnitprice())));
            holder.chooseNumber.setText(String.valueOf(chooseBean.getStockBean().getChooseCount()));
            holder.stockSize.setText(ResourceUtil.getStringById(R.string.stock_hint,chooseBean.getStockBean().getSize()));
            // Photos is a comma-separated string, and only the first entry is loaded. The length
            // check matters: "," splits to an empty array because trailing empty strings are
            // dropped, so it falls back to the no-image drawable, as an empty string does.
            String photos = chooseBean.getStockBean().getPhotos();
            String[] imgs = null;
            if(!TextUtils.isEmpty(photos)){
                imgs = photos.split(",");
            }
            if(imgs != null && imgs.length > 0){
                x.image().bind(holder.photo, imgs[0], SingleBitmapUtils.getSingleOptions(getActivity()));
            } else {
                holder.photo.setImageResource(com.zenralia.phone.R.drawable.wc_no_image_hint);
            }

            holder.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Minus does nothing at zero, so the count never goes below zero. The host
                    // activity must be a ChooseProductFragmentActivity, or the casts below throw.
                    if(chooseBean.getStockBean().getChooseCount() == 0){
                        return;
                    }
                    int chooseCount = chooseBean.getStockBean().getChooseCount();
                    chooseCount--;
                    chooseBean.getStockBean().setChooseCount(chooseCount);

                    // At zero the bean is removed from the host's chosen collection, otherwise it
                    // is added to it. Then one entry for the bean is removed from the selected
                    // collection, and the count text shows that collection's size.
                    if(chooseCount==0){
                        ((ChooseProductFragmentActivity) getActivity()).getChosenBeans().remove(chooseBean);
                    } else {
                        ((ChooseProductFragmentActivity) getActivity()).getChosenBeans().add(chooseBean);
                    }

                    ((ChooseProductFragmentActivity) getActivity()).getSelectedBeans().remove(chooseBean);
                    ((ChooseProductFragmentActivity) getActivity()).getCountText().setText(String.valueOf(((ChooseProductFragmentActivity) getActivity()).getSelectedBeans().size()));

                    // The total is rebuilt from scratch over the selected collection rather than
                    // adjusted by one price. Inside the loop the name chooseBean means the loop
                    // entry, not the row's bean. Each entry adds its price once, so entries A, A,
                    // B priced 2.5, 2.5 and 4 give 9.0. Card items use their CardItemBean price.
                    float totalMoney = 0;
                    for (ChooseBean chooseBean : ((ChooseProductFragmentActivity) getActivity()).getSelectedBeans()) {
                        if (chooseBean.isStockBean()) {
                            totalMoney += Float.valueOf(chooseBean.getStockBean().getUnitprice());
                        } else {
                            totalMoney += Float.valueOf(chooseBean.getCardItemBean().getUnitprice());
                        }
                    }
                    ((ChooseProductFragmentActivity) getActivity()).getMoneyText().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalMoney)));
                    // Redraws the rows so the new count shows, then posts 1002 on the default bus.
                    // This fragment's own handler ignores that id.
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new EventBusBean(1002));
                }
            });

            holder.plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each press adds one to the count and one entry for the bean to both the
                    // selected and chosen collections of the host activity. No upper limit is
                    // checked in this code.
                    int chooseCount = chooseBean.getStockBean().getChooseCount();
                    chooseCount++;
                    chooseBean.getStockBean().setChooseCount(chooseCount);
                    ((ChooseProductFragmentActivity) getActivity()).getSelectedBeans().add(chooseBean);
                    ((ChooseProductFragmentActivity) getActivity()).getChosenBeans().add(chooseBean);

                    ((ChooseProductFragmentActivity) getActivity()).getCountText().setText(String.valueOf(((ChooseProductFragmentActivity) getActivity()).getSelectedBeans().size()));

                    // The same full recount as for minus, so after either button the count and
                    // money texts both follow the selected collection.
                    float totalMoney = 0;
                    for (ChooseBean chooseBean : ((ChooseProductFragmentActivity) getActivity()).getSelectedBeans()) {
                        if (chooseBean.isStockBean()) {
                            totalMoney += Float.valueOf(chooseBean.getStockBean().getUnitprice());
                        } else {
                            totalMoney += Float.valueOf(chooseBean.getCardItemBean().getUnitprice());
                        }
                    }
                    ((ChooseProductFragmentActivity) getActivity()).getMoneyText().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalMoney)));

                    notifyDataSetChanged();
                    EventBus.getDefault().post(new EventBusBean(1002));
                }
            });

            return convertView;
        }

        /**
         * Caches the row's subviews so getView looks them up only once per inflated row.
         */
        class ChooseViewHolder {
            TextView name;
            TextView originalPrice;
            ImageView minusButton;
            ImageView plusButton;
            TextView chooseNumber;
            TextView stockSize;
            RoundCornerImageView photo;
        }

    }
}
