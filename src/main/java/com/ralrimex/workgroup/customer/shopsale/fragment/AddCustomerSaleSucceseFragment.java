/*
 * Records a closed sale for one customer in a fragment that works in two modes, chosen by the
 * "is_insert" argument: insert mode lets the user pick a deal method and one sales bill and then
 * save, while the other mode fetches an existing detail by cvaid and shows it without allowing
 * changes. Control runs from onActivityCreated to loadExistingDetail, which sets dealedDetail
 * before setupViews so both lists can preselect its values. setupViews then starts two independent
 * requests, one filling singleBeans for the deal-method radio list and one building checkable bill
 * rows. In insert mode the bottom-bar confirm button saves the sale detail and, only after that
 * succeeds, a revisit record; it then posts two events and finishes the activity.
 */
package com.ralrimex.workgroup.customer.shopsale.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.RevisitDetailBean;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 *  新增或者管理店员销售成交
 */
public class AddCustomerSaleSucceseFragment extends BaseFragment {

    private View rootView;
    /**
     * Customer read from the "customer_bean" argument; its cid, sid, username and name feed every
     * request made here.
     */
    private CustomerBean customerBean;
    private LinearLayout dynamicLayout;
    /**
     * True selects insert mode: the deal method becomes choosable, bill rows react to clicks and a
     * bottom bar with confirm and cancel is shown.
     */
    private boolean isInsert = false;
    /**
     * Options for the deal-method list; starts empty and gets items only from loadCustomList (with
     * a trailing "other" entry) or from the "other" dialog.
     */
    private List<SingleBean> singleBeans;
    private String saleTimes;
    /**
     * Set only outside insert mode; a non-empty value makes loadExistingDetail fetch the saved
     * detail before building the views.
     */
    private String cvaid;
    /**
     * Holds the same "cvaid" argument in insert mode; it is written into both the new sale detail
     * and the revisit record.
     */
    private String insertCvaid;
    /**
     * One-based position of the detail to show and the index saved with a new detail; kept as a
     * string and must parse as an integer.
     */
    private String index;
    private FlowRadioView dealMethodView;
    private String dealedSellCode;
    private String dealedTotal;
    /**
     * Existing detail used for preselection; stays null in insert mode or when the fetch returns
     * nothing.
     */
    private MaketingSaleDetailBean  dealedDetail;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        customerBean = (CustomerBean) bundle.getSerializable("customer_bean");
        isInsert = bundle.getBoolean("is_insert", false);
        saleTimes = bundle.getString("saletimes");
        index = bundle.getString("index");
        // A missing index becomes "0", which in loadExistingDetail selects the last entry of the
        // fetched list.
        if ( TextUtils.isEmpty(index) ) {

            index = "0";
        }
        if ( isInsert ) {

            insertCvaid = bundle.getString("cvaid");
        } else {

            cvaid = bundle.getString("cvaid");
        }
        singleBeans = new ArrayList<SingleBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called after initDataWhenOnCreate, so isInsert already holds the mode here.
        rootView = inflater.inflate(R.layout.wc_nursing_start_sale_deal_layout, null);
        if ( isInsert ) {

            // Bottom padding leaves room for the bottom bar, which initBottomBar shows only in
            // insert mode.
            rootView.setPadding(0, getTopBarHeight(), 0 , getBottomBarHeight());
        } else {

            rootView.setPadding(0, getTopBarHeight(), 0 , 0);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports a first launch, the method returns before loading data,
        // setting up the bottom bar or changing the soft input mode.
        if ( BaseApplication.getInstance().isFirstLaunch() ) {

            return;
        }
        loadExistingDetail();
        if ( isInsert ) {

            initBottomBar();
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Both requests are started without waiting for each other, so the deal-method list and the
     * bill rows may fill in either order.
     */
    private void loadSaleData() {

        loadCustomList();
        loadVenditionAccounts();
    }

    private void loadExistingDetail() {

        // In insert mode cvaid is null, so the views are built at once with no preselection.
        if ( !TextUtils.isEmpty(cvaid) ) {

            LogicHttpImpl.create(getActivity()).selectConsumerVenditionDetail(customerBean.getCid(), null, cvaid, "1", false,
                    new IInterFace.IVenditionDetailLisenter() {
                        @Override
                        public void getResult(List<MaketingSaleDetailBean> list) {

                            // Examples: index "2" with 3 entries takes list.get(1); index "0" or
                            // "5" with 3 entries takes list.get(2).
                            if ( list != null && list.size() > 0 ) {

                                // index is 1-based; out-of-range values fall back to the last entry
                                if ( Integer.valueOf(index) > 0 && list.size() >= Integer.valueOf(index) ) {

                                    dealedDetail = list.get(Integer.valueOf(index) - 1);
                                } else {

                                    dealedDetail = list.get(list.size() - 1);
                                }
                                setupViews();
                            } else {

                                // An empty or null result still builds the views, just without
                                // preselected values.
                                setupViews();
                            }
                        }
                    });
        } else {

            setupViews();
        }
    }

    /**
     * dynamicLayout must be found before loadSaleData, because the bill reply writes into it.
     */
    private void setupViews() {

        initDealMethod();
        dynamicLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_layout);
        loadSaleData();
    }

    /**
     * Runs twice: once from setupViews with the list as it is then, and again when loadCustomList
     * delivers options, rebinding the list and reapplying the saved deal way.
     */
    private void initDealMethod() {

        dealMethodView = (FlowRadioView) rootView.findViewById(R.id.deal_method);
        // Outside insert mode the saved deal way is shown but cannot be changed.
        if ( isInsert ) {

            dealMethodView.setChooseable(true);
        } else {

            dealMethodView.setChooseable(false);
        }
        dealMethodView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.deal_method));
        dealMethodView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        dealMethodView.setList(singleBeans);
        if ( dealedDetail != null && !TextUtils.isEmpty(dealedDetail.getDealway()) ) {

            dealMethodView.setCheck(dealedDetail.getDealway());
        }
        dealMethodView.setSelectionLisenter(new FlowRadioView.ISelectionLisenter() {
            @Override
            public void getResuilt(String select) {

                // Choosing the "other" entry opens a dialog for free text; any other choice is
                // simply held by the view until confirm reads getSelectText.
                if ( select.equals(ResourceUtil.getStringById(com.zenralia.phone.R.string.other)))  {

                    showOtherDialog();
                }
            }
        });
    }

    private void showVenditionAccounts(List<VenditionAccountBean> venditionAccountBeans) {

        // Clears earlier rows so that a repeated reply does not stack duplicate rows.
        if (dynamicLayout.getChildCount() > 0) {

            dynamicLayout.removeAllViews();
        }
        if ( venditionAccountBeans != null && venditionAccountBeans.size() > 0 ) {

            String sellcode = null;
            if ( dealedDetail != null && !TextUtils.isEmpty(dealedDetail.getDealedvendition()) ) {

                sellcode = dealedDetail.getDealedvendition();
            }
            for (  final VenditionAccountBean venditionAccountBean : venditionAccountBeans ) {

                final SingleCheckView textView = new SingleCheckView(getActivity());
                textView.getTitleTextView().setText("XSD" + venditionAccountBean.getModifytime());
                // A row whose sell code matches the saved detail starts checked and also fills
                // dealedSellCode and dealedTotal, so confirming without a click keeps that bill.
                if ( !TextUtils.isEmpty(sellcode) && sellcode.equals(venditionAccountBean.getSellcode())) {

                    textView.getCheckBoxEx().setChecked(true);
                    dealedSellCode = venditionAccountBean.getSellcode();
                    dealedTotal = venditionAccountBean.getTotal();
                } else {

                    textView.getCheckBoxEx().setChecked(false);
                }
                textView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                dynamicLayout.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Outside insert mode row clicks are ignored, so the saved choice cannot
                        // be changed.
                        if ( !isInsert ) {

                            return;
                        }
                        // Unchecks every row before checking the clicked one, so at most one bill
                        // is checked and its code and total are the ones kept.
                        for ( int i = 0; i < dynamicLayout.getChildCount(); i++ ) {

                            if ( dynamicLayout.getChildAt(i) instanceof SingleCheckView ) {

                                ((SingleCheckView) dynamicLayout.getChildAt(i)).getCheckBoxEx().setChecked(false);
                            }
                        }
                        textView.getCheckBoxEx().setChecked(true);
                        dealedSellCode = venditionAccountBean.getSellcode();
                        dealedTotal = venditionAccountBean.getTotal();
                    }
                });
            }
        } else {

            // With no bills, a single full-width placeholder text is shown instead of rows.
            TextView textView = new TextView(getActivity());
            textView.setText(ResourceUtil.getStringById(R.string.dear_no_data));
            textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
            ViewUtil.setTextViewSize(getActivity(), textView, R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dynamicLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            dynamicLayout.addView(textView);
        }
    }

    private void showOtherDialog() {

        // Reached only through the "other" entry, which loadCustomList always appends last, so
        // singleBeans is never empty here.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        final EditText et = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        TextView left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView right = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel adds nothing and passes empty text to setCheck, replacing the choice made
                // on "other".
                dealMethodView.setCheck("");
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String value = et.getText().toString();
                // Empty input keeps the dialog open and shows an error on the field.
                if ( TextUtils.isEmpty(value) ) {

                    et.setError("您输入为空");
                    return;
                }
                SingleBean bean = new SingleBean();
                bean.setName(value);
                // Inserts before the trailing "other" entry so that entry stays last, e.g. [A, B,
                // other] becomes [A, B, value, other].
                singleBeans.add(singleBeans.size() - 1, bean);
                dealMethodView.setList(singleBeans);
                dealMethodView.setCheck(value);
                dialog.dismiss();
            }
        });
        // The keyboard is hidden on every dismissal, whether from either button or any other way
        // of closing the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                ViewUtil.hideInputMethod(getActivity(), et);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // The keyboard is opened 300 ms after the dialog is shown rather than at once.
                et.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ViewUtil.showInputMethod(getActivity(), et);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    private void loadCustomList() {

        Callback.Cancelable cancelable = LogicHttpImpl.create(this.getActivity())
                .selectCustom(null, null, customerBean.getCid(), null, "M",
                 false, new IInterFace.ISelectCustomLisenter() {
                    @Override
                    public void getResult(List<SingleBean> beans) {

                        // An empty or null reply leaves singleBeans empty, so the list has no
                        // options and no "other" entry.
                        if (beans != null && beans.size() > 0) {

                            SingleBean bean = new SingleBean();
                            bean.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
                            // Adding at index size appends, placing "other" last, which
                            // showOtherDialog relies on.
                            beans.add(beans.size(), bean);
                            // The reply list itself replaces singleBeans, so later dialog entries
                            // are added to it.
                            singleBeans = beans;
                            initDealMethod();
                        }
                    }
                });
        addHttpHandler(cancelable);
    }

    private void loadVenditionAccounts() {

        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // Bills are looked up by the signed-in company's cid together with the customer's sid and
        // username.
        Callback.Cancelable cancelable = LogicHttpImpl.create(this.getActivity()).selectVenditionAccount(companyBean.getCid(), null, null, customerBean.getSid(), customerBean.getUsername(),
                true, new IInterFace.VenditionAccountLisenter() {
                    @Override
                    public void getResult(List<VenditionAccountBean> beans) {

                        // A null and an empty reply are handled the same way, both showing the
                        // placeholder.
                        if (beans != null && beans.size() > 0) {

                            showVenditionAccounts(beans);
                        } else {

                            showVenditionAccounts(null);
                        }
                    }
                });
        addHttpHandler(cancelable);
    }

    private void initBottomBar() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.wc_bottom_button_layout, null);
        Button leftBtn = (Button) view.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        Button rightBtn = (Button) view.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        leftBtn.setText(R.string.negative);
        rightBtn.setText(R.string.people_ok);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel finishes the activity without saving anything.
                getActivity().finish();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MaketingSaleDetailBean detailBean = new MaketingSaleDetailBean();
                // Only a deal method is required; dealedSellCode and dealedTotal are sent as they
                // are, null if no bill was picked.
                if (TextUtils.isEmpty(dealMethodView.getSelectText())) {

                    showToast("请选择销售方式", false);
                    return;
                }
                detailBean.setCvaid(insertCvaid);
                detailBean.setIsnursing("1");
                detailBean.setDealway(dealMethodView.getSelectText());
                detailBean.setDealedvendition(dealedSellCode);
                // The new detail is saved with status "1" and isnursing "1" alongside the chosen
                // values.
                detailBean.setStatus("1");
                detailBean.setIndex(index);
                detailBean.setTotal(dealedTotal);
                Callback.Cancelable cancelable =
                        LogicHttpImpl.create(AddCustomerSaleSucceseFragment.this.getActivity()).insertConsumerVenditionDetail(detailBean, false,
                                new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean isSuccese) {
                                if (isSuccese) {

                                    // The revisit record is written only after the sale detail is
                                    // saved; on failure only a toast appears and the page stays
                                    // open.
                                    addRevisitDetail();
                                } else {

                                    showToast("新增销售记录失败", false);
                                }
                            }
                        });
                addHttpHandler(cancelable);
            }
        });
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(view);
        getBottomBar().show();
    }

    /**
     * 新增 店员回访 的的记录
     */
    public void addRevisitDetail() {

        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        RevisitDetailBean bean = new RevisitDetailBean();
        bean.setSid(customerBean.getSid());
        bean.setCid(customerBean.getCid());
        bean.setConsumer(customerBean.getUsername());
        bean.setCname(customerBean.getName());
        bean.setCvaid(insertCvaid);
        bean.setRevisitor(memberBean.getUsername());
        bean.setName(ResourceUtil.getStringById(R.string.revisit_name, saleTimes));
        bean.setRevisitor(memberBean.getUsername());
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertConsumerRevisitDetail(bean, false,
                new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean isSuccese) {

                        if (isSuccese) {

                            EventBus.getDefault().post(new EventBusBean(223));
                            EventBus.getDefault().post(new EventBusBean(112));
                            getActivity().finish();
                        } else {

                            showToast("新增回访记录失败", false);
                        }
                    }
                });
        addHttpHandler(cancelable);
    }
}
