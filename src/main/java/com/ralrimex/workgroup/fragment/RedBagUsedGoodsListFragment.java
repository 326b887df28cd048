/*
 * Lists the goods that a used red bag was spent on. initDataWhenOnCreate reads a RedBagsUsedBean
 * from the fragment arguments, and onCreateView inflates the root view. onActivityCreated builds
 * the RecyclerView with an empty adapter and then requests the goods by the bean's sid and rbgcid.
 * The request callback hands a non-empty result to the adapter, which replaces its list and
 * redraws. Each row shows the first photo, name, description, formatted unit price, a used label
 * and the modification time without milliseconds.
 */
package com.ralrimex.workgroup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedBean;
import com.ralrimex.workgroup.redbag.beans.RedbagGoodsDetailBeans;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class RedBagUsedGoodsListFragment extends BaseFragment{

    private View rootView;
    private LinearLayout loadingLayout;
    /**
     * After initDataWhenOnCreate this field is never null, because a missing argument is replaced
     * by an empty bean.
     */
    private RedBagsUsedBean usedBean;
    private RecyclerView recyclerView;
    private GoodsAdapter adapter;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle, since getArguments() is
        // dereferenced directly; the bean is read under the key "RedBagsExpenceBean".
        usedBean= (RedBagsUsedBean) getArguments().getSerializable("RedBagsExpenceBean");
        if(usedBean==null){
            usedBean=new RedBagsUsedBean();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns early, so the list is never built and no goods
        // request is sent.
        if(BaseApplication.getInstance().isFirstLaunch()){return;}

        if(BaseApplication.getInstance().isFirstLaunch()){return;}
        // initRecyclerView must run before loadGoods, so that the adapter exists when the request
        // callback calls setData.
        initRecyclerView();
        loadGoods();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.wc_red_bag_used_goods_list_frament_layout,null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    private void initRecyclerView() {
        recyclerView=rootView.findViewById(R.id.recyclerView);
        loadingLayout=rootView.findViewById(R.id.loading_layout);
        // setHasFixedSize tells RecyclerView that changes to the items do not change the size of
        // the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        // A default LinearLayoutManager gives a vertical list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list, so getItemCount is 0 until the goods arrive.
        adapter=new GoodsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void loadGoods() {
        // The returned handler is registered through addHttpHandler. The first argument null and
        // the false flag are passed as they stand, together with the bean's sid and rbgcid.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRbGoods(null,
                usedBean.getSid(), usedBean.getRbgcid(),
                false, new IInterFace.ISelectRbGoodsLisenter() {
                    @Override
                    public void getResult(List<RedbagGoodsDetailBeans> beans) {
                        // A null or empty result is ignored, so whatever the adapter already shows
                        // stays in place.
                        if(beans!=null&&beans.size()>0){
                            adapter.setData(beans);
                        }
                    }
                }));
    }

    private class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private Context context;
        /**
         * Starts as an empty list and is replaced wholesale by setData.
         */
        private List<RedbagGoodsDetailBeans> goods;

        public GoodsAdapter(Context context){
            this.context=context;
            goods=new ArrayList<>();
        }

        /**
         * Stores the caller's list reference itself rather than a copy, then redraws every row
         * with notifyDataSetChanged.
         */
        public void setData(List<RedbagGoodsDetailBeans> goods){
            this.goods=goods;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return goods.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof GoodsViewHolder){
                GoodsViewHolder viewHolder= (GoodsViewHolder) holder;
                RedbagGoodsDetailBeans bean=goods.get(position);

                // photos is a comma-separated string, and only the first entry is shown:
                // "a.jpg,b.jpg" binds "a.jpg". The string "," splits into an empty array, because
                // split drops trailing empty strings, which is why the length is checked.
                String[] photos = null;
                String string = bean.getPhotos();

                if(!TextUtils.isEmpty(string)){
                    photos = string.split(",");
                }

                if(photos!=null&&photos.length>0){
                    x.image().bind(viewHolder.photo,photos[0], SingleBitmapUtils.getSingleOptions(getActivity()));
                }else{
                    // Without any photo, an empty address is bound, so the view shows whatever the
                    // shared options give for that.
                    x.image().bind(viewHolder.photo,"", SingleBitmapUtils.getSingleOptions(getActivity()));
                }
                viewHolder.name.setText(bean.getName());
                viewHolder.introduce.setText(bean.getDescription());
                // An empty or null unit price is written back to the bean as "0", so the formatter
                // always receives a number string; for example "" becomes "0".
                if(TextUtils.isEmpty(bean.getUnitprice())){
                    bean.setUnitprice("0");
                }
                // The price is formatted by NumberUtil.numBerUnit and then inserted into the
                // RMB_unit_s string resource.
                viewHolder.price.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getUnitprice())));
                viewHolder.usedLabel.setText(ResourceUtil.getStringById(R.string.yi_di_yong));
                // modifytime is parsed with a millisecond pattern and re-emitted at seconds
                // precision, dropping the ".SSS" part.
                viewHolder.time.setText(DateUtil.changeDateFormat(bean.getModifytime(),"yyyy-MM-dd HH:mm:ss.SSS","yyyy-MM-dd HH:mm:ss"));
                viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item layout is inflated with a null parent, so its root layout_* attributes are
            // not resolved against the RecyclerView.
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_red_bag_used_goods_list_item_layout,null);
            return new GoodsViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Caches the row's views once per inflated item, so that onBindViewHolder only sets their
         * content.
         */
        class GoodsViewHolder extends RecyclerView.ViewHolder{
            ImageView photo;
            TextView name,introduce,price,usedLabel,time;
            LinearLayout layout;
            public GoodsViewHolder(View itemView) {
                super(itemView);
                // The layout and time ids come from com.zenralia.phone.R, while the others come from
                // this module's R. The item layout must define all of them.
                layout=itemView.findViewById(com.zenralia.phone.R.id.layout);
                photo=itemView.findViewById(R.id.good_photo);
                name=itemView.findViewById(R.id.goods_name);
                introduce=itemView.findViewById(R.id.goods_intrduce);
                price=itemView.findViewById(R.id.goods_price);
                usedLabel=itemView.findViewById(R.id.yi_di_yong);
                time=itemView.findViewById(com.zenralia.phone.R.id.time);
            }
        }
    }
}
