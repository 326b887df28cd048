/*
 * Lists the goods that were bought with one used red bag, each with its first photo, name,
 * description, price, a used label and a modification time. The red-bag record comes from the
 * "RedBagsExpenceBean" argument, and its sid and rbgcid select the goods in a single request.
 * onActivityCreated calls initViews before loadGoods because the response callback writes into the
 * adapter that initViews creates. The inner GoodsAdapter holds the list and binds each row through
 * GoodsViewHolder.
 */
package com.ralrimex.workgroup.redbag.fragment;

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

//红包已使用商品列表Fragment
public class RedBagUsedGoodsListFragment extends BaseFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private GoodsAdapter adapter;
    private RedBagsUsedBean redBagsUsedBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Without this argument an empty bean is used, so getSid and getRbgcid still have a target
        // when the query is built.
        redBagsUsedBean = (RedBagsUsedBean) getArguments().getSerializable("RedBagsExpenceBean");
        if (redBagsUsedBean == null){
            redBagsUsedBean = new RedBagsUsedBean();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch neither the list nor the request is set up.
        if (BaseApplication.getInstance().isFirstLaunch())
            return;
        initViews();
        loadGoods();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_red_bag_used_goods_list_frament_layout, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        // Tells RecyclerView that changes to the adapter's contents do not change the list view's
        // own size.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list, so getItemCount works before any response
        // arrives.
        adapter = new GoodsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void loadGoods(){
        // Only sid and rbgcid come from the bean. The returned request handle is passed to the
        // base fragment's addHttpHandler.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRbGoods(null, redBagsUsedBean.getSid(), redBagsUsedBean.getRbgcid(),
                false, new IInterFace.ISelectRbGoodsLisenter() {
                    @Override
                    public void getResult(List<RedbagGoodsDetailBeans> rbGoods) {
                        // A null or empty result leaves the adapter's current list, initially
                        // empty, in place.
                        if (rbGoods != null && rbGoods.size() > 0) {
                            adapter.setGoods(rbGoods);
                        }
                    }
                }));
    }

    private class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<RedbagGoodsDetailBeans> goods;

        public GoodsAdapter(Context context) {
            this.context = context;
            goods = new ArrayList<>();
        }

        /**
         * Keeps the given list itself, not a copy, and redraws every row. loadGoods only passes a
         * non-null, non-empty list, and getItemCount relies on that.
         */
        public void setGoods(List<RedbagGoodsDetailBeans> goods) {
            this.goods = goods;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return goods.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only ever returns a GoodsViewHolder, so this check always passes
            // and guards the cast.
            if (holder instanceof GoodsViewHolder) {
                GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
                final RedbagGoodsDetailBeans goodsBean = goods.get(position);
                String[] photoStrs = null;
                // photos holds comma-separated addresses and only the first is shown, e.g.
                // "a.jpg,b.jpg" shows a.jpg. With no photos the loader is still called with the
                // same options.
                String photoStr = goodsBean.getPhotos();
                if (!TextUtils.isEmpty(photoStr)) {
                    photoStrs = photoStr.split(",");
                }
                if (photoStrs != null && photoStrs.length > 0) {
                    x.image().bind(goodsViewHolder.goodPhoto, photoStrs[0], SingleBitmapUtils.getSingleOptions(getActivity()));
                } else {
                    x.image().bind(goodsViewHolder.goodPhoto, "", SingleBitmapUtils.getSingleOptions(getActivity()));

                }

                goodsViewHolder.goodsName.setText(goodsBean.getName());
                goodsViewHolder.goodsIntroduce.setText(goodsBean.getDescription());
                if (TextUtils.isEmpty(goodsBean.getUnitprice())) {//如果商品价格为空,默认为0
                    goodsBean.setUnitprice("0");
                }
                // The price goes through NumberUtil.numBerUnit into the RMB_unit resource. The "0"
                // default above is written into the bean itself, not only shown.
                goodsViewHolder.goodsPrice.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(goodsBean.getUnitprice())));

                goodsViewHolder.usedLabel.setText(ResourceUtil.getStringById(R.string.yi_di_yong));

                // Reformats modifytime from a pattern with milliseconds to one without, e.g. a
                // value ending in ":05.123" shows ":05".
                String time = DateUtil.changeDateFormat(goodsBean.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss");
                goodsViewHolder.timeText.setText(time);
                goodsViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_red_bag_used_goods_list_item_layout, null);
            return new GoodsViewHolder(view);
        }

        /**
         * Holds the seven views of one item. Two of the ids come from a different R class than the
         * others.
         */
        class GoodsViewHolder extends RecyclerView.ViewHolder {
            LinearLayout itemLayout;
            ImageView goodPhoto;
            TextView goodsName;
            TextView goodsIntroduce;
            TextView goodsPrice;
            TextView usedLabel;
            TextView timeText;

            public GoodsViewHolder(View view) {
                super(view);
                itemLayout = (LinearLayout) view.findViewById(com.zenralia.phone.R.id.layout);
                goodPhoto = (ImageView) view.findViewById(R.id.good_photo);
                goodsName = (TextView) view.findViewById(R.id.goods_name);
                goodsIntroduce = (TextView) view.findViewById(R.id.goods_intrduce);
                goodsPrice = (TextView) view.findViewById(R.id.goods_price);
                usedLabel = (TextView) view.findViewById(R.id.yi_di_yong);
                timeText = (TextView) view.findViewById(com.zenralia.phone.R.id.time);
            }
        }
    }
}
