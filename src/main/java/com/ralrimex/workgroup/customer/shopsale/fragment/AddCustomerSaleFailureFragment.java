/*
 * Shows a form for recording an unsuccessful sale for a customer, and in insert mode saves it as a
 * sale record followed by a revisit record. Setup runs in a fixed order: the arguments are read,
 * the layout is inflated, then onActivityCreated fetches the saved sale detail when a cvaid is
 * present before building the views. Building the views starts three option requests, and each
 * response refills its shared list and re-runs that view's init method. Voice recordings for
 * taboos, interest and the description are kept as server paths in fields and sent when the record
 * is saved. Outside insert mode every control is read-only and only playback works.
 */
package com.ralrimex.workgroup.customer.shopsale.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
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
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.RevisitDetailBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class AddCustomerSaleFailureFragment extends BaseFragment {


    private View rootView;
    private FlowRadioView dealMethodView;
    private FlowMulitSelectionView taboosView;
    private FlowMulitSelectionView interestView;
    private EditText describeEdit;
    private PlayVoiceView describeVoiceView;

    /**
     * Backing lists shared with the flow views, filled by the option requests; each stays empty
     * until its request returns a non-empty list.
     */
    private List<SingleBean> dealMethodList;
    private List<SingleBean> taboosList;
    private List<SingleBean> interestList;

    private CustomerBean customerBean;
    /**
     * Only set outside insert mode, and it alone decides whether loadVenditionDetail fetches a
     * saved record.
     */
    private String cvaid;
    /**
     * Set only in insert mode, from the same "cvaid" argument; both the sale record and the
     * revisit record carry it.
     */
    private String insertCvaid;
    private String saleTimes;
    /**
     * One-based position string of the record to show, defaulting to "0"; it must parse as an
     * integer because loadVenditionDetail reads it with Integer.valueOf.
     */
    private String index;
    private boolean isInsert = false;
    /**
     * Becomes true once the sale record is accepted, so a later tap on the positive button retries
     * only the revisit insert.
     */
    private boolean saleInserted = false;

    /**
     * Starts as an empty bean, so the init methods can read it before or without a fetch; it is
     * replaced by the fetched record when one exists.
     */
    private MaketingSaleDetailBean saleDetail;


    /**
     * Server paths of the recordings, taken from the loaded detail or from a finished recording,
     * and copied into the saved record.
     */
    private String taboosVoicePath;
    private String interestVoicePath;
    private String describeVoicePath;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // getArguments() must not be null here, because every field below is read from it.
        Bundle bundle = getArguments();
        customerBean = (CustomerBean) bundle.getSerializable("customer_bean");
        isInsert = bundle.getBoolean("is_insert", false);
        saleTimes = bundle.getString("saletimes");
        index = bundle.getString("index");
        if (TextUtils.isEmpty(index)) index = "0";
        // The same "cvaid" argument fills a different field per mode, so insert mode never
        // triggers the detail fetch.
        if (isInsert) {
            insertCvaid = bundle.getString("cvaid");
        } else {
            cvaid = bundle.getString("cvaid");
        }
        dealMethodList = new ArrayList<SingleBean>();
        taboosList = new ArrayList<SingleBean>();
        interestList = new ArrayList<SingleBean>();
        saleDetail = new MaketingSaleDetailBean();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_nursing_start_sale_no_deal_layout, null);
        if (isInsert) {
            // Bottom padding is only needed in insert mode, since only then does initBottomBar
            // show a bottom bar over the content.
            rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        } else {
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch nothing is loaded and no views are initialised.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // The views are built inside this call, directly or once the detail request returns, so
        // they are never bound before saleDetail is settled.
        loadVenditionDetail();
        if (isInsert) {
            initBottomBar();
        }
        // ADJUST_PAN pans the window to keep the focused input visible instead of resizing the
        // layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


    }


    /**
     * Builds each view from the current saleDetail, then starts the option requests, whose
     * responses call the matching init method again.
     */
    private void initViews() {
        initDealMethodView();
        initTaboosView();
        initInterestView();
        initDescribeView();
        loadOptions();
    }

    /**
     * Safe to call more than once: each call rebinds the list and re-applies the saved deal way,
     * so it also runs again after the options load.
     */
    private void initDealMethodView() {
        dealMethodView = (FlowRadioView) rootView.findViewById(R.id.deal_method);
        dealMethodView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.sale_method));
        dealMethodView.setList(dealMethodList);
        if (isInsert) {
            dealMethodView.setChooseable(true);
        } else {
            dealMethodView.setChooseable(false);
        }
        // An empty saved deal way leaves nothing checked.
        if (saleDetail != null && !TextUtils.isEmpty(saleDetail.getDealway())) {
            dealMethodView.setCheck(saleDetail.getDealway());
        }
        dealMethodView.setSelectionLisenter(new FlowRadioView.ISelectionLisenter() {
            @Override
            public void getResuilt(String obj) {
                // The entry labelled "other" is the one loadDealMethods appends, and choosing it
                // opens a dialog for free text.
                if (obj.equals(ResourceUtil.getStringById(com.zenralia.phone.R.string.other))) {
                    showOtherDealMethodDialog();
                }
            }
        });
    }

    /**
     * Re-run when the taboo options arrive; the saved comma-separated taboos are re-checked
     * against the new list.
     */
    private void initTaboosView() {
        taboosView = (FlowMulitSelectionView) rootView.findViewById(R.id.resist_point);
        taboosView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.tatoos));
        taboosView.setHiddenLayoutVisible(true);
        taboosView.setHiddenImageViewVisible(true);
        taboosView.setList(taboosList);
        if (isInsert) {
            taboosView.setChooseable(true);
        } else {
            taboosView.setChooseable(false);
        }
        if (saleDetail != null) {
            if (!TextUtils.isEmpty(saleDetail.getTaboos())) {
                taboosView.setCheck(saleDetail.getTaboos(), ",");
            }
            // The voice view is initialised with the saved path even when that path is empty, and
            // the field mirrors it so an unchanged record saves the same path.
            taboosView.getOtherVoiceIv().init(getActivity(), saleDetail.getTaboosvoice());
            taboosVoicePath = saleDetail.getTaboosvoice();
        }
        taboosView.getOtherVoiceIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view that already holds a path plays it; recording only starts in insert mode
                // when no path exists yet.
                if (!TextUtils.isEmpty(taboosView.getOtherVoiceIv().getVoicePath())) {
                    taboosView.getOtherVoiceIv().play();
                } else if (isInsert) {
                    RecordVoiceUtil.StartRecord(getActivity(), customerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            // The path from the recording callback is stored in the field that the
                            // save step reads, and the view is re-initialised so the next tap
                            // plays it.
                            taboosVoicePath = path;
                            taboosView.getOtherVoiceIv().init(getActivity(), path);
                        }
                    });
                }
            }
        });
    }

    /**
     * Works like initTaboosView, but for interests: it rebinds the list, re-checks the saved
     * comma-separated values and wires play-or-record on the voice view.
     */
    private void initInterestView() {
        interestView = (FlowMulitSelectionView) rootView.findViewById(R.id.intresting_point);
        interestView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.interest));
        interestView.setHiddenLayoutVisible(true);
        interestView.setHiddenImageViewVisible(true);
        if (isInsert) {
            interestView.setChooseable(true);
        } else {
            interestView.setChooseable(false);
        }
        interestView.setList(interestList);
        if (saleDetail != null) {
            if (!TextUtils.isEmpty(saleDetail.getInterest())) {
                interestView.setCheck(saleDetail.getInterest(), ",");
            }
            interestView.getOtherVoiceIv().init(getActivity(), saleDetail.getInterestvoice());
            interestVoicePath = saleDetail.getInterestvoice();
        }
        interestView.getOtherVoiceIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(interestView.getOtherVoiceIv().getVoicePath())) {
                    interestView.getOtherVoiceIv().play();
                } else if (isInsert) {
                    RecordVoiceUtil.StartRecord(getActivity(), customerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            interestVoicePath = path;
                            interestView.getOtherVoiceIv().init(getActivity(), path);
                        }
                    });
                }
            }
        });
    }

    /**
     * Outside insert mode the edit box cannot take focus and the voice view is not clickable,
     * which makes the description read-only.
     */
    private void initDescribeView() {
        describeEdit = (EditText) rootView.findViewById(R.id.describe_ed);
        describeVoiceView = (PlayVoiceView) rootView.findViewById(R.id.describe_voice);
        if (isInsert) {
            describeEdit.setFocusableInTouchMode(true);
            describeEdit.setFocusable(true);
            describeVoiceView.setClickable(true);
        } else {
            describeEdit.setFocusableInTouchMode(false);
            describeEdit.setFocusable(false);
            describeVoiceView.setClickable(false);
        }
        if (saleDetail != null) {
            describeVoicePath = saleDetail.getDescribevoice();
            if (!TextUtils.isEmpty(saleDetail.getDescribes())) {
                describeEdit.setText(saleDetail.getDescribes());
            }
        }
        // Initialised after describeVoicePath is taken from saleDetail, so a saved recording plays
        // back.
        describeVoiceView.init(getActivity(), describeVoicePath);
        describeVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(describeVoiceView.getVoicePath())) {
                    describeVoiceView.play();
                } else if (isInsert) {
                    RecordVoiceUtil.StartRecord(getActivity(), customerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            describeVoicePath = path;
                            describeVoiceView.init(getActivity(), path);
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks for a custom deal way after "other" is chosen; cancelling clears the selection so
     * "other" does not stay checked without a value.
     */
    private void showOtherDealMethodDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        final EditText text = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        text.setInputType(InputType.TYPE_CLASS_TEXT);
        TextView cancel = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView confirm = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealMethodView.setCheck("");
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = text.getText().toString();
                // An empty entry shows an error and keeps the dialog open.
                if (TextUtils.isEmpty(reason)) {
                    text.setError("您输入为空");
                    return;
                }
                SingleBean singleBean = new SingleBean();
                singleBean.setName(reason);
                // Inserts just before the trailing "other" entry, so it stays last. For example,
                // [A, B, other] becomes [A, B, X, other] with X at index 2. This relies on the
                // list already holding that entry.
                dealMethodList.add(dealMethodList.size() - 1, singleBean);
                dealMethodView.setList(dealMethodList);
                dealMethodView.setCheck(reason);
                dialog.dismiss();
            }
        });
        // The keyboard is hidden on every dismissal, whether it came from cancel or confirm.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), text);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // The keyboard is requested 300 ms after the dialog is shown, not in the same
                // frame.
                text.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), text);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    private void loadOptions() {
        loadDealMethods();
        loadTaboos();
        loadInterests();
    }

    /**
     * For a saved record, index picks the entry. With index "2" and three entries, the entry at
     * position 1 is used. With index "0", or with "5" and only three entries, the last entry is
     * used. An empty or null response keeps the empty bean.
     */
    private void loadVenditionDetail() {
        if (!TextUtils.isEmpty(cvaid)) {
            // Passes the customer id and cvaid, with the remaining arguments fixed at null, "1"
            // and false.
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerVenditionDetail(customerBean.getCid(), null, cvaid, "1", false, new IInterFace.IVenditionDetailLisenter() {
                @Override
                public void getResult(List<MaketingSaleDetailBean> list) {
                    if (list != null && list.size() > 0) {
                        if (Integer.valueOf(index) > 0 && list.size() >= Integer.valueOf(index)) {
                            saleDetail = list.get(Integer.valueOf(index) - 1);
                        } else {
                            saleDetail = list.get(list.size() - 1);
                        }
                        initViews();
                    } else {
                        initViews();
                    }
                }
            }));
        } else {
            initViews();
        }


    }

    /**
     * Fetches the deal-way options with type code "M" and appends the "other" entry to the
     * response list before copying it, so that entry is always last.
     */
    private void loadDealMethods() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectCustom(null, null, customerBean.getCid(), null, "M", false, new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> list) {
                // An empty or null response leaves the previous list and view untouched.
                if (list != null && list.size() > 0) {
                    dealMethodList.clear();
                    SingleBean singleBean = new SingleBean();
                    singleBean.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
                    list.add(list.size(), singleBean);
                    dealMethodList.addAll(list);
                    initDealMethodView();
                }
            }
        }));
    }

    /**
     * Same pattern as loadDealMethods, with type code "I" and no extra entry appended.
     */
    public void loadTaboos() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectCustom(null, null, customerBean.getCid(), null, "I", false, new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> list) {
                if (list != null && list.size() > 0) {
                    taboosList.clear();
                    taboosList.addAll(list);
                    initTaboosView();
                }
            }
        }));
    }

    /**
     * Same pattern, with type code "J", filling the interest list.
     */
    public void loadInterests() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectCustom(null, null, customerBean.getCid(), null, "J", false, new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> list) {
                if (list != null && list.size() > 0) {
                    interestList.clear();
                    interestList.addAll(list);
                    initInterestView();
                }
            }
        }));
    }

    /**
     * Deal way, taboos and interests are required, and the first one missing stops the save with a
     * toast. The description and the recordings are optional.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(dealMethodView.getSelectText())) {
            showToast("请选择销售方式", false);
            return false;
        }
        if (TextUtils.isEmpty(taboosView.getSelectAll(","))) {
            showToast("请选择抗拒点", false);
            return false;
        }
        if (TextUtils.isEmpty(interestView.getSelectAll(","))) {
            showToast("请选择兴趣点", false);
            return false;
        }
        return true;
    }

    /**
     * Only called in insert mode. The negative button returns RESULT_OK carrying an empty bean,
     * and the positive button saves.
     */
    private void initBottomBar() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_bottom_button_layout, null);
        Button left = (Button) view.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        Button right = (Button) view.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        left.setText(R.string.negative);
        right.setText(R.string.positive);
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(view);
        getBottomBar().show();
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries a freshly built bean with no form data, not the entered
                // values.
                MaketingSaleDetailBean saleDetailBean = new MaketingSaleDetailBean();
                Intent intent = new Intent();
                intent.putExtra("maketing_sale_detail_bean", saleDetailBean);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateInput()) return;
                // A sale record already saved is not sent again; only the revisit record is retried.
                if (saleInserted) {
                    insertRevisitDetail();
                    return;
                }
                // Built from the current selections, with multi-selections joined by commas and
                // the voice paths taken from the fields set by recording or loading.
                MaketingSaleDetailBean saleDetailBean = new MaketingSaleDetailBean();
                saleDetailBean.setCvaid(insertCvaid);
                saleDetailBean.setIsnursing("1");
                // Timestamp and address are sent as empty strings, and total and status as "0".
                saleDetailBean.setTimestamp("");
                saleDetailBean.setAddress("");
                saleDetailBean.setDealway(dealMethodView.getSelectText());
                saleDetailBean.setTaboos(taboosView.getSelectAll(","));
                saleDetailBean.setTaboosvoice(taboosVoicePath);
                saleDetailBean.setInterest(interestView.getSelectAll(","));
                saleDetailBean.setInterestvoice(interestVoicePath);
                saleDetailBean.setDescribes(describeEdit.getText().toString());
                saleDetailBean.setDescribevoice(describeVoicePath);
                saleDetailBean.setTimes(saleTimes);
                saleDetailBean.setTotal("0");
                saleDetailBean.setStatus("0");
                // The request is registered through addHttpHandler like every other request here.
                // On success the flag is set before the revisit insert, so a failing revisit does
                // not cause the sale to be re-sent.
                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertConsumerVenditionDetail(saleDetailBean, false, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            saleInserted = true;
                            insertRevisitDetail();
                        } else {
                            showToast("新增销售记录失败", false);
                        }
                    }
                });
                addHttpHandler(cancelable);

            }
        });

    }

    /**
     * 新增回访单
     */
    public void insertRevisitDetail() {
        // Uses the logged-in member as revisitor, and the revisit name is formatted from a string
        // resource with index.
        MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
        RevisitDetailBean revisitDetailBean = new RevisitDetailBean();
        revisitDetailBean.setSid(customerBean.getSid());
        revisitDetailBean.setCid(customerBean.getCid());
        revisitDetailBean.setConsumer(customerBean.getUsername());
        revisitDetailBean.setCname(customerBean.getName());
        // The revisit record is linked to the same insertCvaid as the sale record saved just
        // before.
        revisitDetailBean.setCvaid(insertCvaid);
        revisitDetailBean.setRevisitor(bean.getUsername());
        revisitDetailBean.setName(ResourceUtil.getStringById(R.string.revisit_name, index));
        addHttpHandler(LogicHttpImpl.create(getActivity()).insertConsumerRevisitDetail(revisitDetailBean, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean result) {
                if (result) {
                    // Posts two events with codes 223 and 112 before closing the activity; a
                    // failed insert shows a toast and keeps the form open for a retry.
                    EventBus.getDefault().post(new EventBusBean(223));
                    EventBus.getDefault().post(new EventBusBean(112));
                    getActivity().finish();
                } else {
                    showToast("新增回访记录失败", false);
                }
            }
        }));
    }


}
