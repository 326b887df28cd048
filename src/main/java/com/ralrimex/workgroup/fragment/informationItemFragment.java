/*
 * Lists InformationBean rows read from the local xUtils database and reloads them on
 * swipe-to-refresh or when an EventBusBean with id 110 is posted. onCreateView and setupViews
 * build the RecyclerView, the adapter and the SwipeRefreshLayout. lazyLoad starts loadData once
 * the fragment is visible and not yet loaded. loadData runs a query chosen by type, swaps the
 * result into InformationAdapter and ends the loading and refreshing states. Each bound row turns
 * the bean's send and end times into an age and a remaining-validity text, and fills place,
 * rating, price and deposit, with fallbacks for empty values.
 */
package com.ralrimex.workgroup.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.InformationBean;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.x;

public class informationItemFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private SwipeRefreshLayout swipeLayout;
    private InformationAdapter adapter;
    private TextView hintText;
    /**
     * Chooses the query in loadData: 0 filters by sendplace and any other value filters by the
     * type column. It also decides in lazyLoad whether the load is delayed.
     */
    private int type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.wc_normal_recycleview_swiperefresh_fragment_layout,null);
        recyclerView= (RecyclerView) rootView.findViewById(R.id.recyclerView);
        loadingLayout= (LinearLayout) rootView.findViewById(R.id.loading_layout);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the fragment returns before setupViews and before registering with
        // EventBus.
        if (BaseApplication.getInstance().isFirstLaunch())return;
        ViewUtil.show(loadingLayout);
        ViewUtil.hide(recyclerView);
        // setupViews must run before registration, because an incoming event calls loadData, which
        // uses the adapter and swipeLayout created there.
        setupViews();
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onActivityCreated, so a destroyed view no longer
        // receives reload events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void setupViews(){
        adapter=new InformationAdapter();
        swipeLayout= (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected boolean lazyLoad() {
        // Returns false while the fragment is not visible. When visible it returns true, but it
        // starts a load only while the inherited isLoaded flag is false.
        if(!isVisible)return false;
        if (!isLoaded){
            if (type==0){
                loadData();
            }else {
                // For a non-zero type the load is posted through the xUtils task controller with a
                // 100 ms delay instead of running inline.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                },100);
            }
        }
        return true;
    }

    private void loadData(){
        try {
            List<InformationBean> list;
            //加载信息
            if (type==0){
                // Type 0 loads rows whose sendplace is "长沙"; other types load rows whose type
                // column equals type. Both queries sort by sendtime with xUtils' descending flag
                // set to true.
                list=BaseApplication.getInstance().getDbManager().selector(InformationBean.class).where("sendplace","=","长沙").orderBy("sendtime",true).findAll();
            }else {
                list=BaseApplication.getInstance().getDbManager().selector(InformationBean.class).where("type","=",type).orderBy("sendtime",true).findAll();
            }
            // A null or empty result shows the hint and leaves the adapter with its previous list;
            // otherwise the new list replaces it.
            if (!(list==null)&&list.size()!=0){
                ViewUtil.hide(hintText);
                adapter.setData(list);
            }else {
                ViewUtil.show(hintText);
            }
            // In both cases the list is shown and the loading layout hidden, and
            // setRefreshing(false) also ends any pull-to-refresh started through onRefresh.
            ViewUtil.show(recyclerView);
            ViewUtil.hide(loadingLayout);
            //停止刷新
            swipeLayout.setRefreshing(false);
        } catch (DbException e) {
            // On DbException only the stack trace is printed. The visibility changes and
            // setRefreshing(false) above are skipped, so the loading and refreshing states stay as
            // they were.
            e.printStackTrace();
        }
    }


    /**
     * Holds the views of one information row, looked up once for each inflated item.
     */
    class InformationViewHolder extends RecyclerView.ViewHolder{

        private ImageView photo;//发布人物头像
        private TextView timeText;//发布时间
        private TextView localText;//发布区域
        private RatingBar ratingBar;//评分条
        private View peopleLayout;
        private TextView peopleName;
        private TextView contentText;//内容
        private TextView connectText;//联系人
        private TextView returnPayText;//佣金
        private TextView bailText;//押金
        private View collectLayout;//收藏功能
        private View shareLayout;//分享功能
        private View helpLayout;
        private View friendLayout;
        private TextView titleText;//标题

        public InformationViewHolder(View itemView) {
            super(itemView);
            photo=(ImageView) itemView.findViewById(R.id.send_people_photo);
            timeText=(TextView) itemView.findViewById(R.id.send_time_text);
            localText=(TextView) itemView.findViewById(R.id.send_local_text);
            ratingBar=(RatingBar) itemView.findViewById(R.id.send_ratingbar);
            peopleLayout=itemView.findViewById(R.id.send_people_layout);
            peopleName=(TextView) itemView.findViewById(R.id.send_people_name);
            contentText=(TextView) itemView.findViewById(R.id.content_text);
            connectText=(TextView) itemView.findViewById(R.id.topeople_text);
            returnPayText=(TextView) itemView.findViewById(R.id.return_pay);
            bailText=(TextView) itemView.findViewById(R.id.boil_text);
            collectLayout= itemView.findViewById(R.id.collect_layout);
            shareLayout=itemView.findViewById(R.id.share_layout);
            helpLayout=itemView.findViewById(R.id.help_layout);
            friendLayout=itemView.findViewById(R.id.friend_layout);
            titleText=(TextView) itemView.findViewById(R.id.title_text);
        }
    }

    class InformationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * Starts empty, so getItemCount is 0 before the first query. setData keeps the caller's
         * list reference and redraws every row.
         */
        private List<InformationBean> items=new ArrayList<>();
        //设置数据
        public void setData(List<InformationBean> items){
            this.items=items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_information_recycle_item_layout,null);
            RecyclerView.ViewHolder viewHolder=new InformationViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof InformationViewHolder){
                InformationViewHolder viewHolder= (InformationViewHolder) holder;
                InformationBean bean=items.get(position);
                //发布时间
                long sendTime=Long.valueOf(bean.getSendtime());
                long endTime=Long.valueOf(bean.getEndtime());
                String beforeTime=DateUtil.getTimeBefore(sendTime);
                // The sign of getTimeLast picks the suffix: negative gives "已过期", zero keeps
                // "有效期今天", and a positive count such as 3 gives "有效期剩3天".
                long earlyTime=DateUtil.getTimeLast(endTime);
                String earlyStr="有效期今天";
                if (earlyTime<0){
                    earlyStr="已过期";
                }else if (earlyTime>0){
                    earlyStr="有效期剩"+earlyTime+"天";
                }
                viewHolder.timeText.setText(beforeTime+"发布，"+earlyStr);
                //发布区域(无则为长沙)
                if (!TextUtils.isEmpty(bean.getSendplace())){
                    viewHolder.localText.setText("发布区域："+bean.getSendplace());
                }else {
                    viewHolder.localText.setText("发布区域："+"长沙");
                }
                //评分条(无为0)
                if (!TextUtils.isEmpty(bean.getSendrating())){
                    Float rating=Float.valueOf(bean.getSendrating());
                    viewHolder.ratingBar.setRating(rating);
                }else {
                    viewHolder.ratingBar.setRating(0);
                }
                //头像
                LoadPhotoManager.getInstance().displayPhotoWithFallback(viewHolder.photo, MainApplication.getInstance().getPhotoUrl(),null);
                //发布人
                viewHolder.peopleName.setText(bean.getSendpeoplename());
                //名字布局
                viewHolder.peopleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                //内容
                viewHolder.contentText.setText(bean.getContenttext());
                //标题
                viewHolder.titleText.setText(bean.getTitle());
                //联系人
                viewHolder.connectText.setText(bean.getConnectto());
                //佣金
                if (bean.isFacetalk()){
                    viewHolder.returnPayText.setText("￥" + bean.getReturnpay() + "+面谈");
                }else {
                    viewHolder.returnPayText.setText("￥" + bean.getReturnpay());
                }
                //押金
                viewHolder.bailText.setText("￥"+bean.getBail());
                //收藏按钮
                viewHolder.collectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                //分享功能
                viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                viewHolder.helpLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                viewHolder.friendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }


    /**
     * With an Object parameter, EventBus calls this on the main thread for every posted event.
     * Only an EventBusBean whose id is 110 triggers a reload; all other events are ignored.
     */
    public void onEventMainThread(Object object) {
        boolean isRefresh = false;
        if (object instanceof EventBusBean) {
            //重新加载
            int id = ((EventBusBean) object).getId();
            if (id == 110) {
                isRefresh = true;
            }
        }
        if (isRefresh) {
            loadData();
        }
    }


    @Override
    public void onRefresh() {
        // A pull-to-refresh reruns the same query, and loadData stops the spinner once the query
        // succeeds.
        loadData();
    }



}
