/*
 * Shows a customer's deal method as a radio group and the customer's sale orders as a check list,
 * and in insert mode lets the user pick both and save them. The "cvaid" argument decides the mode:
 * in view mode it loads an existing sale detail to preselect both choices read-only, and in insert
 * mode it is the key written with the new records. setupViews binds the method view and then
 * starts two independent requests whose results rebind the method list and fill the order list.
 * dealedVenditionCode and dealedTotal are shared state, set while rendering or by a row click and
 * read by the confirm button. Confirm inserts a sale detail, then a revisit record, and only after
 * both succeed posts two EventBus events and finishes the activity.
 */
package com.ralrimex.workgroup.customer.fragment;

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
 * 选择成交方式、更新销售记录、保存成交信息
 */
public class AddCustomerSakeSucceseFragment extends BaseFragment {
    /**
     * Inflated layout root; every findViewById in this class goes through it.
     */
    private View rootView;
    /**
     * Sell code of the chosen order, set when a listed order matches the saved detail or when a
     * row is clicked in insert mode; stays null if no order was chosen.
     */
    private String dealedVenditionCode;
    private String dealedTotal;
    /**
     * Only set in insert mode; it is written into both the new sale detail and the revisit record.
     */
    private String cvaId;
    /**
     * Only set in view mode; when non-empty it makes loadSaleDetails fetch the existing detail
     * first.
     */
    private String sourceCvaId;
    private FlowRadioView dealMethodView;

    /**
     * Only assigned in setupViews, so it is null until the first setupViews call.
     */
    private LinearLayout dynamicLayout;
    //新增模式：成交方式可修改，并显示底部按钮
    private boolean isInsert = false;

    /**
     * Taken from the "customer_bean" argument; its cid, sid, username and name feed every request
     * here.
     */
    private CustomerBean customerBean;

    /**
     * Starts empty, is replaced by the server list with the "other" entry appended, and grows when
     * the user enters a custom method.
     */
    private List<SingleBean> dealMethods;
    /**
     * Detail picked from the server in view mode; null in insert mode or when nothing came back,
     * in which case nothing is preselected.
     */
    private MaketingSaleDetailBean saleDetail;
    /**
     * Fills the format argument of the revisit record's name.
     */
    private String saleTimes;

    /**
     * One-based position of the detail to show, parsed with Integer.valueOf; "0" means take the
     * last one.
     */
    private String saleIndex;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        customerBean = (CustomerBean) bundle.getSerializable("customer_bean");
        isInsert = bundle.getBoolean("is_insert", false);
        saleTimes = bundle.getString("saletimes");
        saleIndex = bundle.getString("index");
        // A missing or empty index becomes "0", which loadSaleDetails treats as the last detail.
        if (TextUtils.isEmpty(saleIndex)) {
            saleIndex = "0";
        }
        // The same argument lands in one of two fields, so the mode decides whether an existing
        // detail is loaded or a new one is written.
        if (isInsert) {
            cvaId = bundle.getString("cvaid");
        } else {
            sourceCvaId = bundle.getString("cvaid");
        }
        dealMethods = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_nursing_start_sale_deal_layout, null);
        // Padding keeps content clear of the top bar, and in insert mode also of the bottom bar
        // that showBottomBar shows later.
        if (isInsert) {
            rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        } else {
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch nothing is loaded, the bottom bar is not shown and the soft input mode
        // is left unchanged.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        loadSaleDetails();
        if (isInsert) {
            showBottomBar();
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 加载销售方式、购买金额、商品   选项
     */
    private void loadOptions() {
        //获取销售方式
        loadDealMethods();
        loadVenditionAccounts();
    }

    /**
     * 获取销售记录详情（成交）
     */
    private void loadSaleDetails() {
        // Insert mode has no sourceCvaId, so it sets up views at once with saleDetail still null.
        if (!TextUtils.isEmpty(sourceCvaId)) {
            LogicHttpImpl.create(getActivity()).selectConsumerVenditionDetail(customerBean.getCid(), null,
                    sourceCvaId, "1", false, new IInterFace.IVenditionDetailLisenter() {
                        @Override
                        public void getResult(List<MaketingSaleDetailBean> result) {
                            if (result != null && result.size() > 0) {
                                // Example: index "2" with 3 results picks result.get(1); index "5"
                                // with 3 results, or index "0", falls back to the last element,
                                // result.get(2).
                                if (Integer.valueOf(saleIndex) > 0 && result.size() >= Integer.valueOf(saleIndex)) {
                                    saleDetail = result.get(Integer.valueOf(saleIndex) - 1);
                                } else {
                                    saleDetail = result.get(result.size() - 1);
                                }
                                setupViews();
                            } else {
                                // Views are set up even when no detail comes back, leaving
                                // saleDetail null.
                                setupViews();
                            }
                        }
                    });
        } else {
            setupViews();
        }
    }

    /**
     * The method view is bound first with the current, initially empty list; dynamicLayout must be
     * found before loadOptions, since showVenditionAccounts writes into it.
     */
    private void setupViews() {
        //选择销售方式
        bindDealMethodView();
        dynamicLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_layout);
        loadOptions();
    }

    //销售方式
    private void bindDealMethodView() {
        dealMethodView = (FlowRadioView) rootView.findViewById(R.id.deal_method);
        // Only insert mode lets the user change the selected method.
        if (isInsert) {
            dealMethodView.setChooseable(true);
        } else {
            dealMethodView.setChooseable(false);
        }
        dealMethodView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.deal_method));
        dealMethodView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        dealMethodView.setList(dealMethods);
        // Preselects by matching the saved dealway text against the option names.
        if (saleDetail != null && !TextUtils.isEmpty(saleDetail.getDealway())) {
            dealMethodView.setCheck(saleDetail.getDealway());
        }
        dealMethodView.setSelectionLisenter(new FlowRadioView.ISelectionLisenter() {
            @Override
            public void getResuilt(String value) {
                // Choosing the entry whose text equals the "other" string opens a dialog for a
                // custom method.
                if (value.equals(ResourceUtil.getStringById(com.zenralia.phone.R.string.other))) {
                    showOtherDealMethodDialog();
                }
            }
        });
    }

    /**
     * 填充订单商品目录
     */
    private void showVenditionAccounts(List<VenditionAccountBean> result) {
        // Old rows are cleared so a repeat call does not stack rows; a null or empty list gets a
        // single "no data" text instead.
        if (dynamicLayout.getChildCount() > 0) {
            dynamicLayout.removeAllViews();
        }
        if (result != null && result.size() > 0) {
            String dealedCode = null;
            if (saleDetail != null && !TextUtils.isEmpty(saleDetail.getDealedvendition())) {
                dealedCode = saleDetail.getDealedvendition();
            }
            for (final VenditionAccountBean item : result) {
                final SingleCheckView checkView = new SingleCheckView(getActivity());
                // Row title is "XSD" followed by the order's modify time.
                checkView.getTitleTextView().setText("XSD" + item.getModifytime());
                // A row matching the saved code is pre-checked and its code and total recorded; in
                // insert mode saleDetail is null, so no row starts checked.
                if (!TextUtils.isEmpty(dealedCode) && dealedCode.equals(item.getSellcode())) {
                    checkView.getCheckBoxEx().setChecked(true);
                    dealedVenditionCode = item.getSellcode();
                    dealedTotal = item.getTotal();
                } else {
                    checkView.getCheckBoxEx().setChecked(false);
                }
                checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                dynamicLayout.addView(checkView);
                checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In view mode row clicks are ignored, so the list is read-only.
                        if (!isInsert) {
                            return;
                        }
                        //单选
                        for (int i = 0; i < dynamicLayout.getChildCount(); i++) {
                            if (dynamicLayout.getChildAt(i) instanceof SingleCheckView) {
                                SingleCheckView item = (SingleCheckView) dynamicLayout.getChildAt(i);
                                item.getCheckBoxEx().setChecked(false);
                            }
                        }
                        checkView.getCheckBoxEx().setChecked(true);
                        // Here item is this row's captured VenditionAccountBean, not the
                        // SingleCheckView of the loop above, whose scope has ended.
                        dealedVenditionCode = item.getSellcode();
                        dealedTotal = item.getTotal();
                    }
                });
            }
        } else {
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

    /**
     * Dialog for typing a custom deal method; the layout's title is hidden.
     */
    private void showOtherDealMethodDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);

        LinearLayout layoutView = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        View titleView = dialog.findViewById(com.zenralia.phone.R.id.title);
        titleView.setVisibility(View.GONE);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        TextView leftBtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView rightBtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the dialog this way clears the selection, so "other" does not stay
                // chosen without a value.
                dealMethodView.setCheck("");
                dialog.dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = editText.getText().toString();
                // Empty input shows an error and keeps the dialog open.
                if (TextUtils.isEmpty(value)) {
                    editText.setError("您输入为空");
                    return;
                }
                SingleBean bean = new SingleBean();
                bean.setName(value);
                // Inserts before the last entry so "other" stays at the end, e.g. [A, B, other]
                // becomes [A, B, X, other]; the dialog is reached only through "other", so the
                // list is not empty here.
                dealMethods.add(dealMethods.size() - 1, bean);
                // The list is set again so the new entry is shown, then selected by its text.
                dealMethodView.setList(dealMethods);
                dealMethodView.setCheck(value);
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Closing with back or outside touch clears the selection, as the cancel button does.
                dealMethodView.setCheck("");
            }
        });
        // Dismiss follows both buttons and a cancel, so the keyboard is hidden on every way out.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), editText);
                    }
                }, 300);
            }
        });

        dialog.show();
    }

    /**
     * 获取销售方式，末尾追加“其他”
     */
    private void loadDealMethods() {
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectCustom(null, null, customerBean.getCid(), null, "M", false, new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> result) {
                if (result != null && result.size() > 0) {
                    SingleBean bean = new SingleBean();
                    bean.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
                    // Adding at index size() appends, so "other" is always last in a loaded list.
                    result.add(result.size(), bean);
                    dealMethods = result;
                    bindDealMethodView();
                }
            }
        });
        // Registering the handle lets the base fragment cancel the request.
        addHttpHandler(cancelable);
    }

    /**
     * 获取会员商品目录
     */
    private void loadVenditionAccounts() {
        // Company id comes from the logged-in company, while node and user come from the
        // customer's sid and username.
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        String cid = companyBean.getCid();
        String nodeId = customerBean.getSid();
        String userId = customerBean.getUsername();
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).
                selectVenditionAccount(cid, null, null, nodeId, userId, true, new IInterFace.VenditionAccountLisenter() {
                    @Override
                    public void getResult(List<VenditionAccountBean> result) {
                        // Null and empty results both reach showVenditionAccounts as null, which
                        // shows the "no data" row.
                        if (result != null && result.size() > 0) {
                            showVenditionAccounts(result);
                        } else {
                            showVenditionAccounts(null);
                        }
                    }
                });
        addHttpHandler(cancelable);
    }

    /**
     * Only shown in insert mode; the left button closes the activity without saving.
     */
    private void showBottomBar() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_bottom_button_layout, null);
        Button leftBtn = (Button) view.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        Button rightBtn = (Button) view.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        leftBtn.setText(R.string.negative);
        rightBtn.setText(R.string.people_ok);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaketingSaleDetailBean bean = new MaketingSaleDetailBean();
                // A deal method is required, but an order is not: with no row chosen,
                // dealedvendition and total are sent as null.
                if (TextUtils.isEmpty(dealMethodView.getSelectText())){
                    showToast("请选择销售方式",false);
                    return;
                }
                // The key is cvaId from the arguments and the index is saleIndex, so a missing
                // index is saved as "0".
                bean.setCvaid(cvaId);
                bean.setIsnursing("1");
                bean.setDealway(dealMethodView.getSelectText());
                bean.setDealedvendition(dealedVenditionCode);
                bean.setStatus("1");
                bean.setIndex(saleIndex);
                bean.setTotal(dealedTotal);
                // The revisit record is written only after the sale detail insert succeeds; on
                // failure a toast is shown and the screen stays open.
                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertConsumerVenditionDetail(bean, false, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            saveRevisitDetail();
                        } else {
                            showToast("新增销售记录失败", false);
                        }
                    }
                });
                addHttpHandler(cancelable);

            }
        });
        // The bar switches to the custom style so it can host the two-button view inflated above.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(view);
        getBottomBar().show();

    }

    /**
     * 新增回访记录
     */
    public void saveRevisitDetail() {
        // Builds the revisit from the customer's fields, the current member as revisitor and a
        // name formatted with saleTimes.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        RevisitDetailBean bean = new RevisitDetailBean();
        bean.setSid(customerBean.getSid());
        bean.setCid(customerBean.getCid());
        bean.setConsumer(customerBean.getUsername());
        bean.setCname(customerBean.getName());
        bean.setCvaid(cvaId);
        bean.setRevisitor(memberBean.getUsername());
        bean.setName(ResourceUtil.getStringById(R.string.revisit_name, saleTimes));
        bean.setRevisitor(memberBean.getUsername());
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertConsumerRevisitDetail(bean, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean result) {
                if (result) {
                    // Events with codes 223 and 112 are posted before the activity finishes; on
                    // failure only a toast is shown.
                    EventBus.getDefault().post(new EventBusBean(223));
                    EventBus.getDefault().post(new EventBusBean(112));
                    //结束Activity
                    getActivity().finish();
                } else {
                    showToast("新增回访记录失败", false);
                }
            }
        });
        addHttpHandler(cancelable);
    }

}
