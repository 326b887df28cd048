/*
 * Shows nursing records for one store and period as a list made of a hint row with totals, a
 * header row, and then one row per record. The arguments supply the store and an optional
 * beautician id, and PersonInfoManager supplies the logged-in member and company. A time picker
 * pushes the period in through selectTime. Once onActivityCreated has built the list, each pick
 * reloads data through selectAccountsNursing, and the result goes to the adapter's setData, which
 * sums the satisfaction counts before refreshing. Tapping the hint text hands the stored picker
 * state back to the activity, and tapping a serial number opens that record's detail.
 */
package com.ralrimex.workgroup.nursing.fragment;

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

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.AccountsNursingBean;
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

/**
 * 个人护理记录
 */

public class PersonNursingRecordFragment extends BaseFragment implements IBusinessFactListener {

    private View                mView;
    private RecyclerView        recyclerView;
    private TextView noDataView;
    private NursingRecordAdapter adapter;
    private StoreBean storeBean;
    /**
     * Beautician id taken from the "beautician" argument; when non-empty it overrides the
     * logged-in member as the query filter in loadRecords.
     */
    private String beauticianId;
    private CompanyBean      companyBean;
    private MemberBean       memberBean;   //登录人
    /**
     * Period bounds passed straight to the request; they stay null until selectTime has run at
     * least once.
     */
    private String startTime;
    private String endTime;
    private int    year;
    private int    month;
    private int    day, week;
    /**
     * type is the last selected menu type, shared by selectTime, isSelectMenuItem and the hint
     * click; currentTime is appended to beauticianName in the hint row.
     */
    private String type, currentTime;
    /**
     * Set only after the list exists, so selectTime does not trigger a load against a null adapter
     * before onActivityCreated.
     */
    private boolean initialized;
    private int index;
    private String beauticianName = "";  //本人或美容顾问

    /**
     * Reads arguments and resolves the display name shown in the hint row. When the member's rid
     * is "4", the member's own name is used; otherwise the cached member for beauticianId is used
     * when an id was given, else the name stays empty.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        beauticianId = bundle.getString("beautician");
        storeBean = (StoreBean) bundle.getSerializable("store_bean");
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        if ("4".equals(memberBean.getRid())) {
            beauticianName = memberBean.getName();
        } else {
            if (!TextUtils.isEmpty(beauticianId)) {
                MemberBean bean = MemberCache.getInstance().getMemberBean(beauticianId);
                beauticianName = bean.getName();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_nursing_fragment_layout, container, false);
        // Top padding equal to the top bar height keeps the list below the bar.
        mView.setPadding(0, getTopBarHeight(), 0, 0);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //测试代码
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        initialized = true;
        // The adapter must exist before loadRecords, because the request callback writes into it.
        initRecyclerView();
        loadRecords();
    }

    public void initRecyclerView() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        noDataView = (TextView) mView.findViewById(R.id.no_data_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new NursingRecordAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Derives the filter pair (rid, beauticianid). A member with rid "4" queries with their own
     * username and rid "4". A non-empty beauticianId argument then replaces the id, still with rid
     * "4". Otherwise both are empty strings.
     */
    private void loadRecords() {
        String rid = "", beauticianid = "";
        if ("4".equals(memberBean.getRid())) {
            beauticianid = memberBean.getUsername();
            rid = "4";
        }
        if (!TextUtils.isEmpty(beauticianId)) {
            rid = "4";
            beauticianid = beauticianId;
        }
        // The request is registered through addHttpHandler, and the callback replaces the
        // adapter's data with the result for the current period.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAccountsNursing(companyBean.getCid(), storeBean.getSid(),
                rid, beauticianid, startTime, endTime, true, new IInterFace.ISelectAccountsNursingListener() {
                    @Override
                    public void getResult(List<AccountsNursingBean> data) {
                        // A null result becomes an empty list, so the hint and header rows still
                        // show, with all totals at zero.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        adapter.setData(data);
                    }
                }));
    }

    /**
     * Stores every picker field so the hint click can return them unchanged. It reloads only when
     * the list is already initialized; otherwise the stored startTime and endTime are used by the
     * first load in onActivityCreated.
     */
    @Override
    public void selectTime(TimePickerBean time) {
        year = time.year;
        month = time.month;
        week = time.week;
        day = time.day;
        index = time.index;
        startTime = time.startTime;
        endTime = time.endTime;
        currentTime = time.currentTime;
        type = time.type;
        if (initialized) {
            loadRecords();
        }
    }

    @Override
    public boolean isSelectMenuItem(String type) {
        if (type.equals(this.type)) {
            return false;
        }
        this.type = type;
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rows are laid out as position 0 hint, position 1 header, and position 2 and up for records,
     * so every record index is position minus 2.
     */
    private class NursingRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts empty so getItemCount works before the first load and yields just the two fixed
         * rows.
         */
        private List<AccountsNursingBean> records = new ArrayList<>();
        private int recordCount;
        private int satisfiedCount;
        private int dissatisfiedCount;
        private int commonCount;

        public NursingRecordAdapter(Context context) {
        }

        /**
         * Keeps the given list and recomputes the totals from scratch. Each non-empty count string
         * is parsed as an int and added. For example, sfnum values "2", "" and "3" give
         * satisfiedCount 5. recordCount ends equal to the list size.
         */
        public void setData(List<AccountsNursingBean> list) {
            records = list;
            recordCount = 0;
            satisfiedCount = 0;
            dissatisfiedCount = 0;
            commonCount = 0;
            for (AccountsNursingBean bean : list) {
                if (!TextUtils.isEmpty(bean.getSfnum())) {
                    satisfiedCount += Integer.valueOf(bean.getSfnum());
                }
                if (!TextUtils.isEmpty(bean.getNsnum())) {
                    dissatisfiedCount += Integer.valueOf(bean.getNsnum());
                }
                if (!TextUtils.isEmpty(bean.getConum())) {
                    commonCount += Integer.valueOf(bean.getConum());
                }
                recordCount++;
            }
            // Every row is refreshed, including the hint row, whose totals depend on the whole
            // list.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The two extra rows are the hint and header. For example, 3 records give 5 rows.
            return records.size() + 2;
        }

        /**
         * Returns null for the two fixed rows. For example, position 4 maps to records.get(2).
         */
        private AccountsNursingBean getItem(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            }
            if (getItemViewType(position) == 1) {
                return null;
            }
            return records.get(position - 2);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_nursing_record_fragment_hint_layout, null);
                return new HintViewHolder(view);
            }
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_person_nursing_record_fragment_head_layout, null);
                return new HeadViewHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_person_nursing_record_fragment_item_layout, null);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HintViewHolder) {
                HintViewHolder hinetHolder = (HintViewHolder) holder;
                // The name and period text are parsed as HTML.
                hinetHolder.hintText.setText(Html.fromHtml(beauticianName + currentTime));
                // Each count is wrapped in a font tag before being inserted into the string
                // resource, so the numbers render in a separate color inside the sentence.
                String str1 = ResourceUtil.getStringById(R.string.person_nursing_record_hint1, "<font color='" + Color.parseColor("#FFFF3824") + "'>" + recordCount + "次</font>");
                String str = ResourceUtil.getStringById(R.string.nursing_record_hint2, "<font color='" + Color.parseColor("#FFFF3824") + "'>" + satisfiedCount + "次</font>",
                        "<font color='" + Color.parseColor("#FFFF3824") + "'>" + commonCount + "次</font>", "<font color='" + Color.parseColor("#FFFF3824") + "'>" + dissatisfiedCount + "次</font>");
                hinetHolder.hintText1.setText(Html.fromHtml(str1));
                hinetHolder.hintText2.setText(Html.fromHtml(str));
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headHolder = (HeadViewHolder) holder;
                headHolder.serialHeader.setText("序号");
                headHolder.consumerHeader.setText(ResourceUtil.getStringById(R.string.consumer));
                headHolder.projectHeader.setText("项目和金额");
                headHolder.satisfactionHeader.setText(ResourceUtil.getStringById(R.string.satisfaction_degree));
                headHolder.beauticianHeader.setText(ResourceUtil.getStringById(R.string.beauticians));
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                final AccountsNursingBean bean = getItem(position);// 前两行为提示和表头
                // Serial numbers start at 1 for the first record. Position 2 gives 1, because two
                // fixed rows come first.
                itemHolder.serialNumber.setText(ResourceUtil.getStringById(R.string.serial_number, position - 1));
                // An isbespoke value of "1" marks a booked visit. Any other value, including null,
                // shows the walk-in label.
                if ("1".equals(bean.getIsbespoke())) {   //已预约
                    itemHolder.stateText.setText("(" + ResourceUtil.getStringById(R.string.business_fact_in_business_bespeak_bespeak) + ")");
                } else {  //到店消费
                    itemHolder.stateText.setText("(" + ResourceUtil.getStringById(R.string.business_fact_in_business_bespeak_to_store) + ")");
                }
                // Falls back to the raw consumer field when no display name is present; the
                // beautician column further down follows the same rule.
                if (!TextUtils.isEmpty(bean.getConsumername())) {  //姓名
                    itemHolder.consumerName.setText(bean.getConsumername());
                } else {
                    itemHolder.consumerName.setText(bean.getConsumer());
                }
                itemHolder.projectName.setText(bean.getProjectname());   //项目
                itemHolder.moneyText.setText("¥" + NumberUtil.numBerUnit(bean.getMoney())); //金额
                // Empty counts display as "0", matching setData, which skips them in the totals.
                itemHolder.satisfiedText.setText(ResourceUtil.getStringById(R.string.satisfied_count, TextUtils.isEmpty(bean.getSfnum()) ? "0" : bean.getSfnum()));
                itemHolder.commonText.setText(ResourceUtil.getStringById(R.string.commonly_count, TextUtils.isEmpty(bean.getConum()) ? "0" : bean.getConum()));
                itemHolder.dissatisfiedText.setText(ResourceUtil.getStringById(R.string.dissatisfied_count, TextUtils.isEmpty(bean.getNsnum()) ? "0" : bean.getNsnum()));
                if (!TextUtils.isEmpty(bean.getBeauticianname())) {   //美容顾问
                    itemHolder.beauticianName.setText(bean.getBeauticianname());
                } else {
                    itemHolder.beauticianName.setText(bean.getBeautician());
                }
                itemHolder.dateText.setText(bean.getDate());  // 护理日期
                // The bean is final so the listener keeps this row's record. The detail screen
                // receives the nursing id, bicode and a "stime-etime" range string.
                itemHolder.serialNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startNursingRecordDeatailActivity(getActivity(), bean.getNursingid(), bean.getBicode(),
                                bean.getStime() + "-" + bean.getEtime());

                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            if (position == 1) {
                return 1;
            }
            return 2;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView serialNumber;           // 0  序号
            TextView stateText;             // 0    到店消费  约
            TextView consumerName;        // 1 消费者
            TextView projectName;         // 2 项目名称
            TextView moneyText;         //项目金额
            TextView beauticianName;   //美容顾问
            TextView dateText; // 护理日期
            TextView satisfiedText;          //满意
            TextView commonText;             //一般
            TextView dissatisfiedText;        //不满意

            public ItemViewHolder(View itemView) {
                super(itemView);
                serialNumber = (TextView) itemView.findViewById(R.id.nursing_item_data1);
                stateText = (TextView) itemView.findViewById(R.id.item_data1_state);
                consumerName = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                projectName = (TextView) itemView.findViewById(R.id.nursing_item_data3);
                moneyText = (TextView) itemView.findViewById(R.id.item_data3_state);
                beauticianName = (TextView) itemView.findViewById(R.id.nursing_item_data5);
                dateText = (TextView) itemView.findViewById(R.id.item_data5_state);
                satisfiedText = (TextView) itemView.findViewById(R.id.satisfaction_degree_item1);
                commonText = (TextView) itemView.findViewById(R.id.satisfaction_degree_item2);
                dissatisfiedText = (TextView) itemView.findViewById(R.id.satisfaction_degree_item3);
                // Colors are set once per holder here rather than on each bind, since they do not
                // vary by record.
                satisfiedText.setTextColor(ResourceUtil.getColorById(R.color.satisfaction_color));
                commonText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
                dissatisfiedText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
            }
        }

        /**
         * Column titles are filled in onBindViewHolder, not here; each view uses the same id as
         * the matching column in the item layout.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView serialHeader;           // 0  序号
            TextView consumerHeader;        // 1 消费者
            TextView projectHeader;         // 1 项目和金额
            TextView satisfactionHeader;    // 满意度
            TextView beauticianHeader;     //美容顾问

            public HeadViewHolder(View itemView) {
                super(itemView);
                serialHeader = (TextView) itemView.findViewById(R.id.nursing_item_data1);
                consumerHeader = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                projectHeader = (TextView) itemView.findViewById(R.id.nursing_item_data3);
                satisfactionHeader = (TextView) itemView.findViewById(R.id.nursing_item_data4);
                beauticianHeader = (TextView) itemView.findViewById(R.id.nursing_item_data5);
            }
        }

        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintText;
            TextView hintText1;
            TextView hintText2;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintText = (TextView) itemView.findViewById(R.id.head_hint_textview);
                hintText1 = (TextView) itemView.findViewById(R.id.head_hint_textview_1);
                hintText2 = (TextView) itemView.findViewById(R.id.head_hint_textview_2);
                // The click passes the fields last stored by selectTime and isSelectMenuItem back
                // to the activity, and does so only when the activity implements IHintTextOnClick;
                // otherwise the tap does nothing.
                hintText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() instanceof IHintTextOnClick) {
                            ((IHintTextOnClick) getActivity()).onClick(type, year, month, week, day, index);
                        }
                    }
                });
            }
        }
    }

}
