/*
 * Shows one customer's red-bag receive records in a list and reports the record count to a bottom
 * tab. The customer comes from the "customer_bean" argument. Once the activity is created, the
 * views are set up and loadRedBagRecords queries the server, then either fills RedBagRecordAdapter
 * or shows a no-record hint. The adapter turns each record into one sentence built from string
 * resources. setRedBagText then styles that sentence: the sender is clickable, the amount is
 * colored, and the customer's name or phone opens the menu from showPhoneMenu.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.workgroup.base.IFragmentTabInfo;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class CustomerSendRedBagRecordFragment extends  BaseFragment implements IFragmentTabInfo {

    private View rootView;


    private RecyclerView recyclerView;

    private TextView hintView;

    private RedBagRecordAdapter adapter;

    private CustomerBean customer;
    /**
     * Set through setTabInfo. Record counts are written to tabBar at tabIndex when tabBar is
     * non-null.
     */
    private BottomTabBar tabBar;
    private int tabIndex;


    @Override
    public void setTabInfo(BottomTabBar tabBar, int position) {
        this.tabBar = tabBar;
        this.tabIndex = position;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // A missing argument is replaced with an empty CustomerBean, so later calls on customer
        // always have an object to work on.
        customer = (CustomerBean) getArguments().getSerializable("customer_bean");
        if(customer == null){
            customer = new CustomerBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so no layout params from a container are
        // applied to the root.
        rootView = inflater.inflate(R.layout.wc_customer_memo_record_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the fragment sets up no views and loads nothing.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        loadRedBagRecords();
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        hintView = (TextView) rootView.findViewById(R.id.hint_tv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        adapter = new RedBagRecordAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    // Queries with state "0" first and falls back to state "1" when nothing is returned
    private void loadRedBagRecords() {
        // Queries by the customer's username and sid with state "0", leaving the other filters
        // null.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsReceive(null, customer.getUsername(),customer.getSid(),null,null,null,null,"0",null,false,
                new IInterFace.ISelectRedBagsReceiveListener() {
                    @Override
                    public void getResult(List<RedBagsReceiveBean> t) {
                        if (t != null && t.size() > 0) {
                            // A non-empty result shows the list, hides the hint and sets the tab
                            // count to the result size.
                            hintView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.setItems(t);
                            if(tabBar!=null) {
                                tabBar.setTabItemCount(t.size(),tabIndex);
                            }

                        } else {
                            // The fallback query is sent from inside the first callback, so the
                            // two requests always run one after the other.
                            addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsReceive(null, customer.getUsername(),customer.getSid(),null,null,null,null,"1",null,false,
                                    new IInterFace.ISelectRedBagsReceiveListener() {
                                        @Override
                                        public void getResult(List<RedBagsReceiveBean> t) {
                                            if (t != null && t.size() != 0) {
                                                hintView.setVisibility(View.GONE);
                                                recyclerView.setVisibility(View.VISIBLE);
                                                adapter.setItems(t);
                                                if(tabBar!=null) {
                                                    tabBar.setTabItemCount(t.size(),tabIndex);
                                                }
                                            } else {
                                                // When both queries are empty, the hint shows the
                                                // no-record text, the tab count becomes 0 and an
                                                // EventBusBean with id 215 is posted.
                                                hintView.setVisibility(View.VISIBLE);
                                                recyclerView.setVisibility(View.GONE);
                                                hintView.setText(ResourceUtil.getStringById(R.string.no_record));
                                                if(tabBar!=null) {
                                                    tabBar.setTabItemCount(0,tabIndex);
                                                }
                                                EventBus.getDefault().post(new EventBusBean(215));
                                            }
                                        }
                                    }));

                        }

                    }
                }));
    }





    /**
     * Renders each RedBagsReceiveBean as one text row plus a date; setItems replaces the list it
     * reads from.
     */
    private class RedBagRecordAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<RedBagsReceiveBean> items;
        private Context context;

        public RedBagRecordAdapter(Context context) {
            this.context = context;
            // Starts with an empty list, so getItemCount works before any data arrives.
            items = new ArrayList<>();
        }

        public void setItems(List<RedBagsReceiveBean> items) {
            // Keeps the caller's list reference and rebinds every row.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            RedBagViewHolder h  = (RedBagViewHolder) holder;
            final RedBagsReceiveBean bean = items.get(position);
            // Missing money, amount, sender and index are defaulted by writing into the bean
            // itself. The sentence and the spans in setRedBagText therefore see the same values.
            if (TextUtils.isEmpty(bean.getBasicBean().getMoney())){
                bean.getBasicBean().setMoney("0");
            }
            if (TextUtils.isEmpty(bean.getBasicBean().getAmount())){
                bean.getBasicBean().setAmount("0");
            }
            // This placeholder is shown when createtime is empty. Otherwise createtime is
            // reformatted from "yyyy-MM-dd HH:mm:ss.SSS" into the date digits, the day suffix
            // string and the time.
            String timeDate = "xxxx-xx-xx";
            if (!TextUtils.isEmpty(bean.getBasicBean().getCreatetime())){
                timeDate = DateUtil.changeDateFormat(bean.getBasicBean().getCreatetime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm:ss");
            }
            if (TextUtils.isEmpty(bean.getBasicBean().getSendpeople())){
                bean.getBasicBean().setSendpeople("XXX");
            }
            if (TextUtils.isEmpty(bean.getIndex())) {
                bean.setIndex("1");
            }



            String receiver;
            // The receiver text uses books_name_is with the customer's name, or phone_number_is
            // with the username when the name is empty. setRedBagText later searches for that same
            // name or username.
            if (!TextUtils.isEmpty(customer.getName())){
                receiver  = ResourceUtil.getStringById(R.string.books_name_is,customer.getName());
            }else {
                receiver  = ResourceUtil.getStringById(R.string.phone_number_is,customer.getUsername());
            }
            // The sentence is built in order: sender, send time, the trun_send_redbag text with
            // the total count and money, then customer_is_at_time with receiver, receive time and
            // index.
            String cc = bean.getBasicBean().getSendpeople()+timeDate+ResourceUtil.getStringById(R.string.trun_send_redbag, ResourceUtil.getStringById(R.string.number_until,bean.getBasicBean().getTotal())+ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getBasicBean().getMoney())))
                    +ResourceUtil.getStringById(R.string.customer_is_at_time,receiver,DateUtil.changeDateFormat(bean.getRtime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm:ss"),bean.getIndex());

            // Html.fromHtml followed by toString drops any markup in the resource strings, so the
            // indexes that setRedBagText finds match the text actually shown.
            String ss  = Html.fromHtml(cc).toString();
            setRedBagText(ss,bean,h.contentView);
            // The date column shows only the date digits of rtime.
            h.dateView.setText(DateUtil.changeDateFormat(bean.getRtime(),"yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd"));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.wc_cutomer_receiver_fragment_bottom_item_layout, null);
            return new RedBagViewHolder(itemView);
        }


        @Override
        public int getItemViewType(int position) {
            // Every position is its own view type, so a holder is reused only for the same
            // position.
            return position;
        }

        class RedBagViewHolder extends  RecyclerView.ViewHolder {

            TextView contentView;
            TextView dateView;



            public RedBagViewHolder(View itemView) {
                super(itemView);
                contentView = (TextView) itemView.findViewById(R.id.text_content);
                dateView = (TextView) itemView.findViewById(R.id.date_tv);
            }
        }
    }


    /**
     * Applies up to three spans to content, and each search starts after the previous match: the
     * sender, then the money text, then the receiver. For example, with sender "Ann" at index 0,
     * senderEndIndex is 3 and the money text is looked for from index 3 onward.
     */
    private void setRedBagText(String content,final RedBagsReceiveBean bean,final TextView consumerView){
        // When the sender text occurs in content, its first occurrence gets the clickable span.
        int senderStartIndex = content.indexOf(bean.getBasicBean().getSendpeople());
        // When the sender is absent, 0 makes the money search start at the beginning of the text.
        int senderEndIndex = senderStartIndex < 0 ? 0 : senderStartIndex+bean.getBasicBean().getSendpeople().length();
        SpannableString spannableString = new SpannableString(content);
        if (senderStartIndex >= 0) {
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A tap on the sender opens the member detail, except when the send phone is the
                // literal "11111111111". That case gets neither the click action nor the link
                // color.
                if (!"11111111111".equals(bean.getBasicBean().getSendphone())) {
                    NavigateUtil.startMemberDetailActivity(getActivity(), bean.getBasicBean().getSendphone());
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
        }, senderStartIndex, senderEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what lets a ClickableSpan receive taps on the TextView.
        consumerView.setMovementMethod(LinkMovementMethod.getInstance());

        // Rebuilds the same money text used in the sentence, so its position can be found and
        // colored.
        String sm = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getBasicBean().getMoney()));
        int nameStartIndex = content.indexOf(sm,senderEndIndex);
        int nameEndIndex = nameStartIndex+sm.length();
        // Each new SpannableString copies the spans of the previous one, so all the styles end up
        // on the final text.
        SpannableString spannable = new SpannableString(spannableString);
        spannable.setSpan(new ForegroundColorSpan(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S)), nameStartIndex, nameStartIndex + sm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A customer without a name is shown by her phone number.
        String receiverName = TextUtils.isEmpty(customer.getName()) ? customer.getUsername() : customer.getName();
        // Searching from nameEndIndex skips any earlier occurrence of the same text, such as one
        // inside the sender part.
        int totalStartIndex = content.indexOf(receiverName,nameEndIndex);

        // When the receiver is not in the text, the sender and money spans are shown and no
        // receiver link is added.
        if (totalStartIndex < 0){
            consumerView.setText(spannable);
            return;
        }
        int totalEndIndex = totalStartIndex+receiverName.length();
        SpannableString totalspannable = new SpannableString(spannable);
        totalspannable.setSpan(new ClickableSpan() {


            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // A tap on the receiver opens the phone menu for the record's rphone, not for the
                // customer's username.
                showPhoneMenu(bean.getRphone());
            }
        }, totalStartIndex, totalEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        consumerView.setMovementMethod(LinkMovementMethod.getInstance());
        consumerView.setText(totalspannable);
    }


    /**
     * Shows a dialog-style popup of actions for phone. The string resource id of each item doubles
     * as its item id.
     */
    protected void showPhoneMenu(final String phone) {
        PopupMenu menu = new PopupMenu(getActivity());
        menu.setFocusable(true);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu1) {

                // Items use group ids 0, 1, 2, 4 and 5, all with order 1.
                menu1.add(0, R.string.sms_dialog_phone, 1, R.string.sms_dialog_phone);
                menu1.add(1, R.string.sms_dialog_sms, 1, R.string.sms_dialog_sms);
                menu1.add(2, R.string.sms_dialog_see_people, 1, R.string.sms_dialog_see_people);
                menu1.add(4, R.string.sms_dialog_copy, 1, R.string.sms_dialog_copy);
                menu1.add(5, R.string.sms_dialog_send, 1, R.string.sms_dialog_send);

            }

            @Override
            public boolean onMenuItemSelected(MenuItem mainItem, MenuItem subItem) {
                int itemId = mainItem.getItemId();
                if (itemId == R.string.sms_dialog_phone) {
                    NavigateUtil.callPhone(getActivity(), phone);
                } else if (itemId == R.string.sms_dialog_sms) {
                    NavigateUtil.sendSms(getActivity(), phone);
                } else if (itemId == R.string.sms_dialog_see_people) {
                    // The customer detail screen is opened by phone number.
                    NavigateUtil.startCustomerDetailActivity(getActivity(), phone);
                } else if (itemId == R.string.sms_dialog_copy) {
                    NavigateUtil.copy(getActivity(), phone);
                } else if (itemId == R.string.sms_dialog_send) {
                    // The send item makes the same sendSms call as the sms item.
                    NavigateUtil.sendSms(getActivity(), phone);
                }
                // Returns false after every choice.
                return false;
            }

        });
        menu.setOrangeTheme(false);
        menu.showAsDialog(null);
    }
}
