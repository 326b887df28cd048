/*
 * Shows a company's nursing record summary, store by store, for a chosen time period in a single
 * RecyclerView list. The period comes in through selectTime from a time picker. Once the views
 * exist, each new period triggers loadNursingData, which requests records for the company between
 * startTime and endTime, adds zero-count rows for stores missing from the reply, and hands the
 * list to RecordAdapter. The adapter totals the counts into a hint row, then shows a table head
 * and one row per store, or a footer when the list is empty. Tapping the hint or a store name
 * forwards the stored period to the host activity or to a per-store screen.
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
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AccountsNursingBean;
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
 * Acts as the picker's IBusinessFactListener: selectTime supplies the period, and isSelectMenuItem
 * filters out repeated menu choices.
 */
public class NursingRecordFregment extends BaseFragment implements IBusinessFactListener {

    private View contentView;

    private RecyclerView recyclerView;

    private TextView noDataView;

    private RecordAdapter adapter;

    /**
     * Period state from the last selectTime call. Until that call these hold their defaults of
     * null or 0, so a load before any selection passes null start and end times.
     */
    private String type;
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;
    private String startTime;
    private String endTime;
    private String currentTime;

    /**
     * Read once in initDataWhenOnCreate. companyBean supplies the cid for every request and the
     * name in the hint row; storeBeans is the full store list used for zero padding.
     */
    private CompanyBean companyBean;
    private List<StoreBean> storeBeans;

    /**
     * One bean reused for every store-name click: it is refilled from the fields each time, so
     * each click overwrites the previous values before navigating.
     */
    private TimePickerBean pickerBean = new TimePickerBean();

    /**
     * Set only once views are built; selectTime checks it so that it never loads before the
     * adapter exists.
     */
    private boolean activityCreated;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        storeBeans = PersonInfoManager.getInstance().getStoreBeans();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.wc_nursing_fragment_layout, container, false);
        // Top padding equal to the top bar height offsets the whole content view by that bar.
        contentView.setPadding(0, getTopBarHeight(), 0, 0);
        return contentView;
    }

    /**
     * When isFirstLaunch() is true this returns before activityCreated is set, so later
     * selectTime calls store the period but never load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Set before initViews and the first load so that later selectTime calls reload. This
        // first load uses whatever period selectTime has already stored, or null times if it has
        // stored none.
        activityCreated = true;
        initViews();
        loadNursingData();
    }

    public void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        noDataView = (TextView) contentView.findViewById(R.id.no_data_view);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter's constructor ignores the Context it is given.
        adapter = new RecordAdapter(getActivity());

        recyclerView.setAdapter(adapter);

    }

    private void loadNursingData() {
        // Requests records for the company's cid between startTime and endTime, passing null for
        // the other three filters. The listener then fills in missing stores and replaces the
        // adapter data.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAccountsNursing(companyBean.getCid(), null, null, null, startTime, endTime, true,
                new IInterFace.ISelectAccountsNursingListener() {
                    @Override
                    public void getResult(List<AccountsNursingBean> data) {
                        // A null reply is treated as an empty list, so every store gets a zero
                        // row.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        // Stores without any record are shown with zero counts
                        for (StoreBean storeBean : storeBeans) {
                            boolean isContain = false;
                            // Scans the whole reply without breaking; one sid match is enough to
                            // mark the store present. With stores A, B and C and a reply holding
                            // only B, zero rows for A and C are appended after B.
                            for (AccountsNursingBean sno : data) {
                                if (sno.getSid().equals(storeBean.getSid())) {
                                    isContain = true;
                                }
                            }
                            if (!isContain) {
                                AccountsNursingBean bean = new AccountsNursingBean();
                                bean.setSid(storeBean.getSid());
                                bean.setStorename(storeBean.getName());
                                bean.setBeauticiannum("0");
                                bean.setNursingnum("0");
                                bean.setConsumernum("0");
                                bean.setSfnum("0");
                                bean.setConum("0");
                                bean.setNsnum("0");
                                data.add(bean);
                            }
                        }
                        // Padded rows follow the server rows, in storeBeans order.
                        adapter.setData(data);
                    }
                }));
    }


    @Override
    public void selectTime(TimePickerBean pickerBean) {
        // Copies every period field so that later store clicks and hint clicks can forward the
        // same selection.
        this.year = pickerBean.year;
        this.month = pickerBean.month;
        this.week = pickerBean.week;
        this.day = pickerBean.day;
        this.index = pickerBean.index;
        this.startTime = pickerBean.startTime;
        this.endTime = pickerBean.endTime;
        this.currentTime = pickerBean.currentTime;
        this.type = pickerBean.type;
        // Before onActivityCreated has finished setup, the period is only stored, and the first
        // load there picks it up.
        if (activityCreated) {
            loadNursingData();
        }
    }

    @Override
    public boolean isSelectMenuItem(String type) {
        // Returns false when the menu type is unchanged; otherwise it records the new type and
        // returns true. No load is started here, since selectTime does that.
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

    private class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts as an empty list so that getItemCount works before the first setData.
         */
        private List<AccountsNursingBean> items = new ArrayList<>();

        /**
         * Totals shown in the hint row, recomputed from zero by each setData.
         */
        private int storeCount;
        private int beauticianTotal;
        private int nursingTotal;
        private int satisfiedTotal;
        private int dissatisfiedTotal;
        private int commonTotal;

        public RecordAdapter(Context context) {

        }



        /**
         * Keeps the given list itself and sums each count field. Empty strings are skipped, while
         * non-numeric text makes Integer.valueOf throw NumberFormatException, and consumernum is
         * not totalled. storeCount counts every bean, zero-padded ones included. Example: rows
         * with nursingnum 3 and 0 give nursingTotal 3 and storeCount 2.
         */
        public void setData(List<AccountsNursingBean> data) {
            this.items = data;
            storeCount = 0;
            beauticianTotal = 0;
            nursingTotal = 0;
            satisfiedTotal = 0;
            dissatisfiedTotal = 0;
            commonTotal = 0;
            for (AccountsNursingBean bean : data) {
                if (!TextUtils.isEmpty(bean.getBeauticiannum())) {
                    beauticianTotal += Integer.valueOf(bean.getBeauticiannum());
                }
                if (!TextUtils.isEmpty(bean.getNursingnum())) {
                    nursingTotal += Integer.valueOf(bean.getNursingnum());
                }
                if (!TextUtils.isEmpty(bean.getSfnum())) {
                    satisfiedTotal += Integer.valueOf(bean.getSfnum());
                }
                if (!TextUtils.isEmpty(bean.getNsnum())) {
                    dissatisfiedTotal += Integer.valueOf(bean.getNsnum());
                }
                if (!TextUtils.isEmpty(bean.getConum())) {
                    commonTotal += Integer.valueOf(bean.getConum());
                }
                storeCount++;
            }
            // Redraws all rows, including the hint row that displays these totals.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // With items, the list holds hint, head and one row per item, so 3 items give 5. With
            // no items, it holds hint, head and footer, giving 3.
            if (items.size() > 0) {
                return items.size() + 2;
            }
            return items.size() + 3;
        }

        // 0: hint, 1: table head, 2: store row, 3: empty-list footer
        @Override
        public int getItemViewType(int position) {
            // Store rows start at position 2; with 3 items, positions 2 to 4 are type 2.
            if (items.size() > 0) {
                if (position == 0) {
                    return 0;
                }
                if (position == 1) {
                    return 1;
                }
                return 2;
            } else {
                if (position == 0) {
                    return 0;
                }
                if (position == 1) {
                    return 1;
                }
                // For an empty list items.size() + 2 is 2, so position 2 is the footer. Type 2 is
                // never returned within the three positions counted.
                if (position == items.size() + 2) {
                    return 3;
                }
                return 2;
            }
        }

        /**
         * Returns null for the hint, head and footer. Otherwise it maps a position to an index by
         * subtracting the two header rows, so position 2 is items.get(0).
         */
        private AccountsNursingBean getItem(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            } else if (getItemViewType(position) == 1) {
                return null;
            } else if (getItemViewType(position) == 3) {
                return null;
            }
            return items.get(position - 2);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view type gets its own layout and holder; the final fallback covers type 2
            // store rows.
            if (viewType == 0) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_nursing_record_fragment_hint_layout, null);
                return new HintViewHolder(itemView);
            } else if (viewType == 1) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_nursing_record_fragment_head_layout, null);
                return new HeadViewHolder(itemView);
            } else if (viewType == 3) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_order_not_data_bottom_layout, null);
                return new FooterViewHolder(itemView);
            }
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_nursing_record_fragment_item_layout, null);

            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HintViewHolder) {
                final HintViewHolder mHolder = (HintViewHolder) holder;
                // When present, the company name is put before currentTime, and Html.fromHtml
                // parses the joined text as markup.
                if (!TextUtils.isEmpty(companyBean.getName())) {
                    mHolder.hintView.setText(Html.fromHtml(companyBean.getName() + currentTime));
                } else {
                    mHolder.hintView.setText(Html.fromHtml(currentTime));
                }

                // Each total is wrapped in a font tag, coloured with the value from
                // Color.parseColor and followed by a unit suffix, then put into the format string.
                // hint1 carries the store, beautician and nursing totals; hint2 carries the
                // satisfied, common and dissatisfied totals.
                String hint1 = ResourceUtil.getStringById(R.string.nursing_record_hint1, "<font color='" + Color.parseColor("#FFFF3824") + "'>" + storeCount + "个</font>",
                        "<font color='" + Color.parseColor("#FFFF3824") + "'>" + beauticianTotal + "个</font>", "<font color='" + Color.parseColor("#FFFF3824") + "'>" + nursingTotal + "次</font>");
                String hint2 = ResourceUtil.getStringById(R.string.nursing_record_hint2, "<font color='" + Color.parseColor("#FFFF3824") + "'>" + satisfiedTotal + "次</font>",
                        "<font color='" + Color.parseColor("#FFFF3824") + "'>" + commonTotal + "次</font>", "<font color='" + Color.parseColor("#FFFF3824") + "'>" + dissatisfiedTotal + "次</font>");
                mHolder.hintView1.setText(Html.fromHtml(hint1));
                mHolder.hintView2.setText(Html.fromHtml(hint2));
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder mHolder = (HeadViewHolder) holder;
                mHolder.storeTitle.setText(ResourceUtil.getStringById(R.string.store));
                mHolder.beauticianTitle.setText(ResourceUtil.getStringById(R.string.beauticians));
                mHolder.nursingTitle.setText(ResourceUtil.getStringById(R.string.nursing_amonut));
                mHolder.satisfactionTitle.setText(ResourceUtil.getStringById(R.string.satisfaction_degree));

            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder mHolder = (ItemViewHolder) holder;
                final AccountsNursingBean item = getItem(position);
                // Numbering starts at 1: position 2, the first store row, shows 1.
                mHolder.storeName.setText(String.valueOf(position - 1) + "." + item.getStorename());
                // The beautician count is passed as it is, while the other counts fall back to "0"
                // when empty.
                mHolder.beauticianText.setText(ResourceUtil.getStringById(R.string.person_amount, item.getBeauticiannum()));
                mHolder.nursingText.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, TextUtils.isEmpty(item.getNursingnum()) ? "0" : item.getNursingnum()));

                // Opens the store's own record screen with a new StoreBean built from this row,
                // with the fragment's current period copied into the shared pickerBean.
                mHolder.storeName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoreBean storeBean = new StoreBean();
                        storeBean.setSid(item.getSid());
                        storeBean.setName(item.getStorename());
                        pickerBean.year = year;
                        pickerBean.month = month;
                        pickerBean.week = week;
                        pickerBean.day = day;
                        pickerBean.index = index;
                        pickerBean.startTime = startTime;
                        pickerBean.endTime = endTime;
                        pickerBean.currentTime = currentTime;
                        pickerBean.type = type;
                        NavigateUtil.startStoreNursingRecordFragmentActivity(getActivity(), storeBean, pickerBean);
                    }
                });

                // sfnum, conum and nsnum feed the satisfied, common and dissatisfied texts in that
                // order.
                mHolder.satisfiedText.setText(ResourceUtil.getStringById(R.string.satisfied_count, TextUtils.isEmpty(item.getSfnum()) ? "0" : item.getSfnum()));
                mHolder.commonText.setText(ResourceUtil.getStringById(R.string.commonly_count, TextUtils.isEmpty(item.getConum()) ? "0" : item.getConum()));
                mHolder.dissatisfiedText.setText(ResourceUtil.getStringById(R.string.dissatisfied_count, TextUtils.isEmpty(item.getNsnum()) ? "0" : item.getNsnum()));

            }
        }

        /**
         * Holder for the summary row; its three text views are looked up once when the holder is
         * created.
         */
        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintView;
            TextView hintView1;
            TextView hintView2;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
                hintView1 = (TextView) itemView.findViewById(R.id.head_hint_textview_1);
                hintView2 = (TextView) itemView.findViewById(R.id.head_hint_textview_2);
                // Tapping the first hint line passes the current period to the host activity only
                // when that activity implements IHintTextOnClick; otherwise the tap does nothing.
                hintView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() instanceof IHintTextOnClick) {
                            ((IHintTextOnClick) getActivity()).onClick(type, year, month, week, day, index);
                        }
                    }
                });
            }
        }

        /**
         * The table head uses the same view ids as the store rows. Its column titles are set in
         * onBindViewHolder, not here.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView storeTitle;
            TextView beauticianTitle;
            TextView nursingTitle;
            TextView satisfactionTitle;

            public HeadViewHolder(View itemView) {
                super(itemView);
                storeTitle = (TextView) itemView.findViewById(R.id.nursing_item_data1);
                beauticianTitle = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                nursingTitle = (TextView) itemView.findViewById(R.id.nursing_item_data3);
                satisfactionTitle = (TextView) itemView.findViewById(R.id.nursing_item_data4);


            }
        }

        /**
         * Colours are applied once when the holder is created; binding only sets text and the
         * click listener.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView storeName;
            TextView beauticianText;
            TextView nursingText;
            TextView satisfiedText;
            TextView commonText;
            TextView dissatisfiedText;

            public ItemViewHolder(View itemView) {
                super(itemView);

                storeName = (TextView) itemView.findViewById(R.id.nursing_item_data1);
                storeName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

                // Calls setControllable(true) only when the layout supplies a
                // MarqueeControllableTextView.
                if (storeName instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) storeName).setControllable(true);
                }

                beauticianText = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                nursingText = (TextView) itemView.findViewById(R.id.nursing_item_data3);

                beauticianText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                nursingText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

                satisfiedText = (TextView) itemView.findViewById(R.id.satisfaction_degree_item1);
                commonText = (TextView) itemView.findViewById(R.id.satisfaction_degree_item2);
                dissatisfiedText = (TextView) itemView.findViewById(R.id.satisfaction_degree_item3);
                satisfiedText.setTextColor(ResourceUtil.getColorById(R.color.satisfaction_color));
                commonText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
                dissatisfiedText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
            }
        }

        /**
         * Footer shown only for an empty list; it hides line4 and item_data5 in its layout.
         */
        class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
                itemView.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
                itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);
            }
        }
    }
}
