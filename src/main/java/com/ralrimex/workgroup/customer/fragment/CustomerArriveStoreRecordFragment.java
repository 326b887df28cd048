/*
 * Shows one customer's red-bag records as a list of rich-text sentences inside one tab of a bottom
 * tab bar. initDataWhenOnCreate reads the customer from the arguments. onActivityCreated builds
 * the list, then lazyLoad requests the records, but only while the fragment is visible. The HTTP
 * callback either fills the adapter and reports the row count to the tab bar, or shows the no-data
 * hint and reports zero. onBindViewHolder assembles each row's sentence, and applySpans then finds
 * the sender, amount, customer and time in it and overlays click or colour spans in that order.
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
import com.ralrimex.workgroup.redbag.beans.RedBagsTasteBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户记录-到店记录
 *
 */
public class CustomerArriveStoreRecordFragment extends BaseFragment implements IFragmentTabInfo {
    private RecyclerView recyclerView;
    private RedBagsTasteAdapter adapter;
    private View rootView;
    private TextView hintView;
    private CustomerBean customer;
    /**
     * tabBar and tabIndex come from setTabInfo. While tabBar is null, the count updates in
     * loadRedBags are skipped.
     */
    private int tabIndex;
    private BottomTabBar tabBar;

    @Override
    public void setTabInfo(BottomTabBar tabBar, int index) {
        this.tabBar = tabBar;
        this.tabIndex = index;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Requires arguments to be set. If the key is absent, an empty CustomerBean is used, so
        // later customer getters are never called on null.
        customer = (CustomerBean) getArguments().getSerializable("customer_bean");
        if (customer == null) {
            customer = new CustomerBean();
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
        // On first launch this return skips both view setup and the first load.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        lazyLoad();
    }

    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        // isVisible is inherited from BaseFragment. Returning true signals that a load was
        // started.
        if (isVisible) {
            LogUtil.d("lazyLoad", "lazyLoad--ing");
            loadRedBags();
            return true;
        }
        return false;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        hintView = (TextView) rootView.findViewById(R.id.hint_tv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RedBagsTasteAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Filters only by the customer's username and sid; the four null arguments and the false flag
     * leave the other request options unset.
     */
    private void loadRedBags() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsTaste(customer.getUsername(), customer.getSid(),
                null, null, null, null, false, new IInterFace.ISelectRedBagsTasteListener() {
                    @Override
                    public void getResult(List<RedBagsTasteBean> result) {
                        // A null result and an empty list take the same branch: the hint is shown
                        // and the tab count is set to 0.
                        if (result != null && result.size() > 0) {
                            hintView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.setData(result);
                            if (tabBar != null) {
                                tabBar.setTabItemCount(result.size(), tabIndex);
                            }
                        } else {
                            hintView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            hintView.setText(ResourceUtil.getStringById(R.string.no_data));
                            if (tabBar != null) {
                                tabBar.setTabItemCount(0, tabIndex);
                            }
                        }
                    }
                }));
    }

    private class RedBagsTasteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<RedBagsTasteBean> items;
        private Context context;

        public RedBagsTasteAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        /**
         * Keeps the caller's list reference rather than copying it, then redraws every row.
         */
        public void setData(List<RedBagsTasteBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                final RedBagsTasteBean bean = items.get(position);
                // Blank money and amount are written back into the bean as "0", so the value stays
                // set on later binds and the money formatting always receives a number.
                if (TextUtils.isEmpty(bean.getBasicBean().getMoney())) {
                    bean.getBasicBean().setMoney("0");
                }
                if (TextUtils.isEmpty(bean.getBasicBean().getAmount())) {
                    bean.getBasicBean().setAmount("0");
                }
                // The literal is used when createtime is blank. Otherwise the millisecond
                // timestamp is reformatted to year-month-day, the localized day text, and then the
                // time.
                String sendDate = "xxxx-xx-xx";
                if (!TextUtils.isEmpty(bean.getBasicBean().getCreatetime())) {
                    sendDate = DateUtil.changeDateFormat(bean.getBasicBean().getCreatetime(),
                            "yyyy-MM-dd HH:mm:ss.SSS",
                            "yyyyMMdd"
                                    + ResourceUtil.getStringById(R.string.stype_day_s)
                                    + "HH:mm:ss");
                }
                // A blank sender name is replaced by the sender's phone, which applySpans then
                // searches for and links.
                if (TextUtils.isEmpty(bean.getBasicBean().getSendpeople())) {
                    bean.getBasicBean().setSendpeople(bean.getBasicBean().getSendphone());
                }
                if (TextUtils.isEmpty(bean.getModifytime())) {
                    bean.setModifytime("xxxx-xx-xx");
                }
                String name = "";
                if (!TextUtils.isEmpty(customer.getName())) {
                    name = ResourceUtil.getStringById(R.string.books_name_is, customer.getName());
                } else {
                    // Without a customer name the username is shown, and applySpans searches for
                    // the same value.
                    name = ResourceUtil.getStringById(R.string.phone_number_is, customer.getUsername());
                }
                // The sentence order is sender, send date, send phrase with count and money, then
                // the arrival phrase with customer name and time. applySpans depends on this order
                // because each of its searches starts after the previous match.
                final String content = bean.getBasicBean().getSendpeople()
                        + sendDate + ResourceUtil.getStringById(R.string.trun_send_redbag,
                        ResourceUtil.getStringById(R.string.number_until, bean.getBasicBean().getTotal())
                                + ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(bean.getBasicBean().getMoney())))
                        + ResourceUtil.getStringById(R.string.customer_arrive_is_at_time, name
                        , DateUtil.changeDateFormat(bean.getModifytime(),
                                "yyyy-MM-dd HH:mm:ss.SSS",
                                "yyyyMMdd"
                                        + ResourceUtil.getStringById(R.string.stype_day_s)
                                        + "HH:mm:ss"));
                // Html.fromHtml removes any markup, so indexes found in the plain string match the
                // characters actually displayed.
                applySpans(Html.fromHtml(content).toString(), bean, itemHolder.contentText);
                // The separate date column shows only the date part of modifytime.
                itemHolder.dateText.setText(DateUtil.changeDateFormat(bean.getModifytime(),
                        "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd"));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_cutomer_receiver_fragment_bottom_item_layout, null);
            return new ItemViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so a holder is not shared
            // between positions. onCreateViewHolder only ever creates ItemViewHolder, so the
            // instanceof check in onBindViewHolder always passes.
            return position;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView contentText, dateText;

            public ItemViewHolder(View itemView) {
                super(itemView);
                contentText = (TextView) itemView.findViewById(R.id.text_content);
                dateText = (TextView) itemView.findViewById(R.id.date_tv);
            }
        }
    }

    /**
     * Adds spans in four stages, each copying the previous SpannableString. At the first substring
     * it cannot find, it sets whatever has been built so far and returns. Each search begins at
     * the end of the previous match. For example, if the sender text occupies indexes 0–3, end
     * becomes 4 and the money search starts at 4, so a later repeat of the same text is the one
     * styled. An empty sender name matches at 0 and gives a zero-length span.
     */
    private void applySpans(String content, final RedBagsTasteBean bean, TextView textView) {
        String sendpeopleName = bean.getBasicBean().getSendpeople();
        int start = content.indexOf(sendpeopleName);
        if (start < 0) {
            textView.setText(content);
            return;
        }
        int end = sendpeopleName.length() + start;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Opens member detail by the sender's phone unless it equals this literal. For
                // that phone, updateDrawState also skips recolouring, so the span keeps the
                // default link look but does nothing on tap.
                if (!"11111111111".equals(bean.getBasicBean().getSendphone())) {
                    NavigateUtil.startMemberDetailActivity(CustomerArriveStoreRecordFragment.this.getActivity(), bean.getBasicBean().getSendphone());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                if (!"11111111111".equals(bean.getBasicBean().getSendphone())) {
                    ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    ds.setUnderlineText(false);
                }
            }
        }, start, start + sendpeopleName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not deliver taps to ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Rebuilt exactly as onBindViewHolder formatted the amount, so indexOf can find the same
        // text.
        String money = ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(bean.getBasicBean().getMoney()));
        start = content.indexOf(money, end);
        if (start < 0) {
            textView.setText(spannableString);
            return;
        }
        end = money.length() + start;
        SpannableString spannableString2 = new SpannableString(spannableString);
        spannableString2.setSpan(new ForegroundColorSpan(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S)), start, start + money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Uses the same name-or-username choice as onBindViewHolder, so the searched text matches
        // what was inserted.
        final String customerName = TextUtils.isEmpty(customer.getName()) ? customer.getUsername() : customer.getName();
        int userStart = content.indexOf(customerName, end);
        if (userStart < 0) {
            textView.setText(spannableString2);
            return;
        }
        end = userStart + customerName.length();
        SpannableString spannableString3 = new SpannableString(spannableString2);
        spannableString3.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Opens customer detail for the record's consumer, not for the fragment's customer
                // object.
                NavigateUtil.startCustomerDetailActivity(widget.getContext(), bean.getConsumer());
            }
        }, userStart, userStart + customerName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Recreates the arrival-time text with the same format used in the sentence, so it can be
        // located.
        String str = DateUtil.changeDateFormat(bean.getModifytime(),
                "yyyy-MM-dd HH:mm:ss.SSS",
                "yyyyMMdd"
                        + ResourceUtil.getStringById(R.string.stype_day_s)
                        + "HH:mm:ss");
        // The search starts after the customer name, so the earlier send date in the sentence is
        // not matched even if it has the same text.
        start = content.indexOf(str, end);
        if (start < 0) {
            textView.setText(spannableString3);
            return;
        }
        SpannableString spannableString4 = new SpannableString(spannableString3);
        spannableString4.setSpan(new ForegroundColorSpan(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y)), start, start + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString4);
    }
}
