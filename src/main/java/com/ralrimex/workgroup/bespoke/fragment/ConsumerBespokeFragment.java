/*
 * Shows one customer's bespoking records in a pull-to-refresh list. The fragment reads the store
 * and customer from its arguments and the company from PersonInfoManager in initDataWhenOnCreate.
 * onActivityCreated builds the views and posts the first load, and later loads come from
 * swipe-to-refresh or a "refresh_besoke_list" string posted on EventBus. Each load fills the inner
 * adapter, which draws a hint row at position 0, a column header at position 1 and one record per
 * row from position 2 on. The EventBus registration made in initDataWhenOnCreate is released in
 * onDestroy, so the two calls must stay paired.
 */
package com.ralrimex.workgroup.bespoke.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ConsumerBespokeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private  View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private ConsumerBespokeAdapter adapter;

    /**
     * Becomes true only after initViews has run, so loadBespokeList can skip calls that arrive
     * before adapter and swipeLayout exist, such as an early EventBus message or a first launch.
     */
    private boolean loaded;
    private CompanyBean companyBean;
    private StoreBean storeBean;
    private CustomerBean customerBean;


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

        // The arguments Bundle is used without a null check, so the fragment must be created with
        // arguments carrying "store_bean" and "customer_bean".
        Bundle bundle = getArguments();

        // Registering here and unregistering in onDestroy keeps the bus from delivering
        // onEventMainThread to a fragment that has been destroyed.
        EventBus.getDefault().register(this);

        storeBean = (StoreBean) bundle.getSerializable("store_bean");
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        customerBean = (CustomerBean) bundle.getSerializable("customer_bean");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.wc_bespoke_for_boss_fragment_layout,container,false);
        // The top padding equals getTopBarHeight(), so the list starts below the top bar.
        rootView.setPadding(0,getTopBarHeight(),0,0);


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // On first launch this returns before loaded is set and before initViews, so every later
        // loadBespokeList call returns at once and the views stay unwired.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }

        loaded = true;

        initViews();

        // The first load runs through x.task() 100 ms later, not inline; loaded is already true by
        // then, so the guard in loadBespokeList lets it through.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBespokeList();
            }
        },100);


    }

    public void initViews(){
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);

        int color = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange);

        swipeLayout.setColorSchemeColors(color);
        // The fragment is its own refresh listener, so a pull gesture runs onRefresh and then
        // loadBespokeList.
        swipeLayout.setOnRefreshListener(this);

        recyclerView.setHasFixedSize(true);
        // 设置布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new ConsumerBespokeAdapter(getActivity());
        recyclerView.setAdapter(adapter);

    }




    /**
     * Requests the customer's records and hands them to the adapter. It does nothing until
     * onActivityCreated has set loaded, and the spinner is stopped on every path that gets past
     * that guard.
     */
    private void loadBespokeList(){

        if(!loaded){
            return;
        }

        // With no customer there is nothing to query, so only the spinner is stopped and the list
        // keeps its current rows.
        if(customerBean != null) {

            // The query takes the company cid plus the customer's sid and username, with null and
            // true as the last two plain arguments. The request is passed to addHttpHandler.
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectBespokingByConsumer(
                    companyBean.getCid(),
                    customerBean.getSid(),
                    customerBean.getUsername(),
                    null,
                    true,
                    new IInterFace.BespokingLisenter() {
                        @Override
                        public void getResult(List<BespokingBean> mList) {

                            // A null result is treated as an empty list, so the adapter still
                            // shows its two fixed rows and getItemCount never dereferences null.
                            if (mList == null) {

                                mList = new ArrayList<>();

                            }

                            adapter.setBespokeList(mList);
                            swipeLayout.setRefreshing(false);
                        }
                    }
            ));
        }else{
            swipeLayout.setRefreshing(false);
        }


    }

    @Override
    public void onRefresh() {

        loadBespokeList();

    }



    /**
     * Maps a flat list onto rows with two fixed leading rows: view type 0 is the hint, 1 is the
     * column header and 2 is a record. Positions are shifted by 2 when indexing bespokeList.
     */
    private class ConsumerBespokeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * Starts as an empty list, so before the first result getItemCount returns 2 and only the
         * hint and header rows are drawn.
         */
        private List<BespokingBean> bespokeList = new ArrayList<>();

        public ConsumerBespokeAdapter(Context context){


        }

        public void setBespokeList(List<BespokingBean> mList){
            // The list reference is kept as given rather than copied, and notifyDataSetChanged
            // rebinds every row, including the hint row.
            bespokeList = mList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Two fixed rows plus one per record; for example, 3 records give 5 rows.
            return bespokeList.size() + 2;
        }

        /**
         * Returns null for the two fixed rows and the record at position - 2 otherwise, so
         * position 2 maps to index 0.
         */
        private BespokingBean getItem(int position){

            if(getItemViewType(position) == 0){
                return null;
            }else if(getItemViewType(position) == 1){

                return null;

            }else{

                return bespokeList.get(position - 2);

            }


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            if(viewType == 0){
                // Each view type inflates its own layout, and the holder class chosen here is what
                // onBindViewHolder later tests with instanceof.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_bespoke_for_boss_fragment_hint_layout, null);
                return new ConsumerHintViewHolder(view);

            }else if(viewType == 1){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_bespoke_for_boss_fragment_head_layout, null);
                return new ConsumerHeadViewHolder(view);

            }else{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_person_bespoke_fragment_item_layout, null);
                return new ConsumerItemViewHolder(view);
            }


        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Binding branches on the holder's class rather than on position; the class was fixed
            // in onCreateViewHolder from getItemViewType.
            if(holder instanceof ConsumerHintViewHolder){
                ConsumerHintViewHolder viewHolder = (ConsumerHintViewHolder)holder;

                // When there is no customer, only the fixed suffix is shown. The text goes through
                // Html.fromHtml, so any markup in the customer name is rendered as markup.
                String text = (customerBean != null ? customerBean.getName() : "") + "的预约记录";

                viewHolder.hintTextView.setText(Html.fromHtml(text));
                // This screen uses only the first hint line; the second is hidden.
                viewHolder.hintTextView1.setVisibility(View.GONE);

            }else if(holder instanceof ConsumerHeadViewHolder){
                ConsumerHeadViewHolder viewHolder = (ConsumerHeadViewHolder)holder;

                // The first column label is a literal, while the other two come from string
                // resources.
                viewHolder.column1Text.setText("美容师");
                viewHolder.column2Text.setText(ResourceUtil.getStringById(R.string.project));
                viewHolder.column3Text.setText(ResourceUtil.getStringById(R.string.service_start_stop));


            }else if(holder instanceof ConsumerItemViewHolder){
                ConsumerItemViewHolder viewHolder = (ConsumerItemViewHolder)holder;

                // Not null here, because item holders are created only for view type 2, that is,
                // position 2 or later.
                final BespokingBean bespoking = getItem(position);


                viewHolder.nameText.setText(bespoking.getBeauticianname());

                // A new listener is set on each bind, so a recycled row opens the member detail
                // for the beautician of the record it now shows.
                viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        NavigateUtil.startMemberDetailActivity(getActivity(),bespoking.getBeautician());
                    }
                });

                // "1" and "0" each get a bracketed label and any other value clears the text, so a
                // recycled view never keeps an earlier row's label.
                if("1".equals(bespoking.getIsbespoke())){

                    viewHolder.bespokeStateText.setText("("+ResourceUtil.getStringById(R.string.business_fact_in_business_bespeak_bespeak)+")");

                }else if("0".equals(bespoking.getIsbespoke())){
                    viewHolder.bespokeStateText.setText("("+ResourceUtil.getStringById(R.string.business_fact_in_business_bespeak_to_store)+")");

                }else{

                    viewHolder.bespokeStateText.setText("");
                }

                viewHolder.itemText.setText(bespoking.getItemsname());
                // Record rows here carry no second state text, so it is hidden.
                viewHolder.itemStateText.setVisibility(View.GONE);

                // Progress "0" and "1" change nothing; only "2" picks a different text and color
                // in the branch below.
                if("0".equals(bespoking.getProgress())){//未开始

                }
                if("1".equals(bespoking.getProgress())){//服务中

                }
                // "2" gives the finished text in colour D, and any other value, including null,
                // gives the other text in orange. Both text and color are set every time, so
                // recycled rows never keep stale values.
                if("2".equals(bespoking.getProgress())){//服务完成

                    viewHolder.stateText.setText(ResourceUtil.getStringById(R.string.business_fact_service_state_1));
                    viewHolder.stateText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else{

                    viewHolder.stateText.setText(ResourceUtil.getStringById(R.string.business_fact_service_state_0));
                    viewHolder.stateText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }

                // Start and end share the record's single date and differ only in stime and etime.
                viewHolder.startTimeText.setText(bespoking.getDate() + " "+bespoking.getStime());
                viewHolder.endTimeText.setText(bespoking.getDate() + " "+bespoking.getEtime());



            }

        }

        @Override
        public int getItemViewType(int position) {

            // Only positions 0 and 1 get their own types; every later position is type 2.
            if( position == 0){

                return 0;

            }else if(position == 1){

                return 1;

            }else{

                return 2;
            }

        }


        /**
         * Text colors are set once when the holder is created; only the contents change on each
         * bind.
         */
        class ConsumerItemViewHolder extends RecyclerView.ViewHolder{


            TextView nameText;
            TextView bespokeStateText;
            TextView itemText;
            TextView itemStateText;
            TextView stateText;
            TextView startTimeText;
            TextView endTimeText;

            public ConsumerItemViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.nursing_item_data1);
                bespokeStateText = (TextView) itemView.findViewById(R.id.item_data1_state);

                itemText = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                itemStateText = (TextView) itemView.findViewById(R.id.item_data2_state);

                stateText = (TextView) itemView.findViewById(R.id.nursing_item_data3);

                startTimeText = (TextView) itemView.findViewById(R.id.time_item_data1);
                endTimeText = (TextView) itemView.findViewById(R.id.time_item_data2);

                nameText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                bespokeStateText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

                itemText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                itemStateText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

                startTimeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                endTimeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

            }

        }

        /**
         * The header layout has four columns, and the fourth column with its divider line3 is
         * hidden, leaving three.
         */
        class ConsumerHeadViewHolder extends RecyclerView.ViewHolder{
            TextView column1Text;
            TextView column2Text;
            TextView column3Text;
            TextView column4Text;
            public ConsumerHeadViewHolder(View itemView) {
                super(itemView);

                column1Text = (TextView) itemView.findViewById(R.id.nursing_item_data1);
                column2Text = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                column3Text = (TextView) itemView.findViewById(R.id.nursing_item_data3);
                column4Text = (TextView) itemView.findViewById(R.id.nursing_item_data4);

                column4Text.setVisibility(View.GONE);
                itemView.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);

            }
        }

        /**
         * hintTextView2 is looked up but never bound in this fragment.
         */
        class ConsumerHintViewHolder extends RecyclerView.ViewHolder{
            TextView hintTextView;
            TextView hintTextView1;
            TextView hintTextView2;

            public ConsumerHintViewHolder(View itemView) {
                super(itemView);
                hintTextView = (TextView) itemView.findViewById(R.id.head_hint_textview);
                hintTextView1 = (TextView) itemView.findViewById(R.id.head_hint_textview_1);
                hintTextView2 = (TextView) itemView.findViewById(R.id.head_hint_textview_2);

            }
        }
    }

    /**
     * EventBus calls this by its method name on the main thread for every String posted. Only the
     * exact "refresh_besoke_list" message reloads the list, and loadBespokeList still returns
     * early if loaded is false.
     */
    public void onEventMainThread(String message){
        if("refresh_besoke_list".equals(message)){
            loadBespokeList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }
}
