/*
 * Shows and records one customer's unclosed sale: a deal method, resistance points, interest
 * points and a description, each with optional voice notes. In insert mode the widgets are
 * editable and a bottom bar first saves a sale record and then a revisit record. Otherwise the
 * fields are read-only and filled from an existing record fetched by its cvaid. onActivityCreated
 * loads that record if there is one, then initViews binds the widgets and starts three option-list
 * requests. Each of those callbacks refills a shared list and re-runs the matching init method,
 * and the submit handler reads the selections and voice-path fields.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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

/***
 * 营销 签单 未成交 模块
 *
 */
public class AddCustomerSaleFailureFragment extends BaseFragment {
    /***
     * 客户对象
     */
    private CustomerBean customerBean;

    /***
     * 是否是新增页面
     */
    private boolean isInsert = false;

    /***
     * 销售记录下标
     */
    private String saleIndex;

    /***
     * 销售方式配置
     */
    private FlowRadioView dealMethodView;

    /***
     * 抗拒点配置
     */
    private FlowMulitSelectionView taboosView;

    /***
     * 兴趣点配置
     */
    private FlowMulitSelectionView interestView;

    /***
     * 描述编辑框
     */
    private EditText describeEdit;

    /***
     * 语音
     */
    private PlayVoiceView describeVoiceView;

    /***
     * 销售方式List
     */
    private List<SingleBean> dealMethodList;

    /***
     * 抗拒点List
     */
    private List<SingleBean> taboosList;

    /***
     * 兴趣点List
     */
    private List<SingleBean> interestList;

    /**
     * 根目录
     */
    private View contentView;

    /***
     * 营销某一记录的详情
     */
    private MaketingSaleDetailBean saleDetail;
    /***
     * 销售总次数
     */
    private String saleTimes;

    /***
     * 新增某一消费记录的主键ID
     */
    private String insertCvaid;

    /***
     * 查看已有消费记录的主键ID
     */
    private String revisitCvaid;

    /***
     * 描述语音地址
     */
    private String describeVoicePath;

    /**
     * 抗拒点语音地址
     */
    private String taboosVoicePath;

    /**
     * 兴趣点语音地址
     */
    private String interestVoicePath;

    /**
     * Reads the fragment arguments into fields and creates the option lists and a blank detail
     * bean. getArguments() is dereferenced directly, so arguments are required. Later methods
     * branch on isInsert and bind these lists, so they must be set before any view is initialized.
     */
    @Override
    public void initDataWhenOnCreate(Bundle bundle) {
        Bundle bd = getArguments();
        // customerBean is used without a null check by every request and recording callback, so a
        // missing "customer_bean" argument only surfaces later as a NullPointerException.
        customerBean = (CustomerBean) bd.getSerializable("customer_bean");
        isInsert = bd.getBoolean("is_insert", false);
        saleTimes = bd.getString("saletimes");
        saleIndex = bd.getString("index");

        // A missing index becomes "0". loadSaleDetail treats 0 as out of range and shows the last
        // record, and insertRevisitDetail formats this value into the revisit name.
        if (TextUtils.isEmpty(saleIndex))
            saleIndex = "0";
        // The same "cvaid" argument goes into one of two fields by mode: insertCvaid keys the new
        // sale and revisit records, while revisitCvaid makes loadSaleDetail fetch an existing
        // record.
        if (isInsert) {
            insertCvaid = bd.getString("cvaid");
        } else {
            revisitCvaid = bd.getString("cvaid");
        }

        // These list objects are kept for the fragment's life; the loaders clear and refill them
        // rather than replacing them.
        dealMethodList = new ArrayList<SingleBean>();
        taboosList = new ArrayList<SingleBean>();
        interestList = new ArrayList<SingleBean>();
        // A blank bean rather than null, so the init methods can read it before any record loads;
        // its empty values skip the setCheck calls.
        saleDetail = new MaketingSaleDetailBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.wc_nursing_start_sale_no_deal_layout, null);

        // Only insert mode shows the bottom bar (see onActivityCreated), so only then is bottom
        // padding reserved for it; the top padding always clears the top bar.
        if (isInsert) {
            contentView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        } else {
            contentView.setPadding(0, getTopBarHeight(), 0, 0);
        }

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports a first launch the method stops here: no record or options
        // are loaded, no bottom bar is set up, and the inflated layout stays unbound.
        if (BaseApplication.getInstance().isFirstLaunch())
            return;
        // loadSaleDetail ends in initViews, either at once or after the record arrives, so widget
        // binding waits for the detail.
        loadSaleDetail();
        if (isInsert) {
            setupBottomBar();
        }
        // ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
        // layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /***
     * 初始化控件
     */
    private void initViews() {

        // Binds the four sections from saleDetail with whatever the lists hold (still empty at
        // this point), then starts the option requests; each response re-runs its init method to
        // show the real choices.
        initDealMethodView();
        initTaboosView();
        initInterestView();
        initDescribeView();

        //加载可选项
        loadAllOptions();

    }

    /**
     * 成交方式
     */
    private void initDealMethodView() {

        // Runs more than once (here and again after loadDealMethods returns), so each call
        // re-finds the view, re-sets the list and selection, and sets the listener again.
        dealMethodView = (FlowRadioView) contentView.findViewById(R.id.deal_method);
        dealMethodView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.sale_method));
        dealMethodView.setList(dealMethodList);

        // Only insert mode lets the user change the choice; viewing an existing record shows it
        // read-only.
        if (isInsert)
            dealMethodView.setChooseable(true);
        else
            dealMethodView.setChooseable(false);

        // Re-applies the stored deal way, so a loaded record's choice appears once the option list
        // is filled.
        if (saleDetail != null && !TextUtils.isEmpty(saleDetail.getDealway()))
            dealMethodView.setCheck(saleDetail.getDealway());
        dealMethodView.setSelectionLisenter(new FlowRadioView.ISelectionLisenter() {

            @Override
            public void getResuilt(String s) {
                // Picking the entry whose text equals the localized "other" string, which
                // loadDealMethods appends last, opens a dialog for typing a custom method.
                if (s.equals(ResourceUtil.getStringById(com.zenralia.phone.R.string.other))) {
                    showOtherDealMethodDialog();
                }
            }
        });
    }

    /**
     * 抗拒点
     */
    private void initTaboosView() {

        taboosView = (FlowMulitSelectionView) contentView.findViewById(R.id.resist_point);
        taboosView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.tatoos));
        //显示隐藏部分
        taboosView.setHiddenLayoutVisible(true);
        //显示语音图标
        taboosView.setHiddenImageViewVisible(true);
        //设置List
        taboosView.setList(taboosList);

        if (isInsert)
            taboosView.setChooseable(true);
        else
            taboosView.setChooseable(false);
        // The stored resistance points are comma-joined text, checked here with the same separator
        // that getSelectAll uses when the form is submitted.
        if (saleDetail != null) {
            //设置已经选中的条目
            if (!TextUtils.isEmpty(saleDetail.getTaboos()))
                taboosView.setCheck(saleDetail.getTaboos(), ",");

            // Also copies the stored voice path into taboosVoicePath. Because this method runs
            // again when loadTaboosList returns, the field is reset to the stored value at that
            // point.
            taboosView.getOtherVoiceIv().init(getActivity(), saleDetail.getTaboosvoice());
            taboosVoicePath = saleDetail.getTaboosvoice();
        }

        taboosView.getOtherVoiceIv().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One icon serves both roles: if a voice path is set it plays it, otherwise it
                // starts a recording under this customer's username.
                if (!TextUtils.isEmpty(taboosView.getOtherVoiceIv().getVoicePath()))
                    taboosView.getOtherVoiceIv().play();
                else {
                    RecordVoiceUtil.StartRecord(getActivity(), customerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {

                        @Override
                        public void getServerPath(String s) {

                            // The recording callback supplies a server path. Keeping it in the
                            // field is what puts it into the submitted bean, and re-initializing
                            // the icon makes its next click play the recording.
                            taboosVoicePath = s;
                            taboosView.getOtherVoiceIv().init(getActivity(), s);
                        }
                    });
                }
            }
        });
    }

    /**
     * 兴趣点
     */
    private void initInterestView() {

        // Follows the same steps as initTaboosView for the interest section, including being
        // re-run after its options load.
        interestView = (FlowMulitSelectionView) contentView.findViewById(R.id.intresting_point);
        interestView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.interest));
        interestView.setHiddenLayoutVisible(true);
        interestView.setHiddenImageViewVisible(true);

        if (isInsert)
            interestView.setChooseable(true);
        else
            interestView.setChooseable(false);
        interestView.setList(interestList);

        if (saleDetail != null) {
            if (!TextUtils.isEmpty(saleDetail.getInterest()))
                interestView.setCheck(saleDetail.getInterest(), ",");

            interestView.getOtherVoiceIv().init(getActivity(), saleDetail.getInterestvoice());
            interestVoicePath = saleDetail.getInterestvoice();
        }

        interestView.getOtherVoiceIv().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(interestView.getOtherVoiceIv().getVoicePath()))
                    interestView.getOtherVoiceIv().play();
                else {
                    RecordVoiceUtil.StartRecord(getActivity(), customerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {

                        @Override
                        public void getServerPath(String s) {

                            // As with resistance points, the server path goes to interestVoicePath
                            // for submission and the icon is re-initialized so a second click
                            // plays it.
                            interestVoicePath = s;
                            interestView.getOtherVoiceIv().init(getActivity(), s);
                        }
                    });
                }
            }
        });
    }

    /**
     * 描述
     */
    private void initDescribeView() {

        describeEdit = (EditText) contentView.findViewById(R.id.describe_ed);
        describeVoiceView = (PlayVoiceView) contentView.findViewById(R.id.describe_voice);

        // In view mode the text box cannot take focus, so the stored description cannot be edited,
        // and the voice view is marked unclickable.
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
            // describeVoicePath is taken from saleDetail before the init call so a loaded record's
            // note can be played; for a new record it is whatever the blank bean holds.
            describeVoicePath = saleDetail.getDescribevoice();

            if (!TextUtils.isEmpty(saleDetail.getDescribes()))
                describeEdit.setText(saleDetail.getDescribes());
        }
        describeVoiceView.init(getActivity(), describeVoicePath);

        describeVoiceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same play-or-record toggle as the other voice icons; the returned server path is
                // stored in describeVoicePath for submission.
                if (!TextUtils.isEmpty(describeVoiceView.getVoicePath()))
                    describeVoiceView.play();
                else {
                    RecordVoiceUtil.StartRecord(getActivity(), customerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {

                        @Override
                        public void getServerPath(String s) {

                            describeVoicePath = s;
                            describeVoiceView.init(getActivity(), s);
                        }
                    });
                }
            }
        });
    }

    /**
     * 弹出自行输入字典项的窗口
     */
    private void showOtherDealMethodDialog() {

        // Builds an input dialog from a shared layout with its title hidden; the left button
        // cancels and the right one confirms a custom deal method.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        View titleview = dialog.findViewById(com.zenralia.phone.R.id.title);
        titleview.setVisibility(View.GONE);
        final EditText ed = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);

        ed.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        TextView leftTv = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView rightTv = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the selection so "other" does not stay checked without a real
                // value.
                dealMethodView.setCheck("");
                dialog.dismiss();
            }
        });

        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String s = ed.getText().toString();

                // Empty input keeps the dialog open with an inline error instead of adding a blank
                // option.
                if (TextUtils.isEmpty(s)) {
                    ed.setError("您输入为空");
                    return;
                }
                SingleBean singleBean = new SingleBean();
                singleBean.setName(s);
                // Inserts the typed method just before the trailing "other" entry, so "other"
                // stays last. For example, [A, B, other] has size 3, so the new item X goes to
                // index 2, giving [A, B, X, other]. The list is non-empty here because "other"
                // only exists after loadDealMethods has filled it.
                dealMethodList.add(dealMethodList.size() - 1, singleBean);
                // Re-sets the list so the new option appears, then checks it so getSelectText
                // returns it at submit.
                dealMethodView.setList(dealMethodList);
                dealMethodView.setCheck(s);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard on every dismissal, whichever button closed the dialog.
                ViewUtil.hideInputMethod(getActivity(), ed);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // The keyboard request is posted 300 ms after the dialog shows rather than made at
                // once.
                ed.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), ed);
                    }
                }, 300);
            }
        });

        dialog.show();
    }

    /***
     * 加载已配置的项目
     */
    private void loadAllOptions() {

        //加载营销方式
        loadDealMethods();

        //加载抗拒点
        loadTaboosList();

        //加载兴趣点
        loadInterestList();
    }

    /***
     * 加载销售营销某一记录的详情
     */
    private void loadSaleDetail() {

        //有已存在的记录则加载，新增直接进行
        if (!TextUtils.isEmpty(revisitCvaid)) {
            // Picks which returned record to show, and saleIndex must be numeric text for
            // Integer.valueOf. A 1-based index in range selects that record: index "2" with 3
            // records gives list.get(1). Index "0" or "5" with 3 records falls back to the last
            // record, list.get(2).
            IInterFace.IVenditionDetailLisenter iVenditionDetailLisenter = new IInterFace.IVenditionDetailLisenter() {
                @Override
                public void getResult(List<MaketingSaleDetailBean> list) {

                    if (list != null && list.size() > 0) {

                        //选择index下标内的记录，如果下标超过范围，则显示最后一条数据
                        if (Integer.valueOf(saleIndex) > 0 && list.size() >= Integer.valueOf(saleIndex))
                            saleDetail = list.get(Integer.valueOf(saleIndex) - 1);
                        else
                            saleDetail = list.get(list.size() - 1);
                        // initViews runs whether or not records came back; an empty result leaves
                        // the blank bean in place.
                        initViews();
                    } else {

                        initViews();
                    }
                }
            };

            IInterFace iInterFace = LogicHttpImpl.create(getActivity());
            // The fetch is keyed by the customer's cid and revisitCvaid, and its cancelable handle
            // is registered with addHttpHandler.
            Callback.Cancelable cancelable = iInterFace.selectConsumerVenditionDetail(customerBean.getCid(), null, revisitCvaid, "1", false, iVenditionDetailLisenter);
            addHttpHandler(cancelable);
        } else {
            // New records skip the fetch and bind at once against the blank bean.
            initViews();
        }
    }

    /**
     * 加载营销方式
     */
    private void loadDealMethods() {

        // Only a non-empty response replaces the options; an empty or null one leaves the current
        // list and view as they are.
        IInterFace.ISelectCustomLisenter iSelectCustomLisenter = new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> list) {

                if (list != null && list.size() > 0) {

                    dealMethodList.clear();

                    // A localized "other" entry is appended after the server's items, so it is
                    // always last; showOtherDealMethodDialog relies on this when it inserts before
                    // that entry.
                    SingleBean other = new SingleBean();
                    other.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));

                    list.add(list.size(), other);
                    dealMethodList.addAll(list);
                    initDealMethodView();
                }
            }
        };

        IInterFace iInterFace = LogicHttpImpl.create(getActivity());
        // The three option loaders make the same selectCustom call for this customer and differ
        // only in the type code ("M" here, "I" for resistance points, "J" for interest points) and
        // the list they fill.
        Callback.Cancelable cancelable = iInterFace.selectCustom(null, null, customerBean.getCid(), null, "M", false, iSelectCustomLisenter);
        addHttpHandler(cancelable);
    }

    /***
     * 加载抗拒点列表
     */
    public void loadTaboosList() {

        IInterFace.ISelectCustomLisenter iSelectCustomLisenter = new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> list) {

                // Same replace-only-on-results rule as loadDealMethods, but no "other" entry is
                // added; initTaboosView then re-runs to show the list and reapply the stored
                // selection.
                if (list != null && list.size() > 0) {

                    taboosList.clear();

                    taboosList.addAll(list);

                    initTaboosView();
                }
            }
        };

        IInterFace iInterFace = LogicHttpImpl.create(getActivity());
        Callback.Cancelable cancelable = iInterFace.selectCustom(null, null, customerBean.getCid(), null, "I", false, iSelectCustomLisenter);
        addHttpHandler(cancelable);
    }

    /***
     * 加载兴趣点列表
     */
    public void loadInterestList() {

        IInterFace.ISelectCustomLisenter iSelectCustomLisenter = new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> list) {

                // Same pattern for interest points; initInterestView rebinds the view with the new
                // list.
                if (list != null && list.size() > 0) {

                    interestList.clear();
                    interestList.addAll(list);
                    initInterestView();
                }
            }
        };

        IInterFace iInterFace = LogicHttpImpl.create(getActivity());
        Callback.Cancelable cancelable = iInterFace.selectCustom(null, null, customerBean.getCid(), null, "J", false, iSelectCustomLisenter);
        addHttpHandler(cancelable);
    }

    /**
     * 提交前校验
     *
     * @return
     */
    private boolean validateForm() {

        // Checks run in on-screen order and stop at the first gap, so each toast names one missing
        // section. Only these three selections are required; the description and all voice notes
        // may be empty.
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

    /***
     * 底部按钮栏,新增状态下显示
     */
    private void setupBottomBar() {

        // Builds the two-button bar, shown only in insert mode: the left button returns to the
        // caller, the right one validates and submits.
        View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_bottom_button_layout, null);
        final Button btnLeft = (Button) bottomView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        final Button btnRight = (Button) bottomView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);

        btnLeft.setText(R.string.negative);
        btnRight.setText(R.string.positive);

        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomView);
        getBottomBar().show();

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands back an empty MaketingSaleDetailBean with RESULT_OK and closes the
                // activity without sending any request.
                MaketingSaleDetailBean maketingSaleDetailBean = new MaketingSaleDetailBean();
                Intent retIntent = new Intent();
                retIntent.putExtra("maketing_sale_detail_bean", maketingSaleDetailBean);
                getActivity().setResult(Activity.RESULT_OK, retIntent);
                getActivity().finish();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent unless the three selections pass validateForm.
                if (!validateForm())
                    return;

                // Builds the new sale record from the widgets and fields. insertCvaid links it,
                // and the two multi-selections are comma-joined in the same form the init methods
                // read back. Voice paths come from the fields set by the recording callbacks, so a
                // note never recorded is sent as whatever the field holds. isnursing, total,
                // status, timestamp and address get fixed values.
                final MaketingSaleDetailBean maketingSaleDetailBean = new MaketingSaleDetailBean();

                maketingSaleDetailBean.setCvaid(insertCvaid);
                maketingSaleDetailBean.setIsnursing("1");
                maketingSaleDetailBean.setTimestamp("");
                maketingSaleDetailBean.setAddress("");
                maketingSaleDetailBean.setDealway(dealMethodView.getSelectText());
                maketingSaleDetailBean.setTaboos(taboosView.getSelectAll(","));
                maketingSaleDetailBean.setTaboosvoice(taboosVoicePath);
                maketingSaleDetailBean.setInterest(interestView.getSelectAll(","));
                maketingSaleDetailBean.setInterestvoice(interestVoicePath);
                maketingSaleDetailBean.setDescribes(describeEdit.getText().toString());
                maketingSaleDetailBean.setDescribevoice(describeVoicePath);
                maketingSaleDetailBean.setTimes(saleTimes);
                maketingSaleDetailBean.setTotal("0");
                maketingSaleDetailBean.setStatus("0");

                IInterFace.IOkOrFailureLisenter resultListener = new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean result) {
                        // The revisit record is inserted only after the sale record succeeds; on
                        // failure the code only shows a toast and leaves the form open.
                        if (result)
                            insertRevisitDetail();
                        else
                            showToast("新增销售记录失败", false);
                    }
                };

                IInterFace iInterFace = LogicHttpImpl.create(getActivity());
                Callback.Cancelable cancelable = iInterFace.insertConsumerVenditionDetail(maketingSaleDetailBean, false, resultListener);
                addHttpHandler(cancelable);
            }
        });


    }

    /**
     * 插入回访记录
     */
    public void insertRevisitDetail() {

        // Builds the revisit record from the customer's sid, cid, username and name, the same
        // insertCvaid as the sale just saved, and the logged-in member's username as revisitor.
        // PersonInfoManager must hold a member, or the getUsername call throws.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();

        final RevisitDetailBean revisitDetailBean = new RevisitDetailBean();
        revisitDetailBean.setSid(customerBean.getSid());
        revisitDetailBean.setCid(customerBean.getCid());
        revisitDetailBean.setConsumer(customerBean.getUsername());
        revisitDetailBean.setCname(customerBean.getName());
        revisitDetailBean.setCvaid(insertCvaid);
        revisitDetailBean.setRevisitor(memberBean.getUsername());
        // The revisit name is the localized revisit_name string formatted with saleIndex, which is
        // "0" when no index argument was passed.
        revisitDetailBean.setName(ResourceUtil.getStringById(R.string.revisit_name, saleIndex));

        IInterFace.IOkOrFailureLisenter resultListener = new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean result) {

                // On success the code posts two EventBus events, codes 223 and 112, so other
                // screens can refresh, then finishes the activity. On failure the sale record
                // already saved stays, and only a toast is shown.
                if (result) {
                    //通知其他页面刷新
                    EventBusBean eventBusBean = new EventBusBean(223);
                    EventBus.getDefault().post(eventBusBean);
                    EventBusBean refreshBean = new EventBusBean(112);
                    EventBus.getDefault().post(refreshBean);
                    getActivity().finish();
                } else {
                    showToast("新增回访记录失败", false);
                }
            }
        };

        IInterFace iInterFace = LogicHttpImpl.create(getActivity());
        // Registered through addHttpHandler like every other request in this fragment.
        Callback.Cancelable cancelable = iInterFace.insertConsumerRevisitDetail(revisitDetailBean, false, resultListener);
        addHttpHandler(cancelable);
    }
}
