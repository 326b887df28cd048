/*
 * Lists comment counts per store for the user's company over the selected time range, under a
 * summary row and a column header. The host calls selectTime with each new range, and the stored
 * fields feed the request in loadComments and the hint text. The request runs only after
 * onActivityCreated has built the list and set ready. Each result is padded with zero rows for
 * stores the server omitted, then given to BossCommentAdapter, which sums the counts for the
 * summary. Tapping a store opens its comment screen with the current range; tapping the hint
 * returns the selection to the host.
 */
package com.ralrimex.workgroup.comment.fragment;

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
import com.ralrimex.workgroup.beans.AccountsCommentBean;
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
 * 各门店点评汇总fragment
 */

public class CommentForBossFragment extends BaseFragment
        implements IBusinessFactListener {

    private TextView noDataView;
    private RecyclerView recyclerView;
    private BossCommentAdapter adapter;

    //时间类型
    private String type;
    //时点名称日
    private String currentTime;
    /**
     * Range bounds sent to selectAccountsComment; both stay null until selectTime first runs.
     */
    private String startTime;
    private String endTime;
    /**
     * year through index mirror the last TimePickerBean, so they can be passed back to the host on
     * a hint tap and copied into pickerBean on a store tap.
     */
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;
    private View rootView;
    private CompanyBean companyBean;
    /**
     * Every store of the user; loadComments adds a zero row for each one missing from the server
     * result, so the list shows all of them.
     */
    private List<StoreBean> storeBeans;
    /**
     * One bean reused for every store-row tap; its fields are overwritten with the current
     * selection just before each navigation.
     */
    private TimePickerBean pickerBean = new TimePickerBean();
    /**
     * Set only once the list is built in onActivityCreated; until then selectTime just stores the
     * range, because the adapter does not exist yet.
     */
    private boolean ready;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Read once here and used by every later load and by the hint row.
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        storeBeans = PersonInfoManager.getInstance().getStoreBeans();
    }

    @Override
    public View onCreateView(LayoutInflater L, ViewGroup c, Bundle savedInstanceState) {
        rootView = L.inflate(R.layout.wc_comment_for_boss_fragment_layout, c, false);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the fragment stops here: ready stays false, no list is built, and later
        // selectTime calls load nothing.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        ready = true;
        // The adapter must exist before loadComments, whose callback writes into it.
        initRecyclerView();
        loadComments();
    }

    //添加recyclerView
    public void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        noDataView = (TextView) rootView.findViewById(R.id.no_data_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BossCommentAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }


    /**
     * Requests per-store comment counts for the company between startTime and endTime, with the
     * handler registered through addHttpHandler; the callback pads and publishes the rows.
     */
    private void loadComments() {
        addHttpHandler(LogicHttpImpl.create(getActivity())
                .selectAccountsComment(companyBean.getCid(), null, null
                        , null, startTime, endTime, true,
                        new IInterFace.ISelectAccountsCommentListener() {
                            @Override
                            public void getResult(List<AccountsCommentBean> beans) {
                                List<AccountsCommentBean> all = beans;
                                // A null response is treated as no rows, so every known store then
                                // appears with zero counts.
                                if (all == null) {
                                    all = new ArrayList<>();
                                }

                                //添加未查询出来的门店
                                for (StoreBean receptionStoreData : storeBeans) {
                                    boolean isHave = false;
                                    // Scans the whole list without stopping at the first match;
                                    // rows already added for earlier stores are part of the scan.
                                    for (AccountsCommentBean commentBean : all) {
                                        if (commentBean.getSid().equals(receptionStoreData.getSid())) {
                                            isHave = true;
                                        }
                                    }
                                    if (isHave == false) {
                                        AccountsCommentBean commentBean = new AccountsCommentBean();
                                        commentBean.setSid(receptionStoreData.getSid());
                                        commentBean.setStorename(receptionStoreData.getName());
                                        commentBean.setCommentnum("0");
                                        commentBean.setConsumernum("0");
                                        commentBean.setSfnum("0");
                                        commentBean.setConum("0");
                                        commentBean.setNsnum("0");
                                        all.add(commentBean);
                                    }
                                }
                                // Replaces the adapter data, which also recomputes the summary
                                // totals.
                                adapter.setItems(all);
                            }
                        }));
    }

    @Override
    public void selectTime(TimePickerBean bean) {
        // Copies the whole selection into fields so later loads, hint taps and store taps all use
        // the same range.
        year = bean.year;
        month = bean.month;
        week = bean.week;
        day = bean.day;
        index = bean.index;
        startTime = bean.startTime;
        endTime = bean.endTime;
        currentTime = bean.currentTime;
        type = bean.type;

        // Before onActivityCreated there is no adapter, so the stored range is loaded there
        // instead.
        if (ready) {
            loadComments();
        }
    }

    /**
     * Returns true and remembers the type only when it differs from the current one, e.g. "D"
     * after "D" gives false.
     */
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

    // 门店点评列表的适配器
    private class BossCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts empty so the list can be drawn before the first result arrives; setItems replaces
         * it by reference.
         */
        private List<AccountsCommentBean> items = new ArrayList<AccountsCommentBean>();

        /**
         * Summary totals for the hint row, recomputed on every setItems; the consumer count is not
         * summed.
         */
        private int commentTotal;
        private int sfTotal;
        private int conTotal;
        private int nsTotal;

        public BossCommentAdapter(Context context) {
            super();
        }

        /**
         * Expects a non-null list, which loadComments always passes. It sums each count column and
         * skips empty strings, e.g. comment counts "3", "0" and "" give commentTotal 3, then
         * redraws every row.
         */
        public void setItems(List<AccountsCommentBean> items) {
            this.items = items;

            commentTotal = 0;
            sfTotal = 0;
            conTotal = 0;
            nsTotal = 0;

            for (AccountsCommentBean bean : items) {
                if (!TextUtils.isEmpty(bean.getCommentnum())) {
                    commentTotal += Integer.valueOf(bean.getCommentnum());
                }
                if (!TextUtils.isEmpty(bean.getSfnum())) {
                    sfTotal += Integer.valueOf(bean.getSfnum());
                }
                if (!TextUtils.isEmpty(bean.getConum())) {
                    conTotal += Integer.valueOf(bean.getConum());
                }
                if (!TextUtils.isEmpty(bean.getNsnum())) {
                    nsTotal += Integer.valueOf(bean.getNsnum());
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Two fixed rows (hint and header) come before the stores; with no stores a third row,
            // the no-data footer, is added. E.g. 5 stores give 7 rows and none gives 3.
            if (items.size() > 0) {
                return items.size() + 2;
            } else {
                return items.size() + 3;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Types: 0 hint, 1 header, 2 store row, 3 no-data footer; the footer only occurs when
            // items is empty, at position 2.
            if (items.size() > 0) {
                if (position == 0) {
                    return 0;
                } else if (position == 1) {
                    return 1;
                }
                return 2;
            } else {
                if (position == 0) {
                    return 0;
                } else if (position == 1) {
                    return 1;
                } else if (position == items.size() + 2) {
                    return 3;
                }
                return 2;
            }
        }

        /**
         * Store rows start at position 2, so position 2 maps to items[0]; fixed rows return null.
         */
        private AccountsCommentBean getItemAt(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            } else if (getItemViewType(position) == 1) {
                return null;
            } else if (getItemViewType(position) == 3) {
                return null;
            }
            position -= 2;
            return items.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated without a parent, so inflate does not apply the layout params of
            // the row XML root.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.wc_comment_for_boss_fragment_hint_layout, null);
                return new HintViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.wc_comment_for_boss_fragment_head_layout, null);
                return new HeadViewHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wc_order_not_data_bottom_layout, null);
                return new NoDataBottomViewHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.wc_comment_for_boss_fragment_item_layout, null);
            return new StoreItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HintViewHolder) {
                HintViewHolder hintViewHolder = (HintViewHolder) holder;
                String hintString;

                // Despite its name this holds the company name, shown before the current time
                // label; with no name only the label is shown.
                String cid = companyBean.getName();
                String time = currentTime == null ? "" : currentTime;
                if (!TextUtils.isEmpty(cid)) {
                    hintViewHolder.hintView.setText(Html.fromHtml(cid + time));
                } else {
                    hintViewHolder.hintView.setText(Html.fromHtml(time));
                }
                // Each total goes in a font tag whose color attribute is the int returned by
                // Color.parseColor, with the suffix 次 for comments and 个 for the others. The four
                // strings fill comment_hint1's placeholders and the result is parsed as HTML.
                String name1 = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + commentTotal
                        + "次</font>";
                String name2 = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + sfTotal
                        + "个</font>";
                String name3 = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + conTotal
                        + "个</font>";
                String name4 = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + nsTotal
                        + "个</font>";
                hintString = ResourceUtil.getStringById(R.string.comment_hint1,
                        name1, name2, name3, name4);
                hintViewHolder.hintSubView.setText(Html.fromHtml(hintString));
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.headStore.setText(ResourceUtil.getStringById(R.string.store));
                headViewHolder.headConsumer.setText(ResourceUtil.getStringById(R.string.consumer));
                headViewHolder.headComment.setText(ResourceUtil.getStringById(R.string.comment_amonut));
                headViewHolder.headNs.setText(ResourceUtil.getStringById(R.string.dissatisfied_amonut));
            } else if (holder instanceof StoreItemViewHolder) {
                StoreItemViewHolder storeItemViewHolder = (StoreItemViewHolder) holder;
                final AccountsCommentBean item = getItemAt(position);
                // Rows are numbered from 1, so position 2 shows "1." before the store name.
                storeItemViewHolder.itemName.setText(String.valueOf(position - 1) + "."
                        + item.getStorename());
                storeItemViewHolder.itemConsumer
                        .setText(ResourceUtil.getStringById(R.string.person_amount,
                                item.getConsumernum()));
                storeItemViewHolder.itemComment.setText(ResourceUtil.
                        getStringById(com.ralrimex.inoutstock.R.string.count_unit, item.getCommentnum()));
                storeItemViewHolder.itemNs.setText(ResourceUtil.
                        getStringById(com.ralrimex.inoutstock.R.string.count_unit, item.getNsnum()));
                // The listener reads the time fields when tapped rather than when bound, so it
                // sends the latest selection.
                storeItemViewHolder.itemName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A StoreBean holding only sid and name identifies the store to the next
                        // screen.
                        StoreBean bean = new StoreBean();
                        bean.setSid(item.getSid());
                        bean.setName(item.getStorename());

                        pickerBean.year = year;
                        pickerBean.month = month;
                        pickerBean.week = week;
                        pickerBean.day = day;
                        pickerBean.index = index;
                        pickerBean.startTime = startTime;
                        pickerBean.endTime = endTime;
                        pickerBean.currentTime = currentTime;
                        pickerBean.type = type;

                        NavigateUtil.startStoreCommentFragmentActivity(getActivity(), bean, pickerBean);
                    }
                });
            }
        }

        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView headStore;
            TextView headConsumer;
            TextView headComment;
            TextView headNs;

            public HeadViewHolder(View itemView) {
                super(itemView);

                headStore = (TextView) itemView.findViewById(R.id.nursing_item_data1);
                headConsumer = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                headComment = (TextView) itemView.findViewById(R.id.nursing_item_data3);
                headNs = (TextView) itemView.findViewById(R.id.nursing_item_data4);
            }
        }

        // 显示点评汇总提示的ViewHolder
        class HintViewHolder extends RecyclerView.ViewHolder {

            TextView hintView;
            TextView hintSubView;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
                hintSubView = (TextView) itemView.findViewById(R.id.head_hint_textview_1);
                // Hands the fragment's current selection to the host when it implements
                // IHintTextOnClick; CommentFragmentActivity does, and passes it on to its time
                // picker.
                hintView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() instanceof IHintTextOnClick) {
                            ((IHintTextOnClick) getActivity()).onClick(type, year,
                                    month, week, day, index);
                        }
                    }
                });
            }
        }

        // 门店条目的ViewHolder
        class StoreItemViewHolder extends RecyclerView.ViewHolder {
            TextView itemName;
            TextView itemConsumer;
            TextView itemComment;
            TextView itemNs;

            public StoreItemViewHolder(View itemView) {
                super(itemView);
                itemName = (TextView) itemView.findViewById(R.id.bespoke_item_data1);
                // Text colour is set in code for all four columns; marquee control is turned on
                // only if the name view is a MarqueeControllableTextView.
                itemName.setTextColor(ResourceUtil
                        .getColorById(com.zenralia.phone.R.color.font_color_M));
                if (itemName instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) itemName).setControllable(true);
                }

                itemConsumer = (TextView) itemView.findViewById(R.id.bespoke_item_data2);
                itemComment = (TextView) itemView.findViewById(R.id.bespoke_item_data3);
                itemNs = (TextView) itemView.findViewById(R.id.bespoke_item_data4);

                itemConsumer
                        .setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                itemComment
                        .setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                itemNs.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
            }

        }

        /**
         * Reuses a shared no-data layout with two of its parts hidden for this list.
         */
        class NoDataBottomViewHolder extends RecyclerView.ViewHolder {
            public NoDataBottomViewHolder(View itemView) {
                super(itemView);
                itemView.findViewById(com.ralrimex.inoutstock.R.id.line4).setVisibility(View.GONE);
                itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);
            }
        }
    }
}
