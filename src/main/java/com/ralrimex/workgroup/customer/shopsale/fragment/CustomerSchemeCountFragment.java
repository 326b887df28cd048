/*
 * Lists all marketing schemes of one customer under a summary of how many deals and failures there
 * were and how much was spent. The customer comes from the fragment arguments in
 * initDataWhenOnCreate. onActivityCreated builds the list, then requests the schemes by the
 * customer's username. The result callback does three things: it sorts the schemes, tallies the
 * counts and the amount, and writes an outcome flag into each scheme bean. It then hands
 * everything to SchemeRecordAdapter. The adapter draws a summary row, a column header row and one
 * row per scheme, and it reads the outcome flag that the callback set.
 */
package com.ralrimex.workgroup.customer.shopsale.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.customer.beans.MaketingSaleBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleDetailBean;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomerSchemeCountFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private SchemeRecordAdapter adapter;
    private TextView emptyView;

    /**
     * Read from the "CustomerBean" argument. If that argument is absent, customer is null and the
     * customer.getUsername() call in loadSchemes throws NullPointerException.
     */
    private CustomerBean customer;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        customer = (CustomerBean) getArguments().getSerializable("CustomerBean");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This layout supplies the recyclerView and normal_tv views that initViews looks up.
        rootView = inflater.inflate(R.layout.wc_customer_trade_note_activity, null);
        rootView.setPadding(0, 0, 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch neither initViews nor loadSchemes runs, so recyclerView, emptyView and
        // adapter stay null for this instance.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        loadSchemes();
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = (TextView) rootView.findViewById(R.id.normal_tv);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new SchemeRecordAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The empty view stays visible until the result arrives. The callback then either swaps in the
     * list or keeps the empty view.
     */
    private void loadSchemes() {
        ViewUtil.hide(recyclerView);
        ViewUtil.show(emptyView);
        // Only the username filter is passed; every other filter argument is null.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerMarkingScheme(null, null, null, customer.getUsername(), null, null, true
                , new IInterFace.ISchemeLisenter() {
                    @Override
                    public void getResult(List<MaketingSchemeDetailBean> allSchemes) {
                        if (allSchemes != null && allSchemes.size() > 0) {
                            ViewUtil.show(recyclerView);
                            ViewUtil.hide(emptyView);
                            int dealCount = 0;// 交易次数
                            float totalAmount = 0; //消费总额
                            int failCount = 0; // 失败次数
                            // Sorting happens before the tally and before setData, so adapter
                            // positions run from the newest modify time to the oldest. The
                            // countdown index in onBindViewHolder builds on that order.
                            Collections.sort(allSchemes, new ModifyTimeComparator());

                            for (MaketingSchemeDetailBean scheme : allSchemes) {
                                MaketingSaleBean se = scheme.getCvaBean();
                                // A blank total is stored back as "0", so this sum and the amount
                                // row both parse it. Any other non-numeric text makes
                                // Float.valueOf throw NumberFormatException.
                                if(TextUtils.isEmpty(scheme.getTotal())){
                                    scheme.setTotal("0");
                                }
                                // Every scheme's total is added, whether its sale succeeded or
                                // not.
                                totalAmount += Float.valueOf(scheme.getTotal());
                                if (se != null) {
                                    List<MaketingSaleDetailBean> bdList = se.getBeans();
                                    // A sale bean whose detail list is null or empty adds to
                                    // neither counter and leaves the scheme's salestatus as it
                                    // was.
                                    if (bdList != null && bdList.size() > 0) {
                                        // Only the last sale detail decides the outcome. For
                                        // example, statuses "0","0","1" count as a deal, while
                                        // "1","0" count as a failure.
                                        MaketingSaleDetailBean bd = bdList.get(bdList.size() - 1);
                                        if (!TextUtils.isEmpty(bd.getStatus())
                                                && "1".equals(bd.getStatus())) {
                                            dealCount++;
                                            scheme.setSalestatus("1");
                                        } else {
                                            failCount++;
                                            scheme.setSalestatus("0");
                                        }
                                    }
                                } else {
                                    // A scheme with no sale bean at all counts as a failure.
                                    failCount++;
                                    scheme.setSalestatus("0");
                                }
                            }
                            adapter.setData(allSchemes, totalAmount, dealCount, failCount);
                        } else {
                            ViewUtil.hide(recyclerView);
                            ViewUtil.show(emptyView);
                            // An empty result still resets the adapter, so only the summary and
                            // header rows remain, showing zero counts.
                            adapter.setData(new ArrayList<MaketingSchemeDetailBean>(), 0, 0, 0);
                        }
                    }

                }));
    }

    /**
     * Position 0 is the summary row and position 1 the header row. Each later position p shows
     * schemes.get(p - 2).
     */
    private class SchemeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<MaketingSchemeDetailBean> schemes = new ArrayList<MaketingSchemeDetailBean>();
        private int dealCount;// 交易次数
        private float totalAmount; //消费总额
        private int failCount; // 失败次数

        /**
         * The context argument is not stored.
         */
        public SchemeRecordAdapter(Context context) {
        }

        /**
         * Keeps the given list reference and redraws every row. In this file it is called only
         * from the loadSchemes callback.
         */
        public void setData(List<MaketingSchemeDetailBean> schemes, float totalAmount, int dealCount, int failCount) {
            this.schemes = schemes;
            this.totalAmount = totalAmount;
            this.dealCount = dealCount;
            this.failCount = failCount;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The two fixed rows are always counted, so an empty list still yields 2 rows.
            return (schemes.size() + 2);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HintViewHolder) {
                HintViewHolder viewHolder = (HintViewHolder) holder;

                // Each number is formatted by NumberUtil.numBerUnit, wrapped in a font tag
                // carrying the parsed color int, and inserted into a string resource;
                // Html.fromHtml then renders the markup.
                String hintStr = ResourceUtil.getStringById(R.string.scheme_note_hint_1,
                        "<font color='" + Color.parseColor("#FFFF3824") + "'>" + ResourceUtil.getStringById(R.string.number_until, NumberUtil.numBerUnit(schemes.size())) + "</font>");

                String str = ResourceUtil.getStringById(R.string.scheme_note_hint_2,
                        "<font color='" + Color.parseColor("#FFFF3824") + "'>" + ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, NumberUtil.numBerUnit(dealCount)) + "</font>",
                        "<font color='" + Color.parseColor("#FFFF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalAmount)) + "</font>",
                        "<font color='" + Color.parseColor("#FFFF3824") + "'>" + ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, NumberUtil.numBerUnit(failCount)) + "</font>");

                viewHolder.hintText.setText(Html.fromHtml(hintStr));
                viewHolder.createTimeText.setText(Html.fromHtml(str));

            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder viewHolder = (HeadViewHolder) holder;
                viewHolder.indexView.setText(ResourceUtil.getStringById(R.string.index_number));
                viewHolder.schemeView.setText(ResourceUtil.getStringById(R.string.scheme));
                viewHolder.moneyView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.money));
                viewHolder.resultView.setText(ResourceUtil.getStringById(R.string.result));
                viewHolder.salespersonView.setText(ResourceUtil.getStringById(R.string.saleperson));

            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // Skips any position that does not map to a scheme, so schemes.get(position - 2)
                // stays within range.
                if (position <= 1 || position >= (schemes.size() + 2)) {
                    return;
                }
                MaketingSchemeDetailBean scheme = schemes.get(position - 2);
                // The index counts down. With 3 schemes, position 2 shows 3, position 3 shows 2
                // and position 4 shows 1, so the newest scheme carries the highest number.
                viewHolder.indexText.setText(ResourceUtil.getStringById(R.string.index, String.valueOf(schemes.size() - position + 2)));
                List ms = scheme.getMarkingGoods();
                if (ms != null && ms.size() > 0) {
                    viewHolder.goodsCountText.setText(String.valueOf(ms.size()) + "个产品");
                } else {
                    viewHolder.goodsCountText.setText("");
                }

                // Repeats the blank-total rule from loadSchemes before formatting the amount.
                if(TextUtils.isEmpty(scheme.getTotal())){
                    scheme.setTotal("0");
                }
                viewHolder.amountText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(scheme.getTotal())));
                // Any salestatus other than "1" gets the failure text and color. That includes a
                // flag loadSchemes left untouched.
                if ("1".equals(scheme.getSalestatus())) {
                    viewHolder.statusText.setText(ResourceUtil.getStringById(R.string.deal_ok));
                    viewHolder.statusText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
                } else {
                    viewHolder.statusText.setText(ResourceUtil.getStringById(com.zenralia.phone.R.string.failure));
                    viewHolder.statusText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
                }

                MaketingSaleBean cvaBean = scheme.getCvaBean();
                if (cvaBean != null) {
                    // Shows the salesperson name first, then the salesperson value, then "-".
                    if (!TextUtils.isEmpty(cvaBean.getSalespersonname())) {
                        viewHolder.salespersonText.setText(cvaBean.getSalespersonname());
                    } else if (!TextUtils.isEmpty(cvaBean.getSalesperson())) {
                        viewHolder.salespersonText.setText(cvaBean.getSalesperson());
                    } else {
                        viewHolder.salespersonText.setText("-");
                    }
                    // Showing and hiding come in pairs because holders are recycled; a reused row
                    // must not keep another scheme's time.
                    ViewUtil.show(viewHolder.modifyTimeText);
                    // Converts a millisecond timestamp string to minute precision.
                    viewHolder.modifyTimeText.setText(DateUtil.changeDateFormat(cvaBean.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm"));
                } else {
                    viewHolder.salespersonText.setText("-");
                    ViewUtil.hide(viewHolder.modifyTimeText);
                }


            }


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // These view types match getItemViewType: 0 is the summary, 1 the header, and anything
            // else a scheme row.
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_scheme_record_fragment_hint_item_layout, null);
                return new HintViewHolder(view);
            } else if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_scheme_record_fragment_head_item_layout, null);
                return new HeadViewHolder(view);
            }
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_scheme_record_fragment_item_item_layout, null);
            return new ItemViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            }
            return 2;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView indexText;
            TextView goodsCountText;
            TextView amountText;
            TextView statusText;
            TextView salespersonText;
            TextView modifyTimeText;

            public ItemViewHolder(View view) {
                super(view);
                indexText = (TextView) view.findViewById(R.id.item_data1);
                goodsCountText = (TextView) view.findViewById(R.id.item_data2);
                amountText = (TextView) view.findViewById(R.id.item_data3);
                statusText = (TextView) view.findViewById(R.id.item_data4);
                salespersonText = (TextView) view.findViewById(R.id.item_data5);
                modifyTimeText = (TextView) view.findViewById(R.id.item_data5_sub);
            }
        }

        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView indexView;
            TextView schemeView;
            TextView moneyView;
            TextView resultView;
            TextView salespersonView;

            public HeadViewHolder(View view) {
                super(view);
                indexView = (TextView) view.findViewById(R.id.item_data1);
                schemeView = (TextView) view.findViewById(R.id.item_data2);
                moneyView = (TextView) view.findViewById(R.id.item_data3);
                resultView = (TextView) view.findViewById(R.id.item_data4);
                salespersonView = (TextView) view.findViewById(R.id.item_data5);
            }
        }

        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintText;
            TextView createTimeText;

            public HintViewHolder(View view) {
                super(view);
                hintText = (TextView) view.findViewById(R.id.head_hint_textview);
                createTimeText = (TextView) view.findViewById(R.id.head_create_time);
            }
        }


    }

    // 根据MaketingSchemeDetailBean中的modifyTime字段进行排序
    class ModifyTimeComparator implements Comparator<MaketingSchemeDetailBean> {

        @Override
        public int compare(MaketingSchemeDetailBean lhs, MaketingSchemeDetailBean rhs) {
            return compareByModifyTime(lhs, rhs);
        }

        /**
         * Comparing rhs against lhs gives descending order. The comparison runs on string forms,
         * with a null time becoming "null", so it follows time order only when all values share
         * one fixed-width layout such as "yyyy-MM-dd HH:mm:ss.SSS".
         */
        public int compareByModifyTime(MaketingSchemeDetailBean lhs, MaketingSchemeDetailBean rhs) {
            return String.valueOf(rhs.getModifytime()).compareTo(String.valueOf(lhs.getModifytime()));
        }
    }


}
