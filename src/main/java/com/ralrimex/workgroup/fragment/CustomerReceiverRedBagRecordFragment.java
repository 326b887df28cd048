/*
 * Shows the red bags one customer has received, as one tab of a BottomTabBar. The customer comes
 * from the fragment arguments. When the activity is ready, the fragment builds a RecyclerView and
 * asks LogicHttpImpl for that customer's receive records. The result listener either fills the
 * adapter or shows a "no record" hint, and reports the record count to the tab bar. For each
 * record the adapter builds one sentence, and highlightRecordText adds spans to it: a clickable
 * sender, a coloured amount, and a clickable customer name that opens a call/detail/copy menu.
 */
package com.ralrimex.workgroup.fragment;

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
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets its tab bar and index through IFragmentTabInfo, so the loaded record count can be shown as
 * a badge on its own tab.
 */
public class CustomerReceiverRedBagRecordFragment extends BaseFragment implements IFragmentTabInfo {
    private View rootView;
    private RecyclerView listView;
    private TextView hintView;

    private RedBagRecordAdapter adapter;
    private CustomerBean customerBean;
    private int tabIndex;
    private BottomTabBar tabBar;

    /**
     * Stores the bar that receives counts. If this is never called, tabBar stays null and the
     * result listener skips both count updates.
     */
    @Override
    public void setTabInfo(BottomTabBar tabBar, int index) {
        this.tabBar = tabBar;
        tabIndex = index;
    }

    @Override
    public void initDataWhenOnCreate(Bundle saveInstanceState) {
        // getArguments() must not be null here. A missing "customer_bean" entry falls back to an
        // empty CustomerBean, so the later request and text matching use whatever that bean's
        // getters return.
        customerBean = (CustomerBean) getArguments().getSerializable("customer_bean");
        if (customerBean == null) {
            customerBean = new CustomerBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated without a parent. rootView is kept because initViews looks up its
        // children later.
        rootView = inflater
                .inflate(R.layout.wc_customer_memo_record_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        // On first launch the method returns before initViews, so listView, hintView and adapter
        // stay null and no request is sent.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // initViews must run first, because the listener created in loadRedBagRecords writes to
        // hintView, listView and adapter.
        initViews();
        loadRedBagRecords();
    }

    private void initViews() {
        listView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        hintView = (TextView) rootView.findViewById(R.id.hint_tv);
        listView.setHasFixedSize(true);

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(manager);

        adapter = new RedBagRecordAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    private void loadRedBagRecords() {
        IInterFace.ISelectRedBagsReceiveListener listener = new IInterFace.ISelectRedBagsReceiveListener() {
            @Override
            public void getResult(List<RedBagsReceiveBean> beans) {
                // A null list and an empty list are treated alike: the hint shows and the tab
                // count is set to 0. A list of 3 beans shows the list and sets the count to 3.
                if (beans != null && beans.size() > 0) {
                    hintView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.setItems(beans);
                    if (tabBar != null) {
                        tabBar.setTabItemCount(beans.size(), tabIndex);
                    }
                } else {
                    hintView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    hintView.setText(R.string.no_record);
                    if (tabBar != null) {
                        tabBar.setTabItemCount(0, tabIndex);
                    }
                }
            }
        };
        // The request is keyed by the customer's username and sid. The returned handle is
        // registered through addHttpHandler, and results arrive through the listener above.
        addHttpHandler(LogicHttpImpl.create(this.getActivity()).selectRedBagsReceive(
                null, customerBean.getUsername(), customerBean.getSid(), null, null, null, null,
                "0", null, false, listener));
    }

    /**
     * Marks up the sentence in three passes: sender, then amount, then customer. Each search
     * starts at the previous endIndex, so each later match must come after the earlier one. For
     * example, if the sender "Ann" is found at 0, endIndex becomes 3 and the amount is searched
     * from index 3 onward.
     */
    private void highlightRecordText(String sourceStr, final RedBagsReceiveBean bean, TextView view) {
        int startIndex = 0;
        int endIndex = 0;
        String text = bean.getBasicBean().getSendpeople();
        startIndex = sourceStr.indexOf(text);
        // If the sender is not found, endIndex stays 0, so the amount search starts at the
        // beginning of the string.
        endIndex = startIndex < 0 ? 0 : text.length() + startIndex;
        SpannableString msp = new SpannableString(sourceStr);
        ForegroundColorSpan colorSpan = null;
        // the placeholder sender phone is neither clickable nor highlighted
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String sid = "11111111111";
                if (!sid.equals(bean.getBasicBean().getSendphone())) {
                    NavigateUtil.startMemberDetailActivity(getActivity(), bean.getBasicBean()
                            .getSendphone());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                String sid = "11111111111";
                if (!sid.equals(bean.getBasicBean().getSendphone())) {
                    ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    ds.setUnderlineText(false);
                }
            }
        };
        // The sender span is added only when the sender text was actually found.
        if (startIndex >= 0) {
            msp.setSpan(clickSpan, startIndex, text.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setMovementMethod(LinkMovementMethod.getInstance());
        // Spans do not change the characters, so sourceStr is the same text. Reassigning it keeps
        // later indexOf calls on the spanned content.
        sourceStr = msp.toString();
        // The amount is formatted the same way as in onBindViewHolder, so this search looks for
        // the exact string that was printed.
        text = ResourceUtil.getStringById(R.string.RMB_unit_s,
                NumberUtil.numBerUnit(bean.getBasicBean().getMoney()));
        startIndex = sourceStr.indexOf(text, endIndex);
        endIndex = text.length() + startIndex;
        // Copying the SpannableString keeps the spans already set, so the sender link survives
        // each later pass.
        msp = new SpannableString(msp);
        colorSpan = new ForegroundColorSpan(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
        msp.setSpan(colorSpan, startIndex, text.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sourceStr = msp.toString();
        // Picks the name or the username by the same rule the adapter used to print the customer.
        text = TextUtils.isEmpty(customerBean.getName()) ? customerBean.getUsername()
                : customerBean.getName();
        startIndex = sourceStr.indexOf(text, endIndex);

        // When the customer text is absent, the view still gets the sender and amount spans.
        if (startIndex < 0) {
            view.setText(msp);
            return;
        }

        endIndex = text.length() + startIndex;
        msp = new SpannableString(msp);
        clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The menu acts on the record's receiver phone (getRphone), not on the customer
                // bean's username.
                showPhoneMenu(bean.getRphone());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        };
        msp.setSpan(clickSpan, startIndex, text.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(msp);
    }

    /**
     * Item ids are string resource ids, so the selection handler compares against those same
     * constants. Only the click on the customer span opens this menu.
     */
    protected void showPhoneMenu(final String phone) {

        final PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setFocusable(true);

        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                // Each item sits in its own group (0, 2, 4) with the same order value 1.
                menu.add(0, R.string.sms_dialog_phone, 1, R.string.sms_dialog_phone);
                menu.add(2, R.string.sms_dialog_see_people, 1, R.string.sms_dialog_see_people);
                menu.add(4, R.string.sms_dialog_copy, 1, R.string.sms_dialog_copy);

            }

            @Override
            public boolean onMenuItemSelected(MenuItem group, MenuItem item) {
                // The id is read from the first callback argument. The handler returns false for
                // every choice.
                int menuId = group.getItemId();
                if (menuId == R.string.sms_dialog_phone) {
                    NavigateUtil.callPhone(getActivity(), phone);
                } else if (menuId == R.string.sms_dialog_see_people) {
                    NavigateUtil.startCustomerDetailActivity(getActivity(), phone);
                } else if (menuId == R.string.sms_dialog_copy) {
                    NavigateUtil.copy(getActivity(), phone);
                }
                return false;
            }
        });
        popupMenu.setOrangeTheme(false);
        popupMenu.showAsDialog(null);
    }

    /**
     * Holds the whole record list and builds one text row per record. The list is replaced as a
     * whole through setItems.
     */
    private class RedBagRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<RedBagsReceiveBean> items;

        public RedBagRecordAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        public void setItems(List<RedBagsReceiveBean> list) {
            // Keeps a reference to the caller's list rather than a copy, and notifyDataSetChanged
            // rebinds every row.
            items = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RedBagRecordAdapter.RecordViewHolder viewHolder = (RedBagRecordAdapter.RecordViewHolder) holder;
            RedBagsReceiveBean bean = items.get(position);

            // Empty fields are written back into the bean, so the defaults stay in the shared list
            // for later binds. highlightRecordText then always finds a non-empty sender and money
            // value.
            if (TextUtils.isEmpty(bean.getBasicBean().getMoney())) {
                bean.getBasicBean().setMoney("0");
            }
            if (TextUtils.isEmpty(bean.getBasicBean().getAmount())) {
                bean.getBasicBean().setAmount("0");
            }
            // This placeholder is printed when the record has no create time. Otherwise the time
            // is reformatted with the localized day word inserted.
            String createtime = "xxxx-xx-xx";
            if (!TextUtils.isEmpty(bean.getBasicBean().getCreatetime())) {
                createtime = DateUtil.changeDateFormat(bean.getBasicBean().getCreatetime(),
                        "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm:ss");
            }
            if (TextUtils.isEmpty(bean.getBasicBean().getSendpeople())) {
                bean.getBasicBean().setSendpeople("XXX");
            }
            if (TextUtils.isEmpty(bean.getIndex())) {
                bean.setIndex("1");
            }
            // The choice made here must match the one in highlightRecordText, or the customer link
            // will not be found.
            String customer = "";
            if (!TextUtils.isEmpty(customerBean.getName())) {
                customer = ResourceUtil.getStringById(R.string.books_name_is,
                        customerBean.getName());
            } else {
                // The username is printed, and highlightRecordText searches for it when the name
                // is empty, so it looks for the number actually printed.
                customer = ResourceUtil.getStringById(R.string.phone_number_is,
                        customerBean.getUsername());
            }
            // The sentence is built as: sender, create time, the send phrase with total and
            // amount, then the customer phrase with receive time and index. Html.fromHtml strips
            // markup, so the span searches run on plain text.
            String sb = bean.getBasicBean().getSendpeople()
                    + createtime
                    + ResourceUtil.getStringById(
                    R.string.trun_send_redbag,
                    ResourceUtil.getStringById(R.string.number_until,
                            bean.getBasicBean().getTotal())
                            + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil
                            .numBerUnit(bean.getBasicBean().getMoney())))
                    + ResourceUtil.getStringById(R.string.customer_is_at_time, customer,
                    DateUtil.changeDateFormat(bean.getRtime(),
                            "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm:ss"), bean.getIndex());
            highlightRecordText(Html.fromHtml(sb).toString(), bean, viewHolder.contentView);
            // The date text is set and then hidden, so it is not visible.
            viewHolder.dateView.setText(DateUtil.changeDateFormat(bean.getRtime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd"));
            ViewUtil.hide(viewHolder.dateView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, like the fragment root.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_cutomer_receiver_fragment_bottom_item_layout, null);
            return new RedBagRecordAdapter.RecordViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Using the position as the view type gives every row its own type, so a holder is
            // only reused for the same position.
            return position;
        }

        /**
         * Caches the row's two TextViews so binding does not repeat findViewById.
         */
        class RecordViewHolder extends RecyclerView.ViewHolder {
            TextView contentView;
            TextView dateView;

            public RecordViewHolder(View itemView) {
                super(itemView);
                contentView = (TextView) itemView.findViewById(R.id.text_content);
                dateView = (TextView) itemView.findViewById(R.id.date_tv);
            }
        }
    }
}
