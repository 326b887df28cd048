/*
 * Lets a user record an analysis of one customer and a consumption scheme for them, then submit
 * both in one request. onCreate reads the customer from the intent and the current company and
 * member, creates a cmsId, and starts three requests: deal-method options, the customer's unused
 * cards and the questions to solve. It then builds the header and the bottom bar. The header holds
 * the balance, the question choices, and a remark with voice, and one scheme item is inflated into
 * dynamicLayout. Goods are picked in another screen under request code 1001, and its result fills
 * selectedGoods, total and the other remarks. Confirm checks the input, builds a
 * MaketingSchemeDetailBean with a nested sale bean and posts it, and a non-empty reply posts event
 * 223 and finishes.
 */
package com.ralrimex.workgroup.customer.shopsale.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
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
import com.ralrimex.workgroup.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleBean;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeDetailBean;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeGoodsBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import org.xutils.common.Callback;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddCustomerAnalyzeAndDoSchemeActivity extends BaseActivity {

    /**
     * Prefix for cmsId. onCreate appends the timestampFormat output to it, so each id is "CMS"
     * followed by 17 digits: year, month, day, hour, minute, second and milliseconds.
     */
    public static String cmsPrefix = "CMS";
    /**
     * Static and shared by every instance of this activity. It is used only in onCreate, to stamp
     * cmsId.
     */
    public static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    /**
     * Root of the body layout returned by setBodyLayout. The header views are looked up in it.
     */
    private View bodyView;

    /**
     * Filled by loadUnusedCards with an HTML list of remaining card or stock items and their
     * counts. It stays unchanged when the reply is empty.
     */
    private TextView currentConsumptionView;

    /**
     * Multi-selection of the questions to solve, filled by loadSolveQuestions. buildSchemeDetail
     * sends the selection joined with commas.
     */
    private FlowMulitSelectionView customerWantView;

    private EditText remarkEdit;

    private LinearLayout dynamicLayout;

    private TextView consumptionSchemeView;

    private EditText promotionEdit;

    private FlowRadioView dealMethodView;

    /**
     * Server path of the header remark voice. It is null until a recording succeeds and "" after a
     * delete.
     */
    private String remarkVoicePath;

    /**
     * Scheme total as a string. It starts at "0" and is replaced by the goods-selection result,
     * which becomes "0" when that result's name is empty.
     */
    private String total;

    /**
     * Taken from the goods-selection result's SingleBean remake. It stays null if that screen
     * never returns.
     */
    private String otherRemark;

    /**
     * Taken from the goods-selection result's SingleBean spannable field.
     */
    private String otherRemarkVoicePath;

    /**
     * Remark edit of the most recently added scheme item. addSchemeItem overwrites it on each
     * call.
     */
    private EditText schemeRemarkEdit;

    /**
     * Server path of the scheme-item remark voice. It is "" after a delete.
     */
    private String schemeRemarkVoicePath;

    /**
     * Server path of the promotion voice. It is "" after a delete.
     */
    private String promotionVoicePath;


    /**
     * Comma-joined card or stock names from loadUnusedCards. It stays null when the reply is
     * empty.
     */
    private String citemNames;

    /**
     * Comma-joined remaining counts, in the same order as citemNames.
     */
    private String citemAmounts;

    /**
     * Made once per activity instance in onCreate. It is passed to the goods list screen and
     * written into both submitted beans, which ties them together.
     */
    private String cmsId;

    /**
     * 处理方式的选项数据
     */
    private List<SingleBean> optionList;

    /**
     * Customer from the "CustomerBean" intent extra. Most methods dereference it without a check,
     * so the extra is required.
     */
    private CustomerBean customer;

    private CompanyBean company;

    private MemberBean member;

    /**
     * Goods chosen in the goods list screen. It is replaced only by a non-empty result in
     * onActivityResult.
     */
    private List<MaketingSchemeGoodsBean> selectedGoods;

    /**
     * Inflates a scheme item with no parent, then attaches it to root itself and returns it so the
     * caller can look up its child views.
     */
    private static class SchemeViewInflater {
        public static View inflate3(ViewGroup root) {
            View view = LayoutInflater.from(root.getContext()).inflate(R.layout.wc_add_maketing_scheme_activity_layout, null);
            root.addView(view);
            return view;
        }
    }

    /**
     * The order matters: customer, company and member must be set before the requests and views
     * that read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setBodyLayout returns the inflated body so its views can be found.
        bodyView = setBodyLayout(R.layout.wc_scheme_frist_and_second_layout);
        cmsId = cmsPrefix + timestampFormat.format(new Date());
        total = "0";
        customer = (CustomerBean) getIntent().getSerializableExtra("CustomerBean");
        company = InitDataUtil.getInstance().getCurrentCompanyBean();
        // Padding keeps the content clear of the top bar and the bottom bar that initBottomBar12
        // shows.
        bodyView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        member = PersonInfoManager.getInstance().getMemberBean();
        optionList = new ArrayList<SingleBean>();
        selectedGoods = new ArrayList<MaketingSchemeGoodsBean>();
        // Starts the option request first. When it answers, the loaded options are handed to the
        // existing scheme item's deal method view.
        loadOptions();
        initHeaderView();
        // Card and question requests run alongside each other. Each fills only its own view and
        // fields when it answers.
        loadUnusedCards();
        loadSolveQuestions();
        // Bottom bar last, so confirm exists only once the views buildSchemeDetail reads have been
        // set.
        initBottomBar12();
    }


    /**
     * Sets up the header: balance, question choices and the remark with voice. It then adds one
     * scheme item and wires the hidden add button.
     */
    private void initHeaderView() {
        //第一步的内容
        currentConsumptionView = (TextView) bodyView.findViewById(R.id.current_consumption);
        TextView reminderView = (TextView) bodyView.findViewById(R.id.reminder);
        // An empty balance is written back as "0" into the customer bean itself, so
        // buildSchemeDetail later sends "0" rather than an empty value.
        if (TextUtils.isEmpty(customer.getRemainder())) {
            customer.setRemainder("0");
        }
        reminderView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(customer.getRemainder())));
        customerWantView = (FlowMulitSelectionView) bodyView.findViewById(R.id.customer_want);
        customerWantView.setHiddenLayoutVisible(true);
        ViewUtil.hide(customerWantView.getTitleTextView());
        ViewUtil.hide(customerWantView.getTitleLine());
        remarkEdit = (EditText) bodyView.findViewById(R.id.remake_edit);
        //备注语音
        final PlayVoiceView voicePlayView = (PlayVoiceView) bodyView.findViewById(R.id.remake_voice);
        // remarkVoicePath is still null here, so the view starts with no recording.
        voicePlayView.init(this, remarkVoicePath);
        // A tap plays an existing recording, or else starts recording. Only a non-empty server
        // path is stored, so a cancelled or failed upload keeps the old state.
        voicePlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String voicePath = voicePlayView.getVoicePath();
                if (!TextUtils.isEmpty(voicePath)) {
                    voicePlayView.play();
                } else {
                    RecordVoiceUtil.StartRecord(AddCustomerAnalyzeAndDoSchemeActivity.this, "", new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            if (!TextUtils.isEmpty(serverPath)) {
                                remarkVoicePath = serverPath;
                                voicePlayView.init(AddCustomerAnalyzeAndDoSchemeActivity.this, serverPath);
                            }
                        }
                    });
                }
            }
        });
        // A long-press opens the menu only when a recording exists. Delete clears both the view
        // and remarkVoicePath, and re-record replaces both.
        voicePlayView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                String voicePath = voicePlayView.getVoicePath();
                if (!TextUtils.isEmpty(voicePath)) {
                    showVoiceMenu(voicePlayView, new IPlayMenuListener() {
                        @Override
                        public void getRecall(String recallPath, boolean needDelete) {

                            if (!needDelete) {
                                remarkVoicePath = recallPath;
                                voicePlayView.init(AddCustomerAnalyzeAndDoSchemeActivity.this, recallPath);
                            } else {
                                voicePlayView.init(AddCustomerAnalyzeAndDoSchemeActivity.this, null);
                                remarkVoicePath = "";
                            }
                        }
                    });
                }
            }
        });


        //方案详情
        dynamicLayout = (LinearLayout) bodyView.findViewById(R.id.dynamic_layout);
        // Clears earlier items so a repeated initHeaderView call leaves exactly one scheme item.
        if (dynamicLayout != null && dynamicLayout.getChildCount() > 0) {
            dynamicLayout.removeAllViews();
        }
        addSchemeItem();
        //添加按钮
        ImageView addImgView = (ImageView) bodyView.findViewById(R.id.add_image);
        // The add button is hidden, so the scheme item added just above is the only one the user
        // can reach.
        ViewUtil.hide(addImgView);
        addImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addSchemeItem();
            }
        });
    }

    /**
     * Each call rebinds the scheme fields (consumptionSchemeView, schemeRemarkEdit, promotionEdit,
     * dealMethodView) to the new item's views. buildSchemeDetail and onActivityResult therefore
     * read only the last item added.
     */
    private void addSchemeItem() {
        View childView = SchemeViewInflater.inflate3(dynamicLayout);
        //消费方案详情
        consumptionSchemeView = (TextView) childView.findViewById(R.id.consumption_scheme);
        schemeRemarkEdit = (EditText) childView.findViewById(R.id.remake_edit);
        final PlayVoiceView schemeRemarkVoiceView = (PlayVoiceView) childView.findViewById(R.id.remake_voice);
        promotionEdit = (EditText) childView.findViewById(R.id.promotion_scheme_edit);
        final PlayVoiceView promotionVoiceView = (PlayVoiceView) childView.findViewById(R.id.promotion_scheme_voice);
        dealMethodView = (FlowRadioView) childView.findViewById(R.id.deal_method);
        // Opens the goods list under request code 1001, which onActivityResult handles. It passes
        // the current selection when one exists and null otherwise, so that screen starts empty.
        consumptionSchemeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customer == null) {
                    showToast(ResourceUtil.getStringById(R.string.please_choose_red_bage_customer), false);
                    return;
                }
                if (selectedGoods != null && selectedGoods.size() > 0) {
                    NavigateUtil.startSchemeGoogsListActivity(AddCustomerAnalyzeAndDoSchemeActivity.this, customer, selectedGoods, cmsId, 1001);
                } else {
                    NavigateUtil.startSchemeGoogsListActivity(AddCustomerAnalyzeAndDoSchemeActivity.this, customer, null, cmsId, 1001);
                }
            }
        });

        //备注语音
        schemeRemarkVoiceView.init(this, schemeRemarkVoicePath);
        schemeRemarkVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String voicePath = schemeRemarkVoiceView.getVoicePath();
                if (!TextUtils.isEmpty(voicePath)) {
                    schemeRemarkVoiceView.play();
                } else {
                    RecordVoiceUtil.StartRecord(AddCustomerAnalyzeAndDoSchemeActivity.this, "", new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            if (!TextUtils.isEmpty(serverPath)) {
                                schemeRemarkVoicePath = serverPath;
                                schemeRemarkVoiceView.init(AddCustomerAnalyzeAndDoSchemeActivity.this, serverPath);
                            }
                        }
                    });
                }
            }
        });
        schemeRemarkVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                String voicePath = schemeRemarkVoiceView.getVoicePath();
                if (!TextUtils.isEmpty(voicePath)) {
                    showVoiceMenu(schemeRemarkVoiceView, new IPlayMenuListener() {
                        @Override
                        public void getRecall(String recallPath, boolean needDelete) {

                            if (!needDelete) {
                                schemeRemarkVoicePath = recallPath;
                                schemeRemarkVoiceView.init(AddCustomerAnalyzeAndDoSchemeActivity.this, recallPath);
                            } else {
                                schemeRemarkVoiceView.init(AddCustomerAnalyzeAndDoSchemeActivity.this, null);
                                schemeRemarkVoicePath = "";
                            }
                        }
                    });
                }
            }
        });

        //促销方案语音
        promotionVoiceView.init(this, promotionVoicePath);
        promotionVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String voicePath = promotionVoiceView.getVoicePath();
                if (!TextUtils.isEmpty(voicePath)) {
                    promotionVoiceView.play();
                } else {
                    RecordVoiceUtil.StartRecord(AddCustomerAnalyzeAndDoSchemeActivity.this, "", new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            if (!TextUtils.isEmpty(serverPath)) {
                                promotionVoicePath = serverPath;
                                promotionVoiceView.init(AddCustomerAnalyzeAndDoSchemeActivity.this, serverPath);
                            }
                        }
                    });
                }
            }
        });
        promotionVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                String voicePath = promotionVoiceView.getVoicePath();
                if (!TextUtils.isEmpty(voicePath)) {
                    showVoiceMenu(promotionVoiceView, new IPlayMenuListener() {
                        @Override
                        public void getRecall(String recallPath, boolean needDelete) {

                            if (!needDelete) {
                                promotionVoicePath = recallPath;
                                promotionVoiceView.init(AddCustomerAnalyzeAndDoSchemeActivity.this, recallPath);
                            } else {
                                promotionVoiceView.init(AddCustomerAnalyzeAndDoSchemeActivity.this, null);
                                promotionVoicePath = "";
                            }
                        }
                    });
                }
            }
        });

        //处理方式
        ViewUtil.hide(dealMethodView.getTitleTextView());
        ViewUtil.hide(dealMethodView.getmTitleLineView());
        dealMethodView.setHiddenLayoutVisible(true);
        dealMethodView.getOtherVoiceIv().setVisibility(View.GONE);
        // Shares optionList by reference. The list is empty until loadOptions returns, and the
        // list is handed to the view again after that.
        dealMethodView.setList(optionList);
    }


    /**
     * Asks for the customer's unused cards. A non-empty reply builds three parallel strings: HTML
     * for display, names and counts.
     */
    private void loadUnusedCards() {
        addHttpHandler(LogicHttpImpl.create(this).selectConsumerUnusedCard(company.getCid(), customer.getSid(), customer.getUsername(), false, new IInterFace.IGetUnusedCardItemBeanLisenter() {
            @Override
            public void getResult(List<ConsumerUnusedCardItemBean> result) {
                if (result != null && result.size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    StringBuffer namebBuffer = new StringBuffer();
                    StringBuffer countBuffer = new StringBuffer();
                    // A comma goes before every item after the first, even one with neither a card
                    // nor a stock name. That item leaves an empty slot: items A, (no name), B give
                    // names "A,,B".
                    boolean isFirstItem = true;
                    for (ConsumerUnusedCardItemBean itemBean : result) {
                        if (isFirstItem) {
                            isFirstItem = false;
                        } else {
                            buffer.append(",");
                            namebBuffer.append(",");
                            countBuffer.append(",");
                        }
                        // A named card item wins over a stock item. An empty remainder is set to
                        // "0" on the bean before use.
                        if (itemBean.getCardItemBean() != null && !TextUtils.isEmpty(itemBean.getCardItemBean().getName())) {
                            if (TextUtils.isEmpty(itemBean.getRemainder())) {
                                itemBean.setRemainder("0");
                            }
                            // The name is HTML-escaped so it cannot break the markup. The
                            // "(+count)" part is wrapped in a font tag for a grey tone.
                            buffer.append(TextUtils.htmlEncode(itemBean.getCardItemBean().getName()) + "<font color='" + Color.parseColor("#FFb3a6a0") + "'>(+" + ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, itemBean.getRemainder()) + ")</font>");
                            namebBuffer.append(itemBean.getCardItemBean().getName());
                            countBuffer.append(itemBean.getRemainder());
                        } else if (itemBean.getStockBean() != null && !TextUtils.isEmpty(itemBean.getStockBean().getName())) {
                            if (TextUtils.isEmpty(itemBean.getRemainder())) {
                                itemBean.setRemainder("0");
                            }
                            buffer.append(TextUtils.htmlEncode(itemBean.getStockBean().getName()) + "<font color='" + Color.parseColor("#FFb3a6a0") + "'>(+" + ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, itemBean.getRemainder()) + ")</font>");
                            namebBuffer.append(itemBean.getStockBean().getName());
                            countBuffer.append(itemBean.getRemainder());
                        }
                    }
                    // Html.fromHtml turns the built markup into styled text.
                    currentConsumptionView.setText(Html.fromHtml(buffer.toString()));
                    // These are set only here, so with no cards the submitted citems fields stay
                    // null.
                    citemNames = namebBuffer.toString();
                    citemAmounts = countBuffer.toString();
                }
            }
        }));
    }

    /**
     * Fetches the questions to solve with the same selectCustom call as loadOptions, differing
     * only by the flag "H". A non-empty reply fills customerWantView.
     */
    private void loadSolveQuestions() {
        String flag = "H";

        Callback.Cancelable httpHandler = LogicHttpImpl.create(this).selectCustom(null, null, customer.getCid(), null, flag, false, new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> result) {
                if (result != null && result.size() > 0) {
                    customerWantView.setList(result);
                }
            }
        });
        // Registers the request with the base activity's handler list.
        addHttpHandler(httpHandler);
    }

    /**
     * Appends to optionList and then hands it to dealMethodView again so it shows the options. Since
     * it appends, a second call would duplicate entries.
     */
    private void loadOptions() {
        // Flag "O" selects the option set, unlike "H" in loadSolveQuestions.
        String flag = "O";
        Callback.Cancelable httpHandler = LogicHttpImpl.create(this).selectCustom(null, null, customer.getCid(), null, flag, false, new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> result) {
                if (result != null && result.size() > 0) {
                    optionList.addAll(result);
                    dealMethodView.setList(optionList);
                }
            }
        });
        addHttpHandler(httpHandler);
    }

    /**
     * Checks run in order. The first failure shows its toast and returns false, so only one
     * message appears per tap.
     */
    private boolean isInputValid() {
        // Rejects only a null selection result from the view.
        if (customerWantView.getSelectItems() == null) {
            showToast("请选择客户最想后最应解决的问题", false);
            return false;
        }
        // At least one chosen good is required, and those come only from the 1001 result.
        if (selectedGoods == null || selectedGoods.size() <= 0) {
            showToast("请为客户制定消费方案", false);
            return false;
        }
        return true;
    }

    /**
     * Gathers the screen state into the scheme bean, with a sale bean nested inside it. It reads
     * the latest scheme item's fields.
     */
    private MaketingSchemeDetailBean buildSchemeDetail() {

        final MaketingSchemeDetailBean maketingSchemeDetail = new MaketingSchemeDetailBean();
        maketingSchemeDetail.setCreatorName(member.getName());
        maketingSchemeDetail.setCreator(member.getUsername());
        // Status is always "1" for a new scheme.
        maketingSchemeDetail.setStatus("1");
        maketingSchemeDetail.setConsumer(customer.getUsername());
        maketingSchemeDetail.setConsumerName(customer.getName());
        // Already "0" if it was empty, because initHeaderView wrote that back.
        maketingSchemeDetail.setRemainder(customer.getRemainder());
        maketingSchemeDetail.setCitems(citemNames);
        maketingSchemeDetail.setCitemsamount(citemAmounts);
        maketingSchemeDetail.setSolvequestion(customerWantView.getSelectAll(","));
        maketingSchemeDetail.setPromotion(promotionEdit.getText().toString());
        maketingSchemeDetail.setCmsid(cmsId);
        maketingSchemeDetail.setClassName("ConsumerMarkingScheme");
        // total is already a String, so valueOf only guards against a null turning into "null".
        maketingSchemeDetail.setTotal(String.valueOf(total));
        maketingSchemeDetail.setMarkingGoods(selectedGoods);
        maketingSchemeDetail.setCid(company.getCid());
        maketingSchemeDetail.setSid(customer.getSid());
        maketingSchemeDetail.setRemark(remarkEdit.getText().toString());
        maketingSchemeDetail.setRemarkvoice(remarkVoicePath);
        maketingSchemeDetail.setFlremark(schemeRemarkEdit.getText().toString());
        maketingSchemeDetail.setFlremarkvoice(schemeRemarkVoicePath);
        maketingSchemeDetail.setPromotionvoice(promotionVoicePath);
        // Sends the selected option's text, not an id.
        maketingSchemeDetail.setCjmeans(dealMethodView.getSelectText());
        maketingSchemeDetail.setOtherremark(otherRemark);
        maketingSchemeDetail.setOtherremarkvoice(otherRemarkVoicePath);


        //构建销售单
        MaketingSaleBean cva = new MaketingSaleBean();
        cva.setIndexs("1");
        cva.setCid(customer.getCid());
        cva.setConsumer(customer.getUsername());
        cva.setSalesperson(member.getUsername());
        cva.setSid(customer.getSid());
        cva.setRemark(cmsId);
        cva.setCmsid(cmsId);
        cva.setClassName("ConsumerVenditionAccount");
        maketingSchemeDetail.setCvaBean(cva);
        return maketingSchemeDetail;
    }

    /**
     * Builds a custom two-button bar: the left button closes the screen and the right one submits.
     */
    public void initBottomBar12() {
        View bottomView = LayoutInflater.from(this).inflate(R.layout.wc_bottom_button_layout, null);
        Button leftButton = (Button) bottomView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        final Button rightButton = (Button) bottomView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        leftButton.setText(R.string.negative);
        rightButton.setText(R.string.positive);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCustomerAnalyzeAndDoSchemeActivity.this.finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a second tap before validation, so one tap sends at most one
                // insert.
                ViewUtil.avoidViewDoubleClick(rightButton);
                if (!isInputValid()) {
                    return;
                }

                final MaketingSchemeDetailBean maketingSchemeDetail = buildSchemeDetail();
                Callback.Cancelable httpHandler = LogicHttpImpl.create(AddCustomerAnalyzeAndDoSchemeActivity.this).insertConsumerMarkingScheme(maketingSchemeDetail, true, new IInterFace.ISchemeLisenter() {
                    @Override
                    public void getResult(List<MaketingSchemeDetailBean> result) {
                        // A non-empty list counts as success. Event 223 is posted on the default
                        // EventBus for any subscribers before the screen finishes. An empty or
                        // null reply leaves the screen open with a failure toast.
                        if (result != null && result.size() > 0) {
                            showToast(ResourceUtil.getStringById(R.string.add_success), false);
                            EventBus.getDefault().post(new EventBusBean(223));
                            AddCustomerAnalyzeAndDoSchemeActivity.this.finish();
                        } else {
                            showToast(ResourceUtil.getStringById(R.string.add_failure), false);
                        }
                    }
                });
                addHttpHandler(httpHandler);
            }
        });
        // The custom style must be set before the custom view, and then the bar is shown.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomView);
        getBottomBar().show();
    }


    /**
     * Delete reports (null, true). Re-record reports (path, false) for a non-empty path.
     */
    private void showVoiceMenu(final PlayVoiceView view, final IPlayMenuListener listener) {
        PopupMenu menu = new PopupMenu(AddCustomerAnalyzeAndDoSchemeActivity.this);
        menu.setView(view);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem second) {
                int id = item.getItemId();
                if (id == R.string.delete) {
                    if (listener != null)
                        listener.getRecall(null, true);
                } else if (id == R.string.rerecord) {
                    RecordVoiceUtil.StartRecord(AddCustomerAnalyzeAndDoSchemeActivity.this, "", new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            if (!TextUtils.isEmpty(serverPath)) {
                                if (listener != null)
                                    listener.getRecall(serverPath, false);
                            }
                        }
                    });
                }
                // The base handler's return value decides whether the menu handles the event.
                return super.onMenuItemSelected(item, second);
            }

            // The two items are added after the base registration, in this order.
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(0, R.string.delete, 0, R.string.delete);
                menu.add(0, R.string.rerecord, 0, R.string.rerecord);
            }
        });
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        menu.showAsDialogNoTitle();
    }

    /**
     * Handles only RESULT_OK with code 1001 and non-null data. Any other result leaves total,
     * remarks and goods unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    if (data != null) {
                        List<MaketingSchemeGoodsBean> goodsBeans = (List<MaketingSchemeGoodsBean>) data.getSerializableExtra("maketing_scheme_goods_bean");
                        SingleBean singleBean = (SingleBean) data.getSerializableExtra("single_bean");
                        // The single_bean extra is dereferenced directly, so the goods screen must
                        // always send it. An empty name becomes "0": name "" gives total "0",
                        // which is shown with the RMB unit.
                        if (TextUtils.isEmpty(singleBean.getName())) {
                            singleBean.setName("0");
                        }
                        total = singleBean.getName();
                        otherRemark = singleBean.getRemake();
                        // The spannable field carries the other-remark voice path.
                        otherRemarkVoicePath = singleBean.getSpannable();
                        consumptionSchemeView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(total)));
                        // A null or empty goods list keeps the previous selection, even though
                        // total and the remarks above were still overwritten.
                        if (goodsBeans != null && goodsBeans.size() > 0) {
                            selectedGoods.clear();
                            selectedGoods.addAll(goodsBeans);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Callback from showVoiceMenu. needDelete true means clear the recording, and false carries a
     * new non-empty server path.
     */
    public interface IPlayMenuListener {
        void getRecall(String recallPath, boolean needDelete);
    }
}
