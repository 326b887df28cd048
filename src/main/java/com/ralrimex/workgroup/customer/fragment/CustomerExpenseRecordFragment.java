/*
 * Shows a customer's red-bag usage records as a RecyclerView tab of a BottomTabBar.
 * onActivityCreated calls lazyLoad itself, and lazyLoad reloads on every visible call, with no
 * isLoaded check. For each row, onBindViewHolder fills empty fields of the used bean and its basic
 * bean with fallback text in place and builds one long sentence. bindClickableText then searches
 * that plain sentence left to right for the sender, the money, the customer name, the unit price
 * and the card name, and attaches link or colour spans to each part it finds. The links open the
 * member detail page, the customer detail page and the used-goods list.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.base.IFragmentTabInfo;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户发送(消费)记录
 */
public class CustomerExpenseRecordFragment extends BaseFragment implements IFragmentTabInfo {

    private View rootView;
    private RecyclerView recyclerView;
    private TextView hintTextView;

    private ExpenseAdapter adapter;
    private CustomerBean customerBean;
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // A missing argument becomes an empty bean, so the username and sid reads in
        // loadExpenseRecords never run on null.
        customerBean = (CustomerBean) getArguments().getSerializable("customer_bean");
        if (customerBean == null) {
            customerBean = new CustomerBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_customer_memo_record_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        initViews();
        // Calling lazyLoad here makes an already-visible fragment load as soon as its views exist;
        // later visible calls request again.
        lazyLoad();
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        hintTextView = (TextView) rootView.findViewById(R.id.hint_tv);

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExpenseAdapter(getActivity());
        recyclerView.setAdapter(adapter);

    }


    private class ExpenseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<RedBagsUsedBean> records;
        private Context context;

        public ExpenseAdapter(Context context) {
            this.context = context;
            records = new ArrayList<>();
        }

        public void setRecords(List<RedBagsUsedBean> records) {
            this.records = records;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type keeps holders from being recycled across
            // positions.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_cutomer_receiver_fragment_bottom_item_layout, null);
            return new ExpenseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHoler, int i) {
            // The cast is unchecked because onCreateViewHolder only ever creates
            // ExpenseViewHolder.
            ExpenseViewHolder holder = (ExpenseViewHolder) viewHoler;
            RedBagsUsedBean bean = records.get(i);

            //money(红包金额)
            if (TextUtils.isEmpty(bean.getBasicBean().getMoney())) {
                // Fallbacks are written back into the bean itself, so later reads here and in
                // bindClickableText see "0" and not an empty string; getBasicBean must be
                // non-null.
                bean.getBasicBean().setMoney("0");
            }

            //amount (红包数量)
            if (TextUtils.isEmpty(bean.getBasicBean().getAmount())) {
                bean.getBasicBean().setAmount("0");
            }

            // createtime
            String formatTime = "xxxx-xx-xx";
            // Without a createtime the literal "xxxx-xx-xx" stays. Otherwise the output pattern is
            // the yyyyMMdd digits, then the day-suffix string, then HH:mm:ss.
            if (!TextUtils.isEmpty(bean.getBasicBean().getCreatetime())) {
                formatTime = DateUtil.changeDateFormat(bean.getBasicBean().getCreatetime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm:ss");
            }

            // sendpeople
            if (TextUtils.isEmpty(bean.getBasicBean().getSendpeople())) {
                // The sender fallback also becomes the text bindClickableText searches for as the
                // first link.
                bean.getBasicBean().setSendpeople("XXX");
            }

            // unitprice(单个价格)
            if (TextUtils.isEmpty(bean.getUnitprice())) {
                bean.setUnitprice("0");
            }

            // name(红包卡券)
            if (TextUtils.isEmpty(bean.getName())) {
                bean.setName("xx");
            }

            // cname(发送对象)
            if (TextUtils.isEmpty(bean.getCname())) {
                // An empty cname falls back to the consumer value of the same bean.
                bean.setCname(bean.getConsumer());
            }

            // modifytime(购买时间)
            if (TextUtils.isEmpty(bean.getModifytime())) {
                // The modify time falls back to "xxxx-xx-xx", and that value is what the two
                // changeDateFormat calls below receive.
                bean.setModifytime("xxxx-xx-xx");
            }

            // In the sentence the customer is introduced through a name phrase when a name exists,
            // and otherwise through a phone-number phrase built from the username.
            String customerName;
            if (!TextUtils.isEmpty(customerBean.getName())) {
                customerName = ResourceUtil.getStringById(R.string.books_name_is, customerBean.getName());
            } else {
                customerName = ResourceUtil.getStringById(R.string.phone_number_is, customerBean.getUsername());
            }

            // The sentence is built as: sender + creation time + the send phrase (total count and
            // money in RMB units) + the purchase phrase (customer, purchase time, unit price, card
            // name). Its order is the order in which bindClickableText searches.
            String content = bean.getBasicBean().getSendpeople() + formatTime + ResourceUtil.getStringById(R.string.trun_send_redbag, ResourceUtil.getStringById(
                    R.string.number_until, bean.getBasicBean().getTotal()) + ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(bean.getBasicBean().getMoney
                    ()))) + ResourceUtil.getStringById(R.string.customer_shopping_is_at_time,
                    customerName,
                    DateUtil.changeDateFormat(bean.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm:ss"),
                    ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(bean.getUnitprice())),
                    bean.getName());

            // Html.fromHtml(...).toString() strips any markup, so the span offsets are computed on
            // the same plain text the view displays.
            bindClickableText(Html.fromHtml(content).toString(), bean, holder.contentView);
            // The date column shows only the yyyyMMdd digits of the modify time.
            String modifyTime = DateUtil.changeDateFormat(bean.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd");
            holder.dateView.setText(modifyTime);

        }

        @Override
        public int getItemCount() {
            return records.size();
        }


        class ExpenseViewHolder extends RecyclerView.ViewHolder {
            TextView contentView;
            TextView dateView;

            public ExpenseViewHolder(View itemView) {
                super(itemView);
                contentView = (TextView) itemView.findViewById(R.id.text_content);
                dateView = (TextView) itemView.findViewById(R.id.date_tv);

            }

        }


    }

    private BottomTabBar bottomTabBar;

    private int tabIndex;

    @Override
    public void setTabInfo(BottomTabBar bottomTabBar, int index) {
        this.bottomTabBar = bottomTabBar;
        this.tabIndex = index;
    }

    /**
     * Unlike the receive-record tab, this reloads every time it runs while visible.
     */
    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        if (!isVisible) {
            return false;
        }
        LogUtil.d("lazyLoad", "lazyLoad--ing");
        loadExpenseRecords();
        return true;
    }

    private void loadExpenseRecords() {
        // The query passes the customer's username in the second slot and the sid in the fourth,
        // and sends true where the receive query sends false.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsUsed(null, customerBean.getUsername(), null, customerBean.getSid(), null, null, null, null,
                null, true, new
                        IInterFace.ISelectRedBagsUsedListener() {
                            @Override
                            public void getResult(List<RedBagsUsedBean> records) {
                                if (records != null && records.size() > 0) {
                                    hintTextView.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    adapter.setRecords(records);
                                    if (bottomTabBar != null) {
                                        bottomTabBar.setTabItemCount(records.size(), tabIndex);
                                    }
                                } else {
                                    hintTextView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    hintTextView.setText(ResourceUtil.getStringById(R.string.no_data));
                                    if (bottomTabBar != null) {
                                        bottomTabBar.setTabItemCount(0, tabIndex);
                                    }
                                }
                            }
                        }));
    }

    /**
     * The method walks s left to right. start and end carry each match's end into the next search,
     * so a later part is searched only after the earlier one. Example: a 3-character sender at 0
     * gives end 3, and the money search starts at 3.
     */
    private void bindClickableText(String s, final RedBagsUsedBean bean, TextView tipsTextView) {
        String lookBook = bean.getBasicBean().getSendpeople();
        // The sender is searched from the start of s, where onBindViewHolder placed it.
        int start = s.indexOf(lookBook);
        int end = start + lookBook.length();
        SpannableString spannableString = new SpannableString(s);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when the send phone differs from the fixed "11111111111"
                // string.
                if (!"11111111111".equals(bean.getBasicBean().getSendphone())) {
                    NavigateUtil.startMemberDetailActivity(getActivity(), bean.getBasicBean().getSendphone());
                }
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The same test controls the custom colour; for that fixed value the span keeps
                // the default link look set by the superclass.
                if (!"11111111111".equals(bean.getBasicBean().getSendphone())) {
                    ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    ds.setUnderlineText(false);
                }
            }
        };
        spannableString.setSpan(clickableSpan, start, start + lookBook.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The money text is rebuilt with the same formatting used in the sentence, so indexOf can
        // find it exactly.
        String moneyStr = ResourceUtil.getStringById(R.string.RMB_unit, (NumberUtil.numBerUnit(bean.getBasicBean().getMoney())));
        start = end;
        end = s.indexOf(moneyStr, start) + moneyStr.length();
        // Copying a Spanned into a new SpannableString keeps the spans already set, so the sender
        // link survives.
        spannableString = new SpannableString(spannableString);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
        spannableString.setSpan(colorSpan, end - moneyStr.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The raw name or username is the text that was embedded in the customer phrase, so it is
        // what gets searched.
        String customerName;
        if (!TextUtils.isEmpty(customerBean.getName())) {
            customerName = customerBean.getName();
        } else {
            customerName = customerBean.getUsername();
        }
        start = end;
        end = s.indexOf(customerName, start) + customerName.length();
        // If indexOf returns -1, end becomes length - 1, which is below length. Example: a
        // 4-character name that is not found gives end 3, and the text is shown with only the
        // spans set so far.
        if (end < customerName.length()) {
            tipsTextView.setText(spannableString);
            return;
        }
        spannableString = new SpannableString(spannableString);
        ClickableSpan cutomerClick = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerDetailActivity(v.getContext(), bean.getConsumer());
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(cutomerClick, end - customerName.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The unit price is searched only after the customer name, so an equal amount earlier in
        // the sentence is not matched.
        moneyStr = ResourceUtil.getStringById(R.string.RMB_unit, (NumberUtil.numBerUnit(bean.getUnitprice())));
        start = end;
        end = s.indexOf(moneyStr, start) + moneyStr.length();
        // This is the same not-found test as for the customer name: a missing price stops here and
        // keeps the earlier spans.
        if (end < moneyStr.length()) {
            tipsTextView.setText(spannableString);
            return;
        }
        spannableString = new SpannableString(spannableString);
        colorSpan = new ForegroundColorSpan(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
        spannableString.setSpan(colorSpan, end - moneyStr.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a card name there is nothing left to link, so the text is set with the price
        // colour included.
        if (TextUtils.isEmpty(bean.getName())) {
            tipsTextView.setText(spannableString);
            return;
        }
        start = end;
        // The card name is searched after the unit price; its span opens the used-goods list for
        // this bean.
        end = s.indexOf(bean.getName(), start) + (bean.getName().length());
        spannableString = new SpannableString(spannableString);
        ClickableSpan redBagClick = new ClickableSpan() {

            @Override
            public void onClick(View v) {
                NavigateUtil.startRedBagUsedGoodsListFragmentActivity(getActivity(), bean);
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(redBagClick, end - bean.getName().length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsTextView.setText(spannableString);
    }

}
