/*
 * Lets the user fill in and submit a "no deal" sale record for one customer: the deal method, the
 * resistance and interest points, and a text or voice description. Once the activity exists,
 * loadSaleDetail fetches any saved record for cvaId and then calls initViews. initViews builds
 * each section with the still-empty option lists, then loadOptions requests the three option lists
 * from the server. Each option response refills its list and reruns that section's setup method,
 * so saved selections are reapplied against the real options. The bottom bar's confirm button
 * validates the choices, inserts a new record, and returns it to the calling activity as the
 * result.
 */
package com.ralrimex.workgroup.nursing.fragment;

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
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.customer.beans.MaketingSaleDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 开始服务，未成交
 */
public class NursingStartSaleNoDealFragment extends BaseFragment {
    /**
     * 接收从上个页面穿过来的参数
     */
    private CustomerBean customerBean;
    /**
     * Id of a saved sale record from the arguments; when empty, no record is fetched and the views
     * start unfilled.
     */
    private String cvaId;
    /**
     * The pattern holds year, month, day, hours, minutes and seconds, so detailSerial is "HS"
     * followed by fourteen digits.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Radio group for the deal method; setupDealMethod replaces it each time it runs, so it
     * reflects the latest dealMethodItems.
     */
    private FlowRadioView dealMethodView;
    private FlowMulitSelectionView taboosView;
    private FlowMulitSelectionView interestView;
    private EditText describeEdit;
    private PlayVoiceView describeVoiceView;
    /**
     * Deal method options as loaded by loadDealMethods, always ending with the "other" entry once
     * loaded; custom entries from the dialog are inserted just before it.
     */
    private List<SingleBean> dealMethodItems;
    private List<SingleBean> taboosItems;
    private List<SingleBean> interestItems;
    /**
     * Id given to the record submitted from this screen, fixed once when the fragment's data is
     * created, so repeated submits reuse the same value.
     */
    private String detailSerial;
    /**
     * Starts as an empty bean and is replaced by the first fetched record, so the setup methods
     * can read saved values from it either way.
     */
    private MaketingSaleDetailBean saleDetail;
    /**
     * Server paths of the three recordings, seeded from saleDetail and overwritten when a new
     * recording finishes; they are copied into the submitted record as they stand.
     */
    private String taboosVoicePath;
    private String interestVoicePath;
    private String describeVoicePath;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the padding keeps its content clear of the
        // top and bottom bars.
        rootView = inflater.inflate(R.layout.wc_nursing_start_sale_no_deal_layout, null);
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        return rootView;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Requires arguments holding "customer_bean"; its cid and username are used for every
        // request and recording below.
        customerBean = (CustomerBean) bundle.getSerializable("customer_bean");
        cvaId = bundle.getString("cvaid");
        Date date = new Date();
        detailSerial = "HS" + dateFormat.format(date);
        dealMethodItems = new ArrayList<SingleBean>();
        taboosItems = new ArrayList<SingleBean>();
        interestItems = new ArrayList<>();
        saleDetail = new MaketingSaleDetailBean();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method stops here, so no record is loaded, no views are set up and
        // the bottom bar is not shown.
        if (BaseApplication.getInstance().isFirstLaunch())
            return;

        loadSaleDetail();
        setupBottomBar();
        // Panning instead of resizing keeps the focused text field visible when the keyboard
        // opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initViews() {
        setupDealMethod();
        setupTaboos();
        setupInterests();
        setupDescribe();
        // The options are requested only after every section exists, because each response calls
        // back into a setup method that uses these views.
        loadOptions();
    }

    private void setupDealMethod() {
        dealMethodView = (FlowRadioView) rootView.findViewById(R.id.deal_method);
        dealMethodView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.sale_method));
        // Shares the list object itself, so items added later by the custom dialog are in place
        // before setList is called again.
        dealMethodView.setList(dealMethodItems);

        if (saleDetail != null) {
            if (!TextUtils.isEmpty(saleDetail.getDealway()))
                dealMethodView.setCheck(saleDetail.getDealway());
        }
        dealMethodView.setSelectionLisenter(new FlowRadioView.ISelectionLisenter() {
            @Override
            public void getResuilt(String text) {
                // Picking the "other" entry opens a dialog for typing a custom deal method instead
                // of accepting "other" itself.
                if (text.equals(ResourceUtil.getStringById(com.zenralia.phone.R.string.other))) {
                    showCustomDealDialog();
                }
            }
        });
    }

    private void setupTaboos() {
        taboosView = (FlowMulitSelectionView) rootView.findViewById(R.id.resist_point);
        taboosView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.tatoos));
        taboosView.setHiddenLayoutVisible(true);
        taboosView.setHiddenImageViewVisible(true);
        taboosView.setList(taboosItems);

        if (saleDetail != null) {
            if (!TextUtils.isEmpty(saleDetail.getTaboos()))
                taboosView.setCheck(saleDetail.getTaboos(), ",");
            taboosView.getOtherVoiceIv().init(getActivity(), saleDetail.getTaboosvoice());
            taboosVoicePath = saleDetail.getTaboosvoice();
        }
        taboosView.getOtherVoiceIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap either plays the existing recording or, when there is none, starts
                // recording; after the upload callback sets a path, later taps play it.
                if (!TextUtils.isEmpty(taboosView.getOtherVoiceIv().getVoicePath())) {
                    taboosView.getOtherVoiceIv().play();
                } else {
                    RecordVoiceUtil.StartRecord(getActivity(), customerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            // Keeping the path in a field is what puts this recording into the
                            // submitted record.
                            taboosVoicePath = serverPath;
                            taboosView.getOtherVoiceIv().init(getActivity(), serverPath);
                        }
                    });
                }
            }
        });
    }

    private void setupInterests() {
        interestView = (FlowMulitSelectionView) rootView.findViewById(R.id.intresting_point);
        interestView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.interest));
        interestView.setHiddenLayoutVisible(true);
        interestView.setHiddenImageViewVisible(true);
        interestView.setList(interestItems);
        if (saleDetail != null) {
            if (!TextUtils.isEmpty(saleDetail.getInterest()))
                interestView.setCheck(saleDetail.getInterest(), ",");
            interestView.getOtherVoiceIv().init(getActivity(), saleDetail.getInterestvoice());
            interestVoicePath = saleDetail.getInterestvoice();
        }

        interestView.getOtherVoiceIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(interestView.getOtherVoiceIv().getVoicePath())) {
                    interestView.getOtherVoiceIv().play();
                } else {
                    RecordVoiceUtil.StartRecord(getActivity(), customerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            interestVoicePath = serverPath;
                            interestView.getOtherVoiceIv().init(getActivity(), serverPath);
                        }
                    });
                }
            }
        });
    }

    private void setupDescribe() {
        describeEdit = (EditText) rootView.findViewById(R.id.describe_ed);
        describeVoiceView = (PlayVoiceView) rootView.findViewById(R.id.describe_voice);

        if (saleDetail != null) {
            // The saved voice path is applied even when there is no saved text, and the view is
            // initialised whether or not a path exists.
            describeVoicePath = saleDetail.getDescribevoice();
            if (!TextUtils.isEmpty(saleDetail.getDescribes())) {
                describeEdit.setText(saleDetail.getDescribes());
            }
        }
        describeVoiceView.init(getActivity(), describeVoicePath);
        describeVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(describeVoiceView.getVoicePath())) {
                    describeVoiceView.play();
                } else {
                    RecordVoiceUtil.StartRecord(getActivity(), customerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            describeVoicePath = serverPath;
                            describeVoiceView.init(getActivity(), serverPath);
                        }
                    });
                }
            }
        });
    }

    /**
     * 自定义销售方式弹窗
     */
    private void showCustomDealDialog() {
        // A dialog that collects a custom deal method; cancel clears the radio choice and confirm
        // adds the text as a new option.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);

        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        View titleView = dialog.findViewById(com.zenralia.phone.R.id.title);
        titleView.setVisibility(View.GONE);

        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        TextView left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView right = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        //取消
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the check stops "other" from staying selected once the dialog is
                // cancelled.
                dealMethodView.setCheck("");
                dialog.dismiss();
            }
        });
        //确定
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Empty input shows an error on the field and leaves the dialog open.
                if (TextUtils.isEmpty(text)) {
                    editText.setError("您输入为空");
                    return;
                }

                SingleBean singleBean = new SingleBean();
                singleBean.setName(text);
                // Inserting at size minus one keeps "other" last; for example, with [A, B, other]
                // and the input "C", the list becomes [A, B, C, other].
                dealMethodItems.add(dealMethodItems.size() - 1, singleBean);

                dealMethodView.setList(dealMethodItems);
                //自动设置为选中
                dealMethodView.setCheck(text);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard however the dialog closes, whether by cancel, confirm or
                // back.
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The 300 ms delay gives the dialog's window time to take focus before the
                // keyboard is requested.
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

    private void loadOptions() {
        loadDealMethods();
        loadTaboos();
        loadInterests();
    }

    private void loadSaleDetail() {
        if (!TextUtils.isEmpty(cvaId)) {
            // Whatever the response, initViews runs exactly once, and only then do the setup
            // methods read saleDetail.
            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectConsumerVenditionDetail(customerBean.getCid(), null, cvaId, "0", false, new IInterFace.IVenditionDetailLisenter() {
                @Override
                public void getResult(List<MaketingSaleDetailBean> beans) {
                    if (beans != null && beans.size() > 0) {
                        // Only the first returned record is used; an empty or null list keeps the
                        // empty bean from initDataWhenOnCreate.
                        saleDetail = beans.get(0);
                        initViews();
                    } else {
                        initViews();
                    }
                }
            });
            // The request handle is passed to the base fragment through addHttpHandler.
            addHttpHandler(cancelable);
        } else {
            initViews();
        }
    }

    private void loadDealMethods() {
        // The three option loaders make the same selectCustom call and differ only in the type
        // code and the list they fill.
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectCustom(null, null, customerBean.getCid(), null, "M", false, new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> beans) {
                // A null or empty response leaves the list untouched; before any load this means
                // no options and no "other" entry.
                if (beans != null && beans.size() > 0) {
                    dealMethodItems.clear();
                    //手动添加"其它"选项
                    SingleBean bean = new SingleBean();
                    bean.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
                    // Adding at index beans.size() appends to the end, so "other" follows the
                    // server's options; for example, [A, B] becomes [A, B, other].
                    beans.add(beans.size(), bean);

                    dealMethodItems.addAll(beans);
                    // Rebuilding the section is what shows the new options and reapplies any saved
                    // deal method.
                    setupDealMethod();
                }
            }
        });
        addHttpHandler(cancelable);
    }

    public void loadTaboos() {
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectCustom(null, null, customerBean.getCid(), null, "I", false, new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> beans) {
                if (beans != null && beans.size() > 0) {
                    taboosItems.clear();
                    taboosItems.addAll(beans);
                    setupTaboos();
                }
            }
        });
        addHttpHandler(cancelable);
    }

    public void loadInterests() {
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectCustom(null, null, customerBean.getCid(), null, "J", false, new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> beans) {
                if (beans != null && beans.size() > 0) {
                    interestItems.clear();
                    interestItems.addAll(beans);
                    setupInterests();
                }
            }
        });
        addHttpHandler(cancelable);
    }

    /**
     * Only resistance and interest points are required; the deal method may be left empty.
     */
    private boolean checkSelections() {
        // Returns false without a toast while the sections are not built yet, for example when
        // confirm is tapped before the saved record has loaded.
        if (taboosView == null || interestView == null)
            return false;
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

    private void setupBottomBar() {
        // This local view shadows the rootView field, which still holds the fragment's own layout.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_bottom_button_layout, null);
        Button left = (Button) rootView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        Button right = (Button) rootView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        left.setText(R.string.negative);
        right.setText(R.string.positive);

        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(rootView);
        getBottomBar().show();

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button returns a new, empty bean with RESULT_OK instead of the one
                // being edited.
                MaketingSaleDetailBean saleDetail = new MaketingSaleDetailBean();
                Intent intent = new Intent();
                intent.putExtra("maketing_sale_detail_bean", saleDetail);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkSelections())
                    return;
                final MaketingSaleDetailBean detail = new MaketingSaleDetailBean();
                // The record id is this screen's detailSerial, not the cvaId whose saved values
                // prefilled the form.
                detail.setCvaid(detailSerial);
                // isnursing, total and status are all sent as "0", and timestamp and address as
                // empty strings.
                detail.setIsnursing("0");
                detail.setTimestamp("");
                detail.setAddress("");
                // getSelectText is whatever the radio view returns when nothing is checked, since
                // the deal method is not validated.
                detail.setDealway(dealMethodView.getSelectText());
                detail.setTaboos(taboosView.getSelectAll(","));
                detail.setTaboosvoice(taboosVoicePath);
                detail.setInterest(interestView.getSelectAll(","));
                detail.setInterestvoice(interestVoicePath);
                detail.setDescribes(describeEdit.getText().toString());
                detail.setDescribevoice(describeVoicePath);
                detail.setTotal("0");
                detail.setStatus("0");

                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertConsumerVenditionDetail(detail, false, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean isOk) {
                        // The activity finishes and hands back the submitted bean under
                        // "maketing_sale_detail_bean" only on success; on failure the screen stays
                        // open with its inputs.
                        if (isOk) {
                            Intent intent = new Intent();
                            intent.putExtra("maketing_sale_detail_bean", detail);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    }
                });
                addHttpHandler(cancelable);
            }
        });
    }
}
