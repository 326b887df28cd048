/*
 * Shows a store's customer comment records in a pull-to-refresh list, topped by a summary row of
 * totals. The fragment takes the store from its arguments and the company and member from
 * PersonInfoManager, builds its views in onActivityCreated, then queries
 * LogicHttpImpl.selectAccountsComment. The callback hands the result to CommentAdapter, which sums
 * the satisfied, average and dissatisfied counts and redraws. A time picker drives the query
 * through selectTime, which stores the chosen range and picker state and reloads only once the
 * views exist. The list shows a hint row, a column header row, then one row per comment, or a
 * footer row when there are none.
 */
package com.ralrimex.workgroup.comment.fragment;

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
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AccountsCommentBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class StoreCommentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener{

    /**
     * Read from the "store_bean" fragment argument; its sid scopes every comment query, and its
     * name titles the hint row.
     */
    private StoreBean storeBean;
    private CompanyBean companyBean;
    private RecyclerView recyclerView;
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Query range passed to selectAccountsComment. Both stay null until selectTime is first
     * called, so an earlier load sends null bounds.
     */
    private String startTime,endTime;
    /**
     * Set only after the views are built and the first load has started. selectTime checks it so a
     * picker event that arrives earlier does not touch null views.
     */
    private boolean initialized;
    private MemberBean memberBean;
    private TextView noDataView;
    private CommentAdapter adapter;
    /**
     * Label appended to the hint row's first line. It comes from the picker, so it is null before
     * any selectTime call.
     */
    private String currentTime;
    /**
     * Current picker type. isSelectMenuItem compares against it, and the hint row's click handler
     * passes it back to the activity.
     */
    private String type;
    /**
     * Picker state stored only so the hint row's click can hand it back to the activity unchanged.
     */
    private int year,month,week,day;
    private int index;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
//        初始化数据
        storeBean = (StoreBean) getArguments().getSerializable("store_bean");
        // Both beans come from the shared PersonInfoManager singleton, not from the arguments;
        // loadComments and the hint row read the member's rid.
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_bespoke_for_boss_fragment_layout, container, false);
        // The top padding equals the top bar height, so the list starts below the bar.
        rootView.setPadding(0,getTopBarHeight(),0,0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns early, so initialized stays false and no views are
        // built. Later selectTime calls then skip loading, and no refresh listener is set.
        if (BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        initialized = true;
        // initViews must run before loadComments, because the response callback uses
        // swipeRefreshLayout and adapter.
        initViews();
        loadComments();
    }

    public void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeRefreshLayout.setOnRefreshListener(this);
        noDataView = (TextView) rootView.findViewById(R.id.no_data_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CommentAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends one request with the company id, store id and current time range. The callback
     * replaces the adapter's whole list and stops the refresh spinner.
     */
    private void loadComments(){
        String rid = "";
        String username = "";
        // A member whose rid is "5" passes that rid and their own username, which scopes the query
        // to that member. Anyone else sends two empty strings.
        if ("5".equals(memberBean.getRid())){
            rid = "5";
            username = memberBean.getUsername();
        }
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAccountsComment(companyBean.getCid(),storeBean.getSid(),rid,username,startTime,endTime,true,
                new IInterFace.ISelectAccountsCommentListener() {
                    @Override
                    public void getResult(List<AccountsCommentBean> commentBeen) {
                        // A null result becomes an empty list, so setData can call size() and the
                        // adapter shows its no-data footer instead of failing.
                        if (commentBeen == null){
                            commentBeen = new ArrayList<>();
                        }
                        // Stopping the spinner here covers both pull-to-refresh and picker-driven
                        // reloads, since both end in this callback.
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.setData(commentBeen);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void selectTime(TimePickerBean timePickerBean) {
        year = timePickerBean.year;
        month = timePickerBean.month;
        week = timePickerBean.week;
        day = timePickerBean.day;
        index = timePickerBean.index;
        startTime = timePickerBean.startTime;
        endTime = timePickerBean.endTime;
        currentTime = timePickerBean.currentTime;
        type = timePickerBean.type;
        if (initialized){
            loadComments();
        }
    }

    @Override
    public boolean isSelectMenuItem(String type) {
        if (type.equals(this.type)){
            return false;
        }
        this.type = type;
        return true;
    }

    @Override
    public void onRefresh() {
        loadComments();
    }

    /**
     * Holds the comment list and its summed counts. Position 0 is the hint row, position 1 the
     * column header, and comments start at position 2.
     */
    private class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * Starts empty so getItemCount works before the first response arrives. It always shows
         * hint, header and footer.
         */
        private List<AccountsCommentBean> comments = new ArrayList<>();
        /**
         * Number of comment records, not the sum of their counts.
         */
        private int totalCount;  //评价总次数
        private int satisfiedTotal;//满意总数
        private int commonlyTotal;//一般总数
        private int dissatisfiedTotal;//不满意总数

        public CommentAdapter(Context context) {
        }


        /**
         * Takes the list by reference and recomputes all four totals from scratch. An empty count
         * string is skipped, and a count that is not a whole number makes Integer.valueOf throw.
         * For example, rows with sfnum "2" and "3" and one empty sfnum give satisfiedTotal 5 and
         * totalCount 3.
         */
        public void setData(List<AccountsCommentBean> beens){
            comments = beens;
            totalCount = beens.size();
            satisfiedTotal = 0;
            commonlyTotal = 0;
            dissatisfiedTotal = 0;
            for (AccountsCommentBean bean:beens){
                if (!TextUtils.isEmpty(bean.getSfnum())){
                    satisfiedTotal += Integer.valueOf(bean.getSfnum());
                }
                if (!TextUtils.isEmpty(bean.getConum())){
                    commonlyTotal += Integer.valueOf(bean.getConum());
                }
                if (!TextUtils.isEmpty(bean.getNsnum())){
                    dissatisfiedTotal += Integer.valueOf(bean.getNsnum());
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {

            // With n comments there are n+2 rows: hint, header and n items. With none there are 3
            // rows, the third being the no-data footer. For example, 4 comments give 6 rows and 0
            // comments give 3.
            if (comments.size()>0){
                return comments.size()+2;
            }else {
                return comments.size()+3;
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Types are 0 for the hint, 1 for the header, 2 for a comment and 3 for the footer.
            // The footer type appears only when the list is empty, at position 2.
            if (comments.size()>0){
                if (position == 0){
                    return 0;
                }else if (position == 1){
                    return 1;
                }else {
                    return 2;
                }
            }else {
                if (position == 0){
                    return 0;
                }else if (position == 1){
                    return 1;
                }else if (position == comments.size()+2){
                    return 3;
                }else {
                    return 2;
                }
            }

        }

        /**
         * Returns null for the hint, header and footer rows. Comment rows are offset by the two
         * fixed rows above them, so position 2 maps to comments.get(0).
         */
        private AccountsCommentBean getItem(int position){
            if (getItemViewType(position) ==0){
                return null;
            }else if (getItemViewType(position) ==1){
                return null;
            }else if (getItemViewType(position) ==3){
                return null;
            }else {
                return comments.get(position-2);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view type maps to its own layout and holder; any type other than 0, 1 or 3 is
            // treated as a comment row.
            if (viewType == 0){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_comment_for_boss_fragment_hint_layout,null);
                return new HintHolder(view);
            }else if (viewType == 1){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_store_comment_fragment_head_layout,null);
                return new HeadHolder(view);
            }else if (viewType == 3){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_order_not_data_bottom_layout,null);
                return new FooterHolder(view);
            }else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_store_comment_fragment_item_layout,null);
                return new ItemHolder(view);
            }
        }



        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders are told apart by their class, which matches the view type chosen in
            // onCreateViewHolder.
            if (holder instanceof HintHolder){
                HintHolder hintHolder = (HintHolder) holder;
                String s = "";
                // Members with rid "5" see a title built from their own name. Others see the store
                // name, or an empty first line when the store has no name.
                if ("5".equals(memberBean.getRid())){
                    s = ResourceUtil.getStringById(R.string.adver_grop,memberBean.getName())+currentTime;
                }else if (!TextUtils.isEmpty(storeBean.getName())){
                    s = storeBean.getName()+currentTime;
                }
                // The four totals are wrapped in font tags with a colour value and the units 次 and
                // 个, then passed to comment_hint1. Html.fromHtml on the next lines turns the
                // markup into styled text.
                String s1 = ResourceUtil.getStringById(R.string.comment_hint1, "<font color='"+ Color.parseColor("#FFFF3824") + "'>"+totalCount+"次</font>","<font color='"+Color.parseColor("#FFFF3824")+"'>"+satisfiedTotal+"个</font>","<font color='"+Color.parseColor("#FFFF3824")+"'>"+commonlyTotal+"个</font>","<font color='"+Color.parseColor("#FFFF3824")+"'>"+dissatisfiedTotal+"个</font>");
                hintHolder.hintTextView.setText(Html.fromHtml(s));
                hintHolder.hintTextView1.setText(Html.fromHtml(s1));
            }else if (holder instanceof HeadHolder){
                HeadHolder headHolder = (HeadHolder) holder;
                // The header captions come from string resources each time the row is bound.
                headHolder.consumerText.setText(ResourceUtil.getStringById(R.string.consumer));
                headHolder.projectText.setText(ResourceUtil.getStringById(R.string.project));
                headHolder.satisfactionText.setText(ResourceUtil.getStringById(R.string.satisfaction_degree));
                headHolder.beauticianText.setText(ResourceUtil.getStringById(R.string.beauticians));
            }else if (holder instanceof ItemHolder){
                ItemHolder itemHolder = (ItemHolder) holder;

                final AccountsCommentBean item = getItem(position);
                // Shows the consumer's display name, falling back to the raw consumer field when
                // the name is empty.
                if (!TextUtils.isEmpty(item.getConsumername())) {
                    itemHolder.consumerName.setText(item.getConsumername());
                }else{
                    itemHolder.consumerName.setText(item.getConsumer());
                }
                itemHolder.projectName.setText(item.getProjectname());
                // The price shows a ￥ prefix and the value formatted by NumberUtil.numBerUnit.
                itemHolder.priceText.setText("￥"+NumberUtil.numBerUnit(item.getCustom()));
                // Empty counts are shown as "0", matching how setData skips them in the totals.
                itemHolder.satisfiedCountText.setText(ResourceUtil.getStringById(R.string.satisfied_count,TextUtils.isEmpty(item.getSfnum())?"0":item.getSfnum()));
                itemHolder.commonlyCountText.setText(ResourceUtil.getStringById(R.string.commonly_count,TextUtils.isEmpty(item.getConum())?"0":item.getConum()));
                itemHolder.dissatisfiedCountText.setText(ResourceUtil.getStringById(R.string.dissatisfied_count,TextUtils.isEmpty(item.getNsnum())?"0":item.getNsnum()));
                if (!TextUtils.isEmpty(item.getBeauticianname())) {
                    itemHolder.beauticianNameText.setText(item.getBeauticianname());
                }else{
                    itemHolder.beauticianNameText.setText(item.getBeautician());
                }
                // Listeners are set again on every bind, so a recycled holder opens the record for
                // the item now at this position. The final item is captured for that reason.
                itemHolder.consumerName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        StoreBean storeBean = new StoreBean();
                        storeBean.setSid(item.getSid());
                        storeBean.setName(item.getStorename());
                        // Opens the customer's comment record with the names, codes, comment id
                        // and a time label built as "date stime-etime", for example "2020-01-01
                        // 10:00-11:00" from those three fields.
                        NavigateUtil.startCustomerCommiteRecordActivity(getActivity(),
                                item.getConsumername(),
                                item.getConsumer(),
                                item.getBicode(),
                                item.getCommentid(),
                                item.getDate()+" "+item.getStime()+"-"+item.getEtime(),
                                item.getProject(),
                                item.getProjectname(),
                                item.getBeautician(),
                                item.getBeauticianname());
                    }
                });
                // Tapping the project name opens the same record screen with the same arguments as
                // tapping the consumer name.
                itemHolder.projectName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        StoreBean storeBean = new StoreBean();
                        storeBean.setSid(item.getSid());
                        storeBean.setName(item.getStorename());

                        NavigateUtil.startCustomerCommiteRecordActivity(getActivity(),
                                item.getConsumername(),
                                item.getConsumer(),
                                item.getBicode(),
                                item.getCommentid(),
                                item.getDate()+" "+item.getStime()+"-"+item.getEtime(),
                                item.getProject(),
                                item.getProjectname(),
                                item.getBeautician(),
                                item.getBeauticianname());
                    }
                });
                itemHolder.dateText.setText(item.getDate());
                itemHolder.timeText.setText(item.getStime()+"-"+item.getEtime());
            }
        }



        class HintHolder extends RecyclerView.ViewHolder {
            TextView hintTextView;
            TextView hintTextView1;
            TextView hintTextView2;

            public HintHolder(View view) {
                super(view);
                hintTextView = (TextView) view.findViewById(R.id.head_hint_textview);
                hintTextView1 = (TextView) view.findViewById(R.id.head_hint_textview_1);
                hintTextView2 = (TextView) view.findViewById(R.id.head_hint_textview_2);
                // The click forwards the stored picker state to the host activity. Nothing happens
                // when the activity does not implement IHintTextOnClick.
                hintTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() instanceof IHintTextOnClick){
                            ((IHintTextOnClick)getActivity()).onClick(type,year,month,week,day,index);
                        }
                    }
                });
            }
        }

        class HeadHolder extends RecyclerView.ViewHolder {
            TextView consumerText;
            TextView projectText;
            TextView satisfactionText;
            TextView beauticianText;

            public HeadHolder(View view) {
                super(view);
                // The header reuses the nursing_item_data ids; onBindViewHolder fills their
                // captions.
                consumerText = (TextView) view.findViewById(R.id.nursing_item_data1);
                projectText = (TextView) view.findViewById(R.id.nursing_item_data2);
                satisfactionText = (TextView) view.findViewById(R.id.nursing_item_data3);
                beauticianText = (TextView) view.findViewById(R.id.nursing_item_data4);
            }
        }

        class ItemHolder extends RecyclerView.ViewHolder {

            /**
             * Views are looked up and coloured once when the holder is created; onBindViewHolder
             * only changes their text and click listeners.
             */
            public ItemHolder(View itemView) {
                super(itemView);

                consumerName = (MarqueeControllableTextView) itemView.findViewById(R.id.bespoke_item_data1);
                // The consumer name and the date use the marquee text view with
                // setControllable(true).
                consumerName.setControllable(true);
                projectName = (TextView) itemView.findViewById(R.id.bespoke_item_data2);
                priceText = (TextView) itemView.findViewById(R.id.item_data2_state);
                satisfiedCountText = (TextView) itemView.findViewById(R.id.satisfaction_degree_item1);
                commonlyCountText = (TextView) itemView.findViewById(R.id.satisfaction_degree_item2);
                dissatisfiedCountText = (TextView) itemView.findViewById(R.id.satisfaction_degree_item3);
                beauticianNameText = (TextView) itemView.findViewById(R.id.bespoke_item_data5);

                consumerName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                projectName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                priceText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                satisfiedCountText.setTextColor(ResourceUtil.getColorById(R.color.satisfaction_color));
                commonlyCountText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
                dissatisfiedCountText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                beauticianNameText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

                dateText = (MarqueeControllableTextView) itemView.findViewById(R.id.item_data5_time);
                dateText.setControllable(true);
                timeText = (TextView) itemView.findViewById(R.id.item_data5_state);
            }

            MarqueeControllableTextView consumerName;
            TextView projectName;
            TextView priceText;
            TextView satisfiedCountText;
            TextView commonlyCountText;
            TextView dissatisfiedCountText;
            TextView beauticianNameText;
            MarqueeControllableTextView dateText;
            TextView timeText;
        }

        class FooterHolder extends RecyclerView.ViewHolder{

            public FooterHolder(View itemView) {
                super(itemView);
                // The footer layout is shared, so this hides its line4 divider and item_data5
                // view, which are not used here.
                itemView.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
                itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);
            }
        }

    }
}
