/*
 * Shows a one-day report table of stores. On creation it reads the company, role flags and a
 * heading label, then builds the list, sets today's date and requests report records for that day.
 * The reply is grouped by store id into one row object per store, with up to four metric records
 * chosen by record id. The adapter sums totals from those rows and shows a hint row, a column
 * header, one row per store and a totals row. Tapping the date in the hint row opens a picker, and
 * a new date rewrites the shared date fields, clears the list and requests again; a reply whose
 * start time no longer matches the current one is ignored.
 */
package com.ralrimex.workgroup.reports.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.StoreReportsBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.reports.beans.ReportsBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 日报表
 */
public class DayReportsFragment extends BaseFragment {
    /**
     * Inflated layout; initRecyclerView finds the list inside it, so onCreateView must have run
     * first.
     */
    private View rootView;


    private RecyclerView recyclerView;
    private ReportsAdapter adapter;
    private CompanyBean  companyBean;
    /**
     * Label text looked up from the resource id passed in the arguments, shown in the hint row.
     */
    private String duties;//职位(门店  区域 总部)
    /**
     * startTime and endTime are always set together to the same value by setDate, so each request
     * covers a single day.
     */
    private String startTime;//开始时间 格式yyyyMMdd
    private String endTime;//结束时间 格式yyyyMMdd
    /**
     * HTML fragment with a font color tag around the year; it is rendered through Html.fromHtml
     * and also copied into every store row.
     */
    private String currentTimeText;//当前日期
    /**
     * The three role flags are set once at creation; they choose the request filter and whether
     * the profit column is hidden.
     */
    private boolean isHeadOffice;
    private boolean isShopStaff;
    private boolean isStoreManager;
    /**
     * month is kept 1-based here; the picker is given month-1 and its callback adds 1 back.
     */
    private int year,month,day;//记录日历控件选择的日期

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        // Requires arguments that hold an int resource id under "duties".
        duties = ResourceUtil.getStringById(getArguments().getInt("duties"));
        // Both flags compare the member's rid as plain strings, so a member whose rid matches
        // neither value counts as neither.
        isHeadOffice = "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
        isShopStaff = "2".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
        // Read on its own, so it can be true together with isShopStaff; in loadRankingData the
        // manager branch is checked first and wins.
        isStoreManager = PersonInfoManager.getInstance().isStoreManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout,container,false);
        rootView.setPadding(0, 0, 0, getBottomBarHeight());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On this early return no list, date or request is set up and adapter stays null, so
        // loadRankingData relies on the steps below having run.
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        // Order matters: loadRankingData clears the list through the adapter and sends the start
        // and end times that setDefaultDate fills in.
        initRecyclerView();
        setDefaultDate();
        loadRankingData();//请求数据
    }

    //初始化列表
    private void initRecyclerView() {
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReportsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    //设置默认日期
    private void setDefaultDate(){
        Date date = new Date();
        int year = DateUtil.getYearOfNow(date);
        int month = DateUtil.getMonthOfNow(date);
        int day = DateUtil.getDayOfMonth(date);
        setDate(year,month,day);
    }


    /**
     * 设置时间
     * @param selectedYear
     * @param selectedMonth
     * @param selectedDay
     */
    private  void setDate(int selectedYear, int selectedMonth, int selectedDay){
        year = selectedYear;
        month = selectedMonth;
        day= selectedDay;
        // Both ends get the same yyyyMMdd string, e.g. month 3 and day 12 end in "0312".
        startTime = endTime = formatDate(year, month, day);
        // The opening font tag is glued to the year and the closing tag is passed last, so the
        // day_top_times format must take five arguments in this order; the color value is the int
        // that parseColor returns.
        currentTimeText = ResourceUtil.getStringById(R.string.day_top_times, "<font color='"+ Color.parseColor("#39b4de")+"'>"+year, month, day, "</font>");
    }

    //格式化日期yyyyMMdd
    private String formatDate(int selectedYear, int selectedMonth, int selectedDay){
        // Each of month and day gets one leading zero below 10, so 3 becomes "03" and 11 stays
        // "11"; the year is appended as it is.
        StringBuffer sb = new StringBuffer();
        sb.append(selectedYear);
        if(selectedMonth < 10){
            sb.append("0");
        }
        sb.append(selectedMonth);
        if(selectedDay < 10){
            sb.append("0");
        }
        return sb.append(selectedDay).toString();
    }


    /**
     * 请求数据
     */
    public void loadRankingData(){
        // Empties the rows and resets the totals at once, so the previous day's data is not shown
        // while the request is pending.
        adapter.updateData(new ArrayList<StoreReportsBean>());
        String username = null;
        String storeId = null;
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();//获取用户信息
        // Filter: head office sends neither username nor store id; a store manager sends the
        // username; shop staff send their store id, which needs a store bean; anyone else also
        // sends neither.
        if(!isHeadOffice){//当前职位不是总部
            if(isStoreManager){//当前用户是门店经理
                username = memberBean.getUsername();
            }else if(isShopStaff){//当前职位是门店员工
                storeId = PersonInfoManager.getInstance().getStoreBean().getSid();
            }
        }

        // Captured so the reply can be checked against the current date; if the user picked
        // another day meanwhile the reply is ignored. Choosing the same day again yields the same
        // string, so an older reply for that day is still accepted.
        final String requestStartTime = startTime;
        // Queries the current company's records for the range with type "D"; the returned handle
        // is registered with the base fragment through addHttpHandler.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectActualReportRanking(companyBean.getCid(), username, storeId,"D",startTime,endTime,false, new IInterFace.IActualReportRankingLisenter() {
            @Override
            public void getResult(List<ReportsBean> reportsBeen) {
                if(!TextUtils.equals(requestStartTime, startTime)){
                    return;
                }
                // Groups records by store id so each store gets one row, while models keeps the
                // order in which stores first appear.
                HashMap<String,StoreReportsBean> map = new HashMap<String, StoreReportsBean>();//缓存门店数据
                List<StoreReportsBean> models = new ArrayList<StoreReportsBean>();
                if(reportsBeen != null && reportsBeen.size() > 0){
                    for(ReportsBean bean : reportsBeen){
                        // Example: records (s1,A), (s2,B), (s1,C) yield two rows, s1 then s2, with
                        // A and C both merged into s1.
                        StoreReportsBean model = map.get(bean.getSid());
                        if(model == null){//新创建
                            model = new StoreReportsBean();
                            model.setSid(bean.getSid());
                            model.setSname(bean.getSname());
                            // These read the fields at reply time; the stale check above makes
                            // them match the request's own range.
                            model.setStarttime(startTime);
                            model.setEndtime(endTime);
                            model.setCurruntTime(currentTimeText);
                            models.add(model);
                        }
                        // Every row is marked with the same day type that was requested.
                        model.setStype("D");
                        // Each of the four slots is filled only by the first record with its rid;
                        // later duplicates are ignored, and a record with any other rid still
                        // creates the row but fills no slot.
                        if(model.getProfit() == null && "201600010000".equals(bean.getRid())){
                            model.setProfit(bean);
                        }
                        if(model.getReminder() == null && "201600020000".equals(bean.getRid())){
                            model.setReminder(bean);
                        }
                        if(model.getService() == null && "201600030000".equals(bean.getRid())){
                            model.setService(bean);
                        }
                        if(model.getComplaint() == null && "201600040000".equals(bean.getRid())){
                            model.setComplaint(bean);
                        }
                        // Puts back the same object, so the map only has to hold each store once.
                        map.put(bean.getSid(), model);
                    }
                    adapter.updateData(models);
                }else{
                    map.clear();
                    models.clear();
                    adapter.updateData(models);
                }
            }
        }));
    }


    /**
     * @Description 报表列表Adapter
     */
    private class ReportsAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<StoreReportsBean> items;//数据
        /**
         * The four totals are rebuilt from scratch on every updateData and shown in the last row.
         */
        private float profitTotal = 0f;//利润
        private float reminderTotal = 0f;//新增回款
        private int serviceCount = 0;//会员用卡
        private int complaintCount=0;//到店客户

        public ReportsAdapter(Context context) {
            this.context = context;
            items = new ArrayList<StoreReportsBean>();
        }

        /**
         * Keeps the given list itself as the data; profit and reminder totals are parsed as floats
         * from getTotal, the two counts as ints from getContent, and a non-numeric string throws
         * NumberFormatException. Example: profit totals "12.5" and "7.5" sum to 20.0.
         */
        public void updateData(List<StoreReportsBean> bean){
            items = bean;
            profitTotal = 0f;
            reminderTotal = 0f;
            serviceCount = 0;
            complaintCount = 0;
            for(StoreReportsBean temp : bean){
                if(temp.getProfit() != null && !TextUtils.isEmpty(temp.getProfit().getTotal())){
                    profitTotal = profitTotal+Float.valueOf(temp.getProfit().getTotal());
                }
                if(temp.getReminder() != null  && !TextUtils.isEmpty(temp.getReminder().getTotal())){
                    reminderTotal = reminderTotal +Float.valueOf(temp.getReminder().getTotal());
                }
                if(temp.getService() != null  && !TextUtils.isEmpty(temp.getService().getContent())){
                    serviceCount = serviceCount + Integer.valueOf(temp.getService().getContent());
                }
                if(temp.getComplaint() != null  && !TextUtils.isEmpty(temp.getComplaint().getContent())){
                    complaintCount = complaintCount + Integer.valueOf(temp.getComplaint().getContent());
                }
            }
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            // Three extra rows besides the stores: the hint, the header and the totals, so an
            // empty list still shows three rows.
            return items.size()+3;
        }


        @Override
        public int getItemViewType(int position) {
            // Layout: position 0 is the hint (type 0), 1 the header (type 1), the last position
            // items.size()+2 the totals (type 3), and everything between is a store row (type 2);
            // with two stores, positions 2 and 3 are stores and 4 is the total.
            if(position == 0){
                return 0;
            }else if(position == 1){
                return 1;
            }else if(position == items.size()+2){
                return 3;
            }else {
                return 2;
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof ReportsAdapter.HintViewHolder){
                ReportsAdapter.HintViewHolder hvh = (ReportsAdapter.HintViewHolder)holder;
                hvh.hintView.setText(ResourceUtil.getStringById(R.string.reports_name,companyBean.getName(),duties));
                // fromHtml applies the font tag so the date part is shown in its color.
                hvh.createTimeView.setText(Html.fromHtml(currentTimeText));//support HTML markup
            }else if(holder instanceof ReportsAdapter.HeadViewHolder){
                ReportsAdapter.HeadViewHolder hvh = (ReportsAdapter.HeadViewHolder)holder;
                hvh.profitTitleView.setText(ResourceUtil.getStringById(R.string.store));
                hvh.profitView.setText(ResourceUtil.getStringById(R.string.reports_profits));
                // Shop staff do not see the profit column or its divider; both branches set
                // visibility explicitly so a reused view never keeps the previous state.
                if(isShopStaff){ //屏蔽字段处理
                    ViewUtil.hide(hvh.profitView);
                    ViewUtil.hide(hvh.line);
                }else{
                    ViewUtil.show(hvh.profitView);
                    ViewUtil.show(hvh.line);
                }
                hvh.reminderView.setText(ResourceUtil.getStringById(R.string.reports_new_add_result));
                hvh.serviceView.setText(ResourceUtil.getStringById(R.string.used_card));
                hvh.complaintView.setText(ResourceUtil.getStringById(R.string.business_fact_customer_num));
            }else if(holder instanceof ReportsAdapter.TotalViewHolder){
                ReportsAdapter.TotalViewHolder tvh = (ReportsAdapter.TotalViewHolder)holder;
                tvh.titleView.setText(ResourceUtil.getStringById(R.string.rank_total));
                tvh.profitView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(profitTotal)));
                if(isShopStaff){
                    ViewUtil.hide(tvh.profitView);
                    ViewUtil.hide(tvh.line);
                }else{
                    ViewUtil.show(tvh.profitView);
                    ViewUtil.show(tvh.line);
                }
                tvh.reminderView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(String.valueOf(reminderTotal))));
                tvh.serviceView.setText(ResourceUtil.getStringById(R.string.report_content_unti,String.valueOf(serviceCount)));
                tvh.complaintView.setText(ResourceUtil.getStringById(R.string.report_content_unti,String.valueOf(complaintCount)));
            }else if(holder instanceof ReportsAdapter.ItemViewHolder) {
                ReportsAdapter.ItemViewHolder ivh = (ReportsAdapter.ItemViewHolder)holder;
                // Store positions run from 2 to items.size()+1 and map to items index position-2.
                if(position < items.size()+2 && position > 1 ){
                    final StoreReportsBean model = items.get(position-2);
                    ivh.titleView.setText(model.getSname());//门店名称

                    //利润
                    if(model.getProfit() != null && !TextUtils.isEmpty(model.getProfit().getTotal())){
                        ivh.profitView.setText(ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(model.getProfit().getTotal())));
                    }else{
                        ivh.profitView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,ResourceUtil.getStringById(R.string.zero)));
                    }
                    if(isShopStaff){ //屏蔽字段处理
                        ViewUtil.hide(ivh.profitView);
                        ViewUtil.hide(ivh.line);
                    }else{
                        ViewUtil.show(ivh.profitView);
                        ViewUtil.show(ivh.line);
                    }

                    //新增
                    if(model.getReminder() != null && !TextUtils.isEmpty(model.getReminder().getTotal())){
                        ivh.reminderView.setText(ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(model.getReminder().getTotal())));
                    }else{
                        ivh.reminderView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,ResourceUtil.getStringById(R.string.zero)));
                    }

                    //会员用卡
                    if(model.getService() != null && !TextUtils.isEmpty(model.getService().getContent())){
                        ivh.serviceView.setText(ResourceUtil.getStringById(R.string.report_content_unti,model.getService().getContent()));
                    }else{
                        ivh.serviceView.setText(ResourceUtil.getStringById(R.string.report_content_unti,ResourceUtil.getStringById(R.string.zero)));
                    }
                    //到店客户
                    if(model.getComplaint() != null && !TextUtils.isEmpty(model.getComplaint().getContent())){
                        ivh.complaintView.setText(ResourceUtil.getStringById(R.string.report_content_unti,model.getComplaint().getContent()));
                    }else{
                        ivh.complaintView.setText(ResourceUtil.getStringById(R.string.report_content_unti,ResourceUtil.getStringById(R.string.zero)));
                    }
                    // Set on each bind so the click opens the store bound now, not one left over
                    // from a recycled view.
                    ivh.titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startStoreDetailsReportsActivity(getActivity(),model);
                        }
                    });
                }
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Types 2 and 3 use the same layout but different holders; only the store-row holder
            // changes the title and profit text colors.
            if (viewType == 0) {
                View view =   LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_report_fragment_hint_item_layout,parent,false);
                holder = new ReportsAdapter.HintViewHolder(view); //头部提示
            }else if (viewType == 1) {
                View view =   LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_report_fragment_head_item_layout,parent,false);
                holder = new ReportsAdapter.HeadViewHolder(view); //列表项头部
            }else if (viewType == 3) {
                View view =   LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_report_fragment_item_item_layout,parent,false);
                holder = new ReportsAdapter.TotalViewHolder(view); //列表项 底部(总数据)
            }else {
                View view =   LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_report_fragment_item_item_layout,parent,false);
                holder = new ReportsAdapter.ItemViewHolder(view); //列表项
            }
            return holder;
        }


        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintView;
            TextView createTimeView;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
                createTimeView = (TextView) itemView.findViewById(R.id.head_create_time);
                // Set once when the hint holder is created; the picker starts from the date last
                // chosen.
                createTimeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The picker gets month-1 because the callback treats its months as
                        // 0-based and adds 1.
                        LunarCalendarPickerDialog picker = new LunarCalendarPickerDialog( getActivity(), 3,
                                new LunarCalendarPickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(LunarCalendarPicker view, int years, int months, int days, boolean isLeap, boolean isLunar) {

                                        // The callback writes the new date straight into the
                                        // fragment's shared fields, which setDate then sets again.
                                        year = years;
                                        month = months+1;
                                        day = days;

                                        // Changing the date clears the list and reloads it. The
                                        // header text is also set directly.
                                        setDate(year,month,day);
                                        //请求数据
                                        loadRankingData();
                                        //刷新顶部时间
                                        HintViewHolder.this.createTimeView.setText(Html.fromHtml(currentTimeText));
                                    }
                                }, year , month-1, day , false, true, 1);

                        // Shows the picker; nothing changes until a date is set.
                        picker.setOrangeTheme(true);
                        picker.show();
                    }
                });
            }

        }

        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView profitTitleView;
            TextView profitView;
            View line;
            TextView reminderView;
            TextView serviceView;
            TextView complaintView;

            public  HeadViewHolder(View itemView) {
                super(itemView);
                // The header takes its columns from item_data1 to item_data5, one id later than
                // the rows, which use item_data0 to item_data4.
                profitTitleView = (TextView)itemView.findViewById(R.id.item_data1);
                profitView = (TextView)itemView.findViewById(R.id.item_data2);
                // The header's divider comes from another package's resource ids, while the rows
                // use item_line1.
                line = itemView.findViewById(com.zenralia.phone.R.id.line);
                reminderView = (TextView)itemView.findViewById(R.id.item_data3);
                serviceView = (TextView)itemView.findViewById(R.id.item_data4);
                complaintView = (TextView)itemView.findViewById(R.id.item_data5);
            }
        }

        class  ItemViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView profitView;
            View line;
            TextView reminderView;
            TextView serviceView;
            TextView complaintView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.item_data0);
                // Only a MarqueeControllableTextView title is switched to controllable mode; a
                // plain TextView is left as it is.
                if(titleView instanceof MarqueeControllableTextView){
                    ((MarqueeControllableTextView)titleView).setControllable(true);
                }
                titleView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                profitView = (TextView)itemView.findViewById(R.id.item_data1);
                profitView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                line = itemView.findViewById(R.id.item_line1);
                reminderView = (TextView)itemView.findViewById(R.id.item_data2);
                serviceView = (TextView)itemView.findViewById(R.id.item_data3);
                complaintView = (TextView)itemView.findViewById(R.id.item_data4);

                itemView.findViewById(R.id.item_data2_remark);
                itemView.findViewById(R.id.item_data3_remark);
                itemView.findViewById(R.id.item_data4_remark);
            }

        }

        class TotalViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView profitView;
            View line;
            TextView reminderView;
            TextView serviceView;
            TextView complaintView;

            public TotalViewHolder(View itemView) {
                super(itemView);
                // The totals row reuses the store row layout and ids but keeps the layout's
                // default colors.
                titleView = (TextView)itemView.findViewById(R.id.item_data0);
                if(titleView instanceof MarqueeControllableTextView){
                    ((MarqueeControllableTextView)titleView).setControllable(true);
                }
                profitView = (TextView)itemView.findViewById(R.id.item_data1);
                line = itemView.findViewById(R.id.item_line1);
                reminderView = (TextView)itemView.findViewById(R.id.item_data2);
                serviceView = (TextView)itemView.findViewById(R.id.item_data3);
                complaintView = (TextView)itemView.findViewById(R.id.item_data4);

                itemView.findViewById(R.id.item_data2_remark);
                itemView.findViewById(R.id.item_data3_remark);
                itemView.findViewById(R.id.item_data4_remark);
            }
        }
    }

}
