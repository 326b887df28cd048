/*
 * Lists the red-bag receipt records of one customer, passed in the fragment arguments, as a
 * RecyclerView of clickable sentences. After the activity is created it builds the list and
 * adapter. It then queries receipts with "0" in the eighth argument, and only if that returns
 * nothing queries again with "1". When both are empty it shows the no-record hint, zeroes the tab
 * badge and posts EventBusBean 215. The adapter fills blank fields, builds each sentence from
 * string resources, and hands the plain text to bindRedBagText, whose customer-name link opens
 * showContactMenu. The tab badge is only touched when setTabInfo supplied a BottomTabBar first.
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

import org.xutils.common.Callback;

public class CustomerSendRedBagRecordFragment extends BaseFragment implements IFragmentTabInfo {
    private View rootView;
    private RecyclerView recordList;
    private TextView hintView;
    private CustomerBean customerBean;
    private RedBagRecordAdapter adapter;
    /**
     * Null unless setTabInfo ran, so every badge update checks it first; tabIndex tells the bar
     * which tab's count to change.
     */
    private BottomTabBar tabBar;
    private int tabIndex;

    @Override
    public void setTabInfo(BottomTabBar bottomTabBar, int tab) {
        tabBar = bottomTabBar;
        tabIndex = tab;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null here. A missing "customer_bean" is replaced by an empty
        // CustomerBean so later getUsername, getSid and getName calls have an object to work on,
        // though their values may be null.
        customerBean = (CustomerBean) getArguments().getSerializable("customer_bean");
        if (customerBean == null) {
            customerBean = new CustomerBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root.
        rootView = inflater.inflate(R.layout.wc_customer_memo_record_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch())
            return;
        if (BaseApplication.getInstance().isFirstLaunch())
            return;
        // initViews has to run before loadRecords, because both result callbacks write to
        // hintView, recordList and adapter.
        initViews();
        loadRecords();
    }

    private void initViews() {
        recordList = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        hintView = (TextView) rootView.findViewById(R.id.hint_tv);
        recordList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recordList.setLayoutManager(layoutManager);
        adapter = new RedBagRecordAdapter(getActivity());
        recordList.setAdapter(adapter);
    }

    /**
     * Two chained queries: the fallback only starts from inside the first callback, so at most one
     * request is pending at a time.
     */
    private void loadRecords() {
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
                .selectRedBagsReceive(null, customerBean.getUsername(), customerBean
                        .getSid(), null, null, null, null, "0", null, false, new IInterFace
                        .ISelectRedBagsReceiveListener() {

                    @Override
                    public void getResult(List<RedBagsReceiveBean> beans) {
                        // A non-empty result swaps the hint for the list and sets the badge to the
                        // record count, e.g. 3 records give a badge of 3.
                        if (beans != null && beans.size() > 0) {
                            hintView.setVisibility(View.GONE);
                            recordList.setVisibility(View.VISIBLE);
                            adapter.setData(beans);
                            if (tabBar != null) {
                                tabBar.setTabItemCount(beans.size(), tabIndex);
                            }
                        } else {
                            // Same query with "1" in place of "0"; its handle is also passed to
                            // addHttpHandler, like the first one at the end of loadRecords.
                            Callback.Cancelable cc = LogicHttpImpl.create(getActivity())
                                    .selectRedBagsReceive(null, customerBean.getUsername(),
                                            customerBean.getSid(), null, null, null, null, "1",
                                            null, false, new IInterFace.ISelectRedBagsReceiveListener() {
                                                @Override
                                                public void getResult(List<RedBagsReceiveBean>
                                                                              beans) {
                                                    if (beans != null && beans.size() != 0) {
                                                        hintView.setVisibility(View.GONE);
                                                        recordList.setVisibility(View.VISIBLE);
                                                        adapter.setData(beans);
                                                        if (tabBar != null) {
                                                            tabBar.setTabItemCount(beans.size(),
                                                                    tabIndex);
                                                        }
                                                    } else {
                                                        // Reached only when both queries came back null or
                                                        // empty.
                                                        hintView.setVisibility(View.VISIBLE);
                                                        recordList.setVisibility(View.GONE);
                                                        hintView.setText(ResourceUtil.getStringById
                                                                (R.string.no_record));
                                                        if (tabBar != null) {
                                                            tabBar.setTabItemCount(0, tabIndex);
                                                        }
                                                        EventBus.getDefault().post(new EventBusBean(215));
                                                    }
                                                }
                                            });
                            addHttpHandler(cc);
                        }
                    }
                });
        addHttpHandler(cancelable);
    }

    /**
     * Starts with an empty list so getItemCount returns 0 before any data arrives.
     */
    private class RedBagRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<RedBagsReceiveBean> records;

        public RedBagRecordAdapter(Context context) {
            this.context = context;
            records = new ArrayList<RedBagsReceiveBean>();
        }

        public void setData(List<RedBagsReceiveBean> list) {
            // Keeps the caller's list reference rather than copying it; the list must be non-null
            // because getItemCount calls size on it.
            this.records = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RecordViewHolder rHolder = (RecordViewHolder) holder;
            final RedBagsReceiveBean bean = records.get(position);
            // Defaults are written back into the bean, so money, amount, sender and index stay
            // filled on later rebinds. The "xxxx-xx-xx" time placeholder only lives in the local
            // string.
            if (TextUtils.isEmpty(bean.getBasicBean().getMoney()))
                bean.getBasicBean().setMoney("0");
            if (TextUtils.isEmpty(bean.getBasicBean().getAmount()))
                bean.getBasicBean().setAmount("0");
            String sendTime = "xxxx-xx-xx";
            if (!TextUtils.isEmpty(bean.getBasicBean().getCreatetime())) {
                // Reformats createtime from "yyyy-MM-dd HH:mm:ss.SSS" into a pattern of
                // "yyyyMMdd", the stype_day_s resource text and "HH:mm:ss".
                sendTime = DateUtil.changeDateFormat(bean.getBasicBean().getCreatetime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd" +
                        ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm:ss");
            }
            if (TextUtils.isEmpty(bean.getBasicBean().getSendpeople())) {
                bean.getBasicBean().setSendpeople("XXX");
            }
            if (TextUtils.isEmpty(bean.getIndex())) {
                bean.setIndex("1");
            }
            String canshu;
            // When the name is empty, the username is printed. bindRedBagText then searches for
            // the same text that was rendered here.
            if (!TextUtils.isEmpty(customerBean.getName())) {
                canshu = ResourceUtil.getStringById(R.string.books_name_is, customerBean.getName());
            } else {
                canshu = ResourceUtil.getStringById(R.string.phone_number_is, customerBean.getUsername());
            }

            // Sentence order is sender, send time, the trun_send_redbag text wrapping the total
            // count and the amount, then customer_is_at_time with the customer label, receive time
            // and index. Html.fromHtml(...).toString() strips markup so that bindRedBagText
            // searches the plain text.
            String str = bean.getBasicBean().getSendpeople() + sendTime +
                    ResourceUtil.getStringById(R.string.trun_send_redbag, ResourceUtil.getStringById(R.string.number_until, bean.getBasicBean().getTotal()) + ResourceUtil.getStringById(R.string
                            .RMB_unit_s, NumberUtil.numBerUnit(bean.getBasicBean().getMoney()))) +
                    ResourceUtil.getStringById(R.string.customer_is_at_time, canshu, DateUtil.changeDateFormat(bean.getRtime(),
                            "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) +
                                    "HH:mm:ss"), bean.getIndex());
            bindRedBagText(Html.fromHtml(str).toString(), bean, rHolder.contentText);
            // The receive date is set as "yyyyMMdd" but the view is hidden right after.
            rHolder.dateText.setText(DateUtil.changeDateFormat(bean.getRtime(), "yyyy-MM-dd " +
                    "HH:mm:ss.SSS", "yyyyMMdd"));
            ViewUtil.hide(rHolder.dateText);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .wc_cutomer_receiver_fragment_bottom_item_layout, null);
            return new RecordViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Caches the sentence and date views so binding does not repeat findViewById.
         */
        class RecordViewHolder extends RecyclerView.ViewHolder {
            TextView contentText;
            TextView dateText;

            public RecordViewHolder(View itemView) {
                super(itemView);
                contentText = (TextView) itemView.findViewById(R.id.text_content);
                dateText = (TextView) itemView.findViewById(R.id.date_tv);
            }
        }
    }

    /**
     * Adds up to three spans: the sender link, the amount color and the customer name link. Each
     * search starts where the previous match ended. The amount is expected to occur in source. A
     * missing sender or customer name is handled by leaving that link off.
     */
    private void bindRedBagText(final String source, final RedBagsReceiveBean bean, final
    TextView textView) {
        String sendedPeople = bean.getBasicBean().getSendpeople();
        // Position of the sender in the sentence. e is where the amount search starts: the end of
        // the sender, or 0 when the sender is not found. Example: sender "Ann" at index 0 gives e
        // = 3.
        int i = source.indexOf(sendedPeople);
        int e = i < 0 ? 0 : i + sendedPeople.length();
        SpannableString ss = new SpannableString(source);
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // No navigation happens when the sender phone equals this literal, and
                // updateDrawState then keeps the default link look for it.
                if (!"11111111111".equals(bean.getBasicBean().getSendphone()))
                    NavigateUtil.startMemberDetailActivity(getActivity(), bean.getBasicBean().getSendphone());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                if (!"11111111111".equals(bean.getBasicBean().getSendphone())) {
                    ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    ds.setUnderlineText(false);
                }
            }
        };
        if (i >= 0) {
            ss.setSpan(cs, i, i + sendedPeople.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Built with the same resource and NumberUtil call used for the sentence, so the text is
        // identical and indexOf can match it.
        String amount = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getBasicBean().getMoney()));
        // Searching from e skips any copy of the amount inside the sender name. f marks where the
        // name search starts, e.g. amount found at 10 with length 5 gives f = 15.
        int j = source.indexOf(amount, e);
        int f = j + amount.length();
        // Each stage copies the previous SpannableString, so spans set earlier are carried into
        // ss2 and ss3.
        SpannableString ss2 = new SpannableString(ss);
        ForegroundColorSpan s1 = new ForegroundColorSpan(ResourceUtil.getColorById
                (com.zenralia.phone.R.color.font_color_S));
        ss2.setSpan(s1, j, j + amount.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        // customer name link
        String name = TextUtils.isEmpty(customerBean.getName()) ? customerBean.getUsername()
                : customerBean.getName();
        int k = source.indexOf(name, f);
        // Without a name match the text keeps only the sender link and the amount colour.
        if (k < 0) {
            textView.setText(ss2);
            return;
        }
        int g = k + name.length();
        SpannableString ss3 = new SpannableString(ss2);
        ClickableSpan cs1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Opens the menu for the record's rphone, not for the customer bean's username.
                showContactMenu(bean.getRphone());
            }
        };
        ss3.setSpan(cs1, k, k + name.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ss3);
    }

    /**
     * Builds a three-item popup. Each item uses its string resource id as the item id, which is
     * what onMenuItemSelected compares against.
     */
    protected void showContactMenu(final String number) {
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setFocusable(true);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                // Groups 0, 2 and 4 all use order 1.
                menu.add(0, R.string.sms_dialog_phone, 1, R.string.sms_dialog_phone);
                menu.add(2, R.string.sms_dialog_see_people, 1, R.string
                        .sms_dialog_see_people);
                menu.add(4, R.string.sms_dialog_copy, 1, R.string.sms_dialog_copy);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem menuItem) {
                int clickId = item.getItemId();
                if (clickId == R.string.sms_dialog_phone) {
                    NavigateUtil.callPhone(getActivity(), number);
                } else if (clickId == R.string.sms_dialog_see_people) {
                    NavigateUtil.startCustomerDetailActivity(getActivity(), number);
                } else if (clickId == R.string.sms_dialog_copy) {
                    NavigateUtil.copy(getActivity(), number);
                }
                // Returns false for every item, including ids that match none of the branches.
                return false;
            }
        });
        popupMenu.setOrangeTheme(false);
        popupMenu.showAsDialog(null);
    }

}
