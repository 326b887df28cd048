/*
 * Shows one customer's consumption records in a list with a total. onCreate reads the customer
 * from the intent extras and builds the list, then requests that customer's service accounts for
 * the current company. The callback shows either the list or the empty view. When accounts arrive,
 * it sums their totals and hands both the list and the sum to the adapter. The adapter puts a hint
 * row with the highlighted total at position 0 and a column header row at position 1. It then
 * draws one row per account, mapping position p to account p - 2.
 */
package com.ralrimex.workgroup.customer.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.ServiceAccountBean;
import com.ralrimex.workgroup.beans.ServiceItemBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个客户的消费记录
 */

public class CustomerServerNoteActivity extends BaseActivity {
    /**
     * Deserialized from the "CustomerBean" extra; its sid and username select the records and its
     * name fills every row's customer column.
     */
    private CustomerBean customer;
    private View bodyView;
    private ServiceAccountAdapter adapter;

    private RecyclerView recyclerView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned body view is kept so the list and empty view can be looked up in it, and so
        // it can be padded below the top bar.
        bodyView = setBodyLayout(R.layout.wc_customer_trade_note_activity);
        Bundle bundle = getIntent().getExtras();
        // The extras must be present and hold this key, since the customer is dereferenced
        // unguarded both when loading and when binding rows.
        customer = (CustomerBean) bundle.getSerializable("CustomerBean");
        getTopBar().setTopBarTitle(R.string.consumption_card);
        bodyView.setPadding(0, getTopBarHeight(), 0, 0);
        // Views and adapter are created before the request starts, so the callback always has a
        // recyclerView, emptyView and adapter to update.
        initViews();

        loadServiceAccounts();
    }

    public void initViews() {
        recyclerView = (RecyclerView) (bodyView.findViewById(R.id.recyclerView));
        emptyView = (TextView) bodyView.findViewById(R.id.normal_tv);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // specify an adapter
        adapter = new ServiceAccountAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 加载消费记录
     */
    private void loadServiceAccounts() {
        // Both views are hidden while the request runs; the callback then shows exactly one of
        // them.
        ViewUtil.hide(recyclerView);
        ViewUtil.hide(emptyView);
        CompanyBean company = PersonInfoManager.getInstance().getCompanyBean();
        // Filters by the customer's sid, the current company's cid and the customer's username;
        // the other filter arguments are null and the flag is true.
        addHttpHandler(LogicHttpImpl.create(this).selectServiceAccountByAny(null, null,
                customer.getSid(), company.getCid(), customer.getUsername(), null, true,
                new IInterFace.ServiceAccountLisenter() {
                    @Override
                    public void getResult(List<ServiceAccountBean> bean) {
                        // A null or empty result shows only the empty view and leaves the adapter
                        // untouched.
                        if (bean == null || bean.size() <= 0) {
                            ViewUtil.hide(recyclerView);
                            ViewUtil.show(emptyView);
                            return;
                        }
                        ViewUtil.show(recyclerView);
                        ViewUtil.hide(emptyView);

                        // Running sum of every account total, for example totals "10", "" and
                        // "2.5" give 10 + the zero resource value + 2.5.
                        float totalAmount = 0;
                        for (ServiceAccountBean serviceAccountBean : bean) {
                            // Totals are normalized in place before parsing, so Float.valueOf
                            // never sees an empty string and the bean keeps the replaced value.
                            if (TextUtils.isEmpty(serviceAccountBean.getTotal())) {   //如果消费金额为空
                                serviceAccountBean.setTotal(ResourceUtil.getStringById(R.string.zero));   //把消费金额赋为0
                            }
                            // A non-numeric total throws NumberFormatException here, which is not
                            // caught.
                            totalAmount += Float.valueOf(serviceAccountBean.getTotal());
                        }
                        // The sum is computed once per load and passed in, so the adapter does not
                        // recompute it while binding.
                        adapter.setData(bean, totalAmount);
                    }
                }));
    }

    /**
     * Rows are laid out as fixed view types: 0 is the hint with the total, 1 is the column header,
     * and 2 is an account row.
     */
    private class ServiceAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty, so before any data arrives the list still reports two rows: the hint and
         * the header.
         */
        private List<ServiceAccountBean> accounts = new ArrayList<>();
        private float totalAmount = 0;//总额

        @SuppressWarnings("unused")
        public ServiceAccountAdapter(Context context) {
        }

        /**
         * Replaces the list reference rather than copying it, then redraws every row.
         */
        public void setData(List<ServiceAccountBean> accounts, float totalAmount) {
            this.accounts = accounts;
            this.totalAmount = 0;
            this.totalAmount = totalAmount;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The two extra rows are the hint and header; for example 3 accounts give 5 rows, and
            // positions 2 to 4 show accounts 0 to 2.
            return accounts.size() + 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof HintViewHolder) {
                HintViewHolder hintViewHolder = (HintViewHolder) holder;
                // The plain text set here is replaced by the spanned text from setHighlightText
                // below, which formats the total through NumberUtil.numBerUnit.
                hintViewHolder.hintText.setText(ResourceUtil.getStringById(R.string.server_record_hint, String.valueOf(totalAmount)));
                hintViewHolder.hintText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

                SingleBean bean = new SingleBean();
                // The resource id is stored as decimal text because SingleBean carries a name
                // string; setHighlightText parses it back with Integer.valueOf.
                bean.setName(String.valueOf(R.string.server_record_hint));
                bean.setHighlightStr(String.valueOf(NumberUtil.numBerUnit(totalAmount)));
                setHighlightText(bean, hintViewHolder.hintText);
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.orderNumberHeader.setText(ResourceUtil.getStringById(R.string.server_oder_number));
                headViewHolder.customerHeader.setText(ResourceUtil.getStringById(R.string.customer));
                headViewHolder.projectHeader.setText(
                        ResourceUtil.getStringById(R.string.project));
                headViewHolder.timesHeader.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.times));
                headViewHolder.beauticiansHeader.setText(ResourceUtil.getStringById(R.string.beauticians));
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Returns for positions outside 2..accounts.size()+1, which have no matching
                // account.
                if (position <= 1 || position >= (2 + accounts.size())) {
                    return;
                }

                final ServiceAccountBean account = accounts.get(position - 2);
                if (!TextUtils.isEmpty(account.getSaid())) {
                    itemViewHolder.orderNumberText.setText(account.getSaid());   //显示“下单码”
                    itemViewHolder.orderNumberText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    // Tapping a non-empty order code opens the order screen for this account.
                    itemViewHolder.orderNumberText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startCustomerServerRecordOrderActivity(
                                    CustomerServerNoteActivity.this, account);
                        }
                    });
                } else {
                    // The text and listener are cleared explicitly because holders are recycled;
                    // otherwise a row without an order code would keep an earlier row's code and
                    // click target.
                    itemViewHolder.orderNumberText.setText("");
                    itemViewHolder.orderNumberText.setOnClickListener(null);
                }
                // Sums the amounts of the account's service items, skipping empty ones; items "2",
                // "" and "1.5" give 3.5, shown through the time_lenth string.
                if (account.getServiceItems().size() > 0) {
                    float timesAmount = 0;
                    for (ServiceItemBean items : account.getServiceItems()) {
                        if (!TextUtils.isEmpty(items.getAmount())) {
                            timesAmount += Float.valueOf(items.getAmount());
                        }
                    }
                    // timesAmount + "" uses Float's default text, so whole sums appear as values
                    // like "3.0".
                    itemViewHolder.amountText.setText(ResourceUtil.getStringById(R.string.time_lenth, timesAmount + ""));
                } else {
                    itemViewHolder.amountText.setText("");
                }

                itemViewHolder.customerNameText.setText(customer.getName());

                if (!TextUtils.isEmpty(account.getPname())) {
                    itemViewHolder.projectNameText.setText(account.getPname());
                } else {
                    // A missing project name shows a dash so the column is never blank.
                    itemViewHolder.projectNameText.setText("—");
                }

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType values match getItemViewType; any value other than 0 or 1 builds an account
            // row.
            if (viewType == 0) {
                // Inflated without a parent, so layout params of the row's root are not taken from
                // the RecyclerView.
                View head = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_record_fragment_hint_item_layout, null);
                return new HintViewHolder(head);
            } else if (viewType == 1) {
                View head = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_record_fragment_head_item_layout, null);
                return new HeadViewHolder(head);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_server_fragment_item_item_layout, null);
            return new ItemViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Only the position decides the type, so positions 0 and 1 are always the hint and
            // header, even when the list is empty.
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            }
            return 2;
        }

        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView orderNumberHeader;
            TextView customerHeader;
            TextView projectHeader;
            TextView timesHeader;
            TextView beauticiansHeader;

            public HeadViewHolder(View itemView) {
                super(itemView);
	            orderNumberHeader = (TextView) itemView.findViewById(R.id.item_data1);
                customerHeader = (TextView) itemView.findViewById(R.id.item_data2);
                projectHeader = (TextView) itemView.findViewById(R.id.item_data3);
                // The project column and its divider are hidden in the header, matching the hidden
                // second column in account rows.
                projectHeader.setVisibility(View.GONE);
                itemView.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
                timesHeader = (TextView) itemView.findViewById(R.id.item_data4);
                beauticiansHeader = (TextView) itemView.findViewById(R.id.item_data5);
            }
        }

        class HintViewHolder extends RecyclerView.ViewHolder {
            private TextView hintText;

            public HintViewHolder(View itemView) {
                super(itemView);

                // Only the hint text view is kept; the total is written into it on every bind.
                hintText = (TextView) itemView.findViewById(R.id.head_hint_textview);
                itemView.findViewById(R.id.head_create_time);
            }

        }

        /**
         * Caches the visible columns of an account row: order code, customer name, service times
         * and project name.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            // 下单码
            TextView orderNumberText;
            // 客户姓名
            TextView customerNameText;
            TextView hiddenText;
            // 服务次数
            TextView amountText;
            TextView projectNameText;

            public ItemViewHolder(View itemView) {
                super(itemView);

                orderNumberText = (TextView) itemView.findViewById(R.id.item_data0);
                // Order codes shown in a MarqueeControllableTextView get its controllable mode
                // switched on.
                if (orderNumberText instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) orderNumberText).setControllable(true);
                }
                customerNameText = (TextView) itemView.findViewById(R.id.item_data1);
                hiddenText = (TextView) itemView.findViewById(R.id.item_data2);
                // The second column and its divider and remarks are hidden, so visible account
                // cells line up with the header's visible columns.
                hiddenText.setVisibility(View.GONE);
                itemView.findViewById(R.id.item_line1).setVisibility(View.GONE);
                amountText = (TextView) itemView.findViewById(R.id.item_data3);
                projectNameText = (TextView) itemView.findViewById(R.id.item_data4);
                itemView.findViewById(R.id.item_data2_remark).setVisibility(View.GONE);
                itemView.findViewById(R.id.item_data3_remark).setVisibility(View.GONE);
                itemView.findViewById(R.id.item_data4_remark).setVisibility(View.GONE);

            }
        }
    }

    /**
     * 设置高亮文字显示的Span
     */
    public void setHighlightText(SingleBean bean, TextView textView) {
        // Builds the hint from bean's resource id formatted with the highlight string, then colors
        // the first occurrence of that string orange.
        String hint = null;
        try {
            hint = ResourceUtil.getStringById(
                    Integer.valueOf(bean.getName()), bean.getHighlightStr());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // index and end bound the first match; for a highlight "12.5" found at index 5, end is 9
        // and characters 5 to 8 are colored.
        int index = hint.indexOf(bean.getHighlightStr());
        int end = index + bean.getHighlightStr().length();
        // The string is formatted a second time with the same id and argument, so it matches the
        // text the indices were found in.
        SpannableString span3 = new SpannableString(ResourceUtil
                .getStringById(Integer.valueOf(bean.getName()),
                        bean.getHighlightStr()));
        span3.setSpan(new ForegroundColorSpan(ResourceUtil
                        .getColorById(com.zenralia.phone.R.color.font_color_orange)), index, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span3);
    }
}
