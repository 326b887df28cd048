/*
 * Shows one customer's care records in a list whose first row is a total-count hint, second row a
 * column header, and remaining rows one record each. onCreate reads the customer from the
 * launching intent, builds the views, then requests the records. The request callback sorts them
 * by time, newest first, and hands them to the adapter, or shows the empty view when none come
 * back. The adapter, view holders and comparator are inner types that share the activity's
 * inflater and resources.
 */
package com.ralrimex.workgroup.customer.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.NursingBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 美容护理记录
 *
 */
public class CustomerNursingRecordActivity extends BaseActivity{

    /**
     * Root of the inflated body layout; it is padded below the top bar and used to look up the
     * list.
     */
    private View bodyView;
    private RecyclerView recyclerView;
    private NursingRecordAdapter adapter;
    /**
     * Customer whose records are shown; its sid and username are the query keys.
     */
    private CustomerBean customerBean;
    private TextView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bodyView = setBodyLayout(R.layout.wc_customer_nursing_record_layout);
        // The launching intent must carry a Serializable extra under "CustomerBean", otherwise the
        // later calls on customerBean fail.
        customerBean = (CustomerBean) getIntent().getExtras().getSerializable("CustomerBean");
        getTopBar().setTopBarTitle(R.string.huli_note);

        bodyView.setPadding(0, getTopBarHeight(),0,0);
        // Views and adapter must exist before the request starts, because the result callback uses
        // recyclerView, noDataView and adapter.
        initViews();
        loadNursingRecords();
    }

    private void initViews() {
        recyclerView = (RecyclerView) bodyView.findViewById(R.id.nursing_recyclerView);
        // Looked up on the activity rather than on bodyView, so the empty-state view may sit
        // outside the body layout.
        noDataView = (TextView) findViewById(R.id.nodata_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new NursingRecordAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Queries the records for the current company and this customer, with type and nickName left
     * null, and switches between the list and the empty view when the result arrives.
     */
    private void loadNursingRecords(){
        // Both views stay hidden while the request is in flight, so neither an empty list nor the
        // no-data text shows before the answer.
        ViewUtil.hide(noDataView);
        ViewUtil.hide(recyclerView);
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        String sid = customerBean.getSid();
        String userName = customerBean.getUsername();
        String nickName = null;
        String type = null;
        // The handler returned by the request is registered with the activity through
        // addHttpHandler.
        addHttpHandler(LogicHttpImpl.create(CustomerNursingRecordActivity.this).selectNursing(companyBean.getCid(),
                sid, type, nickName, userName, false, new IInterFace.ISelectNursingLisenter() {

                    @Override
                    public void getResult(List<NursingBean> list) {
                        // A null or empty result both count as no data.
                        if(null != list && list.size() > 0){
                            ViewUtil.show(recyclerView);
                            ViewUtil.hide(noDataView);
                            // Sorting happens before setData, so the adapter's index-based
                            // numbering relies on this descending time order.
                            Collections.sort(list, new NursingTimeComparator());
                            adapter.setData(list);
                        }else{
                            ViewUtil.show(noDataView);
                            ViewUtil.hide(recyclerView);
                        }
                    }
                }));
    }

    /**
     * Adds two fixed rows ahead of the records: position 0 is the count hint, position 1 the
     * column header, and a record at list index i sits at position i + 2.
     */
    private class NursingRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * Starts empty rather than null, so getItemCount works before any result arrives.
         */
        private List<NursingBean> nursingList = new ArrayList<>();

        public NursingRecordAdapter(Context context) {
        }

        /**
         * Keeps the caller's list itself, not a copy, and redraws every row.
         */
        public void setData(List<NursingBean> nurisngList){
            this.nursingList = nurisngList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The two extra rows are the hint and the header, so an empty list still reports 2
            // items.
            return nursingList.size() + 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // View types come from getItemViewType: 0 is the hint row, 1 the header, anything else
            // a record.
            if(0 == viewType){
                View view = getLayoutInflater().inflate(R.layout.wc_nursing_record_hint_item_layout,null);
                return new NursingHintViewHolder(view);
            }else if(1 == viewType){
                View view = getLayoutInflater().inflate(R.layout.wc_nursing_record_head_item_layout,null);
                return new NursingHeadViewHolder(view);
            }else{
                View view = getLayoutInflater().inflate(R.layout.wc_nursing_record_item_layout,null);
                return new NursingItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Rows are told apart by holder class, which matches the view type chosen for their
            // position.
            if(holder instanceof NursingHintViewHolder){
                NursingHintViewHolder hintViewHolder = (NursingHintViewHolder) holder;
                int color = Color.parseColor("#FFFF3824");
                // The record count is put into the count_unit string, wrapped in a font tag
                // carrying the colour value, and placed into the total hint, which Html.fromHtml
                // then renders.
                String numStr = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(nursingList.size()));
                String numRedStr = "<font color='"+ color +"'>"+numStr+"</font>";
                String hintstr = ResourceUtil.getStringById(R.string.total_nuring_hint, numRedStr);
                hintViewHolder.hintView.setText(Html.fromHtml(hintstr));
                // The hint row's satisfaction text is always hidden here.
                ViewUtil.hide(hintViewHolder.hintSatisfactionView);
            }else if(holder instanceof NursingHeadViewHolder){
                NursingHeadViewHolder headViewHolder = (NursingHeadViewHolder) holder;
                headViewHolder.indexView.setText(ResourceUtil.getStringById(R.string.index_number));
                headViewHolder.projectView.setText(ResourceUtil.getStringById(R.string.project));
                headViewHolder.moneyView.setText(ResourceUtil.getStringById(R.string.reciver_money));
                // The fourth header column is hidden, leaving four visible header labels.
                ViewUtil.hide(headViewHolder.hiddenView);
                headViewHolder.beauticianView.setText(ResourceUtil.getStringById(R.string.beauticians));
            }else if(holder instanceof NursingItemViewHolder){
                NursingItemViewHolder itemViewHolder = (NursingItemViewHolder) holder;
                // Guards against positions outside the record range, which would otherwise hit the
                // first two rows or run past the list.
                if(position > 1 && position < nursingList.size() + 2)
                {
                    NursingBean nicknursingBean = nursingList.get(position - 2);
                    // Numbers count down from the top: with 3 records, positions 2, 3 and 4 show
                    // 3, 2 and 1, so the newest record after sorting gets the highest number.
                    itemViewHolder.sequenceView.setText(ResourceUtil.getStringById(R.string.index, String.valueOf(nursingList.size() - position + 2)));

                    // isbespoke "0" and "1" select the two fixed labels; any other value leaves
                    // the view's text as it was.
                    if("0".equals(nicknursingBean.getIsbespoke())){
                        itemViewHolder.orderView.setText("自到店");
                    }else if("1".equals(nicknursingBean.getIsbespoke())){
                        itemViewHolder.orderView.setText("预约");
                    }

                    itemViewHolder.itemsView.setText(nicknursingBean.getProjectname());

                    // An empty price is written back into the bean as "0", so it is both shown as
                    // zero and stays zero on later binds.
                    if(TextUtils.isEmpty(nicknursingBean.getUnitprice())){
                        nicknursingBean.setUnitprice("0");
                    }
                    itemViewHolder.monetaryView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(nicknursingBean.getUnitprice())));

                    // An empty beautician name shows as "-".
                    if(!TextUtils.isEmpty(nicknursingBean.getBeauticianname())){
                        itemViewHolder.beauticianView.setText(nicknursingBean.getBeauticianname());
                    }else{
                        itemViewHolder.beauticianView.setText("-");
                    }

                    // Size, colour and text are set only when a time is present; otherwise the
                    // time text is cleared.
                    if(!TextUtils.isEmpty(nicknursingBean.getStime())){
                        ViewUtil.setTextViewSize(getApplicationContext(), itemViewHolder.timeView, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_E);
                        itemViewHolder.timeView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                        itemViewHolder.timeView.setText(nicknursingBean.getStime());
                    }else{
                        itemViewHolder.timeView.setText("");
                    }

                    // Status "0", "1" and "-1" each pick a string resource; any other value leaves
                    // the status text unchanged.
                    if (("0").equals(nicknursingBean.getStatus())) {
                        itemViewHolder.statusView.setText(ResourceUtil
                                .getStringById(R.string.no_pass));
                    } else if ("1".equals(nicknursingBean.getStatus())) {
                        itemViewHolder.statusView.setText(ResourceUtil
                                .getStringById(R.string.pass));
                    } else if (("-1").equals(nicknursingBean.getStatus())) {
                        itemViewHolder.statusView.setText(ResourceUtil
                                .getStringById(R.string.audit_loding));
                    }

                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first two positions get special types, matching the two fixed rows counted
            // in getItemCount.
            if(0 == position){
                return 0;
            }else if(1 == position){
                return 1;
            }else{
                return 2;
            }
        }

    }

    /**
     * Holds the record row's cells; satisfactionView is looked up but never set by the adapter.
     */
    class NursingItemViewHolder extends RecyclerView.ViewHolder{
        TextView sequenceView;
        TextView orderView;
        TextView itemsView;
        TextView monetaryView;
        TextView satisfactionView;
        TextView beauticianView;
        TextView timeView;
        TextView statusView;

        public NursingItemViewHolder(View itemView) {
            super(itemView);
            sequenceView = (TextView) itemView.findViewById(R.id.nursing_item_sequence);
            orderView = (TextView) itemView.findViewById(R.id.nursing_item_order);
            itemsView = (TextView) itemView.findViewById(R.id.nursing_items);
            monetaryView = (TextView) itemView.findViewById(R.id.nursing_item_monetary);
            satisfactionView = (TextView) itemView.findViewById(R.id.nursing_item_satisfaction);
            beauticianView = (TextView) itemView.findViewById(R.id.nursing_item_beautician);
            timeView = (TextView) itemView.findViewById(R.id.nursing_item_time);
            statusView = (TextView) itemView.findViewById(R.id.nursing_item_statu);
        }

    }

    /**
     * Holds the header row's five cells; the fourth is the one the adapter hides.
     */
    class NursingHeadViewHolder extends RecyclerView.ViewHolder{
        TextView indexView;
        TextView projectView;
        TextView moneyView;
        TextView hiddenView;
        TextView beauticianView;
        public NursingHeadViewHolder(View itemView) {
            super(itemView);
            indexView = (TextView) itemView.findViewById(R.id.nursing_item_data1);
            projectView = (TextView) itemView.findViewById(R.id.nursing_item_data2);
            moneyView = (TextView) itemView.findViewById(R.id.nursing_item_data3);
            hiddenView = (TextView) itemView.findViewById(R.id.nursing_item_data4);
            beauticianView = (TextView) itemView.findViewById(R.id.nursing_item_data5);
        }

    }

    /**
     * Holds the count hint and the satisfaction hint of the first row.
     */
    class NursingHintViewHolder extends RecyclerView.ViewHolder{

        TextView hintView;
        TextView hintSatisfactionView;

        public NursingHintViewHolder(View itemView){
            super(itemView);
            hintView = (TextView) itemView.findViewById(R.id.nursing_head_hint_textview);
            hintSatisfactionView = (TextView) itemView.findViewById(R.id.nursing_head_hint_satisfaction);
        }
    }

    /**
     * Raw Comparator; compare casts both sides to NursingBean, so it suits only lists of
     * NursingBean.
     */
    class NursingTimeComparator implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            NursingBean lhsBean = (NursingBean) lhs;
            NursingBean rhsBean = (NursingBean) rhs;
            return compareTime(lhsBean, rhsBean);
        }

        /**
         * Compares stime as text with the operands swapped, giving descending order; for example
         * "2021-05-02" sorts ahead of "2021-05-01". A null stime becomes the text "null" through
         * String.valueOf and is compared like any other string.
         */
        public int compareTime(NursingBean lhsBean, NursingBean rhsBean){
            String lscreatetime = lhsBean.getStime();
            String rscreatetime = rhsBean.getStime();
            return String.valueOf(rscreatetime).compareTo(String.valueOf(lscreatetime));
        }
    }

}
