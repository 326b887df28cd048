/*
 * Lists a store's bespoking records for a time range chosen in the hosting screen's time picker,
 * with summary counts in a hint row. The fragment takes the store from its arguments and the
 * company and signed-in member from PersonInfoManager. The picker pushes its state through
 * selectTime, which stores the time range and related fields and reloads once the views exist.
 * loadBespokeList sends that range, narrowed to the member's own username when its rid is "4", and
 * the adapter derives bespoke, to-store and "not" totals from the result. The hint row shows those
 * totals and, when clicked, hands the stored picker state back to an activity implementing
 * IHintTextOnClick.
 */
package com.ralrimex.workgroup.bespoke.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.AccountsBespokeBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the consumer screen, this one does not use EventBus. Reloads come from swipe-to-refresh,
 * from selectTime and from onActivityCreated.
 */
public class PersonBespokeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,IBusinessFactListener{


    private  View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private PersonBespokeAdapter adapter;

    /**
     * Set once the views exist; selectTime uses it so that a time chosen earlier is only stored,
     * to be loaded by onActivityCreated.
     */
    private boolean loaded;
    private CompanyBean companyBean;
    private StoreBean storeBean;
    private MemberBean memberBean;


    /**
     * The picker state from the last selectTime call is kept so that the hint row's click listener
     * can return it to the activity unchanged.
     */
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;
    private String startTime;
    private String endTime;
    /**
     * Shown after the member's name in the hint row; it stays null until selectTime runs.
     */
    private String currentTime;
    /**
     * Written both by selectTime and by isSelectMenuItem, and read when the hint row is clicked.
     */
    private String type;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {



        // The arguments must carry "store_bean", because storeBean.getSid() is read in every
        // request.
        Bundle bundle = getArguments();

        storeBean = (StoreBean) bundle.getSerializable("store_bean");
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // memberBean decides the rid filter in loadBespokeList and supplies the name in the hint
        // row.
        memberBean = PersonInfoManager.getInstance().getMemberBean();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.wc_bespoke_for_boss_fragment_layout,container,false);
        rootView.setPadding(0,getTopBarHeight(),0,0);


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // On first launch neither the views nor loaded are set, so later selectTime calls only
        // store their values.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }

        loaded = true;

        initViews();

        // Loads at once with whatever startTime and endTime an earlier selectTime left; if none
        // has run yet, both are still null.
        loadBespokeList();

    }

    public void initViews(){
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);

        int color = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange);

        swipeLayout.setColorSchemeColors(color);
        swipeLayout.setOnRefreshListener(this);

        recyclerView.setHasFixedSize(true);
        // 设置布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new PersonBespokeAdapter(getActivity());
        recyclerView.setAdapter(adapter);

    }




    /**
     * Sends one request and pushes its result into the adapter. It has no loaded guard of its own,
     * so callers must make sure initViews has run, as onActivityCreated and selectTime do.
     */
    private void loadBespokeList(){

        String rid = "";
        String username = "";

        // Only a member whose rid is exactly "4" narrows the query to their own username. For
        // every other rid, both values stay "", which leaves the narrowing out.
        if("4".equals(memberBean.getRid())){

            rid = "4";
            username = memberBean.getUsername();
        }

        // The store sid and the stored time range are sent together, so a reload always reflects
        // the latest selectTime.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAccountsBespoke(
                companyBean.getCid(),
                storeBean.getSid(),
                rid,
                username,
                startTime,
                endTime,
                true,
                new IInterFace.ISelectAccountsBespokeListener() {
                    @Override
                    public void getResult(List<AccountsBespokeBean> mList) {

                        // A null result becomes an empty list, because setBespokeList iterates it
                        // to count and would otherwise throw.
                        if (mList == null) {

                            mList = new ArrayList<>();

                        }

                        adapter.setBespokeList(mList);
                        swipeLayout.setRefreshing(false);
                    }
                }
        ));

    }

    /**
     * Copies every picker field, then reloads only if the views exist. Before that point, the
     * stored range is picked up by the load in onActivityCreated.
     */
    @Override
    public void selectTime(TimePickerBean timePickerBean) {
        this.year = timePickerBean.year;
        this.month = timePickerBean.month;
        this.week = timePickerBean.week;
        this.day = timePickerBean.day;
        this.index = timePickerBean.index;
        this.startTime = timePickerBean.startTime;
        this.endTime = timePickerBean.endTime;
        this.currentTime = timePickerBean.currentTime;
        this.type = timePickerBean.type;

        if(loaded){
            loadBespokeList();
        }

    }

    @Override
    public boolean isSelectMenuItem(String type) {

        // Returns false when the type equals the stored one, and otherwise stores it and returns
        // true. Because the stored type starts as null, the first non-null type always returns
        // true. A null argument throws, since equals is called on it.
        if(type.equals(this.type)){
            return false;//已经选择过
        }else{
            this.type = type;

            return true;
        }


    }


    @Override
    public void onRefresh() {

        loadBespokeList();

    }

    /**
     * Same row layout as the consumer screen: hint at position 0, header at 1 and records from 2.
     * The hint row also shows totals recomputed on each setBespokeList.
     */
    private class PersonBespokeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * Each setBespokeList call resets and recomputes these three totals, so they always
         * describe the current list only.
         */
        private int bespokeCount;
        private int toStoreCount;
        private int notCount;

        private List<AccountsBespokeBean> bespokeList = new ArrayList<>();

        public PersonBespokeAdapter(Context context){


        }

        public void setBespokeList(List<AccountsBespokeBean> mList){
            bespokeList = mList;
            bespokeCount = 0;
            toStoreCount = 0;
            notCount = 0;

            // mList must not be null; loadBespokeList replaces a null result before calling this.
            for (AccountsBespokeBean bean:mList){

                // Values "1","0","1","x" give bespokeCount 2 and toStoreCount 1; "x" is counted in
                // neither.
                if("1".equals(bean.getIsbespoke())){

                    bespokeCount++;

                }else if("0".equals(bean.getIsbespoke())){
                    toStoreCount++;
                }

                // Empty or null notnum values are skipped, and the others are summed; "2" and "3"
                // give 5. A value that is not an integer string makes Integer.valueOf throw
                // NumberFormatException.
                if(!TextUtils.isEmpty(bean.getNotnum())) {
                    notCount += Integer.valueOf(bean.getNotnum());
                }
            }


            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Two fixed rows plus one per record; an empty list still shows the hint and header.
            return bespokeList.size()+2;
        }

        private AccountsBespokeBean getItem(int position){

            if(getItemViewType(position) == 0){
                return null;
            }else if(getItemViewType(position) == 1){

                return null;

            }else{

                // Position 2 maps to index 0.
                return bespokeList.get(position-2);

            }


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            if(viewType == 0){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_bespoke_for_boss_fragment_hint_layout, null);
                return new PersonHintViewHolder(view);

            }else if(viewType == 1){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_bespoke_for_boss_fragment_head_layout, null);
                return new PersonHeadViewHolder(view);

            }else{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_person_bespoke_fragment_item_layout, null);
                return new  PersonItemViewHolder(view);
            }


        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if(holder instanceof PersonHintViewHolder){
                PersonHintViewHolder viewHolder = (PersonHintViewHolder)holder;

                // The member name and currentTime are joined as given; before selectTime, string
                // concatenation turns the null currentTime into "null".
                String text = memberBean.getName() + currentTime;

                int hintColor = Color.parseColor("#FFFF3824");
                // Each total is wrapped in the same font tag and followed by 人. The three strings
                // fill the bespoke_hint1 format in the order bespoke, to-store, not.
                String bespokeStr = "<font color='"+hintColor+"'>" +bespokeCount+"人</font>";
                String toStoreStr = "<font color='"+hintColor+"'>" +toStoreCount+"人</font>";
                String notStr = "<font color='"+hintColor+"'>" +notCount+"人</font>";

                String textHint = ResourceUtil.getStringById(R.string.bespoke_hint1,bespokeStr,toStoreStr,notStr);

                viewHolder.hintTextView.setText(Html.fromHtml(text));
                viewHolder.hintTextView1.setText(Html.fromHtml(textHint));

            }else if(holder instanceof PersonHeadViewHolder){
                PersonHeadViewHolder viewHolder = (PersonHeadViewHolder)holder;

                viewHolder.column1Text.setText(ResourceUtil.getStringById(R.string.consumer));
                viewHolder.column2Text.setText(ResourceUtil.getStringById(R.string.project));
                viewHolder.column3Text.setText(ResourceUtil.getStringById(R.string.service_start_stop));


            }else if(holder instanceof PersonItemViewHolder){
                PersonItemViewHolder viewHolder = (PersonItemViewHolder)holder;

                final AccountsBespokeBean bespoking = getItem(position);


               // The consumer name is used when present; otherwise the raw consumer value is
               // shown.
               if(!TextUtils.isEmpty(bespoking.getConsumername())) {

                    viewHolder.nameText.setText(bespoking.getConsumername());
                }else{
                    viewHolder.nameText.setText(bespoking.getConsumer());

                }

                if("1".equals(bespoking.getIsbespoke())){

                    viewHolder.bespokeStateText.setText("("+ResourceUtil.getStringById(R.string.business_fact_in_business_bespeak_bespeak)+")");

                }else if("0".equals(bespoking.getIsbespoke())){
                    viewHolder.bespokeStateText.setText("("+ResourceUtil.getStringById(R.string.business_fact_in_business_bespeak_to_store)+")");

                }else{

                    viewHolder.bespokeStateText.setText("");
                }

                viewHolder.itemText.setText(bespoking.getProjectname());
                // An empty or null amount is shown as "0" through the count_unit format of another
                // module's resources.
                viewHolder.itemStateText.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit,TextUtils.isEmpty(bespoking.getAmount())?"0":bespoking.getAmount()));

                // Progress "0" and "1" change nothing; only "2" selects the finished text and grey
                // color, and every other value gets orange.
                if("0".equals(bespoking.getProgress())){//未开始

                }
                if("1".equals(bespoking.getProgress())){//服务中

                }
                if("2".equals(bespoking.getProgress())){//服务完成

                    viewHolder.stateText.setText(ResourceUtil.getStringById(R.string.business_fact_service_state_1));
                    viewHolder.stateText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }else{

                    viewHolder.stateText.setText(ResourceUtil.getStringById(R.string.business_fact_service_state_0));
                    viewHolder.stateText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }

                // Start and end share the record's date and differ only in stime and etime.
                viewHolder.startTimeText.setText(bespoking.getDate() + " "+bespoking.getStime());
                viewHolder.endTimeText.setText(bespoking.getDate() + " "+bespoking.getEtime());


                // A new listener is set on each bind. It builds a StoreBean from this record's sid
                // and store name and opens the detail screen with the record's bicode, so recycled
                // rows always open their current record.
                viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        StoreBean storeBean1 = new StoreBean();
                        storeBean1.setSid(bespoking.getSid());
                        storeBean1.setName(bespoking.getStorename());

                        NavigateUtil.startBespokeDetailFragmentActivity(getActivity(),storeBean1,bespoking.getBicode());

                    }
                });



            }

        }

        @Override
        public int getItemViewType(int position) {

            // Positions 0 and 1 are the fixed rows; every later position is type 2.
            if( position == 0){

                return 0;

            }else if(position == 1){

                return 1;

            }else{

                return 2;
            }

        }


        class PersonItemViewHolder extends RecyclerView.ViewHolder{


            TextView nameText;
            TextView bespokeStateText;
            TextView itemText;
            TextView itemStateText;
            TextView stateText;
            TextView startTimeText;
            TextView endTimeText;

            public PersonItemViewHolder(View itemView) {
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
         * Of the header layout's four columns, the fourth and its divider line3 are hidden.
         */
        class PersonHeadViewHolder extends RecyclerView.ViewHolder{
            TextView column1Text;
            TextView column2Text;
            TextView column3Text;
            TextView column4Text;
            public PersonHeadViewHolder(View itemView) {
                super(itemView);

                column1Text = (TextView) itemView.findViewById(R.id.nursing_item_data1);
                column2Text = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                column3Text = (TextView) itemView.findViewById(R.id.nursing_item_data3);
                column4Text = (TextView) itemView.findViewById(R.id.nursing_item_data4);

                column4Text.setVisibility(View.GONE);
                itemView.findViewById(com.zenralia.phone.R.id.line3).setVisibility(View.GONE);

            }
        }

        class PersonHintViewHolder extends RecyclerView.ViewHolder{
            TextView hintTextView;
            TextView hintTextView1;
            TextView hintTextView2;

            public PersonHintViewHolder(View itemView) {
                super(itemView);
                hintTextView = (TextView) itemView.findViewById(R.id.head_hint_textview);
                hintTextView1 = (TextView) itemView.findViewById(R.id.head_hint_textview_1);
                hintTextView2 = (TextView) itemView.findViewById(R.id.head_hint_textview_2);


                // The fields are read at click time, so the activity receives the latest state set
                // by selectTime or isSelectMenuItem. Nothing happens if the activity does not
                // implement IHintTextOnClick.
                hintTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getActivity() instanceof IHintTextOnClick){
                            ((IHintTextOnClick) getActivity()).onClick(type,year,month,week,day,index);
                        }
                    }
                });
            }
        }
    }



    /**
     * No EventBus cleanup is needed here, because this fragment never registers with the bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


    }
}
