/*
 * Shows an existing service bill for editing and, when the bill came from a chat message, sends
 * the edited bill back as a revise message. initDataWhenOnCreate gets the bill either from the
 * arguments or by parsing the message's JSON content, then onActivityCreated runs initView,
 * initData and setView in that order to build the header, progress strip, one row per service item
 * and the bottom buttons. Each row records its position, and its click handlers copy that position
 * into the shared index field before opening a chooser screen. onActivityResult then uses index to
 * pick the matching entry from parallel lists that setItemView filled in row order, and writes the
 * chosen values into both the row views and the item beans.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.BillProgressBean;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.beans.ServiceAccountBean;
import com.ralrimex.inoutstock.beans.ServiceItemBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.inoutstock.view.BillProgressView;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowSingleSelectionView;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改服务开单Fragment
 */
public class StoreExperienceMotifyFragment extends BaseFragment {

    /**
     * Request codes for the chooser screens; onActivityResult branches on these same values, so
     * each must stay distinct.
     */
    private static final int CHOICE_CUSTOMER = 1001;
    private static final int BEAUTICIAN_REQUEST_CODE = 1003;
    private static final int APPROVAL_CHOOSE = 1004;
    private static final int CARDS_COMMISSION_REQUESTCODE = 1006;
    private static final int CARDS_MANUAL_COMMISSION_REQUESTCODE = 1007;
    /**
     * Logged-in member, replaced by an empty MemberBean when none is available so later getters
     * have an object to call.
     */
    private MemberBean memberBean;
    /**
     * Starts with only the bill's consumer username and name, and is replaced by the first record
     * that the selectConsumer lookup in initView returns.
     */
    private CustomerBean customerBean;
    private TextView totalTextView, originatorTextView;
    private MarqueeControllableTextView orderNumberTextView;
    private EditText remarkEditText;
    private FlowSingleSelectionView mPayWay;
    private LinearLayout mHeadLayout, mDynamicLayout, mProcedureLayout;
    private TextView mApprovaerAuditPersonView, customerTextView;
    /**
     * Whole-string pattern of two uppercase letters and then one or more digits: "AB123" matches,
     * while "A123", "AB" and "xAB12" do not.
     */
    public static final String CARDITEM_ID_REGEX = "^[A-Z]{2}\\d+";
    private float mTotal = 0f;
    private ServiceAccountBean mServiceAccount;
    /**
     * index is the row position whose chooser is currently open, and onActivityResult reads it;
     * current counts the rows that initData has added and becomes each row's position.
     */
    private int index = 0, current = 0;
    /**
     * These lists are parallel and indexed by row position: setItemView appends to each of them
     * once per row, in the same order, so entry i of every list belongs to row i.
     */
    private ArrayList<MarqueeControllableTextView> manualCommisioncaleViews = new ArrayList<>();
    /**
     * Row position to commission scheme id; a non-empty id makes the commission screens open in
     * the mode that edits an existing scheme.
     */
    private HashMap<Integer, String> CommisionMaps = new HashMap<>();
    private ArrayList<TextView> CommisionViews = new ArrayList<>();
    private ArrayList<MarqueeControllableTextView> CommisioncaleViews = new ArrayList<>();
    private ArrayList<TextView> manualCommisionViews = new ArrayList<>();
    private ArrayList<ServiceItemBean> CommisionItems = new ArrayList<>();
    private ArrayList<MarqueeControllableTextView> beauticianViews = new ArrayList<>();
    private View mView;
    /**
     * Bill sid, passed to the approver, member and commission choosers.
     */
    private String sid;
    private PlayVoiceView playVoiceView;
    private MessageBean messageBean;
    /**
     * The three pay-way labels in a fixed order; initData uses each array index as the SingleBean
     * id and matches the bill's stored pay way against these same strings.
     */
    private String[] payways = {ResourceUtil.getStringById(R.string.carsh),
            ResourceUtil.getStringById(R.string.arrears),
            ResourceUtil.getStringById(R.string.free_single)};

    /**
     * Returns false for null or empty input; otherwise the whole string must match
     * CARDITEM_ID_REGEX, because matches() is used rather than find().
     */
    public static boolean isCardItemID(String pditem) {
        if (TextUtils.isEmpty(pditem)) {
            return false;
        }
        Pattern pattern = Pattern.compile(CARDITEM_ID_REGEX);
        return pattern.matcher(pditem).matches();
    }

    /**
     * Arguments are read without a null check, so the fragment must be created with a Bundle.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        //获取传递过来的信息
        Bundle bundle = getArguments();
        //获取当前登录的信息
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        mServiceAccount = (ServiceAccountBean) bundle.getSerializable("service_account_bean");
        messageBean = (MessageBean) bundle.getSerializable("message_bean");

        // A message's JSON content takes priority over a bill passed directly; if parsing throws,
        // the bill from the arguments (possibly null) is kept.
        if (messageBean != null) {
            try {
                JSONObject jobj = new JSONObject(messageBean.getContentjsons());
                mServiceAccount = new ServiceAccountBean(jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // These fallbacks leave both fields non-null for all code that runs later.
        if (mServiceAccount == null) {
            mServiceAccount = new ServiceAccountBean();
        }
        if (memberBean == null) {
            memberBean = new MemberBean();
        }

        // Only username and name are copied from the bill; initView fetches the full customer
        // record when the level name is empty.
        customerBean = new CustomerBean();
        sid = mServiceAccount.getSid();
        customerBean.setUsername(mServiceAccount.getConsumer());
        customerBean.setName(mServiceAccount.getConsumername());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here (attachToRoot is false), and the padding keeps its content
        // clear of the top and bottom bars.
        mView = inflater.inflate(R.layout.wc_store_experience_fragment_layout, container, false);
        mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch nothing is built. Otherwise the order matters: initView finds the views,
        // and both initData and setItemView write into them.
        if (BaseApplication.getInstance().isFirstLaunch()) {

        } else {
            // ADJUST_PAN moves the window so the focused remark field is visible, instead of
            // resizing the layout.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            initView();
            initData();
            setView();
        }
    }

    private void initView() {
        mHeadLayout = (LinearLayout) mView.findViewById(R.id.head_layout);
        mApprovaerAuditPersonView = (TextView) mView.findViewById(R.id.approver_audit_person);
        mDynamicLayout = (LinearLayout) mView.findViewById(R.id.dynamic_layout);
        mProcedureLayout = (LinearLayout) mView.findViewById(R.id.procedure);
        customerTextView = (TextView) mView.findViewById(R.id.consumer_name);
        originatorTextView = (TextView) mView.findViewById(R.id.originator_name);
        orderNumberTextView = (MarqueeControllableTextView) mView.findViewById(R.id.order_number);
        remarkEditText = (EditText) mView.findViewById(R.id.memo_edt);
        totalTextView = (TextView) mView.findViewById(R.id.buttom_total_price);
        mPayWay = (FlowSingleSelectionView) mView.findViewById(R.id.pay_way);
        playVoiceView = (PlayVoiceView) mView.findViewById(R.id.play_voice);
        // Starts the voice view with no recording path; a path is set once a recording has been
        // uploaded.
        playVoiceView.init(getActivity(), null);
        playVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {

            @Override
            public void onRecord() {
                // The recording is made under the customer's username, and the uploaded server
                // path is both shown and stored as the bill's remark voice.
                String cid = customerBean.getUsername();
                RecordVoiceUtil.StartRecord(getActivity(), cid, new RecordDiallog.RecordAudioLisenter() {

                    @Override
                    public void getServerPath(String serverPath) {
                        playVoiceView.init(getActivity(), serverPath);
                        mServiceAccount.setRemarkvoice(serverPath);
                    }
                });
            }
        });
        // Opens the approver chooser with the bill sid and the fixed type "308"; the choice
        // returns as APPROVAL_CHOOSE.
        mApprovaerAuditPersonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //跳转到审批人
                NavigateUtil.startApprovalMemberChooseFragment(getActivity(), sid,
                        String.valueOf(308), APPROVAL_CHOOSE);
            }
        });

        // A long press on the voice view opens the replace/delete menu.
        playVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {

            @Override
            public void onLongClick(View v) {
                showPopUpMenu(v, true);
            }
        });
        // Captured before the lookup because the callback reassigns customerBean; it serves as the
        // display-name fallback.
        final String username = customerBean.getUsername();
        if (TextUtils.isEmpty(customerBean.getLevelname())) {

            // Runs only when the level name is empty and uses the current company's cid; the
            // callback keeps the first customer returned and ignores an empty result.
            IInOutStockImpl.getInstance(getActivity()).selectConsumer(customerBean.getUsername(),
                    PersonInfoManager.getInstance().getCompanyBean().getCid(), false,
                    new IInOutStockImpl.ISelectConsumerListener() {
                        @Override
                        public void getResult(List<CustomerBean> customerBeans) {
                            if (customerBeans != null && customerBeans.size() > 0) {
                                customerBean = customerBeans.get(0);
                                String name = customerBean.getName();
                                // Display-name fallback: the name if present, otherwise the
                                // username, and if the record has an index, the new-customer label
                                // plus that index (index "7" gives the label followed by "7").
                                if (TextUtils.isEmpty(name)) {
                                    name = username;
                                    if (!TextUtils.isEmpty(customerBean.getIndex())) {
                                        name = ResourceUtil.getStringById(R.string.new_customer) + customerBean.getIndex();
                                    }
                                }
                                // An empty remainder shows the zero string as the balance;
                                // otherwise the remainder is formatted by NumberUtil.numBerUnit.
                                if (TextUtils.isEmpty(customerBean.getRemainder())) {
                                    customerTextView.setText(ResourceUtil.getStringById(R.string.customer_card_balance,
                                            name + "(" + customerBean.getLevelname() + ")\n\n", ResourceUtil.getStringById(R.string.zero)));
                                } else {
                                    customerTextView.setText(ResourceUtil.getStringById(R.string.customer_card_balance,
                                            name + "(" + customerBean.getLevelname() + ")\n\n", NumberUtil.numBerUnit(customerBean.getRemainder())));
                                }
                            }
                        }
                    });
        }
        // initData later replaces this text with the bill's operator name.
        if (!TextUtils.isEmpty(memberBean.getName())) {
            originatorTextView.setText(memberBean.getName());
        } else {
            originatorTextView.setText(memberBean.getUsername());
        }

        setProcedureView();
    }

    /**
     * Builds a three-step strip: reservation list (shown with a check mark and the bicode),
     * service start/stop (shown with a check mark and a time range), and service bill (marked in
     * progress).
     */
    private void setProcedureView() {
        BillProgressView billProgressView = new BillProgressView(getActivity());
        List<BillProgressBean> progressBeanList = new ArrayList<>();
        BillProgressBean bean = null;
        bean = new BillProgressBean();
        bean.topString = ResourceUtil.getStringById(R.string.reservation_list) + "\u221a";
        bean.bottomString = mServiceAccount.getBicode();
        progressBeanList.add(bean);
        //服务启停单
        bean = new BillProgressBean();
        bean.topString = ResourceUtil.getStringById(R.string.service_start_stop_bills) + "\u221a";
        // Reads only the first service item's start and end times, so the bill must hold at least
        // one service item.
        bean.bottomString = mServiceAccount.getServiceItems().get(0).getStime() + "-" + mServiceAccount.getServiceItems().get(0).getEtime();
        bean.isLastLineHighlight = true;
        progressBeanList.add(bean);
        //服务单
        bean = new BillProgressBean();
        bean.topString = ResourceUtil.getStringById(R.string.service_bills);
        bean.bottomString = ResourceUtil.getStringById(R.string.under_way);
        bean.isInProgress = true;
        bean.isFirstLineHighlight = true;
        bean.isLastLineHighlight = true;
        progressBeanList.add(bean);

        billProgressView.setData(progressBeanList);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mProcedureLayout.addView(billProgressView, layoutParams);
    }


    /**
     * Menu items use string resource ids as both item id and title, so a selection is identified
     * by comparing against R.string.replace and R.string.delete. When isVoice is false, no item
     * changes anything.
     */
    protected void showPopUpMenu(View v, final boolean isVoice) {
        PopupMenu menu = new PopupMenu(getActivity());
        menu.setView(v);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(1, R.string.replace, 1, R.string.replace);
                menu.add(2, R.string.delete, 2, R.string.delete);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem baseItem) {
                int itemId = item.getItemId();
                if (itemId == R.string.replace) {
                    if (isVoice) {
                        // Replacing a recording uses the logged-in member's username, whereas the
                        // first recording in initView uses the customer's username.
                        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                        RecordVoiceUtil.StartRecord(getActivity(), memberBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {

                            @Override
                            public void getServerPath(String serverPath) {
                                playVoiceView.init(getActivity(), serverPath);
                                mServiceAccount.setRemarkvoice(serverPath);
                            }
                        });
                    }
                } else if (itemId == R.string.delete) {
                    if (isVoice) {
                        // Deleting stores the string "0" as the remark voice instead of clearing
                        // it, then resets the view to show no recording.
                        mServiceAccount.setRemarkvoice("0");
                        playVoiceView.init(getActivity(), null);
                    }
                }

                // Returns true for every item, including ones that changed nothing.
                return true;
            }
        });
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        menu.showAsDialogNoTitle();
    }

    /**
     * 数据填充
     */
    private void initData() {
        // Overwrites the originator name that initView set from the logged-in member.
        originatorTextView.setText(mServiceAccount.getOperatorname());
        Date currentTime = new Date();
        orderNumberTextView.setText(mServiceAccount.getSaid());
        mApprovaerAuditPersonView.setText(mServiceAccount.getAuditperson());
        remarkEditText.setText(mServiceAccount.getRemark());
        // Each SingleBean id is its index in payways.
        List<SingleBean> singleList = new ArrayList<>();
        for (int i = 0; i < payways.length; i++) {
            SingleBean single = new SingleBean();
            single.setId(i);
            single.setName(payways[i]);
            singleList.add(single);
        }
        mPayWay.setList(singleList);
        // A stored pay way that matches none of the three labels leaves no option checked.
        if (ResourceUtil.getStringById(R.string.carsh).equals(mServiceAccount.getPayway())) {
            mPayWay.setCheck(payways[0]);
        } else if (ResourceUtil.getStringById(R.string.arrears).equals(mServiceAccount.getPayway())) {
            mPayWay.setCheck(payways[1]);
        } else if (ResourceUtil.getStringById(R.string.free_single).equals(mServiceAccount.getPayway())) {
            mPayWay.setCheck(payways[2]);
        }
        // Rows are added in bill order, and current gives each row its position. Because the
        // parallel lists are empty at this point, a row's position equals its index in every list.
        for (ServiceItemBean itemBean : mServiceAccount.getServiceItems()) {
            setItemView(itemBean, current);
            current++;
        }
    }

    private void setView() {
        setHeadView();
        setBottomView();
    }


    private void setHeadView() {
        View headView = StoreExperienceViewUtil.addHeadView(mHeadLayout);
        TextView item_data1 = (TextView) headView.findViewById(R.id.item_data1);
        TextView item_data2 = (TextView) headView.findViewById(R.id.item_data2);
        TextView item_data3 = (TextView) headView.findViewById(R.id.item_data3);
        item_data1.setText(ResourceUtil.getStringById(R.string.store_exper_product));
        item_data2.setText(ResourceUtil.getStringById(R.string.store_exper_project));
        item_data3.setText(ResourceUtil.getStringById(R.string.store_exper_detail));
    }

    private View bottomButtonView;

    /**
     * 底部按钮填充
     */
    private void setBottomView() {
        // Inflated without a parent; the bottom bar hosts it as a custom view.
        bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_add_service_buttom_layout, null);

        final TextView confirm = (TextView) bottomButtonView.findViewById(R.id.buttom_confirm);
        final TextView cancel = (TextView) bottomButtonView.findViewById(R.id.buttom_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel closes the activity without saving any edits.
                getActivity().finish();
            }
        });

        // Pay way and remark are copied into the bill only on confirm. Commission, beautician and
        // approver choices were already written by onActivityResult into the bill and into the
        // item beans that initData took from getServiceItems().
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //防止双击过快
                ViewUtil.avoidViewDoubleClick(confirm);
                mServiceAccount.setPayway(mPayWay.getSelectText());
                mServiceAccount.setRemark(remarkEditText.getText().toString());
                // A revise message is sent, and the activity closed, only when the bill came from
                // a message; otherwise confirm stores the fields and the screen stays open.
                if (messageBean != null) {
                    SendMessageUtil.getInstance(getActivity()).sendReviseMessage(messageBean.getUid(), messageBean.getChatType()
                            , JsonBuilder.valueToJson(mServiceAccount), messageBean.getPacketId(), messageBean.getTcid());

                    getActivity().finish();
                }

            }
        });
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomButtonView);
        getBottomBar().show();
    }


    /**
     * Builds one item row and registers its views in the parallel lists at the given position.
     * Each click handler captures position and sets index before opening a chooser, so
     * onActivityResult updates this row.
     */
    private void setItemView(final ServiceItemBean bean, final int position) {
        View itemView = StoreExperienceViewUtil.addItemView(mDynamicLayout);
        final MarqueeControllableTextView productNameTextView = (MarqueeControllableTextView) itemView.findViewById(R.id.item_data1);
        final TextView countTextView = (TextView) itemView.findViewById(R.id.item_data2);
        final MarqueeControllableTextView timeTextView = (MarqueeControllableTextView) itemView.findViewById(R.id.time);
        final TextView vouchersTextView = (TextView) itemView.findViewById(R.id.item_data3);
        final TextView commissionTextView = (TextView) itemView.findViewById(R.id.item_data4);
        final TextView manualCommisionTextView = (TextView) itemView.findViewById(R.id.manual_data);
        final MarqueeControllableTextView manualCommisionCaleTextview = (MarqueeControllableTextView) itemView.findViewById(R.id.manual_ticheng);
        final MarqueeControllableTextView commisionCaleTextview = (MarqueeControllableTextView) itemView.findViewById(R.id.card_ticheng);
        final MarqueeControllableTextView beauticianTextView = (MarqueeControllableTextView) itemView.findViewById(R.id.item_data5);
        final RelativeLayout dele_layout = (RelativeLayout) itemView.findViewById(R.id.delete);
        // The delete control is hidden, so rows cannot be removed on this screen.
        ViewUtil.hide(dele_layout);
        productNameTextView.setControllable(true);
        commisionCaleTextview.setControllable(true);
        manualCommisionCaleTextview.setControllable(true);
        beauticianTextView.setControllable(true);

        commissionTextView.setHint(ResourceUtil.getStringById(R.string.click_add));
        commissionTextView.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        manualCommisionTextView.setHint(ResourceUtil.getStringById(R.string.click_add));
        manualCommisionTextView.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        beauticianTextView.setHint(ResourceUtil.getStringById(R.string.click_add));
        beauticianTextView.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        float total = 0.00f;
        final boolean isCardItem = isCardItemID(bean.getPditem());
        // The price passed to the commission screens is unit price times totality when both are
        // present, for example "30" and "2" give 60.0, sent as "60.0"; otherwise it stays 0.0.
        // Both strings must parse as floats.
        if (!TextUtils.isEmpty(bean.getUnitprice()) && !TextUtils.isEmpty(bean.getTotality())) {
            float unitprice = Float.valueOf(bean.getUnitprice());
            float totality = Float.valueOf(bean.getTotality());
            total = unitprice * totality;
        }

        itemView.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
        productNameTextView.setText(bean.getItemname());
        // Shows the item amount through the hour-unit string; the next lines show the time range
        // and the totality followed by a count suffix.
        countTextView.setText(ResourceUtil.getStringById(R.string.time_hour_unit, NumberUtil.floatNumberManages(bean.getAmount())));
        timeTextView.setText("(" + bean.getStime() + "-" + bean.getEtime() + ")");
        vouchersTextView.setText(bean.getTotality() + "次");

        // Fills a missing consumer rebate on the bean itself with the "ten" string, so the default
        // travels with the bill when it is sent.
        if (TextUtils.isEmpty(bean.getConsumerrebate())) {
            bean.setConsumerrebate(ResourceUtil.getStringById(R.string.ten));
        }

        // The beautician shown comes from the bill level, not from the item, so every row starts
        // with the same name: pname if set, otherwise paramedic.
        if (!TextUtils.isEmpty(mServiceAccount.getPname())) {
            beauticianTextView.setText(mServiceAccount.getPname());
        } else {
            beauticianTextView.setText(mServiceAccount.getParamedic());
        }

        // The scale is stored as a percentage number and divided by 100 before formatting: "15"
        // becomes 0.15 for NumberUtil.getPercent.
        if (!TextUtils.isEmpty(bean.getCommisionscale())) {
            float calcommoion = Float.valueOf(bean.getCommisionscale());
            commisionCaleTextview.setText(ResourceUtil.getStringById(R.string.persons_commissioncale,
                    bean.getCommissionPersons(), NumberUtil.getPercent(calcommoion / 100.00f)));
        }
        if (!TextUtils.isEmpty(bean.getCommision())) {
            commissionTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getCommision())));
        }

        if (!TextUtils.isEmpty(bean.getHcommisionscale())) {
            float manualcalcommoion = Float.valueOf(bean.getHcommisionscale());
            manualCommisionCaleTextview.setText(ResourceUtil.getStringById(R.string.persons_commissioncale,
                    bean.getHcommissionpersons(), NumberUtil.getPercent(manualcalcommoion / 100.00f)));
        }
        if (!TextUtils.isEmpty(bean.getHcommision())) {
            manualCommisionTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getHcommision())));
        }
        // All six lists must be appended together, because onActivityResult reads every one of
        // them at the same index.
        CommisionViews.add(commissionTextView);
        CommisioncaleViews.add(commisionCaleTextview);
        manualCommisionViews.add(manualCommisionTextView);
        manualCommisioncaleViews.add(manualCommisionCaleTextview);
        beauticianViews.add(beauticianTextView);
        CommisionItems.add(bean);
        // Every row sets the footer total to the bill's stored total, so the value repeats rather
        // than building up row by row.
        totalTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(mServiceAccount.getTotal())));
        // Stores the item's existing scheme id so the first commission edit can open that scheme.
        CommisionMaps.put(position, bean.getCbsid());
        final float finalTotal = total;
        // The assistant passed on is built from this item's paramedic, which a beautician result
        // may have updated since the row was built; with no paramedic it is null.
        commissionTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                index = position;
                MemberBean assistant = null;
                if (!TextUtils.isEmpty(CommisionItems.get(index).getParamedic())) {
                    assistant = new MemberBean();
                    assistant.setUsername(CommisionItems.get(index).getParamedic());
                    assistant.setName(CommisionItems.get(index).getPname());
                }
                if (isCardItem) {
                    setCommisionSacle(bean.getPditem(), bean.getPditemname(), finalTotal + "", isCardItem, assistant);
                } else {
                    setCommisionSacle(bean.getPditem(), bean.getPditemname(), finalTotal + "", isCardItem, assistant);
                }

            }
        });

        // Same flow as the commission click, but it opens the manual-commission screen.
        manualCommisionTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                index = position;
                MemberBean assistant = null;
                if (!TextUtils.isEmpty(CommisionItems.get(index).getParamedic())) {
                    assistant = new MemberBean();
                    assistant.setUsername(CommisionItems.get(index).getParamedic());
                    assistant.setName(CommisionItems.get(index).getPname());
                }
                if (isCardItem) {
                    setManualCommisionSacle(bean.getPditem(), bean.getPditemname(), finalTotal + "", isCardItem, assistant);
                } else {
                    setManualCommisionSacle(bean.getPditem(), bean.getPditemname(), finalTotal + "", isCardItem, assistant);
                }

            }
        });

        // Opens the single-member chooser with the bill sid and type "4"; the pick returns as
        // BEAUTICIAN_REQUEST_CODE.
        beauticianTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                index = position;
                NavigateUtil.startSingleChoiceMember(getActivity(), BEAUTICIAN_REQUEST_CODE, sid, "4");
            }
        });
    }

    /**
     * 开单提成设置
     */
    private void setCommisionSacle(String goodid, String goodname, String goodprice, boolean isCardItem, MemberBean assistant) {
        SaleCommissionIntentBean intentBean = new SaleCommissionIntentBean();
        intentBean.setId(goodid);
        intentBean.setPrice(goodprice);
        intentBean.setName(goodname);
        if (!TextUtils.isEmpty(CommisionMaps.get(index))) {
            if (isCardItem) {
                NavigateUtil.startCommissionSetActivity(getActivity(), true, false, CommisionMaps.get(index), null, intentBean,
                        sid, ResourceUtil.getStringById(R.string.commission_u), assistant, CARDS_COMMISSION_REQUESTCODE);
            } else {
                NavigateUtil.startCommissionSetActivity(getActivity(), true, true, CommisionMaps.get(index), intentBean, null,
                        sid, ResourceUtil.getStringById(R.string.commission_u), assistant, CARDS_COMMISSION_REQUESTCODE);

            }

        } else {
            if (isCardItem) {
                NavigateUtil.startCommissionSetActivity(getActivity(), false, false, null, null, intentBean,
                        sid, ResourceUtil.getStringById(R.string.commission_u), assistant, CARDS_COMMISSION_REQUESTCODE);
            } else {
                NavigateUtil.startCommissionSetActivity(getActivity(), false, true, null, intentBean, null,
                        sid, ResourceUtil.getStringById(R.string.commission_u), assistant, CARDS_COMMISSION_REQUESTCODE);
            }

        }
    }

    /**
     * 开单手工提成设置
     */
    private void setManualCommisionSacle(String goodid, String goodname, String goodprice, boolean isCardItem, MemberBean assistant) {

        SaleCommissionIntentBean intentBean = new SaleCommissionIntentBean();
        intentBean.setId(goodid);
        intentBean.setPrice(goodprice);
        intentBean.setName(goodname);
        if (!TextUtils.isEmpty(CommisionMaps.get(index))) {
            if (isCardItem) {
                NavigateUtil.startCommissionSetActivity(getActivity(), true, false, CommisionMaps.get(index), null, intentBean,
                        sid, ResourceUtil.getStringById(R.string.commission_h), assistant, CARDS_MANUAL_COMMISSION_REQUESTCODE);
            } else {
                NavigateUtil.startCommissionSetActivity(getActivity(), true, true, CommisionMaps.get(index), intentBean, null,
                        sid, ResourceUtil.getStringById(R.string.commission_h), assistant, CARDS_MANUAL_COMMISSION_REQUESTCODE);

            }

        } else {
            if (isCardItem) {
                NavigateUtil.startCommissionSetActivity(getActivity(), false, false, null, null, intentBean,
                        sid, ResourceUtil.getStringById(R.string.commission_h), assistant, CARDS_MANUAL_COMMISSION_REQUESTCODE);
            } else {
                NavigateUtil.startCommissionSetActivity(getActivity(), false, true, null, intentBean, null,
                        sid, ResourceUtil.getStringById(R.string.commission_h), assistant, CARDS_MANUAL_COMMISSION_REQUESTCODE);
            }

        }
    }


    /**
     * Only RESULT_OK results are handled; the request code selects the branch, and every branch
     * after the customer one updates the row at index.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed choosers change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOICE_CUSTOMER) {
                CustomerBean cb = (CustomerBean) data.getSerializableExtra("CustomerBean");
                String customerName = cb.getName();
                String consumer = cb.getUsername();
                mServiceAccount.setConsumer(consumer);
                // The customer shown uses the same name fallback as initView: the name, otherwise
                // the username, or the new-customer label plus the index when one exists.
                if (TextUtils.isEmpty(customerName)) {
                    customerName = consumer;
                }
                if (TextUtils.isEmpty(cb.getName())) {
                    customerName = consumer;
                    if (!TextUtils.isEmpty(cb.getIndex())) {
                        customerName = ResourceUtil.getStringById(R.string.new_customer) + cb.getIndex();
                    }
                }
                // The name and level are wrapped in a font tag with a colour taken from
                // Color.parseColor, and Html.fromHtml renders the result.
                String info = "";
                if (TextUtils.isEmpty(cb.getRemainder())) {
                    info = ResourceUtil.getStringById(R.string.service_hint_text, "<font color='" + Color.parseColor("#39b4de")
                            + "'>" + customerName + "(" + cb.getLevelname() + ")" + "</font>");

                } else {
                    info = ResourceUtil.getStringById(R.string.service_hint_text, "<font color='" + Color.parseColor("#39b4de")
                            + "'>" + customerName + "(" + cb.getLevelname() + ")" + "</font>");
                }
                customerTextView.setText(Html.fromHtml(info));
                // Stores the raw name, not the display fallback, so the bill's consumer name can
                // be empty while the screen shows a username or label.
                mServiceAccount.setConsumername(cb.getName());
            } else if (requestCode == CARDS_COMMISSION_REQUESTCODE) {
                if (data != null) {
                    // Sums the scales and amounts of every returned entry and counts the entries
                    // that have a username. For example, scales "10" and "5" with amounts "3" and
                    // "1.5", both with usernames, give 15, 4.5 and a count of 2, shown as 2
                    // persons at getPercent(0.15). Every entry's scale and amount must parse as
                    // floats. A missing or empty list changes nothing.
                    List<CommissionSchemeBean> commisionList = (List<CommissionSchemeBean>) data.getSerializableExtra("multi_commission_bean");
                    CommissionSchemeBean schemeBean = null;
                    if (commisionList != null && commisionList.size() > 0) {
                        float commisionscale = 0f;
                        float commision = 0f;
                        int count = 0;
                        for (CommissionSchemeBean bean : commisionList) {
                            schemeBean = bean;
                            Log.d("xxxx", schemeBean.getCstype());
                            commisionscale = commisionscale + Float.valueOf(bean.getCommisionscale());
                            commision = commision + Float.valueOf(bean.getCommision());
                            if (!TextUtils.isEmpty(bean.getUsername())) {
                                count++;
                            }

                        }
                        // The last entry in the list is given the totals and supplies the cbsid
                        // that is saved.
                        if (schemeBean != null) {
                            schemeBean.setCommision(commision + "");
                            schemeBean.setCommisionscale(commisionscale + "");
                        }
                        // A count of zero hides the scale view, clears the amount and sets the
                        // item's scale, amount and person count to the zero string; a positive
                        // count stores the totals and the scheme id on both the map and the item.
                        if (count > 0) {
                            CommisionMaps.put(index, schemeBean.getCbsid());
                            ViewUtil.show(CommisioncaleViews.get(index));
                            CommisioncaleViews.get(index).setText(
                                    ResourceUtil.getStringById(R.string.persons_commissioncale, count + "", NumberUtil.getPercent(commisionscale / 100.00f)));
                            CommisionViews.get(index).setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(commision)));
                            CommisionItems.get(index).setCommisionscale(commisionscale + "");
                            CommisionItems.get(index).setCommissionPersons(String.valueOf(count));
                            CommisionItems.get(index).setCommision(commision + "");
                            CommisionItems.get(index).setCbsid(schemeBean.getCbsid());
                        } else {
                            ViewUtil.hide(CommisioncaleViews.get(index));
                            CommisionViews.get(index).setText("");
                            CommisionItems.get(index).setCommisionscale(ResourceUtil.getStringById(R.string.zero));
                            CommisionItems.get(index).setCommision(ResourceUtil.getStringById(R.string.zero));
                            CommisionItems.get(index).setCommissionPersons(ResourceUtil.getStringById(R.string.zero));
                        }
                    }
                }
            } else if (requestCode == CARDS_MANUAL_COMMISSION_REQUESTCODE) {
                if (data != null) {
                    List<CommissionSchemeBean> commisionList = (List<CommissionSchemeBean>) data.getSerializableExtra("multi_commission_bean");
                    CommissionSchemeBean schemeBean = null;
                    if (commisionList != null && commisionList.size() > 0) {
                        float commisionscale = 0f;
                        float commision = 0f;
                        int count = 0;
                        for (CommissionSchemeBean bean : commisionList) {
                            schemeBean = bean;
                            Log.d("xxxx", schemeBean.getCstype());
                            commisionscale = commisionscale + Float.valueOf(bean.getCommisionscale());
                            commision = commision + Float.valueOf(bean.getCommision());
                            if (!TextUtils.isEmpty(bean.getUsername())) {
                                count++;
                            }

                        }
                        // Unlike the commission branch, the totals are written to the last entry
                        // only when count is positive. The results go to the item's H-prefixed
                        // fields and the manual-commission views.
                        if (schemeBean != null) {
                            if (count > 0) {
                                schemeBean.setCommision(commision + "");
                                schemeBean.setCommisionscale(commisionscale + "");
                                CommisionMaps.put(index, schemeBean.getCbsid());
                                ViewUtil.show(manualCommisioncaleViews.get(index));
                                manualCommisioncaleViews.get(index).setText(
                                        ResourceUtil.getStringById(R.string.persons_commissioncale, count + "", NumberUtil.getPercent(commisionscale / 100.00f)));
                                manualCommisionViews.get(index).setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(commision)));
                                CommisionItems.get(index).setHcommisionscale(commisionscale + "");
                                CommisionItems.get(index).setHcommissionpersons(String.valueOf(count));
                                CommisionItems.get(index).setHcommision(commision + "");
                                CommisionItems.get(index).setCbsid(schemeBean.getCbsid());
                            } else {
                                ViewUtil.hide(manualCommisioncaleViews.get(index));
                                manualCommisionViews.get(index).setText("");
                                CommisionItems.get(index).setHcommisionscale(ResourceUtil.getStringById(R.string.zero));
                                CommisionItems.get(index).setHcommision(ResourceUtil.getStringById(R.string.zero));
                                CommisionItems.get(index).setHcommissionpersons(ResourceUtil.getStringById(R.string.zero));
                            }
                        }
                    }
                }
            } else if (requestCode == BEAUTICIAN_REQUEST_CODE) {
                // The chosen member updates this row's text and item and also the bill-level
                // paramedic and pname, so the last pick becomes bill-wide. Other rows' text keeps
                // what it showed before.
                MemberBean cb = (MemberBean) data.getSerializableExtra("memberbean");
                if (cb != null) {
                    beauticianViews.get(index).setText(cb.getName());
                    CommisionItems.get(index).setParamedic(cb.getUsername());
                    CommisionItems.get(index).setPname(cb.getName());
                    mServiceAccount.setParamedic(cb.getUsername());
                    mServiceAccount.setPname(cb.getName());
                }
            } else if (requestCode == APPROVAL_CHOOSE) {
                // The approver's username is stored as the audit person; the name is shown, or the
                // username when the name is empty.
                MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                String approverName = memberBean.getName();
                String approverCid = memberBean.getUsername();
                if (TextUtils.isEmpty(approverName)) {
                    approverName = approverCid;
                }
                mApprovaerAuditPersonView.setText(approverName);
                Log.d("APPROVAL_CHOOSE", approverCid);
                mServiceAccount.setAuditperson(approverCid);
            }
        }
    }


    // VIEW的复用
    private static class StoreExperienceViewUtil {

        /**
         * 添加头
         *
         * @param viewGroup 父布局
         * @return 头部view
         */
        public static View addHeadView(ViewGroup viewGroup) {

            ViewGroup child = (ViewGroup) LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.wc_store_experience_head_layout, null);
            viewGroup.addView(child);
            return child;
        }

        /**
         * 添加子项
         *
         * @param viewGroup viewGroup
         * @return 子view
         */
        public static View addItemView(ViewGroup viewGroup) {

            ViewGroup child = (ViewGroup) LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.wc_store_experience_item_layout, null);
            viewGroup.addView(child);
            return child;
        }


    }

}
